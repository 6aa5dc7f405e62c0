/*
 * Stand-in for the iText 5 class of this name (iText is not used here: AGPL or a paid licence).
 * Only the members that the project calls: a detached CAdES signature (CMS SignedData built with
 * BouncyCastle, signing-certificate-v2 attribute, no signing time) put into the PDF by PDFBox.
 */
package com.itextpdf.text.pdf.security;

import com.itextpdf.text.pdf.PdfSignatureAppearance;

import java.io.IOException;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.ess.SigningCertificateV2;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * Unlike iText 5, this signDetached ignores sigtype and always writes an ETSI.CAdES.detached
 * signature. It builds the CMS inside the callback that sap.sign runs over the signed bytes. When
 * estimatedSize is 0, it reserves 16384 bytes plus the TSA client's token estimate, where iText 5
 * starts from 8192 bytes.
 */
public class MakeSignature {

    /**
     * Only CADES is defined here, while iText 5's enum also has CMS.
     */
    public enum CryptoStandard { CADES }

    private MakeSignature() {}

    /**
     * Signs the PDF of the appearance's stamper. crlList and ocspClient are not used; with a
     * tsaClient the signature gets a signature time stamp. estimatedSize 0 reserves room for the
     * chain and, with a tsaClient, the token.
     */
    public static void signDetached(PdfSignatureAppearance sap, ExternalDigest externalDigest,
            ExternalSignature externalSignature, Certificate[] chain, Collection<?> crlList, Object ocspClient,
            TSAClient tsaClient, int estimatedSize, CryptoStandard sigtype) throws IOException, GeneralSecurityException {
        X509Certificate signer = (X509Certificate) chain[0];
        int size = estimatedSize > 0 ? estimatedSize : 16384 + (tsaClient == null ? 0 : tsaClient.getTokenSizeEstimate());
        sap.sign("ETSI.CAdES.detached", size, null, content -> {
            try {
                String hash = externalSignature.getHashAlgorithm();
                AlgorithmIdentifier hashId = new DefaultDigestAlgorithmIdentifierFinder().find(hash);
                byte[] certHash = externalDigest.getMessageDigest(hash).digest(signer.getEncoded());
                AttributeTable signed = new AttributeTable(new Attribute(PKCSObjectIdentifiers.id_aa_signingCertificateV2,
                        new DERSet(new SigningCertificateV2(new ESSCertIDv2(hashId, certHash)))));
                CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
                gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                        .setSignedAttributeGenerator(params -> new DefaultSignedAttributeTableGenerator(signed)
                                .getAttributes(params).remove(CMSAttributes.signingTime))
                        .build(contentSigner(externalSignature), signer));
                gen.addCertificates(new JcaCertStore(Arrays.asList(chain)));
                CMSSignedData cms = gen.generate(new CMSProcessableByteArray(content.readAllBytes()), false);
                if (tsaClient != null) {
                    SignerInformation si = cms.getSignerInfos().iterator().next();
                    byte[] token = tsaClient.getTimeStampToken(tsaClient.getMessageDigest().digest(si.getSignature()));
                    AttributeTable unsigned = new AttributeTable(new Attribute(
                            PKCSObjectIdentifiers.id_aa_signatureTimeStampToken, new DERSet(ASN1Primitive.fromByteArray(token))));
                    cms = CMSSignedData.replaceSigners(cms,
                            new SignerInformationStore(SignerInformation.replaceUnsignedAttributes(si, unsigned)));
                }
                return cms.getEncoded();
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
    }

    /** A BouncyCastle content signer that hands the signed attributes to the external signature. */
    private static ContentSigner contentSigner(ExternalSignature external) {
        AlgorithmIdentifier alg = new DefaultSignatureAlgorithmIdentifierFinder()
                .find(external.getHashAlgorithm().replace("-", "") + "with" + external.getEncryptionAlgorithm());
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        return new ContentSigner() {
            @Override
            public AlgorithmIdentifier getAlgorithmIdentifier() { return alg; }

            @Override
            public OutputStream getOutputStream() { return buffer; }

            @Override
            public byte[] getSignature() {
                try {
                    return external.sign(buffer.toByteArray());
                } catch (GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }
}
