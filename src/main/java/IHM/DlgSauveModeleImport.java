/*
 * Asks for a model name, then saves the import identified by idImport as a model under that name.
 * The name field is mandatory through its validator. execute returns true only when the dialog is
 * confirmed, the import header is found, and copierFormatImport returns without an SQLException.
 */
package IHM;

import Datas.Data;
import Datas.DataValidatorChampObligatoire;
import Datas.Datas_2;
import Datas.EnteteFormatImport;

import Langues.Trd;

import Stockage.Stockage_2;

import java.awt.Window;
import java.sql.SQLException;

import syslog.LoggerAppli;

/** Enregistre l'import en cours comme modèle, sous le nom saisi. */
public class DlgSauveModeleImport extends Datas_2 {

    private final DlgEditDatasIhmAuto dlg;
    private final Stockage_2 stockage;
    private final int idImport;
    public Data<String> nomModele = new Data<>(this, "Nom Modele", 100, "");

    public DlgSauveModeleImport(Window owner, Stockage_2 stockage_, int idImport_) {
        stockage = stockage_;
        idImport = idImport_;
        nomModele.setValidator(new DataValidatorChampObligatoire());
        dlg = new DlgEditDatasIhmAuto(owner, Trd.getString("Enregistrer le modèle"));
        dlg.initChamps(this);
    }

    boolean execute() {
        if (!dlg.editDatas(this, this))
            return false;
        try {
            // Fetches the import's header row by its index. A null result, meaning no such import,
            // falls through to return false.
            EnteteFormatImport entete = stockage.getSGBD().getDatasSGBD(EnteteFormatImport.class, "[Indice Import]=" + idImport);
            if (entete != null) {
                stockage.copierFormatImport(entete, true, nomModele.get());
                return true;
            }
        } catch (SQLException ex) {
            LoggerAppli.log(ex);
        }
        // Reached when no header matches idImport or the database call failed. A cancelled dialog
        // returns earlier.
        return false;
    }
}
