/*
 * Modal dialog asking for a card password, with one field and an OK button. The button closes the
 * dialog only when the field is not empty. The field and a button-pressed flag are exposed for
 * reading once the modal dialog has closed.
 */
package tr.com.cs.signer.swing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPasswordField;

import tr.com.cs.signer.swing.comps.C_Button;
import tr.com.cs.signer.swing.comps.C_Label;
import tr.com.cs.signer.swing.comps.C_Panel;

public class C_CardPassword extends JDialog  implements I_Screen{
  private C_Label lblPassword= new C_Label("Şifre :");
  // long initial text only sizes the field before pack(); it is cleared afterwards
  private JPasswordField txtPassword= new JPasswordField("123456789012345678901234567890");
  private C_Button btnPassword= new C_Button("Tamam");
  /**
   * Set on every click, even when the field is empty, and never reset; closing the window without
   * clicking leaves it false.
   */
  private boolean btnPasswordPressed=false;
  public C_CardPassword(String title) {
    setTitle(title);
    C_Panel passPnl= new C_Panel(new GridBagLayout());
    GridBagConstraints gbc= new GridBagConstraints();
    gbc.fill= GridBagConstraints.HORIZONTAL;
    gbc.weighty=0 ;
    passPnl.add(lblPassword, gbc);
    gbc.gridx=GridBagConstraints.RELATIVE;
    gbc.weightx=1.0;
    passPnl.add(txtPassword,gbc);
    gbc.weightx=0;
    gbc.gridwidth=GridBagConstraints.REMAINDER;
    passPnl.add(btnPassword,gbc);
    // Modal, so showing the dialog blocks the caller until the dialog is disposed.
    this.setModal(true);
    this.add(passPnl);
    this.setTitle(title);
    this.pack();
    txtPassword.setText("");
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    btnPassword.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            btnPasswordPressed=true;
            // An empty password keeps the dialog open so a value can still be typed.
            if (txtPassword.getPassword().length==0) return;
            C_CardPassword.this.dispose();      
        }
    });
    
  }
  public JPasswordField getTxtPassword() {
    return txtPassword;
  }

  public boolean isBtnPasswordPressed() {
    return btnPasswordPressed;
  }


}
