/*
 * Packs a list of SCDO objects into one DER byte string and unpacks them again. encode writes each
 * element separately and joins the results with AkisUtils.appendByteArray. decode reads
 * ExclusiveSCDO values one after another until the input is used up, then flattens each one's
 * inner elements into one array. That array is shared state: the varargs constructor, setScdoArr
 * or decode must fill it before encode is called.
 */
package tr.gov.norverix.bilgem.uekae.akis.common.arr.model;

import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;

import java.util.LinkedList;

import tr.gov.norverix.bilgem.uekae.akis.common_v664.AkisUtils;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1SCDO;
import tr.gov.norverix.bilgem.uekae.akis.common.model.AkisDataModel;
import tr.gov.norverix.bilgem.uekae.akis.common.model.AkisDataModelException;

public class ScdoWrapper implements AkisDataModel {

    /**
     * When built by the varargs constructor this holds ExclusiveSCDO instances; the assignment
     * compiles only because ExclusiveSCDO is an Asn1SCDO subtype.
     */
    private Asn1SCDO[] elements;
    private byte[] arrRecord;

    // DECODE IÇİN
    public ScdoWrapper() {
    }

    // ENCODE IÇİN
    public ScdoWrapper(ExclusiveSCDO... scdo) {
        elements = scdo.clone();
    }

    public Asn1SCDO[] getScdoArr() {
        return elements;
    }

    public void setScdoArr(Asn1SCDO[] arr) {
        elements = arr.clone();
    }

    @Override
    public byte[] encode() throws AkisDataModelException {

        try {
            // The reset keeps a repeated encode from building on an earlier result; with an empty
            // array the method returns null.
            arrRecord = null;
            for (Asn1SCDO arrElem : elements) {
                Asn1DerEncodeBuffer scdoEncBuf = new Asn1DerEncodeBuffer();
                arrElem.encode(scdoEncBuf);
                arrRecord = AkisUtils.appendByteArray(scdoEncBuf.getMsgCopy(), arrRecord);
            }
            return arrRecord;

        } catch (Asn1Exception e) {
            throw new AkisDataModelException("SCDO encode edilemedi", e);
        }
    }

    @Override
    public void decode(byte[] data) throws AkisDataModelException {
        Asn1DerDecodeBuffer buffer = new Asn1DerDecodeBuffer(data);
        LinkedList<Asn1SCDO> llist = new LinkedList<Asn1SCDO>();

        int indefLen;
        // The context is bounded by data.length, so expired() ends the loop once the whole input
        // is consumed.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buffer, data.length);
        indefLen = 0;

        try {
            while (!_context.expired()) {
                ExclusiveSCDO element = new ExclusiveSCDO();

                element.decode(buffer, true, indefLen);

                for (Asn1SCDO scdo : element.elements) {
                    llist.add(scdo);
                }
            }

            // elements is replaced only after every item decodes; any exception, checked or
            // runtime, is wrapped and the old array stays in place.
            elements = new Asn1SCDO[llist.size()];
            llist.toArray(elements);
        } catch (Exception e) {
            throw new AkisDataModelException("SCDO decode edilemedi", e);
        }

    }

}
