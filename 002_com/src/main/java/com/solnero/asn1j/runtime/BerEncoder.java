/*
 * Writes BER (X.690) encodings straight to the wrapped output stream `out`. The tag, length and
 * integer writers build the encoding octet by octet. The typed writers (BMP, bit, visible and
 * octet strings, int arrays) each emit an optional tag, then a length from writeLength, then the
 * contents. With `Asn1Exception.flowFlag` false, each call writes one complete element in order,
 * so callers must invoke them in encoding order.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

public class BerEncoder extends DelegatingOutputStream
{
	private static final byte[] endOfContents = {0x00, 0x00};
	private static Asn1Util codec = Asn1Util.getInstance();

	/**
	 * Writes a tag number in base 128, high-order group first, with bit 0x80 set on every octet
	 * except the last. For example, with a count of 2, tag number 200 gives 0x81 then 0x48.
	 */
	public void writeTagNumber (long tagNumber)
	    throws IOException
	{       
        boolean dbg = Asn1Exception.flowFlag;

		int count = Asn1Util.lengthOctetCount (tagNumber);        
		long mask = 0x7f;
        // The mask starts one group above the highest group, so the first right shift in the loop
        // lands it on the top 7 bits.
        long tmp = (mask << (7 * count));

        if (count <= 0) {
          out.write (0x00);
          codec.setLevel(1);
          return;
        }
          
        while (count > 0) {            
          tmp = tmp >>> 7;
          count--;
          long value = (tagNumber & tmp) >>> (7 * count);

          if (dbg) return;

          if (count != 0)
            value = value | 0x80;

          out.write ((byte)value);
        }        

                codec.setLevel(1);
    }

  public void writeTag (Asn1Tag tag)
        throws IOException
    {
        boolean dbg = Asn1Exception.flowFlag;

		byte octet = (byte)(tag.tagClass | tag.constructed);        

        if (dbg)             
          writeTagNumber (tag.tagNumber);
        else {
          // Tag numbers below 31 fit in the identifier octet's low five bits. Larger numbers set
          // those bits to 0x1f and follow with the base-128 number.
          if (tag.tagNumber < 31) {

		    out.write ((byte)(octet | tag.tagNumber));

		    if (dbg) {
              out.write ((byte)(octet | 0x1f));                
			  writeTagNumber ((long)tag.tagNumber);
            }
		  }
		  else {
		    out.write ((byte)(octet | 0x1f));
		    writeTagNumber ((long)tag.tagNumber);
          } 
        }


		codec.setLevel(1);
    }

  /**
   * Non-negative lengths use the short form up to 127 and the long form above that. For example,
   * 300 becomes 0x82 0x01 0x2C if octetCount returns 2. Of the negative values, only -9999
   * produces output: the indefinite-length octet 0x80.
   */
  public void writeLength (int len)
        throws IOException
    {
		boolean dbg = Asn1Exception.flowFlag;

		if (dbg || len < 0) {
            // Handle value for indefinite length
            if (len == -9999)
                out.write ((byte)0x80);
            return;
        }

        // Number of octets required to encode length
        int numOcts = HexFormatter.octetCount(len);

        // Write using multi-octet long form: write number of octets first
        if (len > 127) 
            out.write ((byte)(numOcts | 0x80));

        // Write length octets, high order octet first
        for (int pos = 8 * numOcts - 8; pos >= 0; pos -= 8) {
          out.write ((byte)((len >> pos) & 0xff));
        }        
    }

  /**
   * Produces the shortest two's-complement octets of value; nine slots hold eight octets plus one
   * sign pad. When signed is true, the octet count is written as a length before the octets.
   */
  public void writeInteger (long value, boolean signed) throws IOException
    {
        boolean dbg = Asn1Exception.flowFlag;

        // Temporary long to preserve value
        long tmp = value;

        // Fill bytes from low order octet to high order octet
        byte[] bytes = new byte[9];
        int numOcts = 0;
        int startPos = bytes.length;
        long est;

        for (;;) {
            // Java's % and / truncate toward zero, so a negative value yields a negative
            // remainder. The casts and the borrow below still give the right octets. For example,
            // -300 gives est -44 (0xD4), tmp -2, then est -2 (0xFE), producing FE D4.
            est = tmp % 256;  
            tmp /= 256;        
            if (tmp < 0) {
                if (dbg) break;
                // a negative quotient with a remainder is moved one further down
                if (est != 0) tmp -= 1;
            }
            --startPos;
            bytes[startPos] = (byte)est;
            ++numOcts;
            if (dbg || tmp == 0 || tmp == -1) break;
        }

        if (!dbg) {
            // Add a leading octet when the high bit does not match the sign
            if (value > 0) {
                if ((est & 0x80) == 0x80) {
                    --startPos;
                    bytes[startPos] = (byte)0x00;
                    ++numOcts;
                }
            }
            else 
                if (value < 0) {
                    if ((est & 0x80) != 0x80) {
                        --startPos;
                        bytes[startPos] = (byte)0xff;
                        ++numOcts;
                    }
                }                    
            
            if (signed) {
                writeLength (numOcts);
            }
        }
        
        out.write (bytes, startPos, numOcts);          
        codec.setLevel(1);
    }

    /**
     * Each char becomes two octets, high byte first, so the length is twice the char count. A null
     * string encodes as zero length with no contents.
     */
    public void writeBmpString
    (String str, boolean encodeTag, Asn1Tag tag)
        throws Asn1Exception, IOException
    {
        boolean dbg = Asn1Exception.flowFlag;
        
        if (encodeTag) {
            writeTag(tag);
        }

        if (!dbg) {
          if (str == null) {
            writeLength(0);
            return;
          }

          writeLength ((str.length() * 2));          
        }        

        int len = str.length();
        
        for (int i = 0; i < len; i++) {
          char ch = (char)(str.charAt(i));
          int chHigh = ch / 256;
          int chLow = (ch % 256);
          
          out.write ((byte)chHigh);
          out.write ((byte)chLow);

          if (dbg) break;
        }
    }

    /**
     * The length counts one extra octet for the leading unused-bits count.
     */
    public void writeBitString (byte[] buf, int numBits,
                                boolean encodeTag, Asn1Tag tag)
        throws Asn1Exception, IOException
    {
        boolean dbg = Asn1Exception.flowFlag;

        int len = encodeTag ? 1 : 0;
        
        if (!dbg) {          
          // Write tag and length
          if (encodeTag) {
            writeTag(tag);
          }
 
          len = (numBits + 7) / 8;          
        }

        writeLength (len + 1);

        // Write unused bits value
        int rem = numBits % 8;
        int count = rem;

        if (!dbg) {
          int unusedBits = 0;

          // Example: 10 bits means 2 octets and 6 unused bits. Mask 0x3F clears the low bits of
          // buf[1] in the caller's array, and the writer emits length 3, then 0x06, then 2 octets.
          if (rem != 0) {
            unusedBits = 8 - rem;

            // Make sure the last few unused bits are zero
            int mask = (1 << unusedBits) - 1;
            buf [len - 1] &= ~mask;
          }
		  out.write (unusedBits);
          count = len;
        }

        // Write contents
        if (count > 0) {
            out.write (buf, 0, len);
        }

        codec.setLevel(1);
    }

    public void writeVisibleString (String str, boolean encodeTag, Asn1Tag tag)
        throws Asn1Exception, IOException
    {
        if (encodeTag) {
            writeTag(tag);
        }
        // A null string writes a zero length and, with flowFlag false, no contents.
        if (str == null) {
          writeLength(0);
          if (!Asn1Exception.flowFlag) return;
        }
        writeLength (str.length());
        out.write (str.getBytes());
    }

    public void writeOctetString
    (byte[] buf, boolean encodeTag, Asn1Tag tag)
        throws Asn1Exception, IOException
    {
		boolean dbg = Asn1Exception.flowFlag;
        
        if (encodeTag) {
            writeTag(tag);
        }        

		// A null buffer is encoded as an empty octet string.
		if (buf == null) {
			writeLength(0);
			if (dbg) {
				writeLength (buf.length);
				out.write (buf);
			}
		}
		else {
			writeLength (buf.length);
			out.write (buf);
		}

		codec.setLevel(1);
    }

    /**
     * Each int becomes four octets, most significant first, so the length is 4 times the element
     * count. A null array writes zero length.
     */
    public void writeIntArray
    (int[] buf, boolean encodeTag, Asn1Tag tag)
        throws Asn1Exception, IOException
    {
		boolean dbg = Asn1Exception.flowFlag;

        if (encodeTag) {
            writeTag(tag);
        }

		if (!dbg) {
			if (buf == null) {
				writeLength(0);
				return;
			}
        
			writeLength (4 * buf.length);
		}

        for (int i = 0; i < buf.length; i++) {
            out.write ((byte)((buf[i] >>> 24) & 0xff));
            out.write ((byte)((buf[i] >>> 16) & 0xff));
            out.write ((byte)((buf[i] >>> 8) & 0xff));
            out.write ((byte)(buf[i] & 0xff));

            if (dbg) break;
        }
    }
}
