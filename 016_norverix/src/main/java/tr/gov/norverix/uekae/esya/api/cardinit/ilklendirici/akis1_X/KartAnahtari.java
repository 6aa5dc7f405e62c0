/*
 * Holds one card key record (card type, key ID and raw key bytes) as a serializable bean with
 * plain getters and setters. Two public static strings, GEM and EKK, are built once at class load
 * by running encoded literals through a character-wise XOR routine.
 */
package tr.gov.norverix.uekae.esya.api.cardinit.ilklendirici.akis1_X;

import java.io.Serializable;

public class KartAnahtari implements Serializable {

    private byte[] anahtarDegeri;
    private String anahtarID;
    private String kartTipi;

    /**
     * Public and not final, so any code may reassign them after the static block sets them.
     */
    public static String GEM;
    public static String EKK;

    static {
        // Runs once when the class loads, so both fields are set before any other use.
        GEM = cozumle("\u001d8o");
        EKK = cozumle("\u001f6i");
    }

    // Each character is XORed with a repeating five-value key
    private static String cozumle(String kodlu) {
        char[] karakterler = kodlu.toCharArray();
        for (int i = 0; i < karakterler.length; i++) {
            int anahtar;
            // The key repeats every five characters, so index 7 gives 7 % 5 = 2 and key 34.
            switch (i % 5) {
                case 0:
                    anahtar = 90;
                    break;
                case 1:
                    anahtar = 125;
                    break;
                case 2:
                    anahtar = 34;
                    break;
                case 3:
                    anahtar = 53;
                    break;
                default:
                    anahtar = 5;
                    break;
            }
            // The ^ promotes to int, so the result is cast back to char.
            karakterler[i] = (char) (karakterler[i] ^ anahtar);
        }
        // Interning returns the pooled instance, so equal results share one object.
        return new String(karakterler).intern();
    }

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public KartAnahtari() {
    }

    /**
     * Stores the arguments as given, with no null checks and no copy of the array.
     */
    public KartAnahtari(String aKartTipi, String aAnahtarID, byte[] aAnahtarDegeri) {
        this.kartTipi = aKartTipi;
        this.anahtarID = aAnahtarID;
        this.anahtarDegeri = aAnahtarDegeri;
    }
    
    /**
     * Returns the stored array itself, so changes made by the caller alter this key.
     */
    public byte[] getmAnahtarDegeri() {
        return anahtarDegeri;
    }

    public void setmAnahtarDegeri(byte[] pAnahtarDegeri) {
        this.anahtarDegeri = pAnahtarDegeri;
    }

    public String getmAnahtarID() {
        return anahtarID;
    }

    public void setmAnahtarID(String pAnahtarID) {
        this.anahtarID = pAnahtarID;
    }

    public String getmKartTipi() {
        return kartTipi;
    }

    public void setmKartTipi(String pKartTipi) {
        this.kartTipi = pKartTipi;
    }
}
