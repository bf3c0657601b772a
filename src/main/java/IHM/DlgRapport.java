package IHM;

import Appli.Rapport;

import Datas.Data;
import Datas.Datas_2;
import Datas.DetailStatCampagne;
import Datas.Routage;

import Langues.Trd;

import Stockage.Stockage_2;

import java.sql.SQLException;

/** Choix des parties du rapport d'un envoi, puis le rapport dans sa visionneuse. */
public class DlgRapport extends Datas_2 {

    private final DlgEditDatasIhmAuto dlg;
    private final Stockage_2 stockage;
    public Data<Boolean> syntheseCampagne = new Data<>(this, "Synthèse de la campagne", true);
    public Data<Boolean> analyseClics = new Data<>(this, "Analyse des clics", true);
    public Data<Boolean> delivrabilite = new Data<>(this, "Délivrabilité", true);
    public Data<Boolean> listeEmails = new Data<>(this, "Liste des e-mails", false);

    public DlgRapport(FPrincipale fPrincipale, Stockage_2 stockage_) {
        stockage = stockage_;
        dlg = new DlgEditDatasIhmAuto(fPrincipale, Trd.getString("Rapport"));
        dlg.initChamps(this);
    }

    void execute(Routage campagne) throws SQLException {
        if (dlg.editDatas(this, this)) {
            // Runs before Rapport reads the campaign's statistics. It is skipped when the dialog
            // is cancelled.
            DetailStatCampagne.verifEtMajFormatTable(stockage, campagne);
            new Rapport().execute(stockage, campagne, syntheseCampagne.get(), analyseClics.get(), delivrabilite.get(), listeEmails.get());
        }
    }
}
