/*
 * Holds a time-stamp request as a BER SEQUENCE and converts it to and from bytes. The fields, in
 * order, are a version, a message imprint, an optional policy identifier, an optional nonce, a
 * certificate-request flag that defaults to false, and optional extensions. decode reads them in
 * that order through one decode context, requires the first two, and rejects a trailing element
 * whose tag belongs to the sequence. encode writes them in reverse order and adds the SEQUENCE
 * header last. print writes an indented dump of every set field, and init clears the fields; it
 * runs in the no-argument constructor and at the start of each decode.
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
    public Asn1BigInteger nonce;
    public Asn1Boolean certReq;
    public Extensions extensions;

    public TimeStampReq() {
        init();
    }

    public TimeStampReq(TimeStampReq_version version, MessageImprint messageImprint, Asn1ObjectIdentifier reqPolicy, Asn1BigInteger nonce, Asn1Boolean certReq, Extensions extensions) {
        this.version = version;
        this.messageImprint = messageImprint;
        this.reqPolicy = reqPolicy;
        this.nonce = nonce;
        this.certReq = certReq;
        this.extensions = extensions;
    }

    /**
     * Leaves reqPolicy, nonce and extensions null so encode omits them; certReq starts false, as
     * init would set it.
     */
    public TimeStampReq(TimeStampReq_version version, MessageImprint messageImprint) {
        this.version = version;
        this.messageImprint = messageImprint;
        this.certReq = new Asn1Boolean(false);
    }

    /**
     * Wraps raw values: reqPolicy gives the arc numbers of the policy identifier, and certReq is
     * boxed even when false.
     */
    public TimeStampReq(long version, MessageImprint messageImprint, int[] reqPolicy, Asn1BigInteger nonce, boolean certReq, Extensions extensions) {
        this.version = new TimeStampReq_version(version);
        this.messageImprint = messageImprint;
        this.reqPolicy = new Asn1ObjectIdentifier(reqPolicy);
        this.nonce = nonce;
        this.certReq = new Asn1Boolean(certReq);
        this.extensions = extensions;
    }

    public TimeStampReq(long version, MessageImprint messageImprint) {
        this.version = new TimeStampReq_version(version);
        this.messageImprint = messageImprint;
        this.certReq = new Asn1Boolean(false);
    }

    public void init() {
        version = null;
        messageImprint = null;
        reqPolicy = null;
        nonce = null;
        // Unlike the other fields this is not null, because false is the default value: a decoded
        // request that lacks the flag still reads false.
        certReq = new Asn1Boolean(false);
        extensions = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        Asn1BerDecodeContext _context;
        IntHolder _lengthHolder = new IntHolder();
        int implLength;

        try {
            // With explicit, the SEQUENCE tag is matched here and its length used; otherwise the
            // caller has already consumed an implicit tag and passes the content length.
            if (explicit) {
                implLength = matchTag(buffer, Asn1Tag.SEQUENCE);
            } else {
                implLength = implicitLength;
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        // Runs after the tag match so that values from an earlier decode or a constructor do not
        // survive when optional elements are absent.
        init();

        // The context bounds matching to implLength bytes. A false last argument to matchElemTag
        // leaves the tag for the element's own explicit decode to read again; with true, as for
        // extensions, the tag is consumed and _lengthHolder carries the content length.
        _context = new Asn1BerDecodeContext(buffer, implLength);
        try {
        	// Universal primitive tag 2 is INTEGER. Version and nonce share it, so only position
        	// tells them apart, which is why version must be matched first.
        	if (_context.matchElemTag((short)0x0, (short)0x0, 2, _lengthHolder, false)) {
                version = new TimeStampReq_version();
                version.decode(buffer, true, _lengthHolder.value);
        	} else {
	         	throw new Asn1MissingRequiredException(buffer,strings[0]);
        	}
        	// Universal constructed tag 16 is SEQUENCE. The imprint is required, so its absence
        	// stops decoding with an error.
        	if (_context.matchElemTag((short)0x0, (short)0x20, 16, _lengthHolder, false)) {
        		messageImprint = new MessageImprint();
	            messageImprint.decode(buffer, true, _lengthHolder.value);
        	} else {
	         	throw new Asn1MissingRequiredException(buffer,strings[1]);
        	}
            // Tag 6 is OBJECT IDENTIFIER; when it is absent, reqPolicy stays null and the next
            // element is tried.
            if (_context.matchElemTag((short)0x0, (short)0x0, 6, _lengthHolder, false)) {
                reqPolicy = new Asn1ObjectIdentifier();
                reqPolicy.decode(buffer, true, _lengthHolder.value);
        	}
        } catch(Asn1Exception ex) {
            throw ex;
        }
        try {
            // A second INTEGER, after version and the optional policy, is taken as the nonce.
            if (_context.matchElemTag((short)0x0, (short)0x0, 2, _lengthHolder, false)) {
                nonce = new Asn1BigInteger();
                nonce.decode(buffer, true, _lengthHolder.value);
        	}
        } catch(Asn1Exception ex) {
            throw ex;
        }
        try {
            // Tag 1 is BOOLEAN; when it is absent, certReq keeps the false set by init.
            if (_context.matchElemTag((short)0x0, (short)0x0, 1, _lengthHolder, false)) {
                certReq = new Asn1Boolean();
                certReq.decode(buffer, true, _lengthHolder.value);
        	}
        } catch(Asn1Exception ex) {
            throw ex;
        }
        // Context-specific constructed [0] holds the extensions implicitly, so the tag is consumed
        // here and Extensions decodes only content of the announced length.
        if (_context.matchElemTag((short)0x80, (short)0x20, 0, _lengthHolder, true)) {
            // The byte count taken before decoding lets the check below compare the bytes actually
            // read with the declared length. For example, a declared length of 40 with 38 bytes
            // read raises an invalid-length error.
            int _extensions_ByteIndex = buffer.getByteCount();
            extensions = new Extensions();
            extensions.decode(buffer, false, _lengthHolder.value);
            try {
                // -9999 marks an indefinite length
                if (buffer.getByteCount() - _extensions_ByteIndex != _lengthHolder.value
                        && _lengthHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch(Asn1Exception ex) {
                throw ex;
            }

        }
        // If bytes remain and the next tag is one of this sequence's own tags, an element came out
        // of order or was repeated, for example a BOOLEAN after extensions. Any other tag is left
        // without error.
        if (!_context.expired()) {
            Asn1Tag _tagItem;
            try {
                _tagItem = buffer.peekTag();
                if (_tagItem.equals((short)0x0, (short)0x0, 2) || 
		        _tagItem.equals((short)0x0, (short)0x20, 16) || 
		        _tagItem.equals((short)0x0, (short)0x0, 6) || 
		        _tagItem.equals((short)0x0, (short)0x0, 1) || 
		        _tagItem.equals((short)0x80, (short)0x20, 0) ) {
		    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }

    }


    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // Fields are encoded last to first and the SEQUENCE header after them, which gives the
        // right byte order only because the buffer fills from its end. Each call returns the bytes
        // it wrote, and these are summed into _length.
        int _length = 0;

        if (extensions != null) {
            // Encoded without its own tag, so the [0] tag and length written next stand in for it,
            // mirroring the implicit decode.
            int elemLength = extensions.encode(buffer, false);
            _length += elemLength;
            _length += buffer.encodeTagAndLength((short)0x80, (short)0x20, 0, elemLength);
        }

        try {
            if (certReq != null) {
                // A false flag is not written because it equals the default; decode restores false
                // when the element is absent.
                if (certReq.equals(false)) {
                } else {
                    _length += certReq.encode(buffer, true);
                }
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        if (nonce != null) {
            _length += nonce.encode(buffer, true);
        }

	    if (reqPolicy != null) {
            _length += reqPolicy.encode(buffer, true);
        }

        // messageImprint and version are required, so a null one raises a missing-field error
        // instead of producing a sequence without it.
        if (messageImprint != null) {
            _length += messageImprint.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(strings[2]);
        }


        if (version != null) {
            _length += version.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(strings[3]);
        }



        // Only with explicit are the SEQUENCE tag and total length added; otherwise the caller
        // wraps the returned content length in its own tag.
        if (explicit) {
            _length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _length);
        }



        return _length;
    }

    @Override
    public void print(PrintStream _out, String _varName,int _level) {
	 	// Prints the name line, then each non-null field one level deeper in declaration order,
	 	// and ends with an indented empty line; null fields are skipped.
	 	try {
        indent(_out, _level);
        _out.println(_varName+strings[5]);
        if (version != null) {
            version.print(_out, strings[6],_level+1);
        }
        } catch(Asn1MissingRequiredException ex) {
            throw ex;
        }
	 	try {
        if (messageImprint != null) {
            messageImprint.print(_out, strings[8],_level+1);
        }
        } catch(Asn1MissingRequiredException ex) {
            throw ex;
        }
	 	try {
        if (reqPolicy != null) {
            reqPolicy.print(_out, strings[7],_level+1);
        }
        } catch(Asn1MissingRequiredException ex) {
            throw ex;
        }
	 	try {
        if (nonce != null) {
            nonce.print(_out, strings[4],_level+1);
        }
        } catch(Asn1MissingRequiredException ex) {
            throw ex;
        }
	 	try {
        if (certReq != null) {
            certReq.print(_out, strings[9],_level+1);
        }
        } catch(Asn1MissingRequiredException ex) {
            throw ex;
        }
	 	try {
        if (extensions != null) {
            extensions.print(_out, strings[10],_level+1);
        }
        } catch(Asn1MissingRequiredException ex) {
            throw ex;
        }
		indent(_out, _level);
        _out.println("");
    }

    /**
     * Text constants unmasked once at class load. Entries 0 and 1 go with the decode errors for
     * version and messageImprint, 2 and 3 with the encode errors for messageImprint and version,
     * and the rest with print labels.
     */
    private static final String[] strings;

    static {
        strings = new String[] {
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString("")
        };
        setKey(RuntimeKey.KEY);
    }

    // Unmasks a string constant by XOR-ing each character with a five-step repeating key
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int k;
            // The key for each character is picked by its index modulo 5, so index 7 uses the
            // third value, 33.
            switch (i % 5) {
                case 0:
                    k = 44;
                    break;
                case 1:
                    k = 25;
                    break;
                case 2:
                    k = 33;
                    break;
                case 3:
                    k = 86;
                    break;
                default:
                    k = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
            i++;
        } while (i < chars.length);
        // Interned so that equal constants share one instance.
        return new String(chars).intern();
    }
}
