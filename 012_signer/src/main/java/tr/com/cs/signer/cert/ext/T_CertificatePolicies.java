/*
 * Decodes a certificate policies extension into a list of policy information entries, one for each
 * child of the value SEQUENCE, and renders them under one XML element or as a flat list of
 * strings.
 */
package tr.com.cs.signer.cert.ext;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.util.C_Logger;

public class T_CertificatePolicies extends T_Extension {

	Collection<C_PolicyInformation> policyInfos;

	public T_CertificatePolicies(C_DERObject d) throws Exception {
		super(d);
	}

	@Override
	public void decodeValue(C_DERObject d) throws Exception {
		policyInfos = new LinkedList<C_PolicyInformation>();
		C_Logger.doAssert(d.getTagno() == 16);
		Iterator<C_DERObject> it = d.getChildrenIt();

		while (it.hasNext())
			policyInfos.add(new C_PolicyInformation(it.next()));
	}

	@Override
	public void valueToXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);

		for (C_PolicyInformation pi : policyInfos)
			pi.toXML(thisXML);
	}

	@Override
	public Collection<String> getValues() {
		Collection<String> values = new LinkedList<String>();

		// Each policy adds all of its own value strings, so the result keeps policy order and can
		// be longer than the number of policies.
		for (C_PolicyInformation policyInfo : policyInfos)
			values.addAll(policyInfo.getValues());

		return values;
	}

	public Collection<C_PolicyInformation> getPolicyInfos() {
		return policyInfos;
	}
}
