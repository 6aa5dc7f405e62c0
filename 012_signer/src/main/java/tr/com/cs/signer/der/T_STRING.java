/*
 * Holds a character string type together with its tag number, decoding and encoding its bytes with
 * a charset chosen by that tag; tags not listed use ISO-8859-1.
 */
package tr.com.cs.signer.der;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The character string types; <tt>tagNumber</tt> keeps which one it is
 */
public class T_STRING extends T_PRIMITIVE {
	int tagNumber;
	String text;
	public T_STRING(String text) {
		// A string given without a tag becomes a UTF8String.
		this(UTF8_STRING, text);
	}
	public T_STRING(int tagNumber, String text) {
		this.tagNumber = tagNumber;
		this.text = text;
	}
	public T_STRING(int tagNumber, byte[] buffer) {
		this.tagNumber = tagNumber;
		this.text = new String(buffer, charset(tagNumber));
	}
	static Charset charset(int tagNumber) {
		switch (tagNumber) {
		case BMP_STRING:
			return StandardCharsets.UTF_16BE;
		case UNIVERSAL_STRING:
			return Charset.forName("UTF-32BE");
		case UTF8_STRING:
			return StandardCharsets.UTF_8;
		default:
			// Any other tag uses ISO-8859-1, which maps each byte to one character.
			return StandardCharsets.ISO_8859_1;
		}
	}
	public String getValue() {
		return text;
	}
	public String getEncodingName() {
		return charset(tagNumber).name();
	}
	public int getTagNumber() {
		return tagNumber;
	}
	public byte[] encodeDER() throws Exception {
		// Uses the same charset as decoding, so the tag also decides the encoded bytes.
		return C_DERUtil.encode(UNIVERSAL, PRIMITIVE, tagNumber, text.getBytes(charset(tagNumber)));
	}
	public String toString() {
		return text;
	}
}
