/*
 * Holds object identifier arcs as int arrays, one per identifier, plus one static string slot.
 * Most identifiers extend a shorter one in this class by one or more arcs, so those arrays form a
 * tree rooted at id_uekae, while the groups starting 2.16.792 stand apart. The string is reached
 * only through the static setter and getter and starts as null.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

public class _esyaValues {
	public static final int id_uekae[] = new int[] {1, 3, 6, 1, 4, 1, 11311};
	public static final int id_esya[] = new int[] {1, 3, 6, 1, 4, 1, 11311, 10};
	public static final int id_servisler[] = new int[] {1, 3, 6, 1, 4, 1, 11311, 10, 1};
	/**
	 * This and the following thirteen identifiers append final arcs 1 through 14 to id_servisler.
	 */
	public static final int id_refno[] = new int[] {1, 3, 6, 1, 4, 1, 11311, 10, 1, 1};
	public static final int id_kartSeriNo[] = new int[] {1, 3, 6, 1, 4, 1, 11311, 10, 1, 2};
	public static final int id_kartUreticiNo[] = new int[] {1, 3, 6, 1, 4, 1, 11311, 10, 1, 3};
	public static final int id_sablonNo[] = new int[] {1, 3, 6, 1, 4, 1, 11311, 10, 1, 4};
	public static final int id_sertTalepNo[] = new int[] {1, 3, 6, 1, 4, 1, 11311, 10, 1, 5};
	public static final int id_siparisDetayNo[] = new int[] {1, 3, 6, 1, 4, 1, 11311, 10, 1, 6};
	public static final int id_cvcSablonTipi[] = new int[] {1, 3, 6, 1, 4, 1, 11311, 10, 1, 7};
	public static final int id_cmpResponseWaitTime[] = new int[] {1, 3, 6, 1, 4, 1, 11311, 10, 1, 8};
	public static final int id_cmpYeniSertifikaDurumu[] = new int[] {1, 3, 6, 1, 4, 1, 11311, 10, 1, 9};
	public static final int id_cmpTekIstekHatadaTumIstekGeriAl[] = new int[] {1, 3, 6, 1, 4, 1, 11311, 10, 1, 10};
	public static final int id_cmpCAControlMsg[] = new int[] {1, 3, 6, 1, 4, 1, 11311, 10, 1, 11};
	public static final int id_cmpServiceConfigType[] = new int[] {1, 3, 6, 1, 4, 1, 11311, 10, 1, 12};
	public static final int id_cmpCAControlReqMsg[] = new int[] {1, 3, 6, 1, 4, 1, 11311, 10, 1, 13};
	public static final int id_cmpCAControlRepMsg[] = new int[] {1, 3, 6, 1, 4, 1, 11311, 10, 1, 14};
	/**
	 * These three are id_esya followed by arc 2, then final arcs 1, 2 and 3.
	 */
	public static final int id_ESYAyonetici[] = new int[] {1, 3, 6, 1, 4, 1, 11311, 10, 2, 1};
	public static final int id_ESYAkayitci[] = new int[] {1, 3, 6, 1, 4, 1, 11311, 10, 2, 2};
	public static final int id_ESYAdenetci[] = new int[] {1, 3, 6, 1, 4, 1, 11311, 10, 2, 3};
	
	/**
	 * Unlike those above, these two start from 2.16.792 and differ only in their second-to-last
	 * arc, 1 versus 2.
	 */
	public static final int id_TK_nesoid[] = new int[] {2,16,792,1,61,0,1,5070,1,1};
	public static final int id_TK_nesoid_2[] = new int[] {2,16,792,1,61,0,1,5070,2,1};
	
	/**
	 * Both share the same prefix and differ only in the last arc, 1 versus 2.
	 */
	public static final int id_ESYA_SDO[]          = new int[] {2, 16, 792, 1, 2, 1, 1, 5, 2, 200, 1};
	public static final int id_ESYA_CardSerialNumber[] = new int[] {2, 16, 792, 1, 2, 1, 1, 5, 2, 200, 2}; 
	
	/**
	 * id_istemci is id_esya plus arc 3, and id_kripto and id_esyapwri each add a further arc 1.
	 */
	public static final int id_istemci[] = new int[] {1, 3, 6, 1, 4, 1, 11311, 10, 3};
	public static final int id_kripto[] = new int[] {1, 3, 6, 1, 4, 1, 11311, 10, 3, 1};
	public static final int id_esyapwri[] = new int[] {1, 3, 6, 1, 4, 1, 11311, 10, 3, 1, 1};

	/**
	 * One value shared by every caller of this class, null until setStoredValue runs.
	 */
	private static String storedValue;
	
	public static void setStoredValue(String value) {
		
		storedValue = value;
	}
	
	/**
	 * Returns what the latest setStoredValue call stored, or null if none has run.
	 */
	public static String getStoredValue() {
		return storedValue;
	}
	
}
