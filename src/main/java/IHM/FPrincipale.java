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

// Fenêtre principale de l'application
public class FPrincipale extends FrameAppliUndecorated implements ActionListener
{
   // --- Constantes ----------------------------------------------------------
   private static final long               serialVersionUID                  = 6;

   private Timer                           timer;
   private Timer                           timerInfosLicence;
   private Stockage_2                    stockage                    = null;
   private ComAPISrvLicence               comAPIRest;
   private ParamsAppli                     paramsAppli;
   private boolean                         memoIsNbCreditsSuffisant          = true;               // par défaut true -> correspond un nombre de crédit suffisant
   private TacheMoteurEnvoi               moteurEnvoi;
   private BindingDatasGroup               bindingGroupMessageM4U;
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
   private VerrousAppli                    verrousAppli;
   private CompteursAppli                  compteursAppli;

   private JMenu                           popupMenuInsererChamp;
   private JMenu                           popupMenuInsererChamp2;
   private javax.swing.JPopupMenu          popupMenuHtml;
   private JPopupMenu                      poupMenuChampsPersonnalisations;
   private MouseListener                   mouseListenerDgStructure;
   private MouseListener                   mouseListenerDgPiecesJointes;
   private boolean                         chargeMessageEnCours              = false;
   private ChartPanel                      chartPanel;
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
   private boolean                         majPrevisuIfSelectedEnCours;
   /**
    * Empty means no recipient filter is remembered.
    */
   private String                          memoFiltreDestinare               = "";

   private boolean                         lockEventCompteEmailM4U           = false;

   // --- Début de la boite de déclaration des données -----------------------
   private int                             oldSelectionIndexSelectContactList;
   private JLabel                          jLabel43;
   private JLabel                          affCheminSourceHtml;
   private JLabel                          affRepondreA;
   private JLabel                          afftailleMsg;
   private JLabel                          jLabel7;
   private JLabel                          jLabel6;
   private JLabel                          affDe;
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
   private JLabel                          affDe1;
   private JLabel                          jLabel5;
   private JLabel                          jLabel4;
   private JLabel                          affnbCredits;
   private JLabel                          txtMessage1;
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
   private JTextField                      edTexteVisuMesssageEnLigne;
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

                  // The file age is recorded each time the HTML is loaded from disk, next to the
                  // path stored below.
                  memoFileAgeFichierHTML = FileFct.getFileAge(cheminFichierHtml);

                  this.editHtml.openFile(FileFct.getFileURI(cheminFichierHtml).toURL());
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

                  if (((String) messageM4U.titre.get()).trim().isEmpty())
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
                  LoggerAppli.log(ex);
               }
            }
            else
            {
               // A missing file is reported to the user, the editor is hidden and emptied, and the
               // path label turns red. memoCheminFichierHtml and the file age keep their previous
               // values.
               MessageBox.showMessage(this, Trd.getString("Le fichier %s n'existe pas", new Object[]{cheminFichierHtml}), 0);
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
               LoggerAppli.log(ex);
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

}
