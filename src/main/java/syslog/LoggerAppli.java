/*
 * Sends each logged exception, with its message and stack trace at SEVERE, to a UTF-8 file named
 * after the application in the data folder; initLogger must run first, or nothing reaches that
 * file.
 */
package syslog;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Journal des erreurs de l'application : un fichier <nomAppli>.log dans le répertoire de données.
 */
public class LoggerAppli {

    private static final Logger logger = Logger.getLogger("M4U");

    public static void initLogger(String dataDir, String nomAppli) throws IOException {
        // One file of at most 1 MiB, opened in append mode.
        FileHandler handler = new FileHandler(new File(dataDir, nomAppli + ".log").getPath(), 1024 * 1024, 1, true);
        handler.setFormatter(new SimpleFormatter());
        handler.setEncoding("UTF-8");
        logger.addHandler(handler);
    }

    public static void log(Exception ex) {
        logger.log(Level.SEVERE, ex.getMessage(), ex);
    }
}
