/*
 * Represents a signing period as a required notBefore time and an optional notAfter time, both
 * GeneralizedTime values, and converts it to and from a BER SEQUENCE. decode resets the fields
 * through init and reads them in order, encode writes them back and insists on notBefore, and
 * print shows whichever fields are set. The string constructors build the time objects from the
 * given text; the single-argument forms leave notAfter null, which encodes as a period with no
 * end.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SigningPeriod extends Asn1Type {

    private static final long serialVersionUID = 0x37L;

    public Asn1GeneralizedTime notBefore;
    public Asn1GeneralizedTime notAfter;


    public SigningPeriod() { init(); }

    public SigningPeriod(Asn1GeneralizedTime notBefore_, Asn1GeneralizedTime notAfter_) {
        notBefore = notBefore_;
        notAfter = notAfter_;
    }

    public SigningPeriod(Asn1GeneralizedTime notBefore_) {
        notBefore = notBefore_;
    }
    
    /**
     * Both strings go straight to the Asn1GeneralizedTime constructor; nothing here checks them or
     * checks that notBefore precedes notAfter.
     */
    public SigningPeriod(String notBefore_, String notAfter_) {
    	notBefore = new Asn1GeneralizedTime(notBefore_) ;
    	notAfter = new Asn1GeneralizedTime(notAfter_);
    }
    
    public SigningPeriod(String notBefore_) {
    	notBefore = new Asn1GeneralizedTime(notBefore_);
	}

	public void init() {
        notBefore = null;
        notAfter = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _tlvByteCount)
            throws Asn1Exception, IOException {

        // The explicit flag decides whether this method reads the SEQUENCE header itself; the
        // resulting count bounds the decode context, which is how the optional notAfter check
        // knows where the sequence ends.
        _tlvByteCount = _explicit ?
                matchTag(_b, Asn1Tag.SEQUENCE) : _tlvByteCount;
        init();
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, _tlvByteCount);
        IntHolder _lh = new IntHolder();

        // Class 0, form 0, number 24 is the universal primitive GeneralizedTime tag; the first
        // such element must be present and becomes notBefore.
        if (_bc.matchElemTag((short)0,
                (short)0, 24, _lh, false)) {
            notBefore = new Asn1GeneralizedTime(true);
            notBefore.decode(_b, true, _lh.value);
        } else {
            throw new Asn1MissingRequiredException(_b, texts[3]);
        }

        // A second GeneralizedTime, if present, becomes notAfter; if the content ends or another
        // tag follows, notAfter keeps the null set by init.
        if (_bc.matchElemTag((short)0,
                (short)0, 24, _lh, false)) {
            notAfter = new Asn1GeneralizedTime(true);
            notAfter.decode(_b, true, _lh.value);
        }

        // A third GeneralizedTime is rejected as a sequence order error, while unread bytes under
        // any other tag are tolerated.
        if (! _bc.expired()) {
            Asn1Tag _peekTag = _b.peekTag();
            if (_peekTag.equals((short)0,
                    (short)0, 24)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception {

        int _totalBytes = 0;


        // notAfter is encoded first because the buffer fills from the end, so in the output it
        // follows notBefore; when it is null nothing is written, matching the optional read in
        // decode.
        if (notAfter != null) {
            _totalBytes += notAfter.encode(_b, true);
        }

        // A missing notBefore aborts with Asn1MissingRequiredException before the outer header is
        // written, though notAfter's bytes may already be in the buffer.
        if (notBefore != null) {
            _totalBytes += notBefore.encode(_b, true);
        }
        else {
            throw new Asn1MissingRequiredException(texts[4]);
        }

        // The header length equals the content bytes counted so far; the returned total includes
        // the header only in the explicit case.
        if (_explicit) {
            _totalBytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalBytes);
        }

        return _totalBytes;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + texts[1]);

        // Null fields are skipped, so a period without notAfter prints just its start.
        if (notBefore != null) {
            notBefore.print(_out, texts[2], _level+1);
        }

        if (notAfter != null) {
            notAfter.print(_out, texts[0], _level+1);
        }

        indent(_out, _level);
        _out.println("");
    }

    private static final String[] texts;

    static {


        String[] enc = { "", "", "", "", "" };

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
            // Same scheme of five masks picked by position modulo 5 as elsewhere, but with this
            // class's own mask values; position 9, for example, falls to the default mask.
            switch (position % 5) {
                case 0:
                    mask = 62;
                    break;
                case 1:
                    mask = 1;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 115;
                    break;
                default:
                    mask = 63;
                    break;
            }
            chars[position] = (char) (chars[position] ^ mask);
        }
        return new String(chars).intern();
    }
}
