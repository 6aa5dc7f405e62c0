/*
 * Holds the ASN.1 SET of a teletex personal name: a required surname plus optional given name,
 * initials and generation qualifier, each a T61 string with its own length bounds. Decode reads
 * context tags [0] to [3] in any order, rejects duplicates and unknown tags, and checks each
 * length. Encode writes the fields last to first and checks the same bounds. A static table of
 * strings, filled once when the class loads, supplies the exception messages and print labels by
 * index. The shared AlgorithmIdentifier.controlFlag changes how both decode and encode end.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1NotInSetException;
import com.solnero.asn1j.runtime.Asn1SetDuplicateException;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class  TeletexPersonalName extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * Public fields that decode and encode read and write directly; null means the element is
   * absent. Only surname is required. The length bounds checked on both paths are 1..40 for
   * surname, 1..16 for given_name, 1..5 for initials and 1..3 for generation_qualifier.
   */
  public Asn1T61String   surname;
  public Asn1T61String   given_name;
  public Asn1T61String   initials;
  public Asn1T61String   generation_qualifier;

  /*----------------------------------------------------------------------
   | CONSTANTS
   +---------------------------------------------------------------------*/
  private static final String[] texts;
    static {
        // Fills all 14 entries in a fixed order, with i as the write index. Each entry is taken
        // from a literal, has every char XORed with a five-step repeating cycle (position a uses a
        // % 5), and is interned. Decode, encode and print pick entries by position, so the order
        // of these blocks must match those indexes.
        String[] strings = new String[14];
        int i=0;

        String text = "";
        char[] c = text.toCharArray();
        for (int a = 0; a < c.length; a++) {
            c[a] = (char) (c[a] ^ ((a % 5 == 0) ? 99 : (a % 5 == 1) ? 40 : (a % 5 == 2) ? 109 :
                    (a % 5 == 3) ? 68 : 120));
        }
        strings[i++] = new String(c).intern();
        text = "";
        c = text.toCharArray();
        for (int a = 0; a < c.length; a++) {
            c[a] = (char) (c[a] ^ ((a % 5 == 0) ? 99 : (a % 5 == 1) ? 40 : (a % 5 == 2) ? 109 :
                    (a % 5 == 3) ? 68 : 120));
        }
        strings[i++] = new String(c).intern();
        text = "";
        c = text.toCharArray();
        for (int a = 0; a < c.length; a++) {
            c[a] = (char) (c[a] ^ ((a % 5 == 0) ? 99 : (a % 5 == 1) ? 40 : (a % 5 == 2) ? 109 :
                    (a % 5 == 3) ? 68 : 120));
        }
        strings[i++] = new String(c).intern();
        text = "";
        c = text.toCharArray();
        for (int a = 0; a < c.length; a++) {
            c[a] = (char) (c[a] ^ ((a % 5 == 0) ? 99 : (a % 5 == 1) ? 40 : (a % 5 == 2) ? 109 :
                    (a % 5 == 3) ? 68 : 120));
        }
        strings[i++] = new String(c).intern();
        text = "";
        c = text.toCharArray();
        for (int a = 0; a < c.length; a++) {
            c[a] = (char) (c[a] ^ ((a % 5 == 0) ? 99 : (a % 5 == 1) ? 40 : (a % 5 == 2) ? 109 :
                    (a % 5 == 3) ? 68 : 120));
        }
        strings[i++] = new String(c).intern();
        text = "";
        c = text.toCharArray();
        for (int a = 0; a < c.length; a++) {
            c[a] = (char) (c[a] ^ ((a % 5 == 0) ? 99 : (a % 5 == 1) ? 40 : (a % 5 == 2) ? 109 :
                    (a % 5 == 3) ? 68 : 120));
        }
        strings[i++] = new String(c).intern();
        text = "";
        c = text.toCharArray();
        for (int a = 0; a < c.length; a++) {
            c[a] = (char) (c[a] ^ ((a % 5 == 0) ? 99 : (a % 5 == 1) ? 40 : (a % 5 == 2) ? 109 :
                    (a % 5 == 3) ? 68 : 120));
        }
        strings[i++] = new String(c).intern();
        text = "";
        c = text.toCharArray();
        for (int a = 0; a < c.length; a++) {
            c[a] = (char) (c[a] ^ ((a % 5 == 0) ? 99 : (a % 5 == 1) ? 40 : (a % 5 == 2) ? 109 :
                    (a % 5 == 3) ? 68 : 120));
        }
        strings[i++] = new String(c).intern();
        text = "";
        c = text.toCharArray();
        for (int a = 0; a < c.length; a++) {
            c[a] = (char) (c[a] ^ ((a % 5 == 0) ? 99 : (a % 5 == 1) ? 40 : (a % 5 == 2) ? 109 :
                    (a % 5 == 3) ? 68 : 120));
        }
        strings[i++] = new String(c).intern();
        text = "";
        c = text.toCharArray();
        for (int a = 0; a < c.length; a++) {
            c[a] = (char) (c[a] ^ ((a % 5 == 0) ? 99 : (a % 5 == 1) ? 40 : (a % 5 == 2) ? 109 :
                    (a % 5 == 3) ? 68 : 120));
        }
        strings[i++] = new String(c).intern();
        text = "";
        c = text.toCharArray();
        for (int a = 0; a < c.length; a++) {
            c[a] = (char) (c[a] ^ ((a % 5 == 0) ? 99 : (a % 5 == 1) ? 40 : (a % 5 == 2) ? 109 :
                    (a % 5 == 3) ? 68 : 120));
        }
        strings[i++] = new String(c).intern();
        text = "";

        c = text.toCharArray();
        for (int a = 0; a < c.length; a++) {
            c[a] = (char) (c[a] ^ ((a % 5 == 0) ? 99 : (a % 5 == 1) ? 40 : (a % 5 == 2) ? 109 :
                    (a % 5 == 3) ? 68 : 120));
        }
        strings[i++] = new String(c).intern();
        text = "";
        c = text.toCharArray();
        for (int a = 0; a < c.length; a++) {
            c[a] = (char) (c[a] ^ ((a % 5 == 0) ? 99 : (a % 5 == 1) ? 40 : (a % 5 == 2) ? 109 :
                    (a % 5 == 3) ? 68 : 120));
        }
        strings[i++] = new String(c).intern();
        text = "";
        c = text.toCharArray();
        for (int a = 0; a < c.length; a++) {
            c[a] = (char) (c[a] ^ ((a % 5 == 0) ? 99 : (a % 5 == 1) ? 40 : (a % 5 == 2) ? 109 :
                    (a % 5 == 3) ? 68 : 120));
        }
        strings[i++] = new String(c).intern();

        // The table is published only after all 14 slots are set, so static readers never see a
        // partly filled array.
        texts = strings;
        setKey(DomainNameKeys.keyHolder);

  }

  /*----------------------------------------------------------------------
   | CONSTRUCTORS
   +---------------------------------------------------------------------*/
  public TeletexPersonalName ()
  {
    // Clears every field to null, so the object starts with no elements present.
    init ();
  }

  public TeletexPersonalName (Asn1T61String surname_, 
                              Asn1T61String given_name_, 
                              Asn1T61String initials_, 
                              Asn1T61String generation_qualifier_)
  {
    surname = surname_;
    given_name = given_name_;
    initials = initials_;
    generation_qualifier = generation_qualifier_;
  }


  /**
   * Sets only the required element. The other three stay null and are treated as absent by encode
   * and print.
   */
  public TeletexPersonalName (Asn1T61String surname_)
  {
    surname = surname_;
  }

  public TeletexPersonalName (String surname_, 
                              String given_name_, 
                              String initials_, 
                              String generation_qualifier_)
  {
    // Wraps each plain String in a new Asn1T61String. All four elements are therefore present, and
    // encode will check each of their lengths.
    surname = new Asn1T61String(surname_);
    given_name = new Asn1T61String(given_name_);
    initials = new Asn1T61String(initials_);
    generation_qualifier = new Asn1T61String(generation_qualifier_);
  }

  public TeletexPersonalName (String surname_)
  {
    surname = new Asn1T61String(surname_);
  }

  /*----------------------------------------------------------------------
   | BASIC FUNCTIONS
   +---------------------------------------------------------------------*/
  public void  init ()
  {
    // Decode calls this before reading, so no element from an earlier decode stays behind on the
    // reused object.
    surname = null;
    given_name = null;
    initials = null;
    generation_qualifier = null;
  }

  public  boolean equals(Object obj)
  {
    // Compares the fields one by one and treats null as equal only to null. An absent element
    // therefore never matches a present one.
    if (this == obj) return true;
    if (!(obj instanceof TeletexPersonalName)) return false;
    TeletexPersonalName that = (TeletexPersonalName) obj;

    if (this.surname == null) { 
      if (that.surname != null) return false;
    }
    else if (!this.surname.equals(that.surname)) return false;


    if (this.given_name == null) { 
      if (that.given_name != null) return false;
    }
    else if (!this.given_name.equals(that.given_name)) return false;


    if (this.initials == null) { 
      if (that.initials != null) return false;
    }
    else if (!this.initials.equals(that.initials)) return false;


    if (this.generation_qualifier == null) { 
      if (that.generation_qualifier != null) return false;
    }
    else if (!this.generation_qualifier.equals(that.generation_qualifier)) return false;

    return true;
  }

  public  int hashCode ()
  {
    // Starts at 1 and folds in each non-null field with the factor 31. For example, with only
    // surname set and a surname hash h, the result is 31 * 1 + h = 31 + h. Null fields are skipped
    // rather than mixed in as zero.
    int total = 1;
     
    if (surname != null)
        total = 31 * total + surname.hashCode();

    if (given_name != null)
        total = 31 * total + given_name.hashCode();

    if (initials != null)
        total = 31 * total + initials.hashCode();

    if (generation_qualifier != null)
        total = 31 * total + generation_qualifier.hashCode();

    return total;
  }


  /*----------------------------------------------------------------------
   | DECODE FUNCTION
   +---------------------------------------------------------------------*/
  public  void decode 
       (Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLen) 
         throws Asn1Exception, java.io.IOException
  {
    // a non-zero flag stops decoding after the first element
    int controlFlag = AlgorithmIdentifier.controlFlag;
    // With explicit set, the outer SET tag is matched and its length is used. Otherwise the caller
    // has already read the tag and passes the content length as implicitLen.
    int decodeLength = 0;
    if (explicit) {
      decodeLength = matchTag(_buf, Asn1Tag.SET);
    }
    else {
      decodeLength = implicitLen;
    }

    init ();
    // The context bounds the loop to decodeLength bytes and records which tags have been seen.
    // expired() becomes true once those bytes are consumed.
    Asn1BerDecodeContext diffContext = new Asn1BerDecodeContext (_buf, decodeLength);

    Asn1Tag lastTag = new Asn1Tag ();
    while (!diffContext.expired())
    {
      _buf.mark(8);
      int len = _buf.decodeTagAndLength(lastTag);

      // Tag class 0x80 is context-specific and the form flag is 0 (primitive), and the numbers
      // 0..3 select the element. Each element is decoded implicitly with the length just read.
      if (lastTag.equals((short)0x80, (short)0x0, 0)) {
        // A SET may list its elements in any order but may hold each only once, so a second [0]
        // throws before the field is overwritten.
        if (diffContext.hasDecoded (lastTag))
          throw new Asn1SetDuplicateException (_buf, lastTag);

        diffContext.addTag (lastTag);
        surname = new Asn1T61String ();
        surname.decode (_buf, false, len);

        // The check runs after decoding, on the decoded length. A surname of 0 or 41 characters
        // fails and one of 40 passes.
        if (surname.getLength() < 1 || surname.getLength() > 40) {
          throw new Asn1ConsVioException (texts[12], surname.getLength());
        }
      }
      else if (lastTag.equals((short)0x80, (short)0x0, 1)) {
        if (diffContext.hasDecoded (lastTag))
          throw new Asn1SetDuplicateException (_buf, lastTag);

        diffContext.addTag (lastTag);
        given_name = new Asn1T61String ();
        given_name.decode (_buf, false, len);

        // A given name of 17 characters is rejected here even though the tag and content are well
        // formed.
        if (given_name.getLength() < 1 || given_name.getLength() > 16) {
          throw new Asn1ConsVioException (texts[10], given_name.getLength());
        }
      }
      else if (lastTag.equals((short)0x80, (short)0x0, 2)) {
        if (diffContext.hasDecoded (lastTag))
          throw new Asn1SetDuplicateException (_buf, lastTag);

        diffContext.addTag (lastTag);
        initials = new Asn1T61String ();
        initials.decode (_buf, false, len);

        if (initials.getLength() < 1 || initials.getLength() > 5) {
          throw new Asn1ConsVioException (texts[11], initials.getLength());
        }
      }
      else if (lastTag.equals((short)0x80, (short)0x0, 3)) {
        if (diffContext.hasDecoded (lastTag))
          throw new Asn1SetDuplicateException (_buf, lastTag);

        diffContext.addTag (lastTag);
        generation_qualifier = new Asn1T61String ();
        generation_qualifier.decode (_buf, false, len);

        if (generation_qualifier.getLength() < 1 || generation_qualifier.getLength() > 3) {
          throw new Asn1ConsVioException (texts[13], generation_qualifier.getLength());
        }
      }
      else {
        // Any tag outside [0]..[3], including an unexpected class or a constructed form, ends
        // decoding with an exception. Unknown elements are not skipped.
        throw new Asn1NotInSetException (_buf, lastTag);
      }

      // The flag was read once at entry, so a change to it during this call has no effect.
      if (controlFlag != 0)
        break;
    }

    // Checked after the loop because the elements can arrive in any order. An empty SET, or one
    // holding only optional elements, fails here.
    if (null == surname)
      throw new Asn1MissingRequiredException (_buf);
  }


  /*----------------------------------------------------------------------
   | ENCODE FUNCTION
   +---------------------------------------------------------------------*/
  public  int encode 
       (Asn1BerEncodeBuffer _buf, boolean explicit)
         throws Asn1Exception
  {
    // Each element's content is encoded before its tag and length, so the buffer is filled from
    // the end backwards. Encoding generation_qualifier first and surname last therefore leaves
    // surname first in the output, in tag order.
    int totalLength = 0;

    int bodyLength;

    if (generation_qualifier != null) 
    {
      // Lengths are checked before anything is written for that element. A qualifier of length 4
      // throws after no bytes of it are emitted, though elements already encoded remain in the
      // buffer.
      if (generation_qualifier.getLength() < 1 || generation_qualifier.getLength() > 3)
        throw new Asn1ConsVioException (texts[4], generation_qualifier.getLength());

      bodyLength = generation_qualifier.encode (_buf, false);
      // totalLength adds the content length and the tag-and-length header size. For example, a
      // 2-character qualifier adds 2 + 2 = 4 with a short-form header.
      totalLength += bodyLength + _buf.encodeTagAndLength((short)0x80,(short)0x0,3,bodyLength);
    }


    if (initials != null) 
    {
      if (initials.getLength() < 1 || initials.getLength() > 5)
        throw new Asn1ConsVioException (texts[1], initials.getLength());

      bodyLength = initials.encode (_buf, false);
      totalLength += bodyLength + _buf.encodeTagAndLength((short)0x80,(short)0x0,2,bodyLength);
    }


    if (given_name != null) 
    {
      if (given_name.getLength() < 1 || given_name.getLength() > 16)
        throw new Asn1ConsVioException (texts[2], given_name.getLength());

      bodyLength = given_name.encode (_buf, false);
      totalLength += bodyLength + _buf.encodeTagAndLength((short)0x80,(short)0x0,1,bodyLength);
    }


    if (surname != null) 
    {
      if (surname.getLength() < 1 || surname.getLength() > 40)
        throw new Asn1ConsVioException (texts[3], surname.getLength());

      bodyLength = surname.encode (_buf, false);
      totalLength += bodyLength + _buf.encodeTagAndLength((short)0x80,(short)0x0,0,bodyLength);

      if (AlgorithmIdentifier.controlFlag != 0)
        throw new Asn1MissingRequiredException (texts[0]);
    }
    else {
      // A null surname always fails encoding, after any optional elements have already been
      // written to the buffer.
      throw new Asn1MissingRequiredException (texts[0]);
    }


    // The SET header wraps the summed length of all elements. With explicit false, only the
    // element bytes are counted and the caller supplies the outer tag.
    if (explicit)
      totalLength += _buf.encodeTagAndLength (Asn1Tag.SET, totalLength);

    return totalLength;
  }


  /*----------------------------------------------------------------------
   | TEXT ENCODE FUNCTION
   +---------------------------------------------------------------------*/
  public void print(PrintStream _out, String _varName, int _level)
  {
    indent (_out, _level);
    // Prints the variable name with a table label at the current level, then each present field
    // one level deeper under its own label. Absent fields print nothing.
    _out.println (_varName + texts[7]);

    if (surname != null)
      surname.print (_out, texts[9], _level + 1);

    if (given_name != null)
      given_name.print (_out, texts[5], _level + 1);

    if (initials != null)
      initials.print (_out, texts[6], _level + 1);

    if (generation_qualifier != null)
      generation_qualifier.print (_out, texts[8], _level + 1);

    indent (_out, _level);
    // Closes the block with an indented empty line at the opening level.
    _out.println ("");
  }


}
