/*
 * Models a time-stamp request as an ASN.1 SEQUENCE and converts it to and from BER using the
 * runtime library. decode reads the fields in declared order from a bounded context. It requires
 * version and messageImprint, takes reqPolicy, nonce and certReq when their universal tags come
 * next, and reads extensions under context tag [0]. encode writes the same fields in the opposite
 * order, summing byte counts so the SEQUENCE header can be prepended last. init resets every
 * field, including certReq's default of false, and both decode and the no-argument constructor
 * rely on it.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class TimeStampReq extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public TimeStampReq_version version;
	public MessageImprint messageImprint;
	public Asn1ObjectIdentifier reqPolicy;
	/**
	 * Shares INTEGER tag 2 with version, so decode tells the two apart only by position: version
	 * is consumed first.
	 */
	public Asn1BigInteger nonce;
	/**
	 * Defaults to false. encode leaves it out when it is false, and decode keeps init's false when
	 * the BOOLEAN is absent.
	 */
	public Asn1Boolean certReq;
	public Extensions extensions;

    public TimeStampReq () {
        init();
    }

    public TimeStampReq (
        TimeStampReq_version version_,
        MessageImprint messageImprint_,
        Asn1ObjectIdentifier reqPolicy_,
        Asn1BigInteger nonce_,
        Asn1Boolean certReq_,
        Extensions extensions_) {

        version = version_;
        messageImprint = messageImprint_;
        reqPolicy = reqPolicy_;
        nonce = nonce_;
        certReq = certReq_;
        extensions = extensions_;
    }

    /**
     * Leaves reqPolicy, nonce and extensions null, so encode omits them. certReq is set here
     * because this path does not call init.
     */
    public TimeStampReq (
        TimeStampReq_version version_,
        MessageImprint messageImprint_) {

        version = version_;
        messageImprint = messageImprint_;
        certReq = new Asn1Boolean(false);
    }

    /**
     * Wraps the primitive version, policy arcs and flag in their ASN.1 types. nonce and extensions
     * are taken as given and may be null to omit them.
     */
    public TimeStampReq (
        long version_,
        MessageImprint messageImprint_,
        int[] reqPolicy_,
        Asn1BigInteger nonce_,
        boolean certReq_,
        Extensions extensions_) {

        version = new TimeStampReq_version(version_);
        messageImprint = messageImprint_;
        reqPolicy = new Asn1ObjectIdentifier(reqPolicy_);
        nonce = nonce_;
        certReq = new Asn1Boolean(certReq_);
        extensions = extensions_;
    }

    public TimeStampReq (
        long version_,
        MessageImprint messageImprint_) {

        version = new TimeStampReq_version(version_);
        messageImprint = messageImprint_;
        certReq = new Asn1Boolean(false);
    }

    /**
     * decode calls this before reading so that fields absent from the input do not keep values
     * from an earlier decode.
     */
    public void init () {
        version = null;
        messageImprint = null;
        reqPolicy = null;
        nonce = null;
        certReq = new Asn1Boolean(false);
        extensions = null;
    }

    public void decode(Asn1BerDecodeBuffer
                    _bDuf,
                    boolean mustMatchTag,
                    int explicitLen)
        throws Asn1Exception, java.io.IOException {


        int implLen = 0;
        // The flag is read once and holds for the whole call. While it is set, decoding stops with
        // a missing-required exception right after a required field is read.
        boolean thisObSkipChecks = MessageImprint.skipChecks;

        try {
            // With mustMatchTag, the SEQUENCE header is read here and its length bounds the
            // context. Otherwise the caller has already consumed the tag and passes the length in
            // explicitLen.
            if (mustMatchTag)
                implLen = matchTag(_bDuf, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
            else
                implLen = explicitLen;
        }
        catch (Asn1Exception ae) {
            throw ae;
        }

        init();
        Asn1BerDecodeContext _bContext =
            new Asn1BerDecodeContext(_bDuf, implLen);
        IntHolder lenHolder = new IntHolder();

        try {
            // Universal class, primitive, tag 2 (INTEGER). version must come first, so a missing
            // or different tag ends decoding with a missing-required exception.
            if (_bContext.matchElemTag((short)0, (short)0,
                    2, lenHolder, false)) {
                version = new TimeStampReq_version();
                version.decode(_bDuf, true, lenHolder.value);
                if( thisObSkipChecks )
                    throw new Asn1MissingRequiredException(_bDuf, elementNames[0]);
            } 
            else {
                throw new Asn1MissingRequiredException(_bDuf, elementNames[0]);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        try {
            // Form 32 marks a constructed encoding and tag 16 is SEQUENCE. messageImprint is
            // required in second place.
            if (_bContext.matchElemTag((short)0, (short)32,
                    16, lenHolder, false)) {
                messageImprint = new MessageImprint();
                messageImprint.decode(_bDuf, true, lenHolder.value);
                if( thisObSkipChecks )
                    throw new Asn1MissingRequiredException(_bDuf, elementNames[1]);
            } 
            else {
                throw new Asn1MissingRequiredException(_bDuf, elementNames[1]);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        try {
            // The optional fields are tried in a fixed order, and a tag that does not match is
            // left for the next test. For example, an input of version, imprint, nonce fails this
            // OID (6) test and then matches the INTEGER (2) test as nonce.
            if (_bContext.matchElemTag((short)0, (short)0,
                    6, lenHolder, false)) {
                reqPolicy = new Asn1ObjectIdentifier();
                reqPolicy.decode(_bDuf, true, lenHolder.value);
            } 
        }
        catch (Asn1Exception e) {
            throw e;
        }

        try {
            if (_bContext.matchElemTag((short)0, (short)0,
                    2, lenHolder, false)) {
                nonce = new Asn1BigInteger();
                nonce.decode(_bDuf, true, lenHolder.value);
            } 
        }
        catch (Asn1Exception e) {
            throw e;
        }

        try {
            if (_bContext.matchElemTag((short)0, (short)0,
                    1, lenHolder, false)) {
                certReq = new Asn1Boolean();
                certReq.decode(_bDuf, true, lenHolder.value);
            } 
        }
        catch (Asn1Exception e) {
            throw e;
        }


        // Class 0x80 with form 0x20 is constructed context-specific [0]. That tag replaces the one
        // Extensions would carry, so Extensions is decoded with mustMatchTag false and the length
        // from lenHolder.
        if (_bContext.matchElemTag((short)0x80, (short)0x20, 0, lenHolder, true)) {
            // Counting bytes before and after confirms that extensions consumed exactly the
            // declared length. The check is skipped when that length is -9999.
            int _saveLen = _bDuf.getByteCount();
            extensions = new Extensions();
            extensions.decode(_bDuf, false, lenHolder.value);
            _saveLen = _bDuf.getByteCount() - _saveLen;
            
            try {
                if (_saveLen != lenHolder.value) {
                    if( lenHolder.value == -9999 ) ;
                    else throw new Asn1InvalidLengthException();
                }
            }
            catch (Asn1Exception e) {
                throw e;
            }
        } 

        // If the context's length is used up, the sequence is complete.
        if( _bContext.expired() ) return;
        
        // A leftover tag that matches a known field means a field came out of order or twice, for
        // example a second INTEGER after certReq. Any other tag is left unread and decode returns.
        Asn1Tag _tag = _bDuf.peekTag();
        try {
            if (_tag.equals((short)0, (short)0, 2) ||
                    _tag.equals((short)0, (short)32, 16) ||
                    _tag.equals((short)0, (short)0, 6) ||
                    _tag.equals((short)0, (short)0, 1) ||
                    _tag.equals((short)0x80, (short)0x20, 0)) {
                throw new Asn1SeqOrderException();
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }
    }

    public int encode(Asn1BerEncodeBuffer _bEnc, boolean explicit)
        throws Asn1Exception {

        int size = 0;
        boolean thisObSkipChecks = MessageImprint.skipChecks;


        try {

            // Fields are written last to first, extensions first and version last, the reverse of
            // decode. Each encode returns its byte count, which size accumulates for the SEQUENCE
            // length.
            if (extensions != null) {
                int _saveSize = extensions.encode(_bEnc, false);
                // Extensions is encoded without its own tag and then wrapped in [0] over the
                // content size just written.
                _saveSize +=
                _bEnc.encodeTagAndLength((short)0x80, (short)0x20, 0, _saveSize);
                size += _saveSize;
            }

            try {
                // A false certReq is omitted, matching the default that decode restores through
                // init. A true one, for example from the boolean constructor, adds a BOOLEAN
                // element.
                if (certReq != null &&  ! certReq.equals(false) ) size += certReq.encode(_bEnc, true);
            }
            catch (Asn1Exception e) {
                throw e;
            }


            if (nonce != null)
                size += nonce.encode(_bEnc, true);

            if (reqPolicy != null)
                size += reqPolicy.encode(_bEnc, true);

            // A missing messageImprint or version fails the encode after the optional fields have
            // already been written into the buffer.
            if (messageImprint != null)
                size += messageImprint.encode(_bEnc, true);
            else
                throw new Asn1MissingRequiredException(elementNames[10]);

            if( thisObSkipChecks )
                throw new Asn1MissingRequiredException(elementNames[10]);

            if (version != null)
                size += version.encode(_bEnc, true);
            else
                throw new Asn1MissingRequiredException(elementNames[9]);

            if( thisObSkipChecks )
                throw new Asn1MissingRequiredException(elementNames[9]);

            // The SEQUENCE tag and length are added only when explicit is true, and the returned
            // size then includes them. Without explicit, the caller supplies the outer tag.
            if (explicit)
{
    size += _bEnc.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, size);
}
        }
        catch (Asn1Exception e) {
            throw e;
        }
        return size;
    }

    /**
     * Prints a header line at the given level, then each non-null field one level deeper in
     * declared order, and closes with an indented empty line.
     */
    public void print(PrintStream _out, String _varName, int _level) {

        try {
        indent(_out, _level);
        _out.println(_varName + elementNames[7]);
        if (version != null) {
            version.print(_out, elementNames[4], _level + 1);
        }
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
        if (messageImprint != null) {
            messageImprint.print(_out, elementNames[8], _level + 1);
        }
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
        if (reqPolicy != null) {
            reqPolicy.print(_out, elementNames[3], _level + 1);
        }
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
        if (nonce != null) {
            nonce.print(_out, elementNames[6], _level + 1);
        }
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
        if (certReq != null) {
            certReq.print(_out, elementNames[5], _level + 1);
        }
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
        if (extensions != null) {
            extensions.print(_out, elementNames[2], _level + 1);
        }
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }
        indent(_out, _level);
        _out.println("");
    }

    /**
     * print and the missing-required exceptions in decode and encode all index into these labels,
     * each use with different indices.
     */
    private final static String[] elementNames = {
        "", "", "", "", "", "", "", "", "", "", ""
    };

    static {
        setKey(RuntimeKey.KEY);
    }

}
