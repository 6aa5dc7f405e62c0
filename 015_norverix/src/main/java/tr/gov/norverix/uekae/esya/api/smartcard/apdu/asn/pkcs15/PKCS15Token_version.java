/*
 * An ASN.1 integer subtype whose only named value is v1 (0). Its print override writes the
 * variable name, a label built once in the static initializer, and the integer value.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1Integer;

public class PKCS15Token_version extends Asn1Integer {
    private static final long serialVersionUID = 55L;
    
    public static final int v1 = 0;
	
	private static final String label;
	static
	{
		// XOR-decode the label printed before the value
		char[] buf = "".toCharArray();
        // Each character is XORed with one of seven constants chosen by i%7, so the pattern
        // repeats every seven positions; for example, index 8 gives 8%7 = 1 and uses 72.
        for(int i=0;i<buf.length;i++)
        	buf[i] ^= (char)(i%7==0?43:
		  					(i%7==1?72:
		  					(i%7==2?1:
		  					(i%7==3?2:
		  					(i%7==4?34:
		  					(i%7==5?107:39))))));
		// intern() makes every print call share one pooled String instance.
		label = new String(buf).intern();
		setKey(a.a);
	}	
	   
    public PKCS15Token_version() {
    }

    public PKCS15Token_version(long value_)  {
        super(value_);
    }
    
    @Override
   	public void print(java.io.PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // The line is indented to the nesting level first, then prints name, label and value with
        // no added separators.
        _out.println(_varName + label + toString());
    }
}
