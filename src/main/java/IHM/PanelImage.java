package IHM;

import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/** Panneau qui peint, à sa taille, l'image /Ressources/<nom> que nomme setNomImage. */
public class PanelImage extends JPanel {

    private Image image;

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
