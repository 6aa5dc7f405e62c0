package tr.com.cs.signer.cert;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import tr.com.cs.signer.der.C_DERObject;

/**
 * Conversions between the toolkit's certificate and the JCA one.
 */
public class C_CertUtil {

	/** one DER-encoded certificate from the stream */
	public static C_Certificate readFromIS(InputStream is) throws Exception {
		return new C_Certificate(new C_DERObject(is));
	}

	/** the JCA X.509 certificate of the same encoding */
	public static Certificate createFrom(C_Certificate cert) throws Exception {
		return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert.encodeDER()));
	}
}
