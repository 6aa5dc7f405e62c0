/*
 * Reads a UTF-8 INI file once, in the constructor, into a map from each section to its key/value
 * pairs, and answers later lookups from memory. Both levels are LinkedHashMaps, so section and key
 * order follow the file.
 */
package tr.gov.norverix.uekae.esya.api.common.tools;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An INI file: "[section]" lines and "key=value" lines under them; ";" and "#" start comments.
 */
public class Ini {

    private final Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();

    public Ini(String aPath) throws IOException {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(aPath), StandardCharsets.UTF_8))) {
            Map<String, String> section = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Only whole lines count as comments; a ";" after a value stays part of that
                // value.
                if (line.isEmpty() || line.startsWith(";") || line.startsWith("#"))
                    continue;
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = new LinkedHashMap<String, String>();
                    // A repeated section name replaces the earlier map, so only the last section
                    // of that name keeps its keys.
                    sections.put(line.substring(1, line.length() - 1).trim(), section);
                } else if (section != null && line.indexOf('=') > 0) {
                    // The line is split at the first "=", so "url=a=b" gives key "url" and value
                    // "a=b". Pairs before any section and lines starting with "=" are dropped, and
                    // a repeated key keeps its last value.
                    int i = line.indexOf('=');
                    section.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
                }
            }
        }
    }

    public String[] getAllSectionNames() {
        return sections.keySet().toArray(new String[0]);
    }

    /** The value of the key in the section; null if either is missing. */
    public String getValue(String aSection, String aKey) {
        Map<String, String> section = sections.get(aSection);
        return section == null ? null : section.get(aKey);
    }
}
