package IHM;
import Appli.DmdInterProcess;
import Appli.TacheBackupSGBD;
import Appli.TacheEchangesASP;
import Appli.TacheMajFormatTables;
import Appli.TacheMoteurEnvoi;
import Appli.TacheRestaureSGBD;
import Appli.TacheTelechargement;

import Com.ComAPISrvLicence;
import Com.ServeurSmtp;

import Datas.BindingDatasGroup;
import Datas.Campagne;
import Datas.Data;
import Datas.DatasTableSGBD;
import Datas.Datas_2;
import Datas.Destinataire;
import Datas.ParamsAppli;

import Langues.Trd;

import Lib.Compress;
import Lib.FileFct;
import Lib.TacheRun;

import Stockage.SGBD;
import Stockage.Stockage_2;
import Stockage.Stockages;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.Timer;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import sferyx.administration.editors.HTMLEditor;

import syslog.LoggerAppli;

public class FPrincipale extends FrameAppliUndecorated implements ActionListener {

    /* Donnees internes */
    private Timer timer; // Permet de faire des mises à jour régulières de l'affichage
    private Timer timerInfosLicence; // Mise à jour des info de la licence
    private Stockage_2 stockage = null;
    private ComAPISrvLicence comAPIRest;
    private ParamsAppli paramsAppli;

    private TacheMoteurEnvoi moteurEnvoi;
    private BindingDatasGroup bindingGroupMessageM4U;
    private DatasTableSGBD tableDestinataires;
    private DatasTableSGBD tableDestinatairesPrevisu;
    private boolean chargeMessageEnCours = false;
    /* Autres interfaces */

    private ChartPanel chartPanel;
    private DefaultCategoryDataset chartDatasetCampagne = new DefaultCategoryDataset();
    private JFreeChart chartStatCampagne;

    private TacheEchangesASP tacheEchangesASP;

    private JComboBox cbListeContacts;
    private JCheckBox cbSendViaASP;
    private DataGrid dataGridCampagneEnCours;
    private DataGrid datagridDestinatairesPrevisu;
    private HTMLEditor editHtml;
    private HTMLEditor editHtmlPrevisu;
    private JPanel panelPie;

    private void initChartCampagne() {

        panelPie.setLayout(new BoxLayout(panelPie, BoxLayout.X_AXIS));
        // No title, axis labels, legend, tooltips or URLs.
        chartStatCampagne = ChartFactory.createBarChart3D(null, null, null,
                chartDatasetCampagne, PlotOrientation.VERTICAL, false, false, false);
        chartPanel = new ChartPanel(chartStatCampagne);

        CategoryPlot plot = (CategoryPlot) chartStatCampagne.getPlot();
        // Reglage axe Y
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        // Integer ticks, because the plotted values are counts. The 10% upper margin leaves room
        // for the labels above the tallest bar.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        rangeAxis.setUpperMargin(0.1);
        // Reglage Renderer
        CustomRenderer renderer = new CustomRenderer();
        plot.setRenderer(renderer);
        renderer.setBaseItemLabelsVisible(true);
        panelPie.add(chartPanel);


    }

    private void startEmailing(boolean test) {

        try {
            // Edits are saved and the parameters reloaded before validation, so the checks and the
            // send see the current content.
            sauveModifMessageHtml();
            sauveParamMessageEnCours();
            paramsAppli.refresh(stockage);
            if (bindingGroupMessageM4U.validateDatas()) {
                Campagne msgEnCours = getMessageEnCours();
                if (msgEnCours != null) {
                    boolean sendViaASP;
                    // The checkbox decides only when both ASP and local sending are allowed.
                    // Otherwise the ASP permission alone decides, and a demo version always sends
                    // locally.
                    if ((Boolean) paramsAppli.authSendASP.get() && (Boolean) paramsAppli.authSendLocal.get()) {
                        sendViaASP = cbSendViaASP.isSelected();
                    } else {
                        sendViaASP = (Boolean) paramsAppli.authSendASP.get();
                    }

                    if (paramsAppli.isVersionDemo()) {
                        sendViaASP = false;
                    }

                    // The choice is stored both as the remembered checkbox value and on the
                    // campaign, before the campaign checks. It is therefore kept even when those
                    // checks fail.
                    stockage.paramsAppli.memoCbSendViaASP.set(sendViaASP);
                    stockage.getSGBD().updateDatas(stockage.paramsAppli);

                    msgEnCours.sendViaASP.set(sendViaASP);
                    stockage.getSGBD().updateDatas(msgEnCours);
                    if (checkCampagneEtAffDefauts(test)) {
                        if (test) {
                            new DlgTestEmailing(this, ParamsAppli.messageEnCours, tableDestinataires.getStructure(),
                                    stockage).execute();
                        } else {
                            // Envoi Rapide
                            DlgStartEmailing dlgStartEmailing = new DlgStartEmailing(this, stockage);
                            dlgStartEmailing.execute(tableDestinataires.getStructure());
                        }
                    }
                    // The grid and the other processes are refreshed whether or not a send was
                    // started.
                    dataGridCampagneEnCours.refresh();
                    DmdInterProcess.dmdMajAffCampagnesEnCours(stockage, false);
                }
            }
        } catch (Exception ex) {
            // Every failure is only logged. The caller is never told that the send did not start.
            LoggerAppli.log(ex);
        }


    }

    // Accès public au paramétrage de l'application
    public void bpParamAppliMousePressed() {
        bpParamAppliMousePressed(null);
    }

    private void addDefauts(List<String> listeDefauts, List<String> listeDefautsAAjouter) {
        for (String str : listeDefautsAAjouter) {
            // Keeps the order of listeDefauts and adds only strings not already present.
            // Duplicates inside listeDefautsAAjouter are added once.
            if ((listeDefauts.indexOf(str) == -1)) {
                listeDefauts.add(str);
            }
        }
    }

    private JMenu creerPopupMenuInsererChamp(JPopupMenu popupMenuPersonnalisation) {
        JMenu popupMenu = new JMenu(Trd.getString("InsererUnChamp"));
        if (paramsAppli.getMessageEnCours() != null && tableDestinataires != null) {
            Datas_2 datas = tableDestinataires.getStructure().getDatasStructureCopy();
            // Technical fields are removed so they are not offered for insertion.
            datas.removeData(new String[]{"Indice Auto", "Indice Import", "Domaine", "CampSent", "CampRec",
                        "CampRead", "CampClic", "ComputerType"});

            List<String> list = new ArrayList<String>();
            for (Data data : datas) {
                list.add(data.getNom());
            }
            // Names are sorted ignoring case, so "nom" and "Nom" sit together.
            Collections.sort(list, String.CASE_INSENSITIVE_ORDER);

            for (String str : list) {
                // Both menus receive the same names, and all entries are handled by this frame's
                // actionPerformed.
                popupMenu.add(str).addActionListener(this);
                if (popupMenuPersonnalisation != null) {
                    popupMenuPersonnalisation.add(str).addActionListener(this);
                }
            }
            // The separator is added only when field names were listed above it.
            popupMenu.addSeparator();
        }
        popupMenu.add(Trd.getString("BaliseDesabonnement")).addActionListener(this);
        popupMenu.add(Trd.getString("BaliseDesabonnementDossier")).addActionListener(this);
        popupMenu.add(Trd.getString("BaliseMessageEnLigne")).addActionListener(this);
        return popupMenu;
    }

    private void verificationInstallModeles() {
        if (paramsAppli != null) {
            String repModele = paramsAppli.getRepertoireMessages() + Trd.getString("Mod\u00e8les") + File.separator;
            // The directory is created before the download. If the download fails, the folder
            // already exists, so a later call will not retry it. The temporary zip is deleted
            // whether or not the download succeeded.
            if (!FileFct.dirExist(repModele)) {
                FileFct.createDir(repModele);
                try {
                    String nomFichierTemplateTmp = FileFct.getCheminEtNomFichierTmp();
                    // The archive name depends on the current language.
                    if (TacheTelechargement.getFileFromWeb(this, Trd.getString("MiseAJourM4U"),
                            "https://templates.example/files/templatesV1" + Trd.getLangue() + ".zip",
                            nomFichierTemplateTmp)) {
                        Compress.ZipToFichiers(nomFichierTemplateTmp,
                                paramsAppli.getRepertoireMessages()
                                + Trd.getString("RepModele") + File.separator, true);
                    }
                    FileFct.deleteFile(nomFichierTemplateTmp);
                } catch (Exception ex) {
                    LoggerAppli.log(ex);
                }
            }
        }

    }

    private void checkDatabase(boolean forceCheck) throws IOException {
        // Verification version de la base M4U : elle doit être à jour
        if (stockage != null && stockage.getSGBD() != null && stockage.paramsAppli != null
                && (!((String) stockage.paramsAppli.paramsGenerauxAppli.versionDatabase.get()).equals(ParamsAppli.getVersionEtBuildM4U())
                || forceCheck)) {

            // The stockage is closed before the format update task runs on it. initStockage then
            // has to open a fresh one, and the migration check runs only against that new
            // instance.
            stockage.close();
            TacheRun tache = new TacheMajFormatTables(stockage, forceCheck);
            tache.start();
            new DlgTachesEnCours(this, false, new TacheRun[]{tache}).execute();
            initStockage();
            checkMigrationTypeSGBD();

        }
    }

    private void initStockage() {
        Stockages stockages = new Stockages(ParamsAppli.getCheminFichierParamsSGBD());
        for (Iterator it = stockages.iterator(); it.hasNext();) {
            Stockage_2 unStockage = (Stockage_2) it.next();
            // Only the first stockage in the collection is kept. If the collection is empty, the
            // field keeps its previous value, which may be an already closed stockage.
            stockage = unStockage;
            break;
        }
    }

    private void closeDestinatairesPrevisu() {
        if (tableDestinatairesPrevisu != null) {
            tableDestinatairesPrevisu.close();
            tableDestinatairesPrevisu = null;
            datagridDestinatairesPrevisu.setVisible(false);
            datagridDestinatairesPrevisu.setEnabled(false);
        }
    }

    private void majAffEditHtmlPrevisu() {
        Destinataire destinataire = null;
        Datas_2 datas = datagridDestinatairesPrevisu.getSelectedDatas();
        if (datas != null) {
            // With no selected row, destinataire stays null for the preview.
            destinataire = new Destinataire(tableDestinatairesPrevisu.getStructure());
            destinataire.initVal(datas);
        }
        editHtmlPrevisu.setContent(getPrevisuHtml(destinataire, editHtml.getContent()));
    }

    public void execute() throws ClassNotFoundException, FileNotFoundException, IOException, SQLException {

        // The window is shown before the template check, which may download files.
        setVisible(true);
        verificationInstallModeles();
        // Timer de controle
        timer = new Timer(2000, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                try {
                    majAff(false);
                } catch (NullPointerException ex) {
                    LoggerAppli.log(ex);
                }
                reloadHtmlSiModifExterne();
            }
        });
        timer.setInitialDelay(4000);
        timer.start();

        // 1000 * 60 * 5 = 300000 ms, so the licence is refreshed every 5 minutes, first after 3
        // seconds. Records are written and the display redrawn only when the licence answer is not
        // null.
        timerInfosLicence = new Timer(1000 * 60 * 5, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (paramsAppli != null) {
                    try {
                        paramsAppli.refresh(stockage);
                        if (comAPIRest.getInfosLicence(paramsAppli) != null) {
                            stockage.getSGBD().updateAllRecords(paramsAppli.paramsGenerauxAppli);
                            stockage.getSGBD().updateDatas(paramsAppli);
                            majAff(true);
                        }
                    } catch (Exception ex) {
                        LoggerAppli.log(ex);
                    }
                }
            }
        });

        // Tache ASP
        if (!ParamsAppli.isRoutageDisable) {
            tacheEchangesASP = new TacheEchangesASP(false);
            tacheEchangesASP.start();

            // Moteur d'envoi (sauf version ASP!)
            if (!ParamsAppli.versionFullASP && stockage != null) {
                moteurEnvoi = new TacheMoteurEnvoi(creationServeurSmtp(), stockage);
                moteurEnvoi.start();
            }
        }

        timerInfosLicence.setInitialDelay(3000);
        timerInfosLicence.start();
        if (paramsAppli != null) {
            // Reopens the last opened message as recorded in the parameters.
            chargeNouveauMessage((Integer) paramsAppli.lastIdMsgOpen.get(), true);
        }
    }

    private String getRequeteSelectStatistiques(String filtre) {
        if (filtre == null) {
            filtre = "";
        }
        // A non-empty filter gets " and " in front; null is treated as empty.
        if (filtre.length() > 0) {
            filtre = " and " + filtre;
        }
        return String.format("SELECT e.[Poste],e.[Date Heure] ,e.[Dossier], e.[Message],e.[ContactListLabel],"
                + "e.[Nb Destinataires],e.[Nb Sent], e.[Status],e.[Nb Read], e.[RecipientsClic], e.[NbLiensClic],"
                + " e.[Nb Desabonnement],e.[HardBounces],  e.[SoftBounces], e.[Indice Suivi], e.[TrackingLiens],"
                + " e.[ReadTracking], e.[SendViaASP],e.[Sender],e.[SenderEmail] FROM [Ent_Suivis] e  ORDER BY e.[Date Heure] desc", filtre);
    }

    private ArrayList<ServeurSmtp> creationServeurSmtp() {
        ArrayList<ServeurSmtp> tabServeurSmtp = new ArrayList<ServeurSmtp>();
        // Serveur Smtp
        if (stockage.paramsAppli != null) {
            ServeurSmtp serveurSmtp = new ServeurSmtp(stockage.paramsAppli.getSmtp(),
                    stockage.paramsAppli.getPortSmtp(),
                    stockage.paramsAppli.getUserSmtp(),
                    stockage.paramsAppli.getPasswordSmtp(), "[127.0.0.1]",
                    stockage.paramsAppli.getTypeSecuriteSmtp(), 0);
            tabServeurSmtp.add(serveurSmtp);
        }
        return tabServeurSmtp;
    }

    private void restartMoteurEnvoi() throws SQLException, ClassNotFoundException {
        // Restarts only an engine that was started before, with SMTP settings read again from the
        // stockage.
        if (moteurEnvoi != null) {
            moteurEnvoi.stopForce();
            moteurEnvoi = new TacheMoteurEnvoi(creationServeurSmtp(), stockage);
            moteurEnvoi.start();
        }
    }

    /**
     * Background tasks are stopped before the stockage is closed, so neither touches a closed base
     * during the restore. stockage must not be null here.
     */
    public void beforeRestaureDatabase() {
        if (tacheEchangesASP != null) {
            tacheEchangesASP.stopForce();
        }
        if (moteurEnvoi != null) {
            moteurEnvoi.stopForce();
        }
        stockage.close();
        if (timerInfosLicence != null) {
            timerInfosLicence.stop();
        }
        if (timer != null) {
            timer.stop();
        }
    }

    public void afterRestaureDatabase() throws IOException {
        // The forced check closes and reopens the stockage once more and runs the type migration
        // check. Timers restart only after that.
        initStockage();
        checkDatabase(true);
        if (timerInfosLicence != null) {
            timerInfosLicence.start();
        }
        if (timer != null) {
            timer.start();
        }
    }

    private void supprimeCampagnesNonTerminees(List<Datas_2> listeDatas) {
        // The loop walks an array copy of the list, so removing from listeDatas inside it cannot
        // break the iteration. Campaigns whose Status is below 10 are dropped and those at 10 or
        // above are kept. A missing Status value throws here.
        for (Datas_2 campagne : (Datas_2[]) listeDatas.toArray(new Datas_2[]{})) {
            if (campagne.getData("Status").getInteger().intValue() < 10) {
                listeDatas.remove(campagne);
            }
        }
    }

    private void refreshCBListeContacts() {
        if (ParamsAppli.messageEnCours != null) {
            // The previous binding is removed first, so the combo follows the current message's
            // list id and not an earlier one.
            bindingGroupMessageM4U.unbind();
            bindingGroupMessageM4U.bind(cbListeContacts, ParamsAppli.messageEnCours.idListeContacts, stockage.getSGBD());
            bindingGroupMessageM4U.bind();
        }


    }

    private void addIdListeContactChangeListeListener(final Data data) {
        data.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Changes are ignored while a message is loading, and when the list id is already
                // marked as stored. This avoids a save and a grid rebuild on every value loaded
                // from the base.
                if (ParamsAppli.messageEnCours != null && !chargeMessageEnCours && !ParamsAppli.messageEnCours.idListeContacts.isStockee()) {
                    try {
                        stockage.getSGBD().updateDatas(ParamsAppli.messageEnCours);
                        majStructEtAffTDestinataires();
                        initDataGridStructure(ParamsAppli.messageEnCours);
                    } catch (SQLException ex) {
                        LoggerAppli.log(ex);
                    }
                }
            }
        });
    }

    private void checkMigrationTypeSGBD() throws IOException {
        // Pas de changement de TypeSGBD en version Entreprise
        if (ParamsAppli.versionM4U != ParamsAppli.VersionM4U.M4UENT) {

            // Si une base Access est trouvee : mise de cote de derby et migration de la base Access vers H2
            String cheminDatabaseAccess = FileFct.getCheminAbsolu("../data/email.mdb");
            // Each source is renamed after it is found, so the next start no longer sees it. This
            // makes the Access or Derby migration run only once.
            if (FileFct.fileExist(cheminDatabaseAccess)) {
                String cheminDatabaseDerby =
                        FileFct.getUserAppliDataDir() + "Vendor/M4UClient/database/";
                if (FileFct.dirExist(cheminDatabaseDerby)) {
                    // The Derby directory is moved aside even when Access is the migrated source.
                    // Derby data is then never reloaded in the else branch.
                    String newCheminDatabaseDerby = cheminDatabaseDerby.replace("database", "databaseDerbyBackup");
                    new File(cheminDatabaseDerby).renameTo(new File(newCheminDatabaseDerby));
                }

                String newCheminDatabaseAccess = cheminDatabaseAccess.replace("email.mdb", "emailBackup-toH2.mdb");
                new File(cheminDatabaseAccess).renameTo(new File(newCheminDatabaseAccess));

                // Backup Access
                Stockage_2 stockageAccess = new Stockage_2("", newCheminDatabaseAccess, "", "<ACCESS_DB_PASSWORD>", SGBD.TypeSGBD.Access, false, false);

                String cheminFichierTmp = FileFct.getCheminEtNomFichierTmp();
                TacheBackupSGBD.execute(this, cheminFichierTmp, stockageAccess, SGBD.TypeSGBD.H2, false, false);

                // fermeture avant la restauration
                stockageAccess.close(true);

                // Restauration
                TacheRestaureSGBD.execute(this, cheminFichierTmp, stockage, this);

            } else {
                String cheminDatabaseDerby =
                        FileFct.getUserAppliDataDir() + "Vendor/M4UClient/database/";
                if (FileFct.dirExist(cheminDatabaseDerby)) {
                    String newCheminDatabaseDerby = cheminDatabaseDerby.replace("database", "databaseDerbyBackup");
                    new File(cheminDatabaseDerby).renameTo(new File(newCheminDatabaseDerby));

                    // Backup Derby
                    Stockage_2 stockageDerby = new Stockage_2("", newCheminDatabaseDerby, "", "",
                            SGBD.TypeSGBD.Derby, false, false);

                    String cheminFichierTmp = FileFct.getCheminEtNomFichierTmp();
                    TacheBackupSGBD.execute(this, cheminFichierTmp, stockageDerby, SGBD.TypeSGBD.H2, false, false);

                    // fermeture avant la restauration
                    stockageDerby.close(true);

                    // Restauration
                    TacheRestaureSGBD.execute(this, cheminFichierTmp, stockage, this);

                }
            }
        }
    }
}
