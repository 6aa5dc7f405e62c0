/*
 * Tree cell renderer that starts from the default rendering, then disables and unfocuses nodes
 * whose getEnabled is false and swaps in an icon by node type.
 */
package tr.com.cs.signer.swing.tree;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import tr.com.cs.signer.swing.I_Screen;

public class C_CellRenderer
extends DefaultTreeCellRenderer
implements I_Screen
{
	/**
	 * The icons are loaded from the classpath root once for each renderer instance, not on each
	 * paint.
	 */
	ImageIcon cardIcon   = new ImageIcon(C_CellRenderer.class.getResource("/Card.JPG")),
			  certIcon   = new ImageIcon(C_CellRenderer.class.getResource("/Cert.JPG")),
			  crlsIcon   = new ImageIcon(C_CellRenderer.class.getResource("/Crls.JPG")),
			  loggedIcon = new ImageIcon(C_CellRenderer.class.getResource("/Logged.JPG")),
			  signIcon   = new ImageIcon(C_CellRenderer.class.getResource("/Sign.JPG"));
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
            boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		super.getTreeCellRendererComponent(
                tree, value, sel,expanded, leaf, row, hasFocus);
		if(value instanceof C_Node)
		{
		   boolean status=((C_Node)value).getEnabled();
		   setEnabled(status);
		   setFocusable(status);
		   // Tooltips are cleared for every C_Node, so no tooltip is shown for these nodes.
		   setToolTipText(null);
		}
		// The checks run in order, and only the first matching type sets an icon. A card node
		// shows the logged-in icon while its loggedIn flag is true; any other value keeps the icon
		// set by the superclass call.
		if(value instanceof C_CertValueNode  ){setIcon(certIcon  );} else
		if(value instanceof C_CRLValueNode   ){setIcon(crlsIcon  );} else 
		if(value instanceof C_SignerNode     ){setIcon(signIcon  );} else 											  
		if(value instanceof C_CardNode    )
		{
			C_CardNode cardNode=(C_CardNode)value;
			if(cardNode.isLoggedIn())
			   setIcon(loggedIcon);
			else
			  setIcon(cardIcon);
		}
		return this;
	}

}
