package Lib;

import java.util.Arrays;
import java.util.List;

public class StringFct {

    /** Lettres sans accent des caractères 0xC0 à 0xFF, en minuscules (0xD7 et 0xF7 : espace). */
    public static final List<String> mapAccent = Arrays.asList(
            "a", "a", "a", "a", "a", "a", "ae", "c", "e", "e", "e", "e", "i", "i", "i", "i",
            "d", "n", "o", "o", "o", "o", "o", " ", "o", "u", "u", "u", "u", "y", "th", "ss",
            "a", "a", "a", "a", "a", "a", "ae", "c", "e", "e", "e", "e", "i", "i", "i", "i",
            "d", "n", "o", "o", "o", "o", "o", " ", "o", "u", "u", "u", "u", "y", "th", "y");

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotNullOrEmpty(String s) {
        return !isNullOrEmpty(s);
    }

    /** Les n premiers caractères de s (s entier s'il est plus court). */
    public static String left(String s, int n) {
        return s.length() <= n ? s : s.substring(0, n);
    }

    /** Le texte entre debut et fin (sans tenir compte de la casse), "" s'ils n'y sont pas. */
    public static String extract(String s, String debut, String fin) {
        String minuscules = s.toLowerCase();
        int posDebut = minuscules.indexOf(debut.toLowerCase());
        if (posDebut == -1)
            return "";
        posDebut += debut.length();
        int posFin = minuscules.indexOf(fin.toLowerCase(), posDebut);
        return posFin == -1 ? "" : s.substring(posDebut, posFin);
    }
}
