/*
 * Parses and encodes a commitment type entry: a SEQUENCE holding an object identifier and an
 * optional qualifier kept as a raw DER object. The identifier is shown through namesGet, so known
 * identifiers appear by name in XML and in toString.
 */
package tr.com.cs.signer.attr.value;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public class C_CommitmentTypeQualifier extends C_DEREncodable {
	/**
	 * Shared by all instances and filled once by the static block with dotted identifiers and
	 * their display names.
	 */
	private static Map<String, String> names;
	T_OBJECTIDENTIFIER commitmentTypeIdentifier;
	C_DERObject qualifier;
	static {
		if (names == null) {
			names = new TreeMap<String, String>();
			names.put("1.2.840.113549.1.9.16.6.1", "ProofOfOrigin");
			names.put("1.2.840.113549.1.9.16.6.2", "ProofOfReceipt");
			names.put("1.2.840.113549.1.9.16.6.3", "ProofOfDelivery");
			names.put("1.2.840.113549.1.9.16.6.4", "ProofOfSender");
			names.put("1.2.840.113549.1.9.16.6.5", "ProofOfApproval");
			names.put("1.2.840.113549.1.9.16.6.6", "ProofOfCreation");
		}
	}

	public static String namesGet(String id) {
		// Unknown identifiers come back unchanged. For example, "1.2.840.113549.1.9.16.6.1" gives
		// ProofOfOrigin, while any string not in the map is returned as given.
		if ( names.get(id) != null )
			return names.get(id);
		else
			return id;
	}

	public C_CommitmentTypeQualifier(C_DERObject derObject ) throws Exception {
		// 16 = SEQUENCE
		C_Logger.doAssert(derObject.getTagno() == 16);
		C_Logger.doAssert(derObject.getChildren().size() >= 1);
		Iterator<C_DERObject> it = derObject.getChildrenIt();
		// The first child must hold a T_OBJECTIDENTIFIER or the cast throws ClassCastException. A
		// second child is kept as is, and any later children are ignored.
		commitmentTypeIdentifier = (T_OBJECTIDENTIFIER) it.next().getValue();	     
	    if (it.hasNext()) {
	    	qualifier = it.next(); 
	    }
	}
	@Override
	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream		baos = new ByteArrayOutputStream();
		baos.write(commitmentTypeIdentifier.encodeDER());
        // The optional qualifier is written only when one was parsed, so a one-child input encodes
        // back to one child.
        if ( qualifier != null ) {
        	baos.write(qualifier.encodeDER());
        }
        return TagWithSEQUENCE(baos.toByteArray());
	}

	@Override
    public void toXML(Node parentXML) {
		Element thisXML =  createThisXML(parentXML);
	    C_Util.createChild(thisXML,"CommitmentTypeIdentifier" ).setTextContent(namesGet(commitmentTypeIdentifier.toString()));
        if ( qualifier != null ) {
        	qualifier.toXML(thisXML);
        }

	}
	
	@Override
	public String toString() {
		return namesGet(commitmentTypeIdentifier.toString());
	}
}
