/*
 * Runs as a daemon thread that, until stopped, applies pending status requests and then sends at
 * most one e-mail per pass of its loop. envoieEmailSuivant picks the earliest due sending that is
 * waiting or in progress, calls prepare once to fill its detail table with a status from getStatus
 * for each recipient, then hands it to envoieEmail. envoieEmail takes the lowest recipient still
 * to send, builds the MIME message with creeMessage and fusionneHtml, sends it through the SMTP
 * servers in turn and writes the result. The map of next-send times is set by envoieEmail from the
 * pacing, read by envoieEmailSuivant to skip sendings that are not yet due, and read by run to
 * choose its sleep. stockage and sgbd are assigned only in run, so the other instance methods rely
 * on run having started.
 */
package Appli;

import Com.ServeurSmtp;

import Datas.Campagne;
import Datas.ContenuMessageHTML;
import Datas.Datas_2;
import Datas.DetailStatCampagne;
import Datas.Encodage;
import Datas.Mail;
import Datas.ObjetMessage;
import Datas.PieceJointe;
import Datas.Routage;

import Langues.Trd;

import Lib.FileFct;
import Lib.InternetFct;
import Lib.StringFct;
import Lib.TacheRun;

import Stockage.SGBD;
import Stockage.Stockage_2;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import syslog.LoggerAppli;

/**
 * Moteur d'envoi. Tant qu'il tourne, il applique les demandes de pause (9), reprise (2) et
 * abandon (8) rangées dans [DmdInterProcess], puis envoie, un e-mail à la fois, le premier envoi
 * ([Ent_Suivis]) dont la date est passée : à son début, [DetStat<id>] reçoit ses destinataires,
 * chacun avec son statut (à envoyer, ou écarté : liste rouge, NPAI, domaine exclu, adresse
 * invalide, doublon) ; chaque e-mail, fusionné avec son destinataire, part par les serveurs SMTP à
 * tour de rôle, au rythme de la cadence de l'envoi, et son statut et les compteurs de l'envoi sont
 * écrits. La version de démonstration n'envoie qu'aux 10 premiers destinataires.
 */
public class TacheMoteurEnvoi extends TacheRun {

    /**
     * In the demo version a sending is finished once its nbSent reaches this count; envoieEmail
     * checks it before each e-mail.
     */
    public static final int LIMITE_VERSION_DEMO = 10;
    /**
     * Per-recipient codes written to the [Status] column of the detail table; A_ENVOYER marks a
     * row still to send and is the only value envoieEmail selects.
     */
    static final int A_ENVOYER = -1, ENVOYE = 0, ERREUR = 1, LISTE_ROUGE = 4, DOMAINE_EXCLU = 5, INVALIDE = 6, DOUBLON = 7, NPAI = 8, ENVOYE_TEST = 13;
    /**
     * Sending-level codes in [Ent_Suivis]; traiteDemandes uses TERMINE as the bound, so any code
     * below 10 counts as not finished.
     */
    static final int EN_ATTENTE = 0, EN_COURS = 2, ABANDON_DEMANDE = 8, TERMINE = 10, ABANDONNE = 11, EN_ERREUR = 12;
    /**
     * Milliseconds in a minute, an hour and a day, indexed by the pacing unit 0, 1 or 2; the gap
     * between two e-mails is one unit divided by the mails per unit, e.g. 120 per hour gives 3 600
     * 000 / 120 = 30 000 ms.
     */
    private static final long[] DUREE_UNITE = {60_000L, 3_600_000L, 86_400_000L};

    /**
     * The caller's list is kept as is; every server in it is closed when run ends.
     */
    private final List<ServeurSmtp> serveurs;
    private final Stockage_2 stockageAppli;
    /**
     * Created in run from stockageAppli and closed when run ends; null before run.
     */
    private Stockage_2 stockage;
    private SGBD sgbd;
    /**
     * Rotates over the servers: with 3 servers, successive e-mails go to servers 0, 1, 2, 0.
     */
    private int noServeur = 0;
    /** Heure avant laquelle chaque envoi cadencé ne part pas. */
    private final Map<Integer, Long> heureProchainEmail = new HashMap<>();

    /**
     * Daemon thread, so it does not keep the JVM running on its own.
     */
    public TacheMoteurEnvoi(ArrayList<ServeurSmtp> serveurs_, Stockage_2 stockage_) {
        super(Trd.getString("Moteur d'envoi"));
        serveurs = serveurs_;
        stockageAppli = stockage_;
        setDaemon(true);
    }

    @Override
    public void run() {
        stockage = new Stockage_2(stockageAppli);
        sgbd = stockage.getSGBD();
        try {
            // Requests are applied before each send, so a pause or abort takes effect before that
            // sending's next e-mail.
            while (!stopDmd) {
                boolean envoye = false;
                try {
                    traiteDemandes();
                    envoye = envoieEmailSuivant();
                } catch (SQLException | RuntimeException ex) {
                    LoggerAppli.log(ex);
                    DmdInterProcess.addLogErr(ex.getMessage());
                }
                // Sans e-mail dû, attend le prochain d'un envoi cadencé, au plus une seconde.
                long maintenant = System.currentTimeMillis();
                // With next times 300 ms and 2 500 ms ahead, the sleep is min(300, 1000) = 300 ms;
                // with none ahead it is 1 000 ms. After a send there is no sleep.
                if (!envoye)
                    Thread.sleep(heureProchainEmail.values().stream().filter(heure -> heure > maintenant)
                            .mapToLong(heure -> Math.min(1000, heure - maintenant)).min().orElse(1000));
            }
        } catch (InterruptedException ex) {
            // arrêt demandé
        } finally {
            // Reached on any exit, including interruption, so servers and storage are closed in
            // every case.
            for (ServeurSmtp serveur : serveurs)
                serveur.close();
            stockage.close();
        }
    }

    /** Applique aux envois non terminés les changements de statut demandés. */
    void traiteDemandes() throws SQLException {
        // Requests are collected first so the query is closed before the updates and deletes below
        // run.
        List<int[]> demandes = new ArrayList<>();
        ResultSet rs = sgbd.ouvreQuery("select [Indice],[Param1],[Param2] from [DmdInterProcess] where [Dmd]=%d", DmdInterProcess.DMD_STATUS_CAMPAGNE);
        try {
            while (rs.next())
                demandes.add(new int[]{rs.getInt(1), rs.getInt(2), rs.getInt(3)});
        } finally {
            sgbd.fermeQuery(rs);
        }
        for (int[] demande : demandes) {
            // Param1 is the sending index and Param2 the new status; the Status < TERMINE guard
            // leaves finished, abandoned or failed sendings untouched, e.g. (5, 9) pauses sending
            // 5 only if its status is below 10.
            sgbd.execSQL("update [Ent_Suivis] set [Status]=%d where [Indice Suivi]=%d and [Status]<%d", demande[2], demande[1], TERMINE);
            // The request row is deleted even when the update matched nothing, so each request is
            // applied once.
            sgbd.execSQL("delete from [DmdInterProcess] where [Indice]=%d", demande[0]);
            DmdInterProcess.dmdMajAffSuivi();
        }
        // An abort request (8) becomes abandoned (11); since only statuses 0 and 2 are selected
        // for sending, paused or abandoned sendings send nothing more.
        if (sgbd.execSQL("update [Ent_Suivis] set [Status]=%d where [Status]=%d", ABANDONNE, ABANDON_DEMANDE) > 0)
            DmdInterProcess.dmdMajAffSuivi();
    }

    /** Envoie l'e-mail suivant du premier envoi dû ; false s'il n'y a rien à envoyer maintenant. */
    boolean envoieEmailSuivant() throws SQLException {
        // Only sendings waiting or in progress whose date has passed, oldest first.
        List<Routage> routages = sgbd.getDatasListSGBD(Routage.class, String.format("[Status] in (%d,%d) and [Date Heure]<=%s order by [Date Heure]",
                EN_ATTENTE, EN_COURS, sgbd.convertSQLTxt(new Date())));
        for (Routage routage : routages) {
            routage.setStockage(stockage);
            Campagne campagne = routage.getMessage();
            // A sending whose campaign cannot be loaded is marked in error and the next one is
            // tried.
            if (campagne == null) {
                termine(routage, EN_ERREUR);
                continue;
            }
            // A waiting sending is prepared on its first pass; one already in progress is prepared
            // again only if its detail table is missing, which rebuilds the table from all
            // recipients.
            if (routage.status.get() == EN_ATTENTE || !sgbd.isTableExist(routage.getNomTableDetStatCampagne()))
                prepare(routage, campagne);
            Long heure = heureProchainEmail.get(routage.getIdCampagne());
            // A paced sending that is not yet due is skipped, so another due sending can send in
            // the meantime.
            if (heure != null && heure > System.currentTimeMillis())
                continue;
            // The first sending that gets this far sends its one e-mail; later sendings wait for
            // the next pass.
            return envoieEmail(routage, campagne);
        }
        return false;
    }

    /**
     * Also drops the sending's pacing entry so run no longer waits on it.
     */
    private void termine(Routage routage, int status) throws SQLException {
        routage.status.set(status);
        sgbd.updateDatas(routage);
        heureProchainEmail.remove(routage.getIdCampagne());
        DmdInterProcess.dmdMajAffSuivi();
    }

    /** Statut d'un destinataire avant envoi. */
    static int getStatus(String email, String emailPrecedent, boolean inListeRouge, boolean inHardBounces,
            Set<String> domainesExclus, boolean doublonsAutorises) {
        // The checks run in this order and the first match wins: a malformed address that is also
        // on the red list is INVALIDE, not LISTE_ROUGE.
        if (!InternetFct.isEmailAdressValid(email))
            return INVALIDE;
        if (inListeRouge)
            return LISTE_ROUGE;
        if (inHardBounces)
            return NPAI;
        if (domainesExclus.contains(InternetFct.extractDomaineName(email)))
            return DOMAINE_EXCLU;
        // Compares only with the previous row, ignoring case: for rows a, A, b the second is
        // DOUBLON, while for a, b, a none is.
        if (!doublonsAutorises && email.equalsIgnoreCase(emailPrecedent))
            return DOUBLON;
        return A_ENVOYER;
    }

    /** Remplit [DetStat<id>] des destinataires de l'envoi et le passe en cours. */
    private void prepare(Routage routage, Campagne campagne) throws SQLException {
        DetailStatCampagne.verifEtMajFormatTable(stockage, routage);
        // The table is emptied first, so preparing again rebuilds every row instead of adding to
        // them.
        sgbd.execSQL("delete from [%s]", routage.getNomTableDetStatCampagne());
        Set<String> domainesExclus = new HashSet<>();
        ResultSet rs = sgbd.ouvreQuery("select [Domain] from [ExcludedDomains]");
        try {
            while (rs.next())
                domainesExclus.add(rs.getString(1).trim().toLowerCase());
        } finally {
            sgbd.fermeQuery(rs);
        }
        int aEnvoyer = 0, invalides = 0;
        // The recipient query has to supply the columns Email, InListeRouge, InHardBounces and
        // Indice Auto that the loop reads.
        rs = sgbd.ouvreQuery(routage.requeteDestinataires.get());
        try (PreparedStatement insert = sgbd.getConnection().prepareStatement(sgbd.convertSQLRequete(String.format(
                "insert into [%s] ([Indice Email],[Email],[Domaine],[Status],[Read],[NbClic],[Remove],[ComputerType]) values (?,?,?,?,0,0,0,0)", routage.getNomTableDetStatCampagne())))) {
            String emailPrecedent = null;
            while (rs.next()) {
                // A null address is stored as an empty string.
                String email = rs.getString("Email") == null ? "" : rs.getString("Email").trim();
                int status = getStatus(email, emailPrecedent, rs.getInt("InListeRouge") != 0, rs.getInt("InHardBounces") != 0,
                        domainesExclus, campagne.doublonsAutorises.get());
                // Updated for every row, rejected ones included, so the duplicate check always
                // looks at the row just before.
                emailPrecedent = email;
                aEnvoyer += status == A_ENVOYER ? 1 : 0;
                invalides += status == INVALIDE ? 1 : 0;
                // The detail row keeps the recipient's Indice Auto, which envoieEmail uses to read
                // the recipient back.
                insert.setInt(1, rs.getInt("Indice Auto"));
                insert.setString(2, email);
                insert.setString(3, InternetFct.extractDomaineName(email));
                insert.setInt(4, status);
                insert.executeUpdate();
            }
        } finally {
            sgbd.fermeQuery(rs);
        }
        // toSent starts as the number of rows to send; nbEmailInvalid counts only INVALIDE rows,
        // not the other rejections.
        routage.toSent.set(aEnvoyer);
        routage.nbEmailInvalid.set(invalides);
        routage.status.set(EN_COURS);
        sgbd.updateDatas(routage);
        DmdInterProcess.dmdMajAffSuivi();
    }

    private boolean envoieEmail(Routage routage, Campagne campagne) throws SQLException {
        String nomTableDetStat = routage.getNomTableDetStatCampagne();
        // Lowest index still to send; once attempted a row gets another status, so each recipient
        // is tried only once.
        Integer idEmail = sgbd.getInt(String.format("select [Indice Email] from [%s] where [Status]=%d order by [Indice Email]", nomTableDetStat, A_ENVOYER));
        // With no row left, or the demo limit reached, the sending is finished; true is returned
        // so run loops again without sleeping.
        if (idEmail == null || (stockageAppli.paramsAppli.isVersionDemo() && routage.nbSent.get() >= LIMITE_VERSION_DEMO)) {
            termine(routage, TERMINE);
            return true;
        }
        String nomTableDestinataires = campagne.getNomTableDestinataires(routage.isCampagneTest());
        Datas_2 destinataire = null;
        // Read from the campaign's recipient table, the test table for a test sending.
        ResultSet rs = sgbd.ouvreQuery("select * from [%s] where [Indice Auto]=%d", nomTableDestinataires, idEmail);
        try {
            if (rs.next()) {
                destinataire = sgbd.getStructureTable(rs, nomTableDestinataires, false);
                SGBD.setValeurs(destinataire, rs);
            }
        } finally {
            sgbd.fermeQuery(rs);
        }
        int status;
        try {
            // A recipient deleted after preparation is handled like a send failure and marked
            // ERREUR.
            if (destinataire == null)
                throw new MessagingException(Trd.getString("Destinataire supprimé") + " " + idEmail);
            // The server index is taken and incremented before the message is built or sent, so
            // the next e-mail moves to the next server even after a failure.
            serveurs.get(noServeur++ % serveurs.size()).envoie(creeMessage(campagne, destinataire, idEmail));
            status = routage.isCampagneTest() ? ENVOYE_TEST : ENVOYE;
        } catch (MessagingException | IOException | RuntimeException ex) {
            LoggerAppli.log(ex instanceof Exception ? (Exception) ex : new Exception(ex));
            DmdInterProcess.addLogErr(routage.message.get() + " : " + idEmail + " : " + ex.getMessage());
            status = ERREUR;
        }
        // The row gets its final status and date whether sent or failed, so it is not selected
        // again.
        sgbd.execSQL("update [%s] set [Status]=%d,[Date]=%s where [Indice Email]=%d", nomTableDetStat, status, sgbd.convertSQLTxt(new Date()), idEmail);
        // Only successful sends raise nbSent and, outside test sendings, the recipient's CampSent.
        if (status != ERREUR) {
            routage.nbSent.set(routage.nbSent.get() + 1);
            if (!routage.isCampagneTest())
                sgbd.execSQL("update [%s] set [CampSent]=[CampSent]+1 where [Indice Auto]=%d", nomTableDestinataires, idEmail);
        }
        // toSent drops on every attempt, failures included, and never goes below 0.
        routage.toSent.set(Math.max(0, routage.toSent.get() - 1));
        sgbd.updateDatas(routage);
        // Pacing applies only when enabled with a positive rate; a unit outside 0 to 2 is clamped,
        // e.g. unit 5 counts as days.
        if (routage.cadencement.get() && routage.nbMailsCadencement.get() > 0)
            heureProchainEmail.put(routage.getIdCampagne(), System.currentTimeMillis()
                    + DUREE_UNITE[Math.max(0, Math.min(2, routage.uniteCadencement.get()))] / routage.nbMailsCadencement.get());
        DmdInterProcess.dmdMajAffSuivi();
        return true;
    }

    /** Html de la campagne fusionné avec le destinataire : liens de désabonnement et de version en ligne, puis champs. */
    static String fusionneHtml(Campagne campagne, Datas_2 destinataire, String html, int idEmail) throws UnsupportedEncodingException {
        // A recipient without an Email field gets an empty address in the link.
        String email = destinataire.getData("Email") == null ? "" : destinataire.getData("Email").getTxt();
        // Without a web unsubscribe URL the link is a mailto to the sender; otherwise the
        // URL-encoded address is appended with & when the URL already has a ?, e.g. a URL ending
        // in ?c=1 gets &email=..., one without gets ?email=....
        String lienDesabonnement = StringFct.isNullOrEmpty(campagne.getUrlWebRemove())
                ? "mailto:" + campagne.senderEmail.get() + "?subject=" + Trd.getString("Desabonnement")
                : campagne.getUrlWebRemove() + (campagne.getUrlWebRemove().contains("?") ? "&" : "?") + "email=" + URLEncoder.encode(email, "UTF-8");
        String aref = String.format("<a href=\"%s\">%s</a>", lienDesabonnement, campagne.txtDesabonnementMsgHtml.get());
        // Every unsubscribe tag is replaced by the same anchor.
        for (String balise : ContenuMessageHTML.BALISES_DESABONNEMENT)
            html = html.replace(balise, aref);
        StringBuilder buffer = new StringBuilder(html);
        // The online-version link is inserted only when its tag is present.
        if (ContenuMessageHTML.presenceBaliseVisuWebMail(html))
            Mail.remplaceLienEmailWeb(destinataire, buffer, campagne.getLienMailWeb(), campagne.getTxtVisuMailWeb(), false, idEmail);
        // Fields are merged last, after the links are in place, with the campaign's encoding.
        return Mail.remplaceChamp(destinataire, buffer.toString(), new Encodage(campagne.encodage.get()));
    }

    private MimeMessage creeMessage(Campagne campagne, Datas_2 destinataire, int idEmail) throws MessagingException, IOException {
        String charset = campagne.encodage.get();
        // The first server's session is used to build every message, whichever server sends it.
        MimeMessage message = new MimeMessage(serveurs.get(0).getSession());
        message.setFrom(new InternetAddress(campagne.senderEmail.get(), campagne.sender.get(), charset));
        if (StringFct.isNotNullOrEmpty(campagne.replyEmail.get()))
            message.setReplyTo(new InternetAddress[]{new InternetAddress(campagne.replyEmail.get())});
        message.setRecipient(MimeMessage.RecipientType.TO, new InternetAddress(destinataire.getData("Email").getTxt()));
        message.setSubject(Mail.remplaceChamp(destinataire, campagne.titre.get(), new Encodage(charset)), charset);
        message.setSentDate(new Date());

        // Structure built here: mixed { alternative { optional text, related { html first, inline
        // images } }, attachments }.
        MimeMultipart alternative = new MimeMultipart("alternative");
        if (campagne.getIsMsgTxt()) {
            MimeBodyPart texte = new MimeBodyPart();
            texte.setText(Mail.remplaceChamp(destinataire, campagne.getContenuTxt(), new Encodage(charset)), charset);
            alternative.addBodyPart(texte);
        }
        ContenuMessageHTML contenu = campagne.getIsMsgHtml() ? campagne.getContenuHTML() : null;
        if (contenu != null) {
            String html = fusionneHtml(campagne, destinataire, contenu.getContenu(), idEmail);
            MimeMultipart relie = new MimeMultipart("related");
            int noObjet = 0;
            for (ObjetMessage objet : contenu.getObjetsMessage()) {
                String fichier = contenu.decodeCheminObjet(objet.nomObjet);
                // Objects not marked for inclusion or whose file is missing keep their reference
                // in the html unchanged.
                if (!objet.inclureObjet || !FileFct.fileExist(fichier))
                    continue;
                // Only quoted occurrences of the name are replaced: by the campaign's web URL plus
                // the name when objects are online, otherwise by a cid reference to an embedded
                // copy of the file.
                if (campagne.objetsEnLigne.get())
                    html = html.replace("\"" + objet.nomObjet + "\"", "\"" + campagne.urlWeb.get() + objet.nomObjet + "\"");
                else {
                    // Content IDs are numbered from 1 within each message.
                    String cid = "objet" + (++noObjet) + "@m4u";
                    MimeBodyPart image = new MimeBodyPart();
                    image.attachFile(new File(fichier));
                    image.setContentID("<" + cid + ">");
                    image.setDisposition(MimeBodyPart.INLINE);
                    relie.addBodyPart(image);
                    html = html.replace("\"" + objet.nomObjet + "\"", "\"cid:" + cid + "\"");
                }
            }
            MimeBodyPart partieHtml = new MimeBodyPart();
            partieHtml.setText(html, charset, "html");
            // Inserted at index 0 so the html comes before the images in the related part.
            relie.addBodyPart(partieHtml, 0);
            MimeBodyPart corpsHtml = new MimeBodyPart();
            corpsHtml.setContent(relie);
            alternative.addBodyPart(corpsHtml);
        }
        MimeMultipart mixte = new MimeMultipart("mixed");
        MimeBodyPart corps = new MimeBodyPart();
        corps.setContent(alternative);
        mixte.addBodyPart(corps);
        // Attachment paths can hold merge fields and are resolved per recipient; a path with no
        // existing file is skipped without error.
        for (PieceJointe pieceJointe : sgbd.getDatasListSGBD(PieceJointe.class, "[Indice Message]=" + campagne.getIdStr())) {
            String chemin = Mail.remplaceChamp(destinataire, pieceJointe.attachement.get(), new Encodage(1));
            if (FileFct.fileExist(chemin)) {
                MimeBodyPart jointe = new MimeBodyPart();
                jointe.attachFile(new File(chemin));
                mixte.addBodyPart(jointe);
            }
        }
        message.setContent(mixte);
        return message;
    }
}
