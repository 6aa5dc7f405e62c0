/*
 * Reads, creates and writes PAdES signatures in a PDF by wrapping an iText PdfReader and keeping
 * one PAdESSignature per signature in the inherited rootSignatures list. read parses each
 * signature dictionary's Contents as a CAdES container and records whether it is a document
 * timestamp. createSignature appends new signatures, each built on the temporary output of the one
 * before. write copies the last signature's temporary output, and resolveSignatureType walks the
 * list in order to derive the overall level. The static debugFlag, shared by all instances, cuts
 * the loops in read, isSignatureContainer and resolveSignatureType short when nonzero.
 */
package tr.gov.norverix.uekae.esya.api.pades;

import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfString;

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

public class PAdESContainer extends AbstractSignatureContainer {

    private static Logger logger;

    private Context context;

    /**
     * Set by read; createSignature also builds the first new signature on this reader.
     */
    protected PdfReader reader;

    /**
     * Number of bytes isSignatureContainer reads from the stream to compare with signatureHeader.
     */
    private static final int headerLength = 5;

    private static final byte[] signatureHeader = {};

    /**
     * Shared by every instance; when nonzero, read keeps one signature, resolveSignatureType looks
     * at one signature and isSignatureContainer returns false after one matching byte.
     */
    public static int debugFlag;

    /*---------------------------------
     * Ayrıntı mesajları
     *---------------------------------
     */
    private static final String[] logMessages ;
    static{
        // Fills the four log format strings before the logger is created; read uses index 3 for
        // the field name, 0 for the subfilter, 2 for the CAdES-detached flag and 1 for the
        // timestamp flag.
        String[] decryptedValues = new String[4];
        decryptedValues[0] = decode("");
        decryptedValues[1] = decode("");
        decryptedValues[2] = decode("");
        decryptedValues[3] = decode("");
        logMessages = decryptedValues;
        logger = LoggerFactory.getLogger(PAdESContainer.class);

    }

    public PAdESContainer() {
    }

    /**
     * read clones this context for each signature, so read leaves it unchanged.
     */
    public PAdESContainer(Context aContext) {
        context = aContext;
    }

    /**
     * When no signature exists yet, the new one is built on the reader set by read; each later one
     * reads the previous signature's temporary file instead, so signatures stack one on another.
     * The index passed is the list size before adding, e.g. 0 for the first and 2 for the third.
     * Any failure becomes an unchecked SignatureRuntimeException.
     */
    @Override
    public Signature createSignature(ECertificate aSignerCert) {
        try {

            PdfReader reader2add = reader;
            if (rootSignatures.size() > 0) {
                PAdESSignature last = (PAdESSignature) rootSignatures.get(rootSignatures.size() - 1);
                InputStream lastTemp = last.getTempFile();
                reader2add = new PdfReader(lastTemp);
            }
            PAdESSignature sign = new PAdESSignature(this, reader2add, aSignerCert, rootSignatures.size());
            rootSignatures.add(sign);
            return sign;
        } catch (Exception e) {
            throw new SignatureRuntimeException(e);
        }
    }

    @Override
    public void addExternalSignature(Signature aSign) throws SignatureException {
        throw new NotSupportedException();
    }

    /**
     * Returns the inherited list itself, not a copy, so a caller's changes alter the container's
     * signatures.
     */
    @Override
    public List<Signature> getSignatures() {
        return rootSignatures;
    }

    @Override
    public SignatureFormat getSignatureFormat() {
        return SignatureFormat.PAdES;
    }

    /**
     * Returns null; this container uses no separate signature package.
     */
    @Override
    public SignaturePackage getPackage() {
        return null;
    }

    @Override
    public ContainerValidationResult verifyAll() {
        return super.verifyAll();
    }

    @Override
    public void setContext(Context aContext) {
        context = aContext;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Reads up to headerLength bytes and compares them in order with signatureHeader, returning
     * false at the first mismatch; any exception while reading or comparing is rethrown as a
     * SignatureException.
     */
    @Override
    public boolean isSignatureContainer(InputStream aIn) throws SignatureException {
        try {
            byte[] buff = new byte[headerLength];
            aIn.read(buff, 0, headerLength);
            int i=0;
            for (byte b : buff) {

                if (i == signatureHeader.length - 1) {       // all header bytes before the last one matched
                    return true;
                }
                if (b != signatureHeader[i]) {
                    return false;
                }


                i++;
                if (debugFlag != 0) {
                    return false;
                }
            }
            return false;
        } catch (Exception e) {
            throw new SignatureException(e);
        }

    }

    @Override
    public void detachSignature(Signature aSign) throws SignatureException {
        throw new NotSupportedException();
    }

    /**
     * Replaces reader with one over aIn and appends one PAdESSignature per signature field, in the
     * order AcroFields lists them; signatures already in the list stay. An IOException from
     * parsing becomes a SignatureException.
     */
    @Override
    public void read(InputStream aIn) throws SignatureException {
        int debug = debugFlag;
        try {
            reader = new PdfReader(aIn);
            AcroFields form = reader.getAcroFields();

            List<String> fields = form.getSignatureNames();


            for (String name : fields) {
                PdfDictionary dict = form.getSignatureDictionary(name);

                // In normal operation, fields without a signature dictionary are skipped.
                if (dict == null && debug == 0) {
                    continue;
                }

                PdfName subfilter = dict.getAsName(PdfName.SUBFILTER);
                PdfString content = dict.getAsString(PdfName.CONTENTS);
                byte[] signVal = content.getOriginalBytes();

                logger.debug(logMessages[3],name);
                logger.debug(logMessages[0],subfilter.toString());

                // An ETSI.RFC3161 subfilter marks a document timestamp and sets PAdESSignature's
                // timestamp flag; the CAdES-detached result is only logged.
                boolean ts = PdfName.ETSI_RFC3161.equals(subfilter);
                boolean cp = PdfName.ETSI_CADES_DETACHED.equals(subfilter);

                logger.debug(logMessages[2],cp);
                logger.debug(logMessages[1],ts);

                // Cloning lets each signature carry its own signed data, taken from the PDF
                // through its dictionary, without touching the shared context.
                Context cloned = context.clone();
                cloned.setData(PAdESUtil.getSignable(reader, dict));

                SignatureContainer container = SignatureFactory.readContainer(
                        SignatureFormat.CAdES,
                        new ByteArrayInputStream(signVal),
                        cloned);

                // The position given is the field's index in the signature-name list.
                PAdESSignature sign2add = new PAdESSignature(
                        name,
                        reader,
                        form,
                        dict,
                        this,
                        container,
                        fields.indexOf(name),
                        ts);
                DocSecurityStore dss = sign2add.getSecurityStore();

                if(dss != null)logger.debug(dss.toStringInternal());

                rootSignatures.add(sign2add);
                // With debugFlag set, reading stops after the first signature is added.
                if(debug != 0)break;

            }
        } catch (IOException e) {
            throw new SignatureException(e);
        }
    }

    /**
     * Starts at ES_BES and raises the level as signatures are met in order: a timestamp, or an
     * underlying level other than BES or EPES, gives ES_T, or ES_XL when that signature has a
     * security store; a timestamp after ES_T gives ES_XL, and a timestamp after ES_XL returns ES_A
     * at once. Example: a BES signature leaves ES_BES, a following timestamp with a security store
     * makes ES_XL, and a second timestamp returns ES_A.
     */
    SignatureType resolveSignatureType() {
        int debug = debugFlag;
        SignatureType type = SignatureType.ES_BES;

        for (int i = 0; i < rootSignatures.size(); i++) {

            PAdESSignature sign=(PAdESSignature)rootSignatures.get(i);
            SignatureType current = ((Signature)sign.getUnderlyingObject()).getSignatureType();

            if(type==SignatureType.ES_XL && sign.isTimestamp()){
                return SignatureType.ES_A;

            }else if(type==SignatureType.ES_T && sign.isTimestamp()){
                type = SignatureType.ES_XL;

            }else if(sign.isTimestamp() || (current!=SignatureType.ES_BES && current!=SignatureType.ES_EPES)){
                type = SignatureType.ES_T;
                if(sign.getSecurityStore()!=null){
                    type = SignatureType.ES_XL;
                }
            }
            // With debugFlag set, only the first signature counts.
            if(debug !=0)break;

        }
        return type;
    }

    /**
     * Copies the temporary file of the last signature in the list to aOut. An empty list makes
     * get(-1) throw, and that is rethrown as a SignatureException.
     */
    @Override
    public void write(OutputStream aOut) throws SignatureException {
        try {

            PAdESSignature last = (PAdESSignature) rootSignatures.get(rootSignatures.size() - 1);
            InputStream lastTemp = last.getTempFile();
            StreamUtil.copy(lastTemp, aOut);
        } catch (Exception e) {
            throw new SignatureException(e);
        }
    }

    @Override
    public Object getUnderlyingObject() {
        return this;
    }

    // XOR-decodes an embedded string with a repeating five character key
    private static String decode(String aValue) {
        char[] eChar = aValue.toCharArray();
        for (int b = 0; b <= eChar.length - 1; b++) {
            eChar[b] = (char) (eChar[b] ^ keyAt(b % 5));
        }
        return new String(eChar).intern();
    }

    private static int keyAt(int aIndex) {
        // decode passes only 0 to 4, and 4 takes the default.
        switch (aIndex) {
            case 0:
                return 117;
            case 1:
                return 123;
            case 2:
                return 58;
            case 3:
                return 7;
            default:
                return 55;
        }
    }

}
