/*
 * Holds a personal name as four T.61 strings, where the surname is required and the given name,
 * initials and generation qualifier are optional, and converts it to and from BER as a SET of
 * context-tagged primitive fields numbered 0 to 3. The decode method accepts the fields in any
 * order but rejects repeats and unknown tags. Both decode and encode enforce the same per-field
 * length ranges. The shared static messages table supplies the exception texts and the print
 * labels.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

public class TeletexPersonalName extends	com.solnero.asn1j.runtime.Asn1Type {

	/**
	 * Only this field must be present: decode fails if it never arrives, and encode throws if it
	 * is null.
	 */
	public com.solnero.asn1j.runtime.Asn1T61String surname;

	public com.solnero.asn1j.runtime.Asn1T61String given_name;

	public com.solnero.asn1j.runtime.Asn1T61String initials;

	public com.solnero.asn1j.runtime.Asn1T61String generation_qualifier;

	/**
	 * Filled once by the static initializer and then only read, by index, in decode, encode and
	 * print.
	 */
	private static final String [] messages;
	
	public TeletexPersonalName () {
		// Fields already start as null, so this call only makes the empty state explicit; decode
		// relies on the same init call to clear old values.
		init ();
	}

	public TeletexPersonalName (com.solnero.asn1j.runtime.Asn1T61String surname_,
			com.solnero.asn1j.runtime.Asn1T61String given_name_,
			com.solnero.asn1j.runtime.Asn1T61String initials_,
			com.solnero.asn1j.runtime.Asn1T61String generation_qualifier_) {
		surname = surname_;
		given_name = given_name_;
		initials = initials_;
		generation_qualifier = generation_qualifier_;
	}

	/**
	 * Leaves the three optional fields null, so encode emits only tag 0 for objects built this
	 * way.
	 */
	public TeletexPersonalName (com.solnero.asn1j.runtime.Asn1T61String surname_) {
		surname = surname_;
	}

	/**
	 * No length check happens here; an out-of-range value is only rejected later by encode.
	 */
	public TeletexPersonalName (java.lang.String surname_,
			java.lang.String given_name_,
			java.lang.String initials_,
			java.lang.String generation_qualifier_) {
		surname = new com.solnero.asn1j.runtime.Asn1T61String (surname_);
		given_name = new com.solnero.asn1j.runtime.Asn1T61String (given_name_);
		initials = new com.solnero.asn1j.runtime.Asn1T61String (initials_);
		generation_qualifier = new com.solnero.asn1j.runtime.Asn1T61String (generation_qualifier_);
	}

	public TeletexPersonalName (java.lang.String surname_) {
		surname = new com.solnero.asn1j.runtime.Asn1T61String (surname_);
	}

	public void init () {
		surname = null;
		given_name = null;
		initials = null;
		generation_qualifier = null;
	}

	/**
	 * Compares field by field, and two nulls count as equal, so a missing optional field matches
	 * only another missing one.
	 */
	public boolean equals (Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof TeletexPersonalName))
			return false;
		TeletexPersonalName val = (TeletexPersonalName)obj;
		if (surname == null) {
			if (val.surname != null)
				return false;
		}
		else if (!surname.equals(val.surname))
			return false;
		if (given_name == null) {
			if (val.given_name != null)
				return false;
		}
		else if (!given_name.equals(val.given_name))
			return false;
		if (initials == null) {
			if (val.initials != null)
				return false;
		}
		else if (!initials.equals(val.initials))
			return false;
		if (generation_qualifier == null) {
			if (val.generation_qualifier != null)
				return false;
		}
		else if (!generation_qualifier.equals(val.generation_qualifier))
			return false;

		return true;
	}

	/**
	 * A null field is skipped without multiplying by 31, so surname A with no given name hashes
	 * the same as no surname with given name A (31*1+h both ways); equal objects still get equal
	 * hashes.
	 */
	public int hashCode () {
		int result = 1;
		if (surname != null)
			result = 31 * result + surname.hashCode();
		if (given_name != null)
			result = 31 * result + given_name.hashCode();
		if (initials != null)
			result = 31 * result + initials.hashCode();
		if (generation_qualifier != null)
			result = 31 * result + generation_qualifier.hashCode();

		return result;
	}

	public void decode (com.solnero.asn1j.runtime.Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
	throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {
		int length;
		int implLen;

		if (explicit) {
			// With explicit tagging the SET tag is checked and its length read here; otherwise the
			// caller has already consumed the tag and passes the content length in.
			length = super.matchTag (buffer, com.solnero.asn1j.runtime.Asn1Tag.SET);
		}
		else {
			length = implicitLength;
		}
		// Clears any earlier values so the missing-surname check after the loop reflects only this
		// input.
		init ();
		implLen = length;
		com.solnero.asn1j.runtime.Asn1BerDecodeContext subContext =
		new com.solnero.asn1j.runtime.Asn1BerDecodeContext (buffer, implLen);

		com.solnero.asn1j.runtime.Asn1Tag choiceTag = new com.solnero.asn1j.runtime.Asn1Tag ();

		for (;;) {
			// The sub-context tracks how many of the length bytes have been consumed, so the loop
			// stops exactly at the end of the SET content.
			if (subContext.expired ()) break;
			int l;
			buffer.mark (8);
			// Returns the content length of the element, which is then passed as the implicit
			// length to the matching field decoder.
			l = buffer.decodeTagAndLength (choiceTag);
			if (choiceTag.equals (com.solnero.asn1j.runtime.Asn1Tag.CTXT, com.solnero.asn1j.runtime.Asn1Tag.PRIM, 0)) {
				// A SET may hold each tag only once; a second [0] throws rather than silently
				// overwriting the first surname.
				if (subContext.hasDecoded (choiceTag)) {
					throw new com.solnero.asn1j.runtime.Asn1SetDuplicateException  (buffer, choiceTag);
				}
				subContext.addTag (choiceTag);
				surname = new com.solnero.asn1j.runtime.Asn1T61String ();
				surname.decode (buffer, false, l);
				// The range is checked after decoding, so a 41-character surname is fully read and
				// then rejected.
				if (surname.getLength () < 1 ||
						surname.getLength () > 40) {
					throw new com.solnero.asn1j.runtime.Asn1ConsVioException (messages[7], surname.getLength ());
				}
			}
			else if (choiceTag.equals (com.solnero.asn1j.runtime.Asn1Tag.CTXT, com.solnero.asn1j.runtime.Asn1Tag.PRIM, 1)) {
				if (subContext.hasDecoded (choiceTag)) {
					throw new com.solnero.asn1j.runtime.Asn1SetDuplicateException  (buffer, choiceTag);
				}
				subContext.addTag (choiceTag);
				given_name = new com.solnero.asn1j.runtime.Asn1T61String ();
				given_name.decode (buffer, false, l);
				if (given_name.getLength () < 1 ||
						given_name.getLength () > 16) {
					throw new com.solnero.asn1j.runtime.Asn1ConsVioException (messages[6], given_name.getLength ());
				}
			}
			else if (choiceTag.equals (com.solnero.asn1j.runtime.Asn1Tag.CTXT, com.solnero.asn1j.runtime.Asn1Tag.PRIM, 2)) {
				if (subContext.hasDecoded (choiceTag)) {
					throw new com.solnero.asn1j.runtime.Asn1SetDuplicateException  (buffer, choiceTag);
				}
				subContext.addTag (choiceTag);
				initials = new com.solnero.asn1j.runtime.Asn1T61String ();
				initials.decode (buffer, false, l);
				if (initials.getLength () < 1 ||
						initials.getLength () > 5) {
					throw new com.solnero.asn1j.runtime.Asn1ConsVioException (messages[8], initials.getLength ());
				}
			}
			else if (choiceTag.equals (com.solnero.asn1j.runtime.Asn1Tag.CTXT, com.solnero.asn1j.runtime.Asn1Tag.PRIM, 3)) {
				if (subContext.hasDecoded (choiceTag)) {
					throw new com.solnero.asn1j.runtime.Asn1SetDuplicateException  (buffer, choiceTag);
				}
				subContext.addTag (choiceTag);
				generation_qualifier = new com.solnero.asn1j.runtime.Asn1T61String ();
				generation_qualifier.decode (buffer, false, l);
				if (generation_qualifier.getLength () < 1 ||
						generation_qualifier.getLength () > 3) {
					throw new com.solnero.asn1j.runtime.Asn1ConsVioException (messages[5], generation_qualifier.getLength ());
				}
			}
			else {
				// Any tag other than context-specific primitive 0 to 3 ends decoding with an
				// error.
				throw new com.solnero.asn1j.runtime.Asn1NotInSetException (buffer, choiceTag);
			}
		}
		// Reached once the content is used up; a SET holding only optional fields fails here.
		if (null == surname) {
			throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (buffer);
		}
	}

	/**
	 * Returns the number of bytes written, including the SET header when explicit is true.
	 */
	public int encode (com.solnero.asn1j.runtime.Asn1BerEncodeBuffer buffer, boolean explicit)
	throws com.solnero.asn1j.runtime.Asn1Exception {

		int dataLen = 0;
		int implLen;

		// Each field's content is written before its tag and length, so the buffer fills from the
		// back; writing tags 3 down to 0 leaves them in ascending tag order in the output.
		if (generation_qualifier != null) {
			if (generation_qualifier.getLength () < 1 ||
					generation_qualifier.getLength () > 3) {
				throw new com.solnero.asn1j.runtime.Asn1ConsVioException (messages[3], generation_qualifier.getLength ());
			}
			implLen = generation_qualifier.encode (buffer, false);
			implLen += buffer.encodeTagAndLength (com.solnero.asn1j.runtime.Asn1Tag.CTXT,
					com.solnero.asn1j.runtime.Asn1Tag.PRIM,
					3,
					implLen);
			dataLen += implLen;
		}
		if (initials != null) {
			if (initials.getLength () < 1 ||
					initials.getLength () > 5) {
				throw new com.solnero.asn1j.runtime.Asn1ConsVioException (messages[2], initials.getLength ());
			}
			implLen = initials.encode (buffer, false);
			implLen += buffer.encodeTagAndLength (com.solnero.asn1j.runtime.Asn1Tag.CTXT,
					com.solnero.asn1j.runtime.Asn1Tag.PRIM,
					2,
					implLen);
			dataLen += implLen;
		}
		if (given_name != null) {
			if (given_name.getLength () < 1 ||
					given_name.getLength () > 16) {
				throw new com.solnero.asn1j.runtime.Asn1ConsVioException (messages[0], given_name.getLength ());
			}
			implLen = given_name.encode (buffer, false);
			implLen += buffer.encodeTagAndLength (com.solnero.asn1j.runtime.Asn1Tag.CTXT,
					com.solnero.asn1j.runtime.Asn1Tag.PRIM,
					1,
					implLen);
			dataLen += implLen;
		}
		// The surname is handled last, so when it is null the optional fields have already gone
		// into the buffer before the exception is thrown.
		if (surname != null) {
			if (surname.getLength () < 1 ||
					surname.getLength () > 40) {
				throw new com.solnero.asn1j.runtime.Asn1ConsVioException (messages[1], surname.getLength ());
			}
			implLen = surname.encode (buffer, false);
			implLen += buffer.encodeTagAndLength (com.solnero.asn1j.runtime.Asn1Tag.CTXT,
					com.solnero.asn1j.runtime.Asn1Tag.PRIM,
					0,
					implLen);
			dataLen += implLen;
		}
		else {
			throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (messages[4]);
		}
		if (explicit) {
			// The SET header wraps dataLen, the summed size of all field encodings including their
			// own headers.
			dataLen += buffer.encodeTagAndLength (com.solnero.asn1j.runtime.Asn1Tag.SET, dataLen);
		}
		return dataLen;
	}

	/**
	 * Prints a heading line at _level, then each present field one level deeper, then an empty
	 * line at _level.
	 */
	public void print (java.io.PrintStream _out, java.lang.String _varName, int _level) {
		super.indent (_out, _level);
		_out.println (_varName + messages[12]);
		if (surname != null) {
			surname.print (_out, messages[13], _level + 1);
		}
		if (given_name != null) {
			given_name.print (_out, messages[9], _level + 1);
		}
		if (initials != null) {
			initials.print (_out, messages[10], _level + 1);
		}
		if (generation_qualifier != null) {
			generation_qualifier.print (_out, messages[11], _level + 1);
		}
		super.indent (_out, _level);
		_out.println ("");
	}

	private static final long serialVersionUID = 55L;
	static {
		// The array size must cover the highest index used above, which is 13.
		String[] msg = new String[14] ;
		msg[0] = "";
		msg[1] = "";
		msg[2] = "";
		msg[3] = "";
		msg[4] = "";
		msg[5] = "";
		msg[6] = "";
		msg[7] = "";
		msg[8] = "";
		msg[9] = "";
		msg[10] = "";
		msg[11] = "";
		msg[12] = "";
		msg[13] = "";
		// XOR-decodes the string table with a five-value repeating key
		for (int i = 0; i < msg.length; i++) {
			char[] chars = msg[i].toCharArray();
			for (int t = 0; t < chars.length; t++) {
				int k;
				switch (t % 5) {
				case 0:
					k = 106;
					break;
				case 1:
					k = 92;
					break;
				case 2:
					k = 106;
					break;
				case 3:
					k = 119;
					break;
				default:
					k = 109;
					break;
				}
				chars[t] = (char) (chars[t] ^ k);
			}
			// Interning makes each decoded text share the JVM's canonical String instance.
			msg[i] = new String(chars).intern();
		}
		messages = msg;
		setKey(KeyHolder.key);
	}
}
