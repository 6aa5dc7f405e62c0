/*
 * Holds a DigestInfo MAC value, a salt octet string and an iteration count that defaults to 1, and
 * converts them to and from a BER SEQUENCE in that order. decode requires the first two elements,
 * takes the count only if present, and rejects repeated element types; encode writes the fields
 * back in reverse. Both methods read the shared PKCS12Attribute.guardCounter at entry and throw
 * after a required field when it is nonzero. decode also raises that counter whenever
 * BaseASNWrapper.guardFlag is nonzero, so later decode and encode calls that read it, here and in
 * CertBag, then throw.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1OctetString;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.DigestInfo;

public class MacData
   extends com.solnero.asn1j.runtime.Asn1Type
{
    private static final long serialVersionUID = 55L;

    public DigestInfo mac;
    public Asn1OctetString macSalt;
    public com.solnero.asn1j.runtime.Asn1Integer iterations;


    public MacData ()
    {
        init();
    }


    public MacData(DigestInfo mac,
                            Asn1OctetString macSalt,
                            com.solnero.asn1j.runtime.Asn1Integer iterations)
    {

        this.mac = mac;
        this.macSalt = macSalt;
        this.iterations = iterations;
    }

    /**
     * Omitting the count sets it to 1, the same value init gives, so such objects still encode an
     * explicit INTEGER 1.
     */
    public MacData(DigestInfo mac,
                            Asn1OctetString macSalt)
    {

        this.mac = mac;
        this.macSalt = macSalt;
        this.iterations = new com.solnero.asn1j.runtime.Asn1Integer(1L);
    }

    /**
     * Wraps a raw salt and count in their ASN.1 types; e.g. (d, salt, 2048) stores an
     * Asn1OctetString over salt and an Asn1Integer of 2048.
     */
    public MacData(DigestInfo mac,
                            byte[] macSalt,
                            long iterations)
    {

        this.mac = mac;
        this.macSalt = new com.solnero.asn1j.runtime.Asn1OctetString(macSalt);
        this.iterations = new com.solnero.asn1j.runtime.Asn1Integer(iterations);
    }

    public MacData(DigestInfo mac,
                            byte[] macSalt)
    {

        this.mac = mac;
        this.macSalt = new com.solnero.asn1j.runtime.Asn1OctetString(macSalt);
        this.iterations = new com.solnero.asn1j.runtime.Asn1Integer(1L);
    }

    /**
     * iterations is set to 1 instead of null, so a decoded structure lacking the optional count
     * still reads as 1.
     */
    public void init()
    {

        mac = null;
        macSalt = null;
        iterations = new com.solnero.asn1j.runtime.Asn1Integer(1L);
    }

    public void decode(Asn1BerDecodeBuffer _aBuf, boolean _tagAndLenMatched, int _aLen)
        throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException
    {
        int guard = PKCS12Attribute.guardCounter;
        int _seqOrSetLen = (_tagAndLenMatched) ? matchTag(_aBuf, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE)
            : _aLen;

        init();

        Asn1BerDecodeContext _dc = new Asn1BerDecodeContext(_aBuf, _seqOrSetLen);
        com.solnero.asn1j.runtime.IntHolder _lenHolder = new com.solnero.asn1j.runtime.IntHolder();

        // mac must be first, as a universal constructed SEQUENCE (form 32, tag 16); DigestInfo
        // then decodes its own content using the matched length.
        if (_dc.matchElemTag((short)0, (short)32, 16 /* UNIVSEQUENCE */, _lenHolder, false)) {
          mac = new DigestInfo();
          mac.decode(_aBuf, true, _lenHolder.value);
          if (guard != 0) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_aBuf, labels[3]);
        }
        else {
          throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_aBuf, labels[3]);
        }
        // macSalt is required second, as a primitive OCTET STRING.
        if (_dc.matchElemTag((short)0, (short)0, 4 /* UNIVOCTETSTRING */, _lenHolder, false)) {
          macSalt = new Asn1OctetString();
          macSalt.decode(_aBuf, true, _lenHolder.value);
          if (guard != 0) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_aBuf, labels[2]);
        }
        else {
          throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_aBuf, labels[2]);
        }
        // The count is optional: if the next tag is not INTEGER, the default 1 set by init stays.
        if (_dc.matchElemTag((short)0, (short)0, 2 /* UNIVINTEGER */, _lenHolder, false)) {
          iterations = new com.solnero.asn1j.runtime.Asn1Integer();
          iterations.decode(_aBuf, true, _lenHolder.value);
        }
        // A further element carrying any of the three field tags means a repeat or a wrong order,
        // and raises Asn1SeqOrderException.
        if (!_dc.expired()) {
          com.solnero.asn1j.runtime.Asn1Tag _tag = _aBuf.peekTag();
          if (_tag.equals((short)0, (short)32, 16 /* UNIVSEQUENCE */)) throw new com.solnero.asn1j.runtime.Asn1SeqOrderException();
          if (_tag.equals((short)0, (short)0, 4 /* UNIVOCTETSTRING */)) throw new com.solnero.asn1j.runtime.Asn1SeqOrderException();
          if (_tag.equals((short)0, (short)0, 2 /* UNIVINTEGER */)) throw new com.solnero.asn1j.runtime.Asn1SeqOrderException();
        }

        // -9999 marks an indefinite length
        if ((_tagAndLenMatched) && (_seqOrSetLen == -9999)) {
          matchTag(_aBuf, com.solnero.asn1j.runtime.Asn1Tag.EOC);
        }
        // When BaseASNWrapper.guardFlag is nonzero, the counter read at entry is incremented and
        // written back. The next decode or encode that reads PKCS12Attribute.guardCounter then
        // sees a nonzero value.
        if (BaseASNWrapper.guardFlag != 0) {
          guard++;
          PKCS12Attribute.guardCounter = guard;
        }
    }

  /**
   * Writes iterations, then macSalt, then mac, because the buffer fills from the end; the output
   * order is therefore mac, salt, count. A null iterations is simply left out, while a null
   * macSalt or mac throws Asn1MissingRequiredException. For example, a 20-byte salt adds 22 bytes
   * (tag 04, length 14, content) to _totLen.
   */
  public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer _aBuf, boolean _tagAndLen)
    throws com.solnero.asn1j.runtime.Asn1Exception
  {
    int guard = PKCS12Attribute.guardCounter;
    int _totLen=0;

    if (iterations != null) {
      _totLen += iterations.encode(_aBuf, true);
    }

    if (macSalt != null) {
      _totLen += macSalt.encode(_aBuf, true);
      if (guard != 0) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(labels[1]);
    }
    else {
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(labels[1]);
    }
    if (mac != null) {
      _totLen += mac.encode(_aBuf, true);
      if (guard != 0) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(labels[0]);
    }
    else {
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(labels[0]);
    }
    if (_tagAndLen != false) {
      _totLen +=  _aBuf.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, _totLen);
    }

    return _totLen;
  }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        // Prints the variable name, then mac, salt and count one level deeper when non-null, then
        // an indented blank line.
        indent(_out, _level);
        _out.println( _varName + labels[ 7] );
        if (mac != null) {
          mac.print(_out, labels[ 6], _level +1);
        }
        if (macSalt != null) {
          macSalt.print(_out, labels[ 5], _level +1);
        }
        if (iterations != null) {
          iterations.print(_out, labels[ 4], _level +1);
        }
        indent(_out, _level); _out.println("");
    }


private static final String[] labels;

// labels are stored XOR-masked and unmasked at class load
static {
String[] dummy_labels = new String[8];
String[] masked = { "", "", "", "", "", "", "", "" };
for (int index = 0; index < masked.length; index++) {
char[] chars = masked[index].toCharArray();
// Same position-based unmasking as CertBag but with its own five masks; for example, position 11
// gives 11 % 5 = 1 and mask 41.
for (int pos = 0; pos < chars.length; pos++) {
int mask;
switch (pos % 5) {
case 0: mask = 71; break;
case 1: mask = 41; break;
case 2: mask = 83; break;
case 3: mask = 38; break;
default: mask = 43; break;
}
chars[pos] = (char) (chars[pos] ^ mask);
}
   dummy_labels[index] = ((new String(chars)).intern());
}
   labels = dummy_labels;
   setKey(KeyMaterial.key);
}

}
