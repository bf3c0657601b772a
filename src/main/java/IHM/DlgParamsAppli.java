/*
 * Edits the shared ParamsAppli of the storage through a DlgEditDatasIhmAuto. The constructor adds
 * a Tools button whose popup opens sending accounts, database backup and restore. editDatas
 * snapshots the five SMTP values before the dialog and compares them after validation, so the
 * caller can ask isSmtpModifie. The parameters are then saved through the storage, and a save
 * error is only logged.
 */
package IHM;

import Appli.TacheRestaureSGBD;

import Datas.ParamsAppli;

import Langues.Trd;

import Stockage.Stockage_2;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Objects;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import syslog.LoggerAppli;

/**
 * Paramètres du poste (serveur SMTP, proxy, éditeur html, langue), enregistrés à la validation. Son
 * bouton Outils ouvre les comptes d'expédition, la sauvegarde et la restauration de la base.
 */
public class DlgParamsAppli {

    private final FPrincipale fPrincipale;
    private final Stockage_2 stockage;
    private final ParamsAppli paramsAppli;
    private final DlgEditDatasIhmAuto dlg;
    /**
     * Reflects only the last validated edit; a cancelled edit leaves it as it was.
     */
    private boolean smtpModifie = false;

    public DlgParamsAppli(FPrincipale fPrincipale_) {
        fPrincipale = fPrincipale_;
        stockage = fPrincipale.getStockage();
        paramsAppli = stockage.paramsAppli;
        dlg = new DlgEditDatasIhmAuto(fPrincipale, Trd.getString("Paramètres"));
        JPopupMenu outils = new JPopupMenu();
        outils.add(new JMenuItem(Trd.getString("Comptes e-mail"))).addActionListener(e -> new DlgComptesEmailsM4U(dlg, stockage).execute());
        outils.add(new JMenuItem(Trd.getString("Sauvegarde SGBD"))).addActionListener(e -> new DlgSauvegardeSGBD(dlg, stockage).execute());
        outils.add(new JMenuItem(Trd.getString("Restauration SGBD"))).addActionListener(e -> restaure());
        BpRollover bpOutils = dlg.addBp(Trd.getString("Outils"));
        // The popup opens just below the button.
        bpOutils.addActionListener(e -> outils.show(bpOutils, 0, bpOutils.getHeight()));
        dlg.initChamps(paramsAppli.smtp, paramsAppli.portSmtp, paramsAppli.userSmtp, paramsAppli.passwordSmtp, paramsAppli.typeSecuriteSmtp,
                paramsAppli.proxyDetect, paramsAppli.proxyHost, paramsAppli.proxyPort, paramsAppli.proxyUser, paramsAppli.proxyPassword,
                paramsAppli.cheminEditeurHtml, paramsAppli.editeurHtmlReadOnly, paramsAppli.langue);
    }

    private void restaure() {
        String chemin = IhmFct.selectCheminFichierDialog(dlg, JFileChooser.OPEN_DIALOG, null, "SQL", new String[]{"sql"});
        // Restore runs only when a file was chosen and the user confirmed; an IOException is
        // logged.
        if (chemin != null && IhmFct.confirmationDlg(dlg, Trd.getString("ConfirmezVousLaRestauration"))) {
            try {
                TacheRestaureSGBD.execute(dlg, chemin, stockage, fPrincipale);
            } catch (IOException ex) {
                LoggerAppli.log(ex);
            }
        }
    }

    /** Édite les paramètres et les enregistre si l'utilisateur valide. */
    public boolean editDatas() {
        // Values read before the dialog, which writes the edits into paramsAppli itself.
        Object[] smtpAvant = {paramsAppli.smtp.get(), paramsAppli.portSmtp.get(), paramsAppli.userSmtp.get(),
            paramsAppli.passwordSmtp.get(), paramsAppli.typeSecuriteSmtp.get()};
        if (!dlg.editDatas(paramsAppli))
            return false;
        // Element-wise comparison, for example a port changed from 25 to 587 sets the flag.
        smtpModifie = !Objects.deepEquals(smtpAvant, new Object[]{paramsAppli.smtp.get(), paramsAppli.portSmtp.get(), paramsAppli.userSmtp.get(),
            paramsAppli.passwordSmtp.get(), paramsAppli.typeSecuriteSmtp.get()});
        try {
            // Saved on every validation, changed or not; the method returns true even if saving
            // fails.
            stockage.updateDatas(paramsAppli);
        } catch (SQLException ex) {
            LoggerAppli.log(ex);
        }
        return true;
    }

    public boolean isSmtpModifie() {
        return smtpModifie;
    }
}
