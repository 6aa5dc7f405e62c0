/*
 * Turns a signing request into a BouncyCastle CMSSignedDataGenerator with one signer. Before
 * anything is digested or signed, the constructor rejects levels other than BES and EPES, an EPES
 * request without a policy attribute and an unusable algorithm. When asked, it also rejects a
 * certificate that is not valid. The generator is wired with three callbacks: a digest calculator
 * that returns a digest computed beforehand or hashes what it receives, a signed-attribute
 * generator, and a content signer that hands the encoded signed attributes to BaseSigner.
 * BaseSignedData.addSigner reaches it through generator(ISignable), Signer.addCounterSigner
 * through a null digest.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.ess.SigningCertificateV2;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.IssuerSerial;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSAttributeTableGenerator;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.asn1.esf.SignaturePolicyIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateValidation;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.exception.CertValidationException;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;

/**
 * Makes one signer of a level that can be made here: CAdES-BES (content type, message digest, signing
 * certificate v2 and the optional attributes signed) and CAdES-EPES (BES with the signature policy
 * identifier among them). The digest is the content's own (so that a content given as a digest is signed
 * as is); the card or key signs the signed attributes.
 */
class SignerFactory
{
    private final ESignatureType mType;
    private final ECertificate mCertificate;
    private final BaseSigner mSigner;
    private final List<IAttribute> mOptionalAttributes;
    /**
     * Parsed from the signer's algorithm name. Its digest algorithm sets both the content digest
     * and the signature algorithm identifier, so the two agree.
     */
    private final SignatureAlg mAlg;

    SignerFactory(ESignatureType aType, ECertificate aCertificate, BaseSigner aSigner, List<IAttribute> aOptionalAttributes,
            Map<String, Object> aParameters) throws CMSSignatureException
    {
        mType = aType;
        mCertificate = aCertificate;
        mSigner = aSigner;
        mOptionalAttributes = aOptionalAttributes;
        // fromName may give null here; that is rejected below, after the level checks.
        mAlg = SignatureAlg.fromName(aSigner.getSignatureAlgorithmStr());
        if (aType != ESignatureType.TYPE_BES && aType != ESignatureType.TYPE_EPES)
            throw new CMSSignatureException("signature type " + aType + " can not be made: only BES and EPES are available");
        if (aType == ESignatureType.TYPE_EPES && !hasPolicy())
            throw new CMSSignatureException("an EPES signature needs a SignaturePolicyIdentifierAttr");
        if (mAlg == null || mAlg.getDigestAlg() == null)
            throw new CMSSignatureException("signature algorithm " + aSigner.getSignatureAlgorithmStr() + " can not be used");
        // Only a Boolean TRUE turns validation on; a string "true" or any other value leaves it
        // off.
        if (aParameters != null && Boolean.TRUE.equals(aParameters.get(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING)))
            validateCertificate(EParameters.getValidationPolicy(aParameters));
    }

    private boolean hasPolicy() throws CMSSignatureException
    {
        // Compares dotted strings: SignaturePolicyIdentifierAttr.getOID yields the same
        // "1.2.840.113549.1.9.16.2.15" as BouncyCastle's identifier. Any attribute of that type
        // counts, whatever its value.
        if (mOptionalAttributes != null)
            for (IAttribute a : mOptionalAttributes)
                if (a.getOID().equals(PKCSObjectIdentifiers.id_aa_ets_sigPolicyId.getId()))
                    return true;
        return false;
    }

    private void validateCertificate(ValidationPolicy aPolicy) throws CMSSignatureException
    {
        // A missing policy stops signing here instead of skipping the requested check.
        if (aPolicy == null)
            throw new CMSSignatureException("no certificate validation policy to validate the signer's certificate with");
        try
        {
            CertificateStatusInfo info = CertificateValidation.validateCertificate(
                    CertificateValidation.createValidationSystem(aPolicy), mCertificate);
            // Any status but VALID throws; that exception, like other validation errors, is caught
            // below and wrapped with its message.
            if (info.getCertificateStatus() != CertificateStatus.VALID)
                throw new CertValidationException(info);
        } catch (CMSSignatureException e)
        {
            throw e;
        } catch (Exception e)
        {
            throw new CMSSignatureException("the signer's certificate is not valid: " + e.getMessage(), e);
        }
    }

    /** A generator that signs with the card, over the digest of aContent. */
    CMSSignedDataGenerator generator(ISignable aContent) throws CMSSignatureException
    {
        byte[] digest;
        try
        {
            // The digest comes from the content object itself, so an ISignable that holds only a
            // digest can still be signed.
            digest = aContent.getMessageDigest(mAlg.getDigestAlg());
        } catch (Exception e)
        {
            throw new CMSSignatureException("content digest failed: " + e.getMessage(), e);
        }
        return generator(digest);
    }

    /** A generator that signs over aDigest, or over the digest of what it is given when aDigest is null. */
    CMSSignedDataGenerator generator(byte[] aDigest) throws CMSSignatureException
    {
        try
        {
            // The certificate serves both as the signer identifier and as a member of the
            // generator's certificate set.
            X509CertificateHolder holder = new X509CertificateHolder(mCertificate.getEncoded());
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            generator.addSignerInfoGenerator(new SignerInfoGeneratorBuilder(digests(aDigest))
                    .setSignedAttributeGenerator(this::signedAttributes).build(contentSigner(), holder));
            generator.addCertificate(holder);
            return generator;
        } catch (Exception e)
        {
            throw new CMSSignatureException("signer can not be made: " + e.getMessage(), e);
        }
    }

    private DigestCalculatorProvider digests(byte[] aDigest)
    {
        // Serves whatever algorithm identifier BouncyCastle asks for and echoes it back, while any
        // hashing done here uses mAlg's digest algorithm.
        return aAlgorithm -> new DigestCalculator()
        {
            final ByteArrayOutputStream data = new ByteArrayOutputStream();

            public AlgorithmIdentifier getAlgorithmIdentifier() { return aAlgorithm; }

            public OutputStream getOutputStream() { return data; }

            public byte[] getDigest()
            {
                try
                {
                    // With a precomputed digest, the bytes written are ignored and that digest
                    // goes into the message-digest attribute. Without one, all written bytes are
                    // buffered in memory and hashed at the end.
                    return aDigest != null ? aDigest : MessageDigest.getInstance(mAlg.getDigestAlg().getName()).digest(data.toByteArray());
                } catch (Exception e)
                {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    private ContentSigner contentSigner()
    {
        // A "SHA-256" digest gives "SHA256withRSA", or "SHA256withECDSA" for any key that is not
        // RSA.
        String digest = mAlg.getDigestAlg().getName().replace("-", "");
        AlgorithmIdentifier algorithm = new DefaultSignatureAlgorithmIdentifierFinder()
                .find(digest + "with" + (mAlg.getAsymmetricAlg() == AsymmetricAlg.RSA ? "RSA" : "ECDSA"));
        return new ContentSigner()
        {
            final ByteArrayOutputStream data = new ByteArrayOutputStream();

            public AlgorithmIdentifier getAlgorithmIdentifier() { return algorithm; }

            public OutputStream getOutputStream() { return data; }

            public byte[] getSignature()
            {
                try
                {
                    // BouncyCastle writes the DER of the signed attributes into the buffer. The
                    // whole encoding, not a hash of it, goes to BaseSigner, and its result becomes
                    // the signature value.
                    return mSigner.sign(data.toByteArray());
                } catch (Exception e)
                {
                    // The method declares no checked exception, so card failures surface
                    // unchecked; addSigner and addCounterSigner wrap them into
                    // CMSSignatureException.
                    throw new IllegalStateException("the card did not sign: " + e.getMessage(), e);
                }
            }
        };
    }

    /**
     * Called by BouncyCastle with its parameter map. CONTENT_TYPE and DIGEST come from that map,
     * so the message-digest attribute carries what the digest calculator above returned.
     */
    private AttributeTable signedAttributes(Map<?, ?> aParameters)
    {
        try
        {
            ASN1EncodableVector v = new ASN1EncodableVector();
            Object contentType = aParameters.get(CMSAttributeTableGenerator.CONTENT_TYPE);
            if (contentType != null) // none in a counter signature
                v.add(new Attribute(CMSAttributes.contentType, new DERSet((ASN1ObjectIdentifier) contentType)));
            v.add(new Attribute(CMSAttributes.messageDigest,
                    new DERSet(new DEROctetString((byte[]) aParameters.get(CMSAttributeTableGenerator.DIGEST)))));
            X509CertificateHolder holder = new X509CertificateHolder(mCertificate.getEncoded());
            // ESSCertIDv2 holds the SHA-256 hash of the certificate's full DER and names the
            // certificate by issuer and serial number.
            ESSCertIDv2 id = new ESSCertIDv2(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256),
                    MessageDigest.getInstance("SHA-256").digest(holder.getEncoded()),
                    new IssuerSerial(new GeneralNames(new GeneralName(holder.getIssuer())), holder.getSerialNumber()));
            v.add(new Attribute(PKCSObjectIdentifiers.id_aa_signingCertificateV2, new DERSet(new SigningCertificateV2(id))));
            // Optional attributes follow the built-in ones. Each encoded value is parsed back into
            // an ASN.1 object and placed as the single member of its value set. No signing time is
            // added unless one is among them.
            if (mOptionalAttributes != null)
                for (IAttribute a : mOptionalAttributes)
                    v.add(new Attribute(new ASN1ObjectIdentifier(a.getOID()), new DERSet(ASN1Primitive.fromByteArray(a.getEncodedValue()))));
            return new AttributeTable(v);
        } catch (Exception e)
        {
            // Wrapped unchecked for the same reason as the card errors.
            throw new IllegalStateException("signed attributes can not be made: " + e.getMessage(), e);
        }
    }
}
