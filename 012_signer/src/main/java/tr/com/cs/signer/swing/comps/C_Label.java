/*
 * Label that both constructors give the shared bold 12-point Dialog labelFont.
 */
package tr.com.cs.signer.swing.comps;

import javax.swing.JLabel;

import tr.com.cs.signer.swing.I_Screen;

/**
 * Is Arayuzu (User Interface) Etiketi
 * 
 *  
 */


public class C_Label extends JLabel implements I_Screen {
    
    public C_Label() {
        super();
        setFont(labelFont);
    }
    
    public C_Label(String text) {
        super(text);
        setFont(labelFont);
    }

}
