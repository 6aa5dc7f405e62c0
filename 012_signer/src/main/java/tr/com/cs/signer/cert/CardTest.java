/*
 * Declares a keystore type string constant and an empty main method.
 */
package tr.com.cs.signer.cert;

public class CardTest {
   public static final String KSTYPE_IBMPKCS11 = "PKCS11IMPLKS";

   public static void main(String[] args) {
   }
}
