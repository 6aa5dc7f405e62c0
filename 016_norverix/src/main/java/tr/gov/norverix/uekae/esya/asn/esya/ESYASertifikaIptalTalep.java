/*
 * Models a three-member ASN.1 SEQUENCE: a nested kartSeriNo sequence, a UTF8String kayitciAdi and
 * an enumerated islemTipi. The class moves this SEQUENCE to and from BER. decode matches the
 * members in that order within a bounded context and throws Asn1MissingRequiredException at the
 * first one whose tag is absent. encode checks and writes them in reverse, islemTipi first, and
 * adds the SEQUENCE header once the content size is known. print walks the non-null members in
 * declared order.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
* Top-level type ESYASertifikaIptalTalep
*/
public class ESYASertifikaIptalTalep extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public ESYASertifikaIptalTalep_kartSeriNo  kartSeriNo;

    public Asn1UTF8String             kayitciAdi;

    /**
     * This null initializer is repeated by init, which the no-argument constructor calls.
     */
    public ESYASertifikaIptalTalep_islemTipi  islemTipi = null;

    /**
     * All three members start null, so each must be set before encode can succeed.
     */
    public ESYASertifikaIptalTalep () {
        init ();
    }

    /**
    * Constructor that can set values for all of the non-optional, non-default fields.
    */
    public ESYASertifikaIptalTalep
        (ESYASertifikaIptalTalep_kartSeriNo             kartSeriNo_,
        Asn1UTF8String             kayitciAdi_,
        ESYASertifikaIptalTalep_islemTipi             islemTipi_) {

        kartSeriNo = kartSeriNo_;

        kayitciAdi = kayitciAdi_;

        islemTipi = islemTipi_;
    }

    /**
    * Constructor that can set values for all of the non-optional, non-default fields.
    */
    public ESYASertifikaIptalTalep
        (ESYASertifikaIptalTalep_kartSeriNo             kartSeriNo_,
        String             kayitciAdi_,
        ESYASertifikaIptalTalep_islemTipi             islemTipi_) {

        kartSeriNo = kartSeriNo_;

        // The plain string is wrapped in an Asn1UTF8String, the type that decode, encode and print
        // work with.
        kayitciAdi = new Asn1UTF8String (kayitciAdi_);

        islemTipi = islemTipi_;
    }

    /**
     * decode calls this before reading, so a failed decode leaves nulls rather than members from
     * an earlier decode.
     */
    public void init () {
        kartSeriNo = null;

        kayitciAdi = null;

        islemTipi = null;
    }

    public void decode (Asn1BerDecodeBuffer _gd, boolean explicit, int expLen)
        throws Asn1Exception, IOException {

        int                 elemLen;
        Asn1BerDecodeContext _gdc;
        IntHolder           elemLenRef = new IntHolder ();

        int         _decodeLen;
        // explicit means the SEQUENCE tag is still in the buffer and its length is read here;
        // otherwise expLen carries the length from an implicit tag the caller already matched.
        if (explicit) {
            try { _decodeLen = matchTag (_gd, Asn1Tag.SEQUENCE); }
            catch (Asn1Exception e) { throw e; }
        }
        else _decodeLen = expLen;

        init ();
        // Bounds the member tag checks and the trailing check below to the content length.
        _gdc = new Asn1BerDecodeContext (_gd, _decodeLen);

        // universal, constructed, SEQUENCE
        if (_gdc.matchElemTag((short) 0, (short) 32, 16, elemLenRef, false)) {
            elemLen = elemLenRef.value;
            try {
                kartSeriNo = new ESYASertifikaIptalTalep_kartSeriNo ();
                kartSeriNo.decode (_gd, true, elemLen);

            } catch (Asn1Exception e) { throw e; }
        } else {
            // Without a leading SEQUENCE, kartSeriNo is missing and decoding stops before any
            // later member is tried.
            throw (new Asn1MissingRequiredException (_gd, stringTable[1]));
        }

        // universal, primitive, UTF8String
        if (_gdc.matchElemTag((short) 0, (short) 0, 12, elemLenRef, false)) {
            elemLen = elemLenRef.value;
            try {
                kayitciAdi = new Asn1UTF8String ();
                kayitciAdi.decode (_gd, true, elemLen);

            } catch (Asn1Exception e) { throw e; }
        } else {
            throw (new Asn1MissingRequiredException (_gd, stringTable[2]));
        }

        // universal, primitive, ENUMERATED
        if (_gdc.matchElemTag((short) 0, (short) 0, 10, elemLenRef, false)) {
            // The enumerated value is read by decodeEnumValue with the enum type's TAG and mapped
            // to a constant by valueOf, instead of through a nested decode call as for the other
            // members.
            elemLen = elemLenRef.value;
            try {
                islemTipi = ESYASertifikaIptalTalep_islemTipi.valueOf(_gd.decodeEnumValue(ESYASertifikaIptalTalep_islemTipi.TAG, true, elemLen));
            } catch (Asn1Exception e) { throw e; }
        } else {
            throw (new Asn1MissingRequiredException (_gd, stringTable[0]));
        }

        // Leftover content starting with any member tag (SEQUENCE 16, UTF8String 12, ENUMERATED
        // 10) means a duplicated or out-of-order member and raises Asn1SeqOrderException; content
        // with other tags is neither read nor rejected.
        if (!_gdc.expired()) {
            Asn1Tag _peekTag = _gd.peekTag();

            if (_peekTag.equals((short) 0, (short) 32, 16)
                    || _peekTag.equals((short) 0, (short) 0, 12)
                    || _peekTag.equals((short) 0, (short) 0, 10)
                    ) throw (new Asn1SeqOrderException ());
        }

    }

    public int encode (Asn1BerEncodeBuffer _gb, boolean explicit)
        throws Asn1Exception {

        // Members are written last to first because the buffer fills backward, so the output reads
        // kartSeriNo, kayitciAdi, islemTipi, matching decode. Each null check comes just before
        // its own member is written, so a null kartSeriNo still throws after the other two are
        // already in the buffer.
        int size = 0;
        if (islemTipi == null) throw (new Asn1MissingRequiredException (stringTable[8]));

        try
        {
            size += islemTipi.encode (_gb, true);
        } catch (Asn1Exception e) { throw e; }
        if (kayitciAdi == null) throw (new Asn1MissingRequiredException (stringTable[7]));

        try
        {
            size += kayitciAdi.encode (_gb, true);
        } catch (Asn1Exception e) { throw e; }
        if (kartSeriNo == null) throw (new Asn1MissingRequiredException (stringTable[9]));

        try
        {
            size += kartSeriNo.encode (_gb, true);
        } catch (Asn1Exception e) { throw e; }

        // Example: 40 bytes of content get the 2-byte header 0x30 0x28, and 42 is returned;
        // without explicit, 40 is returned and the caller frames it.
        if (explicit) size += _gb.encodeTagAndLength (Asn1Tag.SEQUENCE, size);

        return size;
    }

    @Override
    public void print (PrintStream _out, String _varName, int _level)
    {
        indent (_out, _level);
        // The label indices do not follow member order: entries 6, 4 and 5 go to kartSeriNo,
        // kayitciAdi and islemTipi through the calls below.
        _out.println (_varName + stringTable[3]);

        try
        {
            // Each member is printed one level deeper than this header, and null members are
            // skipped silently rather than raising an exception.
            if (kartSeriNo != null) kartSeriNo.print (_out, stringTable[6], _level + 1);
        }
        catch (Asn1MissingRequiredException e) { throw e; }

        try
        {
            if (kayitciAdi != null) kayitciAdi.print (_out, stringTable[4], _level + 1);
        }
        catch (Asn1MissingRequiredException e) { throw e; }

        try
        {
            if (islemTipi != null) islemTipi.print (_out, stringTable[5], _level + 1);
        }
        catch (Asn1MissingRequiredException e) { throw e; }

        indent (_out, _level);
        _out.println ("");
    }

	private static final String[] stringTable;
	
	// decodes the obfuscated string table with a cyclic XOR key
	static {
	// Builds the ten-entry stringTable by XORing each character of every _encoded entry with a key
	// character chosen by its index mod 5, then interning the result; for example, index 7 gives 7
	// mod 5 = 2 and uses the same key as index 2.
	String[] _table = new String[10];
	String[] _encoded = { "", "", "", "", "", "", "", "", "", "" };
	
	for (int _n = 0; _n < _encoded.length; _n++) {
		char[] _c = _encoded[_n].toCharArray();
		for (int _i = 0; _i < _c.length; _i++) {
			char _key;
			switch (_i % 5) {
				case 0: _key = '0'; break;
				case 1: _key = '_'; break;
				case 2: _key = '\025'; break;
				case 3: _key = 'Y'; break;
				default: _key = 'n';
			}
			_c[_i] ^= _key;
		}
		_table[_n] = (new String(_c)).intern();
	}
	stringTable = _table;
	setKey(KeyConstants.KeyMaterial);
	}
}
