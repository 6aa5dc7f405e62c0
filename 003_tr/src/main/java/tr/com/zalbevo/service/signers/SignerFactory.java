/*
 * Maps NPADES to PdfSigner, NXADES to XmlSigner, and any other method to CadesSigner.
 */
package tr.com.zalbevo.service.signers;

public class SignerFactory {
	
	public static IServiceSigner getLocalSigner(String method) { 
		if(method.equals("NPADES"))
			return new PdfSigner();
		else if(method.equals("NXADES"))
			return new XmlSigner();
		
		return new CadesSigner();
		
	}

}
