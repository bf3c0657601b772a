package Datas;

import Lib.InternetFct;

/**
 * Refuse une adresse e-mail mal formée ; une valeur vide n'est acceptée qu'avec accepteVide, et
 * plusieurs adresses séparées par ';' qu'avec accepteListe.
 */
public class DataValidatorEmail extends DataValidatorChampObligatoire {

    private final boolean accepteVide;
    private final boolean accepteListe;

    public DataValidatorEmail() {
        this(true, false);
    }

    public DataValidatorEmail(boolean accepteVide_, boolean accepteListe_) {
        accepteVide = accepteVide_;
        accepteListe = accepteListe_;
    }

    @Override
    public String valide(Data<?> data) {
        String txt = data.getTxt().trim();
        if (txt.isEmpty())
            return accepteVide ? null : super.valide(data);
        for (String email : accepteListe ? txt.split(";") : new String[]{txt})
            if (!InternetFct.isEmailAdressValid(email.trim()))
                return "AdresseEmailInvalide";
        return null;
    }
}
