package tr.com.cs.signer.cert.ext;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/*
 * CertificatePolicies ::= SEQUENCE SIZE (1..MAX) OF PolicyInformation
 * 
 * 	PolicyInformation ::= SEQUENCE {
 *		policyIdentifier   CertPolicyId,
 *		policyQualifiers   SEQUENCE SIZE (1..MAX) OF PolicyQualifierInfo OPTIONAL }
 * 
 * 	CertPolicyId ::= OBJECT IDENTIFIER
 * 
 * 	PolicyQualifierInfo ::= SEQUENCE {
 * 	  		policyQualifierId  PolicyQualifierId,
 * 		 	qualifier          ANY DEFINED BY policyQualifierId }
 * 
 * 	-- policyQualifierIds for Internet policy qualifiers
 * 
 * 	id-qt          OBJECT IDENTIFIER ::=  { id-pkix 2 }
 * 	id-qt-cps      OBJECT IDENTIFIER ::=  { id-qt 1 }
 * 	id-qt-unotice  OBJECT IDENTIFIER ::=  { id-qt 2 }
 *
 * 	PolicyQualifierId ::=
 * 	    OBJECT IDENTIFIER ( id-qt-cps | id-qt-unotice )
 *	
 *	Qualifier ::= CHOICE {
 *		cPSuri           CPSuri,
 * 		userNotice       UserNotice }
 */
public class C_PolicyInformation extends C_DEREncodable {
	T_OBJECTIDENTIFIER policyIdentifier;
	Collection<C_PolicyQualifierInfo> policyQualifiers = new LinkedList<C_PolicyQualifierInfo>();

	/**
	 * The qualifiers are optional, and without a second child the list stays empty, never null.
	 * Every child of the second element must parse as a PolicyQualifierInfo.
	 */
	public C_PolicyInformation(C_DERObject derObject) throws Exception {
		C_Logger.doAssert(derObject.getTagno() == 16);
		Iterator<C_DERObject> it = derObject.getChildrenIt();
		policyIdentifier = (T_OBJECTIDENTIFIER) it.next().getValue();

		if (it.hasNext()) {
			// optional SEQUENCE OF PolicyQualifierInfo
			C_DERObject nextSeq = it.next();
			Iterator<C_DERObject> childrenIt = nextSeq.getChildrenIt();
			
			while (childrenIt.hasNext()) {
				policyQualifiers.add(new C_PolicyQualifierInfo(childrenIt.next()));			
			}
		}
	}

	@Override
	public byte[] encodeDER() throws Exception { return null; }

	@Override
	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);

		C_Util.createChild(thisXML, "PolicyIdentifier").setTextContent(policyIdentifier.toString());
		// The field starts non-null, so the PolicyQualifiers element is written even when the list
		// is empty.
		if (policyQualifiers != null){
			Element pqXML = C_Util.createChild(thisXML, "PolicyQualifiers");
			for (C_PolicyQualifierInfo pq : policyQualifiers)
				pq.toXML(pqXML);
		}
	}

	/**
	 * Returns one string per qualifier, in parse order. The result is empty when the policy has no
	 * qualifiers.
	 */
	public Collection<String> getValues() {

		Collection<String> values = new LinkedList<String> ();
		for (C_PolicyQualifierInfo pq : policyQualifiers)
			values.add(pq.getAsString());

		return values;
	}

	/**
	 * @return the policyQualifiers
	 */
	public Collection<C_PolicyQualifierInfo> getPolicyQualifiers() {
		// Returns the live list, so callers that add or remove entries change this object.
		return policyQualifiers;
	}

	/**
	 * @return the policyIdentifier
	 */
	public T_OBJECTIDENTIFIER getPolicyIdentifier() {
		return policyIdentifier;
	}

}
