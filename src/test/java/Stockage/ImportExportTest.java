/*
 * Integration tests for moving recipient data in and out of the application's storage. They import
 * CSV, XLS, XLSX, Access, PostgreSQL and MariaDB sources into one campaign's recipient table. They
 * also export a query to CSV, Excel and Access files and read them back. Tasks run through
 * IHM.FenetresTest.surEdt and may show message dialogs, so a thread started before each test keeps
 * closing them. The database parts need PostgreSQL and MariaDB servers on their default local
 * ports.
 */
package Stockage;

import static org.junit.jupiter.api.Assertions.*;

import Appli.TacheExport;
import Appli.TacheImport;

import Datas.Campagne;
import Datas.Data;
import Datas.Datas_2;
import Datas.DetailFormatImport;
import Datas.Dossier;
import Datas.EnteteFormatImport;
import Datas.EnumTypeImport;
import Datas.ParamsAppli;

import Stockage.SGBD.TypeSGBD;

import java.awt.Window;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Types;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ImportExportTest {

    /**
     * Base JDBC URLs; callers append a database name, or nothing to reach the server itself, as
     * when creating or dropping a database.
     */
    public static final String PG = "jdbc:postgresql://127.0.0.1:5432/", MARIADB = "jdbc:mariadb://127.0.0.1:3306/";

    @TempDir
    Path tmp;
    /**
     * Started in demarre and interrupted in arrete, once per test.
     */
    private Thread valideMessages;

    /** Ferme les messages que montrent les tâches à la fin. */
    @BeforeEach
    void demarre() {
        // Every 100 ms this posts a scan to the Swing event thread and disposes each showing
        // JDialog whose first content component is a JOptionPane, so message boxes never block a
        // task.
        valideMessages = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                SwingUtilities.invokeLater(() -> {
                    for (Window fenetre : Window.getWindows())
                        if (fenetre instanceof JDialog && fenetre.isShowing() && ((JDialog) fenetre).getContentPane().getComponentCount() > 0
                                && ((JDialog) fenetre).getContentPane().getComponent(0) instanceof javax.swing.JOptionPane)
                            fenetre.dispose();
                });
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
        });
        // As a daemon it never keeps the JVM alive.
        valideMessages.setDaemon(true);
        valideMessages.start();
    }

    @AfterEach
    void arrete() {
        // The sleep catches the interrupt and returns; an interrupt arriving outside the sleep
        // ends the loop at its test.
        valideMessages.interrupt();
    }

    /** Une campagne dans un dossier, avec sa table de destinataires, devenue la campagne en cours. */
    public static Campagne campagne(Stockage_2 stockage) throws Exception {
        // The folder row is stored first and its id passed to Campagne.getNew, so the campaign
        // refers to a stored folder.
        Dossier dossier = Dossier.getNew(stockage);
        stockage.getSGBD().insert(dossier);
        Campagne campagne = Campagne.getNew(stockage, dossier.idDossier.get());
        stockage.getSGBD().insert(campagne);
        // Static application state: the campaign becomes the current one for code reading
        // ParamsAppli.messageEnCours, and it stays set after the test.
        ParamsAppli.messageEnCours = campagne;
        // Makes sure the recipient table exists before callers read its structure.
        stockage.verificationCreationTDestinataires(campagne);
        return campagne;
    }

    public static void sql(String url, String... requetes) throws Exception {
        // PostgreSQL URLs log in as postgres and every other URL as root, both with an empty
        // password; statements run in order on one connection, and the first failure stops the
        // rest.
        try (Connection connexion = DriverManager.getConnection(url, url.startsWith(PG) ? "postgres" : "root", "");
             Statement statement = connexion.createStatement()) {
            for (String requete : requetes)
                statement.execute(requete);
        }
    }

    private void classeur(Workbook classeur, String chemin) throws Exception {
        // The same code fills an XLS or XLSX workbook through the common Workbook interface: a
        // Contacts sheet with a mail header and one address beneath it.
        Sheet feuille = classeur.createSheet("Contacts");
        feuille.createRow(0).createCell(0).setCellValue("mail");
        feuille.createRow(1).createCell(0).setCellValue("Excel@Exemple.fr");
        try (FileOutputStream out = new FileOutputStream(chemin)) {
            classeur.write(out);
        }
    }

    /** Importe la colonne mail de la table dans l'Email des destinataires, et chacun des autres champs dans le champ de même nom. */
    private int importe(Stockage_2 stockage, Datas_2 destinataires, TypeSGBD type, String serveur, String base, String table, String user, String... autresChamps) throws Exception {
        EnteteFormatImport entete = new EnteteFormatImport();
        // Each call takes the next value of the Indice Import counter as the format id, which its
        // detail rows repeat.
        entete.idImport.set(stockage.incrementeChampCompteur("Indice Import"));
        entete.typeDeBase.set(type.name());
        entete.serveur.set(serveur);
        entete.cheminBaseDeDonnee.set(base);
        entete.nomTable.set(table);
        entete.nomUtilisateur.set(user);
        stockage.getSGBD().insert(entete);
        // Starting at -1 adds the mail to Email mapping first; with autresChamps {"nom"} two
        // details are written, mail to Email then nom to nom, each declared VARCHAR of 255.
        for (int i = -1; i < autresChamps.length; i++) {
            DetailFormatImport detail = new DetailFormatImport();
            detail.idImport.set(entete.idImport.get());
            detail.nomChampImport.set(i < 0 ? "mail" : autresChamps[i]);
            detail.nomChampDestinataire.set(i < 0 ? "Email" : autresChamps[i]);
            detail.type.set(Types.VARCHAR);
            detail.taille.set(255);
            stockage.getSGBD().insert(detail);
        }
        // The import runs on the event thread through surEdt; its result must be true, and the
        // type name labels any failure.
        assertTrue(IHM.FenetresTest.surEdt(() -> TacheImport.importer(null, EnumTypeImport.ImportDestinataires, entete.idImport.get(), "Import", destinataires, stockage)), type.name());
        // The count covers the whole recipient table, so successive calls return running totals.
        return stockage.getSGBD().countSQL(destinataires.getNom());
    }

    @Test
    void importDeChaqueTypeDeSourceVersLesDestinataires() throws Exception {
        Stockage_2 stockage = StockageTest.nouvelleBase(tmp);
        Campagne campagne = campagne(stockage);
        Datas_2 destinataires = stockage.getSGBD().getStructureTable(campagne.getNomTableDestinataires(false), false);

        // Martin has no address, and the expected count of 1 shows that row is skipped.
        Files.writeString(tmp.resolve("contacts.csv"), "nom;mail\nDupont;Jean.Dupont@Exemple.FR\nMartin;\n");
        assertEquals(1, importe(stockage, destinataires, TypeSGBD.CSV, "", tmp.resolve("contacts.csv").toString(), "contacts", ""));
        assertEquals("jean.dupont@exemple.fr", stockage.getSGBD().getStructureTable(destinataires.getNom(), false) != null
                ? new Datas.DatasTableSGBD(destinataires.getNom(), stockage.getSGBD()).getDatas(0).getData("Email").get() : null);
        classeur(new HSSFWorkbook(), tmp.resolve("contacts.xls").toString());
        // Totals rise by one per source because every import fills the same table: CSV 1, XLS 2,
        // XLSX 3, Access 4, PostgreSQL 5, MariaDB 6.
        assertEquals(2, importe(stockage, destinataires, TypeSGBD.Excel, "", tmp.resolve("contacts.xls").toString(), "Contacts", ""));
        classeur(new XSSFWorkbook(), tmp.resolve("contacts.xlsx").toString());
        assertEquals(3, importe(stockage, destinataires, TypeSGBD.Excel, "", tmp.resolve("contacts.xlsx").toString(), "Contacts", ""));

        String access = tmp.resolve("contacts.accdb").toString();
        // An Access file is created with a Contacts table holding one mail value, and closed
        // before the import reads it.
        SGBD sgbdAccess = new SGBDMSAccess(access, null, null, true, false);
        Datas_2 contacts = new Datas_2("Contacts");
        new Data<>(contacts, "mail", 100, "access@exemple.fr");
        sgbdAccess.creerTable(contacts, false);
        sgbdAccess.insert(contacts);
        sgbdAccess.close();
        assertEquals(4, importe(stockage, destinataires, TypeSGBD.Access, "", access, "Contacts", ""));

        // Each server table is dropped and rebuilt so leftovers from an earlier run cannot change
        // the totals.
        sql(PG + "test", "drop table if exists contacts_m4u", "create table contacts_m4u (mail varchar(100))", "insert into contacts_m4u values ('pg@exemple.fr')");
        assertEquals(5, importe(stockage, destinataires, TypeSGBD.PostgreSQL, "127.0.0.1:5432", "test", "contacts_m4u", "postgres"));
        sql(MARIADB + "test", "drop table if exists contacts_m4u", "create table contacts_m4u (mail varchar(100))", "insert into contacts_m4u values ('maria@exemple.fr')");
        assertEquals(6, importe(stockage, destinataires, TypeSGBD.MySQL, "127.0.0.1:3306", "test", "contacts_m4u", "root"));
        stockage.close();

        // Vers une base MySQL de l'application (LOAD DATA) : un champ nul reste nul, une tabulation et un retour à la ligne restent dans leur champ.
        String baseMySQL = "m4u_import_" + ProcessHandle.current().pid();
        sql(MARIADB, "drop database if exists " + baseMySQL, "create database " + baseMySQL);
        Path dossierMySQL = Files.createDirectories(tmp.resolve("mysql"));
        // Written before nouvelleBase so that the storage it opens is MySQL on the local server,
        // using the new database.
        Files.writeString(dossierMySQL.resolve("Stockages.properties"), "TypeSGBD=MySQL\nServeur=127.0.0.1:3306\nDatabase=" + baseMySQL + "\nUser=root\nPassword=\n");
        stockage = StockageTest.nouvelleBase(dossierMySQL);
        campagne = campagne(stockage);
        destinataires = stockage.getSGBD().getStructureTable(campagne.getNomTableDestinataires(false), false);
        // Row a leaves nom null and row b puts a tab and a newline inside nom, the two cases the
        // filters below check.
        sql(MARIADB + "test", "drop table if exists contacts_m4u", "create table contacts_m4u (mail varchar(100), nom varchar(100))",
                "insert into contacts_m4u values ('a@exemple.fr', null), ('b@exemple.fr', 'Du\tpont\nJr')");
        // nom is passed as an extra field and lands in the recipient field of the same name.
        assertEquals(2, importe(stockage, destinataires, TypeSGBD.MySQL, "127.0.0.1:3306", "test", "contacts_m4u", "root", "nom"));
        assertEquals(1, stockage.getSGBD().countSQLFiltre(destinataires.getNom(), "[nom] is null"));
        // convertSQLTxt turns the raw string into a literal for the application database, so the
        // filter compares the exact stored characters.
        assertEquals(1, stockage.getSGBD().countSQLFiltre(destinataires.getNom(), "[nom]=" + stockage.getSGBD().convertSQLTxt("Du\tpont\nJr")));
        stockage.close();
        sql(MARIADB, "drop database " + baseMySQL);
    }

    @Test
    void exportVersCSVExcelEtAccess() throws Exception {
        Stockage_2 stockage = StockageTest.nouvelleBase(tmp);
        // The second address holds a semicolon and double quotes, characters a CSV writer has to
        // escape, so its round trip tests quoting.
        for (String email : new String[]{"a@exemple.fr", "b;\"c\"@exemple.fr"})
            stockage.getSGBD().execSQL("insert into [ExcludedDomains] ([Domain],[Date],[Indice Message],[Indice Import]) values (%s,%s,0,0)",
                    stockage.getSGBD().convertSQLTxt(email), stockage.getSGBD().convertSQLTxt(new java.util.Date()));
        // Un texte long (CLOB) s'écrit comme son texte.
        String requete = "select [Date],[Domain],cast([Domain] as CLOB) as [Texte] from [ExcludedDomains]";
        for (String fichier : new String[]{"export.csv", "export.xlsx", "export.xls"}) {
            TypeSGBD type = fichier.endsWith("csv") ? TypeSGBD.CSV : TypeSGBD.Excel;
            String chemin = tmp.resolve(fichier).toString();
            // Written with the wo argument, closed, then reopened below with ro to read the result
            // back.
            SGBD destination = SGBD.getNew(type, null, chemin, null, null, new Datas.Encodage("utf-8"), true, false, "wo", false);
            // surEdt expects a returned value, hence the null.
            IHM.FenetresTest.surEdt(() -> { TacheExport.export(null, "Export", stockage.getSGBD(), requete, destination, "export"); return null; });
            destination.close();
            SGBD relu = SGBD.getNew(type, null, chemin, null, null, new Datas.Encodage("utf-8"), false, false, "ro", false);
            assertEquals(2, relu.countSQL("export"), fichier);
            // Texte equal to Domain on the quoted address shows the CLOB was written as its text
            // and the special characters survived.
            assertEquals(1, relu.countSQLFiltre("export", "[Domain]='b;\"c\"@exemple.fr' and [Texte]=[Domain]"), fichier);
            // Read back, the CLOB column has a maximum length of 4000.
            assertEquals(4000, relu.getStructureTable("export", false).getData("Texte").getMaxLength(), fichier);
            relu.close();
        }
        String access = tmp.resolve("export.accdb").toString();
        SGBD destination = new SGBDMSAccess(access, null, null, true, false);
        // The Access destination stays open so the empty-result steps below use the same export
        // table.
        IHM.FenetresTest.surEdt(() -> { TacheExport.export(null, "Export", stockage.getSGBD(), requete, destination, "export"); return null; });
        assertEquals(2, destination.countSQL("export"));
        // Rien à écrire : le lot vide n'est pas exécuté.
        java.sql.ResultSet vide = stockage.getSGBD().ouvreQuery(requete + " where 1=0");
        // A where 1=0 query yields no rows, so exportOpen, exportFlush and exportClose run in that
        // order on an empty result and must finish without error.
        destination.exportOpen(destination.getStructureTable("export", false), vide);
        destination.exportFlush();
        destination.exportClose(vide);
        destination.close();
        stockage.close();
    }
}
