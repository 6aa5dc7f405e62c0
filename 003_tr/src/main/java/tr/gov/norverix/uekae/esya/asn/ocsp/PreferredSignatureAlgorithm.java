/*
 * Reads and writes, in BER, a SEQUENCE of a required sigIdentifier followed by an optional
 * certIdentifier, both AlgorithmIdentifier values. Both fields use the same universal SEQUENCE
 * tag, so decode tells them apart only by position: the first match is sigIdentifier and a second
 * match is certIdentifier. A third matching element raises Asn1SeqOrderException. encode writes
 * certIdentifier first, then sigIdentifier, then the outer header, and returns the total byte
 * count.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.IntHolder;

public class PreferredSignatureAlgorithm extends com.solnero.asn1j.runtime.Asn1Type {

				private static final long serialVersionUID = 55L;

		/**
		 * Required: a null value makes encode throw, and its absence makes decode throw.
		 */
		public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier sigIdentifier;
	
		/**
		 * Optional: left null when input holds only one AlgorithmIdentifier, and omitted from the
		 * output when null.
		 */
		public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier certIdentifier;

		private static final String[] messages;

	static {
		String[] strings = new String[5];
		strings[0] = decodeString("");
		strings[1] = decodeString("");
		strings[2] = decodeString("");
		strings[3] = decodeString("");
		strings[4] = decodeString("");
		messages = strings;
		setKey(RuntimeKey.key);
	}

	// Reverses the XOR encoding of the string constants; the key cycles over five values.
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 88;
					break;
				case 1:
					key = 92;
					break;
				case 2:
					key = 84;
					break;
				case 3:
					key = 28;
					break;
				default:
					key = 121;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public PreferredSignatureAlgorithm () {
		init ();
	}

																		public PreferredSignatureAlgorithm (
		tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier sigIdentifier_,
		tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier certIdentifier_) {
		sigIdentifier = sigIdentifier_;
		certIdentifier = certIdentifier_;
	}
	/**
	 * certIdentifier keeps its default null, so this form encodes as a one-element SEQUENCE.
	 */
	public PreferredSignatureAlgorithm (
		tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier sigIdentifier_) {
		sigIdentifier = sigIdentifier_;
	}

	public void init () {
									sigIdentifier = null;
		certIdentifier = null;
			}

	public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean explicit, int elemLen)
		throws Asn1Exception, java.io.IOException {

		int implLen = 0;

		if (explicit) 
			implLen = matchTag(_decodeBuffer, Asn1Tag.SEQUENCE);
		else
			implLen = elemLen;

		// Resets both fields so a prior decode cannot leave a stale certIdentifier behind.
		init ();

  		Asn1BerDecodeContext _bContext = 
  			new Asn1BerDecodeContext (_decodeBuffer, implLen);
  		Asn1Tag _tmpTag;
  		IntHolder _tmpLen = new IntHolder ();

		// Universal class, constructed form, tag 16 (SEQUENCE); each AlgorithmIdentifier is
		// decoded with explicit true, so it reads its own tag.
		if (_bContext.matchElemTag ((short) 0, (short) 32, 16, _tmpLen, false)) {
										sigIdentifier = 
					new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier ();
				sigIdentifier.decode (_decodeBuffer, true, _tmpLen.value);
				if (_ocspValues.state != 0)
					throw new Asn1MissingRequiredException 
						(_decodeBuffer, messages[0]);
									}
				else
			throw new Asn1MissingRequiredException 
				(_decodeBuffer, messages[0]);

		// Same tag as the first element; with two SEQUENCEs present this second one is always
		// certIdentifier.
		if (_bContext.matchElemTag ((short) 0, (short) 32, 16, _tmpLen, false)) {
								  	certIdentifier = 
					new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier ();
				certIdentifier.decode (_decodeBuffer, true, _tmpLen.value);
								}
		
  		// Leftover content starting with another SEQUENCE means more identifiers than the two
  		// allowed.
  		if (!_bContext.expired()) {
  			_tmpTag = _decodeBuffer.peekTag ();
  			if (	  				_tmpTag.equals ((short) 0, (short) 32, 16))
  			throw new Asn1SeqOrderException ();
  	}
		 			}

	public int encode(Asn1BerEncodeBuffer _encodeBuffer, boolean explicit)
		throws Asn1Exception {

  		int _totLen = 0;
	
			// Written before sigIdentifier, in reverse field order, with the outer header added
			// after both because it needs their summed length.
			if (certIdentifier != null)
      			_totLen += certIdentifier.encode (_encodeBuffer, true);
		   				
   			   	 		  		  if (sigIdentifier != null)
		   		_totLen += sigIdentifier.encode (_encodeBuffer, true);
	 	   	   else
            throw new Asn1MissingRequiredException (messages[1]);

		// Even with sigIdentifier set, a nonzero _ocspValues.state raises the missing-required
		// error.
		if (_ocspValues.state != 0)
            throw new Asn1MissingRequiredException (messages[1]);

   		 		if (explicit)
            _totLen += _encodeBuffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _totLen);
 	// Example: identifiers of 15 and 13 bytes give 28, and an explicit header of 2 bytes makes 30.
 	return _totLen;
  		
	}

	/**
	 * Each present identifier prints one level deeper under its own label, and absent ones are
	 * skipped.
	 */
	public void print(java.io.PrintStream _out, String _varName, int _level) {
    
		indent (_out, _level);  	  	_out.println (_varName + messages[3]);
		if (sigIdentifier != null)
			sigIdentifier.print (_out, messages[2], _level+1);

				if (certIdentifier != null)
			certIdentifier.print (_out, messages[4], _level+1);
				
		indent (_out, _level);  	  	_out.println ("");
	}

							}
