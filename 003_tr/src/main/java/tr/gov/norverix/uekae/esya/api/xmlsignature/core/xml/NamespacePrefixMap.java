/*
 * Holds a namespace-URI-to-prefix table, seeded in the constructor with five pairs from a static
 * string table and open to overrides through setPrefix; getPrefix gives null for a namespace never
 * added.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml;

import java.util.HashMap;
import java.util.Map;

public class NamespacePrefixMap {

    private Map<String,String> prefixByNamespace = new HashMap<>();

    /**
     * initPrefixes uses entries by index, so reordering this array changes which prefix goes with
     * which namespace.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // decodes the obfuscated string constants
    private static String decode(String aText) {
        // Uses the same position-based XOR pass as SignatureFormatSupport, with its own five keys;
        // index 3 uses key 82.
        char[] chars = aText.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public NamespacePrefixMap() {
        initPrefixes();
    }

    private void initPrefixes(){
        prefixByNamespace.put(STRINGS[1], STRINGS[8]);
        prefixByNamespace.put(STRINGS[7], STRINGS[6]);
        prefixByNamespace.put(STRINGS[2], STRINGS[9]);
        prefixByNamespace.put(STRINGS[5], STRINGS[3]);
        prefixByNamespace.put(STRINGS[4], STRINGS[0]);
    }

    /**
     * A namespace stored with a null prefix also yields null, so callers cannot tell it apart from
     * an unknown one.
     */
    public String getPrefix(String aNamespaceURI) {
        if( prefixByNamespace.containsKey(aNamespaceURI))
            return prefixByNamespace.get(aNamespaceURI);
        return null;
    }

    public void setPrefix(String namespaceURI, String prefix){
        // Replaces any earlier prefix for the namespace, including the seeded ones.
        prefixByNamespace.put(namespaceURI, prefix);
    }

	/**
	 * Read at the start of each lookup in NodeNamespaceContext and inverted there when
	 * BaseElement.controlFlag is set.
	 */
	public static boolean controlFlag;
}
