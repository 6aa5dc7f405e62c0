/*
 * Holds an application object's aid, label and path as plain byte arrays and converts them to and
 * from DER through Asn1UygulamaNesnesi. decode parses the bytes into a temporary ASN.1 object and
 * copies out the three values; encode builds such an object from the current arrays and returns
 * its encoded bytes. In both directions, failures are rethrown as AkisDataModelException.
 */
package tr.gov.norverix.bilgem.uekae.gem.api.vg.model;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.bilgem.uekae.akis.common.model.AkisDataModel;
import tr.gov.norverix.bilgem.uekae.akis.common.model.AkisDataModelException;
import tr.gov.norverix.bilgem.uekae.gem.api.vg.asn1.Asn1UygulamaNesnesi;

public class UygulamaNesnesi implements AkisDataModel {

	private static final Logger logger = LoggerFactory.getLogger(UygulamaNesnesi.class);
	
	private byte[] aid;
	private byte[] label;
	private byte[] path;
	
	public UygulamaNesnesi(byte[] aid, byte[] label, byte[] path) {
		this.aid = aid;
		this.label = label;
		this.path = path;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes to it affect a later encode.
	 */
	public byte[] getAid() {
		return aid;
	}
	
	public void setAid(byte[] aid) {
		this.aid = aid;
	}
	
	public byte[] getLabel() {
		return label;
	}
	
	public void setLabel(byte[] label) {
		this.label = label;
	}
	
	public byte[] getPath() {
		return path;
	}
	
	public void setPath(byte[] path) {
		this.path = path;
	}
	
	@Override
	public void decode(byte[] data) throws AkisDataModelException {
		logger.debug("Decode");
		Asn1UygulamaNesnesi asn1UygulamaNesnesi = new Asn1UygulamaNesnesi();
		Asn1DerDecodeBuffer asn1DerDecodeBuffer = new Asn1DerDecodeBuffer(data);

		try {
			logger.debug("Asn1UygulamaNesnesi decode");
			asn1UygulamaNesnesi.decode(asn1DerDecodeBuffer);
			logger.debug("Set Aid");
			this.setAid(asn1UygulamaNesnesi.aid.value);
			logger.debug("Set label");
			this.setLabel(asn1UygulamaNesnesi.label.value);
			logger.debug("Set Path");
			this.setPath(asn1UygulamaNesnesi.path.value);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new AkisDataModelException("Bilgiler decode edilemedi", e);
		}
	}

	@Override
	public byte[] encode() throws AkisDataModelException {
		logger.debug("Encode");
		Asn1DerEncodeBuffer asn1DerEncodeBuffer = new Asn1DerEncodeBuffer();

		try {
			// Length ranges are checked only inside Asn1UygulamaNesnesi.encode, not by the setters
			// of this class, so bad values are accepted until encode is called.
			Asn1UygulamaNesnesi asn1UygulamaNesnesi = new Asn1UygulamaNesnesi(this.aid, this.label, this.path);
			asn1UygulamaNesnesi.encode(asn1DerEncodeBuffer);
		} catch (Asn1Exception e) {
			logger.error(e.getMessage(), e);
			throw new AkisDataModelException("Bilgiler encode edilemedi", e);
		}

		logger.debug("Return encoded");
		return asn1DerEncodeBuffer.getMsgCopy();
	}
}
