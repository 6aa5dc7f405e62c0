package tr.gov.norverix.uekae.esya.api.xmlsignature.model;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;

/**
 * One transform of a reference, by its algorithm URI.
 */
public class Transform {

    private final String mAlgorithm;

    public Transform(Context aContext, String aAlgorithm) {
        mAlgorithm = aAlgorithm;
    }

    public String getAlgorithm() {
        return mAlgorithm;
    }
}
