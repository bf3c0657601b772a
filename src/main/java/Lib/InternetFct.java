/*
 * Static helpers for e-mail addresses and URLs. They check formats, test whether an address can be
 * reached, extract a domain, and normalise http and ftp addresses. They also set a JVM-wide proxy
 * for http and https.
 */
package Lib;

import java.io.IOException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.util.regex.Pattern;

public class InternetFct {

    /**
     * The local part is runs of allowed characters separated by dots. After the @ come one or more
     * domain labels that begin and end with a letter or digit, then a final part of at least two
     * letters. Case is ignored.
     */
    private static final Pattern EMAIL = Pattern.compile(
            "^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@([a-z0-9]([a-z0-9-]*[a-z0-9])?\\.)+[a-z]{2,}$",
            Pattern.CASE_INSENSITIVE);

    public static boolean isEmailAdressValid(String email) {
        // Leading and trailing spaces are trimmed before matching.
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /** Adresse http, https ou ftp complète (protocole et hôte) dont l'objet peut être lu. */
    public static boolean isURLValid(String url) {
        try {
            URI uri = new URI(url.trim());
            if (uri.getScheme() == null || !uri.getScheme().toLowerCase().matches("https?|ftp") || uri.getHost() == null)
                return false;
            // Opens a real connection with 10-second timeouts, so the call blocks and needs
            // network access.
            URLConnection connexion = uri.toURL().openConnection();
            connexion.setConnectTimeout(10000);
            connexion.setReadTimeout(10000);
            if (connexion instanceof HttpURLConnection)
                return ((HttpURLConnection) connexion).getResponseCode() < 400;
            connexion.getInputStream().close();
            return true;
        } catch (URISyntaxException | IOException | IllegalArgumentException | NullPointerException ex) {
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
        // An empty host clears the four proxy properties. Any Authenticator set earlier stays in
        // place.
        if (StringFct.isNullOrEmpty(host)) {
            for (String prop : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"})
                System.clearProperty(prop);
            return;
        }
        // Port 80 is used when none is given, for both http and https.
        String strPort = String.valueOf(port == null ? 80 : port);
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", strPort);
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", strPort);
        // Sets the JVM-wide default Authenticator, which returns these credentials for every
        // authentication request. A null password is sent as empty.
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
