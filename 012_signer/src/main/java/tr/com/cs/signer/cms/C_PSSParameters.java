/*
 * Holds PSS signature parameters parsed from DER, re-encodes them and converts them to a
 * PSSParameterSpec. Every field starts at the ASN.1 default: the preset hash identifier, MGF1,
 * salt length 20 and trailer field 1. The constructor overwrites only the context-tagged fields it
 * finds, so an empty SEQUENCE yields all defaults. encodeDER writes the hash, mask-generation and
 * salt fields under tags [0], [1] and [2]. The trailer field is neither parsed nor encoded.
 */
package tr.com.cs.signer.cms;

import java.io.ByteArrayOutputStream;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.util.C_Logger;

public class C_PSSParameters extends C_DEREncodable {
	private C_AlgorithmIdentifier mdName=C_AlgorithmIdentifier.createAlgorithm("1.3.14.3.2.26");
	/**
	 * Never reassigned, so the spec always names MGF1 whatever mask OID was parsed.
	 */
	private String mgfName="MGF1";
	/**
	 * Null means the default mask function; when set, it holds "mgfSpecId" (the mask OID) and
	 * "algorithm" (the AlgorithmIdentifier of the mask's hash).
	 */
	private Map<String, Object> mgfSpec = null;
	private T_INTEGER saltLen=new T_INTEGER(20);
	private T_INTEGER trailerField=new T_INTEGER(1);

	
//	  PSSParameters ::= SEQUENCE  {
//		        hashAlgorithm      [0] HashAlgorithm DEFAULT sha1Identifier,
//		        maskGenAlgorithm   [1] MaskGenAlgorithm DEFAULT mgf1SHA1Identifier,
//		        saltLength         [2] INTEGER DEFAULT 20,
//		        trailerField       [3] INTEGER DEFAULT 1  }	
	
//	HashAlgorithm ::= AlgorithmIdentifier	
//	MaskGenAlgorithm ::= AlgorithmIdentifier
	
	public C_PSSParameters(C_DERObject algorithmparamsDER) throws Exception {
		// Only a SEQUENCE (tag 16) is parsed; any other input, such as a NULL parameter, leaves
		// every field at its default.
		if(algorithmparamsDER.getTagno()==16){
			Iterator<C_DERObject> it = algorithmparamsDER.getChildrenIt();
			while (it.hasNext()) {
				C_DERObject nextObject = it.next();
				// Children that are not context-specific (class 128) are skipped; tags [3] and
				// higher match no branch, so trailerField keeps 1.
				if(nextObject.getTClass()!=128){
					continue;
				}
				if(nextObject.getTagno()==0){
					// The explicit [0] wrapper is expected to hold one AlgorithmIdentifier; if it
					// held several, the last one wins.
					for (C_DERObject attrSEQ : nextObject.getChildren()) {
						mdName = new C_AlgorithmIdentifier(attrSEQ);
					}			
				}
				if(nextObject.getTagno()==1){
					for (C_DERObject attrSEQ : nextObject.getChildren()) {
						C_Logger.doAssert(attrSEQ.getTagno()==16);
						Iterator<C_DERObject> itChild = attrSEQ.getChildrenIt();
						// The map is recreated for each inner SEQUENCE, so only the last one
						// survives; its first child is the mask OID, its second the hash
						// AlgorithmIdentifier.
						mgfSpec = new HashMap<>();
						mgfSpec.put("mgfSpecId", (T_OBJECTIDENTIFIER) itChild.next().getValue());
						mgfSpec.put("algorithm", new C_AlgorithmIdentifier(itChild.next()));
					}			
				}
				if(nextObject.getTagno()==2){
					for (C_DERObject attrSEQ : nextObject.getChildren()) {
						C_Logger.doAssert(attrSEQ.getTagno()==2);
						saltLen  = (T_INTEGER) attrSEQ.getValue();
					}			
				}					
			}	
			byte[] test = encodeDER();
			C_DERObject ccc = new C_DERObject(test); 
			ccc.toString();
		}
	}

	/**
	 * Encodes the present fields with explicit context tags [0], [1] and [2]
	 */
	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream infoStream = new ByteArrayOutputStream(1024);
		byte[] setOfAttributesDER;
		if(mdName!=null){
			ByteArrayOutputStream tmpStream = new ByteArrayOutputStream();
			tmpStream.write(mdName.encodeDER());
			// encode(128, 32, n, body) builds a context-specific constructed tag [n], i.e. an
			// explicit wrapper around the field's own encoding.
			setOfAttributesDER = C_DERUtil.encode(128, 32, 0, tmpStream.toByteArray());
			infoStream.write(setOfAttributesDER);
		}
		if(mgfSpec!=null&&!mgfSpec.isEmpty()){
			ByteArrayOutputStream tmpStream = new ByteArrayOutputStream();
			tmpStream.write(((T_OBJECTIDENTIFIER)mgfSpec.get("mgfSpecId")).encodeDER());
			tmpStream.write(((C_AlgorithmIdentifier)mgfSpec.get("algorithm")).encodeDER());
			// The mask OID and its parameter are first wrapped in a SEQUENCE, mirroring how the
			// constructor unpacks [1].
			setOfAttributesDER=C_DERUtil.encode(128, 32, 1, TagWithSEQUENCE(tmpStream.toByteArray()));
			infoStream.write(setOfAttributesDER);
		}
		// Fields are written even when they hold defaults, e.g. a salt length of 20 is still
		// emitted under [2].
		if(saltLen!=null){
			ByteArrayOutputStream tmpStream = new ByteArrayOutputStream();
			tmpStream.write(saltLen.encodeDER());
			setOfAttributesDER = C_DERUtil.encode(128, 32, 2, tmpStream.toByteArray());
			infoStream.write(setOfAttributesDER);
		}
		return TagWithSEQUENCE(infoStream.toByteArray());
	}
	
	public PSSParameterSpec getPSSParameterSpec() {
		// maskGenAlgorithm defaults to MGF1 with SHA-1 when absent
		MGF1ParameterSpec mgf1ParameterSpec = mgfSpec == null ? MGF1ParameterSpec.SHA1
				: new MGF1ParameterSpec(((C_AlgorithmIdentifier)mgfSpec.get("algorithm")).getName());
		// trailerField is never reassigned, so the last argument is always 1.
		return new PSSParameterSpec(
				mdName.getName(),
				mgfName,
				mgf1ParameterSpec, 
				saltLen.getValue().intValue(), 
				trailerField.getValue().intValue());
	}
	
	
	@Override
	public void toXML(Node parentXML) {
	}
}
