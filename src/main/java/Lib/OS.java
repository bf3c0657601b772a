/*
 * Opens files, web links and mail links with the programs the desktop associates with them,
 * through java.awt.Desktop, and reports the operating system family from the os.name property.
 * Each opening method logs a failure, including a RuntimeException, and does not throw it, so the
 * caller gets no sign that nothing opened.
 */
package Lib;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import syslog.LoggerAppli;

public class OS {

    public enum Famille { Windows, Mac, Linux }

    public static Famille getFamille() {
        // Any name that starts with neither windows nor mac counts as Linux. For example, "SunOS"
        // returns Linux.
        String nom = System.getProperty("os.name").toLowerCase();
        if (nom.startsWith("windows"))
            return Famille.Windows;
        if (nom.startsWith("mac"))
            return Famille.Mac;
        return Famille.Linux;
    }

    /** Ouvre le fichier avec l'application que le système lui associe. */
    public static void ouvrirApplicationAssociee(String chemin) {
        try {
            Desktop.getDesktop().open(new File(chemin));
        } catch (IOException | RuntimeException ex) {
            LoggerAppli.log(ex);
        }
    }

    public static void ouvrirBrowserWebDesktop(URL url) {
        try {
            Desktop.getDesktop().browse(url.toURI());
        } catch (IOException | URISyntaxException | RuntimeException ex) {
            LoggerAppli.log(ex);
        }
    }

    /** Ouvre un lien mailto: dans le client de messagerie, tout autre lien dans le navigateur. */
    public static void ouvrirBrowserOuClientMailDesktop(String lien) {
        try {
            // The prefix test ignores case, so "MAILTO:x" still goes to the mail client.
            if (lien.toLowerCase().startsWith("mailto:"))
                Desktop.getDesktop().mail(new URI(lien));
            else
                Desktop.getDesktop().browse(new URI(lien));
        } catch (IOException | URISyntaxException | RuntimeException ex) {
            LoggerAppli.log(ex);
        }
    }
}
