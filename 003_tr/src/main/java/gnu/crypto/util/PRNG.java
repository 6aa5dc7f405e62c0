/*
 * Serves random bytes from a static pool that is refilled from an IRandom generator in blocks of
 * sourceLength bytes. nextBytes(byte[]) picks a path from the generator's isUseTRSU flag. One path
 * copies pool bytes out as they are. The other passes each refill through TRSUYardimci.transform,
 * carries the bytes short of a full 32-byte block to the front of the next refill, and overwrites
 * each byte once it is handed out. Pool, remainder and position are static and shared, so the
 * public fill methods lock on the class, and setPRNG and setDefaultPRNG clear that state when the
 * generator changes.
 */
package gnu.crypto.util;

import gnu.crypto.prng.PRNGFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.common.crypto.IRandom;
import tr.gov.norverix.uekae.esya.api.common.crypto.LimitReachedException;

public class PRNG
{
	private static final Logger logger = LoggerFactory.getLogger(PRNG.class);

	// Random sayi ureteci
	private static IRandom randomGenerator;

	private static final long maxBytes = 22000000L;

	private static long reseedCount = 0;

	static int generatedCount = 0;

	// Ureteceginiz random degerleri bir havuzda tutacagiz.
	private static byte[] pool;

	// havuzdan sayi uretilirken donecek bir stringten kalan byte var ise
	// reminder tutulacak
	private static byte[] remainder;

	// havuzun bittigini gosteren pozisyon
	private static int poolPosition;

	// Bir seferinde kaynak seedten verilecek bilgi miktari (byte cinsinden)
	private static int defaultSourceLength = 2048;
	/**
	 * Byte count of each refill; setKaynakUretimUzunluk changes it for later refills.
	 */
	private static int sourceLength = defaultSourceLength;

	private static final String[] messages = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	static {
		// This block must stay below the messages array: static initializers run in text order,
		// and setDefaultPRNG reads messages, which would still be null if this block came first.
		setDefaultPRNG();
		pool = new byte[0];
		remainder = new byte[0];
		poolPosition = 0;
		sourceLength = defaultSourceLength;
	}

	// Removes the XOR mask from an encoded string literal
	private static String decode(String encoded)
	{
		// Each character is XORed with a mask picked by its index mod 5, so the mask pattern
		// repeats every five characters.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 126;
					break;
				case 1:
					mask = 62;
					break;
				case 2:
					mask = 15;
					break;
				case 3:
					mask = 78;
					break;
				default:
					mask = 47;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public static void setDefaultPRNG() {
		pool = new byte[0];
		remainder = new byte[0];
		poolPosition = 0;
		try
		{
			// Any Throwable here switches to the second generator name and logs at debug; the
			// fallback call is not guarded, so its failure leaves this method and, during class
			// setup, fails class initialization.
			randomGenerator = PRNGFactory.getInstance(messages[6]);
		}
		catch (Throwable t)
		{
			logger.debug(messages[4] + t.getMessage());
			randomGenerator = PRNGFactory.getInstance(messages[5]);
		}
		randomGenerator.init(null);
	}

	public static void setPRNG(IRandom aRandomGenerator)
	{
		// init is not called here, so the caller must pass a generator that is ready to use.
		randomGenerator = aRandomGenerator;
		pool = new byte[0];
		remainder = new byte[0];
		poolPosition = 0;
	}
	

	private PRNG()
	{
	}
	
	/**
	 * Random byte array uretir
	 * 
	 * @param aBuffer
	 *            Dizinin o anki hali kullanilmayacak, tamamen override edilecek
	 */
	public synchronized static void nextBytes(byte[] aBuffer)
	{
		// The flag is read on every call, so installing another generator can switch paths.
		if(randomGenerator.isUseTRSU()){		
			nextBytes(aBuffer, 0, aBuffer.length);
		}else{
			nextBytesWithoutTRSU(aBuffer, 0, aBuffer.length);	
		}
	}

	/**
	 * TRSU AE kullanmadan random array uretir
	 */
	public synchronized static void nextBytesWithoutTRSU(byte[] aBuffer, int aOffset, int aLength)
	{
		int count = 0;
		while (true)
		{
			// Example with an empty pool, sourceLength 2048 and aLength 5000: three refills supply
			// 2048, 2048 and 904 bytes, leaving 1144 bytes for the next call.
			while (poolPosition < pool.length && count < aLength)
			{
				aBuffer[aOffset + count++] = pool[poolPosition++];
			}

			if (count >= aLength)
			{
				return;
			}

			if (poolPosition >= pool.length)
			{
				try
				{
					pool = fillPool();
					// An empty refill, from a sourceLength of zero, would loop forever, so it is
					// raised as an error.
					if (pool == null || pool.length <= 0)
					{
						throw new RuntimeException(messages[3]);
					}

					poolPosition = 0;
				}
				catch (Exception e)
				{
					// This also wraps the exception thrown just above, and a
					// NegativeArraySizeException from a negative sourceLength.
					throw new RuntimeException(messages[2] + e.getMessage(), e);
				}
			}
		}
	}

	public synchronized static void nextBytes(byte[] aBuffer, int aOffset, int aLength)
	{
		int count = 0;
		while (true)
		{
			while (poolPosition < pool.length && count < aLength)
			{
				aBuffer[aOffset + count++] = pool[poolPosition];
				pool[poolPosition++] = (byte) 0xCC;// do not use the same poolByte more
													// than once
			}

			if (count >= aLength)
			{
				return;
			}

			if (poolPosition >= pool.length)
			{
				try
				{
					pool = fillPool();
					if (pool == null || pool.length <= 0)
					{
						throw new RuntimeException(messages[0]);
					}
					
					// Example with sourceLength 2050: the first refill yields 64 blocks and 2
					// leftover bytes; the next refill becomes 2052 bytes, giving 2048 out and 4
					// carried. With an empty remainder, a sourceLength below 32 fails in
					// transform.
					if(remainder != null && remainder.length > 0) {
						pool = TRSUYardimci.concat(remainder, pool);
					}
					
					TRSUYardimci.RandomSonuc sonuc = TRSUYardimci.getInstance().transform(pool);
					remainder = sonuc.getmKalan();
					pool = sonuc.getmSonuc();

					poolPosition = 0;
				}
				catch (Exception e)
				{
					throw new RuntimeException(messages[1] + e.getMessage(), e);
				}
			}
		}
	}

	public static void setKaynakUretimUzunluk(int uzunluk)
	{
		// No range check is made; see the zero and negative cases handled in the fill loops.
		sourceLength = uzunluk;
	}
	
	private static byte[] fillPool() throws Exception
	{
		byte[] kaynakUretilen = new byte[sourceLength];
		try
		{
			randomGenerator.nextBytes(kaynakUretilen, 0, sourceLength);
		}
		catch (LimitReachedException e)
		{
			try {
				randomGenerator.nextBytes(kaynakUretilen, 0, sourceLength);
			} catch (Exception e1) {
				throw new ExceptionInInitializerError(e1);
			}
		}
		return kaynakUretilen;
	}

	public static void main(String[] args) {
	}
}
