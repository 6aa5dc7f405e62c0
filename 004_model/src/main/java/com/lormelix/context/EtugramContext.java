package com.lormelix.context;

import model.MToken;

/**
 * State shared by the program's screens: the card's PKCS#11 session, its login state, the card's serial
 * number and model, the serial number of the certificate on it (caKey) and whether its certificate is
 * being renewed.
 */
public class EtugramContext {

	private static MToken pkcs11Session;
	private static boolean logged;
	private static boolean renew;
	private static String hardTokenSN;
	private static String hardTokenModel;
	private static String caKey;

	public static MToken getPkcs11Session() { return pkcs11Session; }
	public static void setPkcs11Session(MToken session) { pkcs11Session = session; }
	public static boolean isLogged() { return logged; }
	public static void setLogged(boolean value) { logged = value; }
	public static boolean isRenew() { return renew; }
	public static void setRenew(boolean value) { renew = value; }
	public static String getHardTokenSN() { return hardTokenSN; }
	public static void setHardTokenSN(String value) { hardTokenSN = value; }
	public static String getHardTokenModel() { return hardTokenModel; }
	public static void setHardTokenModel(String value) { hardTokenModel = value; }
	public static String getCaKey() { return caKey; }
	public static void setCaKey(String value) { caKey = value; }
}
