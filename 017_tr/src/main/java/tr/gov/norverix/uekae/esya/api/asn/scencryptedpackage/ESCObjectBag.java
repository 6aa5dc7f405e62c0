/*
 * Wraps an SCObjectBag, a sequence of SCObject elements, through BaseASNWrapper and converts
 * between it and arrays of ESCObject wrappers. Each ESCObject in turn wraps the attributes of one
 * element. Building unwraps each ESCObject with getObject, and reading wraps every element again
 * in a new ESCObject.
 */
package tr.gov.norverix.uekae.esya.api.asn.scencryptedpackage;

import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.scencryptedpackage.SCObject;
import tr.gov.norverix.uekae.esya.asn.scencryptedpackage.SCObjectBag;

public class ESCObjectBag extends BaseASNWrapper<SCObjectBag>
{
    public ESCObjectBag(SCObjectBag aObject)
    {
        super(aObject);
    }

    public ESCObjectBag(byte[] aBytes, SCObjectBag aObject) throws ESYAException
    {
        super(aBytes, aObject);
    }

    public ESCObjectBag(String aBase64Encoded, SCObjectBag aObject) throws ESYAException
    {
        super(aBase64Encoded, aObject);
    }

    public ESCObjectBag(InputStream aStream, SCObjectBag aObject) throws ESYAException
    {
        super(aStream, aObject);
    }

    /**
     * A null array or a null element throws NullPointerException in toSCObjects. The element order
     * of the input is kept.
     */
    public ESCObjectBag(ESCObject[] scObjects)
    {
        // toSCObjects is an instance method and can't be called in the super(...) argument, so the
        // base gets null and mObject is assigned afterwards.
        super(null);
        mObject = new SCObjectBag(toSCObjects(scObjects));
    }

    public ESCObjectBag(byte[] bagBytes) throws ESYAException
    {
        // Shortcut for the byte-array constructor above: it supplies a freshly created, empty
        // SCObjectBag as the target, so callers need only the encoded bytes.
        super(bagBytes, new SCObjectBag());
    }

    private SCObject[] toSCObjects(ESCObject[] scObjects)
    {
        SCObject[] objects = new SCObject[scObjects.length];
        for (int i = 0, count = scObjects.length; i < count; i++)
        {
            objects[i] = scObjects[i].getObject();
        }
        return objects;
    }

    public ESCObject[] getESCObjects()
    {
        ESCObject[] olanlar;
        // Each call returns a new array, sized by getLength(), holding new ESCObject wrappers
        // around elements 0 to count-1.
        int count = mObject.getLength();
        olanlar = new ESCObject[count];
        for(int i=0; i<count; i++)
        {
            olanlar[i] = new ESCObject(mObject.elements[i]);
        }

        return olanlar;
    }

}
