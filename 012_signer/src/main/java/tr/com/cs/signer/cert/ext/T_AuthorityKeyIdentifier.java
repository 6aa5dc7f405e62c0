package tr.com.cs.signer.cert.ext;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cms.C_GeneralNames;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_BOOLEAN;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public class T_AuthorityKeyIdentifier extends T_Extension {

	T_OCTETSTRING keyIdentifier;
	C_GeneralNames authorityCertIssuer;
	T_INTEGER authorityCertSerialNumber;

	public T_AuthorityKeyIdentifier(C_DERObject d) throws Exception {
		super(d);
	}

	/**
	 * The bytes passed in become the key identifier exactly as given; no hashing happens here.
	 */
	public T_AuthorityKeyIdentifier(byte[] sha1OfPublicKey) throws Exception {
		super(new T_OBJECTIDENTIFIER("2.5.29.35"), new T_BOOLEAN(false));
		setExtnValue(encodeValue(sha1OfPublicKey));
	}

	/**
	 * Wraps the identifier's octet value in a context-specific [0] element and then in a SEQUENCE,
	 * so the result is a complete extension value with no issuer or serial parts.
	 */
	public byte[] encodeValue(byte[] sha1OfPublicKey) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(256);
		// context-specific [0] keyIdentifier
		baos.write(C_DERUtil.encode(128, 0, 0, new T_OCTETSTRING(sha1OfPublicKey).getValue()));

		return TagWithSEQUENCE(baos.toByteArray());
	}

	@Override
	public void decodeValue(C_DERObject d) throws Exception {
		C_Logger.doAssert(d.getTagno() == 16);
		Iterator<C_DERObject> it = d.getChildrenIt();

		while (it.hasNext()) {
			d = it.next();
			// Every child must be in the context-specific class (128). Tag 0 is the key identifier
			// and tag 1 the issuer names. Tag 2 is the serial, re-decoded from the DER bytes of
			// the child's value. Other tags are skipped.
			C_Logger.doAssert(d.getTClass() == 128);
			if (d.getTagno() == 0)
				keyIdentifier = (T_OCTETSTRING) d.getValue();
			if (d.getTagno() == 1)
				authorityCertIssuer = new C_GeneralNames(d);
			if (d.getTagno() == 2)
				authorityCertSerialNumber = new T_INTEGER(d.getValue().encodeDER());
		}
	}

	@Override
	public void valueToXML(Node parentXML) {
		if (keyIdentifier != null)
			C_Util.createChild(parentXML, "KeyIdentifier").setTextContent(keyIdentifier.toString());
		// The key identifier goes directly under the parent. Issuer and serial share one child
		// element, which is created only when at least one of them is set.
		if ((authorityCertIssuer != null) || (authorityCertSerialNumber != null)) {
			Element thisXML = createThisXML(parentXML);
			if (authorityCertIssuer != null)
				authorityCertIssuer.toXML(thisXML);
			if (authorityCertSerialNumber != null)
				C_Util.createChild(thisXML, "AuthorityCertSerialNumber").setTextContent(authorityCertSerialNumber.toString());
		}
	}

	public T_OCTETSTRING getKeyIdentifier() {
		return keyIdentifier;
	}

	public C_GeneralNames getAuthorityCertIssuer() {
		return authorityCertIssuer;
	}

	public T_INTEGER getAuthorityCertSerialNumber() {
		return authorityCertSerialNumber;
	}

	@Override
	public Collection<String> getValues() {
		Collection<String> values = new LinkedList<String>();

		if (keyIdentifier != null)
			values.add(keyIdentifier.toString());

		if (authorityCertIssuer != null)
			values.add(authorityCertIssuer.getNamesString());

		if (authorityCertSerialNumber != null)
			values.add(authorityCertSerialNumber.toString());

		return values;
	}
}
