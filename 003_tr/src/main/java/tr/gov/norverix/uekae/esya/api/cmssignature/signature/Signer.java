/*
 * Wraps one BouncyCastle SignerInformation together with where it sits: its parent signer, null at
 * the top level, and its index among its siblings. Adding a counter signer builds a new
 * SignerInformation here. replace then climbs the parent chain, each parent rebuilding its
 * countersignature attribute around the changed child, until BaseSignedData.replaceSigner swaps
 * the top signer. getType reads the level back from the attributes present.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;

/**
 * One signer of a SignedData, top-level or counter signer of another one.
 */
public class Signer
{
    private final BaseSignedData mSignedData;
    private final Signer mParent;
    private final int mIndex;
    /**
     * Updated by replace so this wrapper sees its own changes; wrappers made earlier for the same
     * position keep the old info.
     */
    private SignerInformation mInfo;

    /** The signer at aIndex among the top-level signers (aParent null) or the counter signers of aParent. */
    Signer(BaseSignedData aSignedData, Signer aParent, int aIndex, SignerInformation aInfo)
    {
        mSignedData = aSignedData;
        mParent = aParent;
        mIndex = aIndex;
        mInfo = aInfo;
    }

    /** The signer's certificate from the SignedData's certificates, or null. */
    public ECertificate getSignerCertificate()
    {
        // BouncyCastle matches the signer identifier against the stored certificates. The first
        // match is used, and any decoding failure yields null.
        @SuppressWarnings("unchecked")
        Collection<X509CertificateHolder> certs = mSignedData.getCMSSignedData().getCertificates().getMatches(mInfo.getSID());
        try
        {
            return certs.isEmpty() ? null : new ECertificate(certs.iterator().next().getEncoded());
        } catch (Exception e)
        {
            return null;
        }
    }

    /** The level, from the attributes the signer has. */
    public ESignatureType getType()
    {
        // Checked from the highest level down, and the first match wins: a signer with both a
        // signature time-stamp and certificate references is TYPE_ESC. id_aa.branch("48") is the
        // same identifier as id_aa_ets_archiveTimestampV2 in AttributeOIDs. Only EPES is read from
        // the signed attributes.
        AttributeTable unsigned = mInfo.getUnsignedAttributes();
        if (has(unsigned, PKCSObjectIdentifiers.id_aa.branch("48")))
            return ESignatureType.TYPE_ESAv2;
        if (has(unsigned, PKCSObjectIdentifiers.id_aa_ets_archiveTimestamp))
            return ESignatureType.TYPE_ESA;
        if (has(unsigned, PKCSObjectIdentifiers.id_aa_ets_certValues))
            return ESignatureType.TYPE_ESXLong;
        if (has(unsigned, PKCSObjectIdentifiers.id_aa_ets_escTimeStamp))
            return ESignatureType.TYPE_ESX_Type1;
        if (has(unsigned, PKCSObjectIdentifiers.id_aa_ets_certCRLTimestamp))
            return ESignatureType.TYPE_ESX_Type2;
        if (has(unsigned, PKCSObjectIdentifiers.id_aa_ets_certificateRefs))
            return ESignatureType.TYPE_ESC;
        if (has(unsigned, PKCSObjectIdentifiers.id_aa_signatureTimeStampToken))
            return ESignatureType.TYPE_EST;
        if (has(mInfo.getSignedAttributes(), PKCSObjectIdentifiers.id_aa_ets_sigPolicyId))
            return ESignatureType.TYPE_EPES;
        return ESignatureType.TYPE_BES;
    }

    private static boolean has(AttributeTable aTable, ASN1ObjectIdentifier aType)
    {
        return aTable != null && aTable.get(aType) != null;
    }

    public List<Signer> getCounterSigners()
    {
        List<Signer> list = new ArrayList<Signer>();
        // Each counter signer's index is its position in this list, the position
        // replaceCounterSigner later sets.
        for (SignerInformation s : mInfo.getCounterSignatures().getSigners())
            list.add(new Signer(mSignedData, this, list.size(), s));
        return list;
    }

    void collect(List<Signer> aAll)
    {
        // Pre-order: this signer first, then the subtree of each counter signer.
        aAll.add(this);
        for (Signer s : getCounterSigners())
            s.collect(aAll);
    }

    /** Adds a counter signer over this signer's signature. */
    public void addCounterSigner(ESignatureType aType, ECertificate aCertificate, BaseSigner aSigner,
            List<IAttribute> aOptionalAttributes, Map<String, Object> aParameters) throws CMSSignatureException
    {
        // A null digest makes the digest calculator hash whatever BouncyCastle feeds it, which for
        // a counter signer is the signature value of mInfo.
        CMSSignedDataGenerator generator = new SignerFactory(aType, aCertificate, aSigner, aOptionalAttributes, aParameters)
                .generator((byte[]) null);
        try
        {
            // Existing counter signers are kept and the new ones appended, all rewritten into one
            // attribute by withCounters.
            List<SignerInformation> counters = new ArrayList<SignerInformation>(mInfo.getCounterSignatures().getSigners());
            counters.addAll(generator.generateCounterSigners(mInfo).getSigners());
            replace(withCounters(mInfo, counters));
            mSignedData.addCertificate(aCertificate);
        } catch (Exception e)
        {
            throw new CMSSignatureException("counter signing failed: " + e.getMessage(), e);
        }
    }

    private void replace(SignerInformation aNew)
    {
        // Top-level signers are swapped in BaseSignedData by index, nested ones through their
        // parent.
        if (mParent == null)
            mSignedData.replaceSigner(mIndex, aNew);
        else
            mParent.replaceCounterSigner(mIndex, aNew);
        mInfo = aNew;
    }

    private void replaceCounterSigner(int aIndex, SignerInformation aNew)
    {
        // Called by a child after it rebuilt itself. The parent rebuilds in turn and calls
        // replace, so a counter signature two levels down rebuilds three SignerInformation objects
        // and ends in one replaceSigner.
        List<SignerInformation> counters = new ArrayList<SignerInformation>(mInfo.getCounterSignatures().getSigners());
        counters.set(aIndex, aNew);
        replace(withCounters(mInfo, counters));
    }

    /** The signer with these counter signers in one countersignature attribute. */
    private static SignerInformation withCounters(SignerInformation aInfo, List<SignerInformation> aCounters)
    {
        // All countersignature attributes are removed first because aCounters already holds their
        // signers; addCounterSigners then adds one attribute with every one of them.
        SignerInformation withoutCounters = SignerInformation.replaceUnsignedAttributes(aInfo, aInfo.getUnsignedAttributes() == null
                ? null : aInfo.getUnsignedAttributes().remove(PKCSObjectIdentifiers.pkcs_9_at_counterSignature));
        return SignerInformation.addCounterSigners(withoutCounters, new SignerInformationStore(aCounters));
    }

    /** Raises the signature to a higher level; only the levels that can be made here are reached. */
    public void convert(ESignatureType aType, Map<String, Object> aParameters) throws CMSSignatureException
    {
        if (aType != getType())
            throw new CMSSignatureException("signature type " + aType + " can not be made: only BES and EPES are available");
    }
}
