/*
 * Holds one ASN.1 SEQUENCE of five elements and converts it to and from BER. Two elements are
 * required, a BOOLEAN and an ENUMERATED read as HowCertAttribute. The other three are optional,
 * and each is wrapped in a constructed context tag [0], [1] or [2]. decode clears the fields
 * through init, reads the elements strictly in that order and rejects a known tag left over after
 * them, while encode writes them in reverse and throws when a required field is null. print dumps
 * whichever fields are set, one nesting level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AttributeTrustCondition extends Asn1Type
{
	/**
	 * Leaves every field null, so encode fails until attributeMandated and howCertAttribute are
	 * set.
	 */
	public AttributeTrustCondition() {
		init();
	}
	
	public AttributeTrustCondition(Asn1Boolean attributeMandated_, HowCertAttribute howCertAttribute_, CertificateTrustTrees attrCertificateTrustTrees_, CertRevReq attrRevReq_, AttributeConstraints attributeConstraints_) {
		attributeMandated = attributeMandated_;
		howCertAttribute = howCertAttribute_;
		attrCertificateTrustTrees = attrCertificateTrustTrees_;
		attrRevReq = attrRevReq_;
		attributeConstraints = attributeConstraints_;
	}
	
	/**
	 * The three optional fields stay null, so encode emits only the two required elements.
	 */
	public AttributeTrustCondition(Asn1Boolean attributeMandated_, HowCertAttribute howCertAttribute_) {
		attributeMandated = attributeMandated_;
		howCertAttribute = howCertAttribute_;
	}
	
	public AttributeTrustCondition(boolean attributeMandated_, HowCertAttribute howCertAttribute_, CertificateTrustTrees attrCertificateTrustTrees_, CertRevReq attrRevReq_, AttributeConstraints attributeConstraints_) {
		attributeMandated = new Asn1Boolean(attributeMandated_);
		howCertAttribute = howCertAttribute_;
		attrCertificateTrustTrees = attrCertificateTrustTrees_;
		attrRevReq = attrRevReq_;
		attributeConstraints = attributeConstraints_;
	}
	
	public AttributeTrustCondition(boolean attributeMandated_, HowCertAttribute howCertAttribute_) {
		attributeMandated = new Asn1Boolean(attributeMandated_);
		howCertAttribute = howCertAttribute_;
	}
	
	/**
	 * decode calls this first so that a reused object cannot keep an optional element from an
	 * earlier decode when the new input lacks it.
	 */
	public void init() {
		attributeMandated = null;
		howCertAttribute = null;
		attrCertificateTrustTrees = null;
		attrRevReq = null;
		attributeConstraints = null;
	}
	
	public void decode(Asn1BerDecodeBuffer _berbuf, boolean explicit, int implLen) 
		throws Asn1Exception, IOException
	{
		// With explicit set, the outer SEQUENCE tag is matched here and its length is read;
		// otherwise the caller has already consumed the tag and passes the content length in
		// implLen.
		int llen = (explicit) ? matchTag(_berbuf, Asn1Tag.SEQUENCE) : implLen;
		
		init();
		
		// The context limits reading to llen bytes, so each matchElemTag looks only inside this
		// SEQUENCE, and expired() later tells whether any of those bytes remain.
		Asn1BerDecodeContext __dc=new Asn1BerDecodeContext(_berbuf, llen);
		IntHolder lenHolder=new IntHolder();
		
		// Universal tag 1 is BOOLEAN; it is required and must come first, so its absence here
		// throws at once.
		if (__dc.matchElemTag( (short) 0,(short) 0, 1 , lenHolder, false  )) {
			attributeMandated=new Asn1Boolean();
			attributeMandated.decode(_berbuf, true, lenHolder.value);
		} else throw new Asn1MissingRequiredException(_berbuf,fieldNames[6]);
		
		if (__dc.matchElemTag( (short) 0,(short) 0, 10 , lenHolder, false  )) {
			// Universal tag 10 is ENUMERATED; the decoded integer is turned into a
			// HowCertAttribute by valueOf.
			int ti=_berbuf.decodeEnumValue(HowCertAttribute.TAG, true, lenHolder.value);
					howCertAttribute=HowCertAttribute.valueOf(ti);
		} else throw new Asn1MissingRequiredException(_berbuf,fieldNames[7]);
		
		// Class 128 with form 32 is a context-specific constructed tag, here [0], and the inner
		// value is decoded with its own tag inside it.
		if (__dc.matchElemTag( (short) 128,(short) 32, 0 , lenHolder, true  )) {
			int nstart=_berbuf.getByteCount();
			attrCertificateTrustTrees=new CertificateTrustTrees();
			attrCertificateTrustTrees.decode(_berbuf, true,  lenHolder.value);
			// A definite outer length must equal the bytes the inner decode consumed: if [0]
			// declares 12 bytes but the inner value uses 10, the element is rejected, while an
			// indefinite length skips the check.
			if (_berbuf.getByteCount()-nstart != lenHolder.value && lenHolder.value != Asn1Type.INDEFINITE_LENGTH )
				throw new Asn1InvalidLengthException();
		}
		
		// Optional [1] follows the same pattern and length check as [0].
		if (__dc.matchElemTag( (short) 128,(short) 32, 1 , lenHolder, true  )) {
			int nstart=_berbuf.getByteCount();
			attrRevReq=new CertRevReq();
			attrRevReq.decode(_berbuf, true,  lenHolder.value);
			if (_berbuf.getByteCount()-nstart != lenHolder.value && lenHolder.value != Asn1Type.INDEFINITE_LENGTH )
				throw new Asn1InvalidLengthException();
		}
		
		if (__dc.matchElemTag( (short) 128,(short) 32, 2 , lenHolder, true  )) {
			int nstart=_berbuf.getByteCount();
			attributeConstraints=new AttributeConstraints();
			attributeConstraints.decode(_berbuf, true,  lenHolder.value);
			if (_berbuf.getByteCount()-nstart != lenHolder.value && lenHolder.value != Asn1Type.INDEFINITE_LENGTH )
				throw new Asn1InvalidLengthException();
		}
		
		// Only these five tags raise an error here; a tag outside this list left in the SEQUENCE
		// passes without one.
		if (!__dc.expired()) {
			Asn1Tag tag = _berbuf.peekTag();
			// a known element left over means the elements came out of order
			if (	(tag.equals((short)0, (short)0, 1)) || 
				(tag.equals((short)0, (short)0, 10)) || 
				(tag.equals((short)128, (short)32, 0)) || 
				(tag.equals((short)128, (short)32, 1)) || 
				(tag.equals((short)128, (short)32, 2))) 
				throw new Asn1SeqOrderException();
		}
	}
	
	/**
	 * Each element's content goes in before its tag and length, so a tag is written only once the
	 * length it carries is known; that is why the elements run from [2] back to the BOOLEAN, the
	 * reverse of decode order.
	 */
	public int encode(Asn1BerEncodeBuffer _berbuf, boolean explicit)
		throws Asn1Exception
	{
		int _aal_encoded_tmp;
		int _aal_encoded_len = 0;
		
		if (attributeConstraints != null) {
			_aal_encoded_tmp = attributeConstraints.encode(_berbuf, true);
			// Each optional element adds its content length plus the size of its [n] header; for
			// example, 10 bytes of content with a 2-byte header adds 12.
			_aal_encoded_len += _aal_encoded_tmp + _berbuf.encodeTagAndLength((short)128, (short)32, 2, _aal_encoded_tmp);
		}
		
		if (attrRevReq != null) {
			_aal_encoded_tmp = attrRevReq.encode(_berbuf, true);
			_aal_encoded_len += _aal_encoded_tmp + _berbuf.encodeTagAndLength((short)128, (short)32, 1, _aal_encoded_tmp);
		}
		
		if (attrCertificateTrustTrees != null) {
			_aal_encoded_tmp = attrCertificateTrustTrees.encode(_berbuf, true);
			_aal_encoded_len += _aal_encoded_tmp + _berbuf.encodeTagAndLength((short)128, (short)32, 0, _aal_encoded_tmp);
		}
		
		// A null required field throws only after any optional elements have already been written
		// into the buffer.
		if (howCertAttribute != null) {
			_aal_encoded_len += howCertAttribute.encode(_berbuf, true);
		} else throw new Asn1MissingRequiredException(fieldNames[8]);
		
		if (attributeMandated != null) {
			_aal_encoded_len += attributeMandated.encode(_berbuf, true);
		} else throw new Asn1MissingRequiredException(fieldNames[9]);
		
		// The return value includes the SEQUENCE header only when explicit is set; otherwise the
		// caller writes the tag.
		if (explicit) {
			_aal_encoded_len += _berbuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal_encoded_len);
		}
		return _aal_encoded_len;
	}
	
	/**
	 * Each field that is set is printed one level deeper and null fields are skipped, then an
	 * indented blank line closes the block.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + fieldNames[1]);
		if (attributeMandated != null) {
			attributeMandated.print(_out, fieldNames[3], _level + 1);
		}
		if (howCertAttribute != null) {
			howCertAttribute.print(_out, fieldNames[2], _level + 1);
		}
		if (attrCertificateTrustTrees != null) {
			attrCertificateTrustTrees.print(_out, fieldNames[5], _level + 1);
		}
		if (attrRevReq != null) {
			attrRevReq.print(_out, fieldNames[4], _level + 1);
		}
		if (attributeConstraints != null) {
			attributeConstraints.print(_out, fieldNames[0], _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}
	
	/**
	 * These fields are public and set directly by callers; the first two must be non-null before
	 * encode, and the last three may stay null to be left out.
	 */
	public Asn1Boolean attributeMandated;
	public HowCertAttribute howCertAttribute;
	public CertificateTrustTrees attrCertificateTrustTrees;
	public CertRevReq attrRevReq;
	public AttributeConstraints attributeConstraints;
	
	private static final long serialVersionUID = 55L;
	
	private static final String[] fieldNames;
	static {
		// names are kept masked and unmasked when the class is loaded
		String[] masked = {"", "", "", "", "", "", "", "", "", ""};
		fieldNames = new String[masked.length];
		for (int i = 0; i < masked.length; i++) {
			fieldNames[i] = unmask(masked[i]);
		}
		setKey(KeyConstants.KeyMaterial);
	}
	
	private static String unmask(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0: mask = 94; break;
				case 1: mask = 15; break;
				case 2: mask = 57; break;
				case 3: mask = 79; break;
				default: mask = 118; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
}
