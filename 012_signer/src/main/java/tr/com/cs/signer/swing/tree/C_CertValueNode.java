/*
 * Tree node for one certificate held as a value, such as those listed under a logged-in card. It
 * is labelled with the subject name, shows the certificate's properties and offers a save command
 * through process.
 */
package tr.com.cs.signer.swing.tree;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JPopupMenu;

import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.swing.comps.C_MenuItem;
import tr.com.cs.signer.util.C_Pair;

public class C_CertValueNode
	extends C_Node
{
    private C_Certificate cert;
    public C_CertValueNode(C_Certificate pCert)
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
		// The string returned by the save passes straight back as the status; any other command is
		// echoed between question marks.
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
