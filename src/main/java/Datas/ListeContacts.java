package Datas;

import Stockage.Stockage_2;


import java.sql.Types;

/**
 * Liste de contacts ([ContactLists]) : un libellé, et le dossier auquel elle est réservée (0 pour
 * tous). Ses contacts sont dans la table que nomme getNomTablelistContacts.
 */
public class ListeContacts extends Datas_2 {

    public Data<Integer> idListeContact = new Data<Integer>(this, "ContactListId", Types.INTEGER, 10, null).setCle(true).setCompteur("ContactListId");
    public Data<String> libelle = new Data<>(this, "ContactListLabel", 100, "");
    public Data<Integer> idDossier = new Data<>(this, "IdDossier", 0);

    public ListeContacts() {
        super("ContactLists");
        libelle.setLibelle("Libelle");
        idDossier.setLibelle("Dossier");
    }

    public ListeContacts(int idDossier_) {
        this();
        idDossier.set(idDossier_);
        initLookup();
    }

    public static ListeContacts getNew(Stockage_2 stockage) {
        ListeContacts liste = new ListeContacts();
        liste.idListeContact.set(stockage.incrementeChampCompteur("ContactListId"));
        return liste;
    }

    /** Le dossier se choisit parmi les dossiers, ou "Tous" (0). */
    public void initLookup() {
        idDossier.dataLookup = new Dossier().nom;
    }

    public String getNomTablelistContacts() {
        return "ContactList" + idListeContact.get();
    }
}
