package IHM;

import Langues.Trd;

import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import sferyx.administration.editors.HTMLEditor;

/**
 * Main application window. Every visible part of the frame, including its edges, corners and the
 * close, minimise, zoom and settings buttons, comes from the PanelImage and BpRollover components
 * built below. The four working areas are the tabs of tabPaneAppli, and the image buttons inside
 * panelImage7 stand in for that pane's tab strip.
 */
public class FPrincipale extends FrameAppliUndecorated implements ActionListener
{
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
    edTexteVisuMesssageEnLigne = new javax.swing.JTextField();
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
    affDe = new javax.swing.JLabel();
    affRepondreA = new javax.swing.JLabel();
    edNomExpediteur = new javax.swing.JTextField();
    lbCompteEmailM4U = new javax.swing.JComboBox<>();
    edAdresseEmailReponse = new javax.swing.JTextField();
    affDe1 = new javax.swing.JLabel();
    jLabel1 = new javax.swing.JLabel();
    afftailleMsg = new javax.swing.JLabel();
    cbSendViaASP = new javax.swing.JCheckBox();
    affModeASP = new javax.swing.JLabel();
    jSeparator2 = new javax.swing.JSeparator();
    jSeparator1 = new javax.swing.JSeparator();
    txtCrediterMonCompte = new javax.swing.JLabel();
    txtMessage1 = new javax.swing.JLabel();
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
        .addComponent(bpParamAppli, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, 0)
        .addComponent(bpReduireAppli, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, 0)
        .addComponent(bpZoomAppli, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, 0)
        .addComponent(bpFermerAppli, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
    );
    // The buttons sit at the top of the 135 px panel. The flexible gap of at least 109 px below
    // them fills the rest of the panel's height.
    panelImage3Layout.setVerticalGroup(
      panelImage3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(panelImage3Layout.createSequentialGroup()
        .addGroup(panelImage3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(bpFermerAppli, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpParamAppli, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpZoomAppli, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpReduireAppli, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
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
        .addComponent(panelEditeurHtml, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
        .addGap(4, 4, 4)
        .addGroup(panelMessageHtmlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(bpOuvrirEditeurHtml, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpImportHtml, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpExportHtml, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(panelMessageHtmlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(bpSelectSourceHtml, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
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
        .addContainerGap(-1, Short.MAX_VALUE)
        .addGroup(jPanel12Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(affCheminSourceTxt)
          .addComponent(bpSelectFichierTexte, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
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
        .addComponent(jPanel12, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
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
        .addContainerGap(-1, Short.MAX_VALUE)
        .addComponent(bpApercuPieceJointe, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
    );
    jPanel4Layout.setVerticalGroup(
      jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel4Layout.createSequentialGroup()
        .addContainerGap(-1, Short.MAX_VALUE)
        .addComponent(bpApercuPieceJointe, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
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
          .addComponent(bpModificationPieceJointe, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpSuppressionPieceJointe, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpAjoutPieceJointe, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(-1, Short.MAX_VALUE))
    );

    javax.swing.GroupLayout tabPiecesJointesLayout = new javax.swing.GroupLayout(tabPiecesJointes);
    tabPiecesJointes.setLayout(tabPiecesJointesLayout);
    tabPiecesJointesLayout.setHorizontalGroup(
      tabPiecesJointesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(tabPiecesJointesLayout.createSequentialGroup()
        .addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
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
            .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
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
          .addComponent(edTexteBaliseDesabonnement, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(panelParametresMessageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(edPageWebDesabo, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(txtPageWebDesabo))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(panelParametresMessageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(affEncodage, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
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
                  .addComponent(edPortFTP, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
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
          .addComponent(edAdresseServeurFTPEtDossier, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel12))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(panelFTPMsgEnLigneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel13)
          .addComponent(edPortFTP, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 8, Short.MAX_VALUE)
        .addGroup(panelFTPMsgEnLigneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(lbTypeSecuriteFtp, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel7))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(panelFTPMsgEnLigneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(edUtilisateurFTP, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel14))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(panelFTPMsgEnLigneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(edPasswordFTP, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel15))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(panelFTPMsgEnLigneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(edAdresseMessageEnLigneURL, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel16))
        .addGap(18, 18, 18)
        .addComponent(bpTestFTPMessageEnLigne, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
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

    edTexteVisuMesssageEnLigne.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    edTexteVisuMesssageEnLigne.addFocusListener(new java.awt.event.FocusAdapter()
    {
      public void focusLost(java.awt.event.FocusEvent evt)
      {
        edTexteVisuMesssageEnLigneFocusLost(evt);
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
          .addComponent(edTexteVisuMesssageEnLigne, javax.swing.GroupLayout.PREFERRED_SIZE, 497, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    jPanel20Layout.setVerticalGroup(
      jPanel20Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel20Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel20Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel17, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(edTexteVisuMesssageEnLigne, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(7, 7, 7)
        .addGroup(jPanel20Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(cbParamsFTPParDefaut)
          .addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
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
        .addComponent(jPanel20, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(23, 23, 23)
        .addComponent(panelFTPMsgEnLigne, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 136, Short.MAX_VALUE)
        .addComponent(jPanel10, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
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
              .addComponent(bpExportDestinataires, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpImportDestinataires, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
              .addComponent(bpVerificationDestinataires, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpAnnuleImportDestinataires, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)))
          .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
            .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(bpAjoutDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpModificationDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpSuppressionDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(bpEffaceListeDestinataires, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))))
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
            .addComponent(bpAjoutFiltreDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(bpSuppressionFiltreDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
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
        .addComponent(edRechercheEmailDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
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
            .addComponent(bpCreationListeContact, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(bpModificationListeContact, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(bpSuppressionListeContact, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addComponent(cbListeContacts, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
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
            .addComponent(jPanel8, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(panelSelectionDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGap(0, 0, Short.MAX_VALUE)))
        .addContainerGap())
    );
    // Only the recipients grid stretches vertically, from 249 px. The list bar, the search and
    // filter row and the button strip keep their preferred heights, with 18 px between the blocks.
    tabListeDestinatairesLayout.setVerticalGroup(
      tabListeDestinatairesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, tabListeDestinatairesLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jPanel19, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(18, 18, 18)
        .addComponent(jScrollPaneTableDestinataires, javax.swing.GroupLayout.DEFAULT_SIZE, 249, Short.MAX_VALUE)
        .addGap(18, 18, 18)
        .addGroup(tabListeDestinatairesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
          .addComponent(panelSelectionDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jPanel8, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addGap(18, 18, 18)
        .addComponent(jPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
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
          .addComponent(bpModificationStructureDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpSuppressionStructureDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpAjoutStructureDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(bpEffaceListeStructureDestinataire, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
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
        .addComponent(jPanel13, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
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
      .addComponent(edRechercheEmailListeRouge, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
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
              .addComponent(bpExportListeRouge, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpImportListeRouge, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(bpAnnuleImportListeRouge, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel14Layout.createSequentialGroup()
            .addGroup(jPanel14Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(bpAjoutListeRouge, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpModificationListeRouge, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpSuppressionListeRouge, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(bpEffaceListeListeRouge, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))))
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
        .addComponent(jPanel6, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jPanel14, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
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
      .addComponent(edRechercheEmailListeRougeDossier, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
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
              .addComponent(bpExportListeRougeDossier, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpImportListeRougeDossier, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(bpAnnuleImportListeRougeDossier, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel15Layout.createSequentialGroup()
            .addGroup(jPanel15Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(bpAjoutListeRougeDossier, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpModificationListeRougeDossier, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpSuppressionListeRougeDossier, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(bpEffaceListeListeRougeDossier, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)))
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
        .addComponent(jPanel7, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jPanel15, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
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
          .addComponent(bpExportDomaineExclu, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpImportDomaineExclu, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(bpAnnuleImportDomaineExclu, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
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
          .addComponent(jPanel17, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addGroup(tabDomainesExclusLayout.createSequentialGroup()
            .addGroup(tabDomainesExclusLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(bpAjoutDomaineExclu, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpModificationDomaineExclu, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpSuppressionDomaineExclu, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
            .addComponent(bpEffaceListeDomaineExclu, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)))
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
      .addComponent(edRechercheEmailNPAI, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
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
              .addComponent(bpExportNPAI, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpImportNPAI, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(bpAnnuleImportNPAI, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel16Layout.createSequentialGroup()
            .addGroup(jPanel16Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(bpAjoutNPAI, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpModificationNPAI, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(bpSuppressionNPAI, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(bpEffaceListeNPAI, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)))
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
        .addComponent(jPanel9, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jPanel16, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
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

    affDe.setText("CompteEmail");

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

    affDe1.setText("NomExpediteur");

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

    txtMessage1.setText("Crédits");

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
              .addComponent(affDe1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
              .addComponent(affDe, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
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
                .addComponent(txtMessage1)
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
                .addComponent(txtMessage1)
                .addComponent(affnbCredits, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE))
              .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
              .addComponent(txtCrediterMonCompte)))
          .addComponent(jSeparator2, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addGroup(jPanel18Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel1)
            .addComponent(afftailleMsg))
          .addGroup(jPanel18Layout.createSequentialGroup()
            .addGroup(jPanel18Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(affDe1)
              .addComponent(edNomExpediteur, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGap(6, 6, 6)
            .addGroup(jPanel18Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(affDe)
              .addComponent(lbCompteEmailM4U, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel18Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(affRepondreA)
              .addComponent(edAdresseEmailReponse, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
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
          .addComponent(bpStartEmailing, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpTestEmailing, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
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
          .addComponent(bpPause, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpAbandon, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpReprise, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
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
          .addComponent(bpDetail, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpSuppression, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpExport, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpReemettre, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(bpRapport, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)))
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

  // Variables declaration - do not modify
  private JLabel affCheminSourceHtml;
  private JLabel affCheminSourceTxt;
  private JLabel affDe;
  private JLabel affDe1;
  private JTextField affDossierMessage;
  private JTextField affEncodage;
  private JLabel affInfo;
  private JLabel affModeASP;
  private JLabel affRepondreA;
  private JLabel affnbCredits;
  private JLabel afftailleMsg;
  private BpRollover bpAbandon;
  private BpRollover bpAjoutDestinataire;
  private BpRollover bpAjoutDomaineExclu;
  private BpRollover bpAjoutFiltreDestinataire;
  private BpRollover bpAjoutListeRouge;
  private BpRollover bpAjoutListeRougeDossier;
  private BpRollover bpAjoutNPAI;
  private BpRollover bpAjoutPieceJointe;
  private BpRollover bpAjoutStructureDestinataire;
  private BpRollover bpAnnuleImportDestinataires;
  private BpRollover bpAnnuleImportDomaineExclu;
  private BpRollover bpAnnuleImportListeRouge;
  private BpRollover bpAnnuleImportListeRougeDossier;
  private BpRollover bpAnnuleImportNPAI;
  private BpRollover bpApercuPieceJointe;
  private BpRollover bpCreationListeContact;
  private BpRollover bpDetail;
  private BpRollover bpEffaceListeDestinataires;
  private BpRollover bpEffaceListeDomaineExclu;
  private BpRollover bpEffaceListeListeRouge;
  private BpRollover bpEffaceListeListeRougeDossier;
  private BpRollover bpEffaceListeNPAI;
  private BpRollover bpEffaceListeStructureDestinataire;
  private BpRollover bpExport;
  private BpRollover bpExportDestinataires;
  private BpRollover bpExportDomaineExclu;
  private BpRollover bpExportHtml;
  private BpRollover bpExportListeRouge;
  private BpRollover bpExportListeRougeDossier;
  private BpRollover bpExportNPAI;
  private BpRollover bpFermerAppli;
  private BpRollover bpImportDestinataires;
  private BpRollover bpImportDomaineExclu;
  private BpRollover bpImportHtml;
  private BpRollover bpImportListeRouge;
  private BpRollover bpImportListeRougeDossier;
  private BpRollover bpImportNPAI;
  private BpRollover bpModificationDestinataire;
  private BpRollover bpModificationDomaineExclu;
  private BpRollover bpModificationListeContact;
  private BpRollover bpModificationListeRouge;
  private BpRollover bpModificationListeRougeDossier;
  private BpRollover bpModificationNPAI;
  private BpRollover bpModificationPieceJointe;
  private BpRollover bpModificationStructureDestinataire;
  private BpRollover bpOuvrirEditeurHtml;
  private BpRollover bpParamAppli;
  private BpRollover bpPause;
  private BpRollover bpRapport;
  private BpRollover bpReduireAppli;
  private BpRollover bpReemettre;
  private BpRollover bpReprise;
  private BpRollover bpSelectFichierTexte;
  private BpRollover bpSelectMessage;
  private BpRollover bpSelectSourceHtml;
  private BpRollover bpSelectTabDestinataires;
  private BpRollover bpSelectTabEnvoi;
  private BpRollover bpSelectTabMessage;
  private BpRollover bpSelectTabStatistique;
  private BpRollover bpStartEmailing;
  private BpRollover bpSuppression;
  private BpRollover bpSuppressionDestinataire;
  private BpRollover bpSuppressionDomaineExclu;
  private BpRollover bpSuppressionFiltreDestinataire;
  private BpRollover bpSuppressionListeContact;
  private BpRollover bpSuppressionListeRouge;
  private BpRollover bpSuppressionListeRougeDossier;
  private BpRollover bpSuppressionNPAI;
  private BpRollover bpSuppressionPieceJointe;
  private BpRollover bpSuppressionStructureDestinataire;
  private BpRollover bpTestEmailing;
  private BpRollover bpTestFTPMessageEnLigne;
  private BpRollover bpVerificationDestinataires;
  private BpRollover bpZoomAppli;
  private JCheckBox cbDoublonsAutorises;
  private JComboBox cbFiltrePoste;
  private JCheckBox cbImagesEnLigne;
  private JComboBox cbListeContacts;
  private JCheckBox cbMsgHtml;
  private JCheckBox cbMsgTexte;
  private JCheckBox cbParamsFTPParDefaut;
  private JCheckBox cbSendViaASP;
  private JCheckBox cbTrackingLecture;
  private JCheckBox cbTrackingLien;
  private DataGrid dataGridCampagneEnCours;
  private DataGrid dataGridPiecesJointes;
  private DataGrid dataGridStatistiques;
  private DataGrid datagridDestinataires;
  private DataGrid datagridDestinatairesPrevisu;
  private DataGrid datagridDomainesExclus;
  private DataGrid datagridFiltresDestinataires;
  private DataGrid datagridListeRouge;
  private DataGrid datagridListeRougeDossier;

}
