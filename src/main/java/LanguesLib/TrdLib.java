package LanguesLib;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Traduction des textes : le texte d'une clé dans la langue en cours, ou la clé elle-même quand
 * aucune traduction n'est chargée pour elle.
 */
public class TrdLib {

    private static Locale locale = Locale.FRENCH;
    private static ResourceBundle traductions = null;
    private static final Map<String, String> traductionsAjoutees = new HashMap<>();

    static {
        setLocale(locale);
    }

    public static void setLocale(Locale locale_) {
        locale = locale_;
        try {
            traductions = ResourceBundle.getBundle("Ressources.Langues.Trd", locale);
        } catch (MissingResourceException ex) {
            traductions = null;
        }
    }

    public static Locale getLocale() {
        return locale;
    }

    /** Texte d'une clé, qui l'emporte sur celui des fichiers de traduction. */
    public static void ajouteTraduction(String cle, String texte) {
        traductionsAjoutees.put(cle, texte);
    }

    public static String getString(String cle) {
        if (cle != null && traductionsAjoutees.containsKey(cle))
            return traductionsAjoutees.get(cle);
        if (cle == null || traductions == null || !traductions.containsKey(cle))
            return cle;
        return traductions.getString(cle);
    }
}
