/*
 * Runs a local time-stamp server for the whole class and asks it, through TSClient, to stamp a
 * SHA-256 hash. The setup writes the server's certificate to a temporary file and names it in the
 * certval.trusted system property, so that the token can pass validation under the policy the
 * first test reads. The first test checks the imprint inside the token and then validates the
 * token as CMS signed data. The second test checks two refusals: a wrong password, and an answer
 * that stamps a different hash.
 */
package tr.gov.norverix.uekae.esya.api.infra.tsclient;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.tsa.TimeStampServer;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETimeStampResponse;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETimeStampToken;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyReader;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedData_Status;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

/** A time stamp for a hash from the stand-in server, and its validation. */
class TSClientTest
{
	static TimeStampServer server;

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception
	{
		server = new TimeStampServer(0);
		// The first test sends these same credentials. The second test sends password wrong and
		// expects the error message to contain 401.
		server.setCredentials(1234, "secret");
		server.start();
		Path tsa = dir.resolve("tsa.cer");
		Files.write(tsa, server.getCertificate().getEncoded());
		System.setProperty("certval.trusted", tsa.toString());
		System.setProperty("certval.ocsp", "");
		System.setProperty("certval.crl", "");
	}

	@AfterAll
	static void stop() { server.stop(); }

	@Test
	void timeStampOfAHashIsValid() throws Exception
	{
		byte[] hash = DigestUtil.digest(DigestAlg.SHA256, "document".getBytes());
		ETimeStampResponse response = new TSClient().timestamp(hash, new TSSettings(server.getUrl(), 1234, "secret", DigestAlg.SHA256));
		byte[] token = response.getContentInfo().getEncoded();
		// The token is parsed again from its ContentInfo encoding, so the check covers the stored
		// bytes: the hashed message in TSTInfo must equal the hash of "document" that was sent.
		assertArrayEquals(hash, new ETimeStampToken(token).getTSTInfo().getHashedMessage());

		Map<String, Object> params = new HashMap<String, Object>();
		try (InputStream in = getClass().getResourceAsStream("/config/certval-policy.xml"))
		{
			params.put(EParameters.P_CERT_VALIDATION_POLICY, PolicyReader.readValidationPolicy(in));
		}
		// ALL_VALID needs both the token's signature and the time-stamp authority's certificate to
		// check out under the policy.
		assertEquals(SignedData_Status.ALL_VALID, new SignedDataValidation().verify(token, params).getSDStatus());
	}

	@Test
	void wrongPasswordAndAStampOfAnotherHashAreRefused() throws Exception
	{
		ESYAException e = assertThrows(ESYAException.class, () -> new TSClient().timestamp(new byte[32],
				new TSSettings(server.getUrl(), 1234, "wrong", DigestAlg.SHA256)));
		assertTrue(e.getMessage().contains("401"), e.getMessage());

		// This server ignores the incoming request and stamps a new request for 32 zero bytes
		// instead. The client sent bytes 1 to 32, so it gets back a token for another imprint and
		// must throw.
		TimeStampServer other = new TimeStampServer(0)
		{
			@Override
			public byte[] respond(byte[] der) throws Exception
			{
				// answers for another hash than the one asked about
				return super.respond(new TimeStampRequestGenerator().generate(TSPAlgorithms.SHA256, new byte[32]).getEncoded());
			}
		};
		other.start();
		try
		{
			assertThrows(ESYAException.class, () -> new TSClient().timestamp(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
					17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32}, new TSSettings(other.getUrl(), 1, "", DigestAlg.SHA256)));
		} finally
		{
			other.stop();
		}
	}
}
