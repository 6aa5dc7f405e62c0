/*
 * Decodes and encodes a BER SEQUENCE holding a version integer, a policy object identifier, a
 * message imprint, a serial number, a generation time and five optional trailing elements:
 * accuracy, ordering, nonce and the context-tagged [0] name and [1] extensions. decode reads the
 * elements front to back through a length-bounded context, while encode writes them back to front
 * and then adds the SEQUENCE header. Both read the static MessageImprint.controlFlag once per
 * call, and any nonzero value turns the first required element they handle into an
 * Asn1MissingRequiredException. The shared tagNames table supplies the names that print shows and
 * that the exceptions carry.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class TSTInfo extends Asn1Type
{
  public TSTInfo_version version;
  public Asn1ObjectIdentifier policy;
  public MessageImprint messageImprint;
  public Asn1BigInteger serialNumber;
  public Asn1GeneralizedTime genTime;
  public Accuracy accuracy;
  /**
   * Absent on the wire means false: init and two of the constructors start it at false, and encode
   * leaves a false value out.
   */
  public Asn1Boolean ordering;
  public Asn1BigInteger nonce;
  /**
   * Carried inside the context-specific constructed tag [0]; only the inner value is decoded or
   * encoded by GeneralName itself.
   */
  public GeneralName tsa;
  /**
   * Carried inside the context-specific constructed tag [1], handled the same way as tsa.
   */
  public Extensions extensions;

  public TSTInfo()
  {
    // init leaves every field null except ordering, which becomes false, so a fresh instance
    // encodes as if ordering were absent.
    init();
  }

  public TSTInfo(
    TSTInfo_version version,
    Asn1ObjectIdentifier policy,
    MessageImprint messageImprint,
    Asn1BigInteger serialNumber,
    Asn1GeneralizedTime genTime,
    Accuracy accuracy,
    Asn1Boolean ordering,
    Asn1BigInteger nonce,
    GeneralName tsa,
    Extensions extensions)
  {
    this.version = version;
    this.policy = policy;
    this.messageImprint = messageImprint;
    this.serialNumber = serialNumber;
    this.genTime = genTime;
    this.accuracy = accuracy;
    this.ordering = ordering;
    this.nonce = nonce;
    this.tsa = tsa;
    this.extensions = extensions;
  }

  public TSTInfo(
    TSTInfo_version version,
    Asn1ObjectIdentifier policy,
    MessageImprint messageImprint,
    Asn1BigInteger serialNumber,
    Asn1GeneralizedTime genTime)
  {
    this.version = version;
    this.policy = policy;
    this.messageImprint = messageImprint;
    this.serialNumber = serialNumber;
    this.genTime = genTime;
    // The five-argument form leaves accuracy, nonce, tsa and extensions null, so encode omits all
    // four of them.
    ordering = new Asn1Boolean(false);
  }

  public TSTInfo(
    long version,
    int[] policy,
    MessageImprint messageImprint,
    Asn1BigInteger serialNumber,
    String genTime,
    Accuracy accuracy,
    boolean ordering,
    Asn1BigInteger nonce,
    GeneralName tsa,
    Extensions extensions)
  {
    // The primitive arguments are wrapped here: version in TSTInfo_version, the policy arcs in an
    // Asn1ObjectIdentifier and the time text in an Asn1GeneralizedTime.
    this.version = new TSTInfo_version(version);
    this.policy = new Asn1ObjectIdentifier(policy);
    this.messageImprint = messageImprint;
    this.serialNumber = serialNumber;
    this.genTime = new Asn1GeneralizedTime(genTime);
    this.accuracy = accuracy;
    this.ordering = new Asn1Boolean(ordering);
    this.nonce = nonce;
    this.tsa = tsa;
    this.extensions = extensions;
  }

  public TSTInfo(
    long version,
    int[] policy,
    MessageImprint messageImprint,
    Asn1BigInteger serialNumber,
    String genTime)
  {
    this.version = new TSTInfo_version(version);
    this.policy = new Asn1ObjectIdentifier(policy);
    this.messageImprint = messageImprint;
    this.serialNumber = serialNumber;
    this.genTime = new Asn1GeneralizedTime(genTime);
    ordering = new Asn1Boolean(false);
  }

  public void init()
  {
    // decode calls this before reading any element, so a reused instance never keeps an optional
    // field from an earlier decode.
    version = null;
    policy = null;
    messageImprint = null;
    serialNumber = null;
    genTime = null;
    accuracy = null;
    ordering = new Asn1Boolean(false);
    nonce = null;
    tsa = null;
    extensions = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buf, boolean explicit, 
    int implicit_len) throws Asn1Exception, java.io.IOException
  {
    // Read once, so the value seen at the start governs the whole decode.
    int flag = MessageImprint.controlFlag;

    int explicit_len;

    try {
      if (explicit) {
        // With explicit true the SEQUENCE tag is read here and its length bounds the elements;
        // otherwise the caller has already consumed the tag and passes the length in.
        explicit_len = matchTag(buf, Asn1Tag.SEQUENCE);
      }
      else {
        explicit_len = implicit_len;
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }

    // Runs only after the header match succeeds, so a failing tag match leaves the current field
    // values untouched.
    init();

    // The context limits element matching to explicit_len bytes, and expired() later reports
    // whether those bytes are used up.
    Asn1BerDecodeContext context = 
      new Asn1BerDecodeContext(buf, explicit_len);
    IntHolder lenHolder = new IntHolder();

    // Universal primitive tag 2 is INTEGER; version is required, so its absence throws at once.
    if (context.matchElemTag(
      (short)0, (short)0, 2, lenHolder, false)) {
      try {
        version =
          new TSTInfo_version();
        version.decode(buf, true, lenHolder.value);
        if (flag != 0) {
          // This branch alone raises BaseASNWrapper.controlCounter before throwing; the other
          // required elements throw without touching it.
          BaseASNWrapper.controlCounter += 1;
          throw new Asn1MissingRequiredException
            (buf, tagNames[15]);
        }
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }
    else throw new Asn1MissingRequiredException
      (buf, tagNames[15]);

    try {
      if (context.matchElemTag(
        (short)0, (short)0, 6, lenHolder, false)) {
        try {
          policy = new Asn1ObjectIdentifier();
          policy.decode(buf, true, lenHolder.value);
          if (flag != 0) {
            throw new Asn1MissingRequiredException
              (buf, tagNames[13]);
          }
        }
        catch (Asn1Exception e) {
          throw e;
        }
      }
      else throw new Asn1MissingRequiredException
        (buf, tagNames[13]);
    }
    catch (Asn1Exception e) {
      throw e;
    }

    try {
      // Universal constructed tag 16 is SEQUENCE.
      if (context.matchElemTag(
        (short)0, (short)32, 16, lenHolder, false)) {
        try {
          messageImprint = new MessageImprint();
          messageImprint.decode(buf, true, lenHolder.value);
          if (flag != 0) {
            throw new Asn1MissingRequiredException
              (buf, tagNames[12]);
          }
        }
        catch (Asn1Exception e) {
          throw e;
        }
      }
      else throw new Asn1MissingRequiredException
        (buf, tagNames[12]);
    }
    catch (Asn1Exception e) {
      throw e;
    }

    // Serial number has the same INTEGER tag as version, and it matches here only because version
    // has already been consumed.
    if (context.matchElemTag(
      (short)0, (short)0, 2, lenHolder, false)) {
      try {
        serialNumber = new Asn1BigInteger();
        serialNumber.decode(buf, true, lenHolder.value);
        if (flag != 0) {
          throw new Asn1MissingRequiredException
            (buf, tagNames[14]);
        }
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }
    else throw new Asn1MissingRequiredException
      (buf, tagNames[14]);

    try {
      if (context.matchElemTag(
        (short)0, (short)0, 24, lenHolder, false)) {
        try {
          genTime = new Asn1GeneralizedTime(true);
          genTime.decode(buf, true, lenHolder.value);
          if (flag != 0) {
            throw new Asn1MissingRequiredException
              (buf, tagNames[11]);
          }
        }
        catch (Asn1Exception e) {
          throw e;
        }
      }
      else throw new Asn1MissingRequiredException
        (buf, tagNames[11]);
    }
    catch (Asn1Exception e) {
      throw e;
    }

    try {
      // Optional: when no SEQUENCE follows genTime, accuracy stays null and decoding goes on with
      // no error.
      if (context.matchElemTag(
        (short)0, (short)32, 16, lenHolder, false)) {
        accuracy = new Accuracy();
        accuracy.decode(buf, true, lenHolder.value);
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }

    try {
      // When no BOOLEAN is present, ordering keeps the false value that init gave it.
      if (context.matchElemTag(
        (short)0, (short)0, 1, lenHolder, false)) {
        ordering = new Asn1Boolean();
        ordering.decode(buf, true, lenHolder.value);
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }

    try {
      if (context.matchElemTag(
        (short)0, (short)0, 2, lenHolder, false)) {
        nonce = new Asn1BigInteger();
        nonce.decode(buf, true, lenHolder.value);
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }

    // Context-specific class 128 with constructed form 32 and number 0 gives [0]; the true
    // argument marks the match as explicit, and the inner value is then decoded with explicit
    // false under the length read here.
    if (context.matchElemTag(
      (short)128, (short)32, 0, lenHolder, true)) {
      // The byte count taken before and after the inner decode gives how many bytes GeneralName
      // consumed, for the check below.
      int tmp_len = buf.getByteCount();
      tsa = new GeneralName();
      tsa.decode(buf, false, lenHolder.value);
      tmp_len = buf.getByteCount() - tmp_len;
      try {
        // The consumed count must equal the tag's length. For example, a length of 12 with 12
        // bytes consumed passes, and 10 consumed throws. The check is skipped when the holder
        // carries -9999.
        if ((tmp_len != lenHolder.value) && (lenHolder.value != -9999))
          throw new Asn1InvalidLengthException();
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }

    if (context.matchElemTag(
      (short)128, (short)32, 1, lenHolder, true)) {
      int tmp_len = buf.getByteCount();
      extensions = new Extensions();
      extensions.decode(buf, false, lenHolder.value);
      tmp_len = buf.getByteCount() - tmp_len;
      try {
        if ((tmp_len != lenHolder.value) && (lenHolder.value != -9999))
          throw new Asn1InvalidLengthException();
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }

    // Leftover bytes whose tag is not one of the element tags are left unread and raise no error.
    if (!context.expired()) {
      Asn1Tag new_tag = buf.peekTag();
      try {
        // a known element tag after the last element means the elements were out of order
        boolean known = (
          (new_tag.equals((short)0,(short)0,2)) ||
          (new_tag.equals((short)0,(short)0, 6)) ||
          (new_tag.equals((short)0,(short)32,16)) ||
          (new_tag.equals((short)0,(short)0,24)) ||
          (new_tag.equals((short)0,(short)0,1)) ||
          (new_tag.equals((short)128,(short)32,0)) ||
          (new_tag.equals((short)128,(short)32,1))
          );
        if (known) throw new Asn1SeqOrderException();
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer buf,
    boolean explicit) throws Asn1Exception
  {
    // Elements are written last to first, and the SEQUENCE header goes on after the content length
    // is known, the reverse of the decode order.
    int flag = MessageImprint.controlFlag;
    int explicit_len = 0;

    if (extensions != null) {
      int cur_len = extensions.encode(buf, false);
      // The running total adds the content length and the header size that encodeTagAndLength
      // returns. For example, 10 content bytes plus a 2-byte [1] header adds 12.
      explicit_len += cur_len + buf.encodeTagAndLength
        ((short)128, (short)32, 1, cur_len);
    }

    if (tsa != null) {
      int cur_len = tsa.encode(buf, false);
      explicit_len += cur_len + buf.encodeTagAndLength
        ((short)128, (short)32, 0, cur_len);
    }

    try {
      if (nonce != null) {
        explicit_len += nonce.encode(buf, true);
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }

    try {
      if (ordering != null) {
        // A false ordering is omitted, and decode restores it as false, so both forms round-trip
        // to the same value.
        if (!ordering.equals(false)) {
          explicit_len += ordering.encode(buf, true);
        }
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }

    try {
      if (accuracy != null) {
        explicit_len += accuracy.encode(buf, true);
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }

    // Each required element throws when null. When the flag is nonzero it throws right after its
    // bytes are written, so genTime is the first element to fail.
    if (genTime != null) {
      explicit_len += genTime.encode(buf, true);
      if (flag != 0) throw new Asn1MissingRequiredException(tagNames[17]);
    }
    else throw new Asn1MissingRequiredException(tagNames[17]);

    if (serialNumber != null) {
      explicit_len += serialNumber.encode(buf, true);
      if (flag != 0) throw new Asn1MissingRequiredException(tagNames[18]);
    }
    else throw new Asn1MissingRequiredException(tagNames[18]);

    if (messageImprint != null) {
      explicit_len += messageImprint.encode(buf, true);
      if (flag != 0) throw new Asn1MissingRequiredException(tagNames[20]);
    }
    else throw new Asn1MissingRequiredException(tagNames[20]);

    if (policy != null) {
      explicit_len += policy.encode(buf, true);
      if (flag != 0) throw new Asn1MissingRequiredException(tagNames[19]);
    }
    else throw new Asn1MissingRequiredException(tagNames[19]);

    if (version != null) {
      explicit_len += version.encode(buf, true);
      if (flag != 0) throw new Asn1MissingRequiredException(tagNames[16]);
    }
    else throw new Asn1MissingRequiredException(tagNames[16]);

    // For example, 80 content bytes plus a 2-byte SEQUENCE header makes 82, the total returned to
    // the caller.
    if (explicit) {
      explicit_len += buf.encodeTagAndLength
      (Asn1Tag.SEQUENCE, explicit_len);
    }

    return explicit_len;
  }

  @Override
  public void print(java.io.PrintStream ps, 
    String name, int indent)
  {
    // Prints the caller's name with tagNames[4] appended, then each non-null field one level
    // deeper in declaration order, then an indented blank line; null fields, required ones
    // included, are skipped rather than reported.
    indent(ps, indent); ps.println(name + tagNames[4]);

    try {
      if (version != null) {
        version.print(ps, tagNames[3], indent + 1);
      }
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    try {
      if (policy != null) {
        policy.print(ps, tagNames[10], indent + 1);
      }
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    try {
      if (messageImprint != null) {
        messageImprint.print(ps, tagNames[0], indent + 1);
      }
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    try {
      if (serialNumber != null) {
        serialNumber.print(ps, tagNames[9], indent + 1);
      }
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    try {
      if (genTime != null) {
        genTime.print(ps, tagNames[7], indent + 1);
      }
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    try {
      if (accuracy != null) {
        accuracy.print(ps, tagNames[2], indent + 1);
      }
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    try {
      if (ordering != null) {
        ordering.print(ps, tagNames[5], indent + 1);
      }
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    try {
      if (nonce != null) {
        nonce.print(ps, tagNames[6], indent + 1);
      }
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    try {
      if (tsa != null) {
        tsa.print(ps, tagNames[1], indent + 1);
      }
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    try {
      if (extensions != null) {
        extensions.print(ps, tagNames[8], indent + 1);
      }
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    indent(ps, indent); ps.println("");
  }

  private static final long serialVersionUID = 55L;
  /**
   * Shared by print, decode and encode; it is built once when the class loads.
   */
  private static final String[] tagNames;

  static {
    // Each of the 21 entries is used exactly once: print uses indexes 0 to 10, decode's errors 11
    // to 15 and encode's errors 16 to 20. So decode and encode report the same element under
    // different entries.
    String[] sa = new String[21];
    sa[0] = unscramble("");
    sa[1] = unscramble("");
    sa[2] = unscramble("");
    sa[3] = unscramble("");
    sa[4] = unscramble("");
    sa[5] = unscramble("");
    sa[6] = unscramble("");
    sa[7] = unscramble("");
    sa[8] = unscramble("");
    sa[9] = unscramble("");
    sa[10] = unscramble("");
    sa[11] = unscramble("");
    sa[12] = unscramble("");
    sa[13] = unscramble("");
    sa[14] = unscramble("");
    sa[15] = unscramble("");
    sa[16] = unscramble("");
    sa[17] = unscramble("");
    sa[18] = unscramble("");
    sa[19] = unscramble("");
    sa[20] = unscramble("");
    tagNames = sa;
    setKey(KeyConstants.KeyHolder);
  }

  // XORs each character with a key cycling over five values; the first
  // character is always transformed, before the length is checked
  private static String unscramble(String s) {
    char[] ca = s.toCharArray();
    int len = ca.length;
    int j = 0;
    do {
      // The key is picked by position modulo five. For example, index 7 gives 7 % 5 = 2 and XOR
      // with 0x1e, and index 5 reuses the key of index 0. Because XOR is its own inverse, a second
      // pass over the result gives back the input.
      switch (j % 5) {
      case 0:
        ca[j] = (char)(ca[j] ^ 0x74);
        break;

      case 1:
        ca[j] = (char)(ca[j] ^ 4);
        break;

      case 2:
        ca[j] = (char)(ca[j] ^ 0x1e);
        break;

      case 3:
        ca[j] = (char)(ca[j] ^ 0x44);
        break;

      default:
        ca[j] = (char)(ca[j] ^ 9);
        break;
      }
      j++;
    } while (j < len);
    // Interning returns the pooled instance, so equal results share one String object.
    return new String(ca).intern();
  }
}
