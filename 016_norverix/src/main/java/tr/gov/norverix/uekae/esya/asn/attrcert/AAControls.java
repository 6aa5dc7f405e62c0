/*
 * Holds an ASN.1 SEQUENCE of four optional parts: an INTEGER pathLenConstraint, AttrSpec values
 * under context tags [0] permittedAttrs and [1] excludedAttrs, and a BOOLEAN permitUnSpecified
 * that defaults to true. decode resets the fields through init, then tries each element in that
 * fixed order, skipping any whose tag is not next. encode walks the same fields in reverse, leaves
 * out a true boolean, and prepends the SEQUENCE header once the content size is known. Both
 * directions reject a negative pathLenConstraint.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AAControls
  extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public AAControls()
  {
    init();
  }
  
  /**
   * Unlike the default constructor this skips init, so a null permitUnSpecified stays null rather
   * than becoming true.
   */
  public AAControls(Asn1Integer pathLenConstraint_, AttrSpec permittedAttrs_, AttrSpec excludedAttrs_, Asn1Boolean permitUnSpecified_)
  {
    pathLenConstraint = pathLenConstraint_;
    permittedAttrs = permittedAttrs_;
    excludedAttrs = excludedAttrs_;
    permitUnSpecified = permitUnSpecified_;
  }
  
  public AAControls(long pathLenConstraint_, AttrSpec permittedAttrs_, AttrSpec excludedAttrs_, boolean permitUnSpecified_)
  {
    pathLenConstraint = new Asn1Integer(pathLenConstraint_);
    permittedAttrs = permittedAttrs_;
    excludedAttrs = excludedAttrs_;
    permitUnSpecified = new Asn1Boolean(permitUnSpecified_);
  }
  

  public Asn1Integer pathLenConstraint;
  

  public AttrSpec permittedAttrs;
  

  public AttrSpec excludedAttrs;
  

  public Asn1Boolean permitUnSpecified;
  

  public void init()
  {
    pathLenConstraint = null;
    permittedAttrs = null;
    excludedAttrs = null;
    // The default is set here so that a decoded sequence without the boolean reads as true, not
    // null.
    permitUnSpecified = new Asn1Boolean(true);
  }
  
  public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    int _length = 0;
    try {
      _length = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLength;
    } catch (Asn1Exception _origExcep) {
      throw _origExcep;
    }
    init();
    Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _length);
    
    IntHolder len1 = new IntHolder();
    try
    {
      if (_context.matchElemTag((short) 0, (short) 0, 2, len1, false)) {
        pathLenConstraint = new Asn1Integer();
        pathLenConstraint.decode(_b, true, len1.value);
        // The path length must be zero or more; a negative decoded value fails as a constraint
        // violation.
        if (pathLenConstraint.value < 0L) {
          throw new Asn1ConsVioException(elementNames[6], pathLenConstraint.value);
        }
      }
    } catch (Asn1Exception _origExcep) {
      throw _origExcep;
    }
    try {
      // Class 128 with form 32 is a constructed context-specific tag, here [0]; the AttrSpec
      // inside is decoded without its own tag, using the wrapper's length.
      if (_context.matchElemTag((short) 128, (short) 32, 0, len1, true)) {
        int _len = _b.getByteCount();
        permittedAttrs = new AttrSpec();
        permittedAttrs.decode(_b, false, len1.value);
        _len = _b.getByteCount() - _len;
        // The bytes consumed must equal the wrapper's stated length, unless that length is -9999,
        // which skips the comparison. Example: a wrapper of length 12 whose AttrSpec uses only 10
        // bytes fails with an invalid length.
        if ((_len != len1.value) && (len1.value != -9999)) {
          throw new Asn1InvalidLengthException();
        }
      }
    } catch (Asn1Exception _origExcep) {
      throw _origExcep;
    }
    try {
      // Same handling as [0], but for the [1] wrapper holding excludedAttrs.
      if (_context.matchElemTag((short) 128, (short) 32, 1, len1, true)) {
        int _len = _b.getByteCount();
        excludedAttrs = new AttrSpec();
        excludedAttrs.decode(_b, false, len1.value);
        _len = _b.getByteCount() - _len;
        if ((_len != len1.value) && (len1.value != -9999)) {
          throw new Asn1InvalidLengthException();
        }
      }
    } catch (Asn1Exception _origExcep) {
      throw _origExcep;
    }
    try {
      // Only a BOOLEAN actually present replaces the default set by init.
      if (_context.matchElemTag((short) 0, (short) 0, 1, len1, false)) {
        permitUnSpecified = new Asn1Boolean();
        permitUnSpecified.decode(_b, true, len1.value);
      }
    } catch (Asn1Exception _origExcep) {
      throw _origExcep;
    }
    // Leftover bytes that begin with any of the four element tags mean an element arrived out of
    // order or twice; other tags are ignored.
    if (!_context.expired()) {
      Asn1Tag _tag = _b.peekTag();
      try { if ((_tag.equals((short) 0, (short) 0, 2)) || 
          (_tag.equals((short) 128, (short) 32, 0)) || (_tag.equals((short) 128, (short) 32, 1)) || (_tag.equals((short) 0, (short) 0, 1))) throw new Asn1SeqOrderException();
      }
      catch (Asn1Exception _origExcep) {
        throw _origExcep;
      }
    }
  }
  
  public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
  {
    int _totalBytes = 0;
    try {
      // A true value equals the default and is omitted, so decoding the result again still yields
      // true; only false is written.
      if ((permitUnSpecified != null) && (!permitUnSpecified.equals(true))) {
        _totalBytes += permitUnSpecified.encode(_b, true);
      }
      if (excludedAttrs != null) {
        int _bytes = excludedAttrs.encode(_b, false);
        // The AttrSpec is encoded untagged first, then its byte count sizes the [1] wrapper.
        // Example: 10 content bytes plus a tag byte and a one-byte length add 12.
        _totalBytes += _bytes + _b.encodeTagAndLength((short) 128, (short) 32, 1, _bytes);
      }
      if (permittedAttrs != null) {
        int _bytes = permittedAttrs.encode(_b, false);
        _totalBytes += _bytes + _b.encodeTagAndLength((short) 128, (short) 32, 0, _bytes);
      }
      if (pathLenConstraint != null) {
        // Negative values are refused before any bytes are written, matching the check in decode.
        if (pathLenConstraint.value >= 0L) {
          _totalBytes += pathLenConstraint.encode(_b, true);
        } else {
          throw new Asn1ConsVioException(elementNames[0], pathLenConstraint.value);
        }
      }
      if (explicit) {
        _totalBytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalBytes);
      }
    } catch (Asn1Exception _origExcep) {
      throw _origExcep; }
    return _totalBytes;
  }
  
  private static final String[] elementNames = { "", "", "", "", "", "", "" };
  static {
    setKey(AttrCertKey.VALUE);
  }
  
  /**
   * Prints the name line, then each non-null field one level deeper, and ends with an indented
   * closing line.
   */
  public void print(PrintStream _out, String _varName, int _level)
  {
    try {
      indent(_out, _level);
      _out.println(_varName + elementNames[1]);
      if (pathLenConstraint != null) {
        pathLenConstraint.print(_out, elementNames[3], _level + 1);
      }
    } catch (Asn1ConsVioException _origExcep) { throw _origExcep; }
    try
    {
      if (permittedAttrs != null) {
        permittedAttrs.print(_out, elementNames[5], _level + 1);
      }
    } catch (Asn1ConsVioException _origExcep) { throw _origExcep;
    }
    try {
      if (excludedAttrs != null) {
        excludedAttrs.print(_out, elementNames[4], _level + 1);
      }
    } catch (Asn1ConsVioException _origExcep) { throw _origExcep;
    }
    try {
      if (permitUnSpecified != null) {
        permitUnSpecified.print(_out, elementNames[2], _level + 1);
      }
    } catch (Asn1ConsVioException _origExcep) { throw _origExcep;
    }
    indent(_out, _level);
    _out.println("");
  }
}
