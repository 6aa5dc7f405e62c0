package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 *
 * RSA private key components, each carried with a context-specific tag [0]..[7]:
RSAPrivateKey ::= SEQUENCE {
modulus INTEGER, -- n
publicExponent INTEGER, -- e
privateExponent INTEGER, -- d
prime1 INTEGER,
prime2 INTEGER,
exponent1 INTEGER, -- d mod (P-1)
exponent2 INTEGER, -- d mod
coefficient INTEGER -- (inverse of q) mod p }
 */
public class RSAPrivateKeyObject extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1Integer modulus;
    public Asn1Integer publicExponent;
    public Asn1Integer privateExponent;
    public Asn1Integer prime1;
    public Asn1Integer prime2;
    public Asn1Integer exponent1;
    public Asn1Integer exponent2;
    public Asn1Integer coefficient;

    public RSAPrivateKeyObject() {
       init();
    }

    public RSAPrivateKeyObject (Asn1Integer modulus,
                                Asn1Integer publicExponent,
                                Asn1Integer privateExponent,
                                Asn1Integer prime1,
                                Asn1Integer prime2,
                                Asn1Integer exponent1,
                                Asn1Integer exponent2,
                                Asn1Integer coefficient) {
        this.modulus = modulus;
        this.publicExponent = publicExponent;
        this.privateExponent = privateExponent;
        this.prime1 = prime1;
        this.prime2 = prime2;
        this.exponent1 = exponent1;
        this.exponent2 = exponent2;
        this.coefficient = coefficient;
    }

    //Builds each component from a long value
    public RSAPrivateKeyObject (long modulus,
                                long publicExponent,
                                long privateExponent,
                                long prime1,
                                long prime2,
                                long exponent1,
                                long exponent2,
                                long coefficient) {
        this.modulus = new Asn1Integer(modulus);
        this.publicExponent = new Asn1Integer(publicExponent);
        this.privateExponent = new Asn1Integer(privateExponent);
        this.prime1 = new Asn1Integer(prime1);
        this.prime2 = new Asn1Integer(prime2);
        this.exponent1 = new Asn1Integer(exponent1);
        this.exponent2 = new Asn1Integer(exponent2);
        this.coefficient = new Asn1Integer(coefficient);
    }

    public void init() {
        modulus = null;
        publicExponent = null;
        privateExponent = null;
        prime1 = null;
        prime2 = null;
        exponent1 = null;
        exponent2 = null;
        coefficient = null;
    }


    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _expl, int _len)
            throws Asn1Exception, IOException
    {
        int _seqlen, _seqstart;
        if (_expl){
            try {
                _seqlen = matchTag(_b, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception _e) {
                throw _e;
            }
        }
        else {
            _seqlen = _len;
        }

        init();
        Asn1BerDecodeContext _ctx =
                new Asn1BerDecodeContext(_b, _seqlen);
        IntHolder _lenHolder =
                new IntHolder();
        if (_ctx.matchElemTag((short)128,(short)0 ,  0 , _lenHolder , true)) {
    _seqstart = _b.getByteCount();
    modulus = new  Asn1Integer();
    modulus.decode(_b, false, _lenHolder.value);
    try {
        if (((_b.getByteCount()-_seqstart) == _lenHolder.value)
            || (_lenHolder.value == -9999))
            ;
        else
            throw new Asn1InvalidLengthException();
    }
    catch (Asn1Exception _e) { throw _e; }
}
if (_ctx.matchElemTag((short)128,(short)0 ,  1 , _lenHolder , true)) {
    _seqstart = _b.getByteCount();
    publicExponent = new  Asn1Integer();
    publicExponent.decode(_b, false, _lenHolder.value);
    try {
        if (((_b.getByteCount()-_seqstart) == _lenHolder.value)
            || (_lenHolder.value == -9999))
            ;
        else
            throw new Asn1InvalidLengthException();
    }
    catch (Asn1Exception _e) { throw _e; }
}
if (_ctx.matchElemTag((short)128,(short)0 ,  2 , _lenHolder , true)) {
    _seqstart = _b.getByteCount();
    privateExponent = new  Asn1Integer();
    privateExponent.decode(_b, false, _lenHolder.value);
    try {
        if (((_b.getByteCount()-_seqstart) == _lenHolder.value)
            || (_lenHolder.value == -9999))
            ;
        else
            throw new Asn1InvalidLengthException();
    }
    catch (Asn1Exception _e) { throw _e; }
}
if (_ctx.matchElemTag((short)128,(short)0 ,  3 , _lenHolder , true)) {
    _seqstart = _b.getByteCount();
    prime1 = new  Asn1Integer();
    prime1.decode(_b, false, _lenHolder.value);
    try {
        if (((_b.getByteCount()-_seqstart) == _lenHolder.value)
            || (_lenHolder.value == -9999))
            ;
        else
            throw new Asn1InvalidLengthException();
    }
    catch (Asn1Exception _e) { throw _e; }
}
if (_ctx.matchElemTag((short)128,(short)0 ,  4 , _lenHolder , true)) {
    _seqstart = _b.getByteCount();
    prime2 = new  Asn1Integer();
    prime2.decode(_b, false, _lenHolder.value);
    try {
        if (((_b.getByteCount()-_seqstart) == _lenHolder.value)
            || (_lenHolder.value == -9999))
            ;
        else
            throw new Asn1InvalidLengthException();
    }
    catch (Asn1Exception _e) { throw _e; }
}
if (_ctx.matchElemTag((short)128,(short)0 ,  5 , _lenHolder , true)) {
    _seqstart = _b.getByteCount();
    exponent1 = new  Asn1Integer();
    exponent1.decode(_b, false, _lenHolder.value);
    try {
        if (((_b.getByteCount()-_seqstart) == _lenHolder.value)
            || (_lenHolder.value == -9999))
            ;
        else
            throw new Asn1InvalidLengthException();
    }
    catch (Asn1Exception _e) { throw _e; }
}
if (_ctx.matchElemTag((short)128,(short)0 ,  6 , _lenHolder , true)) {
    _seqstart = _b.getByteCount();
    exponent2 = new  Asn1Integer();
    exponent2.decode(_b, false, _lenHolder.value);
    try {
        if (((_b.getByteCount()-_seqstart) == _lenHolder.value)
            || (_lenHolder.value == -9999))
            ;
        else
            throw new Asn1InvalidLengthException();
    }
    catch (Asn1Exception _e) { throw _e; }
}
if (_ctx.matchElemTag((short)128,(short)0 ,  7 , _lenHolder , true)) {
    _seqstart = _b.getByteCount();
    coefficient = new  Asn1Integer();
    coefficient.decode(_b, false, _lenHolder.value);
    try {
        if (((_b.getByteCount()-_seqstart) == _lenHolder.value)
            || (_lenHolder.value == -9999))
            ;
        else
            throw new Asn1InvalidLengthException();
    }
    catch (Asn1Exception _e) { throw _e; }
}
if (! _ctx.expired()) {
    Asn1Tag _0tag = _b.peekTag();
    try {
        if (_0tag.equals((short)128,(short)0 ,  0 ))
            ;
        else if (_0tag.equals((short)128,(short)0 ,  1 ))
            ;
        else if (_0tag.equals((short)128,(short)0 ,  2 ))
            ;
        else if (_0tag.equals((short)128,(short)0 ,  3 ))
            ;
        else if (_0tag.equals((short)128,(short)0 ,  4 ))
            ;
        else if (_0tag.equals((short)128,(short)0 ,  5 ))
            ;
        else if (_0tag.equals((short)128,(short)0 ,  6 ))
            ;
        else if (_0tag.equals((short)128,(short)0 ,  7 ))
            ;
        else
            throw new Asn1SeqOrderException();
    }
    catch (Asn1Exception _e) { throw _e; }
}
if (_expl && (_seqlen == -9999))
    matchTag(_b, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception
    {int _bytes = 0;

        if (coefficient != null) {
            int _sz_coefficient = coefficient.encode(_b, false);
            _bytes += _sz_coefficient;
            _bytes += _b.encodeTagAndLength((short)128,(short)0,  7 , _sz_coefficient);
        }

        if (exponent2 != null) {
            int _sz_exponent2 = exponent2.encode(_b, false);
            _bytes += _sz_exponent2;
            _bytes += _b.encodeTagAndLength((short)128,(short)0,  6 , _sz_exponent2);
        }

        if (exponent1 != null) {
            int _sz_exponent1 = exponent1.encode(_b, false);
            _bytes += _sz_exponent1;
            _bytes += _b.encodeTagAndLength((short)128,(short)0,  5 , _sz_exponent1);
        }

        if (prime2 != null) {
            int _sz_prime2 = prime2.encode(_b, false);
            _bytes += _sz_prime2;
            _bytes += _b.encodeTagAndLength((short)128,(short)0,  4 , _sz_prime2);
        }

        if (prime1 != null) {
            int _sz_prime1 = prime1.encode(_b, false);
            _bytes += _sz_prime1;
            _bytes += _b.encodeTagAndLength((short)128,(short)0,  3 , _sz_prime1);
        }

        if (privateExponent != null) {
            int _sz_privateExponent = privateExponent.encode(_b, false);
            _bytes += _sz_privateExponent;
            _bytes += _b.encodeTagAndLength((short)128,(short)0,  2 , _sz_privateExponent);
        }

        if (publicExponent != null) {
            int _sz_publicExponent = publicExponent.encode(_b, false);
            _bytes += _sz_publicExponent;
            _bytes += _b.encodeTagAndLength((short)128,(short)0,  1 , _sz_publicExponent);
        }

        if (modulus != null) {
            int _sz_modulus = modulus.encode(_b, false);
            _bytes += _sz_modulus;
            _bytes += _b.encodeTagAndLength((short)128,(short)0,  0 , _sz_modulus);
        }

        if (_explicit) {
            _bytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
        }
        return _bytes;
    }

     @Override
     public void print(PrintStream _ps, String _varName, int _level) {
    try {
        indent(_ps, _level);
        _ps.println(_varName + labels[7]);
        if (modulus != null)
            modulus.print(_ps, labels[5], _level + 1);
    }
    catch (Asn1InvalidLengthException e) { throw e; }
    try {
        if (publicExponent != null)
            publicExponent.print(_ps, labels[6], _level + 1);
    }
    catch (Asn1InvalidLengthException e) { throw e; }
    try {
        if (privateExponent != null)
            privateExponent.print(_ps, labels[2], _level + 1);
    }
    catch (Asn1InvalidLengthException e) { throw e; }
    try {
        if (prime1 != null)
            prime1.print(_ps, labels[0], _level + 1);
    }
    catch (Asn1InvalidLengthException e) { throw e; }
    try {
        if (prime2 != null)
            prime2.print(_ps, labels[4], _level + 1);
    }
    catch (Asn1InvalidLengthException e) { throw e; }
    try {
        if (exponent1 != null)
            exponent1.print(_ps, labels[1], _level + 1);
    }
    catch (Asn1InvalidLengthException e) { throw e; }
    try {
        if (exponent2 != null)
            exponent2.print(_ps, labels[8], _level + 1);
    }
    catch (Asn1InvalidLengthException e) { throw e; }
    try {
        if (coefficient != null)
            coefficient.print(_ps, labels[3], _level + 1);
    }
    catch (Asn1InvalidLengthException e) { throw e; }
    indent(_ps, _level); _ps.println("");
    }

    private static final String[] labels;
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decodeLabel(encoded[i]);
        }
        labels = decoded;
    }

    // Reverses the XOR mask applied to the stored label strings
    private static String decodeLabel(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 72;
                    break;
                case 1:
                    k = 43;
                    break;
                case 2:
                    k = 103;
                    break;
                case 3:
                    k = 13;
                    break;
                default:
                    k = 79;
                    break;
            }
            c[i] = (char) (c[i] ^ k);
        }
        return new String(c).intern();
    }
}
