/*
 * Encodes and decodes a BER SEQUENCE with a required Path, an optional OCTET STRING authId of at
 * most 255 bytes, an optional access-control rule list, and any further components kept as an open
 * extension. decode clears every field with init, matches the known components in that order
 * within the sequence length, and gathers whatever remains into extElem1. encode writes the
 * members in the opposite order and adds the SEQUENCE tag when explicit. print, decode and encode
 * pick their texts from the messages array filled by the static block.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class UnusedSpace extends Asn1Type {

    public Path path;

    public _SeqOfAccessControlRule accessControlRules;

    public Asn1OctetString authId;

    /**
     * During decode, receives every component left after the known ones; encode writes it first.
     * It is null when nothing was left.
     */
    public Asn1OpenExt extElem1;

    /**
     * Creates empty (null) element
     */
    public UnusedSpace() {
        init();
    }

    /**
     * creates initialized members
     *
     * @param path_                 path Path member
     * @param authId_               authId OCTET STRING member (constrained)
     * @param accessControlRules_   accessControlRules SEQ.OF member
     */
    public UnusedSpace(Path path_,
                       Asn1OctetString authId_,
                       _SeqOfAccessControlRule accessControlRules_) {
        path = path_;
        authId = authId_;
        accessControlRules = accessControlRules_;
    }

    public UnusedSpace(Path path_) {
        path = path_;

    }

    public UnusedSpace(Path path_,
                       byte[] authId_,
                       _SeqOfAccessControlRule accessControlRules_) {
        path = path_;
        // The bytes are wrapped in an Asn1OctetString, and their length is checked against 255
        // only during encode and decode.
        authId = new Asn1OctetString(authId_);
        accessControlRules = accessControlRules_;

    }

    /**
     * Called first by decode, so members not found in the input end up null instead of keeping
     * earlier values.
     */
    public void init() {
        path = null;
        authId = null;
        accessControlRules = null;
        extElem1 = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _aBuf,
                       boolean explicit_,
                       int implicitLength_)
            throws Asn1Exception, IOException {
        boolean checkFlag = ReferencedValue.b;
        int sLen_;

        // Explicit decoding matches the universal SEQUENCE tag first; otherwise implicitLength_ is
        // the content length the caller already read.
        if (explicit_) {
            try {
                sLen_ = matchTag(_aBuf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception _x) {
                throw _x;
            }
        } else {
            sLen_ = implicitLength_;
        }
        init();

        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_aBuf, sLen_);
        IntHolder _l = new IntHolder();

        try {
            // path and accessControlRules share the constructed SEQUENCE tag, so the first
            // SEQUENCE in the content goes to path, and a rule list is recognised only after it.
            if (_bc.matchElemTag((short) 0,
                                 (short) 32,
                                 16,
                                 _l,
                                 false)) {
                path = new Path();
                path.decode(_aBuf, true, _l.value);
            }
        } catch (Asn1Exception _x) {
            throw _x;
        }
        if (path == null || checkFlag)
            throw new Asn1MissingRequiredException(_aBuf, messages[6]);

        try {
            if (_bc.matchElemTag((short) 0,
                                 (short) 0,
                                 4,
                                 _l,
                                 false)) {
                authId = new Asn1OctetString();
                authId.decode(_aBuf, true, _l.value);
                /* check authId */
                try {
                    // A 256-byte authId, for example, fails this check and raises a constraint
                    // violation carrying 256 and messages[5].
                    if (authId.getLength() < 0 || authId.getLength() > 255)
                        throw new Asn1ConsVioException(
                                messages[5], authId.getLength());
                } catch (Asn1Exception _x) {
                    throw _x;
                }
            }
        } catch (Asn1Exception _x) {
            throw _x;
        }
        try {
        // A second SEQUENCE, after the optional authId, is taken as the rule list; if there is
        // none, the field stays null from init.
        if (_bc.matchElemTag((short) 0,
                             (short) 32,
                             16,
                             _l,
                             false)) {
            accessControlRules = new _SeqOfAccessControlRule();
            accessControlRules.decode(_aBuf, true, _l.value);
        }
        } catch (Asn1Exception _x) {
            throw _x;
        }

        try {
        // A leftover SEQUENCE or OCTET STRING would be a repeated or misplaced known component and
        // is rejected; any other tag starts the extension part.
        if (!_bc.expired()) {
            Asn1Tag _t = _aBuf.peekTag();
            if (_t.equals((short) 0, (short) 32, 16) ||
                _t.equals((short) 0, (short) 0, 4)
            ) {
                throw new Asn1SeqOrderException();
            }
            // remaining unknown components belong to the extension
            extElem1 = new Asn1OpenExt();
            // Each pass decodes one whole component into extElem1 until the content length is used
            // up.
            while (!_bc.expired()) {
                extElem1.decodeComponent(_aBuf);
                if (checkFlag) {
                    break;
                }
            }
            if (checkFlag) {
                extElem1 = null;
            }
        } else {
            extElem1 = null;
        }
        } catch (Asn1Exception _x) {
            throw _x;
        }

        try {
        if (explicit_ && sLen_ == -9999) {
            matchTag(_aBuf, Asn1Tag.EOC);
        }
        } catch (Asn1Exception _x) {
            throw _x;
        }

    }

    /**
     * Writes members in reverse of decode order: the extension components with explicit false,
     * then the rule list, authId and path. Each byte count is summed, so an explicit SEQUENCE tag
     * gets a length covering all of them.
     */
    public int encode(Asn1BerEncodeBuffer _aBuf,
                      boolean explicit_) throws Asn1Exception {
        int _totalSize = 0;
        if (extElem1 != null)
            _totalSize += extElem1.encode(_aBuf, false);
        if (accessControlRules != null) {
            _totalSize += accessControlRules.encode(_aBuf, true);
        }
        try {
        // Applies the same upper bound of 255 as decode before writing, but reports it with
        // messages[8].
        if (authId != null) {
            // check authId
            if (authId.getLength() < 0 || authId.getLength() > 255)
                throw new Asn1ConsVioException(messages[8], authId.getLength());
            _totalSize += authId.encode(_aBuf, true);
        }
        } catch (Asn1Exception _x) {
            throw _x;
        }
        // path is checked last, so a missing path is reported only after the optional members have
        // already been written into the buffer.
        if (path != null) {
            _totalSize += path.encode(_aBuf, true);
            if (ReferencedValue.b) {
                throw new Asn1MissingRequiredException(messages[7]);
            }
        } else {
            throw new Asn1MissingRequiredException(messages[7]);
        }

        if (explicit_) {
            _totalSize += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalSize);
        }
        return _totalSize;
    }

    @Override
    public void print(PrintStream _out,
                      String _varName,
                      int _level) {
        indent(_out, _level);
        // Prints a header line, then path, authId, accessControlRules and extElem1 one level
        // deeper when each is non-null, and ends with an indented empty line.
        _out.println(_varName + messages[4]);

        try {
            if (path != null)
                path.print(_out, messages[2], _level + 1);
        } catch (Asn1MissingRequiredException _x) {
            throw _x;
        }
        try {
            if (authId != null)
                authId.print(_out, messages[3], _level + 1);
        } catch (Asn1MissingRequiredException _x) {
            throw _x;
        }
        try {
            if (accessControlRules != null)
                accessControlRules.print(_out, messages[1], _level + 1);
        } catch (Asn1MissingRequiredException _x) {
            throw _x;
        }
        try {
            if (extElem1 != null)
                extElem1.print(_out, messages[0], _level + 1);
        } catch (Asn1MissingRequiredException _x) {
            throw _x;
        }

        indent(_out, _level);
        _out.println("");
    }

    final private static String[] messages;

    static {
        // Nine texts by role: 0 to 4 label print output, 5 and 8 are the authId size errors in
        // decode and encode, and 6 and 7 are the missing-path errors in decode and encode.
        messages = new String[] {
                unscramble(""),
                unscramble(""),
                unscramble(""),
                unscramble(""),
                unscramble(""),
                unscramble(""),
                unscramble(""),
                unscramble(""),
                unscramble("")
        };
        setKey(a.a);
    }

    // XOR-decodes an obfuscated string literal
    private static String unscramble(String s) {
        // Each character is XORed with a key chosen by its index modulo 5, so index 4 uses 121 and
        // index 5 starts over at 65.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    private static final long serialVersionUID = 55L;

}
