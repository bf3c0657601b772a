package Appli;

import Com.ComAPISrvLicence;

import Langues.Trd;

import Lib.TacheRun;

import java.util.Properties;

/**
 * Échanges avec la plate-forme d'envoi : toutes les cinq minutes, le solde de crédits que donne le
 * serveur de licence dit s'il reste assez de crédits. Sur une plate-forme dédiée, il y en a
 * toujours assez.
 */
public class TacheEchangesASP extends TacheRun {

    private static final long PERIODE = 5 * 60 * 1000;
    private final boolean plateformeDedie;
    private volatile boolean isNbCreditsSuffisant = true;

    public TacheEchangesASP(boolean plateformeDedie_) {
        super(Trd.getString("Echanges ASP"));
        plateformeDedie = plateformeDedie_;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (!stopDmd) {
            if (!plateformeDedie) {
                ComAPISrvLicence comAPISrvLicence = new ComAPISrvLicence();
                Properties infos = comAPISrvLicence.getInfosLicence(null);
                comAPISrvLicence.close();
                isNbCreditsSuffisant = infos == null || Lib.MathFct.atoi(infos.getProperty("soldeCredits")) > 0;
            }
            try {
                Thread.sleep(PERIODE);
            } catch (InterruptedException ex) {
                return;
            }
        }
    }

    public boolean getIsNbCreditsSuffisant() {
        return isNbCreditsSuffisant;
    }
}
