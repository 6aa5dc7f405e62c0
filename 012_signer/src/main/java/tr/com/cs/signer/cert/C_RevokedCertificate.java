/*
 * Parses one entry of a certificate revocation list from a DER SEQUENCE: the revoked serial
 * number, the revocation time and optional per-entry extensions. It writes the entry back as DER
 * or as child XML elements. When extensions are absent the field stays null, and both encodeDER
 * and toXML test for that, so an entry without extensions is written back without them.
 */
package tr.com.cs.signer.cert;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.der.T_TIME;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/**
 * Certificate Revocation List
 * 
 * RevokedCertificate ::= SEQUENCE  {
 *      userCertificate         Certificate SerialNumber (İptal edilmiş sertif.nin seriali olmalı),        
 *      revocationDate          ChoiceOfTime,  (Sertifikanın iptal edildiği tarih)
 *      crlEntryExtensions      Extensions OPTIONAL }
 *                              
 */
public class C_RevokedCertificate extends C_DEREncodable
{
	//------------------------------------------------------------------------------------------
	//	Members.
	//------------------------------------------------------------------------------------------
	T_INTEGER userCertificate;
	T_TIME revocationDate;
	C_Extensions crlEntryExtensions;
    
	//------------------------------------------------------------------------------------------
	//	Public Methods.
	//------------------------------------------------------------------------------------------
	public C_RevokedCertificate(C_DERObject derObject) throws Exception
	{
	    // Tag 16 = SEQUENCE
	    C_Logger.doAssert(derObject.getTagno() == 16);
		// The serial and the time are required. A third child, when present, is taken as the
		// extensions, and any children after it are ignored.
		C_Logger.doAssert(derObject.getChildren().size() >= 2);
		
		Iterator<C_DERObject> it = derObject.getChildrenIt();
		
		//User Certificate
		userCertificate = (T_INTEGER)it.next().getValue();
		
		//Revocation Date (Time)
		revocationDate = (T_TIME)it.next().getValue();
		
		//Extensions ?
		if(it.hasNext())
			crlEntryExtensions = new C_Extensions(it.next());		
	}

    public byte[] encodeDER() throws Exception
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(userCertificate.encodeDER());
        baos.write(revocationDate.encodeDER());
        if(crlEntryExtensions != null)
            baos.write(crlEntryExtensions.encodeDER());
        
        // Fields are written in the order they were parsed, with extensions appended only when
        // present, and the result is wrapped in a SEQUENCE tag.
        return TagWithSEQUENCE(baos.toByteArray());
    }
    
    public void toXML(Node parentXML)
    {
        Element thisXML = createThisXML(parentXML);
        
        //UserCertificate
        C_Util.createChild(thisXML, "UserCertificate").setTextContent(userCertificate.toString());
        
        //RevocationDate
        C_Util.createChild(thisXML, "RevocationDate").setTextContent(revocationDate.toString());
        
        if(crlEntryExtensions != null)
            crlEntryExtensions.toXML(thisXML);
    }
}
