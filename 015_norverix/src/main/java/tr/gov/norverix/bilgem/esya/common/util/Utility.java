/*
 * Static helpers for a certificate and smart-card application: null-to-default conversion, DN
 * field ordering, CN and masked-keyword building, random references, Java serialization,
 * fixed-size string splitting, license and INI lookups, IP and OID checks, card object checks and
 * message localization. Almost every literal text comes from decodeString, which reads
 * STRING_TABLE and fills STRING_CACHE on first use. The static block that fills STRING_TABLE runs
 * when the class initializes, after STRING_MASK and STRING_KEYS, because static initializers run
 * in textual order. No decodeString call can therefore see an empty table. Every method is static,
 * and the only shared mutable state is STRING_CACHE.
 */
package tr.gov.norverix.bilgem.esya.common.util;

import gnu.crypto.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.function.BiPredicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.bilgem.esya.common.smartcard.utils.HexConverter;
import tr.gov.norverix.bilgem.esya.common.util.i18n.I18n;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.tools.Ini;
import tr.gov.norverix.uekae.esya.api.common.util.StringUtil;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.RandomUtil;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.ISmartCard;

/**
 * Utility class for all common operations.
 */
public class Utility {

    private static final Logger LOG = LoggerFactory.getLogger(Utility.class);

    /**
     * The digit alphabet used by toAlphanumeric; its length of 10 is the modulus that turns a byte
     * value into one decimal digit.
     */
    private static final char[] DIGITS = "0123456789".toCharArray();

    /**
     * Status codes matched by the switch in getCertificateStatusName; any other value gets the
     * unknown-status message there.
     */
    public static final int SERTIFIKA_DURUM_ASKIDA = 6;  //Şerifka askıda durumu
    public static final int SERTIFIKA_DURUM_GECERLI = 20;  //Şerifka geçerli durumu

    // XOR mask applied to every entry of the packed string table
    private static final int[] STRING_MASK = {119, 101, 60, 73, 68, 90, 11};

    // Substitution table selecting the seed of an entry from its first character
    private static final int[] STRING_KEYS = {
            86, 15, 252, 134, 82, 85, 156, 39, 171, 83,
            64, 149, 202, 9, 255, 240, 153, 180, 138, 43,
            6, 212, 228, 167, 226, 45, 195, 230, 125, 116,
            22, 141, 220, 207, 19, 95, 248, 170, 168, 29,
            244, 129, 163, 113, 90, 236, 232, 224, 183, 26,
            157, 115, 145, 80, 241, 32, 194, 209, 190, 166,
            217, 55, 114, 56, 4, 122, 108, 130, 208, 42,
            150, 237, 185, 38, 222, 109, 46, 143, 20, 225,
            231, 234, 235, 213, 186, 131, 12, 164, 33, 31,
            246, 102, 58, 101, 233, 100, 62, 41, 198, 70,
            93, 165, 14, 59, 205, 206, 137, 98, 96, 216,
            11, 103, 75, 28, 214, 175, 71, 73, 57, 36,
            227, 140, 215, 111, 123, 63, 169, 84, 239, 53,
            181, 223, 107, 247, 135, 5, 105, 76, 179, 161,
            54, 243, 151, 148, 117, 229, 178, 110, 79, 189,
            132, 200, 48, 18, 44, 37, 87, 159, 196, 193,
            155, 2, 67, 50, 162, 201, 197, 16, 139, 177,
            173, 47, 184, 160, 192, 144, 35, 120, 106, 13,
            188, 61, 221, 51, 128, 74, 66, 199, 49, 91,
            30, 92, 245, 254, 27, 210, 204, 119, 77, 187,
            52, 124, 72, 238, 1, 34, 147, 136, 121, 191,
            182, 219, 89, 60, 211, 97, 253, 3, 203, 174,
            104, 25, 127, 112, 158, 133, 88, 40, 17, 146,
            249, 7, 126, 78, 152, 118, 23, 218, 69, 81,
            172, 251, 176, 21, 68, 242, 65, 0, 24, 142,
            94, 8, 10, 154, 99, 250
    };

    /**
     * Holds the unmasked entries, indexed by the value decodeString derives from its id;
     * STRING_CACHE runs in parallel with the same size of 122, and each slot holds the final text
     * once decoded.
     */
    private static final String[] STRING_TABLE;
    private static final String[] STRING_CACHE;

    static {
        // Unpacks the string table; after the first entry each entry is prefixed by its length.
        String[] table = new String[122];
        // count keeps running across both packed parts, so entries of the second part are stored
        // after those of the first.
        int count = 0;
        String[] packed = {"", ""};
        // The first entry of each part has no length prefix, so its length comes from here; every
        // later entry is preceded by one length character.
        int[] firstLengths = {15, 13};
        for (int part = 0; part < packed.length; part++) {
            String data = packed[part];
            int length = firstLengths[part];
            int position = 0;
            while (true) {
                // Takes exactly length characters from position, unmasks them and stores the
                // result; position then skips past the entry.
                table[count++] = unmask(data.substring(position, position + length));
                position += length;
                if (position >= data.length()) {
                    break;
                }
                // The length prefix is read as the numeric value of a single char, so one char can
                // describe an entry of up to 65535 characters.
                length = data.charAt(position);
                position++;
            }
        }
        STRING_TABLE = table;
        // Every cache slot starts as null; decodeString fills a slot the first time its index is
        // requested.
        STRING_CACHE = new String[122];
    }

    /**
     * XORs each character with STRING_MASK in a repeating cycle of 7; for example, index 8 uses
     * STRING_MASK[1], which is 101. The result is interned, so equal entries share one instance.
     */
    private static String unmask(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= STRING_MASK[i % 7];
        }
        return new String(chars).intern();
    }

    /**
     * Maps null to the empty string and returns any other value unchanged; the rest of the class
     * uses it so that trim, equals and isEmpty never run on null.
     */
    public static String getNotNullValue(String aValue) {
        return Objects.isNull(aValue) ? "" : aValue;
    }

    /**
     * Because of trim, a name or password made only of whitespace is rejected as well; the error
     * is logged before the localized VisibleException is thrown.
     */
    public static void loginFieldsControl(String userName, String password) throws VisibleException{
        if (getNotNullValue((userName)).trim().equals("")
                || getNotNullValue(password).trim().equals("")) {
            LOG.error(decodeString(21312, -17170));
            throw new VisibleException(I18n.getMsg(decodeString(21292, 19179), I18n.getMsg(decodeString(21335, 22819))));
        }
    }

    /**
     * Returns an empty String for null, so a caller holding an Object may get a String even when
     * it expected another type.
     */
    public static Object getObjectNotNullValue(Object aValue) {
        return Objects.isNull(aValue) ? "" : aValue;
    }

    /**
     * Returns localized text for null instead of a number, and the decimal form of the value
     * otherwise.
     */
    public static String getLongNotNullValueAsString(Long aValue) {
        return Objects.isNull(aValue) ? I18n.getMsg(decodeString(21355, -29772)) : aValue.toString();
    }

    /**
     * Unboxes the value, with null treated as 0.
     */
    public static long getLongNotNullValue(Long value) {
        return Objects.isNull(value) ? 0 : value;
    }

    /**
     * NOT SORTED
     */
    public static String createDN(String commonName) {
        // Appends the common name to a fixed attribute prefix without escaping any characters that
        // commonName contains.
        StringBuilder dn = new StringBuilder();
        dn.append(decodeString(21349, -8484)).append(commonName);
        return dn.toString();
    }

    /**
     * <p>
     * Mevcut subject DN ve veritabanındaki dn order karşılaştırması yapar.
     * 1)Eğer tamamen eşit ise TRUE
     * 2)Aynı karakterlerden oluşsa dahi sıralaması farklı ise TRALSE 3)Karakterler aynı değilde
     * ise FALSE döndürür.
     * </p>
     *
     * @return Enum (ThreeStateEnum)
     */
    public static ThreeStateEnum dnOrderValid(String subjectDN, String dnOrder) {

        // Both empty checks run before any split, so a null subject or order never reaches split:
        // an empty subject always gives FALSE, and an empty order always gives TRUE.
        if (getNotNullValue(subjectDN).isEmpty()) {
            return ThreeStateEnum.FALSE;
        }

        //Eğer gelen DnOrder eğer bos ise otomatik olarak true dönder.
        if (getNotNullValue(dnOrder).isEmpty()) {
            return ThreeStateEnum.TRUE;
        }

        // Each subject field is cut down to the text before its separator, so the array holds
        // attribute names in subject order and can be compared with the names listed in dnOrder.
        String[] currentDnOrder = Arrays.stream(subjectDN.split(""))
                .map(field -> field.substring(0, field.indexOf(""))).toArray(String[]::new);
        String[] previousDnOrder = dnOrder.split("");

        //Gelen order ile önceki order aynı ise.
        if (Arrays.equals(currentDnOrder, previousDnOrder)) {
            // The same names in the same order count as fully valid.
            return ThreeStateEnum.TRUE;
        } else {
            //Array içindeki her eleman var mı kontrol;
            boolean haveSameElements = currentDnOrder.length == previousDnOrder.length && Arrays.asList(currentDnOrder).containsAll(Arrays.asList(previousDnOrder));
            if (haveSameElements) {
                return ThreeStateEnum.TRALSE;
            }
        }
        return ThreeStateEnum.FALSE;
    }

    /**
     * Verilen bir subjectDN ve dnOrder için doğru sıralama ile subjectdn'i oluşturur.
     */
    public static String reOrderDn(String subjectDN, String dnOrder) {
        // Empty input follows the same rules as dnOrderValid: an empty subject gives an empty
        // result, and an empty order returns the subject unchanged.
        if (getNotNullValue(subjectDN).isEmpty()) {
            return "";
        }

        //Eğer gelen DnOrder eğer bos ise otomatik olarak mevcut haliyle geri dönder.
        if (getNotNullValue(dnOrder).isEmpty()) {
            return subjectDN;
        }

        //Mevcut sıradaki kayıtların tutulduğu array;
        String[] currentDnOrder = subjectDN.split("");

        //sıralama
        Map<String, String> currentDnOrderSorting = new HashMap<>();
        // Builds a map from attribute name to value; if a name repeats, HashMap.put keeps only the
        // last value seen for it.
        for (String currentData : currentDnOrder) {
            String[] keySeparator = currentData.split("");
            currentDnOrderSorting.put(keySeparator[0], keySeparator[1]);
        }

        // The output is sized by the number of subject fields, and slot i is filled from the i-th
        // name in dnOrder, so the result follows dnOrder's sequence.
        String[] newSortedData = new String[currentDnOrder.length];
        String[] order = dnOrder.split("");
        for (int i = 0; i < order.length; i++) {
            String orderField = order[i];
            newSortedData[i] = orderField + "" + currentDnOrderSorting.get(orderField);
        }

        String result = String.join("", newSortedData);
        return result;
    }

    /**
     * Builds the CN from the first name and then the surname, with a single space only when both
     * are present. If both are empty, it falls back to the ID number, or to the e-mail when that
     * is empty too. For example ("Ali", "", "", "") gives "Ali", and ("", "", "123", "x") gives
     * "123".
     */
    public static String createCN(String aAd, String aSoyad, String aKimlikNo, String aEposta) {
        LOG.debug(decodeString(21249, -12724));

        String cnDegeri = "";

        if (!getNotNullValue(aAd).equals("")) {
            LOG.debug(decodeString(21319, -32747));
            cnDegeri = aAd;
        }
        if (!getNotNullValue(aSoyad).equals("")) {
            LOG.debug(decodeString(21284, -9905));
            cnDegeri += cnDegeri.isEmpty() ? aSoyad : " " + aSoyad;
        }
        if (cnDegeri.isEmpty()) {
            LOG.debug(decodeString(21365, -17373));
            cnDegeri = (!getNotNullValue(aKimlikNo).equals("") ? aKimlikNo : aEposta);
        }

        LOG.debug(decodeString(21370, -29001) + cnDegeri);
        return cnDegeri;
    }

    /**
     * A null or empty keyword gives an empty result, and a one-character keyword is returned
     * unchanged. Longer keywords keep only their first and last characters, followed by fixed text
     * that carries the 1-based positions of those two characters. For example, for "secret" the
     * characters s and t are kept, with the positions 1 and 6.
     */
    public static String modifySecurityKeyword(String aGuvenliSozcuk) {
        LOG.debug(decodeString(21300, -30418));
        String maskelenmisGuvenlikSozcuk = "";
        LOG.debug(decodeString(21375, -30895));

        if (!getNotNullValue(aGuvenliSozcuk).equals("")) {
            LOG.debug(decodeString(21251, 1771));

            int gelenGuvenlikSozcugununUzunlugu = aGuvenliSozcuk.length();
            if (gelenGuvenlikSozcugununUzunlugu < 2) {
                LOG.debug(decodeString(21310, 12229));
                return aGuvenliSozcuk;
            }

            int baslamaNoktasi = 0;
            int bitisNoktasi = gelenGuvenlikSozcugununUzunlugu - 1;
            // Characters are emitted only when i equals the start or the end index; the else
            // branch adds nothing for the middle positions.
            for (int i = 0; i < gelenGuvenlikSozcugununUzunlugu; i++) {
                if (i == baslamaNoktasi) {
                    maskelenmisGuvenlikSozcuk += aGuvenliSozcuk.charAt(0);
                } else if (i == bitisNoktasi) {
                    maskelenmisGuvenlikSozcuk += aGuvenliSozcuk.charAt(bitisNoktasi);
                } else {
                    maskelenmisGuvenlikSozcuk += "";
                }
            }

            // Converts the 0-based indices to 1-based positions, so 0 becomes 1 and length - 1
            // becomes length.
            baslamaNoktasi += 1;
            bitisNoktasi += 1;

            maskelenmisGuvenlikSozcuk += decodeString(21332, -15076) +
                    baslamaNoktasi + decodeString(21360, -27042) + bitisNoktasi + "";
            LOG.debug(decodeString(21339, -17520));
        }

        LOG.debug(decodeString(21348, 2584));
        return maskelenmisGuvenlikSozcuk;
    }

    /**
     * Combines three random bytes into one int. Bytes are signed, so each term can be negative and
     * so can the sum. For example, bytes {1, 2, 3} give 1 + 512 + 196608 = 197121. The value and
     * recordID are passed to CodeSystem.getReferenceNumber.
     */
    public static String generateRandomRef(long recordID) {
        int cIndex = 0;
        CodeSystem cs = new CodeSystem();
        byte[] rnd = RandomUtil.generateRandom(3);
        cIndex = (rnd[0] + rnd[1] * 256 + rnd[2] * 256 * 256);

        return cs.getReferenceNumber(recordID, cIndex);
    }

    /**
     * Produces exactly uzunluk decimal digits, one per random byte.
     */
    public static String generateNumericRandomData(int uzunluk) {
        byte[] rnd = RandomUtil.generateRandom(uzunluk);
        String result = toAlphanumeric(rnd);
        return result;
    }

    //Her byte değerini bir rakama (digit) dönüştürür.
    private static String toAlphanumeric(byte[] bytes) {
        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] > 0) {
                result += DIGITS[bytes[i] % DIGITS.length];
            } else {
                result += DIGITS[Math.abs(bytes[i]) % DIGITS.length];
            }
        }
        return result;
    }

    /**
     * Reads exactly one object with standard Java serialization; the class of the object must be
     * loadable, or ClassNotFoundException is thrown.
     */
    public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ObjectInputStream is = new ObjectInputStream(in);
        return is.readObject();
    }

    /**
     * Writes one object graph with standard Java serialization and returns the bytes collected in
     * the in-memory buffer.
     */
    public static byte[] serialize(Object obj) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream os = new ObjectOutputStream(out);
        os.writeObject(obj);
        return out.toByteArray();
    }

    /**
     * The initial capacity is the chunk count rounded up: text of 600 characters with size 256
     * gives (600 + 255) / 256 = 3 chunks, of 256, 256 and 88 characters. Empty text gives an empty
     * list, and a size of 0 throws ArithmeticException in this division.
     */
    public static List<String> splitEqually(String text, int size) {
        // give the list the right capacity to start with.
        List<String> ret = new ArrayList<String>((text.length() + size - 1) / size);

        for (int start = 0; start < text.length(); start += size) {
            ret.add(text.substring(start, Math.min(text.length(), start + size)));
        }
        return ret;
    }


    /**
     * Turns the bytes into a String with StringUtil, then uses the same 256-character chunking as
     * the String overload.
     */
    public static List<String> javascriptParam(byte[] aData) {
        String stringData = StringUtil.toString(aData);
        return javascriptParam(stringData);
    }

    public static List<String> javascriptParam(String stringData) {
        // Fixed chunk length of 256 characters; only the last chunk may be shorter.
        final int PARAM_LEN = 256;
        return splitEqually(stringData, PARAM_LEN);
    }

    /**
     * Reads the license file from the path given by a system property or from the default location.
     *
     * @return Byte array if is loaded successfully
     * @throws ESYAException If any problem occurs while loading
     */
    public static byte[] licence() throws ESYAException {
        // Tries the path named by a system property first. Any exception there, including the
        // NullPointerException from new File(null) when the property is unset, leads to a fallback
        // path. The fallback is built from another system property plus two fixed segments. The
        // buffer is sized from available() and filled with a single read. If the fallback also
        // fails, an ESYAException is thrown that wraps the second cause.
        LOG.debug(decodeString(21357, -21966));

        byte[] licence = null;

        String str = "";
        FileInputStream fis = null;

        try {
            LOG.debug(decodeString(21363, 9034));
            str = System.getProperty(decodeString(21294, 11178));
            // Open file input stream
            fis = new FileInputStream(new File(str));
            // Set byte array to licence size
            licence = new byte[fis.available()];
            // Read from input strerma to byte array
            fis.read(licence);
            // Close strerm
            fis.close();
            // Return license

            return licence;
        } catch (Exception e) {
            // otherwise license should be found in the default path
            LOG.warn(decodeString(21369, -14940));

            // The fallback location is the directory named by this property, joined with two fixed
            // segments using the platform separator.
            str = System.getProperty(decodeString(21362, -13201));
            str += File.separator + decodeString(21302, -23018) + File.separator + decodeString(21258, -20005);
            try {
                LOG.debug(decodeString(21346, 16913) + str);

                // Open file input stream
                fis = new FileInputStream(new File(str));
                // Set byte array to licence size
                licence = new byte[fis.available()];
                // Read from input strerma to byte array
                fis.read(licence);
                // Close strerm
                fis.close();

                LOG.debug(decodeString(21273, 26987));
                // Return license
                return licence;
            } catch (Exception e1) {
                // if program can not find license file, it will throw exception
                LOG.debug(decodeString(21325, -26841), e1);
                throw new ESYAException(decodeString(21270, 31777), e1);
            }
        }
    }

    /**
     * getBytes uses the platform default charset, and the bytes are then decoded with the charset
     * named by decodeString. Null input gives null, and an unsupported charset name is logged and
     * gives null as well.
     */
    public static String convertToUtf8(String aStr) {
        try {
            if (aStr == null) {
                return null;
            }
            return new String(aStr.getBytes(), decodeString(21264, -7444));
        } catch (UnsupportedEncodingException ex) {
            LOG.error(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Uses a default limit of 30 characters with the standard suffix.
     */
    public static String getSinirliAlanDegeri(String aDeger) {
        final int SABIT_SINIR = 30;

        return getSinirliAlanDegeri(aDeger, SABIT_SINIR);
    }

    public static String getSinirliAlanDegeri(String aDeger, int aSinir) {
        // A value no longer than the limit is returned unchanged; a longer one keeps its first
        // aSinir characters and gets a fixed suffix. For example, 35 characters with a limit of 30
        // give 30 characters plus the suffix. Null input throws NullPointerException.
        aDeger = aDeger.length() <= aSinir ? aDeger : aDeger.substring(0, aSinir) + decodeString(21358, -24567);
        return aDeger;
    }

    public static String getSinirliAlanDegeri(String aDeger, int aSinir, boolean showDots) {
        // Same truncation as the two-argument form, except that with showDots false no suffix is
        // added.
        aDeger = aDeger.length() <= aSinir ? aDeger : aDeger.substring(0, aSinir) + (showDots ?  decodeString(21338, 2983) : "");
        return aDeger;
    }


    /**
     * Looks up the card library name in an INI file whose path is built from a system property.
     * The key is the Base64 form of the SHA-1 digest of the user name bytes, taken in the platform
     * default charset. An INI file with no sections, or a missing or empty value, gives a
     * VisibleException.
     */
    public static String getCardDll(String aUserName) throws VisibleException {
        String dllName = null;
        final String INI_PATH = System.getProperty(decodeString(21324, 2114)) + File.separator + decodeString(21336, -4438);

        LOG.debug(decodeString(21271, 11400));
        try {

            if (LOG.isDebugEnabled()) {
                LOG.debug(decodeString(21351, -26831) + INI_PATH);
            }

            Ini iniFile = new Ini(INI_PATH);

            if (iniFile.getAllSectionNames() == null || iniFile.getAllSectionNames().length < 1) {
                LOG.error(decodeString(21274, 1674));
                throw new VisibleException(decodeString(21290, -7524));
            }

            String base64 = Util.toBase64(DigestUtil.digest(DigestAlg.SHA1, aUserName.getBytes()));
            if (LOG.isDebugEnabled()) {
                LOG.debug(decodeString(21361, 17969) + base64);
            }

            dllName = iniFile.getValue(decodeString(21337, -31382), base64);
            if (LOG.isDebugEnabled()) {
                LOG.debug(decodeString(21366, 12345) + dllName);
            }
            if (dllName == null || dllName.equals("")) {
                throw new VisibleException(decodeString(21373, 12286), I18n.getMsg(decodeString(21330, -12946)));
            }
        } catch (VisibleException ve) {
            throw ve;
        } catch (Exception e) {
            LOG.error(decodeString(21281, 6260) + e);
            throw new VisibleException(decodeString(21334, -6703), e, e.getMessage());
        }

        LOG.debug(decodeString(21311, 2363));
        return dllName;
    }

    /**
     * IP adresi kontrolleri yapar.
     *
     * @return true: sorun yok false: test hatalı
     */
    public static boolean controlIpAddress(String requesterIp, String allowedIp) {
        // An empty allowed list rejects every requester, even the three fixed addresses checked
        // next; a null requesterIp throws NullPointerException at the equals calls.
        if (getNotNullValue(allowedIp).isEmpty()) {
            return false;
        }
        if (requesterIp.equals(decodeString(21265, 5694)) || requesterIp.equalsIgnoreCase(decodeString(21327, -31218)) || requesterIp.equals(decodeString(21359, -7606))) {
            return true;
        } else {
            return IPKontrol(requesterIp, allowedIp);
        }
    }

    /**
     * Splits the allowed list into entries, then splits each entry and the requester address into
     * segments. An entry matches when each compared segment is equal or passes the startsWith
     * test. The comparison stops at the shorter of the two segment arrays, so an entry with fewer
     * segments acts as a prefix. The first matching entry ends the search.
     */
    public static boolean IPKontrol(String aBaglanilanIP, String aAllowedIP) {

        String[] ipSeperated = aAllowedIP.split("");
        boolean testSonuc = false;
        String[][] allowedParts;
        String[] requesterParts;
        StringTokenizer tokenBaglanan;
        StringTokenizer tokenVeritabanındaki;

        // Shortcut: when the list has a single entry that equals the whole requester address, no
        // segment comparison is done.
        if (ipSeperated.length == 1 && aBaglanilanIP.equals(ipSeperated[0])) {
            testSonuc = true;
        } else {

            allowedParts = new String[ipSeperated.length][];

            int k;
            for (int i = 0; i < ipSeperated.length; i++) {
                tokenVeritabanındaki = new StringTokenizer(ipSeperated[i], "");
                k = 0;
                // The array for this entry is sized from countTokens before iterating, so k never
                // runs past its end.
                allowedParts[i] = new String[tokenVeritabanındaki.countTokens()];
                while (tokenVeritabanındaki.hasMoreElements()) {
                    allowedParts[i][k] = (String) tokenVeritabanındaki.nextElement();
                    k++;
                }

            }

            tokenBaglanan = new StringTokenizer(aBaglanilanIP, "");
            k = 0;
            requesterParts = new String[tokenBaglanan.countTokens()];

            while (tokenBaglanan.hasMoreElements()) {
                requesterParts[k] = (String) tokenBaglanan.nextElement();
                k++;
            }

            for (int i = 0; i < allowedParts.length; i++) {
                // j is bounded by both arrays, so a requester with more segments than the entry is
                // compared only over the entry's length.
                for (int j = 0; j < requesterParts.length && ((allowedParts[i].length > j)); j++) {
                    if (allowedParts[i][j].equals(requesterParts[j]) || allowedParts[i][j].startsWith("")) {
                        testSonuc = true;
                    } else {
                        testSonuc = false;
                        break;
                    }
                }

                // A successful entry stops the outer loop; otherwise the next entry recomputes
                // testSonuc from scratch.
                if (testSonuc) // işlem durdur
                {
                    break;
                }
            }
        }
        return testSonuc;
    }

    /**
     * Rejects empty values, values failing the start or end check, and values that contain a fixed
     * text anywhere after index 0. It then splits the value into nodes and requires at least
     * three. The first node must be at most 2 and the second at most 39, so nodes 1, 2, 840 pass
     * while a first node of 3 fails. A non-numeric first or second node throws an uncaught
     * NumberFormatException.
     */
    public static boolean OIDControl(String aOIDValue) {
        if ("".equals(getNotNullValue(aOIDValue))) {
            LOG.error(decodeString(21340, 31586));
            return false;
        }
        if (aOIDValue.startsWith("") || aOIDValue.endsWith("")) {
            LOG.error(decodeString(21320, 15928));
            return false;
        }
        if (aOIDValue.indexOf(decodeString(21250, -5645)) > 0) {
            LOG.error(decodeString(21354, 314));
            return false;
        }
        String[] nodes = aOIDValue.split(decodeString(21326, 9494));

        if (nodes.length < 3) {
            LOG.error(decodeString(21321, 27484));
            return false;
        } else {
            if (Integer.parseInt(nodes[0]) > 2 || Integer.parseInt(nodes[1]) > 39) {
                LOG.error(decodeString(21289, 30781));
                return false;
            }
        }
        return true;
    }

    /**
     * Listeleri birleştirir.
     *
     * @param lists listeler
     * @return birleştirilmiş liste
     */
    public static <T> List<T> mergeLists(List<T>... lists) {
        // With no arguments this returns the immutable Collections.emptyList(); otherwise it
        // returns a new mutable ArrayList with the elements in argument order. A null list among
        // the arguments throws NullPointerException at isEmpty.
        List<T> mergedList = new ArrayList<>();

        if (lists.length < 1) {
            return Collections.emptyList();
        }

        for (List<T> list : lists) {
            if (!list.isEmpty()) {
                mergedList.addAll(list);
            }
        }

        return mergedList;
    }

    /**
     * Prints getDomainPart for five fixed sample inputs to standard output.
     */
    public static void main(String[] args) {
        System.out.println(getDomainPart(decodeString(21356, -131)));
        System.out.println(getDomainPart(decodeString(21285, -26476)));
        System.out.println(getDomainPart(decodeString(21297, 12113)));
        System.out.println(getDomainPart(decodeString(21278, 13108)));
        System.out.println(getDomainPart(decodeString(21296, -22113)));
    }

    /**
     * Sertifika durumunu tanımlar. Eğer tanım bulunamaz ise bilinmeyen durum döndürür.
     * @param certificateStatus Sertifikanın anlık durumu.
     */
    public static String getCertificateStatusName(int certificateStatus){
        // Only the two status constants have their own message keys; every other code maps to the
        // default key.
        switch (certificateStatus){
            case SERTIFIKA_DURUM_GECERLI:
                return I18n.getMsg(decodeString(21307, 2584));
            case SERTIFIKA_DURUM_ASKIDA:
                return I18n.getMsg(decodeString(21272, 32423));
            default:
                return I18n.getMsg(decodeString(21295, 25298));
        }
    }

    /**
     * Returns the full printed stack trace, causes included, as one string; null gives an empty
     * string.
     */
    public static String getExceptionMessage(Throwable exception){
        if (Objects.isNull(exception)) return "";
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        exception.printStackTrace(pw);
        return sw.toString(); // stack trace as a string
    }

    /**
     * List'tan Set'e çevirme işlemi yapar.
     * @param list liste
     * @return set
     */
    public static <T> Set<T> getListAsSet(List<T> list){
        // A HashSet drops duplicate elements and does not keep list order; a null list throws
        // NullPointerException.
        Set<T> set = new HashSet<>();
        for (T t : list) {
            set.add(t);
        }
        return set;
    }

    /**
     * Checks, in a fixed order, six object names on the card, each made of a fixed prefix plus the
     * authority name. The first name that already exists produces a localized error, which is
     * logged and thrown. The method returns normally only when none of the six exist.
     */
    public static void cardControl(String aAuthorityName, ISmartCard aSmartCard, long aCardSession) throws ESYAException {
        String nesne = "";
        LOG.debug(decodeString(21304, -26050));
        try {
            LOG.debug(decodeString(21279, 1148));
            String nesneAdi = decodeString(21291, -15352) + aAuthorityName;
            if (aSmartCard.isObjectExist(aCardSession, nesneAdi)) {
                nesne = I18n.getMsg(decodeString(21276, 24586), nesneAdi, I18n.getMsg(decodeString(21288, -13906)), I18n.getMsg(decodeString(21350, -11637)));
                LOG.error(nesne);
                throw new ESYAException(nesne);
            }

            LOG.debug(decodeString(21282, -22167));
            nesneAdi = decodeString(21372, 15491) + aAuthorityName;
            if (aSmartCard.isObjectExist(aCardSession, nesneAdi)) {
                nesne = I18n.getMsg(decodeString(21347, 3390), nesneAdi, I18n.getMsg(decodeString(21286, 11656)), I18n.getMsg(decodeString(21269, -5608)));
                LOG.error(nesne);
                throw new ESYAException(nesne);
            }

            LOG.debug(decodeString(21367, 6348));
            nesneAdi = decodeString(21305, -29721) + aAuthorityName;
            if (aSmartCard.isObjectExist(aCardSession, nesneAdi)) {
                nesne = I18n.getMsg(decodeString(21347, 3390), nesneAdi, I18n.getMsg(decodeString(21344, 30507)), I18n.getMsg(decodeString(21374, 655)));
                LOG.error(nesne);
                throw new ESYAException(nesne);
            }

            LOG.debug(decodeString(21314, 27798));
            nesneAdi = decodeString(21341, -18200) + aAuthorityName;
            if (aSmartCard.isObjectExist(aCardSession, nesneAdi)) {
                nesne = I18n.getMsg(decodeString(21347, 3390), nesneAdi, I18n.getMsg(decodeString(21343, -3818)), I18n.getMsg(decodeString(21322, -19731)));
                LOG.error(nesne);
                throw new ESYAException(nesne);
            }

            LOG.debug(decodeString(21277, -31542));
            nesneAdi = decodeString(21353, 16885) + aAuthorityName;
            if (aSmartCard.isObjectExist(aCardSession, nesneAdi)) {
                nesne = I18n.getMsg(decodeString(21347, 3390), nesneAdi, I18n.getMsg(decodeString(21254, -186)), I18n.getMsg(decodeString(21275, -12179)));
                LOG.error(nesne);
                throw new ESYAException(nesne);
            }

            LOG.debug(decodeString(21333, 6817));
            nesneAdi = decodeString(21317, 23035) + aAuthorityName;
            if (aSmartCard.isObjectExist(aCardSession, nesneAdi)) {
                nesne = I18n.getMsg(decodeString(21347, 3390), nesneAdi, I18n.getMsg(decodeString(21308, 21958)), I18n.getMsg(decodeString(21253, -670)));
                LOG.error(nesne);
                throw new ESYAException(nesne);
            }
            return;
        } catch (Exception e) {
            if (getNotNullValue(nesne).equals("")) {
                nesne = decodeString(21368, 32335);
            }
            LOG.error(nesne, e);
            throw new ESYAException(nesne, e);
        }
    }

    /**
     * Log notunu yerelleştirir; gerekirse satır sonlarını dönüştürür.
     */
    public static String getLogNoteLocalized(String logNote){
        // Null gives an empty string. Notes that do not start with a fixed marker have every
        // newline replaced first, and both paths then localize the note through localizeMessage.
        if (Objects.isNull(logNote)) return "";
        if (!logNote.startsWith(decodeString(21301, -28576))){
            logNote = logNote.replace("\n",decodeString(21283, 18951));
            return localizeMessage(logNote);
        }else{
            return localizeMessage(logNote);
        }
    }

    /**
     * The first split token is the message key, and the remaining tokens become its arguments.
     * Argument tokens starting with a fixed prefix are resolved through I18n themselves before
     * I18n.getMsg formats the key with all the arguments.
     */
    private static String localizeMessage(String s) {
        String[] split = s.split("");
        String key = split[0];
        for (int i = 1; i < split.length; i++) {
            if (split[i].startsWith(decodeString(21287, 25857))) {
                split[i] = I18n.getMsg(split[i]);
            }
        }
        return I18n.getMsg(key,Arrays.copyOfRange(split, 1, split.length));
    }


    /**
     * Subject bilgisini döner.
     * @param subject subject
     * @param isUtf8 isUtf8
     */
    public static EName getSubjectName(String subject, boolean isUtf8) throws VisibleException{
        // Null is turned into an empty string before parsing; a parse failure is logged with its
        // cause, but the thrown VisibleException carries only a fixed message.
        EName EnameSubjectName = null;
        try {
            LOG.debug(decodeString(21248, -18935));
            subject = getNotNullValue(subject);
            EnameSubjectName = new EName(subject, isUtf8);
        } catch (Exception e) {
            LOG.error(decodeString(21267, 32764), e);
            throw new VisibleException(decodeString(21298, -7745));
        }

        return EnameSubjectName;
    }

    /**
     * Hashes the encoded public key with SHA-1 and hex-encodes it; the 20-byte digest gives 40 hex
     * characters. Any failure is logged and rethrown as an ESYAException with a localized message.
     */
    public static String getPublicKeyStringValue(byte[] publicKeyEncoded) throws ESYAException {
        String result = "";
        try {
            LOG.debug(decodeString(21323, 10572));
            byte[] publicHashKey = DigestUtil.digest(DigestAlg.SHA1, publicKeyEncoded);
            result = HexConverter.byteArrayToHexString(publicHashKey);
            LOG.debug(decodeString(21280, 17787));
        } catch (Exception e) {
            LOG.error(decodeString(21268, -3032),e);
            throw new ESYAException(I18n.getMsg(decodeString(21316, -22446), I18n.getMsg(decodeString(21329, 11922))));
        }

        return result;
    }

    /**
     * Splits last into names and puts first in front of each name, joining the parts in their
     * original order. A null or empty last throws an ESYAException whose message contains the
     * localized field name.
     */
    public static String subjectString(String first, String last, String localized) throws ESYAException {
        String result = "";
        if(Objects.isNull(last) || last.equals("")){
            String errorMsg = I18n.getMsg(decodeString(21299, -28541)) + decodeString(21345, -27944) + localized + decodeString(21306, 17809);
            throw new ESYAException(errorMsg);
        }else{
            String[] objectNames = last.split("");
            if(Objects.isNull(objectNames) || objectNames.length < 1){
                String errorMsg = I18n.getMsg(decodeString(21293, -25972)) + decodeString(21306, 17809) + localized + decodeString(21306, 17809);
                throw new ESYAException(errorMsg);
            }
            result = first + "" + objectNames[0];
            for (int i = 1; i < objectNames.length; i++) {
                result += "" + first + "" + objectNames[i];
            }
        }
        return result;
    }

    /**
     * The pattern is aValidate followed by a fixed suffix, compiled on every call, so aValidate is
     * read as a regular expression. matches() requires the whole value to match. An invalid
     * pattern throws PatternSyntaxException, and a null value throws NullPointerException.
     */
    public static boolean isValidData(String value, String aValidate) {
        LOG.trace(decodeString(21303, -10739));
        String pattern = "" + aValidate + decodeString(21313, -27939);
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(value);

        return m.matches();
    }

    /**
     * Değerin boş olmadığını ve uzunluğunun sınırı aşmadığını kontrol eder.
     */
    public static final boolean isDataLengthValid(String value, int maxLenght){
        // An empty or null value is always invalid. A maxLenght of 99999 or more disables the
        // upper bound, while with a limit of 10, for example, a value of 12 characters is
        // rejected.
        if (Utility.getNotNullValue(value).equals("")){
            LOG.warn(decodeString(21328, -30478));
            return false;
        }
        if (maxLenght < 99999 && value.length() > maxLenght) {
            LOG.warn(decodeString(21318, 23238)+value.length());
            return false;
        }

        return true;
    }


    /**
     * Url değerini normalleştirir, sonuna verilen değeri ve gerekirse başına varsayılan öneki ekler.
     */
    public static String normalizedUrl(String url, String append) {
        // Empty input gives an empty string. Otherwise one trailing character may be removed,
        // append is added unless the URL already ends with it, and a default prefix is added when
        // neither of two fixed prefixes is present.
        if (Utility.getNotNullValue(url).length() < 1){
            return "";
        }

        if (url.endsWith("")) {
            url = url.substring(0, url.length() - 1);
        }

        if (!url.endsWith(append)) {
            url = url + (url.endsWith("") ? append :  ("" + append) );
        }

        if (!(url.startsWith(decodeString(21352, -9148)) || url.startsWith(decodeString(21342, 17699)))) {
            url = decodeString(21364, 23064) + url;
        }

        return url;
    }

    /**
     * Walks the password one character at a time and puts a fixed separator before every character
     * after the first. Characters matching the fixed pattern are replaced by localized text,
     * looked up with a key made from a fixed prefix plus the character. All other characters are
     * copied unchanged, and null or empty input gives an empty string.
     */
    public static String getPasswordLetter(String aPassword) {
        String betiklerHarfler = "";
        if (!getNotNullValue(aPassword).equals("")) {
            for (int i = 0; i < aPassword.length(); i++) {
                if (!getNotNullValue(betiklerHarfler).equals("")) {
                    betiklerHarfler += decodeString(21266, -531);
                }
                String sifreHarf = aPassword.substring(i, i + 1);
                if (matchesPattern(sifreHarf)) {
                    betiklerHarfler += I18n.getMsg(decodeString(21259, -32726) + sifreHarf);
                } else {
                    betiklerHarfler += sifreHarf;
                }
            }
        }
        return betiklerHarfler;
    }

    /**
     * Compiles the fixed pattern on every call and requires the single-character string to match
     * it entirely.
     */
    private static boolean matchesPattern(String s) {
        String pattern = decodeString(21371, -10031);
        Pattern r = Pattern.compile(pattern);

        Matcher match = r.matcher(s);
        return match.matches();
    }

    /**
     * When the marker appears in the subject, the lowercased subject must contain a fixed text at
     * index 0. The last occurrence of the marker must also be its first, so at most one is
     * allowed. Any other case throws ESYAException.
     */
    public static void checkWildcardCharacter(String subject) throws ESYAException{
        int strikeCheck = subject.indexOf("");
        LOG.debug(decodeString(21331, 27481));
        if(strikeCheck > -1){
            int startWildCard = subject.toLowerCase().indexOf(decodeString(21252, -7588));
            if(startWildCard != 0){
                LOG.error(decodeString(21309, 15274));
                throw new ESYAException(decodeString(21315, 15066));
            }
            startWildCard = subject.lastIndexOf("");
            if(startWildCard != strikeCheck){
                LOG.error(decodeString(21315, 15066));
                throw new ESYAException(decodeString(21315, 15066));
            }
        }
    }

    /**
     * Verilen değerin domain bölümünü döner.
     *
     * @param url değer
     * @return domain kısmı
     */
    public static String getDomainPart(String url) {
        // Null or empty input gives an empty string, and so do fewer than two split parts.
        // Otherwise the second-to-last part is returned, so parts [a, b, c] give b.
        String emailDomainPart = "";
        if(Objects.nonNull(url) && !url.equals("")){
            String[] split = url.split(decodeString(21255, -13019));
            if(split.length < 2){
                return "";
            }
            int indexOf = 2;
            emailDomainPart = split[split.length - indexOf];

        }
        return emailDomainPart;
    }

    /**
     * Parametrelerin yerelleştirilmiş mesajlarını birleştirir.
     */
    public static synchronized String contactString(String... messages) {
        // Appends the localized text of each key in argument order. The method is synchronized on
        // the class, so it never runs at the same time as the other two synchronized methods.
        StringBuilder builder = new StringBuilder();
        Arrays.stream(messages).forEach(message -> {builder.append(I18n.getMsg(message));});
        return builder.toString();
    }

    public static synchronized boolean isIntegersIsEqual(int int1, int int2){
        // The arguments are boxed, and intValue comparison gives the same result as int1 == int2.
        BiPredicate<Integer, Integer> biPredicate = (i1, i2) -> i1.intValue() == i2.intValue();
        return biPredicate.test(int1, int2);
    }

    public static synchronized boolean isBooleansIsEqual(boolean boolean1, boolean boolean2){
        // Comparing the boxed values with == works here because autoboxing uses Boolean.valueOf,
        // which always returns one of the two canonical instances.
        BiPredicate<Boolean, Boolean> biPredicate = (i1, i2) -> i1 == i2;
        return biPredicate.test(boolean1, boolean2);
    }

    /**
     * Turns id into a table index that must fall between 0 and 121; for example, id 21248 (0x5300)
     * XOR 0x5373 gives 0x73, which is 115. The first character's low byte selects a seed from the
     * 256-entry STRING_KEYS. The seed is subtracted mod 256 from the low and high bytes of key,
     * giving one 8-bit key for even positions and one for odd positions.
     */
    private static String decodeString(int id, int key) {
        int index = (id ^ 0x5373) & 0xffff;
        if (STRING_CACHE[index] == null) {
            char[] chars = STRING_TABLE[index].toCharArray();
            int seed = STRING_KEYS[chars[0] & 0xff];
            int evenKey = (key & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Uses the high byte of the low 16 bits of key; a key of 0x1234, for example, gives
            // 0x12 here and 0x34 for the even key above.
            int oddKey = ((key & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // After each character, its key is rotated right by 3 within 8 bits and XORed with the
            // character just produced. Each output therefore depends on all earlier characters of
            // the same parity, so entries must be processed from the start. For example, rotating
            // 1 gives 32.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // The decoded text is cached, so key only matters on the first call for an index;
            // later calls return the cached string whatever key they pass.
            STRING_CACHE[index] = new String(chars).intern();
        }
        return STRING_CACHE[index];
    }
}
