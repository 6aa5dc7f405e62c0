package tr.gov.norverix.uekae.esya.api.xmlsignature;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.interfaces.ECPublicKey;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xml.security.Init;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.signature.ObjectContainer;
import org.apache.xml.security.signature.XMLSignatureInput;
import org.apache.xml.security.utils.resolver.ResourceResolverException;
import org.apache.xml.security.utils.resolver.ResourceResolverSpi;
import org.w3c.dom.Attr;
import org.apache.xml.security.utils.Constants;
import org.apache.xml.security.utils.ElementProxy;
import org.apache.xml.security.utils.IdResolver;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.tsp.TimeStampToken;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.Verifier;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.document.Document;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Reference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.SignedInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Transforms;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignatureTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.resolver.OfflineResolver;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * An XAdES signature (XML-DSig with xades:QualifyingProperties): made and signed here, or read from a document
 * and checked. References are resolved, transformed and canonicalized by Apache Santuario.
 */
public class XMLSignature {

    private static final String COUNTERSIGNED_TYPE = "http://uri.etsi.org/01903#CountersignedSignature";

    static {
        Init.init();
        try {
            ElementProxy.setDefaultPrefix(Constants.SignatureSpecNS, "ds");
        } catch (XMLSecurityException e) {
            throw new XMLSignatureRuntimeException(e.getMessage(), e);
        }
    }

    private final Context mContext;
    private final org.apache.xml.security.signature.XMLSignature mSignature;
    private final SignedInfo mSignedInfo;
    private final QualifyingProperties mQualifyingProperties;
    private ECertificate mCertificate;

    /** A new signature that is the root of a document of its own. */
    public XMLSignature(Context aContext) throws XMLSignatureException {
        this(aContext, true);
    }

    /**
     * A new signature; with aNewDocument it is the root of a document of its own, else it is made in the
     * context's document, and the caller places its element there.
     */
    public XMLSignature(Context aContext, boolean aNewDocument) throws XMLSignatureException {
        this(aContext, aNewDocument ? newDocument() : aContext.getDocument());
        if (aNewDocument) {
            mSignature.getDocument().appendChild(getElement());
        }
    }

    private XMLSignature(Context aContext, org.w3c.dom.Document aDocument) throws XMLSignatureException {
        mContext = aContext;
        String id = UUID.randomUUID().toString();
        try {
            mSignature = new org.apache.xml.security.signature.XMLSignature(aDocument, aContext.getBaseURI(),
                    SignatureMethod.RSA_SHA256.getUrl(), C14nMethod.INCLUSIVE.getURL());
            mSignature.setId("Signature-" + id);
            ObjectContainer object = new ObjectContainer(aDocument);
            mQualifyingProperties = new QualifyingProperties(aDocument, "Signature-" + id, "SignedProperties-" + id);
            object.getElement().appendChild(mQualifyingProperties.getElement());
            mSignature.appendObject(object);
        } catch (XMLSecurityException e) {
            throw new XMLSignatureException("Cannot create the signature", e);
        }
        mSignedInfo = new SignedInfo();
        mSignedInfo.addReference(new Reference("#SignedProperties-" + id, null, QualifyingProperties.SIGNED_PROPERTIES_TYPE, null,
                DigestMethod.SHA_256));
    }

    /** The signature of an existing ds:Signature element. */
    public XMLSignature(Element aSignatureElement, Context aContext) throws XMLSignatureException {
        mContext = aContext;
        registerIds(aSignatureElement.getOwnerDocument().getDocumentElement());
        try {
            mSignature = new org.apache.xml.security.signature.XMLSignature(aSignatureElement, aContext.getBaseURI());
            if (mSignature.getKeyInfo() != null && mSignature.getKeyInfo().getX509Certificate() != null) {
                mCertificate = new ECertificate(mSignature.getKeyInfo().getX509Certificate().getEncoded());
            }
        } catch (Exception e) {
            throw new XMLSignatureException("Cannot read the signature: " + e.getMessage(), e);
        }
        addResolvers();
        mSignedInfo = null;
        NodeList qualifying = aSignatureElement.getElementsByTagNameNS(QualifyingProperties.NS, "QualifyingProperties");
        mQualifyingProperties = qualifying.getLength() == 0 ? null : new QualifyingProperties((Element) qualifying.item(0));
    }

    /** The first signature of aDocument; the context takes the document. */
    public static XMLSignature parse(org.w3c.dom.Document aDocument, Context aContext) throws XMLSignatureException {
        aContext.setDocument(aDocument);
        NodeList signatures = aDocument.getElementsByTagNameNS(Constants.SignatureSpecNS, "Signature");
        if (signatures.getLength() == 0) {
            throw new XMLSignatureException("No signature in the document");
        }
        return new XMLSignature((Element) signatures.item(0), aContext);
    }

    /** The first signature of the XML data of aDocument. */
    public static XMLSignature parse(Document aDocument, Context aContext) throws XMLSignatureException {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            return parse(dbf.newDocumentBuilder().parse((InputStream) aDocument.getData()), aContext);
        } catch (XMLSignatureException e) {
            throw e;
        } catch (Exception e) {
            throw new XMLSignatureException("Cannot read the XML document: " + e.getMessage(), e);
        }
    }

    public Element getElement() {
        return mSignature.getElement();
    }

    public org.w3c.dom.Document getDocument() {
        return mSignature.getDocument();
    }

    public SignedInfo getSignedInfo() {
        return mSignedInfo;
    }

    public QualifyingProperties getQualifyingProperties() {
        return mQualifyingProperties;
    }

    /**
     * Adds a reference to aURI (resolved against the context's base URI; "" is the whole document) with
     * its MIME type; with aIncludeContent the data is put into the signature, Base64 encoded, and the
     * reference points at it there.
     */
    public void addDocument(String aURI, String aMIMEType, Transforms aTransforms, DigestMethod aDigestMethod,
            boolean aIncludeContent) throws XMLSignatureException {
        String id = "Reference-" + UUID.randomUUID();
        String uri = aURI;
        if (aIncludeContent) {
            try {
                byte[] content = new XMLSignatureInput(
                        new java.net.URL(new java.net.URL(mContext.getBaseURI()), aURI).openStream()).getBytes();
                ObjectContainer object = new ObjectContainer(getDocument());
                object.setId("Object-" + id);
                object.setMimeType(aMIMEType);
                object.setEncoding("http://www.w3.org/2000/09/xmldsig#base64");
                XmlUtil.setBase64EncodedText(object.getElement(), content);
                mSignature.appendObject(object);
                IdResolver.registerElementById(object.getElement(), "Object-" + id);
                uri = "#Object-" + id;
                aTransforms = new Transforms(mContext);
                aTransforms.addTransform(new tr.gov.norverix.uekae.esya.api.xmlsignature.model.Transform(mContext,
                        org.apache.xml.security.transforms.Transforms.TRANSFORM_BASE64_DECODE));
            } catch (Exception e) {
                throw new XMLSignatureException("Cannot read " + aURI, e);
            }
        }
        mSignedInfo.addReference(new Reference(uri, id, null, aTransforms, aDigestMethod));
        Element format = getDocument().createElementNS(QualifyingProperties.NS, "xades:DataObjectFormat");
        format.setAttributeNS(null, "ObjectReference", "#" + id);
        Element mime = getDocument().createElementNS(QualifyingProperties.NS, "xades:MimeType");
        mime.setTextContent(aMIMEType);
        format.appendChild(mime);
        mQualifyingProperties.getSignedDataObjectProperties().appendChild(format);
    }

    /** Puts aCertificate into the key info; it is the signing certificate of the signed properties. */
    public void addKeyInfo(ECertificate aCertificate) throws XMLSignatureException {
        try {
            mSignature.addKeyInfo(aCertificate.asX509Certificate());
        } catch (XMLSecurityException e) {
            throw new XMLSignatureException("Cannot add the certificate", e);
        }
        mCertificate = aCertificate;
    }

    public ECertificate getSigningCertificate() {
        return mCertificate;
    }

    public void setSigningTime(Calendar aTime) {
        mQualifyingProperties.getSignedSignatureProperties().setSigningTime(XmlUtil.createDate(aTime));
    }

    /**
     * Raises this signature to aType. ES_T adds a xades:SignatureTimeStamp from the time-stamp server of the
     * context's settings; the forms with validation data (C, X, XL, A) are not made here.
     */
    public void upgrade(tr.gov.norverix.uekae.esya.api.signature.SignatureType aType) throws XMLSignatureException {
        if (aType != tr.gov.norverix.uekae.esya.api.signature.SignatureType.ES_T) {
            throw new XMLSignatureException("Upgrade to " + aType + " is not supported");
        }
        SignatureTimeStamp timeStamp = new SignatureTimeStamp(mContext, this);
        mQualifyingProperties.getUnsignedSignatureProperties(true).appendChild(timeStamp.getElement());
    }

    /** The form of this signature, by the properties it holds. */
    public SignatureType getSignatureType() {
        if (mQualifyingProperties == null) {
            return SignatureType.XMLDSig;
        }
        Element unsigned = mQualifyingProperties.getUnsignedSignatureProperties(false);
        if (unsigned != null) {
            String[][] forms = { { "ArchiveTimeStamp" }, { "CertificateValues", "RevocationValues" },
                    { "SigAndRefsTimeStamp", "RefsOnlyTimeStamp" }, { "CompleteCertificateRefs" }, { "SignatureTimeStamp" } };
            SignatureType[] types = { SignatureType.XAdES_A, SignatureType.XAdES_X_L, SignatureType.XAdES_X, SignatureType.XAdES_C,
                    SignatureType.XAdES_T };
            for (int i = 0; i < forms.length; i++) {
                for (String name : forms[i]) {
                    if (QualifyingProperties.child(unsigned, name, false) != null) {
                        return types[i];
                    }
                }
            }
        }
        Element signed = QualifyingProperties.child(QualifyingProperties.child(mQualifyingProperties.getElement(), "SignedProperties", false),
                "SignedSignatureProperties", false);
        return QualifyingProperties.child(signed, "SignaturePolicyIdentifier", false) != null ? SignatureType.XAdES_EPES : SignatureType.XAdES_BES;
    }

    /** Digests the references and signs the canonical signed info with aSigner. */
    public void sign(BaseSigner aSigner) throws XMLSignatureException {
        if (mCertificate != null) {
            mQualifyingProperties.getSignedSignatureProperties().setSigningCertificate(mCertificate, DigestMethod.SHA_256);
        }
        registerIds(getElement());
        org.apache.xml.security.signature.SignedInfo signedInfo = mSignature.getSignedInfo();
        mSignedInfo.writeTo(signedInfo, mContext.getBaseURI());
        addResolvers();
        try {
            signedInfo.generateDigestValues();
            byte[] value = aSigner.sign(signedInfo.getCanonicalizedOctetStream());
            if (mSignedInfo.getSignatureMethod().getAlgorithm().getAsymmetricAlg() == AsymmetricAlg.ECDSA) {
                value = derToPlain(value, fieldBytes());
            }
            Element signatureValue = signatureValueElement();
            XmlUtil.setBase64EncodedText(signatureValue, value);
            String id = mSignature.getId().replace("Signature-", "SignatureValue-");
            signatureValue.setAttributeNS(null, "Id", id);
            IdResolver.registerElementById(signatureValue, id);
        } catch (ESYAException e) {
            throw new XMLSignatureException("Signing failed: " + e.getMessage(), e);
        } catch (XMLSecurityException e) {
            throw new XMLSignatureException("Cannot digest the references: " + e.getMessage(), e);
        }
    }

    /**
     * A new counter signature of this one, placed in its unsigned signature properties. Its references are
     * the signed properties (index 0) and this signature's SignatureValue (index 1).
     */
    public XMLSignature createCounterSignature() throws XMLSignatureException {
        Element signatureValue = signatureValueElement();
        String id = signatureValue.getAttribute("Id");
        if (id.isEmpty()) {
            id = "SignatureValue-" + UUID.randomUUID();
            signatureValue.setAttributeNS(null, "Id", id);
        }
        IdResolver.registerElementById(signatureValue, id);
        Element holder = getDocument().createElementNS(QualifyingProperties.NS, "xades:CounterSignature");
        mQualifyingProperties.getUnsignedSignatureProperties(true).appendChild(holder);
        XMLSignature counter = new XMLSignature(mContext, getDocument());
        holder.appendChild(counter.getElement());
        counter.mSignedInfo.addReference(new Reference("#" + id, null, COUNTERSIGNED_TYPE, null, DigestMethod.SHA_256));
        return counter;
    }

    /** The counter signatures of this signature and, in turn, theirs. */
    public List<XMLSignature> getAllCounterSignatures() throws XMLSignatureException {
        List<XMLSignature> all = new ArrayList<XMLSignature>();
        for (Element counterElement : counterSignatureElements()) {
            XMLSignature counter = new XMLSignature(counterElement, mContext);
            all.add(counter);
            all.addAll(counter.getAllCounterSignatures());
        }
        return all;
    }

    /**
     * Checks every reference digest, the signature value against the key info certificate, that the signed
     * properties name that certificate, and the counter signatures.
     */
    public ValidationResult verify() throws XMLSignatureException {
        ValidationResult result = new ValidationResult(getClass());
        org.apache.xml.security.signature.SignedInfo signedInfo = mSignature.getSignedInfo();
        try {
            signedInfo.verify(false);
            for (int i = 0; i < signedInfo.getLength(); i++) {
                boolean ok = signedInfo.getVerificationResult(i);
                result.addItem(new ValidationResult(ok ? ValidationResultType.VALID : ValidationResultType.INVALID,
                        "Reference " + signedInfo.item(i).getURI(), ok ? "digest matches" : "digest does not match", null, Reference.class));
            }
        } catch (XMLSecurityException e) {
            result.addItem(new ValidationResult(ValidationResultType.INVALID, "References", "cannot be resolved", e.getMessage(), Reference.class));
        }
        if (mCertificate == null) {
            result.addItem(new ValidationResult(ValidationResultType.INCOMPLETE, "Signature value", "no certificate in the key info", null, getClass()));
        } else {
            result.addItem(verifySignatureValue(signedInfo));
            if (mQualifyingProperties != null) {
                boolean named = mQualifyingProperties.getSignedSignatureProperties().isSigningCertificate(mCertificate);
                result.addItem(new ValidationResult(named ? ValidationResultType.VALID : ValidationResultType.INVALID, "Signing certificate",
                        named ? "the signed properties name the key info certificate" : "the signed properties do not name the key info certificate",
                        mCertificate.getSubject().stringValue(), QualifyingProperties.class));
            }
        }
        Element unsigned = mQualifyingProperties == null ? null : mQualifyingProperties.getUnsignedSignatureProperties(false);
        for (Node n = unsigned == null ? null : unsigned.getFirstChild(); n != null; n = n.getNextSibling()) {
            if ("SignatureTimeStamp".equals(n.getLocalName())) {
                result.addItem(verifyTimeStamp(new SignatureTimeStamp((Element) n, mContext)));
            }
        }
        for (Element counter : counterSignatureElements()) {
            result.addItem(new XMLSignature(counter, mContext).verify());
        }
        result.setStatus(result.getType(), "Signature " + mSignature.getId(), null, null);
        return result;
    }

    private ValidationResult verifySignatureValue(org.apache.xml.security.signature.SignedInfo aSignedInfo) {
        SignatureMethod method = SignatureMethod.fromUrl(aSignedInfo.getSignatureMethodURI());
        if (method == null) {
            return new ValidationResult(ValidationResultType.INVALID, "Signature value", "unsupported signature method",
                    aSignedInfo.getSignatureMethodURI(), getClass());
        }
        boolean ok;
        try {
            byte[] value = mSignature.getSignatureValue();
            if (method.getAlgorithm().getAsymmetricAlg() == AsymmetricAlg.ECDSA) {
                value = plainToDer(value);
            }
            Verifier verifier = Crypto.getVerifier(method.getAlgorithm());
            verifier.init(mCertificate.asX509Certificate().getPublicKey());
            verifier.update(aSignedInfo.getCanonicalizedOctetStream());
            ok = verifier.verifySignature(value);
        } catch (Exception e) {
            return new ValidationResult(ValidationResultType.INVALID, "Signature value", "cannot be checked", e.getMessage(), getClass());
        }
        return new ValidationResult(ok ? ValidationResultType.VALID : ValidationResultType.INVALID, "Signature value",
                ok ? "matches the key info certificate" : "does not match the key info certificate", null, getClass());
    }

    /** Checks that the time-stamp token is signed by its certificate and stamps the digest of its content. */
    private ValidationResult verifyTimeStamp(SignatureTimeStamp aTimeStamp) {
        boolean ok;
        try {
            TimeStampToken token = new TimeStampToken(new CMSSignedData(aTimeStamp.getTimeStampToken()));
            X509CertificateHolder tsa = (X509CertificateHolder) token.getCertificates().getMatches(token.getSID()).iterator().next();
            token.validate(new JcaSimpleSignerInfoVerifierBuilder().build(tsa));
            int[] oid = java.util.Arrays.stream(token.getTimeStampInfo().getMessageImprintAlgOID().getId().split("\\."))
                    .mapToInt(Integer::parseInt).toArray();
            ok = java.util.Arrays.equals(token.getTimeStampInfo().getMessageImprintDigest(),
                    DigestUtil.digest(DigestAlg.fromOID(oid), aTimeStamp.getContentForTimeStamp(this)));
        } catch (Exception e) {
            return new ValidationResult(ValidationResultType.INVALID, "Signature time stamp", "cannot be checked", e.toString(),
                    SignatureTimeStamp.class);
        }
        return new ValidationResult(ok ? ValidationResultType.VALID : ValidationResultType.INVALID, "Signature time stamp",
                ok ? "stamps the signature value" : "does not stamp the signature value", null, SignatureTimeStamp.class);
    }

    /** Writes the document of this signature. */
    public void write(OutputStream aStream) throws XMLSignatureException {
        try {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(getDocument()), new StreamResult(aStream));
        } catch (javax.xml.transform.TransformerException e) {
            throw new XMLSignatureException(e.getMessage(), e);
        }
    }

    /** The ds:Signature elements of the xades:CounterSignature properties of this signature. */
    private List<Element> counterSignatureElements() {
        List<Element> counters = new ArrayList<Element>();
        Element properties = mQualifyingProperties == null ? null : mQualifyingProperties.getUnsignedSignatureProperties(false);
        for (Node n = properties == null ? null : properties.getFirstChild(); n != null; n = n.getNextSibling()) {
            if ("CounterSignature".equals(n.getLocalName())) {
                counters.add((Element) ((Element) n).getElementsByTagNameNS(Constants.SignatureSpecNS, "Signature").item(0));
            }
        }
        return counters;
    }

    private Element signatureValueElement() {
        return (Element) getElement().getElementsByTagNameNS(Constants.SignatureSpecNS, "SignatureValue").item(0);
    }

    private int fieldBytes() {
        return (((ECPublicKey) mCertificate.asX509Certificate().getPublicKey()).getParams().getCurve().getField().getFieldSize() + 7) / 8;
    }

    /** XML-DSig holds an ECDSA signature as r and s of the key's size, not as DER. */
    private static byte[] derToPlain(byte[] aDer, int aLength) {
        ASN1Sequence seq = ASN1Sequence.getInstance(aDer);
        byte[] plain = new byte[2 * aLength];
        for (int i = 0; i < 2; i++) {
            byte[] v = ASN1Integer.getInstance(seq.getObjectAt(i)).getValue().toByteArray();
            int n = Math.min(v.length, aLength);
            System.arraycopy(v, v.length - n, plain, (i + 1) * aLength - n, n);
        }
        return plain;
    }

    private static byte[] plainToDer(byte[] aPlain) throws java.io.IOException {
        int half = aPlain.length / 2;
        return new DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] {
                new ASN1Integer(new BigInteger(1, java.util.Arrays.copyOfRange(aPlain, 0, half))),
                new ASN1Integer(new BigInteger(1, java.util.Arrays.copyOfRange(aPlain, half, aPlain.length))) }).getEncoded();
    }

    private void addResolvers() {
        for (OfflineResolver resolver : mContext.getExternalResolvers()) {
            mSignature.addResourceResolver(resolver);
        }
        mSignature.addResourceResolver(new LocalFileResolver());
    }

    /** Resolves file references, relative ones against the base URI (Santuario's own needs Xalan for it). */
    private static class LocalFileResolver extends ResourceResolverSpi {

        @Override
        public boolean engineCanResolve(Attr aURI, String aBaseURI) {
            String uri = aURI == null ? "" : aURI.getNodeValue();
            return !uri.isEmpty() && !uri.startsWith("#") && "file".equals(resolve(uri, aBaseURI).getScheme());
        }

        @Override
        public XMLSignatureInput engineResolve(Attr aURI, String aBaseURI) throws ResourceResolverException {
            java.net.URI uri = resolve(aURI.getNodeValue(), aBaseURI);
            try {
                XMLSignatureInput input = new XMLSignatureInput(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(uri)));
                input.setSourceURI(uri.toString());
                return input;
            } catch (java.io.IOException e) {
                throw new ResourceResolverException("generic.EmptyMessage", new Object[] { e.toString() }, aURI, aBaseURI);
            }
        }

        private static java.net.URI resolve(String aURI, String aBaseURI) {
            java.net.URI uri = java.net.URI.create(aURI);
            return uri.isAbsolute() || aBaseURI == null ? uri : java.net.URI.create(aBaseURI).resolve(uri);
        }
    }

    /** Makes every Id attribute under aElement an id, so that same-document references resolve. */
    private static void registerIds(Element aElement) {
        if (aElement.hasAttributeNS(null, "Id")) {
            aElement.setIdAttributeNS(null, "Id", true);
            IdResolver.registerElementById(aElement, aElement.getAttributeNS(null, "Id"));
        }
        for (Node n = aElement.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                registerIds((Element) n);
            }
        }
    }

    private static org.w3c.dom.Document newDocument() throws XMLSignatureException {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            return dbf.newDocumentBuilder().newDocument();
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new XMLSignatureException(e.getMessage(), e);
        }
    }
}
