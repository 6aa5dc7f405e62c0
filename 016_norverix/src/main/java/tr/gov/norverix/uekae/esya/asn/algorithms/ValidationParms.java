/*
 * Holds an ASN.1 SEQUENCE of two required elements: a BIT STRING seed followed by an INTEGER
 * pgenCounter. decode reads the optional SEQUENCE header, clears both fields with init, then
 * matches each element by its universal tag in that fixed order, failing if either is absent.
 * encode writes the fields last first and the header after them, because the header's length can
 * only be known once the contents have been counted. print walks the same fields for a readable
 * dump.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ValidationParms
  extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public ValidationParms()
  {
    init();
  }
  
  /**
   * Does not call init; the given objects are stored as they are, and a null here makes encode
   * throw later.
   */
  public ValidationParms(Asn1BitString seed_, Asn1Integer pgenCounter_)
  {
    seed = seed_;
    pgenCounter = pgenCounter_;
  }
  
  /**
   * Wraps the long in a new Asn1Integer so callers need not build one.
   */
  public ValidationParms(Asn1BitString seed_, long pgenCounter_)
  {
    seed = seed_;
    pgenCounter = new Asn1Integer(pgenCounter_);
  }
  

  public Asn1BitString seed;
  

  public Asn1Integer pgenCounter;
  


  public void init()
  {
    seed = null;
    pgenCounter = null;
  }
  
  public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    int _length = 0;
    try {
      // When explicit, the SEQUENCE tag is matched and its content length returned; otherwise the
      // caller has already consumed the tag and passes the length in.
      _length = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLength;
    } catch (Asn1Exception _origExcep) {
      throw _origExcep;
    }
    // Clearing here stops a reused object from keeping values from an earlier decode if this one
    // fails partway.
    init();
    Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _length);
    
    IntHolder len1 = new IntHolder();
    try
    {
      // Class 0, form 0, id 3 is the universal BIT STRING tag; the seed must come first.
      if (!_context.matchElemTag((short) 0, (short) 0, 3, len1, false)) {
        throw new Asn1MissingRequiredException(_b, elementNames[0]);
      }
      
      seed = new Asn1BitString();
      seed.decode(_b, true, len1.value);
    } catch (Asn1Exception _origExcep) {
      throw _origExcep;
    }
    try {
      // Universal tag 2 (INTEGER) must follow the seed; a missing counter is an error.
      if (!_context.matchElemTag((short) 0, (short) 0, 2, len1, false)) {
        throw new Asn1MissingRequiredException(_b, elementNames[1]);
      }
      
      pgenCounter = new Asn1Integer();
      pgenCounter.decode(_b, true, len1.value);
    }
    catch (Asn1Exception _origExcep) {
      throw _origExcep;
    }
    // If bytes remain after both elements, the next tag is only peeked: a second BIT STRING or
    // INTEGER is reported as out of order, while any other tag is left unread without error.
    if (!_context.expired()) {
      Asn1Tag _tag = _b.peekTag();
      try { if ((_tag.equals((short) 0, (short) 0, 
        3)) || (_tag.equals((short) 0, (short) 0, 2))) throw new Asn1SeqOrderException();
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
      // pgenCounter is written before seed since the output is built from the end backwards.
      if (pgenCounter != null) {
        _totalBytes += pgenCounter.encode(_b, true);
      } else {
        throw new Asn1MissingRequiredException(elementNames[3]);
      }
      if (seed != null) {
        _totalBytes += seed.encode(_b, true);
      } else {
        throw new Asn1MissingRequiredException(elementNames[2]);
      }
      if (explicit) {
        // Example: a 5-byte seed and a 3-byte counter give 8, and the SEQUENCE tag plus a one-byte
        // length add 2, so 10 is returned.
        _totalBytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalBytes);
      }
    } catch (Asn1Exception _origExcep) {
      throw _origExcep; }
    return _totalBytes;
  }
  
  private static final String[] elementNames = { "", "", "", "", "", "", "" };
  static {
    setKey(AlgorithmsKey.VALUE);
  }
  
  public void print(PrintStream _out, String _varName, int _level)
  {
    try {
      indent(_out, _level);
      _out.println(_varName + elementNames[4]);
      if (seed != null) {
        seed.print(_out, elementNames[5], _level + 1);
      }
    } catch (Asn1MissingRequiredException _origExcep) { throw _origExcep; }
    try
    {
      if (pgenCounter != null) {
        pgenCounter.print(_out, elementNames[6], _level + 1);
      }
    } catch (Asn1MissingRequiredException _origExcep) { throw _origExcep;
    }
    indent(_out, _level);
    _out.println("");
  }
}
