/*
 * Modal dialog for editing the four timestamp-server settings held in C_Properties: server URL,
 * user name, password and a true/false switch chosen from a combo box. The constructor lays out
 * one label/field row per setting, attaches the button handlers, then fills the fields from the
 * current property values. OK stores the trimmed values and sets the flag read by isOk, Cancel
 * clears it, and Help opens a separate modal window describing each setting.
 */
package tr.com.cs.signer.swing;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;

import tr.com.cs.signer.cert.C_Properties;
import tr.com.cs.signer.swing.comps.C_Button;
import tr.com.cs.signer.swing.comps.C_ComboBox;
import tr.com.cs.signer.swing.comps.C_Label;
import tr.com.cs.signer.swing.comps.C_Panel;
import tr.com.cs.signer.swing.comps.C_TextField;
import tr.com.cs.signer.util.C_Util;

public class C_DlgTimeStamp extends JDialog implements I_Screen {

    /**
     * The labels show the property keys themselves, the same keys used for loading and saving
     * below.
     */
    C_Label lblTsaUrl             = new C_Label("tsa.url");             
    C_Label lblTsaUsername        = new C_Label("tsa.username");        
    C_Label lblTsaPassword        = new C_Label("tsa.password");        
    C_Label lblTsaUseNorverixApi   = new C_Label("tsa.use.norverix.api"); 

    C_TextField txtTsaUrl             = new C_TextField("");
    C_TextField txtTsaUsername        = new C_TextField("");
    C_TextField txtTsaPassword        = new C_TextField("");
    C_ComboBox cmbTsaUseNorverixApi  = new C_ComboBox(new String[]{"true","false"});

    /**
     * Tells the user which properties file, named by C_Properties.getPropFileName(), the values go
     * to.
     */
    JLabel chkSave                    = new JLabel("Değerler ["+C_Properties.getPropFileName()+"]'e Yazılacaktır");

    C_Button btnOK                    = new C_Button("Tamam");
    C_Button btnVazgec                = new C_Button("Vazgec");
    C_Button btnHelp                  = new C_Button("Yardim");

    /**
     * Starts false. Only OK sets it and only Cancel clears it, so closing through the window frame
     * leaves it unchanged.
     */
    boolean ok;

    public C_DlgTimeStamp() {

        setTitle("Zaman Damgasi");

        C_Panel tsaPnl=new C_Panel(new GridBagLayout());
        GridBagConstraints gbc= new GridBagConstraints();
        gbc.fill= GridBagConstraints.CENTER;
        gbc.gridx=0;
        gbc.gridwidth=GridBagConstraints.REMAINDER;

        // The heading spans the full width because gridwidth is REMAINDER.
        tsaPnl.add(new C_Label("Zaman Damgasi Sunucu Parametreleri"),gbc);
        
        gbc.fill= GridBagConstraints.HORIZONTAL;
        gbc.insets= new Insets(5,10,0,5);
        gbc.gridwidth=1;

        // Each setting row follows the same pattern: the label at column 0 with width 1, then its
        // field placed RELATIVE with width REMAINDER. REMAINDER ends the row, so the next label
        // starts a new one.
        gbc.gridx=0;
        tsaPnl.add(lblTsaUrl,gbc);
        gbc.gridx=GridBagConstraints.RELATIVE;
        gbc.gridwidth=GridBagConstraints.REMAINDER;
        tsaPnl.add(txtTsaUrl,gbc);  

        gbc.gridx=0;
        gbc.gridwidth=1;
        tsaPnl.add(lblTsaUsername,gbc);  
        gbc.gridx=GridBagConstraints.RELATIVE;
        gbc.gridwidth=GridBagConstraints.REMAINDER;
        tsaPnl.add(txtTsaUsername,gbc);

        gbc.gridx=0;
        gbc.gridwidth=1;
        tsaPnl.add(lblTsaPassword,gbc);  
        gbc.gridx=GridBagConstraints.RELATIVE;
        gbc.gridwidth=GridBagConstraints.REMAINDER;
        tsaPnl.add(txtTsaPassword,gbc);

        gbc.gridx=0;
        gbc.gridwidth=1;
        tsaPnl.add(lblTsaUseNorverixApi,gbc);  
        gbc.gridx=GridBagConstraints.RELATIVE;
        gbc.gridwidth=GridBagConstraints.REMAINDER;
        tsaPnl.add(cmbTsaUseNorverixApi,gbc);
        
       
        // The note starts at column 0 and spans two columns without ending the row.
        gbc.gridx=0;
        gbc.gridwidth=2;
        tsaPnl.add(chkSave,gbc);


        // With gridx RELATIVE and width REMAINDER, the button panel lands to the right of the note
        // in the same row and closes that row.
        gbc.insets= new Insets(5,0,5,5);
        gbc.gridx=GridBagConstraints.RELATIVE;
        gbc.gridwidth=GridBagConstraints.REMAINDER;
        C_Panel btnPnl= new C_Panel(new FlowLayout(FlowLayout.RIGHT));
        btnPnl.add(btnHelp);
        btnPnl.add(btnVazgec);
        btnPnl.add(btnOK);
        tsaPnl.add(btnPnl,gbc);

        // Packed before the values are loaded, so the dialog's size comes from the still-empty
        // fields.
        setModal(true);
        setContentPane(tsaPnl);
        pack();
        
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The combo items are the Strings true and false, so the cast holds. Text values
                // are trimmed of surrounding whitespace before being stored.
                C_Properties.setProperty("tsa.use.norverix.api",(String)cmbTsaUseNorverixApi.getSelectedItem());
                C_Properties.setProperty("tsa.url",txtTsaUrl.getText().trim());
                C_Properties.setProperty("tsa.username",txtTsaUsername.getText().trim());
                C_Properties.setProperty("tsa.password",txtTsaPassword.getText().trim());
                // The flag is set before dispose so it is in place when the modal call returns.
                ok = true;
                dispose();
            }
        });

        btnVazgec.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok = false; 
                dispose();
            }
        });

        // A new help dialog is built on every click and disposed when closed; the label renders
        // the HTML text.
        btnHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                JDialog hlpDialog=new JDialog();

                hlpDialog.setModal(true);
                hlpDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                hlpDialog.setTitle("Yardim");

                String explanation =  "<HTML>";
                explanation = explanation + "<center><b>Zaman Damgasi Kullanim Parametreleri </b></center>"; 
                explanation = explanation + "<li><b>tsa.url&nbsp;:                 </b>zaman damgası için kullanılacak http adresi.";
                explanation = explanation + "<li><b>tsa.username&nbsp;:            </b>zaman damgası almak için kullanılacak kullanıcı adı."; 
                explanation = explanation + "<li><b>tsa.password&nbsp;:            </b>zaman damgası almak için kullanılacak kullanıcı Şifresi.";
                explanation = explanation + "<li><b>tsa.use.norverix.api&nbsp;:       </b>zaman damgası almak için Norverix tarafından sunulan API kullan.";
                explanation = explanation + "<p>Eğer Zaman Damgası Tubitaktan Alınacak ise tsa.use.norverix.api Değerinin true Olarak Seğilmesi Gerekir...";
                explanation = explanation + "</HTML>"; 

                C_Panel contentPnl= new C_Panel();  
                C_Label lblExpl=new C_Label(explanation);

                contentPnl.add(lblExpl);
                hlpDialog.setContentPane(contentPnl); 
                hlpDialog.pack();
                C_Util.placeToCenter(hlpDialog); 
                hlpDialog.setVisible(true); 
            }
        });

        // Values are loaded after the listeners are attached. A missing property falls back to
        // true for the switch and to an empty string for the text fields.
        cmbTsaUseNorverixApi.setSelectedItem(C_Properties.getProperty("tsa.use.norverix.api","true"));
        txtTsaUrl.setText(C_Properties.getProperty("tsa.url",""));
        txtTsaUsername.setText(C_Properties.getProperty("tsa.username",""));
        txtTsaPassword.setText(C_Properties.getProperty("tsa.password",""));

        C_Util.placeToCenter(this);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    /**
     * Meaningful only after the modal dialog has closed.
     */
    public boolean isOk() { return ok; }
}
