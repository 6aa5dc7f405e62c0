/*
 * Holds and BER-codes a two-part SEQUENCE: a required DomainParameters followed by an optional
 * Operations value. decode rebuilds both public fields after init clears them, encode writes them
 * back and fails when parameters is null, and print dumps whatever is set as an indented tree. A
 * null supportedOperations means the optional part is absent, both when reading and when writing.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.algorithms.DomainParameters;

public class PublicDHKeyAttributes_keyInfo_paramsAndOps
  extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  public DomainParameters parameters;
  public Operations supportedOperations;
  
  // XOR-obfuscated string table, decoded once when the class is loaded
  private static final String[] messages;
  
  static
  {
    String[] encoded = { "", "", "", "", "" };
    messages = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      messages[index] = decodeString(encoded[index]);
    }
    setKey(a.a);
  }
  
  /**
   * Returns the input with each character XORed by one of five keys chosen by its index mod 5,
   * then interned; an empty input comes back empty.
   */
  private static String decodeString(String value)
  {
    char[] chars = value.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
      case 0: 
        key = 93;
        break;
      case 1: 
        key = 121;
        break;
      case 2: 
        key = 72;
        break;
      case 3: 
        key = 98;
        break;
      default: 
        key = 70;
        break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }
  
  public PublicDHKeyAttributes_keyInfo_paramsAndOps() { init(); }
  
  public PublicDHKeyAttributes_keyInfo_paramsAndOps(DomainParameters parameters_, Operations supportedOperations_)
  {
    this.parameters = parameters_;
    this.supportedOperations = supportedOperations_;
  }
  
  /**
   * Leaves supportedOperations null, which encode treats as the optional component being omitted.
   */
  public PublicDHKeyAttributes_keyInfo_paramsAndOps(DomainParameters parameters_)
  {
    this.parameters = parameters_;
  }
  
  public void init()
  {
    this.parameters = null;
    this.supportedOperations = null;
  }
  
  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    // An explicit call consumes the SEQUENCE tag and takes its length from the buffer; otherwise
    // the caller has already read the tag and passes the length in. A length of -9999 marks
    // indefinite-length form, closed by the EOC match at the end.
    int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    
    // Clears values left from an earlier decode, so an absent optional Operations ends up null
    // rather than stale.
    init();
    
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
    IntHolder elemLength = new IntHolder();
    
    if (!context.matchElemTag((short)0, (short)32, 16, elemLength, false))
      throw new Asn1MissingRequiredException(buffer, messages[0]);
    this.parameters = new DomainParameters();
    this.parameters.decode(buffer, true, elemLength.value);
    if (ReferencedValue.b)
      throw new Asn1MissingRequiredException(buffer, messages[0]);
    
    // The optional element is recognised only by a universal primitive tag 3; any other tag leaves
    // supportedOperations null.
    if (context.matchElemTag((short)0, (short)0, 3, elemLength, false))
    {
      this.supportedOperations = new Operations();
      this.supportedOperations.decode(buffer, true, elemLength.value);
    }
    
    // If bytes remain and the next tag is one of the two known ones, an element was repeated or
    // out of order, so decoding is rejected.
    if (!context.expired()) {
      Asn1Tag tag = buffer.peekTag();
      if (tag.equals((short)0, (short)32, 16) || tag.equals((short)0, (short)0, 3))
        throw new Asn1SeqOrderException();
    }
    
    if (explicit && length == -9999)
      matchTag(buffer, Asn1Tag.EOC);
  }
  
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
    // Encodes the optional component before the required one, with i summing the bytes written so
    // the header gets the full content length; for example 5 plus 20 content bytes give a SEQUENCE
    // header announcing 25.
    int i = 0;
    if (this.supportedOperations != null)
      i += this.supportedOperations.encode(buffer, true);
    if (this.parameters != null) i += this.parameters.encode(buffer, true); else {
      throw new Asn1MissingRequiredException(messages[4]);
    }
    if (ReferencedValue.b)
      throw new Asn1MissingRequiredException(messages[4]);
    
    if (explicit) {
      i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
    }
    return i;
  }
  
  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    indent(_out, _level);_out.println(_varName + messages[1]);
    if (this.parameters != null)
      this.parameters.print(_out, messages[2], _level + 1);
    if (this.supportedOperations != null)
      this.supportedOperations.print(_out, messages[3], _level + 1);
    indent(_out, _level);_out.println("");
  }
}
