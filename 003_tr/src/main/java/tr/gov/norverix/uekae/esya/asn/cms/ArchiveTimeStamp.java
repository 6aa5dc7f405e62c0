/*
 * Holds an ArchiveTimeStamp SEQUENCE, with three optional context-tagged elements and a required
 * ContentInfo time stamp, and converts it to and from BER through the asn1j runtime. decode clears
 * the fields with init, matches the optional tags [0], [1] and [2] in order, and checks that each
 * nested value fills its wrapper exactly. encode writes the elements from last to first, placing
 * an explicit context tag in front of each optional one. print dumps the tree with labels from the
 * static strings table. The CMSVersion.disabled flag is read while the time stamp is handled in
 * both directions.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ArchiveTimeStamp extends Asn1Type {

  //./--MAPD-- ArchiveTimeStamp ::= SEQUENCE {
  //./--MAPD-- digestAlgorithm[0] AlgorithmIdentifier OPTIONAL,
  //./--MAPD-- attributes[1] Attributes OPTIONAL,
  //./--MAPD-- reducedHashtree[2] SEQUENCE OF PartialHashtree OPTIONAL,
  //./--MAPD-- timeStamp ContentInfo
  //./--MAPD-- }
  private static final long serialVersionUID = 55L;

  /**
   * Optional. On the wire it is wrapped in an explicit constructed [0] tag around the
   * AlgorithmIdentifier's own SEQUENCE.
   */
  public AlgorithmIdentifier digestAlgorithm;

  public Attributes attributes;

  public _SeqOfPartialHashtree reducedHashtree;

  /**
   * The only required element. It must be a universal SEQUENCE after any optional elements.
   */
  public ContentInfo timeStamp;

  public ArchiveTimeStamp() {
    init();
  }

  public ArchiveTimeStamp(AlgorithmIdentifier digestAlgorithm_, Attributes attributes_,
      _SeqOfPartialHashtree reducedHashtree_,
      ContentInfo timeStamp_) {
    digestAlgorithm = digestAlgorithm_;
    attributes = attributes_;
    reducedHashtree = reducedHashtree_;
    timeStamp = timeStamp_;
  }

  /**
   * The optional fields stay null here, so encode writes only the time stamp.
   */
  public ArchiveTimeStamp(ContentInfo timeStamp_) {
    timeStamp = timeStamp_;
  }

  public void init() {
    digestAlgorithm = null;
    attributes = null;
    reducedHashtree = null;
    timeStamp = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean explicit, int implicitLen)
      throws Asn1Exception, IOException {
    int totLen = 0;

    // With explicit true, the outer SEQUENCE tag is read here; otherwise implicitLen gives the
    // content length the caller has already parsed.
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

      // Class 128 with constructed bit 32 and number 0 is the context tag [0]. The inner decode
      // reads its own SEQUENCE tag, and the byte count taken before and after it measures how much
      // that decode consumed.
      if (context.matchElemTag((short) 128, (short) 32, (int) 0, lenHolder, true)) {

        int startingPos1 = _decodeBuffer.getByteCount();
        digestAlgorithm = new AlgorithmIdentifier();
        digestAlgorithm.decode(_decodeBuffer, true, lenHolder.value);
        int elemBytes1 = _decodeBuffer.getByteCount() - startingPos1;
        // Example: a [0] wrapper that announces 15 bytes but holds an AlgorithmIdentifier
        // consuming 13 throws Asn1InvalidLengthException. The check is skipped only when
        // lenHolder.value is -9999.
        if (elemBytes1 != lenHolder.value && lenHolder.value != -9999) {
          throw new Asn1InvalidLengthException();
        }
      }

      // Each optional tag is tried once, in the order [0], [1], [2], so any of them may be
      // missing, but one that arrives after a later tag is not read here.
      if (context.matchElemTag((short) 128, (short) 32, (int) 1, lenHolder, true)) {

        int startingPos1 = _decodeBuffer.getByteCount();
        attributes = new Attributes();
        attributes.decode(_decodeBuffer, true, lenHolder.value);
        int elemBytes1 = _decodeBuffer.getByteCount() - startingPos1;
        if (elemBytes1 != lenHolder.value && lenHolder.value != -9999) {
          throw new Asn1InvalidLengthException();
        }
      }

      if (context.matchElemTag((short) 128, (short) 32, (int) 2, lenHolder, true)) {

        int startingPos1 = _decodeBuffer.getByteCount();
        reducedHashtree = new _SeqOfPartialHashtree();
        reducedHashtree.decode(_decodeBuffer, true, lenHolder.value);
        int elemBytes1 = _decodeBuffer.getByteCount() - startingPos1;
        if (elemBytes1 != lenHolder.value && lenHolder.value != -9999) {
          throw new Asn1InvalidLengthException();
        }
      }

      // A missing or non-SEQUENCE time stamp throws with that field's label.
      if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {

        timeStamp = new ContentInfo();
        timeStamp.decode(_decodeBuffer, true, lenHolder.value);
        // when set, the required element is reported as missing even after decoding
        if (CMSVersion.disabled) {
          throw new Asn1MissingRequiredException(_decodeBuffer, strings[1]);
        }
      } else {
        throw new Asn1MissingRequiredException(_decodeBuffer, strings[1]);
      }

      // Leftover bytes are allowed unless they begin with one of the four tags this SEQUENCE uses;
      // such a tag would be a repeated or misplaced element.
      if (!context.expired()) {

        Asn1Tag lastElem = _decodeBuffer.peekTag();

        if (lastElem.equals((short) 128, (short) 32, (int) 0)
            || lastElem.equals((short) 128, (short) 32, (int) 1)
            || lastElem.equals((short) 128, (short) 32, (int) 2)
            || lastElem.equals((short) 0, (short) 32, 16)) {

          throw new Asn1SeqOrderException();
        }
      }
    } catch (Asn1Exception ae) {
      throw ae;
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _bEncBuf, boolean explicit) throws Asn1Exception {
    int totLen = 0;

    try {

      // The buffer is filled from the end backwards, so the required time stamp is written first
      // and ends up last in the output.
      if (timeStamp != null) {

        totLen += timeStamp.encode(_bEncBuf, true);
        // when set, the required element is reported as missing even after encoding
        if (CMSVersion.disabled) {
          throw new Asn1MissingRequiredException(strings[0]);
        }
      } else {
        throw new Asn1MissingRequiredException(strings[0]);
      }

      // The inner value is encoded with its own tag first. seqSize, its full size, then becomes
      // the length of the [2] wrapper written in front of it, and both amounts are added to
      // totLen.
      if (reducedHashtree != null) {

        int seqSize;
        seqSize = reducedHashtree.encode(_bEncBuf, true);
        totLen += seqSize;
        totLen +=
            _bEncBuf.encodeTagAndLength((short) 128, (short) 32, (int) 2, seqSize);
      }

      if (attributes != null) {

        int seqSize;
        seqSize = attributes.encode(_bEncBuf, true);
        totLen += seqSize;
        totLen +=
            _bEncBuf.encodeTagAndLength((short) 128, (short) 32, (int) 1, seqSize);
      }

      // Written last, so [0] precedes [1] and [2] in the output, matching the order decode
      // expects.
      if (digestAlgorithm != null) {

        int seqSize;
        seqSize = digestAlgorithm.encode(_bEncBuf, true);
        totLen += seqSize;
        totLen +=
            _bEncBuf.encodeTagAndLength((short) 128, (short) 32, (int) 0, seqSize);
      }

      // Wraps everything in a SEQUENCE header whose length is the content total gathered so far.
      if (explicit) {
        totLen += _bEncBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totLen);
      }

    } catch (Asn1Exception ae) {
      throw ae;
    }
    return totLen;
  }

  /**
   * Prints a header line and the non-null fields one level deeper, then an indented blank line.
   * Absent optional elements print nothing.
   */
  @Override
  public void print(PrintStream _out, String _varName, int _level) {

    try {
      indent(_out, _level);
      _out.println(_varName + strings[6]);

      if (digestAlgorithm != null) {
        digestAlgorithm.print(_out, strings[3], _level + 1);
      }
    } catch (Asn1InvalidLengthException ile) {
      throw ile;
    }

    try {
      if (attributes != null) {
        attributes.print(_out, strings[5], _level + 1);
      }
    } catch (Asn1InvalidLengthException ile) {
      throw ile;
    }

    try {
      if (reducedHashtree != null) {
        reducedHashtree.print(_out, strings[2], _level + 1);
      }
    } catch (Asn1InvalidLengthException ile) {
      throw ile;
    }

    try {
      if (timeStamp != null) {
        timeStamp.print(_out, strings[4], _level + 1);
      }
    } catch (Asn1InvalidLengthException ile) {
      throw ile;
    }

    indent(_out, _level);
    _out.println("");
  }

  private static final String[] strings;

  static {
    // Fills the seven-entry label table at class load, before any decode, encode or print can use
    // it. Each character is XORed with the mask chosen by j % 5, and the result is interned.
    String[] array = new String[7];
    // each entry is masked with a repeating five-value XOR key
    String[] masked = {"", "", "", "", "", "", ""};
    for (int i = 0; i < masked.length; i++) {
      char[] str = masked[i].toCharArray();
      for (int j = 0; j < str.length; j++) {
        int mask;
        switch (j % 5) {
          case 0:
            mask = 42;
            break;
          case 1:
            mask = 8;
            break;
          case 2:
            mask = 110;
            break;
          case 3:
            mask = 72;
            break;
          default:
            mask = 47;
            break;
        }
        str[j] = (char) (str[j] ^ mask);
      }
      array[i] = new String(str).intern();
    }
    strings = array;
    // Called only after strings is assigned, so the table is ready first.
    setKey(KeyConstants.KEY);
  }
}
