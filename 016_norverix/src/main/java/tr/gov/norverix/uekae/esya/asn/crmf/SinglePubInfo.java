/*
 * Holds one publication entry, a required integer method and an optional general-name location,
 * and converts it to and from BER as a SEQUENCE. decode reads the method first and fails if it is
 * absent. It then reads a location only when the next tag can start a GeneralName. encode writes
 * the same fields and adds the SEQUENCE header last. The labels array, filled once at class load,
 * supplies the exception and print text.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class SinglePubInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public SinglePubInfo_pubMethod pubMethod;
	public GeneralName pubLocation;

	public SinglePubInfo() {
		init ();
	}
	public SinglePubInfo 
	(SinglePubInfo_pubMethod pubMethod_, GeneralName pubLocation_) {
		
		pubMethod = pubMethod_;
		pubLocation = pubLocation_;
	}
	public SinglePubInfo 
	(SinglePubInfo_pubMethod pubMethod_) {
		
		pubMethod = pubMethod_;
	}
	/**
	 * The long forms wrap the number in a new SinglePubInfo_pubMethod; the one-argument forms
	 * leave pubLocation null, which encode then omits.
	 */
	public SinglePubInfo 
	(long pubMethod_, GeneralName pubLocation_) {
		
		pubMethod = new SinglePubInfo_pubMethod (pubMethod_);
		pubLocation = pubLocation_;
	}
	public SinglePubInfo 
	(long pubMethod_) {
		
		pubMethod = new SinglePubInfo_pubMethod (pubMethod_);
	}
	public void init() {
		pubMethod = null;
		pubLocation = null;
	}
	
	/**
	 * _explicit says whether a SEQUENCE tag must be read here; when it is false, expTaglen is
	 * taken as the already-known content length.
	 */
	public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int expTaglen) 
	throws Asn1Exception, IOException {
		int _$tlen = expTaglen;
	
		if (_explicit) {
			try {
				_$tlen = matchTag (_buf, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				 throw e;
			} 
		} 
		int _$len = _$tlen;
	
		// Init all optionals and defaults
		init();

		Asn1BerDecodeContext _$context = new Asn1BerDecodeContext (_buf, _$len);
		IntHolder _$vlen = new IntHolder();
			
		// Class 0, form 0, number 2 is the universal primitive INTEGER tag; any other first
		// element means the required method is missing.
		if (_$context.matchElemTag
		((short)0, (short)0, 2, _$vlen, false)) {
			pubMethod = new SinglePubInfo_pubMethod();
			pubMethod.decode (_buf, true, _$vlen.value);
			if (CertId.invalidState)
				throw new Asn1MissingRequiredException (_buf, labels[0]);
		} else { 
			throw new Asn1MissingRequiredException (_buf, labels[0]);
		} 
		
		// A location is read only while content remains and the next tag is context tag 0 through
		// 8 with the form listed; any other tag leaves pubLocation null.
		if (_$context.expired() == false) {
			Asn1Tag tag = _buf.peekTag();

			if (tag.equals((short)Asn1Tag.CONTEXT_CLASS,
					(short)Asn1Tag.CONSTRUCTED, (int)0) ||
			tag.equals((short)Asn1Tag.CONTEXT_CLASS,
					(short)Asn1Tag.PRIMITIVE, (int)1) ||
			tag.equals((short)Asn1Tag.CONTEXT_CLASS,
					(short)Asn1Tag.PRIMITIVE, (int)2) ||
			tag.equals((short)Asn1Tag.CONTEXT_CLASS,
					(short)Asn1Tag.CONSTRUCTED, (int)3) ||
			tag.equals((short)Asn1Tag.CONTEXT_CLASS,
					(short)Asn1Tag.CONSTRUCTED, (int)4) ||
			tag.equals((short)Asn1Tag.CONTEXT_CLASS,
					(short)Asn1Tag.CONSTRUCTED, (int)5) ||
			tag.equals((short)Asn1Tag.CONTEXT_CLASS,
					(short)Asn1Tag.PRIMITIVE, (int)6) ||
			tag.equals((short)Asn1Tag.CONTEXT_CLASS,
					(short)Asn1Tag.PRIMITIVE, (int)7) ||
			tag.equals((short)Asn1Tag.CONTEXT_CLASS,
					(short)Asn1Tag.PRIMITIVE, (int)8)) {
				pubLocation = new GeneralName();
				pubLocation.decode (_buf, true, _$vlen.value);
			} 
		} 
	// An INTEGER still pending after both fields means a second method, which breaks the field
	// order and is rejected.
	if (_$context.expired() == false) {
		Asn1Tag tag = _buf.peekTag();

		if (tag.equals((short)Asn1Tag.UNIVERSAL,
				(short)Asn1Tag.PRIMITIVE, (int)2))
			throw new Asn1SeqOrderException
						();
	} 
	} 
	
	/**
	 * Fields are written last first, location then method, and the SEQUENCE header comes after
	 * once _$len holds the content length; the return is the total bytes, header included when
	 * _explicit is true.
	 */
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
			throws Asn1Exception {
		int _$len = 0;
		
		if (pubLocation != null)
			_$len += pubLocation.encode (_buf, true);
		
		if (pubMethod != null)
			_$len += pubMethod.encode (_buf, true);
		else
			throw new Asn1MissingRequiredException
			(labels[4]);
		
		if (CertId.invalidState)
			throw new Asn1MissingRequiredException
			(labels[4]);
		
		if (_explicit)
			_$len += _buf.encodeTagAndLength (Asn1Tag.SEQUENCE, _$len);
		
		return _$len;
	}
	
	private static final String labels[] = new String[5];

	static {
		labels[0] = unmask ("");
		labels[1] = unmask ("");
		labels[2] = unmask ("");
		labels[3] = unmask ("");
		labels[4] = unmask ("");
		setKey (KeyHolder.key);
	}

	// Labels are stored masked and are unmasked when the class is loaded
	private static String unmask (String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int k;
			switch (i % 5) {
				case 0: k = 68; break;
				case 1: k = 88; break;
				case 2: k = 39; break;
				case 3: k = 54; break;
				default: k = 60; break;
			}
			cs[i] = (char) (cs[i] ^ k);
		}
		return new String (cs).intern();
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent (_out, _level);
		_out.println (_varName +  labels[2]);
		if (pubMethod != null) {
			try {
				pubMethod.print (_out, labels[3], _level + 1);
			} catch (Asn1MissingRequiredException e) {
				throw e;
			}
		}
		try {
			if (pubLocation != null) {
				pubLocation.print (_out, labels[1], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent (_out, _level);
		_out.println ("");
	}
}
