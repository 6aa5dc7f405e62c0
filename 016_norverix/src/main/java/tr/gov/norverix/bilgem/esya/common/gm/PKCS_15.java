/*
 * Reads and maintains the PKCS#15 directory data on an AKIS smart card through an
 * AbstractAkisCommands handle. loadObjects reads the certificate, public key and private key
 * directory files, wraps each file's bytes in an outer SEQUENCE and decodes them into three
 * in-memory ASN.1 sequences. The getters, getCertificates and the delete methods all work from
 * those three fields, so before loadObjects runs they return empty lists or false. Each delete
 * rebuilds a sequence without the chosen entry, writes its encoded contents back over the card
 * file and only then replaces the field. The remaining methods read fixed card files, verify a
 * card-verifiable certificate chain and run internal or external authentication with fixed
 * algorithms, while all text constants come from a decoded string table built in the static
 * initializer.
 */
package tr.gov.norverix.bilgem.esya.common.gm;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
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

/**
 * Instance state is the card command handle, the three decoded directory sequences and a cached
 * certificate list. The static fields hold directory names, file identifiers and key references,
 * each set once in the static initializer and shared by every instance.
 */
public class PKCS_15 {

    // Default directory names for akis based tckk
    public static String TCKK_DF;

    /**
     * Set from the decoded string table in the static initializer, in the same step as TCKK_DF and
     * EIMZA_MF.
     */
    public static String EIMZA_DF;

    /**
     * Also assigned from the string table during class initialization, after the tables exist.
     */
    public static String EIMZA_MF;

    // PKCS#15 cert file identifier
    public static byte[] TCKK_Cert_FILE;

    // Akis card certificates.
    public static byte[] CARD_CVC_FILE;

    /**
     * Identifier 2F55, which readCardCvcCA reads after selecting the MF.
     */
    public static byte[] CARD_SubCaCert_FILE;

    // Default key identifiers
    public static byte CARD_CVC_PrivKEY;

    /**
     * Key reference 0x02, set beside CARD_CVC_PrivKEY (0x01) in the static initializer.
     */
    public static byte CARD_CVC_RootPubKEY;

    /**
     * Every progress message and error in this class goes through this java.util.logging logger,
     * and each message text comes from the decoded string table.
     */
    protected Logger mLogger = Logger.getLogger(PKCS_15.class.getName());

    /**
     * Every card operation goes through this handle. The select, erase and update sequences in the
     * delete methods depend on it keeping the file chosen by the last select as the current file.
     */
    protected AbstractAkisCommands akisCard;

    /**
     * When true, loadObjects makes no card reads, so the three directory sequences keep whatever
     * they held before. On a new instance they are null, the getters return empty lists and the
     * deletes return false.
     */
    protected boolean noResponse;

    protected int nextKeyID;

    protected byte[] nextCertFID;

    /**
     * Decoded certificate directory. It is null until loadObjects reads it, and each successful
     * certificate delete replaces it with the rebuilt sequence.
     */
    protected _SeqOfCertificateType seqOfCertInCard;

    /**
     * Decoded public key directory. It is read from the MF/PKCS#15/PuKDF path and replaced by
     * deletePublicKey after a successful rewrite.
     */
    protected _SeqOfPublicKeyType seqOfPubKeyInCard;

    /**
     * Decoded private key directory. deletePrivateKey and deleteAllPrivateKeys replace it only
     * after the card file has been rewritten.
     */
    protected _SeqOfPrivateKeyType seqOfPriKeyInCard;

    /**
     * When true, getCertificates throws away its cached list and reads and parses every
     * certificate file again.
     */
    protected boolean updated = false;

    /**
     * Cache filled by getCertificates. Once it is non-null the same list is returned unless
     * updated is true, so calling loadObjects again does not refresh it by itself.
     */
    protected List<X509Certificate> certs;

    public PKCS_15(AbstractAkisCommands akisCard) throws AkisException,
            CardException, Asn1Exception {
        // Delegates with noResponse false, so a later loadObjects reads from the card.
        this(akisCard, false);
    }

    public PKCS_15(AbstractAkisCommands akisCard, boolean noResponse)
            throws AkisException, CardException,
            Asn1Exception {
        // Only stores the handle and starting values. No card I/O happens here, so the directory
        // sequences stay null until loadObjects runs.
        this.noResponse = noResponse;
        this.akisCard = akisCard;
        this.nextKeyID = 1;
        this.nextCertFID = new byte[]{0x2F, 0x10};
    }

    /**
     * Passes the varargs path segments as one array to CardUtil.a and returns its result. The
     * directory and certificate file paths in this class are all built through this call.
     */
    byte[] join(byte[]... os) {
        return CardUtil.a(os);
    }

    /**
     * Reads a file by path with this instance's card handle through CardUtil. loadObjects skips a
     * directory whose read returns null.
     */
    public byte[] readFile(byte[] arr) throws CardException,
            UnsupportedVersionException, IOException, AkisException {
        return CardUtil.readFile(akisCard, arr);
    }

    /**
     * Reads the certificate, public key and private key directories in that order and stores each
     * decoded result in its field. A directory whose read returns null leaves its field unchanged.
     * Decode errors are only logged. Card I/O failures become CardException, which stops the reads
     * that follow.
     */
    public void loadObjects() throws AkisException,
            CardException, Asn1Exception {
        mLogger.info(decrypt(-924, -11197));

        // test card tanimada, kart olmadan nesne yuklemek icin
        if (!noResponse) {
            byte[] pkcs15File = null;
            try {
                mLogger.info(decrypt(-956, 26710));

                // Read Certificate Sequence File
                byte[] path = join(new byte[][]{});

                mLogger.info(decrypt(-952, 2560));

                mLogger.info(decrypt(-955, -10287));

                pkcs15File = readFile(path);

                mLogger.info(decrypt(-940, 29007));

                mLogger.info(decrypt(-941, 23993));

                if (pkcs15File != null) {
                    mLogger.info(decrypt(-913, -1849));

                    // The directory file holds only the concatenated entries, with no outer
                    // header. The bytes are therefore wrapped in a tag 0x30 SEQUENCE before
                    // decoding. The delete methods strip that same header when they write back,
                    // which keeps the two formats matched.
                    byte[] test = TLV.makeTLV((byte) 0x30, pkcs15File);

                    mLogger.info(decrypt(-926, -29818));

                    Asn1BerDecodeBuffer asnBuf;
                    mLogger.info(decrypt(-945, 29566));

                    asnBuf = new Asn1BerDecodeBuffer(test);

                    mLogger.info(decrypt(-923, 11549));

                    // The field is assigned before decoding, so a decode failure leaves a non-null
                    // sequence whose contents depend on how far decoding got. It never leaves
                    // null.
                    seqOfCertInCard = new _SeqOfCertificateType();

                    mLogger.info(decrypt(-937, 4172));

                    try {

                        mLogger.info(decrypt(-939, -5993));

                        // A failure here is logged and swallowed so that the public key and
                        // private key directories are still read.
                        seqOfCertInCard.decode(asnBuf);

                        mLogger.info(decrypt(-932, -31954));

                    } catch (Exception asnE) {
                        mLogger.info(decrypt(-951, 20269) + asnE.getMessage());
                    }

                }
                // Read Public Key Sequence File
                mLogger.info(decrypt(-938, -12623));

                // Public key directory path: MF, then the PKCS#15 directory, then PuKDF.
                // deletePublicKey writes back to this same path.
                path = join(FileIDs.MF, CardUtil.PKCS15_FILE_ID, FileIDs.PuKDF);

                mLogger.info(decrypt(-944, 21283));

                mLogger.info(decrypt(-958, -9329));

                pkcs15File = readFile(path);

                mLogger.info(decrypt(-957, -8771));

                mLogger.info(decrypt(-919, 26471));

                if (pkcs15File != null) {
                    mLogger.info(decrypt(-947, -31320));

                    // Same wrapping as for the certificate directory: the file holds only entries,
                    // and the 0x30 header is added here.
                    byte[] test = TLV.makeTLV((byte) 0x30, pkcs15File);

                    mLogger.info(decrypt(-914, 10485));

                    Asn1BerDecodeBuffer asnBuf;
                    mLogger.info(decrypt(-954, -11782));

                    asnBuf = new Asn1BerDecodeBuffer(test);

                    // Assigned before decoding, like the certificate sequence, so a decode failure
                    // still leaves a non-null field.
                    seqOfPubKeyInCard = new _SeqOfPublicKeyType();

                    try {
                        seqOfPubKeyInCard.decode(asnBuf);
                    } catch (Exception asnE) {
                        mLogger.info(decrypt(-949, 7307) + asnE.getMessage());
                    }

                    mLogger.info(decrypt(-921, -18338));

                }

                // Read Private Key Objects File
                mLogger.info(decrypt(-946, -14828));

                path = join(new byte[][]{});

                mLogger.info(decrypt(-950, 19507));

                mLogger.info(decrypt(-916, 1453));

                pkcs15File = readFile(path);

                mLogger.info(decrypt(-918, -29425));

                mLogger.info(decrypt(-917, -18949));

                if (pkcs15File != null) {

                    mLogger.info(decrypt(-948, -4828));

                    // The private key directory entries also get the outer SEQUENCE header before
                    // decoding.
                    byte[] test = TLV.makeTLV((byte) 0x30, pkcs15File);

                    mLogger.info(decrypt(-943, -23347));

                    Asn1BerDecodeBuffer asnBuf;
                    mLogger.info(decrypt(-930, -5190));

                    asnBuf = new Asn1BerDecodeBuffer(test);

                    // Created fresh on each load. Entries from an earlier load are not merged;
                    // they are replaced.
                    seqOfPriKeyInCard = new _SeqOfPrivateKeyType();

                    try {
                        seqOfPriKeyInCard.decode(asnBuf);
                    } catch (Exception asnE) {
                        mLogger.info(decrypt(-949, 7307) + asnE.getMessage());
                    }

                    mLogger.info(decrypt(-953, 31820));
                }

            } catch (IOException e) {
                // The error is logged at SEVERE and rethrown as CardException with the cause
                // attached. Fields loaded earlier in this call keep their new values, and later
                // ones keep their previous values.
                mLogger.log(Level.SEVERE, decrypt(-931, 2494), e);

                throw new CardException(decrypt(-915, -25496), e);
            } catch (UnsupportedVersionException e) {
                // A version error from the card layer is also logged and turned into
                // CardException.
                mLogger.log(Level.SEVERE, decrypt(-935, 27440), e);

                throw new CardException(decrypt(-936, 20573), e);

            } catch (Exception e) {
                // Any other exception, including one from the card command layer, also becomes
                // CardException. During the read phase callers therefore see only CardException.
                mLogger.log(Level.SEVERE, decrypt(-936, 20573), e);

                throw new CardException(decrypt(-936, 20573), e);

            }
        }
    }

    /**
     * @return all X509 certificates found on the card
     */
    public List<X509Certificate> getCertificates() throws CertificateException
            ,AkisException, IOException, CardException, UnsupportedVersionException {
        // when set, only the first entry is processed
        boolean singlePass = CVCContext.k;
        // The list is rebuilt only when it is missing or updated is true. Otherwise the same list
        // object is returned again, so all callers share it.
        if (certs == null || updated) {
            certs = new ArrayList<X509Certificate>();
            // With no decoded directory the result is an empty list, and that empty list is cached
            // like any other.
            if (seqOfCertInCard != null) {
                CertificateType[] certTypes = seqOfCertInCard.elements;
                if (certTypes != null) {

                	CertificateFactory certificateFactory = null;
                	try {
                		// The factory type name comes from the string table. Failing to create the
                		// factory is logged and rethrown unchanged, with certs left as the empty
                		// list just created.
                		certificateFactory = CertificateFactory.getInstance(decrypt(-929, 2902));
                	} catch (CertificateException e1) {
                		mLogger.log(Level.SEVERE, decrypt(-920, -18389), e1);
                		throw e1;
                		
                	}

                    for (CertificateType cert : certTypes) {
                        // Each entry must be the x509Certificate choice, and its type attributes
                        // must hold a referenced path. Any other choice fails the casts with
                        // ClassCastException.
                        CertificateType_x509Certificate certificate = (CertificateType_x509Certificate) cert
                                .getElement();
                        Path path = (Path) ((ReferencedValue) certificate.typeAttributes.value
                                .getElement()).getElement();
                        byte[] fileId = path.path.value;
                      
						// The path stored in the entry is placed after the MF and PKCS#15
						// directory identifiers, giving the same full path that deleteCertificate
						// erases.
						byte[] key = join(FileIDs.MF, CardUtil.PKCS15_FILE_ID, fileId);
						byte[] certBytes = readFile(key);

                        InputStream stream = new ByteArrayInputStream(certBytes);
                        // Each file holds one certificate. A parse failure throws
                        // CertificateException and leaves certs partly filled, and that partial
                        // list is returned on the next call unless updated is set.
                        X509Certificate certificate_509 = (X509Certificate) certificateFactory
                                .generateCertificate(stream);
                        certs.add(certificate_509);
                        // When the CVCContext.k flag is true, only the first directory entry is
                        // read and parsed.
                        if (singlePass) {
                            break;
                        }
                    }
                }
            }
        }

        return certs;
    }

    /**
     * Copies the decoded entries into a new list in card order. Callers can change the list
     * without affecting seqOfCertInCard, but the entry objects themselves are shared.
     */
    public List<CertificateType> getCertInfos() {
        boolean singlePass = CVCContext.k;
        List<CertificateType> certInfoList = new ArrayList<CertificateType>();
        // A null sequence or a null element array both give an empty list, never null.
        if (seqOfCertInCard != null) {
            CertificateType[] certInfos = seqOfCertInCard.elements;
            if (certInfos != null) {
                for (CertificateType certInfo : certInfos) {
                    certInfoList.add(certInfo);
                    if (singlePass) {
                        break;
                    }
                }
            }
        }
        return certInfoList;
    }

    /**
     * Same pattern for the public key directory: entries are copied in card order into a new list,
     * with an empty list when nothing was decoded.
     */
    public List<PublicKeyType> getPubKeyInfos() {
        boolean singlePass = CVCContext.k;
        List<PublicKeyType> pubKeyInfoList = new ArrayList<PublicKeyType>();
        if (seqOfPubKeyInCard != null) {
            PublicKeyType[] pubKeyInfos = seqOfPubKeyInCard.elements;
            if (pubKeyInfos != null) {
                for (PublicKeyType pubKeyInfo : pubKeyInfos) {
                    pubKeyInfoList.add(pubKeyInfo);
                    if (singlePass) {
                        break;
                    }
                }
            }
        }
        return pubKeyInfoList;
    }

    /**
     * Same pattern for the private key directory. Only the first entry is returned when the
     * CVCContext.k flag is true.
     */
    public List<PrivateKeyType> getPrivKeyInfos() {
        boolean singlePass = CVCContext.k;
        List<PrivateKeyType> privKeyInfoList = new ArrayList<PrivateKeyType>();
        if (seqOfPriKeyInCard != null) {
            PrivateKeyType[] privKeyInfos = seqOfPriKeyInCard.elements;
            if (privKeyInfos != null) {
                for (PrivateKeyType privKeyInfo : privKeyInfos) {
                    privKeyInfoList.add(privKeyInfo);
                    if (singlePass) {
                        break;
                    }
                }
            }
        }
        return privKeyInfoList;
    }

    /**
     * @return labels of certificates on card
     */
    public List<String> getCertLabels() {
        // Labels are taken from each entry's common object attributes in card order. Duplicate
        // labels appear as many times as they are on the card.
        boolean singlePass = CVCContext.k;
        List<String> certLabels = new ArrayList<String>();
        if (seqOfCertInCard != null) {
            CertificateType[] certTypes = seqOfCertInCard.elements;
            if (certTypes != null) {
                for (CertificateType cert : certTypes) {
                    // Assumes every certificate entry is the x509Certificate choice. Another
                    // choice fails this cast.
                    CertificateType_x509Certificate certificate = (CertificateType_x509Certificate) cert
                            .getElement();
                    certLabels
                            .add(certificate.commonObjectAttributes.label.value);
                    if (singlePass) {
                        break;
                    }
                }
            }
        }
        return certLabels;
    }

    /**
     * @return labels of public keys on card
     */
    public List<String> getPubKeyLabels() {
        // Public key labels come from the same common object attributes, in directory order.
        boolean singlePass = CVCContext.k;
        List<String> publicKeyLabels = new ArrayList<String>();
        if (seqOfPubKeyInCard != null) {
            PublicKeyType[] pubKeyTypes = seqOfPubKeyInCard.elements;
            if (pubKeyTypes != null) {
                for (PublicKeyType pubKey : pubKeyTypes) {
                    // Every entry must be the publicRSAKey choice, or the cast throws
                    // ClassCastException.
                    PublicKeyType_publicRSAKey publicKey = (PublicKeyType_publicRSAKey) pubKey
                            .getElement();
                    publicKeyLabels
                            .add(publicKey.commonObjectAttributes.label.value);
                    if (singlePass) {
                        break;
                    }
                }
            }
        }
        return publicKeyLabels;
    }

    /**
     * @return labels of private keys on card
     */
    public List<String> getPrivKeyLabels() {
        // Private key labels are collected the same way, limited to the first entry when the
        // CVCContext.k flag is true.
        boolean singlePass = CVCContext.k;
        List<String> privateKeyLabels = new ArrayList<String>();
        if (seqOfPriKeyInCard != null) {
            PrivateKeyType[] privKeyTypes = seqOfPriKeyInCard.elements;
            if (privKeyTypes != null) {
                for (PrivateKeyType privKey : privKeyTypes) {
                    // Every entry must be the privateRSAKey choice, or the cast throws
                    // ClassCastException.
                    PrivateKeyType_privateRSAKey privateKey = (PrivateKeyType_privateRSAKey) privKey
                            .getElement();
                    privateKeyLabels
                            .add(privateKey.commonObjectAttributes.label.value);
                    if (singlePass) {
                        break;
                    }
                }
            }
        }
        return privateKeyLabels;
    }

    /**
     * Private key objesi siler
     *
     * @param aLabel label of the key
     * @return deletion success
     * @throws ESYAException
     */
    public boolean deletePrivateKey(String aLabel) throws ESYAException {
        // when set, only the first entry is processed
        boolean singlePass = CVCContext.k;
        // Rebuilds the directory without the first entry whose label equals aLabel, then
        // overwrites the card file. Only the first match is removed; later entries with the same
        // label stay. A null aLabel throws NullPointerException at the first comparison.
        boolean deleted = false;
        _SeqOfPrivateKeyType newSeq = new _SeqOfPrivateKeyType();
        int i = 0;
        try {
            // With nothing loaded there is nothing to delete, and no card access takes place.
            if (seqOfPriKeyInCard == null) {
                return false;
            }
            PrivateKeyType[] privKeyTypes = seqOfPriKeyInCard.elements;
            if (privKeyTypes != null) {
                if (privKeyTypes.length > 0) {
                    // The new array has exactly one slot fewer, which holds all the remaining
                    // entries once the match is skipped. Example: 4 keys with a match at index 1
                    // copy indexes 0, 2 and 3 into slots 0, 1 and 2.
                    newSeq.elements = new PrivateKeyType[privKeyTypes.length - 1];
                }
                for (PrivateKeyType pk : privKeyTypes) {
                    PrivateKeyType_privateRSAKey privKey = (PrivateKeyType_privateRSAKey) pk
                            .getElement();
                    // Because of the deleted flag, a second entry with the same label is copied
                    // instead of skipped.
                    if (!deleted
                            && aLabel
                            .equals(privKey.commonObjectAttributes.label.value)) {
                        deleted = true;
                        if (!singlePass) {
                            continue;
                        }
                    }
                    // Keeps copies inside the smaller array. When no entry matches, the last entry
                    // finds no slot, but then deleted stays false and nothing is written.
                    if (i < newSeq.elements.length) {
                        newSeq.elements[i] = new PrivateKeyType();
                        newSeq.elements[i].set_privateRSAKey(privKey);
                        i++;
                    }
                    // With the CVCContext.k flag true the loop stops after the first entry.
                    if (singlePass) {
                        break;
                    }
                }
            }
            // The card is touched only after a match. Without one, the method returns false and
            // both the card and the field stay unchanged.
            if (deleted) {
                // Objeyi de, kart uzerinden siliyoruz.
                Asn1BerEncodeBuffer buffer = new Asn1BerEncodeBuffer();
                newSeq.encode(buffer);
                // The copy holds the full encoding: tag, length and contents.
                byte[] encoded = buffer.getMsgCopy();
                // Skips the tag and length bytes so only the entries are written, which matches
                // loadObjects adding the 0x30 header back. With a short-form length such as 30 10,
                // index stays 2 and the 16 content bytes are written.
                int index = 2;
                // A set high bit in the first length byte marks the long length form, whose extra
                // length bytes move the start of the contents.
                if ((encoded[1] & (byte) 0x80) == (byte) 0x80) {
                	index += (encoded[1] & (byte) 0xff) - (byte) 0x80;
                }
                byte[] data = new byte[encoded.length - index];
                System.arraycopy(encoded, index, data, 0, encoded.length - index);

                byte[] path = join(new byte[][]{});

                // Select, erase and update must run in this order, because erase and update act on
                // the file the select just made current. Erasing before updating keeps a shorter
                // rewritten list from leaving old trailing bytes behind.
                akisCard.selectFromMFByPath(path);
                akisCard.eraseBinaryFile();
                akisCard.updateBinaryFile(data);
                // The field is replaced only after both card writes succeed. If update fails after
                // erase, the old sequence stays in memory while the card file may already be
                // erased.
                seqOfPriKeyInCard = newSeq;
            }
            return deleted;
        } catch (Asn1Exception e) {
            // Encoding errors and card errors all reach the caller wrapped in ESYAException.
            throw new ESYAException(e);
        } catch (AkisException e) {
            throw new ESYAException(e);
        } catch (UnsupportedVersionException e) {
            throw new ESYAException(e);
        }
    }

    /**
     * Tum private key objelerini siler
     *
     * @return deletion success
     * @throws ESYAException
     */
    public boolean deleteAllPrivateKeys() throws ESYAException {
        // when set, only the first entry is processed
        boolean singlePass = CVCContext.k;
        // Removes entries one at a time. Each round drops the current first entry, rewrites the
        // whole directory file and replaces the field, until the sequence is empty. Example: with
        // 3 keys the file is rewritten three times, holding 2, 1 and then 0 entries. The result is
        // true after at least one round and false when the directory was already empty.
        boolean deleted = false;
        _SeqOfPrivateKeyType newSeq = new _SeqOfPrivateKeyType();
        int i = 0;
        // A null sequence is caught here, before any card access.
        if (seqOfPriKeyInCard == null) {
            return false;
        }
        PrivateKeyType[] privKeyTypes = seqOfPriKeyInCard.elements;
        while (privKeyTypes.length != 0) {
            // Reset each round so that each round drops exactly one entry, the first.
            deleted = false;
            try {
                if (privKeyTypes != null) {
                    if (privKeyTypes.length > 0) {
                        // From the second round on, newSeq is the same object as
                        // seqOfPriKeyInCard, so this assignment also replaces the field's array.
                        // privKeyTypes still refers to the previous array, which the loop below
                        // iterates.
                        newSeq.elements = new PrivateKeyType[privKeyTypes.length - 1];
                    }
                    for (PrivateKeyType pk : privKeyTypes) {
                        PrivateKeyType_privateRSAKey privKey = (PrivateKeyType_privateRSAKey) pk
                                .getElement();
                        // There is no label test: the first entry of each round is always the one
                        // removed.
                        if (!deleted) {
                            deleted = true;
                            if (!singlePass) {
                                continue;
                            }
                        }
                        if (i < newSeq.elements.length) {
                            newSeq.elements[i] = new PrivateKeyType();
                            newSeq.elements[i].set_privateRSAKey(privKey);
                            i++;
                        }
                        if (singlePass) {
                            break;
                        }
                    }
                }
                if (deleted) {
                    // Objeyi de, kart uzerinden siliyoruz.
                    Asn1BerEncodeBuffer buffer = new Asn1BerEncodeBuffer();
                    newSeq.encode(buffer);
                    // The tag and length are stripped the same way as in deletePrivateKey, so only
                    // the remaining entries are written.
                    byte[] encoded = buffer.getMsgCopy();
                    int index = 2;
                    if ((encoded[1] & (byte) 0x80) == (byte) 0x80) {
                    	index += (encoded[1] & (byte) 0xff) - (byte) 0x80;
                    }
                    byte[] data = new byte[encoded.length - index];
                    System.arraycopy(encoded, index, data, 0, encoded.length - index);

                    byte[] path = join(new byte[][]{});

                    // Select, erase and update run once per round, so the card file always matches
                    // the shortened list after each round.
                    akisCard.selectFromMFByPath(path);
                    akisCard.eraseBinaryFile();
                    akisCard.updateBinaryFile(data);
                    seqOfPriKeyInCard = newSeq;
                }
            } catch (Asn1Exception e) {
                throw new ESYAException(e);
            } catch (AkisException e) {
                throw new ESYAException(e);
            } catch (UnsupportedVersionException e) {
                throw new ESYAException(e);
            }
            // The counter and the array are refreshed from the field so the next round works on
            // the list just written.
            i = 0;
            privKeyTypes = seqOfPriKeyInCard.elements;
            // With the CVCContext.k flag true only one round runs, whatever number of entries is
            // left.
            if (singlePass) {
                break;
            }
        }
        return deleted;
    }

    /**
     * Public key objesi siler
     *
     * @param aLabel label of the key
     * @return deletion success
     * @throws ESYAException
     */
    public boolean deletePublicKey(String aLabel) throws ESYAException {
        // when set, only the first entry is processed
        boolean singlePass = CVCContext.k;
        // Removes the first public key entry whose label equals aLabel and rewrites the PuKDF
        // file. Card and field stay unchanged when nothing matches, and a null aLabel throws
        // NullPointerException.
        boolean deleted = false;
        _SeqOfPublicKeyType newSeq = new _SeqOfPublicKeyType();
        int i = 0;
        try {
            if (seqOfPubKeyInCard == null) {
                return false;
            }
            PublicKeyType[] pubKeyTypes = seqOfPubKeyInCard.elements;
            if (pubKeyTypes != null) {
                if (pubKeyTypes.length > 0) {
                    // One slot fewer than the current entry count. The remaining entries keep
                    // their order after the matched one is skipped.
                    newSeq.elements = new PublicKeyType[pubKeyTypes.length - 1];
                }
                for (PublicKeyType pk : pubKeyTypes) {
                    PublicKeyType_publicRSAKey pubKey = (PublicKeyType_publicRSAKey) pk
                            .getElement();
                    // Only the first match is skipped. Later entries with the same label are
                    // copied.
                    if (!deleted
                            && aLabel
                            .equals(pubKey.commonObjectAttributes.label.value)) {
                        deleted = true;
                        if (!singlePass) {
                            continue;
                        }
                    }
                    // The copy is bounded by the smaller array. When no entry matches, nothing is
                    // written.
                    if (i < newSeq.elements.length) {
                        newSeq.elements[i] = new PublicKeyType();
                        newSeq.elements[i].set_publicRSAKey(pubKey);
                        i++;
                    }
                    if (singlePass) {
                        break;
                    }
                }
            }
            if (deleted) {
                // Objeyi de, kart uzerinden siliyoruz.
                Asn1BerEncodeBuffer buffer = new Asn1BerEncodeBuffer();
                newSeq.encode(buffer);
                // Header stripping here matches the re-wrapping loadObjects does when it reads
                // PuKDF.
                byte[] encoded = buffer.getMsgCopy();
                int index = 2;
                if ((encoded[1] & (byte) 0x80) == (byte) 0x80) {
                	index += (encoded[1] & (byte) 0xff) - (byte) 0x80;
                }
                byte[] data = new byte[encoded.length - index];
                System.arraycopy(encoded, index, data, 0, encoded.length - index);

                // Writes back to the same MF, PKCS#15 directory, PuKDF path that loadObjects reads
                // public keys from.
                byte[] path = join(FileIDs.MF, CardUtil.PKCS15_FILE_ID,
                        FileIDs.PuKDF);

                // Select must come first so that erase and update act on PuKDF and not on a file
                // selected earlier.
                akisCard.selectFromMFByPath(path);
                akisCard.eraseBinaryFile();
                akisCard.updateBinaryFile(data);
                // The field changes only after the card update succeeds. An exception leaves the
                // old sequence in memory.
                seqOfPubKeyInCard = newSeq;
            }
            return deleted;
        } catch (Asn1Exception e) {
            throw new ESYAException(e);
        } catch (AkisException e) {
            throw new ESYAException(e);
        } catch (UnsupportedVersionException e) {
            throw new ESYAException(e);
        }
    }

    /**
     * Removes the first certificate entry whose label equals aLabel from the directory, and also
     * erases that certificate's own file, found through the path in the entry. A failure while
     * erasing the file is only logged. The directory entry is still removed, so the method can
     * return true while the certificate bytes stay on the card.
     */
    public boolean deleteCertificate(String aLabel) throws ESYAException {
        // when set, only the first entry is processed
        boolean singlePass = CVCContext.k;
        boolean deleted = false;
        _SeqOfCertificateType newSeq = new _SeqOfCertificateType();
        int i = 0;
        try {
            if (seqOfCertInCard == null) {
                return false;
            }
            CertificateType[] certTypes = seqOfCertInCard.elements;
            if (certTypes != null) {
                if (certTypes.length > 0) {
                    // One slot fewer than the current count, enough for every entry except the
                    // matched one.
                    newSeq.elements = new CertificateType[certTypes.length - 1];
                }
                for (CertificateType ct : certTypes) {
                    CertificateType_x509Certificate cert = (CertificateType_x509Certificate) ct
                            .getElement();
                    // Only the first entry with this label is removed. A later duplicate is copied
                    // and keeps its file.
                    if (!deleted
                            && aLabel
                            .equals(cert.commonObjectAttributes.label.value)) {
                        deleted = true;
                        // Kartta sertifikayi siliyoruz.
                        Path path = (Path) ((ReferencedValue) cert.typeAttributes.value
                                .getElement()).getElement();
                        // Path of the certificate's own file, as stored in the entry's type
                        // attributes.
                        byte[] fileId = path.path.value;
                        try {
                            // The full path is MF, the PKCS#15 directory and the stored path, the
                            // same file getCertificates reads.
                            byte[] p = join(FileIDs.MF, CardUtil.PKCS15_FILE_ID, fileId);

                            akisCard.selectFromMFByPath(p);
                            akisCard.eraseBinaryFile();
                        } catch (Exception e) {
                            // The exception is logged at SEVERE without being rethrown, so the
                            // directory rewrite below still runs.
                            mLogger.log(Level.SEVERE, decrypt(-933, 22170));
                        }
                        if (!singlePass) {
                            continue;
                        }
                    }
                    // The copy is bounded by the smaller array. When no label matches, nothing is
                    // written to the card.
                    if (i < newSeq.elements.length) {
                        newSeq.elements[i] = new CertificateType();
                        newSeq.elements[i].set_x509Certificate(cert);
                        i++;
                    }
                    if (singlePass) {
                        break;
                    }
                }
            }
            if (deleted) {
                // Objeyi de, kart uzerinden siliyoruz.
                Asn1BerEncodeBuffer buffer = new Asn1BerEncodeBuffer();
                newSeq.encode(buffer);
                // The encoding is stripped of its tag and length so the file holds only entries,
                // as loadObjects expects.
                byte[] encoded = buffer.getMsgCopy();
                int index = 2;
                if ((encoded[1] & (byte) 0x80) == (byte) 0x80) {
                	index += (encoded[1] & (byte) 0xff) - (byte) 0x80;
                }
                byte[] data = new byte[encoded.length - index];
                System.arraycopy(encoded, index, data, 0, encoded.length - index);

                byte[] path = join(new byte[][]{});

                akisCard.selectFromMFByPath(path);
                akisCard.eraseBinaryFile();
                akisCard.updateBinaryFile(data);
                // The field is replaced only after the directory rewrite succeeds.
                seqOfCertInCard = newSeq;
            }
            return deleted;
        } catch (Asn1Exception e) {
            throw new ESYAException(e);
        } catch (AkisException e) {
            throw new ESYAException(e);
        } catch (UnsupportedVersionException e) {
            throw new ESYAException(e);
        }
    }

    /**
     * Each round erases the first entry's certificate file, then rewrites the directory without
     * that entry, repeating until the directory is empty. Example: two certificates give two file
     * erases and two directory rewrites, ending with an empty list. A failed file erase is only
     * logged, and that round still removes the entry.
     */
    public boolean deleteAllCertificates() throws ESYAException {
        // when set, only the first entry is processed
        boolean singlePass = CVCContext.k;
        boolean deleted = false;
        _SeqOfCertificateType newSeq = new _SeqOfCertificateType();
        int i = 0;
        if (seqOfCertInCard == null) {
            return false;
        }
        CertificateType[] certTypes = seqOfCertInCard.elements;
        while (certTypes.length > 0) {
            try {
                // Reset each round so exactly one entry, the first, is removed per round.
                deleted = false;
                if (certTypes != null) {
                    if (certTypes.length > 0) {
                        // From the second round on, newSeq and the field are the same object, so
                        // this also replaces the field's array. certTypes keeps the previous array
                        // for iteration.
                        newSeq.elements = new CertificateType[certTypes.length - 1];
                    }
                    for (CertificateType ct : certTypes) {
                        CertificateType_x509Certificate cert = (CertificateType_x509Certificate) ct
                                .getElement();
                        // There is no label test: the first entry of each round is erased and
                        // dropped.
                        if (!deleted) {
                            // Kartta sertifikayi siliyoruz.
                            Path path = (Path) ((ReferencedValue) cert.typeAttributes.value
                                    .getElement()).getElement();
                            byte[] fileId = path.path.value;
                            try {
                                // Same full path as getCertificates uses to read the certificate.
                                byte[] p = join(FileIDs.MF, CardUtil.PKCS15_FILE_ID, fileId);

                                akisCard.selectFromMFByPath(p);
                                akisCard.eraseBinaryFile();
                            } catch (Exception e) {
                                // The erase failure is logged and the round continues, so the
                                // entry is still dropped from the directory.
                                mLogger.log(Level.SEVERE, decrypt(-922, 17958));
                            }
                            deleted = true;
                            if (!singlePass) {
                                continue;
                            }
                        }
                        if (i < newSeq.elements.length) {
                            newSeq.elements[i] = new CertificateType();
                            newSeq.elements[i].set_x509Certificate(cert);
                            i++;
                        }
                        if (singlePass) {
                            break;
                        }
                    }
                }
                if (deleted) {
                    // Objeyi de, kart uzerinden siliyoruz.
                    Asn1BerEncodeBuffer buffer = new Asn1BerEncodeBuffer();
                    newSeq.encode(buffer);
                    // Only the entries after the stripped header are written back.
                    byte[] encoded = buffer.getMsgCopy();
                    int index = 2;
                    if ((encoded[1] & (byte) 0x80) == (byte) 0x80) {
                    	index += (encoded[1] & (byte) 0xff) - (byte) 0x80;
                    }
                    byte[] data = new byte[encoded.length - index];
                    System.arraycopy(encoded, index, data, 0, encoded.length - index);

                    byte[] path = join(new byte[][]{});

                    // The directory is rewritten once per round, so after each round it matches
                    // the shortened list.
                    akisCard.selectFromMFByPath(path);
                    akisCard.eraseBinaryFile();
                    akisCard.updateBinaryFile(data);
                    seqOfCertInCard = newSeq;
                }
            } catch (Asn1Exception e) {
                throw new ESYAException(e);
            } catch (AkisException e) {
                throw new ESYAException(e);
            } catch (UnsupportedVersionException e) {
                throw new ESYAException(e);
            }
            // The counter and the array are refreshed from the just-written field before the next
            // round.
            i = 0;
            certTypes = seqOfCertInCard.elements;
            // With the CVCContext.k flag true only one round runs.
            if (singlePass) {
                break;
            }
        }
        return deleted;
    }
    
    /**
	 * Reads the card CVC file under the MF.
	 */
    public byte[] readCardCvc() throws AkisException, CardException
    {
    	// The MF is selected first so that the identifier passed next is taken under the MF, not
    	// under a DF left selected by an earlier command.
    	akisCard.selectMF();
    	byte[] data = akisCard.readFileBySelectingUnderActiveDF(CARD_CVC_FILE);
    	return data;
    }
    
    /**
     * Reads the sub-CA certificate file 2F55, selecting the MF first for the same reason as
     * readCardCvc.
     */
    public byte[] readCardCvcCA() throws AkisException, CardException
    {
    	akisCard.selectMF();
    	byte[] data = akisCard.readFileBySelectingUnderActiveDF(CARD_SubCaCert_FILE);
        return data;
    }

    public byte[] readTCx509Certificate() throws AkisException, CardException 
    {
    	try {
				// The DF is selected by name using TCKK_DF's bytes in a charset named in the
				// string table. An UnsupportedEncodingException is rethrown unchecked as
				// RuntimeException.
				akisCard.selectDFByName(TCKK_DF.getBytes(decrypt(-959, 9355)));
				// The certificate file 2F10 is then read under the DF just selected by name.
				byte[] data = akisCard.readFileBySelectingUnderActiveDF(TCKK_Cert_FILE);
			    return data;
    	} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
    }
    
    public void writeObjects(CK_ATTRIBUTE[][] templates) throws ESYAException {
        // A fresh WriteObjects is created on each call and given the three sequences as loaded or
        // last rewritten here. Before loadObjects has run, all three are null.
        WriteObjects writeObjs = new WriteObjects(akisCard);
        writeObjs.setReadPKCS15(seqOfCertInCard, seqOfPubKeyInCard,
                seqOfPriKeyInCard);
        writeObjs.writeObjects(templates);
    }

    public void writeObject(CK_ATTRIBUTE[] template) throws ESYAException {
        // Same setup as writeObjects, used for a single template instead of an array of templates.
        WriteObjects writeObjs = new WriteObjects(akisCard);
        writeObjs.setReadPKCS15(seqOfCertInCard, seqOfPubKeyInCard,
                seqOfPriKeyInCard);
        writeObjs.writeObject(template);
    }

    /**
     * Submits the chain to the card in list order: first the initial sub-authority with no holder
     * reference, then each further link with a 12-byte reference, and finally cvc itself. An empty
     * sub-authority list throws IndexOutOfBoundsException at get(0).
     */
    public void verifyCvc(CVCChainInfoProvider chainInfoProvider, ENonSelfDescCVCwithHeader cvc) throws ESYAException, AkisException, CardException, UnsupportedVersionException {
        List<ENonSelfDescCVCwithHeader> cvcLinkCvcList = chainInfoProvider.getSubCvcAuthorities();

        ENonSelfDescCVCwithHeader rootCvc = cvcLinkCvcList.get(0);
        // when set, only the first link certificate is verified
        boolean singlePass = CVCContext.k;
        // Each certificate is sent as its signature and public key remainder, encoded together in
        // an ESignatureAndPukRemainder. ISO 9796-2 scheme 1 with SHA-256 is the fixed algorithm
        // pair.
        ESignatureAndPukRemainder esp = new ESignatureAndPukRemainder(rootCvc.getNonSelfDescCVC().getSignature(), rootCvc.getNonSelfDescCVC().getPuKRemainder());
        byte[] signatureAndPukRemainder = esp.getEncoded();
        akisCard.verifyCertificate(Algorithm.ISO_9796_2_S_1, Algorithm.SHA_256, signatureAndPukRemainder);
        for (int i = 1; i < cvcLinkCvcList.size(); i++) {
            ENonSelfDescCVCwithHeader cvcLinkCvc = cvcLinkCvcList.get(i);
            esp = new ESignatureAndPukRemainder(cvcLinkCvc.getNonSelfDescCVC().getSignature(), cvcLinkCvc.getNonSelfDescCVC().getPuKRemainder());
            signatureAndPukRemainder = esp.getEncoded();

            // The 12-byte reference holds the 8-byte CAR at offsets 4 to 11, after four zero
            // bytes. A CAR shorter than 8 bytes makes arraycopy throw IndexOutOfBoundsException.
            byte[] holderRef = new byte[12];
            System.arraycopy(cvcLinkCvc.getNonSelfDescCVC().getCar(), 0, holderRef, 4, 8);
            akisCard.verifyCertificate(Algorithm.ISO_9796_2_S_1, Algorithm.SHA_256,
                    holderRef, signatureAndPukRemainder);
            // With the CVCContext.k flag true, only the link at index 1 is verified before cvc.
            if (singlePass) {
                break;
            }
        }

        // The target certificate is verified last, after every entry from the sub-authority list.
        esp = new ESignatureAndPukRemainder(cvc.getNonSelfDescCVC().getSignature(), cvc.getNonSelfDescCVC().getPuKRemainder());
        signatureAndPukRemainder = esp.getEncoded();

        byte[] holderRef = new byte[12];
        // The holder reference is built the same way as for the links: four zero bytes, then the
        // eight CAR bytes.
        System.arraycopy(cvc.getNonSelfDescCVC().getCar(), 0, holderRef, 4, 8);
        akisCard.verifyCertificate(Algorithm.ISO_9796_2_S_1, Algorithm.SHA_256,
                holderRef, signatureAndPukRemainder);
    }

    public byte[] internalAuthenticate(byte[] holderRef, byte[] data) throws AkisException, CardException, UnsupportedVersionException {
        // Sends the fixed algorithm pair and the parameter byte 0x02 with the caller's holder
        // reference and data, and returns the card layer's result without change.
        return akisCard.internalAuthenticate(Algorithm.ISO_9796_2_S_1, Algorithm.SHA_256, holderRef, (byte) 0x02, data);
    }

    public void externalAuthenticate(byte[] data, byte[] holderRef) throws AkisException, CardException, UnsupportedVersionException {
        // The parameter order differs from internalAuthenticate: data comes first here, but
        // holderRef is still passed ahead of data to the card layer.
        akisCard.externalAuthenticate(Algorithm.ISO_9796_2_S_1, Algorithm.SHA_256, holderRef, (byte) 0x02, data);
    }

    // Decodes the string table entry selected by id and caches the result.
    private static String decrypt(int id, int seed) {
        // The id is XORed with a fixed constant and masked to 16 bits to give the slot. Only
        // results from 0 to 44 fit the 45-entry tables; anything else throws
        // ArrayIndexOutOfBoundsException.
        int index = (id ^ 64590) & 65535;
        // Each slot is decoded once and cached. A later call that maps to the same slot returns
        // the cached string, whatever seed it passes.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int key;
            // The low byte of the first encoded char picks one of 256 key bytes, with 255 handled
            // by the default branch. The chosen key is subtracted from both starting keys below.
            switch (chars[0] & 0xFF) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 246;
                    break;
                case 2:
                    key = 237;
                    break;
                case 3:
                    key = 68;
                    break;
                case 4:
                    key = 162;
                    break;
                case 5:
                    key = 195;
                    break;
                case 6:
                    key = 241;
                    break;
                case 7:
                    key = 194;
                    break;
                case 8:
                    key = 228;
                    break;
                case 9:
                    key = 211;
                    break;
                case 10:
                    key = 200;
                    break;
                case 11:
                    key = 22;
                    break;
                case 12:
                    key = 226;
                    break;
                case 13:
                    key = 28;
                    break;
                case 14:
                    key = 37;
                    break;
                case 15:
                    key = 69;
                    break;
                case 16:
                    key = 149;
                    break;
                case 17:
                    key = 19;
                    break;
                case 18:
                    key = 71;
                    break;
                case 19:
                    key = 153;
                    break;
                case 20:
                    key = 169;
                    break;
                case 21:
                    key = 124;
                    break;
                case 22:
                    key = 98;
                    break;
                case 23:
                    key = 31;
                    break;
                case 24:
                    key = 129;
                    break;
                case 25:
                    key = 100;
                    break;
                case 26:
                    key = 250;
                    break;
                case 27:
                    key = 165;
                    break;
                case 28:
                    key = 104;
                    break;
                case 29:
                    key = 89;
                    break;
                case 30:
                    key = 84;
                    break;
                case 31:
                    key = 99;
                    break;
                case 32:
                    key = 24;
                    break;
                case 33:
                    key = 201;
                    break;
                case 34:
                    key = 23;
                    break;
                case 35:
                    key = 107;
                    break;
                case 36:
                    key = 56;
                    break;
                case 37:
                    key = 125;
                    break;
                case 38:
                    key = 49;
                    break;
                case 39:
                    key = 6;
                    break;
                case 40:
                    key = 50;
                    break;
                case 41:
                    key = 5;
                    break;
                case 42:
                    key = 109;
                    break;
                case 43:
                    key = 7;
                    break;
                case 44:
                    key = 60;
                    break;
                case 45:
                    key = 27;
                    break;
                case 46:
                    key = 108;
                    break;
                case 47:
                    key = 212;
                    break;
                case 48:
                    key = 253;
                    break;
                case 49:
                    key = 41;
                    break;
                case 50:
                    key = 65;
                    break;
                case 51:
                    key = 185;
                    break;
                case 52:
                    key = 26;
                    break;
                case 53:
                    key = 205;
                    break;
                case 54:
                    key = 220;
                    break;
                case 55:
                    key = 164;
                    break;
                case 56:
                    key = 146;
                    break;
                case 57:
                    key = 76;
                    break;
                case 58:
                    key = 85;
                    break;
                case 59:
                    key = 94;
                    break;
                case 60:
                    key = 218;
                    break;
                case 61:
                    key = 81;
                    break;
                case 62:
                    key = 151;
                    break;
                case 63:
                    key = 186;
                    break;
                case 64:
                    key = 32;
                    break;
                case 65:
                    key = 222;
                    break;
                case 66:
                    key = 75;
                    break;
                case 67:
                    key = 83;
                    break;
                case 68:
                    key = 209;
                    break;
                case 69:
                    key = 141;
                    break;
                case 70:
                    key = 113;
                    break;
                case 71:
                    key = 51;
                    break;
                case 72:
                    key = 158;
                    break;
                case 73:
                    key = 199;
                    break;
                case 74:
                    key = 142;
                    break;
                case 75:
                    key = 114;
                    break;
                case 76:
                    key = 0;
                    break;
                case 77:
                    key = 216;
                    break;
                case 78:
                    key = 111;
                    break;
                case 79:
                    key = 238;
                    break;
                case 80:
                    key = 25;
                    break;
                case 81:
                    key = 152;
                    break;
                case 82:
                    key = 143;
                    break;
                case 83:
                    key = 247;
                    break;
                case 84:
                    key = 36;
                    break;
                case 85:
                    key = 180;
                    break;
                case 86:
                    key = 243;
                    break;
                case 87:
                    key = 106;
                    break;
                case 88:
                    key = 122;
                    break;
                case 89:
                    key = 70;
                    break;
                case 90:
                    key = 229;
                    break;
                case 91:
                    key = 64;
                    break;
                case 92:
                    key = 191;
                    break;
                case 93:
                    key = 221;
                    break;
                case 94:
                    key = 92;
                    break;
                case 95:
                    key = 95;
                    break;
                case 96:
                    key = 63;
                    break;
                case 97:
                    key = 254;
                    break;
                case 98:
                    key = 34;
                    break;
                case 99:
                    key = 231;
                    break;
                case 100:
                    key = 53;
                    break;
                case 101:
                    key = 93;
                    break;
                case 102:
                    key = 88;
                    break;
                case 103:
                    key = 138;
                    break;
                case 104:
                    key = 11;
                    break;
                case 105:
                    key = 39;
                    break;
                case 106:
                    key = 248;
                    break;
                case 107:
                    key = 78;
                    break;
                case 108:
                    key = 1;
                    break;
                case 109:
                    key = 175;
                    break;
                case 110:
                    key = 91;
                    break;
                case 111:
                    key = 30;
                    break;
                case 112:
                    key = 73;
                    break;
                case 113:
                    key = 202;
                    break;
                case 114:
                    key = 79;
                    break;
                case 115:
                    key = 242;
                    break;
                case 116:
                    key = 147;
                    break;
                case 117:
                    key = 145;
                    break;
                case 118:
                    key = 170;
                    break;
                case 119:
                    key = 58;
                    break;
                case 120:
                    key = 214;
                    break;
                case 121:
                    key = 179;
                    break;
                case 122:
                    key = 225;
                    break;
                case 123:
                    key = 101;
                    break;
                case 124:
                    key = 120;
                    break;
                case 125:
                    key = 223;
                    break;
                case 126:
                    key = 227;
                    break;
                case 127:
                    key = 110;
                    break;
                case 128:
                    key = 154;
                    break;
                case 129:
                    key = 140;
                    break;
                case 130:
                    key = 112;
                    break;
                case 131:
                    key = 178;
                    break;
                case 132:
                    key = 47;
                    break;
                case 133:
                    key = 192;
                    break;
                case 134:
                    key = 130;
                    break;
                case 135:
                    key = 176;
                    break;
                case 136:
                    key = 127;
                    break;
                case 137:
                    key = 2;
                    break;
                case 138:
                    key = 103;
                    break;
                case 139:
                    key = 208;
                    break;
                case 140:
                    key = 235;
                    break;
                case 141:
                    key = 173;
                    break;
                case 142:
                    key = 240;
                    break;
                case 143:
                    key = 193;
                    break;
                case 144:
                    key = 137;
                    break;
                case 145:
                    key = 239;
                    break;
                case 146:
                    key = 15;
                    break;
                case 147:
                    key = 105;
                    break;
                case 148:
                    key = 61;
                    break;
                case 149:
                    key = 244;
                    break;
                case 150:
                    key = 166;
                    break;
                case 151:
                    key = 4;
                    break;
                case 152:
                    key = 121;
                    break;
                case 153:
                    key = 3;
                    break;
                case 154:
                    key = 148;
                    break;
                case 155:
                    key = 251;
                    break;
                case 156:
                    key = 156;
                    break;
                case 157:
                    key = 118;
                    break;
                case 158:
                    key = 97;
                    break;
                case 159:
                    key = 233;
                    break;
                case 160:
                    key = 161;
                    break;
                case 161:
                    key = 46;
                    break;
                case 162:
                    key = 189;
                    break;
                case 163:
                    key = 196;
                    break;
                case 164:
                    key = 8;
                    break;
                case 165:
                    key = 29;
                    break;
                case 166:
                    key = 219;
                    break;
                case 167:
                    key = 82;
                    break;
                case 168:
                    key = 44;
                    break;
                case 169:
                    key = 126;
                    break;
                case 170:
                    key = 66;
                    break;
                case 171:
                    key = 182;
                    break;
                case 172:
                    key = 163;
                    break;
                case 173:
                    key = 155;
                    break;
                case 174:
                    key = 207;
                    break;
                case 175:
                    key = 206;
                    break;
                case 176:
                    key = 21;
                    break;
                case 177:
                    key = 13;
                    break;
                case 178:
                    key = 224;
                    break;
                case 179:
                    key = 249;
                    break;
                case 180:
                    key = 67;
                    break;
                case 181:
                    key = 131;
                    break;
                case 182:
                    key = 168;
                    break;
                case 183:
                    key = 18;
                    break;
                case 184:
                    key = 87;
                    break;
                case 185:
                    key = 136;
                    break;
                case 186:
                    key = 45;
                    break;
                case 187:
                    key = 234;
                    break;
                case 188:
                    key = 54;
                    break;
                case 189:
                    key = 159;
                    break;
                case 190:
                    key = 90;
                    break;
                case 191:
                    key = 16;
                    break;
                case 192:
                    key = 77;
                    break;
                case 193:
                    key = 62;
                    break;
                case 194:
                    key = 74;
                    break;
                case 195:
                    key = 203;
                    break;
                case 196:
                    key = 245;
                    break;
                case 197:
                    key = 80;
                    break;
                case 198:
                    key = 9;
                    break;
                case 199:
                    key = 190;
                    break;
                case 200:
                    key = 115;
                    break;
                case 201:
                    key = 255;
                    break;
                case 202:
                    key = 215;
                    break;
                case 203:
                    key = 171;
                    break;
                case 204:
                    key = 144;
                    break;
                case 205:
                    key = 38;
                    break;
                case 206:
                    key = 252;
                    break;
                case 207:
                    key = 139;
                    break;
                case 208:
                    key = 96;
                    break;
                case 209:
                    key = 135;
                    break;
                case 210:
                    key = 187;
                    break;
                case 211:
                    key = 167;
                    break;
                case 212:
                    key = 197;
                    break;
                case 213:
                    key = 150;
                    break;
                case 214:
                    key = 12;
                    break;
                case 215:
                    key = 48;
                    break;
                case 216:
                    key = 123;
                    break;
                case 217:
                    key = 236;
                    break;
                case 218:
                    key = 230;
                    break;
                case 219:
                    key = 117;
                    break;
                case 220:
                    key = 210;
                    break;
                case 221:
                    key = 157;
                    break;
                case 222:
                    key = 10;
                    break;
                case 223:
                    key = 42;
                    break;
                case 224:
                    key = 20;
                    break;
                case 225:
                    key = 232;
                    break;
                case 226:
                    key = 128;
                    break;
                case 227:
                    key = 59;
                    break;
                case 228:
                    key = 217;
                    break;
                case 229:
                    key = 198;
                    break;
                case 230:
                    key = 134;
                    break;
                case 231:
                    key = 188;
                    break;
                case 232:
                    key = 35;
                    break;
                case 233:
                    key = 132;
                    break;
                case 234:
                    key = 177;
                    break;
                case 235:
                    key = 181;
                    break;
                case 236:
                    key = 213;
                    break;
                case 237:
                    key = 119;
                    break;
                case 238:
                    key = 116;
                    break;
                case 239:
                    key = 160;
                    break;
                case 240:
                    key = 183;
                    break;
                case 241:
                    key = 14;
                    break;
                case 242:
                    key = 33;
                    break;
                case 243:
                    key = 204;
                    break;
                case 244:
                    key = 184;
                    break;
                case 245:
                    key = 40;
                    break;
                case 246:
                    key = 86;
                    break;
                case 247:
                    key = 174;
                    break;
                case 248:
                    key = 102;
                    break;
                case 249:
                    key = 52;
                    break;
                case 250:
                    key = 133;
                    break;
                case 251:
                    key = 55;
                    break;
                case 252:
                    key = 172;
                    break;
                case 253:
                    key = 57;
                    break;
                case 254:
                    key = 72;
                    break;
                default:
                    key = 43;
                    break;
            }
            // The starting key for even positions is the seed's low byte minus the key, wrapped
            // into 0 to 255. Example: low byte 0x10 and key 0x20 give -16, which wraps to 240.
            int evenKey = ((seed & 0xff) - key);
            if (evenKey < 0) {
                evenKey += 0x100;
            }
            // Odd positions start from the seed's second byte minus the same key, also wrapped.
            // Seed bits above 16 are ignored.
            int oddKey = (((seed & 0xffff) >>> 8) - key);
            if (oddKey < 0) {
                oddKey += 0x100;
            }
            // Even and odd positions run two separate key streams, so each char changes only the
            // stream of its own parity.
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] ^= evenKey;
                    // After each char, the key is rotated right by 3 within 8 bits and mixed with
                    // the char just decoded. Each output therefore depends on all earlier chars of
                    // the same parity, and decoding must go strictly left to right. Example: key
                    // 0x01 rotates to 0x20 before the XOR.
                    evenKey = (((evenKey >>> 3) | (evenKey << 5)) ^ chars[j]) & 0xff;
                } else {
                    chars[j] ^= oddKey;
                    // The odd stream uses the same rotate-and-mix step as the even stream, with
                    // its own key value.
                    oddKey = (((oddKey >>> 3) | (oddKey << 5)) ^ chars[j]) & 0xff;
                }
            }
            // Interned so equal decoded strings share one instance, then stored so this slot is
            // never decoded again.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Encoded entries, one per slot, filled once by the static initializer and only read
     * afterwards.
     */
    private final static String[] encodedStrings;

    /**
     * Decoded cache, the same size as encodedStrings. A null slot is decoded on first use.
     */
    private final static String[] decodedStrings;

    // Builds the encoded string table, then initializes the static constants.
    static {
        // Room for 45 entries, the same size as decodedStrings. count advances once per segment.
        String[] strings = new String[45];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The first segment has a fixed length of 18 chars. After it, each segment's length is the
        // value of the char stored just before it.
        int segmentLength = 18;
        // Starts at -1 because the loop increments position before each read. After a segment,
        // position points at the next length char, and that increment then steps over it.
        int position = -1;
        boolean secondPart = false;
        while (true) {
            position++;
            String segment = data.substring(position, position + segmentLength);
            char[] chars = segment.toCharArray();
            int j = 0;
            do {
                // Each char is XORed with a 7-value cycle chosen by its index within the segment,
                // so the cycle restarts at every segment.
                chars[j] = (char) (chars[j] ^ (j % 7 == 0 ? 37
                        : j % 7 == 1 ? 96
                        : j % 7 == 2 ? 115
                        : j % 7 == 3 ? 19
                        : j % 7 == 4 ? 14
                        : j % 7 == 5 ? 25
                        : 109));
                j++;
            } while (j < chars.length);
            strings[count++] = new String(chars).intern();
            position += segmentLength;
            // If a length char remains, it sets the next segment's length and the loop continues
            // in the current data part.
            if (position < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            // The loop ends once both data parts have been consumed.
            if (secondPart) {
                break;
            }
            // The second part is read the same way, but its first segment is 4 chars long.
            data = "";
            dataLength = data.length();
            segmentLength = 4;
            position = -1;
            secondPart = true;
        }
        // The tables are assigned before the constants below because decrypt reads both arrays;
        // calling it earlier would find null tables.
        encodedStrings = strings;
        decodedStrings = new String[45];
        // The directory name constants are decoded only now, after both tables exist.
        TCKK_DF = decrypt(-934, 2356);
        EIMZA_DF = decrypt(-942, 17157);
        EIMZA_MF = decrypt(-960, -25359);
        // PKCS#15 cert file identifier
        TCKK_Cert_FILE = new byte[]{0x2F, 0x10};
        // Akis card certificates.
        CARD_CVC_FILE = new byte[]{0x2F, 0x52};
        CARD_SubCaCert_FILE = new byte[]{0x2F, 0x55};
        // Default key identifiers
        CARD_CVC_PrivKEY = (byte) 0x01;
        // The key references are plain byte constants, not taken from the string table.
        CARD_CVC_RootPubKEY = (byte) 0x02;
    }
}
