/*
 * Lists the saved import models, meaning the EnteteFormatImport rows flagged as models, in a
 * DataGrid, and lets the user pick one, delete one or run an import from one. execute loads the
 * grid, shows the modal dialog and returns whether a model was chosen; the caller then reads the
 * chosen entry with getEntFormatImportSelectionne. Choosing, through the Selectionner button or a
 * double click, stores the entry and closes with a true result. Fermer closes with false, and
 * Escape hides the dialog without changing the result. Importer runs an import at once without
 * closing, and isAuMoinsUnImport tells the caller afterwards whether any import ended without an
 * exception.
 */
package IHM;

import Appli.TacheImport;

import Datas.DatasTableSGBD;
import Datas.Datas_2;
import Datas.EnteteFormatImport;
import Datas.EnumTypeImport;
import Datas.ParamsAppli;

import Langues.Trd;

import Stockage.SGBD;
import Stockage.Stockage_2;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableModel;

import syslog.LoggerAppli;

/**
 * Boite de dialogue permettant de selectionner un modèle d'importation
 */
public class DlgOuvrirModeleImport extends JDialog {

    /**
     * Storage used to delete models and passed on to the import; sgbd is taken from it once in the
     * constructor.
     */
    private Stockage_2 stockage;
    private final SGBD sgbd;
    /**
     * Overwritten on each Selectionner press, and set to null when no row is selected.
     */
    private EnteteFormatImport entFormatImportSelectionne;
    /**
     * Stays false unless closeDialog(true) has run; execute reads it after the dialog hides.
     */
    private boolean modalResult = false;
    /**
     * typeImport, datasDest and titreImport are only passed through to TacheImport.importer.
     */
    private final EnumTypeImport typeImport;
    private final Datas_2 datasDest;
    private final String titreImport;
    /**
     * Set once an import returns normally, and never reset by this class.
     */
    private boolean auMoinsUnImport = false;

    public boolean isAuMoinsUnImport() {
        return auMoinsUnImport;
    }

    /**
     * Modèle d'importation sélectionné par l'utilisateur.
     */
    public EnteteFormatImport getEntFormatImportSelectionne() {
        return entFormatImportSelectionne;
    }

    /**
     * DEFAULT_MODALITY_TYPE makes the dialog modal, so setVisible(true) in execute blocks until
     * the dialog is hidden. Components are built and packed first so that centring on the parent
     * uses the real size, and translation runs last over the texts they set.
     */
    public DlgOuvrirModeleImport(Window parent, Stockage_2 stockage_, EnumTypeImport typeImport_, Datas_2 datasDest_, String titreImport_) {
        super(parent, DEFAULT_MODALITY_TYPE);
        initComponents();
        stockage = stockage_;
        sgbd = stockage.getSGBD();
        typeImport = typeImport_;
        datasDest = datasDest_;
        titreImport = titreImport_;
        setLocationRelativeTo(parent);
        Trd.traduction(this);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bpClose = new BpRollover();
        jScrollPane1 = new JScrollPane();
        dataGrid = new DataGrid();
        bpSelectionner = new BpRollover();
        bpSupprimer = new BpRollover();
        bpImporter = new BpRollover();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(Trd.getString("SelectionModeleImport")); // NOI18N
        setMinimumSize(new java.awt.Dimension(260, 170));

        bpClose.setText("Fermer");
        bpClose.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        bpClose.setIconTextGap(0);
        bpClose.setRacineNomRessource("btn");
        bpClose.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                bpCloseMousePressed(evt);
            }
        });

        // Placeholder model, replaced when execute calls setDatasTable.
        dataGrid.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        dataGrid.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                dataGridMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(dataGrid);

        bpSelectionner.setText("Selectionner");
        bpSelectionner.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        bpSelectionner.setIconTextGap(0);
        bpSelectionner.setRacineNomRessource("btn");
        bpSelectionner.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                bpSelectionnerMousePressed(evt);
            }
        });

        bpSupprimer.setText("Supprimer");
        bpSupprimer.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        bpSupprimer.setIconTextGap(0);
        bpSupprimer.setRacineNomRessource("btn");
        bpSupprimer.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                bpSupprimerMousePressed(evt);
            }
        });

        bpImporter.setText("Importer");
        bpImporter.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        bpImporter.setIconTextGap(0);
        bpImporter.setRacineNomRessource("btn");
        bpImporter.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                bpImporterMousePressed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(bpImporter, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED, 188, Short.MAX_VALUE)
                    .addComponent(bpSelectionner, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(bpSupprimer, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                    .addGap(141, 141, 141)
                    .addComponent(bpClose, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 693, Short.MAX_VALUE)
                        .addContainerGap()))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap(438, Short.MAX_VALUE)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(bpClose, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bpSelectionner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bpSupprimer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bpImporter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 405, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(58, Short.MAX_VALUE)))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void bpCloseMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpCloseMousePressed
        closeDialog(false);
    }//GEN-LAST:event_bpCloseMousePressed

    /**
     * With no row selected, getSelectedDatas gives null and the dialog stays open.
     */
    private void bpSelectionnerMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpSelectionnerMousePressed
        entFormatImportSelectionne = (EnteteFormatImport) dataGrid.getSelectedDatas();
        if (entFormatImportSelectionne != null) {
            closeDialog(true);
        }
    }//GEN-LAST:event_bpSelectionnerMousePressed

    /**
     * The storage delete runs only when deleteDatas returns true. deleteDatas is given a prompt
     * such as "Supprimer Clients ?", built from the translated verb and the model name. A
     * SQLException from the delete is only logged.
     */
    private void bpSupprimerMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpSupprimerMousePressed
        EnteteFormatImport entFormatImport = (EnteteFormatImport) dataGrid.getSelectedDatas();
        if (entFormatImport != null) {
            if (dataGrid.deleteDatas(entFormatImport,
                    String.format("%s %s ?", Trd.getString("Supprimer"), entFormatImport.nomModele.get()))) {
                try {
                    stockage.supprimeFormatImport(entFormatImport);
                } catch (SQLException ex) {
                    LoggerAppli.log(ex);
                }
            }
        }
    }//GEN-LAST:event_bpSupprimerMousePressed

    /**
     * Sets the global ParamsAppli.indiceImportEnCours to the model's id before the import starts.
     * Any exception is shown in a message box and logged, and auMoinsUnImport then keeps its
     * previous value. The dialog stays open in every case.
     */
    private void bpImporterMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpImporterMousePressed
        EnteteFormatImport entFormatImport = (EnteteFormatImport) dataGrid.getSelectedDatas();
        if (entFormatImport == null) {
            return;
        }
        try {
            // Indice du modèle en cours d'import
            ParamsAppli.indiceImportEnCours = entFormatImport.idImport.get();
            TacheImport.importer(this, typeImport, entFormatImport.idImport.get(),
                    titreImport, datasDest, stockage);
            auMoinsUnImport = true;
        } catch (Exception ex) {
            MessageBox.showMessage(rootPane, ex.getLocalizedMessage());
            LoggerAppli.log(ex);
        }

    }//GEN-LAST:event_bpImporterMousePressed

    private void dataGridMouseClicked(MouseEvent evt) {//GEN-FIRST:event_dataGridMouseClicked
        if (evt.getClickCount() == 2) {
            // A double click acts like the Selectionner button; null is passed because that
            // handler does not use its event.
            bpSelectionnerMousePressed(null);
        }
    }//GEN-LAST:event_dataGridMouseClicked

    /**
     * The filter "[Modele]=" followed by the SGBD's literal for true keeps only rows flagged as
     * models. Columns are referred to by their stored names and shown with the given titles in the
     * same order. The table is closed once setVisible returns, that is after the modal dialog is
     * hidden. On a SQLException the error is logged and the current modalResult is returned.
     */
    boolean execute() {
        try {
            DatasTableSGBD tableModeleImport = new DatasTableSGBD(new EnteteFormatImport(), stockage.getSGBD(), "[Modele]=" + sgbd.getStrValeurTrue());
            dataGrid.setDatasTable(tableModeleImport, Trd.getLocale());
            dataGrid.setOrderBy("Nom Modele", SortOrder.ASCENDING);
            dataGrid.showColonnes(new String[]{"Nom Modele", "Serveur", "Chemin Base Donnee", "Nom Table"});
            dataGrid.setTitresColonnes(new String[]{"Nom modèle", "Serveur", "Database", "Table"});
            dataGrid.refresh();
            initTouchesCancel();
            setVisible(true);
            tableModeleImport.close();
        } catch (SQLException ex) {
            LoggerAppli.log(ex);
        }

        return modalResult;
    }

    /**
     * Escape anywhere in the window hides the dialog directly instead of going through
     * closeDialog, so modalResult is left unchanged.
     */
    private void initTouchesCancel() {
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Cancel");
        this.getRootPane().getActionMap().put("Cancel", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                DlgOuvrirModeleImport.this.setVisible(false);
            }
        });
    }

    /**
     * Ferme la boite de dialogue.
     *
     * @param modalResult_ true si un modèle a été sélectionné, false si
     * l'utilisateur a fermé la boite de dialogue
     */
    private void closeDialog(boolean modalResult_) {
        // The result is stored before hiding because hiding ends the blocking setVisible call in
        // execute, which then reads it.
        modalResult = modalResult_;
        setVisible(false);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BpRollover bpClose;
    private BpRollover bpImporter;
    private BpRollover bpSelectionner;
    private BpRollover bpSupprimer;
    private DataGrid dataGrid;
    private JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables

}
