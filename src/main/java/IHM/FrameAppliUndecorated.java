/*
 * Undecorated frame that moves and resizes itself from mouse drags on its PanelImage components. A
 * toolkit-wide listener forwards mouse and motion events from those panels to sourisSurBord. That
 * method saves the start point and bounds on press, applies the offset on drag, and clears the
 * start point on release.
 */
package IHM;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Fenêtre sans décoration du système : ses bords et son bandeau sont des PanelImage. Glisser l'un
 * d'eux déplace la fenêtre, sauf près du bord droit ou bas, où cela la redimensionne.
 */
public class FrameAppliUndecorated extends JFrame {

    /**
     * Width in pixels of the resize zone along the right and bottom edges.
     */
    private static final int BORD = 8;
    /**
     * Screen point of the last press. It is null before any press and after release, and drag
     * events are ignored while it is null.
     */
    private Point pointDepart;
    private Rectangle boundsDepart;
    private boolean redimensionne;

    public FrameAppliUndecorated() {
        setUndecorated(true);
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
            @Override
            public void eventDispatched(AWTEvent event) {
                // Keeps only events from a PanelImage whose window is this frame, so panels in
                // other windows do not move it.
                if (event instanceof MouseEvent && ((MouseEvent) event).getComponent() instanceof PanelImage
                        && SwingUtilities.getWindowAncestor(((MouseEvent) event).getComponent()) == FrameAppliUndecorated.this)
                    sourisSurBord((MouseEvent) event);
            }
        }, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    /**
     * Takes a point in frame coordinates. For an 800x600 frame, x of 792 or more, or y of 592 or
     * more, counts as near the edge.
     */
    private boolean isPresBord(Point point) {
        return point.x >= getWidth() - BORD || point.y >= getHeight() - BORD;
    }

    private void sourisSurBord(MouseEvent evt) {
        Component source = evt.getComponent();
        Point pointEcran = evt.getLocationOnScreen();
        // The edge test needs frame coordinates. The offsets use screen coordinates, which stay
        // stable while the window moves under the cursor.
        Point pointFenetre = SwingUtilities.convertPoint(source, evt.getPoint(), this);
        switch (evt.getID()) {
            case MouseEvent.MOUSE_MOVED:
                source.setCursor(Cursor.getPredefinedCursor(isPresBord(pointFenetre) ? Cursor.SE_RESIZE_CURSOR : Cursor.DEFAULT_CURSOR));
                break;
            case MouseEvent.MOUSE_PRESSED:
                pointDepart = pointEcran;
                boundsDepart = getBounds();
                // The mode is fixed at press time, so a drag that leaves the edge zone keeps
                // resizing.
                redimensionne = isPresBord(pointFenetre);
                break;
            case MouseEvent.MOUSE_DRAGGED:
                if (pointDepart == null)
                    return;
                // Offsets are applied to the bounds saved at press, not accumulated. For example,
                // a press at (100,100) dragged to (130,90), on a window at (50,40), moves the
                // window to (80,30).
                int dx = pointEcran.x - pointDepart.x, dy = pointEcran.y - pointDepart.y;
                // The new size is clamped so it never drops below the minimum size.
                if (redimensionne)
                    setSize(Math.max(getMinimumSize().width, boundsDepart.width + dx), Math.max(getMinimumSize().height, boundsDepart.height + dy));
                else
                    setLocation(boundsDepart.x + dx, boundsDepart.y + dy);
                break;
            case MouseEvent.MOUSE_RELEASED:
                pointDepart = null;
                break;
            default:
        }
    }
}
