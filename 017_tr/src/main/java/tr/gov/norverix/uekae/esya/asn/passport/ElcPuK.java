/*
 * Reads and writes one public-key structure as BER: an application-tagged, constructed
 * SEQUENCE-like element holding an OBJECT IDENTIFIER followed by up to seven context-tagged
 * elements numbered 1 to 7. decode fills the public fields from a buffer in tag order and rejects
 * known tags that appear out of order. encode writes the same fields back and requires oid and y.
 * Both methods read PassportCVCertificateBody.getWrappers() first and throw
 * Asn1MissingRequiredException when it returns null, even if the field is present. Diagnostic
 * labels for print and the exceptions come from a small string table that is built in the static
 * initializer and decoded lazily.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * Field order and tags are fixed: oid uses universal tag 6, then p, a, curveB, g, r, y and f use
 * context tags 1 through 7 in that order, and decode and encode both rely on this mapping.
 */
public class ElcPuK extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Outer tag used when explicit is true: class 64 (application), form 32 (constructed), number
	 * 73, and it wraps the whole element in both decode and encode.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 73);

    /**
     * Every element is public and may be null; a null element is left out by encode and print, but
     * a null oid or y makes encode throw.
     */
    public Asn1ObjectIdentifier oid;
    public Asn1OctetString p;
    public Asn1OctetString a;
    public Asn1OctetString curveB;
    public Asn1OctetString g;
    public Asn1OctetString r;
    public Asn1OctetString y;
    public Asn1Integer f;

	/**
	 * All fields start null, so an object built this way cannot be encoded until at least oid and
	 * y are set.
	 */
	public ElcPuK() {
		init();
	}
	
	/**
	 * Stores the passed runtime objects themselves, so changing one of them afterwards changes
	 * what encode writes; any argument may be null except value_oid and value_publicValue, which
	 * encode needs.
	 */
	public ElcPuK(
			Asn1ObjectIdentifier value_oid, 
			Asn1OctetString value_prime, 
			Asn1OctetString value_curveA, 
			Asn1OctetString value_curveB, 
			Asn1OctetString value_generator, 
			Asn1OctetString value_order,
			Asn1OctetString value_publicValue, 
			Asn1Integer value_cofactor)
	{
		this.oid = value_oid;
		this.p = value_prime;
		this.a = value_curveA;
		this.curveB = value_curveB;
		this.g = value_generator;
		this.r = value_order;
		this.y = value_publicValue;
		this.f = value_cofactor;
	}
	
	/**
	 * Sets only the two elements encode requires; the other six stay null and are omitted from the
	 * encoding.
	 */
	public ElcPuK(Asn1ObjectIdentifier value_oid, Asn1OctetString value_publicValue)
	{
		this.oid = value_oid;
		this.y = value_publicValue;
	}
	
    /**
     * Wraps each raw array or number in a new runtime object; value_cofactor becomes the
     * Asn1Integer stored in f.
     */
    public ElcPuK(
    		int[] value_oid, 
    		byte[] value_prime, 
    		byte[] value_curveA, 
    		byte[] value_curveB, 
    		byte[] value_generator, 
    		byte[] value_order,
    		byte[] value_publicValue, 
    		long value_cofactor) {
    	this.oid = new Asn1ObjectIdentifier(value_oid);
    	this.p = new Asn1OctetString(value_prime);
    	this.a = new Asn1OctetString(value_curveA);
    	this.curveB = new Asn1OctetString(value_curveB);
    	this.g = new Asn1OctetString(value_generator);
    	this.r = new Asn1OctetString(value_order);
    	this.y = new Asn1OctetString(value_publicValue);
    	this.f = new Asn1Integer(value_cofactor);
    }

	/**
	 * Array form of the two-element constructor; every element other than oid and y stays null.
	 */
	public ElcPuK(int[] value_oid, byte[] value_publicValue)
	{
		this.oid = new Asn1ObjectIdentifier(value_oid);
    	this.y = new Asn1OctetString(value_publicValue);
	}

	/**
	 * decode calls this before reading, so optional elements missing from the input stay null
	 * rather than keeping values from an earlier decode on the same object.
	 */
	public void init() {
		oid = null;
        p = null;
        a = null;
        curveB = null;
        g = null;
        r = null;
        y = null;
        f = null;
	}

    /**
     * Reads the OID, then each context-tagged element in tag order, checks that each element's
     * content used exactly its declared length, and finally rejects a known tag left before the
     * end of the element.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
        throws Asn1Exception, IOException
    {
        BaseASNWrapper[] wrappers = PassportCVCertificateBody.getWrappers();
		
        // Without an outer tag the caller supplies the content length; with explicit true,
        // matchTag checks TAG and returns the length it reads.
        int len = implicitLen;
        if (explicit) {
            try { len = matchTag(buf, TAG); } catch (Asn1Exception ex) { throw wrapError(ex); }
        }
        
		init();
		// The context is bounded by len, so matchElemTag and expired only see elements inside this
		// structure and not the bytes that follow it.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, len);
		IntHolder lenHolder = new IntHolder();
		
		try {
			// The OID is required and is decoded with explicit true, unlike the context-tagged
			// elements below, which are decoded implicitly using the length left in lenHolder.
			if (context.matchElemTag((short)0, (short)0, 6, lenHolder, false)) {
			    oid = new Asn1ObjectIdentifier();
			    oid.decode(buf, true, lenHolder.value);
			    if (wrappers == null) throw new Asn1MissingRequiredException(buf, decryptString(5615, -5586));
			} else {
				throw new Asn1MissingRequiredException(buf, decryptString(5615, -5586));
			}
			// -9999 marks an indefinite length
			if (context.matchElemTag((short)0x80, (short)0, 1, lenHolder, true)) {
			    // The byte count before and after decoding gives the bytes actually used; for
			    // example a tag-1 element declaring 65 bytes whose decode uses only 64 throws,
			    // unless the declared length is the indefinite marker.
			    int indefLen = buf.getByteCount();
			    p = new Asn1OctetString();
			    p.decode(buf, false, lenHolder.value);
			    int actLen = buf.getByteCount() - indefLen;
			    if ((actLen != lenHolder.value) && (lenHolder.value != -9999)) throw new Asn1InvalidLengthException();
			}
			if (context.matchElemTag((short)0x80, (short)0, 2, lenHolder, true)) {
			    int indefLen = buf.getByteCount();
			    a = new Asn1OctetString();
			    a.decode(buf, false, lenHolder.value);
			    int actLen = buf.getByteCount() - indefLen;
			    if ((actLen != lenHolder.value) && (lenHolder.value != -9999)) throw new Asn1InvalidLengthException();
			}
			if (context.matchElemTag((short)0x80, (short)0, 3, lenHolder, true)) {
			    int indefLen = buf.getByteCount();
			    curveB = new Asn1OctetString();
			    curveB.decode(buf, false, lenHolder.value);
			    int actLen = buf.getByteCount() - indefLen;
			    if ((actLen != lenHolder.value) && (lenHolder.value != -9999)) throw new Asn1InvalidLengthException();
			}
			if (context.matchElemTag((short)0x80, (short)0, 4, lenHolder, true)) {
			    int indefLen = buf.getByteCount();
			    g = new Asn1OctetString();
			    g.decode(buf, false, lenHolder.value);
			    int actLen = buf.getByteCount() - indefLen;
			    if ((actLen != lenHolder.value) && (lenHolder.value != -9999)) throw new Asn1InvalidLengthException();
			}
			if (context.matchElemTag((short)0x80, (short)0, 5, lenHolder, true)) {
			    int indefLen = buf.getByteCount();
			    r = new Asn1OctetString();
			    r.decode(buf, false, lenHolder.value);
			    int actLen = buf.getByteCount() - indefLen;
			    if ((actLen != lenHolder.value) && (lenHolder.value != -9999)) throw new Asn1InvalidLengthException();
			}
			// Tag 6 is the second required element; if it is absent, even with tags 1 to 5
			// present, decode throws instead of continuing to tag 7.
			if (context.matchElemTag((short)0x80, (short)0, 6, lenHolder, true)) {
			    int indefLen = buf.getByteCount();
			    y = new Asn1OctetString();
			    y.decode(buf, false, lenHolder.value);
			    int actLen = buf.getByteCount() - indefLen;
			    if ((actLen != lenHolder.value) && (lenHolder.value != -9999)) throw new Asn1InvalidLengthException();
			    if (wrappers == null) throw new Asn1MissingRequiredException(buf, "");
			} else {
			    throw new Asn1MissingRequiredException(buf, "");
			}

			/**
			 * Cofactor is an optional arguments
			 */
			if (context.matchElemTag((short)0x80, (short)0, 7, lenHolder, true)) {
			    int indefLen = buf.getByteCount();
			    f = new Asn1Integer();
			    f.decode(buf, false, lenHolder.value);
			    int actLen = buf.getByteCount() - indefLen;
			    if ((actLen != lenHolder.value) && (lenHolder.value != -9999))
			    	throw new Asn1InvalidLengthException();
			}

			// any known element left over is out of order
			if (!context.expired()) {
			    // Only the eight tags this class knows cause an error here; any other tag is left
			    // unread and decode returns normally.
			    Asn1Tag nextTag = buf.peekTag();
			    if (nextTag.equals((short)0, (short)0, 6)
			            || nextTag.equals((short)0x80, (short)0, 1)
			            || nextTag.equals((short)0x80, (short)0, 2)
			            || nextTag.equals((short)0x80, (short)0, 3)
			            || nextTag.equals((short)0x80, (short)0, 4)
			            || nextTag.equals((short)0x80, (short)0, 5)
			            || nextTag.equals((short)0x80, (short)0, 6)
			            || nextTag.equals((short)0x80, (short)0, 7))
			        throw new Asn1SeqOrderException();
			}
			// An explicit element with indefinite length ends with an end-of-contents marker,
			// which must be consumed here so the caller's buffer position is correct.
			if (explicit && (len == -9999)) matchTag(buf, Asn1Tag.EOC);

		} catch (Asn1Exception ex) { throw wrapError(ex); }
		
        // Replaces the shared wrappers array with a new five-entry array when
        // BaseASNWrapper.getFlags() is non-null; this happens only after a decode completes
        // without exception.
        if (BaseASNWrapper.getFlags() != null)
            PassportCVCertificateBody.setWrappers(new BaseASNWrapper[5]);
    }
    
    /**
     * Contents are encoded before their own tag and length, so elements are written last first: f,
     * then y down to p, then oid, giving the forward order oid, 1, 2 through 7 in the output.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        BaseASNWrapper[] wrappers = PassportCVCertificateBody.getWrappers();
        
        int totallen = 0;
		if (f != null) {
			int explen, implen;
			implen = f.encode(buf, false);
			// explen adds the tag and length bytes to the content length; for example 65 content
			// bytes under context tag 7 take one tag byte and one short-form length byte, so
			// explen is 67.
			explen = implen + buf.encodeTagAndLength((short)0x80, (short)0, 7, implen);
			totallen += explen;
		}
		// y is required on encode; if it is null, the exception is thrown after f may already have
		// been written into the buffer.
		if (y != null) {
			int explen, implen;
			implen = y.encode(buf, false);
			explen = implen + buf.encodeTagAndLength((short)0x80, (short)0, 6, implen);
			totallen += explen;
			if (wrappers == null) throw new Asn1MissingRequiredException("");
		} else {
		    throw new Asn1MissingRequiredException("");
		}
		if (r != null) {
			int explen, implen;
			implen = r.encode(buf, false);
			explen = implen + buf.encodeTagAndLength((short)0x80, (short)0, 5, implen);
			totallen += explen;
		}
		if (g != null) {
			int explen, implen;
			implen = g.encode(buf, false);
			explen = implen + buf.encodeTagAndLength((short)0x80, (short)0, 4, implen);
			totallen += explen;
		}
		if (curveB != null) {
			int explen, implen;
			implen = curveB.encode(buf, false);
			explen = implen + buf.encodeTagAndLength((short)0x80, (short)0, 3, implen);
			totallen += explen;
		}
		if (a != null) {
			int explen, implen;
			implen = a.encode(buf, false);
			explen = implen + buf.encodeTagAndLength((short)0x80, (short)0, 2, implen);
			totallen += explen;
		}
		if (p != null) {
			int explen, implen;
			implen = p.encode(buf, false);
			explen = implen + buf.encodeTagAndLength((short)0x80, (short)0, 1, implen);
			totallen += explen;
		}

		// The OID is encoded with explicit true so it carries its own universal tag and length,
		// and because it is written last it comes first in the output.
		if (oid != null) {
		    int explen;
		    explen = oid.encode(buf, true);
		    totallen += explen;
		    if (wrappers == null) throw new Asn1MissingRequiredException(decryptString(5612, -5667));
		} else {
		    throw new Asn1MissingRequiredException(decryptString(5612, -5667));
		}
		
        // totallen already counts all contents, so the outer tag and length wrap exactly those
        // bytes; for example 200 content bytes need a long-form length, so the header adds more
        // than two bytes.
        if (explicit) {
            totallen = totallen + buf.encodeTagAndLength(TAG, totallen);
        }
        // The returned count covers the outer tag and length only when explicit is true.
        return totallen;
    }

	/**
	 * Prints a header line, then each non-null element one level deeper in field order; only oid
	 * gets a label and the other elements are printed with an empty name.
	 */
	@Override
	public void print(PrintStream out, String varName, int level) {
		
		indent(out, level);
		out.println(varName + decryptString(5613, 21865));
		if (oid != null) {
		    oid.print(out, decryptString(5615, -5586), level + 1);
		}
		
		if (p != null) {
		    p.print(out, "", level + 1);
		}
		
		if (a != null) {
		    a.print(out, "", level + 1);
		}
		
		if (curveB != null) {
		    curveB.print(out, "", level + 1);
		}
		
		if (g != null) {
		    g.print(out, "", level + 1);
		}
		
		if (r != null) {
		    r.print(out, "", level + 1);
		}
		
		if (y != null) {
		    y.print(out, "", level + 1);
		}
		
		if (f != null) {
		    f.print(out, "", level + 1);
		}
		
		// The closing line is indented at the caller's level so nested structures line up.
		indent(out, level);
		out.println("");
	}
	
	/**
	 * Returns the exception unchanged, so every catch that uses it rethrows the original
	 * Asn1Exception with its own type and message.
	 */
	private static Asn1Exception wrapError(Asn1Exception ex) {
		return ex;
	}
	/**
	 * Three slots, matching the three indexes decryptString can produce from its call sites;
	 * decryptedStrings caches each decoded entry so decoding runs at most once per slot.
	 */
	private static final String[] encryptedStrings = new String[3];
	private static final String[] decryptedStrings = new String[3];
	// Unpacks the length-prefixed string table, then registers the runtime key
	static {
		String en = "";
		int enLen = en.length();
		// The first segment is two characters long; each later segment's length is read from the
		// character right after the previous segment, which pos then steps past.
		char subLen = 2;
		int idx = 0;
		int pos = -1;
		while (enLen > 0) {
			pos++;
			char[] chars = en.substring(pos, pos + subLen).toCharArray();
			int i = 0;
			do {
				int mask;
				// The mask repeats every seven characters within a segment, and each character is
				// XORed with 92 combined with the mask for its position.
				switch (i % 7) {
					case 0: mask = 102; break;
					case 1: mask = 115; break;
					case 2: mask = 51; break;
					case 3: mask = 81; break;
					case 4: mask = 15; break;
					case 5: mask = 63; break;
					default: mask = 33; break;
				}
				chars[i] = (char)(chars[i] ^ (92 ^ mask));
				i++;
			} while (i < chars.length);
			// Segments are stored in the order they are read, so the third segment lands in slot
			// 2.
			encryptedStrings[idx++] = new String(chars).intern();
			pos += subLen;
			if (pos >= enLen) break;
			subLen = en.charAt(pos);
		}
		// Runs once per class load, after the table is filled, so the key is registered before any
		// instance method runs.
		setKey(RuntimeKey.key);
	}

	// Decodes one entry of the string table on first use and caches it
	private static String decryptString(int idx, int seed) {
		// The argument is XORed with 5613 to give a slot; for example 5615 gives 2, 5612 gives 1
		// and 5613 gives 0, which are the three arguments used in this class.
		idx = (idx ^ 5613) & 0xFFFF;
		if (decryptedStrings[idx] == null) {
			char[] chars = encryptedStrings[idx].toCharArray();
			int key;
			// The key byte is chosen from the first character's low eight bits before that
			// character is itself decoded.
			switch (chars[0] & 0xFF) {
				case 0: key = 77; break;
				case 1: key = 111; break;
				case 2: key = 238; break;
				case 3: key = 61; break;
				case 4: key = 119; break;
				case 5: key = 79; break;
				case 6: key = 52; break;
				case 7: key = 215; break;
				case 8: key = 228; break;
				case 9: key = 198; break;
				case 10: key = 161; break;
				case 11: key = 115; break;
				case 12: key = 242; break;
				case 13: key = 164; break;
				case 14: key = 96; break;
				case 15: key = 170; break;
				case 16: key = 245; break;
				case 17: key = 85; break;
				case 18: key = 216; break;
				case 19: key = 51; break;
				case 20: key = 205; break;
				case 21: key = 192; break;
				case 22: key = 86; break;
				case 23: key = 10; break;
				case 24: key = 3; break;
				case 25: key = 109; break;
				case 26: key = 104; break;
				case 27: key = 47; break;
				case 28: key = 128; break;
				case 29: key = 249; break;
				case 30: key = 38; break;
				case 31: key = 95; break;
				case 32: key = 7; break;
				case 33: key = 246; break;
				case 34: key = 16; break;
				case 35: key = 233; break;
				case 36: key = 43; break;
				case 37: key = 72; break;
				case 38: key = 64; break;
				case 39: key = 177; break;
				case 40: key = 58; break;
				case 41: key = 208; break;
				case 42: key = 251; break;
				case 43: key = 44; break;
				case 44: key = 191; break;
				case 45: key = 97; break;
				case 46: key = 173; break;
				case 47: key = 181; break;
				case 48: key = 122; break;
				case 49: key = 155; break;
				case 50: key = 154; break;
				case 51: key = 81; break;
				case 52: key = 108; break;
				case 53: key = 142; break;
				case 54: key = 15; break;
				case 55: key = 4; break;
				case 56: key = 57; break;
				case 57: key = 40; break;
				case 58: key = 75; break;
				case 59: key = 31; break;
				case 60: key = 80; break;
				case 61: key = 78; break;
				case 62: key = 226; break;
				case 63: key = 175; break;
				case 64: key = 183; break;
				case 65: key = 134; break;
				case 66: key = 162; break;
				case 67: key = 203; break;
				case 68: key = 207; break;
				case 69: key = 53; break;
				case 70: key = 76; break;
				case 71: key = 34; break;
				case 72: key = 176; break;
				case 73: key = 93; break;
				case 74: key = 140; break;
				case 75: key = 50; break;
				case 76: key = 151; break;
				case 77: key = 202; break;
				case 78: key = 92; break;
				case 79: key = 39; break;
				case 80: key = 195; break;
				case 81: key = 240; break;
				case 82: key = 12; break;
				case 83: key = 9; break;
				case 84: key = 100; break;
				case 85: key = 23; break;
				case 86: key = 118; break;
				case 87: key = 26; break;
				case 88: key = 189; break;
				case 89: key = 220; break;
				case 90: key = 101; break;
				case 91: key = 22; break;
				case 92: key = 73; break;
				case 93: key = 150; break;
				case 94: key = 60; break;
				case 95: key = 250; break;
				case 96: key = 132; break;
				case 97: key = 136; break;
				case 98: key = 88; break;
				case 99: key = 135; break;
				case 100: key = 153; break;
				case 101: key = 68; break;
				case 102: key = 106; break;
				case 103: key = 91; break;
				case 104: key = 156; break;
				case 105: key = 212; break;
				case 106: key = 87; break;
				case 107: key = 21; break;
				case 108: key = 27; break;
				case 109: key = 194; break;
				case 110: key = 84; break;
				case 111: key = 167; break;
				case 112: key = 103; break;
				case 113: key = 107; break;
				case 114: key = 130; break;
				case 115: key = 255; break;
				case 116: key = 94; break;
				case 117: key = 63; break;
				case 118: key = 186; break;
				case 119: key = 147; break;
				case 120: key = 99; break;
				case 121: key = 32; break;
				case 122: key = 71; break;
				case 123: key = 211; break;
				case 124: key = 253; break;
				case 125: key = 139; break;
				case 126: key = 19; break;
				case 127: key = 121; break;
				case 128: key = 25; break;
				case 129: key = 187; break;
				case 130: key = 89; break;
				case 131: key = 59; break;
				case 132: key = 98; break;
				case 133: key = 102; break;
				case 134: key = 69; break;
				case 135: key = 74; break;
				case 136: key = 229; break;
				case 137: key = 217; break;
				case 138: key = 204; break;
				case 139: key = 54; break;
				case 140: key = 197; break;
				case 141: key = 152; break;
				case 142: key = 179; break;
				case 143: key = 200; break;
				case 144: key = 221; break;
				case 145: key = 113; break;
				case 146: key = 166; break;
				case 147: key = 14; break;
				case 148: key = 178; break;
				case 149: key = 148; break;
				case 150: key = 82; break;
				case 151: key = 163; break;
				case 152: key = 241; break;
				case 153: key = 24; break;
				case 154: key = 193; break;
				case 155: key = 112; break;
				case 156: key = 131; break;
				case 157: key = 168; break;
				case 158: key = 232; break;
				case 159: key = 13; break;
				case 160: key = 11; break;
				case 161: key = 28; break;
				case 162: key = 46; break;
				case 163: key = 123; break;
				case 164: key = 252; break;
				case 165: key = 20; break;
				case 166: key = 218; break;
				case 167: key = 83; break;
				case 168: key = 18; break;
				case 169: key = 42; break;
				case 170: key = 1; break;
				case 171: key = 114; break;
				case 172: key = 126; break;
				case 173: key = 33; break;
				case 174: key = 227; break;
				case 175: key = 5; break;
				case 176: key = 138; break;
				case 177: key = 110; break;
				case 178: key = 124; break;
				case 179: key = 143; break;
				case 180: key = 62; break;
				case 181: key = 237; break;
				case 182: key = 243; break;
				case 183: key = 30; break;
				case 184: key = 209; break;
				case 185: key = 29; break;
				case 186: key = 160; break;
				case 187: key = 199; break;
				case 188: key = 223; break;
				case 189: key = 213; break;
				case 190: key = 55; break;
				case 191: key = 65; break;
				case 192: key = 214; break;
				case 193: key = 0; break;
				case 194: key = 248; break;
				case 195: key = 129; break;
				case 196: key = 117; break;
				case 197: key = 35; break;
				case 198: key = 70; break;
				case 199: key = 236; break;
				case 200: key = 190; break;
				case 201: key = 188; break;
				case 202: key = 67; break;
				case 203: key = 174; break;
				case 204: key = 182; break;
				case 205: key = 171; break;
				case 206: key = 196; break;
				case 207: key = 36; break;
				case 208: key = 144; break;
				case 209: key = 201; break;
				case 210: key = 66; break;
				case 211: key = 247; break;
				case 212: key = 184; break;
				case 213: key = 49; break;
				case 214: key = 254; break;
				case 215: key = 222; break;
				case 216: key = 219; break;
				case 217: key = 244; break;
				case 218: key = 17; break;
				case 219: key = 180; break;
				case 220: key = 137; break;
				case 221: key = 105; break;
				case 222: key = 41; break;
				case 223: key = 210; break;
				case 224: key = 133; break;
				case 225: key = 2; break;
				case 226: key = 145; break;
				case 227: key = 185; break;
				case 228: key = 230; break;
				case 229: key = 225; break;
				case 230: key = 37; break;
				case 231: key = 157; break;
				case 232: key = 141; break;
				case 233: key = 172; break;
				case 234: key = 120; break;
				case 235: key = 45; break;
				case 236: key = 206; break;
				case 237: key = 48; break;
				case 238: key = 159; break;
				case 239: key = 149; break;
				case 240: key = 127; break;
				case 241: key = 116; break;
				case 242: key = 8; break;
				case 243: key = 56; break;
				case 244: key = 231; break;
				case 245: key = 234; break;
				case 246: key = 224; break;
				case 247: key = 6; break;
				case 248: key = 146; break;
				case 249: key = 90; break;
				case 250: key = 235; break;
				case 251: key = 165; break;
				case 252: key = 169; break;
				case 253: key = 125; break;
				case 254: key = 239; break;
				default: key = 158; break;
			}
			// key0 comes from the low byte of seed and key1 from the next byte, each minus the
			// chosen key and wrapped into 0 to 255; for example a low byte of 10 with key 20 gives
			// 246.
			int key0 = (seed & 0xFF) - key;
			if (key0 < 0) key0 += 256;
			int key1 = ((seed & 0xFFFF) >>> 8) - key;
			if (key1 < 0) key1 += 256;
			// Even positions use key0 and odd positions use key1; after each character is decoded
			// its key is rotated right by three bits within a byte and XORed with that decoded
			// character, so every output character depends on all earlier ones at the same parity.
			for (int i = 0, n = chars.length; i < n; i++) {
			  if ((i % 2) == 0) {
			    chars[i] ^= key0;
			    key0 = ((((key0 >>> 3) | (key0 << 5)) ^ chars[i]) & 0xFF);
			  } else {
			    chars[i] ^= key1;
			    key1 = ((((key1 >>> 3) | (key1 << 5)) ^ chars[i]) & 0xFF);
			  }
			}
			// Interning and caching mean later calls with the same index return the same String
			// object without decoding again.
			decryptedStrings[idx] = new String(chars).intern();
		}
		return decryptedStrings[idx];
	}
}
