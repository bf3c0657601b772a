/*
 * Lets the rich-text editor pick an image file through a Swing file chooser with an image preview,
 * and hands back its location as a string. show opens the chooser and, on approval, turns the file
 * into a URL. It makes that URL relative to the directory of the current message when the file
 * lies under it, and strips a bare "file:/" prefix. getResultingURL and isActionCancelled then
 * report the outcome to the editor.
 */
package IHM;

import Datas.ParamsAppli;

import Lib.FileFct;
import Lib.OS;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JFileChooser;

import sferyx.administration.editors.extensions.BrowsableComponent;
import sferyx.administration.editors.filechooser.ImagePreview;

import syslog.LoggerAppli;

/**
 * Boite de dialogue composant permettant de spécifier une image à afficher
 */
public class DlgInsertImageLocation implements BrowsableComponent {

    private final Component parent;
    private String url;
    private boolean cancel;

    public DlgInsertImageLocation(Component parent_) {
        super();
        parent = parent_;
    }

    @Override
    public void show() {
        // The action counts as cancelled unless the chooser returns APPROVE_OPTION.
        cancel = true;
        JFileChooser fileChooser = new CustomFileChooser();
        fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        int returnVal = fileChooser.showOpenDialog(parent);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                url = fileChooser.getSelectedFile().toURI().toURL().toString();

                if (ParamsAppli.messageEnCours != null) {
                    // obtenir l'url de base du repertoire du message en cours
                    String urlBase = new File(FileFct.extractDir(ParamsAppli.messageEnCours.getCheminMsgHtml())).toURI().toURL().toString();
                    // Example: directory URL "file:/home/u/msg/" and file
                    // "file:/home/u/msg/img/a.png" give "img/a.png".
                    if (url.indexOf(urlBase) == 0) {
                        url = url.substring(urlBase.length());
                    }
                }
                // si l'URL est stockée sous la forme : "file:/etc/usr...."
                // la transformer en chemin standard : "/etc/usr"
                if (url.indexOf("file:/") == 0 && url.indexOf("file://") == -1 && url.indexOf("file:///") == -1) {
                    // Windows keeps the drive: "file:/C:/a.png" becomes "C:/a.png" with 6
                    // characters cut. Elsewhere "file:/etc/a.png" becomes "/etc/a.png" with 5 cut.
                    url = url.substring(OS.getFamille() == OS.Famille.Windows ? 6 : 5);
                }
            } catch (Exception ex) {
                LoggerAppli.log(ex);
            }
            cancel = false;
        }

    }

    @Override
    public String getResultingURL() {
        return url;
    }

    @Override
    public boolean isActionCancelled() {
        return cancel;
    }

    public class CustomFileChooser extends JFileChooser {

        /**
         * Preferred size read in the constructor, after the preview accessory has been set.
         */
        Dimension original_dimension;

        public CustomFileChooser() {
            super();
            setAccessory(new ImagePreview(this));
            original_dimension = this.getPreferredSize();
        }

        @Override
        public void addNotify() {
            // conserver la taille d'origine, sans l'aperçu ajouté
            setPreferredSize(original_dimension);
            super.addNotify();
        }
    }

}
