package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A subclass of {@link java.io.OutputStream} that delegates calls to an
 * underlying {@link java.io.OutputStream} object.
 */
public abstract class a extends OutputStream
{
    /**
     * The underlying output stream.
     */
    protected OutputStream a;

    /**
     * Writes bytes to the output stream.
     *
     * @param bytes An array of bytes to be written.
     *
     * @exception IOException If an I/O error occurs.
     */
    public void write (byte[] bytes) throws IOException {
        a.write (bytes);
    }

    /**
     * Writes bytes to the output stream.
     *
     * @param bytes An array containing bytes to be written.
     * @param offset Index of first byte in array to write.
     * @param len Number of bytes to write.
     *
     * @exception IOException If an I/O error occurs.
     */
    public void write (byte[] bytes, int offset, int len) throws IOException {
        a.write (bytes, offset, len);
    }

    /**
     * Writes a byte to the output stream.
     *
     * @param b A byte to be written.
     *
     * @exception IOException If an I/O error occurs.
     */
    public void write (int b) throws IOException {
        a.write (b);
    }

    /**
     * Closes the underlying stream.
     *
     * @exception IOException If an I/O error occurs.
     */
    public void close () throws IOException {
        a.close ();
    }

    /**
     * Flushes the output buffer.
     *
     * @exception IOException If an I/O error occurs.
     */
    public void flush () throws IOException {
        a.flush ();
    }
}
