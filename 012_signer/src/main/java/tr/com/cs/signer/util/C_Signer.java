/*
 * Assembles a CMS SignedData over an in-memory byte array in two phases, so the private-key
 * operation can happen elsewhere. getTbsData builds one signer's signed attributes, stores them
 * with the certificate under a new number, and returns the DER bytes to sign. setSignatureValue
 * then takes the signature for that number, checks it, and moves the signer into signedData.
 * saveCMS and getCMS serialise whatever has been completed, and a per-algorithm digest cache is
 * shared across all signers.
 */
package tr.com.cs.signer.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import tr.com.cs.signer.attr.type.T_Attribute;
import tr.com.cs.signer.attr.type.T_ContentType;
import tr.com.cs.signer.attr.type.T_MessageDigest;
import tr.com.cs.signer.attr.type.T_SigningCertificate;
import tr.com.cs.signer.attr.type.T_SigningTime;
import tr.com.cs.signer.attr.value.C_ESSSigningCertificate;
import tr.com.cs.signer.cert.C_CertUtil;
import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cert.C_CertificateList;
import tr.com.cs.signer.cert.C_ESSCertID;
import tr.com.cs.signer.cert.C_Properties;
import tr.com.cs.signer.cms.C_AlgorithmIdentifier;
import tr.com.cs.signer.cms.C_EncapsulatedContentInfo;
import tr.com.cs.signer.cms.C_SignedData;
import tr.com.cs.signer.cms.C_SignedDataContentInfo;
import tr.com.cs.signer.cms.C_SignerInfo;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.I_DER_Tags;
import tr.com.cs.signer.der.T_OCTETSTRING;

public class C_Signer implements I_DER_Tags {
  private C_SignedData signedData;
  /**
   * Content digests per algorithm, filled lazily and recomputed each time a new digest algorithm
   * joins signedData.
   */
  private Map<C_AlgorithmIdentifier, byte[]> messageDigests;
  private Map<Integer, C_SignerInfo> signerInfos = new TreeMap<Integer, C_SignerInfo>();
  private Map<Integer, C_Certificate> signerCerts = new TreeMap<Integer, C_Certificate>();
  private Map<Integer, byte[]> signedBytes = new TreeMap<Integer, byte[]>();
  /**
   * Counter for issued signer numbers; the first signer gets 1.
   */
  private Integer signerNo = new Integer(0);

  public C_Signer(byte[] tbsBytes) {
    signedData = new C_SignedData(new C_EncapsulatedContentInfo(tbsBytes));
  }

  public void addCert(C_Certificate cert) throws Exception {
    signedData.addCertificate(cert, new Date());
  }

  public void addCRL(C_CertificateList certList) {
    signedData.addCrls(certList);
  }

  /**
   * Reuses cached digests when the algorithm is already registered. Otherwise it registers the
   * algorithm and recomputes every digest, so the returned value always comes from a map covering
   * this OID. The result is looked up by a new identifier object, so it relies on identifiers with
   * equal OIDs matching as keys.
   */
  public byte[] getDigestForAlgorithm(String algorithmOID) throws Exception {
    C_AlgorithmIdentifier algorithmIdentifier = new C_AlgorithmIdentifier(algorithmOID);
    if (signedData.isDigestAlgorithmExist(algorithmOID)) {
      if (messageDigests == null) messageDigests = signedData.computeMessageDigests();
    } else {
      signedData.addDigestAlgorithm(algorithmIdentifier);
      messageDigests = signedData.computeMessageDigests();
    }
    return messageDigests.get(algorithmIdentifier);
  }

  public C_Pair<Integer,byte[]> getTbsData(X509Certificate jCert) throws Exception {
    // Turns the JCA certificate into the library's certificate type by parsing its DER encoding.
    C_Certificate cert = C_CertUtil.readFromIS(new ByteArrayInputStream(jCert.getEncoded()));
    return getTbsData(cert);
  }
  /**
   * @param cert signer certificate
   * @return signer number and the DER encoded signed attributes to be signed
   */
  public C_Pair<Integer,byte[]> getTbsData(C_Certificate cert) throws Exception {
    return getTbsData(cert, null);
  }

  /**
   * The signer's digest algorithm comes from the configured hash property. The signing time is
   * always included here, and caller attributes are appended after the four standard ones.
   */
  public C_Pair<Integer,byte[]> getTbsData(C_Certificate cert, Collection<T_Attribute> attributes) throws Exception {
    C_SignerInfo signerInfo = new C_SignerInfo(cert);

    signerInfo.setDigestAlgorithm(C_AlgorithmIdentifier.createAlgorithm(C_Properties.hashAlgoritm));
    C_Logger.info("Set Digest Algorithm   : " + C_Properties.hashAlgoritm + " " + signerInfo.getDigestAlgorithm());

    T_ContentType ctAttr = new T_ContentType(signedData.getEncapContentInfo().getContentType());
    signerInfo.addAttribute(ctAttr, -1);

    T_SigningTime stAttr = new T_SigningTime();
    signerInfo.addAttribute(stAttr, -1);

    // The message digest attribute ties the signature to the content; computing it may add the
    // signer's digest algorithm to signedData.
    T_MessageDigest mdAttr = new T_MessageDigest(getDigestForAlgorithm(signerInfo.getDigestAlgorithm().toString()));
    signerInfo.addAttribute(mdAttr, -1);

    C_ESSSigningCertificate essSignCert = new C_ESSSigningCertificate(new C_ESSCertID(cert));
    T_SigningCertificate scAttr = new T_SigningCertificate(essSignCert);
    signerInfo.addAttribute(scAttr, -1);


    if (attributes != null) {
      for (T_Attribute attr : attributes) {
        signerInfo.addAttribute(attr);
      }
    }

    //sadece rsa encrytiona destekleniyo
    signerInfo.setSignatureAlgorithm(new C_AlgorithmIdentifier("1.2.840.113549.1.1.1"));
    C_Logger.info("Set Signature Algorithm: RSA 1.2.840.113549.1.1.1");

    // CMS signs the signed attributes as a DER SET rather than in their stored implicitly tagged
    // form, so these are the exact bytes a verifier reconstructs.
    C_Logger.info("Sign Using             : signedAttributes");
    ByteArrayOutputStream tmp = new ByteArrayOutputStream();
    for (T_Attribute attribute : signerInfo.getSignedAttrs()) {
      tmp.write(attribute.encodeDER());
    }
    // signed attributes encoded as a constructed SET
    byte[] tbsDerBytes = C_DERUtil.encode(0, 32, 17, tmp.toByteArray());

    // The pending signer lives only in the three maps until setSignatureValue completes it.
    signerNo = new Integer(signerNo.intValue() + 1);
    signerInfos.put(signerNo, signerInfo);
    signerCerts.put(signerNo, cert);
    signedBytes.put(signerNo, tbsDerBytes);
    return new C_Pair<Integer,byte[]> (signerNo, tbsDerBytes);
  }

  /**
   * Looks up the pending signer by number and verifies the signature over the stored bytes with
   * the certificate's public key. A failed check throws before anything is stored.
   */
  public void setSignatureValue(int signerNo, byte[] signatureValue) throws Exception {
    C_Certificate certificate = signerCerts.get(new Integer(signerNo));
    C_SignerInfo signerInfo = signerInfos.get(new Integer(signerNo));
    byte[] tbsDigest = signedBytes.get(signerNo);

    if (certificate == null && signerInfo == null && tbsDigest == null) {
      C_Logger.error("Certificate : " + certificate);
      C_Logger.error("SignerInfo  : " + signerInfo);
      C_Logger.error("SignedBytes : " + tbsDigest);
      throw new Exception("Bu numara ile kayitli bilgilerde eksiklik var!...(id no : " + signerNo + ")");
    }

    // checked with the algorithm the SignerInfo declares (RSA with its digest), as a verifier does
    Signature signature = Signature.getInstance(signerInfo.getSignatureAlgorithm().getName(signerInfo.getDigestAlgorithm()));
    signature.initVerify(certificate.getPublicKey());
    signature.update(tbsDigest);
    boolean b = signature.verify(signatureValue);

    if (!b) throw new Exception("Signature NOT verified!...");
    // After verification the signature is stored and the signer joins signedData; signers left
    // without a signature never reach the CMS output.
    signerInfo.setSignature(new T_OCTETSTRING(signatureValue));

    C_Logger.info("Set SignatureValue     : " + signerInfo.getSignature().toString());

    //Adding certificate to signedData
    signedData.addCertificate(certificate, new Date());
    //Adding signerInfo to signedData
    signedData.addSignerInfo(signerInfo);
  }

  public void saveCMS(OutputStream os) throws Exception {
    C_SignedDataContentInfo contentInfo = new C_SignedDataContentInfo(signedData);
    contentInfo.writeDEREncoded(os);
  }

  /**
   * Builds a new ContentInfo around the current SignedData and returns its DER bytes through an
   * in-memory stream.
   */
  public byte[] getCMS() throws Exception {
    C_SignedDataContentInfo contentInfo = new C_SignedDataContentInfo(signedData);
    // encodeDER of a ContentInfo built from a SignedData holds no content; the writer does.
    java.io.ByteArrayOutputStream os = new java.io.ByteArrayOutputStream();
    contentInfo.writeDEREncoded(os);
    return os.toByteArray();
  }
}
