/*
 * Each constant holds a fixed SQL condition on [DetSuivis] that conditionToSQL returns as is.
 * toString gives the translated constant name instead.
 */
package Datas;

import Langues.Trd;

/** Filtres de l'export des e-mails d'une campagne, sur les colonnes de [DetSuivis]. */
public enum EnumFiltreExport {
    /**
     * An empty condition.
     */
    Tous(""),
    /**
     * Statuses 0 and 13 are "Envoyé" and "Envoyé (test)" in HashMapM4U.dicoListeEmailStatus.
     */
    Envoyes("([DetSuivis].[Status]=0 or [DetSuivis].[Status]=13)"),
    NonEnvoyes("([DetSuivis].[Status]<>0 and [DetSuivis].[Status]<>13)"),
    Lus("[DetSuivis].[Read]<>0"),
    NonLus("[DetSuivis].[Read]=0"),
    Cliqueurs("[DetSuivis].[NbClic]>0"),
    Desabonnes("[DetSuivis].[Remove]<>0"),
    /**
     * Codes 2, 3 and 12 are the same keys as HashMapM4U.dicoListeNPAIStatus.
     */
    NPAI("([DetSuivis].[Status]=2 or [DetSuivis].[Status]=3 or [DetSuivis].[Status]=12)");

    private final String condition;

    EnumFiltreExport(String condition_) {
        condition = condition_;
    }

    public String conditionToSQL() {
        return condition;
    }

    @Override
    public String toString() {
        return Trd.getString(name());
    }
}
