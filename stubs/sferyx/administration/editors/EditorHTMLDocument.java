/*
 * Stand-in for sferyx.administration.editors.EditorHTMLDocument, part of a commercial HTML editor
 * component that no registry serves: the program's own code, written from its calls.
 * The document of the editor; its base (getBase, setBase) resolves relative images and links.
 */
package sferyx.administration.editors;

import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

public class EditorHTMLDocument extends HTMLDocument {

    public EditorHTMLDocument(StyleSheet styles) {
        super(styles);
    }
}
