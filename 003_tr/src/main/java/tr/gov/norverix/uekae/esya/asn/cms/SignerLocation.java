/*
 * Maps the SignerLocation SEQUENCE of three optional fields (country name, locality name, postal
 * address) to and from BER. decode reads each field under its own explicit context tag [0], [1]
 * and [2] in that order and checks that each field consumed exactly its declared length. It then
 * rejects any leftover tag it has already passed. encode writes the fields in reverse and wraps
 * them in a SEQUENCE header when asked. print dumps the non-null fields one level deeper, naming
 * them from the static labels table.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;

public class SignerLocation
  extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  
  /**
   * Each of the three fields is optional; null means absent, and encode and print skip any null
   * field.
   */
  public DirectoryString countryName;
  
  public DirectoryString localityName;
  
  public PostalAddress postalAdddress;

  public SignerLocation()
  {
    init();
  }


  /**
   * Stores the given values as they are; any of them may be null to leave that field out of the
   * encoding.
   */
  public SignerLocation
    (DirectoryString countryName_,
     DirectoryString localityName_,
     PostalAddress postalAdddress_)
  {
    countryName = countryName_;
    localityName = localityName_;
    postalAdddress = postalAdddress_;
  }


  public void init()
  {
    countryName = null;
    localityName = null;
    postalAdddress = null;
  }

  
  /**
   * With explicit true the outer SEQUENCE tag is read here, and its length bounds the field scan.
   * With explicit false the caller has already consumed the tag and passes its length in
   * implicitLength. init runs first so values from an earlier decode never survive.
   */
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    int len = implicitLength;
    
    if (explicit) {
      try {
        len = matchTag(buffer, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }

    IntHolder elmLen1 = new IntHolder();
    
    init();

    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);

    // Context class 0x80 with the constructed bit 0x20 and number 0 is the [0] tag, 0xA0 on the
    // wire. The field is optional, so a miss just moves on to the next tag test.
    if (context.matchElemTag(
          (short)0x80,
          (short)0x20,
          (int)0,
          elmLen1,
          true)) {
      int bytes_decoded = buffer.getByteCount();
      countryName = new DirectoryString();
      countryName.decode(buffer, true, elmLen1.value);
          // The inner decode must consume exactly the length in the [0] header. For example, a
          // header length of 12 where the DirectoryString uses 10 bytes throws
          // Asn1InvalidLengthException. No comparison is made when the header length is -9999.
          int bytes_read = buffer.getByteCount() - bytes_decoded;

          try {
            if (bytes_read != elmLen1.value && elmLen1.value != -9999) {
              throw new Asn1InvalidLengthException ();
            }
          }
          catch (Asn1Exception e) {
            throw e;
          }
    }

    // Same pattern for [1]. Tags are tried only in ascending order, so a [1] that arrives before a
    // [0] leaves countryName null.
    if (context.matchElemTag(
          (short)0x80,
          (short)0x20,
          (int)1,
          elmLen1,
          true)) {
      int bytes_decoded = buffer.getByteCount();
      localityName = new DirectoryString();
      localityName.decode(buffer, true, elmLen1.value);
          int bytes_read = buffer.getByteCount() - bytes_decoded;

          try {
            if (bytes_read != elmLen1.value && elmLen1.value != -9999) {
              throw new Asn1InvalidLengthException ();
            }
          }
          catch (Asn1Exception e) {
            throw e;
          }
    }

    // [2] carries the postal address and is checked against its header length in the same way.
    if (context.matchElemTag(
          (short)0x80,
          (short)0x20,
          (int)2,
          elmLen1,
          true)) {
      int bytes_decoded = buffer.getByteCount();
      postalAdddress = new PostalAddress();
      postalAdddress.decode(buffer, true, elmLen1.value);
          int bytes_read = buffer.getByteCount() - bytes_decoded;

          try {
            if (bytes_read != elmLen1.value && elmLen1.value != -9999) {
              throw new Asn1InvalidLengthException ();
            }
          }
          catch (Asn1Exception e) {
            throw e;
          }
    }

    // Anything still left in the SEQUENCE must not be one of the three field tags. For example,
    // the order [1], [0] decodes [1], fails to match [0] against [2], and arrives here with [0]
    // next, giving Asn1SeqOrderException. Any other tag is not consumed here.
    if (!context.expired()) {
      Asn1Tag implTag = buffer.peekTag(); 
    try {
      if (implTag.equals((short)0x80,
                         (short)0x20,
                         (int)0))
      {      throw new Asn1SeqOrderException();
      }
      if (implTag.equals((short)0x80,
                         (short)0x20,
                         (int)1))
      {      throw new Asn1SeqOrderException();
      }
      if (implTag.equals((short)0x80,
                         (short)0x20,
                         (int)2))
      {      throw new Asn1SeqOrderException();
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }
    }
  }


  /**
   * Returns the total bytes written. Each field's tag and length are written after its content
   * because the header needs the content length. The fields run last to first ([2], [1], [0]), the
   * reverse of decode order. Example: a countryName whose encoding is 5 bytes gets the header A0
   * 05 and adds 7 to the total.
   */
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    int encodedLength = 0;
      if (postalAdddress != null) {
        int bytes_encoded = postalAdddress.encode(buffer, true);
        encodedLength += bytes_encoded +
          buffer.encodeTagAndLength(
            (short)0x80,
            (short)0x20,
            (int)2,
            bytes_encoded);

          }
      if (localityName != null) {
        int bytes_encoded = localityName.encode(buffer, true);
        encodedLength += bytes_encoded +
          buffer.encodeTagAndLength(
            (short)0x80,
            (short)0x20,
            (int)1,
            bytes_encoded);

          }
      if (countryName != null) {
        int bytes_encoded = countryName.encode(buffer, true);
        encodedLength += bytes_encoded +
          buffer.encodeTagAndLength(
            (short)0x80,
            (short)0x20,
            (int)0,
            bytes_encoded);

          }
      // The outer SEQUENCE header covers the summed field lengths, so it must come after all
      // fields. With explicit false the caller supplies its own tag.
      if (explicit) {
        encodedLength +=
          buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodedLength);
      }
    return encodedLength;
  }
  
  
  /**
   * Names printed by print, indexed as used there and filled once at class load.
   */
  private final static java.lang.String[] labels;
  
  static {
  String[] strDecom0 = new String[4];
  String[] encoded = { "", "", "", "" };
  for (int k = 0; k < encoded.length; k++) {
      char[] charArr = encoded[k].toCharArray();
      int i = 0;
      // each string is XORed with a repeating five-value key
      do {
          int currentInt;
          switch (i % 5) {
            case 0 : currentInt = 68; break;
            case 1 : currentInt = 70; break;
            case 2 : currentInt = 110; break;
            case 3 : currentInt = 1; break;
            default : currentInt = 112;
          }
          charArr[i] ^= currentInt;
          i++;
      } while (i < charArr.length);
      strDecom0[k] = (new String(charArr)).intern();
  }
  labels = strDecom0;
  setKey(KeyConstants.KEY);
  }

  
  /**
   * Prints varName with the first label, then each non-null field one indent level deeper under
   * its own label. It ends with a blank line at the outer level.
   */
  public void print(java.io.PrintStream out, java.lang.String varName, int level)
  {
    indent(out, level);
    out.println(varName + labels[0]);
    
    try {
      if (countryName != null) {
        countryName.print(out, labels[1], level + 1);
      }
    }
    catch (Asn1InvalidLengthException e) {
      throw e;
    }

    try {
      if (localityName != null) {
        localityName.print(out, labels[3], level + 1);
      }
    }
    catch (Asn1InvalidLengthException e) {
      throw e;
    }

    try {
      if (postalAdddress != null) {
        postalAdddress.print(out, labels[2], level + 1);
      }
    }
    catch (Asn1InvalidLengthException e) {
      throw e;
    }
    indent(out, level);
    out.println();
  }
  
  



}
