/*
 * Starts the whole desktop program once through MainClientDesktop.main on an empty temporary data
 * folder, and runs every test against that single main window and its Stockage_2. lance waits for
 * the folder-and-campaign chooser, hides it, and starts a Yes-answering timer kept for all tests;
 * ferme closes the program at the end. The tests share the base and static state, so each adds its
 * own folders, campaigns and rows. Dialogs are driven with the FenetresTest helpers and opened on
 * the Swing thread through surEdt. attend waits for windows the program opens on its own, and
 * collecteTextes flattens a JasperReports page to text.
 */
package IHM;

import static org.junit.jupiter.api.Assertions.*;

import Appli.MainClientDesktop;
import Appli.TacheBackupSGBD;
import Appli.TacheRestaureSGBD;
import Appli.TacheSuppressionEmails;
import Appli.TacheVerificationDestinataires;

import Datas.Campagne;
import Datas.Dossier;
import Datas.ParamsAppli;
import Datas.Routage;

import Stockage.SGBD;
import Stockage.StockageTest;
import Stockage.Stockage_2;

import java.awt.Window;
import java.nio.file.Path;
import java.util.Date;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Le programme lancé comme le fait sa commande de démarrage, sur un dossier de données neuf. */
class ProgrammeTest {

    /**
     * Static because lance and ferme are static and the running program keeps this data folder for
     * all tests.
     */
    @TempDir
    static Path donnees;
    static FPrincipale fenetre;
    static Timer repondeur;

    /**
     * Polls every 100 ms up to 300 times, about 30 s, and fails with the class name if no such
     * window shows.
     */
    static <T extends Window> T attend(Class<T> classe) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows())
                if (classe.isInstance(w) && w.isShowing())
                    return classe.cast(w);
            Thread.sleep(100);
        }
        throw new AssertionError(classe.getName());
    }

    @BeforeAll
    static void lance() throws Exception {
        // The -d option points the program at the temporary data folder.
        MainClientDesktop.main(new String[]{"-d=" + donnees, "-debugGlassfishLocal"});
        // The chooser opens by itself at startup and must contain its tree.
        DlgSelectDossierCampagne selection = attend(DlgSelectDossierCampagne.class);
        assertNotNull(FenetresTest.cherche(selection, javax.swing.JTree.class));
        fenetre = MainClientDesktop.fPrincipale;
        assertTrue(fenetre.isShowing());
        // Hidden on the Swing thread, leaving the main window for the tests.
        SwingUtilities.invokeAndWait(() -> selection.setVisible(false));
        // Runs until ferme, answering confirmations for every test.
        repondeur = FenetresTest.repondOui();
        // L'adresse de l'option reste après la lecture de distrib.ini ; refusée, le programme est en démonstration.
        assertEquals("https://localhost:8181", ParamsAppli.urlServeurRestLicenceM4U);
        assertTrue(fenetre.getStockage().paramsAppli.isVersionDemo());
    }

    @AfterAll
    static void ferme() throws Exception {
        repondeur.stop();
        SwingUtilities.invokeAndWait(() -> {
            // Both calls run on the Swing thread, the application closed before its window is
            // disposed.
            fenetre.fermerAppli();
            fenetre.dispose();
        });
    }

    /**
     * Adds a folder and a campaign, creates the campaign's recipient table, then inserts one
     * recipient with Indice Auto 1; names repeat across tests, but each call adds a new folder.
     */
    private static Campagne nouvelleCampagne(Stockage_2 stockage) throws Exception {
        Dossier dossier = Dossier.getNew(stockage);
        dossier.nom.set("Prospects");
        stockage.getSGBD().insert(dossier);
        Campagne campagne = Campagne.getNew(stockage, dossier.idDossier.get());
        campagne.nomCampagne.set("Rentrée");
        stockage.getSGBD().insert(campagne);
        stockage.verificationCreationTDestinataires(campagne);
        // %s receives the recipient table name, which depends on the campaign.
        stockage.getSGBD().execSQL("insert into [%s] ([Indice Auto],[Indice Import],[Email],[Domaine],[CampSent],[CampRec],[CampRead],[CampClic],[ComputerType])"
                + " values (1,0,'jean@exemple.fr','exemple.fr',0,0,0,0,0)", campagne.getNomTableDestinataires(false));
        return campagne;
    }

    @Test
    void parametresEnregistresEtRelusAuLancementSuivant() throws Exception {
        // Only the field holding localhost is changed, the SMTP server value in a new base, before
        // confirming.
        FenetresTest.ferme(DlgEditDatasIhmAuto.class, dialogue -> {
            for (java.awt.Component champ : dialogue.getContentPane().getComponents())
                if (champ instanceof JTextField && "localhost".equals(((JTextField) champ).getText()))
                    ((JTextField) champ).setText("smtp.exemple.fr");
            ((DlgEditDatasIhmAuto) dialogue).closeDialog(true);
        });
        DlgParamsAppli parametres = new DlgParamsAppli(fenetre);
        assertTrue(FenetresTest.surEdt(() -> parametres.editDatas()));
        assertTrue(parametres.isSmtpModifie());
        // A second Stockage_2 opened by StockageTest.ouvre reads the new value, so it was saved to
        // the base and not only held in memory.
        Stockage_2 relu = StockageTest.ouvre();
        assertEquals("smtp.exemple.fr", relu.paramsAppli.getSmtp());
        relu.close();
    }

    @Test
    void comptesEmailMontresPuisUnSupprime() throws Exception {
        Stockage_2 stockage = fenetre.getStockage();
        for (String email : new String[]{"ventes@exemple.fr", "info@exemple.fr"}) {
            Datas.CompteEmailM4U compte = new Datas.CompteEmailM4U();
            compte.email.set(email);
            stockage.getSGBD().insert(compte);
        }
        Object[] vus = new Object[2];
        FenetresTest.ferme(DlgComptesEmailsM4U.class, dialogue -> {
            DataGrid grille = FenetresTest.cherche(dialogue, DataGrid.class);
            vus[0] = grille.getColumnCount();
            // Selects rows from the top until the selected EmailM4U is the first account; if it
            // were absent, setRowSelectionInterval would go out of range and throw.
            for (int ligne = 0; vus[1] == null || !vus[1].equals("ventes@exemple.fr"); ligne++) {
                grille.setRowSelectionInterval(ligne, ligne);
                vus[1] = grille.getSelectedData("EmailM4U").get();
            }
            // The deletion confirmation is answered by repondeur.
            FenetresTest.appuie(dialogue, "Suppression");
        });
        FenetresTest.surEdt(() -> { new DlgComptesEmailsM4U(fenetre, stockage).execute(); return null; });
        // Three columns shown, and the row found before deletion.
        assertArrayEquals(new Object[]{3, "ventes@exemple.fr"}, vus);
        assertEquals(0, stockage.getSGBD().countSQLFiltre("EmailAccounts", "[EmailM4U]='ventes@exemple.fr'"));
        assertEquals(1, stockage.getSGBD().countSQLFiltre("EmailAccounts", "[EmailM4U]='info@exemple.fr'"));
    }

    @Test
    void copieDUneCampagneAvecEtSansSesDestinataires() throws Exception {
        Stockage_2 stockage = fenetre.getStockage();
        Campagne source = nouvelleCampagne(stockage);
        source.isMsgHtml.set(true);
        source.isMsgTxt.set(true);
        stockage.updateDatas(source);
        // Creates the directory of the text message path before both message files are written.
        Lib.FileFct.createDir(Lib.FileFct.extractDir(source.getCheminMsgTxt()));
        java.nio.file.Files.writeString(Path.of(source.getCheminMsgHtml()), "<html><body>Bonjour</body></html>");
        java.nio.file.Files.writeString(Path.of(source.getCheminMsgTxt()), "Bonjour en texte");
        // Copies the same source twice, with and without recipients; the copy's recipient table
        // exists only in the first case, while both message files are copied each time.
        for (boolean avecDestinataires : new boolean[]{true, false}) {
            // Re-armed on each pass, since a ferme timer stops after handling one dialog.
            FenetresTest.ferme(DlgEditDatasIhmAuto.class, dialogue -> ((DlgEditDatasIhmAuto) dialogue).closeDialog(true));
            DlgCopierCampagne copie = new DlgCopierCampagne(fenetre, stockage, source, false, null);
            // Set before execute so the dialog starts with the chosen value.
            copie.copierDestinataires.set(avecDestinataires);
            assertTrue(FenetresTest.surEdt(() -> copie.execute()));
            Campagne nouvelle = stockage.getMessage(copie.getNewIdMessage());
            // startsWith because the copy's name only begins with the source name.
            assertTrue(nouvelle.getNomMessage().startsWith("Rentrée"));
            assertEquals(avecDestinataires, stockage.getSGBD().isTableExist(nouvelle.getNomTableDestinataires(false)));
            assertEquals("Bonjour en texte", java.nio.file.Files.readString(Path.of(nouvelle.getCheminMsgTxt())));
            assertTrue(java.nio.file.Files.readString(Path.of(nouvelle.getCheminMsgHtml())).contains("Bonjour"));
        }
    }

    @Test
    void verificationPuisSuppressionDesAdressesInvalidesDeCePosteSeulement() throws Exception {
        Stockage_2 stockage = fenetre.getStockage();
        SGBD sgbd = stockage.getSGBD();
        Campagne campagne = nouvelleCampagne(stockage);
        String table = campagne.getNomTableDestinataires(false);
        // Second recipient, Indice Auto 2, whose address has no @ and whose domain is empty.
        sgbd.execSQL("insert into [%s] ([Indice Auto],[Indice Import],[Email],[Domaine],[CampSent],[CampRec],[CampRead],[CampClic],[ComputerType])"
                + " values (2,0,'pas-une-adresse','',0,0,0,0,0)", table);
        // The check returns 1: only the row just added is invalid.
        assertEquals(1, (int) FenetresTest.surEdt(() -> TacheVerificationDestinataires.verificationDestinataires(fenetre, sgbd.getStructureTable(table, false),
                campagne, stockage, false, null, null)));
        // Jean, invalide pour un autre poste, n'est pas supprimé par celui-ci, qui supprime ses invalides et ses doublons.
        int autrePoste = stockage.paramsAppli.idPoste.get() + 1;
        // The SQL text for true and false depends on the database, so the base supplies it.
        String vrai = sgbd.getStrValeurTrue(), faux = sgbd.getStrValeurFalse();
        // Problem row marking the first recipient invalid for the other workstation only.
        sgbd.execSQL("insert into [DestinatairesProb] ([IndicePoste],[IdEmail],[Email],[Doublon],[Incomplet],[Invalide],[RedList],[HardBounce])"
                + " values (%d,1,'jean@exemple.fr',%s,%s,%s,%s,%s)", autrePoste, faux, faux, vrai, faux, faux);
        assertTrue(FenetresTest.surEdt(() -> TacheSuppressionEmails.suppressionEmails(fenetre, campagne, stockage, false, true, true, false)));
        // The first recipient stays, the invalid row 2 is gone, and the other workstation's
        // problem row is left in place.
        assertEquals(1, sgbd.countSQLFiltre(table, "[Email]='jean@exemple.fr'"));
        assertEquals(0, sgbd.countSQLFiltre(table, "[Indice Auto]=2"));
        assertEquals(1, sgbd.countSQLFiltre("DestinatairesProb", "[IndicePoste]=" + autrePoste));
    }

    /** Le chemin donné sans extension désigne le fichier de son format : existant, il est remplacé après confirmation. */
    @Test
    void exportVersUnFichierAccessQuiExisteDeja() throws Exception {
        // Path without extension; an .mdb file with plain text is written first so the export
        // meets an existing file, which repondeur agrees to replace.
        String chemin = donnees.resolve("domaines").toString();
        java.nio.file.Files.writeString(Path.of(chemin + ".mdb"), "ancien");
        FenetresTest.ferme(DlgExport.class, dialogue -> {
            // Access is chosen in the format list and the extensionless path typed before
            // confirming.
            FenetresTest.cherche(dialogue, javax.swing.JComboBox.class).setSelectedItem("Access");
            FenetresTest.cherche(dialogue, JTextField.class).setText(chemin);
            ((DlgExport) dialogue).closeDialog(true);
        });
        FenetresTest.surEdt(() -> { DlgExport.exportDomainesExclus(fenetre, fenetre.getStockage()); return null; });
        // Reopened as an Access base: the text file was replaced by a database holding the
        // translated table name.
        SGBD relu = new Stockage.SGBDMSAccess(chemin + ".mdb", null, null, false, false);
        assertTrue(relu.isTableExist(Langues.Trd.getString("Domaine Exclus")));
        relu.close();
    }

    /** Seule en cours et non choisie, la campagne est abandonnée ; sans campagne ouverte, la liste rouge du dossier ne s'édite pas. */
    @Test
    void abandonDeLaSeuleCampagneEnCours() throws Exception {
        Stockage_2 stockage = fenetre.getStockage();
        // All follow-up rows are cleared so the routage inserted next is the only sending in
        // progress.
        stockage.getSGBD().execSQL("delete from [Ent_Suivis]");
        Routage routage = new Routage(stockage.paramsAppli, nouvelleCampagne(stockage), false, 1, stockage, new Date());
        stockage.getSGBD().insert(routage);
        FenetresTest.surEdt(() -> {
            // Index 2 is selected and the display refreshed before Abandon is pressed.
            FenetresTest.cherche(fenetre, TabPaneAppli.class).setSelectedIndex(2);
            fenetre.majAffCampagneEnCours();
            FenetresTest.appuie(fenetre, Langues.Trd.getString("Abandon"));
            // L'onglet des messages revient, pour que la file d'envoi ne soit plus relue.
            FenetresTest.cherche(fenetre, TabPaneAppli.class).setSelectedIndex(0);
            return null;
        });
        // Abandon leaves one request whose Param1 is the campaign id and whose Param2 is 8.
        assertEquals(1, stockage.getSGBD().countSQLFiltre("DmdInterProcess", "[Param1]=" + routage.getIdCampagne() + " and [Param2]=8"));
        // messageEnCours is static: cleared to reach the case with no open campaign, and restored
        // in finally so later tests still see it.
        Campagne ouverte = ParamsAppli.messageEnCours;
        ParamsAppli.messageEnCours = null;
        // The button is private and reached by reflection; pressing it with no open campaign must
        // not throw, which is all this part checks.
        java.lang.reflect.Field bouton = FPrincipale.class.getDeclaredField("bpModificationListeRougeDossier");
        bouton.setAccessible(true);
        try {
            java.awt.Component composant = (java.awt.Component) bouton.get(fenetre);
            FenetresTest.surEdt(() -> {
                for (java.awt.event.MouseListener ecouteur : composant.getMouseListeners())
                    ecouteur.mousePressed(new java.awt.event.MouseEvent(composant, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
                return null;
            });
        } finally {
            ParamsAppli.messageEnCours = ouverte;
        }
    }

    @Test
    void rapportDUnEnvoiDansSaVisionneuse() throws Exception {
        Stockage_2 stockage = fenetre.getStockage();
        Campagne campagne = nouvelleCampagne(stockage);
        Routage routage = new Routage(stockage.paramsAppli, campagne, false, 1, stockage, new Date());
        // Three recipients, matching the three detail rows written below.
        routage.nbDestinataires.set(3);
        stockage.getSGBD().insert(routage);
        // Creates or updates this routage's detail table before rows are written into it.
        Datas.DetailStatCampagne.verifEtMajFormatTable(stockage, routage);
        // Only the second row has status 2, so per domain the report reads 2 e-mails, 1 NPAI, 1 OK
        // for the first domain and 1, 0, 1 for the second.
        String[][] lignes = {{"a@exemple.fr", "exemple.fr", "0"}, {"b@exemple.fr", "exemple.fr", "2"}, {"c@autre.fr", "autre.fr", "0"}};
        for (int i = 0; i < lignes.length; i++)
            stockage.getSGBD().execSQL("insert into [%s] ([Indice Email],[Email],[Domaine],[Status]) values (%d,'%s','%s',%s)",
                    routage.getNomTableDetStatCampagne(), i + 1, lignes[i][0], lignes[i][1], lignes[i][2]);
        // The report options dialog is confirmed as it stands.
        FenetresTest.ferme(DlgEditDatasIhmAuto.class, dialogue -> ((DlgEditDatasIhmAuto) dialogue).closeDialog(true));
        FenetresTest.surEdt(() -> { new DlgRapport(fenetre, stockage).execute(stockage.Routage(routage.getIdCampagne())); return null; });
        // The viewer is a separate window, so attend waits for it to show.
        Window visionneuse = attend(net.sf.jasperreports.view.JasperViewer.class);
        // Textes de la page : la synthèse, puis une ligne par domaine (e-mails, NPAI, OK)
        java.lang.reflect.Field contexte = net.sf.jasperreports.swing.JRViewer.class.getDeclaredField("viewerContext");
        contexte.setAccessible(true);
        StringBuilder textes = new StringBuilder();
        for (net.sf.jasperreports.engine.JRPrintElement element : ((net.sf.jasperreports.swing.JRViewerController) contexte.get(
                FenetresTest.cherche(visionneuse, net.sf.jasperreports.swing.JRViewer.class))).getJasperPrint().getPages().get(0).getElements())
            collecteTextes(element, textes);
        // Disposed before asserting so a failing check leaves no window open.
        visionneuse.dispose();
        assertTrue(textes.toString().contains("Destinataires : 3"), textes.toString());
        assertTrue(textes.toString().contains("|exemple.fr|2|1|1|autre.fr|1|0|1|"), textes.toString());
    }

    /**
     * Appends each text's full text followed by | and recurses into frames, so nested texts come
     * out in element order; other elements add nothing.
     */
    private static void collecteTextes(net.sf.jasperreports.engine.JRPrintElement element, StringBuilder textes) {
        if (element instanceof net.sf.jasperreports.engine.JRPrintText)
            textes.append(((net.sf.jasperreports.engine.JRPrintText) element).getFullText()).append('|');
        if (element instanceof net.sf.jasperreports.engine.JRPrintFrame)
            for (net.sf.jasperreports.engine.JRPrintElement enfant : ((net.sf.jasperreports.engine.JRPrintFrame) element).getElements())
                collecteTextes(enfant, textes);
    }

    @Test
    void sauvegardeDUneBaseRestaureeDansUneAutre() throws Exception {
        // A second base in a subfolder of the data folder, holding one folder, is the backup
        // source.
        Stockage_2 autre = StockageTest.nouvelleBase(donnees.resolve("autre"));
        ParamsAppli.setForceDataDir(donnees.toString());
        Dossier dossier = Dossier.getNew(autre);
        dossier.nom.set("Sauvegardé");
        autre.getSGBD().insert(dossier);
        String fichier = donnees.resolve("sauvegarde.sql").toString();
        // Backup of the second base to an SQL file, with the H2 type.
        assertTrue(FenetresTest.surEdt(() -> TacheBackupSGBD.execute(null, fichier, autre, SGBD.TypeSGBD.H2, false, false)));
        autre.close();
        // The folder name is quoted as SQL text by the base.
        String filtre = "[Dossier]=" + fenetre.getStockage().getSGBD().convertSQLTxt("Sauvegardé");
        // The folder is absent from the program's base before the restore.
        assertEquals(0, fenetre.getStockage().getSGBD().countSQLFiltre("Dossiers", filtre));
        FenetresTest.surEdt(() -> { TacheRestaureSGBD.execute(fenetre, fichier, fenetre.getStockage(), fenetre); return null; });
        // getStockage is read again after the restore rather than reusing an earlier reference.
        Stockage_2 restauree = fenetre.getStockage();
        assertEquals(1, restauree.getSGBD().countSQLFiltre("Dossiers", filtre));
        // The restored base carries the running program's version and build.
        assertEquals(ParamsAppli.getVersionEtBuildM4U(), restauree.paramsAppli.paramsGenerauxAppli.versionDatabase.get());
        // Les tables à auto-incrément prennent de nouvelles lignes après la restauration.
        for (Datas.Datas_2 ligne : new Datas.Datas_2[]{new Datas.CompteEmailM4U(), new Datas.HardBounce(), new Datas.PieceJointe(1)})
            restauree.getSGBD().insert(ligne);
        // Une sauvegarde dont la base ne s'ouvre pas, ou dont le fichier ne peut s'écrire, finit sur son défaut.
        Stockage_2 absente = new Stockage_2("", donnees.resolve("absente.mdb").toString(), "", "", SGBD.TypeSGBD.Access, false, false);
        assertFalse(FenetresTest.surEdt(() -> TacheBackupSGBD.execute(null, fichier, absente, SGBD.TypeSGBD.H2, false, false)));
        // The absent subfolder does not exist, so the backup file cannot be written.
        assertFalse(FenetresTest.surEdt(() -> TacheBackupSGBD.execute(null, donnees.resolve("absent/sauvegarde.sql").toString(), restauree, SGBD.TypeSGBD.H2, false, false)));
    }
}
