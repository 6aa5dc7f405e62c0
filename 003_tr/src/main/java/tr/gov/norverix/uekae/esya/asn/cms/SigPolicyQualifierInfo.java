/*
 * Holds a BER SEQUENCE of a required object identifier followed by an optional qualifier of any
 * type, which is kept as an open type. The constructors take the identifier either as an
 * Asn1ObjectIdentifier or as an int array of arcs. decode, encode and print work through the two
 * public fields, and decode clears them with init before reading.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 ** Class for SigPolicyQualifierInfo
 **/
public class SigPolicyQualifierInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public Asn1ObjectIdentifier sigPolicyQualifierId;
    public Asn1OpenType qualifier;

    private static final String[] elemNames;

    static {
        // String constants are stored XOR-masked and unmasked on class load
        String[] masked = { "", "", "", "", "" };
        String[] names = new String[masked.length];
        for (int n = 0; n < masked.length; n++) {
            char[] chars = masked[n].toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 5) {
                    case 0 :
                        mask = 126;
                        break;
                    case 1 :
                        mask = 11;
                        break;
                    case 2 :
                        mask = 81;
                        break;
                    case 3 :
                        mask = 34;
                        break;
                    default :
                        mask = 29;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
                i++;
            } while (i < chars.length);
            names[n] = new String(chars).intern();
        }
        elemNames = names;
        setKey(KeyConstants.key);
    }


    public SigPolicyQualifierInfo () {
        init ();
    }

    public SigPolicyQualifierInfo (Asn1ObjectIdentifier sigPolicyQualifierId_, Asn1OpenType qualifier_) {
        sigPolicyQualifierId = sigPolicyQualifierId_;
        qualifier = qualifier_;
    }

    public SigPolicyQualifierInfo (Asn1ObjectIdentifier sigPolicyQualifierId_) {

        sigPolicyQualifierId = sigPolicyQualifierId_;
    }

    /**
     * The int array gives the identifier's arcs, for example {1, 2, 3} for 1.2.3. The one-argument
     * constructors leave qualifier null, and encode then omits it.
     */
    public SigPolicyQualifierInfo (int[] sigPolicyQualifierId_, Asn1OpenType qualifier_) {

        sigPolicyQualifierId = new Asn1ObjectIdentifier (sigPolicyQualifierId_);
        qualifier = qualifier_;
    }

    public SigPolicyQualifierInfo (int[] sigPolicyQualifierId_) {

        sigPolicyQualifierId = new Asn1ObjectIdentifier (sigPolicyQualifierId_);

    }


    /**
      * Initialize all fields
      */
    public void init () {
        sigPolicyQualifierId = null;
        qualifier = null;
    }


    /**
     ** Decode from buffer
     **/
    public void decode (Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLen)
                  throws Asn1Exception, IOException {
        int l1 = implicitLen;

        // With explicit true the SEQUENCE header is read here and its content length bounds
        // _context; init then clears both fields.
        if (explicit) l1 = this.matchTag (_buf, Asn1Tag.SEQUENCE);
        init ();

        // Decode start of definite length sequence

        Asn1BerDecodeContext _context = new Asn1BerDecodeContext (_buf, l1);
        IntHolder l2 = new IntHolder ();

        // The identifier must come first, with universal primitive tag 6 (OBJECT IDENTIFIER).
        // Otherwise decoding stops with Asn1MissingRequiredException naming elemNames[0].
        if (_context.matchElemTag ((short)0, (short)0, 6, l2, false)) {
            sigPolicyQualifierId = new Asn1ObjectIdentifier ();
            sigPolicyQualifierId.decode (_buf, true, l2.value);
        }
        else throw new Asn1MissingRequiredException (_buf, elemNames [0]);

        if (CMSVersion.flag) {
            throw new Asn1MissingRequiredException (_buf, elemNames [0]);
        }

        // Whatever remains in the sequence is decoded as the open-type qualifier, with no tag
        // check and no check against sigPolicyQualifierId.
        if (!_context.expired ()) {
            qualifier = new Asn1OpenType ();
            qualifier.decode (_buf, true, 0);
        }

        if (!_context.expired ()) {
            Asn1Tag _tag = _buf.peekTag ();
            // A second OBJECT IDENTIFIER found after the qualifier is reported as out of order.
            if (_tag.equals ((short)0, (short)0, 6)) throw new Asn1SeqOrderException ();
        }
    }


    /**
      * Encode to buffer
      */
    public int encode (Asn1BerEncodeBuffer _buf, boolean explicit)
                 throws Asn1Exception {
        int l1 = 0;

        // qualifier is encoded before the identifier and the SEQUENCE header last. A null
        // qualifier adds 0 bytes, but a null identifier raises Asn1MissingRequiredException before
        // any header is written.
        l1 += (qualifier) != null ? qualifier.encode (_buf, true) : 0;
        if (sigPolicyQualifierId != null) l1 += sigPolicyQualifierId.encode (_buf, true); else
          throw new Asn1MissingRequiredException (elemNames [4]);

        if (CMSVersion.flag) {
            throw new Asn1MissingRequiredException (elemNames [4]);
        }

        if (explicit) l1 += _buf.encodeTagAndLength (Asn1Tag.SEQUENCE, l1);

        return l1;
    }


    /**
      * Print Asn1Type value to output stream
      */
    public void print (PrintStream _out, String _varName, int _level) {
        indent (_out, _level);
        // Null fields are skipped, so a value built with only an identifier prints the heading,
        // the identifier under elemNames[1] and a blank line.
        _out.println (_varName + elemNames [3]);
        if (sigPolicyQualifierId != null)
          sigPolicyQualifierId.print (_out, elemNames [1], _level + 1);

        if (qualifier != null)
          qualifier.print (_out, elemNames [2], _level + 1);

        indent (_out, _level);
        _out.println ("") ;
        return;
    }

}
