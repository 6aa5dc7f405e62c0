/*
 * Holds CRL, OCSP and other revocation references, each in its own optional explicitly tagged slot
 * [0], [1] or [2] of a DER SEQUENCE. The parsing constructor fills whichever slots appear. Each
 * single-argument constructor fills exactly one slot. encodeDER, toXML and toString then visit the
 * non-null slots in the fixed order 0, 1, 2.
 */
package tr.com.cs.signer.crl;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.ocsp.C_OcspListID;
import tr.com.cs.signer.util.C_Logger;

/**
 * <pre>
 * CrlOcspRefs ::= SEQUENCE {
 *      crlids [0] CRLListID OPTIONAL,
 *      ocspids [1] OcspListID OPTIONAL, 
 *      otherRev [2] OtherRevRefs OPTIONAL
 * }
 * </pre>
 * CRL ve OCSP referanslari.
 *
 */
public class C_CrlOcspRef extends C_DEREncodable {

	/**
	 * An empty sequence leaves all three fields null, and encodeDER then writes an empty SEQUENCE.
	 */
	public C_CrlOcspRef(C_DERObject crlOcspRefDER) throws Exception {
		C_Logger.doAssert(crlOcspRefDER.getTagno() == 16);
		
		Iterator<C_DERObject> it = crlOcspRefDER.getChildrenIt();
		while(it.hasNext()){
			C_DERObject derObj = it.next();
			// Each member must be context-specific (class 128) and wrap exactly one inner object,
			// which is the actual list. Its tag number picks the field.
			C_Logger.doAssert(derObj.getTClass() == 128);
			C_Logger.doAssert(derObj.getChildren().size() == 1);
			C_DERObject derObjChild = derObj.getChildrenIt().next(); 
			// Tag numbers other than 0, 1 and 2 match no branch and are dropped. A repeated tag
			// number overwrites the earlier value.
			if(derObj.getTagno() == 0) crlids = new C_CRLListID(derObjChild);
			if(derObj.getTagno() == 1) ocspids = new C_OcspListID(derObjChild); 
			if(derObj.getTagno() == 2) otherRev = new C_OtherRevRefs(derObjChild);
		}
	}
	public C_CrlOcspRef(C_OcspListID ocspids) {
		this.ocspids = ocspids;
	}
	public C_CrlOcspRef(C_CRLListID crlids) {
		this.crlids = crlids;
	}
	public C_CrlOcspRef(C_OtherRevRefs otherRev) {
		this.otherRev = otherRev;
	}
	
	@Override
	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Rewraps each field with the same context class 128 and tag number the parser expects.
		// The 32 marks the wrapper as constructed. Output order is always 0, 1, 2, whatever the
		// input order was.
		if (crlids!=null) baos.write(C_DERUtil.encode(128,
				32, 0, crlids.encodeDER()));
		if (ocspids!=null) baos.write(C_DERUtil.encode(128, 
				32, 1, ocspids.encodeDER()));
		if (otherRev!=null) baos.write(C_DERUtil.encode(128,
				32, 2, otherRev.encodeDER()));
		return TagWithSEQUENCE(baos.toByteArray());
	}

	@Override
	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);
		if (crlids!=null) crlids.toXML(thisXML);
		if (ocspids!=null) ocspids.toXML(thisXML);
		if (otherRev!=null) otherRev.toXML(thisXML);
	}
	@Override
	public String toString() {
		String str = "";
		// The parts are joined with no separator between them.
		if (crlids!=null) str += "SİL -> " + crlids.toString();
		if (ocspids!=null) str += "OCSP -> " + ocspids.toString();
		if (otherRev!=null) str += "Diğer -> " + otherRev.toString();
		return str;
	}
	public C_CRLListID getCrlids() {
		return crlids;
	}
	public C_OcspListID getOcspids() {
		return ocspids;
	}
	public C_OtherRevRefs getOtherRev() {
		return otherRev;
	}
	private C_CRLListID crlids;
	private C_OcspListID ocspids;
	private C_OtherRevRefs otherRev;
	

}
