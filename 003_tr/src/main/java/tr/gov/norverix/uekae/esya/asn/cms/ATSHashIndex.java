/*
 * Holds an ATSHashIndex SEQUENCE with an optional hash algorithm and three required hash index
 * lists, and converts it to and from BER through the asn1j runtime. decode clears the public
 * fields with init and reads them in schema order, peeking ahead to tell the optional algorithm
 * from the first list, since both start with a SEQUENCE tag. encode writes the same fields last to
 * first and then adds the outer SEQUENCE header. print dumps the tree using labels from the static
 * strings table. Both codecs read the shared CMSVersion.disabled flag, and a missing required
 * field stops either one with Asn1MissingRequiredException.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * The fields are public and can be set directly or through the constructors; nothing checks them
 * until encode runs.
 */
public class ATSHashIndex extends Asn1Type {

  //./--MAPD-- ATSHashIndex ::= SEQUENCE {
  //./--MAPD-- hashIndAlgorithm AlgorithmIdentifier OPTIONAL,
  //./--MAPD-- certificatesHashIndex ATSHashIndex-certificatesHashIndex,
  //./--MAPD-- crlsHashIndex  ATSHashIndex-crlsHashIndex,
  //./--MAPD-- unsignedAttrsHashIndex  ATSHashIndex-unsignedAttrsHashIndex
  //./--MAPD-- }
  private static final long serialVersionUID = 55L;

  /**
   * Optional, so null means absent. decode sets it only when the look-ahead finds an OBJECT
   * IDENTIFIER as the first tag inside the leading SEQUENCE.
   */
  public AlgorithmIdentifier hashIndAlgorithm;

  public ATSHashIndex_certificatesHashIndex certificatesHashIndex;

  public ATSHashIndex_crlsHashIndex crlsHashIndex;

  public ATSHashIndex_unsignedAttrsHashIndex unsignedAttrsHashIndex;

  public ATSHashIndex() {
    init();
  }

  public ATSHashIndex(AlgorithmIdentifier hashIndAlgorithm_,
      ATSHashIndex_certificatesHashIndex certificatesHashIndex_,
      ATSHashIndex_crlsHashIndex crlsHashIndex_,
      ATSHashIndex_unsignedAttrsHashIndex unsignedAttrsHashIndex_) {
    hashIndAlgorithm = hashIndAlgorithm_;
    certificatesHashIndex = certificatesHashIndex_;
    crlsHashIndex = crlsHashIndex_;
    unsignedAttrsHashIndex = unsignedAttrsHashIndex_;
  }

  /**
   * Leaves hashIndAlgorithm at its Java default of null, so encode omits that element.
   */
  public ATSHashIndex(ATSHashIndex_certificatesHashIndex certificatesHashIndex_,
      ATSHashIndex_crlsHashIndex crlsHashIndex_,
      ATSHashIndex_unsignedAttrsHashIndex unsignedAttrsHashIndex_) {
    certificatesHashIndex = certificatesHashIndex_;
    crlsHashIndex = crlsHashIndex_;
    unsignedAttrsHashIndex = unsignedAttrsHashIndex_;
  }

  /**
   * decode calls this before reading, so no field from an earlier decode survives on a reused
   * object.
   */
  public void init() {
    hashIndAlgorithm = null;
    certificatesHashIndex = null;
    crlsHashIndex = null;
    unsignedAttrsHashIndex = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean explicit, int implicitLen)
      throws Asn1Exception, IOException {
    // when set, required elements are reported as missing even after decoding
    boolean disabled = CMSVersion.disabled;
    int totLen = 0;

    // With explicit true, the outer SEQUENCE tag is read here and its length bounds the context.
    // Otherwise the caller has already consumed the tag and passes the length as implicitLen.
    if (explicit) {
      try {
        totLen = matchTag(_decodeBuffer, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
      } catch (Asn1Exception ae) {
        throw ae;
      }
    } else {
      totLen = implicitLen;
    }

    init();

    Asn1BerDecodeContext context = new Asn1BerDecodeContext(_decodeBuffer, totLen);
    IntHolder lenHolder = new IntHolder();

    try {

      // the certificates hash list is a SEQUENCE too: the algorithm is there only when the
      // first SEQUENCE opens with an OBJECT IDENTIFIER
      _decodeBuffer.mark(8);
      boolean algorithmPresent = context.matchElemTag((short) 0, (short) 32, 16, lenHolder, true)
          && _decodeBuffer.peekTag().equals((short) 0, (short) 0, 6);
      _decodeBuffer.reset();
      if (algorithmPresent) {
        hashIndAlgorithm = new AlgorithmIdentifier();
        hashIndAlgorithm.decode(_decodeBuffer, true, lenHolder.value);
      }

      // Each required list must appear here as a constructed SEQUENCE (universal tag 16), in the
      // fixed order certificates, CRLs, then unsigned attributes. An absent or different tag
      // throws with that field's label.
      if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {

        certificatesHashIndex = new ATSHashIndex_certificatesHashIndex();
        certificatesHashIndex.decode(_decodeBuffer, true, lenHolder.value);
        if (disabled) {
          throw new Asn1MissingRequiredException(_decodeBuffer, strings[6]);
        }
      } else {
        throw new Asn1MissingRequiredException(_decodeBuffer, strings[6]);
      }

      if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {

        crlsHashIndex = new ATSHashIndex_crlsHashIndex();
        crlsHashIndex.decode(_decodeBuffer, true, lenHolder.value);
        if (disabled) {
          throw new Asn1MissingRequiredException(_decodeBuffer, strings[7]);
        }
      } else {
        throw new Asn1MissingRequiredException(_decodeBuffer, strings[7]);
      }

      if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {

        unsignedAttrsHashIndex = new ATSHashIndex_unsignedAttrsHashIndex();
        unsignedAttrsHashIndex.decode(_decodeBuffer, true, lenHolder.value);
        if (disabled) {
          throw new Asn1MissingRequiredException(_decodeBuffer, strings[5]);
        }
      } else {
        throw new Asn1MissingRequiredException(_decodeBuffer, strings[5]);
      }

      // Bytes left inside the context are tolerated unless the next tag is another SEQUENCE, which
      // would be an element out of place.
      if (!context.expired()) {

        Asn1Tag lastElem = _decodeBuffer.peekTag();

        if (lastElem.equals((short) 0, (short) 32, 16)) {

          throw new Asn1SeqOrderException();
        }
      }

      // For an indefinite-length outer SEQUENCE, the end-of-contents marker is consumed here so
      // the buffer ends up past this value.
      if (explicit && totLen == Asn1BerDecodeBuffer.indefinite) {
        matchTag(_decodeBuffer, Asn1Tag.EOC);
      }
    } catch (Asn1Exception ae) {
      throw ae;
    }
  }

  /**
   * Returns the total number of bytes written, including the SEQUENCE header when explicit is
   * true.
   */
  @Override
  public int encode(Asn1BerEncodeBuffer _bEncBuf, boolean explicit) throws Asn1Exception {
    // when set, required elements are reported as missing even after encoding
    boolean disabled = CMSVersion.disabled;
    int totLen = 0;

    try {

      // Content is written before its tag and length, so the buffer fills from the end backwards.
      // The fields therefore go in reverse schema order, and the optional algorithm, written last,
      // lands first in the output.
      if (unsignedAttrsHashIndex != null) {

        totLen += unsignedAttrsHashIndex.encode(_bEncBuf, true);
        if (disabled) {
          throw new Asn1MissingRequiredException(strings[8]);
        }
      } else {
        throw new Asn1MissingRequiredException(strings[8]);
      }

      if (crlsHashIndex != null) {

        totLen += crlsHashIndex.encode(_bEncBuf, true);
        if (disabled) {
          throw new Asn1MissingRequiredException(strings[9]);
        }
      } else {
        throw new Asn1MissingRequiredException(strings[9]);
      }

      if (certificatesHashIndex != null) {

        totLen += certificatesHashIndex.encode(_bEncBuf, true);
        if (disabled) {
          throw new Asn1MissingRequiredException(strings[10]);
        }
      } else {
        throw new Asn1MissingRequiredException(strings[10]);
      }

      // A null algorithm is simply left out, with no error.
      if (hashIndAlgorithm != null) {

        totLen += hashIndAlgorithm.encode(_bEncBuf, true);
      }

      // At this point totLen holds only the content length, which is the value the header must
      // carry; the header bytes are then added to the returned count.
      if (explicit) {
        totLen += _bEncBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totLen);
      }

    } catch (Asn1Exception ae) {
      throw ae;
    }
    return totLen;
  }

  /**
   * Prints a header line at _level and each non-null field at _level + 1 with its label from
   * strings, then an indented blank line. Null fields are skipped rather than reported.
   */
  @Override
  public void print(PrintStream _out, String _varName, int _level) {

    try {
      indent(_out, _level);
      _out.println(_varName + strings[3]);

      if (hashIndAlgorithm != null) {
        hashIndAlgorithm.print(_out, strings[2], _level + 1);
      }
    } catch (Asn1MissingRequiredException mre) {
      throw mre;
    }

    try {
      if (certificatesHashIndex != null) {
        certificatesHashIndex.print(_out, strings[1], _level + 1);
      }
    } catch (Asn1MissingRequiredException mre) {
      throw mre;
    }

    try {
      if (crlsHashIndex != null) {
        crlsHashIndex.print(_out, strings[4], _level + 1);
      }
    } catch (Asn1MissingRequiredException mre) {
      throw mre;
    }

    try {
      if (unsignedAttrsHashIndex != null) {
        unsignedAttrsHashIndex.print(_out, strings[0], _level + 1);
      }
    } catch (Asn1MissingRequiredException mre) {
      throw mre;
    }

    indent(_out, _level);
    _out.println("");
  }

  private static final String[] strings;

  static {
    // Fills the eleven-entry label table used by decode, encode and print when the class loads.
    // XOR with the same mask undoes itself, and interning makes equal labels share one instance.
    String[] array = new String[11];
    // each entry is masked with a repeating five-value XOR key
    String[] masked = {"", "", "", "", "", "", "", "", "", "", ""};
    for (int i = 0; i < masked.length; i++) {
      char[] str = masked[i].toCharArray();
      for (int j = 0; j < str.length; j++) {
        int mask;
        switch (j % 5) {
          case 0:
            mask = 74;
            break;
          case 1:
            mask = 86;
            break;
          case 2:
            mask = 90;
            break;
          case 3:
            mask = 39;
            break;
          default:
            mask = 29;
            break;
        }
        str[j] = (char) (str[j] ^ mask);
      }
      array[i] = new String(str).intern();
    }
    strings = array;
    // Runs only after strings is assigned, so the table is in place before setKey is called.
    setKey(KeyConstants.KEY);
  }
}
