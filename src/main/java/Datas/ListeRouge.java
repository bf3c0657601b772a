package Datas;

import Stockage.SGBD;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.LinkedHashMap;

import syslog.LoggerAppli;

/**
 * Adresse qui ne reçoit plus d'e-mail ([ListeRouge]) : pour tous les dossiers (IdDossier 0) ou
 * pour un dossier, avec la campagne d'où vient le désabonnement.
 */
public class ListeRouge extends Datas_2 {

    public Data<Integer> indice = new Data<Integer>(this, "Indice", Types.INTEGER, 10, null).setCle(true).setCompteur("Indice Liste Rouge");
    public Data<String> email = new Data<>(this, "Email", 255, "");
    public Data<Date> date = new Data<>(this, "Date", new Date());
    public Data<Integer> idDossier = new Data<>(this, "IdDossier", 0);
    public Data<Integer> idMessage = new Data<>(this, "Indice Message", 0);
    public Data<Integer> idSuivi = new Data<>(this, "Indice Suivi", 0);
    public Data<Integer> indiceImport = new Data<>(this, "Indice Import", 0);

    public ListeRouge() {
        super("ListeRouge");
        idMessage.setLibelle("Campagne");
    }

    /** Liste rouge d'un dossier : la campagne se choisit parmi celles du dossier. */
    public ListeRouge(SGBD sgbd, int idDossier_) {
        this();
        idDossier.set(idDossier_);
        LinkedHashMap<Integer, String> campagnes = new LinkedHashMap<>();
        campagnes.put(0, "");
        try {
            ResultSet rs = sgbd.ouvreQuery("select [Indice Message],[Message] from [Messages] where [Indice Dossier]=%d order by [Message]", idDossier_);
            try {
                while (rs.next())
                    campagnes.put(rs.getInt(1), rs.getString(2));
            } finally {
                sgbd.fermeQuery(rs);
            }
        } catch (SQLException ex) {
            LoggerAppli.log(ex);
        }
        idMessage.setHashMapLookup(campagnes);
    }

    /** Nouvelle adresse de la liste rouge que montre la table, numérotée par le compteur "Indice Liste Rouge". */
    public static ListeRouge getNew(DatasTableSGBD table) {
        ListeRouge listeRouge = new ListeRouge();
        listeRouge.setNom(table.getNom());
        Data idDossierTable = table.getStructure().getData("IdDossier");
        listeRouge.idDossier.set(idDossierTable == null || idDossierTable.get() == null ? 0 : idDossierTable.getInteger());
        return listeRouge;
    }

    /** Modèle des adresses importées dans la liste rouge d'un dossier (0 : liste rouge globale). */
    public static ListeRouge getNew(SGBD sgbd, int idDossier) {
        return new ListeRouge(sgbd, idDossier);
    }

    @Override
    public void beforeUpdate() {
        email.set(email.get() == null ? "" : email.get().trim().toLowerCase());
    }
}
