/*
 * Wraps an ASN.1 INTEGER as its own type. Decoding and encoding are handed unchanged to the
 * inherited BER logic. Only printing differs: it adds a label that the static initializer builds
 * once, when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

public class Trinomial extends Asn1Integer
{

    public Trinomial()
    {
        super();
    }

    public Trinomial(long value_)
    {
        super(value_);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean _explicit, int _expectedParentLen)
        throws Asn1Exception, IOException
    {
        super.decode(_decodeBuffer, _explicit, _expectedParentLen);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _octetBuffer, boolean _explicit)
        throws Asn1Exception
    {
        return super.encode(_octetBuffer, _explicit);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        // Prints indentation, then the variable name, the label and the inherited string form of
        // the value, all on one line.
        _out.println(_varName + labels_4 + toString());
    }

    private static final long serialVersionUID = 55L;

    private static final String labels_4;

    static {
        char[] tmp_ = "".toCharArray();
        // the label is stored masked with a repeating five-character key
        char[] mask_ = { 78, 6, 67, 81, 34 };
        // Each character is XORed in place with the key character at i modulo 5, so a label longer
        // than five characters reuses the key from its start.
        for(int i = 0; i < tmp_.length; i++)
            tmp_[i] ^= mask_[i % mask_.length];
        labels_4 = new String(tmp_).intern();
        setKey(KeyConstants.Key);
    }

}
