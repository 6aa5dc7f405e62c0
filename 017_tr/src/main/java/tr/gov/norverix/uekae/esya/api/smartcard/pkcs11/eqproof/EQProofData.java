/*
 * Holds two elliptic-curve points and encodes them as a DER sequence of two octet strings, using
 * ECPointUtil.encodePointUnsafely for each point. While encoding, it reads the static counter in
 * EQProofSignResult and may raise the static counter in SmartCardException.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.eqproof;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.spec.ECPoint;

import sun.security.util.DerOutputStream;
import sun.security.util.DerValue;

import tr.gov.norverix.uekae.esya.api.common.crypto.ec.ECPointUtil;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class EQProofData {

    ECPoint pointA;
    ECPoint pointB;

    public EQProofData(ECPoint pointA, ECPoint pointB)
    {
        this.pointA = pointA;
        this.pointB = pointB;
    }

    public byte[] getEncoded() throws IOException {
        byte[] ptA = ECPointUtil.encodePointUnsafely(pointA);
        int signCounter = EQProofSignResult.counter;
        byte[] ptB = ECPointUtil.encodePointUnsafely(pointB);

        // DER encoding starts
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DerOutputStream temp = new DerOutputStream();
        temp.putOctetString(ptA);
        temp.putOctetString(ptB);
        int savedCounter = signCounter;
        temp.derEncode(baos);
        temp.reset();

        // The two octet strings written so far become the content of an outer tag_SequenceOf
        // value, which gives SEQUENCE { OCTET STRING A, OCTET STRING B }.
        temp.putDerValue(new DerValue(DerValue.tag_SequenceOf, baos.toByteArray()));
        baos.reset();
        temp.derEncode(baos);
        byte[] encoded = baos.toByteArray();
        // SmartCardException.counter rises by one only when the EQProofSignResult.counter value
        // read before encoding was nonzero. The encoded bytes do not depend on either counter.
        if (savedCounter != 0) {
            int counter = SmartCardException.counter;
            counter++;
            SmartCardException.counter = counter;
        }
        return encoded;
    }
}
