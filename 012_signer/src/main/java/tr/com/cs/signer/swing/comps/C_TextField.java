/*
 * Text field that implements I_Screen but sets no font or colour, so it keeps the default look.
 */
package tr.com.cs.signer.swing.comps;

import javax.swing.JTextField;

import tr.com.cs.signer.swing.I_Screen;

/**
 * Is Arayuzu TextField
 * 
 *  
 */


public class C_TextField extends JTextField implements I_Screen {
    
    public C_TextField() {
        super();
    }
    
    public C_TextField(String text) {
        super(text);
    }

}
