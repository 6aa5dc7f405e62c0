package tr.gov.norverix.uekae.esya.api.asn.scobject;

import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.scobject.SCObject;
import tr.gov.norverix.uekae.esya.asn.scobject.SCObjectBag;

public class ESCObjectBag extends BaseASNWrapper<SCObjectBag> {
	/**
	 * Creates a new instance of ESCObjectBag
	 *
	 * @param aObject
	 */
	public ESCObjectBag(SCObjectBag aObject) {
		super(aObject);
	}

	/**
	 * Creates a new instance of ESCObjectBag by decoding the input with BER
	 *
	 * @param aBytes
	 * @param aObject
	 * @throws ESYAException
	 */
	public ESCObjectBag(byte[] aBytes, SCObjectBag aObject) throws ESYAException {
		super(aBytes, aObject);
	}

	/**
	 * Creates a new instance of ESCObjectBag by decoding the input with BER
	 *
	 * @param aBase64Encoded
	 * @param aObject
	 * @throws ESYAException
	 */
	public ESCObjectBag(String aBase64Encoded, SCObjectBag aObject) throws ESYAException {
		super(aBase64Encoded, aObject);
	}

	/**
	 * Creates a new instance of ESCObjectBag by decoding the input with BER
	 *
	 * @param aStream
	 * @param aObject
	 * @throws ESYAException
	 */
	public ESCObjectBag(InputStream aStream, SCObjectBag aObject) throws ESYAException {
		super(aStream, aObject);
	}

	/**
	 * Each ESCObject gives its underlying SCObject, and the order is kept. A null array or a null
	 * entry fails with NullPointerException.
	 */
	public ESCObjectBag(ESCObject[] objects)
	{
		// The base gets null because the bag is only built on the next line.
		super(null);
		mObject = new SCObjectBag(toScObjects(objects));
	}

	/**
	 * BER-decodes the bytes into a new, empty SCObjectBag.
	 */
	public ESCObjectBag(byte[] bytes) throws ESYAException
	{
		super(bytes,new SCObjectBag());
	}

	private SCObject[] toScObjects(ESCObject[] escObjects)
	{
		SCObject[] results = new SCObject[escObjects.length];
		for (int i = 0; i < escObjects.length ; i++)
			results[i] = escObjects[i].getObject();
		return results;
	}

	/**
	 * Wraps each SCObject anew on every call. A bag whose elements were never set fails here.
	 */
	public ESCObject[] getESCObjects()
	{
		ESCObject[] results = new ESCObject[mObject.getLength()];
		for (int i = 0; i < results.length ; i++)
			results[i] = new ESCObject(mObject.elements[i]);
		return results;
	}
}
