/*
 * Signs PDFs over HTTP: the multipart form is bound to SignDocumentDTO and passed to Pades, which
 * writes the signed document into a memory buffer. The buffer is then returned as a file download.
 */
package cloud.evdavex.sign.localwebapi.controllers;

import cloud.evdavex.sign.localwebapi.models.request.SignDocumentDTO;
import cloud.evdavex.sign.localwebapi.sign.Pades;

import java.io.ByteArrayOutputStream;

import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class PadesController {

    @RequestMapping(value = "/pades/sign", method = RequestMethod.POST, consumes = {MediaType.MULTIPART_FORM_DATA_VALUE}, produces = {MediaType.APPLICATION_PDF_VALUE})
    public ResponseEntity<byte[]> Sign(@ModelAttribute SignDocumentDTO signDocumentDTO) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Pades pades = new Pades();
        pades.SignPdfDocument(signDocumentDTO, baos);
        HttpHeaders headers = new HttpHeaders();
        // The download name is fixed and does not depend on the uploaded file.
        headers.add("Content-Disposition", "attachment; filename=sozlesme.pdf");
        byte[] pdf = baos.toByteArray();
        // Content length comes from the buffered bytes, so the whole signed PDF is held in memory
        // before it is sent.
        return ResponseEntity.ok().headers(headers).contentLength(pdf.length).contentType(MediaType.APPLICATION_OCTET_STREAM).body(pdf);
    }
}
