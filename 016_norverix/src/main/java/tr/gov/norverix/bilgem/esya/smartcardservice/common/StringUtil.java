/*
 * Converts between byte arrays and hexadecimal strings using the JDK-internal Xerces HexBin class.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.common;

import com.sun.org.apache.xerces.internal.impl.dv.util.HexBin;

public class StringUtil {

	public static String toString(byte[] aData) {
		return HexBin.encode(aData);
	}

	public static byte[] toByteArray(String dataS) {
		return HexBin.decode(dataS);
	}
}
