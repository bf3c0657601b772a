/*
 * Paints a button from PNG resources chosen by its state, then lets JButton draw its text over the
 * image. setRacineNomRessource loads the four images, getImageEtat picks one with the precedence
 * disabled, then pressed or selected, then rollover, and paintComponent draws it. An image missing
 * for a state falls back to the normal image, and if that is missing too, only the text is drawn.
 */
package IHM;

import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Bouton dessiné par des images : /Ressources/<racine>.png au repos, <racine>_over.png sous la
 * souris, <racine>_press.png enfoncé ou sélectionné, <racine>_disable.png désactivé ; son texte est
 * écrit par-dessus. Avec autoResize (par défaut) l'image est étirée à la taille du bouton.
 */
public class BpRollover extends JButton {

    private Image imageNormal, imageRollover, imagePressed, imageDisabled;
    private boolean autoResize = true;

    public BpRollover() {
        // Without the filled content area, border and focus mark, only the image and the text
        // show.
        setContentAreaFilled(false);
        setBorderPainted(false);
        setFocusPainted(false);
        setRolloverEnabled(true);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setVerticalTextPosition(SwingConstants.CENTER);
    }

    public void setRacineNomRessource(String racine) {
        imageNormal = getImage(racine + ".png");
        imageRollover = getImage(racine + "_over.png");
        imagePressed = getImage(racine + "_press.png");
        imageDisabled = getImage(racine + "_disable.png");
        repaint();
    }

    public void setAutoResize(boolean autoResize_) {
        autoResize = autoResize_;
        repaint();
    }

    private static Image getImage(String nom) {
        URL url = BpRollover.class.getResource("/Ressources/" + nom);
        // A missing resource gives null rather than an error, which getImageEtat turns into the
        // normal image.
        return url == null ? null : new ImageIcon(url).getImage();
    }

    private Image getImageEtat() {
        Image image = null;
        if (!isEnabled())
            image = imageDisabled;
        else if (getModel().isPressed() || isSelected())
            image = imagePressed;
        else if (getModel().isRollover())
            image = imageRollover;
        return image == null ? imageNormal : image;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Image image = getImageEtat();
        if (image != null) {
            // Stretched to the current button size, or drawn at its natural size from the top-left
            // corner.
            if (autoResize)
                g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
            else
                g.drawImage(image, 0, 0, this);
        }
        // Called after the image so the text lands on top of it.
        super.paintComponent(g);
    }
}
