/*
 * Wraps the runtime's ASN.1 INTEGER as the version field of a time-stamp request, exposes v1 as
 * the known value, and prints the value on one indented line after the given name.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class TimeStampReq_version extends Asn1Integer {

	private static final long serialVersionUID = 55L;

    public TimeStampReq_version() {
        super();
    }

    public TimeStampReq_version(long value_) {
        super(value_);
    }

    public final static int v1 = 1;


    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + separator + toString());
    }
    private final static String separator = "";

    static {
        setKey(RuntimeKey.KEY);
    }

}
