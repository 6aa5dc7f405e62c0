/*
 * Turns a byte array into output whose length is rounded down to a multiple of 32, running each
 * 32-byte block through mixRound against a 32-byte seed held in one shared instance. Each round
 * first hashes the block into the seed with SHA-256. It then encrypts each 16-byte half of the
 * seed with cipherAlg, keyed by the whole seed, and joins the two ciphertexts into the output
 * block. A further pair of such encryptions becomes the next seed. The seed carries over between
 * calls, so output depends on every earlier block, and transform is synchronized so rounds do not
 * interleave. Bytes after the last full block come back unchanged in RandomSonuc.
 */
package gnu.crypto.util;

import tr.gov.norverix.uekae.esya.api.crypto.BufferedCipher;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.provider.gnu.GNUEncryptor;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

class TRSUYardimci
{
	/**
	 * Both the block size used by transform and the seed length; inputs shorter than this are
	 * rejected.
	 */
	private static final int SEED_SIZE = 32;
	private static final int HALF_SEED_SIZE = SEED_SIZE / 2;
	/**
	 * Mutable and read by each encrypt call, so changing it affects every later round.
	 */
	static CipherAlg cipherAlg = CipherAlg.AES128_CBC;

	private static TRSUYardimci instance;

	/**
	 * The seed lives here, so each transform call on the singleton continues from the seed the
	 * previous call left.
	 */
	private SeedState state = new SeedState();

	private static final String[] messages = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	// Removes the XOR mask from an encoded string literal
	private static String decode(String encoded)
	{
		// Same repeating five-mask XOR as in PRNG, with different masks.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 79;
					break;
				case 1:
					mask = 59;
					break;
				case 2:
					mask = 89;
					break;
				case 3:
					mask = 23;
					break;
				default:
					mask = 39;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private TRSUYardimci()
	{
	}

	public static TRSUYardimci getInstance()
	{
		if (instance == null)
		{
			instance = new TRSUYardimci();
		}

		return instance;
	}

	public synchronized RandomSonuc transform(byte[] input) throws CryptoException
	{
		if (input == null || input.length < SEED_SIZE)
			throw new CryptoException(messages[0]);
		
		// Example: a 2052-byte input gives uzunlukFarki 4, 64 rounds, 2048 output bytes and the
		// last 4 bytes as kalan.
		int uzunlukFarki = input.length % SEED_SIZE;
		byte[] output = new byte[input.length - uzunlukFarki];

		for (int i = 0; (i + 1) * SEED_SIZE <= input.length; i++)
		{
			byte[] in = new byte[SEED_SIZE];
			System.arraycopy(input, i * SEED_SIZE, in, 0, SEED_SIZE);

			byte[] out = mixRound(in);
			// Only the first 32 bytes of each round's result are copied into the output.
			System.arraycopy(out, 0, output, i * SEED_SIZE, SEED_SIZE);
		}
		byte[] kalan = new byte[uzunlukFarki];
		System.arraycopy(input, input.length - kalan.length, kalan, 0, kalan.length);

		return new RandomSonuc(output, kalan);
	}

	private byte[] mixRound(byte[] input) throws CryptoException
	{
		byte[] left, right, result;
		// The block is mixed into the seed before any encryption, so each result depends on this
		// block and on all earlier ones.
		updateState(input);

		left = encrypt(state.seed, state.firstHalf());
		state.secondHalf();

		right = encrypt(state.seed, state.secondHalf());
		state.secondHalf();

		result = concat(left, right);

		left = encrypt(state.seed, state.firstHalf());
		state.secondHalf();

		right = encrypt(state.seed, state.secondHalf());
		state.secondHalf();

		// The new seed is built from encryptions under the seed used for this round, and only then
		// replaces it.
		state.seed = concat(left, right);

		return result;
	}

	private byte[] encrypt(byte[] key, byte[] data) throws CryptoException
	{
		// A new cipher is built for each call, so no cipher state carries from one encryption to
		// the next.
		BufferedCipher enc = new BufferedCipher(new GNUEncryptor(cipherAlg));
		enc.init(key, null);
		return enc.doFinal(data);
	}

	private void updateState(byte[] input) throws CryptoException
	{
		byte[] intermediate;
		// Both digests use the seed from before this call; the seed is reassigned only when the
		// second digest is taken.
		intermediate = DigestUtil.digest(DigestAlg.SHA256, concat(state.seed, input));
		state.seed = DigestUtil.digest(DigestAlg.SHA256, concat(intermediate, concat(state.seed, input)));
		state.secondHalf();
	}

	/**
	 * Returns first followed by second in a new array; a null argument throws
	 * NullPointerException.
	 */
	public static byte[] concat(byte[] first, byte[] second)
	{
		byte[] combo = new byte[first.length + second.length];
		System.arraycopy(first, 0, combo, 0, first.length);
		System.arraycopy(second, 0, combo, first.length, second.length);
		return combo;
	}

	static void printBytes(String header, byte[] arr)
	{
		System.out.print(header + arr.length);
		for (int i = 0; i < arr.length; i++)
		{
			String hextBirRandomDegerimiz = Integer.toString(arr[i] & 0xff, 16);
			// Pads single hex digits, so byte 5 prints "05" and byte -1, masked to 255, prints
			// "ff".
			hextBirRandomDegerimiz = hextBirRandomDegerimiz.length() == 2 ? hextBirRandomDegerimiz : '0'
					+ hextBirRandomDegerimiz;
			System.out.print(" " + hextBirRandomDegerimiz);
		}
		System.out.println();
	}

	/**
	 * firstHalf and secondHalf return new copies of the seed halves and keep the latest copy in sA
	 * and sB, so callers cannot change the seed through the returned arrays.
	 */
	class SeedState
	{
		byte[] seed = new byte[SEED_SIZE];
		private byte[] sA = new byte[HALF_SEED_SIZE];
		private byte[] sB = new byte[HALF_SEED_SIZE];

		byte[] firstHalf()
		{
			byte[] half = new byte[HALF_SEED_SIZE];
			System.arraycopy(seed, 0, half, 0, HALF_SEED_SIZE);
			sA = half;
			return sA;
		}

		byte[] secondHalf()
		{
			byte[] half = new byte[HALF_SEED_SIZE];
			System.arraycopy(seed, HALF_SEED_SIZE, half, 0, HALF_SEED_SIZE);
			sB = half;
			return sB;
		}
	}

	public static void main(String[] aArgs) throws Exception
	{
		// 32 * 34 + 5 = 1093 zero bytes give 34 rounds, 1088 output bytes and a 5-byte remainder;
		// this runs on its own instance, not the singleton.
		byte input[] = new byte[(int) 32 * 34 + 5];
		TRSUYardimci main = new TRSUYardimci();
		printBytes(messages[2], main.state.seed);
		printBytes(messages[6], main.state.firstHalf());
		main.updateState((Math.random() + "").getBytes());
		printBytes(messages[4], main.state.firstHalf());
		printBytes(messages[1], main.encrypt(main.state.seed, main.state.firstHalf()));
		RandomSonuc transform = main.transform(input);
		printBytes(messages[5], transform.getmSonuc());
		printBytes(messages[3], transform.getmKalan());
	}

	/**
	 * Keeps the two arrays it is given as they are; getmSonuc returns the transformed blocks and
	 * getmKalan the leftover tail.
	 */
	public static class RandomSonuc
	{
		private byte[] result;
		private byte[] remainder;

		public RandomSonuc(byte[] aSonuc, byte[] aKalan)
		{
			result = aSonuc;
			remainder = aKalan;
		}

		public byte[] getmSonuc()
		{
			return result;
		}

		public byte[] getmKalan()
		{
			return remainder;
		}
	}
}
