package Datas;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Jeu de caractères d'un message : un code (1 pour utf-8, 20 pour iso-8859-1) et son nom.
 */
public class Encodage {

    private static final Pattern CHARSET_HTML = Pattern.compile("<meta[^>]*charset\\s*=\\s*[\"']?([\\w-]+)", Pattern.CASE_INSENSITIVE);

    private final int val;
    private final String charset;

    public Encodage(int val_) {
        val = val_;
        charset = val == 20 ? "iso-8859-1" : "utf-8";
    }

    public Encodage(String charset_) {
        charset = charset_ == null || charset_.trim().isEmpty() ? "utf-8" : charset_.trim().toLowerCase();
        val = charset.equals("iso-8859-1") || charset.equals("latin1") ? 20 : charset.equals("utf-8") ? 1 : 0;
    }

    public int getVal() {
        return val;
    }

    public String getValStrCharset() {
        return charset;
    }

    /** Encodage déclaré par le html (balise meta charset), utf-8 s'il n'en déclare pas. */
    public static Encodage getNewEncodageFromHtml(String html) {
        return getNewEncodageFromHtml(html, new Encodage(1));
    }

    /** Encodage déclaré par le html, ou encodageParDefaut s'il n'en déclare pas. */
    public static Encodage getNewEncodageFromHtml(String html, Encodage encodageParDefaut) {
        Matcher matcher = CHARSET_HTML.matcher(html == null ? "" : html);
        return matcher.find() ? new Encodage(matcher.group(1)) : encodageParDefaut;
    }
}
