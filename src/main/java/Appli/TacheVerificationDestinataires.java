/*
 * Scans the campaign's filtered recipients and flags each row whose address is invalid or repeats
 * the previous one, whose mandatory field is empty, or which is marked as red-listed or
 * hard-bounced. Flagged rows go into DestinatairesProb for the current workstation, after that
 * workstation's earlier rows are deleted. On MySQL the rows are written to a tab-separated UTF-8
 * temporary file and bulk-loaded at the end; on other databases each row is inserted through a
 * prepared statement. The static method runs this task beside two other tasks in one progress
 * dialog and turns the outcome into a count or -1.
 */
package Appli;

import Datas.Campagne;
import Datas.Data;
import Datas.Datas_2;
import Datas.ParamsAppli;

import IHM.DlgTachesEnCours;
import IHM.MessageBox;

import Langues.Trd;

import Lib.FileFct;
import Lib.InternetFct;
import Lib.TacheRun;

import Stockage.SGBD;
import Stockage.Stockage_2;

import java.awt.Window;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;

import syslog.LoggerAppli;

public class TacheVerificationDestinataires extends TacheRun {

    Campagne messageM4U;
    private final Stockage_2 stockage;
    private final SGBD sgbd;
    private int nbDestinataires;
    private final ParamsAppli paramsAppli;
    private final boolean doublonsAutorises;
    private int nbDestinatairesProb;
    private Datas_2 structureTableDestinataires;
    private boolean erreurExecution;

    public boolean isErreurExecution() {
        return erreurExecution;
    }

    /**
     * Builds a new Stockage_2 from the caller's, which run closes at its end. doublonsAutorises is
     * read once here, so a running check keeps the setting it started with.
     */
    public TacheVerificationDestinataires(Datas_2 structureTableDestinataires_, Campagne messageM4U_, Stockage_2 stockage_) {
        super(Trd.getString("Vérification des destinataires"));
        messageM4U = messageM4U_;
        stockage = new Stockage_2(stockage_);
        sgbd = stockage.getSGBD();
        paramsAppli = stockage.paramsAppli;
        doublonsAutorises = messageM4U.doublonsAutorises.get();
        structureTableDestinataires = structureTableDestinataires_;
    }

    @Override
    public void run() {
        super.run();
        BufferedWriter writer = null;
        ResultSet rsDestinataires = null;
        PreparedStatement prepareStatement = null;
        try {
            nbDestinataires = 0;
            // Supprimer les anciens ProbDestinataires de ce poste
            sgbd.execSQL("DELETE FROM [DestinatairesProb] where [IndicePoste]=" + paramsAppli.idPoste.get());
            String nomTableDestinataires = messageM4U.getNomTableDestinataires(false);
            Datas_2 listeChampsObligatoire = messageM4U.getListeChampsDestinataireMessage(true, false);
            // The four base columns are always selected, and each mandatory field is appended as
            // [table].[field]; for example, a field named Nom on table T adds ",[T].[Nom]".
            String listChamps = String.format("[%s].[Indice Auto],[%s].[Email],[%s].[Domaine],[%s].[Indice Import]", nomTableDestinataires,
                    nomTableDestinataires, nomTableDestinataires, nomTableDestinataires);
            if (listeChampsObligatoire != null) {
                for (Data champ : listeChampsObligatoire) {
                    listChamps += ",[" + nomTableDestinataires + "].[" + champ.getNom() + "]";
                }
            }
            String requete = messageM4U.getRequeteSQLSelectDestinatairesFiltres(structureTableDestinataires, false,
                    listChamps, true, true, null);
            // Définir le nombre pour le progress
            setProgressMax(sgbd.countSQLOld(requete));

            rsDestinataires = sgbd.ouvreQuery(requete);
            String memoEmail = "";
            int memoIdEmail = -1;
            int idEmail;
            boolean emailInvalid;
            boolean emailIncomplet;
            boolean emailDoublon;
            String email;
            String val;
            // Holds the ids already recorded, so a recipient that appears on several result rows
            // is written at most once.
            HashSet<Integer> listIdEmailProb = new HashSet<>(512);
            String cheminFichierTmp = null;
            boolean listeRouge;
            boolean hardBounce;
            if (sgbd.typeSGBD == SGBD.TypeSGBD.MySQL) {
                cheminFichierTmp = FileFct.getCheminEtNomFichierTmp();
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(cheminFichierTmp), "utf-8"));
            }
            else {
                prepareStatement = sgbd.getConnection().prepareStatement(sgbd.convertSQLRequete(
                        "INSERT INTO [DestinatairesProb] ([IndicePoste], [IdEmail], [Email], [Doublon], [Incomplet], [Invalide],[RedList],[HardBounce]) "
                        + "VALUES (?, ?, ?, ?, ?, ?,?,?)"));
                // Parameter 1, the workstation, is the same for every row, so it is set once;
                // parameters 2 to 8 are set again for each row.
                prepareStatement.setInt(1, paramsAppli.idPoste.get());
            }
            // findColumn throws SQLException if the query lacks one of these columns, which ends
            // the task with erreurExecution set.
            int idxColEmail = rsDestinataires.findColumn("Email");
            int idxColIndiceAuto = rsDestinataires.findColumn("Indice Auto");
            int idxColInListeRouge = rsDestinataires.findColumn("InListeRouge");
            int idxColInHardBounces = rsDestinataires.findColumn("InHardBounces");
            while (rsDestinataires.next() && !stopDmd) {
                emailInvalid = false;
                emailIncomplet = false;
                emailDoublon = false;
                listeRouge = sgbd.getBoolean(rsDestinataires, idxColInListeRouge);
                hardBounce = sgbd.getBoolean(rsDestinataires, idxColInHardBounces);
                nbDestinataires++;
                progress++;
                // Vérification email
                email = rsDestinataires.getString(idxColEmail);
                if (email != null) {
                    // Lower-casing makes both the duplicate comparison and the stored address
                    // ignore case.
                    email = email.toLowerCase();
                }
                idEmail = rsDestinataires.getInt(idxColIndiceAuto);
                if (!InternetFct.isEmailAdressValid(email)) {
                    emailInvalid = true;
                }
                // A duplicate is found only against the last remembered address. With rows a@x (id
                // 1), a@x (id 2), b@x (id 3), id 2 is flagged and id 3 becomes memoEmail. A row
                // that repeats the previous id is not compared, so it is never its own duplicate.
                // A null email leaves memoEmail unchanged, and when duplicates are allowed
                // emailDoublon stays false.
                if (idEmail != memoIdEmail && !doublonsAutorises && email != null) {
                    if (memoEmail.equals(email)) {
                        emailDoublon = true;
                    }
                    else {
                        memoEmail = email;
                        emailDoublon = false;
                    }
                }
                memoIdEmail = idEmail;
                // Vérification champs obligatoires
                if (listeChampsObligatoire != null) {
                    for (Data champObligatoire : listeChampsObligatoire) {
                        try {
                            // The value is read by column name, and any exception here is
                            // swallowed, so that field then counts as filled.
                            val = rsDestinataires.getString(champObligatoire.getNom());
                            if (val == null || val.trim().isEmpty()) {
                                emailIncomplet = true;
                            }
                        }
                        catch (Exception ex) {
                        }
                    }
                }
                // Only rows with at least one problem are recorded, and each id only once; a later
                // row with the same id keeps the flags of the first one written.
                if ((emailIncomplet || emailInvalid || emailDoublon || listeRouge || hardBounce) && !listIdEmailProb.contains(idEmail)) {
                    if (sgbd.typeSGBD == SGBD.TypeSGBD.MySQL) {
                        // Fields are tab-separated in the column order of the LOAD DATA statement,
                        // with booleans as 1 or 0. For example, workstation 3, id 42, invalid only
                        // gives "3\t42\tx@y\t0\t0\t1\t0\t0\t" followed by a newline.
                        writer.write(String.format("%d\t%d\t%s\t%d\t%d\t%d\t%d\t%d\t\n", paramsAppli.idPoste.get(), idEmail, email,
                                (emailDoublon ? 1 : 0), (emailIncomplet ? 1 : 0), (emailInvalid ? 1 : 0), (listeRouge ? 1 : 0), (hardBounce ? 1 : 0)));
                        nbDestinatairesProb++;
                        listIdEmailProb.add(idEmail);
                    }
                    else {
                        prepareStatement.setInt(2, idEmail);
                        prepareStatement.setString(3, email);
                        prepareStatement.setBoolean(4, emailDoublon);
                        prepareStatement.setBoolean(5, emailIncomplet);
                        prepareStatement.setBoolean(6, emailInvalid);
                        prepareStatement.setBoolean(7, listeRouge);
                        prepareStatement.setBoolean(8, hardBounce);
                        // The count and the id set change only when the insert reports a row,
                        // whereas the MySQL branch counts every line it writes.
                        if (prepareStatement.executeUpdate() > 0) {
                            nbDestinatairesProb++;
                            listIdEmailProb.add(idEmail);
                        }
                    }
                }
                progress = nbDestinataires;
            }
            if (sgbd.typeSGBD == SGBD.TypeSGBD.MySQL) {
                // Closing flushes every buffered line to disk before the load, and clearing writer
                // stops the catch block from closing it a second time.
                writer.close();
                writer = null;
                // The temporary path goes through convertSQLTxt and replaces %s.
                sgbd.execSQL("LOAD DATA LOCAL INFILE %s INTO TABLE [DestinatairesProb] CHARACTER SET UTF8 "
                        + "([IndicePoste], [IdEmail], [Email], [Doublon], [Incomplet], [Invalide],[RedList],[HardBounce])",
                        sgbd.convertSQLTxt(cheminFichierTmp));
                FileFct.deleteFile(cheminFichierTmp);
            }
        }
        catch (SQLException | IOException | NullPointerException ex) {
            // Only these three exception types are caught here; they set erreurExecution, which
            // the static method turns into a message and -1.
            if (writer != null) {
                try {
                    writer.close();
                }
                catch (IOException ex1) {
                    LoggerAppli.log(ex1);
                }
            }
            LoggerAppli.log(ex);
            erreurExecution = true;
        }
        finally {
            // The result set, the statement and the task's own storage are closed whatever the
            // outcome.
            if (rsDestinataires != null) {
                sgbd.fermeQuery(rsDestinataires);
            }
            try {
                if (prepareStatement != null) {
                    prepareStatement.close();
                }
            }
            catch (SQLException ex) {
                LoggerAppli.log(ex);
            }
            stockage.close();
        }
    }

    /**
     * Lance la vérification de la base de destinataires (doublons, emails incomplets ou invalides,), les résultats sont
     * recopiés dans une table temporaire
     *
     * @param owner
     * @param structureTableDestinataires
     * @param messageM4U
     * @param stockageExt
     * @param showMsg pour afficher une messagebox après vérification si tout est OK
     * @param tache1
     * @param tache2
     * @return -1 si une erreur est survenue ou en cas d'annulation sans destinataire en problème, sinon le nombre de
     * destinataires de la base qui ont un problème
     */
    public static int verificationDestinataires(Window owner, Datas_2 structureTableDestinataires, Campagne messageM4U, Stockage_2 stockageExt,
            boolean showMsg, TacheRun tache1, TacheRun tache2) {
        int ret;
        TacheVerificationDestinataires tacheVerificationDestinataires = new TacheVerificationDestinataires(structureTableDestinataires,
                messageM4U, stockageExt);
        tacheVerificationDestinataires.start();
        // Only the verification task is started here; tache1 and tache2 are just handed to the
        // same dialog.
        DlgTachesEnCours dlg = new DlgTachesEnCours(owner, new TacheRun[]{tacheVerificationDestinataires, tache1, tache2});
        boolean execOK = dlg.execute();
        // An execution error takes priority over the dialog's result.
        if (tacheVerificationDestinataires.isErreurExecution()) {
            MessageBox.showMessage(owner, Trd.getString("Vérification impossible, contactez le support technique"));
            ret = -1;
        }
        else if (execOK) {
            // On a normal end this is the number of flagged recipients, and 0 can trigger the
            // optional confirmation message.
            ret = tacheVerificationDestinataires.nbDestinatairesProb;
            if (ret == 0 && showMsg) {
                MessageBox.showMessage(owner, Trd.getString("Vérification OK"));
            }
        }
        else {
            // When the dialog does not report success, a partial count is still returned if
            // positive; for example, 5 rows flagged before stopping gives 5, and none gives -1.
            ret = tacheVerificationDestinataires.nbDestinatairesProb > 0 ? tacheVerificationDestinataires.nbDestinatairesProb : -1;
        }
        return ret;
    }
}
