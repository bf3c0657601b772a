package IHM;

import Appli.CompteursAppli;
import Appli.TacheEchangesASP;
import Appli.TacheMoteurEnvoi;
import Appli.VerrousAppli;
import Com.ComAPISrvLicence;
import Datas.BindingDatasGroup;
import Datas.Campagne;
import Datas.DatasTableSGBD;
import Datas.Datas_2;
import Datas.Encodage;
import Datas.ParamsAppli;
import Langues.Trd;
import Lib.FileFct;
import Lib.StringFct;
import Stockage.Stockage_2;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.Timer;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.category.DefaultCategoryDataset;
import sferyx.administration.editors.HTMLEditor;
import syslog.LoggerAppli;
import Appli.TacheSynchroFTP;
import Datas.Data;
import Datas.DataValidatorEmail;
import Datas.DetailStructureTable;
import Datas.HashMapM4U;
import Datas.ListeRouge;
import Lib.InternetFct;
import com.github.markusbernhardt.proxy.ProxySearch;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.ProxySelector;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import sferyx.administration.editors.EditorHTMLDocument;
import Datas.DomaineExclu;
import Datas.Dossier;
import Datas.FiltreDestinataire;
import Datas.HardBounce;
import Datas.PieceJointe;
import java.util.Date;
import javax.swing.SortOrder;
import Appli.DmdInterProcess;
import Appli.Licence;
import Lib.OS;
import java.awt.Cursor;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import Appli.TacheVerificationDestinataires;
import Datas.DateFct;
import Datas.Destinataire;
import Datas.EnumTypeImport;
import Datas.Routage;
import Datas.TypeSecuriteFTP;
import java.awt.event.ActionEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.filechooser.FileNameExtensionFilter;
import Appli.AppliClient;
import Datas.CompteEmailM4U;
import Datas.ListeContacts;
import Datas.ListeListeContacts;
import Lib.MathFct;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import Appli.TacheVerificationMessage;
import Datas.ContenuMessageHTML;
import Datas.Mail;
import Lib.TacheRun;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import javax.swing.JMenuItem;
import javax.swing.table.TableColumn;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.AbstractRenderer;
import org.jfree.ui.TextAnchor;
import Appli.TacheBackupSGBD;
import Appli.TacheMajFormatTables;
import Appli.TacheRestaureSGBD;
import Appli.TacheTelechargement;
import Com.ServeurSmtp;
import Lib.Compress;
import Stockage.SGBD;
import Stockage.Stockages;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Iterator;
import javax.swing.BoxLayout;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;

// Fenêtre principale de l'application
/**
 * Undecorated main window of the application. Every visible part of the frame, including its
 * edges, corners and the close, minimise, zoom and settings buttons, comes from the PanelImage and
 * BpRollover components built below. The four working areas are the tabs of tabPaneAppli, and the
 * image buttons inside panelImage7 stand in for that pane's tab strip.
 *
 * Its handlers act on the current message, its contact list, recipients, attachments and campaign
 * statistics, saving changes to the database as they go. They edit the recipients structure and
 * filters, the global and per-dossier red lists, the NPAI list and excluded domains, filter
 * statistics by station, and handle the application's closing.
 *
 * Each init method closes the table it replaces before building a new one, so at most one open
 * DatasTableSGBD exists per grid.
 */
public class FPrincipale extends FrameAppliUndecorated implements ActionListener
{
   // --- Constantes ----------------------------------------------------------
   private static final long               serialVersionUID                  = 6;

    /* Donnees internes */
    private Timer timer; // Permet de faire des mises à jour régulières de l'affichage
    private Timer timerInfosLicence; // Mise à jour des info de la licence

///////////////////////////////////////////////////////////////////////////////
//
// Variables
//
///////////////////////////////////////////////////////////////////////////////
    private Stockage_2 stockage=null; // base SQL 
   private ComAPISrvLicence               comAPIRest;
   private ParamsAppli                     paramsAppli;
   private boolean                         memoIsNbCreditsSuffisant          = true;               // par défaut true -> correspond un nombre de crédit suffisant
   private TacheMoteurEnvoi               moteurEnvoi;
    private BindingDatasGroup bindingGroupMessageM4U;//binder message en cour 
   private BindingDatasGroup               bindingAppli;

   private DatasTableSGBD                 tableCampagneEnCours;
   private DatasTableSGBD                 tableStatistiques;
   private DatasTableSGBD                 tableDestinataires;
   private DatasTableSGBD                 tableDestinatairesPrevisu;
   private DatasTableSGBD                 tablePiecesJointes;
   private DatasTableSGBD                 tableListeRouge;
   private DatasTableSGBD                 tableListeRougeDossier;
   private DatasTableSGBD                 tableNPAI;
   private DatasTableSGBD                 tableStructureDestinataires = null;                   // Table des données de la dbTable de config définissant la table de Structure des Destinataire
   private DatasTableSGBD                 tableDomainesExclus;
   private DatasTableSGBD                 tableFiltresDestinataires;

   /**
    * -1 until an HTML file has been loaded by chargeMessageHtml.
    */
   private long                            memoFileAgeFichierHTML            = -1l;
   /**
    * Empty until an HTML file has been opened. It keeps the last path that opened successfully.
    */
   private String                          memoCheminFichierHtml             = "";
   /**
    * Holds the editor's HTML as loaded, or "" when nothing was loaded.
    */
   private String                          memoMessageHtml;
   /**
    * Holds the text as read from the file, or "" when there is no text part or the file is
    * missing.
    */
   private String                          memoMessageTexte;

   private IhmAppli                        ihmAppli;

    /**
     * Locks checked before recipients or attachments are changed; they are taken and released
     * around each such operation.
     */
    private VerrousAppli verrousAppli;
   private CompteursAppli                  compteursAppli;

   private JMenu                           popupMenuInsererChamp;
   private JMenu                           popupMenuInsererChamp2;
   private javax.swing.JPopupMenu          popupMenuHtml;
   private JPopupMenu                      popupMenuChampsPersonnalisations;
   private MouseListener                   mouseListenerDgStructure;
   private MouseListener                   mouseListenerDgPiecesJointes;
    
    /**
     * True while a message is being loaded; listeners read it to avoid reloading content in the
     * middle of that load.
     */
    private boolean chargeMessageEnCours = false;
    /* Autres interfaces */

    private ChartPanel chartPanel;
   private DefaultCategoryDataset          chartDatasetCampagne              = new DefaultCategoryDataset();
   private JFreeChart                      chartStatCampagne;

   private List<Datas_2>                memoDatasPieStatCampagne;
   /** memo du nombre max de backup d'un fichier html */
   private int                             NbBackupHtmlMax                   = 6;
   private JMenu                           menuPrincipalInserer;               // memo popup de tab Message

   private TacheEchangesASP               tacheEchangesASP;

   private String                          requeteDestinatairesActuelle;
   /**
    * Starts true, so a resync is pending from the first use.
    */
   private boolean                         resyncFTPDemandee                 = true;
   /**
    * null while no recipient is selected for preview.
    */
   private Datas_2                      memoDestinatairePrevisu           = null;

    private boolean majPrevisuIfSelectedEnCours = false;
   /**
    * Empty means no recipient filter is remembered.
    */
   private String                          memoFiltreDestinataire               = "";

   private boolean                         lockEventCompteEmailM4U           = false;

   // --- Début de la boite de déclaration des données -----------------------
   private int                             oldSelectionIndexSelectContactList;
   private JLabel                          jLabel43;

  // Variables declaration - do not modify
  private JLabel affCheminSourceHtml;
   private JLabel                          affRepondreA;
   private JLabel                          afftailleMsg;
   private JLabel                          jLabel7;
   private JLabel                          jLabel6;
   private JLabel                          affCompteEmail;
   private JLabel                          jLabel17;
   private JLabel                          txtSujet;
   private JLabel                          jLabel11;
   private JLabel                          jLabel3;
   private JLabel                          jLabel13;
   private JLabel                          affCheminSourceTxt;
   private JLabel                          jLabel12;
   private JLabel                          jLabel16;
   private JLabel                          jLabel15;
   private JLabel                          jLabel14;
   private JLabel                          jLabel1;
   private JLabel                          jLabel2;
   private JLabel                          affNomExpediteur;
   private JLabel                          jLabel5;
   private JLabel                          jLabel4;
   private JLabel                          affnbCredits;
   private JLabel                          txtCredits;
   private JLabel                          affInfo;
   private JLabel                          jLabel9;
   private JLabel                          affModeASP;
   private JLabel                          txtTrackingLiens;
   private JLabel                          txtTrackingLecture;
   private JLabel                          txtPageWebDesabo;
   private JTextField                      affDossierMessage;
   private JTextField                      affEncodage;
   private JTextField                      edAdresseEmailReponse;
   private JTextField                      edAdresseMessageEnLigneURL;
   private JTextField                      edAdresseServeurFTPEtDossier;
   private JTextField                      edNomExpediteur;
   private JTextField                      edPageWebDesabo;
   private JPasswordField                  edPasswordFTP;
   private JTextField                      edPortFTP;
   private JTextField                      edRechercheEmailDestinataire;
   private JTextField                      edRechercheEmailListeRouge;
   private JTextField                      edRechercheEmailListeRougeDossier;
   private JTextField                      edRechercheEmailNPAI;
   private JTextField                      edSujet;
   private JTextField                      edTexteBaliseDesabonnement;
   private JTextField                      edTexteVisuMessageEnLigne;
   private JTextField                      edUtilisateurFTP;
   private HTMLEditor                      editHtml;
   private HTMLEditor                      editHtmlPrevisu;
   private JTextPane                       editMsgTexte;
   private JCheckBox                       cbDoublonsAutorises;
   private JCheckBox                       cbImagesEnLigne;
   private JCheckBox                       cbMsgHtml;
   private JCheckBox                       cbMsgTexte;
   private JCheckBox                       cbParamsFTPParDefaut;
   private JCheckBox                       cbSendViaASP;
   private JCheckBox                       cbTrackingLecture;
   private JCheckBox                       cbTrackingLien;

   private JComboBox                       lbCompteEmailM4U;
   private JComboBox                       lbTypeSecuriteFtp;
   private DataGrid                        dataGridCampagneEnCours;
   private DataGrid                        dataGridPiecesJointes;
   private DataGrid                        dataGridStatistiques;
   private DataGrid                        datagridDestinataires;
   private DataGrid                        datagridDestinatairesPrevisu;
   private DataGrid                        datagridDomainesExclus;
   private DataGrid                        datagridFiltresDestinataires;
   private DataGrid                        datagridListeRouge;
   private DataGrid                        datagridListeRougeDossier;
   private DataGrid                        datagridNPAI;
   private DataGrid                        datagridStructure;
   private JList                           lbLogErr;
   private JPanel                          jPanel1;
   private JPanel                          jPanel10;
   private JPanel                          jPanel12;
   private JPanel                          jPanel13;
   private JPanel                          jPanel14;
   private JPanel                          jPanel15;
   private JPanel                          jPanel16;
   private JPanel                          jPanel17;
   private JPanel                          jPanel18;
   private JPanel                          jPanel19;
   private JPanel                          jPanel20;
   private JPanel                          jPanel3;
   private JPanel                          jPanel4;
   private JPanel                          jPanel5;
   private JPanel                          jPanel6;
   private JPanel                          jPanel7;
   private JPanel                          jPanel8;
   private JPanel                          jPanel9;
   private JScrollPane                     jScrollPane1;
   private JScrollPane                     jScrollPane2;
   private JScrollPane                     jScrollPane3;
   private JScrollPane                     jScrollPane4;
   private JScrollPane                     jScrollPaneTableDestinataires;
   private JScrollPane                     jScrollPaneTableDestinataires1;
   private JScrollPane                     jScrollPaneTableDestinataires2;
   private JScrollPane                     jScrollPaneTableDestinataires4;
   private JScrollPane                     jScrollPaneTableDestinataires5;
   private JScrollPane                     jScrollPaneTableDestinataires6;
   private JScrollPane                     jScrollPaneTableListeRougeDossier;
   private JSeparator                      jSeparator1;
   private JSeparator                      jSeparator2;
   private JPanel                          panelEditeurHtml;
   private JPanel                          panelFTPMsgEnLigne;
   private PanelImage                      panelImage1;
   private PanelImage                      panelImage10;
   private PanelImage                      panelImage2;
   private PanelImage                      panelImage3;
   private PanelImage                      panelImage4;
   private PanelImage                      panelImage5;
   private PanelImage                      panelImage6;
   private PanelImage                      panelImage7;
   private PanelImage                      panelImage8;
   private PanelImage                      panelImage9;
   private JPanel                          panelMessageEnLigne;
   private JPanel                          panelMessageHtml;
   private JPanel                          panelMessageTexte;
   private JPanel                          panelParametresMessage;
   private JPanel                          panelPie;
   private JPanel                          panelPrevisu;
   private JPanel                          panelSelectionDestinataire;
   private JPanel                          panelStatCampagne;
   private JScrollPane                     scrollPaneCampagnesAEnvoyer;
   private JScrollPane                     scrollPaneStatistiques;
   private JPanel                          tabCampagnesEnCours;
   private JPanel                          tabDestinataires;
   private JPanel                          tabDomainesExclus;
   private JPanel                          tabEnvoi;
   private JPanel                          tabJournal;
   private JPanel                          tabListeDestinataires;
   private JPanel                          tabListeRouge;
   private JPanel                          tabListeRougeDossier;
   private JPanel                          tabMessage;
   private JPanel                          tabNPAI;
   private JTabbedPane                     tabPaneAppli;
   private JPanel                          tabPiecesJointes;
   private JPanel                          tabStatistiques;
   private JPanel                          tabStructure;
   private JTabbedPane                     tabSuiviEnvoiEnCours;
   private TabbedPane                      tabbedPaneMessage;
   private JTabbedPane                     tabbedPanedDestinataires;

   private JLabel                          txtCrediterMonCompte;

   // --- fin de boite ----------------------------------------------------------

   private JComboBox                       cbListeContacts;

   private BpRollover                      bpSelectTabMessage;
   private BpRollover                      bpSelectTabDestinataires;
   private BpRollover                      bpSelectTabStatistique;
   private BpRollover                      bpDetail;
   private BpRollover                      bpRapport;
   private BpRollover                      bpVerificationDestinataires;
   private BpRollover                      bpZoomAppli;
   private BpRollover                      bpReduireAppli;
   private BpRollover                      bpFermerAppli;
   private BpRollover                      bpSelectSourceHtml;
   private BpRollover                      bpSelectFichierTexte;
   private BpRollover                      bpSelectTabEnvoi;
   private BpRollover                      bpStartEmailing;
   private BpRollover                      bpPause;
   private BpRollover                      bpReprise;
   private BpRollover                      bpParamAppli;
   private BpRollover                      bpSuppression;
   private BpRollover                      bpSelectMessage;
   private BpRollover                      bpExport;
   private BpRollover                      bpAbandon;
   private BpRollover                      bpImportDestinataires;
   private BpRollover                      bpExportDestinataires;
   private BpRollover                      bpEffaceListeDestinataires;
   private BpRollover                      bpImportListeRouge;
   private BpRollover                      bpEffaceListeListeRouge;
   private BpRollover                      bpTestFTPMessageEnLigne;
   private BpRollover                      bpOuvrirEditeurHtml;
   private BpRollover                      bpImportListeRougeDossier;
   private BpRollover                      bpEffaceListeListeRougeDossier;
   private BpRollover                      bpModificationListeContact;
   private BpRollover                      bpSuppressionListeContact;
   private BpRollover                      bpCreationListeContact;
   private BpRollover                      bpAnnuleImportDestinataires;
   private BpRollover                      bpSuppressionDestinataire;
   private BpRollover                      bpAjoutDestinataire;
   private BpRollover                      bpModificationDestinataire;
   private BpRollover                      bpAnnuleImportListeRouge;
   private BpRollover                      bpSuppressionFiltreDestinataire;
   private BpRollover                      bpAjoutFiltreDestinataire;
   private BpRollover                      bpExportListeRouge;
   private BpRollover                      bpAnnuleImportListeRougeDossier;
   private BpRollover                      bpExportListeRougeDossier;
   private BpRollover                      bpAjoutListeRougeDossier;
   private BpRollover                      bpModificationListeRouge;
   private BpRollover                      bpSuppressionListeRouge;
   private BpRollover                      bpAjoutListeRouge;
   private BpRollover                      bpModificationListeRougeDossier;
   private BpRollover                      bpSuppressionListeRougeDossier;
   private BpRollover                      bpReemettre;
   private BpRollover                      bpTestEmailing;
   private BpRollover                      bpImportHtml;
   private BpRollover                      bpExportHtml;
   private BpRollover bpEffaceListeStructureDestinataire;
   private BpRollover bpAjoutStructureDestinataire;
   private BpRollover bpModificationStructureDestinataire;
   private BpRollover bpSuppressionStructureDestinataire;
   private BpRollover bpEffaceListeDomaineExclu;
   private BpRollover bpExportDomaineExclu;
   private BpRollover bpSuppressionDomaineExclu;
   private BpRollover bpAjoutDomaineExclu;
   private BpRollover bpModificationDomaineExclu;
   private BpRollover bpEffaceListeNPAI;
   private BpRollover bpExportNPAI;
   private BpRollover bpSuppressionNPAI;
   private BpRollover bpAjoutNPAI;
   private BpRollover bpModificationNPAI;
   private BpRollover bpAnnuleImportDomaineExclu;
   private BpRollover bpImportDomaineExclu;
   private BpRollover bpAnnuleImportNPAI;
   private BpRollover bpImportNPAI;
   private BpRollover bpAjoutPieceJointe;
   private BpRollover bpSuppressionPieceJointe;
   private BpRollover bpApercuPieceJointe;
   private BpRollover bpModificationPieceJointe;

   private JComboBox cbFiltrePoste;

   public FPrincipale() throws SQLException, FileNotFoundException, IOException
   {
      try
      {
         // Storage is set up first, then language, then the database check, then the Swing
         // components, then init. Each step may depend on the ones before it.
         this.initStockage();

         this.initLangue();                        // --- Langue
         this.checkDatabase(false);
         this.initComponents();

         this.init();

      }
      catch (ClassNotFoundException ex)
      {
         // Only ClassNotFoundException is caught here. SQLException and IOException leave the
         // constructor, so initEvents is skipped in those cases.
         LoggerAppli.log(ex);

      }

      // This runs even after a logged ClassNotFoundException, so listeners get attached to
      // whatever was initialised up to that point.
      this.initEvents();
   }

   public void chargeMessageHtml()
   {
      Campagne messageM4U = this.paramsAppli.getMessageEnCours();

      // Reset before any check, so a missing campaign, a text-only campaign, a missing file or a
      // read error never leaves the previous message's HTML here.
      memoMessageHtml = "";
      if (messageM4U != null)
      {
         if (messageM4U.getIsMsgHtml())
         {
            String cheminFichierHtml = messageM4U.getCheminMsgHtml();
            if (FileFct.fileExist(cheminFichierHtml))
            {
               try
               {
                  this.editHtml.setVisible(true);

                  this.editHtml.openFile(FileFct.getFileURI(cheminFichierHtml).toURL());
                  // The file age is recorded each time the HTML is loaded from disk, next to the
                  // path stored below.
                  memoFileAgeFichierHTML = FileFct.getFileAge(cheminFichierHtml);
                  this.editHtml.setImageCustomBrowsableComponent(new DlgInsertImageLocation(this));
                  // The path is stored only after openFile has returned, so an IOException leaves
                  // the previous path in place. On that path memoMessageHtml stays at "" or at
                  // whatever content was already read.
                  memoCheminFichierHtml = cheminFichierHtml;

                  memoMessageHtml = editHtml.getContent();

                  // contenu vide : relit le fichier avec l'encodage déclaré dans le html
                  if (StringFct.isNullOrEmpty(memoMessageHtml))
                  {
                     // When the editor returns no content, the file is read once to find the
                     // charset declared inside the HTML. It is then read again with that charset,
                     // so a page declaring a charset other than the default still loads.
                     Encodage encodage = Encodage.getNewEncodageFromHtml(FileFct.readTextFile(cheminFichierHtml));
                     this.editHtml.setContent(FileFct.readTextFile(cheminFichierHtml, encodage));
                     memoMessageHtml = editHtml.getContent();
                  }

                  // récupère l'encodage

                  Encodage encodage = Encodage.getNewEncodageFromHtml(memoMessageHtml);
                  // The charset is taken from the loaded HTML, not from the file on disk, and
                  // stored on the campaign. It overwrites any encoding set earlier on every load.
                  messageM4U.encodage.set(encodage.getValStrCharset());

                  affCheminSourceHtml.setForeground(Color.BLACK);

                  if (messageM4U.titre.get().trim().isEmpty())
                  {
                     // Fill the campaign title from the page's <title> only when the title is
                     // blank, so a title the user typed is kept. CR and LF are removed with no
                     // space put in, so "<title>Promo\r\nJuin</title>" gives "PromoJuin".
                     String titre = StringFct.extract(memoMessageHtml, "<title>", "</title>");
                     titre = titre.replace("\r", "");
                     titre = titre.replace("\n", "");
                     messageM4U.titre.set(titre);
                  }

               }
               catch (IOException ex)
               {
                  // A file that cannot be read leaves no previous message in the editor.
                  LoggerAppli.log(ex);
                  this.editHtml.setVisible(false);
                  affCheminSourceHtml.setForeground(Color.RED);
                  editHtml.setContent("");
               }
            }
            else
            {
               // A missing file is reported to the user, the editor is hidden and emptied, and the
               // path label turns red. memoCheminFichierHtml and the file age keep their previous
               // values.
               MessageBox.showMessage(this, Trd.getString("Le fichier %s n'existe pas", cheminFichierHtml), JOptionPane.ERROR_MESSAGE);
               this.editHtml.setVisible(false);
               affCheminSourceHtml.setForeground(Color.RED);
               editHtml.setContent("");
            }
            // The HTML tab goes back to index 0 whenever the campaign is HTML, even if the file is
            // missing, so the user can still see the red path.
            tabbedPaneMessage.showTabPanel(panelMessageHtml, 0);
         }
         else
         {
            // A campaign that is not HTML hides its tab and empties the editor. Editor visibility
            // is left as it was.
            tabbedPaneMessage.hideTabPanel(panelMessageHtml);
            this.editHtml.setContent("");
         }

      }
      else
      {
         // With no current campaign only the content is cleared. The HTML tab keeps its current
         // visibility.
         this.editHtml.setContent("");
      }
   }

   public void chargeMessageTexte()
   {
      Campagne messageM4U = this.paramsAppli.getMessageEnCours();

      // Both the memo and the text pane are emptied first, so every branch below starts from an
      // empty text.
      memoMessageTexte = "";
      editMsgTexte.setText("");
      if (messageM4U != null && messageM4U.getIsMsgTxt())
      {
         // The text tab is shown at the current index of the attachments tab, which places it just
         // before that tab.
         tabbedPaneMessage.showTabPanel(panelMessageTexte, tabbedPaneMessage.indexOfComponent(tabPiecesJointes));
         if (FileFct.fileExist(messageM4U.getCheminMsgTxt()))
         {
            this.editMsgTexte.setVisible(true);
            try
            {
               // The text file is always read as UTF-8, whatever encoding the campaign carries.
               // Only the HTML body has its charset detected.
               memoMessageTexte = FileFct.readTextFile(messageM4U.getCheminMsgTxt(), new Encodage("utf-8"));
               this.editMsgTexte.setText(memoMessageTexte);
               affCheminSourceTxt.setForeground(Color.BLACK);

            }
            catch (IOException ex)
            {
               // A file that cannot be read is shown as a missing one.
               LoggerAppli.log(ex);
               editMsgTexte.setText("");
               this.editMsgTexte.setVisible(false);
               affCheminSourceTxt.setForeground(Color.RED);
            }
         }
         else
         {
            editMsgTexte.setText("");
            this.editMsgTexte.setVisible(false);
            // A missing text file hides the pane and turns the path label red. No message box is
            // shown, unlike the HTML case.
            affCheminSourceTxt.setForeground(Color.RED);
         }
      }
      else
      {
         // No campaign, or a campaign without a text part, hides the text tab. The pane was
         // already emptied above.
         tabbedPaneMessage.hideTabPanel(panelMessageTexte);
      }
   }



    public void initDataGridDestinataires(Campagne messageM4U)
    {
        try
        {
            // The preview table is built from tableDestinataires' structure (see
            // initDataGridDestinatairesPrevisu), so the preview is closed before that structure is
            // replaced.
            closeDestinatairesPrevisu();

            if (tableDestinataires != null)
            {
                tableDestinataires.close();
            }

            if (messageM4U != null)
            {
                String nomTableDestinataire = messageM4U.getNomTableDestinataires(false);

                String requeteDestinataire = messageM4U.getRequeteSQLSelectDestinatairesFiltres(stockage.getSGBD().getStructureTable(nomTableDestinataire, false), false, null, true
                        , false, null);

                tableDestinataires = stockage.getDatasTableDestinataires(nomTableDestinataire, requeteDestinataire, false);

                tableDestinataires.getStructure().getData("ComputerType").setHashMapLookup(HashMapM4U.listeTypeComputer);


                // Adaption de Data Email :
                Data dataEmail = tableDestinataires.getStructure().getData("Email");

                if (dataEmail != null)
                {
                    dataEmail.setValidator(new DataValidatorEmail(true, false));    // Accepte les chaines vides ("")
                }


                // Ajout en fin de structure
                String[] listeColonneADeplacer =
                        {
                                "CampSent", "CampRec", "CampRead", "CampClic"
                        };

                // This loop only translates the labels. The columns are moved to the end further
                // down, when the shown-column list is rebuilt.
                for (String nomColonne : listeColonneADeplacer)
                {
                    Data data = tableDestinataires.getStructure().getData(nomColonne);

                    if (data != null)
                    {
                        data.setLibelle(Trd.getString(data.getLibelle()));
                    }
                }


                if (!datagridDestinataires.isEnabled())
                {
                    datagridDestinataires.setEnabled(true);
                }

                if (!datagridDestinataires.isVisible())
                {
                    datagridDestinataires.setVisible(true);
                }

                datagridDestinataires.setDatasTable(tableDestinataires, Trd.getLocale());
                datagridDestinataires.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                ArrayList<String> listeNomColonne = tableDestinataires.getStructure().getListeNomData();

                String[] listeColonneASupprimer =
                        {
                                "Indice Auto", "Indice Import", "Domaine", "ComputerType"
                        };

                listeNomColonne.removeAll(Arrays.asList(listeColonneASupprimer));

                // Removing and then re-adding moves these columns to the end of the list, in array
                // order. For example, [Email, CampRec, Nom] becomes [Email, Nom, CampSent,
                // CampRec, CampRead, CampClic].
                listeNomColonne.removeAll(Arrays.asList(listeColonneADeplacer));
                listeNomColonne.addAll(Arrays.asList(listeColonneADeplacer));

                datagridDestinataires.setColonneWidth("CampSent", 15);
                datagridDestinataires.setColonneWidth("CampRec", 18);
                datagridDestinataires.setColonneWidth("CampRead", 15);
                datagridDestinataires.setColonneWidth("CampClic", 15);
                datagridDestinataires.setColonneWidth("ComputerType", 20);
                datagridDestinataires.showColonnes(listeNomColonne.toArray(new String[listeNomColonne.size()]));
                datagridDestinataires.setColonnesEditables(false, listeColonneADeplacer);


                // Reacts only when the row count changes, not on cell edits. rowCount starts at
                // -1, so the first event always updates the caption.
                datagridDestinataires.getModel().addTableModelListener(new TableModelListener()
                {

                    int rowCount = -1;
                    public void tableChanged(TableModelEvent e)
                    {
                        if (datagridDestinataires.getModel().getRowCount() != rowCount)
                        {
                            rowCount = datagridDestinataires.getModel().getRowCount();

                            majAffTabDestinatairesCaption();
                        }
                    }
                });
            }
            // Runs even when messageM4U is null, so the caption still reflects the cleared grid.
            majAffTabDestinatairesCaption();
        }
        catch (Exception ex)
        {
            LoggerAppli.log(ex);
        }
    }

    public void initDataGridDestinatairesPrevisu(Campagne messageM4U)
    {
        try
        {
            if (tableDestinatairesPrevisu != null)
            {
                tableDestinatairesPrevisu.close();
            }

            if (messageM4U != null)
            {
                // Requires tableDestinataires to be loaded first. If it is null, the exception is
                // caught and logged below, and no preview grid is built.
                String requeteDestinataire = messageM4U.getRequeteSQLSelectDestinatairesFiltres(tableDestinataires.getStructure(), false, null, true, false, null);
                tableDestinatairesPrevisu = stockage.getDatasTableDestinataires(messageM4U.getNomTableDestinataires(false), requeteDestinataire, true);


                if (!datagridDestinatairesPrevisu.isEnabled())
                {
                    datagridDestinatairesPrevisu.setEnabled(true);
                }

                if (!datagridDestinatairesPrevisu.isVisible())
                {
                    datagridDestinatairesPrevisu.setVisible(true);
                }


                datagridDestinatairesPrevisu.setDatasTable(tableDestinatairesPrevisu, Trd.getLocale());

                datagridDestinatairesPrevisu.hideColonnes(

                        new String[]
                                {
                                        "Indice Auto", "Indice Import", "Domaine", "CampClic",
                                        "CampSent", "CampRec", "CampRead", "ComputerType"
                                });

                datagridDestinatairesPrevisu.getSelectionModel().addListSelectionListener(new ListSelectionListener()
                {
                    public void valueChanged(ListSelectionEvent e)
                    {

                        // majPrevisuIfSelected sets this flag while it refreshes the preview grid.
                        // This ignores the selection events that the refresh fires, which would
                        // otherwise re-enter it.
                        if (!majPrevisuIfSelectedEnCours)
                        {
                            Datas_2 destinataire = datagridDestinatairesPrevisu.getSelectedDatas();

                            if (destinataire != null)
                            {
                                // Only a recipient whose data differ from the last previewed one
                                // triggers a refresh. The memo is updated after the preview so the
                                // next comparison uses it.
                                if (!destinataire.allDatasEquals(memoDestinatairePrevisu))
                                {
                                    majPrevisuIfSelected();
                                    memoDestinatairePrevisu = destinataire.getDatasCopy();
                                }
                            }
                        }
                    }
                });
            }
        }
        catch (Exception ex)
        {
            LoggerAppli.log(ex);
        }
    }


    public void initProxy()
    {
        // Nothing is configured when paramsAppli is null.
        if (paramsAppli != null)
        {
            // initialisation des paramèters et recuperation du proxy a utiliser

            if (paramsAppli.proxyDetect.get() == 0) // Si "Auto detect proxy"
            {
                // Initialisation du proxy
                ProxySearch proxySearch = ProxySearch.getDefaultProxySearch(); // create ProxySearch instance
                // ProxySelector.setDefault is JVM-wide and affects every java.net connection the
                // application opens.
                ProxySelector myProxySelector = proxySearch.getProxySelector();
                // Install it as the default one for java.net
                ProxySelector.setDefault(myProxySelector);
            }
            else
            {
                // With manual detection and an empty host, the current proxy settings are left as
                // they are.
                if (!StringFct.isNullOrEmpty(paramsAppli.proxyHost.get()))
                {
                    InternetFct.initProxyHttp(paramsAppli.proxyHost.get(), paramsAppli.proxyPort.get(),

                            paramsAppli.proxyUser.get(), paramsAppli.proxyPassword.get());
                }

            }
        }
    }







    /**
     * In the M4UENT version, the first call only records the filtered count query. A later call
     * with a different query refreshes structure and display. Every call ends by updating the
     * preview.
     */
    public void majAffTabDestinatairesCaption()
    {
        ihmAppli.majAffTabDestinatairesCaption();

        if (ParamsAppli.messageEnCours != null)
        {
            if (tableDestinataires != null)
            {
                try
                {
                    // Si on a changé le critere de filtre
                    String requeteNbDestinataires = ParamsAppli.messageEnCours.getRequeteSQLSelectDestinatairesFiltres(tableDestinataires.getStructure(), false, null, false, false, null);

                    if (ParamsAppli.messageEnCours != null)
                    {
                        if (ParamsAppli.versionM4U == ParamsAppli.VersionM4U.M4UENT)
                        {
                            if (requeteDestinatairesActuelle == null)
                            {
                                requeteDestinatairesActuelle = requeteNbDestinataires;
                            }
                            else if (!(requeteDestinatairesActuelle.equals(requeteNbDestinataires)))
                            {
                                requeteDestinatairesActuelle = requeteNbDestinataires;
                                majStructEtAffTDestinataires();
                            }
                        }
                    }
                }
                catch (SQLException ex)
                {
                    LoggerAppli.log(ex);
                }
            }
        }

        majPrevisuIfSelected();
    }

    /**
     * messageM4U must not be null. SQL errors are passed to the caller rather than logged here.
     */
    public void initDataGridStructure(Campagne messageM4U) throws SQLException
    {
        String nomTableDestinataires = messageM4U.getNomTableDestinataires(false);
        Integer idStructureTable = stockage.getIdStructureTable(nomTableDestinataires);

        // A destination table without a structure entry gets one created, so the grid always has a
        // row id to filter on.
        if (idStructureTable == null)
        {

            idStructureTable = stockage.ajouteStructureTable(nomTableDestinataires);
        }


        if (!datagridStructure.isVisible())
        {
            datagridStructure.setVisible(true);
        }

        // For example, id 7 gives "[Indice Structure Table]=7".
        String whereClause = String.format("[Indice Structure Table]=%d", idStructureTable);

        if (tableStructureDestinataires != null)
        {
            tableStructureDestinataires.close();
        }

        DetailStructureTable detStructureTable = new DetailStructureTable();

        // Labels are translated before the table is built so the grid headers use the translated
        // names.
        Trd.traduction(detStructureTable);
        tableStructureDestinataires = new DatasTableSGBD(detStructureTable, stockage.getSGBD(), whereClause);
        Data<Integer> status = tableStructureDestinataires.getStructure().getData("Type");
        status.setHashMapLookup(HashMapM4U.listeDataTypeSQL);

        datagridStructure.setDatasTable(tableStructureDestinataires, Trd.getLocale());


        datagridStructure.setColonneWidth("Type", 18);
        datagridStructure.setColonneWidth("Obligatoire", 14);
        datagridStructure.hideColonnes(new String[]
                {
                        "Indice Structure Table"
                });

        // The method may run many times, but the double-click listener is added only once. A
        // second press opens the structure editor.
        if (mouseListenerDgStructure == null)
        {
            datagridStructure.addMouseListener(mouseListenerDgStructure = new MouseAdapter()
            {
                public void mousePressed(MouseEvent e)
                {
                    if (e.getClickCount() == 2)
                    {
                        bpModificationStructureDestinataireMousePressed(null);
                    }
                }
            });
        }
    }

    public DatasTableSGBD getTableListeRouge()
    {
        return tableListeRouge;
    }

    public DatasTableSGBD getTableListeRougeDossier()
    {
        return tableListeRougeDossier;
    }

    public DatasTableSGBD getTableNPAI()
    {
        return tableNPAI;
    }

    public void initDataGridListeRouge() throws SQLException
    {
        if (tableListeRouge != null)
        {
            tableListeRouge.close();
        }

        // Only entries with IdDossier 0 are loaded, newest first.
        tableListeRouge = new DatasTableSGBD(new ListeRouge(), stockage.getSGBD(), "[IdDossier]=0 order by [Date] DESC");
        tableListeRouge.setNom("ListeRouge");

        Data dataEmail = tableListeRouge.getStructure().getData("Email");

        if (dataEmail != null)
        {
            dataEmail.setValidator(new DataValidatorEmail(true, false));    // Accepte les chaines vides ("")
        }


        datagridListeRouge.setDatasTable(tableListeRouge, Trd.getLocale());

        datagridListeRouge.setColonnesEditables(false, new String[]
                {
                        "Date"
                });

        datagridListeRouge.showColonnes(new String[]
                {
                        "Date", "Email", "Indice Message"
                });

        // Titles are positional and follow the order given to showColonnes just above. Only the
        // campaign title is translated.
        datagridListeRouge.setTitresColonnes(new String[]
                {
                        "Date", "Email", Trd.getString("Campagne")
                });

        datagridListeRouge.getModel().addTableModelListener(new TableModelListener()
        {
            int rowCount = -1;
            public void tableChanged(TableModelEvent e)
            {
                if (datagridListeRouge.getModel().getRowCount() != rowCount)
                {
                    rowCount = datagridListeRouge.getModel().getRowCount();

                    ihmAppli.majAffTabListeRougeCaption(datagridListeRouge);
                }

            }
        });

        ihmAppli.majAffTabListeRougeCaption(datagridListeRouge);
    }

    /**
     * Does nothing unless the preview tab is selected.
     */
    public void majPrevisuIfSelected()
    {
        if (tabbedPaneMessage.getSelectedComponent() == panelPrevisu) // sous-panel 1
        {
            try
            {
                // The flag is cleared in finally, so an exception cannot leave selection changes
                // permanently ignored.
                majPrevisuIfSelectedEnCours = true;
                if (ParamsAppli.messageEnCours != null)
                {
                    EditorHTMLDocument htmlDoc = (EditorHTMLDocument) (EditorHTMLDocument) editHtml.getInternalJEditorPane().getDocument();
                    URL base = htmlDoc.getBase();

                    // Without a base from the editor, relative resources in the preview resolve
                    // against the message's HTML file.
                    if (base == null)
                    {
                        base = FileFct.getFileURI(ParamsAppli.messageEnCours.getCheminMsgHtml()).toURL();
                    }

                    EditorHTMLDocument htmlDocPrevisu = (EditorHTMLDocument) (EditorHTMLDocument) editHtmlPrevisu.getInternalJEditorPane().getDocument();
                    htmlDocPrevisu.setBase(base);

                    // On verifie si besoin de re-synchronzier les ressources
                    String contentHtml = editHtml.getContent();

                    // Resync starts out requested and is retried on each preview until the last
                    // resync succeeds.
                    if (resyncFTPDemandee)
                    {
                        TacheSynchroFTP.resynchroSiNecessaire(stockage, ParamsAppli.messageEnCours, contentHtml, resyncFTPDemandee);
                        resyncFTPDemandee = !TacheSynchroFTP.isLastResyncOK();
                    }

                    // The preview grid is built lazily on the first preview, and only refreshed
                    // after that.
                    if (tableDestinatairesPrevisu == null)
                    {
                        initDataGridDestinatairesPrevisu(ParamsAppli.messageEnCours);
                    }
                    else
                    {
                        datagridDestinatairesPrevisu.refresh();
                    }
                }

                // Runs even when no message is in progress.
                majAffEditHtmlPrevisu();
            }
            catch (MalformedURLException ex)
            {
                LoggerAppli.log(ex);
            }
            finally
            {
                majPrevisuIfSelectedEnCours = false;
            }
        }
    }

    public void refreshDestinataires()
    {
        majAffTabDestinatairesCaption();
        datagridDestinataires.refresh();
    }

    private void initDataGridCampagneEnCours()
    {
        try
        {
            if (tableCampagneEnCours != null)
            {
                tableCampagneEnCours.close();
            }

            // Only campaigns with Status below 10 are listed, oldest first. The 13 selected
            // columns must stay in this order: the 12 titles below map to the first 12, and the
            // last one, Indice Suivi, is hidden.
            tableCampagneEnCours = new DatasTableSGBD(stockage.getSGBD(),
                    "SELECT e.[Poste], e.[Date Heure] ," + "e.[Dossier], e.[Message], e.[ToSent], e.[Nb Sent] ,e.[Status],e.[Sender], e.[SenderEmail], e.[TrackingLiens], e.[ReadTracking], e.[SendViaASP], e.[Indice Suivi]"
                            + " FROM [Ent_Suivis] e " + "   WHERE e.[Status] < 10 ORDER BY e.[Date Heure]", true);

            dataGridCampagneEnCours.setDatasTable(tableCampagneEnCours, Trd.getLocale());


            dataGridCampagneEnCours.setColonneRenderer("Status", new CellRendererListeValeurs(HashMapM4U.dicoListeStatusCampagne));
            dataGridCampagneEnCours.hideColonnes(new String[]
                    {
                            "Indice Suivi"
                    });

            dataGridCampagneEnCours.setColonneWidth("Poste", 15);
            dataGridCampagneEnCours.setColonneWidth("ReadTracking", 17);

            // Positional titles. Reordering the SELECT columns requires reordering this array too.
            dataGridCampagneEnCours.setTitresColonnes(new String[]
                    {
                            Trd.getString("Poste"), Trd.getString("DateHeure"), Trd.getString("Dossier"), Trd.getString("Message"),

                            Trd.getString("Destinataires"),
                            Trd.getString("Envoyes"), Trd.getString("Statut"), Trd.getString("Expediteur"),
                            Trd.getString("CompteEmail"), Trd.getString("TrackingLiens"), Trd.getString("TrackingLectures"),
                            Trd.getString("ASP")
                    });
        }
        catch (SQLException ex)
        {
            LoggerAppli.log(ex);
        }
    }

    private void initDataGridStatistiques()
    {
        try
        {
            if (tableStatistiques != null)
            {
                tableStatistiques.close();
            }

            // Column order comes from getRequeteSelectStatistiques. The 20 titles below are
            // matched to it by position.
            tableStatistiques = new DatasTableSGBD(stockage.getSGBD(), getRequeteSelectStatistiques(null), true);

            dataGridStatistiques.setDatasTable(tableStatistiques, Trd.getLocale());

            dataGridStatistiques.setTitresColonnes(new String[]
                    {
                            Trd.getString("Utilisateur"), Trd.getString("DateHeure"), Trd.getString("Dossier"), Trd.getString("Message"),

                            Trd.getString("ListeContacts"),

                            Trd.getString("Destinataires"),
                            Trd.getString("Envoyes"), Trd.getString("Statut"), Trd.getString("Lu"), Trd.getString("Cliqueurs"),
                            Trd.getString("Liens cliqués"), Trd.getString("Desabonnement"), Trd.getString("NPAI"),
                            Trd.getString("SoftBounces"), "Id", Trd.getString("TrackingLiens"),
                            Trd.getString("TrackingLectures"), Trd.getString("ASP"), Trd.getString("Expediteur"),
                            Trd.getString("CompteEmail")
                    });

            // M4UPRO hides the Poste column. Other versions keep it.
            switch (ParamsAppli.versionM4U)
            {
                case M4UPRO:
                    dataGridStatistiques.hideColonnes(new String[]
                            {
                                    "Poste"
                            });
                    break;

                default:
                    break;
            }


            if (ParamsAppli.versionFullASP)
            {
                dataGridStatistiques.hideColonnes(new String[]
                        {
                                "SendViaASP"
                        });
            }

            // These two columns are hidden in every version.
            dataGridStatistiques.hideColonnes(new String[]
                    {
                            "SoftBounces", "Indice Suivi"
                    });

            dataGridStatistiques.setColonneRenderer("Status", new CellRendererListeValeurs(HashMapM4U.dicoListeStatusCampagne));

            dataGridStatistiques.setColonneWidth("Poste", 15);
            dataGridStatistiques.setColonneWidth("ReadTracking", 17);
            dataGridStatistiques.setColonneWidth("RecipientsClic", 17);
            dataGridStatistiques.setColonneWidth("NbLiensClic", 17);
            dataGridStatistiques.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            // The pie chart follows the current selection and is drawn once right after loading.
            dataGridStatistiques.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {

                    majAffPieStatCampagne();
                }
            });

            majAffPieStatCampagne();

            // The combo is filled in every version, even where it is hidden just below.
            IhmFct.chargeComboBox(cbFiltrePoste, stockage.getListePostes());

            // Filtre par poste réservé à la version entreprise
            if (ParamsAppli.versionM4U != ParamsAppli.VersionM4U.M4UENT)
            {
                cbFiltrePoste.setVisible(false);
            }
        }
        catch (SQLException ex)
        {
            LoggerAppli.log(ex);
        }
    }

    public void initDataGridListeRougeDossier(Campagne messageM4U) throws SQLException {
        // Closes the previous table before replacing it, since every message load builds a new
        // one.
        if (tableListeRougeDossier != null) {
            tableListeRougeDossier.close();
        }
        // The grid is hidden when no message is open, so it is shown again here.
        if (!datagridListeRougeDossier.isVisible()) {
            datagridListeRougeDossier.setVisible(true);
        }
        // Limited to the message's folder, with the newest entries first.
        tableListeRougeDossier = new DatasTableSGBD(new ListeRouge(stockage.getSGBD(), messageM4U.idDossier.get()), stockage.getSGBD(), String.format("[IdDossier]=%d order by [Date] DESC", messageM4U.idDossier.get()));
        Data dataEmail = tableListeRougeDossier.getStructure().getData("Email");
        // The validator is attached only if the structure has an Email column.
        if (dataEmail != null) {
            dataEmail.setValidator(new DataValidatorEmail(true, false));
        }
        tableListeRougeDossier.setNom("ListeRougeDossier");
        datagridListeRougeDossier.setDatasTable(tableListeRougeDossier, Trd.getLocale());
        // Date is read-only in the grid.
        datagridListeRougeDossier.setColonnesEditables(false, new String[]{"Date"});
        datagridListeRougeDossier.showColonnes(new String[]{"Date", "Email", "Indice Message"});
        datagridListeRougeDossier.setTitresColonnes(new String[]{"Date", "Email", Trd.getString("Campagne")});

        // rowCount starts at -1, so the first event always refreshes the tab caption. After that
        // the caption is refreshed only when the row count changes, not on cell edits.
        datagridListeRougeDossier.getModel().addTableModelListener(new TableModelListener() {
            int rowCount = -1;

            @Override
            public void tableChanged(TableModelEvent e) {
                if (datagridListeRougeDossier.getModel().getRowCount() != rowCount) {
                    rowCount = datagridListeRougeDossier.getModel().getRowCount();
                    ihmAppli.majAffTabListeRougeDossierCaption();
                }
            }
        });
        // Sets the caption right away, without waiting for a model event.
        ihmAppli.majAffTabListeRougeDossierCaption();
    }

    public void initDataGridDomainesExclus() throws SQLException {
        if (tableDomainesExclus != null) {
            tableDomainesExclus.close();
        }
        // Not tied to a message; listed by domain in ascending order.
        tableDomainesExclus = new DatasTableSGBD(new DomaineExclu(), stockage.getSGBD());
        datagridDomainesExclus.setDatasTable(tableDomainesExclus, Trd.getLocale());
        datagridDomainesExclus.setOrderBy("Domain", SortOrder.ASCENDING);
        datagridDomainesExclus.setColonnesEditables(false, new String[]{"Date"});
        datagridDomainesExclus.showColonnes(new String[]{"Date", "Domain"});

        datagridDomainesExclus.getModel().addTableModelListener(new TableModelListener() {
            int rowCount = -1;

            @Override
            public void tableChanged(TableModelEvent e) {
                if (datagridDomainesExclus.getModel().getRowCount() != rowCount) {
                    rowCount = datagridDomainesExclus.getModel().getRowCount();
                    ihmAppli.majAffTabDomainesExclusCaption();
                }
            }
        });
        ihmAppli.majAffTabDomainesExclusCaption();
    }

    public void initDataGridFiltresDestinataires(Campagne messageM4U) throws SQLException {
        if (tableFiltresDestinataires != null) {
            tableFiltresDestinataires.close();
        }
        if (!datagridFiltresDestinataires.isVisible()) {
            datagridFiltresDestinataires.setVisible(true);
        }
        // Holds only the filter rows for this message and its current contact list.
        tableFiltresDestinataires = new DatasTableSGBD(new FiltreDestinataire(), stockage.getSGBD(), String.format("[Indice Message] = %d and [ContactListId]=%d", messageM4U.getIdMessage(), messageM4U.idListeContacts.getInteger()));
        Data<String> operateur = tableFiltresDestinataires.getStructure().getData("Operateur");
        operateur.setHashMapLookup(HashMapM4U.listeOperateursFiltre);
        Data<Integer> operateurLiaison = tableFiltresDestinataires.getStructure().getData("LinkNext");
        operateurLiaison.setHashMapLookup(HashMapM4U.listeOperateursLogiques);

        Data<String> champ = tableFiltresDestinataires.getStructure().getData("Champ");
        // The Champ choices come from the columns of the recipients grid, so that grid must
        // already be set up.
        champ.setHashMapLookup(getHashMapLookupListChampDatagrid(datagridDestinataires));

        datagridFiltresDestinataires.setDatasTable(tableFiltresDestinataires, Trd.getLocale());
        datagridFiltresDestinataires.showColonnes(new String[]{"Champ", "Operateur", "Valeur", "LinkNext"});
        datagridFiltresDestinataires.setTitresColonnes(new String[]{Trd.getString("Champ"), Trd.getString("Operateur"), Trd.getString("Valeur"), Trd.getString("Suivant")});

        // Any change to the filter rows reloads the recipients grid. The reload happens only when
        // the filter built from them differs from memoFiltreDestinataire, so edits that leave the
        // filter unchanged cost nothing.
        datagridFiltresDestinataires.getModel().addTableModelListener(new TableModelListener() {
            int rowCount = -1;

            @Override
            public void tableChanged(TableModelEvent e) {
                // No current message means nothing to filter.
                if (ParamsAppli.messageEnCours != null) {
                    try {
                        rowCount = datagridFiltresDestinataires.getModel().getRowCount();
                        if (!memoFiltreDestinataire.equals(stockage.getFiltreDestinataire(tableDestinataires.getStructure(), ParamsAppli.messageEnCours))) {
                            initDataGridDestinataires(ParamsAppli.messageEnCours);
                            memoFiltreDestinataire = stockage.getFiltreDestinataire(tableDestinataires.getStructure(), ParamsAppli.messageEnCours);
                        }
                    } catch (SQLException ex) {
                        LoggerAppli.log(ex);
                    }
                }
            }
        });
    }

    public void initDataGridNPAI() throws SQLException {
        if (tableNPAI != null) {
            tableNPAI.close();
        }
        // Not tied to a message; entries are shown newest first.
        tableNPAI = new DatasTableSGBD(new HardBounce(), stockage.getSGBD());

        Data dataEmail = tableNPAI.getStructure().getData("Email");
        if (dataEmail != null) {
            dataEmail.setValidator(new DataValidatorEmail(true, false));
        }
        Data<Integer> status = tableNPAI.getStructure().getData("Status");
        // Status is displayed through the dicoListeNPAIStatus lookup rather than as a raw number.
        status.setHashMapLookup(HashMapM4U.dicoListeNPAIStatus);

        datagridNPAI.setDatasTable(tableNPAI, Trd.getLocale());
        datagridNPAI.setOrderBy("Date", SortOrder.DESCENDING);
        datagridNPAI.setColonnesEditables(false, new String[]{"Date"});
        datagridNPAI.showColonnes(new String[]{"Date", "Email", "Status"});
        datagridNPAI.setColonneWidth("Status", 20);

        datagridNPAI.getModel().addTableModelListener(new TableModelListener() {
            int rowCount = -1;

            @Override
            public void tableChanged(TableModelEvent e) {
                if (datagridNPAI.getModel().getRowCount() != rowCount) {
                    rowCount = datagridNPAI.getModel().getRowCount();
                    ihmAppli.majAffTabNPAICaption();
                }
            }
        });
        ihmAppli.majAffTabNPAICaption();
    }

    public void initDataGridPiecesJointes(Campagne messageM4U) throws SQLException {
        if (tablePiecesJointes != null) {
            tablePiecesJointes.close();
        }
        if (!dataGridPiecesJointes.isVisible()) {
            dataGridPiecesJointes.setVisible(true);
        }
        // Holds only the attachments of this message.
        tablePiecesJointes = new DatasTableSGBD(new PieceJointe(), stockage.getSGBD(), "[Indice Message]=" + messageM4U.getIdStr());
        dataGridPiecesJointes.setDatasTable(tablePiecesJointes, Trd.getLocale());
        dataGridPiecesJointes.setColonneWidth("Attachment", 100);
        // Hides the message link column and the lock column.
        dataGridPiecesJointes.hideColonnes(new String[]{"Indice Message", "Verrou"});

        // This method runs on every message load, so the listener is added only once. Adding it
        // again would open the editor once per registration on each double click.
        if (mouseListenerDgPiecesJointes == null) {
            dataGridPiecesJointes.addMouseListener(mouseListenerDgPiecesJointes = new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    if (e.getClickCount() == 2) {
                        // A double click reuses the edit button's handler, passing no event.
                        bpModificationPieceJointeMousePressed(null);
                    }
                }
            });
        }
    }

    /**
     * Posts a status-change request for the selected campaign to the DmdInterProcess table, using
     * request code 1 with the campaign id and the status as parameters.
     */
    private void changeStatusCampagneSelectionne(int status) {
        int row = dataGridCampagneEnCours.getSelectedRow();
        // With no selection and a single row, that row is taken as the target.
        if (row == -1 && dataGridCampagneEnCours.getRowCount() == 1) {
            row = 0;
            dataGridCampagneEnCours.setRowSelectionInterval(row, row);
        }
        if (row != -1) {
            try {
                int idCampagne = (int) dataGridCampagneEnCours.getSelectedData("Indice Suivi").get();
                //dmdInterProgress
                if (stockage.getSGBD().countSQLOld(String.format("select * From [DmdInterProcess] where [IdNumber]=%d and [Dmd]=%d and [Param1]=%d and [Param2]=%d", paramsAppli.getIdDetailLicence(), 1, idCampagne, status)) == 0) {
                    stockage.getSGBD().execSQL("insert into [DmdInterProcess] ([IdNumber],[Dmd],[Param1],[Param2],[Date]) values (%d, 1,%d,%d,%s)",
                            paramsAppli.getIdDetailLicence(), idCampagne, status, stockage.getSGBD().convertSQLTxt(new Date()));
                }
            } catch (SQLException ex) {
                LoggerAppli.log(ex);
            }
        } else {
            // Reached when nothing is selected and the grid does not hold exactly one row.
            MessageBox.showMessage(rootPane, Trd.getString("AucuneCampagneSelectionnee"));
        }
    }

    public void fermeMessageEnCours() {
        // Passes -1 and does not switch tabs. If no campaign comes back for -1, the else branch of
        // chargeNouveauMessage clears the current message and hides the grids.
        chargeNouveauMessage(-1, false);

    }

    /**
     * Swaps the open message for idMessage. It returns true only when every grid for the new
     * message loads without an SQLException. The field bindings and the final refresh run even
     * when that loading fails.
     */
    private boolean chargeNouveauMessage(int idMessage, boolean selectOngletMessage) {
        // Saves the outgoing message's parameters first, because setMessageEnCours further down
        // replaces the current message in paramsAppli.
        sauveParamMessageEnCours();
        // Stays true for the whole load and is cleared only at the end of this method.
        chargeMessageEnCours = true;
        Campagne campagneM4U = stockage.getMessage(idMessage);
        boolean ret = false;
        if (campagneM4U == null && idMessage == -1) {
            try {
                Integer newIdMessage = stockage.getSGBD().getInt("select [Indice Message] from [Messages] order by [Indice Message] desc");
                if (newIdMessage != null) {
                    campagneM4U = stockage.getMessage(newIdMessage);
                }
            } catch (SQLException ex) {
                LoggerAppli.log(ex);
            }

        }

        if (campagneM4U != null) {
            this.addIdListeContactChangeListeListener(campagneM4U.idListeContacts);
            boolean rafraichierDossier = true;
            // Compares with the current message before setMessageEnCours overwrites it. The
            // folder's red list grid is rebuilt only when the folder changes.
            if (paramsAppli.getMessageEnCours() != null && paramsAppli.getMessageEnCours().idDossier.get().equals(campagneM4U.idDossier.get())) {
                rafraichierDossier = false;
            }
            Dossier dossier = stockage.getDossier(campagneM4U.idDossier.get());
            paramsAppli.setDossierEnCours(dossier);
            affDossierMessage.setText(dossier.nom.get() + "-" + campagneM4U.getNomMessage());//remplacer par path TODO            
            paramsAppli.setMessageEnCours(stockage, campagneM4U);
            chargeMessageHtml();
            chargeMessageTexte();
            // Raised around the programmatic selection so handlers that check the flag can tell
            // this change comes from loading, not from the user.
            lockEventCompteEmailM4U = true;
            lbCompteEmailM4U.setSelectedItem(ParamsAppli.messageEnCours.senderEmail.get());
            lockEventCompteEmailM4U = false;
            try {
                // Makes sure the recipients table exists before the grids below read it.
                stockage.verificationCreationTDestinataires(campagneM4U);
                // Order matters. The filters grid takes its field lookup from
                // datagridDestinataires, and its listener reads tableDestinataires, so the
                // recipients grid must be built first.
                initDataGridDestinataires(campagneM4U);
                initDataGridStructure(campagneM4U);
                if (rafraichierDossier) {
                    initDataGridListeRougeDossier(campagneM4U);
                }
                initDataGridFiltresDestinataires(campagneM4U);
                initDataGridPiecesJointes(campagneM4U);
                initPopupMenuEditHtml();
                compteursAppli.incrementeCompteurMessageOuvert();
                ret = true;
            } catch (SQLException ex) {
                LoggerAppli.log(ex);
                bindingGroupMessageM4U.unbind();
            }

            // Rebinds every control to the newly loaded campaign's fields. This runs each time a
            // message is loaded.
            bindingGroupMessageM4U.bind(edSujet, campagneM4U.titre);
            bindingGroupMessageM4U.bind(affCheminSourceHtml, campagneM4U.cheminMsgHtml);
            bindingGroupMessageM4U.bind(affCheminSourceTxt, campagneM4U.cheminMsgTxt);

            bindingGroupMessageM4U.bind(cbMsgHtml, campagneM4U.isMsgHtml);
            bindingGroupMessageM4U.bind(cbMsgTexte, campagneM4U.isMsgTxt);
            bindingGroupMessageM4U.bind(cbTrackingLien, campagneM4U.trackingLien);
            bindingGroupMessageM4U.bind(cbTrackingLecture, campagneM4U.readTracking);
            bindingGroupMessageM4U.bind(cbImagesEnLigne, campagneM4U.objetsEnLigne);
            bindingGroupMessageM4U.bind(edNomExpediteur, campagneM4U.sender);
            bindingGroupMessageM4U.bindOld(lbCompteEmailM4U, campagneM4U.senderEmail);
            bindingGroupMessageM4U.bind(edAdresseEmailReponse, campagneM4U.replyEmail);
            bindingGroupMessageM4U.bind(edTexteBaliseDesabonnement, campagneM4U.txtDesabonnementMsgHtml);
            bindingGroupMessageM4U.bind(edPageWebDesabo, campagneM4U.urlWebRemove);
            bindingGroupMessageM4U.bind(affEncodage, campagneM4U.encodage);
            bindingGroupMessageM4U.bind(edAdresseServeurFTPEtDossier, campagneM4U.urlFTP);
            bindingGroupMessageM4U.bind(lbTypeSecuriteFtp, campagneM4U.typeSecuriteFtp);
            bindingGroupMessageM4U.bind(edPortFTP, campagneM4U.portFTP);
            bindingGroupMessageM4U.bind(cbDoublonsAutorises, campagneM4U.doublonsAutorises);
            IhmFct.setDocumentFilter(edPortFTP, new IntegerFilter());
            bindingGroupMessageM4U.bind(edAdresseServeurFTPEtDossier, campagneM4U.urlFTP);
            bindingGroupMessageM4U.bind(edUtilisateurFTP, campagneM4U.userFTP);
            bindingGroupMessageM4U.bind(edPasswordFTP, campagneM4U.passwordFtp);
            bindingGroupMessageM4U.bind(edAdresseMessageEnLigneURL, campagneM4U.urlWeb);
            bindingGroupMessageM4U.bind(edTexteVisuMessageEnLigne, campagneM4U.txtVisuWebMail);
            bindingGroupMessageM4U.bind(afftailleMsg, campagneM4U.tailleMessageKo);
            bindingGroupMessageM4U.bind(cbParamsFTPParDefaut, campagneM4U.utiliseParamsFTPParDefaut);
            bindingGroupMessageM4U.bind(cbListeContacts, campagneM4U.idListeContacts, stockage.getSGBD());
            if (selectOngletMessage) {
                this.bpSelectTabMessageMousePressed(null);
                tabbedPaneMessage.setSelectedIndex(0);
            }
        } else {
            paramsAppli.setMessageEnCours(stockage, null);
            paramsAppli.setDossierEnCours(null);
            bindingGroupMessageM4U.unbind();
            //set grid invisible
            if (tableDestinataires != null) {
                tableDestinataires.close();
                datagridDestinataires.setVisible(false);
            }
            if (tableListeRougeDossier != null) {
                tableListeRougeDossier.close();
                datagridListeRougeDossier.setVisible(false);
            }
            if (tablePiecesJointes != null) {
                tablePiecesJointes.close();
                dataGridPiecesJointes.setVisible(false);
            }
            if (tableStructureDestinataires != null) {
                tableStructureDestinataires.close();
                datagridStructure.setVisible(false);
            }
            if (tableFiltresDestinataires != null) {
                tableFiltresDestinataires.close();
                datagridFiltresDestinataires.setVisible(false);
            }
            editHtml.setVisible(false);
            editMsgTexte.setVisible(false);
            // Dropped here; initPopupMenuEditHtml sets it up again on the next successful load.
            popupMenuChampsPersonnalisations = null;

        }
        // Runs in both branches so the bound controls and the tab captions match the new state.
        bindingGroupMessageM4U.refresh();
        majAffTabDestinatairesCaption();
        ihmAppli.majAffTabListeRougeDossierCaption();
        chargeMessageEnCours = false;

        return ret;
    }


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
            ParamsAppli.initLangue(stockage.paramsAppli.langue.get());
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
            editHtml.setEnabled(!paramsAppli.editeurHtmlReadOnly.get());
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
            if (StringFct.isNullOrEmpty(paramsAppli.cheminEditeurHtml.get()))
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
  /**
   * Builds every component, attaches the listeners, lays out each panel from the innermost
   * outward, then packs the frame. All fields are created first, before any listener is attached.
   * A listener that fires during this method therefore never finds a null field, but it can find
   * components that are not yet configured, not yet added to a tab, or not yet laid out.
   */
  private void initComponents()
  {
    panelImage1 = new PanelImage();
    bpSelectMessage = new BpRollover();
    panelImage2 = new PanelImage();
    affDossierMessage = new javax.swing.JTextField();
    panelImage3 = new PanelImage();
    bpFermerAppli = new BpRollover();
    bpParamAppli = new BpRollover();
    bpZoomAppli = new BpRollover();
    bpReduireAppli = new BpRollover();
    tabPaneAppli = new TabPaneAppli();
    tabMessage = new javax.swing.JPanel();
    tabbedPaneMessage = new TabbedPane();
    panelMessageHtml = new javax.swing.JPanel();
    panelEditeurHtml = new javax.swing.JPanel();
    editHtml = new HTMLEditor();
    bpSelectSourceHtml = new BpRollover();
    affCheminSourceHtml = new javax.swing.JLabel();
    bpOuvrirEditeurHtml = new BpRollover();
    bpImportHtml = new BpRollover();
    bpExportHtml = new BpRollover();
    panelMessageTexte = new javax.swing.JPanel();
    jScrollPane1 = new javax.swing.JScrollPane();
    editMsgTexte = new javax.swing.JTextPane();
    jPanel12 = new javax.swing.JPanel();
    bpSelectFichierTexte = new BpRollover();
    affCheminSourceTxt = new javax.swing.JLabel();
    tabPiecesJointes = new javax.swing.JPanel();
    jPanel4 = new javax.swing.JPanel();
    bpApercuPieceJointe = new BpRollover();
    jScrollPane2 = new javax.swing.JScrollPane();
    dataGridPiecesJointes = new DataGrid();
    jPanel3 = new javax.swing.JPanel();
    bpAjoutPieceJointe = new BpRollover();
    bpModificationPieceJointe = new BpRollover();
    bpSuppressionPieceJointe = new BpRollover();
    panelParametresMessage = new javax.swing.JPanel();
    cbMsgHtml = new javax.swing.JCheckBox();
    cbTrackingLien = new javax.swing.JCheckBox();
    cbTrackingLecture = new javax.swing.JCheckBox();
    jLabel3 = new javax.swing.JLabel();
    txtTrackingLiens = new javax.swing.JLabel();
    txtTrackingLecture = new javax.swing.JLabel();
    jLabel6 = new javax.swing.JLabel();
    cbImagesEnLigne = new javax.swing.JCheckBox();
    edTexteBaliseDesabonnement = new javax.swing.JTextField();
    jLabel9 = new javax.swing.JLabel();
    edPageWebDesabo = new javax.swing.JTextField();
    jLabel11 = new javax.swing.JLabel();
    affEncodage = new javax.swing.JTextField();
    txtPageWebDesabo = new javax.swing.JLabel();
    jLabel2 = new javax.swing.JLabel();
    cbMsgTexte = new javax.swing.JCheckBox();
    cbDoublonsAutorises = new javax.swing.JCheckBox();
    jLabel5 = new javax.swing.JLabel();
    panelMessageEnLigne = new javax.swing.JPanel();
    panelFTPMsgEnLigne = new javax.swing.JPanel();
    edPortFTP = new javax.swing.JTextField();
    edUtilisateurFTP = new javax.swing.JTextField();
    edPasswordFTP = new javax.swing.JPasswordField();
    edAdresseMessageEnLigneURL = new javax.swing.JTextField();
    jLabel16 = new javax.swing.JLabel();
    jLabel15 = new javax.swing.JLabel();
    jLabel14 = new javax.swing.JLabel();
    jLabel13 = new javax.swing.JLabel();
    jLabel12 = new javax.swing.JLabel();
    bpTestFTPMessageEnLigne = new BpRollover();
    edAdresseServeurFTPEtDossier = new javax.swing.JTextField();
    jLabel7 = new javax.swing.JLabel();
    lbTypeSecuriteFtp = new javax.swing.JComboBox<>();
    jPanel10 = new javax.swing.JPanel();
    jLabel43 = new javax.swing.JLabel();
    jPanel20 = new javax.swing.JPanel();
    jLabel17 = new javax.swing.JLabel();
    jLabel4 = new javax.swing.JLabel();
    edTexteVisuMessageEnLigne = new javax.swing.JTextField();
    cbParamsFTPParDefaut = new javax.swing.JCheckBox();
    panelPrevisu = new javax.swing.JPanel();
    editHtmlPrevisu = new HTMLEditor();
    jScrollPaneTableDestinataires6 = new javax.swing.JScrollPane();
    datagridDestinatairesPrevisu = new DataGrid();
    tabDestinataires = new javax.swing.JPanel();
    tabbedPanedDestinataires = new javax.swing.JTabbedPane();
    tabListeDestinataires = new javax.swing.JPanel();
    jScrollPaneTableDestinataires = new javax.swing.JScrollPane();
    datagridDestinataires = new DataGrid();
    jPanel5 = new javax.swing.JPanel();
    bpSuppressionDestinataire = new BpRollover();
    bpImportDestinataires = new BpRollover();
    bpAjoutDestinataire = new BpRollover();
    bpExportDestinataires = new BpRollover();
    bpEffaceListeDestinataires = new BpRollover();
    bpAnnuleImportDestinataires = new BpRollover();
    bpVerificationDestinataires = new BpRollover();
    bpModificationDestinataire = new BpRollover();
    panelSelectionDestinataire = new javax.swing.JPanel();
    jScrollPane4 = new javax.swing.JScrollPane();
    datagridFiltresDestinataires = new DataGrid();
    bpAjoutFiltreDestinataire = new BpRollover();
    bpSuppressionFiltreDestinataire = new BpRollover();
    jPanel8 = new javax.swing.JPanel();
    edRechercheEmailDestinataire = new javax.swing.JTextField();
    jPanel19 = new javax.swing.JPanel();
    cbListeContacts = new javax.swing.JComboBox<>();
    bpCreationListeContact = new BpRollover();
    bpModificationListeContact = new BpRollover();
    bpSuppressionListeContact = new BpRollover();
    tabStructure = new javax.swing.JPanel();
    jScrollPaneTableDestinataires1 = new javax.swing.JScrollPane();
    datagridStructure = new DataGrid();
    jPanel13 = new javax.swing.JPanel();
    bpSuppressionStructureDestinataire = new BpRollover();
    bpAjoutStructureDestinataire = new BpRollover();
    bpEffaceListeStructureDestinataire = new BpRollover();
    bpModificationStructureDestinataire = new BpRollover();
    tabListeRouge = new javax.swing.JPanel();
    jScrollPaneTableDestinataires2 = new javax.swing.JScrollPane();
    datagridListeRouge = new DataGrid();
    jPanel6 = new javax.swing.JPanel();
    edRechercheEmailListeRouge = new javax.swing.JTextField();
    jPanel14 = new javax.swing.JPanel();
    bpAjoutListeRouge = new BpRollover();
    bpSuppressionListeRouge = new BpRollover();
    bpImportListeRouge = new BpRollover();
    bpExportListeRouge = new BpRollover();
    bpEffaceListeListeRouge = new BpRollover();
    bpAnnuleImportListeRouge = new BpRollover();
    bpModificationListeRouge = new BpRollover();
    tabListeRougeDossier = new javax.swing.JPanel();
    jScrollPaneTableListeRougeDossier = new javax.swing.JScrollPane();
    datagridListeRougeDossier = new DataGrid();
    jPanel7 = new javax.swing.JPanel();
    edRechercheEmailListeRougeDossier = new javax.swing.JTextField();
    jPanel15 = new javax.swing.JPanel();
    bpSuppressionListeRougeDossier = new BpRollover();
    bpImportListeRougeDossier = new BpRollover();
    bpAjoutListeRougeDossier = new BpRollover();
    bpExportListeRougeDossier = new BpRollover();
    bpEffaceListeListeRougeDossier = new BpRollover();
    bpAnnuleImportListeRougeDossier = new BpRollover();
    bpModificationListeRougeDossier = new BpRollover();
    tabDomainesExclus = new javax.swing.JPanel();
    jScrollPaneTableDestinataires4 = new javax.swing.JScrollPane();
    datagridDomainesExclus = new DataGrid();
    jPanel17 = new javax.swing.JPanel();
    bpImportDomaineExclu = new BpRollover();
    bpExportDomaineExclu = new BpRollover();
    bpAnnuleImportDomaineExclu = new BpRollover();
    bpAjoutDomaineExclu = new BpRollover();
    bpModificationDomaineExclu = new BpRollover();
    bpSuppressionDomaineExclu = new BpRollover();
    bpEffaceListeDomaineExclu = new BpRollover();
    tabNPAI = new javax.swing.JPanel();
    jScrollPaneTableDestinataires5 = new javax.swing.JScrollPane();
    datagridNPAI = new DataGrid();
    jPanel9 = new javax.swing.JPanel();
    edRechercheEmailNPAI = new javax.swing.JTextField();
    jPanel16 = new javax.swing.JPanel();
    bpSuppressionNPAI = new BpRollover();
    bpImportNPAI = new BpRollover();
    bpAjoutNPAI = new BpRollover();
    bpExportNPAI = new BpRollover();
    bpEffaceListeNPAI = new BpRollover();
    bpAnnuleImportNPAI = new BpRollover();
    bpModificationNPAI = new BpRollover();
    tabEnvoi = new javax.swing.JPanel();
    jPanel1 = new javax.swing.JPanel();
    bpStartEmailing = new BpRollover();
    bpTestEmailing = new BpRollover();
    jPanel18 = new javax.swing.JPanel();
    affCompteEmail = new javax.swing.JLabel();
    affRepondreA = new javax.swing.JLabel();
    edNomExpediteur = new javax.swing.JTextField();
    lbCompteEmailM4U = new javax.swing.JComboBox<>();
    edAdresseEmailReponse = new javax.swing.JTextField();
    affNomExpediteur = new javax.swing.JLabel();
    jLabel1 = new javax.swing.JLabel();
    afftailleMsg = new javax.swing.JLabel();
    cbSendViaASP = new javax.swing.JCheckBox();
    affModeASP = new javax.swing.JLabel();
    jSeparator2 = new javax.swing.JSeparator();
    jSeparator1 = new javax.swing.JSeparator();
    txtCrediterMonCompte = new javax.swing.JLabel();
    txtCredits = new javax.swing.JLabel();
    affnbCredits = new javax.swing.JLabel();
    affInfo = new javax.swing.JLabel();
    tabSuiviEnvoiEnCours = new javax.swing.JTabbedPane();
    tabCampagnesEnCours = new javax.swing.JPanel();
    scrollPaneCampagnesAEnvoyer = new javax.swing.JScrollPane();
    dataGridCampagneEnCours = new DataGrid();
    bpPause = new BpRollover();
    bpReprise = new BpRollover();
    bpAbandon = new BpRollover();
    tabJournal = new javax.swing.JPanel();
    jScrollPane3 = new javax.swing.JScrollPane();
    lbLogErr = new javax.swing.JList<>();
    tabStatistiques = new javax.swing.JPanel();
    scrollPaneStatistiques = new javax.swing.JScrollPane();
    dataGridStatistiques = new DataGrid();
    cbFiltrePoste = new javax.swing.JComboBox<>();
    panelStatCampagne = new javax.swing.JPanel();
    panelPie = new javax.swing.JPanel();
    bpRapport = new BpRollover();
    bpReemettre = new BpRollover();
    bpDetail = new BpRollover();
    bpExport = new BpRollover();
    bpSuppression = new BpRollover();
    panelImage4 = new PanelImage();
    panelImage5 = new PanelImage();
    panelImage6 = new PanelImage();
    panelImage7 = new PanelImage();
    bpSelectTabMessage = new BpRollover();
    bpSelectTabDestinataires = new BpRollover();
    bpSelectTabEnvoi = new BpRollover();
    bpSelectTabStatistique = new BpRollover();
    panelImage8 = new PanelImage();
    panelImage10 = new PanelImage();
    panelImage9 = new PanelImage();
    txtSujet = new javax.swing.JLabel();
    edSujet = new javax.swing.JTextField();

    // A window-close request does not hide or dispose the frame by itself. Closing has to go
    // through code, such as the handler behind bpFermerAppli.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    setTitle("MailForYou");
    setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
    setFocusTraversalPolicyProvider(true);
    setForeground(java.awt.Color.white);
    // Centring uses the frame's size at this moment, which comes before setMinimumSize and pack().
    // The position computed here is kept, and the later size change grows the frame to the right
    // and downward from it.
    setLocationRelativeTo(null);
    // Lower bound for both pack() and user resizing. The preferred size of 914 x 765 given by the
    // layouts below is larger, so the first display is not clamped.
    setMinimumSize(new java.awt.Dimension(890, 550));
    setName("frameAppli");

    // Top-left corner piece of the frame edge. Its 193 x 52 size fixes where panelImage2 starts,
    // since the frame layout leaves a 193 px gap before it.
    panelImage1.setNomImage("haut-gauche.png");
    panelImage1.setOpaque(false);
    panelImage1.setPreferredSize(new java.awt.Dimension(193, 52));
    // No layout manager here either, so bpSelectMessage's setBounds below is its only placement.
    panelImage1.setLayout(null);

    bpSelectMessage.setAutoResize(false);
    // Style 1 is Font.BOLD, so this is Tahoma bold 12. The other buttons use bold 11.
    bpSelectMessage.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
    bpSelectMessage.setIconTextGap(12);
    bpSelectMessage.setMaximumSize(new java.awt.Dimension(137, 39));
    bpSelectMessage.setMinimumSize(new java.awt.Dimension(137, 39));
    bpSelectMessage.setPreferredSize(new java.awt.Dimension(189, 26));
    bpSelectMessage.setRacineNomRessource("bpOuvrirCampagne");
    // The action runs on mouse-down, before release, and for any mouse button including a right
    // click. It still runs if the pointer is dragged off before release. No ActionListener is
    // registered, so keyboard activation of the button does not reach bpSelectMessageMousePressed.
    // The same applies to every BpRollover below that uses mousePressed.
    bpSelectMessage.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpSelectMessageMousePressed(evt);
      }
    });
    panelImage1.add(bpSelectMessage);
    // Placed in the lower half of the 52 px panel: y 26 + height 26 = 52 and width 189 <= 193. The
    // top 26 px show only the panel image. The bounds repeat the 189 x 26 preferred size because a
    // null layout does not apply preferred sizes.
    bpSelectMessage.setBounds(0, 26, 189, 26);

    panelImage2.setNomImage("haut-centre.png");
    panelImage2.setOpaque(false);
    panelImage2.setPreferredSize(new java.awt.Dimension(241, 52));

    // The field is display-only. Because it is disabled, its text is drawn in the disabled text
    // colour set below, white. setForeground would not change what shows while enabled is false.
    affDossierMessage.setEditable(false);
    affDossierMessage.setBackground(new java.awt.Color(0, 153, 0));
    affDossierMessage.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    affDossierMessage.setText("jTextField1");
    affDossierMessage.setAlignmentX(1.0F);
    affDossierMessage.setAutoscrolls(false);
    affDossierMessage.setBorder(null);
    affDossierMessage.setDisabledTextColor(new java.awt.Color(255, 255, 255));
    affDossierMessage.setDoubleBuffered(true);
    affDossierMessage.setEnabled(false);
    // With opaque false the field does not paint its own background, so panelImage2's image shows
    // behind the text.
    affDossierMessage.setOpaque(false);
    affDossierMessage.setRequestFocusEnabled(false);

    javax.swing.GroupLayout panelImage2Layout = new javax.swing.GroupLayout(panelImage2);
    panelImage2.setLayout(panelImage2Layout);
    panelImage2Layout.setHorizontalGroup(
      panelImage2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelImage2Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(affDossierMessage, javax.swing.GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE))
    );
    // A flexible gap of 25 above a fixed 27 px field fills 52 px. This matches the 52 px height of
    // panelImage1 beside it, so the text sits on the bottom edge of the top strip.
    panelImage2Layout.setVerticalGroup(
      panelImage2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(panelImage2Layout.createSequentialGroup()
        .addContainerGap(25, Short.MAX_VALUE)
        .addComponent(affDossierMessage, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
    );

    // Top-right block, 370 x 135. Its height must equal the 52 + 83 px of the two top rows beside
    // it.
    panelImage3.setNomImage("haut-droit.png");
    panelImage3.setOpaque(false);
    // 135 = 52 (panelImage1/2) + 83 (panelImage7/8). The frame layout relies on this equality so
    // that the body starts on one line across the full width.
    panelImage3.setPreferredSize(new java.awt.Dimension(370, 135));

    bpFermerAppli.setRacineNomRessource("btn-fermer");
    // Runs on press of any mouse button. This button is one of the visible ways to close the
    // frame, since the window close operation does nothing by itself.
    bpFermerAppli.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpFermerAppliMousePressed(evt);
      }
    });

    bpParamAppli.setName("bpParamAppli"); // NOI18N
    bpParamAppli.setRacineNomRessource("btn-parametres");
    bpParamAppli.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpParamAppliMousePressed(evt);
      }
    });

    bpZoomAppli.setRacineNomRessource("btn-zoom");
    bpZoomAppli.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpZoomAppliMousePressed(evt);
      }
    });

    bpReduireAppli.setRacineNomRessource("btn-reduire");
    bpReduireAppli.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpReduireAppliMousePressed(evt);
      }
    });

    javax.swing.GroupLayout panelImage3Layout = new javax.swing.GroupLayout(panelImage3);
    panelImage3.setLayout(panelImage3Layout);
    // The container gap of at least 151 px pushes the four window buttons against the right edge.
    // They sit with zero gaps between them, in the order parameters, minimise, zoom, close.
    panelImage3Layout.setHorizontalGroup(
      panelImage3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelImage3Layout.createSequentialGroup()
        .addContainerGap(151, Short.MAX_VALUE)
        .addComponent(bpParamAppli, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, 0)
        .addComponent(bpReduireAppli, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, 0)
        .addComponent(bpZoomAppli, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, 0)
        .addComponent(bpFermerAppli, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
    );
    // The buttons sit at the top of the 135 px panel. The flexible gap of at least 109 px below
    // them fills the rest of the panel's height.
    panelImage3Layout.setVerticalGroup(
      panelImage3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(panelImage3Layout.createSequentialGroup()
        .addGroup(panelImage3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(bpFermerAppli, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpParamAppli, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpZoomAppli, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpReduireAppli, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(109, Short.MAX_VALUE))
    );

    // The tab strip is moved to the bottom and drawn with a 3 pt font. Together with the "."
    // titles below, this keeps it close to invisible, while the selector buttons in panelImage7 do
    // the visible navigation.
    tabPaneAppli.setTabPlacement(javax.swing.JTabbedPane.BOTTOM);
    // The second Font argument is the style: 0 is Font.PLAIN and 1 is Font.BOLD. Size 3 shrinks
    // the tab labels to a few pixels.
    tabPaneAppli.setFont(new java.awt.Font("Arial", 0, 3)); // NOI18N
    tabPaneAppli.setPreferredSize(new java.awt.Dimension(760, 440));
    // When focus moves into this pane, the InputVerifier of the previously focused component is
    // not consulted first. A field whose verifier rejects its content does not block switching the
    // main tabs.
    tabPaneAppli.setVerifyInputWhenFocusTarget(false);
    // This listener is attached before any tab is added. When tabMessage becomes the first tab,
    // JTabbedPane selects index 0 and fires stateChanged, so tabPaneAppliStateChanged runs inside
    // initComponents. At that call getTabCount() is 1 and the frame has not been packed.
    tabPaneAppli.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(javax.swing.event.ChangeEvent evt)
      {
        tabPaneAppliStateChanged(evt);
      }
    });

    tabMessage.setAutoscrolls(true);
    tabMessage.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
    tabMessage.setName("Btn_destinataire_fr"); // NOI18N

    // This preferred size does not decide the final size. tabMessage's layout requests 873 x 562
    // for the pane. The 0 x 0 minimum lets the frame shrink without this pane forcing a larger
    // floor.
    tabbedPaneMessage.setMinimumSize(new java.awt.Dimension(0, 0));
    tabbedPaneMessage.setPreferredSize(new java.awt.Dimension(10, 10));
    // Same timing as tabPaneAppli: adding panelMessageHtml as the first tab selects it and calls
    // tabbedPaneMessageStateChanged. This happens while the other four message sub-tabs and their
    // layouts do not exist in the pane yet.
    tabbedPaneMessage.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(javax.swing.event.ChangeEvent evt)
      {
        tabbedPaneMessageStateChanged(evt);
      }
    });

    editHtml.setPreferredSize(new java.awt.Dimension(600, 191));

    javax.swing.GroupLayout panelEditeurHtmlLayout = new javax.swing.GroupLayout(panelEditeurHtml);
    panelEditeurHtml.setLayout(panelEditeurHtmlLayout);
    panelEditeurHtmlLayout.setHorizontalGroup(
      panelEditeurHtmlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(panelEditeurHtmlLayout.createSequentialGroup()
        .addComponent(editHtml, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addGap(5, 5, 5))
    );
    panelEditeurHtmlLayout.setVerticalGroup(
      panelEditeurHtmlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(panelEditeurHtmlLayout.createSequentialGroup()
        .addComponent(editHtml, javax.swing.GroupLayout.DEFAULT_SIZE, 439, Short.MAX_VALUE)
        .addContainerGap())
    );

    // The label is read from Trd once, here. The button keeps that text until code sets it again.
    bpSelectSourceHtml.setText(Trd.getString("SelectFichierHtml"));
    bpSelectSourceHtml.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpSelectSourceHtml.setIconTextGap(0);
    bpSelectSourceHtml.setRacineNomRessource("btn");
    bpSelectSourceHtml.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpSelectSourceHtmlMousePressed(evt);
      }
    });

    affCheminSourceHtml.setText("...");

    bpOuvrirEditeurHtml.setText(Trd.getString("OuvrirEditeurHtml"));
    bpOuvrirEditeurHtml.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpOuvrirEditeurHtml.setIconTextGap(0);
    bpOuvrirEditeurHtml.setMaximumSize(new java.awt.Dimension(233, 25));
    bpOuvrirEditeurHtml.setMinimumSize(new java.awt.Dimension(149, 25));
    bpOuvrirEditeurHtml.setPreferredSize(new java.awt.Dimension(149, 25));
    bpOuvrirEditeurHtml.setRacineNomRessource("btn");
    bpOuvrirEditeurHtml.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpOuvrirEditeurHtmlMousePressed(evt);
      }
    });

    bpImportHtml.setText(Trd.getString("Importer"));
    bpImportHtml.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpImportHtml.setIconTextGap(0);
    bpImportHtml.setRacineNomRessource("btn");
    bpImportHtml.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpImportHtmlMousePressed(evt);
      }
    });

    bpExportHtml.setText(Trd.getString("Exporter"));
    bpExportHtml.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpExportHtml.setIconTextGap(0);
    bpExportHtml.setRacineNomRessource("btn");
    bpExportHtml.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpExportHtmlMousePressed(evt);
      }
    });

    javax.swing.GroupLayout panelMessageHtmlLayout = new javax.swing.GroupLayout(panelMessageHtml);
    panelMessageHtml.setLayout(panelMessageHtmlLayout);
    panelMessageHtmlLayout.setHorizontalGroup(
      panelMessageHtmlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(panelMessageHtmlLayout.createSequentialGroup()
        .addGap(10, 10, 10)
        .addGroup(panelMessageHtmlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(panelEditeurHtml, javax.swing.GroupLayout.DEFAULT_SIZE, 848, Short.MAX_VALUE)
          .addGroup(panelMessageHtmlLayout.createSequentialGroup()
            .addGroup(panelMessageHtmlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
              .addComponent(bpSelectSourceHtml, javax.swing.GroupLayout.PREFERRED_SIZE, 149, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpImportHtml, javax.swing.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(panelMessageHtmlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addGroup(panelMessageHtmlLayout.createSequentialGroup()
                .addComponent(bpExportHtml, javax.swing.GroupLayout.PREFERRED_SIZE, 145, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bpOuvrirEditeurHtml, javax.swing.GroupLayout.PREFERRED_SIZE, 149, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
              .addComponent(affCheminSourceHtml, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        .addContainerGap())
    );
    panelMessageHtmlLayout.setVerticalGroup(
      panelMessageHtmlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelMessageHtmlLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(panelEditeurHtml, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addGap(4, 4, 4)
        .addGroup(panelMessageHtmlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(bpOuvrirEditeurHtml, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpImportHtml, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpExportHtml, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(panelMessageHtmlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(bpSelectSourceHtml, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(affCheminSourceHtml))
        .addContainerGap())
    );

    // getResource returns null when the file is not on the class path, and new ImageIcon((URL)
    // null) throws NullPointerException. That exception aborts initComponents. Each icon path
    // here, including the case of the name and the extension, has to match a packaged resource
    // exactly.
    tabbedPaneMessage.addTab(Trd.getString("TabMessageHtml"), new javax.swing.ImageIcon(getClass().getResource("/Ressources/iconHTML.png")), panelMessageHtml); // NOI18N

    editMsgTexte.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        editMsgTexteMouseClicked(evt);
      }
    });
    // focusLost also fires when the whole frame loses focus to another window. In that case
    // evt.isTemporary() is true and focus returns to this pane afterwards. The same holds for
    // every focusLost handler in this class.
    editMsgTexte.addFocusListener(new java.awt.event.FocusAdapter()
    {
      public void focusLost(java.awt.event.FocusEvent evt)
      {
        editMsgTexteFocusLost(evt);
      }
    });
    jScrollPane1.setViewportView(editMsgTexte);

    bpSelectFichierTexte.setText(Trd.getString("SelectFichierTxt"));
    bpSelectFichierTexte.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpSelectFichierTexte.setIconTextGap(0);
    bpSelectFichierTexte.setRacineNomRessource("btn");
    bpSelectFichierTexte.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpSelectFichierTexteMousePressed(evt);
      }
    });

    affCheminSourceTxt.setText("...");

    javax.swing.GroupLayout jPanel12Layout = new javax.swing.GroupLayout(jPanel12);
    jPanel12.setLayout(jPanel12Layout);
    jPanel12Layout.setHorizontalGroup(
      jPanel12Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel12Layout.createSequentialGroup()
        .addGap(10, 10, 10)
        .addComponent(bpSelectFichierTexte, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(18, 18, 18)
        .addComponent(affCheminSourceTxt, javax.swing.GroupLayout.DEFAULT_SIZE, 670, Short.MAX_VALUE)
        .addContainerGap())
    );
    jPanel12Layout.setVerticalGroup(
      jPanel12Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel12Layout.createSequentialGroup()
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addGroup(jPanel12Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(affCheminSourceTxt)
          .addComponent(bpSelectFichierTexte, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );

    bpSelectFichierTexte.getAccessibleContext().setAccessibleName(Trd.getString("SelectFichierTexte"));

    javax.swing.GroupLayout panelMessageTexteLayout = new javax.swing.GroupLayout(panelMessageTexte);
    panelMessageTexte.setLayout(panelMessageTexteLayout);
    panelMessageTexteLayout.setHorizontalGroup(
      panelMessageTexteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelMessageTexteLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(panelMessageTexteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(jPanel12, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 848, Short.MAX_VALUE))
        .addContainerGap())
    );
    panelMessageTexteLayout.setVerticalGroup(
      panelMessageTexteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelMessageTexteLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 405, Short.MAX_VALUE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jPanel12, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(58, 58, 58))
    );

    // The same resource rule applies. In a jar the lookup is case-sensitive.
    tabbedPaneMessage.addTab(Trd.getString("TabMessageTxt"), new javax.swing.ImageIcon(getClass().getResource("/Ressources/IconeMsgTexte.png")), panelMessageTexte); // NOI18N

    bpApercuPieceJointe.setRacineNomRessource("iconeBtnApercu");
    bpApercuPieceJointe.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpApercuPieceJointeMousePressed(evt);
      }
    });

    javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
    jPanel4.setLayout(jPanel4Layout);
    jPanel4Layout.setHorizontalGroup(
      jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel4Layout.createSequentialGroup()
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(bpApercuPieceJointe, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
    );
    jPanel4Layout.setVerticalGroup(
      jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel4Layout.createSequentialGroup()
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(bpApercuPieceJointe, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(345, 345, 345))
    );

    dataGridPiecesJointes.setModel(new javax.swing.table.DefaultTableModel(
      new Object[][]
      {
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null}
      },
      new String[]
      {
        "Title 1", "Title 2", "Title 3", "Title 4"
      }
    ));
    jScrollPane2.setViewportView(dataGridPiecesJointes);

    bpAjoutPieceJointe.setText(Trd.getString("Ajout"));
    bpAjoutPieceJointe.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpAjoutPieceJointe.setIconTextGap(0);
    bpAjoutPieceJointe.setRacineNomRessource("btn");
    bpAjoutPieceJointe.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpAjoutPieceJointeMousePressed(evt);
      }
    });

    bpModificationPieceJointe.setText(Trd.getString("Modification"));
    bpModificationPieceJointe.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpModificationPieceJointe.setIconTextGap(0);
    bpModificationPieceJointe.setRacineNomRessource("btn");
    bpModificationPieceJointe.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpModificationPieceJointeMousePressed(evt);
      }
    });

    bpSuppressionPieceJointe.setText(Trd.getString("Suppression"));
    bpSuppressionPieceJointe.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpSuppressionPieceJointe.setIconTextGap(0);
    bpSuppressionPieceJointe.setRacineNomRessource("btn");
    bpSuppressionPieceJointe.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpSuppressionPieceJointeMousePressed(evt);
      }
    });

    javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    // The three 110 px buttons start at the left edge, with 10 px and then one unrelated gap
    // between them, and end with a fixed 317 px gap. The preferred width is 330 + 10 + 317 = 657
    // px plus the unrelated gap.
    jPanel3Layout.setHorizontalGroup(
      jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel3Layout.createSequentialGroup()
        .addGap(0, 0, 0)
        .addComponent(bpAjoutPieceJointe, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(10, 10, 10)
        .addComponent(bpModificationPieceJointe, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(bpSuppressionPieceJointe, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(317, 317, 317))
    );
    jPanel3Layout.setVerticalGroup(
      jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel3Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(bpModificationPieceJointe, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpSuppressionPieceJointe, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpAjoutPieceJointe, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    javax.swing.GroupLayout tabPiecesJointesLayout = new javax.swing.GroupLayout(tabPiecesJointes);
    tabPiecesJointes.setLayout(tabPiecesJointesLayout);
    tabPiecesJointesLayout.setHorizontalGroup(
      tabPiecesJointesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(tabPiecesJointesLayout.createSequentialGroup()
        .addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(tabPiecesJointesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(jPanel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 817, Short.MAX_VALUE))
        .addContainerGap())
    );
    // The attachments grid stretches from 452 px. The button strip stays at its preferred height,
    // and jPanel4 beside it is held at 56 px.
    tabPiecesJointesLayout.setVerticalGroup(
      tabPiecesJointesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(tabPiecesJointesLayout.createSequentialGroup()
        .addGroup(tabPiecesJointesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(tabPiecesJointesLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 452, Short.MAX_VALUE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, 56, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );

    // The extension is written ".PNG" in upper case. The packaged file must carry that exact case
    // for the lookup to succeed from a jar.
    tabbedPaneMessage.addTab(Trd.getString("PiecesJointes"), new javax.swing.ImageIcon(getClass().getResource("/Ressources/IconePiecesJointes.PNG")), tabPiecesJointes); // NOI18N

    // A ChangeListener on a check box fires on every button model change, not just selection.
    // Rollover, arm and press each trigger it, so cbMsgHtmlStateChanged runs several times per
    // click and even on hover. It must read isSelected() and tolerate repeated calls with an
    // unchanged value.
    cbMsgHtml.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(javax.swing.event.ChangeEvent evt)
      {
        cbMsgHtmlStateChanged(evt);
      }
    });

    // An ActionListener fires when the user toggles the box, by mouse or by keyboard. It does not
    // fire when code calls setSelected, so loading a saved state into this box does not run
    // cbTrackingLienActionPerformed.
    cbTrackingLien.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        cbTrackingLienActionPerformed(evt);
      }
    });

    // Same rule as cbTrackingLien: only user toggles reach cbTrackingLectureActionPerformed, not
    // setSelected from code.
    cbTrackingLecture.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        cbTrackingLectureActionPerformed(evt);
      }
    });

    jLabel3.setText(Trd.getString("MessageTexte"));

    txtTrackingLiens.setText(Trd.getString("TrackingDesLiens"));

    txtTrackingLecture.setText(Trd.getString("TrackingDesLectures"));

    jLabel6.setText(Trd.getString("ImagesEnLigne"));

    // Only user toggles reach cbImagesEnLigneActionPerformed. A programmatic setSelected leaves it
    // uncalled.
    cbImagesEnLigne.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        cbImagesEnLigneActionPerformed(evt);
      }
    });

    edTexteBaliseDesabonnement.setBorder(javax.swing.BorderFactory.createEtchedBorder());

    jLabel9.setText(Trd.getString("TexteBaliseDesabonnement"));

    edPageWebDesabo.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    // Edits reach edPageWebDesaboFocusLost only when focus leaves the field, including temporary
    // loss to another window.
    edPageWebDesabo.addFocusListener(new java.awt.event.FocusAdapter()
    {
      public void focusLost(java.awt.event.FocusEvent evt)
      {
        edPageWebDesaboFocusLost(evt);
      }
    });

    jLabel11.setText(Trd.getString("Encodage"));
    jLabel11.setMaximumSize(new java.awt.Dimension(138, 14));
    jLabel11.setMinimumSize(new java.awt.Dimension(138, 14));
    jLabel11.setPreferredSize(new java.awt.Dimension(138, 14));

    affEncodage.setEditable(false);
    affEncodage.setBorder(javax.swing.BorderFactory.createEtchedBorder());

    txtPageWebDesabo.setText(Trd.getString("PageWebDesabonnement"));

    jLabel2.setText(Trd.getString("MessageHtml"));

    cbMsgTexte.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    // Same rule as cbMsgHtml: cbMsgTexteStateChanged also runs on rollover and press. It must not
    // assume that the selection toggled on each call.
    cbMsgTexte.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(javax.swing.event.ChangeEvent evt)
      {
        cbMsgTexteStateChanged(evt);
      }
    });

    jLabel5.setText("Doublons autorisés");

    javax.swing.GroupLayout panelParametresMessageLayout = new javax.swing.GroupLayout(panelParametresMessage);
    panelParametresMessage.setLayout(panelParametresMessageLayout);
    // Labels share one left column, widened to the largest of them and at least 162 px for
    // jLabel9. The check boxes and fields start 18 px to the right. The unsubscribe text field is
    // held at 418 px and the encoding field at 120 px.
    panelParametresMessageLayout.setHorizontalGroup(
      panelParametresMessageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(panelParametresMessageLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(panelParametresMessageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
          .addComponent(jLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(txtTrackingLiens, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(txtTrackingLecture, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jLabel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jLabel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jLabel9, javax.swing.GroupLayout.DEFAULT_SIZE, 162, Short.MAX_VALUE)
          .addComponent(txtPageWebDesabo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jLabel11, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addGap(18, 18, 18)
        .addGroup(panelParametresMessageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(cbTrackingLecture)
          .addComponent(cbMsgHtml)
          .addComponent(cbMsgTexte)
          .addComponent(cbTrackingLien)
          .addComponent(cbImagesEnLigne)
          .addComponent(cbDoublonsAutorises)
          .addGroup(panelParametresMessageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
            .addComponent(edPageWebDesabo)
            .addComponent(edTexteBaliseDesabonnement, javax.swing.GroupLayout.PREFERRED_SIZE, 418, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(affEncodage, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)))
        .addContainerGap(260, Short.MAX_VALUE))
    );
    // The flag rows stack with small gaps, each label held at 16 px high. A final gap preferring
    // 305 px pushes the rows to the top of the tab.
    panelParametresMessageLayout.setVerticalGroup(
      panelParametresMessageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(panelParametresMessageLayout.createSequentialGroup()
        .addGap(15, 15, 15)
        .addGroup(panelParametresMessageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(cbMsgHtml))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(panelParametresMessageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(cbMsgTexte)
          .addComponent(jLabel3, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGroup(panelParametresMessageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(panelParametresMessageLayout.createSequentialGroup()
            .addGap(3, 3, 3)
            .addComponent(cbTrackingLien))
          .addGroup(panelParametresMessageLayout.createSequentialGroup()
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(txtTrackingLiens, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE)))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(panelParametresMessageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(txtTrackingLecture, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(cbTrackingLecture))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(panelParametresMessageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(cbImagesEnLigne)
          .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(panelParametresMessageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(cbDoublonsAutorises)
          .addComponent(jLabel5))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(panelParametresMessageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel9)
          .addComponent(edTexteBaliseDesabonnement, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(panelParametresMessageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(edPageWebDesabo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(txtPageWebDesabo))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(panelParametresMessageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(affEncodage, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(305, Short.MAX_VALUE))
    );

    tabbedPaneMessage.addTab(Trd.getString("Parametres"), new javax.swing.ImageIcon(getClass().getResource("/Ressources/iconParametre.png")), panelParametresMessage); // NOI18N

    // The field's preferred width comes from 5 columns of the current font's character width. The
    // FTP panel lays it out at PREFERRED_SIZE, so this count sets the visible width.
    edPortFTP.setColumns(5);
    edPortFTP.setBorder(javax.swing.BorderFactory.createEtchedBorder());

    edUtilisateurFTP.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    // The handler runs once per focus exit, whether or not the text changed.
    edUtilisateurFTP.addFocusListener(new java.awt.event.FocusAdapter()
    {
      public void focusLost(java.awt.event.FocusEvent evt)
      {
        edUtilisateurFTPFocusLost(evt);
      }
    });

    edPasswordFTP.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    // getPassword() returns the typed characters as a char[] that the caller can overwrite after
    // use. getText() on a JPasswordField is deprecated.
    edPasswordFTP.addFocusListener(new java.awt.event.FocusAdapter()
    {
      public void focusLost(java.awt.event.FocusEvent evt)
      {
        edPasswordFTPFocusLost(evt);
      }
    });

    edAdresseMessageEnLigneURL.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    // Enter in this field calls edAdresseMessageEnLigneURLActionPerformed. Leaving the field
    // afterwards also calls the focusLost handler below, so one edit can be processed twice.
    edAdresseMessageEnLigneURL.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        edAdresseMessageEnLigneURLActionPerformed(evt);
      }
    });
    // Also called after an Enter already handled by the action listener above. It must cope with a
    // value that did not change since that call.
    edAdresseMessageEnLigneURL.addFocusListener(new java.awt.event.FocusAdapter()
    {
      public void focusLost(java.awt.event.FocusEvent evt)
      {
        edAdresseMessageEnLigneURLFocusLost(evt);
      }
    });

    jLabel16.setText(Trd.getString("AdresseEnLigneURL"));

    jLabel15.setText(Trd.getString("MotDePasseFTP"));

    jLabel14.setText(Trd.getString("UtilisateurFTP"));

    jLabel13.setText(Trd.getString("PortFTP"));

    jLabel12.setText(Trd.getString("AdresseServeurEtDossierFTP"));

    bpTestFTPMessageEnLigne.setText("Test FTP");
    bpTestFTPMessageEnLigne.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpTestFTPMessageEnLigne.setIconTextGap(0);
    bpTestFTPMessageEnLigne.setRacineNomRessource("btn");
    bpTestFTPMessageEnLigne.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpTestFTPMessageEnLigneMousePressed(evt);
      }
    });

    edAdresseServeurFTPEtDossier.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    edAdresseServeurFTPEtDossier.addFocusListener(new java.awt.event.FocusAdapter()
    {
      public void focusLost(java.awt.event.FocusEvent evt)
      {
        edAdresseServeurFTPEtDossierFocusLost(evt);
      }
    });

    jLabel7.setText("Securite");

    // A DefaultComboBoxModel built from a non-empty array starts with its first entry selected.
    // getSelectedIndex() is therefore 0, not -1, until something changes it.
    lbTypeSecuriteFtp.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] {"Item 1", "Item 2", "Item 3", "Item 4"}));
    lbTypeSecuriteFtp.setBorder(null);

    javax.swing.GroupLayout panelFTPMsgEnLigneLayout = new javax.swing.GroupLayout(panelFTPMsgEnLigne);
    panelFTPMsgEnLigne.setLayout(panelFTPMsgEnLigneLayout);
    // The FTP labels sit in two column groups. The server and folder field is 479 px and the
    // online address field 497 px. Password, user and security type are about 115 px wide, 43 px
    // to the right of their labels.
    panelFTPMsgEnLigneLayout.setHorizontalGroup(
      panelFTPMsgEnLigneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(panelFTPMsgEnLigneLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(panelFTPMsgEnLigneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(panelFTPMsgEnLigneLayout.createSequentialGroup()
            .addComponent(bpTestFTPMessageEnLigne, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGap(44, 44, 44))
          .addGroup(panelFTPMsgEnLigneLayout.createSequentialGroup()
            .addGroup(panelFTPMsgEnLigneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addGroup(panelFTPMsgEnLigneLayout.createSequentialGroup()
                .addGroup(panelFTPMsgEnLigneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                  .addComponent(jLabel13, javax.swing.GroupLayout.PREFERRED_SIZE, 162, javax.swing.GroupLayout.PREFERRED_SIZE)
                  .addComponent(jLabel12, javax.swing.GroupLayout.PREFERRED_SIZE, 201, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelFTPMsgEnLigneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                  .addComponent(edPortFTP, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                  .addComponent(edAdresseServeurFTPEtDossier, javax.swing.GroupLayout.PREFERRED_SIZE, 479, javax.swing.GroupLayout.PREFERRED_SIZE)))
              .addGroup(panelFTPMsgEnLigneLayout.createSequentialGroup()
                .addGroup(panelFTPMsgEnLigneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                  .addGroup(panelFTPMsgEnLigneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel16, javax.swing.GroupLayout.DEFAULT_SIZE, 162, Short.MAX_VALUE)
                    .addComponent(jLabel15, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel14, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                  .addComponent(jLabel7))
                .addGap(43, 43, 43)
                .addGroup(panelFTPMsgEnLigneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                  .addComponent(edPasswordFTP, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                  .addComponent(lbTypeSecuriteFtp, javax.swing.GroupLayout.PREFERRED_SIZE, 115, javax.swing.GroupLayout.PREFERRED_SIZE)
                  .addComponent(edAdresseMessageEnLigneURL, javax.swing.GroupLayout.PREFERRED_SIZE, 497, javax.swing.GroupLayout.PREFERRED_SIZE)
                  .addComponent(edUtilisateurFTP, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE))))
            .addGap(0, 0, Short.MAX_VALUE))))
    );
    panelFTPMsgEnLigneLayout.setVerticalGroup(
      panelFTPMsgEnLigneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(panelFTPMsgEnLigneLayout.createSequentialGroup()
        .addGroup(panelFTPMsgEnLigneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(edAdresseServeurFTPEtDossier, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel12))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(panelFTPMsgEnLigneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel13)
          .addComponent(edPortFTP, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 8, Short.MAX_VALUE)
        .addGroup(panelFTPMsgEnLigneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(lbTypeSecuriteFtp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel7))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(panelFTPMsgEnLigneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(edUtilisateurFTP, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel14))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(panelFTPMsgEnLigneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(edPasswordFTP, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel15))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(panelFTPMsgEnLigneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(edAdresseMessageEnLigneURL, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel16))
        .addGap(18, 18, 18)
        .addComponent(bpTestFTPMessageEnLigne, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    jPanel10.setBorder(javax.swing.BorderFactory.createTitledBorder(Trd.getString("Info")));

    jLabel43.setText(Trd.getString("InfoParamPanelMsgEnLigne"));

    javax.swing.GroupLayout jPanel10Layout = new javax.swing.GroupLayout(jPanel10);
    jPanel10.setLayout(jPanel10Layout);
    jPanel10Layout.setHorizontalGroup(
      jPanel10Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel10Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel43, javax.swing.GroupLayout.PREFERRED_SIZE, 694, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap(11, Short.MAX_VALUE))
    );
    // The label is the only child and sets the panel's height, 65 px preferred and able to grow.
    jPanel10Layout.setVerticalGroup(
      jPanel10Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(jLabel43, javax.swing.GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
    );

    jLabel17.setText("TextePourVisualiserMessage");
    jLabel17.setPreferredSize(new java.awt.Dimension(156, 14));

    jLabel4.setText("Paramètres FTP par défaut");
    jLabel4.setPreferredSize(new java.awt.Dimension(156, 14));

    edTexteVisuMessageEnLigne.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    edTexteVisuMessageEnLigne.addFocusListener(new java.awt.event.FocusAdapter()
    {
      public void focusLost(java.awt.event.FocusEvent evt)
      {
        edTexteVisuMessageEnLigneFocusLost(evt);
      }
    });

    // Removing the left margin lets the box line up with the left edge of the text field below.
    cbParamsFTPParDefaut.setMargin(new java.awt.Insets(2, 0, 2, 2));
    // cbParamsFTPParDefautStateChanged is also triggered by rollover and press. Only isSelected()
    // tells the handler the actual state.
    cbParamsFTPParDefaut.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(javax.swing.event.ChangeEvent evt)
      {
        cbParamsFTPParDefautStateChanged(evt);
      }
    });

    javax.swing.GroupLayout jPanel20Layout = new javax.swing.GroupLayout(jPanel20);
    jPanel20.setLayout(jPanel20Layout);
    // Both labels share a column of at least 174 px. The default-parameters box is held at 19 px
    // wide, 30 px to the right of the labels, beside the 497 px text field.
    jPanel20Layout.setHorizontalGroup(
      jPanel20Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel20Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel20Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
          .addComponent(jLabel4, javax.swing.GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE)
          .addComponent(jLabel17, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addGap(30, 30, 30)
        .addGroup(jPanel20Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(cbParamsFTPParDefaut, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(edTexteVisuMessageEnLigne, javax.swing.GroupLayout.PREFERRED_SIZE, 497, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    jPanel20Layout.setVerticalGroup(
      jPanel20Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel20Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel20Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel17, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(edTexteVisuMessageEnLigne, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(7, 7, 7)
        .addGroup(jPanel20Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(cbParamsFTPParDefaut)
          .addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );

    javax.swing.GroupLayout panelMessageEnLigneLayout = new javax.swing.GroupLayout(panelMessageEnLigne);
    panelMessageEnLigne.setLayout(panelMessageEnLigneLayout);
    // The three stacked panels share one width. The container gap of at least 127 px on the right
    // keeps them from reaching the tab's right edge.
    panelMessageEnLigneLayout.setHorizontalGroup(
      panelMessageEnLigneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(panelMessageEnLigneLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(panelMessageEnLigneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
          .addComponent(jPanel20, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(panelFTPMsgEnLigne, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jPanel10, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap(127, Short.MAX_VALUE))
    );
    // The stretchable gap that prefers 136 px keeps the information panel jPanel10 at the bottom
    // of the tab, whatever its height.
    panelMessageEnLigneLayout.setVerticalGroup(
      panelMessageEnLigneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelMessageEnLigneLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jPanel20, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(23, 23, 23)
        .addComponent(panelFTPMsgEnLigne, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 136, Short.MAX_VALUE)
        .addComponent(jPanel10, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    tabbedPaneMessage.addTab(Trd.getString("MessageEnLigne"), new javax.swing.ImageIcon(getClass().getResource("/Ressources/iconMessageEnLigne.png")), panelMessageEnLigne); // NOI18N

    // A zero minimum lets the preview editor shrink to nothing when the window is small. The
    // recipients preview above keeps its fixed 139 px height.
    editHtmlPrevisu.setMinimumSize(new java.awt.Dimension(0, 0));
    // The preview editor shows content only: no popup menu and, below, no toolbar.
    editHtmlPrevisu.setPopupMenuVisible(false);
    editHtmlPrevisu.setPreferredSize(new java.awt.Dimension(600, 191));
    editHtmlPrevisu.setRemovedMenuItems("<Not Set>");
    editHtmlPrevisu.setToolBarVisible(false);

    // A zero minimum stops this scroll pane from raising the preview tab's minimum size. Its
    // height is then set to 139 by the layout.
    jScrollPaneTableDestinataires6.setMinimumSize(new java.awt.Dimension(0, 0));
    jScrollPaneTableDestinataires6.setPreferredSize(new java.awt.Dimension(452, 355));

    // Four rows with zero columns: getRowCount() is 4 while getColumnCount() is 0. Code that walks
    // the rows of this table must not assume any column exists.
    datagridDestinatairesPrevisu.setModel(new javax.swing.table.DefaultTableModel(
      new Object[][]
      {
        new Object[0],
        new Object[0],
        new Object[0],
        new Object[0]
      },
      new String[]
      {

      }
    ));
    jScrollPaneTableDestinataires6.setViewportView(datagridDestinatairesPrevisu);

    javax.swing.GroupLayout panelPrevisuLayout = new javax.swing.GroupLayout(panelPrevisu);
    panelPrevisu.setLayout(panelPrevisuLayout);
    panelPrevisuLayout.setHorizontalGroup(
      panelPrevisuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(panelPrevisuLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jScrollPaneTableDestinataires6, javax.swing.GroupLayout.DEFAULT_SIZE, 848, Short.MAX_VALUE)
        .addContainerGap())
      .addComponent(editHtmlPrevisu, javax.swing.GroupLayout.DEFAULT_SIZE, 868, Short.MAX_VALUE)
    );
    // The recipients preview table is fixed at 139 px high. The HTML preview below takes the
    // remaining height, preferring 364 px.
    panelPrevisuLayout.setVerticalGroup(
      panelPrevisuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(panelPrevisuLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jScrollPaneTableDestinataires6, javax.swing.GroupLayout.PREFERRED_SIZE, 139, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(18, 18, 18)
        .addComponent(editHtmlPrevisu, javax.swing.GroupLayout.DEFAULT_SIZE, 364, Short.MAX_VALUE))
    );

    tabbedPaneMessage.addTab(Trd.getString("Previsualisation"), new javax.swing.ImageIcon(getClass().getResource("/Ressources/IconeApercu.png")), panelPrevisu); // NOI18N

    javax.swing.GroupLayout tabMessageLayout = new javax.swing.GroupLayout(tabMessage);
    tabMessage.setLayout(tabMessageLayout);
    // tabbedPaneMessage gets an explicit preferred width of 873 and stretches with the window. Its
    // own 10 x 10 preferred size is not used.
    tabMessageLayout.setHorizontalGroup(
      tabMessageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(tabbedPaneMessage, javax.swing.GroupLayout.DEFAULT_SIZE, 873, Short.MAX_VALUE)
    );
    // After a container gap on top, the pane takes a preferred 562 px of height and grows with the
    // tab.
    tabMessageLayout.setVerticalGroup(
      tabMessageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(tabMessageLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(tabbedPaneMessage, javax.swing.GroupLayout.DEFAULT_SIZE, 562, Short.MAX_VALUE))
    );

    // Tab indices of tabPaneAppli follow the order of the addTab calls: tabMessage 0,
    // tabDestinataires 1, tabEnvoi 2, tabStatistiques 3. The selector buttons in panelImage7 run
    // left to right in the same order (Message, Destinataires, Envoi, Statistique). Any code that
    // selects a tab by index depends on both orders staying aligned.
    tabPaneAppli.addTab(".", tabMessage);

    tabbedPanedDestinataires.setMinimumSize(new java.awt.Dimension(0, 0));

    // The recipients grid keeps at least 50 px of height when the window shrinks, while its width
    // can go to zero.
    jScrollPaneTableDestinataires.setMinimumSize(new java.awt.Dimension(0, 50));
    // The tab layout lays out this scroll pane with its own preferred height of 249. Only the
    // width preference falls back to this value, since DEFAULT_SIZE is given there.
    jScrollPaneTableDestinataires.setPreferredSize(new java.awt.Dimension(452, 355));

    datagridDestinataires.setModel(new javax.swing.table.DefaultTableModel(
      new Object[][]
      {
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null}
      },
      new String[]
      {
        "Title 1", "Title 2", "Title 3", "Title 4"
      }
    ));
    // The grid is editable so cells can be changed in place.
    datagridDestinataires.setEditable(true);
    // Keys typed while the grid has focus reach datagridDestinatairesKeyPressed on press, before
    // any key release.
    datagridDestinataires.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(java.awt.event.KeyEvent evt)
      {
        datagridDestinatairesKeyPressed(evt);
      }
    });
    jScrollPaneTableDestinataires.setViewportView(datagridDestinataires);

    jPanel5.setMinimumSize(new java.awt.Dimension(0, 56));

    bpSuppressionDestinataire.setText(Trd.getString("Suppression"));
    bpSuppressionDestinataire.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpSuppressionDestinataire.setIconTextGap(0);
    bpSuppressionDestinataire.setRacineNomRessource("btn");
    bpSuppressionDestinataire.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpSuppressionDestinataireMousePressed(evt);
      }
    });

    bpImportDestinataires.setText(Trd.getString("Import"));
    bpImportDestinataires.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpImportDestinataires.setIconTextGap(0);
    bpImportDestinataires.setRacineNomRessource("btn");
    bpImportDestinataires.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpImportDestinatairesMousePressed(evt);
      }
    });

    bpAjoutDestinataire.setText(Trd.getString("Ajout"));
    bpAjoutDestinataire.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpAjoutDestinataire.setIconTextGap(0);
    bpAjoutDestinataire.setRacineNomRessource("btn");
    bpAjoutDestinataire.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpAjoutDestinataireMousePressed(evt);
      }
    });

    bpExportDestinataires.setText(Trd.getString("Export"));
    bpExportDestinataires.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpExportDestinataires.setIconTextGap(0);
    bpExportDestinataires.setRacineNomRessource("btn");
    bpExportDestinataires.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpExportDestinatairesMousePressed(evt);
      }
    });

    bpEffaceListeDestinataires.setText(Trd.getString("EffaceListe"));
    bpEffaceListeDestinataires.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpEffaceListeDestinataires.setIconTextGap(0);
    bpEffaceListeDestinataires.setRacineNomRessource("btn");
    bpEffaceListeDestinataires.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpEffaceListeDestinatairesMousePressed(evt);
      }
    });

    bpAnnuleImportDestinataires.setText(Trd.getString("AnnuleImport"));
    bpAnnuleImportDestinataires.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpAnnuleImportDestinataires.setIconTextGap(0);
    bpAnnuleImportDestinataires.setRacineNomRessource("btn");
    bpAnnuleImportDestinataires.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpAnnuleImportDestinatairesMousePressed(evt);
      }
    });

    bpVerificationDestinataires.setText(Trd.getString("Verification"));
    bpVerificationDestinataires.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpVerificationDestinataires.setIconTextGap(0);
    bpVerificationDestinataires.setRacineNomRessource("btn");
    bpVerificationDestinataires.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpVerificationDestinatairesMousePressed(evt);
      }
    });

    bpModificationDestinataire.setText(Trd.getString("Modification"));
    bpModificationDestinataire.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpModificationDestinataire.setIconTextGap(0);
    bpModificationDestinataire.setRacineNomRessource("btn");
    bpModificationDestinataire.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpModificationDestinataireMousePressed(evt);
      }
    });

    javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
    jPanel5.setLayout(jPanel5Layout);
    // The layout is left buttons and right buttons separated by a stretchable gap. Preferred width
    // is 5 x 122 = 610 for the buttons, plus 220 for the middle gap, plus three small related
    // gaps. The middle gap stretches so Import and Export stay against the right edge.
    // bpVerificationDestinataires shares the first column with bpAjoutDestinataire.
    jPanel5Layout.setHorizontalGroup(
      jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel5Layout.createSequentialGroup()
        .addGap(0, 0, 0)
        .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(jPanel5Layout.createSequentialGroup()
            .addComponent(bpAjoutDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(bpModificationDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addComponent(bpVerificationDestinataires, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(bpEffaceListeDestinataires, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpSuppressionDestinataire, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 220, Short.MAX_VALUE)
        .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(bpImportDestinataires, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpAnnuleImportDestinataires, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(bpExportDestinataires, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, 0))
    );
    jPanel5Layout.setVerticalGroup(
      jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel5Layout.createSequentialGroup()
        .addGap(0, 0, 0)
        .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
            .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(bpExportDestinataires, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpImportDestinataires, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
              .addComponent(bpVerificationDestinataires, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpAnnuleImportDestinataires, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
          .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
            .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(bpAjoutDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpModificationDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpSuppressionDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(bpEffaceListeDestinataires, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
    );

    panelSelectionDestinataire.setBorder(javax.swing.BorderFactory.createTitledBorder("Sélection"));

    jScrollPane4.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    jScrollPane4.setPreferredSize(new java.awt.Dimension(100, 50));

    // Same shape as the preview grid, four rows with no columns. Cell access by column fails until
    // columns are added.
    datagridFiltresDestinataires.setModel(new javax.swing.table.DefaultTableModel(
      new Object[][]
      {
        new Object[0],
        new Object[0],
        new Object[0],
        new Object[0]
      },
      new String[]
      {

      }
    ));
    datagridFiltresDestinataires.setEditable(true);
    // With no header, no column titles appear above the grid. Columns cannot be resized or
    // reordered by dragging a header.
    datagridFiltresDestinataires.setTableHeader(null);
    datagridFiltresDestinataires.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(java.awt.event.KeyEvent evt)
      {
        datagridFiltresDestinatairesKeyPressed(evt);
      }
    });
    jScrollPane4.setViewportView(datagridFiltresDestinataires);

    bpAjoutFiltreDestinataire.setText("+");
    bpAjoutFiltreDestinataire.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpAjoutFiltreDestinataire.setIconTextGap(0);
    bpAjoutFiltreDestinataire.setRacineNomRessource("btn");
    bpAjoutFiltreDestinataire.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpAjoutFiltreDestinataireMousePressed(evt);
      }
    });

    bpSuppressionFiltreDestinataire.setText("-");
    bpSuppressionFiltreDestinataire.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpSuppressionFiltreDestinataire.setIconTextGap(0);
    bpSuppressionFiltreDestinataire.setRacineNomRessource("btn");
    bpSuppressionFiltreDestinataire.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpSuppressionFiltreDestinataireMousePressed(evt);
      }
    });

    javax.swing.GroupLayout panelSelectionDestinataireLayout = new javax.swing.GroupLayout(panelSelectionDestinataire);
    panelSelectionDestinataire.setLayout(panelSelectionDestinataireLayout);
    // The filter grid stretches from 541 px. The + and - buttons stand in a 41 px column to its
    // right, stacked vertically.
    panelSelectionDestinataireLayout.setHorizontalGroup(
      panelSelectionDestinataireLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(panelSelectionDestinataireLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jScrollPane4, javax.swing.GroupLayout.DEFAULT_SIZE, 541, Short.MAX_VALUE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(panelSelectionDestinataireLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(bpAjoutFiltreDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, 41, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpSuppressionFiltreDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, 41, javax.swing.GroupLayout.PREFERRED_SIZE))
      )
    );
    // The filter grid is held at 56 px high, about the height of the two stacked + and - buttons.
    panelSelectionDestinataireLayout.setVerticalGroup(
      panelSelectionDestinataireLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(panelSelectionDestinataireLayout.createSequentialGroup()
        .addGroup(panelSelectionDestinataireLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(panelSelectionDestinataireLayout.createSequentialGroup()
            .addComponent(bpAjoutFiltreDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(bpSuppressionFiltreDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addComponent(jScrollPane4, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 56, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );

    jPanel8.setBorder(javax.swing.BorderFactory.createTitledBorder(Trd.getString("RechercheEmail")));

    edRechercheEmailDestinataire.setBorder(javax.swing.BorderFactory.createEtchedBorder());

    javax.swing.GroupLayout jPanel8Layout = new javax.swing.GroupLayout(jPanel8);
    jPanel8.setLayout(jPanel8Layout);
    jPanel8Layout.setHorizontalGroup(
      jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel8Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(edRechercheEmailDestinataire, javax.swing.GroupLayout.DEFAULT_SIZE, 99, Short.MAX_VALUE)
        .addContainerGap())
    );
    jPanel8Layout.setVerticalGroup(
      jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel8Layout.createSequentialGroup()
        .addComponent(edRechercheEmailDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    jPanel19.setBorder(javax.swing.BorderFactory.createTitledBorder("Liste"));

    cbListeContacts.setBorder(null);
    // itemStateChanged fires twice per change of selection: DESELECTED for the old item and
    // SELECTED for the new one. It also fires when code selects an item, including the automatic
    // selection of the first item added to an empty model. cbListeContactsItemStateChanged has to
    // check evt.getStateChange() to avoid acting twice.
    cbListeContacts.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(java.awt.event.ItemEvent evt)
      {
        cbListeContactsItemStateChanged(evt);
      }
    });

    bpCreationListeContact.setText("Creation");
    bpCreationListeContact.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpCreationListeContact.setIconTextGap(0);
    bpCreationListeContact.setRacineNomRessource("btn");
    bpCreationListeContact.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpCreationListeContactMousePressed(evt);
      }
    });

    bpModificationListeContact.setText(Trd.getString("Modification"));
    bpModificationListeContact.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpModificationListeContact.setIconTextGap(0);
    bpModificationListeContact.setRacineNomRessource("btn");
    bpModificationListeContact.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpModificationListeContactMousePressed(evt);
      }
    });

    bpSuppressionListeContact.setText(Trd.getString("Suppression"));
    bpSuppressionListeContact.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpSuppressionListeContact.setIconTextGap(0);
    bpSuppressionListeContact.setRacineNomRessource("btn");
    bpSuppressionListeContact.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpSuppressionListeContactMousePressed(evt);
      }
    });

    javax.swing.GroupLayout jPanel19Layout = new javax.swing.GroupLayout(jPanel19);
    jPanel19.setLayout(jPanel19Layout);
    // The contact list combo box takes all free width. The three 122 px buttons keep fixed widths
    // 18 px to its right.
    jPanel19Layout.setHorizontalGroup(
      jPanel19Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel19Layout.createSequentialGroup()
        .addGap(2, 2, 2)
        .addComponent(cbListeContacts, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addGap(18, 18, 18)
        .addComponent(bpCreationListeContact, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(bpModificationListeContact, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(bpSuppressionListeContact, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );
    jPanel19Layout.setVerticalGroup(
      jPanel19Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel19Layout.createSequentialGroup()
        .addGroup(jPanel19Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addGroup(jPanel19Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(bpCreationListeContact, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(bpModificationListeContact, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(bpSuppressionListeContact, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addComponent(cbListeContacts, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    javax.swing.GroupLayout tabListeDestinatairesLayout = new javax.swing.GroupLayout(tabListeDestinataires);
    tabListeDestinataires.setLayout(tabListeDestinatairesLayout);
    tabListeDestinatairesLayout.setHorizontalGroup(
      tabListeDestinatairesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, tabListeDestinatairesLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(tabListeDestinatairesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(jPanel19, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jScrollPaneTableDestinataires, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jPanel5, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(javax.swing.GroupLayout.Alignment.LEADING, tabListeDestinatairesLayout.createSequentialGroup()
            .addComponent(jPanel8, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(panelSelectionDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGap(0, 0, Short.MAX_VALUE)))
        .addContainerGap())
    );
    // Only the recipients grid stretches vertically, from 249 px. The list bar, the search and
    // filter row and the button strip keep their preferred heights, with 18 px between the blocks.
    tabListeDestinatairesLayout.setVerticalGroup(
      tabListeDestinatairesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, tabListeDestinatairesLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jPanel19, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(18, 18, 18)
        .addComponent(jScrollPaneTableDestinataires, javax.swing.GroupLayout.DEFAULT_SIZE, 249, Short.MAX_VALUE)
        .addGap(18, 18, 18)
        .addGroup(tabListeDestinatairesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
          .addComponent(panelSelectionDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jPanel8, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addGap(18, 18, 18)
        .addComponent(jPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    tabbedPanedDestinataires.addTab(Trd.getString("Destinataires"), new javax.swing.ImageIcon(getClass().getResource("/Ressources/iconDestinataires.png")), tabListeDestinataires); // NOI18N

    jScrollPaneTableDestinataires1.setMinimumSize(new java.awt.Dimension(0, 0));

    datagridStructure.setModel(new javax.swing.table.DefaultTableModel(
      new Object[][]
      {
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null}
      },
      new String[]
      {
        "Title 1", "Title 2", "Title 3", "Title 4"
      }
    ));
    jScrollPaneTableDestinataires1.setViewportView(datagridStructure);

    bpSuppressionStructureDestinataire.setText(Trd.getString("Suppression"));
    bpSuppressionStructureDestinataire.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpSuppressionStructureDestinataire.setIconTextGap(0);
    bpSuppressionStructureDestinataire.setRacineNomRessource("btn");
    bpSuppressionStructureDestinataire.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpSuppressionStructureDestinataireMousePressed(evt);
      }
    });

    bpAjoutStructureDestinataire.setText(Trd.getString("Ajout"));
    bpAjoutStructureDestinataire.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpAjoutStructureDestinataire.setIconTextGap(0);
    bpAjoutStructureDestinataire.setRacineNomRessource("btn");
    bpAjoutStructureDestinataire.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpAjoutStructureDestinataireMousePressed(evt);
      }
    });

    bpEffaceListeStructureDestinataire.setText(Trd.getString("EffaceListe"));
    bpEffaceListeStructureDestinataire.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpEffaceListeStructureDestinataire.setIconTextGap(0);
    bpEffaceListeStructureDestinataire.setRacineNomRessource("btn");
    bpEffaceListeStructureDestinataire.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpEffaceListeStructureDestinataireMousePressed(evt);
      }
    });

    bpModificationStructureDestinataire.setText(Trd.getString("Modification"));
    bpModificationStructureDestinataire.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpModificationStructureDestinataire.setIconTextGap(0);
    bpModificationStructureDestinataire.setRacineNomRessource("btn");
    bpModificationStructureDestinataire.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpModificationStructureDestinataireMousePressed(evt);
      }
    });

    javax.swing.GroupLayout jPanel13Layout = new javax.swing.GroupLayout(jPanel13);
    jPanel13.setLayout(jPanel13Layout);
    // Ajout, Modification and the Suppression/Efface column, each 122 px, start at the left edge.
    // The strip ends with a container gap instead of stretching.
    jPanel13Layout.setHorizontalGroup(
      jPanel13Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel13Layout.createSequentialGroup()
        .addGap(0, 0, 0)
        .addComponent(bpAjoutStructureDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(bpModificationStructureDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel13Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(bpEffaceListeStructureDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpSuppressionStructureDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );
    jPanel13Layout.setVerticalGroup(
      jPanel13Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel13Layout.createSequentialGroup()
        .addGap(0, 0, 0)
        .addGroup(jPanel13Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(bpModificationStructureDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpSuppressionStructureDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpAjoutStructureDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(bpEffaceListeStructureDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
    );

    javax.swing.GroupLayout tabStructureLayout = new javax.swing.GroupLayout(tabStructure);
    tabStructure.setLayout(tabStructureLayout);
    tabStructureLayout.setHorizontalGroup(
      tabStructureLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(tabStructureLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(tabStructureLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(jScrollPaneTableDestinataires1, javax.swing.GroupLayout.DEFAULT_SIZE, 848, Short.MAX_VALUE)
          .addComponent(jPanel13, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );
    tabStructureLayout.setVerticalGroup(
      tabStructureLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, tabStructureLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jScrollPaneTableDestinataires1, javax.swing.GroupLayout.DEFAULT_SIZE, 449, Short.MAX_VALUE)
        .addGap(5, 5, 5)
        .addComponent(jPanel13, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    tabbedPanedDestinataires.addTab(Trd.getString("Structure"), new javax.swing.ImageIcon(getClass().getResource("/Ressources/iconeStructure.png")), tabStructure); // NOI18N

    jScrollPaneTableDestinataires2.setMinimumSize(new java.awt.Dimension(0, 0));

    datagridListeRouge.setModel(new javax.swing.table.DefaultTableModel(
      new Object[][]
      {
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null}
      },
      new String[]
      {
        "Title 1", "Title 2", "Title 3", "Title 4"
      }
    ));
    datagridListeRouge.setEditable(true);
    // The scroll pane does not use this 450 x 300 size. tabListeRouge lays it out with explicit
    // preferred sizes of 848 by 400.
    datagridListeRouge.setPreferredScrollableViewportSize(new java.awt.Dimension(450, 300));
    datagridListeRouge.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(java.awt.event.KeyEvent evt)
      {
        datagridListeRougeKeyPressed(evt);
      }
    });
    jScrollPaneTableDestinataires2.setViewportView(datagridListeRouge);

    jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder(Trd.getString("RechercheEmail")));

    edRechercheEmailListeRouge.setBorder(javax.swing.BorderFactory.createEtchedBorder());

    javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
    jPanel6.setLayout(jPanel6Layout);
    jPanel6Layout.setHorizontalGroup(
      jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel6Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(edRechercheEmailListeRouge, javax.swing.GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE)
        .addContainerGap())
    );
    jPanel6Layout.setVerticalGroup(
      jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(edRechercheEmailListeRouge, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
    );

    // This explicit preferred size overrides what jPanel14's own layout would compute.
    // tabListeRouge lays the panel out at PREFERRED_SIZE height, so its height stays 56. The two
    // rows of buttons and the gap between them must fit in those 56 px.
    jPanel14.setPreferredSize(new java.awt.Dimension(842, 56));

    bpAjoutListeRouge.setText(Trd.getString("Ajout"));
    bpAjoutListeRouge.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpAjoutListeRouge.setIconTextGap(0);
    bpAjoutListeRouge.setRacineNomRessource("btn");
    bpAjoutListeRouge.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpAjoutListeRougeMousePressed(evt);
      }
    });

    bpSuppressionListeRouge.setText(Trd.getString("Suppression"));
    bpSuppressionListeRouge.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpSuppressionListeRouge.setIconTextGap(0);
    bpSuppressionListeRouge.setRacineNomRessource("btn");
    bpSuppressionListeRouge.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpSuppressionListeRougeMousePressed(evt);
      }
    });

    bpImportListeRouge.setText(Trd.getString("Import"));
    bpImportListeRouge.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpImportListeRouge.setIconTextGap(0);
    bpImportListeRouge.setRacineNomRessource("btn");
    bpImportListeRouge.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpImportListeRougeMousePressed(evt);
      }
    });

    bpExportListeRouge.setText(Trd.getString("Export"));
    bpExportListeRouge.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpExportListeRouge.setIconTextGap(0);
    bpExportListeRouge.setRacineNomRessource("btn");
    bpExportListeRouge.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpExportListeRougeMousePressed(evt);
      }
    });

    bpEffaceListeListeRouge.setText(Trd.getString("EffaceListe"));
    bpEffaceListeListeRouge.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpEffaceListeListeRouge.setIconTextGap(0);
    bpEffaceListeListeRouge.setRacineNomRessource("btn");
    bpEffaceListeListeRouge.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpEffaceListeListeRougeMousePressed(evt);
      }
    });

    bpAnnuleImportListeRouge.setText(Trd.getString("AnnuleImport"));
    bpAnnuleImportListeRouge.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpAnnuleImportListeRouge.setIconTextGap(0);
    bpAnnuleImportListeRouge.setRacineNomRessource("btn");
    bpAnnuleImportListeRouge.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpAnnuleImportListeRougeMousePressed(evt);
      }
    });

    bpModificationListeRouge.setText(Trd.getString("Modification"));
    bpModificationListeRouge.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpModificationListeRouge.setIconTextGap(0);
    bpModificationListeRouge.setRacineNomRessource("btn");
    bpModificationListeRouge.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpModificationListeRougeMousePressed(evt);
      }
    });

    javax.swing.GroupLayout jPanel14Layout = new javax.swing.GroupLayout(jPanel14);
    jPanel14.setLayout(jPanel14Layout);
    // Same structure as jPanel5: 5 x 122 px columns with a 220 px preferred gap that stretches
    // between Suppression/Efface and Import/Annule.
    jPanel14Layout.setHorizontalGroup(
      jPanel14Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel14Layout.createSequentialGroup()
        .addGap(0, 0, 0)
        .addComponent(bpAjoutListeRouge, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(bpModificationListeRouge, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel14Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(bpSuppressionListeRouge, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpEffaceListeListeRouge, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 220, Short.MAX_VALUE)
        .addGroup(jPanel14Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(bpAnnuleImportListeRouge, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpImportListeRouge, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(bpExportListeRouge, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, 0))
    );
    jPanel14Layout.setVerticalGroup(
      jPanel14Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel14Layout.createSequentialGroup()
        .addGap(0, 0, 0)
        .addGroup(jPanel14Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel14Layout.createSequentialGroup()
            .addGroup(jPanel14Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(bpExportListeRouge, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpImportListeRouge, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(bpAnnuleImportListeRouge, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel14Layout.createSequentialGroup()
            .addGroup(jPanel14Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(bpAjoutListeRouge, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpModificationListeRouge, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpSuppressionListeRouge, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(bpEffaceListeListeRouge, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
    );

    javax.swing.GroupLayout tabListeRougeLayout = new javax.swing.GroupLayout(tabListeRouge);
    tabListeRouge.setLayout(tabListeRougeLayout);
    tabListeRougeLayout.setHorizontalGroup(
      tabListeRougeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, tabListeRougeLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(tabListeRougeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(jScrollPaneTableDestinataires2, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 848, Short.MAX_VALUE)
          .addComponent(jPanel14, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 848, Short.MAX_VALUE)
          .addComponent(jPanel6, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );
    tabListeRougeLayout.setVerticalGroup(
      tabListeRougeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, tabListeRougeLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jScrollPaneTableDestinataires2, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jPanel6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jPanel14, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    tabbedPanedDestinataires.addTab(Trd.getString("ListeRougeGlobale"), new javax.swing.ImageIcon(getClass().getResource("/Ressources/iconeListeRouge.png")), tabListeRouge); // NOI18N

    jScrollPaneTableListeRougeDossier.setMinimumSize(new java.awt.Dimension(0, 0));
    jScrollPaneTableListeRougeDossier.setPreferredSize(new java.awt.Dimension(452, 355));

    datagridListeRougeDossier.setModel(new javax.swing.table.DefaultTableModel(
      new Object[][]
      {
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null}
      },
      new String[]
      {
        "Title 1", "Title 2", "Title 3", "Title 4"
      }
    ));
    datagridListeRougeDossier.setEditable(true);
    datagridListeRougeDossier.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(java.awt.event.KeyEvent evt)
      {
        datagridListeRougeDossierKeyPressed(evt);
      }
    });
    jScrollPaneTableListeRougeDossier.setViewportView(datagridListeRougeDossier);

    jPanel7.setBorder(javax.swing.BorderFactory.createTitledBorder(Trd.getString("RechercheEmail")));

    edRechercheEmailListeRougeDossier.setBorder(javax.swing.BorderFactory.createEtchedBorder());

    javax.swing.GroupLayout jPanel7Layout = new javax.swing.GroupLayout(jPanel7);
    jPanel7.setLayout(jPanel7Layout);
    jPanel7Layout.setHorizontalGroup(
      jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel7Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(edRechercheEmailListeRougeDossier, javax.swing.GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE)
        .addContainerGap())
    );
    jPanel7Layout.setVerticalGroup(
      jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(edRechercheEmailListeRougeDossier, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
    );

    bpSuppressionListeRougeDossier.setText(Trd.getString("Suppression"));
    bpSuppressionListeRougeDossier.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpSuppressionListeRougeDossier.setIconTextGap(0);
    bpSuppressionListeRougeDossier.setRacineNomRessource("btn");
    bpSuppressionListeRougeDossier.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpSuppressionListeRougeDossierMousePressed(evt);
      }
    });

    bpImportListeRougeDossier.setText(Trd.getString("Import"));
    bpImportListeRougeDossier.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpImportListeRougeDossier.setIconTextGap(0);
    bpImportListeRougeDossier.setRacineNomRessource("btn");
    bpImportListeRougeDossier.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpImportListeRougeDossierMousePressed(evt);
      }
    });

    bpAjoutListeRougeDossier.setText(Trd.getString("Ajout"));
    bpAjoutListeRougeDossier.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpAjoutListeRougeDossier.setIconTextGap(0);
    bpAjoutListeRougeDossier.setRacineNomRessource("btn");
    bpAjoutListeRougeDossier.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpAjoutListeRougeDossierMousePressed(evt);
      }
    });

    bpExportListeRougeDossier.setText(Trd.getString("Export"));
    bpExportListeRougeDossier.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpExportListeRougeDossier.setIconTextGap(0);
    bpExportListeRougeDossier.setRacineNomRessource("btn");
    bpExportListeRougeDossier.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpExportListeRougeDossierMousePressed(evt);
      }
    });

    bpEffaceListeListeRougeDossier.setText(Trd.getString("EffaceListe"));
    bpEffaceListeListeRougeDossier.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpEffaceListeListeRougeDossier.setIconTextGap(0);
    bpEffaceListeListeRougeDossier.setRacineNomRessource("btn");
    bpEffaceListeListeRougeDossier.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpEffaceListeListeRougeDossierMousePressed(evt);
      }
    });

    bpAnnuleImportListeRougeDossier.setText(Trd.getString("AnnuleImport"));
    bpAnnuleImportListeRougeDossier.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpAnnuleImportListeRougeDossier.setIconTextGap(0);
    bpAnnuleImportListeRougeDossier.setRacineNomRessource("btn");
    bpAnnuleImportListeRougeDossier.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpAnnuleImportListeRougeDossierMousePressed(evt);
      }
    });

    bpModificationListeRougeDossier.setText(Trd.getString("Modification"));
    bpModificationListeRougeDossier.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpModificationListeRougeDossier.setIconTextGap(0);
    bpModificationListeRougeDossier.setRacineNomRessource("btn");
    bpModificationListeRougeDossier.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpModificationListeRougeDossierMousePressed(evt);
      }
    });

    javax.swing.GroupLayout jPanel15Layout = new javax.swing.GroupLayout(jPanel15);
    jPanel15.setLayout(jPanel15Layout);
    // Same column scheme: 610 px of buttons plus a gap preferring 220 px, which keeps Import,
    // Annule and Export right-aligned.
    jPanel15Layout.setHorizontalGroup(
      jPanel15Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel15Layout.createSequentialGroup()
        .addGap(0, 0, 0)
        .addComponent(bpAjoutListeRougeDossier, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(bpModificationListeRougeDossier, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel15Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(bpSuppressionListeRougeDossier, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpEffaceListeListeRougeDossier, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 220, Short.MAX_VALUE)
        .addGroup(jPanel15Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(bpImportListeRougeDossier, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpAnnuleImportListeRougeDossier, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(bpExportListeRougeDossier, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, 0))
    );
    jPanel15Layout.setVerticalGroup(
      jPanel15Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel15Layout.createSequentialGroup()
        .addGap(0, 0, 0)
        .addGroup(jPanel15Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel15Layout.createSequentialGroup()
            .addGroup(jPanel15Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(bpExportListeRougeDossier, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpImportListeRougeDossier, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(bpAnnuleImportListeRougeDossier, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel15Layout.createSequentialGroup()
            .addGroup(jPanel15Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(bpAjoutListeRougeDossier, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpModificationListeRougeDossier, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpSuppressionListeRougeDossier, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(bpEffaceListeListeRougeDossier, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
        .addGap(0, 0, 0))
    );

    javax.swing.GroupLayout tabListeRougeDossierLayout = new javax.swing.GroupLayout(tabListeRougeDossier);
    tabListeRougeDossier.setLayout(tabListeRougeDossierLayout);
    tabListeRougeDossierLayout.setHorizontalGroup(
      tabListeRougeDossierLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, tabListeRougeDossierLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(tabListeRougeDossierLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(jScrollPaneTableListeRougeDossier, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 848, Short.MAX_VALUE)
          .addComponent(jPanel7, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jPanel15, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap())
    );
    tabListeRougeDossierLayout.setVerticalGroup(
      tabListeRougeDossierLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, tabListeRougeDossierLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jScrollPaneTableListeRougeDossier, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jPanel7, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jPanel15, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    // This tab reuses the same icon resource as the other list tabs, so the path must stay valid
    // for all of them.
    tabbedPanedDestinataires.addTab("ListeRougeDossier\n", new javax.swing.ImageIcon(getClass().getResource("/Ressources/iconeListeRouge.png")), tabListeRougeDossier); // NOI18N

    jScrollPaneTableDestinataires4.setMinimumSize(new java.awt.Dimension(0, 0));

    datagridDomainesExclus.setModel(new javax.swing.table.DefaultTableModel(
      new Object[][]
      {
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null}
      },
      new String[]
      {
        "Title 1", "Title 2", "Title 3", "Title 4"
      }
    ));
    datagridDomainesExclus.setEditable(true);
    datagridDomainesExclus.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(java.awt.event.KeyEvent evt)
      {
        datagridDomainesExclusKeyPressed(evt);
      }
    });
    jScrollPaneTableDestinataires4.setViewportView(datagridDomainesExclus);

    bpImportDomaineExclu.setText(Trd.getString("Import"));
    bpImportDomaineExclu.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpImportDomaineExclu.setIconTextGap(0);
    bpImportDomaineExclu.setRacineNomRessource("btn");
    bpImportDomaineExclu.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpImportDomaineExcluMousePressed(evt);
      }
    });

    bpExportDomaineExclu.setText(Trd.getString("Export"));
    bpExportDomaineExclu.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpExportDomaineExclu.setIconTextGap(0);
    bpExportDomaineExclu.setRacineNomRessource("btn");
    bpExportDomaineExclu.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpExportDomaineExcluMousePressed(evt);
      }
    });

    bpAnnuleImportDomaineExclu.setText(Trd.getString("AnnuleImport"));
    bpAnnuleImportDomaineExclu.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpAnnuleImportDomaineExclu.setIconTextGap(0);
    bpAnnuleImportDomaineExclu.setRacineNomRessource("btn");
    bpAnnuleImportDomaineExclu.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpAnnuleImportDomaineExcluMousePressed(evt);
      }
    });

    javax.swing.GroupLayout jPanel17Layout = new javax.swing.GroupLayout(jPanel17);
    jPanel17.setLayout(jPanel17Layout);
    // A container gap of at least 216 px pushes the import, cancel-import and export buttons to
    // the right of jPanel17. Each is 122 px wide.
    jPanel17Layout.setHorizontalGroup(
      jPanel17Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel17Layout.createSequentialGroup()
        .addContainerGap(216, Short.MAX_VALUE)
        .addGroup(jPanel17Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(bpImportDomaineExclu, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpAnnuleImportDomaineExclu, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(bpExportDomaineExclu, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, 0))
    );
    jPanel17Layout.setVerticalGroup(
      jPanel17Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel17Layout.createSequentialGroup()
        .addGap(0, 0, 0)
        .addGroup(jPanel17Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(bpExportDomaineExclu, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpImportDomaineExclu, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(bpAnnuleImportDomaineExclu, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, 0))
    );

    bpAjoutDomaineExclu.setText(Trd.getString("Ajout"));
    bpAjoutDomaineExclu.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpAjoutDomaineExclu.setIconTextGap(0);
    bpAjoutDomaineExclu.setRacineNomRessource("btn");
    bpAjoutDomaineExclu.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpAjoutDomaineExcluMousePressed(evt);
      }
    });

    bpModificationDomaineExclu.setText(Trd.getString("Modification"));
    bpModificationDomaineExclu.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpModificationDomaineExclu.setIconTextGap(0);
    bpModificationDomaineExclu.setRacineNomRessource("btn");
    bpModificationDomaineExclu.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpModificationDomaineExcluMousePressed(evt);
      }
    });

    bpSuppressionDomaineExclu.setText(Trd.getString("Suppression"));
    bpSuppressionDomaineExclu.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpSuppressionDomaineExclu.setIconTextGap(0);
    bpSuppressionDomaineExclu.setRacineNomRessource("btn");
    bpSuppressionDomaineExclu.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpSuppressionDomaineExcluMousePressed(evt);
      }
    });

    bpEffaceListeDomaineExclu.setText(Trd.getString("EffaceListe"));
    bpEffaceListeDomaineExclu.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpEffaceListeDomaineExclu.setIconTextGap(0);
    bpEffaceListeDomaineExclu.setRacineNomRessource("btn");
    bpEffaceListeDomaineExclu.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpEffaceListeDomaineExcluMousePressed(evt);
      }
    });

    javax.swing.GroupLayout tabDomainesExclusLayout = new javax.swing.GroupLayout(tabDomainesExclus);
    tabDomainesExclus.setLayout(tabDomainesExclusLayout);
    // The four 122 px buttons share a column block on the left. jPanel17 fills the rest of the
    // row, with its own buttons pushed to its right edge.
    tabDomainesExclusLayout.setHorizontalGroup(
      tabDomainesExclusLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, tabDomainesExclusLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(tabDomainesExclusLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(jScrollPaneTableDestinataires4, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 848, Short.MAX_VALUE)
          .addGroup(javax.swing.GroupLayout.Alignment.LEADING, tabDomainesExclusLayout.createSequentialGroup()
            .addGroup(tabDomainesExclusLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
              .addGroup(tabDomainesExclusLayout.createSequentialGroup()
                .addComponent(bpAjoutDomaineExclu, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bpModificationDomaineExclu, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bpSuppressionDomaineExclu, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE))
              .addComponent(bpEffaceListeDomaineExclu, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jPanel17, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        .addContainerGap())
    );
    tabDomainesExclusLayout.setVerticalGroup(
      tabDomainesExclusLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, tabDomainesExclusLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jScrollPaneTableDestinataires4, javax.swing.GroupLayout.DEFAULT_SIZE, 449, Short.MAX_VALUE)
        .addGap(5, 5, 5)
        .addGroup(tabDomainesExclusLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
          .addComponent(jPanel17, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addGroup(tabDomainesExclusLayout.createSequentialGroup()
            .addGroup(tabDomainesExclusLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(bpAjoutDomaineExclu, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpModificationDomaineExclu, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpSuppressionDomaineExclu, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(bpEffaceListeDomaineExclu, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
        .addContainerGap())
    );

    // Shares the iconeListeRouge.png resource with the other red-list tabs.
    tabbedPanedDestinataires.addTab(Trd.getString("DomainesAExclures"), new javax.swing.ImageIcon(getClass().getResource("/Ressources/iconeListeRouge.png")), tabDomainesExclus); // NOI18N

    jScrollPaneTableDestinataires5.setMinimumSize(new java.awt.Dimension(0, 0));
    jScrollPaneTableDestinataires5.setPreferredSize(new java.awt.Dimension(452, 365));

    datagridNPAI.setModel(new javax.swing.table.DefaultTableModel(
      new Object[][]
      {
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null}
      },
      new String[]
      {
        "Title 1", "Title 2", "Title 3", "Title 4"
      }
    ));
    datagridNPAI.setEditable(true);
    datagridNPAI.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(java.awt.event.KeyEvent evt)
      {
        datagridNPAIKeyPressed(evt);
      }
    });
    jScrollPaneTableDestinataires5.setViewportView(datagridNPAI);

    jPanel9.setBorder(javax.swing.BorderFactory.createTitledBorder(Trd.getString("RechercheEmail")));

    edRechercheEmailNPAI.setBorder(javax.swing.BorderFactory.createEtchedBorder());

    javax.swing.GroupLayout jPanel9Layout = new javax.swing.GroupLayout(jPanel9);
    jPanel9.setLayout(jPanel9Layout);
    jPanel9Layout.setHorizontalGroup(
      jPanel9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel9Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(edRechercheEmailNPAI, javax.swing.GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE)
        .addContainerGap())
    );
    jPanel9Layout.setVerticalGroup(
      jPanel9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(edRechercheEmailNPAI, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
    );

    // Same rule as jPanel14: the NPAI button strip stays 56 px high because tabNPAI lays it out at
    // its preferred height.
    jPanel16.setPreferredSize(new java.awt.Dimension(842, 56));

    bpSuppressionNPAI.setText(Trd.getString("Suppression"));
    bpSuppressionNPAI.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpSuppressionNPAI.setIconTextGap(0);
    bpSuppressionNPAI.setRacineNomRessource("btn");
    bpSuppressionNPAI.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpSuppressionNPAIMousePressed(evt);
      }
    });

    bpImportNPAI.setText(Trd.getString("Import"));
    bpImportNPAI.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpImportNPAI.setIconTextGap(0);
    bpImportNPAI.setRacineNomRessource("btn");
    bpImportNPAI.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpImportNPAIMousePressed(evt);
      }
    });

    bpAjoutNPAI.setText(Trd.getString("Ajout"));
    bpAjoutNPAI.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpAjoutNPAI.setIconTextGap(0);
    bpAjoutNPAI.setRacineNomRessource("btn");
    bpAjoutNPAI.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpAjoutNPAIMousePressed(evt);
      }
    });

    bpExportNPAI.setText(Trd.getString("Export"));
    bpExportNPAI.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpExportNPAI.setIconTextGap(0);
    bpExportNPAI.setRacineNomRessource("btn");
    bpExportNPAI.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpExportNPAIMousePressed(evt);
      }
    });

    bpEffaceListeNPAI.setText(Trd.getString("EffaceListe"));
    bpEffaceListeNPAI.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpEffaceListeNPAI.setIconTextGap(0);
    bpEffaceListeNPAI.setRacineNomRessource("btn");
    bpEffaceListeNPAI.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpEffaceListeNPAIMousePressed(evt);
      }
    });

    bpAnnuleImportNPAI.setText(Trd.getString("AnnuleImport"));
    bpAnnuleImportNPAI.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpAnnuleImportNPAI.setIconTextGap(0);
    bpAnnuleImportNPAI.setRacineNomRessource("btn");
    bpAnnuleImportNPAI.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpAnnuleImportNPAIMousePressed(evt);
      }
    });

    bpModificationNPAI.setText(Trd.getString("Modification"));
    bpModificationNPAI.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpModificationNPAI.setIconTextGap(0);
    bpModificationNPAI.setRacineNomRessource("btn");
    bpModificationNPAI.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpModificationNPAIMousePressed(evt);
      }
    });

    javax.swing.GroupLayout jPanel16Layout = new javax.swing.GroupLayout(jPanel16);
    jPanel16.setLayout(jPanel16Layout);
    // Same column scheme as the other list tabs: five 122 px columns, with a stretchable 220 px
    // gap before the import and export block.
    jPanel16Layout.setHorizontalGroup(
      jPanel16Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel16Layout.createSequentialGroup()
        .addGap(0, 0, 0)
        .addComponent(bpAjoutNPAI, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(bpModificationNPAI, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel16Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(bpSuppressionNPAI, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpEffaceListeNPAI, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 220, Short.MAX_VALUE)
        .addGroup(jPanel16Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(bpImportNPAI, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpAnnuleImportNPAI, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(bpExportNPAI, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, 0))
    );
    jPanel16Layout.setVerticalGroup(
      jPanel16Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel16Layout.createSequentialGroup()
        .addGap(0, 0, 0)
        .addGroup(jPanel16Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel16Layout.createSequentialGroup()
            .addGroup(jPanel16Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(bpExportNPAI, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpImportNPAI, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(bpAnnuleImportNPAI, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel16Layout.createSequentialGroup()
            .addGroup(jPanel16Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(bpAjoutNPAI, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpModificationNPAI, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpSuppressionNPAI, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(bpEffaceListeNPAI, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
        .addContainerGap())
    );

    javax.swing.GroupLayout tabNPAILayout = new javax.swing.GroupLayout(tabNPAI);
    tabNPAI.setLayout(tabNPAILayout);
    tabNPAILayout.setHorizontalGroup(
      tabNPAILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, tabNPAILayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(tabNPAILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(jPanel16, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 848, Short.MAX_VALUE)
          .addComponent(jScrollPaneTableDestinataires5, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 848, Short.MAX_VALUE)
          .addComponent(jPanel9, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );
    tabNPAILayout.setVerticalGroup(
      tabNPAILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, tabNPAILayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jScrollPaneTableDestinataires5, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jPanel9, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jPanel16, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    // Also loads iconeListeRouge.png. A missing file would fail here as well, with a
    // NullPointerException from ImageIcon.
    tabbedPanedDestinataires.addTab(Trd.getString("NPAI"), new javax.swing.ImageIcon(getClass().getResource("/Ressources/iconeListeRouge.png")), tabNPAI); // NOI18N

    javax.swing.GroupLayout tabDestinatairesLayout = new javax.swing.GroupLayout(tabDestinataires);
    tabDestinataires.setLayout(tabDestinatairesLayout);
    tabDestinatairesLayout.setHorizontalGroup(
      tabDestinatairesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(tabbedPanedDestinataires, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    tabDestinatairesLayout.setVerticalGroup(
      tabDestinatairesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, tabDestinatairesLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(tabbedPanedDestinataires, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    // tabDestinataires becomes index 1 of tabPaneAppli, matching bpSelectTabDestinataires, the
    // second selector button.
    tabPaneAppli.addTab(".", tabDestinataires);

    jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(Trd.getString("Lancement")));

    bpStartEmailing.setText(Trd.getString("StartEmailing"));
    bpStartEmailing.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpStartEmailing.setIconTextGap(0);
    bpStartEmailing.setRacineNomRessource("btn");
    bpStartEmailing.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpStartEmailingMousePressed(evt);
      }
    });

    bpTestEmailing.setText(Trd.getString("Test"));
    bpTestEmailing.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpTestEmailing.setIconTextGap(0);
    bpTestEmailing.setRacineNomRessource("btn");
    bpTestEmailing.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpTestEmailingMousePressed(evt);
      }
    });

    affCompteEmail.setText("CompteEmail");

    affRepondreA.setText("RepondreA");

    edNomExpediteur.setBorder(javax.swing.BorderFactory.createEtchedBorder());

    lbCompteEmailM4U.setBorder(null);
    // Same two-event rule: lbCompteEmailM4UItemStateChanged receives a DESELECTED and a SELECTED
    // event for each change, including changes made by code.
    lbCompteEmailM4U.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(java.awt.event.ItemEvent evt)
      {
        lbCompteEmailM4UItemStateChanged(evt);
      }
    });

    edAdresseEmailReponse.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    // Runs when focus leaves, including temporary loss. Typing alone does not call
    // edAdresseEmailReponseFocusLost.
    edAdresseEmailReponse.addFocusListener(new java.awt.event.FocusAdapter()
    {
      public void focusLost(java.awt.event.FocusEvent evt)
      {
        edAdresseEmailReponseFocusLost(evt);
      }
    });

    affNomExpediteur.setText("NomExpediteur");

    jLabel1.setText("Taille du message");

    afftailleMsg.setText("jLabel4");

    // With LEADING text position, any text of this box is drawn before the box. The zero margin
    // keeps it within the 29 px the layout gives it.
    cbSendViaASP.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
    cbSendViaASP.setMargin(new java.awt.Insets(0, 0, 0, 0));

    affModeASP.setText("RoutageModeASP");

    jSeparator2.setOrientation(javax.swing.SwingConstants.VERTICAL);

    jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);

    txtCrediterMonCompte.setText("UrlCrediterMonCompte");
    // A JLabel has no keyboard or action path. This mouse click is the only way to reach
    // txtCrediterMonCompteMouseClicked.
    txtCrediterMonCompte.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        txtCrediterMonCompteMouseClicked(evt);
      }
    });

    txtCredits.setText("Crédits");

    affnbCredits.setText("0000");
    // A mouse wheel listener on this label receives wheel events over it. Those events are not
    // passed on to an enclosing component.
    affnbCredits.addMouseWheelListener(new java.awt.event.MouseWheelListener()
    {
      public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt)
      {
        affnbCreditsMouseWheelMoved(evt);
      }
    });

    javax.swing.GroupLayout jPanel18Layout = new javax.swing.GroupLayout(jPanel18);
    jPanel18.setLayout(jPanel18Layout);
    // The sender fields are held at 198 px by the account combo box, with the size readout and the
    // credits block to their right, each behind a vertical separator. The ASP check box sits under
    // the fields, 29 px wide.
    jPanel18Layout.setHorizontalGroup(
      jPanel18Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel18Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel18Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel18Layout.createSequentialGroup()
            .addComponent(affModeASP)
            .addGap(28, 28, 28))
          .addGroup(jPanel18Layout.createSequentialGroup()
            .addGroup(jPanel18Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
              .addComponent(affRepondreA, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(affNomExpediteur, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
              .addComponent(affCompteEmail, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)))
        .addGroup(jPanel18Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(jPanel18Layout.createSequentialGroup()
            .addGroup(jPanel18Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
              .addComponent(edAdresseEmailReponse, javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(edNomExpediteur, javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(lbCompteEmailM4U, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 198, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGap(18, 18, 18)
            .addComponent(jSeparator2, javax.swing.GroupLayout.PREFERRED_SIZE, 8, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jLabel1)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(afftailleMsg, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jPanel18Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addGroup(jPanel18Layout.createSequentialGroup()
                .addComponent(txtCredits)
                .addGap(18, 18, 18)
                .addComponent(affnbCredits, javax.swing.GroupLayout.PREFERRED_SIZE, 69, javax.swing.GroupLayout.PREFERRED_SIZE))
              .addComponent(txtCrediterMonCompte, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
          .addComponent(cbSendViaASP, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );
    // The separator heights follow the block beside them: jSeparator2 is fixed at 39 px, and
    // jSeparator1 spans the credits lines.
    jPanel18Layout.setVerticalGroup(
      jPanel18Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel18Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel18Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(jPanel18Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
            .addComponent(jSeparator1)
            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel18Layout.createSequentialGroup()
              .addGroup(jPanel18Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(txtCredits)
                .addComponent(affnbCredits, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE))
              .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
              .addComponent(txtCrediterMonCompte)))
          .addComponent(jSeparator2, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addGroup(jPanel18Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel1)
            .addComponent(afftailleMsg))
          .addGroup(jPanel18Layout.createSequentialGroup()
            .addGroup(jPanel18Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(affNomExpediteur)
              .addComponent(edNomExpediteur, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGap(6, 6, 6)
            .addGroup(jPanel18Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(affCompteEmail)
              .addComponent(lbCompteEmailM4U, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel18Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(affRepondreA)
              .addComponent(edAdresseEmailReponse, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 6, Short.MAX_VALUE)
            .addGroup(jPanel18Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
              .addComponent(affModeASP)
              .addComponent(cbSendViaASP))))
        .addContainerGap())
    );

    affInfo.setText("infos..");

    javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    // Start and Test are 110 px each, 2 px from the left edge. affInfo follows 28 px after them
    // and the sender block jPanel18 sits above.
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addGap(2, 2, 2)
            .addComponent(bpStartEmailing, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(bpTestEmailing, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGap(28, 28, 28)
            .addComponent(affInfo))
          .addComponent(jPanel18, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addComponent(jPanel18, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(11, 11, 11)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(bpStartEmailing, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpTestEmailing, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(affInfo))
        .addContainerGap())
    );

    // The send-tracking tabs can shrink to 44 px high, enough for the tab headers, while the
    // launch panel above keeps its preferred height.
    tabSuiviEnvoiEnCours.setMinimumSize(new java.awt.Dimension(0, 44));

    scrollPaneCampagnesAEnvoyer.setBorder(javax.swing.BorderFactory.createEtchedBorder());

    dataGridCampagneEnCours.setModel(new javax.swing.table.DefaultTableModel(
      new Object[][]
      {
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null}
      },
      new String[]
      {
        "Title 1", "Title 2", "Title 3", "Title 4"
      }
    ));
    // mouseClicked arrives only when press and release happen without a drag in between.
    // evt.getClickCount() tells a double click apart from a single one.
    dataGridCampagneEnCours.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        dataGridCampagneEnCoursMouseClicked(evt);
      }
    });
    scrollPaneCampagnesAEnvoyer.setViewportView(dataGridCampagneEnCours);

    bpPause.setText(Trd.getString("Pause"));
    bpPause.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpPause.setIconTextGap(0);
    bpPause.setRacineNomRessource("btn");
    bpPause.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpPauseMousePressed(evt);
      }
    });

    bpReprise.setText(Trd.getString("Reprise"));
    bpReprise.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpReprise.setIconTextGap(0);
    bpReprise.setRacineNomRessource("btn");
    bpReprise.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpRepriseMousePressed(evt);
      }
    });

    bpAbandon.setText(Trd.getString("Abandon"));
    bpAbandon.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpAbandon.setIconTextGap(0);
    bpAbandon.setRacineNomRessource("btn");
    bpAbandon.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpAbandonMousePressed(evt);
      }
    });

    javax.swing.GroupLayout tabCampagnesEnCoursLayout = new javax.swing.GroupLayout(tabCampagnesEnCours);
    tabCampagnesEnCours.setLayout(tabCampagnesEnCoursLayout);
    // The three buttons are 110 px each, 10 px and one related gap apart, followed by a gap
    // preferring 502 px. That is 330 + 10 + 502 = 842 px plus the gaps. The grid group next to it
    // spans the full width on its own.
    tabCampagnesEnCoursLayout.setHorizontalGroup(
      tabCampagnesEnCoursLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(tabCampagnesEnCoursLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(bpPause, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(10, 10, 10)
        .addComponent(bpReprise, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(bpAbandon, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap(502, Short.MAX_VALUE))
      .addGroup(tabCampagnesEnCoursLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(tabCampagnesEnCoursLayout.createSequentialGroup()
          .addContainerGap()
          .addComponent(scrollPaneCampagnesAEnvoyer, javax.swing.GroupLayout.DEFAULT_SIZE, 838, Short.MAX_VALUE)
          .addContainerGap()))
    );
    // The grid and the button row are laid out as two independent parallel groups in the same tab.
    // The grid ends 47 px above the bottom edge, and the Pause, Reprise and Abandon row, with its
    // container gap, must fit in that band. Taller buttons would overlap the grid.
    tabCampagnesEnCoursLayout.setVerticalGroup(
      tabCampagnesEnCoursLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, tabCampagnesEnCoursLayout.createSequentialGroup()
        .addContainerGap(294, Short.MAX_VALUE)
        .addGroup(tabCampagnesEnCoursLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(bpPause, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpAbandon, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpReprise, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
      .addGroup(tabCampagnesEnCoursLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(tabCampagnesEnCoursLayout.createSequentialGroup()
          .addContainerGap()
          .addComponent(scrollPaneCampagnesAEnvoyer, javax.swing.GroupLayout.DEFAULT_SIZE, 272, Short.MAX_VALUE)
          .addGap(47, 47, 47)))
    );

    tabSuiviEnvoiEnCours.addTab(Trd.getString("FileAttente"), tabCampagnesEnCours);

    // The list always starts with a DefaultListModel. Code can cast getModel() to DefaultListModel
    // to append or clear lines, as long as no other model is set.
    lbLogErr.setModel(new javax.swing.DefaultListModel<>());
    // Only one journal line can be selected at a time, so getSelectedIndex() is the only index a
    // handler needs.
    lbLogErr.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    jScrollPane3.setViewportView(lbLogErr);

    javax.swing.GroupLayout tabJournalLayout = new javax.swing.GroupLayout(tabJournal);
    tabJournal.setLayout(tabJournalLayout);
    // The journal list takes the full tab width, preferring 838 px between container gaps.
    tabJournalLayout.setHorizontalGroup(
      tabJournalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(tabJournalLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 838, Short.MAX_VALUE)
        .addContainerGap())
    );
    // The journal list stretches from 308 px high with container gaps all around.
    tabJournalLayout.setVerticalGroup(
      tabJournalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(tabJournalLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 308, Short.MAX_VALUE)
        .addContainerGap())
    );

    tabSuiviEnvoiEnCours.addTab(Trd.getString("Journal"), tabJournal);

    javax.swing.GroupLayout tabEnvoiLayout = new javax.swing.GroupLayout(tabEnvoi);
    tabEnvoi.setLayout(tabEnvoiLayout);
    tabEnvoiLayout.setHorizontalGroup(
      tabEnvoiLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, tabEnvoiLayout.createSequentialGroup()
        .addGroup(tabEnvoiLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(tabSuiviEnvoiEnCours, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap())
    );
    // The launch panel jPanel1 keeps its preferred height. The tracking tabs below take all
    // remaining height of the send tab.
    tabEnvoiLayout.setVerticalGroup(
      tabEnvoiLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(tabEnvoiLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(tabSuiviEnvoiEnCours, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
    );

    tabSuiviEnvoiEnCours.getAccessibleContext().setAccessibleName("File d'attente");

    // tabEnvoi becomes index 2, matching bpSelectTabEnvoi at x 271.
    tabPaneAppli.addTab(".", tabEnvoi);

    scrollPaneStatistiques.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    scrollPaneStatistiques.setAutoscrolls(true);

    dataGridStatistiques.setModel(new javax.swing.table.DefaultTableModel(
      new Object[][]
      {
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null}
      },
      new String[]
      {
        "Title 1", "Title 2", "Title 3", "Title 4"
      }
    ));
    dataGridStatistiques.addMouseListener(new java.awt.event.MouseAdapter()
    {
      // Like the campaign grid, this fires only for a press and release without a drag.
      // getClickCount() separates double clicks.
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        dataGridStatistiquesMouseClicked(evt);
      }
    });
    dataGridStatistiques.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(java.awt.event.KeyEvent evt)
      {
        dataGridStatistiquesKeyPressed(evt);
      }
    });
    scrollPaneStatistiques.setViewportView(dataGridStatistiques);

    // The model, with its first entry already selected, is installed before the listener below is
    // attached, so this setup never reaches cbFiltrePosteActionPerformed.
    cbFiltrePoste.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] {"Item 1", "Item 2", "Item 3", "Item 4"}));
    cbFiltrePoste.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    // JComboBox fires actionPerformed when code calls setSelectedItem or setSelectedIndex, not
    // only when the user picks an entry. It fires even when the same item is selected again.
    cbFiltrePoste.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        cbFiltrePosteActionPerformed(evt);
      }
    });

    panelStatCampagne.setBorder(javax.swing.BorderFactory.createTitledBorder(Trd.getString("Statistiques")));

    panelPie.setPreferredSize(new java.awt.Dimension(150, 150));
    // Children added to panelPie are placed left to right along one line. Its preferred 150 x 150
    // size is replaced horizontally by the 827 px the statistics panel layout gives it.
    panelPie.setLayout(new javax.swing.BoxLayout(panelPie, javax.swing.BoxLayout.LINE_AXIS));

    javax.swing.GroupLayout panelStatCampagneLayout = new javax.swing.GroupLayout(panelStatCampagne);
    panelStatCampagne.setLayout(panelStatCampagneLayout);
    panelStatCampagneLayout.setHorizontalGroup(
      panelStatCampagneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(panelStatCampagneLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(panelPie, javax.swing.GroupLayout.DEFAULT_SIZE, 827, Short.MAX_VALUE)
        .addContainerGap())
    );
    // The pie area takes 156 px of height and can grow. The container gap sits below it, with none
    // above.
    panelStatCampagneLayout.setVerticalGroup(
      panelStatCampagneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(panelStatCampagneLayout.createSequentialGroup()
        .addComponent(panelPie, javax.swing.GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE)
        .addContainerGap())
    );

    bpRapport.setText(Trd.getString("Rapport"));
    bpRapport.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpRapport.setIconTextGap(0);
    bpRapport.setRacineNomRessource("btn");
    bpRapport.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpRapportMousePressed(evt);
      }
    });

    bpReemettre.setText("Reemettre");
    bpReemettre.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpReemettre.setIconTextGap(0);
    bpReemettre.setRacineNomRessource("btn");
    bpReemettre.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpReemettreMousePressed(evt);
      }
    });

    bpDetail.setText(Trd.getString("Detail"));
    bpDetail.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpDetail.setIconTextGap(0);
    bpDetail.setRacineNomRessource("btn");
    bpDetail.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpDetailMousePressed(evt);
      }
    });

    bpExport.setText(Trd.getString("Export"));
    bpExport.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpExport.setIconTextGap(0);
    bpExport.setRacineNomRessource("btn");
    bpExport.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpExportMousePressed(evt);
      }
    });

    bpSuppression.setText(Trd.getString("Suppression"));
    bpSuppression.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    bpSuppression.setIconTextGap(0);
    bpSuppression.setRacineNomRessource("btn");
    bpSuppression.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpSuppressionMousePressed(evt);
      }
    });

    javax.swing.GroupLayout tabStatistiquesLayout = new javax.swing.GroupLayout(tabStatistiques);
    tabStatistiques.setLayout(tabStatistiquesLayout);
    // Detail and Suppression sit on the left, and Rapport, Reemettre and Export are pushed right
    // by a stretchable gap, each button 110 px. cbFiltrePoste is 120 px followed by a fixed 645 px
    // gap, giving 765 px for that row.
    tabStatistiquesLayout.setHorizontalGroup(
      tabStatistiquesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(tabStatistiquesLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(tabStatistiquesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(tabStatistiquesLayout.createSequentialGroup()
            .addComponent(bpDetail, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(bpSuppression, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(bpRapport, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(bpReemettre, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(bpExport, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
          .addGroup(tabStatistiquesLayout.createSequentialGroup()
            .addComponent(cbFiltrePoste, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGap(645, 645, 645))))
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, tabStatistiquesLayout.createSequentialGroup()
        .addGroup(tabStatistiquesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(scrollPaneStatistiques, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 863, Short.MAX_VALUE)
          .addComponent(panelStatCampagne, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap())
    );
    // Only the statistics grid stretches vertically, from 282 px. The pie panel, the filter and
    // the button row keep their preferred heights, separated by 18 px gaps.
    tabStatistiquesLayout.setVerticalGroup(
      tabStatistiquesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, tabStatistiquesLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(scrollPaneStatistiques, javax.swing.GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(panelStatCampagne, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(18, 18, 18)
        .addComponent(cbFiltrePoste, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(18, 18, 18)
        .addGroup(tabStatistiquesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(bpDetail, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpSuppression, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpExport, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpReemettre, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpRapport, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
    );

    // tabStatistiques becomes index 3, matching bpSelectTabStatistique, the rightmost selector
    // button at x 351.
    tabPaneAppli.addTab(".", tabStatistiques);

    panelImage4.setNomImage("gauche.png");
    panelImage4.setOpaque(false);
    // The frame layout takes the 18 px width from here. The height instead comes from the frame
    // layout's 612 px value.
    panelImage4.setPreferredSize(new java.awt.Dimension(18, 342));

    javax.swing.GroupLayout panelImage4Layout = new javax.swing.GroupLayout(panelImage4);
    panelImage4.setLayout(panelImage4Layout);
    // This panel contains nothing; its layout is only a stretchable gap. The frame keeps it at its
    // preferred 18 px width and stretches it vertically from 612 px.
    panelImage4Layout.setHorizontalGroup(
      panelImage4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGap(0, 18, Short.MAX_VALUE)
    );
    panelImage4Layout.setVerticalGroup(
      panelImage4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGap(0, 612, Short.MAX_VALUE)
    );

    panelImage5.setNomImage("droit.png");
    panelImage5.setOpaque(false);
    panelImage5.setPreferredSize(new java.awt.Dimension(18, 342));

    javax.swing.GroupLayout panelImage5Layout = new javax.swing.GroupLayout(panelImage5);
    panelImage5.setLayout(panelImage5Layout);
    // The right edge strip mirrors panelImage4: fixed at 18 px wide and stretching from 612 px
    // high.
    panelImage5Layout.setHorizontalGroup(
      panelImage5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGap(0, 18, Short.MAX_VALUE)
    );
    panelImage5Layout.setVerticalGroup(
      panelImage5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGap(0, 612, Short.MAX_VALUE)
    );

    panelImage6.setNomImage("bas.png");
    panelImage6.setOpaque(false);
    // Only the 18 px height of this preferred size is used. The frame layout stretches the width
    // from 878 px.
    panelImage6.setPreferredSize(new java.awt.Dimension(100, 18));

    javax.swing.GroupLayout panelImage6Layout = new javax.swing.GroupLayout(panelImage6);
    panelImage6.setLayout(panelImage6Layout);
    // The bottom strip is 878 px wide to match tabPaneAppli above it, and stays 18 px high.
    panelImage6Layout.setHorizontalGroup(
      panelImage6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGap(0, 878, Short.MAX_VALUE)
    );
    panelImage6Layout.setVerticalGroup(
      panelImage6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGap(0, 18, Short.MAX_VALUE)
    );

    // The alignment values only matter to a parent layout that reads them. The frame's GroupLayout
    // positions this panel by its groups.
    panelImage7.setAlignmentX(1.0F);
    panelImage7.setAlignmentY(1.0F);
    panelImage7.setNomImage("haut-gauche2.png");
    panelImage7.setOpaque(false);
    // The height 83 matches the selector buttons' height and panelImage8's height, keeping the
    // second top row level.
    panelImage7.setPreferredSize(new java.awt.Dimension(193, 83));
    // panelImage7 has no layout manager. Only the setBounds calls below position its four buttons.
    // Their preferred, minimum and maximum sizes are not consulted inside this panel.
    panelImage7.setLayout(null);

    bpSelectTabMessage.setAutoResize(false);
    bpSelectTabMessage.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
    bpSelectTabMessage.setIconTextGap(0);
    bpSelectTabMessage.setMaximumSize(new java.awt.Dimension(140, 83));
    bpSelectTabMessage.setMinimumSize(new java.awt.Dimension(137, 39));
    bpSelectTabMessage.setPreferredSize(new java.awt.Dimension(140, 83));
    bpSelectTabMessage.setRacineNomRessource("btnMessage");
    bpSelectTabMessage.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpSelectTabMessageMousePressed(evt);
      }
    });
    panelImage7.add(bpSelectTabMessage);
    // The four selector buttons abut with no gap: each x equals the previous x plus the previous
    // width. Here that is 0 + 140, then 140 + 131 = 271, then 271 + 80 = 351. The last right edge,
    // 351 + 125 = 476, lies inside the 520 px the frame layout gives panelImage7. All four are 83
    // high, the panel's full height.
    bpSelectTabMessage.setBounds(0, 0, 140, 83);

    bpSelectTabDestinataires.setAutoResize(false);
    bpSelectTabDestinataires.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
    // A null layout ignores this component's min, max and preferred sizes. Only setBounds decides
    // where the button is drawn and how large it is.
    bpSelectTabDestinataires.setIconTextGap(12);
    bpSelectTabDestinataires.setMaximumSize(new java.awt.Dimension(137, 39));
    bpSelectTabDestinataires.setMinimumSize(new java.awt.Dimension(137, 39));
    bpSelectTabDestinataires.setPreferredSize(new java.awt.Dimension(131, 83));
    bpSelectTabDestinataires.setRacineNomRessource("btnDestinataires");
    bpSelectTabDestinataires.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpSelectTabDestinatairesMousePressed(evt);
      }
    });
    panelImage7.add(bpSelectTabDestinataires);
    // x 140 = bpSelectTabMessage's x 0 + width 140. Changing any width here means shifting every
    // button to its right.
    bpSelectTabDestinataires.setBounds(140, 0, 131, 83);

    bpSelectTabEnvoi.setAutoResize(false);
    bpSelectTabEnvoi.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
    bpSelectTabEnvoi.setIconTextGap(12);
    bpSelectTabEnvoi.setMaximumSize(new java.awt.Dimension(137, 39));
    bpSelectTabEnvoi.setMinimumSize(new java.awt.Dimension(137, 39));
    bpSelectTabEnvoi.setPreferredSize(new java.awt.Dimension(80, 83));
    bpSelectTabEnvoi.setRacineNomRessource("btnEnvoi");
    bpSelectTabEnvoi.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpSelectTabEnvoiMousePressed(evt);
      }
    });
    panelImage7.add(bpSelectTabEnvoi);
    // x 271 = 140 + 131, the right edge of bpSelectTabDestinataires.
    bpSelectTabEnvoi.setBounds(271, 0, 80, 83);

    bpSelectTabStatistique.setAutoResize(false);
    bpSelectTabStatistique.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
    bpSelectTabStatistique.setIconTextGap(12);
    bpSelectTabStatistique.setMaximumSize(new java.awt.Dimension(137, 39));
    bpSelectTabStatistique.setMinimumSize(new java.awt.Dimension(137, 39));
    bpSelectTabStatistique.setPreferredSize(new java.awt.Dimension(125, 83));
    bpSelectTabStatistique.setRacineNomRessource("btnStatistiques");
    bpSelectTabStatistique.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(java.awt.event.MouseEvent evt)
      {
        bpSelectTabStatistiqueMousePressed(evt);
      }
    });
    panelImage7.add(bpSelectTabStatistique);
    // x 351 = 271 + 80, the right edge of bpSelectTabEnvoi. The right edge 476 must stay within
    // panelImage7's 520 px, or the button is clipped.
    bpSelectTabStatistique.setBounds(351, 0, 125, 83);

    panelImage8.setEnabled(false);
    panelImage8.setNomImage("haut-centre2.png");
    panelImage8.setOpaque(false);
    // The frame layout uses only the 83 px height and a 24 px width from this panel. The 193 px
    // preferred width is replaced there.
    panelImage8.setPreferredSize(new java.awt.Dimension(193, 83));

    javax.swing.GroupLayout panelImage8Layout = new javax.swing.GroupLayout(panelImage8);
    panelImage8.setLayout(panelImage8Layout);
    // panelImage8's preferred width of 24 is what the frame layout uses. It closes the top row
    // after panelImage7's 520 px and takes all the extra width when the frame grows.
    panelImage8Layout.setHorizontalGroup(
      panelImage8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGap(0, 24, Short.MAX_VALUE)
    );
    panelImage8Layout.setVerticalGroup(
      panelImage8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGap(0, 83, Short.MAX_VALUE)
    );

    panelImage10.setNomImage("arBas-d.png");
    panelImage10.setOpaque(false);
    // Bottom-right corner, 18 x 18, under panelImage5. It has no layout and no children.
    panelImage10.setPreferredSize(new java.awt.Dimension(18, 18));
    panelImage10.setLayout(null);

    panelImage9.setNomImage("arBas-g.png");
    panelImage9.setOpaque(false);
    panelImage9.setPreferredSize(new java.awt.Dimension(18, 18));

    javax.swing.GroupLayout panelImage9Layout = new javax.swing.GroupLayout(panelImage9);
    panelImage9.setLayout(panelImage9Layout);
    // Bottom-left corner piece, 18 x 18, under panelImage4 to match the 18 px bottom strip.
    panelImage9Layout.setHorizontalGroup(
      panelImage9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGap(0, 18, Short.MAX_VALUE)
    );
    panelImage9Layout.setVerticalGroup(
      panelImage9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGap(0, 18, Short.MAX_VALUE)
    );

    // The subject label is bold 11, 19 px high in the frame layout. Its height is part of the 2 +
    // 19 + 591 = 612 px column that matches the side strips.
    txtSujet.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    txtSujet.setText(Trd.getString("Sujet"));

    edSujet.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    // mouseClicked is delivered only when the press and release happen without a drag in between.
    edSujet.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        edSujetMouseClicked(evt);
      }
    });
    // Like the other focus handlers, edSujetFocusLost runs on temporary focus loss as well, for
    // example when another window is activated. Text typed in the field is not seen by this
    // handler until focus actually moves away.
    edSujet.addFocusListener(new java.awt.event.FocusAdapter()
    {
      public void focusLost(java.awt.event.FocusEvent evt)
      {
        edSujetFocusLost(evt);
      }
    });

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    // The two top rows must have equal width, because panelImage3 follows both. One row is the 193
    // px gap plus panelImage2, the other is panelImage7 at a fixed 520 plus panelImage8. At
    // preferred size these are 193 + 351 and 520 + 24, both 544. When the frame widens,
    // panelImage2 and panelImage8 take the extra width. panelImage1, panelImage7 and panelImage3
    // keep fixed widths.
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(panelImage1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
              .addGap(193, 193, 193)
              .addComponent(panelImage2, javax.swing.GroupLayout.DEFAULT_SIZE, 351, Short.MAX_VALUE))
            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
              .addComponent(panelImage7, javax.swing.GroupLayout.PREFERRED_SIZE, 520, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addGap(0, 0, 0)
              .addComponent(panelImage8, javax.swing.GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE))))
        .addComponent(panelImage3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
      .addGroup(layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(panelImage9, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(panelImage4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(0, 0, 0)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
            .addGap(6, 6, 6)
            .addComponent(txtSujet)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(edSujet)
            .addGap(4, 4, 4))
          .addComponent(panelImage6, javax.swing.GroupLayout.DEFAULT_SIZE, 878, Short.MAX_VALUE)
          .addComponent(tabPaneAppli, javax.swing.GroupLayout.DEFAULT_SIZE, 878, Short.MAX_VALUE))
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(panelImage5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(panelImage10, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
    );
    // The top band is the taller of panelImage3 (135) and panelImage1/2 (52) stacked on
    // panelImage7/8 (83). Since 52 + 83 = 135, both sides end on the same line. Changing any of
    // these heights without the others leaves a step under the band.
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(panelImage3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(panelImage1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(panelImage2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGap(0, 0, 0)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(panelImage7, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(panelImage8, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
        .addGap(0, 0, 0)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
            .addComponent(panelImage4, javax.swing.GroupLayout.DEFAULT_SIZE, 612, Short.MAX_VALUE)
            .addGap(0, 0, 0)
            .addComponent(panelImage9, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
              .addComponent(panelImage5, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 612, Short.MAX_VALUE)
              .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                  .addComponent(edSujet, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                  .addComponent(txtSujet, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0)
                .addComponent(tabPaneAppli, javax.swing.GroupLayout.DEFAULT_SIZE, 591, Short.MAX_VALUE)))
            .addGap(0, 0, 0)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(panelImage10, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(panelImage6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))))
    );

    // pack() sizes the frame from the content pane's preferred size. Horizontally both rows come
    // to 914. The top row is 193 + 351 + 370, where 520 + 24 equals 193 + 351. The lower row is 18
    // + 878 + 18. Vertically the top band is 135 and the body is 612 + 18, giving 765 when the
    // subject row is 19 px high. Both values stay above the 890 x 550 minimum set earlier.
    pack();
  }
///////////////////////////////////////////////////////////////////////////////
//
// Méthodes
//
///////////////////////////////////////////////////////////////////////////////
    private void affnbCreditsMouseWheelMoved(MouseWheelEvent evt) {//GEN-FIRST:event_affnbCreditsMouseWheelMoved
        
    }//GEN-LAST:event_affnbCreditsMouseWheelMoved

    private void txtCrediterMonCompteMouseClicked(MouseEvent evt) {//GEN-FIRST:event_txtCrediterMonCompteMouseClicked
        OS.ouvrirBrowserOuClientMailDesktop("http://www.shop.example"); 
    }//GEN-LAST:event_txtCrediterMonCompteMouseClicked

    // *************************************************************************
    //
    // Boutons : Onglet après démarrage: Message
    //
    // *************************************************************************
    public void selectDossierMessage() {
        DlgSelectDossierCampagne dlgSelectDossierMessage=new DlgSelectDossierCampagne(this,stockage);
        if (dlgSelectDossierMessage.execute()) {
            chargeNouveauMessage(dlgSelectDossierMessage.getMessageM4USelectionne().getIdMessage(),true);
        }
        // Whether the dialog was cancelled or the load failed, the statistics tab is shown when no
        // message is current.
        if (ParamsAppli.messageEnCours == null) {
            bpSelectTabStatistiqueMousePressed(null);
        }
    }
    private void bpOuvrirEditeurHtmlMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpOuvrirEditeurHtmlMousePressed
        // Pending HTML changes are saved first, so the external editor opens the file as it stands
        // in the window.
        sauveModifMessageHtml();
        String cheminEditeurHtml=paramsAppli.getCheminEditeurHtml();
        if (!StringFct.isNullOrEmpty(cheminEditeurHtml)) {
            String applicationName="\""+cheminEditeurHtml+"\"";
            String cmdLine=applicationName;
            // Editors matched by name, ignoring case, get "-edit" so they open the file for
            // editing. Example: a configured path ending in "nvu.exe" yields the quoted path
            // followed by " -edit ".
            if (applicationName.toUpperCase().contains("NETSCAPE") || applicationName.toUpperCase().contains("NETSCP6")||applicationName.toUpperCase().contains("NVU"))
                cmdLine+=" -edit ";
            // Without a current message no command is run at all, even when an editor is
            // configured.
            if (paramsAppli.getMessageEnCours()!=null) {
                String cheminFichierHtml=paramsAppli.getMessageEnCours().getCheminMsgHtml();
                cheminFichierHtml=FileFct.getCheminAbsolu(cheminFichierHtml);
                cmdLine+=" \"";
                cmdLine+=cheminFichierHtml+"\"";
                try {
                    Runtime.getRuntime().exec(cmdLine);
                } catch (IOException ex) {
                    LoggerAppli.log(ex);
                }
            }
        }
    }//GEN-LAST:event_bpOuvrirEditeurHtmlMousePressed

    private void bpSelectSourceHtmlMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpSelectSourceHtmlMousePressed
        sauveModifMessageHtml();
        if (getMessageEnCours() != null) {
            String newChemin=IhmFct.selectCheminFichierDialog(this, JFileChooser.OPEN_DIALOG, getMessageEnCours().getCheminMsgHtml(), "HTML", new String[]{"html", "htm"});
            if (StringFct.isNotNullOrEmpty(newChemin)) {
                // A chosen path that does not exist is ignored, leaving the stored path unchanged.
                if (FileFct.fileExist(newChemin)) {
                    getMessageEnCours().cheminMsgHtml.set(newChemin);
                    try {
                        // A database failure is only logged; the in-memory path is already changed
                        // and the HTML is reloaded from it anyway.
                        stockage.updateDatas(getMessageEnCours());
                    } catch (SQLException ex) {
                        Logger.getLogger(FPrincipale.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    chargeMessageHtml();
                }
            }
        }
    }//GEN-LAST:event_bpSelectSourceHtmlMousePressed

    // *************************************************************************
    //
    // Boutons : Envoi
    //
    // *************************************************************************
    private void bpRapportMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpRapportMousePressed
        int  row =dataGridStatistiques.getSelectedRow();
        if (row != -1) {
            // The campaign id is read from the "Indice Suivi" column of the selected row.
            int idCampagne = dataGridStatistiques.getSelectedData("Indice Suivi").getInteger();
            try {
                // Any failure while loading the campaign or showing the report is logged and the
                // dialog is not shown.
                Routage campagne = stockage.Routage(idCampagne);
                new DlgRapport(this,stockage).execute(campagne);
            } catch (Exception ex) {
                LoggerAppli.log(ex);
            }
        }
    }//GEN-LAST:event_bpRapportMousePressed

    private void bpImportDestinatairesMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpImportDestinatairesMousePressed
        if (paramsAppli.getMessageEnCours()!=null) {
            // The grid is disabled and the table closed before the import dialog works on the same
            // table.
            datagridDestinataires.setEnabled(false);
            tableDestinataires.close();
            DlgImport.importTable(this, stockage, paramsAppli.getMessageEnCours(),tableDestinataires.getStructure(), EnumTypeImport.ImportDestinataires);
            // The structure is re-read after the import, since the import dialog receives it and
            // can change the columns shown.
            majStructEtAffTDestinataires();
            majAffTabDestinatairesCaption();
            datagridStructure.refresh();
        }
    }//GEN-LAST:event_bpImportDestinatairesMousePressed

    // *************************************************************************
    //
    // Boutons : Statistiques
    //
    // *************************************************************************
    private void bpDetailMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpDetailMousePressed
        int row =dataGridStatistiques.getSelectedRow();
        if (row != -1) {
            try {
                int idCampagne = dataGridStatistiques.getSelectedData("Indice Suivi").getInteger();
                Routage campagne = stockage.Routage(idCampagne);
                new DlgDetailStatCampagne(this,stockage,campagne).execute();
            } catch (SQLException ex) {
                LoggerAppli.log(ex);
            }
        }
    }//GEN-LAST:event_bpDetailMousePressed

    private void bpSuppressionMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpSuppressionMousePressed
        List<Datas_2> listeDatas = dataGridStatistiques.getListSelectedDatas();
        // Runs on the selection before the confirmation dialog, so it runs whether or not the user
        // goes on to confirm the deletion.
        supprimeCampagnesNonTerminees(listeDatas);
        if (listeDatas != null && listeDatas.size() > 0) {
            String msg;
            if (listeDatas.size() != 1) {
                msg = String.format("<html><p>%s:<p><p>",
                        Trd.getString("ConfirmezVousLaSuppressionDesStatistiques"));
                int i = 0;
                String date;
                for (Datas_2 datas : listeDatas) {
                    date = DateFct.formateDateTimeShortPourAffichage(datas.getData("Date Heure").getDate());
                    // Message text is cut to 128 characters to keep the confirmation dialog
                    // readable.
                    msg += date + " - " + StringFct.left(datas.getData("Message").getTxt(), 128) + "<p>";
                    // i is 18 only on the 19th entry, so at most 19 campaigns are listed before
                    // the ellipsis and the last selected one. Example: with 30 selected, entries 1
                    // to 19 are shown, then ".........", then entry 30.
                    if (i++ == 18) {
                        msg += ".........<p>";
                        datas = listeDatas.get(listeDatas.size() - 1);
                        date = DateFct.formateDateTimeShortPourAffichage(datas.getData("Date Heure").getDate());
                        msg += date + " - " + datas.getData("Message").get() + "<p>";
                        break;
                    }
                }
                msg += "</html>";
            } else {
                Datas_2 datas = listeDatas.get(0);
                String date = DateFct.formateDateTimeShortPourAffichage(datas.getData("Date Heure").getDate());
                msg = String.format("%s: %s", Trd.getString("ConfirmezVousLaSuppressionDesStatistiques"),
                        date + "-" + datas.getData("Message").get());
            }
            if (IhmFct.confirmationDlg(this, msg)) {
                // Each campaign is deleted on its own; a database failure on one is logged and the
                // loop goes on with the rest. The grid is refreshed once at the end.
                for (Datas_2 datas1 : listeDatas) {
                    try {
                        Routage campagne = stockage.Routage(datas1.getData("Indice Suivi").getInteger());
                        stockage.supprimeCampagne(campagne);
                        
                    } catch (SQLException ex) {
                        LoggerAppli.log(ex);
                    }
                }
                dataGridStatistiques.refresh();
            }
        }
    }//GEN-LAST:event_bpSuppressionMousePressed

    private void bpExportMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpExportMousePressed
        Datas_2 datas=dataGridStatistiques.getSelectedDatas();
        if (datas!=null) {
            // Only the single selected row is exported, even when several are selected.
            DlgExport.exportStatistiques(this, stockage, datas.getData("Indice Suivi").getInteger());
        }
    }//GEN-LAST:event_bpExportMousePressed

    // *************************************************************************
    //
    // Envoi : Réémission
    //
    // *************************************************************************
    private void bpReemettreMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpReemettreMousePressed
        int  row =dataGridStatistiques.getSelectedRow();
        if (row!=-1) {
            try {
                int idCampagne=dataGridStatistiques.getSelectedData("Indice Suivi").getInteger();
                Routage campagne = stockage.Routage(idCampagne);
                // A campaign whose message no longer exists cannot be re-sent, so the user is told
                // and nothing is copied.
                if (campagne.getMessage()==null) {
                    MessageBox.showMessage(this,Trd.getString("MessageOrigineExistePlusReemissionImpssible"));
                } else {
                    DlgCopierCampagne dlgCopierMessage = new DlgCopierCampagne( this,  stockage,  campagne.getMessage(), true, campagne);
                    if (dlgCopierMessage.execute()) {
                        int newIdMessage = dlgCopierMessage.getNewIdMessage();
                        // -1 means no new message was created by the copy dialog.
                        if (newIdMessage!=-1) {
                            // The send tab is shown only when the copied message loaded.
                            if (chargeNouveauMessage(newIdMessage,false)) {
                                bpSelectTabEnvoiMousePressed(null);
                            }
                        }
                    }
                }
            } catch (SQLException ex) {
                LoggerAppli.log(ex);
            }
        }
    }//GEN-LAST:event_bpReemettreMousePressed

    // *************************************************************************
    //
    // Boutons : état des courriers en cours
    //
    // *************************************************************************
    private void bpRepriseMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpRepriseMousePressed
        changeStatusCampagneSelectionne(2);
    }//GEN-LAST:event_bpRepriseMousePressed

    private void bpPauseMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpPauseMousePressed
        changeStatusCampagneSelectionne(9);
    }//GEN-LAST:event_bpPauseMousePressed

    private void bpAbandonMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpAbandonMousePressed
        int  row =dataGridCampagneEnCours.getSelectedRow();
        // une seule campagne en cours : elle est prise par défaut
        if (row==-1 && dataGridCampagneEnCours.getRowCount()==1) {
            row=0;
            dataGridCampagneEnCours.setRowSelectionInterval(row, row);
        }
        if (row!=-1) {
            // The campaign name is shown in the confirmation so the user sees which campaign will
            // be abandoned.
            String nomCampagne=(String )dataGridCampagneEnCours.getSelectedData("Message").get();
            if (IhmFct.confirmationDlg(this,Trd.getString("ConfirmezVousAnnulationCampagne",new Object[]{nomCampagne}))) {
                changeStatusCampagneSelectionne(8);
            }
        }
    }//GEN-LAST:event_bpAbandonMousePressed

    private void bpStartEmailingMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpStartEmailingMousePressed
        startEmailing(false);
    }//GEN-LAST:event_bpStartEmailingMousePressed

    private void bpTestEmailingMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpTestEmailingMousePressed
        startEmailing(true);
    }//GEN-LAST:event_bpTestEmailingMousePressed

    private void dataGridStatistiquesMouseClicked(MouseEvent evt) {//GEN-FIRST:event_dataGridStatistiquesMouseClicked
        // A double click on a statistics row opens the same detail dialog as the detail button.
        if (evt.getClickCount()==2) {
            bpDetailMousePressed(evt);
        }
    }//GEN-LAST:event_dataGridStatistiquesMouseClicked

    private void tabbedPaneMessageStateChanged(ChangeEvent evt) {//GEN-FIRST:event_tabbedPaneMessageStateChanged
        // Pending HTML edits are saved on every tab change, before the preview is refreshed.
        sauveModifMessageHtml();
        majPrevisuIfSelected();
    }//GEN-LAST:event_tabbedPaneMessageStateChanged

    private void bpSelectFichierTexteMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpSelectFichierTexteMousePressed
        javax.swing.JFileChooser fileChooser = new javax.swing.JFileChooser();
        fileChooser.setFileFilter(new FileNameExtensionFilter(Trd.getString("FichierTexte"), "txt", "asc"));
        String cheminMsgTxt=getMessageEnCours().getCheminMsgTxt();
            // The chooser preselects the current text file only when that file exists.
            if (FileFct.fileExist(cheminMsgTxt)) {
                fileChooser.setSelectedFile(new File(cheminMsgTxt));
            }
        int retVal = fileChooser.showOpenDialog(this);
        if (retVal == JFileChooser.APPROVE_OPTION) {
            cheminMsgTxt = fileChooser.getSelectedFile().getAbsolutePath();
            
            if ( !StringFct.isNullOrEmpty(cheminMsgTxt)) {
                getMessageEnCours().cheminMsgTxt.set(fileChooser.getSelectedFile().getAbsolutePath());
                try {
                    stockage.updateDatas(getMessageEnCours());
                } catch (SQLException ex) {
                    Logger.getLogger(FPrincipale.class.getName()).log(Level.SEVERE, null, ex);
                }
                chargeMessageTexte();
            }
        }
    }//GEN-LAST:event_bpSelectFichierTexteMousePressed

    private void bpAjoutPieceJointeMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpAjoutPieceJointeMousePressed
        if (ParamsAppli.messageEnCours != null) {
            // Attachments can be added, edited or deleted only while the current message's
            // campaign is neither sending nor suspended.
            if (!verrousAppli.isCampagneMessageEncoursEnCoursDEnvoiOuSuspendu(this)) {
                new DlgEditPieceJointe(this).editNewDatas(dataGridPiecesJointes,new PieceJointe(ParamsAppli.messageEnCours.getIdMessage()));
            }
        }
    }//GEN-LAST:event_bpAjoutPieceJointeMousePressed

    private void bpModificationPieceJointeMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpModificationPieceJointeMousePressed
        if (ParamsAppli.messageEnCours != null) {
            if (!verrousAppli.isCampagneMessageEncoursEnCoursDEnvoiOuSuspendu(this)) {
                new DlgEditPieceJointe(this).editDatas(dataGridPiecesJointes,new PieceJointe());
            }
        }
    }//GEN-LAST:event_bpModificationPieceJointeMousePressed

    private void bpSuppressionPieceJointeMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpSuppressionPieceJointeMousePressed
        if (ParamsAppli.messageEnCours != null) {
            if (!verrousAppli.isCampagneMessageEncoursEnCoursDEnvoiOuSuspendu(this)) {
                dataGridPiecesJointes.deleteSelectedDatas();
            }
        }
    }//GEN-LAST:event_bpSuppressionPieceJointeMousePressed

    private void edPageWebDesaboFocusLost(FocusEvent evt) {//GEN-FIRST:event_edPageWebDesaboFocusLost
        if (ParamsAppli.messageEnCours != null) {
            // The URL is reformatted on focus loss, before saving, so the stored value is always
            // the formatted form.
            ParamsAppli.messageEnCours.urlWebRemove.set(InternetFct.miseEnFormeURLHttp(ParamsAppli.messageEnCours.urlWebRemove.get()));
        }
        sauveParamMessageEnCours();
    }//GEN-LAST:event_edPageWebDesaboFocusLost

    private void cbMsgTexteStateChanged(ChangeEvent evt) {//GEN-FIRST:event_cbMsgTexteStateChanged
        sauveParamMessageEnCours();
        chargeMessageTexte();
    }//GEN-LAST:event_cbMsgTexteStateChanged

    private void cbTrackingLienActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbTrackingLienActionPerformed
        sauveParamMessageEnCours();
        // Changing link tracking asks for a new FTP sync.
        resyncFTPDemandee=true;
        
    }//GEN-LAST:event_cbTrackingLienActionPerformed

    private void edAdresseServeurFTPEtDossierFocusLost(FocusEvent evt) {//GEN-FIRST:event_edAdresseServeurFTPEtDossierFocusLost
        if (ParamsAppli.messageEnCours != null) {
            ParamsAppli.messageEnCours.urlFTP.set(InternetFct.miseEnFormeURLFtp(ParamsAppli.messageEnCours.urlFTP.get()));
        }
        sauveParamMessageEnCours();
    }//GEN-LAST:event_edAdresseServeurFTPEtDossierFocusLost

    private void edUtilisateurFTPFocusLost(FocusEvent evt) {//GEN-FIRST:event_edUtilisateurFTPFocusLost
        sauveParamMessageEnCours();
    }//GEN-LAST:event_edUtilisateurFTPFocusLost

    private void cbTrackingLectureActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbTrackingLectureActionPerformed
        sauveParamMessageEnCours();
        resyncFTPDemandee=true;
    }//GEN-LAST:event_cbTrackingLectureActionPerformed

    private void cbImagesEnLigneActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbImagesEnLigneActionPerformed
        sauveParamMessageEnCours();
        resyncFTPDemandee=true;
    }//GEN-LAST:event_cbImagesEnLigneActionPerformed

    private void cbMsgHtmlStateChanged(ChangeEvent evt) {//GEN-FIRST:event_cbMsgHtmlStateChanged
        sauveParamMessageEnCours();
        // Skipped while chargeMessageEnCours is set, so state changes made while a message is
        // being loaded do not reload the HTML part during that load.
        if (!chargeMessageEnCours) {
            chargeMessageHtml();
        }
    }//GEN-LAST:event_cbMsgHtmlStateChanged

    private void edAdresseMessageEnLigneURLFocusLost(FocusEvent evt) {//GEN-FIRST:event_edAdresseMessageEnLigneURLFocusLost
        if (ParamsAppli.messageEnCours != null) {
            ParamsAppli.messageEnCours.urlWeb.set(InternetFct.miseEnFormeURLRepertoireHttp(ParamsAppli.messageEnCours.urlWeb.get()));
        }
        sauveParamMessageEnCours();
    }//GEN-LAST:event_edAdresseMessageEnLigneURLFocusLost

    private void bpApercuPieceJointeMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpApercuPieceJointeMousePressed
        PieceJointe pcsJointe=(PieceJointe) dataGridPiecesJointes.getSelectedDatas();
        if (pcsJointe!=null) {
            OS.ouvrirApplicationAssociee(pcsJointe.attachement.get());
        }
    }//GEN-LAST:event_bpApercuPieceJointeMousePressed

    private void bpTestFTPMessageEnLigneMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpTestFTPMessageEnLigneMousePressed
        // Settings are saved first, so the FTP test uses the values just typed as they are stored
        // on the message.
        sauveParamMessageEnCours();
        Campagne messageM4U=paramsAppli.getMessageEnCours();
        TacheSynchroFTP.testFTPMessageEnLigne(paramsAppli,messageM4U.urlFTP.get(),messageM4U.portFTP.get(),TypeSecuriteFTP.valueOf(messageM4U.typeSecuriteFtp.get()),messageM4U.userFTP.get(),messageM4U.passwordFtp.get(),messageM4U.urlWeb.get());
    }//GEN-LAST:event_bpTestFTPMessageEnLigneMousePressed

    private void bpAnnuleImportDestinatairesMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpAnnuleImportDestinatairesMousePressed
        if (ParamsAppli.messageEnCours != null) {
            try {
                String nomTableDestinataire=ParamsAppli.messageEnCours.getNomTableDestinataires(false);
                // Only rows with a positive import index count as imported; when there are none,
                // there is nothing to cancel and the user is told so.
                if (stockage.getSGBD().countSQLFiltre(nomTableDestinataire, "[Indice Import] > 0")>0) {
                    // Checks run in this order: imports exist, the campaign is neither sending nor
                    // suspended, the recipients lock is obtained, then the user confirms.
                    if (!stockage.isCampagneEnCoursDEnvoiOuSuspendu(ParamsAppli.messageEnCours.getIdMessage())) {
                        if (verrousAppli.verrouilleDestinatairesMessage()) {
                            try {
                                if (IhmFct.confirmationDlg(this,Trd.getString("ConfirmezVousLaSuppressionDuDernierImportDeDestinataire"))) {
                                    // Only the most recent import is removed; earlier imports stay
                                    // in the table.
                                    stockage.supprimeImport(tableDestinataires,stockage.getIndiceDernierImport(nomTableDestinataire, null),true, this);
                                }
                            } finally {
                                // The lock is released whether the user confirmed or declined, or
                                // the removal failed.
                                verrousAppli.deverrouilleDestinatairesMessage();
                            }
                        }
                    } else {
                        MessageBox.showMessage(this, Trd.getString("OperationInterditeCampagnePresenteDansLaListeDesEnvois"));
                    }
                } else {
                    MessageBox.showMessage(this,Trd.getString("IlNYAAucunImportAAnnuler"));
                }
                // Reached in every branch, including after the information messages, so the
                // recipient view is always refreshed.
                refreshDestinataires();
            } catch (SQLException ex) {
                LoggerAppli.log(ex);
            }
        }
    }//GEN-LAST:event_bpAnnuleImportDestinatairesMousePressed

    private void bpExportDestinatairesMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpExportDestinatairesMousePressed
        if (ParamsAppli.messageEnCours != null) {
            DlgExport.exportDestinataires(this, stockage,ParamsAppli.messageEnCours.getNomTableDestinataires(false));
            
        }
    }//GEN-LAST:event_bpExportDestinatairesMousePressed

    private void bpVerificationDestinatairesMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpVerificationDestinatairesMousePressed
        if (ParamsAppli.messageEnCours != null) {
            // The verification dialog opens only when the check returns a positive count.
            if (TacheVerificationDestinataires.verificationDestinataires(this, tableDestinataires.getStructure(), ParamsAppli.messageEnCours, stockage, true, null,null) > 0) {
                new DlgVerificationEmails(this,tableDestinataires.getStructure(), stockage, ParamsAppli.messageEnCours,true).execute();
                refreshDestinataires();
            }
        }
    }//GEN-LAST:event_bpVerificationDestinatairesMousePressed

    private void bpEffaceListeDestinatairesMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpEffaceListeDestinatairesMousePressed
        if (tableDestinataires.getRecordCount()>0) {
            // Clearing is refused while the campaign of the current message is sending or
            // suspended.
            if (!stockage.isCampagneEnCoursDEnvoiOuSuspendu(ParamsAppli.messageEnCours.getIdMessage())) {
                if (verrousAppli.verrouilleDestinatairesMessage()) {
                    if (IhmFct.confirmationDlg(this,Trd.getString("ConfirmezVousLaSuppressionDeTousLesDestinataires"))) {
                        // The wait cursor covers only the deletion, started after the user
                        // confirms.
                        IhmFct.startWaitCursor(rootPane);
                        String filtre="";
                        try {
                            filtre=stockage.getFiltreDestinataire(tableDestinataires.getStructure(), ParamsAppli.messageEnCours);
                            // The filter limits the deletion to the recipients that belong to the
                            // current message; without it nothing is deleted.
                            tableDestinataires.deleteAll(filtre);
                        } catch (SQLException ex) {
                            LoggerAppli.log(ex);
                        }
                        IhmFct.stopWaitCursor(rootPane);
                        refreshDestinataires();
                    }
                    // The recipients lock is released whether the user confirmed or declined.
                    verrousAppli.deverrouilleDestinatairesMessage();
                }
            } else {
                MessageBox.showMessage(this, Trd.getString("OperationInterditeCampagnePresenteDansLaListeDesEnvois"));
            }
        } else {
            MessageBox.showMessage(this, Trd.getString("LaListeEstVide"));
        }
    }//GEN-LAST:event_bpEffaceListeDestinatairesMousePressed

    private void bpModificationDestinataireMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpModificationDestinataireMousePressed
        IhmAppli.getDlgEditDestinataire(this,tableDestinataires).editDatas(datagridDestinataires,new Destinataire(tableDestinataires.getStructure()));
    }//GEN-LAST:event_bpModificationDestinataireMousePressed

    private void bpAjoutDestinataireMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpAjoutDestinataireMousePressed
        Destinataire destinataire=Destinataire.getNew(tableDestinataires);
        IhmAppli.getDlgEditDestinataire(this,tableDestinataires.getStructure()).editNewDatas(datagridDestinataires, destinataire);
    }//GEN-LAST:event_bpAjoutDestinataireMousePressed

    private void bpSuppressionDestinataireMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpSuppressionDestinataireMousePressed
        List<Destinataire> listeDatas=datagridDestinataires.getListSelectedDatas() ;
        // Entries in the confirmation are identified by their "Email" column.
        datagridDestinataires.deleteListeDatasAvecConfirmation(this, listeDatas, Trd.getString("Supprimer"),"Email");
    }//GEN-LAST:event_bpSuppressionDestinataireMousePressed

	/* ******************************************************************************************************* *
	 * Structure Destinataires
	 * ******************************************************************************************************* */
	
	private void bpAjoutStructureDestinataireMousePressed(MouseEvent evt) 
	{
		if(!verrousAppli.isCampagneMessageEncoursEnCoursDEnvoiOuSuspendu(this))
		{
			// No structure table for the current message means nothing is added.
			Integer idStructureTable=stockage.getIdStructureTable(ParamsAppli.messageEnCours.getNomTableDestinataires(false));
			if(idStructureTable!=null)
			{
				// The display is updated only when the dialog reports a saved record.
				if(ihmAppli.getDlgEditStructureDestinataire().editNewDatas(datagridStructure, new DetailStructureTable(idStructureTable)))
					majStructEtAffTDestinataires();
			}
		}
	}
	
	private void bpModificationStructureDestinataireMousePressed(MouseEvent evt) 
	{
		Datas_2 data=datagridStructure.getSelectedDatas();
		if(data!=null)
		{
			// The name is read before the dialog opens because the dialog may change it. The
			// comparison after the edit decides between a rename and a plain update.
			String nomChampBeforeEdit=data.getData("Nom Champ").getTxt();
			// The Email field can be neither renamed nor edited, and this check runs before the
			// send lock is tested.
			if(nomChampBeforeEdit.equals("Email"))
				MessageBox.showMessage(this, Trd.getString("ImpossibleDeModifierChampEmail"));
			else if(!verrousAppli.isCampagneMessageEncoursEnCoursDEnvoiOuSuspendu(this))
			{
				if(ihmAppli.getDlgEditStructureDestinataire().editDatas(datagridStructure, new DetailStructureTable()))
				{
					String nouveauNomChamp = ihmAppli.getDlgEditStructureDestinataire().getDatas().getData("Nom Champ").getTxt();
					if(!nouveauNomChamp.equals(nomChampBeforeEdit))
					{
						// On a rename, filters that name the old field are removed before the
						// structure is updated. The update also gets the old and new names so the
						// recipients table can carry the change over.
						deleteChampDansFiltresDestinataires(nomChampBeforeEdit);
						majStructEtAffTDestinataires(nomChampBeforeEdit, nouveauNomChamp);
					}
					else
						majStructEtAffTDestinataires();
				}
			}
		}
	}

	private void bpSuppressionStructureDestinataireMousePressed(MouseEvent evt) 
	{
		if(!verrousAppli.isCampagneMessageEncoursEnCoursDEnvoiOuSuspendu(this))
		{
			Datas_2 data=datagridStructure.getSelectedDatas();
			if(data!=null)
			{
				String nomChampBeforeEdit=data.getData("Nom Champ").getTxt();
				// The Email field cannot be deleted.
				if(nomChampBeforeEdit.equals("Email"))
					MessageBox.showMessage(this, Trd.getString("ImpossibleDeSupprimerChampEmail"));
				else
				{
					if(datagridStructure.deleteDatas(data,String.format("%s %s ?",Trd.getString("Supprimer"),data.getData("Nom Champ").get())))
					{
						// Filters that use the removed field are deleted before the structure is
						// refreshed.
						deleteChampDansFiltresDestinataires(nomChampBeforeEdit);
						majStructEtAffTDestinataires();
					}
				}
			}
		}
	}

	private void bpAjoutFiltreDestinataireMousePressed(MouseEvent evt) {
		if(ParamsAppli.messageEnCours!=null)
		{
			// Filters are guarded by the awaiting-transfer lock, while structure edits use the
			// sending-or-suspended lock.
			if(!verrousAppli.isCampagneMessageEncoursEnAttenteDeTransfert(this))
			{
				// The "Indice Filtre Dest" counter is incremented while the arguments are built,
				// before the dialog opens. A cancelled dialog therefore still uses up a value.
				IhmAppli.getDlgEditFiltreDestinataires(this,getHashMapLookupListChampDatagrid(datagridDestinataires)).editNewDatas(datagridFiltresDestinataires,new FiltreDestinataire(ParamsAppli.messageEnCours.getIdMessage(),stockage.incrementeChampCompteur("Indice Filtre Dest"),ParamsAppli.messageEnCours.idListeContacts.getInteger().intValue()));
			}
		}
	}

	private void bpSuppressionFiltreDestinataireMousePressed(MouseEvent evt) 
	{
		if(!verrousAppli.isCampagneMessageEncoursEnAttenteDeTransfert(this))
		{
			Datas_2 data=datagridFiltresDestinataires.getSelectedDatas();
			if(data!=null)
			{
				if(datagridFiltresDestinataires.deleteDatas(data,String.format("%s %s ?",Trd.getString("Supprimer"),String.format("%s %s %s", data.getData("Champ").get(),data.getData("Operateur").get(),data.getData("Valeur").get()))))
				{
					// The recipients grid is rebuilt so the deleted filter no longer restricts
					// what it shows.
					initDataGridDestinataires(ParamsAppli.messageEnCours);
				}
			}
		}
	}

	private void bpEffaceListeStructureDestinataireMousePressed(MouseEvent evt) 
	{
		if(!verrousAppli.isCampagneMessageEncoursEnCoursDEnvoiOuSuspendu(this))
		{
			if(tableStructureDestinataires.getRecordCount()>0)
			{
				// Nothing happens unless the recipients of the current message can be locked
				// first. A false return skips the whole clearing step.
				if(verrousAppli.verrouilleDestinatairesMessage())
				{
					if(ParamsAppli.messageEnCours!=null)
					{
						Integer idStructureTable=stockage.getIdStructureTable(ParamsAppli.messageEnCours.getNomTableDestinataires(false));
						if(idStructureTable!=null && IhmFct.confirmationDlg(this, Trd.getString("ConfirmezVousLaSuppressionDeTousLesChamps")))
						{
							// Deletes every field of this message's structure table except Email.
							// Email is never removed, so a cleared structure still holds the
							// address column.
							tableStructureDestinataires.deleteAll(String.format("[Nom Champ] <> 'Email' and [Indice Structure Table] = %d", idStructureTable));
							// Order matters: the structure grid is reloaded first, then the
							// recipients structure and display, then the recipient rows.
							datagridStructure.refresh();
							majStructEtAffTDestinataires();
							refreshDestinataires();
						}
						// The unlock runs whether or not the user confirmed, so a cancelled dialog
						// does not leave the recipients locked.
						verrousAppli.deverrouilleDestinatairesMessage();
					}
				}
			}
		}
	}
		
	/* ******************************************************************************************************* *
	 * Liste Rouge Globale
	 * ******************************************************************************************************* */	
	
	private void bpSuppressionListeRougeMousePressed(MouseEvent evt) {
		Datas_2 data=datagridListeRouge.getSelectedDatas();
		if(data!=null)
			datagridListeRouge.deleteDatas(data,String.format("%s %s ?",Trd.getString("Supprimer"),data.getData("Email").get()));
	}
	
	private void bpImportListeRougeMousePressed(MouseEvent evt) 
	{
        // Dossier id 0 makes the imported rows part of the global red list.
        if(DlgImport.importTable(this, stockage, paramsAppli.getMessageEnCours(),ListeRouge.getNew(stockage.getSGBD(),0),EnumTypeImport.ImportListeRougeGlobale))
			majAffListeRougeGlobale();
	}
	
	private void bpAjoutListeRougeMousePressed(MouseEvent evt) {
		ihmAppli.getDlgEditListeRouge(stockage.getSGBD(),0).editNewDatas(datagridListeRouge,ListeRouge.getNew(tableListeRouge));
	}
	
	private void bpExportListeRougeMousePressed(MouseEvent evt) 
	{
		DlgExport.exportListeRouge(this,stockage,0);
	}
	
	private void bpEffaceListeListeRougeMousePressed(MouseEvent evt)
	{
		if(tableListeRouge.getRecordCount()>0)
		{
			if(IhmFct.confirmationDlg(this, Trd.getString("ConfirmezVousLaSuppressionDeTouteLaListeRouge")))
			{
				IhmFct.startWaitCursor(this.getRootPane());
				// IdDossier 0 marks the global red list. Rows that belong to a dossier are kept.
				tableListeRouge.deleteAll("[IdDossier]=0");
				IhmFct.stopWaitCursor(this.getRootPane());
			}
		}
		else MessageBox.showMessage(this, Trd.getString("LaListeEstVide"));
		// The display is refreshed even when the list was already empty.
		majAffListeRougeGlobale();
	}
	
	private void bpAnnuleImportListeRougeMousePressed(MouseEvent evt) 
	{
		try {
			// Only rows with a positive import index count as imported. The test is limited to the
			// global list.
			if(stockage.getSGBD().countSQLFiltre("ListeRouge","[Indice Import] > 0 and [IdDossier]=0")>0)
			{
				if(IhmFct.confirmationDlg(this, Trd.getString("ConfirmezVousLaSuppressionDuDernierImportDeListeRouge")))
				{
					// Only the most recent global import is removed, and rows from earlier imports
					// stay.
					stockage.supprimeImport(tableListeRouge,stockage.getIndiceDernierImport("ListeRouge","[IdDossier]=0"), true, this);
					majAffListeRougeGlobale();
				}
			}
			else MessageBox.showMessage(this, Trd.getString("IlNYAAucunImportAAnnuler"));
		} catch (SQLException ex) {LoggerAppli.log(ex); }
	}
	
	private void bpModificationListeRougeMousePressed(MouseEvent evt) 
	{
		ihmAppli.getDlgEditListeRouge(stockage.getSGBD(),0).editDatas(datagridListeRouge, new ListeRouge());
	}
	
	/* ******************************************************************************************************* *
	 * Liste Rouge Dossier
	 * ******************************************************************************************************* */
	private void bpSuppressionListeRougeDossierMousePressed(MouseEvent evt) 
	{
		Datas_2 datas=datagridListeRougeDossier.getSelectedDatas();
		if(datas!=null)
			datagridListeRougeDossier.deleteDatas(datas,String.format("%s %s ?",Trd.getString("Supprimer"),datas.getData("Email").get()));
	}
	
	private void bpImportListeRougeDossierMousePressed(MouseEvent evt) 
	{
		if(ParamsAppli.messageEnCours!=null)
		{
	        // The template carries the current message's dossier id, so imported rows belong to
	        // that dossier.
	        if(DlgImport.importTable(this, stockage, paramsAppli.getMessageEnCours(),ListeRouge.getNew(stockage.getSGBD(),ParamsAppli.messageEnCours.idDossier.get()),EnumTypeImport.ImportListeRougeDossier))
				majAffListeRougeDossier();
		}
	}
	
	private void bpAjoutListeRougeDossierMousePressed(MouseEvent evt)
	{
		if(ParamsAppli.messageEnCours!=null)
		{
			ListeRouge lr=ListeRouge.getNew(tableListeRougeDossier);
			ihmAppli.getDlgEditListeRouge(stockage.getSGBD(),ParamsAppli.messageEnCours.idDossier.get()).editNewDatas(datagridListeRougeDossier,lr);
		}
	}
	
	private void bpExportListeRougeDossierMousePressed(MouseEvent evt) 
	{
		if(ParamsAppli.messageEnCours!=null)
			DlgExport.exportListeRouge(this,stockage,ParamsAppli.messageEnCours.idDossier.get());
	}
	
	private void bpEffaceListeListeRougeDossierMousePressed(MouseEvent evt) 
	{
		// The same empty-list message is shown when there is no current message.
		if(ParamsAppli.messageEnCours!=null && tableListeRougeDossier.getRecordCount()>0)
		{
			if(IhmFct.confirmationDlg(this, Trd.getString("ConfirmezVousLaSuppressionDeTouteLaListeRouge")))
			{
				IhmFct.startWaitCursor(this.getRootPane());
				// Only the current dossier's rows are deleted, and the global list (IdDossier 0)
				// is kept.
				tableListeRougeDossier.deleteAll("[IdDossier]="+ParamsAppli.messageEnCours.idDossier.getTxt());
				IhmFct.stopWaitCursor(this.getRootPane());
				majAffListeRougeDossier();
			}
		}
		else MessageBox.showMessage(this, Trd.getString("LaListeEstVide"));
	}
	
	private void bpAnnuleImportListeRougeDossierMousePressed(MouseEvent evt) 
	{
		if(ParamsAppli.messageEnCours!=null)
		{
			try 
			{
				// The count is limited to imported rows of the current dossier.
				if(stockage.getSGBD().countSQLFiltre("ListeRouge","[Indice Import] > 0 and [IdDossier]="+ParamsAppli.messageEnCours.idDossier.getTxt())>0)
				{
					if(IhmFct.confirmationDlg(this, Trd.getString("ConfirmezVousLaSuppressionDuDernierImportDeListeRouge")))
					{
						// Removes only the latest import of this dossier.
						stockage.supprimeImport(tableListeRougeDossier,stockage.getIndiceDernierImport("ListeRouge","IdDossier="+ParamsAppli.messageEnCours.idDossier.getTxt()), true, this);
						majAffListeRougeDossier();
					}
				}
				else MessageBox.showMessage(this, Trd.getString("IlNYAAucunImportAAnnuler"));
			} catch (SQLException ex) {LoggerAppli.log(ex); }
		}
	}
	
	private void bpModificationListeRougeDossierMousePressed(MouseEvent evt) 
	{
		if(ParamsAppli.messageEnCours!=null)
		ihmAppli.getDlgEditListeRouge(stockage.getSGBD(),ParamsAppli.messageEnCours.idDossier.get()).editDatas(datagridListeRougeDossier, new ListeRouge(stockage.getSGBD(),ParamsAppli.messageEnCours.idDossier.get()));
	}
	
	/* ******************************************************************************************************* *
	 * NPAI
	 * ******************************************************************************************************* */
	
	private void bpSuppressionNPAIMousePressed(MouseEvent evt) 
	{
		Datas_2 data=datagridNPAI.getSelectedDatas();
		if(data!=null)
			datagridNPAI.deleteDatas(data,String.format("%s %s ?",Trd.getString("Supprimer"),data.getData("Email").get()));
	}
	
	private void bpImportNPAIMousePressed(MouseEvent evt) 
	{
        if(DlgImport.importTable(this, stockage, paramsAppli.getMessageEnCours(),tableNPAI.getStructure(),EnumTypeImport.ImportBounces))
			majAffNPAI();
	}
	
	private void bpAjoutNPAIMousePressed(MouseEvent evt) 
	{
		ihmAppli.getDlgEditHardBounces().editNewDatas(datagridNPAI, new HardBounce());
		
	}
	
	private void bpExportNPAIMousePressed(MouseEvent evt) 
	{
		if(ParamsAppli.messageEnCours!=null)
			DlgExport.exportNPAI(this,stockage);
	}
	
	private void bpEffaceListeNPAIMousePressed(MouseEvent evt)
	{
		if(ParamsAppli.messageEnCours!=null && tableNPAI.getRecordCount()>0)
		{
			if(IhmFct.confirmationDlg(this, Trd.getString("ConfirmezVousLaSuppressionDeLaListeDesDomainesAExclure")))
			{
				IhmFct.startWaitCursor(this.getRootPane());
				// No filter is given, so every row of the NPAI table is deleted.
				tableNPAI.deleteAll();
				IhmFct.stopWaitCursor(this.getRootPane());
				majAffNPAI();
			}
		}
		else MessageBox.showMessage(this, Trd.getString("LaListeEstVide"));
	}
	
	private void bpAnnuleImportNPAIMousePressed(MouseEvent evt) 
	{
		try 
		{
			// Rows with import index 0 are not counted as imported.
			if(stockage.getSGBD().countSQLFiltre("HardBounces","[Indice Import] > 0 ")>0)
			{
				if(IhmFct.confirmationDlg(this, Trd.getString("ConfirmezVousLaSuppressionDuDernierImportNPAI")))
				{
					// A null filter takes the latest import over the whole HardBounces table.
					stockage.supprimeImport(tableNPAI,stockage.getIndiceDernierImport("HardBounces",null), true, this);
					majAffNPAI();
				}
			}
			else MessageBox.showMessage(this, Trd.getString("IlNYAAucunImportAAnnuler"));
		} catch (SQLException ex) {LoggerAppli.log(ex); }
	}
	
	private void bpModificationNPAIMousePressed(MouseEvent evt) 
	{
		ihmAppli.getDlgEditHardBounces().editDatas(datagridNPAI, new HardBounce());
	}
	/* ******************************************************************************************************* *
	 * Domaines exclus
	 * ******************************************************************************************************* */
	private void bpSuppressionDomaineExcluMousePressed(MouseEvent evt) 
	{
		Datas_2 data=datagridDomainesExclus.getSelectedDatas();
		if(data!=null)
			datagridDomainesExclus.deleteDatas(data,String.format("%s %s ?",Trd.getString("Supprimer"),data.getData("Domain").get()));
	}
	
	private void bpImportDomaineExcluMousePressed(MouseEvent evt) 
	{
        if(DlgImport.importTable(this, stockage, paramsAppli.getMessageEnCours(),tableDomainesExclus.getStructure(),EnumTypeImport.ImportDomainesAExclure)) {
			// The tab caption is updated before the grid is reloaded.
			ihmAppli.majAffTabDomainesExclusCaption();
			datagridDomainesExclus.refresh();
        }
	}
	
	private void bpAjoutDomaineExcluMousePressed(MouseEvent evt) 
	{
		ihmAppli.getDlgEditDomaineExclu().editNewDatas(datagridDomainesExclus,new DomaineExclu());
		
	}
	
	private void bpExportDomaineExcluMousePressed(MouseEvent evt) 
	{
		if(ParamsAppli.messageEnCours!=null)
			DlgExport.exportDomainesExclus(this,stockage);
	}
	
	private void bpEffaceListeDomaineExcluMousePressed(MouseEvent evt)
	{
		if(ParamsAppli.messageEnCours!=null && tableDomainesExclus.getRecordCount()>0)
		{
			if(IhmFct.confirmationDlg(this, Trd.getString("ConfirmezVousLaSuppressionDeLaListeDesDomainesAExclure")))
			{
				IhmFct.startWaitCursor(this.getRootPane());
				tableDomainesExclus.deleteAll();
				IhmFct.stopWaitCursor(this.getRootPane());
				ihmAppli.majAffTabDomainesExclusCaption();
				datagridDomainesExclus.refresh();
			}
		}
		else MessageBox.showMessage(this, Trd.getString("LaListeEstVide"));
	}
	
	private void bpAnnuleImportDomaineExcluMousePressed(MouseEvent evt) 
	{
		try 
		{
			// Rows with import index 0 are not counted as imported.
			if(stockage.getSGBD().countSQLFiltre("ExcludedDomains","[Indice Import] > 0 ")>0)
			{
				if(IhmFct.confirmationDlg(this, Trd.getString("ConfirmezVousLaSuppressionDuDernierImportDesDomainesAExclure")))
				{
					// A null filter takes the latest import over the whole ExcludedDomains table.
					stockage.supprimeImport(tableDomainesExclus,stockage.getIndiceDernierImport("ExcludedDomains",null), true, this);
					ihmAppli.majAffTabDomainesExclusCaption();
					datagridDomainesExclus.refresh();
				}
			}
			else MessageBox.showMessage(this, Trd.getString("IlNYAAucunImportAAnnuler"));
		} catch (SQLException ex) {LoggerAppli.log(ex); }
	}


	private void bpModificationDomaineExcluMousePressed(MouseEvent evt) 
	{
		ihmAppli.getDlgEditDomaineExclu().editDatas(datagridDomainesExclus, new DomaineExclu());

	}
// ** *******************************************************************************************************
// ** Statistiques
// ** *******************************************************************************************************	
    private void cbFiltrePosteActionPerformed(ActionEvent evt) 
    {
		String select=(String)cbFiltrePoste.getSelectedItem();
		if(select!=null)
		{
			String filtreStatCampagne=null;
			// The translated "Tous" entry means no station filter, so statistics for all stations
			// are selected.
			if(select.equals(Trd.getString("Tous")))
				filtreStatCampagne=null;
			else
            	filtreStatCampagne="[Poste]="+stockage.getSGBD().convertSQLTxt(select);
			
			String newRequete=getRequeteSelectStatistiques(filtreStatCampagne);
			// The query is replaced and the grid reloaded only when the filter actually changes
			// it. Reselecting the same station therefore costs no reload.
			if(!newRequete.equals(tableStatistiques.getRequeteSQL()))
			{
				tableStatistiques.setRequete(newRequete);
				dataGridStatistiques.refresh();
			}
		}
    }

    /**
     * The current message's parameters are saved each time the field loses focus.
     */
    private void edTexteVisuMessageEnLigneFocusLost(FocusEvent evt) {
		sauveParamMessageEnCours();
    }
    private void cbParamsFTPParDefautStateChanged(ChangeEvent evt) {
		// The message's own FTP panel is shown only when the default FTP parameters are not used.
		panelFTPMsgEnLigne.setVisible(!cbParamsFTPParDefaut.isSelected());
    }

    /**
     * The password is saved with the message parameters when the field loses focus.
     */
    private void edPasswordFTPFocusLost(FocusEvent evt) {
		sauveParamMessageEnCours();
    }
    
    private void datagridListeRougeKeyPressed(java.awt.event.KeyEvent evt) {
    	// The delete handler is called with a null event.
    	if(evt.getKeyCode()==java.awt.event.KeyEvent.VK_DELETE)
    		bpSuppressionListeRougeMousePressed(null);
    }

    private void datagridListeRougeDossierKeyPressed(java.awt.event.KeyEvent evt) {
    	if(evt.getKeyCode()==java.awt.event.KeyEvent.VK_DELETE)
    		bpSuppressionListeRougeDossierMousePressed(null);
    }

    private void datagridDomainesExclusKeyPressed(java.awt.event.KeyEvent evt) {
    	if(evt.getKeyCode()==java.awt.event.KeyEvent.VK_DELETE)
    		bpSuppressionDomaineExcluMousePressed(null);
    }

    private void datagridNPAIKeyPressed(java.awt.event.KeyEvent evt) {
    	if(evt.getKeyCode()==java.awt.event.KeyEvent.VK_DELETE)
    		bpSuppressionNPAIMousePressed(null);
    }
    
    private void dataGridStatistiquesKeyPressed(java.awt.event.KeyEvent evt) {
    	if(evt.getKeyCode()==java.awt.event.KeyEvent.VK_DELETE)
    		bpSuppressionMousePressed(null);
    }
    
    /**
     * Both data grids are built the first time their tab is shown. The subject field is hidden on
     * the statistics tab and shown again on every other tab.
     */
    private void tabPaneAppliStateChanged(javax.swing.event.ChangeEvent evt) {
    	if(tabPaneAppli.getSelectedComponent()==tabStatistiques)
    	{
	        if(tableStatistiques==null)
	        	initDataGridStatistiques();
	        
	        majAffPieStatCampagne();
	        
	        if(edSujet.isVisible())
	        {
	        	edSujet.setVisible(false);
	        	txtSujet.setVisible(false);
	        }
    	}
        else
        {
        	edSujet.setVisible(true);
        	txtSujet.setVisible(true);
        	if(tabPaneAppli.getSelectedComponent()==tabEnvoi)
        	{
		        if(tableCampagneEnCours==null)
		        	initDataGridCampagneEnCours();
		        
		        // The ASP checkbox and its label appear only when both ASP and local sending are
		        // allowed and this is not the demo version.
		        cbSendViaASP.setVisible(paramsAppli.authSendASP.get() && paramsAppli.authSendLocal.get() && !paramsAppli.isVersionDemo());
		        affModeASP.setVisible(paramsAppli.authSendASP.get() && paramsAppli.authSendLocal.get() && !paramsAppli.isVersionDemo());
		        // The checkbox starts from the stored choice each time the send tab is shown.
		        cbSendViaASP.setSelected(stockage.paramsAppli.memoCbSendViaASP.get());
        	
		        // The message size is recomputed on each visit to the send tab.
		        if(ParamsAppli.messageEnCours!=null)
		        	ParamsAppli.messageEnCours.majTailleMessage();
        	}
		}
    }

    private void datagridDestinatairesKeyPressed(java.awt.event.KeyEvent evt) {
    	if(evt.getKeyCode()==java.awt.event.KeyEvent.VK_DELETE)
    		bpSuppressionDestinataireMousePressed(null);
    }

    private void edAdresseEmailReponseFocusLost(java.awt.event.FocusEvent evt) {
    }

    private void edSujetMouseClicked(java.awt.event.MouseEvent evt) {
    	if(evt.getButton()==MouseEvent.BUTTON3 && evt.getClickCount()==1)
    	{
    		JPopupMenu popupMenuChamp=getPopupMenuChampsPersonnalisations();
    		
    		if(popupMenuChamp!=null)
    			popupMenuChamp.show(edSujet, evt.getX(), evt.getY());
    	}
    }

    /**
     * Without a current message, the message, recipients and send tabs open folder selection
     * instead. Statistics needs no message.
     */
    private void bpSelectTabMessageMousePressed(java.awt.event.MouseEvent evt) {
        if(ParamsAppli.messageEnCours==null)
            selectDossierMessage();
        else
        {
            tabPaneAppli.setSelectedComponent(tabMessage);
            bpSelectTabClick(bpSelectTabMessage);
        }
    }

    private void bpSelectTabDestinatairesMousePressed(java.awt.event.MouseEvent evt) {
        if(ParamsAppli.messageEnCours==null)
            selectDossierMessage();
        else
        {
            tabPaneAppli.setSelectedComponent(tabDestinataires);
            bpSelectTabClick(bpSelectTabDestinataires);
        }
    }

    private void bpSelectTabEnvoiMousePressed(java.awt.event.MouseEvent evt) {
        if(ParamsAppli.messageEnCours==null)
            selectDossierMessage();
        else
        {
            tabPaneAppli.setSelectedComponent(tabEnvoi);
            bpSelectTabClick(bpSelectTabEnvoi);
        }
    }
    
    private void bpSelectTabStatistiqueMousePressed(java.awt.event.MouseEvent evt) {
        tabPaneAppli.setSelectedComponent(tabStatistiques);
        bpSelectTabClick(bpSelectTabStatistique);
    }
    
    private void bpParamAppliMousePressed(java.awt.event.MouseEvent evt) {
    	DlgParamsAppli dlgParamsAppli=new DlgParamsAppli(this);
    	if(dlgParamsAppli.editDatas())
    	{
    		// The sending engine is restarted only for a changed SMTP server outside the full-ASP
    		// version. A failure is logged, and the proxy and display are still refreshed.
    		if(!ParamsAppli.versionFullASP && dlgParamsAppli.isSmtpModifie()) //On a changé le serveur SMTP il faut initialisé l'appli  mail
    		{
    			try {
					restartMoteurEnvoi();
				} catch (Exception e) { syslog.LoggerAppli.log(e); }
    		}
    		initProxy();
    		majIHM();
    	}
    }
    
    private void bpSelectMessageMousePressed(java.awt.event.MouseEvent evt) {
    	selectDossierMessage();
    }
    
    private void bpFermerAppliMousePressed(java.awt.event.MouseEvent evt) {
    	// The application's own shutdown runs before the client is told to finish.
    	fermerAppli();
    	AppliClient.finFermerAppli();
    }
    
    private void bpZoomAppliMousePressed(java.awt.event.MouseEvent evt) {
        IhmFct.toggleMaximized(this);
    }
    
    private void bpReduireAppliMousePressed(java.awt.event.MouseEvent evt) {
        IhmFct.setIconifier(this, true);
    }

    private void editMsgTexteFocusLost(java.awt.event.FocusEvent evt) {
        sauveModifMessageTexte();
    }

    private void lbCompteEmailM4UItemStateChanged(java.awt.event.ItemEvent evt) {
        // lockEventCompteEmailM4U lets the combo be filled without changing the message. Only
        // SELECTED events copy the account's sender and reply address.
        if(paramsAppli!=null && !lockEventCompteEmailM4U && evt.getStateChange()==java.awt.event.ItemEvent.SELECTED)
        {
            Campagne messageEnCours=paramsAppli.getMessageEnCours();
            
            if(messageEnCours!=null)
            {
                CompteEmailM4U compteEmail=paramsAppli.getCompteEmailM4U((String)lbCompteEmailM4U.getSelectedItem()); 
                if(compteEmail!=null)
                {
                    messageEnCours.sender.set(compteEmail.sender);
                    messageEnCours.replyEmail.set(compteEmail.replyAdresse);
                }
            }
        }
    }

    private void editMsgTexteMouseClicked(java.awt.event.MouseEvent evt) {
    	if(evt.getButton()==MouseEvent.BUTTON3 && evt.getClickCount()==1)
    	{
    		JPopupMenu popupMenuChamp=getPopupMenuChampsPersonnalisations();
    		
    		if(popupMenuChamp!=null)
    			popupMenuChamp.show(editMsgTexte, evt.getX(), evt.getY());
    	}
    }

    private void datagridFiltresDestinatairesKeyPressed(java.awt.event.KeyEvent evt) {
    	if(evt.getKeyCode()==java.awt.event.KeyEvent.VK_DELETE)
    		bpSuppressionFiltreDestinataireMousePressed(null);
    }

    private void dataGridCampagneEnCoursMouseClicked(java.awt.event.MouseEvent evt)
    {
    	// Handles double clicks only. The "Indice Suivi" column holds the campaign id passed to
    	// stockage.Routage.
    	if(evt.getClickCount()>=2)
    	{
    		int row=dataGridCampagneEnCours.getSelectedRow();
    		
    		if(row!=-1)
    		{
    			try
    			{
					int idCampagne=dataGridCampagneEnCours.getSelectedData("Indice Suivi").getInteger();
	    			Routage campagne=stockage.Routage(idCampagne);
	    			new DlgDetailStatCampagne(this,stockage,campagne).execute();
				} 
    			catch (SQLException e) { syslog.LoggerAppli.log(e); }
    		}
    	}
    }

    private void bpCreationListeContactMousePressed(java.awt.event.MouseEvent evt) {
    	if(ParamsAppli.messageEnCours!=null && !verrousAppli.isCampagneMessageEncoursEnAttenteDeTransfert(this))
    	{
    		try 
    		{
    			ListeContacts listeContacts=ListeContacts.getNew(stockage);
				if(ihmAppli.getDlgEditListeContacts(stockage.getSGBD(), ParamsAppli.messageEnCours.idDossier.get()).editNewDatas(listeContacts))
				{
					stockage.getSGBD().insert(listeContacts);
					// The new list becomes the current message's list when its folder is 0 or
					// matches the message's folder.
					if((ParamsAppli.messageEnCours!=null && listeContacts.idDossier.get()==0) || (listeContacts.idDossier.get().equals(ParamsAppli.messageEnCours.idDossier.get())))
						ParamsAppli.messageEnCours.idListeContacts.set(listeContacts.idListeContact);
					refreshCBListeContacts();
				}
			} 
    		catch (SQLException e) {syslog.LoggerAppli.log(e); }
    	}
        
    }

    private void bpModificationListeContactMousePressed(java.awt.event.MouseEvent evt) {
    	if(ParamsAppli.messageEnCours!=null && !verrousAppli.isCampagneMessageEncoursEnAttenteDeTransfert(this))
        {
        	ListeContacts listeContacts=((ListeContacts)stockage.getSGBD().getDatasSGBD(ParamsAppli.messageEnCours.idListeContacts));
			if(listeContacts!=null)
			{
				listeContacts.initLookup();
				if(ihmAppli.getDlgEditListeContacts(stockage.getSGBD(), ParamsAppli.messageEnCours.idDossier.get()).editDatas(listeContacts))
				{
					try 
					{
						stockage.getSGBD().updateDatas(listeContacts);
					} 
					catch (SQLException e) { syslog.LoggerAppli.log(e); }
					refreshCBListeContacts();
				}
			}
        }
    }

    private void bpSuppressionListeContactMousePressed(java.awt.event.MouseEvent evt) {
        // -1 means the current message has no contact list.
        if(    ParamsAppli.messageEnCours!=null 
            && ParamsAppli.messageEnCours.idListeContacts.get()!=-1
            && !verrousAppli.isCampagneMessageEncoursEnAttenteDeTransfert(this))
        {
        	ListeContacts listeContacts= ((ListeContacts)stockage.getSGBD().getDatasSGBD(ParamsAppli.messageEnCours.idListeContacts));
        	if(listeContacts!=null)
		    {
		    	int idMessageEnCours=ParamsAppli.messageEnCours.getIdMessage();
		    	
		    	// This looks for any link to this list from a campaign other than the current one.
		    	ListeListeContacts listeListeContacts=((ListeListeContacts)stockage.getSGBD().getDatasSGBD(ListeListeContacts.class, String.format("[ContactListId]=%d and [CampaignId] <> %d", listeContacts.idListeContact.get(),idMessageEnCours)));
		    	if(listeListeContacts==null)//Aucun message n'utilise la liste de contact
		    	{
		    		try { 
		    			if(IhmFct.confirmationDlg(this, String.format(Trd.getString("ConfirmezVousLaSuppressionDeLaListe"), listeContacts.libelle.get())))
		    			{
		    				// The list's own contact table is dropped before its row is deleted.
		    				// The current message is then reset to -1, meaning no list.
		    				stockage.getSGBD().supprimeTable(listeContacts.getNomTablelistContacts());
		    				stockage.getSGBD().delete(listeContacts);
		    				ParamsAppli.messageEnCours.idListeContacts.set(-1);
		    				refreshCBListeContacts();
		    			}
		    		}
		    		catch (SQLException ex) {syslog.LoggerAppli.log(ex); }
		    	}
		    	else
		    	{
	    			Campagne campagne=stockage.getMessage(listeListeContacts.idCampagne.get());
		    		// If the campaign using the list cannot be found, its name is shown as empty.
		    		MessageBox.showMessage(this, String.format(Trd.getString("SuppressionImpossibleListeUtiliseCampagne%s"), campagne==null?"":campagne.nomCampagne.get()));
		    	}
		    }
        }
    }

    private void edSujetFocusLost(java.awt.event.FocusEvent evt) {
        sauveParamMessageEnCours();
    }

    private void cbListeContactsItemStateChanged(java.awt.event.ItemEvent evt) {
        // Only SELECTED events count, since the combo also fires DESELECTED. Changes made while a
        // message is loading are ignored.
        if(evt.getStateChange()==java.awt.event.ItemEvent.SELECTED && !chargeMessageEnCours && cbListeContacts.getSelectedIndex()!=oldSelectionIndexSelectContactList)
        {
            if(!verrousAppli.isCampagneMessageEncoursEnAttenteDeTransfert(null))
                oldSelectionIndexSelectContactList=cbListeContacts.getSelectedIndex();
            else
            {
                // While the campaign awaits transfer, the previous index is restored. That fires
                // one more SELECTED event for the old item, which the check above ignores.
                cbListeContacts.setSelectedIndex(oldSelectionIndexSelectContactList);
                verrousAppli.isCampagneMessageEncoursEnAttenteDeTransfert(this);
            }
        }
    }

    private void bpImportHtmlMousePressed(java.awt.event.MouseEvent evt) {
        if(getMessageEnCours()!=null)
        {
            // The chosen HTML file and its objects are copied over the current message's HTML,
            // which is then reloaded.
            String fichierAImporter=IhmFct.selectCheminFichierDialog(this, JFileChooser.OPEN_DIALOG, null,"HTML",new String[] {"html","htm"});
            
            if(FileFct.fileExist(fichierAImporter))
            {
                try {
                    DlgCopierCampagne.copierObjetsEtMessage(fichierAImporter,getMessageEnCours().getCheminMsgHtml());
                    chargeMessageHtml();
                } 
                catch (IOException e) { syslog.LoggerAppli.log(e); }
            }
        }
    }
    
    private void bpExportHtmlMousePressed(java.awt.event.MouseEvent evt)
    {
        if(getMessageEnCours()!=null)
        {
            String cheminDestination=IhmFct.selectCheminFichierDialog(this, JFileChooser.SAVE_DIALOG,null,"HTML",new String[] {"html","htm"});
            
            // A cancelled file dialog gives no path, and nothing is exported.
            boolean ok=cheminDestination!=null;
            // Overwriting an existing file needs confirmation. Refusing cancels the export.
            if(FileFct.fileExist(cheminDestination))
                ok=IhmFct.confirmationDlg(this,Trd.getString("Le fichier %s existe déja. Voulez vous l'écraser ?",cheminDestination));
            
            if(ok)
            {
                try {
                    DlgCopierCampagne.copierObjetsEtMessage(getMessageEnCours().getCheminMsgHtml(),cheminDestination);
                    chargeMessageHtml();
                }
                catch (IOException e) {syslog.LoggerAppli.log(e); }
            }
        }
    }

    private void edAdresseMessageEnLigneURLActionPerformed(java.awt.event.ActionEvent evt) {
        
    }
    
	public Campagne getMessageEnCours()
    {
		// Returns null until the parameters are loaded.
		return paramsAppli==null?null:paramsAppli.getMessageEnCours();
    }
    
    /**
     * Closing only acts when the database is open. The background tasks are stopped first so they
     * do not write while the message, text, HTML and window position are saved. paramsAppli is
     * stored after memoPositionFenetreAppli so the new bounds are kept, and storage is closed
     * last.
     */
    public void fermerAppli()
    {
    	if(stockage!=null && stockage.getSGBD()!=null)
    	{
    		if(tacheEchangesASP!=null)
    			tacheEchangesASP.stopForce();

    		if(moteurEnvoi!=null)
        		moteurEnvoi.stopForce();
    		
    		sauveParamMessageEnCours();
    		sauveModifMessageTexte();
    		sauveModifMessageHtml();
    		
    		memoPositionFenetreAppli();
    		
       		verrousAppli.deleteVerrousAppli();
       		compteursAppli.delete();
       		
             try {
            	 stockage.updateDatas(paramsAppli);
			} catch (SQLException e1){
				syslog.LoggerAppli.log(e1);
			}

       		comAPIRest.close();
       		stockage.close(true);
    	}
    }
    
    /**
     * Does nothing while a message is loading (chargeMessageEnCours), so filling the fields does
     * not write them back.
     */
    private void sauveParamMessageEnCours()
    {
    	if(paramsAppli!=null && !chargeMessageEnCours)
        {
            Campagne messageM4U = paramsAppli.getMessageEnCours();
            if(messageM4U!=null)
            {
            	try 
            	{
            		// The sender email is taken from the combo only when an item is selected and
            		// it differs from the stored value.
            		if(lbCompteEmailM4U.getSelectedIndex()!=-1 && !messageM4U.senderEmail.get().equals(lbCompteEmailM4U.getSelectedItem()))
            		{
            			messageM4U.senderEmail.set((String)lbCompteEmailM4U.getSelectedItem());
            		}

            		stockage.updateDatas(messageM4U);
            		// When the list id is not yet stored, the campaign's link rows are replaced.
            		// All rows for the campaign are deleted, then one row is inserted, so a
            		// campaign keeps at most one list link.
            		if(!messageM4U.idListeContacts.isStockee())
            		{
            			stockage.getSGBD().execSQL( "delete from [LstContactLst] where [CampaignId] = %d", ParamsAppli.messageEnCours.idMessage.get());
            			ListeListeContacts lstlstContact = new ListeListeContacts();
            			lstlstContact.idCampagne.set(ParamsAppli.messageEnCours.idMessage);
            			lstlstContact.idListeContact.set(ParamsAppli.messageEnCours.idListeContacts);
            			stockage.getSGBD().insert(lstlstContact);
            		}
            	}
            	catch (SQLException e) { syslog.LoggerAppli.log(e); }
            }
        }
    }


    private void positionneFenetreAppli()
    {
        Dimension screenDim=Toolkit.getDefaultToolkit().getScreenSize();

    	// The stored position and size are clamped to the screen. For example, on a 1920x1080
    	// screen a stored x of -50 becomes 0 and a height of 1200 becomes 1050. On Mac, y is at
    	// least 20.
    	int posX=MathFct.getInMinMax(paramsAppli.appliPosX.get(), 0, screenDim.width);
    	int posY=MathFct.getInMinMax(paramsAppli.appliPosY.get(), OS.getFamille()==OS.Famille.Mac?20:0, screenDim.height);

    	// Height is capped at screen height minus 30.
    	setBounds(posX,posY,MathFct.getInMinMax(paramsAppli.appliWidth.get(),0 , screenDim.width), MathFct.getInMinMax(paramsAppli.appliHeight.get(), 0, screenDim.height-30));
    	// The maximized state is applied after the bounds, so un-maximizing returns to the clamped
    	// bounds.
    	IhmFct.setMaximized(this,paramsAppli.appliMaximized.get());
    }

    private void memoPositionFenetreAppli()
    {
		if(paramsAppli!=null)
		{
			// Bounds are saved only when not maximized, so the last normal size survives. The
			// maximized flag is always saved.
			if(!IhmFct.isMaximized(this))
			{
				Point appLocation=this.getLocationOnScreen();
        	
				paramsAppli.appliPosX.set(appLocation.x);
				paramsAppli.appliPosY.set(appLocation.y);
				paramsAppli.appliWidth.set(this.getWidth());
				paramsAppli.appliHeight.set(this.getHeight());
			}
            paramsAppli.appliMaximized.set(IhmFct.isMaximized(this));
		}
    }

    private void sauveModifMessageHtml() {
        if (paramsAppli != null) {
            if (!paramsAppli.editeurHtmlReadOnly.get()) {
                Campagne messageEnCours;
                messageEnCours = paramsAppli.getMessageEnCours();
                if (messageEnCours != null && messageEnCours.getIsMsgHtml()) {
                    if (FileFct.fileExist(messageEnCours.cheminMsgHtml.get())) {
                        if (!memoMessageHtml.contentEquals(editHtml.getContent())) {
                            try {
                                String content = editHtml.getContent();
                                // The check is case-sensitive, so a lowercase doctype does not
                                // prevent this prefix from being added.
                                if (content.indexOf("<!DOCTYPE HTML") == -1) {
                                    content = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">" + content;
                                }
                                Encodage encodage = Encodage.getNewEncodageFromHtml(content, null);
                                if (encodage == null) {
                                    String strContentEncoding = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">";
                                    // The search is case-insensitive, and 6 is the length of
                                    // "<head>", so the meta tag is inserted just after the opening
                                    // tag. A head tag with attributes does not match, and a new
                                    // head block is prepended instead.
                                    int posHead = content.toLowerCase().indexOf("<head>");
                                    if (posHead == -1) {
                                        content = "<head>" + strContentEncoding + "</head>" + content;
                                    } else {
                                        content = content.substring(0, posHead + 6) + strContentEncoding + content.substring(posHead + 6);
                                    }
                                    encodage = new Encodage(1);
                                    // The editor is updated with the added meta tag so that what
                                    // it shows matches what is saved and memorised.
                                    editHtml.setContent(content);
                                }
                                // The memo takes the editor's version before the euro replacement
                                // below, so the comparison with editHtml.getContent() matches
                                // until the user edits again. Only the written file gets the
                                // &euro; entity.
                                memoMessageHtml = content;
                                // Only for charset value 20 is the euro sign written as an entity.
                                if (encodage.getVal() == 20 && content.contains("€")) {
                                    content = content.replace("€", "&euro;");
                                }
                                messageEnCours.encodage.set(encodage.getValStrCharset());

                                String backupFile = null;
                                int i = 0;
                                // Backups rotate through slots _0 to _5 next to the HTML file. The
                                // first missing slot receives the copy, and the slot after it
                                // (wrapping modulo NbBackupHtmlMax) is deleted so the next save
                                // finds a free slot. For example, if _0 to _2 exist, the copy goes
                                // to _3 and _4 is removed. If all six exist, the loop ends with
                                // backupFile on _5.
                                for (; i < NbBackupHtmlMax; i++) {
                                    backupFile = messageEnCours.cheminMsgHtml.get() + "_" + String.valueOf(i) + ".bak";
                                    if (FileFct.fileExist(backupFile)) {
                                        continue;
                                    }
                                    String nextBackupFile = messageEnCours.cheminMsgHtml.get() + "_" + String.valueOf((i + 1) % NbBackupHtmlMax) + ".bak";
                                    if (FileFct.fileExist(nextBackupFile)) {
                                        FileFct.deleteFile(nextBackupFile);
                                    }
                                    break;
                                }
                                if (FileFct.fileExist(messageEnCours.cheminMsgHtml.get())) {
                                    if (backupFile != null) {
                                        FileFct.copyFile(messageEnCours.cheminMsgHtml.get(), backupFile);
                                    }
                                }
                                FileFct.createDir(FileFct.extractDir(messageEnCours.getCheminMsgHtml()));
                                FileFct.writeHtmlFile(messageEnCours.getCheminMsgHtml(), content);
                                // This is recorded after the write so the stored age belongs to
                                // the file this method just produced.
                                memoFileAgeFichierHTML = FileFct.getFileAge(messageEnCours.getCheminMsgHtml());
                                if (ParamsAppli.messageEnCours != null) {
                                    ParamsAppli.messageEnCours.majTailleMessage();
                                }
                                // It is set after every save so that the next campaign check
                                // pushes the new HTML through TacheSynchroFTP.
                                resyncFTPDemandee = true;
                            } catch (IOException ex) {
                                Logger.getLogger(FPrincipale.class.getName()).log(Level.SEVERE, null, ex);
                                // Not saved: the next save tries again.
                                memoMessageHtml = "";
                            }
                        }
                    }
                }
            }
        }
    }

    public Stockage_2 getStockage() {
        return stockage;
    }

    public JPanel getTabListeDestinataires() {
        return tabListeDestinataires;
    }

    public JPanel getTabListeRouge() {
        return tabListeRouge;
    }

    public JPanel getTabListeRougeDossier() {
        return tabListeRougeDossier;
    }

    public JPanel getTabNPAI() {
        return tabNPAI;
    }

    private void sauveModifMessageTexte() {
        if (paramsAppli != null) {
            Campagne messageEnCours = paramsAppli.getMessageEnCours();
            // The text file is written only while the text editor is visible, and always as UTF-8.
            if (messageEnCours != null && messageEnCours.getIsMsgTxt() && editMsgTexte.isVisible()) {
                if (!memoMessageTexte.contentEquals(editMsgTexte.getText())) {
                    try {
                        FileFct.writeTexteFile(messageEnCours.getCheminMsgTxt(), editMsgTexte.getText(), new Encodage("utf-8"));
                        // The memo is updated only after a successful write, so a failed write is
                        // attempted again on the next call.
                        memoMessageTexte = editMsgTexte.getText();
                        if (ParamsAppli.messageEnCours != null) {
                            ParamsAppli.messageEnCours.majTailleMessage();
                        }
                    } catch (IOException ex) {
                        LoggerAppli.log(ex);
                    }
                }
            }
        }
    }

    public DatasTableSGBD getTableDestinataires() {
        return tableDestinataires;
    }

    public JTabbedPane getTabbedPanedDestinataires() {
        return tabbedPanedDestinataires;
    }

    public DatasTableSGBD getTableFiltresDestinataires() {
        return tableFiltresDestinataires;
    }

    void majStructEtAffTDestinataires() {
        majStructEtAffTDestinataires(null, null);
    }

    void majStructEtAffTDestinataires(String champARenommer, String champRenomme) {
        Campagne messageEnCours = paramsAppli.getMessageEnCours();
        if (messageEnCours != null && tableDestinataires != null) {
            try {
                // The table and the preview are closed before the structure check because a column
                // may be renamed or added.
                tableDestinataires.close();
                closeDestinatairesPrevisu();
                stockage.verificationCreationTDestinataires(messageEnCours, champARenommer, champRenomme);

                String requete = messageEnCours.getRequeteSQLSelectDestinatairesFiltres(tableDestinataires.getStructure(), false, null, true, false, null);
                String requeteActuelle = tableDestinataires.getRequeteSQL();
                // The query is reset only when it changed, which avoids reloading the table
                // needlessly.
                if (!requete.equals(requeteActuelle)) {
                    tableDestinataires.setRequete(requete);
                }
                initDataGridDestinataires(messageEnCours);
                initDataGridFiltresDestinataires(messageEnCours);
            } catch (SQLException ex) {
                LoggerAppli.log(ex);
            }

        }
        // The insert-field menus are rebuilt even without a campaign, since the available fields
        // follow the recipient structure.
        initPopupMenuEditHtml();
    }

    JPanel getTabDomainesExclus() {
        return tabDomainesExclus;
    }

    DatasTableSGBD getTableDomainesExclus() {
        return tableDomainesExclus;
    }

    private void initPopupMenuEditHtml() {
        popupMenuChampsPersonnalisations = new JPopupMenu();
        // The old submenus are removed before the new ones are added, so repeated calls never
        // stack duplicate entries.
        if (popupMenuInsererChamp != null) {
            popupMenuHtml.remove(popupMenuInsererChamp);
            menuPrincipalInserer.remove(popupMenuInsererChamp2);
        }
        // One copy is bound to the personalisation popup, and the other goes into the main Insert
        // menu.
        popupMenuInsererChamp = creerPopupMenuInsererChamp(popupMenuChampsPersonnalisations);
        popupMenuInsererChamp2 = creerPopupMenuInsererChamp(null);

        popupMenuHtml.add(popupMenuInsererChamp);
        menuPrincipalInserer.add(popupMenuInsererChamp2);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The exact class test ignores JMenuItem subclasses such as check box items.
        if (e.getSource().getClass() == JMenuItem.class) {
            JMenuItem jMenu = (JMenuItem) e.getSource();

            String champ = "[" + jMenu.getText() + "]";
            JPopupMenu parent = (JPopupMenu) jMenu.getParent();
            // From the personalisation popup, the field goes into the text component that opened
            // it at its caret. From any other menu, it goes into the HTML editor.
            if (parent == popupMenuChampsPersonnalisations) {
                try {
                    JTextComponent ed = (JTextComponent) parent.getInvoker();
                    ed.getDocument().insertString(ed.getCaretPosition(), champ, null);
                } catch (BadLocationException ble) {
                }
            } else {
                editHtml.insertContent(champ);
            }
        }
    }

    public DataGrid getDatagridDestinataires() {
        return datagridDestinataires;
    }

    public static HashMap<String, String> getHashMapLookupListChampDatagrid(DataGrid datagrid) {
        HashMap<String, String> ret = new HashMap<>();
        for (int i = 0; i < datagrid.getColumnCount(); i++) {
            TableColumn colonne = datagrid.getColonne(i);
            // Zero-width columns are hidden ones and are left out of the lookup. Each key maps to
            // its translated label.
            if (colonne.getWidth() > 0) {
                String nomColonne = datagrid.getColumnName(i);
                ret.put(nomColonne, Trd.getString(nomColonne));
            }
        }
        return ret;

    }

    ParamsAppli getParamsAppli() {
        return paramsAppli;
    }

    public VerrousAppli getVerrousAppli() {
        return verrousAppli;
    }

    private String getPrevisuHtml(Destinataire destinataire, String contenuHtml) {
        String ret = contenuHtml;
        Campagne msg = paramsAppli.getMessageEnCours();
        if (msg != null) {
            // In the preview, every unsubscribe tag variant becomes the same link with an empty
            // target.
            String aref = String.format("<a href=\"\">%s</a>", msg.txtDesabonnementMsgHtml.get());
            ret = ret.replace("[Balise_Desabonnement]", aref);
            ret = ret.replace("[Balise_desabonnement]", aref);
            ret = ret.replace("[Remove_Tag]", aref);

            ret = ret.replace("[Balise_Desabonnement_Dossier]", aref);
            ret = ret.replace("[Remove_Folder_Tag]", aref);
            StringBuilder bufferHtml = new StringBuilder(ret);
            String lienMsgEnLigne = msg.getLienMailWeb();
            if (ContenuMessageHTML.presenceBaliseVisuWebMail(ret)) {
                Mail.remplaceLienEmailWeb(destinataire,
                        bufferHtml, lienMsgEnLigne,
                        msg.getTxtVisuMailWeb(),
                        true,
                        -2);
                ret = bufferHtml.toString();
            }
        }
        if (destinataire != null) {
            try {
                // Fields are substituted with the charset shown in affEncodage. If that name is
                // not supported, the error is logged and the preview keeps the raw fields.
                ret = Mail.remplaceChamp(destinataire, ret, new Encodage(affEncodage.getText()));
            } catch (UnsupportedEncodingException ex) {
                LoggerAppli.log(ex);
            }
        }
        return ret;
    }

    private void majIHM() {
        if (paramsAppli != null) {
            bpOuvrirEditeurHtml.setVisible(!StringFct.isNullOrEmpty(paramsAppli.cheminEditeurHtml.get()));
            paramsAppli.refreshListeCompteEmailM4U(stockage);
            // The flag is raised while the combo box is refilled, so handlers that check it can
            // tell a reload from a user choice. The previous selection is passed so it can be
            // kept.
            lockEventCompteEmailM4U = true;
            IhmFct.chargeComboBox(lbCompteEmailM4U, paramsAppli.getListeCompteEmailM4U().keySet().toArray(new String[0]), lbCompteEmailM4U.getSelectedItem());
            lockEventCompteEmailM4U = false;
            editHtml.setEnabled(!paramsAppli.editeurHtmlReadOnly.get());
        }
    }

    public void majAffNPAI() {
        if (datagridNPAI != null) {
            datagridNPAI.refresh();
        }
        ihmAppli.majAffTabNPAICaption();
    }

    public void majAffListeRougeDossier() {
        if (datagridListeRougeDossier != null) {
            datagridListeRougeDossier.refresh();
        }
        ihmAppli.majAffTabListeRougeDossierCaption();
    }

    public void majAffListeRougeGlobale() {
        if (datagridListeRouge != null) {
            datagridListeRouge.refresh();
        }
        ihmAppli.majAffTabListeRougeCaption(datagridListeRouge);
    }

    public void majAffCampagneEnCours() {
        if (dataGridCampagneEnCours != null) {
            dataGridCampagneEnCours.refresh();
        }
    }

    public void majAffStatistiques() {
        if (dataGridStatistiques != null) {
            dataGridStatistiques.refresh();
        }
    }

    public JPopupMenu getPopupMenuChampsPersonnalisations() {
        return popupMenuChampsPersonnalisations;
    }

    IhmAppli getIhmAppli() {
        return ihmAppli;
    }

    private void majAffPieStatCampagne() {
        if (chartStatCampagne != null) {
            List<Datas_2> listeDatas = dataGridStatistiques.getListSelectedDatas();
            if (listeDatas != null && listeDatas.size() > 0) {
                boolean maj = false;
                // The totals are recomputed only when the selection differs from the one last
                // charted.
                if (memoDatasPieStatCampagne == null) {
                    maj = true;
                } else if (!memoDatasPieStatCampagne.equals(listeDatas)) {
                    maj = true;
                }
                if (maj) {
                    int nbEnvoyes = 0;
                    int nbBounces = 0;
                    int nbRead = 0;
                    int nbCliqueurs = 0;
                    int nbDesabonnement = 0;
                    for (Datas_2 datas : listeDatas) {
                        nbEnvoyes += datas.getData("Nb Sent").getInteger();
                        nbBounces += datas.getData("HardBounces").getInteger() + datas.getData("SoftBounces").getInteger();
                        nbRead += datas.getData("Nb Read").getInteger();
                        nbCliqueurs += datas.getData("RecipientsClic").getInteger();
                        nbDesabonnement += datas.getData("Nb Desabonnement").getInteger();
                    }
                    
                   CategoryPlot plot = chartStatCampagne.getCategoryPlot();

                    // The labels are percentages of nbEnvoyes, so every bar is measured against
                    // the sent count.
                    plot.getRenderer().setBaseItemLabelGenerator(new CategoryPourcentageItemLabelGenerator(nbEnvoyes));
                    plot.getRenderer().setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.CENTER));
                    ((AbstractRenderer) plot.getRenderer()).setItemLabelAnchorOffset(15d);

                    // Re-adding with the same row and column keys replaces the previous values
                    // instead of adding bars.
                    chartDatasetCampagne.addValue(nbEnvoyes, "0", Trd.getString("Envoyés"));
                    // Delivered is sent minus hard and soft bounces, for example 1000 sent, 30
                    // hard and 20 soft gives 950.
                    chartDatasetCampagne.addValue(nbEnvoyes - nbBounces, "1", Trd.getString("Aboutis"));
                    chartDatasetCampagne.addValue(nbRead, "2", Trd.getString("Lecteurs"));
                    chartDatasetCampagne.addValue(nbCliqueurs, "3", Trd.getString("Cliqueurs"));
                    chartDatasetCampagne.addValue(nbDesabonnement, "4", Trd.getString("Désabonnés"));

                    memoDatasPieStatCampagne = listeDatas;
                }
            } else {
                // An empty or null selection clears the chart, and resetting the memo makes the
                // next selection redraw it.
                chartDatasetCampagne.clear();
                memoDatasPieStatCampagne = null;
            }
        }
    }

    private boolean checkCampagneEtAffDefauts(boolean test) {
        boolean ret = false;

        String contentHtml = editHtml.getContent();

        // This dereferences ParamsAppli.messageEnCours, so a current campaign must exist before
        // this method is called.
        if (ParamsAppli.messageEnCours.isMsgHtml.get()) {
            TacheSynchroFTP.resynchroSiNecessaire(stockage, ParamsAppli.messageEnCours, contentHtml, resyncFTPDemandee);
            // The flag stays raised while the last resync failed, so the next check tries again.
            resyncFTPDemandee = !TacheSynchroFTP.isLastResyncOK();
        }

        TacheVerificationMessage tacheVerificationMessage = new TacheVerificationMessage(ParamsAppli.messageEnCours, stockage);
        tacheVerificationMessage.start();
        // In test mode the result is the outcome of the task dialog over both tasks. Otherwise the
        // recipient check decides it, where a positive count means unresolved recipients.
        if (test) {
            TacheRun[] taches = new TacheRun[2];
            taches[0] = tacheVerificationMessage;
            taches[1] = TacheSynchroFTP.getTacheSynchroFTP();
            ret = new DlgTachesEnCours(this, taches).execute();
        } else {

            int retFct = TacheVerificationDestinataires.verificationDestinataires(this, tableDestinataires.getStructure(), ParamsAppli.messageEnCours, stockage, false, TacheSynchroFTP.getTacheSynchroFTP(), tacheVerificationMessage);

            if (retFct > 0 && !TacheSynchroFTP.getTacheSynchroFTP().isStopDmd()) {
                DlgVerificationEmails dlg = new DlgVerificationEmails(this, tableDestinataires.getStructure(), stockage, ParamsAppli.messageEnCours, false);
                // If the verification dialog is accepted, the remaining problems count as handled.
                if (dlg.execute()) {
                    retFct = 0;
                }
                refreshDestinataires();

            }

            if (retFct == 0) {
                ret = true;
            } else {
                ret = false;
            }
        }

        // Any defect from the FTP sync or the message check turns a passing result into false
        // after showing the list.
        if (ret) {
            List<String> listeDefauts = new ArrayList<>();
            addDefauts(listeDefauts, TacheSynchroFTP.getTacheSynchroFTP().getListeDefauts());
            addDefauts(listeDefauts, tacheVerificationMessage.getListeDefauts());
            if (listeDefauts.size() > 0) {
                new DlgAffDefauts(this, listeDefauts).setVisible(true);
                ret = false;
            }
        }
        return ret;
    }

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
                && (!stockage.paramsAppli.paramsGenerauxAppli.versionDatabase.get().equals(ParamsAppli.getVersionEtBuildM4U())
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
            chargeNouveauMessage(paramsAppli.lastIdMsgOpen.get(), true);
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
                + " e.[ReadTracking], e.[SendViaASP],e.[Sender],e.[SenderEmail] FROM [Ent_Suivis] e WHERE 1=1%s ORDER BY e.[Date Heure] desc", filtre);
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


    /** Enregistre l'état de l'application quand la fenêtre se ferme par le système. */
    private void initEvents() {
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                fermerAppli();
            }
        });
    }

    /** Montre le libellé d'un code, pris dans la liste de valeurs. */
    static class CellRendererListeValeurs extends javax.swing.table.DefaultTableCellRenderer {

        private final java.util.Map<?, String> listeValeurs;

        CellRendererListeValeurs(java.util.Map<?, String> listeValeurs_) {
            listeValeurs = listeValeurs_;
        }

        @Override
        protected void setValue(Object value) {
            String libelle = null;
            for (java.util.Map.Entry<?, String> entree : listeValeurs.entrySet())
                if (value != null && entree.getKey().toString().equals(value.toString()))
                    libelle = entree.getValue();
            setText(libelle != null ? libelle : value == null ? "" : value.toString());
        }
    }

    /** Barres du graphique de la campagne : chaque série a sa couleur. */
    static class CustomRenderer extends org.jfree.chart.renderer.category.BarRenderer3D {

        private static final Color[] COULEURS = {new Color(79, 129, 189), new Color(155, 187, 89), new Color(247, 150, 70),
            new Color(128, 100, 162), new Color(192, 80, 77)};

        @Override
        public java.awt.Paint getItemPaint(int serie, int categorie) {
            return COULEURS[serie % COULEURS.length];
        }
    }
}
