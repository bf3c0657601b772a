/*
 * Record of [Filtres_Destinataires] that holds a field, an operator and a value for a message and
 * a contact list. LinkNext stores the code that joins this filter to the next one.
 */
package Datas;

import java.sql.Types;

/**
 * Condition sur un champ des destinataires d'une campagne et de sa liste de contacts
 * ([Filtres_Destinataires]), liée à la suivante par ET ou OU.
 */
public class FiltreDestinataire extends Datas_2 {

    /**
     * The key field is numbered through the counter "Indice Filtre Dest".
     */
    public Data<Integer> indice = new Data<Integer>(this, "Indice", Types.INTEGER, 10, null).setCle(true).setCompteur("Indice Filtre Dest");
    public Data<Integer> idMessage = new Data<>(this, "Indice Message", 0);
    /**
     * -1 is the default until the three-argument constructor sets a list.
     */
    public Data<Integer> idListeContact = new Data<>(this, "ContactListId", -1);
    public Data<String> champ = new Data<>(this, "Champ", 100, "");
    /**
     * "=" is the first key of HashMapM4U.listeOperateursFiltre.
     */
    public Data<String> operateur = new Data<>(this, "Operateur", 10, "=");
    public Data<String> valeur = new Data<>(this, "Valeur", 255, "");
    /**
     * The default 1 maps to "ET" in HashMapM4U.listeOperateursLogiques; 2 maps to "OU".
     */
    public Data<Integer> operateurLiaisonSuivant = new Data<>(this, "LinkNext", 1);

    public FiltreDestinataire() {
        super("Filtres_Destinataires");
        operateur.setHashMapLookup(HashMapM4U.listeOperateursFiltre);
        operateurLiaisonSuivant.setHashMapLookup(HashMapM4U.listeOperateursLogiques);
    }

    public FiltreDestinataire(int idMessage_, int indice_, int idListeContact_) {
        // Calling this() first attaches both lookups before the three ids are set.
        this();
        idMessage.set(idMessage_);
        indice.set(indice_);
        idListeContact.set(idListeContact_);
    }
}
