/*
 * Carries a three-part equality-proof result, made of two EC points and a scalar, either as parsed
 * values or as DER bytes. Each form is built lazily from the other. The getters decode the bytes
 * on their first use, and getEncoded builds the bytes on its first use and caches them. The static
 * counter is shared with EQProofData and SmartCardException.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.eqproof;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.ECPoint;

import sun.security.util.DerInputStream;
import sun.security.util.DerOutputStream;
import sun.security.util.DerValue;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.ec.ECPointUtil;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class EQProofSignResult {

    private byte[] encoded = null;
    private ECPoint pointA1 = null;
    private ECPoint pointA2 = null;
    private BigInteger scalarW = null;

    /**
     * Shared across all instances. The point constructor raises it only when
     * SmartCardException.counter is nonzero, and EQProofData.getEncoded reads it.
     */
    public static int counter;

    /**
     * Getters decode these bytes on demand, and this constructor does not check their content.
     */
    public EQProofSignResult(byte[] encoded)
    {
        this.encoded = encoded;
    }

    public EQProofSignResult(ECPoint pointA1, ECPoint pointA2, BigInteger scalarW)
    {
        int i = counter;
        this.pointA1 = pointA1;
        this.pointA2 = pointA2;
        this.scalarW = scalarW;
        if (SmartCardException.counter != 0)
            counter = ++i;
    }

    /**
     * Decodes only when the point is still null. One decode fills both points and the scalar, so
     * later getters return cached values.
     */
    public synchronized ECPoint getA1() throws IOException, ESYAException
    {
        try {
            if (pointA1 == null)
                decode();
        }
        catch (IOException ex)
        {
            throw ex;
        }
        return pointA1;
    }

    public synchronized ECPoint getA2() throws IOException, ESYAException
    {
        try {
            if (pointA2 == null)
                decode();
        }
        catch (IOException ex)
        {
            throw ex;
        }
        return pointA2;
    }

    public synchronized BigInteger getW() throws IOException, ESYAException
    {
        try {
            if (scalarW == null)
                decode();
        }
        catch (IOException ex)
        {
            throw ex;
        }
        return scalarW;
    }

    public synchronized byte[] getEncoded() throws IOException {
        if (encoded == null)
        {
            byte[] ptA1 = ECPointUtil.encodePointUnsafely(pointA1);
            byte[] ptA2 = ECPointUtil.encodePointUnsafely(pointA2);

            // DER encoding starts
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DerOutputStream temp = new DerOutputStream();
            temp.putOctetString(ptA1);
            temp.putOctetString(ptA2);
            // This layout matches what decode reads back: SEQUENCE { OCTET STRING A1, OCTET STRING
            // A2, INTEGER w }.
            temp.putInteger(scalarW);
            temp.derEncode(baos);
            temp.reset();

            temp.putDerValue(new DerValue(DerValue.tag_SequenceOf, baos.toByteArray()));
            baos.reset();
            temp.derEncode(baos);
            encoded = baos.toByteArray();
        }
        return encoded;
    }

    private synchronized void decode() throws IOException, ESYAException
    {
        DerInputStream decoder = new DerInputStream(encoded);
        // Indexes 0 to 2 assume the sequence has at least three elements, and fewer elements end
        // in an array index error.
        DerValue[] chunks = decoder.getSequence(0);
        pointA1 = ECPointUtil.getECPoint(chunks[0].getOctetString());
        pointA2 = ECPointUtil.getECPoint(chunks[1].getOctetString());
        scalarW = chunks[2].getBigInteger();
    }
}
