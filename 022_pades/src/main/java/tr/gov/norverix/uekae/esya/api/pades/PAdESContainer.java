/*
 * Holds the signatures of one PDF document as a container. read parses an existing PDF with iText,
 * reads each signature field's Contents as a CAdES container, and adds one PAdESSignature per
 * field to rootSignatures. createSignature chains new signatures, each opened on the temporary
 * output of the one before it. write emits the last signature's output as the finished document. A
 * Context must be set before read, because each signature parses with a clone of it.
 */
package tr.gov.norverix.uekae.esya.api.pades;

import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.util.StreamUtil;
import tr.gov.norverix.uekae.esya.api.pades.core.DocSecurityStore;
import tr.gov.norverix.uekae.esya.api.pades.util.PAdESUtil;
import tr.gov.norverix.uekae.esya.api.signature.ContainerValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.Context;
import tr.gov.norverix.uekae.esya.api.signature.NotSupportedException;
import tr.gov.norverix.uekae.esya.api.signature.Signature;
import tr.gov.norverix.uekae.esya.api.signature.SignatureContainer;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFactory;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFormat;
import tr.gov.norverix.uekae.esya.api.signature.SignatureRuntimeException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;
import tr.gov.norverix.uekae.esya.api.signature.impl.AbstractSignatureContainer;
import tr.gov.norverix.uekae.esya.api.signature.sigpackage.SignaturePackage;

/**
 * @see SignatureContainer
 */
public class PAdESContainer extends AbstractSignatureContainer
{
    /**
     * Static and assigned in the static block after logMessages, so it is ready before any
     * instance logs.
     */
    private static Logger logger;

    /**
     * Cloned per signature in read; a null context there throws a NullPointerException, which the
     * IOException handler does not catch.
     */
    private Context context;
    /**
     * Set only by read; createSignature uses it for the first new signature.
     */
    private PdfReader reader;
    /**
     * Number of bytes isSignatureContainer pulls from the stream before comparing them with
     * signatureHeader.
     */
    private static final int HEADER_LENGTH = 5;

    /**
     * Filled in the static block; isSignatureContainer matches the stream's leading bytes against
     * it.
     */
    private static final byte[] signatureHeader;
    /**
     * Indexes 0 to 3 are used by read as debug formats for the SubFilter, the field name, and the
     * two SubFilter checks.
     */
    private static final String[] logMessages;

    public PAdESContainer() {}

    public PAdESContainer(Context context) {
        this.context = context;
    }

    /**
     * Creates a new Signature instance, to be added to the container and returns it.
     * @param certificate  sertifika bilgisi
     * @return Signature
     */
    public Signature createSignature(ECertificate certificate)
    {
        // Any failure, including a PdfReader that cannot parse the previous temp file, is rethrown
        // unchecked as SignatureRuntimeException.
        try {
            PdfReader localReader = reader;
            // Once signatures exist, the new one must build on the document the last one produced,
            // so it opens a reader on that temp file. Otherwise earlier signatures would be lost.
            if (rootSignatures.size() > 0) {
                InputStream tempStream = ((PAdESSignature) rootSignatures.get(rootSignatures.size() - 1)).getTempFile();
                localReader = new PdfReader(tempStream);
            }
            // The current count becomes the new signature's index, so the first created signature
            // gets 0, the next 1, and so on.
            PAdESSignature signature = new PAdESSignature(this, localReader, certificate, rootSignatures.size());
            rootSignatures.add(signature);
            return signature;
        } catch (Exception e) {
            throw new SignatureRuntimeException(e);
        }
    }

    /**
     *  Dýþarýdan eklenen imzalarý, createSignature() metodu ile oluþturulan imzalara
     *  ek olarak, container'a ekler.
     * @param sig Dýþarýdan eklenen imza
     */
    public void addExternalSignature(Signature sig) throws SignatureException
    {
        throw new NotSupportedException();
    }

    /**
     *  Container'taki imzalarý döndürür.
     * @return List<Signature>
     */
    public List<Signature> getSignatures()
    {
        // Returns the live list, not a copy, so callers' changes affect the container.
        return rootSignatures;
    }

    public SignatureFormat getSignatureFormat()
    {
        return SignatureFormat.PAdES;
    }

    public SignaturePackage getPackage()
    {
        // No SignaturePackage is provided for PDF containers.
        return null;
    }

    @Override
    public ContainerValidationResult verifyAll()
    {
        return super.verifyAll();
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public Context getContext()
    {
        return context;
    }

    public boolean isSignatureContainer(InputStream is)
            throws SignatureException
    {
        // When controlFlag is set, the loop below gives up after the first matching byte.
        boolean flag = PAdESSignature.controlFlag;

        try {
            byte[] buf = new byte[HEADER_LENGTH];
            // The count returned by read is not checked, so a short stream leaves trailing zero
            // bytes in buf.
            is.read(buf, 0, HEADER_LENGTH);
            int counter = 0;
            for (byte aBuf : buf) {
                // The check runs before the comparison, so success comes once all header bytes but
                // the last have matched. For example, a five-byte header returns true after four
                // matches.
                if (counter == (signatureHeader.length - 1)) {
                    return true;
                }
                if (aBuf != signatureHeader[counter]) {
                    return false;
                }
                counter++;
                if (flag) {
                    return false;
                }
            }
            return false;
        } catch (Exception e) {
            throw new SignatureException(e);
        }
    }

    public void detachSignature(Signature sig)
            throws SignatureException
    {
        throw new NotSupportedException();
    }

    /**
     *   Var olan bir container'ý inputstream kullanarak açar ve bellekte oluþturur.
     *   write(java.io.OutputStream out) metodunu kullanarak oluþturulan container dýþarý yazdýrýlabilir.
     * @param is InputStream
     */
    public void read(InputStream is)
            throws SignatureException
    {
        boolean flag = PAdESSignature.controlFlag;
        try {
            // Replaces any earlier reader, and signatures found here are appended to
            // rootSignatures.
            reader = new PdfReader(is);

            AcroFields acroFields = reader.getAcroFields();

            List<String> sigNames = acroFields.getSignatureNames();

            for (String sigName : sigNames) {

                PdfDictionary pdfDict = acroFields.getSignatureDictionary(sigName);

                // Fields without a signature dictionary are skipped, but only while controlFlag is
                // clear.
                if ((pdfDict == null) && (!flag)) continue;
                PdfName subFilter = pdfDict.getAsName(PdfName.SUBFILTER);

                // The raw bytes of the CMS blob stored in the signature dictionary.
                byte[] content = pdfDict.getAsString(PdfName.CONTENTS).getOriginalBytes();

                logger.debug(logMessages[1], sigName);

                logger.debug(logMessages[0], subFilter.toString());

                // The RFC 3161 SubFilter marks a document timestamp. This flag is what
                // PAdESSignature receives as its timestamp marker.
                boolean validAsTimestamp = PdfName.ETSI_RFC3161.equals(subFilter);
                boolean validAsDocTimestamp = PdfName.ETSI_CADES_DETACHED.equals(subFilter);
                logger.debug(logMessages[3], validAsDocTimestamp);
                logger.debug(logMessages[2], validAsTimestamp);

                // Each signature gets its own context clone, so the data set for one signature is
                // not seen by the others.
                Context cloneContext = context.clone();
                cloneContext.setData(PAdESUtil.getSignable(reader, pdfDict));
                SignatureContainer cades = SignatureFactory.readContainer(SignatureFormat.CAdES, new ByteArrayInputStream(content), cloneContext);

                // indexOf returns the first position of the name, so the index is the field's
                // order in the signature-name list.
                PAdESSignature sig = new PAdESSignature(sigName, reader, acroFields, pdfDict, this, cades, sigNames.indexOf(sigName), validAsTimestamp);

                // for logging purposes
                DocSecurityStore securityStore = sig.getSecurityStore();
                if (securityStore != null)
                    logger.debug(securityStore.toStringInternal());

                rootSignatures.add(sig);

                // With controlFlag set, only the first signature field is loaded.
                if (flag) break;
            }
        } catch (IOException e) {
            throw new SignatureException(e);
        }
    }

    SignatureType resolveSignatureType()
    {
        boolean flag = PAdESSignature.controlFlag;
        // Signatures are scanned in list order, and the level starts at ES_BES.
        SignatureType resolvedType = SignatureType.ES_BES;
        for (int i = 0; i < rootSignatures.size(); i++) {
            PAdESSignature pAdESSignature = (PAdESSignature) rootSignatures.get(i);
            SignatureType signatureType = ((Signature) pAdESSignature.getUnderlyingObject()).getSignatureType();

            // A timestamp after an ES_XL level ends the scan at ES_A. For example, a CAdES-T
            // signature with a security store gives ES_XL, and a later timestamp turns it into
            // ES_A.
            if ((resolvedType == SignatureType.ES_XL) && (pAdESSignature.isTimestamp()))
                return SignatureType.ES_A;

            boolean upgradedToXL = false;
            // A timestamp after ES_T raises the level to ES_XL. The upgradedToXL flag stops the
            // next branch from resetting it to ES_T.
            if ((resolvedType == SignatureType.ES_T) && (pAdESSignature.isTimestamp())) {
                resolvedType = SignatureType.ES_XL;
                upgradedToXL = !flag;
            }
            // plain BES/EPES signatures do not raise the level
            if (!upgradedToXL
                    && ((pAdESSignature.isTimestamp()) || ((signatureType != SignatureType.ES_BES) && (signatureType != SignatureType.ES_EPES)))) {
                // This branch also runs when the level is already higher, so a later non-BES
                // signature without a store sets it back to ES_T.
                resolvedType = SignatureType.ES_T;
                if (pAdESSignature.getSecurityStore() != null)
                    resolvedType = SignatureType.ES_XL;
            }

            if (flag)
                break;
        }
        return resolvedType;
    }

    public void write(OutputStream os)
            throws SignatureException
    {
        try {
            // get last signature :)
            PAdESSignature lastSignature = (PAdESSignature) rootSignatures.get(rootSignatures.size() - 1);
            // The last signature's temp file holds the whole document with every earlier
            // signature. An empty list throws, and the error is wrapped as SignatureException.
            StreamUtil.copy(lastSignature.getTempFile(), os);
        } catch (Exception e) {
            throw new SignatureException(e);
        }
    }

    public Object getUnderlyingObject()
    {
        return this;
    }

    // strings are stored XOR-ed with a five-value rolling key
    private static String decode(String encoded)
    {
        // Each character is XORed with the key picked by its position modulo 5. Applying the same
        // pass again restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so decoded messages share one canonical String instance.
        return new String(chars).intern();
    }

    static
    {
        logMessages = new String[]{decode(""), decode(""), decode(""), decode("")};
        logger = LoggerFactory.getLogger(PAdESContainer.class);
        signatureHeader = new byte[]{};
    }
}
