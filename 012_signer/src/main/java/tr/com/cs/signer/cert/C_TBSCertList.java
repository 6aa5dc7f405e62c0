package tr.com.cs.signer.cert;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cert.ext.T_Extension;
import tr.com.cs.signer.cms.C_AlgorithmIdentifier;
import tr.com.cs.signer.cms.C_Name;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.der.T_TIME;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;
import tr.com.cs.signer.util.C_Util;
import tr.com.cs.signer.util.I_Properties;

/**
 *
 * <ul>
 *  RFC 5280 5.1 <br>
 *
 *  tbsCertList  <br>
 *      contains the name of the issuer,  <br>
 *      issue date,  <br>
 *      issue date of the next list,  <br>
 *      the signature algorithm,  <br>
 *      and the list of revoked certificates.  <br>
 *      If the optional revoked certificates sequence is not present, then <br>
 *      there are no revoked certificates.   <br>
 *
 * <br>
 *      TBSCertList  ::= SEQUENCE  {  <br>
 *          version                 Version OPTIONAL,  <br>
 *                                       -- if present, MUST be v2   <br>
 *          signature               AlgorithmIdentifier,  <br>
 *          issuer                  Name,  <br>
 *          thisUpdate              Time,  <br>
 *          nextUpdate              Time OPTIONAL,  <br>
 *          revokedCertificates     SEQUENCE OF SEQUENCE  {  <br>
 *                                      userCertificate         CertificateSerialNumber,  <br>
 *                                      revocationDate          Time,  <br>
 *                                      crlEntryExtensions      Extensions OPTIONAL  <br>
 *                                                               -- if present, version MUST be v2  <br>
 *                                  }  OPTIONAL,    <br>
 *          crlExtensions       [0] EXPLICIT Extensions OPTIONAL     -- if present, version MUST be v2   <br>
 *  </ul>   <br>
 *
 */
public class C_TBSCertList extends C_DEREncodable implements I_Properties {
   /**
    * Parsed TBSCertList fields. version, nextUpdate, the revoked list and crlExtensions stay null
    * when they are absent from the encoding.
    */
   T_INTEGER version;
   C_AlgorithmIdentifier signature;
   C_Name issuer;
   T_TIME thisUpdate, nextUpdate;
   Collection<C_RevokedCertificate> revokedCertificates;
   /**
    * Holds the same entries as revokedCertificates, keyed by serial number for isRevoked. Being a
    * TreeMap, its T_INTEGER keys must be comparable. A duplicate serial keeps only the last entry
    * here, while the list keeps both.
    */
   Map<T_INTEGER, C_RevokedCertificate> revokedCertificatesMap;
   C_Extensions crlExtensions;

   /**
    * Parses a DER SEQUENCE (tag 16) in schema order. After thisUpdate, the optional nextUpdate,
    * revoked list and extensions are told apart by tag, not by position.
    */
   public C_TBSCertList(C_DERObject derObject) throws Exception {
      C_Logger.doAssert(derObject.getTagno() == 16);

      Iterator<C_DERObject> it = derObject.getChildrenIt();

      C_DERObject thisObj = it.next();

      // Version is untagged here. A leading INTEGER (tag 2) is taken as the version, and the
      // element after it must then be the signature.
      if (thisObj.getTagno() == 2) { // version
         version = (T_INTEGER) thisObj.getValue();
         thisObj = it.next();
      }
      
      signature = new C_AlgorithmIdentifier(thisObj);
      issuer    = new C_Name(it.next());

      thisUpdate = (T_TIME) it.next().getValue();

      while (it.hasNext()) {
         C_DERObject nextObj = it.next();

         // 24 = GeneralizedTime, 23 = UTCTime, 16 = SEQUENCE
         if (nextObj.getTagno() == 24 || nextObj.getTagno() == 23) {
            nextUpdate = (T_TIME) nextObj.getValue();
         } else if (nextObj.getTagno() == 16) {
            // The collections are created only when the SEQUENCE is present. An empty SEQUENCE
            // gives empty collections, while a missing one leaves both null.
            revokedCertificates = new LinkedList<C_RevokedCertificate>();
            revokedCertificatesMap = new TreeMap<T_INTEGER, C_RevokedCertificate>();

            Iterator<C_DERObject> childrenIt = nextObj.getChildrenIt();

            while (childrenIt.hasNext()) {
               C_RevokedCertificate revokedCertificate = new C_RevokedCertificate(childrenIt.next());

               revokedCertificates.add(revokedCertificate);
               revokedCertificatesMap.put(revokedCertificate.userCertificate, revokedCertificate);
            }
         } else {
            // Any other element must be the context-specific [0] (class 128, tag 0). It is
            // explicit, so the Extensions is its first child.
            C_Logger.doAssert(nextObj.getTClass() == 128 && nextObj.getTagno() == 0);
            C_Logger.doAssert(nextObj.getChildrenIt().hasNext());

            crlExtensions = new C_Extensions(nextObj.getChildrenIt().next());
         }
      }
   }

   /**
    * Writes the fields back in schema order and omits null optional fields. The order must match
    * the parser, because position and tag decide what each element means.
    */
   @Override
   public byte[] encodeDER() throws Exception {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();

      if (version != null) {
         baos.write(version.encodeDER());
      }
      baos.write(signature.encodeDER());
      baos.write(issuer.encodeDER());
      baos.write(thisUpdate.encodeDER());
      
      if (nextUpdate != null) {
         baos.write(nextUpdate.encodeDER());
      }

      if (revokedCertificates != null) {
         ByteArrayOutputStream tmp = new ByteArrayOutputStream();

         for (C_RevokedCertificate revCert : revokedCertificates) {
            tmp.write(revCert.encodeDER());
         }

         // Entries get their own SEQUENCE wrapper. A list that was present but empty still writes
         // an empty SEQUENCE, so it survives a round trip.
         baos.write(TagWithSEQUENCE(tmp.toByteArray()));
      }

      if (crlExtensions != null) {
         // Puts back the explicit [0] wrapper (class 128, constructed 32, tag 0) that the parser
         // removed.
         baos.write(C_DERUtil.encode(128, 32, 0, crlExtensions.encodeDER()));
      }

      return TagWithSEQUENCE(baos.toByteArray());
   }

   /**
    * Returns the entry for this serial number. Returns null when the serial is not listed or the
    * CRL has no revoked list.
    */
   public C_RevokedCertificate isRevoked(T_INTEGER serialNumber) {
      if (revokedCertificatesMap != null) {
         return revokedCertificatesMap.get(serialNumber);
      }

      return null;
   }
   
   public C_Name getIssuer() {
      return issuer;
   }

   public T_TIME getThisUpdate() {
      return thisUpdate;
   }

   public T_TIME getNextUpdate() {
      return nextUpdate;
   }

   /**
    * Returns the serial-keyed map, not the ordered list. It is null when the CRL has no revoked
    * list.
    */
   public Map<T_INTEGER, C_RevokedCertificate> getRevokedCertificates() {
      return revokedCertificatesMap;
   }

   /**
    * @return may return null if there is no such extension.
    */
   public C_Extensions getCrlExtensions() {
      return crlExtensions;
   }
   
   /**
    * 
    * @param extnID OID for the extension or an alias of the OID
    * @return the extension, or null if there are no CRL extensions
    */
   public T_Extension getExtension(String extnID) {
      return crlExtensions == null ? null : crlExtensions.get(extnID);
   }

   @Override
   public Collection<C_Pair<String, String>> getProperties() {
      Collection<C_Pair<String, String>> properties = new LinkedList<C_Pair<String, String>>();

      properties.add(new C_Pair<String, String>("S\u0130L Otoritesi", issuer.commonName()));
      properties.add(new C_Pair<String, String>("Gecerli Guncelleme Tarihi ", thisUpdate.toString()));

      if (nextUpdate != null) {
         properties.add(new C_Pair<String, String>("Sonraki Guncelleme Tarihi ", nextUpdate.toString()));
      }
      
      // A missing revoked list is shown as a count of zero here.
      if (revokedCertificates != null) {
         properties.add(new C_Pair<String, String>("\u0130ptal Sertifika Say\u0131s\u0131", String.valueOf(revokedCertificates.size())));
      } else {
         properties.add(new C_Pair<String, String>("\u0130ptal Sertifika Say\u0131s\u0131", String.valueOf(0)));
      }

      if (crlExtensions != null) {
         properties.addAll(crlExtensions.getProperties());
      }

      return properties;
   }

   @Override
   public void toXML(Node parentXML) {
      Element thisXML = createThisXML(parentXML);

      if (version != null) {
         C_Util.createChild(thisXML, "Version").setTextContent(version.toString());
      }
      signature.toXML(thisXML);
      issuer.toXML(thisXML);

      C_Util.createChild(thisXML, "ThisUpdate").setTextContent(thisUpdate.toString());

      if (nextUpdate != null) {
         C_Util.createChild(thisXML, "NextUpdate").setTextContent(nextUpdate.toString());
      }

      // Unlike getProperties, the XML omits the count entirely when there is no revoked list.
      if (revokedCertificates != null) {
         C_Util.createChild(thisXML, "NumberOfRevokedCertificates").setTextContent(String.valueOf(revokedCertificates.size()));
      }

      if (crlExtensions != null) {
         crlExtensions.toXML(thisXML);
      }
   }
}
