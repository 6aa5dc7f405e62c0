/*
 * Modal dialog that lists trusted root certificates in a tree beside a properties panel. The
 * constructor builds the UI, fills the tree through reloadTree, then shows the dialog modally, so
 * it returns only after the dialog closes. reloadTree clears the root, has the C_CertStore
 * singleton reload its roots and passes them to the static load, which sorts them by subject CN
 * and hangs them under the root. Selecting a node shows its properties on the right; the bottom
 * button repeats reloadTree.
 */
package tr.com.cs.signer.swing;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import tr.com.cs.signer.cert.C_CertStore;
import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cert.C_Properties;
import tr.com.cs.signer.swing.comps.C_Button;
import tr.com.cs.signer.swing.comps.C_Label;
import tr.com.cs.signer.swing.comps.C_Panel;
import tr.com.cs.signer.swing.comps.C_TextField;
import tr.com.cs.signer.swing.comps.C_Tree;
import tr.com.cs.signer.swing.tree.C_CertValueNode;
import tr.com.cs.signer.swing.tree.C_Node;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;
import tr.com.cs.signer.util.I_Properties;

/**
 * Guvenilir KOK sertifikalarin gosterildigi arayuz
 *  
 */


public class C_TrustedRoots extends JDialog {
    
    /**
     * The root is a labelled C_Node; load adds C_CertValueNode children under it.
     */
    private C_Tree certTree;

    private JSplitPane splitPane = new JSplitPane();
    /**
     * Empty placeholder on the right until the first selection replaces it.
     */
    private JScrollPane rightPane = new JScrollPane(new C_Panel());

    C_TextField certsFld = new C_TextField("");
    C_Button loadCertsBtn = new C_Button("Yeniden Y\u00fckle...");

    public C_TrustedRoots(Dialog owner,String title) throws Exception {

        super(owner, title);

        setLayout(new BorderLayout());
        
        certTree= new C_Tree(new C_Node("K\u00d6K Sertifikalar"));
        
        certsFld.setEditable(false);

        // sertifikalarin saklandigi lokasyon gosteriliyor
        C_Panel topPanel = new C_Panel(new FlowLayout());
        // The directory shown comes from the certs.location property, or the user's home directory
        // if it is unset. The text is set once here and is not updated by a reload.
        C_Label certsLbl = new C_Label( "G\u00fcvenilir K\u00d6K Sertifikalar Dizini : " + C_Properties.getProperty("certs.location", System.getProperty("user.home")) );
        topPanel.add(certsLbl);
        topPanel.add(loadCertsBtn);
        // The button reloads the tree from the store without reopening the dialog.
        loadCertsBtn.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                reloadTree();
            }});
        add(topPanel, BorderLayout.SOUTH);

        // yanyana bir sertifika agaci ve sertifika ozellikleri paneli olacak
        splitPane.setLeftComponent(new JScrollPane(certTree));
        splitPane.setRightComponent(rightPane);
        add(splitPane, BorderLayout.CENTER);

        certTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)certTree.getLastSelectedPathComponent();
                if (node == null) return;
               // The cast expects every selectable node, the root included, to implement
               // I_Properties.
               I_Properties iProp = (I_Properties)node;
               rightPane.setViewportView(new C_PnlProperties(iProp.toString(), iProp.getProperties()));
               splitPane.validate();
           }});
        
        certTree.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

        // The tree is filled before pack(), so the dialog's preferred size takes the certificate
        // rows into account.
        reloadTree();
        
        pack();
        C_Util.placeToCenter(this);
        // setModal must come before setVisible: a modal setVisible(true) blocks this constructor
        // until the dialog is closed.
        setModal(true);
        setVisible(true);

    }
    
    public void reloadTree() {
        try {
            ((DefaultMutableTreeNode)certTree.getModel().getRoot()).removeAllChildren();
            certTree.updateUI();
            // The store's trusted roots are refreshed before getTrustedroots is read.
            C_CertStore.getInstance().loadTrustedRoots();
            load(C_CertStore.getInstance().getTrustedroots(),certTree);            
        } catch(Exception ex) {
            // Any failure is only logged; the tree keeps whatever was added before the error,
            // possibly nothing.
            C_Logger.error(ex);
        }
    }

    /**
     * Static, so it can fill any C_Tree whose root is a C_Node. It appends under the existing root
     * and does not clear it first.
     */
    public static void load(Collection<C_Certificate> certs,C_Tree certTree)
    {
      // sertifikalar subject CN (2.5.4.3) degerine gore siralaniyor
      Set<C_CertValueNode> certNodesBySubject = new TreeSet<C_CertValueNode>(new Comparator<C_CertValueNode>() {
                // Orders by CN first, then by the certificates' own compareTo. Example: CN "Beta"
                // and CN "Alpha" give Alpha first. Two certificates both named "Alpha" compare 0
                // on CN, so compareTo decides their order, and the TreeSet drops one only if that
                // also returns 0.
                public int compare(C_CertValueNode o1, C_CertValueNode o2) {
                    // Certificates with equal CN values are kept as separate entries; a missing CN
                    // sorts as an empty value.
                    int cmp = subjectCN(o1).compareTo(subjectCN(o2));
                    return cmp != 0 ? cmp : o1.getCert().compareTo(o2.getCert());
                }});

      for (C_Certificate cert : certs) {
          C_CertValueNode entry = new C_CertValueNode(cert);
          certNodesBySubject.add(entry);
      }

  
      // The root must be a C_Node, or this cast fails.
      C_Node certRoot = (C_Node)certTree.getModel().getRoot();
      
      for (Iterator<C_CertValueNode> iterator = certNodesBySubject.iterator(); iterator.hasNext();) {
        // TreeSet iteration is ascending, so the children are added in sorted order.
        certRoot.add(iterator.next());          
      }
      // Expands the root so the certificates are visible, selects the root row, and calls updateUI
      // because the nodes were added directly without model events.
      certTree.expandRow(0);
      certTree.setSelectionRow(0);
      certTree.updateUI();
    }

    private static String subjectCN(C_CertValueNode node) {
        Object cn = node.getCert().getSubject().get("2.5.4.3");
        return cn == null ? "" : cn.toString();
    }

}
