/*
 * Holds a CRL number extension whose value is decoded directly as one INTEGER and shown as the
 * parent's text, as a one-item string list, or as an int.
 */
package tr.com.cs.signer.cert.ext;

import java.util.Collection;
import java.util.LinkedList;

import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_INTEGER;

public class T_CRLNumber extends T_Extension {

	T_INTEGER crlNumber;

	public T_CRLNumber(C_DERObject d) throws Exception {
		super(d);
	}

	@Override
	public void decodeValue(C_DERObject d) throws Exception {
		crlNumber = (T_INTEGER) d.getValue();
	}

	@Override
	public void valueToXML(Node parentXML) {
		parentXML.setTextContent(crlNumber.toString());
	}

	@Override
	public Collection<String> getValues() {
		Collection<String> values = new LinkedList<String>();
		values.add(crlNumber.toString());

		return values;
	}

	/**
	 * Narrows the stored INTEGER to an int through its intValue.
	 */
	public int getValue() {
		return crlNumber.intValue();
	}
}
