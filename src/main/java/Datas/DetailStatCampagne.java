/*
 * Tracking record for each e-mail of one send. Its table name comes from the Routage, so each send
 * has its own table. verifEtMajFormatTable builds a record only so that its fields can serve as
 * the table's columns.
 */
package Datas;

import Stockage.SGBD;
import Stockage.Stockage_2;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

/** Suivi d'un e-mail d'un envoi ([DetStat<Indice Suivi>]) : statut, lecture, clics, désabonnement. */
public class DetailStatCampagne extends Datas_2 {

    /**
     * Key of the row, null by default.
     */
    public Data<Integer> idEmail = new Data<Integer>(this, "Indice Email", Types.INTEGER, 10, null).setCle(true);
    public Data<String> email = new Data<>(this, "Email", 255, "");
    public Data<String> domaine = new Data<>(this, "Domaine", 255, "");
    public Data<Date> date = new Data<Date>(this, "Date", Types.TIMESTAMP, 10, null);
    /**
     * Defaults to -1. It is shown through the status lookup set in the constructor.
     */
    public Data<Integer> status = new Data<>(this, "Status", -1);
    public Data<Integer> read = new Data<>(this, "Read", 0);
    public Data<Date> readDate = new Data<Date>(this, "ReadDate", Types.TIMESTAMP, 10, null);
    public Data<Integer> nbClic = new Data<>(this, "NbClic", 0);
    public Data<Integer> remove = new Data<>(this, "Remove", 0);
    public Data<Integer> computerType = new Data<>(this, "ComputerType", 0);
    public Data<String> osType = new Data<>(this, "OSType", 50, "");

    /**
     * The table name is taken from the routage, so two sends write to different tables.
     */
    public DetailStatCampagne(Routage routage) {
        super(routage.getNomTableDetStatCampagne());
        status.setHashMapLookup(HashMapM4U.dicoListeEmailStatus);
    }

    /** Crée la table de détail de l'envoi, ou lui ajoute les colonnes qui lui manquent. */
    public static void verifEtMajFormatTable(Stockage_2 stockage, Routage routage) throws SQLException {
        SGBD sgbd = stockage.getSGBD();
        DetailStatCampagne detail = new DetailStatCampagne(routage);
        // Creates the table when it is absent; otherwise only the fields it lacks are added.
        if (!sgbd.isTableExist(detail.getNom()))
            sgbd.creerTable(detail, false);
        else
            sgbd.ajouteChampsManquants(detail);
    }
}
