/*
 * Key wrapping contract: init with the wrapping key and optional AlgorithmParams, then wrap turns
 * a Key into bytes and unwrap turns bytes back into a Key, one overload also taking an untyped key
 * template.
 */
package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.Key;

import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Wraps (encrypts) a key with another key, or unwraps it.
 */
public interface Wrapper {

    void init(Key aKey) throws CryptoException;

    void init(Key aKey, AlgorithmParams aParams) throws CryptoException;

    byte[] wrap(Key aKeyToBeWrapped) throws CryptoException;

    Key unwrap(byte[] aWrappedKey) throws CryptoException;

    Key unwrap(byte[] aWrappedKey, Object aKeyTemplate) throws CryptoException;

    boolean isWrapper();
}
