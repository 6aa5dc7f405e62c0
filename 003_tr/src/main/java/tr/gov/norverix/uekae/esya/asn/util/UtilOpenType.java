package tr.gov.norverix.uekae.esya.asn.util;

import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class UtilOpenType {

    /** An open type holding the DER encoding of the value. */
    public static Asn1OpenType toOpenType(Asn1Type aValue) throws Asn1Exception {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        aValue.encode(buffer);
        return new Asn1OpenType(buffer.getMsgCopy());
    }

    /** An open type holding the DER encoding of the wrapped value. */
    public static Asn1OpenType toOpenType(BaseASNWrapper<?> aValue) {
        return new Asn1OpenType(aValue.getEncoded());
    }
}
