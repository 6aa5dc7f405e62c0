package com.solnero.asn1j.runtime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Extends input decoder with the functionality to read ASN.1/BER tags and
 * their lengths.
 * 
 * 
 */
public class TagDecoder extends InputDecoder {
  /**
   * Constructs a decoder reading from a byte array.
   * 
   * @param buffer
   */
  public TagDecoder(byte[] buffer) {
    super(buffer);
  }

  /**
   * Constructs a decoder using input stream for the raw data.
   * 
   * @param buffer
   */
  public TagDecoder(InputStream buffer) {
    super(buffer);
  }

  private ByteArrayOutputStream contentCapture = null;

  /**
   * Capture stream used to capture inner content.
   */
  private ByteArrayOutputStream secondCapture = null;

  /**
   * Reads length part of the tag. Supports indefinite length.
   * 
   * @throws Asn1Exception
   *           on asn.1 exceptions
   * @throws EndOfDataException
   * @throws IOException
   */
  public final int readLength() throws Asn1Exception, IOException {
    boolean useStrict = Asn1Exception.strict;
    int length = 0;
    int topLength = readByte();

    // First byte in the length : if negative, we're facing
    // end of the data
    if (!useStrict) {
      if (topLength < 0) {
        throw new EndOfDataException(this);
      }
    }

    // The most significant bit of topLength is set -- we're using
    // long definite length form of encoding.
    if (!useStrict && topLength > 0x80) {
      // First byte tells how many there are:
      int lengthBytesLeft = topLength & 0x7F;

      // If more that 4 bytes of length is present
      if (lengthBytesLeft > 4)
        throw new SyntaxException();

      // Accumulates the length bytes, most significant first
      while (lengthBytesLeft > 0) {
        topLength = readByte();

        // If the topLength read is an end of file
        // then throw an end of data exception,
        // otherwise add the length to the already
        // read length.
        if (topLength < 0) {
          throw new EndOfDataException(this);
        } else {
          // The accumulated length must fit into a non-negative int
          if (length > 0x7FFFFF)
            throw new SyntaxException();
          length = (length << 8) + topLength;
        }

        lengthBytesLeft--;
      }
    }
    // Else : Just the short length definition form:
    else {
      length = topLength;
      if (!useStrict) {
        // Use indefinite length if topLength is 0x80
        if (topLength == 0x80) {
          length = -9999;
        }
      }
    }

    return length;
  }
  
  /**
   * Decodes the contents of current element and returns it as an array of
   * bytes.
   * 
   * @return An array of bytes with the contents
   * @throws Asn1Exception
   * @throws IOException
   */
  public byte[] getContentBytes() throws Asn1Exception, IOException {
    return decodeToBytes(true);
  }

  /**
   * Reads or skips the next element and, when requested, returns the bytes
   * of its contents.
   * 
   * @param cond
   *          Whether the contents are captured and returned; null is returned
   *          otherwise.
   * @return the captured contents or null
   * @throws Asn1Exception
   * @throws IOException
   */
  public byte[] decodeToBytes(boolean cond) throws Asn1Exception, IOException {
    boolean useStrict = Asn1Exception.strict;

    if (!useStrict) {
      if (cond) {
        if (secondCapture == null) {
          secondCapture = new ByteArrayOutputStream(256);
          if (useStrict) {
            secondCapture.reset();
          }
        } else {
          secondCapture.reset();
        }

        addCaptureStream(secondCapture);
      }
      decodeElementBody(defaultTag, lengthResult, cond);
    }

    if (cond) {
      byte[] result = secondCapture.toByteArray();
      removeCaptureStream(secondCapture);
      return result;
    }
    return null;
  }

  /**
   * Can be used to just skip contents of the decoded element without actually
   * having to decode all of it.
   * 
   * @param cond
   *          Whether a content should actually be saved to the capture stream
   *          or not
   * @throws Asn1Exception
   * @throws IOException
   */
  protected final void skipContents(boolean cond) throws Asn1Exception,
                                                   IOException {
    boolean useStrict = Asn1Exception.strict;
    
    // Nesting depth counter
    int level = 1;
    // Temporary tag
    Asn1Tag tmp = new Asn1Tag();

    while (level > 0) {
      int tagLength = readTagAndLength(tmp);

      if (!useStrict) {
        if (tagLength > 0) {
          if (cond) {
            fillBuffer(tagLength);
            continue;
          }
          
          skipBytes(tagLength);
          continue;
        }

        if (tagLength == -9999) {
          level++;
          continue;
        }

        if (!tmp.isEndOfContents()) {
          continue;
        }
      }
      
      if (tagLength == 0)
        level--;
      
      if (useStrict) {
        break;
      }
    }
  }
  
  /**
   * Reads or skips the contents of the next element. The contents go to the
   * capture streams added previously.
   * 
   * @param tag
   *          Tag into which the tag info is placed
   * @param lenAcc
   *          will receive the number of content bytes consumed
   * @throws Asn1Exception
   * @throws IOException
   */
  private void decodeElementBody(Asn1Tag tag, IntHolder lenAcc,
                                 boolean cond) throws Asn1Exception,
                                                                 IOException {
     boolean useStrict = Asn1Exception.strict;
     int tagLength = readTagAndLength(tag);
     int start_position = position;
    
      if (!useStrict) {
       if (tagLength > 0) {
          if (cond) {
             fillBuffer(tagLength);
          } else {
             skipBytes(tagLength);
          }
          statistics.setLength(1);
          lenAcc.value = position - start_position;
          return;
       }
      }

      if (tagLength == -9999) 
           skipContents(cond);
      
      statistics.setLength(1);
      lenAcc.value = position - start_position;
  }

  /**
   * Reads a tag from the stream into the given tag object
   */
  public final void readTag(Asn1Tag asn1Tag) throws Asn1Exception, IOException {
    boolean useStrict = Asn1Exception.strict;
    int b = readByte();

    if (!useStrict) {
      if (b < 0)
        throw new EndOfDataException(this);
    
      asn1Tag.tagClass = (short) (b & 0xC0);
      asn1Tag.form = (short) (b & 0x20);
      asn1Tag.tagNumber = b & 0x1F;
    
    } 
    
    if ((!useStrict && asn1Tag.tagNumber == 0x1F) || (useStrict && b == 0x1F)) {
      long n_tag = 0;
      int i = 0;
    
      do {
        if ((b = readByte()) < 0) throw new EndOfDataException (this);
    
        n_tag = (n_tag << 7) + (b & 0x7F);

        if (n_tag > 0x7FFFFFFFL || i++ > 8) {
           throw new Asn1Exception (errorMessage);
        }
        
      } while ((b & 0x80) != 0);
    
      asn1Tag.tagNumber = (int)n_tag;
    }
    
    currentTag = asn1Tag;
    
    statistics.setLength(1);
  }
  
  /**
   * Reads both tag and the length fields. For more info check 
   * {@link TagDecoder#readLength} and {@link TagDecoder#readTag}
   */
  public final int readTagAndLength(Asn1Tag tag) throws Asn1Exception,
                                               IOException {
    readTag(tag);
    return readLength();
  }

  /**
   * Reads tag and rewinds back.
   * 
   * @param tag
   *          receives the tag read
   * @throws Asn1Exception
   * @throws IOException
   */
  public final void peekTag(Asn1Tag tag) throws Asn1Exception, IOException {
    mark(8);
    readTag(tag);
    rewind();
  }

  /**
   * Returns the tag that was read last
   */
  public Asn1Tag getCurrentTag() {
    return currentTag;
  }

  /** Tag that was read during the latest reading phase */
  private Asn1Tag currentTag;

  /**
   * Reads and returns the next tag without consuming it
   */
  public final Asn1Tag peekNextTag() throws Asn1Exception, IOException {
    Asn1Tag tmpTag = new Asn1Tag();
    peekTag(tmpTag);
    return tmpTag;
  }

  /** Tag used by matchTag when no result tag is given */
  private Asn1Tag defaultTag = new Asn1Tag();

  /** Length holder used by matchTag when none is given */
  private IntHolder lengthResult = new IntHolder();
  
  /**
   * Message used when a tag number is too large
   */
  private static final String errorMessage;static {char[] data;
char[] chars;

data =("".toCharArray());
            chars = data;
                for (int i = 0, len = chars.length;i < len; i++)
                {
                    char c = chars[i];
                    switch (i % 5)
                    {
                        case 0: c ^= 'V';
                        break;
                        case 1: c ^= '!';
                        break;
                        case 2: c ^= 'w';
                        break;
                        case 3: c ^= '[';
                        break;
                        default: c ^= '7';
                        break;
                    }

                    chars[i] = c;
                }

                errorMessage = new String(chars).intern();
        }

  /**
   * Reads a single byte
   */
  public int readEncodedByte() throws Asn1Exception, IOException {
    int b = readByte();
    return (int) b;
  }

  /**
   * Decodes a value with universal tag number 10, matching the tag first
   * when requested.
   */
  public int decodeIntegerValue(boolean res, int value) throws Asn1Exception,
                                                                IOException {
    boolean useStrict = Asn1Exception.strict;
    IntHolder length_result = new IntHolder();
    Asn1Tag return_tag = new Asn1Tag();
    boolean status;
    int result;
    if (!useStrict) {
      if (res) {
        status = matchTag((short) 0, (short) 0, 10, return_tag,
                          length_result);
        if (!status)
          throw new TagMismatchException(this, new Asn1Tag((short) 0, (short) 0,
                                                           10),
                                         return_tag);
        value = length_result.value;
      }
      result = (int) Asn1Util.readLong(this, value, true);
    } else {
      result = res ? 1 : 0;
    }
    setTagOverride((short) 10);
    return result;
  }
  
  /**
   * Decodes a value with the given tag, matching the tag first when
   * requested.
   */
  public int decodeTaggedInteger(Asn1Tag tag, boolean res,
                                 int value) throws Asn1Exception, IOException {
    boolean useStrict = Asn1Exception.strict;
    IntHolder length_result = new IntHolder();
    boolean status;
    Asn1Tag return_tag = new Asn1Tag();
    int result;
    if (!useStrict) {
      if (res) {
        status = matchTag(tag, return_tag, length_result);
        if (!status)
          throw new TagMismatchException(this, tag, return_tag);

        value = length_result.value;

        if (tag.form == 0x20) {
          return decodeIntegerValue(true, value);
        }
      }
      result = (int) Asn1Util.readLong(this, value, true);
    } else {
      result = res ? 1 : 0;
    }
    setTagOverride((short) 10);
    return result;
  }

  /**
   * Reads a tag and its length from the input and compares the resulting tag
   * with expected. As an added option returns the tag read from input to the
   * user.
   * 
   * @param expectedTag
   *          Expected tag
   * @param resultTag
   *          The tag that was actually read
   * @param length_result
   *          The length of contents identified
   * @return Whether expected tag equals to that read from input.
   */
  public final boolean matchTag(Asn1Tag expectedTag, Asn1Tag resultTag,
                                IntHolder length_result) throws Asn1Exception,
                                                 IOException {
    return matchTag(expectedTag.tagClass, expectedTag.form, expectedTag.tagNumber,
                    resultTag,
                    length_result);
  }

  /**
   * Reads a tag and its length from the input and compares the resulting tag
   * with expected. As an added option returns the tag read from input to the
   * user.
   * 
   * @param expectedClass
   *          Expected class
   * @param expectedForm
   *          Expected form
   * @param expectedTagNum
   *          Expected contents number
   * @param resultTag
   *          The tag that was actually read during function call
   * @param resultLength
   *          The length of contents identified
   * @return Whether expected tag equals to that read from input.
   */
  public final boolean matchTag(short expectedClass,
                                short expectedForm, int expectedTagNum,
                                Asn1Tag resultTag,
                                IntHolder resultLength) throws Asn1Exception,
                                                 IOException {
    mark(8);
    if (null == resultTag)
      resultTag = defaultTag;
    if (null == resultLength)
      resultLength = lengthResult;
    resultLength.value = readTagAndLength(resultTag);
    if (!resultTag.matches(expectedClass, expectedForm, expectedTagNum)) {
      rewind();
      return false;
    }
    return true;
  }

  private static Asn1Util statistics = Asn1Util.getInstance();

  public static int decodeCount;
}
