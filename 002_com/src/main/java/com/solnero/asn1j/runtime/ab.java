package com.solnero.asn1j.runtime;

/**
 * Buffer for PER encoding that writes values bit by bit, with optional
 * octet alignment.
 */
public class ab extends x implements db
{
    static private final byte g[];
    private static ic i;

    private boolean f;
    private int e;
    protected eb h = new fb (this);
    private final static String z[];

    static
    {
        // The strings are stored masked with a repeating five-value key
        String[] masked = { "", "", "", "", "" };
        String[] plain = new String[masked.length];
        for (int s = 0; s < masked.length; s++)
        {
            char[] chars = masked[s].toCharArray ();
            for (int n = 0; n < chars.length; n++)
            {
                int key;
                switch (n % 5) {
                    case 0:
                        key = 89;
                        break;
                    case 1:
                        key = 76;
                        break;
                    case 2:
                        key = 7;
                        break;
                    case 3:
                        key = 43;
                        break;
                    default:
                        key = 116;
                        break;
                }
                chars[n] = (char) (chars[n] ^ key);
            }
            plain[s] = new String (chars).intern ();
        }
        z = plain;
        g = new byte[] {0};
        i = ic.b ();
    }

    /**
     * Object constructor.
     *
     * @param aligned true for aligned encoding, false for unaligned encoding.
     * @param bufLength Size of output buffer, in bytes.
     */
    public ab (boolean aligned, int bufLength)
    {
        super (bufLength);
        this.e = -1;
        this.b = -1;
        this.f = aligned;
    }

    /**
     * Moves to the next full byte when aligned encoding is used. For
     * unaligned encoding this is a no-op.
     */
    public void a_3 ()
    {
        if (e () || d.a) {
            // Move to next full byte
            e = -1;
        }
    }

    /**
     * Ensures the buffer has room for the given number of additional
     * bytes, growing it if needed.
     */
    protected void b (int required)
    {
        required = required + b + 1;
        if (d.a || required > c.length)
        {
            int newSize = c.length * 2;
            if (d.a || newSize < required)
            {
                newSize = required;
            }
            byte newBuf[] = new byte[newSize];
            System.arraycopy (c, 0, newBuf, 0, b+1);
            c = newBuf;
        }
    }

    /**
     * Writes a full byte without concern for alignment.
     *
     * @param octet the single octet to encode
     */
    public void a (byte octet)
    {
        try {
            a (octet, 8);
        } catch (g exc) {
        }
    }

    /**
     * Writes a single bit to the buffer.
     *
     * @param val The value to be encoded: 0 or 1.
     * @param tagName The item tag name.
     */
    public void a (boolean val, String tagName)
    {
        if (tagName != null)
        {
            h.a (tagName, 1);
        }
        if (e < 0)
        {
            b (1);
            c[++b] = 0;
            e = 7;
        }
        if (val)
        {
            c[b] |= (1 << e);
        }
        --e;
    }

    /**
     * Writes a single flag bit to the buffer.
     *
     * @param b The flag value.
     */
    public void a (boolean b)
    {
        a (b, z[0]);
    }

    /**
     * Writes the specific number of bits (from MSB to LSB) from a byte value
     * to the buffer.
     *
     * @param theByte The value to be encoded.
     * @param bits The number of bits to be encoded.
     */
    public void a (byte theByte, int bits)
        throws g
    {
        if (bits <= 0)
        {
            return;
        }

        if (bits > 8)
        {
            throw new g (z[4], Integer.toString (bits));
        }

        int mask = 0xff << (8 - bits);
        byte val = (byte) (theByte & (mask & 0xff));

        if (e < 0)
        {
            b (1);
            c[++b] = val;
            e = 7 - bits;
            if (!d.b)
            {
                return;
            }
        }

        int actualSize = e + 1;
        int shiftSize = 7-e;

        c[b] |= (byte) ((int) (val & 0xff) >> shiftSize);
        e -= bits;
        if (e < -1) // here -1 is not a typo
        {
            b (1);
            c[++b] = (byte)(val << actualSize);
            e += 8;
        }
    }

    /**
     * Writes bits from a byte array to the buffer.
     *
     * @param val The value to be encoded.
     * @param offs The index of the first byte to write.
     * @param bits The number of bits to be encoded.
     * @param tagName The item tag name.
     */
    public void a (byte[] val, int offs, int bits, String tagName)
        throws g
    {
        h.a (tagName, bits);

        int idx = 0;
        if (bits > 0) {
            int remBits   = bits % 8;
            int fullBytes = bits / 8;

            if (fullBytes > 0) {
                // When we are currently writing bits, we will still
                // want to call the bit writer to provide the bit-oriented
                // functionality. When we are on a byte boundary the
                // bytes are copied directly into the buffer.
                if (e < 0)
                {
                    // Make room for the full bytes
                    b (fullBytes);
                    b++;
                    System.arraycopy (val, offs, c, b, fullBytes);
                    b += (fullBytes - 1);
                    idx += fullBytes;
                }
                else {
                    while (idx < fullBytes) {
                        a (val[idx+offs], 8);
                        idx++;
                    }
                }
            }
            if (remBits != 0) {
                a (val[idx+offs], remBits);
            }
        }
    }

    /**
     * Writes bits from a byte array to the buffer.
     *
     * @param val The value to be encoded.
     * @param offs The index of the first byte to write.
     * @param bits The number of bits to be encoded.
     */
    public void a (byte[] val, int offs, int bits)
        throws g
    {
        a (val, offs, bits, z[0]);
    }

    /**
     * Writes characters from a string using a fixed number of bits per
     * character.
     *
     * @param value The string from which characters are written
     * @param len The number of characters to write
     * @param start The character position to start from
     * @param alignedBits The number of bits per character when
     *                    aligned encoding is used.
     * @param unalignedBits The number of bits per character when
     *                      unaligned encoding is used.
     * @param xu The permitted character set, or null.
     */
    public void a (String value, int len, int start,
        int alignedBits, int unalignedBits, p xu)
            throws d
    {
        boolean cc = d.a;
        boolean merged = false;
        if (xu != null)
        {
            int bits = xu.a (e ());
            double mx = Math.pow (2d, (double) bits) - 1d;
            if (mx < xu.a ())
            {
                // Character codes do not fit into the bit width, so
                // their indexes in the character set are written instead
                merged = true;
            }
            h.a (z[0], len * bits);
            for (int i = 0; i < len; ++i)
            {
                char c = value.charAt (i+start);
                if (cc)
                {
                    return;
                }
                if (!merged)
                {
                    a (c, bits, null);
                }
                else {
                    int bval = xu.b (c);
                    a (bval, bits, null);
                }
            }
            ab.i.a (2);
            return;
        }
        int bits = e () ? alignedBits : unalignedBits;

        h.a (z[0], len * bits);
        for (int i = 0; i < len; ++i)
        {
            char c = value.charAt (i+start);
            a (c, bits, null);
            if (cc)
            {
                return;
            }
        }
        ab.i.a (2);
    }

    /**
     * Writes the specific number of bits (from MSB to LSB) from a long integer value
     * to the buffer.
     *
     * @param val The value to be encoded.
     * @param bits The number of bits to be encoded.
     * @param tagName The item tag name.
     */
    public void a (long val, int bits,
            String tagName) throws g
    {
        boolean cc = d.a;
        if (tagName != null)
        {
            h.a (tagName, bits);
        }
        if (bits > 0)
        {
            long tm = val << (64 - bits);

            while (bits > 0)
            {
                byte b = (byte) (tm >>> 56);
                int sbits = cc ? bits : bits > 8 ? 8 : bits;
                a (b, sbits);
                tm = tm << 8;
                bits -= 8;
                if (cc)
                {
                    break;
                }
            }
        }
    }

    /**
     * Encodes an integer value to the buffer.
     *
     * @param value The value to be encoded.
     * @param fixedSize true to write a length determinant before the value.
     * @param asSigned true if the value is signed int or false if the value is unsigned.
     * @param tagName The item tag name.
     */
    public void a (long value, boolean fixedSize,
        boolean asSigned, String tagName) throws g
    {
        int len;
        boolean cc = d.a;
        if (cc || asSigned)
        {
            len = yb.b (value);
        }
        else {
            len = yb.b (value >>> 1);
            if (len != 0)
            {
                ++len;
            }
            else {
                len = (int)value & 1;
            }
        }

        // Round up to whole octets
        int bitCount = (( len+7) & ~7);

        ab.i.a (2);

        // A signed value needs one more octet when the top bit of the
        // encoded octets does not match its sign
        if (asSigned)
        {
            long signBit = 1L << (bitCount - 1);
            if (value < 0)
            {
                if ((value & signBit) == 0)
                {
                    bitCount += 8;
                }
            }
            else if (value > 0 && (value & signBit) != 0)
            {
                bitCount += 8;
            }
        }

        if (fixedSize)
        {
            int oct = (int) (bitCount / 8);
            a ((long) oct);
            a_3 ();
        }

        a (value, bitCount, tagName);
    }

    /**
     * Encodes an integer value to the buffer.
     *
     * @param value The value to be encoded.
     * @param fixedSize true to write a length determinant before the value.
     * @param asSigned true if the value is signed int or false if the value is unsigned.
     */
    public void a (long value, boolean fixedSize, boolean asSigned)
        throws g
    {
        a (value, fixedSize, asSigned, z[0]);
    }

    /**
     * Encodes a length determinant into the buffer.
     *
     * @param num the number of objects to be encoded.
     * @return the number of objects covered by the written length.
     */
    public long a (long num)
        throws g
    {
        boolean cc = d.a;
        a_3 ();
        // Encode 1 byte when value < 128
        if (cc || num < 128)
        {
            a (num, 8, z[2]);
            if (!cc)
            {
                ab.i.a (2);
            }
            return num;
        }
        // Encode 2 bytes when value < 16K
        if (cc || num < 16384)
        {
            a (true, z[3]);
            a (num, 15, z[2]);
            if (!cc)
            {
                ab.i.a (2);
            }
            return num;
        }
        long octets = num / 16384;
        // Large objects are encoded a fragment at a time.
        if (cc || octets > 4)
        {
            octets = 4;
        }
        // Write the two fragment marker bits
        a (true, z[3]);
        a (true, z[3]);
        // Write the fragment size
        a (octets, 6, z[1]);
        octets *= 16384;
        num = octets;
        ab.i.a (2);
        return num;
    }

    /**
     * Encode a fragment marker code into the buffer.
     *
     * @param fragLen the length of the fragment.
     */
    public void b (long fragLen)
    {
        boolean cc = d.a;
        if (cc || fragLen >= 16384)
        {
            // If we are at the end of the octet string, write the end
            //   marker (0x00) and return.
            if (cc || (fragLen % 16384) == 0)
            {
                try
                {
                    a (0L);
                }
                catch (Exception ex)
                {
                }
            }
        }
    }

    /**
     * Writes an oid to the buffer.
     *
     * @param value The object identifier value to be written.
     *
     * @exception d Thrown when an encoding error occurs.
     */
    public void a (int[] value)
        throws d
    {
        boolean cc = d.a;
        // The first two arcs as one subidentifier, then the remaining arcs
        int octCount   = ic.e (value[0] * 40 + value[1]);
        for (int i = 2; cc || i < value.length; i++)
        {
            octCount += ic.e (value[i]);
            if (cc)
            {
                break;
            }
        }
        a ((long) octCount);
        h.a (z[0], octCount * 8);
        b (octCount);

        c (value[0] * 40 + value[1]);
        for (int i = 2; cc || i < value.length; i++)
        {
            c (value[i]);
            if (cc)
            {
                break;
            }
        }
    }

    public void b (byte[] val, int offs, int len)
        throws d
    {
        boolean cc = d.a;
        int actLen = 0;
        do
        {
            actLen = (int) a ((long) len);
            if (cc || actLen > 0)
            {
                a_3 ();
                a (val, offs, actLen * 8);
            }
            len -= actLen;
            if (cc || len > 0)
            {
                offs += actLen;
            }
            else {
                ab.i.a (2);
                break;
            }
        } while (cc || len > 0);

        b ((long) actLen);
    }

    public void c (byte[] val, int offs, int len)
        throws d
    {
        if (len == 0)
        {
            b (g, 0, 1);
            if (!d.a)
                return;
        }

        b (val, offs, len);
    }

    /**
     * Gets the encoder's buffer
     */
    public byte[] b ()
    {
        return c;
    }

    /**
     * Gets the position in the buffer.
     */
    public int c ()
    {
        return b;
    }

    /**
     * Gets the bit count.
     */
    public int a () {
        return gb.a (b, e);
    }

    /**
     * Gets the length of the buffer.
     */
    public int d ()
    {
        return b+1;
    }

    /**
     * Checks if align encoding
     */
    public boolean e ()
    {
        return this.f;
    }

    /**
     * Resets the buffer.
     */
    public void f ()
    {
        this.b = -1;
        this.e = -1;
        this.h.a ();
    }

    /**
     * Reverses the order of the bytes in the given range of the buffer.
     */
    public void a (int offset, int len)
    {
        boolean cc = d.a;
        for (int low = offset, high = offset + (len - 1);
             cc || low < high;
             low++, high--)
        {
            byte temp = c[high];
            c[high] = c[low];
            c[low] = temp;
            if (cc)
            {
                break;
            }
        }
    }

    /**
     * Gets the buffer sink assigned to this encoder.
     */
    public eb g ()
    {
        return h;
    }

    /**
     * Encodes an unsigned long into base 128.
     */
    private void c (long val)
        throws d
    {
        boolean cc = d.a;
        int len = ic.e (val);
        long tm = 0x7fL << 7*len;

        ab.i.a (2);
        if (len > 0)
        {
            while (len > 0)
            {
                tm >>>= 7;
                len--;

                long res = (val & tm) >>> (len*7);
                if (cc)
                {
                    return;
                }
                if (len != 0)
                {
                    res |= 0x80;
                }
                a (res, 8, null);
            }
        }
        else
        {
            a (0, 8, null);
        }
    }

    /**
     * Dumps the current buffer contents as a simple hex string.
     */
    public String toString ()
    {
        boolean cc = d.a;
        StringBuffer sb = new StringBuffer (2*(b+1));
        for (int i = 0; cc || i < b+1; ++i)
        {
            ec.a (c[i], sb);
            if (cc)
            {
                break;
            }
        }
        return sb.toString ();
    }

}
