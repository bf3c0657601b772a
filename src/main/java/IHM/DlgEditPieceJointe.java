/*
 * Edits an attachment path in a dialog laid out with GroupLayout: a path field bound to the
 * "Attachment" Data, a button that opens a file chooser, and a right-click popup taken from the
 * main window. init hands the dialog's own buttons to the base class as bpOK and bpCancel, so the
 * base mouse and Enter/Escape handling applies to them. validateDatas adds a file-existence check
 * on OK.
 */
package IHM;

import Datas.Datas_2;

import Langues.Trd;

import Lib.FileFct;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class DlgEditPieceJointe extends DlgEditDatas
{
    /**
     * Main window that supplies the right-click popup menu for the path field.
     */
    FPrincipale fPrincipale;
    private BpRollover bpCancelDlg;
    private BpRollover bpOKDlg;
    private JTextField edCheminFichier;
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;

    public DlgEditPieceJointe( FPrincipale fPrincipale_)
    {
        super(fPrincipale_);
        fPrincipale=fPrincipale_;
        initComponents();
        // init must come after initComponents, because it reads the buttons created there.
        init();
    }

    private void initComponents()
    {

        bpOKDlg=new BpRollover();
        bpCancelDlg=new BpRollover();
        jLabel1=new JLabel();
        edCheminFichier=new JTextField();
        jButton1=new JButton();
        jPanel1=new JPanel();
        jLabel2=new JLabel();

        // Replaces the base DO_NOTHING_ON_CLOSE. The base windowClosing listener still runs the
        // Abandon path before the dialog is disposed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        bpOKDlg.setText("OK");

        bpOKDlg.setFont(new Font("Tahoma", 1, 11));
        bpOKDlg.setIconTextGap(0);
        bpOKDlg.setRacineNomRessource("btn");

        bpCancelDlg.setText("Abandon");
        bpCancelDlg.setFont(new Font("Tahoma", 1, 11));
        bpCancelDlg.setIconTextGap(0);
        bpCancelDlg.setRacineNomRessource("btn");

        jLabel1.setText("Chemin du fichier");

        edCheminFichier.setText("jTextField1");
        edCheminFichier.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                edCheminFichierMouseClicked(evt);
            }
        });

        jButton1.setText("jButton1");
        jButton1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createTitledBorder("Info"));

        jLabel2.setText("InfoEditPcsJointe");

        GroupLayout jPanel1Layout=new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 562, Short.MAX_VALUE));
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 41, Short.MAX_VALUE));

        // Replaces the null layout set by the base class: label, path field and browse button on
        // the first row, the info panel under the field, and the buttons at the bottom right.
        GroupLayout layout=new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(layout.createSequentialGroup()
                .addComponent(bpOKDlg, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(bpCancelDlg, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)).addGroup(layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(edCheminFichier, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 578, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(10, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1)
                .addComponent(edCheminFichier, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jButton1))
                .addGap(18, 18, 18)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(bpCancelDlg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(bpOKDlg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Sizes the dialog from the preferred sizes computed by the layout.
        pack();
    }

    private void jButton1ActionPerformed(ActionEvent evt)
    {
        // Opens the chooser helper restricted to files, with the path field passed to it.
        IhmFct.selectCheminFichierDialog(this, JFileChooser.FILES_ONLY, edCheminFichier);
    }

    private void edCheminFichierMouseClicked(MouseEvent evt)
    {
        // Only a single right click opens the popup; nothing is shown when the main window returns
        // no menu.
        if ((evt.getButton() == MouseEvent.BUTTON3)
            && (evt.getClickCount() == 1))
        {
            JPopupMenu popupMenuChamp = fPrincipale.getPopupMenuChampsPersonnalisations();
            if (popupMenuChamp!=null) popupMenuChamp.show(edCheminFichier, evt.getX(), evt.getY());
        }
    }

    @Override
    protected void initChamps(Datas_2 listeChampsInit)
    {
        // If no "Attachment" field exists, nothing is bound, because initEtAjoutChamp ignores
        // null. The base call then marks initialisation as done.
        initEtAjoutChamp(listeChampsInit.getData("Attachment"), edCheminFichier);
        super.initChamps(listeChampsInit);
    }

    @Override
    protected final void init()
    {
        // The base init attaches its listeners to bpOK and bpCancel, so they must point at this
        // dialog's buttons first.
        bpOK=bpOKDlg;
        bpCancel=bpCancelDlg;
        setTitle(Trd.getString("Pièce jointe"));
        super.init();
    }
    
    @Override
    protected boolean validateDatas()
    {
        // The file check only runs once the base binding validation passes.
        boolean ret=super.validateDatas();
        if (ret)
        {
            String cheminFichier=edCheminFichier.getText();
            // A path containing '[' or ']' skips the existence check. A plain path to a missing
            // file shows a message and returns false, so closeDialog leaves the dialog open.
            if (cheminFichier.indexOf('[')==-1 && cheminFichier.indexOf(']')==-1 && !FileFct.fileExist(cheminFichier))
            {
                MessageBox.showMessage(rootPane, Trd.getString("Fichier %s non trouvé", cheminFichier));
                ret=false;                
            }
        }
        return ret;
    }
}
