package tr.com.cs.signer.cert.ext;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cms.C_GeneralNames;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_BITSTRING;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/**
 *-- distributionPoint  : URL of CRL is provided
 *-- reasons 	 : provides the revocation reason
 *-- cRLIssuer 	 : Issuer of CRL is provided. If this does not exist Issuer of CERTIFICATE is CRL Issuer.
 * 
 * DistributionPoint ::= SEQUENCE {
 * 	   distributionPoint	[0]     DistributionPoint OPTIONAL,
 * 	   reasons				[1]     ReasonFlags OPTIONAL,
 * 	   cRLIssuer 			[2]     GeneralNames OPTIONAL }
 * 	
 */

public class C_DistributionPoint extends C_DEREncodable {

	C_DistributionPointName distributionPoint;
	T_BITSTRING reasons; 
	C_GeneralNames cRLIssuer;

	/**
	 * Every child must be context-specific (class 128). Tags other than 0, 1 or 2 are skipped
	 * silently, and if a tag repeats, the last one wins.
	 */
	public C_DistributionPoint(C_DERObject derObject) throws Exception {
		C_Logger.doAssert(derObject.getTagno() == 16);
		Iterator<C_DERObject> it = derObject.getChildrenIt();	
		C_DERObject nextObject;

		// all three fields are optional, so each tag has to be checked
		while (it.hasNext()) {
			nextObject = it.next();
			C_Logger.doAssert(nextObject.getTClass() == 128);
			
			if (nextObject.getTagno() == 0){
				// distributionPoint
				distributionPoint = new C_DistributionPointName(nextObject);
			}
			else if (nextObject.getTagno() == 1){
				// reasons
				reasons = (T_BITSTRING) nextObject.getValue();			
			}
			else if (nextObject.getTagno() == 2){
				// cRLIssuer
				cRLIssuer = new C_GeneralNames(nextObject);				
			}
		}
	}

	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Fields are written in tag order 0, 1, 2, as the SEQUENCE requires, and absent ones are
		// left out. Each one wraps the inner encoding with class 128 and the constructed bit 32.
		if (distributionPoint != null)
			baos.write(C_DERUtil.encode(128, 32, (byte) 0, distributionPoint.encodeDER()));
		if (reasons != null)
			baos.write(C_DERUtil.encode(128, 32, (byte) 1, 	reasons.encodeDER()));
		if (cRLIssuer != null)
			baos.write(C_DERUtil.encode(128, 32, (byte) 2, 	cRLIssuer.encodeDER()));
	
		return TagWithSEQUENCE(baos.toByteArray());
	}

	/**
	 * Only present fields produce XML, so an empty element means none of the three was present.
	 */
	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);

		if (distributionPoint != null)
			distributionPoint.toXML(thisXML);

		if (reasons != null)
			C_Util.createChild(thisXML, "reasons").setTextContent(reasons.toString());

		if (cRLIssuer != null)
			cRLIssuer.toXML(thisXML);
	}

	/**
	 * @return the distributionPoint
	 */
	public C_DistributionPointName getDistributionPoint() {
		return distributionPoint;
	}

	/**
	 * @return the reasons
	 */
	public T_BITSTRING getReasons() {
		return reasons;
	}

	/**
	 * @return the cRLIssuer
	 */
	public C_GeneralNames getCRLIssuer() {
		return cRLIssuer;
	}

}
