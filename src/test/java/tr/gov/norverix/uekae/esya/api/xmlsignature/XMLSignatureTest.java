/*
 * Signs XML as XAdES with the RSA key of a SoftHSM2 token reached through the JDK's SunPKCS11
 * provider, parses the result again and checks the validation outcome, also after editing the
 * signed text. Setup loads the signer certificate and private key from the PKCS#11 key store, and
 * the CA certificate from the token directory. envelopedBes builds a new enveloped signature for
 * each test that needs one, and check parses a string from bytes with a new Context. The upgrade
 * tests start local time stamp and OCSP servers, stub LV.getInstance only inside a
 * try-with-resources block, and stop the servers in finally blocks.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import java.io.FileReader;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import org.mockito.MockedStatic;
import org.mockito.Mockito;

import standin.SoftHsmToken;
import standin.ocsp.RevocationServer;
import standin.tsa.TimeStampServer;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.common.lcns.LV;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.Config;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.TimestampConfig;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.Signer;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.xmlsignature.document.InMemoryDocument;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Transform;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Transforms;

/** XAdES-BES signing with the SoftHSM2 token's key, counter signing, detached signing and checking. */
class XMLSignatureTest {

    static Signer signer;
    static ECertificate cert;
    static ECertificate ca;
    static Path dir;

    @BeforeAll
    static void token() throws Exception {
        dir = SoftHsmToken.make(Map.of());
        // The leading "--" makes configure read the text itself as the configuration;
        // slotListIndex=0 selects the first slot. The provider is added so the PKCS11 key store
        // can be loaded from it.
        Provider p11 = Security.getProvider("SunPKCS11").configure("--name=xades\nlibrary=" + controller.CPkcs11.LIBRARY + "\nslotListIndex=0\n");
        Security.addProvider(p11);
        KeyStore store = KeyStore.getInstance("PKCS11", p11);
        // Loading with the user PIN logs into the token, so the key taken from the store can sign.
        store.load(null, SoftHsmToken.USER_PIN.toCharArray());
        cert = new ECertificate(store.getCertificate("signer").getEncoded());
        // Removes the PEM header and footer lines and all whitespace, leaving only the Base64 body
        // of ca.pem for ECertificate.
        ca = new ECertificate(new String(Files.readAllBytes(dir.resolve("ca.pem"))).replaceAll("-----[A-Z ]+-----|\\s", ""));
        signer = Crypto.getSigner(SignatureAlg.RSA_SHA256);
        // The signer is initialised with the PKCS#11 private key, so every signature made with it
        // is computed on the token.
        signer.init((PrivateKey) store.getKey("signer", null));
    }

    static Document xml(String aText) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed because the tests look up ds and xades elements with
        // getElementsByTagNameNS, which finds nothing in a document parsed without namespaces.
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(aText.getBytes("UTF-8")));
    }

    /**
     * An identity Transformer serialises the DOM to a UTF-8 string; the tests tamper with this
     * text and parse it again.
     */
    static String text(Document aDocument) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.xml.transform.TransformerFactory.newInstance().newTransformer()
                .transform(new javax.xml.transform.dom.DOMSource(aDocument), new javax.xml.transform.stream.StreamResult(out));
        return out.toString("UTF-8");
    }

    /** Enveloped XAdES-BES of a document, as the local signing API makes it. */
    static String envelopedBes() throws Exception {
        return envelopedBes(signer, cert, SignatureMethod.RSA_SHA256);
    }

    static String envelopedBes(Signer aSigner, ECertificate aCert, SignatureMethod aMethod) throws Exception {
        Context context = new Context();
        Document document = xml("<invoice><total>100</total><!-- note --></invoice>");
        context.setDocument(document);
        XMLSignature signature = new XMLSignature(context, false);
        // The signature element is placed inside the root element before signing, and the
        // enveloped transform then removes it from the digest of the "" reference, which covers
        // the whole document.
        document.getDocumentElement().appendChild(signature.getElement());
        Transforms transforms = new Transforms(context);
        transforms.addTransform(new Transform(context, TransformType.ENVELOPED.getUrl()));
        signature.addDocument("", "text/xml", transforms, DigestMethod.SHA_256, false);
        signature.getSignedInfo().setSignatureMethod(aMethod);
        signature.addKeyInfo(aCert);
        signature.getSignedInfo().setCanonicalizationMethod(C14nMethod.INCLUSIVE_WITH_COMMENTS);
        // The signing time goes into the signed properties; the tampering test changes its year,
        // which must break the check.
        signature.setSigningTime(Calendar.getInstance());
        signature.sign(aSigner);
        return text(document);
    }

    static ValidationResultType check(String aSigned) throws Exception {
        // The signature is parsed from the bytes of the string with a new Context, so nothing from
        // the signing DOM or its context carries over into verification.
        return XMLSignature.parse(new InMemoryDocument(aSigned.getBytes("UTF-8"), null, null, null), new Context()).verify().getType();
    }

    @Test
    void envelopedBesVerifiesAndTamperingIsFound() throws Exception {
        String signed = envelopedBes();
        assertEquals(ValidationResultType.VALID, check(signed), signed);
        // a same-document reference ("") leaves comments out of its digest, as XML-DSig says
        assertEquals(ValidationResultType.VALID, check(signed.replace("<!-- note -->", "<!-- other -->")));
        // the signed document, its signed properties, the signed info and the signature value each count
        assertEquals(ValidationResultType.INVALID, check(signed.replace("<total>100<", "<total>900<")));
        // Replaces the first four digits of the signing time with 1999, which changes the signed
        // properties.
        assertEquals(ValidationResultType.INVALID, check(signed.replaceFirst("<xades:SigningTime>\\d{4}", "<xades:SigningTime>1999")));
        // Changing the algorithm URI in the signed info breaks verification even though the
        // signature value bytes are untouched.
        assertEquals(ValidationResultType.INVALID, check(signed.replace("xmldsig-more#rsa-sha256", "xmldsig-more#rsa-sha384")));
        // Inserts "A" right after the SignatureValue start tag, which changes the Base64 value
        // itself.
        assertEquals(ValidationResultType.INVALID, check(signed.replaceFirst("(<ds:SignatureValue[^>]*>)(.)", "$1A$2")));
    }

    @Test
    void certificateOtherThanTheSignersIsRefused() throws Exception {
        String signed = envelopedBes();
        Document document = xml(signed);
        Element x509 = (Element) document.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "X509Certificate").item(0);
        // Puts the CA certificate in place of the signer's certificate inside KeyInfo, keeping
        // everything else.
        x509.setTextContent(java.util.Base64.getEncoder().encodeToString(ca.getEncoded()));
        ValidationResult result = XMLSignature.parse(document, new Context()).verify();
        assertEquals(ValidationResultType.INVALID, result.getType());
        // both the signature value and the signing certificate of the signed properties refuse it
        assertEquals(2, result.getItems().stream().filter(r -> r.getType() == ValidationResultType.INVALID).count(), result.toString());
    }

    @Test
    void counterSignatureCoversTheSignatureValue() throws Exception {
        Document document = xml(envelopedBes());
        Context context = new Context();
        context.setDocument(document);
        XMLSignature signature = XMLSignature.parse(document, context);
        XMLSignature counter = signature.createCounterSignature();
        Transforms transforms = new Transforms(context);
        transforms.addTransform(new Transform(context, C14nMethod.INCLUSIVE_WITH_COMMENTS.getURL()));
        // The counter signature's reference at index 1 gets an inclusive canonicalization with
        // comments as its transform before signing.
        counter.getSignedInfo().getReference(1).setTransforms(transforms);
        counter.setSigningTime(Calendar.getInstance());
        counter.addKeyInfo(cert);
        counter.sign(signer);
        // The counter signature is written into the same DOM as the signature it counters, so
        // serialising that document gives both.
        String signed = text(counter.getDocument());

        XMLSignature read = XMLSignature.parse(new InMemoryDocument(signed.getBytes("UTF-8"), null, null, null), new Context());
        assertEquals(1, read.getAllCounterSignatures().size());
        // a counter signature is an unsigned property, but no time stamp or validation data: the form stays BES
        assertEquals(SignatureType.XAdES_BES, read.getSignatureType());
        // Inserting an empty SignatureTimeStamp element before the counter signature is enough for
        // the detected form to become T; this checks the form only, not validity.
        assertEquals(SignatureType.XAdES_T, XMLSignature.parse(xml(signed.replace("<xades:CounterSignature>",
                "<xades:SignatureTimeStamp/><xades:CounterSignature>")), new Context()).getSignatureType());
        assertEquals(ValidationResultType.VALID, read.verify().getType(), read.verify().toString());
        // the counter signature signs the first signature's value
        String value = document.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "SignatureValue").item(0).getTextContent();
        // Swaps characters 10 to 13 of the first signature's Base64 value for "AAAA"; the counter
        // signature covers that value, so the whole check becomes INVALID.
        assertEquals(ValidationResultType.INVALID, check(signed.replace(value, value.substring(0, 10) + "AAAA" + value.substring(14))));
    }

    @Test
    void detachedSignatureOfAFile(@TempDir Path aDir) throws Exception {
        Files.write(aDir.resolve("data.txt"), "file contents".getBytes());
        // The Context is given the temporary directory, so the relative URI "data.txt" resolves to
        // the file written just above, both at signing and at checking time.
        Context context = new Context(aDir.toFile());
        XMLSignature signature = new XMLSignature(context);
        // With false as the last argument the file stays outside the signature and only its digest
        // is signed; the enveloping signature below passes true.
        signature.addDocument("data.txt", "text/plain", null, DigestMethod.SHA_256, false);
        signature.addKeyInfo(cert);
        signature.sign(signer);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        signature.write(out);

        XMLSignature read = XMLSignature.parse(new InMemoryDocument(out.toByteArray(), null, null, null), new Context(aDir.toFile()));
        assertEquals(ValidationResultType.VALID, read.verify().getType(), read.verify().toString());
        // The enveloping signature carries the file content inside and has no key info; the last
        // assertion checks it.
        XMLSignature enveloping = new XMLSignature(context);
        enveloping.addDocument("data.txt", "text/plain", null, DigestMethod.SHA_256, true);
        enveloping.sign(signer);
        ByteArrayOutputStream withContent = new ByteArrayOutputStream();
        enveloping.write(withContent);

        // A detached reference is read again at verification time, so changing the file, and later
        // deleting it, each give INVALID.
        Files.write(aDir.resolve("data.txt"), "changed contents".getBytes());
        assertEquals(ValidationResultType.INVALID, XMLSignature.parse(new InMemoryDocument(out.toByteArray(), null, null, null),
                new Context(aDir.toFile())).verify().getType());
        Files.delete(aDir.resolve("data.txt"));
        assertEquals(ValidationResultType.INVALID, XMLSignature.parse(new InMemoryDocument(out.toByteArray(), null, null, null),
                new Context(aDir.toFile())).verify().getType());
        XMLSignature plain = new XMLSignature(context);
        // The plain object is embedded as text, so its markup appears escaped in the output and
        // the tampering below edits it in that escaped form.
        plain.addPlainObject("<doc>text</doc>", "text/xml", null);
        plain.addKeyInfo(cert);
        plain.sign(signer);
        ByteArrayOutputStream withObject = new ByteArrayOutputStream();
        plain.write(withObject);
        assertEquals(ValidationResultType.VALID, check(withObject.toString("UTF-8")));
        assertEquals(ValidationResultType.INVALID, check(withObject.toString("UTF-8").replace("text&lt;", "other&lt;")));
        // the included content needs no file, and no key info certificate leaves the check incomplete
        assertEquals(ValidationResultType.INCOMPLETE, XMLSignature.parse(new InMemoryDocument(withContent.toByteArray(), null, null, null),
                new Context(aDir.toFile())).verify().getType());
    }

    @Test
    void upgradeToTStopsAtTheLicenceAndBehindItStampsTheSignatureValue() throws Exception {
        // Port 0 lets the server pick a free port, and getUrl reports it; the credentials 1234 and
        // "secret" match the user and password given to TimestampConfig.
        TimeStampServer server = new TimeStampServer(0);
        server.setCredentials(1234, "secret");
        server.start();
        try {
            Document document = xml(envelopedBes());
            Context context = new Context();
            // A Config built from an empty "<config/>" element; only the time stamp settings are
            // added to it.
            context.setConfig(new Config(new java.io.ByteArrayInputStream("<config/>".getBytes())));
            context.getConfig().setTimestampConfig(new TimestampConfig(server.getUrl(), "1234", "secret", DigestAlg.SHA256));
            XMLSignature signature = XMLSignature.parse(document, context);
            // no licence here: the time stamp stops at XAdESTimeStamp's licence line
            assertThrows(RuntimeException.class, () -> signature.upgrade(tr.gov.norverix.uekae.esya.api.signature.SignatureType.ES_T));
            // behind it: this test alone replaces LV's check
            try (MockedStatic<LV> lv = Mockito.mockStatic(LV.class)) {
                // LV.getInstance returns a Mockito mock only while the MockedStatic is open, so
                // only the upgrade inside this block sees the stub.
                lv.when(LV::getInstance).thenReturn(Mockito.mock(LV.class));
                signature.upgrade(tr.gov.norverix.uekae.esya.api.signature.SignatureType.ES_T);
            }
            // With the stub closed again, asking for ES_C throws XMLSignatureException, and the
            // document read back below is still in the T form.
            assertThrows(XMLSignatureException.class, () -> signature.upgrade(tr.gov.norverix.uekae.esya.api.signature.SignatureType.ES_C));
            String upgraded = text(document);
            XMLSignature read = XMLSignature.parse(xml(upgraded), new Context());
            assertEquals(SignatureType.XAdES_T, read.getSignatureType());
            assertEquals(ValidationResultType.VALID, read.verify().getType(), read.verify().toString());
            // the stamp covers the signature value
            String value = document.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "SignatureValue").item(0).getTextContent();
            // Replacing the first four Base64 characters of the signature value must make the item
            // named "Signature time stamp" INVALID; findFirst().get() throws if there is no such
            // item.
            ValidationResult changed = XMLSignature.parse(xml(upgraded.replace(value, "AAAA" + value.substring(4))), new Context()).verify();
            assertEquals(ValidationResultType.INVALID, changed.getItems().stream()
                    .filter(r -> "Signature time stamp".equals(r.getMessage())).findFirst().get().getType());
        } finally {
            server.stop();
        }
    }

    @Test
    void upgradeToXLongAndArchiveAddsThePathsValuesAndStampsThem() throws Exception {
        TimeStampServer tsa = new TimeStampServer(0);
        tsa.setCredentials(1234, "secret");
        tsa.start();
        PrivateKey caKey;
        try (PEMParser k = new PEMParser(new FileReader(dir.resolve("ca.key").toFile()))) {
            // ca.key must hold an unencrypted PKCS#8 key, because the parsed object is cast to
            // PrivateKeyInfo.
            caKey = new JcaPEMKeyConverter().getPrivateKey((PrivateKeyInfo) k.readObject());
        }
        // The OCSP server signs its responses with the CA certificate and key, and it is the
        // server that revoke later changes.
        RevocationServer ocsp = new RevocationServer(0, ca.asX509Certificate(), caKey);
        ocsp.start();
        System.setProperty("certval.trusted", dir.resolve("ca.pem").toString());
        // The OCSP URL is the server's base URL with the "ocsp" path appended.
        System.setProperty("certval.ocsp", ocsp.getUrl() + "ocsp");
        System.setProperty("certval.crl", "");
        try (MockedStatic<LV> lv = Mockito.mockStatic(LV.class)) {
            // the licence line alone is replaced, in this test only
            lv.when(LV::getInstance).thenReturn(Mockito.mock(LV.class));
            Context context = new Context();
            // The configuration names the certificate validation policy file found on the test
            // class path under /config/certval-policy.xml.
            context.setConfig(new Config(new java.io.ByteArrayInputStream(("<config><certificate-validation-policy-file>"
                    + Path.of(getClass().getResource("/config/certval-policy.xml").toURI()) + "</certificate-validation-policy-file></config>").getBytes())));
            context.getConfig().setTimestampConfig(new TimestampConfig(tsa.getUrl(), "1234", "secret", DigestAlg.SHA256));
            Document document = xml(envelopedBes());
            XMLSignature signature = XMLSignature.parse(document, context);
            // Going to ES_XL adds one time stamp, one encapsulated certificate and one
            // encapsulated OCSP response; the counts below check each of these.
            signature.upgrade(tr.gov.norverix.uekae.esya.api.signature.SignatureType.ES_XL);
            XMLSignature read = XMLSignature.parse(xml(text(document)), new Context());
            assertEquals(SignatureType.XAdES_X_L, read.getSignatureType());
            assertEquals(ValidationResultType.VALID, read.verify().getType(), read.verify().toString());
            assertEquals(1, document.getElementsByTagNameNS(QualifyingProperties.NS, "EncapsulatedX509Certificate").getLength());
            assertEquals(1, document.getElementsByTagNameNS(QualifyingProperties.NS, "EncapsulatedOCSPValue").getLength());
            assertEquals(1, document.getElementsByTagNameNS(QualifyingProperties.NS, "SignatureTimeStamp").getLength());
            // the archive time stamp covers the validation data before it
            signature.upgrade(tr.gov.norverix.uekae.esya.api.signature.SignatureType.ES_A);
            String archived = text(document);
            read = XMLSignature.parse(xml(archived), new Context());
            assertEquals(SignatureType.XAdES_A, read.getSignatureType());
            assertEquals(ValidationResultType.VALID, read.verify().getType(), read.verify().toString());
            String ocspValue = document.getElementsByTagNameNS(QualifyingProperties.NS, "EncapsulatedOCSPValue").item(0).getTextContent();
            // Changing characters 40 to 43 of the encapsulated OCSP response must make the
            // "Archive time stamp" item INVALID.
            ValidationResult changed = XMLSignature.parse(xml(archived.replace(ocspValue, ocspValue.substring(0, 40) + "AAAA" + ocspValue.substring(44))),
                    new Context()).verify();
            assertEquals(ValidationResultType.INVALID, changed.getItems().stream()
                    .filter(r -> "Archive time stamp".equals(r.getMessage())).findFirst().get().getType(), changed.toString());
            // a revoked signing certificate gets no validation data
            ocsp.revoke(cert.getSerialNumber());
            XMLSignature other = XMLSignature.parse(xml(envelopedBes()), context);
            assertThrows(XMLSignatureException.class, () -> other.upgrade(tr.gov.norverix.uekae.esya.api.signature.SignatureType.ES_XL));
        } finally {
            ocsp.stop();
            tsa.stop();
        }
    }

    /** An EC card's signature (the local signing API takes ECDSA-SHA384 for EC certificates) holds r and s, not DER. */
    @Test
    void ecdsaSignatureValueIsPlainRAndS() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        // A 384-bit EC key matches the ECDSA_SHA384 signer and signature method used below.
        generator.initialize(384);
        KeyPair pair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=EC Signer");
        ECertificate ecCert = new ECertificate(new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(),
                new Date(System.currentTimeMillis() + 86400000L), name, pair.getPublic())
                .build(new JcaContentSignerBuilder("SHA384withECDSA").build(pair.getPrivate())).getEncoded());
        Signer ecSigner = Crypto.getSigner(SignatureAlg.ECDSA_SHA384);
        ecSigner.init(pair.getPrivate());
        String signed = envelopedBes(ecSigner, ecCert, SignatureMethod.ECDSA_SHA384);
        assertEquals(ValidationResultType.VALID, check(signed), signed);
        Element value = (Element) xml(signed).getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "SignatureValue").item(0);
        // For a 384-bit curve, r and s take 48 bytes each, so the plain form is 96 bytes; a DER
        // encoding would add sequence and integer headers and so be longer.
        assertEquals(96, java.util.Base64.getMimeDecoder().decode(value.getTextContent()).length);
    }

    @Test
    void documentWithoutSignatureIsRefused() {
        // A well-formed document with no signature and a malformed one both fail at parse time
        // with XMLSignatureException.
        assertThrows(XMLSignatureException.class, () -> XMLSignature.parse(new InMemoryDocument("<a/>".getBytes(), null, null, null), new Context()));
        assertThrows(XMLSignatureException.class, () -> XMLSignature.parse(new InMemoryDocument("<a>".getBytes(), null, null, null), new Context()));
    }
}
