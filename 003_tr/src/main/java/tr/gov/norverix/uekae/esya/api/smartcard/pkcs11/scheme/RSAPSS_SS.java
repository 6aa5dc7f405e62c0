/*
 * Prepares RSA-PSS signing for a PKCS#11 token. The constructor reads a PSSParameterSpec into
 * digest, MGF and salt fields. getMechanism picks a mechanism against the token's supported list,
 * and getSignatureInput shapes the data to fit that choice. With a hash-and-sign PSS mechanism the
 * message passes through unchanged, with CKM_RSA_PKCS_PSS it is only hashed here, and with raw
 * CKM_RSA_X_509 emsaPssEncode builds the full encoded block. Error texts come from lookupStrings,
 * which the static initializer fills once.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.Random;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.CK_RSA_PKCS_PSS_PARAMS;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;
import tr.gov.norverix.uekae.esya.api.smartcard.util.ConstantsUtil;

public class RSAPSS_SS implements ISignatureScheme {
  private static long[] emptyMechanisms;
  private PSSParameterSpec pssParams = null;
  private static final String unusedLabel;
  private String digestName;
  private String mgfDigestName;
  private String mgfName;
  private int saltLength;
  private int trailerField;
  private boolean signing;
  /**
   * Mechanism constants for the token; every candidate in getMechanism and the hash constant in
   * buildPssParams are tested against this array with SmartOp._in.
   */
  private long[] supportedMechanisms;
  private int modBits;
  /**
   * Twelve error texts, indexed 0 to 11, all assigned by the static block before any method reads
   * them.
   */
  private static final String[] lookupStrings = new String[12];
   static{
      String st = "";
      String label = null;
      int j = 0;
      // States run 11, -1 (default), 0, 1 … 10: state 11 sets label, default writes index 0, case
      // k writes index k+1, and case 10 writes index 11, sets emptyMechanisms and leaves through
      // the break after the switch.
      int state = 11;
      while(true){
         char[] chars = st.toCharArray();
         int len = chars.length;
         int pos = 0;
         while (pos < len) {
             chars[pos] = (char) (chars[pos] ^
                     ((pos % 5) == 0 ? 0x27 :
                             (pos % 5) == 1 ? 0x72 :
                                     (pos % 5) == 2 ? 0x5D :
                                             (pos % 5) == 3 ? 0x38 : 0x55));
             pos++;
         }
         String intern = new String(chars).intern();
         switch(state){
         case 0 : lookupStrings[j]= intern; j=2; st="";state=1;  continue;
         case 1 : lookupStrings[j]= intern; j=3; st="";state=2;  continue;
         case 2 : lookupStrings[j]= intern; j=4; st="";state=3;  continue;
         case 3 : lookupStrings[j]= intern; j=5; st="";state=4;  continue;
         case 4 : lookupStrings[j]= intern; j=6; st="";state=5;  continue;
         case 5 : lookupStrings[j]= intern; j=7; st="";state=6;  continue;
         case 6 : lookupStrings[j]= intern; j=8; st="";state=7;  continue;
         case 7 : lookupStrings[j]= intern; j=9; st="";state=8;  continue;
         case 8 : lookupStrings[j]= intern; j=10; st="";state=9;  continue;
         case 9 : lookupStrings[j]= intern; j=11; st="";state=10;  continue;
         case 10 : lookupStrings[j]= intern; emptyMechanisms = (new long[]{});  break;
         case 11 : label=intern; st="";state=-1;  continue;
         default : lookupStrings[j]= intern; j=1; st="";state=0;  continue;
         }
         break;
      }
      unusedLabel = label;
   }
  
  public RSAPSS_SS(PSSParameterSpec aParams, int aModBits, long[] aSupportedMechanisms) throws SmartCardException{    
    modBits = aModBits;
    pssParams = aParams; 
    supportedMechanisms = aSupportedMechanisms;
    // initParams must run after pssParams is set; an unsupported MGF name or parameter type makes
    // construction fail.
    initParams();
  } 

    @Override
    public CK_MECHANISM getMechanism() throws SmartCardException {
        CK_MECHANISM retMech = new CK_MECHANISM(0);
    // An unmapped digest throws here, before any fallback mechanism is tried.
    CK_MECHANISM prefMech = getDefaultMechanismForPSS(DigestAlg.fromName(pssParams.getDigestAlgorithm()));

    // Order of preference: hash-and-sign PSS for the digest, then CKM_RSA_PKCS_PSS with
    // parameters, then CKM_RSA_X_509 without; getSignatureInput relies on this choice.
    if(SmartOp._in(prefMech.mechanism, supportedMechanisms))  {
      retMech.mechanism = prefMech.mechanism;
      // The parameters set by getDefaultMechanismForPSS are replaced, so the spec's salt length is
      // used instead of the digest length.
      retMech.pParameter = buildPssParams(pssParams);
    }
    // CKM_RSA_PKCS_PSS
    else if(SmartOp._in(13L, supportedMechanisms)) {
      retMech.mechanism = 13L;
      retMech.pParameter = buildPssParams(pssParams);
    }
    // CKM_RSA_X_509
    else if(SmartOp._in(3L, supportedMechanisms)) {
      retMech.mechanism = 3L;
    }
    else {
      throw new SmartCardException(lookupStrings[0]);
    }
    
    return retMech;
    }

  private CK_RSA_PKCS_PSS_PARAMS buildPssParams(PSSParameterSpec aParams) throws SmartCardException {
    String s = aParams.getDigestAlgorithm();
    
    try {
      // The hash constant must itself be in supportedMechanisms; otherwise the exception carries
      // lookupStrings[11] plus the digest name.
      long hashAlg = ConstantsUtil.convertHashAlgToPKCS11Constant(s);
      if(SmartOp._in(hashAlg, supportedMechanisms) == false) {
        throw new SmartCardException(lookupStrings[11] + s);
      }
      
      // The return value is not kept; any ESYAException raised here is wrapped below.
      ConstantsUtil.getMGFAlgorithm(hashAlg);
    } 
    catch (SmartCardException ex) {
      // A SmartCardException passes out unchanged; other ESYAException failures are wrapped.
      throw ex;
    }
    catch (ESYAException ex) {
      throw new SmartCardException(ex);
    }    
    
    // JDK 17: the parameters are given by digest names, MGF1 on the same digest
    return new CK_RSA_PKCS_PSS_PARAMS(s, "MGF1", s, aParams.getSaltLength());
  }
  
  private void initParams() throws SmartCardException {
    // Only digestName gets the SHA-1 default; getMechanism and getSignatureInput read
    // pssParams.getDigestAlgorithm() directly.
    digestName = pssParams.getDigestAlgorithm();
    if (digestName == null)
         digestName = Algorithms.DIGEST_SHA1;
    // initialize and check MGF
    String str = pssParams.getMGFAlgorithm();
    // A null MGF name is accepted; any other must equal lookupStrings[5], ignoring case.
    if ((str != null) && (!str.equalsIgnoreCase(lookupStrings[5]))) {
         throw new SmartCardException(lookupStrings[4]);
    }
    mgfName =  lookupStrings[3];
    AlgorithmParameterSpec localAlgorithmParameterSpec = pssParams.getMGFParameters();
    // Null MGF parameters mean MGF1 on SHA-1; any spec type other than MGF1ParameterSpec throws.
    if (localAlgorithmParameterSpec == null) {
         mgfDigestName = Algorithms.DIGEST_SHA1;
    } else if ((localAlgorithmParameterSpec instanceof MGF1ParameterSpec)) {
         mgfDigestName = ((MGF1ParameterSpec)localAlgorithmParameterSpec).getDigestAlgorithm();
    } else
    {
         throw new SmartCardException(lookupStrings[2]);
    }
    saltLength = pssParams.getSaltLength();
    trailerField = pssParams.getTrailerField();
  }
  
    private byte[] emsaPssEncode(byte[] source) throws SmartCardException{
        int emBits = modBits - 1;
        int hLen = digestLength();
        
        // Example: modBits 2048, SHA-256 (hLen 32), salt 32 gives emBits 2047, which passes 2047
        // >= 256 + 256 + 9; emLen is (2047 + 7) / 8 = 256, which passes 256 >= 66.
        if (emBits < (8 * hLen + 8 * saltLength + 9))
            throw new IllegalArgumentException(lookupStrings[10]);
        
        int emLen = ((emBits + 7) / 8);
        
        if (emLen < (hLen + saltLength + 2))
            throw new SmartCardException(lookupStrings[8]);
        
        MessageDigest localMessageDigest = null;
        try {
            localMessageDigest = MessageDigest.getInstance(digestName);
        } catch (NoSuchAlgorithmException ex) {
            throw new SmartCardException(lookupStrings[9], ex);
        }
        
        // mHash must be hLen bytes long, since the copy below takes exactly hLen bytes from it.
        byte[] mHash = localMessageDigest.digest(source); 
        
        Random localRandom = new SecureRandom();
        byte[] salt = new byte[saltLength];
        localRandom.nextBytes(salt);
        
        // M' is eight zero bytes, then mHash, then the salt (72 bytes in the example); its hash H
        // then replaces mHash.
        byte[] tmp = new byte[8 + hLen + saltLength];
        System.arraycopy(mHash, 0, tmp, 8, hLen);
        System.arraycopy(salt, 0, tmp, 8 + hLen, saltLength);
        localMessageDigest.reset();
        mHash = localMessageDigest.digest(tmp);
        
        // DB is zero padding, a 0x01 separator and the salt, emLen - hLen - 1 bytes in all; in the
        // example that is 223 bytes, with 0x01 at index 190 and the salt at 191 to 222.
        byte[] db = new byte[emLen - hLen - 1];
        db[(emLen - hLen - 1 - saltLength - 1)] = 1;
        System.arraycopy(salt, 0, db, emLen - hLen - 1 - saltLength, saltLength);

        localMessageDigest.reset();
      
        byte[] dbOut;
        try {
          // The reset message digest is reused when MGF1 names the same algorithm; otherwise a
          // separate instance honours mgfDigestName.
          MessageDigest localMessageDigest1 = localMessageDigest;
          if (!digestName.equals(mgfDigestName))
            localMessageDigest1 = MessageDigest.getInstance(mgfDigestName);
          
          dbOut = new MGF1(localMessageDigest1).generateMask(mHash, emLen - hLen - 1);
          for (int i = 0; i < emLen - hLen - 1; i++)
            dbOut[i] = ((byte)(db[i] ^ dbOut[i]));
        }
        catch (Exception e) {
          throw new SmartCardException(lookupStrings[7], e);
        }
        
        // Shift binds after the arithmetic, giving 255 >>> (8 * emLen - emBits); in the example
        // 255 >>> 1 = 0x7F clears the top bit, so the encoded value stays below the modulus.
        dbOut[0] &= 255 >>> 8 * emLen - emBits;
        byte[] em = new byte[emLen];
        System.arraycopy(dbOut, 0, em, 0, dbOut.length);
        System.arraycopy(mHash, 0, em, dbOut.length, mHash.length);
        // Layout is maskedDB, then H, then the trailer 0xBC, stored as -68 in a signed byte.
        em[(emLen - 1)] = -68;
        return em;
    }
  
    @Override
    public byte[] getSignatureInput(byte[] aTobeSigned) throws SmartCardException, PKCS11Exception {
        CK_MECHANISM mech = getMechanism();
        if(isSupported(mech.mechanism))
            return aTobeSigned;
        
        
        // CKM_RSA_PKCS_PSS: the token pads the message digest itself
        if(mech.mechanism == 13L) {
            try{
                // The token pads but expects a digest, so the hash uses the spec's digest name.
                MessageDigest md = MessageDigest.getInstance(pssParams.getDigestAlgorithm());
                return md.digest(aTobeSigned);
            }
            catch (NoSuchAlgorithmException ex){
                throw new SmartCardException(ex);
            }        
        }
          
        // CKM_RSA_X_509: raw RSA, the PSS encoding is done here
        else if(mech.mechanism == 3L)
            return emsaPssEncode(aTobeSigned);
        
        else 
            throw new SmartCardException(lookupStrings[6]);    
    }
  
  /**
   * Accepts only the five mechanisms that getDefaultMechanismForPSS can return.
   */
  private boolean isSupported(long aMechanism) {
        // CKM_SHA1/SHA224/SHA256/SHA384/SHA512_RSA_PKCS_PSS: the token hashes the message itself
        return SmartOp._in(aMechanism, new long[]{14L, 71L, 67L, 68L, 69L});
  }
  
  @Override
  public void init(boolean aIsSigning) {
    signing = aIsSigning;
  }

    public static CK_MECHANISM getDefaultMechanismForPSS(DigestAlg aDigestAlg) throws SmartCardException {
        CK_MECHANISM ret = new CK_MECHANISM(0);
        if (aDigestAlg.equals(DigestAlg.SHA1)) {
            ret.mechanism = 14L;
        } else if (aDigestAlg.equals(DigestAlg.SHA224)) {
            ret.mechanism = 71L;
        } else if (aDigestAlg.equals(DigestAlg.SHA256)) {
            ret.mechanism = 67L;
        } else if (aDigestAlg.equals(DigestAlg.SHA384)) {
            ret.mechanism = 68L;
        } else if (aDigestAlg.equals(DigestAlg.SHA512)) {
            ret.mechanism = 69L;
        } else {
            throw new SmartCardException(lookupStrings[1] + aDigestAlg);
        }
        // Salt length equals the digest length, for example 32 bytes for SHA-256, with MGF1 on the
        // same digest.
        CK_RSA_PKCS_PSS_PARAMS params = new CK_RSA_PKCS_PSS_PARAMS(aDigestAlg.getName(), "MGF1", aDigestAlg.getName(), aDigestAlg.getDigestLength());
        ret.setParameter(params);
        return ret;
    }

    /** Length of the digest in bytes; an unknown digest is a SmartCardException. */
    private int digestLength() throws SmartCardException {
        try {
            // Keyed by digestName, so a spec without a digest name yields the SHA-1 length, the
            // digest emsaPssEncode runs.
            return Algorithms.getLengthofDigestAlg(digestName);
        } catch (Exception e) {
            throw new SmartCardException(e);
        }
    }
}
