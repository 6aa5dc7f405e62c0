/*
 * Shows a CMS structure as a tree on the left of a split pane and the properties of the selected
 * node on the right. The tree is built around a C_CmsNode root that is given a reference to this
 * panel. Selecting an enabled node that implements I_Properties puts a C_PnlProperties view of it
 * on the right, and setRightPane lets other code replace that view.
 */
package tr.com.cs.signer.swing;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;

import tr.com.cs.signer.swing.comps.C_Panel;
import tr.com.cs.signer.swing.comps.C_Tree;
import tr.com.cs.signer.swing.comps.C_TreePanel;
import tr.com.cs.signer.swing.tree.C_CmsNode;
import tr.com.cs.signer.swing.tree.C_Node;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.I_Properties;

public class C_CMSPanel extends C_TreePanel {
    private JSplitPane splitPane= new JSplitPane();
    private JScrollPane rightPane= new JScrollPane(new C_Panel());
    private JScrollPane leftPane= new JScrollPane();
    private  C_Tree cmsTree;
    private C_CmsNode cmsNode;

    public C_CMSPanel() {
        // The tree and its root must go to the superclass constructor before anything else, so
        // that getTree can return the tree below.
        super(new C_Tree(new C_CmsNode())); 
        super.setLayout(new BorderLayout());
        cmsTree=getTree();
        // The root is read back from the tree's model and given this panel as its parent.
        cmsNode= (C_CmsNode) cmsTree.getModel().getRoot();
        cmsNode.setParent(this);
            
        splitPane.setLeftComponent(leftPane);
        splitPane.setRightComponent(rightPane);
       
        super.add(splitPane,BorderLayout.CENTER);
       
        try {
            leftPane.setViewportView(cmsTree);
            // 0.4 gives the tree 40 percent of the split pane's width.
            splitPane.setDividerLocation(0.4d);
            cmsTree.addMouseListener(this);
            cmsTree.addTreeSelectionListener(new TreeSelectionListener() {
                public void valueChanged(TreeSelectionEvent e) {
                    C_Node node= (C_Node)cmsTree.getLastSelectedPathComponent();
                    JComponent comp=null;
                    // A null selection or a disabled node leaves the current right view. An
                    // enabled node without I_Properties sets a null view, which clears the right
                    // pane.
                    if (node!=null && node.getEnabled()){
                      if (node instanceof I_Properties){
                          I_Properties iprop= (I_Properties)node;
                          comp= new C_PnlProperties(iprop.toString() , iprop.getProperties());
                      }
                       
                       rightPane.setViewportView(comp);
                       splitPane.validate();
                    }
                }
            });
        } catch (Exception ex) {
            // Setup failures are logged rather than thrown, so the panel is still created.
            C_Logger.error(ex);
        }
                
    }
    public DefaultTreeModel getModel(){
        return (DefaultTreeModel)cmsTree.getModel();
    }
    /**
     * Replaces the right view, then refreshes the tree's look and re-lays out the split pane so
     * the change shows.
     */
    public void setRightPane(JComponent comp){
        rightPane.setViewportView(comp);
        cmsTree.updateUI(); 
        splitPane.validate();    
    }

    public C_CmsNode getCmsNode() {
        return cmsNode;
    }

    public C_Tree getCmsTree() {
        return cmsTree;
    }


}
