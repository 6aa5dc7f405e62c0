/*
 * Builds or wraps a Subject Information Access value, which is a sequence of AccessDescription
 * pairs of access-method OID and location. The array constructor pairs the i-th method with the
 * i-th location and stores each location as a URI GeneralName. toExtension then wraps the result
 * as a certificate extension.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1IA5String;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.AccessDescription;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectInfoAccessSyntax;

/**
 * Subject Information Access
 *

       SubjectInfoAccessSyntax  ::= SEQUENCE SIZE (1..MAX) OF AccessDescription
       AccessDescription  ::=  SEQUENCE {
               accessMethod          OBJECT IDENTIFIER,
               accessLocation        GeneralName  }

 *
 */
public class ESubjectInfoAccessSyntax extends BaseASNWrapper<SubjectInfoAccessSyntax>
									  implements ExtensionType
{
	/**
	 * Text of the exception thrown when the method and location arrays differ in length.
	 */
	private static final String ERROR_MESSAGE = decode("");

	// Reverses the XOR encoding of the message
	private static String decode(String s)
	{
		int[] key = {117, 98, 4, 103, 44};
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		return new String(chars).intern();
	}

	public ESubjectInfoAccessSyntax(SubjectInfoAccessSyntax aObject) 
	{
		super(aObject);
	}

	public ESubjectInfoAccessSyntax (int[][] metodlar, String[] yerler) throws ESYAException 
	{
		super(new SubjectInfoAccessSyntax());
        // The lengths must match so that each method gets exactly one location; a mismatch throws
        // before any element is built. A null array fails on .length.
        if (metodlar.length != yerler.length)
			throw new ESYAException(ERROR_MESSAGE);
            
		AccessDescription[] arr = new AccessDescription[yerler.length];
		for(int i=0; i<arr.length; i++){
            // Each location string becomes an IA5String set as the uniformResourceIdentifier
            // choice of a new GeneralName.
            Asn1IA5String st = new Asn1IA5String(yerler[i]);
			GeneralName gn = new GeneralName();
			gn.set_uniformResourceIdentifier(st);
			
			// metodlar[i] holds the arcs of the access-method OID paired with location i.
			arr[i] = new AccessDescription(metodlar[i], gn);
		}
		
		// Replaces the placeholder passed to super with the sequence built from arr.
		mObject = new SubjectInfoAccessSyntax(arr);	
	}
	
	@Override
	public EExtension toExtension(boolean aCritic) throws ESYAException
	{
		return new EExtension(EExtensions.oid_pe_subjectInfoAccess, aCritic,this);
	}


}
