/*
 * Asks the user where one source field of an import goes: either into a new destination field
 * whose name is typed in, or into an existing destination field not yet assigned. It records that
 * choice as a DetailFormatImport row. The constructor stores its arguments and builds the widgets,
 * then init fills the combo and preselects a destination from the source name. validateDatas
 * decides whether the entered choice is acceptable, and execute shows the dialog, reads the chosen
 * mode and inserts the row through the SGBD. The list of unassigned destination fields is the
 * caller's own object and loses an entry each time an existing field is taken here, so a caller
 * that reuses it for several source fields cannot hand out the same destination twice.
 */
package IHM;

import Datas.Data;
import Datas.Datas_2;
import Datas.DetailFormatImport;

import Langues.Trd;

import Lib.StringFct;

import Stockage.SGBD;

import java.awt.Window;
import java.sql.SQLException;

import syslog.LoggerAppli;

/**
 * Extends DlgEditDatas, from which it takes getModalResult, the bpOK and bpCancel fields and init;
 * validateDatas overrides its check of the entered data.
 */
public class DlgImportChamp extends DlgEditDatas {

    /**
     * Source field being mapped. Its name fills the label and the proposed new name, and its name,
     * max length and data type are copied into the inserted row.
     */
    private final Data champAImporter;
    /**
     * Unassigned destination fields shown in the combo. It is held by reference, so removing the
     * chosen entry in execute changes the caller's list as well.
     */
    private Datas_2 listeChampsDestinataireNonAffectes;
    private SGBD sgbd;
    /**
     * Identifier of the import model that the inserted row is attached to.
     */
    private int idImport;
    /**
     * Full destination structure, used only to refuse a new field name that already exists there,
     * compared without regard to case.
     */
    private Datas_2 structureTableDest;

    /**
     * Fields are set before initComponents and init because init reads champAImporter and both
     * lists. init must follow initComponents, which creates the widgets it fills.
     */
    DlgImportChamp(Window owner_, Data champAImporter_, Datas_2 listeChampExistant_, SGBD sgbd_, int idImport_,
            Datas_2 structureTableDest_) {
        super(owner_);
        champAImporter = champAImporter_;
        listeChampsDestinataireNonAffectes = listeChampExistant_;
        sgbd = sgbd_;
        idImport = idImport_;
        structureTableDest = structureTableDest_;
        initComponents();
        init();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        rbImporterDansNouveauChamp = new javax.swing.JRadioButton();
        edNouveauChamp = new javax.swing.JTextField();
        rbImporterDansChampExistant = new javax.swing.JRadioButton();
        lbChampsDestinatairesExistants = new javax.swing.JComboBox();
        bpOKDlg = new BpRollover();
        bpCancelDlg = new BpRollover();
        jLabel3 = new javax.swing.JLabel();
        affNomChamp = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(""));

        // Both options share one ButtonGroup, so selecting one clears the other. The new-field
        // option starts selected, and init may switch to the existing-field option.
        buttonGroup1.add(rbImporterDansNouveauChamp);
        rbImporterDansNouveauChamp.setSelected(true);
        rbImporterDansNouveauChamp.setText("Importer dans un nouveau champ");

        buttonGroup1.add(rbImporterDansChampExistant);
        rbImporterDansChampExistant.setText("Importer dans le champ existant");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(rbImporterDansChampExistant)
                                                .addGap(24, 24, 24)
                                                .addComponent(lbChampsDestinatairesExistants, 0, 202, Short.MAX_VALUE))
                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                                .addComponent(rbImporterDansNouveauChamp)
                                                .addGap(18, 18, 18)
                                                .addComponent(edNouveauChamp, javax.swing.GroupLayout.DEFAULT_SIZE, 202, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(rbImporterDansNouveauChamp)
                                        .addComponent(edNouveauChamp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(4, 4, 4)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(rbImporterDansChampExistant)
                                        .addComponent(lbChampsDestinatairesExistants, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(2, Short.MAX_VALUE))
        );

        bpOKDlg.setText("OK");
        bpOKDlg.setFont(new java.awt.Font("Tahoma", 1, 11));
        bpOKDlg.setIconTextGap(0);
        bpOKDlg.setRacineNomRessource("btn");

        bpCancelDlg.setText("Abandon");
        bpCancelDlg.setFont(new java.awt.Font("Tahoma", 1, 11));
        bpCancelDlg.setIconTextGap(0);
        bpCancelDlg.setRacineNomRessource("btn");

        jLabel3.setText("Champ:");

        affNomChamp.setFont(new java.awt.Font("Tahoma", 1, 11));
        // Placeholder text, replaced with the source field name in init.
        affNomChamp.setText("jLabel4");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel3)
                                .addGap(10, 10, 10)
                                .addComponent(affNomChamp, javax.swing.GroupLayout.PREFERRED_SIZE, 225, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(177, Short.MAX_VALUE))
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap(279, Short.MAX_VALUE)
                                .addComponent(bpOKDlg, javax.swing.GroupLayout.PREFERRED_SIZE, 85, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(bpCancelDlg, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(affNomChamp)
                                        .addComponent(jLabel3))
                                .addGap(18, 18, 18)
                                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 68, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(bpCancelDlg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(bpOKDlg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The generated buttons are handed to the inherited bpOK and bpCancel before super.init()
     * runs. pack comes after the texts are set, so the dialog is sized to the real field name
     * before being centred on its owner.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected final void init() {
        bpOK = bpOKDlg;
        bpCancel = bpCancelDlg;
        Trd.traduction(this);
        IhmFct.chargeComboBox(lbChampsDestinatairesExistants, listeChampsDestinataireNonAffectes);
        affNomChamp.setText(champAImporter.getNom());
        // The label shows the name as it is, while the text field trims it: a source name " Ville
        // " proposes the new field "Ville".
        edNouveauChamp.setText(champAImporter.getNom().trim());
        super.init();
        pack();
        setLocationRelativeTo(this.getParent());
        // Any source name containing "mail" in any case, such as "E-Mail" or "MailPerso",
        // preselects the existing field named "Email" if that field is still unassigned. Other
        // names, and these once Email is assigned, need a case-insensitive match on the whole
        // name. Without a match, the new-field option selected in initComponents stays selected.
        Data dataEmail = listeChampsDestinataireNonAffectes.getData("Email");
        if (champAImporter.getNom().toLowerCase().indexOf("mail") != -1 && dataEmail != null) {
            rbImporterDansChampExistant.setSelected(true);
            lbChampsDestinatairesExistants.setSelectedItem(dataEmail);
        } else {
            // Example: a source field "NOM" with "Nom" still unassigned switches to the
            // existing-field option with "Nom" selected.
            Data dataDestinataire = listeChampsDestinataireNonAffectes.getDataNotCaseSensitive(champAImporter.getNom());
            if (dataDestinataire != null) {
                rbImporterDansChampExistant.setSelected(true);
                lbChampsDestinatairesExistants.setSelectedItem(dataDestinataire);
            }
        }
    }

    /**
     * Returns true only when the chosen mode is usable. Existing-field mode needs a combo
     * selection and shows no message without one. New-field mode trims the typed name and refuses
     * an empty result with ChampObligatoire. It also refuses a name already in the destination
     * structure in any case, so "email" is refused when "Email" exists. Both refusals put the
     * focus back on the text field.
     */
    @Override
    protected boolean validateDatas() {
        boolean ret = false;
        String nouveauChamp = edNouveauChamp.getText().trim();
        if (rbImporterDansChampExistant.isSelected()) {
            if (lbChampsDestinatairesExistants.getSelectedIndex() != -1) {
                ret = true;
            }
        } else if (StringFct.isNullOrEmpty(nouveauChamp)) {
            MessageBox.showMessage(rootPane, Trd.getString("ChampObligatoire"));
            IhmFct.setFocus(edNouveauChamp);
        } else if (structureTableDest.getDataNotCaseSensitive(nouveauChamp) != null) {
            MessageBox.showMessage(rootPane, Trd.getString("LeNomChampDoitEtreModifieChampDejaUtilise"));
            IhmFct.setFocus(edNouveauChamp);
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * Shows the dialog and, if getModalResult is then true, builds a DetailFormatImport row from
     * idImport, the chosen destination name and the source field's name, max length and data type,
     * then inserts it. Returns false when the insert throws, otherwise the modal result.
     */
    boolean execute() {
        setVisible(true);
        if (getModalResult()) {
            String nomChampDestinataire = null;
            if (rbImporterDansChampExistant.isSelected()) {
                if (lbChampsDestinatairesExistants.getSelectedIndex() != -1) {
                    nomChampDestinataire = ((Data) lbChampsDestinatairesExistants.getSelectedItem()).getNom();
                    // Taken out of the shared unassigned list so that later dialogs built on it
                    // stop offering this destination. The removal happens before the insert and
                    // stays even if the insert throws.
                    listeChampsDestinataireNonAffectes.removeData(nomChampDestinataire);
                }
            } else {
                // Trimmed as validateDatas checked it.
                nomChampDestinataire = edNouveauChamp.getText().trim();
            }
            // Null here only in existing-field mode with no selection, in which case no row is
            // inserted.
            if (!StringFct.isNullOrEmpty(nomChampDestinataire)) {
                DetailFormatImport detFormatImport = new DetailFormatImport();
                detFormatImport.idImport.set(idImport);
                detFormatImport.nomChampDestinataire.set(nomChampDestinataire);
                detFormatImport.nomChampImport.set(champAImporter.getNom());
                detFormatImport.taille.set(champAImporter.getMaxLength());
                detFormatImport.type.set(champAImporter.getDataType());
                try {
                    // A failed insert is logged and returns false, so the caller keeps the field
                    // to import.
                    sgbd.insert(detFormatImport);
                } catch (SQLException ex) {
                    LoggerAppli.log(ex);
                    return false;
                }
            }
        }
        // Reports the dialog result, also when no row was written in existing-field mode with no
        // selection.
        return getModalResult();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel affNomChamp;
    private BpRollover bpCancelDlg;
    private BpRollover bpOKDlg;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JTextField edNouveauChamp;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JComboBox lbChampsDestinatairesExistants;
    private javax.swing.JRadioButton rbImporterDansChampExistant;
    private javax.swing.JRadioButton rbImporterDansNouveauChamp;
    // End of variables declaration//GEN-END:variables

}
