package tr.com.zalbevo.service.signers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Map;

import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.jupiter.api.Test;

import standin.SoftHsmToken;
import tr.com.zalbevo.entity.EsyaCertificateWrapper;
import tr.com.zalbevo.entity.Request;
import tr.com.zalbevo.entity.Response;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.P11SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

/** The CAdES signer of the signing service, with the card signer of the SoftHSM2 token. */
class CadesSignerTest {

	@Test
	void signsEachDocumentDetachedWithTheCardKey() throws Exception {
		Path dir = SoftHsmToken.make(Map.of());
		CardType cardType = new CardType(controller.CPkcs11.LIBRARY, "Custom");
		P11SmartCard card = new P11SmartCard(cardType);
		card.openSession(SmartOp.findSlotNumber(cardType));
		card.login(SoftHsmToken.USER_PIN);
		X509Certificate cert;
		try (InputStream in = Files.newInputStream(dir.resolve("signer.pem"))) {
			cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		}
		byte[][] docs = { "birinci belge".getBytes(), "ikinci belge".getBytes() };
		Request request = new Request();
		request.Method = "NCADES";
		request.Content = "[\"" + Base64.getEncoder().encodeToString(docs[0]) + "\",\""
				+ Base64.getEncoder().encodeToString(docs[1]) + "\"]";

		Response response = new CadesSigner().sign(request, card.getSigner(cert, Algorithms.SIGNATURE_RSA_SHA256),
				new EsyaCertificateWrapper(new ECertificate(cert.getEncoded())), false);

		assertEquals("NCADES", response.RequestMethod);
		assertEquals(2, response.SignedDataResult.size());
		for (int i = 0; i < 2; i++) {
			CMSSignedData signed = new CMSSignedData(new CMSProcessableByteArray(docs[i]),
					Base64.getDecoder().decode(response.SignedDataResult.get(i).SignedData));
			SignerInformation info = signed.getSignerInfos().getSigners().iterator().next();
			assertTrue(info.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
		}
	}
}
