/*
 * Decodes a basic constraints value, a SEQUENCE with an optional BOOLEAN cA flag and an optional
 * INTEGER path length, and shows them as XML elements or as a single text line.
 */
package tr.com.cs.signer.cert.ext;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_BOOLEAN;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public class T_BasicConstraints extends T_Extension {
	private static final long serialVersionUID = 8911005006364500407L;
	T_BOOLEAN cA;
	T_INTEGER pathLenConstraint;

	public T_BasicConstraints(C_DERObject d) throws Exception {
		super(d);
	}

	@Override
	public void decodeValue(C_DERObject d) throws Exception {
		C_Logger.doAssert(d.getTagno() == 16);
		Iterator<C_DERObject> it = d.getChildrenIt();

		while (it.hasNext()) {
			// Children are matched only by universal tag, so a missing BOOLEAN leaves cA null and
			// a child with any other tag is skipped.
			d = it.next();
			// 1 = BOOLEAN, 2 = INTEGER
			if (d.getTagno() == 1) {
				cA = (T_BOOLEAN) d.getValue();
				continue;
			}
			if (d.getTagno() == 2)
				pathLenConstraint = (T_INTEGER) d.getValue();
		}
	}

	@Override
	public void valueToXML(Node parentXML) {
		if (cA != null)
			C_Util.createChild(parentXML, "cA").setTextContent(cA.toString());
		if (pathLenConstraint != null)
			C_Util.createChild(parentXML, "pathLenConstraint").setTextContent(pathLenConstraint.toString());
	}

	/**
	 * A missing cA flag is reported as false, so this getter never returns null, unlike
	 * getPathLenConstraint.
	 */
	public T_BOOLEAN getCA() {
		return cA == null ? new T_BOOLEAN(false) : cA;
	}

	public T_INTEGER getPathLenConstraint() {
		return pathLenConstraint;
	}

	@Override
	public Collection<String> getValues() {
		Collection<String> values = new LinkedList<String>();

		// The text is "Sertifika Otoritesi - " followed by "Evet" only when cA is present and
		// true, and by "Hayır" otherwise. The path length is never included.
		values.add("Sertifika Otoritesi - " + (cA != null ? (cA.isValue() ? "Evet" : "Hay\u0131r") : "Hay\u0131r"));

		return values;
	}
}
