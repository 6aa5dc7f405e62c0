package standin.ocsp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v2CRLBuilder;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPReq;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.Req;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;

/**
 * Stand-in for a certificate authority's CRL server and OCSP responder (the remote revocation hosts that
 * certificates and validation policies name), for tests and tries on this machine. It listens on 127.0.0.1
 * and answers, signed by BouncyCastle with the CA's key: GET /crl with a CRL of the CA listing the
 * certificates revoked so far, POST /ocsp (application/ocsp-request) with an OCSP response giving good or
 * revoked for each certificate asked about that the CA issued, unknown for others.
 * Start: {@code ./run standin.ocsp.RevocationServer <port> <ca.pem> <ca.key> [revoked serial (hex)...]}
 * (the CA files that stubs/softhsm/make-token.sh writes; port 0 = any).
 */
public class RevocationServer
{
	private final HttpServer server;
	private final X509Certificate ca;
	private final PrivateKey key;
	private final Map<BigInteger, Date> revoked = new ConcurrentHashMap<>();

	public RevocationServer(int port, X509Certificate ca, PrivateKey key) throws IOException
	{
		this.ca = ca;
		this.key = key;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/crl", e -> answer(e, "application/pkix-crl", this::crl));
		server.createContext("/ocsp", e -> answer(e, "application/ocsp-response", () -> ocsp(e.getRequestBody())));
	}

	public void start() { server.start(); }
	public void stop() { server.stop(0); }
	public String getUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

	/** The certificate with this serial number is revoked from now on. */
	public void revoke(BigInteger serial) { revoked.putIfAbsent(serial, new Date(System.currentTimeMillis() - 1000)); }

	private ContentSigner signer() throws Exception
	{
		return new JcaContentSignerBuilder("EC".equals(key.getAlgorithm()) ? "SHA256withECDSA" : "SHA256withRSA").build(key);
	}

	/** The CRL as it stands now, valid for a day. */
	public byte[] crl() throws Exception
	{
		Date now = new Date();
		JcaX509v2CRLBuilder builder = new JcaX509v2CRLBuilder(ca.getSubjectX500Principal(), now);
		builder.setNextUpdate(new Date(now.getTime() + 86400_000L));
		revoked.forEach((serial, date) -> builder.addCRLEntry(serial, date, CRLReason.keyCompromise));
		return builder.build(signer()).getEncoded();
	}

	/** The OCSP response to one DER request. */
	public byte[] ocsp(InputStream request) throws Exception
	{
		OCSPReq req = new OCSPReq(request.readAllBytes());
		X509CertificateHolder caHolder = new JcaX509CertificateHolder(ca);
		BasicOCSPRespBuilder builder = new BasicOCSPRespBuilder(new RespID(caHolder.getSubject()));
		Date now = new Date();
		for (Req one : req.getRequestList())
		{
			CertificateID id = one.getCertID();
			CertificateStatus status;
			if (!id.matchesIssuer(caHolder, new JcaDigestCalculatorProviderBuilder().build()))
				status = new org.bouncycastle.cert.ocsp.UnknownStatus();
			else if (revoked.containsKey(id.getSerialNumber()))
				status = new RevokedStatus(revoked.get(id.getSerialNumber()), CRLReason.keyCompromise);
			else
				status = CertificateStatus.GOOD;
			builder.addResponse(id, status, now, new Date(now.getTime() + 86400_000L));
		}
		return new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL,
				builder.build(signer(), new X509CertificateHolder[] { caHolder }, now)).getEncoded();
	}

	private interface Answer { byte[] get() throws Exception; }

	private static void answer(HttpExchange exchange, String type, Answer body) throws IOException
	{
		try (exchange)
		{
			byte[] bytes;
			try
			{
				bytes = body.get();
			} catch (Exception e)
			{
				exchange.sendResponseHeaders(400, -1);
				return;
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(bytes);
			}
		}
	}

	/** {@code <port> <ca.pem> <ca.key> [revoked serial (hex)...]} */
	public static void main(String[] args) throws Exception
	{
		if (args.length < 3)
		{
			System.err.println("usage: standin.ocsp.RevocationServer <port> <ca.pem> <ca.key> [revoked serial (hex)...]");
			System.exit(2);
		}
		X509Certificate ca;
		PrivateKey key;
		try (PEMParser certs = new PEMParser(new FileReader(args[1])); PEMParser keys = new PEMParser(new FileReader(args[2])))
		{
			ca = new JcaX509CertificateConverter().getCertificate((X509CertificateHolder) certs.readObject());
			Object read = keys.readObject();
			JcaPEMKeyConverter converter = new JcaPEMKeyConverter();
			key = read instanceof PEMKeyPair ? converter.getKeyPair((PEMKeyPair) read).getPrivate()
					: converter.getPrivateKey((PrivateKeyInfo) read);
		}
		RevocationServer server = new RevocationServer(Integer.parseInt(args[0]), ca, key);
		for (int i = 3; i < args.length; i++)
			server.revoke(new BigInteger(args[i], 16));
		server.start();
		System.out.println("CRL at " + server.getUrl() + "crl, OCSP at " + server.getUrl() + "ocsp");
	}
}
