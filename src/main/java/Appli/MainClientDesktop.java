/*
 * Desktop entry point. It turns command-line flags into ParamsAppli settings, reads the
 * distribution ini file, makes sure the data directory exists, and only then starts the logger in
 * that directory. It then moves to the Swing event thread. There it applies a grey background to
 * many UI defaults, installs the system look and feel, and creates and runs the main window. If no
 * database is open afterwards, the enterprise version opens its parameter screen and every other
 * version closes the application. If a database is open and no message is current, the user is
 * asked to pick a message folder.
 */
package Appli;

import Datas.ParamsAppli;

import IHM.FPrincipale;

import Lib.FileFct;
import Lib.OS;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.IOException;

import javax.swing.UIManager;

import syslog.LoggerAppli;

public class MainClientDesktop {

    /**
     * Set only on the event thread inside the Runnable below, so it is null until that code has
     * run.
     */
    public static FPrincipale fPrincipale = null;
    /**
     * Light grey (RGB 224, 223, 227) used as the background for every UI key set in run().
     */
    public final static Color grisAppliColor = new Color(224, 223, 227);

    public static void main(final String[] args) throws IOException {
       ParamsAppli.versionDesktop = true;
       System.setProperty("file.encoding", "utf-8");
       for (String arg : args) {
            // The data-dir option must start the argument. The first three characters are cut and
            // any quotes are stripped, so -d="C:\data" gives C:\data.
            if (arg.indexOf("-d=")==0)
                ParamsAppli.setForceDataDir(arg.substring(3).replace("\"",""));
            // The other flags are matched anywhere inside an argument, not only as a whole
            // argument.
            if (arg.indexOf("-useJadozoomToImport")!=-1) {
                ParamsAppli.useJadozoomToImport = true;
                System.out.println("useJadozommToImport");
            }
            if (arg.indexOf("-debugGlassfishLocal")!=-1) {
				// Sends licence REST calls to a local HTTPS server on port 8181.
				ParamsAppli.urlServeurRestLicenceM4U = "https://localhost:8181";
            }
			if (arg.indexOf("-disableSending")!=-1) {
				ParamsAppli.isRoutageDisable = true;
			}
        }

        // Must come before initLogger, because init reads the ini file that defines the data
        // directory and creates that directory, which the logger then receives.
        init();
        LoggerAppli.initLogger(ParamsAppli.getDataDir(), ParamsAppli.getNomAppli());

        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    // Diagnostic for Mac only: prints every installed font name to stderr and
                    // flags each font that cannot draw the character 'C'.
                    if (OS.getFamille() == OS.Famille.Mac) {
                        for (Font font : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
                            System.err.println(font.getFontName());
                            if (!font.canDisplay('C'))
                                System.err.println("Display C not ok");
                        }
                    }
                    // Values put in UIManager are developer defaults, which take precedence over
                    // look-and-feel defaults, so they still apply after setLookAndFeel below. Any
                    // failure here is swallowed so startup continues.
                    try {
                        UIManager.put("Panel.background", grisAppliColor);
                        UIManager.put("Button.background", grisAppliColor);
                        UIManager.put("Label.background", grisAppliColor);
                        UIManager.put("ScrollPane.background", grisAppliColor);
                        UIManager.put("Viewport.background", grisAppliColor);
                        UIManager.put("SplitPane.background", grisAppliColor);
                        UIManager.put("ToggleButton.background", grisAppliColor);
                        UIManager.put("TableHeader.background", grisAppliColor);
                        UIManager.put("CheckBox.background", grisAppliColor);
                        UIManager.put("RadioButton.background", grisAppliColor);
                        UIManager.put("ScrollBar.background", grisAppliColor);
                        UIManager.put("OptionPane.background", grisAppliColor);
                        UIManager.put("ToolBar.background", grisAppliColor);
                        UIManager.put("MenuBar.background", grisAppliColor);
                        UIManager.put("TabbedPane.unselectedBackground", grisAppliColor);
                        UIManager.put("InternalFrame.borderColor", grisAppliColor);
                        UIManager.put("TabbedPane.light", grisAppliColor);
                        UIManager.put("ScrollPane.background", grisAppliColor);

                        UIManager.put("ComboBox.background", grisAppliColor);
                        UIManager.put("ToolBar.dockingBackground", grisAppliColor);            
                        UIManager.put("TextField.inactiveBackground", grisAppliColor);
                        UIManager.put("FormattedTextField.inactiveBackground", grisAppliColor);
                    } catch (Exception ex) {
                    }
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                    fPrincipale = new FPrincipale();
                    fPrincipale.execute();
                    // A missing storage or a storage without an SGBD means no database could be
                    // opened after execute().
                    if (fPrincipale.getStockage()==null || fPrincipale.getStockage().getSGBD()==null) {
                        if (ParamsAppli.versionM4U == ParamsAppli.VersionM4U.M4UENT) {
                            // The enterprise version opens the application-parameters screen so a
                            // database can be configured, instead of quitting.
                            fPrincipale.bpParamAppliMousePressed();
                        } else {
                            fPrincipale.fermerAppli();
                            AppliClient.finFermerAppli();
                        }

                    } else {
                        // Only prompts for a folder when no message is already current.
                        if (ParamsAppli.messageEnCours==null)
                            fPrincipale.selectDossierMessage();
                    }
                } catch (Exception ex) {
                    // Errors during window start-up are only logged, with no dialog shown.
                    LoggerAppli.log(ex);
                }
            }
        });
    }

    /**
     * Reads the distribution ini file and creates the data directory when it does not exist yet.
     */
    private static void init() {
        ParamsAppli.readDistribIniFile();
        String dataDir = ParamsAppli.getDataDir();
        if (!FileFct.dirExist(dataDir))
            FileFct.createDir(dataDir);
    }
}
