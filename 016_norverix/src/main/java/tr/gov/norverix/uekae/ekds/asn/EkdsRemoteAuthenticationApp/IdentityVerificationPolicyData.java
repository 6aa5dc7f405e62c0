/*
 * Holds the policy settings as an ASN.1 SEQUENCE of eight required fields tagged [0] to [7] and
 * converts them to and from BER. Three of the fields are enumerations. decode reads their raw
 * integers with decodeEnumValue and maps each one through the enum's valueOf; encode writes them
 * through the enum's own encode. decode nests one check per tag, so fields must arrive in exact
 * order. encode fills the buffer back to front, starting with [7]. print lists whichever fields
 * are set.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsRemoteAuthenticationApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs.IdentityVerificationAssurance;
import tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs.IdentityVerificationConstraint;
import tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs.IdentityVerificationFailureResponse;

/**
 * Every field is required on the wire, and none has a default value applied on decode or encode.
 */
public class IdentityVerificationPolicyData extends Asn1Type {

    public IdentityVerificationAssurance authAssurance;

    /**
     * The null initializers on the enum fields are repeated by init in the no-argument
     * constructor, so either way they start empty.
     */
    public IdentityVerificationFailureResponse failureResponse = null;

    public IdentityVerificationConstraint authConstraint = null;

    public Asn1Boolean proxyAllowed;

    public Asn1Boolean participantConfAllowed;

    public FingerPrintQualityLevel fingerprintQualityLevel = null;

    /**
     * Both timeouts are plain INTEGERs. No range or unit is checked by this class.
     */
    public Asn1Integer policyTimeout;

    public Asn1Integer assertionTimeout;




    public IdentityVerificationPolicyData() {
        init();
    }

    /**
     * Keeps the supplied references unchecked; any that are null make encode fail with a
     * NullPointerException.
     */
    public IdentityVerificationPolicyData(
            IdentityVerificationAssurance authAssurance_,
            IdentityVerificationFailureResponse failureResponse_,
            IdentityVerificationConstraint authConstraint_,
            Asn1Boolean proxyAllowed_,
            Asn1Boolean participantConfAllowed_,
            FingerPrintQualityLevel fingerprintQualityLevel_,
            Asn1Integer policyTimeout_,
            Asn1Integer assertionTimeout_
            ) {


            authAssurance = authAssurance_;
            failureResponse = failureResponse_;
            authConstraint = authConstraint_;
            proxyAllowed = proxyAllowed_;
            participantConfAllowed = participantConfAllowed_;
            fingerprintQualityLevel = fingerprintQualityLevel_;
            policyTimeout = policyTimeout_;
            assertionTimeout = assertionTimeout_;
            }

    /**
     * Wraps the booleans and longs in Asn1Boolean and Asn1Integer; the enum arguments are stored
     * as given.
     */
    public IdentityVerificationPolicyData(
            IdentityVerificationAssurance authAssurance_,
            IdentityVerificationFailureResponse failureResponse_,
            IdentityVerificationConstraint authConstraint_,
            boolean proxyAllowed_,
            boolean participantConfAllowed_,
            FingerPrintQualityLevel fingerprintQualityLevel_,
            long policyTimeout_,
            long assertionTimeout_
            ) {


            authAssurance = authAssurance_;
            failureResponse = failureResponse_;
            authConstraint = authConstraint_;
            proxyAllowed = new Asn1Boolean(proxyAllowed_);
            participantConfAllowed = new Asn1Boolean(participantConfAllowed_);
            fingerprintQualityLevel = fingerprintQualityLevel_;
            policyTimeout = new Asn1Integer(policyTimeout_);
            assertionTimeout = new Asn1Integer(assertionTimeout_);
            }

    /**
     * Resets all eight fields; decode calls it first, so a failed decode leaves only the leading,
     * already read fields set.
     */
    public void init() {

            authAssurance = null;
            failureResponse = null;
            authConstraint = null;
            proxyAllowed = null;
            participantConfAllowed = null;
            fingerprintQualityLevel = null;
            policyTimeout = null;
            assertionTimeout = null;
            }



    /**
     * With explicit false the caller has already matched this value's own context tag, and
     * implicitLength bounds the SEQUENCE content that is read here.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {

        int llen = explicit ? super.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        /* Decode the components */

        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buffer, llen);
        IntHolder elemLen = new IntHolder();   // reusable element length holder

        // Scratch holders for the raw enumeration integers before they are turned into enum
        // objects.
        int failureResponseVal_ ;
        int authConstraintVal_ ;
        int fingerprintQualityLevelVal_ ;

        // Only authAssurance uses a constructed tag ([0] with 0x0020), because it is a structured
        // type; tags [1] to [7] are primitive.
        if (_context.matchElemTag((short) 0x0080, (short) 0x0020, 0x00000000, elemLen, true)) {
            authAssurance = new IdentityVerificationAssurance();
            authAssurance.decode(buffer, false, elemLen.value);
            if (_context.matchElemTag((short) 0x0080, (short) 0x0000, 0x00000001, elemLen, true)) {
                // The enum's TAG is given with explicit false, so only the content is read, and
                // elemLen bounds it. valueOf then maps the integer to the matching enum constant.
                failureResponseVal_ = buffer.decodeEnumValue(IdentityVerificationFailureResponse.TAG, false, elemLen.value);
                failureResponse = IdentityVerificationFailureResponse.valueOf(failureResponseVal_);
                if (_context.matchElemTag((short) 0x0080, (short) 0x0000, 0x00000002, elemLen, true)) {
                    authConstraintVal_ = buffer.decodeEnumValue(IdentityVerificationConstraint.TAG, false, elemLen.value);
                    authConstraint = IdentityVerificationConstraint.valueOf(authConstraintVal_);
                    // The two Asn1Boolean fields decode their content octets under the context
                    // tags [3] and [4] in place of the universal BOOLEAN tag.
                    if (_context.matchElemTag((short) 0x0080, (short) 0x0000, 0x00000003, elemLen, true)) {
                        proxyAllowed = new Asn1Boolean();
                        proxyAllowed.decode(buffer, false, elemLen.value);
                        if (_context.matchElemTag((short) 0x0080, (short) 0x0000, 0x00000004, elemLen, true)) {
                            participantConfAllowed = new Asn1Boolean();
                            participantConfAllowed.decode(buffer, false, elemLen.value);
                            if (_context.matchElemTag((short) 0x0080, (short) 0x0000, 0x00000005, elemLen, true)) {
                                fingerprintQualityLevelVal_ = buffer.decodeEnumValue(FingerPrintQualityLevel.TAG, false, elemLen.value);
                                fingerprintQualityLevel = FingerPrintQualityLevel.valueOf(fingerprintQualityLevelVal_);
                                if (_context.matchElemTag((short) 0x0080, (short) 0x0000, 0x00000006, elemLen, true)) {
                                    policyTimeout = new Asn1Integer();
                                    policyTimeout.decode(buffer, false, elemLen.value);
                                    if (_context.matchElemTag((short) 0x0080, (short) 0x0000, 0x00000007, elemLen, true)) {
                                        assertionTimeout = new Asn1Integer();
                                        assertionTimeout.decode(buffer, false, elemLen.value);
                                        // Once assertionTimeout is read, a further element whose
                                        // tag is any of [0] to [7] means a duplicated or misplaced
                                        // field and raises Asn1SeqOrderException. Other tags are
                                        // not checked here.
                                        if (!_context.expired()) {
                                            Asn1Tag _tag = buffer.peekTag();
                                            if (_tag.equals((short) 0x0080, (short) 0x0020, 0x00000000) ||
                                                _tag.equals((short) 0x0080, (short) 0x0000, 0x00000001) ||
                                                _tag.equals((short) 0x0080, (short) 0x0000, 0x00000002) ||
                                                _tag.equals((short) 0x0080, (short) 0x0000, 0x00000003) ||
                                                _tag.equals((short) 0x0080, (short) 0x0000, 0x00000004) ||
                                                _tag.equals((short) 0x0080, (short) 0x0000, 0x00000005) ||
                                                _tag.equals((short) 0x0080, (short) 0x0000, 0x00000006) ||
                                                _tag.equals((short) 0x0080, (short) 0x0000, 0x00000007))
                                                throw new Asn1SeqOrderException();
                                        }
                                        // A normal return happens only after all eight fields are
                                        // filled; every other path throws.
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
                else throw new Asn1MissingRequiredException(buffer);
            }
            else throw new Asn1MissingRequiredException(buffer);
        }
        else throw new Asn1MissingRequiredException(buffer);
    }



    /**
     * Writes assertionTimeout first and authAssurance last, because the buffer grows toward its
     * front and the wire order must be [0] to [7]. It returns the total bytes written.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {

        int _aal = 0;   // total affected content length
        int len;        // length of current component

        // Example: assertionTimeout 300 has 2 content bytes (0x01 0x2C). A 1-byte [7] tag and a
        // 1-byte length then add 2 more, so _aal grows by 4.
        len = assertionTimeout.encode(buffer, false);   // encode content only;
        len += buffer.encodeTagAndLength((short) 0x0080, (short) 0x0000, 0x00000007, len);
        _aal += len;

        len = policyTimeout.encode(buffer, false);   // encode content only;
        len += buffer.encodeTagAndLength((short) 0x0080, (short) 0x0000, 0x00000006, len);
        _aal += len;

        // The enum fields encode their own integer content; if fingerprintQualityLevel is null,
        // encode throws here.
        len = fingerprintQualityLevel.encode(buffer, false);   // encode content only;
        len += buffer.encodeTagAndLength((short) 0x0080, (short) 0x0000, 0x00000005, len);
        _aal += len;

        len = participantConfAllowed.encode(buffer, false);   // encode content only;
        len += buffer.encodeTagAndLength((short) 0x0080, (short) 0x0000, 0x00000004, len);
        _aal += len;

        len = proxyAllowed.encode(buffer, false);   // encode content only;
        len += buffer.encodeTagAndLength((short) 0x0080, (short) 0x0000, 0x00000003, len);
        _aal += len;

        len = authConstraint.encode(buffer, false);   // encode content only;
        len += buffer.encodeTagAndLength((short) 0x0080, (short) 0x0000, 0x00000002, len);
        _aal += len;

        len = failureResponse.encode(buffer, false);   // encode content only;
        len += buffer.encodeTagAndLength((short) 0x0080, (short) 0x0000, 0x00000001, len);
        _aal += len;

        // authAssurance gets the constructed [0] header, which matches the tag that decode
        // expects.
        len = authAssurance.encode(buffer, false);   // encode content only;
        len += buffer.encodeTagAndLength((short) 0x0080, (short) 0x0020, 0x00000000, len);
        _aal += len;


        /* Encode the SEQUENCE's length */

        if (explicit)
            _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);

        // With explicit true, the value includes the universal SEQUENCE header written above;
        // otherwise it is content length only.
        return _aal;
    }



    /**
     * Prints each non-null field under its ASN.1 field name, one level deeper than the enclosing
     * braces.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");

        if (authAssurance != null)
            authAssurance.print(_out, "authAssurance", _level + 1);
        if (failureResponse != null)
            failureResponse.print(_out, "failureResponse", _level + 1);
        if (authConstraint != null)
            authConstraint.print(_out, "authConstraint", _level + 1);
        if (proxyAllowed != null)
            proxyAllowed.print(_out, "proxyAllowed", _level + 1);
        if (participantConfAllowed != null)
            participantConfAllowed.print(_out, "participantConfAllowed", _level + 1);
        if (fingerprintQualityLevel != null)
            fingerprintQualityLevel.print(_out, "fingerprintQualityLevel", _level + 1);
        if (policyTimeout != null)
            policyTimeout.print(_out, "policyTimeout", _level + 1);
        if (assertionTimeout != null)
            assertionTimeout.print(_out, "assertionTimeout", _level + 1);

        indent(_out, _level);
        _out.println("}");
    }


}
