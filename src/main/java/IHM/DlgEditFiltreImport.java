package IHM;

import Langues.Trd;

import java.awt.Window;

/** Saisie d'un filtre de la table importée (voir IhmAppli.getDlgEditFiltreImport). */
public class DlgEditFiltreImport extends DlgEditDatasIhmAuto {

    public DlgEditFiltreImport(Window owner) {
        super(owner, Trd.getString("Filtre"));
    }
}
