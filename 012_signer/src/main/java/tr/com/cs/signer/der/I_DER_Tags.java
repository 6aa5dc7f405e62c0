/*
 * Holds the parts of a DER identifier octet: class values in the top two bits, the constructed
 * flag 0x20, and universal tag numbers in the low five bits. It also holds a validity enum with
 * its display strings. The parts are ORed together, so UNIVERSAL | CONSTRUCTED | SEQUENCE gives
 * 0x30.
 */
package tr.com.cs.signer.der;

/**
 * Constants for DER - Tags, holder
 */
public interface I_DER_Tags {
	//Tag Range 
	public final static int
	UNIVERSAL = 0x00,
	APPLICATION = 0x40,
	CONTEXT = 0x80,
	PRIVATE = 0xC0,
	//Pre-Encoding Method Types
	CONSTRUCTED = 0x20,
	PRIMITIVE = 0x00,
	//Simple Type Tags
	ANY 				  = 0x00,
	BOOLEAN             = 0x01, //01
    INTEGER             = 0x02, //02
    BIT_STRING          = 0x03, //03
    OCTET_STRING        = 0x04, //04   //--
    NULL                = 0x05, //05   //--
    OBJECT_IDENTIFIER   = 0x06, //06   //--
    REAL                = 0x09, //09
    ENUMERATED          = 0x0a, //10   //--
    RELATIVE_OID        = 0x0d, //13   //--
    SEQUENCE            = 0x10, //30   //**
    SET                 = 0x11, //31   //**
    NUMERIC_STRING      = 0x12, //18
    PRINTABLE_STRING    = 0x13, //19   //--
    T61_STRING          = 0x14, //20
    VIDEOTEX_STRING     = 0x15, //21
    IA5_STRING          = 0x16, //22
    GRAPHIC_STRING      = 0x19, //25
    ISO646_STRING       = 0x1a, //26
    GENERAL_STRING      = 0x1b, //27
    UTF8_STRING         = 0x0c, //12
    UNIVERSAL_STRING    = 0x1c, //28
    BMP_STRING          = 0x1e, //1e   //--
    UTC_TIME            = 0x17, //17   //--
    GENERALIZED_TIME    = 0x18; //18   //--
	/**
	 * Message passed to C_Logger.doAssert when a stream ends where a tag or content byte was
	 * expected.
	 */
	public final static String EOF = "EOF";
	public enum VALIDITY { INVALID, UNKNOWN, VALID }
	/**
	 * These aliases let implementing classes write VALID, INVALID or UNKNOWN without qualifying
	 * them, as C_DEREncodable.toStr does.
	 */
	public final static VALIDITY INVALID = VALIDITY.INVALID, UNKNOWN = VALIDITY.UNKNOWN, VALID = VALIDITY.VALID;
	public final static String INVALIDSTR = "GE\u00c7ERS\u0130Z", UNKNOWNSTR = "B\u0130L\u0130NM\u0130YOR", VALIDSTR = "GECERLI";
}
