/*
 * Holds a certificate bag: an object identifier naming the certificate type, plus the certificate
 * itself as an open type inside an explicit [0] tag. It converts the bag to and from BER. decode
 * reads the two fields in sequence order and rejects a missing or repeated identifier. encode
 * writes them back in reverse and adds the SEQUENCE header only when asked. Both methods read the
 * shared PKCS12Attribute.guardCounter at entry, and a nonzero value makes each throw right after
 * its first field.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;

import java.io.PrintStream;

public class CertBag
   extends com.solnero.asn1j.runtime.Asn1Type
{
    private static final long serialVersionUID = 55L;

    public com.solnero.asn1j.runtime.Asn1ObjectIdentifier certId;
    public com.solnero.asn1j.runtime.Asn1OpenType certValue;


    /**
     * Leaves both fields null through init, so the object must be decoded into or filled in before
     * encode, which throws on either null field.
     */
    public CertBag ()
    {
        init();
    }

    public CertBag(Asn1ObjectIdentifier certId,
                            Asn1OpenType certValue)
    {

        this.certId = certId;
        this.certValue = certValue;
    }
    /**
     * Builds the identifier from its arc numbers, e.g. {1, 2, 3}, so a caller can pass ints
     * instead of a prebuilt Asn1ObjectIdentifier.
     */
    public CertBag(int [] certId,
                            Asn1OpenType certValue)
    {
        this.certId = new Asn1ObjectIdentifier(certId);
        this.certValue = certValue;
    }

    /**
     * Resets both fields to null; decode calls it first so no field from an earlier decode is left
     * behind.
     */
    public void init()
    {

        certId = null;
        certValue = null;
    }

    public void decode(Asn1BerDecodeBuffer _aBuf, boolean _tagAndLenMatched, int _aLen)
        throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException
    {
        int guard = PKCS12Attribute.guardCounter;
        // When the caller has already matched the outer tag, _aLen gives the content length.
        // Otherwise the SEQUENCE tag is matched here, and its length, -9999 if indefinite, bounds
        // the decode context below.
        int _seqOrSetLen = (_tagAndLenMatched) ? matchTag(_aBuf, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE)
            : _aLen;

        init();

        Asn1BerDecodeContext _dc = new Asn1BerDecodeContext(_aBuf, _seqOrSetLen);
        com.solnero.asn1j.runtime.IntHolder _lenHolder = new com.solnero.asn1j.runtime.IntHolder();

        // The identifier is required and must come first as universal primitive tag 6; anything
        // else raises Asn1MissingRequiredException.
        if (_dc.matchElemTag((short)0, (short)0, 6 /* UNIVOBJECTIDENTIFIER */, _lenHolder, false)) {
          certId = new com.solnero.asn1j.runtime.Asn1ObjectIdentifier();
          certId.decode(_aBuf, true, _lenHolder.value);
          if (guard != 0) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_aBuf, labels[3]);
        }
        else {
          throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_aBuf, labels[3]);
        }
        // certValue sits inside an explicit context tag [0], constructed (class 128, form 32). The
        // inner open type carries its own tag and length, hence decode with true and length 0.
        if (_dc.matchElemTag((short)128, (short)32, 0, _lenHolder, true)) {
          certValue = new com.solnero.asn1j.runtime.Asn1OpenType();
          certValue.decode(_aBuf, true, 0);
          // -9999 marks an indefinite length
          if (_lenHolder.value == -9999) {
            // With an indefinite-length [0] wrapper, its end-of-contents octets follow the inner
            // value and must be consumed before anything else is read.
            matchTag(_aBuf, com.solnero.asn1j.runtime.Asn1Tag.EOC);
            if (guard != 0) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_aBuf);
          }
        }
        else {
          throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_aBuf);
        }
        // If content remains, a second OBJECT IDENTIFIER means a repeated or out-of-order field
        // and is rejected; other leftover tags are not checked here.
        if (!_dc.expired()) {
          com.solnero.asn1j.runtime.Asn1Tag _tag = _aBuf.peekTag();
          if (_tag.equals((short)0, (short)0, 6 /* UNIVOBJECTIDENTIFIER */)) throw new com.solnero.asn1j.runtime.Asn1SeqOrderException();
        }

        // Only an outer SEQUENCE that this method matched itself, and that used indefinite length,
        // has an end-of-contents marker to consume.
        if ((_tagAndLenMatched) && (_seqOrSetLen == -9999)) {
          matchTag(_aBuf, com.solnero.asn1j.runtime.Asn1Tag.EOC);
        }
    }

  /**
   * Fields are written last to first because this encode buffer fills back to front, so certId
   * ends up before certValue in the output. _totLen sums each part's full length. For example, a
   * 300-byte certificate value gets a 4-byte [0] header (A0 82 01 2C), giving 304 before the
   * identifier is added.
   */
  public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer _aBuf, boolean _tagAndLen)
    throws com.solnero.asn1j.runtime.Asn1Exception
  {
    int guard = PKCS12Attribute.guardCounter;
    int _totLen=0;

    if (certValue != null) {
      int _valueLen = certValue.encode(_aBuf, true);
      _totLen += _valueLen
               + _aBuf.encodeTagAndLength((short)128, (short)32, 0, _valueLen);
      if (guard != 0) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(labels[4]);
    }
    else {
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(labels[4]);
    }
    if (certId != null) {
      _totLen += certId.encode(_aBuf, true);
      if (guard != 0) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(labels[5]);
    }
    else {
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(labels[5]);
    }
    // The SEQUENCE header is skipped when the caller writes its own tag.
    if (_tagAndLen != false) {
      _totLen +=  _aBuf.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, _totLen);
    }

    return _totLen;
  }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        // Prints the variable name, then each non-null field one level deeper, then an indented
        // blank line.
        indent(_out, _level);
        _out.println( _varName + labels[ 2] );
        if (certId != null) {
          certId.print(_out, labels[ 0], _level +1);
        }
        if (certValue != null) {
          certValue.print(_out, labels[ 1], _level +1);
        }
        indent(_out, _level); _out.println("");
    }


private static final String[] labels;

// labels are stored XOR-masked and unmasked at class load
static {
String[] dummy_labels = new String[6];
String[] masked = { "", "", "", "", "", "" };
// Each character is XORed with a mask chosen by its position modulo 5; for example, position 7
// gives 7 % 5 = 2 and mask 41. The interned result is stored at the same index.
for (int index = 0; index < masked.length; index++) {
char[] chars = masked[index].toCharArray();
for (int pos = 0; pos < chars.length; pos++) {
int mask;
switch (pos % 5) {
case 0: mask = 104; break;
case 1: mask = 51; break;
case 2: mask = 41; break;
case 3: mask = 88; break;
default: mask = 8; break;
}
chars[pos] = (char) (chars[pos] ^ mask);
}
   dummy_labels[index] = ((new String(chars)).intern());
}
   labels = dummy_labels;
   setKey(KeyMaterial.key);
}

}
