package IHM;

import Langues.Trd;

import java.awt.Component;

import javax.swing.JOptionPane;

/** Message à l'utilisateur, d'information ou du type de JOptionPane donné (0 : erreur). */
public class MessageBox {

    public static void showMessage(Component parent, String message) {
        showMessage(parent, message, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showMessage(Component parent, String message, int typeMessage) {
        JOptionPane.showMessageDialog(parent, message, Trd.getString("Information"), typeMessage);
    }
}
