package Datas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * Liste nommée de champs (Data) : un enregistrement, dont le nom est celui de sa table.
 * initVal reprend les valeurs d'une autre liste comme valeurs d'origine ; setVal les reprend comme
 * modification, que cancelUpdate annule.
 */
public class Datas_2 extends ArrayList<Data> {

    private String nom;

    public Datas_2() {
        this("");
    }

    public Datas_2(String nom_) {
        nom = nom_;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom_) {
        nom = nom_;
    }

    public Data getData(String nomData) {
        for (Data data : this)
            if (data.getNom().equals(nomData))
                return data;
        return null;
    }

    public Data getDataNotCaseSensitive(String nomData) {
        for (Data data : this)
            if (data.getNom().equalsIgnoreCase(nomData))
                return data;
        return null;
    }

    public ArrayList<String> getListeNomData() {
        ArrayList<String> liste = new ArrayList<>();
        for (Data data : this)
            liste.add(data.getNom());
        return liste;
    }

    public void removeData(String nomData) {
        remove(getData(nomData));
    }

    public void removeData(String[] nomsData) {
        for (String nomData : nomsData)
            removeData(nomData);
    }

    /** Reprend les valeurs des champs de même nom de datas ; elles deviennent les valeurs d'origine. */
    public void initVal(Datas_2 datas) {
        setVal(datas);
        for (Data data : this)
            data.initOldVal();
    }

    /** Reprend les valeurs des champs de même nom de datas. */
    public void setVal(Datas_2 datas) {
        if (datas == null)
            return;
        for (Data data : this) {
            Data source = datas.getData(data.getNom());
            if (source != null && source != data)
                data.set(source.get());
        }
    }

    /** Revient aux valeurs d'origine. */
    public void cancelUpdate() {
        for (Data data : this)
            data.cancelUpdate();
    }

    /** Appelé avant l'écriture de l'enregistrement modifié ; un enregistrement y complète ses champs. */
    public void beforeUpdate() {
    }

    public boolean allDatasEquals(Datas_2 datas) {
        if (datas == null || datas.size() != size())
            return false;
        for (Data data : this) {
            Data autre = datas.getData(data.getNom());
            if (autre == null || !Objects.equals(data.get(), autre.get()))
                return false;
        }
        return true;
    }

    /** Copie des champs avec leurs valeurs. */
    public Datas_2 getDatasCopy() {
        return getDatasStructureCopy(true);
    }

    /** Copie des champs, avec leurs valeurs par défaut. */
    public Datas_2 getDatasStructureCopy() {
        return getDatasStructureCopy(false);
    }

    public Datas_2 getDatasStructureCopy(boolean avecValeurs) {
        Datas_2 copie = new Datas_2(nom);
        for (Data data : this) {
            Data dataCopie = data.copie(copie);
            if (!avecValeurs) {
                dataCopie.set(dataCopie.getDefaut());
                dataCopie.initOldVal();
            }
        }
        return copie;
    }

    /** Champs clés (indice automatique ou clé déclarée). */
    public ArrayList<Data> getCles() {
        ArrayList<Data> cles = new ArrayList<>();
        for (Data data : this)
            if (data.isCle())
                cles.add(data);
        return cles;
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public String toString() {
        return nom + Arrays.toString(getListeNomData().toArray());
    }
}
