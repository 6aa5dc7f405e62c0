/*
 * Writes a signed X.509 CRL to an output stream as DER without holding the revoked-certificate
 * list in memory; entries are pulled one at a time from a RevokedListFetcher. The outer SEQUENCE
 * length has to be written first, so a first pass computes every length, feeds the tbsCertList
 * encoding into a MessageDigest and signs the resulting DigestInfo before any byte goes out. A
 * second pass then writes the header, the tbsCertList, the signature algorithm and the cached
 * signature value. The fetcher is walked three times (length, digest, output), so each walk must
 * yield the same entries in the same order, or the written bytes will not match the lengths and
 * the signature.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerOutputStream;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.asn.cms.DigestInfo;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.Time;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

/**
 * One instance holds the CRL parts and the lengths and signature computed in the first pass, which
 * the second pass relies on.
 */
public class EStreamedCRL {

    private static final Logger logger = LoggerFactory.getLogger(EStreamedCRL.class);

    /**
     * Created per call of streameYaz around the caller's stream; every write goes through it.
     */
    private Asn1BerOutputStream berOutput = null;
    private Version version;
    private Name issuer;
    private Time thisUpdate;
    private Time nextUpdate;
    private Extensions extensions;
    private RevokedListFetcher revokedFetcher;
    private BaseSigner signer;

    private AlgorithmIdentifier signatureAlgorithm;
    /**
     * Contents length of the tbsCertList SEQUENCE, without its own tag and length bytes. Set by
     * tbsCertListLength and later used for both the digested header and the written header.
     */
    private int tbsLength = 0;
    /**
     * Contents length of the revokedCertificates SEQUENCE, without its header; zero means the
     * SEQUENCE is left out entirely.
     */
    private int revokedLength = 0;
    /**
     * Full DER BIT STRING (tag, length, bits) of the signature, computed in the first pass and
     * written unchanged at the end.
     */
    private byte[] signatureValue=null;
    /**
     * Receives exactly the tbsCertList bytes that are later written, in the same order, so the
     * signature covers what is output.
     */
    private MessageDigest digest;
    private String digestAlgorithm;
    private EAlgorithmIdentifier digestAlgorithmId;

    /**
     * Source of revoked entries. getNext returns null once the list is exhausted, and reset must
     * rewind it so the next walk sees the same sequence.
     */
    public interface RevokedListFetcher {
        public ERevokedCertificateElement getNext() throws ESYAException;
        public void reset() throws ESYAException;
    }

    /**
     * Unwraps the E-prefixed wrappers into their ASN.1 objects and converts both Calendars to Time
     * values through UtilTime. signatureAlgorithm is used both inside the tbsCertList and after
     * it.
     */
    public EStreamedCRL(EVersion version,EName issuer,Calendar thisUpdate,Calendar nextUpdate,
                        EExtensions extensions,RevokedListFetcher revokedFetcher,BaseSigner signer,
                        String digestAlgorithm,EAlgorithmIdentifier digestAlgorithmId,EAlgorithmIdentifier signatureAlgorithm) {
        this.digestAlgorithm = digestAlgorithm;
        this.digestAlgorithmId = digestAlgorithmId;
        this.signatureAlgorithm = signatureAlgorithm.getObject();
        this.version = version.getObject();
        this.issuer = issuer.getObject();
        this.thisUpdate = UtilTime.calendarToTimeFor3280(thisUpdate);
        this.nextUpdate = UtilTime.calendarToTimeFor3280(nextUpdate);
        this.extensions = extensions.getObject();
        this.revokedFetcher = revokedFetcher;
        this.signer = signer;
    }

    /**
     * Nesne, belirlenen stream'e yazilir
     * @param stream yazilacak stream
     * @throws ESYAException herhangi bir hata durumunda
     */
    public void streameYaz(OutputStream stream) throws ESYAException {
        // The digest is created before encodedLength runs, because that pass both measures and
        // hashes.
        berOutput = new Asn1BerOutputStream(stream);

        try {
            digest = MessageDigest.getInstance(digestAlgorithm);
        } catch (Exception exp) {
            logger.error(messages[13],exp);
            throw new ESYAException(messages[10],exp);
        }

        logger.debug(messages[1]);
        int tlvLength=0;
        try {
            // Runs the whole first pass, including signing, so nothing has been written yet if it
            // fails.
            tlvLength = encodedLength();
        } catch (Exception exp) {
            logger.error(messages[19],exp);
            throw new ESYAException(messages[20],exp);
        }

        logger.debug(messages[4]);
        try {
            // Outer CRL SEQUENCE header, using the total of tbsCertList TLV, algorithm TLV and
            // signature TLV.
            berOutput.encodeTagAndLength(Asn1Tag.SEQUENCE, tlvLength);
        } catch (IOException exp) {
            logger.error(messages[14],exp);
            throw new ESYAException(messages[15],exp);
        }

        logger.debug(messages[0]);
        try {
            // The later writes depend on tbsLength, revokedLength and signatureValue, which only
            // encodedLength sets.
            writeTbsHeader();
        } catch (Exception exp) {
            logger.error(messages[18],exp);
            throw new ESYAException(messages[16],exp);
        }

        logger.debug(messages[8]);
        try {
            writeSignatureAlgorithm();
        } catch (Exception exp) {
            logger.error(messages[12],exp);
            throw new ESYAException(messages[11],exp);
        }

        logger.debug(messages[7]);
        try {
            writeSignature();
        } catch (Exception exp) {
            logger.error(messages[9],exp);
            throw new ESYAException(messages[5],exp); 
        }

        logger.debug(messages[3]);
        try {
            // Closing here also closes the caller's stream.
            berOutput.close();
            stream.close();
        } catch (IOException exp) {
            logger.error(messages[17],exp);
            throw new ESYAException(messages[6],exp);
        }
        logger.debug(messages[2]);
    }

    /**
     * Order matters: tbsCertListLength sets tbsLength and revokedLength, which digestTbsCertList
     * needs for its headers, and the signature can only be computed once the digest is complete.
     */
    private int encodedLength() throws IOException, Asn1Exception, ESYAException {
        int totalLength = 0;
        totalLength += tbsCertListLength();
        digestTbsCertList();
        totalLength += signatureAlgorithmLength();
        totalLength += computeSignature();
        return totalLength;
    }

    /**
     * Sums the DER lengths of each tbsCertList field, then adds the size of the SEQUENCE header
     * for that total.
     */
    private int tbsCertListLength() throws Asn1Exception, ESYAException {
        tbsLength = encodedLengthOf(version);
        tbsLength += encodedLengthOf(signatureAlgorithm);
        tbsLength += encodedLengthOf(issuer);
        tbsLength += encodedLengthOf(thisUpdate);
        tbsLength += encodedLengthOf(nextUpdate);
        tbsLength += computeRevokedLength();
        tbsLength += computeExtensionsLength();

        // For example, a tbsLength of 100 gives a 2-byte header (tag, short length), so 102 is
        // returned. A tbsLength of 200 gives 3 bytes (tag, 0x81, 0xC8), so 203. A tbsLength of 300
        // gives 4 bytes.
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, tbsLength);

        return buffer.getMsgLength() + tbsLength;           // Tbs'nin DER baslik bilgisi dikkate alinarak toplam uzunlugu hesaplaniyor
    }

    /**
     * Hashes the fields in the same order writeTbsHeader writes them; reordering either side
     * breaks the signature.
     */
    private void digestTbsCertList() throws Asn1Exception, ESYAException{
        updateDigestHeader();
        updateDigest(version);
        updateDigest(signatureAlgorithm);
        updateDigest(issuer);
        updateDigest(thisUpdate);
        updateDigest(nextUpdate);
        digestRevokedEntries();
        digestExtensions();
    }

    /**
     * Hashes only the tbsCertList tag and length. This must produce the same bytes that
     * writeTbsHeader writes for tbsLength.
     */
    private void updateDigestHeader() {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, tbsLength);
        byte[] data = buffer.getMsgCopy();
        digest.update(data, 0, data.length);
    }

    /**
     * The header is written directly rather than through a buffer, since the contents follow in
     * pieces.
     */
    private void writeTbsHeader() throws IOException, Asn1Exception, ESYAException {
        berOutput.encodeTag(Asn1Tag.SEQUENCE);
        // Lengths from 128 to 255 take the DER long form with one length byte, e.g. 200 becomes
        // 0x81 0xC8. Any other length is left to encodeLength.
        if (tbsLength > 127 && tbsLength <= 255) {
            berOutput.write(129);                         // uzun form: 0x81 ardindan tek byte'lik uzunluk
            berOutput.write(tbsLength);
        } else {
            berOutput.encodeLength(tbsLength);
        }

        writeEncoded(version);
        writeEncoded(signatureAlgorithm);  // Must be same with Algorithm at signature
        writeEncoded(issuer);
        writeEncoded(thisUpdate);
        writeEncoded(nextUpdate);
        writeRevokedEntries();
        writeExtensions();
    }

    /**
     * First walk of the fetcher, which adds each entry's DER length into revokedLength. The return
     * value includes the SEQUENCE header, or is zero when there are no entries.
     */
    private int computeRevokedLength() throws Asn1Exception, ESYAException {
        ERevokedCertificateElement element = null;
        // Rewinds first, so earlier use of the fetcher does not shorten this walk.
        revokedFetcher.reset();
        while ((element = revokedFetcher.getNext()) != null) {
            revokedLength += encodedLengthOf(element.getObject());
        }

        if (revokedLength!=0) {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, revokedLength);
            return revokedLength + buffer.getMsgLength();
        } else {
            return revokedLength;
        }
    }

    /**
     * Second walk: hashes the revokedCertificates header and then each entry, skipped when there
     * are none, to match writeRevokedEntries.
     */
    private void digestRevokedEntries() throws Asn1Exception, ESYAException {
        if (revokedLength==0) return;

        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, revokedLength);
        byte [] data = buffer.getMsgCopy();
        digest.update(data, 0, data.length);

        ERevokedCertificateElement element = null;
        revokedFetcher.reset();
        while ((element = revokedFetcher.getNext()) != null) {
            updateDigest(element.getObject());
        }
    }

    /**
     * Returns the full length of the extensions wrapped in explicit tag [0], or zero when there
     * are none. The same bytes are produced again by digestExtensions and writeExtensions.
     */
    private int computeExtensionsLength() throws Asn1Exception {
        if (extensions!=null) {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            int extensionsLength = extensions.encode(buffer, true);
            // encode returns the contents length. The tag and length added afterwards make the
            // buffer hold the complete [0] TLV, whose total size is what is returned.
            buffer.encodeTagAndLength(new Asn1Tag((short) 128, (short) 32, 0), extensionsLength);
            return buffer.getMsgCopy().length;
        } else {
            return 0;
        }
    }

    /**
     * Third walk of the fetcher, writing each entry's DER bytes after the SEQUENCE header.
     */
    private void writeRevokedEntries() throws IOException, Asn1Exception, ESYAException {
        if (revokedLength==0) return;

        berOutput.encodeTagAndLength(Asn1Tag.SEQUENCE, revokedLength);
        ERevokedCertificateElement element = null;
        revokedFetcher.reset();
        while ((element = revokedFetcher.getNext()) != null) {
            writeEncoded(element.getObject());
        }
    }

    /**
     * Rebuilds the same [0]-wrapped extensions encoding used for length and digest, and writes it
     * whole.
     */
    private void writeExtensions() throws IOException, Asn1Exception{
        if (extensions!=null) {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            int extensionsLength = extensions.encode(buffer, true);
            buffer.encodeTagAndLength(new Asn1Tag((short) 128, (short) 32, 0), extensionsLength);
            byte[] data = buffer.getMsgCopy();
            berOutput.write(data);
        }
    }

    private void digestExtensions() throws Asn1Exception {
        if (extensions!=null) {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            int extensionsLength = extensions.encode(buffer, true);
            buffer.encodeTagAndLength(new Asn1Tag((short) 128, (short) 32, 0), extensionsLength);
            byte[] data = buffer.getMsgCopy();
            digest.update(data, 0, data.length);
        }
    }

    /**
     * Measures by encoding in full, so each field is encoded once for length, once for digest and
     * once for output.
     */
    private int encodedLengthOf(Asn1Type obj) throws Asn1Exception {
        return encodeToBytes(obj).length;
    }

    private void updateDigest(Asn1Type obj) throws Asn1Exception{
        byte[] data = encodeToBytes(obj);
        digest.update(data, 0, data.length);
    }

    private void writeEncoded(Asn1Type obj) throws IOException, Asn1Exception {
        byte[] data = encodeToBytes(obj);
        berOutput.write(data);
    }

    /**
     * A fresh buffer per call keeps encodings from accumulating. The returned bytes are one
     * complete DER TLV.
     */
    private byte[] encodeToBytes(Asn1Type obj) throws Asn1Exception {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        obj.encode(buffer);
        return buffer.getMsgCopy();
    }

    /**
     * Written after the tbsCertList as the outer signatureAlgorithm; it is the same object that
     * was placed inside the tbsCertList.
     */
    private void writeSignatureAlgorithm() throws IOException, Asn1Exception {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        signatureAlgorithm.encode(buffer);
        berOutput.write(buffer.getMsgCopy());
    }

    /**
     * Full TLV length of the outer signature algorithm, counted into the outer SEQUENCE length.
     */
    private int signatureAlgorithmLength() throws IOException, Asn1Exception {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        signatureAlgorithm.encode(buffer);
        return buffer.getMsgCopy().length;
    }

    private int computeSignature() throws IOException, Asn1Exception, ESYAException {
        // tbsCertList ozeti DigestInfo olarak kodlanip imzalaniyor
        byte [] digested = digest.digest();
        // digest() finishes the hash. The hash is then wrapped with digestAlgorithmId in a
        // DigestInfo, and its DER encoding is what the signer receives.
        digested = encodeToBytes(new DigestInfo(digestAlgorithmId.getObject(), digested));
        byte [] signatureBytes = signer.sign(digested);
        // The bit count is the byte count times eight, so the BIT STRING has no unused bits.
        Asn1BitString signature  = new Asn1BitString(signatureBytes.length * 8, signatureBytes);
        Asn1DerEncodeBuffer bufer = new Asn1DerEncodeBuffer();
        signature.encode(bufer);
        // Cached so writeSignature emits exactly the bytes whose length was already counted.
        signatureValue = bufer.getMsgCopy();
        return signatureValue.length;
    }

    /**
     * Relies on computeSignature having run during encodedLength.
     */
    private void writeSignature() throws Asn1Exception, IOException {
        berOutput.write(signatureValue);
    }

    // Mesajlar kodlanmis olarak tutulur, sinif yuklenirken cozulur
    private static String decode(String encoded) {
        // XORs each character with one of five fixed keys, chosen in turn by the position modulo
        // 5, and returns the interned result.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Log and exception texts, looked up by the index in each entry's comment. They are built
     * while the class initialises.
     */
    private static final String messages[] = {
    /*0 */  decode(""),
    /*1 */  decode(""),
    /*2 */  decode(""),
    /*3 */  decode(""),
    /*4 */  decode(""),
    /*5 */  decode(""),
    /*6 */  decode(""),
    /*7 */  decode(""),
    /*8 */  decode(""),
    /*9 */  decode(""),
    /*10 */ decode(""),
    /*11 */ decode(""),
    /*12 */ decode(""),
    /*13 */ decode(""),
    /*14 */ decode(""),
    /*15 */ decode(""),
    /*16 */ decode(""),
    /*17 */ decode(""),
    /*18 */ decode(""),
    /*19 */ decode(""),
    /*20 */ decode(""),
    };
}
