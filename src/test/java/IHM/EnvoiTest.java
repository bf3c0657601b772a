/*
 * Drives whole e-mailing runs against an in-process GreenMail SMTP server. prepare builds a new
 * base with one folder, one HTML campaign, a recipient table with a Nom column and one red-list
 * entry. Each test then queues the campaign through DlgStartEmailing or DlgTestEmailing on the
 * Swing thread and starts a TacheMoteurEnvoi aimed at the server's port. Results are read from
 * GreenMail's received messages and from the Ent_Suivis and DetStat1 tables. The fields are filled
 * by prepare and demarreMoteur and released by arrete after each test, so a test must call prepare
 * first.
 */
package IHM;

import static org.junit.jupiter.api.Assertions.*;

import Appli.TacheMoteurEnvoi;
import Appli.TacheVerificationMessage;

import Com.ServeurSmtp;

import Datas.Campagne;
import Datas.Datas_2;
import Datas.Destinataire;
import Datas.DatasTableSGBD;
import Datas.DetailStructureTable;
import Datas.Dossier;
import Datas.ListeRouge;
import Datas.ParamsAppli;

import Lib.FileFct;

import Stockage.SGBD;
import Stockage.StockageTest;
import Stockage.Stockage_2;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import java.nio.file.Path;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

class EnvoiTest {

    /**
     * Static and registered with JUnit, which manages the server around the tests; dynamicPort
     * asks for a free port, and demarreMoteur reads that port back instead of assuming a fixed
     * one.
     */
    @RegisterExtension
    static GreenMailExtension serveurSmtp = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

    @TempDir
    Path tmp;
    private Stockage_2 stockage;
    private Campagne campagne;
    private TacheMoteurEnvoi moteur;
    /**
     * Yes-answering timer started at the end of prepare and stopped in arrete, so arrete needs
     * prepare to have run.
     */
    private Timer repondeur;

    /** Campagne html de la liste de destinataires (Email, Nom) donnée ; le premier est dans la liste rouge. */
    private Datas_2 prepare(String... emails) throws Exception {
        // Each call opens a new base under the JUnit temporary folder, so no test sees another
        // test's rows.
        stockage = StockageTest.nouvelleBase(tmp);
        SGBD sgbd = stockage.getSGBD();
        Dossier dossier = Dossier.getNew(stockage);
        dossier.nom.set("Clients");
        sgbd.insert(dossier);
        // The folder is inserted first because the campaign is created with the folder's id.
        campagne = Campagne.getNew(stockage, dossier.idDossier.get());
        campagne.nomCampagne.set("Soldes");
        campagne.titre.set("Offre pour [Nom]");
        campagne.sender.set("Boutique");
        campagne.senderEmail.set("boutique@exemple.fr");
        campagne.txtDesabonnementMsgHtml.set("Se désabonner");
        // The directory of the HTML message path must exist before the file is written into it
        // below.
        FileFct.createDir(FileFct.extractDir(campagne.getCheminMsgHtml()));
        campagne.urlWeb.set("https://www.exemple.fr/news/");
        // Balises telles que les insère le menu Insertion
        ParamsAppli.initLangue("fr");
        FileFct.writeHtmlFile(campagne.getCheminMsgHtml(), "<html><body><p>Bonjour [Nom]</p>[" + Langues.Trd.getString("BaliseDesabonnement")
                + "] [" + Langues.Trd.getString("BaliseMessageEnLigne") + "]</body></html>");
        sgbd.insert(campagne);
        // Static shared field: it stays set for later tests in the same JVM until something
        // overwrites it.
        ParamsAppli.messageEnCours = campagne;
        String nomTable = campagne.getNomTableDestinataires(false);
        // Adds a VARCHAR column Nom to the recipient table structure, so the [Nom] tag in the
        // title and body has a value to merge; the table is then created with it.
        DetailStructureTable champNom = new DetailStructureTable(stockage.ajouteStructureTable(nomTable));
        champNom.nomChamp.set("Nom");
        champNom.type.set(Types.VARCHAR);
        sgbd.insert(champNom);
        stockage.verificationCreationTDestinataires(campagne);
        DatasTableSGBD destinataires = new DatasTableSGBD(nomTable, sgbd);
        for (String email : emails) {
            Destinataire destinataire = Destinataire.getNew(destinataires);
            destinataire.getData("Email").set(email);
            // Nom is the text before the @, so the second recipient's subject becomes the title
            // with that name merged in.
            destinataire.getData("Nom").set(email.substring(0, email.indexOf('@')));
            destinataire.beforeUpdate();
            destinataires.insert(destinataire);
        }
        // Red-list row in the table filtered on IdDossier 0, holding the first address given, so
        // the first recipient is the one expected to be skipped.
        ListeRouge rouge = ListeRouge.getNew(new DatasTableSGBD(new ListeRouge(), sgbd, "[IdDossier]=0"));
        rouge.email.set(emails[0]);
        sgbd.insert(rouge);
        repondeur = FenetresTest.repondOui();
        // The table structure is what the sending and test dialogs take as their recipient source.
        return destinataires.getStructure();
    }

    private void demarreMoteur() {
        // One SMTP server on the loopback address and GreenMail's port, with empty user and
        // password; the engine runs in its own thread after start, so callers poll for its
        // results.
        moteur = new TacheMoteurEnvoi(new ArrayList<>(Arrays.asList(new ServeurSmtp("127.0.0.1", serveurSmtp.getSmtp().getPort(), "", "",
                "[127.0.0.1]", 0, 0))), stockage);
        moteur.start();
    }

    private int statusEnvoi() throws Exception {
        // Status of the follow-up row with the highest Indice Suivi, i.e. the sending queued last.
        return stockage.getSGBD().getInt("select [Status] from [Ent_Suivis] order by [Indice Suivi] desc");
    }

    @AfterEach
    void arrete() {
        // moteur stays null in the test that never calls demarreMoteur.
        if (moteur != null)
            moteur.stopForce();
        // A stopped Swing Timer can be stopped again without effect, so this also holds when a
        // test stopped it earlier.
        repondeur.stop();
        stockage.close();
    }

    @Test
    void campagneDeTroisDestinatairesDontUnEnListeRougeDonneDeuxEmailsFusionnes() throws Exception {
        Datas_2 structure = prepare("rouge@exemple.fr", "jean@exemple.fr", "marie@autre.fr");
        // Queued on the Swing thread so any modal dialog it opens is answered by repondeur instead
        // of blocking the test.
        FenetresTest.surEdt(() -> { DlgStartEmailing.envoi(structure, null, false, stockage, new Date(), null); return null; });
        demarreMoteur();
        // Two mails expected: three recipients minus the red-listed first one.
        assertTrue(serveurSmtp.waitForIncomingEmail(10000, 2));
        // Polls every 100 ms for about 5 s, since the engine writes its final status after the
        // messages reach the server.
        for (int i = 0; i < 50 && statusEnvoi() != 10; i++)
            Thread.sleep(100);
        assertEquals(10, statusEnvoi());
        MimeMessage[] recus = serveurSmtp.getReceivedMessages();
        assertEquals(2, recus.length);
        assertEquals("Offre pour jean", recus[0].getSubject());
        assertEquals("jean@exemple.fr", recus[0].getAllRecipients()[0].toString());
        String corps = GreenMailUtil.getBody(recus[0]);
        assertTrue(corps.contains("Bonjour jean"), corps);
        assertTrue(corps.contains("mailto:boutique@exemple.fr"), corps);
        // The body is quoted-printable, so the = of the online-message link is written =3D.
        assertTrue(corps.contains("message.htm?id=3D"), corps);
        // Two detail rows with status 0 for the sent addresses and one with status 4 for the
        // red-listed address.
        assertEquals(2, stockage.getSGBD().countSQLFiltre("DetStat1", "[Status]=0"));
        assertEquals(1, stockage.getSGBD().countSQLFiltre("DetStat1", "[Status]=4 and [Email]='rouge@exemple.fr'"));
        assertEquals(2, stockage.getSGBD().getInt("select [Nb Sent] from [Ent_Suivis]"));
    }

    /** À 600 e-mails par minute, les 10 de la démonstration partent en bien moins de 10 secondes. */
    @Test
    void versionDeDemonstrationNEnvoiQuAuxDixPremiersAuRythmeDemande() throws Exception {
        // Thirteen addresses built from the letters a to m, of which only ten are expected to be
        // sent.
        String[] emails = new String[13];
        for (int i = 0; i < emails.length; i++)
            emails[i] = "client" + (char) ('a' + i) + "@exemple.fr";
        Datas_2 structure = prepare(emails);
        // 600 per minute is one mail every 100 ms, so ten mails need about one second against the
        // 6 s allowed.
        stockage.paramsAppli.cadencement.set(true);
        stockage.paramsAppli.nbMailsCadencement.set(600);
        FenetresTest.surEdt(() -> { DlgStartEmailing.envoi(structure, null, false, stockage, new Date(), null); return null; });
        // Taken after the queuing dialog returns, so only the engine start and the sends are
        // timed.
        long debut = System.currentTimeMillis();
        demarreMoteur();
        for (int i = 0; i < 100 && statusEnvoi() != 10; i++)
            Thread.sleep(100);
        assertEquals(10, serveurSmtp.getReceivedMessages().length);
        assertTrue(System.currentTimeMillis() - debut < 6000, "" + (System.currentTimeMillis() - debut));
    }

    @Test
    void pauseRepriseEtCadence() throws Exception {
        Datas_2 structure = prepare("rouge@exemple.fr", "jean@exemple.fr", "marie@autre.fr");
        stockage.paramsAppli.cadencement.set(true);
        // One mail per minute: after the first send the next must wait about 60 s, longer than
        // this test runs.
        stockage.paramsAppli.nbMailsCadencement.set(1);
        FenetresTest.surEdt(() -> { DlgStartEmailing.envoi(structure, null, false, stockage, new Date(), null); return null; });
        // Request row template with Param2 filled per call and the date as SQL text; the first
        // request, Param2 9, is inserted before the engine starts.
        String demande = "insert into [DmdInterProcess] ([IdNumber],[Dmd],[Param1],[Param2],[Date]) values (0, 1, 1, %d, %s)";
        stockage.getSGBD().execSQL(demande, 9, stockage.getSGBD().convertSQLTxt(new Date()));
        demarreMoteur();
        // Fixed sleeps rather than polling, since the test checks that nothing is sent while
        // status is 9.
        Thread.sleep(2500);
        assertEquals(9, statusEnvoi());
        assertEquals(0, serveurSmtp.getReceivedMessages().length);
        // Second request, Param2 2, inserted while the engine runs; exactly one mail is then
        // expected.
        stockage.getSGBD().execSQL(demande, 2, stockage.getSGBD().convertSQLTxt(new Date()));
        assertTrue(serveurSmtp.waitForIncomingEmail(5000, 1));
        // The extra 2.5 s shows the one-per-minute pace holds back the second valid recipient.
        Thread.sleep(2500);
        assertEquals(1, serveurSmtp.getReceivedMessages().length);
        assertEquals(2, statusEnvoi());
    }

    /** Avant l'envoi, un objet du message est cherché à son adresse telle qu'écrite ; l'absent est nommé. */
    @Test
    void verificationDuMessageAvantEnvoi() throws Exception {
        prepare("jean@exemple.fr");
        // The local HTTP server is given only the Logo path, and only the other image is expected
        // to be reported.
        com.sun.net.httpserver.HttpServer serveur = Lib.LibTest.serveur("/Images/Logo.png");
        String racine = "http://127.0.0.1:" + serveur.getAddress().getPort();
        // Replaces the message written by prepare with two absolute image links on the server's
        // port.
        FileFct.writeHtmlFile(campagne.getCheminMsgHtml(), "<html><body><img src=\"" + racine + "/Images/Logo.png\"><img src=\"" + racine + "/Images/Absent.png\"></body></html>");
        TacheVerificationMessage verification = new TacheVerificationMessage(campagne, stockage);
        verification.start();
        // join waits for the check to finish before the server is stopped and the defects are
        // read.
        verification.join();
        serveur.stop(0);
        // A single defect: the translated prefix followed by the full address of the missing
        // image.
        assertEquals(Arrays.asList(Langues.Trd.getString("Objet non trouvé: ") + racine + "/Images/Absent.png"), verification.getListeDefauts());
    }

    @Test
    void envoiDeTestParSonDialogue() throws Exception {
        Datas_2 structure = prepare("rouge@exemple.fr");
        // The prepared timer is stopped and another started only after ferme is armed; arrete
        // stops repondeur again, which has no effect.
        repondeur.stop();
        JFrame cadre = new JFrame();
        // pack makes the owner frame displayable without showing it.
        cadre.pack();
        FenetresTest.ferme(DlgEditDatasIhmAuto.class, dialogue -> {
            // The first showing text field of the address dialog receives the test recipient
            // before it is confirmed.
            FenetresTest.cherche(dialogue, JTextField.class).setText("testeur@exemple.fr");
            ((DlgEditDatasIhmAuto) dialogue).closeDialog(true);
        });
        Timer repondeurTest = FenetresTest.repondOui();
        FenetresTest.surEdt(() -> { new DlgTestEmailing(cadre, campagne, structure, stockage).execute(); return null; });
        demarreMoteur();
        assertTrue(serveurSmtp.waitForIncomingEmail(10000, 1));
        // The mail goes to the typed address, not to the red-listed recipient of the campaign.
        assertEquals("testeur@exemple.fr", serveurSmtp.getReceivedMessages()[0].getAllRecipients()[0].toString());
        repondeurTest.stop();
    }
}
