package tr.com.cs.signer.cert.ext;

import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_ENUMERATED;
import tr.com.cs.signer.util.C_Util;

public class T_CRLReason extends C_DEREncodable {

	T_ENUMERATED reasonCode;

	/**
	 * Entry i is the text shown for reason code i. A negative code or a code of 11 or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static String[] reasonsE = { "Belirtilmemi\u015f", "keyCompromise", "cACompromise", "affiliationChanged", "superseded", "cessationOfOperation", "certificateHold",
			"unused", "removeFromCRL", "privilegeWithdrawn", "aACompromise" };

	@Override
	public String toString() {
		// For example, code 1 gives "keyCompromise(1)". The XML form below writes only the name.
		return reasonsE[reasonCode.intValue()] + "(" + reasonCode.intValue() + ")";
	}

	public T_CRLReason(C_DERObject d) throws Exception {
		reasonCode = (T_ENUMERATED) d.getValue();
	}

	@Override
	public byte[] encodeDER() throws Exception {
		// Only the ENUMERATED itself is encoded, with no wrapper.
		return reasonCode.encodeDER();
	}

	@Override
	public void toXML(Node parentXML) {
		C_Util.createChild(parentXML, "CRLReason").setTextContent(reasonsE[reasonCode.intValue()]);
	}
}
