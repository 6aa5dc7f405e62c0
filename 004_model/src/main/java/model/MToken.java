/*
 * Represents one PKCS#11 token found by slot name: it opens a read-write session, logs in, lists
 * the objects on the token and reads their values through the shared wrapper from CPkcs11. Every
 * native call runs inside synchronized (CPkcs11.class), so calls from all tokens and threads are
 * serialized on one lock. A session handle of 0 means no session. openSession is called lazily by
 * loadObjects, login and getObjectValue, while closeSession resets the handle, the login flag and
 * the cached PIN together. loadObjects builds typed MTokenObject wrappers, each of which reads its
 * own attributes through this token's session, then marks the default certificate again.
 */
package model;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import controller.Application;
import controller.CPkcs11;

import java.util.ArrayList;
import java.util.Arrays;

import model.token.MTokenCertificate;
import model.token.MTokenData;
import model.token.MTokenObject;
import model.token.MTokenPrivateKey;
import model.token.MTokenPublicKey;
import model.token.MTokenSecretKey;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Exception;

public class MToken
{
	protected CK_TOKEN_INFO tokenInfo;
	protected long slotID;
	/**
	 * 0 is the no-session marker tested by isSessionOpen and restored by closeSession.
	 */
	protected long sessionHandle = 0;
	protected ArrayList<MTokenObject> objects;
	/**
	 * Compared byte-for-byte with each certificate's UTF-8 label to pick the default; while it is
	 * null, certificate flags are left untouched.
	 */
	protected byte[] defaultCertificateLabel = null;
	protected boolean loggedIn = false;
	public final boolean cachePin = true; // pin is kept after a successful login
	protected String pin = null;

	public MToken( String slotName ) throws PKCS11Exception
	{
		slotID = CPkcs11.getSlotID(slotName);
		tokenInfo = CPkcs11.getTokenInfo(slotID);
		objects = new ArrayList<>();
	}

	public void setDefaultCertificateLabel(byte[] label)
	{
		this.defaultCertificateLabel = label;
		refreshCertificatesDefaultness();
	}
	/**
	 * Marks every certificate whose label bytes equal the default label, so duplicate labels are
	 * all marked; e.g. labels A and B with default B give B true and A false. It also runs at the
	 * end of loadObjects, because freshly built certificates start non-default.
	 */
	protected void refreshCertificatesDefaultness()
	{
		if (null != this.defaultCertificateLabel)
		{
			for (int i = 0; i < this.objects.size(); i++)
			{
				if (this.objects.get(i).getType() == CKO_CERTIFICATE)
				{
					MTokenCertificate co = (MTokenCertificate)this.objects.get(i);
					co.setDefault(Arrays.equals(co.getLabel(), this.defaultCertificateLabel));
				}
			}
		}
	}

	// getters
	public ArrayList<MTokenObject> getObjects(){ return this.objects; }
	public String getCachedPin(){return this.pin;}
	public long getSessionHandle(){return this.sessionHandle;}

	public void closeSession()
	{
		if (!isSessionOpen())
		{
			return;
		}
		// State is cleared before the native call, so even if C_CloseSession throws, the token
		// reports no session and no login and has dropped the PIN.
		long handleToClose = sessionHandle;
		sessionHandle = 0;
		this.loggedIn = false;
		this.pin = null;

		PKCS11 pkcs11 = CPkcs11.getWrapper();
		try
		{
			synchronized (CPkcs11.class)
			{
				pkcs11.C_CloseSession(handleToClose);
			}
			sessionHandle = 0;
		} catch (PKCS11Exception e)
		{
		}
	}
	public void shutdown()
	{
		closeSession();
	}
	public void openSession() throws PKCS11Exception
	{
		if (isSessionOpen())
		{
			return;
		}

		PKCS11 pkcs11 = CPkcs11.getWrapper();
		synchronized (CPkcs11.class)
		{
			// Opened with the serial and read-write flags; the returned handle is used by every
			// later call until closeSession.
			sessionHandle = pkcs11.C_OpenSession(this.slotID,
					CKF_SERIAL_SESSION | CKF_RW_SESSION,
					null,
					null);
			Application.logger.fine("pkcs11 session opened");
		}
	}
	public boolean isSessionOpen(){return sessionHandle != 0;}
	public void refresh()
	{
		try
		{
			// Errors from either step are only logged; a failed object search happens before the
			// list is cleared, so the previous objects stay.
			this.tokenInfo = CPkcs11.getTokenInfo(this.slotID);
			this.loadObjects();
		} catch (PKCS11Exception e)
		{
			Application.logger.warning(e.getMessage());
		}
	}
	public void loadObjects() throws PKCS11Exception
	{
		openSession();
		PKCS11 pkcs11 = CPkcs11.getWrapper();
		CPkcs11.Templates templates = new CPkcs11.Templates();
		// At most 55 handles are read from a single C_FindObjects call, so any further matching
		// objects are not listed.
		long maxObjNum = 55;
		long[] objectHandles = null;

		synchronized (CPkcs11.class)
		{
			// Init, find and final run under one lock so no other thread's search can interleave
			// on the wrapper.
			pkcs11.C_FindObjectsInit(sessionHandle, templates.tokenTemplate);
			objectHandles = pkcs11.C_FindObjects(sessionHandle, maxObjNum);
			pkcs11.C_FindObjectsFinal(sessionHandle);
		}

		long cardObjectType = 0;

		this.objects.clear();

		for (int i = 0; i < objectHandles.length; i++)
		{
			MTokenObject cardObject = null;
			try
			{
				// An object whose class can't be read is logged and skipped; a class not handled
				// below leaves cardObject null and is skipped too.
				cardObjectType = MTokenObject.fetchType(this.sessionHandle, objectHandles[i]);
			} catch (PKCS11Exception e)
			{
				Application.logger.severe(e.getMessage());
				continue;
			}
			try
			{
				if (cardObjectType == CKO_PRIVATE_KEY)
				{
					cardObject = new MTokenPrivateKey(objectHandles[i], this);
				} else if (cardObjectType == CKO_PUBLIC_KEY)
				{
					cardObject = new MTokenPublicKey(objectHandles[i], this);
				}else if (cardObjectType == CKO_SECRET_KEY)
				{
					cardObject = new MTokenSecretKey(objectHandles[i], this);
				}else if (cardObjectType == CKO_CERTIFICATE)
				{
					cardObject = new MTokenCertificate(objectHandles[i], this);
				} else if (cardObjectType == CKO_DATA)
				{
					cardObject = new MTokenData(objectHandles[i], this);
				}
			} catch (PKCS11Exception e)
			{
				// A wrapper whose constructor fails to read its attributes is dropped without
				// logging.
				cardObject = null;
			}
			if (null != cardObject)
			{
				this.objects.add(cardObject);
			}
		}
		refreshCertificatesDefaultness();
	}
	public boolean isLoggedIn(){return this.loggedIn;}
	public void logout() throws PKCS11Exception
	{
		if (!isLoggedIn())
		{
			return;
		}
		PKCS11 pkcs11 = CPkcs11.getWrapper();
		synchronized (CPkcs11.class)
		{
			pkcs11.C_Logout(sessionHandle);
		}
		this.loggedIn = false;
		this.pin = null;
	}
	public void login(String pin) throws PKCS11Exception
	{
		openSession();
		PKCS11 pkcs11 = CPkcs11.getWrapper();

		synchronized (CPkcs11.class)
		{
			// loggedIn becomes true only if C_Login returns without throwing.
			loggedIn = false;
			pkcs11.C_Login(sessionHandle, CKU_USER, pin.toCharArray());
			loggedIn = true;
		}
		// cachePin is final and true, so the PIN is always kept after a successful login, until
		// logout or closeSession clears it.
		if(this.cachePin){this.pin = pin;}
	}
	/**
	 * Reads the object's CKA_VALUE attribute through this token's session, opening one if needed.
	 * A failing read is logged, not thrown, and the template's pValue is returned cast to a byte
	 * array.
	 */
	public byte[] getObjectValue(MTokenObject cardObject) throws PKCS11Exception
	{
		PKCS11 pkcs11 = CPkcs11.getWrapper();
		CK_ATTRIBUTE[] valueTemplate = new CK_ATTRIBUTE[1];
		valueTemplate[0] = new CK_ATTRIBUTE();
		valueTemplate[0].type = CKA_VALUE;
		openSession();

		synchronized (CPkcs11.class)
		{
			try {
				pkcs11.C_GetAttributeValue(sessionHandle, cardObject.getHandle(), valueTemplate);
			}catch (Exception ex)
			{
				Application.logger.warning(ex.getMessage());
			}
		}
		return (byte[]) valueTemplate[0].pValue;
	}
}
