/*
 * Record of [Det_Formats_Imports]: one row per imported column, linking the source column name to
 * a recipient field, with a type and a size.
 */
package Datas;

import java.sql.Types;

/** Champ importé ([Det_Formats_Imports]) : colonne source, champ destinataire, type et taille. */
public class DetailFormatImport extends Datas_2 {

    /**
     * Auto-incremented key, null until the database gives it a value.
     */
    public Data<Integer> indice = new Data<Integer>(this, "Indice", Types.INTEGER, 10, null).setAutoInc(true);
    public Data<Integer> idImport = new Data<>(this, "Indice Import", 0);
    public Data<String> nomChampImport = new Data<>(this, "Nom Champ Import", 255, "");
    public Data<String> nomChampDestinataire = new Data<>(this, "Nom Champ Destinataire", 64, "");
    /**
     * Holds a java.sql.Types code, VARCHAR by default.
     */
    public Data<Integer> type = new Data<>(this, "Type", Types.VARCHAR);
    public Data<Integer> taille = new Data<>(this, "Taille", 50);

    public DetailFormatImport() {
        super("Det_Formats_Imports");
    }
}
