/*
 * Holds the two required parts of a signing-certificate trust condition, a CertificateTrustTrees
 * value and a CertRevReq value, and converts them to and from BER as a SEQUENCE. decode resets the
 * public fields through init and then fills them in wire order, encode writes them back from a
 * filled object, and print dumps them as an indented tree. decode, encode and print all work on
 * the same two public fields, and encode throws unless both are set.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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

public class SigningCertTrustCondition extends Asn1Type {

    private static final long serialVersionUID = 0x37L;

    public CertificateTrustTrees signerTrustTrees;
    public CertRevReq signerRevReq;


    /**
     * Leaves both fields null through init, so the object must be filled, by decode or by hand,
     * before encode can succeed.
     */
    public SigningCertTrustCondition() { init(); }

    /**
     * Stores the given references as they are, with no init call and no null check; a null
     * argument only shows up later, when encode throws.
     */
    public SigningCertTrustCondition(CertificateTrustTrees signerTrustTrees_, CertRevReq signerRevReq_) {
        signerTrustTrees = signerTrustTrees_;
        signerRevReq = signerRevReq_;
    }

    public void init() {
        signerTrustTrees = null;
        signerRevReq = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _tlvByteCount)
            throws Asn1Exception, IOException {

        // With explicit tagging this method consumes the outer SEQUENCE header itself and uses its
        // length; otherwise the caller has read the header and passes the content length, which
        // bounds the decode context below.
        _tlvByteCount = _explicit ?
                matchTag(_b, Asn1Tag.SEQUENCE) : _tlvByteCount;
        init();
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, _tlvByteCount);
        IntHolder _lh = new IntHolder();

        // Both elements carry the same universal constructed SEQUENCE tag (class 0, form 32,
        // number 16), so they are told apart only by position: the first match is the trust trees,
        // the second the revocation requirement.
        if (_bc.matchElemTag((short)0,
                (short)32, 16, _lh, false)) {
            signerTrustTrees = new CertificateTrustTrees();
            signerTrustTrees.decode(_b, true, _lh.value);
        } else {
            throw new Asn1MissingRequiredException(_b, texts[4]);
        }

        if (_bc.matchElemTag((short)0,
                (short)32, 16, _lh, false)) {
            signerRevReq = new CertRevReq();
            signerRevReq.decode(_b, true, _lh.value);
        } else {
            throw new Asn1MissingRequiredException(_b, texts[3]);
        }

        // A third SEQUENCE left in the content means an element was repeated or out of order and
        // is rejected; leftover bytes under any other tag are left unread without error.
        if (! _bc.expired()) {
            Asn1Tag _peekTag = _b.peekTag();
            if (_peekTag.equals((short)0,
                    (short)32, 16)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception {

        int _totalBytes = 0;


        // Fields are written last first because the buffer fills from the end, so the output reads
        // trust trees then revocation requirement, and the SEQUENCE header, which needs the
        // content byte count, can be prepended afterwards.
        if (signerRevReq != null) {
            _totalBytes += signerRevReq.encode(_b, true);
        }
        else {
            throw new Asn1MissingRequiredException(texts[6]);
        }

        if (signerTrustTrees != null) {
            _totalBytes += signerTrustTrees.encode(_b, true);
        }
        else {
            throw new Asn1MissingRequiredException(texts[5]);
        }

        // The header is added only for explicit encoding; the returned total then counts header
        // and content together.
        if (_explicit) {
            _totalBytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalBytes);
        }

        return _totalBytes;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + texts[1]);

        // Null fields are skipped, so print also works on a partly filled object.
        if (signerTrustTrees != null) {
            signerTrustTrees.print(_out, texts[2], _level+1);
        }

        if (signerRevReq != null) {
            signerRevReq.print(_out, texts[0], _level+1);
        }

        indent(_out, _level);
        _out.println("");
    }

    private static final String[] texts;

    static {


        String[] enc = { "", "", "", "", "", "", "" };

        texts = new String[enc.length];
        for (int index = 0; index < enc.length; index++) {
            texts[index] = decodeText(enc[index]);
        }

        setKey(KeyHolder.KEY);
    }

    // Reverses the position-dependent XOR applied to the stored texts.
    private static String decodeText(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int mask;
            // Each character is XORed with one of five masks picked by its position modulo 5, so
            // position 7 takes the case 2 mask; XORing with the same mask again restores the
            // character.
            switch (position % 5) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 89;
                    break;
                case 2:
                    mask = 105;
                    break;
                case 3:
                    mask = 101;
                    break;
                default:
                    mask = 8;
                    break;
            }
            chars[position] = (char) (chars[position] ^ mask);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }
}
