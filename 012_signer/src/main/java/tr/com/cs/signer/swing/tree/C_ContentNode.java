package tr.com.cs.signer.swing.tree;

import java.util.Collection;
import java.util.LinkedList;

import tr.com.cs.signer.cms.C_EncapsulatedContentInfo;
import tr.com.cs.signer.util.C_Pair;

/**
 * Encapsulating Content Info'yu (Data) ifade eden agacin yapragi Kendisi tek bir
 * nesne tutmaz ancak encapsulate veriyi tutan ornegin data islendiginde
 * PKCS&#35;7'deki Data'yi bu nesnenin altindaki dallarda tutabilir.
 */

public class C_ContentNode extends C_Node {

    /**
     * This is null for the placeholder that C_CmsNode builds when no CMS is open.
     */
    private C_EncapsulatedContentInfo contentInfo;

    /**
     * Constructor
     *
     * @param contentinfo Düğümün gösterdiği içerik bilgisi
     */
    public C_ContentNode(C_EncapsulatedContentInfo contentinfo) {
        super("İmza Verisi(TBS)");
        contentInfo = contentinfo;
    }

    public C_EncapsulatedContentInfo getContentInfo() {
        return contentInfo;
    }

    /**
     * İçerik bilgisinin özeliklerini verme metodu
     *
     * @return Collection ("Tür",*** dizisi
     */
    @Override
    public Collection<C_Pair<String, String>> getProperties() {
        // A null content info gives the base class's empty list.
        if (contentInfo == null)
            return super.getProperties();

        LinkedList<C_Pair<String, String>> linkedList = new LinkedList<>();
        // The only row is the content type name, under "Tür".
        linkedList.add(new C_Pair<>("Tür", contentInfo.getName()));
        return linkedList;
    }

}
