package Stockage;

import Datas.ParamsAppli;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import syslog.LoggerAppli;

/**
 * Bases de données de l'application, lues dans le fichier des bases (voir
 * ParamsAppli.getCheminFichierParamsSGBD) : TypeSGBD, Serveur, Database, User, Password, SSL.
 * Sans ce fichier, /Ressources/Stockages.properties donne une base H2 dans le dossier de données.
 * Le chemin d'une base fichier (H2, Derby, Access) est relatif au dossier de données.
 */
public class Stockages implements Iterable<Stockage_2> {

    private final List<Stockage_2> liste = new ArrayList<>();

    public Stockages(String cheminFichierParams) {
        Properties params = new Properties();
        try (InputStream in = new File(cheminFichierParams).isFile() ? new FileInputStream(cheminFichierParams)
                : Stockages.class.getResourceAsStream("/Ressources/Stockages.properties")) {
            params.load(in);
        } catch (IOException ex) {
            LoggerAppli.log(ex);
            return;
        }
        SGBD.TypeSGBD type = SGBD.TypeSGBD.valueOfNotCaseSensitive(params.getProperty("TypeSGBD", "H2"));
        String database = params.getProperty("Database", "");
        boolean baseFichier = type == SGBD.TypeSGBD.H2 || type == SGBD.TypeSGBD.Derby || type == SGBD.TypeSGBD.Access;
        if (baseFichier && !new File(database).isAbsolute())
            database = ParamsAppli.getDataDir() + database;
        liste.add(new Stockage_2(params.getProperty("Serveur", ""), database, params.getProperty("User", ""),
                params.getProperty("Password", ""), type, baseFichier, Boolean.parseBoolean(params.getProperty("SSL", "false"))));
    }

    @Override
    public Iterator<Stockage_2> iterator() {
        return liste.iterator();
    }
}
