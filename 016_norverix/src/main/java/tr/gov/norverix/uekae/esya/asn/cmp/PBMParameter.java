/*
 * Encodes and decodes a BER SEQUENCE of four required fields in fixed order: an OCTET STRING salt,
 * an owf algorithm identifier, an INTEGER iteration count and a mac algorithm identifier, and
 * prints them as an indented tree. decode resets the fields with init and reads them in that
 * order, with each step nested inside the success of the one before. encode writes them from mac
 * back to salt and adds the SEQUENCE header last. Both methods copy the shared static flag
 * PKIStatusInfo.skipChecks into a local at entry, and the exception and print labels come from the
 * thirteen-entry elementNames table built by the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class PBMParameter extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Thirteen labels; some name fields in missing-field exceptions, others label lines in print.
	 */
	private static final String[] elementNames;
	public Asn1OctetString salt;
	public AlgorithmIdentifier owf;
	public Asn1Integer iterationCount;
	public AlgorithmIdentifier mac;

	public PBMParameter() {
		init();
	}

	/**
	 * Stores the objects as given; encode throws at the first null it meets, checking from mac
	 * back to salt.
	 */
	public PBMParameter(Asn1OctetString salt_, AlgorithmIdentifier owf_, Asn1Integer iterationCount_, AlgorithmIdentifier mac_) {
		salt = salt_;
		owf = owf_;
		iterationCount = iterationCount_;
		mac = mac_;
	}

	/**
	 * Wraps raw values: the salt bytes go into an OCTET STRING and the count into an INTEGER, so
	 * 1000 becomes an Asn1Integer holding 1000; the two identifiers are stored as given.
	 */
	public PBMParameter(byte[] salt_, AlgorithmIdentifier owf_, long iterationCount_, AlgorithmIdentifier mac_) {
		salt = new Asn1OctetString(salt_);
		owf = owf_;
		iterationCount = new Asn1Integer(iterationCount_);
		mac = mac_;
	}

	/**
	 * Clears every field, so a decode that fails part way leaves the later fields null rather than
	 * stale.
	 */
	public void init() {
		salt = null;
		owf = null;
		iterationCount = null;
		mac = null;
	}

	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
		// Every step of this decode uses the value read here.
		boolean skipChecks = PKIStatusInfo.skipChecks;
		int len = 0;
		try {
			// With explicit set, the outer SEQUENCE tag is matched and its length used; otherwise
			// implicitLen is the content length.
			len = explicit ? matchTag(buf, Asn1Tag.SEQUENCE) : implicitLen;
		} catch (Asn1Exception ex) {
			throw ex;
		}
		int decodeLength = len;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, decodeLength);
		IntHolder elemLenRef = new IntHolder();
		try {
			// Each field must match its universal tag in turn: OCTET STRING (4), constructed
			// SEQUENCE (16) for owf, INTEGER (2), then SEQUENCE again for mac. The first field
			// that fails to match raises a missing-field exception carrying that step's label.
			if (context.matchElemTag((short)0, (short)0, 4, elemLenRef, false)) {
				salt = new Asn1OctetString();
				salt.decode(buf, true, elemLenRef.value);
				if (!skipChecks) {
					if (context.matchElemTag((short)0, (short)32, 16, elemLenRef, false)) {
						owf = new AlgorithmIdentifier();
						owf.decode(buf, true, elemLenRef.value);
						if (!skipChecks) {
							if (context.matchElemTag((short)0, (short)0, 2, elemLenRef, false)) {
								iterationCount = new Asn1Integer();
								iterationCount.decode(buf, true, elemLenRef.value);
								if (!skipChecks) {
									if (context.matchElemTag((short)0, (short)32, 16, elemLenRef, false)) {
										mac = new AlgorithmIdentifier();
										mac.decode(buf, true, elemLenRef.value);
										if (!skipChecks) {
											// Bytes left in the SEQUENCE that start with one of
											// this type's field tags mean an extra or misplaced
											// field, which is an order error; other trailing tags
											// are not checked here.
											if (!context.expired()) {
												Asn1Tag tag = buf.peekTag();
												if ((tag.equals((short)0, (short)0, 4)) || (tag.equals((short)0, (short)32, 16)) || (tag.equals((short)0, (short)0, 2))) {
													throw new Asn1SeqOrderException();
												}
											}
											return;
										}
									}
									// Reached when mac's SEQUENCE tag does not match; the throws
									// below use [6] for iterationCount, [7] for owf and [4] for
									// salt.
									throw new Asn1MissingRequiredException(buf, elementNames[5]);
								}
							}
							throw new Asn1MissingRequiredException(buf, elementNames[6]);
						}
					}
					throw new Asn1MissingRequiredException(buf, elementNames[7]);
				}
			}
			throw new Asn1MissingRequiredException(buf, elementNames[4]);
		} catch (Asn1Exception ex) {
			throw ex;
		}
	}

	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
		// Read once, so every step of this encode sees the same flag value.
		boolean skipChecks = PKIStatusInfo.skipChecks;
		int totalLen = 0;
		try {
			// Fields go in the reverse of decode order, mac first and salt last, each with its own
			// universal tag, so the sum of their sizes is the content length.
			if (mac != null) {
				totalLen += mac.encode(buf, true);
				if (!skipChecks) {
					if (iterationCount != null) {
						totalLen += iterationCount.encode(buf, true);
						if (!skipChecks) {
							if (owf != null) {
								totalLen += owf.encode(buf, true);
								if (!skipChecks) {
									if (salt != null) {
										totalLen += salt.encode(buf, true);
										if (!skipChecks) {
											if (explicit) {
												// totalLen is now the size of all four encodings, so
												// the header length covers them, and the returned
												// total also counts the header.
												totalLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
											}
											return totalLen;
										}
									}
									// Thrown when salt is null; a null owf uses [1] and a null
									// iterationCount uses [0].
									throw new Asn1MissingRequiredException(elementNames[2]);
								}
							}
							throw new Asn1MissingRequiredException(elementNames[1]);
						}
					}
					throw new Asn1MissingRequiredException(elementNames[0]);
				}
			}
			// Thrown when mac is null, before anything has been written to the buffer.
			throw new Asn1MissingRequiredException(elementNames[3]);
		} catch (Asn1Exception ex) {
			throw ex;
		}
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + elementNames[11]);
		if (salt != null) {
			salt.print(out, elementNames[8], level + 1);
		}
		if (owf != null) {
			owf.print(out, elementNames[9], level + 1);
		}
		if (iterationCount != null) {
			iterationCount.print(out, elementNames[12], level + 1);
		}
		if (mac != null) {
			mac.print(out, elementNames[10], level + 1);
		}
		indent(out, level);
		out.println("");
	}
	static {
		// Built once at class load. The default branch stores index 0, states 0 to 10 store
		// indexes 1 to 11, and state 11 stores index 12 and exits, so all thirteen slots are
		// assigned.
		String[] elementNames1 = new String[13];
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
						char_ ^= 42;
						break;
					case 1:
						char_ ^= 123;
						break;
					case 2:
						char_ ^= 84;
						break;
					case 3:
						char_ ^= 117;
						break;
					default:
						char_ ^= 112;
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
					nameIndex = 6;
					name = "";
					state = 5;
					break;
				case 5:
					elementNames1[nameIndex] = element;
					nameIndex = 7;
					name = "";
					state = 6;
					break;
				case 6:
					elementNames1[nameIndex] = element;
					nameIndex = 8;
					name = "";
					state = 7;
					break;
				case 7:
					elementNames1[nameIndex] = element;
					nameIndex = 9;
					name = "";
					state = 8;
					break;
				case 8:
					elementNames1[nameIndex] = element;
					nameIndex = 10;
					name = "";
					state = 9;
					break;
				case 9:
					elementNames1[nameIndex] = element;
					nameIndex = 11;
					name = "";
					state = 10;
					break;
				case 10:
					elementNames1[nameIndex] = element;
					nameIndex = 12;
					name = "";
					state = 11;
					break;
				case 11:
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
