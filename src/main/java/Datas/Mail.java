package Datas;

import Stockage.Stockage_2;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fusion d'un message avec un destinataire : chaque [Champ] du texte prend la valeur du champ de
 * même nom du destinataire.
 */
public class Mail {

    /** Champs des destinataires de la campagne cités dans son message (et son objet avec avecObjet). */
    public static List<String> getListeChamps(Stockage_2 stockage, Campagne campagne, boolean avecObjet) {
        StringBuilder texte = new StringBuilder();
        if (campagne.getIsMsgHtml() && campagne.getContenuHTML() != null)
            texte.append(campagne.getContenuHTML().getContenu());
        if (campagne.getIsMsgTxt())
            texte.append(campagne.getContenuTxt());
        if (avecObjet)
            texte.append(campagne.titre.get());
        List<String> champs = new ArrayList<>();
        try {
            for (Data data : stockage.getSGBD().getStructureTable(campagne.getNomTableDestinataires(false), false))
                if (texte.indexOf("[" + data.getNom() + "]") != -1 && !champs.contains(data.getNom()))
                    champs.add(data.getNom());
        } catch (java.sql.SQLException ex) {
            syslog.LoggerAppli.log(ex);
        }
        return champs;
    }

    /**
     * Remplace les [Champ] du texte par les valeurs du destinataire ; un caractère d'une valeur que
     * le jeu de caractères ne peut écrire devient une entité html (&#n;).
     */
    public static String remplaceChamp(Datas_2 destinataire, String texte, Encodage encodage) throws UnsupportedEncodingException {
        CharsetEncoder encodeur;
        try {
            encodeur = Charset.forName(encodage.getValStrCharset()).newEncoder();
        } catch (IllegalCharsetNameException | UnsupportedCharsetException ex) {
            throw new UnsupportedEncodingException(encodage.getValStrCharset());
        }
        String ret = texte;
        for (Data data : destinataire) {
            StringBuilder valeur = new StringBuilder();
            for (char car : data.getTxt().toCharArray())
                valeur.append(encodeur.canEncode(car) ? String.valueOf(car) : "&#" + (int) car + ";");
            ret = Pattern.compile("\\[" + Pattern.quote(data.getNom()) + "\\]", Pattern.CASE_INSENSITIVE)
                    .matcher(ret).replaceAll(Matcher.quoteReplacement(valeur.toString()));
        }
        return ret;
    }

    /**
     * Remplace les balises de lien vers la version en ligne par un lien de texte txtLien vers
     * lienMsgEnLigne ; hors prévisualisation, l'adresse porte le numéro de l'e-mail.
     */
    public static void remplaceLienEmailWeb(Datas_2 destinataire, StringBuilder html, String lienMsgEnLigne, String txtLien,
            boolean previsualisation, int idEmail) {
        String lien = previsualisation ? lienMsgEnLigne : lienMsgEnLigne + (lienMsgEnLigne.contains("?") ? "&" : "?") + "id=" + idEmail;
        String aref = String.format("<a href=\"%s\">%s</a>", lien, txtLien);
        for (String balise : ContenuMessageHTML.BALISES_VISU_WEB_MAIL) {
            int pos;
            while ((pos = html.indexOf(balise)) != -1)
                html.replace(pos, pos + balise.length(), aref);
        }
    }
}
