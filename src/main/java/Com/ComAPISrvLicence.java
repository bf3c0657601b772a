package Com;

import Datas.ParamsAppli;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import syslog.LoggerAppli;

/**
 * Client du serveur de licence (ParamsAppli.urlServeurRestLicenceM4U). GET <url>/licence avec le
 * poste et la version : le serveur répond par les droits de la licence (lignes nom=valeur :
 * authSendLocal, authSendASP, soldeCredits, abonnementTracking, urlTracking, idDetailLicence), ou
 * refuse.
 */
public class ComAPISrvLicence {

    private HttpURLConnection connexion;

    /** Droits de la licence, null si le serveur refuse ou ne répond pas. */
    public Properties getInfosLicence(ParamsAppli paramsAppli) {
        try {
            String poste = paramsAppli == null ? "" : paramsAppli.nomPoste.get();
            connexion = (HttpURLConnection) new URL(ParamsAppli.urlServeurRestLicenceM4U + "/licence?poste="
                    + URLEncoder.encode(poste, "UTF-8") + "&version=" + ParamsAppli.getVersionEtBuildM4U()).openConnection();
            connexion.setConnectTimeout(5000);
            connexion.setReadTimeout(10000);
            if (connexion.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            Properties infos = new Properties();
            try (InputStream in = connexion.getInputStream()) {
                infos.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
            }
            if (paramsAppli != null) {
                paramsAppli.paramsGenerauxAppli.soldeCredits.setTxt(infos.getProperty("soldeCredits", "0"));
                paramsAppli.paramsGenerauxAppli.abonnementTracking.setTxt(infos.getProperty("abonnementTracking", "false"));
                paramsAppli.paramsGenerauxAppli.urlTracking.set(infos.getProperty("urlTracking", ""));
                paramsAppli.paramsGenerauxAppli.idDetailLicence.setTxt(infos.getProperty("idDetailLicence", "0"));
            }
            return infos;
        } catch (IOException | RuntimeException ex) {
            LoggerAppli.log(ex);
            return null;
        }
    }

    public void close() {
        if (connexion != null)
            connexion.disconnect();
        connexion = null;
    }
}
