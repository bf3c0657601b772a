package Datas;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

/**
 * Champ nommé et typé d'un enregistrement (Datas_2) : type SQL (java.sql.Types), taille, valeur par
 * défaut, libellé, liste de valeurs (code -> libellé), validateur. Ses changements de valeur sont
 * signalés aux PropertyChangeListener sous les propriétés "val" et "txt".
 */
public class Data<T> {

    private String nom;
    private String libelle;
    private int dataType;
    private int maxLength;
    private T val;
    private T oldVal;
    private T defaut;
    /** Enregistrement dans lequel le champ a été déclaré. */
    private Datas_2 datas;
    private Map<?, String> hashMapLookup;
    private DataValidatorChampObligatoire validator;
    private boolean autoInc = false;
    private boolean cle = false;
    /** Compteur ([Compteurs]) qui donne sa valeur au champ à l'insertion d'un enregistrement qui n'en a pas. */
    private String compteur;
    /** Faux pour un champ qui n'est pas une colonne de la table de son enregistrement. */
    private boolean stocke = true;
    /** Champ libellé de la table de référence d'un champ code (liste de valeurs lue en base). */
    public Data dataLookup;
    public boolean typePassword = false;
    public Datas_2 datasAttachees;
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public Data(Datas_2 liste, String nom_, int dataType_, int maxLength_, T defaut_) {
        nom = nom_;
        libelle = nom_;
        dataType = dataType_;
        maxLength = maxLength_;
        defaut = defaut_;
        val = defaut_;
        oldVal = defaut_;
        datas = liste;
        if (liste != null)
            liste.add(this);
    }

    /** Champ texte de taille maxLength. */
    public Data(Datas_2 liste, String nom_, int maxLength_, String defaut_) {
        this(liste, nom_, Types.VARCHAR, maxLength_, (T) defaut_);
    }

    /** Champ dont le type est celui de sa valeur initiale. */
    public Data(Datas_2 liste, String nom_, T val_) {
        this(liste, nom_, getDataType(val_), val_ instanceof String ? 255 : 10, val_);
    }

    public Data(String nom_, T val_) {
        this(null, nom_, val_);
    }

    /** Champ de saisie d'un type SQL donné, nommé par son libellé. */
    public Data(Datas_2 liste, int dataType_, String libelle_) {
        this(liste, libelle_, dataType_, dataType_ == Types.VARCHAR ? 255 : 10, null);
    }

    private static int getDataType(Object val) {
        if (val instanceof Integer)
            return Types.INTEGER;
        if (val instanceof Boolean)
            return Types.BOOLEAN;
        if (val instanceof Date)
            return Types.TIMESTAMP;
        if (val instanceof Double || val instanceof BigDecimal)
            return Types.DOUBLE;
        if (val instanceof Long)
            return Types.BIGINT;
        return Types.VARCHAR;
    }

    public T get() {
        return val;
    }

    public Data<T> set(T val_) {
        T ancien = val;
        val = val_;
        propertyChangeSupport.firePropertyChange("val", ancien, val);
        propertyChangeSupport.firePropertyChange("txt", null, getTxt());
        propertyChangeSupport.firePropertyChange("lookupTxt", null, getLookupTxt());
        return this;
    }

    /** Valeur, sous le nom de propriété que lient les BindingDatasGroup. */
    public T getVal() {
        return val;
    }

    public void setVal(T val_) {
        set(val_);
    }

    /** Prend la valeur d'un autre champ. */
    public Data<T> set(Data<T> data) {
        return set(data.get());
    }

    /** Prend une valeur lue en base ou saisie, convertie au type du champ. */
    public Data<T> setObject(Object valeur) {
        return set((T) convertit(valeur));
    }

    /** Valeur convertie au type du champ. */
    public Object convertit(Object valeur) {
        if (valeur == null)
            return null;
        if (valeur instanceof java.sql.Clob)
            try {
                valeur = ((java.sql.Clob) valeur).getSubString(1, (int) ((java.sql.Clob) valeur).length());
            } catch (java.sql.SQLException ex) {
                throw new IllegalArgumentException(ex);
            }
        switch (dataType) {
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.TINYINT:
                if (valeur instanceof Number)
                    return ((Number) valeur).intValue();
                if (valeur instanceof Boolean)
                    return (Boolean) valeur ? 1 : 0;
                return valeur.toString().trim().isEmpty() ? null : Integer.valueOf(valeur.toString().trim());
            case Types.BIGINT:
                return valeur instanceof Number ? ((Number) valeur).longValue() : Long.valueOf(valeur.toString().trim());
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.REAL:
            case Types.DECIMAL:
            case Types.NUMERIC:
                return valeur instanceof Number ? ((Number) valeur).doubleValue() : Double.valueOf(valeur.toString().trim().replace(',', '.'));
            case Types.BOOLEAN:
            case Types.BIT:
                if (valeur instanceof Number)
                    return ((Number) valeur).intValue() != 0;
                return valeur instanceof Boolean ? valeur : "true".equalsIgnoreCase(valeur.toString().trim()) || "1".equals(valeur.toString().trim());
            case Types.DATE:
            case Types.TIMESTAMP:
            case Types.TIME:
                if (valeur instanceof Date)
                    return new Date(((Date) valeur).getTime());
                return valeur.toString().isEmpty() ? null : DateFct.parse(valeur.toString());
            default:
                return valeur instanceof Date || valeur instanceof Number || valeur instanceof Boolean ? valeur : valeur.toString();
        }
    }

    /** Valeur écrite en texte ("" pour aucune valeur). */
    public String getTxt() {
        if (val == null)
            return "";
        if (val instanceof Date)
            return dataType == Types.DATE ? DateFct.formateDateShort((Date) val) : DateFct.formateDateTimeMedium((Date) val);
        return val.toString();
    }

    /** Prend la valeur écrite ; un texte qui n'est pas du type du champ est ignoré (voir BindingDatasGroup.validateDatas). */
    public void setTxt(String txt) {
        try {
            setObject(txt);
        } catch (IllegalArgumentException ex) {
            propertyChangeSupport.firePropertyChange("txt", null, getTxt());
        }
    }

    /** Libellé de la valeur dans la liste de valeurs, ou la valeur en texte sans liste. */
    public String getLookupTxt() {
        if (hashMapLookup == null)
            return getTxt();
        for (Map.Entry<?, String> entree : hashMapLookup.entrySet())
            if (val != null && entree.getKey() != null && entree.getKey().toString().equals(val.toString()))
                return entree.getValue();
        return "";
    }

    /** Choisit la valeur dont le libellé est donné dans la liste de valeurs. */
    public void setLookupTxt(String libelleValeur) {
        if (hashMapLookup == null) {
            setTxt(libelleValeur);
            return;
        }
        for (Map.Entry<?, String> entree : hashMapLookup.entrySet())
            if (Objects.equals(entree.getValue(), libelleValeur)) {
                setObject(entree.getKey());
                return;
            }
    }

    public Integer getInteger() {
        return val == null ? null : (Integer) convertitEn(Types.INTEGER);
    }

    public Boolean getBoolean() {
        return val == null ? null : (Boolean) convertitEn(Types.BOOLEAN);
    }

    public Date getDate() {
        return val == null ? null : (Date) convertitEn(Types.TIMESTAMP);
    }

    private Object convertitEn(int type) {
        int memoType = dataType;
        dataType = type;
        try {
            return convertit(val);
        } finally {
            dataType = memoType;
        }
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom_) {
        nom = nom_;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String libelle_) {
        libelle = libelle_;
    }

    public int getDataType() {
        return dataType;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public T getDefaut() {
        return defaut;
    }

    public Datas_2 getDatas() {
        return datas;
    }

    public Map<?, String> getHashMapLookup() {
        return hashMapLookup;
    }

    public void setHashMapLookup(Map<?, String> hashMapLookup_) {
        hashMapLookup = hashMapLookup_;
    }

    public DataValidatorChampObligatoire getValidator() {
        return validator;
    }

    public void setValidator(DataValidatorChampObligatoire validator_) {
        validator = validator_;
    }

    public boolean isAutoInc() {
        return autoInc;
    }

    public Data<T> setAutoInc(boolean autoInc_) {
        autoInc = autoInc_;
        return this;
    }

    public boolean isCle() {
        return cle || autoInc;
    }

    public Data<T> setCle(boolean cle_) {
        cle = cle_;
        return this;
    }

    public String getCompteur() {
        return compteur;
    }

    public Data<T> setCompteur(String compteur_) {
        compteur = compteur_;
        return this;
    }

    public boolean isStockee() {
        return stocke;
    }

    public Data<T> setStockee(boolean stocke_) {
        stocke = stocke_;
        return this;
    }

    /** Valeur d'origine (voir initOldVal). */
    public T getOldVal() {
        return oldVal;
    }

    /** La valeur courante devient la valeur d'origine (voir cancelUpdate). */
    void initOldVal() {
        oldVal = val;
    }

    /** Revient à la valeur d'origine. */
    void cancelUpdate() {
        set(oldVal);
    }

    /** Copie de la structure du champ, avec sa valeur, rattachée à liste (au champ de même nom qu'elle déclare déjà). */
    Data<T> copie(Datas_2 liste) {
        Data<T> copie = liste.getData(nom);
        if (copie == null)
            copie = new Data<>(liste, nom, dataType, maxLength, defaut);
        copie.dataType = dataType;
        copie.maxLength = maxLength;
        copie.defaut = defaut;
        copie.libelle = libelle;
        copie.hashMapLookup = hashMapLookup;
        copie.dataLookup = dataLookup;
        copie.validator = validator;
        copie.autoInc = autoInc;
        copie.cle = cle;
        copie.stocke = stocke;
        copie.compteur = compteur;
        copie.typePassword = typePassword;
        copie.val = val;
        copie.oldVal = val;
        return copie;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    @Override
    public String toString() {
        return libelle;
    }
}
