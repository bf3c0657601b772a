/*
 * Downloads the body of a URL to a file in 8 KB chunks. It reports the bytes written to an
 * optional TacheRun and stops when dmdStop is called from another thread.
 */
package Lib;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import syslog.LoggerAppli;

/**
 * Téléchargement d'une adresse http vers un fichier, la progression étant donnée à la tâche qui
 * l'a demandé.
 */
public class HttpClient {

    /**
     * Declared volatile so that a stop requested from another thread is seen by the download loop.
     */
    private volatile boolean stopDmd = false;

    /** Rend true si tout le contenu a été écrit dans le fichier. */
    public boolean executeGet(String url, String cheminFichier, TacheRun tache) {
        HttpURLConnection connexion = null;
        try {
            connexion = (HttpURLConnection) new URL(url).openConnection();
            connexion.setConnectTimeout(30000);
            connexion.setReadTimeout(30000);
            // Any final status other than 200 gives false before the file is opened.
            if (connexion.getResponseCode() != HttpURLConnection.HTTP_OK)
                return false;
            if (tache != null)
                tache.setProgressMax(connexion.getContentLength());
            try (InputStream in = connexion.getInputStream();
                 OutputStream out = Files.newOutputStream(Paths.get(cheminFichier))) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked between chunks. A stop returns false and leaves a partial file.
                    if (stopDmd)
                        return false;
                    out.write(buffer, 0, n);
                    if (tache != null)
                        tache.progress += n;
                }
            }
            return true;
        } catch (IOException ex) {
            LoggerAppli.log(ex);
            return false;
        } finally {
            if (connexion != null)
                connexion.disconnect();
        }
    }

    public void dmdStop() {
        stopDmd = true;
    }
}
