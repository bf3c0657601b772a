/*
 * Record of the [Ent_Formats_Imports] table that describes where an import reads from: the import
 * kind code, database type and version, server, path, schema and table, login, security and SSL,
 * and a model flag with its name. Each field is a Data created with this record as owner, the
 * column name, and a default value.
 */
package Datas;

import java.sql.Types;

/**
 * Source d'un import ([Ent_Formats_Imports]) : type, serveur, base et table ; un modèle est un
 * format enregistré sous un nom pour être repris.
 */
public class EnteteFormatImport extends Datas_2 {

    /**
     * The only field given setCle(true); it starts as null, with SQL type INTEGER and size 10.
     */
    public Data<Integer> idImport = new Data<Integer>(this, "Indice Import", Types.INTEGER, 10, null).setCle(true);
    /**
     * The default 0 is EnumTypeImport.ImportDestinataires, whose getVal returns its ordinal.
     */
    public Data<Integer> typeImport = new Data<>(this, "TypeImport", 0);
    public Data<String> typeDeBase = new Data<>(this, "Type De Base", 30, "");
    public Data<String> version = new Data<>(this, "Version", 30, "");
    public Data<String> serveur = new Data<>(this, "Serveur", 255, "");
    public Data<String> cheminBaseDeDonnee = new Data<>(this, "Chemin Base Donnee", 500, "");
    public Data<String> schema = new Data<>(this, "Schema", 100, "");
    public Data<String> nomTable = new Data<>(this, "Nom Table", 255, "");
    public Data<String> nomUtilisateur = new Data<>(this, "Nom Utilisateur", 100, "");
    public Data<String> passUtilisateur = new Data<>(this, "Mot De Passe", 100, "");
    public Data<String> securite = new Data<>(this, "Securite", 30, "");
    public Data<Boolean> useSSL = new Data<>(this, "SSL", false);
    public Data<Boolean> modele = new Data<>(this, "Modele", false);
    public Data<String> nomModele = new Data<>(this, "Nom Modele", 100, "");

    public EnteteFormatImport() {
        super("Ent_Formats_Imports");
        // This runs after the field initializers, so passUtilisateur already exists when
        // typePassword is set.
        passUtilisateur.typePassword = true;
    }
}
