package norverix.akis.cif.dataStructures;

/**
 * Stand-in for the AKIS card command library's security data object header (the library stands in no folder,
 * no registry serves it, and it drives an AKIS card). AttributeExtractor2 only hands a header on as the value of
 * a PKCS#11 attribute; GemAccessObjectFactory makes headers for PINs and keys and hands them on. The callers pass
 * null for the second, eighth and ninth values, so their types are unknown here and they are taken as they come.
 */
public class SDOHeader {

    private final byte id;
    private final Object second;
    private final int tryCount;
    private final int usageCount;
    private final int fifth;
    private final int maxLength;
    private final ARR arr;
    private final Object eighth;
    private final Object ninth;

    public SDOHeader(byte id, Object second, int tryCount, int usageCount, int fifth, int maxLength, ARR arr,
                     Object eighth, Object ninth) {
        this.id = id;
        this.second = second;
        this.tryCount = tryCount;
        this.usageCount = usageCount;
        this.fifth = fifth;
        this.maxLength = maxLength;
        this.arr = arr;
        this.eighth = eighth;
        this.ninth = ninth;
    }
}
