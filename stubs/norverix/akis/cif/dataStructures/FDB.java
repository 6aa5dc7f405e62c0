package norverix.akis.cif.dataStructures;

/**
 * Stand-in for the AKIS card command library's file descriptor byte (the library stands in no folder, no registry
 * serves it, and it drives an AKIS card): it holds the file kind it is made from.
 */
public class FDB {

    private final FileDescriptor descriptor;

    public FDB(FileDescriptor descriptor) {
        this.descriptor = descriptor;
    }
}
