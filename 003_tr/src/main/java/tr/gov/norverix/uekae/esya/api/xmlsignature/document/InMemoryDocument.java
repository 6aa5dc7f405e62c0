package tr.gov.norverix.uekae.esya.api.xmlsignature.document;

import java.io.ByteArrayInputStream;

/**
 * Data held in memory, with its URI, MIME type and encoding (each may be null).
 */
public class InMemoryDocument implements Document {

    private final byte[] mBytes;
    private final String mURI;
    private final String mMIMEType;
    private final String mEncoding;

    public InMemoryDocument(byte[] aBytes, String aURI, String aMIMEType, String aEncoding) {
        mBytes = aBytes;
        mURI = aURI;
        mMIMEType = aMIMEType;
        mEncoding = aEncoding;
    }

    @Override
    public Object getData() {
        return new ByteArrayInputStream(mBytes);
    }

}
