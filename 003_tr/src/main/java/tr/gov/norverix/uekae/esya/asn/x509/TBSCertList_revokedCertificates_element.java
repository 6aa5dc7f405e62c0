/*
 * Models one revoked-certificate entry of a certificate revocation list as a BER SEQUENCE of a
 * serial INTEGER, a revocation Time and optional entry Extensions, with a null field meaning the
 * element is absent. decode reads the three fields in order and rejects a missing required one or
 * a misplaced extra one. encode writes them in reverse and then adds the SEQUENCE header. equals
 * and hashCode compare and hash the same three fields. print dumps them as an indented tree. Error
 * texts and print labels come from the decodedStrings table, which the static initializer fills
 * once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class TBSCertList_revokedCertificates_element extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Filled only by the static initializer; decode reads indexes 4 to 6, encode reads 7 and 8,
	 * and print reads 0 to 3.
	 */
	private static final String[] decodedStrings;
	/**
	 * The serial number; required by both decode and encode.
	 */
	public Asn1BigInteger userCertificate;
	/**
	 * Required; decode takes it only when it is a UTCTime or a GeneralizedTime.
	 */
	public Time revocationDate;
	/**
	 * Optional; a null value leaves it out of the encoding.
	 */
	public Extensions crlEntryExtensions;

	public TBSCertList_revokedCertificates_element() {
		this.init();
	}

	public TBSCertList_revokedCertificates_element(Asn1BigInteger userCertificate_, Time revocationDate_,
			Extensions crlEntryExtensions_) {
		this.userCertificate = userCertificate_;
		this.revocationDate = revocationDate_;
		this.crlEntryExtensions = crlEntryExtensions_;
	}

	/**
	 * Leaves crlEntryExtensions null, so encode writes only the serial and the date.
	 */
	public TBSCertList_revokedCertificates_element(Asn1BigInteger userCertificate_, Time revocationDate_) {
		this.userCertificate = userCertificate_;
		this.revocationDate = revocationDate_;
	}

	/**
	 * decode calls this first, so a reused object keeps no field from an earlier decode when a
	 * later one stops partway.
	 */
	public void init() {
		this.userCertificate = null;
		this.revocationDate = null;
		this.crlEntryExtensions = null;
	}

	@Override
	public boolean equals(Object obj) {
		try {
			if(this == obj) {
				return true;
			}
		} catch(Asn1MissingRequiredException missingRequiredException) {
			throw missingRequiredException;
		}

		try {
			if(!(obj instanceof TBSCertList_revokedCertificates_element)) {
				return false;
			}
		} catch(Asn1MissingRequiredException missingRequiredException) {
			throw missingRequiredException;
		}

		// Fields are compared in declaration order, and a null field equals only a null field in
		// the other entry.
		TBSCertList_revokedCertificates_element certificates_element = (TBSCertList_revokedCertificates_element)obj;
		if(this.userCertificate == null) {
			try {
				if(certificates_element.userCertificate == null) {
					;
				} else {
					return false;
				}
			} catch(Asn1MissingRequiredException missingRequiredException) {
				throw missingRequiredException;
			}
		} else {
			try {
				if(!this.userCertificate.equals(certificates_element.userCertificate)) {
					return false;
				}
			} catch(Asn1MissingRequiredException missingRequiredException) {
				throw missingRequiredException;
			}
		}

		if(this.revocationDate == null) {
			try {
				if(certificates_element.revocationDate == null) {
					;
				} else {
					return false;
				}
			} catch(Asn1MissingRequiredException missingRequiredException) {
				throw missingRequiredException;
			}
		} else {
			try {
				if(!this.revocationDate.equals(certificates_element.revocationDate)) {
					return false;
				}
			} catch(Asn1MissingRequiredException missingRequiredException) {
				throw missingRequiredException;
			}
		}

		try {
			if(this.crlEntryExtensions == null) {
				if(certificates_element.crlEntryExtensions == null) {
					return true;
				} else {
					return false;
				}
			} else if(!this.crlEntryExtensions.equals(certificates_element.crlEntryExtensions)) {
				return false;
			}

			return true;
		} catch(Asn1MissingRequiredException missingRequiredException) {
			throw missingRequiredException;
		}
	}

	@Override
	public int hashCode() {
		// Null fields are skipped rather than hashed as zero; for example, with only
		// userCertificate set to a value hashing to 5, the result is 31 * 1 + 5 = 36, and with all
		// fields null it is 1.
		int modifiedHashCode = 1;
		if(this.userCertificate != null) {
			modifiedHashCode = 31 * modifiedHashCode + this.userCertificate.hashCode();
		}

		if(this.revocationDate != null) {
			modifiedHashCode = 31 * modifiedHashCode + this.revocationDate.hashCode();
		}

		if(this.crlEntryExtensions != null) {
			modifiedHashCode = 31 * modifiedHashCode + this.crlEntryExtensions.hashCode();
		}

		return modifiedHashCode;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean containsTag, int decodingLength)
			throws Asn1Exception, IOException {
		// While this value is nonzero, decode stops with a missing-required error after the
		// serial, and encode stops after the date.
		int savedGuardVal = AlgorithmIdentifier.guard;

		try {
			if(containsTag) {
				// With containsTag false, the caller has already consumed the SEQUENCE tag and
				// passes the contents length itself.
				decodingLength = super.matchTag(buffer, Asn1Tag.SEQUENCE);
			}
		} catch(Asn1Exception asn1Exception) {
			throw asn1Exception;
		}

		this.init();
		// The context bounds reads to decodingLength bytes, so expired() reports when the SEQUENCE
		// contents are used up.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, decodingLength);
		IntHolder holder = new IntHolder();

		try {
			// Matches the universal primitive INTEGER tag (number 2) and stores the element's
			// length in holder for the decode call that follows.
			if(context.matchElemTag((short)0, (short)0, 2, holder, false)) {
				this.userCertificate = new Asn1BigInteger();
				this.userCertificate.decode(buffer, true, holder.value);
				if(savedGuardVal != 0) {
					throw new Asn1MissingRequiredException(buffer, decodedStrings[5]);
				}
			} else {
				throw new Asn1MissingRequiredException(buffer, decodedStrings[5]);
			}
		} catch(Asn1Exception asn1Exception) {
			throw asn1Exception;
		}

		try {
			// Contents that end right after the serial lack the required revocation date.
			if(context.expired()) {
				throw new Asn1MissingRequiredException(buffer, decodedStrings[4]);
			}
		} catch(Asn1Exception asn1Exception) {
			throw asn1Exception;
		}

		Asn1Tag taggedElement = buffer.peekTag();

		try {
			// Tag numbers 23 and 24 are UTCTime and GeneralizedTime; any other tag falls through
			// to the missing-required error at the end of the method.
			if(taggedElement.equals((short)0, (short)0, 23) || taggedElement.equals((short)0, (short)0, 24)) {
				this.revocationDate = new Time();
				this.revocationDate.decode(buffer, true, holder.value);
				if(savedGuardVal != 0) {
					;
				} else {
					try {
						// Flag 32 marks a constructed element and 16 is SEQUENCE; when the tag
						// does not match, crlEntryExtensions stays null.
						if(context.matchElemTag((short)0, (short)32, 16, holder, false)) {
							this.crlEntryExtensions = new Extensions();
							this.crlEntryExtensions.decode(buffer, true, holder.value);
						}
					} catch(Asn1Exception asn1Exception) {
						throw asn1Exception;
					}

					// Bytes left after the last field that start with an INTEGER or SEQUENCE tag
					// mean a field is out of order; any other leftover tag is left unread and
					// decoding ends normally.
					if(!context.expired()) {
						taggedElement = buffer.peekTag();

						try {
							if(taggedElement.equals((short)0, (short)0, 2)
									|| taggedElement.equals((short)0, (short)32, 16)) {
								throw new Asn1SeqOrderException();
							}
						} catch(Asn1Exception asn1Exception) {
							throw asn1Exception;
						}
					}

					return;
				}
			}
		} catch(Asn1Exception asn1Exception) {
			throw asn1Exception;
		}

		// Reached when the revocation date is missing or has the wrong tag, or when the guard
		// value is nonzero.
		throw new Asn1MissingRequiredException(buffer, decodedStrings[6]);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean tagInline) throws Asn1Exception {
		int savedGuardVal = AlgorithmIdentifier.guard;
		// Fields are added last to first, extensions, then date, then serial, so the result reads
		// in schema order, which shows the buffer is filled from its end.
		int encodedLength = 0;
		if(this.crlEntryExtensions != null) {
			encodedLength += this.crlEntryExtensions.encode(buffer, true);
		}

		try {
			if(this.revocationDate != null) {
				encodedLength += this.revocationDate.encode(buffer, true);
				if(savedGuardVal != 0) {
					;
				} else {
					if(this.userCertificate != null) {
						encodedLength += this.userCertificate.encode(buffer, true);
						if(savedGuardVal != 0) {
							throw new Asn1MissingRequiredException(decodedStrings[8]);
						}

						if(tagInline) {
							// The header goes on after the contents because it needs their total
							// length; for example, a 3-byte serial and a 15-byte time give 18, and
							// a 2-byte tag and length bring the total to 20.
							encodedLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodedLength);
						}

						return encodedLength;
					}

					throw new Asn1MissingRequiredException(decodedStrings[8]);
				}
			}
		} catch(Asn1Exception asn1Exception) {
			throw asn1Exception;
		}

		// A null revocationDate fails with message 7, and a null userCertificate fails with
		// message 8.
		throw new Asn1MissingRequiredException(decodedStrings[7]);
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		try {
			this.indent(out, level);
			// Child fields print at level + 1 beneath this header line, and absent ones print
			// nothing.
			out.println(varName + decodedStrings[3]);
			if(this.userCertificate != null) {
				this.userCertificate.print(out, decodedStrings[2], level + 1);
			}
		} catch(Asn1MissingRequiredException missingRequiredException) {
			throw missingRequiredException;
		}

		try {
			if(this.revocationDate != null) {
				this.revocationDate.print(out, decodedStrings[0], level + 1);
			}
		} catch(Asn1MissingRequiredException missingRequiredException) {
			throw missingRequiredException;
		}

		try {
			if(this.crlEntryExtensions != null) {
				this.crlEntryExtensions.print(out, decodedStrings[1], level + 1);
			}
		} catch(Asn1MissingRequiredException missingRequiredException) {
			throw missingRequiredException;
		}

		this.indent(out, level);
		// Closes the block at the parent's indent level.
		out.println("");
	}

	// XOR-decodes each entry of the message table in turn, then registers the runtime key.
	static {
		// Each pass of the outer loop fills one slot of strings, from slot 0 to slot 8, and
		// decodedStrings is assigned only after the last slot.
		String[] strings = new String[9];
		String[] decodedString = strings;
		int index = 0;
		String str = "";
		int maskIndex = -1;

		outer:
		while(true) {
			int mask = maskIndex;
			char[] chars = str.toCharArray();
			int charLen = chars.length;
			int charIndex = 0;
			char[] charArray = chars;
			int maxNumber;
			if(charLen <= 1) {
				maxNumber = 0;
			} else {
				maxNumber = 1;
			}

			while(true) {
				if(maxNumber == 0) {
					char[] target = charArray;
					int position = charIndex;
					while(true) {
						char ch = target[position];
						byte key;
						// The XOR key cycles through five values, chosen by the character's
						// position modulo 5.
						switch(charIndex % 5) {
						case 0:
							key = 67;
							break;
						case 1:
							key = 29;
							break;
						case 2:
							key = 28;
							break;
						case 3:
							key = 19;
							break;
						default:
							key = 37;
						}

						target[position] = (char)(ch ^ key);
						++charIndex;
						if(charLen != 0) {
							break;
						}

						target = charArray;
						position = charLen;
					}

					maxNumber = 1;
					continue;
				}

				if(charLen <= charIndex) {
					String newString = (new String(charArray)).intern();
					// mask is the slot number of the previous pass, starting at -1, so the default
					// branch fills slot 0 and case 7 fills slot 8, publishes the table and
					// registers the key.
					switch(mask) {
					case 0:
						decodedString[index] = newString;
						decodedString = strings;
						index = 2;
						str = "";
						maskIndex = 1;
						continue outer;
					case 1:
						decodedString[index] = newString;
						decodedString = strings;
						index = 3;
						str = "";
						maskIndex = 2;
						continue outer;
					case 2:
						decodedString[index] = newString;
						decodedString = strings;
						index = 4;
						str = "";
						maskIndex = 3;
						continue outer;
					case 3:
						decodedString[index] = newString;
						decodedString = strings;
						index = 5;
						str = "";
						maskIndex = 4;
						continue outer;
					case 4:
						decodedString[index] = newString;
						decodedString = strings;
						index = 6;
						str = "";
						maskIndex = 5;
						continue outer;
					case 5:
						decodedString[index] = newString;
						decodedString = strings;
						index = 7;
						str = "";
						maskIndex = 6;
						continue outer;
					case 6:
						decodedString[index] = newString;
						decodedString = strings;
						index = 8;
						str = "";
						maskIndex = 7;
						continue outer;
					case 7:
						decodedString[index] = newString;
						decodedStrings = strings;
						Asn1Type.setKey(DomainNameKeys.KeyHolder);
						break outer;
					default:
						decodedString[index] = newString;
						decodedString = strings;
						index = 1;
						str = "";
						maskIndex = 0;
						continue outer;
					}
				}

				maxNumber = 0;
			}
		}
	}
}
