/*
 * Holds the nine integer fields of an RSA private key in the PKCS #1 layout and converts them to
 * and from a BER SEQUENCE. decode reads the fields in order: version, modulus, public and private
 * exponents, the two primes, the two exponents and the coefficient. encode writes them in reverse
 * and then adds the SEQUENCE header, so the output still begins with version. Both methods need
 * every field: decode fails on a missing element, and encode fails on a null field. print writes
 * the non-null fields as indented text, with labels taken from a string table built once when the
 * class loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class RSAPrivateKey extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * Leaves every field null, so the fields must be set or decoded before encode is called.
   */
  public RSAPrivateKey() {
    init();
  }

  /**
   * Stores the given objects as they are, and nulls are allowed here; the check for missing fields
   * only happens in encode.
   */
  public RSAPrivateKey(Version new_version,
                       Asn1BigInteger new_modulus,
                       Asn1BigInteger new_publicExponent,
                       Asn1BigInteger new_privateExponent,
                       Asn1BigInteger new_prime1,
                       Asn1BigInteger new_prime2,
                       Asn1BigInteger new_exponent1,
                       Asn1BigInteger new_exponent2,
                       Asn1BigInteger new_coefficient)   {
    version = new_version;
    modulus = new_modulus;
    publicExponent = new_publicExponent;
    privateExponent = new_privateExponent;
    prime1 = new_prime1;
    prime2 = new_prime2;
    exponent1 = new_exponent1;
    exponent2 = new_exponent2;
    coefficient = new_coefficient;
  }

  /**
   * Same as the constructor above, except the plain number is wrapped in a new Version.
   */
  public RSAPrivateKey(long new_version,
                       Asn1BigInteger new_modulus,
                       Asn1BigInteger new_publicExponent,
                       Asn1BigInteger new_privateExponent,
                       Asn1BigInteger new_prime1,
                       Asn1BigInteger new_prime2,
                       Asn1BigInteger new_exponent1,
                       Asn1BigInteger new_exponent2,
                       Asn1BigInteger new_coefficient)   {
    version = new Version(new_version);
    modulus = new_modulus;
    publicExponent = new_publicExponent;
    privateExponent = new_privateExponent;
    prime1 = new_prime1;
    prime2 = new_prime2;
    exponent1 = new_exponent1;
    exponent2 = new_exponent2;
    coefficient = new_coefficient;
  }

  public void init()   {
    version = null;
    modulus = null;
    publicExponent = null;
    privateExponent = null;
    prime1 = null;
    prime2 = null;
    exponent1 = null;
    exponent2 = null;
    coefficient = null;
  }

  public Version version;

  public Asn1BigInteger modulus;

  public Asn1BigInteger publicExponent;

  public Asn1BigInteger privateExponent;

  public Asn1BigInteger prime1;

  public Asn1BigInteger prime2;

  public Asn1BigInteger exponent1;

  public Asn1BigInteger exponent2;

  public Asn1BigInteger coefficient;


  /**
   * Reads exactly nine INTEGER elements in a fixed order, and each field decodes its own value.
   */
  @Override
  public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
    throws Asn1Exception, IOException {

    // With explicit, matchTag consumes the SEQUENCE tag and returns its content length; otherwise
    // the caller has already read the header and passes that length in.
    int l = explicit ? matchTag(buf, Asn1Tag.SEQUENCE) : implicitLen;

    // Clears old values first, so if decoding fails, fields read before the failing element stay
    // set and the later ones stay null.
    init();

    // The context limits element matching to the l content bytes, so the sequence cannot run past
    // them.
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buf, l);
    IntHolder lenHolder = new IntHolder();

    // Class 0, form 0, number 2 is the universal primitive INTEGER tag; a different tag or the end
    // of content counts as a missing field, and lenHolder gets the element length.
    if (!ctxt.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
      throw new
        Asn1MissingRequiredException(buf, stringTable[19]);
    }
    version = new Version();
    version.decode(buf, true, lenHolder.value);

    if (!ctxt.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
      throw new
        Asn1MissingRequiredException(buf, stringTable[21]);
    }
    modulus = new Asn1BigInteger();
    modulus.decode(buf, true, lenHolder.value);

    if (!ctxt.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
      throw new
        Asn1MissingRequiredException(buf, stringTable[27]);
    }
    publicExponent = new Asn1BigInteger();
    publicExponent.decode(buf, true, lenHolder.value);

    if (!ctxt.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
      throw new
        Asn1MissingRequiredException(buf, stringTable[20]);
    }
    privateExponent = new Asn1BigInteger();
    privateExponent.decode(buf, true, lenHolder.value);

    if (!ctxt.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
      throw new
        Asn1MissingRequiredException(buf, stringTable[23]);
    }
    prime1 = new Asn1BigInteger();
    prime1.decode(buf, true, lenHolder.value);

    if (!ctxt.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
      throw new
        Asn1MissingRequiredException(buf, stringTable[22]);
    }
    prime2 = new Asn1BigInteger();
    prime2.decode(buf, true, lenHolder.value);

    if (!ctxt.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
      throw new
        Asn1MissingRequiredException(buf, stringTable[26]);
    }
    exponent1 = new Asn1BigInteger();
    exponent1.decode(buf, true, lenHolder.value);

    if (!ctxt.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
      throw new
        Asn1MissingRequiredException(buf, stringTable[24]);
    }
    exponent2 = new Asn1BigInteger();
    exponent2.decode(buf, true, lenHolder.value);

    if (!ctxt.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
      throw new
        Asn1MissingRequiredException(buf, stringTable[25]);
    }
    coefficient = new Asn1BigInteger();
    coefficient.decode(buf, true, lenHolder.value);

    // Expired means all l content bytes have been used, which is the normal end after the
    // coefficient.
    if (ctxt.expired()) {
      return;
    }
    Asn1Tag u = buf.peekTag();

    // Another INTEGER would mean more than nine fields, so it is reported as an ordering error;
    // this check looks at no other tag.
    if (u.equals((short)0, (short)0, 2)) {
      throw new Asn1SeqOrderException();
    }
  }


  /**
   * Returns the total bytes written, counting the SEQUENCE header only when explicit is set.
   */
  @Override
  public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
    throws Asn1Exception {

    // Running byte count; it becomes the content length used in the header.
    int k = 0;

    // Each field is checked just before it is written, so a null in the middle throws after the
    // later fields' bytes are already in buf.
    if (coefficient == null) {
      throw new Asn1MissingRequiredException(stringTable[18]);
    }

    k += coefficient.encode(buf, true);

    if (exponent2 == null) {
      throw new Asn1MissingRequiredException(stringTable[13]);
    }

    k += exponent2.encode(buf, true);

    if (exponent1 == null) {
      throw new Asn1MissingRequiredException(stringTable[15]);
    }

    k += exponent1.encode(buf, true);

    if (prime2 == null) {
      throw new Asn1MissingRequiredException(stringTable[14]);
    }

    k += prime2.encode(buf, true);

    if (prime1 == null) {
      throw new Asn1MissingRequiredException(stringTable[17]);
    }

    k += prime1.encode(buf, true);

    if (privateExponent == null) {
      throw new Asn1MissingRequiredException(stringTable[12]);
    }

    k += privateExponent.encode(buf, true);

    if (publicExponent == null) {
      throw new Asn1MissingRequiredException(stringTable[11]);
    }

    k += publicExponent.encode(buf, true);

    if (modulus == null) {
      throw new Asn1MissingRequiredException(stringTable[10]);
    }

    k += modulus.encode(buf, true);

    if (version == null) {
      throw new Asn1MissingRequiredException(stringTable[16]);
    }

    k += version.encode(buf, true);

    // For example, 300 content bytes need a one-byte tag plus the long-form length 0x82 0x01 0x2C,
    // so 304 is returned.
    if (explicit)
      k += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, k);

    return k;
  }


  /**
   * Prints a header line, then one line per non-null field at indent+1; null fields are skipped
   * without a placeholder.
   */
  @Override
  public void print(PrintStream ps, String varName, int indent) {
    indent (ps, indent);
    ps.println (varName + stringTable[9]);

    if (version != null) {
      version.print(ps, stringTable[3], indent+1);
    }

    if (modulus != null) {
      modulus.print(ps, stringTable[2], indent+1);
    }

    if (publicExponent != null) {
      publicExponent.print(ps, stringTable[0], indent+1);
    }

    if (privateExponent != null) {
      privateExponent.print(ps, stringTable[1], indent+1);
    }

    if (prime1 != null) {
      prime1.print(ps, stringTable[8], indent+1);
    }

    if (prime2 != null) {
      prime2.print(ps, stringTable[6], indent+1);
    }

    if (exponent1 != null) {
      exponent1.print(ps, stringTable[7], indent+1);
    }

    if (exponent2 != null) {
      exponent2.print(ps, stringTable[4], indent+1);
    }

    if (coefficient != null) {
      coefficient.print(ps, stringTable[5], indent+1);
    }

    // Closes the block at the caller's indent level.
    indent (ps, indent);
    ps.println("");
  }

  // Strings are stored XOR-masked with a repeating five-value key
  private static String unmask(String masked) {
    // The mask depends on the position modulo 5; for example, index 7 gives 7 % 5 = 2, so that
    // char is XORed with 80.
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 32;
          break;
        case 1:
          mask = 119;
          break;
        case 2:
          mask = 80;
          break;
        case 3:
          mask = 15;
          break;
        default:
          mask = 127;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    // Interning lets equal results share one instance.
    return new String(chars).intern();
  }

  // String table
  private final static String[] stringTable;

  static {
    // Built once when the class loads: print uses indices 0–9, encode 10–18 and decode 19–27, so
    // all 28 entries are used.
    stringTable = new String[] {
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask("")
    };
    // Runs once, after the table is filled in.
    setKey(RuntimeKey.KEY);
  }

}
