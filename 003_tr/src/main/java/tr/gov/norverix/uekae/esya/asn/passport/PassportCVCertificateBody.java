/*
 * Holds the seven elements of an application-tagged constructed sequence and converts them to and
 * from BER through the Asn1Type runtime. decode reads the elements in a fixed order, five required
 * and then two optional, checks each primitive element's consumed byte count against its declared
 * length, and limits car to 8 to 16 bytes. encode writes the same elements back to front and adds
 * the outer tag only when asked. print writes an indented dump of the non-null fields. Error
 * messages and print labels come from STRINGS, which the static initializer builds before any
 * method runs; the shared static flowState is read once at the start of each decode and encode.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class PassportCVCertificateBody extends Asn1Type {
    /**
     * Application class, constructed form, tag number 78; decode matches it only when _expl is
     * true and encode prepends it only when _explTag is true.
     */
    public static final Asn1Tag TAG;

    /**
     * Entries 0 to 5 are encode's error texts, 6 to 13 are print's labels and 14 to 19 are
     * decode's error texts, so the order of the array must not change.
     */
    private static final String[] STRINGS;

    static {
        // Twenty entries, each passed through decodeString once at class load; the index of each
        // entry is what the methods below refer to.
        String[] encoded = new String[] {
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
        };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decodeString(encoded[i]);
        }
        STRINGS = decoded;
        TAG = new Asn1Tag((short) 64, (short) 32, 78);
        setKey(RuntimeKey.value);
    }

    // XORs every character with a repeating five-value key
    private static String decodeString(String s) {
        // The key index restarts every five characters, so the character at index 6 is combined
        // with key[1], as is the one at index 1.
        int[] key = {74, 94, 124, 117, 94};
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Applying the same XOR twice gives back the input, so the same routine turns a plain
            // string into its stored form and back.
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * The fields cpi, car, puk, chr and chat are required by both encode and decode; ced and cxd
     * are optional and are left out of the encoding when null.
     */
    public Asn1Integer cpi;
    public Asn1OctetString car;
    public ElcPuK puk;
    public Asn1OctetString chr;
    public Chat chat;
    public Asn1OctetString ced;
    public Asn1OctetString cxd;
    // When non-zero, decoding and encoding stop early with a missing-field error
    public static int flowState;
    private static final long serialVersionUID = 55L;

    public PassportCVCertificateBody() {
        // Starts with every field null, so encode fails until the required fields are set.
        init();
    }

    public PassportCVCertificateBody(Asn1Integer cpi_, Asn1OctetString car_, ElcPuK puk_, Asn1OctetString chr_, Chat chat_, Asn1OctetString ced_, Asn1OctetString cxd_) {
        this.cpi = cpi_;
        this.car = car_;
        this.puk = puk_;
        this.chr = chr_;
        this.chat = chat_;
        this.ced = ced_;
        this.cxd = cxd_;
    }

    /**
     * Leaves ced and cxd null, so encode omits both optional elements.
     */
    public PassportCVCertificateBody(Asn1Integer cpi_, Asn1OctetString car_, ElcPuK puk_, Asn1OctetString chr_, Chat chat_) {
        this.cpi = cpi_;
        this.car = car_;
        this.puk = puk_;
        this.chr = chr_;
        this.chat = chat_;
    }

    /**
     * Wraps the raw values; the 8 to 16 byte limit on car is not checked here, only when encode or
     * decode runs.
     */
    public PassportCVCertificateBody(long cpi_, byte[] car_, ElcPuK puk_, byte[] chr_, Chat chat_, byte[] ced_, byte[] cxd_) {
        this.cpi = new Asn1Integer(cpi_);
        this.car = new Asn1OctetString(car_);
        this.puk = puk_;
        this.chr = new Asn1OctetString(chr_);
        this.chat = chat_;
        this.ced = new Asn1OctetString(ced_);
        this.cxd = new Asn1OctetString(cxd_);
    }

    public PassportCVCertificateBody(long cpi_, byte[] car_, ElcPuK puk_, byte[] chr_, Chat chat_) {
        this.cpi = new Asn1Integer(cpi_);
        this.car = new Asn1OctetString(car_);
        this.puk = puk_;
        this.chr = new Asn1OctetString(chr_);
        this.chat = chat_;
    }

    public void init() {
        // decode calls this before reading, so optional fields from an earlier decode on the same
        // object do not survive when the new input lacks them.
        this.cpi = null;
        this.car = null;
        this.puk = null;
        this.chr = null;
        this.chat = null;
        this.ced = null;
        this.cxd = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _expl, int _explLen) throws Asn1Exception, IOException {
        int _elmLen = 0;
        int _totalLen = 0;
        // flowState is copied once, so a change to the shared static during this call does not
        // alter its path.
        int state = PassportCVCertificateBody.flowState;
        try {
            if (_expl) {
                // matchTag returns the content length of the outer tag, which replaces the length
                // passed in.
                _explLen = super.matchTag(_b, TAG);
            }
            init();
            // The context bounds element matching to the outer length and reports through
            // expired() when that content is used up.
            Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _explLen);
            IntHolder _len = new IntHolder();
            if (_context.matchElemTag((short) 0x40, (short) 0x0, 0x29, _len, true)) {
                // Byte count before the element is decoded; the difference after decoding is
                // compared with the declared length.
                _elmLen = _b.getByteCount();
                this.cpi = new Asn1Integer();
                this.cpi.decode(_b, false, _len.value);
                _totalLen = _b.getByteCount() - _elmLen;
                // A length of -9999 marks an indefinite length, which cannot be checked this way,
                // so the check is skipped for it.
                if (_totalLen == _len.value || _len.value == -9999) {
                    if (state == 0) {
                        if (_context.matchElemTag((short) 0x40, (short) 0x0, 0x2, _len, true)) {
                            _elmLen = _b.getByteCount();
                            this.car = new Asn1OctetString();
                            this.car.decode(_b, false, _len.value);
                            // Bounds are inclusive: a 7-byte or 17-byte car is rejected with a
                            // constraint error carrying the actual length.
                            if (this.car.getLength() >= 8 && this.car.getLength() <= 16) {
                                _totalLen = _b.getByteCount() - _elmLen;
                                if (_totalLen == _len.value || _len.value == -9999) {
                                    if (state == 0) {
                                        // puk and chat are constructed elements decoded with
                                        // explicit tagging, so their own decode handles their tag
                                        // and length and no byte-count check follows.
                                        if (_context.matchElemTag((short) 0x40, (short) 0x20, 0x49, _len, false)) {
                                            this.puk = new ElcPuK();
                                            this.puk.decode(_b, true, _len.value);
                                            if (state == 0) {
                                                if (_context.matchElemTag((short) 0x40, (short) 0x0, 0x20, _len, true)) {
                                                    _elmLen = _b.getByteCount();
                                                    this.chr = new Asn1OctetString();
                                                    this.chr.decode(_b, false, _len.value);
                                                    _totalLen = _b.getByteCount() - _elmLen;
                                                    if (_totalLen == _len.value || _len.value == -9999) {
                                                        if (state == 0) {
                                                            if (_context.matchElemTag((short) 0x40, (short) 0x20, 0x4c, _len, false)) {
                                                                this.chat = new Chat();
                                                                this.chat.decode(_b, true, _len.value);
                                                                if (state == 0) {
                                                                    // ced and cxd are optional: when the next tag does
                                                                    // not match, decoding goes on without error.
                                                                    if (_context.matchElemTag((short) 0x40, (short) 0x0, 0x25, _len, true)) {
                                                                        _elmLen = _b.getByteCount();
                                                                        this.ced = new Asn1OctetString();
                                                                        this.ced.decode(_b, false, _len.value);
                                                                        _totalLen = _b.getByteCount() - _elmLen;
                                                                        if (_totalLen != _len.value && _len.value != -9999) {
                                                                            throw new Asn1InvalidLengthException();
                                                                        }
                                                                    }
                                                                    if (_context.matchElemTag((short) 0x40, (short) 0x0, 0x24, _len, true)) {
                                                                        _elmLen = _b.getByteCount();
                                                                        this.cxd = new Asn1OctetString();
                                                                        this.cxd.decode(_b, false, _len.value);
                                                                        _totalLen = _b.getByteCount() - _elmLen;
                                                                        if (_totalLen != _len.value && _len.value != -9999) {
                                                                            throw new Asn1InvalidLengthException();
                                                                        }
                                                                    }
                                                                    // If content remains and the next tag is one of the
                                                                    // seven element tags, an element is repeated or out
                                                                    // of order, which is rejected; any other tag is left
                                                                    // without error.
                                                                    if (!_context.expired()) {
                                                                        Asn1Tag _tag = _b.peekTag();
                                                                        if (_tag.equals((short) 0x40, (short) 0x0, 0x29) || _tag.equals((short) 0x40, (short) 0x0, 0x2) || _tag.equals((short) 0x40, (short) 0x20, 0x49) || _tag.equals((short) 0x40, (short) 0x0, 0x20) || _tag.equals((short) 0x40, (short) 0x20, 0x4c) || _tag.equals((short) 0x40, (short) 0x0, 0x25) || _tag.equals((short) 0x40, (short) 0x0, 0x24)) {
                                                                            throw new Asn1SeqOrderException();
                                                                        }
                                                                    }
                                                                    // An outer indefinite length is closed by an
                                                                    // end-of-contents marker, which must be consumed
                                                                    // here.
                                                                    if (_expl && _explLen == -9999) {
                                                                        matchTag(_b, Asn1Tag.EOC);
                                                                    }
                                                                    return;
                                                                }
                                                            }
                                                            // Reached when chat's tag is absent or flowState was
                                                            // non-zero; the other required fields raise the same
                                                            // error type with their own STRINGS entry.
                                                            throw new Asn1MissingRequiredException(_b, STRINGS[17]);
                                                        }
                                                    } else {
                                                        throw new Asn1InvalidLengthException();
                                                    }
                                                }
                                                throw new Asn1MissingRequiredException(_b, STRINGS[14]);
                                            }
                                        }
                                        throw new Asn1MissingRequiredException(_b, STRINGS[16]);
                                    }
                                } else {
                                    throw new Asn1InvalidLengthException();
                                }
                            } else {
                                throw new Asn1ConsVioException(STRINGS[19], this.car.getLength());
                            }
                        }
                        throw new Asn1MissingRequiredException(_b, STRINGS[15]);
                    }
                    // Reached only when flowState was non-zero after cpi decoded; it bumps the
                    // shared counter in BaseASNWrapper and then falls through to the throw below.
                    BaseASNWrapper.flowCounter++;
                } else {
                    throw new Asn1InvalidLengthException();
                }
            }
            // Also the outcome when the first element's tag (application 41) is missing.
            throw new Asn1MissingRequiredException(_b, STRINGS[18]);
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explTag) throws Asn1Exception {
        int elmLen = 0;
        int _totalLen = 0;
        int state = PassportCVCertificateBody.flowState;
        // Elements are written back to front, cxd first and cpi last, and the outer tag after all
        // of them, so the finished bytes read in sequence order.
        if (this.cxd != null) {
            elmLen = this.cxd.encode(_b, false);
            _totalLen += elmLen;
            // The content is written first and then its tag and length header; both sizes are
            // added to the total.
            elmLen = _b.encodeTagAndLength((short) 64, (short) 0, 36, elmLen);
            _totalLen += elmLen;
        }
        if (this.ced != null) {
            elmLen = this.ced.encode(_b, false);
            _totalLen += elmLen;
            elmLen = _b.encodeTagAndLength((short) 64, (short) 0, 37, elmLen);
            _totalLen += elmLen;
        }
        if (this.chat != null) {
            // chat and puk encode with their own tag, so no separate header call follows them.
            elmLen = this.chat.encode(_b, true);
            _totalLen += elmLen;
            if (state == 0) {
                if (this.chr != null) {
                    elmLen = this.chr.encode(_b, false);
                    _totalLen += elmLen;
                    elmLen = _b.encodeTagAndLength((short) 64, (short) 0, 32, elmLen);
                    _totalLen += elmLen;
                    if (state == 0) {
                        if (this.puk != null) {
                            elmLen = this.puk.encode(_b, true);
                            _totalLen += elmLen;
                            if (state == 0) {
                                if (this.car != null) {
                                    // The check runs after cxd, ced, chat, chr and puk are already
                                    // in the buffer, so those bytes remain when it throws.
                                    if (this.car.getLength() < 8 || this.car.getLength() > 16) {
                                        throw new Asn1ConsVioException(STRINGS[4], this.car.getLength());
                                    }
                                    elmLen = this.car.encode(_b, false);
                                    _totalLen += elmLen;
                                    // Example: an 8-byte car adds 8 content bytes plus a one-byte
                                    // tag and a one-byte short-form length, 10 bytes in all.
                                    elmLen = _b.encodeTagAndLength((short) 64, (short) 0, 2, elmLen);
                                    _totalLen += elmLen;
                                    if (state == 0) {
                                        if (this.cpi != null) {
                                            elmLen = this.cpi.encode(_b, false);
                                            _totalLen += elmLen;
                                            elmLen = _b.encodeTagAndLength((short) 64, (short) 0, 41, elmLen);
                                            _totalLen += elmLen;
                                            if (state == 0) {
                                                if (_explTag) {
                                                    // The outer header's length covers every element
                                                    // written above, and its own size is added to give
                                                    // the returned total.
                                                    _totalLen += _b.encodeTagAndLength(TAG, _totalLen);
                                                }
                                                return _totalLen;
                                            }
                                        }
                                        throw new Asn1MissingRequiredException(STRINGS[1]);
                                    }
                                }
                                throw new Asn1MissingRequiredException(STRINGS[3]);
                            }
                        }
                        throw new Asn1MissingRequiredException(STRINGS[0]);
                    }
                }
                throw new Asn1MissingRequiredException(STRINGS[2]);
            }
        }
        // Reached when chat is null, so a body with no chat fails before any required-field check
        // runs.
        throw new Asn1MissingRequiredException(STRINGS[5]);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // The header line and the closing empty line are printed at _level, and the fields one
        // level deeper.
        indent(_out, _level);
        _out.println(_varName + STRINGS[7]);
        try {
            // Fields are printed in sequence order, the reverse of encode's writing order, and
            // null fields are skipped.
            if (this.cpi != null) {
                this.cpi.print(_out, STRINGS[10], _level + 1);
            }
            if (this.car != null) {
                this.car.print(_out, STRINGS[6], _level + 1);
            }
            if (this.puk != null) {
                this.puk.print(_out, STRINGS[8], _level + 1);
            }
            if (this.chr != null) {
                this.chr.print(_out, STRINGS[13], _level + 1);
            }
            if (this.chat != null) {
                this.chat.print(_out, STRINGS[9], _level + 1);
            }
            if (this.ced != null) {
                this.ced.print(_out, STRINGS[11], _level + 1);
            }
            if (this.cxd != null) {
                this.cxd.print(_out, STRINGS[12], _level + 1);
            }
        } catch (Asn1InvalidLengthException ex) {
            throw ex;
        }
        indent(_out, _level);
        _out.println("");
    }
}
