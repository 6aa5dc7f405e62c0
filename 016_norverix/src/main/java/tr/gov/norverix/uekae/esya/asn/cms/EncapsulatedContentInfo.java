/*
 * Encodes and decodes a BER SEQUENCE made of a required object identifier and optional content.
 * The content is an octet string wrapped in a context-specific constructed [0] tag. decode reads
 * the identifier and then the optional [0] element, and checks that the wrapper length matches the
 * bytes the inner octet string consumed. encode builds the same structure in reverse, adding the
 * [0] header after the octet string. print writes the non-null fields as indented text.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class EncapsulatedContentInfo
        extends Asn1Type {
    /**
     * Labels for print output and missing-required error messages, built once at class load
     * through the local decode helper.
     */
    private static final String[] strings;

    static {
        strings = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
        setKey(KeyMaterial.key);
    }

    // Each character is XOR-ed with a repeating five-value mask
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 105;
                    break;
                case 1:
                    mask = 96;
                    break;
                case 2:
                    mask = 93;
                    break;
                case 3:
                    mask = 111;
                    break;
                default:
                    mask = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Required field: decode fails without a universal tag 6 element, and encode throws when it is
     * null.
     */
    public Asn1ObjectIdentifier eContentType;
    /**
     * Optional field; on the wire its OCTET STRING sits inside an explicit [0] wrapper.
     */
    public Asn1OctetString eContent;


// Methods:
    public EncapsulatedContentInfo() {
        init();
    } // EncapsulatedContentInfo

    public EncapsulatedContentInfo(Asn1ObjectIdentifier eContentType_, Asn1OctetString eContent_) {
        eContentType = eContentType_;
        eContent = eContent_;
    } // EncapsulatedContentInfo

    public EncapsulatedContentInfo(Asn1ObjectIdentifier eContentType_) {
        eContentType = eContentType_;
    } // EncapsulatedContentInfo

    /**
     * Builds the identifier from its integer arcs and wraps the raw bytes as the content.
     */
    public EncapsulatedContentInfo(int eContentType_[], byte eContent_[]) {
        eContentType = new Asn1ObjectIdentifier(eContentType_);
        eContent = new Asn1OctetString(eContent_);
    } // EncapsulatedContentInfo

    public EncapsulatedContentInfo(int eContentType_[]) {
        eContentType = new Asn1ObjectIdentifier(eContentType_);
    } // EncapsulatedContentInfo

    /**
     * Cleared at the start of decode so that an absent optional eContent does not keep a previous
     * value.
     */
    public void init() {
        eContentType = null;
        eContent = null;
    } // init

    /**
     * If _explicit is true, this method reads the SEQUENCE header; otherwise the caller passes the
     * content length, with -9999 meaning indefinite length.
     */
    public void decode(Asn1BerDecodeBuffer _pdu, boolean _explicit, int _implicitLen)
            throws Asn1Exception, IOException {
        int _implCtxLen = _implicitLen;
        if (_explicit)
            _implCtxLen = matchTag(_pdu, Asn1Tag.SEQUENCE);


        init();
        Asn1BerDecodeContext _ctxOpt;
        _ctxOpt = new Asn1BerDecodeContext(_pdu, _implCtxLen);

        IntHolder _len = new IntHolder();
        //      get eContentType element

        boolean _noElements = ! _ctxOpt.matchElemTag((short) 0x00, (short) 0x00, 6
                , _len, false);
        if (_noElements)
            throw new Asn1MissingRequiredException(_pdu, strings[1]);

        eContentType = new Asn1ObjectIdentifier();
        eContentType.decode(_pdu, true, _len.value);

        if (CMSVersion.locked)
            throw new Asn1MissingRequiredException(_pdu, strings[1]);

        // Tag class 0x80 is context-specific and 0x20 marks it constructed, so this matches the
        // [0] wrapper around eContent.
        if (_ctxOpt.matchElemTag((short) 0x80, (short) 0x20, 0x00, _len, true))
        {
            int _implLen = _len.value;
            // The byte count is recorded before the inner decode so that the bytes actually
            // consumed can be compared with the length declared by [0].
            int _totLen = _pdu.getByteCount();      //RecordElement overhead

            eContent = new Asn1OctetString();
            eContent.decode(_pdu, true, _len.value);


            int _delta = _pdu.getByteCount() - _totLen;

            // For example, [0] with length 12 around a 10-byte OCTET STRING matches, because the
            // inner encoding is 2 + 10 = 12 bytes. A declared length of 14 would throw instead.
            // Indefinite-length wrappers skip this check.
            if (_delta != _implLen && _implLen != -9999) {
                throw new Asn1InvalidLengthException();
            } // end if
            // An indefinite-length [0] wrapper ends with its own end-of-contents marker, which is
            // consumed here.
            if (_len.value == -9999)
            {
                matchTag(_pdu, Asn1Tag.EOC);
            }
        }


        //          Checking the order
        if (! _ctxOpt.expired())
        {
            // A second identifier or [0] element after the decoded fields means they arrived out
            // of order.
            Asn1Tag _tag = _pdu.peekTag();
            if (_tag.equals((short) 0x00, (short) 0x00, 6) ||
                    _tag.equals((short) 0x80, (short) 0x20, 0x00))
                throw new Asn1SeqOrderException();
        }

        // Closes an indefinite-length outer sequence by consuming its end-of-contents marker.
        if (_explicit && _implCtxLen == -9999) {
            matchTag(_pdu, Asn1Tag.EOC);
        }
    } // decode


    /**
     * Returns the total bytes written. The optional content is written before the required
     * identifier, so fields appear in reverse order.
     */
    public int encode( Asn1BerEncodeBuffer _pdu, boolean _explicit) throws Asn1Exception {

        int _totalLen = 0;

        if (null != eContent)
        {
//          eContent is OPTIONAL
            int _length = eContent.encode(_pdu, true);
            // The [0] length covers only the inner encoding. For example, 10 content bytes give a
            // 12-byte OCTET STRING plus a 2-byte [0] header, which is 14 bytes in total.
            _length += _pdu.encodeTagAndLength((short) 0x80, (short) 0x20, 0x00, _length);
            _totalLen += _length;
        }

        if (eContentType == null)
            throw new Asn1MissingRequiredException(strings[0]);

//      eContentType is REQUIRED
        _totalLen += eContentType.encode(_pdu, true);

        if (CMSVersion.locked)
            throw new Asn1MissingRequiredException(strings[0]);

        // The outer SEQUENCE header is added last, with the summed field lengths as its length.
        if (_explicit) {
            _totalLen +=
                    _pdu.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
        }

        return _totalLen;
    } // encode


    /**
     * Prints a header line, then each non-null field one level deeper, then a closing line at the
     * original indent.
     */
    @Override
    public  void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println(_varName + strings[4]);

        {
            if (eContentType != null)
            {
                eContentType.print(_out, strings[2], _level + 1);
            }
        }

//      eContent is OPTIONAL
        {
            if (eContent != null)
            {
                eContent.print(_out, strings[3], _level + 1);
            }
        }
        indent(_out, _level);
        _out.println("");
    } // print

    // Members:

    private static final long serialVersionUID = 55L;
}
