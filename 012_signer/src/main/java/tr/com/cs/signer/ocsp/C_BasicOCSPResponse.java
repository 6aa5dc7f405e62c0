/*
 * Parses a DER BasicOCSPResponse SEQUENCE into its signed response data, signature algorithm,
 * signature bit string and optional embedded certificates, and re-encodes those fields in the same
 * order. getSigningCert picks the OCSP-signing certificate from the embedded ones.
 * isSignatureValid then checks that certificate for a given date and verifies the signature over
 * the re-encoded tbsResponseData. containsThisCert finds the single response for a certificate.
 * show puts getProperties in a modal dialog whose button runs the signature check for the current
 * date.
 */
package tr.com.cs.signer.ocsp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.security.Signature;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.attr.value.C_CertificateValues;
import tr.com.cs.signer.attr.value.C_CompleteCertificateRefs;
import tr.com.cs.signer.attr.value.C_CompleteRevocationRefs;
import tr.com.cs.signer.attr.value.C_RevocationValues;
import tr.com.cs.signer.cert.C_CertID;
import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cert.C_KeyStore;
import tr.com.cs.signer.cms.C_AlgorithmIdentifier;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_BITSTRING;
import tr.com.cs.signer.swing.C_LogPanel;
import tr.com.cs.signer.swing.C_PnlProperties;
import tr.com.cs.signer.swing.I_Screen;
import tr.com.cs.signer.swing.comps.C_Button;
import tr.com.cs.signer.swing.comps.C_Panel;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;
import tr.com.cs.signer.util.C_Util;
import tr.com.cs.signer.util.I_Properties;

/**
 * 
 * BasicOCSPResponse ::= SEQUENCE {
  		tbsResponseData ResponseData, 
  		signatureAlgorithm AlgorithmIdentifier, 
        signature T_BITSTRING, 
        certs [0] EXPLICIT SEQUENCE OF Certificate OPTIONAL }

 */
public class C_BasicOCSPResponse extends C_DEREncodable implements I_Properties, I_Screen {
  /**
   * The signed part of the response; its DER re-encoding is exactly what isSignatureValid feeds to
   * the signature verifier.
   */
  C_ResponseData     tbsResponseData; 
  C_AlgorithmIdentifier signatureAlgorithm; 
  T_BITSTRING                  signature;
  /**
   * Null when the optional [0] element is absent, not empty, so encodeDER, toXML and
   * getSigningCert each test for null.
   */
  Collection<C_Certificate>         certs;
  
  public C_BasicOCSPResponse(C_DERObject derObject) throws Exception {
    C_Logger.doAssert(derObject.getTagno() == 16);
    // Children are read strictly in ASN.1 order, and the first three are taken with it.next()
    // without hasNext checks, so all three must be present.
    Iterator<C_DERObject> it = derObject.getChildrenIt();
    tbsResponseData = new C_ResponseData(it.next());
    signatureAlgorithm = new C_AlgorithmIdentifier(it.next());
    signature = (T_BITSTRING)it.next().getValue();
    if(it.hasNext()) {
      C_DERObject seqOfCerts = it.next();
      // Tag class 128 is context-specific, so this accepts only the [0] element that carries the
      // certificates.
      C_Logger.doAssert(seqOfCerts.getTClass() == 128 && seqOfCerts.getTagno() == 0);
      // Under explicit tagging the [0] wraps a complete SEQUENCE OF, so its first child is the
      // sequence whose children are the certificates.
      seqOfCerts = seqOfCerts.getChildrenIt().next();//explicit taggin
      certs = new LinkedList<C_Certificate>();
      for (C_DERObject der: seqOfCerts.getChildren()) {
        certs.add(new C_Certificate(der));
      }
    }
  }
  
  public byte[] encodeDER() throws Exception {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    baos.write(tbsResponseData.encodeDER());
    baos.write(signatureAlgorithm.encodeDER());
    baos.write(signature.encodeDER());
    if(certs != null) {
      ByteArrayOutputStream tmp = new ByteArrayOutputStream();
      for(C_Certificate cert : certs) {
        tmp.write(cert.encodeDER());
      }
      // Mirrors the parse: the concatenated certificates are wrapped in a SEQUENCE, then in a
      // context-specific (128) constructed (32) tag 0.
      baos.write(C_DERUtil.encode(128, 32, 0, TagWithSEQUENCE(tmp.toByteArray())));
    }     
    return TagWithSEQUENCE(baos.toByteArray());
  }
  
  public void toXML(Node parentXML) {
    Element thisXML = createThisXML(parentXML);    
    tbsResponseData.toXML(thisXML);
    signatureAlgorithm.toXML(thisXML);
    C_Util.createChild(thisXML,"signature").setTextContent(signature.toString());
    if(certs != null) {
      for(C_Certificate cert : certs) {
        cert.toXML(thisXML);
      }
    }
  }
  
  /**
   * @return bu sertifikaya ait SingleResponse, OCSP cevabında yoksa null
   */
  public C_SingleResponse containsThisCert(C_Certificate cert) throws Exception {
    Collection<C_SingleResponse> responses = tbsResponseData.getResponses();
    for(C_SingleResponse response : responses) {
      C_CertID respCertID = response.getCertID();
      // The CertID is rebuilt from the certificate using the responder's own hash algorithm, so
      // both sides hash the same way; the first matching response is returned.
      if (respCertID.compareTo(new C_CertID(cert, respCertID.getHashAlgorithm())) == 0){
        return response;
      }
    }
    return null;
  }
  
  public C_Certificate getSigningCert() throws Exception {
    if(certs != null) {
      for(C_Certificate cert : certs) {
        // The first embedded certificate carrying the OCSP-signing extension wins, and later ones
        // are not examined. Absent or non-matching certs end in the exception below.
        if(cert.hasOCSPSignExtension()){
          C_Logger.info("OCSP Cevabi İçerisinde İmzalayan Sertifika Bilgisi Mevcut ve OCSP Imzalama Yetkisi Var...");
          return cert;
        }
      }
    }
    throw new Exception("OCSP Cevabi İçerisinde OCSP Imzalama Yetkisine Sahip İmzalayan Sertifika Bilgisi BULUNAMADI!...");
  }  
  
  /**
   * İmza geçerli değilse Exception fırlatır.
   */
  public void isSignatureValid(Date forThisDate, C_CompleteCertificateRefs certRefs, C_CompleteRevocationRefs revRefs
      ,C_CertificateValues certValues, C_RevocationValues revValues) throws Exception {
    C_Logger.info("OCSP Imzasi Kontrol Ediliyor...");
    
    C_Certificate signingCert = getSigningCert();
    C_Logger.info("OCSP Imzalayan Sertifika : " + signingCert.getSubjectName());
    C_Logger.info("OCSP Imzalayan Sertifikanin Gecerliligi Kontrol Ediliyor!...");
    
    // The signer's certificate must validate for forThisDate, using the optional refs and values;
    // show passes null for all four.
    C_Logger.doAssert(signingCert.validateForVerify(forThisDate, certRefs, revRefs, certValues, revValues) == VALID);
    
    // The algorithm name must be one that Signature.getInstance accepts, or this throws before any
    // verification.
    Signature signer = Signature.getInstance(signatureAlgorithm.getName());
    signer.initVerify(signingCert.getPublicKey());
    // The verifier sees the re-encoded response data, so verification succeeds only if encodeDER
    // reproduces the received bytes exactly.
    signer.update(tbsResponseData.encodeDER());
    boolean verify = false;
    try {
      // A thrown exception and a false result both end in the same exception message, so callers
      // cannot tell a malformed signature from a wrong one.
      verify = signer.verify(signature.toByteArray());  
    } catch (Exception e) {
      C_Logger.error("OCSP İmzasının matematiksel doğrulaması HATALI!...");
      throw new Exception("OCSP İmzası DOĞRULANAMADI!...");
    }
    if (verify) {
      C_Logger.debug("OCSP İmzası DOGRU.");
    } else {
      throw new Exception("OCSP İmzası DOĞRULANAMADI!...");
    }
  }

  public C_ResponseData getTbsResponseData() {
    return tbsResponseData;
  }

  public C_AlgorithmIdentifier getSignatureAlgorithm() {
    return signatureAlgorithm;
  }

  public T_BITSTRING getSignature() {
    return signature;
  }

  public Collection<C_Certificate> getCerts() {
    return certs;
  }
  
  public String toString() {
    return tbsResponseData.toString();
  }

  public Collection<C_Pair<String, String>> getProperties() {
    Collection<C_Pair<String, String>> properties = new LinkedList<C_Pair<String, String>>();
    // Order of the properties shown: response data entries first, then algorithm, signature value
    // and the XML form.
    properties.addAll(tbsResponseData.getProperties());    
    properties.add(new C_Pair<String, String>("İmza Algoritmasi", signatureAlgorithm.getName()));
    properties.add(new C_Pair<String, String>("İmza Degeri", signature.toString()));
    properties.add(new C_Pair<String, String>("XMLGosterim", xmlRep()));
    return properties;
  }
  
  public void show() {
    final C_Button validate = new C_Button("İmzasını Kontrol Et");
    final C_Button exit     = new C_Button("Çıkış");
    
    final JDialog dlgOCSP = new JDialog();
    dlgOCSP.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dlgOCSP.setLayout(new BorderLayout());
    dlgOCSP.setModal(true);
    // The dialog takes half the screen width and 70% of its height.
    dlgOCSP.setSize(new Dimension((int)(screenSize.width * 0.5), (int)(screenSize.height * 0.7)));
    
    //Certificate Properties
    C_PnlProperties certProperties = new C_PnlProperties("OCSP : " + getTbsResponseData().getProducedAt(), getProperties());
    JScrollPane     propScrollPane = new JScrollPane(certProperties);
    // Starts the property view scrolled to its top-left corner.
    propScrollPane.getViewport().setViewPosition(new Point(0,0));
    dlgOCSP.add(propScrollPane);

    C_Panel spanel = new C_Panel(new FlowLayout(FlowLayout.CENTER));
    spanel.add(validate);
    spanel.add(exit);
    dlgOCSP.add(spanel, BorderLayout.SOUTH);
    
    C_KeyStore.placeToCenter(dlgOCSP);
    dlgOCSP.setTitle("OCSP Görüntüleme");
    
    exit.addActionListener(new ActionListener() {
     @Override
     public void actionPerformed(ActionEvent e) {
       dlgOCSP.dispose();
     } 
    });
    
    validate.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // The current log panel is saved and a fresh one installed, so the log shown afterwards
        // holds only this check; the saved panel is restored at the end.
        C_LogPanel logPanel = C_Logger.getLogPanel();
        C_Logger.setLogPanel(new C_LogPanel());
        try {
          // Checks against the current date with no reference or value sets.
          isSignatureValid(new Date(), null, null, null, null);
        } catch(Exception e1) {
          // Failures are logged and shown to the user rather than rethrown, so the log panel below
          // is shown in both outcomes.
          C_Logger.error(e1.getMessage());
          C_Logger.showInfo(e1.getMessage());
        }
        C_Logger.showLogPanel(null, "OCSP Gecerlilik Log");
        C_Logger.setLogPanel(logPanel);
      }
    }); 
    
    // The dialog is modal, so this call blocks until it is disposed; this is why both listeners
    // are attached beforehand.
    dlgOCSP.setVisible(true);
  }
}
