/*
 * Drives a PKCS#15 smart card directly with APDUs. A session connects to a PC/SC terminal and
 * selects the application, and login, logout, the serial and certificate listings and signing then
 * all send commands over the one channel held in mChannel. Objects are found by reading EF(ODF),
 * following each entry's path to its directory file and parsing the BER objects there;
 * certificates are linked to private keys through a shared iD. Commands go through transmit and
 * check, so a transport failure or an unaccepted status word becomes a SmartCardException.
 * openSession must come first, since every other call uses the card and channel it sets.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;
import javax.smartcardio.TerminalFactory;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;

import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.BaseSmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.LoginException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * A card reached by APDUs over javax.smartcardio, with no PKCS#11 library: the PKCS#15
 * application (ISO/IEC 7816-15) for its objects, ISO/IEC 7816-4 SELECT, READ BINARY and VERIFY,
 * ISO/IEC 7816-8 MSE and PSO: COMPUTE DIGITAL SIGNATURE for RSA PKCS#1 v1.5 signatures.
 */
public class APDUSmartCard extends BaseSmartCard {

    /**
     * Application identifier that is selected by name when the session opens.
     */
    private static final byte[] PKCS15_AID = { (byte) 0xA0, 0, 0, 0, 0x63, 0x50, 0x4B, 0x43, 0x53, 0x2D, 0x31, 0x35 };
    /**
     * File identifiers of the object directory and token info files, relative to the current DF;
     * as one-element paths they go straight into readFile.
     */
    private static final int[] ODF = { 0x5031 }, TOKEN_INFO = { 0x5032 };

    private Card mCard;
    private CardChannel mChannel;

    /** The card in the terminal at that index of the PC/SC list. */
    @Override
    public void openSession(long aSlotID) {
        try {
            // The slot ID is the position of the terminal in the PC/SC list, so 0 is the first
            // reader; an index outside the list fails and is wrapped as a SmartCardException.
            openSession(TerminalFactory.getDefault().terminals().list().get((int) aSlotID));
        } catch (SmartCardException e) {
            // Already a SmartCardException from the overload, so it is rethrown as is and not
            // wrapped twice.
            throw e;
        } catch (Exception e) {
            throw new SmartCardException(e);
        }
    }

    /** Connects to the card and selects its PKCS#15 application. */
    public void openSession(CardTerminal aTerminal) {
        try {
            // "*" lets the connection use whichever protocol is available.
            mCard = aTerminal.connect("*");
            mChannel = mCard.getBasicChannel();
        } catch (Exception e) {
            throw new SmartCardException(e);
        }
        try {
            // First tries SELECT by name (P1 04) with P2 0C, which asks for no response data; on
            // any status but 9000 it selects the application by file identifier from the master
            // file instead.
            if (transmit(0xA4, 0x04, 0x0C, PKCS15_AID).getSW() != 0x9000) {
                check(transmit(0xA4, 0x00, 0x0C, new byte[] { 0x3F, 0x00 }));
                check(transmit(0xA4, 0x00, 0x0C, new byte[] { 0x50, 0x15 }));
            }
        } catch (RuntimeException e) {
            // A failed selection disconnects before rethrowing, so the card is not left connected.
            try {
                mCard.disconnect(false);
            } catch (Exception ignored) {
            }
            throw e;
        }
    }

    @Override
    public void closeSession() {
        try {
            // Disconnects without resetting the card.
            mCard.disconnect(false);
        } catch (Exception e) {
            throw new SmartCardException(e);
        }
    }

    /** VERIFY with the card's first PIN object (its reference, stored length and padding). */
    @Override
    public void login(String aPIN) {
        // PinAttributes: pinFlags, pinType, minLength, storedLength, maxLength?, [0] pinReference, padChar?, ...
        ASN1Sequence pin = pinAttributes();
        // storedLength is the fourth component of PinAttributes; the reference stays 0 when no [0]
        // pinReference is present.
        int reference = 0, storedLength = ASN1Integer.getInstance(pin.getObjectAt(3)).intValueExact();
        byte padChar = (byte) 0xFF;
        for (ASN1Encodable element : pin) {
            if (element instanceof ASN1TaggedObject && ((ASN1TaggedObject) element).getTagNo() == 0) {
                reference = ASN1Integer.getInstance((ASN1TaggedObject) element, false).intValueExact();
            } else if (element instanceof ASN1OctetString) {
                // The OCTET STRING among the attributes is taken as padChar, and only its first
                // byte is used.
                padChar = ((ASN1OctetString) element).getOctets()[0];
            }
        }
        // Named bits count from the top bit of the first byte, so bit 1 is 0x40 and bit 5 is 0x04.
        byte[] flags = ASN1BitString.getInstance(pin.getObjectAt(0)).getBytes();
        boolean needsPadding = flags.length > 0 && (flags[0] & 0x04) != 0; // PinFlags bit 5: needs-padding
        if (flags.length > 0 && (flags[0] & 0x40) != 0) { // bit 1: local
            // A local PIN sets the high bit of the reference: reference 1 becomes 0x81.
            reference |= 0x80;
        }
        byte[] value = aPIN.getBytes();
        if (needsPadding && value.length < storedLength) {
            // Example: PIN "1234" with storedLength 8 and padChar FF sends 31 32 33 34 FF FF FF
            // FF; a PIN already as long as storedLength is sent unpadded.
            value = Arrays.copyOf(value, storedLength);
            Arrays.fill(value, aPIN.length(), storedLength, padChar);
        }
        ResponseAPDU response = transmit(0x20, 0x00, reference, value);
        // 63Cx (verification failed, x tries left) and 6983 (PIN blocked) become a LoginException;
        // any other status but 9000 is left to check.
        if ((response.getSW() & 0xFFF0) == 0x63C0 || response.getSW() == 0x6983) {
            throw new LoginException(String.format("PIN refused, status %04X", response.getSW()), null);
        }
        check(response);
    }

    /** Resets the PIN's verified state (VERIFY with P1 = FF). */
    @Override
    public void logout() {
        check(transmit(0x20, 0xFF, 0x00, null));
    }

    /** The serialNumber of EF(TokenInfo). */
    @Override
    public byte[] getSerial() {
        // EF(TokenInfo) is read again on each call; serialNumber is its second component, after
        // version.
        return ASN1OctetString.getInstance(ASN1Sequence.getInstance(readFile(TOKEN_INFO)).getObjectAt(1)).getOctets();
    }

    @Override
    public List<byte[]> getSignatureCertificates() {
        return certificates(true);
    }

    @Override
    public List<byte[]> getEncryptionCertificates() {
        return certificates(false);
    }

    /**
     * Signs with the private key whose iD is the certificate's: MSE SET (key reference), then
     * PSO: COMPUTE DIGITAL SIGNATURE on the DigestInfo of the data (RSA PKCS#1 v1.5 algorithms).
     */
    @Override
    public BaseSigner getSigner(X509Certificate aCert, String aSigningAlg, AlgorithmParameterSpec aParams) {
        // The key reference is looked up once, when the signer is made, and not again on each
        // sign.
        int keyReference = keyReferenceOf(aCert);
        return new BaseSigner() {
            public byte[] sign(byte[] aData) {
                byte[] digestInfo;
                try {
                    // The digest named by the signature algorithm hashes the data on the host; the
                    // card receives only the DigestInfo, with NULL parameters as PKCS#1 v1.5
                    // encodes it.
                    String digest = Algorithms.getDigestAlgOfSignatureAlg(aSigningAlg);
                    AlgorithmIdentifier id = new DefaultDigestAlgorithmIdentifierFinder().find(digest);
                    digestInfo = new DigestInfo(new AlgorithmIdentifier(id.getAlgorithm(), DERNull.INSTANCE),
                            MessageDigest.getInstance(digest).digest(aData)).getEncoded();
                } catch (Exception e) {
                    throw new SmartCardException(e);
                }
                // MSE SET for signing (P1 41, P2 B6) with tag 84 naming the key; the key reference
                // must fit in one byte, since only its low byte is sent.
                check(transmit(0x22, 0x41, 0xB6, new byte[] { (byte) 0x84, 0x01, (byte) keyReference }));
                // PSO: COMPUTE DIGITAL SIGNATURE (P1 9E, P2 9A) with Le 256; the response data is
                // the signature.
                return check(new CommandAPDU(0x00, 0x2A, 0x9E, 0x9A, digestInfo, 256)).getData();
            }

            public String getSignatureAlgorithmStr() {
                return aSigningAlg;
            }

            public AlgorithmParameterSpec getAlgorithmParameterSpec() {
                return aParams;
            }
        };
    }

    // --- PKCS#15 objects ---

    /** The objects of the ODF entries with that context tag ([0] private keys, [4] certificates, [8] auth objects). */
    private List<ASN1Sequence> objects(int aOdfTag) {
        List<ASN1Sequence> objects = new ArrayList<>();
        // EF(ODF) and every directory file listed under the tag are read again on each call, so
        // each call costs several APDUs.
        for (ASN1Primitive entry : elements(readFile(ODF))) {
            ASN1TaggedObject tagged = (ASN1TaggedObject) entry;
            if (tagged.getTagNo() == aOdfTag) {
                for (ASN1Primitive object : elements(readFile(path(tagged.getBaseObject())))) {
                    // untagged: X.509 certificates, RSA private keys, PINs; the other kinds are tagged
                    if (object instanceof ASN1Sequence) {
                        objects.add((ASN1Sequence) object);
                    }
                }
            }
        }
        return objects;
    }

    /** The [1] typeAttributes of a PKCS#15 object (explicitly tagged SEQUENCE). */
    private static ASN1Sequence typeAttributes(ASN1Sequence aObject) {
        for (ASN1Encodable element : aObject) {
            if (element instanceof ASN1TaggedObject && ((ASN1TaggedObject) element).getTagNo() == 1) {
                return ASN1Sequence.getInstance((ASN1TaggedObject) element, true);
            }
        }
        throw new SmartCardException("PKCS#15 object without type attributes");
    }

    /** The encoded certificate of a certificate object: read from its path, or held directly ([0]). */
    private byte[] certificateValue(ASN1Sequence aCertificate) {
        // The first component of the certificate type attributes is the value: either a [0]-tagged
        // certificate held directly or an untagged Path.
        ASN1Primitive value = typeAttributes(aCertificate).getObjectAt(0).toASN1Primitive();
        try {
            // A direct value is re-encoded as DER; for a path, the whole file content as read is
            // returned.
            return value instanceof ASN1TaggedObject ? ASN1Sequence.getInstance((ASN1TaggedObject) value, true).getEncoded("DER") : readFile(path(value));
        } catch (java.io.IOException e) {
            throw new SmartCardException(e);
        }
    }

    private List<byte[]> certificates(boolean aSigning) {
        List<byte[]> certificates = new ArrayList<>();
        for (ASN1Sequence certificate : objects(4)) {
            certificates.add(certificateValue(certificate));
        }
        // Both lists start from every certificate object on the card; the flag passes to
        // SmartCard.withUsage, which picks from them.
        return SmartCard.withUsage(certificates, aSigning);
    }

    /** The keyReference of the private key whose iD is the certificate object's iD. */
    private int keyReferenceOf(X509Certificate aCert) {
        // Stays null when no certificate object encodes the same bytes as aCert, and then no key
        // can match.
        byte[] certId = null;
        for (ASN1Sequence certificate : objects(4)) {
            try {
                if (Arrays.equals(certificateValue(certificate), aCert.getEncoded())) {
                    // The second component of a certificate object is its common certificate
                    // attributes, whose first field is the iD; with several matches the last one
                    // wins.
                    certId = ASN1OctetString.getInstance(ASN1Sequence.getInstance(certificate.getObjectAt(1)).getObjectAt(0)).getOctets();
                }
            } catch (java.security.cert.CertificateEncodingException e) {
                throw new SmartCardException(e);
            }
        }
        for (ASN1Sequence key : objects(0)) {
            // The second component of a private key object is its common key attributes: the iD
            // comes first, and the first INTEGER is taken as the keyReference.
            ASN1Sequence common = ASN1Sequence.getInstance(key.getObjectAt(1));
            if (certId != null && Arrays.equals(certId, ASN1OctetString.getInstance(common.getObjectAt(0)).getOctets())) {
                for (ASN1Encodable element : common) {
                    if (element instanceof ASN1Integer) {
                        return ((ASN1Integer) element).intValueExact();
                    }
                }
            }
        }
        // Reached when no certificate matches, no key has its iD, or the matching key has no
        // INTEGER.
        throw new SmartCardException("No private key for the certificate on the card");
    }

    private ASN1Sequence pinAttributes() {
        // Only the first authentication object counts; with none, the loop never runs and the
        // method throws.
        for (ASN1Sequence auth : objects(8)) {
            return typeAttributes(auth);
        }
        throw new SmartCardException("No PIN object on the card");
    }

    // --- files and APDUs ---

    private static List<ASN1Primitive> elements(byte[] aFile) {
        List<ASN1Primitive> elements = new ArrayList<>();
        // Example: one object followed by FF FF padding yields a one-element list, because the
        // failed parse of the padding ends the loop with what was already read; an unreadable
        // first object yields an empty list.
        try (ASN1InputStream in = new ASN1InputStream(aFile)) {
            ASN1Primitive element;
            // a file ends at its last object or at padding (00 or FF)
            while (in.available() > 0 && (element = in.readObject()) != null) {
                elements.add(element);
            }
        } catch (Exception e) {
            // padding after the last object
        }
        return elements;
    }

    /** The file identifiers of a PKCS#15 Path (its path octets, from the application when relative). */
    private static int[] path(ASN1Encodable aPath) {
        // Only the path octets of the Path sequence are used; any later fields are ignored.
        byte[] octets = ASN1OctetString.getInstance(ASN1Sequence.getInstance(aPath).getObjectAt(0)).getOctets();
        int[] ids = new int[octets.length / 2];
        for (int i = 0; i < ids.length; i++) {
            // Each pair of octets makes one identifier, high byte first: 3F 00 41 01 gives
            // {0x3F00, 0x4101}; an odd last octet is dropped.
            ids[i] = ((octets[2 * i] & 0xFF) << 8) | (octets[2 * i + 1] & 0xFF);
        }
        return ids;
    }

    private byte[] readFile(int[] aPath) {
        // An absolute path starts from the master file; otherwise selection starts from whichever
        // DF is current.
        if (aPath[0] == 0x3F00) {
            check(transmit(0xA4, 0x00, 0x0C, new byte[] { 0x3F, 0x00 }));
        }
        for (int id : aPath) {
            if (id != 0x3F00) {
                check(transmit(0xA4, 0x00, 0x0C, new byte[] { (byte) (id >> 8), (byte) id }));
            }
        }
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        while (true) {
            // READ BINARY uses the length read so far as the offset (P1 high byte, P2 low byte),
            // with Le 256; 6B00 (offset past the end) and 6282 (end reached early) are not errors
            // here.
            ResponseAPDU part = check(new CommandAPDU(0x00, 0xB0, content.size() >> 8, content.size() & 0xFF, 256), 0x6B00, 0x6282);
            content.writeBytes(part.getData());
            // A short or non-9000 read ends the file. Example: a 600-byte file reads 256, 256,
            // then 88 bytes; a 512-byte file reads a third time, gets 6B00 with no data and stops.
            if (part.getSW() != 0x9000 || part.getData().length < 256) {
                return content.toByteArray();
            }
        }
    }

    private ResponseAPDU transmit(int aINS, int aP1, int aP2, byte[] aData) {
        // With no data, a command with no body and no Le is sent; CLA is 00 in both cases.
        return transmit(aData == null ? new CommandAPDU(0x00, aINS, aP1, aP2) : new CommandAPDU(0x00, aINS, aP1, aP2, aData));
    }

    private ResponseAPDU transmit(CommandAPDU aCommand) {
        try {
            return mChannel.transmit(aCommand);
        } catch (Exception e) {
            throw new SmartCardException(e);
        }
    }

    private ResponseAPDU check(CommandAPDU aCommand, int... aAlsoAccepted) {
        return check(transmit(aCommand), aAlsoAccepted);
    }

    /** The response, if its status word is 9000 (or one of those also accepted); else a SmartCardException. */
    private static ResponseAPDU check(ResponseAPDU aResponse, int... aAlsoAccepted) {
        int sw = aResponse.getSW();
        // aAlsoAccepted lets a caller treat extra status words as success; with none given, only
        // 9000 passes.
        if (sw != 0x9000 && Arrays.stream(aAlsoAccepted).noneMatch(accepted -> accepted == sw)) {
            throw new SmartCardException(String.format("Card answered %04X", sw));
        }
        return aResponse;
    }
}
