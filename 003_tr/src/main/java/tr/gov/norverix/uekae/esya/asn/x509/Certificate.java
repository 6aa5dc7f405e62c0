/*
 * Holds a certificate as an ASN.1 SEQUENCE of three required parts (the to-be-signed body, the
 * signature algorithm and the signature bits) and converts it to and from BER. decode reads the
 * parts in that fixed order from one context bounded by the sequence length, while encode writes
 * them last-to-first and adds the SEQUENCE header only when explicit. A label table built once at
 * class load supplies the error and print messages, and equals and hashCode treat a null field as
 * a value.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Certificate extends Asn1Type {

	private static final long serialVersionUID = 55L;
    
	public TBSCertificate tbsCertificate;
	public AlgorithmIdentifier signatureAlgorithm;
	public Asn1BitString signature;
    
	/**
	 * Leaves all three fields null, so they must be set or decoded before encode succeeds, since
	 * encode rejects any null field.
	 */
	public Certificate() {
		init();
	}
    
	public Certificate(TBSCertificate tbsCertificate, 
			AlgorithmIdentifier signatureAlgorithm, 
			Asn1BitString signature) {
		this.tbsCertificate = tbsCertificate;
		this.signatureAlgorithm = signatureAlgorithm;
		this.signature = signature;
	}
    
	/**
	 * Also runs at the start of decode, so a reused instance drops fields left by an earlier
	 * decode.
	 */
	public void init() {
		tbsCertificate = null;
		signatureAlgorithm = null;
		signature = null;
	}
    
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof Certificate)) return false;
        
		Certificate other = (Certificate)obj; 
		if (tbsCertificate != null ? !tbsCertificate.equals(other.tbsCertificate) : other.tbsCertificate != null) return false;
		if (signatureAlgorithm != null ? !signatureAlgorithm.equals(other.signatureAlgorithm) : other.signatureAlgorithm != null) return false;
		if (signature != null ? !signature.equals(other.signature) : other.signature != null) return false;
        
		return true;
	}
    
	/**
	 * Starts at 1 and folds in each non-null field with multiplier 31; a null field is skipped
	 * rather than adding 0, so with only signature set the result is 31 + signature.hashCode().
	 */
	public int hashCode() {
		int _hashCode = 1;
		if (tbsCertificate != null) _hashCode = 31 * _hashCode + tbsCertificate.hashCode(); 
		if (signatureAlgorithm != null) _hashCode = 31 * _hashCode + signatureAlgorithm.hashCode(); 
		if (signature != null) _hashCode = 31 * _hashCode + signature.hashCode(); 
		return _hashCode;
	}
    
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _expLen) 
	throws Asn1Exception, IOException {
		boolean _matchedTag;
		int _seqLen;
        
		// When explicit, the outer SEQUENCE tag is consumed here and its length bounds the
		// context; otherwise the caller has already read the tag and passes its length in.
		_seqLen = _explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : _expLen;
        
		init();
        
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _seqLen);
		IntHolder _vlen = new IntHolder();
		// Requires universal constructed tag 16, a SEQUENCE, first; the nested decode is passed
		// true, so it handles that tag itself and uses the length left in _vlen.
		_matchedTag = _context.matchElemTag((short)0, (short)32, 0x10, _vlen, false);
		if (_matchedTag) {
			tbsCertificate = new TBSCertificate();
			tbsCertificate.decode(_b, true, _vlen.value);
			// A nonzero guard after decoding raises the same missing-field error as an absent tag.
			if (AlgorithmIdentifier.guard != 0) throw new Asn1MissingRequiredException(_b, texts[0]);
		}
		else {
			throw new Asn1MissingRequiredException(_b, texts[0]);
		}
        
		_matchedTag = _context.matchElemTag((short)0, (short)32, 0x10, _vlen, false);
		if (_matchedTag) {
			signatureAlgorithm = new AlgorithmIdentifier();
			signatureAlgorithm.decode(_b, true, _vlen.value);
			if (AlgorithmIdentifier.guard != 0) throw new Asn1MissingRequiredException(_b, texts[2]);
		}
		else {
			throw new Asn1MissingRequiredException(_b, texts[2]);
		}
        
		// The signature must carry primitive universal tag 3, a BIT STRING.
		_matchedTag = _context.matchElemTag((short)0, (short)0, 0x03, _vlen, false);
		if (_matchedTag) {
			signature = new Asn1BitString();
			signature.decode(_b, true, _vlen.value);
			if (AlgorithmIdentifier.guard != 0) throw new Asn1MissingRequiredException(_b, texts[1]);
		}
		else {
			throw new Asn1MissingRequiredException(_b, texts[1]);
		}
        
		// Leftover bytes inside the sequence are tolerated unless they start with one of the two
		// tags above, which signals a repeated or misordered field.
		if (!_context.expired()) {
			Asn1Tag _tag = _b.peekTag();
			if (_tag.equals((short)0, (short)32, 0x10) ||
					_tag.equals((short)0, (short)0, 0x03))
				throw new Asn1SeqOrderException();
		}
	}
    
	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) 
	throws Asn1Exception {
		int _seqLen = 0;
        
		// Fields go in reverse of decode order, and each returned length adds into _seqLen, which
		// becomes the SEQUENCE length; parts of 5, 15 and 300 bytes give 320 content bytes before
		// the header is counted.
		if (signature != null) {
			_seqLen += signature.encode(_b, true);
			if (AlgorithmIdentifier.guard != 0) throw new Asn1MissingRequiredException(texts[7]);
		} else {
			throw new Asn1MissingRequiredException(texts[7]);
		}
		if (signatureAlgorithm != null) {
			_seqLen += signatureAlgorithm.encode(_b, true);
			if (AlgorithmIdentifier.guard != 0) throw new Asn1MissingRequiredException(texts[9]);
		} else {
			throw new Asn1MissingRequiredException(texts[9]);
		}
		if (tbsCertificate != null) {
			_seqLen += tbsCertificate.encode(_b, true);
			if (AlgorithmIdentifier.guard != 0) throw new Asn1MissingRequiredException(texts[8]);
		} else {
			throw new Asn1MissingRequiredException(texts[8]);
		}
        
		if (_explicit) {
			_seqLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _seqLen);
		}
		return _seqLen;
	}
    
	/**
	 * Prints the label at _level and each non-null field one level deeper, then an indented blank
	 * line; null fields are skipped.
	 */
	public void print(PrintStream _ps, String varName, int _level) {
		indent(_ps, _level);
		_ps.println(varName + texts[3]);
		if (tbsCertificate != null)
			tbsCertificate.print(_ps, texts[5], _level + 1);
		if (signatureAlgorithm != null)
			signatureAlgorithm.print(_ps, texts[4], _level + 1);
		if (signature != null)
			signature.print(_ps, texts[6], _level + 1);
		indent(_ps, _level);_ps.println("");
	}
    
	private static final String[] texts;
	static {
		// Builds ten labels that decode, encode and print pick by index.
		String strings[] = new String[10];
		String encoded[] = { "", "", "", "", "", "", "", "", "", "" };
		for (int i = 0; i < strings.length; i++) {
			// each entry is stored masked with a repeating five-value XOR pattern
			char chars[] = encoded[i].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int mask;
				switch (k % 5) {
					case 0:
						mask = 108;
						break;
					case 1:
						mask = 77;
						break;
					case 2:
						mask = 76;
						break;
					case 3:
						mask = 95;
						break;
					default:
						mask = 92;
						break;
				}
				chars[k] = (char)(chars[k] ^ mask);
			}
			// Interned so equal labels share one String instance.
			strings[i] = new String(chars).intern();
		}
		texts = strings;
		// Runs once per class load, after texts is filled.
		setKey(KeyConstants.KeyHolder);
	}
}
