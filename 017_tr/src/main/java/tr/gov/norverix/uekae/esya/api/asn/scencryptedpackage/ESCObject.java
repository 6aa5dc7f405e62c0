/*
 * Wraps an SCObject, a sequence of SCObjectAttribute elements, through BaseASNWrapper and converts
 * between it and arrays of ESCObjectAttribute wrappers. When building, each attribute is unwrapped
 * with getObject. When reading back, every element is wrapped again in a new ESCObjectAttribute,
 * in the same order.
 */
package tr.gov.norverix.uekae.esya.api.asn.scencryptedpackage;

import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.scencryptedpackage.SCObject;
import tr.gov.norverix.uekae.esya.asn.scencryptedpackage.SCObjectAttribute;

public class ESCObject extends BaseASNWrapper<SCObject>
{
    public ESCObject(SCObject aObject)
    {
        super(aObject);
    }

    public ESCObject(byte[] aBytes, SCObject aObject) throws ESYAException
    {
        super(aBytes, aObject);
    }

    public ESCObject(String aBase64Encoded, SCObject aObject) throws ESYAException
    {
        super(aBase64Encoded, aObject);
    }

    public ESCObject(InputStream aStream, SCObject aObject) throws ESYAException
    {
        super(aStream, aObject);
    }

    /**
     * Builds a new SCObject from wrapped attributes. A null array or a null element throws
     * NullPointerException during conversion. An empty array passes a zero-length array to
     * SCObject.
     */
    public ESCObject(ESCObjectAttribute[] attributes)
    {
        // Java forbids calling the instance method toSCObjectAttributes in the argument of
        // super(...), so the base is built with null and mObject is filled in afterwards.
        super(null);
        mObject = new SCObject(toSCObjectAttributes(attributes));
    }

    private SCObjectAttribute[] toSCObjectAttributes(ESCObjectAttribute[] attributes)
    {
        SCObjectAttribute[] scObjectAttributes = new SCObjectAttribute[attributes.length];
        for (int i = 0, count = attributes.length; i < count; i++)
        {
            // Index i of the result holds the unwrapped attribute i, so the input order is kept.
            scObjectAttributes[i] = attributes[i].getObject();
        }
        return scObjectAttributes;
    }

    public ESCObjectAttribute[] getESCObjectAttributes()
    {
        ESCObjectAttribute[] olanlar;
        // The count comes from getLength() and bounds the reads from elements. Each call builds a
        // new array of new wrappers, so replacing entries in the returned array leaves this
        // object's element list unchanged.
        int count = mObject.getLength();
        olanlar = new ESCObjectAttribute[count];
        for(int i=0; i<count; i++)
        {
            olanlar[i] = new ESCObjectAttribute(mObject.elements[i]);
        }

        return olanlar;
    }
}
