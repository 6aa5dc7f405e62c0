package tr.gov.norverix.uekae.esya.api.asn.cvc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class ESignatureAndPukRemainderTest {

    @Test
    void signatureComesFirstAndAMissingRemainderIsLeftOut() {
        assertArrayEquals(new byte[]{0x5F, 0x37, 2, 1, 2, 0x5F, 0x38, 1, 3},
                new ESignatureAndPukRemainder(new byte[]{1, 2}, new byte[]{3}).getEncoded());
        assertArrayEquals(new byte[]{0x5F, 0x37, 1, 9}, new ESignatureAndPukRemainder(new byte[]{9}, null).getEncoded());
    }
}
