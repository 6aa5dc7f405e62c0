/*
 * Holds a three-element SEQUENCE (an algorithm identifier, a bit string and an optional
 * context-tagged [0] certificate list) and converts it to and from BER through its public fields.
 * decode reads the elements in order through a context bounded by the sequence length. encode
 * writes them in reverse order, adding each tag and length after its content, so the encode buffer
 * is filled from the back. init clears every field and runs both in the no-argument constructor
 * and at the start of each decode. print writes an indented dump of whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class Signature extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  public AlgorithmIdentifier signatureAlgorithm;
  public Asn1BitString signature;
  /**
   * Optional element; null means encode omits the [0] wrapper entirely.
   */
  public _SeqOfCertificate certs;

  public Signature ()
  {
    init ();
  }

  public Signature
    (AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signature_,
     _SeqOfCertificate certs_)
  {
    signatureAlgorithm = signatureAlgorithm_;
    signature = signature_;
    certs = certs_;
  }

  /**
   * Leaves certs unset, so an object built here encodes without the optional certificate element.
   */
  public Signature (AlgorithmIdentifier signatureAlgorithm_,
                    Asn1BitString signature_)
  {
    signatureAlgorithm = signatureAlgorithm_;
    signature = signature_;
  }

  /**
   * decode calls this before reading, so a certs value from an earlier decode cannot survive when
   * the new input has no [0] element.
   */
  public void init ()
  {
    signatureAlgorithm = null;
    signature = null;
    certs = null;
  }

  /**
   * With explicit true the SEQUENCE tag and length are read here; with false the caller has
   * already consumed them and passes the content length as implicitLen.
   */
  public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, java.io.IOException
  {
    boolean _fail = _ocspValues.failFlag;
    int _len;
    Asn1Tag _t = null;
    Asn1BerDecodeContext _c = null;


    if (explicit) {
      try {
        _len = matchTag(_b, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception _e) {
        throw _e;
      }
    }
    else  {
      _len = implicitLen;
    }
    init ();
    // The context limits tag matching to _len bytes, which lets expired() report when the sequence
    // content is used up.
    _c = new Asn1BerDecodeContext (_b, _len);

    IntHolder _vlenH = new IntHolder ();
    try {
      // Universal class, constructed form, tag number 16 is SEQUENCE; this element is required, so
      // a mismatch throws.
      if (_c.matchElemTag ((short)0, (short)32, 16, _vlenH, false)) {
        signatureAlgorithm =	new AlgorithmIdentifier ();
        signatureAlgorithm.decode (_b, true, _vlenH.value);
        if (_fail) {
          throw new Asn1MissingRequiredException(_b, fieldNames[0]);
        }
      }
      else {
        try {
          throw new Asn1MissingRequiredException(_b, fieldNames[0]);
        }
        catch (Asn1Exception _ex) {
          throw _ex;
        }
      }
      try {
        // Universal primitive tag 3 is BIT STRING, also required.
        if (_c.matchElemTag ((short)0, (short)0, 3, _vlenH, false)) {
          signature = new Asn1BitString ();
          signature.decode (_b, true, _vlenH.value);
          if (_fail) {
            throw new Asn1MissingRequiredException(_b, fieldNames[1]);
          }
        }
        else {
          try {
            throw new Asn1MissingRequiredException(_b, fieldNames[1]);
          }
          catch (Asn1Exception _ex) {
            throw _ex;
          }
        }
        // If no [0] tag follows, certs keeps the null set by init.
        if (_c.matchElemTag ((short)128, (short)32, 0, _vlenH, true)) {
          // Bytes consumed by certs.decode are compared with the declared length; for example, a
          // declared 300 with 298 consumed throws a length error.
          int origByteCnt = _b.getByteCount ();
          certs = new _SeqOfCertificate ();
          certs.decode (_b, true, _vlenH.value);
          if (_b.getByteCount () - origByteCnt != _vlenH.value && _vlenH.value != -9999)
          {
            try
            {
              throw new Asn1InvalidLengthException ();
            }
            catch (Asn1Exception _ex)
            {
              throw _ex;
            }
          }
        }
        // Leftover bytes whose tag is none of the three known ones are left unread rather than
        // rejected.
        if (!_c.expired ()) {
          _t = _b.peekTag ();
          // A known element after the end of the sequence is out of order
          if (_t.equals ((short)0,(short)32,16) ||
              _t.equals ((short)0,(short)0,3) ||
              _t.equals ((short)128,(short)32,0))
          {
            throw new Asn1SeqOrderException ();
          }
        }
      }
      catch (Asn1Exception _ex) {
        throw _ex;
      }
    }
    catch (Asn1Exception _ex) {
      throw _ex;
    }
  }

  /**
   * Returns the total byte count written, including the outer SEQUENCE header when explicit is
   * true.
   */
  public int encode
    (Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
  {
    boolean _fail = _ocspValues.failFlag;
    int _enclen = 0;

    if (certs != null) {
      _enclen += certs.encode (_b, true);
      // _enclen here counts only the certs bytes because certs is encoded first, so the [0] length
      // covers exactly that element; for example, 500 content bytes gain a one-byte tag plus a
      // three-byte long-form length.
      _enclen +=
                _b.encodeTagAndLength ((short)128, (short)32, 0, _enclen);
    }
    // Required field: a null signature throws instead of producing an incomplete sequence.
    if (signature != null) {
      _enclen += signature.encode (_b, true);
      if (_fail) {
        throw new Asn1MissingRequiredException(fieldNames[6]);
      }
    }
    else {
      try {
        throw new Asn1MissingRequiredException(fieldNames[6]);
      }
      catch (Asn1Exception _ex) {
        throw _ex;
      }
    }
    if (signatureAlgorithm != null) {
      _enclen += signatureAlgorithm.encode (_b, true);
      if (_fail) {
        throw new Asn1MissingRequiredException(fieldNames[7]);
      }
    }
    else {
      try {
        throw new Asn1MissingRequiredException(fieldNames[7]);
      }
      catch (Asn1Exception _ex) {
        throw _ex;
      }
    }

    if (explicit) {
      // At this point _enclen spans all encoded elements, so the SEQUENCE length covers the whole
      // content.
      _enclen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _enclen);
    }
    return _enclen;
  }

  /**
   * Prints a header line, each non-null field one level deeper, and then an indented blank line to
   * close the block.
   */
  public void print(java.io.PrintStream _out, String _varName, int _level)
  {
    try
    {
      indent (_out, _level);
      _out.println (_varName + fieldNames[3]);
      if (signatureAlgorithm != null) {
        signatureAlgorithm.print (_out, fieldNames[2], _level + 1);
      }
    }
    catch (Asn1MissingRequiredException _ex)
    {
      throw _ex;
    }
    try
    {
      if (signature != null) {
        signature.print (_out, fieldNames[4], _level + 1);
      }
    }
    catch (Asn1MissingRequiredException _ex)
    {
      throw _ex;
    }
    try
    {
      if (certs != null) {
        certs.print (_out, fieldNames[5], _level + 1);
      }
    }
    catch (Asn1MissingRequiredException _ex)
    {
      throw _ex;
    }
    indent (_out, _level);
    _out.println ("");
  }

  /**
   * Labels used in exception messages and in print, built once when the class loads.
   */
  private static final String fieldNames[];
  static {
    // Encoded names, decoded by XOR with a rotating five-value key
    String[] encoded = { "", "", "", "", "", "", "", "" };
    char[] _key = { 45, 125, 34, 93, 102 };
    String[] names = new String[encoded.length];
    for (int _fni = 0; _fni < encoded.length; _fni++) {
      char[] _c = encoded[_fni].toCharArray ();
      for (int _ci = 0; _ci < _c.length; _ci++) {
        _c[_ci] ^= _key[_ci % 5];
      }
      // Interning lets equal labels share a single String instance.
      names[_fni] = new String (_c).intern ();
    }
    fieldNames = names;
    setKey (KeyData.key);
  }
}
