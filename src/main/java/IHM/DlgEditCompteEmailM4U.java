package IHM;

import Datas.CompteEmailM4U;

import Langues.Trd;

import java.awt.Window;

/** Saisie d'un compte d'expédition : adresse, nom de l'expéditeur, adresse de réponse. */
public class DlgEditCompteEmailM4U extends DlgEditDatasIhmAuto {

    public DlgEditCompteEmailM4U(Window owner) {
        super(owner, Trd.getString("CompteEmail"));
        CompteEmailM4U compte = new CompteEmailM4U();
        initChamps(compte.email, compte.sender, compte.replyAdresse);
    }
}
