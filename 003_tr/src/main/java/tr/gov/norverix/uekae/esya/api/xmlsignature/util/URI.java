package tr.gov.norverix.uekae.esya.api.xmlsignature.util;

import java.net.URISyntaxException;

/**
 * A URI, such as the base URI that relative references of a signature are resolved against.
 */
public class URI {

    private final java.net.URI mURI;

    public URI(String aURI) throws MalformedURIException {
        try {
            mURI = new java.net.URI(aURI);
        } catch (URISyntaxException e) {
            throw new MalformedURIException(e.getMessage());
        }
    }

    @Override
    public String toString() {
        return mURI.toString();
    }

    /** A string that is no URI. */
    public static class MalformedURIException extends java.io.IOException {

        public MalformedURIException(String aMessage) {
            super(aMessage);
        }
    }
}
