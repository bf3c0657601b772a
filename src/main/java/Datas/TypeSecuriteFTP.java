package Datas;

/** Sécurité d'une connexion FTP ; le code est rangé dans le champ typeSecuriteFtp de la campagne. */
public enum TypeSecuriteFTP {
    Aucune, FTPS_Implicite, FTPS_Explicite;

    public static TypeSecuriteFTP valueOf(Integer code) {
        return code == null || code < 0 || code >= values().length ? Aucune : values()[code];
    }
}
