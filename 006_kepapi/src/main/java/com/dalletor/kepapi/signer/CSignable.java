/*
 * Wraps an already computed digest as an ISignable, so a signature can be built from the hash
 * alone; the stream and content accessors return null.
 */
package com.dalletor.kepapi.signer;

import java.io.IOException;
import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

public class CSignable implements ISignable {

    private byte[] hashDeger = null;

    public CSignable(byte [] deger){
        hashDeger = deger;
    }

   
    @Override
    public InputStream getAsInputStream() throws IOException {
        return null;
    }

    @Override
    public byte[] getContentData() {
        return null;
    }

    /**
     * The digestAlg argument is ignored, so the stored bytes must already match the algorithm the
     * signer requests.
     */
    @Override
    public byte[] getMessageDigest(DigestAlg digestAlg)
            throws CryptoException, IOException {
        return hashDeger;
    }


}
