package standin.tsa;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;

/**
 * Stand-in for an RFC 3161 time-stamp server (the remote TSA hosts the code names), for tests and tries on
 * this machine. It listens on 127.0.0.1, answers POSTs of application/timestamp-query with a signed
 * application/timestamp-reply made by BouncyCastle's TSP classes, with a key and certificate made at start
 * or given. Start: {@code ./run standin.tsa.TimeStampServer <port> [signer.p12 password]} (port 0 = any).
 * The policy of a reply is the request's, else the setting tsa.policy. With the settings tsa.userid and
 * tsa.password (or {@link #setCredentials}) a request must carry them as HTTP Basic authorization
 * ({@code userid:password}), as the time-stamp client sends them; others get 401.
 * The setting tsa.credentials=&lt;userid&gt;:&lt;password&gt; gives both at once.
 */
public class TimeStampServer
{
	private final HttpServer server;
	private final PrivateKey key;
	private final X509Certificate[] chain;
	private final AtomicLong serial = new AtomicLong(System.currentTimeMillis());
	private final String policy = System.getProperty("tsa.policy", "1.2.3.4.1");
	private String credentials = System.getProperty("tsa.userid") == null ? System.getProperty("tsa.credentials")
			: System.getProperty("tsa.userid") + ":" + System.getProperty("tsa.password", "");

	/** A server on the port with a new RSA key and a self-issued time-stamping certificate. */
	public TimeStampServer(int port) throws Exception
	{
		this(port, null, (X509Certificate[]) null);
	}

	/** A server on the port signing with the key given; its certificate first in the chain. */
	public TimeStampServer(int port, PrivateKey key, X509Certificate... chain) throws Exception
	{
		if (key == null)
		{
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			KeyPair pair = generator.generateKeyPair();
			key = pair.getPrivate();
			chain = new X509Certificate[] { selfIssued(pair) };
		}
		this.key = key;
		this.chain = chain;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	private static X509Certificate selfIssued(KeyPair pair) throws Exception
	{
		X500Principal name = new X500Principal("CN=Test Time Stamp Authority, O=Test, C=TR");
		long now = System.currentTimeMillis();
		JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now),
				new Date(now - 3600_000L), new Date(now + 3650L * 86400_000L), name, pair.getPublic());
		builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(false));
		builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
		builder.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping));
		return new JcaX509CertificateConverter().getCertificate(
				builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
	}

	public void start() { server.start(); }
	public void stop() { server.stop(0); }
	public int getPort() { return server.getAddress().getPort(); }
	public String getUrl() { return "http://127.0.0.1:" + getPort() + "/"; }
	public X509Certificate getCertificate() { return chain[0]; }
	/** Requests must then carry this user id and password (HTTP Basic). */
	public void setCredentials(int userId, String password) { credentials = userId + ":" + password; }

	/** Makes the reply for one DER time-stamp request. */
	public byte[] respond(byte[] der) throws Exception
	{
		TimeStampRequest request = new TimeStampRequest(der);
		ASN1ObjectIdentifier reqPolicy = request.getReqPolicy();
		TimeStampTokenGenerator tokens = new TimeStampTokenGenerator(
				new JcaSimpleSignerInfoGeneratorBuilder().build(signatureAlgorithm(), key, chain[0]),
				new JcaDigestCalculatorProviderBuilder().build().get(new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1)),
				reqPolicy != null ? reqPolicy : new ASN1ObjectIdentifier(policy));
		tokens.addCertificates(new JcaCertStore(Arrays.asList(chain)));
		TimeStampResponseGenerator generator = new TimeStampResponseGenerator(tokens, TSPAlgorithms.ALLOWED);
		TimeStampResponse response = generator.generate(request, BigInteger.valueOf(serial.incrementAndGet()), new Date());
		return response.getEncoded();
	}

	private String signatureAlgorithm()
	{
		return "EC".equals(key.getAlgorithm()) ? "SHA256withECDSA" : "SHA256withRSA";
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		try (exchange)
		{
			if (!"POST".equals(exchange.getRequestMethod()))
			{
				exchange.sendResponseHeaders(405, -1);
				return;
			}
			if (credentials != null && !("Basic " + Base64.getEncoder().encodeToString(credentials.getBytes("UTF-8")))
					.equals(exchange.getRequestHeaders().getFirst("Authorization")))
			{
				exchange.sendResponseHeaders(401, -1);
				return;
			}
			byte[] reply;
			try (InputStream in = exchange.getRequestBody())
			{
				reply = respond(in.readAllBytes());
			} catch (Exception e)
			{
				byte[] text = ("bad time-stamp request: " + e.getMessage()).getBytes("UTF-8");
				exchange.sendResponseHeaders(400, text.length);
				exchange.getResponseBody().write(text);
				return;
			}
			exchange.getResponseHeaders().set("Content-Type", "application/timestamp-reply");
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(reply);
			}
		}
	}

	/** {@code <port> [PKCS#12 file with the signing key, its password]} */
	public static void main(String[] args) throws Exception
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		TimeStampServer server;
		if (args.length > 2)
		{
			KeyStore store = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(args[1]))
			{
				store.load(in, args[2].toCharArray());
			}
			String alias = store.aliases().nextElement();
			java.security.cert.Certificate[] certs = store.getCertificateChain(alias);
			server = new TimeStampServer(port, (PrivateKey) store.getKey(alias, args[2].toCharArray()),
					Arrays.copyOf(certs, certs.length, X509Certificate[].class));
		} else
		{
			server = new TimeStampServer(port);
		}
		server.start();
		System.out.println("time-stamp server at " + server.getUrl());
	}
}
