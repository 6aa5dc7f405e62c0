/*
 * Parses an XML settings stream once into a namespace-aware DOM, which later lookups query. It
 * also carries two values kept apart from that DOM: a time-stamp configuration, which stays null
 * until setTimestampConfig is called, and a namespace prefix map, which starts empty.
 * getValidationPolicy searches the parsed document again on each call.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.config;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyReader;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureRuntimeException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml.NamespacePrefixMap;

/**
 * Settings of the XML signature engine, read from an XML settings file.
 */
public class Config {

    private final Document mDocument;
    private final NamespacePrefixMap mNsPrefixMap = new NamespacePrefixMap();
    private TimestampConfig mTimestampConfig;

    public Config(InputStream aStream) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            // These three features stop the parser from resolving external entities or loading an
            // external DTD, so parsing reads only the given stream.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            mDocument = dbf.newDocumentBuilder().parse(aStream);
        } catch (Exception e) {
            // Any parse or setup failure becomes an unchecked exception, so no Config is built
            // without a document.
            throw new XMLSignatureRuntimeException("Cannot read the XML signature settings: " + e.getMessage(), e);
        }
    }

    public TimestampConfig getTimestampConfig() {
        return mTimestampConfig;
    }

    public void setTimestampConfig(TimestampConfig aTimestampConfig) {
        mTimestampConfig = aTimestampConfig;
    }

    /** The certificate validation policy of the settings' certificate-validation-policy-file (the one for no special certificate). */
    public ValidationPolicy getValidationPolicy() throws XMLSignatureException {
        NodeList files = mDocument.getElementsByTagName("certificate-validation-policy-file");
        for (int i = 0; i < files.getLength(); i++) {
            Element file = (Element) files.item(i);
            // The first element without a for attribute wins; if an element with for="X" comes
            // before one without it, the second one is read.
            if (!file.hasAttribute("for")) {
                try {
                    // The trimmed text content is handed to PolicyReader as the policy file name.
                    return PolicyReader.readValidationPolicy(file.getTextContent().trim());
                } catch (ESYAException e) {
                    throw new XMLSignatureException("Cannot read the validation policy: " + e.getMessage(), e);
                }
            }
        }
        throw new XMLSignatureException("The settings name no certificate-validation-policy-file");
    }

    /**
     * Returns the same map instance each time, so entries one caller adds are seen by every later
     * caller.
     */
    public NamespacePrefixMap getNsPrefixMap() {
        return mNsPrefixMap;
    }
}
