/*
 * Parses bytes into a W3C DOM Document.
 */
package cloud.evdavex.sign.localwebapi.sign;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XmlDocument {

    /**
     * Parses the uploaded bytes into a namespace-aware DOM document, as XML signatures need.
     */
    public static Document Create(byte[] content) throws ParserConfigurationException, IOException, SAXException {
        // Each call makes a new factory, so no parser settings carry over between calls.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, prefixed elements and attributes lose their namespace URIs,
        // and XML signature processing finds elements by namespace.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(content));
    }
}
