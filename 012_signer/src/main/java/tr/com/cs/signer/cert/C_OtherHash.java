/*
 * Holds an OtherHash CHOICE: either a bare OCTET STRING treated as a SHA-1 digest, or an
 * algorithm-plus-value pair delegated to C_OtherHashAlgAndValue. Each constructor fills only one
 * of the two fields. Every method chooses its branch by testing whether sha1Hash is non-null.
 * getHashValue lets compareTo and callers reach the digest bytes without knowing which branch was
 * parsed, while encodeDER, toString and toXML emit only the branch that is present.
 */
package tr.com.cs.signer.cert;

import java.io.ByteArrayOutputStream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cms.C_AlgorithmIdentifier;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.util.C_Util;

/**
 * OtherHash ::= CHOICE {
 *      sha1Hash    OtherHashValue,     -- This contains a SHA-1 hash
 *      otherHash   OtherHashAlgAndValue
 * }
 *
 * OtherHashValue ::= OCTET STRING
 */
public class C_OtherHash extends C_DEREncodable
{
	public T_OCTETSTRING sha1Hash;
	public C_OtherHashAlgAndValue otherHash;
	
	public T_OCTETSTRING getHashValue()
	{
		// Falls back to otherHash whenever sha1Hash is null, so a hash built through either
		// non-DER constructor still reports its digest here.
		return sha1Hash!=null ? sha1Hash :otherHash.hashValue;
	}
	
	@Override
	public int compareTo(C_DEREncodable o){
		// Ordering depends only on the digest octets; the algorithm of an otherHash branch plays
		// no part in the comparison.
		C_OtherHash other = (C_OtherHash)o;
		return getHashValue().compareTo(other.getHashValue());
	}
	
	public String toString(){
		if(sha1Hash != null){
			return "SHA1 - " + sha1Hash.toString() + "-" + C_Util.getBase64encoder().encode((sha1Hash.getValue()));
		}else{
			return otherHash.hashAlgorithm.getName() + " (Hex) " + otherHash.hashValue.toString() + " (b64) " + C_Util.getBase64encoder().encode(otherHash.hashValue.getValue());
		}
	}
	
	public C_OtherHash(C_DERObject derObject) throws Exception
	{
		// Tag 4 = OCTET STRING (sha1Hash)
		if(derObject.getTagno() == 4){
			sha1Hash = (T_OCTETSTRING)derObject.getValue();
		}else{
			otherHash = new C_OtherHashAlgAndValue(derObject);
		}
	}

	public C_OtherHash(C_AlgorithmIdentifier hashAlgorithm, T_OCTETSTRING hashValue)
	{
		otherHash = new C_OtherHashAlgAndValue(hashAlgorithm, hashValue);
	}
	
	public C_OtherHash(C_OtherHashAlgAndValue otherHash)
	{
		this.otherHash = otherHash;
	}
	
	public T_OCTETSTRING getSha1Hash()
	{
		return sha1Hash;
	}

	public C_OtherHashAlgAndValue getOtherHash()
	{
		return otherHash;
	}

	public byte[] encodeDER() throws Exception
	{
		if(sha1Hash!=null){
			return sha1Hash.encodeDER();
		}else{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			baos.write(otherHash.hashAlgorithm.encodeDER());
			baos.write(otherHash.hashValue.encodeDER());
			// Builds the same SEQUENCE of algorithm followed by value that
			// C_OtherHashAlgAndValue.encodeDER produces.
			return TagWithSEQUENCE(baos.toByteArray());
		}
	}

	public void toXML(Node parentXML)
	{
		Element thisXML = createThisXML(parentXML);
		if(sha1Hash!=null){
			C_Util.createChild(thisXML,"OtherHashValue").setTextContent("SHA1 - " + sha1Hash.toString() + "-" + C_Util.getBase64encoder().encode(sha1Hash.getValue()));
		}else{
			Node otherHashAlgAndValueXML = C_Util.createChild(thisXML,"OtherHashAlgAndValue");
			otherHash.hashAlgorithm.toXML(otherHashAlgAndValueXML);
			C_Util.createChild(otherHashAlgAndValueXML,"HashValue").setTextContent(otherHash.hashValue.toString() + "-" + C_Util.getBase64encoder().encode(otherHash.hashValue.getValue()));
		}
	}
}
