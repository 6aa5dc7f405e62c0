package tr.gov.norverix.bilgem.esya.smartcardservice.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Genel Utility Sinifi
 *
 */
public class Utility {

    private static final Logger logger = Logger.getLogger(Utility.class.getName());

    public static final String DOT = ".";
    
    private static final char[] NUMBERS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };


    /**
     * Parametre olarak gelen string deger null ise bos stringi geri
     * dondurulur.
     *
     * @param aValue kontrol edilecek string
     * @return deger null ise bos string, degilse degerin kendisi
     */
    public static String getNotNullValue(String aValue) {
        return (aValue == null) ? "" : aValue;
    }
    
    /**
     * Parametre olarak gelen object deger null ise bos string degeri
     * dondurulur.
     *
     * @param aValue kontrol edilecek object
     * @return deger null ise bos string, degilse degerin kendisi
     */
    public static Object getObjectNotNullValue(Object aValue) {
        return (aValue == null) ? "" : aValue;
    }

    /**
     * long deger parametre olarak gelmektedir, long degere karsilik gelen string alinir
     * @param aValue cevrilecek deger
     * @return degerin string karsiligi
     */
    public static String getLongNotNullValueAsString(Long aValue) {
        return aValue.toString();
    }

    /**
     * CN degeri olusturuyor.
     * Ad ve soyad doluysa aralarinda bosluk birakilarak birlestirilir.
     * Ikisi de bossa KimlikNo, o da bossa Eposta CN olarak kullanilir.
     * @param aAd Doluysa Kullanilacak
     * @param aSoyad Doluysa Kullanilacak
     * @param aKimlikNo Ad, soyad bossa kullanilacak
     * @param aEposta Ad, soyad ve kimlikno bossa kullanilacak
     * @return CN degeri
     */
    public static String createCN(
        String aAd, String aSoyad, String aKimlikNo, String aEposta) {
        logger.log(Level.INFO, "CN belirlenecek");
        String cn = "";
        if (!getNotNullValue(aAd).equals("")) {
            logger.log(Level.INFO, "ad dolu");
            cn = aAd;
        }
        if (!getNotNullValue(aSoyad).equals("")) {
            logger.log(Level.INFO, "soyad dolu");
            cn = cn.isEmpty() ? aSoyad : cn + " " + aSoyad;
        }
        if (cn.isEmpty()) {
            logger.log(Level.INFO, "kimlikNo ve Epostaya bakilacak.");
            cn = !getNotNullValue(aKimlikNo).equals("") ? aKimlikNo : aEposta;
        }
        logger.log(Level.INFO, "CN belirlendi");
        return cn;
    }

    /**
     * Guvenlik soz hatirlatmasi icin bu metot kullanilmaktadir.
     * Ilk ve Son haneleri gosterilecek, ortadaki haneler "*" isareti ile gosterilecektir.
     * Ornek; Abcde yazildiginda A***e (1 - 5) olacaktir.
     *
     * @param aGuvenliSozcuk guvenlik sozcugu
     * @return maskelenmis guvenlik sozcugu
     */
    public static String modifySecurityKeyword(String aGuvenliSozcuk) {
        logger.log(Level.INFO, "Guvenlik sozcugu olusturulacak");
        String sozcuk = "";
        logger.log(Level.INFO, "Guvenlik sozcugu kontrol ediliyor");
        if (!getNotNullValue(aGuvenliSozcuk).equals("")) {
            logger.log(Level.INFO, "Guvenlik sozcugu bos degil");
            int len = aGuvenliSozcuk.length();
            if (len < 2) {
                // Tek karakterlik guvenlik sozcugu oldugu gibi donuluyor
                logger.log(Level.INFO, "Guvenlik sozcugu 2 karakterden kisa");
                return aGuvenliSozcuk;
            }	
            int char1 = 0;
            int char2 = len - 1;
            // Ilk ve son haneler disindakiler yildiz isareti ile gosteriliyor
            for (int i = 0; i < len; i++) {
                if (i == char1) {
                    sozcuk = sozcuk + aGuvenliSozcuk.charAt(char1);
                } else if (i == char2) {
                    sozcuk = sozcuk + aGuvenliSozcuk.charAt(char2);
                } else {
                    sozcuk = sozcuk + "*";
                }
            }
            // Diziler 0 dan basladigindan dolayi 1 er artiriliyor
            char1++;
            char2++;
            sozcuk = sozcuk + " (" + char1 + " - " + char2 + ")";
            logger.log(Level.INFO, "Guvenlik sozcugu ve hangi karakterlerin gosterildigi bilgisi olusturuldu.");	    
        }
        logger.log(Level.INFO, "Guvenlik sozcugu olusturuldu");
        return sozcuk;
    }
	
    public static String generateRandomRef(long recordID) {
        CodeSystem t = new CodeSystem();

        long z = 0;
        byte[] rand = new byte[3];
        Random random1 = new Random();
        random1.nextBytes(rand);

        z = rand[0] + rand[1] * 256 + rand[2] * 256 * 256;

        return t.getReferenceNumber(recordID, z);
    }
    
    public static String generateNumericRandomData(int uzunluk) {
	byte[] rand = RandomUtil.generateRandom(uzunluk);
	return byteArrayToHexNumericDecimal(rand);
    }

	private static String byteArrayToHexNumericDecimal(byte[] bytes) {
		String res = "";
		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] > 0)
				res = res + NUMBERS[bytes[i] % NUMBERS.length];
			else
				res = res
						+ NUMBERS[Math.abs((int) bytes[i]) % NUMBERS.length];
		}
		return res;
	}
    
    public static Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
        ByteArrayInputStream b = new ByteArrayInputStream(bytes);
        ObjectInputStream objectInputStream = new ObjectInputStream(b);
        return objectInputStream.readObject();
    }

    public static byte[] serialize(Object obj) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ObjectOutputStream o = new ObjectOutputStream(b);
        o.writeObject(obj);
        return b.toByteArray();
    }
    
    public static List<String> splitEqually(String text, int size) {
	    // Give the list the right capacity to start with.
	    List<String> ret = new ArrayList<String>((text.length() + size - 1) / size);

	    for (int start = 0; start < text.length(); start += size) {
	        ret.add(text.substring(start, Math.min(text.length(), start + size)));
	    }
	    return ret;
	}
    
    public static List<String> javascriptParam(byte[] aData) {
	String stringData = StringUtil.toString(aData);
	int maximumJavascriptParamLength = 256;
    	return splitEqually(stringData, maximumJavascriptParamLength);
    }
    
    public static List<String> javascriptParam(String stringData) {
	int maximumJavascriptParamLength = 256;
    	return splitEqually(stringData, maximumJavascriptParamLength);
    }

    /**
     * Parametre olarak gelen string degeri UTF-8 formatina cevrilerek geri donulur.
     * @param aStr islem yapilacak deger
     * @return Gelen paremetre UTF-8 formatina cevrilir ve geri donulur.
     */
	public static String convertToUtf8(String aStr) {
		if (aStr == null) {
			return null;
		}
		try {
			return new String(aStr.getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException aEx) {
			return null;
		}

	}
	
	/**
	 * Verilen string degeri 30 karakterle sinirlar.
	 * @param aDeger
	 * @return string
	 */
	public static String getSinirliAlanDegeri(String aDeger) {
		return getSinirliAlanDegeri(aDeger, 30);
	}

	/**
	 * 
	 * @param aDeger
	 *            string
	 * @param aSinir
	 *            int
	 * @return string
	 */
	public static String getSinirliAlanDegeri(String aDeger, int aSinir) {
		aDeger = aDeger.length() <= aSinir ? aDeger : aDeger.substring(0, aSinir) + "...";
		return aDeger;
	}
	
	
	public static String getSinirliAlanDegeri(String aDeger, int aSinir, boolean showDots) {
		aDeger = aDeger.length() <= aSinir ? aDeger : aDeger.substring(0, aSinir) + (showDots ? "..." : "");
		return aDeger;
	}

    public static final int SERTIFIKA_DURUM_ASKIDA = 6;
    public static final int SERTIFIKA_DURUM_GECERLI = 20;
    
    /**
     *
     * @param aBaglanilanIP - Sunucuya baglanilan IP
     * @param aAllowedIP - Erisilecek IP araligi
     * @return
     */
    public static boolean IPKontrol(String aBaglanilanIP, String aAllowedIP) {
        int i = 0;
        String[] allowedIps = aAllowedIP.split(";");
        if (allowedIps.length == 1 && aBaglanilanIP.equals(allowedIps[0])) {
            return true;
        }
        String[][] tanimli = new String[allowedIps.length][];
        for (int k = 0; k < allowedIps.length; k++) {
            // Izin verilen IP'nin bolunmesi
            StringTokenizer tok = new StringTokenizer(allowedIps[k], ".");
            int l = 0;
            tanimli[k] = new String[tok.countTokens()];
            while (tok.hasMoreElements()) {
                tanimli[k][l] = (String) tok.nextElement();
                l++;
            }
        }
        // Baglanilan IP'nin bolunmesi
        StringTokenizer stokBaglanilan = new StringTokenizer(aBaglanilanIP, ".");
        // IP degerlerini tutmak icin (orn; 10, 22, 33, 44)
        String[] baglanilan = new String[stokBaglanilan.countTokens()];
        while (stokBaglanilan.hasMoreElements()) {
            baglanilan[i] = (String) stokBaglanilan.nextElement();
            i++;
        }
        boolean sonuc = false;
        for (int k = 0; k < tanimli.length; k++) {
            for (i = 0; i < baglanilan.length; i++) {
                if (tanimli[k].length > i) {
                    // Baglanilan IP'deki deger izin verilene esit ise veya izin verilenin * olmasi durumu
                    if (tanimli[k][i].equals(baglanilan[i]) || tanimli[k][i].startsWith("*")) {
                        sonuc = true;
                    } else {
                        sonuc = false;
                        break;
                    }
                }
            }
            if (sonuc == true) {
                return sonuc;
            }
        }
        return sonuc;
    }
    
    /**
     * Birden fazla listeyi tek listede birlestiren helper metod
     * @param <T>
     * @param lists
     * @return
     */
    public static <T> List<T> mergeLists(List<T> ... lists) {
    	List<T> mergedList = new ArrayList<T>();
    	if(lists.length < 1)
    		return Collections.EMPTY_LIST;
    	for(List<T> list : lists){
    		if(!list.isEmpty())
    			mergedList.addAll(list);
    	}
    		
    	return mergedList;
    }
    
    /**
     * Exception icerigini doner.
     * @param exception
     * @return
     */
    public static String getExceptionMessage(Throwable exception){
    	if(exception == null)
    		return "";
    	StringWriter sWriter = new StringWriter();
		exception.printStackTrace(new PrintWriter(sWriter));
		return sWriter.toString();
    }
    
    public static <T> Set<T> getListAsSet(List<T> list) {
	Set<T> set = new HashSet<T>();
	for (T t : list) {
		set.add(t);
	}
	
	return set;
	
    }
}
