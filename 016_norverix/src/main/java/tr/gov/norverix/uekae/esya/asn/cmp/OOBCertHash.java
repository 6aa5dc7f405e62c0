/*
 * Encodes and decodes a BER SEQUENCE holding an optional hash algorithm under context tag [0], an
 * optional certificate id under context tag [1] and a required BIT STRING hash value, and prints
 * it as an indented tree. decode first clears the three public fields with init and then refills
 * them in that order from the buffer. encode writes them in the opposite order and adds the
 * SEQUENCE header last. Both paths read the shared static flag PKIStatusInfo.skipChecks, and their
 * error and print labels come from the elementNames table that the static initializer fills once
 * at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.crmf.CertId;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class OOBCertHash extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Six labels, used by print output and by missing-field exceptions.
	 */
	private static final String[] elementNames;
	public AlgorithmIdentifier hashAlg;
	public CertId certId;
	public Asn1BitString hashVal;
	
	public OOBCertHash() {
		init();
	}
	/**
	 * Stores the given objects as they are; encode throws a missing-field exception if hashVal is
	 * null.
	 */
	public OOBCertHash(AlgorithmIdentifier hashAlg_, CertId certId_, Asn1BitString hashVal_) {
		hashAlg = hashAlg_;
		certId = certId_;
		hashVal = hashVal_;
	}
	
	/**
	 * Sets only the hash value; hashAlg and certId stay null, so encode writes just the BIT STRING
	 * inside the SEQUENCE.
	 */
	public OOBCertHash(Asn1BitString init) {
		hashVal = init;
	}
	
	/**
	 * decode calls this first, so a field absent from the input stays null instead of keeping a
	 * value from an earlier decode.
	 */
	public void init() {
		hashAlg = null;
		certId = null;
		hashVal = null;
	}
	
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
		int len;
		try {
			// With explicit set, the outer SEQUENCE tag is read and its length is used; otherwise
			// the caller's implicitLen gives the content length.
			len = explicit ? matchTag(buf, Asn1Tag.SEQUENCE) : implicitLen;
		} catch (Asn1Exception ex) {
			throw ex;
		}
		int decodeLength = len;
		init();
		// The context limits tag matching to decodeLength bytes, so optional fields are only
		// looked for inside this SEQUENCE.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, decodeLength);
		IntHolder elemLenRef = new IntHolder();
		try {
			// hashAlg is optional: it is decoded only when the next tag is context-specific
			// constructed [0].
			if (context.matchElemTag((short)128, (short)32, 0, elemLenRef, true)) {
				int startCount = buf.getByteCount();
				hashAlg = new AlgorithmIdentifier();
				hashAlg.decode(buf, true, elemLenRef.value);
				int bytesDecoded = buf.getByteCount() - startCount;
				try {
					// The nested decode must consume exactly the length its tag declared, unless
					// that length is -9999. For example, a [0] header declaring 12 bytes whose
					// contents decode in 10 raises a length error.
					if ((bytesDecoded != elemLenRef.value) && (elemLenRef.value != -9999)) {
						throw new Asn1InvalidLengthException();
					}
				} catch (Asn1Exception ex) {
					throw ex;
				}
			}
			// certId is optional under context-specific constructed [1] and gets the same
			// consumed-length check.
			if (context.matchElemTag((short)128, (short)32, 1, elemLenRef, true)) {
				int startCount = buf.getByteCount();
				certId = new CertId();
				certId.decode(buf, true, elemLenRef.value);
				int bytesDecoded = buf.getByteCount() - startCount;
				try {
					if ((bytesDecoded != elemLenRef.value) && (elemLenRef.value != -9999)) {
						throw new Asn1InvalidLengthException();
					}
				} catch (Asn1Exception ex) {
					throw ex;
				}
			}
			// hashVal is the universal BIT STRING (tag 3) and must be present; if it does not
			// match, control falls through to the missing-field exception.
			if (context.matchElemTag((short)0, (short)0, 3, elemLenRef, false)) {
				hashVal = new Asn1BitString();
				hashVal.decode(buf, true, elemLenRef.value);
				if (!PKIStatusInfo.skipChecks) {
					// If bytes remain in this SEQUENCE and the next tag is one of the three field
					// tags, a field has been repeated or is out of order, so decoding fails.
					if (!context.expired()) {
						Asn1Tag tag = buf.peekTag();
						if ((tag.equals((short)128, (short)32, 0)) || (tag.equals((short)128, (short)32, 1)) || (tag.equals((short)0, (short)0, 3))) {
							throw new Asn1SeqOrderException();
						}
					}
					return;
				}
			}
			// Labelled with elementNames[4].
			throw new Asn1MissingRequiredException(buf, elementNames[4]);
		} catch (Asn1Exception ex) {
			throw ex;
		}
	}
	
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
		int totalLen = 0;
		int encodeLength = 0;
		try {
			// hashVal is encoded first; then each optional field is encoded and wrapped in its own
			// context tag and length, and the sizes of both are added to totalLen.
			if (hashVal != null) {
				totalLen += hashVal.encode(buf, true);
				if (!PKIStatusInfo.skipChecks) {
					if (certId != null) {
						encodeLength = certId.encode(buf, true);
						totalLen += encodeLength + buf.encodeTagAndLength((short)128, (short)32, 1, encodeLength);
					}
					if (hashAlg != null) {
						encodeLength = hashAlg.encode(buf, true);
						totalLen += encodeLength + buf.encodeTagAndLength((short)128, (short)32, 0, encodeLength);
					}
					if (explicit) {
						// At this point totalLen is the content length, so the header covers all
						// fields; the returned value also counts the header bytes.
						totalLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
					}
					return totalLen;
				}
			}
			// Reached when hashVal is null, before anything has been written to the buffer.
			throw new Asn1MissingRequiredException(elementNames[5]);
		} catch (Asn1Exception ex) {
			throw ex;
		}
	}
	
	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + elementNames[3]);
		if (hashAlg != null) {
			hashAlg.print(out, elementNames[1], level + 1);
		}
		if (certId != null) {
			certId.print(out, elementNames[0], level + 1);
		}
		if (hashVal != null) {
			hashVal.print(out, elementNames[2], level + 1);
		}
		indent(out,level);
		out.println("");
	}
	
	static {
		// Fills one entry per pass. The default branch stores index 0 and moves to state 0, each
		// later state stores the current index and advances it, and state 4 stores index 5 and
		// leaves the loop, giving six entries.
		String[] elementNames1 = new String[6];
		int nameIndex = 0;
		String name = "";
		int state = -1;
		decoding:
		while (true) {
			char[] nameChars = name.toCharArray();
			int nameCharsLength = nameChars.length;
			int elementIndex = 0;
			// decodes the name in place with a five-character XOR key; an empty name is left as it is
			while (elementIndex < nameCharsLength) {
				char char_ = nameChars[elementIndex];
				switch (elementIndex % 5) {
					case 0:
						char_ ^= 94;
						break;
					case 1:
						char_ ^= 71;
						break;
					case 2:
						char_ ^= 72;
						break;
					case 3:
						char_ ^= 97;
						break;
					default:
						char_ ^= 24;
				}
				nameChars[elementIndex] = char_;
				elementIndex++;
			}
			// Interning makes equal labels share one String instance.
			String element = new String(nameChars).intern();
			switch (state) {
				case 0:
					elementNames1[nameIndex] = element;
					nameIndex = 2;
					name = "";
					state = 1;
					break;
				case 1:
					elementNames1[nameIndex] = element;
					nameIndex = 3;
					name = "";
					state = 2;
					break;
				case 2:
					elementNames1[nameIndex] = element;
					nameIndex = 4;
					name = "";
					state = 3;
					break;
				case 3:
					elementNames1[nameIndex] = element;
					nameIndex = 5;
					name = "";
					state = 4;
					break;
				case 4:
					elementNames1[nameIndex] = element;
					break decoding;
				default:
					elementNames1[nameIndex] = element;
					nameIndex = 1;
					name = "";
					state = 0;
					break;
			}
		}
		elementNames = elementNames1;
		setKey(KeyConstants.KeyMaterial);
	}
}
