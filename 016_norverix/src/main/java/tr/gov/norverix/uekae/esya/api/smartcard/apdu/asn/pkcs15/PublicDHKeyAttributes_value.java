/*
 * Models a four-way BER CHOICE for a public key value: an untagged ReferencedValue, an explicitly
 * [0]-tagged DHPublicKeyChoice, an implicitly [1]-tagged ReferencedValue and an implicitly
 * [2]-tagged EnvelopedData. The choice ID stored by setElement, whether through a constructor, a
 * set_ method or decode, selects which branch encode writes and which name getElemName gives
 * print. decode picks the branch only from the first tag it reads.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PublicDHKeyAttributes_value
  extends Asn1Choice
{
  private static final long serialVersionUID = 55L;
  /**
   * These IDs match the byte values passed to setElement and tested in getElemName and encode.
   */
  public static final byte _INDIRECT = 1;
  public static final byte _DIRECT = 2;
  public static final byte _INDIRECT_PROTECTED = 3;
  public static final byte _DIRECT_PROTECTED = 4;
  
  // XOR-obfuscated string table, decoded once when the class is loaded
  private static final String[] messages;
  
  static
  {
    String[] encoded = { "", "", "", "", "", "" };
    messages = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      messages[index] = decodeString(encoded[index]);
    }
    setKey(a.a);
  }
  
  private static String decodeString(String value)
  {
    char[] chars = value.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
      case 0: 
        key = 14;
        break;
      case 1: 
        key = 23;
        break;
      case 2: 
        key = 43;
        break;
      case 3: 
        key = 27;
        break;
      default: 
        key = 7;
        break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }
  
  public PublicDHKeyAttributes_value() {}
  
  public PublicDHKeyAttributes_value(byte choiceId_, Asn1Type element_) { setElement(choiceId_, element_); }
  
  /**
   * Any choice ID other than 1 to 4 falls through to the default name.
   */
  public String getElemName()
  {
    switch (this.choiceID) {
    case 1: 
      return messages[4];
    case 3: 
      return messages[2];
    case 4: 
      return messages[1];
    case 2: 
      return messages[5];
    }
    
    return messages[3];
  }
  
  public void set_indirect(ReferencedValue value) {
    setElement((byte)1, value);
  }
  
  public void set_direct(DHPublicKeyChoice value) {
    setElement((byte)2, value);
  }
  
  public void set_indirect_protected(ReferencedValue value) { setElement((byte)3, value); }
  
  public void set_direct_protected(EnvelopedData value) {
    setElement((byte)4, value);
  }
  
  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    boolean flag = ReferencedValue.b;
    Asn1Tag tag = new Asn1Tag();
    
    // The mark lets the indirect branch rewind to before the tag just read, because
    // ReferencedValue decodes its own tag.
    buffer.mark(8);
    int length = buffer.decodeTagAndLength(tag);
    int startCount = buffer.getByteCount();
    // A universal SEQUENCE, a universal tag 19 or a constructed context tag [3] all select the
    // untagged indirect alternative.
    if ((tag.equals((short)0, (short)32, 16)) || (tag.equals((short)0, (short)0, 19)) || (tag.equals((short)128, (short)32, 3)))
    {
      buffer.reset();
      ReferencedValue indirect = new ReferencedValue();
      indirect.decode(buffer, true, length);
      setElement((byte)1, indirect);
    }
    else if (tag.equals((short)128, (short)32, 0))
    {
      // Tag [0] is explicit, so the inner DHPublicKeyChoice reads its own tag within the outer
      // length.
      DHPublicKeyChoice direct = new DHPublicKeyChoice();
      direct.decode(buffer, true, length);
      setElement((byte)2, direct);
      if (length == -9999)
        matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals((short)128, (short)32, 1))
    {
      ReferencedValue indirectProtected = new ReferencedValue();
      // Tags [1] and [2] are implicit: the context tag replaces the inner type's tag, so the
      // element decodes only its contents, with explicit false and the outer length.
      indirectProtected.decode(buffer, false, length);
      setElement((byte)3, indirectProtected);
      if (length == -9999)
        matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals((short)128, (short)32, 2))
    {
      EnvelopedData directProtected = new EnvelopedData();
      directProtected.decode(buffer, false, length);
      setElement((byte)4, directProtected);
      if (length == -9999)
        matchTag(buffer, Asn1Tag.EOC);
    }
    else
    {
      throw new Asn1InvalidChoiceOptionException(buffer, tag);
    }
    if (flag)
      throw new Asn1InvalidChoiceOptionException(buffer, tag);
    // Compares the bytes consumed since the header with the announced length; indefinite-length
    // values (-9999) skip this check and rely on the EOC match instead.
    int consumed = buffer.getByteCount() - startCount;
    if ((length != -9999) && (length != consumed))
      throw new Asn1InvalidLengthException();
  }
  
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
    boolean flag = ReferencedValue.b;
    int i = 0;
    int len;
    // Each branch adds the bytes it writes to i; the context-tagged branches wrap the element's
    // length len in their own header. For example, a 10-byte DHPublicKeyChoice gets a two-byte A0
    // 0A header, so encode returns 12.
    switch (this.choiceID) {
    case 1: 
      i += ((ReferencedValue)getElement()).encode(buffer, true);
      if (!flag)
        return i;
      // falls through
    case 2: 
      len = ((DHPublicKeyChoice)getElement()).encode(buffer, true);
      i += len + buffer.encodeTagAndLength((short)128, (short)32, 0, len);
      if (!flag)
        return i;
      // falls through
    case 3: 
      len = ((ReferencedValue)getElement()).encode(buffer, false);
      i += len + buffer.encodeTagAndLength((short)128, (short)32, 1, len);
      if (!flag)
        return i;
      // falls through
    case 4: 
      len = ((EnvelopedData)getElement()).encode(buffer, false);
      i += len + buffer.encodeTagAndLength((short)128, (short)32, 2, len);
      if (!flag)
        return i;
      // falls through
    default: 
      // Reached when no branch returned, including for a choice ID outside 1 to 4.
      throw new Asn1InvalidChoiceOptionException();
    }
  }
  
  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    // The nested element prints one level deeper under its alternative's name; nothing is printed
    // inside when no element is set.
    indent(_out, _level);_out.println(_varName + messages[0]);
    if (this.element != null)
      this.element.print(_out, getElemName(), _level + 1);
    indent(_out, _level);_out.println("");
  }
}
