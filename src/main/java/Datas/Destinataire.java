package Datas;

import Lib.InternetFct;


/**
 * Destinataire d'une campagne : une ligne de sa table de destinataires, dont les champs sont ceux
 * de la structure de cette table.
 */
public class Destinataire extends Datas_2 {

    public Destinataire(Datas_2 structure) {
        super(structure.getNom());
        for (Data data : structure)
            data.copie(this).set(data.getDefaut());
    }

    /** Nouveau destinataire de la table, numéroté par le compteur "Indice Destinataire". */
    public static Destinataire getNew(DatasTableSGBD table) {
        Destinataire destinataire = new Destinataire(table.getStructure());
        destinataire.setNom(table.getNom());
        destinataire.getData("Indice Auto").setCle(true).setCompteur("Indice Destinataire").set((Object) null);
        for (String nom : new String[]{"Indice Import", "CampSent", "CampRec", "CampRead", "CampClic", "ComputerType"})
            if (destinataire.getData(nom) != null)
                destinataire.getData(nom).set(0);
        return destinataire;
    }

    /** L'adresse est nettoyée comme à l'import (minuscules, sans espace), et le domaine la suit. */
    @Override
    public void beforeUpdate() {
        Data email = getData("Email");
        Data domaine = getData("Domaine");
        if (email != null && email.get() != null)
            email.set(email.getTxt().toLowerCase().replace(" ", ""));
        if (email != null && domaine != null && email.get() != null)
            domaine.set(InternetFct.extractDomaineName(email.getTxt()));
    }
}
