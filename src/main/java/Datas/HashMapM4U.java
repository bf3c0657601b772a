/*
 * Static code-to-label maps that Data fields use as lookups. Each map keeps its insertion order,
 * and every label goes through Trd.getString once, when the class is initialized. The maps with
 * Integer keys are built by liste. The operator map has String keys, so it is filled by the static
 * block, which runs after all the field initializers.
 */
package Datas;

import Langues.Trd;

import Stockage.SGBD.TypeSGBD;

import java.sql.Types;
import java.util.LinkedHashMap;

/**
 * Listes de valeurs (code -> libellé) des champs codés de l'application.
 */
public class HashMapM4U {

    /** Statut d'un e-mail d'une campagne ([DetStat%d].[Status], [LibelleStatus]). */
    public static final LinkedHashMap<Integer, String> dicoListeEmailStatus = liste(
            -1, "A envoyer", 0, "Envoyé", 1, "Erreur d'envoi", 2, "Adresse inconnue", 3, "Domaine inconnu",
            4, "Liste rouge", 5, "Domaine exclu", 6, "Adresse invalide", 7, "Doublon", 8, "NPAI",
            12, "Rejet définitif", 13, "Envoyé (test)");
    /** Statut d'une adresse en erreur ([HardBounces].[Status]). */
    public static final LinkedHashMap<Integer, String> dicoListeNPAIStatus = liste(
            2, "Adresse inconnue", 3, "Domaine inconnu", 12, "Rejet définitif");
    /**
     * Statut d'un envoi ([Ent_Suivis].[Status]) : en dessous de 10 il n'est pas terminé ; 2, 8 et
     * 9 sont aussi ceux que demandent la reprise, l'abandon et la pause.
     */
    public static final LinkedHashMap<Integer, String> dicoListeStatusCampagne = liste(
            0, "En attente", 2, "En cours", 8, "Abandon demandé", 9, "Suspendue",
            10, "Terminée", 11, "Abandonnée", 12, "Erreur");
    /**
     * These codes have no comment or SQL use in this class.
     */
    public static final LinkedHashMap<Integer, String> listeTypeComputer = liste(
            0, "Inconnu", 1, "Ordinateur", 2, "Mobile", 3, "Tablette");
    public static final LinkedHashMap<Integer, String> listeClientSoftware = liste(
            0, "Inconnu", 1, "Webmail", 2, "Logiciel de messagerie", 3, "Application mobile");
    /**
     * The keys are java.sql.Types constants, such as Types.VARCHAR for "Texte".
     */
    public static final LinkedHashMap<Integer, String> listeDataTypeSQL = liste(
            Types.VARCHAR, "Texte", Types.INTEGER, "Entier", Types.DOUBLE, "Décimal",
            Types.BOOLEAN, "Oui/Non", Types.DATE, "Date", Types.TIMESTAMP, "Date et heure");
    /**
     * It is empty here; the static block below fills it.
     */
    public static final LinkedHashMap<String, String> listeOperateursFiltre = new LinkedHashMap<>();
    /**
     * Code 0 has an empty label.
     */
    public static final LinkedHashMap<Integer, String> listeOperateursLogiques = liste(
            0, "", 1, "ET", 2, "OU");
    /**
     * The keys come from TypeSGBD.getVal, so they follow that enum.
     */
    public static final LinkedHashMap<Integer, String> listeTypeSGBDExport = liste(
            TypeSGBD.Access.getVal(), "Access", TypeSGBD.CSV.getVal(), "CSV", TypeSGBD.Excel.getVal(), "Excel");
    /**
     * Access appears here and in listeTypeSGBDExport.
     */
    public static final LinkedHashMap<Integer, String> listeTypeSGBDM4U = liste(
            TypeSGBD.H2.getVal(), "H2", TypeSGBD.Derby.getVal(), "Derby", TypeSGBD.MySQL.getVal(), "MySQL", TypeSGBD.PostgreSQL.getVal(), "PostgreSQL",
            TypeSGBD.SQLServer.getVal(), "SQLServer", TypeSGBD.Access.getVal(), "Access");
    /** Unité du nombre d'e-mails envoyés par période. */
    public static final LinkedHashMap<Integer, String> listeUniteCadencement = liste(
            0, "par minute", 1, "par heure", 2, "par jour");

    static {
        // Each pair is {operator, label}. The operator, for example "like", is the key, and its
        // translated label, for example "contient", is the value.
        for (String[] operateur : new String[][]{{"=", "égal à"}, {"<>", "différent de"}, {"<", "inférieur à"},
                {">", "supérieur à"}, {"<=", "inférieur ou égal à"}, {">=", "supérieur ou égal à"}, {"like", "contient"}})
            listeOperateursFiltre.put(operateur[0], Trd.getString(operateur[1]));
    }

    /**
     * The arguments alternate as code, label, code, label. An odd count ends in an
     * ArrayIndexOutOfBoundsException, and a code that is not an Integer ends in a
     * ClassCastException.
     */
    private static LinkedHashMap<Integer, String> liste(Object... codesEtLibelles) {
        LinkedHashMap<Integer, String> liste = new LinkedHashMap<>();
        for (int i = 0; i < codesEtLibelles.length; i += 2)
            liste.put((Integer) codesEtLibelles[i], Trd.getString((String) codesEtLibelles[i + 1]));
        return liste;
    }
}
