/*
 * Unit tests for the Lib helpers. They cover e-mail and URL checks against a short-lived loopback
 * HTTP server, and path-string helpers and HTML file writing in a temporary folder. They also
 * cover zip extraction with and without overwrite, the forced stop and chaining of TacheRun
 * threads, and charset choice by UnicodeReader. Each test stands alone, touching only its JUnit
 * temporary folder or 127.0.0.1.
 */
package Lib;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class LibTest {

    /**
     * JUnit injects a fresh empty directory for each test and deletes it afterwards, so files made
     * by one test never reach another.
     */
    @TempDir
    Path tmp;

    /** Serveur http local qui ne sert que le chemin donné. */
    public static com.sun.net.httpserver.HttpServer serveur(String chemin) throws java.io.IOException {
        // Binding port 0 lets the system pick a free port, which callers read back through
        // getAddress().getPort().
        com.sun.net.httpserver.HttpServer serveur = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        serveur.createContext("/", echange -> {
            // Only the exact requested path answers 200 and anything else gets 404; length -1
            // sends headers only, with no body, so the exchange can close at once.
            echange.sendResponseHeaders(echange.getRequestURI().getPath().equals(chemin) ? 200 : 404, -1);
            echange.close();
        });
        serveur.start();
        return serveur;
    }

    @Test
    void adressesEmailEtUrl() throws Exception {
        assertTrue(InternetFct.isEmailAdressValid("jean.dupont@exemple.fr"));
        assertFalse(InternetFct.isEmailAdressValid("jean.dupont@exemple"));
        assertFalse(InternetFct.isEmailAdressValid("jean dupont@exemple.fr"));
        assertFalse(InternetFct.isEmailAdressValid("@exemple.fr"));
        // The domain comes back lower-cased: Exemple.FR gives exemple.fr.
        assertEquals("exemple.fr", InternetFct.extractDomaineName("Jean@Exemple.FR"));
        // Une adresse est valide si son objet peut être lu.
        com.sun.net.httpserver.HttpServer serveur = serveur("/image.png");
        String racine = "http://127.0.0.1:" + serveur.getAddress().getPort();
        assertTrue(InternetFct.isURLValid(racine + "/image.png"));
        assertFalse(InternetFct.isURLValid(racine + "/introuvable.png"));
        serveur.stop(0);
        // After stop the same URL must fail, so isURLValid needs a live answer from the server,
        // not just a well-formed string.
        assertFalse(InternetFct.isURLValid(racine + "/image.png"));
        // Without a scheme the string is rejected even though it names a host.
        assertFalse(InternetFct.isURLValid("www.exemple.fr"));
        // The HTTP formatter adds the missing scheme and a trailing slash, while the FTP one
        // strips both the scheme and the trailing slash.
        assertEquals("http://www.exemple.fr/", InternetFct.miseEnFormeURLRepertoireHttp("www.exemple.fr"));
        assertEquals("ftp.exemple.fr/news", InternetFct.miseEnFormeURLFtp("ftp://ftp.exemple.fr/news/"));
    }

    @Test
    void cheminsDeFichiers() throws Exception {
        // extractDir keeps the trailing separator, and extractFileName also splits on backslashes.
        assertEquals("c:/a/", FileFct.extractDir("c:/a/b.htm"));
        assertEquals("b.htm", FileFct.extractFileName("c:\\a\\b.htm"));
        // With no folder part the directory is an empty string.
        assertEquals("", FileFct.extractDir("b.htm"));
        // Only the last path segment is searched for a dot, so the dot in a.b is ignored and c
        // yields an empty extension.
        assertEquals("htm", FileFct.extractFileExtension("/a.b/c.htm"));
        assertEquals("", FileFct.extractFileExtension("/a.b/c"));
        String dir = tmp.resolve("x/y").toString();
        // Both nested levels are created by one call.
        assertTrue(FileFct.createDir(dir));
        assertTrue(FileFct.dirExist(dir));
        assertFalse(FileFct.fileExist(dir));
        String f = dir + File.separator + "m.htm";
        FileFct.writeHtmlFile(f, "<meta charset=\"iso-8859-1\">é");
        // The bytes must match ISO-8859-1, the charset named in the meta tag, so é is written as a
        // single byte.
        assertArrayEquals("<meta charset=\"iso-8859-1\">é".getBytes(StandardCharsets.ISO_8859_1), Files.readAllBytes(Path.of(f)));
        // Content with no line break counts as one line.
        assertEquals(1, FileFct.getNbLignes(f));
    }

    @Test
    void compressionAllerRetour() throws Exception {
        File zip = tmp.resolve("a.zip").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("modeles/m1.htm"));
            out.write("<p>m1</p>".getBytes(StandardCharsets.UTF_8));
        }
        String dest = tmp.resolve("dest").toString();
        // The entry sits in a subfolder, so extraction has to create modeles under dest.
        assertTrue(Compress.ZipToFichiers(zip.getPath(), dest, true));
        assertEquals("<p>m1</p>", Files.readString(Path.of(dest, "modeles", "m1.htm")));
        Files.writeString(Path.of(dest, "modeles", "m1.htm"), "garde");
        // With the last argument false an existing file is kept, as the unchanged garde content
        // shows.
        assertTrue(Compress.ZipToFichiers(zip.getPath(), dest, false));
        assertEquals("garde", Files.readString(Path.of(dest, "modeles", "m1.htm")));
        // A missing archive gives false rather than an exception.
        assertFalse(Compress.ZipToFichiers(tmp.resolve("absent.zip").toString(), dest, true));
    }

    @Test
    void tacheProgressionArretEtChainage() throws Exception {
        // Counts to a million, pausing once for a minute at 10 so the test can catch the thread
        // mid-run; only a run that was not stopped records fini, and each run then calls
        // startTacheAAChainer.
        class Compteur extends TacheRun {
            Compteur(String titre) { super(titre); }
            @Override public void run() {
                setProgressMax(1000000);
                while (!stopDmd && progress < getProgressMax()) {
                    progress++;
                    if (progress == 10) { try { Thread.sleep(60000); } catch (InterruptedException e) { } }
                }
                if (!stopDmd) addDefaut("fini");
                startTacheAAChainer();
            }
        }
        Compteur premiere = new Compteur("1"), seconde = new Compteur("2");
        premiere.setTacheAChainer(seconde);
        premiere.start();
        while (premiere.getProgress() < 10) Thread.sleep(5);
        // The checks that follow require stopForce to return with the thread dead, progress stuck
        // below the maximum, nothing recorded and the chained task never started.
        premiere.stopForce();
        assertFalse(premiere.isAlive());
        assertTrue(premiere.getProgress() >= 10 && premiere.getProgress() < premiere.getProgressMax());
        assertTrue(premiere.getListeDefauts().isEmpty());
        assertFalse(seconde.isAlive());
        assertEquals(Thread.State.NEW, seconde.getState());

        Compteur a = new Compteur("a"), b = new Compteur("b");
        a.setTacheAChainer(b);
        a.start();
        while (a.getProgress() < 10) Thread.sleep(5);
        // Interrupting only cuts the one-minute sleep, whose exception is swallowed, so a finishes
        // counting and starts b; b is treated the same way and must reach the maximum with fini as
        // its first entry.
        a.interrupt();
        a.join();
        while (b.getProgress() < 10) Thread.sleep(5);
        b.interrupt();
        b.join();
        assertEquals(1000000, b.getProgress());
        assertEquals("fini", b.getListeDefauts().get(0));
    }

    @Test
    void lecteurUnicodeSuitLeBOM() throws Exception {
        byte[] utf8 = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'a', (byte) 0xC3, (byte) 0xA9};
        // Each fallback charset would misread its first two arrays, so getting aé shows their
        // leading bytes chose the encoding; the third array has no such mark and is read with the
        // fallback.
        assertEquals("aé", new BufferedReader(new UnicodeReader(new ByteArrayInputStream(utf8), "ISO-8859-1")).readLine());
        byte[] utf16 = {(byte) 0xFF, (byte) 0xFE, 'a', 0, (byte) 0xE9, 0};
        assertEquals("aé", new BufferedReader(new UnicodeReader(new ByteArrayInputStream(utf16), "UTF-8")).readLine());
        byte[] latin1 = {'a', (byte) 0xE9};
        assertEquals("aé", new BufferedReader(new UnicodeReader(new ByteArrayInputStream(latin1), "ISO-8859-1")).readLine());
    }
}
