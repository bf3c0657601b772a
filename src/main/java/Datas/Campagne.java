package Datas;

import Langues.Trd;

import Lib.FileFct;

import Stockage.Stockage_2;

import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

import syslog.LoggerAppli;

/**
 * Campagne ([Messages]) : son message html et texte, son expéditeur, son suivi, la copie en ligne
 * du message (FTP) et sa liste de destinataires. Ses destinataires sont dans la table de sa liste
 * de contacts s'il en a une, sinon dans la sienne.
 */
public class Campagne extends Datas_2 {

    public Data<Integer> idMessage = new Data<Integer>(this, "Indice Message", Types.INTEGER, 10, null).setCle(true).setCompteur("Indice Message");
    public Data<Integer> idDossier = new Data<>(this, "Indice Dossier", 0);
    public Data<String> nomCampagne = new Data<>(this, "Message", 100, "");
    public Data<Date> dateCreation = new Data<>(this, "Date Creation", new Date());
    public Data<String> titre = new Data<>(this, "Titre", 255, "");
    public Data<String> cheminMsgHtml = new Data<>(this, "Chemin Msg Html", 500, "");
    public Data<String> cheminMsgTxt = new Data<>(this, "Chemin Msg Txt", 500, "");
    public Data<Boolean> isMsgHtml = new Data<>(this, "Msg Html", true);
    public Data<Boolean> isMsgTxt = new Data<>(this, "Msg Txt", false);
    public Data<String> encodage = new Data<>(this, "Encodage", 30, "utf-8");
    public Data<String> tailleMessageKo = new Data<>(this, "Taille Ko", 20, "0");
    public Data<Integer> idListeContacts = new Data<Integer>(this, "ContactListId", -1).setStockee(false);
    public Data<Boolean> doublonsAutorises = new Data<>(this, "Doublons Autorises", false);
    public Data<String> sender = new Data<>(this, "Sender", 255, "");
    public Data<String> senderEmail = new Data<>(this, "SenderEmail", 255, "");
    public Data<String> replyEmail = new Data<>(this, "Reply Email", 255, "");
    public Data<Boolean> sendViaASP = new Data<>(this, "SendViaASP", false);
    public Data<Boolean> readTracking = new Data<>(this, "ReadTracking", false);
    public Data<Boolean> trackingLien = new Data<>(this, "TrackingLiens", false);
    public Data<Boolean> objetsEnLigne = new Data<>(this, "Objets En Ligne", false);
    public Data<String> txtDesabonnementMsgHtml = new Data<>(this, "Txt Desabonnement", 255, "");
    public Data<String> urlWebRemove = new Data<>(this, "URL Desabonnement", 500, "");
    public Data<String> txtVisuWebMail = new Data<>(this, "Txt Visu Web", 255, "");
    public Data<String> urlWeb = new Data<>(this, "URL Web", 500, "");
    public Data<Boolean> utiliseParamsFTPParDefaut = new Data<>(this, "FTP Par Defaut", true);
    public Data<String> urlFTP = new Data<>(this, "URL FTP", 500, "");
    public Data<Integer> portFTP = new Data<>(this, "Port FTP", 21);
    public Data<String> userFTP = new Data<>(this, "User FTP", 100, "");
    public Data<String> passwordFtp = new Data<>(this, "Password FTP", 100, "");
    public Data<Integer> typeSecuriteFtp = new Data<>(this, "Securite FTP", 0);
    public Data<Integer> idMessageClient = new Data<>(this, "IdMessageClient", 0);

    /** Liste de contacts de la campagne (son lien dans [LstContactLst]), -1 sans liste. */
    void litListeContacts() {
        Integer id = null;
        try {
            id = stockage.getSGBD().getInt("select [ContactListId] from [LstContactLst] where [CampaignId]=" + getIdStr());
        } catch (SQLException ex) {
            LoggerAppli.log(ex);
        }
        idListeContacts.set(id == null ? -1 : id);
        idListeContacts.initOldVal();
    }

    /** Stockage d'où vient la campagne : il donne la structure de sa table de destinataires. */
    private Stockage_2 stockage;

    public Campagne() {
        super("Messages");
        nomCampagne.setLibelle("Nom campagne");
        nomCampagne.setValidator(new DataValidatorChampObligatoire());
        passwordFtp.typePassword = true;
        idListeContacts.dataLookup = new ListeContacts().libelle;
        LinkedHashMap<Integer, String> securites = new LinkedHashMap<>();
        for (TypeSecuriteFTP type : TypeSecuriteFTP.values())
            securites.put(type.ordinal(), Trd.getString(type.name()));
        typeSecuriteFtp.setHashMapLookup(securites);
    }

    /** Nouvelle campagne du dossier, numérotée par le compteur "Indice Message", ses fichiers dans le répertoire des messages. */
    public static Campagne getNew(Stockage_2 stockage, Integer idDossier) {
        Campagne campagne = new Campagne();
        campagne.stockage = stockage;
        campagne.idMessage.set(stockage.incrementeChampCompteur("Indice Message"));
        campagne.idDossier.set(idDossier);
        String repertoire = stockage.paramsAppli.getRepertoireMessages() + campagne.getIdStr() + File.separator;
        campagne.cheminMsgHtml.set(repertoire + "message.htm");
        campagne.cheminMsgTxt.set(repertoire + "message.txt");
        campagne.txtDesabonnementMsgHtml.set(Trd.getString("Se désabonner"));
        campagne.txtVisuWebMail.set(Trd.getString("Voir ce message en ligne"));
        campagne.initVal(campagne);
        return campagne;
    }

    /** La campagne lue dans la base du stockage, dont elle reprend sa liste de contacts. */
    public void setStockage(Stockage_2 stockage_) {
        stockage = stockage_;
        litListeContacts();
    }

    public int getIdMessage() {
        return idMessage.get();
    }

    public String getIdStr() {
        return String.valueOf(idMessage.get());
    }

    public String getNomMessage() {
        return nomCampagne.get();
    }

    public String getCheminMsgHtml() {
        return cheminMsgHtml.get();
    }

    public String getCheminMsgTxt() {
        return cheminMsgTxt.get();
    }

    public boolean getIsMsgHtml() {
        return isMsgHtml.get();
    }

    public boolean getIsMsgTxt() {
        return isMsgTxt.get();
    }

    public String getUrlWebRemove() {
        return urlWebRemove.get() == null ? "" : urlWebRemove.get();
    }

    public String getTxtVisuMailWeb() {
        return txtVisuWebMail.get();
    }

    /** Adresse de la copie en ligne du message html. */
    public String getLienMailWeb() {
        return urlWeb.get() + FileFct.extractFileName(getCheminMsgHtml());
    }

    /** Table des destinataires : celle des tests, celle de la liste de contacts, ou celle de la campagne. */
    public String getNomTableDestinataires(boolean test) {
        if (test)
            return "DestinatairesTest" + getIdStr();
        if (idListeContacts.get() != null && idListeContacts.get() != -1)
            return "ContactList" + idListeContacts.get();
        return "Destinataires" + getIdStr();
    }

    /** Html du message, null si son fichier n'existe pas. */
    public ContenuMessageHTML getContenuHTML() {
        if (!FileFct.fileExist(getCheminMsgHtml()))
            return null;
        try {
            String html = FileFct.readTextFile(getCheminMsgHtml(), new Encodage(encodage.get()));
            return new ContenuMessageHTML(html, FileFct.extractDir(getCheminMsgHtml()));
        } catch (IOException ex) {
            LoggerAppli.log(ex);
            return null;
        }
    }

    /** Texte du message, "" si son fichier n'existe pas. */
    public String getContenuTxt() {
        try {
            return FileFct.fileExist(getCheminMsgTxt()) ? FileFct.readTextFile(getCheminMsgTxt(), new Encodage(1)) : "";
        } catch (IOException ex) {
            LoggerAppli.log(ex);
            return "";
        }
    }

    /** Taille en Ko des fichiers du message et de ses pièces jointes. */
    public void majTailleMessage() {
        long taille = 0;
        if (getIsMsgHtml())
            taille += new File(getCheminMsgHtml()).length();
        if (getIsMsgTxt())
            taille += new File(getCheminMsgTxt()).length();
        if (stockage != null)
            for (PieceJointe pieceJointe : stockage.getSGBD().getDatasListSGBD(PieceJointe.class, "[Indice Message]=" + getIdStr()))
                taille += new File(pieceJointe.attachement.get()).length();
        tailleMessageKo.set(String.valueOf((taille + 1023) / 1024));
    }

    /** Champs de la structure des destinataires ; avec obligatoires, les seuls champs obligatoires (null s'il n'y en a pas). */
    public Datas_2 getListeChampsDestinataireMessage(boolean obligatoires, boolean avecEmail) throws SQLException {
        Datas_2 liste = new Datas_2(getNomTableDestinataires(false));
        ResultSet rs = stockage.getSGBD().ouvreQuery("select d.[Nom Champ],d.[Type],d.[Taille],d.[Obligatoire] from [Det_Structs_Tables] d "
                + "inner join [Ent_Structs_Tables] e on e.[Indice Structure Table]=d.[Indice Structure Table] where e.[Nom Table]=%s",
                stockage.getSGBD().convertSQLTxt(getNomTableDestinataires(false)));
        try {
            while (rs.next()) {
                String nom = rs.getString(1);
                if ((!obligatoires || rs.getBoolean(4)) && (avecEmail || !nom.equalsIgnoreCase("Email")))
                    new Data(liste, nom, rs.getInt(2), rs.getInt(3), null);
            }
        } finally {
            stockage.getSGBD().fermeQuery(rs);
        }
        return liste.isEmpty() ? null : liste;
    }

    /** Colonnes propres de la table des destinataires, chacune précédée d'une virgule, pour une jointure. */
    public String getListChampSQLTableDestinatairePourJointure() throws SQLException {
        String nomTable = getNomTableDestinataires(false);
        StringBuilder liste = new StringBuilder();
        for (Data data : stockage.getSGBD().getStructureTable(nomTable, false))
            if (!data.getNom().matches("Indice Auto|Indice Import|Email|Domaine|CampSent|CampRec|CampRead|CampClic|ComputerType"))
                liste.append(",[").append(nomTable).append("].[").append(data.getNom()).append(']');
        return liste.toString();
    }

    /**
     * Select des destinataires de la campagne, restreint par ses filtres (ceux de la campagne et de
     * sa liste de contacts) et par filtreSupplementaire.
     *
     * @param listeChamps colonnes (toutes si null)
     * @param trie        trié par adresse
     * @param avecEtats   ajoute les colonnes InListeRouge et InHardBounces (0 ou 1)
     */
    public String getRequeteSQLSelectDestinatairesFiltres(Datas_2 structure, boolean test, String listeChamps,
            boolean trie, boolean avecEtats, String filtreSupplementaire) throws SQLException {
        String nomTable = getNomTableDestinataires(test);
        StringBuilder requete = new StringBuilder("select ");
        requete.append(listeChamps == null ? "[" + nomTable + "].*" : listeChamps);
        if (avecEtats) {
            requete.append(String.format(", case when exists (select [Email] from [ListeRouge] where [ListeRouge].[Email]=[%s].[Email] "
                    + "and ([ListeRouge].[IdDossier]=0 or [ListeRouge].[IdDossier]=%d)) then 1 else 0 end as [InListeRouge]", nomTable, idDossier.get()));
            requete.append(String.format(", case when exists (select [Email] from [HardBounces] where [HardBounces].[Email]=[%s].[Email]) "
                    + "then 1 else 0 end as [InHardBounces]", nomTable));
        }
        requete.append(" from [").append(nomTable).append(']');
        String where = test || stockage == null ? "" : stockage.getFiltreDestinataire(structure, this);
        if (filtreSupplementaire != null && !filtreSupplementaire.trim().isEmpty())
            where = where.isEmpty() ? filtreSupplementaire : "(" + where + ") and (" + filtreSupplementaire + ")";
        if (!where.isEmpty())
            requete.append(" where ").append(where);
        if (trie)
            requete.append(" order by [").append(nomTable).append("].[Email]");
        return requete.toString();
    }
}
