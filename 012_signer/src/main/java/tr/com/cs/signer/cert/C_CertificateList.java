/*
 * Models a certificate revocation list parsed from DER into the to-be-signed list, the signature
 * algorithm and the signature bits. The getters delegate to C_TBSCertList. A list can be
 * downloaded over HTTP and checked against its issuer's key found in supplied certificate values
 * or C_CertStore. It can also be written to DER or XML, saved to a chosen file, or shown in a
 * modal dialog whose button runs the check.
 */
package tr.com.cs.signer.cert;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.security.Signature;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.attr.value.C_CertificateValues;
import tr.com.cs.signer.cert.ext.T_CRLNumber;
import tr.com.cs.signer.cms.C_AlgorithmIdentifier;
import tr.com.cs.signer.cms.C_Name;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_BITSTRING;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.der.T_TIME;
import tr.com.cs.signer.swing.C_PnlProperties;
import tr.com.cs.signer.swing.I_Screen;
import tr.com.cs.signer.swing.comps.C_Button;
import tr.com.cs.signer.swing.comps.C_Panel;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;
import tr.com.cs.signer.util.C_Util;
import tr.com.cs.signer.util.I_Properties;

/**
 * <pre>
 * CertificateList  ::=  SEQUENCE  {
 *      tbsCertList          TBSCertList,
 *      signatureAlgorithm   AlgorithmIdentifier,
 *      signatureValue       BIT STRING  }
 * </pre>
 */
public class C_CertificateList extends C_DEREncodable implements I_Properties, I_Screen {

	/**
	 * Set only by the constructor. The signature check and encodeDER re-encode from these fields,
	 * so changing them changes the bytes that are verified.
	 */
	C_TBSCertList tbsCertList;
	C_AlgorithmIdentifier signatureAlgorithm;
	T_BITSTRING signatureValue;

	public C_CertificateList(C_DERObject derObject) throws Exception {
		// Tag 16 is the universal SEQUENCE tag, and the three children are then read in
		// CertificateList order.
		C_Logger.doAssert(derObject.getTagno() == 16);
		C_Logger.doAssert(derObject.getChildren().size() == 3);
		Iterator<C_DERObject> it = derObject.getChildrenIt();
		tbsCertList = new C_TBSCertList(it.next());
		signatureAlgorithm = new C_AlgorithmIdentifier(it.next());
		// The third child's decoded value is cast, so a child that is not a BIT STRING throws
		// ClassCastException.
		signatureValue = (T_BITSTRING) it.next().getValue();
	}

	public static C_CertificateList downloadViaHttp(String httpAddress) throws Exception {
		C_Logger.info("SİL İndiriliyor : " + httpAddress);
		// The input stream is closed in finally whether parsing succeeds or throws.
		URLConnection connection = C_Util.getURLConnection(httpAddress);
		InputStream is = connection.getInputStream();
		try {
			return new C_CertificateList(new C_DERObject(is));
		} finally {
			C_Util.close(is);
		}
	}

	public C_TBSCertList getTbsCertList() {
		return tbsCertList;
	}
	public C_Name getIssuer() {
		return tbsCertList.getIssuer();
	}
	public T_TIME getPublishDate() {
		return tbsCertList.getThisUpdate();
	}
	public T_TIME getNextPublishDate() {
		return tbsCertList.getNextUpdate();
	}
	public T_CRLNumber getCRLNumber() {
		return (T_CRLNumber) tbsCertList.getExtension("2.5.29.20");
	}
	public int getNumberOfRevokedCerts() {
		// A list with no revoked entries may carry a null collection, which is counted as 0.
		return tbsCertList.getRevokedCertificates() == null ? 0 : tbsCertList.getRevokedCertificates().size();
	}
	public C_RevokedCertificate isRevoked(T_INTEGER serialNumber) {
		return tbsCertList.isRevoked(serialNumber);
	}

	/**
	 * The certificate that issued this list: from the given certificate values, else the trusted
	 * roots, else the certificate store.
	 */
	public C_Certificate getIssuerCert(C_CertificateValues certValues) throws Exception {
		// Issuers are matched by subject compareTo == 0, and the first matching supplied
		// certificate wins before roots or the store are consulted.
		if (certValues != null)
			for (C_Certificate cert : certValues.getCertValues())
				if (cert.getSubject().compareTo(getIssuer()) == 0)
					return cert;
		C_Certificate issuerCert = C_CertStore.getInstance().getRootCert(getIssuer());
		if (issuerCert == null)
			issuerCert = C_CertStore.getInstance().getCertBySubject(getIssuer());
		// When both store lookups return null, the method throws an exception naming the issuer,
		// so callers never receive a null certificate.
		if (issuerCert == null)
			throw new Exception("SİL Yayıncısının Sertifikası BULUNAMADI : " + getIssuer().getFullName());
		return issuerCert;
	}

	/**
	 * Checks the list's signature with its issuer's key; throws when it is wrong.
	 */
	public void isSignatureValid(C_CertificateValues certValues) throws Exception {
		C_Logger.info("SİL İmzası Kontrol Ediliyor.");
		C_Certificate issuerCert = getIssuerCert(certValues);
		// The JCA algorithm name is the identifier's string, which a provider must recognise; an
		// unknown one throws NoSuchAlgorithmException.
		Signature signature = Signature.getInstance(signatureAlgorithm.getIdentifier().toString());
		signature.initVerify(issuerCert.getPublicKey());
		// Verification runs over the re-encoded TBSCertList bytes, so it relies on encodeDER
		// reproducing the issuer's encoding.
		signature.update(tbsCertList.encodeDER());
		// Callers learn the outcome only from whether this throws.
		if (!signature.verify(signatureValue.toByteArray()))
			throw new Exception("SİL Üzerindeki İmza HATALI!...");
		C_Logger.info("SİL Üzerindeki İmza GEÇERLİ.");
	}

	/** writes the list to a file chosen by the user; returns the message shown */
	public String saveToFile() {
		File file = C_Util.fileDialog(false);
		// Cancelling the dialog yields an empty message, and a write error is returned as its
		// message rather than thrown.
		if (file == null)
			return "";
		try {
			OutputStream fos = new FileOutputStream(file);
			try {
				fos.write(encodeDER());
			} finally {
				fos.close();
			}
			return getIssuer().commonName() + "\n SİL \nDosyaya Yazıldı...";
		} catch (Exception e) {
			return C_Logger.getMessage(e);
		}
	}

	@Override
	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		baos.write(tbsCertList.encodeDER());
		baos.write(signatureAlgorithm.encodeDER());
		baos.write(signatureValue.encodeDER());
		// Children are written in the same order the constructor reads them, then wrapped as one
		// SEQUENCE.
		return TagWithSEQUENCE(baos.toByteArray());
	}

	@Override
	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);
		tbsCertList.toXML(thisXML);
		signatureAlgorithm.toXML(thisXML);
		C_Util.createChild(thisXML, "İmzaDeğeri").setTextContent(signatureValue.toString());
	}

	@Override
	public Collection<C_Pair<String, String>> getProperties() {
		Collection<C_Pair<String, String>> properties = new LinkedList<C_Pair<String, String>>();
		properties.addAll(tbsCertList.getProperties());
		properties.add(new C_Pair<String, String>("İmza Algoritması", signatureAlgorithm.getName()));
		properties.add(new C_Pair<String, String>("İmza Değeri", signatureValue.toString()));
		return properties;
	}

	@Override
	public String toString() {
		return "SİL : " + getIssuer().getFullName() + " - " + getPublishDate()
				+ (getNextPublishDate() != null ? " / " + getNextPublishDate() : "");
	}

	public void show() {
		final C_Button validate = new C_Button("İmzasını Kontrol Et");
		final C_Button exit = new C_Button("Çıkış");
		final JDialog dlgCRL = new JDialog();
		dlgCRL.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlgCRL.setLayout(new BorderLayout());
		dlgCRL.setModal(true);
		// The dialog is half the screen width and 70% of its height; for example, a 1920x1080
		// screen gives 960x756.
		dlgCRL.setSize(new Dimension((int) (screenSize.width * .5), (int) (screenSize.height * .7)));
		JScrollPane propScrollPane = new JScrollPane(new C_PnlProperties("SİL : " + getIssuer().commonName(), getProperties()));
		propScrollPane.getViewport().setViewPosition(new Point(0, 0));
		dlgCRL.add(propScrollPane);
		C_Panel spanel = new C_Panel(new FlowLayout(FlowLayout.CENTER));
		spanel.add(validate);
		spanel.add(exit);
		dlgCRL.add(spanel, BorderLayout.SOUTH);
		C_Util.placeToCenter(dlgCRL);
		dlgCRL.setTitle("SİL Görüntüleme");
		exit.addActionListener(e -> dlgCRL.dispose());
		validate.addActionListener(e -> {
			try {
				// Passing null skips supplied certificate values, so the issuer must be found
				// among the roots or in the store.
				isSignatureValid(null);
				C_Logger.showInfo("SİL İmzası GEÇERLİ.");
			} catch (Exception ex) {
				C_Logger.showInfo(C_Logger.getMessage(ex));
			}
		});
		// Because the dialog is modal, this call blocks until Exit or the window's close button
		// disposes it.
		dlgCRL.setVisible(true);
	}
}
