/*
 * Signs uploaded XML: the multipart form bound to SignDocumentDTO carries an XmlContentType that
 * selects Xades' HR-document or general-document routine. The signed bytes are returned with
 * status 200.
 */
package cloud.evdavex.sign.localwebapi.controllers;

import cloud.evdavex.sign.localwebapi.models.request.SignDocumentDTO;
import cloud.evdavex.sign.localwebapi.sign.Xades;

import java.io.IOException;
import java.security.InvalidParameterException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.xml.sax.SAXException;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

@RestController
public class XadesController {
	@RequestMapping(value = "/xades/sign", method = RequestMethod.POST, consumes = { "multipart/form-data" }, produces = { "text/xml" })
	public ResponseEntity<byte[]> Sign(@ModelAttribute SignDocumentDTO signDocumentDTO) throws ESYAException, XMLSignatureException, ParserConfigurationException, TransformerException, PKCS11Exception, SAXException, IOException {
		// A null xmlContentType makes the switch throw NullPointerException before any case is
		// reached, while a constant not listed here falls to default and throws
		// InvalidParameterException.
		switch (signDocumentDTO.getXmlContentType()) {
		case HrXmlDocument:
			return new ResponseEntity(new Xades().SignHRXmlDocument(signDocumentDTO), HttpStatus.OK);
		case XmlDocument:
			return new ResponseEntity(new Xades().SignXmlDocument(signDocumentDTO), HttpStatus.OK);
		default:
			throw new InvalidParameterException("signDocumentDTO.xmlContentType");
		}
	}
}
