/*
 * Checks that XPathTransformer applies an XPath filter transform to a node set: each node is kept
 * only when the expression is true for it, and the expression's here() must find the ds:XPath
 * element holding it, which is passed together with its text.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.transforms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.xmlsignature.TransformType;

class XPathTransformerTest {

    private static final String DSIG = "http://www.w3.org/2000/09/xmldsig#";

    /** The XPath filter of XML-DSig 6.6.3 drops the signature that holds it, and only that one; here() bears a prefix. */
    @Test
    void filtersNodeSetByXPathWithHere() throws Exception {
        // Traced: for Doc and Data the left count is 1 and the right is 0, so they stay. Inside
        // "other" the union adds the own signature, giving 2 > 1, so it stays. Inside "own" the
        // union adds nothing (1 > 1 is false), so the whole own signature drops out.
        String xml = "<Doc xmlns:ds='" + DSIG + "'><Data/>"
                + "<ds:Signature Id='other'><ds:SignatureValue/></ds:Signature>"
                + "<ds:Signature Id='own'><ds:SignedInfo><ds:Transform><ds:XPath xmlns:f='urn:f'>"
                + "count(ancestor-or-self::ds:Signature | f:here()/ancestor::ds:Signature[1]) &gt; "
                + "count(ancestor-or-self::ds:Signature)</ds:XPath></ds:Transform></ds:SignedInfo></ds:Signature></Doc>";
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for getElementsByTagNameNS and for getLocalName to return
        // the names compared below.
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        Element xpath = (Element) doc.getElementsByTagNameNS(DSIG, "XPath").item(0);

        // The input is every element in document order, so the result holds only elements, and an
        // element without Id contributes just its local name.
        NodeList out = new XPathTransformer().transform(doc.getElementsByTagName("*"), TransformType.XPATH.getUrl(),
                new Object[]{xpath.getTextContent(), xpath}, (Element) xpath.getParentNode(), null);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < out.getLength(); i++)
            names.add(out.item(i).getLocalName() + ((Element) out.item(i)).getAttribute("Id"));
        assertEquals(List.of("Doc", "Data", "Signatureother", "SignatureValue"), names);
    }
}
