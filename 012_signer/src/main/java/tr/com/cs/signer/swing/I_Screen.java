/*
 * Shared fonts, colours and screen size for the UI. Components implement this interface so they
 * can use the constants unqualified: C_Button uses buttonFont, C_Label uses labelFont, C_Tree and
 * C_MenuItem use treeFont, and C_Panel uses backGround1.
 */
package tr.com.cs.signer.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * Is Arayuzu ile ilgili renk ve font gibi  ozellikleri 
 * standartlastiran interface'dir.
 *  
 */


public interface I_Screen
{

    public static final String PLAIN = "Plain";
    public static final Font buttonFont = new Font("Sans Serif", Font.BOLD, 12);
    
    public static final Font treeFont = new Font("Dialog", Font.BOLD, 12);
    public static final Font labelFont = new Font("Dialog", Font.BOLD, 12);
    public static final Font colFont = new Font("Dialog", Font.PLAIN, 12);

    public static final Font tabPaneFont = new Font("Serif", Font.BOLD, 14);
    
    /**
     * Two light blue backgrounds given as hex RGB.
     */
    public static final Color backGround1 = new Color(0xdf, 0xe8, 0xf6);
    public static final Color backGround2 = new Color(0xbc, 0xd2, 0xef);
    
    public static final Font bigFont = new Font("Dialog", Font.BOLD, 16);

    /**
     * Status colours: red, a dark yellow and black.
     */
    public static final Color bad = new Color(255, 0, 0);
    public static final Color unKnown = new Color(217, 217, 0);
    public static final Color good = new Color(0, 0, 0);
    
    /**
     * Computed once, when the interface is initialized. Without a display, Toolkit.getScreenSize
     * throws HeadlessException, so headless runs use 640x480 instead.
     */
    public static final Dimension screenSize = 
        GraphicsEnvironment.isHeadless() 
        ? new Dimension(640,480)
        : Toolkit.getDefaultToolkit().getScreenSize();
    public static final double frToScreen = 0.8;
    
    
}
