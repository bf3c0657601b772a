/*
 * Record of [LstContactLst] that links a campaign to a contact list. Both ids are marked with
 * setCle(true).
 */
package Datas;

import java.sql.Types;

/** Liste de contacts choisie par une campagne ([LstContactLst]). */
public class ListeListeContacts extends Datas_2 {

    public Data<Integer> idCampagne = new Data<Integer>(this, "CampaignId", Types.INTEGER, 10, null).setCle(true);
    public Data<Integer> idListeContact = new Data<Integer>(this, "ContactListId", Types.INTEGER, 10, null).setCle(true);

    public ListeListeContacts() {
        super("LstContactLst");
    }
}
