/*
 * Runs ZDIstemci against a local HTTP server whose reply is computed from each request body, and
 * checks the client's error messages for a rejected request, a token for another hash and a
 * truncated reply. A second test feeds ZDCevap, ZDCms and ZDTstInfo directly with a response that
 * has no token and with cut input.
 */
package tr.gov.norverix.uekae.esya.tssclient.client;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.function.UnaryOperator;

import org.bouncycastle.asn1.cmp.PKIFailureInfo;
import org.bouncycastle.asn1.cmp.PKIFreeText;
import org.bouncycastle.asn1.cmp.PKIStatus;
import org.bouncycastle.asn1.cmp.PKIStatusInfo;
import org.bouncycastle.asn1.tsp.TimeStampResp;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import standin.tsa.TimeStampServer;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.tssclient.exceptions.TssClientException;

class ZDIstemciTest {

	/**
	 * Set by ask and stopped after each test; it is also stopped between asks inside a test,
	 * because each ask replaces it with a new server.
	 */
	HttpServer server;

	@AfterEach
	void stop() {
		if (server != null)
			server.stop(0);
	}

	/** Asks a server that answers each request with what aReply makes of it. */
	private String ask(UnaryOperator<byte[]> aReply) throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the client's settings.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] reply = aReply.apply(exchange.getRequestBody().readAllBytes());
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		ZDIstemci client = new ZDIstemci(new ZDAyar("127.0.0.1", server.getAddress().getPort(), "1", "p", "SHA-256"));
		// Every ask expects damgaAl to fail and returns the failure message for comparison.
		return assertThrows(TssClientException.class, () -> client.damgaAl("veri".getBytes())).getMessage();
	}

	@Test
	void failureStatusWrongImprintAndTruncatedResponse() throws Exception {
		byte[] rejected = new TimeStampResp(new PKIStatusInfo(PKIStatus.rejection, new PKIFreeText("kabul edilmedi"),
				new PKIFailureInfo(PKIFailureInfo.badAlg)), null).getEncoded();
		// The message must carry the client's status and failure constants for this rejection,
		// followed by the server's free text.
		assertEquals("Zaman damgası isteği reddedildi (durum " + ZDCevap.DURUM_BASARISIZ + ", hata "
				+ ZDCevap.HATA_YANLISALGORITMA + ") kabul edilmedi", ask(request -> rejected));
		stop();

		TimeStampServer tsa = new TimeStampServer(0);
		byte[] otherHash = MessageDigest.getInstance("SHA-256").digest("başka".getBytes());
		// The server ignores the request and returns a valid stamp for a different hash, so the
		// client must notice the imprint mismatch.
		assertTrue(ask(request -> {
			try {
				return tsa.respond(new TimeStampRequestGenerator().generate(TSPAlgorithms.SHA256, otherHash).getEncoded());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}).startsWith("Zaman damgası isteğe uymuyor"));
		stop();

		assertTrue(ask(request -> {
			try {
				byte[] reply = tsa.respond(request);
				// Half of a valid reply must fail parsing rather than be accepted.
				return Arrays.copyOf(reply, reply.length / 2);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}).startsWith("Zaman damgası cevabı çözümlenemedi"));
	}

	@Test
	void parsersRefuseAResponseWithoutATokenAndTruncatedInput() throws Exception {
		byte[] rejected = new TimeStampResp(new PKIStatusInfo(PKIStatus.rejection), null).getEncoded();
		// A rejection with no failure info must map to HATA_BILGIYOK, and ZDCms must refuse it
		// because it holds no token.
		assertEquals(ZDCevap.HATA_BILGIYOK, new ZDCevap(rejected).failInfoAl());
		assertThrows(ESYAException.class, () -> new ZDCms(rejected));
		byte[] reply = new TimeStampServer(0).respond(new TimeStampRequestGenerator().generate(TSPAlgorithms.SHA256, new byte[32]).getEncoded());
		assertThrows(Exception.class, () -> new ZDCms(Arrays.copyOf(reply, reply.length - 10)));
		byte[] tstInfo = new org.bouncycastle.tsp.TimeStampResponse(reply).getTimeStampToken().getTimeStampInfo().getEncoded();
		// The TSTInfo of a SHA-256 request must yield a 32-byte imprint.
		assertEquals(32, new ZDTstInfo(tstInfo).ozetMesajiAl().length);
		assertThrows(Exception.class, () -> new ZDTstInfo(Arrays.copyOf(tstInfo, tstInfo.length / 2)));
	}
}
