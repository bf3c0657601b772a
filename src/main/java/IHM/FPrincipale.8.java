package IHM;

import Appli.AppliClient;
import Appli.CompteursAppli;
import Appli.TacheEchangesASP;
import Appli.TacheMoteurEnvoi;
import Appli.VerrousAppli;

import Com.ComAPISrvLicence;
import Datas.Campagne;
import Datas.CompteEmailM4U;
import Datas.DatasTableSGBD;
import Datas.ListeContacts;
import Datas.ListeListeContacts;
import Datas.ParamsAppli;
import Datas.Routage;

import Langues.Trd;
import Lib.FileFct;
import Lib.MathFct;
import Lib.OS;
import Stockage.Stockage_2;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.sql.SQLException;
import javax.swing.JPopupMenu;

/**
 * Undecorated main window. Its tab buttons drive the tab pane, and it edits the current message,
 * its contact list and the application's closing.
 */
public class FPrincipale extends FrameAppliUndecorated implements ActionListener
{
	private Stockage_2 stockage=null;
	private ComAPISrvLicence comAPIRest;
	private ParamsAppli paramsAppli;
	private TacheMoteurEnvoi moteurEnvoi;
    private DatasTableSGBD tableCampagneEnCours;
    private DatasTableSGBD tableStatistiques;
    private IhmAppli ihmAppli;
    private VerrousAppli verrousAppli;
    private CompteursAppli compteursAppli;	
    private boolean chargeMessageEnCours=false;
    private TacheEchangesASP tacheEchangesASP;
    private boolean lockEventCompteEmailM4U=false;
    private int oldSelectionIndexSelectContactList;
    private javax.swing.JLabel affModeASP;
    private BpRollover bpSelectTabDestinataires;
    private BpRollover bpSelectTabEnvoi;
    private BpRollover bpSelectTabMessage;
    private BpRollover bpSelectTabStatistique;
    private javax.swing.JComboBox cbListeContacts;
    private javax.swing.JCheckBox cbSendViaASP;
    private DataGrid dataGridCampagneEnCours;
    private javax.swing.JTextField edSujet;
    private javax.swing.JTextPane editMsgTexte;
    private javax.swing.JComboBox lbCompteEmailM4U;
    private javax.swing.JPanel tabDestinataires;
    private javax.swing.JPanel tabEnvoi;
    private javax.swing.JPanel tabMessage;
    private javax.swing.JTabbedPane tabPaneAppli;
    private javax.swing.JPanel tabStatistiques;
    private javax.swing.JLabel txtSujet;
    
    private void datagridListeRougeKeyPressed(java.awt.event.KeyEvent evt) {
    	// 127 is KeyEvent.VK_DELETE. The delete handler is called with a null event.
    	if(evt.getKeyCode()==127)//suppr
    		bpSuppressionListeRougeMousePressed(null);
    }

    private void datagridListeRougeDossierKeyPressed(java.awt.event.KeyEvent evt) {
    	if(evt.getKeyCode()==127)//suppr
    		bpSuppressionListeRougeDossierMousePressed(null);
    }

    private void datagridDomainesExclusKeyPressed(java.awt.event.KeyEvent evt) {
    	if(evt.getKeyCode()==127)//suppr
    		bpSuppressionDomaineExcluMousePressed(null);
    }

    private void datagridNPAIKeyPressed(java.awt.event.KeyEvent evt) {
    	if(evt.getKeyCode()==127)//suppr
    		bpSuppressionNPAIMousePressed(null);
    }
    
    private void dataGridStatistiquesKeyPressed(java.awt.event.KeyEvent evt) {
    	if(evt.getKeyCode()==127)//suppr
    		bpSuppressionMousePressed(null);
    }
    
    /**
     * Both data grids are built the first time their tab is shown. The subject field is hidden on
     * the statistics tab and shown again on every other tab.
     */
    private void tabPaneAppliStateChanged(javax.swing.event.ChangeEvent evt) {
    	if(tabPaneAppli.getSelectedComponent()==tabStatistiques)
    	{
	        if(tableStatistiques==null)
	        	initDataGridStatistiques();
	        
	        majAffPieStatCampagne();
	        
	        if(edSujet.isVisible())
	        {
	        	edSujet.setVisible(false);
	        	txtSujet.setVisible(false);
	        }
    	}
        else
        {
        	edSujet.setVisible(true);
        	txtSujet.setVisible(true);
        	if(tabPaneAppli.getSelectedComponent()==tabEnvoi)
        	{
		        if(tableCampagneEnCours==null)
		        	initDataGridCampagneEnCours();
		        
		        // The ASP checkbox and its label appear only when both ASP and local sending are
		        // allowed and this is not the demo version.
		        cbSendViaASP.setVisible(paramsAppli.authSendASP.get() && paramsAppli.authSendLocal.get() && !paramsAppli.isVersionDemo());
		        affModeASP.setVisible(paramsAppli.authSendASP.get() && paramsAppli.authSendLocal.get() && !paramsAppli.isVersionDemo());
		        // The checkbox starts from the stored choice each time the send tab is shown.
		        cbSendViaASP.setSelected(stockage.paramsAppli.memoCbSendViaASP.get());
        	
		        // The message size is recomputed on each visit to the send tab.
		        if(ParamsAppli.messageEnCours!=null)
		        	ParamsAppli.messageEnCours.majTailleMessage();
        	}
		}
    }

    private void datagridDestinatairesKeyPressed(java.awt.event.KeyEvent evt) {
    	if(evt.getKeyCode()==127)//suppr
    		bpSuppressionDestinataireMousePressed(null);
    }

    private void edAdresseEmailReponseFocusLost(java.awt.event.FocusEvent evt) {
    }

    private void edSujetMouseClicked(java.awt.event.MouseEvent evt) {
    	if(evt.getButton()==MouseEvent.BUTTON3 && evt.getClickCount()==1)
    	{
    		JPopupMenu popupMenuChamp=getPoupMenuChampsPersonnalisations();
    		
    		if(popupMenuChamp!=null)
    			popupMenuChamp.show(edSujet, evt.getX(), evt.getY());
    	}
    }

    /**
     * Without a current message, the message, recipients and send tabs open folder selection
     * instead. Statistics needs no message.
     */
    private void bpSelectTabMessageMousePressed(java.awt.event.MouseEvent evt) {
        if(ParamsAppli.messageEnCours==null)
            selectDossierMessage();
        else
        {
            tabPaneAppli.setSelectedComponent(tabMessage);
            bpSelectTabClick(bpSelectTabMessage);
        }
    }

    private void bpSelectTabDestinatairesMousePressed(java.awt.event.MouseEvent evt) {
        if(ParamsAppli.messageEnCours==null)
            selectDossierMessage();
        else
        {
            tabPaneAppli.setSelectedComponent(tabDestinataires);
            bpSelectTabClick(bpSelectTabDestinataires);
        }
    }

    private void bpSelectTabEnvoiMousePressed(java.awt.event.MouseEvent evt) {
        if(ParamsAppli.messageEnCours==null)
            selectDossierMessage();
        else
        {
            tabPaneAppli.setSelectedComponent(tabEnvoi);
            bpSelectTabClick(bpSelectTabEnvoi);
        }
    }
    
    private void bpSelectTabStatistiqueMousePressed(java.awt.event.MouseEvent evt) {
        tabPaneAppli.setSelectedComponent(tabStatistiques);
        bpSelectTabClick(bpSelectTabStatistique);
    }
    
    private void bpParamAppliMousePressed(java.awt.event.MouseEvent evt) {
    	DlgParamsAppli dlgParamsAppli=new DlgParamsAppli(this);
    	if(dlgParamsAppli.editDatas())
    	{
    		// The sending engine is restarted only for a changed SMTP server outside the full-ASP
    		// version. A failure is logged, and the proxy and display are still refreshed.
    		if(!ParamsAppli.versionFullASP && dlgParamsAppli.isSmtpModifie()) //On a changé le serveur SMTP il faut initialisé l'appli  mail
    		{
    			try {
					restartMoteurEnvoi();
				} catch (Exception e) { syslog.LoggerAppli.log(e); }
    		}
    		initProxy();
    		majIHM();
    	}
    }
    
    private void bpSelectMessageMousePressed(java.awt.event.MouseEvent evt) {
    	selectDossierMessage();
    }
    
    private void bpFermerAppliMousePressed(java.awt.event.MouseEvent evt) {
    	// The application's own shutdown runs before the client is told to finish.
    	fermerAppli();
    	AppliClient.finFermerAppli();
    }
    
    private void bpZoomAppliMousePressed(java.awt.event.MouseEvent evt) {
        IhmFct.toggleMaximized(this);
    }
    
    private void bpReduireAppliMousePressed(java.awt.event.MouseEvent evt) {
        IhmFct.setIconifier(this, true);
    }

    private void editMsgTexteFocusLost(java.awt.event.FocusEvent evt) {
        sauveModifMessageTexte();
    }

    private void lbCompteEmailM4UItemStateChanged(java.awt.event.ItemEvent evt) {
        // lockEventCompteEmailM4U lets the combo be filled without changing the message. Only
        // SELECTED events copy the account's sender and reply address.
        if(paramsAppli!=null && !lockEventCompteEmailM4U && evt.getStateChange()==java.awt.event.ItemEvent.SELECTED)
        {
            Campagne messageEnCours=paramsAppli.getMessageEnCours();
            
            if(messageEnCours!=null)
            {
                CompteEmailM4U compteEmail=paramsAppli.getCompteEmailM4U((String)lbCompteEmailM4U.getSelectedItem()); 
                if(compteEmail!=null)
                {
                    messageEnCours.sender.set(compteEmail.sender);
                    messageEnCours.replyEmail.set(compteEmail.replyAdresse);
                }
            }
        }
    }

    private void editMsgTexteMouseClicked(java.awt.event.MouseEvent evt) {
    	if(evt.getButton()==MouseEvent.BUTTON3 && evt.getClickCount()==1)
    	{
    		JPopupMenu popupMenuChamp=getPoupMenuChampsPersonnalisations();
    		
    		if(popupMenuChamp!=null)
    			popupMenuChamp.show(editMsgTexte, evt.getX(), evt.getY());
    	}
    }

    private void datagridFiltresDestinatairesKeyPressed(java.awt.event.KeyEvent evt) {
    	if(evt.getKeyCode()==127)//suppr
    		bpSuppressionFiltreDestinataireMousePressed(null);
    }

    private void dataGridCampagneEnCoursMouseClicked(java.awt.event.MouseEvent evt)
    {
    	// Handles double clicks only. The "Indice Suivi" column holds the campaign id passed to
    	// stockage.Routage.
    	if(evt.getClickCount()>=2)
    	{
    		int row=dataGridCampagneEnCours.getSelectedRow();
    		
    		if(row!=-1)
    		{
    			try
    			{
					int idCampagne=dataGridCampagneEnCours.getSelectedData("Indice Suivi").getInteger();
	    			Routage campagne=stockage.Routage(idCampagne);
	    			new DlgDetailStatCampagne(this,stockage,campagne).execute();
				} 
    			catch (SQLException e) { syslog.LoggerAppli.log(e); }
    		}
    	}
    }

    private void bpCreationListeContactMousePressed(java.awt.event.MouseEvent evt) {
    	if(ParamsAppli.messageEnCours!=null && !verrousAppli.isCampagneMessageEncoursEnAttenteDeTransfert(this))
    	{
    		try 
    		{
    			ListeContacts listeContacts=ListeContacts.getNew(stockage);
				if(ihmAppli.getDlgEditListeContacts(stockage.getSGBD(), ParamsAppli.messageEnCours.idDossier.get()).editNewDatas(listeContacts))
				{
					stockage.getSGBD().insert(listeContacts);
					// The new list becomes the current message's list when its folder is 0 or
					// matches the message's folder.
					if((ParamsAppli.messageEnCours!=null && listeContacts.idDossier.get()==0) || (listeContacts.idDossier.get().equals(ParamsAppli.messageEnCours.idDossier.get())))
						ParamsAppli.messageEnCours.idListeContacts.set(listeContacts.idListeContact);
					refreshCBListeContacts();
				}
			} 
    		catch (SQLException e) {syslog.LoggerAppli.log(e); }
    	}
        
    }

    private void bpModificationListeContactMousePressed(java.awt.event.MouseEvent evt) {
    	if(ParamsAppli.messageEnCours!=null && !verrousAppli.isCampagneMessageEncoursEnAttenteDeTransfert(this))
        {
        	ListeContacts listeContacts=((ListeContacts)stockage.getSGBD().getDatasSGBD(ParamsAppli.messageEnCours.idListeContacts));
			if(listeContacts!=null)
			{
				listeContacts.initLookup();
				if(ihmAppli.getDlgEditListeContacts(stockage.getSGBD(), ParamsAppli.messageEnCours.idDossier.get()).editDatas(listeContacts))
				{
					try 
					{
						stockage.getSGBD().updateDatas(listeContacts);
					} 
					catch (SQLException e) { syslog.LoggerAppli.log(e); }
					refreshCBListeContacts();
				}
			}
        }
    }

    private void bpSuppressionListeContactMousePressed(java.awt.event.MouseEvent evt) {
        // -1 means the current message has no contact list.
        if(    ParamsAppli.messageEnCours!=null 
            && ParamsAppli.messageEnCours.idListeContacts.get()!=-1
            && !verrousAppli.isCampagneMessageEncoursEnAttenteDeTransfert(this))
        {
        	ListeContacts listeContacts= ((ListeContacts)stockage.getSGBD().getDatasSGBD(ParamsAppli.messageEnCours.idListeContacts));
        	if(listeContacts!=null)
		    {
		    	int idMessageEnCours=ParamsAppli.messageEnCours.getIdMessage();
		    	
		    	// This looks for any link to this list from a campaign other than the current one.
		    	ListeListeContacts listeListeContacts=((ListeListeContacts)stockage.getSGBD().getDatasSGBD(ListeListeContacts.class, String.format("[ContactListId]=%d and [CampaignId] <> %d", listeContacts.idListeContact.get(),idMessageEnCours)));
		    	if(listeListeContacts==null)//Aucun message n'utilise la liste de contact
		    	{
		    		try { 
		    			if(IhmFct.confirmationDlg(this, String.format(Trd.getString("ConfirmezVousLaSuppressionDeLaListe"), listeContacts.libelle.get())))
		    			{
		    				// The list's own contact table is dropped before its row is deleted.
		    				// The current message is then reset to -1, meaning no list.
		    				stockage.getSGBD().supprimeTable(listeContacts.getNomTablelistContacts());
		    				stockage.getSGBD().delete(listeContacts);
		    				ParamsAppli.messageEnCours.idListeContacts.set(-1);
		    				refreshCBListeContacts();
		    			}
		    		}
		    		catch (SQLException ex) {syslog.LoggerAppli.log(ex); }
		    	}
		    	else
		    	{
	    			Campagne campagne=stockage.getMessage(listeListeContacts.idCampagne.get());
		    		// If the campaign using the list cannot be found, its name is shown as empty.
		    		MessageBox.showMessage(this, String.format(Trd.getString("SuppressionImpossibleListeUtiliseCampagne%s"), campagne==null?"":campagne.nomCampagne.get()));
		    	}
		    }
        }
    }

    private void edSujetFocusLost(java.awt.event.FocusEvent evt) {
        sauveParamMessageEnCours();
    }

    private void cbListeContactsItemStateChanged(java.awt.event.ItemEvent evt) {
        // Only SELECTED events count, since the combo also fires DESELECTED. Changes made while a
        // message is loading are ignored.
        if(evt.getStateChange()==java.awt.event.ItemEvent.SELECTED && !chargeMessageEnCours)
        {
            if(!verrousAppli.isCampagneMessageEncoursEnAttenteDeTransfert(null))
                oldSelectionIndexSelectContactList=cbListeContacts.getSelectedIndex();
            else
            {
                // While the campaign awaits transfer, the previous index is restored. That fires
                // one more SELECTED event for the old item, which sets the same index again and
                // raises no further event.
                cbListeContacts.setSelectedIndex(oldSelectionIndexSelectContactList);
                verrousAppli.isCampagneMessageEncoursEnAttenteDeTransfert(this);
            }
        }
    }

    private void bpImportHtmlMousePressed(java.awt.event.MouseEvent evt) {
        if(getMessageEnCours()!=null)
        {
            // The chosen HTML file and its objects are copied over the current message's HTML,
            // which is then reloaded.
            String fichierAImporter=IhmFct.selectCheminFichierDialog(this, 0, null,"HTML",new String[] {"html","htm"});
            
            if(FileFct.fileExist(fichierAImporter))
            {
                try {
                    DlgCopierCampagne.copierObjetsEtMessage(fichierAImporter,getMessageEnCours().getCheminMsgHtml());
                    chargeMessageHtml();
                } 
                catch (IOException e) { syslog.LoggerAppli.log(e); }
            }
        }
    }
    
    private void bpExportHtmlMousePressed(java.awt.event.MouseEvent evt)
    {
        if(getMessageEnCours()!=null)
        {
            String cheminDestination=IhmFct.selectCheminFichierDialog(this,1,null,"HTML",new String[] {"html","htm"});
            
            boolean ok=true;
            // Overwriting an existing file needs confirmation. Refusing cancels the export.
            if(FileFct.fileExist(cheminDestination))
                ok=IhmFct.confirmationDlg(this,Trd.getString("Le fichier %s existe déja. Voulez vous l'écraser ?",cheminDestination));
            
            if(ok)
            {
                try {
                    DlgCopierCampagne.copierObjetsEtMessage(getMessageEnCours().getCheminMsgHtml(),cheminDestination);
                    chargeMessageHtml();
                }
                catch (IOException e) {syslog.LoggerAppli.log(e); }
            }
        }
    }

    private void edAdresseMessageEnLigneURLActionPerformed(java.awt.event.ActionEvent evt) {
        
    }
    
	public Campagne getMessageEnCours()
    {
		// Returns null until the parameters are loaded.
		return paramsAppli==null?null:paramsAppli.getMessageEnCours();
    }
    
    /**
     * Closing only acts when the database is open. The background tasks are stopped first so they
     * do not write while the message, text, HTML and window position are saved. paramsAppli is
     * stored after memoPositionFenetreAppli so the new bounds are kept, and storage is closed
     * last.
     */
    public void fermerAppli()
    {
    	if(stockage!=null && stockage.getSGBD()!=null)
    	{
    		if(tacheEchangesASP!=null)
    			tacheEchangesASP.stopForce();

    		if(moteurEnvoi!=null)
        		moteurEnvoi.stopForce();
    		
    		sauveParamMessageEnCours();
    		sauveModifMessageTexte();
    		sauveModifMessageHtml();
    		
    		memoPositionFenetreAppli();
    		
       		verrousAppli.deleteVerrousAppli();
       		compteursAppli.delete();
       		
             try {
            	 stockage.updateDatas(paramsAppli);
			} catch (SQLException e1){
				syslog.LoggerAppli.log(e1);
			}

       		comAPIRest.close();
       		stockage.close(true);
    	}
    }
    
    /**
     * Does nothing while a message is loading (chargeMessageEnCours), so filling the fields does
     * not write them back.
     */
    private void sauveParamMessageEnCours()
    {
    	if(paramsAppli!=null && !chargeMessageEnCours)
        {
            Campagne messageM4U = paramsAppli.getMessageEnCours();
            if(messageM4U!=null)
            {
            	try 
            	{
            		// The sender email is taken from the combo only when an item is selected and
            		// it differs from the stored value.
            		if(lbCompteEmailM4U.getSelectedIndex()!=-1 && !messageM4U.senderEmail.get().equals((String)lbCompteEmailM4U.getSelectedItem()))
            		{
            			messageM4U.senderEmail.set((String)lbCompteEmailM4U.getSelectedItem());
            		}

            		stockage.updateDatas(messageM4U);
            		// When the list id is not yet stored, the campaign's link rows are replaced.
            		// All rows for the campaign are deleted, then one row is inserted, so a
            		// campaign keeps at most one list link.
            		if(!messageM4U.idListeContacts.isStockee())
            		{
            			stockage.getSGBD().execSQL( "delete from [LstContactLst] where [CampaignId] = %d", ParamsAppli.messageEnCours.idMessage.get());
            			ListeListeContacts lstlstContact = new ListeListeContacts();
            			lstlstContact.idCampagne.set(ParamsAppli.messageEnCours.idMessage);
            			lstlstContact.idListeContact.set(ParamsAppli.messageEnCours.idListeContacts);
            			stockage.getSGBD().insert(lstlstContact);
            		}
            	}
            	catch (SQLException e) { syslog.LoggerAppli.log(e); }
            }
        }
    }


    private void positionneFenetreAppli()
    {
        Dimension screenDim=Toolkit.getDefaultToolkit().getScreenSize();

    	// The stored position and size are clamped to the screen. For example, on a 1920x1080
    	// screen a stored x of -50 becomes 0 and a height of 1200 becomes 1050. On Mac, y is at
    	// least 20.
    	int posX=MathFct.getInMinMax(paramsAppli.appliPosX.get(), 0, screenDim.width);
    	int posY=MathFct.getInMinMax(paramsAppli.appliPosY.get(), OS.getFamille()==OS.Famille.Mac?20:0, screenDim.height);

    	// Height is capped at screen height minus 30.
    	setBounds(posX,posY,MathFct.getInMinMax(paramsAppli.appliWidth.get(),0 , screenDim.width), MathFct.getInMinMax(paramsAppli.appliHeight.get(), 0, screenDim.height-30));
    	// The maximized state is applied after the bounds, so un-maximizing returns to the clamped
    	// bounds.
    	IhmFct.setMaximized(this,paramsAppli.appliMaximized.get());
    }

    private void memoPositionFenetreAppli()
    {
		if(paramsAppli!=null)
		{
			// Bounds are saved only when not maximized, so the last normal size survives. The
			// maximized flag is always saved.
			if(!IhmFct.isMaximized(this))
			{
				Point appLocation=this.getLocationOnScreen();
        	
				paramsAppli.appliPosX.set(appLocation.x);
				paramsAppli.appliPosY.set(appLocation.y);
				paramsAppli.appliWidth.set(this.getWidth());
				paramsAppli.appliHeight.set(this.getHeight());
			}
            paramsAppli.appliMaximized.set(IhmFct.isMaximized(this));
		}
    }
}
