/*
 * Builds XML-DSig and XAdES signatures inside a DOM document with the JSR 105 XMLSignatureFactory,
 * then adds unsigned XAdES properties in layers chosen by the sign type. sign and countersign
 * first fill default signing properties through checkInitSignProps. They then build References,
 * SignedInfo, KeyInfo and a QualifyingProperties object, sign, and find the new Signature element
 * again by its Id. The add* helpers then run in a fixed order, because each later step reads
 * elements written by an earlier one, and CompleteCertificateRefs is reordered in front of the
 * CompleteRevocationRefs written just before it. Timestamps are requested through C_TSUtil with
 * TSA settings read from C_Properties, and revocation data comes from the C_OCSPStore and
 * C_CRLStore singletons. JAVA_VENDOR picks between the JDK-internal and the Apache XML security
 * classes wherever canonicalization or ID registration is done directly.
 */
package tr.com.cs.signer.xml;

import com.sun.org.apache.xml.internal.security.Init;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.crypto.MarshalException;
import javax.xml.crypto.XMLStructure;
import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.XMLObject;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.KeyValue;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathExpressionException;

import org.apache.xml.security.signature.XMLSignatureInput;
import org.apache.xml.security.utils.IdResolver;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tr.com.cs.signer.attr.value.C_TimeStampToken;
import tr.com.cs.signer.cert.C_CertUtil;
import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cert.C_CertificateList;
import tr.com.cs.signer.cert.C_KeyStore;
import tr.com.cs.signer.cert.C_OtherCertID;
import tr.com.cs.signer.cert.C_Properties;
import tr.com.cs.signer.crl.C_CRLStore;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.ocsp.C_BasicOCSPResponse;
import tr.com.cs.signer.ocsp.C_OCSPResponse;
import tr.com.cs.signer.ocsp.C_OCSPStore;
import tr.com.cs.signer.ocsp.C_Ocsp;
import tr.com.cs.signer.ts.C_TSUtil;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;
import tr.com.cs.signer.util.C_Util;
import tr.com.cs.signer.xml.ts.C_TimeStampDigestInput;

/**
 * Holds only static state and static methods; the signing entry points are sign and countersign,
 * and main drives a single command-line run.
 */
public class C_XMLSigner {

    /**
     * Key pair filled once by sertifikaAl and passed by main to the signing helpers; null means
     * not yet loaded, and the ckPair parameter of sign and countersign shadows it.
     */
    static C_Pair<C_Certificate, PrivateKey> ckPair = null;
    /**
     * Keystore opened by sertifikaAl; kept so the private key can be read from it after the
     * certificates are listed.
     */
    static KeyStore keyStore;

    /**
     * Canonicalizes tbsData with the given algorithm URI and sends the canonical bytes to the TSA
     * configured in C_Properties, returning the encoded timestamp response bytes. The result stays
     * null when JAVA_VENDOR starts with none of SUN, ORACLE or IBM, and the callers then fail when
     * they Base64-encode it.
     */
    private static byte[] getTimeStampBytes(Node tbsData, String canonicalizationMethod) throws Exception {
        byte[] timeStampBytes = null;
        
        if (SignPropsConstants.JAVA_VENDOR.startsWith("SUN") || SignPropsConstants.JAVA_VENDOR.startsWith("ORACLE")) {
            com.sun.org.apache.xml.internal.security.signature.XMLSignatureInput xmlSigIn =
                    new com.sun.org.apache.xml.internal.security.signature.XMLSignatureInput(tbsData);
            // Init.init registers the internal library's algorithms and must run before a
            // Transform is created for a canonicalization URI.
            Init.init();
            com.sun.org.apache.xml.internal.security.transforms.Transform t =
                    new com.sun.org.apache.xml.internal.security.transforms.Transform(tbsData.getOwnerDocument(), canonicalizationMethod, (NodeList) null);
            com.sun.org.apache.xml.internal.security.signature.XMLSignatureInput data = t.performTransform(xmlSigIn, true);
            // The OID string is the same one addSignTimeStamp uses to parse the returned token, so
            // request and parsing agree on the token type.
            timeStampBytes = C_TSUtil.createTSTRequest("1.2.840.113549.1.9.16.2.14", data.getBytes(), C_Properties.getProperty("tsa.url"), C_Properties.getProperty("tsa.username"), C_Properties.getProperty("tsa.password"));
        } else if (SignPropsConstants.JAVA_VENDOR.startsWith("IBM")) {
            // Apache XML security branch; Transform.init plays the same part as Init.init in the
            // branch above.
            XMLSignatureInput xmlSigIn = new XMLSignatureInput(tbsData);
            org.apache.xml.security.transforms.Transform.init();
            org.apache.xml.security.transforms.Transform t =
                    org.apache.xml.security.transforms.Transform.getInstance(tbsData.getOwnerDocument(), canonicalizationMethod);
            XMLSignatureInput data = t.performTransform(xmlSigIn);
            timeStampBytes = C_TSUtil.createTSTRequest("1.2.840.113549.1.9.16.2.14", data.getBytes(), C_Properties.getProperty("tsa.url"), C_Properties.getProperty("tsa.username"), C_Properties.getProperty("tsa.password"));
        }

        return timeStampBytes;
    }

    /**
     * Loads the signing certificate and private key from a PKCS12 keystore into the static ckPair,
     * only on the first call. Any failure is printed to stderr; ckPair has already been created by
     * then, so later calls do not retry and its members may stay null.
     */
    private static void sertifikaAl() {
        try {
            if (ckPair == null) {
                ckPair = new C_Pair<C_Certificate, PrivateKey>();
                keyStore = C_KeyStore.createKeyStore("PKCS12", "cardName", "/home/projects/efatura/test_certificate/keystore.pfx", "KEYSTORE_PASSWORD".toCharArray());
                Map<String, C_Certificate> certs = C_KeyStore.getCerts(keyStore);
                // Alias index 1 is used for the private key while the certificate is looked up
                // under the map key "1", so both must point at the same entry for the pair to
                // match.
                String certAliasJavaKeyStore = C_KeyStore.getCertAliasJavaKeyStore(keyStore, 1);
                ckPair.first = certs.get("1");
                // Prints the result of validForSign at the current time; the value is not used to
                // stop loading.
                System.out.println(ckPair.first.validForSign(new Date()));
                ckPair.second = C_KeyStore.getPrivateKeyFromKeyStore(keyStore, certAliasJavaKeyStore, "KEYSTORE_PASSWORD".toCharArray());
            }
        } catch (Exception e1) {
            System.err.println("E-imza kartina erisim sirasinda hata olustu, lutfen tekrar deneyiniz.");
            e1.printStackTrace();
        }
    }

    /**
     * The method is for sign xml document.
     * 
     * @param doc
     *            Xml document will be signed
     * @param tbsNode
     *            Signature's context node. It's used as a context node in
     *            DOMSignContext.
     * @param ckPair
     *            Sign certificate and private key pair.
     * @param signType
     *            Signature type such as XAdES_XL, XMLDSig etc.
     * @param signProps
     *            Signature properties. If not contains this properties default
     *            values will be assigned to null parameters.
     * @throws Exception
     */
    public static void sign(Document doc, Node tbsNode, C_Pair<C_Certificate, PrivateKey> ckPair, SignPropsConstants.XMLSignType signType, Map<String, String> signProps) throws Exception {
        // Must run first: it fills in every missing key that the code below reads and may replace
        // signatureID. It writes into the caller's map, so the caller sees the defaults
        // afterwards.
        checkInitSignProps(doc, signProps);

        // The default is "true"; the comparison is case-sensitive, so only the exact string "true"
        // enables the check, and a key present with a null value throws a NullPointerException
        // here.
        if (signProps.get("validForSignControl").equals("true")) {
            try {
                // A failed validity check is logged and the exception is rethrown, so nothing is
                // signed.
                C_Logger.doAssert(ckPair.first.validForSign(new Date()));
            } catch (Exception e) {
                C_Logger.error(e);
                throw e;
            }
        }

        // Clear cached OCSP responses
        C_OCSPStore.getInstance().clearOCSPStore();

        try {
            // The provider class name comes from the jsr105Provider system property and is
            // instantiated reflectively, so it needs a public no-argument constructor.
            String providerName = System.getProperty("jsr105Provider", "org.jcp.xml.dsig.internal.dom.XMLDSigRI");

            List<XMLObject> objects = new ArrayList<XMLObject>();
            // javax.xml.crypto.dsig.XMLSignatureFactory
            XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM", (Provider) Class.forName(providerName).newInstance());

            List<Reference> refs = new ArrayList<Reference>();

            SignedInfo si = null;
            KeyInfo ki = null;

            Certificate c_cert = C_CertUtil.createFrom(ckPair.first);
            X509Certificate x509Certificate = (X509Certificate) c_cert;
            // Base64 digest of the signer certificate's DER encoding, computed with the JCA name
            // in certTPDigestMethod; createXAdES_Obj writes it as the SigningCertificate
            // DigestValue.
            String thumbprint = getThumbPrint(x509Certificate.getEncoded(), signProps.get("certTPDigestMethod"));

            // SOAP mode runs only when signingSOAP equals "true" ignoring case; an absent key
            // falls through to the plain XML branch.
            if (signProps.get("signingSOAP") != null && "true".equals(signProps.get("signingSOAP").toLowerCase(Locale.ENGLISH))) {
                NodeList nl = null;

                // Expects a SOAP 1.2 Envelope and a WS-Security Security header; if either is
                // missing, item(0) is null and getPrefix throws.
                nl = doc.getElementsByTagNameNS("http://www.w3.org/2003/05/soap-envelope", "Envelope");
                String soapPrefix = nl.item(0).getPrefix();

                nl = doc.getElementsByTagNameNS(
                        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Security");
                String wssePrefix = nl.item(0).getPrefix();

                // uri holds a semicolon-separated id list, each becoming a same-document
                // reference; for example "Body;TS" yields references "#Body" and "#TS", each with
                // exclusive canonicalization and an InclusiveNamespaces list naming the soap and
                // wsse prefixes.
                String[] refIds = signProps.get("uri").split(";");

                for (String refId : refIds) {

                // A new InclusiveNamespaces element is built for every reference, so each
                // transform gets its own parameter element.
                Element inclusiveNS = doc
                        .createElementNS("http://www.w3.org/2001/10/xml-exc-c14n#", "InclusiveNamespaces");
                inclusiveNS.setAttribute("PrefixList", soapPrefix + " " + wssePrefix);

                    Reference ref = fac.newReference(
                            "#" + refId,
                            fac.newDigestMethod(signProps.get("referenceDigestMethod"), null),
                            Collections.singletonList(fac.newTransform(
                                    "http://www.w3.org/2001/10/xml-exc-c14n#",
                                    new DOMStructure(inclusiveNS))), null, null);

                refs.add(ref);
                }

                // The prefixes are read again for the CanonicalizationMethod parameter; the
                // document has not changed since, so they equal the values used for the
                // references.
                nl = doc.getElementsByTagNameNS("http://www.w3.org/2003/05/soap-envelope", "Envelope");
                soapPrefix = nl.item(0).getPrefix();

                nl = doc.getElementsByTagNameNS(
                        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Security");
                wssePrefix = nl.item(0).getPrefix();

                // CanonicalizationMethod
                Element inclusiveNS = doc
                        .createElementNS("http://www.w3.org/2001/10/xml-exc-c14n#", "InclusiveNamespaces");
                inclusiveNS.setAttribute("PrefixList", soapPrefix + " " + wssePrefix);

                // In SOAP mode SignedInfo canonicalization carries the same InclusiveNamespaces
                // prefix list as the reference transforms.
                si = fac.newSignedInfo(
                        fac.newCanonicalizationMethod(
                                signProps.get("canonicalizationMethod"),
                                new DOMStructure(inclusiveNS)),
                        fac.newSignatureMethod(signProps.get("signatureMethod"), null),
                        refs, signProps.get("signedInfoID"));

                // KeyInfo becomes a wsse SecurityTokenReference to securityTokenReferenceURI
                // instead of carrying the certificate; that key has no default, so it must be
                // supplied in SOAP mode.
                ki = createKeyInfoWithSecurityTokenReference(doc,
                        signProps.get("securityTokenReferenceURI"), fac);
            } else {
                Reference ref = null;
                // A uri starting with "#" gets a plain same-document reference with no transforms.
                // Any other uri, including the default "", gets the enveloped-signature transform
                // so the Signature element itself is left out of the digest.
                if (signProps.get("uri").startsWith("#")) {
                    ref = fac.newReference(
                            signProps.get("uri"),
                            fac.newDigestMethod(signProps.get("referenceDigestMethod"), null)
                            );
                } else {
                    ref = fac.newReference(
                            signProps.get("uri"),
                            fac.newDigestMethod(signProps.get("referenceDigestMethod"), null),
                            Collections.singletonList(fac.newTransform(
                                    "http://www.w3.org/2000/09/xmldsig#enveloped-signature",
                                    (TransformParameterSpec) null)), null, null);
                }
                refs.add(ref);

                // Every XAdES type adds a second reference, typed SignedProperties, to "#" plus
                // signedPropID; that element only exists once createXAdES_Obj has built it, and it
                // is resolved when sign runs.
                if (!(signType == SignPropsConstants.XMLSignType.XMLDsig)) {
                    ref = fac.newReference(
                            "#" + signProps.get("signedPropID"),
                            fac.newDigestMethod(signProps.get("referenceDigestMethod"), null),
                            null, "http://uri.etsi.org/01903#SignedProperties",
                            signProps.get("signedPropertiesReferenceID"));
                    refs.add(ref);
                }

                si = fac.newSignedInfo(
                        fac.newCanonicalizationMethod(signProps.get("canonicalizationMethod"),
                                (C14NMethodParameterSpec) null),
                        fac.newSignatureMethod(signProps.get("signatureMethod"), null),
                        refs, signProps.get("signedInfoID"));

                // Plain mode puts both the public key and the certificate into KeyInfo.
                ki = createKeyInfo(x509Certificate, fac);
            }

            // Create a DOMSignContext and specify the RSA PrivateKey and
            // location of the resulting XMLSignature's parent element
            DOMSignContext dsc = new DOMSignContext(ckPair.second, tbsNode);
            // Binds the xmldsig namespace to dsPrefix ("ds" by default), so the marshalled
            // elements carry that prefix.
            dsc.putNamespacePrefix("http://www.w3.org/2000/09/xmldsig#", signProps.get("dsPrefix"));

            // Create the XMLSignature, but don't sign it yet
            if (!(signType == SignPropsConstants.XMLSignType.XMLDsig)) {
                // The QualifyingProperties tree is wrapped in a ds:Object; the SignedProperties
                // reference above points into it.
                List<DOMStructure> xmlObj = createXAdES_Obj(doc, signProps, ckPair.first, thumbprint);

                XMLObject object = fac.newXMLObject(xmlObj, null, null, null);

                objects.add(object);
            }

            // With a fragment uri and no XAdES object, the document's first child becomes the
            // content of an Object carrying a fixed Id, so a fragment uri naming that Id, as
            // xmlImzaEnvoloping sets, resolves to the content of the signature.
            if (signProps.get("uri").startsWith("#") && objects.isEmpty()) {
                XMLStructure content = new DOMStructure(doc.getFirstChild());
                XMLObject obj = fac.newXMLObject(Collections.singletonList(content), "FATCA", null, null);
                objects.add(obj);
            }

            // signatureValueId becomes the Id of SignatureValue; countersign reads this Id later
            // to reference the value.
            XMLSignature signature = fac.newXMLSignature(si, ki, objects, signProps.get("signatureID"),
                    signProps.get("signatureValueId"));

            // Marshal, generate (and sign) the enveloped signature
            signature.sign(dsc);

            // Every add* step below works on this element; a null result is only logged, and the
            // following XAdES steps then fail on a null node.
            Element signElement = doc.getElementById(signature.getId());
            if (signElement == null) {
                C_Logger.error("<Signature> NULL. ID :" + signature.getId());
            }

            // Index 0 is always the signer certificate, and addCertificateValues and
            // addCompleteCertRefs skip it there; addCompleteRevocationRefs may append OCSP
            // responder or CRL issuer certificates so their chains are covered as well.
            List<C_Certificate> certs = new ArrayList<C_Certificate>();
            certs.add(ckPair.first);

            // The current time is kept only when no signature timestamp is added; otherwise it is
            // replaced by the timestamp's generation time and then used as the reference time for
            // OCSP and CRL lookups.
            Date signingTime = new Date();

            // Insertion-ordered sets shared between addCompleteRevocationRefs, which fills them,
            // and addRevocationValues, which encodes them, so the refs and values list the same
            // CRLs and responses in the same order.
            LinkedHashSet<C_CertificateList> crlsSet = new LinkedHashSet<C_CertificateList>();
            LinkedHashSet<C_OCSPResponse> ocspsSet = new LinkedHashSet<C_OCSPResponse>();

            // IMZA ZAMANI
            if (!(signType == SignPropsConstants.XMLSignType.XAdES_BES || signType == SignPropsConstants.XMLSignType.XMLDsig)) {
                signingTime = addSignTimeStamp(doc, signElement, signProps);
            }

            // Tamamlayıcı doğrulama değerlerinin referansları
            if (signType == SignPropsConstants.XMLSignType.XAdES_C || signType == SignPropsConstants.XMLSignType.XAdES_X
                    || signType == SignPropsConstants.XMLSignType.XAdES_XL
                    || signType == SignPropsConstants.XMLSignType.XAdES_A
                    ) {

                // Revocation refs must be written before cert refs: addCompleteCertRefs takes the
                // last child of UnsignedSignatureProperties as CompleteRevocationRefs and moves it
                // behind the new CompleteCertificateRefs.
                addCompleteRevocationRefs(doc, signElement, signProps, certs, crlsSet, ocspsSet, signingTime);

                addCompleteCertRefs(doc, signElement, signProps, certs);
            }

            if (signType == SignPropsConstants.XMLSignType.XAdES_X || signType == SignPropsConstants.XMLSignType.XAdES_XL
                    || signType == SignPropsConstants.XMLSignType.XAdES_A) {
                // Runs after the refs exist because the SigAndRefsTimeStamp digests
                // SignatureValue, SignatureTimeStamp and both ref elements.
                addXadesXType1TimeStamp(doc, signElement, signProps);
            }

            // DOĞRULAMA DEGERLERI
            if (signType == SignPropsConstants.XMLSignType.XAdES_XL || signType == SignPropsConstants.XMLSignType.XAdES_A) {
                // Values are added after the X timestamp, so they are not part of its digest
                // input.
                addCertificateValues(doc, signElement, signProps, certs);
                addRevocationValues(doc, signElement, signProps, crlsSet, ocspsSet);
            }

            if (signType == SignPropsConstants.XMLSignType.XAdES_A) {
                // Runs last because the archive timestamp covers every element child of
                // UnsignedSignatureProperties that exists at this point.
                addArchiveTimeStamp(doc, signElement, signProps);
            }
        } finally {
            // Clear cached OCSP responses
            C_OCSPStore.getInstance().clearOCSPStore();
        }
    }

    /**
     * Appends CertificateValues with the Base64 DER of every certificate in the chains of certs,
     * except the signer at index 0. Needs the UnsignedSignatureProperties created by
     * addSignTimeStamp; without it, item(0) is null and appendChild throws.
     */
    private static void addCertificateValues(Document mainDoc, Element sigNode, Map<String, String> signProps, List<C_Certificate> certs)
            throws Exception {

        Node unsignedSigPropsEl = sigNode.getElementsByTagNameNS("http://uri.etsi.org/01903/v1.3.2#",
                "UnsignedSignatureProperties").item(0);

        Element certValsEl = createElement(mainDoc, "CertificateValues", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");

        // Chains are built afresh, so certificates added to certs by addCompleteRevocationRefs
        // bring their whole path, root included.
        List<C_Certificate> refCerts = addCertificateRefsFor(certs.toArray(new C_Certificate[] {}));

        C_Certificate signingCert = certs.get(0);

        for (C_Certificate cert : refCerts) {
            // compareTo returning 0 identifies the signer; it is skipped because its certificate
            // already sits in KeyInfo.
            if (cert.compareTo(signingCert) == 0) { // Imzalayan sertifikanin degeri eklenmiş
                continue;
            }

            X509Certificate x509Cert = (X509Certificate) C_CertUtil.createFrom(cert);

            Element encapsulatedX509CertEl = createElement(mainDoc, "EncapsulatedX509Certificate",
                    signProps.get("XaDESPrefix"), "http://uri.etsi.org/01903/v1.3.2#");
            encapsulatedX509CertEl.setAttribute("Encoding", "http://uri.etsi.org/01903/v1.2.2#DER");

            encapsulatedX509CertEl.appendChild(mainDoc.createTextNode(C_Util.getBase64encoder().encode(
                    x509Cert.getEncoded())));

            certValsEl.appendChild(encapsulatedX509CertEl);
        }

        unsignedSigPropsEl.appendChild(certValsEl);
    }

    /**
     * Appends RevocationValues holding the DER of every collected CRL and OCSP response, in set
     * order. CRLValues and OCSPValues are attached only when their set has at least one entry; if
     * both are empty, an empty RevocationValues is still written.
     */
    private static void addRevocationValues(Document mainDoc, Element sigNode, Map<String, String> signProps,
            LinkedHashSet<C_CertificateList> crls, LinkedHashSet<C_OCSPResponse> ocsps) throws Exception {

        Node unsignedSigPropsEl = sigNode.getElementsByTagNameNS("http://uri.etsi.org/01903/v1.3.2#",
                "UnsignedSignatureProperties").item(0);

        Element revocationValsEl = createElement(mainDoc, "RevocationValues", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");
        // CRL
        Element crlValsEl = createElement(mainDoc, "CRLValues", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");

        // OCSP
        Element ocspValsEl = createElement(mainDoc, "OCSPValues", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");

        if (crls != null) {
            for (C_CertificateList crlCertList : crls) {
                Element encapsulatedCRLValEl = createElement(mainDoc, "EncapsulatedCRLValue",
                        signProps.get("XaDESPrefix"), "http://uri.etsi.org/01903/v1.3.2#");
                encapsulatedCRLValEl.setAttribute("Encoding", "http://uri.etsi.org/01903/v1.2.2#DER");
                encapsulatedCRLValEl.appendChild(mainDoc.createTextNode(C_Util.getBase64encoder().encode(
                        crlCertList.encodeDER())));

                crlValsEl.appendChild(encapsulatedCRLValEl);
                // Appending the same child on each pass only moves it to the end, so CRLValues
                // appears once and always before any OCSPValues.
                revocationValsEl.appendChild(crlValsEl);
            }
        }

        if (ocsps != null) {
            for (C_OCSPResponse ocspResponse : ocsps) {
                Element encapsulatedOCSPValEl = createElement(mainDoc, "EncapsulatedOCSPValue",
                        signProps.get("XaDESPrefix"), "http://uri.etsi.org/01903/v1.3.2#");
                encapsulatedOCSPValEl.setAttribute("Encoding", "http://uri.etsi.org/01903/v1.2.2#DER");
                encapsulatedOCSPValEl.appendChild(mainDoc.createTextNode(C_Util.getBase64encoder().encode(
                        ocspResponse.encodeDER())));

                ocspValsEl.appendChild(encapsulatedOCSPValEl);
                revocationValsEl.appendChild(ocspValsEl);
            }
        }

        unsignedSigPropsEl.appendChild(revocationValsEl);
    }

    /**
     * Builds the certification path of each given certificate and returns the union in path order
     * without duplicates (by List.contains). Every path must end in a root, otherwise it throws,
     * and an empty path throws IndexOutOfBoundsException when its last element is read.
     */
    private static List<C_Certificate> addCertificateRefsFor(C_Certificate... certs) throws Exception {
        List<C_Certificate> certPathAll = new LinkedList<C_Certificate>();
        List<C_Certificate> certPath = new LinkedList<C_Certificate>();

        for (C_Certificate certificate : certs) {
            // The same certPathAll list is passed for every input certificate; the last element
            // read below is taken as that certificate's root.
            certificate.getCertPath(certPathAll);

            C_Certificate root = certPathAll.get(certPathAll.size() - 1);
            if (root.isRoot()) {
                for (C_Certificate cert : certPathAll) {

                    // The OtherCertID is used only in the log line below.
                    C_OtherCertID otherCertID = cert.getOtherCertID();

                    if (!certPath.contains(cert)) {
                        certPath.add(cert);
                    }

                    C_Logger.info("(+)   " + cert.getSubjectName() + " İçin Sertifika Referansı Eklendi..." + otherCertID.toString());
                }
            } else {
                throw new Exception(certificate.getSubjectName() + " Sertifikasının Sertifikasyon Yolu Oluşturulamadı!...");
            }
        }
        return certPath;
    }

    /**
     * Appends CompleteCertificateRefs with a Cert entry (digest and issuer/serial) for each chain
     * certificate except the signer. The Algorithm URI comes from certDigestMethod while the
     * digest is computed with the JCA name in certTPDigestMethod; the two keys are read
     * independently, and both default to SHA-256.
     */
    private static void addCompleteCertRefs(Document mainDoc, Element sigNode, Map<String, String> signProps,
            List<C_Certificate> certs) throws Exception {

        Node unsignedSigPropsEl = sigNode.getElementsByTagNameNS("http://uri.etsi.org/01903/v1.3.2#",
                "UnsignedSignatureProperties").item(0);

        Element completeCertRefsEl = createElement(mainDoc, "CompleteCertificateRefs", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");

        Element certRefsEl = createElement(mainDoc, "CertRefs", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");

        List<C_Certificate> refCerts = addCertificateRefsFor(certs.toArray(new C_Certificate[] {}));

        C_Certificate signingCert = certs.get(0);

        for (C_Certificate cert : refCerts) {

            if (cert.compareTo(signingCert) == 0) { // Imzalayan sertifikanin
                                                    // referansi eklenmis.
                continue;
            }

            Element certEl = createElement(mainDoc, "Cert", signProps.get("XaDESPrefix"),
                    "http://uri.etsi.org/01903/v1.3.2#");

            Element certDigestEl = createElement(mainDoc, "CertDigest", signProps.get("XaDESPrefix"),
                    "http://uri.etsi.org/01903/v1.3.2#");
            Element digestMethodEl = createElement(mainDoc, "DigestMethod", signProps.get("dsPrefix"),
                    "http://www.w3.org/2000/09/xmldsig#");
            Element digestValEl = createElement(mainDoc, "DigestValue", signProps.get("dsPrefix"),
                    "http://www.w3.org/2000/09/xmldsig#");

            Element issuerSerialEl = createElement(mainDoc, "IssuerSerial", signProps.get("XaDESPrefix"),
                    "http://uri.etsi.org/01903/v1.3.2#");
            Element x509IssuerNameEl = createElement(mainDoc, "X509IssuerName", signProps.get("dsPrefix"),
                    "http://www.w3.org/2000/09/xmldsig#");
            Element x509SerialNumEl = createElement(mainDoc, "X509SerialNumber", signProps.get("dsPrefix"),
                    "http://www.w3.org/2000/09/xmldsig#");

            // The serial number is written in decimal via BigInteger-style toString.
            x509SerialNumEl.appendChild(mainDoc.createTextNode(cert.getSerialNumber().toString()));

            x509IssuerNameEl.appendChild(mainDoc.createTextNode(cert.getIssuer().getFullNameForXades(false)));

            digestValEl.appendChild(mainDoc.createTextNode(getThumbPrint(cert.encodeDER(),
                    signProps.get("certTPDigestMethod"))));

            digestMethodEl.setAttributeNS(null, "Algorithm", signProps.get("certDigestMethod"));

            issuerSerialEl.appendChild(x509IssuerNameEl);
            issuerSerialEl.appendChild(x509SerialNumEl);

            certDigestEl.appendChild(digestMethodEl);
            certDigestEl.appendChild(digestValEl);

            certEl.appendChild(certDigestEl);

            certEl.appendChild(issuerSerialEl);

            certRefsEl.appendChild(certEl);
        }

        completeCertRefsEl.appendChild(certRefsEl);

        // The last child is taken to be the CompleteRevocationRefs that sign appended just before;
        // it is removed and re-appended so the final order is CompleteCertificateRefs, then
        // CompleteRevocationRefs.
        Node completeRevocationRefsEl = unsignedSigPropsEl.getChildNodes()
                .item(unsignedSigPropsEl.getChildNodes().getLength() - 1);
        unsignedSigPropsEl.removeChild(completeRevocationRefsEl);

        unsignedSigPropsEl.appendChild(completeCertRefsEl);
        unsignedSigPropsEl.appendChild(completeRevocationRefsEl);
    }

    /**
     * For each non-root certificate in the chains of certs it tries OCSP first and falls back to a
     * CRL, writing one ref per new response or CRL. Both sets and certs are outputs: the sets
     * later feed addRevocationValues, and certs gains issuer certificates whose chains the later
     * cert steps cover. now is the signing time passed by sign or countersign.
     */
    private static void addCompleteRevocationRefs(Document mainDoc, Element sigNode, Map<String, String> signProps,
            List<C_Certificate> certs, Set<C_CertificateList> addedCrls, Set<C_OCSPResponse> addedOCSPs, Date now) throws Exception {

        Node unsignedSigPropsEl = sigNode.getElementsByTagNameNS("http://uri.etsi.org/01903/v1.3.2#",
                "UnsignedSignatureProperties").item(0);

        Element completeRevocationRefsEl = createElement(mainDoc, "CompleteRevocationRefs",
                signProps.get("XaDESPrefix"), "http://uri.etsi.org/01903/v1.3.2#");

        // Sertifikaya ait CRL uris
        Element crlRefsEl = createElement(mainDoc, "CRLRefs", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");

        // Sertifikaya ait OCSP uris
        Element ocspRefsEl = createElement(mainDoc, "OCSPRefs", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");

        C_OCSPResponse ocspResponse = null;
        C_BasicOCSPResponse basicOCSPResponse = null;

        // The chain list is computed once here, so certificates appended to certs inside the loop
        // are not visited by this loop.
        List<C_Certificate> refCerts = addCertificateRefsFor(certs.toArray(new C_Certificate[] {}));

        for (C_Certificate certificate : refCerts) {
            if (certificate.isRoot()) {
                continue;
            }
            
            ocspResponse = null;
            try {
                // Any Throwable from the OCSP lookup is treated as no response, which sends that
                // certificate down the CRL path.
                ocspResponse = C_OCSPStore.getInstance().askOCSPResponseAndSave(certificate, now);
            } catch (Throwable e) {
            }

            if (ocspResponse != null) {
                // OCSP
                if (addedOCSPs.contains(ocspResponse)) {
                    // A response already referenced is skipped together with its
                    // responder-certificate handling.
                    continue;
                }

                addOCSPRefFor(mainDoc, signProps, ocspRefsEl, ocspResponse);
                addedOCSPs.add(ocspResponse);

                try {
                    // OCSP cevabını dönen OCSP responder sertifikasını EKLEYELİM
                    basicOCSPResponse = C_Ocsp.getBasicOCSPResponse(ocspResponse);
                    C_Certificate issuerCert = basicOCSPResponse.getSigningCert();

                    if (!certs.contains(issuerCert)) {
                        boolean eklenebilir = true;
                        if (eklenebilir) {
                            certs.add(issuerCert);
                        }
                    }
                } catch (Throwable e) {
                }
                // OCSP

            } else {
                // CRL
                C_CertificateList crlCertList = C_CRLStore.getInstance().getCRLFor(certificate, now, false);

                if (addedCrls.contains(crlCertList)) {
                    continue;
                }

                addCRLRefFor(mainDoc, signProps, crlRefsEl, crlCertList);
                addedCrls.add(crlCertList);

                try {
                    // CRL'i yayınlayan sertifika
                    C_Certificate issuerCert = crlCertList.getIssuerCert(null);
                    if (!certs.contains(issuerCert)) {

                        // Every certificate on the CRL issuer's path that is not already on the
                        // signer's paths gets its own CRL ref; the issuer joins certs only when at
                        // least one such new CRL was referenced.
                        List<C_Certificate> issuerCertRefCerts = addCertificateRefsFor(issuerCert);

                        boolean eklenebilir = false;
                        for (C_Certificate issuerCertRefCert : issuerCertRefCerts) {
                            if (!refCerts.contains(issuerCertRefCert)) {

                                C_CertificateList crl = C_CRLStore.getInstance().getCRLFor(issuerCertRefCert, now, false);
                                if (addedCrls.contains(crl)) {
                                    continue;
                                }

                                addCRLRefFor(mainDoc, signProps, crlRefsEl, crl);
                                addedCrls.add(crl);

                                eklenebilir = true;
                            }
                        }

                        if (eklenebilir) {
                            certs.add(issuerCert);
                        }

                    }
                } catch (Throwable e) {
                }
                // CRL
            }
        }

        // CRLRefs and OCSPRefs are attached only when their set is non-empty; with neither, an
        // empty CompleteRevocationRefs is still appended.
        if (!addedCrls.isEmpty()) {
            completeRevocationRefsEl.appendChild(crlRefsEl);
        }

        if (!addedOCSPs.isEmpty()) {
            completeRevocationRefsEl.appendChild(ocspRefsEl);
        }

        unsignedSigPropsEl.appendChild(completeRevocationRefsEl);
    }

    /**
     * Appends one CRLRef: DigestAlgAndValue over the CRL's DER encoding, then CRLIdentifier with
     * issuer, issue time and CRL number.
     */
    private static void addCRLRefFor(Document doc, Map<String, String> signProps, Element crlRefsEl,
            C_CertificateList crlCertList) throws NoSuchAlgorithmException, CertificateEncodingException, Exception {

        Element digestMethodEl = createElement(doc, "DigestMethod", signProps.get("dsPrefix"),
                "http://www.w3.org/2000/09/xmldsig#");
        Element digestValEl = createElement(doc, "DigestValue", signProps.get("dsPrefix"),
                "http://www.w3.org/2000/09/xmldsig#");

        Element issuerEl = createElement(doc, "Issuer", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");

        Element issueTimeEl = createElement(doc, "IssueTime", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");
        Element numEl = createElement(doc, "Number", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");

        Element digestAlgValEl = createElement(doc, "DigestAlgAndValue", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");

        Element crlIdEl = createElement(doc, "CRLIdentifier", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");
        Element crlRefEl = createElement(doc, "CRLRef", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");

        String issueTime = crlCertList.getPublishDate().toString("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        // For GMT+02:00 2010-04-27T16:19:22.000+0200 --> 2010-04-27T16:19:22.000+02:00
        issueTime = issueTime.substring(0, issueTime.length() - 2) + ":" + issueTime.substring(issueTime.length() - 2);
        int index = issueTime.indexOf(".");
        // The three digits after the dot are replaced by "000": index + 4 skips the dot and three
        // digits, so "16:19:22.345+02:00" becomes "16:19:22.000+02:00". This relies on exactly
        // three fraction digits.
        issueTime = issueTime.substring(0, index) + ".000" + issueTime.substring(index + 4);

        // The issuer name is built with getFullNameForXades(true), while cert refs and OCSP ByName
        // pass false.
        issuerEl.appendChild(doc.createTextNode(crlCertList.getIssuer().getFullNameForXades(true)));

        issueTimeEl.appendChild(doc.createTextNode(issueTime));

        numEl.appendChild(doc.createTextNode(String.valueOf(crlCertList.getCRLNumber().getValue())));

        digestMethodEl.setAttributeNS(null, "Algorithm", signProps.get("certDigestMethod"));

        digestValEl.appendChild(doc.createTextNode(getThumbPrint(crlCertList.encodeDER(),
                signProps.get("certTPDigestMethod"))));

        digestAlgValEl.appendChild(digestMethodEl);
        digestAlgValEl.appendChild(digestValEl);

        crlIdEl.appendChild(issuerEl);
        crlIdEl.appendChild(issueTimeEl);
        crlIdEl.appendChild(numEl);

        crlRefEl.appendChild(digestAlgValEl);
        crlRefEl.appendChild(crlIdEl);

        crlRefsEl.appendChild(crlRefEl);
    }

    /**
     * Appends one OCSPRef: OCSPIdentifier (ResponderID, ProducedAt) first, then DigestAlgAndValue
     * over the DER of the whole OCSP response; CRLRef uses the opposite order, digest first, as
     * the XAdES schema requires for each.
     */
    private static void addOCSPRefFor(Document doc, Map<String, String> signProps, Element ocspRefsEl,
            C_OCSPResponse ocspResponse) throws NoSuchAlgorithmException, CertificateEncodingException, Exception {

        C_BasicOCSPResponse basicOCSPResponse = C_Ocsp.getBasicOCSPResponse(ocspResponse);

        Element digestMethodEl = createElement(doc, "DigestMethod", signProps.get("dsPrefix"),
                "http://www.w3.org/2000/09/xmldsig#");
        Element digestValEl = createElement(doc, "DigestValue", signProps.get("dsPrefix"),
                "http://www.w3.org/2000/09/xmldsig#");

        Element producedAtEl = createElement(doc, "ProducedAt", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");
        Element responderIdEl = createElement(doc, "ResponderID", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");

        Element digestAlgValEl = createElement(doc, "DigestAlgAndValue", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");

        Element ocspIdEl = createElement(doc, "OCSPIdentifier", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");
        Element ocspRefEl = createElement(doc, "OCSPRef", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");

        String producedAtTime = basicOCSPResponse.getTbsResponseData().getProducedAt()
                .toString("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        // For GMT+02:00 2010-04-27T16:19:22.000+0200 --> 2010-04-27T16:19:22.000+02:00
        producedAtTime = producedAtTime.substring(0, producedAtTime.length() - 2) + ":" + producedAtTime.substring(producedAtTime.length() - 2);
        int index = producedAtTime.indexOf(".");
        // Same zone and fraction rewrite as in addCRLRefFor, applied to the response's producedAt
        // time.
        producedAtTime = producedAtTime.substring(0, index) + ".000" + producedAtTime.substring(index + 4);

        producedAtEl.appendChild(doc.createTextNode(producedAtTime));

        // ByName and ByKey are each written when present, so a responder id carrying both yields
        // both children.
        if (basicOCSPResponse.getTbsResponseData().getResponderID().getByName() != null) {
            Element byNameEl = createElement(doc, "ByName", signProps.get("XaDESPrefix"),
                    "http://uri.etsi.org/01903/v1.3.2#");
            byNameEl.appendChild(doc.createTextNode(basicOCSPResponse.getTbsResponseData().getResponderID().getByName()
                    .getFullNameForXades(false)));
            responderIdEl.appendChild(byNameEl);
        }

        if (basicOCSPResponse.getTbsResponseData().getResponderID().getByKey() != null) {
            Element byKeyEl = createElement(doc, "ByKey", signProps.get("XaDESPrefix"),
                    "http://uri.etsi.org/01903/v1.3.2#");

            // ByKey holds the Base64 of the responder key hash bytes taken from the response.
            byKeyEl.appendChild(doc.createTextNode(C_Util.getBase64encoder().encode(
                    basicOCSPResponse.getTbsResponseData().getResponderID().getByKey().getValue())));

            responderIdEl.appendChild(byKeyEl);
        }

        digestMethodEl.setAttributeNS(null, "Algorithm", signProps.get("certDigestMethod"));

        digestValEl.appendChild(doc.createTextNode(getThumbPrint(ocspResponse.encodeDER(),
                signProps.get("certTPDigestMethod"))));

        digestAlgValEl.appendChild(digestMethodEl);
        digestAlgValEl.appendChild(digestValEl);

        ocspIdEl.appendChild(responderIdEl);
        ocspIdEl.appendChild(producedAtEl);

        ocspRefEl.appendChild(ocspIdEl);
        ocspRefEl.appendChild(digestAlgValEl);

        ocspRefsEl.appendChild(ocspRefEl);
    }

    /**
     * Timestamps the canonicalized SignatureValue, builds a fresh
     * UnsignedProperties/UnsignedSignatureProperties holding the SignatureTimeStamp and attaches
     * it to the first QualifyingProperties in the signature, and returns the token's generation
     * time. Requires an existing QualifyingProperties, which only XAdES types have.
     */
    private static Date addSignTimeStamp(Document mainDoc, Element sigNode, Map<String, String> signProps) throws Exception {

        Node qPEl = sigNode.getElementsByTagNameNS("http://uri.etsi.org/01903/v1.3.2#", "QualifyingProperties")
                .item(0);

        Node signValEl = sigNode.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "SignatureValue").item(0);

        // Zaman damgasını tutacak olan element
        Element signatureTSEl = createElement(mainDoc, "SignatureTimeStamp", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");

        Element tsCanonMethodEl = createElement(mainDoc, "CanonicalizationMethod", signProps.get("dsPrefix"),
                "http://www.w3.org/2000/09/xmldsig#");
        tsCanonMethodEl.setAttribute("Algorithm", signProps.get("tsCanonicalizationMethod"));

        Element encapsulatedTSEl = createElement(mainDoc, "EncapsulatedTimeStamp", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");

        Element unsignedSigPropsEl = createElement(mainDoc, "UnsignedSignatureProperties", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");
        Element unsignedPropsEl = createElement(mainDoc, "UnsignedProperties", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");

        // tsCanonicalizationMethod is used both to canonicalize the input and as the Algorithm
        // written above, so a verifier can repeat the same canonicalization.
        byte[] timeStampBytes = getTimeStampBytes(signValEl, signProps.get("tsCanonicalizationMethod"));

        encapsulatedTSEl.appendChild(mainDoc.createTextNode(C_Util.getBase64encoder().encode(timeStampBytes)));

        signatureTSEl.appendChild(tsCanonMethodEl);
        signatureTSEl.appendChild(encapsulatedTSEl);

        unsignedSigPropsEl.appendChild(signatureTSEl);

        // XADES 1.4
        C_TimeStampToken timeStampToken = new C_TimeStampToken("1.2.840.113549.1.9.16.2.14", new C_DERObject(
                timeStampBytes));

        // TimeStampValidationData is added when version is absent or exactly "XADES_141".
        // XaDES141Prefix has no default, so when unset the element is created without a prefix in
        // the 1.4.1 namespace.
        if (signProps.get("version") == null || "XADES_141".equals(signProps.get("version"))) {
            Element tsValidationDataEl = createElement(mainDoc, "TimeStampValidationData",
                    signProps.get("XaDES141Prefix"), "http://uri.etsi.org/01903/v1.4.1#");

            Element certValsEl = createElement(mainDoc, "CertificateValues", signProps.get("XaDESPrefix"),
                    "http://uri.etsi.org/01903/v1.3.2#");

            // The TSA signer's full chain, root included, is embedded here; unlike
            // addCertificateValues, nothing is skipped.
            List<C_Certificate> refCerts = addCertificateRefsFor(timeStampToken.getTimeStampSignerCertificate());

            for (C_Certificate cert : refCerts) {
                X509Certificate x509Cert = (X509Certificate) C_CertUtil.createFrom(cert);

                Element encapsulatedX509CertEl = createElement(mainDoc, "EncapsulatedX509Certificate",
                        signProps.get("XaDESPrefix"), "http://uri.etsi.org/01903/v1.3.2#");

                encapsulatedX509CertEl.appendChild(mainDoc.createTextNode(C_Util.getBase64encoder().encode(
                        x509Cert.getEncoded())));

                certValsEl.appendChild(encapsulatedX509CertEl);
            }

            Element revocationValsEl = createElement(mainDoc, "RevocationValues", signProps.get("XaDESPrefix"),
                    "http://uri.etsi.org/01903/v1.3.2#");
            // CRL
            Element crlValsEl = createElement(mainDoc, "CRLValues", signProps.get("XaDESPrefix"),
                    "http://uri.etsi.org/01903/v1.3.2#");

            // The CRL for each non-root TSA chain certificate is fetched for the current time, not
            // for the timestamp time.
            for (C_Certificate certificate : refCerts) {
                if (certificate.isRoot()) {
                    continue;
                }
                C_CertificateList crlCertList = C_CRLStore.getInstance().getCRLFor(certificate, new Date(), false);

                Element encapsulatedCRLValEl = createElement(mainDoc, "EncapsulatedCRLValue",
                        signProps.get("XaDESPrefix"), "http://uri.etsi.org/01903/v1.3.2#");
                encapsulatedCRLValEl.appendChild(mainDoc.createTextNode(C_Util.getBase64encoder().encode(
                        crlCertList.encodeDER())));

                crlValsEl.appendChild(encapsulatedCRLValEl);
                revocationValsEl.appendChild(crlValsEl);

                try {
                    // CRL'i yayınlayan sertifika
                    C_Certificate crlIssuerCert = crlCertList.getIssuerCert(null);
                    // Certificates on the CRL issuer's path are embedded when the issuer is not on
                    // the TSA chain; any failure in this block is ignored and the CRL stays.
                    if (!refCerts.contains(crlIssuerCert)) {

                        List<C_Certificate> crlIssuerRefCerts = addCertificateRefsFor(crlIssuerCert);

                        for (C_Certificate cert : crlIssuerRefCerts) {
                            X509Certificate x509Cert = (X509Certificate) C_CertUtil.createFrom(cert);

                            Element encapsulatedX509CertEl = createElement(mainDoc, "EncapsulatedX509Certificate",
                                    signProps.get("XaDESPrefix"), "http://uri.etsi.org/01903/v1.3.2#");

                            encapsulatedX509CertEl.appendChild(mainDoc.createTextNode(C_Util.getBase64encoder().encode(
                                    x509Cert.getEncoded())));

                            certValsEl.appendChild(encapsulatedX509CertEl);
                        }

                    }
                } catch (Throwable e) {

                }
            }

            tsValidationDataEl.appendChild(certValsEl);
            tsValidationDataEl.appendChild(revocationValsEl);

            unsignedSigPropsEl.appendChild(tsValidationDataEl);
        }

        unsignedPropsEl.appendChild(unsignedSigPropsEl);

        qPEl.appendChild(unsignedPropsEl);

        // This generation time becomes signingTime in the caller and drives the OCSP and CRL
        // lookups that follow.
        return timeStampToken.getTstInfo().getGenTime().getValue();
    }

    /**
     * Writes the SigAndRefsTimeStamp: a timestamp over SignatureValue, SignatureTimeStamp,
     * CompleteCertificateRefs and CompleteRevocationRefs, each canonicalized with
     * tsCanonicalizationMethod. The order of the addNode calls fixes the digested byte sequence,
     * so reordering them changes the stamped data.
     */
    private static void addXadesXType1TimeStamp(Document mainDoc, Element sigNode, Map<String, String> signProps)
            throws Exception {

        Node signValNode = sigNode.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "SignatureValue").item(
                0);
        Node signatureTimeStampNode = sigNode.getElementsByTagNameNS("http://uri.etsi.org/01903/v1.3.2#",
                "SignatureTimeStamp").item(0);
        Node completeCertificateRefsNode = sigNode
                .getElementsByTagNameNS("http://uri.etsi.org/01903/v1.3.2#", "CompleteCertificateRefs").item(0);
        Node completeRevocationRefsNode = sigNode.getElementsByTagNameNS("http://uri.etsi.org/01903/v1.3.2#",
                "CompleteRevocationRefs").item(0);

        Node unsignedSigPropsEl = sigNode.getElementsByTagNameNS("http://uri.etsi.org/01903/v1.3.2#",
                "UnsignedSignatureProperties").item(0);

        // Zaman damgasını tutacak olan element
        Element signRefsTSEl = createElement(mainDoc, "SigAndRefsTimeStamp", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");

        Element tsCanonMethodEl = createElement(mainDoc, "CanonicalizationMethod", signProps.get("dsPrefix"),
                "http://www.w3.org/2000/09/xmldsig#");
        tsCanonMethodEl.setAttribute("Algorithm", signProps.get("tsCanonicalizationMethod"));

        // Encapsulated time stamp
        Element encapsulatedTSEl = createElement(mainDoc, "EncapsulatedTimeStamp", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");

        String canonAlgUri = signProps.get("tsCanonicalizationMethod");
        C_TimeStampDigestInput tsDigestInput = new C_TimeStampDigestInput(canonAlgUri);

        tsDigestInput.addNode(signValNode);
        tsDigestInput.addNode(signatureTimeStampNode);
        tsDigestInput.addNode(completeCertificateRefsNode);
        tsDigestInput.addNode(completeRevocationRefsNode);

        byte[] timeStampBytes = null;

        // A different OID string is sent here than for the signature timestamp, marking the token
        // as covering the signature and its refs.
        timeStampBytes = C_TSUtil.createTSTRequest("1.2.840.113549.1.9.16.2.27", tsDigestInput.getBytes(),
                C_Properties.getProperty("tsa.url"), C_Properties.getProperty("tsa.username"),
                C_Properties.getProperty("tsa.password"));

        encapsulatedTSEl.appendChild(mainDoc.createTextNode(C_Util.getBase64encoder().encode(timeStampBytes)));

        signRefsTSEl.appendChild(tsCanonMethodEl);
        signRefsTSEl.appendChild(encapsulatedTSEl);

        unsignedSigPropsEl.appendChild(signRefsTSEl);
    }

    /**
     * KeyInfo contains a KeyValue with the certificate's public key and an X509Data holding the
     * subject name (the X500Principal.getName string) and the certificate itself.
     */
    private static KeyInfo createKeyInfo(X509Certificate x509Certificate, XMLSignatureFactory fac) throws KeyException {

        KeyInfoFactory kif = fac.getKeyInfoFactory();

        KeyValue kv = kif.newKeyValue(x509Certificate.getPublicKey());

        List<Object> x509Content = new ArrayList<Object>();
        x509Content.add(x509Certificate.getSubjectX500Principal().getName());
        x509Content.add(x509Certificate);

        // X509Data
        X509Data x509d = kif.newX509Data(x509Content);

        // KeyInfo
        List<XMLStructure> keyInfoItems = new ArrayList<XMLStructure>();
        keyInfoItems.add(kv);
        keyInfoItems.add(x509d);

        KeyInfo ki = kif.newKeyInfo(keyInfoItems);

        return ki;
    }

    /**
     * Builds a KeyInfo whose only child is a wsse SecurityTokenReference with a Reference typed as
     * an X.509 v3 token. Both elements are unprefixed in the wsse namespace. A uri without "#"
     * gets one, so "Token1" becomes "#Token1"; a null uri throws on startsWith.
     */
    public static KeyInfo createKeyInfoWithSecurityTokenReference(Document doc, String uri, XMLSignatureFactory fac)
            throws MarshalException {

        Element securityTokenReference = createElement(doc, "SecurityTokenReference", null,
                "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd");

        Element reference = createElement(doc, "Reference", null,
                "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd");

        if (!uri.startsWith("#")) {
            uri = "#" + uri;
        }

        reference.setAttribute("URI", uri);
        reference
                .setAttribute("ValueType",
                        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509v3");

        securityTokenReference.appendChild(reference);

        DOMStructure domKeyInfo = new DOMStructure(securityTokenReference);

        return fac.getKeyInfoFactory().newKeyInfo(Collections.singletonList(domKeyInfo));
    }

    /**
     * Builds the XAdES QualifyingProperties tree (SignedProperties with SigningTime,
     * SigningCertificate and SignerRole) and returns it wrapped for an XMLObject. SignedProperties
     * is registered as an ID before it is in the document, so the SignedProperties reference in
     * SignedInfo can be dereferenced when signing.
     */
    private static List<DOMStructure> createXAdES_Obj(Document doc, Map<String, String> signProps,
            C_Certificate certificate, String thumbprint) throws Exception {
        // C_XMLUtils.setIDAttr is applied to the document before the new elements are built.
        C_XMLUtils.setIDAttr(doc);

        Element QPElement = createElement(doc, "QualifyingProperties",
                signProps.get("XaDESPrefix"), "http://uri.etsi.org/01903/v1.3.2#");

        // Target points at the Signature Id, linking the properties to the signature that carries
        // them.
        QPElement.setAttributeNS(null, "Target", "#" + signProps.get("signatureID"));

        Element SPElement = createElement(doc, "SignedProperties", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");

        // An empty signedPropID leaves SignedProperties without an Id, and the "#"-only
        // SignedProperties reference then has nothing to resolve.
        if (!"".equals(signProps.get("signedPropID"))) {
            SPElement.setAttributeNS(null, "Id", signProps.get("signedPropID"));
            // Both the DOM ID flag and the vendor IdResolver registration are set, so either
            // dereferencing path can find the element.
            SPElement.setIdAttribute("Id", true);

            if(SignPropsConstants.JAVA_VENDOR.startsWith("SUN") || SignPropsConstants.JAVA_VENDOR.startsWith("ORACLE")) {
                Attr attr = SPElement.getAttributeNode("Id");
                com.sun.org.apache.xml.internal.security.utils.IdResolver.registerElementById(SPElement, attr);
            } else if(SignPropsConstants.JAVA_VENDOR.startsWith("IBM")) {
                IdResolver.registerElementById(SPElement, signProps.get("signedPropID"));
            }

        }

        Element SSPElement = createElement(doc, "SignedSignatureProperties",
                signProps.get("XaDESPrefix"), "http://uri.etsi.org/01903/v1.3.2#");
        Element STElement = createElement(doc, "SigningTime", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");
        Element SCElement = createElement(doc, "SigningCertificate",
                signProps.get("XaDESPrefix"), "http://uri.etsi.org/01903/v1.3.2#");
        Element SRElement = createElement(doc, "SignerRole", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");

        Element CertElement = createElement(doc, "Cert", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");
        Element CDElement = createElement(doc, "CertDigest", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");
        Element DMElement = createElement(doc, "DigestMethod", signProps.get("dsPrefix"),
                "http://www.w3.org/2000/09/xmldsig#");
        Element DVElement = createElement(doc, "DigestValue", signProps.get("dsPrefix"),
                "http://www.w3.org/2000/09/xmldsig#");
        Element ISElement = createElement(doc, "IssuerSerial", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");
        Element INElement = createElement(doc, "X509IssuerName", signProps.get("dsPrefix"),
                "http://www.w3.org/2000/09/xmldsig#");
        Element SNElement = createElement(doc, "X509SerialNumber", signProps.get("dsPrefix"),
                "http://www.w3.org/2000/09/xmldsig#");

        Element CRsElement = createElement(doc, "ClaimedRoles", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");
        Element CRElement = createElement(doc, "ClaimedRole", signProps.get("XaDESPrefix"),
                "http://uri.etsi.org/01903/v1.3.2#");

        // The time is local time in the default time zone; unlike addCRLRefFor, the milliseconds
        // are kept as they are.
        String signingTime = getCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        // For GMT+03:00 2010-06-14T12:41:35.000+0300 to 2010-06-14T12:41:35.000+03:00
        signingTime = signingTime.substring(0, signingTime.length() - 2) + ":" + signingTime.substring(signingTime.length() - 2);
        STElement.appendChild(doc.createTextNode(signingTime));

        INElement.appendChild(doc.createTextNode(certificate.getIssuer().getFullNameForXades(false)));

        SNElement.appendChild(doc.createTextNode(certificate.getSerialNumber().toString()));

        DMElement.setAttributeNS(null, "Algorithm", signProps.get("certDigestMethod"));

        // The digest was computed by the caller with certTPDigestMethod, while DigestMethod above
        // names certDigestMethod.
        DVElement.appendChild(doc.createTextNode(thumbprint));

        // claimedRole defaults to "Tedarikçi"; an empty string gives an empty ClaimedRole element.
        CRElement.appendChild(doc.createTextNode(signProps.get("claimedRole")));

        CDElement.appendChild(DMElement);
        CDElement.appendChild(DVElement);

        ISElement.appendChild(INElement);
        ISElement.appendChild(SNElement);

        CertElement.appendChild(CDElement);
        CertElement.appendChild(ISElement);

        SCElement.appendChild(CertElement);

        SSPElement.appendChild(STElement);
        SSPElement.appendChild(SCElement);

        CRsElement.appendChild(CRElement);
        SRElement.appendChild(CRsElement);
        SSPElement.appendChild(SRElement);

        SPElement.appendChild(SSPElement);

        QPElement.appendChild(SPElement);

        DOMStructure qualifPropStruct = new DOMStructure(QPElement);

        List<DOMStructure> xmlObj = new ArrayList<DOMStructure>();
        xmlObj.add(qualifPropStruct);

        return xmlObj;
    }

    /**
     * The method is for countersigning a signed xml document.
     * 
     * @param doc
     *            Xml document will be countersigned
     * @param ckPair
     *            Sign certificate and private key pair.
     * @param signType
     *            Signature type such as XAdES_XL, XMLDSig etc.
     * @param signProps
     *            Signature properties. If not contains this properties default
     *            values will be assigned to null parameters.
     * @throws Exception
     */
    public static void countersign(Document doc, C_Pair<C_Certificate, PrivateKey> ckPair,
            SignPropsConstants.XMLSignType signType, Map<String, String> signProps) throws Exception {
        // Countersigns the first ds:Signature in the document: its SignatureValue is referenced by
        // Id, a SignedProperties reference is added, and the new signature is placed inside the
        // first xades:CounterSignature, creating it and missing parents as needed. The unsigned
        // XAdES layers then follow in the same order as in sign. Unlike sign, the OCSP store is
        // not cleared here.
        checkInitSignProps(doc, signProps);

        NodeList nl = doc.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature");

        Element signatureEl = (Element) nl.item(0);

        Node signVal = signatureEl.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "SignatureValue")
                .item(0);

        // The existing SignatureValue must carry an Id attribute; otherwise getNamedItem returns
        // null and this throws.
        String signValId = signVal.getAttributes().getNamedItem("Id").getTextContent();

        // Overwrites signatureValueId so the first reference targets the existing signature value;
        // the countersignature's own SignatureValue gets counterSignValueId instead.
        signProps.put("signatureValueId", signValId);

        if (signProps.get("validForSignControl").equals("true")) {
            try {
                C_Logger.doAssert(ckPair.first.validForSign(new Date()));
            } catch (Exception e) {
                C_Logger.error(e);
                throw e;
            }
        }

        List<XMLObject> objects = null;
        String providerName = System.getProperty("jsr105Provider", "org.jcp.xml.dsig.internal.dom.XMLDSigRI");

        // javax.xml.crypto.dsig.XMLSignatureFactory
        XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM", (Provider) Class.forName(providerName)
                .newInstance());

        List<Reference> refs = new ArrayList<Reference>();

        // The canonicalization algorithm is also used as the reference transform, so the
        // referenced SignatureValue is canonicalized before digesting.
        Reference ref = fac.newReference("#" + signProps.get("signatureValueId"),
                fac.newDigestMethod(signProps.get("referenceDigestMethod"), null),
                Collections.singletonList(fac.newTransform(signProps.get("canonicalizationMethod"),
                        (TransformParameterSpec) null)), null, null);

        refs.add(ref);

        ref = fac.newReference("#" + signProps.get("signedPropID"),
                fac.newDigestMethod(signProps.get("referenceDigestMethod"), null),
                null, "http://uri.etsi.org/01903#SignedProperties",
                signProps.get("signedPropertiesReferenceID"));

        refs.add(ref);

        SignedInfo si = fac.newSignedInfo(
                fac.newCanonicalizationMethod(signProps.get("canonicalizationMethod"),
                        (C14NMethodParameterSpec) null),
                fac.newSignatureMethod(signProps.get("signatureMethod"), null),
                refs, signProps.get("signedInfoID"));

        X509Certificate x509Certificate = (X509Certificate) C_CertUtil.createFrom(ckPair.first);
        String thumbprint = getThumbPrint(x509Certificate.getEncoded(), signProps.get("certTPDigestMethod"));

        KeyInfo ki = createKeyInfo(x509Certificate, fac);

        // Create a DOMSignContext and specify the RSA PrivateKey and
        // location of the resulting XMLSignature's parent element

        Node qualifyingProps = doc.getElementsByTagNameNS("http://uri.etsi.org/01903/v1.3.2#",
                "QualifyingProperties").item(0);

        // Only XAdES signatures can be countersigned here, since the CounterSignature must sit
        // under QualifyingProperties.
        if (qualifyingProps == null) {
            throw new Exception("Can't find XAdES QualifyingPropertiesitem");
        }

        Node unsignedPropsElement = doc.getElementsByTagNameNS("http://uri.etsi.org/01903/v1.3.2#",
                "UnsignedProperties").item(0);

        Node unsignedSignaturePropsElement = doc.getElementsByTagNameNS("http://uri.etsi.org/01903/v1.3.2#",
                "UnsignedSignatureProperties").item(0);

        Node counterSignatureElement = doc.getElementsByTagNameNS("http://uri.etsi.org/01903/v1.3.2#",
                "CounterSignature").item(0);

        // An existing CounterSignature is reused as the parent, so further countersignatures are
        // added into the first one found.
        if (counterSignatureElement == null) {
            counterSignatureElement = createElement(doc, "CounterSignature", signProps.get("XaDESPrefix"),
                    "http://uri.etsi.org/01903/v1.3.2#");

            if (unsignedSignaturePropsElement == null) {
                unsignedSignaturePropsElement = createElement(doc, "UnsignedSignatureProperties",
                        signProps.get("XaDESPrefix"), "http://uri.etsi.org/01903/v1.3.2#");
            }

            unsignedSignaturePropsElement.appendChild(counterSignatureElement);

            // When UnsignedProperties is missing, the freshly built
            // UnsignedProperties/UnsignedSignatureProperties chain is attached under
            // QualifyingProperties.
            if (unsignedPropsElement == null) {
                unsignedPropsElement = createElement(doc, "UnsignedProperties", signProps.get("XaDESPrefix"),
                        "http://uri.etsi.org/01903/v1.3.2#");
                unsignedPropsElement.appendChild(unsignedSignaturePropsElement);

                qualifyingProps.appendChild(unsignedPropsElement);
            }
        }

        DOMSignContext dsc = new DOMSignContext(ckPair.second, counterSignatureElement);
        dsc.putNamespacePrefix("http://www.w3.org/2000/09/xmldsig#", signProps.get("dsPrefix"));
        dsc.setBaseURI(".");

        // The SignedProperties Id comes from signedPropID; with the default it is the same
        // "SignedProperties" id that sign uses by default.
        List<DOMStructure> xmlObj = createXAdES_Obj(doc, signProps, ckPair.first, thumbprint);

        XMLObject counterObject = fac.newXMLObject(xmlObj, null, null, null);

        objects = Collections.singletonList(counterObject);

        XMLSignature signature = fac.newXMLSignature(si, ki, objects, signProps.get("signatureID"),
                signProps.get("counterSignValueId"));

        // Marshal, generate (and sign) the enveloped signature
        signature.sign(dsc);

        // The new Signature is found by signatureID, which checkInitSignProps moved away from any
        // id already in the document.
        Element signElement = doc.getElementById(signature.getId());

        List<C_Certificate> certs = new ArrayList<C_Certificate>();
        certs.add(ckPair.first);

        // Same layering as in sign: the current time unless a signature timestamp replaces it.
        Date signingTime = new Date();

        LinkedHashSet<C_CertificateList> crlsSet = new LinkedHashSet<C_CertificateList>();
        LinkedHashSet<C_OCSPResponse> ocspsSet = new LinkedHashSet<C_OCSPResponse>();

        // IMZA ZAMANI
        if (!(signType == SignPropsConstants.XMLSignType.XAdES_BES || signType == SignPropsConstants.XMLSignType.XMLDsig)) {
            signingTime = addSignTimeStamp(doc, signElement, signProps);
        }

        // Tamamlayıcı doğrulama değerlerinin referansları
        if (signType == SignPropsConstants.XMLSignType.XAdES_C || signType == SignPropsConstants.XMLSignType.XAdES_X
                || signType == SignPropsConstants.XMLSignType.XAdES_XL
                || signType == SignPropsConstants.XMLSignType.XAdES_A
                ) {

            addCompleteRevocationRefs(doc, signElement, signProps, certs, crlsSet, ocspsSet, signingTime);

            addCompleteCertRefs(doc, signElement, signProps, certs);
        }

        if (signType == SignPropsConstants.XMLSignType.XAdES_X || signType == SignPropsConstants.XMLSignType.XAdES_XL
                || signType == SignPropsConstants.XMLSignType.XAdES_A) {
            addXadesXType1TimeStamp(doc, signElement, signProps);
        }

        // DOĞRULAMA DEGERLERI
        if (signType == SignPropsConstants.XMLSignType.XAdES_XL || signType == SignPropsConstants.XMLSignType.XAdES_A) {
            addCertificateValues(doc, signElement, signProps, certs);
            addRevocationValues(doc, signElement, signProps, crlsSet, ocspsSet);
        }

        if (signType == SignPropsConstants.XMLSignType.XAdES_A) {
            addArchiveTimeStamp(doc, signElement, signProps);
        }
    }

    /**
     * Adds a default for each key that is absent; containsKey is used, so a key present with a
     * null value stays null (xmlImzaEnvoloping relies on this to leave signatureValueId null).
     * XaDES141Prefix, version, signingSOAP and securityTokenReferenceURI get no default. Throws
     * when signProps is null.
     */
    private static void checkInitSignProps(Document doc, Map<String, String> signProps) throws Exception {
        if (signProps == null) {
            throw new Exception("Sign properties can't be null");
        }

        if (!signProps.containsKey("signatureMethod")) {
            signProps.put("signatureMethod", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256");
        }

        if (!signProps.containsKey("canonicalizationMethod")) {
            signProps.put("canonicalizationMethod", "http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments");
        }

        if (!signProps.containsKey("signedPropID")) {
            signProps.put("signedPropID", "SignedProperties");
        }

        if (!signProps.containsKey("dsPrefix")) {
            signProps.put("dsPrefix", "ds");
        }

        if (!signProps.containsKey("XaDESPrefix")) {
            signProps.put("XaDESPrefix", "xades");
        }
        
        if (!signProps.containsKey("signatureID")) {
            // getElementsByTagName matches the qualified name, so only unprefixed Signature
            // elements are counted, not "ds:Signature". With two such elements the id becomes
            // "Signature_3"; with none it stays "Signature_0".
            NodeList nl = doc.getElementsByTagName("Signature");
            String id = "Signature_0";
            if (nl != null && nl.getLength() > 0) {
                id = "Signature_" + (nl.getLength() + 1);
            }
            
            // Avoid clashing with an existing element id
            if (doc.getElementById(id) != null) {
                id = "Signatute_" + System.currentTimeMillis();
            }
            
            signProps.put("signatureID", id);
        } else {
            // A caller-supplied signatureID passes the same ID check and may be replaced in the
            // map.
            String id = signProps.get("signatureID"); 
            if (doc.getElementById(id) != null) {
                id = "Signatute_" + System.currentTimeMillis();
            }
            signProps.put("signatureID", id);
        }

        if (!signProps.containsKey("signedInfoID")) {
            signProps.put("signedInfoID", "SignedInfo");
        }

        if (!signProps.containsKey("referenceDigestMethod")) {
            signProps.put("referenceDigestMethod", "http://www.w3.org/2001/04/xmlenc#sha256");
        }

        if (!signProps.containsKey("claimedRole")) {
            signProps.put("claimedRole", "Tedarikçi");
        }

        if (!signProps.containsKey("certDigestMethod")) {
            signProps.put("certDigestMethod", "http://www.w3.org/2001/04/xmlenc#sha256");
        }

        if (!signProps.containsKey("certTPDigestMethod")) {
            signProps.put("certTPDigestMethod", "SHA-256");
        }

        if (!signProps.containsKey("signedPropertiesReferenceID")) {
            signProps.put("signedPropertiesReferenceID", "SignedProperties-Reference");
        }

        if (!signProps.containsKey("signatureValueId")) {
            signProps.put("signatureValueId", "id1");
        }
        
        if (!signProps.containsKey("counterSignValueId")) {
            signProps.put("counterSignValueId", "csid1");
        }

        // With the default "true", sign and countersign check the signer certificate's validity
        // before signing.
        if (!signProps.containsKey("validForSignControl")) {
            signProps.put("validForSignControl", "true");
        }
        
        // The empty default gives a whole-document reference with the enveloped-signature
        // transform.
        if (!signProps.containsKey("uri")) {
            signProps.put("uri", "");
        }

        if (!signProps.containsKey("tsCanonicalizationMethod")) {
            signProps.put("tsCanonicalizationMethod", "http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
        }
    }

    /**
     * Parses an XML file namespace-aware with external entities and external DTD loading turned
     * off, signs it as XAdES_A under the first element whose qualified name is "earsiv:baslik",
     * and writes the document out with its XML declaration. Without such an element, item(0) is
     * null and DOMSignContext rejects the null parent.
     */
    private static void xmlImza(String xmlDosya, C_Pair<C_Certificate, PrivateKey> ckPair, String signedXMLFile) throws Exception {

        HashMap<String, String> signProps = new HashMap<String, String>();

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document doc;
        doc = dbf.newDocumentBuilder().parse(xmlDosya);
        NodeList baslikNodes = doc.getElementsByTagName("earsiv:baslik");

        // signNo is appended to the ids below so they do not clash with unsuffixed defaults.
        String signNo = "1";

        signProps.put("signatureMethod", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256");
        signProps.put("canonicalizationMethod", "http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments");
        signProps.put("signatureID", "Signature_" + signNo);
        signProps.put("signedPropID", "SignedProperties_" + signNo);
        signProps.put("dsPrefix", "ds");
        signProps.put("XaDESPrefix", "xades");
        signProps.put("XaDES141Prefix", "xades141");
        signProps.put("signedInfoID", "SignedInfo_" + signNo);
        signProps.put("referenceDigestMethod", "http://www.w3.org/2001/04/xmlenc#sha256");
        signProps.put("claimedRole", "Tedarikçi");
        signProps.put("certDigestMethod", "http://www.w3.org/2001/04/xmlenc#sha256");
        signProps.put("certTPDigestMethod", "SHA-256");
        signProps.put("signedPropertiesReferenceID", "SignedProperties-Reference_" + signNo);

        sign(doc, baslikNodes.item(0), ckPair, SignPropsConstants.XMLSignType.XAdES_A, signProps);

        OutputStream os = new BufferedOutputStream(new FileOutputStream(signedXMLFile), 1024);

        try {
            //Transform '-den imza basar
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer trans = tf.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
            trans.transform(new DOMSource(doc), new StreamResult(os));
        } finally {
            os.close();
        }
    }

    /**
     * Parses the input with the same hardened settings and makes a plain XMLDsig signature whose
     * context node is the Document itself. The fragment uri makes sign wrap the document's first
     * child in an Object, so the signed content ends up inside the signature. The result is
     * written without an XML declaration.
     */
    private static void xmlImzaEnvoloping(String xmlDosya, C_Pair<C_Certificate, PrivateKey> ckPair, String signedXMLFile) throws Exception {
        // These TSA settings are global properties and remain set for every later signature in
        // this JVM. The address is the default of the system property tsa.url.
        C_Properties.setProperty("tsa.url", System.getProperty("tsa.url", "http://zd.e-guven.com/TSS/HttpTspServer"));
        C_Properties.setProperty("tsa.username", "");
        C_Properties.setProperty("tsa.password", "");
        C_Properties.setProperty("tsa.use.norverix.api", "false");
        
        HashMap<String, String> signProps = new HashMap<String, String>();

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document doc;
        doc = dbf.newDocumentBuilder().parse(xmlDosya);
        
        
        doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/security/2000-12", "Signature");

        String signNo = "1";

        signProps.put("signatureMethod", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256");
        signProps.put("canonicalizationMethod", "http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
        signProps.put("signatureID", "Signature_" + signNo);
        signProps.put("signedPropID", "SignedProperties_" + signNo);
        signProps.put("dsPrefix", "ds");
        signProps.put("XaDESPrefix", "xades");
        signProps.put("XaDES141Prefix", "xades141");
        signProps.put("signedInfoID", "SignedInfo_" + signNo);
        signProps.put("referenceDigestMethod", "http://www.w3.org/2001/04/xmlenc#sha256");
        signProps.put("claimedRole", "");
        signProps.put("certDigestMethod", "http://www.w3.org/2001/04/xmlenc#sha256");
        signProps.put("certTPDigestMethod", "SHA-256");
        signProps.put("signedPropertiesReferenceID", "SignedProperties-Reference_" + signNo);

        signProps.put("uri", "#FATCA");
        // The key is present with a null value, so checkInitSignProps keeps it null and
        // SignatureValue gets no Id attribute.
        signProps.put("signatureValueId", null);
        signProps.put("tsCanonicalizationMethod", "http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments");
        
        // XMLDsig skips all XAdES steps, so no QualifyingProperties and no timestamps are
        // produced.
        sign(doc, doc, ckPair, SignPropsConstants.XMLSignType.XMLDsig, signProps);

        OutputStream os = new BufferedOutputStream(new FileOutputStream(signedXMLFile), 1024);

        try {
            // Transform '-den imza basar
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer trans = tf.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.transform(new DOMSource(doc), new StreamResult(os));
        } finally {
            os.close();
        }
    }

    /**
     * Expects exactly two arguments, the input and output file paths, and exits with -1 otherwise.
     * It loads the key once, signs once through xmlImzaEnvoloping, and prints the elapsed
     * milliseconds. useSystemProxies lets the TSA, OCSP and CRL connections use the system proxy
     * settings.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.net.useSystemProxies", "true");
        if (args.length != 2) {
            System.err.println("usage : C_XMLSigner <tbsXMLFile> <SignedXMLFile>");
            System.exit(-1);
        }
        String XMLFile = args[0];
        String signedXMLFile = args[1];
        sertifikaAl();
        
        Long l1 = Calendar.getInstance().getTimeInMillis();
        // The loop runs a single iteration; raising the bound signs the same input repeatedly into
        // the same output file.
        for (int i = 0; i < 1; i++) {
            xmlImzaEnvoloping(XMLFile, ckPair, signedXMLFile);
        }
        Long l2 = Calendar.getInstance().getTimeInMillis();
        
        System.out.println(l2.longValue() - l1.longValue());
    }

    /**
     * Formats with SimpleDateFormat in the default locale and time zone; a new formatter is made
     * per call.
     */
    public static String convertTime2String(Date d, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);

        return dateFormat.format(d);
    }

    /**
     * Digests the DER bytes with the JCA algorithm name (for example "SHA-256") and returns
     * Base64; a 32-byte SHA-256 digest becomes 44 Base64 characters. An unknown name throws
     * NoSuchAlgorithmException.
     */
    private static String getThumbPrint(byte[] der, String digestMethod) throws NoSuchAlgorithmException,
            CertificateEncodingException {
        MessageDigest md = MessageDigest.getInstance(digestMethod);

        md.update(der);
        byte[] digest = md.digest();

        return C_Util.getBase64encoder().encode(digest);
    }

    /**
     * Creates a namespaced element, qualified with the prefix when one is given: prefix "xades"
     * and tag "Cert" give "xades:Cert", and a null prefix gives an unprefixed name.
     */
    private static Element createElement(Document doc, String tag, String prefix, String nsURI) {
        String qName = null;

        if (prefix == null) {
            qName = tag;
        } else {
            qName = prefix + ":" + tag;
        }

        return doc.createElementNS(nsURI, qName);
    }

    /**
     * Formats the current time in the default time zone; with the pattern used by createXAdES_Obj
     * the zone part looks like "+0300".
     */
    private static String getCurrentTime(String format) {

        SimpleDateFormat dateFormat = new SimpleDateFormat(format);

        return dateFormat.format(Calendar.getInstance().getTime());

    }

    /**
     * Writes the ArchiveTimeStamp. The digest input is built in a fixed order: each SignedInfo
     * reference, SignedInfo, SignatureValue, KeyInfo when present, then every element child of
     * UnsignedSignatureProperties in document order. For a vendor string matching neither branch,
     * only the unsigned properties are added.
     */
    private static void addArchiveTimeStamp(Document mainDoc, Element signatureEl, Map<String, String> signProps)
            throws Exception {

        try {
            String canonAlgUri = signProps.get("tsCanonicalizationMethod");
            
            C_TimeStampDigestInput tsDigestInput = new C_TimeStampDigestInput(canonAlgUri);
            
            if(SignPropsConstants.JAVA_VENDOR.startsWith("SUN") || SignPropsConstants.JAVA_VENDOR.startsWith("ORACLE")) {
                // Parses the existing Signature element with an empty base URI so its references
                // can be dereferenced through the library.
                com.sun.org.apache.xml.internal.security.signature.XMLSignature xmlSig = 
                    new com.sun.org.apache.xml.internal.security.signature.XMLSignature(signatureEl, "");
    
                com.sun.org.apache.xml.internal.security.signature.SignedInfo signedInfo = xmlSig.getSignedInfo();
                for (int i = 0; i < signedInfo.getLength(); i++) {
                    // Each reference is handed over as a whole so its dereferenced, transformed
                    // data is part of the archive input, not only the Reference element.
                    tsDigestInput.addReference(signedInfo.item(i));
                }
                tsDigestInput.addNode(signedInfo.getElement());
    
                tsDigestInput.addNode(signatureEl.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#",
                        "SignatureValue").item(0));
    
                com.sun.org.apache.xml.internal.security.keys.KeyInfo ki = xmlSig.getKeyInfo();
                if (ki != null) {
                    tsDigestInput.addNode(ki.getElement());
                }
            } else if(SignPropsConstants.JAVA_VENDOR.startsWith("IBM")) {
                org.apache.xml.security.signature.XMLSignature xmlSig = 
                    new org.apache.xml.security.signature.XMLSignature(signatureEl, "");
    
                org.apache.xml.security.signature.SignedInfo signedInfo = xmlSig.getSignedInfo();
                for (int i = 0; i < signedInfo.getLength(); i++) {
                    tsDigestInput.addReference(signedInfo.item(i));
                }
                tsDigestInput.addNode(signedInfo.getElement());
    
                tsDigestInput.addNode(signatureEl.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#",
                        "SignatureValue").item(0));
    
                org.apache.xml.security.keys.KeyInfo ki = xmlSig.getKeyInfo();
                if (ki != null) {
                    tsDigestInput.addNode(ki.getElement());
                }
            }

            Node unsignedSignaturePropertiesNode = signatureEl.getElementsByTagNameNS("http://uri.etsi.org/01903/v1.3.2#",
            "UnsignedSignatureProperties").item(0);

            // This covers every unsigned property written so far, so the order in which sign
            // called the add* helpers fixes the stamped bytes.
            NodeList unsignedProperties = unsignedSignaturePropertiesNode.getChildNodes();

            for (int i = 0; i < unsignedProperties.getLength(); i++) {
                // Only element nodes are added; text and comment children are skipped.
                if (unsignedProperties.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    Element unsignedProperty = (Element) unsignedProperties.item(i);
                    tsDigestInput.addNode(unsignedProperty);
                }
            }
            

            byte[] timeStampBytes = null;
            // A third OID string marks this request as an archive timestamp.
            timeStampBytes = C_TSUtil.createTSTRequest("1.2.840.113549.1.9.16.2.48", tsDigestInput.getBytes(),
                    C_Properties.getProperty("tsa.url"), C_Properties.getProperty("tsa.username"),
                    C_Properties.getProperty("tsa.password"));

            // Zaman damgasını tutacak olan element
            Element signatureTSEl = createElement(mainDoc, "ArchiveTimeStamp", signProps.get("XaDES141Prefix"),
                    "http://uri.etsi.org/01903/v1.4.1#");

            Element tsCanonMethodEl = createElement(mainDoc, "CanonicalizationMethod", signProps.get("dsPrefix"),
                    "http://www.w3.org/2000/09/xmldsig#");
            tsCanonMethodEl.setAttribute("Algorithm", signProps.get("tsCanonicalizationMethod"));

            Element encapsulatedTSEl = createElement(mainDoc, "EncapsulatedTimeStamp", signProps.get("XaDESPrefix"),
                    "http://uri.etsi.org/01903/v1.3.2#");

            encapsulatedTSEl.appendChild(mainDoc.createTextNode(C_Util.getBase64encoder().encode(timeStampBytes)));

            signatureTSEl.appendChild(tsCanonMethodEl);
            signatureTSEl.appendChild(encapsulatedTSEl);

            unsignedSignaturePropertiesNode.appendChild(signatureTSEl);

        } catch (ParserConfigurationException e) {
            // Parser and marshal failures are wrapped in IOException with the cause kept; an XPath
            // failure becomes a plain Exception without its cause.
            throw new IOException("Error when computing the archive data", e);
        } catch (MarshalException e) {
            throw new IOException("Error when computing the archive data", e);
        } catch (XPathExpressionException e) {
            throw new Exception("Archive Timestamp encoding");
        }
    }
}
