/*
 * Tests the Stockage_2 storage layer end to end on a fresh data directory. Each test opens a
 * store, lets TacheMajFormatTables build the schema on a thread, reopens the store and then works
 * through folders, campaigns, recipient tables, the red list, recipient filters and hard bounces.
 * The order matters: ParamsAppli.setForceDataDir must come before ouvre, and the store is closed
 * before the task runs and opened again after it. The second test runs the same structure checks
 * on each database type, and its server types need a local PostgreSQL or MySQL reachable through
 * ImportExportTest.sql.
 */
package Stockage;

import static org.junit.jupiter.api.Assertions.*;

import Appli.TacheMajFormatTables;

import Datas.Campagne;
import Datas.DatasTableSGBD;
import Datas.DetailStructureTable;
import Datas.HardBounce;
import Datas.Destinataire;
import Datas.Dossier;
import Datas.FiltreDestinataire;
import Datas.ListeRouge;
import Datas.ParamsAppli;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class StockageTest {

    /**
     * JUnit injects a new temporary directory for each test and deletes it afterwards, so every
     * test starts from an empty data directory.
     */
    @TempDir
    Path tmp;

    /**
     * Takes the first store that Stockages builds from the parameters file path; iterator().next()
     * throws NoSuchElementException if that file yields none.
     */
    public static Stockage_2 ouvre() {
        return new Stockages(ParamsAppli.getCheminFichierParamsSGBD()).iterator().next();
    }

    /** Base du dossier de données, son schéma créé par TacheMajFormatTables. */
    public static Stockage_2 nouvelleBase(Path dossierDonnees) throws Exception {
        // The forced directory must be set before ouvre, or the store would open the normal data
        // directory instead of dossierDonnees.
        ParamsAppli.setForceDataDir(dossierDonnees.toString());
        Stockage_2 stockage = ouvre();
        // The first store is only opened to be handed to the task and is closed before the task
        // starts; the caller gets a newly opened store and must close it.
        stockage.close();
        TacheMajFormatTables tache = new TacheMajFormatTables(stockage, false);
        tache.start();
        // join waits until the schema is written; without it the reopened store could read the
        // parameters before versionDatabase is set.
        tache.join();
        return ouvre();
    }

    @Test
    void nouveauDossierDeDonneesPuisDossierCampagneDestinatairesEtListeRouge() throws Exception {
        ParamsAppli.setForceDataDir(tmp.toString());
        Stockage_2 stockage = ouvre();
        assertNotNull(stockage.getSGBD());
        // An empty versionDatabase shows the base has no schema yet, before TacheMajFormatTables
        // has run.
        assertEquals("", stockage.paramsAppli.paramsGenerauxAppli.versionDatabase.get());
        stockage.close();
        TacheMajFormatTables tache = new TacheMajFormatTables(stockage, false);
        tache.start();
        tache.join();

        stockage = ouvre();
        assertEquals(ParamsAppli.getVersionEtBuildM4U(), stockage.paramsAppli.paramsGenerauxAppli.versionDatabase.get());
        // Relus, les paramètres gardent les droits de la licence, que la base ne garde pas.
        stockage.paramsAppli.authSendLocal.set(true);
        stockage.paramsAppli.refresh(stockage);
        assertTrue(stockage.paramsAppli.authSendLocal.get());
        SGBD sgbd = stockage.getSGBD();
        // LibelleStatus rows only exist once the task has filled the reference tables.
        assertTrue(sgbd.countSQL("LibelleStatus") > 0);

        Dossier dossier = Dossier.getNew(stockage);
        dossier.nom.set("Clients");
        // The folder is inserted before the campaign because the campaign and the red list below
        // use its idDossier.
        sgbd.insert(dossier);
        Campagne campagne = Campagne.getNew(stockage, dossier.idDossier.get());
        campagne.nomCampagne.set("Soldes");
        sgbd.insert(campagne);
        // Reading back through getMessage checks the stored row rather than the object still in
        // memory.
        Campagne lue = stockage.getMessage(campagne.getIdMessage());
        assertEquals("Soldes", lue.getNomMessage());
        lue.titre.set("Les soldes [Nom]");
        stockage.updateDatas(lue);
        assertEquals("Les soldes [Nom]", stockage.getMessage(campagne.getIdMessage()).titre.get());

        // Creates the campaign's recipients table; nomTable is only checked for existence after
        // this call.
        stockage.verificationCreationTDestinataires(lue);
        String nomTable = lue.getNomTableDestinataires(false);
        assertTrue(sgbd.isTableExist(nomTable));
        DatasTableSGBD destinataires = stockage.getDatasTableDestinataires(nomTable,
                lue.getRequeteSQLSelectDestinatairesFiltres(sgbd.getStructureTable(nomTable, false), false, null, true, false, null), false);
        for (String email : new String[]{"a@exemple.fr", "b@autre.fr"}) {
            Destinataire destinataire = Destinataire.getNew(destinataires);
            destinataire.getData("Email").set(email);
            destinataire.beforeUpdate();
            destinataires.insert(destinataire);
        }
        assertEquals(2, destinataires.getRecordCount());
        assertEquals("autre.fr", destinataires.getDatas(1).getData("Domaine").get());

        // The red list table is bound to this folder: its where clause keeps only the folder's
        // rows, newest Date first.
        DatasTableSGBD listeRouge = new DatasTableSGBD(new ListeRouge(sgbd, dossier.idDossier.get()), sgbd,
                String.format("[IdDossier]=%d order by [Date] DESC", dossier.idDossier.get()));
        ListeRouge adresse = ListeRouge.getNew(listeRouge);
        adresse.email.set("b@autre.fr");
        listeRouge.insert(adresse);
        assertEquals(1, listeRouge.getRecordCount());
        // The test never sets idDossier on the address, so ListeRouge.getNew takes it from the
        // table it was created for.
        assertEquals(dossier.idDossier.get(), adresse.idDossier.get());

        ResultSet rs = sgbd.ouvreQuery(lue.getRequeteSQLSelectDestinatairesFiltres(destinataires.getStructure(), false, null, true, true, null));
        rs.next();
        assertEquals(0, rs.getInt("InListeRouge"));
        rs.next();
        assertEquals(1, rs.getInt("InListeRouge"));
        sgbd.fermeQuery(rs);

        // The filter's index comes from the "Indice Filtre Dest" counter, so each filter gets a
        // new number.
        FiltreDestinataire filtre = new FiltreDestinataire(lue.getIdMessage(), stockage.incrementeChampCompteur("Indice Filtre Dest"), -1);
        filtre.champ.set("Email");
        filtre.operateur.set("like");
        filtre.valeur.set("exemple");
        sgbd.insert(filtre);
        assertEquals(1, sgbd.countSQLOld(lue.getRequeteSQLSelectDestinatairesFiltres(destinataires.getStructure(), false, null, false, false, null)));

        // Deleting the folder also removes its campaign, the campaign's recipients table and the
        // folder's red list rows, as the three checks that follow assert.
        stockage.supprimeDossierEtMessages(stockage.getDossier(dossier.idDossier.get()));
        assertNull(stockage.getMessage(campagne.getIdMessage()));
        assertFalse(sgbd.isTableExist(nomTable));
        assertEquals(0, sgbd.countSQL("ListeRouge"));
        stockage.close();
    }

    /**
     * Sur chaque type de base de l'application : colonnes créées ou ajoutées avec leur valeur par
     * défaut, champs renommé et supprimé dans la structure des destinataires, dernier import de la
     * liste rouge d'un dossier lu avec le filtre sans crochets de la fenêtre principale, et
     * auto-incrément rendu après une restauration. Access ne renomme ni ne supprime de colonne.
     */
    @Test
    void structureDestinatairesEtListeRougeDUnDossierSurChaqueBase() throws Exception {
        // The process id keeps the server database name different for each run, so the drop and
        // create do not touch another run's base.
        String base = "m4u_struct_" + ProcessHandle.current().pid();
        // Each row holds TypeSGBD, Serveur, Database and User. An empty Serveur marks an embedded
        // base stored under the data directory, and those types skip every server step below.
        for (String[] type : new String[][]{{"H2", "", "database/m4u", "sa"}, {"Derby", "", "database/m4u", ""}, {"Access", "", "database/m4u.accdb", ""},
                {"PostgreSQL", "127.0.0.1:5432", base, "postgres"}, {"MySQL", "127.0.0.1:3306", base, "root"}}) {
            String serveur = type[0].equals("MySQL") ? ImportExportTest.MARIADB : ImportExportTest.PG + "postgres";
            // The server base is dropped and created again so each run starts from an empty
            // database.
            if (!type[1].isEmpty())
                ImportExportTest.sql(serveur, "drop database if exists " + base, "create database " + base);
            Path dossierDonnees = Files.createDirectories(tmp.resolve(type[0]));
            Files.writeString(dossierDonnees.resolve("Stockages.properties"),
                    String.format("TypeSGBD=%s\nServeur=%s\nDatabase=%s\nUser=%s\nPassword=\n", (Object[]) type));
            Stockage_2 stockage = nouvelleBase(dossierDonnees);
            SGBD sgbd = stockage.getSGBD();
            assertEquals(ParamsAppli.getVersionEtBuildM4U(), stockage.paramsAppli.paramsGenerauxAppli.versionDatabase.get(), type[0]);
            if (!type[1].isEmpty())
                assertTrue(sgbd.getListeBaseDeDonnees().containsKey(base), type[0]);
            Dossier dossier = Dossier.getNew(stockage);
            sgbd.insert(dossier);
            Campagne campagne = Campagne.getNew(stockage, dossier.idDossier.get());
            sgbd.insert(campagne);
            stockage.verificationCreationTDestinataires(campagne);
            String table = campagne.getNomTableDestinataires(false);
            // Nom and Prenom are added to this structure, and the following
            // verificationCreationTDestinataires call turns them into columns of the table.
            int idStructure = stockage.getIdStructureTable(table);
            for (String nom : new String[]{"Nom", "Prenom"}) {
                DetailStructureTable champ = new DetailStructureTable(idStructure);
                champ.nomChamp.set(nom);
                sgbd.insert(champ);
            }
            stockage.verificationCreationTDestinataires(campagne);
            sgbd.execSQL("insert into [%s] ([Indice Auto],[Email],[Nom]) values (1,'a@exemple.fr','Dupré')", table);
            // CampSent is not in the insert, so the 0 read back is the column's default value.
            assertEquals(0, sgbd.getInt("select [CampSent] from [" + table + "]"), type[0]);
            if (!type[0].equals("Access")) {
                sgbd.execSQL("alter table [%s] drop column [CampRead]", table);

                // Ordering by Nom Champ puts Nom at index 1 and Prenom at index 2, which the
                // rename and the delete rely on.
                DatasTableSGBD structure = new DatasTableSGBD(new DetailStructureTable(), sgbd, "[Indice Structure Table]=" + idStructure + " order by [Nom Champ]");
                DetailStructureTable renomme = (DetailStructureTable) structure.getDatas(1);
                renomme.nomChamp.set("NomFamille");
                structure.update(renomme);
                // Passing the old and new names renames the column, so Dupré stays readable under
                // NomFamille.
                stockage.verificationCreationTDestinataires(campagne, "Nom", "NomFamille");
                structure.delete(structure.getDatas(2));
                stockage.verificationCreationTDestinataires(campagne);
                // CampRead comes last because it was added again after the drop, and Prenom is
                // gone after the structure row was deleted.
                assertEquals(java.util.List.of("Indice Auto", "Indice Import", "Email", "Domaine", "CampSent", "CampRec", "CampClic", "ComputerType", "NomFamille", "CampRead"),
                        sgbd.getStructureTable(table, false).getListeNomData(), type[0]);
                assertEquals(0, sgbd.getInt("select [CampRead] from [" + table + "]"), type[0]);
                assertEquals(1, sgbd.countSQLFiltre(table, "[NomFamille]='Dupré'"), type[0]);
            }

            for (int indiceImport : new int[]{0, 7}) {
                ListeRouge adresse = new ListeRouge();
                adresse.email.set(indiceImport + "@exemple.fr");
                adresse.idDossier.set(dossier.idDossier.get());
                adresse.indiceImport.set(indiceImport);
                sgbd.insert(adresse);
            }
            // Two rows with import indices 0 and 7 give 7, the highest index for the folder.
            assertEquals(7, stockage.getIndiceDernierImport("ListeRouge", "IdDossier=" + dossier.idDossier.get()), type[0]);

            // Table recréée sans auto-incrément, comme par la restauration d'une sauvegarde
            sgbd.supprimeTable("HardBounces");
            HardBounce restauree = new HardBounce();
            restauree.indice.setAutoInc(false).setCle(true).set(5);
            sgbd.creerTable(restauree, false);
            sgbd.insert(restauree);
            // The maintenance run is what the test relies on to make indice auto-increment again
            // on the recreated table. The next insert is then expected to get 6, one more than the
            // restored row's 5.
            stockage.majFormatTablesEtMaintenance(true);
            HardBounce nouvelle = new HardBounce();
            sgbd.insert(nouvelle);
            assertEquals(6, nouvelle.indice.get(), type[0]);
            assertEquals(2, sgbd.countSQL("HardBounces"), type[0]);
            stockage.close();
            // Only server bases are dropped, since the embedded ones live in the temporary
            // directory.
            if (!type[1].isEmpty())
                ImportExportTest.sql(serveur, "drop database " + base);
        }
    }
}
