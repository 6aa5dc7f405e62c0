/*
 * Holds one identity verification policy as an ASN.1 SEQUENCE of five required, implicitly tagged
 * fields and converts it to and from BER. decode reads the fields strictly in tag order [0] to [4]
 * and rejects a missing or repeated field. encode walks them in reverse because the encode buffer
 * is filled from its end, so each field's content goes in before its tag and length. The 8-octet
 * rule on serviceProviderMark is enforced on both paths. print writes an indented tree of
 * whichever fields are non-null.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsRemoteAuthenticationApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTCTime;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class IdentityVerificationPolicy extends Asn1Type {

    public Asn1IA5String version;

    public Asn1UTCTime dateAndTime;

    /**
     * Must be exactly 8 octets; decode and encode both throw Asn1ConsVioException on any other
     * length.
     */
    public Asn1OctetString serviceProviderMark;

    public IdentityVerificationPolicyDescriptor policyDesc;

    public IdentityVerificationPolicyData policyData;




    public IdentityVerificationPolicy() {
        init();
    }

    /**
     * Stores the given objects as they are, with no null or length check; an error shows up only
     * when encode is called.
     */
    public IdentityVerificationPolicy(
            Asn1IA5String version_,
            Asn1UTCTime dateAndTime_,
            Asn1OctetString serviceProviderMark_,
            IdentityVerificationPolicyDescriptor policyDesc_,
            IdentityVerificationPolicyData policyData_
            ) {


            version = version_;
            dateAndTime = dateAndTime_;
            serviceProviderMark = serviceProviderMark_;
            policyDesc = policyDesc_;
            policyData = policyData_;
            }

    /**
     * Wraps the plain Java values in runtime types; the serviceProviderMark length is not checked
     * here, only later by encode.
     */
    public IdentityVerificationPolicy(
            String version_,
            String dateAndTime_,
            byte[] serviceProviderMark_,
            IdentityVerificationPolicyDescriptor policyDesc_,
            IdentityVerificationPolicyData policyData_
            ) {


            version = new Asn1IA5String(version_);
            dateAndTime = new Asn1UTCTime(dateAndTime_);
            serviceProviderMark = new Asn1OctetString(serviceProviderMark_);
            policyDesc = policyDesc_;
            policyData = policyData_;
            }

    /**
     * Clears every field so that a decode cannot keep values from an earlier one; the no-argument
     * constructor relies on it too.
     */
    public void init() {

            version = null;
            dateAndTime = null;
            serviceProviderMark = null;
            policyDesc = null;
            policyData = null;
            }



    /**
     * With explicit true the outer universal SEQUENCE tag is matched first; with false the caller
     * has already consumed a context tag and passes its length as implicitLength.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {

        int llen = explicit ? super.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // init runs before any field is read, so if decode throws partway, the fields decoded so
        // far are set and the rest stay null.
        init();
        /* Decode the components */

        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buffer, llen);
        IntHolder elemLen = new IntHolder();   // reusable element length holder

        // Each nested match needs the next expected context tag; a gap, a wrong tag or an early
        // end of the content throws Asn1MissingRequiredException at that depth.
        if (_context.matchElemTag((short) 0x0080, (short) 0x0000, 0x00000000, elemLen, true)) {
            version = new Asn1IA5String();
            version.decode(buffer, false, elemLen.value);
            if (_context.matchElemTag((short) 0x0080, (short) 0x0000, 0x00000001, elemLen, true)) {
                dateAndTime = new Asn1UTCTime(true);
                dateAndTime.decode(buffer, false, elemLen.value);
                if (_context.matchElemTag((short) 0x0080, (short) 0x0000, 0x00000002, elemLen, true)) {
                    serviceProviderMark = new Asn1OctetString();
                    serviceProviderMark.decode(buffer, false, elemLen.value);
                    // The check runs right after the octets are read, so a 7- or 9-octet mark
                    // fails before policyDesc is touched.
                    if (serviceProviderMark.getLength() != 8)
                        throw new Asn1ConsVioException(
                            "serviceProviderMark.getLength()", serviceProviderMark.getLength());
                    // Tags [3] and [4] have the constructed bit set because policyDesc and
                    // policyData are SEQUENCE types themselves.
                    if (_context.matchElemTag((short) 0x0080, (short) 0x0020, 0x00000003, elemLen, true)) {
                        policyDesc = new IdentityVerificationPolicyDescriptor();
                        policyDesc.decode(buffer, false, elemLen.value);
                        if (_context.matchElemTag((short) 0x0080, (short) 0x0020, 0x00000004, elemLen, true)) {
                            policyData = new IdentityVerificationPolicyData();
                            policyData.decode(buffer, false, elemLen.value);
                            // If content is left after policyData and the next tag is one of the
                            // five field tags, a field is repeated or out of order and
                            // Asn1SeqOrderException is thrown; any other tag raises nothing here.
                            if (!_context.expired()) {
                                Asn1Tag _tag = buffer.peekTag();
                                if (_tag.equals((short) 0x0080, (short) 0x0000, 0x00000000) ||
                                    _tag.equals((short) 0x0080, (short) 0x0000, 0x00000001) ||
                                    _tag.equals((short) 0x0080, (short) 0x0000, 0x00000002) ||
                                    _tag.equals((short) 0x0080, (short) 0x0020, 0x00000003) ||
                                    _tag.equals((short) 0x0080, (short) 0x0020, 0x00000004))
                                    throw new Asn1SeqOrderException();
                            }
                            return;
                        }
                        else throw new Asn1MissingRequiredException(buffer);
                    }
                    else throw new Asn1MissingRequiredException(buffer);
                }
                else throw new Asn1MissingRequiredException(buffer);
            }
            else throw new Asn1MissingRequiredException(buffer);
        }
        else throw new Asn1MissingRequiredException(buffer);
    }



    /**
     * Returns the bytes written: content only when explicit is false, content plus the SEQUENCE
     * header when it is true. Every field must be non-null, because each is dereferenced.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {

        int _aal = 0;   // total affected content length
        int len;        // length of current component

        // Each field writes its content with its universal tag suppressed (false), and the context
        // tag and length are then added in front of that content.
        len = policyData.encode(buffer, false);   // encode content only;
        len += buffer.encodeTagAndLength((short) 0x0080, (short) 0x0020, 0x00000004, len);
        _aal += len;

        len = policyDesc.encode(buffer, false);   // encode content only;
        len += buffer.encodeTagAndLength((short) 0x0080, (short) 0x0020, 0x00000003, len);
        _aal += len;

        // By this point policyData and policyDesc have already been written to the buffer when the
        // length check throws.
        if (serviceProviderMark.getLength() != 8)
            throw new Asn1ConsVioException( 
                    "serviceProviderMark.getLength()", serviceProviderMark.getLength());
        len = serviceProviderMark.encode(buffer, false);   // encode content only;
        len += buffer.encodeTagAndLength((short) 0x0080, (short) 0x0000, 0x00000002, len);
        _aal += len;

        len = dateAndTime.encode(buffer, false);   // encode content only;
        len += buffer.encodeTagAndLength((short) 0x0080, (short) 0x0000, 0x00000001, len);
        _aal += len;

        len = version.encode(buffer, false);   // encode content only;
        len += buffer.encodeTagAndLength((short) 0x0080, (short) 0x0000, 0x00000000, len);
        _aal += len;


        /* Encode the SEQUENCE's length */

        if (explicit)
            _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);

        // For example, fields totalling 40 bytes with explicit true add a 2-byte SEQUENCE header
        // (tag plus short-form length), so 42 is returned.
        return _aal;
    }



    /**
     * Null fields are skipped instead of printed, so a partly decoded object can still be dumped;
     * nested values are indented one level deeper.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");

        if (version != null)
            version.print(_out, "version", _level + 1);
        if (dateAndTime != null)
            dateAndTime.print(_out, "dateAndTime", _level + 1);
        if (serviceProviderMark != null)
            serviceProviderMark.print(_out, "serviceProviderMark", _level + 1);
        if (policyDesc != null)
            policyDesc.print(_out, "policyDesc", _level + 1);
        if (policyData != null)
            policyData.print(_out, "policyData", _level + 1);

        indent(_out, _level);
        _out.println("}");
    }


}
