package Datas;

import Langues.Trd;

import Stockage.SGBD;

import com.toedter.calendar.JDateChooser;

import java.awt.event.FocusListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;

import syslog.LoggerAppli;

/**
 * Liaisons entre des composants de saisie et des champs (Data), dans les deux sens : la valeur d'un
 * champ s'affiche dans son composant, une saisie est reportée dans le champ (celle d'un champ
 * texte quand il perd le focus, ou par validateDatas). Lier un composant déjà lié remplace sa
 * liaison.
 */
public class BindingDatasGroup extends BindingGroup {

    private void lie(JComponent composant, Data data, String proprieteData, String proprieteComposant,
            AutoBinding.UpdateStrategy strategie, Object valeurNulle) {
        for (Binding binding : new ArrayList<>(getBindings()))
            if (binding.getTargetObject() == composant) {
                if (binding.isBound())
                    binding.unbind();
                removeBinding(binding);
            }
        Binding binding = Bindings.createAutoBinding(strategie, data, BeanProperty.create(proprieteData),
                composant, BeanProperty.create(proprieteComposant));
        binding.setSourceNullValue(valeurNulle);
        binding.setSourceUnreadableValue(valeurNulle);
        addBinding(binding);
        binding.bind();
    }

    /** La saisie passe dans le champ à la perte du focus, avant que les autres écouteurs du composant ne le lisent. */
    public void bind(JTextField textField, Data data) {
        FocusListener[] ecouteurs = textField.getFocusListeners();
        lie(textField, data, "txt", "text_ON_FOCUS_LOST", AutoBinding.UpdateStrategy.READ_WRITE, "");
        for (FocusListener ecouteur : ecouteurs) {
            textField.removeFocusListener(ecouteur);
            textField.addFocusListener(ecouteur);
        }
    }

    public void bind(JLabel label, Data data) {
        lie(label, data, "txt", "text", AutoBinding.UpdateStrategy.READ, "");
    }

    public void bind(JCheckBox checkBox, Data data) {
        lie(checkBox, data, "val", "selected", AutoBinding.UpdateStrategy.READ_WRITE, false);
    }

    public void bind(JDateChooser dateChooser, Data data) {
        lie(dateChooser, data, "val", "date", AutoBinding.UpdateStrategy.READ_WRITE, null);
    }

    /** Liste déroulante des libellés de la liste de valeurs du champ. */
    public void bind(JComboBox comboBox, Data data) {
        bindOld(comboBox, data);
    }

    public void bind(JComboBox comboBox, Data data, SGBD sgbd) {
        bindOld(comboBox, data, sgbd);
    }

    public void bindOld(JComboBox comboBox, Data data) {
        if (data.getHashMapLookup() != null)
            comboBox.setModel(new DefaultComboBoxModel<>(data.getHashMapLookup().values().toArray()));
        lie(comboBox, data, "lookupTxt", "selectedItem", AutoBinding.UpdateStrategy.READ_WRITE, null);
    }

    /** Liste déroulante d'un champ code dont les libellés sont lus dans sa table de référence (dataLookup). */
    public void bindOld(JComboBox comboBox, Data data, SGBD sgbd) {
        if (data.dataLookup != null && sgbd != null) {
            Datas_2 reference = data.dataLookup.getDatas();
            LinkedHashMap<Object, String> liste = new LinkedHashMap<>();
            try {
                ResultSet rs = sgbd.ouvreQuery("select [%s],[%s] from [%s] order by [%s]", reference.getCles().get(0).getNom(),
                        data.dataLookup.getNom(), reference.getNom(), data.dataLookup.getNom());
                try {
                    while (rs.next())
                        liste.put(rs.getObject(1), rs.getString(2));
                } finally {
                    sgbd.fermeQuery(rs);
                }
            } catch (SQLException ex) {
                LoggerAppli.log(ex);
            }
            data.setHashMapLookup(liste);
        }
        bindOld(comboBox, data);
    }

    /** Réaffiche dans les composants les valeurs des champs. */
    public void refresh() {
        for (Binding binding : getBindings())
            if (binding.isBound())
                binding.refresh();
    }

    public void setFocusPremierChamp() {
        for (Binding binding : getBindings())
            if (binding.getTargetObject() instanceof JComponent && !(binding.getTargetObject() instanceof JLabel)) {
                ((JComponent) binding.getTargetObject()).requestFocusInWindow();
                return;
            }
    }

    /**
     * Reporte les saisies dans les champs et les vérifie : une saisie qui n'est pas du type du champ
     * ou qu'un validateur refuse est signalée, son composant prend le focus et false est rendu.
     */
    public boolean validateDatas() {
        for (Binding binding : getBindings()) {
            if (!binding.isBound() || !(binding.getSourceObject() instanceof Data))
                continue;
            Data data = (Data) binding.getSourceObject();
            JComponent composant = (JComponent) binding.getTargetObject();
            String erreur = null;
            if (composant instanceof JTextField) {
                String txt = ((JTextField) composant).getText();
                try {
                    data.convertit(txt);
                    data.setTxt(txt);
                } catch (IllegalArgumentException ex) {
                    erreur = "ValeurInvalide";
                }
            } else if (!(composant instanceof JLabel))
                binding.save();
            if (erreur == null && data.getValidator() != null)
                erreur = data.getValidator().valide(data);
            if (erreur != null) {
                JOptionPane.showMessageDialog(composant, Trd.getString(erreur) + " : " + Trd.getString(data.getLibelle()));
                composant.requestFocusInWindow();
                return false;
            }
        }
        return true;
    }
}
