package Lib;

import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

public class InternetFct {

    private static final Pattern EMAIL = Pattern.compile(
            "^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@([a-z0-9]([a-z0-9-]*[a-z0-9])?\\.)+[a-z]{2,}$",
            Pattern.CASE_INSENSITIVE);

    public static boolean isEmailAdressValid(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /** Adresse http, https ou ftp complète (protocole et hôte). */
    public static boolean isURLValid(String url) {
        try {
            URI uri = new URI(url.trim());
            return uri.getScheme() != null && uri.getScheme().toLowerCase().matches("https?|ftp")
                    && uri.getHost() != null && uri.toURL() != null;
        } catch (URISyntaxException | MalformedURLException | IllegalArgumentException | NullPointerException ex) {
            return false;
        }
    }

    /** "Jean@Exemple.FR" donne "exemple.fr" ; "" sans @. */
    public static String extractDomaineName(String email) {
        int pos = email.lastIndexOf('@');
        return pos == -1 ? "" : email.substring(pos + 1).trim().toLowerCase();
    }

    /** Ajoute http:// à une adresse qui n'a pas de protocole. */
    public static String miseEnFormeURLHttp(String url) {
        url = url == null ? "" : url.trim();
        if (url.isEmpty() || url.matches("(?i)^[a-z]+://.*"))
            return url;
        return "http://" + url;
    }

    /** Comme miseEnFormeURLHttp, pour un répertoire : l'adresse finit par /. */
    public static String miseEnFormeURLRepertoireHttp(String url) {
        url = miseEnFormeURLHttp(url);
        return url.isEmpty() || url.endsWith("/") ? url : url + "/";
    }

    /** Adresse d'un serveur FTP sans protocole ni / final : "ftp://ftp.exemple.fr/" donne "ftp.exemple.fr". */
    public static String miseEnFormeURLFtp(String url) {
        url = url == null ? "" : url.trim().replaceFirst("(?i)^ftp://", "");
        while (url.endsWith("/"))
            url = url.substring(0, url.length() - 1);
        return url;
    }

    /** Fait passer les connexions http et https par le proxy donné (aucun si host est vide). */
    public static void initProxyHttp(String host, Integer port, final String user, final String password) {
        if (StringFct.isNullOrEmpty(host)) {
            for (String prop : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"})
                System.clearProperty(prop);
            return;
        }
        String strPort = String.valueOf(port == null ? 80 : port);
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", strPort);
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", strPort);
        if (StringFct.isNotNullOrEmpty(user)) {
            Authenticator.setDefault(new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(user, password == null ? new char[0] : password.toCharArray());
                }
            });
        }
    }
}
