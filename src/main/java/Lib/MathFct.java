package Lib;

public class MathFct {

    /** Entier écrit dans s, 0 s'il n'en est pas un. */
    public static int atoi(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException | NullPointerException ex) {
            return 0;
        }
    }

    /** val ramené entre min et max ; min si val est null. */
    public static int getInMinMax(Integer val, int min, int max) {
        return val == null ? min : Math.max(min, Math.min(max, val));
    }
}
