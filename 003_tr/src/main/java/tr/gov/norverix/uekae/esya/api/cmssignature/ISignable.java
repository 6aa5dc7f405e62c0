package tr.gov.norverix.uekae.esya.api.cmssignature;

import java.io.IOException;
import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

/**
 * What is signed: the content itself, or only its digest (then the content is null).
 */
public interface ISignable
{
    InputStream getAsInputStream() throws IOException;

    byte[] getContentData();

    byte[] getMessageDigest(DigestAlg aDigestAlg) throws CryptoException, IOException;
}
