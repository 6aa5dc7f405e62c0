/*
 * Pairs a policy with a signature over it as a two-field ASN.1 structure and converts it to and
 * from BER. When explicit is true, the outer wrapper uses the application-class tag TAG in place
 * of a universal SEQUENCE. decode needs [0] and then [1] in that order; encode writes [1] first
 * because the buffer fills from its end. The nested objects do their own content encoding and
 * decoding.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsRemoteAuthenticationApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs.DataObjectDigitalSignature;

public class IdentityVerificationPolicyDataObject extends Asn1Type {

    /**
     * Application class, constructed, number 8; decode matches it and encode writes it only when
     * explicit is true.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0x0040, (short) 0x0020, 0x00000008);


    /**
     * Despite the name, this holds a whole IdentityVerificationPolicy, not an
     * IdentityVerificationPolicyData.
     */
    public IdentityVerificationPolicy policyData;

    public DataObjectDigitalSignature signData;




    public IdentityVerificationPolicyDataObject() {
        init();
    }

    public IdentityVerificationPolicyDataObject(
            IdentityVerificationPolicy policyData_,
            DataObjectDigitalSignature signData_
            ) {


            policyData = policyData_;
            signData = signData_;
            }

    public void init() {

            policyData = null;
            signData = null;
            }



    /**
     * Both fields are required. A missing [0] or [1] throws Asn1MissingRequiredException, and init
     * beforehand clears values from any earlier decode.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {

        int llen = explicit ? super.matchTag(buffer, TAG) : implicitLength;
        init();
        /* Decode the components */

        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buffer, llen);
        IntHolder elemLen = new IntHolder();   // reusable element length holder

        // Both tags are constructed because the policy and the signature are structured types that
        // decode their own content within elemLen.
        if (_context.matchElemTag((short) 0x0080, (short) 0x0020, 0x00000000, elemLen, true)) {
            policyData = new IdentityVerificationPolicy();
            policyData.decode(buffer, false, elemLen.value);
            if (_context.matchElemTag((short) 0x0080, (short) 0x0020, 0x00000001, elemLen, true)) {
                signData = new DataObjectDigitalSignature();
                signData.decode(buffer, false, elemLen.value);
                // Leftover content that starts with another [0] or [1] is treated as a misordered
                // or repeated field and raises Asn1SeqOrderException.
                if (!_context.expired()) {
                    Asn1Tag _tag = buffer.peekTag();
                    if (_tag.equals((short) 0x0080, (short) 0x0020, 0x00000000) ||
                        _tag.equals((short) 0x0080, (short) 0x0020, 0x00000001))
                        throw new Asn1SeqOrderException();
                }
                return;
            }
            else throw new Asn1MissingRequiredException(buffer);
        }
        else throw new Asn1MissingRequiredException(buffer);
    }



    /**
     * The signature goes into the buffer before the policy so that the policy comes first on the
     * wire. Both fields must be non-null.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {

        int _aal = 0;   // total affected content length
        int len;        // length of current component

        len = signData.encode(buffer, false);   // encode content only;
        len += buffer.encodeTagAndLength((short) 0x0080, (short) 0x0020, 0x00000001, len);
        _aal += len;

        len = policyData.encode(buffer, false);   // encode content only;
        len += buffer.encodeTagAndLength((short) 0x0080, (short) 0x0020, 0x00000000, len);
        _aal += len;


        /* Encode the SEQUENCE's length */

        if (explicit)
            _aal += buffer.encodeTagAndLength(TAG, _aal);

        // The returned length includes the TAG header only when explicit is true; callers that add
        // their own tag pass false.
        return _aal;
    }



    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");

        if (policyData != null)
            policyData.print(_out, "policyData", _level + 1);
        if (signData != null)
            signData.print(_out, "signData", _level + 1);

        indent(_out, _level);
        _out.println("}");
    }


}
