/*
 * Splits a line-oriented text template into CodePacket groups of comment lines and code lines. The
 * static entry points turn bytes or a file path into a stream for parseFromInputStream. That
 * method reads lines, drops empty ones and those matching a configured pattern, and buffers the
 * rest. A four-node LinkNode graph moves forward or backward on each line, and reaching the error
 * node closes the buffer into a packet. The static flag CodePacket.enabled changes how many lines
 * each packet keeps and whether parsing stops early.
 */
package tr.gov.norverix.uekae.esya.api.cardinit.ilklendirici.akis1_X.parser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Pattern;

import tr.gov.norverix.uekae.esya.api.cardinit.util.HexConverter;

public class AKIS10TemplateParser {

    /**
     * Compiled in the constructor; the static parse methods do not read it.
     */
    Pattern pattern;

    public AKIS10TemplateParser() {
        pattern = Pattern.compile(strings[0]);
    }

    public static ArrayList<CodePacket> parseByteArray(byte[] bytes) throws IOException {
        return parseFromInputStream(new ByteArrayInputStream(bytes));
    }

    public static ArrayList<CodePacket> parseFile(String filePath) throws IOException {
        return parseFromInputStream(new FileInputStream(filePath));
    }

    public static ArrayList<CodePacket> parseFromInputStream(InputStream inputStream) throws IOException {
        // Copied once, so this run sees one value of the shared static flag.
        boolean enabled = CodePacket.enabled;
        ArrayList<CodePacket> packets = new ArrayList<CodePacket>();
        LinkNode initialStage    =  new LinkNode();
        LinkNode driverStage = new LinkNode();
        LinkNode stage  = new LinkNode();
        LinkNode errorStage = new LinkNode();
        // Only errorStage has no outgoing links, which is why the loop resets to driverStage as
        // soon as it lands there.
        initialStage.forward = stage;
        initialStage.backward = driverStage;
        driverStage.forward = stage;
        driverStage.backward = driverStage;
        stage.forward = stage;
        stage.backward = errorStage;

        LinkNode chosenStage  = initialStage ;

        // The charset name comes from strings[1]; an unknown name throws
        // UnsupportedEncodingException, an IOException.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, strings[1]));
        String currentLine;
        ParsedLine currentParsedLine = null;
        ArrayList<ParsedLine> lines = new ArrayList<ParsedLine>();
        while ((currentLine = bufferedReader.readLine()) != null) {
            if (currentLine.length() == 0)
                continue;
            // Lines matching the strings[2] regular expression are skipped and leave the state
            // unchanged.
            if (!currentLine.matches(strings[2])) {
                if (currentLine.length() < 3 && !currentLine.startsWith("")) {
                    if (!enabled)
                        continue;
                    HexConverter.counter++;
                }
                currentParsedLine = new ParsedLine(currentLine.trim());
                lines.add(currentParsedLine);
                // When enabled, a backward step is followed at once by a forward step, e.g.
                // initialStage goes backward to driverStage and then forward to stage.
                if (currentLine.startsWith("")) {
                    chosenStage = chosenStage.backward;
                    if (enabled)
                        chosenStage = chosenStage.forward;
                } else
                    chosenStage = chosenStage.forward;

                // The current line opens the next group. It leaves the buffer, the earlier lines
                // form one packet, and the line is put back as the next group's first entry with
                // the state reset to driverStage.
                if (chosenStage.equals(errorStage)) {
                    lines.remove(currentParsedLine);
                    CodePacket codePacket = new CodePacket();
                    for (int i = 0; i < lines.size(); i++) {
                        String line = lines.get(i).text;
                        if (line.startsWith("")) {
                            codePacket.comments.add(line);
                            if (!enabled)
                                continue;
                        }
                        // Code lines lose their first four characters; trimmed text shorter than
                        // four throws StringIndexOutOfBoundsException.
                        codePacket.codes.add(line.substring(4));
                        if (enabled)
                            break;
                    }
                    lines.clear();
                    lines.add(currentParsedLine);
                    chosenStage = driverStage;
                    packets.add(codePacket);
                    if (enabled)
                        break;
                }
            }
        }

        // Ending on driverStage turns the buffer into a comments-only packet, and unless enabled
        // no code packet follows.
        if (chosenStage == driverStage) {
            CodePacket codePacket = new CodePacket();
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i).text;
                codePacket.comments.add(line);
                if (enabled)
                    break;
            }
            packets.add(codePacket);
            if (!enabled)
                return packets;
        }

        // An empty buffer still yields one empty packet.
        CodePacket codePacket = new CodePacket();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).text;
            if (line.startsWith("")) {
                codePacket.comments.add(line);
                if (!enabled)
                    continue;
            }
            codePacket.codes.add(line.substring(4));
            if (enabled)
                break;
        }
        packets.add(codePacket);

        return packets;
    }

    private static final String spareText;

    private static final String[] strings;


    static
    {
        spareText = decode("");
        strings = new String[]{
                decode(""),
                decode(""),
                decode(""),
         };
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String text) {
        // Masks repeat every five positions, e.g. index 7 uses 7 % 5 = 2, mask 122; applying
        // decode twice returns the input.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 107;
                    break;
                case 2:
                    mask = 122;
                    break;
                case 3:
                    mask = 107;
                    break;
                default:
                    mask = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
