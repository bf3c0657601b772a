/*
 * Application-side front to TrdLib that returns the text for a key in the current language,
 * optionally formatted with arguments, and reports the current locale. The traduction methods
 * replace, in place, each Data label or each text in a Swing component tree with its translation.
 * The current text is used as the key.
 */
package Langues;

import LanguesLib.TrdLib;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

/**
 * Textes de l'application dans la langue en cours (voir TrdLib).
 */
public class Trd {

    public static String getString(String cle) {
        return TrdLib.getString(cle);
    }

    public static String getString(String cle, Object... args) {
        // The translated text serves as the format pattern. For example, if "%d e-mails" is the
        // text for the key, then 3 gives "3 e-mails". A pattern that does not match args throws.
        return String.format(getString(cle), args);
    }

    public static String getLangue() {
        return TrdLib.getLocale().getLanguage();
    }

    public static Locale getLocale() {
        return TrdLib.getLocale();
    }

    /** Passe les libellés des champs par getString. */
    public static void traduction(Datas.Datas_2 datas) {
        for (Datas.Data data : datas)
            data.setLibelle(getString(data.getLibelle()));
    }

    /**
     * Passe les textes d'une fenêtre et de tous ses composants par getString.
     */
    public static void traduction(Component composant) {
        // Replaces window titles, then label and button texts, tooltips, titled-border titles and
        // tab titles, each with getString of its current text.
        if (composant instanceof Frame)
            ((Frame) composant).setTitle(getString(((Frame) composant).getTitle()));
        else if (composant instanceof Dialog)
            ((Dialog) composant).setTitle(getString(((Dialog) composant).getTitle()));
        if (composant instanceof JLabel)
            ((JLabel) composant).setText(getString(((JLabel) composant).getText()));
        if (composant instanceof AbstractButton)
            ((AbstractButton) composant).setText(getString(((AbstractButton) composant).getText()));
        if (composant instanceof JComponent) {
            JComponent jComposant = (JComponent) composant;
            if (jComposant.getToolTipText() != null)
                jComposant.setToolTipText(getString(jComposant.getToolTipText()));
            if (jComposant.getBorder() instanceof TitledBorder)
                ((TitledBorder) jComposant.getBorder()).setTitle(getString(((TitledBorder) jComposant.getBorder()).getTitle()));
        }
        if (composant instanceof JTabbedPane) {
            JTabbedPane tabbedPane = (JTabbedPane) composant;
            for (int i = 0; i < tabbedPane.getTabCount(); i++)
                tabbedPane.setTitleAt(i, getString(tabbedPane.getTitleAt(i)));
        }
        // Menu items are reached through getMenuComponents because a JMenu keeps them in its popup
        // menu, not as its own children.
        if (composant instanceof JMenu)
            for (Component item : ((JMenu) composant).getMenuComponents())
                traduction(item);
        // Recursion covers the whole hierarchy below composant. A JMenu is also a Container, so
        // its direct children are visited as well.
        if (composant instanceof Container)
            for (Component enfant : ((Container) composant).getComponents())
                traduction(enfant);
    }
}
