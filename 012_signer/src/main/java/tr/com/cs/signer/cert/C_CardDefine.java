/*
 * Builds a modal dialog in which the user picks a library file with a file chooser and types a
 * card name, then registers the pair through C_KeyStore.addSmartCard. defineCard is the entry
 * point: it shows the dialog modally and, once the dialog is disposed, returns the pair stored by
 * the add button, or null when the dialog was closed without a successful add.
 */
package tr.com.cs.signer.cert;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.WindowConstants;

import tr.com.cs.signer.swing.comps.C_Button;
import tr.com.cs.signer.swing.comps.C_Label;
import tr.com.cs.signer.swing.comps.C_TextField;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;
import tr.com.cs.signer.util.C_Util;

public class C_CardDefine extends JDialog {
    public static final String txtLibEmpty = "Karta erisim icin kullanilacak .dll, .so, .pfx dosyalari";
    private String helpText;
    C_Label lblLibrary = new C_Label("K\u00fct\u00fcphane Dosyas\u0131:");
    C_TextField txtLibrary = new C_TextField(txtLibEmpty);
    C_Button btnLibrary = new C_Button("Se\u00e7..");

    C_Label lblName = new C_Label("Kart Ad\u0131:");
    C_TextField txtName = new C_TextField();
    C_Button btnCardAdd = new C_Button("Ekle");

    /**
     * Stays null unless addSmartCard returns without throwing; defineCard reads it after the
     * dialog closes.
     */
    private C_Pair<String, String>  newCardDefined = null;

    public C_CardDefine() {
        helpText = "<html>";
        helpText = helpText
                + "<li><b>K\u00fct\u00fcphane Dosyas\u0131 </b>Karta Eri\u015fim i\u00e7in Kullan\u0131lacak Dosyay\u0131, </li>";
        helpText = helpText
                + "<li><b>Kart Ad\u0131 </b>ise imzalama i\u015fleminde Bu karta Referans Olacak Kullan\u0131c\u0131n\u0131n Tan\u0131mlad\u0131\u011f\u0131 Bir ismi</li>";
        helpText = helpText + "<c>g\u00f6stermektedir";
        helpText = helpText + "</html>";

        setTitle("Kart Tanimlama");
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;

        // Kutuphane isareti line
        gbc.weightx = 0;
        add(lblLibrary, gbc);
        gbc.weightx = 1;
        gbc.gridx = GridBagConstraints.RELATIVE;
        add(txtLibrary, gbc);
        gbc.weightx = 0;
        gbc.gridx = GridBagConstraints.RELATIVE;
        // REMAINDER ends the first row after the button; gridwidth is reset to 1 below so the name
        // row starts at its first column.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        add(btnLibrary, gbc);

        // Kart adi isareti line
        gbc.gridwidth = 1;
        add(lblName, gbc);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        add(txtName, gbc);
        gbc.weightx = 0;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        add(btnCardAdd, gbc);

        // gridwidth is still REMAINDER here, so the help label takes a row of its own spanning the
        // full width.
        gbc.weightx = 1;
        add(new C_Label(helpText), gbc);
        // pack() sizes the dialog while the library field still holds its initial content; the
        // field is emptied only afterwards.
        pack();
        txtLibrary.setText("");

        btnCardAdd.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                    try {
                        // On success the dialog disposes, which releases the modal setVisible call
                        // in defineCard; on failure the error is only logged and the dialog stays
                        // open with newCardDefined unchanged.
                        newCardDefined =  C_KeyStore.addSmartCard(txtName.getText(), txtLibrary.getText());
                        dispose();
                    } catch (Exception e1) {
                        C_Logger.error(e1);
                    }
            }
        });

        btnLibrary.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                final JFileChooser chooser = new JFileChooser();
                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

                // Cancelling the chooser leaves the path field as it was, but the add button and
                // name field are enabled in either case.
                int returnVal = chooser.showOpenDialog(null);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    txtLibrary.setText(chooser.getSelectedFile().getAbsolutePath());
                }
                btnCardAdd.setEnabled(true);
                txtName.setEnabled(true);
            }
        });


        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    public static C_Pair<String,String> defineCard(){
        C_CardDefine cardDefine = new C_CardDefine();
        C_Util.placeToCenter(cardDefine);
        // Modal must be set before setVisible(true) so that call blocks until dispose, which makes
        // the field read on the next line the dialog's outcome.
        cardDefine.setModal(true);
        cardDefine.setVisible(true);
        return cardDefine.newCardDefined;
    }
}
