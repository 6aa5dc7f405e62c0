/*
 * Holds a signature policy identifier: an OID, the hash of the policy and optional policy
 * qualifiers, and converts it between DER and XML. The DER constructor reads a SEQUENCE of OID,
 * hash and an optional inner SEQUENCE of qualifiers. encodeDER writes the parts back in that same
 * order.
 */
package tr.com.cs.signer.attr.value;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cert.C_OtherHashAlgAndValue;
import tr.com.cs.signer.cert.ext.C_PolicyQualifierInfo;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public class C_SignaturePolicyId extends C_DEREncodable {
	T_OBJECTIDENTIFIER sigPolicyId;
	C_OtherHashAlgAndValue sigPolicyHash;
	/**
	 * Null when the qualifiers SEQUENCE is absent, and then left out of DER and XML. When parsed
	 * it is a LinkedHashSet, which keeps DER order and drops qualifiers that are equal under
	 * C_PolicyQualifierInfo.equals.
	 */
	Collection<C_PolicyQualifierInfo> sigPolicyQualifiers;

	public C_SignaturePolicyId(C_DERObject derObject) throws Exception {
		C_Logger.doAssert(derObject.getTagno() == 16);
		Iterator<C_DERObject> childrenIt = derObject.getChildrenIt();
		// The first two children are read without a hasNext check, so the OID and the hash are
		// required; only the third child is optional.
		sigPolicyId = (T_OBJECTIDENTIFIER) childrenIt.next().getValue();
		sigPolicyHash = new C_OtherHashAlgAndValue(childrenIt.next());
		if (childrenIt.hasNext()) {
			C_DERObject nextObject = (C_DERObject) childrenIt.next();
			C_Logger.doAssert(nextObject.getTagno() == 16);
			sigPolicyQualifiers = new LinkedHashSet<C_PolicyQualifierInfo>();
			for (C_DERObject attrSEQ : nextObject.getChildren()) {
				sigPolicyQualifiers.add(new C_PolicyQualifierInfo(attrSEQ));
			}
		}
	}
	/**
	 * Stores the given references as they are, so a later change to the caller's qualifier
	 * collection shows up in the encoding. Pass null to omit the qualifiers.
	 */
	public C_SignaturePolicyId(T_OBJECTIDENTIFIER sigPolicyId, C_OtherHashAlgAndValue sigPolicyHash,
			Collection<C_PolicyQualifierInfo> sigPolicyQualifiers) throws Exception {
		this.sigPolicyId = sigPolicyId;
		this.sigPolicyHash = sigPolicyHash;
		this.sigPolicyQualifiers = sigPolicyQualifiers;
	}
	@Override
	public void toXML(Node parentXML){
		Element thisXML = createThisXML(parentXML);
		C_Util.createChild(thisXML, "sigPolicyId").setTextContent(sigPolicyId.toString());
		sigPolicyHash.toXML(thisXML);
		if(sigPolicyQualifiers != null){
			for (C_PolicyQualifierInfo sigPolicyQualifier : sigPolicyQualifiers) {
				sigPolicyQualifier.toXML(thisXML);
			}
		}
	}
	@Override
	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(sigPolicyId.encodeDER());
		baos.write(sigPolicyHash.encodeDER());
		// A collection that is empty but not null still writes an empty inner SEQUENCE, which the
		// DER constructor reads back as an empty set rather than null.
		if(sigPolicyQualifiers != null){
			ByteArrayOutputStream baosTemp = new ByteArrayOutputStream();
			for (C_PolicyQualifierInfo sigPolicyQualifier : sigPolicyQualifiers) {
				baosTemp.write(sigPolicyQualifier.encodeDER());
			}
			baos.write(TagWithSEQUENCE(baosTemp.toByteArray()));
		}
		return TagWithSEQUENCE(baos.toByteArray());
	}
}
