/*
 * Runs TssClientConsole.calistir in process against one local TimeStampServer shared by the class,
 * and checks the token file, the printed fields, the error messages and exit codes, and the
 * _ZDERROR file. PdfTimestampEmbedder must embed the written .zd token into a PDF unchanged. The
 * last test goes through PadesSignerUtil and TimestampService, which start the console as a jar
 * found through system properties.
 */
package tr.gov.norverix.uekae.esya.tssclient.console;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.tsp.TimeStampTokenInfo;
import org.bouncycastle.util.encoders.Hex;
import org.example.PdfTimestampEmbedder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.evvavik.PadesSignerUtil;
import com.evvavik.TimestampService;

import standin.tsa.TimeStampServer;
import standin.BlankPdf;

class TssClientConsoleTest {

	@TempDir
	static Path dir;
	/**
	 * Started once for all tests and stopped in stop.
	 */
	static TimeStampServer tsa;

	@BeforeAll
	static void start() throws Exception {
		// The credential pair the runs pass as customer number and password; a run passing another
		// password must get HTTP 401.
		System.setProperty("tsa.credentials", "1234:gizli");
		tsa = new TimeStampServer(0);
		tsa.start();
	}

	@AfterAll
	static void stop() {
		tsa.stop();
		// Clears every property this class sets so later test classes don't see them.
		for (String key : new String[] {"tsa.credentials", "tss.jar.path", "ZD_URL", "ZD_PORT", "ZD_NUMBER", "ZD_PASSWORD"})
			System.clearProperty(key);
	}

	/**
	 * Returns the exit code, a space, then the printed output, so one startsWith checks both.
	 */
	private static String run(String... aArgs) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int code = TssClientConsole.calistir(aArgs, new PrintStream(out, true));
		return code + " " + out;
	}

	private static byte[] imprint(byte[] aToken) throws Exception {
		return new TimeStampToken(new CMSSignedData(aToken)).getTimeStampInfo().getMessageImprintDigest();
	}

	@Test
	void stampsAFileAndTheEmbedderTakesTheZdFile() throws Exception {
		Path file = Files.writeString(dir.resolve("belge.txt"), "zaman damgası");
		// Argument order: -Z, file, host, port, customer number, password, digest algorithm.
		String out = run("-Z", file.toString(), "127.0.0.1", "" + tsa.getPort(), "1234", "gizli", "sha-256");

		// The token is written next to the input as file + ".zd".
		byte[] token = Files.readAllBytes(Path.of(file + ".zd"));
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file));
		assertArrayEquals(hash, imprint(token));
		TimeStampTokenInfo info = new TimeStampToken(new CMSSignedData(token)).getTimeStampInfo();
		assertTrue(out.startsWith("0 ") && out.contains("Politika: 1.2.3.4.1") && out.contains("Özet: " + Hex.toHexString(hash))
				&& out.contains("Seri no: " + info.getSerialNumber()) && out.contains("Zaman: " + info.getGenTime().toInstant()), out);

		// The embedder reads the .zd file, and the PDF's last signature Contents must be exactly
		// the token bytes.
		Path in = Files.write(dir.resolve("in.pdf"), BlankPdf.of(1));
		PdfTimestampEmbedder.embedTimestamp(in.toString(), file + ".zd", dir.resolve("out.pdf").toString());
		try (PDDocument doc = PDDocument.load(dir.resolve("out.pdf").toFile())) {
			assertArrayEquals(token, doc.getLastSignatureDictionary().getContents());
		}
	}

	@Test
	void errorsGiveTheirMessageAndAnErrorFile() throws Exception {
		Path file = Files.writeString(dir.resolve("hata.txt"), "x");
		// The socket is closed as soon as its port is read, so nothing listens there and the
		// client cannot connect.
		int closed;
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		assertTrue(run("-Z", file.toString(), "127.0.0.1", "" + tsa.getPort(), "1234", "yanlis", "sha-256")
				.startsWith("1 HATA: Müşteri numarası ya da şifre hatalı (HTTP 401)"));
		// A failed run writes its message to file + "_ZDERROR".
		assertTrue(Files.readString(Path.of(file + "_ZDERROR")).contains("şifre hatalı"));
		assertTrue(run("-Z", file.toString(), "127.0.0.1", "" + closed, "1234", "gizli", "sha-256")
				.startsWith("1 HATA: Zaman damgası sunucusuna ulaşılamadı"));
		assertTrue(run("-Z", file.toString(), "127.0.0.1", "port", "1234", "gizli", "sha-256")
				.startsWith("1 HATA: Port bir sayı olmalı"));
		assertTrue(run("-Z", file.toString(), "127.0.0.1", "" + tsa.getPort(), "1234", "gizli", "md-x")
				.startsWith("1 HATA: Bilinmeyen özet algoritması"));
		// Too few arguments give exit code 2 and the usage text alone.
		assertEquals("2 " + TssClientConsole.KULLANIM + System.lineSeparator(), run("-Z", file.toString()));
		// None of the failing runs may leave a token file.
		assertFalse(new File(file + ".zd").exists());
	}

	/** The console as 008's TimestampService starts it: java -jar tss-client-console-*.jar. */
	@Test
	void documentTimestampThroughTheConsoleJar() throws Exception {
		// An empty jar whose manifest names the console as main class and lists the current class
		// path as file URIs separated by spaces, so java -jar finds every class.
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, TssClientConsole.class.getName());
		manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH, Arrays.stream(System.getProperty("java.class.path")
				.split(File.pathSeparator)).map(p -> new File(p).toURI().toString()).collect(Collectors.joining(" ")));
		Path jar = dir.resolve("tss-client-console-1.0.jar");
		try (OutputStream out = new JarOutputStream(Files.newOutputStream(jar), manifest)) {
		}
		// Jar path and server settings are given as system properties for the TimestampService
		// path.
		System.setProperty("tss.jar.path", jar.toString());
		System.setProperty("ZD_URL", "127.0.0.1");
		System.setProperty("ZD_PORT", "" + tsa.getPort());
		System.setProperty("ZD_NUMBER", "1234");
		System.setProperty("ZD_PASSWORD", "gizli");

		byte[] stamped = PadesSignerUtil.addDocumentTimestamp(BlankPdf.of(1), new TimestampService());

		try (PDDocument doc = PDDocument.load(stamped)) {
			PDSignature sig = doc.getLastSignatureDictionary();
			assertEquals("ETSI.RFC3161", sig.getSubFilter());
			assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(sig.getSignedContent(stamped)),
					imprint(Arrays.copyOf(sig.getContents(), new CMSSignedData(sig.getContents()).getEncoded().length)));
		}
	}
}
