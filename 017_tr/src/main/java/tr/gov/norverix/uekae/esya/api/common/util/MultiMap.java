package tr.gov.norverix.uekae.esya.api.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A map that keeps a list of values under each key.
 */
public class MultiMap<K, V> extends HashMap<K, List<V>> {

    public void insert(K aKey, V aValue) {
        computeIfAbsent(aKey, k -> new ArrayList<V>()).add(aValue);
    }
}
