/*
 * Builds and shows the campaign report. It gathers the report parameters: locale, campaign id,
 * contact list name, flags for the optional sections, and lookup maps for statuses and client
 * types. It writes a per-domain statistics query in the SQL form that suits the current database
 * type. It then fills the compiled campaign.jasper template from the classpath over the storage's
 * JDBC connection and opens the result in a viewer window. Any error is logged instead of being
 * thrown.
 */
package Appli;

import Datas.HashMapM4U;
import Datas.Routage;

import Langues.Trd;

import Stockage.SGBD;
import Stockage.Stockage_2;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import syslog.LoggerAppli;

public class Rapport {

    /**
     * The four booleans are passed to the report unchanged as parameters that turn its sections on
     * or off.
     */
    public void execute(Stockage_2 stockage, Routage campagne, boolean syntheseCampagne, boolean analyseClics, boolean delivrabilite, boolean listeEmails) {
        try {
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("REPORT_LOCALE", Trd.getLocale());
            parameters.put("IdSuivi", campagne.idCampagne.get());
            parameters.put("SyntheseCampagne", syntheseCampagne);
            parameters.put("ListeContacts", campagne.nomListContact.get());
            parameters.put("AnalyseClics", analyseClics);
            parameters.put("Delivrabilite", delivrabilite);
            parameters.put("ListeEmails", listeEmails);
            parameters.put("ListeStatutCampagne", HashMapM4U.dicoListeStatusCampagne);
            parameters.put("ListeComputerType", HashMapM4U.listeTypeComputer);
            parameters.put("ListeClientSoftware", HashMapM4U.listeClientSoftware);
            parameters.put("ListeStatutEmail", HashMapM4U.dicoListeEmailStatus);
            String requeteDSFAI;
            // SQL Server and PostgreSQL cannot SUM a boolean comparison, so for them each
            // condition becomes a CASE WHEN returning 1 or 0. Both forms group the DetStat table
            // of the campaign by domain. They count all rows, rows with status 2, 3 or 12 as NPAI,
            // and rows with status 0 or 13 as STATUTOK, ordered by total count descending. For
            // campaign id 42 the table is DetStat42.
            if (stockage.getSGBD().typeSGBD!=SGBD.TypeSGBD.SQLServer && stockage.getSGBD().typeSGBD!=SGBD.TypeSGBD.PostgreSQL)
                requeteDSFAI = String.format("SELECT [Domaine], count(*) as NBEMAILS, SUM([Status]=2 OR [Status]=3  OR [Status]=12) as NPAI ,SUM([Status]=0 OR [Status]=13 ) as STATUTOK from  [DetStat%d] GROUP BY [Domaine] order by count(*) desc", campagne.getIdCampagne());
            else
                requeteDSFAI = String.format("SELECT [Domaine], count(*) as NBEMAILS, SUM( CASE WHEN [Status]=2 OR [Status]=3  OR [Status]=12 THEN 1 ELSE 0 END) as NPAI ,SUM(CASE WHEN [Status]=0 OR [Status]=13 THEN 1 ELSE 0 END ) as STATUTOK from  [DetStat%d] GROUP BY [Domaine] order by count(*) desc", campagne.getIdCampagne());
            // The bracketed query is passed through the database's convertSQLRequete before it is
            // handed to the report.
            parameters.put("dsFAIQuery", stockage.getSGBD().convertSQLRequete(requeteDSFAI));
            // The database's opening and closing identifier delimiter characters are passed as
            // one-character strings.
            parameters.put("DC", Character.toString(stockage.getSGBD().getDelimiterBegin()));
            parameters.put("FC", Character.toString(stockage.getSGBD().getDelimiterEnd()));
            parameters.put("SUBREPORT_DIR", "Ressources/reports/");
            String nomReportRessource = "/Ressources/reports/campaign.jasper";
            JasperPrint jasperPrint;
            // try-with-resources closes the template stream as soon as the fill is done, whether
            // or not it succeeds.
            try (InputStream reportStream = this.getClass().getResourceAsStream(nomReportRessource)) {
                jasperPrint = JasperFillManager.fillReport(reportStream, parameters, stockage.getSGBD().getConnection());
            }
            // false means that closing the viewer window does not exit the JVM.
            JasperViewer jasperViewer = new JasperViewer(jasperPrint, false, null);
            jasperViewer.setTitle(Trd.getString("Rapport"));
            jasperViewer.setVisible(true);
        } catch (Exception ex) {
            LoggerAppli.log(ex);
        }
    }
}
