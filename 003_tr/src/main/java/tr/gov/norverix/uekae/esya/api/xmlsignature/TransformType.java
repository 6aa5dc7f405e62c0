/*
 * Maps each supported XML-DSig transform, enveloped-signature and XPath filtering, to its
 * algorithm URI.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature;

/**
 * Transform algorithms of XML-DSig.
 */
public enum TransformType {
    ENVELOPED("http://www.w3.org/2000/09/xmldsig#enveloped-signature"),
    XPATH("http://www.w3.org/TR/1999/REC-xpath-19991116");

    private final String mUrl;

    TransformType(String aUrl) {
        mUrl = aUrl;
    }

    public String getUrl() {
        return mUrl;
    }
}
