/*
 * Records one send of a campaign as a row of Ent_Suivis. The full constructor copies the
 * workstation name, the message, folder and contact-list names, the sender and tracking options,
 * and the sending-rate settings. These come from the campaign and the application parameters at
 * the moment of sending. It also stores the SQL query of the filtered recipients. The Stockage_2
 * reference is not a column; getMessage needs it, so a row built with the no-argument constructor
 * must receive it through setStockage first. Per-mail details live in a table whose name is built
 * from the campaign index.
 */
package Datas;

import Stockage.Stockage_2;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

/**
 * Envoi d'une campagne ([Ent_Suivis]) : sa date, son état, sa cadence, la requête de ses
 * destinataires et ses compteurs. Le détail de chaque e-mail est dans [DetStat<Indice Suivi>].
 */
public class Routage extends Datas_2 {

    /**
     * Key of the row, tied to the counter named "Indice Suivi"; the full constructor does not set
     * it, and getNomTableDetStatCampagne depends on it.
     */
    public Data<Integer> idCampagne = new Data<Integer>(this, "Indice Suivi", Types.INTEGER, 10, null).setCle(true).setCompteur("Indice Suivi");
    public Data<String> poste = new Data<>(this, "Poste", 100, "");
    public Data<Date> dateHeure = new Data<>(this, "Date Heure", new Date());
    public Data<Integer> idMessage = new Data<>(this, "Indice Message", 0);
    public Data<String> dossier = new Data<>(this, "Dossier", 100, "");
    public Data<String> message = new Data<>(this, "Message", 100, "");
    public Data<String> nomListContact = new Data<>(this, "ContactListLabel", 100, "");
    public Data<Boolean> test = new Data<>(this, "Test", false);
    public Data<Integer> status = new Data<>(this, "Status", 0);
    public Data<Integer> nbDestinataires = new Data<>(this, "Nb Destinataires", 0);
    /**
     * Starts equal to nbDestinataires in the full constructor.
     */
    public Data<Integer> toSent = new Data<>(this, "ToSent", 0);
    public Data<Integer> nbSent = new Data<>(this, "Nb Sent", 0);
    public Data<Integer> nbRead = new Data<>(this, "Nb Read", 0);
    public Data<Integer> recipientsClic = new Data<>(this, "RecipientsClic", 0);
    public Data<Integer> nbLiensClic = new Data<>(this, "NbLiensClic", 0);
    public Data<Integer> nbDesabonnement = new Data<>(this, "Nb Desabonnement", 0);
    public Data<Integer> hardBounces = new Data<>(this, "HardBounces", 0);
    public Data<Integer> softBounces = new Data<>(this, "SoftBounces", 0);
    public Data<Integer> nbEmailInvalid = new Data<>(this, "Nb Email Invalid", 0);
    public Data<String> sender = new Data<>(this, "Sender", 255, "");
    public Data<String> senderEmail = new Data<>(this, "SenderEmail", 255, "");
    public Data<Boolean> trackingLiens = new Data<>(this, "TrackingLiens", false);
    public Data<Boolean> readTracking = new Data<>(this, "ReadTracking", false);
    public Data<Boolean> sendViaASP = new Data<>(this, "SendViaASP", false);
    public Data<Boolean> cadencement = new Data<>(this, "IsSendingRate", false);
    public Data<Integer> nbMailsCadencement = new Data<>(this, "SendingRate", 10000);
    public Data<Integer> uniteCadencement = new Data<>(this, "UnitSendindgRate", 0);
    public Data<String> requeteDestinataires = new Data<String>(this, "Requete Destinataires", Types.LONGVARCHAR, 100000, "");

    /**
     * Not a Data field, so it is never stored with the row; it is null until the full constructor
     * or setStockage assigns it.
     */
    private Stockage_2 stockage;

    public Routage() {
        super("Ent_Suivis");
    }

    /** Envoi de la campagne à la date donnée, à ses destinataires filtrés (ceux de test pour un test). */
    public Routage(ParamsAppli paramsAppli, Campagne campagne, boolean test_, int nbDestinataires_, Stockage_2 stockage_, Date date)
            throws SQLException {
        this();
        stockage = stockage_;
        poste.set(paramsAppli.nomPoste.get());
        dateHeure.set(date);
        idMessage.set(campagne.getIdMessage());
        // The folder may no longer exist; getDossier then gives null and the folder name is stored
        // as an empty string.
        Dossier dossierCampagne = stockage.getDossier(campagne.idDossier.get());
        dossier.set(dossierCampagne == null ? "" : dossierCampagne.nom.get());
        message.set(campagne.getNomMessage());
        // An idListeContacts of -1 means no contact list, so no lookup is made and nomListContact
        // stays empty.
        ListeContacts listeContacts = campagne.idListeContacts.get() == -1 ? null : (ListeContacts) stockage.getSGBD().getDatasSGBD(campagne.idListeContacts);
        nomListContact.set(listeContacts == null ? "" : listeContacts.libelle.get());
        test.set(test_);
        nbDestinataires.set(nbDestinataires_);
        toSent.set(nbDestinataires_);
        sender.set(campagne.sender.get());
        senderEmail.set(campagne.senderEmail.get());
        trackingLiens.set(campagne.trackingLien.get());
        readTracking.set(campagne.readTracking.get());
        sendViaASP.set(campagne.sendViaASP.get());
        cadencement.set(paramsAppli.cadencement);
        nbMailsCadencement.set(paramsAppli.nbMailsCadencement);
        uniteCadencement.set(paramsAppli.uniteCadencement);
        // The test flag selects which recipients table is used, and the query is built against
        // that table's structure as read from the database.
        String nomTable = campagne.getNomTableDestinataires(test_);
        requeteDestinataires.set(campagne.getRequeteSQLSelectDestinatairesFiltres(stockage.getSGBD().getStructureTable(nomTable, false),
                test_, null, true, true, null));
    }

    public void setStockage(Stockage_2 stockage_) {
        stockage = stockage_;
    }

    public int getIdCampagne() {
        return idCampagne.get();
    }

    public boolean isCampagneTest() {
        return test.get();
    }

    public boolean isSendViaASP() {
        return sendViaASP.get();
    }

    /**
     * Per-mail table of this send, for example idCampagne 42 gives "DetStat42".
     */
    public String getNomTableDetStatCampagne() {
        return "DetStat" + idCampagne.get();
    }

    /** Campagne envoyée, null si elle a été supprimée. */
    public Campagne getMessage() {
        // Throws NullPointerException if stockage was never set.
        return stockage.getMessage(idMessage.get());
    }
}
