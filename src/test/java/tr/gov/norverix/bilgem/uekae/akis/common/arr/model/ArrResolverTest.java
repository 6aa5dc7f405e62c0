package tr.gov.norverix.bilgem.uekae.akis.common.arr.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.Test;

class ArrResolverTest {

    // the access rule record of ArrRecord.main: mode 1 always, mode 1 role-or-(PIN and SM), mode 2 SM with key 2
    static final byte[] ARR = Hex.decode(
        "8001019000800101A024A40A8001405F4C0101950180AF16A409800100830101950108B409800101840102950130800102B409800101840102950130");

    static final List<String> asked = new ArrayList<>();

    static {
        ArrResolver.setRuleCheck(new IRuleCheck() {
            public boolean checkSecureMessaging(byte id) { asked.add("sm" + id); return id == 2; }
            public boolean checkRoleAuth(byte roleId) { asked.add("role" + roleId); return false; }
            public boolean checkPinAuth(byte pinid) { asked.add("pin" + pinid); return true; }
        });
    }

    @Test
    void firstReferenceOfTheModeDecides() throws Exception {
        asked.clear();
        assertTrue(ArrResolver.resolve(ARR, 1));
        assertTrue(asked.isEmpty());
        assertTrue(ArrResolver.resolve(ARR, 2));
        assertEquals(List.of("sm2"), asked);
        assertThrows(Exception.class, () -> ArrResolver.resolve(ARR, 3));
        assertEquals("", ArrResolver.extractRule(ARR, 3));
    }

    @Test
    void recordDecodesAndEncodesInOrder() throws Exception {
        ArrRecord rec = new ArrRecord();
        rec.decode(ARR);
        AccessRuleReferance[] refs = rec.getArr();
        assertEquals(3, refs.length);
        assertEquals(ExclusiveSCDO._ALWAYS, refs[0].getScdo().getChoiceID());
        assertEquals(ExclusiveSCDO._OR, refs[1].getScdo().getChoiceID());
        assertEquals(ExclusiveSCDO._CCT, refs[2].getScdo().getChoiceID());
        assertEquals(Hex.toHexString(ARR), Hex.toHexString(rec.encode()));
    }

    @Test
    void encodingTwiceGivesTheRecordOnce() throws Exception {
        ArrRecord rec = new ArrRecord();
        rec.decode(ARR);
        rec.encode();
        assertEquals(Hex.toHexString(ARR), Hex.toHexString(rec.encode()));
    }

    @Test
    void ruleTextIsTheSameOnEveryCall() throws Exception {
        ArrRecord rec = new ArrRecord();
        rec.decode(ARR);
        tr.gov.norverix.bilgem.uekae.akis.common.arr.model.sc.AccessRule rule =
            new tr.gov.norverix.bilgem.uekae.akis.common.arr.model.sc.AccessRule(refs(rec)[1].getScdo(), checkWith(false));
        assertEquals(rule.getRule(), rule.getRule());
    }

    @Test
    void confidentialityTemplateIsReadAndWrittenUnderB8() throws Exception {
        // mode 1 under a confidentiality template, mode 2 under always-or-that-template
        byte[] arr = Hex.decode("800101B809800101830102950130" + "800102A00D9000B809800101830102950130");
        ArrRecord rec = new ArrRecord();
        rec.decode(arr);
        assertEquals(ExclusiveSCDO._CT, refs(rec)[0].getScdo().getChoiceID());
        assertEquals(Hex.toHexString(arr), Hex.toHexString(rec.encode()));
    }

    @Test
    void orNeedsOneChildAndNeedsAllOfIt() throws Exception {
        ArrRecord rec = new ArrRecord();
        rec.decode(ARR);
        // role 0x40 refused, then PIN 1 given and SM key 2 set: the AND holds
        assertTrue(new tr.gov.norverix.bilgem.uekae.akis.common.arr.model.sc.AccessRule(refs(rec)[1].getScdo(), checkWith(false))
            .exec(refs(rec)[1].getScdo()));
        assertFalse(new tr.gov.norverix.bilgem.uekae.akis.common.arr.model.sc.AccessRule(refs(rec)[2].getScdo(), checkWith(true))
            .exec(refs(rec)[2].getScdo()));
    }

    private static AccessRuleReferance[] refs(ArrRecord rec) { return rec.getArr(); }

    private static IRuleCheck checkWith(boolean smRefused) {
        return new IRuleCheck() {
            public boolean checkSecureMessaging(byte id) { return !smRefused && id == 2; }
            public boolean checkRoleAuth(byte roleId) { return false; }
            public boolean checkPinAuth(byte pinid) { return pinid == 1; }
        };
    }
}
