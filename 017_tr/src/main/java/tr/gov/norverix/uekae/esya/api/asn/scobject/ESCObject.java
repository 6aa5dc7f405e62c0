package tr.gov.norverix.uekae.esya.api.asn.scobject;

import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.scobject.SCObject;
import tr.gov.norverix.uekae.esya.asn.scobject.SCObjectAttribute;

public class ESCObject extends BaseASNWrapper<SCObject> {
	/**
	 * Creates a new instance of ESCObject
	 *
	 * @param aObject
	 */
	public ESCObject(SCObject aObject) {
		super(aObject);
	}

	/**
	 * Creates a new instance of ESCObject by decoding the input with BER
	 *
	 * @param aBytes
	 * @param aObject
	 * @throws ESYAException
	 */
	public ESCObject(byte[] aBytes, SCObject aObject) throws ESYAException {
		super(aBytes, aObject);
	}

	/**
	 * Creates a new instance of ESCObject by decoding the input with BER
	 *
	 * @param aBase64Encoded
	 * @param aObject
	 * @throws ESYAException
	 */
	public ESCObject(String aBase64Encoded, SCObject aObject) throws ESYAException {
		super(aBase64Encoded, aObject);
	}

	/**
	 * Creates a new instance of ESCObject by decoding the input with BER
	 *
	 * @param aStream
	 * @param aObject
	 * @throws ESYAException
	 */
	public ESCObject(InputStream aStream, SCObject aObject) throws ESYAException {
		super(aStream, aObject);
	}

	/**
	 * Builds the SEQUENCE from the given attributes, keeping their order. A null array or a null
	 * entry fails with NullPointerException.
	 */
	public ESCObject(ESCObjectAttribute[] escObjectAttribute)
	{
		// No SCObject exists yet, so the base gets null and mObject is set on the next line.
		super(null);
		mObject = new SCObject(toScAttributes(escObjectAttribute));
	}

	private SCObjectAttribute[] toScAttributes(ESCObjectAttribute[] escAttributes)
	{
		SCObjectAttribute[] ret = new SCObjectAttribute[escAttributes.length];
		for (int i = 0; i < escAttributes.length ; i++)
			ret[i] = escAttributes[i].getObject();
		return ret;
	}

	/**
	 * Returns new wrappers over the current elements on every call, in encoding order. It fails if
	 * elements was never set or decoded.
	 */
	public ESCObjectAttribute[] getESCObjectAttributes()
	{
		ESCObjectAttribute[] ret = new ESCObjectAttribute[mObject.getLength()];
		for (int i = 0; i < ret.length ; i++)
			ret[i] = new ESCObjectAttribute(mObject.elements[i]);
		return ret;
	}
}
