/*
 * Reads attribute values of a PKCS#11 object with the two-call pattern, over a JNA binding to
 * C_GetAttributeValue. The first call fills in only value lengths. Each attribute with a positive
 * length gets a native buffer of that size, and a second call fills those buffers. The values are
 * then copied into CK_ATTRIBUTE objects holding type and bytes. The library path comes from the
 * card type in a static field, so a PKCS11LibOps must be constructed before the connector is first
 * used. The interface binds only once, so a later card type has no effect.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Native;

import java.util.ArrayList;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.PKCS11ExceptionFactory;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.util.OpsUtil;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.jna.structure.CK_ATTRIBUTE_STRUCTURE;

public class PKCS11LibOps {

    private static CardType cardType;

    public PKCS11LibOps(CardType cardType) {
        PKCS11LibOps.cardType = cardType;
    }

    public CK_ATTRIBUTE[] getAttributeValueInTwoSteps(long hSession, long hObject, long[] types) throws PKCS11Exception {

        CK_ATTRIBUTE_STRUCTURE[] attributeStructures = CK_ATTRIBUTE_STRUCTURE.newArrayFilled(types);

        // The first call passes no value buffers, so the token reports each attribute's length. A
        // type-invalid result is tolerated so that the valid attributes can still be read.
        long rv = PKCS11LibJNAConnector.pkcs11Lib.C_GetAttributeValue(hSession, hObject, attributeStructures, types.length);
        if (rv != 0 && rv != 18) {// 18 is CKR_ATTRIBUTE_TYPE_INVALID
            throw PKCS11ExceptionFactory.getPKCS11Exception(rv);
        }
        // only attributes with a non-zero value length are fetched in the second call
        int nonZeroCount = 0;
        for (CK_ATTRIBUTE_STRUCTURE attr : attributeStructures) {
            long ulValueLen = attr.ulValueLen.longValue();
            if (ulValueLen > 0)
                nonZeroCount++;
        }
        // Attributes with no positive length are dropped. For example, if types A, B and C report
        // lengths 5, 0 and 3, the array holds A and C only. The returned array can therefore be
        // shorter than types and does not line up with it by index.
        CK_ATTRIBUTE_STRUCTURE[] attrValued = CK_ATTRIBUTE_STRUCTURE.newArrayEmpty(nonZeroCount);
        int index = 0;
        for (CK_ATTRIBUTE_STRUCTURE x : attributeStructures) {
            long ulValueLen = x.ulValueLen.longValue();
            if (ulValueLen > 0) {
                attrValued[index].type = x.type;
                attrValued[index].ulValueLen = x.ulValueLen;
                // Each buffer is sized exactly to the reported length, for the second call to
                // write into.
                attrValued[index].pValue = new Memory(ulValueLen);
                index++;
            }
        }

        rv = PKCS11LibJNAConnector.pkcs11Lib.C_GetAttributeValue(hSession, hObject, attrValued, attrValued.length);

        if (rv != 0) {
            throw PKCS11ExceptionFactory.getPKCS11Exception(rv);
        }

        List<CK_ATTRIBUTE> attributes = new ArrayList<>();
        for (int i = 0; i < attrValued.length; i++) {
            CK_ATTRIBUTE attribute = new CK_ATTRIBUTE();
            attribute.type = attrValued[i].type.longValue();
            attribute.pValue = attrValued[i].pValue.getByteArray(0, attrValued[i].ulValueLen.intValue());
            attributes.add(attribute);
        }

        return attributes.toArray(new CK_ATTRIBUTE[0]);
    }

    public interface PKCS11LibJNAConnector extends Library {
        PKCS11LibJNAConnector pkcs11Lib = (PKCS11LibJNAConnector) Native.loadLibrary(OpsUtil.getLibPath(cardType.getLibName()), PKCS11LibJNAConnector.class);

        long C_GetAttributeValue(long hSession, long hObject, CK_ATTRIBUTE_STRUCTURE[] attributes, long ulCount);
    }
}
