package tr.gov.norverix.bilgem.esya.smartcardservice.common;

/**
 * iki sayidan ESYA kod karakterleriyle referans numarasi ureten sinif
 */
public class CodeSystem {
	/**
	 * Exactly 64 characters, so every 6-bit group maps to one index 0..63. Reordering them changes
	 * every reference number produced.
	 */
	private static final String ESYAKOD_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789*+abcdefghijklmnopqrstuvwxyz";

	private static final char[] ESYAKOD_CHARSET = ESYAKOD_CHARS.toCharArray();
	/**
	 * 60-bit mask with 24 ones and 36 zeros. Reading from the least significant end, a 1 takes the
	 * next bit of aRandInput and a 0 the next bit of aMonoInput.
	 */
	private static final long MAPBITS = Long.parseLong("100010100100100100100010101001010100100101001010010101010101", 2);
	
	/**
	 * verilen iki sayiyi, bitlerini MAPBITS'e gore karistirarak
	 * 10 karakterlik bir referans numarasina donusturur
	 * 
	 * @param aMonoInput
	 *            birinci integer girdisi
	 * @param aRandInput
	 *            ikinci integer girdisi
	 * @return referans numarasi string degeri
	 * @throws NumberFormatException
	 *             birinci sayi 2^36'dan, ikinci sayi 2^24'ten buyuk veya esit oldugunda
	 */
	public String getReferenceNumber(long aMonoInput, long aRandInput) {
		String result = "";
		int charBuffer = 0;
		int i=0;

		// Only the low 36 and 24 bits are consumed, matching the zero and one counts of MAPBITS.
		final long maxMonoInput = 1l << 36;
		if( (aMonoInput >= maxMonoInput) || (aRandInput >= (1l << 24)))
			throw new NumberFormatException("Verilen sayilar referans no boyuna uygun degil");

		long monoInput = aMonoInput;
		long randInput = aRandInput;
		long tempMapBits = MAPBITS;
		// 60 bits in groups of six give exactly 10 characters. The first bit of each group lands
		// in its highest position. Example: (0, 1) gives "6AAAAAAAAA" (index 32), (1, 0) gives
		// "QAAAAAAAAA" (index 16).
		for (i = 0; i < 60; ++i) {
			if ((tempMapBits & 1) == 1) 
			{
				if ((randInput & 1) == 1) 
					charBuffer |= 1;
				randInput >>>= 1;
			} 
			else 
			{
				if ((monoInput & 1) == 1) 
					charBuffer |= 1;
				monoInput >>>= 1;
			}
			tempMapBits >>>= 1;
			// her 6 bitte bir karakter uretilir
			if (i % 6 == 5) {
				result += ESYAKOD_CHARSET[charBuffer];
				charBuffer = 0;
			} 
			else 
			{
				// Shift only between bits of a group. After the sixth bit the buffer is cleared
				// instead, so the index never exceeds 63.
				charBuffer <<= 1;
			}
		}
		return result;
	}
}
