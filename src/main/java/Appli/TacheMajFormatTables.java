/*
 * Runs table format update and maintenance as a background task on its own Stockage_2 built from
 * the given one, closing it afterwards; forceMaj is passed through unchanged.
 */
package Appli;

import Langues.Trd;

import Lib.TacheRun;

import Stockage.Stockage_2;

public class TacheMajFormatTables extends TacheRun {

    private Stockage_2 stockageSrc;
    private final boolean forceMaj; 
    
    public TacheMajFormatTables(Stockage_2 stockageSrc,boolean forceMaj ) {
        super(Trd.getString("Information"), Trd.getString("MiseAJourSGBD"));
        this.stockageSrc = stockageSrc;
        this.forceMaj=forceMaj;
    }

    @Override
    public void run() {
        super.run();
        Stockage_2 stockage = new Stockage_2(stockageSrc);
        stockage.majFormatTablesEtMaintenance(forceMaj);
        stockage.close();
    }


}
