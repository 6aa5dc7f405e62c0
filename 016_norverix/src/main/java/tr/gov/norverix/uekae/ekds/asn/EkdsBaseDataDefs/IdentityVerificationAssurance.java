/*
 * Holds a two-member SEQUENCE, a boolean under context tag [0] and an assurance level under [1],
 * and converts it to and from BER. decode reads the members in tag order, requires both and
 * rejects a repeat of either tag. encode writes them in reverse order, level first, then adds the
 * SEQUENCE header when explicit is set. The level type supplies its own [1] tagging through its
 * encode and TAG, while the boolean's [0] header is written here.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

public class IdentityVerificationAssurance extends Asn1Type {

    public Asn1Boolean applyForEachAuth;
    public IdentityVerificationAssurance_assuranceLevel assuranceLevel = null;

    public IdentityVerificationAssurance () {
        init ();
    }

    public IdentityVerificationAssurance (
            Asn1Boolean applyForEachAuth_,
            IdentityVerificationAssurance_assuranceLevel assuranceLevel_)
    {
        applyForEachAuth = applyForEachAuth_;
        assuranceLevel = assuranceLevel_;
    }

    public IdentityVerificationAssurance (
            boolean applyForEachAuth_,
            IdentityVerificationAssurance_assuranceLevel assuranceLevel_)
    {
        applyForEachAuth = new Asn1Boolean(applyForEachAuth_);
        assuranceLevel = assuranceLevel_;
    }

    /**
     * Both fields end up null, so calling encode on an object in this state throws
     * NullPointerException; both members must be set first.
     */
    public void init () {
        applyForEachAuth = null;
        assuranceLevel = null;
    }

    public void decode (Asn1BerDecodeBuffer buffer,
                        boolean explicit,
                        int implicitLength)
            throws Asn1Exception, IOException
    {
        int llen;

        // With explicit set, the universal SEQUENCE header is read to get the content length;
        // otherwise the length comes from implicitLength.
        if (explicit) {
            llen = matchTag (buffer, Asn1Tag.SEQUENCE);
        }
        else llen = implicitLength;

        // Clearing first means a decode that fails part way leaves later members null rather than
        // holding values from an earlier decode.
        init ();

        Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);

        IntHolder elemLen = new IntHolder ();

        if (_context.matchElemTag(Asn1Tag.CNTX, Asn1Tag.PRIM, 0, elemLen, true))
        {
            applyForEachAuth = new Asn1Boolean();
            applyForEachAuth.decode(buffer, false, elemLen.value);
        }
        else throw new Asn1MissingRequiredException(buffer);

        if (_context.matchElemTag(Asn1Tag.CNTX, Asn1Tag.PRIM, 1, elemLen, false))
            {
            int tval;
            // The level is read as a raw int under the level type's TAG and mapped through
            // valueOf, which throws Asn1InvalidEnumException for codes outside 0–5 and 13–15, such
            // as 7.
            tval = buffer.decodeEnumValue(IdentityVerificationAssurance_assuranceLevel.TAG, true, elemLen.value);
            assuranceLevel = IdentityVerificationAssurance_assuranceLevel.valueOf(tval);
        }
        else throw new Asn1MissingRequiredException(buffer);

        // If bytes remain in the sequence and the next tag is [0] or [1] again, a member is
        // repeated and decoding fails; any other trailing tag is left unread.
        if (!_context.expired()) {
            Asn1Tag _tag = buffer.peekTag();
            if (_tag.equals(Asn1Tag.CNTX, Asn1Tag.PRIM, 0))
            {
                throw new Asn1SeqOrderException();
            }
            else if (_tag.equals(Asn1Tag.CNTX, Asn1Tag.PRIM, 1))
            {
                throw new Asn1SeqOrderException();
            }
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception
    {
        int _aal = 0;
        int len;


        // The true flag has no effect on the result: the level's encode adds its own [1] header in
        // every case and returns content plus header length.
        len = assuranceLevel.encode(buffer, true);
        _aal += len;

        // The boolean is encoded bare, and its [0] header is added on the next line, sized by len.
        len = applyForEachAuth.encode(buffer, false);

        len += buffer.encodeTagAndLength(Asn1Tag.CNTX, Asn1Tag.PRIM, 0, len);
        _aal += len;


        if (explicit)
        {
            _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
        }
        return _aal;
    }

    public void print (java.io.PrintStream _out, String _varName, int _level)
    {
        indent (_out, _level);
        _out.println (_varName + " {");

        if (applyForEachAuth != null)
                applyForEachAuth.print (_out, "applyForEachAuth", _level + 1);

        if (assuranceLevel != null)
                assuranceLevel.print (_out, "assuranceLevel", _level + 1);


        indent (_out, _level);
        _out.println ("}");
    }
}
