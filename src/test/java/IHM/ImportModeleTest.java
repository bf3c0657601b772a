package IHM;

import static org.junit.jupiter.api.Assertions.*;

import Appli.TacheImport;

import Datas.Campagne;
import Datas.DetailFormatImport;
import Datas.Dossier;
import Datas.EnteteFormatImport;
import Datas.EnumTypeImport;
import Datas.FiltreImport;
import Datas.ParamsAppli;

import Stockage.SGBD;
import Stockage.StockageTest;
import Stockage.Stockage_2;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Types;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportModeleTest {

    @TempDir
    Path tmp;

    @Test
    void filtreEtModeleDImportEnregistresPuisRepris() throws Exception {
        Stockage_2 stockage = StockageTest.nouvelleBase(tmp);
        SGBD sgbd = stockage.getSGBD();
        Dossier dossier = Dossier.getNew(stockage);
        sgbd.insert(dossier);
        Campagne campagne = Campagne.getNew(stockage, dossier.idDossier.get());
        sgbd.insert(campagne);
        ParamsAppli.messageEnCours = campagne;
        stockage.verificationCreationTDestinataires(campagne);
        Files.writeString(tmp.resolve("clients.csv"), "nom;mail\nDupont;dupont@exemple.fr\nMartin;martin@exemple.fr\nDurand;durand@exemple.fr\n");

        EnteteFormatImport entete = new EnteteFormatImport();
        entete.idImport.set(stockage.incrementeChampCompteur("Indice Import"));
        entete.typeDeBase.set("CSV");
        entete.cheminBaseDeDonnee.set(tmp.resolve("clients.csv").toString());
        entete.nomTable.set("clients");
        sgbd.insert(entete);
        DetailFormatImport detail = new DetailFormatImport();
        detail.idImport.set(entete.idImport.get());
        detail.nomChampImport.set("mail");
        detail.nomChampDestinataire.set("Email");
        detail.type.set(Types.VARCHAR);
        detail.taille.set(255);
        sgbd.insert(detail);
        ParamsAppli.indiceImportEnCours = entete.idImport.get();
        FiltreImport filtre = FiltreImport.getNew(new Datas.DatasTableSGBD(new FiltreImport(), sgbd, "[Indice Import]=" + entete.idImport.get()));
        filtre.champ.set("nom");
        filtre.operateur.set("<>");
        filtre.valeur.set("Martin");
        sgbd.insert(filtre);

        JFrame cadre = new JFrame();
        cadre.pack();
        FenetresTest.ferme(DlgEditDatasIhmAuto.class, dialogue -> {
            FenetresTest.cherche(dialogue, JTextField.class).setText("Clients CSV");
            ((DlgEditDatasIhmAuto) dialogue).closeDialog(true);
        });
        assertTrue(new DlgSauveModeleImport(cadre, stockage, entete.idImport.get()).execute());
        EnteteFormatImport modele = sgbd.getDatasSGBD(EnteteFormatImport.class, "[Modele]=" + sgbd.getStrValeurTrue());
        assertEquals("Clients CSV", modele.nomModele.get());
        EnteteFormatImport reprise = stockage.copierFormatImport(modele, false, null);

        Timer repondeur = FenetresTest.repondOui();
        assertTrue(TacheImport.importer(null, EnumTypeImport.ImportDestinataires, reprise.idImport.get(), "Import",
                sgbd.getStructureTable(campagne.getNomTableDestinataires(false), false), stockage));
        repondeur.stop();
        assertEquals(2, sgbd.countSQL(campagne.getNomTableDestinataires(false)));
        assertEquals(0, sgbd.countSQLFiltre(campagne.getNomTableDestinataires(false), "[Email]='martin@exemple.fr'"));
        stockage.close();
    }
}
