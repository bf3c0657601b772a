/*
 * Exports the result of a source query into a new table of a destination SGBD, one background task
 * per query. Each task counts the source rows and gives up if the count exceeds the destination's
 * limit. Otherwise it creates the destination table from the source structure under the new name
 * and streams the rows through exportOpen, exportWrite, exportFlush and exportClose. Several
 * exports are chained, so that each task starts the next one from its finally block and only the
 * first is started directly. The source SGBD belongs to the task, while the destination SGBD is
 * shared.
 */
package Appli;

import Datas.Datas_2;

import IHM.DlgTachesEnCours;
import IHM.MessageBox;

import Langues.Trd;

import Lib.TacheRun;

import Stockage.SGBD;

import java.awt.Window;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class TacheExport extends TacheRun {

	private SGBD sgbdSrc;
	private String requeteSelectSrc;
	private final SGBD sgbdDest;
	private Datas_2 datasStructure;
	private ResultSet rsSrc;
	private final String nomTableDest;

	private TacheExport(String titre, String info1, SGBD sgbdSrc_, String requeteSelectSrc_, SGBD sgbdDest_, String nomTableDest_)
			throws SQLException, ClassNotFoundException {
		super(titre, info1);
		// The task works on the SGBD returned by SGBD.getNew rather than the caller's, and that is
		// the object closed in run's finally block.
		sgbdSrc = SGBD.getNew(sgbdSrc_);
		sgbdDest = sgbdDest_;
		requeteSelectSrc = requeteSelectSrc_;
		nomTableDest = nomTableDest_;
	}

	@Override
	public void run() {
		try {
			super.run();

			int nbEnrSrc = sgbdSrc.countSQLOld(requeteSelectSrc);

			// For example, with a limit of 1000 and 1500 source rows, only a defect is recorded:
			// no table is created and nothing is written.
			if (nbEnrSrc > sgbdDest.getLimitNbEnrTableMax())
				addDefaut(Trd.getString("NbEnrSupA%dChoisirAutreFormat", sgbdDest.getLimitNbEnrTableMax()));
			else {

				setProgressMax(nbEnrSrc);

				rsSrc = sgbdSrc.ouvreQuery(requeteSelectSrc);
				datasStructure = sgbdSrc.getStructureTable(rsSrc, sgbdSrc.getNomTableFromRequete(requeteSelectSrc), false);
				datasStructure.setNom(nomTableDest);

				sgbdDest.creerTable(datasStructure, true);

				sgbdDest.exportOpen(datasStructure, rsSrc);
				while (rsSrc.next()) {
					// A stop request ends the loop early, but the final flush and close still run,
					// so the rows already written stay and progress counts them.
					if (stopDmd)
						break;

					sgbdDest.exportWrite();
					progress++;

					// On vide régulièrement les enregistrements en attente d'écriture
					if (progress % 512 == 0)
						sgbdDest.exportFlush();
				}
				// On écrit les derniers enregistrements en attente
				sgbdDest.exportFlush();
				sgbdDest.exportClose(rsSrc);

			}
		} catch (SQLException | IOException ex) {
			Logger.getLogger(TacheExport.class.getName()).log(Level.SEVERE, null, ex);
			addDefaut(ex.getMessage());
		} finally {
			// The source is closed and the next export started, even after a failure.
			sgbdSrc.fermeQuery(rsSrc);
			sgbdSrc.close();
			sgbdSrc = null;
			startTacheAAChainer();
		}
	}

	@Override
	public void dmdStop() {
		super.dmdStop();
	}

	public static void export(Window owner, String titre, SGBD sgbdSrc, String requeteSelectSrc, SGBD sgbdDest, String nomTableDest)
			throws SQLException, ClassNotFoundException {
		TacheExport tache = new TacheExport(titre, "", sgbdSrc, requeteSelectSrc, sgbdDest, nomTableDest);
		tache.setAfficherCompteur(true);
		tache.start();
		DlgTachesEnCours dlg = new DlgTachesEnCours(owner, tache);
		dlg.execute();
		if (tache.getListeDefauts().size() > 0)
			MessageBox.showMessage(owner, tache.getListeDefauts().get(0), JOptionPane.ERROR_MESSAGE);
		else
			affMsgFinExport(owner, tache.getProgress());
	}

	/**
	 * Each map key is a destination table name and each value is its source query. HashMap
	 * iteration order decides the export order.
	 */
	public static void export(Window owner, String titre, SGBD sgbdSrc, SGBD sgbdDest,
			HashMap<String, String> listeExports) throws SQLException, ClassNotFoundException {
		Iterator<Map.Entry<String, String>> iter = listeExports.entrySet().iterator();
		ArrayList<TacheExport> listeTaches = new ArrayList<>();
		HashSet<SGBD> listeSGBDAFermer = new HashSet<>();

		while (iter.hasNext()) {
			Map.Entry<String, String> mEntry = iter.next();
			String requeteSelectSrc = mEntry.getValue();
			String nomTableDest = mEntry.getKey();
			TacheExport tache = new TacheExport(titre, "", sgbdSrc, requeteSelectSrc, sgbdDest, nomTableDest);
			if (tache != null)
				listeTaches.add(tache);
			// Every pass links the list built so far, so after the last entry each task is chained
			// to the one that follows it.
			for (int i = 0; i < listeTaches.size() - 1; i++) {
				listeTaches.get(i).setTacheAChainer(listeTaches.get(i + 1));
			}
		}

		if (listeTaches.size() > 0) {
			// Only the last task shows a counter, and the final message reports that task's row
			// count alone.
			listeTaches.get(listeTaches.size() - 1).setAfficherCompteur(true);
			listeTaches.get(0).start();
			DlgTachesEnCours dlg = new DlgTachesEnCours(owner, listeTaches.toArray(new TacheRun[listeTaches.size()]));
			dlg.execute();
		}

		for (SGBD sgbd : listeSGBDAFermer) {
			sgbd.close();
		}
		List<String> listeDefauts = new ArrayList<>();
		for (TacheExport tacheExport : listeTaches) {
			listeDefauts.addAll(tacheExport.getListeDefauts());
		}

		if (listeDefauts.size() > 0)
			MessageBox.showMessage(owner, listeDefauts.get(0), JOptionPane.ERROR_MESSAGE);
		else
			if (listeTaches.size() > 0)
				affMsgFinExport(owner, listeTaches.get(listeTaches.size()-1).getProgress());
	}

	private static void affMsgFinExport(Window owner, int nbEnr) {
		String msg = Trd.getString("xEnrExporte", nbEnr);
		// With 0 or 1 record, the plural is dropped by replacing every "s " in the translated
		// message with a single space.
		if (nbEnr <= 1) {
			msg = msg.replace("s ", " ");
		}
		MessageBox.showMessage(owner, msg);
	}
}
