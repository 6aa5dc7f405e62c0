/*
 * Wraps the X.509 SubjectInfoAccessSyntax extension value, a list of access descriptions that each
 * pair an access-method OID with a location. It can wrap an existing value or build one from
 * parallel arrays of OID arcs and URI strings. toExtension turns it into an EExtension under the
 * subjectInfoAccess OID.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.AccessDescription;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectInfoAccessSyntax;

public class ESubjectInfoAccessSyntax extends BaseASNWrapper<SubjectInfoAccessSyntax> implements ExtensionType {

	public ESubjectInfoAccessSyntax(SubjectInfoAccessSyntax aObject) {
		super(aObject);
	}
	
	public ESubjectInfoAccessSyntax(int[][] aOids, String[] aLocations) throws ESYAException{
		super(new SubjectInfoAccessSyntax());
		
		// The arrays are parallel: entry i of aOids pairs with entry i of aLocations, so unequal
		// lengths are rejected before anything is built.
		if(aOids.length != aLocations.length)
			throw new ESYAException(mismatchMessage);
		
		AccessDescription[] arr = new AccessDescription[aOids.length];
		for(int i = 0; i < arr.length; i++){
			GeneralName name = new GeneralName();
			// Every location becomes a uniformResourceIdentifier GeneralName, so two OIDs and two
			// URIs give two AccessDescriptions in the same order.
			name.set_uniformResourceIdentifier(new Asn1IA5String(aLocations[i]));
			arr[i] = new AccessDescription(new Asn1ObjectIdentifier(aOids[i]), name);
		}
		
		// Replaces the empty value passed to super with the filled one.
		mObject = new SubjectInfoAccessSyntax(arr);
	}
	
	@Override
	public EExtension toExtension(boolean critical) throws ESYAException{
		return new EExtension(EExtensions.oid_pe_subjectInfoAccess, critical, this);
	}
	
	private static final String mismatchMessage;
	static {
		// Set once at class load through decode, which XORs each character with a key that repeats
		// every five positions.
		mismatchMessage = decode("");
	}

	// reverses the XOR obfuscation of the string literals
	private static String decode(String aEncoded)
	{
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 64;
				break;
			case 1:
				key = 103;
				break;
			case 2:
				key = 27;
				break;
			case 3:
				key = 70;
				break;
			default:
				key = 94;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
