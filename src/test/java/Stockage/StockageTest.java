package Stockage;

import static org.junit.jupiter.api.Assertions.*;

import Appli.TacheMajFormatTables;

import Datas.Campagne;
import Datas.DatasTableSGBD;
import Datas.Destinataire;
import Datas.Dossier;
import Datas.FiltreDestinataire;
import Datas.ListeRouge;
import Datas.ParamsAppli;

import java.nio.file.Path;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class StockageTest {

    @TempDir
    Path tmp;

    public static Stockage_2 ouvre() {
        return new Stockages(ParamsAppli.getCheminFichierParamsSGBD()).iterator().next();
    }

    /** Base du dossier de données, son schéma créé par TacheMajFormatTables. */
    public static Stockage_2 nouvelleBase(Path dossierDonnees) throws Exception {
        ParamsAppli.setForceDataDir(dossierDonnees.toString());
        Stockage_2 stockage = ouvre();
        stockage.close();
        TacheMajFormatTables tache = new TacheMajFormatTables(stockage, false);
        tache.start();
        tache.join();
        return ouvre();
    }

    @Test
    void nouveauDossierDeDonneesPuisDossierCampagneDestinatairesEtListeRouge() throws Exception {
        ParamsAppli.setForceDataDir(tmp.toString());
        Stockage_2 stockage = ouvre();
        assertNotNull(stockage.getSGBD());
        assertEquals("", stockage.paramsAppli.paramsGenerauxAppli.versionDatabase.get());
        stockage.close();
        TacheMajFormatTables tache = new TacheMajFormatTables(stockage, false);
        tache.start();
        tache.join();

        stockage = ouvre();
        assertEquals(ParamsAppli.getVersionEtBuildM4U(), stockage.paramsAppli.paramsGenerauxAppli.versionDatabase.get());
        SGBD sgbd = stockage.getSGBD();
        assertTrue(sgbd.countSQL("LibelleStatus") > 0);

        Dossier dossier = Dossier.getNew(stockage);
        dossier.nom.set("Clients");
        sgbd.insert(dossier);
        Campagne campagne = Campagne.getNew(stockage, dossier.idDossier.get());
        campagne.nomCampagne.set("Soldes");
        sgbd.insert(campagne);
        Campagne lue = stockage.getMessage(campagne.getIdMessage());
        assertEquals("Soldes", lue.getNomMessage());
        lue.titre.set("Les soldes [Nom]");
        stockage.updateDatas(lue);
        assertEquals("Les soldes [Nom]", stockage.getMessage(campagne.getIdMessage()).titre.get());

        stockage.verificationCreationTDestinataires(lue);
        String nomTable = lue.getNomTableDestinataires(false);
        assertTrue(sgbd.isTableExist(nomTable));
        DatasTableSGBD destinataires = stockage.getDatasTableDestinataires(nomTable,
                lue.getRequeteSQLSelectDestinatairesFiltres(sgbd.getStructureTable(nomTable, false), false, null, true, false, null), false);
        for (String email : new String[]{"a@exemple.fr", "b@autre.fr"}) {
            Destinataire destinataire = Destinataire.getNew(destinataires);
            destinataire.getData("Email").set(email);
            destinataire.beforeUpdate();
            destinataires.insert(destinataire);
        }
        assertEquals(2, destinataires.getRecordCount());
        assertEquals("autre.fr", destinataires.getDatas(1).getData("Domaine").get());

        DatasTableSGBD listeRouge = new DatasTableSGBD(new ListeRouge(sgbd, dossier.idDossier.get()), sgbd,
                String.format("[IdDossier]=%d order by [Date] DESC", dossier.idDossier.get()));
        ListeRouge adresse = ListeRouge.getNew(listeRouge);
        adresse.email.set("b@autre.fr");
        listeRouge.insert(adresse);
        assertEquals(1, listeRouge.getRecordCount());
        assertEquals(dossier.idDossier.get(), adresse.idDossier.get());

        ResultSet rs = sgbd.ouvreQuery(lue.getRequeteSQLSelectDestinatairesFiltres(destinataires.getStructure(), false, null, true, true, null));
        rs.next();
        assertEquals(0, rs.getInt("InListeRouge"));
        rs.next();
        assertEquals(1, rs.getInt("InListeRouge"));
        sgbd.fermeQuery(rs);

        FiltreDestinataire filtre = new FiltreDestinataire(lue.getIdMessage(), stockage.incrementeChampCompteur("Indice Filtre Dest"), -1);
        filtre.champ.set("Email");
        filtre.operateur.set("like");
        filtre.valeur.set("exemple");
        sgbd.insert(filtre);
        assertEquals(1, sgbd.countSQLOld(lue.getRequeteSQLSelectDestinatairesFiltres(destinataires.getStructure(), false, null, false, false, null)));

        stockage.supprimeDossierEtMessages(stockage.getDossier(dossier.idDossier.get()));
        assertNull(stockage.getMessage(campagne.getIdMessage()));
        assertFalse(sgbd.isTableExist(nomTable));
        assertEquals(0, sgbd.countSQL("ListeRouge"));
        stockage.close();
    }
}
