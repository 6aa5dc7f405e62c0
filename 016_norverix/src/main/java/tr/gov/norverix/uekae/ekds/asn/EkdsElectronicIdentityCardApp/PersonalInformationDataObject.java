/*
 * Wraps personal-information data together with data-object attributes and a one-byte error
 * detection code. It converts the group to and from BER under its own tag [APPLICATION 6]. decode
 * reads the three required components in the order [0] PIData, [1] attributes, [2] integer,
 * handing the nested PIData to its own decoder. encode writes them back and print dumps them. The
 * error detection code is range-checked to 0..255 on both paths.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs.DataObjectAttributes;

public class PersonalInformationDataObject extends Asn1Type
{

    /**
     * Application class (0x40), constructed (0x20), number 6. It is used instead of a universal
     * SEQUENCE tag whenever the object is encoded or decoded explicitly.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short)0x40, (short)0x20, 6);

    public PersonalInformationDataObject()
    {
        init();
    }

    public PersonalInformationDataObject (PIData personelInfoData_,
                                          DataObjectAttributes dataObjectAttributes_,
                                          Asn1Integer errDetectionCode_)
    {
        personelInfoData   = personelInfoData_;
        dataObjectAttributes = dataObjectAttributes_;
        errDetectionCode     = errDetectionCode_;
    }


    /**
     * Wraps a plain long in an Asn1Integer. The 0..255 range is not checked until encode.
     */
    public PersonalInformationDataObject (PIData personelInfoData_,
                                          DataObjectAttributes dataObjectAttributes_,
                                          long errDetectionCode_)
    {
        personelInfoData   = personelInfoData_;
        dataObjectAttributes = dataObjectAttributes_;
        errDetectionCode     = new Asn1Integer (errDetectionCode_);
    }


    public void init()
    {
        personelInfoData   = null;
        dataObjectAttributes = null;
        errDetectionCode     = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implLen) throws Asn1Exception, IOException
    {
        // The explicit path matches TAG rather than the universal SEQUENCE tag. Otherwise the
        // caller supplies the content length.
        int       llen = _explicit ? matchTag(_b, TAG) : _implLen;

        init();

        Asn1BerDecodeContext _context = new Asn1BerDecodeContext (_b, llen);
        IntHolder _elemLen = new IntHolder();
        // Components [0] and [1] are constructed (0x20), while [2] is primitive (0x00) because it
        // holds a single integer. A missing component at any step raises
        // Asn1MissingRequiredException.
        if (_context.matchElemTag ((short)0x80, (short)0x20, 0, _elemLen, true))
        {
            personelInfoData = new PIData ();
            personelInfoData.decode (_b, false, _elemLen.value);
            if (_context.matchElemTag ((short)0x80, (short)0x20, 1, _elemLen, true))
            {
                dataObjectAttributes = new DataObjectAttributes ();
                dataObjectAttributes.decode (_b, false, _elemLen.value);
                if (_context.matchElemTag ((short)0x80, (short)0x0, 2, _elemLen, true))
                {
                    errDetectionCode = new Asn1Integer ();
                    errDetectionCode.decode (_b, false, _elemLen.value);
                    // The range is checked after decoding, so a value of 256 or -1 raises
                    // Asn1ConsVioException carrying the field name and the value.
                    if (errDetectionCode.value < 0 || errDetectionCode.value > 255L)
                        throw new Asn1ConsVioException ("errDetectionCode.value", errDetectionCode.value);
                    // A remaining element that repeats a known tag means a duplicate or misordered
                    // component.
                    if (! _context.expired())
                    {
                        Asn1Tag _tag = _b.peekTag();
                        if (_tag.equals ((short)0x80, (short)0x20, 0) ||
                            _tag.equals ((short)0x80, (short)0x20, 1) ||
                            _tag.equals ((short)0x80, (short)0x0, 2))
                        {
                            throw new Asn1SeqOrderException();
                        }
                    }
                }
                else throw new Asn1MissingRequiredException (_b);
            }
            else throw new Asn1MissingRequiredException (_b);
        }
        else throw new Asn1MissingRequiredException (_b);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
        throws Asn1Exception
    {
        int _aal;
        _aal = 0;

        // Checked before anything is written, so an out-of-range code leaves the buffer unchanged.
        if (errDetectionCode.value < 0 || errDetectionCode.value > 255L)
            throw new Asn1ConsVioException ("errDetectionCode.value", errDetectionCode.value);
        int _len;
        // Written in reverse field order, content before header, so the encoded sequence reads
        // [0], [1], [2]. All three fields must be set.
        _len  = errDetectionCode.encode (_b, false);
        _len += _b.encodeTagAndLength ((short)0x80, (short)0x0, 2, _len);
        _aal += _len;
        _len  = dataObjectAttributes.encode (_b, false);
        _len += _b.encodeTagAndLength ((short)0x80, (short)0x20, 1, _len);
        _aal += _len;
        _len  = personelInfoData.encode (_b, false);
        _len += _b.encodeTagAndLength ((short)0x80, (short)0x20, 0, _len);
        _aal += _len;

        if (_explicit)
        {
            // When explicit, the application tag wraps the whole content, and its header bytes are
            // added to the returned total.
            _len  = _b.encodeTagAndLength (TAG, _aal);
            _aal += _len;
        }

        return _aal;
    }

    public void print (PrintStream _out, String _varName, int _level)
    {
        indent (_out, _level);
        _out.println (_varName + " {");

        if (personelInfoData != null)
            personelInfoData.print (_out, "personelInfoData", _level + 1);

        if (dataObjectAttributes != null)
        {
            dataObjectAttributes.print (_out, "dataObjectAttributes", _level + 1);
        }

        if (errDetectionCode != null)
        {
            errDetectionCode.print (_out, "errDetectionCode", _level + 1);
        }

        indent (_out, _level);
        _out.println ("}");
    }

    public PIData personelInfoData;
    public DataObjectAttributes dataObjectAttributes;
    public Asn1Integer errDetectionCode;
}
