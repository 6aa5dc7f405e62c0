/*
 * Models one signature dictionary of the container's PDF, either loaded from an existing file or
 * created for a signer and signed later. Signatures and document time stamps are both made through
 * incremental, which saves an incremental update with a reserved /Contents and fills it with CMS
 * bytes from a callback. It then reloads the last dictionary into this object and hands the new
 * bytes to the container. Upgrades chain T, XL and A by adding document time stamps and a /DSS.
 * getSignatureType infers the level from later entries of the container's signature list, so the
 * order of that list matters.
 */
package tr.gov.norverix.uekae.esya.api.pades.pdfbox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.ExternalSigningSupport;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TimeStampToken;

import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETimeStampResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateValidation;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignatureValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.pades.validation.ValidationResultDetailImpl;
import tr.gov.norverix.uekae.esya.api.signature.Context;
import tr.gov.norverix.uekae.esya.api.signature.Signature;
import tr.gov.norverix.uekae.esya.api.signature.SignatureContainer;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;
import tr.gov.norverix.uekae.esya.api.signature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.signature.config.TimestampConfig;

/**
 * One signature of a {@link PAdESContainer}: a CAdES detached signature (SubFilter ETSI.CAdES.detached) over
 * the byte range of its revision, or a document time stamp (ETSI.RFC3161). Upgrades add a document time stamp
 * (T, A) and the document security store with the certificates and OCSP responses of the signer (XL).
 */
public class PAdESSignature implements Signature
{
    /**
     * SubFilter names; load compares the read SubFilter with the text of RFC3161 to tell a
     * document time stamp from a signature.
     */
    static final COSName CADES_DETACHED = COSName.getPDFName("ETSI.CAdES.detached");
    static final COSName RFC3161 = COSName.getPDFName("ETSI.RFC3161");
    /**
     * Bytes reserved for /Contents, written in the PDF as a hex string of twice that many digits;
     * incremental refuses CMS output larger than this, signature time stamp and its certificates
     * included.
     */
    private static final int SIGNATURE_SIZE = 32768;

    private final PAdESContainer mContainer;
    /**
     * Null for a new document time stamp, and whenever load finds no signer certificate in the
     * CMS.
     */
    private ECertificate mSignerCert;
    private Calendar mSigningTime;
    /**
     * Set for ETSI.RFC3161 dictionaries; such entries report ES_A and can't be upgraded.
     */
    private boolean mTimestamp;
    /**
     * The /Contents bytes as read from the file, zero padding included; null until signed, which
     * sign, upgrade and verify each test.
     */
    private byte[] mContents;
    /**
     * Offsets and lengths [start1, length1, start2, length2] of the signed parts on either side of
     * /Contents.
     */
    private int[] mByteRange;

    /**
     * A new, unsigned entry, used by createSignature and, with a null signer, by
     * addDocumentTimestamp.
     */
    PAdESSignature(PAdESContainer aContainer, ECertificate aSignerCert)
    {
        mContainer = aContainer;
        mSignerCert = aSignerCert;
    }

    PAdESSignature(PAdESContainer aContainer, PDSignature aSignature, byte[] aDocument) throws IOException
    {
        mContainer = aContainer;
        load(aSignature, aDocument);
    }

    private void load(PDSignature aSignature, byte[] aDocument) throws IOException
    {
        // getSubFilter gives the name as a string, so it is compared with the COSName's text.
        mTimestamp = RFC3161.getName().equals(aSignature.getSubFilter());
        mSigningTime = aSignature.getSignDate();
        mByteRange = aSignature.getByteRange();
        // Read from the file bytes themselves, so any zero padding after the CMS comes along;
        // signedData strips it.
        mContents = aSignature.getContents(aDocument);
        try // a document time stamp's signer: the time-stamp authority
        {
            CMSSignedData sd = signedData();
            // Only the first signer is used; a CMS with no signer, or without that signer's
            // certificate, throws and ends in the catch below.
            SignerInformation si = sd.getSignerInfos().getSigners().iterator().next();
            X509CertificateHolder holder = (X509CertificateHolder) sd.getCertificates().getMatches(si.getSID()).iterator().next();
            mSignerCert = new ECertificate(holder.getEncoded());
        } catch (Exception e)
        {
            mSignerCert = null; // reported when the signature is verified
        }
    }

    /** The signature or time-stamp token, without the zeros that pad /Contents. */
    private CMSSignedData signedData() throws Exception
    {
        try (ASN1InputStream in = new ASN1InputStream(mContents))
        {
            // ASN1InputStream reads a single object and stops, so the zero padding after it is
            // ignored before CMSSignedData parses the DER bytes.
            return new CMSSignedData(in.readObject().getEncoded(ASN1Encoding.DER));
        }
    }

    public boolean isTimestamp() { return mTimestamp; }

    @Override
    public void setSigningTime(Calendar aTime) { mSigningTime = aTime; }

    @Override
    public Calendar getSigningTime() { return mSigningTime; }

    @Override
    public ECertificate getSignerCertificate() { return mSignerCert; }

    @Override
    public SignatureContainer getContainer() { return mContainer; }

    @Override
    public Object getUnderlyingObject() { return mContents; }

    /**
     * ES_BES; ES_T with a signature time stamp or a later document time stamp; ES_XL when the document security
     * store has validation data for it (/VRI); ES_A when a document time stamp follows that (a document time
     * stamp itself: ES_A).
     */
    @Override
    public SignatureType getSignatureType()
    {
        // A document time stamp reports ES_A whatever follows it.
        if (mTimestamp)
            return SignatureType.ES_A;
        List<Signature> all = mContainer.getSignatures();
        boolean laterTimestamp = false, archived = false;
        // Only entries after this one count, so the list must be in revision order; indexOf
        // compares by identity here, since equals is not overridden.
        for (Signature s : all.subList(all.indexOf(this) + 1, all.size()))
        {
            laterTimestamp |= ((PAdESSignature) s).isTimestamp();
            // archived needs a later document time stamp whose own revision already holds this
            // signature's /VRI entry, that is a stamp added after the DSS.
            archived |= ((PAdESSignature) s).isTimestamp() && hasValidationData(((PAdESSignature) s).mByteRange);
        }
        // Validation data in the current file makes XL, and A only if a later stamp covers it.
        // Example: signature, stamp, DSS, second stamp gives ES_A; without the second stamp,
        // ES_XL.
        if (mContents != null && hasValidationData(null))
            return archived ? SignatureType.ES_A : SignatureType.ES_XL;
        // Otherwise T when a later document time stamp or an embedded signature time stamp exists;
        // an unsigned entry has no time stamp of its own, so it is T only through a later stamp.
        return laterTimestamp || signatureTimestamp() != null ? SignatureType.ES_T : SignatureType.ES_BES;
    }

    /** In the document, or in the revision that the byte range of a later document time stamp ends. */
    private boolean hasValidationData(int[] aRange)
    {
        byte[] document = mContainer.getDocument();
        // For a later stamp, the file is cut at range[2] + range[3], the end of that stamp's
        // revision, and parsed as it stood then.
        try (PDDocument doc = PDDocument.load(aRange == null ? document : Arrays.copyOf(document, aRange[2] + aRange[3])))
        {
            COSDictionary dss = doc.getDocumentCatalog().getCOSObject().getCOSDictionary(COSName.getPDFName("DSS"));
            COSDictionary vri = dss == null ? null : dss.getCOSDictionary(COSName.getPDFName("VRI"));
            // The /VRI key is the uppercase hex SHA-1 of the /Contents bytes, padding included,
            // the same key addSecurityStore writes; any parse failure counts as no data.
            return vri != null && vri.containsKey(hex(MessageDigest.getInstance("SHA-1").digest(mContents)));
        } catch (Exception e)
        {
            return false;
        }
    }

    private TimestampConfig timestampConfig()
    {
        Context context = mContainer.getContext();
        // Null when there is no context or no config; timestamp then fails with its no-server
        // message.
        return context == null || context.getConfig() == null ? null : context.getConfig().getTimestampConfig();
    }

    private boolean signWithTimestamp()
    {
        Context context = mContainer.getContext();
        // Only a context of the base PAdESContext type, the pdfbox subclass included, can ask for
        // a signature time stamp; any other context never does.
        return context instanceof tr.gov.norverix.uekae.esya.api.pades.PAdESContext
                && ((tr.gov.norverix.uekae.esya.api.pades.PAdESContext) context).isSignWithTimestamp();
    }

    /**
     * Signs the PDF in a new revision: a signature field, /M the signing time, /Contents the CAdES-BES
     * signature over the byte range (with a signature time stamp when the context asks for one).
     */
    @Override
    public void sign(BaseSigner aSigner) throws SignatureException
    {
        // Each entry signs once; a loaded signature already has contents, so it can't be signed
        // again.
        if (mContents != null)
            throw new SignatureException("the signature is already signed");
        PDSignature sig = new PDSignature();
        sig.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
        sig.setSubFilter(CADES_DETACHED);
        // /M falls back to the current time when no signing time was set; load later reads the
        // saved value back into mSigningTime.
        sig.setSignDate(mSigningTime != null ? mSigningTime : Calendar.getInstance());
        incremental(sig, content -> {
            BaseSignedData bs = new BaseSignedData();
            bs.addContent(new SignableByteArray(content), false);
            // content is the revision's bytes outside /Contents, as PDFBox hands them to the
            // callback.
            bs.addSigner(ESignatureType.TYPE_BES, mSignerCert, aSigner, null, new HashMap<String, Object>());
            byte[] cms = bs.getEncoded();
            // The signature time stamp covers the finished signature value, so it can only be
            // added after the CMS is encoded.
            return signWithTimestamp() ? addSignatureTimestamp(cms) : cms;
        });
    }

    /**
     * Lets sign and addDocumentTimestamp share incremental while producing either a CAdES
     * signature or a bare time-stamp token.
     */
    private interface ContentSigner
    {
        byte[] sign(byte[] aContent) throws Exception;
    }

    /** Saves the container's PDF with the new signature dictionary as an incremental update; reads it back. */
    private void incremental(PDSignature aSig, ContentSigner aSigner) throws SignatureException
    {
        // Each call parses the container's current bytes afresh, so earlier updates are kept and
        // this one is appended after them.
        try (PDDocument doc = PDDocument.load(mContainer.getDocument());
                SignatureOptions options = new SignatureOptions();
                ByteArrayOutputStream out = new ByteArrayOutputStream())
        {
            // Set before addSignature so the placeholder /Contents has room for SIGNATURE_SIZE
            // bytes.
            options.setPreferredSignatureSize(SIGNATURE_SIZE);
            doc.addSignature(aSig, options);
            // Writes the update with a blank /Contents into out; getContent gives the bytes the
            // byte range covers, which the callback signs.
            ExternalSigningSupport external = doc.saveIncrementalForExternalSigning(out);
            byte[] cms = aSigner.sign(IOUtils.toByteArray(external.getContent()));
            // Checked before setSignature, so an oversized CMS fails with its size in the message
            // and the container keeps its old bytes.
            if (cms.length > SIGNATURE_SIZE)
                throw new SignatureException("signature of " + cms.length + " bytes does not fit in /Contents");
            external.setSignature(cms);
            byte[] signed = out.toByteArray();
            // The new dictionary is taken as the last one PDFBox lists in the reloaded file;
            // loading it fills contents, byte range, time and signer from what was written.
            try (PDDocument read = PDDocument.load(signed))
            {
                List<PDSignature> all = read.getSignatureDictionaries();
                load(all.get(all.size() - 1), signed);
            }
            // The container changes only after a successful reload, so any failure above leaves
            // its bytes as they were.
            mContainer.setDocument(signed);
        } catch (SignatureException e)
        {
            // Rethrown as is so the size message isn't wrapped in the generic signing failure.
            throw e;
        } catch (Exception e)
        {
            throw new SignatureException("signing failed: " + e.getMessage(), e);
        }
    }

    /** Puts a time stamp of the signature value into the signer's unsigned attributes. */
    private byte[] addSignatureTimestamp(byte[] aCms) throws Exception
    {
        CMSSignedData sd = new CMSSignedData(aCms);
        SignerInformation si = sd.getSignerInfos().getSigners().iterator().next();
        // The token covers the first signer's signature value.
        TimeStampToken token = timestamp(timestampConfig(), si.getSignature());
        Attribute attribute = new Attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken,
                new DERSet(ASN1Primitive.fromByteArray(token.getEncoded())));
        // replaceUnsignedAttributes installs a table holding only this attribute, so any unsigned
        // attributes already there are dropped.
        si = SignerInformation.replaceUnsignedAttributes(si, new AttributeTable(attribute));
        // Encoded with definite lengths (DL) instead of DER, which would re-sort the elements of
        // SET OF values.
        return CMSSignedData.replaceSigners(sd, new SignerInformationStore(si)).getEncoded(ASN1Encoding.DL);
    }

    /** A time stamp of the data from the configured server, through the time-stamp client. */
    private static TimeStampToken timestamp(TimestampConfig aConfig, byte[] aData) throws SignatureException
    {
        // A missing config or an empty host fails before any digest or network call.
        if (aConfig == null || aConfig.getHost() == null || aConfig.getHost().isEmpty())
            throw new SignatureException("no time-stamp server in the configuration");
        try
        {
            TSSettings settings = aConfig.getSettings();
            // The data is hashed here with the configured digest algorithm, and only the digest
            // goes to the server.
            byte[] digest = MessageDigest.getInstance(settings.getDigestAlg().getName()).digest(aData);
            ETimeStampResponse response = new TSClient().timestamp(digest, settings);
            // The response's ContentInfo is the token's SignedData; TimeStampToken rejects it if
            // its content is not a TSTInfo.
            return new TimeStampToken(new CMSSignedData(response.getContentInfo().getEncoded()));
        } catch (Exception e)
        {
            throw new SignatureException("time stamp can not be had: " + e.getMessage(), e);
        }
    }

    private TimeStampToken signatureTimestamp()
    {
        try
        {
            SignerInformation si = signedData().getSignerInfos().getSigners().iterator().next();
            // No unsigned attributes, no such attribute or any parse error all give null, which
            // callers read as no signature time stamp; only the attribute's first value is used.
            Attribute ts = si.getUnsignedAttributes() == null ? null
                    : si.getUnsignedAttributes().get(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken);
            return ts == null ? null : new TimeStampToken(new CMSSignedData(ts.getAttrValues().getObjectAt(0).toASN1Primitive().getEncoded()));
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * ES_T: a document time stamp where the signature has no time stamp yet. ES_XL (and its types): T,
     * then the document security store. ES_A: XL, then a document time stamp over all of it.
     */
    @Override
    public void upgrade(SignatureType aType) throws SignatureException
    {
        // Document time stamps and unsigned entries can't be upgraded.
        if (mContents == null || mTimestamp)
            throw new SignatureException("only a signed signature can be upgraded");
        switch (aType)
        {
            case ES_BES:
            case ES_EPES:
                return;
            case ES_T:
                // A document time stamp is added only when nothing already makes the signature T
                // or higher, so asking for ES_T again adds nothing.
                if (getSignatureType() == SignatureType.ES_BES)
                    addDocumentTimestamp();
                return;
            case ES_A:
                // A is built on XL (T, then the DSS) and always gets one more document time stamp,
                // which covers the DSS; each further call writes the DSS again and adds another
                // stamp.
                upgrade(SignatureType.ES_XL);
                addDocumentTimestamp();
                return;
            case ES_XL:
            case ES_XL_Type1:
            case ES_XL_Type2:
                // The DSS is written again even when it exists; streams reuses equal values, so
                // mostly the /VRI entry changes.
                upgrade(SignatureType.ES_T);
                addSecurityStore();
                return;
            default:
                throw new SignatureException(aType + " is not a PAdES level");
        }
    }

    private void addDocumentTimestamp() throws SignatureException
    {
        // A separate entry with no signer until load reads the time-stamp authority's certificate
        // from the token.
        PAdESSignature ts = new PAdESSignature(mContainer, (ECertificate) null);
        PDSignature sig = new PDSignature();
        // /Type /DocTimeStamp marks the dictionary as a document time stamp rather than a
        // signature.
        sig.setType(COSName.DOC_TIME_STAMP);
        sig.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
        sig.setSubFilter(RFC3161);
        TimestampConfig config = timestampConfig();
        // The token covers the byte range of the new revision, which includes this signature and
        // any DSS written before it.
        ts.incremental(sig, content -> timestamp(config, content).getEncoded());
        // Appended only after incremental succeeds, so the list stays in revision order for
        // getSignatureType.
        mContainer.getSignatures().add(ts);
    }

    /** The /DSS of the catalog with /Certs, /OCSPs and a /VRI entry for this signature, as an incremental update. */
    private void addSecurityStore() throws SignatureException
    {
        Set<ECertificate> certs = new LinkedHashSet<ECertificate>();
        List<byte[]> ocsps = new ArrayList<byte[]>();
        try
        {
            // Needs a context with a config; the signer's certificate is validated under its
            // validation policy.
            ValidationSystem system = CertificateValidation.createValidationSystem(mContainer.getContext().getConfig().getValidationPolicy());
            CertificateStatusInfo info = CertificateValidation.validateCertificate(system, mSignerCert);
            // Only a VALID signer certificate gets validation data; any other status stops here,
            // before the PDF is touched.
            if (info.getCertificateStatus() != CertificateStatus.VALID)
                throw new SignatureException("the signer's certificate is not valid: " + info.getDetailedMessage());
            // Follows the chain from the signer up through each issuer's status info, collecting
            // every certificate and its OCSP responses; the LinkedHashSet drops repeats and keeps
            // chain order.
            for (CertificateStatusInfo i = info; i != null; i = i.getIssuerStatusInfo())
            {
                certs.add(i.getCertificate());
                for (OCSPResponseStatusInfo ocsp : i.getOCSPResponseInfos())
                    ocsps.add(ocsp.getOCSPResponse().getEncoded());
                if (i.getIssuerStatusInfo() == null && !i.getCertificate().isSelfIssued())
                    certs.add(CertificateValidation.findIssuer(system, i.getCertificate())); // the trusted root
            }
            List<Signature> all = mContainer.getSignatures();
            // Starts at this signature so its own signature time stamp counts, then takes the
            // certificates of every later document time stamp.
            for (Signature s : all.subList(all.indexOf(this), all.size()))
            {
                TimeStampToken token = s == this ? signatureTimestamp()
                        : ((PAdESSignature) s).isTimestamp() ? new TimeStampToken(((PAdESSignature) s).signedData()) : null;
                if (token != null)
                    for (Object holder : token.getCertificates().getMatches(null))
                        certs.add(new ECertificate(((X509CertificateHolder) holder).getEncoded()));
            }
        } catch (SignatureException e)
        {
            throw e;
        } catch (Exception e)
        {
            throw new SignatureException("validation data can not be had: " + e.getMessage(), e);
        }
        // A second incremental update, with no new signature, made on the current bytes.
        try (PDDocument doc = PDDocument.load(mContainer.getDocument()); ByteArrayOutputStream out = new ByteArrayOutputStream())
        {
            PDDocumentCatalog catalog = doc.getDocumentCatalog();
            COSDictionary dss = catalog.getCOSObject().getCOSDictionary(COSName.getPDFName("DSS"));
            // An existing /DSS is reused so the values and /VRI entries of earlier signatures stay
            // in place.
            if (dss == null)
                dss = new COSDictionary();
            COSArray certArray = streams(doc, dss, "Certs", encoded(certs));
            COSArray ocspArray = streams(doc, dss, "OCSPs", ocsps);
            COSDictionary vris = dss.getCOSDictionary(COSName.getPDFName("VRI"));
            if (vris == null)
                vris = new COSDictionary();
            COSDictionary vri = new COSDictionary();
            vri.setItem("Cert", certArray);
            vri.setItem("OCSP", ocspArray);
            // Each changed object is flagged, since saveIncremental writes only objects marked for
            // update, along the path from the catalog.
            vri.setNeedToBeUpdated(true);
            // Keyed by the uppercase hex SHA-1 of this signature's /Contents, the key
            // hasValidationData looks up; a second call for the same signature replaces its entry.
            vris.setItem(COSName.getPDFName(hex(MessageDigest.getInstance("SHA-1").digest(mContents))), vri);
            vris.setNeedToBeUpdated(true);
            dss.setItem("VRI", vris);
            dss.setNeedToBeUpdated(true);
            catalog.getCOSObject().setItem("DSS", dss);
            catalog.getCOSObject().setNeedToBeUpdated(true);
            doc.saveIncremental(out);
            mContainer.setDocument(out.toByteArray());
        } catch (Exception e)
        {
            throw new SignatureException("document security store can not be written: " + e.getMessage(), e);
        }
    }

    private static List<byte[]> encoded(Set<ECertificate> aCerts)
    {
        List<byte[]> list = new ArrayList<byte[]>();
        for (ECertificate cert : aCerts)
            list.add(cert.getEncoded());
        return list;
    }

    /** Adds the values to the store's array of that name as streams, once each; returns those of this signature. */
    private static COSArray streams(PDDocument aDoc, COSDictionary aDss, String aName, List<byte[]> aValues) throws IOException
    {
        COSArray all = aDss.getCOSArray(COSName.getPDFName(aName));
        if (all == null)
            all = new COSArray();
        COSArray mine = new COSArray();
        for (byte[] value : aValues)
        {
            COSStream found = null;
            // Existing streams are compared by decoded content, so a value stored for an earlier
            // signature is referenced again, not duplicated.
            for (COSBase base : all)
            {
                // Array entries may be indirect references, which are resolved to the stream
                // before reading.
                COSStream stream = (COSStream) (base instanceof org.apache.pdfbox.cos.COSObject ? ((org.apache.pdfbox.cos.COSObject) base).getObject() : base);
                if (Arrays.equals(IOUtils.toByteArray(stream.createInputStream()), value))
                    found = stream;
            }
            if (found == null)
            {
                // A new value goes into a Flate-compressed stream created in the document and is
                // appended to the shared array.
                found = aDoc.getDocument().createCOSStream();
                try (java.io.OutputStream os = found.createOutputStream(COSName.FLATE_DECODE))
                {
                    os.write(value);
                }
                found.setNeedToBeUpdated(true);
                all.add(found);
            }
            // mine lists this signature's values, found or new, in input order, for its /VRI
            // entry.
            mine.add(found);
        }
        all.setNeedToBeUpdated(true);
        mine.setNeedToBeUpdated(true);
        aDss.setItem(aName, all);
        return mine;
    }

    /**
     * Uppercase hex, two digits per byte; bytes 0x0A and 0xFF give 0AFF.
     */
    private static String hex(byte[] aBytes)
    {
        StringBuilder sb = new StringBuilder();
        for (byte b : aBytes)
            sb.append(String.format("%02X", b));
        return sb.toString();
    }

    /**
     * Checks that the byte range covers its revision of the file but the /Contents string; then the CAdES
     * signature and the signer's certificate under the configured policy, and the signature time stamp; or,
     * for a document time stamp, the token's imprint and signature.
     */
    @Override
    public tr.gov.norverix.uekae.esya.api.signature.SignatureValidationResult verify() throws SignatureException
    {
        tr.gov.norverix.uekae.esya.api.signature.SignatureValidationResult result = new tr.gov.norverix.uekae.esya.api.signature.SignatureValidationResult();
        // An unsigned entry is an error, not an invalid result.
        if (mContents == null)
            throw new SignatureException("the signature is not signed");
        byte[] doc = mContainer.getDocument();
        byte[] signed = signedBytes(doc);
        result.addDetail(detail("byte range", signed != null, signed != null ? "covers the revision but /Contents"
                : "does not cover the revision but /Contents"));
        // Nothing else is checked when the byte range fails, since the bytes to check are not
        // known.
        if (signed == null)
            return result;
        try
        {
            // For a document time stamp the token's imprint must match the byte range's bytes, and
            // the authority's certificate is validated at the stamp's time.
            if (mTimestamp)
            {
                TimeStampToken token = new TimeStampToken(signedData());
                result.addDetail(checkToken("document time stamp", token, signed));
                result.addDetail(checkAuthority("document time stamp", token));
                return result;
            }
            Map<String, Object> params = new HashMap<String, Object>();
            // Needs a context with a config; the signed bytes go in as the detached content and /M
            // as the signing time.
            params.put(EParameters.P_CERT_VALIDATION_POLICY, mContainer.getContext().getConfig().getValidationPolicy());
            params.put(EParameters.P_EXTERNAL_CONTENT, new SignableByteArray(signed));
            params.put(EParameters.P_SIGNING_TIME, mSigningTime);
            CMSSignedData sd = signedData();
            // One detail for each signer result of the CMS validation.
            for (SignatureValidationResult r : new SignedDataValidation().verify(sd.getEncoded(), params).getSDValidationResults())
                result.addDetail(detail("CAdES signature", r.isValid(), r.getCheckResult()));
            TimeStampToken token = signatureTimestamp();
            if (token != null)
            {
                // A signature time stamp's imprint is checked against the first signer's signature
                // value, the data addSignatureTimestamp stamped.
                result.addDetail(checkToken("signature time stamp", token, sd.getSignerInfos().getSigners().iterator().next().getSignature()));
                result.addDetail(checkAuthority("signature time stamp", token));
            }
        } catch (SignatureException e)
        {
            throw e;
        } catch (Exception e)
        {
            // Parse or validation errors become one invalid detail; a SignatureException still
            // passes through.
            result.addDetail(detail("signature", false, "can not be read: " + e.getMessage()));
        }
        return result;
    }

    /** The bytes the byte range covers, or null where it leaves out more or less than the /Contents string. */
    private byte[] signedBytes(byte[] aDoc)
    {
        int[] br = mByteRange;
        // Accepts only [0, a, b, c] where a to b is exactly the /Contents hex string: '<' at a,
        // '>' at b-1 and b-a-2 digits, twice the contents length; with 3 contents bytes and a =
        // 100, b must be 108. The long sum keeps a huge range from overflowing past the length
        // check.
        if (br == null || br.length != 4 || br[0] != 0 || br[1] <= 0 || br[2] <= br[1] || br[3] < 0
                || (long) br[2] + br[3] > aDoc.length || aDoc[br[1]] != '<' || aDoc[br[2] - 1] != '>'
                || br[2] - br[1] - 2 != 2 * mContents.length)
            return null;
        // The two covered parts joined: the bytes before '<' and the c bytes after '>'.
        byte[] signed = new byte[br[1] + br[3]];
        System.arraycopy(aDoc, 0, signed, 0, br[1]);
        System.arraycopy(aDoc, br[2], signed, br[1], br[3]);
        return signed;
    }

    private static ValidationResultDetailImpl checkToken(String aName, TimeStampToken aToken, byte[] aData)
    {
        try
        {
            // The imprint is recomputed with the token's own hash algorithm.
            DigestCalculator calculator = new JcaDigestCalculatorProviderBuilder().build().get(aToken.getTimeStampInfo().getHashAlgorithm());
            calculator.getOutputStream().write(aData);
            byte[] digest = calculator.getDigest();
            if (!Arrays.equals(digest, aToken.getTimeStampInfo().getMessageImprintDigest()))
                return detail(aName, false, "the imprint does not match");
            // The authority's certificate must be inside the token; BouncyCastle's validate checks
            // the token signature with it and also needs it to match the token's
            // signing-certificate attribute and be valid at the stamp time.
            X509CertificateHolder tsa = (X509CertificateHolder) aToken.getCertificates().getMatches(aToken.getSID()).iterator().next();
            aToken.validate(new JcaSimpleSignerInfoVerifierBuilder().build(tsa));
            return detail(aName, true, "time stamp of " + aToken.getTimeStampInfo().getGenTime());
        } catch (Exception e)
        {
            return detail(aName, false, "does not verify: " + e.getMessage());
        }
    }

    /** The time-stamp authority's certificate under the configured policy, at the time of the stamp. */
    private ValidationResultDetailImpl checkAuthority(String aName, TimeStampToken aToken)
    {
        try
        {
            X509CertificateHolder tsa = (X509CertificateHolder) aToken.getCertificates().getMatches(aToken.getSID()).iterator().next();
            ValidationSystem system = CertificateValidation.createValidationSystem(mContainer.getContext().getConfig().getValidationPolicy());
            Calendar time = Calendar.getInstance();
            time.setTime(aToken.getTimeStampInfo().getGenTime());
            // Validation time is the stamp's genTime, so an authority certificate that has since
            // expired can still pass.
            system.setBaseValidationTime(time);
            CertificateStatusInfo info = CertificateValidation.validateCertificate(system, new ECertificate(tsa.getEncoded()));
            boolean valid = info.getCertificateStatus() == CertificateStatus.VALID;
            return detail(aName + " authority", valid, valid ? "the certificate is valid"
                    : "the certificate is not valid: " + info.getDetailedMessage());
        } catch (Exception e)
        {
            return detail(aName + " authority", false, "the certificate can not be validated: " + e.getMessage());
        }
    }

    private static ValidationResultDetailImpl detail(String aCheck, boolean aValid, String aResult)
    {
        // Tags each detail with this class and maps the boolean to VALID or INVALID.
        return new ValidationResultDetailImpl(PAdESSignature.class, aCheck, aResult,
                aValid ? ValidationResultType.VALID : ValidationResultType.INVALID);
    }
}
