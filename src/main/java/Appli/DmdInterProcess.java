package Appli;

import Stockage.Stockage_2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import syslog.LoggerAppli;

/**
 * Demandes entre les parties du programme et entre les programmes qui partagent la base : les
 * demandes de mise à jour d'un affichage (lues et remises à zéro par la fenêtre principale), le
 * journal des erreurs d'envoi, et les demandes rangées dans [DmdInterProcess] (Dmd 1 : changer le
 * statut de l'envoi Param1 en Param2 ; Dmd 2 : mettre à jour la liste des envois).
 */
public class DmdInterProcess {

    public static final int DMD_STATUS_CAMPAGNE = 1;
    public static final int DMD_MAJ_CAMPAGNES_EN_COURS = 2;

    private static boolean dmdMajAffCampagnesEnCours, dmdMajAffListeRouge, dmdMajAffListeRougeDossier,
            dmdMajAffDestinataires, dmdMajAffBounces, dmdMajAffSuivi;
    private static final List<String> logErr = new ArrayList<>();

    /** Demande la mise à jour de la liste des envois ; aux autres programmes aussi avec autresProgrammes. */
    public static void dmdMajAffCampagnesEnCours(Stockage_2 stockage, boolean autresProgrammes) {
        dmdMajAffCampagnesEnCours = true;
        if (autresProgrammes)
            try {
                stockage.getSGBD().execSQL("insert into [DmdInterProcess] ([IdNumber],[Dmd],[Param1],[Param2],[Date]) values (%d,%d,0,0,%s)",
                        stockage.paramsAppli.getIdDetailLicence(), DMD_MAJ_CAMPAGNES_EN_COURS, stockage.getSGBD().convertSQLTxt(new Date()));
            } catch (SQLException ex) {
                LoggerAppli.log(ex);
            }
    }

    /** Un envoi a changé : la liste des envois et les statistiques sont à remettre à jour. */
    static synchronized void dmdMajAffSuivi() {
        dmdMajAffCampagnesEnCours = true;
        dmdMajAffSuivi = true;
    }

    public static synchronized boolean getEtRazDmdMajAffCampagnesEnCours() {
        boolean ret = dmdMajAffCampagnesEnCours;
        dmdMajAffCampagnesEnCours = false;
        return ret;
    }

    public static synchronized boolean getEtRazDmdMajAffListeRouge() {
        boolean ret = dmdMajAffListeRouge;
        dmdMajAffListeRouge = false;
        return ret;
    }

    public static synchronized boolean getEtRazDmdMajAffListeRougeDossier() {
        boolean ret = dmdMajAffListeRougeDossier;
        dmdMajAffListeRougeDossier = false;
        return ret;
    }

    public static synchronized boolean getEtRazDmdMajAffDestinataires() {
        boolean ret = dmdMajAffDestinataires;
        dmdMajAffDestinataires = false;
        return ret;
    }

    public static synchronized boolean getEtRazDmdMajAffBounces() {
        boolean ret = dmdMajAffBounces;
        dmdMajAffBounces = false;
        return ret;
    }

    public static synchronized boolean getEtRazDmdMajAffSuivi() {
        boolean ret = dmdMajAffSuivi;
        dmdMajAffSuivi = false;
        return ret;
    }

    static synchronized void addLogErr(String erreur) {
        logErr.add(String.format("%tF %<tT - %s", new Date(), erreur));
    }

    /** Erreurs survenues depuis le dernier appel, null s'il n'y en a pas. */
    public static synchronized String[] getLogErr() {
        if (logErr.isEmpty())
            return null;
        String[] ret = logErr.toArray(new String[0]);
        logErr.clear();
        return ret;
    }
}
