package tr.gov.norverix.uekae.esya.api.common.util;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Hands out items one by one (for example the rows of a store query); null when there are no more.
 */
public interface ItemSource<T> {

    T nextItem() throws ESYAException;

    void close();
}
