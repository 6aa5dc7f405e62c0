/*
 * Picks a card initializer that matches the AKIS version a card reports, then binds that card to
 * it. The public overload asks the card for its version, passes it to the protected version
 * lookup, and hands the card to the returned initializer. The lookup returns a new initializer on
 * each call and throws ESYAException for any version it does not map.
 */
package tr.gov.norverix.uekae.esya.api.cardinitv2.initialization;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

import norverix.akis.cif.commands.AbstractAkisCommands;
import norverix.akis.cif.dataStructures.Version;

public class CardInitializerFactory
{
    /**
     * Built once, when the class loads, and used as the message for every unsupported-version
     * failure.
     */
    private static final String ERROR_MESSAGE = decode("");

    // Encoded literals are XOR-ed with a repeating five-value key when the class is loaded
    private static String decode(String encoded)
    {
        // The key is chosen by each character's position modulo 5, so positions 0, 5, 10… share
        // one key value; an empty input gives an empty string.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static CardInitializer getCardInitializer(AbstractAkisCommands cardToBeInitialized) throws ESYAException{
        // The card must already answer getVersion(), and a null card fails here before any
        // initializer is built.
        CardInitializer initializer = getCardInitializer(cardToBeInitialized.getVersion());
        // The initializer is returned only after the card is attached to it, so callers of this
        // overload never get an unbound initializer.
        initializer.setCardToBeInitialized(cardToBeInitialized);
        return initializer;
    }
    protected static CardInitializer getCardInitializer(Version toBeInitializedAKISVersion) throws ESYAException
    {
        // Versions are compared by identity, which is enough for enum constants; a null version
        // matches no branch and ends in the exception below.
        if(toBeInitializedAKISVersion == Version.V22_UEKAE_INF){
                return  new Akis_2_2_8_Infineon_Initializer();
        }else if(toBeInitializedAKISVersion == Version.V25_UEKAE_NXP
                || toBeInitializedAKISVersion == Version.V26_UEKAE_NXP){
                return  new Akis_2_5_2_And_2_6_0_NXP_Initializer();
        }else if(toBeInitializedAKISVersion == Version.V22_UEKAE_UKIS_HHNEC){
                return new Ukis_2_2_8_UKTUM_Initializer();
        }else{
            throw new ESYAException(ERROR_MESSAGE);
        }
    }
}
