package IHM;

import Datas.BindingDatasGroup;
import Datas.Data;
import Datas.Datas_2;

import Langues.Trd;

import LanguesLib.TrdLib;

import Lib.StringFct;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.jdesktop.beansbinding.Binding;

import syslog.LoggerAppli;

/**
 * Boite de dialogue générique d'édition d'un champ <br/>
 * utiliser {@link DlgEditDatasIhmAuto} pour éviter d'avoir à positionner les éléments à la main.<br/>
 * 
 * @see DlgEditDatasIhmAuto
 */
public abstract class DlgEditDatas extends JDialog
{

    /**
     * Subclasses must assign both buttons before calling init(), which attaches listeners to them
     * and throws a NullPointerException if either is still null.
     */
    protected BpRollover bpOK;
    protected BpRollover bpCancel;

    protected Datas_2 listeChamps=new Datas_2();

    protected BindingDatasGroup bindingGroup;

    /**
     * Written only when the dialog really closes. The edit methods read it after setVisible(true)
     * returns to tell OK from cancel.
     */
    private boolean modalResult;

    protected String titre;

    /**
     * Objet de {@link Datas_2} contenant les données en cours d'édition
     */
    protected Datas_2 newDatas;
    @Deprecated
    protected Datas_2 oldDatas;

    protected int minHeigth=100;
    
    /**
     * Set on the first edit so the fields are built once; later edits reuse the same components
     * and bindings.
     */
    private boolean initChampsEffectue=false;
    
    protected int dlgWidth=250;
    protected int dlgHeigth=minHeigth;
    
    public DlgEditDatas(Window owner)
    {
        // DEFAULT_MODALITY_TYPE makes the dialog modal, so setVisible(true) in the edit methods
        // blocks until closeDialog hides it.
        super(owner, DEFAULT_MODALITY_TYPE);
        initDlgEditDatas();
    }

    /**
     * Init common to constructor
     */
    private void initDlgEditDatas()
    {
        bindingGroup=new BindingDatasGroup();
        setLayout(null);

        setResizable(false);
        // The title-bar close button goes through the cancel path instead of hiding directly, so
        // modalResult becomes false.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {

            @Override
            public void windowClosing(WindowEvent evt)
            {
                bpCancelMousePressed();
            }
        });
    }

    public DlgEditDatas(Frame owner, String titre)
    {
        this(owner);
        this.titre=titre;
        setTitle(titre);
    }

    /** appeler à la fin du constructeur de la classe fille */
    protected void init()
    {
        bpCancel.addMouseListener(new MouseAdapter()
        {

            public void mousePressed(MouseEvent evt)
            {
                bpCancelMousePressed();
            }
        });

        bpOK.addMouseListener(new MouseAdapter()
        {

            public void mousePressed(MouseEvent evt)
            {
                bpOKMousePressed();
            }
        });
        
        initTouchesEnterCancel();
        
        Trd.traduction(this);
    }

    /**
     * Associe les touches Entrée et Echap aux boutons OK et Abandon
     */
    private void initTouchesEnterCancel()
    {
        // WHEN_IN_FOCUSED_WINDOW lets Enter and Escape act from whichever child component has the
        // focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
        getRootPane().getActionMap().put("Enter",
            new AbstractAction()
            {

                public void actionPerformed(ActionEvent e)
                {
                    bpOKMousePressed();
                }
            });

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Cancel");
        getRootPane().getActionMap().put("Cancel",
            new AbstractAction()
            {

                public void actionPerformed(ActionEvent e)
                {
                    bpCancelMousePressed();
                }
            });
    }

    private void bpOKMousePressed()
    {
        closeDialog(true);
    }

    /**
     * ferme la boite de dialogue
     * @param ok
     */
    protected void closeDialog(boolean ok)
    {
        // Cancel always closes. OK closes only if validation passes; otherwise the dialog stays
        // open and modalResult is left unchanged.
        boolean fermeDialog=true;
        if (ok)
        {
            fermeDialog=validateDatas();
        }
        // Ne le ferme que s'il est valide
        if (fermeDialog)
        {
            modalResult=ok;
            setVisible(false);
        }
    }

    private void bpCancelMousePressed()
    {
        closeDialog(false);
    }

    /**
     * Initialisation commune à toutes les fenêtres
     * 
     * @param listeChampsInit
     */
    void initChamps(Datas_2 listeChampsInit)
    {
        // Resets the edit state. The argument is not read here; subclasses lay out their
        // components from it before calling this.
        newDatas=null;
        oldDatas=null;
        initChampsEffectue=true;
        setLocationRelativeTo(getParent());
    }

    protected void initEtAjoutChamp(Data data, JTextField textField)
    {
        if (data!=null)
        {
            bindingGroup.bind(textField, data);
            listeChamps.add(data);
        }

    }

    protected void initEtAjoutChamp(Data data, JComboBox comboBox)
    {
        if (data!=null)
        {
            bindingGroup.bindOld(comboBox, data);
            listeChamps.add(data);
        }
    }

    /**
     * Ajout une nouvele donnée
     * 
     * @param datasOrigine_ Listes des champs de base "végierge" à utiliser à chaque ajout
     * 
     * @return true si ajout correct
     */
    public boolean editNewDatas(Datas_2 datasOrigine_)
    {
        boolean ret=false;

        if (!initChampsEffectue)
        {
            initChamps(datasOrigine_);
        }

        newDatas=datasOrigine_;
        oldDatas=datasOrigine_;
        
        if (newDatas != null)
        {
            listeChamps.initVal(newDatas);

            bindingGroup.refresh();
            // Runs after refresh() because a later refresh would reload a value that is not in the
            // combo's list.
            checkComboBox();
            bindingGroup.setFocusPremierChamp();
            // Reset before showing, so a dialog reused after an OK does not report the previous
            // result.
            modalResult=false;
            if (StringFct.isNullOrEmpty(titre))
            {
                setTitle(Trd.getString("Ajout"));
            }

            setVisible(true);

            // Values are copied back only on OK. On cancel this method leaves the caller's object
            // as it was.
            if (modalResult)
            {
                newDatas.initVal(listeChamps);
                ret=true;
            }

        }
        return ret;
    }

    /**
     * Effectue la modification
     * 
     * @param datasOrigine_ Contenu des champ d'origine, n'est pas modifié
     * @param newDatas_ Contenu des champs recevant les données à la validation
     * 
     * @return true si modification correct
     */
    boolean editDatas(Datas_2 datasOrigine_, Datas_2 newDatas_)
    {
        boolean ret=false;

        if (!initChampsEffectue)
        {
            initChamps(newDatas_);
        }

        if (datasOrigine_ != null)
        {
            newDatas=newDatas_;
            // reporting des datas d'origine sur neDatas
            newDatas.initVal(datasOrigine_);

            if (newDatas != null)
            {
                listeChamps.setVal(newDatas);

                bindingGroup.refresh();
                checkComboBox();
                bindingGroup.setFocusPremierChamp();
                modalResult=false;
                if (StringFct.isNullOrEmpty(titre))
                {
                    setTitle(Trd.getString("Modification"));
                }

                setVisible(true);

                // newDatas already received the original values above, so cancelUpdate is called
                // on it when the user cancels.
                if (modalResult)
                {
                    newDatas.setVal(listeChamps);
                    ret=true;
                }
                else
                {
                    newDatas.cancelUpdate();
                }
            }
        }
        return ret;
    }

    Datas_2 getDatas()
    {
        return newDatas;
    }

    /**
     * Permet de se servir de la dlg pour réaisliser un seul update et pas tous les champs d'une maj
     * Ne modifie pas si la epression n'est pas validée
     * 
     * @param datagrid DataGrid impactée
     * @param datas Liste des données en cours d'édition. Ce n'est pas datas ligne séléctionnée qui sera modifiée.
     * 
     * @return true si modification de l'enregistrement de la requête executée, sinon false
     */
    Boolean editDatas(DataGrid datagrid, Datas_2 datas)
    {
        Boolean ret=false;
        // An edit already in progress in the grid must be validated first. If it is refused, the
        // dialog is not shown and false is returned.
        if (datagrid.validerSiEditionEnCours())
        {
            ret=editDatas(datagrid.getSelectedDatas(), datas);
            if (ret)
            {
                // Here newDatas is the same object as datas, because editDatas assigned it.
                datas.beforeUpdate();
                try
                {
                    datagrid.updateDatas( newDatas);
                }
                catch(SQLIntegrityConstraintViolationException ex1)
                {
                    MessageBox.showMessage(datagrid, TrdLib.getString("DoublonNonAutorise"));
                    ret=false;
                }
                catch(SQLException ex)
                {
                    LoggerAppli.log(ex);
                    ret=false;
                }
            }
        }
        return ret;
    }
    /**
     * Permet de se servir de la dlg pour ajouter un enregistrement à la DataGrid
     * N'ajoute pas si la saisie n'est pas validée
     * 
     * @param datagrid DataGrid impactée
     * @param datas Liste des données en cours d'édition.
     * 
     * @return true si l'ajout a été validé, sinon false
     */
    boolean editNewDatas(DataGrid datagrid, Datas_2 datas)
    {
        Boolean ret=false;
        if (datagrid.validerSiEditionEnCours())
        {
            ret=editNewDatas(datas);
            if (ret)
            {
                // newDatas is datas, which editNewDatas filled from the dialog on OK.
                datagrid.addDatas( newDatas);
            }
        }
        return ret;
    

    }

	public void setMinHeigth(int minHeigth) 
	{
		this.minHeigth = minHeigth;
	}
   
	/**
	 * Mise à jour de newDatas avec les champs de la liste datas
	 * @param datas
	 * 
	 * @return true si modification correct
	 */
	boolean editDatas(Datas_2 datas)
	{
		// One object serves as both source and target: its values seed the dialog and receive the
		// result.
		return editDatas(datas, datas);
	}

	public BpRollover getBpCancel() 
	{
		return bpCancel;
	}

	public BpRollover getBpOK()
	{
		return bpOK;
	}    

    /**
     * Vérifie que les données sont valides
     * 
     * @return true si aucun problème
     */
    protected boolean validateDatas()
    {
        return bindingGroup.validateDatas();
        
    }
    /**
     * @return the modalResult
     */
    public boolean getModalResult()
    {
        return modalResult;
    }

    /**
     * Sélectionne le premier élément des combobox dont la valeur n'est pas dans la liste
     */
    private void checkComboBox()
    {
        // If the field's current text is not among the lookup values, the combo is forced to its
        // first entry and save() writes that choice back into the Data. An empty combo makes
        // setSelectedIndex(0) throw IllegalArgumentException.
        for (Binding binding : bindingGroup.getBindings())
        {            
            if (binding.getTargetObject() instanceof JComboBox && binding.getSourceObject() instanceof Data)
            {
                Data data=(Data)binding.getSourceObject();
                JComboBox comboBox=(JComboBox)binding.getTargetObject();
                if (data.getHashMapLookup()!=null)
                {
                    if (!data.getHashMapLookup().containsValue(data.getLookupTxt()))
                    {
                        comboBox.setSelectedIndex(0);
                        binding.save();
                    }
                }
            }   
        }
    }
}
