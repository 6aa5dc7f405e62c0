/*
 * Tree node for a certificate reference, labelled with its hash text and showing the reference's
 * properties.
 */
package tr.com.cs.signer.swing.tree;

import java.util.Collection;

import tr.com.cs.signer.cert.C_OtherCertID;
import tr.com.cs.signer.util.C_Pair;

public class C_CertRefNode
    extends C_Node
{
    private C_OtherCertID otherCertID;
    public C_CertRefNode(String pName)
    {
        super(pName);
    }
    public C_CertRefNode(C_OtherCertID pOtherCertID)
    {
        this("Sertifika Özet Değeri " + pOtherCertID.getOtherCertHash().toString());
        otherCertID = pOtherCertID;
    }

    /**
     * This returns only the hash text, not the prefixed label passed to the superclass. It reads
     * otherCertID, which only the second constructor sets.
     */
    @Override
    public String toString()
    {
        return otherCertID.getOtherCertHash().toString();
    }

	@Override
	public Collection<C_Pair<String, String>> getProperties() {
		return otherCertID.getProperties();
	}

}
