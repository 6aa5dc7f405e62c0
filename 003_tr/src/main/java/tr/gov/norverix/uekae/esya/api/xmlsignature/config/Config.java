package tr.gov.norverix.uekae.esya.api.xmlsignature.config;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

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
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            mDocument = dbf.newDocumentBuilder().parse(aStream);
        } catch (Exception e) {
            throw new XMLSignatureRuntimeException("Cannot read the XML signature settings: " + e.getMessage(), e);
        }
    }

    public TimestampConfig getTimestampConfig() {
        return mTimestampConfig;
    }

    public void setTimestampConfig(TimestampConfig aTimestampConfig) {
        mTimestampConfig = aTimestampConfig;
    }

    public NamespacePrefixMap getNsPrefixMap() {
        return mNsPrefixMap;
    }
}
