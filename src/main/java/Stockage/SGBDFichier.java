/*
 * Exposes a CSV file or an Excel workbook through the SGBD interface, backed by a private H2
 * in-memory database. When reading, connecte opens that database and copies the file into it, so
 * every query then goes through the inherited SGBD code. When writing, nothing is stored in H2;
 * the overridden methods write the file instead. The expected order is creerTable, then
 * exportOpen, one exportWrite per source row, exportFlush and exportClose. Finally close saves the
 * workbook to disk. The export fields carry state between these calls, so one table is exported at
 * a time.
 */
package Stockage;

import Datas.Data;
import Datas.Datas_2;

import Lib.FileFct;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Fichier CSV ou classeur Excel vu comme une base. Lu (mode "ro"), il est chargé dans une base H2
 * en mémoire : le fichier CSV y est une table nommée comme lui sans extension, chaque feuille du
 * classeur une table ; leurs colonnes sont celles de la première ligne. Écrit (mode "wo"),
 * creerTable et export* y écrivent les tables : un fichier CSV par table (dans le répertoire du
 * fichier), une feuille par table.
 */
class SGBDFichier extends SGBD {

    /**
     * Shared counter that gives each instance its own in-memory database name, so two open files
     * never land in the same H2 database.
     */
    private static int noBase = 0;

    private Workbook classeur;
    private Writer writerCSV;
    private ResultSet exportResultSet;
    private Sheet feuilleExport;
    private int nbColonnesExport;

    SGBDFichier(TypeSGBD typeSGBD_) {
        super(typeSGBD_);
    }

    /**
     * Uses UTF-8 when no encoding is set. The same charset is used for reading the header, for
     * csvread and for the written CSV files.
     */
    private Charset getCharset() {
        return encodage == null ? StandardCharsets.UTF_8 : Charset.forName(encodage.getValStrCharset());
    }

    private boolean isEcriture() {
        return "wo".equals(mode);
    }

    @Override
    protected void connecte() throws SQLException {
        synchronized (SGBDFichier.class) {
            // The increment is synchronized on the class so that two concurrent connections cannot
            // get the same number. DB_CLOSE_DELAY=-1 keeps the in-memory database alive even when
            // no connection is open, so loaded tables are not lost between statements.
            connection = DriverManager.getConnection("jdbc:h2:mem:fichier" + (++noBase) + ";DB_CLOSE_DELAY=-1");
        }
        try {
            if (isEcriture())
                classeur = typeSGBD == TypeSGBD.Excel ? (database.toLowerCase().endsWith(".xls") ? new HSSFWorkbook() : new XSSFWorkbook()) : null;
            else if (typeSGBD == TypeSGBD.CSV)
                chargeCSV();
            else
                chargeExcel();
        } catch (IOException ex) {
            // IOException is wrapped so that callers of connecte only have to handle SQLException.
            throw new SQLException(ex);
        }
    }

    /** Le séparateur est celui (; , ou tabulation) que la première ligne contient le plus. */
    private void chargeCSV() throws IOException, SQLException {
        String entete;
        try (BufferedReader reader = new BufferedReader(new Lib.UnicodeReader(new FileInputStream(database), getCharset().name()))) {
            entete = reader.readLine();
        }
        // Ties keep the earlier candidate, and ';' wins when no separator is found. Example: for
        // the header "a;b,c,d", ';' counts 1 and ',' counts 2, so ',' is chosen; the tab counts 0,
        // which is not more than 2.
        char separateur = ';';
        for (char car : new char[]{',', '\t'})
            if (entete != null && compte(entete, car) > compte(entete, separateur))
                separateur = car;
        // Only the last extension is removed: "clients.v2.csv" gives the table "clients.v2".
        String nomTable = FileFct.extractFileName(database).replaceFirst("\\.[^.]*$", "");
        String csvread = "csvread(" + convertSQLTxt(database) + ", null, "
                + convertSQLTxt("charset=" + getCharset().name() + " fieldSeparator=" + separateur + " caseSensitiveColumnNames=true") + ")";
        // Colonnes texte comme celles d'un classeur (chargeExcel)
        Datas_2 structure = new Datas_2(nomTable);
        // The "where 1=0" clause returns no rows but exposes the column labels that csvread finds,
        // so the table can be declared before it is filled.
        ResultSet rs = ouvreQuery("select * from " + csvread + " where 1=0");
        try {
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                new Data<>(structure, rs.getMetaData().getColumnLabel(i), 4000, "");
        } finally {
            fermeQuery(rs);
        }
        // Calls the inherited creerTable directly so the table goes into H2, whatever this class's
        // own override does.
        super.creerTable(structure, false);
        // The columns were declared in the order csvread gives them, so "select *" matches them
        // position by position.
        execSQL("insert into [" + nomTable + "] select * from " + csvread);
    }

    private static int compte(String s, char car) {
        // Counts occurrences by removing every copy of the character and comparing the lengths.
        return s.length() - s.replace(String.valueOf(car), "").length();
    }

    private void chargeExcel() throws IOException, SQLException {
        DataFormatter formateur = new DataFormatter();
        try (InputStream in = new FileInputStream(database); Workbook lu = WorkbookFactory.create(in)) {
            for (Sheet feuille : lu) {
                // Only the first physical row is the header. A sheet with no rows has none and is
                // skipped, so it creates no table.
                Row entete = feuille.getRow(feuille.getFirstRowNum());
                if (entete == null)
                    continue;
                Datas_2 structure = new Datas_2(feuille.getSheetName());
                // getLastCellNum is one past the last cell index, so a header whose last cell is
                // at index 3 gives four columns. Gaps in between still produce a column.
                for (int i = 0; i < entete.getLastCellNum(); i++)
                    new Data<>(structure, formateur.formatCellValue(entete.getCell(i)), 4000, "");
                super.creerTable(structure, false);
                StringBuilder parametres = new StringBuilder();
                for (int i = 0; i < structure.size(); i++)
                    parametres.append(i == 0 ? "?" : ",?");
                try (PreparedStatement insert = connection.prepareStatement(convertSQLRequete(
                        "insert into [" + structure.getNom() + "] values (" + parametres + ")"))) {
                    // Every cell is stored as the text DataFormatter displays, which matches the
                    // text-only columns. Rows missing from the sheet are skipped.
                    for (int noLigne = entete.getRowNum() + 1; noLigne <= feuille.getLastRowNum(); noLigne++) {
                        Row ligne = feuille.getRow(noLigne);
                        if (ligne == null)
                            continue;
                        for (int i = 0; i < structure.size(); i++)
                            insert.setString(i + 1, formateur.formatCellValue(ligne.getCell(i)));
                        insert.executeUpdate();
                    }
                }
            }
        }
    }

    @Override
    public List<String> getListeTablesEtVues() {
        // In read mode the tables are those of the H2 database. In write mode they are the sheets
        // created so far; CSV output has no workbook, so the list is empty.
        if (!isEcriture())
            return super.getListeTablesEtVues();
        List<String> liste = new ArrayList<>();
        if (classeur != null)
            for (Sheet feuille : classeur)
                liste.add(feuille.getSheetName());
        return liste;
    }

    @Override
    public int getLimitNbEnrTableMax() {
        if (typeSGBD == TypeSGBD.Excel)
            return database.toLowerCase().endsWith(".xls") ? 65535 : 1048575;
        return super.getLimitNbEnrTableMax();
    }

    private String getCheminCSV(String nomTable) {
        // Each table's CSV file goes in the directory of the configured file, named after the
        // table.
        return FileFct.extractDir(database) + nomTable + ".csv";
    }

    /** En écriture : la table est une feuille, ou un fichier CSV, dont la première ligne porte les noms des champs. */
    @Override
    public void creerTable(Datas_2 structure, boolean supprimeSiExiste) throws SQLException {
        if (!isEcriture()) {
            super.creerTable(structure, supprimeSiExiste);
            return;
        }
        // In write mode, an existing file or sheet with the same name is always replaced, whatever
        // supprimeSiExiste says. The CSV stream is opened without append, so the file is truncated
        // to the header line alone.
        List<String> noms = structure.getListeNomData();
        try {
            if (typeSGBD == TypeSGBD.CSV) {
                try (Writer writer = new OutputStreamWriter(new FileOutputStream(getCheminCSV(structure.getNom())), getCharset())) {
                    writer.write(ligneCSV(noms.toArray()));
                }
            } else {
                // getSheetIndex gives -1 when no sheet has this name. Removing an existing sheet
                // first lets createSheet succeed when the same name is used again.
                int index = classeur.getSheetIndex(structure.getNom());
                if (index != -1)
                    classeur.removeSheetAt(index);
                Row entete = classeur.createSheet(structure.getNom()).createRow(0);
                for (int i = 0; i < noms.size(); i++)
                    entete.createCell(i).setCellValue(noms.get(i));
            }
        } catch (IOException ex) {
            throw new SQLException(ex);
        }
    }

    /**
     * Writes one ';'-separated line ending in CRLF. A null value becomes an empty field, and a
     * Date is written as yyyy-MM-dd HH:mm:ss. A value containing ';', a quote, CR or LF is quoted
     * with its quotes doubled: a"b becomes "a""b". Commas are left as they are.
     */
    private static String ligneCSV(Object[] valeurs) {
        StringBuilder ligne = new StringBuilder();
        for (int i = 0; i < valeurs.length; i++) {
            String txt = valeurs[i] == null ? "" : valeurs[i] instanceof Date
                    ? new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) valeurs[i]) : valeurs[i].toString();
            if (txt.matches("(?s).*[;\"\\r\\n].*"))
                txt = "\"" + txt.replace("\"", "\"\"") + "\"";
            ligne.append(i == 0 ? "" : ";").append(txt);
        }
        return ligne.append("\r\n").toString();
    }

    @Override
    public void exportOpen(Datas_2 structure, ResultSet rsSrc) throws SQLException, IOException {
        if (!isEcriture()) {
            super.exportOpen(structure, rsSrc);
            return;
        }
        // Keeps the source result set and the column count for the exportWrite calls that follow.
        // The caller moves the result set forward, because exportWrite only reads its current row.
        exportResultSet = rsSrc;
        nbColonnesExport = structure.size();
        if (typeSGBD == TypeSGBD.CSV)
            writerCSV = new OutputStreamWriter(new FileOutputStream(getCheminCSV(structure.getNom()), true), getCharset());
        else
            feuilleExport = classeur.getSheet(structure.getNom());
    }

    @Override
    public void exportWrite() throws SQLException, IOException {
        if (!isEcriture()) {
            super.exportWrite();
            return;
        }
        Object[] valeurs = new Object[nbColonnesExport];
        for (int i = 0; i < nbColonnesExport; i++) {
            valeurs[i] = exportResultSet.getObject(i + 1);
            // A Clob is read in full into a String so that both output paths handle plain text.
            if (valeurs[i] instanceof java.sql.Clob)
                valeurs[i] = ((java.sql.Clob) valeurs[i]).getSubString(1, (int) ((java.sql.Clob) valeurs[i]).length());
        }
        // A non-null CSV writer means the export targets a CSV file; otherwise it targets
        // feuilleExport.
        if (writerCSV != null) {
            writerCSV.write(ligneCSV(valeurs));
            return;
        }
        // Appends after the last row in use, so with the header at row 0 the first exported row
        // becomes row 1.
        Row ligne = feuilleExport.createRow(feuilleExport.getLastRowNum() + 1);
        for (int i = 0; i < valeurs.length; i++) {
            Cell cellule = ligne.createCell(i);
            if (valeurs[i] instanceof Number)
                cellule.setCellValue(((Number) valeurs[i]).doubleValue());
            else if (valeurs[i] != null)
                cellule.setCellValue(ligneCSV(new Object[]{valeurs[i]}).replaceAll("^\"|\"?\\r\\n$", "").replace("\"\"", "\""));
        }
    }

    @Override
    public void exportFlush() throws SQLException, IOException {
        if (!isEcriture())
            super.exportFlush();
        else if (writerCSV != null)
            writerCSV.flush();
    }

    @Override
    public void exportClose(ResultSet rsSrc) throws SQLException, IOException {
        if (!isEcriture()) {
            super.exportClose(rsSrc);
            return;
        }
        if (writerCSV != null)
            writerCSV.close();
        // Clearing the fields ends the current export, so the next exportOpen starts from a clean
        // state.
        writerCSV = null;
        feuilleExport = null;
        exportResultSet = null;
    }

    /** Écrit le classeur, puis ferme la base en mémoire. */
    @Override
    public void close() {
        if (classeur != null) {
            // Overwrites the configured file with the whole workbook. A write error is only
            // logged, and the in-memory database is closed anyway.
            try (OutputStream out = new FileOutputStream(new File(database))) {
                classeur.write(out);
                classeur.close();
            } catch (IOException ex) {
                syslog.LoggerAppli.log(ex);
            }
            classeur = null;
        }
        super.close();
    }
}
