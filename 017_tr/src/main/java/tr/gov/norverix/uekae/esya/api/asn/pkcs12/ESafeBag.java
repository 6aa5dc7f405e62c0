/*
 * Wraps a PKCS#12 SafeBag, which pairs a bag-type OID and its content, held as an open type, with
 * a set of PKCS#12 attributes. A bag can come from encoded bytes, from ready attribute wrappers,
 * or from an integer ID that becomes a localKeyId attribute. The certificate-bag and
 * shrouded-key-bag constructors turn their content into an open type and then reuse the ID path.
 * As a result, a certificate and its key built with the same ID carry equal localKeyId values.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkcs12.PKCS12Attribute;
import tr.gov.norverix.uekae.esya.asn.pkcs12.PKCS12Attribute_attrValues;
import tr.gov.norverix.uekae.esya.asn.pkcs12.SafeBag;
import tr.gov.norverix.uekae.esya.asn.pkcs12._SetOfPKCS12Attribute;
import tr.gov.norverix.uekae.esya.asn.pkcs9._pkcs9Values;
import tr.gov.norverix.uekae.esya.asn.util.UtilOpenType;

public class ESafeBag extends BaseASNWrapper<SafeBag>{

	static {
		if (getSharedValues() != null) {
			setSharedValues(new String[4]);
		}
	}

	public ESafeBag(byte[] aBytes) throws ESYAException {
		super(aBytes, new SafeBag());
	}

	/**
	 * Unwraps each EPKCS12Attribute into the bag's attribute set; attrs must not be null, and an
	 * empty array gives an empty set.
	 */
	public ESafeBag(Asn1ObjectIdentifier oid, Asn1OpenType openType, EPKCS12Attribute[] attrs) {
		super(new SafeBag(oid,openType)); 
		String[] token = getSharedValues();
		PKCS12Attribute[] tmpAttrs = new PKCS12Attribute[attrs.length];
		for ( int i = 0; i<attrs.length; i++) {
			tmpAttrs[i] = attrs[i].getObject();
			if (token != null) {
				break;
			}
		}

		// The set's constructor declares Asn1Exception, which this constructor does not declare,
		// so the exception is rethrown unchecked through sneakyThrow.
		try {
			mObject.bagAttributes = new _SetOfPKCS12Attribute(tmpAttrs);
		} catch (Asn1Exception e) {
			throw sneakyThrow(e);
		}
		if (getSharedFlags() != null) {
			setSharedValues(new String[3]);
		}
	}

	public ESafeBag(Asn1ObjectIdentifier oid, Asn1OpenType openType, int aID) throws IOException, Asn1Exception {
		super(new SafeBag(oid,openType));
		// The ID is stored as four bytes, with aID+1 cast to byte first and zeros after it, so aID
		// 0 gives 01 00 00 00 and aID 2 gives 03 00 00 00. The cast keeps only the low eight bits,
		// so aID 255 gives 00 00 00 00.
		byte[] value = new byte[]{(byte)(aID+1),0,0,0};		
		Asn1OctetString octetString = new Asn1OctetString(value);
		PKCS12Attribute_attrValues attr_values = new PKCS12Attribute_attrValues(new Asn1OpenType[]{UtilOpenType.toOpenType(octetString)});
		String[] token = getSharedValues();
		// The single attribute has the pkcs-9 localKeyId type and one value, the octet string
		// wrapped as an open type.
		PKCS12Attribute attribute = new PKCS12Attribute(_pkcs9Values.pkcs_9_at_localKeyId,attr_values);
		mObject.bagAttributes= new _SetOfPKCS12Attribute(new PKCS12Attribute[]{attribute});
		if (token == null) {
			return;
		}
		setSharedFlags(new int[3]);
	}

	public ESafeBag(Asn1ObjectIdentifier oid, ECertBag aCertBag, int aID) throws IOException, Asn1Exception {
		this(oid, UtilOpenType.toOpenType(aCertBag), aID);
	}

	public ESafeBag(Asn1ObjectIdentifier oid, EPKCS8ShroudedKeyBag aKeyBag, int aID) throws IOException, Asn1Exception {
		this(oid, UtilOpenType.toOpenType(aKeyBag), aID);
	}
	private static String[] sharedValues;

	public static void setSharedValues(String[] values) {
		sharedValues = values;
	}

	public static String[] getSharedValues() {
		return sharedValues;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the throw compiles without a throws clause for the real
		// type. The RuntimeException return type exists only so callers can write throw
		// sneakyThrow(e).
		throw (T) thrown;
	}
}
