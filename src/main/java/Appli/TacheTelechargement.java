/*
 * Downloads a URL to a temporary file in a background task, then copies that file to the
 * destination and deletes the temporary copy, while a progress dialog waits on the task. The
 * static entry point starts the task, blocks on the dialog, and returns a flag that is set only
 * when the download and the copy both succeed. A stop request is passed on to the HTTP client once
 * one exists.
 */
package Appli;

import IHM.DlgTachesEnCours;

import Lib.FileFct;
import Lib.HttpClient;
import Lib.TacheRun;

import java.awt.Frame;
import java.io.FileNotFoundException;
import java.io.IOException;

import syslog.LoggerAppli;

public class TacheTelechargement extends TacheRun {

    private final String urlStr;
    private final String cheminFichierDestination;
    private boolean telechargementOK = false;
    private HttpClient httpClient;

    private TacheTelechargement(String URL_, String fichierDestination_, String titre, String info1) {
        super(titre, info1);
        urlStr = URL_;
        cheminFichierDestination = fichierDestination_;
    }

    @Override
    public void run() {
        super.run();
        httpClient = new HttpClient();
        String cheminFichierTmp = FileFct.getCheminEtNomFichierTmp();
        // The copy runs only when the GET returns true; otherwise nothing is copied and
        // telechargementOK stays false.
        if (httpClient.executeGet(urlStr, cheminFichierTmp, this)) {
            try {
                if (FileFct.copyFile(cheminFichierTmp, cheminFichierDestination)) {
                    telechargementOK = true;
                }
                // Deletion follows the copy whatever copyFile returned.
                FileFct.deleteFile(cheminFichierTmp);
            }
            catch (FileNotFoundException ex) {
                LoggerAppli.log(ex);
            }
            catch (IOException ex) {
                LoggerAppli.log(ex);
            }
        }
    }

    public boolean isTelechargementOK() {
        return telechargementOK;
    }

    @Override
    public void dmdStop() {
        super.dmdStop();
        // httpClient is null until run has begun, so a stop requested earlier only reaches the
        // base class.
        if (httpClient != null) {
            httpClient.dmdStop();
        }
    }

    /**
     * Exécute un téléchargement d'un fichier spécifié
     *
     * @param parent
     * @param titre
     * @param URL
     * @param fichierDestination
     * @return
     */
    public static boolean getFileFromWeb(Frame parent, String titre, String URL, String fichierDestination) {
        TacheTelechargement tacheTelechargement = new TacheTelechargement(URL, fichierDestination, titre,
                FileFct.extractFileName(URL));
        tacheTelechargement.start();
        DlgTachesEnCours dlg = new DlgTachesEnCours(parent, new TacheRun[]{tacheTelechargement});
        dlg.execute();
        // Read after the dialog closes; it is false after a failed GET, a failed copy or a caught
        // exception.
        return tacheTelechargement.isTelechargementOK();
    }
}
