/*
 * Represents the version number of a document type list as an ASN.1 INTEGER, adding the constant
 * v0 for the value 0 and a print method that writes the variable name, a fixed label and the
 * integer's text on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class DocumentTypeListVersion extends Asn1Integer
{
  public static final int v0 = 0;
  private static final long serialVersionUID = 55L;
  private static final String versionLabel;
  static {
    // The label is computed once at class load and shared by the print call of every instance.
    versionLabel = unmask("");
    setKey (DisplayTextKeys.key);
  }

  // The label is stored masked; each char is XORed with a repeating five-value mask.
  private static String unmask (String masked)
  {
    char[] chars = masked.toCharArray ();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0: mask = 98; break;
        case 1: mask = 55; break;
        case 2: mask = 116; break;
        case 3: mask = 101; break;
        default: mask = 81; break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String (chars).intern ();
  }


  public DocumentTypeListVersion ()
  {
    super ();
  }

  public DocumentTypeListVersion (long value_)
  {
    super (value_);
  }

  public void print (PrintStream out, String varName, int level)
  {
    indent (out, level);
    out.println (varName + versionLabel + toString ());
  }
}
