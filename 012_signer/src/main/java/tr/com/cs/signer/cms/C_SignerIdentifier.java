/*
 * Represents the SignerIdentifier choice: either an issuer and serial number or a subject key
 * identifier, and each constructor sets one of them. Parsing picks the branch by tag:
 * context-specific [0] means a subject key identifier, and anything else is parsed as
 * IssuerAndSerialNumber. encodeDER and toXML check the key identifier first, while toString checks
 * the issuer first.
 */
package tr.com.cs.signer.cms;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.util.C_Util;

/*
SignerIdentifier ::= CHOICE {
             issuerAndSerialNumber IssuerAndSerialNumber,
             subjectKeyIdentifier [0] SubjectKeyIdentifier }

SubjectKeyIdentifier ::= OCTET STRING
 */
public class C_SignerIdentifier extends C_DEREncodable {
	private C_IssuerAndSerialNumber issuerAndSerialNumber;
	private T_OCTETSTRING subjectKeyIdentifier;

	public C_SignerIdentifier(C_DERObject derObject) throws Exception {
		if (derObject.getTClass() == 128
				&& derObject.getTagno() == 0) {
			subjectKeyIdentifier = (T_OCTETSTRING) derObject.getValue();
		} else {
			issuerAndSerialNumber = new C_IssuerAndSerialNumber(derObject);
		}
	}

	public C_SignerIdentifier(T_OCTETSTRING subjectKeyIdentifier) {
		this.subjectKeyIdentifier = subjectKeyIdentifier;
	}

	public C_SignerIdentifier(C_IssuerAndSerialNumber issuerAndSerialNumber) {
		this.issuerAndSerialNumber = issuerAndSerialNumber;
	}

	public byte[] encodeDER() throws Exception {
		if (subjectKeyIdentifier != null) {
			// Implicit primitive [0] (class 128, form 0): the raw octets are written under the
			// context tag in place of the OCTET STRING tag, not wrapped inside it.
			return C_DERUtil.encode( // tagClass,tagForm,tagNo,val
					128, 0, 0,
					subjectKeyIdentifier.getValue());
		}
		return issuerAndSerialNumber.encodeDER();
	}

	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);
		if (subjectKeyIdentifier != null) {
			C_Util.createChild(thisXML, "SubjectKeyIdentifier").setTextContent(
					subjectKeyIdentifier.toString());
		} else {
			issuerAndSerialNumber.toXML(thisXML);
		}
	}

	public C_IssuerAndSerialNumber getIssuerAndSerialNumber() {
		return issuerAndSerialNumber;
	}

	public T_OCTETSTRING getSubjectKeyIdentifier() {
		return subjectKeyIdentifier;
	}

	public String toString() {
		// If neither field is set, the else branch dereferences null.
		if (issuerAndSerialNumber != null)
			return issuerAndSerialNumber.toString();
		else
			return subjectKeyIdentifier.toString();
	}
}
