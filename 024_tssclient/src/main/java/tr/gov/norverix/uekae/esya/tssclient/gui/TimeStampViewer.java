/*
 * Shows the time stamp kept beside a file and checks the file against it. showFile maps the chosen
 * file to a data-file and stamp-file pair, clears every label, has readTimeStamp decode the stamp
 * into a TimeStamp kept in the timeStamp field, and fills the labels from it. FileHashCalculator
 * then digests the data file on a SwingWorker, straight away for files up to HASH_SIZE_LIMIT and
 * otherwise behind a link in the digest label. Its done step compares the two hex digests and
 * colours the verdict. The double-click and signer-label dialogs read the same timeStamp field.
 */
package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;
import org.bouncycastle.util.encoders.Hex;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateChoices;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.tssclient.client.ZDCms;
import tr.gov.norverix.uekae.esya.tssclient.client.ZDIstemci;
import tr.gov.norverix.uekae.esya.tssclient.client.ZDTstInfo;

/**
 * Seçilen dosyanın zaman damgasını (&lt;dosya&gt;.zd) gösterir ve dosyanın özetini
 * damgadaki özetle karşılaştırır. Büyük dosyaların özeti, tıklanınca hesaplanır.
 */
class TimeStampViewer extends JPanel {

	/** Bu boyuttan büyük dosyaların özeti kendiliğinden hesaplanmaz. */
	static final long HASH_SIZE_LIMIT = 10L * 1024 * 1024;

	/**
	 * Inner-class instance, so its worker reads and writes this viewer's labels and timeStamp
	 * field directly.
	 */
	final FileHashCalculator fileHashCalculator = new FileHashCalculator();

	/**
	 * Null while no stamp is shown or the stamp could not be read; the worker's done step compares
	 * its object identity to drop stale results.
	 */
	TimeStamp timeStamp;

	final JLabel lbFile = new JLabel();
	final JLabel lbTime = new JLabel();
	final JLabel lbSerialNo = new JLabel();
	final JLabel lbHashType = new JLabel();
	final JLabel lbTimeStampHash = new JLabel();
	final JLabel lbRealFileHash = new JLabel();
	final JLabel lbResult = new JLabel();
	final JLabel lbSigner = new JLabel();

	TimeStampViewer() {
		super(new GridBagLayout());
		// Titles and value labels are paired by index: entry i fills grid row i, with the title in
		// column 0 and the value in column 1.
		String[] titles = { "Dosya:", "Zaman:", "Seri No:", "Özet Algoritması:", "Damgadaki Özet:", "Dosyanın Özeti:", "Sonuç:", "Damgalayan:" };
		JLabel[] values = { lbFile, lbTime, lbSerialNo, lbHashType, lbTimeStampHash, lbRealFileHash, lbResult, lbSigner };
		for (int i = 0; i < titles.length; i++) {
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridy = i;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(2, 4, 2, 4);
			add(new JLabel(titles[i]), gbc);
			gbc.gridx = 1;
			// Only the value column takes extra width, so long digests widen the right side and
			// the titles keep their size.
			gbc.weightx = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			add(values[i], gbc);
		}
		lbRealFileHash.addMouseListener(new HashCalculationClickListener(this, new TimeStampViewerResizeListener(this)));
		lbSigner.addMouseListener(new TimeStampViewerClickListener(this));
		lbSigner.setCursor(new Cursor(Cursor.HAND_CURSOR));
		addMouseListener(new TimeStampViewerMouseListener(this));
		addComponentListener(new TimeStampViewerResizeListener(this));
	}

	/**
	 * Dosyanın (ya da .zd dosyasının verisinin) zaman damgasını gösterir.
	 */
	void showFile(File aFile) {
		// Picking either file of a pair gives the same result: with stamp suffix S, both "a.pdf"
		// and "a.pdf" + S give file "a.pdf" and stamp file "a.pdf" + S.
		File file = aFile;
		if (file.getName().endsWith(ZDIstemci.ZD_UZANTISI))
			file = new File(file.getPath().substring(0, file.getPath().length() - ZDIstemci.ZD_UZANTISI.length()));
		File zdFile = new File(file.getPath() + ZDIstemci.ZD_UZANTISI);
		// Clearing first means no label keeps text from the previously shown file on any early
		// return below.
		clear();
		lbFile.setText(file.getName());
		// Without a stamp file, only the name and this note are shown and timeStamp stays null, so
		// both dialogs do nothing.
		if (!zdFile.isFile()) {
			lbTime.setText("Bu dosyanın zaman damgası yok.");
			return;
		}
		try {
			timeStamp = readTimeStamp(file, zdFile);
		} catch (Exception ex) {
			JXFileTable.logger.error(ex.getMessage(), ex);
			lbTime.setText("Zaman damgası okunamadı: " + ex.getMessage());
			return;
		}
		lbTime.setText(timeStamp.getFormattedTime());
		lbSerialNo.setText(timeStamp.getSerialNo());
		lbHashType.setText(timeStamp.getHashType());
		lbTimeStampHash.setText(timeStamp.getTimeStampHash());
		// The signer label stays empty when the stamp carries no plain certificate.
		if (timeStamp.getCertificate() != null)
			lbSigner.setText(new ECertificate(timeStamp.getCertificate()).getSubject().stringValue());
		// A stamp whose data file is gone, or whose file is over the limit, gets a link instead of
		// an automatic digest.
		if (timeStamp.isFileSizeExceeds() || !file.isFile()) {
			lbRealFileHash.setText("<html><u>Özeti hesapla</u></html>");
			lbRealFileHash.setCursor(new Cursor(Cursor.HAND_CURSOR));
		} else {
			fileHashCalculator.startCalculateFileHash();
		}
	}

	void clear() {
		// Nulling the field makes a still-running digest worker discard its result, because its
		// done step no longer finds its own stamp here.
		timeStamp = null;
		for (JLabel label : new JLabel[] { lbFile, lbTime, lbSerialNo, lbHashType, lbTimeStampHash, lbRealFileHash, lbResult, lbSigner })
			label.setText("");
		lbRealFileHash.setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * .zd dosyasındaki zaman damgasını (CMS ContentInfo içinde SignedData) çözer.
	 */
	static TimeStamp readTimeStamp(File aFile, File aZdFile) throws Exception {
		byte[] encoded = Files.readAllBytes(aZdFile.toPath());
		ContentInfo contentInfo = new ContentInfo();
		// The content is an open type, so it is re-encoded to DER and decoded a second time as
		// SignedData.
		contentInfo.decode(new Asn1DerDecodeBuffer(encoded));
		Asn1DerEncodeBuffer encBuf = new Asn1DerEncodeBuffer();
		contentInfo.content.encode(encBuf);
		SignedData signedData = new SignedData();
		signedData.decode(new Asn1DerDecodeBuffer(encBuf.getMsgCopy()));
		ZDCms zdCms = new ZDCms(signedData);
		ZDTstInfo tstInfo = zdCms.tstInfoAl();

		TimeStamp timeStamp = new TimeStamp(aFile, aZdFile);
		timeStamp.setZdCms(zdCms);
		// The MIME encoder breaks the Base64 into 76-character lines, which the double-click
		// dialog shows as is.
		timeStamp.setTimeStampData(Base64.getMimeEncoder().encodeToString(encoded));
		timeStamp.setTip("RFC 3161");
		// The "z" field prints the zone name of the JVM's default time zone.
		timeStamp.setFormattedTime(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss z").format(tstInfo.zamaniAl().getTime()));
		timeStamp.setSerialNo(tstInfo.seriNoAl().toString());
		// The digest algorithm comes as OID arcs; {1, 2, 3} joins to "1.2.3".
		String oid = Arrays.stream(tstInfo.ozetAlgoritmasiAl()).mapToObj(String::valueOf).collect(Collectors.joining("."));
		timeStamp.setHashType(new DefaultAlgorithmNameFinder().getAlgorithmName(new ASN1ObjectIdentifier(oid)));
		timeStamp.setTimeStampHash(Hex.toHexString(tstInfo.ozetMesajiAl()));
		// The limit is 10 × 1024 × 1024 = 10,485,760 bytes; File.length gives 0 for a missing
		// file, so only showFile's isFile check catches that case.
		timeStamp.setFileSizeExceeds(aFile.length() > HASH_SIZE_LIMIT);
		// Only the first entry of the plain certificate choice is used; other choice kinds are
		// skipped, and with none the certificate stays null.
		if (signedData.certificates != null)
			for (CertificateChoices choice : signedData.certificates.elements)
				if (choice.getChoiceID() == CertificateChoices._CERTIFICATE) {
					timeStamp.setCertificate((Certificate) choice.getElement());
					break;
				}
		return timeStamp;
	}

	/**
	 * Dosyanın özetini damgadaki algoritmayla hesaplar.
	 */
	static String calculateFileHash(File aFile, int[] aAlgorithm) throws Exception {
		String oid = Arrays.stream(aAlgorithm).mapToObj(String::valueOf).collect(Collectors.joining("."));
		// The provider is asked by the dotted OID string, so the file is digested with the stamp's
		// algorithm; an unknown name throws, and the done step reports it in the digest label.
		MessageDigest digest = MessageDigest.getInstance(oid);
		try (InputStream in = new FileInputStream(aFile)) {
			byte[] buffer = new byte[65536];
			// read returns -1 at end of stream, which ends the loop; the 64 KiB buffer keeps
			// memory flat for large files.
			for (int n; (n = in.read(buffer)) > 0; )
				digest.update(buffer, 0, n);
		}
		// Same lowercase hex encoder as the stamp's digest, so plain string equality can compare
		// the two.
		return Hex.toHexString(digest.digest());
	}

	/**
	 * Çift tıklamada zaman damgasının kodlu halini gösterir.
	 */
	void handleMouseClicked(MouseEvent aMe) {
		// Single clicks do nothing, and so does a double-click while no stamp is loaded.
		if (aMe.getClickCount() < 2 || timeStamp == null)
			return;
		JTextArea area = new JTextArea(timeStamp.getTimeStampData(), 20, 66);
		area.setEditable(false);
		JOptionPane.showMessageDialog(this, new JScrollPane(area), timeStamp.getZdFile().getName(), JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * Damgalayana tıklandığında sertifikasını gösterir.
	 */
	void handleClick(MouseEvent aMe) {
		if (timeStamp == null || timeStamp.getCertificate() == null)
			return;
		ECertificate certificate = new ECertificate(timeStamp.getCertificate());
		JOptionPane.showMessageDialog(this, "Sahibi: " + certificate.getSubject().stringValue()
				+ "\nYayıncı: " + certificate.getIssuer().stringValue()
				+ "\nSeri No: " + certificate.getSerialNumberHex(), "Zaman Damgası Sertifikası", JOptionPane.INFORMATION_MESSAGE);
	}

	void handleComponentResized(ComponentEvent aCe) {
		// Re-runs the grid layout so that long label texts are laid out again at the new width.
		revalidate();
	}

	/**
	 * Dosyanın özetini arka planda hesaplar ve damgadakiyle karşılaştırır.
	 */
	class FileHashCalculator {

		void startCalculateFileHash() {
			// Captured before the worker starts, so the worker hashes this stamp's file even if
			// the viewer moves on meanwhile.
			final TimeStamp shown = timeStamp;
			if (shown == null || !shown.getFile().isFile())
				return;
			lbRealFileHash.setText("Hesaplanıyor...");
			lbRealFileHash.setCursor(Cursor.getDefaultCursor());
			new SwingWorker<String, Void>() {
				protected String doInBackground() throws Exception {
					// Runs off the event thread; the algorithm comes from the stamp's TSTInfo, not
					// from the client's configured algorithm.
					return calculateFileHash(shown.getFile(), shown.getCms().tstInfoAl().ozetAlgoritmasiAl());
				}

				protected void done() {
					// Identity check: after clear or another showFile, this result belongs to a
					// stamp that is no longer shown and is dropped.
					if (shown != timeStamp)
						return;
					try {
						// get rethrows a failure from the background step as an
						// ExecutionException, which is logged and shown in the digest label.
						shown.setRealFileHash(get());
					} catch (Exception ex) {
						JXFileTable.logger.error(ex.getMessage(), ex);
						lbRealFileHash.setText("Özet hesaplanamadı: " + ex.getMessage());
						return;
					}
					lbRealFileHash.setText(shown.getRealFileHash());
					// Equal means the file's current digest matches the one the stamp was issued
					// for; the verdict is green, otherwise red.
					boolean same = shown.getRealFileHash().equals(shown.getTimeStampHash());
					lbResult.setText(same ? "Dosya zaman damgası alındığı andaki haliyle aynı."
							: "Dosya zaman damgası alındıktan sonra değişmiş!");
					lbResult.setForeground(same ? new Color(0, 128, 0) : Color.RED);
				}
			}.execute();
		}
	}

}
