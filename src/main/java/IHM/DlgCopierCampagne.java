/*
 * Options of a copy or re-emission dialog, held as the fields of this Datas_2 and edited by a
 * DlgEditDatasIhmAuto built in the constructor. After validation, execute builds a new Campagne in
 * the chosen folder and copies every source field except the message index, folder, file paths and
 * creation date. It then hands the copy of recipients, message and attachments to
 * TacheCopierCampagne.copierCampagne. For a re-emission with a send record, two export filters
 * joined by a logical operator become an SQL condition on that send's DetStat table. Two static
 * helpers join filter strings and copy an HTML message with its local files.
 */
package IHM;

import Appli.TacheCopierCampagne;

import Datas.Campagne;
import Datas.ContenuMessageHTML;
import Datas.Data;
import Datas.DataValidatorChampObligatoire;
import Datas.Datas_2;
import Datas.Dossier;
import Datas.EnumFiltreExport;
import Datas.EnumOperateurLogique;
import Datas.ListeListeContacts;
import Datas.ObjetMessage;
import Datas.Routage;

import Langues.Trd;

import Lib.FileFct;

import Stockage.Stockage_2;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;


/**
 * Copie d'une campagne dans un dossier, sous un nouveau nom, avec ou sans ses destinataires, son
 * message et ses pièces jointes. Pour réémettre un envoi, les destinataires copiés sont ceux de
 * l'envoi que retiennent deux filtres.
 */
public class DlgCopierCampagne extends Datas_2 {

    private final Window owner;
    private final Stockage_2 stockage;
    private final Campagne source;
    private final boolean reemettre;
    private final Routage routage;
    private final DlgEditDatasIhmAuto dlg;
    /**
     * Stays -1 until execute finds the new message in storage.
     */
    private int newIdMessage = -1;

    public Data<String> nomCampagne = new Data<>(this, "Nom campagne", 100, "");
    public Data<Integer> idDossier = new Data<>(this, "Dossier", 0);
    public Data<Boolean> copierDestinataires = new Data<>(this, "Copier les destinataires", true);
    public Data<Boolean> copierMessage = new Data<>(this, "Copier le message", true);
    public Data<Boolean> copierPiecesJointes = new Data<>(this, "Copier les pièces jointes", true);
    /**
     * Filters and operator are stored as enum ordinals and turned back into enum values in
     * execute.
     */
    public Data<Integer> filtre1 = new Data<>(this, "Destinataires", EnumFiltreExport.Tous.ordinal());
    public Data<Integer> condition = new Data<>(this, "Condition", EnumOperateurLogique.Aucun.ordinal());
    public Data<Integer> filtre2 = new Data<>(this, "Et destinataires", EnumFiltreExport.Tous.ordinal());

    public DlgCopierCampagne(Window owner_, Stockage_2 stockage_, Campagne source_, boolean reemettre_, Routage routage_) {
        owner = owner_;
        stockage = stockage_;
        source = source_;
        reemettre = reemettre_;
        routage = routage_;
        // Default name is the source name plus a translated suffix.
        nomCampagne.set(source.getNomMessage() + " - " + Trd.getString(reemettre ? "Réémission" : "Copie"));
        nomCampagne.setValidator(new DataValidatorChampObligatoire());
        idDossier.set(source.idDossier.get());
        // The folder is edited through a lookup on the Dossier name field.
        idDossier.dataLookup = new Dossier().nom;
        LinkedHashMap<Integer, String> filtres = new LinkedHashMap<>(), conditions = new LinkedHashMap<>();
        for (EnumFiltreExport filtre : EnumFiltreExport.values())
            filtres.put(filtre.ordinal(), filtre.toString());
        for (EnumOperateurLogique operateur : EnumOperateurLogique.values())
            conditions.put(operateur.ordinal(), operateur.toString());
        filtre1.setHashMapLookup(filtres);
        filtre2.setHashMapLookup(filtres);
        condition.setHashMapLookup(conditions);
        // The three filter fields only apply to a re-emission; they are removed by name before
        // initChamps so the dialog does not show them.
        if (!reemettre)
            removeData(new String[]{"Destinataires", "Condition", "Et destinataires"});
        dlg = new DlgEditDatasIhmAuto(owner, stockage.getSGBD());
        dlg.setTitle(Trd.getString(reemettre ? "Réémission" : "Copier la campagne"));
        dlg.titre = dlg.getTitle();
        dlg.initChamps(this);
    }

    /** Copie la campagne si l'utilisateur valide ; false sinon. */
    public boolean execute() {
        // False when the user does not validate; nothing is created then.
        if (!dlg.editDatas(this, this))
            return false;
        Campagne copie = Campagne.getNew(stockage, idDossier.get());
        for (Data data : copie)
            if (data != copie.idMessage && data != copie.idDossier && data != copie.cheminMsgHtml && data != copie.cheminMsgTxt && data != copie.dateCreation)
                data.set(source.getData(data.getNom()).get());
        copie.nomCampagne.set(nomCampagne.get());
        // Recipients are copied only when the source has no contact list (-1); with a list, the
        // link to it is recreated further down instead.
        boolean avecDestinataires = copierDestinataires.get() && source.idListeContacts.get() == -1;
        String filtre = null;
        if (reemettre && routage != null)
            filtre = getSQLFiltreSQL(EnumFiltreExport.values()[filtre1.get()].conditionToSQL(), EnumOperateurLogique.values()[condition.get()].toSQL(),
                    EnumFiltreExport.values()[filtre2.get()].conditionToSQL()).replace("[DetSuivis]", "[" + routage.getNomTableDetStatCampagne() + "]");
        TacheCopierCampagne.copierCampagne(owner, stockage, avecDestinataires, reemettre && routage != null, copierMessage.get(),
                copierPiecesJointes.get(), source, copie, routage, filtre);
        // Success is judged by the new message being found in storage after the task, not by the
        // task itself.
        newIdMessage = stockage.getMessage(copie.getIdMessage()) == null ? -1 : copie.getIdMessage();
        // A failed insert of the list link is only logged and does not change the result.
        if (newIdMessage != -1 && source.idListeContacts.get() != -1) {
            ListeListeContacts lien = new ListeListeContacts();
            lien.idCampagne.set(newIdMessage);
            lien.idListeContact.set(source.idListeContacts.get());
            try {
                stockage.getSGBD().insert(lien);
            } catch (java.sql.SQLException ex) {
                syslog.LoggerAppli.log(ex);
            }
        }
        return newIdMessage != -1;
    }

    public int getNewIdMessage() {
        return newIdMessage;
    }

    /** "(filtre1) condition (filtre2)", sans les filtres vides ; "" si aucun. */
    public static String getSQLFiltreSQL(String filtre1, String condition, String filtre2) {
        boolean avec1 = filtre1 != null && !filtre1.isEmpty();
        boolean avec2 = condition != null && !condition.trim().isEmpty() && filtre2 != null && !filtre2.isEmpty();
        if (avec1 && avec2)
            return "(" + filtre1 + ")" + condition + "(" + filtre2 + ")";
        return avec1 ? filtre1 : avec2 ? filtre2 : "";
    }

    /**
     * Copie le html et les fichiers locaux qu'il cite : chacun garde son chemin relatif au html, ou
     * va à côté du html copié s'il était ailleurs (le html le cite alors par son nom).
     */
    public static void copierObjetsEtMessage(String cheminSrc, String cheminDest) throws IOException {
        String repertoireDest = FileFct.extractDir(cheminDest);
        FileFct.createDir(repertoireDest);
        // The file is read once to detect the encoding declared in the HTML, then again with that
        // encoding.
        String html = FileFct.readTextFile(cheminSrc, Datas.Encodage.getNewEncodageFromHtml(FileFct.readTextFile(cheminSrc)));
        ContenuMessageHTML contenu = new ContenuMessageHTML(html, FileFct.extractDir(cheminSrc));
        for (ObjetMessage objet : contenu.getObjetsMessage()) {
            String fichier = contenu.decodeCheminObjet(objet.nomObjet);
            // Objects not marked for inclusion, or whose file is missing, are skipped and their
            // reference stays unchanged.
            if (!objet.inclureObjet || !FileFct.fileExist(fichier))
                continue;
            // An absolute path, a path starting with "..", or a file: URL is copied under its bare
            // file name beside the HTML. Any other keeps the part of its decoded path after the
            // source directory.
            String nomDest = new File(objet.nomObjet).isAbsolute() || objet.nomObjet.startsWith("..") || objet.nomObjet.matches("(?i)^file:.*")
                    ? FileFct.extractFileName(fichier) : contenu.decodeCheminObjet(objet.nomObjet).substring(FileFct.extractDir(cheminSrc).length());
            String fichierDest = repertoireDest + nomDest;
            // Comparing canonical paths avoids copying a file onto itself when source and
            // destination are the same place.
            if (!new File(fichierDest).getCanonicalPath().equals(new File(fichier).getCanonicalPath())) {
                FileFct.createDir(FileFct.extractDir(fichierDest));
                FileFct.copyFile(fichier, fichierDest);
            }
            // Only quoted references are rewritten, and separators become "/" so the HTML gets a
            // portable relative path.
            html = html.replace("\"" + objet.nomObjet + "\"", "\"" + nomDest.replace(File.separatorChar, '/') + "\"");
        }
        FileFct.writeHtmlFile(cheminDest, html);
    }
}
