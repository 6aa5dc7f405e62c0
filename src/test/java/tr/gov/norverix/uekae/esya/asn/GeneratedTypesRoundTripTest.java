/*
 * Decodes DER (and some BER) structures that BouncyCastle builds at run time through the generated
 * ASN.1 classes, then re-encodes them and requires the same bytes back. A single RSA key,
 * self-signed certificate, content signer and digest provider are made once and shared by every
 * test. roundTrip does the decode, re-encode and byte comparison, and returns the decoded object
 * so a test can reach into its fields and feed inner octets to the next roundTrip. Other tests
 * cover indefinite lengths, error exceptions and messages, exact bytes for the access-rule CHOICE
 * types, absent optional fields and enum checks.
 */
package tr.gov.norverix.uekae.esya.asn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Type;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.BERSequence;
import org.bouncycastle.asn1.BERTaggedObject;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.CMSSignedDataStreamGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs.DataObjectEncryptionInfo;
import tr.gov.norverix.uekae.esya.asn.cms.ATSHashIndex;
import tr.gov.norverix.uekae.esya.asn.cms.ATSHashIndex_certificatesHashIndex;
import tr.gov.norverix.uekae.esya.asn.cms.ATSHashIndex_crlsHashIndex;
import tr.gov.norverix.uekae.esya.asn.cms.ATSHashIndex_unsignedAttrsHashIndex;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponse;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TSTInfo;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

/** Structures made at test time by BouncyCastle decode through the generated types and encode back unchanged. */
class GeneratedTypesRoundTripTest
{
  /**
   * Shared fixtures, set once in makeCertificate before any test runs; the tests only read them.
   */
  static KeyPair keys;
  static X509CertificateHolder cert;
  static ContentSigner signer;
  static DigestCalculatorProvider digests;

  /**
   * Builds a self-signed certificate with three extensions in a fixed order: key usage, extended
   * key usage, subject alternative name. certificateAndCrl relies on the SAN being at index 2.
   */
  @BeforeAll
  static void makeCertificate() throws Exception
  {
    KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
    g.initialize(2048);
    keys = g.generateKeyPair();
    signer = new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate());
    digests = new JcaDigestCalculatorProviderBuilder().build();
    X500Name name = new X500Name("CN=Test TSA, O=Örnek Kurum, C=TR");
    Date now = new Date();
    // Validity is one day: 86400000 ms = 24 × 60 × 60 × 1000.
    cert = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(0x1234567890L), now, new Date(now.getTime() + 86400000L), name, keys.getPublic())
        .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation))
        .addExtension(Extension.extendedKeyUsage, true, new org.bouncycastle.asn1.x509.ExtendedKeyUsage(org.bouncycastle.asn1.x509.KeyPurposeId.id_kp_timeStamping))
        .addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
            new GeneralName(GeneralName.rfc822Name, "tsa@example.org"), new GeneralName(name), new GeneralName(GeneralName.iPAddress, "127.0.0.1")}))
        .build(signer);
  }

  /**
   * Decodes der into value, encodes it again and fails unless the output equals der byte for byte.
   * Input that is not DER would fail here even when the decoder reads it correctly, which is why
   * several callers re-encode with BouncyCastle first.
   */
  static <T extends Asn1Type> T roundTrip(T value, byte[] der) throws Exception
  {
    value.decode(new Asn1DerDecodeBuffer(der));
    Asn1DerEncodeBuffer out = new Asn1DerEncodeBuffer();
    value.encode(out);
    assertArrayEquals(der, out.getMsgCopy());
    return value;
  }

  @Test
  void certificateAndCrl() throws Exception
  {
    Certificate c = roundTrip(new Certificate(), cert.getEncoded());
    assertEquals(BigInteger.valueOf(0x1234567890L), c.tbsCertificate.serialNumber.value);
    assertEquals(3, c.tbsCertificate.extensions.elements.length);
    // extnValue octets hold the SAN's own DER encoding, so it is round-tripped on its own as
    // GeneralNames.
    tr.gov.norverix.uekae.esya.asn.x509.GeneralNames san = roundTrip(new tr.gov.norverix.uekae.esya.asn.x509.GeneralNames(),
        c.tbsCertificate.extensions.elements[2].extnValue.value);
    assertEquals(tr.gov.norverix.uekae.esya.asn.x509.GeneralName._DIRECTORYNAME, san.elements[1].getChoiceID());
    // The directoryName inside the SAN must decode to the same value as the certificate subject.
    assertEquals(c.tbsCertificate.subject.getElement(), ((tr.gov.norverix.uekae.esya.asn.x509.Name) san.elements[1].getElement()).getElement());

    X509v2CRLBuilder crl = new X509v2CRLBuilder(cert.getSubject(), new Date());
    crl.addCRLEntry(BigInteger.TEN, new Date(), CRLReason.keyCompromise);
    // A negative serial checks two's-complement INTEGER handling: -129 needs two content bytes,
    // 0xFF 0x7F.
    crl.addCRLEntry(BigInteger.valueOf(-129), new Date(), CRLReason.superseded);
    roundTrip(new CertificateList(), crl.build(signer).getEncoded());
  }

  @Test
  void signedDataOcspAndTimeStamp() throws Exception
  {
    CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
    gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(digests).build(signer, cert));
    gen.addCertificates(new JcaCertStore(List.of(cert)));
    // Encapsulated content is included, and DER output is asked for explicitly so roundTrip's byte
    // comparison can hold.
    ContentInfo ci = roundTrip(new ContentInfo(), gen.generate(new CMSProcessableByteArray("veri".getBytes()), true).getEncoded(ASN1Encoding.DER));
    // content.value holds the inner SignedData encoding, which is decoded separately.
    SignedData sd = roundTrip(new SignedData(), ci.content.value);
    assertEquals(1, sd.signerInfos.elements.length);

    X509Certificate x = new JcaX509CertificateConverter().getCertificate(cert);
    BasicOCSPRespBuilder ocsp = new BasicOCSPRespBuilder(new RespID(cert.getSubject()));
    // Two single responses, one GOOD and one revoked with a reason, so both status forms pass
    // through the generated types.
    ocsp.addResponse(new CertificateID(digests.get(CertificateID.HASH_SHA1), cert, BigInteger.TEN), CertificateStatus.GOOD);
    ocsp.addResponse(new CertificateID(digests.get(CertificateID.HASH_SHA1), cert, BigInteger.ONE),
        new org.bouncycastle.cert.ocsp.RevokedStatus(new Date(), CRLReason.keyCompromise));
    OCSPResp resp = new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL, ocsp.build(signer, new X509CertificateHolder[] {cert}, new Date()));
    OCSPResponse r = roundTrip(new OCSPResponse(), resp.getEncoded());
    // responseBytes.response carries the BasicOCSPResponse as octets, decoded in a second step.
    roundTrip(new BasicOCSPResponse(), r.responseBytes.response.value);

    TimeStampTokenGenerator tsg = new TimeStampTokenGenerator(new JcaSignerInfoGeneratorBuilder(digests).build(signer, x),
        digests.get(new org.bouncycastle.asn1.x509.AlgorithmIdentifier(org.bouncycastle.asn1.oiw.OIWObjectIdentifiers.idSHA1)),
        new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.2.3.4.1"));
    TimeStampRequestGenerator rq = new TimeStampRequestGenerator();
    byte[] digest = MessageDigest.getInstance("SHA-256").digest("veri".getBytes());
    // Only SHA-256 is accepted; the request carries nonce 7 and the response is issued with serial
    // 42, which is checked at the end of the chain.
    byte[] tsr = new TimeStampResponseGenerator(tsg, java.util.Set.of(NISTObjectIdentifiers.id_sha256))
        .generate(rq.generate(NISTObjectIdentifiers.id_sha256, digest, BigInteger.valueOf(7)), BigInteger.valueOf(42), new Date()).getEncoded();
    // The generator's bytes are re-encoded as DER by BouncyCastle before roundTrip, which compares
    // bytes exactly.
    TimeStampResp t = roundTrip(new TimeStampResp(), ASN1Primitive.fromByteArray(tsr).getEncoded(ASN1Encoding.DER));
    SignedData token = roundTrip(new SignedData(), t.timeStampToken.content.value);
    // Chain: TimeStampResp → token SignedData → eContent octets → TSTInfo, whose serialNumber must
    // be the 42 given above.
    TSTInfo info = roundTrip(new TSTInfo(), token.encapContentInfo.eContent.value);
    assertEquals(BigInteger.valueOf(42), info.serialNumber.value);
  }

  @Test
  void indefiniteLengthSignedDataDecodes() throws Exception
  {
    // The stream generator writes indefinite-length BER, so DER buffers and roundTrip cannot be
    // used here.
    CMSSignedDataStreamGenerator gen = new CMSSignedDataStreamGenerator();
    gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(digests).build(signer, cert));
    gen.addCertificates(new JcaCertStore(List.of(cert)));
    java.io.ByteArrayOutputStream ber = new java.io.ByteArrayOutputStream();
    try (java.io.OutputStream os = gen.open(ber, true)) {
      os.write("akan veri".getBytes());
    }
    // The outer length octet must be the indefinite form, so the decoder is made to find
    // end-of-contents markers.
    assertEquals((byte) 0x80, ber.toByteArray()[1]);
    ContentInfo ci = new ContentInfo();
    ci.decode(new Asn1BerDecodeBuffer(ber.toByteArray()));
    SignedData sd = new SignedData();
    sd.decode(new Asn1BerDecodeBuffer(ci.content.value));
    // The streamed content must come back whole in eContent.
    assertArrayEquals("akan veri".getBytes(), sd.encapContentInfo.eContent.value);
    Asn1DerEncodeBuffer out = new Asn1DerEncodeBuffer();
    sd.encode(out);
    // The expected bytes are BouncyCastle's DER form of the inner SignedData; the generated
    // encoder must produce the same DER from what it decoded as BER.
    assertArrayEquals(ASN1Primitive.fromByteArray(ci.content.value).getEncoded(ASN1Encoding.DER), out.getMsgCopy());
  }

  @Test
  void truncatedInputAndWrongTagRaise() throws Exception
  {
    byte[] der = cert.getEncoded();
    // Dropping the last 10 bytes leaves the declared outer length larger than the data.
    byte[] cut = java.util.Arrays.copyOf(der, der.length - 10);
    assertThrows(Asn1InvalidLengthException.class, () -> new Certificate().decode(new Asn1DerDecodeBuffer(cut)));
    // Turning the length into the indefinite form makes the decoder look for an end-of-contents
    // that the cut input lacks.
    cut[1] = (byte) 0x80;
    assertThrows(Asn1Exception.class, () -> new Certificate().decode(new Asn1BerDecodeBuffer(cut)));
    byte[] wrong = der.clone();
    // The first tag byte changes so the outer element is no longer the SEQUENCE a Certificate
    // expects.
    wrong[0] = 0x31;
    Asn1Exception e = assertThrows(Asn1Exception.class, () -> new Certificate().decode(new Asn1DerDecodeBuffer(wrong)));
    // The message is compared verbatim, so any change to the error text or position reporting
    // breaks this assertion.
    assertEquals("tag mismatch: expected [UNIVERSAL 16] constructed, found [UNIVERSAL 17] constructed (at byte 4)", e.getMessage());
  }

  @Test
  void accessRuleConditionsEncodeAndDecodeByTag() throws Exception
  {
    // Each Asn1SCDO is built with a byte choice number (2, 8, 1) and its element; the OR holds the
    // PIN and ALWAYS conditions.
    tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1SCDO pin = new tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1SCDO((byte) 2,
        new tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1CrtATPIN(0L, new byte[] {1}, 8L));
    tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1SCDO always = new tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1SCDO((byte) 8,
        tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1SCDOAlw.NULL_VALUE);
    tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1SCDO or = new tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1SCDO((byte) 1,
        new tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1OR(new tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1SCDO[] {pin, always}));
    Asn1DerEncodeBuffer out = new Asn1DerEncodeBuffer();
    or.encode(out);
    // The encoding is pinned to exact bytes, so a change in any tag or field encoding of these
    // types fails here.
    assertEquals("a00da40980010083010195010890" + "00", org.bouncycastle.util.encoders.Hex.toHexString(out.getMsgCopy()));
    tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1SCDO back = roundTrip(new tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1SCDO(), out.getMsgCopy());
    tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1SCDO[] parts = ((tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1OR) back.getElement()).elements;
    // The choice numbers read back must match the bytes given to the constructors, so decoding
    // selects the alternative by its tag.
    assertEquals(2, parts[0].getChoiceID());
    assertEquals(8, parts[1].getChoiceID());
  }

  /**
   * Builds a DER SEQUENCE from its elements; used to keep the case table short.
   */
  static DERSequence seq(ASN1Encodable... elements)
  {
    return new DERSequence(elements);
  }

  @Test
  void indefiniteLengthSequencesReadTheirEndOfContents() throws Exception
  {
    ASN1ObjectIdentifier oid = new ASN1ObjectIdentifier("1.2.3.4");
    // Each case pairs an empty generated object with a minimal value it must accept. Some cases
    // hold nested, empty, implicitly tagged or BER-tagged parts.
    Object[][] cases = {
        {new tr.gov.norverix.uekae.esya.asn.cms.ContentHints(), seq(new DERUTF8String("hint"), oid)},
        {new tr.gov.norverix.uekae.esya.asn.cms.CryptoInfos(), seq(seq(oid, new DERSet(DERNull.INSTANCE)))},
        {new tr.gov.norverix.uekae.esya.asn.cms.EncryptionInfo(), seq(oid, new DEROctetString(new byte[] {1}))},
        {new tr.gov.norverix.uekae.esya.asn.cms.OtherCertID(), seq(new DEROctetString(new byte[20]))},
        {new tr.gov.norverix.uekae.esya.asn.cms.OtherRevVals(), seq(oid, seq(DERNull.INSTANCE))},
        {new tr.gov.norverix.uekae.esya.asn.cms.PostalAddress(), seq(new DERUTF8String("Ankara"))},
        {new ATSHashIndex(), seq(seq(NISTObjectIdentifiers.id_sha256), seq(new DEROctetString(new byte[32])), seq(), seq())},
        {new tr.gov.norverix.uekae.esya.asn.crmf.CertReqMsg(), seq(seq(new ASN1Integer(7), seq()))},
        {new DataObjectEncryptionInfo(), seq(new DERTaggedObject(false, 0, new ASN1Enumerated(1)), new DERTaggedObject(false, 1, new ASN1Integer(5)))},
        {new tr.gov.norverix.uekae.esya.asn.cms.NoticeReference(), seq(new DERUTF8String("Kurum"), seq(new ASN1Integer(1)))},
        {new tr.gov.norverix.uekae.esya.asn.cms.OtherHashAlgAndValue(), seq(seq(oid), new DEROctetString(new byte[32]))},
        {new tr.gov.norverix.uekae.esya.asn.cms.CrlValidatedID(), seq(new DEROctetString(new byte[20]))},
        {new tr.gov.norverix.uekae.esya.asn.cms.RevocationValues(), seq(new BERTaggedObject(true, 0, new BERSequence()), new DERTaggedObject(true, 1, seq()))}};
    for (Object[] c : cases) {
      // Only the outer SEQUENCE is re-encoded with indefinite length; the inner elements keep
      // their DER encoding.
      byte[] ber = new BERSequence(((DERSequence) c[1]).toArray()).getEncoded();
      // An extra DER NULL follows the sequence, so a decoder that stops before the end-of-contents
      // octets, or reads past them, leaves the byte count wrong.
      Asn1BerDecodeBuffer in = new Asn1BerDecodeBuffer(org.bouncycastle.util.Arrays.concatenate(ber, DERNull.INSTANCE.getEncoded()));
      ((Asn1Type) c[0]).decode(in);
      // The byte count must equal exactly the BER sequence length, end-of-contents included; the
      // class name shows which case failed.
      assertEquals(ber.length, in.getByteCount(), c[0].getClass().getSimpleName());
    }
  }

  @Test
  void atsHashIndexWithoutAlgorithmDecodes() throws Exception
  {
    Asn1DerEncodeBuffer out = new Asn1DerEncodeBuffer();
    // Built without a hash index algorithm, with one certificate hash and empty CRL and
    // unsigned-attribute lists.
    new ATSHashIndex(new ATSHashIndex_certificatesHashIndex(new Asn1OctetString[] {new Asn1OctetString(new byte[32])}),
        new ATSHashIndex_crlsHashIndex(new Asn1OctetString[0]), new ATSHashIndex_unsignedAttrsHashIndex(new Asn1OctetString[0])).encode(out);
    ATSHashIndex back = roundTrip(new ATSHashIndex(), out.getMsgCopy());
    // The absent optional field must stay null after decoding.
    assertNull(back.hashIndAlgorithm);
    assertEquals(1, back.certificatesHashIndex.elements.length);
  }

  @Test
  void unknownEncryptionAlgorithmRejected() throws Exception
  {
    // The same layout as the DataObjectEncryptionInfo case above, which decodes with enumerated 1;
    // with 7 the decoder must throw Asn1InvalidEnumException.
    byte[] der = seq(new DERTaggedObject(false, 0, new ASN1Enumerated(7)), new DERTaggedObject(false, 1, new ASN1Integer(5))).getEncoded();
    assertThrows(Asn1InvalidEnumException.class, () -> new DataObjectEncryptionInfo().decode(new Asn1DerDecodeBuffer(der)));
  }
}
