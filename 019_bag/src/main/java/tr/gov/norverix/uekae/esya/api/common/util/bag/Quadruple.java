/*
 * Holds four values of independent generic types, set once by the constructor and read back by
 * position through four getters; with no setters, the stored references never change afterwards.
 * Serializing succeeds only if each held value is serializable.
 */
package tr.gov.norverix.uekae.esya.api.common.util.bag;

import java.io.Serializable;

public class Quadruple<T1,T2,T3,T4> implements Serializable {
   
    private T1 nesne1;

    private T2 nesne2;

    private T3 nesne3;

    private T4 nesne4;
    
    /**
     * Any argument may be null; each reference is stored as given, without checks or copies.
     */
    public Quadruple(T1 aNesne1, T2 aNesne2, T3 aNesne3, T4 aNesne4) {
        nesne1 = aNesne1;
        nesne2 = aNesne2;
        nesne3 = aNesne3;
        nesne4 = aNesne4;
    }
    
    


     public T1 birinci() {
        return nesne1;
    }

     public T2 ikinci() {
        return nesne2;
    }

     public T3 ucuncu() {
        return nesne3;
    }

     public T4 dorduncu() {
        return nesne4;
    }
}
