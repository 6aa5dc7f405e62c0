package tr.com.cs.signer.der;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/**
 * For constructed types and holding <tt>value</tt> data based on <tt>tagnumber</tt>
 * for the primitive ones.
 */
public class C_DERObject extends C_DEREncodable implements I_DER_Tags {
	private int tclass;
	private boolean struct;
	private int tagno;
	private long length;
	/** bytes taken in the input when that held an indefinite length, else 0 */
	private long inputLength;
	private C_DEREncodable value;
	/** children only if <tt>struct</tt> */
	private LinkedList<C_DERObject> children;

	/**
	 * Initializes from an array of bytes
	 * @param input
	 * @throws Exception
	 */
	public C_DERObject(byte[] input) throws Exception {
		this(new ByteArrayInputStream(input), false);
	}
	/**
	 * Initializes from an input stream
	 * @param is
	 * @throws Exception
	 */
	public C_DERObject(InputStream is) throws Exception {
		this(is, false);
	}
	/**
	 * Initializes from a stream and uses <tt>single</tt> if any object
	 * is embedded, just points to the beginning,
	 * and parses only for that one, of course
	 * the overall data may not be processed, and in this case
	 * total length is not checked, since mostly it is used by children...
	 * @param is
	 * @throws Exception
	 */
	public C_DERObject(InputStream is, boolean single) throws Exception {
		int get = is.read();
		C_Logger.doAssert(get != -1, I_DER_Tags.EOF);
		// classification of the object
		tclass = get & 0xc0; // 1 1 - if application specific, attention!!!...
		// information whether constructed or not, and tag number
		struct = (get & 0x20) == CONSTRUCTED;
		// processing tag number
		tagno = createTagNumber(get, is);
		// length
		int len = is.read();
		length = createLength(is, len); //..., -1 is allowed for indef-length DER type
		// handling indefinite length, or data chunks
		if (length == -1) { //..., indefinite length to definite length conversion
			byte[] bytes = new byte[] { (byte) tagno, (byte) len };
			//..., conversion is done in the following, reading the stream up to the end of this object only
			C_DerIndefLenConverter derIn = new C_DerIndefLenConverter();
			bytes = derIn.convert(new SequenceInputStream(new ByteArrayInputStream(bytes), is));
			inputLength = derIn.getPos();
			is = new ByteArrayInputStream(bytes);
			if (tagno != is.read())
				throw new IOException("Indefinite length encoding not supported");
			length = createLength(is); //..., reads new length from the new bytearray
		}
		if (struct) { //..., for structured(constructed) type parse children objects
			children = new LinkedList<C_DERObject>();
			if (false == single) { // if !single go into details recursively
				long consumed = 0;
				while (consumed < length) {
					C_DERObject child = new C_DERObject(is);
					children.add(child);
					consumed += child.inputLength != 0 ? child.inputLength : child.getDerEncodedLength();
				}
			}
		} else {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			C_Util.nBytesFromIStoOS(is, length, baos);
			byte[] tmp = baos.toByteArray();
			if (tclass == UNIVERSAL) {
				value = createValue(tagno, tmp);
			} else if (tclass == CONTEXT) {
				value = new T_OCTETSTRING(tmp);
			} else
				throw new Exception("UNSUPPORTED TAG!...");
		}
	}
	public long getDerEncodedLength() {
		return encodeTag(tclass, struct, tagno).length + C_DERUtil.encodeLength(length).length + this.length;
	}
	private static byte[] encodeTag(int tclass, boolean constructed, int tagno) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int first = tclass & 0xc0 | (constructed ? I_DER_Tags.CONSTRUCTED : 0);
		if (tagno < 0x1f) {
			baos.write(first | tagno);
			return baos.toByteArray();
		}
		baos.write(first | 0x1f);
		int shift = 28;
		while (shift > 0 && (tagno >>> shift) == 0)
			shift -= 7;
		for (; shift > 0; shift -= 7)
			baos.write(0x80 | (tagno >>> shift) & 0x7f);
		baos.write(tagno & 0x7f);
		return baos.toByteArray();
	}
	/**
	 * Returns the tag number, correct one, minus for the tags greater than <tt>30</tt>
	 * there are more than one bytes(brief-form), <tt>ideally</tt> should check if the
	 * <tt>first_byte</tt>
	 * value is <tt>31</tt>, if yes...
	 * @param firstByte
	 * @param is
	 * @return
	 */
	public static int createTagNumber(int firstByte, InputStream is) throws Exception {
		if ((firstByte & 0x1f) != 0x1f)
			return firstByte & 0x1f;
		// bit8=0 last octet:         000 0111 => 7
		// bit8=1 more octets follow: 100 0010 => n
		int tagNo = 0;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int b;
		do { // handling following bytes for the TAG number
			b = is.read();
			C_Logger.doAssert(b != -1, I_DER_Tags.EOF);
			tagNo = (tagNo << 7) | (b & 0x7f);
		} while ((b & 0x80) != 0);
		// processing until MSB is 0
		return tagNo;
	}
	/**
	 * { -1 indicates indefinite-length }
	 * @param is
	 */
	public static long createLength(InputStream is, int firstByte) throws Exception {

		C_Logger.doAssert(firstByte != -1, "Unexpected EOF, DER LENGTH expected!...");
		C_Logger.doAssert(firstByte != 255, "Illegal Value for LENGTH Octet!...!...");
		if ((firstByte & 0x80) == 0x00) // length value represented in <128
			return firstByte;
		if ((firstByte & 0x7f) == 0) // indefinite-length
			return -1;
		// length value represented in >127
		C_Logger.doAssert((firstByte & 0x7f) <= 8, "Illegal Value for LENGTH Octet!...!...");
		byte[] buffer = new byte[firstByte & 0x7f];
		for (int i = 0; i < buffer.length; i++) {
			int b = is.read();
			C_Logger.doAssert(b != -1, "Unexpected EOF, DER LENGTH expected!...");
			buffer[i] = (byte) b;
		}
		long result = new BigInteger(1, buffer).longValue();
		C_Logger.doAssert(result >= 0, "Illegal Value for LENGTH Octet!...!...");
		return result;
	}
	public static long createLength(InputStream is) throws Exception {
		int first = is.read();
		return createLength(is, first);
	}
	public byte[] encodeDER() throws Exception {
		if (struct) {
			int contentLen = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			//..., tag information
			baos.write(encodeTag(tclass, true, tagno));
			//..., length information, indefinite length...-1 !!!, not a problem if
			//..., encoding is strict DER and has no such data
			for (C_DERObject derObj : children) // updating total length of components
				contentLen += derObj.getDerEncodedLength();
			//..., writing content length
			baos.write(C_DERUtil.encodeLength(contentLen));
			for (C_DERObject derObj : children)
				baos.write(derObj.encodeDER());
			return baos.toByteArray();
		} else if (tclass == CONTEXT) {
			byte[] enc = value.encodeDER();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			baos.write(encodeTag(tclass, false, tagno));
			baos.write(enc, 1, enc.length - 1);
			return baos.toByteArray();
		} else
			return value.encodeDER();
	}
	private String getXMLTag() {
		String type = (tclass == UNIVERSAL) ? C_MAP_DER_Tags.namesGet(tagno) : String.valueOf(tagno);
		return "<DER class = " + className(tclass) + ", type=" + type + ", struct=" + struct + ", length=" + length + ">";
	}
	public String toString(String tab) {
		String s = tab + getXMLTag();

		if (struct) {
			s += "\n";
			for (Iterator<C_DERObject> it = getChildrenIt(); it.hasNext();) {
				C_DERObject derObj = it.next();
				s += derObj.toString(tab + "\t");
			}
			s += tab + "</DER>\n";
		} else
			s += value.toString() + "</DER>\n";
		return s;

	}
	public String toString() {
		return toString("");
	}
	String className(int tclass) {
		switch (tclass) {
		case UNIVERSAL:
			return "Universal";
		case APPLICATION:
			return "Applic";
		case CONTEXT:
			return "Context";
		case PRIVATE:
			return "Private";
		default:
			return "???";
		}
	}
	public int getTClass() {
		return tclass;
	}
	public int getTagno() {
		return tagno;
	}
	public boolean isStruct() {
		return struct;
	}
	public long getLength() {
		return length;
	}
	public C_DEREncodable getValue() {
		return value;
	}
	public Collection<C_DERObject> getChildren() {
		return children;
	}
	public Iterator<C_DERObject> getChildrenIt() {
		return children.iterator();
	}
	public C_DERObject getChild(int i) {
		return children.get(i);
	}
	public static C_DEREncodable createValue(int tagNo, byte[] buffer) throws Exception {
		switch (tagNo & 0x1f) {
		case ANY:
			return new T_NULL();
		case NULL:
			return new T_NULL();
		case BOOLEAN:
			return new T_BOOLEAN(buffer);
		case INTEGER:
			return new T_INTEGER(buffer);
		case OBJECT_IDENTIFIER:
			return new T_OBJECTIDENTIFIER(buffer, false);
		case RELATIVE_OID:
			return new T_OBJECTIDENTIFIER(buffer, true);
		case ENUMERATED:
			return new T_ENUMERATED(buffer);
		case OCTET_STRING:
			return new T_OCTETSTRING(buffer);
		case BIT_STRING: // first content octet holds the number of unused bits
			C_Logger.doAssert(buffer.length > 0, I_DER_Tags.EOF);
			byte[] octets = new byte[buffer.length - 1];
			System.arraycopy(buffer, 1, octets, 0, octets.length);
			return new T_BITSTRING(octets, buffer[0] & 0xff);
		// Java encoding strings...
		case NUMERIC_STRING:
		case PRINTABLE_STRING: // ASCII, IA5STRING
		case T61_STRING:
		case VIDEOTEX_STRING:
		case IA5_STRING:
		case GRAPHIC_STRING:
		case ISO646_STRING:
		case GENERAL_STRING:
		case UTF8_STRING:
		case UNIVERSAL_STRING:
		case BMP_STRING:
			return new T_STRING(tagNo, buffer);
		case UTC_TIME:
			return new T_UTC_TIME(buffer);
		case GENERALIZED_TIME:
			return new T_GENERALIZED_TIME(buffer);
		default:
			throw new Exception("unknown tag " + tagNo);
		}
	}
	public void toXML(Node parent) {
		toXML(parent, "DERObject");
	}
	public void toXML(Node parent, String tag) {
		org.w3c.dom.Element tagXML = C_Util.createChild(parent, tag);
		Element myXML = C_Util.createChild(tagXML, "DERObject");
		myXML.setAttribute("tag", String.valueOf(tclass));
		myXML.setAttribute("struct", String.valueOf(struct));
		myXML.setAttribute("tagno", String.valueOf(tagno));
		myXML.setAttribute("tagno", String.valueOf(tagno));
		if (value != null)
			myXML.setTextContent(value.toString());
		else {
			if (struct) {
				for (Iterator<C_DERObject> it = getChildrenIt(); it.hasNext();)
					it.next().toXML(myXML);
			}
		}
	} // toXML


}
