/*
 * Reads the card's PKCS #15 descriptor files (certificate, public-key and private-key lists) into
 * ASN.1 sequences. It then serves lists, labels and X.509 certificates from those cached
 * sequences, and rewrites a descriptor file on the card when entries are removed from it.
 * loadObjects has to run first: every getter returns an empty list, and every delete returns
 * false, while the matching sequence field is still null. Writing new objects is handed to
 * WriteObjects, seeded with the same cached sequences. Certificate-chain verification and internal
 * and external authentication go to the card command object with fixed ISO 9796-2 scheme 1 and
 * SHA-256 parameters. Log texts, exception texts and three DF name constants come from a string
 * table that is unpacked when the class loads and decoded one entry at a time on first use.
 */
package tr.gov.norverix.bilgem.esya.common.gm;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.smartcardio.CardException;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.asn.cvc.ENonSelfDescCVCwithHeader;
import tr.gov.norverix.uekae.esya.api.asn.cvc.ESignatureAndPukRemainder;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.cvc.CVCChainInfoProvider;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.CertificateType;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.CertificateType_x509Certificate;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.Path;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.PrivateKeyType;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.PrivateKeyType_privateRSAKey;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.PublicKeyType;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.PublicKeyType_publicRSAKey;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.ReferencedValue;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15._SeqOfCertificateType;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15._SeqOfPrivateKeyType;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15._SeqOfPublicKeyType;
import tr.gov.norverix.uekae.esya.api.smartcard.util.TLV;

import norverix.akis.cif.akisExceptions.AkisException;
import norverix.akis.cif.akisExceptions.UnsupportedVersionException;
import norverix.akis.cif.commands.AbstractAkisCommands;
import norverix.akis.cif.dataStructures.Algorithm;
import norverix.akis.cif.dataStructures.FileIDs;

public class PKCS_15 {

    protected Logger mLogger = Logger.getLogger(PKCS_15.class.getName());

    /**
     * Public, static and not final, and assigned only in the static initializer at the end of the
     * class. Any later assignment changes the value seen by every instance.
     */
    public static String TCKK_DF;
    public static String EIMZA_DF;
    public static String EIMZA_MF;
    /**
     * Two-byte file identifiers. readTCx509Certificate, readCardCvc and readCardCvcCA read them
     * under whichever DF is active at that moment.
     */
    public static byte[] TCKK_Cert_FILE;
    public static byte[] CARD_CVC_FILE;
    public static byte[] CARD_SubCaCert_FILE;
    /**
     * Set to 1 and 2 in the static initializer.
     */
    public static byte CARD_CVC_PrivKEY;
    public static byte CARD_CVC_RootPubKEY;

    /**
     * Every card command in this class is sent through this object.
     */
    protected AbstractAkisCommands akisCard;
    
    /**
     * When true, loadObjects returns before any card read. The three sequences stay null, so the
     * list getters return empty lists and the delete methods return false.
     */
    protected boolean noResponse;

    /**
     * Set to 1 and 0x2F10 by the constructor.
     */
    protected int nextKeyID;
    protected byte[] nextCertFID;

    /**
     * Decoded descriptor lists, null until loadObjects builds them. After a successful delete, the
     * delete methods replace them with the rewritten sequence.
     */
    protected _SeqOfCertificateType seqOfCertInCard;
    protected _SeqOfPublicKeyType seqOfPubKeyInCard;
    protected _SeqOfPrivateKeyType seqOfPriKeyInCard;

    /**
     * certs caches the result of getCertificates. The cache is bypassed, and the certificates are
     * re-read from the card, only while updated is true.
     */
    protected boolean updated = false;
    protected List<X509Certificate> certs;

    /**
     * Same as the two-argument constructor with noResponse false, so loadObjects does read the
     * card.
     */
    public PKCS_15(AbstractAkisCommands akisCard) throws AkisException, CardException, Asn1Exception {
        this(akisCard, false);
    }
    /**
     * Only stores the arguments and seeds the counters; no card command is sent until a method is
     * called.
     */
    public PKCS_15(AbstractAkisCommands akisCard, boolean noResponse) throws AkisException, CardException, Asn1Exception {
        this.noResponse = noResponse;
        this.akisCard = akisCard;
        this.nextKeyID = 1;
        this.nextCertFID = new byte[]{0x2F, (byte) 0x10};
    }

    /**
     * The resulting bytes are handed to readFile or selectFromMFByPath as a card path.
     */
    byte[] joinPaths(byte[]... paths) {
        return CardUtil.a(paths);
    }

    /**
     * Reads through this instance's card object. loadObjects treats a null result as an absent
     * file and skips decoding it.
     */
    public byte[] readFile(byte[] path) throws CardException, UnsupportedVersionException, IOException, AkisException {
        return CardUtil.readFile(akisCard, path);
    }

    /**
     * Reads the three descriptor files in a fixed order: certificates, then public keys, then
     * private keys. Each file is wrapped in a SEQUENCE header and BER-decoded into its field. A
     * decode failure in one file is logged and skipped; a read failure aborts the whole load as a
     * CardException.
     */
    public void loadObjects() throws AkisException, CardException, Asn1Exception {
        mLogger.info(decryptString(16545, -30454));

        // Returns before the try block, so the sequence fields keep whatever they held before this
        // call, which is null on a fresh instance.
        if (noResponse) {
            return;
        }

        try {
            mLogger.info(decryptString(16547, 32026));
            // Read pkcs15 structure to memory
            byte[] certFilePath = joinPaths();

            mLogger.info(decryptString(16541, -18838));
            mLogger.info(decryptString(16538, -17245));
            byte[] certFile = readFile(certFilePath);
            mLogger.info(decryptString(16524, -5021));

            mLogger.info(decryptString(16546, -28832));
            // A null read result leaves seqOfCertInCard untouched, so the certificate getters keep
            // returning empty lists.
            if (certFile != null) {

                mLogger.info(decryptString(16534, -29290));
                // The file holds only the sequence body. Prefixing tag 0x30 and a length rebuilds
                // a complete SEQUENCE for the decoder. This mirrors the delete methods, which
                // strip that header before writing.
                byte[] certTLVFile = TLV.makeTLV((byte) 0x30, certFile);
                mLogger.info(decryptString(16544, 23234));

                mLogger.info(decryptString(16526, 8209));
                Asn1BerDecodeBuffer decodeBuffer = new Asn1BerDecodeBuffer(certTLVFile);
                mLogger.info(decryptString(16522, -14283));
                // Assigned before decode is called, so even when decode throws, the field is
                // non-null and the getters read whatever elements it holds.
                seqOfCertInCard = new _SeqOfCertificateType();
                mLogger.info(decryptString(16557, -29251));
                try {
                    mLogger.info(decryptString(16536, 28999));
                    seqOfCertInCard.decode(decodeBuffer);
                    mLogger.info(decryptString(16527, -26953));
                } catch (Exception e) {
                    mLogger.info(decryptString(16523, 1430) + e.getMessage());
                }
            }

            // Read public keys
            mLogger.info(decryptString(16520, -4455));
            // MF, then the PKCS #15 DF, then PuKDF. deletePublicKey writes the rewritten list back
            // to this same path.
            byte[] puKDFPath = joinPaths(FileIDs.MF, CardUtil.PKCS15_FILE_ID, FileIDs.PuKDF);

            {
                mLogger.info(decryptString(16519, -5594));
            }

            mLogger.info(decryptString(16537, 17512));
            byte[] puKDFFile = readFile(puKDFPath);
            mLogger.info(decryptString(16517, 4108));

            mLogger.info(decryptString(16514, 7702));
            // A missing public-key file leaves seqOfPubKeyInCard unchanged, and loading still goes
            // on to the private keys.
            if (puKDFFile != null) {
                mLogger.info(decryptString(16554, -6471));
                // Same header rebuild as for the certificate file.
                byte[] puKDFFileTLV = TLV.makeTLV((byte) 0x30, puKDFFile);

                mLogger.info(decryptString(16556, 1890));

                {
                    mLogger.info(decryptString(16513, -1337));
                }

                Asn1BerDecodeBuffer decodeBuffer = new Asn1BerDecodeBuffer(puKDFFileTLV);
                // Created before decoding for the same reason as the certificate sequence: a
                // failed decode still leaves a non-null field.
                seqOfPubKeyInCard = new _SeqOfPublicKeyType();
                try {
                    seqOfPubKeyInCard.decode(decodeBuffer);
                } catch (Exception e) {
                    mLogger.info(decryptString(16518, 7611) + e.getMessage());
                }
                mLogger.info(decryptString(16521, 28299));
            }

            // Read private keys
            mLogger.info(decryptString(16543, 11435));
            // Path of the private-key descriptor file. deletePrivateKey and deleteAllPrivateKeys
            // write back to the path built the same way.
            byte[] prKDFPath = joinPaths();

            mLogger.info(decryptString(16525, 19343));
            mLogger.info(decryptString(16539, 16791));
            byte[] prKDFFile = readFile(prKDFPath);
            mLogger.info(decryptString(16530, -17143));

            mLogger.info(decryptString(16535, -8714));
            if (prKDFFile != null) {
                mLogger.info(decryptString(16532, -11460));
                // Same header rebuild as for the other two files.
                byte[] prKDFFileTLV = TLV.makeTLV((byte) 0x30, prKDFFile);

                mLogger.info(decryptString(16558, -21407));

                {
                    mLogger.info(decryptString(16531, 6496));
                }

                Asn1BerDecodeBuffer decodeBuffer = new Asn1BerDecodeBuffer(prKDFFileTLV);
                // Created before decoding for the same reason as the certificate sequence: a
                // failed decode still leaves a non-null field.
                seqOfPriKeyInCard = new _SeqOfPrivateKeyType();
                try {
                    seqOfPriKeyInCard.decode(decodeBuffer);
                } catch (Exception e) {
                    mLogger.info(decryptString(16518, 7611) + e.getMessage());
                }
                mLogger.info(decryptString(16515, 23490));
            }
        } catch (IOException e) {
            mLogger.log(Level.SEVERE, decryptString(16516, -11130), e);
            throw new CardException(decryptString(16540, -5788), e);
        } catch (UnsupportedVersionException e) {
            mLogger.log(Level.SEVERE, decryptString(16512, 4631), e);
            throw new CardException(decryptString(16559, -14318), e);
        } catch (Exception e) {
            mLogger.log(Level.SEVERE, decryptString(16559, -14318), e);
            throw new CardException(decryptString(16559, -14318), e);
        }
    }

    /**
     * Builds one X509Certificate per entry of the certificate descriptor, in descriptor order.
     * Each certificate file is read live from the card through the path stored in the entry. Every
     * entry must hold the x509Certificate choice with a Path reference; any other choice fails its
     * cast with ClassCastException.
     */
    public List<X509Certificate> getCertificates() throws CertificateException, AkisException, CardException, IOException, UnsupportedVersionException {
        // Serves the cached list unless updated is true. An empty list counts as cached too,
        // because it is non-null.
        if (certs != null && !updated)
            return certs;
        
        // certs is replaced before the null checks, so a missing or undecoded descriptor caches an
        // empty list.
        certs = new ArrayList<X509Certificate>();

        if (seqOfCertInCard == null)
            return certs;
        
        CertificateType[] certificateTypes = seqOfCertInCard.elements;

        if (certificateTypes == null)
            return certs;

        CertificateFactory cf = null;
        try {
            // The certificate type name comes from the string table. A failure to obtain the
            // factory is logged and rethrown unchanged.
            cf = CertificateFactory.getInstance(decryptString(16552, 22849));
        }
        catch (CertificateException e) {
            mLogger.log(Level.SEVERE, decryptString(16529, 9922), e);
            throw e;
        }

        for (CertificateType cert : certificateTypes) {
            CertificateType_x509Certificate value =
                (CertificateType_x509Certificate) cert.getElement();

            ReferencedValue referencedValue = (ReferencedValue) value.typeAttributes.value.getElement();
            Path path = (Path) referencedValue.getElement();

            // The stored path is relative to the PKCS #15 DF, so MF and the PKCS #15 file id are
            // put in front of it before reading.
            byte[] pathInCard = path.path.value;
            byte[] pathforDF = joinPaths(FileIDs.MF, CardUtil.PKCS15_FILE_ID, pathInCard);

            byte[] certAsByte = readFile(pathforDF);
            // Parses the bytes read from the card. Malformed content throws CertificateException
            // out of the loop, after the earlier certificates have already been added to certs.
            X509Certificate x509Cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certAsByte));
            certs.add(x509Cert);
        }

        return certs;
    }

    /**
     * Returns a new list each call, but the elements are the same objects as in seqOfCertInCard.
     * Changing one of them changes the cached descriptor that the delete methods encode.
     */
    public List<CertificateType> getCertInfos() {
        List<CertificateType> certTypes = new ArrayList<CertificateType>();
        if (seqOfCertInCard == null)
            return certTypes;

        CertificateType[] certAttributes = seqOfCertInCard.elements;

        if (certAttributes != null) {
            for (CertificateType cert : certAttributes) {
                certTypes.add(cert);
            }
        }

        return certTypes;
    }

    /**
     * A fresh list holding the same PublicKeyType objects that seqOfPubKeyInCard holds. Empty when
     * nothing was loaded.
     */
    public List<PublicKeyType> getPubKeyInfos() {
        List<PublicKeyType> pubKeyTypes = new ArrayList<PublicKeyType>();
        if (seqOfPubKeyInCard == null)
            return pubKeyTypes;

        PublicKeyType[] pubkeyAttributes = seqOfPubKeyInCard.elements;

        if (pubkeyAttributes != null) {
            for (PublicKeyType key : pubkeyAttributes) {
                pubKeyTypes.add(key);
            }
        }

        return pubKeyTypes;
    }

    /**
     * A fresh list holding the same PrivateKeyType objects that seqOfPriKeyInCard holds. Empty
     * when nothing was loaded.
     */
    public List<PrivateKeyType> getPrivKeyInfos() {
        List<PrivateKeyType> privKeyTypes = new ArrayList<PrivateKeyType>();
        if (seqOfPriKeyInCard == null)
            return privKeyTypes;

        PrivateKeyType[] privkey = seqOfPriKeyInCard.elements;

        if (privkey != null) {
            for (PrivateKeyType key : privkey) {
                privKeyTypes.add(key);
            }
        }

        return privKeyTypes;
    }

    /**
     * Labels in descriptor order. Duplicate labels appear as many times as they occur, so an index
     * here matches the same index in getCertInfos.
     */
    public List<String> getCertLabels() {
        List<String> certAttributes = new ArrayList<String>();

        if (seqOfCertInCard == null)
            return certAttributes;

        CertificateType[] certificateTypes = seqOfCertInCard.elements;

        if (certificateTypes != null) {
            for (CertificateType cert : certificateTypes) {
                // Every entry is assumed to be the x509Certificate choice; any other choice fails
                // the cast.
                CertificateType_x509Certificate value =
                    (CertificateType_x509Certificate) cert.getElement();

                String label = value.commonObjectAttributes.label.value;
                certAttributes.add(label);
            }
        }

        return certAttributes;
    }

    /**
     * Labels in public-key descriptor order. Each entry must be the publicRSAKey choice.
     */
    public List<String> getPubKeyLabels() {

        List<String> pubKeysAttributes = new ArrayList<String>();

        if (seqOfPubKeyInCard == null)
            return pubKeysAttributes;

        PublicKeyType[] pubkeys = seqOfPubKeyInCard.elements;

        if (pubkeys != null) {
            for (PublicKeyType pk : pubkeys) {
                PublicKeyType_publicRSAKey s = (PublicKeyType_publicRSAKey) pk.getElement();
                pubKeysAttributes.add(s.commonObjectAttributes.label.value);
            }
        }

        return pubKeysAttributes;
    }

    /**
     * Labels in private-key descriptor order. Each entry must be the privateRSAKey choice.
     */
    public List<String> getPrivKeyLabels() {

        List<String> privKeysAttributes = new ArrayList<String>();

        if (seqOfPriKeyInCard == null)
            return privKeysAttributes;

        PrivateKeyType[] privkeys = seqOfPriKeyInCard.elements;

        if (privkeys != null) {
            for (PrivateKeyType pk : privkeys) {
                PrivateKeyType_privateRSAKey s = (PrivateKeyType_privateRSAKey) pk.getElement();
                privKeysAttributes.add(s.commonObjectAttributes.label.value);
            }
        }

        return privKeysAttributes;
    }

    /**
     * Removes the first private-key entry whose label equals aLabel, then rewrites the descriptor
     * file on the card and the cache. Example: labels [A, B, C] with aLabel B gives a new two-slot
     * array [A, C]. Returns true only when a match was found and the card write completed. aLabel
     * must be non-null, because equals is called on it.
     */
    public boolean deletePrivateKey(String aLabel) throws ESYAException {
        boolean level1 = false;

        if (seqOfPriKeyInCard == null)
            return false;

        _SeqOfPrivateKeyType privKeyDFTemp = new _SeqOfPrivateKeyType();

        PrivateKeyType[] privkeys = seqOfPriKeyInCard.elements;

        if (privkeys == null)
            return false;

        int i = 0;

        // The new array has one slot fewer than the old one. With zero keys nothing is allocated,
        // the loop does not run, and the method returns false.
        if (privkeys.length > 0)
            privKeyDFTemp.elements = new PrivateKeyType[privkeys.length - 1];

        for (PrivateKeyType pk : privkeys) {
            PrivateKeyType_privateRSAKey s = (PrivateKeyType_privateRSAKey) pk.getElement();
            // Only the first match is dropped. Later entries carrying the same label are copied
            // like any other.
            if (!level1 && aLabel.equals(s.commonObjectAttributes.label.value)) {
                level1 = true;
                continue;
            }

            // When no label matches, all n entries compete for n-1 slots. The last one is dropped
            // here, but level1 stays false and the copy is thrown away.
            if (i < privKeyDFTemp.elements.length) {
                privKeyDFTemp.elements[i] = new PrivateKeyType();
                // Each kept key is wrapped in a new PrivateKeyType as the privateRSAKey choice.
                privKeyDFTemp.elements[i].set_privateRSAKey(s);
                i++;
            }
        }

        if (level1) {
            try {
                Asn1BerEncodeBuffer encodeBuffer = new Asn1BerEncodeBuffer();
                privKeyDFTemp.encode(encodeBuffer);
                byte[] prkDF = encodeBuffer.getMsgCopy();
                // Skips the outer SEQUENCE tag and length so that only the body is stored,
                // matching what loadObjects expects to re-wrap. Short form: tag plus one length
                // byte gives offset 2. Long form 0x8N adds N more bytes. For example, 30 82 01 2C
                // gives 2 + 0x82 - 0x80 = 4.
                int innerIndex = 2;
                if ((prkDF[1] & 0x80) == 0x80)
                    innerIndex = innerIndex + (prkDF[1] & 0xFF) - 0x80;

                byte[] sequence = new byte[prkDF.length - innerIndex];
                System.arraycopy(prkDF, innerIndex, sequence, 0, prkDF.length - innerIndex);
                // Same path expression that loadObjects reads the private-key descriptor from.
                byte[] form = joinPaths();
                // The file is selected, erased and then written with the stripped body.
                akisCard.selectFromMFByPath(form);
                akisCard.eraseBinaryFile();
                akisCard.updateBinaryFile(sequence);
                // The cache changes only after all three card commands return. If one of them
                // throws, the cache keeps the old list even though the file may already be erased.
                seqOfPriKeyInCard = privKeyDFTemp;
            } catch (Asn1Exception e) {
                throw new ESYAException(e);
            } catch (AkisException e) {
                throw new ESYAException(e);
            } catch (UnsupportedVersionException e) {
                throw new ESYAException(e);
            }
        }

        return level1;
    }

    /**
     * Removes every private-key entry one at a time. Each pass drops the current first entry and
     * rewrites the descriptor, so n keys cost n erase-and-write cycles: 3 keys are written as 2,
     * then 1, then an empty body. Returns true if at least one pass ran and false if the list was
     * already empty.
     */
    public boolean deleteAllPrivateKeys() throws ESYAException {
        boolean level1 = false;
        _SeqOfPrivateKeyType privKeyDFTemp = new _SeqOfPrivateKeyType();

        int i = 0;
        if (seqOfPriKeyInCard == null)
            return false;
        // After the first pass, seqOfPriKeyInCard and privKeyDFTemp are the same object. privkeys
        // keeps a reference to the previous array, so the next pass still iterates the old entries
        // even after the shared object's elements field has been reassigned.
        PrivateKeyType[] privkeys = seqOfPriKeyInCard.elements;

        while (privkeys.length != 0) {
            level1 = false;

            if (privkeys.length > 0)
                privKeyDFTemp.elements = new PrivateKeyType[privkeys.length - 1];

            for (PrivateKeyType pk : privkeys) {
                PrivateKeyType_privateRSAKey s = (PrivateKeyType_privateRSAKey) pk.getElement();
                // The first entry of each pass is the one dropped, whatever its label.
                if (!level1) {
                    level1 = true;
                } else {
                    if (i < privKeyDFTemp.elements.length) {
                        privKeyDFTemp.elements[i] = new PrivateKeyType();
                        privKeyDFTemp.elements[i].set_privateRSAKey(s);
                        i++;
                    }
                }
            }

            if (level1) {
                try {
                    Asn1BerEncodeBuffer encodeBuffer = new Asn1BerEncodeBuffer();
                    privKeyDFTemp.encode(encodeBuffer);
                    // On the last pass the sequence is empty, so the encoding is 30 00. innerIndex
                    // stays 2 and a zero-length body is written.
                    byte[] prkDF = encodeBuffer.getMsgCopy();
                    int innerIndex = 2;
                    if ((prkDF[1] & 0x80) == 0x80)
                        innerIndex = innerIndex + (prkDF[1] & 0xFF) - 0x80;

                    byte[] sequence = new byte[prkDF.length - innerIndex];
                    System.arraycopy(prkDF, innerIndex, sequence, 0, prkDF.length - innerIndex);
                    // Same private-key descriptor path as loadObjects and deletePrivateKey.
                    byte[] form = joinPaths();
                    akisCard.selectFromMFByPath(form);
                    akisCard.eraseBinaryFile();
                    akisCard.updateBinaryFile(sequence);
                    seqOfPriKeyInCard = privKeyDFTemp;
                } catch (Asn1Exception e) {
                    throw new ESYAException(e);
                } catch (AkisException e) {
                    throw new ESYAException(e);
                } catch (UnsupportedVersionException e) {
                    throw new ESYAException(e);
                }
            }

            // The loop condition re-reads the list just stored, which is one entry shorter than
            // before.
            privkeys = seqOfPriKeyInCard.elements;
            // Slot index for the next, shorter rebuild.
            i = 0;
        }

        return level1;
    }

    /**
     * Same first-match removal as deletePrivateKey, applied to the public-key descriptor. Kept
     * entries are re-wrapped as the publicRSAKey choice. The result is written to MF, the PKCS #15
     * DF and PuKDF, the path loadObjects reads it from.
     */
    public boolean deletePublicKey(String aLabel) throws ESYAException {
        boolean level1 = false;
        _SeqOfPublicKeyType pubKeyDFTemp = new _SeqOfPublicKeyType();
        
        int i = 0;
        if (seqOfPubKeyInCard == null)
            return false;
        
        PublicKeyType[] pubkeys = seqOfPubKeyInCard.elements;

        if (pubkeys == null)
            return false;

        // Sized one smaller. A label that is absent drops the last entry from this copy, but
        // nothing is written because level1 stays false.
        if (pubkeys.length > 0)
            pubKeyDFTemp.elements = new PublicKeyType[pubkeys.length - 1];

        for (PublicKeyType pk : pubkeys) {
            PublicKeyType_publicRSAKey s = (PublicKeyType_publicRSAKey) pk.getElement();
            if (!level1 && aLabel.equals(s.commonObjectAttributes.label.value)) {
                level1 = true;
                continue;
            }

            if (i < pubKeyDFTemp.elements.length) {
                pubKeyDFTemp.elements[i] = new PublicKeyType();
                pubKeyDFTemp.elements[i].set_publicRSAKey(s);
                i++;
            }
        }

        if (level1) {
            try {
                Asn1BerEncodeBuffer encodeBuffer = new Asn1BerEncodeBuffer();
                pubKeyDFTemp.encode(encodeBuffer);
                byte[] pukDF = encodeBuffer.getMsgCopy();
                int innerIndex = 2;
                // Same outer SEQUENCE header strip as for the private-key file. The long-form
                // length of 0x8N adds N bytes to the offset.
                if ((pukDF[1] & 0x80) == 0x80)
                    innerIndex = innerIndex + (pukDF[1] & 0xFF) - 0x80;

                byte[] sequence = new byte[pukDF.length - innerIndex];
                System.arraycopy(pukDF, innerIndex, sequence, 0, pukDF.length - innerIndex);
                byte[] form = joinPaths(FileIDs.MF, CardUtil.PKCS15_FILE_ID, FileIDs.PuKDF);

                akisCard.selectFromMFByPath(form);
                akisCard.eraseBinaryFile();
                akisCard.updateBinaryFile(sequence);
                // Replaced only after the card write returns.
                seqOfPubKeyInCard = pubKeyDFTemp;
            } catch (Asn1Exception e) {
                throw new ESYAException(e);
            } catch (AkisException e) {
                throw new ESYAException(e);
            } catch (UnsupportedVersionException e) {
                throw new ESYAException(e);
            }
        }

        return level1;
    }

    /**
     * Removes the first certificate entry whose label matches. Before the descriptor is rewritten,
     * the certificate file that the entry points to is erased. Kept entries are re-wrapped as the
     * x509Certificate choice.
     */
    public boolean deleteCertificate(String aLabel) throws ESYAException {
        boolean level1 = false;
        _SeqOfCertificateType certDFTemp = new _SeqOfCertificateType();

        int i = 0;
        if (seqOfCertInCard == null)
            return false;
        
        CertificateType[] certificates = seqOfCertInCard.elements;

        if (certificates == null) {
            return false;
        }

        if (certificates.length > 0)
            certDFTemp.elements = new CertificateType[certificates.length - 1];

        for (CertificateType c : certificates) {
            CertificateType_x509Certificate s = (CertificateType_x509Certificate) c.getElement();

            if (!level1 && aLabel.equals(s.commonObjectAttributes.label.value)) {
                ReferencedValue referencedValue = (ReferencedValue) s.typeAttributes.value.getElement();
                Path path = (Path) referencedValue.getElement();
                byte[] pathInCard = path.path.value;

                // A failure to select or erase the certificate file is only logged. The entry is
                // still removed from the descriptor.
                try {
                    byte[] pathforDF = joinPaths(FileIDs.MF, CardUtil.PKCS15_FILE_ID, pathInCard);
                    akisCard.selectFromMFByPath(pathforDF);
                    akisCard.eraseBinaryFile();
                } catch (Exception e) {
                    mLogger.log(Level.SEVERE, decryptString(16550, -4806));
                }

                level1 = true;
                continue;
            }

            // The guard covers the no-match case, where n entries would otherwise be copied into
            // n-1 slots.
            if (i < certDFTemp.elements.length) {
                certDFTemp.elements[i] = new CertificateType();
                certDFTemp.elements[i].set_x509Certificate(s);
                i++;
            }
        }

        if (level1) {
            try {
                Asn1BerEncodeBuffer encodeBuffer = new Asn1BerEncodeBuffer();
                certDFTemp.encode(encodeBuffer);
                byte[] certDF = encodeBuffer.getMsgCopy();
                int innerIndex = 2;
                // Same outer SEQUENCE header strip as in the key delete methods.
                if ((certDF[1] & 0x80) == 0x80)
                    innerIndex = innerIndex + (certDF[1] & 0xFF) - 0x80;

                byte[] sequence = new byte[certDF.length - innerIndex];
                System.arraycopy(certDF, innerIndex, sequence, 0, certDF.length - innerIndex);
                // Same certificate descriptor path expression that loadObjects reads.
                byte[] form = joinPaths();
                akisCard.selectFromMFByPath(form);
                akisCard.eraseBinaryFile();
                akisCard.updateBinaryFile(sequence);
                // certs is not touched here; getCertificates keeps serving its cached list while
                // updated is false.
                seqOfCertInCard = certDFTemp;
            } catch (Asn1Exception e) {
                throw new ESYAException(e);
            } catch (AkisException e) {
                throw new ESYAException(e);
            } catch (UnsupportedVersionException e) {
                throw new ESYAException(e);
            }
        }

        return level1;
    }

    /**
     * Removes every certificate one pass at a time. Each pass erases the first entry's certificate
     * file and rewrites the descriptor without that entry. Erase failures are logged and do not
     * stop the loop. As in deleteAllPrivateKeys, the temporary sequence becomes the cache after
     * the first pass, while the local array still holds the previous entries.
     */
    public boolean deleteAllCertificates() throws ESYAException {
        boolean level1 = false;
        _SeqOfCertificateType certDFTemp = new _SeqOfCertificateType();

        int i = 0;
        if (seqOfCertInCard == null)
            return false;
        
        CertificateType[] certificates = seqOfCertInCard.elements;

        while (certificates.length > 0) {
            level1 = false;

            if (certificates == null)
                return false;

            if (certificates.length > 0)
                certDFTemp.elements = new CertificateType[certificates.length - 1];

            for (CertificateType c : certificates) {
                CertificateType_x509Certificate s = (CertificateType_x509Certificate) c.getElement();

                // Only the first entry of each pass has its file erased. The rest are carried over
                // to the next pass.
                if (!level1) {
                    ReferencedValue referencedValue = (ReferencedValue) s.typeAttributes.value.getElement();
                    Path path = (Path) referencedValue.getElement();
                    byte[] pathInCard = path.path.value;

                    try {
                        byte[] pathforDF = joinPaths(FileIDs.MF, CardUtil.PKCS15_FILE_ID, pathInCard);
                        akisCard.selectFromMFByPath(pathforDF);
                        akisCard.eraseBinaryFile();
                    } catch (Exception e) {
                        mLogger.log(Level.SEVERE, decryptString(16542, -18717));
                    }

                    level1 = true;
                } else {
                    if (i < certDFTemp.elements.length) {
                        certDFTemp.elements[i] = new CertificateType();
                        certDFTemp.elements[i].set_x509Certificate(s);
                        i++;
                    }
                }
            }

            if (level1) {
                try {
                    Asn1BerEncodeBuffer encodeBuffer = new Asn1BerEncodeBuffer();
                    certDFTemp.encode(encodeBuffer);
                    // The last pass encodes an empty sequence, 30 00, and writes a zero-length
                    // body.
                    byte[] certDF = encodeBuffer.getMsgCopy();
                    int innerIndex = 2;
                    if ((certDF[1] & 0x80) == 0x80)
                        innerIndex = innerIndex + (certDF[1] & 0xFF) - 0x80;

                    byte[] sequence = new byte[certDF.length - innerIndex];
                    System.arraycopy(certDF, innerIndex, sequence, 0, certDF.length - innerIndex);
                    byte[] form = joinPaths();
                    akisCard.selectFromMFByPath(form);
                    akisCard.eraseBinaryFile();
                    akisCard.updateBinaryFile(sequence);
                    seqOfCertInCard = certDFTemp;
                } catch (Asn1Exception e) {
                    throw new ESYAException(e);
                } catch (AkisException e) {
                    throw new ESYAException(e);
                } catch (UnsupportedVersionException e) {
                    throw new ESYAException(e);
                }
            }

            // One entry shorter than at the start of the pass. The loop ends when it reaches zero.
            certificates = seqOfCertInCard.elements;

            i = 0;
        }

        return level1;
    }

    /**
     * Selects MF first so that CARD_CVC_FILE is looked up under MF rather than under whichever DF
     * was active.
     */
    public byte[] readCardCvc() throws AkisException, CardException {
        akisCard.selectMF();
        return akisCard.readFileBySelectingUnderActiveDF(CARD_CVC_FILE);
    }

    /**
     * Same MF selection, then reads CARD_SubCaCert_FILE.
     */
    public byte[] readCardCvcCA() throws AkisException, CardException {
        akisCard.selectMF();
        return akisCard.readFileBySelectingUnderActiveDF(CARD_SubCaCert_FILE);
    }

    /**
     * Selects the DF named by TCKK_DF, converted to bytes with a charset name from the string
     * table, then reads TCKK_Cert_FILE beneath it.
     */
    public byte[] readTCx509Certificate() throws AkisException, CardException {
        try {
            akisCard.selectDFByName(TCKK_DF.getBytes(decryptString(16553, 7548)));
            return akisCard.readFileBySelectingUnderActiveDF(TCKK_Cert_FILE);
        }
        catch (UnsupportedEncodingException e) {
            // An unknown charset name is turned into an unchecked exception, so callers only
            // declare the card exceptions.
            throw new RuntimeException(e);
        }
    }

    /**
     * Each call makes a new WriteObjects seeded with the current cached sequences. This instance's
     * fields are not reassigned here, so its lists still reflect the last load or delete.
     */
    public void writeObjects(CK_ATTRIBUTE[][] pTemplate) throws ESYAException {
        WriteObjects objects = new WriteObjects(akisCard);
        objects.setReadPKCS15(seqOfCertInCard, seqOfPubKeyInCard, seqOfPriKeyInCard);
        objects.writeObjects(pTemplate);
    }

    /**
     * Same as writeObjects, for a single attribute template.
     */
    public void writeObject(CK_ATTRIBUTE[] pTemplate) throws ESYAException {
        WriteObjects objects = new WriteObjects(akisCard);
        objects.setReadPKCS15(seqOfCertInCard, seqOfPubKeyInCard, seqOfPriKeyInCard);
        objects.writeObject(pTemplate);
    }

    /**
     * Sends the chain to the card in order. The first sub-authority is verified without a
     * reference, each further sub-authority with its 8-byte CAR, and the given cvc comes last. At
     * least one sub-authority is required, because get(0) throws on an empty list.
     */
    public void verifyCvc(CVCChainInfoProvider chainInfo, ENonSelfDescCVCwithHeader cvc) throws ESYAException, AkisException, CardException, UnsupportedVersionException {
        List<ENonSelfDescCVCwithHeader> subCvcAuthorities = chainInfo.getSubCvcAuthorities();

        ENonSelfDescCVCwithHeader subCvcAuthority = subCvcAuthorities.get(0);
        // The card receives the encoded signature together with the public-key remainder, not the
        // full certificate.
        byte[] sigAndPukRemain = new ESignatureAndPukRemainder(subCvcAuthority.getNonSelfDescCVC().getSignature(), subCvcAuthority.getNonSelfDescCVC().getPuKRemainder()).getEncoded();

        akisCard.verifyCertificate(Algorithm.ISO_9796_2_S_1, Algorithm.SHA_256, sigAndPukRemain);
        for (int i = 1; i < subCvcAuthorities.size(); i++) {
            subCvcAuthority = subCvcAuthorities.get(i);

            sigAndPukRemain = new ESignatureAndPukRemainder(subCvcAuthority.getNonSelfDescCVC().getSignature(), subCvcAuthority.getNonSelfDescCVC().getPuKRemainder()).getEncoded();

            // 12-byte argument: four zero bytes, then the CAR copied to offsets 4 to 11. A CAR of
            // c0 to c7 gives 00 00 00 00 c0 to c7. getCar must return at least 8 bytes, or
            // arraycopy throws.
            byte[] dfNamePlusCar = new byte[12];
            System.arraycopy(subCvcAuthority.getNonSelfDescCVC().getCar(), 0, dfNamePlusCar, 4, 8);

            akisCard.verifyCertificate(Algorithm.ISO_9796_2_S_1, Algorithm.SHA_256, dfNamePlusCar, sigAndPukRemain);
        }

        // The end-entity cvc is checked last, after every sub-authority, using the same 12-byte
        // layout.
        sigAndPukRemain = new ESignatureAndPukRemainder(cvc.getNonSelfDescCVC().getSignature(), cvc.getNonSelfDescCVC().getPuKRemainder()).getEncoded();

        byte[] dfNamePlusCar = new byte[12];
        System.arraycopy(cvc.getNonSelfDescCVC().getCar(), 0, dfNamePlusCar, 4, 8);

        akisCard.verifyCertificate(Algorithm.ISO_9796_2_S_1, Algorithm.SHA_256, dfNamePlusCar, sigAndPukRemain);
    }

    /**
     * Fixed ISO 9796-2 scheme 1 with SHA-256, plus the constant 2, with the caller's reference and
     * random bytes.
     */
    public byte[] internalAuthenticate(byte[] pubKeyHolderReference, byte[] random) throws AkisException, CardException, UnsupportedVersionException {
        return akisCard.internalAuthenticate(Algorithm.ISO_9796_2_S_1, Algorithm.SHA_256, pubKeyHolderReference, (byte) 2, random);
    }

    /**
     * The card call takes the holder reference before the encrypted data, the reverse of this
     * method's parameter order.
     */
    public void externalAuthenticate(byte[] encrypted, byte[] pukHolderReferance) throws AkisException, CardException, UnsupportedVersionException {
        akisCard.externalAuthenticate(Algorithm.ISO_9796_2_S_1, Algorithm.SHA_256, pukHolderReferance, (byte) 2, encrypted);
    }


    /**
     * Holds the 45 masked entries unpacked by the static block. decodedStrings caches each entry
     * once decryptString has decoded it.
     */
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;
    static {
        // Unpack the length-prefixed string tables; every chunk is masked with a repeating 7-value key
        String[] strings = new String[45];
        // Each entry is a run of characters preceded by a one-character length. The first entry's
        // length is preset to 4 and the second table's first length to 11, because those runs have
        // no length character before them.
        int count = 0;
        String table = "";
        int tableLength = table.length();
        int chunkLength = 4;
        // Starts at -1 because the loop increments it before slicing. That same increment later
        // steps over the length character that follows each chunk.
        int position = -1;
        boolean lastTable = false;
        while (true) {
            position++;
            char[] chars = table.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                // The mask cycles with index % 7 through 99, 85, 80, 15, 26 and 37, and falls back
                // to 105 for step 6.
                char mask = 105;
                int step = index % 7;
                if (step == 0) {
                    mask = 99;
                } else if (step == 1) {
                    mask = 85;
                } else if (step == 2) {
                    mask = 80;
                } else if (step == 3) {
                    mask = 15;
                } else if (step == 4) {
                    mask = 26;
                } else if (step == 5) {
                    mask = 37;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            // Stored in read order, so an entry's position in the tables is the index
            // decryptString computes.
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            // When the current table has more characters, the character at position gives the next
            // chunk's length.
            if (position < tableLength) {
                chunkLength = table.charAt(position);
                continue;
            }
            // After the second table is exhausted, the loop ends. The first time round, it
            // switches to the second table instead.
            if (lastTable)
                break;
            lastTable = true;
            table = "";
            tableLength = table.length();
            chunkLength = 11;
            position = -1;
        }
        // Both arrays must be assigned before the decryptString calls below, since decryptString
        // reads them.
        encodedStrings = strings;
        decodedStrings = new String[45];
        // These DF names are decoded from the same table as the log texts.
        TCKK_DF = decryptString(16528, 11916);
        EIMZA_DF = decryptString(16533, -11381);
        EIMZA_MF = decryptString(16555, -17201);
        TCKK_Cert_FILE = new byte[]{47, 16};
        CARD_CVC_FILE = new byte[]{47, 82};
        CARD_SubCaCert_FILE = new byte[]{47, 85};
        CARD_CVC_PrivKEY = 1;
        CARD_CVC_RootPubKEY = 2;
    }

    // Lazily unmasks an entry of the string table; the key depends on its first character and the seed
    private static String decryptString(int id, int seed) {
        // Maps the id to a table index by XOR with 0x408A. Example: 16545 is 0x40A1, and 0x40A1 ^
        // 0x408A = 0x2B = 43. Likewise 16512 gives 10 and 16559 gives 37.
        int index = (id ^ 0x408a) & 0xffff;
        // Each entry is decoded once; later calls return the cached string.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int key;
            // The low byte of the entry's first character selects a base key from a fixed
            // 256-value lookup. Values 0 to 254 are listed, and 255 falls to the default.
            switch (chars[0] & 0xff) {
                case 0: key = 230; break;
                case 1: key = 92; break;
                case 2: key = 185; break;
                case 3: key = 222; break;
                case 4: key = 135; break;
                case 5: key = 126; break;
                case 6: key = 118; break;
                case 7: key = 86; break;
                case 8: key = 87; break;
                case 9: key = 43; break;
                case 10: key = 121; break;
                case 11: key = 195; break;
                case 12: key = 89; break;
                case 13: key = 184; break;
                case 14: key = 133; break;
                case 15: key = 54; break;
                case 16: key = 191; break;
                case 17: key = 110; break;
                case 18: key = 112; break;
                case 19: key = 96; break;
                case 20: key = 71; break;
                case 21: key = 138; break;
                case 22: key = 196; break;
                case 23: key = 234; break;
                case 24: key = 194; break;
                case 25: key = 119; break;
                case 26: key = 7; break;
                case 27: key = 97; break;
                case 28: key = 148; break;
                case 29: key = 99; break;
                case 30: key = 226; break;
                case 31: key = 233; break;
                case 32: key = 74; break;
                case 33: key = 251; break;
                case 34: key = 242; break;
                case 35: key = 32; break;
                case 36: key = 4; break;
                case 37: key = 69; break;
                case 38: key = 245; break;
                case 39: key = 115; break;
                case 40: key = 48; break;
                case 41: key = 205; break;
                case 42: key = 124; break;
                case 43: key = 248; break;
                case 44: key = 64; break;
                case 45: key = 188; break;
                case 46: key = 227; break;
                case 47: key = 232; break;
                case 48: key = 98; break;
                case 49: key = 127; break;
                case 50: key = 76; break;
                case 51: key = 150; break;
                case 52: key = 46; break;
                case 53: key = 27; break;
                case 54: key = 117; break;
                case 55: key = 59; break;
                case 56: key = 221; break;
                case 57: key = 53; break;
                case 58: key = 163; break;
                case 59: key = 57; break;
                case 60: key = 225; break;
                case 61: key = 75; break;
                case 62: key = 95; break;
                case 63: key = 73; break;
                case 64: key = 128; break;
                case 65: key = 192; break;
                case 66: key = 144; break;
                case 67: key = 235; break;
                case 68: key = 213; break;
                case 69: key = 104; break;
                case 70: key = 84; break;
                case 71: key = 160; break;
                case 72: key = 209; break;
                case 73: key = 34; break;
                case 74: key = 0; break;
                case 75: key = 6; break;
                case 76: key = 26; break;
                case 77: key = 143; break;
                case 78: key = 63; break;
                case 79: key = 107; break;
                case 80: key = 217; break;
                case 81: key = 241; break;
                case 82: key = 155; break;
                case 83: key = 129; break;
                case 84: key = 50; break;
                case 85: key = 36; break;
                case 86: key = 102; break;
                case 87: key = 166; break;
                case 88: key = 247; break;
                case 89: key = 78; break;
                case 90: key = 41; break;
                case 91: key = 19; break;
                case 92: key = 220; break;
                case 93: key = 106; break;
                case 94: key = 189; break;
                case 95: key = 151; break;
                case 96: key = 12; break;
                case 97: key = 154; break;
                case 98: key = 94; break;
                case 99: key = 180; break;
                case 100: key = 13; break;
                case 101: key = 29; break;
                case 102: key = 83; break;
                case 103: key = 105; break;
                case 104: key = 90; break;
                case 105: key = 9; break;
                case 106: key = 56; break;
                case 107: key = 47; break;
                case 108: key = 212; break;
                case 109: key = 131; break;
                case 110: key = 201; break;
                case 111: key = 88; break;
                case 112: key = 218; break;
                case 113: key = 40; break;
                case 114: key = 82; break;
                case 115: key = 65; break;
                case 116: key = 208; break;
                case 117: key = 149; break;
                case 118: key = 30; break;
                case 119: key = 158; break;
                case 120: key = 145; break;
                case 121: key = 130; break;
                case 122: key = 2; break;
                case 123: key = 132; break;
                case 124: key = 103; break;
                case 125: key = 72; break;
                case 126: key = 101; break;
                case 127: key = 109; break;
                case 128: key = 123; break;
                case 129: key = 253; break;
                case 130: key = 22; break;
                case 131: key = 39; break;
                case 132: key = 10; break;
                case 133: key = 5; break;
                case 134: key = 77; break;
                case 135: key = 35; break;
                case 136: key = 204; break;
                case 137: key = 21; break;
                case 138: key = 169; break;
                case 139: key = 177; break;
                case 140: key = 28; break;
                case 141: key = 198; break;
                case 142: key = 136; break;
                case 143: key = 152; break;
                case 144: key = 146; break;
                case 145: key = 111; break;
                case 146: key = 193; break;
                case 147: key = 51; break;
                case 148: key = 24; break;
                case 149: key = 1; break;
                case 150: key = 250; break;
                case 151: key = 200; break;
                case 152: key = 37; break;
                case 153: key = 246; break;
                case 154: key = 216; break;
                case 155: key = 81; break;
                case 156: key = 38; break;
                case 157: key = 134; break;
                case 158: key = 181; break;
                case 159: key = 141; break;
                case 160: key = 52; break;
                case 161: key = 55; break;
                case 162: key = 229; break;
                case 163: key = 187; break;
                case 164: key = 240; break;
                case 165: key = 14; break;
                case 166: key = 17; break;
                case 167: key = 142; break;
                case 168: key = 223; break;
                case 169: key = 44; break;
                case 170: key = 79; break;
                case 171: key = 170; break;
                case 172: key = 202; break;
                case 173: key = 15; break;
                case 174: key = 116; break;
                case 175: key = 93; break;
                case 176: key = 31; break;
                case 177: key = 164; break;
                case 178: key = 215; break;
                case 179: key = 211; break;
                case 180: key = 91; break;
                case 181: key = 8; break;
                case 182: key = 67; break;
                case 183: key = 175; break;
                case 184: key = 42; break;
                case 185: key = 254; break;
                case 186: key = 49; break;
                case 187: key = 113; break;
                case 188: key = 100; break;
                case 189: key = 122; break;
                case 190: key = 228; break;
                case 191: key = 239; break;
                case 192: key = 125; break;
                case 193: key = 108; break;
                case 194: key = 85; break;
                case 195: key = 244; break;
                case 196: key = 66; break;
                case 197: key = 168; break;
                case 198: key = 224; break;
                case 199: key = 114; break;
                case 200: key = 68; break;
                case 201: key = 60; break;
                case 202: key = 157; break;
                case 203: key = 174; break;
                case 204: key = 249; break;
                case 205: key = 165; break;
                case 206: key = 33; break;
                case 207: key = 162; break;
                case 208: key = 190; break;
                case 209: key = 3; break;
                case 210: key = 210; break;
                case 211: key = 237; break;
                case 212: key = 61; break;
                case 213: key = 252; break;
                case 214: key = 161; break;
                case 215: key = 20; break;
                case 216: key = 45; break;
                case 217: key = 197; break;
                case 218: key = 139; break;
                case 219: key = 243; break;
                case 220: key = 179; break;
                case 221: key = 178; break;
                case 222: key = 25; break;
                case 223: key = 199; break;
                case 224: key = 219; break;
                case 225: key = 120; break;
                case 226: key = 176; break;
                case 227: key = 172; break;
                case 228: key = 70; break;
                case 229: key = 255; break;
                case 230: key = 58; break;
                case 231: key = 173; break;
                case 232: key = 186; break;
                case 233: key = 238; break;
                case 234: key = 206; break;
                case 235: key = 23; break;
                case 236: key = 140; break;
                case 237: key = 147; break;
                case 238: key = 62; break;
                case 239: key = 182; break;
                case 240: key = 137; break;
                case 241: key = 159; break;
                case 242: key = 207; break;
                case 243: key = 80; break;
                case 244: key = 167; break;
                case 245: key = 16; break;
                case 246: key = 236; break;
                case 247: key = 18; break;
                case 248: key = 11; break;
                case 249: key = 153; break;
                case 250: key = 214; break;
                case 251: key = 183; break;
                case 252: key = 203; break;
                case 253: key = 171; break;
                case 254: key = 156; break;
                default: key = 231; break;
            }
            // The even-position key is the seed's low byte minus the base key, modulo 256. The
            // odd-position key uses bits 8 to 15 of the seed. For seed -30454 the low 16 bits are
            // 0x890A, so the two bytes are 10 and 137 before subtraction.
            int evenKey = (seed & 0xff) - key;
            if (evenKey < 0) evenKey += 256;
            int oddKey = ((seed & 0xffff) >>> 8) - key;
            if (oddKey < 0) oddKey += 256;
            for (int j = 0; j < chars.length; j++) {
				// Even and odd positions use their own running key. After each character, that key
				// is rotated left by 5 within 8 bits and XORed with the character just decoded, so
				// the characters must be processed in order.
				chars[j] = (char)(chars[j] ^ (j % 2 == 0 ? evenKey : oddKey));
				if (j % 2 == 0) evenKey = ((evenKey << 5 | evenKey >>> 3) ^ chars[j]) & 0xFF;
				else oddKey = ((oddKey << 5 | oddKey >>> 3) ^ chars[j]) & 0xFF;
            }
            // Interned and cached under the same index that encodedStrings uses.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }
}
