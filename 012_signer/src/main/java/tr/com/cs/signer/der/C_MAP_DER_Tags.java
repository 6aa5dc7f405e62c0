/*
 * Maps universal tag numbers to readable names, which C_DERObject uses when it builds the header
 * text for a universal-class object.
 */
package tr.com.cs.signer.der;

import java.util.HashMap;

public class C_MAP_DER_Tags implements I_DER_Tags {
	/**
	 * Keyed by tag number and filled once by the static block below.
	 */
	static HashMap<Integer, String> names = new HashMap<Integer, String>();
	static {
		// CONSTRUCTED is 0x20, so tag number 32 also gets a name here.
		names.put(CONSTRUCTED, "CONSTRUCTED");
		names.put(ANY, "ANY");
		names.put(BOOLEAN, "BOOLEAN");
		names.put(INTEGER, "INTEGER");
		names.put(BIT_STRING, "BIT_STRING"); 		// 03
		names.put(OCTET_STRING, "OCTET_STRING");
		names.put(NULL, "NULL");
		names.put(OBJECT_IDENTIFIER, "OBJECT_IDENTIFIER"); 
		names.put(REAL, "REAL"); 					// 09
		names.put(ENUMERATED, "ENUMERATED");
		names.put(RELATIVE_OID, "RELATIVE_OID"); 	// 0D
		names.put(SEQUENCE, "SEQUENCE"); 
		names.put(SET, "SET"); 
		names.put(NUMERIC_STRING, "NUMERIC_STRING"); 
		names.put(PRINTABLE_STRING, "PRINTABLE_STRING"); 
		names.put(T61_STRING, "T61_STRING"); 
		names.put(VIDEOTEX_STRING, "VIDEOTEX_STRING"); 
		names.put(IA5_STRING, "IA5_STRING"); 
		names.put(GRAPHIC_STRING, "GRAPHIC_STRING"); 
		names.put(ISO646_STRING, "ISO646_STRING"); 
		names.put(GENERAL_STRING, "GENERAL_STRING"); 
		names.put(UTF8_STRING, "UTF8_STRING"); 		// 0C
		names.put(UNIVERSAL_STRING, "UNIVERSAL_STRING"); 	// 1C
		names.put(BMP_STRING, "BMP_STRING"); 
		names.put(UTC_TIME, "UTC_TIME");
		names.put(GENERALIZED_TIME, "GENERALIZED_TIME");
	}
	/**
	 * Returns the name with its number in brackets, so 2 gives "INTEGER(2)", while a number with
	 * no entry, such as 7, gives "?(7)".
	 */
	public static String namesGet(int tag) {
		if (names.get(tag) != null)
			return names.get(tag) + "(" + tag + ")";
		else
			return "?(" + tag + ")";
	}
}
