/*
 * Opens a JDBC connection to one of several database kinds and writes SQL that takes account of
 * each kind's syntax. Application SQL names tables and columns in square brackets; formate and
 * convertSQLRequete turn them into the database's delimiters just before execution. Records
 * (Datas_2) are read, inserted, updated and deleted by their field list, and their key fields
 * build the where clause. Table structures are read from result set metadata and turned back into
 * CREATE and ALTER statements. The export methods share the export* fields, so exportOpen, then
 * exportWrite and exportFlush, then exportClose must be called in that order.
 */
package Stockage;

import Datas.Data;
import Datas.Datas_2;
import Datas.Encodage;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base de données ouverte par JDBC. Le SQL de l'application écrit les noms entre crochets ([Table],
 * [Nom Champ]) : convertSQLRequete les met entre les délimiteurs du SGBD, et convertSQLTxt écrit
 * une valeur comme le littéral qu'attend ce SQL. Un enregistrement (Datas_2) est lu, inséré et mis
 * à jour dans la table qui porte son nom, ses champs clés servant à le retrouver.
 */
public class SGBD {

    /**
     * getVal and valueOf(Integer) use the declaration position, so moving or inserting a constant
     * changes the number that stands for each type.
     */
    public enum TypeSGBD {
        /**
         * An empty extension list means ajouteExtension leaves any path unchanged. H2's compound
         * "mv.db" works because the test is a suffix match.
         */
        Inconnu(), Access("mdb", "accdb"), CSV("csv", "txt"), Excel("xls", "xlsx"), MySQL(), PostgreSQL(), SQLServer(), H2("mv.db"), Derby();

        private final String[] listeExtensions;

        TypeSGBD(String... listeExtensions_) {
            listeExtensions = listeExtensions_;
        }

        public int getVal() {
            return ordinal();
        }

        /**
         * A null or out-of-range number gives Inconnu. For example, 3 gives Excel, counting
         * Inconnu 0, Access 1 and CSV 2.
         */
        public static TypeSGBD valueOf(Integer val) {
            return val == null || val < 0 || val >= values().length ? Inconnu : values()[val];
        }

        /**
         * Spaces are removed before the case-insensitive comparison, so "SQL Server" matches
         * SQLServer. A null name becomes "", which matches no constant, so the result is Inconnu.
         */
        public static TypeSGBD valueOfNotCaseSensitive(String nom) {
            for (TypeSGBD type : values())
                if (type.name().equalsIgnoreCase(nom == null ? "" : nom.replace(" ", "")))
                    return type;
            return Inconnu;
        }

        public String[] getListeExtensions() {
            return listeExtensions;
        }

        /** Ajoute au chemin la première extension du type s'il n'en a aucune du type. */
        public String ajouteExtension(String chemin) {
            // The comparison ignores case. For Access, "base.ACCDB" is returned unchanged, while
            // "base" becomes "base.mdb".
            for (String extension : listeExtensions)
                if (chemin.toLowerCase().endsWith("." + extension))
                    return chemin;
            return listeExtensions.length == 0 ? chemin : chemin + "." + listeExtensions[0];
        }
    }

    /**
     * The connection settings below are filled in by getNew before connecte runs, because getUrl
     * and connecte read them.
     */
    public TypeSGBD typeSGBD;
    protected String serveur;
    protected String database;
    protected String user;
    protected String password;
    protected Encodage encodage;
    protected boolean creation;
    protected boolean lectureSeule;
    protected String mode;
    protected boolean useSSL;
    protected Connection connection;

    /**
     * These fields hold the state of an export in progress between exportOpen and exportClose;
     * only one export at a time fits on one instance.
     */
    private PreparedStatement exportStatement;
    private int nbExportEnAttente;
    private ResultSet exportResultSet;
    private Datas_2 exportStructure;

    protected SGBD(TypeSGBD typeSGBD_) {
        typeSGBD = typeSGBD_;
    }

    /** SGBD sans connexion, pour écrire le SQL de ce type (sauvegarde). */
    public static SGBD getNew(TypeSGBD typeSGBD) {
        // connection stays null here; only the methods that build SQL text do without it.
        return new SGBD(typeSGBD);
    }

    /** Nouvelle connexion à la même base que sgbd. */
    public static SGBD getNew(SGBD sgbd) throws SQLException, ClassNotFoundException {
        // creation is forced to false, so the copy only opens a base that already exists.
        return getNew(sgbd.typeSGBD, sgbd.serveur, sgbd.database, sgbd.user, sgbd.password, sgbd.encodage,
                false, sgbd.lectureSeule, sgbd.mode, sgbd.useSSL);
    }

    /**
     * Ouvre une base : serveur et nom de base (MySQL, PostgreSQL, SQLServer) ou chemin du fichier
     * (H2, Derby, Access, CSV, Excel). creation crée une base fichier absente ; mode "ro" ou "wo"
     * dit si un fichier CSV ou Excel est lu ou écrit.
     */
    public static SGBD getNew(TypeSGBD typeSGBD, String serveur, String database, String user, String password,
            Encodage encodage, boolean creation, boolean lectureSeule, String mode, boolean useSSL)
            throws SQLException, ClassNotFoundException {
        // Access goes to SGBDMSAccess and CSV or Excel go to SGBDFichier; every other type uses
        // this class. connecte is called only after all fields are assigned.
        SGBD sgbd = typeSGBD == TypeSGBD.Access ? new SGBDMSAccess()
                : typeSGBD == TypeSGBD.CSV || typeSGBD == TypeSGBD.Excel ? new SGBDFichier(typeSGBD) : new SGBD(typeSGBD);
        sgbd.serveur = serveur;
        sgbd.database = database;
        sgbd.user = user;
        sgbd.password = password;
        sgbd.encodage = encodage;
        sgbd.creation = creation;
        sgbd.lectureSeule = lectureSeule;
        sgbd.mode = mode;
        sgbd.useSSL = useSSL;
        sgbd.connecte();
        return sgbd;
    }

    protected void connecte() throws SQLException {
        Properties proprietes = new Properties();
        // A password is sent only together with a non-empty user; with no user, both properties
        // are left out.
        if (user != null && !user.isEmpty())
            proprietes.setProperty("user", user);
        if (password != null && proprietes.containsKey("user"))
            proprietes.setProperty("password", password);
        connection = DriverManager.getConnection(getUrl(), proprietes);
        // Read-only mode is set on the connection after it opens, not through the URL.
        if (lectureSeule)
            connection.setReadOnly(true);
    }

    protected String getUrl() {
        switch (typeSGBD) {
            case H2:
                // The ".mv.db" suffix is removed from the path. When creation is false, IFEXISTS
                // makes opening fail rather than create an empty base; "C:/b/base.mv.db" becomes
                // "jdbc:h2:C:/b/base;IFEXISTS=TRUE".
                return "jdbc:h2:" + database.replaceFirst("\\.mv\\.db$", "") + (creation ? "" : ";IFEXISTS=TRUE");
            case Derby:
                return "jdbc:derby:" + database + (creation ? ";create=true" : "");
            case MySQL:
                // MySQL is reached through a MariaDB JDBC URL. allowLocalInfile is always on, and
                // sslMode is trust or disable depending on useSSL.
                return "jdbc:mariadb://" + serveur + "/" + database + "?allowLocalInfile=true&sslMode=" + (useSSL ? "trust" : "disable");
            case PostgreSQL:
                return "jdbc:postgresql://" + serveur + "/" + database + (useSSL ? "?ssl=true" : "");
            case SQLServer:
                return "jdbc:sqlserver://" + serveur + ";databaseName=" + database + ";encrypt=" + useSSL + ";trustServerCertificate=true";
            default:
                // Types that have no URL here, such as Inconnu, raise an IllegalArgumentException
                // that carries the type name.
                throw new IllegalArgumentException(typeSGBD.name());
        }
    }

    public Connection getConnection() {
        return connection;
    }

    public Statement getStatement() throws SQLException {
        return connection.createStatement();
    }

    public String getDatabase() {
        return database;
    }

    /** Ferme la connexion ; ce qui l'utilise ensuite reçoit une SQLException. */
    public void close() {
        // A failure while closing is logged, not thrown.
        try {
            if (connection != null)
                connection.close();
        } catch (SQLException ex) {
            syslog.LoggerAppli.log(ex);
        }
    }

    // ------------------------------------------------------------------ écriture du SQL

    public char getDelimiterBegin() {
        // getDelimiterBegin and getDelimiterEnd must agree per type, because convertSQLRequete
        // replaces each bracket separately.
        switch (typeSGBD) {
            case MySQL:
                return '`';
            case SQLServer:
            case Access:
                return '[';
            default:
                return '"';
        }
    }

    public char getDelimiterEnd() {
        switch (typeSGBD) {
            case MySQL:
                return '`';
            case SQLServer:
            case Access:
                return ']';
            default:
                return '"';
        }
    }

    /** Met les noms écrits entre crochets entre les délimiteurs du SGBD, hors des textes entre quotes. */
    public String convertSQLRequete(String requete) {
        // Each quote toggles dansTexte, so a doubled quote inside a text toggles twice and leaves
        // the state right. On MySQL, "select [Nom] from [T] where x='[a]'" becomes "select `Nom`
        // from `T` where x='[a]'".
        StringBuilder ret = new StringBuilder(requete.length());
        boolean dansTexte = false;
        for (char car : requete.toCharArray()) {
            if (car == '\'')
                dansTexte = !dansTexte;
            if (!dansTexte && car == '[')
                ret.append(getDelimiterBegin());
            else if (!dansTexte && car == ']')
                ret.append(getDelimiterEnd());
            else
                ret.append(car);
        }
        return ret.toString();
    }

    public String getStrValeurTrue() {
        // MySQL and SQL Server take booleans as 1 and 0; the other types take true and false.
        return typeSGBD == TypeSGBD.MySQL || typeSGBD == TypeSGBD.SQLServer ? "1" : "true";
    }

    public String getStrValeurFalse() {
        return typeSGBD == TypeSGBD.MySQL || typeSGBD == TypeSGBD.SQLServer ? "0" : "false";
    }

    /** Mot qui précède l'alias d'une table dans une requête. */
    public String getStrAlliasFichierSQL() {
        return "as";
    }

    public String convertSQLTxt(String valeur) {
        if (valeur == null)
            return "NULL";
        // Quotes are doubled, so O'Neil becomes 'O''Neil'. MySQL also treats a backslash as an
        // escape inside texts, so backslashes are doubled only for MySQL.
        String txt = valeur.replace("'", "''");
        if (typeSGBD == TypeSGBD.MySQL)
            txt = txt.replace("\\", "\\\\");
        return "'" + txt + "'";
    }

    public String convertSQLTxt(boolean valeur) {
        return valeur ? getStrValeurTrue() : getStrValeurFalse();
    }

    public String convertSQLTxt(Date valeur) {
        if (valeur == null)
            return "NULL";
        // The date is formatted to the second, then wrapped as each type expects: Access #…#, SQL
        // Server ISO text with a T, Derby the TIMESTAMP() function, MySQL a plain text, and the
        // others the standard TIMESTAMP literal.
        String txt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(valeur);
        switch (typeSGBD) {
            case Access:
                return "#" + txt + "#";
            case SQLServer:
                return "'" + txt.replace(' ', 'T') + "'";
            case Derby:
                return "TIMESTAMP('" + txt + "')";
            case MySQL:
                return "'" + txt + "'";
            default:
                return "TIMESTAMP '" + txt + "'";
        }
    }

    /** Littéral SQL d'une valeur lue en base ou saisie, ou de la valeur d'un champ. */
    public String convertSQLTxt(Object valeur) {
        // A Data is unwrapped first, so a field and its value give the same literal. Numbers stay
        // unquoted (3.5 gives 3.5), and anything that is not Boolean, Date or Number is quoted as
        // text.
        if (valeur instanceof Data)
            valeur = ((Data) valeur).get();
        if (valeur == null)
            return "NULL";
        if (valeur instanceof Boolean)
            return convertSQLTxt((boolean) (Boolean) valeur);
        if (valeur instanceof Date)
            return convertSQLTxt((Date) valeur);
        if (valeur instanceof Number)
            return valeur.toString();
        return convertSQLTxt(valeur.toString());
    }

    public boolean getBoolean(ResultSet rs, String nomColonne) throws SQLException {
        return rs.getBoolean(nomColonne);
    }

    public boolean getBoolean(ResultSet rs, int noColonne) throws SQLException {
        return rs.getBoolean(noColonne);
    }

    // ------------------------------------------------------------------ requêtes

    private String formate(String requete, Object... args) {
        // String.format runs only when arguments are given, so a request with a literal %, such as
        // like 'a%', passes through untouched when there are no arguments.
        return convertSQLRequete(args.length == 0 ? requete : String.format(requete, args));
    }

    /** Exécute une requête de mise à jour (écrite avec String.format s'il y a des arguments). */
    public int execSQL(String requete, Object... args) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            return statement.executeUpdate(formate(requete, args));
        }
    }

    /** Ouvre une requête dont les lignes peuvent être relues (beforeFirst) ; fermeQuery la ferme. */
    public ResultSet ouvreQuery(String requete, Object... args) throws SQLException {
        // A scroll-insensitive cursor allows rows to be read again. The statement stays open with
        // the result set and is closed by fermeQuery; here it is closed only when execution fails.
        Statement statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        try {
            return statement.executeQuery(formate(requete, args));
        } catch (SQLException ex) {
            statement.close();
            throw ex;
        }
    }

    public void fermeQuery(ResultSet rs) {
        if (rs == null)
            return;
        try {
            // The statement is fetched before rs.close, because a closed ResultSet may refuse the
            // call.
            Statement statement = rs.getStatement();
            rs.close();
            if (statement != null)
                statement.close();
        } catch (SQLException ex) {
            syslog.LoggerAppli.log(ex);
        }
    }

    /** Nombre d'enregistrements de la table. */
    public int countSQL(String nomTable) throws SQLException {
        return countSQLFiltre(nomTable, null);
    }

    public int countSQLFiltre(String nomTable, String filtre) throws SQLException {
        // A blank or null filter adds no where clause; ("T", "a=1") gives select count(*) from [T]
        // where a=1.
        ResultSet rs = ouvreQuery("select count(*) from [" + nomTable + "]" + (filtre == null || filtre.trim().isEmpty() ? "" : " where " + filtre));
        try {
            // count(*) always returns exactly one row, so the result of next is not checked.
            rs.next();
            return rs.getInt(1);
        } finally {
            fermeQuery(rs);
        }
    }

    /** Nombre de lignes d'une requête select, ou d'une table si le texte n'est qu'un nom. */
    public int countSQLOld(String requeteOuTable) throws SQLException {
        // Text that does not start with select is taken as a table name, and its outer brackets
        // are stripped before countSQL adds them back: "[Clients]" counts table Clients. A select
        // is counted by walking its rows.
        if (!requeteOuTable.trim().toLowerCase().startsWith("select"))
            return countSQL(requeteOuTable.trim().replaceAll("^\\[|\\]$", ""));
        ResultSet rs = ouvreQuery(requeteOuTable);
        try {
            int nb = 0;
            while (rs.next())
                nb++;
            return nb;
        } finally {
            fermeQuery(rs);
        }
    }

    /** Nom de la table qui suit le premier from d'une requête. */
    public String getNomTableFromRequete(String requete) {
        // After from, the pattern skips spaces and opening parentheses, then takes either a
        // bracketed name (group 2) or a word with dots (group 3). "SELECT * FROM [Mes Clients] c"
        // gives "Mes Clients", and "select * from dbo.T" gives "dbo.T".
        Matcher matcher = Pattern.compile("(?i)\\bfrom\\s*\\(*\\s*(\\[([^\\]]+)\\]|([\\w.]+))").matcher(requete);
        if (!matcher.find())
            return "";
        return matcher.group(2) != null ? matcher.group(2) : matcher.group(3);
    }

    /** Nombre maximum d'enregistrements d'une table de ce SGBD. */
    public int getLimitNbEnrTableMax() {
        return Integer.MAX_VALUE;
    }

    // ------------------------------------------------------------------ tables

    public boolean isTableExist(String nomTable) {
        // Names are compared without case. If the listing fails, it is logged and gives an empty
        // list, so the answer is false.
        for (String nom : getListeTablesEtVues())
            if (nom.equalsIgnoreCase(nomTable))
                return true;
        return false;
    }

    /** Tables et vues de la base, hors tables du système. */
    public List<String> getListeTablesEtVues() {
        List<String> liste = new ArrayList<>();
        // H2, CSV and Excel list the PUBLIC schema, and PostgreSQL lists the lowercase public
        // schema; the other types pass null, which applies no schema filter. For MySQL the current
        // catalog limits the list to the open base.
        String schema = typeSGBD == TypeSGBD.H2 || typeSGBD == TypeSGBD.CSV || typeSGBD == TypeSGBD.Excel ? "PUBLIC"
                : typeSGBD == TypeSGBD.PostgreSQL ? "public" : null;
        try (ResultSet rs = connection.getMetaData().getTables(typeSGBD == TypeSGBD.MySQL ? connection.getCatalog() : null,
                schema, "%", new String[]{"TABLE", "VIEW"})) {
            while (rs.next()) {
                String schemaTable = rs.getString("TABLE_SCHEM");
                // Tables in schemas whose name starts with SYS, or in INFORMATION_SCHEMA, are
                // skipped without regard to case; a table with no schema is kept.
                if (schemaTable == null || !schemaTable.matches("(?i)SYS.*|INFORMATION_SCHEMA"))
                    liste.add(rs.getString("TABLE_NAME"));
            }
        } catch (SQLException ex) {
            syslog.LoggerAppli.log(ex);
        }
        return liste;
    }

    public void supprimeTable(String nomTable) throws SQLException {
        execSQL("drop table [" + nomTable + "]");
    }

    /** Bases de données du serveur (nom -> nom). */
    public LinkedHashMap<String, String> getListeBaseDeDonnees() {
        LinkedHashMap<String, String> liste = new LinkedHashMap<>();
        // PostgreSQL is queried directly and template databases are left out; the other types use
        // the driver's catalog list. Each name is used as both key and value.
        try (ResultSet rs = typeSGBD == TypeSGBD.PostgreSQL
                ? getStatement().executeQuery("select datname from pg_database where not datistemplate order by datname")
                : connection.getMetaData().getCatalogs()) {
            while (rs.next())
                liste.put(rs.getString(1), rs.getString(1));
        } catch (SQLException ex) {
            syslog.LoggerAppli.log(ex);
        }
        return liste;
    }

    /** Structure d'une table : un champ par colonne. */
    public Datas_2 getStructureTable(String nomTable, boolean lireAutoInc) throws SQLException {
        // where 1=0 returns no rows but still gives the column metadata.
        ResultSet rs = ouvreQuery("select * from [" + nomTable + "] where 1=0");
        try {
            return getStructureTable(rs, nomTable, lireAutoInc);
        } finally {
            fermeQuery(rs);
        }
    }

    /**
     * Structure des colonnes d'une requête ouverte, nommée nomTable ; avec lireCles, les colonnes
     * auto-incrémentées et celles de la clé primaire de la table nomTable sont marquées.
     */
    public Datas_2 getStructureTable(ResultSet rs, String nomTable, boolean lireCles) throws SQLException {
        Datas_2 structure = new Datas_2(nomTable);
        ResultSetMetaData metaData = rs.getMetaData();
        for (int i = 1; i <= metaData.getColumnCount(); i++) {
            int type = getTypeData(metaData.getColumnType(i));
            // Text precision is clamped to the range 1 to 1000000: a reported 0 gives 1, and
            // Integer.MAX_VALUE gives 1000000. Every other type gets 10.
            int taille = type == Types.VARCHAR ? Math.max(1, Math.min(metaData.getPrecision(i), 1000000)) : 10;
            // The column label, not the column name, names the field, so an alias in a query
            // becomes the field name.
            Data data = new Data(structure, metaData.getColumnLabel(i), type, taille, null);
            if (lireCles && metaData.isAutoIncrement(i))
                data.setAutoInc(true);
        }
        // Key columns are looked up only when lireCles is set and nomTable matches a real table or
        // view, compared without case. The name as the database spells it is passed to
        // getPrimaryKeys, so a query alias marks no keys.
        for (String nom : lireCles ? getListeTablesEtVues() : new ArrayList<String>())
            if (nom.equalsIgnoreCase(nomTable))
                try (ResultSet cles = connection.getMetaData().getPrimaryKeys(typeSGBD == TypeSGBD.MySQL ? connection.getCatalog() : null, null, nom)) {
                    while (cles.next()) {
                        Data data = structure.getDataNotCaseSensitive(cles.getString("COLUMN_NAME"));
                        if (data != null)
                            data.setCle(true);
                    }
                }
        return structure;
    }

    /** Type d'un champ pour le type d'une colonne. */
    private static int getTypeData(int typeColonne) {
        // Many JDBC types are folded into a few: SMALLINT gives INTEGER, NUMERIC gives DOUBLE, and
        // TIME gives TIMESTAMP. Any unlisted type, such as CHAR, is handled as VARCHAR.
        switch (typeColonne) {
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.TINYINT:
                return Types.INTEGER;
            case Types.BIGINT:
                return Types.BIGINT;
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.REAL:
            case Types.DECIMAL:
            case Types.NUMERIC:
                return Types.DOUBLE;
            case Types.BOOLEAN:
            case Types.BIT:
                return Types.BOOLEAN;
            case Types.DATE:
                return Types.DATE;
            case Types.TIMESTAMP:
            case Types.TIME:
            case Types.TIMESTAMP_WITH_TIMEZONE:
                return Types.TIMESTAMP;
            case Types.CLOB:
            case Types.NCLOB:
            case Types.LONGVARCHAR:
            case Types.LONGNVARCHAR:
                return Types.LONGVARCHAR;
            default:
                return Types.VARCHAR;
        }
    }

    /** Type de colonne de ce SGBD pour un champ. */
    protected String getTypeColonne(Data data) {
        int taille = data.getMaxLength();
        switch (data.getDataType()) {
            case Types.INTEGER:
                if (data.isAutoInc())
                    switch (typeSGBD) {
                        case PostgreSQL: return "SERIAL";
                        case MySQL: return "INTEGER AUTO_INCREMENT";
                        case SQLServer: return "INTEGER IDENTITY(1,1)";
                        case Access: return "AUTOINCREMENT";
                        default: return "INTEGER GENERATED BY DEFAULT AS IDENTITY";
                    }
                return "INTEGER";
            case Types.BIGINT:
                return "BIGINT";
            case Types.DOUBLE:
                return typeSGBD == TypeSGBD.PostgreSQL ? "DOUBLE PRECISION" : typeSGBD == TypeSGBD.SQLServer ? "FLOAT" : "DOUBLE";
            case Types.BOOLEAN:
                return typeSGBD == TypeSGBD.SQLServer ? "BIT" : typeSGBD == TypeSGBD.Access ? "YESNO" : "BOOLEAN";
            case Types.DATE:
            case Types.TIMESTAMP:
                return typeSGBD == TypeSGBD.MySQL || typeSGBD == TypeSGBD.SQLServer || typeSGBD == TypeSGBD.Access ? "DATETIME" : "TIMESTAMP";
            case Types.LONGVARCHAR:
                return getTypeTexteLong();
            default:
                // Text longer than 255 (Access, MySQL) or 4000 (others) becomes a long text type.
                // A size of 300 gives LONGTEXT on MySQL but VARCHAR(300) on PostgreSQL, and a size
                // of 0 gives VARCHAR(1).
                if (taille > (typeSGBD == TypeSGBD.Access || typeSGBD == TypeSGBD.MySQL ? 255 : 4000))
                    return getTypeTexteLong();
                return (typeSGBD == TypeSGBD.SQLServer ? "NVARCHAR(" : "VARCHAR(") + Math.max(1, taille) + ")";
        }
    }

    private String getTypeTexteLong() {
        switch (typeSGBD) {
            case PostgreSQL: return "TEXT";
            case MySQL: return "LONGTEXT";
            case SQLServer: return "NVARCHAR(MAX)";
            case Access: return "MEMO";
            default: return "CLOB";
        }
    }

    /** CREATE TABLE de la structure (écrit avec des crochets) ; siAbsente ne la crée que si elle n'existe pas. */
    public String getRequeteCreateTable(Datas_2 structure, boolean siAbsente) {
        // Every column is followed by a comma; the last comma is then replaced by the closing
        // parenthesis. Fields Id (key) and Nom give CREATE TABLE [T] ([Id] INTEGER,[Nom]
        // VARCHAR(50),PRIMARY KEY ([Id])).
        StringBuilder requete = new StringBuilder("CREATE TABLE ");
        if (siAbsente)
            requete.append("IF NOT EXISTS ");
        requete.append('[').append(structure.getNom()).append("] (");
        List<String> cles = new ArrayList<>();
        for (Data data : structure) {
            // Fields that are not stored get no column and cannot be keys.
            if (!data.isStockee())
                continue;
            requete.append('[').append(data.getNom()).append("] ").append(getTypeColonne(data)).append(getDefautColonne(data)).append(',');
            if (data.isCle())
                cles.add("[" + data.getNom() + "]");
        }
        if (!cles.isEmpty())
            requete.append("PRIMARY KEY (").append(String.join(",", cles)).append("),");
        requete.setCharAt(requete.length() - 1, ')');
        return requete.toString();
    }

    /** Valeur par défaut de la colonne d'un champ : celle du champ, hors date et auto-incrément. */
    private String getDefautColonne(Data data) {
        // A field whose default is a Date, or an auto-increment field, gets no DEFAULT clause.
        return data.getDefaut() == null || data.getDefaut() instanceof Date || data.isAutoInc() ? "" : " DEFAULT " + convertSQLTxt(data.getDefaut());
    }

    /**
     * Ajoute à la table de la structure les colonnes qui lui manquent, avec leur valeur par défaut
     * dans les lignes existantes, et rend leur auto-incrément aux colonnes qui l'ont perdu (une
     * sauvegarde restaurée les crée sans lui).
     */
    public void ajouteChampsManquants(Datas_2 structure) throws SQLException {
        // The existing structure is read with keys and auto-increment flags, so both missing
        // columns and lost auto-increments are detected.
        Datas_2 existante = getStructureTable(structure.getNom(), true);
        for (Data data : structure)
            if (data.isAutoInc() && existante.getDataNotCaseSensitive(data.getNom()) != null && !existante.getDataNotCaseSensitive(data.getNom()).isAutoInc()) {
                rendAutoIncrement(structure, data.getNom());
                existante = getStructureTable(structure.getNom(), true);
            } else if (data.isStockee() && existante.getDataNotCaseSensitive(data.getNom()) == null) {
                // PostgreSQL and H2 are written with the COLUMN keyword after add.
                execSQL("alter table [" + structure.getNom() + "] add " + (typeSGBD == TypeSGBD.PostgreSQL || typeSGBD == TypeSGBD.H2 ? "column " : "")
                        + "[" + data.getNom() + "] " + getTypeColonne(data) + getDefautColonne(data));
                // Rows that already exist receive the default explicitly rather than depending on
                // how the database applies DEFAULT when a column is added.
                if (!getDefautColonne(data).isEmpty())
                    execSQL("update [" + structure.getNom() + "] set [" + data.getNom() + "]=" + convertSQLTxt(data.getDefaut()));
            }
    }

    /**
     * La colonne devient auto-incrémentée, à partir de la valeur qui suit sa plus grande. Derby,
     * Access et SQL Server ne le font pas d'une colonne existante : la table est refaite d'après
     * la structure, ses lignes remises avec leurs clés.
     */
    private void rendAutoIncrement(Datas_2 structure, String nomChamp) throws SQLException {
        String nomTable = structure.getNom();
        // max on an empty table is NULL, which getInt reads as 0, so numbering starts at 1; with a
        // maximum of 41 it restarts at 42.
        int suivant = getInt("select max([" + nomChamp + "]) from [" + nomTable + "]") + 1;
        switch (typeSGBD) {
            case H2:
                execSQL("alter table [%s] alter column [%s] INTEGER GENERATED BY DEFAULT AS IDENTITY (START WITH %d)", nomTable, nomChamp, suivant);
                break;
            case PostgreSQL:
                execSQL("alter table [%s] alter column [%s] add generated by default as identity (start with %d)", nomTable, nomChamp, suivant);
                break;
            case MySQL:
                execSQL("alter table [%s] modify [%s] INTEGER AUTO_INCREMENT", nomTable, nomChamp);
                break;
            default:
                // The copy is read without keys or auto-increment, so the temporary table is a
                // plain copy. It must be filled before the original is dropped, or the rows would
                // be lost.
                Datas_2 copie = getStructureTable(nomTable, false);
                copie.setNom(nomTable + "_Copie");
                creerTable(copie, true);
                execSQL("insert into [%s] select * from [%s]", copie.getNom(), nomTable);
                supprimeTable(nomTable);
                creerTable(structure, false);
                List<String> colonnes = new ArrayList<>();
                // Only columns that are still stored in the structure are copied back; other
                // columns of the old table are dropped with it.
                for (Data data : copie)
                    if (structure.getDataNotCaseSensitive(data.getNom()) != null && structure.getDataNotCaseSensitive(data.getNom()).isStockee())
                        colonnes.add("[" + data.getNom() + "]");
                // Access (par UCanAccess) et SQL Server ne gardent les clés écrites qu'avec l'auto-incrément suspendu.
                if (typeSGBD == TypeSGBD.Access || typeSGBD == TypeSGBD.SQLServer)
                    execSQL(typeSGBD == TypeSGBD.Access ? "disable autoincrement on [%s]" : "set identity_insert [%s] on", nomTable);
                // %2$s repeats the column list in the select, which gives insert into [T]
                // ([Id],[Nom]) select [Id],[Nom] from [T_Copie].
                execSQL("insert into [%s] (%s) select %2$s from [%s]", nomTable, String.join(",", colonnes), copie.getNom());
                if (typeSGBD == TypeSGBD.Access || typeSGBD == TypeSGBD.SQLServer)
                    execSQL(typeSGBD == TypeSGBD.Access ? "enable autoincrement on [%s]" : "set identity_insert [%s] off", nomTable);
                // Derby's identity is restarted past the copied maximum so that new generated keys
                // do not collide with existing ones.
                if (typeSGBD == TypeSGBD.Derby)
                    execSQL("alter table [%s] alter column [%s] restart with %d", nomTable, nomChamp, suivant);
                supprimeTable(copie.getNom());
        }
    }

    public void renommeChamp(String nomTable, String nomChamp, String nouveauNom) throws SQLException {
        switch (typeSGBD) {
            case SQLServer:
                // sp_rename takes the old name as a 'table.column' text literal, so both names go
                // through convertSQLTxt rather than brackets.
                execSQL("exec sp_rename %s, %s, 'COLUMN'", convertSQLTxt(nomTable + "." + nomChamp), convertSQLTxt(nouveauNom));
                break;
            case H2:
                execSQL("alter table [%s] alter column [%s] rename to [%s]", nomTable, nomChamp, nouveauNom);
                break;
            case Derby:
                execSQL("rename column [%s].[%s] to [%s]", nomTable, nomChamp, nouveauNom);
                break;
            default:
                execSQL("alter table [%s] rename column [%s] to [%s]", nomTable, nomChamp, nouveauNom);
        }
    }

    /** Crée la table de la structure ; supprimeSiExiste remplace une table de même nom. */
    public void creerTable(Datas_2 structure, boolean supprimeSiExiste) throws SQLException {
        // Existence is tested first so that the drop does not fail on a missing table.
        if (supprimeSiExiste && isTableExist(structure.getNom()))
            supprimeTable(structure.getNom());
        execSQL(getRequeteCreateTable(structure, false));
    }

    // ------------------------------------------------------------------ enregistrements

    protected Object getValeurJDBC(Data data) {
        Object valeur = data.get();
        // A Date is bound as a Timestamp so the time of day is kept.
        if (valeur instanceof Date)
            return new Timestamp(((Date) valeur).getTime());
        return valeur;
    }

    protected void setParametre(PreparedStatement statement, int no, Data data) throws SQLException {
        Object valeur = getValeurJDBC(data);
        // A null must be bound with a type; a long-text null is bound as VARCHAR.
        if (valeur == null)
            statement.setNull(no, data.getDataType() == Types.LONGVARCHAR ? Types.VARCHAR : data.getDataType());
        else
            statement.setObject(no, valeur);
    }

    /**
     * Ajoute nb au compteur nommé de la table [Compteurs] (créé à 0 s'il n'existe pas) et rend sa
     * nouvelle valeur : les nb valeurs qui la précèdent, elle comprise, sont réservées à l'appelant.
     */
    public synchronized int incrementeChampCompteur(String nom, int nb) throws SQLException {
        // The update, the possible insert and the read-back run in one transaction, and the
        // previous auto-commit mode is restored whatever happens. For a counter at 10 and nb 3, it
        // returns 13 and the caller owns 11 to 13; a new counter with nb 1 returns 1.
        boolean autoCommit = connection.getAutoCommit();
        connection.setAutoCommit(false);
        try {
            int nbMaj;
            try (PreparedStatement maj = connection.prepareStatement(convertSQLRequete("update [Compteurs] set [Valeur]=[Valeur]+? where [Nom]=?"))) {
                maj.setInt(1, nb);
                maj.setString(2, nom);
                nbMaj = maj.executeUpdate();
            }
            // No row was updated, so the counter does not exist yet and is created holding nb.
            if (nbMaj == 0)
                try (PreparedStatement ajout = connection.prepareStatement(convertSQLRequete("insert into [Compteurs] ([Nom],[Valeur]) values (?,?)"))) {
                    ajout.setString(1, nom);
                    ajout.setInt(2, nb);
                    ajout.executeUpdate();
                }
            int valeur;
            try (PreparedStatement lecture = connection.prepareStatement(convertSQLRequete("select [Valeur] from [Compteurs] where [Nom]=?"))) {
                lecture.setString(1, nom);
                try (ResultSet rs = lecture.executeQuery()) {
                    rs.next();
                    valeur = rs.getInt(1);
                }
            }
            connection.commit();
            return valeur;
        } catch (SQLException ex) {
            connection.rollback();
            throw ex;
        } finally {
            connection.setAutoCommit(autoCommit);
        }
    }

    /** Entier de la première colonne de la première ligne de la requête, null sans ligne. */
    public Integer getInt(String requete) throws SQLException {
        ResultSet rs = ouvreQuery(requete);
        try {
            // The int is boxed so that the absence of a row can be returned as null.
            return rs.next() ? (Integer) rs.getInt(1) : null;
        } finally {
            fermeQuery(rs);
        }
    }

    /**
     * Insère l'enregistrement ; un champ auto-incrémenté sans valeur reçoit celle que la base lui
     * donne, un champ à compteur sans valeur celle de son compteur.
     */
    public void insert(Datas_2 datas) throws SQLException {
        // Counters are drawn before the column list is built, so their values are inserted. An
        // auto-increment field without a value is left out and its generated key is requested by
        // column name.
        List<Data> champs = new ArrayList<>();
        Data autoInc = null;
        for (Data data : datas)
            if (data.isStockee()) {
                if (data.getCompteur() != null && data.get() == null)
                    data.set(incrementeChampCompteur(data.getCompteur(), 1));
                if (data.isAutoInc() && data.get() == null)
                    autoInc = data;
                else
                    champs.add(data);
            }
        StringBuilder noms = new StringBuilder(), parametres = new StringBuilder();
        for (Data data : champs) {
            noms.append(noms.length() == 0 ? "" : ",").append('[').append(data.getNom()).append(']');
            parametres.append(parametres.length() == 0 ? "?" : ",?");
        }
        String requete = convertSQLRequete("insert into [" + datas.getNom() + "] (" + noms + ") values (" + parametres + ")");
        try (PreparedStatement statement = autoInc == null ? connection.prepareStatement(requete)
                : connection.prepareStatement(requete, new String[]{autoInc.getNom()})) {
            for (int i = 0; i < champs.size(); i++)
                setParametre(statement, i + 1, champs.get(i));
            statement.executeUpdate();
            if (autoInc != null)
                try (ResultSet rs = statement.getGeneratedKeys()) {
                    // The key comes back as whatever type the driver returns and is stored through
                    // setObject.
                    if (rs.next())
                        autoInc.setObject(rs.getObject(1));
                }
        }
        datas.initVal(datas);
    }

    /** Met à jour l'enregistrement retrouvé par la valeur d'origine de ses champs clés (qui peuvent changer). */
    public int updateDatas(Datas_2 datas) throws SQLException {
        // Auto-increment fields are never in the SET list. Keys use their original value when it
        // exists, so a key that changed from A to B binds B in the SET and A in the where clause.
        List<Data> champs = new ArrayList<>();
        for (Data data : datas)
            if (data.isStockee() && !data.isAutoInc())
                champs.add(data);
        StringBuilder set = new StringBuilder();
        for (Data data : champs)
            set.append(set.length() == 0 ? "" : ",").append('[').append(data.getNom()).append("]=?");
        List<Data> cles = datas.getCles();
        try (PreparedStatement statement = connection.prepareStatement(convertSQLRequete(
                "update [" + datas.getNom() + "] set " + set + getWhereCles(cles)))) {
            int no = 1;
            for (Data data : champs)
                setParametre(statement, no++, data);
            for (Data cle : cles)
                if (cle.getOldVal() == null)
                    setParametre(statement, no++, cle);
                else
                    statement.setObject(no++, cle.getOldVal());
            // The number of rows changed is returned; 0 means no row matched the original keys.
            int nb = statement.executeUpdate();
            datas.initVal(datas);
            return nb;
        }
    }

    /** Donne les valeurs de l'enregistrement à toutes les lignes de sa table. */
    public int updateAllRecords(Datas_2 datas) throws SQLException {
        // Key fields are excluded from the SET list, and there is no where clause, so every row
        // gets the other fields' values.
        List<Data> champs = new ArrayList<>();
        for (Data data : datas)
            if (data.isStockee() && !data.isCle())
                champs.add(data);
        StringBuilder set = new StringBuilder();
        for (Data data : champs)
            set.append(set.length() == 0 ? "" : ",").append('[').append(data.getNom()).append("]=?");
        try (PreparedStatement statement = connection.prepareStatement(convertSQLRequete("update [" + datas.getNom() + "] set " + set))) {
            for (int i = 0; i < champs.size(); i++)
                setParametre(statement, i + 1, champs.get(i));
            return statement.executeUpdate();
        }
    }

    /** Supprime l'enregistrement retrouvé par ses champs clés. */
    public int delete(Datas_2 datas) throws SQLException {
        List<Data> cles = datas.getCles();
        try (PreparedStatement statement = connection.prepareStatement(convertSQLRequete(
                "delete from [" + datas.getNom() + "]" + getWhereCles(cles)))) {
            for (int i = 0; i < cles.size(); i++)
                setParametre(statement, i + 1, cles.get(i));
            return statement.executeUpdate();
        }
    }

    private String getWhereCles(List<Data> cles) throws SQLException {
        // A record with no key raises an exception before any statement is prepared, so
        // updateDatas and delete never apply to every row.
        if (cles.isEmpty())
            throw new SQLException("Pas de clé");
        StringBuilder where = new StringBuilder();
        for (Data cle : cles)
            where.append(where.length() == 0 ? " where " : " and ").append('[').append(cle.getNom()).append("]=?");
        return where.toString();
    }

    /** Remplit l'enregistrement avec la ligne courante de rs. */
    public static void setValeurs(Datas_2 datas, ResultSet rs) throws SQLException {
        // Columns are matched to fields by label without case; a column with no matching field is
        // ignored.
        ResultSetMetaData metaData = rs.getMetaData();
        for (int i = 1; i <= metaData.getColumnCount(); i++) {
            Data data = datas.getDataNotCaseSensitive(metaData.getColumnLabel(i));
            if (data != null)
                data.setObject(rs.getObject(i));
        }
        datas.initVal(datas);
    }

    /**
     * Enregistrement dont les champs donnés ont les valeurs données ; son type est celui de
     * l'enregistrement du premier champ. null s'il n'y en a pas.
     */
    public Datas_2 getDatasSGBD(Data... cles) {
        try {
            // A fresh record of the first field's class is built through its no-argument
            // constructor; the conditions are written as literals, for example [Code]='A' and
            // [Num]=3.
            Datas_2 datas = cles[0].getDatas().getClass().getDeclaredConstructor().newInstance();
            StringBuilder where = new StringBuilder();
            for (Data cle : cles)
                where.append(where.length() == 0 ? "" : " and ").append('[').append(cle.getNom()).append("]=")
                        .append(convertSQLTxt(cle.get()));
            return getDatasSGBD(datas, where.toString());
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    /** Enregistrement de la table de référence (dataLookup) d'un champ code, pour sa valeur. */
    public Datas_2 getDatasSGBD(Data dataCode) {
        // The lookup uses only the first key of the reference record.
        Datas_2 reference = dataCode.dataLookup.getDatas();
        Data cle = reference.getCles().get(0);
        try {
            return getDatasSGBD(reference.getClass().getDeclaredConstructor().newInstance(),
                    "[" + cle.getNom() + "]=" + convertSQLTxt(dataCode.get()));
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    public <T extends Datas_2> T getDatasSGBD(Class<T> classe, String where) {
        try {
            return getDatasSGBD(classe.getDeclaredConstructor().newInstance(), where);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    /**
     * Only the first matching row is read. Both no row and an SQL error (which is logged) return
     * null.
     */
    private <T extends Datas_2> T getDatasSGBD(T datas, String where) {
        try {
            ResultSet rs = ouvreQuery("select * from [" + datas.getNom() + "] where " + where);
            try {
                if (!rs.next())
                    return null;
                setValeurs(datas, rs);
                return datas;
            } finally {
                fermeQuery(rs);
            }
        } catch (SQLException ex) {
            syslog.LoggerAppli.log(ex);
            return null;
        }
    }

    /** Enregistrements de la table de la classe qui répondent au filtre (tous si where est null). */
    public <T extends Datas_2> ArrayList<T> getDatasListSGBD(Class<T> classe, String where) {
        // A throwaway instance supplies the table name, and each row gets its own new instance. An
        // SQL error is logged and the rows read up to that point are returned.
        ArrayList<T> liste = new ArrayList<>();
        try {
            String nomTable = classe.getDeclaredConstructor().newInstance().getNom();
            ResultSet rs = ouvreQuery("select * from [" + nomTable + "]" + (where == null ? "" : " where " + where));
            try {
                while (rs.next()) {
                    T datas = classe.getDeclaredConstructor().newInstance();
                    setValeurs(datas, rs);
                    liste.add(datas);
                }
            } finally {
                fermeQuery(rs);
            }
        } catch (SQLException ex) {
            syslog.LoggerAppli.log(ex);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException(ex);
        }
        return liste;
    }

    // ------------------------------------------------------------------ export d'une requête vers une table

    /** Prépare l'écriture dans la table de la structure des lignes de rsSrc. */
    public void exportOpen(Datas_2 structure, ResultSet rsSrc) throws SQLException, java.io.IOException {
        // Every field of the structure becomes a parameter, including fields that are not stored.
        // exportWrite reads source columns by position, so rsSrc must list its columns in the
        // structure's field order.
        exportStructure = structure;
        exportResultSet = rsSrc;
        StringBuilder noms = new StringBuilder(), parametres = new StringBuilder();
        for (Data data : structure) {
            noms.append(noms.length() == 0 ? "" : ",").append('[').append(data.getNom()).append(']');
            parametres.append(parametres.length() == 0 ? "?" : ",?");
        }
        exportStatement = connection.prepareStatement(convertSQLRequete(
                "insert into [" + structure.getNom() + "] (" + noms + ") values (" + parametres + ")"));
    }

    /** Ajoute la ligne courante de la requête aux lignes à écrire. */
    public void exportWrite() throws SQLException, java.io.IOException {
        // Source column n is copied into field n and bound as parameter n, converted the same way
        // as in insert.
        int no = 1;
        for (Data data : exportStructure) {
            data.setObject(exportResultSet.getObject(no));
            setParametre(exportStatement, no++, data);
        }
        // Rows are only queued here; nothing reaches the table until exportFlush.
        exportStatement.addBatch();
        nbExportEnAttente++;
    }

    /** Écrit les lignes en attente, s'il y en a. */
    public void exportFlush() throws SQLException, java.io.IOException {
        // executeBatch runs only when rows are pending, and the counter is reset afterwards.
        if (nbExportEnAttente > 0)
            exportStatement.executeBatch();
        nbExportEnAttente = 0;
    }

    public void exportClose(ResultSet rsSrc) throws SQLException, java.io.IOException {
        // exportClose does not call exportFlush, so rows still queued must be flushed before
        // closing.
        exportStatement.close();
        exportStatement = null;
        exportResultSet = null;
    }
}
