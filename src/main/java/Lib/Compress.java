/*
 * Unpacks a zip archive into a directory entry by entry, streaming each file straight from the
 * ZipInputStream to disk.
 */
package Lib;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import syslog.LoggerAppli;

public class Compress {

    /**
     * Décompresse l'archive zip dans le répertoire (créé au besoin). Un fichier déjà présent n'est
     * remplacé que si ecraser est vrai. Rend false si l'archive n'a pu être lue.
     */
    public static boolean ZipToFichiers(String cheminZip, String repertoire, boolean ecraser) {
        File dirDest = new File(repertoire);
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(new File(cheminZip).toPath()))) {
            ZipEntry entree;
            while ((entree = zip.getNextEntry()) != null) {
                File fichier = new File(dirDest, entree.getName());
                // Refuses any entry whose resolved path falls outside the target directory, such
                // as a name containing ../. The IOException stops the extraction and makes the
                // method return false, and files already written stay on disk.
                if (!fichier.getCanonicalPath().startsWith(dirDest.getCanonicalPath()))
                    throw new IOException(entree.getName());
                // An existing file is skipped unless ecraser is true.
                if (entree.isDirectory())
                    fichier.mkdirs();
                else if (ecraser || !fichier.exists()) {
                    // Creates the parent folders, because an archive may list a file before its
                    // directory entry or with no directory entry at all.
                    fichier.getParentFile().mkdirs();
                    copie(zip, fichier);
                }
            }
            return true;
        } catch (IOException ex) {
            LoggerAppli.log(ex);
            return false;
        }
    }

    private static void copie(InputStream in, File fichier) throws IOException {
        // Copies only up to the end of the current entry, and leaves the stream open so the loop
        // can call getNextEntry.
        Files.copy(in, fichier.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
