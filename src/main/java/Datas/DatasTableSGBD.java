package Datas;

import Stockage.SGBD;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import syslog.LoggerAppli;

/**
 * Lignes d'une table (avec un filtre where, qui peut finir par un order by) ou d'une requête sur un
 * SGBD, lues par open. Elles se parcourent avec next et getCurrentDatas, ou par leur numéro (voir
 * DatasTableModel). Celles d'une table s'ajoutent, se modifient et se suppriment.
 */
public class DatasTableSGBD {

    private final SGBD sgbd;
    private final Datas_2 structure;
    private String nomTable;
    private String where;
    private String requete;
    private String filtre;
    private final boolean lectureSeule;
    private final List<Object[]> lignes = new ArrayList<>();
    private int ligneCourante = -1;

    /** Table de l'enregistrement, filtrée par where (null pour toutes ses lignes). */
    public DatasTableSGBD(Datas_2 structure_, SGBD sgbd_, String where_) throws SQLException {
        sgbd = sgbd_;
        structure = structure_;
        nomTable = structure_.getNom();
        where = where_;
        lectureSeule = false;
        open();
    }

    public DatasTableSGBD(Datas_2 structure_, SGBD sgbd_) throws SQLException {
        this(structure_, sgbd_, null);
    }

    /** Table dont la structure est lue en base. */
    public DatasTableSGBD(String nomTable_, SGBD sgbd_) throws SQLException {
        this(sgbd_.getStructureTable(nomTable_, true), sgbd_, null);
    }

    /** Lignes d'une requête ; une requête sur une seule table peut être modifiée si lectureSeule est faux. */
    public DatasTableSGBD(SGBD sgbd_, String requete_, boolean lectureSeule_) throws SQLException {
        sgbd = sgbd_;
        requete = requete_;
        lectureSeule = lectureSeule_;
        nomTable = sgbd.getNomTableFromRequete(requete_);
        ResultSet rs = sgbd.ouvreQuery(requete_);
        try {
            structure = sgbd.getStructureTable(rs, nomTable, !lectureSeule && !nomTable.isEmpty());
        } finally {
            sgbd.fermeQuery(rs);
        }
        open();
    }

    public String getRequeteSQL() {
        if (requete != null)
            return requete;
        return "select * from [" + nomTable + "]" + (where == null || where.trim().isEmpty() ? "" : " where " + where);
    }

    /** Requête lue par open : celle de la table, restreinte par le filtre de recherche s'il y en a un. */
    private String getRequeteFiltree() {
        String base = getRequeteSQL();
        if (filtre == null || filtre.isEmpty())
            return base;
        java.util.regex.Matcher fin = java.util.regex.Pattern.compile("(?i)\\s(group|order)\\s+by\\s").matcher(base);
        int posFin = fin.find() ? fin.start() : base.length();
        int posWhere = base.toLowerCase().lastIndexOf(" where ", posFin);
        if (posWhere == -1)
            return base.substring(0, posFin) + " where " + filtre + base.substring(posFin);
        return base.substring(0, posWhere + 7) + "(" + filtre + ") and (" + base.substring(posWhere + 7, posFin) + ")" + base.substring(posFin);
    }

    /** Condition de recherche ajoutée à la requête (null : aucune), puis relecture. */
    public void setFiltre(String filtre_) throws SQLException {
        filtre = filtre_;
        open();
    }

    public void setRequete(String requete_) {
        requete = requete_;
        relit();
    }

    private void relit() {
        try {
            open();
        } catch (SQLException ex) {
            LoggerAppli.log(ex);
        }
    }

    /** Relit les lignes. */
    public final void open() throws SQLException {
        lignes.clear();
        ligneCourante = -1;
        ResultSet rs = sgbd.ouvreQuery(getRequeteFiltree());
        try {
            int nbColonnes = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                Object[] ligne = new Object[structure.size()];
                for (int i = 0; i < nbColonnes; i++) {
                    Data data = structure.getDataNotCaseSensitive(rs.getMetaData().getColumnLabel(i + 1));
                    if (data != null)
                        ligne[structure.indexOf(data)] = data.convertit(rs.getObject(i + 1));
                }
                lignes.add(ligne);
            }
        } finally {
            sgbd.fermeQuery(rs);
        }
    }

    public void close() {
        lignes.clear();
        ligneCourante = -1;
    }

    public Datas_2 getStructure() {
        return structure;
    }

    public SGBD getSGBD() {
        return sgbd;
    }

    public String getNom() {
        return nomTable;
    }

    /** Nom donné à la table affichée ; il ne change pas la table lue et écrite, celle de la structure. */
    public void setNom(String nom_) {
    }

    public boolean isLectureSeule() {
        return lectureSeule;
    }

    /** Nombre de lignes de la table (ou de la requête) telle qu'elle est en base. */
    public int getRecordCount() {
        try {
            return sgbd.countSQLOld(getRequeteFiltree());
        } catch (SQLException ex) {
            LoggerAppli.log(ex);
            return lignes.size();
        }
    }

    /** Nombre de lignes lues par open. */
    public int getNbLignes() {
        return lignes.size();
    }

    public boolean isEmpty() {
        return lignes.isEmpty();
    }

    public boolean next() {
        if (ligneCourante + 1 >= lignes.size())
            return false;
        ligneCourante++;
        return true;
    }

    public Datas_2 getCurrentDatas() {
        return getDatas(ligneCourante);
    }

    public String getStringNotNull(String nomData) {
        Data data = getCurrentDatas().getData(nomData);
        return data == null ? "" : data.getTxt();
    }

    /** Enregistrement de la classe de la structure, avec les champs de la structure et les valeurs de la ligne. */
    public Datas_2 getDatas(int noLigne) {
        Datas_2 datas;
        try {
            datas = structure.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            datas = new Datas_2();
        }
        for (Data data : structure)
            data.copie(datas);
        datas.setNom(nomTable);
        Object[] ligne = lignes.get(noLigne);
        for (int i = 0; i < ligne.length; i++)
            datas.getData(structure.get(i).getNom()).setObject(ligne[i]);
        datas.initVal(datas);
        return datas;
    }

    public Object getValeur(int noLigne, int noColonne) {
        return lignes.get(noLigne)[noColonne];
    }

    public void insert(Datas_2 datas) throws SQLException {
        datas.setNom(nomTable);
        sgbd.insert(datas);
        open();
    }

    public void update(Datas_2 datas) throws SQLException {
        datas.setNom(nomTable);
        sgbd.updateDatas(datas);
        open();
    }

    public void delete(Datas_2 datas) throws SQLException {
        datas.setNom(nomTable);
        sgbd.delete(datas);
        open();
    }

    /** Supprime les lignes de la table que montre son filtre. */
    public void deleteAll() {
        deleteAll(where == null ? null : where.replaceFirst("(?i)\\s+order\\s+by\\s+.*$", ""));
    }

    /** Supprime les lignes de la table qui répondent au filtre. */
    public void deleteAll(String filtreSuppression) {
        try {
            sgbd.execSQL("delete from [" + nomTable + "]" + (filtreSuppression == null || filtreSuppression.trim().isEmpty() ? "" : " where " + filtreSuppression));
        } catch (SQLException ex) {
            LoggerAppli.log(ex);
        }
        relit();
    }
}
