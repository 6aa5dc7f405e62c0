/*
 * Holds a five-field ASN.1 SEQUENCE (version, originator, optional ukm, key-encryption algorithm
 * and encrypted keys) as public fields and converts it to and from BER. decode clears the fields
 * and reads them in declared order from a decode buffer. It requires every field but ukm and
 * rejects a known element tag that turns up after the last field. encode writes the fields last to
 * first into an encode buffer, returns the byte count it added and can wrap the result in a
 * SEQUENCE header. print dumps the non-null fields as an indented tree, and all three methods take
 * their error and print text from a label table built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * The fields are public and may be set directly; encode needs every field except ukm to be
 * non-null.
 */
public class KeyAgreeRecipientInfo extends com.solnero.asn1j.runtime.Asn1Type {

  public CMSVersion version;
  public OriginatorIdentifierOrKey originator;
  public com.solnero.asn1j.runtime.Asn1OctetString ukm;
  public AlgorithmIdentifier keyEncryptionAlgorithm;
  public RecipientEncryptedKeys recipientEncryptedKeys;

  private static final long serialVersionUID = 55;

  /** Default constructor. */
  public KeyAgreeRecipientInfo () {
    // Starts with every field null, so the object must be filled in or decoded before encode,
    // which rejects a null required field.
    init ();
  } // KeyAgreeRecipientInfo ()

  /** Constructor assigns values to all elements. */
  public KeyAgreeRecipientInfo (
    CMSVersion lversion, OriginatorIdentifierOrKey loriginator,
    com.solnero.asn1j.runtime.Asn1OctetString lukm, AlgorithmIdentifier lkeyEncryptionAlgorithm,
    RecipientEncryptedKeys lrecipientEncryptedKeys
    ) {
    // Stores the given references as they are; a null ukm is allowed and just leaves out the [1]
    // element when encoding.
    version = lversion;
    originator = loriginator;
    ukm = lukm;
    keyEncryptionAlgorithm = lkeyEncryptionAlgorithm;
    recipientEncryptedKeys = lrecipientEncryptedKeys;
  } // KeyAgreeRecipientInfo ()

  /** Constructor assigns values to required elements. */
  public KeyAgreeRecipientInfo (
    CMSVersion lversion, OriginatorIdentifierOrKey loriginator,
    AlgorithmIdentifier lkeyEncryptionAlgorithm, RecipientEncryptedKeys lrecipientEncryptedKeys
    ) {
    // ukm is not assigned and stays null, so the encoding carries no [1] element.
    version = lversion;
    originator = loriginator;
    keyEncryptionAlgorithm = lkeyEncryptionAlgorithm;
    recipientEncryptedKeys = lrecipientEncryptedKeys;
  } // KeyAgreeRecipientInfo ()

  /** Constructor with explicit primitive types. */
  public KeyAgreeRecipientInfo (
    long lversion, OriginatorIdentifierOrKey loriginator,
    byte[] lukm, AlgorithmIdentifier lkeyEncryptionAlgorithm,
    RecipientEncryptedKeys lrecipientEncryptedKeys
    ) {
    // The long is wrapped in a new CMSVersion and the byte array in a new octet string; the other
    // arguments are stored as given.
    version = new CMSVersion (lversion);
    originator = loriginator;
    ukm = new com.solnero.asn1j.runtime.Asn1OctetString (lukm);
    keyEncryptionAlgorithm = lkeyEncryptionAlgorithm;
    recipientEncryptedKeys = lrecipientEncryptedKeys;
  } // KeyAgreeRecipientInfo ()

  /** Constructor with explicit primitive types for required elements. */
  public KeyAgreeRecipientInfo (
    long lversion, OriginatorIdentifierOrKey loriginator,
    AlgorithmIdentifier lkeyEncryptionAlgorithm, RecipientEncryptedKeys lrecipientEncryptedKeys
    ) {
    // Same as the primitive form above but without ukm, which stays null.
    version = new CMSVersion (lversion);
    originator = loriginator;
    keyEncryptionAlgorithm = lkeyEncryptionAlgorithm;
    recipientEncryptedKeys = lrecipientEncryptedKeys;
  } // KeyAgreeRecipientInfo ()

  /** Sets all element references to null. */
  public void init () {
    // decode calls this before reading, so an absent optional ukm ends up null rather than keeping
    // a value from an earlier decode into the same object.
    version = null;
    originator = null;
    ukm = null;
    keyEncryptionAlgorithm = null;
    recipientEncryptedKeys = null;
  } // init ()

  /**
   * With _explicit set, the SEQUENCE tag is matched here and its length is used; otherwise tlen
   * must be the content length the caller has already read. A missing required element raises
   * Asn1MissingRequiredException with one of labels[4] to labels[7].
   */
  public void decode (com.solnero.asn1j.runtime.Asn1BerDecodeBuffer _b, boolean _explicit, int tlen)
    throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {
    // The flag is read once, so every check in this call sees the same value.
    boolean bSave = CMSVersion.controlFlag;

    int explicit_len;

    if (_explicit) {
      try {
        explicit_len = matchTag (_b, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
      } catch (com.solnero.asn1j.runtime.Asn1Exception _e) {
        throw _e;
      }
    } else {
      explicit_len = tlen;
    }

    init ();
    // The context limits matching to explicit_len bytes, so matchElemTag only looks at elements
    // inside this SEQUENCE.
    com.solnero.asn1j.runtime.Asn1BerDecodeContext _context =
      new com.solnero.asn1j.runtime.Asn1BerDecodeContext (
        _b, explicit_len
      );
    com.solnero.asn1j.runtime.IntHolder _lenHolder =
      new com.solnero.asn1j.runtime.IntHolder ();

    // Try to decode version

    try {
      // Universal class, primitive form, tag 2 is INTEGER; version must be the first element or
      // decoding stops here.
      if (_context.matchElemTag (
        (short)0, (short)0, 2, _lenHolder, false)) {
        version = new CMSVersion ();
        version.decode (_b, true, _lenHolder.value);
        if (bSave) {
          throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (_b, labels[6]);
        }

      } else {
        throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (_b, labels[6]);
      }
    } catch (com.solnero.asn1j.runtime.Asn1Exception _e) {
      throw _e;
    }

    // Try to decode originator

    try {
      // Context-specific constructed tag [0] wraps originator explicitly, so the inner value is
      // decoded with its own tag after this outer one.
      if (_context.matchElemTag (
        (short)128, (short)32, 0, _lenHolder, true)) {
        // The start offset lets the check below confirm that the inner value used up exactly the
        // definite length of the [0] wrapper; a wrapper length of 20 must move the byte count
        // forward by 20.
        int _startPos = _b.getByteCount ();

        originator = new OriginatorIdentifierOrKey ();
        originator.decode (_b, true, _lenHolder.value);
        // -9999 marks an indefinite length
        if (((_b.getByteCount ()-_startPos) != _lenHolder.value)
          && (_lenHolder.value != -9999)) {
          throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException ();
        }
        // For an indefinite-length wrapper, the closing end-of-contents octets still have to be
        // consumed.
        if (_lenHolder.value == -9999) {
          matchTag (_b, com.solnero.asn1j.runtime.Asn1Tag.EOC);
        }
        if (bSave) {
          throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (_b, labels[7]);
        }

      } else {
        throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (_b, labels[7]);
      }
    } catch (com.solnero.asn1j.runtime.Asn1Exception _e) {
      throw _e;
    }

    // Try to decode ukm

    try {
      // Optional [1] wrapper for ukm; when it is absent nothing is thrown and ukm keeps the null
      // set by init. Unlike originator, the consumed length is not compared here.
      if (_context.matchElemTag (
        (short)128, (short)32, 1, _lenHolder, true)) {
        ukm = new com.solnero.asn1j.runtime.Asn1OctetString ();
        ukm.decode (_b, true, _lenHolder.value);
        if (_lenHolder.value == -9999) {
          matchTag (_b, com.solnero.asn1j.runtime.Asn1Tag.EOC);
        }

      }
    } catch (com.solnero.asn1j.runtime.Asn1Exception _e) {
      throw _e;
    }

    // Try to decode keyEncryptionAlgorithm

    try {
      // Universal constructed tag 16 is SEQUENCE. This element and the next carry the same tag, so
      // only their order tells them apart.
      if (_context.matchElemTag (
        (short)0, (short)32, 16, _lenHolder, false)) {
        keyEncryptionAlgorithm = new AlgorithmIdentifier ();
        keyEncryptionAlgorithm.decode (_b, true, _lenHolder.value);
        if (bSave) {
          throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (_b, labels[4]);
        }

      } else {
        throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (_b, labels[4]);
      }
    } catch (com.solnero.asn1j.runtime.Asn1Exception _e) {
      throw _e;
    }

    // Try to decode recipientEncryptedKeys

    try {
      if (_context.matchElemTag (
        (short)0, (short)32, 16, _lenHolder, false)) {
        recipientEncryptedKeys = new RecipientEncryptedKeys ();
        recipientEncryptedKeys.decode (_b, true, _lenHolder.value);
        if (bSave) {
          throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (_b, labels[5]);
        }

      } else {
        throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (_b, labels[5]);
      }
    } catch (com.solnero.asn1j.runtime.Asn1Exception _e) {
      throw _e;
    }
    // If bytes remain in the SEQUENCE and the next tag matches one of the element tags already
    // handled, the elements were out of order or repeated; any other tag raises nothing here.
    if (!_context.expired ()) {
      com.solnero.asn1j.runtime.Asn1Tag _tag = _b.peekTag ();
      try {
        if (_tag.equals ((short)0, (short)0, 2)
          || _tag.equals ((short)128, (short)32, 0)
          || _tag.equals ((short)128, (short)32, 1)
          || _tag.equals ((short)0, (short)32, 16)) {
          throw new com.solnero.asn1j.runtime.Asn1SeqOrderException ();
        }
      } catch (com.solnero.asn1j.runtime.Asn1Exception _e) {
        throw _e;
      }

    }
    try {
      // The closing marker belongs to this call only when this method matched the outer SEQUENCE
      // tag itself and that tag had an indefinite length.
      if (_explicit && (explicit_len == -9999)) {
        matchTag (_b, com.solnero.asn1j.runtime.Asn1Tag.EOC);
      }
    } catch (com.solnero.asn1j.runtime.Asn1Exception _e) {
      throw _e;
    }
    return;
  } // decode ()

  /**
   * Fields are written last to first because the encode buffer grows toward its front, so the
   * bytes end up in declared order. The returned value counts every byte added, including any
   * SEQUENCE header.
   */
  public int encode (com.solnero.asn1j.runtime.Asn1BerEncodeBuffer _b, boolean _explicit)
    throws com.solnero.asn1j.runtime.Asn1Exception {
    boolean bSave = CMSVersion.controlFlag;

    int _enclen = 0;
    int _ret = 0;
    int _explicit_len = 0; // We need the length if the tag is explicit

    try {
      // Try to encode recipientEncryptedKeys
      if (recipientEncryptedKeys != null) {
        // Required fields are written with their own universal tags; a null one raises
        // Asn1MissingRequiredException with one of labels[0] to labels[3].
        _ret += recipientEncryptedKeys.encode (
          _b, true);
        if (bSave) {
          throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (
            labels[3]
          );
        }

      } else {
        throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (
          labels[3]
        );
      }
    } catch (com.solnero.asn1j.runtime.Asn1Exception _e) {
      throw _e;
    }

    try {
      // Try to encode keyEncryptionAlgorithm
      if (keyEncryptionAlgorithm != null) {
        _ret += keyEncryptionAlgorithm.encode (
          _b, true);
        if (bSave) {
          throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (
            labels[2]
          );
        }

      } else {
        throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (
          labels[2]
        );
      }
    } catch (com.solnero.asn1j.runtime.Asn1Exception _e) {
      throw _e;
    }

    // ukm gets an explicit [1] wrapper. An 8-byte value encodes as 2 header bytes plus 8 content
    // bytes, 10 in all, and the wrapper adds 2 more for 12.
    if (ukm != null) {
      _enclen = ukm.encode (_b, true);
      _ret += _enclen + _b.encodeTagAndLength ((short)128, (short)32, 1, _enclen);
    }

    try {
      // Try to encode originator
      if (originator != null) {
        // Same explicit wrapping as ukm but with [0]; the wrapper's length is the inner encoding
        // length held in _enclen.
        _enclen = originator.encode (
          _b, true
        );
        _ret += _enclen + _b.encodeTagAndLength (
          (short)128, (short)32, 0, _enclen);
        if (bSave) {
          throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (
            labels[1]
          );
        }

      } else {
        throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (
          labels[1]
        );
      }
    } catch (com.solnero.asn1j.runtime.Asn1Exception _e) {
      throw _e;
    }

    try {
      // Try to encode version
      if (version != null) {
        _ret += version.encode (
          _b, true);
        if (bSave) {
          throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (
            labels[0]
          );
        }

      } else {
        throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (
          labels[0]
        );
      }
    } catch (com.solnero.asn1j.runtime.Asn1Exception _e) {
      throw _e;
    }
    // The header is added after the contents because the buffer grows toward the front. For
    // example, 40 content bytes get a one-byte tag and a one-byte short-form length, 42 in all.
    if (_explicit) {
      _explicit_len = _ret;
      _ret += _b.encodeTagAndLength (com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, _explicit_len);
    }

    return _ret;
  } // encode ()

  /**
   * Prints the name with labels[12], then each non-null field one indent level deeper under
   * labels[8] to labels[11] and labels[13], and ends with an indented blank line. Null fields are
   * skipped silently, not reported.
   */
  @Override
  public void print (java.io.PrintStream _out, String _varName, int _level) {
    try {
      indent (_out, _level);
      _out.println (_varName + labels[12]);

      if (version != null) {
        version.print (_out, labels[8], _level + 1);
      }
    } catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException _e) {
      throw _e;
    }
    try {
      if (originator != null) {
        originator.print (_out, labels[9], _level + 1);
      }
    } catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException _e) {
      throw _e;
    }
    try {
      if (ukm != null) {
        ukm.print (_out, labels[13], _level + 1);
      }
    } catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException _e) {
      throw _e;
    }
    try {
      if (keyEncryptionAlgorithm != null) {
        keyEncryptionAlgorithm.print (_out, labels[10], _level + 1);
      }
    } catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException _e) {
      throw _e;
    }
    try {
      if (recipientEncryptedKeys != null) {
        recipientEncryptedKeys.print (_out, labels[11], _level + 1);
      }
    } catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException _e) {
      throw _e;
    }

    indent (_out, _level);
    _out.println ("");
  } // print ()

  /**
   * Filled once by the static initializer; indices 0 to 3 serve encode errors, 4 to 7 decode
   * errors and 8 to 13 print output.
   */
  private static final String[] labels;

  /** Labels are stored XOR-masked; this restores the plain text. */
  private static String decodeLabel (String masked) {
    // Each character is XORed with one of five masks chosen by its position modulo 5, so
    // characters 0, 5, 10 and so on share a mask; applying the function twice gives back the
    // input.
    char[] chars = masked.toCharArray ();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 82;
          break;
        case 1:
          mask = 83;
          break;
        case 2:
          mask = 44;
          break;
        case 3:
          mask = 94;
          break;
        default:
          mask = 84;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    // Interning makes equal labels share one String instance.
    return new String (chars).intern ();
  } // decodeLabel ()

  static {
          // Fourteen slots, enough for the highest index, 13, that print uses.
          String[] inlabels = new String[14];
          inlabels[0] = decodeLabel ("");
          inlabels[1] = decodeLabel ("");
          inlabels[2] = decodeLabel ("");
          inlabels[3] = decodeLabel ("");
          inlabels[4] = decodeLabel ("");
          inlabels[5] = decodeLabel ("");
          inlabels[6] = decodeLabel ("");
          inlabels[7] = decodeLabel ("");
          inlabels[8] = decodeLabel ("");
          inlabels[9] = decodeLabel ("");
          inlabels[10] = decodeLabel ("");
          inlabels[11] = decodeLabel ("");
          inlabels[12] = decodeLabel ("");
          inlabels[13] = decodeLabel ("");
          // The array is assigned to the field only after every slot has been filled.
          labels = inlabels;
          setKey (KeyConstants.KeyMaterial);
  } // static
} // KeyAgreeRecipientInfo
