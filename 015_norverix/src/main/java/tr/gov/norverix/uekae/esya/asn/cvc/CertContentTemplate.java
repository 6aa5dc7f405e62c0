/*
 * Holds a tagged sequence of seven fields (five required, ced and cxd optional) and converts it
 * between objects and BER bytes. decode reads the fields front to back in a fixed tag order. It
 * checks each consumed length and the fixed sizes of cpi, ced and cxd, and rejects a field tag
 * that is still left after the last field. encode writes the fields back to front and adds the
 * outer tag last, and both directions consult the same wrapper-type array before accepting a
 * required field. Error messages and print labels come from decodeString, which rebuilds strings
 * from a table that the static initializer fills once and then caches them.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * Fields are public and hold whatever references are assigned; init resets them all to null. In
 * the tag triples used below, the first value is the class, the second the form and the third the
 * number: class 64 is the application class and form 32 marks a constructed encoding.
 */
public  class CertContentTemplate extends com.solnero.asn1j.runtime.Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Application-class, constructed tag number 0x4e (78). decode matches it, and encode writes
     * it, only when called with explicit set to true.
     */
    public static final com.solnero.asn1j.runtime.Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 0x4e);

    /**
     * cpi must hold exactly one byte; both decode and encode raise a constraint violation carrying
     * the actual length otherwise.
     */
    public com.solnero.asn1j.runtime.Asn1OctetString cpi;
    public com.solnero.asn1j.runtime.Asn1OctetString car;
    /**
     * puk and chat decode and encode their own tags, unlike the octet-string fields, whose tags
     * this class handles.
     */
    public tr.gov.norverix.uekae.esya.asn.cvc.ElcPuK puk;
    public com.solnero.asn1j.runtime.Asn1OctetString chr;
    public tr.gov.norverix.uekae.esya.asn.cvc.Chat chat;
    /**
     * ced and cxd are the only optional fields; when present each must be exactly six bytes long,
     * and each stays null when its tag is absent from the input.
     */
    public com.solnero.asn1j.runtime.Asn1OctetString ced;
    public com.solnero.asn1j.runtime.Asn1OctetString cxd;

    public CertContentTemplate ()
    {
        // Every field starts null, so calling encode on a fresh object fails at chat, the first
        // required field encode reaches.
        init();
    }

    public CertContentTemplate
    (com.solnero.asn1j.runtime.Asn1OctetString cpi_, com.solnero.asn1j.runtime.Asn1OctetString car_,
    ElcPuK puk_, com.solnero.asn1j.runtime.Asn1OctetString chr_,
    Chat chat_, com.solnero.asn1j.runtime.Asn1OctetString ced_,
    com.solnero.asn1j.runtime.Asn1OctetString cxd_)
    {
        // Stores the given references directly; the sizes of cpi, ced and cxd are not checked
        // until encode.
        cpi = cpi_;
        car = car_;
        puk = puk_;
        chr = chr_;
        chat = chat_;
        ced = ced_;
        cxd = cxd_;
    }

    public CertContentTemplate
    (com.solnero.asn1j.runtime.Asn1OctetString cpi_, com.solnero.asn1j.runtime.Asn1OctetString car_,
    ElcPuK puk_, com.solnero.asn1j.runtime.Asn1OctetString chr_,
    Chat chat_)
    {
        // ced and cxd keep their default null, which encode accepts because both are optional.
        cpi = cpi_;
        car = car_;
        puk = puk_;
        chr = chr_;
        chat = chat_;
    }

    public CertContentTemplate
    (byte[] cpi_, byte[] car_,
    ElcPuK puk_, byte[] chr_,
    Chat chat_, byte[] ced_,
    byte[] cxd_)
    {
        // Each byte array is wrapped in a new octet string, while puk and chat are stored as
        // passed.
        cpi = new com.solnero.asn1j.runtime.Asn1OctetString(cpi_);
        car = new com.solnero.asn1j.runtime.Asn1OctetString(car_);
        puk = puk_;
        chr = new com.solnero.asn1j.runtime.Asn1OctetString(chr_);
        chat = chat_;
        ced = new com.solnero.asn1j.runtime.Asn1OctetString(ced_);
        cxd = new com.solnero.asn1j.runtime.Asn1OctetString(cxd_);
    }

    public CertContentTemplate
    (byte[] cpi_, byte[] car_,
    ElcPuK puk_, byte[] chr_,
    Chat chat_)
    {
        cpi = new com.solnero.asn1j.runtime.Asn1OctetString(cpi_);
        car = new com.solnero.asn1j.runtime.Asn1OctetString(car_);
        puk = puk_;
        chr = new com.solnero.asn1j.runtime.Asn1OctetString(chr_);
        chat = chat_;
    }

    public void init ()
    {

        // Called by the no-argument constructor and again at the start of decode, so a reused
        // object never keeps a field from an earlier decode that the new input lacks.
        cpi = null;
        car = null;
        puk = null;
        chr = null;
        chat = null;
        ced = null;
        cxd = null;
    }

    public void decode
            (com.solnero.asn1j.runtime.Asn1BerDecodeBuffer _aBuf,
             boolean _explicit,
             int _implicitLen)
            throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {
        {
            // Fetched once per call. A null result makes every required field fail as missing,
            // even when the field is present and was read without error.
            BaseASNWrapper[] _nr_wTypes = tr.gov.norverix.uekae.esya.asn.cvc.NonSelfDescCVCwithHeader.b();
            int _dataLen = 0;

            try {
                if (_explicit) {
                    // With explicit set, the outer tag must come next in the buffer and matchTag
                    // returns its content length; otherwise the caller has already read the tag
                    // and passes that length in.
                    _dataLen = matchTag(_aBuf, TAG);
                } else {
                    _dataLen = _implicitLen;
                }
            }
            catch (Asn1Exception _ex) {
                throw asException(_ex);
            }

            // Runs only after the outer tag check succeeds, so a tag mismatch leaves the existing
            // fields untouched.
            init();

            // Bounds element matching to the content length, so matchElemTag and expired only see
            // this sequence's bytes.
            Asn1BerDecodeContext _context =
                    new Asn1BerDecodeContext(_aBuf, _dataLen);

            // Receives the length of each matched element and is reused for all seven fields.
            IntHolder _nextTag = new IntHolder();

            /* 0 = cpi */
            if (_context.matchElemTag((short) 64, (short) 0, 0x29, _nextTag, true)) {

                {
                    // Records the position before decoding so the bytes actually consumed can be
                    // compared with the length announced in the tag.
                    int _startPosition = _aBuf.getByteCount();
                    try {
                        cpi = new com.solnero.asn1j.runtime.Asn1OctetString();
                        // Implicit decode: matchElemTag has already consumed the tag, so only
                        // _nextTag.value content bytes are read here.
                        cpi.decode(_aBuf, false, _nextTag.value);
                        // One-byte rule: for example, a two-byte value gives getLength 2 and
                        // raises a constraint violation carrying that 2.
                        if (cpi.getLength() != 1)
                            throw new Asn1ConsVioException(decodeString(-4222, -18503),
                                                           cpi.getLength());
                    } catch (Asn1Exception _ex) {
                        throw asException(_ex);
                    }

                    try {
                        int _bytesUsed = _aBuf.getByteCount() - _startPosition;
                        // -9999 marks a length that the tag did not state, the same marker that
                        // makes the end of decode look for an end-of-contents tag, and only then
                        // is this check skipped. For example, a tag announcing 1 byte after which
                        // decode consumed 2 fails here.
                        if (_bytesUsed != _nextTag.value &&
                                _nextTag.value != -9999)
                            throw new Asn1InvalidLengthException();
                    } catch (Asn1Exception _ex) {
                        throw asException(_ex);
                    }
                }

                /* without wrapper types the element counts as missing */
                if (_nr_wTypes == null) {
                    BaseASNWrapper.b(BaseASNWrapper.b());
                    throw new Asn1MissingRequiredException(_aBuf, decodeString(-4214,
                                                                               11944));
                }

            } else {
                // cpi is required and must be the first element, so any other leading tag fails
                // here.
                throw new Asn1MissingRequiredException(_aBuf, decodeString(-4214,
                                                                           11944));
            }


            /* 1 = car */
            if (_context.matchElemTag((short) 64, (short) 0, 0x02, _nextTag, true)) {

                {
                    int _startPosition = _aBuf.getByteCount();
                    // Unlike cpi, car has no size rule and its decode call sits outside a try
                    // block. The thrown exception is the same either way, because asException
                    // returns its argument.
                    car = new com.solnero.asn1j.runtime.Asn1OctetString();
                    car.decode(_aBuf, false, _nextTag.value);

                    try {
                        int _bytesUsed = _aBuf.getByteCount() - _startPosition;
                        if (_bytesUsed != _nextTag.value &&
                                _nextTag.value != -9999)
                            throw new Asn1InvalidLengthException();
                    } catch (Asn1Exception _ex) {
                        throw asException(_ex);
                    }
                }

                if (_nr_wTypes == null) {
                    throw new Asn1MissingRequiredException(_aBuf, decodeString(-4212,
                                                                               -19541));
                }

            } else {
                throw new Asn1MissingRequiredException(_aBuf, decodeString(-4212,
                                                                           -19541));
            }


            /* 2 = puk */
            if (_context.matchElemTag((short) 64, (short) 32, 0x49, _nextTag, false)) {

                // Decoded with explicit set to true, so puk matches its own tag, which pairs with
                // the false passed to matchElemTag above. No byte-count check follows, unlike for
                // the octet-string fields.
                puk = new tr.gov.norverix.uekae.esya.asn.cvc.ElcPuK();

                puk.decode(_aBuf, true, _nextTag.value);

                if (_nr_wTypes == null) {
                    throw new Asn1MissingRequiredException(_aBuf, decodeString(-4200,
                                                                               -10263));
                }

            } else {
                throw new Asn1MissingRequiredException(_aBuf, decodeString(-4200,
                                                                           -10263));
            }


            /* 3 = chr */
            if (_context.matchElemTag((short) 64, (short) 0, 0x20, _nextTag, true)) {

                {
                    int _startPosition = _aBuf.getByteCount();
                    chr = new com.solnero.asn1j.runtime.Asn1OctetString();
                    chr.decode(_aBuf, false, _nextTag.value);

                    try {
                        int _bytesUsed = _aBuf.getByteCount() - _startPosition;
                        if (_bytesUsed != _nextTag.value &&
                                _nextTag.value != -9999)
                            throw new Asn1InvalidLengthException();
                    } catch (Asn1Exception _ex) {
                        throw asException(_ex);
                    }
                }

                if (_nr_wTypes == null) {
                    throw new Asn1MissingRequiredException(_aBuf, decodeString(-4218,
                                                                               28955));
                }

            } else {
                throw new Asn1MissingRequiredException(_aBuf, decodeString(-4218,
                                                                           28955));
            }


            /* 4 = chat */
            if (_context.matchElemTag((short) 64, (short) 32, 0x4c, _nextTag, false)) {

                // Same pattern as puk: chat reads its own tag 0x4c, and no byte-count check
                // follows.
                chat = new tr.gov.norverix.uekae.esya.asn.cvc.Chat();

                chat.decode(_aBuf, true, _nextTag.value);

                if (_nr_wTypes == null) {
                    throw new Asn1MissingRequiredException(_aBuf, decodeString(-4215,
                                                                               -24295));
                }

            } else {
                throw new Asn1MissingRequiredException(_aBuf, decodeString(-4215,
                                                                           -24295));
            }


            /* 5 = ced */
            if (_context.matchElemTag((short) 64, (short) 0, 0x25, _nextTag, true)) {

                {
                    // No else branch follows this block: when the ced tag is absent, decode moves
                    // on and ced stays null from init.
                    int _startPosition = _aBuf.getByteCount();
                    try {
                        ced = new com.solnero.asn1j.runtime.Asn1OctetString();
                        ced.decode(_aBuf, false, _nextTag.value);
                        // Six-byte rule, shared with cxd and enforced again in encode.
                        if (ced.getLength() != 6)
                            throw new Asn1ConsVioException(decodeString(-4213, 23491),
                                                           ced.getLength());
                    } catch (Asn1Exception _ex) {
                        throw asException(_ex);
                    }

                    try {
                        int _bytesUsed = _aBuf.getByteCount() - _startPosition;
                        if (_bytesUsed != _nextTag.value &&
                                _nextTag.value != -9999)
                            throw new Asn1InvalidLengthException();
                    } catch (Asn1Exception _ex) {
                        throw asException(_ex);
                    }
                }

            }


            /* 6 = cxd */
            if (_context.matchElemTag((short) 64, (short) 0, 0x24, _nextTag, true)) {

                {
                    // cxd is optional like ced. If cxd comes before ced in the input, the ced
                    // match fails, cxd is read here, and the later ced tag is caught by the end
                    // check below.
                    int _startPosition = _aBuf.getByteCount();
                    try {
                        cxd = new com.solnero.asn1j.runtime.Asn1OctetString();
                        cxd.decode(_aBuf, false, _nextTag.value);
                        if (cxd.getLength() != 6)
                            throw new Asn1ConsVioException(decodeString(-4209, -25321),
                                                           cxd.getLength());
                    } catch (Asn1Exception _ex) {
                        throw asException(_ex);
                    }

                    try {
                        int _bytesUsed = _aBuf.getByteCount() - _startPosition;
                        if (_bytesUsed != _nextTag.value &&
                                _nextTag.value != -9999)
                            throw new Asn1InvalidLengthException();
                    } catch (Asn1Exception _ex) {
                        throw asException(_ex);
                    }
                }

            }


            /* end decoding sequence */
            try {
                // expired is false while content bytes remain inside this sequence.
                if (!_context.expired()) {
                    Asn1Tag _found = _aBuf.peekTag();

                    // A leftover tag belonging to one of the seven fields means an element was out
                    // of order or repeated. For example, with cxd followed by ced, the ced match
                    // fails, cxd is read, and ced is then found here. A leftover tag outside this
                    // list is not rejected.
                    if (_found.equals((short) 64, (short) 0, 0x29) ||
                            _found.equals((short) 64, (short) 0, 0x02) ||
                            _found.equals((short) 64, (short) 32, 0x49) ||
                            _found.equals((short) 64, (short) 0, 0x20) ||
                            _found.equals((short) 64, (short) 32, 0x4c) ||
                            _found.equals((short) 64, (short) 0, 0x25) ||
                            _found.equals((short) 64, (short) 0, 0x24)) {

                        throw new Asn1SeqOrderException();
                    }
                }

                if (_explicit) {
                    // Only an explicit sequence with an unstated length ends with an
                    // end-of-contents tag, which is consumed here.
                    if (_dataLen == -9999) {
                        matchTag(_aBuf, Asn1Tag.EOC);
                    }
                }
            } catch (Asn1Exception _ex) {
                throw asException(_ex);
            }

        }
    }

    public int encode
            (com.solnero.asn1j.runtime.Asn1BerEncodeBuffer _aBuf,
             boolean _explicit) throws com.solnero.asn1j.runtime.Asn1Exception {
        // Adds up the bytes written (contents plus each element's tag and length) and is returned
        // as the encoded size.
        int _totalSize = 0;
        {
            // Same fetch as in decode, with the same effect on required fields when null.
            BaseASNWrapper[] _nr_wTypes = tr.gov.norverix.uekae.esya.asn.cvc.NonSelfDescCVCwithHeader.b();

        /* 6 = cxd */

            if (cxd != null) {

                // Fields go in reverse of decode order, cxd first and cpi last, and the outer tag
                // goes after all of them once _totalSize is known. The buffer must place each
                // later write in front of the earlier ones for the output to read in decode order.
                if (!(cxd.getLength() == 6))
                    throw new Asn1ConsVioException(decodeString(-4199, -5498),
                                                   cxd.getLength());

                // Implicit encode returns only the content length; encodeTagAndLength then writes
                // tag 0x24 and that length and returns their size. Six content bytes with a
                // two-byte tag (number 36 needs the long form) and a one-byte length add 6 + 3 =
                // 9.
                int _lenpos = cxd.encode(_aBuf, false);
                _totalSize = _totalSize + _lenpos +
                        _aBuf.encodeTagAndLength((short) 64,
                                                 (short) 0,
                                                 0x24, _lenpos);

            }


            /* 5 = ced */

            if (ced != null) {

                if (!(ced.getLength() == 6))
                    throw new Asn1ConsVioException(decodeString(-4224, -4569),
                                                   ced.getLength());

                // Same steps as cxd with tag 0x25; a null ced adds nothing to the total.
                int _lenpos = ced.encode(_aBuf, false);
                _totalSize = _totalSize + _lenpos +
                        _aBuf.encodeTagAndLength((short) 64,
                                                 (short) 0,
                                                 0x25, _lenpos);

            }


            if (chat != null) {

                // chat.encode with explicit set writes its own tag and length and returns the full
                // size, so no tag is added here.
                _totalSize = _totalSize + chat.encode(_aBuf, true);

                /* without wrapper types the element counts as missing */
                if (_nr_wTypes == null) {
                    throw new Asn1MissingRequiredException(decodeString(-4220,
                                                                        -9442));
                }
            } else {
                throw new Asn1MissingRequiredException(decodeString(-4220,
                                                                    -9442));
            }


            if (chr != null) {

                // chr, like car, has no size rule in encode.
                int _lenpos = chr.encode(_aBuf, false);
                _totalSize = _totalSize + _lenpos +
                        _aBuf.encodeTagAndLength((short) 64,
                                                 (short) 0,
                                                 0x20, _lenpos);

                if (_nr_wTypes == null) {
                    throw new Asn1MissingRequiredException(decodeString(-4221,
                                                                        1993));
                }
            } else {
                throw new Asn1MissingRequiredException(decodeString(-4221,
                                                                    1993));
            }


            if (puk != null) {

                // Like chat, puk writes its own tag and returns its full size.
                _totalSize = _totalSize + puk.encode(_aBuf, true);

                if (_nr_wTypes == null) {
                    throw new Asn1MissingRequiredException(decodeString(-4210,
                                                                        -31522));
                }
            } else {
                throw new Asn1MissingRequiredException(decodeString(-4210,
                                                                    -31522));
            }


            if (car != null) {

                int _lenpos = car.encode(_aBuf, false);
                _totalSize = _totalSize + _lenpos +
                        _aBuf.encodeTagAndLength((short) 64,
                                                 (short) 0,
                                                 0x02, _lenpos);

                if (_nr_wTypes == null) {
                    throw new Asn1MissingRequiredException(decodeString(-4216,
                                                                        -23210));
                }
            } else {
                throw new Asn1MissingRequiredException(decodeString(-4216,
                                                                    -23210));
            }


        /* 0 = cpi */

            if (cpi != null) {

                // Checked before anything for cpi is written. The later fields are already in the
                // buffer by then, so a failure here leaves their bytes written.
                if (!(cpi.getLength() == 1))
                    throw new Asn1ConsVioException(decodeString(-4219, -15643),
                                                   cpi.getLength());

                int _lenpos = cpi.encode(_aBuf, false);
                _totalSize = _totalSize + _lenpos +
                        _aBuf.encodeTagAndLength((short) 64,
                                                 (short) 0,
                                                 0x29, _lenpos);

                if (_nr_wTypes == null) {
                    throw new Asn1MissingRequiredException(decodeString(-4211,
                                                                        6207));
                }
            } else {
                throw new Asn1MissingRequiredException(decodeString(-4211,
                                                                    6207));
            }


            if (_explicit) {
                // The outer tag 0x4e and the total content length go in front. For example, 120
                // content bytes take a two-byte tag and a one-byte length, so 123 is returned.
                _totalSize = _totalSize +
                        _aBuf.encodeTagAndLength(TAG, _totalSize);
            }

        }
        return _totalSize;
    }

    @Override
    public void print
            (java.io.PrintStream _out, String _varName, int _level) {

        // Prints the name with a label, then each non-null field one level deeper, so ced and cxd
        // appear only when present. The labels for the five required fields use the same (i, j)
        // pairs as encode's missing-field messages and so resolve to the same cached strings.
        indent(_out, _level);


        _out.println(_varName + decodeString(-4223, -24995));
        if (cpi != null)
            cpi.print(_out, decodeString(-4211, 6207), _level + 1);

        if (car != null)
            car.print(_out, decodeString(-4216, -23210), _level + 1);

        if (puk != null)
            puk.print(_out, decodeString(-4210, -31522), _level + 1);

        if (chr != null)
            chr.print(_out, decodeString(-4221, 1993), _level + 1);

        if (chat != null)
            chat.print(_out, decodeString(-4220, -9442), _level + 1);

        if (ced != null)
            ced.print(_out, decodeString(-4198, -17122), _level + 1);

        if (cxd != null)
            cxd.print(_out, decodeString(-4217, 15796), _level + 1);

        // Closes the block with an empty line at the starting indent.
        indent(_out, _level);
        _out.println("");
    }


    private static com.solnero.asn1j.runtime.Asn1Exception
    asException
            (com.solnero.asn1j.runtime.Asn1Exception _ex) {
        // Returns its argument unchanged, so each throw asException(_ex) rethrows the same
        // exception object.
        return _ex;
    }




    /**
     * Rebuilds table string number i on first use. The index is the low 16 bits of i XOR
     * 0xFFFFEF88: for example, -4222 is 0xFFFFEF82, which gives 0x0A, so index 10. -4198 gives
     * index 18, the last of the 19 slots.
     */
    private static final String decodeString (int i, int j) {
        i = (i ^ 0xFFFFEF88) & 0xFFFF;
        // A null slot means the string has not been rebuilt yet; later calls return the cached
        // interned string without recomputing it.
        if (CertContentTemplate.decryptedStrings[i] == null) {
            char[] src = encryptedStrings[i].toCharArray();
            // The low byte of the first character selects a key through the switch below, and
            // default covers the one value, 255, that has no case of its own.
            int key = src[0] & 0xFF;
            switch (key) {
            case 0:	key = 133; break;
            case 1:	key = 16; break;
            case 2:	key = 24; break;
            case 3:	key = 225; break;
            case 4:	key = 203; break;
            case 5:	key = 239; break;
            case 6:	key = 66; break;
            case 7:	key = 37; break;
            case 8:	key = 112; break;
            case 9:	key = 147; break;
            case 10:	key = 215; break;
            case 11:	key = 116; break;
            case 12:	key = 119; break;
            case 13:	key = 152; break;
            case 14:	key = 185; break;
            case 15:	key = 217; break;
            case 16:	key = 70; break;
            case 17:	key = 173; break;
            case 18:	key = 19; break;
            case 19:	key = 41; break;
            case 20:	key = 9; break;
            case 21:	key = 104; break;
            case 22:	key = 178; break;
            case 23:	key = 165; break;
            case 24:	key = 158; break;
            case 25:	key = 184; break;
            case 26:	key = 131; break;
            case 27:	key = 26; break;
            case 28:	key = 82; break;
            case 29:	key = 11; break;
            case 30:	key = 40; break;
            case 31:	key = 85; break;
            case 32:	key = 142; break;
            case 33:	key = 36; break;
            case 34:	key = 240; break;
            case 35:	key = 167; break;
            case 36:	key = 65; break;
            case 37:	key = 213; break;
            case 38:	key = 28; break;
            case 39:	key = 155; break;
            case 40:	key = 156; break;
            case 41:	key = 114; break;
            case 42:	key = 160; break;
            case 43:	key = 207; break;
            case 44:	key = 149; break;
            case 45:	key = 230; break;
            case 46:	key = 254; break;
            case 47:	key = 53; break;
            case 48:	key = 69; break;
            case 49:	key = 143; break;
            case 50:	key = 39; break;
            case 51:	key = 175; break;
            case 52:	key = 137; break;
            case 53:	key = 157; break;
            case 54:	key = 31; break;
            case 55:	key = 51; break;
            case 56:	key = 198; break;
            case 57:	key = 68; break;
            case 58:	key = 54; break;
            case 59:	key = 117; break;
            case 60:	key = 232; break;
            case 61:	key = 204; break;
            case 62:	key = 183; break;
            case 63:	key = 33; break;
            case 64:	key = 193; break;
            case 65:	key = 78; break;
            case 66:	key = 91; break;
            case 67:	key = 102; break;
            case 68:	key = 23; break;
            case 69:	key = 242; break;
            case 70:	key = 125; break;
            case 71:	key = 128; break;
            case 72:	key = 58; break;
            case 73:	key = 188; break;
            case 74:	key = 100; break;
            case 75:	key = 140; break;
            case 76:	key = 0; break;
            case 77:	key = 177; break;
            case 78:	key = 8; break;
            case 79:	key = 98; break;
            case 80:	key = 103; break;
            case 81:	key = 220; break;
            case 82:	key = 77; break;
            case 83:	key = 235; break;
            case 84:	key = 179; break;
            case 85:	key = 244; break;
            case 86:	key = 50; break;
            case 87:	key = 92; break;
            case 88:	key = 231; break;
            case 89:	key = 253; break;
            case 90:	key = 159; break;
            case 91:	key = 174; break;
            case 92:	key = 93; break;
            case 93:	key = 237; break;
            case 94:	key = 107; break;
            case 95:	key = 245; break;
            case 96:	key = 75; break;
            case 97:	key = 247; break;
            case 98:	key = 234; break;
            case 99:	key = 109; break;
            case 100:	key = 67; break;
            case 101:	key = 189; break;
            case 102:	key = 81; break;
            case 103:	key = 252; break;
            case 104:	key = 87; break;
            case 105:	key = 84; break;
            case 106:	key = 255; break;
            case 107:	key = 182; break;
            case 108:	key = 99; break;
            case 109:	key = 153; break;
            case 110:	key = 12; break;
            case 111:	key = 86; break;
            case 112:	key = 222; break;
            case 113:	key = 108; break;
            case 114:	key = 164; break;
            case 115:	key = 45; break;
            case 116:	key = 141; break;
            case 117:	key = 113; break;
            case 118:	key = 47; break;
            case 119:	key = 121; break;
            case 120:	key = 136; break;
            case 121:	key = 27; break;
            case 122:	key = 205; break;
            case 123:	key = 1; break;
            case 124:	key = 172; break;
            case 125:	key = 229; break;
            case 126:	key = 34; break;
            case 127:	key = 79; break;
            case 128:	key = 210; break;
            case 129:	key = 83; break;
            case 130:	key = 154; break;
            case 131:	key = 63; break;
            case 132:	key = 246; break;
            case 133:	key = 127; break;
            case 134:	key = 169; break;
            case 135:	key = 60; break;
            case 136:	key = 123; break;
            case 137:	key = 43; break;
            case 138:	key = 14; break;
            case 139:	key = 196; break;
            case 140:	key = 194; break;
            case 141:	key = 251; break;
            case 142:	key = 168; break;
            case 143:	key = 2; break;
            case 144:	key = 146; break;
            case 145:	key = 201; break;
            case 146:	key = 7; break;
            case 147:	key = 192; break;
            case 148:	key = 56; break;
            case 149:	key = 88; break;
            case 150:	key = 227; break;
            case 151:	key = 144; break;
            case 152:	key = 190; break;
            case 153:	key = 166; break;
            case 154:	key = 29; break;
            case 155:	key = 48; break;
            case 156:	key = 187; break;
            case 157:	key = 5; break;
            case 158:	key = 151; break;
            case 159:	key = 124; break;
            case 160:	key = 122; break;
            case 161:	key = 219; break;
            case 162:	key = 163; break;
            case 163:	key = 32; break;
            case 164:	key = 161; break;
            case 165:	key = 15; break;
            case 166:	key = 3; break;
            case 167:	key = 76; break;
            case 168:	key = 249; break;
            case 169:	key = 18; break;
            case 170:	key = 139; break;
            case 171:	key = 62; break;
            case 172:	key = 10; break;
            case 173:	key = 71; break;
            case 174:	key = 241; break;
            case 175:	key = 42; break;
            case 176:	key = 4; break;
            case 177:	key = 211; break;
            case 178:	key = 218; break;
            case 179:	key = 228; break;
            case 180:	key = 97; break;
            case 181:	key = 115; break;
            case 182:	key = 57; break;
            case 183:	key = 186; break;
            case 184:	key = 199; break;
            case 185:	key = 248; break;
            case 186:	key = 64; break;
            case 187:	key = 176; break;
            case 188:	key = 243; break;
            case 189:	key = 250; break;
            case 190:	key = 101; break;
            case 191:	key = 171; break;
            case 192:	key = 145; break;
            case 193:	key = 49; break;
            case 194:	key = 208; break;
            case 195:	key = 221; break;
            case 196:	key = 20; break;
            case 197:	key = 224; break;
            case 198:	key = 89; break;
            case 199:	key = 120; break;
            case 200:	key = 35; break;
            case 201:	key = 195; break;
            case 202:	key = 110; break;
            case 203:	key = 191; break;
            case 204:	key = 13; break;
            case 205:	key = 212; break;
            case 206:	key = 126; break;
            case 207:	key = 90; break;
            case 208:	key = 209; break;
            case 209:	key = 236; break;
            case 210:	key = 118; break;
            case 211:	key = 135; break;
            case 212:	key = 94; break;
            case 213:	key = 38; break;
            case 214:	key = 105; break;
            case 215:	key = 226; break;
            case 216:	key = 206; break;
            case 217:	key = 181; break;
            case 218:	key = 44; break;
            case 219:	key = 216; break;
            case 220:	key = 197; break;
            case 221:	key = 223; break;
            case 222:	key = 59; break;
            case 223:	key = 148; break;
            case 224:	key = 55; break;
            case 225:	key = 96; break;
            case 226:	key = 130; break;
            case 227:	key = 132; break;
            case 228:	key = 233; break;
            case 229:	key = 46; break;
            case 230:	key = 52; break;
            case 231:	key = 180; break;
            case 232:	key = 74; break;
            case 233:	key = 95; break;
            case 234:	key = 30; break;
            case 235:	key = 106; break;
            case 236:	key = 21; break;
            case 237:	key = 238; break;
            case 238:	key = 129; break;
            case 239:	key = 61; break;
            case 240:	key = 6; break;
            case 241:	key = 80; break;
            case 242:	key = 162; break;
            case 243:	key = 214; break;
            case 244:	key = 111; break;
            case 245:	key = 170; break;
            case 246:	key = 200; break;
            case 247:	key = 138; break;
            case 248:	key = 73; break;
            case 249:	key = 72; break;
            case 250:	key = 17; break;
            case 251:	key = 202; break;
            case 252:	key = 25; break;
            case 253:	key = 150; break;
            case 254:	key = 134; break;
            default:	key = 22; break;
            }
            // Two starting keys come from j minus the table key, modulo 256: a from j's low byte
            // and b from its second byte. For j = 11944 (0x2EA8) those bytes are 168 and 46.
            int a = ((j & 255) - key) & 255;
            int b = (((j & 65535) >>> 8) - key) & 255;
            // Even positions use a and odd positions use b. After each character is restored, its
            // key is rotated right by 3 within 8 bits and then XORed with that restored character.
            // Each result therefore depends on every earlier character of the same parity, so the
            // characters must be processed in order.
            for (int i1 = 0; i1 < src.length; i1++) {
                if (i1 % 2 == 0) {
                    src[i1] = (char)(src[i1] ^ a);
                    a = (((a >>> 3) | (a << 5 & 255)) ^ src[i1]) & 255;
                } else {
                    src[i1] = (char)(src[i1] ^ b);
                    b = (((b >>> 3) | (b << 5 & 255)) ^ src[i1]) & 255;
                }
            }
            // Interning makes equal results share one String instance.
            CertContentTemplate.decryptedStrings[i] = new String(src).intern();
        }
        return CertContentTemplate.decryptedStrings[i];
    }

    /**
     * Filled once by the static block; slot i holds the input for decodeString at index i.
     */
    private static final String[] encryptedStrings;

    /**
     * Has the same length as encryptedStrings, so one index addresses both arrays.
     */
    private static final String[] decryptedStrings;

    /* unpacks the string table read by decodeString, then sets the runtime key */
    static {
        // Has 19 slots, which matches the index range that decodeString's callers reach.
        String[] strings = new String[19];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The packed text is read as parts. Each part is followed by one character whose value is
        // the next part's length, and the first part's length is set here.
        int partLength = 3;
        // Starts at -1 because each pass increments offset first, which also steps over the length
        // character after the previous part.
        int offset = -1;
        int salt = 51;
        boolean secondPart = false;
        for (;;) {
            offset++;
            char[] src = packed.substring(offset, offset + partLength).toCharArray();
            int idx = 0;
            do {
                int key;
                // The seven cases give a key per position within a part, cycling every 7
                // characters, and each key is combined with the block's salt by XOR.
                switch (idx % 7) {
                case 0:	key = 'O'; break;
                case 1:	key = 'v'; break;
                case 2:	key = ')'; break;
                case 3:	key = '$'; break;
                case 4:	key = '%'; break;
                case 5:	key = '$'; break;
                default:	key = 'F'; break;
                }
                // Applies the combined mask to each character. For example, at position 0 of the
                // first block the mask is 51 ^ 'O' (79), which is 124.
                src[idx] = (char)(src[idx] ^ (salt ^ key));
                idx++;
            } while (idx < src.length);
            // Each part fills the next table slot in order, continuing across both blocks.
            strings[count++] = new String(src).intern();
            offset += partLength;
            // If data remains, the character at offset gives the next part's length and the loop
            // continues; otherwise this block is done.
            if (offset < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            if (secondPart)
                break;
            /* the second block has its own salt and first part length */
            secondPart = true;
            packed = "";
            packedLength = packed.length();
            partLength = 15;
            // Resetting offset to -1 makes the next pass start at index 0, as the first block did.
            offset = -1;
            salt = 50;
        }
        // Assigned only after both blocks are read, because decodeString indexes this array.
        encryptedStrings = strings;
        decryptedStrings = new String[19];
        // Runs last, after both string arrays are in place.
        setKey(a.a);
    }

}
