/*
 * ASN.1 ENUMERATED that selects one command header byte: p2, p1, ins or cla, valued 0 to 3. The
 * constructor is protected, and the static block builds four shared instances. valueOf and the
 * nested Decoder hand out those same objects rather than new ones. encode rejects any other value,
 * and toString gives the lowercase label that print writes.
 */
package tr.gov.norverix.bilgem.uekae.akis.common_v664.arr.asn1;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class Asn1CmdHeaderSetBit extends Asn1Enumerated
{

    private static final long serialVersionUID = 55L;
    public static final int _P2 = 0;
    public static final int _P1 = 1;
    public static final int _INS = 2;
    public static final int _CLA = 3;
    /**
     * These are created once in the static block after setKey, so the accessors below return the
     * same four objects on every call.
     */
    protected static final Asn1CmdHeaderSetBit _p2;
    protected static final Asn1CmdHeaderSetBit _p1;
    protected static final Asn1CmdHeaderSetBit _ins;
    protected static final Asn1CmdHeaderSetBit _cla;
    public static final Decoder DECODER;

    static 
    {
        setKey(_asn1Rtkey._rtkey);
        _p2 = new Asn1CmdHeaderSetBit(0);
        _p1 = new Asn1CmdHeaderSetBit(1);
        _ins = new Asn1CmdHeaderSetBit(2);
        _cla = new Asn1CmdHeaderSetBit(3);
        DECODER = new Decoder();
    }

    protected Asn1CmdHeaderSetBit(int value_)
    {
        super(value_);
    }

    public static Asn1CmdHeaderSetBit p2()
    {
        return _p2;
    }

    public static Asn1CmdHeaderSetBit p1()
    {
        return _p1;
    }

    public static Asn1CmdHeaderSetBit ins()
    {
        return _ins;
    }

    public static Asn1CmdHeaderSetBit cla()
    {
        return _cla;
    }

    /**
     * Maps a number to its shared instance, for example 2 to ins(). Anything outside 0 to 3 throws
     * Asn1InvalidEnumException.
     */
    public static Asn1CmdHeaderSetBit valueOf(int _value)
        throws Asn1InvalidEnumException
    {
        switch (_value)
        {
        case 0: // '\0'
            return p2();

        case 1: // '\001'
            return p1();

        case 2: // '\002'
            return ins();

        case 3: // '\003'
            return cla();
        }
        throw new Asn1InvalidEnumException(_value);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
        throws Asn1Exception
    {
        // Checks the value before any byte is written, so an out-of-range value never reaches the
        // buffer.
        if (value != 0 && value != 1 && value != 2 && value != 3)
            throw new Asn1InvalidEnumException(value);
        int _llen = super.encode(_b, _explicit);
        return _llen;
    }

    /**
     * Returns UNDEFINED instead of throwing, so print still works on an out-of-range value.
     */
    public String toString()
    {
        switch (value)
        {
        case 0: // '\0'
            return "p2";

        case 1: // '\001'
            return "p1";

        case 2: // '\002'
            return "ins";

        case 3: // '\003'
            return "cla";
        }
        return "UNDEFINED";
    }

    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println((new StringBuilder(String.valueOf(_varName))).append(" = ").append(toString()).toString());
    }

    public static class Decoder
        implements Asn1BerDecoder
    {

        public Asn1Type decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
            throws Asn1Exception, IOException
        {
            // Reads the raw integer and maps it through valueOf, so an unknown value fails with
            // Asn1InvalidEnumException and no new instance is created.
            return Asn1CmdHeaderSetBit.valueOf(_b.decodeEnumValue(_explicit, _len));
        }
    }

}
