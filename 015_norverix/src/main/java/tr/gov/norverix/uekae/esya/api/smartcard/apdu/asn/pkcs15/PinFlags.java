/*
 * An ASN.1 bit string with twelve named bit positions, 0 through 11, for PIN settings. Each
 * constructor except the no-argument one hands its input straight to the Asn1BitString parent. The
 * no-argument constructor instead gives the object a two-byte buffer.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BitString;

import java.util.BitSet;

public class PinFlags extends Asn1BitString {
        
	private static final long serialVersionUID = 55L;
	
    /**
     * These constants are bit indices, not masks. For example, soPin is position 7, not a byte
     * value to OR in.
     */
    public static final int case_sensitive = 0x0;
    public static final int local = 0x1;
    public static final int change_disabled = 0x2;
    public static final int unblock_disabled = 0x3;
    public static final int initialized = 0x4;
    public static final int needs_padding = 0x5;
    public static final int unblockingPin = 0x6;
    public static final int soPin = 0x7;
    public static final int disable_allowed = 0x8;
    public static final int integrity_protected = 0x9;
    public static final int confidentiality_protected = 0xa;
    public static final int exchangeRefData = 0xb;
    static
    {
        setKey(a.a);
    }  
   	
	public PinFlags() {
    	// Two bytes hold 16 bits, which covers the highest named position, exchangeRefData at 11.
    	value = new byte[2];
    }

    public PinFlags(byte[] bits) {
        // The bit count is derived as length times eight, so a 3-byte array becomes 24 bits.
        // Passing a null array throws NullPointerException here before the parent is reached.
        this(bits.length * 8, bits);
    }

    public PinFlags(int numbits_, byte[] bits_) {
        super(numbits_, bits_);
    }

    public PinFlags(boolean[] bitValues) {
        super(bitValues);
    }

    /**
     * A malformed text value surfaces from the parent as Asn1ValueParseException.
     */
    public PinFlags(String params)
            throws com.solnero.asn1j.runtime.Asn1ValueParseException {
        super(params);
    }

    public PinFlags(BitSet bitSet) {
        super(bitSet);
    }
}
