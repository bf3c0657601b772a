/*
 * Tree cell renderer that gives folder nodes the folder icons and campaign nodes a supplied icon.
 * The default renderer sets the text and colours first, then the icon is chosen by the node's
 * depth.
 */
package IHM;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/** Arbre des dossiers et de leurs campagnes : une campagne (feuille de second niveau) a l'icône donnée. */
public class TreeCellRendererDossierMessage extends DefaultTreeCellRenderer {

    private final Icon iconeMessage;

    public TreeCellRendererDossierMessage(Icon iconeMessage_) {
        iconeMessage = iconeMessage_;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // Depth 2 always gets iconeMessage, leaf or not. Depth 1 gets the open or closed folder
        // icon even when it has no children, where the default would show a leaf icon. The root
        // keeps the default icon.
        if (value instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode) value).getLevel() == 2)
            setIcon(iconeMessage);
        else if (value instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode) value).getLevel() == 1)
            setIcon(expanded ? getOpenIcon() : getClosedIcon());
        return this;
    }
}
