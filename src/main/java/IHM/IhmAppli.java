/*
 * Keeps the main window's tab captions showing record counts and builds the editing dialogs it
 * opens. Caption methods read a count from the window's tables or grid and set the tab title to
 * the label followed by the count in parentheses. Each dialog getter creates a
 * DlgEditDatasIhmAuto, or its filter-import variant, and binds it to fields of a freshly built
 * data object through initChamps. Some getters build once and return the stored dialog afterwards,
 * while others rebuild it on every call. The static fields are shared by all instances of this
 * class.
 */
package IHM;

import Datas.Campagne;
import Datas.DatasTableModel;
import Datas.DatasTableSGBD;
import Datas.Datas_2;
import Datas.Destinataire;
import Datas.DetailStructureTable;
import Datas.DomaineExclu;
import Datas.Dossier;
import Datas.FiltreDestinataire;
import Datas.FiltreImport;
import Datas.HardBounce;
import Datas.HashMapM4U;
import Datas.ListeContacts;
import Datas.ListeRouge;
import Datas.ParamsAppli;

import Langues.Trd;

import Stockage.SGBD;

import java.awt.Window;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class IhmAppli {
	FPrincipale fPrincipale;
	int memoNbDestinatairesAffiche = -1;
	private DlgEditDatasIhmAuto dlgEditListeRouge;
	private DlgEditDatasIhmAuto dlgEditHardBounces;
	private DlgEditDatasIhmAuto dlgEditStructureDestinataire;
	private DlgEditDatasIhmAuto dlgEditDomaineExclu;

	/**
	 * Shared by all instances; the folder and campaign dialogs are reused once built, while the
	 * filter and recipient dialogs are replaced on every call.
	 */
	private static DlgEditDatasIhmAuto dlgEditFiltreDestinataire;
	private static DlgEditFiltreImport dlgEditFiltreImport;
	private static DlgEditDatasIhmAuto dlgEditDestinataire;
	private static DlgEditDatasIhmAuto dlgEditMessageM4U;
	private static DlgEditDatasIhmAuto dlgEditDossier;

	private DlgEditDatasIhmAuto dlgEditListeContacts;

	public IhmAppli(FPrincipale fPrincipale_) {
		fPrincipale = fPrincipale_;
	}

	/**
	 * The count stays 0 when no campaign is current or the window has no recipient table; with 12
	 * records the title becomes the translated label followed by "(12)".
	 */
	void majAffTabDestinatairesCaption() {
		int nbDestinataires = 0;
		Campagne messageEnCours = ParamsAppli.messageEnCours;
		if (messageEnCours != null)
			nbDestinataires = (fPrincipale.getTableDestinataires() == null) ? 0
					: fPrincipale.getTableDestinataires().getRecordCount();
		String titre = Trd.getString("Destinataires") + " (" + String.valueOf(nbDestinataires) + ")";
		IhmFct.setTabTitle(fPrincipale.getTabbedPanedDestinataires(), fPrincipale.getTabListeDestinataires(), titre);
	}

	/**
	 * A null table is shown as "(0)" rather than failing.
	 */
	void majAffTabDatasTable(JTabbedPane owner, JPanel panel, String titre, DatasTableSGBD dataTableSGBD) {
		String aff = titre + " (" + ((dataTableSGBD == null) ? "0" : String.valueOf(dataTableSGBD.getRecordCount())) + ")";
		IhmFct.setTabTitle(owner, panel, aff);
	}

	/**
	 * The count comes from the grid's model, which must be a DatasTableModel for the cast to
	 * succeed; a missing grid or model shows "(0)".
	 */
	void majAffTabDatasTable(JTabbedPane owner, JPanel panel, String titre, DataGrid dataGrid) {
		String aff = titre + " (" + ((dataGrid != null && dataGrid.getModel() != null)
				? String.valueOf(((DatasTableModel) dataGrid.getModel()).getDatasTable().getRecordCount()) : "0")
				+ ")";
		IhmFct.setTabTitle(owner, panel, aff);
	}

	void majAffTabListeRougeDossierCaption() {
		// The current folder's name is appended to the label, so the caption tells this folder's
		// list apart from the general red-list tab.
		majAffTabDatasTable(fPrincipale.getTabbedPanedDestinataires(), fPrincipale.getTabListeRougeDossier(), Trd.getString("ListeRouge") + "-" + ParamsAppli.getNomDossierEnCours(), fPrincipale.getTableListeRougeDossier());
	}

	void majAffTabListeRougeCaption(DataGrid datagrid) {
		majAffTabDatasTable(fPrincipale.getTabbedPanedDestinataires(), fPrincipale.getTabListeRouge(), Trd.getString("ListeRouge"), datagrid);
	}

	void majAffTabDomainesExclusCaption() {
		majAffTabDatasTable(fPrincipale.getTabbedPanedDestinataires(), fPrincipale.getTabDomainesExclus(), Trd.getString("DomainesExclus"), fPrincipale.getTableDomainesExclus());
	}

	void majAffTabNPAICaption() {
		majAffTabDatasTable(fPrincipale.getTabbedPanedDestinataires(), fPrincipale.getTabNPAI(), Trd.getString("NPAI"), fPrincipale.getTableNPAI());
	}

	/**
	 * Built only on the first call, so the sgbd and idDossier given then stay bound; later calls
	 * return that same dialog whatever arguments they pass.
	 */
	DlgEditDatasIhmAuto getDlgEditListeRouge(SGBD sgbd, int idDossier) {
		if (dlgEditListeRouge == null) {
			ListeRouge lr = new ListeRouge(sgbd, idDossier);
			dlgEditListeRouge = new DlgEditDatasIhmAuto(fPrincipale, sgbd);
			dlgEditListeRouge.initChamps(lr.email, lr.idMessage);
		}
		return dlgEditListeRouge;
	}

	DlgEditDatasIhmAuto getDlgEditHardBounces() {
		if (dlgEditHardBounces == null) {
			HardBounce datas = new HardBounce();
			dlgEditHardBounces = new DlgEditDatasIhmAuto(fPrincipale);
			dlgEditHardBounces.initChamps(datas.email, datas.status);
		}
		return dlgEditHardBounces;
	}

	public static DlgEditDatasIhmAuto getDlgEditDossier(JDialog owner) {
		if (dlgEditDossier == null) {
			Dossier datas = new Dossier();
			dlgEditDossier = new DlgEditDatasIhmAuto(owner);
			dlgEditDossier.initChamps(datas.nom);
		}
		return dlgEditDossier;
	}

	public static DlgEditDatasIhmAuto getDlgEditCampagne(DlgSelectDossierCampagne owner) {
		if (dlgEditMessageM4U == null) {
			Campagne datas = new Campagne();
			dlgEditMessageM4U = new DlgEditDatasIhmAuto(owner);
			dlgEditMessageM4U.initChamps(datas.nomCampagne);
		}
		return dlgEditMessageM4U;
	}

	DlgEditDatasIhmAuto getDlgEditStructureDestinataire() {
		if (dlgEditStructureDestinataire == null) {
			DetailStructureTable datas = new DetailStructureTable();
			// Giving the type field the SQL data type lookup lets the dialog offer those types as
			// choices instead of free text.
			datas.type.setHashMapLookup(HashMapM4U.listeDataTypeSQL);
			dlgEditStructureDestinataire = new DlgEditDatasIhmAuto(fPrincipale);
			dlgEditStructureDestinataire.initChamps(datas.nomChamp, datas.type, datas.taille, datas.obligatoire);
		}
		return dlgEditStructureDestinataire;
	}

	DlgEditDatasIhmAuto getDlgEditDomaineExclu() {
		if (dlgEditDomaineExclu == null) {
			DomaineExclu datas = new DomaineExclu();
			dlgEditDomaineExclu = new DlgEditDatasIhmAuto(fPrincipale);
			dlgEditDomaineExclu.initChamps(datas.domaine);
		}
		return dlgEditDomaineExclu;
	}

	/**
	 * Rebuilt on every call, so the dialog always carries the idDossier and sgbd passed this time.
	 */
	DlgEditDatasIhmAuto getDlgEditListeContacts(SGBD sgbd, int idDossier) {
		ListeContacts datas = new ListeContacts(idDossier);
		dlgEditListeContacts = new DlgEditDatasIhmAuto(fPrincipale, sgbd);
		dlgEditListeContacts.initChamps(datas.libelle, datas.idDossier);
		return dlgEditListeContacts;
	}

	/**
	 * Rebuilt on each call because the field lookup can differ between callers; the static field
	 * only keeps the latest instance.
	 */
	static DlgEditDatasIhmAuto getDlgEditFiltreDestinataires(Window owner, HashMap<String, String> hashMapLookup) {
		FiltreDestinataire datas = new FiltreDestinataire();
		datas.champ.setHashMapLookup(hashMapLookup);
		dlgEditFiltreDestinataire = new DlgEditDatasIhmAuto(owner);
		dlgEditFiltreDestinataire.initChamps(datas.champ, datas.operateur, datas.valeur, datas.operateurLiaisonSuivant);
		return dlgEditFiltreDestinataire;
	}

	/**
	 * Same field set as the recipient filter, but built on DlgEditFiltreImport and stored in its
	 * own static field.
	 */
	static DlgEditFiltreImport getDlgEditFiltreImport(Window owner, HashMap<String, String> hashMapLookup) {
		FiltreImport datas = new FiltreImport();
		datas.champ.setHashMapLookup(hashMapLookup);
		dlgEditFiltreImport = new DlgEditFiltreImport(owner);
		dlgEditFiltreImport.initChamps(datas.champ, datas.operateur, datas.valeur, datas.operateurLiaisonSuivant);
		return dlgEditFiltreImport;
	}

	static DlgEditDatasIhmAuto getDlgEditDestinataire(Window owner, DatasTableSGBD datasTable) {
		// Delegates with the table's structure, so the dialog's fields follow that table's
		// columns.
		return getDlgEditDestinataire(owner, (datasTable.getStructure()));
	}

	static DlgEditDatasIhmAuto getDlgEditDestinataire(Window owner, Datas_2 structureDestinataire) {
		Destinataire datas = new Destinataire(structureDestinataire);
		dlgEditDestinataire = new DlgEditDatasIhmAuto(owner);
		// These fields are dropped before initChamps so the dialog never offers them for editing;
		// each name must match a field name in the structure to be removed.
		datas.removeData(new String[] { "Indice Auto", "Indice Import", "Domaine", "CampSent", "CampRec", "CampRead", "CampClic", "ComputerType" });
		dlgEditDestinataire.initChamps(datas);
		return dlgEditDestinataire;
	}
}
