/*
 * Models a distinguished name as an ordered list of RDN sets that is parsed from a DER SEQUENCE,
 * re-encoded and rendered to XML. Parsing, encoding and XML output all walk the list in insertion
 * order, so the RDN order of the input is kept.
 */
package tr.com.cs.signer.cms;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.util.C_Logger;

/**
 * 
RDNSequence ::= SEQUENCE OF RelativeDistinguishedName	
 * 
 */
public class C_RDNSequence extends C_DEREncodable {
	Collection<C_RelativeDistinguishedName> rdnames = new LinkedList<C_RelativeDistinguishedName>();
	/**
	 * Starts empty; encodeDER then yields an empty SEQUENCE.
	 */
	public C_RDNSequence(){		
	}
	public C_RDNSequence(C_DERObject derObject) throws Exception {
		// Tag 16 is SEQUENCE; each child goes to C_RelativeDistinguishedName, which asserts tag 17
		// (SET).
		C_Logger.doAssert(derObject.getTagno() == 16);
		Collection<C_DERObject> children = derObject.getChildren();
		for (C_DERObject rdnSet : children) {
			rdnames.add(new C_RelativeDistinguishedName(rdnSet));
		}
	}

	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for (C_RelativeDistinguishedName rdn : rdnames) {
			baos.write(rdn.encodeDER());
		}
		return TagWithSEQUENCE(baos.toByteArray());
	}

	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);
		for (C_RelativeDistinguishedName rdn : rdnames) {
			rdn.toXML(thisXML);
		}
	}
}
