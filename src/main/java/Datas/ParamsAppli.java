package Datas;

import LanguesLib.TrdLib;

import Lib.FileFct;

import Stockage.SGBD;
import Stockage.Stockage_2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.sql.Types;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import syslog.LoggerAppli;

/**
 * Paramètres de l'application. Ceux d'un poste de travail (SMTP, proxy, fenêtre, éditeur html,
 * cadence d'envoi...) sont rangés dans [Postes], ceux de l'application entière dans
 * [ParamsGeneraux] (paramsGenerauxAppli). Les membres statiques sont l'état du programme en cours :
 * sa version, son dossier de données, la campagne et le dossier ouverts.
 */
public class ParamsAppli extends Datas_2 {

    public enum VersionM4U { M4UPRO, M4UENT }

    private static final String VERSION_ET_BUILD = "3.0.0";

    public static boolean versionDesktop = false;
    public static VersionM4U versionM4U = VersionM4U.M4UPRO;
    public static String urlServeurRestLicenceM4U = "";
    public static boolean useJadozoomToImport = false;
    public static boolean isRoutageDisable = false;
    public static boolean versionFullASP = false;
    public static Campagne messageEnCours = null;
    public static int indiceImportEnCours = -1;
    private static String forceDataDir = null;
    private static String dataDirDistrib = null;
    private static Dossier dossierEnCours = null;

    /** Paramètres communs à tous les postes ([ParamsGeneraux], une ligne). */
    public static class ParamsGeneraux extends Datas_2 {
        public Data<Integer> indice = new Data<Integer>(this, "Indice", Types.INTEGER, 10, 1).setCle(true);
        public Data<String> versionDatabase = new Data<>(this, "Version Database", 30, "");
        public Data<Integer> soldeCredits = new Data<>(this, "Solde Credits", 0);
        public Data<Integer> idDetailLicence = new Data<>(this, "IdDetailLicence", 0);
        public Data<Boolean> abonnementTracking = new Data<>(this, "Abonnement Tracking", false);
        public Data<String> urlTracking = new Data<>(this, "URL Tracking", 500, "");
        public Data<String> traductions = new Data<String>(this, "Traductions", Types.LONGVARCHAR, 1000000, "");
        /** Plate-forme d'envoi dédiée : les envois n'y consomment pas de crédits. */
        public boolean plateformeDedie = false;

        public ParamsGeneraux() {
            super("ParamsGeneraux");
        }
    }

    public Data<Integer> idPoste = new Data<Integer>(this, "Indice Poste", Types.INTEGER, 10, null).setCle(true).setCompteur("Indice Poste");
    public Data<String> nomPoste = new Data<>(this, "Nom Poste", 100, "");
    public Data<String> langue = new Data<>(this, "Langue", 5, "fr");
    public Data<String> smtp = new Data<>(this, "Smtp", 255, "localhost");
    public Data<Integer> portSmtp = new Data<>(this, "Port Smtp", 25);
    public Data<String> userSmtp = new Data<>(this, "User Smtp", 255, "");
    public Data<String> passwordSmtp = new Data<>(this, "Password Smtp", 255, "");
    public Data<Integer> typeSecuriteSmtp = new Data<>(this, "Securite Smtp", 0);
    public Data<Integer> proxyDetect = new Data<>(this, "Proxy Detect", 1);
    public Data<String> proxyHost = new Data<>(this, "Proxy Host", 255, "");
    public Data<Integer> proxyPort = new Data<>(this, "Proxy Port", 8080);
    public Data<String> proxyUser = new Data<>(this, "Proxy User", 255, "");
    public Data<String> proxyPassword = new Data<>(this, "Proxy Password", 255, "");
    public Data<String> cheminEditeurHtml = new Data<>(this, "Chemin Editeur Html", 500, "");
    public Data<Boolean> editeurHtmlReadOnly = new Data<>(this, "Editeur Html Read Only", false);
    public Data<Integer> appliPosX = new Data<>(this, "Appli X", 0);
    public Data<Integer> appliPosY = new Data<>(this, "Appli Y", 0);
    public Data<Integer> appliWidth = new Data<>(this, "Appli Width", 1024);
    public Data<Integer> appliHeight = new Data<>(this, "Appli Height", 768);
    public Data<Boolean> appliMaximized = new Data<>(this, "Appli Maximized", false);
    public Data<Integer> lastIdMsgOpen = new Data<>(this, "Last Id Msg Open", -1);
    public Data<Boolean> memoCbSendViaASP = new Data<>(this, "MemoSendViaASP", false);
    public Data<Boolean> cadencement = new Data<>(this, "IsSendingRate", false);
    public Data<Integer> nbMailsCadencement = new Data<>(this, "SendingRate", 10000);
    public Data<Integer> uniteCadencement = new Data<>(this, "UnitSendindgRate", 0);
    /** Droits d'envoi que donne la licence (voir Appli.Licence) : ils ne sont pas rangés en base. */
    public Data<Boolean> authSendLocal = new Data<>(this, "AuthSendLocal", false).setStockee(false);
    public Data<Boolean> authSendASP = new Data<>(this, "AuthSendASP", false).setStockee(false);

    public ParamsGeneraux paramsGenerauxAppli = new ParamsGeneraux();

    /** Version de démonstration tant que la licence n'a pas été reconnue. */
    private boolean versionDemo = true;
    private final LinkedHashMap<String, CompteEmailM4U> listeCompteEmailM4U = new LinkedHashMap<>();

    public ParamsAppli() {
        super("Postes");
        passwordSmtp.typePassword = true;
        proxyPassword.typePassword = true;
        uniteCadencement.setHashMapLookup(HashMapM4U.listeUniteCadencement);
        LinkedHashMap<Integer, String> securites = new LinkedHashMap<>();
        securites.put(0, "Aucune");
        securites.put(1, "SSL/TLS");
        securites.put(2, "STARTTLS");
        typeSecuriteSmtp.setHashMapLookup(securites);
        LinkedHashMap<Integer, String> detections = new LinkedHashMap<>();
        detections.put(0, "Automatique");
        detections.put(1, "Manuelle");
        proxyDetect.setHashMapLookup(detections);
    }

    // ------------------------------------------------------------------ programme et dossier de données

    public static String getNomAppli() {
        return "M4UClient";
    }

    public static String getVersionEtBuildM4U() {
        return VERSION_ET_BUILD;
    }

    /**
     * Lit le fichier de distribution (/Ressources/distrib.ini) : adresse du serveur de licence,
     * version du programme, dossier de données.
     */
    public static void readDistribIniFile() {
        Properties distrib = new Properties();
        try (InputStream in = ParamsAppli.class.getResourceAsStream("/Ressources/distrib.ini")) {
            if (in != null)
                distrib.load(in);
        } catch (IOException ex) {
            LoggerAppli.log(ex);
        }
        // L'adresse donnée au lancement (-debugGlassfishLocal) reste.
        if (urlServeurRestLicenceM4U.isEmpty())
            urlServeurRestLicenceM4U = distrib.getProperty("UrlServeurRestLicence", "");
        versionM4U = VersionM4U.valueOf(distrib.getProperty("VersionM4U", versionM4U.name()));
        dataDirDistrib = distrib.getProperty("DataDir");
    }

    public static void setForceDataDir(String dataDir) {
        forceDataDir = dataDir;
    }

    /** Dossier des données, séparateur final compris : celui de -d, du fichier de distribution, ou celui de l'utilisateur. */
    public static String getDataDir() {
        String dir = forceDataDir != null ? forceDataDir : dataDirDistrib != null ? dataDirDistrib
                : FileFct.getUserAppliDataDir() + getNomAppli();
        return dir.endsWith("/") || dir.endsWith("\\") ? dir : dir + File.separator;
    }

    /** Fichier des bases de données (voir Stockage.Stockages). */
    public static String getCheminFichierParamsSGBD() {
        return getDataDir() + "Stockages.properties";
    }

    /** Traductions à charger, déposées par une mise à jour. */
    public static String getCheminFichierUpdateJs() {
        return getDataDir() + "update.js";
    }

    public static void initLangue(String langue) {
        TrdLib.setLocale(new Locale(langue == null || langue.isEmpty() ? "fr" : langue));
    }

    public static String getNomDossierEnCours() {
        return dossierEnCours == null ? "" : dossierEnCours.nom.get();
    }

    public String getRepertoireMessages() {
        return getDataDir() + "Messages" + File.separator;
    }

    // ------------------------------------------------------------------ lecture et écriture

    /** Relit les paramètres du poste et les paramètres généraux. */
    public void refresh(Stockage_2 stockage) throws SQLException {
        SGBD sgbd = stockage.getSGBD();
        ParamsAppli lus = sgbd.getDatasSGBD(ParamsAppli.class, "[Indice Poste]=" + idPoste.get());
        if (lus != null) {
            // Ce que la base ne garde pas (les droits de la licence) reste tel quel.
            for (Data data : this)
                if (!data.isStockee())
                    lus.removeData(data.getNom());
            initVal(lus);
        }
        ParamsGeneraux generauxLus = sgbd.getDatasSGBD(ParamsGeneraux.class, "[Indice]=1");
        if (generauxLus != null)
            paramsGenerauxAppli.initVal(generauxLus);
    }

    /**
     * Les traductions du fichier de mise à jour (lignes "clé": "texte") remplacent celles rangées
     * en base, et le fichier est supprimé.
     */
    public void updateJS(String cheminFichier) {
        if (!FileFct.fileExist(cheminFichier))
            return;
        try {
            paramsGenerauxAppli.traductions.set(FileFct.readTextFile(cheminFichier));
            FileFct.deleteFile(cheminFichier);
        } catch (IOException ex) {
            LoggerAppli.log(ex);
        }
    }

    /** Donne à la traduction les textes rangés en base ("clé": "texte"). */
    public void initAvecTraduction() {
        Matcher matcher = Pattern.compile("\"([^\"]*)\"\\s*:\\s*\"([^\"]*)\"").matcher(paramsGenerauxAppli.traductions.getTxt());
        while (matcher.find())
            TrdLib.ajouteTraduction(matcher.group(1), matcher.group(2));
    }

    /** Oublie la campagne et le dossier ouverts. */
    public void close() {
        messageEnCours = null;
        dossierEnCours = null;
    }

    // ------------------------------------------------------------------ campagne et dossier ouverts

    public Campagne getMessageEnCours() {
        return messageEnCours;
    }

    /** Ouvre la campagne (null : aucune) ; elle sera rouverte au prochain lancement. */
    public void setMessageEnCours(Stockage_2 stockage, Campagne campagne) {
        messageEnCours = campagne;
        if (campagne != null) {
            lastIdMsgOpen.set(campagne.getIdMessage());
            try {
                stockage.getSGBD().updateDatas(this);
            } catch (SQLException ex) {
                LoggerAppli.log(ex);
            }
        }
    }

    public void setDossierEnCours(Dossier dossier) {
        dossierEnCours = dossier;
    }

    // ------------------------------------------------------------------ envoi et licence

    public String getSmtp() {
        return smtp.get();
    }

    public Integer getPortSmtp() {
        return portSmtp.get();
    }

    public String getUserSmtp() {
        return userSmtp.get();
    }

    public String getPasswordSmtp() {
        return passwordSmtp.get();
    }

    public Integer getTypeSecuriteSmtp() {
        return typeSecuriteSmtp.get();
    }

    public String getCheminEditeurHtml() {
        return cheminEditeurHtml.get();
    }

    public boolean isVersionDemo() {
        return versionDemo;
    }

    public void setVersionDemo(boolean versionDemo_) {
        versionDemo = versionDemo_;
    }

    public int getIdDetailLicence() {
        return paramsGenerauxAppli.idDetailLicence.get();
    }

    public boolean isAbonnementTracking() {
        return paramsGenerauxAppli.abonnementTracking.get();
    }

    public String getURLTracking() {
        return paramsGenerauxAppli.urlTracking.get();
    }

    /** Un test ne consomme pas de crédits ; sinon il en faut un par destinataire. */
    public boolean isNbCreditSuffisant(int nbDestinataires, boolean test) {
        return test || paramsGenerauxAppli.plateformeDedie || paramsGenerauxAppli.soldeCredits.get() >= nbDestinataires;
    }

    // ------------------------------------------------------------------ comptes d'expédition

    public void refreshListeCompteEmailM4U(Stockage_2 stockage) {
        listeCompteEmailM4U.clear();
        for (CompteEmailM4U compte : stockage.getSGBD().getDatasListSGBD(CompteEmailM4U.class, "1=1 order by [EmailM4U]"))
            listeCompteEmailM4U.put(compte.email.get(), compte);
    }

    /** Comptes d'expédition par adresse. */
    public LinkedHashMap<String, CompteEmailM4U> getListeCompteEmailM4U() {
        return listeCompteEmailM4U;
    }

    public CompteEmailM4U getCompteEmailM4U(String email) {
        return listeCompteEmailM4U.get(email);
    }
}
