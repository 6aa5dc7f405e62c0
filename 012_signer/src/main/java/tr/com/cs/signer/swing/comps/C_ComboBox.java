/*
 * Combo box that sets no font. The no-argument form uses an empty DefaultComboBoxModel, which
 * allows items to be added later; the array form starts with the given items.
 */
package tr.com.cs.signer.swing.comps;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import tr.com.cs.signer.swing.I_Screen;

/**
 * Is Arayuzu (User Interface) ComboBox
 * 
 *  
 */


public class C_ComboBox extends JComboBox implements I_Screen {
    
    public C_ComboBox() {
        super(new DefaultComboBoxModel());
    }
    
    public C_ComboBox(Object [] items) {
        super(items);
    }


}
