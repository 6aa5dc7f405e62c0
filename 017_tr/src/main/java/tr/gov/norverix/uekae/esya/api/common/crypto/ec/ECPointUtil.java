package tr.gov.norverix.uekae.esya.api.common.crypto.ec;

import java.math.BigInteger;
import java.security.spec.ECPoint;
import java.util.Arrays;

/**
 * Uncompressed point encoding (0x04 | X | Y, X9.62) without the curve: "unsafely" because the
 * coordinate length is taken from the larger coordinate, not from the curve's field size.
 */
public class ECPointUtil {

    public static byte[] encodePointUnsafely(ECPoint aPoint) {
        byte[] x = unsigned(aPoint.getAffineX());
        byte[] y = unsigned(aPoint.getAffineY());
        int length = Math.max(x.length, y.length);
        byte[] out = new byte[1 + 2 * length];
        out[0] = 0x04;
        System.arraycopy(x, 0, out, 1 + length - x.length, x.length);
        System.arraycopy(y, 0, out, 1 + 2 * length - y.length, y.length);
        return out;
    }

    public static ECPoint getECPoint(byte[] aEncoded) {
        if (aEncoded.length < 3 || aEncoded[0] != 0x04 || aEncoded.length % 2 != 1)
            throw new IllegalArgumentException("Not an uncompressed EC point");
        int length = (aEncoded.length - 1) / 2;
        return new ECPoint(new BigInteger(1, Arrays.copyOfRange(aEncoded, 1, 1 + length)),
                new BigInteger(1, Arrays.copyOfRange(aEncoded, 1 + length, aEncoded.length)));
    }

    private static byte[] unsigned(BigInteger aValue) {
        byte[] b = aValue.toByteArray();
        return b.length > 1 && b[0] == 0 ? Arrays.copyOfRange(b, 1, b.length) : b;
    }
}
