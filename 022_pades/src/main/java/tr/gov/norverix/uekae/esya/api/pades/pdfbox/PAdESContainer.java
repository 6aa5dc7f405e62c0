/*
 * Keeps a whole PDF in memory: read loads the bytes and builds one PAdESSignature for each
 * signature dictionary. The PAdESSignature objects then sign, upgrade and verify against
 * getDocument and replace the bytes through setDocument, and write emits the current bytes.
 * rootSignatures is shared with the signatures, which append document time stamps to it, so the
 * list keeps the order of the revisions. The context supplies the configuration for time stamps
 * and certificate validation.
 */
package tr.gov.norverix.uekae.esya.api.pades.pdfbox;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.signature.Context;
import tr.gov.norverix.uekae.esya.api.signature.NotSupportedException;
import tr.gov.norverix.uekae.esya.api.signature.Signature;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFormat;
import tr.gov.norverix.uekae.esya.api.signature.impl.AbstractSignatureContainer;
import tr.gov.norverix.uekae.esya.api.signature.sigpackage.SignaturePackage;

/**
 * A PDF and its signatures (CAdES detached signatures and document time stamps), on PDFBox. Each signature,
 * upgrade and time stamp is saved as an incremental update, so the earlier ones stay valid.
 */
public class PAdESContainer extends AbstractSignatureContainer
{
    /**
     * The five bytes a PDF file starts with; isSignatureContainer compares only these, not the
     * version number that follows.
     */
    private static final byte[] PDF_HEADER = { '%', 'P', 'D', 'F', '-' };

    private Context context;

    /**
     * Null until read runs; createSignature does not fill it, so signing needs a prior read.
     */
    private byte[] document;

    public PAdESContainer()
    {
    }

    public PAdESContainer(Context aContext)
    {
        context = aContext;
    }

    @Override
    public Signature createSignature(ECertificate aSignerCert)
    {
        PAdESSignature sign = new PAdESSignature(this, aSignerCert);
        // The new signature is listed before it is signed, so getSignatures may hold unsigned
        // entries whose contents are still null.
        rootSignatures.add(sign);
        return sign;
    }

    @Override
    public void addExternalSignature(Signature aSign) throws SignatureException
    {
        throw new NotSupportedException();
    }

    @Override
    public List<Signature> getSignatures()
    {
        // Returns the live list, not a copy; PAdESSignature appends document time stamps to it
        // through this method.
        return rootSignatures;
    }

    /** The last signature of a signer, document time stamps aside (TKEPConverter upgrades it). */
    public Signature getLatestSignerSignature()
    {
        // Walks from the end so the most recent non-time-stamp entry wins; null when the list is
        // empty or holds only document time stamps.
        for (int i = rootSignatures.size() - 1; i >= 0; i--)
            if (!((PAdESSignature) rootSignatures.get(i)).isTimestamp())
                return rootSignatures.get(i);
        return null;
    }

    @Override
    public SignatureFormat getSignatureFormat()
    {
        return SignatureFormat.PAdES;
    }

    @Override
    public SignaturePackage getPackage()
    {
        return null;
    }

    @Override
    public void setContext(Context aContext)
    {
        context = aContext;
    }

    @Override
    public Context getContext()
    {
        return context;
    }

    @Override
    public boolean isSignatureContainer(InputStream aIn) throws SignatureException
    {
        try
        {
            byte[] head = new byte[PDF_HEADER.length];
            // populateBuffer reads until the buffer is full or the stream ends, so a stream
            // shorter than five bytes gives false instead of an error; the stream is left up to
            // five bytes further on.
            return IOUtils.populateBuffer(aIn, head) == head.length && Arrays.equals(head, PDF_HEADER);
        } catch (IOException e)
        {
            throw new SignatureException(e);
        }
    }

    @Override
    public void detachSignature(Signature aSign) throws SignatureException
    {
        throw new NotSupportedException();
    }

    /** Reads the PDF and one signature for each signature dictionary, in the order of the document. */
    @Override
    public void read(InputStream aIn) throws SignatureException
    {
        try
        {
            document = IOUtils.toByteArray(aIn);
            // Clearing drops the signatures of any earlier document; if the PDF then fails to
            // load, the list stays empty while document already holds the new bytes.
            rootSignatures.clear();
            try (PDDocument doc = PDDocument.load(document))
            {
                for (PDSignature sig : doc.getSignatureDictionaries())
                    rootSignatures.add(new PAdESSignature(this, sig, document));
            }
        } catch (IOException e)
        {
            throw new SignatureException("not a readable PDF: " + e.getMessage(), e);
        }
    }

    @Override
    public void write(OutputStream aOut) throws SignatureException
    {
        try
        {
            // Emits the current bytes, which after sign or upgrade include each incremental
            // update.
            aOut.write(document);
        } catch (IOException e)
        {
            throw new SignatureException(e);
        }
    }

    @Override
    public Object getUnderlyingObject()
    {
        return this;
    }

    /** The PDF as it stands now, with every signature and upgrade made so far. */
    byte[] getDocument()
    {
        return document;
    }

    /**
     * Called by PAdESSignature after each incremental save; the array is stored as given.
     */
    void setDocument(byte[] aDocument)
    {
        document = aDocument;
    }
}
