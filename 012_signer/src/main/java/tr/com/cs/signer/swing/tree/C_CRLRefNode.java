/*
 * Tree node for one CRL reference whose only displayed property is a single pair holding the XML
 * form of the wrapped CRL list ID, rebuilt on every getProperties call.
 */
package tr.com.cs.signer.swing.tree;

import java.util.Collection;
import java.util.LinkedList;

import tr.com.cs.signer.crl.C_CRLListID;
import tr.com.cs.signer.util.C_Pair;

public class C_CRLRefNode
    extends C_Node
{
    C_CRLListID crlListID;
    public C_CRLRefNode(C_CRLListID pCRLListID)
    {
        super("CRL Ref");
        crlListID=pCRLListID;
    }
	@Override
	public Collection<C_Pair<String, String>> getProperties() {
		Collection<C_Pair<String, String>> pairs = new LinkedList<C_Pair<String, String>>();
		pairs.add(new C_Pair<String,String>("XML Gosterim", crlListID.xmlRep()));
		return pairs;
	}

}
