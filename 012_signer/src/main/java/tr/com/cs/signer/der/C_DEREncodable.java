package tr.com.cs.signer.der;

import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.C_TabPrintible;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/**
 * Used as abstract base class for all the DER Encoded Objects, implements
 * <tt>I_DER_Tags</tt> for easy access to the interested constants.
 * <br>encodeDER methods in class and subclasses do NOT provide <tt>asn encoding</tt>.
 * <br>e.g is for OID value, method will return [ 0x06 (tag), value(len), value(bytes)], which is only value part in
 * proper full encoding.
 */
public abstract class C_DEREncodable extends C_TabPrintible implements I_DER_Tags, Comparable<C_DEREncodable>,
		Serializable {
	/**default <tt>{@value #SEQUENCE_TAG}</tt>*/public int SEQUENCE_TAG = 0x30; //48
	/**default <tt>{@value #SET_TAG}</tt>*/public int SET_TAG = 0x31; //49
	/**default <tt>{@value #TAGLENGTH}</tt>*/public int TAGLENGTH = 1;
	/**
	 * Abstract method for encoding object itself into DER encoded byte array
	 * @return
	 * @throws Exception
	 */
	public abstract byte[] encodeDER() throws Exception;
	/**
	 * Abstract for toXML, component is responsible for its tag name.
	 * @param parentXML - parent xml element on which internal representation
	 * of the object will be created
	 */
	public abstract void toXML(org.w3c.dom.Node parentXML);
	public String xmlRep() {
		return C_Util.xmlToString(C_Util.getXML(this));
	}
	/**
	 * This is a utility method to wrap <tt>byte[]</tt> with SEQUENCE, it creates
	 * byte array as {@value #SEQUENCE_TAG}(sequence tag), total length, <tt>byte[] data</tt>
	 * @param data - content to be wrapped in an DER-SEQUENCE.
	 * @return DER-SEQUENCE tagged
	 * @throws Exception
	 */
	public byte[] TagWithSEQUENCE(byte[] data) throws Exception {
		return C_DERUtil.encode(UNIVERSAL, CONSTRUCTED, SEQUENCE, data);
	}
	public byte[] TagWithSET(byte[] data) throws Exception {
		return C_DERUtil.encode(UNIVERSAL, CONSTRUCTED, SET, data);
	}
	/**
	 * Creates XML Element for this instance with its simple class name as the tag,
	 * if the simple name starts with <tt>C_</tt> or <tt>T_</tt> it drops the two
	 * chars at the beginning.
	 * @param parentXML - parentNode element to attach, could be null
	 * @return <b>Element</b> representing the tag
	 */
	public Element createThisXML(Node parentXML) {
		/* remove T_ C_ if present */
		String s = this.getClass().getSimpleName();
		if (s.startsWith("C_") || s.startsWith("T_"))
			s = s.substring(2);
		return C_Util.createChild(parentXML, s);
	}
	/**
	 * Creates XML Element for this instance with the provided tag as the tag <br>
	 * The created component will be the instance's XML Representation and will
	 * be used upstream for all the embedding.
	 * @param parentXML
	 * @param tag
	 * @return
	 */
	public Element createThisXML(Node parentXML, String tag) {
		return C_Util.createChild(parentXML, tag);
	}
	public String toString() {
		Node doc = C_Util.createNewDocument(this.getClass().getSimpleName());
        toXML(doc);
        return C_Util.xmlToString(doc);
	}
	public String toString(String tab) {
		return toString(tab.length());
	}
	public String toString(int nTabs) {
		Node doc = C_Util.createNewDocument(this.getClass().getSimpleName());
        toXML(doc);
        return C_Util.xmlToString(doc, nTabs);
	}
	public int hashCode() {
		return toString().hashCode();
	}
	/**
	 * Compares with another object of type <b>C_DEREncodable</b>, implemented
	 * through comparison of encoded DER bytes but in each subclass, it could
	 * be overriden for more applicable comparison,
	 * or simply for easier comparison...
	 * @param other is the preferably same kind of object to be compared
	 * @return -1, 0 or 1 depending on equality
	 */
	public int compareTo(C_DEREncodable other) {
		try {
			return C_Util.compare(encodeDER(), other.encodeDER());
		} catch (Exception e) {
			return -1;
		}
	}
	public boolean equals(Object other) {
		return other instanceof C_DEREncodable && this.compareTo((C_DEREncodable) other) == 0;
	}
	/**
	 * Shows the object; the default shows its XML form, screens of their own override it.
	 */
	public void show() {
		C_Logger.showInfo(xmlRep());
	}
	public static String toStr(I_DER_Tags.VALIDITY valid) {
		if (valid == VALID)
			return VALIDSTR;
		if (valid == INVALID)
			return INVALIDSTR;
		return UNKNOWNSTR;
	}


}
