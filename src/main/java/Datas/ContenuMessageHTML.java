package Datas;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Html d'un message : ses balises de désabonnement et de lien vers la version en ligne, et les
 * objets qu'il cite (src, background), les chemins relatifs l'étant au répertoire du message.
 */
public class ContenuMessageHTML {

    /** Balises de désabonnement. */
    public static final String[] BALISES_DESABONNEMENT = {"[Balise_Desabonnement]", "[Balise_desabonnement]",
        "[Remove_Tag]", "[Balise_Desabonnement_Dossier]", "[Remove_Folder_Tag]"};
    public static final String[] BALISES_VISU_WEB_MAIL = {"[Balise_VisuWebMail]", "[View_Online_Tag]"};
    private static final Pattern OBJET = Pattern.compile("(?i)\\b(?:src|background)\\s*=\\s*[\"']([^\"']+)[\"']");

    private final String contenu;
    private final String repertoire;

    public ContenuMessageHTML(String contenu_, String repertoire_) {
        contenu = contenu_;
        repertoire = repertoire_;
    }

    public String getContenu() {
        return contenu;
    }

    private static boolean contientUne(String html, String[] balises) {
        for (String balise : balises)
            if (html.contains(balise))
                return true;
        return false;
    }

    public static boolean presenceBaliseVisuWebMail(String html) {
        return contientUne(html, BALISES_VISU_WEB_MAIL);
    }

    public boolean isPresenceBaliseVisuMailWeb() {
        return presenceBaliseVisuWebMail(contenu);
    }

    public boolean isPresenceBaliseDesabonnement() {
        return contientUne(contenu, BALISES_DESABONNEMENT);
    }

    /** Objets cités par le html ; ceux qui ne sont pas des adresses internet sont à joindre. */
    public List<ObjetMessage> getObjetsMessage() {
        List<ObjetMessage> liste = new ArrayList<>();
        Matcher matcher = OBJET.matcher(contenu);
        while (matcher.find()) {
            String nom = matcher.group(1).trim();
            boolean local = !nom.matches("(?i)^(https?|ftp|mailto|cid|data):.*") && !nom.contains("[");
            liste.add(new ObjetMessage(nom, local));
        }
        return liste;
    }

    /** Chemin du fichier d'un objet local : décodé, et relatif au répertoire du message. */
    public String decodeCheminObjet(String nomObjet) {
        String chemin = nomObjet.replaceFirst("(?i)^file:/*", "/");
        try {
            chemin = URLDecoder.decode(chemin.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException ex) {
            // chemin gardé tel quel
        }
        File fichier = new File(chemin);
        return fichier.isAbsolute() ? fichier.getPath() : new File(repertoire, chemin).getPath();
    }
}
