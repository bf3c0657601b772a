package Appli;

import Com.ComAPISrvLicence;

import Datas.ParamsAppli;

import java.util.Properties;

/**
 * Version du programme selon la licence : sans réponse favorable du serveur de licence, c'est la
 * version de démonstration (envoi local limité à 10 destinataires, pas d'envoi par la
 * plate-forme).
 */
public class Licence {

    /** Rend true quand le serveur a répondu, les paramètres ayant alors pris les droits de la licence. */
    public static boolean checkVersionM4U(ComAPISrvLicence comAPISrvLicence, ParamsAppli paramsAppli) {
        Properties infos = comAPISrvLicence.getInfosLicence(paramsAppli);
        paramsAppli.setVersionDemo(infos == null);
        paramsAppli.authSendLocal.set(infos != null && Boolean.parseBoolean(infos.getProperty("authSendLocal")));
        paramsAppli.authSendASP.set(infos != null && Boolean.parseBoolean(infos.getProperty("authSendASP")));
        return infos != null;
    }
}
