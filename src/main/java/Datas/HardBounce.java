/*
 * Record of [HardBounces]: an address, its error status, dates, and the campaign and import it
 * came from.
 */
package Datas;

import java.sql.Types;
import java.util.Date;

/** Adresse en erreur définitive (NPAI) ([HardBounces]). */
public class HardBounce extends Datas_2 {

    public Data<Integer> indice = new Data<Integer>(this, "Indice", Types.INTEGER, 10, null).setAutoInc(true);
    public Data<String> email = new Data<>(this, "Email", 255, "");
    /**
     * The default 2 is the first key of dicoListeNPAIStatus.
     */
    public Data<Integer> status = new Data<>(this, "Status", 2);
    /**
     * Each new record gets the current time as both its date and its used date.
     */
    public Data<Date> date = new Data<>(this, "Date", new Date());
    public Data<Date> usedDate = new Data<>(this, "UsedDate", new Date());
    public Data<Integer> idCampagne = new Data<>(this, "IdCampagne", 0);
    public Data<Integer> indiceImport = new Data<>(this, "Indice Import", 0);

    public HardBounce() {
        super("HardBounces");
        status.setHashMapLookup(HashMapM4U.dicoListeNPAIStatus);
    }

    @Override
    public void beforeUpdate() {
        email.set(email.get() == null ? "" : email.get().trim().toLowerCase());
    }
}
