/*
 * Reads and writes a BER-encoded ASN.1 SEQUENCE holding an OBJECT IDENTIFIER, a required
 * non-negative INTEGER major version and an optional non-negative INTEGER minor version.
 * Constructors or direct field assignment fill the three public fields. decode resets them through
 * init and then reads the elements in order. encode writes them back to front and, when asked,
 * prepends the SEQUENCE header. print and the error paths take their labels and messages from a
 * table built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

public class CertificateTemplateOID extends com.solnero.asn1j.runtime.Asn1Type
{
  private static final long serialVersionUID = 55L;
  /**
   * Required element: decode throws when it is absent, and encode throws when it is null.
   */
  public com.solnero.asn1j.runtime.Asn1ObjectIdentifier templateID;
  public com.solnero.asn1j.runtime.Asn1Integer templateMajorVersion;
  /**
   * Optional element: it stays null when decoding finds no second INTEGER, and encode then leaves
   * it out.
   */
  public com.solnero.asn1j.runtime.Asn1Integer templateMinorVersion;

  public CertificateTemplateOID()
  {
    // All fields start null, so an object built this way cannot be encoded until templateID and
    // templateMajorVersion are set.
    init();
  }

  public CertificateTemplateOID(
    com.solnero.asn1j.runtime.Asn1ObjectIdentifier templateID_,
    com.solnero.asn1j.runtime.Asn1Integer templateMajorVersion_,
    com.solnero.asn1j.runtime.Asn1Integer templateMinorVersion_)
  {
    templateID = templateID_;

    templateMajorVersion = templateMajorVersion_;

    templateMinorVersion = templateMinorVersion_;
  }

  /**
   * The minor version is left null, so encoding this object produces a two-element sequence.
   */
  public CertificateTemplateOID(
    com.solnero.asn1j.runtime.Asn1ObjectIdentifier templateID_,
    com.solnero.asn1j.runtime.Asn1Integer templateMajorVersion_)
  {
    templateID = templateID_;

    templateMajorVersion = templateMajorVersion_;
  }

  /**
   * Convenience form that wraps the raw arc array and numbers in runtime ASN.1 objects.
   */
  public CertificateTemplateOID(int[] templateID_, long templateMajorVersion_,
                                long templateMinorVersion_)
  {
    templateID = new com.solnero.asn1j.runtime.Asn1ObjectIdentifier(templateID_);
    templateMajorVersion = new com.solnero.asn1j.runtime.Asn1Integer(templateMajorVersion_);
    templateMinorVersion = new com.solnero.asn1j.runtime.Asn1Integer(templateMinorVersion_);
  }

  public CertificateTemplateOID(int[] templateID_, long templateMajorVersion_)
  {
    templateID = new com.solnero.asn1j.runtime.Asn1ObjectIdentifier(templateID_);
    templateMajorVersion = new com.solnero.asn1j.runtime.Asn1Integer(templateMajorVersion_);
  }

  /**
   * decode calls this first, so a minor version from an earlier decode cannot survive into a value
   * that lacks one.
   */
  public void init()
  {
    templateID = null;

    templateMajorVersion = null;

    templateMinorVersion = null;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof CertificateTemplateOID)) {
      return false;
    }

    CertificateTemplateOID other = (CertificateTemplateOID) obj;

    // Each field is compared in turn, and a null field matches only another null field.
    if (templateID == null) {
      if (other.templateID != null) {
        return false;
      }
    } else if (!templateID.equals(other.templateID)) {
      return false;
    }
    if (templateMajorVersion == null) {
      if (other.templateMajorVersion != null) {
        return false;
      }
    } else if (!templateMajorVersion.equals(other.templateMajorVersion)) {
      return false;
    }
    if (templateMinorVersion == null) {
      if (other.templateMinorVersion != null) {
        return false;
      }
    } else if (!templateMinorVersion.equals(other.templateMinorVersion)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Null fields are skipped rather than folded in, so equal objects still hash alike; with only
    // templateID set to hash h, the result is 31 + h.
    int result = 1;

    if (templateID != null) {
      result = 31 * result + templateID.hashCode();
    }

    if (templateMajorVersion != null) {
      result = 31 * result + templateMajorVersion.hashCode();
    }

    if (templateMinorVersion != null) {
      result = 31 * result + templateMinorVersion.hashCode();
    }
    return result;
  }

  @Override
  public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer buffer,
                     boolean explicit,
                     int implicitLength) throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException
  {
    int explicitTagLength = 0;
    // Explicit mode consumes the SEQUENCE tag and gets the content length from it; otherwise the
    // caller has already read the tag and passes the length in.
    if (explicit) {
      explicitTagLength = matchTag(buffer, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
    } else {
      explicitTagLength = implicitLength;
    }
    int seqLength = explicitTagLength;

    com.solnero.asn1j.runtime.Asn1Tag nextTag = null;

    init();

    // The context limits element matching to the seqLength bytes of this sequence.
    com.solnero.asn1j.runtime.Asn1BerDecodeContext context = new com.solnero.asn1j.runtime.Asn1BerDecodeContext(buffer, seqLength);
    com.solnero.asn1j.runtime.IntHolder holder = new com.solnero.asn1j.runtime.IntHolder();
    // tag 6: OBJECT IDENTIFIER
    if (context.matchElemTag((short) 0, (short) 0, 6, holder, false)) {
      templateID = new com.solnero.asn1j.runtime.Asn1ObjectIdentifier();
      templateID.decode(buffer, true, holder.value);
      if (AlgorithmIdentifier.controlFlag) {
        throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(
          buffer, strings[7]);
      }
    } else {
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(
        buffer, strings[7]);
    }
    // tag 2: INTEGER
    if (context.matchElemTag((short) 0, (short) 0, 2, holder, false)) {
      templateMajorVersion = new com.solnero.asn1j.runtime.Asn1Integer();
      templateMajorVersion.decode(buffer, true, holder.value);
      // Negative versions are rejected, so an encoded -1 raises a constraint violation here.
      if (templateMajorVersion.value < 0) {
        throw new com.solnero.asn1j.runtime.Asn1ConsVioException(
          strings[6], templateMajorVersion.value);
      }
    } else {
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(
        buffer, strings[4]);
    }
    // A second INTEGER is taken as the minor version; if none follows, the field stays null and no
    // error is raised.
    if (context.matchElemTag((short) 0, (short) 0, 2, holder, false)) {
      templateMinorVersion = new com.solnero.asn1j.runtime.Asn1Integer();
      templateMinorVersion.decode(buffer, true, holder.value);
      if (templateMinorVersion.value < 0) {
        throw new com.solnero.asn1j.runtime.Asn1ConsVioException(
          strings[5], templateMinorVersion.value);
      }
    }
    // Once the content is used up, decoding is done; otherwise a further OID or INTEGER tag means
    // elements arrived out of order, while any other tag is left unread.
    if (context.expired()) { return; }
    nextTag = buffer.peekTag();
    if (nextTag.equals((short) 0, (short) 0, 6) ||
      nextTag.equals((short) 0, (short) 0, 2)) {
      throw new com.solnero.asn1j.runtime.Asn1SeqOrderException();
    }

  }

  @Override
  public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer buffer, boolean explicit) throws com.solnero.asn1j.runtime.Asn1Exception
  {
    boolean controlFlag = AlgorithmIdentifier.controlFlag;
    int seqLength = 0;

    // elements are written in reverse order into the BER buffer
    if (templateMinorVersion != null) {
      if (templateMinorVersion.value < 0) {
        throw new com.solnero.asn1j.runtime.Asn1ConsVioException(strings[9], templateMinorVersion.value);
      }
      // The minor version is written first because the buffer grows backwards, so the OID written
      // last ends up first in the output.
      seqLength += templateMinorVersion.encode(buffer, true);
    }
    if (templateMajorVersion != null) {
      if (templateMajorVersion.value < 0) {
        throw new com.solnero.asn1j.runtime.Asn1ConsVioException(strings[10], templateMajorVersion.value);
      }
      seqLength += templateMajorVersion.encode(buffer, true);
      if (controlFlag) {
        throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(strings[8]);
      }
    } else {
      // A null major version cannot be encoded because the element is required.
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(strings[8]);
    }
    if (templateID != null) {
      seqLength += templateID.encode(buffer, true);
      if (controlFlag) {
        throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(strings[11]);
      }
    } else {
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(strings[11]);
    }
    if (explicit) {
      // The header is prepended only after the content length is known, and its own size is added
      // to the returned total.
      seqLength += buffer.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, seqLength);
    }

    // Returns the number of bytes this value added to the buffer.
    return seqLength;

  }

  @Override
  public void print(java.io.PrintStream _out, String _varName, int _level)
  {
    // Prints a header line at _level, then each non-null field one level deeper, then a closing
    // blank line.
    indent(_out, _level);
    _out.println(_varName + strings[1]);

    if (templateID != null) { templateID.print(_out, strings[0], _level + 1); }

    if (templateMajorVersion != null) { templateMajorVersion.print(_out, strings[2], _level + 1); }

    if (templateMinorVersion != null) { templateMinorVersion.print(_out, strings[3], _level + 1); }

    indent(_out, _level);
    _out.println("");
  }

  /**
   * Indexes 0 to 3 are print labels, 4 to 7 are decode error messages and 8 to 11 are encode error
   * messages.
   */
  private static final String[] strings;

  static {
    String[] table = new String[12];
    for (int i = 0; i < table.length; i++) {
      String s = "";
      char[] chars = s.toCharArray();
      int o = chars.length;
      // XOR with a five-value cycling key; the first character is always processed
      int k = 0;
      do {
        switch (k % 5) {
          case 0:
            chars[k] = (char) (chars[k] ^ 0x30);
            break;

          case 1:
            chars[k] = (char) (chars[k] ^ 0x73);
            break;

          case 2:
            chars[k] = (char) (chars[k] ^ 0x7c);
            break;

          case 3:
            chars[k] = (char) (chars[k] ^ 0x24);
            break;

          default:
            chars[k] = (char) (chars[k] ^ 0x46);
            break;
        }
        k++;
      }
      while (k < o);
      // Interning lets equal entries share one String instance.
      table[i] = (new String(chars)).intern();
    }
    strings = table;
    setKey(StringKeysB.key);
  }
}
