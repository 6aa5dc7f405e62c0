/*
 * Reads and writes, in BER, a SEQUENCE made of a required enumerated status and an optional
 * responseBytes element wrapped in context tag [0]. decode clears both fields with init, requires
 * the status first, then optionally reads the [0] element and rejects trailing copies of either
 * tag. encode writes the optional element first, then the status, and adds the SEQUENCE header
 * last, once the content length is known. print writes the value as an indented block, one level
 * deeper per nested field.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.IntHolder;

public class OCSPResponse extends com.solnero.asn1j.runtime.Asn1Type {

				private static final long serialVersionUID = 55L;

		/**
		 * Required: encode throws Asn1MissingRequiredException when it is null, and decode throws
		 * the same exception when the ENUMERATED tag is absent.
		 */
		public tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseStatus responseStatus = null;
	
		/**
		 * Optional: null means the [0] element is left out on encode, and it stays null after
		 * decoding input that lacks it.
		 */
		public tr.gov.norverix.uekae.esya.asn.ocsp.ResponseBytes responseBytes;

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
					key = 27;
					break;
				case 1:
					key = 87;
					break;
				case 2:
					key = 105;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 13;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public OCSPResponse () {
		init ();
	}

																		public OCSPResponse (
		tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseStatus responseStatus_,
		tr.gov.norverix.uekae.esya.asn.ocsp.ResponseBytes responseBytes_) {
		responseStatus = responseStatus_;
		responseBytes = responseBytes_;
	}
	/**
	 * responseBytes keeps its default null here, so encoding this object emits no [0] element.
	 */
	public OCSPResponse (
		tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseStatus responseStatus_) {
		responseStatus = responseStatus_;
	}

	public void init () {
									responseStatus = null;
		responseBytes = null;
			}

	/**
	 * With explicit true, the outer SEQUENCE tag is read from the buffer; otherwise elemLen is
	 * taken as the content length already read by the caller.
	 */
	public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean explicit, int elemLen)
		throws Asn1Exception, java.io.IOException {

		int implLen = 0;

		if (explicit) 
			implLen = matchTag(_decodeBuffer, Asn1Tag.SEQUENCE);
		else
			implLen = elemLen;

		// Clearing first stops a value from an earlier decode from surviving when the optional [0]
		// element is missing in this input.
		init ();

  		Asn1BerDecodeContext _bContext = 
  			new Asn1BerDecodeContext (_decodeBuffer, implLen);
  		Asn1Tag _tmpTag;
  		IntHolder _tmpLen = new IntHolder ();

		// Universal class, primitive form, tag 10 (ENUMERATED); the value is mapped through
		// OCSPResponseStatus.valueOf, so an unknown number fails there.
		if (_bContext.matchElemTag ((short) 0, (short) 0, 10, _tmpLen, false)) {
								responseStatus = 
					tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseStatus.valueOf(_decodeBuffer.decodeEnumValue (tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseStatus.TAG, true, _tmpLen.value));
								// Even when the tag matched, a nonzero _ocspValues.state raises
								// the same missing-required error.
								if (_ocspValues.state != 0)
									throw new Asn1MissingRequiredException 
										(_decodeBuffer, messages[4]);
								}
				else
			throw new Asn1MissingRequiredException 
				(_decodeBuffer, messages[4]);

  		  // Context class [0], constructed; the ResponseBytes inside carries its own SEQUENCE tag,
  		  // hence explicit true.
  		  if (_bContext.matchElemTag ((short) 128, (short) 32, 0, _tmpLen, true)) {
						int destStartMark = _decodeBuffer.getByteCount();
					responseBytes = new tr.gov.norverix.uekae.esya.asn.ocsp.ResponseBytes ();
				responseBytes.decode (_decodeBuffer, true, _tmpLen.value);

				// Bytes consumed must equal the declared [0] length: declared 20 and read 20
				// passes, read 18 throws; the sentinel -9999 skips the check.
				int tmpLen = _decodeBuffer.getByteCount() - destStartMark;
				if ((tmpLen == _tmpLen.value) || 
					(_tmpLen.value == -9999))
					;  
				else
					throw new Asn1InvalidLengthException();
					  }
  
  			// Any content left in the SEQUENCE whose tag matches a field already handled is a
  			// repeated or misplaced element.
  			if (!_bContext.expired()) {
  				_tmpTag = _decodeBuffer.peekTag ();
	  			if (	  					_tmpTag.equals ((short) 0, (short) 0, 10) ||
  					_tmpTag.equals ((short) 128, (short) 32, 0))
  			throw new Asn1SeqOrderException ();
	  	}
		 			}

	public int encode(Asn1BerEncodeBuffer _encodeBuffer, boolean explicit)
		throws Asn1Exception {

  		int _totLen = 0;
	
				  						// The [0] wrapper's tag and length are added around the
				  						// inner length: an inner 20 bytes plus a 2-byte header
				  						// gives 22.
				  						if (responseBytes != null) {
  		 		 		int _tagLenCurrent_ = responseBytes.encode (_encodeBuffer, true);
		    		_totLen += _tagLenCurrent_ +
  		 				_encodeBuffer.encodeTagAndLength ((short) 128, (short) 32, 0, _tagLenCurrent_);
					   		 		 			    }    
	 				 	
				   	 		  		  // Continuing the example, a 3-byte ENUMERATED brings the
				   	 		  		  // total to 25, and an explicit SEQUENCE header of 2 bytes
				   	 		  		  // gives 27.
				   	 		  		  if (responseStatus != null)
		   		_totLen += responseStatus.encode (_encodeBuffer, true);
	 	   	   else
            throw new Asn1MissingRequiredException (messages[0]);

		if (_ocspValues.state != 0)
            throw new Asn1MissingRequiredException (messages[0]);

   		 		if (explicit)
            _totLen += _encodeBuffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _totLen);
 	return _totLen;
  		
	}

	/**
	 * Nested fields print at _level+1 with their own labels, and a closing line is written at the
	 * starting level.
	 */
	public void print(java.io.PrintStream _out, String _varName, int _level) {
    
		indent (_out, _level);  	  	_out.println (_varName + messages[3]);
		if (responseStatus != null)
			responseStatus.print (_out, messages[2], _level+1);

				if (responseBytes != null)
			responseBytes.print (_out, messages[1], _level+1);
				
		indent (_out, _level);  	  	_out.println ("");
	}

							}
