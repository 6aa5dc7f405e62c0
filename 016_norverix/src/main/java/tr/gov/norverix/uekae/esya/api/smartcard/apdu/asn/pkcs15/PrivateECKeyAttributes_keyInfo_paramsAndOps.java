/*
 * Models a SEQUENCE holding required EC parameters and an optional operations element with
 * universal tag 3. Decoding strips the SEQUENCE header when asked and bounds reading with a
 * context over the content length. It requires parameters to start with NULL, OBJECT IDENTIFIER or
 * SEQUENCE, takes operations only when the next tag matches, and rejects a second tag 3 as out of
 * order. Encoding writes the members in reverse order, then the SEQUENCE header sized from their
 * summed length.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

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

import tr.gov.norverix.uekae.esya.asn.algorithms.EcpkParameters;

public class PrivateECKeyAttributes_keyInfo_paramsAndOps extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * Required; encode throws while it is null.
   */
  public EcpkParameters parameters;
  /**
   * Optional; null means absent and nothing is encoded for it.
   */
  public Operations supportedOperations;

  public PrivateECKeyAttributes_keyInfo_paramsAndOps ()
  {
    init ();
  }

  public PrivateECKeyAttributes_keyInfo_paramsAndOps (EcpkParameters parameters_, Operations supportedOperations_)
  {
    parameters = parameters_;
    supportedOperations = supportedOperations_;
  }

  /**
   * Leaves supportedOperations at its null default, so the element is encoded without operations.
   */
  public PrivateECKeyAttributes_keyInfo_paramsAndOps (EcpkParameters parameters_)
  {
    parameters = parameters_;
  }

  /**
   * Decode calls this first so a reused object keeps no members from an earlier decode.
   */
  public void init ()
  {
    parameters = null;
    supportedOperations = null;
  }

  public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    boolean b = ReferencedValue.b;
    int len;
    try {
      // When explicit is true, matchTag consumes the SEQUENCE tag and returns its content length;
      // otherwise the caller supplies the length.
      len = explicit ? matchTag (buffer, Asn1Tag.SEQUENCE) :
        implicitLength;
    } catch (Asn1Exception x) {
      throw x;
    }
    int contentsLen = len;
    init ();
    Asn1BerDecodeContext context =
      new Asn1BerDecodeContext (buffer, contentsLen);
    IntHolder lenHolder = new IntHolder ();

    try {
      do
      {
        do {
          // Empty contents fail because parameters is required.
          if (context.expired ()) {
            throw new Asn1MissingRequiredException (buffer, strings[4]);
          }

          // parameters may be NULL, an OBJECT IDENTIFIER or a SEQUENCE
          Asn1Tag peekedTag = buffer.peekTag ();
          try {
            // Tags 5, 6 and constructed 16 are NULL, OBJECT IDENTIFIER and SEQUENCE; any other
            // first tag is reported as missing parameters.
            if (!peekedTag.equals ((short)0, (short)0, 5))
              if (!peekedTag.equals ((short)0, (short)0, 6))
                try {
                  if (!peekedTag.equals ((short)0, (short)32, 16)) {
                    throw new Asn1MissingRequiredException (buffer, strings[5]);
                  }
                } catch (Asn1Exception x) { throw x;  }  } catch (Asn1Exception x) { throw x;
          }

          parameters = new EcpkParameters ();
          parameters.decode (buffer, true, lenHolder.value);
          if (b)
            throw new Asn1MissingRequiredException (buffer, strings[5]);
        }while (false);

        // Consumes the tag only when tag 3 is next, so otherwise supportedOperations stays null
        // from init().
        if (context.matchElemTag ((short)0, (short)0, 3, lenHolder, false)) {
          supportedOperations = new Operations ();
          supportedOperations.decode (buffer, true, lenHolder.value);
        }

        // A further tag 3 with content still left is a repeated or misplaced member.
        if (!context.expired ()) {
          Asn1Tag peekedTag = buffer.peekTag ();
          try { if (peekedTag.equals ((short)0, (short)0, 3))
            throw new Asn1SeqOrderException ();
          }
          catch (Asn1Exception x) {
            throw x;
          }
        }
      }
      while (false);
    }
    catch (Asn1Exception x) {
      throw x;
    }

    // When the length is the -9999 marker, an end-of-contents tag must follow the members.
    try { if ((explicit) && (len == -9999))
        matchTag (buffer, Asn1Tag.EOC);
    }
    catch (Asn1Exception x) {
      throw x;
    }
  }

  public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
    int totalLen = 0;

    if (supportedOperations != null) {
      totalLen += supportedOperations.encode (buffer, true);
    }
    try {
      do {
        // Checks the required member before it is dereferenced below.
        if (parameters != null)
          break;
        throw new Asn1MissingRequiredException (strings[3]);
      }
      while (false);
    }
    catch (Asn1Exception x) {
      throw x;
    }

    totalLen += parameters.encode (buffer, true);
    if (ReferencedValue.b) {
      throw new Asn1MissingRequiredException (strings[3]);
    }

    if (explicit) {
      // The header length covers both members: 10 bytes of parameters plus 4 of operations give a
      // length of 14, and the header bytes are added to the returned total.
      totalLen += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLen);
    }

    return totalLen;
  }

  /**
   * Prints a header line, then each present member one level deeper, then a closing line.
   */
  public void print (PrintStream _out, String _varName, int _level)
  {
    indent (_out, _level);
    _out.println (_varName + strings[0]);
    if (parameters != null) {
      parameters.print (_out, strings[1], _level + 1);
    }

    if (supportedOperations != null)
      supportedOperations.print (_out, strings[2], _level + 1);

    indent (_out, _level);
    _out.println ("");
  }

  /**
   * Table of print labels and missing-member messages, filled in the static block below.
   */
  private static final String[] strings;
  static {
    String[] strs = new String[] { "", "", "", "", "", "" };

    // each stored string is XOR-masked with a rotating five-value key
    for (int i = 0; i < strs.length; i++) {
      char[] chars = strs[i].toCharArray ();
      for (int s = 0; s < chars.length; s++) {
        int i2;
        switch (s % 5) {
        case 0: i2 = 54; break;
        case 1: i2 = 46; break;
        case 2: i2 = 9; break;
        case 3: i2 = 73; break;
        default: i2 = 8; break;
        }
        chars[s] = (char) (chars[s] ^ i2);
      }
      strs[i] = new String (chars).intern ();
    }
    strings = strs;
    setKey (a.a);
  }

}
