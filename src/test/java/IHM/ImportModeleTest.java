/*
 * Checks that an import setup can be saved as a model and used again. The first test writes a
 * three-row CSV file, maps its mail column to Email through DlgImportChamp, adds a filter
 * excluding Martin, saves the setup with DlgSauveModeleImport, picks it again in
 * DlgOuvrirModeleImport, copies it and runs TacheImport. The second test creates an empty MariaDB
 * database and checks that loading a model aimed at it from DlgImport raises nothing. Each dialog
 * is opened through FenetresTest.surEdt after a FenetresTest.ferme timer is armed to act on it,
 * and the import id links the header, the field mapping and the filter rows.
 */
package IHM;

import static org.junit.jupiter.api.Assertions.*;

import Appli.TacheImport;

import Datas.Campagne;
import Datas.Data;
import Datas.Datas_2;
import Datas.DetailFormatImport;
import Datas.EnteteFormatImport;
import Datas.EnumTypeImport;
import Datas.FiltreImport;
import Datas.ParamsAppli;

import Stockage.SGBD;
import Stockage.ImportExportTest;
import Stockage.StockageTest;
import Stockage.Stockage_2;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportModeleTest {

    @TempDir
    Path tmp;

    @Test
    void filtreEtModeleDImportEnregistresPuisRepris() throws Exception {
        Stockage_2 stockage = StockageTest.nouvelleBase(tmp);
        SGBD sgbd = stockage.getSGBD();
        Campagne campagne = ImportExportTest.campagne(stockage);
        Files.writeString(tmp.resolve("clients.csv"), "nom;mail\nDupont;dupont@exemple.fr\nMartin;martin@exemple.fr\nDurand;durand@exemple.fr\n");

        EnteteFormatImport entete = new EnteteFormatImport();
        // New id from the base counter; the mapping and the filter rows are filtered on it.
        entete.idImport.set(stockage.incrementeChampCompteur("Indice Import"));
        entete.typeDeBase.set("CSV");
        entete.cheminBaseDeDonnee.set(tmp.resolve("clients.csv").toString());
        entete.nomTable.set("clients");
        sgbd.insert(entete);
        // Le champ source "mail" est affecté par le dialogue au champ Email, qu'il propose d'emblée.
        Datas_2 nonAffectes = sgbd.getStructureTable(campagne.getNomTableDestinataires(false), false);
        FenetresTest.ferme(DlgImportChamp.class, dialogue -> ((DlgImportChamp) dialogue).closeDialog(true));
        // The last argument is a separate copy of the same structure.
        assertTrue(FenetresTest.surEdt(() -> new DlgImportChamp(null, new Data<>("mail", ""), nonAffectes, sgbd, entete.idImport.get(), nonAffectes.getDatasStructureCopy()).execute()));
        assertNull(nonAffectes.getData("Email"));
        assertEquals("Email", sgbd.getDatasSGBD(DetailFormatImport.class, "[Indice Import]=" + entete.idImport.get()).nomChampDestinataire.get());
        // Static current import id, set before the filter is created; it stays set for later tests
        // in the same JVM.
        ParamsAppli.indiceImportEnCours = entete.idImport.get();
        FiltreImport filtre = FiltreImport.getNew(new Datas.DatasTableSGBD(new FiltreImport(), sgbd, "[Indice Import]=" + entete.idImport.get()));
        filtre.champ.set("nom");
        // Keeping rows whose nom differs from Martin leaves Dupont and Durand: three rows minus
        // one gives the two expected.
        filtre.operateur.set("<>");
        filtre.valeur.set("Martin");
        sgbd.insert(filtre);

        JFrame cadre = new JFrame();
        cadre.pack();
        FenetresTest.ferme(DlgEditDatasIhmAuto.class, dialogue -> {
            // The first showing text field of the save dialog receives the model name.
            FenetresTest.cherche(dialogue, JTextField.class).setText("Clients CSV");
            ((DlgEditDatasIhmAuto) dialogue).closeDialog(true);
        });
        assertTrue(FenetresTest.surEdt(() -> new DlgSauveModeleImport(cadre, stockage, entete.idImport.get()).execute()));
        // Le modèle est choisi dans sa liste, comme par le bouton Selectionner.
        FenetresTest.ferme(DlgOuvrirModeleImport.class, dialogue -> {
            FenetresTest.cherche(dialogue, DataGrid.class).setRowSelectionInterval(0, 0);
            FenetresTest.appuie(dialogue, Langues.Trd.getString("Selectionner"));
        });
        DlgOuvrirModeleImport ouverture = new DlgOuvrirModeleImport(cadre, stockage, EnumTypeImport.ImportDestinataires, nonAffectes, "Import");
        assertTrue(FenetresTest.surEdt(() -> ouverture.execute()));
        EnteteFormatImport modele = ouverture.getEntFormatImportSelectionne();
        assertEquals("Clients CSV", modele.nomModele.get());
        // The selected model is copied and the import runs on the copy's id, not on the model
        // itself.
        EnteteFormatImport reprise = stockage.copierFormatImport(modele, false, null);

        // French is set so the result message matches the expected text.
        ParamsAppli.initLangue("fr");
        Object[] message = new Object[1];
        // Captures the message of the result pane and closes it.
        FenetresTest.ferme(javax.swing.JOptionPane.class, dialogue -> message[0] = FenetresTest.cherche(dialogue, javax.swing.JOptionPane.class).getMessage());
        assertTrue(FenetresTest.surEdt(() -> TacheImport.importer(null, EnumTypeImport.ImportDestinataires, reprise.idImport.get(), "Import",
                sgbd.getStructureTable(campagne.getNomTableDestinataires(false), false), stockage)));
        assertEquals("2 enregistrement(s) importé(s)", message[0]);
        assertEquals(2, sgbd.countSQL(campagne.getNomTableDestinataires(false)));
        // The filter was applied: the Martin address is absent.
        assertEquals(0, sgbd.countSQLFiltre(campagne.getNomTableDestinataires(false), "[Email]='martin@exemple.fr'"));
        stockage.close();
    }

    @Test
    void modeleDUneBaseSansTable() throws Exception {
        // The process id keeps the database name apart from other runs on the same server; any
        // leftover is dropped first.
        String base = "m4u_vide_" + ProcessHandle.current().pid();
        ImportExportTest.sql(ImportExportTest.MARIADB, "drop database if exists " + base, "create database " + base);
        Stockage_2 stockage = StockageTest.nouvelleBase(tmp);
        SGBD sgbd = stockage.getSGBD();
        Campagne campagne = ImportExportTest.campagne(stockage);
        EnteteFormatImport modele = new EnteteFormatImport();
        modele.idImport.set(stockage.incrementeChampCompteur("Indice Import"));
        modele.typeDeBase.set("MySQL");
        modele.serveur.set("127.0.0.1:3306");
        modele.cheminBaseDeDonnee.set(base);
        modele.nomUtilisateur.set("root");
        modele.nomTable.set("contacts");
        modele.nomModele.set("Base vide");
        // Marked as a model, and expected as the first row of the model list.
        modele.modele.set(true);
        sgbd.insert(modele);

        // Sans table à choisir, les champs et la grille de l'onglet Table sont vidés sans erreur.
        Throwable[] erreur = new Throwable[1];
        // Nested timers: once DlgImport shows, a second ferme is armed for the model list before
        // the load button is pressed, since that press opens the list modally.
        FenetresTest.ferme(DlgImport.class, dialogue -> {
            FenetresTest.ferme(DlgOuvrirModeleImport.class, choix -> {
                FenetresTest.cherche(choix, DataGrid.class).setRowSelectionInterval(0, 0);
                FenetresTest.appuie(choix, Langues.Trd.getString("Selectionner"));
            });
            // Errors are kept in erreur because an exception thrown inside the timer would not
            // reach the test.
            try {
                FenetresTest.appuie(dialogue, Langues.Trd.getString("Charger un modèle"));
            } catch (Throwable ex) {
                erreur[0] = ex;
            }
        });
        // ferme only hides DlgImport without confirming, and importTable is expected to return
        // false.
        assertFalse(FenetresTest.surEdt(() -> DlgImport.importTable(null, stockage, campagne, sgbd.getStructureTable(campagne.getNomTableDestinataires(false), false), EnumTypeImport.ImportDestinataires)));
        assertNull(erreur[0]);
        stockage.close();
        // The database is dropped only after the base has been closed.
        ImportExportTest.sql(ImportExportTest.MARIADB, "drop database " + base);
    }
}
