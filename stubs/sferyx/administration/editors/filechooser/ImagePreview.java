/*
 * Stand-in for sferyx.administration.editors.filechooser.ImagePreview, part of a commercial HTML
 * editor component that no registry serves: the program's own code, written from its calls.
 * The accessory of a file chooser that shows a thumbnail of the selected image.
 */
package sferyx.administration.editors.filechooser;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

public class ImagePreview extends JComponent {

    private static final int TAILLE = 150;
    private ImageIcon vignette;

    public ImagePreview(JFileChooser chooser) {
        setPreferredSize(new Dimension(TAILLE + 10, TAILLE + 10));
        chooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, evt -> {
            File fichier = (File) evt.getNewValue();
            vignette = null;
            if (fichier != null && fichier.isFile()) {
                ImageIcon image = new ImageIcon(fichier.getPath());
                if (image.getIconWidth() > 0)
                    vignette = image.getIconWidth() > TAILLE || image.getIconHeight() > TAILLE
                            ? new ImageIcon(image.getImage().getScaledInstance(image.getIconWidth() >= image.getIconHeight() ? TAILLE : -1,
                                    image.getIconWidth() >= image.getIconHeight() ? -1 : TAILLE, Image.SCALE_FAST))
                            : image;
            }
            repaint();
        });
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (vignette != null)
            vignette.paintIcon(this, g, Math.max(5, (getWidth() - vignette.getIconWidth()) / 2), Math.max(5, (getHeight() - vignette.getIconHeight()) / 2));
    }
}
