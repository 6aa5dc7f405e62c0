package tr.com.cs.signer.cert;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cms.C_AlgorithmIdentifier;
import tr.com.cs.signer.cms.C_Name;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_BITSTRING;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;
import tr.com.cs.signer.util.C_Util;
import tr.com.cs.signer.util.I_Properties;

/**
 *
 * <ul>
 *  RFC 5280 4.1
 * <br>
 * tbsCertificate       <br>
 *  version             <br>
 *  serialNumber -> The serial number MUST be a positive integer               <br>
 *  signature -> This field MUST contain the same algorithm <br>
 *              identifier as the signatureAlgorithm field 
 *  issuer    <br>
 *  validity <br>
 *  subject  <br>
 *  subjectPublicKeyInfo  <br>
 *  issuerUniqueID [1] IMPLICIT UniqueIdentifier OPTIONAL, <br>
                      -- If present, version MUST be v2 or v3 <br>
  subjectUniqueID [2] IMPLICIT UniqueIdentifier OPTIONAL, <br>
                      -- If present, version MUST be v2 or v3 <br>
  extensions      [3] EXPLICIT Extensions OPTIONAL <br>
                      -- If present, version MUST be v3 <br>
<br>

 *      TBSCertificate  ::=  SEQUENCE  {  
        version         [0]  EXPLICIT Version DEFAULT v1,
        serialNumber         CertificateSerialNumber,
        signature            AlgorithmIdentifier,
        issuer               Name,
        validity             Validity,
        subject              Name,
        subjectPublicKeyInfo SubjectPublicKeyInfo,

        issuerUniqueID  [1]  IMPLICIT UniqueIdentifier OPTIONAL,
                             -- If present, version MUST be v2 or v3
        subjectUniqueID [2]  IMPLICIT UniqueIdentifier OPTIONAL,
                             -- If present, version MUST be v2 or v3
        extensions      [3]  EXPLICIT Extensions OPTIONAL
                             -- If present, version MUST be v3          }
 * </ul>
 */
public class C_TBSCertificate extends C_DEREncodable
                              implements I_Properties {
   /**
    * Public fields follow the schema. version, the two unique IDs and extensions are null when
    * absent.
    */
   public T_INTEGER version;
   public T_INTEGER serialNumber;
   public C_AlgorithmIdentifier signature;
   public C_Name issuer;
   public C_Validity validity;
   public C_Name subject;
   public C_SubjectPublicKeyInfo subjectPublicKeyInfo;
   public T_BITSTRING issuerUniqueID;
   public T_BITSTRING subjectUniqueID;
   public C_Extensions extensions;

   /**
    * Empty instance to be filled field by field. encodeDER dereferences every mandatory field, so
    * all of them must be set first.
    */
   public C_TBSCertificate() {
   }

   @Override
   public Collection<C_Pair<String, String>> getProperties() {
      Collection<C_Pair<String, String>> properties = new LinkedList<C_Pair<String, String>>();

      if (version != null) {
         properties.add(new C_Pair<String, String>("Versiyon", version.toString()));
      }

      // A blank common name falls back to the full name, so the owner label is not shown empty.
      if(subject.commonName().trim().equals("")) {
         properties.add(new C_Pair<String, String>("Sertifika Sahibi", subject.getFullName()));   
      } else  {
         properties.add(new C_Pair<String, String>("Sertifika Sahibi", subject.commonName()));
      } 

      if (issuer.commonName().trim().equals("")) {
         properties.add(new C_Pair<String, String>("Sertifika Otoritesi", issuer.getFullName()));
      } else {
         properties.add(new C_Pair<String, String>("Sertifika Otoritesi", issuer.commonName()));         
      }

      properties.add(new C_Pair<String, String>("Seri No", serialNumber.toString()));
      properties.add(new C_Pair<String, String>("Gecerlilik Tarihi", validity.toString()));

      if (issuerUniqueID != null) {
         properties.add(new C_Pair<String, String>("Sertifika Otorite Belirteci", issuerUniqueID.toString()));
      }

      if (subjectUniqueID != null) {
         properties.add(new C_Pair<String, String>("Sertifika Sahibi Belirteci", subjectUniqueID.toString()));
      }
      
      if (extensions != null) {
         properties.addAll(extensions.getProperties());
      }

      properties.add(new C_Pair<String, String>("Sertifika Acik Anahtari", subjectPublicKeyInfo.getForDisplay()));
      
      return properties;
   }

   /**
    * Unwraps the explicit [0] version. It asserts class 128, tag 0 and at least one child, then
    * returns that child's INTEGER.
    */
   T_INTEGER readVersion(C_DERObject derObject) throws Exception {
      C_Logger.doAssert(derObject.getTClass() == 128);
      C_Logger.doAssert(derObject.getTagno() == 0);

      Iterator<C_DERObject> it = derObject.getChildrenIt();

      C_Logger.doAssert(it.hasNext());
      
      return (T_INTEGER) derObject.getChildrenIt().next().getValue();
   }

   /**
    * Parses in schema order. The seven required fields have fixed positions; only the leading
    * version and the trailing tagged fields are optional.
    */
   public C_TBSCertificate(C_DERObject derObject) throws Exception {
      C_Logger.doAssert(derObject.getTagno() == 16);
      C_Logger.doAssert(derObject.getChildren().size() >= 1);

      Iterator<C_DERObject> it = derObject.getChildrenIt();

      C_DERObject next = it.next();

      // a context-specific first element is the explicit [0] version
      if (next.getTClass() == 128) {
         // The serial number follows the version. Without a version element, version stays null,
         // meaning the v1 default.
         version = readVersion(next);
         serialNumber = (T_INTEGER) it.next().getValue();
      } else {
         serialNumber = (T_INTEGER) next.getValue();
      }

      signature = new C_AlgorithmIdentifier(it.next());
      issuer = new C_Name(it.next());
      validity = new C_Validity(it.next());
      subject = new C_Name(it.next());

      subjectPublicKeyInfo = new C_SubjectPublicKeyInfo(it.next());

      // Trailing elements must be context-specific. [1] and [2] are implicit, so their content is
      // read as a BIT STRING. [3] is explicit, so the Extensions is its first child. Other tag
      // numbers are ignored.
      while (it.hasNext()) {
         C_DERObject nextObject = it.next();

         C_Logger.doAssert(nextObject.getTClass() == 128);

         switch (nextObject.getTagno()) {
            case 1 : {
               issuerUniqueID = (T_BITSTRING) C_DERObject.createValue(BIT_STRING, ((T_OCTETSTRING) nextObject.getValue()).getValue());

               break;
            }


            case 2 : {
               subjectUniqueID = (T_BITSTRING) C_DERObject.createValue(BIT_STRING, ((T_OCTETSTRING) nextObject.getValue()).getValue());

               break;
            }


            case 3 : {
               extensions = new C_Extensions(nextObject.getChildrenIt().next());

               break;
            }
         }
      }
   }

   @Override
   public byte[] encodeDER() throws Exception {
      ByteArrayOutputStream baos = new ByteArrayOutputStream(256);

      if (version != null) {
         byte[] bs = version.encodeDER();
         // Wraps the version in explicit [0] (class 128, constructed 32). A null version is
         // omitted, which decodes as the v1 default.
         baos.write(C_DERUtil.encode(128, 32, 0, bs));
      }

      baos.write(serialNumber.encodeDER());
      baos.write(signature.encodeDER());
      baos.write(issuer.encodeDER());
      baos.write(validity.encodeDER());
      baos.write(subject.encodeDER());
      baos.write(subjectPublicKeyInfo.encodeDER());

      if (issuerUniqueID != null) {
         baos.write(C_DERUtil.retag(128, 0, 1, issuerUniqueID.encodeDER()));
      }

      if (subjectUniqueID != null) {
         baos.write(C_DERUtil.retag(128, 0, 2, subjectUniqueID.encodeDER()));
      }

      if (extensions != null) {
         // Wraps extensions in explicit [3], which the parser unwraps by taking the first child.
         baos.write(C_DERUtil.encode(128, 32, 3, extensions.encodeDER()));
      }

      return TagWithSEQUENCE(baos.toByteArray());
   }

   @Override
   public void toXML(Node parentXML) {
      toXML(parentXML, "TBSCertificate");
   }

   public void toXML(Node parentXML, String tag) {
      Element thisXML = createThisXML(parentXML, tag);

      if (version != null) {
         C_Util.createChild(thisXML, "Version").setTextContent(version.toString());
      }

      // The XML element order starts with Subject and does not follow the DER field order.
      subject.toXML(thisXML, "Subject");
      C_Util.createChild(thisXML, "SerialNumber").setTextContent(serialNumber.toString());
      signature.toXML(thisXML, "Signature");
      issuer.toXML(thisXML, "Issuer");
      validity.toXML(thisXML);
      subjectPublicKeyInfo.toXML(thisXML);

      if (issuerUniqueID != null) {
         C_Util.createChild(thisXML, "IssuerUniqueID").setTextContent(issuerUniqueID.toString());
      }

      if (subjectUniqueID != null) {
         C_Util.createChild(thisXML, "SubjectUniqueID").setTextContent(subjectUniqueID.toString());
      }

      if (extensions != null) {
         extensions.toXML(thisXML);
      }
   }

   /**
    * Rebuilds a JCA PublicKey from the DER SubjectPublicKeyInfo, which is the form
    * X509EncodedKeySpec expects. The KeyFactory is chosen by the key algorithm's name, so a name
    * unknown to the providers throws NoSuchAlgorithmException.
    */
   public PublicKey getSubjectPublicKey() throws Exception {
      X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(subjectPublicKeyInfo.encodeDER());
      KeyFactory          keyFactory   = KeyFactory.getInstance(subjectPublicKeyInfo.getAlgorithm().getName());
      return keyFactory.generatePublic(publicKeySpec);      
   }
   
   public T_INTEGER getVersion() {
      return version;
   }

   public T_INTEGER getSerialNumber() {
      return serialNumber;
   }

   public C_AlgorithmIdentifier getSignature() {
      return signature;
   }

   public C_Name getIssuer() {
      return issuer;
   }

   public C_Validity getValidity() {
      return validity;
   }

   public C_Name getSubject() {
      return subject;
   }

   public C_SubjectPublicKeyInfo getSubjectPublicKeyInfo() {
      return subjectPublicKeyInfo;
   }

   public T_BITSTRING getIssuerUniqueID() {
      return issuerUniqueID;
   }

   public T_BITSTRING getSubjectUniqueID() {
      return subjectUniqueID;
   }

   public C_Extensions getExtensions() {
      return extensions;
   }
   
   /**
    * SHA-256 digest of the subject public key of this certificate
    * @throws NoSuchAlgorithmException
    */
   public byte[] getSubjectPublicKeyDigest() throws NoSuchAlgorithmException {
      // The digest covers only the subject public key value, not the full SubjectPublicKeyInfo
      // with its algorithm identifier.
      return C_Util.computeDigest("SHA-256",
                                  getSubjectPublicKeyInfo().getSubjectPublicKey().toByteArray());
   }
}
