/*
 * Ties each XML-DSig canonicalization method to its algorithm URI, which getURL returns for
 * writing into a signature.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature;

/**
 * Canonicalization methods of XML-DSig.
 */
public enum C14nMethod {
    INCLUSIVE("http://www.w3.org/TR/2001/REC-xml-c14n-20010315"),
    INCLUSIVE_WITH_COMMENTS("http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments");

    private final String mURL;

    C14nMethod(String aURL) {
        mURL = aURL;
    }

    public String getURL() {
        return mURL;
    }
}
