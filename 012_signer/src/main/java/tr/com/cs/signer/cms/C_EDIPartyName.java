/*
 * Parses and encodes an EDIPartyName. When parsing, children are matched by tag number, not
 * position, and any other tag is skipped. When encoding, nameAssigner is written as [0] only if
 * present and partyName is always written as [1], each as a context-specific constructed element.
 * encodeDER and toXML both dereference partyName, so a [1] child must have been parsed.
 */
package tr.com.cs.signer.cms;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.util.C_Logger;

/**
 * 
*EDIPartyName ::= SEQUENCE {
     nameAssigner            [0]     DirectoryString OPTIONAL,
     partyName               [1]     DirectoryString }
 *
 */
public class C_EDIPartyName extends C_DEREncodable {

	public C_EDIPartyName( C_DERObject derObject) throws Exception {
		C_Logger.doAssert( derObject.getTagno() == 16);
		Iterator<C_DERObject> it = derObject.getChildrenIt();
		while( it.hasNext()) {
			C_DERObject nextObject = it.next();
			// Only the tag number is compared, not the class. If a tag repeats, the last matching
			// child wins.
			if( nextObject.getTagno() == 0) {
				nameAssigner = (T_DirectoryString) nextObject.getValue();
			}
			if( nextObject.getTagno() == 1) {
				partyName = (T_DirectoryString) nextObject.getValue();
			}
		}
		
	}
	
	@Override
	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if( nameAssigner != null) {
			baos.write( C_DERUtil.encode( 128, 32, 0, nameAssigner.encodeDER()));
		}
		baos.write( C_DERUtil.encode( 128, 32, 1, partyName.encodeDER()));
		return TagWithSEQUENCE( baos.toByteArray());
	}
	@Override
	public void toXML(Node parentXML) {
		Element thisXML = createThisXML( parentXML);
		if( nameAssigner != null) {
			nameAssigner.toXML(thisXML);
		}
		partyName.toXML(thisXML);
	}
	
	T_DirectoryString nameAssigner;
	T_DirectoryString partyName;
	
}
