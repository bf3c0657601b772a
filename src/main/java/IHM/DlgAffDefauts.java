/*
 * Shows a list of strings in a one-column grid inside a modal dialog, which the user leaves with
 * the Fermer button or Escape. The constructor builds the widgets, adds one table row per string,
 * sets the column title and then binds Escape.
 */
package IHM;

import Langues.Trd;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

public class DlgAffDefauts extends JDialog {
	
	private BpRollover bpOK;
	private DataGrid dgTableDefauts;
	private JScrollPane jScrollPane1;

	/**
	 * The list is read once here, so later changes to it are not shown. An empty list leaves the
	 * grid with no rows, and a null list makes the for-each loop throw NullPointerException.
	 */
	public DlgAffDefauts(final Frame parent, final List<String> listeDefauts) {
		super(parent, true);
		initComponents();
		setLocationRelativeTo(parent);
		setTitle(Trd.getString("Liste des défauts à corriger"));
		Trd.traduction(this);
		final DefaultTableModel tableModel = (DefaultTableModel) dgTableDefauts.getModel();
		// One array is reused for every row. This works because DefaultTableModel.addRow copies
		// the values into a new row vector.
		final Object[] row = new Object[1];
		for (String defaut : listeDefauts) {
			row[0] = defaut;
			tableModel.addRow(row);
		}
		dgTableDefauts.getColumnModel().getColumn(0).setHeaderValue(Trd.getString("Defauts"));
		pack();
		dgTableDefauts.setTitresColonnes(new String[] { Trd.getString("Defauts") });
		initTouchesCancel();
	}

	private void initComponents() {
		this.bpOK = new BpRollover();
		this.jScrollPane1 = new JScrollPane();
		this.dgTableDefauts = new DataGrid();
		// The window close box disposes the dialog, whereas Fermer and Escape only hide it.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setMinimumSize(new Dimension(260, 170));
		this.bpOK.setText("Fermer");
		this.bpOK.setFont(new Font("Tahoma", 1, 11));
		this.bpOK.setIconTextGap(0);
		this.bpOK.setRacineNomRessource("btn");
		// Reacts to a mouse press on the button, not to an action event.
		this.bpOK.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				DlgAffDefauts.this.bpOKMousePressed(evt);
			}
		});
		// Placeholder model with exactly one column. The constructor's addRow calls and its header
		// change at column index 0 depend on this single column.
		this.dgTableDefauts
				.setModel(new DefaultTableModel(new Object[0][], new String[] { "Title 1" }));
		this.jScrollPane1.setViewportView(this.dgTableDefauts);
		final GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 693, Short.MAX_VALUE)
								.addComponent(bpOK, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(GroupLayout.Alignment.TRAILING,
								layout.createSequentialGroup().addContainerGap()
										.addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(this.bpOK, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(11, 11, 11)));
		pack();
	}

	private void bpOKMousePressed(MouseEvent evt) {
		setVisible(false);
	}

	private void initTouchesCancel() {
		// Escape hides the dialog whichever child has focus.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Cancel");
		getRootPane().getActionMap().put("Cancel", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				DlgAffDefauts.this.setVisible(false);
			}
		});
	}
}
