/*
 * Base for objects found on a PKCS#11 token, holding the object handle, its class, the owning
 * MToken and the attributes that subclasses fetch. The static helpers each read one attribute
 * (class, ID, label, serial number or key type) with a one-entry CK_ATTRIBUTE template. They call
 * the shared wrapper under the CPkcs11 class lock and cast pValue to the type that attribute
 * carries. Subclasses call them with the owner's session handle, and MToken uses fetchType to
 * decide which subclass to build. getInfo returns an ordered name/ID map that subclasses extend.
 */
package model.token;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_CLASS;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_ID;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_KEY_TYPE;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_LABEL;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_SERIAL_NUMBER;

import controller.Application;
import controller.CPkcs11;
import controller.Conversions;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

import model.MToken;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Exception;

public abstract class MTokenObject
{
	// attributes
	protected String typeString = "unknown.object";
    /**
     * Owning token; its session handle is what subclasses pass to the static fetch helpers.
     */
    protected MToken token; // owner
	/**
	 * Set by subclass fetch methods to report whether their attribute reads succeeded.
	 */
	protected boolean fetched = false;
	protected String label = null;
	protected Long type;
	/**
	 * Set only by the four-argument constructor or by subclasses.
	 */
	public Long key_type;

	public byte[] serialNumber;
	public byte[] ID;
	protected long handle;

	public MTokenObject(long pHandle, MToken token, long pType)
	{
		this.handle = pHandle;
		this.token = token;
		this.type = pType;
	}
    public MTokenObject(long pHandle, MToken token, long pType, long key_type)
    {
        this.handle = pHandle;
        this.token = token;
        this.type = pType;
        this.key_type = key_type;
    }
	
	// getters
    public MToken getToken(){return this.token;}
	/**
	 * typeString is a translation key passed through Application.tr.
	 */
	public String getTypeString(){return Application.tr(this.typeString);}
	/**
	 * Returns the label as UTF-8 bytes, the form MToken compares against its default certificate
	 * label.
	 */
	public byte[] getLabel() { try
	{
		return label.getBytes( "UTF-8" );
	} catch (UnsupportedEncodingException e)
	{
		Application.logger.severe(e.getMessage());
		return null;
	}
	}
	public boolean isFetched(){return this.fetched;}
	@Override
	public String toString()
	{
		// A missing label shows as Not Found, which also becomes the name row in getInfo.
		if (null == label)
		{
			return "Not Found";
		}
		return this.label;
	}
	// setters, getters
	public Long getType(){return this.type;}
	public void setType(Long type) {this.type = type;}
	public long getHandle() {return this.handle;}
	public void setHandle(long handle) {this.handle = handle;}
	// static functional
	public static long fetchType(long hSession, long hObject) throws PKCS11Exception
	{
		CK_ATTRIBUTE attribute = new CK_ATTRIBUTE();
		attribute.type = CKA_CLASS;

		CK_ATTRIBUTE[] templates = new CK_ATTRIBUTE[1];
		templates[0] = attribute;
		PKCS11 pkcs11 = CPkcs11.getWrapper();

		synchronized( CPkcs11.class )
		{
			// The wrapper fills pValue in place, and the result is cast to Long, since the class
			// attribute is returned that way.
			pkcs11.C_GetAttributeValue(hSession, hObject, templates);
		}

		return (Long) templates[0].pValue;
	}
	public static byte[] fetchID(long hSession, long hObject) throws PKCS11Exception
	{
		CK_ATTRIBUTE attribute = new CK_ATTRIBUTE();
		attribute.type = CKA_ID;

		CK_ATTRIBUTE[] templates = new CK_ATTRIBUTE[1];
		templates[0] = attribute;
		PKCS11 pkcs11 = CPkcs11.getWrapper();

		synchronized( CPkcs11.class )
		{
			pkcs11.C_GetAttributeValue(hSession, hObject, templates);
		}

		return (byte[]) templates[0].pValue;
	}
	public static String fetchLabel(long hSession, long hObject) throws PKCS11Exception {
        CK_ATTRIBUTE attribute = new CK_ATTRIBUTE();
        attribute.type = CKA_LABEL;

        CK_ATTRIBUTE[] templates = new CK_ATTRIBUTE[1];
        templates[0] = attribute;
        PKCS11 pkcs11 = CPkcs11.getWrapper();

        synchronized( CPkcs11.class )
        {
            pkcs11.C_GetAttributeValue(hSession, hObject, templates);
        }

        // The label comes back as a char array and is turned into a String.
        return new String((char[]) templates[0].pValue);
    }
	public static byte[] fetchSerialNumber(long hSession, long hObject ) throws PKCS11Exception
	{
		CK_ATTRIBUTE attribute = new CK_ATTRIBUTE();
		attribute.type = CKA_SERIAL_NUMBER;

		CK_ATTRIBUTE[] templates = new CK_ATTRIBUTE[1];
		templates[0] = attribute;
		PKCS11 pkcs11 = CPkcs11.getWrapper();

		synchronized( CPkcs11.class )
		{
			pkcs11.C_GetAttributeValue(hSession, hObject, templates);
		}

		return (byte[]) templates[0].pValue;
	}
	public static long fetchKeyType(long hSession, long hObject) throws PKCS11Exception
    {
        CK_ATTRIBUTE attribute = new CK_ATTRIBUTE();
        attribute.type = CKA_KEY_TYPE;

        CK_ATTRIBUTE[] templates = new CK_ATTRIBUTE[1];
        templates[0] = attribute;
        PKCS11 pkcs11 = CPkcs11.getWrapper();

        synchronized( CPkcs11.class )
        {
            pkcs11.C_GetAttributeValue(hSession, hObject, templates);
        }

        return (Long) templates[0].pValue;
    }
	// nonstatic functional
	public LinkedHashMap<String, String> getInfo()
	{
		// LinkedHashMap keeps insertion order, so the name row comes before ID and subclass rows
		// follow.
		LinkedHashMap<String, String> info = new LinkedHashMap<>();
		info.put(Application.tr("name"), this.toString());
		info.put("ID", Conversions.asn1encoder(this.ID));
		return info;
	}

	/**
	 * Any failure, PKCS#11 or otherwise, is reported as false rather than thrown.
	 */
	public boolean deleteObject( long hSession, long hObject) throws PKCS11Exception
	{

        PKCS11 pkcs11 = CPkcs11.getWrapper();
        try
        {
            synchronized( CPkcs11.class )
            {
        		pkcs11.C_DestroyObject(hSession, hObject);
            }
        	return true;
        }catch (Exception ex)
        {
        	return false;
        }
	}

}
