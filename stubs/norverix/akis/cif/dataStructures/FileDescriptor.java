package norverix.akis.cif.dataStructures;

/**
 * Stand-in for the AKIS card command library's file kinds (the library stands in no folder, no registry serves
 * it, and it drives an AKIS card). The built callers only hand a kind on, so no kind is named here.
 */
public enum FileDescriptor {
}
