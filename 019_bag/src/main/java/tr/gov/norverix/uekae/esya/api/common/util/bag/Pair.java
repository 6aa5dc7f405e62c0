/*
 * Holds two values, set only by the constructor; first and getObject1 return the same field, as do
 * second and getObject2, and either value may be null.
 */
package tr.gov.norverix.uekae.esya.api.common.util.bag;

import java.io.Serializable;

public class Pair<T1, T2> implements Serializable {

    private T1 nesne1;

    private T2 nesne2;

    public Pair(T1 aNesne1, T2 aNesne2) {
        nesne1 = aNesne1;
        nesne2 = aNesne2;
    }

    public T1 getObject1() {
        return nesne1;
    }

    public T2 getObject2() {
        return nesne2;
    }

    public T1 first() {
        return nesne1;
    }

    public T2 second() {
        return nesne2;
    }
}
