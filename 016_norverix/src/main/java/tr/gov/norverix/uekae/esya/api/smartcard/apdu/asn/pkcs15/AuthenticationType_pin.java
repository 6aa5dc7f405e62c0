/*
 * Maps a four-field ASN.1 SEQUENCE onto public fields and converts it to and from BER. decode
 * resets the fields through init, then reads in order two required universal SEQUENCE elements, an
 * optional [0] null and a required [1] PIN-attributes element. It rejects a known tag that turns
 * up out of order. encode walks the same fields in reverse and adds the outer SEQUENCE header
 * last, once the content size is known. print writes the non-null fields as an indented tree.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

public class AuthenticationType_pin extends com.solnero.asn1j.runtime.Asn1Type {

  public AuthenticationType_pin(){
    init();
  }

  /**
   * Only this form sets the optional subClassAttributes. Neither constructor calls init, but
   * fields that are not set start as null anyway.
   */
  public AuthenticationType_pin(CommonObjectAttributes commonObjectAttributes_,CommonAuthenticationObjectAttributes classAttributes_,com.solnero.asn1j.runtime.Asn1Null subClassAttributes_,PinAttributes typeAttributes_){
    commonObjectAttributes = commonObjectAttributes_;
    classAttributes = classAttributes_;
    subClassAttributes = subClassAttributes_;
    typeAttributes = typeAttributes_;
  }

  /**
   * Leaves subClassAttributes null, so encode omits the [0] element.
   */
  public AuthenticationType_pin(CommonObjectAttributes commonObjectAttributes_,CommonAuthenticationObjectAttributes classAttributes_,PinAttributes typeAttributes_){
    commonObjectAttributes = commonObjectAttributes_;
    classAttributes = classAttributes_;
    typeAttributes = typeAttributes_;
  }

  private static final long serialVersionUID = 55L;
  public CommonObjectAttributes commonObjectAttributes;
  public CommonAuthenticationObjectAttributes classAttributes;
  public com.solnero.asn1j.runtime.Asn1Null subClassAttributes;
  public PinAttributes typeAttributes;

  /**
   * Called at the start of decode so that a reused instance keeps nothing from an earlier decode.
   */
  public void init() {
    commonObjectAttributes = null;
    classAttributes = null;
    subClassAttributes = null;
    typeAttributes = null;
  }

  @Override
  public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer berBuf, boolean explicit, int implicitLen) throws com.solnero.asn1j.runtime.Asn1Exception,java.io.IOException {
    // shared runtime flag; when set, each required element is reported as missing
    final boolean guard = ReferencedValue.b;
    com.solnero.asn1j.runtime.Asn1BerDecodeContext context; com.solnero.asn1j.runtime.IntHolder dummyVar = new com.solnero.asn1j.runtime.IntHolder();
    int explicitLen;
    // With implicit tagging the caller has already read the header, so its length is used as
    // given. With explicit tagging the SEQUENCE header is matched here and its length is used
    // instead.
    explicitLen = implicitLen;
    if (explicit) {
      explicitLen = matchTag(berBuf, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
    }
    init();

    // The context limits element matching to explicitLen bytes, so matchElemTag stops at the end
    // of this SEQUENCE.
    context = new com.solnero.asn1j.runtime.Asn1BerDecodeContext(berBuf, explicitLen);
    // Tag (0,32,16) is a universal constructed SEQUENCE. The element's own header is left to
    // commonObjectAttributes, which decodes with explicit true.
    if (context.matchElemTag((short)0, (short)32, 16, dummyVar, false)) {
      commonObjectAttributes = new CommonObjectAttributes();
      commonObjectAttributes.decode(berBuf, true, dummyVar.value);
      if(guard) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(berBuf, names[5]);
    }
    else{
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(berBuf, names[5]);
    }
    // This element has the same tag as the first one, so the two are told apart only by position.
    if (context.matchElemTag((short)0, (short)32, 16, dummyVar, false)) {
      classAttributes = new CommonAuthenticationObjectAttributes();
      classAttributes.decode(berBuf, true, dummyVar.value);
      if(guard) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(berBuf, names[3]);
    }
    else{
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(berBuf, names[3]);
    }
    // Optional context tag [0]. If it is absent, subClassAttributes stays null from init and
    // nothing is thrown.
    if (context.matchElemTag((short)128, (short)32, 0, dummyVar, true)) {
      int elemLen = berBuf.getByteCount();
      subClassAttributes = new com.solnero.asn1j.runtime.Asn1Null();
      subClassAttributes.decode(berBuf, true, dummyVar.value);
      // The bytes consumed must equal the length in the [0] header. A header of length 2 with a
      // two-byte NULL inside passes; any other count throws.
      int actualLen = berBuf.getByteCount() - elemLen;
      if (actualLen != dummyVar.value && dummyVar.value != -9999) throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException();
      // A length of -9999 skips the count check, and the element is instead closed by matching an
      // end-of-contents tag.
      if (dummyVar.value == -9999) {
        matchTag(berBuf, com.solnero.asn1j.runtime.Asn1Tag.EOC);
      }
    }
    // Required context tag [1] carrying the PIN attributes, checked the same way as [0].
    if (context.matchElemTag((short)128, (short)32, 1, dummyVar, true)) {
      int elemLen = berBuf.getByteCount();
      typeAttributes = new PinAttributes();
      typeAttributes.decode(berBuf, true, dummyVar.value);
      int actualLen = berBuf.getByteCount() - elemLen;
      if (actualLen != dummyVar.value && dummyVar.value != -9999) throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException();
      if (dummyVar.value == -9999) {
        matchTag(berBuf, com.solnero.asn1j.runtime.Asn1Tag.EOC);
      }
      if(guard) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(berBuf, names[4]);
    }
    else{
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(berBuf, names[4]);
    }
    // If bytes remain, a tag this type already reads means an element is out of order or repeated,
    // so decode throws. Any other tag is not rejected here.
    if (!context.expired()) {
      com.solnero.asn1j.runtime.Asn1Tag tag;
      tag = berBuf.peekTag();

if (tag.equals((short)0, (short)32, 16) || tag.equals((short)128, (short)32, 0) || tag.equals((short)128, (short)32, 1))      {
throw new com.solnero.asn1j.runtime.Asn1SeqOrderException();
      }
    }

    // An explicit SEQUENCE with length -9999 ends with an end-of-contents tag, which must be
    // consumed here.
    if (explicit && explicitLen == -9999) {
      matchTag(berBuf, com.solnero.asn1j.runtime.Asn1Tag.EOC);
    }
  }

  public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer berBuf, boolean explicit) throws com.solnero.asn1j.runtime.Asn1Exception {
    // shared runtime flag; when set, each required element is reported as missing
    final boolean guard = ReferencedValue.b;
    int size = 0;

    // Fields are written last to first, the reverse of decode's order. size adds up each element's
    // bytes plus any header written for it.
    if (typeAttributes != null) {
      int tmpsize2 = typeAttributes.encode(berBuf, true);
      // typeAttributes is wrapped in a [1] header sized to its content.
      size += tmpsize2 + berBuf.encodeTagAndLength((short)128, (short)32, 1, tmpsize2);
      if(guard) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(names[0]);
    }
    else{
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(names[0]);
    }

    if (subClassAttributes != null) {
      int tmpsize2 = subClassAttributes.encode(berBuf, true);
      size += tmpsize2 + berBuf.encodeTagAndLength((short)128, (short)32, 0, tmpsize2);
    }

    if (classAttributes != null) {
      // classAttributes and commonObjectAttributes encode with explicit true, so their sizes
      // already include their own SEQUENCE headers and no tag is added.
      int tmpsize2 = classAttributes.encode(berBuf, true);
      size += tmpsize2;
      if(guard) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(names[1]);
    }
    else{
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(names[1]);
    }

    if (commonObjectAttributes != null) {
      int tmpsize2 = commonObjectAttributes.encode(berBuf, true);
      size += tmpsize2;
      if(guard) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(names[2]);
    }
    else{
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(names[2]);
    }

    // The outer header is written only for explicit tagging. With implicit tagging the caller puts
    // its own tag around the returned size.
    if (explicit)
      size += berBuf.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, size);
    return size;
  }

  @Override
  public void print(java.io.PrintStream ps, String varName, int level) {
    // Each present field is printed one level deeper than this object's name line, and null fields
    // are skipped.
    indent(ps, level);
    ps.println(varName+names[6]);
    if (commonObjectAttributes != null) {
      commonObjectAttributes.print(ps, names[9], level+1);
    }

    if (classAttributes != null) {
      classAttributes.print(ps, names[7], level+1);
    }

    if (subClassAttributes != null) {
      subClassAttributes.print(ps, names[10], level+1);
    }

    if (typeAttributes != null) {
      typeAttributes.print(ps, names[8], level+1);
    }

    indent(ps, level); ps.println("");
  }

  private static final String[] names = { "", "", "", "", "", "", "", "", "", "", ""};

  static{
    setKey(a.a);
  }

}
