/*
 * Models a password-based recipient record as a BER SEQUENCE of a version INTEGER, an optional
 * [0]-tagged key derivation AlgorithmIdentifier, a key encryption AlgorithmIdentifier, an
 * encrypted key OCTET STRING and a DigestInfo key hash. decode resets every field with init and
 * reads the fields in that fixed order, throwing when a required one is absent. encode writes them
 * in reverse into a buffer that fills from the end and adds the outer header when asked. print
 * dumps the fields that are set, using labels from the STRINGS table, which unscramble builds when
 * the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.DigestInfo;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESYAPasswordRecipientInfo extends Asn1Type
{
  /**
   * These fields mirror the sequence components. Only keyDerivationAlgorithm may stay null through
   * encode; decode fills the other four or throws.
   */
  public Asn1Integer version;
  public AlgorithmIdentifier keyDerivationAlgorithm;
  public AlgorithmIdentifier keyEncryptionAlgorithm;
  public Asn1OctetString encryptedKey;
  public DigestInfo keyHash;

  /**
   * Entries are looked up by index: encode's missing-field messages use 0 to 3, print's labels use
   * 4 to 9, and decode's missing-field messages use 10 to 13.
   */
  private static final String[] STRINGS = {
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble("")
  };

  static {
    setKey (KeyConstants.KeyHolder);
  };

  private static final long serialVersionUID = 55;

  public ESYAPasswordRecipientInfo()
  {
    init();
  }

  /**
   * Sets every field to null, so an object reused for decoding keeps no value from an earlier
   * decode.
   */
  public void init()
  {
    version = null;
    keyDerivationAlgorithm = null;
    keyEncryptionAlgorithm = null;
    encryptedKey = null;
    keyHash = null;
  }

  public ESYAPasswordRecipientInfo(Asn1Integer version_,
                                   AlgorithmIdentifier keyDerivationAlgorithm_,
                                   AlgorithmIdentifier keyEncryptionAlgorithm_,
                                   Asn1OctetString encryptedKey_,
                                   DigestInfo keyHash_)
  {
    version = version_;
    keyDerivationAlgorithm = keyDerivationAlgorithm_;
    keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
    encryptedKey = encryptedKey_;
    keyHash = keyHash_;
  }

    /**
     * Leaves keyDerivationAlgorithm null, so encode omits the optional [0] component.
     */
    public ESYAPasswordRecipientInfo(Asn1Integer version_,
                                   AlgorithmIdentifier keyEncryptionAlgorithm_,
                                   Asn1OctetString encryptedKey_,
                                   DigestInfo keyHash_)
  {
    version = version_;
    keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
    encryptedKey = encryptedKey_;
    keyHash = keyHash_;
  }

      /**
       * Wraps the raw version number and key bytes in Asn1Integer and Asn1OctetString; the
       * algorithm and digest objects are stored as given.
       */
      public ESYAPasswordRecipientInfo(long version_,
                                   AlgorithmIdentifier keyDerivationAlgorithm_,
                                   AlgorithmIdentifier keyEncryptionAlgorithm_,
                                   byte[] encryptedKey_,
                                   DigestInfo keyHash_)
  {
    version = new Asn1Integer(version_);
    keyDerivationAlgorithm = keyDerivationAlgorithm_;
    keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
    encryptedKey = new Asn1OctetString(encryptedKey_);
    keyHash = keyHash_;
  }

    public ESYAPasswordRecipientInfo(long version_,
                                   AlgorithmIdentifier keyEncryptionAlgorithm_,
                                   byte[] encryptedKey_,
                                   DigestInfo keyHash_)
  {
    version = new Asn1Integer(version_);
    keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
    encryptedKey = new Asn1OctetString(encryptedKey_);
    keyHash = keyHash_;
  }

  public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int elemLen)
    throws com.solnero.asn1j.runtime.Asn1Exception,
           java.io.IOException
  {
    boolean _skipCheck = ESYAYeniSertifikaDurumu_durum._skipCheck;
    int decodedLen = 0;
    Asn1BerDecodeContext context;
    IntHolder lenBuf = new IntHolder();
    // decode the tag and length
    if (explicit) {
      try {
        elemLen =
          matchTag (buf, Asn1Tag.SEQUENCE);
      } catch (Asn1Exception ex) {
        throw ex;
      }
    }
    // Runs after the outer header so that an optional field missing from this input ends up null
    // instead of holding an older value.
    init();
    context = new Asn1BerDecodeContext (buf, elemLen);
    // The version is required and must come first with the universal primitive INTEGER tag (class
    // 0x00, form 0x0, number 2); any other first tag aborts the decode.
    if (context.matchElemTag((short)0x00,
                             (short)0x0, 2, lenBuf, false)) {
      version = new Asn1Integer();
      version.decode (buf, true, lenBuf.value);
      if (_skipCheck) {
        BaseASNWrapper.counter++;
        throw new Asn1MissingRequiredException (buf, STRINGS[10]);
      }
    } else {
      throw new Asn1MissingRequiredException (buf, STRINGS[10]);
    }

    // The optional key derivation algorithm sits under context tag [0], constructed (0x80 | 0x20
    // gives 0xA0). If the next tag differs, nothing is consumed and the field stays null. Byte
    // counts taken before and after the inner decode measure what the nested AlgorithmIdentifier
    // really used: for a [0] length of 15, the inner SEQUENCE must consume exactly 15 bytes or the
    // length is rejected.
    if (context.matchElemTag((short)0x80,
                             (short)0x20, 0, lenBuf, true)) {
        decodedLen = buf.getByteCount();
        keyDerivationAlgorithm = new AlgorithmIdentifier();
        keyDerivationAlgorithm.decode(buf, true, lenBuf.value);
        decodedLen = buf.getByteCount() - decodedLen;
        // -9999 marks an indefinite length
        if((decodedLen != lenBuf.value) && (lenBuf.value != -9999)) {
            throw new Asn1InvalidLengthException();
        }
    }

    // Both the key encryption algorithm here and the key hash below must carry the universal
    // constructed SEQUENCE tag (form 0x20, number 0x10).
    if (context.matchElemTag((short)0x0,
                             (short)0x20, 0x10, lenBuf, false)) {
      keyEncryptionAlgorithm = new AlgorithmIdentifier();
      keyEncryptionAlgorithm.decode (buf, true, lenBuf.value);
      if (_skipCheck) {
        throw new Asn1MissingRequiredException (buf, STRINGS[13]);
      }
    } else {
      throw new Asn1MissingRequiredException (buf, STRINGS[13]);
    }

    // The encrypted key must be a universal primitive OCTET STRING, tag number 4.
    if (context.matchElemTag((short)0x0,
                             (short)0x0, 0x4, lenBuf, false)) {
      encryptedKey = new Asn1OctetString();
      encryptedKey.decode (buf, true, lenBuf.value);
      if (_skipCheck) {
        throw new Asn1MissingRequiredException (buf, STRINGS[11]);
      }
    } else {
      throw new Asn1MissingRequiredException (buf, STRINGS[11]);
    }

    if (context.matchElemTag((short)0x0,
                             (short)0x20, 0x10, lenBuf, false)) {
      keyHash = new DigestInfo();
      keyHash.decode (buf, true, lenBuf.value);
      if (_skipCheck) {
        throw new Asn1MissingRequiredException (buf, STRINGS[12]);
      }
    } else {
      throw new Asn1MissingRequiredException (buf, STRINGS[12]);
    }

    // Leftover content whose tag matches a component already read means a repeated or out-of-order
    // field, and it is rejected. Leftover bytes with any other tag do not raise this error.
    if (! context.expired()) {
      Asn1Tag nextTag = buf.peekTag();
      if (nextTag.equals((short)0x0,
                         (short)0x0, 2) ||
          nextTag.equals((short)0x80,
                         (short)0x20, 0) ||
          nextTag.equals((short)0x0,
                         (short)0x20, 0x10) ||
          nextTag.equals((short)0x0,
                         (short)0x0, 4)) {
        throw new Asn1SeqOrderException ();
      }
    }
    } //decode

  public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
    throws com.solnero.asn1j.runtime.Asn1Exception
  {
    boolean _skipCheck = ESYAYeniSertifikaDurumu_durum._skipCheck;
    // The buffer fills backward, so encoding starts with keyHash and ends with version, which
    // makes the finished bytes read version first.
    int encodedLen = 0;

    // encode each field in reverse order

    if (keyHash != null)
      encodedLen += keyHash.encode (buf, true);
    else
      throw new Asn1MissingRequiredException (STRINGS[1]);
    if (_skipCheck)
      throw new Asn1MissingRequiredException (STRINGS[1]);

    if (encryptedKey != null)
      encodedLen += encryptedKey.encode (buf, true);
    else
      throw new Asn1MissingRequiredException (STRINGS[3]);
    if (_skipCheck)
      throw new Asn1MissingRequiredException (STRINGS[3]);

    if (keyEncryptionAlgorithm != null)
      encodedLen += keyEncryptionAlgorithm.encode (buf, true);
    else
      throw new Asn1MissingRequiredException (STRINGS[2]);
    if (_skipCheck)
      throw new Asn1MissingRequiredException (STRINGS[2]);

    // The [0] tag and length can only be written after the inner encoding, because the length
    // prefix needs its size. An AlgorithmIdentifier of 15 bytes gets the header 0xA0 0x0F, adding
    // 2 for 17 bytes in all. A null value writes nothing, which leaves the component out.
    if (keyDerivationAlgorithm != null) {
      int lenKeyDerivationAlgorithm =
        keyDerivationAlgorithm.encode(buf, true);
      encodedLen += lenKeyDerivationAlgorithm;
      encodedLen += buf.encodeTagAndLength((short)0x80,
                                           (short)0x20, 0,
                                           lenKeyDerivationAlgorithm);
    }

    if (version != null)
      encodedLen += version.encode (buf, true);
    else
      throw new Asn1MissingRequiredException (STRINGS[0]);
    if (_skipCheck)
      throw new Asn1MissingRequiredException (STRINGS[0]);

    // The outer SEQUENCE header covers the summed length of every component written above; when
    // explicit is false, the caller supplies its own tag.
    if (explicit) {
      encodedLen += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, encodedLen);
    }
    return encodedLen;
  }

  public void print(PrintStream _out, String _fieldname, int _indent)
  {
    // Prints the field name with a STRINGS suffix at the current indent, then each non-null
    // component one level deeper in sequence order, then an indented empty line that closes the
    // block.
    indent(_out, _indent);
    _out.println (_fieldname + STRINGS[7]);

    if (version != null)
      version.print (_out, STRINGS[8], _indent + 1);

    if (keyDerivationAlgorithm != null)
      keyDerivationAlgorithm.print (_out, STRINGS[5],
                                    _indent + 1);

    if (keyEncryptionAlgorithm != null)
      keyEncryptionAlgorithm.print (_out, STRINGS[4],
                                    _indent + 1);

    if (encryptedKey != null)
      encryptedKey.print (_out, STRINGS[6], _indent + 1);

    if (keyHash != null)
      keyHash.print (_out, STRINGS[9], _indent + 1);

    indent(_out, _indent);
    _out.println ("");
    
  }

  // strings are stored XOR-scrambled with a repeating five-value key
  private static String unscramble(String s)
  {
    // The index modulo 5 picks the XOR value from the switch, so characters 0 and 5 share one
    // value and character 7 uses the case-2 value. XOR is its own inverse, so applying the same
    // routine again restores the input. The result is interned, so equal strings share one
    // instance.
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 32;
          break;
        case 1:
          key = 112;
          break;
        case 2:
          key = 36;
          break;
        case 3:
          key = 35;
          break;
        default:
          key = 100;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
