/*
 * Groups revocation lists under one branch, one C_CrlNode child per list, and reports each child's
 * issuer common name as a property.
 */
package tr.com.cs.signer.swing.tree;

import java.util.Collection;
import java.util.LinkedList;

import tr.com.cs.signer.cert.C_CertificateList;
import tr.com.cs.signer.util.C_Pair;

public class C_CrlsNode extends C_Node {

    /**
     * Contructor
     */
    public C_CrlsNode(Collection<C_CertificateList> crlLists) {
        super("SİL'ler - (CRLs)");
        if (crlLists != null)
            for (C_CertificateList crlList : crlLists)
                add(new C_CrlNode(crlList));
    }

    @Override
    public Collection<C_Pair<String, String>> getProperties() {
        LinkedList<C_Pair<String, String>> properties = new LinkedList<>();
        for (int i = 0; i < getChildCount(); ++i) {
            // The cast holds because the constructor adds only C_CrlNode children; a null
            // collection leaves no children and an empty list.
            C_CrlNode node = (C_CrlNode) getChildAt(i);
            properties.add(new C_Pair("SİL", node.getCertList().getIssuer().commonName()));
        }
        return properties;
    }

}
