/*
 * Handles BER reading and writing of a constructed sequence holding a required algorithm, keyId
 * and uqb, with its own TAG added when explicit. decode fills the fields in that order and checks
 * each inner tag, the one-byte keyId and every element's declared length. encode emits them in
 * reverse order, then the optional outer header, and returns the byte count. init resets every
 * field to null, and print lists the ones present.
 */
package tr.gov.norverix.bilgem.uekae.akis.common_v664.arr.asn1;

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

public class Asn1CrtATSymmetric extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Written by encode and matched by decode only when explicit is set.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short)128, (short)32, 5);
	public Asn1SymmAlg algorithm;
	public Asn1OctetString keyId;
	public Asn1SymmetricUQB uqb;

	static {
		// Runs once at class load, handing _asn1Rtkey._rtkey to setKey.
		setKey(_asn1Rtkey._rtkey);
	}

	public Asn1CrtATSymmetric() {
		this.init();
	}

	/**
	 * No checks here; a null field or a keyId longer or shorter than one byte fails only when
	 * encode runs.
	 */
	public Asn1CrtATSymmetric(Asn1SymmAlg algorithm_, Asn1OctetString keyId_, Asn1SymmetricUQB uqb_) {
		this.algorithm = algorithm_;
		this.keyId = keyId_;
		this.uqb = uqb_;
	}

	/**
	 * keyId_ needs exactly one byte for encode to succeed.
	 */
	public Asn1CrtATSymmetric(long algorithm_, byte[] keyId_, long uqb_) {
		this.algorithm = new Asn1SymmAlg(algorithm_);
		this.keyId = new Asn1OctetString(keyId_);
		this.uqb = new Asn1SymmetricUQB(uqb_);
	}

	public void init() {
		this.algorithm = null;
		this.keyId = null;
		this.uqb = null;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implLen) throws Asn1Exception, IOException {
		int len;
		if (explicit) {
			// With explicit, matchTag reads the outer TAG and returns the content length; without
			// it, implLen carries the length the caller already took from the header.
			len = this.matchTag(buffer, TAG);
		} else {
			len = implLen;
		}

		// Resets every field so nothing left from an earlier decode remains.
		this.init();
		Asn1BerDecodeContext _decodectx = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		int declen;
		// The expected tags are [0], [3] and [21] in that order; if one is absent where expected,
		// Asn1MissingRequiredException names the field.
		if (_decodectx.matchElemTag((short)128, (short)0, 0, elemLen, true)) {
			declen = buffer.getByteCount();
			this.algorithm = new Asn1SymmAlg();
			this.algorithm.decode(buffer, false, elemLen.value);
			// Bytes consumed must match the header length; for example, 4 read against a declared
			// 3 throws Asn1InvalidLengthException. The test is bypassed when elemLen is -9999.
			declen = buffer.getByteCount() - declen;
			if (declen != elemLen.value && elemLen.value != -9999) {
				throw new Asn1InvalidLengthException();
			} else if (_decodectx.matchElemTag((short)128, (short)0, 3, elemLen, true)) {
				declen = buffer.getByteCount();
				this.keyId = new Asn1OctetString();
				this.keyId.decode(buffer, false, elemLen.value);
				// Only a keyId of exactly one octet is accepted, even though longer ones decode.
				if (this.keyId.getLength() != 1) {
					throw new Asn1ConsVioException("keyId.getLength()", this.keyId.getLength());
				} else {
					declen = buffer.getByteCount() - declen;
					if (declen != elemLen.value && elemLen.value != -9999) {
						throw new Asn1InvalidLengthException();
					} else if (_decodectx.matchElemTag((short)128, (short)0, 21, elemLen, true)) {
						declen = buffer.getByteCount();
						this.uqb = new Asn1SymmetricUQB();
						this.uqb.decode(buffer, false, elemLen.value);
						declen = buffer.getByteCount() - declen;
						if (declen != elemLen.value && elemLen.value != -9999) {
							throw new Asn1InvalidLengthException();
						} else {
							// A repeated field tag among the remaining bytes means a duplicate or
							// misordered element and throws Asn1SeqOrderException; unknown
							// trailing tags are not consumed.
							if (!_decodectx.expired()) {
								Asn1Tag nextTag = buffer.peekTag();
								if (nextTag.equals((short)128, (short)0, 0) || nextTag.equals((short)128, (short)0, 3) || nextTag.equals((short)128, (short)0, 21)) {
									throw new Asn1SeqOrderException();
								}
							}

							// An outer length of -9999 means the sequence closes with EOC, which
							// is read here.
							if (explicit && len == -9999) {
								this.matchTag(buffer, Asn1Tag.EOC);
							}

						}
					} else {
						throw new Asn1MissingRequiredException(buffer, "uqb");
					}
				}
			} else {
				throw new Asn1MissingRequiredException(buffer, "keyId");
			}
		} else {
			throw new Asn1MissingRequiredException(buffer, "algorithm");
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		// Encoding runs backwards: uqb first, then keyId and algorithm, and the outer header last,
		// so each header lands before its content.
		int size = 0;
		if (this.uqb != null) {
			// The content size from encode plus its header bytes gives that element's full size;
			// for example, 2 content bytes with a 2-byte header add 4.
			int _lenOffset = this.uqb.encode(buffer, false);

			_lenOffset += buffer.encodeTagAndLength((short)128, (short)0, 21, _lenOffset);
			size += _lenOffset;
			if (this.keyId != null) {
				if (this.keyId.getLength() != 1) {
					throw new Asn1ConsVioException("keyId.getLength()", this.keyId.getLength());
				}

				_lenOffset = this.keyId.encode(buffer, false);

				_lenOffset += buffer.encodeTagAndLength((short)128, (short)0, 3, _lenOffset);
				size += _lenOffset;
				if (this.algorithm != null) {
					_lenOffset = this.algorithm.encode(buffer, false);

					_lenOffset += buffer.encodeTagAndLength((short)128, (short)0, 0, _lenOffset);
					size += _lenOffset;
					if (explicit) {
						// Wraps the accumulated size of all three elements in the outer TAG
						// header.
						size += buffer.encodeTagAndLength(TAG, size);
					}

					return size;
				}

				throw new Asn1MissingRequiredException("algorithm");
			}

			throw new Asn1MissingRequiredException("keyId");
		}

		throw new Asn1MissingRequiredException("uqb");
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		// Prints an indented block listing each non-null child one level deeper.
		this.indent(out, level);
		out.println(varName + " {");
		if (this.algorithm != null) {
			this.algorithm.print(out, "algorithm", level + 1);
		}

		if (this.keyId != null) {
			this.keyId.print(out, "keyId", level + 1);
		}

		if (this.uqb != null) {
			this.uqb.print(out, "uqb", level + 1);
		}

		this.indent(out, level);
		out.println("}");
	}
}
