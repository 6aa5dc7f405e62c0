/*
 * Produces the encoded access-rule records written to the card for each kind of file or key
 * object. Each public method builds one to three AccessRuleReferance entries, each pairing a
 * one-byte access-mode AMDO from GemAccessObjectFactory.createAMDO with a condition: the shared
 * always or never SCDO, a PIN check, or a CRT/CCT condition. It wraps them in an ArrRecord and
 * returns the encoding. Most masks are binary text from the strings table, which the static
 * initializer fills before any method can run.
 */
package tr.gov.norverix.uekae.esya.api.cardinit.ilklendirici.gem;

import tr.gov.norverix.bilgem.uekae.akis.common_v664.AkisScdoFactory;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1AMDO;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1SCDO;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.AccessRuleReferance;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.ArrRecord;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.ExclusiveSCDO;
import tr.gov.norverix.bilgem.uekae.akis.common.model.AkisDataModelException;
import tr.gov.norverix.uekae.esya.api.cardinit.util.HexConverter;

public class GemArrRecordFactory {
    /**
     * A single rule whose condition is the shared never SCDO, with its mask from table entry 6.
     */
    public static byte[] getArrDfAllNever() throws AkisDataModelException {
        return GemArrRecordFactory.accessRuleNever(GemArrRecordFactory.parseBinaryToHex(GemArrRecordFactory.strings[6])).encode();
    }

    /**
     * The literal masks here and in the next three methods bypass the string table. The int 1
     * selects the int overload of accessRuleAlways, while the (byte) casts below select the byte
     * overload.
     */
    public static byte[] getArrReadEfAlways() throws AkisDataModelException {
        return GemArrRecordFactory.accessRuleAlways(1).encode();
    }

    /**
     * (byte) 193 is -63, and createAMDO casts it back to the byte 0xC1, so both overloads give the
     * same AMDO byte for the same low 8 bits.
     */
    public static byte[] getArrForCvcRootPubKey() throws AkisDataModelException {
        return GemArrRecordFactory.accessRuleAlways((byte) 193).encode();
    }

    public static byte[] getArrForCvcGmPriKey() throws AkisDataModelException {
        return GemArrRecordFactory.accessRuleAlways((byte) 161).encode();
    }


    public static byte[] getArrForCvcGmPriKeyNEW() throws AkisDataModelException {
        return GemArrRecordFactory.accessRuleAlways((byte) 165).encode();
    }

    /**
     * Reads value as base 2, formats the result as hex, then parses that hex back, so the result
     * equals the binary value: "11000001" gives 193, then "c1", then 193 again. Binary text wider
     * than 31 bits throws NumberFormatException at the first parse.
     */
    private static int parseBinaryToHex(String value) {
        String lInHex = Integer.toHexString(Integer.parseInt(value, 2));
        return Integer.valueOf(lInHex, 16);
    }

    // Prepends a fixed hex prefix to the hex form of the binary value
    private static int parseBinaryWithPrefix(String value) {
        // Integer.toHexString drops leading zeros, so a binary value below 16 adds just one hex
        // digit after the strings[5] prefix. The long result is cast to int, keeping its low 32
        // bits, and createAMDO later keeps only the low 8.
        return (int) HexConverter.hexStringToLong(strings[5] + Integer.toHexString(Integer.parseInt(value, 2)));
    }

    /**
     * Calls the two parse helpers on table entries and discards their results, then prints three
     * table entries to standard output.
     */
    public static void main(String[] args) {
        GemArrRecordFactory.parseBinaryToHex(strings[32]);
        GemArrRecordFactory.parseBinaryWithPrefix(strings[33]);
        GemArrRecordFactory.parseBinaryToHex(strings[31]);
        System.out.println(strings[34]);
        System.out.println(strings[30]);
        System.out.println(strings[35]);
    }

    static {
        String[] encoded = new String[] {
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        // Decodes the string table by XOR with a position-dependent mask
        for (int index = 0; index < encoded.length; index++) {
            char[] ac = encoded[index].toCharArray();
            for (int k = 0; k < ac.length; k++) {
                int mask;
                // The mask cycles with period 5 through 22, 51, 75, 40 and 12, so character 7 uses
                // 75 (7 % 5 = 2) and character 10 uses 22 again; applying the same XOR twice
                // restores a character.
                switch (k % 5) {
                    case 0:
                        mask = 22;
                        break;

                    case 1:
                        mask = 51;
                        break;

                    case 2:
                        mask = 75;
                        break;

                    case 3:
                        mask = 40;
                        break;

                    default:
                        mask = 12;
                        break;
                }
                ac[k] = (char) (ac[k] ^ mask);
            }
            // Interned, so equal decoded entries share one String instance.
            decoded[index] = new String(ac).intern();
        }

        // Java allows this assignment before the field's declaration because the static final
        // field is set exactly once here.
        strings = decoded;
        alwaysScdo = AkisScdoFactory.getAlways();
        neverScdo = AkisScdoFactory.getNever();
        pinIdForCreateObject = (byte) 0x81;
        pinIdForPkcs15Pin = (byte) 0x82;
    }

    /**
     * Fixed PIN references, set to 0x81 and 0x82 in the static block;
     * getArrForAKISCreateObjectAndGenKeyPair and getArrForPKCS15Pin pass them to accessRulePin.
     */
    static byte pinIdForCreateObject;
    static byte pinIdForPkcs15Pin;

    /**
     * One shared instance each, reused by every always or never rule rather than built per record.
     */
    static ExclusiveSCDO alwaysScdo;
    static ExclusiveSCDO neverScdo;
    private static final String strings[];

    /**
     * Two rules in this order: an always rule, then a rule requiring PIN 0x81; both masks go
     * through parseBinaryWithPrefix.
     */
    public static byte[] getArrForAKISCreateObjectAndGenKeyPair() throws AkisDataModelException {
        AccessRuleReferance ar1 = GemArrRecordFactory.accessRuleAlways(parseBinaryWithPrefix(strings[0]));
        AccessRuleReferance ar2 = GemArrRecordFactory.accessRulePin(parseBinaryWithPrefix(strings[1]), GemArrRecordFactory.pinIdForCreateObject);

        ArrRecord record = new ArrRecord(new AccessRuleReferance[]{ar1, ar2});

        return record.encode();
    }

    /**
     * Same two-rule shape as above, but with parseBinaryToHex masks and a caller-chosen PIN
     * reference.
     */
    public static byte[] getArrForFID_CERT(byte createPin) throws AkisDataModelException {
        AccessRuleReferance ar1 = GemArrRecordFactory.accessRuleAlways(parseBinaryToHex(strings[14]));
        AccessRuleReferance ar2 = GemArrRecordFactory.accessRulePin(parseBinaryToHex(strings[13]), createPin);

        ArrRecord record = new ArrRecord(new AccessRuleReferance[]{ar1, ar2});

        return record.encode();
    }

    public static byte[] getArrForFID_CERT_GM(byte createPin) throws AkisDataModelException {
        boolean restart = GemPrePersoException.toggle;
        Asn1AMDO amdo = null;
        ExclusiveSCDO scdo = null;
        // The second rule's condition joins, through createOr, the PIN check on createPin and the
        // method-1 CRT/CCT condition with argument 2.
        AccessRuleReferance ar1 = GemArrRecordFactory.accessRuleAlways(parseBinaryToHex(strings[9]));

        amdo = GemAccessObjectFactory.createAMDO(parseBinaryToHex(strings[8]));
        scdo = AkisScdoFactory.createATPin(createPin);
        ExclusiveSCDO scdo2 = AkisScdoFactory.createCrtCctForMethod1((byte) 2);
        ExclusiveSCDO scdoAnd = AkisScdoFactory.createOr(new Asn1SCDO[]{scdo, scdo2});
        AccessRuleReferance ar2 = new AccessRuleReferance(amdo, scdoAnd);

        ArrRecord record = new ArrRecord(new AccessRuleReferance[]{ar1, ar2});
        byte[] temp = record.encode();
        if (restart) HexConverter.b = ++HexConverter.b;
        return temp;
    }

    public static byte[] getArrReadAlways() throws AkisDataModelException {
        AccessRuleReferance ar1 = GemArrRecordFactory.accessRuleAlways(parseBinaryToHex(strings[10]));
        ArrRecord record = new ArrRecord(new AccessRuleReferance[]{ar1});

        return record.encode();
    }

    /**
     * The int and byte overloads have identical bodies; Java picks the byte one only for arguments
     * of static type byte.
     */
    private static AccessRuleReferance accessRuleAlways(final int mask) {
        Asn1AMDO amdo = null;
        ExclusiveSCDO scdo = null;

        amdo = GemAccessObjectFactory.createAMDO(mask);

        scdo = GemArrRecordFactory.alwaysScdo;

        AccessRuleReferance ar2 = new AccessRuleReferance(amdo, scdo);
        return ar2;
    }

    private static AccessRuleReferance accessRuleAlways(byte mask) {
        Asn1AMDO amdo = null;
        ExclusiveSCDO scdo = null;

        amdo = GemAccessObjectFactory.createAMDO(mask);

        scdo = GemArrRecordFactory.alwaysScdo;

        AccessRuleReferance ar2 = new AccessRuleReferance(amdo, scdo);
        return ar2;
    }

    private static AccessRuleReferance accessRuleNever(int mask) {
        ExclusiveSCDO scdo = null;
        Asn1AMDO amdo = null;

        amdo = GemAccessObjectFactory.createAMDO(mask);

        scdo = GemArrRecordFactory.neverScdo;

        AccessRuleReferance ar2 = new AccessRuleReferance(amdo, scdo);

        return ar2;
    }

    /**
     * Builds a new PIN SCDO on each call through AkisScdoFactory.createATPin, unlike the shared
     * always and never conditions.
     */
    private static AccessRuleReferance accessRulePin(int mask, byte pinRef) {
        ExclusiveSCDO scdo = null;
        Asn1AMDO amdo = null;

        amdo = GemAccessObjectFactory.createAMDO(mask);

        scdo = AkisScdoFactory.createATPin(pinRef);

        AccessRuleReferance ar2 = new AccessRuleReferance(amdo, scdo);

        return ar2;
    }

    /**
     * The CRT/CCT argument is fixed at 2, the same value getArrForFID_CERT_GM passes.
     */
    private static AccessRuleReferance accessRuleCrtCct(int mask) {
        ExclusiveSCDO scdo = null;
        Asn1AMDO amdo = null;

        amdo = GemAccessObjectFactory.createAMDO(mask);

        scdo = AkisScdoFactory.createCrtCctForMethod1((byte) 2);

        AccessRuleReferance ar2 = new AccessRuleReferance(amdo, scdo);

        return ar2;
    }

    public static byte[] getArrForAODF_DODF2_PUKDF_CDF(byte pinRef) throws AkisDataModelException {
        AccessRuleReferance ar1 = GemArrRecordFactory.accessRuleAlways(parseBinaryToHex(strings[3]));

        AccessRuleReferance ar2 = GemArrRecordFactory.accessRulePin(parseBinaryToHex(strings[4]), pinRef);

        ArrRecord record = new ArrRecord(new AccessRuleReferance[]{ar1, ar2});

        return record.encode();
    }

    /**
     * Same masks-then-record shape as the method above, but the second rule takes a CRT/CCT
     * condition where that one takes a PIN.
     */
    public static byte[] getArrForAODF_DODF2_PUKDF_CDF_GM() throws AkisDataModelException {
        AccessRuleReferance ar1 = GemArrRecordFactory.accessRuleAlways(parseBinaryToHex(strings[28]));
        AccessRuleReferance ar2 = GemArrRecordFactory.accessRuleCrtCct(parseBinaryToHex(strings[27]));

        ArrRecord record = new ArrRecord(new AccessRuleReferance[]{ar1, ar2});

        return record.encode();
    }

    /**
     * No always rule: the record holds one rule, guarded by pinRef.
     */
    public static byte[] getArrForPRKDF_SKDF_DODF(byte pinRef) throws AkisDataModelException {
        AccessRuleReferance ar2 = GemArrRecordFactory.accessRulePin(parseBinaryToHex(strings[7]), pinRef);

        ArrRecord record = new ArrRecord(new AccessRuleReferance[]{ar2});

        return record.encode();
    }

    /**
     * PIN rule first, CRT/CCT rule second, both with masks from the table.
     */
    public static byte[] getArrForPRKDF_SKDF_DODF_GM(byte pinRef) throws AkisDataModelException {
        AccessRuleReferance ar2 = GemArrRecordFactory.accessRulePin(parseBinaryToHex(strings[16]), pinRef);
        AccessRuleReferance ar3 = GemArrRecordFactory.accessRuleCrtCct(parseBinaryToHex(strings[15]));

        ArrRecord record = new ArrRecord(new AccessRuleReferance[]{ar2, ar3});

        return record.encode();
    }

    /**
     * Uses the fixed PIN 0x82 from pinIdForPkcs15Pin rather than a parameter.
     */
    public static byte[] getArrForPKCS15Pin() throws AkisDataModelException {
        AccessRuleReferance ar1 = GemArrRecordFactory.accessRuleAlways(parseBinaryWithPrefix(strings[23]));
        AccessRuleReferance ar2 = GemArrRecordFactory.accessRulePin(parseBinaryWithPrefix(strings[24]), GemArrRecordFactory.pinIdForPkcs15Pin);

        ArrRecord record = new ArrRecord(new AccessRuleReferance[]{ar1, ar2});

        return record.encode();
    }

    public static byte[] getArrForPKCS15Pin_GM() throws AkisDataModelException {
        AccessRuleReferance ar1 = GemArrRecordFactory.accessRuleAlways(parseBinaryWithPrefix(strings[25]));
        AccessRuleReferance ar2 = GemArrRecordFactory.accessRuleCrtCct(parseBinaryWithPrefix(strings[26]));

        ArrRecord record = new ArrRecord(new AccessRuleReferance[]{ar1, ar2});

        return record.encode();
    }

    /**
     * A single always rule, with its mask built by parseBinaryWithPrefix.
     */
    public static byte[] getArrForPKCS15Puk() throws AkisDataModelException {
        AccessRuleReferance ar1 = GemArrRecordFactory.accessRuleAlways(parseBinaryWithPrefix(strings[29]));

        ArrRecord record = new ArrRecord(new AccessRuleReferance[]{ar1});

        return record.encode();
    }

    public static byte[] getArrForESYACustomPrivateKey(byte pinRef) throws AkisDataModelException {
        AccessRuleReferance ar1 = GemArrRecordFactory.accessRulePin(parseBinaryToHex(strings[17]), pinRef);

        ArrRecord record = new ArrRecord(new AccessRuleReferance[]{ar1});

        return record.encode();
    }

    public static byte[] getArrForESYACustomPrivateKey_GM(byte verifyPin) throws AkisDataModelException {
        AccessRuleReferance ar1 = GemArrRecordFactory.accessRulePin(parseBinaryToHex(strings[22]), verifyPin);
        AccessRuleReferance ar2 = GemArrRecordFactory.accessRuleCrtCct(parseBinaryToHex(strings[21]));

        ArrRecord record = new ArrRecord(new AccessRuleReferance[]{ar1, ar2});

        return record.encode();
    }

    public static byte[] getArrForESYACustomPublicKey(byte verifyPin) throws AkisDataModelException {
        AccessRuleReferance ar1 = GemArrRecordFactory.accessRuleAlways(parseBinaryToHex(strings[12]));
        AccessRuleReferance ar2 = GemArrRecordFactory.accessRulePin(parseBinaryToHex(strings[11]), verifyPin);

        ArrRecord record = new ArrRecord(new AccessRuleReferance[]{ar1, ar2});

        return record.encode();
    }

    public static byte[] getArrForESYACustomPublicKey_GM(byte verifyPin) throws AkisDataModelException {
        boolean restart = GemPrePersoException.toggle;
        // Three rules in order: always, PIN on verifyPin, then CRT/CCT; the catch block rethrows
        // AkisDataModelException unchanged.
        AccessRuleReferance ar1 = GemArrRecordFactory.accessRuleAlways(parseBinaryToHex(strings[20]));
        AccessRuleReferance ar2 = GemArrRecordFactory.accessRulePin(parseBinaryToHex(strings[19]), verifyPin);
        AccessRuleReferance ar3 = GemArrRecordFactory.accessRuleCrtCct(parseBinaryToHex(strings[18]));

        ArrRecord record = new ArrRecord(new AccessRuleReferance[]{ar1, ar2, ar3});
        byte[] temp = null;
        try {
            temp = record.encode();
            if (HexConverter.b != 0) GemPrePersoException.toggle = !restart;
        } catch (AkisDataModelException e) {
            throw e;
        }
        return temp;
    }

    /**
     * One always rule, with its mask from table entry 2.
     */
    public static byte[] getDFArr_ALWAYS() throws AkisDataModelException {
        AccessRuleReferance ar1 = GemArrRecordFactory.accessRuleAlways(parseBinaryToHex(strings[2]));

        ArrRecord record = new ArrRecord(new AccessRuleReferance[]{ar1});
        return record.encode();
    }

}
