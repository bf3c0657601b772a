/*
 * Describes a sending account row of [EmailAccounts]: an auto-increment index, the sender address,
 * display name and reply address, the two addresses each checked by an email validator.
 */
package Datas;

import java.sql.Types;

/** Compte d'expédition ([EmailAccounts]) : l'adresse, le nom affiché et l'adresse de réponse. */
public class CompteEmailM4U extends Datas_2 {

    /**
     * Being auto-increment, this field also counts as the key (Data.isCle).
     */
    public Data<Integer> indice = new Data<Integer>(this, "Indice", Types.INTEGER, 10, null).setAutoInc(true);
    public Data<String> email = new Data<>(this, "EmailM4U", 255, "");
    public Data<String> sender = new Data<>(this, "Sender", 255, "");
    public Data<String> replyAdresse = new Data<>(this, "ReplyEmail", 255, "");

    public CompteEmailM4U() {
        super("EmailAccounts");
        email.setValidator(new DataValidatorEmail(false, false));
        replyAdresse.setValidator(new DataValidatorEmail(true, false));
    }
}
