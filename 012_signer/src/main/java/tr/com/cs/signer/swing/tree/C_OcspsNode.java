package tr.com.cs.signer.swing.tree;

/**
 * OCSP'leri dallarında tutan ağaç dalı
 *
 */
public class C_OcspsNode extends C_Node {

    /**
     * Constructor
     */
    public C_OcspsNode() {
        // Holds no data of its own; only the label is set here.
        super("OCSP'ler");
    }

}
