/*
 * Document filter that keeps a text field's content a non-negative integer within min and max.
 * Inserts and removes are both routed through replace. replace builds the text the edit would
 * produce, rejects it through accepte, and formats it when the whole content is replaced at once.
 */
package IHM;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * N'accepte dans un champ que des chiffres, dont la valeur reste entre min et max ; un texte
 * remplacé d'un coup (setText) est écrit avec le format donné ("%02d" : 7 donne 07).
 */
public class IntegerFilter extends DocumentFilter {

    private final long min, max;
    private final String format;

    public IntegerFilter() {
        this(0, Integer.MAX_VALUE, "%d");
    }

    public IntegerFilter(long min_, long max_, String format_) {
        min = min_;
        max = max_;
        format = format_;
    }

    private boolean accepte(String texte) {
        if (texte.isEmpty())
            return true;
        // Allows at most 18 digits so that Long.parseLong cannot overflow. Signs, spaces and other
        // characters are refused.
        if (!texte.matches("\\d{1,18}"))
            return false;
        long valeur = Long.parseLong(texte);
        // A value below min is accepted while it has fewer digits than min, so the user can type
        // their way up to it. With min 10, "1" is accepted on the way to "15", but "05" is
        // refused.
        return valeur <= max && (valeur >= min || texte.length() < String.valueOf(min).length());
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String texte, AttributeSet attr) throws BadLocationException {
        replace(fb, offset, 0, texte, attr);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int longueur, String texte, AttributeSet attrs) throws BadLocationException {
        String actuel = fb.getDocument().getText(0, fb.getDocument().getLength());
        String resultat = actuel.substring(0, offset) + (texte == null ? "" : texte) + actuel.substring(offset + longueur);
        if (!accepte(resultat))
            return;
        // Whole-text replacement, as done by setText, is rewritten through format: with "%02d",
        // setting "7" stores "07". Partial edits insert the typed text unchanged.
        if (offset == 0 && longueur == actuel.length() && !resultat.isEmpty())
            fb.replace(0, longueur, String.format(format, Long.parseLong(resultat)), attrs);
        else
            fb.replace(offset, longueur, texte, attrs);
    }

    @Override
    public void remove(FilterBypass fb, int offset, int longueur) throws BadLocationException {
        replace(fb, offset, longueur, "", null);
    }
}
