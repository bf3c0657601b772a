/*
 * Restores the application database from a SQL text file as a background task behind a progress
 * dialog. run backs up the current database, tells the main window a restore begins, closes the
 * application parameters and drops every table and view. It then replays the file one line per
 * statement, counting progress in lines, and tells the main window the restore is done. An
 * exception skips the remaining steps and is logged and recorded as the task's error; the storage
 * is closed afterwards either way.
 */
package Appli;

import IHM.DlgTachesEnCours;
import IHM.FPrincipale;
import IHM.MessageBox;

import Langues.Trd;

import Lib.FileFct;
import Lib.TacheRun;
import Lib.UnicodeReader;

import Stockage.SGBD;
import Stockage.Stockage_2;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import syslog.LoggerAppli;

public class TacheRestaureSGBD extends TacheRun {

    private Stockage_2 stockage;
    private final String cheminSrc;
    private FPrincipale fPrincipale;
    private BufferedReader reader;

    public TacheRestaureSGBD(String cheminSrc, Stockage_2 stockageSrc, FPrincipale fPrincipale) {
        super(Trd.getString("Restauration SGBD"), "");
        this.cheminSrc = cheminSrc;
        // Uses its own Stockage_2 built from the caller's, closed at the end of run.
        this.stockage = new Stockage_2(stockageSrc);
        this.fPrincipale = fPrincipale;
    }

    @Override
    public void run() {
        super.run();

        try {
            stockage.backupDatabase();

            fPrincipale.beforeRestaureDatabase();
            stockage.paramsAppli.close();
            //suppression des tables
            for (String nomTable : stockage.getSGBD().getListeTablesEtVues()) {
                stockage.getSGBD().supprimeTable(nomTable);
            }

            //progression
            int nbEnrMax = FileFct.getNbLignes(cheminSrc);
            // One progress step per line, matching the one increment per statement in
            // restaureFichierSQL.
            setAfficherCompteur(true);
            setProgressMax(nbEnrMax);

            //restauration des tables
            restaureFichierSQL();
            fPrincipale.afterRestaureDatabase();

        } catch (Exception ex) {
            LoggerAppli.log(ex);
            addDefaut(ex.getMessage());
        }
        //fermeture
        if (stockage != null) {
            stockage.close();
        }
    }

    @Override
    public void dmdStop() {
        super.dmdStop();
    }

    /**
     * Messages appear only when the dialog returns true: the first error, or else a notice that
     * the application must be restarted.
     */
    public static void execute(Window owner,
            String cheminSrc,
            Stockage_2 stockage,
            FPrincipale fPrincipale
    ) throws FileNotFoundException, IOException {

        TacheRestaureSGBD tache = new TacheRestaureSGBD(cheminSrc, stockage, fPrincipale);
        tache.setAfficherCompteur(true);

        tache.start();
        DlgTachesEnCours dlg = new DlgTachesEnCours(owner, false, tache);
        if (dlg.execute()) {
            if (tache.getListeDefauts().size() > 0) {
                MessageBox.showMessage(owner, tache.getListeDefauts().get(0), JOptionPane.ERROR_MESSAGE);
            } else {
                MessageBox.showMessage(owner, Trd.getString("Restauration effectuée. Il faut redémarrer l'application."));
            }

        }
    }

    private void restaureFichierSQL() throws FileNotFoundException, IOException, SQLException {
        String ligne;
        SGBD sgbd = stockage.getSGBD();
        reader = new BufferedReader(new UnicodeReader(new FileInputStream(cheminSrc), "UTF-8"));

        // Each line is one statement; a failing statement is logged and skipped, and the replay
        // goes on with the next line.
        Statement statement = sgbd.getStatement();
        ligne = readline();
        try {
            while (ligne != null) {
                try {
                    statement.executeUpdate(ligne);
                } catch (SQLException ex) {
                    LoggerAppli.log(ex);
                }

                ligne = readline();
                progress++;
            }
        } finally {
            reader.close();
        }

    }

    /**
     * Reads up to the next \n or end of file, dropping \r so CRLF files work. An empty line
     * returns null, so it ends the restore just as the end of file does.
     */
    private String readline() throws IOException {
        int car;
        StringBuilder ligne = new StringBuilder();
        car = reader.read();
        while (car != -1 && car != '\n') {
            if (car != '\r') {
                ligne.append((char) car);
            }
            car = reader.read();
        }

        return ligne.length() == 0 ? null : ligne.toString();

    }

}
