/*
 * Lets the user enter up to five test email addresses, writes them as rows of a separate test
 * recipient table, and then starts a test send against that table. The instance is itself a
 * Datas_2. Its five "Email N" fields, plus the recipient fields that Mail.getListeChamps returns
 * for the campaign, are edited in one DlgEditDatasIhmAuto dialog. execute first refills the boxes
 * from the test table if it already exists, then shows the dialog. Only after the dialog is
 * confirmed and the table is written does it call DlgStartEmailing.testEmailing.
 */
package IHM;

import Datas.Campagne;
import Datas.Data;
import Datas.DataValidatorEmail;
import Datas.DatasTableSGBD;
import Datas.Datas_2;
import Datas.Mail;

import Langues.Trd;

import Lib.InternetFct;
import Lib.StringFct;

import Stockage.SGBD;
import Stockage.Stockage_2;

import java.awt.Frame;
import java.sql.SQLException;
import java.util.List;

import syslog.LoggerAppli;

/**
 * Dialogue de création des 5 edits pour l'entrée des adresses emails pour les tests
 */
public class DlgTestEmailing extends Datas_2 
{
	/**
	 * Dialog built in the constructor and reused by execute. It also shows the error message if
	 * writing the table fails.
	 */
	private DlgEditDatas dlg;
		
    /**
     * Each field is named "Email N" with N from 1 to 5. Both creerTableDestinatairesTest and
     * getDatasDestinatairesTest look these fields up by that name, so the names must keep this
     * pattern.
     */
    private Data<String> email1 = new Data<>(this, "Email 1", 70, "");
    private Data<String> email2 = new Data<>(this, "Email 2", 70, "");
    private Data<String> email3 = new Data<>(this, "Email 3", 70, "");
    private Data<String> email4 = new Data<>(this, "Email 4", 70, "");
    private Data<String> email5 = new Data<>(this, "Email 5", 70, "");

    private Campagne messageM4U;
    private Datas_2 destinataire;
    private Stockage_2 stockage;

	/**
	 * Name given by the campaign for its test recipient table (the true argument), as opposed to
	 * the table used for the real send (false).
	 */
	private String nomTableDestinatairesTest;
	
	public DlgTestEmailing(Frame parent, Campagne messageM4U, Datas_2 destinataire, Stockage_2 stockage) 
	{
		dlg = new DlgEditDatasIhmAuto(parent, Trd.getString("TestEmailing"));
		
		this.messageM4U = messageM4U;
		this.stockage = stockage;
		this.destinataire = destinataire;
				
		// Read before init so that every later method works on the same table name.
		nomTableDestinatairesTest = messageM4U.getNomTableDestinataires(true);
		
		this.init(messageM4U);
	}
	
	public void execute()
	{
		// Runs before the dialog opens, so the boxes show the addresses saved by the previous
		// test.
		this.getDatasDestinatairesTest();
		
	    dlg.setTitle(Trd.getString("Test emailing"));
	    if (dlg.editDatas(this))
	    {
	    	// The test table is written only when the dialog is confirmed, and testEmailing runs
	    	// only once it is written.
	    	if (!this.creerTableDestinatairesTest())
	    		return;
	    	try
			{
				DlgStartEmailing.testEmailing(this.destinataire, dlg, stockage);
			}
			catch (Exception ex)
			{
				LoggerAppli.log(ex);
			}
	    }
	}
	
	private void init(Campagne messageM4U)
	{
		dlg.getBpOK().setText(Trd.getString("Test"));
		
		// Only the first box gets the (true, false) validator; boxes 2 to 5 use the default one.
		email1.setValidator(new DataValidatorEmail(true, false));
		email2.setValidator(new DataValidatorEmail());
		email3.setValidator(new DataValidatorEmail());
		email4.setValidator(new DataValidatorEmail());
		email5.setValidator(new DataValidatorEmail());
		
		List<String> listeChamps = Mail.getListeChamps(stockage, messageM4U, true);
		for (String champ : listeChamps)
		{
			// The comparison ignores case, so a field called "email" or "Email" is left out of the
			// added fields.
			if (!champ.toUpperCase().equals("EMAIL"))
			{
				Data data = destinataire.getDataNotCaseSensitive(champ);
				if (data != null)
				this.add(data);
			}
		}

	}
	
	/*
	 * Création de la table des destinataires de test
	 */
	private boolean creerTableDestinatairesTest() 
	{
		// The structure copy is renamed to the test table name before creerTable, so the table and
		// the rows inserted below go to the test table and not to the recipients' own table.
		try
		{
			//Crée une structure de destinataire correspondant au Email saisi
			Datas_2 datas = destinataire.getDatasStructureCopy(false);
			datas.setNom(nomTableDestinatairesTest);
			
			stockage.getSGBD().creerTable(datas, true);
			
			// Each non-empty box gives one row and empty boxes are skipped. For example, with
			// boxes 1 and 3 filled, two rows are inserted and the counter is incremented twice.
			for (int i=1; i<=5; i++)
			{
				String nomChamp = "Email " + String.valueOf(i);
				Data<String> dataEmailEdit = (Data<String>) getData(nomChamp);
				if (StringFct.isNotNullOrEmpty(dataEmailEdit.get()))
				{
					datas.getData("Email").set(dataEmailEdit.get());
			
					datas.getData("Domaine").set(InternetFct.extractDomaineName(dataEmailEdit.get()));
										
					datas.getData("Indice Auto").set(stockage.incrementeChampCompteur("Indice Destinataire"));
					
					// Called after Email, Domaine and Indice Auto have been set on the shared
					// datas object, which is then inserted once per box.
					datas.initVal(this);
					stockage.getSGBD().insert(datas);
				}
			}
			return true;
		}
		catch (Exception ex) 
		{ 
			// A failure is logged and shown, and the test send in execute does not go ahead.
			LoggerAppli.log(ex); 
			MessageBox.showMessage(dlg, ex.getMessage());
			return false;
		}
	}
	
	private void getDatasDestinatairesTest() 
	{
		SGBD sgbd = stockage.getSGBD();
		
		// When the table does not exist yet, the five boxes keep their initial empty value.
		if (sgbd.isTableExist(nomTableDestinatairesTest))
		{
			try
			{
				DatasTableSGBD datasTable = new DatasTableSGBD(nomTableDestinatairesTest, sgbd);
				datasTable.open();
				if (!datasTable.isEmpty())
				{
					int i = 1;
					// At most five rows are read, in the order the table returns them. Row i fills
					// box "Email i", so a sixth row is ignored.
					while ((i<=5) && datasTable.next())
					{
						Datas_2 datas = datasTable.getCurrentDatas();
						String nomChamp = "Email " + String.valueOf(i);
						Data<String> dataEmailEdit = (Data<String>) getData(nomChamp);
						dataEmailEdit.set((String) datas.getData("Email").get());
						// Every row read is passed to initVal in turn, so the last row read is the
						// one applied last to this object.
						this.initVal(datas);
						i++;
					}
				}
				datasTable.close();
			} 
			catch (SQLException ex) 
			{
				LoggerAppli.log(ex);
			}
		}
	}
	
}
