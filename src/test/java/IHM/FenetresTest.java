/*
 * Provides the Swing helpers the IHM tests use to drive modal dialogs from code, and tests several
 * dialogs, a DataGrid bound to an H2 table, tab hiding in TabbedPane and the auto-built edit
 * dialog. ferme and repondOui start Swing timers that scan Window.getWindows for showing dialogs,
 * cherche finds a component inside one, and appuie fires a press on a BpRollover. surEdt runs the
 * code that opens a modal dialog on the Swing thread; because a modal dialog keeps pumping events
 * there, the timers still fire while it blocks. ferme must be armed before the dialog opens, since
 * the call that opens it does not return until it closes.
 */
package IHM;

import static org.junit.jupiter.api.Assertions.*;

import Datas.DatasTableSGBD;
import Datas.HardBounce;

import Lib.TacheRun;

import Stockage.SGBD;
import Stockage.SGBD.TypeSGBD;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class FenetresTest {

    @TempDir
    Path tmp;

    /**
     * Depth-first search returning the first showing instance of classe, or null; a hidden match
     * is skipped but its children are still searched, and a showing match is returned without
     * looking inside it.
     */
    public static <T extends Component> T cherche(Container conteneur, Class<T> classe) {
        for (Component composant : conteneur.getComponents()) {
            if (classe.isInstance(composant) && composant.isShowing())
                return classe.cast(composant);
            if (composant instanceof Container) {
                T trouve = cherche((Container) composant, classe);
                if (trouve != null)
                    return trouve;
            }
        }
        return null;
    }

    /**
     * Fait sur le fil de Swing, comme le programme, ce qui ouvre un dialogue modal : ouvert depuis
     * un autre fil, un dialogue fermé aussitôt par le test peut laisser ce fil attendre sans fin.
     */
    public static <T> T surEdt(java.util.concurrent.Callable<T> action) throws Exception {
        // Slot 0 holds the result and slot 1 any exception, because the lambda can neither assign
        // a local nor throw a checked exception out of invokeAndWait.
        Object[] resultat = new Object[2];
        SwingUtilities.invokeAndWait(() -> {
            try {
                resultat[0] = action.call();
            } catch (Exception ex) {
                resultat[1] = ex;
            }
        });
        // The exception is rethrown on the calling thread so it fails the test; called from the
        // Swing thread itself, invokeAndWait throws an Error instead.
        if (resultat[1] != null)
            throw (Exception) resultat[1];
        // Unchecked cast: a wrong T only fails where the result is used.
        return (T) resultat[0];
    }

    /** Appuie sur le bouton du conteneur qui porte ce texte. */
    public static void appuie(Container conteneur, String texte) {
        // Every matching BpRollover in the tree is pressed, not just the first, and visibility is
        // not checked.
        for (Component composant : conteneur.getComponents()) {
            if (composant instanceof BpRollover && texte.equals(((BpRollover) composant).getText()))
                for (java.awt.event.MouseListener ecouteur : composant.getMouseListeners())
                    ecouteur.mousePressed(new java.awt.event.MouseEvent(composant, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
            if (composant instanceof Container)
                appuie((Container) composant, texte);
        }
    }

    /** Le dialogue modal qui s'ouvre est passé à controle, puis fermé. */
    public static void ferme(Class<? extends Component> attendu, java.util.function.Consumer<JDialog> controle) {
        // The 200 ms timer fires on the Swing thread, also while a modal dialog blocks it.
        Timer timer = new Timer(200, null);
        timer.addActionListener(e -> {
            for (Window fenetre : Window.getWindows())
                if (fenetre instanceof JDialog && fenetre.isShowing() && (attendu.isInstance(fenetre) || cherche((JDialog) fenetre, attendu) != null)) {
                    // Stopped before controle runs so later ticks do nothing; only other windows
                    // matched in this same tick are still handled.
                    timer.stop();
                    controle.accept((JDialog) fenetre);
                    // Hiding the modal dialog ends its blocking show, so the code that opened it
                    // returns.
                    fenetre.setVisible(false);
                }
        });
        timer.start();
    }

    /** Répond Oui (ou OK) aux messages et confirmations qui s'ouvrent, jusqu'à l'arrêt du Timer rendu. */
    public static Timer repondOui() {
        // Every 100 ms sets YES_OPTION on the option pane of each showing dialog; YES_OPTION and
        // OK_OPTION are both 0, so confirmations and plain messages are both answered.
        Timer timer = new Timer(100, e -> {
            for (Window fenetre : Window.getWindows())
                if (fenetre instanceof JDialog && fenetre.isShowing()) {
                    JOptionPane message = cherche((JDialog) fenetre, JOptionPane.class);
                    if (message != null)
                        message.setValue(JOptionPane.YES_OPTION);
                }
        });
        timer.start();
        return timer;
    }

    @Test
    void dialoguesSOuvrentAvecLeursComposants() throws Exception {
        // The callbacks run on the Swing thread, so each result comes back through one slot of
        // this array.
        boolean[] vus = new boolean[3];
        ferme(DlgAffDefauts.class, d -> vus[0] = cherche(d, DataGrid.class).getRowCount() == 2 && cherche(d, BpRollover.class) != null);
        // invokeAndWait returns only once the timer armed just before has hidden the modal dialog;
        // two rows are expected for the two defects given.
        SwingUtilities.invokeAndWait(() -> new DlgAffDefauts(null, Arrays.asList("Fichier absent", "Objet vide")).setVisible(true));
        // Task that spins until stopDmd is set, so DlgTachesEnCours has a running task to show;
        // stopForce ends it once the dialog is gone.
        TacheRun attente = new TacheRun("Attente") {
            @Override public void run() { while (!stopDmd) Thread.onSpinWait(); }
        };
        attente.start();
        ferme(DlgTachesEnCours.class, d -> vus[1] = cherche(d, BpRollover.class) != null);
        surEdt(() -> new DlgTachesEnCours(null, attente).execute());
        attente.stopForce();
        javax.swing.JFrame cadre = new javax.swing.JFrame();
        cadre.pack();
        // Built off the Swing thread; only execute, which opens the modal dialog, goes through
        // surEdt.
        DlgEditPeriode periode = new DlgEditPeriode(cadre, "Période");
        ferme(DlgEditDatasIhmAuto.class, d -> vus[2] = cherche(d, com.toedter.calendar.JDateChooser.class) != null);
        surEdt(() -> periode.execute());
        assertArrayEquals(new boolean[]{true, true, true}, vus);
    }

    @Test
    void grilleMontreTrieFiltreEtSupprime() throws Exception {
        SGBD sgbd = SGBD.getNew(TypeSGBD.H2, null, tmp.resolve("base").toString(), "sa", "", null, true, false, null, false);
        sgbd.creerTable(new HardBounce(), false);
        // Inserted out of order so the later ascending sort on Email moves the a address to row 0.
        for (String email : new String[]{"b@exemple.fr", "a@exemple.fr", "c@autre.fr"}) {
            HardBounce bounce = new HardBounce();
            bounce.email.set(email);
            sgbd.insert(bounce);
        }
        DataGrid grille = new DataGrid();
        JTextField recherche = new JTextField();
        DatasTableSGBD table = new DatasTableSGBD(new HardBounce(), sgbd);
        table.setNom("NPAI");
        grille.setDatasTable(table, java.util.Locale.FRENCH);
        grille.addFiltre(sgbd, "Email", recherche);
        grille.showColonnes(new String[]{"Email", "Status"});
        grille.setTitresColonnes(new String[]{"Adresse", "Statut"});
        assertEquals(2, grille.getColumnCount());
        assertEquals("Adresse", grille.getColonne(0).getHeaderValue());
        // A bounce saved without a status shows the label Adresse inconnue, not a number.
        assertEquals("Adresse inconnue", grille.getValueAt(0, 1));
        grille.setOrderBy("Email", SortOrder.ASCENDING);
        assertEquals("a@exemple.fr", grille.getValueAt(0, 0));
        grille.hideColonnes(new String[]{"Status"});
        assertEquals(1, grille.getColumnCount());

        // Typing filters on Email: the text keeps the two addresses of that domain, sorted a then
        // b, so row 1 is b.
        recherche.setText("exemple");
        assertEquals(2, grille.getRowCount());
        grille.setRowSelectionInterval(1, 1);
        assertEquals("b@exemple.fr", grille.getSelectedData("Email").get());
        // Deletes from the base too: three rows inserted minus one leaves the two counted below.
        grille.deleteSelectedDatas();
        assertEquals(1, grille.getRowCount());
        // An empty search shows the remaining a and c rows.
        recherche.setText("");
        assertEquals(2, grille.getRowCount());
        assertEquals(2, sgbd.countSQL("HardBounces"));

        // Une adresse saisie est normalisée ; une ligne revient comme un enregistrement de sa classe.
        HardBounce saisie = new HardBounce();
        // The leading space and capitals are gone once saved, as the count on the lower-case
        // address shows.
        saisie.email.set(" Manuel@Exemple.fr");
        grille.addDatas(saisie);
        assertEquals(1, sgbd.countSQLFiltre("HardBounces", "[Email]='manuel@exemple.fr'"));
        grille.setRowSelectionInterval(0, 0);
        assertTrue(grille.getSelectedDatas() instanceof HardBounce);
        // Rows deleted by SQL outside the grid are seen by the table, whose count becomes 0.
        sgbd.execSQL("delete from [HardBounces]");
        assertEquals(0, table.getRecordCount());
        sgbd.close();
    }

    @Test
    void ongletCacheRevientASaPlace() {
        TabbedPane onglets = new TabbedPane();
        JPanel html = new JPanel(), texte = new JPanel();
        onglets.addTab("HTML", html);
        onglets.addTab("Texte", texte);
        // Hiding and showing twice each checks that repeats change nothing: one tab after hiding,
        // two after showing.
        onglets.hideTabPanel(html);
        onglets.hideTabPanel(html);
        assertEquals(1, onglets.getTabCount());
        // Index 0 puts the HTML panel back first, leaving the text panel at index 1.
        onglets.showTabPanel(html, 0);
        onglets.showTabPanel(html, 0);
        assertEquals(2, onglets.getTabCount());
        assertEquals("HTML", onglets.getTitleAt(0));
        assertSame(texte, onglets.getComponentAt(1));
    }

    @Test
    void libellesEntiersEnFrancaisEtNommesDansLesMessages() throws Exception {
        Datas.ParamsAppli params = new Datas.ParamsAppli();
        // Built on the Swing thread; initChamps lays out one label and one editor per field given.
        DlgEditDatasIhmAuto dlg = surEdt(() -> {
            javax.swing.JFrame cadre = new javax.swing.JFrame();
            cadre.pack();
            DlgEditDatasIhmAuto d = new DlgEditDatasIhmAuto(cadre);
            d.initChamps(params.smtp, params.portSmtp, params.editeurHtmlReadOnly);
            return d;
        });
        java.util.List<String> libelles = new java.util.ArrayList<>();
        // finLibelles is the rightmost label edge and debutEditeurs the leftmost editor edge,
        // buttons excluded, so their comparison shows no label runs into the editors.
        int finLibelles = 0, debutEditeurs = Integer.MAX_VALUE;
        JTextField port = null;
        for (Component composant : dlg.getContentPane().getComponents())
            if (composant instanceof javax.swing.JLabel) {
                libelles.add(((javax.swing.JLabel) composant).getText());
                assertTrue(composant.getWidth() >= composant.getPreferredSize().width);
                finLibelles = Math.max(finLibelles, composant.getX() + composant.getWidth());
            } else if (!(composant instanceof BpRollover)) {
                debutEditeurs = Math.min(debutEditeurs, composant.getX());
                // The last text field found is taken as the port, so the port field must come
                // after the SMTP server field.
                if (composant instanceof JTextField)
                    port = (JTextField) composant;
            }
        assertEquals(Arrays.asList("Serveur SMTP", "Port SMTP", "Éditeur HTML en lecture seule"), libelles);
        assertTrue(finLibelles <= debutEditeurs);
        port.setText("abc");
        String[] message = new String[1];
        // Armed before validation so the error pane opened by validateDatas is captured and
        // closed.
        ferme(JOptionPane.class, d -> message[0] = (String) cherche(d, JOptionPane.class).getMessage());
        // abc is not a number, so validation fails and the message names the field by its label.
        assertFalse((Boolean) surEdt(() -> dlg.validateDatas()));
        assertEquals("Valeur invalide : Port SMTP", message[0]);
    }
}
