/*
 * Holds an identifier made of a hash algorithm, an issuer name hash, an issuer key hash and a
 * serial number, which the logs tie to OCSP queries. It is built either by parsing a DER SEQUENCE
 * or by hashing fields of a certificate and of its issuer certificate. encodeDER writes the fields
 * in the same order the parser reads them, inside a SEQUENCE, so a parsed value encodes back in
 * that order. toXML and toString render the same four fields.
 */
package tr.com.cs.signer.cert;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cms.C_AlgorithmIdentifier;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public class C_CertID extends C_DEREncodable{

  private C_AlgorithmIdentifier hashAlgorithm ;
  private T_OCTETSTRING issuerNameHash ;
  private T_OCTETSTRING issuerKeyHash ;
  private T_INTEGER serialNumber ;

  public C_CertID(C_DERObject derObject) throws Exception{
    // 16 = SEQUENCE tag
    C_Logger.doAssert(derObject.getTagno() == 16);
    // Children are read by position: algorithm, two octet strings, then an integer. Too few
    // children throw NoSuchElementException, and a wrong child type fails its cast. Extra children
    // are ignored.
    Iterator<C_DERObject> it = derObject.getChildrenIt();

    hashAlgorithm = new C_AlgorithmIdentifier(it.next());
    issuerNameHash = (T_OCTETSTRING) it.next().getValue();
    issuerKeyHash = (T_OCTETSTRING) it.next().getValue();
    serialNumber = (T_INTEGER) it.next().getValue();
  }

  /**
   * algoritm null ise hashAlgorithm = SHA-256
   * @param cert
   * @param algoritm
   * @throws Exception
   */
  public C_CertID(C_Certificate cert, C_AlgorithmIdentifier algoritm)throws Exception {
    if (algoritm == null) {
      hashAlgorithm = C_AlgorithmIdentifier.createAlgorithm("2.16.840.1.101.3.4.2.1");    
    }
    else {
      hashAlgorithm = algoritm;
    }

    // The key hash needs the issuer certificate's public key. The name hash uses the issuer field
    // of cert itself.
    C_Certificate issuerCert = cert.getIssuerCert();

    // The digest covers the DER encoding of the issuer name. It uses the algorithm chosen above,
    // so both hashes always match hashAlgorithm.
    byte issuerNameDigest[] = C_Util.computeDigest(hashAlgorithm.getName(),cert.getIssuer().encodeDER());
    issuerNameHash = new T_OCTETSTRING(issuerNameDigest);

    C_SubjectPublicKeyInfo issuerSubjectPublicKeyInfo = issuerCert.getTbsCertificate().getSubjectPublicKeyInfo();
    // Hashes the bytes returned for the issuer's subject public key, not the whole
    // SubjectPublicKeyInfo encoding.
    byte issuerKeyDigest[]  = C_Util.computeDigest(hashAlgorithm.getName(),issuerSubjectPublicKeyInfo.getSubjectPublicKey().toByteArray());
    issuerKeyHash = new T_OCTETSTRING(issuerKeyDigest);

    serialNumber =  cert.getSerialNumber();

    C_Logger.info("OCSP Sorgulanan Sertifika               : " + cert.getSubjectName());
    C_Logger.info("OCSP Sorgulanan Sertifikanin Otoritesi  : " + issuerCert.getSubjectName());
    C_Logger.info("OCSP Sorgulanan Sertifika Seri No       : "  + cert.getSerialNumber());
  }

  @Override
  public byte[] encodeDER() throws Exception {
    // The write order must match the parsing constructor.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    baos.write(hashAlgorithm.encodeDER());
    baos.write(issuerNameHash.encodeDER());
    baos.write(issuerKeyHash.encodeDER());
    baos.write(serialNumber.encodeDER());
    return TagWithSEQUENCE(baos.toByteArray());
  }
  
  @Override
  public void toXML(Node parentXML)  {
    Element thisXML = createThisXML(parentXML);
    hashAlgorithm.toXML(thisXML);
    C_Util.createChild(thisXML, "IssuerNameHash").setTextContent(issuerNameHash.toString());
    C_Util.createChild(thisXML, "IssuerKeyHash").setTextContent(issuerKeyHash.toString());
    C_Util.createChild(thisXML, "SerialNumber").setTextContent(serialNumber.toString());
  }
  
  public T_INTEGER getSerialNumber() {
    return serialNumber;
  }

  @Override
  public String toString() {
    return "Otorite isim özeti : " + issuerNameHash.toString() + ", Otorite Anahtar özeti : " + issuerKeyHash.toString() + ", Seri No : "  + serialNumber.toString();
  }

  public C_AlgorithmIdentifier getHashAlgorithm() {
    return hashAlgorithm;
  }

  public T_OCTETSTRING getIssuerNameHash() {
    return issuerNameHash;
  }

  public T_OCTETSTRING getIssuerKeyHash() {
    return issuerKeyHash;
  }
}
