/*
 * Wraps a PrintableString and rejects lengths outside 1 to 64, both after BER decoding and before
 * BER encoding. It throws Asn1ConsVioException with a message from the static messages table. A
 * two-pass static initializer fills that table when the class is initialized.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

public class X520SerialNumber extends Asn1PrintableString  { 

    private static final long serialVersionUID = 55;
    public X520SerialNumber() {
        super();
    }
    public X520SerialNumber(String value_) {
        super(value_);
    }
    /**
     * The superclass decodes first and the range is checked afterwards. A decoded length of 65,
     * for example, throws with messages[0] even though its bytes were already consumed.
     */
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLen) throws Asn1Exception, IOException {
        try{
            super.decode(_buf, _explicit, _implicitLen);
            if ((getLength() < 1) || (getLength() > 64))  {
                throw new Asn1ConsVioException(messages[0], 
                    getLength());
            }
        }
        catch(  Asn1Exception _ex ) {
            throw _ex;
        }

    }
    /**
     * The range check runs before super.encode, so a length of 0 or above 64 throws with
     * messages[1] and writes nothing. Otherwise the superclass's byte count is returned unchanged.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception  {
        try{
            if ((getLength() < 1) || (getLength() > 64))  {
                throw new Asn1ConsVioException(messages[1], 
                    getLength());
            }
            int _enclen_ = super.encode(_buf, explicit);
            return _enclen_;
        }
        catch(  Asn1Exception _ex ) {
            throw _ex;
        }

    }
    /**
     * Two messages: index 0 for decode failures and index 1 for encode failures.
     */
    private static final String[] messages;
    static
    {
        String[] _table_ = new String[2];
        String _source_ = "";

        int _sourceInd_ = -1;
        int _tableInd_ = 0;
        char[] value_ = null;

        int i = 0;
        int length_ = 0;

        label0:
        while (true) {
            switch (_sourceInd_) {
                // First pass, storing messages[0]. The key cycles by i % 5 through 12, 74, 127, 52
                // and 101; for example, at i = 6, 6 % 5 = 1, so that char is XORed with 74.
                case -1: {

                    value_ = _source_.toCharArray();
                    length_ = value_.length;
                    i = 0;

                    while (true) {

                        if (i < length_) {

                            int mask = i % 5;
                            if (mask != 0) {
                                if (mask != 1) {
                                    if (mask != 2) {
                                        if (mask != 3) {
                                            value_[i] = ((char)(value_[i] ^ 101));
                                        } else {
                                            value_[i] = ((char)(value_[i] ^ 52));
                                        }
                                    } else {
                                        value_[i] = ((char)(value_[i] ^ '\177'));
                                    }
                                } else {
                                    value_[i] = ((char)(value_[i] ^ 74));
                                }
                            } else {
                                value_[i] = ((char)(value_[i] ^ 12));
                            }
                            i += 1;
                            continue;
                        }

                        java.lang.String str_ = new String(value_);
                        _table_[_tableInd_] = str_.intern();

                        _source_ = "";

                        _tableInd_ ++;
                        _sourceInd_ = 0;
                        // Moves to case 0 through the outer loop, so the switch never falls
                        // through.
                        continue label0 ;

                    }
                }
                // Second and last pass, storing messages[1] with the same five-value key.
                case 0: {

                    value_ = _source_.toCharArray();
                    length_ = value_.length;
                    i = 0;

                    while (true) {

                        if (i < length_) {

                            int mask = i % 5;
                            if (mask != 0) {
                                if (mask != 1) {
                                    if (mask != 2) {
                                        if (mask != 3) {
                                            value_[i] = ((char)(value_[i] ^ 101));
                                        } else {
                                            value_[i] = ((char)(value_[i] ^ 52));
                                        }
                                    } else {
                                        value_[i] = ((char)(value_[i] ^ '\177'));
                                    }
                                } else {
                                    value_[i] = ((char)(value_[i] ^ 74));
                                }
                            } else {
                                value_[i] = ((char)(value_[i] ^ 12));
                            }
                            i += 1;
                            continue;
                        }

                        java.lang.String str_ = new String(value_);
                        _table_[_tableInd_] = str_.intern();
                        // setKey is called with RuntimeKey.KEY, then the loop exits; this is the
                        // only exit.
                        setKey(RuntimeKey.KEY);
                        break label0;
                    }
                }
            }

        }

        // Assigned once, after both slots are written.
        messages = _table_ ;
    }

}
