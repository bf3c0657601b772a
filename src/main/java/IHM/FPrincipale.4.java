package IHM;
import Appli.CompteursAppli;
import Appli.DmdInterProcess;
import Appli.Licence;
import Appli.TacheEchangesASP;
import Appli.VerrousAppli;

import Com.ComAPISrvLicence;

import Datas.BindingDatasGroup;
import Datas.Campagne;
import Datas.ParamsAppli;

import Langues.Trd;
import Lib.FileFct;
import Lib.OS;
import Lib.StringFct;
import Stockage.Stockage_2;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import sferyx.administration.editors.HTMLEditor;

import syslog.LoggerAppli;

public class FPrincipale extends FrameAppliUndecorated implements ActionListener {
    private Stockage_2 stockage=null;
    private ComAPISrvLicence comAPIRest;
    private ParamsAppli paramsAppli;

    /**
     * indique s'il reste suffisamment de crédits sur le compte ASP ou s'il faudrait en racheter
     */
    private boolean memoIsNbCreditsSuffisant=true;

    private BindingDatasGroup bindingGroupMessageM4U;
    private BindingDatasGroup bindingAppli;

    private long memoFileAgeFichierHTML=-1;
    private String memoCheminFichierHtml = "";
    private IhmAppli ihmAppli;
    private VerrousAppli verrousAppli;
    private CompteursAppli compteursAppli;
    private JPopupMenu popupMenuHtml;

    private boolean chargeMessageEnCours = false;
    private JMenu menuPrincipalInserer;

    private TacheEchangesASP tacheEchangesASP;

    private JTextField affDossierMessage;
    private JLabel affInfo;
    private JLabel affnbCredits;
    private BpRollover bpOuvrirEditeurHtml;
    private BpRollover bpParamAppli;
    private BpRollover bpSelectMessage;
    private BpRollover bpSelectTabDestinataires;
    private BpRollover bpSelectTabEnvoi;
    private BpRollover bpSelectTabMessage;
    private BpRollover bpSelectTabStatistique;
    private DataGrid datagridDestinataires;
    private DataGrid datagridFiltresDestinataires;
    private DataGrid datagridListeRouge;
    private DataGrid datagridListeRougeDossier;
    private DataGrid datagridNPAI;
    private JTextField edRechercheEmailDestinataire;
    private JTextField edRechercheEmailListeRouge;
    private JTextField edRechercheEmailListeRougeDossier;
    private JTextField edRechercheEmailNPAI;
    private HTMLEditor editHtml;
    private HTMLEditor editHtmlPrevisu;
    private JList lbLogErr;
    private JPanel tabDestinataires;
    private JPanel tabEnvoi;
    private JPanel tabJournal;
    private JPanel tabListeDestinataires;
    private JPanel tabListeRouge;
    private JPanel tabListeRougeDossier;
    private JPanel tabMessage;
    private JPanel tabNPAI;
    private JTabbedPane tabPaneAppli;
    private JPanel tabStatistiques;
    private JTabbedPane tabSuiviEnvoiEnCours;
    private JTabbedPane tabbedPanedDestinataires;
    private JLabel txtCrediterMonCompte;


    /**
     * Deletes the filter rows of the current message for the given field name and refreshes the
     * filter grid only when at least one row was removed; an SQL error is logged and not rethrown.
     */
    private void deleteChampDansFiltresDestinataires(String nomChampBeforeEdit) {
        // The field name goes through convertSQLTxt before being placed in the query text.
        String requete = String.format("delete from [Filtres_Destinataires] where [Indice Message] = %d and [Champ] = %s", ParamsAppli.messageEnCours.getIdMessage(), stockage.getSGBD().convertSQLTxt(nomChampBeforeEdit));
        try {
            if (stockage.getSGBD().execSQL(requete) > 0) {
                datagridFiltresDestinataires.refresh();
            }
        } catch (SQLException ex) {
            LoggerAppli.log(ex);
        }
    }

    /**
     * Does nothing unless the storage, its database and its parameters are all present. The
     * language file is updated first, then the language is set, then translations are loaded, each
     * step relying on the one before.
     */
    private void initLangue() {
        if (stockage != null && stockage.getSGBD() != null && stockage.paramsAppli != null) {
            // Mise à jour du js langue du Stockage_2
            stockage.paramsAppli.updateJS(ParamsAppli.getCheminFichierUpdateJs());
            // initialisation de la langue dans les paramètres
            ParamsAppli.initLangue((String) stockage.paramsAppli.langue.get());
            // initialisation des traductions via le fichier Js
            stockage.paramsAppli.initAvecTraduction();
        }
    }

    /**
     * Sets up the main window. Everything from the storage check on is skipped when the database
     * cannot be opened, so in that case the window is neither packed, positioned nor given its
     * exit-on-close behaviour.
     */
    private void init() throws ClassNotFoundException, SQLException, FileNotFoundException, IOException {

        Trd.traduction(this);

        txtCrediterMonCompte.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        affDossierMessage.setText("");
        affDossierMessage.setText("");
        bindingGroupMessageM4U = new BindingDatasGroup();
        affInfo.setText("");

        // Loaded from the classpath, so the icon must be bundled under /Ressources.
        ImageIcon iconeImage =  new ImageIcon(this.getClass().getResource("/Ressources/m4uIcone.png"));
        setIconImage(iconeImage.getImage());

        // initialisation de l'éditeur html selon la langue
        if (Trd.getLangue().equals("fr")) {
            editHtml.loadInterfaceLanguageFile("/Ressources/french-htmleditor-translation.txt");
        } else {
            // boutons
            bpSelectMessage.setRacineNomRessource("btnOuvrirCampagneEN");
            bpSelectTabDestinataires.setRacineNomRessource("btnDestinatairesEN");
            bpSelectTabEnvoi.setRacineNomRessource("btnEnvoiEN");
            bpSelectTabStatistique.setRacineNomRessource("btnStatistiquesEN");
            bpParamAppli.setRacineNomRessource("btn-parametresEN");
        }

        // désactivation des menus non nécessaires
        editHtml.setRemovedMenus("menuWindow, menuTools, menuHelp,menuView,menuFile");
        editHtml.setRemovedToolbarItems("newFileButton,openFileButton,saveFileButton,saveToolbarSeparator");
        editHtml.setPreviewVisible(false);
        editHtml.setLoadDocumentImagesInASeparateThread(true);
        editHtml.setDiscardAllProprietaryMSWordTagsAndComments(true);
        editHtml.setSmartWordContentHanldingEnabled(true);
        editHtml.setDefaultCharset("utf-8");
        if (paramsAppli != null) {
            editHtml.setEnabled(!(Boolean) paramsAppli.editeurHtmlReadOnly.get());
        }

        editHtmlPrevisu.setPreviewModeOnly(true);
        editHtmlPrevisu.setMainMenuVisible(false);
        editHtmlPrevisu.setLoadDocumentImagesInASeparateThread(true);
        editHtmlPrevisu.setMainMenuVisible(false);
        editHtmlPrevisu.setToolBarVisible(false);
        editHtmlPrevisu.setStatusBarVisible(false);
        editHtmlPrevisu.getPreviewJEditorPane().addHyperlinkListener(new HyperlinkListener() { // ajout la possibilité d'ouvrir un hyperlien dans un navigateur
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    OS.ouvrirBrowserWebDesktop(e.getURL());
                }
            }
        });


        // Done before the database check so the message tab is shown even when the database is
        // unavailable.
        tabPaneAppli.setSelectedComponent(tabMessage);
        bpSelectTabClick(bpSelectTabMessage);

        if (stockage == null || stockage.getSGBD() == null) {
            MessageBox.showMessage(rootPane, Trd.getString("OuvertureBaseDonneesAppliImpossible"));
        } else {
            paramsAppli = stockage.paramsAppli;
            comAPIRest = new ComAPISrvLicence();
            // The parameters are written back to the storage only when the version check returns
            // true.
            if (Licence.checkVersionM4U(comAPIRest, paramsAppli)) {// vérification de la version M4U
                stockage.updateDatas(paramsAppli);// maj des paramsAppli dans le stockage
            }

            verrousAppli = new VerrousAppli(stockage, this);// initialisation du gestionnaire de verrous de l'application

            compteursAppli = new CompteursAppli(stockage);

            ihmAppli = new IhmAppli(this);// initialisation du gestionnaire des composants de l'application

            //editeur html
            menuPrincipalInserer = editHtml.getJMenuBar().getMenu(3);// Insertion
            menuPrincipalInserer.addSeparator();
            popupMenuHtml = editHtml.getVisualEditorPopupMenu();// mnu pop up
            popupMenuHtml.addSeparator();
            initPopupMenuEditHtml();

            //Gestion du Proxy
            initProxy();

            editHtml.setStatusBarVisible(false);// enlève la bar de staus

            // Leaving the editor saves the HTML message.
            editHtml.getInternalJEditorPane().addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent evt) {
                    editHtmlFocusLost(evt);
                }
            });

            bindingAppli = new BindingDatasGroup();
            bindingAppli.bind(affnbCredits, paramsAppli.paramsGenerauxAppli.soldeCredits);

            // Shows the current credit balance at once instead of waiting for the first change.
            bindingAppli.refresh();

            initDataGridListeRouge();
            initDataGridNPAI();
            initDataGridDomainesExclus();

            datagridDestinataires.addFiltre(stockage.getSGBD(), "Email",  edRechercheEmailDestinataire);
            datagridListeRouge.addFiltre(stockage.getSGBD(), "Email",  edRechercheEmailListeRouge);
            datagridListeRougeDossier.addFiltre(stockage.getSGBD(), "Email",  edRechercheEmailListeRougeDossier);
            datagridNPAI.addFiltre(stockage.getSGBD(), "Email",  edRechercheEmailNPAI);

            // Without a configured external editor path the button to open it is hidden.
            if (StringFct.isNullOrEmpty((String) paramsAppli.cheminEditeurHtml.get()))
                bpOuvrirEditeurHtml.setVisible(false);

            initChartCampagne();

            majIHM();

            // Packed before positioning so the window size is known when it is placed.
            pack();
            positionneFenetreAppli();
            setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        }

    }

    public CompteursAppli getCompteursAppli() {
        return compteursAppli;
    }

    /**
     * Reloads the HTML message when its file is newer than the last load or its path changed. A
     * file age of 0 never triggers a reload, and nothing is done while a load is already running.
     */
    private void reloadHtmlSiModifExterne() {
        if (paramsAppli != null) {
            Campagne messageEnCours = paramsAppli.getMessageEnCours();
            if (messageEnCours != null && messageEnCours.getIsMsgHtml() && !chargeMessageEnCours) {
                String cheminMsgHtml = messageEnCours.getCheminMsgHtml();
                long fileAge = FileFct.getFileAge(cheminMsgHtml);
                if (fileAge != 0 && (fileAge > memoFileAgeFichierHTML || !memoCheminFichierHtml.equals(cheminMsgHtml))) {
                    chargeMessageHtml();
                }
            }
        }
    }

    private void editHtmlFocusLost(FocusEvent evt) {
        sauveModifMessageHtml();
    }

    /**
     * Refreshes the info line and the tabs that have a pending update request.
     */
    private void majAff(boolean forceMajAff) {
        String txtAffInfo = "";

        // affiche/efface le message pour créditer le compte
        if (tacheEchangesASP != null && paramsAppli != null) {
            // The credit message is only evaluated on a dedicated-free platform, when the credit
            // state changed or the refresh is forced.
            if (!paramsAppli.paramsGenerauxAppli.plateformeDedie && (tacheEchangesASP.getIsNbCreditsSuffisant() != memoIsNbCreditsSuffisant || forceMajAff)) {
                memoIsNbCreditsSuffisant = tacheEchangesASP.getIsNbCreditsSuffisant();
                if (!memoIsNbCreditsSuffisant)
                    txtAffInfo = Trd.getString("FaudraitCrediterCompte");
            }
        }

        // Assigned after the credit message, so the tracking warning takes its place when both
        // apply.
        if (paramsAppli != null && !paramsAppli.isVersionDemo() && !paramsAppli.isAbonnementTracking()) {
            txtAffInfo = Trd.getString("VousNAvezPlusAboTracking");
        }


        affInfo.setText(txtAffInfo);


        // Each pending flag is read and reset only when its tab is visible, thanks to
        // short-circuit evaluation; a request for a hidden tab stays pending until that tab is
        // shown.
        if (tabPaneAppli.getSelectedComponent() == tabEnvoi && DmdInterProcess.getEtRazDmdMajAffCampagnesEnCours())
            majAffCampagneEnCours();
        if (tabPaneAppli.getSelectedComponent() == tabDestinataires && tabbedPanedDestinataires.getSelectedComponent() == tabListeRouge && DmdInterProcess.getEtRazDmdMajAffListeRouge())
            majAffListeRougeGlobale();
        if (tabPaneAppli.getSelectedComponent() == tabDestinataires && tabbedPanedDestinataires.getSelectedComponent() == tabListeRougeDossier && DmdInterProcess.getEtRazDmdMajAffListeRougeDossier())
            majAffListeRougeDossier();
        if (tabPaneAppli.getSelectedComponent() == tabDestinataires && tabbedPanedDestinataires.getSelectedComponent() == tabListeDestinataires && DmdInterProcess.getEtRazDmdMajAffDestinataires())
            refreshDestinataires();
        if (tabPaneAppli.getSelectedComponent() == tabDestinataires && tabbedPanedDestinataires.getSelectedComponent() == tabNPAI && DmdInterProcess.getEtRazDmdMajAffBounces())
            majAffNPAI();
        if (tabPaneAppli.getSelectedComponent() == tabStatistiques && DmdInterProcess.getEtRazDmdMajAffSuivi()) {
            majAffStatistiques();
            majAffPieStatCampagne();
        }

        // Errors are appended to the journal list and the oldest one is dropped at 80, so the list
        // keeps at most 79 entries: with 79 entries, adding one gives 80 and the first is removed.
        // The journal tab title shows the current count.
        String[] errLog = DmdInterProcess.getLogErr();
        if (errLog != null) {
            for (String err : errLog) {
                DefaultListModel model = (DefaultListModel) lbLogErr.getModel();
                model.addElement(err);
                if (model.size()>=80)
                    model.remove(0);
                IhmFct.setTabTitle(tabSuiviEnvoiEnCours, tabJournal, String.format("%s (%d)", Trd.getString("Journal"), model.size()));
            }
        }
    }

    /**
     * Only the given button ends up selected and the other three are deselected; passing null
     * deselects all four.
     */
    private void bpSelectTabClick(BpRollover bp) {
        bpSelectTabMessage.setSelected(bp == bpSelectTabMessage);
        bpSelectTabDestinataires.setSelected(bp == bpSelectTabDestinataires);
        bpSelectTabEnvoi.setSelected(bp == bpSelectTabEnvoi);
        bpSelectTabStatistique.setSelected(bp == bpSelectTabStatistique);
    }
}
