/*
 * Shows the rows of a DatasTableSGBD in a Swing table. The row count comes from the rows loaded by
 * open, and the columns come from the fields of its structure. Cells show the loaded values, and a
 * lookup field shows its label instead of its stored key. An edit is written through a record
 * built by getDatas, then beforeUpdate, then update, which rewrites the row and reloads every row.
 * Nothing can be edited until setEditable(true) is called.
 */
package Datas;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import syslog.LoggerAppli;

/**
 * Modèle de table Swing des lignes d'un DatasTableSGBD : une colonne par champ, titrée par son
 * libellé. Une cellule modifiée est écrite en base.
 */
public class DatasTableModel extends AbstractTableModel {

    private final DatasTableSGBD datasTable;
    private boolean editable = false;
    /**
     * Columns turned read-only by setColonneEditable. They are matched on the field name (getNom),
     * not on the column title.
     */
    private final Set<String> colonnesNonEditables = new HashSet<>();

    public DatasTableModel(DatasTableSGBD datasTable_) {
        datasTable = datasTable_;
    }

    public DatasTableSGBD getDatasTable() {
        return datasTable;
    }

    public void setEditable(boolean editable_) {
        editable = editable_;
    }

    public void setColonneEditable(String nomColonne, boolean editableColonne) {
        if (editableColonne)
            colonnesNonEditables.remove(nomColonne);
        else
            colonnesNonEditables.add(nomColonne);
    }

    @Override
    public int getRowCount() {
        return datasTable.getNbLignes();
    }

    @Override
    public int getColumnCount() {
        return datasTable.getStructure().size();
    }

    @Override
    public String getColumnName(int noColonne) {
        return datasTable.getStructure().get(noColonne).getLibelle();
    }

    @Override
    public Class<?> getColumnClass(int noColonne) {
        Data data = datasTable.getStructure().get(noColonne);
        // A lookup column shows labels, so it is declared as String whatever its SQL type.
        if (data.getHashMapLookup() != null)
            return String.class;
        switch (data.getDataType()) {
            case java.sql.Types.INTEGER: return Integer.class;
            case java.sql.Types.BOOLEAN: return Boolean.class;
            case java.sql.Types.DOUBLE: return Double.class;
            case java.sql.Types.DATE:
            case java.sql.Types.TIMESTAMP: return java.util.Date.class;
            // Any other SQL type falls back to Object, and JTable then uses its generic renderer.
            default: return Object.class;
        }
    }

    /** Valeur de la cellule ; celle d'un champ à liste de valeurs est son libellé. */
    @Override
    public Object getValueAt(int noLigne, int noColonne) {
        Object valeur = datasTable.getValeur(noLigne, noColonne);
        Data<?> data = datasTable.getStructure().get(noColonne);
        // Linear scan that compares keys by toString, so an Integer key 2 matches a stored "2". If
        // no key matches, the raw value is shown.
        if (data.getHashMapLookup() != null && valeur != null)
            for (java.util.Map.Entry<?, String> entree : data.getHashMapLookup().entrySet())
                if (entree.getKey().toString().equals(valeur.toString()))
                    return entree.getValue();
        return valeur;
    }

    @Override
    public boolean isCellEditable(int noLigne, int noColonne) {
        Data data = datasTable.getStructure().get(noColonne);
        // Key fields can never be edited, and a read-only table blocks every column.
        return editable && !datasTable.isLectureSeule() && !data.isCle() && !colonnesNonEditables.contains(data.getNom());
    }

    @Override
    public void setValueAt(Object valeur, int noLigne, int noColonne) {
        // getDatas builds a new record from the loaded row, so changing it leaves the table
        // untouched until update writes it and reloads.
        Datas_2 datas = datasTable.getDatas(noLigne);
        Data data = datas.get(noColonne);
        try {
            // A String given to a lookup column is taken as a label, for example one chosen in a
            // list, and not as the key itself.
            if (data.getHashMapLookup() != null && valeur instanceof String)
                data.setLookupTxt((String) valeur);
            else
                data.setObject(valeur);
            // Lets the record complete its fields before writing, for example a Destinataire
            // lower-cases its email and sets its domain.
            datas.beforeUpdate();
            datasTable.update(datas);
        } catch (SQLException | IllegalArgumentException ex) {
            // Errors are only logged, because setValueAt cannot throw SQLException.
            LoggerAppli.log(ex);
        }
        // The whole table is refreshed because update has reloaded every row.
        fireTableDataChanged();
    }
}
