/*
 * Holds one BER body of seven fields under a constructed application tag, where cpi, car, puk, chr
 * and chat are required and ced and cxd are optional. decode reads the fields in that fixed order
 * through a context bounded by the outer length, and checks the byte count of each primitive field
 * against its declared length. encode writes the fields in the reverse order, putting each header
 * after its contents, and returns the summed length. Error messages and print labels come from
 * decrypt, which turns entries of a table built at class load into cached strings. decode and
 * encode each read a static key once at their start, and while it is non-null neither of them
 * completes.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class PassportCVCertificateBody extends Asn1Type {

	private static final long serialVersionUID = 0x00000037L;
	/**
	 * Application class (64), constructed form (32), tag number 78. Because 78 is above 30, BER
	 * writes this tag in its multi-byte form.
	 */
	public static final Asn1Tag TAG = new Asn1Tag ((short)64, (short)32, 78);
    /**
     * Shared by every instance. Each call to decode or encode reads it once at its start, so a
     * later setKey affects only calls that begin afterwards.
     */
    private static int[] key;
    /**
     * Filled by the static initializer with 15 entries, and indexed by decrypt.
     */
    private static final String[] encryptedStrings;
    /**
     * Per-index cache for decrypt, where an entry stays null until it is first requested.
     */
    private static final String[] decryptedStrings;

	/**
	 * Required field with application tag 41. On decode it must come first.
	 */
	public Asn1Integer cpi;
	/**
	 * Required field with application tag 2. Both decode and encode insist that its length is 8 to
	 * 16 bytes inclusive.
	 */
	public Asn1OctetString car;
	/**
	 * Required field matched as a constructed element with application tag 73, and coded by ElcPuK
	 * with explicit true.
	 */
	public ElcPuK puk;
	/**
	 * Required field with application tag 32. On decode it must come before chat.
	 */
	public Asn1OctetString chr;
	/**
	 * Required field matched as constructed application tag 76, and coded by Chat with explicit
	 * true.
	 */
	public Chat chat;
	/**
	 * Optional field with application tag 37. It is left out of the encoding when null.
	 */
	public Asn1OctetString ced;
	/**
	 * Optional field with application tag 36. It is the last field in the encoded order.
	 */
	public Asn1OctetString cxd;


/**
 * Leaves every field null, so encode throws until the five required fields are assigned.
 */
public PassportCVCertificateBody ()
{
	init ();
} // Constructor


/**
 * Stores the given objects as they are passed. A null ced or cxd simply leaves that field out of
 * the encoding, while a null in any other argument makes encode throw.
 */
public PassportCVCertificateBody (Asn1Integer a_Cpi,
Asn1OctetString a_Car,
ElcPuK a_Puk,
Asn1OctetString a_Chr,
Chat a_Chat,
Asn1OctetString a_Ced,
Asn1OctetString a_Cxd)
{
	cpi = a_Cpi;
	car = a_Car;
	puk = a_Puk;
	chr = a_Chr;
	chat = a_Chat;
	ced = a_Ced;
	cxd = a_Cxd;
} // Constructor


/**
 * Leaves ced and cxd null, so encode writes only the five required fields.
 */
public PassportCVCertificateBody (Asn1Integer a_Cpi, Asn1OctetString a_Car, ElcPuK a_Puk, Asn1OctetString a_Chr, Chat a_Chat)
{
	cpi = a_Cpi;
	car = a_Car;
	puk = a_Puk;
	chr = a_Chr;
	chat = a_Chat;
} // Constructor


/**
 * Wraps the raw values in new runtime objects. No length rule is applied to car here; encode
 * checks it later.
 */
public PassportCVCertificateBody (long p_A_Cpi,
byte[] p_A_Car,
ElcPuK p_A_Puk,
byte[] p_A_Chr,
Chat p_A_Chat,
byte[] p_A_Ced,
byte[] p_A_Cxd)
{
	cpi = new Asn1Integer (p_A_Cpi);
	car = new Asn1OctetString (p_A_Car);
	puk = p_A_Puk;
	chr = new Asn1OctetString (p_A_Chr);
	chat = p_A_Chat;
	ced = new Asn1OctetString (p_A_Ced);
	cxd = new Asn1OctetString (p_A_Cxd);
} // Constructor


/**
 * Same as the seven-argument form, but without ced and cxd.
 */
public PassportCVCertificateBody (long p_A_Cpi, byte[] p_A_Car, ElcPuK p_A_Puk, byte[] p_A_Chr, Chat p_A_Chat)
{
	cpi = new Asn1Integer (p_A_Cpi);
	car = new Asn1OctetString (p_A_Car);
	puk = p_A_Puk;
	chr = new Asn1OctetString (p_A_Chr);
	chat = p_A_Chat;
} // Constructor


/**
 * decode calls this before reading, so no field from an earlier decode survives into a new result.
 */
public void init ()
{
	cpi = null;
	car = null;
	puk = null;
	chr = null;
	chat = null;
	ced = null;
	cxd = null;
} // init


/**
 * Decode the subtypes
 * @param buffer
 * @param explicit
 * @param implicitLen
 * @throws com.solnero.asn1j.runtime.Asn1Exception
 * @throws IOException
 */
public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
  throws Asn1Exception, IOException
{
    int len;
    // The key is captured once here, and every check below uses this copy.
    int[] _k = getKey();
    try
    {
        // With explicit set, the outer tag 78 is matched and its length is read. Otherwise the
        // caller passes in the content length directly.
        if (explicit) len = matchTag (buffer, TAG);
        else len = implicitLen;
        init ();
        // The context bounds field matching to len bytes, which lets expired() below report
        // whether the body has been fully read.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, len);
        IntHolder lenHolder = new IntHolder ();
        // cpi must come first. Class 64 with form 0 is an application primitive, and the content
        // length found is left in lenHolder for cpi.decode, which is called with explicit false.
        if (!context.matchElemTag ((short)64, (short)0,
        41, lenHolder, true))
            throw new Asn1MissingRequiredException
             (buffer, decrypt(-8582, 16351));
        
        // The byte count is sampled before and after the field so the consumed size can be
        // compared with the declared one; for a 1-byte integer both must be 1. A declared length
        // of -9999 skips this check, matching the open-ended outer case handled at the end.
        int decodedBytes12 = buffer.getByteCount ();
        cpi = new Asn1Integer ();
        cpi.decode (buffer, false, lenHolder.value);
        decodedBytes12 = buffer.getByteCount () - decodedBytes12;
        if (decodedBytes12 != lenHolder.value && lenHolder.value != -9999)
            throw new Asn1InvalidLengthException ();
        // decoding stops here while a key is set
        if (null != _k)
        {
            boolean _k0 = BaseASNWrapper.c();
            BaseASNWrapper.b(_k0);
            throw new Asn1MissingRequiredException
             (buffer, decrypt(-8582, 16351));
        }
        if (!context.matchElemTag ((short)64, (short)0,
        2, lenHolder, true))
            throw new Asn1MissingRequiredException
             (buffer, decrypt(-8588, 2932));
        
        int decodedBytes21 = buffer.getByteCount ();
        car = new Asn1OctetString ();
        car.decode (buffer, false, lenHolder.value);
        // The range is inclusive, so a 7-byte or 17-byte car is rejected and 8 or 16 bytes pass.
        // This runs before the byte-count comparison.
        if(car.getLength() < 8 || car.getLength() > 16)
            throw new Asn1ConsVioException(decrypt(-8579, -31097), car.getLength());
        decodedBytes21 = buffer.getByteCount () - decodedBytes21;
        if (decodedBytes21 != lenHolder.value && lenHolder.value != -9999)
            throw new Asn1InvalidLengthException ();
        if (null != _k)
            throw new Asn1MissingRequiredException
             (buffer, decrypt(-8588, 2932));
        // puk is matched as a constructed element (form 32) and decoded with explicit true. Unlike
        // the primitive fields, no byte-count comparison is made for it.
        if (!context.matchElemTag ((short)64, (short)32,
        73, lenHolder, false))
            throw new Asn1MissingRequiredException
             (buffer, decrypt(-8591, -21027));
        puk = new ElcPuK ();
        puk.decode (buffer, true, lenHolder.value);
        if (null != _k)
            throw new Asn1MissingRequiredException
             (buffer, decrypt(-8591, -21027));
        // chr and chat are nested: chat is sought only after chr is found. A missing chr raises
        // the chr message and a missing chat raises its own.
        if (context.matchElemTag ((short)64, (short)0,
        32, lenHolder, true))
        {
            int decodedBytes39 = buffer.getByteCount ();
            chr = new Asn1OctetString ();
            chr.decode (buffer, false, lenHolder.value);
            decodedBytes39 = buffer.getByteCount () - decodedBytes39;
            if (decodedBytes39 != lenHolder.value && lenHolder.value != -9999)
                throw new Asn1InvalidLengthException ();
            if (null != _k)
                throw new Asn1MissingRequiredException
                 (buffer, decrypt(-8587, 1784));
            if (context.matchElemTag ((short)64, (short)32,
            76, lenHolder, false))
            {
                chat = new Chat ();
                chat.decode (buffer, true, lenHolder.value);
                if (null != _k)
                    throw new Asn1MissingRequiredException
                     (buffer, decrypt(-8585, -24384));
            }
            else
                throw new Asn1MissingRequiredException
                 (buffer, decrypt(-8585, -24384));
        }
        else
            throw new Asn1MissingRequiredException
             (buffer, decrypt(-8587, 1784));
        
        // The optional ced and cxd are sought in this order, and any one that is absent stays null
        // from init.
        if (context.matchElemTag ((short)64, (short)0,
        37, lenHolder, true))
        {
            int decodedBytes66 = buffer.getByteCount ();
            ced = new Asn1OctetString ();
            ced.decode (buffer, false, lenHolder.value);
            decodedBytes66 = buffer.getByteCount () - decodedBytes66;
            if (decodedBytes66 != lenHolder.value && lenHolder.value != -9999)
                throw new Asn1InvalidLengthException ();
        }
        if (context.matchElemTag ((short)64, (short)0,
        36, lenHolder, true))
        {
            int decodedBytes74 = buffer.getByteCount ();
            cxd = new Asn1OctetString ();
            cxd.decode (buffer, false, lenHolder.value);
            decodedBytes74 = buffer.getByteCount () - decodedBytes74;
            if (decodedBytes74 != lenHolder.value && lenHolder.value != -9999)
                throw new Asn1InvalidLengthException ();
        }
        // Bytes left in the body after the last field are inspected. A tag equal to any of the
        // seven field tags means a repeated or misplaced field and raises a sequence-order error;
        // any other tag is left unread.
        if (!context.expired ())
        {
            Asn1Tag tlv = buffer.peekTag ();
            if (tlv.equals ((short)64, (short)0, 41)
             || tlv.equals ((short)64, (short)0, 2)
             || tlv.equals ((short)64, (short)32, 73)
             || tlv.equals ((short)64, (short)0, 32)
             || tlv.equals ((short)64, (short)32, 76)
             || tlv.equals ((short)64, (short)0, 37)
             || tlv.equals ((short)64, (short)0, 36))
                throw new Asn1SeqOrderException ();
        }
        // An outer length of -9999 gives no byte bound, so the end-of-contents marker must be
        // consumed to close the body.
        if (explicit && len == -9999)
            matchTag (buffer, Asn1Tag.EOC);
    }
    catch (Asn1Exception e)
    {
        // wrap returns its argument, so the original exception propagates unchanged.
        throw wrap(e);
    }
}


public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
  throws Asn1Exception
{
    // Accumulates the total bytes written, counting both contents and headers.
    int g = 0;
    int encodedLen = 0;
    int[] _k = getKey();
    // Fields are written from last to first, and each header goes after its contents because only
    // then is the length known. For a 6-byte cxd, the 6 content bytes plus a 1-byte tag (36 fits
    // in one byte) and a 1-byte length add 8.
    if (null != cxd)
    {
        encodedLen = cxd.encode (buffer, false);
        g += encodedLen + buffer.encodeTagAndLength ((short)64, (short)0,
        36, encodedLen);
    }
    if (null != ced)
    {
        encodedLen = ced.encode (buffer, false);
        g += encodedLen + buffer.encodeTagAndLength ((short)64, (short)0,
        37, encodedLen);
    }
    // chat is required. If it is null, encoding stops before chr, puk, car or cpi is written.
    if (null != chat)
        g += chat.encode (buffer, true);
    else
        throw new Asn1MissingRequiredException (decrypt(-8578, -15568));
    // encoding stops here while a key is set
    if (null != _k)
        throw new Asn1MissingRequiredException (decrypt(-8578, -15568));
    
	if (null != chr)
	{
		encodedLen = chr.encode (buffer, false);
		g += encodedLen + buffer.encodeTagAndLength ((short)64, (short)0, 32, encodedLen);
	}
	else
		throw new Asn1MissingRequiredException(decrypt(-8589, 10372));
	if (null != _k)
		throw new Asn1MissingRequiredException(decrypt(-8589, 10372));
	
	// puk is written with explicit true, so the value it returns already includes its own header.
	if (null != puk)
		g += puk.encode (buffer, true);
	else
		throw new Asn1MissingRequiredException(decrypt(-8577, -6472));
	if (null != _k)
		throw new Asn1MissingRequiredException(decrypt(-8577, -6472));
	
	// The same 8 to 16 byte rule as in decode, checked before any part of car is written.
	if (null != car)
	{
		if(car.getLength() < 8 || car.getLength() > 16)
			throw new Asn1ConsVioException(decrypt(-8586, 2567), car.getLength());
		encodedLen = car.encode (buffer, false);
		g += encodedLen + buffer.encodeTagAndLength ((short)64, (short)0, 2, encodedLen);
	}
	else
		throw new Asn1MissingRequiredException(decrypt(-8581, 713));
	if (null != _k)
		throw new Asn1MissingRequiredException(decrypt(-8581, 713));
		
	// cpi is written last, so it ends up first in the output. Tag 41 is above 30 and needs two tag
	// bytes, so a 1-byte integer adds 1 + 2 + 1 = 4 to g.
	if (null != cpi)
	{
		encodedLen = cpi.encode (buffer, false);
		g += encodedLen + buffer.encodeTagAndLength ((short)64, (short)0, 41, encodedLen);
	}
	else
		throw new Asn1MissingRequiredException(decrypt(-8580, -23703));
	if (null != _k)
		throw new Asn1MissingRequiredException(decrypt(-8580, -23703));
    // The outer tag 78 and the total g are added only when explicit is set; with false the caller
    // gets the contents alone.
    if (explicit)
        g += buffer.encodeTagAndLength (TAG, g);
    	return g;
} // encode

	
@Override
public void print (PrintStream _out, String _varName, int _level)
{
	
	// Prints a line with the variable name, then each non-null field one level deeper in decode
	// order. Each label uses the same decrypt id as that field's encode message.
	try
	{
		indent (_out, _level);
		_out.println (_varName + decrypt(-8584, -11341));
		if (null != cpi)
		    cpi.print (_out, decrypt(-8580, -23703), _level + 1);
	}
	catch (Asn1InvalidLengthException e){throw wrap(e);}
	try
	{
		if (null != car)
		    car.print (_out, decrypt(-8581, 713), _level + 1);
	}
	catch (Asn1InvalidLengthException e){throw wrap(e);}
	try
	{
		if (null != puk)
		    puk.print (_out, decrypt(-8577, -6472), _level + 1);
	}
	catch (Asn1InvalidLengthException e){throw wrap(e);}
	
	try
	{
		if (null != chr)
		    chr.print (_out, decrypt(-8589, 10372), _level + 1);
	}
	catch (Asn1InvalidLengthException e){throw wrap(e);}
	try
	{
		if (null != chat)
		    chat.print (_out, decrypt(-8578, -15568), _level + 1);
	}
	catch (Asn1InvalidLengthException e){throw wrap(e);}
	try
	{
		if (null != ced)
		    ced.print (_out, decrypt(-8583, 26121), _level + 1);
	}
	catch (Asn1InvalidLengthException e){throw wrap(e);}
	try
	{
		if (null != cxd)
		    cxd.print (_out, decrypt(-8590, -31803), _level + 1);
	}
	catch (Asn1InvalidLengthException e){throw wrap(e);}
	// Ends the block with an indented empty line.
	indent (_out, _level);
	_out.println ("");
} // print

	/**
	 * Replaces the key for all instances; decode and encode read it when they start.
	 */
	public static void setKey(int[] k)
	{
        key = k;
	}
	
	public static int[] getKey()
	{
        return key;
	}

    private static Asn1Exception wrap(Asn1Exception _e)
    {
        return _e;
    }

/**
 * Decodes the obfuscated string with the given id once and caches it.
 */
private static String decrypt(int id, int seed)
{
    // The id is XORed with a fixed mask and cut to 16 bits. -8577 gives index 0 and -8582 gives 5,
    // so the ids used here, -8577 down to -8591, cover indexes 0 to 14 of the 15-entry tables.
    int index = (id ^ 0xffffde7f) & 0xffff;
    // Each entry is computed once and then served from the cache.
    if (decryptedStrings[index] == null)
    {
        char[] chars = encryptedStrings[index].toCharArray();
        int offset;
        // The low byte of the first character picks an offset from a fixed table covering 0 to
        // 254, and 255 falls to the default.
        switch (chars[0] & 0xff)
        {
            case 0: offset = 103; break;
            case 1: offset = 99; break;
            case 2: offset = 252; break;
            case 3: offset = 137; break;
            case 4: offset = 138; break;
            case 5: offset = 37; break;
            case 6: offset = 175; break;
            case 7: offset = 33; break;
            case 8: offset = 4; break;
            case 9: offset = 219; break;
            case 10: offset = 176; break;
            case 11: offset = 41; break;
            case 12: offset = 224; break;
            case 13: offset = 195; break;
            case 14: offset = 83; break;
            case 15: offset = 180; break;
            case 16: offset = 132; break;
            case 17: offset = 160; break;
            case 18: offset = 139; break;
            case 19: offset = 70; break;
            case 20: offset = 143; break;
            case 21: offset = 161; break;
            case 22: offset = 59; break;
            case 23: offset = 234; break;
            case 24: offset = 53; break;
            case 25: offset = 241; break;
            case 26: offset = 85; break;
            case 27: offset = 16; break;
            case 28: offset = 159; break;
            case 29: offset = 127; break;
            case 30: offset = 236; break;
            case 31: offset = 124; break;
            case 32: offset = 220; break;
            case 33: offset = 154; break;
            case 34: offset = 19; break;
            case 35: offset = 65; break;
            case 36: offset = 129; break;
            case 37: offset = 199; break;
            case 38: offset = 147; break;
            case 39: offset = 249; break;
            case 40: offset = 207; break;
            case 41: offset = 43; break;
            case 42: offset = 215; break;
            case 43: offset = 130; break;
            case 44: offset = 251; break;
            case 45: offset = 62; break;
            case 46: offset = 194; break;
            case 47: offset = 136; break;
            case 48: offset = 152; break;
            case 49: offset = 144; break;
            case 50: offset = 21; break;
            case 51: offset = 27; break;
            case 52: offset = 24; break;
            case 53: offset = 113; break;
            case 54: offset = 45; break;
            case 55: offset = 238; break;
            case 56: offset = 9; break;
            case 57: offset = 167; break;
            case 58: offset = 145; break;
            case 59: offset = 55; break;
            case 60: offset = 133; break;
            case 61: offset = 50; break;
            case 62: offset = 197; break;
            case 63: offset = 247; break;
            case 64: offset = 218; break;
            case 65: offset = 29; break;
            case 66: offset = 67; break;
            case 67: offset = 254; break;
            case 68: offset = 51; break;
            case 69: offset = 30; break;
            case 70: offset = 93; break;
            case 71: offset = 86; break;
            case 72: offset = 201; break;
            case 73: offset = 78; break;
            case 74: offset = 141; break;
            case 75: offset = 233; break;
            case 76: offset = 242; break;
            case 77: offset = 205; break;
            case 78: offset = 68; break;
            case 79: offset = 166; break;
            case 80: offset = 101; break;
            case 81: offset = 38; break;
            case 82: offset = 213; break;
            case 83: offset = 200; break;
            case 84: offset = 198; break;
            case 85: offset = 110; break;
            case 86: offset = 212; break;
            case 87: offset = 116; break;
            case 88: offset = 13; break;
            case 89: offset = 31; break;
            case 90: offset = 44; break;
            case 91: offset = 114; break;
            case 92: offset = 202; break;
            case 93: offset = 109; break;
            case 94: offset = 76; break;
            case 95: offset = 96; break;
            case 96: offset = 105; break;
            case 97: offset = 121; break;
            case 98: offset = 81; break;
            case 99: offset = 187; break;
            case 100: offset = 229; break;
            case 101: offset = 168; break;
            case 102: offset = 226; break;
            case 103: offset = 211; break;
            case 104: offset = 3; break;
            case 105: offset = 7; break;
            case 106: offset = 95; break;
            case 107: offset = 223; break;
            case 108: offset = 248; break;
            case 109: offset = 155; break;
            case 110: offset = 182; break;
            case 111: offset = 140; break;
            case 112: offset = 28; break;
            case 113: offset = 23; break;
            case 114: offset = 107; break;
            case 115: offset = 189; break;
            case 116: offset = 227; break;
            case 117: offset = 73; break;
            case 118: offset = 245; break;
            case 119: offset = 188; break;
            case 120: offset = 46; break;
            case 121: offset = 6; break;
            case 122: offset = 209; break;
            case 123: offset = 203; break;
            case 124: offset = 122; break;
            case 125: offset = 208; break;
            case 126: offset = 172; break;
            case 127: offset = 104; break;
            case 128: offset = 61; break;
            case 129: offset = 235; break;
            case 130: offset = 18; break;
            case 131: offset = 153; break;
            case 132: offset = 230; break;
            case 133: offset = 89; break;
            case 134: offset = 118; break;
            case 135: offset = 98; break;
            case 136: offset = 225; break;
            case 137: offset = 128; break;
            case 138: offset = 253; break;
            case 139: offset = 12; break;
            case 140: offset = 36; break;
            case 141: offset = 32; break;
            case 142: offset = 228; break;
            case 143: offset = 8; break;
            case 144: offset = 185; break;
            case 145: offset = 183; break;
            case 146: offset = 111; break;
            case 147: offset = 239; break;
            case 148: offset = 91; break;
            case 149: offset = 250; break;
            case 150: offset = 52; break;
            case 151: offset = 34; break;
            case 152: offset = 94; break;
            case 153: offset = 69; break;
            case 154: offset = 22; break;
            case 155: offset = 79; break;
            case 156: offset = 206; break;
            case 157: offset = 196; break;
            case 158: offset = 150; break;
            case 159: offset = 191; break;
            case 160: offset = 151; break;
            case 161: offset = 39; break;
            case 162: offset = 14; break;
            case 163: offset = 123; break;
            case 164: offset = 146; break;
            case 165: offset = 221; break;
            case 166: offset = 156; break;
            case 167: offset = 60; break;
            case 168: offset = 102; break;
            case 169: offset = 232; break;
            case 170: offset = 173; break;
            case 171: offset = 186; break;
            case 172: offset = 177; break;
            case 173: offset = 58; break;
            case 174: offset = 71; break;
            case 175: offset = 244; break;
            case 176: offset = 126; break;
            case 177: offset = 63; break;
            case 178: offset = 190; break;
            case 179: offset = 135; break;
            case 180: offset = 216; break;
            case 181: offset = 87; break;
            case 182: offset = 165; break;
            case 183: offset = 184; break;
            case 184: offset = 64; break;
            case 185: offset = 80; break;
            case 186: offset = 35; break;
            case 187: offset = 134; break;
            case 188: offset = 112; break;
            case 189: offset = 82; break;
            case 190: offset = 92; break;
            case 191: offset = 84; break;
            case 192: offset = 54; break;
            case 193: offset = 237; break;
            case 194: offset = 17; break;
            case 195: offset = 90; break;
            case 196: offset = 217; break;
            case 197: offset = 222; break;
            case 198: offset = 240; break;
            case 199: offset = 170; break;
            case 200: offset = 20; break;
            case 201: offset = 174; break;
            case 202: offset = 49; break;
            case 203: offset = 10; break;
            case 204: offset = 169; break;
            case 205: offset = 131; break;
            case 206: offset = 157; break;
            case 207: offset = 75; break;
            case 208: offset = 15; break;
            case 209: offset = 148; break;
            case 210: offset = 193; break;
            case 211: offset = 158; break;
            case 212: offset = 56; break;
            case 213: offset = 163; break;
            case 214: offset = 42; break;
            case 215: offset = 47; break;
            case 216: offset = 119; break;
            case 217: offset = 40; break;
            case 218: offset = 106; break;
            case 219: offset = 72; break;
            case 220: offset = 11; break;
            case 221: offset = 142; break;
            case 222: offset = 162; break;
            case 223: offset = 164; break;
            case 224: offset = 179; break;
            case 225: offset = 178; break;
            case 226: offset = 74; break;
            case 227: offset = 48; break;
            case 228: offset = 246; break;
            case 229: offset = 77; break;
            case 230: offset = 117; break;
            case 231: offset = 125; break;
            case 232: offset = 120; break;
            case 233: offset = 181; break;
            case 234: offset = 26; break;
            case 235: offset = 1; break;
            case 236: offset = 149; break;
            case 237: offset = 115; break;
            case 238: offset = 171; break;
            case 239: offset = 2; break;
            case 240: offset = 192; break;
            case 241: offset = 0; break;
            case 242: offset = 204; break;
            case 243: offset = 57; break;
            case 244: offset = 5; break;
            case 245: offset = 97; break;
            case 246: offset = 25; break;
            case 247: offset = 243; break;
            case 248: offset = 210; break;
            case 249: offset = 108; break;
            case 250: offset = 66; break;
            case 251: offset = 255; break;
            case 252: offset = 100; break;
            case 253: offset = 214; break;
            case 254: offset = 231; break;
            default: offset = 88; break;
        }
        // Two 8-bit starting values come from the seed: its low byte and its second byte, each
        // reduced by offset modulo 256. With seed 16351 (0x3FDF) and offset 103, low is 223 - 103
        // = 120 and high is 63 - 103 + 256 = 216.
        int low = (seed & 0xff) - offset;
        if (low < 0) low += 256;
        int high = ((seed & 0xffff) >>> 8) - offset;
        if (high < 0) high += 256;
        // Even positions use low and odd positions use high, starting with the first character.
        // After each step the value is rotated right by 3 within 8 bits and mixed with the
        // character just produced, so each output depends on all earlier ones of the same parity.
        for (int i = 0; i < chars.length; i++)
        {
            if (i % 2 == 0)
            {
                chars[i] = (char) (chars[i] ^ low);
                low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
            }
            else
            {
                chars[i] = (char) (chars[i] ^ high);
                high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
            }
        }
        // Interned and cached, so later calls return the same String instance.
        decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
}

// Unpacks the table of obfuscated strings used by decrypt
static
{
    // The key is null while the table is built, and is set to b.a only at the end.
    setKey(null);
    // Exactly 15 slots, matching the index range decrypt computes.
    String[] strings = new String[15];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // data holds length-prefixed segments. The first segment is 3 characters long, and each later
    // length is the character just after the previous segment; pos starts at -1 because it is
    // incremented before each read.
    int segmentLength = 3;
    int pos = -1;
    int mask = 107;
    boolean secondPart = false;
    while (true)
    {
        pos++;
        char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
        int index = 0;
        do
        {
            int xor;
            // Each character is XORed with mask combined with one of seven values chosen by its
            // position modulo 7. Position 8, for example, uses the value for case 1.
            switch (index % 7)
            {
                case 0: xor = 106; break;
                case 1: xor = 103; break;
                case 2: xor = 15; break;
                case 3: xor = 114; break;
                case 4: xor = 50; break;
                case 5: xor = 56; break;
                default: xor = 64; break;
            }
            chars[index] = (char) (chars[index] ^ (mask ^ xor));
            index++;
        }
        while (index < chars.length);
        strings[count++] = new String(chars).intern();
        pos += segmentLength;
        // A further character means another segment follows. Otherwise the current part is done,
        // and the loop runs once more on a second part with mask 115, then stops.
        if (pos < dataLength)
        {
            segmentLength = data.charAt(pos);
            continue;
        }
        if (secondPart)
            break;
        data = "";
        dataLength = data.length();
        segmentLength = 3;
        pos = -1;
        mask = 115;
        secondPart = true;
    }
    // Both tables get their final values only here, after every segment has been unpacked.
    encryptedStrings = strings;
    decryptedStrings = new String[15];
    setKey(b.a);
}
}
