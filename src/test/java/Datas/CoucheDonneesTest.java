/*
 * Exercises the data layer from end to end. A Datas_2 subclass with Data fields becomes an H2
 * table, and its records are inserted, read back, updated and deleted through SGBD and
 * DatasTableSGBD. Names in square brackets are converted for each database type. BindingDatasGroup
 * keeps Swing fields and Data values in step and rejects invalid input.
 */
package Datas;

import static org.junit.jupiter.api.Assertions.*;

import Stockage.SGBD;
import Stockage.SGBD.TypeSGBD;

import java.awt.Window;
import java.nio.file.Path;
import java.sql.Types;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CoucheDonneesTest {

    /** Enregistrement déclaré comme les dialogues déclarent les leurs. */
    public static class Fiche extends Datas_2 {
        /**
         * An auto-increment key; the first insert fills it with 1.
         */
        public Data<Integer> indice = new Data<Integer>(this, "Indice", Types.INTEGER, 10, null).setAutoInc(true);
        public Data<String> cheminFichier = new Data(this, "CheminFichier", 300, "");
        /**
         * Size comes before the column name here; the column is Base, which is the name
         * getStringNotNull reads later.
         */
        public Data<String> database = new Data<>(this, 12, "Base");
        /**
         * A column name with a space, written [Date Debut] in SQL.
         */
        public Data<Date> dateDebut = new Data(this, Types.DATE, "Date Debut");
        public Data<Boolean> actif = new Data<>(this, "Actif", false);

        public Fiche() {
            super("Fiches");
        }
    }

    @TempDir
    Path tmp;

    private SGBD ouvreH2() throws Exception {
        // The H2 base lives in the per-test temporary folder, so each test starts from an empty
        // database.
        return SGBD.getNew(TypeSGBD.H2, null, tmp.resolve("base").toString(), "sa", "", null, true, false, null, false);
    }

    @Test
    void enregistrementDevientTableEtSeLitSeModifieSeSupprime() throws Exception {
        SGBD sgbd = ouvreH2();
        sgbd.creerTable(new Fiche(), false);
        assertTrue(sgbd.isTableExist("Fiches"));

        Fiche fiche = new Fiche();
        // Brackets, a quote and accents in the value check that values are escaped apart from
        // bracketed names.
        fiche.cheminFichier.set("c:/a [b]/l'été.txt");
        fiche.database.set("clients");
        // A fixed instant, so the value read back can be compared exactly.
        Date date = new Date(1700000000000L);
        fiche.dateDebut.set(date);
        fiche.actif.set(true);
        sgbd.insert(fiche);
        // Insert writes the generated key back into the record.
        assertEquals(1, fiche.indice.get());

        Fiche lue = sgbd.getDatasSGBD(Fiche.class, "[Indice]=1");
        assertEquals("c:/a [b]/l'été.txt", lue.cheminFichier.get());
        assertEquals(date, lue.dateDebut.get());
        assertTrue(lue.actif.get());

        lue.database.set("prospects");
        assertEquals(1, sgbd.updateDatas(lue));
        // A Data array holding only the key value 1 is enough to find the record again.
        assertEquals("prospects", ((Fiche) sgbd.getDatasSGBD(new Data[]{new Fiche().indice.set(1)})).database.get());

        // The filter uses the database's own literal for true instead of a fixed one.
        DatasTableSGBD table = new DatasTableSGBD(new Fiche(), sgbd, "[Actif]=" + sgbd.getStrValeurTrue() + " order by [Indice]");
        assertEquals(1, table.getRecordCount());
        assertTrue(table.next());
        assertEquals("prospects", table.getStringNotNull("Base"));
        // Deleting the current row empties both the cursor and the table, as the next two checks
        // show.
        table.delete(table.getCurrentDatas());
        assertTrue(table.isEmpty());
        assertEquals(0, sgbd.countSQL("Fiches"));
        sgbd.close();
    }

    @Test
    void sqlEntreCrochetsEstConverti() throws Exception {
        // For MySQL, brackets become backquotes, but those inside a quoted string are kept.
        assertEquals("select `Nom Champ` from `T` where x='[y]'", SGBD.getNew(TypeSGBD.MySQL).convertSQLRequete("select [Nom Champ] from [T] where x='[y]'"));
        SGBD sgbd = ouvreH2();
        sgbd.creerTable(new Fiche(), false);
        // The %s slots receive literals that are already converted; convertSQLTxt doubles the
        // quote, as the filter 'l''[x]' below confirms.
        sgbd.execSQL("insert into [Fiches] ([CheminFichier],[Actif],[Date Debut]) values (%s,%s,%s)",
                sgbd.convertSQLTxt("l'[x]"), sgbd.getStrValeurTrue(), sgbd.convertSQLTxt(new Date()));
        assertEquals(1, sgbd.countSQLFiltre("Fiches", "[CheminFichier]='l''[x]'"));
        // Bracketed names behind a table alias prefix are converted too.
        assertEquals(1, sgbd.countSQLOld("select [Indice] from [Fiches] f where f.[Actif]=" + sgbd.getStrValeurTrue()));
        assertEquals("Fiches", sgbd.getNomTableFromRequete("select * from [Fiches] where [Indice]>0"));
        assertEquals(TypeSGBD.SQLServer, TypeSGBD.valueOfNotCaseSensitive("SQL Server"));
        // Five columns, one for each Data field of Fiche.
        assertEquals(5, sgbd.getStructureTable("Fiches", true).size());
        assertTrue(sgbd.getStructureTable("Fiches", true).getData("Indice").isAutoInc());
        sgbd.close();
    }

    @Test
    void liaisonDansLesDeuxSensEtValidation() throws Exception {
        // Every 100 ms, closes each shown dialog on the event thread so that validation messages
        // cannot block the test; an interrupt ends the loop.
        Thread fermeDialogues = new Thread(() -> {
            while (true) {
                SwingUtilities.invokeLater(() -> {
                    for (Window fenetre : Window.getWindows())
                        if (fenetre instanceof JDialog && fenetre.isShowing())
                            fenetre.dispose();
                });
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
        });
        fermeDialogues.setDaemon(true);
        fermeDialogues.start();

        Datas_2 datas = new Datas_2();
        Data<Integer> nombre = new Data<>(datas, "Nombre", 5);
        Data<Boolean> coche = new Data<>(datas, "Coche", false);
        Data<String> email = new Data<>(datas, "Email", 70, "");
        email.setValidator(new DataValidatorEmail(false, false));
        BindingDatasGroup groupe = new BindingDatasGroup();
        JTextField champNombre = new JTextField(), champEmail = new JTextField();
        JCheckBox case1 = new JCheckBox();
        groupe.bind(champNombre, nombre);
        groupe.bind(case1, coche);
        groupe.bind(champEmail, email);

        // Binding copies the initial value 5 into the field at once; later set calls update the
        // widgets too.
        assertEquals("5", champNombre.getText());
        nombre.set(7);
        coche.set(true);
        assertEquals("7", champNombre.getText());
        assertTrue(case1.isSelected());

        champNombre.setText("12");
        case1.setSelected(false);
        champEmail.setText("jean@exemple.fr");
        // Validation copies the widgets back into the Data values, turning "12" into an Integer.
        assertTrue(groupe.validateDatas());
        assertEquals(Integer.valueOf(12), nombre.get());
        assertFalse(coche.get());

        // Les écouteurs de la perte du focus posés par la fenêtre lisent déjà la saisie.
        JTextField champSujet = new JTextField();
        Data<String> sujet = new Data<>(datas, "Sujet", 100, "");
        String[] lu = new String[1];
        champSujet.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override public void focusLost(java.awt.event.FocusEvent e) { lu[0] = sujet.get(); }
        });
        groupe.bind(champSujet, sujet);
        champSujet.setText("Soldes");
        // Firing each registered focus listener imitates a focus loss without a visible window.
        for (java.awt.event.FocusListener ecouteur : champSujet.getFocusListeners())
            ecouteur.focusLost(new java.awt.event.FocusEvent(champSujet, java.awt.event.FocusEvent.FOCUS_LOST));
        assertEquals("Soldes", lu[0]);

        champNombre.setText("douze");
        // "douze" cannot become an Integer, so validation fails.
        assertFalse(IHM.FenetresTest.surEdt(() -> groupe.validateDatas()));
        champNombre.setText("3");
        // "jean@" fails the email validator, and the empty text fails it as well.
        champEmail.setText("jean@");
        assertFalse(IHM.FenetresTest.surEdt(() -> groupe.validateDatas()));
        champEmail.setText("");
        assertFalse(IHM.FenetresTest.surEdt(() -> groupe.validateDatas()));
        // The mandatory-field validator also rejects the empty value.
        email.setValidator(new DataValidatorChampObligatoire());
        assertFalse(IHM.FenetresTest.surEdt(() -> groupe.validateDatas()));
        // Stops the dialog-closing thread.
        fermeDialogues.interrupt();
    }
}
