/*
 * Checks that C_CertReqMsg reads CRMF certificate request messages built by BouncyCastle. It reads
 * the request id, the subject's common name and public key from the template, and whether the
 * optional controls field is present. The loop builds the same request with and without a
 * registration-token control, so both layouts of the CertRequest sequence are parsed.
 */
package tr.com.cs.signer.cert.extra;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.crmf.CertificateRequestMessageBuilder;
import org.bouncycastle.cert.crmf.RegTokenControl;
import org.junit.jupiter.api.Test;

import tr.com.cs.signer.cert.C_CertTemplate;
import tr.com.cs.signer.der.C_DERObject;

/** RFC 4211 messages made by BouncyCastle's CRMF builder, read through C_CertReqMsg. */
class C_CertReqMsgTest {

	@Test
	void readsRequestIdTemplateAndControls() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(2048);
		KeyPair keys = kpg.generateKeyPair();
		// Controls are optional in a CertRequest; when none are added, the parsed controls field
		// stays null.
		for (boolean withControls : new boolean[] { true, false }) {
			CertificateRequestMessageBuilder b = new CertificateRequestMessageBuilder(BigInteger.valueOf(7))
					.setSubject(new X500Name("CN=Test User,O=Example,C=TR"))
					.setPublicKey(SubjectPublicKeyInfo.getInstance(keys.getPublic().getEncoded()));
			if (withControls)
				b.addControl(new RegTokenControl("token"));
			C_CertRequest req = new C_CertReqMsg(new C_DERObject(b.build().getEncoded())).certRequest;
			C_CertTemplate t = req.certTemplate;
			assertEquals(7, req.certReqId.intValue());
			assertEquals("Test User", t.getSubject().commonName());
			// The public key is compared as encoded SubjectPublicKeyInfo bytes.
			assertArrayEquals(keys.getPublic().getEncoded(), t.getSubjectPublicKey().getEncoded());
			assertEquals(withControls, req.controls != null);
		}
		// a first field that is no CertRequest SEQUENCE still fails
		byte[] bad = new DERSequence(new ASN1Integer(7)).getEncoded();
		assertThrows(Exception.class, () -> new C_CertReqMsg(new C_DERObject(bad)));
	}
}
