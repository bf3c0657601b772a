/*
 * Shows the per-recipient tracking rows of one campaign in a modal grid, ordered by date, with an
 * email search field. execute first passes the campaign to
 * DetailStatCampagne.verifEtMajFormatTable and then builds a SQL query. The query is either a
 * plain select on the campaign's detail table, or, when the campaign has a message, is not a test
 * and its recipient table exists, a LEFT JOIN that adds the recipient columns matched by email.
 * The grid receives the resulting DatasTableSGBD, a lookup for Status, column widths, titles and a
 * filter bound to the search field. The table is closed once the modal dialog is hidden.
 */
package IHM;

import Datas.DatasTableSGBD;
import Datas.DetailStatCampagne;
import Datas.HashMapM4U;
import Datas.Routage;

import Langues.Trd;

import Stockage.Stockage_2;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SortOrder;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import syslog.LoggerAppli;

public class DlgDetailStatCampagne extends JDialog {
	
	private Stockage_2 stockage;
	private Routage campagne;
	private BpRollover bpOK;
	private DataGrid dataGrid;
	private JTextField edRechercheEmailDestinataire;
	private JPanel jPanel2;
	private JScrollPane jScrollPane1;

	public DlgDetailStatCampagne(final Frame parent, final Stockage_2 stockageParam,
			final Routage campagneParam) {
		// Modal, so setVisible(true) in execute blocks until the dialog is hidden.
		super(parent, true);
		initComponents();
		this.stockage = stockageParam;
		this.campagne = campagneParam;
		setLocationRelativeTo(parent);
		Trd.traduction(this);
	}

	private void initComponents() {
		this.bpOK = new BpRollover();
		this.jPanel2 = new JPanel();
		this.edRechercheEmailDestinataire = new JTextField();
		this.jScrollPane1 = new JScrollPane();
		this.dataGrid = new DataGrid();
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setMinimumSize(new Dimension(260, 170));
		this.bpOK.setText("Fermer");
		this.bpOK.setFont(new Font("Tahoma", 1, 11));
		this.bpOK.setIconTextGap(0);
		this.bpOK.setRacineNomRessource("btn");
		this.bpOK.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				DlgDetailStatCampagne.this.bpOKMousePressed(evt);
			}
		});
		this.jPanel2.setBorder(BorderFactory.createTitledBorder(Trd.getString("RechercheEmail")));
		final GroupLayout jPanel2Layout = new GroupLayout(this.jPanel2);
		this.jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup().addContainerGap()
						.addComponent(this.edRechercheEmailDestinataire, GroupLayout.DEFAULT_SIZE, 117, Short.MAX_VALUE).addContainerGap()));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(this.edRechercheEmailDestinataire, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
		this.dataGrid.setModel(new DefaultTableModel(
				new Object[][] { new Object[4], new Object[4], new Object[4], new Object[4] },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		this.jScrollPane1.setViewportView(this.dataGrid);
		final GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup().addContainerGap(782, Short.MAX_VALUE)
								.addComponent(this.bpOK, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE).addContainerGap())
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(layout.createSequentialGroup().addContainerGap()
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 856, Short.MAX_VALUE)
												.addGroup(layout.createSequentialGroup()
														.addComponent(this.jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addGap(540, 540, 540)))
										.addContainerGap())));
		// The grid takes the stretchable height above the search panel, and Fermer sits alone at
		// the bottom right.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap(571, Short.MAX_VALUE)
						.addComponent(this.bpOK, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap())
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup().addGap(11, 11, 11)
								.addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 517, Short.MAX_VALUE).addGap(18, 18, 18)
								.addComponent(this.jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(11, 11, 11))));
		pack();
	}

	private void bpOKMousePressed(MouseEvent evt) {
		setVisible(false);
	}

	void execute() {
		try {
			// The name is empty when there is no message. In that case it is never used, because
			// the first test below short-circuits before isTableExist.
			final String nomTableDestinataires = (this.campagne.getMessage() == null) ? ""
					: this.campagne.getMessage().getNomTableDestinataires(false);
			// Runs on every call, before either query is built.
			DetailStatCampagne.verifEtMajFormatTable(this.stockage, this.campagne);
			final String requete;
			// Falls back to the detail table alone when there is nothing to join: no message, no
			// recipient table, or a test campaign.
			if (this.campagne.getMessage() == null
					|| !this.stockage.getSGBD().isTableExist(nomTableDestinataires)
					|| this.campagne.isCampagneTest()) {
				// Whatever getStrAlliasFichierSQL returns is placed between the table name and the
				// alias DetSuivis. The filter set further down refers to this alias.
				requete = String.format(
						"SELECT [Date],[Email],[Status],[Read] ,[ReadDate] ,[NbClic],[Remove]   FROM [%s] %s  [DetSuivis]   ",
						this.campagne.getNomTableDetStatCampagne(), this.stockage.getSGBD().getStrAlliasFichierSQL());
			} else {
				// These fields are inserted right after the Remove column and before FROM, so the
				// string must be empty or begin with a comma for the SQL to be valid.
				final String listeChampSQLTableDestinataire = this.campagne.getMessage()
						.getListChampSQLTableDestinatairePourJointure();
				// The detail columns are qualified with DetSuivis because the recipient table is
				// matched on its own Email column. The LEFT JOIN keeps detail rows that have no
				// matching recipient, with null recipient fields.
				requete = String.format(
						"SELECT [DetSuivis].[Date],[DetSuivis].[Email],[Status],[DetSuivis].[Read] ,[DetSuivis].[ReadDate] ,[DetSuivis].[NbClic] , [DetSuivis].[Remove]  %s FROM ([%s] %s  [DetSuivis]  LEFT JOIN [%s] ON [DetSuivis].[Email] =  [%s].[Email]) ",
						listeChampSQLTableDestinataire, this.campagne.getNomTableDetStatCampagne(),
						this.stockage.getSGBD().getStrAlliasFichierSQL(), nomTableDestinataires, nomTableDestinataires);
			}
			final DatasTableSGBD tableDetStat = new DatasTableSGBD(this.stockage.getSGBD(), requete, true);
			// Status cells are mapped through HashMapM4U.dicoListeEmailStatus for display.
			tableDetStat.getStructure().getData("Status").setHashMapLookup(HashMapM4U.dicoListeEmailStatus);
			this.dataGrid.setDatasTable(tableDetStat, Trd.getLocale());
			this.dataGrid.setOrderBy("Date", SortOrder.ASCENDING);
			this.dataGrid.setColonneWidth("Libelle", 20);
			this.dataGrid.setColonneWidth("NbClic", 14);
			this.dataGrid.setColonneWidth("Remove", 18);
			this.dataGrid.setColonneWidth("Status", 16);
			// Seven titles for the seven detail columns, in query order. Recipient columns added
			// by the join get no title here.
			this.dataGrid.setTitresColonnes(new String[] { Trd.getString("Date"), "Email", Trd.getString("Statut"),
					Trd.getString("Lu"), Trd.getString("DateLecture"), Trd.getString("NbClic"),
					Trd.getString("Desabonnement") });
			// Without a message, the title is left unset.
			if (this.campagne.getMessage() != null) {
				setTitle(this.campagne.getMessage().getNomMessage());
			}
			// The qualified name [DetSuivis].[Email] is valid in both query forms, since both
			// alias the detail table as DetSuivis.
			this.dataGrid.addFiltre(this.stockage.getSGBD(), "[DetSuivis].[Email]", this.edRechercheEmailDestinataire);
			initTouchesCancel();
			// Blocks until Fermer or Escape hides the dialog, and the table is closed after that.
			// An SQLException thrown earlier is logged, and the dialog is never shown.
			setVisible(true);
			tableDetStat.close();
		} catch (final SQLException ex) {
			LoggerAppli.log(ex);
		}
	}

	private void initTouchesCancel() {
		// Escape hides the dialog from any focused child.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Cancel");
		getRootPane().getActionMap().put("Cancel", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				DlgDetailStatCampagne.this.setVisible(false);
			}
		});
	}
}
