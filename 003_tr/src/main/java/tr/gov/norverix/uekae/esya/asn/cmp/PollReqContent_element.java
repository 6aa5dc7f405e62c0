/*
 * Holds one required ASN.1 INTEGER, certReqId, as a BER SEQUENCE with a single element. decode can
 * match the outer SEQUENCE tag, then resets the field with init and reads a universal INTEGER (tag
 * 2) into a new Asn1Integer. It then rejects a second INTEGER left inside the sequence. encode
 * writes the integer first and then, when explicit, adds the SEQUENCE tag and length, because that
 * header needs the content's length. decode, encode and print take their message text from the
 * strings table, which the static initializer builds once.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.IntHolder;

public class PollReqContent_element extends com.solnero.asn1j.runtime.Asn1Type {
    
    public Asn1Integer certReqId;
    
    public PollReqContent_element() {
        init();
    }

    public PollReqContent_element(
          Asn1Integer certReqId_) {
        certReqId = certReqId_;
    }

    
    public PollReqContent_element(
          long certReqId_) {
        certReqId = new Asn1Integer (certReqId_);
    }

    
    public void init() {
        certReqId = null;
    }

    
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int expTags)
        throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {
        Asn1BerDecodeContext context;
        int len;

        try {
            // When explicit is false, no SEQUENCE tag is matched and expTags is used directly as
            // the known content length.
            len = explicit ? this.matchTag (buffer, Asn1Tag.SEQUENCE) : expTags;
        } catch (com.solnero.asn1j.runtime.Asn1Exception e) {
            throw e;
        }

        // Clearing certReqId here means a reused object never keeps a value from an earlier
        // decode.
        init();

        // The context limits reads to len bytes, so expired() below can tell whether anything is
        // left inside this sequence.
        context = new Asn1BerDecodeContext (buffer, len);
        IntHolder lenHolder = new IntHolder();

        try {
            // Matches universal class, primitive form, tag number 2 (INTEGER); the matched length
            // lands in lenHolder and is passed to the element decode.
            if (context.matchElemTag ((short)0, (short)0, 2, lenHolder, false)) {
                certReqId = new Asn1Integer();
                certReqId.decode (buffer, true, lenHolder.value);
                // a non-zero guard treats the field as missing
                if (PKIStatusInfo.guard != 0) {
                    throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
                        (buffer, strings[0]);
                }
            } else {
                throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
                    (buffer, strings[0]);
            }
        } catch (com.solnero.asn1j.runtime.Asn1Exception ex) {
            throw ex;
        }

        // Leftover content is rejected only when it starts with another INTEGER, reported as an
        // out-of-order element; any other trailing tag is left unread.
        if (!context.expired ()) {
            Asn1Tag tag2;

            tag2 = buffer.peekTag();

            try {
                if (tag2.equals ((short)0, (short)0, 2))
                    throw new com.solnero.asn1j.runtime.Asn1SeqOrderException ();
            } catch (com.solnero.asn1j.runtime.Asn1Exception e) {
                throw e;
            }
        }
    }

    
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws com.solnero.asn1j.runtime.Asn1Exception {
        // The return value is the total bytes written: the INTEGER's encoding plus, when explicit,
        // the SEQUENCE tag and length.
        int encodeLength = 0;

        // certReqId is required, so a null value throws instead of producing an empty sequence; a
        // non-zero guard is treated the same way, as in decode.
        if ((null != certReqId)) {
            encodeLength += certReqId.encode (buffer, true);
            if (PKIStatusInfo.guard != 0) {
                throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (strings[1]);
            }
        } else {
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (strings[1]);
        }

        if (explicit) {
            encodeLength +=
                buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, encodeLength);
        }

        return encodeLength;
    }

    
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        indent (_out, _level);
        _out.println (_varName + strings[2]);

        // A null certReqId prints only the header and the closing blank line; the field itself is
        // printed one indent level deeper.
        if (null != certReqId) {
            certReqId.print (_out, strings[3], _level + 1);
        }

        indent (_out, _level);
        _out.println ("");
    }

    private static final long serialVersionUID = 55L;

private static final String strings[];

    static {
        String encoded[] = { "", "", "", "" };
        String strs[] = new String[4];
        // XOR-decodes the string table with a five-value key
        for (int n = 0; n < strs.length; n++) {
            char ac[] = encoded[n].toCharArray();
            for (int pos = 0; pos < ac.length; pos++) {
                int key;
                switch (pos % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 83;
                    break;
                }
                ac[pos] = (char)(ac[pos] ^ key);
            }
            // Interning makes equal decoded texts share a single String instance.
            strs[n] = (new String(ac)).intern();
        }

        strings = strs;
        setKey(a.a);
    }

}
