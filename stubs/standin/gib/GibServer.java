package standin.gib;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;

/**
 * Stand-in for the GIB e-invoice application service (the local signing program's setting gib.url), on
 * 127.0.0.1. It keeps, in memory, the applications it receives:
 * <ul>
 * <li>POST basvuru/esign: a JSON object {"basvuru": the form's fields, "dosyaAdi": its name, "dosya": the
 * signed form PDF in Base64}. The PDF must carry PAdES signatures that all verify (the CMS signature over the
 * signed byte range, by the certificate it carries) and be the named form (its title). Accepted, the
 * application is kept under its vkn (else tckn) and the answer is ["efatura","1",number,message]; refused,
 * ["efatura","0",reason].</li>
 * <li>POST basvuruSorgula: {"vknTckn": "..."} answers {"vknTckn","basvuruNo","durum"} from what it kept.</li>
 * </ul>
 * Start: {@code ./run standin.gib.GibServer <port>} (port 0 = any).
 */
public class GibServer {

	private final HttpServer server;
	private final Map<String, String> applications = new ConcurrentHashMap<>();
	private final AtomicLong numbers = new AtomicLong(1000);

	public GibServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/basvuru/esign", exchange -> answer(exchange, new Gson().toJson(receive(read(exchange)))));
		server.createContext("/basvuruSorgula", exchange -> {
			String vknTckn = read(exchange).get("vknTckn").getAsString();
			JsonObject reply = new JsonObject();
			reply.addProperty("vknTckn", vknTckn);
			String number = applications.get(vknTckn);
			reply.addProperty("basvuruNo", number);
			reply.addProperty("durum", number == null ? "BASVURU_YOK" : "BASVURU_ALINDI");
			answer(exchange, reply.toString());
		});
		server.start();
	}

	private List<String> receive(JsonObject request) {
		try {
			JsonObject form = request.getAsJsonObject("basvuru");
			byte[] pdf = Base64.getDecoder().decode(request.get("dosya").getAsString());
			String reason = verify(pdf, request.get("dosyaAdi").getAsString());
			if (reason != null) {
				return Arrays.asList("efatura", "0", reason);
			}
			String id = form.has("vkn") ? form.get("vkn").getAsString() : form.has("tckn") ? form.get("tckn").getAsString() : "";
			String number = String.valueOf(numbers.incrementAndGet());
			applications.put(id, number);
			return Arrays.asList("efatura", "1", number, "Başvurunuz alınmıştır");
		} catch (Exception e) {
			return Arrays.asList("efatura", "0", "Başvuru okunamadı: " + e.getMessage());
		}
	}

	/** Null where the PDF is the named form and every signature on it verifies, else the reason. */
	private static String verify(byte[] pdf, String name) throws Exception {
		try (PDDocument document = PDDocument.load(pdf)) {
			if (!name.equals(document.getDocumentInformation().getTitle())) {
				return "Form " + name + " değil";
			}
			List<PDSignature> signatures = document.getSignatureDictionaries();
			if (signatures.isEmpty()) {
				return "Form imzalı değil";
			}
			for (PDSignature signature : signatures) {
				CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(signature.getSignedContent(pdf)), signature.getContents(pdf));
				for (SignerInformation signer : cms.getSignerInfos().getSigners()) {
					@SuppressWarnings("unchecked")
					X509CertificateHolder holder = (X509CertificateHolder) cms.getCertificates().getMatches(signer.getSID()).iterator().next();
					X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(holder);
					if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificate))) {
						return "İmza doğrulanamadı";
					}
				}
			}
			return null;
		}
	}

	private static JsonObject read(HttpExchange exchange) throws IOException {
		return JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 1) {
			System.err.println("usage: standin.gib.GibServer <port>");
			System.exit(2);
		}
		System.out.println("GIB application service on http://127.0.0.1:" + new GibServer(Integer.parseInt(args[0])).getPort() + "/");
	}
}
