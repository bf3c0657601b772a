/*
 * Record of [Det_Structs_Tables]: one field of a recipient table, with its SQL type, size and
 * required flag.
 */
package Datas;

import java.sql.Types;

/** Champ d'une table de destinataires ([Det_Structs_Tables]) : nom, type SQL, taille, obligatoire. */
public class DetailStructureTable extends Datas_2 {

    public Data<Integer> idStructureTable = new Data<Integer>(this, "Indice Structure Table", Types.INTEGER, 10, null).setCle(true);
    /**
     * Both this field and the structure index are keys, so a row is found by the two values
     * together.
     */
    public Data<String> nomChamp = new Data<String>(this, "Nom Champ", 64, "").setCle(true);
    public Data<Integer> type = new Data<>(this, "Type", Types.VARCHAR);
    public Data<Integer> taille = new Data<>(this, "Taille", 50);
    public Data<Boolean> obligatoire = new Data<>(this, "Obligatoire", false);

    public DetailStructureTable() {
        super("Det_Structs_Tables");
    }

    /**
     * Record already tied to one structure, ready to describe one of its fields.
     */
    public DetailStructureTable(int idStructureTable_) {
        this();
        idStructureTable.set(idStructureTable_);
    }
}
