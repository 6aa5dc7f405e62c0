package com.evvavik;

import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfName;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.StampingProperties;
import com.itextpdf.signatures.ExternalBlankSignatureContainer;
import com.itextpdf.signatures.PdfSignatureAppearance;
import com.itextpdf.signatures.PdfSigner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * PadesSignerUtil — PDF'e PAdES uyumlu dijital imza ekler.
 *
 * Akış:
 *  1. PDF'e boş imza alanı ekle (ExternalBlankSignatureContainer)
 *  2. ByteRange verisi üzerinden belge hash'i al
 *  3. signedAttrs DER oluştur (content-type, message-digest, signingCertificateV2)
 *  4. Akıllı kartla (PKCS#11) imzala
 *  5. CMS ContentInfo kendimiz oluştur (ASN.1, imzalanmış attribute set dahil)
 *  6. PDF içindeki placeholder'a inject et
 */
public class PadesSignerUtil {

    private static final int    ESTIMATED_SIZE    = 32768;
    /**
     * Both sizes are byte counts for the Contents placeholder. injectPkcs7 rejects data that
     * exceeds the reserved space.
     */
    private static final int    TS_ESTIMATED_SIZE = 65536;
    private static final ASN1ObjectIdentifier SHA256_OID     = NISTObjectIdentifiers.id_sha256;
    private static final ASN1ObjectIdentifier SHA256_RSA_OID = PKCSObjectIdentifiers.sha256WithRSAEncryption;
    private static final ASN1ObjectIdentifier SHA256_ECDSA_OID =
            new ASN1ObjectIdentifier("1.2.840.10045.4.3.2");

    private static final ASN1ObjectIdentifier OID_CONTENT_TYPE;
    private static final ASN1ObjectIdentifier OID_MSG_DIGEST;
    private static final ASN1ObjectIdentifier OID_ESS_CERT_V2;

    static {
        // All SHA-256 digests here ask for provider "BC" by name. Registering it once at class
        // load prevents NoSuchProviderException, and the null check avoids adding it twice.
        if (Security.getProvider("BC") == null)
            Security.addProvider(new BouncyCastleProvider());
        OID_CONTENT_TYPE = PKCSObjectIdentifiers.pkcs_9_at_contentType;
        OID_MSG_DIGEST   = PKCSObjectIdentifiers.pkcs_9_at_messageDigest;
        OID_ESS_CERT_V2  = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.47");
    }

    private PadesSignerUtil() {}

    // -------------------------------------------------------------------------
    // Public API
    // -------------------------------------------------------------------------

    /**
     * @param pdfBytes   İmzalanacak PDF byte'ları
     * @param privateKey PKCS#11 akıllı kart private key reference
     * @param certificate Sertifika (CAdES için kullanılır)
     * @return Dijital imzalanmış PDF byte'ları
     */
    public static byte[] sign(byte[] pdfBytes, PrivateKey privateKey,
                              X509Certificate certificate) throws Exception {
        // "[]" yields no coordinates, so this overload produces a single signature with no visible
        // rectangle.
        return sign(pdfBytes, privateKey, certificate, null, "[]", "");
    }

    /**
     * @param pdfBytes       İmzalanacak PDF byte'ları
     * @param privateKey     PKCS#11 akıllı kart private key reference
     * @param certificate    Sertifika
     * @param pkcs11Provider PKCS#11 provider (null ise otomatik bulunur)
     * @return Dijital imzalanmış PDF byte'ları
     */
    public static byte[] sign(byte[] pdfBytes, PrivateKey privateKey,
                              X509Certificate certificate, Provider pkcs11Provider) throws Exception {
        return sign(pdfBytes, privateKey, certificate, pkcs11Provider, "[]", "");
    }

    /**
     * @param pdfBytes       İmzalanacak PDF byte'ları
     * @param privateKey     PKCS#11 akıllı kart private key reference
     * @param certificate    Sertifika
     * @param pkcs11Provider PKCS#11 provider
     * @param coordinates    [{page,x,y,width,height,canvas_width,canvas_height},...]
     * @param signerName     Görünür imza metninde gösterilecek imzalayan adı
     */
    public static byte[] sign(byte[] pdfBytes, PrivateKey privateKey,
                              X509Certificate certificate, Provider pkcs11Provider,
                              String coordinates, String signerName) throws Exception {
        Logger log = Logger.getLogger(PadesSignerUtil.class.getName());
        log.info("sign() başladı. PrivateKey tipi: " + privateKey.getClass().getName()
                + " alg: " + privateKey.getAlgorithm());

        // Koordinatları parse et — ilk koordinat ilk imza alanı için kullanılır
        List<SignCoord> coords = parseAllCoords(coordinates, pdfBytes);
        // An empty or unparseable coordinate list falls back to a default SignCoord: page 1 with
        // hasCoords false, so no appearance rectangle is set.
        SignCoord firstCoord = coords.isEmpty() ? new SignCoord() : coords.get(0);

        // 1. Boş placeholder'ı olan PDF'i hazırla
        ByteArrayOutputStream preparedOut = new ByteArrayOutputStream();
        PdfReader reader = new PdfReader(new ByteArrayInputStream(pdfBytes));
        // Append mode writes an incremental update and leaves earlier bytes as they are. This
        // keeps signatures already in the file valid and is needed when extra fields or a
        // timestamp are added afterward.
        PdfSigner pdfSigner = new PdfSigner(reader, preparedOut,
                new StampingProperties().useAppendMode());

        PdfSignatureAppearance appearance = pdfSigner.getSignatureAppearance()
                .setReason("Elektronik Imza - 5070 Sayili Kanun")
                .setLocation("Turkiye")
                .setPageNumber(firstCoord.page);

        if (firstCoord.hasCoords) {
            appearance.setRenderingMode(PdfSignatureAppearance.RenderingMode.DESCRIPTION)
                      .setLayer2Text(buildSignatureText(signerName))
                      .setPageRect(new Rectangle(
                              firstCoord.x,
                              firstCoord.y,
                              firstCoord.width,
                              firstCoord.height));
        }

        pdfSigner.setSignDate(Calendar.getInstance());

        String fieldName = "EvvaVikSignature_" + System.currentTimeMillis();
        pdfSigner.setFieldName(fieldName);
        pdfSigner.signExternalContainer(
                new ExternalBlankSignatureContainer(PdfName.Adobe_PPKLite,
                        new PdfName("ETSI.CAdES.detached")),
                ESTIMATED_SIZE);

        byte[] preparedPdf = preparedOut.toByteArray();
        log.info("Adım 1 tamam. preparedPdf: " + preparedPdf.length + " byte");

        // 2. ByteRange verisini al → hash
        byte[] rangeData   = extractRangeData(preparedPdf);
        // docHash covers only the ByteRange bytes and is placed in the message-digest attribute.
        // The card signs the attribute set, not the document bytes.
        byte[] docHash     = MessageDigest.getInstance("SHA-256", "BC").digest(rangeData);

        // 3. Algoritma tespiti
        String algName = privateKey.getAlgorithm().toUpperCase();
        // Any key algorithm name containing "EC" (such as "EC" or "ECDSA") takes the ECDSA path
        // and OID. Every other name is treated as RSA.
        boolean isEc   = algName.contains("EC");

        // 4. signedAttrs oluştur (CAdES)
        byte[] signedAttrsDer = buildCadesSignedAttrs(docHash, certificate);

        // 5. Kartın private key'i ile imzala
        byte[] rawSig = signOnCardAttrs(signedAttrsDer, privateKey, isEc, pkcs11Provider);

        // 6. CMS ContentInfo kendimiz oluştur (CAdES uyumlu)
        byte[] pkcs7 = buildCadesSignedData(docHash, signedAttrsDer, rawSig, certificate, isEc);
        log.info("Adım 2 tamam. pkcs7: " + pkcs7.length + " byte");

        // 7. PDF placeholder'ına inject et
        byte[] signedPdf = injectPkcs7(preparedPdf, pkcs7);
        log.info("Adım 3 tamam. İmzalı PDF: " + signedPdf.length + " byte");

        // Geriye kalan koordinatlar için ek imza alanları ekle (aynı sertifika)
        for (int i = 1; i < coords.size(); i++) {
            SignCoord sc = coords.get(i);
            // Each extra field gets its own revision, hash and CMS over the PDF that already holds
            // the previous signatures. Each call prompts the card again.
            signedPdf = addSignatureFieldWithSameCert(signedPdf, sc, signerName,
                    pkcs7, certificate, privateKey, pkcs11Provider, i, log);
        }

        log.info("sign() tamamlandı. Toplam alan: " + coords.size()
                + " Sonuç: " + signedPdf.length + " byte");
        return signedPdf;
    }

    /**
     * İkinci ve sonraki koordinatlar için aynı sertifika ve anahtarla
     * yeni bir imza alanı ekler ve imzalar.
     */
    private static byte[] addSignatureFieldWithSameCert(byte[] pdfBytes, SignCoord sc,
            String signerName, byte[] firstPkcs7, X509Certificate cert,
            PrivateKey privateKey, Provider pkcs11Provider,
            int index, Logger log) throws Exception {

        ByteArrayOutputStream preparedOut = new ByteArrayOutputStream();
        PdfReader reader = new PdfReader(new ByteArrayInputStream(pdfBytes));
        PdfSigner pdfSigner = new PdfSigner(reader, preparedOut,
                new StampingProperties().useAppendMode());

        PdfSignatureAppearance appearance = pdfSigner.getSignatureAppearance()
                .setReason("Elektronik Imza - 5070 Sayili Kanun")
                .setLocation("Turkiye")
                .setPageNumber(sc.page);

        if (sc.hasCoords) {
            appearance.setRenderingMode(PdfSignatureAppearance.RenderingMode.DESCRIPTION)
                      .setLayer2Text(buildSignatureText(signerName))
                      .setPageRect(new Rectangle(sc.x, sc.y, sc.width, sc.height));
        }

        pdfSigner.setSignDate(Calendar.getInstance());
        // The index suffix keeps field names distinct when several fields are created within the
        // same millisecond.
        pdfSigner.setFieldName("EvvaVikSignature_" + System.currentTimeMillis() + "_" + index);
        pdfSigner.signExternalContainer(
                new ExternalBlankSignatureContainer(PdfName.Adobe_PPKLite,
                        new PdfName("ETSI.CAdES.detached")),
                ESTIMATED_SIZE);

        byte[] preparedPdf = preparedOut.toByteArray();
        byte[] rangeData   = extractRangeData(preparedPdf);
        byte[] docHash     = MessageDigest.getInstance("SHA-256", "BC").digest(rangeData);

        String algName = privateKey.getAlgorithm().toUpperCase();
        boolean isEc   = algName.contains("EC");

        byte[] signedAttrsDer = buildCadesSignedAttrs(docHash, cert);
        byte[] rawSig         = signOnCardAttrs(signedAttrsDer, privateKey, isEc, pkcs11Provider);
        byte[] pkcs7          = buildCadesSignedData(docHash, signedAttrsDer, rawSig, cert, isEc);

        byte[] result = injectPkcs7(preparedPdf, pkcs7);
        log.info("Ek imza alanı " + (index + 1) + " eklendi ve imzalandı. Sayfa: " + sc.page);
        return result;
    }

    // -------------------------------------------------------------------------
    // Koordinat parsing + PDF boyut okuma
    // -------------------------------------------------------------------------

    /** Tek imza alanının PDF koordinatları */
    private static class SignCoord {
        boolean hasCoords = false;
        int   page   = 1;
        float x, y, width, height;
    }

    /** Tüm koordinatları liste olarak döner */
    private static List<SignCoord> parseAllCoords(String json, byte[] pdfBytes) {
        List<SignCoord> list = new ArrayList<>();
        try {
            json = json.trim();
            // Returns an empty list for blank input or an empty JSON array.
            if (json.isEmpty() || json.equals("[]")) return list;

            // Her {...} nesnesi bir imza alanı
            Matcher m = Pattern
                    .compile("\\{[^}]+\\}").matcher(json);

            while (m.find()) {
                String obj = m.group();
                float page    = getJsonFloat(obj, "page",   1f);
                float x       = getJsonFloat(obj, "x",      0f);
                float y       = getJsonFloat(obj, "y",      0f);
                float w       = getJsonFloat(obj, "width",  200f);
                float h       = getJsonFloat(obj, "height", 80f);
                float canvasW = getJsonFloat(obj, "canvas_width",  800f);
                float canvasH = getJsonFloat(obj, "canvas_height", 1200f);
                // A zero canvas size would divide to Infinity or NaN below, so it is replaced with
                // the defaults.
                if (canvasW == 0) canvasW = 800f;
                if (canvasH == 0) canvasH = 1200f;

                float[] size = getPdfPageSize(pdfBytes, (int) page);
                float pdfW = size[0], pdfH = size[1];

                SignCoord sc = new SignCoord();
                // The canvas origin is top-left and the PDF origin is bottom-left, so y is flipped
                // and the rectangle height subtracted. For a canvas of 800x1200, a page of
                // 595x842, x=100, y=100 and h=80: x=74.375, height≈56.13 and
                // y≈842-70.17-56.13≈715.70.
                sc.x      = x / canvasW * pdfW;
                sc.width  = w / canvasW * pdfW;
                sc.height = h / canvasH * pdfH;
                sc.y      = pdfH - (y / canvasH * pdfH) - sc.height;
                // Any fractional page value is truncated by the int cast, the same way it was for
                // the page-size lookup.
                sc.page   = (int) page;
                sc.hasCoords = true;
                list.add(sc);
            }
        } catch (Exception e) {
            Logger.getLogger(PadesSignerUtil.class.getName())
                    .warning("Koordinat parse hatası: " + e.getMessage());
        }
        return list;
    }

    /** İlk koordinatı döner */
    private static SignCoord parseFirstCoord(String json, byte[] pdfBytes) {
        List<SignCoord> list = parseAllCoords(json, pdfBytes);
        return list.isEmpty() ? new SignCoord() : list.get(0);
    }

    private static float getJsonFloat(String json, String key, float def) {
        try {
            Matcher m = Pattern
                    .compile("\"" + key + "\"\\s*:\\s*([\\d.]+)").matcher(json);
            return m.find() ? Float.parseFloat(m.group(1)) : def;
        } catch (Exception e) { return def; }
    }

    /** PDF sayfasının gerçek boyutunu (width, height) döner */
    private static float[] getPdfPageSize(byte[] pdfBytes, int page) {
        try {
            PdfDocument doc = new PdfDocument(new PdfReader(new ByteArrayInputStream(pdfBytes)));
            // getPageSizeWithRotation swaps width and height on rotated pages, so the scaling
            // follows the page as displayed.
            Rectangle box = doc.getPage(page).getPageSizeWithRotation();
            doc.close();
            return new float[]{ box.getWidth(), box.getHeight() };
        } catch (Exception e) {
            // Any failure, including a page number out of range, falls back to 595x842 instead of
            // aborting the signature.
            return new float[]{ 595f, 842f }; // A4 fallback
        }
    }

    /** Görünür imza metni: "Ad Soyad taraf\u0131ndan\ne-imza ile\nEvvavik \u00fczerinden imzalanm\u0131\u015ft\u0131r.\nGG/AA/YYYY SS:DD:SS" */
    private static String buildSignatureText(String signerName) {
        // A null or blank name shows a generic label instead.
        String cn = (signerName != null && !signerName.isBlank()) ? signerName : "\u0130mzalayan";
        // This uses the current local time, read separately from the sign date set on the
        // PdfSigner.
        String date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
        return cn + " taraf\u0131ndan\n" +
               "e-imza ile\n" +
               "Evvavik \u00fczerinden imzalanm\u0131\u015ft\u0131r.\n" +
               date;
    }

    // -------------------------------------------------------------------------
    // RFC 3161 Document Timestamp — ikinci imza
    // -------------------------------------------------------------------------

    /**
     * İmzalı PDF'e TSA'dan alınan RFC 3161 belge zaman damgasını ikinci imza olarak ekler.
     *
     * @param signedPdf        İmzalanmış PDF byte'ları
     * @param timestampService Zaman damgası token'ını sağlayan servis
     * @return Zaman damgalı imzalı PDF byte'ları
     */
    public static byte[] addDocumentTimestamp(byte[] signedPdf, TimestampService timestampService) throws Exception {
        Logger log = Logger.getLogger(PadesSignerUtil.class.getName());
        log.info("addDocumentTimestamp() başladı (ikinci imza olarak).");

        // 1. TS imza alanı için PDF'i hazırla
        ByteArrayOutputStream preparedOut = new ByteArrayOutputStream();
        PdfReader reader = new PdfReader(new ByteArrayInputStream(signedPdf));
        PdfSigner pdfSigner = new PdfSigner(reader, preparedOut,
                new StampingProperties().useAppendMode());

        // The timestamp field gets no rectangle, so page 1 here only anchors the field.
        pdfSigner.getSignatureAppearance()
                 .setReason("Zaman Damgasi - Kamu SM")
                 .setLocation("Turkiye")
                 .setPageNumber(1);

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        pdfSigner.setSignDate(cal);

        String fieldName = "EvvaVikTS_" + System.currentTimeMillis();
        pdfSigner.setFieldName(fieldName);

        // ETSI.RFC3161 subfilter
        pdfSigner.signExternalContainer(
                new ExternalBlankSignatureContainer(PdfName.Adobe_PPKLite,
                        new PdfName("ETSI.RFC3161")),
                TS_ESTIMATED_SIZE);

        byte[] preparedPdf = preparedOut.toByteArray();
        log.info("Zaman damgası imza alanı hazır. preparedPdf: " + preparedPdf.length + " byte");

        // 2. ByteRange verisini al
        byte[] rangeData = extractRangeData(preparedPdf);
        log.info("ByteRange verisi: " + rangeData.length + " byte, TSA'ya gönderiliyor...");

        // 3. TSA'ya gönder → timestamp token al
        byte[] tsToken = timestampService.requestTimestamp(rangeData);
        log.info("TSA token alındı: " + tsToken.length + " byte");

        // 4. PDF'in zaman damgası placeholder'ına inject et
        byte[] result = injectPkcs7(preparedPdf, tsToken);
        log.info("addDocumentTimestamp() tamamlandı. Sonuç: " + result.length + " byte");
        return result;
    }

    // -------------------------------------------------------------------------
    // CAdES yardımcı metodlar
    // -------------------------------------------------------------------------

    /** SHA-256 DigestInfo DER'ını oluşturur (ham RSA imzalama için) */
    private static byte[] buildSha256DigestInfo(byte[] hash) throws Exception {
        AlgorithmIdentifier algId = new AlgorithmIdentifier(SHA256_OID, DERNull.INSTANCE);
        DigestInfo di = new DigestInfo(algId, hash);
        return di.getEncoded(ASN1Encoding.DER);
    }

    /**
     * CAdES signedAttrs SET DER oluşturur.
     * İçerik: content-type, message-digest, signingCertificateV2 (ESS cert hash)
     * Döndürülen değer: DER-kodlu SET (tag = 0x31)
     */
    private static byte[] buildCadesSignedAttrs(byte[] docHash, X509Certificate cert) throws Exception {
        ASN1EncodableVector attrSeq = new ASN1EncodableVector();

        // content-type attribute
        ASN1EncodableVector ctAttr = new ASN1EncodableVector();
        ctAttr.add(OID_CONTENT_TYPE);
        ASN1EncodableVector ctVals = new ASN1EncodableVector();
        ctVals.add(PKCSObjectIdentifiers.data);
        ctAttr.add(new DERSet(ctVals));
        attrSeq.add(new DERSequence(ctAttr));

        // message-digest attribute
        ASN1EncodableVector mdAttr = new ASN1EncodableVector();
        mdAttr.add(OID_MSG_DIGEST);
        ASN1EncodableVector mdVals = new ASN1EncodableVector();
        mdVals.add(new DEROctetString(docHash));
        mdAttr.add(new DERSet(mdVals));
        attrSeq.add(new DERSequence(mdAttr));

        // signingCertificateV2 attribute — SHA-256 cert hash
        byte[] certHash = MessageDigest.getInstance("SHA-256", "BC").digest(cert.getEncoded());
        AlgorithmIdentifier sha256Alg = new AlgorithmIdentifier(SHA256_OID, DERNull.INSTANCE);
        ASN1EncodableVector essCertIdVec = new ASN1EncodableVector();
        essCertIdVec.add(sha256Alg);
        essCertIdVec.add(new DEROctetString(certHash));
        DERSequence essCertId = new DERSequence(essCertIdVec);

        ASN1EncodableVector certsVec = new ASN1EncodableVector();
        certsVec.add(essCertId);
        // The outer SEQUENCE is SigningCertificateV2 and the inner one is its certs list, holding
        // one ESSCertIDv2 of (hash algorithm, certificate hash) with no issuer/serial.
        DERSequence sigCertV2 = new DERSequence(new DERSequence(certsVec));

        ASN1EncodableVector essAttr = new ASN1EncodableVector();
        essAttr.add(OID_ESS_CERT_V2);
        ASN1EncodableVector essVals = new ASN1EncodableVector();
        essVals.add(sigCertV2);
        essAttr.add(new DERSet(essVals));
        attrSeq.add(new DERSequence(essAttr));

        // DERSet writes its elements in DER order, so these bytes match the canonical encoding a
        // verifier re-creates from the embedded attributes.
        return new DERSet(attrSeq).getEncoded(ASN1Encoding.DER);
    }

    /**
     * CMS SignedData ContentInfo'yu CAdES uyumlu şekilde oluşturur.
     *
     * Yapı:
     * SEQUENCE {
     *   id-signedData,
     *   [0] EXPLICIT SignedData {
     *     INTEGER 1,                              -- version
     *     SET { digestAlg },                      -- digestAlgorithms
     *     SEQUENCE { id-data },                   -- encapContentInfo (detached)
     *     [0] CertificateSet,                     -- certificates
     *     SET { SignerInfo }                      -- signerInfos
     *   }
     * }
     */
    private static byte[] buildCadesSignedData(byte[] docHash, byte[] signedAttrsDer,
            byte[] rawSig, X509Certificate cert, boolean isEc) throws Exception {

        ASN1ObjectIdentifier sigAlgOid = isEc ? SHA256_ECDSA_OID : SHA256_RSA_OID;

        // Sertifikayı DER olarak al
        X509CertificateHolder certHolder = new JcaX509CertificateHolder(cert);
        byte[] certDer = certHolder.getEncoded();

        // IssuerAndSerialNumber
        IssuerAndSerialNumber issuerSerial = new IssuerAndSerialNumber(
                X500Name.getInstance(certHolder.getIssuer()), certHolder.getSerialNumber());

        // signedAttrs tag'ini 0xa0 (implicit [0]) olarak değiştir
        byte[] implicitAttrs = signedAttrsDer.clone();
        // The signature was computed over the DER SET with its universal SET tag (0x31), and
        // verifiers rebuild that form to check it. Only the tag byte changes to implicit [0]; the
        // length and content bytes stay the same, so this clone and the signed bytes differ in the
        // first byte alone.
        implicitAttrs[0] = (byte) 0xa0;

        // Reconstruct as ASN1Primitive for embedding
        ASN1Primitive signedAttrsImplicit = ASN1Primitive.fromByteArray(implicitAttrs);

        // SignerInfo oluştur
        ASN1EncodableVector signerInfoVec = new ASN1EncodableVector();
        // Version 1 goes with a sid of the IssuerAndSerialNumber form.
        signerInfoVec.add(new ASN1Integer(1));                                      // version
        signerInfoVec.add(issuerSerial);                                             // sid
        signerInfoVec.add(new AlgorithmIdentifier(SHA256_OID, DERNull.INSTANCE));   // digestAlgorithm
        // This must be the same content that signOnCardAttrs signed, carried here under the [0]
        // tag. Re-encoding the attributes differently would break the signature.
        signerInfoVec.add(signedAttrsImplicit);                                      // signedAttrs [0] IMPLICIT
        signerInfoVec.add(new AlgorithmIdentifier(sigAlgOid, DERNull.INSTANCE));    // signatureAlgorithm
        signerInfoVec.add(new DEROctetString(rawSig));                               // signature
        DERSequence signerInfo = new DERSequence(signerInfoVec);

        // SignedData oluştur
        ASN1EncodableVector digestAlgSet = new ASN1EncodableVector();
        digestAlgSet.add(new AlgorithmIdentifier(SHA256_OID, DERNull.INSTANCE));

        // encapContentInfo — detached (data yok)
        ASN1EncodableVector encapVec = new ASN1EncodableVector();
        // Only eContentType is present, with no eContent, so the signature is detached and the PDF
        // bytes are bound through the message-digest attribute.
        encapVec.add(PKCSObjectIdentifiers.data);

        // certificates [0] IMPLICIT CertificateSet
        ASN1EncodableVector certsVec = new ASN1EncodableVector();
        certsVec.add(ASN1Primitive.fromByteArray(certDer));
        // Implicit tagging replaces the SET tag with [0], as the CertificateSet field requires.
        DERTaggedObject certsTagged = new DERTaggedObject(false, 0, new DERSet(certsVec));

        ASN1EncodableVector signerInfosVec = new ASN1EncodableVector();
        signerInfosVec.add(signerInfo);

        ASN1EncodableVector signedDataVec = new ASN1EncodableVector();
        signedDataVec.add(new ASN1Integer(1));                   // version
        signedDataVec.add(new DERSet(digestAlgSet));             // digestAlgorithms
        signedDataVec.add(new DERSequence(encapVec));            // encapContentInfo
        signedDataVec.add(certsTagged);                          // certificates [0]
        signedDataVec.add(new DERSet(signerInfosVec));           // signerInfos

        DERSequence signedData = new DERSequence(signedDataVec);

        // ContentInfo oluştur
        ASN1EncodableVector contentInfoVec = new ASN1EncodableVector();
        contentInfoVec.add(PKCSObjectIdentifiers.signedData);
        // ContentInfo's content field is explicitly tagged, so the SignedData SEQUENCE keeps its
        // own tag inside [0].
        contentInfoVec.add(new DERTaggedObject(true, 0, signedData)); // [0] EXPLICIT

        return new DERSequence(contentInfoVec).getEncoded(ASN1Encoding.DER);
    }

    /**
     * Kartın private key'iyle imzalanmış attribute DER üzerinde SHA256withECDSA/RSA imzalar.
     */
    private static byte[] signOnCardAttrs(byte[] signedAttrsDer, PrivateKey key,
                                          boolean isEc, Provider passedProvider) throws Exception {
        Logger log = Logger.getLogger(PadesSignerUtil.class.getName());
        // With no provider passed, the first registered configured provider (named "SunPKCS11-...")
        // is used. If there is none, signing fails before the key is touched.
        Provider cardProvider = (passedProvider != null) ? passedProvider : findPkcs11Provider();
        if (cardProvider == null) throw new Exception("PKCS#11 kart provider'ı bulunamadı.");
        log.info("signOnCardAttrs: provider=" + cardProvider.getName() + " isEc=" + isEc);

        if (isEc) {
            // ECDSA: SHA256withECDSA dene
            for (String alg : new String[]{"SHA256withECDSA"}) {
                try {
                    // JCA ECDSA output is a DER SEQUENCE of r and s, which is the form stored in
                    // the signature octet string.
                    Signature ec = Signature.getInstance(alg, cardProvider);
                    ec.initSign(key);
                    ec.update(signedAttrsDer);
                    return ec.sign();
                } catch (Exception e) { log.warning("EC " + alg + " başarısız: " + e.getMessage()); }
            }
            throw new Exception("EC imzalama için uygun algoritma bulunamadı.");
        } else {
            // 1. SHA256withRSA: hash'i JCE/kart hesaplar
            try {
                Signature rsa = Signature.getInstance("SHA256withRSA", cardProvider);
                rsa.initSign(key);
                rsa.update(signedAttrsDer);
                return rsa.sign();
            } catch (Exception e) {
                log.warning("SHA256withRSA başarısız: " + e.getMessage());
            }

            // 2. DigestInfo + NONEwithRSA / RawRSA / RSA: PKCS#1 v1.5 uyumlu
            byte[] attrHash   = MessageDigest.getInstance("SHA-256", "BC").digest(signedAttrsDer);
            byte[] digestInfo = buildSha256DigestInfo(attrHash);
            for (String alg : new String[]{"NONEwithRSA", "RawRSA", "RSA"}) {
                try {
                    Signature s = Signature.getInstance(alg, cardProvider);
                    s.initSign(key);
                    s.update(digestInfo);
                    return s.sign();
                } catch (Exception e) { log.warning(alg + " başarısız: " + e.getMessage()); }
            }

            throw new Exception("Kart desteklenen hiçbir RSA algoritmasını kabul etmedi.");
        }
    }

    /**
     * Verilen hash ve ham imza için CAdES signedAttrs ile CMS oluşturur.
     */
    private static byte[] buildRawCms(byte[] hash, byte[] rawSig, X509Certificate cert, boolean isEc) throws Exception {
        byte[] signedAttrsDer = buildCadesSignedAttrs(hash, cert);
        return buildCadesSignedData(hash, signedAttrsDer, rawSig, cert, isEc);
    }

    /** Hash'in DigestInfo'sunu kartla imzalar */
    private static byte[] signOnCard(byte[] hash, PrivateKey key, boolean isEc, Provider passedProvider) throws Exception {
        byte[] digestInfo = buildSha256DigestInfo(hash);
        return signOnCardAttrs(digestInfo, key, isEc, passedProvider);
    }

    // -------------------------------------------------------------------------
    // Yardımcı metodlar
    // -------------------------------------------------------------------------

    private static Provider findPkcs11Provider() {
        for (Provider p : Security.getProviders())
            if (p.getName().startsWith("SunPKCS11-")) return p;
        return null;
    }

    /** PDF byte'larından ByteRange'in kapsadığı iki bölümü (boş imza alanı hariç) çıkarır */
    private static byte[] extractRangeData(byte[] pdf) throws Exception {
        // ISO-8859-1 maps each byte to exactly one char, so string indices used by the regex match
        // byte offsets in the PDF.
        String tail = new String(pdf, StandardCharsets.ISO_8859_1);
        long[] r = parseLastByteRange(tail);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The two covered ranges are joined without the placeholder. This is the exact byte
        // sequence that is hashed or timestamped.
        baos.write(pdf, (int) r[0], (int) r[1]);
        baos.write(pdf, (int) r[2], (int) r[3]);
        return baos.toByteArray();
    }

    /**
     * İmza içeriğini PDF'deki boş <hex...> placeholder'ına inject eder.
     *
     * İmza verisi hex-encoded olarak sabit uzunluktaki alana yazılır;
     * kalan genişlik '0' (0x30) karakteriyle doldurulur. Bu sayede
     * signExternalContainer'a aktarılan değer boyutu tam uyumlu kalır.
     *
     * @param preparedPdf ExternalBlankSignatureContainer boş placeholder içeren PDF
     * @param pkcs7       İmza verisi (CMS ya da zaman damgası token'ı)
     * @return İmzalanmış PDF bytes
     */
    private static byte[] injectPkcs7(byte[] preparedPdf, byte[] pkcs7) throws Exception {
        String tail = new String(preparedPdf, StandardCharsets.ISO_8859_1);
        long[] r = parseLastByteRange(tail);

        // ByteRange: [0, s1, s2, s3]
        // s1 = '<' konumu, s1+1 = '<' karakteri sonrası (hex başlangıcı)
        // s2 = '>' karakteri sonrası
        int contentsStart = (int) r[1] + 1;  // '<' sonrası
        // ByteRange is [0, s1, s2, s3]. The first range ends just before '<' at offset s1, and the
        // second starts just after '>'. With s1=1000 and s2=1066, the hex text runs from 1001 to
        // 1064 and hexLen is 64, which fits 32 signature bytes.
        int contentsEnd   = (int) r[2] - 1;  // '>' konumu
        int hexLen        = contentsEnd - contentsStart;  // placeholder için ayrılan hex uzunluğu

        // İmza verisini hex'e çevir; placeholder genişliğini aşıyorsa hata ver
        String hex = bytesToHex(pkcs7);
        // Each byte becomes two hex characters, so pkcs7 may be at most hexLen/2 bytes.
        if (hex.length() > hexLen) {
            throw new RuntimeException(
                "İmza verisi PDF alanına sığmıyor (" + pkcs7.length + " bayt > "
                + (hexLen / 2) + " bayt). ESTIMATED_SIZE artırılmalı.");
        }

        // Kalan boşluğu '0' (=0x30) ile doldur — sıfır dolgusu
        String padded = hex + "0".repeat(hexLen - hex.length());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(preparedPdf, 0, contentsStart);                                       // '<' dahil öncesi
        out.write(padded.getBytes(StandardCharsets.US_ASCII));                          // hex veri + sıfır dolgu
        out.write(preparedPdf, contentsEnd, preparedPdf.length - contentsEnd);          // '>' dahil sonrası
        return out.toByteArray();
    }

    /** PDF metninden son /ByteRange [a b c d] dizisini ayrıştırır */
    private static long[] parseLastByteRange(String pdfStr) throws Exception {
        // The last match is used because every signature is added as an append-mode revision, so
        // the newest placeholder's /ByteRange comes after those of earlier signatures.
        Matcher m = Pattern
                .compile("/ByteRange\\s*\\[\\s*(\\d+)\\s+(\\d+)\\s+(\\d+)\\s+(\\d+)\\s*\\]")
                .matcher(pdfStr);
        long[] r = null;
        while (m.find())
            r = new long[]{
                    Long.parseLong(m.group(1)), Long.parseLong(m.group(2)),
                    Long.parseLong(m.group(3)), Long.parseLong(m.group(4))
            };
        if (r == null) throw new Exception("PDF ByteRange alanı bulunamadı.");
        return r;
    }

    private static String bytesToHex(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
