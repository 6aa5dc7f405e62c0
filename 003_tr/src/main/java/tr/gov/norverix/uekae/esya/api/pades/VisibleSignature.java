/*
 * Holds a visible signature's settings: its position, a location text, an optional image URL,
 * display text and the font used to draw it.
 */
package tr.gov.norverix.uekae.esya.api.pades;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.BaseFont;

import java.io.IOException;
import java.net.URL;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class VisibleSignature {

    private Position position;
    private String location;
    private URL image;
    private String text;
    private Font font;
    /**
     * Public and static, so changing these before construction changes the default font of every
     * later instance.
     */
    public static String FONT_NAME;
    public static String FONT_ENCODING;
    public static boolean FONT_EMBEDDED;

    static{
        FONT_NAME = decode("");
        FONT_ENCODING = decode("");
        FONT_EMBEDDED = true;

    }

    /**
     * Builds the default font from the static name, encoding and embedding flag; an IOException or
     * DocumentException from font creation is rethrown as ESYAException, so construction fails
     * when the font cannot be created.
     */
    public VisibleSignature() throws ESYAException {
        try {

            BaseFont baseFont = BaseFont.createFont(FONT_NAME, FONT_ENCODING, FONT_EMBEDDED);
            this.font = new Font(baseFont);
        } catch (IOException e) {
            throw new ESYAException(e);
        } catch (DocumentException e) {
            throw new ESYAException(e);
        }
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public URL getImage() {
        return image;
    }

    public void setImage(URL image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Font getFont() {
        return font;
    }

    /**
     * Replaces the font the constructor built.
     */
    public void setFont(Font font) {
        this.font = font;
    }

    // XOR-decodes an embedded string with a repeating five character key
    private static String decode(String aValue) {
        char[] eChar = aValue.toCharArray();
        for (int b = 0; b <= eChar.length - 1; b++) {
            eChar[b] = (char) (eChar[b] ^ keyAt(b % 5));
        }
        return new String(eChar).intern();
    }

    private static int keyAt(int aIndex) {
        // decode passes only 0 to 4, and 4 takes the default.
        switch (aIndex) {
            case 0:
                return 43;
            case 1:
                return 127;
            case 2:
                return 54;
            case 3:
                return 21;
            default:
                return 95;
        }
    }

}
