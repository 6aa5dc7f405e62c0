package tr.com.cs.signer.der;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Converts a BER indefinite-length encoding (length octet 0x80, content closed by 00 00) into
 * definite lengths. The first element of the input is converted, whatever follows it is copied;
 * from a stream, only the first element is read.
 */
public class C_DerIndefLenConverter {
	private InputStream in;
	private int pos;

	public byte[] convert(byte[] input) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(convert(new ByteArrayInputStream(input)));
		out.write(input, pos, input.length - pos);
		return out.toByteArray();
	}

	/** Converts the element at the start of the stream and leaves the stream right after it. */
	public byte[] convert(InputStream is) throws IOException {
		in = is;
		pos = 0;
		return element();
	}

	/** The number of bytes the last converted element took in its input. */
	public int getPos() {
		return pos;
	}

	private byte[] element() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int first = next(out);
		if ((first & 0x1f) == 0x1f)
			while ((next(out) & 0x80) != 0)
				;
		int len = next(null);
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		if (len == 0x80) {
			// the end-of-contents octets 00 00 come back unchanged from element()
			for (byte[] child = element(); child.length != 2 || child[0] != 0; child = element())
				content.write(child);
		} else {
			long n = len;
			if ((len & 0x80) != 0) {
				n = 0;
				for (int i = len & 0x7f; i > 0; i--)
					n = (n << 8) | next(null);
			}
			byte[] bytes = n < 0 || n > Integer.MAX_VALUE ? new byte[0] : in.readNBytes((int) n);
			if (bytes.length != n)
				throw new IOException(I_DER_Tags.EOF);
			content.write(bytes);
			pos += bytes.length;
		}
		out.write(C_DERUtil.encodeLength(content.size()));
		content.writeTo(out);
		return out.toByteArray();
	}

	private int next(ByteArrayOutputStream out) throws IOException {
		int b = in.read();
		if (b == -1)
			throw new IOException(I_DER_Tags.EOF);
		pos++;
		if (out != null)
			out.write(b);
		return b;
	}
}
