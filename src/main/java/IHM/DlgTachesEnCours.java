/*
 * Modal progress dialog that runs through an array of TacheRun objects one after another. A Swing
 * Timer polls the current task every 500 ms to update a progress bar, a counter and an info label.
 * execute takes the first non-null task, starts the timer and shows the dialog. The timer moves on
 * whenever the current task is no longer alive, and hides the dialog when none remain. The abandon
 * button, or closing the window, force-stops every task and hides the dialog, so execute returns
 * false.
 */
package IHM;

import Langues.Trd;

import Lib.TacheRun;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;
import javax.swing.Timer;

public class DlgTachesEnCours extends javax.swing.JDialog {
	/**
	 * Created in execute. It is stopped when no task remains, or on abandon.
	 */
	private Timer timer;
	/**
	 * Set on abandon; execute returns its negation.
	 */
	private boolean dmStop = false;
	private TacheRun tacheEnCours;
	/**
	 * Index of the next slot of taches to examine, advanced only by getTacheSuivante.
	 */
	private int noTacheEnCours = 0;
	private TacheRun[] taches;
	/**
	 * Last maximum applied to the bar, so majAff resets the bar only when a task changes its
	 * maximum.
	 */
	private int memoProgressMax = 0;
	private boolean afficherCompteur = false;
	/**
	 * Suffix such as " / 250" appended to the current progress value.
	 */
	private String strFinAffCompteur;
	/**
	 * Last info text shown, kept so the label is rewritten only when the text changes.
	 */
	private String info1;
	private boolean annulationAutorise;
	
    public DlgTachesEnCours(Window owner, TacheRun... tachesParam) {
        this(owner, true, tachesParam);
    }

    public DlgTachesEnCours(Window owner, boolean annulationAutoriseParam, TacheRun... tachesParam) {
    	super(owner, DEFAULT_MODALITY_TYPE);
        initComponents();
        // Without abandon rights the button is hidden. Closing the window then also does nothing,
        // because the close handler goes through the same check.
        bpOKCancel.setVisible(annulationAutoriseParam);
		bpOKCancel.setText("Abandon");
		annulationAutorise = annulationAutoriseParam;
        setLocationRelativeTo(this.getParent());
        taches = tachesParam;
        noTacheEnCours = 0;
     }
    
    /**
     * Resets the bar and labels for a newly reached task. The bar stays indeterminate until majAff
     * sees progress above zero.
     */
    private void init(TacheRun tache) {
    	progressBar.setMinimum(0);
    	progressBar.setMaximum(tache.getProgressMax());
    	memoProgressMax = tache.getProgressMax();
    	tacheEnCours = tache;
    	setTitle(tacheEnCours.getTitre());
    	affInfo1.setText(tacheEnCours.getInfo1());
    	afficherCompteur = tache.isAfficherCompteur();
    	
		Trd.traduction(this);
		
		progressBar.setIndeterminate(true);
		if (afficherCompteur) {
			strFinAffCompteur = " / " + String.valueOf(memoProgressMax);
			affCompteur.setVisible(true);
		} else 
			affCompteur.setVisible(false);
    	pack();
    }

    private void initComponents() {
        progressBar = new javax.swing.JProgressBar();
        affInfo1 = new javax.swing.JLabel();
        bpOKCancel = new BpRollover();
        affCompteur = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // Placeholder title; init replaces it with the task's title.
        setTitle("dfdfg");
        setIconImage(null);
        setModal(true);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        affInfo1.setFont(new java.awt.Font("Tahoma", 1, 11));
        affInfo1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

        bpOKCancel.setText("OK");
        bpOKCancel.setFont(new java.awt.Font("Tahoma", 1, 11));
        bpOKCancel.setIconTextGap(0);
        bpOKCancel.setRacineNomRessource("btn");
        bpOKCancel.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                bpOKCancelMousePressed(evt);
            }
        });

        affCompteur.setFont(new java.awt.Font("Tahoma", 1, 11));
        affCompteur.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(affCompteur, GroupLayout.DEFAULT_SIZE, 488, Short.MAX_VALUE))
                        .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                            .addGap(57, 57, 57)
                            .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, 376, GroupLayout.PREFERRED_SIZE))
                        .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(affInfo1, GroupLayout.DEFAULT_SIZE, 488, Short.MAX_VALUE))
                        .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                            .addGap(209, 209, 209)
                            .addComponent(bpOKCancel, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(affInfo1, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(affCompteur, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(bpOKCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    private void bpOKCancelMousePressed(MouseEvent evt) {
        // Only acts when abandon is allowed. It stops every non-null task in the array, including
        // tasks already finished or not yet reached.
        if (annulationAutorise) {
	    	for (TacheRun tache : taches)
	        	if (tache != null) {
		     		tache.stopForce();
		           dmStop = true;
		    	}
	        // A task that keeps running no longer updates the hidden dialog.
	        if (timer != null)
	        	timer.stop();
	        setVisible(false);
        }
    }

    private void formWindowClosing(WindowEvent evt) {
    	// Window closing goes through the button logic, so the abandon rule applies to both.
    	bpOKCancelMousePressed(null);
    }

    /**
     * Exécute les tâches l'une après l'autre en affichant leur progression
     * @return false si l'utilisateur a abandonné
     */
    public boolean execute() {
		tacheEnCours = getTacheSuivante();
		if (tacheEnCours != null) {
			init(tacheEnCours);
        // The timer's ActionListener runs on the Swing event thread. Each tick refreshes the
        // display first, then moves past tasks that are no longer alive. A task that is already
        // not alive when it is reached is passed over without being shown.
        timer = new Timer(500, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
	            	majAff();
					if (tacheEnCours != null) {
						// Passage à la tâche suivante quand la tâche en cours est terminée
						while (!tacheEnCours.isAlive()) {
		            	    tacheEnCours = getTacheSuivante();
		            	    if (tacheEnCours == null) {
		            	    	timer.stop();
		            	    	setVisible(false);
		            	    	return;
		            	    } else if (tacheEnCours.isAlive())
		        		    	init(tacheEnCours);
		            	}
					}
			}
		});
        timer.start();
		// The dialog is modal, so this call blocks until a timer tick or an abandon hides it.
		setVisible(true);
		}
		// If no non-null task exists, the dialog never opens and true is returned.
		return !dmStop;
    }
    
    private void majAff() {
		if (tacheEnCours != null) {
			// The bar leaves indeterminate mode once the task reports any progress.
			if (progressBar.isIndeterminate() && tacheEnCours.getProgress() > 0)
				progressBar.setIndeterminate(false);
			if (tacheEnCours.getProgressMax() != memoProgressMax) {
		    	memoProgressMax = tacheEnCours.getProgressMax();
				progressBar.setMaximum(memoProgressMax);
				if (afficherCompteur)
					strFinAffCompteur = " / " + String.valueOf(memoProgressMax);
		    }
	       	progressBar.setValue(tacheEnCours.getProgress());
			if (afficherCompteur) {
				// For example, progress 40 with a maximum of 250 shows "40 / 250". Zero progress
				// shows an empty counter.
				if (tacheEnCours.getProgress() > 0)
					affCompteur.setText(String.valueOf(tacheEnCours.getProgress() + strFinAffCompteur));
				else
					affCompteur.setText("");
			}
			// A null info from the task keeps the previous text on the label.
			if (tacheEnCours.getInfo1() != null && !tacheEnCours.getInfo1().equals(info1)) {
				info1 = tacheEnCours.getInfo1();
		    	affInfo1.setText(info1 == null ? "" : info1);
			}
		}
    }

    private TacheRun getTacheSuivante() {
    	TacheRun ret = null;
    	// Skips null entries and returns null once the array is exhausted. Each slot is visited at
    	// most once, because the index only moves forward.
    	while (noTacheEnCours < taches.length) {
    		ret = taches[noTacheEnCours++];
    		if (ret != null)
    			break;
    	}
    	return ret;
    }
    
    private JLabel affCompteur;
    private JLabel affInfo1;
    private BpRollover bpOKCancel;
    private JProgressBar progressBar;
}
