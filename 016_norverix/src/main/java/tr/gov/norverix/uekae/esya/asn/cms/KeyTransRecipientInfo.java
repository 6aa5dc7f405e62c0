/*
 * Holds one CMS key-transport recipient entry (version, recipient identifier, key-encryption
 * algorithm, encrypted key) and converts it to and from BER. decode reads the four fields in that
 * fixed order from a SEQUENCE, requires every one, and rejects a trailing element whose tag
 * matches a known field. encode visits the same fields last to first and can then prepend the
 * SEQUENCE header. print writes an indented tree of whichever fields are set. Element names for
 * errors and printing come from a string table built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class KeyTransRecipientInfo extends com.solnero.asn1j.runtime.Asn1Type {

	private static final long serialVersionUID = 55L;
/**
 * encode needs all four fields to be non-null, decode either sets each one or throws, and init
 * resets them all to null.
 */
public CMSVersion version;
  public RecipientIdentifier rid;
  public AlgorithmIdentifier keyEncryptionAlgorithm;
  public Asn1OctetString encryptedKey;

  public KeyTransRecipientInfo() {
    init();
  }

  public KeyTransRecipientInfo
    (CMSVersion version_,
     RecipientIdentifier rid_,
     AlgorithmIdentifier keyEncryptionAlgorithm_,
     Asn1OctetString encryptedKey_)
  {
    version = version_;
    rid = rid_;
    keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
    encryptedKey = encryptedKey_;
  }

  /**
   * Wraps a raw version number in CMSVersion and the key bytes in Asn1OctetString, so callers need
   * not build the ASN.1 wrappers themselves.
   */
  public KeyTransRecipientInfo(long version_, RecipientIdentifier rid_, 
                               AlgorithmIdentifier keyEncryptionAlgorithm_, 
                               byte[] encryptedKey_) {
      version = new CMSVersion(version_);
      rid = rid_;
      keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
      encryptedKey = new Asn1OctetString(encryptedKey_);
  }

  public void init() {
    version = null;
    rid = null;
    keyEncryptionAlgorithm = null;
    encryptedKey = null;
  }

  /**
   * With __explicit true the outer SEQUENCE tag is matched here and its length is used; otherwise
   * the caller has already read the tag and passes the content length in __tlen.
   */
  public void decode(Asn1BerDecodeBuffer __b, boolean __explicit, int __tlen)
    throws com.solnero.asn1j.runtime.Asn1Exception,
    java.io.IOException
  {
    boolean b = CMSVersion.b;
    Asn1BerDecodeContext context;
    int len;
    Asn1Tag tag;
    IntHolder lenHolder = new IntHolder();

    try {
      len = __explicit ? matchTag(__b, Asn1Tag.SEQUENCE) : __tlen;
    } catch (com.solnero.asn1j.runtime.Asn1Exception e) {
      throw e;
    }
    // Clearing first means a decode that fails partway leaves the later fields null instead of
    // holding values from an earlier decode.
    init();
    context = new Asn1BerDecodeContext(__b, len);

    try {
        // The version must come first as a universal primitive INTEGER (class 0, form 0, number
        // 2); matchElemTag puts its content length in lenHolder.
        if (context.matchElemTag(
              (short)0,
              (short)0,
              2, lenHolder, false)) 
        {
          version = new CMSVersion(); 
          version.decode(__b, true, lenHolder.value);
          if(b) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
            (__b, lookupStrings[6]);
        }
        else {
          throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
            (__b, lookupStrings[6]);
        }

        // Running out of elements right after the version is reported as a missing required field
        // instead of reading past the sequence.
        if (context.expired()) {
          throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
            (__b, lookupStrings[8]);
        }
        
        // peekTag does not consume the tag, so RecipientIdentifier reads it itself; two forms are
        // accepted: a constructed universal SEQUENCE (form 32, number 16) or a context-specific
        // tag 0 (class 128).
        tag = __b.peekTag();
        
        if (tag.equals(
              (short)0,
              (short)32,
              16)
           || tag.equals(
              (short)128,
              (short)0,
              0)) 
        {
          rid = new RecipientIdentifier(); 
          rid.decode(__b, true, lenHolder.value);
          if(b) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
            (__b, lookupStrings[7]);
        }
        else {
          throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
            (__b, lookupStrings[7]);
        }

        // The key-encryption algorithm must be a constructed universal SEQUENCE.
        if (context.matchElemTag(
              (short)0,
              (short)32,
              16, lenHolder, false)) 
        {
          keyEncryptionAlgorithm = new AlgorithmIdentifier(); 
          keyEncryptionAlgorithm.decode(__b, true, lenHolder.value);
          if(b) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
            (__b, lookupStrings[4]);
        }
        else {
          throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
            (__b, lookupStrings[4]);
        }

        // The encrypted key must be a universal primitive OCTET STRING, tag number 4.
        if (context.matchElemTag(
              (short)0,
              (short)0,
              4, lenHolder, false)) 
        {
          encryptedKey = new Asn1OctetString(); 
          encryptedKey.decode(__b, true, lenHolder.value);
          if(b) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
            (__b, lookupStrings[5]);
        }
        else {
          throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
            (__b, lookupStrings[5]);
        }

        // A further element with one of the known tags means the sequence is out of order
        if (!context.expired()) {
          // Elements with any other tag are left unread and raise no error.
          tag = __b.peekTag();
          if (tag.equals(
              (short)0,
              (short)0,
              2)
                || tag.equals(
              (short)0,
              (short)32,
              16)
                || tag.equals(
              (short)0,
              (short)0,
              4))
          throw new com.solnero.asn1j.runtime.Asn1SeqOrderException();
        }

    } catch (com.solnero.asn1j.runtime.Asn1Exception e) {
          throw e;
    }

    // When the outer length came back as -9999, the content must be closed by an end-of-contents
    // tag, which is matched and consumed here.
    if (__explicit && len == -9999) {
      try {
        matchTag(__b, Asn1Tag.EOC);
      } catch (com.solnero.asn1j.runtime.Asn1Exception e) {
            throw e;
      }
    }
  }

  /**
   * Returns the total number of bytes written, and throws Asn1MissingRequiredException as soon as
   * a required field is null.
   */
  public int encode(Asn1BerEncodeBuffer __b, boolean __explicit)
    throws com.solnero.asn1j.runtime.Asn1Exception
  {
    boolean b = CMSVersion.b;
    int enclen = 0;

    try {
        // Fields are encoded in the reverse of decode order, encryptedKey first and version last,
        // the pattern for a BER buffer filled from its end so that the finished bytes read version
        // first.
        if (encryptedKey == null) {
          throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
            (lookupStrings[0]);
        }

        enclen = encryptedKey.encode(__b, true);
        if(b) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
            (lookupStrings[0]);

        if (keyEncryptionAlgorithm == null) {
          throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
            (lookupStrings[3]);
        }

        enclen += keyEncryptionAlgorithm.encode(__b, true);
        if(b) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
            (lookupStrings[3]);

        if (rid == null) {
          throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
            (lookupStrings[2]);
        }

        enclen += rid.encode(__b, true);
        if(b) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
            (lookupStrings[2]);

        if (version == null) {
          throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
            (lookupStrings[1]);
        }

        enclen += version.encode(__b, true);
        if(b) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
            (lookupStrings[1]);
      
    } catch (com.solnero.asn1j.runtime.Asn1Exception e) {
      throw e;
    }

    // The header is added only when __explicit is true, with enclen as the content length; for
    // example, 300 content bytes take a one-byte tag and a three-byte long-form length, so 304 is
    // returned.
    if (__explicit) {
      enclen += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, enclen);
    }

    return enclen;
  }

  /**
   * Prints the element name, then each non-null field one level deeper in a fixed order, then an
   * indented blank line; null fields are skipped without any message.
   */
  @Override
  public void print(java.io.PrintStream __out, String __element, int __indent)
  {
    try {
      indent(__out, __indent);
      __out.println(__element + lookupStrings[10]);
      if (version != null)
          version.print(__out, lookupStrings[9], __indent + 1);
    } catch (Asn1MissingRequiredException e) {
      throw e;
    }
    try {
      if (rid != null)
          rid.print(__out, lookupStrings[12], __indent + 1);
    } catch (Asn1MissingRequiredException e) {
      throw e;
    }
    try {
      if (keyEncryptionAlgorithm != null)
          keyEncryptionAlgorithm.print(__out, lookupStrings[13], __indent + 1);
    } catch (Asn1MissingRequiredException e) {
      throw e;
    }
    try {
      if (encryptedKey != null)
          encryptedKey.print(__out, lookupStrings[11], __indent + 1);
    } catch (Asn1MissingRequiredException e) {
      throw e;
    }
      indent(__out, __indent);
    __out.println("");
  }

  /**
   * Element names indexed by position, used for missing-field errors in decode and encode and for
   * labels in print; the static block below assigns it once.
   */
  static private final String[] lookupStrings;

  // Decodes the XOR-masked lookup strings, then registers the runtime key
  static {
      // Each pass XORs every character of str with one of five values chosen by its index modulo
      // 5, interns the result and stores it in the next slot. ctxt starts at -1 and rises by one
      // per pass, and the pass at ctxt 12 ends the loop, so passes -1 through 12 fill exactly the
      // 14 slots.
      String[] arr = new String[14];
      int i = 0;
      String str = "";
      int ctxt = -1;
      char[] ca = null;
      decoding:
      while (true) {
          ca = str.toCharArray();
          for (int z = 0, len = ca.length; z<len; z++) {
              int c = ca[z];
              switch (z % 5) {
              case 0:
                  c ^= 8;
                  break;
              case 1:
                  c ^= 81;
                  break;
              case 2:
                  c ^= 54;
                  break;
              case 3:
                  c ^= 10;
                  break;
              default:
                  c ^= 56;
                  break;
              }
              ca[z] = (char)c;
          }

          String s = new String(ca).intern();
          switch (ctxt) {
          case 0:
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
          case 9:
          case 10:
          case 11:
              arr[i++] = s;
              str = "";
              ctxt++;
              break;
          case 12:
              arr[i++] = s;
              break decoding;
          default:
              arr[i++] = s;
              str = "";
              ctxt++;
          }
      }
      lookupStrings = arr;
      // This runs only after lookupStrings is assigned, so the table is complete before setKey
      // receives the key material from CipherKeyTable.
      setKey(CipherKeyTable.KeyMaterial);
  }
}
