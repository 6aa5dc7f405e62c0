/*
 * Encodes and decodes a BER SEQUENCE of four required fields in a fixed order: an IA5 version
 * string under context tag [0], creation data under [1], static data under [2] and a credentials
 * check bit string under [3]. Each field is tagged implicitly, so the context tag takes the place
 * of its own universal tag. decode reads the fields in order and fails at the first one that is
 * absent. encode writes them back with the same tags, and all four fields must be non-null before
 * it is called.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsRemoteAuthenticationApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class IVAData extends Asn1Type {

    public Asn1IA5String version;
    public IdentityVerificationAssertionCreationData creationData;
    public IdentityVerificationAssertionStaticData staticData;
    public CredentialsCheckStatus credentialCheck;

    public IVAData() {
        init();
    }

    public IVAData(
            Asn1IA5String version_,
            IdentityVerificationAssertionCreationData creationData_,
            IdentityVerificationAssertionStaticData staticData_,
            CredentialsCheckStatus credentialCheck_) {
        version = version_;
        creationData = creationData_;
        staticData = staticData_;
        credentialCheck = credentialCheck_;
    }

    /**
     * Wraps the plain version string in an Asn1IA5String and stores the other three arguments as
     * given.
     */
    public IVAData(
            String version_,
            IdentityVerificationAssertionCreationData creationData_,
            IdentityVerificationAssertionStaticData staticData_,
            CredentialsCheckStatus credentialCheck_) {
        version = new Asn1IA5String(version_);
        creationData = creationData_;
        staticData = staticData_;
        credentialCheck = credentialCheck_;
    }

    public void init() {
        version = null;
        creationData = null;
        staticData = null;
        credentialCheck = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                       int implicitLength) throws Asn1Exception, IOException {

        // Sequence decoder

        int llen = explicit ?
                matchTag(buffer, Asn1Tag.SEQUENCE) :
                implicitLength;

        // Clears all fields so that a reused instance keeps nothing from an earlier decode if this
        // one fails partway.
        init();

        Asn1BerDecodeContext _context =
                new Asn1BerDecodeContext(buffer, llen);
        IntHolder elemLen = new IntHolder();
        // Tags [0] and [3] are matched as primitive (form 0) and [1] and [2] as constructed (form
        // 32); each field is decoded with explicit false, using the length read from its context
        // tag. Because the checks are nested, a field is sought only after the one before it has
        // been read, so a sequence that starts with [1] fails right here.
        if (_context.matchElemTag((short) 128, (short) 0, 0, elemLen, true)) {
            version = new Asn1IA5String();
            version.decode(buffer, false, elemLen.value);

            if (_context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
                creationData = new IdentityVerificationAssertionCreationData();
                creationData.decode(buffer, false, elemLen.value);

                if (_context.matchElemTag((short) 128, (short) 32, 2, elemLen, true)) {
                    staticData = new IdentityVerificationAssertionStaticData();
                    staticData.decode(buffer, false, elemLen.value);

                    if (_context.matchElemTag((short) 128, (short) 0, 3, elemLen, true)) {
                        credentialCheck = new CredentialsCheckStatus();
                        credentialCheck.decode(buffer, false, elemLen.value);

                        // Once all four fields are read, any remaining content whose next tag
                        // repeats one of the four is rejected as out of order; other trailing tags
                        // are not checked here.
                        if (!_context.expired()) {
                            Asn1Tag _tag = buffer.peekTag();
                            if (_tag.equals((short) 128, (short) 0, 0) ||
                                    _tag.equals((short) 128, (short) 32, 1) ||
                                    _tag.equals((short) 128, (short) 32, 2) ||
                                    _tag.equals((short) 128, (short) 0, 3)) {
                                throw new Asn1SeqOrderException();
                            }
                        }
                    } else {
                        throw new Asn1MissingRequiredException(buffer);
                    }
                } else {
                    throw new Asn1MissingRequiredException(buffer);
                }
            } else {
                throw new Asn1MissingRequiredException(buffer);
            }
        } else {
            throw new Asn1MissingRequiredException(buffer);
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {

        // Sequence encoder

        int _aal = 0;

        int len;
        // Fields are encoded last-first, starting with [3], because each tag and length is added
        // after its content; this leaves version first in the finished output, where the decoder
        // expects it.
        len = credentialCheck.encode(buffer, false);
        len += buffer.encodeTagAndLength((short) 128, (short) 0, 3, len);
        _aal += len;

        len = staticData.encode(buffer, false);
        len += buffer.encodeTagAndLength((short) 128, (short) 32, 2, len);
        _aal += len;

        len = creationData.encode(buffer, false);
        len += buffer.encodeTagAndLength((short) 128, (short) 32, 1, len);
        _aal += len;

        len = version.encode(buffer, false);
        len += buffer.encodeTagAndLength((short) 128, (short) 0, 0, len);
        _aal += len;

        // The universal SEQUENCE tag wraps the four fields only when explicit is set; the return
        // value counts every byte written, including that tag.
        if (explicit)
            _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);

        return _aal;
    }

    /**
     * Prints each non-null field one indent level deeper inside braces.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");

        if (version != null)
            version.print(_out, "version", _level + 1);

        if (creationData != null)
            creationData.print(_out, "creationData", _level + 1);

        if (staticData != null)
            staticData.print(_out, "staticData", _level + 1);

        if (credentialCheck != null)
            credentialCheck.print(_out, "credentialCheck", _level + 1);

        indent(_out, _level);
        _out.println("}");
    }
}
