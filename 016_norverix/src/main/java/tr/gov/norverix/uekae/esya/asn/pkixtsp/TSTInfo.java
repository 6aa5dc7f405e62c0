/*
 * Models a BER SEQUENCE of five required and five optional fields, decodes it from the ASN.1
 * runtime's buffer, encodes it back and prints it as an indented tree. decode resets every field
 * with init, then reads the elements strictly in declaration order, matching each by its tag and
 * failing when a required one is absent. encode walks the same fields in reverse and writes the
 * SEQUENCE header last, once the content length is known. The public fields are the shared state:
 * constructors and decode fill them, encode and print read them, and null stands for an absent
 * optional element. Labels for printing and for missing-field errors come from a table built once
 * when the class loads.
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
	/**
	 * version, policy, messageImprint, serialNumber and genTime are required: decode and encode
	 * both throw a missing-required exception when one of them is absent or null.
	 */
	public TSTInfo_version version;
	public Asn1ObjectIdentifier policy;
	public MessageImprint messageImprint;
	public Asn1BigInteger serialNumber;
	public Asn1GeneralizedTime genTime;
	public Accuracy accuracy;
	/**
	 * Holds false by default, and encode leaves the element out while it is false. A null value
	 * makes both encode and print skip it.
	 */
	public Asn1Boolean ordering;
	public Asn1BigInteger nonce;
	public GeneralName tsa;
	public Extensions extensions;
	
	/**
	 * Starts with every field null except ordering, which init sets to false.
	 */
	public TSTInfo() {
		init();
	}

/**
 * Stores each argument as given. A null optional argument is simply omitted by encode and print.
 */
public TSTInfo(TSTInfo_version version_, Asn1ObjectIdentifier policy_, MessageImprint messageImprint_, Asn1BigInteger serialNumber_, Asn1GeneralizedTime genTime_, Accuracy accuracy_, Asn1Boolean ordering_, Asn1BigInteger nonce_, GeneralName tsa_, Extensions extensions_) {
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
	 * Takes only the required fields. ordering is set to false so that it matches the decode
	 * default, and the other optional fields stay null.
	 */
	public TSTInfo(TSTInfo_version version_, Asn1ObjectIdentifier policy_, MessageImprint messageImprint_, Asn1BigInteger serialNumber_, Asn1GeneralizedTime genTime_) {
		version = version_;
		policy = policy_;
		messageImprint = messageImprint_;
		serialNumber = serialNumber_;
		genTime = genTime_;
				ordering = new Asn1Boolean(false);
	}
	
	/**
	 * Wraps the primitive arguments in runtime types: the long becomes the version, the int array
	 * the object identifier arcs, and the string is handed to the generalized-time constructor.
	 * The boolean ordering is always wrapped here, so it is never null.
	 */
	public TSTInfo(long version_,int[] policy_,MessageImprint messageImprint_,Asn1BigInteger serialNumber_,String genTime_,Accuracy accuracy_,boolean ordering_,Asn1BigInteger nonce_,GeneralName tsa_,Extensions extensions_) {
		version = new TSTInfo_version(version_);
		policy = new Asn1ObjectIdentifier(policy_);
		messageImprint = messageImprint_;
		serialNumber = serialNumber_;
		genTime = new Asn1GeneralizedTime(genTime_);
		accuracy = accuracy_;
		ordering = new Asn1Boolean(ordering_);
		nonce = nonce_;
		tsa = tsa_;
		extensions = extensions_;
	}
	
	/**
	 * Same primitive wrapping as above, for the required fields only, with ordering fixed at
	 * false.
	 */
	public TSTInfo(long version_,int[] policy_,MessageImprint messageImprint_,Asn1BigInteger serialNumber_,String genTime_) {
		version = new TSTInfo_version(version_);
		policy = new Asn1ObjectIdentifier(policy_);
		messageImprint = messageImprint_;
		serialNumber = serialNumber_;
		genTime = new Asn1GeneralizedTime(genTime_);
				ordering = new Asn1Boolean(false);
	}
	
	/**
	 * decode calls this before reading, so an instance that is decoded a second time keeps no
	 * values from an earlier message.
	 */
	public void init() {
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
	
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			 throws Asn1Exception, IOException {

		int decodeLength;
		Asn1BerDecodeContext context;
		IntHolder lenHolder = new IntHolder();

		boolean skipChecks = MessageImprint.skipChecks;
		try {
			decodeLength = implicitLength;
			if (explicit) {   // Tagged type --> read header
				// With an explicit tag the SEQUENCE header is read here and its length bounds the
				// content. Otherwise the caller has already consumed the tag and passes the length
				// in.
				decodeLength = matchTag(buffer, Asn1Tag.SEQUENCE);
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}

		init();
		// The context limits matching to the SEQUENCE content, so an optional element that is
		// missing at its end is not looked for past it.
		context = new Asn1BerDecodeContext(buffer, decodeLength);

		// Universal tags in use: 0x02 INTEGER, 0x06 OBJECT IDENTIFIER, 0x10 with the constructed
		// bit 0x20 SEQUENCE, 0x18 GeneralizedTime and 0x01 BOOLEAN. version, serialNumber and
		// nonce all carry INTEGER tags, so they are told apart only by their position in this
		// sequence of checks.
		if (context.matchElemTag((short)0x00, (short)0x00, 0x02, lenHolder, false)) {
		version = new TSTInfo_version();
		version.decode(buffer, true, lenHolder.value);
		if (skipChecks) {
			BaseASNWrapper.checkCounter++;
			throw new Asn1MissingRequiredException(buffer, labelTable[18]);
		}
		}
		else {
		throw new Asn1MissingRequiredException(buffer, labelTable[18]);
		}

		if (context.matchElemTag((short)0x00, (short)0x00, 0x06, lenHolder, false)) {
		policy = new Asn1ObjectIdentifier();
		policy.decode(buffer, true, lenHolder.value);
		if (skipChecks) {
			throw new Asn1MissingRequiredException(buffer, labelTable[17]);
		}
		}
		else {
		throw new Asn1MissingRequiredException(buffer, labelTable[17]);
		}

		if (context.matchElemTag((short)0x00, (short)0x20, 0x10, lenHolder, false)) {
		messageImprint = new MessageImprint();
		messageImprint.decode(buffer, true, lenHolder.value);
		if (skipChecks) {
			throw new Asn1MissingRequiredException(buffer, labelTable[16]);
		}
		}
		else {
		throw new Asn1MissingRequiredException(buffer, labelTable[16]);
		}

		if (context.matchElemTag((short)0x00, (short)0x00, 0x02, lenHolder, false)) {
		serialNumber = new Asn1BigInteger();
		serialNumber.decode(buffer, true, lenHolder.value);
		if (skipChecks) {
			throw new Asn1MissingRequiredException(buffer, labelTable[19]);
		}
		}
		else {
		throw new Asn1MissingRequiredException(buffer, labelTable[19]);
		}

		if (context.matchElemTag((short)0x00, (short)0x00, 0x18, lenHolder, false)) {
		genTime = new Asn1GeneralizedTime(true);
		genTime.decode(buffer, true, lenHolder.value);
		if (skipChecks) {
			throw new Asn1MissingRequiredException(buffer, labelTable[20]);
		}
		}
		else {
		throw new Asn1MissingRequiredException(buffer, labelTable[20]);
		}

		// The optional elements are tried in turn, and a tag that does not match leaves the field
		// at the value init gave it, null or false.
		if (context.matchElemTag((short)0x00, (short)0x20, 0x10, lenHolder, false)) {
		accuracy = new Accuracy();
		accuracy.decode(buffer, true, lenHolder.value);
		}

		if (context.matchElemTag((short)0x00, (short)0x00, 0x01, lenHolder, false)) {
		ordering = new Asn1Boolean();
		ordering.decode(buffer, true, lenHolder.value);
		}

		if (context.matchElemTag((short)0x00, (short)0x00, 0x02, lenHolder, false)) {
		nonce = new Asn1BigInteger();
		nonce.decode(buffer, true, lenHolder.value);
		}

		// tsa sits under a context-specific, constructed [0] tag. The inner GeneralName is decoded
		// without reading its own header, and the bytes it consumes must equal the length carried
		// by the [0] tag.
		if (context.matchElemTag((short)0x80, (short)0x20, 0x0, lenHolder, true)) {
			int mark = buffer.getByteCount ();
		 tsa = new GeneralName();
		 tsa.decode(buffer, false, lenHolder.value);
		int markedLength = buffer.getByteCount ();
		// -9999 marks an indefinite length
		if (markedLength - mark != lenHolder.value &&
			 lenHolder.value != -9999) {
			 throw new Asn1InvalidLengthException ();
		}
		}

		// extensions uses the same wrapping, under a constructed [1] tag, and the same
		// consumed-length check.
		if (context.matchElemTag((short)0x80, (short)0x20, 0x1, lenHolder, true)) {
			int mark = buffer.getByteCount ();
		 extensions = new Extensions();
		 extensions.decode(buffer, false, lenHolder.value);
		int markedLength = buffer.getByteCount ();
		if (markedLength - mark != lenHolder.value &&
			 lenHolder.value != -9999) {
			 throw new Asn1InvalidLengthException ();
		}
		}

		// Every content byte was used, so the sequence is complete.
		if (context.expired()) return;

		// Content is left over. If its tag belongs to one of this sequence's elements, that
		// element turned up out of its place, which is reported as an order error. Any other tag
		// returns without an error and leaves the remaining bytes unread.
		Asn1Tag tag = buffer.peekTag ();
		if (tag.equals ((short)0, (short)0, 0x02) ||
			 tag.equals ((short)0, (short)0, 0x06) ||
			 tag.equals ((short)0, (short)0x20, 0x10) ||
			 tag.equals ((short)0, (short)0x00, 0x18) ||
			 tag.equals ((short)0, (short)0x00, 0x01) ||
			 tag.equals ((short)0x80, (short)0x20, 0x00) ||
			 tag.equals ((short)0x80, (short)0x20, 0x01)) {
			 throw new Asn1SeqOrderException ();
		}
	}

	/**
	 * Returns the number of bytes written, counting the SEQUENCE header only when explicit is
	 * true.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			 throws Asn1Exception {
		int encodeLength = 0;
		boolean skipChecks = MessageImprint.skipChecks;
 // Fields are written from last to first, and each length is added to the running total. The
 // context tag for extensions and tsa is written after its content, because the tag needs the
 // content length that the inner encode returns.
 if (extensions != null) {
			int dataLength1 = extensions.encode(buffer, false);
			encodeLength += dataLength1 +
				 buffer.encodeTagAndLength ((short)0x80, (short)0x20, 0x1,
												 dataLength1);
		}

		if (tsa != null) {
			int dataLength1 = tsa.encode(buffer, false);
			encodeLength += dataLength1 +
				 buffer.encodeTagAndLength ((short)0x80, (short)0x20, 0x0,
												 dataLength1);
		}

		if (nonce != null) {
		encodeLength += nonce.encode(buffer, true);
		}

		try {
		// Only a true ordering is written, so an unset default never appears in the output.
		if (ordering != null && !ordering.equals(false)) {
			encodeLength += ordering.encode(buffer, true);
		}
		}
		catch (Asn1Exception ex) {
		throw ex;
		}

		if (accuracy != null) {
		encodeLength += accuracy.encode(buffer, true);
		}

		// Each required field adds its bytes when present and throws a missing-required exception
		// when null, naming the field by its label.
		if (genTime != null) {
		encodeLength += genTime.encode(buffer, true);
		if (skipChecks) throw new Asn1MissingRequiredException (labelTable[3]);
		} else throw new Asn1MissingRequiredException (labelTable[3]);

		if (serialNumber != null) {
		encodeLength += serialNumber.encode(buffer, true);
		if (skipChecks) throw new Asn1MissingRequiredException (labelTable[2]);
		} else throw new Asn1MissingRequiredException (labelTable[2]);

		if (messageImprint != null) {
		encodeLength += messageImprint.encode(buffer, true);
		if (skipChecks) throw new Asn1MissingRequiredException (labelTable[1]);
		} else throw new Asn1MissingRequiredException (labelTable[1]);

		if (policy != null) {
		encodeLength += policy.encode(buffer, true);
		if (skipChecks) throw new Asn1MissingRequiredException (labelTable[4]);
		} else throw new Asn1MissingRequiredException (labelTable[4]);

		if (version != null) {
		encodeLength += version.encode(buffer, true);
		if (skipChecks) throw new Asn1MissingRequiredException (labelTable[0]);
		} else throw new Asn1MissingRequiredException (labelTable[0]);

		// Example: if the fields take 120 bytes, the header adds its tag and a length of 120, and
		// the method returns 120 plus the header size.
		if (explicit) {
			encodeLength += buffer.encodeTagAndLength (
												 Asn1Tag.SEQUENCE, encodeLength);
		}

		return encodeLength;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + labelTable[9]);
		try {
		if (version != null) {
		version.print(out, labelTable[15], level + 1);
		}
		}
		catch (Asn1MissingRequiredException ex) {
		throw ex;
		}
		try {
		if (policy != null) {
		policy.print(out, labelTable[10], level + 1);
		}
		}
		catch (Asn1MissingRequiredException ex) {
		throw ex;
		}
		try {
		if (messageImprint != null) {
		messageImprint.print(out, labelTable[12], level + 1);
		}
		}
		catch (Asn1MissingRequiredException ex) {
		throw ex;
		}
		try {
		if (serialNumber != null) {
		serialNumber.print(out, labelTable[7], level + 1);
		}
		}
		catch (Asn1MissingRequiredException ex) {
		throw ex;
		}
		try {
		if (genTime != null) {
		genTime.print(out, labelTable[13], level + 1);
		}
		}
		catch (Asn1MissingRequiredException ex) {
		throw ex;
		}
		try {
		if (accuracy != null) {
		accuracy.print(out, labelTable[6], level + 1);
		}
		}
		catch (Asn1MissingRequiredException ex) {
		throw ex;
		}
		try {
		if (ordering != null) {
		ordering.print(out, labelTable[8], level + 1);
		}
		}
		catch (Asn1MissingRequiredException ex) {
		throw ex;
		}
		try {
		if (nonce != null) {
		nonce.print(out, labelTable[14], level + 1);
		}
		}
		catch (Asn1MissingRequiredException ex) {
		throw ex;
		}
		try {
		if (tsa != null) {
		tsa.print(out, labelTable[11], level + 1);
		}
		}
		catch (Asn1MissingRequiredException ex) {
		throw ex;
		}
		try {
		if (extensions != null) {
		extensions.print(out, labelTable[5], level + 1);
		}
		}
		catch (Asn1MissingRequiredException ex) {
		throw ex;
		}

		indent(out, level);
		out.println("");
	}

private static final long serialVersionUID = 55L;
/**
 * Indexed by print for field names and by decode and encode for the names carried in missing-field
 * exceptions.
 */
private static final String[] labelTable;
static {
	// Labels are stored XOR-encoded and decoded once at class load
	String[] encoded = new String[] {
		"", "", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", ""
	};
	int[] xorKey = { 87, 17, 5, 65, 79 };
	String[] decoded = new String[encoded.length];
	// Each character is XORed with the key entry at its position modulo the key length, so the
	// key's five values are reused in turn. Each result is interned.
	for (int i = 0; i < encoded.length; i++) {
		char[] chars = encoded[i].toCharArray();
		for (int j = 0; j < chars.length; j++) {
			chars[j] = (char) (chars[j] ^ xorKey[j % xorKey.length]);
		}
		decoded[i] = new String(chars).intern();
	}
	labelTable = decoded;
	// Runs only after the table is assigned, as the last step of class initialization.
	setKey(KeyConstants.KeyMaterial);
}

}
