/*
 * Static file and path helpers: existence tests, directory creation, copying, and splitting a path
 * into folder, name and extension. They also provide temporary file names, line counts, the user's
 * application-data folder, and text reading and writing in a chosen Encodage.
 */
package Lib;

import Datas.Encodage;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Fonctions sur les fichiers et les chemins. Un répertoire rendu par ces fonctions finit par le
 * séparateur, de sorte qu'un nom de fichier peut lui être ajouté tel quel.
 */
public class FileFct {

    public static boolean fileExist(String chemin) {
        // A null or empty path gives false without touching the file system. A directory does not
        // count as a file here.
        return chemin != null && !chemin.isEmpty() && new File(chemin).isFile();
    }

    public static boolean dirExist(String chemin) {
        return chemin != null && !chemin.isEmpty() && new File(chemin).isDirectory();
    }

    public static boolean createDir(String chemin) {
        File dir = new File(chemin);
        // Returns true if the folder already exists or was created together with any missing
        // parents.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean deleteFile(String chemin) {
        return new File(chemin).delete();
    }

    public static boolean copyFile(String cheminSrc, String cheminDest) throws IOException {
        // Overwrites an existing destination. Failures throw instead of returning false, so the
        // result is always true.
        Files.copy(Paths.get(cheminSrc), Paths.get(cheminDest), StandardCopyOption.REPLACE_EXISTING);
        return true;
    }

    /** "c:/a/b.htm" donne "c:/a/" ; un nom sans répertoire donne "". */
    public static String extractDir(String chemin) {
        // Both / and \ count as separators, so Windows and Unix paths split alike. With no
        // separator, pos is -1 and the result is "".
        int pos = Math.max(chemin.lastIndexOf('/'), chemin.lastIndexOf('\\'));
        return chemin.substring(0, pos + 1);
    }

    /** "c:/a/b.htm" donne "b.htm". */
    public static String extractFileName(String chemin) {
        return chemin.substring(extractDir(chemin).length());
    }

    /** "c:/a/b.htm" donne "htm" ; sans extension, "". */
    public static String extractFileExtension(String chemin) {
        String nom = extractFileName(chemin);
        int pos = nom.lastIndexOf('.');
        // Only the file name is searched, so a dot in a folder name is ignored: "c:/a.b/c" gives
        // "".
        return pos == -1 ? "" : nom.substring(pos + 1);
    }

    public static String getCheminAbsolu(String chemin) {
        return new File(chemin).getAbsoluteFile().toPath().normalize().toString();
    }

    public static String getCheminEtNomFichierTmp() {
        try {
            // The file is created empty and deleted when the JVM exits.
            File tmp = File.createTempFile("m4u", ".tmp");
            tmp.deleteOnExit();
            return tmp.getPath();
        } catch (IOException ex) {
            // If creation fails, a name is built in the system temporary folder from
            // System.nanoTime and returned without creating the file.
            return new File(System.getProperty("java.io.tmpdir"), "m4u" + System.nanoTime() + ".tmp").getPath();
        }
    }

    public static long getFileAge(String chemin) {
        // Returns milliseconds since the epoch, or 0 when the file does not exist.
        return new File(chemin).lastModified();
    }

    public static URI getFileURI(String chemin) {
        return new File(chemin).toURI();
    }

    public static int getNbLignes(String chemin) throws IOException {
        int nbLignes = 0;
        // ISO-8859-1 maps every byte to a character, so any file can be read whatever its real
        // encoding. A last line without a line ending still counts.
        try (BufferedReader reader = Files.newBufferedReader(Paths.get(chemin), StandardCharsets.ISO_8859_1)) {
            while (reader.readLine() != null)
                nbLignes++;
        }
        return nbLignes;
    }

    /** Répertoire des données des applications de l'utilisateur, séparateur final compris. */
    public static String getUserAppliDataDir() {
        String dir;
        // On Windows, APPDATA is used, falling back to the home folder if the variable is missing.
        // On Mac, Library/Application Support under home is used. Other systems use the home
        // folder itself.
        if (OS.getFamille() == OS.Famille.Windows && System.getenv("APPDATA") != null)
            dir = System.getenv("APPDATA");
        else if (OS.getFamille() == OS.Famille.Mac)
            dir = System.getProperty("user.home") + "/Library/Application Support";
        else
            dir = System.getProperty("user.home");
        return dir + File.separator;
    }

    public static String readTextFile(String chemin) throws IOException {
        return readTextFile(chemin, new Encodage(1));
    }

    public static String readTextFile(String chemin, Encodage encodage) throws IOException {
        // Charset.forName throws for an unknown name returned by getValStrCharset.
        return new String(Files.readAllBytes(Paths.get(chemin)), Charset.forName(encodage.getValStrCharset()));
    }

    /** Écrit le html dans le jeu de caractères qu'il déclare (utf-8 s'il n'en déclare pas). */
    public static void writeHtmlFile(String chemin, String contenu) throws IOException {
        writeTexteFile(chemin, contenu, Encodage.getNewEncodageFromHtml(contenu));
    }

    public static void writeTexteFile(String chemin, String contenu) throws IOException {
        writeTexteFile(chemin, contenu, new Encodage(1));
    }

    public static void writeTexteFile(String chemin, String contenu, Encodage encodage) throws IOException {
        // Creates the file or replaces its whole content.
        Files.write(Paths.get(chemin), contenu.getBytes(Charset.forName(encodage.getValStrCharset())));
    }
}
