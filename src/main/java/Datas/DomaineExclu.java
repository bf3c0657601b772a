/*
 * Record of [ExcludedDomains]. Its domain is lower-cased and trimmed before each write.
 */
package Datas;

import java.sql.Types;
import java.util.Date;

/** Domaine auquel aucun e-mail n'est envoyé ([ExcludedDomains]). */
public class DomaineExclu extends Datas_2 {

    public Data<Integer> indice = new Data<Integer>(this, "Indice", Types.INTEGER, 10, null).setAutoInc(true);
    public Data<String> domaine = new Data<>(this, "Domain", 255, "");
    /**
     * new Date() runs when the record is created, so each new record holds its creation time.
     */
    public Data<Date> date = new Data<>(this, "Date", new Date());
    public Data<Integer> idMessage = new Data<>(this, "Indice Message", 0);
    public Data<Integer> indiceImport = new Data<>(this, "Indice Import", 0);

    public DomaineExclu() {
        super("ExcludedDomains");
    }

    @Override
    public void beforeUpdate() {
        // A null domain becomes empty, and " Example.COM " is stored as "example.com".
        domaine.set(domaine.get() == null ? "" : domaine.get().trim().toLowerCase());
    }
}
