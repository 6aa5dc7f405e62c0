/*
 * Checks and describes an access rule held as a tree of ExclusiveSCDO choices. exec walks the tree
 * recursively: choice 1 holds when any sub-rule holds, 7 when all do, 2, 3 and 11 ask the
 * IRuleCheck about the first byte of an id, 8 is true, and every other choice is false. getRule
 * builds the text through decode. decode splits a node into its sub-SCDOs by a DER round trip
 * through ScdoWrapper and appends them to the shared rule field. It reaches nested 1 or 7 nodes by
 * swapping subScdo.
 */
package tr.gov.norverix.bilgem.uekae.akis.common.arr.model.sc;

import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1CrtATPIN;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1CrtATRole;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1CrtCCT;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1SCDO;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.ExclusiveSCDO;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.IRuleCheck;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.ScdoWrapper;
import tr.gov.norverix.bilgem.uekae.akis.common.model.AkisDataModelException;

public class AccessRule {

    /**
     * decode and its nested calls append here; getRule clears it before each build.
     */
    private String rule = "";
    private ExclusiveSCDO subScdo;
    /**
     * Choice ids of leaf sub-rules, in the order decode visits them; nothing clears this list, so
     * each call appends more.
     */
    private final List<Integer> subRules = new ArrayList<Integer>();
    /**
     * The one-argument constructor leaves this null, so exec on choices 2, 3 or 11 needs the
     * two-argument constructor.
     */
    private IRuleCheck ruleCheck;

    public AccessRule(ExclusiveSCDO scdo) {
        subScdo = scdo;
    }

    public AccessRule(ExclusiveSCDO scdo, IRuleCheck ruleCheck) {
        subScdo = scdo;
        this.ruleCheck = ruleCheck;
    }

    public String getRule() throws AkisDataModelException, Asn1Exception {

        rule = "";
        decode();

        // decode appends nothing when the node splits into one element or fewer, so the node
        // itself is described. BigInteger reads the id bytes as signed two's complement, so a
        // single byte 0x81 shows as [-127].
        if (rule.isEmpty()) {
            if (subScdo.getChoiceID() == 2) {
                rule += subScdo.getElemName() + "[" + new BigInteger(((Asn1CrtATPIN) subScdo.getElement()).pinId.value) + "] ";
            } else if (subScdo.getChoiceID() == 3) {
                rule += subScdo.getElemName() + "[" + new BigInteger(((Asn1CrtATRole) subScdo.getElement()).roleId.value) + "] ";
            } else {
                rule += subScdo.getElemName() + " ";
            }
        }
        return transform(rule);
    }

    private String transform(String decoded) {
        String transformed = new String(decoded);

        // Each key is a regular expression matched anywhere in the text, not only as a whole word,
        // so any name containing "or", "and" or "not" is changed too.
        transformed = transformed.replaceAll("roleAuth", "RolDoÄŸrulama");
        transformed = transformed.replaceAll("or", "VEYA");
        transformed = transformed.replaceAll("cct", "GÃ¼venliMesajlaÅŸma");
        transformed = transformed.replaceAll("pinAuth", "PinDoÄŸrulama");
        transformed = transformed.replaceAll("and", "VE");
        transformed = transformed.replaceAll("always", "HerZaman");
        transformed = transformed.replaceAll("never", "HiÃ§BirZaman");
        transformed = transformed.replaceAll("not", "DeÄŸil");

        return transformed;
    }

    // Rule tree yi olustur...
    public String decode() throws AkisDataModelException, Asn1Exception {

        ScdoWrapper scdoW = new ScdoWrapper();
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();

        // Encoding the node and decoding it with ScdoWrapper gives its direct sub-SCDOs as a flat
        // array; getSubRules uses the same round trip.
        subScdo.encode(buffer);
        scdoW.decode(buffer.getMsgCopy());

        int arrLength = scdoW.getScdoArr().length;

        // With one element there is nothing to join, and getRule describes the node instead.
        if (arrLength > 1) {

            int index = 0;
            for (Asn1SCDO aScdo : scdoW.getScdoArr()) {

                index++;

                // 1 ve 7 (or / and) alt kurallar icerir, ozyinelemeli cozulur
                if (aScdo.getChoiceID() != 1 && aScdo.getChoiceID() != 7) {

                    buffer.reset();
                    aScdo.encode(buffer);

                    subRules.add(aScdo.getChoiceID());

                    if (aScdo.getChoiceID() == 2) {
                        rule += aScdo.getElemName() + "[" + new BigInteger(((Asn1CrtATPIN) aScdo.getElement()).pinId.value) + "] ";
                    } else if (aScdo.getChoiceID() == 3) {
                        rule += aScdo.getElemName() + "[" + new BigInteger(((Asn1CrtATRole) aScdo.getElement()).roleId.value) + "] ";
                    } else {
                        rule += aScdo.getElemName() + " ";
                    }

                } else {

                    // subScdo is replaced before recursing, so the nested call splits the inner
                    // or/and node. It is restored after the call returns.
                    ExclusiveSCDO parentScdo = subScdo;
                    subScdo = new ExclusiveSCDO((byte) aScdo.getChoiceID(), aScdo.getElement());
                    rule += " ( ";

                    // The nested call appends straight into rule, so its return value is not
                    // needed here.
                    decode();
                    subScdo = parentScdo;

                    rule += " ) ";
                }

                // The node's own name goes between items as the infix operator. For three
                // sub-rules a, b and c, index 1 and 2 add it and index 3 does not, giving "a or b
                // or c" with no trailing operator.
                if (index < arrLength) {
                    rule += subScdo.getElemName() + " ";
                }
            }
        }

        return rule;
    }

    private Asn1SCDO[] getSubRules(ExclusiveSCDO subScdo) throws AkisDataModelException, Asn1Exception {

        ScdoWrapper scdoW = new ScdoWrapper();
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();

        subScdo.encode(buffer);
        scdoW.decode(buffer.getMsgCopy());

        return scdoW.getScdoArr();
    }

    private boolean checkSubRule(ExclusiveSCDO scdo) throws AkisDataModelException, Asn1Exception {
        return exec(scdo);
    }

    public boolean exec(ExclusiveSCDO scdo) throws AkisDataModelException, Asn1Exception {

        switch (scdo.getChoiceID()) {

            case 1:
                // herhangi bir alt kural saglanirsa yeterli
                Asn1SCDO[] orSubRules = getSubRules(scdo);
                // Stops at the first sub-rule that holds; an empty list gives false.
                for (Asn1SCDO aScdo : orSubRules) {
                    // Each child is wrapped as an ExclusiveSCDO so exec can switch on its choice
                    // id and recurse.
                    ExclusiveSCDO eScdo = new ExclusiveSCDO((byte) aScdo.getChoiceID(), aScdo.getElement());

                    if (checkSubRule(eScdo)) {
                        return true;
                    }
                }
                return false;
            case 2:
                return checkPinAuth(((Asn1CrtATPIN) scdo.getElement()).pinId);
            case 3:
                return checkRoleAuth(((Asn1CrtATRole) scdo.getElement()).roleId);
            case 4:
                return false;
            case 5:
                return false;
            case 6:
                return false;
            case 7:
                // tum alt kurallar saglanmali
                Asn1SCDO[] andSubRules = getSubRules(scdo);
                // Stops at the first sub-rule that fails; an empty list gives true.
                for (Asn1SCDO aScdo : andSubRules) {
                    ExclusiveSCDO eScdo = new ExclusiveSCDO((byte) aScdo.getChoiceID(), aScdo.getElement());
                    if (!checkSubRule(eScdo)) {
                        return false;

                    }
                }
                return true;
            case 8:
                return true;
            case 9:
                return false;
            case 10:
                return false;
            case 11:
                return checkSm(((Asn1CrtCCT) scdo.getElement()).privateRef);
            case 12:
                return false;
            default:
                return false;
        }
    }

    private boolean checkSm(Asn1OctetString privateRef) {
        // Only the first byte of the reference is passed on, so the octet string must hold at
        // least one byte; the same holds for the role and PIN checks below.
        return ruleCheck.checkSecureMessaging(privateRef.value[0]);
    }

    private boolean checkRoleAuth(Asn1OctetString roleId) {

        return ruleCheck.checkRoleAuth(roleId.value[0]);
    }

    private boolean checkPinAuth(Asn1OctetString pinId) {

        return ruleCheck.checkPinAuth(pinId.value[0]);
    }
}
