/*
 * Tree node wrapping one certificate list that shows the list's properties and offers a single
 * popup command to save it to disk. The popup item and process share the NODE.SAVECRL command, so
 * both must change together or process falls through to the unknown-command reply.
 */
package tr.com.cs.signer.swing.tree;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JPopupMenu;

import tr.com.cs.signer.cert.C_CertificateList;
import tr.com.cs.signer.swing.comps.C_MenuItem;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;

public class C_CRLValueNode
    extends C_Node
{
	
    public C_CRLValueNode(C_CertificateList pCertList)
    {
        super("CRL Value");
        setCertList(pCertList);
    }

	@Override
	public Collection<C_Pair<String, String>> getProperties() {
		return getCertList().getProperties();
	}

	@Override
	public void addPopupItems(JPopupMenu popupMenu, ActionListener pAListener)
	{
		popupMenu.add(new C_MenuItem("SIL Diske Sakla", NODE.SAVECRL, pAListener));
	}
	
	@Override
	public String process(String pCommand)
	{
		try
		{
			// Any other command is echoed back between question marks; an exception from saving is
			// logged, and its message is returned as the status text instead of being thrown.
			if(pCommand.equals(NODE.SAVECRL.toString()))
				return getCertList().saveToFile();
			else
				return "?"+pCommand+"?";
		}
		catch(Exception e)
		{
			C_Logger.error(e);
			return C_Logger.getMessage(e);
		}
	}
	
	public void setCertList(C_CertificateList pCertList) {
		certList = pCertList;
	}

	public C_CertificateList getCertList() {
		return certList;
	}

	private C_CertificateList certList;
	
}
