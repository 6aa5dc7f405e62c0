package tr.gov.norverix.uekae.esya.api.cardinit.ilklendirici.gem;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.Test;

class GemArrRecordFactoryTest {

    // access mode data object (tag 80, mode byte) followed by the "always" security condition (90 00)
    @Test
    void readAlwaysRuleIsTheModeWithTheAlwaysCondition() throws Exception {
        assertEquals("8001019000", Hex.toHexString(GemArrRecordFactory.getArrReadEfAlways()));
        assertEquals("8001c19000", Hex.toHexString(GemArrRecordFactory.getArrForCvcRootPubKey()));
    }
}
