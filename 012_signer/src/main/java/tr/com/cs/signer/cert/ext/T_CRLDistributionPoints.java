/*
 * Decodes a CRL distribution points extension into a list of distribution points, one for each
 * child of the value SEQUENCE, and renders them under one XML element or as one text line each.
 */
package tr.com.cs.signer.cert.ext;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.util.C_Logger;

public class T_CRLDistributionPoints extends T_Extension {

	Collection<C_DistributionPoint> distpoints;

	public T_CRLDistributionPoints(C_DERObject d) throws Exception {
		super(d);
	}

	@Override
	public void decodeValue(C_DERObject d) throws Exception {
		distpoints = new LinkedList<C_DistributionPoint>();
		C_Logger.doAssert(d.getTagno() == 16);
		Iterator<C_DERObject> it = d.getChildrenIt();

		while (it.hasNext())
			distpoints.add(new C_DistributionPoint(it.next()));
	}

	@Override
	public void valueToXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);

		for (C_DistributionPoint dp : distpoints)
			dp.toXML(thisXML);
	}

	public Collection<C_DistributionPoint> getDistpoints() {
		return distpoints;
	}

	@Override
	public Collection<String> getValues() {
		Collection<String> values = new LinkedList<String>();

		// Each line joins the full names, then "Reasons - …", then " CRLIssuer - …", each only if
		// present. When none is present the line is empty. Example: names "X" with reasons "R"
		// give "XReasons - R", with no separator between them.
		for (C_DistributionPoint distpoint : distpoints) {
			String value = "";
			if (distpoint.distributionPoint != null) {
				value += distpoint.distributionPoint.getFullName().getNamesString();
			}
			if (distpoint.reasons != null) {
				value += "Reasons - " + distpoint.reasons.toString();
			}
			if (distpoint.cRLIssuer != null) {
				value += " CRLIssuer - " + distpoint.cRLIssuer.getNamesString();
			}

			values.add(value);
		}

		return values;
	}
}
