/*
 * JTree for C_Node roots, set up with the shared treeFont, a C_CellRenderer, single selection and
 * tooltips.
 */
package tr.com.cs.signer.swing.comps;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeSelectionModel;

import tr.com.cs.signer.swing.I_Screen;
import tr.com.cs.signer.swing.tree.C_CellRenderer;
import tr.com.cs.signer.swing.tree.C_Node;

/**
 * Is Arayuzu (User Interface) Agaci
 * 
 *  
 */


public class C_Tree extends JTree implements I_Screen {
    
    public C_Tree(C_Node root) {
        super(root);
        setFont(treeFont);
        setCellRenderer(new C_CellRenderer());
        // With single selection, the getLastSelectedPathComponent calls in the panels always
        // return the one selected node.
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // A JTree shows its renderer's tooltips only after it is registered with ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(this);
    }
}
