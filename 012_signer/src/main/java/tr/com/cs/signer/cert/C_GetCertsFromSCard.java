/*
 * Reads certificates from a PKCS#11 token through a native module given by its library path. The
 * module is initialized, the first slot with a token present gets a read-only session, and all
 * X.509 certificate objects are collected in batches. The module is then finalized, and each
 * certificate value is parsed into a C_Certificate paired with its token label. getCerts re-keys
 * that list by label.
 */
package tr.com.cs.signer.cert;

import iaik.pkcs.pkcs11.Info;
import iaik.pkcs.pkcs11.Module;
import iaik.pkcs.pkcs11.Session;
import iaik.pkcs.pkcs11.Slot;
import iaik.pkcs.pkcs11.Token;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.util.C_Pair;

public class C_GetCertsFromSCard {

	public static List<C_Pair<String, C_Certificate>> getCertificates (String dllName) throws Exception {
		List<C_Pair<String, C_Certificate>> certs = new LinkedList<> ();
		List<X509PublicKeyCertificate> certs509 = new LinkedList<> ();
		try {
			Module pkcs11Module = Module.getInstance (dllName);
			// A null argument initializes the module with default arguments.
			pkcs11Module.initialize (null);
			try {

			Info info = pkcs11Module.getInfo ();
			System.out.println (info);

			// Passing true returns only slots that currently hold a token. The first such slot is
			// used and any others are ignored.
			Slot slotsWithToken[] = pkcs11Module.getSlotList (true);
			if (slotsWithToken.length == 0) {
				throw new Exception ("No Card/Slot FOUND!...");
			}// if
			Token token = slotsWithToken[0].getToken ();
			Session session = token.openSession (Token.SessionType.SERIAL_SESSION, Token.SessionReadWriteBehavior.RO_SESSION, null, null);

			// A null template matches every object on the token. Objects are fetched in batches
			// of 10 until none remain.
			session.findObjectsInit (null);
			Object[] objs = session.findObjects (10);
			while (objs.length > 0) {
			for (int k = 0; k < objs.length; k++) {
				if (objs[k] instanceof X509PublicKeyCertificate) {
					X509PublicKeyCertificate cert = (X509PublicKeyCertificate) objs[k];
					certs509.add (cert);
				}
			}
			objs = session.findObjects (10);
			}
			session.findObjectsFinal ();
			} finally {
				// The finally block runs whether the search succeeds or throws.
				pkcs11Module.finalize (null);
			}
		} catch (Exception ex) {
			// The exception is printed and then rethrown unchanged to the caller.
			ex.printStackTrace ();
			throw ex;
		}
		// Parsing happens outside the try block, so a malformed certificate throws without the
		// stack-trace print.
		for (X509PublicKeyCertificate cert509: certs509) {
			C_DERObject der = new C_DERObject (cert509.getValue ().getByteArrayValue ());
			C_Certificate cert = new C_Certificate (der);
			certs.add (new C_Pair<String, C_Certificate> (cert509.getLabel ().toString (),cert));
		}
		return certs;
	}

	public static Map<String,C_Certificate> getCerts (String dllName) throws Exception {
		// Entries are sorted by label, and if two certificates share a label, the later one in the
		// list replaces the earlier.
		Map<String, C_Certificate> certs = new TreeMap<> ();
		List<C_Pair<String, C_Certificate>> certificates = getCertificates (dllName);
		for (C_Pair<String, C_Certificate> sc : certificates)
			certs.put (sc.first, sc.second);
		return certs;
	}

	/**
	 * Prints the label and contents of each certificate found through a fixed module path.
	 */
	public static void main (String[] args) throws Exception {
		List<C_Pair<String, C_Certificate>> certs = getCertificates ("c:/windows/system32/gclib.dll");
		for (C_Pair<String, C_Certificate> cert : certs) {
			System.out.println (cert.first.toString ());
			System.out.println (cert.second.toString ());
		}
	}
}
