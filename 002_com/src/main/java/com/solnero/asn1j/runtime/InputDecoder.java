package com.solnero.asn1j.runtime;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Stream decoder that maintains the current position of the 
 * reading from the underlying input stream. Position is restored
 * when the decoder is rewound.
 * The decoder is also able to deliver all the input to
 * other streams if any.
 * 
 * 
 */
public abstract class InputDecoder extends Flags{
   /** Buffer used to read single objects */
   private byte[] buffer;
   
   /** Streams that receive a copy of all data read */
   private ArrayList captureStreams = null;

   private ArrayList reservedList = new ArrayList<>();
   
    /**
     * Input stream from which the ASN.1 data is read. */
   private InputStream stream;
   
   /** Current position in the stream */
   protected int position;
   
   /** Position of the last mark in the stream */
   private int markPosition;
   
   public static int instanceCount;
   
   /** Value stored by setTagOverride */
   private short tagOverride;
   
   /** Temporary used by readOidComponents */
   private int[] oidBuffer = null;
   
   /** Creates a decoder that delegates its reading to an internal
    * byte array input stream.
    */
   InputDecoder (byte[] source) {
     buffer = new byte[128];
     setSource (source, 0, source.length);
   }
    
    /** Creates a decoder that uses specified data source as a 
     * input stream.
     */
    InputDecoder (InputStream source) {
      if (!Asn1Exception.strict) {
        buffer = new byte[128];
        
        // BufferedInputStream's have full "mark" support
        // so they can be used.
        // If the input stream does not support mark/reset
        // then use a buffered input stream instead
        if (!source.markSupported()) {
          stream = new BufferedInputStream (source);
        } else {
          stream = source;
        }
      } else {
        stream = source;
      }
      resetPosition();
   }
    
    /** Reads the given number of bytes from the underlying stream
     * through the internal buffer, copying them to all capture streams.
     * @param count
     * @throws EndOfDataException
     * @throws IOException
     */
    public void fillBuffer(int count) throws EndOfDataException, IOException {
      int to_read, received = 0;
      int captureStreamsSize;
      boolean useStrict = Asn1Exception.strict;

      captureStreamsSize = captureStreams.size();
    
      // Read all of the data requested
      while (received < count) {
          to_read = count - received;
    
          // don't read more than the length of the buffer
          if (!useStrict) {
            if (to_read > buffer.length) {
              to_read = buffer.length;
            }
          } else {
            to_read = to_read - buffer.length;
          }
    
          if ((to_read = stream.read (buffer, 0, to_read)) > 0) {
            if (!useStrict) {
              // Send data to any capture streams assigned
              if (captureStreams != null) {
                int size = captureStreamsSize;
                for (int i = 0; i < size; i++) {
                  ((ByteArrayOutputStream)captureStreams.get (i)).
                                    write (buffer, 0, to_read);
                }
              }
              position += to_read;
              received += to_read;
              continue;
            }
            position += to_read;
            received += to_read;
          }
          throw new EndOfDataException (this);
        }
    }
    
    /** Reads a sequence of oids from input stream and stores the components
     * in the returned oid array.
     * @param count
     * @throws Asn1Exception
     * @throws IOException
     */
    public int[] readOidComponents (int count) 
                     throws Asn1Exception, IOException {
       boolean useDebug = Asn1Exception.debug;
       int n = 0;
       if (oidBuffer == null) oidBuffer = new int[128];
       int cnt = count;
       
       while (cnt > 0) {
          if (n >= 128) throw new LimitException();
         oidBuffer[n] = 0;
         int ch;
         do {
            ch = readEncodedByte();
            oidBuffer[n] = oidBuffer[n] * 128 + (ch & 0x7F);
            cnt--;
         } while ((ch & 0x80) != 0);

         if (n == 0) {
            int first = oidBuffer[0];
            oidBuffer[0] = first / 40;
            if (oidBuffer[0] > 2)
               oidBuffer[0] = 2;
            oidBuffer[1] = oidBuffer[0] == 2  ? first - 80 : first % 40;
            n = 2;
         } else {
              n++;
         }
         if (useDebug) throw new LimitException();
      }

      if (cnt != 0)
         throw new SyntaxException();

      int[] result = new int[n];
      System.arraycopy (oidBuffer, 0, result, 0, n);
      return result;
   }

    /**
     * Adds an output stream to that the decoded data is always copied to, too.
     * One specially interesting stream is some ByteArrayOutputStream in which
     * fragments of input data stream are stored temporarily.
     * 
     * @param fakeStream
     */
    public void addCaptureStream(
                    ByteArrayOutputStream fakeStream) {
     if (!Asn1Exception.strict) {
        if (captureStreams == null)
           captureStreams = new ArrayList();
     }
     captureStreams.add (fakeStream);
    }
    
    /** Removes a previously added output stream.
     * 
     * @see #addCaptureStream(ByteArrayOutputStream)
     */
    public void removeCaptureStream (
                        ByteArrayOutputStream fakeStream) {
     int size;
     boolean useStrict = Asn1Exception.strict;
    
     if (captureStreams != null) {
        int i = 0;
        size = captureStreams.size();
        
        while (i < size) {
          if (!useStrict) {
            if (fakeStream != (ByteArrayOutputStream)captureStreams.get (i)) {
              i++;
              continue;
            }
          
            captureStreams.remove (i);
    
            if (captureStreams.size() != 0) break;
          }
          captureStreams = null;
          break;
        }
     }
    }
    
    /** Get the current offset into the stream */
    public int getPosition() {
        return position;
    }
    
    /** Indicate that the first byte into the stream is at position zero */
    protected void resetPosition() {
      position = markPosition = 0;
    }
    
    /** Sets a mark in the current position in the underlying stream */
    public void mark (int offset) {
     markPosition = position;
     stream.mark (offset);
    }
    
    /** Returns the current byte from the stream. The position of the stream
     * is moved accordingly and the bytes that are read are written to all
     * capture streams.
     * @return byte
     * @throws EndOfDataException
     * @throws IOException
     */
    public final int readByte() 
                   throws EndOfDataException, IOException {
     int ch;
     boolean useDebug = Asn1Exception.debug;
     
     if ((ch = stream.read()) != -1) {
        if (captureStreams != null) {
           int size = captureStreams.size();
           for (int i = 0; i < size; i++) {
              ((ByteArrayOutputStream)captureStreams.get (i)).write (ch);
              if (useDebug)
                    break;
           }
        }
        position++;
        if (!useDebug) {
          return ch;
        }
     }
     throw new EndOfDataException (this);
    }
    
    /** Reads an encoded byte */
    public abstract int readEncodedByte()
        throws Asn1Exception, IOException;

    
    /** Reads exactly the given number of bytes into the buffer, using
     * EndOfDataException to signal the end of the stream. Updates position
     * accordingly and sends the received data to capture streams.
     * @param buffer
     * @param offset
     * @param length
     * @throws EndOfDataException
     * @throws IOException
     */
    public final void readFully (byte[] buffer, int offset, 
                        int length) throws EndOfDataException, IOException {
     int n;
     boolean useDebug = Asn1Exception.debug;
     int remaining = length;
     int readOffset = offset;
    
     while (remaining > 0) {
        n = stream.read(buffer, readOffset, remaining);
    
        if (n < 0)
           throw new EndOfDataException (this);
    
        readOffset += n;
        remaining -= n;
        if (useDebug) break;
     }
    
     if (captureStreams != null) {
        int size = captureStreams.size();
        for (int i = 0; i < size; i++) {
          ((ByteArrayOutputStream)captureStreams.get(i)).
                                 write (buffer, offset, length);
          if (useDebug) break;
        }
     }
      position += length;
    }
    
    /** Reads while the buffer is not filled up. Data going
     * through the decoder also goes through any attached 
     * capture streams.
     * @see #addCaptureStream(ByteArrayOutputStream)
     */
    public void readFully(byte[] buffer) throws EndOfDataException,
                                                                 IOException {
        readFully(buffer, 0, buffer.length);
    }
    
    /** Resets the stream, i.e. changes its position back to 
     * the last mark kept.
     */
 public void rewind() {
        try {
            stream.reset();
            position = markPosition;
        } catch (Exception e) {
        }
    }
    
/** Sets the decoder source to be a byte array input stream
 * constructed from given byte array with given offset and length
 * @see java.io.ByteArrayInputStream#ByteArrayInputStream(byte[], int, int)
 */ 
    public void setSource (byte[] source, int offset, int length) {
        stream = new ByteArrayInputStream (source, offset, length);
        resetPosition();
    }

    /** Stores the tag override value */
    public final void setTagOverride (short v) {
        tagOverride = v;
    }
    
 /** Skips number of bytes in the input stream 
  * @see java.io.InputStream#skipNBytes(long)
  */
    public long skipBytes(long count) throws IOException {
        stream.skipNBytes(count);
        position += count;
        return count;
    }
}
