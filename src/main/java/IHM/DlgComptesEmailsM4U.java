/*
 * Lists account records from the database and lets the user add, modify or delete them in a modal
 * dialog. The constructor only builds the widgets and keeps the storage. The caller must then call
 * execute, which opens a DatasTableSGBD over CompteEmailM4U, gives it to the grid with three
 * visible columns and their titles, and shows the dialog. Because the dialog is modal,
 * setVisible(true) blocks until the dialog is hidden, so the table is closed only after the user
 * leaves. Add and modify open DlgEditCompteEmailM4U on this grid, and delete goes through the grid
 * itself.
 */
package IHM;

import Datas.CompteEmailM4U;
import Datas.DatasTableSGBD;
import Datas.Datas_2;

import Langues.Trd;

import Stockage.Stockage_2;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import syslog.LoggerAppli;

public class DlgComptesEmailsM4U extends JDialog {
	
	private Stockage_2 stockage;
	private BpRollover bpAjout;
	private BpRollover bpModification;
	private BpRollover bpOK;
	private BpRollover bpSuppression;
	private DataGrid dataGrid;
	private JScrollPane jScrollPane1;

	/**
	 * DEFAULT_MODALITY_TYPE makes the dialog application-modal, and execute relies on this to keep
	 * the table open while the dialog is visible.
	 */
	public DlgComptesEmailsM4U(final Window parent, final Stockage_2 stockageParam) {
		super(parent, DEFAULT_MODALITY_TYPE);
		initComponents();
		// initComponents does not read the storage, so setting it afterwards is enough. execute
		// needs it set.
		this.stockage = stockageParam;
		setLocationRelativeTo(parent);
		Trd.traduction(this);
	}

	private void initComponents() {
		this.bpOK = new BpRollover();
		this.jScrollPane1 = new JScrollPane();
		this.dataGrid = new DataGrid();
		this.bpAjout = new BpRollover();
		this.bpModification = new BpRollover();
		this.bpSuppression = new BpRollover();
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setMinimumSize(new Dimension(260, 170));
		setResizable(false);
		this.bpOK.setText("Fermer");
		this.bpOK.setFont(new Font("Tahoma", 1, 11));
		this.bpOK.setIconTextGap(0);
		this.bpOK.setRacineNomRessource("btn");
		this.bpOK.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				DlgComptesEmailsM4U.this.bpOKMousePressed(evt);
			}
		});
		// Placeholder of four empty rows with generic titles. execute later hands the grid the
		// real table and column titles.
		this.dataGrid.setModel(new DefaultTableModel(
				new Object[][] { new Object[4], new Object[4], new Object[4], new Object[4] },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		this.jScrollPane1.setViewportView(this.dataGrid);
		this.bpAjout.setText(Trd.getString("Ajout"));
		this.bpAjout.setFont(new Font("Tahoma", 1, 11));
		this.bpAjout.setIconTextGap(0);
		this.bpAjout.setRacineNomRessource("btn");
		this.bpAjout.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				DlgComptesEmailsM4U.this.bpAjoutMousePressed(evt);
			}
		});
		this.bpModification.setText(Trd.getString("Modification"));
		this.bpModification.setFont(new Font("Tahoma", 1, 11));
		this.bpModification.setIconTextGap(0);
		this.bpModification.setRacineNomRessource("btn");
		this.bpModification.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				DlgComptesEmailsM4U.this.bpModificationMousePressed(evt);
			}
		});
		this.bpSuppression.setText(Trd.getString("Suppression"));
		this.bpSuppression.setFont(new Font("Tahoma", 1, 11));
		this.bpSuppression.setIconTextGap(0);
		this.bpSuppression.setRacineNomRessource("btn");
		this.bpSuppression.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				DlgComptesEmailsM4U.this.bpSuppressionMousePressed(evt);
			}
		});
		final GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The four buttons share one row under the grid. A stretchable gap of at least 95 pushes
		// Fermer to the right edge.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addComponent(this.bpAjout, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(this.bpModification, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(this.bpSuppression, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 95, Short.MAX_VALUE)
						.addComponent(this.bpOK, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE).addContainerGap())
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup().addContainerGap()
								.addComponent(this.jScrollPane1, GroupLayout.PREFERRED_SIZE, 557, GroupLayout.PREFERRED_SIZE)
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap(266, Short.MAX_VALUE)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(this.bpAjout, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(this.bpModification, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(this.bpSuppression, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(this.bpOK, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addContainerGap())
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout
						.createSequentialGroup().addContainerGap()
						.addComponent(this.jScrollPane1, GroupLayout.PREFERRED_SIZE, 237, GroupLayout.PREFERRED_SIZE).addContainerGap(54, Short.MAX_VALUE))));
		pack();
	}

	private void bpOKMousePressed(MouseEvent evt) {
		setVisible(false);
	}

	private void bpAjoutMousePressed(MouseEvent evt) {
		new DlgEditCompteEmailM4U(this).editNewDatas(this.dataGrid, new CompteEmailM4U());
	}

	private void bpModificationMousePressed(MouseEvent evt) {
		// Passes the grid and a new CompteEmailM4U, as add does, but through editDatas. A
		// double-click on the grid also calls this handler with a null event, which it never
		// reads.
		new DlgEditCompteEmailM4U(this).editDatas(this.dataGrid, new CompteEmailM4U());
	}

	private void bpSuppressionMousePressed(MouseEvent evt) {
		// The prompt joins, through the format "%s %s ?", the text for key Supprimer, the row's
		// EmailM4U value and a question mark. For example, a row whose EmailM4U is x gives
		// "<Supprimer text> x ?".
		final Datas_2 datas = this.dataGrid.getSelectedDatas();
		this.dataGrid.deleteDatas(datas,
				String.format("%s %s ?", Trd.getString("Supprimer"), datas.getData("EmailM4U").get()));
	}

	/**
	 * Must be called after construction. An SQLException thrown while opening the table is logged,
	 * and the dialog is then never shown.
	 */
	void execute() {
		try {
			final DatasTableSGBD datasTable = new DatasTableSGBD(new CompteEmailM4U(),
					this.stockage.getSGBD());
			this.dataGrid.setDatasTable(datasTable, Trd.getLocale());
			// Only these three columns are shown, in this order. The three titles set just below
			// follow the same order.
			this.dataGrid.showColonnes(new String[] { "Sender", "EmailM4U", "ReplyEmail" });
			setTitle(Trd.getString("Comptes supplémentaires"));
			this.dataGrid.setTitresColonnes(
					new String[] { Trd.getString("Expediteur"), Trd.getString("Email"), Trd.getString("RepondreA") });
			initTouchesCancel();
			// A second press within the system click interval has a click count of 2 and runs the
			// modify handler.
			this.dataGrid.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					if (e.getClickCount() == 2) {
						DlgComptesEmailsM4U.this.bpModificationMousePressed(null);
					}
				}
			});
			// Blocks until Fermer or Escape hides the dialog, and only then is the table closed.
			setVisible(true);
			datasTable.close();
		} catch (final SQLException ex) {
			LoggerAppli.log(ex);
		}
	}

	private void initTouchesCancel() {
		// Escape hides the dialog from any focused child.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Cancel");
		getRootPane().getActionMap().put("Cancel", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				DlgComptesEmailsM4U.this.setVisible(false);
			}
		});
	}
}
