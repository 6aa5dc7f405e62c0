/*
 * Holds an "other" revocation reference as a DER SEQUENCE of a type OID and a value whose
 * structure depends on that OID. The value is kept as a raw C_DERObject and written back unchanged
 * by encodeDER. toXML exposes only the type.
 */
package tr.com.cs.signer.crl;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/**
 * <pre>
 * OtherRevRefs ::= SEQUENCE {
 * 	otherRevRefType OBJECT IDENTIFIER, 
 * 	otherRevRefs ANY DEFINED BY otherRevRefType 
 * }
 * </pre>
 * CrlOcspRef nin diger revokasyon referanslari.
 *
 */
public class C_OtherRevRefs extends C_DEREncodable {

	public C_OtherRevRefs(C_DERObject otherRevRefsDER) throws Exception {
		C_Logger.doAssert(otherRevRefsDER.getTagno() == 16);
		Iterator<C_DERObject> it = otherRevRefsDER.getChildrenIt();
		// The first child must carry an object identifier value. The second is taken as-is, with
		// no decoding.
		otherRevRefType = (T_OBJECTIDENTIFIER)it.next().getValue();
		otherRevRefs = it.next();
		// A third child fails the assertion. A missing second child makes it.next() throw before
		// this line is reached.
		C_Logger.doAssert(!it.hasNext());
	}
	@Override
	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);
		// Only the type OID is written to XML. The reference content itself never appears there.
		C_Util.createChild(thisXML, "OtherRevRefType").setTextContent(otherRevRefType.toString());
	}
	@Override
	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(otherRevRefType.encodeDER());
		baos.write(otherRevRefs.encodeDER());
		return TagWithSEQUENCE(baos.toByteArray());
	}
	
	/**
	 * Package-private fields with no getters, so only code in this package reads them directly.
	 */
	T_OBJECTIDENTIFIER otherRevRefType;
	C_DERObject otherRevRefs;
}
