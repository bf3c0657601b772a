/*
 * Runs a three-tab wizard that imports rows from an external source into the application's own
 * storage: an Access, Excel or CSV file, or a MySQL, PostgreSQL or SQL Server base. On the first
 * tab the user picks a source type and its connection settings. Leaving that tab opens a read-only
 * connection (sgbdImport) and fills the table combo. Choosing a table finds or creates an import
 * header whose index goes into the global ParamsAppli.indiceImportEnCours. That index keys the
 * field mappings, the optional row filter and the final TacheImport.importer call, which runs when
 * Import is pressed. The connection settings sit in static fields, so they persist from one dialog
 * to the next and also serve to detect when a reconnection is needed.
 */
package IHM;

import Appli.TacheImport;

import Datas.Campagne;
import Datas.Data;
import Datas.DatasTableSGBD;
import Datas.Datas_2;
import Datas.DetailFormatImport;
import Datas.Encodage;
import Datas.EnteteFormatImport;
import Datas.EnumTypeImport;
import Datas.FiltreImport;
import Datas.HashMapM4U;
import Datas.ParamsAppli;

import Langues.Trd;

import Lib.FileFct;
import Lib.StringFct;

import Stockage.SGBD;
import Stockage.SGBD.TypeSGBD;
import Stockage.SGBDMSAccess;
import Stockage.Stockage_2;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.poi.hssf.OldExcelFormatException;

import syslog.LoggerAppli;

/**
 * Modal import dialog; the static importTable is the entry point, returning whether any import ran
 * while it was open.
 */
public class DlgImport extends JDialog {

        /**
         * Snapshot of the last database path or name sent to getNewSGBDImport;
         * tabbedPaneStateChanged compares the fields against it, and null there forces a
         * connection attempt.
         */
        private static String database;
        private static String hostDatabase = "";
        private static String userDatabase = ""; 
        private static String passDatabase = ""; 
        private static String schemaDatabase = ""; 
        private static String securiteDatabase = ""; 
        private static String versionDatabase = ""; 
        /**
         * Unlike the other connection settings this one is per instance; it is set in
         * getNewSGBDImport and written to the header in openTableDetFormatImport.
         */
        private boolean useSSL; 
        /**
         * Last folder chosen in the file browser, kept static so the next dialog starts there when
         * the path field is empty.
         */
        private static String memRepSelectFichier; 
        /**
         * Value execute returns once the dialog is hidden; closeDialog sets it and
         * bpImportMousePressed sets it to true before importing.
         */
        private boolean modalResult = false; 
        /** Le type de bases de donnees a importer. */ 
        private static TypeSGBD typeSGBD = TypeSGBD.Inconnu; 
        /**
         * Open connection to the source being imported from, or null when not connected;
         * connectionSGBDImport replaces it and deconnectionSGBDImport closes it.
         */
        private SGBD sgbdImport; 
        /**
         * Application storage that receives the import; sgbd is its own connection, where the
         * import headers, field mappings and filters are read and written.
         */
        private Stockage_2 stockage; 
        private SGBD sgbd; 
        /**
         * Name of the source table or view currently selected in cbListeTableImport.
         */
        private String nomTableAImporter; 
        private EnumTypeImport typeImport; 
        /**
         * Mapping rows (source field to destination field) of the current import index, opened by
         * openTableDetFormatImport and shown in dataGridChampsAImporter.
         */
        private DatasTableSGBD tableDetFormatImport;
        /**
         * Destination fields still free to receive a source field; selectTableImport builds it,
         * majListesEtStructures and the mapping dialog shrink it, and bpSupprimerChampMousePressed
         * gives fields back.
         */
        private Datas_2 listeChampsDestinataireNonAffectes; 
        /**
         * Campaign record; init uses its folder id only to build the title of a folder red-list
         * import.
         */
        private final Campagne messageM4U; 
        /**
         * Source fields not yet mapped, listed in lbChampsTableImport; majListesEtStructures
         * removes those that already have a mapping.
         */
        private Datas_2 structureTableImport;
        /**
         * Rows of the source table with the current filter applied, shown in dataGridTableImport;
         * it is closed before each reload and in closeDialog.
         */
        private DatasTableSGBD datasTableTableAImporter; 
        /**
         * Filter conditions of the current import index; it is created only when the filter panel
         * is visible, that is, for server source types.
         */
        private DatasTableSGBD datasTableFiltreImport; 
        /**
         * Window title set by init according to the import type, passed on to the importer and to
         * the model dialog.
         */
        private String titre; 
        /**
         * Destination data set whose structure lists the fields an import may fill.
         */
        private Datas_2 dataDest; 
        /**
         * Set once an import has run in this dialog or in the model dialog; importTable returns
         * it.
         */
        private boolean auMoinsUnImport = false; 
        /**
         * Raised while the table combo is reloaded or set by code, so the combo's action events do
         * not load a table in the middle of that.
         */
        private boolean disableEventcbListeTableImport = false; 
        /**
         * Last filter string applied to the source grid, used to skip the duplicate reloads that
         * one filter edit triggers.
         */
        private String memoFiltreImport = ""; 
        /**
         * Stays false for the whole constructor, so tab changes fired while the tabs are built
         * never start a connection.
         */
        private boolean initDlgEffectuee = false; 

        /**
         * True once TacheImport.importer has returned without an exception, even if it reported
         * failure.
         */
        public boolean isAuMoinsUnImport() { 
			return auMoinsUnImport;
		}
	
	/**
	 * Creates new form DlgImport
	 */
	public DlgImport(Frame parent, boolean modal, Stockage_2 stockage_, Campagne messageM4U_, Datas_2 datasDest_, EnumTypeImport typeImport_) {
		// initComponents must come before init, because init reads and changes the widgets it
		// creates.
		super(parent, modal);
		initComponents();
		stockage = stockage_;
		sgbd = stockage.getSGBD();
		messageM4U = messageM4U_;
		typeImport = typeImport_;
		dataDest = datasDest_;
		// Une nouvelle fenetre d'import genere un nouveal import. On remet donc l'indice dasn le parametre general a -1 (ce qui sera interprete comme "utiliser le nouveau premier indice libre" lors de l'import
		ParamsAppli.indiceImportEnCours = -1;	
		// init forces the source-type handler, which shows the right connection fields before pack
		// sizes the window around them.
		init();
		this.pack();
		setLocationRelativeTo(getParent());
		// From here on tab changes may trigger bpSuivantTabSGBDMousePressed through
		// tabbedPaneStateChanged.
		initDlgEffectuee = true;
	}
	
	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">                          
	private void initComponents() {

		// Builds the three tabs in order: connection settings, the source table with its filter
		// panel, and the field mapping.
		tabbedPane = new javax.swing.JTabbedPane();
		tabSGBD = new javax.swing.JPanel();
		jPanel5 = new javax.swing.JPanel();
		jLabel11 = new javax.swing.JLabel();
		bpChargerModele = new BpRollover();
		bpTestConnexion = new BpRollover();
		bpSuivantTabSGBD = new BpRollover();
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		cbTypeSGBD = new javax.swing.JComboBox<>();
		affServeur = new javax.swing.JLabel();
		edServeur = new javax.swing.JTextField();
		cbSSL = new javax.swing.JCheckBox();
		affUtilisateur = new javax.swing.JLabel();
		edUtilisateur = new javax.swing.JTextField();
		affMotDePasse = new javax.swing.JLabel();
		edMotDePasse = new javax.swing.JPasswordField();
		affFacultatif = new javax.swing.JLabel();
		affSchema = new javax.swing.JLabel();
		edSchema = new javax.swing.JTextField();
		affDatabase = new javax.swing.JLabel();
		edDatabase = new javax.swing.JTextField();
		bpParcourir = new BpRollover();
		tabTables = new javax.swing.JPanel();
		jLabel3 = new javax.swing.JLabel();
		scrollPaneTableAImporter = new javax.swing.JScrollPane();
		dataGridTableImport = new DataGrid();
		cbListeTableImport = new javax.swing.JComboBox<>();
		bpPrecedentTabTable = new BpRollover();
		bpSuivantTabTable = new BpRollover();
		panelSelectionFiltrage = new javax.swing.JPanel();
		bpAjoutFiltreImport = new BpRollover();
		scrollPaneTableFiltreImport = new javax.swing.JScrollPane();
		dataGridFiltreImport = new DataGrid();
		bpSuppressionFiltreImport = new BpRollover();
		jLabel2 = new javax.swing.JLabel();
		tabChamps = new javax.swing.JPanel();
		jLabel4 = new javax.swing.JLabel();
		jScrollPane3 = new javax.swing.JScrollPane();
		lbChampsTableImport = new javax.swing.JList<>();
		jLabel5 = new javax.swing.JLabel();
		bpSupprimerChamp = new BpRollover();
		bpEnregistrerModele = new BpRollover();
		cbImportsMultiples = new javax.swing.JCheckBox();
		jPanel6 = new javax.swing.JPanel();
		jLabel12 = new javax.swing.JLabel();
		jScrollPane4 = new javax.swing.JScrollPane();
		dataGridChampsAImporter = new DataGrid();
		bpPrecedentTabChamps = new BpRollover();
		bpImport = new BpRollover();

		// init replaces this with DO_NOTHING_ON_CLOSE, so the close box goes through closeDialog.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(false);

		// Hooked up before any tab is added, so adding the first tab already fires a change;
		// initDlgEffectuee keeps that from connecting.
		tabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				tabbedPaneStateChanged(evt);
			}
		});

		jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(Trd.getString("Info")));

		jLabel11.setText(Trd.getString("InfosImportBaseDonnees"));
		jLabel11.setMaximumSize(new java.awt.Dimension(600, 56));
		jLabel11.setPreferredSize(new java.awt.Dimension(600, 56));

		javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		jPanel5Layout.setHorizontalGroup(
				jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, 404, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(27, 27, 27))
				);
		jPanel5Layout.setVerticalGroup(
				jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(jLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, 45, javax.swing.GroupLayout.PREFERRED_SIZE)
				);

		bpChargerModele.setText("Charger un modèle");
		bpChargerModele.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		bpChargerModele.setRacineNomRessource("btn");
		bpChargerModele.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				bpChargerModeleMousePressed(evt);
			}
		});

		bpTestConnexion.setText("Test connexion");
		bpTestConnexion.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		bpTestConnexion.setMaximumSize(new java.awt.Dimension(163, 25));
		bpTestConnexion.setMinimumSize(new java.awt.Dimension(163, 25));
		bpTestConnexion.setPreferredSize(new java.awt.Dimension(163, 25));
		bpTestConnexion.setRacineNomRessource("btn");
		bpTestConnexion.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				bpTestConnexionMousePressed(evt);
			}
		});

		bpSuivantTabSGBD.setText("Suivant");
		bpSuivantTabSGBD.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		bpSuivantTabSGBD.setRacineNomRessource("btn");
		bpSuivantTabSGBD.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				bpSuivantTabSGBDMousePressed(evt);
			}
		});

		jLabel1.setText("TypeBaseDonnees");

		// These labels are turned into TypeSGBD values by TypeSGBD.valueOfNotCaseSensitive in
		// every handler that reads the combo.
		cbTypeSGBD.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Access", "CSV", "Excel", "MySQL", "PostgreSQL", "SQL Server" }));
		cbTypeSGBD.setBorder(null);
		cbTypeSGBD.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbTypeSGBDActionPerformed(evt);
			}
		});

		affServeur.setText("Serveur");

		edServeur.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		cbSSL.setText("SSL");

		affUtilisateur.setText("Utilisateur");

		edUtilisateur.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		affMotDePasse.setText("Mot de passe");

		edMotDePasse.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		edMotDePasse.setPreferredSize(new java.awt.Dimension(155, 20));

		affFacultatif.setText("(facultatif)");

		affSchema.setText("Schema");

		edSchema.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		edSchema.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				edSchemaActionPerformed(evt);
			}
		});

		affDatabase.setText("Database");

		edDatabase.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		bpParcourir.setText("Parcourir");
		bpParcourir.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		bpParcourir.setMaximumSize(new java.awt.Dimension(163, 25));
		bpParcourir.setMinimumSize(new java.awt.Dimension(163, 25));
		bpParcourir.setPreferredSize(new java.awt.Dimension(163, 25));
		bpParcourir.setRacineNomRessource("btn");
		bpParcourir.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				bpParcourirMousePressed(evt);
			}
		});

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addComponent(affUtilisateur, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(affServeur, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 131, Short.MAX_VALUE)
								.addComponent(affDatabase, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(affSchema, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(affMotDePasse, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(jPanel1Layout.createSequentialGroup()
										.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
												.addComponent(cbTypeSGBD, javax.swing.GroupLayout.PREFERRED_SIZE, 186, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addComponent(edUtilisateur, javax.swing.GroupLayout.DEFAULT_SIZE, 186, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addComponent(edServeur, javax.swing.GroupLayout.PREFERRED_SIZE, 186, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addComponent(edMotDePasse, javax.swing.GroupLayout.DEFAULT_SIZE, 186, javax.swing.GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
												.addComponent(affFacultatif)
												.addComponent(cbSSL)))
								.addComponent(edSchema, javax.swing.GroupLayout.PREFERRED_SIZE, 186, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(edDatabase, javax.swing.GroupLayout.PREFERRED_SIZE, 493, javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGap(18, 18, 18)
										.addComponent(bpParcourir, javax.swing.GroupLayout.PREFERRED_SIZE, 95, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel1)
								.addComponent(cbTypeSGBD, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(affServeur)
								.addComponent(edServeur, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(cbSSL))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(affUtilisateur)
								.addComponent(edUtilisateur, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(affMotDePasse)
								.addComponent(edMotDePasse, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(affFacultatif))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(affSchema)
								.addComponent(edSchema, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(edDatabase, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(affDatabase)
								.addComponent(bpParcourir, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addGap(0, 30, Short.MAX_VALUE))
				);

		javax.swing.GroupLayout tabSGBDLayout = new javax.swing.GroupLayout(tabSGBD);
		tabSGBD.setLayout(tabSGBDLayout);
		tabSGBDLayout.setHorizontalGroup(
				tabSGBDLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(tabSGBDLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(tabSGBDLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(tabSGBDLayout.createSequentialGroup()
										.addComponent(bpChargerModele, javax.swing.GroupLayout.PREFERRED_SIZE, 141, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(bpTestConnexion, javax.swing.GroupLayout.PREFERRED_SIZE, 115, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(bpSuivantTabSGBD, javax.swing.GroupLayout.PREFERRED_SIZE, 87, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addGroup(tabSGBDLayout.createSequentialGroup()
										.addComponent(jPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, 436, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(0, 0, Short.MAX_VALUE)))
										.addContainerGap())
										.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						);
		tabSGBDLayout.setVerticalGroup(
				tabSGBDLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(tabSGBDLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 181, Short.MAX_VALUE)
						.addComponent(jPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addGroup(tabSGBDLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(bpChargerModele, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(bpTestConnexion, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(bpSuivantTabSGBD, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
										.addContainerGap())
						);

		tabbedPane.addTab(Trd.getString("Database"), tabSGBD);

		jLabel3.setText("Table à importer");

		// Empty placeholder model; setDatasTable binds the real source rows in
		// initDataGridTableAImporter.
		dataGridTableImport.setModel(new javax.swing.table.DefaultTableModel(
				new Object [][] {
					{},
					{},
					{},
					{}
				},
				new String [] {

				}
				));
		scrollPaneTableAImporter.setViewportView(dataGridTableImport);

		cbListeTableImport.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		cbListeTableImport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbListeTableImportActionPerformed(evt);
			}
		});

		bpPrecedentTabTable.setText("Précédent");
		bpPrecedentTabTable.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		bpPrecedentTabTable.setRacineNomRessource("btn");
		bpPrecedentTabTable.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				bpPrecedentTabTableMousePressed(evt);
			}
		});

		bpSuivantTabTable.setText("Suivant");
		bpSuivantTabTable.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		bpSuivantTabTable.setRacineNomRessource("btn");
		bpSuivantTabTable.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				bpSuivantTabTableMousePressed(evt);
			}
		});

		panelSelectionFiltrage.setPreferredSize(new java.awt.Dimension(720, 132));

		bpAjoutFiltreImport.setText("+");
		bpAjoutFiltreImport.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		bpAjoutFiltreImport.setIconTextGap(0);
		bpAjoutFiltreImport.setPreferredSize(new java.awt.Dimension(41, 25));
		bpAjoutFiltreImport.setRacineNomRessource("btn");
		bpAjoutFiltreImport.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				bpAjoutFiltreImportMousePressed(evt);
			}
		});

		dataGridFiltreImport.setModel(new javax.swing.table.DefaultTableModel(
				new Object [][] {
					{},
					{},
					{},
					{}
				},
				new String [] {

				}
				));
		// Editable because filter conditions can be edited in place; each change reaches the
		// TableModelListener set up in initDataGridFiltreImport.
		dataGridFiltreImport.setEditable(true);
		// Filter grid has no header; initDataGridFiltreImport still sets column titles.
		dataGridFiltreImport.setTableHeader(null);
		dataGridFiltreImport.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				dataGridFiltreImportKeyPressed(evt);
			}
		});
		scrollPaneTableFiltreImport.setViewportView(dataGridFiltreImport);

		bpSuppressionFiltreImport.setText("-");
		bpSuppressionFiltreImport.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		bpSuppressionFiltreImport.setIconTextGap(0);
		bpSuppressionFiltreImport.setRacineNomRessource("btn");
		bpSuppressionFiltreImport.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				bpSuppressionFiltreImportMousePressed(evt);
			}
		});

		jLabel2.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		jLabel2.setText("Sélection");

		javax.swing.GroupLayout panelSelectionFiltrageLayout = new javax.swing.GroupLayout(panelSelectionFiltrage);
		panelSelectionFiltrage.setLayout(panelSelectionFiltrageLayout);
		panelSelectionFiltrageLayout.setHorizontalGroup(
				panelSelectionFiltrageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelSelectionFiltrageLayout.createSequentialGroup()
						.addComponent(scrollPaneTableFiltreImport)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(panelSelectionFiltrageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(bpAjoutFiltreImport, javax.swing.GroupLayout.PREFERRED_SIZE, 41, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(bpSuppressionFiltreImport, javax.swing.GroupLayout.PREFERRED_SIZE, 41, javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGap(90, 90, 90))
										.addGroup(panelSelectionFiltrageLayout.createSequentialGroup()
												.addComponent(jLabel2)
												.addGap(689, 689, 689))
				);
		panelSelectionFiltrageLayout.setVerticalGroup(
				panelSelectionFiltrageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelSelectionFiltrageLayout.createSequentialGroup()
						.addComponent(jLabel2)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(panelSelectionFiltrageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addGroup(panelSelectionFiltrageLayout.createSequentialGroup()
										.addComponent(bpAjoutFiltreImport, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(bpSuppressionFiltreImport, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
										.addComponent(scrollPaneTableFiltreImport, 0, 0, Short.MAX_VALUE))
										.addContainerGap())
				);

		javax.swing.GroupLayout tabTablesLayout = new javax.swing.GroupLayout(tabTables);
		tabTables.setLayout(tabTablesLayout);
		tabTablesLayout.setHorizontalGroup(
				tabTablesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(tabTablesLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(tabTablesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(tabTablesLayout.createSequentialGroup()
										.addComponent(jLabel3)
										.addGap(28, 28, 28)
										.addComponent(cbListeTableImport, javax.swing.GroupLayout.PREFERRED_SIZE, 260, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addGroup(tabTablesLayout.createSequentialGroup()
										.addGroup(tabTablesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
												.addComponent(scrollPaneTableAImporter, javax.swing.GroupLayout.Alignment.LEADING)
												.addGroup(javax.swing.GroupLayout.Alignment.LEADING, tabTablesLayout.createSequentialGroup()
														.addComponent(bpPrecedentTabTable, javax.swing.GroupLayout.PREFERRED_SIZE, 87, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(bpSuivantTabTable, javax.swing.GroupLayout.PREFERRED_SIZE, 87, javax.swing.GroupLayout.PREFERRED_SIZE))
												.addComponent(panelSelectionFiltrage, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 741, Short.MAX_VALUE))
										.addContainerGap())))
				);
		tabTablesLayout.setVerticalGroup(
				tabTablesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(tabTablesLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(tabTablesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel3)
								.addComponent(cbListeTableImport, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(scrollPaneTableAImporter, javax.swing.GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
						.addGap(18, 18, 18)
						.addComponent(panelSelectionFiltrage, javax.swing.GroupLayout.PREFERRED_SIZE, 93, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(tabTablesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(bpSuivantTabTable, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(bpPrecedentTabTable, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
										.addContainerGap())
				);

		tabbedPane.addTab("Table", tabTables);

		jLabel4.setText("ChampsTableAImporter");

		// Single selection is needed because the click handler removes the one row at
		// getSelectedIndex after a mapping succeeds.
		lbChampsTableImport.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		// mouseClicked with a count of 1 or more, so a single click opens the mapping dialog.
		lbChampsTableImport.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				lbChampsTableImportMouseClicked(evt);
			}
		});
		jScrollPane3.setViewportView(lbChampsTableImport);

		jLabel5.setText("ChampsImportes");

		bpSupprimerChamp.setText("Supprimer");
		bpSupprimerChamp.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		bpSupprimerChamp.setRacineNomRessource("btn");
		bpSupprimerChamp.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				bpSupprimerChampMousePressed(evt);
			}
		});

		bpEnregistrerModele.setText("Enregistrer comme modèle");
		bpEnregistrerModele.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		bpEnregistrerModele.setRacineNomRessource("btn");
		bpEnregistrerModele.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				bpEnregistrerModeleMousePressed(evt);
			}
		});

		cbImportsMultiples.setText("Imports multiples");

		jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder(Trd.getString("Info")));

		jLabel12.setText("InfoCliquezChampImport");
		jLabel12.setMaximumSize(new java.awt.Dimension(600, 56));
		jLabel12.setPreferredSize(new java.awt.Dimension(600, 56));

		javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
		jPanel6.setLayout(jPanel6Layout);
		jPanel6Layout.setHorizontalGroup(
				jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel6Layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jLabel12, javax.swing.GroupLayout.PREFERRED_SIZE, 309, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
		jPanel6Layout.setVerticalGroup(
				jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(jLabel12, javax.swing.GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE)
				);

		dataGridChampsAImporter.setModel(new javax.swing.table.DefaultTableModel(
				new Object [][] {
					{},
					{},
					{},
					{}
				},
				new String [] {

				}
				));
		jScrollPane4.setViewportView(dataGridChampsAImporter);

		bpPrecedentTabChamps.setText("Précédent");
		bpPrecedentTabChamps.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		bpPrecedentTabChamps.setRacineNomRessource("btn");
		bpPrecedentTabChamps.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				bpPrecedentTabChampsMousePressed(evt);
			}
		});

		bpImport.setText("Import");
		bpImport.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		bpImport.setRacineNomRessource("btn");
		bpImport.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				bpImportMousePressed(evt);
			}
		});

		javax.swing.GroupLayout tabChampsLayout = new javax.swing.GroupLayout(tabChamps);
		tabChamps.setLayout(tabChampsLayout);
		tabChampsLayout.setHorizontalGroup(
				tabChampsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(tabChampsLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(tabChampsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(tabChampsLayout.createSequentialGroup()
										.addGroup(tabChampsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(jLabel4)
												.addComponent(bpEnregistrerModele, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addComponent(jPanel6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGap(216, 216, 216)
										.addGroup(tabChampsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(cbImportsMultiples)
												.addGroup(tabChampsLayout.createSequentialGroup()
														.addComponent(bpPrecedentTabChamps, javax.swing.GroupLayout.PREFERRED_SIZE, 87, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(bpImport, javax.swing.GroupLayout.PREFERRED_SIZE, 87, javax.swing.GroupLayout.PREFERRED_SIZE)))
												.addContainerGap())
												.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, tabChampsLayout.createSequentialGroup()
														.addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, 248, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addGroup(tabChampsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
																.addComponent(jLabel5)
																.addGroup(tabChampsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
																		.addComponent(bpSupprimerChamp, javax.swing.GroupLayout.PREFERRED_SIZE, 87, javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addComponent(jScrollPane4, javax.swing.GroupLayout.PREFERRED_SIZE, 386, javax.swing.GroupLayout.PREFERRED_SIZE)))
																.addGap(20, 20, 20))))
				);
		tabChampsLayout.setVerticalGroup(
				tabChampsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(tabChampsLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(tabChampsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel4)
								.addComponent(jLabel5))
						.addGap(6, 6, 6)
						.addGroup(tabChampsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(jScrollPane4, 0, 0, Short.MAX_VALUE)
								.addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, 309, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(tabChampsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addGroup(tabChampsLayout.createSequentialGroup()
												.addComponent(bpSupprimerChamp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 43, Short.MAX_VALUE)
												.addComponent(cbImportsMultiples))
												.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, tabChampsLayout.createSequentialGroup()
														.addGap(0, 0, Short.MAX_VALUE)
														.addComponent(jPanel6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
														.addGap(18, 18, 18)
														.addGroup(tabChampsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
																.addComponent(bpEnregistrerModele, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
																.addComponent(bpPrecedentTabChamps, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
																.addComponent(bpImport, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
																.addContainerGap())
				);

		tabbedPane.addTab(Trd.getString("Champs"), tabChamps);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(tabbedPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(tabbedPane, javax.swing.GroupLayout.PREFERRED_SIZE, 524, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);

		pack();
	}// </editor-fold>                        

	/**
	 * Browse button, with two roles that depend on whether the server fields are visible (MySQL,
	 * PostgreSQL, SQL Server) or hidden (file types).
	 */
	private void bpParcourirMousePressed(java.awt.event.MouseEvent evt) {                                         
		// Si c'est un serveur, on affiche la liste des databases
		if (edServeur.isVisible()) {
			// A server connection is opened first, with whatever database name is typed, so the
			// selection dialog can list the databases on that server.
			if (connectionSGBDImport()) {
				DlgSelectDatabase dlg = new DlgSelectDatabase(this, sgbdImport);
				if (dlg.execute()) {
					// Reconnects so the table combo lists the tables of the database just chosen,
					// not those of the earlier one.
					edDatabase.setText(dlg.database.get());
					connectionSGBDImport();
				}
			}
		}
		// Sinon, on parcourt le repertoire
		else {
			// Lance la dialogue de selection de fichier
			String newChemin = IhmFct.selectCheminFichierDialog(this, JFileChooser.FILES_ONLY,
					StringFct.isNullOrEmpty(edDatabase.getText()) ? memRepSelectFichier : edDatabase.getText(), typeSGBD.name(), typeSGBD.getListeExtensions());
			// Null means the chooser was cancelled, so neither the field nor the remembered folder
			// changes.
			if (newChemin != null) {
				// A chosen directory is not written as the path, but its folder is still
				// remembered for the next browse.
				if (!new File(newChemin).isDirectory())
					edDatabase.setText(newChemin);
				// Memorise le repertoire par defaut si l'utilisateur n'a pas annule
				memRepSelectFichier = FileFct.extractDir(newChemin);
			}
		}
	}                                        

	/**
	 * Next button of the connection tab, also called with a null event by tabbedPaneStateChanged
	 * when the settings changed; an empty path or database field stops it at the validation
	 * message.
	 */
	private void bpSuivantTabSGBDMousePressed(java.awt.event.MouseEvent evt) {
		if (checkSaisieParamSGBD()) {
			// stopWaitCursor sits in finally so the cursor is reset even when connecting throws
			// something not caught below.
			IhmFct.startWaitCursor(rootPane);
			try {
				// Connexion a la base
				if (connectionSGBDImport()) {
					// Affiche l'onglet de choix de la table
					tabbedPane.setSelectedComponent(tabTables);
					// Apres une connexion reussie, on selectionne automatiquement la table pour afficher les champs sans demander d'intervention utilisateur
					cbListeTableImportActionPerformed(null);
				}
				else
					tabbedPane.setSelectedComponent(tabSGBD);
			}
			finally {
				IhmFct.stopWaitCursor(rootPane);
			}
		}
	}                                                

	/**
	 * Plain tab change; since tabbedPaneStateChanged still runs, a change to the connection
	 * settings reconnects even here.
	 */
	private void bpSuivantTabTableMousePressed(java.awt.event.MouseEvent evt) {                                               
		tabbedPane.setSelectedComponent(tabChamps);
	}                                              

	private void bpPrecedentTabChampsMousePressed(java.awt.event.MouseEvent evt) {                                                  
		tabbedPane.setSelectedComponent(tabTables);
	}                                                 

	private void bpPrecedentTabTableMousePressed(java.awt.event.MouseEvent evt) {                                                 
		tabbedPane.setSelectedComponent(tabSGBD);
	}                                                

	/**
	 * Fires both on user choice and on reload of the combo; selectTableImport ignores it while
	 * disableEventcbListeTableImport is set.
	 */
	private void cbListeTableImportActionPerformed(java.awt.event.ActionEvent evt) {                                                   
		selectTableImport();
	}

	/**
	 * Loads everything tied to the chosen source table, in an order that matters: the import index
	 * first, then the source rows, the free destination fields, the filter, pruning of the saved
	 * mappings, and finally the grids. Any failure, no connection or no selection resets the table
	 * and mapping views.
	 */
	private void selectTableImport() {
		boolean ok = false;
		// While the flag is set or there is no connection, ok stays false, so the reset below
		// still runs and the grids are emptied.
		if (!disableEventcbListeTableImport && sgbdImport != null)
			try {
				// Null when the combo is empty, for instance right after deconnectionSGBDImport
				// clears it.
				nomTableAImporter = (String)cbListeTableImport.getSelectedItem();
				if (nomTableAImporter != null) {
					// Must come first: it sets ParamsAppli.indiceImportEnCours, which the filter
					// lookup, the mappings and the filter grid below all read.
					openTableDetFormatImport();
					
					// Charge la grille
					initDataGridTableAImporter();

					// These names are taken out of the target list so that none of them can be
					// chosen as the destination of a source field.
					listeChampsDestinataireNonAffectes = dataDest.getDatasStructureCopy();
					// Removing by name leaves the rest of the destination fields as the ones
					// offered in the mapping dialog.
					listeChampsDestinataireNonAffectes.removeData(new String [] {"Indice Auto", "Indice Import", "Domaine", "CampClic", "CampSent", 
							"CampRec", "CampRead", "ComputerType", "IdDossier", "Indice Email", "Indice", "Verrou"}); 

					// Ne copie que la structure de la table a importer
					structureTableImport = datasTableTableAImporter.getStructure().getDatasStructureCopy();

					// Charge le filtre
					if (panelSelectionFiltrage.isVisible())
						initDataGridFiltreImport();
					// Needs both tableDetFormatImport and the two field lists built above; it
					// deletes stale mappings before the mapping grid is bound.
					majListesEtStructures();
					// Binds the mapping grid only after majListesEtStructures has deleted the rows
					// whose source field is gone.
					initDataGridChampsAImporter();
					// Filled last, from structureTableImport after the fields that already have a
					// mapping are removed.
					initListBoxChampsTableImport();
					// The mapping tab becomes usable only after a table has loaded without error.
					tabChamps.setEnabled(true);
					ok = true;
				}
			} 
		catch (SQLException ex) {
			LoggerAppli.log(ex);
		} 
		// Reached on error, on an empty selection, or when the event was ignored; the old source
		// rows and mappings are dropped so nothing from another table is left on screen.
		if (!ok) {
			if (datasTableTableAImporter != null)
				datasTableTableAImporter.close();
			// A fresh model replaces the field list, because the mapping click handler casts the
			// list model to DefaultListModel.
			lbChampsTableImport.setModel(new DefaultListModel<>());
			dataGridChampsAImporter.removeAll();
			dataGridTableImport.setModel(new javax.swing.table.DefaultTableModel());
			IhmFct.setTabTitle(tabbedPane, tabTables, Trd.getString("Table"));
		}
	}

	/**
	 * Import button. Every import type except excluded domains needs a source field mapped to
	 * Email; checkEmailAffecte looks for that mapping in the current index.
	 */
	private void bpImportMousePressed(java.awt.event.MouseEvent evt) {                                      
		if (typeImport == EnumTypeImport.ImportDomainesAExclure || checkEmailAffecte()) {
			boolean importOK = false;
			// Set before the call so the result is true even if importing throws; closeDialog
			// later overwrites it with the value it gets.
			modalResult = true;
			try {
				// Passes the current import index, so the mappings and filter saved under that
				// index are the ones applied.
				importOK = TacheImport.importer(this, typeImport, ParamsAppli.indiceImportEnCours, titre, dataDest, stockage);
				// Marked as soon as the call returns, even when importOK is false.
				auMoinsUnImport = true;
			} catch (ClassNotFoundException | SQLException ex) {
				MessageBox.showMessage(rootPane, ex.getLocalizedMessage());
				LoggerAppli.log(ex);
			}
			// In multiple-import mode the dialog goes back to the table tab to pick another table,
			// and stays open until the user closes it.
			if (importOK)
				if (cbImportsMultiples.isSelected())
					bpPrecedentTabChampsMousePressed(null);
				else
					closeDialog(modalResult);			
		}
		else
			MessageBox.showMessage(rootPane, Trd.getString("ChampEmailNonAffecte"));
	}                                     

	/**
	 * Opens the mapping dialog for the source field clicked in the left list. On success the field
	 * leaves the list so it cannot be mapped twice, and the mapping grid is refreshed.
	 */
	private void lbChampsTableImportMouseClicked(java.awt.event.MouseEvent evt) {                                                 
		// getSelectedValue guards against a click on empty space under the last item.
		if (evt.getClickCount() >= 1 && lbChampsTableImport.getSelectedValue() != null) {
			String nomChampAImporter = lbChampsTableImport.getSelectedValue();
			Data champAImporter = datasTableTableAImporter.getStructure().getData(nomChampAImporter);
			if (champAImporter != null) {
				// The free destination fields and the current import index go to the mapping
				// dialog, which receives the list itself and may change it.
				DlgImportChamp dlg = new DlgImportChamp(this, champAImporter, listeChampsDestinataireNonAffectes, sgbd, ParamsAppli.indiceImportEnCours, dataDest.getDatasStructureCopy());
				if (dlg.execute()) {
					// Supprime le champ de la liste des champs de la table a importer, il ne sera pa possible de l'importer 2 fois
					((DefaultListModel<?>)lbChampsTableImport.getModel()).remove(lbChampsTableImport.getSelectedIndex());
					
					// Avec Access, on attend le temps que l'insert soit active
					if (sgbd.typeSGBD == TypeSGBD.Access)
						try {
							// Waits one second for Access to make the new mapping row visible
							// before refreshing; an interrupt simply cuts the wait short.
							Thread.sleep(1000);
						} catch (InterruptedException ex) {
						}
									
					// Re-reads tableDetFormatImport so the mapping just written by the dialog
					// shows up.
					dataGridChampsAImporter.refresh();
				}
			}
		}
	}

	/**
	 * Undoes the mapping selected in the grid: the row is deleted, the destination field becomes
	 * free again and the source field goes back, sorted, into the left list.
	 */
	private void bpSupprimerChampMousePressed(java.awt.event.MouseEvent evt) {                                              
		// Both columns are read before the row is deleted, since deleting it loses the values.
		Data nomChampDestinataire = dataGridChampsAImporter.getSelectedData("Nom Champ Destinataire");
		Data nomChampAImporter = dataGridChampsAImporter.getSelectedData("Nom Champ Import");
		// The destination field is looked up in the full destination structure; if it is no longer
		// there it is not made free again, but the source field is still given back.
		if (nomChampDestinataire != null && nomChampAImporter != null) {
			// Restitue le champ dans la liste des champs disponibles a l'export
			Data data = dataDest.getDatasStructureCopy().getData(nomChampDestinataire.getTxt());
	    
			// Supprime le champ destinataire de la liste des champs d'import du destinataire
			dataGridChampsAImporter.deleteSelectedDatas();
	    
			// L'ajoute dans la liste si on le trouve dans les datas
			if (data != null)
				listeChampsDestinataireNonAffectes.add(data);
	    
			// Restitue le nom du champ a importer dans la liste a gauche
			IhmFct.addItemListBoxSorted(lbChampsTableImport, nomChampAImporter.getTxt());
		}
	}

	/**
	 * Applies a change of source type. A null event, as sent by init, forces the reset even when
	 * the type is unchanged.
	 */
	private void cbTypeSGBDActionPerformed(java.awt.event.ActionEvent evt) {                                          
		
		// With the listed labels, for example "MySQL", this yields TypeSGBD.MySQL, which the
		// switch below uses to choose which fields are shown.
		TypeSGBD newTypeSGBD = TypeSGBD.valueOfNotCaseSensitive((String)cbTypeSGBD.getSelectedItem()); 
		// Reselecting the same type with a real event does nothing, so a typed path is not lost.
		if (newTypeSGBD != typeSGBD || evt == null) {
			typeSGBD = newTypeSGBD; 
			
			// Any connection and table list belong to the previous type, so they are dropped
			// together with the path.
			deconnectionSGBDImport();
			edDatabase.setText("");
			
			// A type with no case here keeps the visibility it had.
			switch (typeSGBD) {
				// File types need only a path: every server, user, password and SSL field is
				// hidden, and so is the filter panel.
				case Excel :
				case CSV:
					affFacultatif.setVisible(false);
					affDatabase.setText(Trd.getString("Chemin du fichier"));
					bpParcourir.setVisible(true);
					bpParcourir.setText(Trd.getString("Parcourir"));
					affServeur.setVisible(false);
					edServeur.setVisible(false);
					affUtilisateur.setVisible(false);
					edUtilisateur.setVisible(false);
					affMotDePasse.setVisible(false);
					edMotDePasse.setVisible(false);
					affSchema.setVisible(false);
					edSchema.setVisible(false);
					panelSelectionFiltrage.setVisible(false);
					cbSSL.setVisible(false);
					bpTestConnexion.setVisible(false);
					break;
				// Access is a file but may have a password, so the password field is shown with
				// the "(facultatif)" label, along with the connection test.
				case Access:
					affDatabase.setText(Trd.getString("Chemin du fichier"));
					bpParcourir.setVisible(true);
					affFacultatif.setVisible(true);
					bpParcourir.setText(Trd.getString("Parcourir"));
					affServeur.setVisible(false);
					edServeur.setVisible(false);
					affUtilisateur.setVisible(false);
					edUtilisateur.setVisible(false);
					affMotDePasse.setVisible(true);
					edMotDePasse.setVisible(true);
					affSchema.setVisible(false);
					edSchema.setVisible(false);
					panelSelectionFiltrage.setVisible(false);
					cbSSL.setVisible(false);
					bpTestConnexion.setVisible(true);
					break;
				// Server types show every connection field and the filter panel; the browse button
				// becomes a database selector (see bpParcourirMousePressed).
				case MySQL: 
				case SQLServer:
				case PostgreSQL:
					affDatabase.setText(Trd.getString("BaseDeDonnees"));
					bpParcourir.setVisible(true);
					bpParcourir.setText(Trd.getString("Selectionner"));
					affFacultatif.setVisible(false);
					affServeur.setVisible(true);
					edServeur.setVisible(true);
					affUtilisateur.setVisible(true);
					edUtilisateur.setVisible(true);
					affMotDePasse.setVisible(true);
					edMotDePasse.setVisible(true);
					affSchema.setVisible(false);
					edSchema.setVisible(false);
					panelSelectionFiltrage.setVisible(true);
					cbSSL.setVisible(true);
					bpTestConnexion.setVisible(true);
					break;
			}
			
			// Resizes the window to fit the fields just shown or hidden.
			pack();
		}
	}                                         

	/**
	 * Opens a throwaway connection with the typed settings and closes it at once, reporting
	 * success or the error message; sgbdImport is left as it was.
	 */
	private void bpTestConnexionMousePressed(java.awt.event.MouseEvent evt) {
		SGBD sgbdTest;
		try {
			if (checkSaisieParamSGBD()) {
				IhmFct.startWaitCursor(rootPane);
				// getNewSGBDImport also saves the typed settings in the static snapshot that
				// tabbedPaneStateChanged compares against.
				sgbdTest = getNewSGBDImport();
				// Reached only if the connection opened, so it is closed before the success
				// message.
				sgbdTest.close();
				MessageBox.showMessage(rootPane, Trd.getString("TestConnectionSGBDOK"));
			}
		} catch (SQLException | ClassNotFoundException ex) {
			MessageBox.showMessage(rootPane, Trd.getString("TestConnectionSGBDNotOK%s", ex.getLocalizedMessage()), JOptionPane.ERROR_MESSAGE);
		}
		finally {
			IhmFct.stopWaitCursor(rootPane);
		}
	}      

	/**
	 * Saves the mappings and filter of the current import index as a reusable model; the mapping
	 * tab has to have loaded a table first so that the index is set.
	 */
	private void bpEnregistrerModeleMousePressed(java.awt.event.MouseEvent evt) {                                                 
		DlgSauveModeleImport dlg = new DlgSauveModeleImport(this, stockage, ParamsAppli.indiceImportEnCours);
		dlg.execute();
	}                                                

	/**
	 * Loads a saved model: any earlier working format for the same server, path and table is
	 * deleted, the model is copied into a new working format, and the dialog is refilled from that
	 * copy.
	 */
	private void bpChargerModeleMousePressed(java.awt.event.MouseEvent evt) {                                             

		// On selectionne dans la fenetre de gestion des modeles le modele qu'on veut ouvrir
		DlgOuvrirModeleImport dlgOuvrirModeleImport = new DlgOuvrirModeleImport(this, stockage, typeImport, dataDest, this.titre);
		// Even a cancelled model dialog may have run an import, which the check at the end of this
		// method picks up.
		if (dlgOuvrirModeleImport.execute()) {
			try {
				// On recupere l'entete du modele selectionne
				EnteteFormatImport entFormatImportSelectionne = dlgOuvrirModeleImport.getEntFormatImportSelectionne();
				// Null means no model was chosen, so nothing is deleted or loaded.
				if (entFormatImportSelectionne != null) {
					IhmFct.startWaitCursor(rootPane);
					// S'il y avait un precedent format d'import pour la meme table, on le supprime pour qu'il ne perturbe pas le nouveau modele
					String where = String.format("[Serveur]=%s and [Chemin Base Donnee]=%s and [Nom Table]=%s and [Modele]=%s", sgbd.convertSQLTxt(entFormatImportSelectionne.serveur), sgbd.convertSQLTxt(entFormatImportSelectionne.cheminBaseDeDonnee), sgbd.convertSQLTxt(entFormatImportSelectionne.nomTable), sgbd.getStrValeurFalse());
					// Each matching working header is deleted through
					// stockage.supprimeFormatImport.
					ArrayList<EnteteFormatImport> tabEntFormatImportExistant = sgbd.<EnteteFormatImport>getDatasListSGBD(EnteteFormatImport.class, where);
					for (EnteteFormatImport entFormatImportExistant : tabEntFormatImportExistant) {
						stockage.supprimeFormatImport(entFormatImportExistant);
					}
					// On copie le modele selectionne en format d'import en cours et on recupere son entete
					EnteteFormatImport entFormatImportAOuvrir = stockage.copierFormatImport(entFormatImportSelectionne, false, null);
					// On charge le modele en cours dans l'ihm
					chargeIhmAvecFormatImport(entFormatImportAOuvrir);
				}
			} catch (SQLException ex) {
				LoggerAppli.log(ex);
			} finally {
				IhmFct.stopWaitCursor(rootPane);
			}
		}
		// The model dialog can run imports of its own; its flag is carried over so importTable
		// still reports them.
		if (dlgOuvrirModeleImport.isAuMoinsUnImport())
			auMoinsUnImport = true;
	}

	/**
	 * Adds a filter condition; only server types show the filter panel, so datasTableFiltreImport
	 * exists whenever the button can be reached.
	 */
	private void bpAjoutFiltreImportMousePressed(java.awt.event.MouseEvent evt) {                                                 
		if (sgbdImport != null) {
			// The field lookup is built from the columns of the source grid, so only source field
			// names can be chosen.
			DlgEditFiltreImport dlg = IhmAppli.getDlgEditFiltreImport(this, FPrincipale.getHashMapLookupListChampDatagrid(dataGridTableImport));
			// The new row is created against the filter table of the current import index; the
			// grid's model listener reloads the source rows once it is saved.
			if (dlg.editNewDatas(dataGridFiltreImport, FiltreImport.getNew(datasTableFiltreImport))) {
			}
		}
	}                                                

	/**
	 * Deletes the selected filter condition after a confirmation that shows the condition as
	 * field, operator and value, then reloads the source rows without it.
	 */
	private void bpSuppressionFiltreImportMousePressed(java.awt.event.MouseEvent evt) {                                                    
		Datas_2 datas = dataGridFiltreImport.getSelectedDatas();
		if (datas != null) {
			// deleteDatas returns false when the user declines, and then the source grid is not
			// reloaded.
			if (dataGridFiltreImport.deleteDatas(datas, String.format("%s %s ?", Trd.getString("Supprimer"), String.format("%s %s %s", datas.getData("Champ").get(), datas.getData("Operateur").get(), datas.getData("Valeur").get())))) {
				try {
					// Reloaded here as well as by the model listener, so the row count in the tab
					// title follows the delete.
					initDataGridTableAImporter();
				} catch (SQLException ex) {
					LoggerAppli.log(ex);
				}
			}
		}
	}   

	/**
	 * The Delete key in the filter grid does the same as the minus button.
	 */
	private void dataGridFiltreImportKeyPressed(java.awt.event.KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_DELETE)
			bpSuppressionFiltreImportMousePressed(null);
	}

	private void edSchemaActionPerformed(java.awt.event.ActionEvent evt) {
	}

	
	/**
	 * Reconnects when the user switches tab after changing any connection setting. Each field is
	 * compared with the static snapshot taken by getNewSGBDImport. bpSuivantTabSGBDMousePressed
	 * refreshes that snapshot, so the tab change it makes itself finds no difference and does not
	 * run again. A null database, meaning no connection attempt has been made yet, also triggers
	 * it.
	 */
	private void tabbedPaneStateChanged(ChangeEvent evt) {
		// Si on a modifier un parametre de la base (ou qu'il n'existe pas, lors de l'initialisation du dialog), on tente de se connecter a la nouvelle base avant d'afficher l'onglet des tables
		if (initDlgEffectuee && (typeSGBD != TypeSGBD.valueOfNotCaseSensitive((String)cbTypeSGBD.getSelectedItem()) || !edDatabase.getText().equals(database) || !edServeur.getText().equals(hostDatabase) ||
				!edSchema.getText().equals(schemaDatabase) || !edUtilisateur.getText().equals(userDatabase) || cbSSL.isSelected() != useSSL || !String.valueOf(edMotDePasse.getPassword()).equals(passDatabase) || 
				database == null))	
			bpSuivantTabSGBDMousePressed(null);
	}

	/**
	 * Ouvre la boite de dialogue d'import et indique si au moins un import a ete effectue
	 */
	static boolean importTable(Frame parent, Stockage_2 stockage, Campagne messageM4U, Datas_2 dataDest, EnumTypeImport typeImport) {
		// Modal dialog, so execute blocks in setVisible until closeDialog hides the window.
		DlgImport dlg = new DlgImport(parent, true, stockage, messageM4U, dataDest, typeImport);
		dlg.execute();
		// Returns whether an import ran, not the close result; cancelling after an import still
		// reports true.
		return dlg.isAuMoinsUnImport();
	}

	// Variables declaration - do not modify                     
	private javax.swing.JLabel affDatabase;
	private javax.swing.JLabel affFacultatif;
	private javax.swing.JLabel affMotDePasse;
	private javax.swing.JLabel affSchema;
	private javax.swing.JLabel affServeur;
	private javax.swing.JLabel affUtilisateur;
	private BpRollover bpAjoutFiltreImport;
	private BpRollover bpChargerModele;
	private BpRollover bpEnregistrerModele;
	private BpRollover bpImport;
	private BpRollover bpParcourir;
	private BpRollover bpPrecedentTabChamps;
	private BpRollover bpPrecedentTabTable;
	private BpRollover bpSuivantTabSGBD;
	private BpRollover bpSuivantTabTable;
	private BpRollover bpSuppressionFiltreImport;
	private BpRollover bpSupprimerChamp;
	private BpRollover bpTestConnexion;
	private javax.swing.JCheckBox cbImportsMultiples;
	private javax.swing.JComboBox<String> cbListeTableImport;
	private javax.swing.JCheckBox cbSSL;
	private javax.swing.JComboBox<String> cbTypeSGBD;
	private DataGrid dataGridChampsAImporter;
	private DataGrid dataGridFiltreImport;
	private DataGrid dataGridTableImport;
	private javax.swing.JTextField edDatabase;
	private javax.swing.JPasswordField edMotDePasse;
	private javax.swing.JTextField edSchema;
	private javax.swing.JTextField edServeur;
	private javax.swing.JTextField edUtilisateur;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JScrollPane jScrollPane3;
	private javax.swing.JScrollPane jScrollPane4;
	private javax.swing.JList<String> lbChampsTableImport;
	private javax.swing.JPanel panelSelectionFiltrage;
	private javax.swing.JScrollPane scrollPaneTableAImporter;
	private javax.swing.JScrollPane scrollPaneTableFiltreImport;
	private javax.swing.JPanel tabChamps;
	private javax.swing.JPanel tabSGBD;
	private javax.swing.JPanel tabTables;
	private javax.swing.JTabbedPane tabbedPane;
	// End of variables declaration                   

    /**
     * Initialise la boite de dialogue 
     */
	private void init() {
		// Traduit les labels
		Trd.traduction(this);
		
		// Associe l'evenement de fermeture par la croix de la fenetre sur l'evenement clic de mousePressed sur le bouton Annuler
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// With DO_NOTHING_ON_CLOSE, the close box has to go through closeDialog, which closes the
		// open tables and connection before hiding.
		addWindowListener(new WindowAdapter() {
		    public void windowClosing(WindowEvent evt) {
		    	bpCancelMousePressed(null);
		    }
		});
		
		// Definition des touches globales pour la fenetre
		initTouchesEnterCancel();
		
		// Selection par defaut du type de sgbd a importer
		IhmFct.selectItemNotCaseSensitive(cbTypeSGBD, typeSGBD.name());
		// Null forces the type handler, so the fields shown match the preselected type even if
		// selecting it raised no event.
		cbTypeSGBDActionPerformed(null);
		
		// Titre de la fenetre selon le type d'import
		switch (typeImport) {
			// titre is set together with the window title; the importer and the model dialog read
			// it later.
			case ImportDestinataires : setTitle(titre = Trd.getString("Import destinataires")); break;
			case ImportListeRougeGlobale : setTitle(titre = Trd.getString("Import liste rouge")); break;
			// For a folder red-list import the title shows the folder name, which needs
			// messageM4U's folder id.
			case ImportListeRougeDossier : setTitle(titre = Trd.getString("Import liste rouge") + "-" + stockage.getDossier(messageM4U.idDossier.get()).nom.get()); break;
			case ImportBounces : setTitle(titre = Trd.getString("Import bounces")); break;
			case ImportDomainesAExclure : setTitle(titre = Trd.getString("Import domaines exclus")); break;
		}
	}
     
	/**
	 * Closes every open table and the source connection before hiding, in any order, since each is
	 * checked for null on its own. Hiding returns control to execute, which then returns
	 * modalResult.
	 */
	private void closeDialog(boolean ok) {
		if (tableDetFormatImport != null)
			tableDetFormatImport.close();
		if (datasTableTableAImporter != null)
			datasTableTableAImporter.close();
		if (datasTableFiltreImport != null)
			datasTableFiltreImport.close();
		// The value execute returns.
		modalResult = ok;
		if (sgbdImport != null)
			sgbdImport.close();
		// The window is hidden, not disposed.
		this.setVisible(false);
	}

	/**
	 * Close box, and Escape through initTouchesEnterCancel, both end here as a cancel.
	 */
	private void bpCancelMousePressed(MouseEvent evt) {
		closeDialog(false);
	}
    
    /**
     * Definit les touches de validation et d'annulation.
     */
    private void initTouchesEnterCancel() {
		// Defini la touche Entree (KeyEvent.VK_ENTER) pour l'evenement "Enter"
        // Evenement declenche pour les 3 modes de focalisation : JComponent.WHEN_IN_FOCUSED_WINDOW, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT et JComponent.WHEN_FOCUSED
		// (on choisi l'un des 3 en fonction de la portee de la touche de validation associe a l'evenement et desactivant ou non declenchement de cet evenement
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
		// Enter anywhere in the window closes the dialog with true; it does not run an import.
		getRootPane().getActionMap().put("Enter", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				closeDialog(true);
			}
		});
		// Defini la touche Echap (KeyEvent.VK_ESCAPE) pour l'evenement "Cancel"
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Cancel");
		// Escape anywhere in the window closes it with false.
		getRootPane().getActionMap().put("Cancel", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				closeDialog(false);
			}	
		});
    }   
	
	/**
	 * Replaces the source connection with one built from the typed settings and loads its table
	 * names into the combo. It returns true once the connection is open, and false after an SQL or
	 * driver error, which has already been reported to the user.
	 */
	private boolean connectionSGBDImport() {
		boolean ret = false;
		try {
			// Reloading the combo fires action events; the flag makes selectTableImport ignore
			// them, and the caller then loads the table once itself.
			disableEventcbListeTableImport = true;
				if (sgbdImport != null)
					deconnectionSGBDImport();
				// Also saves the typed settings in the static snapshot before connecting.
				sgbdImport = getNewSGBDImport();
				// ret is set as soon as the connection is open, before the table list is read, and
				// set back if reading it fails.
				ret = true;
				String listeTable[];
				// A CSV file holds a single table, named after the file without its extension:
				// "clients.csv" gives "clients".
				if (typeSGBD == TypeSGBD.CSV) {
					String nomFichierCSV = FileFct.extractFileName(edDatabase.getText());
					listeTable = new String [] {nomFichierCSV.replace("." + FileFct.extractFileExtension(nomFichierCSV), "")};
				}
				else
					listeTable = sgbdImport.getListeTablesEtVues().toArray(new String[]{});
				// The combo is loaded sorted; other types list both tables and views.
				IhmFct.chargeComboBoxTrie(cbListeTableImport, listeTable);
				// The tab title shows at most the first 20 characters of the file or database
				// name.
				IhmFct.setTabTitle(tabbedPane, tabSGBD, Trd.getString("Database %s", StringFct.left(FileFct.extractFileName(edDatabase.getText()), 20)));
		} catch (OldExcelFormatException oldFormatExcelEx) {	// Gere specifiquement ce type d'exception si le fichier Excel est dans un ancien format (.xls) incompatible avec poi
			// An Excel file in the old .xls format cannot be read by POI; the connection is
			// dropped and a message shown.
			deconnectionSGBDImport();
			MessageBox.showMessage(rootPane, Trd.getString("ImpossibleImporterAncienExcel"), JOptionPane.ERROR_MESSAGE);
		} catch (SQLException | ClassNotFoundException ex) {
			deconnectionSGBDImport();
			ret = false;
			MessageBox.showMessage(rootPane, Trd.getString("TestConnectionSGBDNotOK%s", ex.getLocalizedMessage()), JOptionPane.ERROR_MESSAGE);
		} finally {
			// Cleared in finally so that a failed connection does not leave table selection
			// switched off.
			disableEventcbListeTableImport = false;
		}
		return ret;
	}
	
	/**
	 * Package-private; closes any source connection, clears the table combo and resets the tab
	 * title.
	 */
	void deconnectionSGBDImport() {
		if (sgbdImport != null)
			sgbdImport.close();
		// sgbdImport is nulled before the combo is emptied, so any action event this raises lands
		// in selectTableImport's reset branch.
		sgbdImport = null;
		cbListeTableImport.removeAllItems();
		IhmFct.setTabTitle(tabbedPane, tabSGBD, Trd.getString("Database"));
	}

	/**
	 * Binds the mapping grid to the rows of the current import index and shows only the source and
	 * destination field names.
	 */
	private void initDataGridChampsAImporter() throws SQLException {
		dataGridChampsAImporter.setDatasTable(tableDetFormatImport, Trd.getLocale());
		// N'affiche que certaines colonnes
		dataGridChampsAImporter.showColonnes(new String [] {"Nom Champ Import", "Nom Champ Destinataire"});
	}

	/**
	 * Blocks until closeDialog hides the modal window, then returns the value it set.
	 */
	private boolean execute() {
		setVisible(true);
		return modalResult;
	}
	
	// Supprime les champs d'import d'origine que l'utilisateur ne pourra plus affecter (champs affectes dans le format d'import)
	private void majListesEtStructures() {
		// Goes once through the mapping rows of the current index. A row whose source field has
		// left the source table is deleted; any other row removes its destination field from the
		// free list and its source field from the list still to map. For example, with the mapping
		// "Mail" to "Email" and "Mail" still in the source, neither is offered again.
		while (tableDetFormatImport.next()) {
			String nomChampImport = tableDetFormatImport.getStringNotNull("Nom Champ Import");
			String nomChampDestinataire = tableDetFormatImport.getStringNotNull("Nom Champ Destinataire");
			// structureTableImport still holds every source field at this point, because
			// selectTableImport only just rebuilt it.
			if (structureTableImport.getData(nomChampImport) == null)
				try {
					// Supprime du format d'import les champs a importer qui ne sont pos ou plus presents dans la fichier a importer
					tableDetFormatImport.delete(tableDetFormatImport.getCurrentDatas());
				} catch (SQLException ex) {
					LoggerAppli.log(ex);
				}
			else {
				// Supprime de la liste de champ du destinataire le champ affecte par l'utilisateur lors du mapping des champs en import
				listeChampsDestinataireNonAffectes.removeData(nomChampDestinataire);
				// Supprime de la structure de la table a importer le champ importe par le mapping, Il ne sera pas propose dans la liste des champs a affecter par l'utilisateur
				structureTableImport.removeData(nomChampImport);
			}
		}
	}

	/**
	 * Finds the working (non-model) import header for this server, path, table and import type, or
	 * creates one with a new index from the storage counter. In both cases it rewrites the
	 * header's connection settings and then opens the mapping rows of that index.
	 */
	private void openTableDetFormatImport() throws SQLException {
		// Recupere ou cree un indice (si on vient juste de selectionner un autre table a importer) d'import/modele pour la table selectionnee
		ResultSet rsEntImport = sgbd.ouvreQuery("select * from [Ent_Formats_Imports] where [Serveur]=%s and [Chemin Base Donnee]=%s and [Nom Table]=%s and  [Modele]=%s and [TypeImport]=%d", sgbd.convertSQLTxt(hostDatabase), sgbd.convertSQLTxt(database), sgbd.convertSQLTxt(nomTableAImporter), sgbd.getStrValeurFalse(), typeImport.getVal());
		// An existing header gives back its index, so the mappings made earlier for this table are
		// found again.
		if (rsEntImport.next())
			ParamsAppli.indiceImportEnCours = rsEntImport.getInt("Indice Import");
		else {
			// The new index is taken from the storage counter and inserted as a working header;
			// [Serveur] is filled by the update just below.
			ParamsAppli.indiceImportEnCours = stockage.incrementeChampCompteur("Indice Import");
			sgbd.execSQL("insert into [Ent_Formats_Imports] ([Chemin Base Donnee],[TypeImport],[Nom Table],[Indice Import],[Modele]) values(%s,%d,%s,%d,%s)", sgbd.convertSQLTxt(database), typeImport.getVal(), sgbd.convertSQLTxt(nomTableAImporter), ParamsAppli.indiceImportEnCours, sgbd.getStrValeurFalse());
		}
		// The lookup query is closed before the update and the opening of the detail table, which
		// use the same connection.
		sgbd.fermeQuery(rsEntImport);
		// Actualise les infos sur la BDD
		sgbd.execSQL("update [Ent_Formats_Imports] set [Type De Base]=%s,[Version]=%s,[Serveur]=%s,[Nom Utilisateur]=%s,[Mot De Passe]=%s,[Securite]=%s,[Schema]=%s,[SSL]=%s where "
				+ " [Indice Import] = %d",
				sgbd.convertSQLTxt(typeSGBD.toString()), sgbd.convertSQLTxt(versionDatabase), sgbd.convertSQLTxt(hostDatabase), sgbd.convertSQLTxt(userDatabase), sgbd.convertSQLTxt(passDatabase), sgbd.convertSQLTxt(securiteDatabase), sgbd.convertSQLTxt(schemaDatabase), sgbd.convertSQLTxt(useSSL), ParamsAppli.indiceImportEnCours);
		// Ouvri une table liee aux det_formats_import
		if (tableDetFormatImport != null)
			tableDetFormatImport.close();
		// Any earlier mapping table is closed before the new one is opened for this index.
		tableDetFormatImport = new DatasTableSGBD(new DetailFormatImport(), stockage.getSGBD(), String.format("[Indice Import]=%d", ParamsAppli.indiceImportEnCours)); 
	}
	
	
	
	/**
	 * Takes its items from structureTableImport, which by now holds only source fields without a
	 * mapping.
	 */
	private void initListBoxChampsTableImport() {
		// Charge la liste des champs de la table a importer restant a affecter
		IhmFct.chargeListeBox(lbChampsTableImport, structureTableImport, true);
	}
	
	/**
	 * True when a mapping row of the current index targets the destination field "Email".
	 */
	private boolean checkEmailAffecte() {
        DetailFormatImport detFormatImport = new DetailFormatImport();
        // The probe object carries the two criteria, index and destination field name; a null
        // result means there is no such mapping.
        return sgbd.getDatasSGBD(detFormatImport.idImport.set(ParamsAppli.indiceImportEnCours), detFormatImport.nomChampDestinataire.set("Email")) != null;
	}
	
	/**
	 * Copies the typed settings into the static snapshot, then opens the source connection. Access
	 * uses SGBDMSAccess unless ParamsAppli.useJadozoomToImport is set; every other type goes
	 * through SGBD.getNew with UTF-8 encoding and SSL only when the box is checked.
	 */
	private SGBD getNewSGBDImport() throws SQLException, ClassNotFoundException {
		SGBD ret;
		// The snapshot is written before connecting, so it holds the typed values even if the
		// connection throws.
		typeSGBD = TypeSGBD.valueOfNotCaseSensitive((String)cbTypeSGBD.getSelectedItem());
		database = edDatabase.getText();
		hostDatabase = edServeur.getText();
		schemaDatabase = edSchema.getText();
		userDatabase = edUtilisateur.getText();
		useSSL = cbSSL.isSelected();
		passDatabase = String.valueOf(edMotDePasse.getPassword());
		// Access takes only a path, a user and a password; the server, schema and SSL settings do
		// not apply to it.
		if (typeSGBD == TypeSGBD.Access && !ParamsAppli.useJadozoomToImport)
			ret = new SGBDMSAccess(database, userDatabase, passDatabase, false, false);
		else
			ret = SGBD.getNew(typeSGBD, hostDatabase, database, userDatabase, passDatabase, new Encodage("utf-8"), false, false, "ro", useSSL);
		return ret;
	}
	
	/**
	 * Fills the connection fields from a format header, connects, selects the header's table and
	 * opens the mapping tab.
	 */
	private void chargeIhmAvecFormatImport(EnteteFormatImport entFormatImport) {
		// The type is chosen first: if that runs cbTypeSGBDActionPerformed with a new type, the
		// path field is emptied, so the path has to be written after it.
		IhmFct.selectItemNotCaseSensitive(cbTypeSGBD, entFormatImport.typeDeBase.get());
		edServeur.setText(entFormatImport.serveur.get());
		edDatabase.setText(entFormatImport.cheminBaseDeDonnee.get());
		edUtilisateur.setText(entFormatImport.nomUtilisateur.get());
		edMotDePasse.setText(entFormatImport.passUtilisateur.get());
		edSchema.setText(entFormatImport.schema.get());
		cbSSL.setSelected(entFormatImport.useSSL.get());
		// Connexion a la base
		if (connectionSGBDImport()) {
			// Selectionne automatiquement la table du modele pour afficher les champs sans demander d'intervention utilisateur
			disableEventcbListeTableImport = true;
				// With an empty combo there is nothing to select, and the load below finds no
				// selection and resets the table views.
				if (cbListeTableImport.getItemCount() > 0)
					cbListeTableImport.setSelectedItem(entFormatImport.nomTable.get());
			// The table is set with events off, then loaded once by the explicit call, which
			// avoids loading the one the combo selected by default.
			disableEventcbListeTableImport = false;
			// selectTableImport then reaches openTableDetFormatImport, which looks up the working
			// header for this server, path and table.
			cbListeTableImportActionPerformed(null);
			// Affiche l'onglet de choix des champs
			tabbedPane.setSelectedComponent(tabChamps);
		}		
	}
	
	/**
	 * Requires only the path or database name; whether the other settings are empty is left to the
	 * connection attempt.
	 */
	private boolean checkSaisieParamSGBD() {
		boolean ret = true;
		if (StringFct.isNullOrEmpty(edDatabase.getText())) {
			ret = false;
			MessageBox.showMessage(this, Trd.getString("ChampObligatoire"));
			IhmFct.setFocus(edDatabase);
		}
		return ret;
	}
	
	/**
	 * Rebuilds the source row view from the filter saved for the current import index. With table
	 * "clients" and an empty filter the query is "select * from [clients]"; a non-empty filter is
	 * appended after " where ".
	 */
	private void initDataGridTableAImporter() throws SQLException {
		// Applique si besoin le filtre d'import s'il y en a un
		String filtre = stockage.getFiltreImport(sgbdImport.getStructureTable(nomTableAImporter, false), ParamsAppli.indiceImportEnCours);
		// The " where " prefix is added only when there is a filter, so an empty filter selects
		// every row.
		if (StringFct.isNotNullOrEmpty(filtre))
			filtre = " where " + filtre;
		
		// Lance la requete correspondante
		String requete = String.format("select * from [%s]%s", nomTableAImporter, filtre);
		// The previous source row table is closed before it is replaced.
		if (datasTableTableAImporter != null)
			datasTableTableAImporter.close();
		// The field also keeps the new table, which closeDialog, the filter listener and the
		// mapping click handler read.
		dataGridTableImport.setDatasTable((datasTableTableAImporter = new DatasTableSGBD(sgbdImport, requete, true)), Trd.getLocale());
		// The tab title shows the first 20 characters of the table name and the number of rows
		// after filtering.
		int nbEnr = datasTableTableAImporter.getRecordCount();
		IhmFct.setTabTitle(tabbedPane, tabTables, Trd.getString("Table %s (%d)", StringFct.left(nomTableAImporter, 20), nbEnr));		
	}
	
	/**
	 * Binds the filter grid to the conditions of the current import index, with lookups for the
	 * operator, the link to the next condition and the source field. It also listens for edits and
	 * reloads the source rows when the resulting filter string changes.
	 */
	private void initDataGridFiltreImport() throws SQLException {
		datasTableFiltreImport = new DatasTableSGBD(new FiltreImport(), sgbd, String.format("[Indice Import]=%d", ParamsAppli.indiceImportEnCours));
        Data operateur = datasTableFiltreImport.getStructure().getData("Operateur");
        // Operators and logical links come from fixed lookup lists, so the grid offers a choice
        // instead of free text.
        operateur.setHashMapLookup(HashMapM4U.listeOperateursFiltre);
        Data operateurLiaison = datasTableFiltreImport.getStructure().getData("LinkNext");
        operateurLiaison.setHashMapLookup(HashMapM4U.listeOperateursLogiques);
		Data champ = datasTableFiltreImport.getStructure().getData("Champ");
		// Field names come from the columns of the source grid, so initDataGridTableAImporter must
		// already have run.
		champ.setHashMapLookup(FPrincipale.getHashMapLookupListChampDatagrid(dataGridTableImport));
        // The listener below is added to the model this sets, so it has to come after
        // setDatasTable.
        dataGridFiltreImport.setDatasTable(datasTableFiltreImport);
		dataGridFiltreImport.showColonnes(new String [] {"Champ", "Operateur", "Valeur", "LinkNext"});
		dataGridFiltreImport.setTitresColonnes(new String []{ Trd.getString("Champ"), Trd.getString("Condition"), Trd.getString("Valeur"), Trd.getString("Suivant")});
		
		// Recharge la table a importer lorsque le filtre d'import change
        dataGridFiltreImport.getModel().addTableModelListener(new TableModelListener() {
        	// Receives the grid's row count on every change.
        	int rowCount = -1;
            
			// Runs for every model event. The source is reloaded only when the filter string
			// differs from memoFiltreImport, so the several events of one insert or update cause a
			// single reload.
			public void tableChanged(TableModelEvent e) {
                try {
					rowCount = dataGridFiltreImport.getModel().getRowCount();
					// The saved filter is compared with the last one applied; when they are equal,
					// the source grid is left alone.
					if (!memoFiltreImport.equals(stockage.getFiltreImport(datasTableTableAImporter.getStructure(), ParamsAppli.indiceImportEnCours))) {
						initDataGridTableAImporter();
						// Evite le reaffichage duplique (au moins 2 events TableRowsUpdated lors d'un insert/update...)
						memoFiltreImport = stockage.getFiltreImport(datasTableFiltreImport.getStructure(), ParamsAppli.indiceImportEnCours);		
					}
				} catch (SQLException ex) {
					LoggerAppli.log(ex);
				}
            }
        });
	}	
}
