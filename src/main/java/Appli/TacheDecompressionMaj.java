/*
 * Unzips an update archive into a directory in a background task while DlgTachesEnCours is shown,
 * then reports whether Compress.ZipToFichiers succeeded.
 */
package Appli;

import IHM.DlgTachesEnCours;

import Lib.Compress;
import Lib.TacheRun;

import java.awt.Frame;

public class TacheDecompressionMaj extends TacheRun {

	private final String cheminFichier;
	private final String repertoire;
	private boolean executionOk = false;

	private TacheDecompressionMaj(String titre, String cheminFichier_, String repertoire_) {
		super(titre);
		repertoire = repertoire_;
		cheminFichier = cheminFichier_;
	}

	@Override
	public void run() {
		super.run();
		executionOk = Compress.ZipToFichiers(cheminFichier, repertoire, true);
	}

	@Override
	public void dmdStop() {
		super.dmdStop();
		// After a stop request the task reports failure, so a stopped extraction is never taken as
		// a success.
		executionOk = false;
	}

	public static boolean decompressMaj(Frame parent, String titre, String nomFichier, String repertoire) {
		TacheDecompressionMaj tacheDecompressionMaj = new TacheDecompressionMaj(titre, nomFichier, repertoire);
		tacheDecompressionMaj.start();
		DlgTachesEnCours dlg = new DlgTachesEnCours(parent, tacheDecompressionMaj);
		dlg.execute();
		return tacheDecompressionMaj.isExecutionOK();
	}

	private boolean isExecutionOK() {
		return executionOk;
	}

}
