/*
 * Button that both constructors give the shared bold 12-point Sans Serif buttonFont.
 */
package tr.com.cs.signer.swing.comps;

import javax.swing.JButton;

import tr.com.cs.signer.swing.I_Screen;

/**
 * Is Arayuzu (User Interface) Butonlari
 * 
 *  
 */


public class C_Button extends JButton implements I_Screen {

    /**
     * Fixed serialization id, so the serialized form stays compatible across builds.
     */
    private static final long serialVersionUID = -4883459227890126526L;

    public C_Button() {
        super();
        setFont(buttonFont);
    }

    public C_Button(String text) {
        super(text);
        setFont(buttonFont);
    }

}
