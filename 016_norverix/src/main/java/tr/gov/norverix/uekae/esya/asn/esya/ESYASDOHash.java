/*
 * Holds a two-member ASN.1 SEQUENCE, a hash algorithm identifier followed by an octet string hash
 * value, and converts it to and from BER through decode, encode and print. decode reads the
 * members in declared order inside a length-bounded context. encode writes them in reverse and
 * adds the SEQUENCE header last, so the encode buffer must fill from its end toward its front.
 * Both members are required: decode and encode throw Asn1MissingRequiredException when either is
 * absent, while print simply skips absent ones.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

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
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
* Top-level type ESYASDOHash
*/
public class ESYASDOHash extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public AlgorithmIdentifier       hashAlgorithm;

    public Asn1OctetString             hashValue;

    /**
     * Leaves both members null through init, so they must be set before encode, which rejects a
     * null member.
     */
    public ESYASDOHash () {
        init ();
    }

    /**
    * Constructor that can set values for all of the non-optional, non-default fields.
    */
    public ESYASDOHash
        (AlgorithmIdentifier             hashAlgorithm_,
         Asn1OctetString             hashValue_) {
        hashAlgorithm = hashAlgorithm_;

        hashValue = hashValue_;
    }

    /**
    * Constructor that can set values for all of the non-optional, non-default fields.
    */
    public ESYASDOHash
        (AlgorithmIdentifier              hashAlgorithm_,
         byte []                       hashValue_) {
        hashAlgorithm = hashAlgorithm_;

        // Wraps the raw bytes in an Asn1OctetString so encode and print treat both constructors'
        // results alike.
        hashValue = new Asn1OctetString (hashValue_);
    }

    /**
     * decode calls this first, so a decode that fails partway leaves nulls rather than members
     * from an earlier decode.
     */
    public void init () {
          hashAlgorithm = null;

        hashValue = null;
    }

    public void decode (Asn1BerDecodeBuffer _gd, boolean explicit, int expLen)
        throws Asn1Exception, IOException {

        int                 elemLen;
        Asn1BerDecodeContext _gdc;
        IntHolder           elemLenRef = new IntHolder ();

        int _decodeLen;
        // With explicit set, the SEQUENCE tag is read here and its length bounds the content;
        // otherwise the caller has already matched an implicit tag and passes its length as
        // expLen.
        if (explicit) {
            try { _decodeLen = matchTag (_gd, Asn1Tag.SEQUENCE); }
            catch (Asn1Exception e) { throw e; }
        }
        else _decodeLen = expLen;

        init ();

        // The context limits the member tag checks below, and the trailing check, to _decodeLen
        // bytes of content.
        _gdc = new Asn1BerDecodeContext (_gd, _decodeLen);

        // universal, constructed, SEQUENCE
        if (_gdc.matchElemTag((short) 0, (short) 32, 16, elemLenRef, false)) {
            // The tag match filled elemLenRef with the member's content length, which the nested
            // decode is given.
            elemLen = elemLenRef.value;
            try {
                hashAlgorithm = new AlgorithmIdentifier ();
                hashAlgorithm.decode (_gd, true, elemLen);

            } catch (Asn1Exception e) { throw e; }
        } else {
            // A first element that is not a SEQUENCE means the required algorithm is absent, so
            // decoding stops before the hash value is tried.
            throw (new Asn1MissingRequiredException (_gd, stringTable[1]));
        }

        // universal, primitive, OCTET STRING
        if (_gdc.matchElemTag((short) 0, (short) 0, 4, elemLenRef, false)) {
            elemLen = elemLenRef.value;
            try {
                hashValue = new Asn1OctetString ();
                hashValue.decode (_gd, true, elemLen);

            } catch (Asn1Exception e) { throw e; }
        } else {
            throw (new Asn1MissingRequiredException (_gd, stringTable[0]));
        }

        // Leftover content starting with a SEQUENCE or OCTET STRING tag means a repeated or
        // misplaced member and raises Asn1SeqOrderException; any other tag is let through without
        // being read.
        if (!_gdc.expired()) {
            Asn1Tag _peekTag = _gd.peekTag();
            if (_peekTag.equals((short) 0, (short) 32, 16)
            || _peekTag.equals((short) 0, (short) 0, 4)
            ) throw (new Asn1SeqOrderException ());
        }

    }

    public int encode (Asn1BerEncodeBuffer _gb, boolean explicit)
        throws Asn1Exception {

        // Example: a 20-byte hash encodes as 22 bytes, and an 11-byte algorithm identifier brings
        // size to 33; with explicit set the header 0x30 0x21 adds 2, so 35 is returned.
        int size = 0;
        if (hashValue == null) throw (new Asn1MissingRequiredException (stringTable[5]));
        try {
            // hashValue goes in before hashAlgorithm because the buffer grows backward, so the
            // algorithm ends up first in the output, as decode expects.
            size += hashValue.encode (_gb, true);

        } catch (Asn1Exception e) { throw e; }
        if (hashAlgorithm == null) throw (new Asn1MissingRequiredException (stringTable[6]));
        try {
            size += hashAlgorithm.encode (_gb, true);

        } catch (Asn1Exception e) { throw e; }

        // Without explicit, only the content length is returned and the caller writes its own tag
        // and length around it.
        if (explicit) {
            size += _gb.encodeTagAndLength (Asn1Tag.SEQUENCE, size);
        }
        return size;
    }

    @Override
    public void print (PrintStream _out, String _varName, int _level)
    {
        indent (_out, _level);
        // Prints the variable name with a stringTable suffix, then each present member one level
        // deeper; null members are skipped here instead of being reported as encode does.
        _out.println (_varName + stringTable[2]);

        try
        {
            if (hashAlgorithm != null) hashAlgorithm.print (_out, stringTable[4], _level + 1);
        }
        catch (Asn1MissingRequiredException e) { throw e; }

        try
        {
            if (hashValue != null) hashValue.print (_out, stringTable[3], _level + 1);
        }
        catch (Asn1MissingRequiredException e) { throw e; }

        indent (_out, _level);
        _out.println ("");
    }

	private static final String[] stringTable;
	
	// decodes the obfuscated string table with a cyclic XOR key
	static {
	// Each entry of _encoded becomes a stringTable entry by XORing every character with one of
	// five key characters picked by its position mod 5, then interning it; the missing-member
	// exceptions and print labels index this table.
	String[] _table = new String[7];
	String[] _encoded = { "", "", "", "", "", "", "" };
	
	for (int _n = 0; _n < _encoded.length; _n++) {
		char[] _c = _encoded[_n].toCharArray();
		for (int _i = 0; _i < _c.length; _i++) {
			char _key;
			switch (_i % 5) {
				case 0: _key = '8'; break;
				case 1: _key = '5'; break;
				case 2: _key = 'I'; break;
				case 3: _key = '0'; break;
				default: _key = ':';
			}
			_c[_i] ^= _key;
		}
		_table[_n] = (new String(_c)).intern();
	}
	stringTable = _table;
	setKey(KeyConstants.KeyMaterial);
	}
}
