package standin.cm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.json.JSONObject;

/**
 * Stand-in for the certificate-management (CM) service that com.lormelix.service.CMService calls, on
 * 127.0.0.1. It issues certificates from a test CA (ca.pem and ca.key of stubs/softhsm/make-token.sh) for the
 * CSRs it is sent, to holders known by their issue codes, and keeps its state (cards, requests, certificates
 * and their PUKs) while it runs. SMS and e-mail are not sent: the code for /sendpuk is printed here.
 * Start: {@code ./run standin.cm.CMServer <port> <token dir> <issueCode>=<tc>:<full name> ...}; the default
 * PIN it gives for a card is the setting cm.defaultPin (default 123456, the script's user PIN).
 */
public class CMServer
{
	private final HttpServer server;
	private final X509Certificate caCertificate;
	private final PrivateKey caKey;
	private final String defaultPin = System.getProperty("cm.defaultPin", "123456");
	private final SecureRandom random = new SecureRandom();
	/** issue code: {tc, full name} */
	private final Map<String, String[]> holders = new ConcurrentHashMap<>();
	private final Map<String, Boolean> completed = new ConcurrentHashMap<>();
	/** hardTokenSN: model, as told by /gethardtoken */
	private final Map<String, String> cards = new ConcurrentHashMap<>();
	/** certificate serial (lower-case hex): PUK */
	private final Map<String, String> puks = new ConcurrentHashMap<>();
	private volatile String lastSentCode;

	public CMServer(int port, Path tokenDir) throws Exception
	{
		try (InputStream in = Files.newInputStream(tokenDir.resolve("ca.pem")))
		{
			caCertificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		}
		try (PEMParser parser = new PEMParser(new FileReader(tokenDir.resolve("ca.key").toFile())))
		{
			Object key = parser.readObject();
			JcaPEMKeyConverter converter = new JcaPEMKeyConverter();
			caKey = key instanceof PEMKeyPair ? converter.getKeyPair((PEMKeyPair) key).getPrivate()
					: converter.getPrivateKey((PrivateKeyInfo) key);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	/** Makes an issue code known for the holder with this national id (tc) and name. */
	public void addHolder(String issueCode, String tc, String fullName)
	{
		holders.put(issueCode, new String[] { tc, fullName });
	}

	public void start() { server.start(); }
	public void stop() { server.stop(0); }
	public String getUrl() { return "http://127.0.0.1:" + server.getAddress().getPort(); }
	/** The code last "sent" by SMS or e-mail. */
	public String getLastSentCode() { return lastSentCode; }

	private void handle(HttpExchange exchange) throws IOException
	{
		try (exchange)
		{
			String path = exchange.getRequestURI().getPath();
			if (!"POST".equals(exchange.getRequestMethod()))
			{
				send(exchange, 405, new JSONObject().put("message", "POST only"));
				return;
			}
			JSONObject request;
			try
			{
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				request = new JSONObject(body.isEmpty() ? "{}" : body);
			} catch (Exception e)
			{
				send(exchange, 400, new JSONObject().put("message", "not JSON: " + e.getMessage()));
				return;
			}
			JSONObject answer;
			try
			{
				if (path.equals("/gethardtoken"))
				{
					answer = getHardToken(request);
				} else if (path.equals("/getrequest"))
				{
					answer = getRequest(request);
				} else if (path.equals("/sendpuk"))
				{
					answer = sendPuk(request);
				} else if (path.startsWith("/complaterequest/"))
				{
					answer = completeRequest(path.substring("/complaterequest/".length()));
				} else
				{
					send(exchange, 404, new JSONObject().put("message", "no such path " + path));
					return;
				}
			} catch (Exception e)
			{
				send(exchange, 500, new JSONObject().put("message", String.valueOf(e)));
				return;
			}
			System.out.println("CM " + path + " -> resultCode " + answer.getInt("resultCode"));
			send(exchange, 200, answer);
		}
	}

	private JSONObject getHardToken(JSONObject request)
	{
		String serial = request.optString("hardTokenSN", "");
		if (serial.isEmpty())
		{
			return refused("hardTokenSN eksik");
		}
		cards.put(serial, request.optString("hardTokenModel", ""));
		return new JSONObject().put("resultCode", 0).put("defaultPIN", defaultPin);
	}

	private JSONObject getRequest(JSONObject request) throws Exception
	{
		String issueCode = request.optString("issueCode", "");
		String[] holder = holders.get(issueCode);
		if (holder == null)
		{
			return refused("\u00dcretim kodu ge\u00e7ersiz");
		}
		if (completed.containsKey(issueCode))
		{
			return refused("\u00dcretim kodu kullan\u0131lm\u0131\u015f");
		}
		PKCS10CertificationRequest csr;
		try
		{
			csr = new PKCS10CertificationRequest(Base64.getDecoder().decode(request.optString("csr", "")));
			if (!csr.isSignatureValid(new JcaContentVerifierProviderBuilder().build(csr.getSubjectPublicKeyInfo())))
			{
				return refused("CSR imzas\u0131 ge\u00e7ersiz");
			}
		} catch (Exception e)
		{
			return refused("CSR okunamad\u0131");
		}
		X500Name subject = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.C, "TR")
				.addRDN(BCStyle.CN, holder[1]).addRDN(BCStyle.SERIALNUMBER, holder[0]).build();
		long now = System.currentTimeMillis();
		BigInteger serial = new BigInteger(63, random);
		X509v3CertificateBuilder builder = new X509v3CertificateBuilder(
				X500Name.getInstance(caCertificate.getSubjectX500Principal().getEncoded()), serial,
				new Date(now - 60_000L), new Date(now + 730L * 86400_000L), subject, csr.getSubjectPublicKeyInfo());
		builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(false));
		builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
		byte[] certificate = builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKey)).getEncoded();
		// a renewal (caKey of a certificate issued here) keeps the card's PUK
		String previous = request.optString("caKey", "").toLowerCase();
		String puk = puks.containsKey(previous) ? puks.get(previous) : digits(8);
		puks.put(serial.toString(16), puk);
		return new JSONObject().put("resultCode", 0).put("status", "Active")
				.put("certificateB64", Base64.getEncoder().encodeToString(certificate)).put("puk", puk);
	}

	private JSONObject completeRequest(String issueCode)
	{
		if (!holders.containsKey(issueCode))
		{
			return refused("\u00dcretim kodu ge\u00e7ersiz");
		}
		completed.put(issueCode, true);
		return new JSONObject().put("resultCode", 0);
	}

	private JSONObject sendPuk(JSONObject request) throws Exception
	{
		String puk = puks.get(request.optString("caKey", "").toLowerCase());
		String codeType = request.optString("codeType", "");
		if (puk == null)
		{
			return refused("Sertifika bulunamad\u0131");
		}
		if (!codeType.equals("MOBILE") && !codeType.equals("EMAIL"))
		{
			return refused("Kod tipi ge\u00e7ersiz");
		}
		String code = digits(6);
		lastSentCode = code;
		System.out.println("CM " + codeType + " message for certificate " + request.getString("caKey") + ": code " + code);
		byte[] nonce = new byte[12];
		random.nextBytes(nonce);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(
				code.getBytes(StandardCharsets.UTF_8)), "AES"), new GCMParameterSpec(128, nonce));
		byte[] sealed = cipher.doFinal(puk.getBytes(StandardCharsets.UTF_8));
		byte[] encrypted = ByteBuffer.allocate(12 + sealed.length).put(nonce).put(sealed).array();
		return new JSONObject().put("resultCode", 0).put("encryptedPUK", Base64.getEncoder().encodeToString(encrypted));
	}

	private String digits(int count)
	{
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < count; i++)
		{
			text.append(random.nextInt(10));
		}
		return text.toString();
	}

	private static JSONObject refused(String message)
	{
		return new JSONObject().put("resultCode", 1).put("message", message);
	}

	private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException
	{
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length < 2)
		{
			System.err.println("usage: standin.cm.CMServer <port> <token dir with ca.pem, ca.key> <issueCode>=<tc>:<full name> ...");
			System.exit(2);
		}
		CMServer server = new CMServer(Integer.parseInt(args[0]), Path.of(args[1]));
		for (int i = 2; i < args.length; i++)
		{
			String[] code = args[i].split("=", 2);
			String[] holder = code[1].split(":", 2);
			server.addHolder(code[0], holder[0], holder[1]);
		}
		server.start();
		System.out.println("CM service stand-in at " + server.getUrl());
	}
}
