package norverix.akis.cif.dataStructures;

/**
 * Stand-in for the AKIS card command library's reference to an access-rule record (the library stands in no
 * folder, no registry serves it, and it drives an AKIS card). GemAccessObjectFactory makes one from the file that
 * holds the rules and the record number; the meaning of the leading flag is not named by its callers.
 */
public class ARR {

    private final boolean flag;
    private final byte[] fid;
    private final byte recordNumber;

    public ARR(boolean flag, byte[] fid, byte recordNumber) {
        this.flag = flag;
        this.fid = fid;
        this.recordNumber = recordNumber;
    }
}
