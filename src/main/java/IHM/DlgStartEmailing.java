/*
 * Modal dialog that collects a send date and time plus optional sending-rate settings for the
 * current campaign, then checks the licence, recipient count and credits before recording a
 * Routage. The constructor builds the widgets, and init binds the three rate Data fields to their
 * controls and loads them from stockage.paramsAppli. execute counts the filtered recipients and
 * shows the dialog. If it closes with the OK result, execute merges the hour and minute fields
 * into the chosen date and calls the static envoi. testEmailing reuses envoi with test set, the
 * current time and no dialog, so no sending-rate settings are copied.
 */
package IHM;

import Com.ComAPISrvLicence;

import Datas.Campagne;
import Datas.Data;
import Datas.Datas_2;
import Datas.HashMapM4U;
import Datas.ParamsAppli;
import Datas.Routage;

import Langues.Trd;

import Lib.MathFct;

import Stockage.SGBD;
import Stockage.Stockage_2;

import com.toedter.calendar.JDateChooser;

import java.awt.Window;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import syslog.LoggerAppli;

/**
 * Popup de démarrage d'envoi de la campagne
 */
public class DlgStartEmailing extends DlgEditDatas {

	/**
	 * Storage whose SGBD supplies the recipient counts and stores the Routage, and whose
	 * paramsAppli holds the saved rate defaults and licence data.
	 */
	Stockage_2 stockage;
	FPrincipale fPrincipale;
	
	// Cadencement
	public Data<Boolean> cadencement = new Data<Boolean>(listeChamps, "IsSendingRate", false);
	/**
	 * The rate fields are registered in listeChamps under these keys, and envoi copies them into
	 * the Routage. The default of 10000 matches the initial text of edNbMailCadencement.
	 */
	public Data<Integer> nbMailsCadencement = new Data<Integer>(listeChamps, "SendingRate", 10000); 
	/**
	 * Unit of the sending rate, held as an integer. The lookup table for its choices is attached
	 * in the constructor, before init binds it to the combo.
	 */
	public Data<Integer> uniteCadencement = new Data<Integer>(listeChamps, "UnitSendindgRate", 0);

    /**
     * Fenêtre de démarrage
     */
    public DlgStartEmailing(FPrincipale principale, Stockage_2 stockageParam) {
        super(principale);
        stockage = stockageParam;
        fPrincipale = principale;
        // Attached before initComponents and init so that the combo binding in init already has
        // the unit choices to map the stored value to.
        uniteCadencement.setHashMapLookup(HashMapM4U.listeUniteCadencement);
        // initComponents must come first, because init binds and fills the widgets it creates.
        initComponents();
        init();
       }

    /**
     * Initialise composants et dialogue
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        edHeure = new JTextField();
        jLabel2 = new JLabel();
        edMinutes = new JTextField();
        affModeASP1 = new JLabel();
        affNbDestinataires = new JLabel();
        edDate = new JDateChooser();
        jPanel1 = new JPanel();
        bpOKDlg = new BpRollover();
        bpCancelDlg = new BpRollover();
        jPanel2 = new JPanel();
        jLabel3 = new JLabel();
        cbCadencement = new JCheckBox();
        cbUniteCadencement = new JComboBox();
        edNbMailCadencement = new JTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jLabel1.setText("Date / heure d'envoi");

        edHeure.setColumns(2);
        edHeure.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Initial text only; init overwrites the hour and minutes with the current time.
        edHeure.setText("00");
        edHeure.setBorder(BorderFactory.createEtchedBorder());
 
        jLabel2.setText(":");

        edMinutes.setColumns(2);
        edMinutes.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        edMinutes.setText("00");
        edMinutes.setBorder(BorderFactory.createEtchedBorder());

        affModeASP1.setText("Destinataires");

        affNbDestinataires.setText("Destinataires");

        bpOKDlg.setText("Start");
        bpOKDlg.setFont(new java.awt.Font("Tahoma", 1, 11));
        bpOKDlg.setIconTextGap(0);
        bpOKDlg.setRacineNomRessource("btn");

        bpCancelDlg.setText("Abandon");
        bpCancelDlg.setFont(new java.awt.Font("Tahoma", 1, 11));
        bpCancelDlg.setIconTextGap(0);
        bpCancelDlg.setRacineNomRessource("btn");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(bpOKDlg, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(bpCancelDlg, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                    .addGap(22, 22, 22))
                );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(bpCancelDlg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bpOKDlg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
                );

        jLabel3.setText("Cadencement");

        cbCadencement.setMargin(new java.awt.Insets(2, 4, 2, 2));
        cbCadencement.setPreferredSize(new java.awt.Dimension(23, 24));
        cbCadencement.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbCadencementActionPerformed(evt);
            }
        });

        cbUniteCadencement.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbUniteCadencement.setBorder(null);

        // Initial text only; init loads the saved rate into this field through its binding.
        edNbMailCadencement.setText("10000");
        edNbMailCadencement.setBorder(BorderFactory.createEtchedBorder());

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jLabel3)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 70, Short.MAX_VALUE)
                    .addComponent(cbCadencement, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(edNbMailCadencement, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(cbUniteCadencement, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)
                    .addGap(29, 29, 29))
            );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(cbCadencement, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                            .addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(edNbMailCadencement, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(cbUniteCadencement, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(affModeASP1, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(affNbDestinataires)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(edDate, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(edHeure, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jLabel2)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(edMinutes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(15, 15, 15)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(affNbDestinataires)
                        .addComponent(affModeASP1, GroupLayout.Alignment.TRAILING))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(edDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                    .addGap(0, 0, Short.MAX_VALUE)
                                    .addComponent(jLabel1))
                                .addComponent(edHeure)
                                .addComponent(edMinutes))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jLabel2)
                            .addGap(0, 0, Short.MAX_VALUE)))
                )
        );

        pack();
        }

    /**
     * Shows the rate count and unit controls only while the checkbox is ticked. evt is never read,
     * so init can call this with null to apply the loaded state.
     */
    private void cbCadencementActionPerformed(java.awt.event.ActionEvent evt) {
    	edNbMailCadencement.setVisible(cbCadencement.isSelected());
    	cbUniteCadencement.setVisible(cbCadencement.isSelected());
    }

    /**
     * Initialisation composants dialogue
     */
    @Override
    protected final void init() {
        // The bindings are set up before the set calls, so the later refresh pushes the loaded
        // application defaults into the checkbox, text field and combo.
        bindingGroup.bind(cbCadencement, cadencement);
        bindingGroup.bind(edNbMailCadencement, nbMailsCadencement);
        bindingGroup.bindOld(cbUniteCadencement, uniteCadencement);
        cadencement.set(stockage.paramsAppli.cadencement);
        nbMailsCadencement.set(stockage.paramsAppli.nbMailsCadencement);
        uniteCadencement.set(stockage.paramsAppli.uniteCadencement);
        bindingGroup.refresh();
        // Hands the designer buttons to the base-class fields bpOK and bpCancel, which the base
        // class uses for the dialog result.
        bpOK = bpOKDlg;
        bpCancel = bpCancelDlg;
        setTitle(Trd.getString("Start emailing"));

        Date now = new Date();
        // French uses a day-first date pattern; every other language gets month-first.
        if (Trd.getLangue().equals("fr"))
        	edDate.setDateFormatString("dd/MM/yyyy");
        else edDate.setDateFormatString("MM/dd/yyyy");
		edDate.setDate(now);
		// Pre-fills the fields with the current time, zero-padded: 9:05 shows as 09 and 05.
		edHeure.setText(String.format("%02d", now.getHours()));
		edMinutes.setText(String.format("%02d", now.getMinutes()));
		// Input filters keep the hour between 0 and 23, the minutes between 0 and 59, and the rate
		// between 1 and 10000000.
		IhmFct.setDocumentFilter(edHeure, new IntegerFilter(0, 23, "%02d"));
		IhmFct.setDocumentFilter(edMinutes, new IntegerFilter(0, 59, "%02d"));
		IhmFct.setDocumentFilter(edNbMailCadencement, new IntegerFilter(1, 10000000, "%d"));
        
		// super.init runs only after the fields are filled. pack then sizes the window before the
		// rate controls are hidden or shown.
		super.init();
        pack();
        // Applies the visibility that matches the checkbox state loaded from the defaults.
        cbCadencementActionPerformed(null);
        setLocationRelativeTo(getParent());
    }

	/**
     * Lancement d'envoi de test
     */
    static void testEmailing(Datas_2 structureDestinataires, Window owner, Stockage_2 stockage) throws SQLException {
    	// Lancement envoi
    	envoi(structureDestinataires, owner, true, stockage, new Date(), null);
    }
    
    /**
     * Lancement envoi
     */
    static void envoi(Datas_2 structureDestinataires, Window owner, boolean test, Stockage_2 stockage, Date date, DlgStartEmailing dlgStartEmailing) throws SQLException {
		// Any failed check or declined confirmation sets this to true, which skips creating the
		// Routage at the end.
		boolean sortie = false;
		
		SGBD sgbd = stockage.getSGBD();
		ParamsAppli paramsAppli = stockage.paramsAppli;
		
		// The campaign being sent is the shared static ParamsAppli.messageEnCours, not a
		// parameter.
		Campagne messageM4U = ParamsAppli.messageEnCours;
		
		// Lecture nb de crédits du client
		ComAPISrvLicence comAPISrvLicence = new ComAPISrvLicence();
		// Refreshes the licence information in paramsAppli before the demo, authorisation and
		// credit checks read it.
		comAPISrvLicence.getInfosLicence(paramsAppli);
		comAPISrvLicence.close();

		// A demo licence needs an explicit confirmation for a real send; test sends skip this
		// question.
		if (stockage.paramsAppli.isVersionDemo() && !test)
			// Demande à confirmer
		   	sortie = !IhmFct.confirmationDlg(owner, Trd.getString("VersionDemoEmissionVers10DestinatairesMax"));
		
    	// Recherche nb de destinataires
		// Nom table des destinataires en fonction de la campagne
	    String nomTableDestinataires = messageM4U.getNomTableDestinataires(test);
    	// A test send counts every row of the test recipient table. A real send counts through the
    	// filtered query.
    	int nbDestinataires = 0;
    	
    	// Recherches des destinataires 
    	if (test)
    		// En test on prend tous les destinataires de la table
	        nbDestinataires = sgbd.countSQLOld(nomTableDestinataires);
    	else {
    		// This is the same query execute uses for the displayed figure, so the checked count
    		// matches what the user saw.
    		String requeteNbDestinairesSansFiltrageListeRouge = messageM4U.getRequeteSQLSelectDestinatairesFiltres(structureDestinataires, test, null, false, false, null);
    		nbDestinataires = sgbd.countSQLOld(requeteNbDestinairesSansFiltrageListeRouge);
    	}
		
    	// Aucun destinataire
        if ((nbDestinataires == 0)) {
        	// With zero recipients the user is told, and the send is cancelled.
        	MessageBox.showMessage(owner, Trd.getString("Aucun destinataire"));
        	sortie = true;
        }
     
    	// Vérification des autorisations d'envoi
		if (((Boolean)messageM4U.sendViaASP.get()) && !paramsAppli.isVersionDemo() && !sortie) {
	        // Envoi via ASP : l'option doit être autorisée dans la licence
	        if (!(Boolean)stockage.paramsAppli.authSendASP.get()) {
	        	// An ASP send needs the licence option, a message size of at most 400 KB and
	        	// enough credits. These are checked in that order, and only the first failure is
	        	// reported.
	        	MessageBox.showMessage(owner, Trd.getString("LicenceNePermetPasEnvoyerASP"));
	        	sortie = true;
	        } else if (MathFct.atoi((String)messageM4U.tailleMessageKo.get()) > 400) {
	        	MessageBox.showMessage(owner, Trd.getString("TailleMessageASPTropGrand"));
	        	sortie = true;
	        } else if (!paramsAppli.isNbCreditSuffisant(nbDestinataires, test)) {
	        	MessageBox.showMessage(owner, Trd.getString("FaudraitCrediterCompte"));
	        	sortie = true;
	        }
    	} else if (!(Boolean)stockage.paramsAppli.authSendLocal.get() && !paramsAppli.isVersionDemo()) {
	        // Reached for non-ASP sends, or when an earlier check has already failed. A demo
	        // licence bypasses the local-send authorisation.
	        MessageBox.showMessage(owner, Trd.getString("LicenceNePermetPasEnvoyerLocal"));
	        sortie = true;
	    }

    	// Création du routage
		if (!sortie) {
        	// Copies idMessage into idMessageClient and saves the campaign before the Routage is
        	// built from it.
        	messageM4U.idMessageClient.set(messageM4U.idMessage);
        	sgbd.updateDatas(messageM4U);
        	
    		// Sauvegarde dans la table des campagnes
			Routage campagne = new Routage(paramsAppli, messageM4U, test, nbDestinataires, stockage, date);
			if (dlgStartEmailing != null) { // null pour un envoi de test
				// The rate settings come from the dialog. For test sends these three assignments
				// are skipped, so the Routage keeps whatever values its constructor set.
				campagne.cadencement.set(dlgStartEmailing.cadencement);
				campagne.nbMailsCadencement.set(dlgStartEmailing.nbMailsCadencement);
				campagne.uniteCadencement.set(dlgStartEmailing.uniteCadencement);
			}
			sgbd.insert(campagne);

            // Credits are deducted locally only for real ASP sends that are not on a dedicated
            // platform. For example, a balance of 5000 with 1200 recipients leaves 3800.
            if (!campagne.isCampagneTest() && campagne.isSendViaASP() && !paramsAppli.paramsGenerauxAppli.plateformeDedie) {
            	// Décrémentation du solde de crédits
            	paramsAppli.paramsGenerauxAppli.soldeCredits.set((Integer)paramsAppli.paramsGenerauxAppli.soldeCredits.get() - nbDestinataires);
            }
		}
	}

    /**
     * Fenêtre de démarrage d'envoi
     */
    void execute(Datas_2 structureDestinataires) {
    	try
    	{
            // Counts recipients with the same non-test filtered query that envoi uses, so the user
            // sees the figure before confirming.
            String requeteNbDestinairesSansFiltrageListeRouge = ParamsAppli.messageEnCours.getRequeteSQLSelectDestinatairesFiltres(structureDestinataires, false, null, false, false, null);
    		affNbDestinataires.setText(String.valueOf(stockage.getSGBD().countSQLOld(requeteNbDestinairesSansFiltrageListeRouge)));

			setVisible(true);
            // The send starts only if the dialog closed with the OK result. Cancel leaves
            // everything untouched.
            if (getModalResult()) {
            	// The chosen day takes the typed hour and minute; a picked date with 14 and 30
            	// typed becomes 14:30 on that day.
            	Date date = edDate.getDate();
            	date.setHours(MathFct.atoi(edHeure.getText()));
            	date.setMinutes(MathFct.atoi(edMinutes.getText()));
            	// Lancement envoi
            	envoi(structureDestinataires, this, false, stockage, date, this);
            }
    	} catch(Exception ex) {
    		// Any failure, including SQL errors from the count or from envoi, is only logged here,
    		// with no message box.
    		LoggerAppli.log(ex);
    	}    	
    }

    private JLabel affModeASP1;
    /**
     * Shows the filtered recipient count written by execute.
     */
    private JLabel affNbDestinataires;
    private BpRollover bpCancelDlg;
    private BpRollover bpOKDlg;
    private JCheckBox cbCadencement;
    private JComboBox cbUniteCadencement;
    /**
     * Send day. Its hour and minute are replaced from edHeure and edMinutes when the send starts.
     */
    private JDateChooser edDate;
    private JTextField edHeure;
    private JTextField edMinutes;
    private JTextField edNbMailCadencement;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    
}
