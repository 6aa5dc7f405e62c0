package tr.com.cs.signer.swing.comps;

import javax.swing.border.TitledBorder;

import tr.com.cs.signer.swing.I_Screen;

/**
 * Is Arayuzu (User Interface) Baslikli Cerceve yaratmak icin yardimci sinif
 * 
 *  
 */


public class C_TitledBorder extends TitledBorder implements I_Screen {
    
    public C_TitledBorder(String title) {
        // The title uses labelFont so borders match label text.
        super(title);
        setTitleFont(labelFont);
    }

    
}
