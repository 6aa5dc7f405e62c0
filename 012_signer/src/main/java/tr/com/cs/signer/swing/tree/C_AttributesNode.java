/*
 * Tree node that shows either the signed or the unsigned attribute set of one signer; the flag
 * fixed at construction picks both the label and which attribute set getProperties requests from
 * the signer info.
 */
package tr.com.cs.signer.swing.tree;

import java.util.Collection;

import tr.com.cs.signer.cms.C_SignerInfo;
import tr.com.cs.signer.util.C_Pair;

public class C_AttributesNode
    extends C_Node
{
    C_SignerInfo signerInfo;
    boolean      signed;
    public C_AttributesNode(C_SignerInfo pSignerInfo, boolean pIsSigned)
    {
        super(pIsSigned?"İmzalı Nitelikler":"İmzasız Nitelikler");
        signerInfo=pSignerInfo;
        signed=pIsSigned;
    }

	@Override
	public Collection<C_Pair<String, String>> getProperties() {
		return signerInfo.getAttrsProperties(signed);
	}
}
