package Datas;

/**
 * Refuse un champ vide. Rend null pour une valeur acceptée, sinon la clé du texte d'erreur.
 */
public class DataValidatorChampObligatoire {

    public String valide(Data<?> data) {
        return data.getTxt().trim().isEmpty() ? "ChampObligatoire" : null;
    }
}
