/*
 * Holds one BouncyCastle CMSSignedData and, on every change, swaps in a new one built by
 * BouncyCastle's generate and replace calls. The content is given first through addContent or
 * attachExternalContent, or comes from a parsed signature. addSigner then either generates the
 * whole SignedData for the first signer or appends one more SignerInformation beside the existing
 * ones. Signer objects from getSignerList keep a reference back here and their position, and call
 * replaceSigner and addCertificate when counter-signing changes them.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.util.CollectionStore;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.NotSignedDataException;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;

/**
 * A CMS SignedData (RFC 5652) that is made or read: its content, attached or detached, and its signers,
 * parallel ({@link #addSigner}) and serial ({@link Signer#addCounterSigner}). BouncyCastle's CMS classes
 * hold and encode it.
 */
public class BaseSignedData
{
    /**
     * Null until the first signer is added or bytes are parsed; getEncoded turns the resulting
     * NullPointerException into a CMSSignatureException.
     */
    private CMSSignedData mSignedData;
    /**
     * What addSigner digests. It is null for a parsed signature, and then addSigner falls back to
     * the encapsulated bytes.
     */
    private ISignable mContent;
    /**
     * Read only when the first signer creates the SignedData; later signers never change whether
     * the content is encapsulated.
     */
    private boolean mEncapsulate = true;

    /** A new, empty signature: add the content, then the signers. */
    public BaseSignedData()
    {
    }

    /** Reads an encoded ContentInfo holding a SignedData. */
    public BaseSignedData(byte[] aSignedData) throws CMSSignatureException
    {
        mSignedData = parse(aSignedData);
    }

    /**
     * Every failure, from malformed DER to a ContentInfo of another type, ends as
     * NotSignedDataException; the type check throws only so that the same catch wraps it.
     */
    static CMSSignedData parse(byte[] aSignedData) throws NotSignedDataException
    {
        try
        {
            ContentInfo info = ContentInfo.getInstance(ASN1Primitive.fromByteArray(aSignedData));
            if (!CMSObjectIdentifiers.signedData.equals(info.getContentType()))
                throw new IllegalArgumentException("content type " + info.getContentType());
            return new CMSSignedData(info);
        } catch (Exception e)
        {
            throw new NotSignedDataException("not a CMS SignedData: " + e.getMessage(), e);
        }
    }

    /** The content to sign, encapsulated in the signature. */
    public void addContent(ISignable aContent) { addContent(aContent, true); }

    /** The content to sign; aEncapsulate false makes a detached signature. */
    public void addContent(ISignable aContent, boolean aEncapsulate)
    {
        mContent = aContent;
        mEncapsulate = aEncapsulate;
    }

    /** The content of a detached signature read before: encapsulated in it, its signers kept, to add signers over it. */
    public void attachExternalContent(ISignable aContent) throws CMSSignatureException
    {
        // The content is recorded even when nothing else changes, so a later addSigner digests it.
        mContent = aContent;
        mEncapsulate = false;
        // There is nothing to rebuild when no SignedData exists yet, when the content is already
        // encapsulated, or when the content is known only by its digest.
        if (mSignedData == null || getContent() != null || aContent.getContentData() == null)
            return;
        // Rebuilds the SignedData with the same digest algorithms, certificates, CRLs, signer
        // infos and content type, only putting the content bytes inside; the existing signer infos
        // are reused unchanged.
        SignedData sd = SignedData.getInstance(mSignedData.toASN1Structure().getContent());
        try
        {
            mSignedData = new CMSSignedData(new ContentInfo(CMSObjectIdentifiers.signedData, new SignedData(sd.getDigestAlgorithms(),
                    new ContentInfo(sd.getEncapContentInfo().getContentType(), new DEROctetString(aContent.getContentData())),
                    sd.getCertificates(), sd.getCRLs(), sd.getSignerInfos())));
        } catch (CMSException e)
        {
            throw new CMSSignatureException(e);
        }
    }

    /** The encapsulated content, or null for a detached signature. */
    public byte[] getContent()
    {
        // The cast relies on the signed content being held as a byte array.
        return mSignedData == null || mSignedData.getSignedContent() == null ? null
                : (byte[]) mSignedData.getSignedContent().getContent();
    }

    /** Adds a signer of the content beside those there are. */
    public void addSigner(ESignatureType aType, ECertificate aCertificate, BaseSigner aSigner,
            List<IAttribute> aOptionalAttributes, Map<String, Object> aParameters) throws CMSSignatureException
    {
        // Explicitly given content wins, then encapsulated content; a parsed detached signature
        // with no content given cannot be signed.
        ISignable content = mContent;
        if (content == null && getContent() != null)
            content = new SignableByteArray(getContent());
        if (content == null)
            throw new CMSSignatureException("no content to sign: add it first");
        SignerFactory factory = new SignerFactory(aType, aCertificate, aSigner, aOptionalAttributes, aParameters);
        CMSSignedDataGenerator generator = factory.generator(content);
        try
        {
            byte[] data = content.getContentData();
            if (mSignedData == null)
            {
                // Content is encapsulated only when that was asked for and the bytes are present;
                // content known only by its digest always yields a detached signature.
                mSignedData = generator.generate(mEncapsulate && data != null ? new CMSProcessableByteArray(data)
                        : new CMSAbsentContent(), mEncapsulate && data != null);
                return;
            }
            // For a further signer, a detached SignedData is generated only to take its single
            // SignerInformation. Its certificates are dropped, so the signer's certificate is
            // added separately.
            SignerInformation added = generator.generate(new CMSAbsentContent(), false).getSignerInfos().iterator().next();
            List<SignerInformation> signers = new ArrayList<SignerInformation>(mSignedData.getSignerInfos().getSigners());
            signers.add(added);
            mSignedData = CMSSignedData.replaceSigners(mSignedData, new SignerInformationStore(signers));
            addCertificate(aCertificate);
        } catch (CMSSignatureException e)
        {
            throw e;
        } catch (Exception e)
        {
            throw new CMSSignatureException("signing failed: " + e.getMessage(), e);
        }
    }

    /**
     * Certificate holders compare by encoding, so signing twice with one certificate stores it
     * once; attribute certificates and CRLs are carried over unchanged.
     */
    void addCertificate(ECertificate aCertificate) throws Exception
    {
        X509CertificateHolder holder = new X509CertificateHolder(aCertificate.getEncoded());
        Collection<X509CertificateHolder> certs = new ArrayList<X509CertificateHolder>(mSignedData.getCertificates().getMatches(null));
        if (!certs.contains(holder))
            certs.add(holder);
        mSignedData = CMSSignedData.replaceCertificatesAndCRLs(mSignedData, new CollectionStore<X509CertificateHolder>(certs),
                mSignedData.getAttributeCertificates(), mSignedData.getCRLs());
    }

    /** Puts a signer in the place of another one at the top level. */
    void replaceSigner(int aIndex, SignerInformation aNew)
    {
        // aIndex is a position in the order getSignerList returned, which each Signer keeps as its
        // index.
        List<SignerInformation> signers = new ArrayList<SignerInformation>(mSignedData.getSignerInfos().getSigners());
        signers.set(aIndex, aNew);
        mSignedData = CMSSignedData.replaceSigners(mSignedData, new SignerInformationStore(signers));
    }

    CMSSignedData getCMSSignedData() { return mSignedData; }

    /** The parallel (top-level) signers. */
    public List<Signer> getSignerList()
    {
        // Fresh wrappers are made on each call, and each one's index is its position in the list.
        List<Signer> list = new ArrayList<Signer>();
        if (mSignedData != null)
            for (SignerInformation s : mSignedData.getSignerInfos().getSigners())
                list.add(new Signer(this, null, list.size(), s));
        return list;
    }

    /** All signers, each followed by its counter signers. */
    public List<Signer> getAllSigners()
    {
        // Depth-first and parent first: top signers A and B, where C counter-signs A, give A, C,
        // B.
        List<Signer> all = new ArrayList<Signer>();
        for (Signer s : getSignerList())
            s.collect(all);
        return all;
    }

    /** The encoded ContentInfo; the signers stay in the order they were added. */
    public byte[] getEncoded() throws CMSSignatureException
    {
        try
        {
            // "DL" asks BouncyCastle for definite-length encoding.
            return mSignedData.getEncoded("DL");
        } catch (Exception e)
        {
            throw new CMSSignatureException(e);
        }
    }
}
