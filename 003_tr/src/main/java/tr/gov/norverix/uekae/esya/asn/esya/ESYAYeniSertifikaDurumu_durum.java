package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ESYAYeniSertifikaDurumu_durum extends Asn1Enumerated {

    private static final long serialVersionUID = 55L;


    public static final int _ASKIDA = 0;
    public static final int _GECERLI = 1;

    protected static final ESYAYeniSertifikaDurumu_durum _askida;
    protected static final ESYAYeniSertifikaDurumu_durum _gecerli;

    public static final Decoder DECODER;

    public static boolean skipChecks = false;

    protected ESYAYeniSertifikaDurumu_durum(final int value) {
        super(value);
    }

    public static ESYAYeniSertifikaDurumu_durum askida() {
        return _askida;
    }

    public static ESYAYeniSertifikaDurumu_durum gecerli() {
        return _gecerli;
    }

    public static ESYAYeniSertifikaDurumu_durum valueOf(final int value)
            throws Asn1InvalidEnumException {

        switch (value) {
            case _ASKIDA:
                return _askida;
            case _GECERLI:
                return _gecerli;
            default:
                throw new Asn1InvalidEnumException(value);

        }
    }

    /**
     * Returns super.encode(aBuffer, explicit) after performing check of the
     * enumerated value
     *
     * @param aBuffer   a return parameter that will hold the encoded data
     * @param explicit  specifies if explicit tagging should be performed
     */
    @Override
    public int encode(final Asn1BerEncodeBuffer aBuffer, final boolean explicit)
            throws Asn1Exception {

        try {

            /* Make sure value of enumerated is a valid value */
            if ((value != this._ASKIDA) && (value != this._GECERLI)) {
                throw new Asn1InvalidEnumException(value);
            }
        } catch (final Asn1Exception e) {
            throw e;
        }

        return super.encode(aBuffer, explicit);
    }

    @Override
    public String toString() {
        switch (value) {
            case _ASKIDA:
                return strings[1];
            case _GECERLI:
                return strings[3];
            default:
                return strings[2];

        }
    }

    /**
     * Prints the ASN.1 enumerated value.
     *
     * @param _out      the PrintStream to write to.
     * @param _varName  the name to print for the value.
     */
    @Override
    public void print(final PrintStream _out, final String _varName,
                      final int _level) {
        indent(_out, _level);
        _out.println(_varName + strings[0] + toString());
    }


    private static final String[] strings;
    // This will be run the first time the class is referenced by the
    // host application.
    static {
        String[] temp = new String[4];
        temp[0] = decrypt("");
        temp[1] = decrypt("");
        temp[2] = decrypt("");
        temp[3] = decrypt("");
        strings = temp;
        setKey(RuntimeKey.VALUE);
        _askida = new ESYAYeniSertifikaDurumu_durum(0);
        _gecerli = new ESYAYeniSertifikaDurumu_durum(1);
        DECODER = new Decoder();
    }

    // Restores an obfuscated string with a rolling five-value XOR key.
    private static String decrypt(final String s) {
        final char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Decoder exposed through DECODER.
     */
    public static class Decoder implements Asn1BerDecoder {

        @Override
        public Asn1Type decode(final Asn1BerDecodeBuffer aBuffer,
                               final boolean explicit, final int implicitLength)
                throws Asn1Exception, IOException {

            return valueOf(aBuffer.decodeEnumValue(explicit, implicitLength));
        }
    }
}
