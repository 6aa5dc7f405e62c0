package tr.com.cs.signer.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;

import javax.swing.JFileChooser;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cert.C_CertStore;
import tr.com.cs.signer.crl.C_CRLStore;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.ocsp.C_OCSPStore;

/**
 * Static helpers of the toolkit: streams, digests, Base64, hex, XML and small Swing helpers.
 */
public class C_Util {

	/** Base64 text of bytes, on one line */
	public static class C_Base64Encoder {
		public String encode(byte[] bytes) {
			return Base64.getEncoder().encodeToString(bytes);
		}
	}

	/** bytes of Base64 text; line breaks and other non-alphabet characters are skipped */
	public static class C_Base64Decoder {
		public byte[] decodeBuffer(String text) throws IOException {
			try {
				return Base64.getMimeDecoder().decode(text.trim());
			} catch (IllegalArgumentException e) {
				throw new IOException(e.getMessage(), e);
			}
		}
		public byte[] decodeBuffer(InputStream is) throws IOException {
			try {
				return decodeBuffer(new String(fromIStoBytes(is), "US-ASCII"));
			} finally {
				close(is);
			}
		}
	}

	public static C_Base64Encoder getBase64encoder() {
		return new C_Base64Encoder();
	}

	public static C_Base64Decoder getBase64decoder() {
		return new C_Base64Decoder();
	}

	public static SimpleDateFormat getDateFormat() {
		return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
	}

	public static byte[] computeDigest(String algorithm, byte[] data) throws NoSuchAlgorithmException {
		return MessageDigest.getInstance(algorithm).digest(data);
	}

	public static byte[] computeDigest(String algorithm, InputStream is) throws Exception {
		MessageDigest md = MessageDigest.getInstance(algorithm);
		byte[] buffer = new byte[8192];
		for (int n; (n = is.read(buffer)) != -1;)
			md.update(buffer, 0, n);
		return md.digest();
	}

	public static byte[] computeDigest(String algorithm, File file) throws Exception {
		InputStream is = new FileInputStream(file);
		try {
			return computeDigest(algorithm, is);
		} finally {
			close(is);
		}
	}

	/**
	 * copies the stream to its end; <tt>closeInput</tt> closes the input afterwards, the output
	 * stays open for the caller (it may go on writing to it)
	 */
	public static void fromIStoOS(InputStream is, OutputStream os, boolean closeInput) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = is.read(buffer)) != -1;)
				os.write(buffer, 0, n);
			os.flush();
		} finally {
			if (closeInput)
				close(is);
		}
	}

	/** copies exactly <tt>n</tt> bytes; a shorter stream throws */
	public static void nBytesFromIStoOS(InputStream is, long n, OutputStream os) throws IOException {
		byte[] buffer = new byte[8192];
		while (n > 0) {
			int read = is.read(buffer, 0, (int) Math.min(buffer.length, n));
			if (read == -1)
				throw new IOException(tr.com.cs.signer.der.I_DER_Tags.EOF);
			os.write(buffer, 0, read);
			n -= read;
		}
	}

	public static byte[] fromIStoBytes(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		fromIStoOS(is, baos, false);
		return baos.toByteArray();
	}

	public static void close(Closeable c) {
		if (c != null)
			try {
				c.close();
			} catch (IOException e) {
				C_Logger.debug(e.getMessage());
			}
	}

	/** 0 when equal, else the order of the first differing byte (unsigned) or of the lengths */
	public static int compare(byte[] a, byte[] b) {
		return Arrays.compareUnsigned(a, b);
	}

	public static boolean isStringEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static String bytesHexa(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes)
			sb.append(String.format("%02X", b & 0xff));
		return sb.toString();
	}

	/** hex text broken into lines of <tt>lineLength</tt> characters */
	public static String bytesHexa(byte[] bytes, int lineLength) {
		String hex = bytesHexa(bytes);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hex.length(); i += lineLength)
			sb.append(i > 0 ? "\n" : "").append(hex, i, Math.min(hex.length(), i + lineLength));
		return sb.toString();
	}

	/** the files (not folders) of a folder, by full path; none when it does not exist */
	public static String[] getFiles(String folder) {
		File[] files = new File(folder).listFiles(File::isFile);
		if (files == null)
			return new String[0];
		String[] paths = new String[files.length];
		for (int i = 0; i < files.length; i++)
			paths[i] = files[i].getAbsolutePath();
		Arrays.sort(paths);
		return paths;
	}

	/**
	 * Reads the start of the stream: true when it is Base64 text (no DER tag of a SEQUENCE at the
	 * start and only Base64 characters).
	 */
	public static boolean isBase64(InputStream is) throws IOException {
		byte[] head = new byte[512];
		int n = is.readNBytes(head, 0, head.length);
		if (n <= 0)
			return false;
		for (int i = 0; i < n; i++) {
			int c = head[i] & 0xff;
			boolean ok = (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '+'
					|| c == '/' || c == '=' || c == '\r' || c == '\n' || c == ' ' || c == '\t';
			if (!ok)
				return false;
		}
		return true;
	}

	/**
	 * When the file holds Base64 text, writes the decoded bytes beside it and returns that name;
	 * otherwise returns the name given.
	 */
	public static String testB64Encoded(String fileName) throws IOException {
		InputStream is = new FileInputStream(fileName);
		boolean b64;
		try {
			b64 = isBase64(is);
		} finally {
			close(is);
		}
		if (!b64)
			return fileName;
		String decodedName = fileName + ".decoded";
		byte[] decoded = getBase64decoder().decodeBuffer(new FileInputStream(fileName));
		OutputStream os = new FileOutputStream(decodedName);
		try {
			os.write(decoded);
		} finally {
			close(os);
		}
		return decodedName;
	}

	/** a POST connection that sends and receives <tt>contentType</tt> */
	public static HttpURLConnection getURLConnection(String url, String contentType) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setUseCaches(false);
		connection.setRequestProperty("Content-Type", contentType);
		return connection;
	}

	public static URLConnection getURLConnection(String url) throws IOException {
		URLConnection connection = new URL(url).openConnection();
		connection.setUseCaches(false);
		return connection;
	}

	/** loads the certificate, CRL and OCSP stores */
	public static void initializeStores() {
		C_CertStore.getInstance();
		C_CRLStore.getInstance();
		C_OCSPStore.getInstance();
	}

	// ------------------------------------------------------------------ XML

	/** a new document with a root element of that name; returns the root */
	public static Element createNewDocument(String rootName) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement(rootName);
			doc.appendChild(root);
			return root;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** a new element named <tt>tag</tt> appended to <tt>parent</tt> */
	public static Element createChild(Node parent, String tag) {
		Document doc = parent instanceof Document ? (Document) parent : parent.getOwnerDocument();
		Element child = doc.createElement(tag);
		parent.appendChild(child);
		return child;
	}

	/** the object's XML form under a root named by its class */
	public static Node getXML(C_DEREncodable obj) {
		Element root = createNewDocument(obj.getClass().getSimpleName());
		obj.toXML(root);
		return root;
	}

	public static String xmlToString(Node node) {
		return xmlToString(node, 0);
	}

	/** indented XML text, each line preceded by <tt>nTabs</tt> tabs */
	public static String xmlToString(Node node, int nTabs) {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			StringWriter sw = new StringWriter();
			t.transform(new DOMSource(node), new StreamResult(sw));
			String tabs = "\t".repeat(nTabs);
			return nTabs == 0 ? sw.toString() : tabs + sw.toString().replace("\n", "\n" + tabs);
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	// ------------------------------------------------------------------ Swing

	public static void placeToCenter(Component c) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		c.setLocation((screen.width - c.getWidth()) / 2, (screen.height - c.getHeight()) / 2);
	}

	/** a file chooser: <tt>open</tt> to open a file, else to save one; null when cancelled */
	public static File fileDialog(boolean open) {
		JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
		int ret = open ? chooser.showOpenDialog(null) : chooser.showSaveDialog(null);
		return ret == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}
}
