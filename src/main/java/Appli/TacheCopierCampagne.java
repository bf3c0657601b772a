/*
 * Copies one campaign into another as a background task that works on its own Stockage_2. run
 * first copies the source recipients table into a new destination table, either whole or, when
 * re-sending, only rows that have a line in the detailed-stat table and match the filter. It then
 * copies the table's mandatory-field flags and the recipient filters, then the message files and
 * attachment rows, and finally inserts the destination campaign. copierCampagne is the entry
 * point: it starts the task, runs DlgTachesEnCours, and then shows the first recorded defect. SQL
 * and I/O errors are logged and kept as defects, and the task's storage is closed in finally.
 */
package Appli;

import Datas.Campagne;
import Datas.Routage;

import IHM.DlgCopierCampagne;
import IHM.DlgSelectDossierCampagne;
import IHM.DlgTachesEnCours;
import IHM.MessageBox;

import Langues.Trd;

import Lib.FileFct;
import Lib.TacheRun;

import Stockage.SGBD;
import Stockage.SGBD.TypeSGBD;
import Stockage.Stockage_2;

import java.awt.Window;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import syslog.LoggerAppli;

public class TacheCopierCampagne extends TacheRun {

	boolean copierDestinataire;
	SGBD sgbd;

	private final boolean reemettre;
	private final boolean copierMessage;
	Campagne messageM4USrc;
	Campagne messageM4UDest;

	Routage routage;
	private Stockage_2 stockage;
	private Stockage_2 stockageOrigine;
	private String filtre;
	private boolean copierPcsJointes;

	private TacheCopierCampagne(Stockage_2 stockageOrigine_, boolean copierDestinataire_, boolean reemettre_, boolean copierMessage_,
			boolean copierPcsJointes_, Campagne messageM4USrc_, Campagne messageM4UDest_, Routage routage_,
			String filtre_) {
		super(Trd.getString("Copie en cours"));
		copierDestinataire = copierDestinataire_;
		reemettre = reemettre_;
		messageM4USrc = messageM4USrc_;
		messageM4UDest = messageM4UDest_;
		routage = routage_;
		copierMessage = copierMessage_;
		filtre = filtre_;
		copierPcsJointes = copierPcsJointes_;
		stockageOrigine = stockageOrigine_;
		// run uses only this Stockage_2, built from the caller's storage, and closes it in its
		// finally block; stockageOrigine itself is never closed here.
		stockage = new Stockage_2(stockageOrigine);
	}

	@Override
	public void run() {
		String requete;

		super.run();
		try {
			sgbd = stockage.getSGBD();

			if (copierDestinataire) {
				String nomTableDestinatairesDestination = messageM4UDest.getNomTableDestinataires(false);
				String nomTableDestinatairesSource = messageM4USrc.getNomTableDestinataires(false);
				requete = "";
				// SQL Server needs the 'select into/bulkcopy' option before the SELECT INTO
				// statements built below can create the destination table.
				if (sgbd.typeSGBD == TypeSGBD.SQLServer) {
					requete = String.format("sp_dboption %s,'select into/bulkcopy',true", sgbd.getDatabase());
					sgbd.execSQL(requete);
				}

				String defaultCharset = "";
				// Only MySQL gets an explicit utf8 charset on the created table; on other engines
				// the empty string leaves just an extra blank in the CREATE TABLE text.
				if (sgbd.typeSGBD == TypeSGBD.MySQL)
					defaultCharset = "DEFAULT CHARSET=utf8";

				// When the source recipients table does not exist, no destination table is made,
				// but the recipient filters are still copied.
				if (sgbd.isTableExist(nomTableDestinatairesSource)) {
					if (reemettre) {
						String nomTableDetStat = routage.getNomTableDetStatCampagne();
						// filtre holds a bare condition; for example "Statut = 1" becomes "where
						// Statut = 1", and a null or empty filter adds no clause.
						if (filtre != null && filtre.length() > 0)
							filtre = "where " + filtre;
						String filtreWhere = filtre != null ? filtre : "";
						// The inner join keeps only recipients whose [Indice Auto] appears as an
						// [Indice Email] in the campaign's detailed-stat table. Access and SQL
						// Server create the table with SELECT INTO. Derby uses INSERT INTO, so the
						// destination table must already exist. Other engines use CREATE TABLE AS.
						if ((sgbd.typeSGBD == TypeSGBD.Access) || (sgbd.typeSGBD == TypeSGBD.SQLServer))
							requete = String.format(
									"select [%s].* INTO [%s] from [%s] inner join  [%s] on [%s].[Indice Auto]=[%s].[Indice Email] %s",
									nomTableDestinatairesSource, nomTableDestinatairesDestination, nomTableDetStat,
									nomTableDestinatairesSource, nomTableDestinatairesSource, nomTableDetStat,
									filtreWhere);
						else
							if (sgbd.typeSGBD == TypeSGBD.Derby)
								requete = String.format(
										"insert into [%s]  select [%s].*  from [%s] inner join  [%s] on [%s].[Indice Auto]=[%s].[Indice Email] %s",
										nomTableDestinatairesDestination, nomTableDestinatairesSource, nomTableDetStat,
										nomTableDestinatairesSource, nomTableDestinatairesSource, nomTableDetStat,
										filtreWhere);
							else
								requete = String.format(
										"create table [%s] %s as select [%s].*  from [%s] inner join  [%s] on [%s].[Indice Auto]=[%s].[Indice Email] %s",
										nomTableDestinatairesDestination, defaultCharset, nomTableDestinatairesSource,
										nomTableDetStat, nomTableDestinatairesSource, nomTableDestinatairesSource,
										nomTableDetStat, filtreWhere);
					}
					else {
						// Without re-sending, every source row is copied, with no join and no
						// filter.
						if ((sgbd.typeSGBD == TypeSGBD.Access) || (sgbd.typeSGBD == TypeSGBD.SQLServer))
							requete = String.format("select * INTO [%s] from [%s]", nomTableDestinatairesDestination,
									nomTableDestinatairesSource);
						else
							requete = String.format("create table [%s] %s as select *  from [%s] ", nomTableDestinatairesDestination,
									defaultCharset, nomTableDestinatairesSource);
					}
					sgbd.execSQL(requete);
					// copierChampsObligatoiresStructure looks up the destination in
					// Ent_Structs_Tables and does nothing when no row is found, so it has to run
					// after ajouteStructureTable.
					stockage.ajouteStructureTable(nomTableDestinatairesDestination);
					copierChampsObligatoiresStructure(nomTableDestinatairesSource, nomTableDestinatairesDestination);
				}
				copierFiltresDestinataires();
			}

			// The text message is copied into the folder of the destination HTML message, keeping
			// the source file name; that folder is created even when the source text file is
			// missing. When the message is not copied, an empty HTML message is created instead,
			// if the destination uses HTML.
			if (copierMessage) {
				if (messageM4UDest.isMsgTxt.get()) {
					String nouveauCheminFichierTxt = FileFct.extractDir(messageM4UDest.getCheminMsgHtml())
							+ FileFct.extractFileName(messageM4USrc.getCheminMsgTxt());
					FileFct.createDir(FileFct.extractDir(nouveauCheminFichierTxt));
					if (FileFct.fileExist(messageM4USrc.getCheminMsgTxt()))
						FileFct.copyFile(messageM4USrc.getCheminMsgTxt(), nouveauCheminFichierTxt);
				}
				if (messageM4UDest.isMsgHtml.get()) {
					String cheminSrc = messageM4USrc.getCheminMsgHtml();
					String cheminDest = messageM4UDest.getCheminMsgHtml();
					if (FileFct.fileExist(cheminSrc))
						DlgCopierCampagne.copierObjetsEtMessage(cheminSrc, cheminDest);
				}
			}
			else
				if (messageM4UDest.isMsgHtml.get())
					DlgSelectDossierCampagne.creerMessageHTMLVide(messageM4UDest.getCheminMsgHtml());

			if (copierPcsJointes) {
				copierPiecesJointes();
			}

			// The campaign record is inserted only when every earlier step succeeded; after an
			// exception, the tables and files already copied stay in place.
			sgbd.insert(messageM4UDest);
		} catch (SQLException | IOException ex) {
			LoggerAppli.log(ex);
			addDefaut(ex.getMessage());
		}
		finally {
			stockage.close();
		}
	}

	/**
	 * Copies each filter row of the source message to the destination message. Each copy gets a
	 * new [Indice] from the "Indice Filtre Dest" counter, and its text values are escaped with
	 * convertSQLTxt. When the source has no filters, nothing is inserted.
	 */
	void copierFiltresDestinataires() throws SQLException {
		String requete;
		requete = String.format("select * from [Filtres_Destinataires] where [Indice Message] = %d", messageM4USrc.getIdMessage());
		ResultSet rs = sgbd.ouvreQuery(requete);
		while (rs.next()) {
			requete = String.format(
					"insert into [Filtres_Destinataires] ([Indice Message], [Champ], [Operateur],[Valeur],[Indice]) values (%d, %s, %s, %s, %d)",
					messageM4UDest.getIdMessage(), sgbd.convertSQLTxt(rs.getString("Champ")),
					sgbd.convertSQLTxt(rs.getString("Operateur")), sgbd.convertSQLTxt(rs.getString("Valeur")),
					stockage.incrementeChampCompteur("Indice Filtre Dest"));
			sgbd.execSQL(requete);
		}
		sgbd.fermeQuery(rs);
	}

	public static void copierCampagne(Window owner, Stockage_2 stockage, boolean copierDestinataire, boolean reemettre, boolean copierMessage,
			boolean copierPcsJointes, Campagne messageM4USrc, Campagne messageM4UDest, Routage routage,
			String filtre) {
		TacheCopierCampagne tacheCopierCampagne = new TacheCopierCampagne(stockage, copierDestinataire, reemettre,
				copierMessage, copierPcsJointes, messageM4USrc, messageM4UDest, routage, filtre);
		tacheCopierCampagne.start();
		DlgTachesEnCours dlg = new DlgTachesEnCours(owner, false, tacheCopierCampagne);
		dlg.execute();
		if (!tacheCopierCampagne.getListeDefauts().isEmpty())
			MessageBox.showMessage(owner, tacheCopierCampagne.getListeDefauts().get(0), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Copies the Obligatoire flag of each source field onto the destination field that has the
	 * same name. A failing update is only logged, so the remaining fields are still processed.
	 */
	void copierChampsObligatoiresStructure(String nomTableDestinatairesSource, String nomTableDestinatairesDestination)
			throws SQLException {
		String requete;

		requete = String.format(
				"SELECT [Det_Structs_Tables].[Nom Champ] , [Det_Structs_Tables].[Obligatoire], [Det_Structs_Tables].[Type]"
						+ " FROM [Ent_Structs_Tables] "
						+ "INNER JOIN [Det_Structs_Tables] ON [Ent_Structs_Tables].[Indice Structure Table] = [Det_Structs_Tables].[Indice Structure Table]  "
						+ "WHERE ( [Ent_Structs_Tables].[Nom Table] = '%s')",

				nomTableDestinatairesSource);
		ResultSet rsDetSrc = sgbd.ouvreQuery(requete);

		requete = String.format(
				"SELECT [Ent_Structs_Tables].[Indice Structure Table] FROM [Ent_Structs_Tables]  WHERE ( [Ent_Structs_Tables].[Nom Table] = '%s')",
				nomTableDestinatairesDestination);
		ResultSet rsEntDest = sgbd.ouvreQuery(requete);
		if (rsEntDest.next()) {
			int indiceStructureTableDest = rsEntDest.getInt("Indice Structure Table");
			while (rsDetSrc.next()) {
				try {
					requete = String.format(
							"update [Det_Structs_Tables] set [Obligatoire] = %s where [Indice Structure Table] = %d and [Nom Champ] = %s",
							sgbd.convertSQLTxt(sgbd.getBoolean(rsDetSrc, "Obligatoire")), indiceStructureTableDest,
							sgbd.convertSQLTxt(rsDetSrc.getString("Nom Champ")));
					sgbd.execSQL(requete);
				} catch (SQLException ex) {
					LoggerAppli.log(ex);
				}
			}
		}
		sgbd.fermeQuery(rsDetSrc);
		sgbd.fermeQuery(rsEntDest);
	}

	/**
	 * Duplicates each attachment row of the source message for the destination message, always
	 * inserting it with Verrou set to the engine's false value.
	 */
	void copierPiecesJointes() throws SQLException {
		String requete= String.format("select * from [Attachments] where [Indice Message] = %d", messageM4USrc.getIdMessage());
		ResultSet rs = sgbd.ouvreQuery(requete);

		while (rs.next()) {
			requete = String.format("insert into [Attachments] ([Indice Message], [Attachment], [Verrou]) values (%d, %s, %s)",
					messageM4UDest.getIdMessage(), sgbd.convertSQLTxt(rs.getString("Attachment")), sgbd.getStrValeurFalse());
			sgbd.execSQL(requete);
		}
		sgbd.fermeQuery(rs);
	}

}
