/*
 * Tests XML signing through the API with a full user configuration. Order 1 sends an unknown
 * certificate id before any good signing. Order 2 signs a small invoice enveloped and checks it,
 * then signs the result again with another content type and expects exactly one counter-signature,
 * with the whole document still valid.
 */
package cloud.evdavex.sign.localwebapi.controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cloud.evdavex.sign.localwebapi.sign.Context;
import cloud.evdavex.sign.localwebapi.sign.XmlDocument;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;

import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;

/** XML signing: enveloped, then a counter-signature on it. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class XadesControllerTest {

    /**
     * A small UTF-8 XML document used as the signing input.
     */
    static final byte[] XML = "<fatura><tutar>100</tutar></fatura>".getBytes(StandardCharsets.UTF_8);

    @BeforeAll
    static void start() throws Exception {
        LocalApi.start(true);
    }

    @AfterAll
    static void stop() {
        LocalApi.stop();
    }

    static ResponseEntity<byte[]> sign(String certificateId, byte[] xml, String type) {
        // xmlContentType is added only when a type is given; null leaves the field out of the
        // form.
        MultiValueMap<String, Object> form = LocalApi.signForm(certificateId, xml);
        if (type != null) {
            form.add("xmlContentType", type);
        }
        return LocalApi.post("/xades/sign", form);
    }

    static XMLSignature read(byte[] signed) throws Exception {
        // A fresh validation context from the program's Context factory is used for each parse.
        tr.gov.norverix.uekae.esya.api.xmlsignature.Context context = Context.Create();
        return XMLSignature.parse(XmlDocument.Create(signed), context);
    }

    @Test
    @Order(1)
    void unknownCertificateIdIsAnError() {
        // first: the card session keeps the first certificate it finds
        assertEquals(500, sign("00", XML, "XmlDocument").getStatusCodeValue());
    }

    @Test
    @Order(2)
    void envelopedThenCounterSigned() throws Exception {
        String id = LocalApi.certificateId();
        ResponseEntity<byte[]> enveloped = sign(id, XML, "XmlDocument");
        assertEquals(200, enveloped.getStatusCodeValue(), new String(enveloped.getBody(), StandardCharsets.UTF_8));
        XMLSignature signature = read(enveloped.getBody());
        // The verify result is printed when the type is not VALID.
        assertEquals(ValidationResultType.VALID, signature.verify().getType(), signature.verify().toString());

        // Signing the signed output with the HrXmlDocument type adds a counter-signature to the
        // existing signature.
        ResponseEntity<byte[]> counter = sign(id, enveloped.getBody(), "HrXmlDocument");
        assertEquals(200, counter.getStatusCodeValue(), new String(counter.getBody(), StandardCharsets.UTF_8));
        List<XMLSignature> counterSignatures = read(counter.getBody()).getAllCounterSignatures();
        assertEquals(1, counterSignatures.size());
        // The document is parsed again here, so this check verifies the full counter-signed
        // result.
        assertEquals(ValidationResultType.VALID, read(counter.getBody()).verify().getType());
    }

    @Test
    void missingContentTypeIsAnError() {
        // Leaving out the content type gives a 500, even before the certificate id matters.
        assertEquals(500, sign("00", XML, null).getStatusCodeValue());
    }
}
