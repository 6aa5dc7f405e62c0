/*
 * Runs the toolkit's CMS, XAdES and certificate-store jobs against a small PKI built at class
 * setup. The PKI has a self-signed CA, a time-stamping certificate served by a local TSA, and
 * three end-entity PKCS#12 files: signer, revoked with serial 4, and other. A CRL lists serial 4.
 * The toolkit finds roots, CRLs, the policy file and the TSA URL through cssign.properties in a
 * temporary folder set as user.home. All keystores and keys share the password 123456. Most
 * failures are checked only as some Exception.
 */
package tr.com.cs.signer.cms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIf;

import standin.tsa.TimeStampServer;
import tr.com.cs.signer.attr.type.T_Attribute;
import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cert.C_CertStoreNew;
import tr.com.cs.signer.cert.C_KeyStore;
import tr.com.cs.signer.util.CSSign;
import tr.com.cs.signer.xml.C_XMLSigner;
import tr.com.cs.signer.xml.SignPropsConstants;
import tr.com.cs.signer.util.C_Pair;

/**
 * The toolkit's CMS jobs on a test PKI made here: a CA with its CRL in the stores of a fresh home
 * folder, signers as PKCS#12 files, and the time-stamp server stand-in.
 */
class C_SignerJobsTest {
	/**
	 * PKI state built once in pki() and read by every test. userHome keeps the JVM's own user.home
	 * so stop() can restore it.
	 */
	static Path home;
	static TimeStampServer tsa;
	static KeyPair caKeys;
	static X509Certificate caCert;
	static File signer, revoked, other, data;
	static String userHome = System.getProperty("user.home");

	@BeforeAll
	static void pki() throws Exception {
		home = Files.createTempDirectory("cssign");
		caKeys = keys();
		// Passing no issuer certificate makes the CA self-signed, its issuer name equal to its
		// subject.
		caCert = cert("CN=Test CA", caKeys, caKeys, null, 1, true, null);
		KeyPair tsaKeys = keys();
		// The TSA certificate has serial 2 and a critical timeStamping extended key usage. Its URL
		// is taken from getUrl for the properties file below.
		tsa = new TimeStampServer(0, tsaKeys.getPrivate(),
				cert("CN=Test TSA", tsaKeys, caKeys, caCert, 2, false, KeyPurposeId.id_kp_timeStamping), caCert);
		tsa.start();
		// Serials 3, 4 and 5. Only 4 is put on the CRL, so revoked is the one the toolkit must
		// refuse.
		signer = p12("signer", 3);
		revoked = p12("revoked", 4);
		other = p12("other", 5);
		Files.createDirectories(home.resolve("roots"));
		Files.createDirectories(home.resolve("crls"));
		Files.write(home.resolve("roots/ca.cer"), caCert.getEncoded());
		X509v2CRLBuilder crl = new X509v2CRLBuilder(new X500Name("CN=Test CA"), new Date());
		// nextUpdate a day ahead keeps the CRL current during the run.
		crl.setNextUpdate(new Date(System.currentTimeMillis() + 86400_000L));
		crl.addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.ONE));
		// Revoked an hour ago for keyCompromise, so serial 4 counts as revoked at any time during
		// the tests.
		crl.addCRLEntry(BigInteger.valueOf(4), new Date(System.currentTimeMillis() - 3600_000L), CRLReason.keyCompromise);
		Files.write(home.resolve("crls/ca.crl"), crl.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate())).getEncoded());
		Files.write(home.resolve("policy.txt"), "signature policy".getBytes());
		// Properties in the JDK's XML format point the root, certificate, CRL and OCSP stores and
		// the policy file into home. The TSA URL is set, with an empty username and password.
		Files.write(home.resolve("cssign.properties"), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\"><properties>"
				+ "<entry key=\"roots.location\">" + home.resolve("roots") + "</entry>"
				+ "<entry key=\"certs.location\">" + home.resolve("certs") + "</entry>"
				+ "<entry key=\"crls.location\">" + home.resolve("crls") + "</entry>"
				+ "<entry key=\"ocsps.location\">" + home.resolve("ocsps") + "</entry>"
				+ "<entry key=\"policy.p4.file\">" + home.resolve("policy.txt") + "</entry>"
				+ "<entry key=\"useNonQualifiedCertificate\">true</entry>"
				+ "<entry key=\"tsa.url\">" + tsa.getUrl() + "</entry>"
				+ "<entry key=\"tsa.username\"></entry><entry key=\"tsa.password\"></entry></properties>").getBytes());
		System.setProperty("user.home", home.toString()); // read once, when the toolkit's settings load
		data = home.resolve("data.txt").toFile();
		Files.write(data.toPath(), "hello signer".getBytes());
	}

	@AfterAll
	static void stop() {
		tsa.stop();
		// Restores user.home for later test classes in the same JVM.
		System.setProperty("user.home", userHome);
	}

	static KeyPair keys() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(2048);
		return g.generateKeyPair();
	}

	/**
	 * Builds an X.509 v3 certificate valid from a day ago to a year ahead, signed with issuer's
	 * private key. The issuer name is dn itself when issuerCert is null, and otherwise always
	 * CN=Test CA. CA certificates get keyCertSign and cRLSign, and all others get digitalSignature
	 * and nonRepudiation. The authority key identifier is added only when there is an issuer
	 * certificate, and the extended key usage only when eku is given.
	 */
	static X509Certificate cert(String dn, KeyPair subject, KeyPair issuer, X509Certificate issuerCert, long serial,
			boolean ca, KeyPurposeId eku) throws Exception {
		long now = System.currentTimeMillis();
		JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(new X500Name(issuerCert == null ? dn : "CN=Test CA"),
				BigInteger.valueOf(serial), new Date(now - 86400_000L), new Date(now + 365 * 86400_000L), new X500Name(dn), subject.getPublic());
		JcaX509ExtensionUtils u = new JcaX509ExtensionUtils();
		b.addExtension(Extension.basicConstraints, true, new BasicConstraints(ca));
		b.addExtension(Extension.keyUsage, true, new KeyUsage(ca ? KeyUsage.keyCertSign | KeyUsage.cRLSign : KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
		b.addExtension(Extension.subjectKeyIdentifier, false, u.createSubjectKeyIdentifier(subject.getPublic()));
		if (issuerCert != null)
			b.addExtension(Extension.authorityKeyIdentifier, false, u.createAuthorityKeyIdentifier(issuerCert));
		if (eku != null)
			b.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(eku));
		return new JcaX509CertificateConverter().getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuer.getPrivate())));
	}

	/**
	 * Writes home/name.pfx with one key entry aliased name. The entry holds a fresh key and a
	 * two-certificate chain, the CA-issued certificate and then the CA's, with the store and the
	 * key both under 123456.
	 */
	static File p12(String name, long serial) throws Exception {
		KeyPair k = keys();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		ks.setKeyEntry(name, k.getPrivate(), "123456".toCharArray(),
				new X509Certificate[] { cert("CN=" + name, k, caKeys, caCert, serial, false, null), caCert });
		File f = home.resolve(name + ".pfx").toFile();
		try (FileOutputStream os = new FileOutputStream(f)) {
			ks.store(os, "123456".toCharArray());
		}
		return f;
	}

	/** signs data.txt with the key of pfx and the certificate of certPfx, as C_CommandLineSigner joins them */
	static File sign(File pfx, File certPfx, List<T_Attribute> attrs, String out) throws Exception {
		// Both files are opened as PKCS#12. Passing different files lets a test sign with one
		// file's key under another file's certificate.
		KeyStore ks = C_KeyStore.createKeyStore("PKCS12", "pfx", pfx.getPath(), "123456".toCharArray());
		KeyStore cs = C_KeyStore.createKeyStore("PKCS12", "pfx", certPfx.getPath(), "123456".toCharArray());
		// Only the first alias is read, and p12 writes exactly one entry per file.
		C_Certificate cert = C_KeyStore.getCertsFromKeyStore(cs, cs.aliases().nextElement());
		C_FileSigner fileSigner = new C_FileSigner(data.getPath());
		fileSigner.sign(ks.getProvider(), cert, (PrivateKey) ks.getKey(ks.aliases().nextElement(), "123456".toCharArray()), attrs);
		File cms = home.resolve(out).toFile();
		fileSigner.save(cms.getPath());
		return cms;
	}

	/**
	 * Signs with the signer file's own key and certificate, then verifies. The encapsulated
	 * content written to bes.content must equal data.txt.
	 */
	@Test
	void signVerifyAndWriteContent() throws Exception {
		File cms = sign(signer, signer, new LinkedList<T_Attribute>(), "bes.cms");
		File content = home.resolve("bes.content").toFile();
		C_Verifier.verify(cms.getPath(), content.getPath());
		assertEquals("hello signer", new String(Files.readAllBytes(content.toPath())));
	}

	/** a detached signature verifies against its file, and is read (its signer not verified) with no file given */
	@Test
	void detachedSignature() throws Exception {
		KeyStore ks = C_KeyStore.createKeyStore("PKCS12", "pfx", signer.getPath(), "123456".toCharArray());
		String alias = ks.aliases().nextElement();
		// The extra true argument makes the signature detached, so verification is given data.txt
		// separately.
		C_FileSigner fileSigner = new C_FileSigner(data.getPath(), true);
		fileSigner.sign(ks.getProvider(), C_KeyStore.getCertsFromKeyStore(ks, alias), (PrivateKey) ks.getKey(alias, "123456".toCharArray()),
				new LinkedList<T_Attribute>());
		String cms = home.resolve("detached.cms").toString();
		fileSigner.save(cms);
		C_Verifier.verify(cms, data.getPath());
		assertEquals(1, C_Verifier.readCMS(cms).getSignerInfos().size());
	}

	/**
	 * a signature made elsewhere whose signing-certificate attribute (either version), or other-signing-certificate
	 * attribute beside a signing-certificate one, carries policies verifies
	 */
	@Test
	void signingCertificateWithPoliciesVerifies() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(new java.io.FileInputStream(signer), "123456".toCharArray());
		String alias = ks.aliases().nextElement();
		X509Certificate c = (X509Certificate) ks.getCertificate(alias);
		org.bouncycastle.asn1.x509.IssuerSerial is = new org.bouncycastle.asn1.x509.IssuerSerial(new X500Name("CN=Test CA"), c.getSerialNumber());
		// Each pass builds one attribute carrying a policy list beside the certificate identifier:
		// ESSCertID with a SHA-1 hash, ESSCertIDv2 with SHA-256, or OtherCertID naming SHA-256
		// explicitly. Each identifies the signer by the CA's name and the signer's serial.
		for (String oid : new String[] { T_Attribute.ATSigningCertificate, T_Attribute.ATSigningCertificateV2, T_Attribute.ETSOtherSigCert }) {
			org.bouncycastle.asn1.ASN1Encodable id = oid.equals(T_Attribute.ATSigningCertificate)
					? new org.bouncycastle.asn1.ess.ESSCertID(java.security.MessageDigest.getInstance("SHA-1").digest(c.getEncoded()), is)
					: oid.equals(T_Attribute.ATSigningCertificateV2)
					? new org.bouncycastle.asn1.ess.ESSCertIDv2(java.security.MessageDigest.getInstance("SHA-256").digest(c.getEncoded()), is)
					: new org.bouncycastle.asn1.ess.OtherCertID(new org.bouncycastle.asn1.x509.AlgorithmIdentifier(org.bouncycastle.asn1.nist.NISTObjectIdentifiers.id_sha256),
							java.security.MessageDigest.getInstance("SHA-256").digest(c.getEncoded()), is);
			// The attribute value is a SEQUENCE of the identifier sequence and a policies sequence
			// holding one PolicyInformation.
			org.bouncycastle.asn1.DERSequence value = new org.bouncycastle.asn1.DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] {
					new org.bouncycastle.asn1.DERSequence(id), new org.bouncycastle.asn1.DERSequence(
							new org.bouncycastle.asn1.x509.PolicyInformation(new org.bouncycastle.asn1.ASN1ObjectIdentifier("2.16.792.1.2.1.1.5.7.1.1"))) });
			org.bouncycastle.asn1.ASN1EncodableVector attrs = new org.bouncycastle.asn1.ASN1EncodableVector();
			attrs.add(new org.bouncycastle.asn1.cms.Attribute(new org.bouncycastle.asn1.ASN1ObjectIdentifier(oid), new org.bouncycastle.asn1.DERSet(value)));
			if (oid.equals(T_Attribute.ETSOtherSigCert)) // verification asks for a signing-certificate attribute too
				attrs.add(new org.bouncycastle.asn1.cms.Attribute(new org.bouncycastle.asn1.ASN1ObjectIdentifier(T_Attribute.ATSigningCertificateV2),
						new org.bouncycastle.asn1.DERSet(new org.bouncycastle.asn1.DERSequence(new org.bouncycastle.asn1.DERSequence(
								new org.bouncycastle.asn1.ess.ESSCertIDv2(java.security.MessageDigest.getInstance("SHA-256").digest(c.getEncoded()), is))))));
			// DefaultSignedAttributeTableGenerator keeps these attributes and adds its standard
			// signed attributes around them.
			org.bouncycastle.cms.CMSSignedDataGenerator g = new org.bouncycastle.cms.CMSSignedDataGenerator();
			g.addSignerInfoGenerator(new org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder(
					new org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder().build())
					.setSignedAttributeGenerator(new org.bouncycastle.cms.DefaultSignedAttributeTableGenerator(new org.bouncycastle.asn1.cms.AttributeTable(attrs)))
					.build(new JcaContentSignerBuilder("SHA256withRSA").build((PrivateKey) ks.getKey(alias, "123456".toCharArray())), c));
			// The signer's full chain from the PKCS#12 file goes into the CMS.
			g.addCertificates(new org.bouncycastle.cert.jcajce.JcaCertStore(Arrays.asList(ks.getCertificateChain(alias))));
			Path cms = home.resolve("policies.cms");
			Files.write(cms, g.generate(new org.bouncycastle.cms.CMSProcessableByteArray(Files.readAllBytes(data.toPath())), true).getEncoded());
			// Each pass overwrites policies.cms and policies.content. verify throws when a
			// signature fails, which fails the test.
			C_Verifier.verify(cms.toString(), home.resolve("policies.content").toString());
		}
	}

	/** a data content info with no content, read from DER or from a stream, is built and shown */
	@Test
	void dataContentInfoWithoutContent() throws Exception {
		// DER of a ContentInfo holding only the data OID, with the optional content field absent.
		byte[] der = new org.bouncycastle.asn1.DERSequence(new org.bouncycastle.asn1.ASN1ObjectIdentifier(C_ContentInfo.plainDataOID)).getEncoded();
		// The same bytes are read through both constructors, from a DER object and from a stream.
		assertTrue(new C_DataContentInfo(new tr.com.cs.signer.der.C_DERObject(der)).toString().contains(C_ContentInfo.plainDataOID));
		assertTrue(new C_DataContentInfo(new ByteArrayInputStream(der)).toString().contains(C_ContentInfo.plainDataOID));
	}

	/** a PKCS#11 library that does not load is an error, not a card without certificates */
	@Test
	void cardLibraryThatDoesNotLoadIsAnError() {
		assertThrows(Exception.class, () -> tr.com.cs.signer.cert.C_GetCertsFromSCard.getCertificates(home.resolve("missing.so").toString()));
	}

	@Test
	void timeStampedSignatureAndArchive() throws Exception {
		// addTSAttribute fills attrs, and sign() then yields a signer info whose unsigned
		// attributes hold a signature time-stamp token.
		List<T_Attribute> attrs = new LinkedList<T_Attribute>();
		new C_FileSigner(data.getPath()).addTSAttribute(attrs);
		File cms = sign(signer, signer, attrs, "est.cms");
		C_SignerInfo si = C_SignedData.getSignedData(new java.io.FileInputStream(cms)).getSignerInfos().iterator().next();
		assertNotNull(si.getAttribute(T_Attribute.ETSSignatureTimeStampToken, C_SignerInfo.ATTR_UNSIGNED));
		String arc = home.resolve("est.arc.cms").toString();
		// The archive job runs through CSSign's command-line parsing. The archived file must still
		// verify and carry an archive time-stamp and revocation values as unsigned attributes.
		CSSign.process(CSSign.parse(new String[] { "-archive", "-cmsfile", cms.getPath(), "-arcfile", arc }));
		C_SignerInfo archived = C_Verifier.verify(arc, home.resolve("arc.content").toString()).getSignerInfos().iterator().next();
		assertNotNull(archived.getAttribute(T_Attribute.ETSArchiveTimestampV2, C_SignerInfo.ATTR_UNSIGNED));
		assertNotNull(archived.getAttribute(T_Attribute.ETSRevocationValues, C_SignerInfo.ATTR_UNSIGNED));
	}

	@Test
	void tamperedContentFails() throws Exception {
		// The content is encapsulated, so its text appears as plain bytes in the DER. ISO-8859-1
		// maps each byte to one char, so the string index of its first occurrence is also its byte
		// index. Changing that byte to j alters the content, and verify must throw.
		byte[] der = Files.readAllBytes(sign(signer, signer, new LinkedList<T_Attribute>(), "t.cms").toPath());
		String s = new String(der, "ISO-8859-1");
		int at = s.indexOf("hello signer");
		der[at] = 'j';
		Path tampered = home.resolve("tampered.cms");
		Files.write(tampered, der);
		assertThrows(Exception.class, () -> C_Verifier.verify(tampered.toString(), home.resolve("x").toString()));
	}

	@Test
	void wrongCertificateFails() throws Exception {
		// Signed with the signer file's key under the other file's certificate; only verification
		// is expected to fail.
		File cms = sign(signer, other, new LinkedList<T_Attribute>(), "wrong.cms");
		assertThrows(Exception.class, () -> C_Verifier.verify(cms.getPath(), home.resolve("y").toString()));
	}

	@Test
	void revokedCertificateIsRefused() {
		// The refusal must come during signing itself, for the certificate with serial 4 on the
		// CRL.
		assertThrows(Exception.class, () -> sign(revoked, revoked, new LinkedList<T_Attribute>(), "revoked.cms"));
	}

	/** the XML signer builds the JDK's XMLDSigRI by reflection, which needs this export (see the README) */
	static boolean xmlDsigExported() {
		// Asks the boot layer whether java.xml.crypto exports the package to this test class's
		// module. Through @EnabledIf, the XML tests are skipped rather than failed when it does
		// not.
		return ModuleLayer.boot().findModule("java.xml.crypto").get().isExported("org.jcp.xml.dsig.internal.dom",
				C_SignerJobsTest.class.getModule());
	}

	@Test
	@EnabledIf("xmlDsigExported")
	void xadesArchiveSignature() throws Exception {
		KeyStore ks = C_KeyStore.createKeyStore("PKCS12", "pfx", signer.getPath(), "123456".toCharArray());
		String alias = ks.aliases().nextElement();
		C_Pair<C_Certificate, PrivateKey> ck = new C_Pair<C_Certificate, PrivateKey>(C_KeyStore.getCertsFromKeyStore(ks, alias),
				(PrivateKey) ks.getKey(alias, "123456".toCharArray()));
		javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		org.w3c.dom.Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream("<Invoice><ID>1</ID></Invoice>".getBytes()));
		java.util.Map<String, String> props = new java.util.HashMap<String, String>();
		props.put("uri", "");
		// For XAdES_A each of these qualifying elements must appear exactly once, matched by local
		// name in any namespace.
		C_XMLSigner.sign(doc, doc.getDocumentElement(), ck, SignPropsConstants.XMLSignType.XAdES_A, props);
		for (String p : new String[] { "SignatureTimeStamp", "CompleteRevocationRefs", "SigAndRefsTimeStamp", "ArchiveTimeStamp" })
			assertEquals(1, doc.getElementsByTagNameNS("*", p).getLength(), p);
		org.w3c.dom.Element sig = (org.w3c.dom.Element) doc.getElementsByTagNameNS(javax.xml.crypto.dsig.XMLSignature.XMLNS, "Signature").item(0);
		// The core XML signature is then validated separately with the JDK's XMLSignatureFactory
		// and the signer's public key.
		javax.xml.crypto.dsig.dom.DOMValidateContext ctx = new javax.xml.crypto.dsig.dom.DOMValidateContext(ck.first.getPublicKey(), sig);
		assertTrue(javax.xml.crypto.dsig.XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(ctx).validate(ctx));
	}

	@Test
	void sqliteCertificateStore() throws Exception {
		// The other file's certificate is written as DER, added to the store's database from that
		// file, and found again by subject. compareTo returning 0 means the stored certificate
		// matches it.
		KeyStore ks = C_KeyStore.createKeyStore("PKCS12", "pfx", other.getPath(), "123456".toCharArray());
		C_Certificate cert = C_KeyStore.getCertsFromKeyStore(ks, ks.aliases().nextElement());
		Path file = home.resolve("other.cer");
		Files.write(file, cert.encodeDER());
		C_CertStoreNew.getInstance().addFileToDB(file.toString());
		assertEquals(0, cert.compareTo(C_CertStoreNew.getInstance().getCertBySubject(cert.getSubject())));
	}

	@Test
	void twoStepSigning() throws Exception {
		KeyStore ks = C_KeyStore.createKeyStore("PKCS12", "pfx", signer.getPath(), "123456".toCharArray());
		String alias = ks.aliases().nextElement();
		X509Certificate jCert = (X509Certificate) ks.getCertificate(alias);
		// getTbsData gives an index and the bytes to sign. They are signed here with the PKCS#12
		// key outside the toolkit and handed back through setSignatureValue. The resulting CMS
		// must hold one signer with SHA-256, verify, and carry exactly that signature value. A
		// zero-filled value of the same length must be refused.
		tr.com.cs.signer.util.C_Signer twoStep = new tr.com.cs.signer.util.C_Signer("two step".getBytes());
		C_Pair<Integer, byte[]> tbs = twoStep.getTbsData(jCert);
		Signature s = Signature.getInstance("SHA256withRSA"); // the SignerInfo declares RSA with the setting's digest, SHA-256
		s.initSign((PrivateKey) ks.getKey(alias, "123456".toCharArray()));
		s.update(tbs.second);
		byte[] value = s.sign();
		twoStep.setSignatureValue(tbs.first, value);
		C_SignedData sd = C_SignedData.getSignedData(new ByteArrayInputStream(twoStep.getCMS()));
		assertEquals(1, sd.getSignerInfos().size());
		assertEquals("SHA-256", sd.getSignerInfos().iterator().next().getDigestAlgorithm().getName());
		assertTrue(sd.verify());
		assertTrue(Arrays.equals(value, sd.getSignerInfos().iterator().next().getSignature().getValue()));
		assertThrows(Exception.class, () -> twoStep.setSignatureValue(tbs.first, new byte[value.length]));
	}

	/** revocation references with only an OCSP reference that cannot be checked leave the signer's status unknown */
	@Test
	void uncheckedOcspReferenceIsUnknown() throws Exception {
		KeyStore ks = C_KeyStore.createKeyStore("PKCS12", "pfx", signer.getPath(), "123456".toCharArray());
		C_Certificate cert = C_KeyStore.getCertsFromKeyStore(ks, ks.aliases().nextElement());
		// One CrlOcspRef with no CRL ids, no other revocation values, and an OcspListID naming a
		// single response by responder CN=Test CA and a fixed produced time.
		byte[] refs = new org.bouncycastle.asn1.DERSequence(new org.bouncycastle.asn1.esf.CrlOcspRef(null,
				new org.bouncycastle.asn1.esf.OcspListID(new org.bouncycastle.asn1.esf.OcspResponsesID[] {
						new org.bouncycastle.asn1.esf.OcspResponsesID(new org.bouncycastle.asn1.esf.OcspIdentifier(
								new org.bouncycastle.asn1.ocsp.ResponderID(new X500Name("CN=Test CA")),
								new org.bouncycastle.asn1.ASN1GeneralizedTime("20240101000000Z"))) }), null)).getEncoded();
		// With empty certificate refs and null final arguments, the OCSP reference cannot be
		// checked, so validateForVerify must report UNKNOWN.
		assertEquals(tr.com.cs.signer.der.I_DER_Tags.VALIDITY.UNKNOWN, cert.validateForVerify(new Date(),
				new tr.com.cs.signer.attr.value.C_CompleteCertificateRefs(),
				new tr.com.cs.signer.attr.value.C_CompleteRevocationRefs(new tr.com.cs.signer.der.C_DERObject(refs)), null, null));
	}

	/** the CA certificate address is the caIssuers entry, even after the OCSP entry; the first policy's notice is kept */
	@Test
	void caIssuersAddressAndFirstUserNotice() throws Exception {
		KeyPair k = keys();
		long now = System.currentTimeMillis();
		JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(new X500Name("CN=Test CA"), BigInteger.valueOf(11),
				new Date(now - 86400_000L), new Date(now + 86400_000L), new X500Name("CN=Notice"), k.getPublic());
		// The OCSP access description is placed first, so the expected result shows
		// getCACertAccess_URL picks the caIssuers entry by its method, not by position. Name tag 6
		// is a URI.
		b.addExtension(Extension.authorityInfoAccess, false, new org.bouncycastle.asn1.x509.AuthorityInformationAccess(
				new org.bouncycastle.asn1.x509.AccessDescription[] {
						new org.bouncycastle.asn1.x509.AccessDescription(org.bouncycastle.asn1.x509.AccessDescription.id_ad_ocsp,
								new org.bouncycastle.asn1.x509.GeneralName(6, "http://ocsp.test")),
						new org.bouncycastle.asn1.x509.AccessDescription(org.bouncycastle.asn1.x509.AccessDescription.id_ad_caIssuers,
								new org.bouncycastle.asn1.x509.GeneralName(6, "http://ca.test/ca.crt")) }));
		org.bouncycastle.asn1.x509.PolicyInformation[] policies = new org.bouncycastle.asn1.x509.PolicyInformation[2];
		// Two policies whose OIDs end .0 and .1 carry the notices notice 0 and notice 1; only the
		// first is expected from getUserNotice.
		for (int i = 0; i < 2; i++)
			policies[i] = new org.bouncycastle.asn1.x509.PolicyInformation(new org.bouncycastle.asn1.ASN1ObjectIdentifier("2.16.792.1.2.1.1.5.7.1." + i),
					new org.bouncycastle.asn1.DERSequence(new org.bouncycastle.asn1.x509.PolicyQualifierInfo(
							org.bouncycastle.asn1.x509.PolicyQualifierId.id_qt_unotice, new org.bouncycastle.asn1.x509.UserNotice(null, "notice " + i))));
		b.addExtension(Extension.certificatePolicies, false, new org.bouncycastle.asn1.x509.CertificatePolicies(policies));
		C_Certificate cert = tr.com.cs.signer.cert.C_CertUtil.readFromIS(new ByteArrayInputStream(
				b.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate())).getEncoded()));
		assertEquals("http://ca.test/ca.crt", cert.getCACertAccess_URL("http"));
		assertEquals("notice 0", cert.getUserNotice().getAsString());
	}

	/** a certificate with issuer and subject unique IDs encodes back to its own bytes, so its signature verifies */
	@Test
	void certificateWithUniqueIds() throws Exception {
		KeyPair k = keys();
		long now = System.currentTimeMillis();
		JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(new X500Name("CN=Unique"), BigInteger.TEN,
				new Date(now - 86400_000L), new Date(now + 86400_000L), new X500Name("CN=Unique"), k.getPublic());
		// The unique IDs have 9 and 8 bits, so one BIT STRING needs two bytes with 7 unused bits
		// and the other one byte with none. encodeDER must reproduce both exactly to equal the
		// original DER.
		b.setIssuerUniqueID(new boolean[] { true, false, true, true, false, false, true, true, true });
		b.setSubjectUniqueID(new boolean[] { false, true, true, false, true, false, true, true });
		byte[] der = b.build(new JcaContentSignerBuilder("SHA256withRSA").build(k.getPrivate())).getEncoded();
		C_Certificate cert = tr.com.cs.signer.cert.C_CertUtil.readFromIS(new ByteArrayInputStream(der));
		assertTrue(Arrays.equals(der, cert.encodeDER()));
		cert.isSignatureValid(cert);
	}

	/** signing into data that already holds signatures or certificates */
	@Test
	void expiredEmbeddedCertificateDoesNotSignAgain() throws Exception {
		// The certificate is issued by the test CA key and was valid from two hours to one hour
		// ago. Adding it for a time 5,400,000 ms (90 minutes) ago falls inside that window and
		// succeeds, but signing now with it must throw.
		KeyPair k = keys();
		long now = System.currentTimeMillis();
		JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(new X500Name("CN=Test CA"), BigInteger.valueOf(6),
				new Date(now - 7200_000L), new Date(now - 3600_000L), new X500Name("CN=expired"), k.getPublic());
		b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
		b.addExtension(Extension.authorityKeyIdentifier, false, new JcaX509ExtensionUtils().createAuthorityKeyIdentifier(caCert));
		C_Certificate cert = tr.com.cs.signer.cert.C_CertUtil.readFromIS(new ByteArrayInputStream(new JcaX509CertificateConverter()
				.getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate()))).getEncoded()));
		C_SignedData sd = new C_SignedData(new C_EncapsulatedContentInfo(data, false));
		assertTrue(sd.addCertificate(cert, new Date(now - 5400_000L)));
		assertThrows(Exception.class, () -> sd.sign(java.security.Security.getProvider("SunRsaSign"), cert, k.getPrivate(), new LinkedList<T_Attribute>()));
	}

	@Test
	void addedSignersDigestAlgorithmIsListed() throws Exception {
		// C_Properties.hashAlgoritm is static. It is set to SHA1 only for the first signature and
		// restored in finally, so other tests keep the configured digest.
		String hash = tr.com.cs.signer.cert.C_Properties.hashAlgoritm;
		File cms;
		try {
			tr.com.cs.signer.cert.C_Properties.hashAlgoritm = "SHA1";
			cms = sign(signer, signer, new LinkedList<T_Attribute>(), "sha1.cms");
		} finally {
			tr.com.cs.signer.cert.C_Properties.hashAlgoritm = hash;
		}
		C_SignedData sd = C_SignedData.getSignedData(new java.io.FileInputStream(cms));
		KeyStore ks = C_KeyStore.createKeyStore("PKCS12", "pfx", signer.getPath(), "123456".toCharArray());
		String alias = ks.aliases().nextElement();
		// A second signer using the configured digest is added to the SHA-1 SignedData, so two
		// signer infos exist and both digest algorithms must be listed.
		sd.sign(ks.getProvider(), C_KeyStore.getCertsFromKeyStore(ks, alias), (PrivateKey) ks.getKey(alias, "123456".toCharArray()),
				new LinkedList<T_Attribute>());
		assertEquals(2, sd.getSignerInfos().size());
		assertTrue(sd.isDigestAlgorithmExist("SHA1") && sd.isDigestAlgorithmExist(hash));
	}

	@Test
	@EnabledIf("xmlDsigExported")
	void xmlCountersignChecksTheCertificate() throws Exception {
		// Loads keys for signer and revoked. After a XAdES-BES signature and a countersignature by
		// signer, a countersignature by revoked, whose serial 4 is on the CRL, must throw.
		List<C_Pair<C_Certificate, PrivateKey>> ck = new LinkedList<C_Pair<C_Certificate, PrivateKey>>();
		for (File pfx : new File[] { signer, revoked }) {
			KeyStore ks = C_KeyStore.createKeyStore("PKCS12", "pfx", pfx.getPath(), "123456".toCharArray());
			String alias = ks.aliases().nextElement();
			ck.add(new C_Pair<C_Certificate, PrivateKey>(C_KeyStore.getCertsFromKeyStore(ks, alias), (PrivateKey) ks.getKey(alias, "123456".toCharArray())));
		}
		javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		org.w3c.dom.Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream("<Invoice><ID>1</ID></Invoice>".getBytes()));
		C_XMLSigner.sign(doc, doc.getDocumentElement(), ck.get(0), SignPropsConstants.XMLSignType.XAdES_BES, new java.util.HashMap<String, String>());
		C_XMLSigner.countersign(doc, ck.get(0), SignPropsConstants.XMLSignType.XAdES_BES, new java.util.HashMap<String, String>());
		assertThrows(Exception.class, () -> C_XMLSigner.countersign(doc, ck.get(1), SignPropsConstants.XMLSignType.XAdES_BES, new java.util.HashMap<String, String>()));
	}
}
