package IHM;

import java.awt.Graphics;

import javax.swing.JTabbedPane;

public class TabPaneAppli extends JTabbedPane {
	// Paints only the child components, not the tab pane itself
	public void paint(Graphics g) {
		// A zero-size pane has nothing to paint.
		if (getWidth() <= 0 || getHeight() <= 0)
			return;
		Graphics componentGraphics = getComponentGraphics(g);
		Graphics co = componentGraphics.create();
		try {
			paintChildren(co);
		} finally {
			co.dispose();
		}
	}

}
