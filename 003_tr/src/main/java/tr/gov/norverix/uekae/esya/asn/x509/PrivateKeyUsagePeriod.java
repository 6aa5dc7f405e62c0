package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateKeyUsagePeriod extends  Asn1Type {

    private static final long serialVersionUID = 55L;
    public Asn1GeneralizedTime notBefore;
    public Asn1GeneralizedTime notAfter;

    public PrivateKeyUsagePeriod() {
        init();
    }

    public PrivateKeyUsagePeriod(Asn1GeneralizedTime notBefore_,
                             Asn1GeneralizedTime notAfter_)
    {
        notBefore = notBefore_;
        notAfter = notAfter_;

    }

    public PrivateKeyUsagePeriod(String notBefore_,
                             String notAfter_)
    {
        notBefore = new Asn1GeneralizedTime(notBefore_);
        notAfter = new Asn1GeneralizedTime(notAfter_);

    }

    public void init()
    {
        notBefore = null;
        notAfter = null;

    }

    public boolean equals(Object _obj)
    {
        try {
            if (this == _obj) { return true; }
            if (!(_obj instanceof  PrivateKeyUsagePeriod))
                return (false);
        PrivateKeyUsagePeriod _typedobj = (PrivateKeyUsagePeriod)_obj;
        try {
            if (notBefore == null) {
                if (_typedobj.notBefore != null)
                    return false;
            }
            else if (!notBefore.equals(_typedobj.notBefore)) { return false; }
        } catch (Asn1InvalidLengthException e) { throw e; } 
        try {
            if (notAfter == null) {
                if (_typedobj.notAfter != null)
                    return false;
            }
            else if (!notAfter.equals(_typedobj.notAfter)) { return false; }
        } catch (Asn1InvalidLengthException e) { throw e; } 
        }
        catch (Asn1InvalidLengthException _ex) { throw _ex; }
        return true; 
    }

    /**
     * Returns the hashCode based on the field values in the object.
     * @return int hashCode.
     */
    public int hashCode()
    {
        int result = 1;
        int tmpval = 0;
        if (notBefore != null) {
            tmpval = notBefore.hashCode();
            result = (result * 31) + tmpval;
        }
        if (notAfter != null) {
            tmpval = notAfter.hashCode();
            result = (result * 31) + tmpval;
        }
        return result;
    }


    public void decode(Asn1BerDecodeBuffer _buf,
                       boolean explicit,
                       int expTagLen) throws Asn1Exception, IOException
    {        int lenInfo;
        int startPos;
        int numBytes;

        try {
            if( explicit) {
                lenInfo = matchTag(_buf, Asn1Tag.SEQUENCE);
            }
            else {
                lenInfo = expTagLen;
            }
        }
        catch (Asn1Exception _ex) { throw _ex; }
        
        init();

        Asn1BerDecodeContext _context =
            new Asn1BerDecodeContext(_buf, lenInfo);
        IntHolder _lenHolder = new IntHolder();

        if (_context.matchElemTag((short) 0x80, (short) 0, 0, _lenHolder, true)) {
            startPos = _buf.getByteCount();

            notBefore = new Asn1GeneralizedTime(true);

            notBefore.decode(_buf, false, _lenHolder.value);

            numBytes = _buf.getByteCount() - startPos;

            try {
                // -9999 marks an indefinite length
                if((numBytes != _lenHolder.value)
                   && (_lenHolder.value != -9999))
                    {
                        throw new Asn1InvalidLengthException();
                    }
            } catch (Asn1Exception e) { throw e; } 
        }

        if (_context.matchElemTag((short) 0x80, (short) 0, 1, _lenHolder, true)) {
            startPos = _buf.getByteCount();

            notAfter = new Asn1GeneralizedTime(true);

            notAfter.decode(_buf, false, _lenHolder.value);

            numBytes = _buf.getByteCount() - startPos;

            try {
                if((numBytes != _lenHolder.value)
                   && (_lenHolder.value != -9999))
                    {
                        throw new Asn1InvalidLengthException();
                    }
            } catch (Asn1Exception e) { throw e; } 
        }

        /* Test whether still data */
        if(! _context.expired()) {
            Asn1Tag t2 = _buf.peekTag();

            try {
                if((t2.equals((short) 0x80, (short) 0, (short) 0))
                  || (t2.equals((short) 0x80, (short) 0, (short) 1)))
                    { throw new Asn1SeqOrderException(); }
            } catch (Asn1Exception e) { throw e; } 
        }
    }

    public int encode(Asn1BerEncodeBuffer _buf,boolean explicit)
        throws Asn1Exception
    {        int totalLen = 0;


        if (notAfter != null) {
            int explicitLen = 0;
int implicitLen = 0;

            implicitLen = notAfter.encode(_buf, false);
            explicitLen += implicitLen; 
            totalLen += explicitLen;
            totalLen += _buf.encodeTagAndLength( (short) 0x80, (short) 0, 1, explicitLen);
        }



        if (notBefore != null) {
            int explicitLen = 0;
            int implicitLen = 0;

            implicitLen = notBefore.encode(_buf, false);
            /*implicit encoding */
            explicitLen += implicitLen; 
            totalLen += explicitLen;
            totalLen += _buf.encodeTagAndLength( (short) 0x80, (short) 0, 0, explicitLen);
        }




        if( explicit) { totalLen += _buf.encodeTagAndLength( Asn1Tag.SEQUENCE, totalLen); }

        return totalLen;
    }

    public void print(PrintStream _out, String varName, int _level)
    {
        try {
            indent( _out, _level);
            _out.println( varName + labels[0]);

            if (notBefore != null)
                notBefore.print(_out, labels[2], _level+1);

            if (notAfter != null)
                notAfter.print(_out, labels[1], _level+1);
        }
        catch (Asn1InvalidLengthException _ex) { throw _ex; } 
        indent( _out, _level); _out.println("");
    }


    // Labels are stored XOR-encoded and decoded once at class load.
    private final static String[] labels;
    static {
        String[] encoded = { "", "", "" };
        String[] parseTable = new String[3];
        for (int li = 0; li < encoded.length; li++) {
            char[] s1 = encoded[li].toCharArray();
            for (int ti = 0, ts = s1.length; ti < ts; ti++) {
                switch (ti % 5) {
                    case 0: s1[ti] ^= (char)'B'; break;
                    case 1: s1[ti] ^= (char)'?'; break;
                    case 2: s1[ti] ^= (char)'}'; break;
                    case 3: s1[ti] ^= (char)'\u000e'; break;
                    default: s1[ti] ^= (char)'\u001e';
                }
            }
            parseTable[li] = (new String(s1)).intern();
        }
        labels = parseTable;
        setKey( PolicyConstraintsKeys.key);
}}
