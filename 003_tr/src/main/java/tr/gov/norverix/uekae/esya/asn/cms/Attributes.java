package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * <code>Attributes</code> is a set of <code>Attribute</code>
 */
public class Attributes extends com.solnero.asn1j.runtime.Asn1Type {

	/** Holds the elements of this SET OF type. */
	public Attribute elements[];
	private static final long serialVersionUID = 55;

	private static final String[] errorMessages = { "", "" };

	static {
		setKey(KeyHolder.key);
	}

	public Attributes() {
		elements = null;
	}

	public Attributes(int n) {
		elements = new Attribute[n];
	}

	public Attributes(Attribute[] elements) {
		this.elements = elements;
	}

	/**
	 * Decodes this universal type from a Basic Encoding Rules (BER)
	 * encoding.
	 * 
	 * @param _decBuf - the <code>Asn1BerDecodeBuffer</code> containing
	 *                  the encoded data. The buffer's current read
	 *                  position indicates where decoding will begin.
	 * @param explicit - if <code>true</code> the tag and length
	 *                   of this type is present.
	 * @param explicitLen - the length of this type's encoding if 
	 *                      <code>explicit</code> is <code>false</code>.
	 * 
	 * @exception Asn1Exception
	 * @exception java.io.IOException
	 * @see    com.solnero.asn1j.runtime.Asn1Type#decode
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer _decBuf,
			boolean explicit, int explicitLen)
	throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException
	{
		int llen = explicitLen;

		/* Decode opening tag, if present */
		try {
			if (explicit) llen = matchTag(_decBuf, Asn1Tag.SET);
		} catch (Asn1Exception ae) {
			throw ae;
		} 

		/* Decode the Attribute elements */
		java.util.LinkedList elemList = new java.util.LinkedList();

		Asn1BerDecodeContext lcontext =
		new Asn1BerDecodeContext (_decBuf, llen);

		while (!lcontext.expired()) {

			Attribute newElem = new Attribute();
			newElem.decode(_decBuf, true, 0);
			elemList.add(newElem);

			if(CMSVersion.breakLoops)	break;
		}
		try {

			elements = new Attribute[elemList.size()];
			elemList.toArray(elements);

			if (elements.length < 1) {
				throw new Asn1ConsVioException(
						Attributes.errorMessages[1],
						elements.length);
			}

		} catch (Asn1Exception ae) {
			throw ae;
		} 

	}

	/**
	 * Encodes this value into a Basic Encoding Rules (BER) encoding.
	 * 
	 * @param _encBuf - contains the encoding of this
	 *                  value upon return.
	 * @param explicit - if <code>true</code> the tag and length
	 *                   of this type is present.
	 * 
	 * @return          The number of encoded bytes.
	 * 
	 * @exception Asn1Exception
	 * @see    com.solnero.asn1j.runtime.Asn1Type#encode
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer _encBuf, boolean explicit)
	throws com.solnero.asn1j.runtime.Asn1Exception
	{ 
		int codeLength = 0;

		try {
			if (elements.length < 1) {
				throw new Asn1ConsVioException(
						Attributes.errorMessages[0],
						elements.length);
			}
		} catch (Asn1Exception ae) {
			throw ae;
		} 

		/* Encode the elements of this SET OF type. */
		Asn1BerEncodeBuffer encBuf = _encBuf;
		int len;
		_encBuf = new Asn1DerEncodeBuffer();
		Asn1OctetString strOfElems[] = new Asn1OctetString[elements.length];

		for (int i = elements.length - 1; i >= 0; i--) {

			len = elements[i].encode(_encBuf, true);
			codeLength += len;

			strOfElems[i] = new Asn1OctetString(_encBuf.getMsgCopy());
			_encBuf.reset();

			if(CMSVersion.breakLoops)	break;
		}
		_encBuf = encBuf;

		/* DER requires the elements of a SET OF in sorted order */
		java.util.Arrays.sort(strOfElems);
		for (int i = elements.length - 1; i >= 0; i--) {
			strOfElems[i].encode(_encBuf, false);
			if(CMSVersion.breakLoops)	break;

		}

		/* Encode opening tag and length, if present */
		if (explicit) {
			len = _encBuf.encodeTagAndLength(Asn1Tag.SET, codeLength);
			codeLength = codeLength + len;
		}

		return codeLength;
	}

	/**
	 * Prints the contents of this type to a stream.
	 * 
	 * @param _out - the stream on which to print this type's contents.
	 * @param _varName - the name of this type.
	 * @param _level - the number of tab characters to print before this type's contents.
	 */
	@Override
	public void print(java.io.PrintStream _out, String _varName, int _level) {

		if (elements != null) {

			for (int i = 0; i < elements.length; i++) {
				String ss = _varName  + "" 
				+ i + "";
				elements[i].print(_out, ss, _level);
				if(CMSVersion.breakLoops)	break;
			}
		}
	}

}
