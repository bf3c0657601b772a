package IHM;
import Appli.CompteursAppli;

import Datas.BindingDatasGroup;
import Datas.Campagne;
import Datas.Data;
import Datas.DataValidatorEmail;
import Datas.DatasTableSGBD;
import Datas.DomaineExclu;
import Datas.Dossier;
import Datas.FiltreDestinataire;
import Datas.HardBounce;
import Datas.HashMapM4U;
import Datas.ListeRouge;
import Datas.ParamsAppli;
import Datas.PieceJointe;

import Langues.Trd;
import Stockage.Stockage_2;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.SQLException;
import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SortOrder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import sferyx.administration.editors.HTMLEditor;

import syslog.LoggerAppli;

/**
 * Main window of the application.
 */
public class FPrincipale extends FrameAppliUndecorated implements ActionListener {

    private Stockage_2 stockage = null;
    private Datas.ParamsAppli paramsAppli;
    private BindingDatasGroup bindingGroupMessageM4U;//binder message en cour 
    private DatasTableSGBD tableDestinataires;
    private DatasTableSGBD tablePiecesJointes;
    private DatasTableSGBD tableListeRougeDossier;
    private DatasTableSGBD tableNPAI;
    private DatasTableSGBD tableStructureDestinataires = null;
    private DatasTableSGBD tableDomainesExclus;
    private DatasTableSGBD tableFiltresDestinataires;
    private IhmAppli ihmAppli;
    private CompteursAppli compteursAppli;
    private JPopupMenu poupMenuChampsPersonnalisations;
    private MouseListener mouseListenerDgPiecesJointes;
    private boolean chargeMessageEnCours = false;
    private String memoFiltreDestinare = "";
    private boolean lockEventCompteEmailM4U = false;
    private JLabel affCheminSourceHtml;
    private JLabel affCheminSourceTxt;
    private JTextField affDossierMessage;
    private JTextField affEncodage;
    private JLabel afftailleMsg;
    private JCheckBox cbDoublonsAutorises;
    private JCheckBox cbImagesEnLigne;
    private JComboBox cbListeContacts;
    private JCheckBox cbMsgHtml;
    private JCheckBox cbMsgTexte;
    private JCheckBox cbParamsFTPParDefaut;
    private JCheckBox cbTrackingLecture;
    private JCheckBox cbTrackingLien;
    private DataGrid dataGridCampagneEnCours;
    private DataGrid dataGridPiecesJointes;
    private DataGrid datagridDestinataires;
    private DataGrid datagridDomainesExclus;
    private DataGrid datagridFiltresDestinataires;
    private DataGrid datagridListeRouge;
    private DataGrid datagridListeRougeDossier;
    private DataGrid datagridNPAI;
    private DataGrid datagridStructure;
    private JTextField edAdresseEmailReponse;
    private JTextField edAdresseMessageEnLigneURL;
    private JTextField edAdresseServeurFTPEtDossier;
    private JTextField edNomExpediteur;
    private JTextField edPageWebDesabo;
    private JPasswordField edPasswordFTP;
    private JTextField edPortFTP;
    private JTextField edSujet;
    private JTextField edTexteBaliseDesabonnement;
    private JTextField edTexteVisuMesssageEnLigne;
    private JTextField edUtilisateurFTP;
    private HTMLEditor editHtml;
    private JTextPane editMsgTexte;
    private JComboBox lbCompteEmailM4U;
    private JComboBox lbTypeSecuriteFtp;
    private TabbedPane tabbedPaneMessage;

    public void initDataGridListeRougeDossier(Campagne messageM4U) throws SQLException {
        // Closes the previous table before replacing it, since every message load builds a new
        // one.
        if (tableListeRougeDossier != null) {
            tableListeRougeDossier.close();
        }
        // The grid is hidden when no message is open, so it is shown again here.
        if (!datagridListeRougeDossier.isVisible()) {
            datagridListeRougeDossier.setVisible(true);
        }
        // Limited to the message's folder, with the newest entries first.
        tableListeRougeDossier = new DatasTableSGBD(new ListeRouge(stockage.getSGBD(), (int) messageM4U.idDossier.get()), stockage.getSGBD(), String.format("[IdDossier]=%d order by [Date] DESC", messageM4U.idDossier.get()));
        Data dataEmail = tableListeRougeDossier.getStructure().getData("Email");
        // The validator is attached only if the structure has an Email column.
        if (dataEmail != null) {
            dataEmail.setValidator(new DataValidatorEmail(true, false));
        }
        tableListeRougeDossier.setNom("ListeRougeDossier");
        datagridListeRougeDossier.setDatasTable(tableListeRougeDossier, Trd.getLocale());
        // Date is read-only in the grid.
        datagridListeRougeDossier.setColonnesEditables(false, new String[]{"Date"});
        datagridListeRougeDossier.showColonnes(new String[]{"Date", "Email", "Indice Message"});
        datagridListeRougeDossier.setTitresColonnes(new String[]{"Date", "Email", Trd.getString("Campagne")});

        // rowCount starts at -1, so the first event always refreshes the tab caption. After that
        // the caption is refreshed only when the row count changes, not on cell edits.
        datagridListeRougeDossier.getModel().addTableModelListener(new TableModelListener() {
            int rowCount = -1;

            @Override
            public void tableChanged(TableModelEvent e) {
                if (datagridListeRougeDossier.getModel().getRowCount() != rowCount) {
                    rowCount = datagridListeRougeDossier.getModel().getRowCount();
                    ihmAppli.majAffTabListeRougeDossierCaption();
                }
            }
        });
        // Sets the caption right away, without waiting for a model event.
        ihmAppli.majAffTabListeRougeDossierCaption();
    }

    public void initDataGridDomainesExclus() throws SQLException {
        if (tableDomainesExclus != null) {
            tableDomainesExclus.close();
        }
        // Not tied to a message; listed by domain in ascending order.
        tableDomainesExclus = new DatasTableSGBD(new DomaineExclu(), stockage.getSGBD());
        datagridDomainesExclus.setDatasTable(tableDomainesExclus, Trd.getLocale());
        datagridDomainesExclus.setOrderBy("Domain", SortOrder.ASCENDING);
        datagridDomainesExclus.setColonnesEditables(false, new String[]{"Date"});
        datagridDomainesExclus.showColonnes(new String[]{"Date", "Domain"});

        datagridDomainesExclus.getModel().addTableModelListener(new TableModelListener() {
            int rowCount = -1;

            @Override
            public void tableChanged(TableModelEvent e) {
                if (datagridDomainesExclus.getModel().getRowCount() != rowCount) {
                    rowCount = datagridDomainesExclus.getModel().getRowCount();
                    ihmAppli.majAffTabDomainesExclusCaption();
                }
            }
        });
        ihmAppli.majAffTabDomainesExclusCaption();
    }

    public void initDataGridFiltresDestinataires(Campagne messageM4U) throws SQLException {
        if (tableFiltresDestinataires != null) {
            tableFiltresDestinataires.close();
        }
        if (!datagridFiltresDestinataires.isVisible()) {
            datagridFiltresDestinataires.setVisible(true);
        }
        // Holds only the filter rows for this message and its current contact list.
        tableFiltresDestinataires = new DatasTableSGBD(new FiltreDestinataire(), stockage.getSGBD(), String.format("[Indice Message] = %d and [ContactListId]=%d", messageM4U.getIdMessage(), messageM4U.idListeContacts.getInteger()));
        Data<String> operateur = tableFiltresDestinataires.getStructure().getData("Operateur");
        operateur.setHashMapLookup(HashMapM4U.listeOperateursFiltre);
        Data<Integer> operateurLiaison = tableFiltresDestinataires.getStructure().getData("LinkNext");
        operateurLiaison.setHashMapLookup(HashMapM4U.listeOperateursLogiques);

        Data<String> champ = tableFiltresDestinataires.getStructure().getData("Champ");
        // The Champ choices come from the columns of the recipients grid, so that grid must
        // already be set up.
        champ.setHashMapLookup(getHashMapLookupListChampDatagrid(datagridDestinataires));

        datagridFiltresDestinataires.setDatasTable(tableFiltresDestinataires, Trd.getLocale());
        datagridFiltresDestinataires.showColonnes(new String[]{"Champ", "Operateur", "Valeur", "LinkNext"});
        datagridFiltresDestinataires.setTitresColonnes(new String[]{Trd.getString("Champ"), Trd.getString("Operateur"), Trd.getString("Valeur"), Trd.getString("Suivant")});

        // Any change to the filter rows reloads the recipients grid. The reload happens only when
        // the filter built from them differs from memoFiltreDestinare, so edits that leave the
        // filter unchanged cost nothing.
        datagridFiltresDestinataires.getModel().addTableModelListener(new TableModelListener() {
            int rowCount = -1;

            @Override
            public void tableChanged(TableModelEvent e) {
                // No current message means nothing to filter.
                if (ParamsAppli.messageEnCours != null) {
                    try {
                        rowCount = datagridFiltresDestinataires.getModel().getRowCount();
                        if (!memoFiltreDestinare.equals(stockage.getFiltreDestinaire(tableDestinataires.getStructure(), ParamsAppli.messageEnCours))) {
                            initDataGridDestinataires(ParamsAppli.messageEnCours);
                            memoFiltreDestinare = stockage.getFiltreDestinaire(tableDestinataires.getStructure(), ParamsAppli.messageEnCours);
                        }
                    } catch (SQLException ex) {
                        LoggerAppli.log(ex);
                    }
                }
            }
        });
    }

    public void initDataGridNPAI() throws SQLException {
        if (tableNPAI != null) {
            tableNPAI.close();
        }
        // Not tied to a message; entries are shown newest first.
        tableNPAI = new DatasTableSGBD(new HardBounce(), stockage.getSGBD());

        Data dataEmail = tableNPAI.getStructure().getData("Email");
        if (dataEmail != null) {
            dataEmail.setValidator(new DataValidatorEmail(true, false));
        }
        Data<Integer> status = tableNPAI.getStructure().getData("Status");
        // Status is displayed through the dicoListeNPAIStatus lookup rather than as a raw number.
        status.setHashMapLookup(HashMapM4U.dicoListeNPAIStatus);

        datagridNPAI.setDatasTable(tableNPAI, Trd.getLocale());
        datagridNPAI.setOrderBy("Date", SortOrder.DESCENDING);
        datagridNPAI.setColonnesEditables(false, new String[]{"Date"});
        datagridNPAI.showColonnes(new String[]{"Date", "Email", "Status"});
        datagridNPAI.setColonneWidth("Status", 20);

        datagridNPAI.getModel().addTableModelListener(new TableModelListener() {
            int rowCount = -1;

            @Override
            public void tableChanged(TableModelEvent e) {
                if (datagridNPAI.getModel().getRowCount() != rowCount) {
                    rowCount = datagridNPAI.getModel().getRowCount();
                    ihmAppli.majAffTabNPAICaption();
                }
            }
        });
        ihmAppli.majAffTabNPAICaption();
    }

    public void initDataGridPiecesJointes(Campagne messageM4U) throws SQLException {
        if (tablePiecesJointes != null) {
            tablePiecesJointes.close();
        }
        if (!dataGridPiecesJointes.isVisible()) {
            dataGridPiecesJointes.setVisible(true);
        }
        // Holds only the attachments of this message.
        tablePiecesJointes = new DatasTableSGBD(new PieceJointe(), stockage.getSGBD(), "[Indice Message]=" + messageM4U.getIdStr());
        dataGridPiecesJointes.setDatasTable(tablePiecesJointes, Trd.getLocale());
        dataGridPiecesJointes.setColonneWidth("Attachment", 100);
        // Hides the message link column and the lock column.
        dataGridPiecesJointes.hideColonnes(new String[]{"Indice Message", "Verrou"});

        // This method runs on every message load, so the listener is added only once. Adding it
        // again would open the editor once per registration on each double click.
        if (mouseListenerDgPiecesJointes == null) {
            dataGridPiecesJointes.addMouseListener(mouseListenerDgPiecesJointes = new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    if (e.getClickCount() == 2) {
                        // A double click reuses the edit button's handler, passing no event.
                        bpModificationPieceJointeMousePressed(null);
                    }
                }
            });
        }
    }

    /**
     * Posts a status-change request for the selected campaign to the DmdInterProcess table, using
     * request code 1 with the campaign id and the status as parameters.
     */
    private void changeStatusCampagneSelectionne(int status) {
        int row = dataGridCampagneEnCours.getSelectedRow();
        // With no selection and a single row, that row is taken as the target.
        if (row == -1 && dataGridCampagneEnCours.getRowCount() == 1) {
            row = 0;
        }
        if (row != -1) {
            try {
                int idCampagne = (int) dataGridCampagneEnCours.getSelectedData("Indice Suivi").get();
                //dmdInterProgress
                if (stockage.getSGBD().countSQLOld(String.format("select * From [DmdInterProcess] where [IdNumber]=%d and [Dmd]=%d and [Param1]=%d and [Param2]=%d", paramsAppli.getIdDetailLicence(), 1, idCampagne, status)) == 0) {
                    stockage.getSGBD().execSQL("insert into [DmdInterProcess] ([IdNumber],[Dmd],[Param1],[Param2],[Date]) values (%d, 1,%d,%d,%s)",
                            paramsAppli.getIdDetailLicence(), idCampagne, status, stockage.getSGBD().convertSQLTxt(new Date()));
                }
            } catch (SQLException ex) {
                LoggerAppli.log(ex);
            }
        } else {
            // Reached when nothing is selected and the grid does not hold exactly one row.
            MessageBox.showMessage(rootPane, Trd.getString("AucuneCampagneSelectionnee"));
        }
    }

    public void fermeMessageEnCours() {
        // Passes -1 and does not switch tabs. If no campaign comes back for -1, the else branch of
        // chargeNouveauMessage clears the current message and hides the grids.
        chargeNouveauMessage(-1, false);

    }

    /**
     * Swaps the open message for idMessage. It returns true only when every grid for the new
     * message loads without an SQLException. The field bindings and the final refresh run even
     * when that loading fails.
     */
    private boolean chargeNouveauMessage(int idMessage, boolean selectOngletMessage) {
        // Saves the outgoing message's parameters first, because setMessageEnCours further down
        // replaces the current message in paramsAppli.
        sauveParamMessageEnCours();
        // Stays true for the whole load and is cleared only at the end of this method.
        chargeMessageEnCours = true;
        Campagne campagneM4U = stockage.getMessage(idMessage);
        boolean ret = false;
        if (campagneM4U == null && idMessage == -1) {
            try {
                Integer newIdMessage = stockage.getSGBD().getInt("select [Indice Message] from [Messages] order by [Indice Message] desc");
                if (newIdMessage != null) {
                    campagneM4U = stockage.getMessage(idMessage);
                }
            } catch (SQLException ex) {
                LoggerAppli.log(ex);
            }

        }

        if (campagneM4U != null) {
            this.addIdListeContactChangeListeListener(campagneM4U.idListeContacts);
            boolean rafraichierDossier = true;
            // Compares with the current message before setMessageEnCours overwrites it. The
            // folder's red list grid is rebuilt only when the folder changes.
            if (paramsAppli.getMessageEnCours() != null && paramsAppli.getMessageEnCours().idDossier.get().equals(campagneM4U.idDossier.get())) {
                rafraichierDossier = false;
            }
            Dossier dossier = stockage.getDossier(campagneM4U.idDossier.get());
            paramsAppli.setDossierEnCours(dossier);
            affDossierMessage.setText(dossier.nom.get() + "-" + campagneM4U.getNomMessage());//remplacer par path TODO            
            paramsAppli.setMessageEnCours(stockage, campagneM4U);
            chargeMessageHtml();
            chargeMessageTexte();
            // Raised around the programmatic selection so handlers that check the flag can tell
            // this change comes from loading, not from the user.
            lockEventCompteEmailM4U = true;
            lbCompteEmailM4U.setSelectedItem(ParamsAppli.messageEnCours.senderEmail.get());
            lockEventCompteEmailM4U = false;
            try {
                // Makes sure the recipients table exists before the grids below read it.
                stockage.verificationCreationTDestinataires(campagneM4U);
                // Order matters. The filters grid takes its field lookup from
                // datagridDestinataires, and its listener reads tableDestinataires, so the
                // recipients grid must be built first.
                initDataGridDestinataires(campagneM4U);
                initDataGridStructure(campagneM4U);
                if (rafraichierDossier) {
                    initDataGridListeRougeDossier(campagneM4U);
                }
                initDataGridFiltresDestinataires(campagneM4U);
                initDataGridPiecesJointes(campagneM4U);
                initPopupMenuEditHtml();
                compteursAppli.incrementeCompteurMessageOuvert();
                ret = true;
            } catch (SQLException ex) {
                LoggerAppli.log(ex);
                bindingGroupMessageM4U.unbind();
            }

            // Rebinds every control to the newly loaded campaign's fields. This runs each time a
            // message is loaded.
            bindingGroupMessageM4U.bind(edSujet, campagneM4U.titre);
            bindingGroupMessageM4U.bind(affCheminSourceHtml, campagneM4U.cheminMsgHtml);
            bindingGroupMessageM4U.bind(affCheminSourceTxt, campagneM4U.cheminMsgTxt);

            bindingGroupMessageM4U.bind(cbMsgHtml, campagneM4U.isMsgHtml);
            bindingGroupMessageM4U.bind(cbMsgTexte, campagneM4U.isMsgTxt);
            bindingGroupMessageM4U.bind(cbTrackingLien, campagneM4U.trackingLien);
            bindingGroupMessageM4U.bind(cbTrackingLecture, campagneM4U.readTracking);
            bindingGroupMessageM4U.bind(cbImagesEnLigne, campagneM4U.objetsEnLigne);
            bindingGroupMessageM4U.bind(edNomExpediteur, campagneM4U.sender);
            bindingGroupMessageM4U.bindOld(lbCompteEmailM4U, campagneM4U.senderEmail);
            bindingGroupMessageM4U.bind(edAdresseEmailReponse, campagneM4U.replyEmail);
            bindingGroupMessageM4U.bind(edTexteBaliseDesabonnement, campagneM4U.txtDesabonnementMsgHtml);
            bindingGroupMessageM4U.bind(edPageWebDesabo, campagneM4U.urlWebRemove);
            bindingGroupMessageM4U.bind(affEncodage, campagneM4U.encodage);
            bindingGroupMessageM4U.bind(edAdresseServeurFTPEtDossier, campagneM4U.urlFTP);
            bindingGroupMessageM4U.bind(lbTypeSecuriteFtp, campagneM4U.typeSecuriteFtp);
            bindingGroupMessageM4U.bind(edPortFTP, campagneM4U.portFTP);
            bindingGroupMessageM4U.bind(cbDoublonsAutorises, campagneM4U.doublonsAutorises);
            IhmFct.setDocumentFilter(edPortFTP, new IntegerFilter());
            bindingGroupMessageM4U.bind(edAdresseServeurFTPEtDossier, campagneM4U.urlFTP);
            bindingGroupMessageM4U.bind(edUtilisateurFTP, campagneM4U.userFTP);
            bindingGroupMessageM4U.bind(edPasswordFTP, campagneM4U.passwordFtp);
            bindingGroupMessageM4U.bind(edAdresseMessageEnLigneURL, campagneM4U.urlWeb);
            bindingGroupMessageM4U.bind(edTexteVisuMesssageEnLigne, campagneM4U.txtVisuWebMail);
            bindingGroupMessageM4U.bind(afftailleMsg, campagneM4U.tailleMessageKo);
            bindingGroupMessageM4U.bind(cbParamsFTPParDefaut, campagneM4U.utiliseParamsFTPParDefaut);
            bindingGroupMessageM4U.bind(cbListeContacts, campagneM4U.idListeContacts, stockage.getSGBD());
            if (selectOngletMessage) {
                this.bpSelectTabMessageMousePressed(null);
                tabbedPaneMessage.setSelectedIndex(0);
            }
        } else {
            paramsAppli.setMessageEnCours(stockage, null);
            paramsAppli.setDossierEnCours(null);
            bindingGroupMessageM4U.unbind();
            //set grid invisible
            if (tableDestinataires != null) {
                tableDestinataires.close();
                datagridDestinataires.setVisible(false);
            }
            if (tableListeRougeDossier != null) {
                tableListeRougeDossier.close();
                datagridListeRougeDossier.setVisible(false);
            }
            if (tablePiecesJointes != null) {
                tablePiecesJointes.close();
                dataGridPiecesJointes.setVisible(false);
            }
            if (tableStructureDestinataires != null) {
                tableStructureDestinataires.close();
                datagridStructure.setVisible(false);
            }
            if (tableFiltresDestinataires != null) {
                tableFiltresDestinataires.close();
                datagridFiltresDestinataires.setVisible(false);
            }
            editHtml.setVisible(false);
            editMsgTexte.setVisible(false);
            // Dropped here; initPopupMenuEditHtml sets it up again on the next successful load.
            poupMenuChampsPersonnalisations = null;

        }
        // Runs in both branches so the bound controls and the tab captions match the new state.
        bindingGroupMessageM4U.refresh();
        majAffTabDestinatairesCaption();
        ihmAppli.majAffTabListeRougeDossierCaption();
        chargeMessageEnCours = false;

        return ret;
    }

}
