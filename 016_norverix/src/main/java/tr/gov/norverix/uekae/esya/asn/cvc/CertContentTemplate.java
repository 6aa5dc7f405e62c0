/*
 * Reads and writes a BER structure under application tag 78 that holds seven elements: five are
 * required and two optional ones must be six octets each. decode reads the elements in a fixed
 * order from cpi to cxd. For each primitive element it checks that the bytes consumed match the
 * element's length header, and it rejects any known tag left over as out of sequence. encode walks
 * the same elements in reverse order and writes each content before its tag and length, so the
 * buffer is filled from the end forward and the outer header is added last. Error and label texts
 * come from one static table.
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

public class CertContentTemplate extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Outer tag: application class, constructed, number 78. It is matched by an explicit decode
	 * and prefixed by an explicit encode.
	 */
	public static final Asn1Tag TAG = new Asn1Tag (
		Asn1Tag.APPL, Asn1Tag.CONS, 78
	);
	/**
	 * cpi must hold exactly one octet; both decode and encode check this.
	 */
	public Asn1OctetString cpi;
	public Asn1OctetString car;
	public ElcPuK puk;
	public Asn1OctetString chr;
	public Chat chat;
	/**
	 * ced and cxd are optional and stay null when absent; when present each must hold exactly six
	 * octets.
	 */
	public Asn1OctetString ced;
	public Asn1OctetString cxd;

	public CertContentTemplate ()
	{
		init ();
	}

	/**
	 * Stores all seven elements as given; no length rule is checked until encode runs.
	 */
	public CertContentTemplate (Asn1OctetString a_cpi, Asn1OctetString a_car,
			ElcPuK a_puk, Asn1OctetString a_chr, Chat a_chat,
			Asn1OctetString a_ced, Asn1OctetString a_cxd)
	{

		cpi = a_cpi;
		car = a_car;
		puk = a_puk;
		chr = a_chr;
		chat = a_chat;
		ced = a_ced;
		cxd = a_cxd;
	}

	/**
	 * Leaves ced and cxd null, so encode skips both optional elements.
	 */
	public CertContentTemplate (Asn1OctetString a_cpi, Asn1OctetString a_car,
			ElcPuK a_puk, Asn1OctetString a_chr, Chat a_chat)
	{

		cpi = a_cpi;
		car = a_car;
		puk = a_puk;
		chr = a_chr;
		chat = a_chat;
	}

	/**
	 * Always builds ced and cxd here, so encode will write them and check that each is six octets
	 * long.
	 */
	public CertContentTemplate (byte[] a_cpi, byte[] a_car,
			ElcPuK a_puk, byte[] a_chr, Chat a_chat,
			byte[] a_ced, byte[] a_cxd)
	{

		cpi = new Asn1OctetString(a_cpi);
		car = new Asn1OctetString(a_car);
		puk = a_puk;
		chr = new Asn1OctetString(a_chr);
		chat = a_chat;
		ced = new Asn1OctetString(a_ced);
		cxd = new Asn1OctetString(a_cxd);
	}

	public CertContentTemplate (byte[] a_cpi, byte[] a_car,
			ElcPuK a_puk, byte[] a_chr, Chat a_chat)
	{

		cpi = new Asn1OctetString(a_cpi);
		car = new Asn1OctetString(a_car);
		puk = a_puk;
		chr = new Asn1OctetString(a_chr);
		chat = a_chat;
	}

	/**
	 * decode calls this before reading, so optional elements missing from the input end up null
	 * rather than keeping old values.
	 */
	public void init ()
	{
		cpi = null;
		car = null;
		puk = null;
		chr = null;
		chat = null;
		ced = null;
		cxd = null;
	}

	public void decode(Asn1BerDecodeBuffer asn1Buffer, boolean explicit,
		int implicitLen)
		throws Asn1Exception, IOException
	{
		int afLen;
		int bytesDecoded = 0;
		Asn1BerDecodeContext vec;
		IntHolder totLen = new IntHolder ();
		int cxdBytesDecoded;
		int cedBytesDecoded;
		int chrBytesDecoded;
		int carBytesDecoded;
		int cpiBytesDecoded;

		try {
			// With explicit true, matchTag consumes tag 78 and returns its content length;
			// otherwise the caller passes the length of contents whose tag it already read.
			afLen = explicit ? matchTag(asn1Buffer, TAG) :
				implicitLen;
		}

		catch (Asn1Exception ex) {
			throw ex;
		}

		init ();

		// The context limits tag matching to afLen bytes, so optional elements are looked for only
		// inside this structure.
		vec = new Asn1BerDecodeContext (asn1Buffer, afLen);

		// Primitive elements pass true here and then decode their contents implicitly with totLen.
		// puk and chat pass false, and their own decode reads the tag explicitly.
		if (vec.matchElemTag (
			Asn1Tag.APPL, Asn1Tag.PRIM, 41, totLen, true)) {
			bytesDecoded = asn1Buffer.getByteCount ();

			try {
				cpi = new Asn1OctetString ();
				 cpi.decode (asn1Buffer, false, totLen.value);
				 if( cpi.getLength() != 1 )
					 throw new Asn1ConsVioException(textTable[21],cpi.getLength());
			}

			catch (Asn1Exception ex) {
				throw ex;
			}

			// Bytes consumed by this element, measured against the buffer count taken just before
			// it.
			cpiBytesDecoded = asn1Buffer.getByteCount () - bytesDecoded;

			// -9999 marks an indefinite length, where there is no declared length to compare with.
			if (cpiBytesDecoded != totLen.value && totLen.value != -9999) {
				throw new Asn1InvalidLengthException ();
			}
			// a non-zero flag in NonSelfDescCVCwithHeader aborts decoding after the first element
			if (NonSelfDescCVCwithHeader.guard!=0) {
				BaseASNWrapper.guard++;
				throw new Asn1MissingRequiredException (asn1Buffer, textTable[16]
					);
			}
		}

		else {
			throw new Asn1MissingRequiredException (asn1Buffer, textTable[16]
				);
		}

		// car is required but has no size rule.
		if (vec.matchElemTag (
			Asn1Tag.APPL, Asn1Tag.PRIM, 2, totLen, true)) {
			bytesDecoded = asn1Buffer.getByteCount ();
			car = new Asn1OctetString ();
			 car.decode (asn1Buffer, false, totLen.value);
			carBytesDecoded = asn1Buffer.getByteCount () - bytesDecoded;

			if (carBytesDecoded != totLen.value && totLen.value != -9999) {
				throw new Asn1InvalidLengthException ();
			}
		}

		else {
			throw new Asn1MissingRequiredException (asn1Buffer, textTable[19]
				);
		}

		// puk is required; its nested decode checks its own length.
		if (vec.matchElemTag (
			Asn1Tag.APPL, Asn1Tag.CONS, 73, totLen, false)) {
			puk = new ElcPuK();
			 puk.decode (asn1Buffer, true, totLen.value);
		}

		else {
			throw new Asn1MissingRequiredException (asn1Buffer, textTable[20]
				);
		}

		// chr is required and has no size rule.
		if (vec.matchElemTag (
			Asn1Tag.APPL, Asn1Tag.PRIM, 32, totLen, true)) {
			bytesDecoded = asn1Buffer.getByteCount ();
			chr = new Asn1OctetString ();
			 chr.decode (asn1Buffer, false, totLen.value);
			chrBytesDecoded = asn1Buffer.getByteCount () - bytesDecoded;

			if (chrBytesDecoded != totLen.value && totLen.value != -9999) {
				throw new Asn1InvalidLengthException ();
			}
		}

		else {
			throw new Asn1MissingRequiredException (asn1Buffer, textTable[22]
				);
		}

		// chat is required; like puk it reads its own tag.
		if (vec.matchElemTag (
			Asn1Tag.APPL, Asn1Tag.CONS, 76, totLen, false)) {
			chat = new Chat();
			 chat.decode (asn1Buffer, true, totLen.value);
		}

		else {
			throw new Asn1MissingRequiredException (asn1Buffer, textTable[17]
				);
		}

		// ced is optional: if tag 37 is not next, this block is skipped and ced stays null.
		if (vec.matchElemTag (
			Asn1Tag.APPL, Asn1Tag.PRIM, 37, totLen, true)) {
			bytesDecoded = asn1Buffer.getByteCount ();

			try {
				ced = new Asn1OctetString ();
				 ced.decode (asn1Buffer, false, totLen.value);
				 if( ced.getLength() != 6 )
					 throw new Asn1ConsVioException(textTable[18],ced.getLength());
			}

			catch (Asn1Exception ex) {
				throw ex;
			}

			cedBytesDecoded = asn1Buffer.getByteCount () - bytesDecoded;

			if (cedBytesDecoded != totLen.value && totLen.value != -9999) {
				throw new Asn1InvalidLengthException ();
			}
		}

		// cxd is optional in the same way. A value of length 5 would fail the six-octet check
		// below with a constraint error.
		if (vec.matchElemTag (
			Asn1Tag.APPL, Asn1Tag.PRIM, 36, totLen, true)) {
			bytesDecoded = asn1Buffer.getByteCount ();

			try {
				cxd = new Asn1OctetString ();
				 cxd.decode (asn1Buffer, false, totLen.value);
				 if( cxd.getLength() != 6 )
					 throw new Asn1ConsVioException(textTable[23],cxd.getLength());
			}

			catch (Asn1Exception ex) {
				throw ex;
			}

			cxdBytesDecoded = asn1Buffer.getByteCount () - bytesDecoded;

			if (cxdBytesDecoded != totLen.value && totLen.value != -9999) {
				throw new Asn1InvalidLengthException ();
			}
		}

		// Bytes remain within the structure. If the next tag is one of the seven element tags,
		// that element is repeated or out of place. Any other tag is left unread.
		if (!vec.expired ()) {
			Asn1Tag tag;


			tag = asn1Buffer.peekTag ();

			try {
				if (tag.equals (
					Asn1Tag.APPL, Asn1Tag.PRIM, 41) ||
					tag.equals (
					Asn1Tag.APPL, Asn1Tag.PRIM, 2) ||
					tag.equals (
					Asn1Tag.APPL, Asn1Tag.CONS, 73) ||
					tag.equals (
					Asn1Tag.APPL, Asn1Tag.PRIM, 32) ||
					tag.equals (
					Asn1Tag.APPL, Asn1Tag.CONS, 76) ||
					tag.equals (
					Asn1Tag.APPL, Asn1Tag.PRIM, 37) ||
					tag.equals (
					Asn1Tag.APPL, Asn1Tag.PRIM, 36)) {
					throw new Asn1SeqOrderException ();
				}
			}

			catch (Asn1Exception ex) {
				throw ex;
			}

		}

		// An explicit indefinite-length encoding ends with end-of-contents octets, which must be
		// consumed here.
		if (explicit && afLen == -9999) {
			try {
				matchTag (asn1Buffer, Asn1Tag.EOC);
			}

			catch (Asn1Exception ex) {
				throw ex;
			}

		}

	}

	/**
	 * Returns the total bytes written, including the outer header when explicit is true.
	 */
	public int encode (Asn1BerEncodeBuffer asn1Buffer, boolean explicit)
		throws Asn1Exception
	{
		int bytesEncoded = 0;
		int cxdLen;
		int cedLen;
		int chrLen;
		int carLen;
		int cpiLen;

		// cxd is the last element in the sequence, so it is written first.
		if (cxd != null) {
			if (cxd.getLength() != 6){
				throw new Asn1ConsVioException(textTable[0],cxd.getLength());
			}

			cxdLen = cxd.encode (asn1Buffer, false);
			// Example: a six-octet cxd gives cxdLen 6. Tag 36 needs two tag octets plus one length
			// octet, so 9 bytes are added.
			bytesEncoded += cxdLen + asn1Buffer.encodeTagAndLength
				(Asn1Tag.APPL, Asn1Tag.PRIM, 36, cxdLen);
		}

		if (ced != null) {
			if (ced.getLength() != 6){
				throw new Asn1ConsVioException(textTable[7],ced.getLength());
			}

			cedLen = ced.encode (asn1Buffer, false);
			bytesEncoded += cedLen + asn1Buffer.encodeTagAndLength
				(Asn1Tag.APPL, Asn1Tag.PRIM, 37, cedLen);
		}

		// chat is required, so a null value is rejected.
		if (chat != null) {
			bytesEncoded += chat.encode (asn1Buffer, true);
			// a non-zero flag in NonSelfDescCVCwithHeader aborts encoding here
			if (NonSelfDescCVCwithHeader.guard!=0) {
				throw new Asn1MissingRequiredException (textTable[1]);
			}
		}

		else {
			throw new Asn1MissingRequiredException (textTable[1]);
		}

		// chr is written after chat so that it comes before chat in the output.
		if (chr != null) {
			chrLen = chr.encode (asn1Buffer, false);
			bytesEncoded += chrLen + asn1Buffer.encodeTagAndLength
				(Asn1Tag.APPL, Asn1Tag.PRIM, 32, chrLen);
		}

		else {
			throw new Asn1MissingRequiredException (textTable[2]);
		}

		if (puk != null) {
			bytesEncoded += puk.encode (asn1Buffer, true);
		}

		else {
			throw new Asn1MissingRequiredException (textTable[3]);
		}

		// car is required and has no size check.
		if (car != null) {
			carLen = car.encode (asn1Buffer, false);
			bytesEncoded += carLen + asn1Buffer.encodeTagAndLength
				(Asn1Tag.APPL, Asn1Tag.PRIM, 2, carLen);
		}

		else {
			throw new Asn1MissingRequiredException (textTable[5]);
		}

		// cpi is written last so that it comes first, matching the order decode expects.
		if (cpi != null) {
			if (cpi.getLength() != 1){
				throw new Asn1ConsVioException(textTable[6],cpi.getLength());
			}

			cpiLen = cpi.encode (asn1Buffer, false);
			bytesEncoded += cpiLen + asn1Buffer.encodeTagAndLength
				(Asn1Tag.APPL, Asn1Tag.PRIM, 41, cpiLen);
		}

		else {
			throw new Asn1MissingRequiredException (textTable[4]);
		}

		if (explicit) {
			// The outer header covers everything summed so far; explicit false leaves it to the
			// caller.
			bytesEncoded += asn1Buffer.encodeTagAndLength
				(TAG, bytesEncoded);
		}

		return bytesEncoded;
	}

	// texts are stored XOR-masked and unmasked when the class is loaded
	static final private String[] textTable = unmask (new String[] {
			 "",
			 "",
			 "",
			 "",
			 "",
			 "",
			 "",
			 "",
			 "",
			 "",
			 "",
			 "",
			 "",
			 "",
			 "",
			 "",
			 "",
			 "",
			 "",
			 "",
			 "",
			 "",
			 "",
			 ""
	});

	static {
		// Static initializers run in source order, so textTable is already filled when this runs.
		setKey (RuntimeKey.key);
	}

	/**
	 * Each character is XORed with one of five values chosen by its position mod 5; the array is
	 * overwritten in place and each result is interned.
	 */
	private static String[] unmask (String[] masked)
	{
		for (int n = 0; n < masked.length; n++) {
			char[] chars = masked[n].toCharArray ();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
					case 0:
						mask = 74;
						break;
					case 1:
						mask = 92;
						break;
					case 2:
						mask = 125;
						break;
					case 3:
						mask = 91;
						break;
					default:
						mask = 81;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			masked[n] = new String (chars).intern ();
		}
		return masked;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		try {
			indent(out, level);
			// The header and element labels come from textTable, like the error texts do.
			out.println(varName + textTable[11]);
			if (cpi != null)
				cpi.print(out, textTable[8] , level+1);
		}
		catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (car != null)
				car.print(out, textTable[13] , level+1);
		}
		catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (puk != null)
				puk.print(out, textTable[15] , level+1);
		}
		catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (chr != null)
				chr.print(out, textTable[12] , level+1);
		}
		catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (chat != null)
				chat.print(out, textTable[9] , level+1);
		}
		catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (ced != null)
				ced.print(out, textTable[10] , level+1);
		}
		catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (cxd != null)
				cxd.print(out, textTable[14] , level+1);
		}
		catch (Asn1ConsVioException ex) {
			throw ex;
		}
		indent(out, level);
		out.println("");
	}
}
