/*
 * Keeps content bytes in memory and serves them three ways to the signing code: as a stream, as
 * the raw array, and as a digest that DigestUtil computes over that same array.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

/**
 * Content held in memory.
 */
public class SignableByteArray implements ISignable
{
    /**
     * Stored as given and not copied, so later changes to the caller's array change what is
     * streamed, returned and digested.
     */
    private final byte[] mData;

    public SignableByteArray(byte[] aData) { mData = aData; }

    public InputStream getAsInputStream() { return new ByteArrayInputStream(mData); }

    public byte[] getContentData() { return mData; }

    public byte[] getMessageDigest(DigestAlg aDigestAlg) throws CryptoException
    {
        return DigestUtil.digest(aDigestAlg, mData);
    }
}
