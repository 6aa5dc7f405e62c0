/*
 * Groups static helpers for string null-guards, DN and CN text building, random reference and
 * digit generation, Java serialization, fixed-size chunking, license and ini file reading, client
 * IP allow-list checks, OID checks, smart card object checks and message localization. Most log
 * texts, message keys, property names, path pieces and separators are not written inline; they
 * come from the private decode method. decode reads ENCODED_STRINGS, which the static initializer
 * fills once during class initialization, and it stores each result in DECODED_STRINGS so later
 * calls skip the work. The public helpers hold no other shared state and can be called in any
 * order.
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
import java.util.Set;
import java.util.StringTokenizer;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.bilgem.esya.common.smartcard.utils.HexConverter;
import tr.gov.norverix.bilgem.esya.common.util.i18n.I18n;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.CodeSystem;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.tools.Ini;
import tr.gov.norverix.uekae.esya.api.common.util.StringUtil;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.RandomUtil;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.ISmartCard;

/**
 * Generic utility class.
 */
public class Utility {

    /**
     * Sistem icin log tutar.
     */
    private static final Logger LOG = LoggerFactory.getLogger(Utility.class);

    /**
     * Sertifika durumu askida
     */
    public static final int SERTIFIKA_DURUM_ASKIDA = 6;

    /**
     * Sertifika durumu gecerli
     */
    public static final int SERTIFIKA_DURUM_GECERLI = 20;


    // ********************************************************************************************************************
    // * AREAS                                                                                                            *
    // ********************************************************************************************************************

    /**
     * E-Imza yazılımında kullanılan integer degerleri string olarak tanımlar.
     */
    private static final char[] DIGITS = ("0123456789").toCharArray();

    /**
     * Sifreli sabit metinler.
     */
    private static final String[] ENCODED_STRINGS;

    /**
     * Cozulmus sabit metinlerin onbellegi.
     */
    private static final String[] DECODED_STRINGS = new String[122];

    static {
        // Sifreli metinler iki paket halinde tutulur; her parcanin uzunlugu parcadan once gelen karakterdir
        String[] encoded = new String[122];
        // count is the next free slot in encoded and keeps running across both packs, so the parts
        // of the second pack follow those of the first; more than 122 parts in total would
        // overflow the array during class initialization.
        int count = 0;
        // Each pack is a run of parts; every part after the first is preceded by one char holding
        // its length, and the check below skips a pack with no content.
        String[] packs = new String[]{"", ""};
        char[] firstLengths = new char[]{'\u0015', ' '};
        for (int pack = 0; pack < packs.length; pack++) {
            String packed = packs[pack];
            int packedLength = packed.length();
            if (packedLength == 0)
                continue; // an empty pack holds no text
            int partLength = firstLengths[pack];
            // Starts at -1 so the offset++ at the top of the loop lands on 0 for the first part;
            // on later rounds the same step moves past the length char.
            int offset = -1;
            while (true) {
                offset++;
                // For pack 0 the first part is chars 0 to 20; the char at index 21 then gives the
                // next length L, and that part is read from index 22 up to 22 + L - 1, and so on.
                char[] chars = packed.substring(offset, offset + partLength).toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    int mask;
                    // The mask depends only on the position inside the current part and repeats
                    // every seven chars, so chars 0, 7 and 14 share one mask; the position
                    // restarts at 0 for each part.
                    switch (i % 7) {
                        case 0:
                            mask = 59;
                            break;
                        case 1:
                            mask = 41;
                            break;
                        case 2:
                            mask = 88;
                            break;
                        case 3:
                            mask = 7;
                            break;
                        case 4:
                            mask = 52;
                            break;
                        case 5:
                            mask = 9;
                            break;
                        default:
                            mask = 100;
                            break;
                    }
                    // XOR with the same mask is its own inverse, so this step both produces and
                    // undoes this layer.
                    chars[i] = (char) (chars[i] ^ mask);
                }
                // Interning lets equal parts share one String instance; decode interns its output
                // as well.
                encoded[count++] = new String(chars).intern();
                // Moves offset onto the length char of the next part; reaching or passing the end
                // of the pack ends that pack.
                offset += partLength;
                if (offset >= packedLength)
                    break;
                // A length char that points past the end of the pack makes the next substring
                // throw StringIndexOutOfBoundsException, which fails class initialization, so
                // packs must be well-formed.
                partLength = packed.charAt(offset);
            }
        }
        // Slots that no part filled stay null, and decode answers those with an empty string.
        ENCODED_STRINGS = encoded;
    }

    // ********************************************************************************************************************
    // * STRING HELPER                                                                                                    *
    // ********************************************************************************************************************


    /**
     * Gelen değerin boş olup olmadığına bakılır.
     * Boş ise, boş String döndürülür.
     * Diğer durumda gelen değer döndürülür.
     *
     * @param aValue Gelen değer
     * @return the not null value
     */
    public static String getNotNullValue(String aValue) {
        // Only null is replaced; an all-space value comes back unchanged, so callers that need a
        // blank check trim it themselves, as loginFieldsControl does.
        return (aValue == null) ? "" : aValue;
    }

    /**
     * Kullanici adi veya sifre alanlarindan biri bos ise hata firlatir.
     *
     * @param aUserName Kullanici adi.
     * @param aPassword Sifre.
     * @throws VisibleException alanlardan biri bos ise
     */
    public static void loginFieldsControl(String aUserName, String aPassword) throws VisibleException {
        // Null, "" and values made only of spaces all count as empty, because of the null-guard
        // followed by trim.
        Predicate<String> isEmpty = value -> getNotNullValue(value).trim().equals("");
        if (isEmpty.test(aUserName) || isEmpty.test(aPassword)) {
            // The failure is logged and then thrown; the thrown message is a localized template
            // that gets a second localized text as its argument.
            LOG.error(decode(-15121, -20742));
            throw new VisibleException(I18n.getMsg(decode(-15220, 7225), I18n.getMsg(decode(-15107, 15499))));
        }
    }

    /**
     * Gelen değer null ise boş String, değilse gelen değer döndürülür.
     *
     * @param aValue Gelen değer
     * @return the object not null value
     */
    public static Object getObjectNotNullValue(Object aValue) {
        // For null the result is a String, not null, so callers that call toString on the result
        // never see a NullPointerException.
        return (aValue == null) ? "" : aValue;
    }

    /**
     * Gelen değerin boş olup olmadığına bakılır.
     * Boş ise, yerelleştirilmiş mesaj döndürülür.
     * Diğer durumda gelen değer döndürülür.
     *
     * @param aValue Gelen değer
     * @return the long not null value as string
     */
    public static String getLongNotNullValueAsString(Long aValue) {
        // A present value becomes its decimal text, for example 42L gives "42"; null gives a
        // localized text from the message bundle instead of an empty string.
        return (aValue == null) ? I18n.getMsg(decode(-15163, 16097)) : aValue.toString();
    }

    // ********************************************************************************************************************
    // * E-IMZA API HELPER                                                                                                *
    // ********************************************************************************************************************

    /**
     * Gerekli format degistirilip Subject DN olusturulur.
     *
     * @param aCN the a cn
     * @return the string
     */
    public static String createDN(String aCN) {
        // The result is a fixed prefix followed by aCN; a null aCN is written as the text "null"
        // by StringBuilder.append.
        StringBuilder dn = new StringBuilder();
        dn.append(decode(-15120, 10241)).append(aCN);
        return dn.toString();
    }

    /**
     * Returns FALSE when there is no original DN and TRUE when there is nothing to check, before
     * any splitting takes place.
     */
    public static ThreeStateEnum dnOrderValid(String originalDn, String checkingDn) {
        if (getNotNullValue(originalDn).isEmpty())
            return ThreeStateEnum.FALSE;
        if (getNotNullValue(checkingDn).isEmpty())
            return ThreeStateEnum.TRUE;

        // Each part of the original DN is cut at its first inner separator and only the leading
        // piece is kept, while the parts of checkingDn below are compared whole.
        String[] ds1 = Arrays.stream(originalDn.split("")).map(part -> part.substring(0, part.indexOf(""))).toArray(String[]::new);
        String[] ds2 = checkingDn.split("");
        // The same pieces in the same order give TRUE; the same count with every checking piece
        // present gives TRALSE, for example [A,B] against [B,A]; anything else gives FALSE.
        // Duplicates can slip through: [A,B] against [A,A] has equal length and containsAll holds,
        // so it gives TRALSE.
        if (Arrays.equals(ds1, ds2))
            return ThreeStateEnum.TRUE;
        else if (ds1.length == ds2.length && Arrays.asList(ds1).containsAll(Arrays.asList(ds2)))
            return ThreeStateEnum.TRALSE;
        else
            return ThreeStateEnum.FALSE;
    }

    /**
     * Empty originalDn gives "", and empty newOrder returns originalDn unchanged, so no reordering
     * is attempted without both inputs.
     */
    public static String reOrderDn(String originalDn, String newOrder) {

        if (getNotNullValue(originalDn).isEmpty())
            return "";

        if (getNotNullValue(newOrder).isEmpty())
            return originalDn;

        // Each part must split into at least two pieces, or t[1] throws
        // ArrayIndexOutOfBoundsException; when a first piece repeats, the later part's value wins
        // in the map.
        String[] orderList = originalDn.split("");
        Map<String, String> h = new HashMap();

        for (String s : orderList) {
            String[] t = s.split("");
            h.put(t[0], t[1]);
        }

        // The output is sized by the original part count, so a newOrder with more entries than the
        // DN has parts throws ArrayIndexOutOfBoundsException.
        String[] newDn = new String[orderList.length];

        String[] newOrderArray = newOrder.split("");
        for (int i = 0; i < newOrderArray.length; i++) {
            // A name in newOrder that is missing from the map gives h.get null, which is written
            // as "null"; if newOrder is shorter, the unfilled slots are null and String.join also
            // writes them as "null".
            newDn[i] = newOrderArray[i] + "" + h.get(newOrderArray[i]);
        }
        return String.join("", newDn);
    }

    /**
     * Sertifika icin kullanilacak CN olusturulur.
     *
     * @param aAd       Gelen deger.
     * @param aSoyad    Gelen deger.
     * @param aKimlikNo Gelen deger.
     * @param aEposta   Gelen deger.
     * @return the string
     */
    public static String createCN(String aAd, String aSoyad, String aKimlikNo, String aEposta) {
        // Name and surname are joined with one space when both are present; for example ("A", "B",
        // …) gives "A B" and ("", "B", …) gives "B".
        LOG.debug(decode(-15131, 5662));
        String cn = "";
        if (!getNotNullValue(aAd).equals("")) {
            LOG.debug(decode(-15176, 26325));
            cn = aAd;
        }
        if (!getNotNullValue(aSoyad).equals("")) {
            LOG.debug(decode(-15229, 13080));
            cn = (cn.isEmpty()) ? aSoyad : cn + " " + aSoyad;
        }
        // Only when both name parts are empty does the identity number take over, and the e-mail
        // is used only when that is empty too, so a null aEposta can make the result null.
        if (cn.isEmpty()) {
            LOG.debug(decode(-15167, 11313));
            cn = (getNotNullValue(aKimlikNo).equals("")) ? aEposta : aKimlikNo;
        }
        LOG.debug(decode(-15185, 18585) + cn);
        return cn;
    }

    /**
     * Gelen değer, password olarak kullanılmak üzere
     * baş ve son karakterleri korunup konum bilgileri eklenerek döndürülür.
     *
     * @param aGuvenliSozcuk Gelen değer.
     * @return the string
     */
    public static String modifySecurityKeyword(String aGuvenliSozcuk) {
        // Null or empty input returns "", and a one-char input is returned unchanged before any
        // position text is added.
        LOG.debug(decode(-15160, 5606));
        String guvenliSozcuk = "";
        LOG.debug(decode(-15153, -489));
        if (!getNotNullValue(aGuvenliSozcuk).equals("")) {
            LOG.debug(decode(-15218, -3144));
            int guvenliSozcukLength = aGuvenliSozcuk.length();
            if (guvenliSozcukLength < 2) {
                LOG.debug(decode(-15224, 1934));
                return aGuvenliSozcuk;
            }
            int baslangic = 0;
            int bitis = guvenliSozcukLength - 1;
            // Keeps the first and last characters at their places; each middle character is
            // replaced by the literal in the else branch.
            for (int i = 0; i < guvenliSozcukLength; i++) {
                if (i == baslangic)
                    guvenliSozcuk += aGuvenliSozcuk.charAt(baslangic);
                else if (i == bitis)
                    guvenliSozcuk += aGuvenliSozcuk.charAt(bitis);
                else
                    guvenliSozcuk += "";
            }
            // Converts the 0-based first and last indexes to 1-based positions, so for a 5-char
            // input the appended text carries 1 and 5 between the decoded separators.
            baslangic++;
            bitis++;
            guvenliSozcuk += decode(-15130, -22021) + baslangic + decode(-15105, -8360) + bitis + "";
            LOG.debug(decode(-15127, -2637));
        }
        LOG.debug(decode(-15184, -1400));
        return guvenliSozcuk;
    }

    /**
     * Rastgele referans numarasi uretilir.
     *
     * @param aRef the a ref
     * @return String
     */
    public static String generateRandomRef(long aRef) {
        // The reference text itself is produced by CodeSystem from aRef and the random number
        // built below.
        CodeSystem cs = new CodeSystem();
        long lr = 0;
        byte[] r = RandomUtil.generateRandom(3);
        // The three bytes are signed (-128 to 127) and are combined little-endian, so the number
        // ranges from -8421504 to 8355711; for example bytes {1, 2, 3} give 1 + 512 + 196608 =
        // 197121.
        return cs.getReferenceNumber(aRef, r[0] + 256 * r[1] + 256 * 256 * r[2]);
    }

    public static String generateNumericRandomData(int length) {
        // Produces exactly length digits, one per random byte, through toDigitString; length 0
        // gives "".
        return toDigitString(RandomUtil.generateRandom(length));
    }

    // ********************************************************************************************************************
    // * OBJECT - BYTE ARRAY                                                                                              *
    // ********************************************************************************************************************

    private static String toDigitString(byte[] array) {
        // Maps each byte to one digit by its absolute value mod 10, so 57 gives '7', -13 gives '3'
        // and 0 gives '0'.
        String str = "";

        for (int i = 0; i < array.length; i++) {
            // Math.abs works on the byte widened to int, so -128 becomes 128 without overflow and
            // maps to '8'.
            if (array[i] > 0)
                str += DIGITS[array[i] % DIGITS.length];
            else
                str += DIGITS[Math.abs(array[i]) % DIGITS.length];
        }
        return str;
    }

    /**
     * Gelen byte dizisinin ilgili obje nesnesine cevirilmesini saglar.
     *
     * @param aData Gelen byte dizisi.
     * @return Object dondurulur.
     * @throws IOException            the iOException
     * @throws ClassNotFoundException the class not found exception
     */
    public static Object deserialize(byte[] aData) throws IOException, ClassNotFoundException {
        // The ObjectInputStream constructor reads the stream header first, so an empty or foreign
        // byte array fails there with an IOException before readObject runs; only the first object
        // in the data is returned.
        ByteArrayInputStream baInputStream = new ByteArrayInputStream(aData);
        ObjectInputStream oInputStream = new ObjectInputStream(baInputStream);
        Object obj = oInputStream.readObject();
        return obj;
    }

    /**
     * Verilen objeyi byte dizisine cevirir.
     *
     * @param aObject the a object
     * @return Byte dizisi doner.
     * @throws IOException the iOException
     */
    public static byte[] serialize(Object aObject) throws IOException {
        // The returned bytes hold the stream header followed by the one written object, the form
        // that deserialize reads back.
        ByteArrayOutputStream baOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream outputStream = new ObjectOutputStream(baOutputStream);
        outputStream.writeObject(aObject);
        return baOutputStream.toByteArray();
    }

    /**
     * Belirtilen metini, eşit uzunlukta parçalara böler, elemanları String tipinde bir diziye atar ve döndürür.
     *
     * @param aMetin    the a metin
     * @param aCharSize the a char size
     */
    public static List<String> splitEqually(String aMetin, int aCharSize) {
        // The capacity is the ceiling of length / size, for example (7 + 3 - 1) / 3 = 3 for
        // "abcdefg" split into 3s, giving "abc", "def", "g". Only the last piece can be shorter; a
        // size of 0 throws ArithmeticException and empty text gives an empty list.
        List<String> strPartList = new ArrayList<>((aMetin.length() + aCharSize - 1) / aCharSize);
        for (int i = 0; i < aMetin.length(); i += aCharSize)
            strPartList.add(aMetin.substring(i, Math.min(aMetin.length(), i + aCharSize)));
        return strPartList;
    }

    /**
     * Gelen Byte dizisini Stringe çevirir.
     * Son olarak parçalama işlemini uygulayarak String listi döndürür.
     *
     * @param aData Gelen Byte dizisi.
     * @return List<String> döner.
     */
    public static List<String> javascriptParam(byte[] aData) {
        // The bytes are first turned into text by StringUtil, and that text is cut into pieces of
        // at most 256 chars.
        String blob = StringUtil.toString(aData);
        int JAVASCRIPT_PARAM_LIMIT = 256;
        return splitEqually(blob, JAVASCRIPT_PARAM_LIMIT);
    }

    /**
     * Gelen String parçalanıp List halinde döndürülür.
     *
     * @param aData Gelen String.
     * @return List<String> döner.
     */
    public static List<String> javascriptParam(String aData) {
        // Same 256-char limit as the byte overload, so 600 chars give pieces of 256, 256 and 88.
        int JAVASCRIPT_PARAM_LIMIT = 256;
        return splitEqually(aData, JAVASCRIPT_PARAM_LIMIT);
    }

    /**
     * Lisans dosyasini sistem degiskeninde tanimli yoldan,
     * bulunamazsa alternatif dizinden okur.
     *
     * @return Byte dizisi döner.
     * @throws ESYAException the eSYAException
     */
    public static byte[] licence() throws ESYAException {
        // Two places are tried in order: the path held in a system property, then a path built
        // from another property plus two fixed segments. Only a failure at the second place
        // reaches the caller, as an ESYAException.
        LOG.debug(decode(-15201, 30223));
        FileInputStream fis = null;
        byte[] dizi = null;
        String filePath = "";
        try {
            LOG.debug(decode(-15179, 11034));
            // An unset property yields null, and new File(null) throws NullPointerException, which
            // the catch below treats like any read failure and moves on to the second place.
            filePath = System.getProperty(decode(-15205, 13943));
            fis = new FileInputStream(new File(filePath));
            // The buffer is sized from available() and filled with one read call, so the whole
            // file is expected to come back in that one call.
            dizi = new byte[fis.available()];
            fis.read(dizi);
            fis.close();
            return dizi;
        } catch (Exception ex) {
            // The first failure is only logged as a warning, so the fallback path is always
            // attempted after it.
            LOG.warn(decode(-15155, 4238));
        }
        filePath = System.getProperty(decode(-15115, -15566)) + File.separator + decode(-15126, -24707) + File.separator + decode(-15140, -6399);
        try {
            LOG.debug(decode(-15191, -10233) + filePath);
            fis = new FileInputStream(new File(filePath));
            dizi = new byte[fis.available()];
            fis.read(dizi);
            fis.close();
            LOG.debug(decode(-15197, 17334));
        } catch (Exception ex) {
            LOG.debug(decode(-15112, -8349), ex);
            // The cause is kept in the thrown ESYAException, so the reason the fallback failed
            // stays visible to the caller.
            throw new ESYAException(decode(-15182, 17270), ex);
        }
        return dizi;
    }

    /**
     * Verilen stringin utf8 olarak donderir.
     *
     * @param aStr the a str
     * @return String string
     */
    public static String convertToUtf8(String aStr) {
        // Null in gives null out.
        if (aStr == null)
            return null;

        try {
            // getBytes uses the platform default charset, and the bytes are then read back with
            // the charset named by the decoded literal, so the result depends on the platform
            // default.
            return new String(aStr.getBytes(), decode(-15150, 28226));
        } catch (UnsupportedEncodingException ex) {
            LOG.error(ex.getMessage(), ex);
        }
        // Reached only when that charset name is not supported; the error is logged and null is
        // returned.
        return null;
    }

    /**
     * Kullanici veya uygulama adinin maksimum 30 karakter olmasini
     * ve daha sonrasinin bir ek ile sinirlandirir.
     *
     * @param aDeger the a deger
     * @return String string
     */
    public static String getSinirliAlanDegeri(String aDeger) {
        // Uses a limit of 30 chars.
        return getSinirliAlanDegeri(aDeger, 30);
    }

    /**
     * Kullanici veya uygulama adinin maksimum girilen karakter olmasini
     * ve daha sonrasinin bir ek ile sinirlandirir.
     *
     * @param aDeger the a deger
     * @param aSinir the a sinir
     * @return String string
     */
    public static String getSinirliAlanDegeri(String aDeger, int aSinir) {
        // Text at or under the limit is returned as is; longer text keeps its first aSinir chars
        // and gets a suffix, so the result is longer than the limit by the suffix length. Null
        // aDeger throws NullPointerException, and a negative limit makes substring throw.
        aDeger = (aDeger.length() <= aSinir) ? aDeger : aDeger.substring(0, aSinir) + decode(-15122, 2454);
        return aDeger;
    }

    /**
     * Kullanici veya uygulama adinin maksimum girilen karakter olmasini
     * ve daha sonrasinin bir ek ile sinirlandirir.
     *
     * @param aDeger     the a deger
     * @param aSinir     the a sinir
     * @param isPostfix: postfix eklenmesi icin = true yoksa false
     * @return String string
     */
    public static String getSinirliAlanDegeri(String aDeger, int aSinir, boolean isPostfix) {
        // Same cut as the two-argument overload, but the suffix is added only when isPostfix is
        // true, so with false the result is at most aSinir chars.
        aDeger = (aDeger.length() <= aSinir) ? aDeger : aDeger.substring(0, aSinir) + (isPostfix ? decode(-15116, 28458) : "");
        return aDeger;
    }

    /**
     * Kullanici adinin ozetine gore ini dosyasindan cihaz dll ismini okur.
     *
     * @param aUserName Gelen kullanıcı adı.
     * @return String cardDll döner.
     * @throws VisibleException the visible exception
     */
    public static String getCardDll(String aUserName) throws VisibleException {
        Ini ini = null;
        // The ini file path is a system property plus one fixed file name; a missing property
        // becomes the text "null" in the path, and the failure then shows when the Ini is read.
        String sysConfDirectory = System.getProperty(decode(-15110, 6952)) + File.separator
                + decode(-15154, -25306);
        String cardDll = "";
        LOG.debug(decode(-15145, -29838));
        try {
            if (LOG.isDebugEnabled())
                LOG.debug(decode(-15226, -27561) + sysConfDirectory);

            ini = new Ini(sysConfDirectory);
            // An ini with no sections is rejected before any lookup takes place.
            if (ini.getAllSectionNames() == null || ini.getAllSectionNames().length < 1) {
                LOG.error(decode(-15125, -25684));
                throw new VisibleException(decode(-15175, 10914));
            }

            // The key is the SHA-1 digest of the user name bytes in the platform default charset,
            // written as text by gnu.crypto Util.toBase64 rather than as hex, so keys in the ini
            // must be stored in that same form.
            byte[] digest = DigestUtil.digest(DigestAlg.SHA1, aUserName.getBytes());
            String digestHex = Util.toBase64(digest);
            if (LOG.isDebugEnabled())
                LOG.debug(decode(-15168, -7431) + digestHex);
            cardDll = ini.getValue(decode(-15157, 15896), digestHex);
            if (LOG.isDebugEnabled()) {
                LOG.debug(decode(-15161, -6491) + cardDll);
            }
            // Both a missing key and an empty value count as no card library for this user.
            if (cardDll == null || cardDll.equals("")) {
                throw new VisibleException(decode(-15108, 31227), I18n.getMsg(decode(-15143, 24718)));
            }
        } catch (VisibleException ex) {
            throw ex;
        } catch (Exception ex) {
            LOG.error(decode(-15181, 12223) + ex);
            throw new VisibleException(decode(-15137, -19357), ex, ex.getMessage());
        }
        LOG.debug(decode(-15221, 31788));
        return cardDll;
    }

    /**
     * Istemcinin IP adresinin yerel adres olup olmadigina,
     * degilse izin verilen IP listesinde olup olmadigina bakar.
     *
     * @param aBaglanilanIP the a baglanilan ip
     * @param aAllowedIP    the a allowed ip
     * @return boolean boolean
     */
    public static boolean controlIpAddress(String aBaglanilanIP, String aAllowedIP) {
        // An empty allow-list denies every address, including the local ones checked next, because
        // this test runs first.
        if (getNotNullValue(aAllowedIP).isEmpty())
            return false;

        // Three fixed addresses are let through without consulting the list, the second compared
        // without regard to case; a null client address throws NullPointerException here.
        if (aBaglanilanIP.equals(decode(-15152, -26438)) || aBaglanilanIP.equalsIgnoreCase(decode(-15225, 25817)) || aBaglanilanIP.equals(decode(-15196, 32557)))
            return true;

        return IPKontrol(aBaglanilanIP, aAllowedIP);
    }



    /**
     * Istemcinin bağlanıldığı IP'nin tanımlı ve izin verilen IP listesinde olup olmadığını kontrol eder.
     *
     * @param aBaglanilanIP the a baglanilan ip
     * @param aAllowedIP    the a allowed ip
     * @return boolean boolean
     */
    public static boolean IPKontrol(String aBaglanilanIP, String aAllowedIP) {
        // The allow-list is split into entries; with exactly one entry, an exact match returns
        // true at once, and otherwise the segment comparison below still runs.
        String[] AllowedIps = aAllowedIP.split("");
        if (AllowedIps.length == 1) {
            if (aBaglanilanIP.equals(AllowedIps[0])) {
                return true;
            }
        }
        StringTokenizer svp = null;
        String[][] svpArray = new String[AllowedIps.length][];
        String[] bagArray = null;
        // Each allow-list entry and the client address are cut into segments with the same
        // delimiter set, so they can be compared position by position.
        for (int i = 0; i < AllowedIps.length; i++) {
            svp = new StringTokenizer(AllowedIps[i], "");
            svpArray[i] = new String[svp.countTokens()];
            for (int j = 0; svp.hasMoreElements(); j++) {
                svpArray[i][j] = (String) svp.nextElement();
            }
        }
        svp = new StringTokenizer(aBaglanilanIP, "");
        bagArray = new String[svp.countTokens()];
        for (int i = 0; svp.hasMoreElements(); i++) {
            bagArray[i] = (String) svp.nextElement();
        }
        boolean match = false;
        // An entry matches when every segment it has equals the client's segment at that position
        // or passes the literal prefix test, and the first matching entry ends the search.
        for (int i = 0; i < svpArray.length; i++) {
            for (int j = 0; j < bagArray.length; j++) {
                // When the entry has fewer segments than the address, the loop stops and match
                // keeps its value from the last compared segment, so the entry acts as a prefix:
                // entry [a,b] accepts address [a,b,c]. Extra entry segments beyond the address
                // length are never compared.
                if (svpArray[i].length <= j) {
                    break;
                }
                if (svpArray[i][j].equals(bagArray[j]) || svpArray[i][j].startsWith("")) {
                    match = true;
                } else {
                    match = false;
                    break;
                }
            }
            if (match) {
                break;
            }
        }
        // An address that yields no segments never enters the inner loop, so it gives false unless
        // it passed the exact-match shortcut.
        return match;
    }

    // ********************************************************************************************************************
    // * OID CONTROL                                                                                                      *
    // ********************************************************************************************************************

    /**
     * OID degerinin formata uygun olup olmadigini kontrol eder.
     *
     * @param aOIDValue kontrol edilecek OID
     * @return boolean boolean
     */
    public static boolean OIDControl(String aOIDValue) {
        // Null or empty input fails first, then input that starts or ends with the literal, then
        // input that contains the second literal at any position after 0; an occurrence at
        // position 0 is not caught by that test.
        if ("".equals(Utility.getNotNullValue(aOIDValue))) {
            LOG.error(decode(-15193, -30170));
            return false;
        }
        if (aOIDValue.startsWith("") || aOIDValue.endsWith("")) {
            LOG.error(decode(-15171, -28468));
            return false;
        }
        if (aOIDValue.indexOf(decode(-15172, 10791)) > 0) {
            LOG.error(decode(-15209, 9833));
            return false;
        }
        // At least three arcs are required after the split.
        String[] values = aOIDValue.split(decode(-15149, 17271));
        if (values.length < 3) {
            LOG.error(decode(-15111, 11293));
            return false;
        }
        // Integer.parseInt is not guarded, so a non-numeric first or second arc throws
        // NumberFormatException to the caller instead of returning false.
        int iso = Integer.parseInt(values[0]);
        // Only upper bounds are checked: the first arc must be at most 2 and the second at most
        // 39, whatever the first arc is, so arcs {1,3,6} pass, {2,40,1} fail and negative arcs
        // pass.
        if (iso > 2) {
            LOG.error(decode(-15195, -7342));
            return false;
        }
        int iec = Integer.parseInt(values[1]);
        if (iec > 39) {
            LOG.error(decode(-15195, -7342));
            return false;
        }
        return true;
    }

    /**
     * Order and duplicates are kept, and empty lists are skipped; a null list in the arguments
     * throws NullPointerException at isEmpty.
     */
    public static <T> List<T> mergeLists(List<T>... lists) {
        List<T> all = new ArrayList<>();
        // With no arguments the shared immutable Collections.EMPTY_LIST is returned, while any
        // other call returns a new modifiable ArrayList, so callers must not add to the result in
        // the no-argument case.
        if (lists.length < 1)
            return Collections.EMPTY_LIST;
        for (List<T> l : lists) {
            if (!l.isEmpty())
                all.addAll(l);
        }
        return all;
    }

    // ********************************************************************************************************************
    // * General Operation                                                                                                *
    // ********************************************************************************************************************

    public static void main(String args[]) {
        // Prints getDomainPart for five sample addresses taken from decode, one per println.
        String s1 = decode(-15192, 29383);
        System.out.println(getDomainPart(s1));

        String s2 = decode(-15141, 13764);
        System.out.println(getDomainPart(s2));

        String s3 = decode(-15113, 25449);
        System.out.println(getDomainPart(s3));

        String s4 = decode(-15194, 5131);
        System.out.println(getDomainPart(s4));

        String s5 = decode(-15199, 5172);
        System.out.println(getDomainPart(s5));
    }

    // ********************************************************************************************************************
    // * LOCALIZATION (BUNDLE) OPERATION                                                                                  *
    // ********************************************************************************************************************

    public static String getCertificateStatusName(int aNo) {
        // Only the codes 20 and 6 have their own messages; every other number gets one common
        // fallback message.
        switch (aNo) {
            case Utility.SERTIFIKA_DURUM_GECERLI:
                return I18n.getMsg(decode(-15151, 13063));
            case Utility.SERTIFIKA_DURUM_ASKIDA:
                return I18n.getMsg(decode(-15144, -24203));
            default:
                return I18n.getMsg(decode(-15232, -7906));
        }
    }

    /**
     * The text is the full printStackTrace output, including any cause chain; null gives "".
     */
    public static String getExceptionMessage(Throwable aBasicException) {
        String sonuc = "";
        if (aBasicException != null) {
            StringWriter swStr = new StringWriter();
            PrintWriter prWriter = new PrintWriter(swStr);
            aBasicException.printStackTrace(prWriter);
            sonuc = swStr.toString();
        }
        return sonuc;
    }

    /**
     * Duplicates collapse and list order is lost because a HashSet is used; a null list throws
     * NullPointerException.
     */
    public static <T> Set<T> getListAsSet(List<T> aList) {
        Set<T> set = new HashSet<>();
        for (T t : aList)
            set.add(t);

        return set;
    }

    // ********************************************************************************************************************
    // * SMART CARD OPERATION                                                                                             *
    // ********************************************************************************************************************

    public static void cardControl(String aAuthorityName, ISmartCard aSmartCard, long aCardSession)
            throws ESYAException {
        // Six object names are checked in turn, each a fixed prefix plus aAuthorityName, and the
        // first one already present on the card stops the check with a localized error.
        String msg = "";
        LOG.debug(decode(-15148, -27349));
        try {
            LOG.debug(decode(-15202, -19330));
            String objectName1 = decode(-15186, -2838) + aAuthorityName;

            // The first check uses its own message template, while the other five share one
            // template and differ only in their arguments.
            if (aSmartCard.isObjectExist(aCardSession, objectName1)) {
                msg = I18n.getMsg(decode(-15189, -20871),
                        objectName1, I18n.getMsg(decode(-15106, 15664)),
                        I18n.getMsg(decode(-15206, 19443)));
                LOG.error(msg);
                // This ESYAException is caught by the catch block below and rethrown wrapped with
                // the same text, so the caller sees an ESYAException whose cause is this one, and
                // the message is logged twice.
                throw new ESYAException(msg);
            }
            LOG.debug(decode(-15198, -12797));
            String objectName2 = decode(-15188, -28987) + aAuthorityName;

            if (aSmartCard.isObjectExist(aCardSession, objectName2)) {
                msg = I18n.getMsg(decode(-15170, 20249),
                        objectName2, I18n.getMsg(decode(-15223, -13444)),
                        I18n.getMsg(decode(-15164, 12067)));
                LOG.error(msg);
                throw new ESYAException(msg);
            }
            LOG.debug(decode(-15159, -15985));
            String objectName3 = decode(-15203, -4162) + aAuthorityName;

            if (aSmartCard.isObjectExist(aCardSession, objectName3)) {
                msg = I18n.getMsg(decode(-15170, 20249),
                        objectName3, I18n.getMsg(decode(-15119, 12822)),
                        I18n.getMsg(decode(-15174, -8151)));
                LOG.error(msg);
                throw new ESYAException(msg);
            }
            LOG.debug(decode(-15190, -29515));
            String objectName4 = decode(-15204, 17830) + aAuthorityName;

            if (aSmartCard.isObjectExist(aCardSession, objectName4)) {
                msg = I18n.getMsg(decode(-15170, 20249),
                        objectName4, I18n.getMsg(decode(-15117, 30860)),
                        I18n.getMsg(decode(-15219, -5205)));
                LOG.error(msg);
                throw new ESYAException(msg);
            }

            LOG.debug(decode(-15129, -15050));
            String objectName5 = decode(-15230, 32703) + aAuthorityName;

            if (aSmartCard.isObjectExist(aCardSession, objectName5)) {
                msg = I18n.getMsg(decode(-15170, 20249),
                        objectName5, I18n.getMsg(decode(-15227, -26157)),
                        I18n.getMsg(decode(-15114, -2480)));
                LOG.error(msg);
                throw new ESYAException(msg);
            }
            LOG.debug(decode(-15124, -20226));
            String objectName6 = decode(-15109, 21495) + aAuthorityName;

            if (aSmartCard.isObjectExist(aCardSession, objectName6)) {
                msg = I18n.getMsg(decode(-15170, 20249),
                        objectName6, I18n.getMsg(decode(-15210, 27608)),
                        I18n.getMsg(decode(-15228, 29868)));
                LOG.error(msg);
                throw new ESYAException(msg);
            }
        } catch (Exception ex) {
            // When isObjectExist itself fails, msg is still empty, so a fixed fallback text is
            // used and the card error becomes the cause.
            if (getNotNullValue(msg).equals(""))
                msg = decode(-15132, -4256);

            LOG.error(msg, ex);
            throw new ESYAException(msg, ex);
        }
    }

    public static String getLogNoteLocalized(String aLogNote) {
        // Null gives "" without touching the message bundle.
        if (aLogNote == null)
            return "";
        // Notes without the leading marker have their newlines replaced by a literal before
        // localization, and marked notes are localized as they are; both paths end in localize.
        if (!aLogNote.startsWith(decode(-15118, 5059))) {
            aLogNote = aLogNote.replace("\n", decode(-15222, -17743));
            return localize(aLogNote);
        }
        return localize(aLogNote);
    }

    private static String localize(String aLogNot) {
        // The first part is the message key; each later part that starts with the marker is itself
        // looked up as a key, and the rest are passed unchanged. For example, parts [K, M1, x]
        // with M1 marked give getMsg(K, getMsg(M1), x).
        String[] result = aLogNot.split("");
        String resultText = result[0];
        for (int i = 1; i < result.length; i++) {
            if (result[i].startsWith(decode(-15177, 22893)))
                result[i] = I18n.getMsg(result[i]);
        }
        return I18n.getMsg(resultText, Arrays.copyOfRange(result, 1, result.length));
    }

    /**
     * Gerekli format degistirilip Subject DN olusturulur.
     */
    public static EName getSubjectName(String aCn, boolean isUtf8) throws VisibleException {
        try {
            LOG.debug(decode(-15208, 9155));
            // Null becomes "" so EName always gets a string; any failure while building the name
            // becomes a VisibleException with a fixed text, and the cause appears only in the log.
            String cn = getNotNullValue(aCn);
            return new EName(cn, isUtf8);
        } catch (Exception ex) {
            LOG.error(decode(-15147, -23731), ex);
            throw new VisibleException(decode(-15146, -4621));
        }
    }

    /**
     * Acik anahtarin SHA1 ozetini hex String olarak dondurur.
     *
     * @param aPublicKeyEncoded Kodlanmis acik anahtar.
     * @return ozetin hex degeri
     * @throws ESYAException ozet alinamazsa
     */
    public static String getPublicKeyStringValue(byte[] aPublicKeyEncoded) throws ESYAException {
        try {
            LOG.debug(decode(-15173, 21268));
            // SHA-1 gives 20 bytes, which HexConverter turns into the returned text.
            String keyHash = HexConverter.byteArrayToHexString(DigestUtil.digest(DigestAlg.SHA1, aPublicKeyEncoded));
            LOG.debug(decode(-15165, 21152));
            return keyHash;
        } catch (Exception ex) {
            LOG.error(decode(-15133, -22178), ex);
            // Any failure, including a null key, is thrown as a localized ESYAException without
            // the original cause, which is only logged.
            throw new ESYAException(I18n.getMsg(decode(-15135, -31079), I18n.getMsg(decode(-15200, -28025))));
        }
    }

    /**
     * cdpstring = set + cdpstring;
     * xsplit formatinda bolme islemi yapilir.
     *
     * @param set
     * @param cdpstring
     * @return String
     * @throws ESYAException the e SYA exception
     */
    public static String subjectString(String set, String cdpstring, String aCerCi) throws ESYAException {
        String srtSet = "";
        String acdpString = "";
        // Null or empty cdpstring goes to the last else branch, which throws with aCerCi placed
        // between decoded literals.
        if (cdpstring != null && !cdpstring.equals("")) {
            acdpString = cdpstring;
            // String.split drops trailing empty pieces, so input made only of separators yields a
            // zero-length array and reaches the error branch below.
            String[] xsplits = acdpString.split("");
            if (xsplits != null && xsplits.length >= 1) {
                // Each piece is prefixed with set, and the pieces are joined by the literals, so
                // pieces [p1, p2] give set·p1, then set·p2, in that order.
                srtSet = set + "" + xsplits[0];
                for (int i = 1; i < xsplits.length; i++) {
                    srtSet += "" + set + "" + xsplits[i];
                }
            } else {
                String hata = I18n.getMsg(decode(-15166, 12678));
                hata += decode(-15169, -29300) + aCerCi + decode(-15169, -29300);
                throw new ESYAException(hata);
            }
        } else {
            String hata = I18n.getMsg(decode(-15231, -11915));
            hata += decode(-15134, 3854) + aCerCi + decode(-15169, -29300);
            throw new ESYAException(hata);
        }
        return srtSet;
    }

    /**
     * Girilen string değerin patterne uygun olup olmadığına bakar.
     * Uygun ise, true döner.
     * Degil ise, false döner.
     *
     * @param aData     Gelen değer.
     * @param aValidate Regex ifade.
     * @return boolean boolean
     */
    public static boolean isValidData(String aData, String aValidate) {
        LOG.trace(decode(-15142, 19495));
        Matcher matcher = null;
        // The regex is compiled again on every call from a fixed prefix, aValidate and a decoded
        // suffix; an invalid aValidate throws PatternSyntaxException and a null aData throws
        // NullPointerException.
        Pattern pattern = Pattern.compile("" + aValidate + decode(-15139, -1327));
        matcher = pattern.matcher(aData);
        // matches() requires the whole input to fit the pattern, not just a part of it.
        return matcher.matches();
    }

    /**
     * Karakter uzunlugunu kontrol etmek icin yapilir.
     *
     * @param aDataInput     Gelen deger.
     * @param aDataMaxLength Maksimum uzunluk. @return boolean
     * */
    public static final boolean isDataLengthValid(String aDataInput, int aDataMaxLength) {

        // Null and "" are both rejected, while text made only of spaces is accepted.
        String strDataInput = getNotNullValue(aDataInput);

        if (strDataInput.equals("")) {
            LOG.warn(decode(-15138, 290));
            return false;
        } else if (aDataMaxLength < 99999 && aDataInput.length() > aDataMaxLength) {
            LOG.warn(decode(-15183, 7284) + aDataInput.length());
            return false;
        } else
            return true;
    }

    /**
     * URL sonuna verilen ek yoksa eklenir.
     * URL belirli bir onekle baslamiyorsa onek eklenir.
     *
     * @param aUrl     Gelen değer.
     * @param aChecker URL sonuna eklenecek değer.
     * @return string normalized url
     */
    public static String normalizedUrl(String aUrl, String aChecker) {
        // Null or empty input gives "" before any other rule applies.
        if (getNotNullValue(aUrl).length() < 1)
            return "";
        String url = aUrl;

        // At most one trailing char is removed when it matches the literal.
        if (url.endsWith(""))
            url = url.substring(0, url.length() - 1);

        // aChecker is appended only when the URL does not already end with it, with a literal
        // between them depending on the current ending; a null aChecker throws
        // NullPointerException.
        if (!url.endsWith(aChecker))
            url = url + ((url.endsWith("")) ? aChecker : ("" + aChecker));

        // A prefix is added when the URL starts with neither of the two accepted literals.
        if (!url.startsWith(decode(-15123, 16602)) && !url.startsWith(decode(-15217, -27935)))
            url = decode(-15180, 7265) + url;

        return url;
    }

    /**
     * Gelen değer password olarak kullanılmak üzere,
     * desene uyan karakterler yerelleştirilmiş karşılıklarıyla
     * String değer olarak döndürülür.
     *
     * @param aPassword Gelen değer.
     * @return the password karakterleriyle
     */
    public static String getPasswordLetter(String aPassword) {
        // Null or empty input gives "".
        String newPassword = "";
        if (!getNotNullValue(aPassword).equals("")) {
            for (int i = 0; i < aPassword.length(); i++) {
                // The separator goes before every output after the first; it is decided by whether
                // newPassword is still empty, so if the first char localizes to empty text, the
                // next one gets no separator.
                if (!getNotNullValue(newPassword).equals(""))
                    newPassword += decode(-15187, -30469);
                // Works one UTF-16 unit at a time, so a surrogate pair is handled as two separate
                // halves.
                String currentChar = aPassword.substring(i, i + 1);
                // Chars that fit the pattern are replaced by the localized message whose key is a
                // decoded prefix plus that char; others are copied as they are.
                if (matchesPattern(currentChar))
                    newPassword += I18n.getMsg(decode(-15156, 16540) + currentChar);
                else
                    newPassword += currentChar;
            }
        }
        return newPassword;
    }

    private static boolean matchesPattern(String aCurrentChar) {
        // The pattern is compiled again for each char that getPasswordLetter passes in.
        Matcher m = Pattern.compile(decode(-15128, 5383)).matcher(aCurrentChar);
        return m.matches();
    }


    /**
     * Girilen dn icersinde wildcard karakter denetimi yapar.
     * Karakter var ise dn'in belirli bir alanla baslamasi
     * ve karakterin dn icersinde 1 kez bulunmasi gerekir.
     *
     * @param aDN Gelen dn.
     * @throws ESYAException the eSYAException
     */
    public static void checkWildcardCharacter(String aDN) throws ESYAException {
        // A null aDN throws NullPointerException here; when the wildcard is absent, nothing is
        // checked.
        int wildcardIndex = aDN.indexOf("");
        LOG.debug(decode(-15136, -19759));
        if (wildcardIndex > -1) {
            String adn = aDN.toLowerCase();
            // The DN must begin with the required field, compared in lower case, so the check
            // ignores case.
            int indexOf = adn.indexOf(decode(-15162, 28887));
            if (indexOf != 0) {
                LOG.error(decode(-15207, 6061));
                throw new ESYAException(decode(-15158, -7680));
            }
            int lastIndexOf = aDN.lastIndexOf("");
            // When the last occurrence differs from the first, the wildcard appears more than
            // once, which is rejected.
            if (lastIndexOf != wildcardIndex) {
                LOG.error(decode(-15158, -7680));
                throw new ESYAException(decode(-15158, -7680));
            }
        }
    }

    /**
     * İnternet adresinden domain adını alan fonksiyon
     * gönderilen inernetAddress linki hatalıysa boş String döner.
     *
     * @param aInternetAddress hedef domain linki
     * @return the domain part
     */
    public static String getDomainPart(String aInternetAddress) {
        String result = "";
        if (aInternetAddress == null || aInternetAddress.equals(""))
            return result;
        // The separator is used as a regular expression by String.split.
        String[] parts = aInternetAddress.split(decode(-15178, -21557));
        // With fewer than two parts there is no domain, so "" is returned.
        if (parts.length < 2) {
            return "";
        }
        // Returns the next-to-last part, so parts [www, host, tld] give "host".
        result = parts[parts.length - 2];
        return result;
    }

    /**
     * Dil dosyasından mesaj alıp parçalıyarak son mesaj içeriğini oluşturur. İçeri giren parametreye göre ayrı ayrı
     * localization yapıyor
     *
     * @param aMessageId içeriği birleştirilmek istenen mesajlar
     * @return içeriği birleşştirilmiş son mesaj
     */
    public static synchronized String contactString(String... aMessageId) {
        StringBuilder sb = new StringBuilder();
        // Localized messages are joined in argument order with no separator; a null argument array
        // throws NullPointerException.
        Arrays.stream(aMessageId).forEach(message -> sb.append(I18n.getMsg(message)));
        return sb.toString();
    }

    /**
     * Gönderilen sayıların eşit olup olmadığını karşılaştıran fonksiyon
     *
     * @param arg1 ilk sayı
     * @param arg2 ikinci sayı
     * @return eşitlik
     */
    public static synchronized boolean isIntegersIsEqual(int arg1, int arg2) {
        // Arguments are boxed and compared by intValue, so equal ints give true even outside the
        // Integer cache range; as a static synchronized method it shares the class lock with the
        // other two.
        BiPredicate<Integer, Integer> isEqualPredicate = (integer, integer2) -> integer.intValue() == integer2.intValue();
        return isEqualPredicate.test(arg1, arg2);
    }

    /**
     * Gönderilen boolean lar eşit mi ?
     *
     * @param arg1 boolean 1
     * @param arg2 boolean 2
     * @return eşitlik
     */
    public static synchronized boolean isBooleansIsEqual(boolean arg1, boolean arg2) {
        // Autoboxing uses Boolean.valueOf, which returns the shared TRUE or FALSE instance, so ==
        // on the boxed values matches on value.
        BiPredicate<Boolean, Boolean> isEqualPredicate = (p1, p2) -> p1 == p2;
        return isEqualPredicate.test(arg1, arg2);
    }

    /**
     * Sifreli sabit metni cozer ve onbellekte tutar.
     */
    private static String decode(int id, int key) {
        // XOR with the fixed mask, keeping the low 16 bits, turns the id into a slot number that
        // must be 0 to 121, or the array access throws ArrayIndexOutOfBoundsException.
        int index = (id ^ 0xffffc4ef) & 0xffff;
        if (ENCODED_STRINGS[index] == null)
            return ""; // its pack was empty
        // Only the first call for a slot does the work; concurrent first calls may each compute
        // and store the same result.
        if (DECODED_STRINGS[index] == null) {
            char[] chars = ENCODED_STRINGS[index].toCharArray();
            int seed;
            // The seed is chosen from a 256-way table by the low byte of the first char, and the
            // default branch covers 255.
            switch (chars[0] & 0xff) {
                case 0: seed = 241; break;
                case 1: seed = 154; break;
                case 2: seed = 226; break;
                case 3: seed = 192; break;
                case 4: seed = 88; break;
                case 5: seed = 111; break;
                case 6: seed = 179; break;
                case 7: seed = 229; break;
                case 8: seed = 21; break;
                case 9: seed = 170; break;
                case 10: seed = 223; break;
                case 11: seed = 108; break;
                case 12: seed = 54; break;
                case 13: seed = 14; break;
                case 14: seed = 57; break;
                case 15: seed = 83; break;
                case 16: seed = 132; break;
                case 17: seed = 153; break;
                case 18: seed = 207; break;
                case 19: seed = 37; break;
                case 20: seed = 252; break;
                case 21: seed = 253; break;
                case 22: seed = 73; break;
                case 23: seed = 110; break;
                case 24: seed = 6; break;
                case 25: seed = 131; break;
                case 26: seed = 193; break;
                case 27: seed = 34; break;
                case 28: seed = 89; break;
                case 29: seed = 30; break;
                case 30: seed = 246; break;
                case 31: seed = 10; break;
                case 32: seed = 205; break;
                case 33: seed = 220; break;
                case 34: seed = 39; break;
                case 35: seed = 248; break;
                case 36: seed = 167; break;
                case 37: seed = 176; break;
                case 38: seed = 129; break;
                case 39: seed = 148; break;
                case 40: seed = 35; break;
                case 41: seed = 203; break;
                case 42: seed = 236; break;
                case 43: seed = 228; break;
                case 44: seed = 60; break;
                case 45: seed = 50; break;
                case 46: seed = 255; break;
                case 47: seed = 178; break;
                case 48: seed = 17; break;
                case 49: seed = 200; break;
                case 50: seed = 235; break;
                case 51: seed = 244; break;
                case 52: seed = 41; break;
                case 53: seed = 117; break;
                case 54: seed = 93; break;
                case 55: seed = 49; break;
                case 56: seed = 71; break;
                case 57: seed = 172; break;
                case 58: seed = 169; break;
                case 59: seed = 210; break;
                case 60: seed = 165; break;
                case 61: seed = 186; break;
                case 62: seed = 13; break;
                case 63: seed = 150; break;
                case 64: seed = 231; break;
                case 65: seed = 224; break;
                case 66: seed = 161; break;
                case 67: seed = 55; break;
                case 68: seed = 91; break;
                case 69: seed = 141; break;
                case 70: seed = 234; break;
                case 71: seed = 118; break;
                case 72: seed = 142; break;
                case 73: seed = 247; break;
                case 74: seed = 125; break;
                case 75: seed = 116; break;
                case 76: seed = 1; break;
                case 77: seed = 64; break;
                case 78: seed = 218; break;
                case 79: seed = 181; break;
                case 80: seed = 86; break;
                case 81: seed = 96; break;
                case 82: seed = 135; break;
                case 83: seed = 62; break;
                case 84: seed = 130; break;
                case 85: seed = 194; break;
                case 86: seed = 26; break;
                case 87: seed = 11; break;
                case 88: seed = 98; break;
                case 89: seed = 209; break;
                case 90: seed = 97; break;
                case 91: seed = 206; break;
                case 92: seed = 75; break;
                case 93: seed = 25; break;
                case 94: seed = 67; break;
                case 95: seed = 104; break;
                case 96: seed = 216; break;
                case 97: seed = 107; break;
                case 98: seed = 189; break;
                case 99: seed = 94; break;
                case 100: seed = 239; break;
                case 101: seed = 58; break;
                case 102: seed = 114; break;
                case 103: seed = 133; break;
                case 104: seed = 81; break;
                case 105: seed = 166; break;
                case 106: seed = 219; break;
                case 107: seed = 149; break;
                case 108: seed = 68; break;
                case 109: seed = 177; break;
                case 110: seed = 134; break;
                case 111: seed = 242; break;
                case 112: seed = 87; break;
                case 113: seed = 56; break;
                case 114: seed = 65; break;
                case 115: seed = 70; break;
                case 116: seed = 146; break;
                case 117: seed = 23; break;
                case 118: seed = 217; break;
                case 119: seed = 102; break;
                case 120: seed = 188; break;
                case 121: seed = 168; break;
                case 122: seed = 212; break;
                case 123: seed = 40; break;
                case 124: seed = 119; break;
                case 125: seed = 7; break;
                case 126: seed = 174; break;
                case 127: seed = 243; break;
                case 128: seed = 5; break;
                case 129: seed = 249; break;
                case 130: seed = 215; break;
                case 131: seed = 190; break;
                case 132: seed = 45; break;
                case 133: seed = 24; break;
                case 134: seed = 59; break;
                case 135: seed = 51; break;
                case 136: seed = 245; break;
                case 137: seed = 164; break;
                case 138: seed = 128; break;
                case 139: seed = 227; break;
                case 140: seed = 213; break;
                case 141: seed = 121; break;
                case 142: seed = 79; break;
                case 143: seed = 106; break;
                case 144: seed = 0; break;
                case 145: seed = 18; break;
                case 146: seed = 162; break;
                case 147: seed = 238; break;
                case 148: seed = 124; break;
                case 149: seed = 112; break;
                case 150: seed = 12; break;
                case 151: seed = 101; break;
                case 152: seed = 113; break;
                case 153: seed = 69; break;
                case 154: seed = 214; break;
                case 155: seed = 44; break;
                case 156: seed = 182; break;
                case 157: seed = 187; break;
                case 158: seed = 53; break;
                case 159: seed = 137; break;
                case 160: seed = 145; break;
                case 161: seed = 3; break;
                case 162: seed = 15; break;
                case 163: seed = 120; break;
                case 164: seed = 201; break;
                case 165: seed = 157; break;
                case 166: seed = 115; break;
                case 167: seed = 208; break;
                case 168: seed = 92; break;
                case 169: seed = 197; break;
                case 170: seed = 74; break;
                case 171: seed = 199; break;
                case 172: seed = 144; break;
                case 173: seed = 109; break;
                case 174: seed = 225; break;
                case 175: seed = 173; break;
                case 176: seed = 139; break;
                case 177: seed = 136; break;
                case 178: seed = 196; break;
                case 179: seed = 221; break;
                case 180: seed = 43; break;
                case 181: seed = 233; break;
                case 182: seed = 230; break;
                case 183: seed = 46; break;
                case 184: seed = 99; break;
                case 185: seed = 31; break;
                case 186: seed = 159; break;
                case 187: seed = 78; break;
                case 188: seed = 33; break;
                case 189: seed = 61; break;
                case 190: seed = 251; break;
                case 191: seed = 63; break;
                case 192: seed = 48; break;
                case 193: seed = 184; break;
                case 194: seed = 29; break;
                case 195: seed = 147; break;
                case 196: seed = 95; break;
                case 197: seed = 4; break;
                case 198: seed = 19; break;
                case 199: seed = 163; break;
                case 200: seed = 103; break;
                case 201: seed = 38; break;
                case 202: seed = 180; break;
                case 203: seed = 76; break;
                case 204: seed = 72; break;
                case 205: seed = 47; break;
                case 206: seed = 52; break;
                case 207: seed = 254; break;
                case 208: seed = 183; break;
                case 209: seed = 22; break;
                case 210: seed = 222; break;
                case 211: seed = 195; break;
                case 212: seed = 66; break;
                case 213: seed = 198; break;
                case 214: seed = 82; break;
                case 215: seed = 85; break;
                case 216: seed = 42; break;
                case 217: seed = 123; break;
                case 218: seed = 232; break;
                case 219: seed = 9; break;
                case 220: seed = 127; break;
                case 221: seed = 151; break;
                case 222: seed = 20; break;
                case 223: seed = 80; break;
                case 224: seed = 84; break;
                case 225: seed = 156; break;
                case 226: seed = 202; break;
                case 227: seed = 143; break;
                case 228: seed = 237; break;
                case 229: seed = 126; break;
                case 230: seed = 175; break;
                case 231: seed = 77; break;
                case 232: seed = 100; break;
                case 233: seed = 2; break;
                case 234: seed = 140; break;
                case 235: seed = 90; break;
                case 236: seed = 191; break;
                case 237: seed = 155; break;
                case 238: seed = 185; break;
                case 239: seed = 8; break;
                case 240: seed = 36; break;
                case 241: seed = 32; break;
                case 242: seed = 204; break;
                case 243: seed = 27; break;
                case 244: seed = 122; break;
                case 245: seed = 152; break;
                case 246: seed = 28; break;
                case 247: seed = 105; break;
                case 248: seed = 158; break;
                case 249: seed = 16; break;
                case 250: seed = 171; break;
                case 251: seed = 240; break;
                case 252: seed = 211; break;
                case 253: seed = 138; break;
                case 254: seed = 250; break;
                default: seed = 160; break;
            }
            // Takes the seed from the low byte of key mod 256; for example, a low byte of 10 with
            // seed 200 gives 10 - 200 = -190, plus 256 = 66.
            int evenKey = (key & 0xff) - seed;
            if (evenKey < 0)
                evenKey += 256;
            // Masking with 0xffff first makes a negative key non-negative, so the odd-position key
            // is bits 8 to 15 minus the seed, wrapped mod 256 as above.
            int oddKey = ((key & 0xffff) >>> 8) - seed;
            if (oddKey < 0)
                oddKey += 256;
            // Even and odd positions use separate rolling keys, including char 0, the char that
            // chose the seed.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // After each step the key is rotated right by 3 within 8 bits and mixed with
                    // the char just produced; for example, 66 rotated gives 72 before that mix.
                    // Each output char therefore depends on all earlier chars of the same parity,
                    // so changing one alters the rest of that chain.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // The interned result is stored in the cache and returned by all later calls for this
            // slot.
            DECODED_STRINGS[index] = new String(chars).intern();
        }
        return DECODED_STRINGS[index];
    }

}
