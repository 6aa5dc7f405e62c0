/*
 * Maps an ASN.1 SEQUENCE holding a required OCTET STRING hash and an optional IssuerSerial
 * SEQUENCE to and from BER, with no context tags on either element. decode clears both fields,
 * reads the hash and then the optional IssuerSerial within the SEQUENCE length, rejects a repeated
 * or out-of-order element, and consumes the end-of-contents marker for an indefinite length.
 * encode writes IssuerSerial first and the hash second, backwards into the buffer, then the outer
 * header. print and error messages take their labels from the statically built messages array.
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

public class ESSCertID extends Asn1Type {

    private static final long serialVersionUID = 55;

    public ESSCertID ()
    {
        init();
    }

    /**
     * Stores both objects as given; a null issuerSerial_ just leaves that element out when
     * encoding.
     */
    public ESSCertID (Asn1OctetString certHash_,
                      IssuerSerial issuerSerial_)
    {
        certHash = certHash_;
        issuerSerial = issuerSerial_;
    }

    public ESSCertID (Asn1OctetString certHash_)
    {
        certHash = certHash_;
    }

    public ESSCertID (byte[] certHash_,
                      IssuerSerial issuerSerial_)
    {
        certHash = new Asn1OctetString (certHash_);
        issuerSerial = issuerSerial_;
    }

    /**
     * Wraps the byte array in a new Asn1OctetString and leaves issuerSerial null, so only the hash
     * is encoded.
     */
    public ESSCertID (byte[] certHash_)
    {
        certHash = new Asn1OctetString (certHash_);
    }


    /**
     * Required: a null value makes encode throw, and a missing tag makes decode throw.
     */
    public Asn1OctetString certHash;
    /**
     * Optional: null means absent.
     */
    public IssuerSerial issuerSerial;


    public void init ()
    {
        certHash = null;
        issuerSerial = null;
    }

    public void decode (Asn1BerDecodeBuffer _b,
                        boolean _explicit,
                        int len)
            throws Asn1Exception, IOException
    {
        try {
            if (_explicit) {
                len = matchTag (_b, Asn1Tag.SEQUENCE);
            }
        }
        catch (Asn1Exception e) { throw e; }

        // Resets both fields so a reused object loses any earlier issuerSerial when the new input
        // has none.
        init ();

        Asn1BerDecodeContext _bc =
                new Asn1BerDecodeContext (_b, len);
        IntHolder lenHolder_1 = new IntHolder();

        try {
            // Universal primitive tag 4 is OCTET STRING (byte 0x04), and it must come first in the
            // SEQUENCE.
            if (_bc.matchElemTag ((short)0x00, (short)0x00, 4,
                    lenHolder_1, false)) {
                certHash = new Asn1OctetString();
                certHash.decode(_b, true, lenHolder_1.value);
            }
            else
                throw new Asn1MissingRequiredException
                        (_b, messages[0]);

            if (CMSVersion.failFast)
                throw new Asn1MissingRequiredException
                        (_b, messages[0]);
        }
        catch (Asn1Exception e) { throw e; }

        try {
            // Universal constructed tag 16 (byte 0x30); when it is not present, issuerSerial stays
            // null and decoding carries on.
            if (_bc.matchElemTag ((short)0x00, (short)0x20, 16,
                    lenHolder_1, false)) {
                issuerSerial = new IssuerSerial();
                issuerSerial.decode(_b, true, lenHolder_1.value);
            }
        }
        catch (Asn1Exception e) { throw e; }

        // When content remains and its tag is one of the two element tags, the element is repeated
        // or out of order, so Asn1SeqOrderException is thrown.
        if (!_bc.expired()) {
            Asn1Tag _tagid = _b.peekTag();
            try {
                if (_tagid.equals ((short)0x00, (short)0x00, 4) ||
                        _tagid.equals ((short)0x00, (short)0x20, 16))
                    throw new Asn1SeqOrderException();
            }
            catch (Asn1Exception e) { throw e; }
        }

        // indefinite length: consume the end-of-contents marker
        try {
            if (_explicit) {
                // Only the outer header read by this method can be indefinite here; when _explicit
                // is false, the caller owns any end-of-contents marker.
                if (len == -9999)
                    matchTag (_b, Asn1Tag.EOC);
            }
        }
        catch (Asn1Exception e) { throw e; }
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception
    {
        int _aal;
        int _bytes = 0;

        // Written first because the buffer fills from the end, so IssuerSerial ends up after
        // certHash in the output.
        if (issuerSerial != null) {
            _bytes += issuerSerial.encode (_b, true);
        }


        if (certHash != null) {
            // The octet string adds its own 04 tag and length; for example, a 32-byte hash counts
            // as 34 bytes.
            _aal = certHash.encode (_b, true);
            _bytes += _aal;

        }
        else
            throw new Asn1MissingRequiredException
                    (messages[4]);

        if (CMSVersion.failFast)
            throw new Asn1MissingRequiredException
                    (messages[4]);

        // Example: a 34-byte hash with no IssuerSerial gets the header 30 22 (2 bytes), for a
        // total of 36.
        if (_explicit)
            _bytes += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _bytes);

        return _bytes;
    }

    /**
     * Prints certHash before issuerSerial, each one level deeper than the name line, and omits
     * null fields.
     */
    @Override
    public void print (java.io.PrintStream _out, String _varName, int _level)
    {
        try { indent (_out, _level); _out.println (_varName + messages[2]);
        if (certHash != null)
            certHash.print (_out, messages[3], _level+1);
        }
        catch (Asn1MissingRequiredException e) { throw e; }

        try { if (issuerSerial != null)
            issuerSerial.print (_out, messages[1], _level+1);
        }
        catch (Asn1MissingRequiredException e) { throw e; }

        indent (_out, _level); _out.println ("");
    }

    private static final String[] messages;
    // Messages are stored XOR-encoded with a 5-character repeating key
    static {
        String[] s = new String[5];
        String[] encoded = { "", "", "", "", "" };
        // Each encoded entry is XORed position by position using index mod 5, interned into
        // messages, and then setKey receives CipherKeyTable.KeyMaterial.
        for (int _i = 0; _i < encoded.length; ++_i) {
            char[] _cs = encoded[_i].toCharArray();
            for (int _j = 0; _j < _cs.length; ++_j)
                switch (_j % 5) {

                    case 0: _cs[_j] ^= 9; break;
                    case 1: _cs[_j] ^= 58; break;
                    case 2: _cs[_j] ^= 56; break;
                    case 3: _cs[_j] ^= 61; break;
                    default: _cs[_j] ^= 37; break;
                }
            s[_i] = new String (_cs).intern();
        }
        messages = s;
        setKey (CipherKeyTable.KeyMaterial);
    }
}
