/*
 * Maps a sequence of ten elements to and from BER as an ASN.1 type whose elements are public
 * fields. `decode` reads the elements in a fixed order: five required universal-tagged ones, then
 * an optional accuracy SEQUENCE, BOOLEAN and INTEGER, then two optional context-tagged constructed
 * elements [0] and [1]. It then rejects any leftover element whose tag matches one of those as out
 * of order. `encode` walks the same elements last-first and writes each tag-and-length after its
 * contents, adding the SEQUENCE header at the end when asked. Error messages and `print` labels
 * come from a private sixteen-entry string table that is decoded lazily by id.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class TSTInfo extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Required; `decode` expects it as the first element, a universal primitive INTEGER (tag 2).
	 */
	public TSTInfo_version  version;
	public Asn1ObjectIdentifier  policy;
	public MessageImprint  messageImprint;
	public Asn1BigInteger  serialNumber;
	public Asn1GeneralizedTime  genTime;
	/**
	 * Optional; null means no accuracy SEQUENCE was read or will be written.
	 */
	public Accuracy  accuracy;
	/**
	 * Defaults to false through `init` and the short constructors, and `encode` writes it only
	 * when it is true.
	 */
	public  Asn1Boolean  ordering;
	public Asn1BigInteger  nonce;
	/**
	 * Optional, carried under context tag [0]; its own decoder is called with `explicit` false
	 * inside that header.
	 */
	public GeneralName  tsa;
	/**
	 * Optional, carried under context tag [1] in the same way as `tsa`.
	 */
	public Extensions  extensions;

	/**
	 * Starts with every element null except `ordering`, which `init` sets to false.
	 */
	public TSTInfo () {
		init();
	}

	/**
	 * Stores each argument as given, so `ordering` can be null here; `encode` and `print` then
	 * simply skip it.
	 */
	public TSTInfo (TSTInfo_version version_,
				Asn1ObjectIdentifier policy_,
				MessageImprint messageImprint_,
				Asn1BigInteger serialNumber_,
				Asn1GeneralizedTime genTime_,
				Accuracy accuracy_,
				Asn1Boolean ordering_,
				Asn1BigInteger nonce_,
				GeneralName tsa_,
				Extensions extensions_) {
		version = version_;
		policy = policy_;
		messageImprint = messageImprint_;
		serialNumber = serialNumber_;
		genTime = genTime_;
		accuracy = accuracy_;
		ordering = ordering_;
		nonce = nonce_;
		tsa = tsa_;
		extensions = extensions_;
	}

	/**
	 * Fills only the five required elements and leaves the optional ones null, with `ordering` set
	 * to false so it is omitted on encode.
	 */
	public TSTInfo (TSTInfo_version version_, Asn1ObjectIdentifier policy_,
					MessageImprint messageImprint_, Asn1BigInteger serialNumber_,
					Asn1GeneralizedTime genTime_) {
		version = version_;
		policy = policy_;
		messageImprint = messageImprint_;
		serialNumber = serialNumber_;
		genTime = genTime_;
		ordering = new Asn1Boolean(false);
	}

	/**
	 * Wraps primitive arguments: the long becomes the version value, the int array gives the OID
	 * arcs, and the string is parsed as a generalized time.
	 */
	public TSTInfo (long version_, int[] policy_, MessageImprint messageImprint_,
					Asn1BigInteger serialNumber_, String genTime_, Accuracy accuracy_,
					boolean ordering_, Asn1BigInteger nonce_, GeneralName tsa_,
					Extensions extensions_) {
		version = new TSTInfo_version ( version_ );
		policy = new Asn1ObjectIdentifier ( policy_ );
		messageImprint = messageImprint_;
		serialNumber = serialNumber_;
		genTime = new Asn1GeneralizedTime ( genTime_ );
		accuracy = accuracy_;
		ordering = new Asn1Boolean ( ordering_ );
		nonce = nonce_;
		tsa = tsa_;
		extensions = extensions_;
	}

	/**
	 * The same conversions as the previous constructor, limited to the required elements, with
	 * `ordering` false.
	 */
	public TSTInfo (long version_, int[] policy_, MessageImprint messageImprint_,
					Asn1BigInteger serialNumber_, String genTime_) {
		version = new TSTInfo_version ( version_ );
		policy = new Asn1ObjectIdentifier ( policy_ );
		messageImprint = messageImprint_;
		serialNumber = serialNumber_;
		genTime = new Asn1GeneralizedTime ( genTime_ );
		ordering = new Asn1Boolean ( false );
	}

	/**
	 * `decode` calls this before reading, so values from an earlier decode never survive into
	 * elements that are absent from the new input.
	 */
	public void init () {
		version = null;
		policy = null;
		messageImprint = null;
		serialNumber = null;
		genTime = null;
		accuracy = null;
		ordering = new Asn1Boolean(false);
		nonce = null;
		tsa = null;
		extensions = null;
	}

	/**
	 * When `explicit` is true, the outer SEQUENCE tag is matched first and its length replaces
	 * `_expLen`; otherwise the caller must pass the length of the contents.
	 */
	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int _expLen)
		 throws Asn1Exception, IOException
	{
		// a zero flag makes every required element count as missing
		int b_s_null = MessageImprint.controlFlag();

		if (explicit)
			_expLen = matchTag(_b, Asn1Tag.SEQUENCE);

		init();
		// The context limits element matching to `_expLen` bytes. On a match, `matchElemTag` puts
		// the element's content length into `_il` for the decode call that follows.
		Asn1BerDecodeContext _container = new Asn1BerDecodeContext(_b, _expLen);
		IntHolder _il = new IntHolder();
try {
		// Arguments are class 0 (universal), form 0 (primitive) and tag 2 (INTEGER). A mismatch
		// throws a missing-required exception instead of skipping ahead.
		if (_container.matchElemTag((short)(0), (short)(0), 2, _il, false)) {
			version = new TSTInfo_version();
			version.decode(_b, true, _il.value);
		 if (b_s_null == 0) {
				 // Replaces the shared control flags with a five-element array of zeros before
				 // throwing.
				 BaseASNWrapper.setControlFlags(new int[5]);
				 throw new Asn1MissingRequiredException(_b, decodeString(-27773,15738));
		 }
		}
		else {
			 throw new Asn1MissingRequiredException(_b, decodeString(-27773,15738));
		}
}
	catch (Asn1Exception e) {
		// `rethrow` returns its argument unchanged, so this catch passes the original exception
		// through.
		throw rethrow(e);
	}
try {
		// Tag 6 is OBJECT IDENTIFIER; the element is required, so a mismatch throws.
		if (_container.matchElemTag((short)(0), (short)(0), 6, _il, false)) {
			policy = new Asn1ObjectIdentifier();
			policy.decode(_b, true, _il.value);
		 if (b_s_null == 0) {
				 throw new Asn1MissingRequiredException(_b, decodeString(-27774,-1747));
		 }
		}
		else {
			 throw new Asn1MissingRequiredException(_b, decodeString(-27774,-1747));
		}
}
	catch (Asn1Exception e) {
		throw rethrow(e);
	}
try {
		// Form 32 with tag 16 is a constructed SEQUENCE, which is decoded by `MessageImprint`'s
		// own decoder.
		if (_container.matchElemTag((short)(0), (short)(32), 16, _il, false)) {
			messageImprint = new MessageImprint();
			messageImprint.decode(_b, true, _il.value);
		 if (b_s_null == 0) {
				 throw new Asn1MissingRequiredException(_b, decodeString(-27761,-28799));
		 }
		}
		else {
			 throw new Asn1MissingRequiredException(_b, decodeString(-27761,-28799));
		}
}
	catch (Asn1Exception e) {
		throw rethrow(e);
	}
try {
		// This is also tag 2. It is read as the serial number only because `version` has already
		// consumed the first INTEGER, so the order of these blocks matters.
		if (_container.matchElemTag((short)(0), (short)(0), 2, _il, false)) {
			serialNumber = new Asn1BigInteger();
			serialNumber.decode(_b, true, _il.value);
		 if (b_s_null == 0) {
				 throw new Asn1MissingRequiredException(_b, decodeString(-27771,9838));
		 }
		}
		else {
			 throw new Asn1MissingRequiredException(_b, decodeString(-27771,9838));
		}
}
	catch (Asn1Exception e) {
		throw rethrow(e);
	}
try {
		// Tag 24 is GeneralizedTime, the last required element.
		if (_container.matchElemTag((short)(0), (short)(0), 24, _il, false)) {
			genTime = new Asn1GeneralizedTime(true);
			genTime.decode(_b, true, _il.value);
		 if (b_s_null == 0) {
				 throw new Asn1MissingRequiredException(_b, decodeString(-27769,30061));
		 }
		}
		else {
			 throw new Asn1MissingRequiredException(_b, decodeString(-27769,30061));
		}
}
	catch (Asn1Exception e) {
		throw rethrow(e);
	}
try {
		// Optional: if the next tag is not a SEQUENCE, `accuracy` stays null and decoding moves on
		// without consuming anything.
		if (_container.matchElemTag((short)(0), (short)(32), 16, _il, false)) {
			accuracy = new Accuracy();
			accuracy.decode(_b, true, _il.value);
		}
}
	catch (Asn1Exception e) {
		throw rethrow(e);
	}
try {
		// Tag 1 is BOOLEAN; when absent, `ordering` keeps the false value that `init` set.
		if (_container.matchElemTag((short)(0), (short)(0), 1, _il, false)) {
			ordering = new Asn1Boolean();
			ordering.decode(_b, true, _il.value);
		}
}
	catch (Asn1Exception e) {
		throw rethrow(e);
	}
try {
		// A third INTEGER is possible here, and it is taken as the nonce only because it follows
		// the optional BOOLEAN position.
		if (_container.matchElemTag((short)(0), (short)(0), 2, _il, false)) {
			nonce = new Asn1BigInteger();
			nonce.decode(_b, true, _il.value);
		}
}
	catch (Asn1Exception e) {
		throw rethrow(e);
	}
		// Class 128 with form 32 is a context-specific constructed tag, here number 0.
		if (_container.matchElemTag ((short)(128), (short)(32), 0, _il, true)) {
			int _il2,_totalLen2;
			// Records the buffer's byte count so the bytes consumed by the inner decode can be
			// measured afterwards.
			_il2 = 0;_totalLen2=_b.getByteCount();
			tsa = new GeneralName();
			tsa.decode(_b, false, _il.value);
try {
			_il2 = (int)(_b.getByteCount()-_totalLen2);
			// For example, if the header declares 10 bytes and the inner decode consumes 8, an
			// invalid-length exception is thrown. A declared length of -9999 is exempt from this
			// check.
			if (_il2!=_il.value) {
				if (_il.value!=-9999) {
					throw new Asn1InvalidLengthException();
				}
			}
}
	catch (Asn1Exception e) {
		throw rethrow(e);
	}
		}
		// Same measuring pattern as `tsa`, but under context tag [1].
		if (_container.matchElemTag ((short)(128), (short)(32), 1, _il, true)) {
			int _il3,_totalLen3;
			_il3 = 0;_totalLen3=_b.getByteCount();
			extensions = new Extensions();
			extensions.decode(_b, false, _il.value);
try {
			_il3 = (int)(_b.getByteCount()-_totalLen3);
			if (_il3!=_il.value) {
				if (_il.value!=-9999) {
					throw new Asn1InvalidLengthException();
				}
			}
}
	catch (Asn1Exception e) {
		throw rethrow(e);
	}
		}
try {
		// Runs only if bytes remain in the sequence. `peekTag` looks at the next tag without
		// consuming it. A tag belonging to any element above means that element came out of order,
		// for example a second INTEGER after the nonce. Any other tag is left unread and no
		// exception is raised.
		if (!_container.expired()) {
			Asn1Tag _tag;
			_tag  = _b.peekTag();
			if (_tag.equals((short)(0), (short)(0), 2)) {
				throw new Asn1SeqOrderException();
			}
			if (_tag.equals((short)(0), (short)(0), 6)) {
				throw new Asn1SeqOrderException();
			}
			if (_tag.equals((short)(0), (short)(32), 16)) {
				throw new Asn1SeqOrderException();
			}
			if (_tag.equals((short)(0), (short)(0), 24)) {
				throw new Asn1SeqOrderException();
			}
			if (_tag.equals((short)(0), (short)(0), 1)) {
				throw new Asn1SeqOrderException();
			}
			if (_tag.equals((short)(128), (short)(32), 0)) {
				throw new Asn1SeqOrderException();
			}
			if (_tag.equals((short)(128), (short)(32), 1)) {
				throw new Asn1SeqOrderException();
			}
		}
}
	catch (Asn1Exception e) {
		throw rethrow(e);
	}
		}

	/**
	 * Returns the number of bytes written. Elements are written from last to first, and each
	 * tag-and-length is written after its contents, so the buffer receives the sequence back to
	 * front.
	 */
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
		 throws Asn1Exception
	{
		// a zero flag makes every required element count as missing
		int b_s_null = MessageImprint.controlFlag();
		// Running total; each element's encoded length is added to it, and the outer header length
		// is taken from it at the end.
		int _enc_len = 0;
		// The contents are written with `explicit` false and then wrapped in a [1] header. For
		// example, 20 content bytes get a one-byte tag and a one-byte length, adding 22 in total.
		if (extensions != null) {
			int _temp_len = extensions.encode(_b, false);
			_enc_len += _temp_len;
			_enc_len += _b.encodeTagAndLength((short)(128), (short)(32), 1, _temp_len);
		}
		if (tsa != null) {
			int _temp_len = tsa.encode(_b, false);
			_enc_len += _temp_len;
			_enc_len += _b.encodeTagAndLength((short)(128), (short)(32), 0, _temp_len);
		}
		if (nonce != null) {
			_enc_len += nonce.encode(_b, true);
		}
try {
		// A false `ordering` is left out, and decoding restores false through `init`, so a round
		// trip keeps the value.
		if ((ordering != null) && (!ordering.equals((boolean)(false)))) {
			_enc_len += ordering.encode(_b, true);
		}
}
	catch (Asn1Exception e) {
		throw rethrow(e);
	}
		if (accuracy != null) {
			_enc_len += accuracy.encode(_b, true);
		}
		// Required elements throw when null. When the flag is zero, the exception comes only after
		// the element has already been written into the buffer.
		if (genTime != null) {
			_enc_len += genTime.encode(_b, true);
			if (b_s_null == 0) {
				 throw new Asn1MissingRequiredException(decodeString(-27764,16664));
			}
		}
		else {
			 throw new Asn1MissingRequiredException(decodeString(-27764,16664));
		}
		if (serialNumber != null) {
			_enc_len += serialNumber.encode(_b, true);
			if (b_s_null == 0) {
				 throw new Asn1MissingRequiredException(decodeString(-27766,734));
			}
		}
		else {
			 throw new Asn1MissingRequiredException(decodeString(-27766,734));
		}
		if (messageImprint != null) {
			_enc_len += messageImprint.encode(_b, true);
			if (b_s_null == 0) {
				 throw new Asn1MissingRequiredException(decodeString(-27765,-23174));
			}
		}
		else {
			 throw new Asn1MissingRequiredException(decodeString(-27765,-23174));
		}
		if (policy != null) {
			_enc_len += policy.encode(_b, true);
			if (b_s_null == 0) {
				 throw new Asn1MissingRequiredException(decodeString(-27763,-13306));
			}
		}
		else {
			 throw new Asn1MissingRequiredException(decodeString(-27763,-13306));
		}
		if (version != null) {
			_enc_len += version.encode(_b, true);
			if (b_s_null == 0) {
				 throw new Asn1MissingRequiredException(decodeString(-27770,-6861));
			}
		}
		else {
			 throw new Asn1MissingRequiredException(decodeString(-27770,-6861));
		}

		// The SEQUENCE header covers everything accumulated so far and is written last, so it ends
		// up in front of the elements.
		if (explicit) {
			_enc_len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _enc_len);
		}
		return _enc_len;
	}

	/**
	 * Prints the variable name with a decoded suffix, then each non-null element one level deeper
	 * under its decoded label, and ends with an indented empty line. The label id and seed pairs
	 * match those used in `encode`'s messages.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + decodeString(-27767,32534));
		if (version != null) {
			version.print(_out, decodeString(-27770,-6861), _level+1);
		}
		if (policy != null) {
			policy.print(_out, decodeString(-27763,-13306), _level+1);
		}
		if (messageImprint != null) {
			messageImprint.print(_out, decodeString(-27765,-23174), _level+1);
		}
		if (serialNumber != null) {
			serialNumber.print(_out, decodeString(-27766,734), _level+1);
		}
		if (genTime != null) {
			genTime.print(_out, decodeString(-27764,16664), _level+1);
		}
		if (accuracy != null) {
			accuracy.print(_out, decodeString(-27776,6289), _level+1);
		}
		if (ordering != null) {
			ordering.print(_out, decodeString(-27762,-17099), _level+1);
		}
		if (nonce != null) {
			nonce.print(_out, decodeString(-27772,3188), _level+1);
		}
		if (tsa != null) {
			tsa.print(_out, decodeString(-27775,14810), _level+1);
		}
		if (extensions != null) {
			extensions.print(_out, decodeString(-27768,30378), _level+1);
		}
		indent(_out, _level); _out.println("");
	}

	/**
	 * Hands back the same exception object for the caller to throw.
	 */
	private static Asn1Exception rethrow(Asn1Exception e) {
		return e;
	}
  /**
   * Sixteen encoded entries built once in the static initializer and indexed by the value derived
   * from an id in `decodeString`.
   */
  private static final String[] stringTable;
  /**
   * Decoded forms stored at the same index as their `stringTable` entries, filled on first
   * request.
   */
  private static final String[] stringCache;

  // Builds the encrypted string table from two packed groups of length-prefixed chunks
  static {
  // Each group is a run of chunks. The first chunk's length is preset (5 in group one, 12 in group
  // two), and each later chunk's length is the character stored just before that chunk.
  String[] table = new String[16];
  int index = 0;
  String s = "";
  int n = "".length();
  int j = 5;
  int i = -1;
  int seed = 71;
  boolean secondGroup = false;
  while (true) {
    i++;
    // Takes the next chunk and XORs every character with the group seed and a seven-character key,
    // cycling through the key by position.
    char[] g = s.substring(i, i + j).toCharArray();
    int l = 0;
    do {
      g[l] ^= seed ^ "TV/\003e}X".charAt(l % 7);
      l++;
    } while (l < g.length);
    table[index++] = new String(g).intern();
    // Moves `i` past the chunk. If text remains, the character at `i` is the next chunk's length,
    // and the `i++` at the top of the loop then steps over it.
    if ((i += j) < n) {
      j = s.charAt(i);
      continue;
    }
    // When the first group is used up, the loop restarts on the second group with its own seed and
    // first length; when the second group is used up, the loop ends.
    if (secondGroup) {
      break;
    }
    s = "";
    n = "".length();
    j = 12;
    i = -1;
    seed = 8;
    secondGroup = true;
  }
  stringTable = table;
  // Same size as the table, so every index that `decodeString` derives has a cache slot.
  stringCache = new String[16];
  setKey(KeyHolder.KEY);
  }

  // Decrypts the table entry selected by id and caches the result
  private static String decodeString(int id, int seed) {
    // Maps each id to an index: -27773 is 0xFFFF9383, and XOR with 0xFFFF9384 gives 7. The sixteen
    // ids used in this class, -27776 through -27761, land on distinct indexes 0 to 15.
    id = (id ^ 0xffff9384) & 0xFFFF;
    // Decoding happens once per index. Later calls return the cached string and ignore their
    // `seed` argument.
    if (stringCache[id] == null) {
      int p = 0;
      char[] c = stringTable[id].toCharArray();
      // The low 8 bits of the entry's first character select a starting value `p` from a fixed
      // mapping; the value 255 falls through to the default case.
      switch ((c[p] & 255)) {
        case 0: p = 198; break;
        case 1: p = 37; break;
        case 2: p = 148; break;
        case 3: p = 247; break;
        case 4: p = 94; break;
        case 5: p = 69; break;
        case 6: p = 149; break;
        case 7: p = 33; break;
        case 8: p = 84; break;
        case 9: p = 48; break;
        case 10: p = 44; break;
        case 11: p = 171; break;
        case 12: p = 221; break;
        case 13: p = 251; break;
        case 14: p = 160; break;
        case 15: p = 182; break;
        case 16: p = 252; break;
        case 17: p = 31; break;
        case 18: p = 116; break;
        case 19: p = 66; break;
        case 20: p = 201; break;
        case 21: p = 254; break;
        case 22: p = 180; break;
        case 23: p = 86; break;
        case 24: p = 60; break;
        case 25: p = 105; break;
        case 26: p = 9; break;
        case 27: p = 178; break;
        case 28: p = 57; break;
        case 29: p = 240; break;
        case 30: p = 216; break;
        case 31: p = 85; break;
        case 32: p = 143; break;
        case 33: p = 227; break;
        case 34: p = 80; break;
        case 35: p = 50; break;
        case 36: p = 71; break;
        case 37: p = 11; break;
        case 38: p = 134; break;
        case 39: p = 47; break;
        case 40: p = 239; break;
        case 41: p = 99; break;
        case 42: p = 170; break;
        case 43: p = 162; break;
        case 44: p = 248; break;
        case 45: p = 242; break;
        case 46: p = 235; break;
        case 47: p = 209; break;
        case 48: p = 214; break;
        case 49: p = 152; break;
        case 50: p = 4; break;
        case 51: p = 16; break;
        case 52: p = 39; break;
        case 53: p = 27; break;
        case 54: p = 124; break;
        case 55: p = 172; break;
        case 56: p = 63; break;
        case 57: p = 255; break;
        case 58: p = 183; break;
        case 59: p = 23; break;
        case 60: p = 237; break;
        case 61: p = 177; break;
        case 62: p = 30; break;
        case 63: p = 36; break;
        case 64: p = 194; break;
        case 65: p = 15; break;
        case 66: p = 13; break;
        case 67: p = 193; break;
        case 68: p = 115; break;
        case 69: p = 0; break;
        case 70: p = 19; break;
        case 71: p = 218; break;
        case 72: p = 93; break;
        case 73: p = 127; break;
        case 74: p = 68; break;
        case 75: p = 190; break;
        case 76: p = 140; break;
        case 77: p = 211; break;
        case 78: p = 175; break;
        case 79: p = 58; break;
        case 80: p = 144; break;
        case 81: p = 25; break;
        case 82: p = 56; break;
        case 83: p = 75; break;
        case 84: p = 122; break;
        case 85: p = 253; break;
        case 86: p = 202; break;
        case 87: p = 54; break;
        case 88: p = 224; break;
        case 89: p = 59; break;
        case 90: p = 18; break;
        case 91: p = 161; break;
        case 92: p = 217; break;
        case 93: p = 159; break;
        case 94: p = 65; break;
        case 95: p = 246; break;
        case 96: p = 197; break;
        case 97: p = 204; break;
        case 98: p = 79; break;
        case 99: p = 10; break;
        case 100: p = 120; break;
        case 101: p = 206; break;
        case 102: p = 154; break;
        case 103: p = 6; break;
        case 104: p = 32; break;
        case 105: p = 2; break;
        case 106: p = 137; break;
        case 107: p = 109; break;
        case 108: p = 41; break;
        case 109: p = 76; break;
        case 110: p = 43; break;
        case 111: p = 132; break;
        case 112: p = 234; break;
        case 113: p = 8; break;
        case 114: p = 61; break;
        case 115: p = 219; break;
        case 116: p = 199; break;
        case 117: p = 165; break;
        case 118: p = 136; break;
        case 119: p = 215; break;
        case 120: p = 130; break;
        case 121: p = 103; break;
        case 122: p = 173; break;
        case 123: p = 169; break;
        case 124: p = 155; break;
        case 125: p = 147; break;
        case 126: p = 73; break;
        case 127: p = 17; break;
        case 128: p = 46; break;
        case 129: p = 131; break;
        case 130: p = 100; break;
        case 131: p = 196; break;
        case 132: p = 110; break;
        case 133: p = 176; break;
        case 134: p = 96; break;
        case 135: p = 117; break;
        case 136: p = 188; break;
        case 137: p = 52; break;
        case 138: p = 89; break;
        case 139: p = 230; break;
        case 140: p = 90; break;
        case 141: p = 228; break;
        case 142: p = 200; break;
        case 143: p = 207; break;
        case 144: p = 138; break;
        case 145: p = 213; break;
        case 146: p = 187; break;
        case 147: p = 62; break;
        case 148: p = 72; break;
        case 149: p = 107; break;
        case 150: p = 179; break;
        case 151: p = 164; break;
        case 152: p = 118; break;
        case 153: p = 22; break;
        case 154: p = 151; break;
        case 155: p = 97; break;
        case 156: p = 88; break;
        case 157: p = 145; break;
        case 158: p = 53; break;
        case 159: p = 186; break;
        case 160: p = 205; break;
        case 161: p = 156; break;
        case 162: p = 210; break;
        case 163: p = 232; break;
        case 164: p = 192; break;
        case 165: p = 92; break;
        case 166: p = 181; break;
        case 167: p = 1; break;
        case 168: p = 87; break;
        case 169: p = 244; break;
        case 170: p = 203; break;
        case 171: p = 250; break;
        case 172: p = 101; break;
        case 173: p = 114; break;
        case 174: p = 108; break;
        case 175: p = 126; break;
        case 176: p = 167; break;
        case 177: p = 67; break;
        case 178: p = 112; break;
        case 179: p = 139; break;
        case 180: p = 74; break;
        case 181: p = 70; break;
        case 182: p = 111; break;
        case 183: p = 166; break;
        case 184: p = 195; break;
        case 185: p = 146; break;
        case 186: p = 142; break;
        case 187: p = 14; break;
        case 188: p = 24; break;
        case 189: p = 29; break;
        case 190: p = 119; break;
        case 191: p = 128; break;
        case 192: p = 191; break;
        case 193: p = 135; break;
        case 194: p = 5; break;
        case 195: p = 106; break;
        case 196: p = 55; break;
        case 197: p = 42; break;
        case 198: p = 243; break;
        case 199: p = 77; break;
        case 200: p = 220; break;
        case 201: p = 45; break;
        case 202: p = 21; break;
        case 203: p = 163; break;
        case 204: p = 38; break;
        case 205: p = 212; break;
        case 206: p = 28; break;
        case 207: p = 82; break;
        case 208: p = 157; break;
        case 209: p = 78; break;
        case 210: p = 249; break;
        case 211: p = 20; break;
        case 212: p = 91; break;
        case 213: p = 121; break;
        case 214: p = 189; break;
        case 215: p = 129; break;
        case 216: p = 174; break;
        case 217: p = 241; break;
        case 218: p = 238; break;
        case 219: p = 236; break;
        case 220: p = 231; break;
        case 221: p = 225; break;
        case 222: p = 49; break;
        case 223: p = 153; break;
        case 224: p = 150; break;
        case 225: p = 184; break;
        case 226: p = 40; break;
        case 227: p = 113; break;
        case 228: p = 7; break;
        case 229: p = 83; break;
        case 230: p = 158; break;
        case 231: p = 81; break;
        case 232: p = 104; break;
        case 233: p = 95; break;
        case 234: p = 208; break;
        case 235: p = 185; break;
        case 236: p = 125; break;
        case 237: p = 35; break;
        case 238: p = 51; break;
        case 239: p = 3; break;
        case 240: p = 168; break;
        case 241: p = 64; break;
        case 242: p = 34; break;
        case 243: p = 102; break;
        case 244: p = 133; break;
        case 245: p = 229; break;
        case 246: p = 222; break;
        case 247: p = 26; break;
        case 248: p = 98; break;
        case 249: p = 123; break;
        case 250: p = 226; break;
        case 251: p = 12; break;
        case 252: p = 233; break;
        case 253: p = 223; break;
        case 254: p = 245; break;
        default: p = 141;
      }
      // `r` is the seed's low byte minus `p`, and `y` is its next byte minus `p`, both wrapped
      // into 0 to 255. For seed 15738 (0x3D7A) with `p` 100, `r` is 122 - 100 = 22 and `y` is 61 -
      // 100 + 256 = 217.
      int o = (seed & 255) - p;
      int r = o < 0 ? o + 256 : o;
      int m = (seed & 65535) >>> 8;
      o = m - p;
      int y = o < 0 ? o + 256 : o;
      // Even positions are XORed with `r` and odd positions with `y`. After each step, that key is
      // rotated left by 5 within 8 bits and XORed with the character just produced, so every key
      // depends on the earlier output at the same parity.
      for (int u = 0; u < c.length; u++) {
        if (u % 2 == 0) {
          c[u] ^= r;
          r = ((r << 5 | r >>> 3) ^ c[u]) & 255;
        } else {
          c[u] ^= y;
          y = ((y << 5 | y >>> 3) ^ c[u]) & 255;
        }
      }
      // The decoded text is interned and cached, so repeated labels share a single string
      // instance.
      stringCache[id] = new String(c).intern();
    }
    return stringCache[id];
  }
}
