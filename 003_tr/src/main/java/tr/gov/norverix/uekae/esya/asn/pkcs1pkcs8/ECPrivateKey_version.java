/*
 * Restricts an ASN.1 INTEGER to the single value 1 for the EC private key version. Decoding first
 * runs the base integer decode and then rejects any other value. Encoding checks the value before
 * anything is written, and print shows the label followed by the value.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

public class ECPrivateKey_version extends Asn1Integer {

    private static final long serialVersionUID = 55L;

    /**
     * The only value accepted by encode and decode.
     */
    public static final int ecPrivkeyVer1 = 1;

    private static final String[] texts;

    public ECPrivateKey_version() {
    }

    public ECPrivateKey_version(long value_) {
        super(value_);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        try {
            // The check follows the base decode because the value is only known once it has been
            // read.
            super.decode(buf, explicit, implicitLength);
            if (this.value != ecPrivkeyVer1)
                throw new Asn1ConsVioException(texts[2], this.value);
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        try {
            // The check runs before super.encode, so a rejected value writes nothing to the
            // buffer.
            if (this.value != ecPrivkeyVer1)
                throw new Asn1ConsVioException(texts[0], this.value);
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        return super.encode(buf, explicit);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        this.indent(_out, _level);
        _out.println(_varName + texts[1] + this.toString());
    }

    static {
        // unmasks the string table; every character is XORed with a five-value key
        String[] tmp = new String[3];
        int i = 0;
        String s = "";
        int u = -1;
        while (true) {
            char[] ca = s.toCharArray();
            int n = ca.length;
            int r = 0;
            do {
                ca[r] ^= (r % 5 != 0) ? ((r % 5 != 1) ? ((r % 5 != 2) ? ((r % 5 != 3) ? 35 : 98) : 37) : 36) : 16;
                r++;
            } while (r < n);
            String w = new String(ca).intern();
            tmp[i++] = w;
            // u starts at -1 and the loop stops after storing when u is 1, so 3 passes fill tmp[0]
            // through tmp[2].
            if (u == 1)
                break;
            u++;
            s = "";
        }
        texts = tmp;
        setKey(KeyConstants.KeyHolder);
    }


}
