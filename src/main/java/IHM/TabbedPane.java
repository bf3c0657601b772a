package IHM;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/** Onglets qui peuvent être cachés puis remontrés, avec leur titre et leur icône. */
public class TabbedPane extends JTabbedPane {

    private final Map<Component, Object[]> ongletsCaches = new HashMap<>();

    public void hideTabPanel(JPanel panel) {
        int index = indexOfComponent(panel);
        if (index != -1) {
            ongletsCaches.put(panel, new Object[]{getTitleAt(index), getIconAt(index), getToolTipTextAt(index)});
            removeTabAt(index);
        }
    }

    /** Remontre l'onglet caché du panneau, au rang donné (ou en dernier). */
    public void showTabPanel(JPanel panel, int index) {
        if (indexOfComponent(panel) != -1)
            return;
        Object[] onglet = ongletsCaches.remove(panel);
        if (onglet == null)
            onglet = new Object[]{panel.getName(), null, null};
        insertTab((String) onglet[0], (Icon) onglet[1], panel, (String) onglet[2], Math.max(0, Math.min(index, getTabCount())));
    }
}
