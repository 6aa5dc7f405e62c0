/*
 * Pairs each XML-DSig digest method URI with the library's digest algorithm, so a reference names
 * the method by URI and hashes with DigestAlg; only SHA-256 is listed.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * Digest methods of XML-DSig with the digest algorithm behind each.
 */
public enum DigestMethod {
    SHA_256("http://www.w3.org/2001/04/xmlenc#sha256", DigestAlg.SHA256);

    private final String mUrl;
    private final DigestAlg mAlgorithm;

    DigestMethod(String aUrl, DigestAlg aAlgorithm) {
        mUrl = aUrl;
        mAlgorithm = aAlgorithm;
    }

    public String getUrl() {
        return mUrl;
    }

    public DigestAlg getAlgorithm() {
        return mAlgorithm;
    }
}
