/*
 * Converts an ASN.1 SEQUENCE between objects and BER, holding an INTEGER version followed by a SET
 * OF document types. decode reads both fields in that order and rejects a missing or misplaced
 * field. encode writes them back and fails if either field is null. equals, hashCode and print
 * walk the same two fields, and labels come from the decodedStrings table built once at class
 * load.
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

public class DocumentTypeListSyntax extends Asn1Type {

	private static final long serialVersionUID = 55L;
public DocumentTypeListVersion version;

  public _SetOfDocumentType docTypeList;


  public DocumentTypeListSyntax () {
    init ();
  }
  
  public DocumentTypeListSyntax
    (DocumentTypeListVersion version_, _SetOfDocumentType docTypeList_) {
    version = version_;
    docTypeList = docTypeList_;
  }
  
  public DocumentTypeListSyntax
    (long version_, _SetOfDocumentType docTypeList_) {
    version = new DocumentTypeListVersion (version_);
    docTypeList = docTypeList_;
  }
  
  /**
   * Clears both fields; decode calls this first so a reused object keeps nothing from an earlier
   * decode.
   */
  public void init () {
    version = null;
    docTypeList = null;
  }
  
  @Override
public boolean equals (Object obj) {
    if (this == obj)
      return true;
    else if (!(obj instanceof DocumentTypeListSyntax))
      return false;
      
    DocumentTypeListSyntax other = (DocumentTypeListSyntax) obj;

    if (version == null) {
      if (other.version != null)
        return false;
    }
    else if (!version.equals (other.version))
      return false;
    if (docTypeList == null) {
      if (other.docTypeList != null)
        return false;
    }
    else if (!docTypeList.equals (other.docTypeList))
      return false;
    return true;
  }
    
  @Override
public int hashCode () {
      // Null fields are skipped rather than hashed, so an object with both fields null gives 1;
      // equal objects still hash alike because equals matches a null only with a null.
      int hashResult = 1;
      
      if (version != null)
        hashResult = 31 * hashResult + version.hashCode ();
      if (docTypeList != null)
        hashResult = 31 * hashResult + docTypeList.hashCode ();

    return hashResult;
  }


  @Override
public void decode(Asn1BerDecodeBuffer _buf,boolean explicit,int implicitLen) 
  throws Asn1Exception, IOException    {

    // With explicit false no SEQUENCE header is read and the caller's implicitLen bounds the
    // content; with explicit true matchTag reads the header and returns its length instead.
    int decodedLen = implicitLen;

    
    if (explicit) decodedLen = matchTag (_buf, Asn1Tag.SEQUENCE);

    init () ;
    
    Asn1BerDecodeContext _context = 
      new Asn1BerDecodeContext (_buf, decodedLen);
    IntHolder _elemLen = new IntHolder ();


    // Version must come first as a universal primitive INTEGER (class 0, form 0, tag 2); its
    // content length lands in _elemLen.
    if (_context.matchElemTag ((short)0, (short)0, (int)2, _elemLen, false)) {
      version = new DocumentTypeListVersion();
      version.decode (_buf, true, _elemLen.value);
    }
    else
      throw new Asn1MissingRequiredException (_buf, decodedStrings [1]);

    // The list must follow as a universal constructed SET (form 32, tag 17).
    if (_context.matchElemTag ((short)0, (short)32, (int)17, _elemLen, false)) {
      docTypeList = new _SetOfDocumentType();
      docTypeList.decode (_buf, true, _elemLen.value);
    }
    else
      throw new Asn1MissingRequiredException (_buf, decodedStrings [0]);

    // Leftover content that starts with either field's tag means a repeated or reordered field and
    // is reported as a sequence order error; other trailing tags raise nothing here.
    if (!_context.expired ()) {
      Asn1Tag _peekedTag = _buf.peekTag ();

      if (_peekedTag.equals ((short)0, (short)0, (int)2) ||
          _peekedTag.equals ((short)0, (short)32, (int)17))
        throw new Asn1SeqOrderException ();

    }
}


  @Override
public int encode
    (Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception {

    // Tag and length are written after the content they precede, so the buffer builds output back
    // to front; fields are therefore encoded list first, then version, so that the output reads
    // version first.
    int _totalLen = 0;


    if (docTypeList != null)
      _totalLen += 
        docTypeList.encode (_buf, true);
    else
      throw new Asn1MissingRequiredException (decodedStrings [3]);    
    if (version != null)
      _totalLen += 
        version.encode (_buf, true);
    else
      throw new Asn1MissingRequiredException (decodedStrings [2]);
    
    if (explicit)
      _totalLen += _buf.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);

    return _totalLen;
  }

  
  @Override
public void print (PrintStream _out, String _varName, int _level) {

    indent (_out, _level);
    _out.println (_varName + decodedStrings [5]);
    
    if (version != null)
      version.print (_out, decodedStrings [6], _level + 1);
    if (docTypeList != null)
      docTypeList.print (_out, decodedStrings [4], _level + 1);
        
      indent (_out, _level);

    _out.println ("");
  }

  // stored strings are masked with a repeating five-value XOR pattern
  private static String unmask (String masked) {
    // Each char is XORed with a key chosen by its index mod 5, e.g. index 7 uses 117; XOR undoes
    // itself, so this routine reverses the masking, and the result is interned.
    char[] chars = masked.toCharArray ();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0: mask = 46; break;
        case 1: mask = 85; break;
        case 2: mask = 117; break;
        case 3: mask = 93; break;
        default: mask = 58; break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String (chars).intern ();
  }
  
  private static final String[] decodedStrings =
    new String[] {unmask (""), unmask (""), unmask (""), unmask (""),
       unmask (""), unmask (""), unmask ("")};

  static {
    setKey (RuntimeKey.value);
  }
}
