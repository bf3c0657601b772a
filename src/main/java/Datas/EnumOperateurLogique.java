package Datas;

import Langues.Trd;

/** Liaison de deux filtres d'export ; le premier n'en lie aucun. */
public enum EnumOperateurLogique {
    Aucun(""), Et(" and "), Ou(" or ");

    private final String sql;

    EnumOperateurLogique(String sql_) {
        sql = sql_;
    }

    public String toSQL() {
        return sql;
    }

    @Override
    public String toString() {
        return Trd.getString(name());
    }
}
