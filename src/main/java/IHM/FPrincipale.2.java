package IHM;
import Appli.TacheSynchroFTP;
import Datas.Campagne;
import Datas.Data;
import Datas.DataValidatorEmail;
import Datas.DatasTableSGBD;
import Datas.Datas_2;
import Datas.DetailStructureTable;
import Datas.HashMapM4U;
import Datas.ListeRouge;
import Datas.ParamsAppli;

import Langues.Trd;
import Lib.FileFct;
import Lib.InternetFct;
import Lib.StringFct;
import Stockage.Stockage_2;

import com.btr.proxy.search.ProxySearch;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.MalformedURLException;
import java.net.ProxySelector;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import sferyx.administration.editors.EditorHTMLDocument;
import sferyx.administration.editors.HTMLEditor;

import syslog.LoggerAppli;

/**
 * Main window. Each init method closes the table it replaces before building a new one, so at most
 * one open DatasTableSGBD exists per grid.
 */
public class FPrincipale extends FrameAppliUndecorated implements ActionListener
{
    private Stockage_2 stockage = null;

    private ParamsAppli paramsAppli;

    private DatasTableSGBD tableCampagneEnCours;
    private DatasTableSGBD tableStatistiques;
    private DatasTableSGBD tableDestinataires;
    private DatasTableSGBD tableDestinatairesPrevisu;
    private DatasTableSGBD tableListeRouge;
    private DatasTableSGBD tableListeRougeDossier;
    private DatasTableSGBD tableNPAI;
    private DatasTableSGBD tableStructureDestinataires = null;
    private IhmAppli ihmAppli;

    private MouseListener mouseListenerDgStructure;

    private String requeteDestinatairesActuelle;
    private boolean resyncFTPDemandee = true;
    private Datas_2 memoDestinatairePrevisu = null;

    private boolean majPrevisuIfSelectedEnCours = false;

    private JComboBox cbFiltrePoste;
    private DataGrid dataGridCampagneEnCours;
    private DataGrid dataGridStatistiques;
    private DataGrid datagridDestinataires;
    private DataGrid datagridDestinatairesPrevisu;
    private DataGrid datagridListeRouge;
    private DataGrid datagridStructure;
    private HTMLEditor editHtml;
    private HTMLEditor editHtmlPrevisu;
    private JPanel panelPrevisu;
    private TabbedPane tabbedPaneMessage;



    public void initDataGridDestinataires(Campagne messageM4U)
    {
        try
        {
            // The preview table is built from tableDestinataires' structure (see
            // initDataGridDestinatairesPrevisu), so the preview is closed before that structure is
            // replaced.
            closeDestinatairesPrevisu();

            if (tableDestinataires != null)
            {
                tableDestinataires.close();
            }

            if (messageM4U != null)
            {
                String nomTableDestinataire = messageM4U.getNomTableDestinataires(false);

                String requeteDestinataire = messageM4U.getRequeteSQLSelectDestinatairesFiltres(stockage.getSGBD().getStructureTable(nomTableDestinataire, false), false, null, true
                        , false, null);

                tableDestinataires = stockage.getDatasTableDestinataires(nomTableDestinataire, requeteDestinataire, false);

                tableDestinataires.getStructure().getData("ComputerType").setHashMapLookup(HashMapM4U.listeTypeComputer);


                // Adaption de Data Email :
                Data dataEmail = tableDestinataires.getStructure().getData("Email");

                if (dataEmail != null)
                {
                    dataEmail.setValidator(new DataValidatorEmail(true, false));    // Accepte les chaines vides ("")
                }


                // Ajout en fin de structure
                String[] listeColonneADeplacer =
                        {
                                "CampSent", "CampRec", "CampRead", "CampClic"
                        };

                // This loop only translates the labels. The columns are moved to the end further
                // down, when the shown-column list is rebuilt.
                for (String nomColonne : listeColonneADeplacer)
                {
                    Data data = tableDestinataires.getStructure().getData(nomColonne);

                    if (data != null)
                    {
                        data.setLibelle(Trd.getString(data.getLibelle()));
                    }
                }


                if (!datagridDestinataires.isEnabled())
                {
                    datagridDestinataires.setEnabled(true);
                }

                if (!datagridDestinataires.isVisible())
                {
                    datagridDestinataires.setVisible(true);
                }

                datagridDestinataires.setDatasTable(tableDestinataires, Trd.getLocale());
                datagridDestinataires.setSelectionMode(2);
                ArrayList<String> listeNomColonne = tableDestinataires.getStructure().getListeNomData();

                String[] listeColonneASupprimer =
                        {
                                "Indice Auto", "Indice Import", "Domaine", "ComputerType"
                        };

                listeNomColonne.removeAll(Arrays.asList(listeColonneASupprimer));

                // Removing and then re-adding moves these columns to the end of the list, in array
                // order. For example, [Email, CampRec, Nom] becomes [Email, Nom, CampSent,
                // CampRec, CampRead, CampClic].
                listeNomColonne.removeAll(Arrays.asList(listeColonneADeplacer));
                listeNomColonne.addAll(Arrays.asList(listeColonneADeplacer));

                datagridDestinataires.setColonneWidth("CampSent", 15);
                datagridDestinataires.setColonneWidth("CampRec", 18);
                datagridDestinataires.setColonneWidth("CampRead", 15);
                datagridDestinataires.setColonneWidth("CampClic", 15);
                datagridDestinataires.setColonneWidth("ComputerType", 20);
                datagridDestinataires.showColonnes(listeNomColonne.toArray(new String[listeNomColonne.size()]));
                datagridDestinataires.setColonnesEditables(false, listeColonneADeplacer);


                // Reacts only when the row count changes, not on cell edits. rowCount starts at
                // -1, so the first event always updates the caption.
                datagridDestinataires.getModel().addTableModelListener(new TableModelListener()
                {

                    int rowCount = -1;
                    public void tableChanged(TableModelEvent e)
                    {
                        if (datagridDestinataires.getModel().getRowCount() != rowCount)
                        {
                            rowCount = datagridDestinataires.getModel().getRowCount();

                            majAffTabDestinatairesCaption();
                        }
                    }
                });
            }
            // Runs even when messageM4U is null, so the caption still reflects the cleared grid.
            majAffTabDestinatairesCaption();
        }
        catch (Exception ex)
        {
            LoggerAppli.log(ex);
        }
    }

    public void initDataGridDestinatairesPrevisu(Campagne messageM4U)
    {
        try
        {
            if (tableDestinatairesPrevisu != null)
            {
                tableDestinatairesPrevisu.close();
            }

            if (messageM4U != null)
            {
                // Requires tableDestinataires to be loaded first. If it is null, the exception is
                // caught and logged below, and no preview grid is built.
                String requeteDestinataire = messageM4U.getRequeteSQLSelectDestinatairesFiltres(tableDestinataires.getStructure(), false, null, true, false, null);
                tableDestinatairesPrevisu = stockage.getDatasTableDestinataires(messageM4U.getNomTableDestinataires(false), requeteDestinataire, true);


                if (!datagridDestinatairesPrevisu.isEnabled())
                {
                    datagridDestinatairesPrevisu.setEnabled(true);
                }

                if (!datagridDestinatairesPrevisu.isVisible())
                {
                    datagridDestinatairesPrevisu.setVisible(true);
                }


                datagridDestinatairesPrevisu.setDatasTable(tableDestinatairesPrevisu, Trd.getLocale());

                datagridDestinatairesPrevisu.hideColonnes(

                        new String[]
                                {
                                        "Indice Auto", "Indice Import", "Domaine", "CampClic",
                                        "CampSent", "CampRec", "CampRead", "ComputerType"
                                });

                datagridDestinatairesPrevisu.getSelectionModel().addListSelectionListener(new ListSelectionListener()
                {
                    public void valueChanged(ListSelectionEvent e)
                    {

                        // majPrevisuIfSelected sets this flag while it refreshes the preview grid.
                        // This ignores the selection events that the refresh fires, which would
                        // otherwise re-enter it.
                        if (!majPrevisuIfSelectedEnCours)
                        {
                            Datas_2 destinataire = datagridDestinatairesPrevisu.getSelectedDatas();

                            if (destinataire != null)
                            {
                                // Only a recipient whose data differ from the last previewed one
                                // triggers a refresh. The memo is updated after the preview so the
                                // next comparison uses it.
                                if (!destinataire.allDatasEquals(memoDestinatairePrevisu))
                                {
                                    majPrevisuIfSelected();
                                    memoDestinatairePrevisu = destinataire.getDatasCopy();
                                }
                            }
                        }
                    }
                });
            }
        }
        catch (Exception ex)
        {
            LoggerAppli.log(ex);
        }
    }


    public void initProxy()
    {
        // Nothing is configured when paramsAppli is null.
        if (paramsAppli != null)
        {
            // initialisation des paramèters et recuperation du proxy a utiliser

            if ((Integer) paramsAppli.proxyDetect.get() == 0) // Si "Auto detect proxy"
            {
                // Initialisation du proxy
                ProxySearch proxySearch = ProxySearch.getDefaultProxySearch(); // create ProxySearch instance
                // ProxySelector.setDefault is JVM-wide and affects every java.net connection the
                // application opens.
                ProxySelector myProxySelector = proxySearch.getProxySelector();
                // Install it as the default one for java.net
                ProxySelector.setDefault(myProxySelector);
            }
            else
            {
                // With manual detection and an empty host, the current proxy settings are left as
                // they are.
                if (!StringFct.isNullOrEmpty((String) paramsAppli.proxyHost.get()))
                {
                    InternetFct.initProxyHttp((String) paramsAppli.proxyHost.get(), (Integer) paramsAppli.proxyPort.get(),

                            (String) paramsAppli.proxyUser.get(), (String) paramsAppli.proxyPassword.get());
                }

            }
        }
    }







    /**
     * In the M4UENT version, the first call only records the filtered count query. A later call
     * with a different query refreshes structure and display. Every call ends by updating the
     * preview.
     */
    public void majAffTabDestinatairesCaption()
    {
        ihmAppli.majAffTabDestinatairesCaption();

        if (ParamsAppli.messageEnCours != null)
        {
            if (tableDestinataires != null)
            {
                try
                {
                    // Si on a changé le critere de filtre
                    String requeteNbDestinataires = ParamsAppli.messageEnCours.getRequeteSQLSelectDestinatairesFiltres(tableDestinataires.getStructure(), false, null, false, false, null);

                    if (ParamsAppli.messageEnCours != null)
                    {
                        if (ParamsAppli.versionM4U == ParamsAppli.VersionM4U.M4UENT)
                        {
                            if (requeteDestinatairesActuelle == null)
                            {
                                requeteDestinatairesActuelle = requeteNbDestinataires;
                            }
                            else if (!(requeteDestinatairesActuelle.equals(requeteNbDestinataires)))
                            {
                                requeteDestinatairesActuelle = requeteNbDestinataires;
                                majStructEtAffTDestinataires();
                            }
                        }
                    }
                }
                catch (SQLException ex)
                {
                    LoggerAppli.log(ex);
                }
            }
        }

        majPrevisuIfSelected();
    }

    /**
     * messageM4U must not be null. SQL errors are passed to the caller rather than logged here.
     */
    public void initDataGridStructure(Campagne messageM4U) throws SQLException
    {
        String nomTableDestinataires = messageM4U.getNomTableDestinataires(false);
        Integer idStructureTable = stockage.getIdStructureTable(nomTableDestinataires);

        // A destination table without a structure entry gets one created, so the grid always has a
        // row id to filter on.
        if (idStructureTable == null)
        {

            idStructureTable = stockage.ajouteStructureTable(nomTableDestinataires);
        }


        if (!datagridStructure.isVisible())
        {
            datagridStructure.setVisible(true);
        }

        // For example, id 7 gives "[Indice Structure Table]=7".
        String whereClause = String.format("[Indice Structure Table]=%d", idStructureTable);

        if (tableStructureDestinataires != null)
        {
            tableStructureDestinataires.close();
        }

        DetailStructureTable detStructureTable = new DetailStructureTable();

        // Labels are translated before the table is built so the grid headers use the translated
        // names.
        Trd.traduction(detStructureTable);
        tableStructureDestinataires = new DatasTableSGBD(detStructureTable, stockage.getSGBD(), whereClause);
        Data<Integer> status = tableStructureDestinataires.getStructure().getData("Type");
        status.setHashMapLookup(HashMapM4U.listeDataTypeSQL);

        datagridStructure.setDatasTable(tableStructureDestinataires, Trd.getLocale());


        datagridStructure.setColonneWidth("Type", 18);
        datagridStructure.setColonneWidth("Obligatoire", 14);
        datagridStructure.hideColonnes(new String[]
                {
                        "Indice Structure Table"
                });

        // The method may run many times, but the double-click listener is added only once. A
        // second press opens the structure editor.
        if (mouseListenerDgStructure == null)
        {
            datagridStructure.addMouseListener(mouseListenerDgStructure = new MouseAdapter()
            {
                public void mousePressed(MouseEvent e)
                {
                    if (e.getClickCount() == 2)
                    {
                        bpModificationStructureDestinataireMousePressed(null);
                    }
                }
            });
        }
    }

    public DatasTableSGBD getTableListeRouge()
    {
        return tableListeRouge;
    }

    public DatasTableSGBD getTableListeRougeDossier()
    {
        return tableListeRougeDossier;
    }

    public DatasTableSGBD getTableNPAI()
    {
        return tableNPAI;
    }

    public void initDataGridListeRouge() throws SQLException
    {
        if (tableListeRouge != null)
        {
            tableListeRouge.close();
        }

        // Only entries with IdDossier 0 are loaded, newest first.
        tableListeRouge = new DatasTableSGBD(new ListeRouge(), stockage.getSGBD(), "[IdDossier]=0 order by [Date] DESC");
        tableListeRouge.setNom("ListeRouge");

        Data dataEmail = tableListeRouge.getStructure().getData("Email");

        if (dataEmail != null)
        {
            dataEmail.setValidator(new DataValidatorEmail(true, false));    // Accepte les chaines vides ("")
        }


        datagridListeRouge.setDatasTable(tableListeRouge, Trd.getLocale());

        datagridListeRouge.setColonnesEditables(false, new String[]
                {
                        "Date"
                });

        datagridListeRouge.showColonnes(new String[]
                {
                        "Date", "Email", "Indice Message"
                });

        // Titles are positional and follow the order given to showColonnes just above. Only the
        // campaign title is translated.
        datagridListeRouge.setTitresColonnes(new String[]
                {
                        "Date", "Email", Trd.getString("Campagne")
                });

        datagridListeRouge.getModel().addTableModelListener(new TableModelListener()
        {
            int rowCount = -1;
            public void tableChanged(TableModelEvent e)
            {
                if (datagridListeRouge.getModel().getRowCount() != rowCount)
                {
                    rowCount = datagridListeRouge.getModel().getRowCount();

                    ihmAppli.majAffTabListeRougeCaption(datagridListeRouge);
                }

            }
        });

        ihmAppli.majAffTabListeRougeCaption(datagridListeRouge);
    }

    /**
     * Does nothing unless the preview tab is selected.
     */
    public void majPrevisuIfSelected()
    {
        if (tabbedPaneMessage.getSelectedComponent() == panelPrevisu) // sous-panel 1
        {
            try
            {
                // The flag is cleared in finally, so an exception cannot leave selection changes
                // permanently ignored.
                majPrevisuIfSelectedEnCours = true;
                if (ParamsAppli.messageEnCours != null)
                {
                    EditorHTMLDocument htmlDoc = (EditorHTMLDocument) (EditorHTMLDocument) editHtml.getInternalJEditorPane().getDocument();
                    URL base = htmlDoc.getBase();

                    // Without a base from the editor, relative resources in the preview resolve
                    // against the message's HTML file.
                    if (base == null)
                    {
                        base = FileFct.getFileURI(ParamsAppli.messageEnCours.getCheminMsgHtml()).toURL();
                    }

                    EditorHTMLDocument htmlDocPrevisu = (EditorHTMLDocument) (EditorHTMLDocument) editHtmlPrevisu.getInternalJEditorPane().getDocument();
                    htmlDocPrevisu.setBase(base);

                    // On verifie si besoin de re-synchronzier les ressources
                    String contentHtml = editHtml.getContent();

                    // Resync starts out requested and is retried on each preview until the last
                    // resync succeeds.
                    if (resyncFTPDemandee)
                    {
                        TacheSynchroFTP.resynchroSiNecessaire(stockage, ParamsAppli.messageEnCours, contentHtml, resyncFTPDemandee);
                        resyncFTPDemandee = !TacheSynchroFTP.isLastResyncOK();
                    }

                    // The preview grid is built lazily on the first preview, and only refreshed
                    // after that.
                    if (tableDestinatairesPrevisu == null)
                    {
                        initDataGridDestinatairesPrevisu(ParamsAppli.messageEnCours);
                    }
                    else
                    {
                        datagridDestinatairesPrevisu.refresh();
                    }
                }

                // Runs even when no message is in progress.
                majAffEditHtmlPrevisu();
            }
            catch (MalformedURLException ex)
            {
                LoggerAppli.log(ex);
            }
            finally
            {
                majPrevisuIfSelectedEnCours = false;
            }
        }
    }

    public void refreshDestinataires()
    {
        majAffTabDestinatairesCaption();
        datagridDestinataires.refresh();
    }

    private void initDataGridCampagneEnCours()
    {
        try
        {
            if (tableCampagneEnCours != null)
            {
                tableCampagneEnCours.close();
            }

            // Only campaigns with Status below 10 are listed, oldest first. The 13 selected
            // columns must stay in this order: the 12 titles below map to the first 12, and the
            // last one, Indice Suivi, is hidden.
            tableCampagneEnCours = new DatasTableSGBD(stockage.getSGBD(),
                    "SELECT e.[Poste], e.[Date Heure] ," + "e.[Dossier], e.[Message], e.[ToSent], e.[Nb Sent] ,e.[Status],e.[Sender], e.[SenderEmail], e.[TrackingLiens], e.[ReadTracking], e.[SendViaASP], e.[Indice Suivi]"
                            + " FROM [Ent_Suivis] e " + "   WHERE e.[Status] < 10 ORDER BY e.[Date Heure]", true);

            dataGridCampagneEnCours.setDatasTable(tableCampagneEnCours, Trd.getLocale());


            dataGridCampagneEnCours.setColonneRenderer("Status", new CellRendererListeValeurs(HashMapM4U.dicoListeStatusCampagne));
            dataGridCampagneEnCours.hideColonnes(new String[]
                    {
                            "Indice Suivi"
                    });

            dataGridCampagneEnCours.setColonneWidth("Poste", 15);
            dataGridCampagneEnCours.setColonneWidth("ReadTracking", 17);

            // Positional titles. Reordering the SELECT columns requires reordering this array too.
            dataGridCampagneEnCours.setTitresColonnes(new String[]
                    {
                            Trd.getString("Poste"), Trd.getString("DateHeure"), Trd.getString("Dossier"), Trd.getString("Message"),

                            Trd.getString("Destinataires"),
                            Trd.getString("Envoyes"), Trd.getString("Statut"), Trd.getString("Expediteur"),
                            Trd.getString("CompteEmail"), Trd.getString("TrackingLiens"), Trd.getString("TrackingLectures"),
                            Trd.getString("ASP")
                    });
        }
        catch (SQLException ex)
        {
            LoggerAppli.log(ex);
        }
    }

    private void initDataGridStatistiques()
    {
        try
        {
            if (tableStatistiques != null)
            {
                tableStatistiques.close();
            }

            // Column order comes from getRequeteSelectStatistiques. The 20 titles below are
            // matched to it by position.
            tableStatistiques = new DatasTableSGBD(stockage.getSGBD(), getRequeteSelectStatistiques(null), true);

            dataGridStatistiques.setDatasTable(tableStatistiques, Trd.getLocale());

            dataGridStatistiques.setTitresColonnes(new String[]
                    {
                            Trd.getString("Utilisateur"), Trd.getString("DateHeure"), Trd.getString("Dossier"), Trd.getString("Message"),

                            Trd.getString("ListeContacts"),

                            Trd.getString("Destinataires"),
                            Trd.getString("Envoyes"), Trd.getString("Statut"), Trd.getString("Lu"), Trd.getString("Cliqueurs"),
                            Trd.getString("Liens cliqués"), Trd.getString("Desabonnement"), Trd.getString("NPAI"),
                            Trd.getString("SoftBounces"), "Id", Trd.getString("TrackingLiens"),
                            Trd.getString("TrackingLectures"), Trd.getString("ASP"), Trd.getString("Expediteur"),
                            Trd.getString("CompteEmail")
                    });

            // M4UPRO hides the Poste column. Other versions keep it.
            switch (ParamsAppli.versionM4U)
            {
                case M4UPRO:
                    dataGridStatistiques.hideColonnes(new String[]
                            {
                                    "Poste"
                            });
                    break;

                default:
                    break;
            }


            if (ParamsAppli.versionFullASP)
            {
                dataGridStatistiques.hideColonnes(new String[]
                        {
                                "SendViaASP"
                        });
            }

            // These two columns are hidden in every version.
            dataGridStatistiques.hideColonnes(new String[]
                    {
                            "SoftBounces", "Indice Suivi"
                    });

            dataGridStatistiques.setColonneRenderer("Status", new CellRendererListeValeurs(HashMapM4U.dicoListeStatusCampagne));

            dataGridStatistiques.setColonneWidth("Poste", 15);
            dataGridStatistiques.setColonneWidth("ReadTracking", 17);
            dataGridStatistiques.setColonneWidth("RecipientsClic", 17);
            dataGridStatistiques.setColonneWidth("NbLiensClic", 17);
            dataGridStatistiques.setSelectionMode(2);

            // The pie chart follows the current selection and is drawn once right after loading.
            dataGridStatistiques.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {

                    majAffPieStatCampagne();
                }
            });

            majAffPieStatCampagne();

            // The combo is filled in every version, even where it is hidden just below.
            IhmFct.chargeComboBox(cbFiltrePoste, stockage.getListePostes());

            // Filtre par poste réservé à la version entreprise
            if (ParamsAppli.versionM4U != ParamsAppli.VersionM4U.M4UENT)
            {
                cbFiltrePoste.setVisible(false);
            }
        }
        catch (SQLException ex)
        {
            LoggerAppli.log(ex);
        }
    }

}
