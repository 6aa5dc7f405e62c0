package norverix.akis.cif.dataStructures;

/**
 * Stand-in for the AKIS card command library's file control information (the library stands in no folder, no
 * registry serves it, and it drives an AKIS card): it holds what GemAccessObjectFactory sets.
 */
public class FCI {

    private FDB fdb;
    private byte[] fid;
    private byte[] dfName;
    private ARR arr;

    public void setFDB(FDB fdb) {
        this.fdb = fdb;
    }

    public void setFID(byte[] fid) {
        this.fid = fid;
    }

    public void setDFName(byte[] dfName) {
        this.dfName = dfName;
    }

    public void setARR(ARR arr) {
        this.arr = arr;
    }
}
