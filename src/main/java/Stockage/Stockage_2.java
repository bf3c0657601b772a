/*
 * Holds the application's open database connection and the current workstation's settings, and
 * puts the application's table operations behind one object. The constructor connects through SGBD
 * or SGBDMSAccess, then reads the settings row keyed by host name. Campaign, folder, recipient,
 * import and send operations build bracketed SQL or Datas_2 records and pass them to that one
 * SGBD. Deletions remove child rows and tables before the parent record.
 * majFormatTablesEtMaintenance creates or extends every system and record table, then writes the
 * program version, which lets later starts skip that work.
 */
package Stockage;

import Datas.Campagne;
import Datas.CompteEmailM4U;
import Datas.Data;
import Datas.DatasTableSGBD;
import Datas.Datas_2;
import Datas.Destinataire;
import Datas.DetailFormatImport;
import Datas.DetailStructureTable;
import Datas.DomaineExclu;
import Datas.Dossier;
import Datas.EnteteFormatImport;
import Datas.FiltreDestinataire;
import Datas.FiltreImport;
import Datas.HardBounce;
import Datas.HashMapM4U;
import Datas.ListeContacts;
import Datas.ListeListeContacts;
import Datas.ListeRouge;
import Datas.ParamsAppli;
import Datas.PieceJointe;
import Datas.Routage;

import IHM.MessageBox;

import Langues.Trd;

import Lib.FileFct;

import java.awt.Window;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JRootPane;

import syslog.LoggerAppli;

/**
 * Base de données de l'application, ouverte : son SGBD, les paramètres du poste (paramsAppli) et
 * les opérations de l'application sur ses tables. majFormatTablesEtMaintenance crée ou complète
 * ses tables.
 */
public class Stockage_2 {

    /**
     * Connection settings are kept so that the copy constructor can open a second connection to
     * the same database.
     */
    private final String serveur, database, user, password;
    private final SGBD.TypeSGBD typeSGBD;
    private final boolean useSSL;
    /**
     * Set to null when the connection or the first settings read fails. Almost every method calls
     * it directly, so callers must check getSGBD first.
     */
    private SGBD sgbd;
    public ParamsAppli paramsAppli;

    /**
     * Ouvre la base et lit les paramètres du poste. Si elle ne peut être ouverte, getSGBD rend null ;
     * tant que ses tables n'existent pas, les paramètres sont ceux par défaut.
     */
    public Stockage_2(String serveur_, String database_, String user_, String password_, SGBD.TypeSGBD typeSGBD_,
            boolean creation, boolean useSSL_) {
        serveur = serveur_;
        database = database_;
        user = user_;
        password = password_;
        typeSGBD = typeSGBD_;
        useSSL = useSSL_;
        try {
            if (typeSGBD == SGBD.TypeSGBD.Access)
                sgbd = new SGBDMSAccess(database, user, password, creation, false);
            else
                sgbd = SGBD.getNew(typeSGBD, serveur, database, user, password, null, creation, false, null, useSSL);
            litParamsAppli();
        } catch (SQLException | ClassNotFoundException | RuntimeException ex) {
            LoggerAppli.log(ex);
            sgbd = null;
        }
    }

    /** Autre connexion à la même base. */
    public Stockage_2(Stockage_2 stockage) {
        // Creation is forced off because the database already exists.
        this(stockage.serveur, stockage.database, stockage.user, stockage.password, stockage.typeSGBD, false, stockage.useSSL);
    }

    private void litParamsAppli() throws SQLException {
        // Starts from default settings tagged with this host's name. These defaults stay in use as
        // long as the Postes table is missing, for example before the first schema update.
        paramsAppli = new ParamsAppli();
        paramsAppli.nomPoste.set(getNomPoste());
        if (sgbd.isTableExist("Postes")) {
            // Looks up this workstation's row by host name. When there is none, the defaults are
            // stored as a new row, so each workstation ends up with its own row.
            ParamsAppli lus = sgbd.getDatasSGBD(ParamsAppli.class, "[Nom Poste]=" + sgbd.convertSQLTxt(getNomPoste()));
            if (lus == null)
                sgbd.insert(paramsAppli);
            else
                paramsAppli.initVal(lus);
            // The general settings are refreshed only once their table exists.
            if (sgbd.isTableExist("ParamsGeneraux"))
                paramsAppli.refresh(this);
        }
    }

    private static String getNomPoste() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException ex) {
            // Any host that cannot be resolved is stored under the same name, so such machines
            // share one settings row.
            return "localhost";
        }
    }

    public SGBD getSGBD() {
        return sgbd;
    }

    public void close() {
        if (sgbd != null)
            sgbd.close();
    }

    /** Ferme la base ; avec oublierParams, oublie aussi la campagne et le dossier ouverts. */
    public void close(boolean oublierParams) {
        if (oublierParams && paramsAppli != null)
            paramsAppli.close();
        close();
    }

    public ResultSet ouvreQuery(String requete, Object... args) throws SQLException {
        return sgbd.ouvreQuery(requete, args);
    }

    public void fermeQuery(ResultSet rs) {
        sgbd.fermeQuery(rs);
    }

    /** Valeur suivante du compteur (voir SGBD.incrementeChampCompteur), -1 si la base ne l'a pas donnée. */
    public int incrementeChampCompteur(String nom) {
        try {
            // This overload logs the error and returns -1 instead of throwing; the two-argument
            // overload lets the SQLException through.
            return sgbd.incrementeChampCompteur(nom, 1);
        } catch (SQLException ex) {
            LoggerAppli.log(ex);
            return -1;
        }
    }

    public int incrementeChampCompteur(String nom, int nb) throws SQLException {
        return sgbd.incrementeChampCompteur(nom, nb);
    }

    public void updateDatas(Datas_2 datas) throws SQLException {
        // Calls beforeUpdate first, so the record can adjust its values before they are written.
        datas.beforeUpdate();
        sgbd.updateDatas(datas);
    }

    // ------------------------------------------------------------------ dossiers et campagnes

    public Dossier getDossier(Integer idDossier) {
        return sgbd.getDatasSGBD(Dossier.class, "[Indice Dossier]=" + idDossier);
    }

    public Campagne getMessage(int idMessage) {
        Campagne campagne = sgbd.getDatasSGBD(Campagne.class, "[Indice Message]=" + idMessage);
        // Links the campaign back to this store only when it was found; null is passed through.
        if (campagne != null)
            campagne.setStockage(this);
        return campagne;
    }

    public Routage Routage(int idCampagne) throws SQLException {
        Routage routage = sgbd.getDatasSGBD(Routage.class, "[Indice Suivi]=" + idCampagne);
        // Unlike getMessage, a missing send is an error rather than a null result.
        if (routage == null)
            throw new SQLException("Indice Suivi " + idCampagne);
        routage.setStockage(this);
        return routage;
    }

    /** Envois de la campagne qui ne sont pas terminés (en attente, en cours, suspendus). */
    public boolean isCampagneEnCoursDEnvoiOuSuspendu(int idMessage) {
        try {
            // Status values below 10 count as not finished, and test sends are excluded. A query
            // error returns true, so an operation guarded by this check is refused rather than run
            // on a campaign whose state is unknown.
            return sgbd.countSQLFiltre("Ent_Suivis", String.format("[Indice Message]=%d and [Status]<10 and [Test]=%s", idMessage, sgbd.getStrValeurFalse())) > 0;
        } catch (SQLException ex) {
            LoggerAppli.log(ex);
            return true;
        }
    }

    /** Comme isCampagneEnCoursDEnvoiOuSuspendu, en le disant à l'utilisateur. */
    public boolean isCampagneEnCoursDEnvoiOuSuspendu(JRootPane rootPane, int idMessage) {
        boolean ret = isCampagneEnCoursDEnvoiOuSuspendu(idMessage);
        if (ret)
            MessageBox.showMessage(rootPane, Trd.getString("OperationInterditeCampagnePresenteDansLaListeDesEnvois"));
        return ret;
    }

    public boolean isCampagneDossierEnCoursDEnvoiOuSuspendu(JRootPane rootPane, int idDossier) {
        // Stops at the first busy campaign, so the user sees only one message.
        for (Campagne campagne : getMessages(idDossier))
            if (isCampagneEnCoursDEnvoiOuSuspendu(rootPane, campagne.getIdMessage()))
                return true;
        return false;
    }

    private List<Campagne> getMessages(int idDossier) {
        return sgbd.getDatasListSGBD(Campagne.class, "[Indice Dossier]=" + idDossier);
    }

    /** Supprime la campagne, ses destinataires propres, ses filtres, ses pièces jointes et ses fichiers. */
    public void supprimeMessage(Campagne campagne) throws SQLException {
        String nomTable = "Destinataires" + campagne.getIdStr();
        // The campaign's own recipient table is dropped first, then the row that registers its
        // structure.
        if (sgbd.isTableExist(nomTable))
            sgbd.supprimeTable(nomTable);
        sgbd.execSQL("delete from [Ent_Structs_Tables] where [Nom Table]=%s", sgbd.convertSQLTxt(nomTable));
        sgbd.execSQL("delete from [Filtres_Destinataires] where [Indice Message]=%d", campagne.getIdMessage());
        sgbd.execSQL("delete from [Attachments] where [Indice Message]=%d", campagne.getIdMessage());
        sgbd.execSQL("delete from [LstContactLst] where [CampaignId]=%d", campagne.getIdMessage());
        sgbd.delete(campagne);
        for (String chemin : new String[]{campagne.getCheminMsgHtml(), campagne.getCheminMsgTxt()})
            if (FileFct.fileExist(chemin))
                FileFct.deleteFile(chemin);
        // Clears the static current campaign if it is the one deleted, so nothing keeps pointing
        // at a record that no longer exists.
        if (ParamsAppli.messageEnCours != null && ParamsAppli.messageEnCours.getIdMessage() == campagne.getIdMessage())
            ParamsAppli.messageEnCours = null;
    }

    public void supprimeDossierEtMessages(Dossier dossier) {
        try {
            // The folder's campaigns go first, then its red-list rows, then the folder itself. Any
            // SQL error stops the sequence at that point and is only logged.
            for (Campagne campagne : getMessages(dossier.idDossier.get()))
                supprimeMessage(campagne);
            sgbd.execSQL("delete from [ListeRouge] where [IdDossier]=%d", dossier.idDossier.get());
            sgbd.delete(dossier);
        } catch (SQLException ex) {
            LoggerAppli.log(ex);
        }
    }

    /** Supprime l'envoi et son détail. */
    public void supprimeCampagne(Routage routage) throws SQLException {
        // The send's own statistics table is dropped only if it exists. The link click rows go
        // before the link headers, and the send record goes last.
        if (sgbd.isTableExist(routage.getNomTableDetStatCampagne()))
            sgbd.supprimeTable(routage.getNomTableDetStatCampagne());
        sgbd.execSQL("delete from [DetSuivisLiens] where [Indice Suivi]=%d", routage.getIdCampagne());
        sgbd.execSQL("delete from [EntSuivisLiens] where [Indice Suivi]=%d", routage.getIdCampagne());
        sgbd.delete(routage);
    }

    /** Noms des postes qui ont des envois, précédés de "Tous". */
    public String[] getListePostes() {
        List<String> postes = new ArrayList<>();
        // The translated "Tous" is always at index 0. After a query error it is the only entry.
        postes.add(Trd.getString("Tous"));
        try {
            ResultSet rs = sgbd.ouvreQuery("select distinct [Poste] from [Ent_Suivis] order by [Poste]");
            try {
                while (rs.next())
                    postes.add(rs.getString(1));
            } finally {
                sgbd.fermeQuery(rs);
            }
        } catch (SQLException ex) {
            LoggerAppli.log(ex);
        }
        return postes.toArray(new String[0]);
    }

    // ------------------------------------------------------------------ destinataires

    public Destinataire getDestinataire(Campagne campagne, int idEmail) throws SQLException {
        String nomTable = campagne.getNomTableDestinataires(false);
        // The record is shaped after the table's actual columns, and Indice Auto is marked as its
        // key.
        Destinataire destinataire = new Destinataire(sgbd.getStructureTable(nomTable, false));
        destinataire.getData("Indice Auto").setCle(true);
        ResultSet rs = sgbd.ouvreQuery("select * from [%s] where [Indice Auto]=%d", nomTable, idEmail);
        try {
            if (!rs.next())
                return null;
            SGBD.setValeurs(destinataire, rs);
        } finally {
            sgbd.fermeQuery(rs);
        }
        return destinataire;
    }

    public DatasTableSGBD getDatasTableDestinataires(String nomTable, String requete, boolean lectureSeule) throws SQLException {
        // The record set is built from requete alone, over this store's connection.
        return new DatasTableSGBD(sgbd, requete, lectureSeule);
    }

    /** Indice de la structure de la table, null si elle n'en a pas. */
    public Integer getIdStructureTable(String nomTable) {
        try {
            // Errors are logged and also give null, which verificationCreationTDestinataires
            // treats as no structure and therefore registers a new one.
            return sgbd.getInt(String.format("select [Indice Structure Table] from [Ent_Structs_Tables] where [Nom Table]=%s", sgbd.convertSQLTxt(nomTable)));
        } catch (SQLException ex) {
            LoggerAppli.log(ex);
            return null;
        }
    }

    /**
     * Enregistre la structure d'une table de destinataires : ses colonnes si elle existe, sinon le
     * seul champ Email (obligatoire). Rend son indice.
     */
    public Integer ajouteStructureTable(String nomTable) throws SQLException {
        // Takes the new index from the "Indice Structure Table" counter through the logging
        // overload.
        int idStructure = incrementeChampCompteur("Indice Structure Table");
        sgbd.execSQL("insert into [Ent_Structs_Tables] ([Indice Structure Table],[Nom Table]) values (%d,%s)", idStructure, sgbd.convertSQLTxt(nomTable));
        if (sgbd.isTableExist(nomTable)) {
            // Registers every column that isn't a fixed recipient column, plus Email, which is the
            // only one marked mandatory. Example: columns Indice Auto, Email and Nom give two
            // entries, Email (mandatory) and Nom.
            for (Data data : sgbd.getStructureTable(nomTable, false))
                if (!isChampStandardDestinataire(data.getNom()) || data.getNom().equals("Email"))
                    insertChampStructure(idStructure, data.getNom(), data.getDataType(), data.getMaxLength(), data.getNom().equals("Email"));
        } else
            insertChampStructure(idStructure, "Email", Types.VARCHAR, 255, true);
        return idStructure;
    }

    private void insertChampStructure(int idStructure, String nom, int type, int taille, boolean obligatoire) throws SQLException {
        DetailStructureTable detail = new DetailStructureTable(idStructure);
        detail.nomChamp.set(nom);
        detail.type.set(type);
        detail.taille.set(taille);
        detail.obligatoire.set(obligatoire);
        sgbd.insert(detail);
    }

    private static boolean isChampStandardDestinataire(String nom) {
        // String.matches must match the whole name and is case-sensitive, so "Email" is a standard
        // column but "email" and "Email2" are not.
        return nom.matches("Indice Auto|Indice Import|Email|Domaine|CampSent|CampRec|CampRead|CampClic|ComputerType");
    }

    /** Structure complète d'une table de destinataires : ses colonnes fixes puis les champs de sa structure. */
    private Datas_2 getStructureDestinataires(String nomTable, int idStructure) throws SQLException {
        Datas_2 structure = new Datas_2(nomTable);
        // The fixed columns come first, with Indice Auto as the key. Entries of the structure that
        // repeat a fixed name are skipped below, so Email is never declared twice.
        new Data<Integer>(structure, "Indice Auto", Types.INTEGER, 10, null).setCle(true);
        new Data<>(structure, "Indice Import", 0);
        new Data<>(structure, "Email", 255, "");
        new Data<>(structure, "Domaine", 255, "");
        for (String nom : new String[]{"CampSent", "CampRec", "CampRead", "CampClic", "ComputerType"})
            new Data<>(structure, nom, 0);
        for (DetailStructureTable detail : sgbd.getDatasListSGBD(DetailStructureTable.class, "[Indice Structure Table]=" + idStructure))
            if (!isChampStandardDestinataire(detail.nomChamp.get()))
                new Data(structure, detail.nomChamp.get(), detail.type.get(), detail.taille.get(), null);
        return structure;
    }

    /** Crée la table des destinataires de la campagne, ou lui ajoute les champs de sa structure qui lui manquent. */
    public void verificationCreationTDestinataires(Campagne campagne) throws SQLException {
        verificationCreationTDestinataires(campagne, null, null);
    }

    /** Comme verificationCreationTDestinataires, après avoir renommé la colonne champARenommer en champRenomme. */
    public void verificationCreationTDestinataires(Campagne campagne, String champARenommer, String champRenomme) throws SQLException {
        String nomTable = campagne.getNomTableDestinataires(false);
        // Makes sure a structure is registered before the table's columns are compared with it.
        Integer idStructure = getIdStructureTable(nomTable);
        if (idStructure == null)
            idStructure = ajouteStructureTable(nomTable);
        // The rename happens before the expected structure is built and compared. Otherwise the
        // old name would be dropped as an unknown column and the new name added empty, losing the
        // column's data.
        if (champARenommer != null && champRenomme != null && !champARenommer.equals(champRenomme) && sgbd.isTableExist(nomTable)
                && sgbd.getStructureTable(nomTable, false).getData(champARenommer) != null)
            sgbd.renommeChamp(nomTable, champARenommer, champRenomme);
        Datas_2 structure = getStructureDestinataires(nomTable, idStructure);
        if (sgbd.isTableExist(nomTable)) {
            sgbd.ajouteChampsManquants(structure);
            // Les champs ôtés de la structure quittent la table (ce qu'Access, par UCanAccess, ne sait pas faire).
            for (Data data : sgbd.getStructureTable(nomTable, false))
                if (structure.getDataNotCaseSensitive(data.getNom()) == null && sgbd.typeSGBD != SGBD.TypeSGBD.Access)
                    sgbd.execSQL("alter table [%s] drop column [%s]", nomTable, data.getNom());
        } else
            sgbd.creerTable(structure, false);
    }

    /** Conditions des filtres de la campagne (et de sa liste de contacts) sur les champs de la structure. */
    public String getFiltreDestinataire(Datas_2 structure, Campagne campagne) throws SQLException {
        StringBuilder where = new StringBuilder();
        String liaison = "";
        for (FiltreDestinataire filtre : sgbd.getDatasListSGBD(FiltreDestinataire.class, String.format(
                "[Indice Message]=%d and [ContactListId]=%d order by [Indice]", campagne.getIdMessage(), campagne.idListeContacts.get()))) {
            where.append(liaison).append(getCondition(structure, campagne.getNomTableDestinataires(false) + "].[", filtre.champ.get(),
                    filtre.operateur.get(), filtre.valeur.get()));
            liaison = filtre.operateurLiaisonSuivant.get() == 2 ? " or " : " and ";
        }
        return where.toString();
    }

    /** Conditions des filtres de l'import sur les champs de la table source. */
    public String getFiltreImport(Datas_2 structureSource, int idImport) throws SQLException {
        StringBuilder where = new StringBuilder();
        String liaison = "";
        // Same chaining as getFiltreDestinataire, but the field names are left without a table
        // prefix.
        for (FiltreImport filtre : sgbd.getDatasListSGBD(FiltreImport.class, String.format("[Indice Import]=%d order by [Indice]", idImport))) {
            where.append(liaison).append(getCondition(structureSource, "", filtre.champ.get(), filtre.operateur.get(), filtre.valeur.get()));
            liaison = filtre.operateurLiaisonSuivant.get() == 2 ? " or " : " and ";
        }
        return where.toString();
    }

    /** [champ] opérateur valeur, la valeur écrite au type du champ ("contient" : like '%valeur%'). */
    private String getCondition(Datas_2 structure, String prefixe, String nomChamp, String operateur, String valeur) {
        Data champ = structure.getDataNotCaseSensitive(nomChamp);
        String txt = valeur == null ? "" : valeur;
        // A null value counts as "". With "like", the text is wrapped in % signs, so "gmail"
        // matches anywhere in the field. An unknown field gets the raw text. In every other case
        // convertit turns the text into the field's type before convertSQLTxt writes it as SQL.
        Object valeurSQL = "like".equals(operateur) || champ == null ? (Object) ("like".equals(operateur) ? "%" + txt + "%" : txt) : champ.convertit(txt);
        // When the field is known, its declared name is used in the SQL rather than the spelling
        // stored in the filter.
        return "[" + prefixe + (champ == null ? nomChamp : champ.getNom()) + "] " + operateur + " " + sgbd.convertSQLTxt(valeurSQL);
    }

    // ------------------------------------------------------------------ imports

    /** Plus grand numéro d'import des lignes de la table (qui répondent au filtre, dont les noms de champ peuvent être écrits sans crochets). */
    public int getIndiceDernierImport(String nomTable, String filtre) throws SQLException {
        Integer indice = sgbd.getInt(String.format("select max([Indice Import]) from [%s]%s", nomTable,
                filtre == null ? "" : " where " + filtre.replaceAll("(?<![\\[\\w'])([A-Za-z_]\\w*)(?=\\s*=)", "[$1]")));
        return indice == null ? 0 : indice;
    }

    /** Supprime les lignes de la table venues de l'import ; avec affMessage, dit à owner combien. */
    public void supprimeImport(String nomTable, int noImport, boolean affMessage, Window owner) {
        try {
            // execSQL returns the number of rows deleted, and that number is shown in the message.
            int nb = sgbd.execSQL("delete from [%s] where [Indice Import]=%d", nomTable, noImport);
            if (affMessage)
                MessageBox.showMessage(owner, Trd.getString("xEnrSupprimes", nb));
        } catch (SQLException ex) {
            LoggerAppli.log(ex);
        }
    }

    public void supprimeImport(DatasTableSGBD table, int noImport, boolean affMessage, Window owner) throws SQLException {
        supprimeImport(table.getNom(), noImport, affMessage, owner);
        // Reopens the record set so that it stops showing the deleted rows.
        table.open();
    }

    /** Copie un format d'import (entête, champs, filtres) ; en modèle s'il est nommé. */
    public EnteteFormatImport copierFormatImport(EnteteFormatImport source, boolean modele, String nomModele) throws SQLException {
        EnteteFormatImport copie = new EnteteFormatImport();
        copie.initVal(source);
        // The copy gets a new import index from the counter, so it never overwrites the source
        // format.
        copie.idImport.set(incrementeChampCompteur("Indice Import"));
        copie.modele.set(modele);
        copie.nomModele.set(nomModele == null ? "" : nomModele);
        sgbd.insert(copie);
        for (DetailFormatImport detail : sgbd.getDatasListSGBD(DetailFormatImport.class, "[Indice Import]=" + source.idImport.get())) {
            detail.idImport.set(copie.idImport.get());
            // The row index is cleared so that each inserted field and filter is a new row, not a
            // copy of the source row's index. Their import index is changed to the copy's.
            detail.indice.set((Integer) null);
            sgbd.insert(detail);
        }
        for (FiltreImport filtre : sgbd.getDatasListSGBD(FiltreImport.class, "[Indice Import]=" + source.idImport.get())) {
            filtre.idImport.set(copie.idImport.get());
            filtre.indice.set((Integer) null);
            sgbd.insert(filtre);
        }
        return copie;
    }

    public void supprimeFormatImport(EnteteFormatImport entete) throws SQLException {
        // The format's fields and filters are deleted before the header that they refer to.
        sgbd.execSQL("delete from [Det_Formats_Imports] where [Indice Import]=%d", entete.idImport.get());
        sgbd.execSQL("delete from [Filtres_Imports] where [Indice Import]=%d", entete.idImport.get());
        sgbd.delete(entete);
    }

    // ------------------------------------------------------------------ schéma et sauvegarde

    /** Tables sans enregistrement propre (les autres sont celles des enregistrements). */
    private static List<Datas_2> getTablesSysteme() {
        List<Datas_2> tables = new ArrayList<>();
        Datas_2 compteurs = new Datas_2("Compteurs");
        // Counter names are the key of Compteurs, which stores one value per counter name.
        new Data<String>(compteurs, "Nom", 64, "").setCle(true);
        new Data<>(compteurs, "Valeur", 0);
        tables.add(compteurs);
        Datas_2 verrous = new Datas_2("Verrous");
        new Data<String>(verrous, "Nom", 255, "").setCle(true);
        new Data<>(verrous, "Poste", 100, "");
        new Data<>(verrous, "Date", new Date());
        tables.add(verrous);
        Datas_2 structures = new Datas_2("Ent_Structs_Tables");
        new Data<Integer>(structures, "Indice Structure Table", Types.INTEGER, 10, null).setCle(true);
        new Data<>(structures, "Nom Table", 255, "");
        tables.add(structures);
        Datas_2 libelles = new Datas_2("LibelleStatus");
        new Data<Integer>(libelles, "Id", Types.INTEGER, 10, null).setCle(true);
        new Data<>(libelles, "Libelle", 100, "");
        tables.add(libelles);
        Datas_2 problemes = new Datas_2("DestinatairesProb");
        new Data<>(problemes, "IndicePoste", 0);
        new Data<>(problemes, "IdEmail", 0);
        new Data<>(problemes, "Email", 255, "");
        for (String nom : new String[]{"Doublon", "Incomplet", "Invalide", "RedList", "HardBounce"})
            new Data<>(problemes, nom, false);
        tables.add(problemes);
        Datas_2 demandes = new Datas_2("DmdInterProcess");
        new Data<Integer>(demandes, "Indice", Types.INTEGER, 10, null).setAutoInc(true);
        for (String nom : new String[]{"IdNumber", "Dmd", "Param1", "Param2"})
            new Data<>(demandes, nom, 0);
        new Data<>(demandes, "Date", new Date());
        tables.add(demandes);
        Datas_2 liens = new Datas_2("EntSuivisLiens");
        // Together, the two indexes form the key of a link row: one link within one send.
        new Data<Integer>(liens, "Indice Suivi Lien", Types.INTEGER, 10, null).setCle(true);
        new Data<Integer>(liens, "Indice Suivi", Types.INTEGER, 10, null).setCle(true);
        new Data<>(liens, "Lien", 1000, "");
        tables.add(liens);
        Datas_2 clics = new Datas_2("DetSuivisLiens");
        new Data<Integer>(clics, "Indice", Types.INTEGER, 10, null).setAutoInc(true);
        new Data<>(clics, "Indice Suivi Lien", 0);
        new Data<>(clics, "Indice Suivi", 0);
        new Data<>(clics, "Email", 255, "");
        new Data<>(clics, "DateHeure", new Date());
        tables.add(clics);
        return tables;
    }

    private static List<Datas_2> getTablesEnregistrements() {
        List<Datas_2> tables = new ArrayList<>();
        // Each record class supplies its own table name and columns, so this list only has to name
        // the 17 record types.
        for (Datas_2 datas : new Datas_2[]{new ParamsAppli(), new ParamsAppli.ParamsGeneraux(), new Dossier(), new Campagne(),
            new ListeContacts(), new ListeListeContacts(), new ListeRouge(), new HardBounce(), new DomaineExclu(),
            new FiltreDestinataire(), new FiltreImport(), new DetailStructureTable(), new EnteteFormatImport(),
            new DetailFormatImport(), new PieceJointe(), new Routage(), new CompteEmailM4U()})
            tables.add(datas);
        return tables;
    }

    /**
     * Crée les tables qui manquent et ajoute aux autres leurs colonnes manquantes, remplit
     * [LibelleStatus], puis note la version du programme dans les paramètres généraux. Sans force,
     * rien n'est fait si la base est déjà à cette version.
     */
    public void majFormatTablesEtMaintenance(boolean force) {
        try {
            // A missing settings object never skips the update; only a matching version string
            // does, unless force is set.
            if (!force && paramsAppli != null && ParamsAppli.getVersionEtBuildM4U().equals(paramsAppli.paramsGenerauxAppli.versionDatabase.get()))
                return;
            List<Datas_2> tables = getTablesSysteme();
            tables.addAll(getTablesEnregistrements());
            // An existing table only gains the columns it lacks, so its data is kept.
            for (Datas_2 table : tables) {
                if (sgbd.isTableExist(table.getNom()))
                    sgbd.ajouteChampsManquants(table);
                else
                    sgbd.creerTable(table, false);
            }
            // The status labels are rebuilt from the program's own dictionary on every update, so
            // they always match the program.
            sgbd.execSQL("delete from [LibelleStatus]");
            for (Map.Entry<Integer, String> statut : HashMapM4U.dicoListeEmailStatus.entrySet())
                sgbd.execSQL("insert into [LibelleStatus] ([Id],[Libelle]) values (%d,%s)", statut.getKey(), sgbd.convertSQLTxt(statut.getValue()));
            // Reread now that Postes and ParamsGeneraux exist, which also creates this
            // workstation's row if it was missing.
            litParamsAppli();
            if (sgbd.countSQL("ParamsGeneraux") == 0)
                sgbd.insert(paramsAppli.paramsGenerauxAppli);
            // The version is written last. If any earlier step fails, the stored version stays old
            // and the next start runs the update again.
            paramsAppli.paramsGenerauxAppli.versionDatabase.set(ParamsAppli.getVersionEtBuildM4U());
            sgbd.updateDatas(paramsAppli.paramsGenerauxAppli);
        } catch (SQLException ex) {
            LoggerAppli.log(ex);
        }
    }

    /** Sauvegarde la base (voir Appli.TacheBackupSGBD) dans le dossier Backup des données, en SQL de son type. */
    public void backupDatabase() throws SQLException {
        String dir = ParamsAppli.getDataDir() + "Backup" + File.separator;
        FileFct.createDir(dir);
        // The file name carries the date and time down to the second, under the Backup directory
        // of the data directory.
        String chemin = dir + "backup-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".sql";
        try {
            Appli.TacheBackupSGBD tache = new Appli.TacheBackupSGBD(chemin, this, typeSGBD);
            // The backup runs on the calling thread. The first problem it reports is raised as an
            // SQLException, and runtime errors are wrapped the same way.
            tache.run();
            if (!tache.getListeDefauts().isEmpty())
                throw new SQLException(tache.getListeDefauts().get(0));
        } catch (RuntimeException ex) {
            throw new SQLException(ex);
        }
    }
}
