/*
 * Opens a key store either from a PKCS#12 file or through a PKCS#11 provider, and keeps the list
 * of configured smart cards in the smart.cards property. getLibraryType picks the store type from
 * a file name. The public createKeyStore overloads all funnel into one private method, which for
 * PKCS#11 builds a provider config and then calls loadKeystore to unlock the store when a PIN is
 * given. The reader methods then look up certificates and keys by alias, turning each Java
 * certificate into a C_Certificate through its DER bytes. The smart-card methods read the property
 * into a map, change it, write it back as text and persist it through C_Properties.
 */
package tr.com.cs.signer.cert;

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
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;
import tr.com.cs.signer.util.C_Util;

public class C_CardTest {
  public static final String IBMPKCS11Class = "com.ibm.crypto.pkcs11impl.provider.IBMPKCS11Impl";
  public static final String SUNPKCS11Class = "sun.security.pkcs11.SunPKCS11";

  public static final String smartcards = "smart.cards";

  public static final String []EXTForPKCS12={".pfx"}; 

  public static final String KSTYPE_PKCS11 = "PKCS11";
  public static final String KSTYPE_PKCS12 = "PKCS12";
  public static final String KSTYPE_IBMPKCS11 = "PKCS11IMPLKS";
    
  public static String titleForLibrary = "Kart Giriş";

  /**
   * Compares the last four characters, ignoring case, with each entry of EXTForPKCS12, so only
   * four-character entries can ever match. For example "id.PFX" gives PKCS12 and "lib.dll" gives
   * PKCS11. A name of four characters or fewer, even ".pfx" itself, fails the length check and
   * falls to PKCS11.
   */
  public static String getLibraryType(String fileName){
    if(fileName.length() > 4){
      String ext = fileName.substring(fileName.length() - 4);
      for (int i = 0; i < EXTForPKCS12.length; i++) {
        if (ext.equalsIgnoreCase(EXTForPKCS12[i]))
          return KSTYPE_PKCS12;
      }
    }
    return KSTYPE_PKCS11;
  }

  /**
   * The slot defaults to 0, which leaves slotIndex out of the config. The password defaults to
   * null, which for PKCS#11 leaves the store unloaded.
   */
  public static KeyStore createKeyStore(String type, String cardName ,String libFile) throws Exception{
    return createKeyStore(type, cardName, libFile, 0, null);
  }
  
    public static KeyStore createKeyStore(String type, String cardName, String libFile, char[] password) throws
        Exception {
      return createKeyStore(type, cardName, libFile, 0, password);
    }

    public static KeyStore createKeyStore(String type, String cardName ,String libFile, int slot) throws Exception{
      return createKeyStore(type, cardName, libFile, slot, null);
    }
    
    private static KeyStore createKeyStore(String type, String cardName ,String libFile, int slot,
    char[] password) throws Exception{
    // In the PKCS#12 branch libFile is the path of the key file itself. The password is handed
    // straight to load. The stream is closed in finally on success and on failure alike.
    if(type.equals(KSTYPE_PKCS12)){
      KeyStore ks = KeyStore.getInstance("PKCS12");
      InputStream is = new FileInputStream(libFile);
      try {
        ks.load(is, password);
        return ks;
      }
      catch (Exception ex) {
        // Callers receive a plain Exception carrying only the original message.
        throw new Exception(ex.getMessage());
      }
      finally {
        C_Util.close(is);
      }
    }
    else{
      // Spaces are removed from the card name. For example, card "My Card", library
      // "/usr/lib/p11.so" and slot 2 give "name=MyCard\nlibrary=/usr/lib/p11.so\nslotIndex=2".
      // With slot 0 the slotIndex line is left out.
      String configString = "name=" + cardName.replaceAll(" ", "") + "\nlibrary=" +
      libFile + (slot != 0 ? "\nslotIndex=" + slot : "");
      C_Logger.info("ConfigBytes \n" + configString);
      
      Provider pkcs11Provider;
      Class<?> pkcs11ProviderClass;

      // The PKCS11 property names the provider class and selects one of the three branches below.
      // When it is absent, SunPKCS11 is used.
      String pkcs11Driver = C_Properties.getProperty("PKCS11");
      if(pkcs11Driver == null) pkcs11Driver = SUNPKCS11Class;

      C_Logger.info("Use PKCS11 Driver : " + pkcs11Driver);
      if (pkcs11Driver.equals(SUNPKCS11Class)) {
        // SunPKCS11 takes its config text through configure; "--" marks inline text.
        pkcs11Provider = Security.getProvider("SunPKCS11").configure("--" + configString);
        // The provider is registered process-wide through Security. addProvider does nothing if a
        // provider with the same name is already installed, but the returned store stays bound to
        // this new provider object either way.
        Security.addProvider(pkcs11Provider);
        KeyStore keyStore = KeyStore.getInstance("PKCS11", pkcs11Provider);
        loadKeystore(keyStore, password);
        return keyStore;
      }
      else if (pkcs11Driver.equals(IBMPKCS11Class)) {
        // Reflection lets the IBM class be used without a compile-time dependency. A public
        // constructor taking a single BufferedReader is searched for, and the config text is fed
        // to it as a reader.
        pkcs11ProviderClass = Class.forName(IBMPKCS11Class);

        Constructor<?> constructors[] = pkcs11ProviderClass.getConstructors();
        Constructor<?> constructor = null;
        for (int i = 0; i < constructors.length; i++) {
          Class<?> tv[] = constructors[i].getParameterTypes();
          if(tv.length == 1 && tv[0].getName().equals("java.io.BufferedReader")){
            constructor = constructors[i];
            break;
          }
        }
        if (constructor == null) {
          Exception noConstructor = new Exception("No Constructor for " + IBMPKCS11Class + "(java.io.BufferedReader)");
          C_Logger.error(noConstructor);
          throw noConstructor;
        }
        pkcs11Provider = (Provider) constructor.newInstance(new BufferedReader(new StringReader(configString)));
        Security.addProvider(pkcs11Provider);
        KeyStore keyStore = KeyStore.getInstance(KSTYPE_IBMPKCS11, pkcs11Provider);
        loadKeystore(keyStore, password);
        return keyStore;
      }
      else {  
        // Any other driver class is built with its no-argument constructor, so configString is not
        // passed to it at all.
        pkcs11Provider = (Provider) Class.forName(pkcs11Driver).newInstance();
        Security.addProvider(pkcs11Provider);
        KeyStore keyStore = KeyStore.getInstance("PKCS11", pkcs11Provider);
        loadKeystore(keyStore, password);
        return keyStore;
      }
    }
  }
  
  /**
   * The property holds alternating names and library paths, such as "A,a.dll,B,b.dll", so neither
   * a name nor a path may contain a comma. With "A,a.dll,B" the result is {A=a.dll}, and B is
   * logged and dropped. A later pair with a repeated name overwrites the earlier one. A missing or
   * blank property gives an empty map. Keys come back sorted because of the TreeMap.
   */
  public static Map<String, String>getSmartCards()throws Exception{
    Map<String, String>smartCards = new TreeMap<String, String>();
    
    String scardsStr = C_Properties.getProperty(smartcards,"").trim();
      if (!scardsStr.equals("")) {
        String name_libfiles[] = scardsStr.split(",");
        for (int i = 0; i < name_libfiles.length; i += 2) {
          String cardName = name_libfiles[i];
          if(i+1 < name_libfiles.length){
            String libName = name_libfiles[i + 1];
            smartCards.put(cardName, libName);
          }
          else{
            C_Logger.debug(cardName + "'e ait kutuphane dosyasi yok...Dikkate Alinmadi!...");
          }
       }
      }
      return smartCards;
    }
  
  /**
   * Inverse of getSmartCards: {A=a.dll, B=b.dll} becomes "A,a.dll,B,b.dll", and an empty map
   * becomes "". The empty check tells the first pair apart, since every pair adds at least a
   * comma.
   */
  public static String cardsToPropString(Map<String, String> smartCards)throws Exception{
    String cardsString = "";
    for (Map.Entry<String, String> smartCard : smartCards.entrySet()) {
      if(cardsString.equals("")){
        cardsString += smartCard.getKey() + "," + smartCard.getValue();
      }
      else{
        cardsString += ","+ smartCard.getKey() + "," + smartCard.getValue();
      }
    }
    return cardsString;
  }

  /**
   * Rejects a blank name or library, and a name with a space inside it. It then rejects a name
   * already present, compared exactly. Finally it rewrites the whole property and persists it.
   */
  public static C_Pair<String, String> addSmartCard(String cardName, String libraryName)throws Exception{
    if(cardName.trim().equals("") || libraryName.trim().equals(""))
      throw new Exception("Kart Adi /Kutuphane Dosyasi  BOS olamaz!...");
		if(cardName.trim().contains(" "))
      throw new Exception("Kart Adi İçerisinde Boşluk KullanMAyınız!...");
    
    Map<String, String> smartCards = getSmartCards();
    if(smartCards.containsKey(cardName))
      throw new Exception("Kart Adi Daha Once Eklenmis!...");
    
    smartCards.put(cardName,libraryName);
    
    C_Properties.setProperty(smartcards, cardsToPropString(smartCards));
    C_Properties.store("Kart Ekleme Yapildi!...");
    return new C_Pair<String,String>(cardName, libraryName);
  }

  /**
   * An unknown name leaves the map unchanged, but the property is still rewritten and stored.
   */
  public static void removeSmartCard(String cardName)throws Exception{
    Map<String, String> smartCards = getSmartCards();
    smartCards.remove(cardName);
    
    C_Properties.setProperty(smartcards, cardsToPropString(smartCards));
    C_Properties.store("Kart Cikarma Yapildi!...");
  }
  
  /**
   * Aliases without a certificate are skipped. A certificate that fails to parse is logged and
   * left out, while certificates() lets the same failure propagate. A non-X.509 certificate throws
   * at the cast, outside the try. Map keys are the aliases, in sorted order.
   */
  public static Map<String, C_Certificate> getCerts(KeyStore keyStore) throws Exception {
    Map<String, C_Certificate> certsMap = new TreeMap<String, C_Certificate>();

    Enumeration<String> aliases = keyStore.aliases();
    while (aliases.hasMoreElements()) {
      String alias = aliases.nextElement();

      X509Certificate jCert = (X509Certificate) keyStore.getCertificate(alias);
      if (jCert == null) continue;
      try {
        C_Certificate certificate = C_CertUtil.readFromIS(new ByteArrayInputStream(jCert.getEncoded()));
        certsMap.put(alias, certificate);
      } catch (Exception ex) {
        C_Logger.error(ex);
      }
    }
    return certsMap;
  }

  /**
   * Keeps the store's alias enumeration order and logs each alias as it goes.
   */
  public static List<C_Certificate> certificates(KeyStore keyStore) throws Exception {
    List<C_Certificate> certsList = new LinkedList<C_Certificate>();

    Enumeration<String> aliases = keyStore.aliases();
    while (aliases.hasMoreElements()) {
      String alias = (String) aliases.nextElement();

      C_Logger.info("Alias : " + alias);

      X509Certificate jCert = (X509Certificate) keyStore.getCertificate(alias);
      if (jCert == null) continue;
      certsList.add(C_CertUtil.readFromIS(new ByteArrayInputStream(jCert.getEncoded())));
    }
    return certsList;
  }
  

  /**
   * When the alias is missing, every available alias is logged before throwing, so the log shows
   * valid choices. On success the subject name and UID are logged.
   */
  public static C_Certificate getCertsFromKeyStore(KeyStore keyStore, String alias)throws Exception{
    
    Certificate javaCert = keyStore.getCertificate(alias);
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

  /**
   * A missing key or a wrong alias returns null from getKey and triggers the alias listing. A key
   * entry that is not a private key throws at the cast.
   */
  public static PrivateKey getPrivateKeyFromKeyStore(KeyStore keyStore, String alias, char[] password)throws Exception {
    
    PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, password);
    if(privateKey == null) {
      C_Logger.error("No Key with this alias '" + alias + "'");
      C_Logger.error("Available Aliases ");
      Enumeration<String> aliases = keyStore.aliases();

      while (aliases.hasMoreElements()) {
        C_Logger.error("\tAlias : " + aliases.nextElement() + "");
      }

      throw new Exception("No certificate with this alias '" + alias + "'");
    }
  
    return privateKey;
  }

  /**
   * certNo is a 1-based position in the alias enumeration and counts every alias, with or without
   * a certificate. With aliases [a, b, c], certNo 2 skips a and returns b. certNo 5 runs out with
   * aliasNo 3 and throws "There are 3 certificates".
   */
  public static String getCertAliasJavaKeyStore(KeyStore keyStore, int certNo) throws Exception {
    if(certNo <= 0){
      C_Logger.error("Certificate number should start from 1");
      throw new Exception("Certificate number should start from 1");
    }
    
    Enumeration<String>enumeration = keyStore.aliases();
    int aliasNo = 0;
    while (enumeration.hasMoreElements()) {
      if(++aliasNo == certNo){
        return (String) enumeration.nextElement();
      }
      // nextElement must run on each pass; otherwise the enumeration never advances and the loop
      // never ends.
      enumeration.nextElement();
    }

    C_Logger.error("There are " + aliasNo + " certificates in keystore!...");
    throw new Exception("There are " + aliasNo + " certificates in keystore!...");
  }

  /**
   * PKCS#11 stores are loaded with a null stream, so the PIN alone opens the token. Any load
   * failure, whatever its cause, is reported as a wrong PIN after its stack trace is printed.
   */
  public static void loadKeystore(KeyStore keyStore, char[] password) throws Exception{
    if(password == null){ // without a password the key store is left unloaded
      C_Logger.info("Password NOT given...KeyStore NOT loaded!...");
      return;
    }
    try {
      keyStore.load(null, password);
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new Exception("Hatali PIN!...");
    }
  }

  public static void main(String[] args) throws Exception{
    // args: <PKCS#11 library> <PIN>; the Windows example stays the default without them
    if (args.length < 2) args = new String[]{"c:\\windows\\system32\\siecap11.dll","000000"};
    // Passing the PIN makes createKeyStore load the store, so the aliases can be read.
    KeyStore keyStore = createKeyStore(KSTYPE_PKCS11, "cardName", args[0], args[1].toCharArray());
    
    Map<String, C_Certificate>certMap = getCerts(keyStore);
    // Walks positions 1 to size and resolves each alias by its position. Details are printed only
    // for aliases whose certificate parsed in getCerts.
    for (int i=1; i<=keyStore.size(); i++) {
      String alias = getCertAliasJavaKeyStore(keyStore, i);
      if (certMap.containsKey(alias)) getCertsFromKeyStore(keyStore, alias);
    }
    
  }
}
