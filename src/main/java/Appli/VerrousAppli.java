package Appli;

import Datas.ParamsAppli;

import IHM.FPrincipale;
import IHM.MessageBox;

import Langues.Trd;

import Stockage.Stockage_2;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import syslog.LoggerAppli;

/**
 * Verrous ([Verrous]) que prennent les postes sur les destinataires d'une campagne le temps de les
 * modifier, et état d'envoi de la campagne en cours, qui interdit de les modifier.
 */
public class VerrousAppli {

    private final Stockage_2 stockage;
    private final FPrincipale fPrincipale;

    public VerrousAppli(Stockage_2 stockage_, FPrincipale fPrincipale_) {
        stockage = stockage_;
        fPrincipale = fPrincipale_;
    }

    private String getNomVerrouDestinataires() {
        return ParamsAppli.messageEnCours.getNomTableDestinataires(false);
    }

    /** Prend le verrou des destinataires de la campagne en cours ; false (et un message) si un autre poste le tient. */
    public boolean verrouilleDestinatairesMessage() {
        if (ParamsAppli.messageEnCours == null)
            return false;
        String poste = stockage.paramsAppli.nomPoste.get();
        try {
            ResultSet rs = stockage.ouvreQuery("select [Poste] from [Verrous] where [Nom]=%s", stockage.getSGBD().convertSQLTxt(getNomVerrouDestinataires()));
            String tenuPar = null;
            try {
                if (rs.next())
                    tenuPar = rs.getString(1);
            } finally {
                stockage.fermeQuery(rs);
            }
            if (tenuPar != null && !tenuPar.equals(poste)) {
                MessageBox.showMessage(fPrincipale, Trd.getString("DestinatairesVerrouillesPar%s", tenuPar));
                return false;
            }
            if (tenuPar == null)
                stockage.getSGBD().execSQL("insert into [Verrous] ([Nom],[Poste],[Date]) values (%s,%s,%s)", stockage.getSGBD().convertSQLTxt(getNomVerrouDestinataires()),
                        stockage.getSGBD().convertSQLTxt(poste), stockage.getSGBD().convertSQLTxt(new Date()));
            return true;
        } catch (SQLException ex) {
            LoggerAppli.log(ex);
            return false;
        }
    }

    public void deverrouilleDestinatairesMessage() {
        if (ParamsAppli.messageEnCours != null)
            supprime("[Nom]=" + stockage.getSGBD().convertSQLTxt(getNomVerrouDestinataires()));
    }

    /** Libère les verrous du poste. */
    public void deleteVerrousAppli() {
        supprime("[Poste]=" + stockage.getSGBD().convertSQLTxt(stockage.paramsAppli.nomPoste.get()));
    }

    private void supprime(String filtre) {
        try {
            stockage.getSGBD().execSQL("delete from [Verrous] where " + filtre);
        } catch (SQLException ex) {
            LoggerAppli.log(ex);
        }
    }

    /** La campagne en cours a un envoi non terminé ; dit à owner (s'il n'est pas null) que c'est interdit. */
    public boolean isCampagneMessageEncoursEnCoursDEnvoiOuSuspendu(FPrincipale owner) {
        if (ParamsAppli.messageEnCours == null)
            return false;
        boolean ret = stockage.isCampagneEnCoursDEnvoiOuSuspendu(ParamsAppli.messageEnCours.getIdMessage());
        if (ret && owner != null)
            MessageBox.showMessage(owner, Trd.getString("OperationInterditeCampagnePresenteDansLaListeDesEnvois"));
        return ret;
    }

    /** La campagne en cours a un envoi par la plate-forme qui attend d'y être transféré. */
    public boolean isCampagneMessageEncoursEnAttenteDeTransfert(FPrincipale owner) {
        if (ParamsAppli.messageEnCours == null)
            return false;
        boolean ret = false;
        try {
            ret = stockage.getSGBD().countSQLFiltre("Ent_Suivis", String.format("[Indice Message]=%d and [Status]=0 and [SendViaASP]=%s",
                    ParamsAppli.messageEnCours.getIdMessage(), stockage.getSGBD().getStrValeurTrue())) > 0;
        } catch (SQLException ex) {
            LoggerAppli.log(ex);
        }
        if (ret && owner != null)
            MessageBox.showMessage(owner, Trd.getString("OperationInterditeCampagneEnAttenteDeTransfert"));
        return ret;
    }
}
