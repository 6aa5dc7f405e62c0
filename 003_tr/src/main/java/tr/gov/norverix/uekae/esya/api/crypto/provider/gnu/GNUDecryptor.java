/*
 * Decrypts data with a block cipher from the GNU Crypto library, choosing the padding, cipher and
 * mode from a CipherAlg at construction. One of the init methods must run before process or
 * doFinal, since it hands the key, block size, IV and params to the mode. process decrypts whole
 * blocks one by one. doFinal either finishes GCM and checks or records its tag, or decrypts the
 * last blocks and strips padding before resetting the mode. The key and params are kept so that
 * reset can run init again with them.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.mode.GCM;
import gnu.crypto.mode.IMode;
import gnu.crypto.mode.ModeFactory;
import gnu.crypto.pad.IPad;
import gnu.crypto.pad.PadFactory;
import gnu.crypto.pad.WrongPaddingException;

import java.security.InvalidKeyException;
import java.security.Key;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.common.util.ByteUtil;
import tr.gov.norverix.uekae.esya.api.crypto.Cipher;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.AlreadyInitializedException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithGCMSpec;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;

public class GNUDecryptor extends Cipher {
    /**
     * keyCopy is set only by init(Key, ...) and is overwritten with 0xCC at the end of doFinal.
     */
    private byte[] key, keyCopy = null;
    private final CipherAlg algorithm;
    private final IPad pad;
    private final IMode mode;
    private AlgorithmParams params;

    public GNUDecryptor(CipherAlg algorithm) throws CryptoException {
        this.algorithm = algorithm;
        String padName = CipherNames.nameOf(algorithm.getPadding());
        String cipherName = CipherNames.nameOf(algorithm);
        String modeName = CipherNames.nameOf(algorithm.getMod());
        pad = PadFactory.getInstance(padName);
        // The pad is sized to the cipher block so that unpad works on block multiples.
        pad.init(algorithm.getBlockSize());
        
        try
        {
            // ModeFactory throws IllegalArgumentException for a block size the cipher lacks, and
            // that is rethrown as ArgErrorException naming the cipher and size.
            mode = ModeFactory.getInstance(modeName, cipherName, algorithm.getBlockSize());
        }
        catch(IllegalArgumentException e)
        {//Eger hata varsa, Blok uzunlugu desteklenmiyor
        	throw new ArgErrorException(GenelDil.mesaj(GenelDil.BLOKUZUNLUGU_0_ALGI_1_DESTEKLEMIYOR,
			                           new String[]{cipherName, algorithm.getBlockSize() + ""}), e);
        }
        
        try
        {
	        if(mode == null){// Eger mod sinifi olusturulamamis ise, ArgErrorException firlat.
	        	throw new ArgErrorException();
	        }
        }
        catch(IllegalArgumentException e)
        {
        	throw e;
        }
    }

    @Override
    public int getBlockSize() {
        return algorithm.getBlockSize();
    }

    @Override
    public boolean isEncryptor() {
        return false;
    }
    
    @Override
    public CipherAlg getCipherAlgorithm() {
    	return algorithm;
    }

    @Override
    public void init(Key aKey, AlgorithmParams aParams) throws CryptoException {
        keyCopy = aKey.getEncoded();
        
        // A clone is passed, so the array the mode keeps differs from keyCopy, which doFinal
        // overwrites.
        init(keyCopy.clone(), aParams);
    }

    @Override
    public void init(byte[] aKey, AlgorithmParams aParams) throws CryptoException {
        key = aKey;
        params = aParams;
        int isa = algorithm.getBlockSize();
        byte iv[] = null;
        // The GCM spec is tested first; params of any other type leave the IV null.
        if (aParams instanceof ParamsWithGCMSpec)
            iv = ((ParamsWithGCMSpec)aParams).getIV();
        else if (aParams instanceof ParamsWithIV)
            iv = ((ParamsWithIV)aParams).getIV();
        
        Map h = new HashMap();
        h.put(decodedStrings[2], aKey);
        h.put(decodedStrings[5], isa);
        h.put(decodedStrings[4], 2);
        h.put(decodedStrings[3], iv);
        h.put(decodedStrings[1], aParams);
        try
        {
        	// The mode throws IllegalStateException if it is already initialised, and
        	// InvalidKeyException for a bad key; each is mapped to this API's exceptions.
        	mode.init(h);
        }
        catch(IllegalStateException e)
        {
        	throw new AlreadyInitializedException(e);
        }
        catch(InvalidKeyException e)
        {
            throw new ArgErrorException(GenelDil.mesaj(GenelDil.ANAHTAR_HATALI), e);
        }
    }

    @Override
    public void reset() throws CryptoException {
        // This needs an earlier init, because it reuses the stored key and params.
        mode.reset();
        init(key, params);
    }

    @Override
    public byte[] process(byte[] aData) throws CryptoException {
        int isa = algorithm.getBlockSize();
        // Input must be whole blocks: 32 bytes with a 16-byte block gives 2 blocks, while 20 bytes
        // throws.
        if ((aData.length % isa) != 0) {
            throw new CryptoException(decodedStrings[0]);
        }

        byte[] result = new byte[aData.length];

        int blockCount = aData.length / isa;
        byte[] block = new byte[isa];
        byte[] output = new byte[isa];

         // Each block is copied to scratch, decrypted into output and placed at the same offset,
         // so the result has the input's length.
         for (int i = 0; i < blockCount; i ++) {
            System.arraycopy(aData, i * isa, block, 0, isa);
            mode.update(block, 0, output, 0);
            System.arraycopy(output, 0, result, i * isa, isa);
        }
        return result;
    }

    @Override
    public byte[] doFinal(byte[] aData) throws CryptoException {
        byte[] result = new byte[0];
        // For GCM, input is fed to the mode unless it is exactly one current block of all zero
        // bytes, which is skipped.
        if (mode instanceof GCM){
            if (aData != null && aData.length > 0)
                if (aData.length != mode.currentBlockSize() || !ByteUtil.isAllZero(aData)) {
                    result = new byte[aData.length];
                    mode.update(aData,0,result,0);
                }

            byte tag[] = ((GCM)mode).doFinal();
            // The cast needs GCM params to be a ParamsWithGCMSpec. If it has no tag, the computed
            // tag is stored for the caller; otherwise a different tag throws.
            if (((ParamsWithGCMSpec)params).getTag() == null)
                ((ParamsWithGCMSpec)params).setTag(tag);
            else if (!Arrays.equals(Arrays.copyOfRange(tag,0,tag.length),((ParamsWithGCMSpec)params).getTag()))
                throw new CryptoException(decodedStrings[6]);

        } else {
            // For other modes all data is decrypted, and unpad returns the count of padding bytes.
            // For example, 32 bytes with 5 pad bytes yield 27, and empty input yields an empty
            // result.
            byte[] temp = process(aData);
            int pad = 0;
            if(temp != null && temp.length > 0)
            {//1. Deger birakilmis. 2. Olusturma hatasi olmamis.
            	try{
                	//Degilse pad bilgisi cikartilacak.
	                pad = this.pad.unpad(temp, 0, temp.length);
	            }
	            catch(WrongPaddingException e) {
	            	throw new ArgErrorException(GenelDil.mesaj(GenelDil.PADDING_HATALI), e);
	            }
            }
            
            result = new byte[aData.length - pad];
            System.arraycopy(temp, 0, result, 0, result.length);
            // The mode is reset so the next message starts from a fresh state.
            mode.reset();
        }
        
        if(keyCopy!=null)
        {
        	java.util.Arrays.fill(keyCopy, (byte) 0xCC);
        }
        return result;
    }
    /**
     * Filled once by the static block; slots 0 to 6 serve as messages in process and doFinal and
     * as map keys in init.
     */
    private static final String[] decodedStrings;
    static {
        String[] strings = new String[7];
        String[] currentStrings = strings;
        int currentIndex = 0;
        String current = "";
        int state = -1;
        // Unmasks the seven XOR-masked string constants in turn
        for(;;) {
            // prevState records which slot this pass fills, with -1 meaning the first pass.
            int prevState = state;
            char[] chars = current.toCharArray();
            for(int i = 0; i < chars.length; i ++) {
                // The mask cycles through five values by character position, i % 5.
                chars[i] = ((char) (chars[i] ^ (i % 5 == 0 ? 1 : i % 5 == 1 ? 64 : i % 5 == 2 ? 105 : i % 5 == 3 ? 10 : 47)));
            }
            String next = new String(chars).intern();
            switch(prevState) {
            case -1:
                currentStrings[currentIndex] = next;
                currentStrings = strings;
                currentIndex = 1;
                current = "";
                state = 0;
                continue;
            case 0:
                currentStrings[currentIndex] = next;
                currentStrings = strings;
                currentIndex = 2;
                current = "";
                state = 1;
                continue;
            case 1:
                currentStrings[currentIndex] = next;
                currentStrings = strings;
                currentIndex = 3;
                current = "";
                state = 2;
                continue;
            case 2:
                currentStrings[currentIndex] = next;
                currentStrings = strings;
                currentIndex = 4;
                current = "";
                state = 3;
                continue;
            case 3:
                currentStrings[currentIndex] = next;
                currentStrings = strings;
                currentIndex = 5;
                current = "";
                state = 4;
                continue;
            case 4:
                currentStrings[currentIndex] = next;
                currentStrings = strings;
                currentIndex = 6;
                current = "";
                state = 5;
                continue;
            case 5:
                // The seventh slot is filled here, and the switch falls through to the break that
                // ends the loop.
                currentStrings[currentIndex] = next;

            }
            break;
        }
        decodedStrings = strings;
    }
}
