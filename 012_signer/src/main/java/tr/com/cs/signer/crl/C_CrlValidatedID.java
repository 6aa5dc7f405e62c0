/*
 * Pairs a hash of a CRL with an optional CrlIdentifier naming its issuer, issue time and number,
 * encoded as a DER SEQUENCE in that order. An instance is either parsed, given both parts, or
 * derived from a C_CertificateList. Derivation takes the identifier fields from the list and
 * hashes the list's own DER encoding with SHA-256.
 */
package tr.com.cs.signer.crl;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cert.C_CertificateList;
import tr.com.cs.signer.cert.C_OtherHash;
import tr.com.cs.signer.cms.C_AlgorithmIdentifier;
import tr.com.cs.signer.cms.C_Name;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.der.T_TIME;
import tr.com.cs.signer.der.T_UTC_TIME;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public class C_CrlValidatedID extends C_DEREncodable {
    /**
     * Reads an OtherHash followed by a CrlIdentifier. The assertion accepts one or two children,
     * and the identifier is read as optional.
     */
    public C_CrlValidatedID(C_DERObject crlValidatedIDDER) throws Exception {
        // Tag 16 is the universal SEQUENCE tag.
        C_Logger.doAssert(crlValidatedIDDER.getTagno() == 16);
        C_Logger.doAssert(crlValidatedIDDER.getChildren().size() >= 1 && crlValidatedIDDER.getChildren().size() <= 2);
        Iterator<C_DERObject> it = crlValidatedIDDER.getChildrenIt();
        crlHash = new C_OtherHash(it.next());
        if (it.hasNext()) crlIdentifier = new C_CrlIdentifier(it.next());
    }
    @Override
    public byte[] encodeDER() throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(crlHash.encodeDER());
        if(crlIdentifier != null) baos.write(crlIdentifier.encodeDER());
        return TagWithSEQUENCE(baos.toByteArray());
    }

    @Override
    public void toXML(Node parentXML) {
        Element thisXML = createThisXML(parentXML);
        crlHash.toXML(thisXML);
        if (crlIdentifier != null) crlIdentifier.toXML(thisXML);
    }

    @Override
    public String toString() {
        String str = "";
        if (crlIdentifier != null) str += crlIdentifier.toString();
        // When the identifier is absent, the string starts with " - ".
        str += " - [Özet Değeri : " + crlHash.toString()+"]";
        return str;
    }

    public C_CrlValidatedID(C_OtherHash crlHash, C_CrlIdentifier crlIdentifier) {
        this.crlHash = crlHash;
        this.crlIdentifier = crlIdentifier;
    }

    /**
     * Copies issuer, publish date and CRL number from the list. The publish date is cast to
     * T_UTC_TIME, and the CRL number must be non-null or getValue() throws.
     */
    public C_CrlValidatedID(C_CertificateList certificateList) throws Exception {
    		C_Name issuer = certificateList.getIssuer();	
    		T_TIME publishDate = certificateList.getPublishDate();
    		T_INTEGER crlNumber = new T_INTEGER(certificateList.getCRLNumber().getValue());
    		crlIdentifier = new C_CrlIdentifier(issuer,(T_UTC_TIME)publishDate, crlNumber);
    		// The algorithm OID is the SHA-256 identifier, matching the digest name passed to
    		// computeDigest. The two must be changed together, or the stored hash would be
    		// labelled with the wrong algorithm.
    		crlHash = new C_OtherHash(new C_AlgorithmIdentifier(
			"2.16.840.1.101.3.4.2.1"), new T_OCTETSTRING(C_Util
			.computeDigest("SHA-256", certificateList.encodeDER())));
	}
    public C_OtherHash getCrlHash() {
        return crlHash;
    }
    public C_CrlIdentifier getCrlIdentifier() {
        return crlIdentifier;
    }

    private C_OtherHash crlHash;
    private C_CrlIdentifier crlIdentifier;

}
