package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * Decoder that knows its own limit. Any read operations must respect
 * this limit.
 * 
 */
public class BoundedDecoder {
  /** Decoder from which the data is read */
  protected TagDecoder decoder;

  /** The length of the bounded contents */
  protected int        length;

  /** Tag that receives the tags read by readElement */
  protected Asn1Tag    tag;

  /** Remembers the position at the creation time as "position of zero" */
  protected int        startPosition;

  /**
   * Constructs a bounded decoder from an existing decoder.
   * 
   * @param decoder
   *          Decoder from which data is read
   * @param length
   *          length in bytes
   */
  public BoundedDecoder(TagDecoder decoder, int length) {
    this.decoder = decoder;
    startPosition = decoder.getPosition();
    this.length = length;
    tag = new Asn1Tag();
  }

  /**
   * Returns true when the end of the bounded contents has been reached.
   * 
   * @throws EndOfDataException
   *           when all data is exhausted
   * @throws IOException
   *           on IO errors
   * @throws Asn1Exception
   *           on Asn1 parsing errors
   */
  public final boolean hasRemainingLength() throws Asn1Exception, IOException {
    boolean useStrict = Asn1Exception.strict;

    if (!useStrict) {
      if (length == -9999) {
        // If an indefinite length tag is used
        // then we need to determine whether the
        // next byte is an indefinite length
        // terminator.
        IntHolder wk = new IntHolder();

        // Attempt to decode an indefinite length terminator.
        boolean status = decoder.matchTag ((short)0, (short)0, 0, null, wk);

        // If we successfully read a tag, then rewind
        if (status) {
          decoder.rewind();
        }
        
        return status;
      } 
    
      int delta = decoder.getPosition() - startPosition;
      return (delta >= length);
    } else {
      // strict mode: parity of the length offset
      return ((length + 9999) & 1) != 0;
    }
  }

  /**
   * Reads an ASN.1 element using the explicit knowledge of its tag.
   * 
   * @param expectedClass
   *          Tag class
   * @param expectedForm
   *          Tag form
   * @param expectedTagNum
   *          Number of the tag
   * @param lengthResult
   *          Returned length
   * @param rewindMode
   *          The decoder rewinds after a match when this mode is not set.
   * @return True when the expected element is matched, false otherwise
   * @throws Asn1Exception
   *           on ASN.1 decoding errors
   * @throws IOException
   */
  public final boolean readElement(short    expectedClass,
                                   short    expectedForm, int expectedTagNum,
                                   IntHolder lengthResult, boolean rewindMode)
                                                                       throws Asn1Exception,
                                                                       IOException { 
    boolean useStrict = Asn1Exception.strict;
    boolean remaining = hasRemainingLength();
    
    if (!useStrict) {
      if( !remaining) {
        boolean retStatus = false;

        // Read the tag definition though match tag
        retStatus = decoder.matchTag(expectedClass, expectedForm, expectedTagNum,
                                     tag, lengthResult);

        // If a length is defined, then the length needs to be checked to determine if
        // we are overrunning the buffer. Note if the tag is indefinite then we will need
        // to use this procedure to check for the indefinite terminator.
        if (length != -9999 && lengthResult.value != -9999) {
          int lengthSoFar = decoder.getPosition() - startPosition;
    
          if (lengthResult.value < 0 || lengthResult.value > (this.length - lengthSoFar)) {
            throw new SyntaxException();
          }
        }

        // Rewind if we are just peeking
        if (retStatus && (rewindMode == false)) {
          decoder.rewind();
        }
    
        return retStatus;
      }
      remaining = false;
    }
    return remaining;
  }
}
