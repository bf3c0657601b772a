/*
 * Generates an edit dialog's controls from a list of Data fields: each field's SQL type and lookup
 * decide whether a check box, combo box, text or password field, or date chooser is created. The
 * controls are placed in a label column and a control column and bound through the inherited
 * binding group. init creates the OK and Abandon buttons before the base wiring runs. initChamps
 * must be called before any edit call, so that the controls exist and the dialog is sized. addBp
 * must be called before initChamps for its button to be placed.
 */
package IHM;

import Datas.Data;
import Datas.Datas_2;

import Langues.Trd;

import Stockage.SGBD;

import com.toedter.calendar.JDateChooser;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class DlgEditDatasIhmAuto extends DlgEditDatas
{
    /**
     * Optional extra button set by addBp; initChamps places it only if it is already set.
     */
    BpRollover bpSupplementaire;
    /**
     * Database handle passed to bindOld for INTEGER combo boxes; null when a constructor without
     * SGBD is used.
     */
    private SGBD sgbd;
 
	public DlgEditDatasIhmAuto(Window owner, SGBD sgbd_)
	{
		super(owner);
		sgbd=sgbd_;
		// Must run after the fields are set, because init creates the buttons that the base init
		// then wires to listeners.
		init();
	}
    
    public DlgEditDatasIhmAuto(Window owner)
    {
  	  // The cast picks the (Window, SGBD) constructor; a bare null would match both this and the
  	  // (Window, String) constructor and be ambiguous.
  	  this(owner, (SGBD)null);
    }   

	public DlgEditDatasIhmAuto(Window owner, String titre_)
	{
		this(owner, (SGBD)null);
		// Keeping a non-empty title stops the base edit methods from replacing it with "Ajout" or
		// "Modification".
		this.titre=titre_;
		setTitle(titre);
	}

    /**
     * Init common tos constructrors
     */
	@Override
    protected final void init()
    {
        // The buttons must exist before super.init, which attaches mouse listeners to bpOK and
        // bpCancel.
        bpOK=new BpRollover();
        bpOK.setText("OK");
        bpOK.setFont(new Font("Tahoma", 1, 11));
        bpOK.setRacineNomRessource("btn");

        bpCancel=new BpRollover();
        bpCancel.setText("Abandon");
        bpCancel.setFont(new Font("Tahoma", 1, 11));
        bpCancel.setRacineNomRessource("btn");

        // The base class sets a null layout, so the buttons only become visible once initChamps
        // gives them bounds.
        add(bpOK);
        add(bpCancel);
        
        super.init();
    }

	public DlgEditDatasIhmAuto(Frame owner, String titre_)
	{
		// Resolves to the Window constructor, so no SGBD is set.
		this(owner);
		this.titre=titre_;
		setTitle(titre);
	}
	
	/**
	 * Initialisation automatique de l'IHM
	 * 
	 * - Si une liste de valeurs est définie pour le champ, une combobox est automatiquement crée et personnalisée.
	 * - La combobox à la longueur de l'élément le plus long en libellé.
	 * - Positione automatiquement les composantes du composant.
	 * - Gère automatiquement à la bonne dimension des champs des chaines.
	 * - Gère le type de champ pour les mots de passe (affichage des ****).
	 * 
	 * @param listeChampsInit Liste des champs à initialiser et afficher.
	 */
	protected void initChamps(Data... listeChampsInit)
	{
		Datas_2 datas=new Datas_2();
		datas.addAll(Arrays.asList(listeChampsInit));
	    // Translation runs again afterwards so that the labels and controls just added are
	    // translated.
	    initChamps(datas);
	    Trd.traduction(this);
	}

	@Override
    protected void initChamps(Datas_2 listeChampsInit)
	{
			// Sizes are reset so a second call starts from the defaults; setMinHeigth therefore
			// has to be called before this method.
			dlgWidth=250;
	        dlgHeigth=minHeigth;
	        // Labels are translated before they are measured, so the column width fits the
	        // translated text.
	        Trd.traduction(listeChampsInit);

	        FontMetrics fontMetrics=getFontMetrics(getFont());

	        // The width of 'X' is the unit for every control width; for example, with charWidth 8,
	        // a field capped at 80 characters is 640 px wide.
	        final int charWidth=fontMetrics.charWidth('X');
	        final int charHeight=fontMetrics.getHeight();
	        final int espaceInterLigne=5;

	        int posY=10;
	        int posXLabel=10;
	        final int espaceEntreLabelEtChamp=5;
	        final int lenMaxLabel;
	        {
	            // The label column is as wide as the widest label, using the lookup's label when
	            // dataLookup is set.
	            int lenMax=0;
	            for (Data<?> champ : listeChampsInit)
	            {
	                lenMax=Math.max(lenMax, new JLabel(champ.dataLookup!=null ? champ.dataLookup.getLibelle() : champ.getLibelle()).getPreferredSize().width);
	            }
	            lenMaxLabel=lenMax;
	        }

	        // All controls start at one x; for example, a widest label of 90 px gives 10 + 90 + 5
	        // = 105.
	        int posXChamp=lenMaxLabel + posXLabel + espaceEntreLabelEtChamp;

	        JTextField editFieldTmp=new JTextField();
	        // The border insets are added to each row height so that text fields are not clipped.
	        final int insetY=editFieldTmp.getInsets().top + editFieldTmp.getInsets().bottom;
	        for (Data champ : listeChampsInit)
	        {
	        	String libelle;
		        if (champ.dataLookup!=null)
		        	libelle=champ.dataLookup.getLibelle();
		        else
		        	libelle=champ.getLibelle();
	                       
	            
	            JLabel label=new JLabel(libelle);

	            // Width in characters, capped at 80, and reused below to widen the dialog; types
	            // not matched by the switch keep this value and get a label but no control.
	            int tailleChamp=champ.getMaxLength();
	            if (tailleChamp>80)
	            {
	                tailleChamp=80;
	            }
	            switch(champ.getDataType())
	            {
	                case java.sql.Types.BOOLEAN:
	                    JCheckBox checkBox=new JCheckBox();
	                    tailleChamp=2;
	                    // Shifted 4 px left to line up with the other controls; tailleChamp 2
	                    // keeps the dialog-width calculation small.
	                    checkBox.setBounds(posXChamp - 4, posY, 20, charHeight + insetY);
	                    add(checkBox);
	                    bindingGroup.bind(checkBox, champ);
	                    break;

	                case java.sql.Types.VARCHAR:
	                    // A lookup map turns the string field into a combo box sized by its
	                    // longest value plus 4, at least 10 and at most 80; a longest value of 30
	                    // characters gives 34.
	                    if (champ.getHashMapLookup()!=null)
	                    {
	                        JComboBox cbField=new JComboBox();
	                        int tailleMaxStr=10;
	                        // détermination du champ le + long
	                        for (Object value : champ.getHashMapLookup().values())
	                        {
	                        	// Lookup values are cast to String, so a map with non-String
	                        	// values throws ClassCastException here.
	                        	tailleMaxStr=Math.max(tailleMaxStr, ((String)value).length() + 4);
	                        }
	                        if (tailleMaxStr>80)
	                        {
	                            tailleMaxStr=80;
	                        }
	                        cbField.setBounds(posXChamp, posY, charWidth * tailleMaxStr, charHeight + insetY);
	                        add(cbField);
	                        tailleChamp=tailleMaxStr;
	                        bindingGroup.bindOld(cbField, champ);
	                    }
	                    else
	                    {
	                        JTextField editField;
	                        if (champ.typePassword)
	                        {
	                            editField=new JPasswordField(tailleChamp);
	                        }
	                        else
	                        {
	                            editField=new JTextField(tailleChamp);
	                        }

	                        editField.setBounds(posXChamp, posY, charWidth * editField.getColumns(), charHeight + insetY);
	                        add(editField);

	                        bindingGroup.bind(editField, champ);
	                    }
	                    break;

	                case java.sql.Types.DATE:
	                case java.sql.Types.TIMESTAMP:
	                    tailleChamp=20;
	                    JDateChooser datePicker=new JDateChooser();
	                    // A "fr" language puts the day first; any other language puts the month
	                    // first. The chooser is 12 characters wide, while 20 is used for the
	                    // dialog width.
	                    if (Trd.getLangue().equals("fr"))
	                    {
	                    	datePicker.setDateFormatString("dd/MM/yyyy");
	                    }
	                    else
	                    {
	                    	datePicker.setDateFormatString("MM/dd/yyyy");
	                    }	                    
	                    datePicker.setBounds(posXChamp, posY, charWidth * 12, charHeight + insetY);
	                    add(datePicker);
	                    bindingGroup.bind(datePicker, champ);
	                    break;
	                    
	                case java.sql.Types.INTEGER:
		                // A lookup map or a dataLookup gives a combo box. With dataLookup, its max
		                // length replaces the minimum of 10 instead of being compared with it, so
		                // the width can be below 10 characters.
		                if (champ.getHashMapLookup()!=null || champ.dataLookup!=null)
	                    {
	                        JComboBox cbField=new JComboBox();
	                        int tailleMaxStr=10;
	                        // détermination du champ le + long
	                        if (champ.dataLookup!=null)
	                        	tailleMaxStr=champ.dataLookup.getMaxLength();
	                        else
	                        {	                        
		                    	for (Object value : champ.getHashMapLookup().values())
		                        {
		                        	tailleMaxStr=Math.max(tailleMaxStr, ((String)value).length() + 4);
		                        }
	                        }
	                        if (tailleMaxStr>80)
	                        {
	                            tailleMaxStr=80;
	                        }
	                        cbField.setBounds(posXChamp, posY, charWidth * tailleMaxStr, charHeight + insetY);
	                        add(cbField);
	                        tailleChamp=tailleMaxStr;
	                        bindingGroup.bindOld(cbField, champ, sgbd);
	                    }	  
		                else
                        {
			                // An integer without lookup gets a plain 10-column text field.
			                tailleChamp=10;
			                JTextField intField=new JTextField(tailleChamp);
				            intField.setBounds(posXChamp, posY, charWidth * intField.getColumns(), charHeight + insetY);
				            add(intField);
				            bindingGroup.bind(intField, champ);
                        }
	            }
	            // Every field is registered, even one with no control, so the base class copies
	            // its value on initVal and setVal.
	            listeChamps.add(champ);

	            // The label is moved down by half the insets so that its text lines up with the
	            // text inside the control.
	            label.setBounds(posXLabel, posY + insetY / 2, label.getPreferredSize().width, charHeight);
	            add(label);
	           
	            
	            // For example, posXChamp 105, charWidth 8 and tailleChamp 30 give 105 + 240 + 20 =
	            // 365 px.
	            dlgWidth=Math.max(dlgWidth, (posXChamp + charWidth * tailleChamp + 20));
	            posY+=espaceInterLigne + charHeight + insetY;
	        }
	        // 75 px below the last row are reserved for the button bar, which sits 65 px above the
	        // bottom.
	        dlgHeigth=Math.max(dlgHeigth, posY + 75);
	        setSize(dlgWidth, dlgHeigth);
            setLocationRelativeTo(getParent());

            // OK starts 225 px and Abandon 115 px from the right edge; both are 100 px wide,
            // leaving 10 px between them.
            bpOK.setBounds(dlgWidth - 225, dlgHeigth - 65, 100, 25);
	        bpCancel.setBounds(dlgWidth - 115, dlgHeigth - 65, 100, 25);
	        
	        if (bpSupplementaire!=null)
	        {
	        	add(bpSupplementaire);
	        	
	        	// A 370 px minimum keeps the extra button (x 5 to 105) clear of OK, which then
	        	// starts at 370 - 225 = 145.
	        	if (dlgWidth<370)
	        	{
	        		dlgWidth=370;
	        		setSize(dlgWidth, dlgHeigth);
	        		bpOK.setBounds(dlgWidth - 225, dlgHeigth - 65, 100, 25);
		            bpCancel.setBounds(dlgWidth - 115, dlgHeigth - 65, 100, 25);
	        	}
	        	
	        	bpSupplementaire.setBounds(5, dlgHeigth - 65, 100, 25);
	 	    }
	        // The base call marks initialisation as done, so the edit methods do not call
	        // initChamps again; it also clears newDatas and oldDatas.
	        super.initChamps( listeChampsInit);
	}

	/**
	 * Crée un bouton supplémentaire, placé en bas à gauche lors de l'initialisation des champs
	 */
	public BpRollover addBp(String text)
	{
		// Each call replaces the previous extra button, so only the last one is placed.
		bpSupplementaire=new BpRollover();
		bpSupplementaire.setText(text);
		bpSupplementaire.setFont(new Font("Tahoma", 1, 11));
		bpSupplementaire.setRacineNomRessource("btn");
	
		return bpSupplementaire;
	}

}
