/*
 * Checks two static helpers of TacheMoteurEnvoi: the status given to a recipient before sending,
 * and the merge of a campaign's HTML with a recipient's fields.
 */
package Appli;

import static org.junit.jupiter.api.Assertions.*;

import Datas.Campagne;
import Datas.Data;
import Datas.Datas_2;

import java.util.Set;

import org.junit.jupiter.api.Test;

class MoteurEnvoiTest {

    @Test
    void statutDUnDestinataireAvantEnvoi() {
        Set<String> exclus = Set.of("exclu.fr");
        // The cases go from the strongest check to the weakest: a malformed address wins even with
        // both flags set, then the first flag, then the second.
        assertEquals(TacheMoteurEnvoi.INVALIDE, TacheMoteurEnvoi.getStatus("jean@", null, true, true, exclus, false));
        assertEquals(TacheMoteurEnvoi.LISTE_ROUGE, TacheMoteurEnvoi.getStatus("jean@exemple.fr", null, true, true, exclus, false));
        assertEquals(TacheMoteurEnvoi.NPAI, TacheMoteurEnvoi.getStatus("jean@exemple.fr", null, false, true, exclus, false));
        // The excluded domain still matches despite the capital letter.
        assertEquals(TacheMoteurEnvoi.DOMAINE_EXCLU, TacheMoteurEnvoi.getStatus("jean@Exclu.fr", null, false, false, exclus, false));
        // An equal second address that differs only in case marks a duplicate.
        assertEquals(TacheMoteurEnvoi.DOUBLON, TacheMoteurEnvoi.getStatus("jean@exemple.fr", "Jean@exemple.fr", false, false, exclus, false));
        // With the last flag true, the same pair is no longer a duplicate.
        assertEquals(TacheMoteurEnvoi.A_ENVOYER, TacheMoteurEnvoi.getStatus("jean@exemple.fr", "jean@exemple.fr", false, false, exclus, true));
    }

    @Test
    void fusionAvecLeDestinataire() throws Exception {
        Campagne campagne = new Campagne();
        campagne.encodage.set("iso-8859-1");
        campagne.urlWebRemove.set("https://www.exemple.fr/desabo");
        campagne.txtDesabonnementMsgHtml.set("Se désabonner");
        campagne.urlWeb.set("https://www.exemple.fr/news/");
        campagne.cheminMsgHtml.set("/tmp/news/message.htm");
        campagne.txtVisuWebMail.set("Version en ligne");
        Datas_2 destinataire = new Datas_2();
        new Data<>(destinataire, "Email", 50, "a.b@exemple.fr");
        new Data<>(destinataire, "Nom", 50, "Łukasz");
        // The web view link is urlWeb plus the message file name, with 7 as its id; the address is
        // URL-encoded (@ becomes %40), and Ł, absent from ISO-8859-1, becomes &#321;.
        String html = TacheMoteurEnvoi.fusionneHtml(campagne, destinataire, "Bonjour [nom] [Remove_Tag] [Balise_VisuWebMail]", 7);
        assertEquals("Bonjour &#321;ukasz <a href=\"https://www.exemple.fr/desabo?email=a.b%40exemple.fr\">Se désabonner</a> "
                + "<a href=\"https://www.exemple.fr/news/message.htm?id=7\">Version en ligne</a>", html);
    }
}
