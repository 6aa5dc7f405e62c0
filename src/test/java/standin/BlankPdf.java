package standin;

import java.io.ByteArrayOutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

/** Test helper: a PDF of blank pages, the document that the signing tests sign. */
public class BlankPdf {

	public static byte[] of(int pages) throws Exception {
		try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			for (int i = 0; i < pages; i++) {
				doc.addPage(new PDPage());
			}
			doc.save(out);
			return out.toByteArray();
		}
	}
}
