/*
 * Models an X.509 extension: the constructor reads extnID, the optional critical flag and
 * extnValue, then parses the octet string's content as DER and hands it to the subclass's
 * decodeValue. decodeExtension chooses the subclass by OID, and OIDs it does not list get an
 * anonymous subclass that keeps the raw DER object. Display names come from a fixed OID table,
 * falling back to the dotted OID. getProperties pairs that name with each string from getValues.
 */
package tr.com.cs.signer.cert.ext;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_BOOLEAN;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;
import tr.com.cs.signer.util.I_Properties;

/**
 * <pre>
 * Extension ::= SEQUENCE {
 *      extnID      OBJECT IDENTIFIER,
 *      critical    BOOLEAN DEFAULT FALSE,
 *      extnValue   OCTET STRING }
 * </pre>
 * Subclasses decode the DER held in extnValue.
 */
public abstract class T_Extension extends C_DEREncodable implements I_Properties {

	private static Map<String, String> names = new TreeMap<String, String>();
	static {
		names.put("2.5.29.14", "SubjectKeyIdentifier");
		names.put("2.5.29.15", "KeyUsage");
		names.put("2.5.29.17", "SubjectAltName");
		names.put("2.5.29.18", "IssuerAltName");
		names.put("2.5.29.19", "BasicConstraints");
		names.put("2.5.29.20", "CRLNumber");
		names.put("2.5.29.21", "CRLReason");
		names.put("2.5.29.31", "CRLDistributionPoints");
		names.put("2.5.29.32", "CertificatePolicies");
		names.put("2.5.29.35", "AuthorityKeyIdentifier");
		names.put("2.5.29.37", "ExtKeyUsage");
		names.put("1.3.6.1.5.5.7.1.1", "AuthorityInformationAccess");
		names.put("1.3.6.1.5.5.7.1.3", "QCStatements");
		names.put("1.3.6.1.5.5.7.2.1", "CPS");
		names.put("1.3.6.1.5.5.7.2.2", "UserNotice");
		names.put("1.3.6.1.5.5.7.48.1", "OCSP");
		names.put("1.3.6.1.5.5.7.48.2", "CAIssuers");
		names.put("1.3.6.1.5.5.7.48.1.5", "OCSPNoCheck");
		names.put("0.4.0.1862.1.1", "QCCompliance");
		names.put("0.4.0.1862.1.2", "QCLimitValue");
		names.put("2.16.792.1.61.0.1.5070.1.1", "5070NSI");
	}

	/** the known name of an OID, else the OID itself */
	public static String namesGet(String id) {
		String name = names.get(id);
		return name != null ? name : id;
	}

	/** the subclass that decodes the extension's OID, or a raw one for the others */
	public static T_Extension decodeExtension(C_DERObject d) throws Exception {
		// Child 0 is extnID; its string form is the dotted OID that the cases are matched against.
		String id = d.getChild(0).getValue().toString();
		switch (id) {
		case "2.5.29.14": return new T_SubjectKeyIdentifier(d);
		case "2.5.29.15": return new T_KeyUsage(d);
		case "2.5.29.19": return new T_BasicConstraints(d);
		case "2.5.29.20": return new T_CRLNumber(d);
		case "2.5.29.31": return new T_CRLDistributionPoints(d);
		case "2.5.29.32": return new T_CertificatePolicies(d);
		case "2.5.29.35": return new T_AuthorityKeyIdentifier(d);
		case "2.5.29.37": return new T_ExtKeyUsage(d);
		case "1.3.6.1.5.5.7.1.1": return new T_AuthorityInformationAccess(d);
		case "1.3.6.1.5.5.7.1.3": return new T_QCProfile(d);
		// Fallback for unlisted OIDs: keeps whatever DER object the extnValue content parses to
		// and shows its toString in XML and in the value list.
		default: return new T_Extension(d) {
			C_DERObject value;
			public void decodeValue(C_DERObject v) {
				value = v;
			}
			public void valueToXML(Node parentXML) {
				parentXML.setTextContent(value.toString());
			}
			public Collection<String> getValues() {
				Collection<String> values = new LinkedList<String>();
				values.add(value.toString());
				return values;
			}
		};
		}
	}

	T_OBJECTIDENTIFIER extnID;
	T_BOOLEAN critical;
	T_OCTETSTRING extnValue;

	public T_Extension(C_DERObject d) throws Exception {
		// Tag 16 is SEQUENCE.
		C_Logger.doAssert(d.getTagno() == 16);
		Iterator<C_DERObject> it = d.getChildrenIt();
		extnID = (T_OBJECTIDENTIFIER) it.next().getValue();
		C_DERObject next = it.next();
		// critical is DEFAULT FALSE, so it is present only when the second child is a BOOLEAN;
		// otherwise critical stays null and that child is extnValue.
		if (next.getTagno() == BOOLEAN) {
			critical = (T_BOOLEAN) next.getValue();
			next = it.next();
		}
		extnValue = (T_OCTETSTRING) next.getValue();
		// decodeValue runs inside this superclass constructor, before subclass field initializers
		// run, so a subclass field set in decodeValue must not have an initializer or it would be
		// reset afterwards.
		decodeValue(new C_DERObject(extnValue.getValue()));
	}

	/**
	 * This constructor leaves extnValue null, so setExtnValue must be called before encodeDER.
	 */
	public T_Extension(T_OBJECTIDENTIFIER extnID, T_BOOLEAN critical) {
		this.extnID = extnID;
		this.critical = critical;
	}

	public abstract void decodeValue(C_DERObject d) throws Exception;

	public abstract void valueToXML(Node parentXML);

	public abstract Collection<String> getValues();

	public void setExtnValue(byte[] value) throws Exception {
		extnValue = new T_OCTETSTRING(value);
		// The bytes must be valid DER, since they are parsed at once and passed to decodeValue.
		decodeValue(new C_DERObject(value));
	}

	public T_OBJECTIDENTIFIER getExtnID() {
		return extnID;
	}

	public boolean isCritical() {
		// An absent flag (null) counts as not critical.
		return critical != null && critical.isValue();
	}

	public String getName() {
		return namesGet(extnID.toString());
	}

	@Override
	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(extnID.encodeDER());
		// critical is written only when true, because DER omits a DEFAULT value; a decoded
		// explicit FALSE is therefore dropped on re-encoding.
		if (isCritical())
			baos.write(critical.encodeDER());
		baos.write(extnValue.encodeDER());
		return TagWithSEQUENCE(baos.toByteArray());
	}

	@Override
	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML, "Extension");
		// The id attribute holds the display name, which is the dotted OID only when the table has
		// no name.
		thisXML.setAttribute("id", getName());
		thisXML.setAttribute("critical", String.valueOf(isCritical()));
		valueToXML(thisXML);
	}

	@Override
	public Collection<C_Pair<String, String>> getProperties() {
		Collection<C_Pair<String, String>> properties = new LinkedList<C_Pair<String, String>>();
		// Each value becomes its own pair under the same name; an empty value list gives no pairs.
		for (String value : getValues())
			properties.add(new C_Pair<String, String>(getName(), value));
		return properties;
	}
}
