/*
 * Represents a public key together with its algorithm identifier. It is built either from two
 * ready-made parts or by reading a DER SEQUENCE. encodeDER writes the algorithm and then the key
 * bits inside a SEQUENCE, in the same order the parsing constructor reads them, and toXML renders
 * the same two parts as child elements. The getters hand out the stored objects themselves, so
 * callers share them with this instance.
 */
package tr.com.cs.signer.cert;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cms.C_AlgorithmIdentifier;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_BITSTRING;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/**
 * Subject Public Key Info
 */

public class C_SubjectPublicKeyInfo extends C_DEREncodable
{
	//------------------------------------------------------------------------------------------
	//	Members.
	//------------------------------------------------------------------------------------------
	C_AlgorithmIdentifier algorithm;
	/**
	 * The encoded key kept as a BIT STRING; getSubjectPublicKey returns this same object.
	 */
	T_BITSTRING subjectPublicKey;
    
	//------------------------------------------------------------------------------------------
	//	Public Methods.
	//------------------------------------------------------------------------------------------
	public C_SubjectPublicKeyInfo(C_AlgorithmIdentifier algorithm, T_BITSTRING subjectPublicKey)
	{
	    this.algorithm = algorithm;
	    this.subjectPublicKey = subjectPublicKey;
	}
	
	public C_SubjectPublicKeyInfo(C_DERObject derObject) throws Exception
	{
	    // Tag 16 = SEQUENCE
	    C_Logger.doAssert(derObject.getTagno() == 16);
		C_Logger.doAssert(derObject.getChildren().size() >= 1);
		
		Iterator<C_DERObject> it = derObject.getChildrenIt();
	    
		//AlgorithmIdentifier
	    algorithm = new C_AlgorithmIdentifier(it.next());

	    //SubjectPublicKey
	    subjectPublicKey = (T_BITSTRING)it.next().getValue();
	    

	    // RSA (rsaEncryption) anahtarları için ek işlem yapılmıyor
	    if(algorithm.getIdentifier().isEqual("1.2.840.113549.1.1.1")){
	    	
	    }

	}
    
    public byte[] encodeDER() throws Exception
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(algorithm.encodeDER());
        baos.write(subjectPublicKey.encodeDER());
        
        // The algorithm is encoded before the key, matching the order the parsing constructor
        // expects, and both are wrapped in a SEQUENCE tag.
        return TagWithSEQUENCE(baos.toByteArray());
    }
    
    public void toXML(Node parentXML)
    {
        Element thisXML = createThisXML(parentXML);
        
        //Algorithm
        algorithm.toXML(thisXML);
        
        //subjectPublicKey
        C_Util.createChild(thisXML, "SubjectPublicKey").setTextContent(subjectPublicKey.toString());
    }

	public C_AlgorithmIdentifier getAlgorithm()
	{
		return algorithm;
	}
    
	public T_BITSTRING getSubjectPublicKey()
	{
		return subjectPublicKey;
	}
	
	public String getForDisplay(){
		return C_AlgorithmIdentifier.namesByIDGet(subjectPublicKey.toString());
	}
}
