/*
 * Models a SEQUENCE of a non-negative INTEGER se, an OBJECT IDENTIFIER owner and any further
 * components, which are kept as an open extension. It supports BER decode, encode and a text dump.
 * decode clears the fields through init, requires se and then owner in that order, and collects
 * whatever remains in the sequence into extElem1. encode writes those parts in reverse and then
 * the SEQUENCE header. Both directions reject a negative se and a missing se or owner.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SecurityEnvironmentInfo extends Asn1Type {

  private static final long serialVersionUID = 55L;

  /**
   * Must be zero or more; decode and encode both throw a constraint violation for a value below
   * zero.
   */
  public Asn1Integer se;

  public Asn1ObjectIdentifier owner;

  /**
   * Holds any trailing components that follow owner in the sequence; null when there are none.
   */
  public Asn1OpenExt extElem1;

  /**
   * Indices 0 to 2 are used by encode errors, 3 to 5 by decode errors, and 6 to 9 as print labels.
   */
  private static final java.lang.String[] messages;

  static {
    messages = new String[] {
      reveal(""), reveal(""), reveal(""), reveal(""), reveal(""),
      reveal(""), reveal(""), reveal(""), reveal(""), reveal("")
    };
    setKey(KeyHolder.KEY);
  }

  // XOR-decodes a string stored in scrambled form
  private static String reveal(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 63; break;
        case 1: key = 122; break;
        case 2: key = 105; break;
        case 3: key = 37; break;
        default: key = 86; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public SecurityEnvironmentInfo() {
    init();
  }

  /**
   * Does not call init, so extElem1 keeps its default null and encode writes no extension.
   */
  public SecurityEnvironmentInfo(Asn1Integer se_, Asn1ObjectIdentifier owner_) {
    se = se_;
    owner = owner_;
  }

  /**
   * Wraps raw values; owner_ is the array of OID arcs, for example {1, 2, 3}.
   */
  public SecurityEnvironmentInfo(long se_, int[] owner_) {
    se = new Asn1Integer(se_);
    owner = new Asn1ObjectIdentifier(owner_);
  }

  public void init() {
    se = null;
    owner = null;
    extElem1 = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
  throws Asn1Exception, IOException {
boolean halt = ReferencedValue.halt;
    int decodedLength;
    try {
      decodedLength = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    } catch (Asn1Exception ex) { throw ex; }

    // Fields are reset before reading, so a reused object does not keep an extension or value from
    // a previous decode.
    init();

    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer,
      decodedLength);

    IntHolder lenHolder = new IntHolder();
    try {
      // universal, primitive INTEGER
      if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false))
      {
        se = new Asn1Integer();
        se.decode(buffer, true, lenHolder.value);
        if (se.value < 0) { throw new Asn1ConsVioException(messages[3], se.value); }

      }
      else throw new Asn1MissingRequiredException(buffer, messages[4]);
      // universal, primitive OBJECT IDENTIFIER
      if (context.matchElemTag((short) 0, (short) 0, 6, lenHolder, false))
      {
        owner = new Asn1ObjectIdentifier();
        // lenHolder now holds the OID content length set by the tag match just above; owner must
        // directly follow se.
        owner.decode(buffer, true, lenHolder.value);
        if (halt) throw new Asn1MissingRequiredException(buffer, messages[5]);
      }
      else throw new Asn1MissingRequiredException(buffer, messages[5]);
      if (!context.expired()) {
        // Anything left after owner is treated as an extension, but an INTEGER or OID here would
        // be a repeated known component, so it is rejected as out of order rather than absorbed.
        Asn1Tag tag = buffer.peekTag();
        if (tag.equals((short) 0,
            (short) 0, 2) ||
            tag.equals((short) 0,
            (short) 0, 6))
          throw new Asn1SeqOrderException();
        extElem1 = new Asn1OpenExt();
        // Each remaining component is stored in extElem1 until the sequence content is used up.
        while (!context.expired()) {
          extElem1.decodeComponent(buffer);
          if (halt) break;
        }
        if (halt) extElem1 = null;
      }
      else
        extElem1 = null;

      // -9999 marks indefinite length, closed by an end-of-contents tag
      if ((explicit) && (decodedLength == -9999)) {
        matchTag(buffer, Asn1Tag.EOC);
      }
    } catch (Asn1Exception ex) { throw ex; }
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
boolean halt = ReferencedValue.halt;
    try {
      int totalLength = 0;
      
      // Parts are written last to first because the header comes after its contents: extension,
      // then owner, then se, then the SEQUENCE tag and length.
      if (extElem1 != null) {
        totalLength += extElem1.encode(buffer, false);
      }
      if (owner != null) {
        totalLength += owner.encode(buffer, true);
        if (halt) throw new Asn1MissingRequiredException(messages[0]);
      }
      else {
        throw new Asn1MissingRequiredException(messages[0]);
      }
      if (se != null) {
        // This check runs after the extension and owner are already in the buffer, so a negative
        // se aborts with those bytes written.
        if (se.value < 0) { throw new Asn1ConsVioException(messages[2], se.value); }

        totalLength += se.encode(buffer, true);
        if (halt) throw new Asn1MissingRequiredException(messages[1]);
      }
      else {
        throw new Asn1MissingRequiredException(messages[1]);
      }
      
      if (explicit) {
        // The header length is the sum of the three parts; its own size is then added to the
        // returned total.
        totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
      }
      
      return totalLength;
    } catch (Asn1Exception ex) { throw ex; }
  }

  public void print(PrintStream _out, java.lang.String _varName, int _level) {
    indent(_out, _level);
    // Prints the variable name with a label, then each present field one level deeper, then a
    // blank line at the starting indent; null fields are skipped.
    _out.println(_varName + messages[8]);
    if (se != null) {
      se.print(_out, messages[6], _level+1);
    }

    if (owner != null) {
      owner.print(_out, messages[9], _level+1);
    }

    if (extElem1 != null) {
      extElem1.print(_out, messages[7], _level+1);
    }

    indent(_out, _level);_out.println("");
  }

}
