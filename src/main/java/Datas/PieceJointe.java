/*
 * Row of the Attachments table tying an attachment path to a message index. The second constructor
 * presets that message index, while Indice is flagged as auto-incremented and left unset here.
 */
package Datas;

import java.sql.Types;

/** Fichier joint aux e-mails d'une campagne ([Attachments]). */
public class PieceJointe extends Datas_2 {

    public Data<Integer> indice = new Data<Integer>(this, "Indice", Types.INTEGER, 10, null).setAutoInc(true);
    public Data<Integer> idMessage = new Data<>(this, "Indice Message", 0);
    public Data<String> attachement = new Data<>(this, "Attachment", 500, "");
    public Data<Boolean> verrou = new Data<>(this, "Verrou", false);

    public PieceJointe() {
        super("Attachments");
    }

    public PieceJointe(int idMessage_) {
        this();
        idMessage.set(idMessage_);
    }
}
