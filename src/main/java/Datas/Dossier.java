/*
 * Record of [Dossiers]: a campaign folder whose key comes from the "Indice Dossier" counter.
 */
package Datas;

import Stockage.Stockage_2;

import java.sql.Types;

/** Dossier de campagnes ([Dossiers]). */
public class Dossier extends Datas_2 {

    /**
     * Null until getNew fills it from the counter.
     */
    public Data<Integer> idDossier = new Data<Integer>(this, "Indice Dossier", Types.INTEGER, 10, null).setCle(true).setCompteur("Indice Dossier");
    public Data<String> nom = new Data<>(this, "Dossier", 100, "");

    public Dossier() {
        super("Dossiers");
    }

    /** Nouveau dossier, numéroté par le compteur "Indice Dossier". */
    public static Dossier getNew(Stockage_2 stockage) {
        Dossier dossier = new Dossier();
        // The record only gets its number here; the caller still has to insert it.
        dossier.idDossier.set(stockage.incrementeChampCompteur("Indice Dossier"));
        return dossier;
    }
}
