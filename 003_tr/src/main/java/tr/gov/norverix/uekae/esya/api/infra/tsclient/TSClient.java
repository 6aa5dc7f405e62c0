package tr.gov.norverix.uekae.esya.api.infra.tsclient;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;

import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETimeStampResponse;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * RFC 3161 time-stamp client: sends a request for a hash over HTTP to the server of the settings, with the
 * user id and password as HTTP Basic authorization, and checks that the answer is granted and is for that
 * request (imprint, nonce).
 */
public class TSClient
{
	private static final SecureRandom RANDOM = new SecureRandom();

	/** Asks for a time stamp over aDigest, a hash made with the settings' digest algorithm. */
	public ETimeStampResponse timestamp(byte[] aDigest, TSSettings aSettings) throws ESYAException
	{
		try
		{
			TimeStampRequestGenerator generator = new TimeStampRequestGenerator();
			generator.setCertReq(true);
			ASN1ObjectIdentifier alg = new ASN1ObjectIdentifier(oid(aSettings.getDigestAlg().getOID()));
			TimeStampRequest request = generator.generate(alg, aDigest, new BigInteger(64, RANDOM));
			byte[] answer = post(aSettings, request.getEncoded());
			TimeStampResponse response = new TimeStampResponse(answer);
			response.validate(request);
			if (response.getTimeStampToken() == null)
				throw new ESYAException("time stamp not granted: status " + response.getStatus() + " "
						+ response.getStatusString());
			return new ETimeStampResponse(answer);
		} catch (ESYAException e)
		{
			throw e;
		} catch (Exception e)
		{
			throw new ESYAException("time stamp from " + aSettings.getHostUrl() + " failed: " + e.getMessage(), e);
		}
	}

	private static byte[] post(TSSettings aSettings, byte[] aRequest) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(aSettings.getHostUrl()).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/timestamp-query");
		String user = aSettings.getCustomerID() + ":" + aSettings.getCustomerPassword();
		connection.setRequestProperty("Authorization",
				"Basic " + Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8)));
		try (OutputStream out = connection.getOutputStream())
		{
			out.write(aRequest);
		}
		int code = connection.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK)
			throw new ESYAException("time-stamp server answered HTTP " + code);
		try (InputStream in = connection.getInputStream())
		{
			return in.readAllBytes();
		}
	}

	private static String oid(int[] aOID)
	{
		return String.join(".", Arrays.stream(aOID).mapToObj(String::valueOf).toArray(String[]::new));
	}
}
