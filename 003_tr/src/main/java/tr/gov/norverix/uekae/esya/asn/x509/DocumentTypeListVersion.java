/*
 * Holds the version number of a document type list as an ASN.1 INTEGER, adding only a one-line
 * print form and the constant v0 for version 0.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class DocumentTypeListVersion extends Asn1Integer {
	private static final long serialVersionUID = 55L;
public DocumentTypeListVersion () {
	 }

	  public DocumentTypeListVersion (long value_) {
	    super (value_);
	  }
	  
		    
	  @Override
	public void print (PrintStream _out, String _varName, int _level) {

	    // Unlike the SEQUENCE types, prints on a single line: name, label and value together at
	    // the given indent.
	    indent (_out, _level);
	    _out.println (_varName + 
	                  label + toString ());
	  }

	  // stored strings are masked with a repeating five-value XOR pattern
	  private static String unmask (String masked) {
	      // Same XOR scheme as the other types but with its own five keys, e.g. index 6 uses 54.
	      char[] chars = masked.toCharArray();
	      for (int i = 0; i < chars.length; i++) {
	          int mask;
	          switch (i % 5) {
	              case 0: mask = 21; break;
	              case 1: mask = 54; break;
	              case 2: mask = 87; break;
	              case 3: mask = 26; break;
	              default: mask = 32; break;
	          }
	          chars[i] = (char)(chars[i] ^ mask);
	      }
	      return new String(chars).intern();
	  }

	  private static final java.lang.String label = unmask("");

	  static {
	      setKey(RuntimeKey.value);
	  }

	 public static final int v0 = 0;
}
