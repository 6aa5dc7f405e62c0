/*
 * Wraps a certificate object on the token. On construction it reads the object's ID, label and
 * serial number, then fetches the raw value through the owning MToken and decodes it as X.509 with
 * the Bouncy Castle provider. The default flag is set from outside by MToken when this label
 * matches the token's default certificate label. That flag picks the icon and adds a row to the
 * info map.
 */
package model.token;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKO_CERTIFICATE;

import controller.Application;
import controller.CUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;

import javax.swing.ImageIcon;

import model.MIcon;
import model.MToken;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import sun.security.pkcs11.wrapper.PKCS11Exception;

public class MTokenCertificate extends MTokenObject
{
	protected boolean isDefault = false;
	protected X509Certificate certificate;

	public MTokenCertificate( long objectHandle, MToken owner) throws PKCS11Exception
	{
		super(objectHandle, owner, CKO_CERTIFICATE);
		this.typeString = "certificate";
		// Failures reading the ID, label or serial number propagate out of the constructor, so
		// MToken.loadObjects drops this certificate.
		this.fetch();
	}

	public boolean fetch() throws PKCS11Exception
	{
		ID = MTokenObject.fetchID(this.token.getSessionHandle(), this.handle);
		label = MTokenObject.fetchLabel(this.token.getSessionHandle(), this.handle);
		serialNumber = MTokenObject.fetchSerialNumber(this.token.getSessionHandle(), this.handle);

		// fetched reflects only whether the certificate value was read and decoded.
		this.fetched = this.fetchCertificate();
		return this.fetched;
	}
	public void printInfo()
	{
		System.out.println("certificate label = " + label);
	}
	public boolean isDefault(){return this.isDefault;}
	public void setDefault(boolean isDefault){this.isDefault = isDefault;}
	public boolean fetchCertificate()
	{
		// Security.addProvider returns -1 and adds nothing when a provider with that name is
		// already installed, so repeated calls register BC once.
		Security.addProvider(new BouncyCastleProvider());
		byte[] certValue;
		ByteArrayInputStream inputStream;
		try
		{
			// Any failure reading the value is logged and reported as false, without attempting to
			// decode.
			certValue = this.token.getObjectValue(this);
			inputStream = new ByteArrayInputStream(certValue);
		} catch (Exception ex)
		{
			Application.logger.warning(ex.getMessage());
			return false;
		}

		try
		{
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509", "BC");
			certificate = (X509Certificate) certificateFactory.generateCertificate(inputStream);
		} catch (CertificateException ex)
		{
			Application.logger.severe(ex.getMessage());
			return false;
		} catch (NoSuchProviderException e) {
			Application.logger.severe(e.getMessage());
		}

		try
		{
			inputStream.close();
		} catch (IOException ex)
		{
			Application.logger.warning(ex.getMessage());
		}

		return true;
	}
	public X509Certificate get(){return this.certificate;}
	@Override
	public LinkedHashMap<String, String> getInfo()
	{
		LinkedHashMap<String, String> info = super.getInfo();
		// Appends a yes/no row for the default flag after the base name and ID rows.
		info.put(Application.tr("certificate.is.default") + "?", CUtil.booleanToString(this.isDefault()));
		return info;
	}
    public ImageIcon getIcon()
	{
        if (this.isDefault)
        {
            return MIcon.getInstance().CERTIFICATE_DEFAULT;
        }
        else
        {
            return MIcon.getInstance().CERTIFICATE;
        }
	}
}
