/*
 * Holds an authority information access extension as a list of access descriptions decoded from
 * the extension value, and exposes them as XML, strings or a collection. decodeValue builds a
 * fresh list. valueToXML and getValues iterate that list, so decodeValue or setInfoAccess must
 * have run before them.
 */
package tr.com.cs.signer.cert.ext;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DERObject;

public class T_AuthorityInformationAccess extends T_Extension {

	Collection<C_AccessDescription> infoAccess;

	public T_AuthorityInformationAccess(C_DERObject d) throws Exception {
		super(d);
	}

	@Override
	public void decodeValue(C_DERObject d) throws Exception {
		infoAccess = new LinkedList<C_AccessDescription>();
		Iterator<C_DERObject> it = d.getChildrenIt();
		// Each child of the value becomes one access description, kept in the order it is read. An
		// empty value leaves an empty list.
		while (it.hasNext()) {
			C_AccessDescription accessDescription = new C_AccessDescription(it.next());
			infoAccess.add(accessDescription);
		}
	}

	@Override
	public void valueToXML(Node parentXML) {
		for (C_AccessDescription accessDescription : infoAccess)
			accessDescription.toXML(parentXML);
	}

	public Collection<C_AccessDescription> getInfoAccess() {
		return infoAccess;
	}

	public void setInfoAccess(Collection<C_AccessDescription> infoAccessSyntax) {
		this.infoAccess = infoAccessSyntax;
	}

	@Override
	public Collection<String> getValues() {
		Collection<String> values = new LinkedList<String>();
		for (C_AccessDescription accessDescription : infoAccess) {
			values.add(accessDescription.toString());
		}

		return values;
	}
}
