/*
 * Holds one per-certificate entry of an OCSP response and converts it to and from BER. The entry
 * is an ASN.1 SEQUENCE of a certificate ID, a status, a thisUpdate time, and an optional
 * nextUpdate and optional extensions. decode resets the public fields through init and then fills
 * them front to back from a length-bounded context, rejecting a missing required element or an
 * element out of order. encode reads the same fields, needs the first three non-null, and writes
 * them last-first before the SEQUENCE header. print walks the fields in declaration order as an
 * indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class SingleResponse extends Asn1Type {
    private static final long serialVersionUID = 55;
    public CertID certID;
    public CertStatus certStatus;
    public Asn1GeneralizedTime thisUpdate;
    public Asn1GeneralizedTime nextUpdate;
    public Extensions singleExtensions;
    /**
     * Labels for print output and for exception messages, picked by index and filled once in the
     * static block.
     */
    private static final String[] elementNames;

    public SingleResponse() {
        this.init();
    }

    public SingleResponse(CertID oCertID, CertStatus oCertStatus, Asn1GeneralizedTime oThisUpdate, Asn1GeneralizedTime oNextUpdate, Extensions oSingleExtensions) {
        this.certID = oCertID;
        this.certStatus = oCertStatus;
        this.thisUpdate = oThisUpdate;
        this.nextUpdate = oNextUpdate;
        this.singleExtensions = oSingleExtensions;
    }

    /**
     * Leaves nextUpdate and singleExtensions null, so encode omits both optional elements.
     */
    public SingleResponse(CertID oCertID, CertStatus oCertStatus, Asn1GeneralizedTime oThisUpdate) {
        this.certID = oCertID;
        this.certStatus = oCertStatus;
        this.thisUpdate = oThisUpdate;
    }

    /**
     * Each time string is wrapped in its own Asn1GeneralizedTime; the object and extension
     * arguments are stored as given.
     */
    public SingleResponse(CertID oCertID, CertStatus oCertStatus, String oThisUpdate, String oNextUpdate, Extensions oSingleExtensions) {
        this.certID = oCertID;
        this.certStatus = oCertStatus;
        this.thisUpdate = new Asn1GeneralizedTime(oThisUpdate);
        this.nextUpdate = new Asn1GeneralizedTime(oNextUpdate);
        this.singleExtensions = oSingleExtensions;
    }

    public SingleResponse(CertID oCertID, CertStatus oCertStatus, String oThisUpdate) {
        this.certID = oCertID;
        this.certStatus = oCertStatus;
        this.thisUpdate = new Asn1GeneralizedTime(oThisUpdate);
    }

    /**
     * Nulls every field so a reused instance keeps nothing from an earlier decode; decode calls it
     * before reading.
     */
    public void init() {
        this.certID = null;
        this.certStatus = null;
        this.thisUpdate = null;
        this.nextUpdate = null;
        this.singleExtensions = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implTag) throws Asn1Exception, IOException {
        boolean tagCls1 = _ocspValues.flowFlag;
        // With explicit, the outer SEQUENCE tag is matched and its length returned; otherwise the
        // caller has already consumed the tag and implTag is taken as the content length.
        int len = explicit ? matchTag(buf, Asn1Tag.SEQUENCE) : implTag;
        this.init();
        // The context bounds every matchElemTag and expired check to this SEQUENCE's len bytes, so
        // later calls cannot read past the entry.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buf, len);
        IntHolder lenHolder = new IntHolder();
        if (_context.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
            this.certID = new CertID();
            this.certID.decode(buf, true, lenHolder.value);
            if (tagCls1) {
                ++BaseASNWrapper.flowCounter;
                throw new Asn1MissingRequiredException(buf, elementNames[0]);
            }

            if (!_context.expired()) {
                Asn1Tag tagId = buf.peekTag();
                // The status must open with one of three context tags, [0] primitive, [1]
                // constructed or [2] primitive; any other tag means the required status is absent.
                if (!tagId.equals((short)128, (short)0, 0) && !tagId.equals((short)128, (short)32, 1) && !tagId.equals((short)128, (short)0, 2)) {
                    throw new Asn1MissingRequiredException(buf, elementNames[1]);
                }

                this.certStatus = new CertStatus();
                this.certStatus.decode(buf, true, lenHolder.value);
                if (tagCls1) {
                    throw new Asn1MissingRequiredException(buf, elementNames[1]);
                }

                // Universal tag 24 is GeneralizedTime; thisUpdate is required, so a miss takes the
                // else branch and throws.
                if (_context.matchElemTag((short)0, (short)0, 24, lenHolder, false)) {
                    this.thisUpdate = new Asn1GeneralizedTime(true);
                    this.thisUpdate.decode(buf, true, lenHolder.value);
                    if (tagCls1) {
                        throw new Asn1MissingRequiredException(buf, elementNames[3]);
                    }

                    // The trailing true on this match and the next one marks nextUpdate and
                    // singleExtensions as optional, unlike the false on the required elements. A
                    // miss skips the block and leaves the field null.
                    if (_context.matchElemTag((short)128, (short)32, 0, lenHolder, true)) {
                        int dataLen = buf.getByteCount();
                        this.nextUpdate = new Asn1GeneralizedTime(true);
                        this.nextUpdate.decode(buf, true, lenHolder.value);
                        dataLen = buf.getByteCount() - dataLen;
                        // The bytes the inner time used must equal the length in the [0] wrapper;
                        // for example, a wrapper of 17 with an inner time using 15 bytes throws.
                        // The check is skipped when lenHolder holds -9999.
                        if (dataLen != lenHolder.value && lenHolder.value != -9999) {
                            throw new Asn1InvalidLengthException();
                        }
                    }

                    if (_context.matchElemTag((short)128, (short)32, 1, lenHolder, true)) {
                        int dataLen = buf.getByteCount();
                        this.singleExtensions = new Extensions();
                        this.singleExtensions.decode(buf, true, lenHolder.value);
                        dataLen = buf.getByteCount() - dataLen;
                        // Same wrapper-length check as for nextUpdate, applied to the [1]
                        // extensions.
                        if (dataLen != lenHolder.value && lenHolder.value != -9999) {
                            throw new Asn1InvalidLengthException();
                        }
                    }

                    if (!_context.expired()) {
                        Asn1Tag tagId2 = buf.peekTag();
                        // Bytes left over that start with a tag of one of this sequence's own
                        // elements mean an element came out of order or twice. Other tags are not
                        // rejected here.
                        if (tagId2.equals((short)0, (short)32, 16) || tagId2.equals((short)0, (short)0, 24) || tagId2.equals((short)128, (short)32, 0) || tagId2.equals((short)128, (short)32, 1)) {
                            throw new Asn1SeqOrderException();
                        }
                    }
                } else {
                    throw new Asn1MissingRequiredException(buf, elementNames[3]);
                }
            } else {
                throw new Asn1MissingRequiredException(buf, elementNames[2]);
            }
        } else {
            throw new Asn1MissingRequiredException(buf, elementNames[0]);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        boolean tagCls1 = _ocspValues.flowFlag;
        int dataLen = 0;
        // Fields are written last-first, each tag and length after its content, so the buffer
        // builds the encoding from its end backwards. For example, 20 bytes of extensions plus a
        // 2-byte [1] header add 22 to dataLen.
        if (this.singleExtensions != null) {
            int dataLen1 = this.singleExtensions.encode(buf, true);
            dataLen += dataLen1;
            dataLen += buf.encodeTagAndLength((short)128, (short)32, 1, dataLen1);
        }

        if (this.nextUpdate != null) {
            int dataLen1 = this.nextUpdate.encode(buf, true);
            dataLen += dataLen1;
            dataLen += buf.encodeTagAndLength((short)128, (short)32, 0, dataLen1);
        }

        // thisUpdate carries its own universal tag, so unlike the optional fields it needs no
        // extra context wrapper.
        if (this.thisUpdate != null) {
            dataLen += this.thisUpdate.encode(buf, true);
            if (tagCls1) {
                throw new Asn1MissingRequiredException(elementNames[6]);
            }
        } else {
            throw new Asn1MissingRequiredException(elementNames[6]);
        }

        if (this.certStatus != null) {
            dataLen += this.certStatus.encode(buf, true);
            if (tagCls1) {
                throw new Asn1MissingRequiredException(elementNames[4]);
            }
        } else {
            throw new Asn1MissingRequiredException(elementNames[4]);
        }

        // certID goes in last so that it ends up first in the output, just ahead of the SEQUENCE
        // header added below.
        if (this.certID != null) {
            dataLen += this.certID.encode(buf, true);
            if (tagCls1) {
                throw new Asn1MissingRequiredException(elementNames[5]);
            }
        } else {
            throw new Asn1MissingRequiredException(elementNames[5]);
        }

        // Without explicit, only the content is written and the caller supplies the tag. The
        // return value counts every byte added, header included.
        if (explicit) {
            dataLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, dataLen);
        }

        return dataLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            super.indent(_out, _level);
            // Prints the caller's variable name with a label, then each non-null field one level
            // deeper in declaration order. Null optional fields are skipped without output.
            _out.println(_varName + elementNames[10]);
            if (this.certID != null) {
                this.certID.print(_out, elementNames[7], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.certStatus != null) {
                this.certStatus.print(_out, elementNames[9], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.thisUpdate != null) {
                this.thisUpdate.print(_out, elementNames[11], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.nextUpdate != null) {
                this.nextUpdate.print(_out, elementNames[12], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.singleExtensions != null) {
                this.singleExtensions.print(_out, elementNames[8], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        // Closes the block at the caller's indent level with a blank line.
        super.indent(_out, _level);
        _out.println("");
    }

    static {
        // Element names are stored XOR-obfuscated and decoded when the class is loaded.
        String[] _in = new String[13];
        // Each of the 13 entries is built by XOR-ing every character with a key chosen by its
        // position modulo 5 and is then interned. The resulting array is stored once in
        // elementNames for all instances.
        for (int index = 0; index < _in.length; index++) {
            char[] _b = "".toCharArray();
            for (int _loc = 0; _loc < _b.length; _loc++) {
                int _cr;
                switch (_loc % 5) {
                    case 0:
                        _cr = 82;
                        break;
                    case 1:
                        _cr = 77;
                        break;
                    case 2:
                        _cr = 34;
                        break;
                    case 3:
                        _cr = 25;
                        break;
                    default:
                        _cr = 12;
                        break;
                }
                _b[_loc] = (char) (_b[_loc] ^ _cr);
            }
            _in[index] = new String(_b).intern();
        }
        elementNames = _in;
        setKey(KeyConstants.KeyHolder);
    }
}
