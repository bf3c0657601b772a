package IHM;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/** Panneau qui peint, à sa taille, l'image /Ressources/<nom> que nomme setNomImage. */
public class PanelImage extends JPanel {

    private Image image;

    /** Le panneau reçoit lui-même la souris, que lit FrameAppliUndecorated pour déplacer ou redimensionner la fenêtre. */
    public PanelImage() {
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    public void setNomImage(String nomImage) {
        URL url = PanelImage.class.getResource("/Ressources/" + nomImage);
        image = url == null ? null : new ImageIcon(url).getImage();
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image != null)
            g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
    }
}
