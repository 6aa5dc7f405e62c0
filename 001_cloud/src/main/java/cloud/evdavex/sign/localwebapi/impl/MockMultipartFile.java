/*
 * Wraps a byte array as a MultipartFile so that code taking an upload can also take bytes built in
 * memory. Size, emptiness, streams and file writes all read the one array, the name fields are
 * fixed, and no content type is given.
 */
package cloud.evdavex.sign.localwebapi.impl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.springframework.web.multipart.MultipartFile;

/**
 * An uploaded file made in memory, so that a document the program creates itself goes through the
 * same signing path as an upload.
 */
public class MockMultipartFile implements MultipartFile {

    private final byte[] content;

    public MockMultipartFile(byte[] content) {
        // A null array becomes an empty one, so isEmpty is true and getSize is 0 instead of a
        // failure later.
        this.content = content == null ? new byte[0] : content;
    }

    @Override
    public String getName() {
        return "content";
    }

    @Override
    public String getOriginalFilename() {
        return "content";
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return content.length == 0;
    }

    @Override
    public long getSize() {
        return content.length;
    }

    @Override
    public byte[] getBytes() {
        return content;
    }

    @Override
    public InputStream getInputStream() {
        // Each call gives a fresh stream positioned at the start of the array.
        return new ByteArrayInputStream(content);
    }

    @Override
    public void transferTo(File dest) throws IOException {
        Files.write(dest.toPath(), content);
    }
}
