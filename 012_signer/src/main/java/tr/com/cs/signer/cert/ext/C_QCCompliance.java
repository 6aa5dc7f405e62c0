package tr.com.cs.signer.cert.ext;

import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;

/**
 * Qualified Certificate Statement indicating that the certificate is ETSI compliant.
 *        QcCompliance ::= NULL
 *
 */
public class C_QCCompliance extends C_DEREncodable {
	
	/**
	 * QcCompliance is NULL, so there is no content to read and the object is ignored.
	 */
	public C_QCCompliance(C_DERObject derObject) throws Exception {
	}

	@Override
	public byte[] encodeDER() throws Exception {
		return new byte[0];
	}

	/**
	 * Adds nothing to the XML; toString carries the only text.
	 */
	@Override
	public void toXML(Node parentXML) 	{
	}

	public String toString(){
		return "Sertifika ETSI Uyumludur";
	}
	
	
}
