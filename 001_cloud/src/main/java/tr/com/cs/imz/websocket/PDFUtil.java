/*
 * Renders an application to PDF bytes with PDFBox. It loads a font from PDFBox's bundled
 * resources, writes one text block on a single A4 page, and saves the document into memory. The
 * lines come from the application's toJSON output, so their labels and values follow that JSON.
 */
package tr.com.cs.imz.websocket;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;

import tr.com.cs.imz.websocket.model.BasvuruTemel;

/**
 * Makes the printable form of an application: one A4 page headed by the form's name, then each
 * field of the application's JSON as "name: value".
 */
public class PDFUtil {

	public static byte[] createPdf(BasvuruTemel basvuru, String fileName) throws Exception {
		try (PDDocument document = new PDDocument();
				InputStream fontStream = PDDocument.class.getResourceAsStream("/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf")) {
			// a font with the Turkish letters, embedded
			PDFont font = PDType0Font.load(document, fontStream);
			PDPage page = new PDPage(PDRectangle.A4);
			document.addPage(page);
			document.getDocumentInformation().setTitle(fileName);
			try (PDPageContentStream content = new PDPageContentStream(document, page)) {
				content.beginText();
				// Each newLine moves down by this 16-point leading. The newLine after the header
				// plus the one before each field leaves one blank line between the header and the
				// first field.
				content.setLeading(16);
				// Text starts 50 points from the left edge and 60 points below the top; A4 is
				// about 842 points tall, so the first baseline sits near y 782.
				content.newLineAtOffset(50, page.getMediaBox().getHeight() - 60);
				content.setFont(font, 14);
				content.showText(basvuru.getClass().getSimpleName() + " " + fileName);
				content.setFont(font, 11);
				content.newLine();
				// The JSON string is parsed back into an object so that its top-level members can
				// be walked one by one.
				for (Map.Entry<String, JsonElement> field : JsonParser.parseString(basvuru.toJSON()).getAsJsonObject().entrySet()) {
					content.newLine();
					content.showText(field.getKey() + ": " + field.getValue().getAsString());
				}
				content.endText();
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			document.save(out);
			return out.toByteArray();
		}
	}
}
