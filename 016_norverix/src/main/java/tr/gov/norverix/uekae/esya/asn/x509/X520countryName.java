/*
 * X520countryName is a PrintableString that must be exactly two characters long. It accepts the
 * value in the normal way and checks the length after decoding and before encoding, then hands the
 * tag and content handling to the parent string type.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

public class X520countryName extends com.solnero.asn1j.runtime.Asn1PrintableString {

    private static final long serialVersionUID  = 55L;

//constructors
    public X520countryName () {
        super();
    }

    public X520countryName (String val) {
        super(val);
    }

    @Override
    public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer buf, boolean explicit, int expTaglen)
    throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException
    {
        try {
            super.decode(buf, explicit, expTaglen);

            // The length is tested only after the parent has consumed the bytes. A three-character
            // value such as "USA" is read in full and then rejected.
            if (getLength() != 2)
                throw new com.solnero.asn1j.runtime.Asn1ConsVioException (countryNameStrings[1], getLength());
        } catch (com.solnero.asn1j.runtime.Asn1ConsVioException ex1)
        {
            throw ex1;
        }
    }

    @Override
    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer buf, boolean explicit)
    throws com.solnero.asn1j.runtime.Asn1Exception
    {
        int _totlen = 0;
        try {
            // The check runs before super.encode, so a value of the wrong length writes nothing to
            // the buffer.
            if (getLength() != 2)
                throw new com.solnero.asn1j.runtime.Asn1ConsVioException (countryNameStrings[0], getLength());
        } catch (com.solnero.asn1j.runtime.Asn1ConsVioException ex1)
        {
            throw ex1;
        }

        // The explicit flag is passed through unchanged, so the parent decides whether the tag is
        // written.
        _totlen = _totlen + super.encode(buf, explicit);

        return _totlen;
    }

    private static final String[] countryNameStrings;

    // Decodes the string table and registers the runtime key
    static {
        String[] strings = {"", ""};
        int[] key = {15, 117, 62, 72, 30};
        for (int n = 0; n < strings.length; n++) {
            char[] chars = strings[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Each character is XORed with key[i % 5], so index 5 wraps around to key[0].
                chars[i] = (char) (chars[i] ^ key[i % 5]);
            }
            strings[n] = new String(chars).intern();
        }
        countryNameStrings = strings;
        setKey(RuntimeKey.KEY);
    }
}
