/*
 * Splits PAdES signing into two calls with an external signer in between. preparePdf writes a
 * revision only to hash it and returns the signing time it used. completePdfSigning must get the
 * same PDF, texts and that time, so prepare writes the same bytes again. No state is kept between
 * the two calls; everything has to travel in the requests.
 */
package com.dalletor.kepapi.pades.external;

import com.dalletor.kepapi.pades.external.models.CompleteRequest;
import com.dalletor.kepapi.pades.external.models.CompleteResponse;
import com.dalletor.kepapi.pades.external.models.PrepareRequest;
import com.dalletor.kepapi.pades.external.models.PrepareResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.ExternalSigningSupport;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;

/**
 * PAdES signing with an external signature: preparePdf gives the digest of the byte range that the
 * signature will cover, completePdfSigning prepares the same revision again (same signing time, so
 * the same bytes) and puts the CMS signature made over that digest into it.
 */
public class PadesExternal {

    /**
     * Bytes reserved for the signature in the document; setSignature can't write a CMS signature
     * bigger than this space.
     */
    private static final int SIGNATURE_SIZE = 16384;

    public PrepareResponse preparePdf(PrepareRequest request) throws IOException, NoSuchAlgorithmException {
        // Taken once and returned to the caller, because the digest holds only for this exact
        // time.
        long signatureTime = System.currentTimeMillis();
        PrepareResponse response = new PrepareResponse();
        try (PDDocument document = PDDocument.load(Base64.getDecoder().decode(request.getFileContent()));
             SignatureOptions options = new SignatureOptions()) {
            ExternalSigningSupport support = prepare(document, options, signatureTime, request.getSignerName(),
                    request.getReason(), request.getLocation(), request.getContactInfo(), new ByteArrayOutputStream());
            // getContent gives the signed byte ranges, which leave out the signature placeholder;
            // the external CMS must be made over this SHA-256.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(support.getContent().readAllBytes());
            response.setHash(Base64.getEncoder().encodeToString(digest));
        }
        response.setSignatureTime(signatureTime);
        return response;
    }

    public CompleteResponse completePdfSigning(CompleteRequest request) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (PDDocument document = PDDocument.load(Base64.getDecoder().decode(request.getFileContent()));
             SignatureOptions options = new SignatureOptions()) {
            // With the time from preparePdf and the same texts, this writes the revision that was
            // hashed, so the signature fits it.
            prepare(document, options, request.getSignatureTime(), request.getSignerName(), request.getReason(),
                    request.getLocation(), request.getContactInfo(), out)
                    .setSignature(Base64.getDecoder().decode(request.getSignatureValue()));
        }
        CompleteResponse response = new CompleteResponse();
        // The output holds the original file followed by the new signed incremental revision.
        response.setSignedFile(Base64.getEncoder().encodeToString(out.toByteArray()));
        return response;
    }

    /** Adds the signature dictionary and writes the new revision; the document id makes the trailer's ID repeatable. */
    private static ExternalSigningSupport prepare(PDDocument document, SignatureOptions options, long signatureTime,
            String signerName, String reason, String location, String contactInfo, OutputStream out) throws IOException {
        PDSignature signature = new PDSignature();
        signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
        signature.setSubFilter(PDSignature.SUBFILTER_ETSI_CADES_DETACHED);
        signature.setName(signerName);
        signature.setReason(reason);
        signature.setLocation(location);
        signature.setContactInfo(contactInfo);
        // UTC, so the same milliseconds give the same signing date text whatever the machine's
        // time zone.
        Calendar signDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        signDate.setTimeInMillis(signatureTime);
        signature.setSignDate(signDate);
        // Seeding the document ID from the signing time keeps it equal in both calls; a different
        // ID would change the hashed bytes.
        document.setDocumentId(signatureTime);
        options.setPreferredSignatureSize(SIGNATURE_SIZE);
        // Must come before saveIncrementalForExternalSigning, which reserves space for this
        // signature.
        document.addSignature(signature, options);
        // Writes everything but the signature to out; the returned support gives the covered bytes
        // and takes the signature later.
        return document.saveIncrementalForExternalSigning(out);
    }
}
