/*
 * Encodes and decodes the encryption algorithm choice as a BER enumerated value under the
 * context-specific primitive tag [0]. Values 0, 1 and 2 map to des, des3 and aes. valueOf returns
 * one shared instance per known value, creating it on first request, and maps any other number to
 * a single shared instance holding -999.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;

public class DataObjectEncryptionInfo_encAlgID 
  extends Asn1Enumerated 
{
  public static final Asn1Tag TAG = 
    new Asn1Tag ((short)128, (short)0, 0);

  static final public int _DES = 0;
  static final public int _DES3 = 1;
  static final public int _AES = 2;

protected static DataObjectEncryptionInfo_encAlgID _des = null;
protected static DataObjectEncryptionInfo_encAlgID _des3 = null;
protected static DataObjectEncryptionInfo_encAlgID _aes = null;

/**
 * Built eagerly, unlike the three known values, so valueOf never returns null.
 */
private static DataObjectEncryptionInfo_encAlgID __undefined = 
  new DataObjectEncryptionInfo_encAlgID (-999);

protected DataObjectEncryptionInfo_encAlgID (int value_) 
{
  super (value_);
}

public static DataObjectEncryptionInfo_encAlgID des () 
{
  if (_des == null)
    _des = new DataObjectEncryptionInfo_encAlgID (_DES);
  return _des;
}

public static DataObjectEncryptionInfo_encAlgID des3 () 
{
  if (_des3 == null)
    _des3 = new DataObjectEncryptionInfo_encAlgID (_DES3);
  return _des3;
}

public static DataObjectEncryptionInfo_encAlgID aes () 
{
  if (_aes == null)
    _aes = new DataObjectEncryptionInfo_encAlgID (_AES);
  return _aes;
}

// Undefined value (unassociated)
protected static DataObjectEncryptionInfo_encAlgID __undefined_ () 
{
  return __undefined;
}

/**
 * For example, valueOf(1) builds the des3 instance on its first call and returns that same object
 * afterwards, while valueOf(7) returns the -999 instance, which prints as UNDEFINED.
 */
public static DataObjectEncryptionInfo_encAlgID valueOf (int _value)
{
  switch (_value) {
  case 0: return des ();
  case 1: return des3 ();
  case 2: return aes ();
  default:
    return __undefined_ ();
  }
}

// Decode methods
public  void decode (Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength ) 
  throws Asn1Exception, java.io.IOException
{
  // The explicit and implicitLength arguments are ignored: the [0] tag is always matched here, and
  // its length is passed on so the base class reads only the content.
  int llen = matchTag (_b, (short)128, (short)0, 0);
  super.decode (_b, false, llen);
}

// Encode methods
public  int encode (Asn1BerEncodeBuffer _b, boolean explicit) 
  throws Asn1Exception
{
  int _aal, _len = 0;

  _len = super.encode (_b, false);
  // The content is written before its tag and length, and the returned count covers both header
  // and content, whatever the explicit flag says.
  _len += _b.encodeTagAndLength ((short)128, (short)0, 0, _len);
  _aal = _len;

  return _aal;
}

public String toString () 
{
  switch (value) {
  case _DES: return "des";
  case _DES3: return "des3";
  case _AES: return "aes";
  default: return "UNDEFINED";
  }
}

public void print (java.io.PrintStream _out, String _varName, int _level) 
{
  indent (_out, _level);
  _out.println (_varName + " = " + this.toString ());
}

} // end Enumerated
