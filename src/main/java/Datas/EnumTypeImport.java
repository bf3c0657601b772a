package Datas;

/** Ce qu'un import alimente ; getVal est le code rangé dans [Ent_Formats_Imports].[TypeImport]. */
public enum EnumTypeImport {
    ImportDestinataires, ImportListeRougeGlobale, ImportListeRougeDossier, ImportBounces, ImportDomainesAExclure;

    public int getVal() {
        return ordinal();
    }
}
