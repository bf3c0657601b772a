package LanguesLib;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Traduction des textes : le texte d'une clé dans la langue en cours, ou la clé elle-même quand
 * aucune traduction n'est chargée pour elle.
 */
public class TrdLib {

    private static Locale locale = Locale.FRENCH;
    private static ResourceBundle traductions = null;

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

    public static String getString(String cle) {
        if (cle == null || traductions == null || !traductions.containsKey(cle))
            return cle;
        return traductions.getString(cle);
    }
}
