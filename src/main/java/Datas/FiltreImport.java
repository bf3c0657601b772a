package Datas;

import java.sql.Types;

/** Condition sur un champ de la table importée ([Filtres_Imports]), liée à la suivante par ET ou OU. */
public class FiltreImport extends Datas_2 {

    public Data<Integer> indice = new Data<Integer>(this, "Indice", Types.INTEGER, 10, null).setAutoInc(true);
    public Data<Integer> idImport = new Data<>(this, "Indice Import", 0);
    public Data<String> champ = new Data<>(this, "Champ", 100, "");
    public Data<String> operateur = new Data<>(this, "Operateur", 10, "=");
    public Data<String> valeur = new Data<>(this, "Valeur", 255, "");
    public Data<Integer> operateurLiaisonSuivant = new Data<>(this, "LinkNext", 1);

    public FiltreImport() {
        super("Filtres_Imports");
        operateur.setHashMapLookup(HashMapM4U.listeOperateursFiltre);
        operateurLiaisonSuivant.setHashMapLookup(HashMapM4U.listeOperateursLogiques);
    }

    /** Nouveau filtre de l'import en cours, sur la table des filtres donnée. */
    public static FiltreImport getNew(DatasTableSGBD table) {
        FiltreImport filtre = new FiltreImport();
        filtre.idImport.set(ParamsAppli.indiceImportEnCours);
        filtre.setNom(table.getNom());
        return filtre;
    }
}
