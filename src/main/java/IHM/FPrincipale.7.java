package IHM;
import Appli.VerrousAppli;
import Datas.DatasTableSGBD;
import Datas.Datas_2;
import Datas.DetailStructureTable;
import Datas.DomaineExclu;
import Datas.EnumTypeImport;
import Datas.FiltreDestinataire;
import Datas.HardBounce;
import Datas.ListeRouge;
import Datas.ParamsAppli;

import Langues.Trd;
import Stockage.Stockage_2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

import syslog.LoggerAppli;

/**
 * Main window. Its handlers edit the recipients structure and filters, the global and per-dossier
 * red lists, the NPAI list and excluded domains, and filter statistics by station.
 */
public class FPrincipale extends FrameAppliUndecorated implements ActionListener
{
	private Stockage_2 stockage = null;
	private ParamsAppli paramsAppli;
	private DatasTableSGBD tableStatistiques;
	private DatasTableSGBD tableListeRouge;
	private DatasTableSGBD tableListeRougeDossier;
	private DatasTableSGBD tableNPAI;
	private DatasTableSGBD tableStructureDestinataires = null;
	private DatasTableSGBD tableDomainesExclus;
	private IhmAppli ihmAppli;
	private VerrousAppli verrousAppli;
	private JComboBox cbFiltrePoste;
	private JCheckBox cbParamsFTPParDefaut;
	private DataGrid dataGridStatistiques;
	private DataGrid datagridDestinataires;
	private DataGrid datagridDomainesExclus;
	private DataGrid datagridFiltresDestinataires;
	private DataGrid datagridListeRouge;
	private DataGrid datagridListeRougeDossier;
	private DataGrid datagridNPAI;
	private DataGrid datagridStructure;
	private JPanel panelFTPMsgEnLigne;

	/* ******************************************************************************************************* *
	 * Structure Destinataires
	 * ******************************************************************************************************* */
	
	private void bpAjoutStructureDestinataireMousePressed(MouseEvent evt) 
	{
		if(!verrousAppli.isCampagneMessageEncoursEnCoursDEnvoiOuSuspendu(this))
		{
			// No structure table for the current message means nothing is added.
			Integer idStructureTable=stockage.getIdStructureTable(ParamsAppli.messageEnCours.getNomTableDestinataires(false));
			if(idStructureTable!=null)
			{
				// The display is updated only when the dialog reports a saved record.
				if(ihmAppli.getDlgEditStrutureDestinataire().editNewDatas(datagridStructure, new DetailStructureTable(idStructureTable)))
					majStructEtAffTDestinataires();
			}
		}
	}
	
	private void bpModificationStructureDestinataireMousePressed(MouseEvent evt) 
	{
		Datas_2 data=datagridStructure.getSelectedDatas();
		if(data!=null)
		{
			// The name is read before the dialog opens because the dialog may change it. The
			// comparison after the edit decides between a rename and a plain update.
			String nomChampBeforeEdit=data.getData("Nom Champ").getTxt();
			// The Email field can be neither renamed nor edited, and this check runs before the
			// send lock is tested.
			if(nomChampBeforeEdit.equals("Email"))
				MessageBox.showMessage(this, Trd.getString("ImpossibleDeModifierChampEmail"));
			else if(!verrousAppli.isCampagneMessageEncoursEnCoursDEnvoiOuSuspendu(this))
			{
				if(ihmAppli.getDlgEditStrutureDestinataire().editDatas(datagridStructure, new DetailStructureTable()))
				{
					String nouveauNomChamp = ihmAppli.getDlgEditStrutureDestinataire().getDatas().getData("Nom Champ").getTxt();
					if(!nouveauNomChamp.equals(nomChampBeforeEdit))
					{
						// On a rename, filters that name the old field are removed before the
						// structure is updated. The update also gets the old and new names so the
						// recipients table can carry the change over.
						deleteChampDansFiltresDestinataires(nomChampBeforeEdit);
						majStructEtAffTDestinataires(nomChampBeforeEdit, nouveauNomChamp);
					}
					else
						majStructEtAffTDestinataires();
				}
			}
		}
	}

	private void bpSuppressionStructureDestinataireMousePressed(MouseEvent evt) 
	{
		if(!verrousAppli.isCampagneMessageEncoursEnCoursDEnvoiOuSuspendu(this))
		{
			Datas_2 data=datagridStructure.getSelectedDatas();
			if(data!=null)
			{
				String nomChampBeforeEdit=data.getData("Nom Champ").getTxt();
				// The Email field cannot be deleted.
				if(nomChampBeforeEdit.equals("Email"))
					MessageBox.showMessage(this, Trd.getString("ImpossibleDeSupprimerChampEmail"));
				else
				{
					if(datagridStructure.deleteDatas(data,String.format("%s %s ?",Trd.getString("Supprimer"),data.getData("Nom Champ").get())))
					{
						// Filters that use the removed field are deleted before the structure is
						// refreshed.
						deleteChampDansFiltresDestinataires(nomChampBeforeEdit);
						majStructEtAffTDestinataires();
					}
				}
			}
		}
	}

	private void bpAjoutFiltreDestinataireMousePressed(MouseEvent evt) {
		if(ParamsAppli.messageEnCours!=null)
		{
			// Filters are guarded by the awaiting-transfer lock, while structure edits use the
			// sending-or-suspended lock.
			if(!verrousAppli.isCampagneMessageEncoursEnAttenteDeTransfert(this))
			{
				// The "Indice Filtre Dest" counter is incremented while the arguments are built,
				// before the dialog opens. A cancelled dialog therefore still uses up a value.
				IhmAppli.getDlgEditFiltreDestinataires(this,getHashMapLookupListChampDatagrid(datagridDestinataires)).editNewDatas(datagridFiltresDestinataires,new FiltreDestinataire(ParamsAppli.messageEnCours.getIdMessage(),stockage.incrementeChampCompteur("Indice Filtre Dest"),ParamsAppli.messageEnCours.idListeContacts.getInteger().intValue()));
			}
		}
	}

	private void bpSuppressionFiltreDestinataireMousePressed(MouseEvent evt) 
	{
		if(!verrousAppli.isCampagneMessageEncoursEnAttenteDeTransfert(this))
		{
			Datas_2 data=datagridFiltresDestinataires.getSelectedDatas();
			if(data!=null)
			{
				if(datagridFiltresDestinataires.deleteDatas(data,String.format("%s %s ?",Trd.getString("Supprimer"),String.format("%s %s %s", data.getData("Champ").get(),data.getData("Operateur").get(),data.getData("Valeur").get()))))
				{
					// The recipients grid is rebuilt so the deleted filter no longer restricts
					// what it shows.
					initDataGridDestinataires(ParamsAppli.messageEnCours);
				}
			}
		}
	}

	private void bpEffaceListeStructureDestinataireMousePressed(MouseEvent evt) 
	{
		if(!verrousAppli.isCampagneMessageEncoursEnCoursDEnvoiOuSuspendu(this))
		{
			if(tableStructureDestinataires.getRecordCount()>0)
			{
				// Nothing happens unless the recipients of the current message can be locked
				// first. A false return skips the whole clearing step.
				if(verrousAppli.verrouilleDestinatairesMessage())
				{
					if(ParamsAppli.messageEnCours!=null)
					{
						Integer idStructureTable=stockage.getIdStructureTable(ParamsAppli.messageEnCours.getNomTableDestinataires(false));
						if(idStructureTable!=null && IhmFct.confirmationDlg(this, Trd.getString("ConfirmezVousLaSuppressionDeTousLesChamps")))
						{
							// Deletes every field of this message's structure table except Email.
							// Email is never removed, so a cleared structure still holds the
							// address column.
							tableStructureDestinataires.deleteAll(String.format("[Nom Champ] <> 'Email' and [Indice Structure Table] = %d", idStructureTable));
							// Order matters: the structure grid is reloaded first, then the
							// recipients structure and display, then the recipient rows.
							datagridStructure.refresh();
							majStructEtAffTDestinataires();
							refreshDestinataires();
						}
						// The unlock runs whether or not the user confirmed, so a cancelled dialog
						// does not leave the recipients locked.
						verrousAppli.deverrouilleDestinatairesMessage();
					}
				}
			}
		}
	}
		
	/* ******************************************************************************************************* *
	 * Liste Rouge Globale
	 * ******************************************************************************************************* */	
	
	private void bpSuppressionListeRougeMousePressed(MouseEvent evt) {
		Datas_2 data=datagridListeRouge.getSelectedDatas();
		if(data!=null)
			datagridListeRouge.deleteDatas(data,String.format("%s %s ?",Trd.getString("Supprimer"),data.getData("Email").get()));
	}
	
	private void bpImportListeRougeMousePressed(MouseEvent evt) 
	{
        // Dossier id 0 makes the imported rows part of the global red list.
        if(DlgImport.importTable(this, stockage, paramsAppli.getMessageEnCours(),ListeRouge.getNew(stockage.getSGBD(),0),EnumTypeImport.ImportListeRougeGlobale))
			majAffListeRougeGlobale();
	}
	
	private void bpAjoutListeRougeMousePressed(MouseEvent evt) {
		ihmAppli.getDlgEditListeRouge(stockage.getSGBD(),0).editNewDatas(datagridListeRouge,ListeRouge.getNew(tableListeRouge));
	}
	
	private void bpExportListeRougeMousePressed(MouseEvent evt) 
	{
		DlgExport.exportListeRouge(this,stockage,0);
	}
	
	private void bpEffaceListeListeRougeMousePressed(MouseEvent evt)
	{
		if(tableListeRouge.getRecordCount()>0)
		{
			if(IhmFct.confirmationDlg(this, Trd.getString("ConfirmezVousLaSuppressionDeTouteLaListeRouge")))
			{
				IhmFct.startWaitCursor(this.getRootPane());
				// IdDossier 0 marks the global red list. Rows that belong to a dossier are kept.
				tableListeRouge.deleteAll("[IdDossier]=0");
				IhmFct.stopWaitCursor(this.getRootPane());
			}
		}
		else MessageBox.showMessage(this, Trd.getString("LaListeEstVide"));
		// The display is refreshed even when the list was already empty.
		majAffListeRougeGlobale();
	}
	
	private void bpAnnuleImportListeRougeMousePressed(MouseEvent evt) 
	{
		try {
			// Only rows with a positive import index count as imported. The test is limited to the
			// global list.
			if(stockage.getSGBD().countSQLFiltre("ListeRouge","[Indice Import] > 0 and [IdDossier]=0")>0)
			{
				if(IhmFct.confirmationDlg(this, Trd.getString("ConfirmezVousLaSuppressionDuDernierImportDeListeRouge")))
				{
					// Only the most recent global import is removed, and rows from earlier imports
					// stay.
					stockage.supprimeImport(tableListeRouge,stockage.getIndiceDernierImport("ListeRouge","[IdDossier]=0"), true, this);
					majAffListeRougeGlobale();
				}
			}
			else MessageBox.showMessage(this, Trd.getString("IlNYAAucunImportAAnnuler"));
		} catch (SQLException ex) {LoggerAppli.log(ex); }
	}
	
	private void bpModificationListeRougeMousePressed(MouseEvent evt) 
	{
		ihmAppli.getDlgEditListeRouge(stockage.getSGBD(),0).editDatas(datagridListeRouge, new ListeRouge());
	}
	
	/* ******************************************************************************************************* *
	 * Liste Rouge Dossier
	 * ******************************************************************************************************* */
	private void bpSuppressionListeRougeDossierMousePressed(MouseEvent evt) 
	{
		Datas_2 datas=datagridListeRougeDossier.getSelectedDatas();
		if(datas!=null)
			datagridListeRougeDossier.deleteDatas(datas,String.format("%s %s ?",Trd.getString("Supprimer"),datas.getData("Email").get()));
	}
	
	private void bpImportListeRougeDossierMousePressed(MouseEvent evt) 
	{
		if(ParamsAppli.messageEnCours!=null)
		{
	        // The template carries the current message's dossier id, so imported rows belong to
	        // that dossier.
	        if(DlgImport.importTable(this, stockage, paramsAppli.getMessageEnCours(),ListeRouge.getNew(stockage.getSGBD(),((Integer)ParamsAppli.messageEnCours.idDossier.get()).intValue()),EnumTypeImport.ImportListeRougeDossier))
				majAffListeRougeDossier();
		}
	}
	
	private void bpAjoutListeRougeDossierMousePressed(MouseEvent evt)
	{
		if(ParamsAppli.messageEnCours!=null)
		{
			ListeRouge lr=ListeRouge.getNew(tableListeRougeDossier);
			ihmAppli.getDlgEditListeRouge(stockage.getSGBD(),(Integer)ParamsAppli.messageEnCours.idDossier.get()).editNewDatas(datagridListeRougeDossier,lr);
		}
	}
	
	private void bpExportListeRougeDossierMousePressed(MouseEvent evt) 
	{
		if(ParamsAppli.messageEnCours!=null)
			DlgExport.exportListeRouge(this,stockage,(Integer)ParamsAppli.messageEnCours.idDossier.get());
	}
	
	private void bpEffaceListeListeRougeDossierMousePressed(MouseEvent evt) 
	{
		// The same empty-list message is shown when there is no current message.
		if(ParamsAppli.messageEnCours!=null && tableListeRougeDossier.getRecordCount()>0)
		{
			if(IhmFct.confirmationDlg(this, Trd.getString("ConfirmezVousLaSuppressionDeTouteLaListeRouge")))
			{
				IhmFct.startWaitCursor(this.getRootPane());
				// Only the current dossier's rows are deleted, and the global list (IdDossier 0)
				// is kept.
				tableListeRougeDossier.deleteAll("[IdDossier]="+ParamsAppli.messageEnCours.idDossier.getTxt());
				IhmFct.stopWaitCursor(this.getRootPane());
				majAffListeRougeDossier();
			}
		}
		else MessageBox.showMessage(this, Trd.getString("LaListeEstVide"));
	}
	
	private void bpAnnuleImportListeRougeDossierMousePressed(MouseEvent evt) 
	{
		if(ParamsAppli.messageEnCours!=null)
		{
			try 
			{
				// The count is limited to imported rows of the current dossier.
				if(stockage.getSGBD().countSQLFiltre("ListeRouge","[Indice Import] > 0 and [IdDossier]="+ParamsAppli.messageEnCours.idDossier.getTxt())>0)
				{
					if(IhmFct.confirmationDlg(this, Trd.getString("ConfirmezVousLaSuppressionDuDernierImportDeListeRouge")))
					{
						// Removes only the latest import of this dossier.
						stockage.supprimeImport(tableListeRougeDossier,stockage.getIndiceDernierImport("ListeRouge","IdDossier="+ParamsAppli.messageEnCours.idDossier.getTxt()), true, this);
						majAffListeRougeDossier();
					}
				}
				else MessageBox.showMessage(this, Trd.getString("IlNYAAucunImportAAnnuler"));
			} catch (SQLException ex) {LoggerAppli.log(ex); }
		}
	}
	
	private void bpModificationListeRougeDossierMousePressed(MouseEvent evt) 
	{
		ihmAppli.getDlgEditListeRouge(stockage.getSGBD(),(Integer)ParamsAppli.messageEnCours.idDossier.get()).editDatas(datagridListeRougeDossier, new ListeRouge(stockage.getSGBD(),((Integer)ParamsAppli.messageEnCours.idDossier.get()).intValue()));
	}
	
	/* ******************************************************************************************************* *
	 * NPAI
	 * ******************************************************************************************************* */
	
	private void bpSuppressionNPAIMousePressed(MouseEvent evt) 
	{
		Datas_2 data=datagridNPAI.getSelectedDatas();
		if(data!=null)
			datagridNPAI.deleteDatas(data,String.format("%s %s ?",Trd.getString("Supprimer"),data.getData("Email").get()));
	}
	
	private void bpImportNPAIMousePressed(MouseEvent evt) 
	{
        if(DlgImport.importTable(this, stockage, paramsAppli.getMessageEnCours(),tableNPAI.getStructure(),EnumTypeImport.ImportBounces))
			majAffNPAI();
	}
	
	private void bpAjoutNPAIMousePressed(MouseEvent evt) 
	{
		ihmAppli.getDlgEditHardBounces().editNewDatas(datagridNPAI, new HardBounce());
		
	}
	
	private void bpExportNPAIMousePressed(MouseEvent evt) 
	{
		if(ParamsAppli.messageEnCours!=null)
			DlgExport.exportNPAI(this,stockage);
	}
	
	private void bpEffaceListeNPAIMousePressed(MouseEvent evt)
	{
		if(ParamsAppli.messageEnCours!=null && tableNPAI.getRecordCount()>0)
		{
			if(IhmFct.confirmationDlg(this, Trd.getString("ConfirmezVousLaSuppressionDeLaListeDesDomainesAExclure")))
			{
				IhmFct.startWaitCursor(this.getRootPane());
				// No filter is given, so every row of the NPAI table is deleted.
				tableNPAI.deleteAll();
				IhmFct.stopWaitCursor(this.getRootPane());
				majAffNPAI();
			}
		}
		else MessageBox.showMessage(this, Trd.getString("LaListeEstVide"));
	}
	
	private void bpAnnuleImportNPAIMousePressed(MouseEvent evt) 
	{
		try 
		{
			// Rows with import index 0 are not counted as imported.
			if(stockage.getSGBD().countSQLFiltre("HardBounces","[Indice Import] > 0 ")>0)
			{
				if(IhmFct.confirmationDlg(this, Trd.getString("ConfirmezVousLaSuppressionDuDernierImportNPAI")))
				{
					// A null filter takes the latest import over the whole HardBounces table.
					stockage.supprimeImport(tableNPAI,stockage.getIndiceDernierImport("HardBounces",null), true, this);
					majAffNPAI();
				}
			}
			else MessageBox.showMessage(this, Trd.getString("IlNYAAucunImportAAnnuler"));
		} catch (SQLException ex) {LoggerAppli.log(ex); }
	}
	
	private void bpModificationNPAIMousePressed(MouseEvent evt) 
	{
		ihmAppli.getDlgEditHardBounces().editDatas(datagridNPAI, new HardBounce());
	}
	/* ******************************************************************************************************* *
	 * Domaines exclus
	 * ******************************************************************************************************* */
	private void bpSuppressionDomaineExcluMousePressed(MouseEvent evt) 
	{
		Datas_2 data=datagridDomainesExclus.getSelectedDatas();
		if(data!=null)
			datagridDomainesExclus.deleteDatas(data,String.format("%s %s ?",Trd.getString("Supprimer"),data.getData("Domain").get()));
	}
	
	private void bpImportDomaineExcluMousePressed(MouseEvent evt) 
	{
        if(DlgImport.importTable(this, stockage, paramsAppli.getMessageEnCours(),tableDomainesExclus.getStructure(),EnumTypeImport.ImportDomainesAExclure)) {
			// The tab caption is updated before the grid is reloaded.
			ihmAppli.majAffTabDomainesExclusCaption();
			datagridDomainesExclus.refresh();
        }
	}
	
	private void bpAjoutDomaineExcluMousePressed(MouseEvent evt) 
	{
		ihmAppli.getDlgEditDomaineExclu().editNewDatas(datagridDomainesExclus,new DomaineExclu());
		
	}
	
	private void bpExportDomaineExcluMousePressed(MouseEvent evt) 
	{
		if(ParamsAppli.messageEnCours!=null)
			DlgExport.exportDomainesExclus(this,stockage);
	}
	
	private void bpEffaceListeDomaineExcluMousePressed(MouseEvent evt)
	{
		if(ParamsAppli.messageEnCours!=null && tableDomainesExclus.getRecordCount()>0)
		{
			if(IhmFct.confirmationDlg(this, Trd.getString("ConfirmezVousLaSuppressionDeLaListeDesDomainesAExclure")))
			{
				IhmFct.startWaitCursor(this.getRootPane());
				tableDomainesExclus.deleteAll();
				IhmFct.stopWaitCursor(this.getRootPane());
				ihmAppli.majAffTabDomainesExclusCaption();
				datagridDomainesExclus.refresh();
			}
		}
		else MessageBox.showMessage(this, Trd.getString("LaListeEstVide"));
	}
	
	private void bpAnnuleImportDomaineExcluMousePressed(MouseEvent evt) 
	{
		try 
		{
			// Rows with import index 0 are not counted as imported.
			if(stockage.getSGBD().countSQLFiltre("ExcludedDomains","[Indice Import] > 0 ")>0)
			{
				if(IhmFct.confirmationDlg(this, Trd.getString("ConfirmezVousLaSuppressionDuDernierImportDesDomainesAExclure")))
				{
					// A null filter takes the latest import over the whole ExcludedDomains table.
					stockage.supprimeImport(tableDomainesExclus,stockage.getIndiceDernierImport("ExcludedDomains",null), true, this);
					ihmAppli.majAffTabDomainesExclusCaption();
					datagridDomainesExclus.refresh();
				}
			}
			else MessageBox.showMessage(this, Trd.getString("IlNYAAucunImportAAnnuler"));
		} catch (SQLException ex) {LoggerAppli.log(ex); }
	}


	private void bpModificationDomaineExcluMousePressed(MouseEvent evt) 
	{
		ihmAppli.getDlgEditDomaineExclu().editDatas(datagridDomainesExclus, new DomaineExclu());

	}
// ** *******************************************************************************************************
// ** Statistiques
// ** *******************************************************************************************************	
    private void cbFiltrePosteActionPerformed(ActionEvent evt) 
    {
		String select=(String)cbFiltrePoste.getSelectedItem();
		if(select!=null)
		{
			String filtreStatCampagne=null;
			// The translated "Tous" entry means no station filter, so statistics for all stations
			// are selected.
			if(select.equals(Trd.getString("Tous")))
				filtreStatCampagne=null;
			else
            	filtreStatCampagne="[Poste]="+stockage.getSGBD().convertSQLTxt(select);
			
			String newRequete=getRequeteSelectStatistiques(filtreStatCampagne);
			// The query is replaced and the grid reloaded only when the filter actually changes
			// it. Reselecting the same station therefore costs no reload.
			if(!newRequete.equals(tableStatistiques.getRequeteSQL()))
			{
				tableStatistiques.setRequete(newRequete);
				dataGridStatistiques.refresh();
			}
		}
    }

    /**
     * The current message's parameters are saved each time the field loses focus.
     */
    private void edTexteVisuMesssageEnLigneFocusLost(FocusEvent evt) {
		sauveParamMessageEnCours();
    }
    private void cbParamsFTPParDefautStateChanged(ChangeEvent evt) {
		// The message's own FTP panel is shown only when the default FTP parameters are not used.
		panelFTPMsgEnLigne.setVisible(!cbParamsFTPParDefaut.isSelected());
    }

    /**
     * The password is saved with the message parameters when the field loses focus.
     */
    private void edPasswordFTPFocusLost(FocusEvent evt) {
		sauveParamMessageEnCours();
    }

}
