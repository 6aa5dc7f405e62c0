/*
 * Pairs XML-DSig signature method URIs with the library's signature algorithms in both directions.
 * getUrl gives the URI to write into a signature, and fromUrl finds the method of a URI read back
 * from one.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature;

import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;

/**
 * Signature methods of XML-DSig with the signature algorithm behind each.
 */
public enum SignatureMethod {
    RSA_SHA256("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256", SignatureAlg.RSA_SHA256),
    ECDSA_SHA384("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384", SignatureAlg.ECDSA_SHA384);

    private final String mUrl;
    private final SignatureAlg mAlgorithm;

    SignatureMethod(String aUrl, SignatureAlg aAlgorithm) {
        mUrl = aUrl;
        mAlgorithm = aAlgorithm;
    }

    public String getUrl() {
        return mUrl;
    }

    public SignatureAlg getAlgorithm() {
        return mAlgorithm;
    }

    /** The method of an Algorithm URI, or null. */
    public static SignatureMethod fromUrl(String aUrl) {
        // Compares exactly and case-sensitively against each constant in declaration order. An
        // unknown URI matches none and yields null, and so does a null URI, since equals(null) is
        // false; callers must check for null.
        for (SignatureMethod method : values()) {
            if (method.mUrl.equals(aUrl)) {
                return method;
            }
        }
        return null;
    }
}
