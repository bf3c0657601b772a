/*
 * Lets the user pick a database from the SGBD's list, storing the choice in one string field
 * edited through an auto-built dialog.
 */
package IHM;

import Datas.Data;
import Datas.Datas_2;

import Langues.Trd;

import Stockage.SGBD;

import java.awt.Window;
import java.sql.Types;

/**
 * Sélection d'une base de données du SGBD
 *
 */
public class DlgSelectDatabase extends Datas_2
{
    private DlgEditDatas dlg;
    public Data<String> database= new Data<>(this, Types.VARCHAR, Trd.getString("Database"));

    public DlgSelectDatabase(Window parent, SGBD sgbd)
    {
        dlg=new DlgEditDatasIhmAuto(parent, Trd.getString("Database"));
        // Fills the lookup before initChamps builds the fields from this object.
        database.setHashMapLookup(sgbd.getListeBaseDeDonnees());
        dlg.initChamps(this);
    }

    /**
     * Edition des données
     */
    boolean execute()
    {
        // Passes this object twice and returns the dialog's boolean result.
        return dlg.editDatas(this, this);
    }
}
