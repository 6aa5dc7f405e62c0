/*
 * Abstract panel that wires a C_Tree to right-click popup menus. The constructor registers the
 * panel as the tree's mouse listener. On a popup-trigger press or release, createShowPopup asks
 * the selected node to add its menu items, with this panel as their action listener. Choosing an
 * item leads to actionPerformed, which runs the item's command on the selected node and reports
 * the returned status to the status bar and the logger.
 */
package tr.com.cs.signer.swing.comps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;

import tr.com.cs.signer.swing.C_StatusBar;
import tr.com.cs.signer.swing.I_Screen;
import tr.com.cs.signer.swing.tree.C_Node;
import tr.com.cs.signer.swing.tree.I_NodeNames;
import tr.com.cs.signer.util.C_Logger;

/**
 * Basilabilir Popup Menulerin olusturulmasi ve yonetilmesi
 * 
 *  
 */


public abstract class C_TreePanel extends C_Panel implements MouseListener,
		ActionListener, I_Screen, I_NodeNames
{
	private C_Tree tree;

	public C_Tree getTree()
	{
        return tree;
    }

    public void refresh()
	{
        tree.updateUI();
    }

    /**
     * The implicit C_Panel() runs first, which sets the backGround1 background. Expanding row 0
     * shows the root's children.
     */
    public C_TreePanel(C_Tree t)
    {
        tree=t;
        tree.expandRow(0);
        tree.repaint();
        tree.addMouseListener(this);
    }

    public void mouseClicked(MouseEvent e)
	{
        // do nothing
    }

    public void mouseEntered(MouseEvent e)
	{
        // do nothing
    }

    public void mouseExited(MouseEvent e)
    {
        // do nothing
    }

    public void actionPerformed(ActionEvent e)
	{
        // secili dugum yok
		if (tree.getSelectionPath() == null) return;

        C_Node myNode = (C_Node) tree.getSelectionPath()
				.getLastPathComponent();

        // The source is cast to C_MenuItem: each popup item must be one, because its component
        // name carries the command.
        String command = ((C_MenuItem) e.getSource())
				.getName();

        String status = myNode.process(command);
        C_StatusBar.getInstance().setInfo(status);
		C_Logger.showInfo(status);
        // updateUI redraws the tree, since process may have changed its nodes.
        tree.updateUI();
    }

    public void mousePressed(MouseEvent e)
	{
        // The trigger is checked on both press and release because platforms differ in which event
        // carries it.
        if ( e.isPopupTrigger() )
		{
            createShowPopup(e);
        }
    }

    public void mouseReleased(MouseEvent e)
	{
        if ( e.isPopupTrigger() )
		{
            createShowPopup(e);
        }
    }

    public void createShowPopup(MouseEvent e)
    {
        JPopupMenu popupMenu = new JPopupMenu();
        // A heavyweight popup can draw above heavyweight components.
        popupMenu.setLightWeightPopupEnabled(false);

        C_Node node = (C_Node)tree.getLastSelectedPathComponent();
        // The menu comes from the selected node, not from the clicked spot; nothing is shown when
        // no node is selected or the node is disabled.
        if (node == null || !node.getEnabled() ) return;

		node.addPopupItems(popupMenu,this);

        popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
}
