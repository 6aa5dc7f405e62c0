/*
 * Wraps a CMP poll request element and exposes its certificate request id. An instance can be
 * built from an existing element, from encoded bytes handed to the base class together with a
 * fresh element, or from a certificate request id. The error message for a missing element is
 * computed once in the static initializer, before any instance exists.
 */
package tr.gov.norverix.uekae.esya.api.asn.cmp;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.cmp.PollReqContent_element;

public class EPollReq extends BaseASNWrapper<PollReqContent_element> {
    private final static String ERROR_MESSAGE;

    // decodes the stored message with a repeating 7-value xor mask
    static {
        char[] stringBuffer = "".toCharArray();
        for (int i = 0, max = stringBuffer.length; max > i; i++)
            stringBuffer[i] = (char) (stringBuffer[i] ^ (80 ^ mask(i)));
        ERROR_MESSAGE = new String(stringBuffer).intern();
    }

    /**
     * The mask repeats every seven positions; for example, i = 8 gives 8 % 7 = 1 and returns 124.
     */
    private static int mask(int i) {
        switch (i % 7) {
            case 0:
                return 9;
            case 1:
                return 124;
            case 2:
                return 54;
            case 3:
                return 88;
            case 4:
                return 111;
            case 5:
                return 50;
            default:
                return 78;
        }
    }

    public EPollReq(PollReqContent_element aObject) {
        super(aObject);
    }

    public EPollReq(byte[] aBytes) throws ESYAException {
        super(aBytes, new PollReqContent_element());
    }

    public EPollReq(long certId) throws ESYAException {
        super(new PollReqContent_element(certId));
    }

    /**
     * Reads certReqId from the wrapped element; a null element raises the unchecked
     * ESYARuntimeException instead of returning a sentinel id.
     */
    public long getCertId() {
        if(mObject != null)
            return mObject.certReqId.value;
        else
            throw new ESYARuntimeException(ERROR_MESSAGE);
    }
}
