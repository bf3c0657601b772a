/*
 * Shows a modal dialog that exports SQL query results from the application's database into a new
 * Access, CSV or Excel file. The static export* helpers build one query, or an ordered map of
 * named queries, and call execute(). execute() restores the fields from the last run, shows the
 * dialog, and on OK builds the destination SGBD and hands it to TacheExport. validateDatas() has
 * already removed any old file at the chosen path by then. The field values are kept across
 * dialogs in a static copy, and the destination is closed in every case.
 */
package IHM;

import Appli.TacheExport;

import Datas.Data;
import Datas.DataValidatorChampObligatoire;
import Datas.Datas_2;
import Datas.DetailStatCampagne;
import Datas.Encodage;
import Datas.EnumFiltreExport;
import Datas.EnumOperateurLogique;
import Datas.HashMapM4U;
import Datas.ParamsAppli;
import Datas.Routage;

import Langues.Trd;

import Lib.FileFct;

import Stockage.SGBD;
import Stockage.SGBD.TypeSGBD;
import Stockage.SGBDMSAccess;
import Stockage.Stockage_2;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.LayoutStyle;

import syslog.LoggerAppli;

/**
 * Inherits from DlgEditDatas the listeChamps field list, the bindingGroup, the bpOK/bpCancel
 * slots, validateDatas() and getModalResult(), which this dialog all relies on.
 */
public class DlgExport extends DlgEditDatas {


    /**
     * Source of the data: its getSGBD() is the connection that every export query runs against.
     */
    Stockage_2 stockage;
    /**
     * Single SQL query run in single-query mode; it stays null when listeExports is used.
     */
    private String requete;
    /**
     * Destination table name in single-query mode; for a CSV file it is replaced by the file's
     * base name.
     */
    private String nomTableDest;
    /**
     * Destination path bound to edCheminFichierDest; the constructor makes it mandatory.
     */
    public Data<String> cheminFichier = new Data(listeChamps, "CheminFichier", 300,"");
    /**
     * Export format bound to cbTypeSGBD, with its lookup set from HashMapM4U.listeTypeSGBDExport.
     */
    public Data<Integer> typeSGBD = new Data(listeChamps, "TypeSGBD", 0);


    /**
     * Named queries (export name to SQL). When null, execute() runs requete alone; otherwise every
     * entry is exported.
     */
    private HashMap<String,String> listeExports;
    /**
     * Static, so it is shared by every DlgExport: execute() copies the field values here and
     * restores them next time, which keeps the last format and path.
     */
    private static Datas_2 memoDatas=null;
    private javax.swing.JLabel affSelection;
    private BpRollover bpCancelDlg;
    private BpRollover bpOKDlg;
    private javax.swing.JButton bpSelectFichier;
    private javax.swing.JComboBox cbCondition;
    private javax.swing.JComboBox cbFiltre1;
    private javax.swing.JComboBox cbFiltre2;
    private javax.swing.JComboBox cbTypeSGBD;
    private javax.swing.JTextField edCheminFichierDest;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;

   
    /**
     * Common setup for both modes. The lookup is set before initComponents() and init() so the
     * binding made in init() already has it. The mandatory check on the path is added last.
     */
    private DlgExport(Window owner_, Stockage_2 stockage_) {
        super(owner_);
        stockage=stockage_;
        typeSGBD.setHashMapLookup(HashMapM4U.listeTypeSGBDExport);
        initComponents();   
        init();  
        cheminFichier.setValidator( new DataValidatorChampObligatoire() );
        
    }

    /**
     * Single-query mode: the selection filter controls are hidden, and execute() takes that hidden
     * state to mean no filter is applied. pack() then shrinks the dialog to the remaining
     * controls.
     */
    public DlgExport(Window owner_, Stockage_2 stockage_, String requete_, String nomTableDest_) {
        this(owner_,stockage_);
        requete=requete_;
        nomTableDest=nomTableDest_;
        cbFiltre1.setVisible(false);
        cbFiltre2.setVisible(false);
        cbCondition.setVisible(false);
        affSelection.setVisible(false);
        pack();
    }

    
    /**
     * Named-query mode. Keys are export names and values are SQL. A selection filter is only
     * appended to the entry whose key is the translated "Destinataires".
     */
    private DlgExport(Window owner_,Stockage_2 stockage_, LinkedHashMap<String,String> listeExports_) {
        this(owner_,stockage_);
        listeExports=listeExports_;
        // Replaces the placeholder items of both filter combos and the operator combo with the
        // enum values that execute() casts back.
        IhmFct.chargeComboBox(cbFiltre1, EnumFiltreExport.values());
        IhmFct.chargeComboBox(cbFiltre2, EnumFiltreExport.values());
        IhmFct.chargeComboBox(cbCondition, EnumOperateurLogique.values());
        // Called directly with a null event so that cbFiltre2's visibility matches the operator
        // selected at start.
        cbConditionActionPerformed(null);
    }
    
    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        cbFiltre1 = new javax.swing.JComboBox<>();
        cbCondition = new javax.swing.JComboBox<>();
        cbTypeSGBD = new javax.swing.JComboBox<>();
        cbFiltre2 = new javax.swing.JComboBox<>();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        edCheminFichierDest = new javax.swing.JTextField();
        bpSelectFichier = new javax.swing.JButton();
        affSelection = new javax.swing.JLabel();
        bpOKDlg = new BpRollover();
        bpCancelDlg = new BpRollover();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Placeholder model; it is replaced in named-query mode and hidden in single-query mode.
        cbFiltre1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        cbCondition.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbCondition.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbConditionActionPerformed(evt);
            }
        });

        // These item texts are passed to TypeSGBD.valueOf, so each one must exactly match a
        // TypeSGBD constant name, or valueOf throws IllegalArgumentException.
        cbTypeSGBD.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Access", "CSV", "Excel" }));
        cbTypeSGBD.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbTypeSGBDActionPerformed(evt);
            }
        });

        cbFiltre2.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabel1.setText("Format d'export");

        jLabel2.setText("Chemin du fichier");

        edCheminFichierDest.setBorder(null);

        bpSelectFichier.setText("...");
        bpSelectFichier.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bpSelectFichierActionPerformed(evt);
            }
        });

        affSelection.setText("Sélection");

        bpOKDlg.setText("Export");
        bpOKDlg.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        bpOKDlg.setIconTextGap(0);
        bpOKDlg.setRacineNomRessource("btn");

        bpCancelDlg.setText("Abandon");
        bpCancelDlg.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        bpCancelDlg.setIconTextGap(0);
        bpCancelDlg.setRacineNomRessource("btn");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(affSelection)
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(cbTypeSGBD, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(edCheminFichierDest, GroupLayout.PREFERRED_SIZE, 476, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(bpSelectFichier, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(cbFiltre1, GroupLayout.PREFERRED_SIZE, 212, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cbCondition, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(cbFiltre2, GroupLayout.PREFERRED_SIZE, 212, GroupLayout.PREFERRED_SIZE))))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(bpOKDlg, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bpCancelDlg, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(24, 24, 24)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(affSelection)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(cbFiltre1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addComponent(cbCondition, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(cbFiltre2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(cbTypeSGBD, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(bpSelectFichier)
                    .addComponent(edCheminFichierDest, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bpCancelDlg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bpOKDlg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens a save-mode file chooser starting from the current text, filtered by the selected
     * format's extensions and labelled "Fichier <format>", for example "Fichier CSV". The chosen
     * path replaces the text.
     */
    private void bpSelectFichierActionPerformed(ActionEvent evt) {
        String typeSgbdStr=(String)cbTypeSGBD.getSelectedItem() ;
        TypeSGBD typeSGBDExport=TypeSGBD.valueOf(typeSgbdStr);
        edCheminFichierDest.setText(IhmFct.selectCheminFichierDialog(this, JFileChooser.SAVE_DIALOG,edCheminFichierDest.getText(),Trd.getString("Fichier %s",typeSgbdStr),typeSGBDExport.getListeExtensions() ));
    }

    /**
     * Index 0 is the first operator. Selecting it hides the second filter, and any later index
     * shows it.
     */
    private void cbConditionActionPerformed(ActionEvent evt) {
        cbFiltre2.setVisible(cbCondition.getSelectedIndex()>0);      
    }

    /**
     * Changing the format clears the path, so a file name picked for the previous format is not
     * kept.
     */
    private void cbTypeSGBDActionPerformed(ActionEvent evt) {
        edCheminFichierDest.setText("");
    }

    /**
     * Binds the format combo and the path field to their Data fields, then refreshes once both are
     * bound.
     */
    @Override
    protected final void init() {
        
        bindingGroup.bindOld (cbTypeSGBD, typeSGBD);
        bindingGroup.bind(edCheminFichierDest, cheminFichier);
        bindingGroup.refresh();

        // The dialog's own buttons are assigned before super.init() runs, so the base init works
        // with them.
        bpOK=bpOKDlg;
        bpCancel=bpCancelDlg;
        setTitle(Trd.getString("Export"));
        super.init();
        pack();
        // pack() runs again after the title and base setup, then the dialog is centred on its
        // parent.
        setLocationRelativeTo(getParent());
    }

    @Override
    protected boolean validateDatas() {
        // Returns true only when base validation passes and either no file exists at the path, or
        // the user agrees to overwrite it and the old file is deleted. A refusal or a failed
        // delete keeps the dialog open. The existing file is deleted here, before any export has
        // run. The path is the one execute() writes, with the format's extension.
        boolean ret=false;
        if ( super.validateDatas()  ) {
            // Adds the selected format's extension through ajouteExtension before checking, so
            // "out" with CSV is checked as the same name execute() will produce.
            String chemin=TypeSGBD.valueOf((String)cbTypeSGBD.getSelectedItem()).ajouteExtension(cheminFichier.get());
            if (FileFct.fileExist(chemin)){
                if (IhmFct.confirmationDlg(rootPane, Trd.getString("Le fichier %s existe déja. Voulez vous l'écraser ?", chemin))  ){
                    // A failed delete leaves ret false and shows a message, so the user must pick
                    // another path or cancel.
                    if (FileFct.deleteFile(chemin)){
                    ret=true;
                }else{
                        MessageBox.showMessage(rootPane,Trd.getString("Suppression du fichier %s impossible", chemin));                       
                    }
               } 
            }else{
                ret=true;
            }
        }       
        return ret;
    }

    
    


    /**
     * Runs one export from start to end: restores the fields, shows the dialog, builds the
     * destination and calls TacheExport. Any exception is logged and not rethrown, and the
     * destination is closed in the finally block.
     */
    void execute() {
        SGBD sgbdDest=null;
        try {
            // The first call in the process stores a copy of the defaults. Each later call loads
            // the stored values back into the fields before showing.
            if (memoDatas==null){
                memoDatas=listeChamps.getDatasCopy();
            }else{
                listeChamps.initVal(memoDatas);
            }
            bindingGroup.refresh();

            // The code after this line reads the controls, so it depends on setVisible returning
            // only once the dialog has closed; getModalResult() is true only on OK.
            setVisible(true);
            if (getModalResult()){

                // A visible first filter means named-query mode. The two filters and the operator
                // are turned into one SQL condition by DlgCopierCampagne.getSQLFiltreSQL.
                if (cbFiltre1.isVisible()){ 
                    String filtre1=((EnumFiltreExport)cbFiltre1.getSelectedItem()).conditionToSQL();
                    String filtre2=((EnumFiltreExport)cbFiltre2.getSelectedItem()).conditionToSQL();
                    String condition=((EnumOperateurLogique)cbCondition.getSelectedItem()).toSQL();
                    String filtreWhere=DlgCopierCampagne.getSQLFiltreSQL(filtre1, condition, filtre2);
                    // An empty condition adds nothing. Otherwise " where <condition>" is appended
                    // only to the entry keyed by the translated "Destinataires", before any CSV
                    // renaming of keys.
                    if (filtreWhere.length()>0){
                        filtreWhere=" where "+filtreWhere;
                        listeExports.put(Trd.getString("Destinataires"), listeExports.get(Trd.getString("Destinataires"))+filtreWhere);
                    }
                }                
                TypeSGBD typeSGBDDest=TypeSGBD.valueOf((String)cbTypeSGBD.getSelectedItem());
                // The extension is written back into the text field, and every later step reads
                // the path from the field, not from cheminFichier.
                edCheminFichierDest.setText(typeSGBDDest.ajouteExtension(edCheminFichierDest.getText()));
                // Access has its own SGBDMSAccess class. CSV and Excel go through the SGBD.getNew
                // factory with UTF-8 encoding.
                if (typeSGBDDest==TypeSGBD.Access){
                    sgbdDest = new SGBDMSAccess(edCheminFichierDest.getText(), null, null, true, false);
                }else{
                    sgbdDest = SGBD.getNew(typeSGBDDest, null, edCheminFichierDest.getText(), null, null, new Encodage("utf-8"), true, false, "wo",false);
                    
                }
                // For CSV the table name comes from the file: if extractFileName gives "stats.csv"
                // and the extension is "csv", replacing ".csv" leaves "stats".
                if (sgbdDest.typeSGBD==TypeSGBD.CSV){
                    nomTableDest=FileFct.extractFileName(edCheminFichierDest.getText());
                    nomTableDest=nomTableDest.replace("."+FileFct.extractFileExtension(nomTableDest), "");
                }
            
                  if (listeExports==null){
                    TacheExport.export(getOwner(), Trd.getString("Export"),stockage.getSGBD(), requete,
                         sgbdDest, nomTableDest);
                  }else{
                     // For CSV each named export is renamed to "<base>_<name>", so "Liens" with
                     // base "stats" becomes "stats_Liens". The keys are copied to an array first
                     // so the map can change during the loop. Each new key goes to the end of the
                     // LinkedHashMap and the old one is removed, so the original order is kept.
                     if (sgbdDest.typeSGBD==TypeSGBD.CSV){
                         String[] listeKey= listeExports.keySet().toArray(new String[]{});
                         for (String key : listeKey) {
                             String newKey=nomTableDest+"_"+key;
                             listeExports.put(newKey, listeExports.get(key));
                             listeExports.remove(key);
                         }
                     }

                    TacheExport.export(getOwner(), Trd.getString("Export"),stockage.getSGBD(),sgbdDest, listeExports);
                  } 
            }
            // Reached on OK and on cancel, but not after an exception, so a failed run does not
            // store its values.
            memoDatas.initVal(listeChamps) ;
        } catch (Exception ex) {
            LoggerAppli.log(ex);
        } finally {
            // The destination is closed, and a workbook written, even after an error.
            if (sgbdDest!=null) sgbdDest.close();
        }
    
    }

    /**
     * Exports the red-list rows of one folder. idDossier is put into the query with %d, for
     * example 12 gives "[IdDossier]=12".
     */
    static void exportListeRouge(Window owner, Stockage_2 stockage, int idDossier){

        new DlgExport(owner, stockage, String.format("select [Date],[Email],[Indice Suivi] as [IdStat], [Indice Message] as [IdMsg] from [ListeRouge] where [IdDossier]=%d ", idDossier), Trd.getString("ListeRouge")).execute();
    }

    /**
     * Does nothing unless a current message is set. SQLException from reading the structure or
     * building the query is logged and no dialog opens.
     */
    static void exportDestinataires(Window owner, Stockage_2 stockage,String nomTableDestinataire){
        if (ParamsAppli.messageEnCours!=null){
            try {
                Datas_2 structureDestinataires=stockage.getSGBD().getStructureTable(nomTableDestinataire, false);
                String listChamps=null;
                // Drops the "Indice Import" and "Domaine" columns, then joins the rest as
                // bracketed names. For example Indice Auto, Email and Nom become "[Indice
                // Auto],[Email],[Nom]".
                structureDestinataires.removeData(new String[]{"Indice Import", "Domaine"});
                for (Data data : structureDestinataires) {
                    String nom=data.getNom();
                    if (listChamps==null){
                        listChamps="["+nom+"]";
                    }else{
                        listChamps+=  ",["+nom+"]";
                    }                        
                }
                // The auto-number column is exported under the alias IdEmail, for example "[Indice
                // Auto] as [IdEmail],[Email],[Nom]".
                listChamps=listChamps.replace("[Indice Auto]", "[Indice Auto] as [IdEmail]");
                // The column list and structure go into the current message's recipient-filter
                // query, which becomes the single export query.
                String requete=ParamsAppli.messageEnCours.getRequeteSQLSelectDestinatairesFiltres(structureDestinataires, false, listChamps,false,false,null);
                new DlgExport(owner, stockage, requete, Trd.getString("Destinataires")).execute() ;    
            } catch (SQLException ex) {
               LoggerAppli.log(ex);
            }            
        }
    }

    static void exportDomainesExclus(Window owner, Stockage_2 stockage) {
        // Exports the whole excluded-domain table. The Domain column is renamed to the translated
        // "Domaine" heading.
        String requete=String.format("SELECT [Date],[Domain] as [%s] FROM [ExcludedDomains]", Trd.getString("Domaine"));
        new DlgExport(owner, stockage, requete, Trd.getString("Domaine Exclus")).execute() ;  
    }
    
    static void exportNPAI(Window owner, Stockage_2 stockage) {
        // Exports the hard-bounce table. The LEFT JOIN keeps rows whose status has no matching
        // label, and the column names are translated.
        String requete=String.format("SELECT [UsedDate] as [Date],[Email],[Status] as [%s],[Libelle] as  [%s], [IdCampagne] as [%s] FROM [HardBounces] LEFT JOIN [LibelleStatus] on [HardBounces].[Status]=[LibelleStatus].[Id]", Trd.getString("Statut"),Trd.getString("Libellé") ,Trd.getString("IdCampagne")  );
        new DlgExport(owner, stockage, requete, Trd.getString("NPAI")).execute() ;    
    }
    
    static void exportDestinatairesProb(Window owner, Stockage_2 stockage) {
        // Only runs with a current message set. It joins the problem-recipient rows for this
        // workstation's idPoste with the message's recipient table on Email, and adds that table's
        // columns.
        if (ParamsAppli.messageEnCours!=null){
            try {
                String nomTableDestinataire=ParamsAppli.messageEnCours.getNomTableDestinataires(false);
                String listeChampSQLTableDestinataire= ParamsAppli.messageEnCours.getListChampSQLTableDestinatairePourJointure();
                String requete=String.format("SELECT [Invalide] as [%s], [RedList] as [%s],[HardBounce] as [%s],[Doublon] as [%s],[DestinatairesProb].[Email] %s from "
                        + " [DestinatairesProb] LEFT JOIN [%s] ON [DestinatairesProb].[Email] = [%s].[Email] "
                        + "where [IndicePoste]=%d "
                        + "ORDER BY [DestinatairesProb].[Email]",
                        Trd.getString("Invalide"), Trd.getString("Desabonnement"),Trd.getString("NPAI"),Trd.getString("Doublon"),listeChampSQLTableDestinataire, nomTableDestinataire,nomTableDestinataire,stockage.paramsAppli.idPoste.get(),nomTableDestinataire  );

                new DlgExport(owner, stockage, requete, Trd.getString("Destinataires")).execute() ;  
                
            } catch (SQLException ex) {
               LoggerAppli.log(ex);
            }            
        }
    }

    /**
     * Builds three named exports for one campaign, in the order Résumé, Liens, Destinataires,
     * which the LinkedHashMap keeps. It opens the dialog in named-query mode, so the selection
     * filter can be added to Destinataires. SQLException is logged at SEVERE through
     * java.util.logging.
     */
    static void exportStatistiques(Window owner, Stockage_2 stockage, int idCampagne) {
        try {
            LinkedHashMap<String,String> listeExports =new LinkedHashMap<>();
            Routage campagne=stockage.Routage(idCampagne);  
            // Called before the campaign's detail-table name is read and any query is built.
            DetailStatCampagne.verifEtMajFormatTable(stockage, campagne);
            // A campaign with no message has no recipient table, which sends it to the simpler
            // Destinataires query below.
            String nomTableDestinataires=campagne.getMessage()==null ? null : campagne.getMessage().getNomTableDestinataires(false);
            String nomTableDetStat=campagne.getNomTableDetStatCampagne();
            listeExports.put(Trd.getString("Résumé"), String.format("SELECT [Date Heure] as [%s] ,[Dossier] as [%s], %d as [%s], [Message] as [%s] "
                    + ",[Status] as [%s],[Nb Destinataires] as [%s], [Nb Sent] as [%s],[Nb Read] as [%s],[RecipientsClic] as [%s],[NbLiensClic] as [%s],[Nb Desabonnement] as [%s],[Nb Email Invalid] as [%s] "
                    + "FROM [Ent_Suivis] WHERE [Indice Suivi] = %d"
                    ,Trd.getString("DateHeure"),Trd.getString("Dossier"), campagne.idMessage.get(),Trd.getString("IdMessage"),Trd.getString("Message"),Trd.getString("Statut"),Trd.getString("Destinataires"),Trd.getString("Envoyés"),Trd.getString("Lu"),Trd.getString("Cliqueurs"),Trd.getString("LiensClic"),Trd.getString("Desabonnement"),Trd.getString("NPAI"),campagne.idCampagne.get()));
            // Link clicks are joined on both the link index and the campaign index, so links from
            // other campaigns are not counted.
            listeExports.put(Trd.getString("Liens"), String.format("SELECT  [Email], [DateHeure] as [%s], [Lien] as [%s] FROM [DetSuivisLiens] LEFT JOIN [EntSuivisLiens] ON [DetSuivisLiens].[Indice Suivi Lien] = [EntSuivisLiens].[Indice Suivi Lien] and [DetSuivisLiens].[Indice Suivi] = [EntSuivisLiens].[Indice Suivi] WHERE [EntSuivisLiens].[Indice Suivi] = %d",Trd.getString("DateHeure"),Trd.getString("Lien"), campagne.idCampagne.get()));
            // The recipients' own columns are joined in only for a non-test campaign whose
            // recipient table name is known and exists in the database. Otherwise the detail rows
            // are exported alone.
            if (!campagne.isCampagneTest() && (nomTableDestinataires!=null) && stockage.getSGBD().isTableExist(nomTableDestinataires)){
                String listeChampSQLTableDestinataire=campagne.getMessage().getListChampSQLTableDestinatairePourJointure();
                // The recipient table is joined on [DetSuivis].[Indice Email] = [Indice Auto], and
                // its columns are added after the tracking fields.
                listeExports.put(Trd.getString("Destinataires"),String.format("SELECT [DetSuivis].[Date],[DetSuivis].[Email],[DetSuivis].[Status] as [%s],[LibelleStatus].[Libelle] as [%s] "
                        +",[DetSuivis].[Read] as [%s],[DetSuivis].[ReadDate] as [%s],[DetSuivis].[NbClic] as [%s], [DetSuivis].[Remove] as [%s], [DetSuivis].[ComputerType] as [%s],[DetSuivis].[OSType] as [%s] %s "
                        +"FROM ([%s] %s  [DetSuivis]  LEFT JOIN [%s] ON [DetSuivis].[Indice Email] =  [%s].[Indice Auto]) "
                        +"LEFT JOIN [LibelleStatus] on [DetSuivis].[Status]=[LibelleStatus].[Id]",
                        Trd.getString("Statut"),Trd.getString("Libellé"),
                        Trd.getString("Lu"),Trd.getString("DateLecture"), Trd.getString("NbClic"),   Trd.getString("Desabonnement"), 
                        Trd.getString("Plateforme"),Trd.getString("Client de messagerie"),listeChampSQLTableDestinataire,nomTableDetStat,stockage.getSGBD().getStrAlliasFichierSQL(),nomTableDestinataires,nomTableDestinataires));
            }else{
                listeExports.put(Trd.getString("Destinataires"),String.format("SELECT [DetSuivis].[Date],[DetSuivis].[Email],[DetSuivis].[Status] as [%s],[LibelleStatus].[Libelle] as [%s] "
                        +",[DetSuivis].[Read] as [%s],[DetSuivis].[ReadDate] as [%s],[DetSuivis].[NbClic] as [%s], [DetSuivis].[Remove] as [%s], [DetSuivis].[ComputerType] as [%s],[DetSuivis].[OSType] as [%s] "
                        +"FROM [%s] %s  [DetSuivis]  LEFT JOIN [LibelleStatus] on [DetSuivis].[Status]=[LibelleStatus].[Id]",
                        Trd.getString("Statut"),Trd.getString("Libellé"),
                        Trd.getString("Lu"),Trd.getString("DateLecture"), Trd.getString("NbClic"),   Trd.getString("Desabonnement"), 
                        Trd.getString("Plateforme"),Trd.getString("Client de messagerie"),nomTableDetStat,stockage.getSGBD().getStrAlliasFichierSQL()));
            }
            // Uses the private named-query constructor, so the filter combos are visible and their
            // values apply when execute() runs.
            new DlgExport(owner, stockage,listeExports ).execute();
        } catch (SQLException ex) {
             Logger.getLogger(DlgExport.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }
    
     
     
     
}
