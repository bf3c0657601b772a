package Lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Tâche de fond de l'application : un Thread dont DlgTachesEnCours suit le titre, l'information,
 * la progression (progress sur progressMax) et qu'il arrête. La tâche lit stopDmd pour s'arrêter
 * d'elle-même ; ses défauts sont gardés dans une liste ; une tâche à chaîner est démarrée par
 * startTacheAAChainer.
 */
public class TacheRun extends Thread {

    private final String titre;
    private final String info1;
    protected volatile int progress = 0;
    private volatile int progressMax = 0;
    protected volatile boolean stopDmd = false;
    private boolean afficherCompteur = false;
    private final List<String> listeDefauts = new ArrayList<>();
    private TacheRun tacheAChainer = null;

    public TacheRun(String titre_) {
        this(titre_, "");
    }

    public TacheRun(String titre_, String info1_) {
        super(titre_);
        titre = titre_;
        info1 = info1_;
    }

    public String getTitre() {
        return titre;
    }

    public String getInfo1() {
        return info1;
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressMax() {
        return progressMax;
    }

    public void setProgressMax(int progressMax_) {
        progressMax = progressMax_;
    }

    public boolean isAfficherCompteur() {
        return afficherCompteur;
    }

    public void setAfficherCompteur(boolean afficherCompteur_) {
        afficherCompteur = afficherCompteur_;
    }

    public synchronized void addDefaut(String defaut) {
        listeDefauts.add(defaut);
    }

    public synchronized List<String> getListeDefauts() {
        return new ArrayList<>(listeDefauts);
    }

    public boolean isStopDmd() {
        return stopDmd;
    }

    /** Demande à la tâche de s'arrêter ; elle s'arrête à sa prochaine lecture de stopDmd. */
    public void dmdStop() {
        stopDmd = true;
    }

    /** Demande l'arrêt, interrompt une attente en cours et attend la fin de la tâche. */
    public void stopForce() {
        dmdStop();
        if (isAlive() && Thread.currentThread() != this) {
            interrupt();
            try {
                join(5000);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void setTacheAChainer(TacheRun tache) {
        tacheAChainer = tache;
    }

    /** Démarre la tâche chaînée, sauf si l'arrêt a été demandé. */
    public void startTacheAAChainer() {
        if (tacheAChainer != null && !stopDmd)
            tacheAChainer.start();
    }
}
