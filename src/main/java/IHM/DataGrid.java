/*
 * JTable whose column model is rebuilt from settings remembered by column name: which columns are
 * shown and in what order, titles, widths, renderers and editable columns. Because these live in
 * maps, appliqueColonnes can replay them each time setDatasTable installs a new DatasTableModel
 * and its sorter. Column names come from the table structure when a DatasTableModel is set,
 * otherwise from the plain model. Selection is converted from view to model rows before reading
 * DatasTableSGBD rows. Add, update and delete go through the table or its SGBD, then fire a
 * data-changed event so the grid rereads the rows.
 */
package IHM;

import Datas.Data;
import Datas.DatasTableModel;
import Datas.DatasTableSGBD;
import Datas.Datas_2;

import Langues.Trd;

import Stockage.SGBD;

import java.awt.Window;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import syslog.LoggerAppli;

/**
 * Grille des lignes d'un DatasTableSGBD (ou d'un DefaultTableModel) : colonnes nommées par les
 * champs, qu'on peut cacher, montrer dans un ordre donné, titrer, dimensionner, rendre non
 * modifiables ; tri ; champ de recherche ; ligne sélectionnée rendue en Datas_2 ; ajout,
 * modification et suppression de lignes dans la table.
 */
public class DataGrid extends JTable {

    /**
     * Pixels per character for widths given in characters, for example a width of 20 gives a
     * preferred width of 140.
     */
    private static final int LARGEUR_CARACTERE = 7;

    private DatasTableSGBD datasTable;
    private DatasTableModel datasModel;
    private boolean editable = false;
    private Locale locale = Locale.getDefault();
    /** Colonnes montrées, dans leur ordre (null : toutes, dans l'ordre des champs). */
    private List<String> colonnesMontrees;
    /**
     * Keyed by column name and kept across setDatasTable calls, so settings made before the data
     * arrive still apply.
     */
    private final Map<String, String> titres = new HashMap<>();
    private final Map<String, Integer> largeurs = new HashMap<>();
    private final Map<String, TableCellRenderer> renderers = new HashMap<>();
    /**
     * Replayed on every new model in setDatasTable, since each call creates a fresh
     * DatasTableModel.
     */
    private final Map<String, Boolean> colonnesEditables = new HashMap<>();

    public DataGrid() {
        // The sorter is installed by hand in setDatasTable, bound to the DatasTableModel.
        setAutoCreateRowSorter(false);
        setDefaultRenderer(Date.class, new DefaultTableCellRenderer() {
            @Override
            protected void setValue(Object value) {
                // Dates use the short date and time style of the grid's locale, read at each
                // render, so a locale passed to setDatasTable changes existing cells.
                setText(value == null ? "" : DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale).format((Date) value));
            }
        });
    }

    public void setDatasTable(DatasTableSGBD datasTable_, Locale locale_) {
        locale = locale_;
        setDatasTable(datasTable_);
    }

    public void setDatasTable(DatasTableSGBD datasTable_) {
        datasTable = datasTable_;
        // A new model each time, so the grid-wide and per-column editable flags are copied onto it
        // just below.
        datasModel = new DatasTableModel(datasTable);
        datasModel.setEditable(editable);
        for (Map.Entry<String, Boolean> colonne : colonnesEditables.entrySet())
            datasModel.setColonneEditable(colonne.getKey(), colonne.getValue());
        // A DatasTableModel keeps datasTable and datasModel in the overridden setModel.
        setModel(datasModel);
        // A fresh sorter, so any earlier sort keys are dropped.
        setRowSorter(new TableRowSorter<>(datasModel));
        // Must come after setModel, because column names and indexes are read from the new model.
        appliqueColonnes();
    }

    public DatasTableSGBD getDatasTable() {
        return datasTable;
    }

    private String getNomColonne(int noModele) {
        // With a DatasTableSGBD the structure's field name is the identifier; the model's column
        // name is used only for the default header.
        if (datasModel != null)
            return datasTable.getStructure().get(noModele).getNom();
        return getModel().getColumnName(noModele);
    }

    /**
     * Linear search by name; -1 when no model column has that name.
     */
    private int getNoModele(String nom) {
        for (int i = 0; i < getModel().getColumnCount(); i++)
            if (getNomColonne(i).equals(nom))
                return i;
        return -1;
    }

    /** Refait les colonnes : celles montrées, avec leur titre, leur largeur et leur rendu. */
    private void appliqueColonnes() {
        // Every column is removed, including those JTable created on its own from the model,
        // before the shown ones are added back.
        while (getColumnModel().getColumnCount() > 0)
            getColumnModel().removeColumn(getColumnModel().getColumn(0));
        List<String> noms = new ArrayList<>();
        if (colonnesMontrees == null)
            for (int i = 0; i < getModel().getColumnCount(); i++)
                noms.add(getNomColonne(i));
        else
            noms.addAll(colonnesMontrees);
        for (String nom : noms) {
            int noModele = getNoModele(nom);
            // Unknown names are skipped silently, so a misspelled name in showColonnes simply
            // shows nothing.
            if (noModele == -1)
                continue;
            TableColumn colonne = new TableColumn(noModele);
            colonne.setIdentifier(nom);
            // An explicit title wins; otherwise the model's column name is translated through Trd.
            colonne.setHeaderValue(titres.containsKey(nom) ? titres.get(nom) : Trd.getString(getModel().getColumnName(noModele)));
            if (largeurs.containsKey(nom))
                colonne.setPreferredWidth(largeurs.get(nom) * LARGEUR_CARACTERE);
            // A missing renderer leaves null, which makes JTable use its default renderer for the
            // column's class.
            colonne.setCellRenderer(renderers.get(nom));
            addColumn(colonne);
        }
    }

    @Override
    public void setModel(TableModel model) {
        super.setModel(model);
        // Any other model clears both references, so selection methods return null or an empty
        // list and filtering and refresh do nothing.
        if (!(model instanceof DatasTableModel)) {
            datasModel = null;
            datasTable = null;
        }
    }

    /**
     * Starts from the columns currently shown, so earlier hidden columns stay hidden and the order
     * is kept, for example shown A,B,C and hiding B gives A,C.
     */
    public void hideColonnes(String[] noms) {
        List<String> montrees = new ArrayList<>();
        for (int i = 0; i < getColumnModel().getColumnCount(); i++)
            montrees.add((String) getColumnModel().getColumn(i).getIdentifier());
        montrees.removeAll(Arrays.asList(noms));
        colonnesMontrees = montrees;
        appliqueColonnes();
    }

    /** Ne montre que ces colonnes, dans cet ordre. */
    public void showColonnes(String[] noms) {
        // Copied, so later changes to the caller's array do not affect the grid.
        colonnesMontrees = new ArrayList<>(Arrays.asList(noms));
        appliqueColonnes();
    }

    /** Titres des colonnes montrées, dans leur ordre. */
    public void setTitresColonnes(String[] titresColonnes) {
        // Titles go by position among the shown columns but are stored by name, so they survive
        // the next rebuild; extra titles are ignored.
        for (int i = 0; i < titresColonnes.length && i < getColumnModel().getColumnCount(); i++) {
            titres.put((String) getColumnModel().getColumn(i).getIdentifier(), titresColonnes[i]);
            getColumnModel().getColumn(i).setHeaderValue(titresColonnes[i]);
        }
        if (getTableHeader() != null)
            getTableHeader().repaint();
    }

    /** Largeur d'une colonne, en caractères. */
    public void setColonneWidth(String nom, int largeur) {
        // Remembered even if the column is not shown yet; appliqueColonnes applies it later.
        largeurs.put(nom, largeur);
        TableColumn colonne = getColonne(nom);
        if (colonne != null)
            colonne.setPreferredWidth(largeur * LARGEUR_CARACTERE);
    }

    public void setColonneRenderer(String nom, TableCellRenderer renderer) {
        renderers.put(nom, renderer);
        TableColumn colonne = getColonne(nom);
        if (colonne != null)
            colonne.setCellRenderer(renderer);
    }

    private TableColumn getColonne(String nom) {
        for (int i = 0; i < getColumnModel().getColumnCount(); i++)
            if (nom.equals(getColumnModel().getColumn(i).getIdentifier()))
                return getColumnModel().getColumn(i);
        return null;
    }

    public TableColumn getColonne(int noColonne) {
        return getColumnModel().getColumn(noColonne);
    }

    @Override
    public String getColumnName(int noColonne) {
        Object identifiant = getColumnModel().getColumn(noColonne).getIdentifier();
        // Columns built by appliqueColonnes carry the field name as identifier, so getColumnName
        // returns it rather than the header title.
        return identifiant instanceof String ? (String) identifiant : super.getColumnName(noColonne);
    }

    public void setEditable(boolean editable_) {
        editable = editable_;
        // Without a model, the flag is kept and applied in setDatasTable.
        if (datasModel != null)
            datasModel.setEditable(editable);
    }

    public void setColonnesEditables(boolean editableColonnes, String[] noms) {
        for (String nom : noms) {
            colonnesEditables.put(nom, editableColonnes);
            if (datasModel != null)
                datasModel.setColonneEditable(nom, editableColonnes);
        }
    }

    public void setOrderBy(String nom, SortOrder ordre) {
        int noModele = getNoModele(nom);
        // Sort keys use the model index, because the sorter works on model columns; unknown names
        // or a missing sorter make this a no-op.
        if (getRowSorter() != null && noModele != -1)
            getRowSorter().setSortKeys(Collections.singletonList(new RowSorter.SortKey(noModele, ordre)));
    }

    /** Le texte tapé dans le champ restreint les lignes à celles dont la colonne le contient. */
    public void addFiltre(final SGBD sgbd, final String colonne, final JTextField champRecherche) {
        champRecherche.getDocument().addDocumentListener(new DocumentListener() {
            private void filtre() {
                // Typing before a DatasTableSGBD is set is ignored, and is not replayed later.
                if (datasTable == null)
                    return;
                String txt = champRecherche.getText().trim();
                try {
                    // Empty text clears the filter. Otherwise the column is bracketed unless it
                    // already contains "[", for example column Nom and text "dup" give "[Nom] like
                    // " followed by convertSQLTxt("%dup%").
                    datasTable.setFiltre(txt.isEmpty() ? null
                            : (colonne.contains("[") ? colonne : "[" + colonne + "]") + " like " + sgbd.convertSQLTxt("%" + txt + "%"));
                    datasModel.fireTableDataChanged();
                } catch (SQLException ex) {
                    LoggerAppli.log(ex);
                }
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                filtre();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                filtre();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                filtre();
            }
        });
    }

    /** Relit les lignes, en gardant sélectionnées celles qui l'étaient (par leur rang). */
    public void refresh() {
        if (datasTable == null)
            return;
        // View indexes taken before reopening, so rows are reselected by position, not by
        // identity.
        int[] selection = getSelectedRows();
        try {
            // A failed reopen is only logged, and the model is still told to refresh.
            datasTable.open();
        } catch (SQLException ex) {
            LoggerAppli.log(ex);
        }
        datasModel.fireTableDataChanged();
        // Rows past the new end are dropped, for example rows 3 and 7 with 5 rows left reselect
        // only 3.
        for (int ligne : selection)
            if (ligne < getRowCount())
                addRowSelectionInterval(ligne, ligne);
    }

    // ------------------------------------------------------------------ sélection

    public Datas_2 getSelectedDatas() {
        int ligne = getSelectedRow();
        // The view row is converted to the model row, since sorting reorders the view.
        return ligne == -1 || datasTable == null ? null : datasTable.getDatas(convertRowIndexToModel(ligne));
    }

    public Data getSelectedData(String nom) {
        Datas_2 datas = getSelectedDatas();
        return datas == null ? null : datas.getData(nom);
    }

    public <T extends Datas_2> List<T> getListSelectedDatas() {
        List<T> liste = new ArrayList<>();
        if (datasTable != null)
            for (int ligne : getSelectedRows())
                liste.add((T) datasTable.getDatas(convertRowIndexToModel(ligne)));
        return liste;
    }

    /** Termine une saisie en cours dans une cellule ; false si elle est refusée. */
    public boolean validerSiEditionEnCours() {
        // True when nothing is being edited; otherwise the editor decides whether the value is
        // accepted.
        return !isEditing() || getCellEditor().stopCellEditing();
    }

    // ------------------------------------------------------------------ ajout, modification, suppression

    public void addDatas(Datas_2 datas) {
        try {
            // beforeUpdate runs before the insert; an SQL error is logged and shown to the user,
            // and the grid is refreshed either way.
            datas.beforeUpdate();
            datasTable.insert(datas);
        } catch (SQLException ex) {
            LoggerAppli.log(ex);
            MessageBox.showMessage(this, ex.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        }
        datasModel.fireTableDataChanged();
    }

    public void updateDatas(Datas_2 datas) throws SQLException {
        try {
            // Unlike addDatas, an SQL error reaches the caller, but only after the finally block
            // refreshes the grid.
            datasTable.update(datas);
        } finally {
            datasModel.fireTableDataChanged();
        }
    }

    private void delete(List<? extends Datas_2> liste) {
        try {
            // Rows are deleted one by one through the SGBD; an error stops the loop, keeps the
            // rows already deleted and skips the reopen.
            for (Datas_2 datas : liste)
                datasTable.getSGBD().delete(datas);
            datasTable.open();
        } catch (SQLException ex) {
            LoggerAppli.log(ex);
        }
        datasModel.fireTableDataChanged();
    }

    public void deleteSelectedDatas() {
        delete(getListSelectedDatas());
    }

    /** Supprime la ligne si l'utilisateur le confirme. */
    public boolean deleteDatas(Datas_2 datas, String messageConfirmation) {
        if (datas == null || !IhmFct.confirmationDlg(this, messageConfirmation))
            return false;
        delete(Collections.singletonList(datas));
        return true;
    }

    /** Supprime les lignes si l'utilisateur le confirme, au vu de la valeur de leur champ nomChamp. */
    public void deleteListeDatasAvecConfirmation(Window owner, List<? extends Datas_2> liste, String titre, String nomChamp) {
        if (liste.isEmpty())
            return;
        StringBuilder message = new StringBuilder(titre).append(" :\n");
        // At most 20 values are listed, for example 25 rows give 20 lines then "... (25)".
        for (int i = 0; i < liste.size() && i < 20; i++)
            message.append(liste.get(i).getData(nomChamp).getTxt()).append('\n');
        if (liste.size() > 20)
            message.append("... (").append(liste.size()).append(")\n");
        if (IhmFct.confirmationDlg(owner, message.toString()))
            delete(liste);
    }
}
