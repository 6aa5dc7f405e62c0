/*
 * Maps a CMS password recipient record to and from BER: a sequence of an INTEGER version, an
 * optional implicitly tagged [0] key derivation algorithm, a key encryption algorithm and an OCTET
 * STRING encrypted key. decode first clears the fields through init, then walks the sequence in
 * order with a decode context, failing on a missing required field and on a repeated or misplaced
 * known tag after the last field. encode writes the fields last to first and then prefixes the
 * sequence header with the summed length, returning the total byte count. print dumps the non-null
 * fields as an indented tree using labels from the static string table.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class PasswordRecipientInfo extends Asn1Type {

    /**
     * Required: encode throws Asn1MissingRequiredException when it is null.
     */
    public CMSVersion version;
    /**
     * Optional; null means the [0] element is absent, and encode then omits it entirely.
     */
    public AlgorithmIdentifier keyDerivationAlgorithm;
    public AlgorithmIdentifier keyEncryptionAlgorithm;
    public Asn1OctetString encryptedKey;

    private static final long serialVersionUID = 55L;

    public PasswordRecipientInfo() {
        init();
    }

    public PasswordRecipientInfo(CMSVersion version_,
                                 AlgorithmIdentifier keyDerivationAlgorithm_,
                                 AlgorithmIdentifier keyEncryptionAlgorithm_,
                                 Asn1OctetString encryptedKey_) {
        version = version_;
        keyDerivationAlgorithm = keyDerivationAlgorithm_;
        keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
        encryptedKey = encryptedKey_;
    }

    /**
     * Leaves keyDerivationAlgorithm null, so encode omits the optional [0] element.
     */
    public PasswordRecipientInfo(CMSVersion version_,
                                 AlgorithmIdentifier keyEncryptionAlgorithm_,
                                 Asn1OctetString encryptedKey_) {
        version = version_;

        keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
        encryptedKey = encryptedKey_;
    }

    /**
     * Wraps the raw version number and key bytes in their ASN.1 types before storing them.
     */
    public PasswordRecipientInfo(long version_,
                                 AlgorithmIdentifier keyDerivationAlgorithm_,
                                 AlgorithmIdentifier keyEncryptionAlgorithm_,
                                 byte[] encryptedKey_) {
        version = new CMSVersion(version_);
        keyDerivationAlgorithm = keyDerivationAlgorithm_;
        keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
        encryptedKey = new Asn1OctetString(encryptedKey_);
    }

    public PasswordRecipientInfo(long version_,
                                 AlgorithmIdentifier keyEncryptionAlgorithm_,
                                 byte[] encryptedKey_) {
        version = new CMSVersion(version_);

        keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
        encryptedKey = new Asn1OctetString(encryptedKey_);
    }

    /**
     * decode calls this first, so a reused object keeps no value from an earlier decode and an
     * absent optional field ends up null.
     */
    public void init() {
        version = null;
        keyDerivationAlgorithm = null;
        keyEncryptionAlgorithm = null;
        encryptedKey = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _tlvByteCount)
            throws Asn1Exception, IOException {
        // Read once, so every check below sees the same value; when true, decode throws a
        // missing-field exception right after decoding the version.
        boolean flag = CMSVersion.flag;
        // In explicit mode the outer SEQUENCE tag is matched here and its content length replaces
        // the length passed in; in implicit mode the caller has already consumed the tag.
        if (_explicit) {
            try {
                _tlvByteCount = matchTag(_b, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
        init();
        // The context tracks how much of the sequence content remains, which the element tag
        // checks and expired() both rely on.
        Asn1BerDecodeContext _context =
            new Asn1BerDecodeContext(_b, _tlvByteCount);
        IntHolder _lenHolder = new IntHolder();
        try {
            // Class 0, primitive, number 2 is a universal INTEGER; the version is required, so a
            // mismatch throws.
            if (!_context.matchElemTag((short) 0, (short) 0, 2, _lenHolder, false)) {
                throw new Asn1MissingRequiredException(_b, passwordRecipientStrings[9]);
            }
            version = new CMSVersion();
            version.decode(_b, true, _lenHolder.value);
            if (flag) {
                throw new Asn1MissingRequiredException(_b, passwordRecipientStrings[9]);
            }
            try {
                // Context-specific constructed tag [0]; the final true marks the element optional,
                // so a mismatch just skips it and leaves the field null.
                if (_context.matchElemTag((short) 128, (short) 32, 0, _lenHolder, true)) {
                    keyDerivationAlgorithm = new AlgorithmIdentifier();
                    // Decoded implicitly because the [0] tag stands in place of the
                    // AlgorithmIdentifier's own SEQUENCE tag.
                    keyDerivationAlgorithm.decode(_b, false, _lenHolder.value);
                    // A length of -9999 is treated here as indefinite, so the end-of-contents
                    // marker closing the [0] element must be consumed before the next field.
                    if (_lenHolder.value == -9999)
                        matchTag(_b, Asn1Tag.EOC);
                }
                // Universal constructed tag 16 is SEQUENCE, the form of the required key
                // encryption algorithm.
                if (!_context.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false)) {
                    throw new Asn1MissingRequiredException(_b, passwordRecipientStrings[10]);
                }
                keyEncryptionAlgorithm = new AlgorithmIdentifier();
                keyEncryptionAlgorithm.decode(_b, true, _lenHolder.value);
                if (flag) {
                    throw new Asn1MissingRequiredException(_b, passwordRecipientStrings[10]);
                }
                // Universal primitive tag 4 is OCTET STRING, carrying the encrypted key.
                if (!_context.matchElemTag((short) 0, (short) 0, 4, _lenHolder, false)) {
                    throw new Asn1MissingRequiredException(_b, passwordRecipientStrings[8]);
                }
                encryptedKey = new Asn1OctetString();
                encryptedKey.decode(_b, true, _lenHolder.value);
                if (flag) {
                    throw new Asn1MissingRequiredException(_b, passwordRecipientStrings[8]);
                }
                // If content remains after the last field, a tag belonging to any of the four
                // fields means a repeated or out-of-order element and raises
                // Asn1SeqOrderException; any other tag is not rejected by this check.
                if (!_context.expired()) {
                    Asn1Tag _nextTag = _b.peekTag();
                    try {
                        if (_nextTag.equals((short) 0, (short) 0, 2) ||
                            _nextTag.equals((short) 128, (short) 32, 0) ||
                            _nextTag.equals((short) 0, (short) 32, 16) ||
                            _nextTag.equals((short) 0, (short) 0, 4)) {
                            throw new Asn1SeqOrderException();
                        }
                    } catch (Asn1Exception ex) {
                        throw ex;
                    }
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // With an indefinite outer length, the end-of-contents marker follows the last field
            // and is consumed here.
            if (_explicit && _tlvByteCount == -9999) {
                try {
                    matchTag(_b, Asn1Tag.EOC);
                } catch (Asn1Exception ex) {
                    throw ex;
                }
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    /**
     * Fields are written last to first so that the sequence header, added at the end with the
     * summed length, comes before them; a null required field throws, leaving in the buffer
     * whatever later fields were already written.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception {
        boolean flag = CMSVersion.flag;
        int _totalBytes_ = 0;
        try {
            if (encryptedKey == null) {
                throw new Asn1MissingRequiredException(passwordRecipientStrings[1]);
            }
            _totalBytes_ += encryptedKey.encode(_b, true);
            if (flag) {
                throw new Asn1MissingRequiredException(passwordRecipientStrings[1]);
            }
            try {
                if (keyEncryptionAlgorithm == null)
                {
                    throw new Asn1MissingRequiredException(passwordRecipientStrings[2]);
                }
                _totalBytes_ += keyEncryptionAlgorithm.encode(_b, true);
                if (flag) {
                    throw new Asn1MissingRequiredException(passwordRecipientStrings[2]);
                }
                if (keyDerivationAlgorithm != null) {
                    // Encoded implicitly to get only the content length, then a [0] constructed
                    // header is written for it; 20 content bytes add 22 in total, a one-byte tag
                    // plus a one-byte short length.
                    int _contentLength_ =
                        keyDerivationAlgorithm.encode(_b, false);
                    _totalBytes_ += _contentLength_ +
                            _b.
                            encodeTagAndLength((short) 128, (short) 32,
                                               0, _contentLength_);
                }
                try {
                    if (version == null)
                    {
                        throw new Asn1MissingRequiredException(passwordRecipientStrings[0]);
                    }
                    _totalBytes_ += version.encode(_b, true);
                    if (flag) {
                        throw new Asn1MissingRequiredException(passwordRecipientStrings[0]);
                    }
                    // Example: a 3-byte version, 13-byte key encryption algorithm and 18-byte
                    // encrypted key give 34 content bytes plus a 2-byte SEQUENCE header, so 36 is
                    // returned.
                    if (_explicit)
                        _totalBytes_ +=
                                _b.encodeTagAndLength(Asn1Tag.SEQUENCE,
                                                      _totalBytes_);
                } catch (Asn1Exception ex) {
                    throw ex;
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        return _totalBytes_;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + passwordRecipientStrings[4]);
        if (version != null) {
            version.
                    print(_out, passwordRecipientStrings[6], _level + 1);
        }

        if (keyDerivationAlgorithm != null) {
            keyDerivationAlgorithm.
                print(_out, passwordRecipientStrings[3], _level + 1);
        }

        if (keyEncryptionAlgorithm != null) {
            keyEncryptionAlgorithm.
                    print(_out, passwordRecipientStrings[5], _level + 1);
        }
        if (encryptedKey != null) {
            encryptedKey.print(_out, passwordRecipientStrings[7], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }

    /**
     * Labels for print and messages for the missing-field exceptions, filled once by the static
     * initializer at class load before any method can use them.
     */
    private static final String[] passwordRecipientStrings;
    static {
        String[] foo =
            new String[]{"", "", "", "", "", "", "", "", "", "", ""};
        // Decode the obfuscated string table by XOR with a repeating five-value mask
        for (int n = 0; n < foo.length; n++) {
            char[] chars = foo[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 5) {
                    case 0:
                        mask = 71;
                        break;
                    case 1:
                        mask = 1;
                        break;
                    case 2:
                        mask = 79;
                        break;
                    case 3:
                        mask = 24;
                        break;
                    default:
                        mask = 29;
                        break;
                }
                chars[k] = (char) (chars[k] ^ mask);
            }
            foo[n] = new String(chars).intern();
        }
        passwordRecipientStrings = foo;
        // After the table is built, the key from CipherKeyTable is passed to setKey during class
        // loading.
        String text = CipherKeyTable.key;
        setKey(text);
    }

}
