package tr.gov.norverix.bilgem.uekae.akis.common_v664;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Static byte-array helpers for joining arrays, turning a short into bytes and reading a stream to
 * its end. It also widens a 16-byte key to 24 bytes so the key can feed the triple-DES ECB
 * encryption in encryptTDES.
 */
public final class AkisUtils
{
    /**
     * The result puts array2 first, then array1: {1,2} and {3} give {3,1,2}. If either array is
     * null or empty, the other is returned itself rather than a copy, and that returned value may
     * be null.
     */
    public static byte[] appendByteArray(byte array1[], byte array2[])
        {
            if (array1 == null || array1.length == 0)
                return array2;
            if (array2 == null || array2.length == 0)
                return array1;
            byte array3[] = new byte[array1.length + array2.length];
            System.arraycopy(array2, 0, array3, 0, array2.length);
            System.arraycopy(array1, 0, array3, array2.length, array1.length);
            return array3;
        }

        /**
         * Copies length bytes of array1, starting at startIndex, after all of array2. A null
         * array2 counts as empty. An empty array1 returns array2 unchanged, even when it is null.
         * Indexes out of range make arraycopy throw.
         */
        public static byte[] appendByteArrayPart(byte array1[], int startIndex, int length, byte array2[])
        {
            if (array1 == null || array1.length == 0)
                return array2;
            if (array2 == null)
                array2 = new byte[0];
            byte array3[] = new byte[length + array2.length];
            System.arraycopy(array2, 0, array3, 0, array2.length);
            System.arraycopy(array1, startIndex, array3, array2.length, length);
            return array3;
        }
        
        /**
         * Every argument must be a byte[]. A null or another type throws during the length pass,
         * before the result array is allocated.
         */
        public static byte[] appendByteArrays(Object ... byteArrs){
            
            int len = 0; 
            for (Object byteArr: byteArrs){
            	len += ((byte[]) byteArr).length;
            }
            
            byte array1[] = new byte[len];

            int position = 0;
            for (Object byteArr: byteArrs){
            	byte arr[] = ((byte[]) byteArr);
                System.arraycopy(arr, 0, array1, position, arr.length);
            	position += arr.length;
            }
            
            return array1;
        }

        /**
         * Big-endian, the ByteBuffer default: 0x1234 gives {0x12, 0x34}. array() returns the whole
         * backing array, so flip does not change the result.
         */
        public static byte[] shortToByteArray(short input)
        {
            ByteBuffer buf = ByteBuffer.allocate(2);
            buf.putShort(0, input);
            buf.flip();
            return buf.array();
        }

        /**
         * Builds a K1|K2|K1 key: bytes 0-15 are copied, then bytes 0-7 are copied again into
         * positions 16-23.
         */
        public static synchronized byte[] convertToTDESABA(byte key[])
            throws Exception
        {
            if (key == null || key.length != 16)
            {
                throw new Exception("TDES anahtar\u0131 bo\u015f ya da 16 byte uzunlu\u011funda de\u011fil...");
            } else
            {
                byte tri_des_key[] = new byte[24];
                System.arraycopy(key, 0, tri_des_key, 0, 16);
                System.arraycopy(key, 0, tri_des_key, 16, 8);
                return tri_des_key;
            }
        }

        public synchronized static byte[] encryptTDES(byte byteKey[], byte plainText[])
            throws Exception
        {
            Cipher enc = Cipher.getInstance("DESede/ECB/NoPadding");
            DESedeKeySpec ds = new DESedeKeySpec(byteKey);
            SecretKey gs = SecretKeyFactory.getInstance("DESede").generateSecret(ds);
            // Mode 1 is Cipher.ENCRYPT_MODE. With NoPadding the plaintext length must be a
            // multiple of 8, and DESedeKeySpec needs at least 24 key bytes.
            enc.init(1, gs);
            return enc.doFinal(plainText);
        }
        
        public static byte[] streamToByteArray(InputStream is) throws IOException{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Reads until the end of the stream and returns everything read.
			int b;
			while((b = is.read()) != -1)
				baos.write(b);
			return baos.toByteArray();
        }
        
	
}
