package tr.com.cs.signer.attr.type;

import tr.com.cs.signer.attr.value.C_CommitmentTypeQualifier;
import tr.com.cs.signer.der.C_DERObject;

/**
 * RFC 3125 Electronic Signature Policies
* <br>
* The Commitment Type Indication
OID  : 1.2.840.113549.1.9.16.2.16
Name : id-aa-ets-CommitmentType
*/

public class T_CommitmentTypeIndication extends T_Attribute {

	/**
	 * The superclass checks that the encoded type equals ETSCommitmentType.
	 */
	public T_CommitmentTypeIndication(final C_DERObject attrSEQ) throws Exception {
		super(ETSCommitmentType,attrSEQ);
	}

	/**
	 * Each element of the value SET becomes one qualifier, in order.
	 */
	@Override
	public C_CommitmentTypeQualifier decodeValue(final C_DERObject valueDER) throws Exception {
		return new C_CommitmentTypeQualifier(valueDER);
	}

}
