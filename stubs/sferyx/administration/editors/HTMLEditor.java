/*
 * Stand-in for sferyx.administration.editors.HTMLEditor, a commercial HTML editor component that
 * no registry serves: the program's own code, written from its calls, on Swing's HTMLEditorKit.
 * A visual editor with its menu bar (Edit, Format, Table, Insert, ...), toolbar, popup menu,
 * status bar and a preview; or, in preview-only mode, the preview alone. Menus and toolbar items
 * are removed by name; loadInterfaceLanguageFile relabels them from "name=label" lines.
 */
package sferyx.administration.editors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import sferyx.administration.editors.extensions.BrowsableComponent;

public class HTMLEditor extends JPanel {

    private static final Pattern CHARSET = Pattern.compile("(?i)<meta[^>]*charset\\s*=\\s*[\"']?([\\w-]+)");

    /** Kit whose documents are EditorHTMLDocument. */
    private static class Kit extends HTMLEditorKit {
        @Override
        public Document createDefaultDocument() {
            StyleSheet styles = new StyleSheet();
            styles.addStyleSheet(getStyleSheet());
            EditorHTMLDocument doc = new EditorHTMLDocument(styles);
            doc.setParser(getParser());
            doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
            return doc;
        }
    }

    private final Kit kit = new Kit();
    private final JEditorPane editeur = new JEditorPane();
    private final JEditorPane apercu = new JEditorPane();
    private final JTabbedPane onglets = new JTabbedPane(JTabbedPane.BOTTOM);
    private final JMenuBar menuBar = new JMenuBar();
    private final JToolBar toolBar = new JToolBar();
    private final JLabel statusBar = new JLabel(" ");
    private final JPopupMenu popupMenu = new JPopupMenu();
    private final JScrollPane defilementApercu = new JScrollPane(apercu);
    private BrowsableComponent imageBrowsable;
    private String defaultCharset = "utf-8";
    private boolean popupMenuVisible = true;
    private boolean previewModeOnly = false;
    private boolean nettoyageWord = false;
    private int prioriteChargement = -1;

    public HTMLEditor() {
        super(new BorderLayout());
        editeur.setEditorKit(kit);
        apercu.setEditorKit(new Kit());
        apercu.setEditable(false);
        onglets.addTab("Edition", new JScrollPane(editeur));
        onglets.addTab("Apercu", defilementApercu);
        onglets.addChangeListener(e -> {
            if (onglets.getSelectedIndex() == 1)
                majApercu();
        });

        JMenu menuEdit = menu("menuEdit", "Edit",
                item("cutMenuItem", "Cut", new DefaultEditorKit.CutAction()),
                item("copyMenuItem", "Copy", new DefaultEditorKit.CopyAction()),
                item("pasteMenuItem", "Paste", new DefaultEditorKit.PasteAction()));
        JMenu menuFormat = menu("menuFormat", "Format",
                item("boldMenuItem", "Bold", new StyledEditorKit.BoldAction()),
                item("italicMenuItem", "Italic", new StyledEditorKit.ItalicAction()),
                item("underlineMenuItem", "Underline", new StyledEditorKit.UnderlineAction()));
        JMenu menuTable = menu("menuTable", "Table", item("insertTableMenuItem", "Insert table", action(
                () -> insertContent("<table border=\"1\"><tr><td>&nbsp;</td><td>&nbsp;</td></tr><tr><td>&nbsp;</td><td>&nbsp;</td></tr></table>"))));
        JMenu menuInsert = menu("menuInsert", "Insert",
                item("insertImageMenuItem", "Image...", action(this::insereImage)),
                item("insertLinkMenuItem", "Hyperlink...", action(this::insereLien)));
        // In this stub only the Edit, Format, Table and Insert menus get items, and File, View,
        // Tools, Window and Help stay empty; the library's editor puts working commands in its
        // menus.
        for (JMenu menu : new JMenu[]{menu("menuFile", "File"), menuEdit, menu("menuView", "View"), menuFormat, menuTable, menuInsert,
            menu("menuTools", "Tools"), menu("menuWindow", "Window"), menu("menuHelp", "Help")})
            menuBar.add(menu);
        // In this stub the New, Open and Save buttons are disabled and do nothing; in the
        // library's editor they create, open and save documents.
        for (String[] bouton : new String[][]{{"newFileButton", "New"}, {"openFileButton", "Open"}, {"saveFileButton", "Save"}})
            toolBar.add(nomme(new JButton(bouton[1]), bouton[0])).setEnabled(false);
        toolBar.add(nomme(new JToolBar.Separator(), "saveToolbarSeparator"));
        for (Action action : new Action[]{new StyledEditorKit.BoldAction(), new StyledEditorKit.ItalicAction()}) {
            JButton bouton = nomme(new JButton(action), action == null ? "" : (String) action.getValue(Action.NAME));
            bouton.setText(bouton.getName().substring(5, 6).toUpperCase());
            toolBar.add(bouton);
        }
        popupMenu.add(item("cutPopupItem", "Cut", new DefaultEditorKit.CutAction()));
        popupMenu.add(item("copyPopupItem", "Copy", new DefaultEditorKit.CopyAction()));
        popupMenu.add(item("pastePopupItem", "Paste", new DefaultEditorKit.PasteAction()));
        popupMenu.add(item("insertImagePopupItem", "Image...", action(this::insereImage)));
        editeur.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                montrePopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                montrePopup(e);
            }
        });

        JPanel haut = new JPanel(new BorderLayout());
        haut.add(menuBar, BorderLayout.NORTH);
        haut.add(toolBar, BorderLayout.SOUTH);
        add(haut, BorderLayout.NORTH);
        add(onglets, BorderLayout.CENTER);
        add(statusBar, BorderLayout.SOUTH);
    }

    private static <T extends JComponent> T nomme(T composant, String nom) {
        composant.setName(nom);
        return composant;
    }

    private static JMenu menu(String nom, String libelle, JMenuItem... items) {
        JMenu menu = nomme(new JMenu(libelle), nom);
        for (JMenuItem item : items)
            menu.add(item);
        return menu;
    }

    private static JMenuItem item(String nom, String libelle, Action action) {
        JMenuItem item = nomme(new JMenuItem(action), nom);
        item.setText(libelle);
        return item;
    }

    private static Action action(Runnable traitement) {
        return new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                traitement.run();
            }
        };
    }

    private void montrePopup(MouseEvent e) {
        if (e.isPopupTrigger() && popupMenuVisible && editeur.isEditable())
            popupMenu.show(editeur, e.getX(), e.getY());
    }

    private void insereImage() {
        if (imageBrowsable == null)
            return;
        imageBrowsable.show();
        if (!imageBrowsable.isActionCancelled() && imageBrowsable.getResultingURL() != null)
            insertContent("<img src=\"" + imageBrowsable.getResultingURL() + "\">");
    }

    private void insereLien() {
        String adresse = JOptionPane.showInputDialog(this, "URL");
        if (adresse != null && !adresse.trim().isEmpty()) {
            String texte = editeur.getSelectedText() == null ? adresse : editeur.getSelectedText();
            editeur.replaceSelection("");
            insertContent("<a href=\"" + adresse.trim() + "\">" + texte + "</a>");
        }
    }

    private void majApercu() {
        Document doc = apercu.getDocument();
        if (doc instanceof HTMLDocument && !previewModeOnly)
            ((HTMLDocument) doc).setBase(((HTMLDocument) editeur.getDocument()).getBase());
        apercu.setText(getContent());
        apercu.setCaretPosition(0);
    }

    // ------------------------------------------------------------------ content

    /** The document's HTML; with the Word clean-up, Office conditional comments and o: tags are dropped. */
    public String getContent() {
        String html = editeur.getText();
        if (nettoyageWord)
            html = html.replaceAll("(?is)<!--\\[if.*?<!\\[endif\\]-->", "").replaceAll("(?i)</?o:p>", "");
        return html;
    }

    public void setContent(String html) {
        editeur.setText(html == null ? "" : html);
        if (previewModeOnly || onglets.getSelectedIndex() == 1)
            majApercu();
    }

    /** Inserts HTML (or text) at the caret. */
    public void insertContent(String contenu) {
        if (!contenu.contains("<")) {
            editeur.replaceSelection(contenu);
            return;
        }
        try {
            HTMLDocument doc = (HTMLDocument) editeur.getDocument();
            kit.insertHTML(doc, editeur.getCaretPosition(), contenu, 0, 0, contenu.startsWith("<table") ? HTML.Tag.TABLE
                    : contenu.startsWith("<img") ? HTML.Tag.IMG : HTML.Tag.A);
        } catch (BadLocationException | IOException ex) {
            editeur.replaceSelection(contenu);
        }
    }

    /** Loads the page at url; its base is the page's address, its charset the one it declares (or the default one). */
    public void openFile(URL url) throws IOException {
        byte[] octets;
        try (InputStream in = url.openStream()) {
            octets = in.readAllBytes();
        }
        Matcher matcher = CHARSET.matcher(new String(octets, StandardCharsets.ISO_8859_1));
        Charset charset = Charset.forName(matcher.find() ? matcher.group(1) : defaultCharset);
        EditorHTMLDocument doc = (EditorHTMLDocument) kit.createDefaultDocument();
        doc.setBase(url);
        doc.setAsynchronousLoadPriority(prioriteChargement);
        try {
            kit.read(new StringReader(new String(octets, charset)), doc, 0);
        } catch (BadLocationException ex) {
            throw new IOException(ex);
        }
        editeur.setDocument(doc);
        statusBar.setText(url.toString());
    }

    public JEditorPane getInternalJEditorPane() {
        return previewModeOnly ? apercu : editeur;
    }

    public JEditorPane getPreviewJEditorPane() {
        return apercu;
    }

    public JMenuBar getJMenuBar() {
        return menuBar;
    }

    public JPopupMenu getVisualEditorPopupMenu() {
        return popupMenu;
    }

    public void setImageCustomBrowsableComponent(BrowsableComponent browsable) {
        imageBrowsable = browsable;
    }

    // ------------------------------------------------------------------ settings

    public void setPreviewModeOnly(boolean previewModeOnly_) {
        previewModeOnly = previewModeOnly_;
        removeAll();
        if (previewModeOnly)
            add(defilementApercu, BorderLayout.CENTER);
        else {
            onglets.addTab("Apercu", defilementApercu);
            add(onglets, BorderLayout.CENTER);
        }
        revalidate();
    }

    public void setPreviewVisible(boolean visible) {
        if (!visible && onglets.indexOfComponent(defilementApercu) != -1)
            onglets.remove(defilementApercu);
        else if (visible && onglets.indexOfComponent(defilementApercu) == -1)
            onglets.addTab("Apercu", defilementApercu);
    }

    public void setMainMenuVisible(boolean visible) {
        menuBar.setVisible(visible);
    }

    public void setToolBarVisible(boolean visible) {
        toolBar.setVisible(visible);
    }

    public void setStatusBarVisible(boolean visible) {
        statusBar.setVisible(visible);
    }

    public void setPopupMenuVisible(boolean visible) {
        popupMenuVisible = visible;
    }

    public void setDefaultCharset(String charset) {
        defaultCharset = charset;
    }

    public void setLoadDocumentImagesInASeparateThread(boolean separe) {
        prioriteChargement = separe ? 1 : -1;
        ((HTMLDocument) editeur.getDocument()).setAsynchronousLoadPriority(prioriteChargement);
    }

    public void setDiscardAllProprietaryMSWordTagsAndComments(boolean discard) {
        nettoyageWord = discard;
    }

    public void setSmartWordContentHanldingEnabled(boolean actif) {
        nettoyageWord = nettoyageWord || actif;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editeur.setEditable(enabled);
        menuBar.setEnabled(enabled);
        toolBar.setEnabled(enabled);
    }

    /** Removes the menus named in the comma-separated list. */
    public void setRemovedMenus(String noms) {
        for (Component menu : menuBar.getComponents())
            if (estNomme(menu, noms))
                menuBar.remove(menu);
    }

    public void setRemovedMenuItems(String noms) {
        for (int i = 0; i < menuBar.getMenuCount(); i++)
            for (Component item : menuBar.getMenu(i).getMenuComponents())
                if (estNomme(item, noms))
                    menuBar.getMenu(i).remove(item);
    }

    public void setRemovedToolbarItems(String noms) {
        for (Component item : toolBar.getComponents())
            if (estNomme(item, noms))
                toolBar.remove(item);
    }

    private static boolean estNomme(Component composant, String noms) {
        for (String nom : noms.split(","))
            if (nom.trim().equals(composant.getName()))
                return true;
        return false;
    }

    /** Relabels the menus and items from the "name=label" lines of the resource. */
    public void loadInterfaceLanguageFile(String ressource) {
        InputStream in = HTMLEditor.class.getResourceAsStream(ressource);
        if (in == null)
            return;
        java.util.Properties libelles = new java.util.Properties();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            libelles.load(reader);
        } catch (IOException ex) {
            return;
        }
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            JMenu menu = menuBar.getMenu(i);
            menu.setText(libelles.getProperty(menu.getName(), menu.getText()));
            for (Component item : menu.getMenuComponents())
                if (item instanceof JMenuItem)
                    ((JMenuItem) item).setText(libelles.getProperty(item.getName(), ((JMenuItem) item).getText()));
        }
        for (Component item : popupMenu.getComponents())
            if (item instanceof JMenuItem)
                ((JMenuItem) item).setText(libelles.getProperty(item.getName(), ((JMenuItem) item).getText()));
        onglets.setTitleAt(0, libelles.getProperty("editTab", onglets.getTitleAt(0)));
    }
}
