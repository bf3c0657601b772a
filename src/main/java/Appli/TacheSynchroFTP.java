/*
 * Uploads a campaign's html message and the local files it references to the campaign's FTP
 * folder, for the online copy. resynchroSiNecessaire decides whether to upload, creates a new task
 * and runs it on the calling thread, then remembers the html only if that task recorded no error.
 * The static tacheSynchroFTP holds the latest task, and isLastResyncOK and getTacheSynchroFTP
 * report from it. run connects through connecte, which logs in and enters the target folder, then
 * depose stores each file at its relative path and returns to that folder. testFTPMessageEnLigne
 * uses the same connection step only to check settings.
 */
package Appli;

import Datas.Campagne;
import Datas.ContenuMessageHTML;
import Datas.ObjetMessage;
import Datas.ParamsAppli;
import Datas.TypeSecuriteFTP;

import IHM.MessageBox;

import Langues.Trd;

import Lib.FileFct;
import Lib.StringFct;
import Lib.TacheRun;

import Stockage.Stockage_2;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import javax.swing.JOptionPane;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPSClient;

import syslog.LoggerAppli;

/**
 * Copie en ligne du message html d'une campagne : le html et les fichiers locaux qu'il cite sont
 * déposés, à leur chemin relatif, dans le dossier du serveur FTP de la campagne (son adresse
 * "serveur/dossier"). La copie n'est refaite que si le html a changé ou si elle est demandée.
 */
public class TacheSynchroFTP extends TacheRun {

    /**
     * A task with no campaign that is never run, so the static readers have an instance before any
     * upload.
     */
    private static TacheSynchroFTP tacheSynchroFTP = new TacheSynchroFTP(null, null);
    /**
     * Last html uploaded without error, shared by all campaigns; it is what lets an unchanged html
     * skip the upload.
     */
    private static String memoContenuSynchronise = null;

    private final Campagne campagne;
    private final String contenuHtml;

    private TacheSynchroFTP(Campagne campagne_, String contenuHtml_) {
        super(Trd.getString("Synchronisation FTP"), campagne_ == null ? "" : campagne_.getNomMessage());
        campagne = campagne_;
        contenuHtml = contenuHtml_;
    }

    /** Dernière synchronisation (terminée), dont getListeDefauts donne les erreurs. */
    public static TacheSynchroFTP getTacheSynchroFTP() {
        return tacheSynchroFTP;
    }

    public static boolean isLastResyncOK() {
        return tacheSynchroFTP.getListeDefauts().isEmpty();
    }

    /** Dépose la copie en ligne si la campagne a un serveur FTP et que son html a changé (ou avec force). */
    public static void resynchroSiNecessaire(Stockage_2 stockage, Campagne campagne, String contenuHtml, boolean force) {
        // Nothing happens without a campaign, an FTP address or an html message, or when the html
        // is unchanged and not forced.
        if (campagne == null || StringFct.isNullOrEmpty(campagne.urlFTP.get()) || !campagne.getIsMsgHtml()
                || (!force && contenuHtml.equals(memoContenuSynchronise)))
            return;
        tacheSynchroFTP = new TacheSynchroFTP(campagne, contenuHtml);
        // run is called directly, so the upload finishes on the caller's thread before the check
        // below.
        tacheSynchroFTP.run();
        // After a failure the remembered html is kept as it was, so the next call uploads again
        // even without force.
        if (isLastResyncOK())
            memoContenuSynchronise = contenuHtml;
    }

    private static FTPClient connecte(String urlFTP, Integer port, TypeSecuriteFTP securite, String user, String password) throws IOException {
        // Secure modes use FTPS, implicit when FTPS_Implicite, explicit otherwise.
        FTPClient ftp = securite == TypeSecuriteFTP.Aucune ? new FTPClient() : new FTPSClient(securite == TypeSecuriteFTP.FTPS_Implicite);
        ftp.setConnectTimeout(15000);
        // The host is the part before the first '/', e.g. "hote/site/msg" connects to "hote"; a
        // null or non-positive port means 990 for implicit FTPS and 21 otherwise.
        ftp.connect(urlFTP.split("/", 2)[0], port == null || port <= 0 ? (securite == TypeSecuriteFTP.FTPS_Implicite ? 990 : 21) : port);
        if (!ftp.login(user, password == null ? "" : password)) {
            String reponse = ftp.getReplyString();
            ftp.disconnect();
            throw new IOException(Trd.getString("Connexion FTP refusée") + " : " + reponse);
        }
        // PBSZ 0 followed by PROT P asks for the data channel to be protected as well as the
        // control channel.
        if (ftp instanceof FTPSClient) {
            ((FTPSClient) ftp).execPBSZ(0);
            ((FTPSClient) ftp).execPROT("P");
        }
        ftp.enterLocalPassiveMode();
        // Binary type so html and image bytes are stored unchanged.
        ftp.setFileType(FTP.BINARY_FILE_TYPE);
        // Everything after the first '/' is the folder, e.g. "hote/site/msg" gives "site/msg".
        String dossier = urlFTP.contains("/") ? urlFTP.split("/", 2)[1] : "";
        if (!dossier.isEmpty())
            changeDossier(ftp, dossier);
        return ftp;
    }

    /** Va dans le dossier (relatif au dossier courant), en créant ceux qui manquent. */
    private static void changeDossier(FTPClient ftp, String dossier) throws IOException {
        // Each segment is entered, or created and then entered; empty segments from doubled or
        // trailing slashes are skipped, and a failure throws with the server's reply.
        for (String partie : dossier.split("/"))
            if (!partie.isEmpty() && !ftp.changeWorkingDirectory(partie) && !(ftp.makeDirectory(partie) && ftp.changeWorkingDirectory(partie)))
                throw new IOException(ftp.getReplyString());
    }

    private void depose(FTPClient ftp, String cheminRelatif, InputStream contenu) throws IOException {
        // The starting folder is remembered so every upload resolves its relative path from the
        // campaign folder.
        String racine = ftp.printWorkingDirectory();
        String dossier = FileFct.extractDir(cheminRelatif);
        if (!dossier.isEmpty())
            changeDossier(ftp, dossier);
        boolean ok = ftp.storeFile(FileFct.extractFileName(cheminRelatif), contenu);
        // The folder is restored before the result is checked, so it is restored on failure too.
        ftp.changeWorkingDirectory(racine);
        if (!ok)
            throw new IOException(cheminRelatif + " : " + ftp.getReplyString());
    }

    @Override
    public void run() {
        FTPClient ftp = null;
        try {
            ftp = connecte(campagne.urlFTP.get(), campagne.portFTP.get(), TypeSecuriteFTP.valueOf(campagne.typeSecuriteFtp.get()),
                    campagne.userFTP.get(), campagne.passwordFtp.get());
            String repertoire = FileFct.extractDir(campagne.getCheminMsgHtml());
            ContenuMessageHTML contenu = new ContenuMessageHTML(contenuHtml, repertoire);
            for (ObjetMessage objet : contenu.getObjetsMessage()) {
                String fichier = contenu.decodeCheminObjet(objet.nomObjet);
                // Only included, existing files under the html's folder are uploaded, at the path
                // left after cutting that folder off, with backslashes turned into slashes.
                if (objet.inclureObjet && FileFct.fileExist(fichier) && fichier.startsWith(repertoire))
                    try (InputStream in = new FileInputStream(fichier)) {
                        depose(ftp, fichier.substring(repertoire.length()).replace('\\', '/'), in);
                    }
            }
            // The html goes last, under its own file name, as bytes in the campaign's encoding.
            depose(ftp, FileFct.extractFileName(campagne.getCheminMsgHtml()),
                    new ByteArrayInputStream(contenuHtml.getBytes(Charset.forName(campagne.encodage.get()))));
        } catch (IOException | RuntimeException ex) {
            LoggerAppli.log(ex);
            // The error is recorded on this task, which makes isLastResyncOK false.
            addDefaut(Trd.getString("SynchroFTPImpossible") + " : " + ex.getMessage());
        } finally {
            try {
                // Errors while closing the connection are only logged and do not count against the
                // upload.
                if (ftp != null && ftp.isConnected()) {
                    ftp.logout();
                    ftp.disconnect();
                }
            } catch (IOException ex) {
                LoggerAppli.log(ex);
            }
        }
    }

    /** Essaie les paramètres FTP d'une campagne et dit le résultat à l'utilisateur. */
    public static void testFTPMessageEnLigne(ParamsAppli paramsAppli, String urlFTP, Integer port, TypeSecuriteFTP securite,
            String user, String password, String urlWeb) {
        try {
            // Only logs in and enters the folder, then disconnects; nothing is uploaded.
            connecte(urlFTP, port, securite, user, password).disconnect();
            MessageBox.showMessage(null, Trd.getString("ConnexionFTPOK") + (StringFct.isNullOrEmpty(urlWeb) ? "" : " : " + urlWeb));
        } catch (IOException | RuntimeException ex) {
            MessageBox.showMessage(null, Trd.getString("ConnexionFTPNotOK") + " : " + ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }
}
