package IHM;
import Appli.TacheSynchroFTP;
import Appli.TacheVerificationDestinataires;
import Appli.VerrousAppli;
import Datas.Campagne;
import Datas.DatasTableSGBD;
import Datas.Datas_2;
import Datas.DateFct;
import Datas.Destinataire;
import Datas.EnumTypeImport;
import Datas.ParamsAppli;
import Datas.PieceJointe;
import Datas.Routage;
import Datas.TypeSecuriteFTP;

import Langues.Trd;
import Lib.FileFct;
import Lib.InternetFct;
import Lib.OS;
import Lib.StringFct;
import Stockage.Stockage_2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JFileChooser;
import javax.swing.event.ChangeEvent;
import javax.swing.filechooser.FileNameExtensionFilter;

import syslog.LoggerAppli;

/**
 * Main window of the application; its handlers act on the current message, its recipients,
 * attachments and campaign statistics, saving changes to the database as they go.
 */
public class FPrincipale extends FrameAppliUndecorated implements ActionListener {

///////////////////////////////////////////////////////////////////////////////
//
// Variables
//
///////////////////////////////////////////////////////////////////////////////
    private Stockage_2 stockage=null; // base SQL 
    private ParamsAppli paramsAppli;
    private DatasTableSGBD tableDestinataires;

    /**
     * Locks checked before recipients or attachments are changed; they are taken and released
     * around each such operation.
     */
    private VerrousAppli verrousAppli;
    
    /**
     * True while a message is being loaded; listeners read it to avoid reloading content in the
     * middle of that load.
     */
    private boolean chargeMessageEnCours = false;
    /**
     * Starts true and is set back to true whenever a tracking or inline-image option changes, so
     * the next FTP sync knows the remote content must be redone.
     */
    private boolean resyncFTPDemandee= true;
    private DataGrid dataGridCampagneEnCours;
    private DataGrid dataGridPiecesJointes;
    private DataGrid dataGridStatistiques;
    private DataGrid datagridDestinataires;
    private DataGrid datagridStructure;
///////////////////////////////////////////////////////////////////////////////
//
// Méthodes
//
///////////////////////////////////////////////////////////////////////////////
    private void affnbCreditsMouseWheelMoved(MouseWheelEvent evt) {//GEN-FIRST:event_affnbCreditsMouseWheelMoved
        
    }//GEN-LAST:event_affnbCreditsMouseWheelMoved

    private void txtCrediterMonCompteMouseClicked(MouseEvent evt) {//GEN-FIRST:event_txtCrediterMonCompteMouseClicked
        OS.ouvrirBrowserOuClientMailDesktop("http://www.shop.example"); 
    }//GEN-LAST:event_txtCrediterMonCompteMouseClicked

    // *************************************************************************
    //
    // Boutons : Onglet après démarrage: Message
    //
    // *************************************************************************
    public void selectDossierMessage() {
        DlgSelectDossierCampagne dlgSelectDossierMessage=new DlgSelectDossierCampagne(this,stockage);
        if (dlgSelectDossierMessage.execute()) {
            chargeNouveauMessage(dlgSelectDossierMessage.getMessageM4USelectionne().getIdMessage(),true);
        }
        // Whether the dialog was cancelled or the load failed, the statistics tab is shown when no
        // message is current.
        if (ParamsAppli.messageEnCours == null) {
            bpSelectTabStatistiqueMousePressed(null);
        }
    }
    private void bpOuvrirEditeurHtmlMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpOuvrirEditeurHtmlMousePressed
        // Pending HTML changes are saved first, so the external editor opens the file as it stands
        // in the window.
        sauveModifMessageHtml();
        String cheminEditeurHtml=paramsAppli.getCheminEditeurHtml();
        if (!StringFct.isNullOrEmpty(cheminEditeurHtml)) {
            String applicationName="\""+cheminEditeurHtml+"\"";
            String cmdLine=applicationName;
            // Editors matched by name, ignoring case, get "-edit" so they open the file for
            // editing. Example: a configured path ending in "nvu.exe" yields the quoted path
            // followed by " -edit ".
            if (applicationName.toUpperCase().contains("NETSCAPE") || applicationName.toUpperCase().contains("NETSCP6")||applicationName.toUpperCase().contains("NVU"))
                cmdLine+=" -edit ";
            // Without a current message no command is run at all, even when an editor is
            // configured.
            if (paramsAppli.getMessageEnCours()!=null) {
                String cheminFichierHtml=paramsAppli.getMessageEnCours().getCheminMsgHtml();
                cheminFichierHtml=FileFct.getCheminAbsolu(cheminFichierHtml);
                cmdLine+=" \"";
                cmdLine+=cheminFichierHtml+"\"";
                try {
                    Runtime.getRuntime().exec(cmdLine);
                } catch (IOException ex) {
                    LoggerAppli.log(ex);
                }
            }
        }
    }//GEN-LAST:event_bpOuvrirEditeurHtmlMousePressed

    private void bpSelectSourceHtmlMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpSelectSourceHtmlMousePressed
        sauveModifMessageHtml();
        if (getMessageEnCours() != null) {
            String newChemin=IhmFct.selectCheminFichierDialog(this, JFileChooser.OPEN_DIALOG, getMessageEnCours().getCheminMsgHtml(), "HTML", new String[]{"html", "htm"});
            if (StringFct.isNotNullOrEmpty(newChemin)) {
                // A chosen path that does not exist is ignored, leaving the stored path unchanged.
                if (FileFct.fileExist(newChemin)) {
                    getMessageEnCours().cheminMsgHtml.set(newChemin);
                    try {
                        // A database failure is only logged; the in-memory path is already changed
                        // and the HTML is reloaded from it anyway.
                        stockage.updateDatas(getMessageEnCours());
                    } catch (SQLException ex) {
                        Logger.getLogger(FPrincipale.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    chargeMessageHtml();
                }
            }
        }
    }//GEN-LAST:event_bpSelectSourceHtmlMousePressed

    // *************************************************************************
    //
    // Boutons : Envoi
    //
    // *************************************************************************
    private void bpRapportMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpRapportMousePressed
        int  row =dataGridStatistiques.getSelectedRow();
        if (row != -1) {
            // The campaign id is read from the "Indice Suivi" column of the selected row.
            int idCampagne = dataGridStatistiques.getSelectedData("Indice Suivi").getInteger();
            try {
                // Any failure while loading the campaign or showing the report is logged and the
                // dialog is not shown.
                Routage campagne = stockage.Routage(idCampagne);
                new DlgRapport(this,stockage).execute(campagne);
            } catch (Exception ex) {
                LoggerAppli.log(ex);
            }
        }
    }//GEN-LAST:event_bpRapportMousePressed

    private void bpImportDestinatairesMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpImportDestinatairesMousePressed
        if (paramsAppli.getMessageEnCours()!=null) {
            // The grid is disabled and the table closed before the import dialog works on the same
            // table.
            datagridDestinataires.setEnabled(false);
            tableDestinataires.close();
            DlgImport.importTable(this, stockage, paramsAppli.getMessageEnCours(),tableDestinataires.getStructure(), EnumTypeImport.ImportDestinataires);
            // The structure is re-read after the import, since the import dialog receives it and
            // can change the columns shown.
            majStructEtAffTDestinataires();
            majAffTabDestinatairesCaption();
            datagridStructure.refresh();
        }
    }//GEN-LAST:event_bpImportDestinatairesMousePressed

    // *************************************************************************
    //
    // Boutons : Statistiques
    //
    // *************************************************************************
    private void bpDetailMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpDetailMousePressed
        int row =dataGridStatistiques.getSelectedRow();
        if (row != -1) {
            try {
                int idCampagne = dataGridStatistiques.getSelectedData("Indice Suivi").getInteger();
                Routage campagne = stockage.Routage(idCampagne);
                new DlgDetailStatCampagne(this,stockage,campagne).execute();
            } catch (SQLException ex) {
                LoggerAppli.log(ex);
            }
        }
    }//GEN-LAST:event_bpDetailMousePressed

    private void bpSuppressionMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpSuppressionMousePressed
        List<Datas_2> listeDatas = dataGridStatistiques.getListSelectedDatas();
        // Runs on the selection before the confirmation dialog, so it runs whether or not the user
        // goes on to confirm the deletion.
        supprimeCampagnesNonTerminees(listeDatas);
        if (listeDatas != null && listeDatas.size() > 0) {
            String msg;
            if (listeDatas.size() != 1) {
                msg = String.format("<html><p>%s:<p><p>",
                        Trd.getString("ConfirmezVousLaSuppressionDesStatistiques"));
                int i = 0;
                String date;
                for (Datas_2 datas : listeDatas) {
                    date = DateFct.formateDateTimeShortPourAffichage(datas.getData("Date Heure").getDate());
                    // Message text is cut to 128 characters to keep the confirmation dialog
                    // readable.
                    msg += date + " - " + StringFct.left(datas.getData("Message").getTxt(), 128) + "<p>";
                    // i is 18 only on the 19th entry, so at most 19 campaigns are listed before
                    // the ellipsis and the last selected one. Example: with 30 selected, entries 1
                    // to 19 are shown, then ".........", then entry 30.
                    if (i++ == 18) {
                        msg += ".........<p>";
                        datas = listeDatas.get(listeDatas.size() - 1);
                        date = DateFct.formateDateTimeShortPourAffichage(datas.getData("Date Heure").getDate());
                        msg += date + " - " + datas.getData("Message").get() + "<p>";
                        break;
                    }
                }
                msg += "</html>";
            } else {
                Datas_2 datas = listeDatas.get(0);
                String date = DateFct.formateDateTimeShortPourAffichage(datas.getData("Date Heure").getDate());
                msg = String.format("%s: %s", Trd.getString("ConfirmezVousLaSuppressionDesStatistiques"),
                        date + "-" + datas.getData("Message").get());
            }
            if (IhmFct.confirmationDlg(this, msg)) {
                // Each campaign is deleted on its own; a database failure on one is logged and the
                // loop goes on with the rest. The grid is refreshed once at the end.
                for (Datas_2 datas1 : listeDatas) {
                    try {
                        Routage campagne = stockage.Routage(datas1.getData("Indice Suivi").getInteger());
                        stockage.supprimeCampagne(campagne);
                        
                    } catch (SQLException ex) {
                        LoggerAppli.log(ex);
                    }
                }
                dataGridStatistiques.refresh();
            }
        }
    }//GEN-LAST:event_bpSuppressionMousePressed

    private void bpExportMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpExportMousePressed
        Datas_2 datas=dataGridStatistiques.getSelectedDatas();
        if (datas!=null) {
            // Only the single selected row is exported, even when several are selected.
            DlgExport.exportStatistiques(this, stockage, datas.getData("Indice Suivi").getInteger());
        }
    }//GEN-LAST:event_bpExportMousePressed

    // *************************************************************************
    //
    // Envoi : Réémission
    //
    // *************************************************************************
    private void bpReemettreMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpReemettreMousePressed
        int  row =dataGridStatistiques.getSelectedRow();
        if (row!=-1) {
            try {
                int idCampagne=dataGridStatistiques.getSelectedData("Indice Suivi").getInteger();
                Routage campagne = stockage.Routage(idCampagne);
                // A campaign whose message no longer exists cannot be re-sent, so the user is told
                // and nothing is copied.
                if (campagne.getMessage()==null) {
                    MessageBox.showMessage(this,Trd.getString("MessageOrigineExistePlusReemissionImpssible"));
                } else {
                    DlgCopierCampagne dlgCopierMessage = new DlgCopierCampagne( this,  stockage,  campagne.getMessage(), true, campagne);
                    if (dlgCopierMessage.execute()) {
                        int newIdMessage = dlgCopierMessage.getNewIdMessage();
                        // -1 means no new message was created by the copy dialog.
                        if (newIdMessage!=-1) {
                            // The send tab is shown only when the copied message loaded.
                            if (chargeNouveauMessage(newIdMessage,false)) {
                                bpSelectTabEnvoiMousePressed(null);
                            }
                        }
                    }
                }
            } catch (SQLException ex) {
                LoggerAppli.log(ex);
            }
        }
    }//GEN-LAST:event_bpReemettreMousePressed

    // *************************************************************************
    //
    // Boutons : état des courriers en cours
    //
    // *************************************************************************
    private void bpRepriseMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpRepriseMousePressed
        changeStatusCampagneSelectionne(2);
    }//GEN-LAST:event_bpRepriseMousePressed

    private void bpPauseMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpPauseMousePressed
        changeStatusCampagneSelectionne(9);
    }//GEN-LAST:event_bpPauseMousePressed

    private void bpAbandonMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpAbandonMousePressed
        int  row =dataGridCampagneEnCours.getSelectedRow();
        // une seule campagne en cours : elle est prise par défaut
        if (row==-1 && dataGridCampagneEnCours.getRowCount()==1) {
            row=0;
        }
        if (row!=-1) {
            // The campaign name is shown in the confirmation so the user sees which campaign will
            // be abandoned.
            String nomCampagne=(String )dataGridCampagneEnCours.getSelectedData("Message").get();
            if (IhmFct.confirmationDlg(this,Trd.getString("ConfirmezVousAnnulationCampagne",new Object[]{nomCampagne}))) {
                changeStatusCampagneSelectionne(8);
            }
        }
    }//GEN-LAST:event_bpAbandonMousePressed

    private void bpStartEmailingMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpStartEmailingMousePressed
        startEmailing(false);
    }//GEN-LAST:event_bpStartEmailingMousePressed

    private void bpTestEmailingMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpTestEmailingMousePressed
        startEmailing(true);
    }//GEN-LAST:event_bpTestEmailingMousePressed

    private void dataGridStatistiquesMouseClicked(MouseEvent evt) {//GEN-FIRST:event_dataGridStatistiquesMouseClicked
        // A double click on a statistics row opens the same detail dialog as the detail button.
        if (evt.getClickCount()==2) {
            bpDetailMousePressed(evt);
        }
    }//GEN-LAST:event_dataGridStatistiquesMouseClicked

    private void tabbedPaneMessageStateChanged(ChangeEvent evt) {//GEN-FIRST:event_tabbedPaneMessageStateChanged
        // Pending HTML edits are saved on every tab change, before the preview is refreshed.
        sauveModifMessageHtml();
        majPrevisuIfSelected();
    }//GEN-LAST:event_tabbedPaneMessageStateChanged

    private void bpSelectFichierTexteMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpSelectFichierTexteMousePressed
        javax.swing.JFileChooser fileChooser = new javax.swing.JFileChooser();
        fileChooser.setFileFilter(new FileNameExtensionFilter(Trd.getString("FichierTexte"), "txt", "asc"));
        String cheminMsgTxt=getMessageEnCours().getCheminMsgTxt();
            // The chooser preselects the current text file only when that file exists.
            if (FileFct.fileExist(cheminMsgTxt)) {
                fileChooser.setSelectedFile(new File(cheminMsgTxt));
            }
        int retVal = fileChooser.showOpenDialog(this);
        if (retVal == JFileChooser.APPROVE_OPTION) {
            cheminMsgTxt = fileChooser.getSelectedFile().getAbsolutePath();
            
            if ( !StringFct.isNullOrEmpty(cheminMsgTxt)) {
                getMessageEnCours().cheminMsgTxt.set(fileChooser.getSelectedFile().getAbsolutePath());
                try {
                    stockage.updateDatas(getMessageEnCours());
                } catch (SQLException ex) {
                    Logger.getLogger(FPrincipale.class.getName()).log(Level.SEVERE, null, ex);
                }
                chargeMessageTexte();
            }
        }
    }//GEN-LAST:event_bpSelectFichierTexteMousePressed

    private void bpAjoutPieceJointeMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpAjoutPieceJointeMousePressed
        if (ParamsAppli.messageEnCours != null) {
            // Attachments can be added, edited or deleted only while the current message's
            // campaign is neither sending nor suspended.
            if (!verrousAppli.isCampagneMessageEncoursEnCoursDEnvoiOuSuspendu(this)) {
                new DlgEditPieceJointe(this).editNewDatas(dataGridPiecesJointes,new PieceJointe(ParamsAppli.messageEnCours.getIdMessage()));
            }
        }
    }//GEN-LAST:event_bpAjoutPieceJointeMousePressed

    private void bpModificationPieceJointeMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpModificationPieceJointeMousePressed
        if (ParamsAppli.messageEnCours != null) {
            if (!verrousAppli.isCampagneMessageEncoursEnCoursDEnvoiOuSuspendu(this)) {
                new DlgEditPieceJointe(this).editDatas(dataGridPiecesJointes,new PieceJointe());
            }
        }
    }//GEN-LAST:event_bpModificationPieceJointeMousePressed

    private void bpSuppressionPieceJointeMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpSuppressionPieceJointeMousePressed
        if (ParamsAppli.messageEnCours != null) {
            if (!verrousAppli.isCampagneMessageEncoursEnCoursDEnvoiOuSuspendu(this)) {
                dataGridPiecesJointes.deleteSelectedDatas();
            }
        }
    }//GEN-LAST:event_bpSuppressionPieceJointeMousePressed

    private void edPageWebDesaboFocusLost(FocusEvent evt) {//GEN-FIRST:event_edPageWebDesaboFocusLost
        if (ParamsAppli.messageEnCours != null) {
            // The URL is reformatted on focus loss, before saving, so the stored value is always
            // the formatted form.
            ParamsAppli.messageEnCours.urlWebRemove.set(InternetFct.miseEnFormeURLHttp((String)ParamsAppli.messageEnCours.urlWebRemove.get()));
        }
        sauveParamMessageEnCours();
    }//GEN-LAST:event_edPageWebDesaboFocusLost

    private void cbMsgTexteStateChanged(ChangeEvent evt) {//GEN-FIRST:event_cbMsgTexteStateChanged
        sauveParamMessageEnCours();
        chargeMessageTexte();
    }//GEN-LAST:event_cbMsgTexteStateChanged

    private void cbTrackingLienActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbTrackingLienActionPerformed
        sauveParamMessageEnCours();
        // Changing link tracking asks for a new FTP sync.
        resyncFTPDemandee=true;
        
    }//GEN-LAST:event_cbTrackingLienActionPerformed

    private void edAdresseServeurFTPEtDossierFocusLost(FocusEvent evt) {//GEN-FIRST:event_edAdresseServeurFTPEtDossierFocusLost
        if (ParamsAppli.messageEnCours != null) {
            ParamsAppli.messageEnCours.urlFTP.set(InternetFct.miseEnFormeURLFtp((String)ParamsAppli.messageEnCours.urlFTP.get()));
        }
        sauveParamMessageEnCours();
    }//GEN-LAST:event_edAdresseServeurFTPEtDossierFocusLost

    private void edUtilisateurFTPFocusLost(FocusEvent evt) {//GEN-FIRST:event_edUtilisateurFTPFocusLost
        sauveParamMessageEnCours();
    }//GEN-LAST:event_edUtilisateurFTPFocusLost

    private void cbTrackingLectureActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbTrackingLectureActionPerformed
        sauveParamMessageEnCours();
        resyncFTPDemandee=true;
    }//GEN-LAST:event_cbTrackingLectureActionPerformed

    private void cbImagesEnLigneActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbImagesEnLigneActionPerformed
        sauveParamMessageEnCours();
        resyncFTPDemandee=true;
    }//GEN-LAST:event_cbImagesEnLigneActionPerformed

    private void cbMsgHtmlStateChanged(ChangeEvent evt) {//GEN-FIRST:event_cbMsgHtmlStateChanged
        sauveParamMessageEnCours();
        // Skipped while chargeMessageEnCours is set, so state changes made while a message is
        // being loaded do not reload the HTML part during that load.
        if (!chargeMessageEnCours) {
            chargeMessageHtml();
        }
    }//GEN-LAST:event_cbMsgHtmlStateChanged

    private void edAdresseMessageEnLigneURLFocusLost(FocusEvent evt) {//GEN-FIRST:event_edAdresseMessageEnLigneURLFocusLost
        if (ParamsAppli.messageEnCours != null) {
            ParamsAppli.messageEnCours.urlWeb.set(InternetFct.miseEnFormeURLRepertoireHttp((String)ParamsAppli.messageEnCours.urlWeb.get()));
        }
        sauveParamMessageEnCours();
    }//GEN-LAST:event_edAdresseMessageEnLigneURLFocusLost

    private void bpApercuPieceJointeMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpApercuPieceJointeMousePressed
        PieceJointe pcsJointe=(PieceJointe) dataGridPiecesJointes.getSelectedDatas();
        if (pcsJointe!=null) {
            OS.ouvrirApplicationAssociee((String)pcsJointe.attachement.get());
        }
    }//GEN-LAST:event_bpApercuPieceJointeMousePressed

    private void bpTestFTPMessageEnLigneMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpTestFTPMessageEnLigneMousePressed
        // Settings are saved first, so the FTP test uses the values just typed as they are stored
        // on the message.
        sauveParamMessageEnCours();
        Campagne messageM4U=paramsAppli.getMessageEnCours();
        TacheSynchroFTP.testFTPMessageEnLigne(paramsAppli,(String) messageM4U.urlFTP.get(),(Integer)messageM4U.portFTP.get(),TypeSecuriteFTP.valueOf((Integer)messageM4U.typeSecuriteFtp.get()),(String) messageM4U.userFTP.get(),(String) messageM4U.passwordFtp.get(),(String) messageM4U.urlWeb.get());
    }//GEN-LAST:event_bpTestFTPMessageEnLigneMousePressed

    private void bpAnnuleImportDestinatairesMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpAnnuleImportDestinatairesMousePressed
        if (ParamsAppli.messageEnCours != null) {
            try {
                String nomTableDestinataire=ParamsAppli.messageEnCours.getNomTableDestinataires(false);
                // Only rows with a positive import index count as imported; when there are none,
                // there is nothing to cancel and the user is told so.
                if (stockage.getSGBD().countSQLFiltre(nomTableDestinataire, "[Indice Import] > 0")>0) {
                    // Checks run in this order: imports exist, the campaign is neither sending nor
                    // suspended, the recipients lock is obtained, then the user confirms.
                    if (!stockage.isCampagneEnCoursDEnvoiOuSuspendu(ParamsAppli.messageEnCours.getIdMessage())) {
                        if (verrousAppli.verrouilleDestinatairesMessage()) {
                            if (IhmFct.confirmationDlg(this,Trd.getString("ConfirmezVousLaSuppressionDuDernierImportDeDestinataire"))) {
                                // Only the most recent import is removed; earlier imports stay in
                                // the table.
                                stockage.supprimeImport(tableDestinataires,stockage.getIndiceDernierImport(nomTableDestinataire, null),true, this);
                            }
                            // The lock is released whether the user confirmed or declined.
                            verrousAppli.deverrouilleDestinatairesMessage();
                        }
                    } else {
                        MessageBox.showMessage(this, Trd.getString("OperationInterditeCampagnePresenteDansLaListeDesEnvois"));
                    }
                } else {
                    MessageBox.showMessage(this,Trd.getString("IlNYAAucunImportAAnnuler"));
                }
                // Reached in every branch, including after the information messages, so the
                // recipient view is always refreshed.
                refreshDestinataires();
            } catch (SQLException ex) {
                LoggerAppli.log(ex);
            }
        }
    }//GEN-LAST:event_bpAnnuleImportDestinatairesMousePressed

    private void bpExportDestinatairesMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpExportDestinatairesMousePressed
        if (ParamsAppli.messageEnCours != null) {
            DlgExport.exportDestinataires(this, stockage,ParamsAppli.messageEnCours.getNomTableDestinataires(false));
            
        }
    }//GEN-LAST:event_bpExportDestinatairesMousePressed

    private void bpVerificationDestinatairesMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpVerificationDestinatairesMousePressed
        if (ParamsAppli.messageEnCours != null) {
            // The verification dialog opens only when the check returns a positive count.
            if (TacheVerificationDestinataires.verificationDestinataires(this, tableDestinataires.getStructure(), ParamsAppli.messageEnCours, stockage, true, null,null) > 0) {
                new DlgVerificationEmails(this,tableDestinataires.getStructure(), stockage, ParamsAppli.messageEnCours,true).execute();
                refreshDestinataires();
            }
        }
    }//GEN-LAST:event_bpVerificationDestinatairesMousePressed

    private void bpEffaceListeDestinatairesMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpEffaceListeDestinatairesMousePressed
        if (tableDestinataires.getRecordCount()>0) {
            // Clearing is refused while the campaign of the current message is sending or
            // suspended.
            if (!stockage.isCampagneEnCoursDEnvoiOuSuspendu(ParamsAppli.messageEnCours.getIdMessage())) {
                if (verrousAppli.verrouilleDestinatairesMessage()) {
                    if (IhmFct.confirmationDlg(this,Trd.getString("ConfirmezVousLaSuppressionDeTousLesDestinataires"))) {
                        // The wait cursor covers only the deletion, started after the user
                        // confirms.
                        IhmFct.startWaitCursor(rootPane);
                        String filtre="";
                        try {
                            filtre=stockage.getFiltreDestinaire(tableDestinataires.getStructure(), ParamsAppli.messageEnCours);
                        } catch (SQLException ex) {
                            LoggerAppli.log(ex);
                        }
                        // The filter limits the deletion to the recipients that belong to the
                        // current message.
                        tableDestinataires.deleteAll(filtre);
                        IhmFct.stopWaitCursor(rootPane);
                        refreshDestinataires();
                    }
                    // The recipients lock is released whether the user confirmed or declined.
                    verrousAppli.deverrouilleDestinatairesMessage();
                }
            } else {
                MessageBox.showMessage(this, Trd.getString("OperationInterditeCampagnePresenteDansLaListeDesEnvois"));
            }
        } else {
            MessageBox.showMessage(this, Trd.getString("LaListeEstVide"));
        }
    }//GEN-LAST:event_bpEffaceListeDestinatairesMousePressed

    private void bpModificationDestinataireMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpModificationDestinataireMousePressed
        IhmAppli.getDlgEditDestinataire(this,tableDestinataires).editDatas(datagridDestinataires,new Destinataire(tableDestinataires.getStructure()));
    }//GEN-LAST:event_bpModificationDestinataireMousePressed

    private void bpAjoutDestinataireMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpAjoutDestinataireMousePressed
        Destinataire destinataire=Destinataire.getNew(tableDestinataires);
        IhmAppli.getDlgEditDestinataire(this,tableDestinataires.getStructure()).editNewDatas(datagridDestinataires, destinataire);
    }//GEN-LAST:event_bpAjoutDestinataireMousePressed

    private void bpSuppressionDestinataireMousePressed(MouseEvent evt) {//GEN-FIRST:event_bpSuppressionDestinataireMousePressed
        List<Destinataire> listeDatas=datagridDestinataires.getListSelectedDatas() ;
        // Entries in the confirmation are identified by their "Email" column.
        datagridDestinataires.deleteListeDatasAvecConfirmation(this, listeDatas, Trd.getString("Supprimer"),"Email");
    }//GEN-LAST:event_bpSuppressionDestinataireMousePressed

}
