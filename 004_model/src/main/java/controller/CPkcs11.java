package controller;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import com.sun.jna.NativeLibrary;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.ProviderException;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * The one PKCS#11 library of the program, loaded through the JDK's wrapper from the path in the setting
 * pkcs11.library. Callers lock on this class around wrapper calls.
 */
public class CPkcs11
{
	public static final String LIBRARY = System.getProperty("pkcs11.library", "/usr/lib/softhsm/libsofthsm2.so");

	private static final long CKR_OK = 0x0, CKR_SLOT_ID_INVALID = 0x3;

	private static PKCS11 wrapper;

	/** Search templates. */
	public static class Templates
	{
		/** every object stored on the token */
		public final CK_ATTRIBUTE[] tokenTemplate = { new CK_ATTRIBUTE(CKA_TOKEN, true) };
	}

	public static synchronized PKCS11 getWrapper()
	{
		if (wrapper == null)
		{
			try
			{
				wrapper = PKCS11.getInstance(LIBRARY, "C_GetFunctionList", null, false);
			} catch (IOException | PKCS11Exception e)
			{
				throw new ProviderException("PKCS#11 library " + LIBRARY + " can't be loaded: " + e.getMessage(), e);
			}
		}
		return wrapper;
	}

	/** The slot whose token label or slot description, blanks trimmed, is slotName. */
	public static long getSlotID(String slotName) throws PKCS11Exception
	{
		PKCS11 pkcs11 = getWrapper();
		synchronized (CPkcs11.class)
		{
			for (long slot : pkcs11.C_GetSlotList(true))
			{
				if (slotName.equals(new String(pkcs11.C_GetTokenInfo(slot).label).trim())
						|| slotName.equals(new String(pkcs11.C_GetSlotInfo(slot).slotDescription).trim()))
				{
					return slot;
				}
			}
		}
		throw new PKCS11Exception(CKR_SLOT_ID_INVALID, slotName);
	}

	public static CK_TOKEN_INFO getTokenInfo(long slotID) throws PKCS11Exception
	{
		PKCS11 pkcs11 = getWrapper();
		synchronized (CPkcs11.class)
		{
			return pkcs11.C_GetTokenInfo(slotID);
		}
	}

	/** C_InitPIN, which the JDK's wrapper lacks, called in the same library through JNA. */
	public static void initPin(long session, String newPin) throws PKCS11Exception
	{
		call("C_InitPIN", session, newPin);
	}

	/** C_SetPIN, which the JDK's wrapper lacks, called in the same library through JNA. */
	public static void setPin(long session, String oldPin, String newPin) throws PKCS11Exception
	{
		call("C_SetPIN", session, oldPin, newPin);
	}

	private static void call(String function, long session, String... pins) throws PKCS11Exception
	{
		getWrapper();
		Object[] args = new Object[1 + 2 * pins.length];
		args[0] = session;
		for (int i = 0; i < pins.length; i++)
		{
			byte[] pin = pins[i].getBytes(StandardCharsets.UTF_8);
			args[1 + 2 * i] = pin;
			args[2 + 2 * i] = (long) pin.length;
		}
		long rv;
		synchronized (CPkcs11.class)
		{
			rv = NativeLibrary.getInstance(LIBRARY).getFunction(function).invokeLong(args);
		}
		if (rv != CKR_OK)
		{
			throw new PKCS11Exception(rv, function);
		}
	}
}
