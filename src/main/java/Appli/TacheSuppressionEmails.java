package Appli;

import Datas.Campagne;
import Datas.ParamsAppli;

import IHM.DlgTachesEnCours;
import IHM.MessageBox;

import Langues.Trd;

import Lib.TacheRun;

import Stockage.SGBD;
import Stockage.Stockage_2;

import java.awt.Window;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

import syslog.LoggerAppli;

/**
 * Background task that deletes the recipients flagged in DestinatairesProb for this workstation,
 * using only the criteria passed in. It works on its own Stockage_2 and closes it at the end of
 * run.
 */
public class TacheSuppressionEmails extends TacheRun {

    Campagne messageM4U;
    private final Stockage_2 stockage;
    private final SGBD sgbd;
    private final ParamsAppli paramsAppli;
    private final boolean listeRouge;
    private final boolean doublons;
    private final boolean invalides;
    private final boolean hardbounces;
    private int nbSuppressionsMax;
    private int nbSuppressions;

    public TacheSuppressionEmails(Campagne messageM4U_, Stockage_2 stockage_, boolean listeRouge_, boolean invalides_, boolean doublons_, boolean hardbounces_) {
        super(Trd.getString("SuppressionEnCours"));
        messageM4U = messageM4U_;
        // The task builds its own Stockage_2 from the caller's, and only this copy is closed at
        // the end of run.
        stockage = new Stockage_2(stockage_);
        sgbd = stockage.getSGBD();
        paramsAppli = stockage.paramsAppli;
        listeRouge = listeRouge_;
        doublons = doublons_;
        hardbounces = hardbounces_;
        invalides = invalides_;
    }

    @Override
    public void run() {
        super.run();
        try {
            String nomTableDestinataires = messageM4U.getNomTableDestinataires(false);
            String requete;

            // The chosen criteria are joined with "or", so a row matches if it carries any
            // selected flag. For example, invalides plus doublons gives "[Invalide] = <true> or
            // [Doublon] = <true>", put in parentheses before the workstation is added.
            String filtre = "";
            if (invalides) {
                filtre = "[Invalide] = " + sgbd.getStrValeurTrue();
            }
            if (listeRouge) {
                if (filtre.length() > 0) {
                    filtre += " or ";
                }
                filtre += "[RedList] = " + sgbd.getStrValeurTrue();
            }
            if (hardbounces) {
                if (filtre.length() > 0) {
                    filtre += " or ";
                }
                filtre += "[HardBounce] = " + sgbd.getStrValeurTrue();
            }
            if (doublons) {
                if (filtre.length() > 0) {
                    filtre += " or ";
                }
                filtre += "[Doublon] = " + sgbd.getStrValeurTrue();
            }

            requete = String.format("SELECT  [IdEmail] from [DestinatairesProb] WHERE (%s) and [IndicePoste]=%d ORDER BY [Email]",
                    filtre, paramsAppli.idPoste.get());
            nbSuppressionsMax = 0;
            nbSuppressions = 0;
            // The count is taken first to size the progress bar; nothing is deleted when it is
            // zero.
            nbSuppressionsMax = sgbd.countSQLOld(requete);
            setProgressMax(nbSuppressionsMax);
            if (nbSuppressionsMax > 0) {
                ResultSet rs = sgbd.ouvreQuery(requete);
                // A stop request ends the loop between two deletions. Recipients already deleted
                // stay deleted, and the DestinatairesProb cleanup below still runs.
                try {
                    while (rs.next() && !stopDmd) {
                        // IdEmail in DestinatairesProb holds the recipient's Indice Auto.
                        requete = String.format("delete from [%s] where [Indice Auto] = %d", nomTableDestinataires, rs.getInt(1));
                        sgbd.execSQL(requete);
                        nbSuppressions++;
                        progress = nbSuppressions;
                    }
                } finally {
                    sgbd.fermeQuery(rs);
                }
                // Removes the flagged entries matching the same filter and workstation, after the
                // recipients themselves.
                sgbd.execSQL(String.format("delete from [DestinatairesProb] where (%s) and [IndicePoste]=%d", filtre, paramsAppli.idPoste.get()));
            }
        }
        catch (Exception ex) {
            // An error is a fault of the task; the storage is still closed below.
            LoggerAppli.log(ex);
            addDefaut(ex.getMessage());
        }
        stockage.close();
    }

    /**
     * Lance la suppression des destinataires signalés dans la table DestinatairesProb selon les critères choisis
     * 
     * @param owner
     * @param messageM4U
     * @param stockageExt
     * @param listeRouge
     * @param invalides
     * @param doublons
     * @param npai
     * @return 
     */
    public static boolean suppressionEmails(Window owner, Campagne messageM4U, Stockage_2 stockageExt, boolean listeRouge,
            boolean invalides, boolean doublons, boolean npai) {
        boolean ret = false;
        // npai is passed in the hardbounces position of the constructor.
        TacheSuppressionEmails tacheSuppressionEmails = new TacheSuppressionEmails(messageM4U, stockageExt, listeRouge, invalides, doublons, npai);
        tacheSuppressionEmails.start();
        DlgTachesEnCours dlg = new DlgTachesEnCours(owner, new TacheRun[]{tacheSuppressionEmails});
        // Returns the dialog's result, false with its first fault shown if the task failed; the
        // task itself reports no count.
        ret = dlg.execute();
        if (!tacheSuppressionEmails.getListeDefauts().isEmpty()) {
            MessageBox.showMessage(owner, tacheSuppressionEmails.getListeDefauts().get(0), JOptionPane.ERROR_MESSAGE);
            ret = false;
        }
        return ret;
    }
}
