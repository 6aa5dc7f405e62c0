/*
 * Holds a DER SEQUENCE of a certificate hash plus an optional issuer-serial pair, either read from
 * a parsed DER object or built from the two parts. Instances encode back to a SEQUENCE, write XML
 * and order themselves against one another. They also give text forms and label/value lists for
 * display.
 */
package tr.com.cs.signer.cert;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;

public class C_OtherCertID extends C_DEREncodable {
	private C_OtherHash otherCertHash;
	private C_IssuerSerial issuerSerial;

	public C_OtherCertID(C_DERObject derObject) throws Exception {
		// Tag 16 is the universal SEQUENCE tag. At least one child, the hash, is required; a
		// second child, when present, is read as issuer-serial, and further children are ignored.
		C_Logger.doAssert(derObject.getTagno() == 16);
		C_Logger.doAssert(derObject.getChildren().size() >= 1);
		Iterator<C_DERObject> it = derObject.getChildrenIt();

		otherCertHash = new C_OtherHash(it.next());
		if (it.hasNext()) {
			issuerSerial = new C_IssuerSerial(it.next());
		}

	}

	@Override
	public int compareTo(C_DEREncodable o) {
		C_OtherCertID other = (C_OtherCertID) o;
		// Ordered by hash first; equal hashes are compared by issuer-serial only when both sides
		// have one, and otherwise count as equal. The cast makes comparison with another DER type
		// throw ClassCastException.
		if (otherCertHash.compareTo(other.otherCertHash) == 0) {
			if (issuerSerial != null && other.issuerSerial != null)
				return issuerSerial.compareTo(other.issuerSerial);
			else
				return 0;
		} else
			return otherCertHash.compareTo(other.otherCertHash);
	}

	@Override
	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Writes the hash and then the optional issuer-serial, the same order as decoding, so
		// re-encoding a parsed instance keeps the child order.
		baos.write(otherCertHash.encodeDER());
		if (issuerSerial != null)
			baos.write(issuerSerial.encodeDER());

		return TagWithSEQUENCE(baos.toByteArray());
	}

	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);

		otherCertHash.toXML(thisXML);
		if (issuerSerial != null)
			issuerSerial.toXML(thisXML);
	}

	public C_OtherHash getOtherCertHash() {
		return otherCertHash;
	}

	public C_IssuerSerial getIssuerSerial() {
		return issuerSerial;
	}

	/**
	 * Issuer-serial may be null and is checked everywhere; the hash is dereferenced by most
	 * methods, so it must not be null.
	 */
	public C_OtherCertID(C_OtherHash otherCertHash, C_IssuerSerial issuerSerial) {
		this.otherCertHash = otherCertHash;
		this.issuerSerial = issuerSerial;
	}

	@Override
	public String toString() {
		String str = "[Özet Değeri : " + otherCertHash.toString() + "]";
		if (issuerSerial != null) {
			str += ", [Otoritesi : " + issuerSerial.getAllName() + "]";
			str += ", [Seri No : " + issuerSerial.getSerialNumber() + "]";
		}
		return str;
	}

	/**
	 * Prefers the issuer's short name and falls back to the hash text when there is no
	 * issuer-serial.
	 */
	public String getName() {
		if (issuerSerial != null)
			return issuerSerial.getShortName();
		else
			return "[Özet Değeri : " + otherCertHash.toString() + "]";
	}

	/**
	 * Label/value pairs for display: the hash, then the issuer name and serial when present, and
	 * always the XML form last.
	 */
	public Collection<C_Pair<String, String>> getProperties() {
		Collection<C_Pair<String, String>> properties = new LinkedList<C_Pair<String, String>>();
		properties.add(new C_Pair<String, String>("Sertifika Özet", otherCertHash.toString()));
		if (issuerSerial != null) {
			properties.add(new C_Pair<String, String>("Otoritesi", issuerSerial.getAllName()));
			properties.add(new C_Pair<String, String>("Seri No", issuerSerial.getSerialNumber().toString()));

		}
		properties.add(new C_Pair<String, String>("XML Gosterim", xmlRep()));
		return properties;
	}
}
