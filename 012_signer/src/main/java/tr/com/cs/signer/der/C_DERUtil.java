package tr.com.cs.signer.der;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.LinkedList;

import tr.com.cs.signer.util.C_Logger;

/**
 * C_DERUtil a really temporary class-utility representing a parser for <tt>DER</tt> data...
 */
public class C_DERUtil implements I_DER_Tags {
	/**
	 * Displays parsed bytes as xml
	 * @param is
	 * @throws Exception
	 */
	public static void readDERStream(InputStream is) throws Exception {
		for (C_DERObject der : decode(is))
			C_Logger.info(der.toString(""));
	}
	public static Collection<C_DERObject> getDERObjects(InputStream is) throws Exception {
		return decode(is);
	}
	/**
	 * Until <tt>available() <= 0 </tt>
	 * @param is
	 * @throws Exception
	 */
	public static Collection<C_DERObject> decode(InputStream is) throws Exception {
		LinkedList<C_DERObject> retList = new LinkedList<C_DERObject>();
		while (is.available() > 0) {
			C_DERObject c_DERObject = new C_DERObject(is);
			retList.add(c_DERObject);
		}
		return retList;
	}
	/**
	 * Returns required # of bytes to write length.
	 * @param len the length to be encoded
	 * @return
	 */
	public static int lengthOfEncodeLength(long len) {
		if (len < 128)
			return 1;
		if (len < 256)
			return 2;
		if (len < 65536)
			return 3;
		if (len < 16777216)
			return 4;
		if (len < 33554432)
			return 5;
		return 6;
	}
	/**
	 * @param length - the length to be encoded
	 * @return encoded length in DER inside a byte array.
	 */
	public static byte[] encodeLength(int length) {
		if (length < 128)
			return new byte[] {
				(byte) length
			};
		if (length < 256)
			return new byte[] {
				(byte) 0x81, (byte) length
			};
		if (length < 65536)
			return new byte[] {
				(byte) 0x82, (byte) (length >> 8), (byte) length
			};
		if (length < 16777216)
			return new byte[] {
				(byte) 0x83, (byte) (length >> 16), (byte) (length >> 8), (byte) length
			};
		return new byte[] {
			(byte) 0x84, (byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length
		};
	}
	/**
	 * @param length - the length to be encoded
	 * @return encoded length in DER inside a byte array.
	 */
	public static byte[] encodeLength(long length) {
		if (length < 128)
			return new byte[] {
				(byte) length
			};
		if (length < 256)
			return new byte[] {
				(byte) 0x81, (byte) length
			};
		if (length < 65536)
			return new byte[] {
				(byte) 0x82, (byte) (length >> 8), (byte) length
			};
		if (length < 16777216)
			return new byte[] {
				(byte) 0x83, (byte) (length >> 16), (byte) (length >> 8), (byte) length
			};
		if (length < 33554432)
			return new byte[] {
				(byte) 0x84, (byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length
			};

		return new byte[] {
			(byte) 0x85, (byte) (length >> 32), (byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length
		};

	}
	public static byte[] encode(int tclass, int pc_form, int tagno, byte[] bytes) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(tclass | pc_form | tagno);
		baos.write(encodeLength(bytes.length));
		baos.write(bytes);
		return baos.toByteArray();
	}
	/**
	 * Implicit tagging of an encoding whose tag fits in one octet: length and content stay, only
	 * the identifier octet is replaced.
	 */
	public static byte[] retag(int tclass, int pc_form, int tagno, byte[] der) {
		byte[] bs = der.clone();
		bs[0] = (byte) (tclass | pc_form | tagno);
		return bs;
	}
	public static void main(String[] args) {
		try {
			readDERStream(new FileInputStream("c:/test1.cer"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
