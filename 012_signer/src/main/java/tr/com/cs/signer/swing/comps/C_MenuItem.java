/*
 * Menu item whose component name carries a node command. C_TreePanel.actionPerformed reads that
 * name back and passes it to the selected node's process.
 */
package tr.com.cs.signer.swing.comps;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import tr.com.cs.signer.swing.I_Screen;
import tr.com.cs.signer.swing.tree.I_NodeNames;

/**
 * Is Arayuzu (User Interface) Menusu
 * 
 *  
 */


public class C_MenuItem extends JMenuItem implements I_Screen {

    public C_MenuItem(String txt, I_NodeNames.NODE nodeName, ActionListener actListener) {
        super(txt);
        // String.valueOf gives the enum constant's name, or "null" for a null nodeName.
        setName(String.valueOf(nodeName));
        addActionListener(actListener);
        setFont(treeFont);
    }

}
