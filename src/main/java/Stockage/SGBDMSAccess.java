/*
 * Opens a Microsoft Access file through the UCanAccess JDBC driver, optionally creating the file
 * and its parent directories. The JDBC URL is built from the file path and the creation flag.
 */
package Stockage;

import java.sql.SQLException;

/**
 * Base Access (fichier .mdb ou .accdb), ouverte par UCanAccess.
 */
public class SGBDMSAccess extends SGBD {

    SGBDMSAccess() {
        super(TypeSGBD.Access);
    }

    public SGBDMSAccess(String chemin, String user_, String password_, boolean creation_, boolean lectureSeule_) throws SQLException {
        super(TypeSGBD.Access);
        database = chemin;
        user = user_;
        password = password_;
        creation = creation_;
        lectureSeule = lectureSeule_;
        if (creation)
            new java.io.File(chemin).getAbsoluteFile().getParentFile().mkdirs();
        connecte();
    }

    @Override
    protected String getUrl() {
        // When creating, the driver is asked for a new Access 2010 file. memory=false is always
        // appended.
        return "jdbc:ucanaccess://" + database + (creation ? ";newdatabaseversion=V2010;immediatelyReleaseResources=true" : "") + ";memory=false";
    }
}
