package tr.com.cs.signer.xml;

import java.util.Locale;

/**
 * Constants of the XML signer: the signature forms and the JDK vendor that picks which copy of the
 * XML security library is used.
 */
public class SignPropsConstants {

	/**
	 * Upper-cased specification vendor of the running JDK: "ORACLE CORPORATION" on every
	 * OpenJDK-based JDK, whose java.xml.crypto module holds the internal library copy.
	 */
	public static final String JAVA_VENDOR = System.getProperty("java.specification.vendor", "").toUpperCase(Locale.ENGLISH);

	/** XML-DSig and the XAdES forms, each adding to the one before */
	public enum XMLSignType {
		XMLDsig, XAdES_BES, XAdES_T, XAdES_C, XAdES_X, XAdES_XL, XAdES_A
	}
}
