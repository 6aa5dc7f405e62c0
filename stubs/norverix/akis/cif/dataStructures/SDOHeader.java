package norverix.akis.cif.dataStructures;

/**
 * Stand-in for the AKIS card command library's security data object header (the library stands in no folder,
 * no registry serves it, and it drives an AKIS card). AttributeExtractor2 only hands a header on as the value of
 * a PKCS#11 attribute, so the type alone is called.
 */
public class SDOHeader {
}
