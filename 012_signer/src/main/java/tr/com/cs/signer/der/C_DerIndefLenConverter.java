package tr.com.cs.signer.der;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Converts a BER indefinite-length encoding (length octet 0x80, content closed by 00 00) into
 * definite lengths. The first element of the input is converted, whatever follows it is copied.
 */
public class C_DerIndefLenConverter {
	private byte[] data;
	private int pos;

	public byte[] convert(byte[] input) throws IOException {
		data = input;
		pos = 0;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(element());
		out.write(data, pos, data.length - pos);
		return out.toByteArray();
	}

	private byte[] element() throws IOException {
		int start = pos;
		int first = next();
		if ((first & 0x1f) == 0x1f)
			while ((next() & 0x80) != 0)
				;
		int idEnd = pos;
		int len = next();
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		if (len == 0x80) {
			while (!(pos + 1 < data.length && data[pos] == 0 && data[pos + 1] == 0))
				content.write(element());
			pos += 2;
		} else {
			long n = len;
			if ((len & 0x80) != 0) {
				n = 0;
				for (int i = len & 0x7f; i > 0; i--)
					n = (n << 8) | next();
			}
			if (n > data.length - pos)
				throw new IOException(I_DER_Tags.EOF);
			content.write(data, pos, (int) n);
			pos += (int) n;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(data, start, idEnd - start);
		out.write(C_DERUtil.encodeLength(content.size()));
		content.writeTo(out);
		return out.toByteArray();
	}

	private int next() throws IOException {
		if (pos >= data.length)
			throw new IOException(I_DER_Tags.EOF);
		return data[pos++] & 0xff;
	}
}
