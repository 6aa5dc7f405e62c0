/*
 * Tree node for one certificate in a chain, labelled with its subject name, showing the
 * certificate's properties and offering one popup command that saves it. C_CertsNode nests these
 * nodes to form paths and reads getCert to list subject names.
 */
package tr.com.cs.signer.swing.tree;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JPopupMenu;

import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.swing.comps.C_MenuItem;
import tr.com.cs.signer.util.C_Pair;

public class C_CertNode
    extends C_Node
{
    private C_Certificate cert;
    public C_CertNode(C_Certificate pCert)
    {
        super(pCert.getSubjectName());
        cert = pCert;
    }

	@Override
	public void addPopupItems(JPopupMenu popupMenu, ActionListener pAListener)
	{
		popupMenu.add(new C_MenuItem("Sertifikayı Sakla", NODE.SAVECERT, pAListener));
	}
    
	@Override
	public String process(String pCommand)
	{
		// saveToFile is given null, and its result string is returned as the status; unknown
		// commands are echoed between question marks.
		if(pCommand.equals(NODE.SAVECERT.toString()))
		return cert.saveToFile(null);
		else
		return "?"+pCommand+"?";
	}
	
	@Override
	public Collection<C_Pair<String, String>> getProperties() {
		return cert.getProperties();
	}

	public C_Certificate getCert()
    {
        return cert;
    }

}
