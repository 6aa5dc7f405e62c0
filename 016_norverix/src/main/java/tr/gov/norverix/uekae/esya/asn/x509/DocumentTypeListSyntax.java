/*
 * Models a BER SEQUENCE of two required components, an INTEGER version followed by a SET of
 * document types, with decode, encode, equality and print support. decode reads the components in
 * that order from a shared buffer, and it rejects a missing component or a component repeated
 * after them. encode emits the components in the reverse order, then prefixes the SEQUENCE tag and
 * the total length. Both fields are public and may be null until set or decoded. encode refuses to
 * run while either field is null.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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

public class DocumentTypeListSyntax extends Asn1Type
{

  public DocumentTypeListVersion version;
  public _SetOfDocumentType docTypeList;

  public DocumentTypeListSyntax ()
  {
    init ();
  }

  public DocumentTypeListSyntax (DocumentTypeListVersion version_, _SetOfDocumentType docTypeList_)
  {
    version = version_;
    docTypeList = docTypeList_;
  }

  public DocumentTypeListSyntax (long version_, _SetOfDocumentType docTypeList_)
  {
    version = new DocumentTypeListVersion (version_);
    docTypeList = docTypeList_;
  }

  public void init ()
  {
    version = null;
    docTypeList = null;
  }

  public boolean equals (Object obj)
  {
    if (this == obj)
      return true;

    if (!(obj instanceof DocumentTypeListSyntax))
      return false;

    DocumentTypeListSyntax that = (DocumentTypeListSyntax) obj;
    // Null fields are compared by reference and others through their own equals, so two instances
    // with both fields null are equal.
    if (version == null) {
      if (that.version != null)
        return false;
    }
    else {
      if (!version.equals (that.version))
        return false;
    }
    if (docTypeList == null) {
      if (that.docTypeList != null)
        return false;
    }
    else {
      if (!docTypeList.equals (that.docTypeList))
        return false;
    }
    return true;
  }

  public int hashCode ()
  {
    // Null fields are skipped rather than hashed, so an instance with both fields null hashes to
    // 1.
    int result = 1;
    if (version != null)
      result = 31 * result + version.hashCode ();
    if (docTypeList != null)
      result = 31 * result + docTypeList.hashCode ();
    return result;
  }

  public void decode (Asn1BerDecodeBuffer buffer, boolean withTag, int explicitLength)
                                                    throws Asn1Exception, IOException
  {
    int implLen;
    // With withTag, the outer SEQUENCE tag is read here and its content length is returned;
    // otherwise the caller has already read the tag and passes the length in.
    implLen = (withTag) ? matchTag (buffer, Asn1Tag.SEQUENCE) : explicitLength;

    // Clearing both fields first means a decode that throws part way leaves no values from an
    // earlier decode mixed with the new ones.
    init ();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext (buffer, implLen);
    IntHolder intHolder = new IntHolder ();

    // Class 0, form 0, number 2 is the universal primitive INTEGER tag; it must come first, or
    // decoding stops with a missing-component error.
    if (ctxt.matchElemTag ((short) 0, (short) 0, 2, intHolder, false)) {
      version = new DocumentTypeListVersion ();
      version.decode (buffer, true, intHolder.value);
    }
    else
      throw new Asn1MissingRequiredException (buffer, docTypeListLabels[1]);

    // Form 32 marks a constructed encoding, and number 17 is the universal SET tag.
    if (ctxt.matchElemTag ((short) 0, (short) 32, 17, intHolder, false)) {
      docTypeList = new _SetOfDocumentType ();
      docTypeList.decode (buffer, true, intHolder.value);
    }
    else
      throw new Asn1MissingRequiredException (buffer, docTypeListLabels[0]);

    // Once the context's length is used up, there is no further element to check.
    if (ctxt.expired())
      return;

    // Bytes remain, so the next tag is inspected: a second INTEGER or SET here means a component
    // repeated out of order, while any other tag is left unread.
    Asn1Tag tag = buffer.peekTag ();
    if (tag.equals ((short) 0, (short) 0, 2) || tag.equals ((short) 0, (short) 32, 17))
      throw new Asn1SeqOrderException();
  }

  public int encode (Asn1BerEncodeBuffer buffer, boolean withTag)
                                                throws Asn1Exception
  {
    int explicitLen = 0;

    // The list is encoded before the version, and the SEQUENCE header is added last, once
    // explicitLen holds the summed content length.
    if (docTypeList != null) {
      explicitLen += docTypeList.encode (buffer, true);
    }
    else
      throw new Asn1MissingRequiredException (docTypeListLabels[2]);

    if (version != null) {
      explicitLen += version.encode (buffer, true);
    }
    else
      throw new Asn1MissingRequiredException (docTypeListLabels[3]);

    if (withTag) {
      explicitLen += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, explicitLen);
    }
    return explicitLen;

  }

  public void print (PrintStream out, String varName, int level)
  {
    indent (out, level);
    out.println (varName + docTypeListLabels[4]);
    if (version != null)
      version.print (out, docTypeListLabels[6], level + 1);
    if (docTypeList != null)
      docTypeList.print (out, docTypeListLabels[5], level + 1);

    indent (out, level);
    out.println ("");
  }

  // Labels are stored masked; each char is XORed with a repeating five-value mask.
  private static String unmask (String masked)
  {
    char[] chars = masked.toCharArray ();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0: mask = 68; break;
        case 1: mask = 35; break;
        case 2: mask = 90; break;
        case 3: mask = 61; break;
        default: mask = 80; break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String (chars).intern ();
  }

  private static final long serialVersionUID = 55L;
  private static final String[] docTypeListLabels;
  static {
    String[] tmpLabels=new String[]{
      unmask(""),
                unmask(""),
                unmask(""),
                unmask(""),
                unmask(""),
                unmask(""),
                unmask(""),
    };
    docTypeListLabels = tmpLabels;
    setKey (DisplayTextKeys.key);
  }
}
