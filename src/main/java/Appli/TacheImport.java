/*
 * Copies rows from a table of an external database, described by a stored import format, into the
 * application's recipients, red lists, bounces or excluded domains. The static importer starts the
 * task on its own thread behind a progress dialog and then reports the imported count or the first
 * error. On that thread, run calls init, which opens the source, builds the select and the start
 * of each insert (or a MySQL LOAD DATA statement), and reserves an import number and a block of
 * counter values. run then hands the rows to one of four loops chosen by import kind, and removes
 * rows tagged with the import number if the task stops or fails.
 */
package Appli;

import Datas.Data;
import Datas.Datas_2;
import Datas.DetailFormatImport;
import Datas.DetailStructureTable;
import Datas.EnteteFormatImport;
import Datas.EnumTypeImport;
import Datas.ParamsAppli;

import IHM.DlgTachesEnCours;
import IHM.MessageBox;

import Langues.Trd;

import Lib.FileFct;
import Lib.InternetFct;
import Lib.StringFct;
import Lib.TacheRun;

import Stockage.SGBD;
import Stockage.SGBDMSAccess;
import Stockage.Stockage_2;

import java.awt.Window;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Import dans une table du SGBD
 *
 */
public class TacheImport extends TacheRun {

    /**
     * Source connection opened by init from the format header; run closes it and its result set in
     * its finally block.
     */
    private SGBD sgbdSrc;

    private EnumTypeImport typeImport;
    private final int idFormatImport;
    private final SGBD sgbd;
    /**
     * SQL pieces built once by init and reused for every row: the source select, the insert up to
     * and including its constant values, the MySQL LOAD DATA statement, the constant start of each
     * temp-file line, and the temp file path.
     */
    private String requeteSelectSrc, debRequeteInsert, requeteLoadData,
            debAddDatas, cheminFichierTmp;
    private final Stockage_2 stockage;
    private String nomTableDest;
    private ResultSet rsSrc;
    /**
     * compteurIndice holds the last counter value used, and each row takes the next one.
     * noChampImportEmail is the 1-based position of the field whose destination is Email; it stays
     * 0 when there is none, which no field loop index reaches since the loops start at 1.
     */
    private int compteurIndice, nbChampsImport = 0,
            noChampImportEmail, noImport = -1;  //si on doit arrêter l'import, permet d'effacer les emails déjà importés
    private final Datas_2 datasDest;
    /**
     * Counts only rows actually written, whereas progress counts every source row read.
     */
    private int nbEnrImportes;

    private TacheImport(String titre,
            String info,
            EnumTypeImport typeImport,
            int indiceFormatImport,
            Datas_2 datasDest, Stockage_2 stockageDest)
            throws SQLException, ClassNotFoundException {
        super(titre, info);

        // Works on its own Stockage_2 built from the caller's, which run closes at the end.
        stockage = new Stockage_2(stockageDest);
        sgbd = stockage.getSGBD();

        idFormatImport = indiceFormatImport;
        this.typeImport = typeImport;

        this.datasDest = datasDest;

    }

    @Override
    public void run() {
        try {
            super.run();
            init();
            // init must come first, since it opens sgbdSrc and builds requeteSelectSrc.
            rsSrc = sgbdSrc.ouvreQuery(requeteSelectSrc);

            switch (typeImport) {
                case ImportDestinataires:
                    // On a MySQL destination, recipients go through a tab-separated temp file and
                    // one LOAD DATA instead of a prepared insert per row.
                    if (sgbd.typeSGBD == SGBD.TypeSGBD.MySQL) {
                        importerDestinatairesVersMYSQL();
                    } else {
                        importerDestinataires();
                    }
                    break;
                case ImportListeRougeDossier:
                case ImportListeRougeGlobale:
                    importerAvecIndice();
                    break;
                case ImportBounces:
                case ImportDomainesAExclure:
                    importerSansIndice();
                    break;
                default:
            }

            //si la tache a été interrompue
            if (noImport != -1 && stopDmd) {
                // Removes the rows already written under this import number.
                stockage.supprimeImport(nomTableDest, noImport, false, null);
            }

        } catch (SQLException | ClassNotFoundException | IOException ex) {
            Logger.getLogger(TacheImport.class.getName()).log(Level.SEVERE, null, ex);
            addDefaut(ex.getMessage());
            // noImport is still -1 if init failed before reserving an import number, and then
            // there is nothing to remove.
            if (noImport != -1) {
                stockage.supprimeImport(nomTableDest, noImport, false, null);
            }
        } finally {
            // Runs on success, stop and any error alike.
            if (sgbdSrc != null) {
                sgbdSrc.fermeQuery(rsSrc);
                sgbdSrc.close();
            }
            if (stockage != null) {
                stockage.close();
            }
        }
    }

    @Override
    public void dmdStop() {
        super.dmdStop();
    }

    /**
     * Returns true only if the dialog ends with a positive result and no error was recorded;
     * whatever the outcome, the first recorded error, if any, is shown as an error message.
     */
    public static boolean importer(Window owner,
            EnumTypeImport typeImport,
            int indiceFormatImport,
            String titre,
            Datas_2 datasDest,
            Stockage_2 stockageDest) throws ClassNotFoundException, SQLException {
        boolean ret = false;
        TacheImport tache = new TacheImport(titre,
                "",
                typeImport,
                indiceFormatImport, datasDest, stockageDest);
        tache.setAfficherCompteur(true);
        // The task is started only when no error is recorded yet.
        if (tache.getListeDefauts().isEmpty()) {
            tache.start();

            DlgTachesEnCours dlg = new DlgTachesEnCours(owner, tache);
            if (dlg.execute()) {
                if (tache.getListeDefauts().isEmpty()) {
                    ret = true;
                    String msg = Trd.getString("xEnrImporte", tache.getNbEnrImportes());
                    // With 0 or 1 record the plural s before a space is removed from the
                    // translated text, since the test is below 2.
                    if (tache.getNbEnrImportes() < 2) {
                        msg = msg.replace("s ", " ");  //pour le pluriel dans la traduction
                    }
                    MessageBox.showMessage(owner, msg);
                }
            }
        }
        if (tache.getListeDefauts().size() > 0) {
            MessageBox.showMessage(owner, tache.getListeDefauts().get(0), JOptionPane.ERROR_MESSAGE);
        }

        return ret;
    }

    private void init() throws SQLException, ClassNotFoundException {
        // Loads the format header by its id and the field mappings whose [Indice Import] equals
        // it; the mapping order fixes the column order of every query built below.
        EnteteFormatImport entFormatImport = (EnteteFormatImport) sgbd.getDatasSGBD(new Data[]{new EnteteFormatImport().idImport.set(idFormatImport)});
        ArrayList<DetailFormatImport> detFormatImports = sgbd.getDatasListSGBD(DetailFormatImport.class, "[Indice Import]=" + String.valueOf(idFormatImport));

        SGBD.TypeSGBD typeSGBD = SGBD.TypeSGBD.valueOfNotCaseSensitive(entFormatImport.typeDeBase.get());

        // Access sources use SGBDMSAccess unless ParamsAppli.useJadozoomToImport is set; every
        // other case goes through SGBD.getNew with the "ro" argument.
        if (typeSGBD == SGBD.TypeSGBD.Access && !ParamsAppli.useJadozoomToImport) {
            sgbdSrc = new SGBDMSAccess(entFormatImport.cheminBaseDeDonnee.get(),
                    entFormatImport.nomUtilisateur.get(),
                    entFormatImport.passUtilisateur.get(), false, false);
        } else {
            sgbdSrc = SGBD.getNew(typeSGBD,
                    entFormatImport.serveur.get(),
                    entFormatImport.cheminBaseDeDonnee.get(),
                    entFormatImport.nomUtilisateur.get(),
                    entFormatImport.passUtilisateur.get(),
                    null, false, false, "ro", entFormatImport.useSSL.get());
        }

        nomTableDest = datasDest.getNom();

        //ajout des champs dans la table destinataire si besoin
        if (typeImport == EnumTypeImport.ImportDestinataires) {
            try {
                int indiceStructure = stockage.getIdStructureTable(nomTableDest);

                // A mapped destination column missing from datasDest is added to the table
                // structure with the mapping's size and type; an existing one is widened when the
                // mapping is larger, except Email, whose size is never changed here.
                for (DetailFormatImport detFormatImport : detFormatImports) {
                    Data dataStructureDestinataire = datasDest.getData(detFormatImport.nomChampDestinataire.get());
                    //si le champ n'existe pas on l'insere dans la structure
                    if (dataStructureDestinataire == null) {
                        DetailStructureTable detStructureTable = new DetailStructureTable(indiceStructure);
                        detStructureTable.nomChamp.set(detFormatImport.nomChampDestinataire.get());
                        detStructureTable.taille.set(detFormatImport.taille);
                        detStructureTable.type.set(detFormatImport.type);
                        sgbd.insert(detStructureTable);
                    } //sinon si le champ existe déjà, on vérifie sa taille
                    else {
                        DetailStructureTable detStructureTable = new DetailStructureTable();
                        detStructureTable = (DetailStructureTable) sgbd.getDatasSGBD(new Data[]{
                            detStructureTable.idStructureTable.set(indiceStructure),
                            detStructureTable.nomChamp.set(dataStructureDestinataire.getNom())});
                        if (detFormatImport.taille.get() > detStructureTable.taille.get()
                                && !detFormatImport.nomChampDestinataire.get().equals("Email")) {
                            detStructureTable.taille.set(detFormatImport.taille);
                            sgbd.updateDatas(detStructureTable);
                        }
                    }
                }
                stockage.verificationCreationTDestinataires(ParamsAppli.messageEnCours);
            } catch (SQLException ex) {
                // The error is recorded but init goes on, so the import still runs and importer
                // later reports the error and returns false.
                addDefaut(ex.getMessage());
            }
        }

        requeteSelectSrc = "select ";
        switch (typeImport) {
            case ImportDestinataires:
                if (sgbd.typeSGBD == SGBD.TypeSGBD.MySQL) {
                    // The same path is written and then deleted by importerDestinatairesVersMYSQL
                    // after the load.
                    cheminFichierTmp = FileFct.getCheminEtNomFichierTmp();
                    // The column list opens with [Indice Import] and [Indice Auto], matching the
                    // first two tab-separated values of each temp-file line.
                    requeteLoadData = String.format("LOAD DATA LOCAL INFILE %s INTO TABLE [%s] CHARACTER SET UTF8 ([Indice Import],[Indice Auto] ", sgbd.convertSQLTxt(cheminFichierTmp), nomTableDest);
                } else {
                    debRequeteInsert = String.format("insert into [%s] ([Indice Import],[Indice Auto]", nomTableDest);
                }
                break;
            case ImportListeRougeDossier:
            case ImportListeRougeGlobale:
                debRequeteInsert = String.format("insert into [%s] ([Indice Import],[Date],[IdDossier],[Indice]", nomTableDest);
                break;
            case ImportBounces:
                debRequeteInsert = String.format("insert into [%s] ([Indice Import],[UsedDate],[Date]", nomTableDest);
                break;
            case ImportDomainesAExclure:
                debRequeteInsert = String.format("insert into [%s] ([Indice Message],[Date],[Indice Import]", nomTableDest);
                break;
            default:
        }

        // Select list and insert column list are built in the same order, so source column i feeds
        // destination value i.
        int noChamp = 1;
        for (DetailFormatImport detFormatImport : detFormatImports) {
            requeteSelectSrc += String.format("[%s],", detFormatImport.nomChampImport.get());
            debRequeteInsert += String.format(",[%s]", detFormatImport.nomChampDestinataire.get());
            if (stockage.getSGBD().typeSGBD == SGBD.TypeSGBD.MySQL) {
                requeteLoadData += String.format(",[%s]", detFormatImport.nomChampDestinataire.get());
            }
            if (detFormatImport.nomChampDestinataire.get().equals("Email")) {
                noChampImportEmail = noChamp;
            }
            noChamp++;
        }

        
        String filtreImport = stockage.getFiltreImport(sgbdSrc.getStructureTable(entFormatImport.nomTable.get(), false), idFormatImport);
        if (!StringFct.isNullOrEmpty(filtreImport)) {
            filtreImport = " where " + filtreImport;
        }
        nbChampsImport = detFormatImports.size();
        // Drops the comma left after the last selected field.
        requeteSelectSrc = requeteSelectSrc.substring(0, requeteSelectSrc.length() - 1);
        // Reserves a new import number; from here on a stop or failure makes run delete the rows
        // tagged with it.
        noImport = stockage.incrementeChampCompteur("Indice Import");

        requeteSelectSrc += String.format(" from [%s]%s", entFormatImport.nomTable.get(), filtreImport);

        // The row count sizes both the progress bar and the block of counter values reserved
        // below.
        int nbEnrAImporter = sgbdSrc.countSQLOld(requeteSelectSrc);

        setProgressMax(nbEnrAImporter);

        String dateActuelSQL = sgbd.convertSQLTxt(new Date());

        // For recipients and red lists the counter is advanced by the row count in one call and
        // compteurIndice set to the value before that block, so rows take the values in the block
        // one by one. Example: if the call returns 105 for 5 rows, compteurIndice is 100 and the
        // rows get 101 to 105.
        switch (typeImport) {
            case ImportDestinataires:
                if (sgbd.typeSGBD == SGBD.TypeSGBD.MySQL) {
                    requeteLoadData += ",[Domaine])";
                    debAddDatas = String.format("%d\t", noImport);
                } else {
                    // The insert now ends with "values (noImport,", and importerDestinataires
                    // appends the placeholders.
                    debRequeteInsert += String.format(",[Domaine]) values (%d,", noImport);
                }
                //incremente le compteur des destinataires
                compteurIndice = stockage.incrementeChampCompteur("Indice Destinataire", nbEnrAImporter) - nbEnrAImporter;
                break;
            case ImportListeRougeDossier:
            case ImportListeRougeGlobale:
                // Constants are the import number, the current date and the folder id from
                // datasDest; importerAvecIndice then appends the counter value and the fields.
                debRequeteInsert += String.format(") values (%d,%s,%d,", noImport, dateActuelSQL, datasDest.getData("IdDossier").getInteger());
                //incremente le compteur de la liste rouge
                compteurIndice = stockage.incrementeChampCompteur("Indice Liste Rouge", nbEnrAImporter) - nbEnrAImporter;
                break;
            case ImportBounces:
                debRequeteInsert += String.format(") values (%d,%s,%s", noImport, dateActuelSQL, dateActuelSQL);
                break;
            case ImportDomainesAExclure:
                // The message index is fixed at -1 and the import number comes last among the
                // constants, matching the column order above.
                debRequeteInsert += String.format(") values (-1,%s,%d", dateActuelSQL, noImport);
                break;
            default:

        }

    }

    /**
     * Parameter 1 is the counter value, 2 to nbChampsImport+1 are the fields in mapping order and
     * the last is the domain. Example: for import 12 with 3 fields the statement ends "values
     * (12,?,?,?,?,?)".
     */
    private void importerDestinataires() throws SQLException {
        String email = "", domaine = "";
        StringBuilder requeteInsert = new StringBuilder(debRequeteInsert);
        requeteInsert.append("?");
        for (int i = 1; i <= nbChampsImport; i++) {
            requeteInsert.append(",?");
        }
        requeteInsert.append(",?)");

        try (PreparedStatement prepareStatement = sgbd.getConnection().prepareStatement(sgbd.convertSQLRequete(requeteInsert.toString()))) {

            while (rsSrc.next() && !stopDmd) {
                // The counter is taken even for rows skipped below, so skipped rows leave gaps in
                // [Indice Auto].
                prepareStatement.setInt(1, ++compteurIndice);

                for (int i = 1; i <= nbChampsImport; i++) {
                    Object data = rsSrc.getObject(i); //pour distinguer un null d'une chaine vide
                    //si colonne Email
                    if (noChampImportEmail == i) {
                        if (data != null) {
                            //on nettoie l'email, minuscule et sans accent
                            email = formaterEmail(String.valueOf(data));
                            domaine = InternetFct.extractDomaineName(email);
                        } else {
                            email = "";
                        }
                        prepareStatement.setObject(i + 1, email);
                    } else {
                        prepareStatement.setObject(i + 1, data);
                    }
                }
                prepareStatement.setObject(nbChampsImport + 2, domaine);
                // A row is written only when its Email field gives a non-empty address; with no
                // field mapped to Email, email stays empty and nothing is inserted.
                if (!email.isEmpty()) {
                    prepareStatement.execute();
                    nbEnrImportes++;
                }
                // progress counts every row read, written or not.
                progress++;
            }
        }
    }

    /**
     * Each kept row becomes one UTF-8 line: import number, counter value, each field, then domain,
     * separated by tabs. The table is only filled by the single LOAD DATA after the loop, and the
     * file is deleted afterwards.
     */
    private void importerDestinatairesVersMYSQL() throws SQLException, IOException {
        String email = "", domaine = "";
        StringBuilder addData = null;
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(cheminFichierTmp), "utf-8"))) {
            while (rsSrc.next() && !stopDmd) {
                addData = new StringBuilder(debAddDatas);
                addData.append(++compteurIndice).append("\t");

                for (int i = 1; i <= nbChampsImport; i++) {
                    Object data = rsSrc.getObject(i); //pour distinguer un null d'une chaine vide
                    //si colonne Email
                    if (noChampImportEmail == i) {
                        if (data != null) {
                            //on nettoie l'email, minuscule et sans accent
                            email = formaterEmail(String.valueOf(data));
                            domaine = InternetFct.extractDomaineName(email);
                        } else {
                            email = "";
                        }
                        addData.append(email);
                    } else {
                        // LOAD DATA reads \N as null, and a backslash sequence as a tab, new line
                        // or backslash of the value.
                        addData.append(data == null ? "\\N" : String.valueOf(data).replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r"));
                    }
                    addData.append("\t");
                }
                addData.append(domaine).append("\n");
                try {
                    if (!email.isEmpty()) {
                        writer.write(addData.toString());
                        nbEnrImportes++;
                    }

                } catch (Exception ex) {
                    System.err.println(ex.getMessage());
                }
                progress++;
            }
        }
        // Runs after try-with-resources has closed the writer, so the file is complete; it also
        // runs after a stop, in which case run then deletes these rows.
        sgbd.execSQL(requeteLoadData);
        FileFct.deleteFile(cheminFichierTmp);
    }

    /**
     * Builds one literal insert per row from the constant start, the next counter value and each
     * field converted by convertSQLTxt; a failing row is printed and skipped without ending the
     * import.
     */
    private void importerAvecIndice() throws SQLException {
        while (rsSrc.next() && !stopDmd) {
            StringBuilder requeteInsert = new StringBuilder(debRequeteInsert).append(String.valueOf(++compteurIndice));
            for (int i = 1; i <= nbChampsImport; i++) {
                Object data = rsSrc.getObject(i); //pour distinguer un null d'une chaine vide
                //si colonne Email
                if (noChampImportEmail == i
                        && data != null) {
                    //on nettoie l'email, minuscule et sans espace
                    String email = ((String) data).toLowerCase().replace(" ", "");
                    requeteInsert.append(',').append(sgbd.convertSQLTxt(email));
                } else {
                    requeteInsert.append(',').append(sgbd.convertSQLTxt(data));
                }
            }
            requeteInsert.append(')');
            try {
                sgbd.execSQL(requeteInsert.toString());
                nbEnrImportes++;
            } catch (Exception ex) {
                System.err.println(ex.getMessage());
            }
            progress++;
        }
    }

    /**
     * Same as importerAvecIndice without a counter value: each field, preceded by a comma, follows
     * the constants of debRequeteInsert directly.
     */
    private void importerSansIndice() throws SQLException {
        while (rsSrc.next() && !stopDmd) {
            StringBuilder requeteInsert = new StringBuilder(debRequeteInsert);
            for (int i = 1; i <= nbChampsImport; i++) {
                Object data = rsSrc.getObject(i); //pour distinguer un null d'une chaine vide
                //si colonne Email
                if (noChampImportEmail == i
                        && data != null) {
                    //on nettoie l'email, minuscule et sans espace
                    String email = ((String) data).toLowerCase().replace(" ", "");
                    requeteInsert.append(',').append(sgbd.convertSQLTxt(email));
                } else {
                    requeteInsert.append(',').append(sgbd.convertSQLTxt(data));
                }
            }
            requeteInsert.append(')');
            try {
                sgbd.execSQL(requeteInsert.toString());
                nbEnrImportes++;
            } catch (Exception ex) {
                System.err.println(ex.getMessage());
            }
            progress++;
        }
    }

    private int getNbEnrImportes() {
        return nbEnrImportes;
    }

    private String formaterEmail(String email) {
        StringBuilder ret = new StringBuilder();
        int len = email.length();
        char carVal;
        for (char bcl = 0; bcl < len; bcl++) {
            carVal = email.charAt(bcl);
            if (carVal >= 0xC0 && carVal <= 0xFF) {
                ret.append(StringFct.mapAccent.get(carVal - 0xC0)); //pour les accents
            } else if (carVal > 31 && carVal < 127) { //seuls les caractères imprimables sont gardés, les chevrons deviennent des espaces
                if (carVal == '<' || carVal == '>') {
                    carVal = ' ';
                } else if (carVal >= 'A' && carVal <= 'Z') //majuscule
                {
                    // Adding 32 maps 'A' (65) to 'a' (97).
                    carVal += 32; //passage en minuscule
                }
                ret.append(carVal);
            }
        }
        return ret.toString().trim();
    }


}
