/*
 * Holds one parsed group of comment and code lines, plus a static switch read by the parser.
 */
package tr.gov.norverix.uekae.esya.api.cardinit.ilklendirici.akis1_X.parser;

import java.util.ArrayList;

public class CodePacket {
    public ArrayList<String> comments = new ArrayList<String>();
    public ArrayList<String> codes = new ArrayList<String>();

    public static boolean enabled;
}
