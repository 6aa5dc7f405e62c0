package tr.com.cs.signer.swing.tree;

import java.util.Collection;
import java.util.LinkedList;

import tr.com.cs.signer.ocsp.C_OcspListID;
import tr.com.cs.signer.util.C_Pair;

/**
 * Referanslanavcak OCSP Değerlerinin Ağaç Dalları
 */

public class C_OCSPRefNode extends C_Node {

    /**
     * Refere Edilecen OCSP Değeri
     */
    C_OcspListID refsOCSP;

    /**
     * Constructor
     *
     * @param refsOCSP OCSPRefsOCSP Değeri
     */
    public C_OCSPRefNode(C_OcspListID refsOCSP) {
        // refsOCSP is not checked here, but getProperties dereferences it.
        super("OCSP Ref");
        this.refsOCSP = refsOCSP;
    }

    /**
     * Düğümlerindeki Özelik Nesnelerine Bilgi İletme Metodu
     *
     * @return (String,String) <Sertifika Özelik Tipi, Değer> dizisi
     * @see tr.com.cs.signer.swing.tree.C_Node#getProperties()
     */
    @Override
    public Collection<C_Pair<String, String>> getProperties() {
        Collection<C_Pair<String, String>> properties = new LinkedList<>();
        // The only row is the XML representation of the referenced OCSP values.
        properties.add(new C_Pair<>("XML Gosterim", refsOCSP
                .xmlRep()));
        return properties;
    }

}
