/*
 * Decodes the DistributionPointName CHOICE from the context-tagged element that a distribution
 * point hands over, and stores the chosen alternative in one of two fields. encodeDER re-wraps
 * whichever field is set under its own context tag, and toXML renders each field that is set.
 */
package tr.com.cs.signer.cert.ext;

import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cms.C_GeneralNames;
import tr.com.cs.signer.cms.C_RelativeDistinguishedName;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.util.C_Logger;

/**
 * DistributionPointName ::= CHOICE {
 * 		fullName  		[0]    GeneralNames,
 * 		nameRelativeToCRLIssuer [1]    RelativeDistinguishedName }
 */
public class C_DistributionPointName extends C_DEREncodable {

	C_GeneralNames fullName;
	C_RelativeDistinguishedName nameRelativeToCRLIssuer; 

	public C_DistributionPointName(C_DERObject derObject) throws Exception {
		// 128 is the context-specific class value. The element passed in is the outer tagged
		// wrapper, and the CHOICE alternative sits among its children.
		C_Logger.doAssert(derObject.getTClass() == 128);
		Iterator<C_DERObject> it = derObject.getChildrenIt();	

		// CHOICE: the tag of the child tells which field is present
		while (it.hasNext()) {
			C_DERObject nextObject = it.next();
			// Any tag other than 0 is taken as the relative-name alternative. If several children
			// share a tag, a later one replaces the earlier.
			if (nextObject.getTagno() == 0)
				// fullName
				fullName = new C_GeneralNames(nextObject);		
			else
				// nameRelativeToCRLIssuer
				nameRelativeToCRLIssuer = new C_RelativeDistinguishedName(nextObject);				
		}
	}

	public byte[] encodeDER() throws Exception {
		// fullName wins if both fields are set, so only one alternative is ever encoded. The
		// arguments (128, 32, n) give context class, the constructed bit and tag n.
		if (fullName != null)
			return C_DERUtil.encode(128, 32, (byte) 0, fullName.encodeDER());
		if (nameRelativeToCRLIssuer != null)
			return C_DERUtil.encode(128, 32, (byte) 1, 	nameRelativeToCRLIssuer.encodeDER());
		
		// Reached only when neither alternative was set.
		throw new Exception(getClass().getSimpleName() + " class members are all null");
	}

	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);

		if (fullName != null)
			fullName.toXML(thisXML);

		if (nameRelativeToCRLIssuer != null)
			nameRelativeToCRLIssuer.toXML(thisXML);
	}

	/**
	 * @return the fullName
	 */
	public C_GeneralNames getFullName() {
		return fullName;
	}

	/**
	 * @return the nameRelativeToCRLIssuer
	 */
	public C_RelativeDistinguishedName getNameRelativeToCRLIssuer() {
		return nameRelativeToCRLIssuer;
	}

}
