/*
 * Background task that writes every table and view of the database as SQL text in the dialect of a
 * chosen destination database type. For each table it emits one CREATE TABLE line and then one
 * INSERT line per row, in a UTF-8 file. run first counts all rows to set the progress maximum,
 * then advances progress once per exported row. Failures are collected as defects, not thrown. The
 * static execute starts the task, shows a progress dialog over it, and then reports either the
 * first defect or success.
 */
package Appli;

import Datas.Data;
import Datas.Datas_2;

import IHM.DlgTachesEnCours;
import IHM.MessageBox;

import Langues.Trd;

import Lib.TacheRun;

import Stockage.SGBD;
import Stockage.Stockage_2;

import java.awt.Window;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import syslog.LoggerAppli;

/**
 * Manage backups
 */
public class TacheBackupSGBD extends TacheRun {

    /**
     * Decides which SQL dialect the CREATE TABLE and INSERT text is generated for.
     */
    private final SGBD.TypeSGBD typeSGBDDest;
    /**
     * Database of the task's own storage, used to read each table's column structure.
     */
    private final SGBD sgbdSrc;
    private final Stockage_2 stockage;
    private final String cheminDest;

    public TacheBackupSGBD (String cheminDest_, Stockage_2 stockageSrc, SGBD.TypeSGBD typeSGBDDest ) {
        super (Trd.getString("Sauvegarde SGBD"), "");
        cheminDest = cheminDest_;
        this.typeSGBDDest=typeSGBDDest;

        // The task builds its own Stockage_2 from the one given and closes that one in run's
        // finally block.
        stockage = new Stockage_2(stockageSrc); 
        sgbdSrc = stockage.getSGBD();
}

    @Override
    public void run() {
        OutputStreamWriter out = null;
        try {
            super.run();
            SGBD sgbd = stockage.getSGBD();
            // With no database the task records a single defect and stops; the finally block still
            // closes the storage.
            if (sgbd == null) {
                addDefaut(Trd.getString("OuvertureBaseDonneesAppliImpossible"));
                return;
            }
            // The sum of the row counts of all tables becomes the progress maximum. A counting
            // error is only logged, so the maximum may then cover only the tables counted before
            // the error.
            int nbEnrMax = 0;
            try {
                for (String nomTable : sgbd.getListeTablesEtVues())
                    nbEnrMax += sgbd.countSQL(nomTable);
            } catch (SQLException ex) {
                LoggerAppli.log(ex);
            }
            setAfficherCompteur(true);
            setProgressMax(nbEnrMax);
            // FileOutputStream creates the destination file or truncates an existing one.
            out = new OutputStreamWriter(new FileOutputStream(cheminDest), "UTF-8");
            
            // An error on one table is logged and recorded as a defect, and the export goes on
            // with the next table. The query is closed on every path.
            for (String nomTable : sgbd.getListeTablesEtVues()) {
                String requete = String.format("select * from [%s]", nomTable);
                ResultSet rs = null;
                try {
                    rs = sgbd.ouvreQuery(requete);
                    exportSQLTxt(rs, out, nomTable);
                } catch (SQLException | IOException ex) {
                    LoggerAppli.log(ex);
                    addDefaut(ex.getMessage());
                } finally {
                    sgbd.fermeQuery(rs);
                }
            }
            out.close();
        } catch (IOException ex) {
            LoggerAppli.log(ex);
            addDefaut(ex.getMessage());
        } finally {
            stockage.close();
            try {
                // Covers paths where the writer was opened but an exception skipped the close
                // inside the try block.
                if (out != null)
                    out.close();
            } catch (IOException ex) {
                Logger.getLogger(TacheBackupSGBD.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    /**
     * Click on button 'Stop'
     **/
    @Override
    public void dmdStop() {
        super.dmdStop() ;
    }

    /**
     * Returns true only when the dialog ends with true and the task recorded no defect. Only the
     * first defect is shown, as an error box. affSauvegardeEffectue only controls the success
     * message.
     */
    public static boolean execute(Window owner, String cheminDest, Stockage_2 stockage, SGBD.TypeSGBD typeSGBDDest, boolean affSauvegardeEffectue, boolean annulationAutorise) throws FileNotFoundException, IOException  {
        boolean ret=false;
        TacheBackupSGBD tache = new TacheBackupSGBD(cheminDest, stockage, typeSGBDDest);
        tache.setAfficherCompteur(true);
        tache.start();
        // The task is already running when the dialog opens, so the dialog tracks it while it
        // works.
        DlgTachesEnCours dlg = new DlgTachesEnCours(owner, annulationAutorise, new TacheRun[]{tache});
        if (dlg.execute()) {
            if (tache.getListeDefauts().size() > 0)
                MessageBox.showMessage(owner, tache.getListeDefauts().get(0), JOptionPane.ERROR_MESSAGE);
            else {
                if (affSauvegardeEffectue)
                    MessageBox.showMessage(owner, Trd.getString("Sauvegarde effectuée"));
                ret=true;
            }
        }
        return ret;
    }

    /**
     * Appends one table to the open writer. First comes its CREATE TABLE, built from the result
     * set's structure, then one INSERT per row, all converted for the destination type.
     */
    public void exportSQLTxt(ResultSet rs, OutputStreamWriter out, String nomTableDestination) throws SQLException, FileNotFoundException, UnsupportedEncodingException, IOException {
        Datas_2 datasSchema = sgbdSrc.getStructureTable(rs, nomTableDestination, true);
        StringBuilder champs = new StringBuilder();
        SGBD sgbdDestination = SGBD.getNew(typeSGBDDest);
        for (Data data : datasSchema) {
            // Auto-increment is cleared on every column before the CREATE TABLE is generated, and
            // every column, keys included, is listed in the INSERTs.
            data.setAutoInc(false);
            champs.append(String.format("[%s],", data.getNom()));
        }
        // With no columns, champs is empty and nothing at all is written for the table. Columns Id
        // and Nom give "[Id],[Nom]," and then "[Id],[Nom]" after the trim.
        if (champs.length() > 1) { // si il y a au moins un champ
            champs.deleteCharAt(champs.length() - 1); // suppression de la ',' finale
            out.append(sgbdDestination.convertSQLRequete(sgbdDestination.getRequeteCreateTable(datasSchema, false).toString()) + "\r\n");
            StringBuilder formatRequeteInsert = new StringBuilder(String.format("insert into [%s] (%s) values(", nomTableDestination, champs));
            ResultSetMetaData metadata = rs.getMetaData();
            int columnCount = metadata.getColumnCount();

            // Rewinds the cursor before reading rows; this needs a result set that allows
            // scrolling.
            rs.beforeFirst();
            while (rs.next()) {
                // progress is the counter inherited from TacheRun that drives the progress
                // display.
                progress++;
                StringBuilder ligne = new StringBuilder(formatRequeteInsert);
                for (int i = 1; i <= columnCount; i++) {
                    // Each value becomes literal SQL text for the destination. Carriage returns
                    // and line feeds are then written as the two-character escapes \r and \n, so
                    // every INSERT stays on one line of the file.
                    String val = sgbdDestination.convertSQLTxt(rs.getObject(i));
                    val = val.replace("\r", "\\r");
                    val = val.replace("\n", "\\n");
                    ligne.append(val);
                    ligne.append(',');
                }
                // Drops the comma after the last value before closing the values list and ending
                // the line.
                ligne.deleteCharAt(ligne.length() - 1);
                ligne.append(")\r\n");
                out.append(sgbdDestination.convertSQLRequete(ligne.toString()));
            }
        }
    }


}
