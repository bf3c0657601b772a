/*
 * Modal dialog that lists the rows of DestinatairesProb tagged with stockage.paramsAppli.idPoste,
 * joined with the campaign's recipient table, and lets the user edit or remove those recipients.
 * execute builds the query, fills the grid, then shows the dialog and blocks until it is hidden.
 * After that it deletes the DestinatairesProb rows for that idPoste and closes the table. Editing,
 * deleting the selected rows and deleting by category each change the database directly, then call
 * reverificationSiNecessaire. That method refreshes the grid and the count in the title, and
 * reruns the recipient check once the list is empty. execute returns true only when that check
 * finds nothing and closes the dialog.
 */
package IHM;

import Appli.TacheSuppressionEmails;
import Appli.TacheVerificationDestinataires;

import Datas.Campagne;
import Datas.DatasTableSGBD;
import Datas.Datas_2;
import Datas.Destinataire;

import Langues.Trd;

import Stockage.SGBD;
import Stockage.Stockage_2;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import syslog.LoggerAppli;

public class DlgVerificationEmails extends JDialog 
{
	private Stockage_2 stockage;
	private final Campagne messageM4U;
	
	/**
	 * Created in execute and null before it runs. The handlers, reverificationSiNecessaire and
	 * majAffNbErreur all read it, so they may only run while execute is showing the dialog.
	 */
	DatasTableSGBD datasTableDestinatairesProb;
	/**
	 * Result handed back by execute. Only closeDialog(true), reached from
	 * reverificationSiNecessaire, sets it to true.
	 */
	private boolean retVal;
	private final SGBD sgbd;
	private Datas_2 destinataire;
	/**
	 * Passed unchanged to TacheVerificationDestinataires.verificationDestinataires on each
	 * re-check.
	 */
	private final boolean showMsg;
	
    private BpRollover bpExport;
    private BpRollover bpModification;
    private BpRollover bpOK;
    private BpRollover bpSuppression;
    private BpRollover bpSuppressionMultiples;
    private JCheckBox cbDoublons;
    private JCheckBox cbInvalides;
    private JCheckBox cbListeRouge;
    private JCheckBox cbNPAI;
    private DataGrid dataGrid;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JPanel panel;
    
	/**
	 * 
	 * @param parent
	 * @param destinataire
	 * @param stockage
	 * @param messageM4U
	 * @param showMsg Affichage des messages d'avance de vérification
	 */
	public DlgVerificationEmails(Frame parent, Datas_2 destinataire, Stockage_2 stockage, Campagne messageM4U, boolean showMsg)
    {
		// Modal, which makes setVisible(true) in execute block until the dialog is hidden.
		super(parent, true);
		initComponents();
			
		this.messageM4U = messageM4U;
		this.stockage = stockage;
		
		// Placed after initComponents, whose pack has already set the dialog size that centring
		// depends on.
		this.setLocationRelativeTo(parent);
		
		this.setTitle(Trd.getString("Vérification des destinataires"));
		        	
		// The final sgbd is taken once here. The handlers and execute use it, except for the query
		// table, which is built from stockage.getSGBD() again.
		sgbd = stockage.getSGBD();
		
		this.showMsg = showMsg;
		
		this.destinataire = destinataire;
		
		// Called last, so it runs when every component built by initComponents already exists.
		Trd.traduction(this);
    }

	private void initComponents() 
	{
        panel = new JPanel();
        jScrollPane1 = new JScrollPane();
        dataGrid = new DataGrid();
        bpSuppression = new BpRollover();
        bpModification = new BpRollover();
        jPanel1 = new JPanel();
        cbDoublons = new JCheckBox();
        cbInvalides = new JCheckBox();
        cbListeRouge = new JCheckBox();
        cbNPAI = new JCheckBox();
        bpSuppressionMultiples = new BpRollover();
        bpExport = new BpRollover();
        bpOK = new BpRollover();

        // Closing from the title bar hides the dialog without calling closeDialog. setVisible in
        // execute then returns with retVal still false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(260, 170));

        panel.setBorder(BorderFactory.createTitledBorder(""));

        // Placeholder 4 x 4 model. initDatagrid replaces it with the query table through
        // setDatasTable.
        dataGrid.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // Lets the Delete key remove the selected rows without using the button.
        dataGrid.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                dataGridKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(dataGrid);

        bpSuppression.setText("Suppression");
        bpSuppression.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        bpSuppression.setIconTextGap(0);
        bpSuppression.setRacineNomRessource("btn");
        bpSuppression.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent evt)
            {
                bpSuppressionMousePressed(evt);
            }
        });

        bpModification.setText("Modification");
        bpModification.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        bpModification.setIconTextGap(0);
        bpModification.setRacineNomRessource("btn");
        bpModification.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent evt)
            {
                bpModificationMousePressed(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createTitledBorder(Trd.getString("SupprimerAdressesEmails")));
        jPanel1.setMinimumSize(new java.awt.Dimension(280, 100)); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(280, 133)); // NOI18N
        jPanel1.setRequestFocusEnabled(false);

        // By default Doublons, EnListeRouge and NPAI are checked and Invalides is not. A bulk
        // deletion therefore leaves invalid addresses alone unless the user checks that box.
        cbDoublons.setSelected(true);
        cbDoublons.setText("Doublons");

        cbInvalides.setText("Invalides");

        cbListeRouge.setSelected(true);
        cbListeRouge.setText("EnListeRouge");

        cbNPAI.setSelected(true);
        cbNPAI.setText("NPAI");

        bpSuppressionMultiples.setText("Suppression");
        bpSuppressionMultiples.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        bpSuppressionMultiples.setIconTextGap(0);
        bpSuppressionMultiples.setRacineNomRessource("btn");
        bpSuppressionMultiples.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent evt)
            {
                bpSuppressionMultiplesMousePressed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cbDoublons)
                            .addComponent(cbInvalides)
                            .addComponent(cbListeRouge))
                        .addContainerGap())
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(cbNPAI)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 116, Short.MAX_VALUE)
                        .addComponent(bpSuppressionMultiples, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE))))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(cbDoublons)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cbInvalides)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cbListeRouge)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cbNPAI)
                .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(bpSuppressionMultiples, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        bpExport.setText("Export");
        bpExport.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        bpExport.setIconTextGap(0);
        bpExport.setRacineNomRessource("btn");
        bpExport.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent evt)
            {
                bpExportMousePressed(evt);
            }
        });

        GroupLayout panelLayout = new GroupLayout(panel);
        panel.setLayout(panelLayout);
        panelLayout.setHorizontalGroup(
            panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(bpModification, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(bpSuppression, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 68, Short.MAX_VALUE)
                .addComponent(bpExport, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                .addGap(56, 56, 56)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(panelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 695, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            )
        );
        panelLayout.setVerticalGroup(
            panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelLayout.createSequentialGroup()
                .addGap(405, 405, 405)
                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE)
                        .addGroup(panelLayout.createSequentialGroup()
                        .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(bpModification, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bpSuppression, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bpExport, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(119, Short.MAX_VALUE))))
                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(panelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 380, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(158, Short.MAX_VALUE))
                    )
                );

        jPanel1.getAccessibleContext().setAccessibleName("SupprimerAdressesEmails");

        bpOK.setText("Fermer");
        bpOK.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        bpOK.setIconTextGap(0);
        bpOK.setRacineNomRessource("btn");
        // The close button hides the dialog without changing retVal, so execute returns false.
        bpOK.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent evt)
            {
                bpOKMousePressed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(308, 308, 308)
                        .addComponent(bpOK, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(28, 28, 28)
                .addComponent(bpOK, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(25, Short.MAX_VALUE))
        );

        // Sizes the dialog from the layouts above. The constructor relies on this for
        // setLocationRelativeTo.
        pack();
	}
	
	/**
	 * Opens the full recipient behind the selected grid row for editing. The evt argument is not
	 * read, so a double-click calls this method with null.
	 */
	private void bpModificationMousePressed(MouseEvent evt)
	{
		Datas_2 datas = dataGrid.getSelectedDatas();
		if (datas != null)
		{
			try 
			{
				// Indice Auto in the recipient table is the value that DestinatairesProb stores in
				// IdEmail. This value links a grid row to both tables.
				int idEmail = datas.getData("Indice Auto").getInteger();

				Destinataire destinataire = stockage.getDestinataire(messageM4U, idEmail);
				// This local destinataire hides the field of the same name. The field, which is
				// used for re-checking, is left unchanged. Nothing is written if the edit dialog
				// is cancelled.
				if (IhmAppli.getDlgEditDestinataire(this, destinataire).editDatas(destinataire))
				{
					destinataire.beforeUpdate();
					stockage.updateDatas(destinataire);

					// After a confirmed edit, the problem row is removed whatever was changed.
					// Whether problems remain is decided only by the re-check once the list is
					// empty.
					sgbd.execSQL("DELETE FROM [DestinatairesProb] where [IdEmail] = %d", idEmail);
					reverificationSiNecessaire();
				}
			} 
			catch (Exception ex) { LoggerAppli.log(ex); }
		}
	}
	
	/**
	 * Deletes every selected recipient from the campaign table and from DestinatairesProb. Each
	 * row is handled in its own try, so a failure on one row is logged and the loop goes on with
	 * the next.
	 */
	private void bpSuppressionMousePressed(MouseEvent evt)//GEN-FIRST:event_bpSuppressionMousePressed
	{//GEN-HEADEREND:event_bpSuppressionMousePressed
		// Declared outside the loop and set only when a selected row is flagged Doublon.
		String memoEmailDoublon = "";
		
		List<Datas_2> listDatasSelect = dataGrid.getListSelectedDatas();
		if ((listDatasSelect != null) && (listDatasSelect.size() > 0))
		{
			for (Datas_2 datasSelect : listDatasSelect)			
			{
				try 
				{
					if (datasSelect.getData("Doublon").getBoolean())
						memoEmailDoublon = datasSelect.getData("Email").getTxt();
					
					// Indice Auto is inserted with %d and the table name with %s, both inside
					// brackets.
					String requete = String.format("DELETE FROM [%s] WHERE [Indice Auto] = %d",
							messageM4U.getNomTableDestinataires(false) , datasSelect.getData("Indice Auto").getInteger());
					sgbd.execSQL(requete);

					
					requete = String.format("DELETE FROM [DestinatairesProb] where [IdEmail] = %d", datasSelect.getData("Indice Auto").getInteger());
					sgbd.execSQL(requete);
					
					//Si le destinataire supprimé était un doublon, on met à jour le dernier destinataire restant avec cet email
					if (!memoEmailDoublon.equals(""))
					{
						// convertSQLTxt turns the email into SQL text, and getStrValeurTrue gives
						// the database's form of true. The filter finds the other problem rows for
						// the same email still flagged as duplicates for this idPoste.
						String filtre = String.format("[Email] = %s and [Doublon]=%s and [IndicePoste]=%d", sgbd.convertSQLTxt(memoEmailDoublon), sgbd.getStrValeurTrue(),
																																	stockage.paramsAppli.idPoste.get());
						// Only when exactly one such row remains has it stopped being a duplicate.
						// For example, if three rows share an email and one is deleted, two
						// remain, the count is 2 and nothing is changed. Deleting a second one
						// leaves 1, and that last row is updated.
						if (sgbd.countSQLFiltre("DestinatairesProb", filtre) == 1)
						{
							ResultSet rsDoublonRestant = sgbd.ouvreQuery("select * from [DestinatairesProb] where " + filtre);
							// The remaining row is kept with Doublon cleared when it is also
							// Invalide or Incomplet. Otherwise it has no other listed problem
							// among those two flags and is deleted.
							if (sgbd.getBoolean(rsDoublonRestant, "Invalide") || sgbd.getBoolean(rsDoublonRestant, "Incomplet"))
								requete = String.format("update [DestinatairesProb] set [Doublon]=%s where [IdEmail] = %d", 
										sgbd.getStrValeurFalse(), rsDoublonRestant.getInt("IdEmail"));
							else
								requete = String.format("DELETE FROM [DestinatairesProb] where [IdEmail] = %d", rsDoublonRestant.getInt("IdEmail"));
							sgbd.execSQL(requete);
							
							// Closed after the update or delete, once its IdEmail has been read.
							sgbd.fermeQuery(rsDoublonRestant);
						}
					}
				} 
				catch (Exception ex) { LoggerAppli.log(ex); }
				
				// Runs once per selected row, after that row's deletions. This means the dialog
				// can already be closed by a successful re-check inside the loop.
				reverificationSiNecessaire();
			}
		}
	}//GEN-LAST:event_bpSuppressionMousePressed
	
	private void bpSuppressionMultiplesMousePressed(MouseEvent evt)//GEN-FIRST:event_bpSuppressionMultiplesMousePressed
	{//GEN-HEADEREND:event_bpSuppressionMultiplesMousePressed
		// The deletion runs if the table has rows and any box is checked. The confirmation lists
		// only the checked categories, and the list is re-checked only if the task returns true.
		if ((datasTableDestinatairesProb.getRecordCount() > 0) && (cbDoublons.isSelected() || cbInvalides.isSelected() || cbListeRouge.isSelected() || cbNPAI.isSelected()))
		{
			// Text that starts with <html> is rendered as HTML by Swing components, so each <br>-
			// starts a new line in the list. For example, with Invalides and NPAI checked, two
			// lines are added, in the order Invalides, EnListeRouge, NPAI, Doublons.
			String msg = "<html>" + Trd.getString("ConfirmerSupprEmails");
			
			if (cbInvalides.isSelected())
				msg += "<br>-" + Trd.getString("Invalides");
			
			if (cbListeRouge.isSelected())
				msg += "<br>-" + Trd.getString("EnListeRouge");
			
			if (cbNPAI.isSelected())
				msg += "<br>-" + Trd.getString("NPAI");
			
			if (cbDoublons.isSelected())
				msg += "<br>-" + Trd.getString("Doublons");
				
			// The flags are passed in the order liste rouge, invalides, doublons, NPAI. This
			// differs from the order of the check boxes and of the message, so it must match the
			// parameter order of suppressionEmails.
			if (IhmFct.confirmationDlg(this, msg))
				if (TacheSuppressionEmails.suppressionEmails(this, messageM4U, stockage, cbListeRouge.isSelected(), cbInvalides.isSelected(), cbDoublons.isSelected(), cbNPAI.isSelected()))
					reverificationSiNecessaire();
		}
	}//GEN-LAST:event_bpSuppressionMultiplesMousePressed

	private void bpOKMousePressed(MouseEvent evt)
	{
		// Same effect as the title-bar close: retVal is not touched.
		this.setVisible(false);
	}

    private void bpExportMousePressed(MouseEvent evt)//GEN-FIRST:event_bpExportMousePressed
    {//GEN-HEADEREND:event_bpExportMousePressed
		// Export is built from stockage only; the grid selection is not passed.
		DlgExport.exportDestinatairesProb(this, stockage);
    }//GEN-LAST:event_bpExportMousePressed

    private void dataGridKeyPressed(KeyEvent evt)//GEN-FIRST:event_dataGridKeyPressed
    {//GEN-HEADEREND:event_dataGridKeyPressed
		// The same path as the Suppression button. The handler does not read its event argument,
		// so null is safe to pass.
		if (evt.getKeyCode() == KeyEvent.VK_DELETE)
			bpSuppressionMousePressed(null);
    }//GEN-LAST:event_dataGridKeyPressed
	
	/**
	 * Exécute la vérification des emails 
	 * @return false si cancel
	 */
	boolean execute()
	{
		// Reset on every call, so a later call does not return true from an earlier one.
		retVal = false;
		
		try
		{
			String nomTableDestinataires = messageM4U.getNomTableDestinataires(false);

			// The five flag columns come first, followed by every column of the recipient table.
			// Because of the LEFT JOIN, a problem row whose recipient is missing still appears,
			// with empty recipient columns. Rows are limited to this idPoste and sorted by Email,
			// which puts duplicates next to each other.
			String requeteDestinatairesProb = String.format(
					"SELECT [DestinatairesProb].[Invalide], [DestinatairesProb].[RedList],[DestinatairesProb].[HardBounce],[DestinatairesProb].[Doublon],[DestinatairesProb].[Incomplet], [%s].* from  [DestinatairesProb] LEFT JOIN [%s] " +
					"ON [%s].[Indice Auto] = [DestinatairesProb].[IdEmail] " +
					" where [IndicePoste]=%d ORDER BY [%s].[Email]", 
					nomTableDestinataires, nomTableDestinataires, nomTableDestinataires, stockage.paramsAppli.idPoste.get() , nomTableDestinataires);
			
			// Must exist before initDatagrid and majAffNbErreur, which both read it.
			datasTableDestinatairesProb = new DatasTableSGBD(stockage.getSGBD(), requeteDestinatairesProb, true);

			initDatagrid();
			majAffNbErreur();

			initTouchesCancel();

			// Added here and not in initComponents. A double-click then opens the same edit as the
			// Modification button.
			dataGrid.addMouseListener(new MouseAdapter() 
			{
				@Override
				public void mousePressed(MouseEvent e) 
				{
					if (e.getClickCount() == 2)
					{
						bpModificationMousePressed(null);
					}
				}
			});
			
			// Blocks here because the dialog is modal. The code below runs only after the dialog
			// is hidden by bpOK, Esc, the title bar or a successful re-check.
			this.setVisible(true);
			
			try 
			{
				// Clears this idPoste's problem rows once the dialog has closed, whatever the
				// outcome. A failure here is logged and the table is still closed.
				sgbd.execSQL("DELETE FROM [DestinatairesProb] where [IndicePoste]="+stockage.paramsAppli.idPoste.get());
			}
			catch (SQLException ex) { LoggerAppli.log(ex); }
			
			// Reached only if nothing above threw. An exception earlier in execute skips the close
			// and returns false.
			datasTableDestinatairesProb.close();
		}
		catch (Exception ex) 	{ LoggerAppli.log(ex); }
		
		return retVal;
	}

	/**
	 * Uses the WHEN_IN_FOCUSED_WINDOW map, so Esc closes the dialog with result false whichever
	 * component has focus.
	 */
	private void initTouchesCancel() 
	{
		//Cancel Esc
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Cancel");
		this.getRootPane().getActionMap().put("Cancel", new AbstractAction() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				closeDialog(false);
			}
		});		
	}

	private void closeDialog(boolean retVal) 
	{
		// Stored before hiding, because hiding releases the setVisible(true) call in execute,
		// which then returns this value.
		this.retVal = retVal;
		this.setVisible(false);
	}

	/**
	 * Called after every change made from the dialog. The re-check runs only when the record count
	 * reads zero. If the check returns 0 problems, the dialog closes with true. Otherwise the grid
	 * is refreshed to show the rows the check produced. In every case the count in the title is
	 * updated last.
	 */
	private void reverificationSiNecessaire() 
	{
		if (this.datasTableDestinatairesProb.getRecordCount() == 0)
		{
			// The grid is refreshed before the re-check. If the check finds problems, it is
			// refreshed again after it.
			dataGrid.refresh();
			//Réverification pour voir si il n'y a plus d'erreurs
			if (TacheVerificationDestinataires.verificationDestinataires(this, destinataire, messageM4U, stockage, showMsg, null, null) == 0)
				closeDialog(true);
			else
				dataGrid.refresh();
		}
		else
			dataGrid.refresh();
		
		majAffNbErreur();
	}

	
	private void majAffNbErreur() 
	{
		// The count becomes the panel title, with an "s" only above 1. For example, 0 gives "0
		// email", 1 gives "1 email" and 3 gives "3 emails". The cast works because initComponents
		// gives the panel a titled border.
		int nbErrAff = this.datasTableDestinatairesProb.getRecordCount();
		((TitledBorder) panel.getBorder()).setTitle(String.format("%d email%s", nbErrAff, (nbErrAff > 1) ? "s" : ""));
		panel.repaint();
	}
	
	private void initDatagrid() 
	{
		dataGrid.setDatasTable(datasTableDestinatairesProb, Trd.getLocale());
		// Hides recipient columns that are not wanted in this list. The flag and email columns
		// stay visible.
		dataGrid.hideColonnes(new String[] {"Domaine", "Indice Auto", "Indice Import", "CampClic", "CampSent", "CampRec", "CampRead", "ComputerType"});

		dataGrid.setColonneWidth("RedList", 14);
		
		// The five titles are given in the same order as the first five columns of the query:
		// Invalide, RedList, HardBounce, Doublon, Incomplet.
		dataGrid.setTitresColonnes(new String[] {
				Trd.getString("Invalide"),
				Trd.getString("ListeRouge"),
				Trd.getString("NPAI"),
				Trd.getString("Doublon"),
				Trd.getString("Incomplet")});
                
		// Multiple selection lets getListSelectedDatas return several rows for one deletion.
		dataGrid.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}
}
