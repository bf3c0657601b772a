/*
 * Shows a modal tree of folders and their campaigns, built from one SQL query, and lets the user
 * create, rename, copy and delete either kind or pick a campaign to open. The tree has three
 * levels: root, folder nodes and campaign nodes. The depth of the lead selection path (1, 2 or 3)
 * decides which popup items are visible, which toolbar buttons are enabled and which handler acts.
 * Each change runs a dialog (edit, copy or confirmation), then the storage layer, and on success
 * updates the tree model in place instead of rebuilding it. Callers construct the dialog, call
 * execute(), which blocks until closeDialog hides it, and then read getMessageM4USelectionne when
 * execute returned true.
 */
package IHM;

import Datas.Campagne;
import Datas.Data;
import Datas.Datas_2;
import Datas.DateFct;
import Datas.Dossier;
import Datas.ParamsAppli;

import Langues.Trd;

import Lib.FileFct;

import Stockage.Stockage_2;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import syslog.LoggerAppli;

public class DlgSelectDossierCampagne extends JDialog {

	private static final long serialVersionUID = 6L;

	/**
	 * Storage used for folder and campaign lookups, database writes and the tree query; it is
	 * assigned in the constructor before init(), which needs it.
	 */
	private Stockage_2 stockage;
	/**
	 * True only when closeDialog(true) ran, which happens only through ouvrirMessage; execute
	 * resets it to false on each call.
	 */
	private boolean modalResult = false;
	/**
	 * Campaign chosen by ouvrirMessage; execute clears it to null, and it stays null when the
	 * dialog is cancelled or closed.
	 */
	private Campagne messageM4USelectionne;
	/**
	 * Owner frame; it is also the parent of the copy dialog and is asked to close the campaign it
	 * is showing before that campaign or its folder is deleted.
	 */
	private FPrincipale appli;

	/**
	 * @return messageM4USelectionne
	 */
	public Campagne getMessageM4USelectionne() {
		return messageM4USelectionne;
	}

	/**
	 * Creates new form DlgSelectDossierCampagne
	 */
	public DlgSelectDossierCampagne(FPrincipale appli_, Stockage_2 stockage_) {
		// The true flag makes the dialog modal, which is what lets setVisible(true) in execute
		// block until closeDialog hides the dialog.
		super(appli_, true);
		appli = appli_;
		initComponents();
		setLocationRelativeTo(appli);
		// Must be set before init(), because init builds the tree from this storage;
		// initComponents does not touch it.
		stockage = stockage_;

		init();
	}

	/**
	 * Fills the tree from getArbreDossiersMessages, selects the first row, binds Escape,
	 * translates the texts and then syncs the popup items and toolbar buttons with that first
	 * selection.
	 */
	private void init() {
		// initialisation de l'arbre des dossiers et campagnes
		jTreeArbo.setCellRenderer(new TreeCellRendererDossierMessage(new ImageIcon(getClass().getResource("/Ressources/Message-icon-16.png"))));
		
		Datas_2 arbreDossierMessage = getArbreDossiersMessages();
		IhmFct.init(jTreeArbo, Trd.getString("Dossiers"), arbreDossierMessage);
		
		// Selecting a row gives majMenuEtBp a lead path to work from; with no selection
		// getProfondeurArbo returns -1 and majMenuEtBp would leave every button in its initial
		// state.
		jTreeArbo.setSelectionPath(jTreeArbo.getPathForRow(0));

		initTouchesCancel();
	
		// Pour la traduction
		setTitle(Trd.getString("Dossiers et campagnes"));
		Trd.traduction(this);

		majMenuEtBp();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		// Builds the popup menu, toolbar, tree, buttons and layout; every menu item and toolbar
		// button only forwards to a handler method further down.
		popupMenuDossierCampagne = new javax.swing.JPopupMenu();
		menuItemAjoutDossier = new javax.swing.JMenuItem();
		menuItemRenommerLeDossier = new javax.swing.JMenuItem();
		menuItemSupprimerLeDossier = new javax.swing.JMenuItem();
		menuItemSeparator = new javax.swing.JPopupMenu.Separator();
		menuItemOuvrirCampagne = new javax.swing.JMenuItem();
		menuItemAjouterCampagne = new javax.swing.JMenuItem();
		menuItemRenommerCampagne = new javax.swing.JMenuItem();
		menuItemCopierCampagne = new javax.swing.JMenuItem();
		menuItemSupprimerCampagne = new javax.swing.JMenuItem();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTreeArbo = new javax.swing.JTree();
		bpOuvrirMessage = new BpRollover();
		bpCancel = new BpRollover();
		jPanel5 = new javax.swing.JPanel();
		jLabel11 = new javax.swing.JLabel();
		jToolBar1 = new javax.swing.JToolBar();
		jSeparator1 = new javax.swing.JToolBar.Separator();
		bpAjoutDossier = new javax.swing.JButton();
		bpEditDossier = new javax.swing.JButton();
		bpSupDossier = new javax.swing.JButton();
		jSeparator2 = new javax.swing.JToolBar.Separator();
		bpCreerCampagne = new javax.swing.JButton();
		bpEditCampagne = new javax.swing.JButton();
		bpCopierCampagne = new javax.swing.JButton();
		bpSupprimerCampagne = new javax.swing.JButton();
		jSeparator3 = new javax.swing.JToolBar.Separator();

		popupMenuDossierCampagne.setLabel("dfdqs\nsdf\nsdf\n");

		menuItemAjoutDossier.setText(Trd.getString("AjouterUnDossier"));
		menuItemAjoutDossier.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				menuItemAjoutDossierActionPerformed(evt);
			}
		});
		popupMenuDossierCampagne.add(menuItemAjoutDossier);

		menuItemRenommerLeDossier.setText(Trd.getString("RenommerCeDossier"));
		menuItemRenommerLeDossier.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				menuItemRenommerLeDossierActionPerformed(evt);
			}
		});
		popupMenuDossierCampagne.add(menuItemRenommerLeDossier);

		menuItemSupprimerLeDossier.setText(Trd.getString("SupprimerCeDossier"));
		menuItemSupprimerLeDossier.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				menuItemSupprimerLeDossierActionPerformed(evt);
			}
		});
		popupMenuDossierCampagne.add(menuItemSupprimerLeDossier);
		popupMenuDossierCampagne.add(menuItemSeparator);

		menuItemOuvrirCampagne.setText(Trd.getString("Ouvrir la campagne"));
		menuItemOuvrirCampagne.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				menuItemOuvrirCampagneActionPerformed(evt);
			}
		});
		popupMenuDossierCampagne.add(menuItemOuvrirCampagne);

		menuItemAjouterCampagne.setText(Trd.getString("Créer une campagne"));
		menuItemAjouterCampagne.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				menuItemAjouterCampagneActionPerformed(evt);
			}
		});
		popupMenuDossierCampagne.add(menuItemAjouterCampagne);

		menuItemRenommerCampagne.setText(Trd.getString("Renommer la campagne"));
		menuItemRenommerCampagne.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				menuItemRenommerCampagneActionPerformed(evt);
			}
		});
		popupMenuDossierCampagne.add(menuItemRenommerCampagne);

		menuItemCopierCampagne.setText(Trd.getString("Copier la campagne"));
		menuItemCopierCampagne.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				menuItemCopierCampagneActionPerformed(evt);
			}
		});
		popupMenuDossierCampagne.add(menuItemCopierCampagne);

		menuItemSupprimerCampagne.setText(Trd.getString("Supprimer la campagne"));
		menuItemSupprimerCampagne.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				menuItemSupprimerCampagneActionPerformed(evt);
			}
		});
		popupMenuDossierCampagne.add(menuItemSupprimerCampagne);

		// Closing through the window frame disposes the dialog without calling closeDialog, so
		// modalResult keeps the false value execute set and the caller sees a cancel.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setMinimumSize(new java.awt.Dimension(310, 100));

		// Swing delivers mousePressed before mouseClicked, so jTreeArboMousePressed first moves
		// the selection under the cursor and the click handler then opens or shows the popup for
		// that node.
		jTreeArbo.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTreeArboMouseClicked(evt);
			}
			public void mousePressed(java.awt.event.MouseEvent evt) {
				jTreeArboMousePressed(evt);
			}
		});
		jTreeArbo.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				jTreeArboKeyPressed(evt);
			}
		});
		jScrollPane1.setViewportView(jTreeArbo);

		jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(Trd.getString("Info")));

		jLabel11.setText(Trd.getString("InfoOuvrirCampagne"));
		jLabel11.setMaximumSize(new java.awt.Dimension(600, 56));
		jLabel11.setPreferredSize(new java.awt.Dimension(600, 56));

		javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		jPanel5Layout.setHorizontalGroup(
			jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel5Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jLabel11, javax.swing.GroupLayout.DEFAULT_SIZE, 509, Short.MAX_VALUE)
				.addContainerGap())
		);
		jPanel5Layout.setVerticalGroup(
			jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(jLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
		);

		// The toolbar is fixed in place and has no border, so it reads as part of the dialog.
		jToolBar1.setBorder(null);
		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);
		jToolBar1.add(jSeparator1);

		// Toolbar buttons are not focusable, so clicking them leaves keyboard focus on the tree,
		// where the Delete key listener is registered.
		bpAjoutDossier.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Ressources/icone_dossier_ajout.png"))); // NOI18N
		bpAjoutDossier.setToolTipText(Trd.getString("AjouterUnDossier"));
		bpAjoutDossier.setFocusable(false);
		bpAjoutDossier.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		bpAjoutDossier.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		bpAjoutDossier.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bpAjoutDossierActionPerformed(evt);
			}
		});
		jToolBar1.add(bpAjoutDossier);

		bpEditDossier.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Ressources/icone_dossier_rename.png"))); // NOI18N
		bpEditDossier.setToolTipText(Trd.getString("RenommerCeDossier"));
		bpEditDossier.setFocusable(false);
		bpEditDossier.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		bpEditDossier.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		bpEditDossier.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bpEditDossierActionPerformed(evt);
			}
		});
		jToolBar1.add(bpEditDossier);

		bpSupDossier.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Ressources/icone_dossier_suppr.png"))); // NOI18N
		bpSupDossier.setToolTipText(Trd.getString("SupprimerCeDossier"));
		bpSupDossier.setFocusable(false);
		bpSupDossier.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		bpSupDossier.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		bpSupDossier.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bpSupDossierActionPerformed(evt);
			}
		});
		jToolBar1.add(bpSupDossier);
		jToolBar1.add(jSeparator2);

		bpCreerCampagne.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Ressources/icone_msg_ajout.png"))); // NOI18N
		bpCreerCampagne.setToolTipText(Trd.getString("Créer une campagne"));
		bpCreerCampagne.setFocusable(false);
		bpCreerCampagne.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		bpCreerCampagne.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		bpCreerCampagne.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bpCreerCampagneActionPerformed(evt);
			}
		});
		jToolBar1.add(bpCreerCampagne);

		bpEditCampagne.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Ressources/icone_msg_renommer.png"))); // NOI18N
		bpEditCampagne.setToolTipText(Trd.getString("Renommer la campagne"));
		bpEditCampagne.setFocusable(false);
		bpEditCampagne.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		bpEditCampagne.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		bpEditCampagne.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bpEditCampagneActionPerformed(evt);
			}
		});
		jToolBar1.add(bpEditCampagne);

		bpCopierCampagne.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Ressources/icone_msg_copier.png"))); // NOI18N
		bpCopierCampagne.setToolTipText(Trd.getString("Copier la campagne"));
		bpCopierCampagne.setFocusable(false);
		bpCopierCampagne.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		bpCopierCampagne.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		bpCopierCampagne.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bpCopierCampagneActionPerformed(evt);
			}
		});
		jToolBar1.add(bpCopierCampagne);

		bpSupprimerCampagne.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Ressources/icone_msg_suppr.png"))); // NOI18N
		bpSupprimerCampagne.setToolTipText(Trd.getString("Supprimer la campagne"));
		bpSupprimerCampagne.setFocusable(false);
		bpSupprimerCampagne.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		bpSupprimerCampagne.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		bpSupprimerCampagne.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bpSupprimerCampagneActionPerformed(evt);
			}
		});
		jToolBar1.add(bpSupprimerCampagne);
		jToolBar1.add(jSeparator3);

		// Open and Cancel are BpRollover buttons wired through mouse listeners rather than action
		// listeners, so they react to mouse presses; keyboard cancel comes from the Escape binding
		// in initTouchesCancel.
		bpOuvrirMessage.setText("Ouvrir");
		bpOuvrirMessage.setFont(new java.awt.Font("Tahoma", 1, 11));
		bpOuvrirMessage.setIconTextGap(0);
		bpOuvrirMessage.setRacineNomRessource("btn");
		bpOuvrirMessage.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				bpOuvrirMessageMousePressed(evt);
			}
		});

		bpCancel.setText("Annuler");
		bpCancel.setFont(new java.awt.Font("Tahoma", 1, 11));
		bpCancel.setIconTextGap(0);
		bpCancel.setRacineNomRessource("btn");
		bpCancel.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				bpCancelMouseClicked(evt);
			}
			public void mousePressed(java.awt.event.MouseEvent evt) {
				bpCancelMousePressed(evt);
			}
		});

		// The tree's scroll pane takes the extra vertical space on resize; the Open and Cancel
		// buttons sit right-aligned below it, above the info panel.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 545, Short.MAX_VALUE)
					.addComponent(jToolBar1, javax.swing.GroupLayout.DEFAULT_SIZE, 545, Short.MAX_VALUE)
					.addComponent(jPanel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addComponent(bpOuvrirMessage, javax.swing.GroupLayout.PREFERRED_SIZE, 83, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(bpCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)))
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 37, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(bpCancel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(bpOuvrirMessage, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addGap(28, 28, 28)
				.addComponent(jPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);

		pack();
	}

	/**
	 * A double click with any button tries to open the selection; ouvrirMessage ignores anything
	 * that is not a campaign. A single click with button 3 (MouseEvent.BUTTON3) shows the popup.
	 */
	private void jTreeArboMouseClicked(java.awt.event.MouseEvent evt) {
		if ( evt.getClickCount() == 2 ) {
			ouvrirMessage();
		}
		else if ( evt.getClickCount() == 1 && evt.getButton() == 3 ) {
			showPopupMenu(jTreeArbo, evt);
		}
	}

	/**
	 * Dossier.getNew builds an unsaved folder, which is written only if the user confirms the edit
	 * dialog. The node's id is read after the insert, so it carries whatever id the insert left on
	 * the object. On SQLException the error is only logged and the tree is left unchanged.
	 */
	private void menuItemAjoutDossierActionPerformed(java.awt.event.ActionEvent evt) {
		Dossier dossier = Dossier.getNew(stockage);
		if ( IhmAppli.getDlgEditDossier(this).editNewDatas(dossier) ) {
			try {
				stockage.getSGBD().insert(dossier);
				
				Data<Integer> data = new Data<Integer>("Dossier", dossier.idDossier.get());
				DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(data);
				data.setLibelle(dossier.nom.get());
				insertNodeAndSelectDossier(treeNode, dossier.nom.get());
			
				// Forces the tree to refresh its look after the structural change.
				SwingUtilities.updateComponentTreeUI(jTreeArbo);
			}
			catch ( SQLException ex ) { 
				LoggerAppli.log(ex);
			}
		}
	}

	private void menuItemOuvrirCampagneActionPerformed(java.awt.event.ActionEvent evt) {
		ouvrirMessage();
	}

	/**
	 * Reloads the folder from storage by the id kept in the node, so the edit dialog works on
	 * stored values rather than on the node's label. Nothing happens at root level, where
	 * getTreeNodeDossierSelectionne returns null.
	 */
	private void menuItemRenommerLeDossierActionPerformed(java.awt.event.ActionEvent evt) {
		DefaultMutableTreeNode treeNodeDossier = getTreeNodeDossierSelectionne();
		if ( treeNodeDossier != null ) {
			Data<Integer> dataDossier = (Data<Integer>) treeNodeDossier.getUserObject();
			Dossier dossier = stockage.getDossier(dataDossier.get());
			if ( IhmAppli.getDlgEditDossier(this).editDatas(dossier) ) {
				try {
					stockage.getSGBD().updateDatas(dossier);
					
					dataDossier.setLibelle(dossier.nom.get());
					treeNodeDossier.setUserObject(dataDossier);
					DefaultTreeModel treeModel = (DefaultTreeModel) jTreeArbo.getModel();
					// The node is removed through the model before it is reinserted, which fires
					// the removal event and keeps insertNodeAndSelectDossier's index search from
					// comparing the node with itself. Example: with remaining children "Beta" and
					// "Gamma", a rename to "Alpha" lands at index 0.
					treeModel.removeNodeFromParent(treeNodeDossier);
					insertNodeAndSelectDossier(treeNodeDossier, dossier.nom.get());
					
					SwingUtilities.updateComponentTreeUI(jTreeArbo);
				}
				catch ( SQLException ex ) { 
					LoggerAppli.log(ex);
				}
			}
		}
	}

	/**
	 * Works both when a folder is selected and when one of its campaigns is selected, because
	 * getTreeNodeDossierSelectionne climbs from a campaign to its folder.
	 */
	private void menuItemSupprimerLeDossierActionPerformed(java.awt.event.ActionEvent evt) {
		DefaultMutableTreeNode treeNodeDossier = getTreeNodeDossierSelectionne();
		if ( treeNodeDossier != null ) {
			supprimerDossier(treeNodeDossier);
		}
	}

	/**
	 * The folder comes from the selection, either the folder itself or the parent of the selected
	 * campaign; at root or with no selection, idDossier is null and nothing happens.
	 */
	private void menuItemAjouterCampagneActionPerformed(java.awt.event.ActionEvent evt) {
		Integer idDossier = getIdDossierSelectionne();
		if ( idDossier != null ) {
			Campagne messageM4U = Campagne.getNew(stockage, idDossier);
			if ( IhmAppli.getDlgEditCampagne(this).editNewDatas(messageM4U) ) {
				try {
					stockage.getSGBD().insert(messageM4U);
					
					Data<Integer> dataMessage = new Data<Integer>("Message", messageM4U.getIdMessage());
					dataMessage.setLibelle(getLibelleAffMessage(messageM4U));
					DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(dataMessage);
					DefaultMutableTreeNode treeNodeDossier = getTreeNodeDossierSelectionne();
					// The new campaign goes in at index 0, matching the newest-first order of the
					// tree query. It is inserted on the node directly, not through the model,
					// which is why updateComponentTreeUI follows.
					treeNodeDossier.insert(treeNode, 0);
					jTreeArbo.setSelectionPath(getPath(treeNode));
					majMenuEtBp();

					SwingUtilities.updateComponentTreeUI(jTreeArbo);
					
					// The empty HTML and text bodies are created only after the database insert
					// succeeded, at the paths the campaign reports; files that already exist are
					// kept.
					creerMessageHTMLVide(messageM4U.getCheminMsgHtml());
					creerMessageTexteVide(messageM4U.getCheminMsgTxt());
					
				}
				catch ( SQLException ex ) { 
					LoggerAppli.log(ex);
				}
			}
		}
	}

	/**
	 * Retourne un path
	 * @param node
	 * @return 
	 */
	public TreePath getPath(TreeNode node) {
		
        // Walks from the node up to the root and then reverses the list, so the path starts at the
        // root. Example: a campaign under a folder gives [root, folder, campaign], whose count of
        // 3 is the depth getProfondeurArbo reports.
        List<Object> list = new ArrayList<Object>();

        // Add all nodes to list
        while (node != null) {
            list.add(node);
            node = node.getParent();
        }
        Collections.reverse(list);

        // Convert array of nodes to TreePath
        return new TreePath(list.toArray());
    }
	
	/**
	 * Only the label is rebuilt from the creation date and the new name; the node keeps its
	 * position among its siblings.
	 */
	private void menuItemRenommerCampagneActionPerformed(java.awt.event.ActionEvent evt) {
		DefaultMutableTreeNode treeNode = getTreeNodeMessageSelectionne();
		if ( treeNode != null ) {
			Data<Integer> dataMessage = (Data<Integer>) treeNode.getUserObject();
			Campagne message = stockage.getMessage(dataMessage.get());
			if ( IhmAppli.getDlgEditCampagne(this).editDatas(message) ) {
				try {
					stockage.getSGBD().updateDatas(message);
					dataMessage.setLibelle(getLibelleAffMessage(message));
					treeNode.setUserObject(dataMessage);
					SwingUtilities.updateComponentTreeUI(jTreeArbo);
				}
				catch ( SQLException ex ) { 
					LoggerAppli.log(ex);
				}
			}
		}
	}

	/**
	 * Reloads the campaign by the node's id and passes both to supprimerMessage, which runs the
	 * checks and the confirmation.
	 */
	private void menuItemSupprimerCampagneActionPerformed(java.awt.event.ActionEvent evt) {
		DefaultMutableTreeNode treeNode = getTreeNodeMessageSelectionne();
		if ( treeNode != null ) {
			Data<Integer> dataMessage = (Data<Integer>) treeNode.getUserObject();
			Campagne message = stockage.getMessage(dataMessage.get());
			supprimerMessage(treeNode, message);
		}
	}

	/**
	 * DlgCopierCampagne performs the copy itself. On success the new campaign is read back by the
	 * id it reports, and its folder is read back to get the name used to find the folder node.
	 */
	private void menuItemCopierCampagneActionPerformed(java.awt.event.ActionEvent evt) {
		DefaultMutableTreeNode treeNode = getTreeNodeMessageSelectionne();
		if ( treeNode != null ) {
			Data<Integer> dataMessage = (Data<Integer>) treeNode.getUserObject();
			Campagne messageM4U = stockage.getMessage(dataMessage.get());
			DlgCopierCampagne dlgCopierMessage = new DlgCopierCampagne(appli, stockage, messageM4U, false, null);
			if ( dlgCopierMessage.execute() ) {
				Campagne newMessageM4U = stockage.getMessage(dlgCopierMessage.getNewIdMessage());
				Data<Integer> dataNewMessage = new Data<Integer>("Message", newMessageM4U.getIdMessage());
				dataNewMessage.setLibelle(getLibelleAffMessage(newMessageM4U));
				DefaultMutableTreeNode newTreeNode = new DefaultMutableTreeNode(dataNewMessage);

				// The folder node is located by name, not id: insertNodeMessageAndSelect stops at
				// the first root child whose text equals this name.
				String nomDossier = stockage.getDossier(newMessageM4U.idDossier.get()).nom.get();
				insertNodeMessageAndSelect(newTreeNode, nomDossier);
			}
		}
	}

	/**
	 * Toolbar handlers pass a null event; none of the menu handlers read their event argument.
	 */
	private void bpAjoutDossierActionPerformed(java.awt.event.ActionEvent evt) {
		menuItemAjoutDossierActionPerformed(null);
	}

	private void bpEditDossierActionPerformed(java.awt.event.ActionEvent evt) {
		menuItemRenommerLeDossierActionPerformed(null);
	}

	private void bpSupDossierActionPerformed(java.awt.event.ActionEvent evt) {
		menuItemSupprimerLeDossierActionPerformed(null);
	}

	private void bpCreerCampagneActionPerformed(java.awt.event.ActionEvent evt) {
		menuItemAjouterCampagneActionPerformed(null);
	}

	private void bpEditCampagneActionPerformed(java.awt.event.ActionEvent evt) {
		menuItemRenommerCampagneActionPerformed(null);
	}

	private void bpSupprimerCampagneActionPerformed(java.awt.event.ActionEvent evt) {
		menuItemSupprimerCampagneActionPerformed(null);
	}

	private void bpCancelMouseClicked(java.awt.event.MouseEvent evt) {
		closeDialog(false);
	}

	/**
	 * Open reacts on mouse press and shares the menu handler, so it does nothing unless a campaign
	 * node is selected.
	 */
	private void bpOuvrirMessageMousePressed(java.awt.event.MouseEvent evt) {
		menuItemOuvrirCampagneActionPerformed(null);
	}

	private void bpCopierCampagneActionPerformed(java.awt.event.ActionEvent evt) {
		menuItemCopierCampagneActionPerformed(null);
	}

	/**
	 * A press on empty space gives row -1 and keeps the current selection; in either case the menu
	 * and buttons are resynced with the resulting selection.
	 */
	private void jTreeArboMousePressed(java.awt.event.MouseEvent evt) {
		int selRow = jTreeArbo.getRowForLocation(evt.getX(), evt.getY());
		TreePath selPath = jTreeArbo.getPathForLocation(evt.getX(), evt.getY());
		// Si on a clicked sur un truc , on le selectionne
		if ( selRow != -1 ) {
			jTreeArbo.clearSelection();
			jTreeArbo.setSelectionPath(selPath);
		}		
		
		majMenuEtBp();		
	}

	private void bpCancelMousePressed(java.awt.event.MouseEvent evt) {
		closeDialog(false);
	}

	// La touche suppr supprime une entrée de l'arbre
	private void jTreeArboKeyPressed(java.awt.event.KeyEvent evt) {
		// 127 is KeyEvent.VK_DELETE. Depth 2 deletes the folder, depth 3 the campaign; the root
		// (depth 1) and no selection (-1) are ignored.
		if ( evt.getKeyCode() == 127 ) {
			switch ( getProfondeurArbo() ) {
				case 2: // Appuie sur une entree de dossier
					menuItemSupprimerLeDossierActionPerformed(null);
					break;
				case 3: // Appuie sur une entree de campagne
					menuItemSupprimerCampagneActionPerformed(null);
					break;
			}
			
		}
	}

	/**
	 * Resets the result and the chosen campaign, then blocks on the modal setVisible until
	 * closeDialog hides the dialog. It returns true only after a campaign was opened, and because
	 * of the reset the same instance can be shown again.
	 */
	public boolean execute() {
		modalResult = false;
		messageM4USelectionne = null;
		this.setVisible(true);
		return modalResult;
	}
	
	/**
	 * Stores the outcome before hiding; hiding rather than disposing is what releases execute and
	 * leaves the dialog reusable.
	 */
	private void closeDialog(boolean ok) {
		boolean fermeDialog = true;
		
		// Si on doit fermer le dialog
		if (fermeDialog) {
			modalResult = ok;
			setVisible(false);
		}
	}
	
	/**
	 * Returns the element count of the lead selection path: 1 for the root, 2 for a folder, 3 for
	 * a campaign, and -1 when nothing is selected. Every selection-dependent choice in the dialog
	 * rests on this value.
	 */
	int getProfondeurArbo() {
		int ret = -1;
		TreePath treePath = jTreeArbo.getLeadSelectionPath();
		if ( treePath != null ) {
			ret = jTreeArbo.getLeadSelectionPath().getPathCount();
		}
		return ret;
		
	}
	
	/**
	 * Sets each popup item's visibility for the current depth, then enables each toolbar button
	 * from its item's visibility so the two stay in step. Example: at depth 2 the add, rename and
	 * delete folder buttons and create campaign are enabled, while the campaign buttons and Open
	 * are disabled; at depth -1 nothing changes.
	 */
	private void majMenuEtBp() {
		int profondeurArbo = getProfondeurArbo();
		if ( profondeurArbo != -1 ) {
			switch ( profondeurArbo ) {
				case 1: // Racine
					menuItemAjoutDossier.setVisible(true);
					menuItemSupprimerLeDossier.setVisible(false);
					menuItemRenommerLeDossier.setVisible(false);
					menuItemOuvrirCampagne.setVisible(false);
					menuItemCopierCampagne.setVisible(false);
					menuItemAjouterCampagne.setVisible(false);
					menuItemSupprimerCampagne.setVisible(false);
					menuItemRenommerCampagne.setVisible(false);
					menuItemSeparator.setVisible(false);

					bpOuvrirMessage.setEnabled(false);
					break;
				case 2: // Dossier
					menuItemAjoutDossier.setVisible(true);
					menuItemSupprimerLeDossier.setVisible(true);
					menuItemRenommerLeDossier.setVisible(true);
					menuItemSeparator.setVisible(true);
					menuItemOuvrirCampagne.setVisible(false);
					menuItemAjouterCampagne.setVisible(true);
					menuItemCopierCampagne.setVisible(false);
					menuItemSupprimerCampagne.setVisible(false);
					menuItemRenommerCampagne.setVisible(false);

					bpOuvrirMessage.setEnabled(false);
					break;
				case 3: // Message
					menuItemAjoutDossier.setVisible(true);
					menuItemSupprimerLeDossier.setVisible(false);
					menuItemRenommerLeDossier.setVisible(false);
					menuItemSeparator.setVisible(false);
					menuItemOuvrirCampagne.setVisible(true);
					menuItemAjouterCampagne.setVisible(true);
					menuItemCopierCampagne.setVisible(true);
					menuItemSupprimerCampagne.setVisible(true);
					menuItemRenommerCampagne.setVisible(true);

					bpOuvrirMessage.setEnabled(true);
					break;
			}


			// isVisible returns the stored visible flag, not whether the popup is on screen, so
			// this works while the popup is closed.
			bpAjoutDossier.setEnabled(menuItemAjoutDossier.isVisible());

			bpSupDossier.setEnabled(menuItemSupprimerLeDossier.isVisible());
			bpEditDossier.setEnabled(menuItemRenommerLeDossier.isVisible());

			bpCreerCampagne.setEnabled(menuItemAjouterCampagne.isVisible());
			bpEditCampagne.setEnabled(menuItemRenommerCampagne.isVisible());
			bpCopierCampagne.setEnabled(menuItemCopierCampagne.isVisible());
			bpSupprimerCampagne.setEnabled(menuItemSupprimerCampagne.isVisible());
		}
	}
	
	
	/**
	 * Recomputes item visibility for the depth before showing the popup at the mouse position. At
	 * depth 3 this hides folder creation, unlike majMenuEtBp. The rename-campaign item is not set
	 * here and keeps the state majMenuEtBp gave it during the preceding mouse press.
	 */
	private void showPopupMenu(Component invoker, MouseEvent evt) {
		int profondeurArbo = getProfondeurArbo();
		
		if ( profondeurArbo != -1 ) {
			switch ( profondeurArbo ) {
				case 1: // Racine
					menuItemAjoutDossier.setVisible(true);
					menuItemSupprimerLeDossier.setVisible(false);
					menuItemRenommerLeDossier.setVisible(false);
					menuItemOuvrirCampagne.setVisible(false);
					menuItemCopierCampagne.setVisible(false);
					menuItemAjouterCampagne.setVisible(false);
					menuItemSupprimerCampagne.setVisible(false);
					menuItemSeparator.setVisible(false);
					break;
				case 2: // Dossier
					menuItemAjoutDossier.setVisible(true);
					menuItemSupprimerLeDossier.setVisible(true);
					menuItemRenommerLeDossier.setVisible(true);
					menuItemSeparator.setVisible(true);
					menuItemOuvrirCampagne.setVisible(false);
					menuItemAjouterCampagne.setVisible(true);
					menuItemCopierCampagne.setVisible(false);
					menuItemSupprimerCampagne.setVisible(false);
					break;
				case 3: // Message
					menuItemAjoutDossier.setVisible(false);
					menuItemSupprimerLeDossier.setVisible(false);
					menuItemRenommerLeDossier.setVisible(false);
					menuItemSeparator.setVisible(false);
					menuItemOuvrirCampagne.setVisible(true);
					menuItemAjouterCampagne.setVisible(true);
					menuItemCopierCampagne.setVisible(true);
					menuItemSupprimerCampagne.setVisible(true);
					break;
			}			
			
			popupMenuDossierCampagne.show(invoker, evt.getX(), evt.getY());
		}
		
	}

	/**
	 * Returns the id of the selected folder, or of the selected campaign's folder; it returns null
	 * at root level or when nothing is selected.
	 */
	Integer getIdDossierSelectionne() {
		Integer ret = null;
		DefaultMutableTreeNode treeNodeDossier = getTreeNodeDossierSelectionne();
		if ( treeNodeDossier != null ) {
			Data<Integer> dataDossier = (Data<Integer>) treeNodeDossier.getUserObject();
			ret = dataDossier.get();
		}
		return ret;
	}
	
	/**
	 * Acts only on a depth-3 node whose Data is named "Message". It loads that campaign from
	 * storage and closes the dialog with a positive result, so execute returns true.
	 */
	private void ouvrirMessage() {
		if ( getProfondeurArbo() == 3 ) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTreeArbo.getLastSelectedPathComponent();
			Data<Integer> dataClicked = (Data<Integer>) node.getUserObject();
			if ( dataClicked.getNom().equals("Message") ) {
				messageM4USelectionne = stockage.getMessage(dataClicked.get());
			
				closeDialog(true);
			}
		}
	}

	/**
	 * Depth 2 returns the selected node; depth 3 returns its parent folder; the root or no
	 * selection gives null.
	 */
	private DefaultMutableTreeNode getTreeNodeDossierSelectionne() {
		DefaultMutableTreeNode ret = null;
		
		if ( getProfondeurArbo() > 1 ) {
			ret = (DefaultMutableTreeNode) jTreeArbo.getLastSelectedPathComponent();
			if ( getProfondeurArbo() == 3 ) { // Message selectionne
				ret = (DefaultMutableTreeNode) ret.getParent();
			}
		}
		return ret;
	}

	/**
	 * Only a depth-3 selection, a campaign, yields a node; anything else gives null, and the
	 * callers then do nothing.
	 */
	private DefaultMutableTreeNode getTreeNodeMessageSelectionne() {
		DefaultMutableTreeNode ret = null;
		
		if ( getProfondeurArbo() == 3 ) { // Message selectionne
			ret = (DefaultMutableTreeNode) jTreeArbo.getLastSelectedPathComponent();
		}
		return ret;
	}
	
	
	/**
	 * Deletion is refused while storage reports a campaign of this folder being sent or suspended.
	 * Otherwise two confirmations are required. A campaign from this folder that is on display is
	 * closed first, then the folder and its campaigns are removed from storage and the tree, and
	 * the root is selected.
	 */
	private void supprimerDossier(DefaultMutableTreeNode treeNodeDossier) {
		if ( treeNodeDossier != null ) {
			Data<Integer> dataDossier = (Data<Integer>) treeNodeDossier.getUserObject();
			int idDossierASupprimer = dataDossier.get();
			Dossier dossier = stockage.getDossier(idDossierASupprimer);
			
			// On ne permet pas la suppression d'un dossier contenant une campagne en cours d'envoi
			if ( ! stockage.isCampagneDossierEnCoursDEnvoiOuSuspendu(rootPane, idDossierASupprimer) ) {			
				String msg = String.format(Trd.getString("ConfirmationSuppressionDossier"), treeNodeDossier.toString());
				if ( IhmFct.confirmationDlg(rootPane, msg) ) { 
					if ( IhmFct.confirmationDlg(this.getRootPane(), Trd.getString("OperationIrreversibleConfirmezLaSuppressionDuDossier")) ) {

						// La campagne du dossier a supprimer est en cours d'affichage
						if ( ParamsAppli.messageEnCours != null && ParamsAppli.messageEnCours.idDossier.get() == idDossierASupprimer ) {
							appli.fermeMessageEnCours();
						}

						stockage.supprimeDossierEtMessages(dossier);

						// Supprime l'entrée dans l'arbo
						DefaultTreeModel treeModel = (DefaultTreeModel) jTreeArbo.getModel();
						treeModel.removeNodeFromParent(treeNodeDossier);
						
						// On selectionne la racine
						jTreeArbo.setSelectionPath(getPath((TreeNode) jTreeArbo.getModel().getRoot()));

						majMenuEtBp();
					}
				}
			}
		}
	}

	/**
	 * One confirmation suffices here. getTreeNodeDossierSelectionne is evaluated while the
	 * campaign is still selected, so it returns that campaign's folder; moving the selection there
	 * before removing the node keeps the lead path off a deleted node.
	 */
	private void supprimerMessage(DefaultMutableTreeNode treeNode, Campagne messageASupprimer) {
		if ( ! stockage.isCampagneEnCoursDEnvoiOuSuspendu(rootPane, messageASupprimer.getIdMessage()) ) {
			String msg = String.format(Trd.getString("ConfirmationSuppressionCampagne"), messageASupprimer.nomCampagne.get());
			if ( IhmFct.confirmationDlg(rootPane, msg) ) {

				// Le message a supprimer est le message en cours d'affichage
				if ( ParamsAppli.messageEnCours != null && ParamsAppli.messageEnCours.idMessage.get() == messageASupprimer.getIdMessage() ) {
					appli.fermeMessageEnCours();
				}

				try {
					stockage.supprimeMessage(messageASupprimer);
					// On selectionne le dossier
					jTreeArbo.setSelectionPath(getPath(getTreeNodeDossierSelectionne()));

					// Supprimer l'entrée dans l'arbos
					DefaultTreeModel treeModel = (DefaultTreeModel) jTreeArbo.getModel();
					treeModel.removeNodeFromParent(treeNode);
					
					majMenuEtBp();
				} catch (SQLException ex) {
					LoggerAppli.log(ex);
				}
			}
		}
	}
	
	/**
	 * Builds the tree label as the medium date-time text, a space and the name. The query and
	 * every create, rename or copy path use this format, so labels look the same however a node
	 * was made.
	 */
	public static String getLibelleAffMessage(Date date, String libelle) {
		return DateFct.formateDateTimeMedium(date) + " " + libelle;
	}
	
	
	// Construit un arbre sous la forme Dossier1 avec les messages,  Dossier2 avec les messages,... 
	public Datas_2 getArbreDossiersMessages() {
		String requete = String.format(""
				+ "SELECT [Messages].[Date Creation],[Messages].[Message], [Messages].[Indice Message],[Dossiers].[Dossier], [Dossiers].[Indice Dossier] as IdDossier "
				+ "FROM [Dossiers] "
				+ "LEFT JOIN [Messages] ON [Messages].[Indice Dossier] = [Dossiers].[Indice Dossier] "
				+ "order by [Dossier],[Messages].[Date Creation] desc", stockage.getSGBD().getStrValeurFalse()
			);		

		ResultSet rs;
		
		Datas_2 ret = new Datas_2();
		
		if ( stockage != null ) {
			
			try {
				rs = stockage.ouvreQuery(requete);
				Data<Integer> dataDossier = null;
				int memoIdDossier = -1;
				while ( rs.next() ) {
					int idDossier = rs.getInt("IdDossier"); // En cas de champ avec le même nom dans les 2 tables !
					if ( memoIdDossier != idDossier ) {
						// Nouveau dossier, on l'ajoute a l'arbo
						dataDossier = new Data<Integer>(ret, "Dossier", idDossier);
						dataDossier.setLibelle(rs.getString("Dossier"));
						memoIdDossier = idDossier;
					}

					// Un dossier sans campagne donne une ligne sans message
					if ( rs.getObject("Indice Message") != null ) {
						// The child list is created lazily, so a folder with no campaigns keeps a
						// null datasAttachees.
						if ( dataDossier.datasAttachees == null ) {
							dataDossier.datasAttachees = new Datas_2("Messages");
						}
						Data<Integer> dataMessage = new Data<Integer>(dataDossier.datasAttachees, "Message", rs.getInt("Indice Message"));
						dataMessage.setLibelle(getLibelleAffMessage(rs.getTimestamp("Date Creation") , rs.getString("Message")));
					}
				}

				stockage.fermeQuery(rs);
			}
			catch ( SQLException ex ) {
				// On an SQL error the exception is logged and whatever was built so far is
				// returned, possibly an empty tree.
				LoggerAppli.log(ex);
			}
		}
		
		return ret;
	}	
	
	/**
	 * Escape pressed anywhere in the window closes the dialog as a cancel, like the Cancel button.
	 */
	private void initTouchesCancel() {
		// Sur ECHAP, cancel
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Cancel");
		getRootPane().getActionMap().put("Cancel", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				closeDialog(false);
			}
		});
	}

	/**
	 * Scans the root's children in order and stops at the first one whose text equals nomDossier.
	 * treeNodeDossier stays null only when the root has no children, and then nothing is inserted.
	 */
	private void insertNodeMessageAndSelect(DefaultMutableTreeNode treeNode, String nomDossier) {
		DefaultTreeModel treeModel = (DefaultTreeModel) jTreeArbo.getModel();
		TreeNode root = (TreeNode) treeModel.getRoot();

		DefaultMutableTreeNode treeNodeDossier = null;
		// Recherche le dossier dans l'arbre
		int indexDossier = 0;
		for ( indexDossier = 0 ; indexDossier < root.getChildCount() ; indexDossier++ ) {
			treeNodeDossier = (DefaultMutableTreeNode) root.getChildAt(indexDossier);
			if ( treeNodeDossier.getUserObject().toString().compareTo(nomDossier) == 0 ) {
				break;
			}
		}
		
		if ( treeNodeDossier != null ) {
			// Index 0 keeps the newest campaign first, matching the query's date order; the node
			// is then selected so majMenuEtBp shows campaign actions.
			treeNodeDossier.insert(treeNode, 0);
			jTreeArbo.setSelectionPath(getPath(treeNode));

			majMenuEtBp();
			SwingUtilities.updateComponentTreeUI(jTreeArbo);
		}
	}
	
	/**
	 * The insertion index is that of the first child whose text sorts after the name under
	 * case-sensitive String.compareTo; if none does, the loop ends at the child count and the node
	 * is appended. Example: inserting "Delta" among "Alpha","Beta","Gamma" stops at "Gamma", index
	 * 2.
	 */
	private void insertNodeAndSelectDossier(DefaultMutableTreeNode treeNode, String nomDossier) {
		DefaultTreeModel treeModel = (DefaultTreeModel) jTreeArbo.getModel();
		TreeNode root = (TreeNode) treeModel.getRoot();

		// Recherche le bon index
		 DefaultMutableTreeNode child;
		int indexDossier = 0;
	    for ( indexDossier = 0 ; indexDossier < root.getChildCount()  ; indexDossier++ )
	    {
		 child = (DefaultMutableTreeNode) root.getChildAt(indexDossier);
		 if ( child.getUserObject().toString().compareTo(nomDossier) > 0 ) {
			break;
		 }
	    }
					
		// The parent is taken from row 0: if row 0 already has a parent it is a folder, so its
		// parent is used; otherwise row 0 is itself the top node.
		TreePath tp = jTreeArbo.getPathForRow(0); // Recupere le 0eme
		MutableTreeNode insertNode = (MutableTreeNode) tp.getLastPathComponent();
		if ( insertNode.getParent() != null ) { // Remonte d'un étage si la 0eme ligne n'est pas la racine
			insertNode = (MutableTreeNode) insertNode.getParent();
		}

		// insertNodeInto goes through the model, so the tree receives the insertion event and
		// redraws without updateComponentTreeUI.
		treeModel.insertNodeInto(treeNode, insertNode , indexDossier);
		jTreeArbo.setSelectionPath(getPath(treeNode));

		majMenuEtBp();
	}

	/**
	 * Runs only when the file does not exist. It creates the parent directory, then writes a
	 * minimal HTML 4.01 strict document that declares UTF-8 and has an empty body; an IOException
	 * is logged and not rethrown.
	 */
	public static void creerMessageHTMLVide(String cheminMsgHtml) {
		if ( ! FileFct.fileExist(cheminMsgHtml) ) {
			try {
				String dir = FileFct.extractDir(cheminMsgHtml);
				FileFct.createDir(dir);

				String doctype = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">";

				String content = "";
				content += doctype + "<html>";
				content += "<head>";
				content += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">";
				content +=	"</head>";
				content += "<body> ";
				content +=	"</body>";
				content += "</html>";

				FileFct.writeHtmlFile(cheminMsgHtml, content);
			} catch (IOException ex) {
				LoggerAppli.log(ex);
			}
		}		
	}

	/**
	 * Like the HTML version: the file is created only if it is absent, its directory is made
	 * first, and it is written with empty content; IO errors are only logged.
	 */
	private void creerMessageTexteVide(String cheminMsgTxt) {
		if ( ! FileFct.fileExist(cheminMsgTxt) ) {
			try {
				String dir = FileFct.extractDir(cheminMsgTxt);
				FileFct.createDir(dir);
				String content = "";
				FileFct.writeTexteFile(cheminMsgTxt, content);
			} catch (IOException ex) {
				LoggerAppli.log(ex);
			}
		}		
	}

	/**
	 * Feeds the campaign's creation date and name into the static formatter, so these labels match
	 * the ones the tree query builds.
	 */
	private String getLibelleAffMessage(Campagne messageM4U) {
		return getLibelleAffMessage(messageM4U.dateCreation.get(), messageM4U.nomCampagne.get());
	}
	
	/**
	 * Components created in initComponents; none of them exists before that call in the
	 * constructor.
	 */
	private javax.swing.JButton bpAjoutDossier;
	private IHM.BpRollover bpCancel;
	private javax.swing.JButton bpCopierCampagne;
	private javax.swing.JButton bpCreerCampagne;
	private javax.swing.JButton bpEditCampagne;
	private javax.swing.JButton bpEditDossier;
	private IHM.BpRollover bpOuvrirMessage;
	private javax.swing.JButton bpSupDossier;
	private javax.swing.JButton bpSupprimerCampagne;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JToolBar.Separator jSeparator1;
	private javax.swing.JToolBar.Separator jSeparator2;
	private javax.swing.JToolBar.Separator jSeparator3;
	private javax.swing.JToolBar jToolBar1;
	private javax.swing.JTree jTreeArbo;
	private javax.swing.JMenuItem menuItemAjoutDossier;
	private javax.swing.JMenuItem menuItemAjouterCampagne;
	private javax.swing.JMenuItem menuItemCopierCampagne;
	private javax.swing.JMenuItem menuItemOuvrirCampagne;
	private javax.swing.JMenuItem menuItemRenommerCampagne;
	private javax.swing.JMenuItem menuItemRenommerLeDossier;
	private javax.swing.JPopupMenu.Separator menuItemSeparator;
	private javax.swing.JMenuItem menuItemSupprimerCampagne;
	private javax.swing.JMenuItem menuItemSupprimerLeDossier;
	private javax.swing.JPopupMenu popupMenuDossierCampagne;

}
