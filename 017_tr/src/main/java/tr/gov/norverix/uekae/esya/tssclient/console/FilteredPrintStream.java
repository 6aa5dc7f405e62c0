package tr.gov.norverix.uekae.esya.tssclient.console;

import java.io.OutputStream;
import java.io.PrintStream;

import sun.security.mscapi.PRNG;

/**
 * Print stream that suppresses lines printed from within the MSCAPI PRNG.
 */
final class FilteredPrintStream extends PrintStream{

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
            if (elem.getClassName().contains(PRNG.class.getCanonicalName())){
                filter=true;
                break;}
        if (!filter)
            super.println(x);
    }

    @Override
    public void println(String x) {
        boolean filter=false;
        for (final StackTraceElement elem : Thread.currentThread().getStackTrace())
            if (elem.getClassName().contains(PRNG.class.getCanonicalName())){
                filter=true;
                break;}
        if (!filter)
            super.println(x);
    }
}
