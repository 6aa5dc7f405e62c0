/*
 * Raises a PAdES signature through the ES_T, ES_XL and ES_A levels by appending incremental
 * revisions to the PDF. upgrade walks the levels in order: first a timestamp, then validation data
 * written into the DSS, then a document timestamp. Each helper writes a temporary file and then
 * switches the affected signature's PdfReader to it, so every later step builds on the previous
 * revision. addDocumentSecurityStore validates a signer certificate and gathers certificates, CRLs
 * and OCSP responses from that validation, from the signature timestamp token and from any
 * existing DSS. It then writes them through iText's LtvVerification. The helpers share
 * DocSecurityStore.stopAfterFirst, which cuts their loops to one element.
 */
package tr.gov.norverix.uekae.esya.api.pades.core;

import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSignatureAppearance;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.security.LtvTimestamp;
import com.itextpdf.text.pdf.security.LtvVerification;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureUtil;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeUtil;
import tr.gov.norverix.uekae.esya.api.cmssignature.provider.CMSSigProviderUtil;
import tr.gov.norverix.uekae.esya.api.cmssignature.provider.CMSSignatureImpl;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BES;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.pades.PAdESContainer;
import tr.gov.norverix.uekae.esya.api.pades.PAdESSignature;
import tr.gov.norverix.uekae.esya.api.pades.util.PAdESUtil;
import tr.gov.norverix.uekae.esya.api.signature.Context;
import tr.gov.norverix.uekae.esya.api.signature.NotSupportedException;
import tr.gov.norverix.uekae.esya.api.signature.Signature;
import tr.gov.norverix.uekae.esya.api.signature.SignatureContainer;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFactory;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFormat;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;

public class PadesSignatureUpgrader {

	/**
	 * Rejects targets PAdESUtil does not support. It also rejects any pair where from is not
	 * before to, except that a target of ES_A is accepted regardless of from.
	 */
	public void upgrade(PAdESSignature signature, SignatureType from, SignatureType to) throws SignatureException {
		if (!PAdESUtil.isSupported(to))
			throw new NotSupportedException(to + "");
		
		if (!PAdESUtil.isPre(from, to) && to != SignatureType.ES_A)  {
            throw new NotSupportedException(from + messages[1] + to);
        }
			
		
		// crnt tracks the level reached so far. Each block below runs only while crnt is still
		// before its level, then advances crnt. For example, going from ES_T to ES_A skips the
		// timestamp block and runs the XL and A steps.
		SignatureType crnt = from;		
		
		if (PAdESUtil.isPre(crnt, SignatureType.ES_T)) {
			addSignatureTimestampStep(signature);
			crnt = SignatureType.ES_T;
		}
		
		if (to == SignatureType.ES_T)
			return;
		
		if (PAdESUtil.isPre(crnt, SignatureType.ES_XL)) {
			// Works on the newest signature in the container, because the timestamp step may have
			// just appended one.
			addSecurityStoreToSignatures(getLastSignature(signature));
			crnt = SignatureType.ES_XL;
		}
		if (to == SignatureType.ES_XL)
			return;
		
		if (PAdESUtil.isPre(crnt, SignatureType.ES_A)) {
			addDocumentTimestampStep(getLastSignature(signature));
			crnt = SignatureType.ES_A;
		}
		
		// Applies only to a signature that was already ES_A: a fresh DSS and a new document
		// timestamp are added on top of the existing revisions.
		if (from == SignatureType.ES_A)
			addSecurityStoreAndTimestamp(signature);
	}

	/* Adım adım işlemleri birleştirmek için */
	
	private void addSignatureTimestampStep(PAdESSignature padesSignature) throws SignatureException {
		addSignatureTimestamp(padesSignature);
	}

	private void addSecurityStoreToSignatures(PAdESSignature lastSignature) throws SignatureException {
        boolean mod = DocSecurityStore.stopAfterFirst;
        // Each signature in the container supplies the validation data, and the data is always
        // written into the last signature's revision. Each call switches that signature's reader
        // to its new temp file, so the writes stack. With stopAfterFirst set, only the first
        // signature in the list is processed.
        PAdESSignature sig = getLastSignature(lastSignature);
        for (Signature s : lastSignature.getContainer().getSignatures()) {
            addDocumentSecurityStore((PAdESSignature) s, sig);

            if (mod) {
                break;
            }
        }
    }

	private void addDocumentTimestampStep(PAdESSignature padesSignature) throws SignatureException {
		addDocumentTimestamp(padesSignature, null);
	}

	private void addSecurityStoreAndTimestamp(PAdESSignature padesSignature) throws SignatureException {
		// Targets the newest signature, so the DSS and timestamp go on top of the latest revision
		// and the timestamp becomes the new last signature.
		PAdESSignature io = getLastSignature(padesSignature);
		addDocumentSecurityStore(io);
		addDocumentTimestamp(io, null);
	}

	private PAdESSignature getLastSignature(PAdESSignature padesSignature) {
		List<Signature> signatures = padesSignature.getContainer().getSignatures();
		// Takes the last element of the container's list. The list must not be empty, since
		// get(-1) would throw.
		PAdESSignature io = (PAdESSignature) signatures.get(signatures.size() - 1);
		return io;
	}
	
	public String addDocumentTimestamp(PAdESSignature padesSignature,PdfStamper aStamper) throws SignatureException
    {
        // Adds a document timestamp revision and registers it as a new signature of the container.
        // A null stamper makes a new appearance from the signature's current reader; otherwise the
        // stamper's appearance is reused.
        boolean mod = DocSecurityStore.stopAfterFirst;
        System.out.println(messages[0]);
        String fieldName;
		try {
			final TSAClientImpl tsaClient = new TSAClientImpl(padesSignature.getContainer().getContext().getConfig());
			
			PdfSignatureAppearance sap = aStamper == null ? 
                    PAdESUtil.createAppearence(padesSignature.getPdfReader(),null) :
			                                aStamper.getSignatureAppearance(); 
				
			// iText requests the token from the TSA client and writes the timestamped revision
			// into the appearance's temp file.
			LtvTimestamp.timestamp(sap,tsaClient,null);
	
			// The temp file is read back to find the new field name and its signature dictionary.
			PdfReader ltvTimestampReader = new PdfReader(sap.getTempFile().getPath());
			PAdESContainer container = (PAdESContainer) padesSignature.getContainer();
			fieldName = sap.getFieldName();
			AcroFields af = ltvTimestampReader.getAcroFields();
			PdfDictionary dicttemp = af.getSignatureDictionary(fieldName);
		
			// CONTENTS holds the CMS timestamp token. The bytes returned by getSignable are set as
			// the data of a cloned context, so the CAdES container is read together with the
			// document bytes it covers without changing the original context.
			byte[] signedData = dicttemp.getAsString(PdfName.CONTENTS).getOriginalBytes();
			Context ctx = container.getContext().clone();
			ctx.setData(PAdESUtil.getSignable(ltvTimestampReader, dicttemp));
			
			SignatureContainer newContainer = SignatureFactory.readContainer(SignatureFormat.CAdES,
			                                       new ByteArrayInputStream(signedData), ctx);
			// The index passed is the current signature count, which matches the position the new
			// signature takes once it is added to the list.
			PAdESSignature padesSignature2 = new PAdESSignature(fieldName,
			        ltvTimestampReader,af,dicttemp, container, newContainer, container.getSignatures().size(),true);
	
			container.getSignatures().add(padesSignature2);
			// Switching to the temp file makes the next step append after this revision.
			padesSignature2.updatePdfReader(sap.getTempFile());
		} catch (Exception ex) {
			throw new SignatureException(ex);
		}
		if (mod) {
			PAdESSignature.counter++;
		}
		return fieldName;
	}
	
	public PdfStamper addDocumentSecurityStore(PAdESSignature padesSignature) throws SignatureException {
		// Single-signature form: the validation data is read from the same signature it is written
		// into.
		return addDocumentSecurityStore(padesSignature, padesSignature);
	}
	
	/**
	* Method to add pdf document security store to PAdESSignature.
	*
	* @param tempSignature signature object from the document to read certificates, crls, ocsps.
	* @param signature signature object for the signature to which security store will be added
	* @throws SignatureException
	*/
    public PdfStamper addDocumentSecurityStore(PAdESSignature tempSignature, PAdESSignature signature) throws SignatureException {
        boolean mod = DocSecurityStore.stopAfterFirst;
		System.out.println(messages[3] + signature.getPdfFieldName());
		PdfStamper stamper;
		try {
            // The true argument opens the stamper in append mode, so earlier revisions and their
            // signatures are kept byte for byte. Output goes to a temp file that later becomes the
            // signature's reader.
            File tmp = File.createTempFile(messages[4], null);
			stamper = new PdfStamper(signature.getPdfReader(), new FileOutputStream(tmp), '\0', true);
			LtvVerification ltvVerification = stamper.getLtvVerification();
			ECertificate sertifika = tempSignature.getSignerCertificate();
			Context pContext = tempSignature.getContainer().getContext();
			CertRevocationInfoFinder certFinder = new CertRevocationInfoFinder(true);
			CertificateStatusInfo statusInfo = null;

			try {
				// Validation first runs at the current time. If it throws and the signature is a
				// timestamp, it is retried at the timestamp's own time.
				statusInfo = certFinder.validateCertificate(sertifika, CMSSigProviderUtil.toSignatureParameters(pContext), Calendar.getInstance());
			} catch (Exception ex) {
				if (tempSignature.isTimestamp()) {
					statusInfo = certFinder.validateCertificate(sertifika, CMSSigProviderUtil.toSignatureParameters(pContext), tempSignature.getTimeStampTime());
				}
			}
			// Only a VALID status lets the store be written. Any other status is reported through
			// SignatureException carrying the detailed message.
			if (statusInfo.getCertificateStatus() != CertificateStatus.VALID) {
				throw new SignatureException(messages[2] + statusInfo.getDetailedMessage());
			}
			
			// A finder built from the status result exposes the certificates, CRLs and OCSP
			// responses collected during validation.
			certFinder = new CertRevocationInfoFinder(statusInfo);

			DocSecurityStore securityStore = tempSignature.getSecurityStore();
			List<ECertificate> certs = certFinder.getCertificates();
			// Drops element 0 of certs, so certs needs at least one entry. subList is a view, so
			// later additions to it also change certs.
			List<ECertificate> signerCertsOnly = certs.subList(1, certs.size());
			List<ECRL> crls = certFinder.getCRLs();
			// Basic OCSP responses are wrapped as full OCSP responses so they can be compared with
			// the DSS entries, which are held in that form.
			List<EOCSPResponse> ocsps = convertOcspResponses(certFinder.getOCSPs());

			//**** Certs, Crls ve Ocsps zaman damgasından da toplanıyor.
			CMSSignatureImpl tsSignature = (CMSSignatureImpl) tempSignature.getUnderlyingObject();
			Signer signer = tsSignature.getSigner();
			List<EAttribute> attributes = signer.getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken);

			// Material embedded in the signature timestamp token is merged in. Items equal to ones
			// already gathered are removed first, so the addAll calls bring in only new items.
			if (attributes != null && !attributes.isEmpty()) {
				BES bes = (BES) signer;
				List timeStampDatas = bes.getTSData(attributes.get(0), CMSSigProviderUtil.toSignatureParameters(pContext));
				List<ECertificate> certsTimer = AttributeUtil.getCertificates(timeStampDatas);
				List<ECRL> crlsTimer = AttributeUtil.getCRLs(timeStampDatas);
				List<EOCSPResponse> ocspTimer = AttributeUtil.getOCSPResponses(timeStampDatas);
				certsTimer.removeAll(signerCertsOnly);
				crlsTimer.removeAll(crls);
				ocspTimer.removeAll(ocsps);
				signerCertsOnly.addAll(certsTimer);
				crls.addAll(crlsTimer);
				ocsps.addAll(ocspTimer);
			}

			// With an existing DSS, the new items are appended to the lists cached in
			// DocSecurityStore. The combined set is then written, and the store object reflects it
			// afterwards.
			if (securityStore != null) {
				List<ECertificate> certs_ = securityStore.getCertificates();
				List<ECRL> crls_ = securityStore.getCRLs();
				List<EOCSPResponse> ocsps_ = securityStore.getOCSPResponses();

				signerCertsOnly.removeAll(certs_);
				crls.removeAll(crls_);
				ocsps.removeAll(ocsps_);

				certs_.addAll(signerCertsOnly);
				crls_.addAll(crls);
				ocsps_.addAll(ocsps);

				ltvVerification.addVerification(signature.getPdfFieldName(), toBasicOcspEncodedSet(ocsps_), toEncodedSet(crls_), toEncodedSet(certs_));
			}

            // Without an existing DSS, only the newly gathered data is written. With
            // stopAfterFirst set, this also runs after the combined write.
            if (securityStore == null || mod) {
                ltvVerification.addVerification(signature.getPdfFieldName(), toBasicOcspEncodedSet(ocsps), toEncodedSet(crls), toEncodedSet(signerCertsOnly));
            }
        
            // merge folds the added verification data into the DSS of the stamper's output. close
            // writes the revision to the temp file, which must happen before the reader is
            // switched to that file.
            ltvVerification.merge();
            stamper.close();
            signature.updatePdfReader(tmp);
        } catch (Exception ex) {
            throw new SignatureException(ex);
        }
        if (PAdESSignature.counter != 0) {
            DocSecurityStore.stopAfterFirst = !mod;
        }

		return stamper;
	}
    
	/**
	 * Wraps each basic response in a full response, keeping the input order.
	 */
	private List<EOCSPResponse> convertOcspResponses(List<EBasicOCSPResponse> ocspResp) {
        boolean mod = DocSecurityStore.stopAfterFirst;
        List<EOCSPResponse> ocspResps = new ArrayList<EOCSPResponse>();

        for (EBasicOCSPResponse basic : ocspResp) {
            ocspResps.add(CMSSignatureUtil.convertBasicOCSPRespToOCSPResp(basic));

            if (mod) {
                break;
            }
        }
        return ocspResps;
    }
    
    /**
     * LinkedHashSet keeps the list order. Arrays compare by identity, so equal encodings coming
     * from different arrays are each kept.
     */
    private Set<byte[]> toEncodedSet(List<? extends BaseASNWrapper> asnWrappers) {
        boolean mod = DocSecurityStore.stopAfterFirst;

        Set<byte[]> encodedSet = new LinkedHashSet<byte[]>();

        for (BaseASNWrapper wrapper : asnWrappers) {
            encodedSet.add(wrapper.getEncoded());

            if (mod) {
                break;
            }
        }
        return encodedSet;
    }
    
    /**
     * For each response, the set holds the encoding of its basic response rather than of the outer
     * response.
     */
    private Set<byte[]> toBasicOcspEncodedSet(List<EOCSPResponse> asnWrappers) {
        boolean mod = DocSecurityStore.stopAfterFirst;
        Set<byte[]> encodedSet = new LinkedHashSet<byte[]>();

        for (EOCSPResponse res : asnWrappers) {
            encodedSet.add(res.getBasicOCSPResponse().getEncoded());

            if (mod) {
                break;
            }
        }
        return encodedSet;
    }
	
	
	public String addSignatureTimestamp(PAdESSignature padesSignature) throws SignatureException
	{
		// The timestamp level is reached with the same path as addDocumentTimestamp, using no
		// stamper.
		return addDocumentTimestamp(padesSignature,null);
	}

    /**
     * Five text fragments used for console output and error messages, filled by the static
     * initializer below.
     */
    private static final String[] messages;

    // Decodes the XOR-encoded text table
    static {
        String[] strings = new String[5];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int step = -1;
        // Uses the same decoding scheme as DocSecurityStore with its own five keys. Step -1 fills
        // slot 0, steps 0 to 2 fill slots 1 to 3, and step 3 fills slot 4 and publishes the array
        // as messages.
        outer: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int decoded;
            if (length <= 1) {
                decoded = 0;
            } else {
                decoded = 1;
            }
            while (true) {
                if (decoded == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 112;
                                break;
                            case 1:
                                key = 34;
                                break;
                            case 2:
                                key = 110;
                                break;
                            case 3:
                                key = 82;
                                break;
                            default:
                                key = 46;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    decoded = 1;
                    continue;
                }
                // Once the whole buffer is processed, the interned text goes into the current slot
                // and the step value picks the next one.
                if (end <= pos) {
                    String value = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[index] = value;
                            target = strings;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = strings;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = strings;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            messages = strings;
                            break outer;
                        default:
                            target[index] = value;
                            target = strings;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                decoded = 0;
            }
        }
    }
}
