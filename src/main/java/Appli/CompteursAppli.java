package Appli;

import Stockage.Stockage_2;

import java.sql.SQLException;

import syslog.LoggerAppli;

/**
 * Compteurs d'usage ([Compteurs]) : les programmes ouverts sur la base (le programme s'y compte à
 * l'ouverture, s'en retire par delete) et les campagnes ouvertes.
 */
public class CompteursAppli {

    private final Stockage_2 stockage;

    public CompteursAppli(Stockage_2 stockage_) {
        stockage = stockage_;
        incremente("Applis Ouvertes", 1);
    }

    private void incremente(String compteur, int nb) {
        try {
            stockage.incrementeChampCompteur(compteur, nb);
        } catch (SQLException ex) {
            LoggerAppli.log(ex);
        }
    }

    public void incrementeCompteurMessageOuvert() {
        incremente("Messages Ouverts", 1);
    }

    public void delete() {
        incremente("Applis Ouvertes", -1);
    }
}
