package tr.com.zalbevo.edys.scanner.util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ScannerUtil {

	/** The image of a scanned file (format "from"), as read back from its encoding in format "to". */
	public static BufferedImage convertImageFormat(File file, String from, String to) throws IOException {
		BufferedImage image = ImageIO.read(file);
		if (image == null)
			throw new IOException("not a " + from + " image: " + file);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, to, out);
		return ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
	}
}
