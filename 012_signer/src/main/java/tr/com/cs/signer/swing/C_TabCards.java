/*
 * Tab that splits horizontally into a card tree, built from C_CardNodes, and a scrollable right
 * pane. On a selection, a node that implements I_Properties gets a C_PnlProperties view of its
 * properties; any other node shows the empty consPanel. Popup menus and command handling for the
 * tree come from C_TreePanel.
 */
package tr.com.cs.signer.swing;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import tr.com.cs.signer.swing.comps.C_Panel;
import tr.com.cs.signer.swing.comps.C_Tree;
import tr.com.cs.signer.swing.comps.C_TreePanel;
import tr.com.cs.signer.swing.tree.C_CardNodes;
import tr.com.cs.signer.swing.tree.C_Node;
import tr.com.cs.signer.util.I_Properties;

/**
 * Butun sertifikalarin listelendigi arayuz
 *  
 */


public class C_TabCards extends C_TreePanel {
    
  private C_Panel consPanel;
  private JSplitPane splitPane;
  private JScrollPane rightPane;
  
  /**
   * This field initializer runs after super(...) returns, so getTree() already gives back the tree
   * that was passed to super.
   */
  C_Tree cardTree = getTree();
  
  public C_TabCards() throws Exception {
      
      super(new C_Tree(new C_CardNodes()));
      consPanel = new C_Panel(new BorderLayout());
      rightPane = new JScrollPane(consPanel);

      splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(cardTree), rightPane);
      splitPane.setDividerLocation(0.5);
      
      setLayout(new BorderLayout());
      add(splitPane, BorderLayout.CENTER);

      cardTree.addTreeSelectionListener(new TreeSelectionListener() {
        public void valueChanged(TreeSelectionEvent e) {
            JComponent comp = consPanel;
            // The tree allows single selection only, so this is the selected node; it is null when
            // the selection is cleared.
            C_Node node = (C_Node)cardTree.getLastSelectedPathComponent();
            if (node == null) return;
            // A node without properties falls back to consPanel, which blanks the right side.
            if (node instanceof I_Properties) comp = new C_PnlProperties(node.toString(), node.getProperties());
            rightPane.setViewportView(comp);
            // validate re-lays out the split pane after the viewport content has been swapped.
            splitPane.validate();
        }});
      
  }

}
