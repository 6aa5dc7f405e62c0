package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.cvc.NonSelfDescCVC;

/**
 * The signature and public key remainder of a card verifiable certificate, as a card's verify
 * certificate command takes them: 5F37 signature, then 5F38 remainder (if any), without the CAR.
 */
public class ESignatureAndPukRemainder extends BaseASNWrapper<NonSelfDescCVC> {

    public ESignatureAndPukRemainder(byte[] aSignature, byte[] aPuKRemainder) {
        super(new NonSelfDescCVC());
        mObject.signature = new Asn1OctetString(aSignature);
        mObject.puKRemainder = aPuKRemainder == null ? null : new Asn1OctetString(aPuKRemainder);
    }

    @Override
    public byte[] getEncoded() {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        try {
            if (mObject.puKRemainder != null)
                buffer.encodeTagAndLength((short) 0x40, (short) 0, 0x38, mObject.puKRemainder.encode(buffer, false));
            buffer.encodeTagAndLength((short) 0x40, (short) 0, 0x37, mObject.signature.encode(buffer, false));
        } catch (Asn1Exception e) {
            throw new ESYARuntimeException(e.getMessage(), e);
        }
        return buffer.getMsgCopy();
    }
}
