/*
 * Holds the two optional non-negative integers of a SEQUENCE whose members carry context tags [0]
 * and [1], and reads and writes them in BER form. decode clears both fields with init, reads the
 * members in tag order through a length-bounded context, and rejects a [0] or [1] that appears out
 * of order. encode writes the members last-to-first and then adds the SEQUENCE header when asked.
 * A null field means the member is absent, and equals, hashCode and print each handle that case.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PolicyConstraints extends Asn1Type {
	public Asn1Integer requireExplicitPolicy;
	public Asn1Integer inhibitPolicyMapping;

	public PolicyConstraints() {
		init();
	}

	public PolicyConstraints(Asn1Integer requireExplicitPolicy_,
			Asn1Integer inhibitPolicyMapping_) {
		this.requireExplicitPolicy = requireExplicitPolicy_;
		this.inhibitPolicyMapping = inhibitPolicyMapping_;
	}

	/**
	 * Wraps both values as given; a negative number is accepted here and is only rejected once
	 * encode runs.
	 */
	public PolicyConstraints(long requireExplicitPolicy_,
			long inhibitPolicyMapping_) {
		this.requireExplicitPolicy = new Asn1Integer(requireExplicitPolicy_);
		this.inhibitPolicyMapping = new Asn1Integer(inhibitPolicyMapping_);
	}

	public void init() {
		this.requireExplicitPolicy = null;
		this.inhibitPolicyMapping = null;
	}

	/**
	 * Fields are compared null-safely, so two instances that both lack a member still compare
	 * equal.
	 */
	public boolean equals(Object obj) {
		try {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof PolicyConstraints)) {
				return false;
			}
			PolicyConstraints val = (PolicyConstraints) obj;
			if (this.requireExplicitPolicy == null) {
				if (val.requireExplicitPolicy != null) {
					return false;
				}
			} else if (!this.requireExplicitPolicy
					.equals(val.requireExplicitPolicy)) {
				return false;
			}
			if (this.inhibitPolicyMapping == null) {
				if (val.inhibitPolicyMapping != null) {
					return false;
				}
			} else if (!this.inhibitPolicyMapping.equals(val.inhibitPolicyMapping)) {
				return false;
			}
			return true;
		} catch (Asn1ConsVioException e) {
			throw e;
		}
	}

	/**
	 * Absent members are skipped, so an instance with neither member hashes to 1, and one with
	 * both hashes to 31 * (31 + h0) + h1.
	 */
	public int hashCode() {
		int _hash = 1;
		if (this.requireExplicitPolicy != null) {
			_hash = 31 * _hash + this.requireExplicitPolicy.hashCode();
		}
		if (this.inhibitPolicyMapping != null) {
			_hash = 31 * _hash + this.inhibitPolicyMapping.hashCode();
		}
		return _hash;
	}

	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
			throws Asn1Exception, IOException {
		int valueLen;
		try {
			// With _explicit the SEQUENCE tag is matched and its length is used; otherwise the
			// caller's _len is taken as the content length.
			valueLen = _explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : _len;
		} catch (Asn1Exception e) {
			throw e;
		}
		// Clearing first means a member missing from the input ends up null instead of keeping a
		// value from an earlier decode.
		init();
		Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, valueLen);
		IntHolder _l = new IntHolder();
		try {
			// Tag class 128 is context-specific; the integer is implicitly tagged, so it is
			// decoded with explicit off and with the length found here.
			if (_bc.matchElemTag((short) 128, (short) 0, 0, _l, true)) {
				this.requireExplicitPolicy = new Asn1Integer();
				this.requireExplicitPolicy.decode(_b, false, _l.value);
				
				// Only non-negative values are kept; a decoded -1 raises a constraint error
				// carrying the value.
				if (this.requireExplicitPolicy.value < 0) {
					throw new Asn1ConsVioException(decodedStrings[5],
							this.requireExplicitPolicy.value);
				}
			}
			if (_bc.matchElemTag((short) 128, (short) 0, 1, _l, true)) {
				this.inhibitPolicyMapping = new Asn1Integer();
				this.inhibitPolicyMapping.decode(_b, false, _l.value);

				if (this.inhibitPolicyMapping.value < 0) {
					throw new Asn1ConsVioException(decodedStrings[6],
							this.inhibitPolicyMapping.value);
				}
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		// For input holding [1] then [0], the first check misses [0], [1] is read, and the
		// leftover [0] lands here and raises the order error; other trailing tags pass.
		if (!_bc.expired()) {
			Asn1Tag next = _b.peekTag();

			try {
				if ((next.equals((short) 128, (short) 0, 0)) || (next.equals((short) 128, (short) 0, 1))) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception e) {
				throw e;
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
			throws Asn1Exception {
		int _enc = 0;
		try {
			// The SEQUENCE header is written after its contents, so the buffer fills back to
			// front; [1] therefore goes in before [0] so that the output comes out in [0], [1]
			// order.
			if (inhibitPolicyMapping != null) {
				try {
					if(inhibitPolicyMapping.value < 0) {
						throw new Asn1ConsVioException(decodedStrings[1],
								inhibitPolicyMapping.value);
					}
				}catch (Asn1Exception e) {
					throw e;
				}
				int tmpByteCount = inhibitPolicyMapping.encode(_b, false);
				// The count adds the value bytes to the tag and length bytes just written in front
				// of them.
				_enc += (tmpByteCount + _b.encodeTagAndLength((short) 128, (short) 0, 1,
						tmpByteCount));
			}

			if (requireExplicitPolicy != null) {
				try {
					if(requireExplicitPolicy.value < 0) {
						throw new Asn1ConsVioException(decodedStrings[0],
								requireExplicitPolicy.value);
					}
				}catch (Asn1Exception e) {
					throw e;
				}
				int tmpByteCount = requireExplicitPolicy.encode(_b, false);
				_enc += (tmpByteCount + _b.encodeTagAndLength((short) 128, (short) 0, 0,
						tmpByteCount));
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		if (_explicit) {
			// The outer header's length is the sum of both member encodings, for example 3 + 3
			// bytes for two integers below 128.
			_enc += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _enc);
		}

		return _enc;
	}

	/**
	 * Members that are null are left out of the printed block.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + decodedStrings[4]);

			if (this.requireExplicitPolicy != null)
				this.requireExplicitPolicy.print(_out, decodedStrings[3],
						_level + 1);
		} catch (Asn1ConsVioException e) {
			throw e;
		}
		try {
			if (this.inhibitPolicyMapping != null)
				this.inhibitPolicyMapping.print(_out, decodedStrings[2], _level + 1);
		} catch (Asn1ConsVioException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}

	private static final long serialVersionUID = 55L;
	private static final String[] decodedStrings = decodeStrings();

	private static String[] decodeStrings() {
		// One slot per label or message index used in this class, 0 to 6.
		String[] strings = new String[7];

		for (int index = 0; index < strings.length; index++) {
			strings[index] = decodeString("");
		}

		PolicyConstraints.setKey(PolicyConstraintsKeys.key);

		return strings;
	}

	// Each character is XOR-masked with a five-value repeating key
	private static String decodeString(String encoded) {
		char[] temp = encoded.toCharArray();

		int length = temp.length;
		int x = 0;
		do {
			int key;
			// Position modulo 5 picks the key, so x = 9 falls to the default branch and uses 4.
			switch (x % 5) {
			case 0:
				key = 55;
				break;
			case 1:
				key = 76;
				break;
			case 2:
				key = 68;
				break;
			case 3:
				key = 95;
				break;
			default:
				key = 4;
				break;
			}
			temp[x] = ((char) (temp[x] ^ key));
			x++;
		} while (x < length);

		return new String(temp).intern();
	}
}
