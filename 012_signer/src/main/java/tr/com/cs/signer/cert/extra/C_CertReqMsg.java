/*
 * Parses a certificate request message from a DER SEQUENCE. The first child becomes a
 * C_CertRequest, and the optional second and third children are kept unparsed as pop and regInfo.
 * The main method reads a text request file, cuts off its header and footer, base64-decodes the
 * rest and prints both the raw DER tree and the parsed message.
 */
package tr.com.cs.signer.cert.extra;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Iterator;

import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public class C_CertReqMsg extends C_DEREncodable {

	public C_CertReqMsg(C_DERObject derObject) throws Exception {
		// Tag 16 is the universal SEQUENCE tag, and at least one child is needed because
		// certRequest is mandatory.
		C_Logger.doAssert( derObject.getTagno() == 16);
		C_Logger.doAssert( derObject.getChildren().size() >= 1);
		Iterator<C_DERObject> it = derObject.getChildrenIt();
		
		certRequest = new C_CertRequest(it.next());
		
		// Fields are chosen by position, not by tag, so regInfo is only read when a pop element
		// comes before it.
		if( it.hasNext()) {
			pop = it.next();
			if( it.hasNext()) {
				regInfo = it.next();
			}
		}
	}
	
	
	@Override
	public byte[] encodeDER() throws Exception {
		return null;
	}

	@Override
	public void toXML(Node parentXML) {
		
	}

	C_CertRequest certRequest;
	C_DERObject pop;
	C_DERObject regInfo;
	
	public static void main( String[] args) throws FileNotFoundException, Exception {
		String content;
		FileInputStream fis = new FileInputStream("c:\\xx.crq");
		try {
			content = new String( C_Util.fromIStoBytes( fis));
		} finally {
			fis.close();
		}

		// Header and footer are removed by character count, so the file must start exactly with
		// the header and end exactly with the footer.
		int begin = "-----BEGIN NEW CERTIFICATE REQUEST-----".length();
		int end = "-----END NEW CERTIFICATE REQUEST-----".length();
		byte[] decoded = C_Util.getBase64decoder().decodeBuffer( content.substring(begin, content.length()-end));
		C_DERObject requestDER = new C_DERObject( decoded);
		System.out.println( requestDER.toString());
		
		C_CertReqMsg certReqMessage = new C_CertReqMsg( requestDER);
		System.out.println( certReqMessage);
	}
	
}
