/*
 * Static Swing helpers for the application's windows: a yes/no confirmation, file choosers, and
 * filling combo boxes, lists and a two-level tree from Data collections. They also set tab titles,
 * text filters and focus, the wait cursor, and a frame's maximized and iconified states. Each
 * method acts only on the components passed in and keeps no state.
 */
package IHM;

import Datas.Data;
import Datas.Datas_2;

import Langues.Trd;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.AbstractDocument;
import javax.swing.text.DocumentFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/** Fonctions des fenêtres : confirmation, choix de fichier, listes, onglets, curseur, fenêtre principale. */
public class IhmFct {

    /**
     * Returns true only for Yes. No, or closing the dialog, gives false.
     */
    public static boolean confirmationDlg(Component parent, String message) {
        return JOptionPane.showConfirmDialog(parent, message, Trd.getString("Confirmation"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    /**
     * Choix d'un fichier (typeDialogue : JFileChooser.OPEN_DIALOG ou SAVE_DIALOG) parmi ceux des
     * extensions données, en partant de chemin. Rend null si l'utilisateur abandonne.
     */
    public static String selectCheminFichierDialog(Component parent, int typeDialogue, String chemin, String description, String[] extensions) {
        // Starts in the folder that contains chemin. With a null chemin the chooser opens its
        // default folder.
        JFileChooser chooser = new JFileChooser(chemin == null ? null : new File(chemin).getParentFile());
        // Preselects chemin only when it is an existing file. Otherwise only the start folder is
        // set.
        if (chemin != null && new File(chemin).isFile())
            chooser.setSelectedFile(new File(chemin));
        // With null or empty extensions no filter is set, so every file is shown.
        if (extensions != null && extensions.length > 0)
            chooser.setFileFilter(new FileNameExtensionFilter(description, extensions));
        chooser.setDialogType(typeDialogue);
        // Any dialog type other than SAVE_DIALOG is shown as an open dialog.
        int reponse = typeDialogue == JFileChooser.SAVE_DIALOG ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
        return reponse == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile().getPath() : null;
    }

    /** Met dans le champ le fichier choisi. */
    public static void selectCheminFichierDialog(Component parent, int typeDialogue, JTextField champ) {
        // Starts from the field's current text and leaves the field unchanged when the user
        // cancels.
        String chemin = selectCheminFichierDialog(parent, typeDialogue, champ.getText(), null, null);
        if (chemin != null)
            champ.setText(chemin);
    }

    public static void chargeComboBox(JComboBox comboBox, Object[] elements) {
        comboBox.setModel(new DefaultComboBoxModel<>(elements));
    }

    /** Remplit la liste et y garde l'élément choisi s'il y est encore. */
    public static void chargeComboBox(JComboBox comboBox, Object[] elements, Object selection) {
        chargeComboBox(comboBox, elements);
        // Without a match, the model keeps its default selection. A non-empty DefaultComboBoxModel
        // built from an array selects its first element.
        if (selection != null && Arrays.asList(elements).contains(selection))
            comboBox.setSelectedItem(selection);
    }

    /** Liste des champs eux-mêmes (montrés par leur libellé). */
    public static void chargeComboBox(JComboBox comboBox, Datas_2 datas) {
        chargeComboBox(comboBox, datas.toArray());
    }

    public static void chargeComboBoxTrie(JComboBox<String> comboBox, String[] elements) {
        // Sorts a copy, so the caller's array keeps its order. For example, {"b","A","c"} is shown
        // as A, b, c.
        String[] tries = elements.clone();
        Arrays.sort(tries, String.CASE_INSENSITIVE_ORDER);
        comboBox.setModel(new DefaultComboBoxModel<>(tries));
    }

    public static void selectItemNotCaseSensitive(JComboBox<String> comboBox, String element) {
        // Selects the first item equal to element, ignoring case. With no match, the current
        // selection is left as it was.
        for (int i = 0; i < comboBox.getItemCount(); i++)
            if (comboBox.getItemAt(i).equalsIgnoreCase(element)) {
                comboBox.setSelectedIndex(i);
                return;
            }
    }

    /** Liste des noms des champs, triée si trie. */
    public static void chargeListeBox(JList<String> liste, Datas_2 datas, boolean trie) {
        // Copies the names so that sorting does not reorder the list held by datas.
        List<String> noms = new ArrayList<>(datas.getListeNomData());
        if (trie)
            noms.sort(String.CASE_INSENSITIVE_ORDER);
        DefaultListModel<String> model = new DefaultListModel<>();
        noms.forEach(model::addElement);
        liste.setModel(model);
    }

    /** Ajoute l'élément à sa place dans une liste triée. */
    public static void addItemListBoxSorted(JList<String> liste, String element) {
        // The list's model must be a DefaultListModel, as chargeListeBox sets; any other model
        // throws ClassCastException.
        DefaultListModel<String> model = (DefaultListModel<String>) liste.getModel();
        int index = 0;
        // Scans to the first item not below element, ignoring case. Inserting there keeps the list
        // sorted and places element before any equal entries.
        while (index < model.size() && model.get(index).compareToIgnoreCase(element) < 0)
            index++;
        model.add(index, element);
    }

    /** Arbre à deux niveaux : chaque champ de arbre, et sous lui les champs de ses datasAttachees. */
    public static void init(JTree tree, String titreRacine, Datas_2 arbre) {
        DefaultMutableTreeNode racine = new DefaultMutableTreeNode(titreRacine);
        for (Data data : arbre) {
            DefaultMutableTreeNode noeud = new DefaultMutableTreeNode(data);
            // Children are created with allowsChildren false, so they are leaves. A Data without
            // datasAttachees becomes a node with no children.
            if (data.datasAttachees != null)
                for (Data enfant : data.datasAttachees)
                    noeud.add(new DefaultMutableTreeNode(enfant, false));
            racine.add(noeud);
        }
        tree.setModel(new DefaultTreeModel(racine));
    }

    public static void setTabTitle(JTabbedPane tabbedPane, JPanel onglet, String titre) {
        int index = tabbedPane.indexOfComponent(onglet);
        // Does nothing when onglet is not a tab of tabbedPane.
        if (index != -1)
            tabbedPane.setTitleAt(index, titre);
    }

    /**
     * Needs the field's document to be an AbstractDocument, which the default JTextField document
     * is.
     */
    public static void setDocumentFilter(JTextField champ, DocumentFilter filtre) {
        ((AbstractDocument) champ.getDocument()).setDocumentFilter(filtre);
    }

    public static void setFocus(final JTextField champ) {
        // Deferred to the event queue so the focus request runs after pending events, for example
        // once a dialog is shown.
        SwingUtilities.invokeLater(champ::requestFocusInWindow);
    }

    public static void startWaitCursor(JRootPane rootPane) {
        rootPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void stopWaitCursor(JRootPane rootPane) {
        rootPane.setCursor(Cursor.getDefaultCursor());
    }

    public static boolean isMaximized(Frame frame) {
        // A frame counts as maximized only in both directions; maximized in one direction only
        // gives false.
        return (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
    }

    public static void setMaximized(Frame frame, boolean maximized) {
        // Sets or clears only the maximize bits, so other bits such as ICONIFIED are kept.
        frame.setExtendedState(maximized ? frame.getExtendedState() | Frame.MAXIMIZED_BOTH : frame.getExtendedState() & ~Frame.MAXIMIZED_BOTH);
    }

    public static void toggleMaximized(Frame frame) {
        // Unlike setMaximized, this replaces the whole state, so an ICONIFIED bit is cleared as
        // well.
        frame.setExtendedState(isMaximized(frame) ? Frame.NORMAL : Frame.MAXIMIZED_BOTH);
    }

    public static void setIconifier(Frame frame, boolean iconifier) {
        // Sets or clears only the ICONIFIED bit and keeps the maximize bits.
        frame.setExtendedState(iconifier ? frame.getExtendedState() | Frame.ICONIFIED : frame.getExtendedState() & ~Frame.ICONIFIED);
    }
}
