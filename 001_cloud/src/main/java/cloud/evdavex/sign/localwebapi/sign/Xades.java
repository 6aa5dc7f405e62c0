/*
 * Produces XAdES signatures over XML documents with a certificate and signer from
 * SmartCardManager. SignXmlDocument adds an enveloped signature over the whole document.
 * SignHRXmlDocument parses the signature already present and adds a counter signature to it. Both
 * get their context from Context.Create, so the config folder must exist first. Both set all
 * signed properties before sign and return the DOM written out by an identity Transformer.
 */
package cloud.evdavex.sign.localwebapi.sign;

import cloud.evdavex.sign.localwebapi.SmartCardManager;
import cloud.evdavex.sign.localwebapi.models.request.SignDocumentDTO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.TransformType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Transform;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Transforms;

public class Xades {


    /**
     * Imza Türü: Xades Enveloped
     * Algoritma: Sha256
     * Çoklu İmza: HAYIR
     */
 public byte[] SignXmlDocument(SignDocumentDTO signDocumentDTO) throws XMLSignatureException, ESYAException, IOException, TransformerException, SAXException, ParserConfigurationException, PKCS11Exception {

        tr.gov.norverix.uekae.esya.api.xmlsignature.Context context = Context.Create();
        org.w3c.dom.Document xmlDocument = XmlDocument.Create(signDocumentDTO.getContent().getBytes());
        context.setDocument(xmlDocument);

        //create signature element
        XMLSignature signature = new XMLSignature(context, false);
        // The Signature element goes under the root element, inside the document it signs.
        xmlDocument.getDocumentElement().appendChild(signature.getElement());

        //imza bilgisi ekle
        Transforms transforms = new Transforms(context);
        // The enveloped transform removes this Signature element from the digested data, which
        // lets it sit inside the signed document.
        transforms.addTransform(new Transform(context, TransformType.ENVELOPED.getUrl()));
        String referenId = "";
        // An empty reference URI stands for the whole document, digested with SHA-256.
        signature.addDocument(referenId, "text/xml", transforms, DigestMethod.SHA_256, false);

        //getCertificate Object from SmartCard by unique certificate Number (ID)
        ECertificate certificate = SmartCardManager.getInstance(signDocumentDTO.getTerminalName(), signDocumentDTO.getWrapperFile(), signDocumentDTO.getUseApdu()).getSignatureCertificate(signDocumentDTO.getCertificateId());

        //imza algoritması değişkenine, sertifikanın ait olduğu algoritmayı verelim.(rsa veya ecdsa)
        //sertifika algoritmasına bakılır.
        if (SignatureAlg.fromAlgorithmIdentifier(certificate.getPublicKeyAlgorithm()).getObject1().getAsymmetricAlg() == AsymmetricAlg.ECDSA) {
            // ECDSA keys get ECDSA with SHA-384, and any other key algorithm gets RSA with
            // SHA-256.
            signature.getSignedInfo().setSignatureMethod(SignatureMethod.ECDSA_SHA384);
        } else {
            signature.getSignedInfo().setSignatureMethod(SignatureMethod.RSA_SHA256);
        }

        // The signer is obtained for the chosen certificate using the PIN.
        BaseSigner signer = SmartCardManager.getInstance(signDocumentDTO.getTerminalName(), signDocumentDTO.getWrapperFile(), signDocumentDTO.getUseApdu()).getSigner(signDocumentDTO.getPin(), certificate);

        signature.addKeyInfo(certificate);

        //signeddoc e C14nMethod.INCLUSIVE_WITH_COMMENTS ekleme
        signature.getSignedInfo().setCanonicalizationMethod(C14nMethod.INCLUSIVE_WITH_COMMENTS);

        //xml  signed  props  signing time ekleme
        signature.getQualifyingProperties().getSignedSignatureProperties().setSigningTime(XMLGregorianCalendarUtil.GetTime());

        //imza at
        signature.sign(signer);
        // A default Transformer copies the DOM without reindenting, so the signed content is
        // written out unchanged.
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer = tf.newTransformer();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        transformer.transform(new DOMSource(xmlDocument), new StreamResult(bos));
        return bos.toByteArray();
    }

    /**
     * Adds a counter signature to the existing signature of the document.
     */
    public byte[] SignHRXmlDocument(SignDocumentDTO signDocumentDTO) throws XMLSignatureException, IOException, ESYAException, TransformerException, PKCS11Exception, ParserConfigurationException, SAXException {
        tr.gov.norverix.uekae.esya.api.xmlsignature.Context context = Context.Create();
        org.w3c.dom.Document xmlDocument = XmlDocument.Create(signDocumentDTO.getContent().getBytes());
        context.setDocument(xmlDocument);

        //now let's get Signature element
        XMLSignature signature = XMLSignature.parse(xmlDocument, context);

        //create Transform
        Transforms transforms = new Transforms(context);
        // Inclusive canonicalization with comments, applied below to one reference of the counter
        // signature.
        transforms.addTransform(new Transform(context, C14nMethod.INCLUSIVE_WITH_COMMENTS.getURL()));

        XMLSignature counterSignature = signature.createCounterSignature();

        counterSignature.getSignedInfo().setCanonicalizationMethod(C14nMethod.INCLUSIVE_WITH_COMMENTS);
        counterSignature.setSigningTime(Calendar.getInstance());

        int index = 1; // index of reference to be signed
        // Only the reference at index 1 gets this transform; the others keep what
        // createCounterSignature gave them.
        counterSignature.getSignedInfo().getReference(index).setTransforms(transforms);

        //getCertificate Object from SmartCard by unique certificate Number (ID)
        ECertificate certificate = SmartCardManager.getInstance(signDocumentDTO.getTerminalName(), signDocumentDTO.getWrapperFile(), signDocumentDTO.getUseApdu()).getSignatureCertificate(signDocumentDTO.getCertificateId());
        // Unlike SignXmlDocument, no signature method is set here, so whatever
        // createCounterSignature chose stays in effect.
        BaseSigner signer = SmartCardManager.getInstance(signDocumentDTO.getTerminalName(), signDocumentDTO.getWrapperFile(), signDocumentDTO.getUseApdu()).getSigner(signDocumentDTO.getPin(), certificate);

        counterSignature.addKeyInfo(certificate);

        counterSignature.sign(signer);

        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer = tf.newTransformer();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The document is taken from the counter signature and written out by an identity copy, as
        // in SignXmlDocument.
        transformer.transform(new DOMSource(counterSignature.getDocument()), new StreamResult(bos));
        return bos.toByteArray();
    }
}
