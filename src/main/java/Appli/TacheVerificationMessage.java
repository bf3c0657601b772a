/*
 * Checks a campaign message before it is sent and records each problem as a fault of the task,
 * continuing past the first one. run checks the tracking server URL, then that the message files,
 * the attachments and the objects referenced in the HTML exist, then the title, the chosen formats
 * and their contents. For HTML content it also checks the text behind the web-view and unsubscribe
 * placeholders and the unsubscribe URL. The task's own storage is closed at the end of run.
 */
package Appli;

import Datas.Campagne;
import Datas.ContenuMessageHTML;
import Datas.ObjetMessage;
import Datas.ParamsAppli;
import Datas.PieceJointe;

import Langues.Trd;

import Lib.FileFct;
import Lib.InternetFct;
import Lib.StringFct;
import Lib.TacheRun;

import Stockage.SGBD;
import Stockage.Stockage_2;

import java.util.ArrayList;
import java.util.List;

public class TacheVerificationMessage extends TacheRun {

    private final Campagne messageM4U;
    private final Stockage_2 stockage;
    private final SGBD sgbd;
    private final ParamsAppli paramsAppli;
    private final Boolean sendViaASP;

    public TacheVerificationMessage(Campagne messageM4U_, Stockage_2 stockage_) {
        super(Trd.getString("Verification du message"));
        messageM4U = messageM4U_;
        stockage = new Stockage_2(stockage_);
        sgbd = stockage.getSGBD();
        paramsAppli = stockage.paramsAppli;
        // Read once here; it decides whether a personalised attachment counts as a fault.
        sendViaASP = messageM4U_.sendViaASP.get();
    }

    @Override
    public void run() {
        super.run();
        testUrlTracking();
        testExistanceObjets();
        // A title made only of spaces is reported as empty.
        if (messageM4U.titre.get().trim().length() == 0) {
            addDefaut(Trd.getString("ObjetMessageVide"));
        }
        // At least one of the HTML and text formats has to be selected.
        if (!messageM4U.isMsgHtml.get() && !messageM4U.isMsgTxt.get()) {
            addDefaut(Trd.getString("PasDeMessageHtmlOuTxtSelect"));
        }
        // Le message TXT ne doit pas être vide
        if (messageM4U.isMsgTxt.get() && StringFct.isNullOrEmpty(messageM4U.getContenuTxt())) {
            addDefaut(Trd.getString("ContenuMsgTxtVide"));
        }
        // Tester message HTML 
        if (messageM4U.isMsgHtml.get()) {
            ContenuMessageHTML contenuHtml = messageM4U.getContenuHTML();
            if (contenuHtml == null || StringFct.isNullOrEmpty(contenuHtml.getContenu())) {
                addDefaut(Trd.getString("ContenuMsgHtmlVide"));
            }
            else {
                // The web-view placeholder needs its text filled in; the unsubscribe placeholder
                // below needs both its text and a usable URL.
                if (contenuHtml.isPresenceBaliseVisuMailWeb() && StringFct.isNullOrEmpty(messageM4U.txtVisuWebMail.get())) {
                    addDefaut(Trd.getString("TxtBaliseVisuWebNonRenseigneContenuMsgHtmlVide"));
                }
                if (contenuHtml.isPresenceBaliseDesabonnement()) {
                    if (StringFct.isNullOrEmpty(messageM4U.txtDesabonnementMsgHtml.get())) {
                        addDefaut(Trd.getString("TxtBaliseDesabonnementNonRenseigneContenuMsgHtmlVide"));
                    }
                    String urlDesabo = messageM4U.getUrlWebRemove().trim();
                    if (!StringFct.isNullOrEmpty(urlDesabo) && !urlDesabo.equals("http://") && !InternetFct.isURLValid(urlDesabo)) {
                        addDefaut(Trd.getString("URLDesaboInvalide", urlDesabo));
                    }
                }
            }
        }
        stockage.close();
    }

    /**
     * The URL is checked on each of three passes for as long as it stays valid; the first invalid
     * result adds a single fault and returns.
     */
    private void testUrlTracking() {
        if (paramsAppli.isAbonnementTracking()) {
            String urlServeurTracking = paramsAppli.getURLTracking();
            for (int i = 0; i < 3; i++) {
                if (!InternetFct.isURLValid(urlServeurTracking)) {
                    addDefaut(Trd.getString("URLServeurTrackingInvalide"));
                    return;
                }
            }
        }
    }

    private void testExistanceObjets() {
        if (messageM4U.getIsMsgHtml() && !FileFct.fileExist(messageM4U.getCheminMsgHtml())) {
            addDefaut(Trd.getString("Fichier non trouvé :") + messageM4U.cheminMsgHtml.get());
        }

        if (messageM4U.getIsMsgTxt() && !FileFct.fileExist(messageM4U.cheminMsgTxt.get())) {
            addDefaut(Trd.getString("Fichier non trouvé :") + messageM4U.cheminMsgTxt.get());
        }

        // Test pièces jointes stockée dans table Pièces jointes
        String nomFichierJoint;
        // Attachments are loaded by the message's index.
        ArrayList<PieceJointe> pcsJointes = stockage.getSGBD().getDatasListSGBD(PieceJointe.class, String.format("[Indice Message]=%d", messageM4U.idMessage.get()));
        for (PieceJointe pcsJointe : pcsJointes) {
            nomFichierJoint = pcsJointe.attachement.get();
            // A name containing "[" is treated as personalised: it skips the file-existence check
            // and is a fault only when sendViaASP is true.
            if (nomFichierJoint.contains("[")) {
                if (sendViaASP) {
                    addDefaut(Trd.getString("PieceJointePersoNonAutoriseASP"));
                }
                continue;
            }
            else {
                if (!FileFct.fileExist(nomFichierJoint)) {
                    addDefaut(Trd.getString("Pièce jointe non trouvée: %s", nomFichierJoint));
                }
            }
        }
        // Vérifie existance des objets spécifiés dans le code HTML
        if (messageM4U.getIsMsgHtml()) {
            List<ObjetMessage> listeObjetsMessage;
            ContenuMessageHTML contenuHtml = messageM4U.getContenuHTML();
            if (contenuHtml != null) {
                listeObjetsMessage = contenuHtml.getObjetsMessage();
                String cheminObjSrc;
                for (ObjetMessage objetMessage : listeObjetsMessage) {
                    // Included objects must exist locally after their path is decoded. Other
                    // objects are checked as URLs, as written, only when they contain "http" and
                    // contain neither "[" nor ".swf" in any case.
                    if (objetMessage.inclureObjet) {
                        cheminObjSrc = contenuHtml.decodeCheminObjet(objetMessage.nomObjet);
                        if (!FileFct.fileExist(cheminObjSrc)) {
                            addDefaut(Trd.getString("Fichier non trouvé: ") + cheminObjSrc);
                        }
                    }
                    else {  // Vérifier si URL est OK
                        String cheminObjet = objetMessage.nomObjet.toLowerCase();
                        if (cheminObjet.contains("http") && !cheminObjet.contains("[") && !cheminObjet.contains(".swf")) {
                            // The URL keeps its original case for isURLValid; the lower-cased copy
                            // only drives the filters above.
                            if (!InternetFct.isURLValid(objetMessage.nomObjet)) {
                                addDefaut(Trd.getString("Objet non trouvé: ") + objetMessage.nomObjet);
                            }
                        }
                    }
                }
            }
        }
    }
}
