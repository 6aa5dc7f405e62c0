/*
 * Holds four attribute components and converts them to and from BER. decode reads a constructed
 * context [2] value as a sequence of two required SEQUENCEs, an optional explicitly [0]-tagged
 * NULL and a required explicitly [1]-tagged attribute value, in that order. encode writes the same
 * elements in reverse. print dumps the non-null fields as an indented tree. decode calls init
 * first, so an instance can be reused, and all labels and error texts come from a table the static
 * initializer builds once at class load.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertificateType_pgpCertificate extends Asn1Type {

  private static final long serialVersionUID = 55L;

  // [CONTEXT 2], constructed
  public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 2);

  // length value the runtime reports for indefinite-length encodings
  private static final int INDEFINITE_LENGTH = -9999;

  public CommonObjectAttributes commonObjectAttributes;

  public CommonCertificateAttributes classAttributes;

  /**
   * Optional: it may stay null after decoding or construction, and encode then writes no [0]
   * element.
   */
  public Asn1Null subClassAttributes;

  public PGPCertificateAttributes typeAttributes;

  /**
   * Leaves every field null through init, so encode fails until the required fields are set.
   */
  public CertificateType_pgpCertificate() {
    init();
  }

  public CertificateType_pgpCertificate(
    CommonObjectAttributes commonObjectAttributes_,
    CommonCertificateAttributes classAttributes_,
    Asn1Null subClassAttributes_,
    PGPCertificateAttributes typeAttributes_
  ) {
    commonObjectAttributes = commonObjectAttributes_;
    classAttributes = classAttributes_;
    subClassAttributes = subClassAttributes_;
    typeAttributes = typeAttributes_;
  }

  /**
   * Leaves subClassAttributes null, so encode emits no [0] element for instances built this way.
   */
  public CertificateType_pgpCertificate(
    CommonObjectAttributes commonObjectAttributes_,
    CommonCertificateAttributes classAttributes_,
    PGPCertificateAttributes typeAttributes_
  ) {
    commonObjectAttributes = commonObjectAttributes_;
    classAttributes = classAttributes_;
    typeAttributes = typeAttributes_;
  }

  /**
   * decode calls this first, so no value from an earlier decode survives a later failed or partial
   * one.
   */
  public void init() {
    commonObjectAttributes = null;
    classAttributes = null;
    subClassAttributes = null;
    typeAttributes = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean reqTag, int explicitLen)
    throws Asn1Exception, IOException {
    // when the shared flag is set, each decoded element is reported as missing
    boolean forceFail = ReferencedValue.forceFail;  IntHolder l = new IntHolder();
    // With reqTag set, the outer [2] tag is read here and its length is used. Otherwise the caller
    // has already consumed the tag and passes its length, which may be INDEFINITE_LENGTH.
    int len = (reqTag == true ? matchTag(_decodeBuf, TAG) : explicitLen);
	int cdx = len;
    init();
  
    // The context tracks how much of this value's content remains, and expired() below reports
    // when it is used up.
    Asn1BerDecodeContext _BerDecodeContext =
      new Asn1BerDecodeContext(_decodeBuf, cdx);

    // Universal constructed tag 16 is SEQUENCE. Because this component is required, its absence is
    // an error rather than a null field.
    if (_BerDecodeContext.matchElemTag(
          (short) 0, (short) 32, 16, l, false)) {

      commonObjectAttributes = new CommonObjectAttributes();
      commonObjectAttributes.decode(_decodeBuf, true, l.value);
      if(forceFail) throw new Asn1MissingRequiredException(_decodeBuf, strings[3]); }
    else
      throw new Asn1MissingRequiredException(_decodeBuf, strings[3]);

    // Uses the same universal SEQUENCE tag as the element before it, so the two are told apart
    // only by their position.
    if (_BerDecodeContext.matchElemTag(
          (short) 0, (short) 32, 16, l, false)) {

      classAttributes = new CommonCertificateAttributes();
      classAttributes.decode(_decodeBuf, true, l.value);
      if(forceFail) throw new Asn1MissingRequiredException(_decodeBuf, strings[5]); }
    else
      throw new Asn1MissingRequiredException(_decodeBuf, strings[5]);

    // Context [0] constructed wraps the NULL explicitly. If it is absent, that is accepted and the
    // field stays null.
    if (_BerDecodeContext.matchElemTag((short) 128,
          (short) 32, 0, l, true)) {

      int saveBCount = _decodeBuf.getByteCount();
      subClassAttributes = new Asn1Null();
      subClassAttributes.decode(_decodeBuf, true, l.value);
      // The inner decode must consume exactly the wrapper's length: a wrapper length of 2 must
      // match the 2 bytes of a BER NULL (tag plus zero length). An indefinite wrapper skips this
      // check and must instead end with an end-of-contents marker.
      if( !(_decodeBuf.getByteCount() - saveBCount == l.value ||
            l.value == INDEFINITE_LENGTH) )
        throw new Asn1InvalidLengthException();
      if(l.value == INDEFINITE_LENGTH)
        matchTag(_decodeBuf, Asn1Tag.EOC); }

    // Unlike [0], the context [1] wrapper is required.
    if (_BerDecodeContext.matchElemTag((short) 128,
          (short) 32, 1, l, true)) {

      int saveBCount = _decodeBuf.getByteCount();
      typeAttributes = new PGPCertificateAttributes();
      typeAttributes.decode(_decodeBuf, true, l.value);
      if( !(_decodeBuf.getByteCount() - saveBCount == l.value ||
            l.value == INDEFINITE_LENGTH) )
        throw new Asn1InvalidLengthException();
      if(l.value == INDEFINITE_LENGTH)
        matchTag(_decodeBuf, Asn1Tag.EOC);
      if(forceFail) throw new Asn1MissingRequiredException(_decodeBuf, strings[4]); }
    else
      throw new Asn1MissingRequiredException(_decodeBuf, strings[4]);
    // Leftover content whose tag belongs to one of the four elements means a repeated or
    // out-of-order element. Any other trailing tag is left unread.
    if(!_BerDecodeContext.expired()) {
      Asn1Tag tag = _decodeBuf.peekTag();
      if( tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 128, (short) 32, 0)
        || tag.equals((short) 128, (short) 32, 1) )
        throw new Asn1SeqOrderException(); }
    // Only when this method read the outer tag does it also consume that tag's end-of-contents
    // marker; otherwise the caller does.
    if( reqTag == true && len == INDEFINITE_LENGTH ) {
      matchTag(_decodeBuf, Asn1Tag.EOC);
    }
  }

  /**
   * Returns the total number of bytes written. Elements are written last to first, and each tag
   * and length is written after its content, so the buffer fills from its end and the output reads
   * in sequence order.
   */
  public int encode(Asn1BerEncodeBuffer _encodeBuf, boolean explicit)
    throws Asn1Exception {
    // when the shared flag is set, each encoded element is reported as missing
    boolean forceFail = ReferencedValue.forceFail;  int _totalLen = 0;
    if( typeAttributes == null ) throw new Asn1MissingRequiredException(strings[1]);
    int _lenOf46 = typeAttributes.encode(_encodeBuf, true);
    // The [1] wrapper's length is the inner encoding's byte count; for example, 30 content bytes
    // put 30 into the length field.
    _totalLen += _lenOf46 +
      _encodeBuf.encodeTagAndLength((short) 128,
        (short) 32, 1, _lenOf46);
    if(forceFail) throw new Asn1MissingRequiredException(strings[1]);
    if( subClassAttributes != null ) {
      int _lenOf47 = subClassAttributes.encode(_encodeBuf, true);
      _totalLen += _lenOf47 +
        _encodeBuf.encodeTagAndLength((short) 128, (short) 32, 0, _lenOf47); }
    if( classAttributes == null ) throw new Asn1MissingRequiredException(strings[2]);
    // The two SEQUENCE components write their own tags, so no wrapper is added around them.
    _totalLen += classAttributes.encode(_encodeBuf, true);
    if(forceFail) throw new Asn1MissingRequiredException(strings[2]);
    if( commonObjectAttributes == null ) throw new Asn1MissingRequiredException(strings[0]);
    _totalLen += commonObjectAttributes.encode(_encodeBuf, true);
    if(forceFail) throw new Asn1MissingRequiredException(strings[0]);
    // explicit adds the outer [2] tag over _totalLen; without it, the caller writes its own tag.
    if( explicit ) {
      _totalLen += _encodeBuf.encodeTagAndLength(TAG, _totalLen); }
    return _totalLen;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level) {
    // Prints the heading at this level, then each non-null field one level deeper, and ends with a
    // blank line at this level.
    indent(_out, _level);
    _out.println(_varName + strings[10]);
    if( commonObjectAttributes != null )
      commonObjectAttributes.print(
        _out, strings[6], _level+1);
    if( classAttributes != null )
      classAttributes.print(
        _out, strings[8], _level+1);
    if( subClassAttributes != null )
      subClassAttributes.print(
        _out, strings[7], _level+1);
    if( typeAttributes != null )
      typeAttributes.print(
        _out, strings[9], _level+1);
    indent(_out, _level);
    _out.println("");
  }

  // XOR key for the string table below
  private static final short[] CONST_ARRAY = {
    0x5F, 0x2C, 0x49, 0x07, 0x1A
  };

  /**
   * Built once in the static block; its 11 entries serve as print labels and as missing-element
   * exception texts.
   */
  private static final String[] strings;

  static {

	String[] z_ = new String[11];
	String[] z = z_;
	char[] chars;
	String s = "";
	int x = -1;
	int i = 0;
	// Each pass first decodes the string set by the previous pass. The case chosen by x then
	// stores that result at slot i and sets the next string, slot and case. Case 9 stores the last
	// result into slot 10 and leaves the loop.
	z:
	for( ; true; ) 
	{
		String temp;
	    int y = x;
		chars = s.toCharArray();
		int j = chars.length;
		for( int k = 0; j > k; ++k ) 
		{
	    		// k%5 cycles through the five-entry key, so character 7 is XORed with
	    		// CONST_ARRAY[2]. Applying the same XOR again restores the input.
	    		chars[k] ^= (char)( 
			(byte)
			0x00 |
			CONST_ARRAY[k%5] 
			);
		}
		s = new String( chars );
		// intern makes equal table entries share a single String instance.
		temp = s.intern();
		switch( y )
		{
		  default: s = "p0/T,M-TG&n.@.6<,k!1?u0r*nK*a53.9%(ke~qkO";
		  z[i] = temp;
		  z = z_; i = 1; x = 0;
		  continue;

		  case 0: s = "W@qW|D'bTY,onHVU9x=L,.&FSW*w30+c<<3-&5Q`!+O,ou</xgC*o&4.j2.9+81";
		  z[i] = temp;
		  z = z_; i = 2; x = 1;
		  continue;

		  case 1: s = "Nq7H&~L";
		  z[i] = temp;
		  z = z_; i = 3; x = 2;
		  continue;

		  case 2: s = "~1=+N:juzpO+0<CvLL!!dl*AFCARNI3~O7|*qQHp4^QSy]";
		  z[i] = temp;
		  z = z_; i = 4; x = 3;
		  continue;

		  case 3: s = "cY Q/Pa4nuG+< Lc}I1Krr}ZuuK=6F3!M.|m 1&4yekRzF[L\\>oS";
		  z[i] = temp;
		  z = z_; i = 5; x = 4;
		  continue;

		  case 4: s = ">pFG;(S";
		  z[i] = temp;
		  z = z_; i = 6; x = 5;
		  continue;

		  case 5: s = "eg@gB>?_SnC^fGFf!E3|6@!_?Ihlzs4vy}sToHQms=\\OkYE$|{y!Y QVI~@I^#Q)}CG>T>)Z|q&C5_n|*^HA-bfzNOy]eq EwLjLRv{m-3))aooVYj";
		  z[i] = temp;
		  z = z_; i = 7; x = 6;
		  continue;

		  case 6: s = "o^:53T:/xL$S?s=-M>Tx|/)H3K0y,o.+b9u|`oCS*a,]";
		  z[i] = temp;
		  z = z_; i = 8; x = 7;
		  continue;

		  case 7: s = "c.qy`xo-=";
		  z[i] = temp;
		  z = z_; i = 9; x = 8;
		  continue;

		  case 8: s = "a<>O*561m $4QT Us|,5cn]H(Z! J#!Mos3W]MH|0Y53>:]";
		  z[i] = temp;
		  z = z_; i = 10; x = 9;
		  continue;

		  case 9: z[i] = temp;
		  break z;
		}

	}
    strings = z_;
    // Runs only after the finished table has been assigned to strings.
    setKey(RuntimeLicense.KEY);
  }
}
