/*
 * Models an ESSCertIDv2 structure: it either decodes one from a parsed DER tree or builds one from
 * a certificate and a hash algorithm OID, and it writes it back as DER, XML or text. The
 * hashAlgorithm field is null whenever the default SHA-256 applies, so encodeDER can omit it and
 * getHashAlgorithm substitutes a newly created SHA-256 identifier.
 */
package tr.com.cs.signer.cert;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cms.C_AlgorithmIdentifier;
import tr.com.cs.signer.cms.C_GeneralName;
import tr.com.cs.signer.cms.C_GeneralNames;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/**
 * <pre>
 * ESSCertIDv2 ::= SEQUENCE {
	hashAlgorithm           AlgorithmIdentifier
		       DEFAULT {algorithm id-sha256},
	certHash                 Hash,
	issuerSerial             IssuerSerial OPTIONAL }*
 * </pre>
 */
public class C_ESSCertIDV2 extends C_ESSCertIDBase {

	C_AlgorithmIdentifier		hashAlgorithm;

	/**
	 * Decodes the optional hashAlgorithm, certHash and the optional issuerSerial.
	 */
	public C_ESSCertIDV2 (C_DERObject derObject) throws Exception {
		// Tag 0x10 is SEQUENCE, and at least certHash must be present.
		C_Logger.doAssert (derObject.getTagno () == 0x10);
		C_Logger.doAssert (derObject.getChildren ().size () > 0);
		Iterator<C_DERObject> it = derObject.getChildrenIt ();
		C_DERObject nextObj = it.next ();
		// certHash is an OCTET STRING, so a leading SEQUENCE can only be the AlgorithmIdentifier;
		// otherwise the first child is the hash and hashAlgorithm stays null.
		if (nextObj.getTagno () == 0x10) {
			hashAlgorithm = new C_AlgorithmIdentifier (nextObj);
			certHash = (T_OCTETSTRING) it.next ().getValue ();
		} else
			certHash = (T_OCTETSTRING) nextObj.getValue ();
		// Only one element after certHash is read, and any further children are ignored.
		if (it.hasNext ())
			// OPTIONAL.
			issuerSerial = new C_IssuerSerial (it.next ());
	}

	public C_ESSCertIDV2 (C_Certificate cert, T_OBJECTIDENTIFIER hashAlgorithmIdentifier) throws Exception {
		// The certHash is a digest of the whole DER-encoded certificate. hashAlgorithm stays null
		// only for the default SHA-256, so it is encoded as absent in that case alone.
		String algorithmName = C_AlgorithmIdentifier.namesByIDGet (hashAlgorithmIdentifier.toString ());
		if (!"2.16.840.1.101.3.4.2.1".equals (hashAlgorithmIdentifier.toString ()))
			hashAlgorithm = C_AlgorithmIdentifier.createAlgorithm (hashAlgorithmIdentifier.toString ());
		certHash = new T_OCTETSTRING (C_Util.computeDigest (algorithmName, cert.encodeDER ()));
		// Choice 4 of GeneralName is directoryName, which wraps the certificate's issuer name.
		C_GeneralName gn = new C_GeneralName (4, cert.getIssuer ());
		issuerSerial = new C_IssuerSerial (new C_GeneralNames (gn), cert.getSerialNumber ());
	}

	@Override
	public byte [] encodeDER () throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream ();
		// A null algorithm is left out of the encoding so that the DEFAULT value is expressed by
		// absence.
		if (hashAlgorithm != null)
			baos.write (hashAlgorithm.encodeDER ());
		baos.write (certHash.encodeDER ());
		if (issuerSerial != null)
			baos.write (issuerSerial.encodeDER ());
		return TagWithSEQUENCE (baos.toByteArray ());
	}

	@Override
	public void toXML (Node parentXML) {
		Element thisXML = this.createThisXML (parentXML);
		C_Util.createChild (thisXML, "CertHash").setTextContent (certHash.toString ());
		if (issuerSerial != null)
			issuerSerial.toXML (thisXML);
	}

	@Override
	public C_AlgorithmIdentifier getHashAlgorithm () {
		// When the field is null, each call builds a new SHA-256 identifier. If that creation
		// throws, the error is logged and null is returned.
		if (hashAlgorithm == null) {
			try {
				return C_AlgorithmIdentifier.createAlgorithm ("2.16.840.1.101.3.4.2.1");
			} catch (Exception e) {
				C_Logger.error (e);
			}
		}
		return hashAlgorithm;
	}

	public void setHashAlgorithm (C_AlgorithmIdentifier hashAlgorithm) {
		this.hashAlgorithm = hashAlgorithm;
	}

	@Override
	public String toString () {
		String str = "[Özet Değeri : SHA256 - " + getHashAlgorithm() + " - " + certHash.toString () + "]";
		if (issuerSerial != null) {
			str += ", [Otoritesi : " + issuerSerial.getAllName () + "]";
			str += ", [Seri No : " + issuerSerial.getSerialNumber () + "]";
		}
		return str;
	}

}
