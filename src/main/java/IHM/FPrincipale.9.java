package IHM;
import Appli.TacheSynchroFTP;
import Appli.TacheVerificationDestinataires;
import Appli.TacheVerificationMessage;
import Appli.VerrousAppli;
import Datas.Campagne;
import Datas.ContenuMessageHTML;
import Datas.DatasTableSGBD;
import Datas.Datas_2;
import Datas.Destinataire;
import Datas.Encodage;
import Datas.Mail;
import Datas.ParamsAppli;

import Langues.Trd;
import Lib.FileFct;
import Lib.StringFct;
import Lib.TacheRun;
import Stockage.Stockage_2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.table.TableColumn;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.AbstractRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.TextAnchor;
import sferyx.administration.editors.HTMLEditor;

import syslog.LoggerAppli;

public class FPrincipale extends FrameAppliUndecorated implements ActionListener {

    private Stockage_2 stockage = null;
    private ParamsAppli paramsAppli;
    private DatasTableSGBD tableDestinataires;
    private DatasTableSGBD tableDomainesExclus;
    private DatasTableSGBD tableFiltresDestinataires;
    /**
     * The value -1 means the HTML file has not yet been written from this window.
     */
    private long memoFileAgeFichierHTML = -1;
    private String memoMessageHtml;
    private String memoMessageTexte;
    private IhmAppli ihmAppli;
    private VerrousAppli verrousAppli;
    private JMenu popupMenuInsererChamp;
    private JMenu popupMenuInsererChamp2;
    private JPopupMenu popupMenuHtml;
    private JPopupMenu poupMenuChampsPersonnalisations;
    private DefaultCategoryDataset chartDatasetCampagne = new DefaultCategoryDataset();
    private JFreeChart chartStatCampagne;
    private List<Datas_2> memoDatasPieStatCampagne;
    /**
     * This sets the number of rotating backup slots, _0 to _5.
     */
    private int NbBackupHtmlMax = 6;
    private JMenu menuPrincipalInserer;
    /**
     * It starts true so the first campaign check always resynchronises.
     */
    private boolean resyncFTPDemandee = true;
    private boolean lockEventCompteEmailM4U = false;
    private JTextField affEncodage;
    private BpRollover bpOuvrirEditeurHtml;
    private DataGrid dataGridCampagneEnCours;
    private DataGrid dataGridStatistiques;
    private DataGrid datagridDestinataires;
    private DataGrid datagridListeRouge;
    private DataGrid datagridListeRougeDossier;
    private DataGrid datagridNPAI;
    private HTMLEditor editHtml;
    private JTextPane editMsgTexte;
    private JComboBox lbCompteEmailM4U;
    private JPanel tabDomainesExclus;
    private JPanel tabListeDestinataires;
    private JPanel tabListeRouge;
    private JPanel tabListeRougeDossier;
    private JPanel tabNPAI;
    private JTabbedPane tabbedPanedDestinataires;

    private void sauveModifMessageHtml() {
        if (paramsAppli != null) {
            if (!(Boolean) paramsAppli.editeurHtmlReadOnly.get()) {
                Campagne messageEnCours;
                messageEnCours = paramsAppli.getMessageEnCours();
                if (messageEnCours != null && messageEnCours.getIsMsgHtml()) {
                    if (FileFct.fileExist((String) messageEnCours.cheminMsgHtml.get())) {
                        if (!memoMessageHtml.contentEquals(editHtml.getContent())) {
                            try {
                                String content = editHtml.getContent();
                                // The check is case-sensitive, so a lowercase doctype does not
                                // prevent this prefix from being added.
                                if (content.indexOf("<!DOCTYPE HTML") == -1) {
                                    content = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">" + content;
                                }
                                Encodage encodage = Encodage.getNewEncodageFromHtml(content, null);
                                if (encodage == null) {
                                    String strContentEncoding = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">";
                                    // The search is case-insensitive, and 6 is the length of
                                    // "<head>", so the meta tag is inserted just after the opening
                                    // tag. A head tag with attributes does not match, and a new
                                    // head block is prepended instead.
                                    int posHead = content.toLowerCase().indexOf("<head>");
                                    if (posHead == -1) {
                                        content = "<head>" + strContentEncoding + "</head>" + content;
                                    } else {
                                        content = content.substring(0, posHead + 6) + strContentEncoding + content.substring(posHead + 6);
                                    }
                                    encodage = new Encodage(1);
                                    // The editor is updated with the added meta tag so that what
                                    // it shows matches what is saved and memorised.
                                    editHtml.setContent(content);
                                }
                                // The memo takes the editor's version before the euro replacement
                                // below, so the comparison with editHtml.getContent() matches
                                // until the user edits again. Only the written file gets the
                                // &euro; entity.
                                memoMessageHtml = content;
                                // Only for charset value 20 is the euro sign written as an entity.
                                if (encodage.getVal() == 20 && content.contains("€")) {
                                    content = content.replace("€", "&euro;");
                                }
                                messageEnCours.encodage.set(encodage.getValStrCharset());

                                String backupFile = null;
                                int i = 0;
                                // Backups rotate through slots _0 to _5 next to the HTML file. The
                                // first missing slot receives the copy, and the slot after it
                                // (wrapping modulo NbBackupHtmlMax) is deleted so the next save
                                // finds a free slot. For example, if _0 to _2 exist, the copy goes
                                // to _3 and _4 is removed. If all six exist, the loop ends with
                                // backupFile on _5.
                                for (; i < NbBackupHtmlMax; i++) {
                                    backupFile = (String) messageEnCours.cheminMsgHtml.get() + "_" + String.valueOf(i) + ".bak";
                                    if (FileFct.fileExist(backupFile)) {
                                        continue;
                                    }
                                    String nextBackupFile = (String) messageEnCours.cheminMsgHtml.get() + "_" + String.valueOf((i + 1) % NbBackupHtmlMax) + ".bak";
                                    if (FileFct.fileExist(nextBackupFile)) {
                                        FileFct.deleteFile(nextBackupFile);
                                    }
                                    break;
                                }
                                if (FileFct.fileExist((String) messageEnCours.cheminMsgHtml.get())) {
                                    if (backupFile != null) {
                                        FileFct.copyFile((String) messageEnCours.cheminMsgHtml.get(), backupFile);
                                    }
                                }
                                FileFct.createDir(FileFct.extractDir(messageEnCours.getCheminMsgHtml()));
                                FileFct.writeHtmlFile(messageEnCours.getCheminMsgHtml(), content);
                                // This is recorded after the write so the stored age belongs to
                                // the file this method just produced.
                                memoFileAgeFichierHTML = FileFct.getFileAge(messageEnCours.getCheminMsgHtml());
                                if (ParamsAppli.messageEnCours != null) {
                                    ParamsAppli.messageEnCours.majTailleMessage();
                                }
                                // It is set after every save so that the next campaign check
                                // pushes the new HTML through TacheSynchroFTP.
                                resyncFTPDemandee = true;
                            } catch (IOException ex) {
                                Logger.getLogger(FPrincipale.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    }
                }
            }
        }
    }

    public Stockage_2 getStockage() {
        return stockage;
    }

    public JPanel getTabListeDestinataires() {
        return tabListeDestinataires;
    }

    public JPanel getTabListeRouge() {
        return tabListeRouge;
    }

    public JPanel getTabListeRougeDossier() {
        return tabListeRougeDossier;
    }

    public JPanel getTabNPAI() {
        return tabNPAI;
    }

    private void sauveModifMessageTexte() {
        if (paramsAppli != null) {
            Campagne messageEnCours = paramsAppli.getMessageEnCours();
            // The text file is written only while the text editor is visible, and always as UTF-8.
            if (messageEnCours != null && messageEnCours.getIsMsgTxt() && editMsgTexte.isVisible()) {
                if (!memoMessageTexte.contentEquals(editMsgTexte.getText())) {
                    try {
                        FileFct.writeTexteFile(messageEnCours.getCheminMsgTxt(), editMsgTexte.getText(), new Encodage("utf-8"));
                        // The memo is updated only after a successful write, so a failed write is
                        // attempted again on the next call.
                        memoMessageTexte = editMsgTexte.getText();
                        if (ParamsAppli.messageEnCours != null) {
                            ParamsAppli.messageEnCours.majTailleMessage();
                        }
                    } catch (IOException ex) {
                        LoggerAppli.log(ex);
                    }
                }
            }
        }
    }

    public DatasTableSGBD getTableDestinataires() {
        return tableDestinataires;
    }

    public JTabbedPane getTabbedPanedDestinataires() {
        return tabbedPanedDestinataires;
    }

    public DatasTableSGBD getTableFiltresDestinataires() {
        return tableFiltresDestinataires;
    }

    void majStructEtAffTDestinataires() {
        majStructEtAffTDestinataires(null, null);
    }

    void majStructEtAffTDestinataires(String champARenommer, String champRenomme) {
        Campagne messageEnCours = paramsAppli.getMessageEnCours();
        if (messageEnCours != null && tableDestinataires != null) {
            try {
                // The table and the preview are closed before the structure check because a column
                // may be renamed or added.
                tableDestinataires.close();
                closeDestinatairesPrevisu();
                stockage.verificationCreationTDestinataires(messageEnCours, champARenommer, champRenomme);

                String requete = messageEnCours.getRequeteSQLSelectDestinatairesFiltres(tableDestinataires.getStructure(), false, null, true, false, null);
                String requeteActuelle = tableDestinataires.getRequeteSQL();
                // The query is reset only when it changed, which avoids reloading the table
                // needlessly.
                if (!requete.equals(requeteActuelle)) {
                    tableDestinataires.setRequete(requete);
                }
                initDataGridDestinataires(messageEnCours);
                initDataGridFiltresDestinataires(messageEnCours);
            } catch (SQLException ex) {
                LoggerAppli.log(ex);
            }

        }
        // The insert-field menus are rebuilt even without a campaign, since the available fields
        // follow the recipient structure.
        initPopupMenuEditHtml();
    }

    JPanel getTabDomainesExclus() {
        return tabDomainesExclus;
    }

    DatasTableSGBD getTableDomainesExclus() {
        return tableDomainesExclus;
    }

    private void initPopupMenuEditHtml() {
        poupMenuChampsPersonnalisations = new JPopupMenu();
        // The old submenus are removed before the new ones are added, so repeated calls never
        // stack duplicate entries.
        if (popupMenuInsererChamp != null) {
            popupMenuHtml.remove(popupMenuInsererChamp);
            menuPrincipalInserer.remove(popupMenuInsererChamp2);
        }
        // One copy is bound to the personalisation popup, and the other goes into the main Insert
        // menu.
        popupMenuInsererChamp = creerPopupMenuInsererChamp(poupMenuChampsPersonnalisations);
        popupMenuInsererChamp2 = creerPopupMenuInsererChamp(null);

        popupMenuHtml.add(popupMenuInsererChamp);
        menuPrincipalInserer.add(popupMenuInsererChamp2);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The exact class test ignores JMenuItem subclasses such as check box items.
        if (e.getSource().getClass() == JMenuItem.class) {
            JMenuItem jMenu = (JMenuItem) e.getSource();

            String champ = "[" + jMenu.getText() + "]";
            JPopupMenu parent = (JPopupMenu) jMenu.getParent();
            // From the personalisation popup, the field goes into the text component that opened
            // it at its caret. From any other menu, it goes into the HTML editor.
            if (parent == poupMenuChampsPersonnalisations) {
                try {
                    JTextComponent ed = (JTextComponent) parent.getInvoker();
                    ed.getDocument().insertString(ed.getCaretPosition(), champ, null);
                } catch (BadLocationException ble) {
                }
            } else {
                editHtml.insertContent(champ);
            }
        }
    }

    public DataGrid getDatagridDestinataires() {
        return datagridDestinataires;
    }

    public static HashMap<String, String> getHashMapLookupListChampDatagrid(DataGrid datagrid) {
        HashMap<String, String> ret = new HashMap<>();
        for (int i = 0; i < datagrid.getColumnCount(); i++) {
            TableColumn colonne = datagrid.getColonne(i);
            // Zero-width columns are hidden ones and are left out of the lookup. Each key maps to
            // its translated label.
            if (colonne.getWidth() > 0) {
                String nomColonne = datagrid.getColumnName(i);
                ret.put(nomColonne, Trd.getString(nomColonne));
            }
        }
        return ret;

    }

    ParamsAppli getParamsAppli() {
        return paramsAppli;
    }

    public VerrousAppli getVerrousAppli() {
        return verrousAppli;
    }

    private String getPrevisuHtml(Destinataire destinataire, String contenuHtml) {
        String ret = contenuHtml;
        Campagne msg = paramsAppli.getMessageEnCours();
        if (msg != null) {
            // In the preview, every unsubscribe tag variant becomes the same link with an empty
            // target.
            String aref = String.format("<a href=\"\">%s</a>", msg.txtDesabonnementMsgHtml.get());
            ret = ret.replace("[Balise_Desabonnement]", aref);
            ret = ret.replace("[Balise_desabonnement]", aref);
            ret = ret.replace("[Remove_Tag]", aref);

            ret = ret.replace("[Balise_Desabonnement_Dossier]", aref);
            ret = ret.replace("[Remove_Folder_Tag]", aref);
            StringBuilder bufferHtml = new StringBuilder(ret);
            String lienMsgEnLigne = msg.getLienMailWeb();
            if (ContenuMessageHTML.presenceBaliseVisuWebMail(ret)) {
                Mail.remplaceLienEmailWeb(destinataire,
                        bufferHtml, lienMsgEnLigne,
                        msg.getTxtVisuMailWeb(),
                        true,
                        -2);
                ret = bufferHtml.toString();
            }
        }
        if (destinataire != null) {
            try {
                // Fields are substituted with the charset shown in affEncodage. If that name is
                // not supported, the error is logged and the preview keeps the raw fields.
                ret = Mail.remplaceChamp(destinataire, ret, new Encodage(affEncodage.getText()));
            } catch (UnsupportedEncodingException ex) {
                LoggerAppli.log(ex);
            }
        }
        return ret;
    }

    private void majIHM() {
        if (paramsAppli != null) {
            bpOuvrirEditeurHtml.setVisible(!StringFct.isNullOrEmpty((String) paramsAppli.cheminEditeurHtml.get()));
            paramsAppli.refreshListeCompteEmailM4U(stockage);
            // The flag is raised while the combo box is refilled, so handlers that check it can
            // tell a reload from a user choice. The previous selection is passed so it can be
            // kept.
            lockEventCompteEmailM4U = true;
            IhmFct.chargeComboBox(lbCompteEmailM4U, paramsAppli.getListeCompteEmailM4U().keySet().toArray(new String[0]), lbCompteEmailM4U.getSelectedItem());
            lockEventCompteEmailM4U = false;
            editHtml.setEnabled(!(Boolean) paramsAppli.editeurHtmlReadOnly.get());
        }
    }

    public void majAffNPAI() {
        if (datagridNPAI != null) {
            datagridNPAI.refresh();
        }
        ihmAppli.majAffTabNPAICaption();
    }

    public void majAffListeRougeDossier() {
        if (datagridListeRougeDossier != null) {
            datagridListeRougeDossier.refresh();
        }
        ihmAppli.majAffTabListeRougeDossierCaption();
    }

    public void majAffListeRougeGlobale() {
        if (datagridListeRouge != null) {
            datagridListeRouge.refresh();
        }
        ihmAppli.majAffTabListeRougeCaption(datagridListeRouge);
    }

    public void majAffCampagneEnCours() {
        if (dataGridCampagneEnCours != null) {
            dataGridCampagneEnCours.refresh();
        }
    }

    public void majAffStatistiques() {
        if (dataGridStatistiques != null) {
            dataGridStatistiques.refresh();
        }
    }

    public JPopupMenu getPoupMenuChampsPersonnalisations() {
        return poupMenuChampsPersonnalisations;
    }

    IhmAppli getIhmAppli() {
        return ihmAppli;
    }

    private void majAffPieStatCampagne() {
        if (chartStatCampagne != null) {
            List<Datas_2> listeDatas = dataGridStatistiques.getListSelectedDatas();
            if (listeDatas != null && listeDatas.size() > 0) {
                boolean maj = false;
                // The totals are recomputed only when the selection differs from the one last
                // charted.
                if (memoDatasPieStatCampagne == null) {
                    maj = true;
                } else if (!memoDatasPieStatCampagne.equals(listeDatas)) {
                    maj = true;
                }
                if (maj) {
                    int nbEnvoyes = 0;
                    int nbBounces = 0;
                    int nbRead = 0;
                    int nbCliqueurs = 0;
                    int nbDesabonnement = 0;
                    for (Datas_2 datas : listeDatas) {
                        nbEnvoyes += datas.getData("Nb Sent").getInteger();
                        nbBounces += datas.getData("HardBounces").getInteger() + datas.getData("SoftBounces").getInteger();
                        nbRead += datas.getData("Nb Read").getInteger();
                        nbCliqueurs += datas.getData("RecipientsClic").getInteger();
                        nbDesabonnement += datas.getData("Nb Desabonnement").getInteger();
                    }
                    
                   CategoryPlot plot = chartStatCampagne.getCategoryPlot();

                    // The labels are percentages of nbEnvoyes, so every bar is measured against
                    // the sent count.
                    plot.getRenderer().setBaseItemLabelGenerator(new CategoryPourcentageItemLabelGenerator(nbEnvoyes));
                    plot.getRenderer().setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.CENTER));
                    ((AbstractRenderer) plot.getRenderer()).setItemLabelAnchorOffset(15d);

                    // Re-adding with the same row and column keys replaces the previous values
                    // instead of adding bars.
                    chartDatasetCampagne.addValue(nbEnvoyes, "0", Trd.getString("Envoyés"));
                    // Delivered is sent minus hard and soft bounces, for example 1000 sent, 30
                    // hard and 20 soft gives 950.
                    chartDatasetCampagne.addValue(nbEnvoyes - nbBounces, "1", Trd.getString("Aboutis"));
                    chartDatasetCampagne.addValue(nbRead, "2", Trd.getString("Lecteurs"));
                    chartDatasetCampagne.addValue(nbCliqueurs, "3", Trd.getString("Cliqueurs"));
                    chartDatasetCampagne.addValue(nbDesabonnement, "4", Trd.getString("Désabonnés"));

                    memoDatasPieStatCampagne = listeDatas;
                }
            } else {
                // An empty or null selection clears the chart, and resetting the memo makes the
                // next selection redraw it.
                chartDatasetCampagne.clear();
                memoDatasPieStatCampagne = null;
            }
        }
    }

    private boolean checkCampagneEtAffDefauts(boolean test) {
        boolean ret = false;

        String contentHtml = editHtml.getContent();

        // This dereferences ParamsAppli.messageEnCours, so a current campaign must exist before
        // this method is called.
        if ((boolean) ParamsAppli.messageEnCours.isMsgHtml.get()) {
            TacheSynchroFTP.resynchroSiNecessaire(stockage, ParamsAppli.messageEnCours, contentHtml, resyncFTPDemandee);
            // The flag stays raised while the last resync failed, so the next check tries again.
            resyncFTPDemandee = !TacheSynchroFTP.isLastResyncOK();
        }

        TacheVerificationMessage tacheVerificationMessage = new TacheVerificationMessage(ParamsAppli.messageEnCours, stockage);
        tacheVerificationMessage.start();
        // In test mode the result is the outcome of the task dialog over both tasks. Otherwise the
        // recipient check decides it, where a positive count means unresolved recipients.
        if (test) {
            TacheRun[] taches = new TacheRun[2];
            taches[0] = tacheVerificationMessage;
            taches[1] = TacheSynchroFTP.getTacheSynchroFTP();
            ret = new DlgTachesEnCours(this, taches).execute();
        } else {

            int retFct = TacheVerificationDestinataires.verificationDestinataires(this, tableDestinataires.getStructure(), ParamsAppli.messageEnCours, stockage, false, TacheSynchroFTP.getTacheSynchroFTP(), tacheVerificationMessage);

            if (retFct > 0 && !TacheSynchroFTP.getTacheSynchroFTP().isStopDmd()) {
                DlgVerificationEmails dlg = new DlgVerificationEmails(this, tableDestinataires.getStructure(), stockage, ParamsAppli.messageEnCours, false);
                // If the verification dialog is accepted, the remaining problems count as handled.
                if (dlg.execute()) {
                    retFct = 0;
                }
                refreshDestinataires();

            }

            if (retFct == 0) {
                ret = true;
            } else {
                ret = false;
            }
        }

        // Any defect from the FTP sync or the message check turns a passing result into false
        // after showing the list.
        if (ret) {
            List<String> listeDefauts = new ArrayList<>();
            addDefauts(listeDefauts, TacheSynchroFTP.getTacheSynchroFTP().getListeDefauts());
            addDefauts(listeDefauts, tacheVerificationMessage.getListeDefauts());
            if (listeDefauts.size() > 0) {
                new DlgAffDefauts(this, listeDefauts).setVisible(true);
                ret = false;
            }
        }
        return ret;
    }

}
