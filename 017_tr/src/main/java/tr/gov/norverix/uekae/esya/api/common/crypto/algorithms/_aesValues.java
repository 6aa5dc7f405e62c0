/*
 * Gathers public static integer arrays for AES, with one per key size (128, 192, 256) and mode
 * (ECB, CBC, OFB, CFB, GCM), key-wrap entries, and a shared block size.
 */
package tr.gov.norverix.uekae.esya.api.common.crypto.algorithms;

public class _aesValues {
	
	/**
	 * final fixes only the array reference, so callers can still overwrite elements of these
	 * shared arrays.
	 */
	public static final int[] csor = {};
	public static final int[] nistAlgorithms = {};
	public static final int[] aes = {};
	
	public static final int[]	id_aes128_ECB = {};
	public static final int[]	id_aes128_CBC = {};
	public static final int[] 	id_aes128_OFB = {};
	public static final int[]	id_aes128_CFB = {};
	public static final int[]   id_aes128_GCM = {};

	public static final int[]	id_aes192_ECB = {};
	public static final int[]	id_aes192_CBC = {};
	public static final int[] 	id_aes192_OFB = {};
	public static final int[]	id_aes192_CFB = {};
	public static final int[]   id_aes192_GCM = {};

	public static final int[]	id_aes256_ECB = {};
	public static final int[]	id_aes256_CBC = {};
	public static final int[] 	id_aes256_OFB = {};
	public static final int[]	id_aes256_CFB = {};
	public static final int[]   id_aes256_GCM = {};

	public static final int[] id_aes128_wrap = {};
	public static final int[] id_aes192_wrap = {};
	public static final int[] id_aes256_wrap = {};
	
	/**
	 * This field is not final and is static, so any assignment is visible to every user of the
	 * class; it holds 0 until set.
	 */
	public static int blockSize;

}
