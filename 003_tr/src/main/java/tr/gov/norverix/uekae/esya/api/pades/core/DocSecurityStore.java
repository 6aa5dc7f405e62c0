/*
 * Reads the validation material stored in a PDF's Document Security Store dictionary and turns
 * each stream into a parsed certificate, CRL or OCSP object. Each getter builds its list from the
 * matching array (Certs, CRLs or OCSPs) on the first call and caches it in a field, so later calls
 * return the same list object. PadesSignatureUpgrader.addDocumentSecurityStore appends to those
 * returned lists, so those changes stay in the cache. The static flag stopAfterFirst is copied at
 * the start of every loop and, when true, ends the loop after its first element. toStringInternal
 * calls all three getters and joins their entries into a text report built from the messages table
 * filled by the static initializer.
 */
package tr.gov.norverix.uekae.esya.api.pades.core;

import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.ESingleResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.signature.SignatureRuntimeException;

/**
 * Reads the certificates, CRLs and OCSP responses kept in the Document Security Store (DSS)
 * dictionary of a PDF document. The entries are parsed lazily on first access.
 */
public class DocSecurityStore {

    /**
     * DSS dictionary handed to the constructor. It may be null, and then every getter caches and
     * returns an empty list.
     */
    private PdfDictionary dictionary;
    /**
     * This list and the two below stay null until their getter first runs. After that they hold
     * the parsed entries, and the getters hand out these same list objects.
     */
    private List<ECertificate> certificates;
    private List<ECRL> crls;
    private List<EOCSPResponse> ocspResponses;

    /**
     * Global and shared by every instance and by PadesSignatureUpgrader. When true, the loops here
     * and in the upgrader stop after their first element. Each method copies it into a local
     * before looping, so a change made during a call does not affect that call.
     */
    public static boolean stopAfterFirst;
    /**
     * Ten text fragments used to label the report in toStringInternal. Filled once by the static
     * initializer below.
     */
    private static final String[] messages;

    // Decodes the XOR-encoded text table
    static {
        String[] strings = new String[10];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int step = -1;
        // A step counter runs from -1 to 8, and each step fills one slot of strings. A step XORs
        // the characters of its entry with a key chosen by position, then stores the interned
        // text. The final step assigns the filled array to messages and leaves the loop.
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
                        // The key depends on pos % 5, so the same five keys repeat every five
                        // characters.
                        switch (pos % 5) {
                            case 0:
                                key = 101;
                                break;
                            case 1:
                                key = 70;
                                break;
                            case 2:
                                key = 59;
                                break;
                            case 3:
                                key = 41;
                                break;
                            default:
                                key = 23;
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
                // Once pos reaches end, the whole buffer has been processed. The text is interned
                // and stored at index, and currentStep decides the next slot and step.
                if (end <= pos) {
                    String value = new String(buffer).intern();
                    // The default case (step -1) writes slot 0, step 0 writes slot 1, and so on.
                    // Step 8 writes slot 9 and publishes the array.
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
                            target = strings;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = strings;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = strings;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue outer;
                        case 6:
                            target[index] = value;
                            target = strings;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue outer;
                        case 7:
                            target[index] = value;
                            target = strings;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue outer;
                        case 8:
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

    /**
     * Only keeps the dictionary reference. Nothing is parsed until a getter is called.
     */
    public DocSecurityStore(PdfDictionary theDictionary)
    {
        super();
        this.dictionary = theDictionary;
    }

    /**
     * Get the Certificates value.
     *
     * @return The Certificates value.
     */
    public List<ECertificate> getCertificates() {
        // Copied once so the whole loop sees one value of the shared flag.
        boolean mod = stopAfterFirst;

        // Later calls return the cached list even if the dictionary has changed since the first
        // read.
        if (certificates != null) {
            return certificates;
        }

        // The list is assigned before the null checks, so a missing dictionary or Certs array
        // still caches an empty list and is not looked up again.
        certificates = new ArrayList<ECertificate>();

        if (dictionary == null) {
            return certificates;
        }
        PdfArray certArray = dictionary.getAsArray(PdfName.CERTS);
        if (certArray == null)
        {
            return certificates;
        }
        for (int i = 0; i < certArray.size(); i++)
        {
            try {
                // Each array element is cast to a stream, and its decoded bytes are parsed as a
                // certificate. A cast or parse failure aborts the read with
                // SignatureRuntimeException, and entries added before the failure remain in the
                // cached list.
                PRStream certStream = (PRStream) certArray.getAsStream(i);
                byte[] certBytes = PdfReader.getStreamBytes(certStream);
                ECertificate cert = new ECertificate(new ByteArrayInputStream(certBytes));
                certificates.add(cert);
            } catch (Exception e) {
                throw new SignatureRuntimeException(e);
            }

            // With stopAfterFirst set, only element 0 is parsed. For example, a three-entry Certs
            // array yields a one-element list.
            if (mod) {
                break;
            }
        }

        return certificates;
    }

    /**
     * Get the CRLs value.
     *
     * @return The CRLs value.
     */
    public List<ECRL> getCRLs()
    {
        // Uses the same lazy, cached scheme as getCertificates, applied to the CRLs array.
        boolean mod = stopAfterFirst;

        if (crls != null) {
            return crls;
        }

        crls = new ArrayList<ECRL>();

        if (dictionary == null) {
            return crls;
        }
        PdfArray crlArray = dictionary.getAsArray(PdfName.CRLS);
        if (crlArray == null)
        {
            return crls;
        }
        for (int i = 0; i < crlArray.size(); i++)
        {
            try {
                // Each stream's bytes are parsed as a CRL, and any failure becomes
                // SignatureRuntimeException.
                PRStream crlStream = (PRStream) crlArray.getAsStream(i);
                byte[] crlBytes = PdfReader.getStreamBytes(crlStream);
                ECRL crl = new ECRL(new ByteArrayInputStream(crlBytes));
                crls.add(crl);
            } catch (Exception e) {
                throw new SignatureRuntimeException(e);
            }

            if (mod) {
                break;
            }
        }

        return crls;
    }

    /**
     * Get the OCSPs value. Only successful responses are kept.
     *
     * @return The OCSPs value.
     */
    public List<EOCSPResponse> getOCSPResponses()
    {
        // Uses the same lazy, cached scheme, but entries are also filtered by response status.
        boolean mod = stopAfterFirst;

        if (ocspResponses != null) {
            return ocspResponses;
        }

        ocspResponses = new ArrayList<EOCSPResponse>();

        if (dictionary == null) {
            return ocspResponses;
        }
        PdfArray ocspArray = dictionary.getAsArray(PdfName.OCSPS);
        if (ocspArray == null)
        {
            return ocspResponses;
        }
        for (int i = 0; i < ocspArray.size(); i++)
        {
            try {
                PRStream ocspStream = (PRStream) ocspArray.getAsStream(i);
                byte[] ocspBytes = PdfReader.getStreamBytes(ocspStream);
                EOCSPResponse ocspResponse = new EOCSPResponse(ocspBytes);
                // Status 0 is the OCSP "successful" value. Other responses are parsed but dropped,
                // so the list can be shorter than the OCSPs array.
                if (ocspResponse.getResponseStatus() == 0) {
                    ocspResponses.add(ocspResponse);
                }
            } catch (Exception e) {
                throw new SignatureRuntimeException(e);
            }

            if (mod) {
                break;
            }
        }

        return ocspResponses;
    }

    @Override
    public String toString() {
        // Delegates to toStringInternal. Printing an instance therefore triggers parsing of all
        // three arrays.
        return toStringInternal();
    }

    public String toStringInternal() {
        boolean mod = stopAfterFirst;
        // messages[9] opens the report and messages[4] closes it, and the other fragments label
        // the fields of each entry. Because the getters are called here, building the report fills
        // the caches.
        StringBuilder sb = new StringBuilder(messages[9]);
        List<ECertificate> certificates = getCertificates();
        // Writes one line per certificate: subject, issuer, then the serial number in hex.
        for (ECertificate cert : certificates) {
            sb.append(messages[5])
                    .append(cert.getSubject().stringValue())
                    .append(messages[0] + cert.getIssuer().stringValue() + " ")
                    .append(messages[8])
                    .append(cert.getSerialNumberHex())
                    .append("\n");

            if (mod) {
                break;
            }
        }

        List<ECRL> crls = getCRLs();
        // Writes one line per CRL: issuer and its thisUpdate time.
        for (ECRL crl : crls) {
            sb.append(messages[3])
                    .append(crl.getIssuer().stringValue())
                    .append(messages[2])
                    .append(crl.getThisUpdate().getTime())
                    .append("\n");

            if (mod) {
                break;
            }
        }

        List<EOCSPResponse> ocspResponses = getOCSPResponses();
        for (EOCSPResponse ocsp : ocspResponses) {
            // The single response supplies the thisUpdate time and the serial of the certificate
            // it covers. The subject printed comes from the first certificate embedded in the
            // basic response.
            ESingleResponse sres = ocsp.getSingleResponse();

            sb.append(messages[1])
                    .append(ocsp.getBasicOCSPResponse().getCertificate(0).getSubject().stringValue())
                    .append(messages[7])
                    .append(sres.getThisUpdate().getTime())
                    .append(messages[6])
                    .append(sres.getCertID().getSerialNumber())
                    .append("\n");

            if (mod) {
                break;
            }
        }

        // The closing fragment is appended even when all three lists are empty.
        sb.append(messages[4]);

        return sb.toString();
    }
}
