/*
 * Reads and writes one BER-encoded sequence of seven elements under application tags: five
 * required elements and two optional six-octet elements. The byte-holding elements are
 * Asn1OctetString values, and puk and chat are nested types that handle their own tags. decode
 * reads the elements in field order and rejects a wrong tag, a wrong length or an element out of
 * order. encode writes them in reverse because the total length is known only after every element
 * has been written. Both methods read NonSelfDescCVCwithHeader.getFlag() once, and each required
 * element is rejected as missing whenever that flag is false. All message and label text comes
 * from the cached decodeString table, which the static initializer fills.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * Each element is a public field that callers may set directly. Length rules are not applied when
 * a field is assigned; they are applied only in decode and encode.
 */
public class CertContentTemplate extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Outer tag of the whole sequence, with class 64 and form 32 and number 78. It is written only
	 * when encode is asked for an explicit tag and matched only when decode is.
	 */
	public static final Asn1Tag TAG;
    /**
     * A required element that must be exactly one octet long; decode and encode both throw
     * Asn1ConsVioException for any other length.
     */
    public Asn1OctetString cpi;
    public Asn1OctetString car;
    public ElcPuK puk;
    public Asn1OctetString chr;
    public Chat chat;
    /**
     * ced and cxd are optional; null means absent, and when present each must be exactly six
     * octets long.
     */
    public Asn1OctetString ced;
    public Asn1OctetString cxd;

    /**
     * Leaves every element null, so encode on this instance throws Asn1MissingRequiredException
     * until the five required fields are set.
     */
    public CertContentTemplate () {
        init();
    }

    /**
     * Stores the given objects as they are, without any length checks; a null ced or cxd just
     * leaves that optional element out of the encoding.
     */
    public CertContentTemplate (
        Asn1OctetString cpi_,
        Asn1OctetString car_,
        ElcPuK puk_,
        Asn1OctetString chr_,
        Chat chat_,
        Asn1OctetString ced_,
        Asn1OctetString cxd_
    ) {
        cpi = cpi_;
        car = car_;
        puk = puk_;
        chr = chr_;
        chat = chat_;
        ced = ced_;
        cxd = cxd_;
    }

    /**
     * Sets only the five required elements; ced and cxd stay null, so encode omits both.
     */
    public CertContentTemplate (
        Asn1OctetString cpi_,
        Asn1OctetString car_,
        ElcPuK puk_,
        Asn1OctetString chr_,
        Chat chat_
    ) {
        cpi = cpi_;
        car = car_;
        puk = puk_;
        chr = chr_;
        chat = chat_;
    }

    /**
     * Wraps each array in a new Asn1OctetString. The one-octet and six-octet limits are first
     * enforced when encode runs.
     */
    public CertContentTemplate (
        byte[] cpi_,
        byte[] car_,
        ElcPuK puk_,
        byte[] chr_,
        Chat chat_,
        byte[] ced_,
        byte[] cxd_
    ) {
        cpi = new Asn1OctetString (cpi_);
        car = new Asn1OctetString (car_);
        puk = puk_;
        chr = new Asn1OctetString (chr_);
        chat = chat_;
        ced = new Asn1OctetString (ced_);
        cxd = new Asn1OctetString (cxd_);
    }

    /**
     * Same as the seven-argument byte form without the two optional elements, which stay null.
     */
    public CertContentTemplate (
        byte[] cpi_,
        byte[] car_,
        ElcPuK puk_,
        byte[] chr_,
        Chat chat_
    ) {
        cpi = new Asn1OctetString (cpi_);
        car = new Asn1OctetString (car_);
        puk = puk_;
        chr = new Asn1OctetString (chr_);
        chat = chat_;
    }

    /**
     * decode calls this before reading, so an optional element that is absent from the input ends
     * up null instead of keeping a value from an earlier decode on the same object.
     */
    public void init () {
        cpi = null;
        car = null;
        puk = null;
        chr = null;
        chat = null;
        ced = null;
        cxd = null;
    }

    /**
     * Consumes the elements strictly in the order cpi, car, puk, chr, chat, ced, cxd. The first
     * mismatch ends decoding with an exception, which leaves the fields read so far assigned and
     * the later ones null.
     */
    @Override
    public void decode (Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
    throws Asn1Exception, IOException {
        // The flag is read once, and every check below uses this one value. When it is false, the
        // check straight after cpi throws, so no later element is ever read.
        boolean flag = NonSelfDescCVCwithHeader.getFlag();

        /* ...Look for Explicit Tag TAG */
        int _lm;
        // With an explicit tag, the length comes from the outer TAG header; otherwise the caller
        // supplies it. A length of -9999 is the case for which an end-of-contents marker is read
        // after the last element.
        if (_explicit) _lm = matchTag(_b, TAG);
        else _lm = _len;

        /* ...Decode sequence */
        /* ...Initialize the instance */
        init();
        // The decode context limits matching to the _lm bytes of this sequence. Later it is used
        // to tell whether any content remains.
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, _lm);
        IntHolder _l = new IntHolder();

        /* Decode mandatory element cpi */
        if (_bc.matchElemTag((short) 64,
          (short) 0, 41, _l, true)) {
          // The buffer position is recorded so the bytes the element really consumed can be
          // compared with the length given in its header.
          int _mark2 = _b.getByteCount();

          try {
          cpi = new Asn1OctetString();
          cpi.decode(_b, false, _l.value);
          // The content must be one octet. For example, a two-octet value makes getLength() return
          // 2, and decode throws Asn1ConsVioException carrying that 2.
          if (cpi.getLength() != 1) {
            throw new Asn1ConsVioException(decodeString(-9786, -30535), cpi.getLength());
          }
          } catch (Asn1Exception _e0) {
              // wrapException returns its argument unchanged, so the constraint error reaches the
              // caller as is.
              throw wrapException(_e0);
          }

          // Consumed bytes equal the current count minus the mark. If the header said 1 but the
          // content decode used 2 bytes, Asn1InvalidLengthException follows. The check is skipped
          // when the length is -9999.
          _mark2 = _b.getByteCount() - _mark2;
          if (_mark2 != _l.value && _l.value != -9999) {
            throw new Asn1InvalidLengthException();
          }
        }
        else {
          // A required element's tag was not found next, so decoding stops here with the position
          // in the buffer.
          throw new Asn1MissingRequiredException(_b, decodeString(
            -9791, 4102));
        }

        // without the flag the element counts as missing
        if (!flag) {
          // Only this first check passes a new one-element array to BaseASNWrapper.setFlag before
          // throwing; because flag cannot change during the call, the later checks never get the
          // chance.
          BaseASNWrapper.setFlag(new int[1]);
          throw new Asn1MissingRequiredException(_b, decodeString(
            -9791, 4102));
        }

        /* Decode mandatory element car */
        if (_bc.matchElemTag((short) 64,
          (short) 0, 2, _l, true)) {
          // Same consumed-length check as for cpi, but car has no fixed size.
          int _mark2 = _b.getByteCount();
          car = new Asn1OctetString();
          car.decode(_b, false, _l.value);
          _mark2 = _b.getByteCount() - _mark2;
          if (_mark2 != _l.value && _l.value != -9999) {
            throw new Asn1InvalidLengthException();
          }
        }
        else {
          throw new Asn1MissingRequiredException(_b, decodeString(
            -9789, -29505));
        }

        // Same flag check as after cpi, without the setFlag call.
        if (!flag) {
          throw new Asn1MissingRequiredException(_b, decodeString(
            -9789, -29505));
        }

        /* Decode mandatory element puk */
        if (_bc.matchElemTag((short) 64,
          (short) 32, 73, _l, false)) {
          // The last matchElemTag argument is false here, unlike for the primitive elements.
          // decode then runs with explicit true, so ElcPuK reads its own tag and length.
          puk = new ElcPuK();
          puk.decode(_b, true, _l.value);
        }
        else {
          throw new Asn1MissingRequiredException(_b, decodeString(
            -9785, 2663));
        }

        if (!flag) {
          throw new Asn1MissingRequiredException(_b, decodeString(
            -9785, 2663));
        }

        /* Decode mandatory element chr */
        if (_bc.matchElemTag((short) 64,
          (short) 0, 32, _l, true)) {
          // chr gets the same header-against-content length check as car, with no size limit.
          int _mark2 = _b.getByteCount();
          chr = new Asn1OctetString();
          chr.decode(_b, false, _l.value);
          _mark2 = _b.getByteCount() - _mark2;
          if (_mark2 != _l.value && _l.value != -9999) {
            throw new Asn1InvalidLengthException();
          }
        }
        else {
          throw new Asn1MissingRequiredException(_b, decodeString(
            -9788, -5838));
        }

        if (!flag) {
          throw new Asn1MissingRequiredException(_b, decodeString(
            -9788, -5838));
        }

        /* Decode mandatory element chat */
        if (_bc.matchElemTag((short) 64,
          (short) 32, 76, _l, false)) {
          // Like puk, chat is decoded with explicit true, so the nested type reads its own tag and
          // length.
          chat = new Chat();
          chat.decode(_b, true, _l.value);
        }
        else {
          throw new Asn1MissingRequiredException(_b, decodeString(
            -9787, 13210));
        }

        if (!flag) {
          throw new Asn1MissingRequiredException(_b, decodeString(
            -9787, 13210));
        }

        /* Decode optional element ced */
        if (_bc.matchElemTag((short) 64,
          (short) 0, 37, _l, true)) {
          // Optional: if the next tag is not the ced tag, nothing is read and ced stays null from
          // init().
          int _mark2 = _b.getByteCount();

          try {
          ced = new Asn1OctetString();
          ced.decode(_b, false, _l.value);
          // An optional element, once present, must still be exactly six octets; a five-octet
          // value throws with length 5.
          if (ced.getLength() != 6) {
            throw new Asn1ConsVioException(decodeString(-9780, -26899), ced.getLength());
          }
          } catch (Asn1Exception _e0) {
              throw wrapException(_e0);
          }

          _mark2 = _b.getByteCount() - _mark2;
          if (_mark2 != _l.value && _l.value != -9999) {
            throw new Asn1InvalidLengthException();
          }
        }

        /* Decode optional element cxd */
        if (_bc.matchElemTag((short) 64,
          (short) 0, 36, _l, true)) {
          // cxd is handled like ced, so its absence also leaves the field null.
          int _mark2 = _b.getByteCount();

          try {
          cxd = new Asn1OctetString();
          cxd.decode(_b, false, _l.value);
          if (cxd.getLength() != 6) {
            throw new Asn1ConsVioException(decodeString(-9769, 9606), cxd.getLength());
          }
          } catch (Asn1Exception _e0) {
              throw wrapException(_e0);
          }

          _mark2 = _b.getByteCount() - _mark2;
          if (_mark2 != _l.value && _l.value != -9999) {
            throw new Asn1InvalidLengthException();
          }
        }

        /* Decode Optional Sequence Fence */
        if (!_bc.expired()) {
          // If content is left in the sequence, a known element tag here means an element was
          // repeated or out of order. For example, a chr after ced makes the code throw
          // Asn1SeqOrderException instead of ignoring it. An unknown tag is left in the buffer.
          Asn1Tag _tag = _b.peekTag();
          if (_tag.equals((short) 64, (short) 0, 41)||_tag.equals((short) 64, (short) 0, 2)||_tag.equals((short) 64, (short) 32, 73)||_tag.equals((short) 64, (short) 0, 32)||_tag.equals((short) 64, (short) 32, 76)||_tag.equals((short) 64, (short) 0, 37)||_tag.equals((short) 64, (short) 0, 36)) {
            throw new Asn1SeqOrderException();
          }
        }

        /* End of sequence or set - Read End Of Contents */
        if (_explicit && _lm == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    /**
     * Builds the encoding from the last element to the first and adds up the bytes each step adds.
     * The sum is the content length used for the outer header and the value returned.
     */
    @Override
    public int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
    throws Asn1Exception {
        boolean flag = NonSelfDescCVCwithHeader.getFlag();
        // Running total of the bytes written for this sequence, excluding the outer TAG header
        // until the last step.
        int _lm = 0;
        
        /* Encode optional element cxd */
        if (cxd != null) {
            // A wrong length is refused before any byte of cxd is written.
            if (cxd.getLength() != 6) {
                throw new Asn1ConsVioException(decodeString(-9784, 2780), cxd.getLength());
            }
            // Writes the bare content; the element's own tag and length header is added just after
            // it, which is why the header call follows the content call.
            int _l0 = cxd.encode(_b, false);
            // For a six-octet cxd: 6 content bytes, plus 2 tag bytes (36 is above 30, so BER uses
            // the two-byte tag form), plus 1 length byte, adds 9 to _lm.
            _lm+= _l0+ _b.encodeTagAndLength((short) 64,
                (short) 0, 36, _l0);
        }

        /* Encode optional element ced */
        if (ced != null) {
            if (ced.getLength() != 6) {
                throw new Asn1ConsVioException(decodeString(-9771, -21745), ced.getLength());
            }
            int _l0 = ced.encode(_b, false);
            _lm+= _l0+ _b.encodeTagAndLength((short) 64,
                (short) 0, 37, _l0);
        }

        /* Encode mandatory element chat */
        if (chat == null) {
            throw new Asn1MissingRequiredException(decodeString(-9787, 13210));
        }
        // chat writes its own tag and length (explicit true), so its return value already includes
        // its header.
        _lm+= chat.encode(_b, true);

        // without the flag the element counts as missing
        if (!flag) {
            throw new Asn1MissingRequiredException(decodeString(-9787, 13210));
        }

        /* Encode mandatory element chr */
        if (chr == null) {
            throw new Asn1MissingRequiredException(decodeString(-9788, -5838));
        }
        // chr has no size limit. Its tag number 32 also needs the two-byte tag form, so the header
        // is 2 tag bytes plus the length bytes.
        int _l0 = chr.encode(_b, false);
        _lm+= _l0+ _b.encodeTagAndLength((short) 64,
                (short) 0, 32, _l0);

        if (!flag) {
            throw new Asn1MissingRequiredException(decodeString(-9788, -5838));
        }

        /* Encode mandatory element puk */
        if (puk == null) {
            throw new Asn1MissingRequiredException(decodeString(-9785, 2663));
        }
        // Like chat, puk includes its own header in the count it returns.
        _lm+= puk.encode(_b, true);

        if (!flag) {
            throw new Asn1MissingRequiredException(decodeString(-9785, 2663));
        }

        /* Encode mandatory element car */
        if (car == null) {
            throw new Asn1MissingRequiredException(decodeString(-9789, -29505));
        }
        // _l0 is reused from chr. Tag number 2 fits in one tag byte, so a 10-byte car adds 10 + 1
        // + 1 = 12.
        _l0 = car.encode(_b, false);
        _lm+= _l0+ _b.encodeTagAndLength((short) 64,
                (short) 0, 2, _l0);

        if (!flag) {
            throw new Asn1MissingRequiredException(decodeString(-9789, -29505));
        }

        /* Encode mandatory element cpi */
        if (cpi == null) {
            throw new Asn1MissingRequiredException(decodeString(-9791, 4102));
        }
        // Same one-octet rule as decode applies: a null cpi is reported as missing, and any length
        // other than 1 is reported as a constraint violation before anything is written.
        if (cpi.getLength() != 1) {
            throw new Asn1ConsVioException(decodeString(-9782, -30654), cpi.getLength());
        }
        // cpi is written last, so it comes first in the output. A one-octet cpi adds 1 + 2 + 1 = 4
        // bytes.
        _l0 = cpi.encode(_b, false);
        _lm+= _l0+ _b.encodeTagAndLength((short) 64,
                (short) 0, 41, _l0);

        if (!flag) {
            throw new Asn1MissingRequiredException(decodeString(-9791, 4102));
        }

        /* ...Encode Explicit Tag TAG */
        if (_explicit) {
            // The outer header is sized from the full content length. For example, with _lm at 40
            // the header adds 2 tag bytes and 1 length byte, so 43 is returned.
            _lm += _b.encodeTagAndLength(TAG, _lm);
        }
        // The returned count covers everything this call wrote into _b, including the outer header
        // when _explicit is true.
        return _lm;
    }

    /**
     * Prints a heading line at _level, then each non-null element one level deeper under its own
     * label, then a blank line; absent elements are skipped without a placeholder.
     */
    public void print (PrintStream _o, String _v, int _level) {
        indent(_o, _level);
        _o.println(_v + decodeString(-9781, 11431));
        if (cpi != null) {
            cpi.print(_o, decodeString(-9777, -26127), _level + 1);
        }
        if (car != null) {
            car.print(_o, decodeString(-9772, 19754), _level + 1);
        }
        if (puk != null) {
            puk.print(_o, decodeString(-9790, -7423), _level + 1);
        }
        if (chr != null) {
            chr.print(_o, decodeString(-9779, 14583), _level + 1);
        }
        if (chat != null) {
            chat.print(_o, decodeString(-9778, 13673), _level + 1);
        }
        if (ced != null) {
            ced.print(_o, decodeString(-9783, 30708), _level + 1);
        }
        if (cxd != null) {
            cxd.print(_o, decodeString(-9792, 18190), _level + 1);
        }
        indent(_o, _level);
        _o.println("");
    }

    /**
     * Holds the 19 packed strings from the static initializer. Indexes come from decodeString's
     * transform of its first argument.
     */
    private static final String encodedStrings[];
    
    /**
     * Cache of the text already decoded, indexed like encodedStrings; a null entry means that
     * string has not been requested yet.
     */
    private static final String decodedStrings[];
    
    
    /**
     * Returns the exception unchanged, so every catch block that uses it rethrows the original
     * error.
     */
    private static Asn1Exception wrapException(Asn1Exception e) {
        return e;
    }
    
    // Decodes one of the packed strings on first use and caches it
    private static String decodeString(int indx, int key) {
        // Maps the first argument onto an array slot. For example, -9791 is 0xFFFFD9C1 as an int;
        // XOR with 0xFFFFD9C5 gives 4, so the slot is 4. The values used in this class give slots
        // from 0 to 18.
        indx = (indx ^ 0xffffd9c5) & 0xffff;
        if (decodedStrings[indx] == null) {
            // Only the first call for a slot does the work below; later calls return the cached
            // string.
            char[] data = encodedStrings[indx].toCharArray();
    
            int off;
            // The low byte of the first packed character picks a fixed offset in the range 0 to
            // 255. The same offset is then taken from both key bytes.
            switch (data[0] & 0xff) {
                case 0: off = 231; break;
                case 1: off = 61; break;
                case 2: off = 71; break;
                case 3: off = 101; break;
                case 4: off = 80; break;
                case 5: off = 11; break;
                case 6: off = 86; break;
                case 7: off = 171; break;
                case 8: off = 164; break;
                case 9: off = 182; break;
                case 10: off = 158; break;
                case 11: off = 0; break;
                case 12: off = 12; break;
                case 13: off = 140; break;
                case 14: off = 6; break;
                case 15: off = 197; break;
                case 16: off = 239; break;
                case 17: off = 221; break;
                case 18: off = 37; break;
                case 19: off = 58; break;
                case 20: off = 118; break;
                case 21: off = 102; break;
                case 22: off = 163; break;
                case 23: off = 255; break;
                case 24: off = 195; break;
                case 25: off = 103; break;
                case 26: off = 116; break;
                case 27: off = 209; break;
                case 28: off = 57; break;
                case 29: off = 121; break;
                case 30: off = 16; break;
                case 31: off = 211; break;
                case 32: off = 70; break;
                case 33: off = 35; break;
                case 34: off = 135; break;
                case 35: off = 41; break;
                case 36: off = 77; break;
                case 37: off = 208; break;
                case 38: off = 204; break;
                case 39: off = 179; break;
                case 40: off = 53; break;
                case 41: off = 131; break;
                case 42: off = 55; break;
                case 43: off = 167; break;
                case 44: off = 52; break;
                case 45: off = 189; break;
                case 46: off = 22; break;
                case 47: off = 56; break;
                case 48: off = 186; break;
                case 49: off = 230; break;
                case 50: off = 24; break;
                case 51: off = 45; break;
                case 52: off = 81; break;
                case 53: off = 196; break;
                case 54: off = 15; break;
                case 55: off = 232; break;
                case 56: off = 142; break;
                case 57: off = 44; break;
                case 58: off = 202; break;
                case 59: off = 87; break;
                case 60: off = 187; break;
                case 61: off = 75; break;
                case 62: off = 108; break;
                case 63: off = 98; break;
                case 64: off = 157; break;
                case 65: off = 155; break;
                case 66: off = 28; break;
                case 67: off = 114; break;
                case 68: off = 68; break;
                case 69: off = 169; break;
                case 70: off = 198; break;
                case 71: off = 39; break;
                case 72: off = 200; break;
                case 73: off = 244; break;
                case 74: off = 234; break;
                case 75: off = 63; break;
                case 76: off = 34; break;
                case 77: off = 205; break;
                case 78: off = 212; break;
                case 79: off = 128; break;
                case 80: off = 134; break;
                case 81: off = 3; break;
                case 82: off = 144; break;
                case 83: off = 190; break;
                case 84: off = 51; break;
                case 85: off = 243; break;
                case 86: off = 194; break;
                case 87: off = 7; break;
                case 88: off = 110; break;
                case 89: off = 66; break;
                case 90: off = 21; break;
                case 91: off = 254; break;
                case 92: off = 9; break;
                case 93: off = 36; break;
                case 94: off = 242; break;
                case 95: off = 99; break;
                case 96: off = 127; break;
                case 97: off = 173; break;
                case 98: off = 46; break;
                case 99: off = 132; break;
                case 100: off = 106; break;
                case 101: off = 235; break;
                case 102: off = 188; break;
                case 103: off = 249; break;
                case 104: off = 40; break;
                case 105: off = 214; break;
                case 106: off = 241; break;
                case 107: off = 227; break;
                case 108: off = 112; break;
                case 109: off = 237; break;
                case 110: off = 206; break;
                case 111: off = 54; break;
                case 112: off = 174; break;
                case 113: off = 2; break;
                case 114: off = 104; break;
                case 115: off = 233; break;
                case 116: off = 165; break;
                case 117: off = 203; break;
                case 118: off = 88; break;
                case 119: off = 4; break;
                case 120: off = 48; break;
                case 121: off = 95; break;
                case 122: off = 130; break;
                case 123: off = 181; break;
                case 124: off = 191; break;
                case 125: off = 74; break;
                case 126: off = 156; break;
                case 127: off = 126; break;
                case 128: off = 79; break;
                case 129: off = 224; break;
                case 130: off = 133; break;
                case 131: off = 62; break;
                case 132: off = 117; break;
                case 133: off = 199; break;
                case 134: off = 43; break;
                case 135: off = 148; break;
                case 136: off = 115; break;
                case 137: off = 90; break;
                case 138: off = 67; break;
                case 139: off = 245; break;
                case 140: off = 18; break;
                case 141: off = 153; break;
                case 142: off = 166; break;
                case 143: off = 84; break;
                case 144: off = 64; break;
                case 145: off = 47; break;
                case 146: off = 250; break;
                case 147: off = 184; break;
                case 148: off = 82; break;
                case 149: off = 38; break;
                case 150: off = 175; break;
                case 151: off = 26; break;
                case 152: off = 172; break;
                case 153: off = 147; break;
                case 154: off = 124; break;
                case 155: off = 23; break;
                case 156: off = 14; break;
                case 157: off = 149; break;
                case 158: off = 72; break;
                case 159: off = 240; break;
                case 160: off = 215; break;
                case 161: off = 91; break;
                case 162: off = 13; break;
                case 163: off = 152; break;
                case 164: off = 143; break;
                case 165: off = 138; break;
                case 166: off = 5; break;
                case 167: off = 1; break;
                case 168: off = 8; break;
                case 169: off = 210; break;
                case 170: off = 139; break;
                case 171: off = 100; break;
                case 172: off = 154; break;
                case 173: off = 122; break;
                case 174: off = 85; break;
                case 175: off = 125; break;
                case 176: off = 27; break;
                case 177: off = 25; break;
                case 178: off = 78; break;
                case 179: off = 193; break;
                case 180: off = 136; break;
                case 181: off = 170; break;
                case 182: off = 150; break;
                case 183: off = 238; break;
                case 184: off = 228; break;
                case 185: off = 33; break;
                case 186: off = 59; break;
                case 187: off = 32; break;
                case 188: off = 50; break;
                case 189: off = 96; break;
                case 190: off = 220; break;
                case 191: off = 105; break;
                case 192: off = 83; break;
                case 193: off = 246; break;
                case 194: off = 145; break;
                case 195: off = 180; break;
                case 196: off = 248; break;
                case 197: off = 31; break;
                case 198: off = 60; break;
                case 199: off = 223; break;
                case 200: off = 73; break;
                case 201: off = 168; break;
                case 202: off = 216; break;
                case 203: off = 111; break;
                case 204: off = 94; break;
                case 205: off = 30; break;
                case 206: off = 109; break;
                case 207: off = 137; break;
                case 208: off = 89; break;
                case 209: off = 251; break;
                case 210: off = 177; break;
                case 211: off = 207; break;
                case 212: off = 218; break;
                case 213: off = 10; break;
                case 214: off = 146; break;
                case 215: off = 17; break;
                case 216: off = 76; break;
                case 217: off = 42; break;
                case 218: off = 253; break;
                case 219: off = 113; break;
                case 220: off = 107; break;
                case 221: off = 225; break;
                case 222: off = 217; break;
                case 223: off = 213; break;
                case 224: off = 159; break;
                case 225: off = 93; break;
                case 226: off = 222; break;
                case 227: off = 49; break;
                case 228: off = 119; break;
                case 229: off = 226; break;
                case 230: off = 19; break;
                case 231: off = 160; break;
                case 232: off = 123; break;
                case 233: off = 20; break;
                case 234: off = 229; break;
                case 235: off = 129; break;
                case 236: off = 178; break;
                case 237: off = 192; break;
                case 238: off = 92; break;
                case 239: off = 183; break;
                case 240: off = 247; break;
                case 241: off = 69; break;
                case 242: off = 29; break;
                case 243: off = 236; break;
                case 244: off = 201; break;
                case 245: off = 162; break;
                case 246: off = 185; break;
                case 247: off = 97; break;
                case 248: off = 65; break;
                case 249: off = 120; break;
                case 250: off = 219; break;
                case 251: off = 176; break;
                case 252: off = 151; break;
                case 253: off = 141; break;
                case 254: off = 252; break;
                default: off = 161; break;
            }
            // Starting key for even positions: the low byte of key minus off, wrapped into 0 to
            // 255. For key 4102 (0x1006) the low byte is 6, so any off above 6 gives a negative
            // value, and 256 is added.
            int key1 = (key & 0xff) - off;
            if (key1 < 0) {
                key1 += 256;
            }
            // Starting key for odd positions comes from bits 8 to 15 of key; for 4102 that byte is
            // 16. It is then reduced by off and wrapped in the same way.
            int key2 = ((key & 0xffff) >>> 8) - off;
            if (key2 < 0) {
                key2 += 256;
            }
            // Even and odd characters use separate running keys. After each character, its key is
            // rotated right by 3 within 8 bits and XORed with the decoded character, so each
            // output character depends on the ones before it.
            for (int i=0; i<data.length; i++) {
                if (i%2 == 0) {
                    data[i] = (char)(data[i] ^ key1);
                    // (k >>> 3 | k << 5) & 0xff is an 8-bit right rotation: for k = 1 it gives 32,
                    // for k = 8 it gives 1.
                    key1 = ((key1 >>> 3 | key1 << 5) ^ data[i]) & 0xff;
                } else {
                    data[i] = (char)(data[i] ^ key2);
                    key2 = ((key2 >>> 3 | key2 << 5) ^ data[i]) & 0xff;
                }
            }
            // Interning gives equal texts one shared instance, and the cache entry makes the next
            // call for this slot return at once.
            decodedStrings[indx] = new String(data).intern();
        }
        return decodedStrings[indx];
    }

    static {
      // Nineteen slots, matching decodedStrings and the slot numbers decodeString computes.
      String[] encodedStringsLocal = new String[19];
      int count = 0;
      String s = "";
      int len = s.length();
      // cons is the length of the next entry and mask the byte mixed into each character of the
      // current run; the second run changes both.
      int cons = 4;
      int mask = 38;
      boolean secondPart = false;
      int i = -1;
      // two packed strings, each a run of length-prefixed entries
      while (true) {
        i++;
        // An entry is the cons characters starting at i. After it, the character at the new i
        // gives the next entry's length, and the i++ at the top of the loop skips over it.
        String part = s.substring(i, i + cons);
        char[] cb = part.toCharArray();
        int j = 0;
        do {
          int salt;
          // The salt repeats every seven characters and is XORed with the run's mask, so character
          // j of an entry is XORed with mask ^ salt(j % 7).
          switch (j % 7) {
            case 0: salt = 29; break;
            case 1: salt = 9; break;
            case 2: salt = 49; break;
            case 3: salt = 1; break;
            case 4: salt = 59; break;
            case 5: salt = 122; break;
            default: salt = 4; break;
          }
          cb[j] = (char)(cb[j] ^ (mask ^ salt));
          j++;
        } while (j < cb.length);
        // Entries are stored in the order they appear, the first run followed by the second, so
        // count is also the slot number.
        encodedStringsLocal[count++] = new String(cb).intern();
        // More characters remaining means another entry follows; the character at i is its length.
        if ((i += cons) < len) {
          cons = s.charAt(i);
          continue;
        }
        if (secondPart) {
          break;
        }
        // When the first run is used up, the loop switches to the second run, with entry length 3
        // and mask 111. It ends after the second run is used up.
        s = "";
        len = s.length();
        cons = 3;
        mask = 111;
        secondPart = true;
        i = -1;
      }
      // Assigned only after the loop finishes, so decodeString sees the table only once it is
      // complete.
      encodedStrings = encodedStringsLocal;
      decodedStrings = new String[19];
      // The outer tag is built here with the same class and form as puk and chat, number 78.
      TAG = new Asn1Tag((short) 64, (short) 32, 78);
      // Runs last in class initialization, after the string tables and TAG exist.
      setKey(KeyHolder.key);
    }
}
