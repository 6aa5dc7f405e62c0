/*
 * Builds Java KeyStore objects from a PKCS12 file or from a PKCS11 library. For PKCS11 it uses one
 * of several provider classes, chosen by a property. The last PKCS11 provider is cached, so repeat
 * calls for the same driver, card, library and slot reuse it. It also runs a modal card-login
 * dialog that fills a caller-supplied certificate/key pair and records which action ended it. It
 * keeps the smart-card list as one comma-joined name,library property and reads certificates, keys
 * and aliases out of a keystore. Static fields hold the cached provider, the last choice and the
 * two shared buttons, so state persists across calls.
 */
package tr.com.cs.signer.cert;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JDialog;

import tr.com.cs.signer.swing.C_LogPanel;
import tr.com.cs.signer.swing.I_Screen;
import tr.com.cs.signer.swing.comps.C_Button;
import tr.com.cs.signer.swing.comps.C_Panel;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;
import tr.com.cs.signer.util.C_Util;

public class C_KeyStore implements I_Screen {
	/**
	 * Driver class names compared against the PKCS11 property to pick a branch in createKeyStore;
	 * the keystore type names further down go with them.
	 */
	public static final String IBMPKCS11Class = "com.ibm.crypto.pkcs11impl.provider.IBMPKCS11Impl";
	public static final String SUNPKCS11Class = "sun.security.pkcs11.SunPKCS11";
	public static final String NCIPHERPKCS11Class = "com.ncipher.provider.km.nCipherKM";
	public static final String smartcards = "smart.cards";
	public static final String PKCS11ProviderName = "CS_PKCS11ProviderName";
	public static final String[] EXTForPKCS12 = { ".pfx" };
	public static final String PKCS11 = "PKCS11";
	public static final String PKCS12 = "PKCS12";
	public static final String IBMPKCS11KeyStore = "PKCS11IMPLKS";
	public static final String NCIPHERKeyStore = "nCipher.sworld";
	public static String titleForLibrary = "Kart Giris";
	/**
	 * Shared by every dialog that getCertAndKey opens; that method strips all listeners from these
	 * buttons before adding its own, so only the latest dialog's handlers run.
	 */
	public static C_Button validateCert = new C_Button("Gecerli?");
	public static C_Button signWithCert = new C_Button("imzala");

	public static enum ChoiceType {
		validatecert, sign, close
	};

	/**
	 * Set by the dialog's button or close handlers; getChoice returns the value from the most
	 * recent getCertAndKey run, or null before any run.
	 */
	private static ChoiceType choice;

	/** PKCS11 provider kept for reuse, with the driver, card, library and slot it was made for. */
	private static Provider pkcs11Provider;
	/**
	 * Built as driver|card|library|slot, e.g. "sun.security.pkcs11.SunPKCS11|MyCard|lib.so|0", and
	 * compared as one whole string to decide reuse.
	 */
	private static String pkcs11ProviderKey;

	/**
	 * Records the provider name in a system property as well as in the static fields;
	 * createKeyStore reuses the cached provider only when that property is non-empty and the key
	 * matches.
	 */
	private static void rememberProvider(Provider provider, String providerKey) {
		System.setProperty(C_KeyStore.PKCS11ProviderName, provider.getName());
		C_KeyStore.pkcs11Provider = provider;
		C_KeyStore.pkcs11ProviderKey = providerKey;
	}

	public static ChoiceType getChoice() {
		return C_KeyStore.choice;
	}

	/**
	 * Looks only at the last four characters, case-insensitively: "card.PFX" gives PKCS12, while
	 * "card.p12" or a name of four characters or fewer, such as ".pfx", gives PKCS11.
	 */
	public static String getLibraryType(String fileName) {
		if (fileName.length() > 4) {
			String ext = fileName.substring(fileName.length() - 4);
			for (int i = 0; i < C_KeyStore.EXTForPKCS12.length; i++) {
				if (ext.equalsIgnoreCase(C_KeyStore.EXTForPKCS12[i])) {
					return C_KeyStore.PKCS12;
				}
			}
		}
		return C_KeyStore.PKCS11;
	}

	/**
	 * @param type
	 *            Keystore type (PKCS11 or PKCS12)
	 * @param cardName
	 *            For PKCS11
	 * @param libFile
	 *            For PKCS11
	 */
	public static KeyStore createKeyStore(String type, String cardName, String libFile) throws Exception {
		// Passes slot 0, which createKeyStore may rewrite for some library names, and no password,
		// so the keystore is returned unloaded.
		return createKeyStore(type, cardName, libFile, 0, null);
	}

	/**
	 * @param type
	 *            Keystore type (PKCS11 or PKCS12)
	 * @param cardName
	 *            For PKCS11
	 * @param libFile
	 *            For PKCS11
	 * @param password
	 *            if null, the keystore is not loaded
	 */
	public static KeyStore createKeyStore(String type, String cardName, String libFile, char[] password)
			throws Exception {
		return createKeyStore(type, cardName, libFile, 0, password);
	}

	/**
	 * @param type
	 *            Keystore type (PKCS11 or PKCS12)
	 * @param cardName
	 *            For PKCS11
	 * @param libFile
	 *            For PKCS11
	 * @param slot
	 *            For PKCS11
	 */
	public static KeyStore createKeyStore(String type, String cardName, String libFile, int slot) throws Exception {
		return createKeyStore(type, cardName, libFile, slot, null);
	}

	/**
	 * @param type
	 *            Keystore type (PKCS11 or PKCS12)
	 * @param cardName
	 *            For PKCS11
	 * @param libFile
	 *            For PKCS11
	 * @param slot
	 *            For PKCS11
	 * @param password
	 *            if null, the keystore is not loaded
	 */
	public static KeyStore createKeyStore(String type, String cardName, String libFile, int slot, char[] password)
			throws Exception {
		// check this is PKCS12 certificate library...if so return KeyStore
		if (type.equals(C_KeyStore.PKCS12)) {
			// For PKCS12 the card name and slot are ignored and libFile is read as the keystore
			// file itself; the stream is closed even when load throws.
			KeyStore ks = KeyStore.getInstance(C_KeyStore.PKCS12);
			InputStream is = new FileInputStream(libFile);
			try {
				ks.load(is, password);
				return ks;
			} finally {
				C_Util.close(is);
			}
		}
		Provider provider = null;
		// check already added a PKCS11 Provider
		String providerName = System.getProperty(C_KeyStore.PKCS11ProviderName);
		// The driver class comes from the PKCS11 property and defaults to the SunPKCS11 class; it
		// is part of the cache key, so changing the property forces a new provider.
		String driverInUse = C_Properties.getProperty(C_KeyStore.PKCS11, C_KeyStore.SUNPKCS11Class);
		String providerKey = driverInUse + "|" + cardName + "|" + libFile + "|" + slot;
		// Reuse needs both the system property set by rememberProvider and an exact key match;
		// otherwise provider stays null and a new one is built below.
		if (providerName != null && !providerName.equals("") && providerKey.equals(C_KeyStore.pkcs11ProviderKey)) {
			// already added for this driver, card, library and slot
			provider = C_KeyStore.pkcs11Provider;
		}
		if (provider == null) {
			// check slot no
			if (slot == 0 && libFile.endsWith("cknfast.dll")) {
				slot = 1;
			}
			if (slot == 0 && libFile.endsWith("etpkcs11.dll")) {
				slot = 2;
			}
			// Provider config text: spaces are removed from the card name, so "My Card" gives
			// "name=MyCard", followed by the library, slotListIndex and showInfo lines.
			StringBuffer sb = new StringBuffer();
			sb.append("name=" + cardName.replaceAll(" ", "") + "\n");
			sb.append("library=" + libFile + "\n");
			sb.append("slotListIndex=" + slot + "\n");
			sb.append("showInfo=true");
			C_Logger.info("ConfigBytes \n" + sb.toString());
			// read driver from properties ..if not use sun
			String pkcs11Driver = C_Properties.getProperty(C_KeyStore.PKCS11, C_KeyStore.SUNPKCS11Class);
			C_Logger.info("Use PKCS11 Driver : " + pkcs11Driver);
			if (pkcs11Driver.equals(C_KeyStore.SUNPKCS11Class)) {
				// SunPKCS11 takes its config text through configure; "--" marks inline text.
				provider = Security.getProvider("SunPKCS11").configure("--" + sb.toString());

				// The keystore is taken from the configured provider object directly, so it does
				// not need the provider to be registered first; registration and caching follow.
				KeyStore keyStore = KeyStore.getInstance(C_KeyStore.PKCS11, provider);
				if (password == null) {
					// password is null so KeyStore.Load is not applied...
					C_Logger.info("Password NOT given...KeyStore NOT loaded!...");
					Security.addProvider(provider);
					rememberProvider(provider, providerKey);
					return keyStore;
				} else {
					// Loading with a null stream and the password logs into the token; if it
					// throws, the provider is neither registered nor cached, so the next call
					// builds a fresh one.
					keyStore.load(null, password);
					Security.addProvider(provider);
					rememberProvider(provider, providerKey);
					return keyStore;
				}
			} else if (pkcs11Driver.equals(C_KeyStore.NCIPHERPKCS11Class)) {
				// The nCipher provider comes from its no-argument constructor, so the config text,
				// library and slot are not used on this path.
				Class<?> nCipherClass = Class.forName(C_KeyStore.NCIPHERPKCS11Class);
				provider = (Provider) nCipherClass.newInstance();
				KeyStore keyStore = KeyStore.getInstance(C_KeyStore.NCIPHERKeyStore, provider);
				if (password == null) {
					// password is null so KeyStore.Load is not applied...
					C_Logger.info("Password NOT given...KeyStore NOT loaded!...");
					// Without a password this path returns before registering or caching the
					// provider.
					return keyStore;
				} else {
					keyStore.load(null, password);
					Security.addProvider(provider);
					rememberProvider(provider, providerKey);
					return keyStore;
				}
			} else if (pkcs11Driver.equals(C_KeyStore.IBMPKCS11Class)) {
				// The IBM provider is found by reflection: the loop takes the first public
				// constructor whose only parameter is a BufferedReader, and the config text is fed
				// to it through a StringReader.
				Class<?> ibmClass = Class.forName(C_KeyStore.IBMPKCS11Class);
				Constructor[] constructors = ibmClass.getConstructors();
				Constructor useConstructor = null;
				Class[] tv;
				for (int i = 0; i < constructors.length; i++) {
					tv = constructors[i].getParameterTypes();
					if (tv.length == 1 && tv[0].getName().equals("java.io.BufferedReader")) {
						useConstructor = constructors[i];
						break;
					}
				}
				// null check
				if (useConstructor == null) {
					Exception noConstructor = new java.lang.Exception("No Constructor for "
							+ C_KeyStore.IBMPKCS11Class + "(java.io.BufferedReader)");
					C_Logger.error(noConstructor);
					throw noConstructor;
				}
				provider = (Provider) useConstructor.newInstance(new Object[] { new BufferedReader(
						new StringReader(sb.toString())) });
				KeyStore keyStore = KeyStore.getInstance(C_KeyStore.IBMPKCS11KeyStore, provider);
				C_Logger.info("Loaded keystore is : " + keyStore.getProvider().getInfo());
				if (password == null) {
					// password is null so KeyStore.Load is not applied...
					C_Logger.info("Password NOT given...KeyStore NOT loaded!...");
					// Without a password the provider is registered but not cached, so a later
					// call builds another one.
					Security.addProvider(provider);
					return keyStore;
				} else {
					keyStore.load(null, password);
					Security.addProvider(provider);
					rememberProvider(provider, providerKey);
					return keyStore;
				}
			} else {
				// Any other driver class is built through its no-argument constructor and asked
				// for a PKCS11 keystore; the config text is not passed to it.
				provider = (Provider) Class.forName(pkcs11Driver).newInstance();
				KeyStore keyStore = KeyStore.getInstance(C_KeyStore.PKCS11, provider);
				if (password == null) {
					// password is null so KeyStore.Load is not applied...
					C_Logger.info("Password NOT given...KeyStore NOT loaded!...");
					return keyStore;
				} else {
					keyStore.load(null, password);
					Security.addProvider(provider);
					rememberProvider(provider, providerKey);
					return keyStore;
				}
			}

		}

		// get keystore instance!...
		String ksType = C_KeyStore.PKCS11;
		// Reached only when a cached provider was found; the keystore type is picked from the
		// current driver class the same way the branches above pick it.
		if (driverInUse.equals(C_KeyStore.IBMPKCS11Class))
			ksType = C_KeyStore.IBMPKCS11KeyStore;
		else if (driverInUse.equals(C_KeyStore.NCIPHERPKCS11Class))
			ksType = C_KeyStore.NCIPHERKeyStore;
		KeyStore keyStore = KeyStore.getInstance(ksType, provider);
		if (password == null) {
			// password is null so KeyStore.Load is not applied...
			C_Logger.info("Password NOT given...KeyStore NOT loaded!...");
			// Security.addProvider leaves the provider list unchanged when a provider of the same
			// name is already installed, so repeating it for the cached provider adds nothing.
			Security.addProvider(provider);
			return keyStore;
		} else {
			keyStore.load(null, password);
			Security.addProvider(provider);
			return keyStore;
		}
	}

	/**
	 * Uses the component's current size, so it must be called after sizing. For example, an
	 * 800x600 component on a 1920x1080 screen goes to (560, 240), and a component larger than the
	 * screen gets a negative coordinate.
	 */
	public static void placeToCenter(Component component) {
		Dimension fSize = component.getSize();
		Dimension sSize = Toolkit.getDefaultToolkit().getScreenSize();
		Point fLocation = new Point((sSize.width - fSize.width) / 2, (sSize.height - fSize.height) / 2);
		component.setLocation(fLocation);
	}

	// shows the card login dialog and returns the active keystore of the chosen certificate
	public static KeyStore getCertAndKey(final C_Pair<C_Certificate, PrivateKey> ckPair) throws Exception {
		final JDialog dlgCardLogin = new JDialog();
		final C_CardLogin pnlCardLogin = new C_CardLogin();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		dlgCardLogin.setLayout(new BorderLayout());
		// Modal, so setVisible at the end blocks until a button handler or the close handler
		// disposes the dialog.
		dlgCardLogin.setModal(true);
		// Sized to half the screen width and 70% of its height, e.g. 960x756 on 1920x1080. This is
		// done before centring because placeToCenter reads the current size.
		dlgCardLogin.setSize(new Dimension((int) (screenSize.width * 0.5), (int) (screenSize.height * 0.7)));

		dlgCardLogin.add(pnlCardLogin);
		C_Panel spanel = new C_Panel(new FlowLayout(FlowLayout.CENTER));
		spanel.setBackground(I_Screen.backGround2);
		spanel.add(C_KeyStore.validateCert);
		spanel.add(C_KeyStore.signWithCert);
		dlgCardLogin.add(spanel, BorderLayout.SOUTH);
		C_KeyStore.placeToCenter(dlgCardLogin);
		dlgCardLogin.setTitle(C_KeyStore.titleForLibrary);
		// Listeners are stripped because the buttons are static and reused by every dialog;
		// without this, each call would also run handlers bound to older dialogs and pairs.
		for (ActionListener actionListener : C_KeyStore.validateCert.getActionListeners())
			C_KeyStore.validateCert.removeActionListener(actionListener);
		C_KeyStore.validateCert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				C_KeyStore.choice = ChoiceType.validatecert;
				// Copies the panel's selection into the caller's pair, so the validate button
				// fills ckPair too, even though it leaves the dialog open.
				C_Pair<C_Certificate, PrivateKey> certAndKey = pnlCardLogin.getSelectedCertAndKey();
				ckPair.first = certAndKey.first;
				ckPair.second = certAndKey.second;
				if (ckPair.first != null && ckPair.second != null) {
					// The current log panel is swapped for a fresh one while validity at the
					// current time is checked and shown, then restored, so the validity log is
					// shown apart from the main log.
					C_LogPanel logPanel = C_Logger.getLogPanel();
					C_Logger.setLogPanel(new C_LogPanel());
					boolean validate = ckPair.first.validForSign(new Date());
					C_Logger.showLogPanel(null, "Sertifika Gecerlilik Log Ekrani");
					C_Logger.showInfo("Sertifika Durumu : " + (validate ? "Gecerli" : "Gecersiz"));
					C_Logger.setLogPanel(logPanel);
				} else
					C_Logger.showWarning("1.Lutfen Karta Giris Yapiniz ve Sertifika Seciniz");
			}
		});
		for (ActionListener actionListener : C_KeyStore.signWithCert.getActionListeners())
			C_KeyStore.signWithCert.removeActionListener(actionListener);
		C_KeyStore.signWithCert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				C_KeyStore.choice = ChoiceType.sign;
				C_Pair<C_Certificate, PrivateKey> certAndKey = pnlCardLogin.getSelectedCertAndKey();
				ckPair.first = certAndKey.first;
				ckPair.second = certAndKey.second;
				// Only a complete pair closes the dialog; otherwise it stays open and shows a
				// warning.
				if (ckPair.first != null && ckPair.second != null)
					dlgCardLogin.dispose();
				else {
					C_Logger.showWarning("3.Lutfen Karta Giris Yapiniz ve Sertifika Seciniz");
				}
			}
		});
		dlgCardLogin.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window records close but leaves ckPair as the last button press set
				// it.
				C_KeyStore.choice = C_KeyStore.ChoiceType.close;
				dlgCardLogin.dispose();
			}
		});
		dlgCardLogin.setVisible(true);
		// Once the modal dialog returns, any complete pair yields the panel's active keystore,
		// even if the window was closed after a validate press; an empty pair, as after a plain
		// close, throws.
		if (ckPair.first != null && ckPair.second != null)
			return pnlCardLogin.getActiveKeyStore();
		throw new Exception("Sertifika Secilmemistir!...");
	}

	/**
	 * Parses name,library pairs: "A,a.dll,B,b.dll,C" gives {A=a.dll, B=b.dll} and logs that C has
	 * no library. Only the whole string is trimmed, a repeated name keeps its last library, and
	 * the TreeMap sorts by card name.
	 */
	public static Map<String, String> getSmartCards() throws Exception {
		Map<String, String> smartCards = new TreeMap<String, String>();
		String scardsStr = C_Properties.getProperty(C_KeyStore.smartcards, "").trim();

		if (!scardsStr.equals("")) {
			// stored as name,library,name,library,...
			String[] name_libfiles = scardsStr.split(",");
			for (int i = 0; i < name_libfiles.length; i += 2) {
				String cardName = name_libfiles[i];
				if (i + 1 < name_libfiles.length) {
					String libName = name_libfiles[i + 1];
					smartCards.put(cardName, libName);
				} else
					C_Logger.debug(cardName + "'e ait kutuphane dosyasi yok...Dikkate Alinmadi!...");
			}
		}
		return smartCards;
	}

	/**
	 * Inverse of getSmartCards, joining entries in map order: {A=a.dll, B=b.dll} gives
	 * "A,a.dll,B,b.dll", and an empty map gives an empty string.
	 */
	public static String cardsToPropString(Map<String, String> smartCards) throws Exception {
		String cardsString = "";
		for (Map.Entry<String, String> smartCard : smartCards.entrySet()) {
			if (cardsString.equals(""))
				cardsString += smartCard.getKey() + "," + smartCard.getValue();
			else
				cardsString += "," + smartCard.getKey() + "," + smartCard.getValue();
		}
		return cardsString;
	}

	/**
	 * Rejects a blank name or library and a name with inner spaces, then reloads the stored list,
	 * adds the card and writes the whole list back with store.
	 */
	public static C_Pair<String, String> addSmartCard(String cardName, String libraryName) throws Exception {
		if (cardName.trim().equals("") || libraryName.trim().equals(""))
			throw new Exception("Kart Adi /Kutuphane Dosyasi  BOS olamaz!...");
		else if (cardName.trim().contains(" "))
			throw new Exception("Kart Adi icerisinde Bosluk KullanMAyiniz!...");
		// load old cards
		Map<String, String> smartCards = C_KeyStore.getSmartCards();
		// Exact-string check against stored names; the name is stored as given, not trimmed.
		if (smartCards.containsKey(cardName))
			throw new Exception("Kart Adi Daha Once Eklenmis!...");
		smartCards.put(cardName, libraryName);
		// store to props
		C_Properties.setProperty(C_KeyStore.smartcards, cardsToPropString(smartCards));
		C_Properties.store("Kart Ekleme Yapildi!...");
		return new C_Pair<String, String>(cardName, libraryName);
	}

	public static void removeSmartCard(String cardName) throws Exception {
		// load old cards
		Map<String, String> smartCards = C_KeyStore.getSmartCards();
		// Removing an unknown name leaves the list unchanged, but the list is still rewritten and
		// stored.
		smartCards.remove(cardName);
		// store to props
		C_Properties.setProperty(C_KeyStore.smartcards, cardsToPropString(smartCards));
		C_Properties.store("Kart Cikarma Yapildi!...");
	}

	/**
	 * Maps each alias that has a certificate to its parsed form, re-reading the DER bytes through
	 * C_CertUtil. Aliases without a certificate are skipped, and a parse failure is logged and
	 * skipped, so the map can hold fewer entries than aliases.
	 */
	public static Map<String, C_Certificate> getCerts(KeyStore keyStore) throws Exception {
		Map<String, C_Certificate> certsMap = new TreeMap<String, C_Certificate>();
		Enumeration<String> aliases = keyStore.aliases();
		while (aliases.hasMoreElements()) {
			String alias = aliases.nextElement();

			X509Certificate jCert = (X509Certificate) keyStore.getCertificate(alias);
			if (jCert == null)
				continue;
			try {
				C_Certificate certificate = C_CertUtil.readFromIS(new ByteArrayInputStream(jCert.getEncoded()));
				certsMap.put(alias, certificate);
			} catch (Exception e) {
				C_Logger.error(e);
			}

		}
		return certsMap;
	}

	/**
	 * Same walk as getCerts, but returns a list in alias order, logs each alias and lets a parse
	 * failure propagate.
	 */
	public static List<C_Certificate> certificates(KeyStore keyStore) throws Exception {
		List<C_Certificate> certsList = new LinkedList<C_Certificate>();
		Enumeration<String> aliases = keyStore.aliases();
		while (aliases.hasMoreElements()) {
			String alias = aliases.nextElement();
			C_Logger.info("Alias : " + alias);
			X509Certificate jCert = (X509Certificate) keyStore.getCertificate(alias);
			if (jCert == null)
				continue;
			certsList.add(C_CertUtil.readFromIS(new ByteArrayInputStream(jCert.getEncoded())));
		}
		return certsList;
	}

	public static C_Certificate getCertsFromKeyStore(KeyStore keyStore, String alias) throws Exception {

		// When the alias has no certificate, every available alias is logged before throwing;
		// otherwise the certificate is parsed and its subject name and UID are logged.
		java.security.cert.Certificate javaCert = keyStore.getCertificate(alias);
		if (javaCert == null) {
			C_Logger.error("No certificate with this alias '" + alias + "'");
			C_Logger.error("Available Aliases ");
			Enumeration<String> aliases = keyStore.aliases();
			while (aliases.hasMoreElements()) {
				C_Logger.error("\tAlias : " + aliases.nextElement() + "");
			}
			throw new Exception("No certificate with this alias '" + alias + "'");
		}
		C_Certificate certificate = C_CertUtil.readFromIS(new ByteArrayInputStream(javaCert.getEncoded()));
		C_Logger.info("");
		C_Logger.info("Sertifika Sahibi    : " + certificate.getSubjectName());
		C_Logger.info("Sertifika UID       : " + certificate.getSubject().UIDNumber());
		C_Logger.info("");
		return certificate;
	}

	public static PrivateKey getPrivateKeyFromKeyStore(KeyStore keyStore, String alias, char[] password)
			throws Exception {
		PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, password);
		// A null key from getKey leads to logging every alias and then throwing.
		if (privateKey == null) {
			C_Logger.error("No Key with this alias '" + alias + "'");
			C_Logger.error("Available Aliases ");
			Enumeration<String> aliases = keyStore.aliases();
			while (aliases.hasMoreElements())
				C_Logger.error("\tAlias : " + aliases.nextElement() + "");
			throw new Exception("No certificate with this alias '" + alias + "'");
		}

		return privateKey;
	}

	/**
	 * certNo is a 1-based position in the alias enumeration order: certNo 2 returns the second
	 * alias, and with three aliases certNo 5 throws "There are 3 certificates".
	 */
	public static String getCertAliasJavaKeyStore(KeyStore keyStore, int certNo) throws Exception {
		if (certNo <= 0) {
			C_Logger.error("Certificate number should start from 1");
			throw new Exception("Certificate number should start from 1");
		}
		Enumeration<String> enumeration = keyStore.aliases();
		int aliasNo = 0;
		while (enumeration.hasMoreElements()) {
			String nextElement = enumeration.nextElement();
			aliasNo++;
			if (aliasNo == certNo) {
				return nextElement;
			}
		}
		C_Logger.error("There are " + aliasNo + " certificates in keystore!...");
		throw new Exception("There are " + aliasNo + " certificates in keystore!...");
	}

}
