package tr.gov.norverix.uekae.esya.tssclient.console;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Print stream that suppresses lines printed from within the MSCAPI PRNG.
 */
final class FilteredPrintStream extends PrintStream{

    /** The MSCAPI PRNG exists on Windows only, so it is matched by its name. */
    private static final String PRNG_CLASS = "sun.security.mscapi.PRNG";

    FilteredPrintStream(final OutputStream out){
        super(out);
    }

    /**
     * Only these two println overloads are filtered; print and other println forms always pass
     * through.
     */
    @Override
    public void println(Object x) {
        boolean filter=false;
        // Any stack frame whose class name contains the PRNG class name suppresses the line.
        for (final StackTraceElement elem : Thread.currentThread().getStackTrace())
            if (elem.getClassName().contains(PRNG_CLASS)){
                filter=true;
                break;}
        if (!filter)
            super.println(x);
    }

    @Override
    public void println(String x) {
        boolean filter=false;
        for (final StackTraceElement elem : Thread.currentThread().getStackTrace())
            if (elem.getClassName().contains(PRNG_CLASS)){
                filter=true;
                break;}
        if (!filter)
            super.println(x);
    }
}
