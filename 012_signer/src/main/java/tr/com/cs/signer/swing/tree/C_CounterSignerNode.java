package tr.com.cs.signer.swing.tree;

import tr.com.cs.signer.attr.value.C_CounterSignature;

/**
 * Karşı imzacı Düğümlerini İfade eden Agaç Düğümü
 */

public class C_CounterSignerNode extends C_SignerNode {

    /**
     * Counter Sing Elemanını Agaca Ekleme Metodu
     *
     * @param csAttr CounterSign Edildiği Imzacı Nesnesi
     * @param cmsNode CMS Düğümü
     */
    public C_CounterSignerNode(C_CounterSignature csAttr, C_CmsNode cmsNode) {
        // This class adds no behaviour of its own; everything comes from C_SignerNode.
        super(csAttr, cmsNode);
    }

}
