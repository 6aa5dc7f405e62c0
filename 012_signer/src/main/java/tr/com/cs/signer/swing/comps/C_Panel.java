/*
 * Panel preset with the shared backGround1. Only the no-argument form also sets a white
 * foreground; the layout form sets the background only; the Color form uses the given background
 * instead.
 */
package tr.com.cs.signer.swing.comps;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.JPanel;

import tr.com.cs.signer.swing.I_Screen;

/**
 * Is Arayuzu (User Interface) Penceresi 
 *  
 */


public class C_Panel extends JPanel implements I_Screen{

    private static final long serialVersionUID = 7159498492710755668L;

    public C_Panel() {
        super();
        setBackground(backGround1);
        setForeground(Color.WHITE);
    }
    
    public C_Panel(LayoutManager layout) {
        super(layout);
        setBackground(backGround1);
    }
    
    /**
     * The given colour replaces the shared background, and no foreground is set.
     */
    public C_Panel(Color bg) {
        super();
        setBackground(bg);
    }
    
    

}
