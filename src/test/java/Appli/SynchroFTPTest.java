/*
 * Starts an embedded Apache FtpServer on a free local port, with a user whose home is a temporary
 * folder. It then checks that TacheSynchroFTP uploads the message and its local image under the
 * campaign's FTP path. It also checks that a wrong password is reported only when the last
 * argument is true.
 */
package Appli;

import static org.junit.jupiter.api.Assertions.*;

import Datas.Campagne;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SynchroFTPTest {

    @TempDir
    Path tmp;

    @Test
    void copieEnLigneDuMessageEtDeSesImages() throws Exception {
        Path racine = Files.createDirectories(tmp.resolve("ftp"));
        FtpServerFactory fabrique = new FtpServerFactory();
        ListenerFactory ecoute = new ListenerFactory();
        ecoute.setServerAddress("127.0.0.1");
        // Port 0 lets the system pick a free port, which is read back from the listener once the
        // server has started.
        ecoute.setPort(0);
        fabrique.addListener("default", ecoute.createListener());
        BaseUser utilisateur = new BaseUser();
        utilisateur.setName("news");
        utilisateur.setPassword("secret");
        utilisateur.setHomeDirectory(racine.toString());
        // Without WritePermission the user could not create the folders and files being uploaded.
        utilisateur.setAuthorities(List.<Authority>of(new WritePermission()));
        fabrique.getUserManager().save(utilisateur);
        FtpServer serveur = fabrique.createServer();
        serveur.start();
        try {
            int port = ((org.apache.ftpserver.impl.DefaultFtpServer) serveur).getListener("default").getPort();
            Path message = Files.createDirectories(tmp.resolve("msg"));
            Files.createDirectories(message.resolve("img"));
            Files.write(message.resolve("img/logo.png"), new byte[]{1, 2, 3});
            Campagne campagne = new Campagne();
            campagne.cheminMsgHtml.set(message.resolve("message.htm").toString());
            // Host first, then the target folder; files land under site/news in the user's home.
            campagne.urlFTP.set("127.0.0.1/site/news");
            campagne.portFTP.set(port);
            campagne.userFTP.set("news");
            campagne.passwordFtp.set("secret");
            // Only the relative image has a local file to copy, and the uploaded HTML must match
            // this text unchanged.
            String html = "<html><body><img src=\"img/logo.png\"><img src=\"https://cdn.exemple.fr/a.png\"></body></html>";

            TacheSynchroFTP.resynchroSiNecessaire(null, campagne, html, false);
            // The failure list of the shared task is the assertion message, so a failed upload
            // shows why.
            assertTrue(TacheSynchroFTP.isLastResyncOK(), TacheSynchroFTP.getTacheSynchroFTP().getListeDefauts().toString());
            assertEquals(html, Files.readString(racine.resolve("site/news/message.htm")));
            assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(racine.resolve("site/news/img/logo.png")));

            campagne.passwordFtp.set("faux");
            // With unchanged content and the last argument false, success is still reported
            // despite the wrong password; with true, the failed login is reported.
            TacheSynchroFTP.resynchroSiNecessaire(null, campagne, html, false);
            assertTrue(TacheSynchroFTP.isLastResyncOK());
            TacheSynchroFTP.resynchroSiNecessaire(null, campagne, html, true);
            assertFalse(TacheSynchroFTP.isLastResyncOK());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            serveur.stop();
        }
    }
}
