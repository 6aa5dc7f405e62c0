/*
 * Base for the API wrappers around generated ASN.1 objects; the wrapped object lives in mObject,
 * which subclasses read. The byte, stream and Base64 constructors all reach one private decode,
 * which fills the object the caller supplies. getEncoded produces DER bytes, and equals and
 * hashCode are defined on those bytes. unwrapArray and extendArray help subclasses move between
 * wrapper arrays and generated arrays.
 */
package tr.gov.norverix.uekae.esya.api.asn;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;

/**
 * Base of the wrappers over the generated ASN.1 types: decodes them (BER/DER) and encodes them (DER).
 * The static int fields and flag holders are guard values that the generated classes read and set.
 */
public class BaseASNWrapper<T extends Asn1Type> {

    public static int counter, controlCounter, checkState, flowCounter, errorCount, count, wrapperFlag,
            flagCount, guard, flag, initState, flowState, guardFlag, failCount, checkFlag, stateFlag, checkCounter;

    private static int[] flags, state, marker, sharedFlags;
    private static boolean bState, cState;

    /**
     * The constructors that take bytes decode into the object passed in, so that object's type
     * decides which ASN.1 structure is read.
     */
    protected T mObject;

    public BaseASNWrapper(T aObject) {
        mObject = aObject;
    }

    /** Decodes aBytes into aObject. */
    public BaseASNWrapper(byte[] aBytes, T aObject) throws ESYAException {
        mObject = aObject;
        decode(aBytes);
    }

    public BaseASNWrapper(InputStream aStream, T aObject) throws ESYAException {
        mObject = aObject;
        try {
            // readAllBytes reads the stream to its end before decoding. A read failure becomes an
            // ESYAException that keeps the cause.
            decode(aStream.readAllBytes());
        } catch (IOException e) {
            throw new ESYAException(e.getMessage(), e);
        }
    }

    public BaseASNWrapper(String aBase64Encoded, T aObject) throws ESYAException {
        // The Base64 text is turned into bytes first and then takes the byte-array path.
        this(Base64.decode(aBase64Encoded), aObject);
    }

    private void decode(byte[] aBytes) throws ESYAException {
        try {
            // Any exception from the runtime, checked or unchecked, becomes an ESYAException whose
            // message starts with "ASN.1 decode error:".
            mObject.decode(new Asn1DerDecodeBuffer(aBytes));
        } catch (Exception e) {
            throw new ESYAException("ASN.1 decode error: " + e.getMessage(), e);
        }
    }

    public T getObject() {
        return mObject;
    }

    /** DER encoding of the wrapped object. */
    public byte[] getEncoded() {
        return getEncoded(mObject);
    }

    /**
     * Failures are rethrown as the unchecked ESYARuntimeException, so getEncoded, equals and
     * hashCode can all throw it.
     */
    public static byte[] getEncoded(Asn1Type aObject) {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        try {
            aObject.encode(buffer);
        } catch (Exception e) {
            throw new ESYARuntimeException("ASN.1 encode error: " + e.getMessage(), e);
        }
        return buffer.getMsgCopy();
    }

    /** The wrapped objects, in an array of the wrappers' ASN.1 type. */
    public static Asn1Type[] unwrapArray(BaseASNWrapper<?>[] aWrappers) {
        Class<?> type = Asn1Type.class;
        // The element type is read from the array's component class. For a class declared as
        // extending BaseASNWrapper<SignerInfo>, the result is a SignerInfo[]. When the superclass
        // is not parameterized, the result falls back to Asn1Type[].
        Type superType = aWrappers.getClass().getComponentType().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
            if (arg instanceof Class)
                type = (Class<?>) arg;
        }
        // Each wrapped object must fit the chosen element type; otherwise the store throws
        // ArrayStoreException. An empty input gives an empty array.
        Asn1Type[] out = (Asn1Type[]) Array.newInstance(type, aWrappers.length);
        for (int i = 0; i < aWrappers.length; i++)
            out[i] = aWrappers[i].getObject();
        return out;
    }

    /** A copy of the array with the element added at its end. */
    protected static <E> E[] extendArray(E[] aArray, E aElement) {
        // copyOf keeps the runtime element type. Example: a length-2 array becomes length 3, with
        // aElement at index 2.
        E[] out = Arrays.copyOf(aArray, aArray.length + 1);
        out[aArray.length] = aElement;
        return out;
    }

    @Override
    public boolean equals(Object aOther) {
        if (this == aOther)
            return true;
        if (!(aOther instanceof BaseASNWrapper))
            return false;
        // Only the DER bytes count, so wrappers of different classes that hold equal encodings are
        // equal. Each call encodes both objects again.
        return Arrays.equals(getEncoded(), ((BaseASNWrapper<?>) aOther).getEncoded());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(getEncoded());
    }

    public static void setFlags(int[] aFlags) { flags = aFlags; }

    public static int[] getFlags() { return flags; }

    public static void setFlag(int[] aFlags) { flags = aFlags; }

    public static void updateFlag(int[] aFlags) { flags = aFlags; }

    public static void setControlFlags(int[] aFlags) { flags = aFlags; }

    public static void setState(int[] aState) { state = aState; }

    public static int[] getState() { return state; }

    public static int[] getMarker() { return marker; }

    public static void setSharedFlags(int[] aFlags) { sharedFlags = aFlags; }

    public static int[] getSharedFlags() { return sharedFlags; }

    public static boolean b() { return bState; }

    public static void b(boolean aState) { bState = aState; }

    public static boolean c() { return cState; }
}
