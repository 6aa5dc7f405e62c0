/*
 * Decodes the SubjectKeyIdentifier extension, whose value is a single octet string; both the XML
 * form and the value list show it as hex.
 */
package tr.com.cs.signer.cert.ext;

import java.util.Collection;
import java.util.LinkedList;

import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OCTETSTRING;

/**
 * SubjectKeyIdentifier ::= KeyIdentifier (OCTET STRING)
 */
public class T_SubjectKeyIdentifier extends T_Extension {

	T_OCTETSTRING keyIdentifier;

	public T_SubjectKeyIdentifier(C_DERObject d) throws Exception {
		super(d);
	}

	@Override
	public void decodeValue(C_DERObject d) throws Exception {
		// The cast throws unless the extnValue content parses to an OCTET STRING.
		keyIdentifier = (T_OCTETSTRING) d.getValue();
	}

	@Override
	public void valueToXML(Node parentXML) {
		parentXML.setTextContent(keyIdentifier.toString());
	}

	@Override
	public Collection<String> getValues() {
		Collection<String> values = new LinkedList<String>();
		values.add(keyIdentifier.toString());
		return values;
	}

	public T_OCTETSTRING getKeyIdentifier() {
		return keyIdentifier;
	}
}
