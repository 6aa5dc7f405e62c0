package com.solnero.asn1j.runtime;

/**
 * Abstract length coder.
 * 
 */
public abstract class LengthCoder {
  protected int whenTrue;

  protected int whenFalse;

  /** Encodes the given length */
  public abstract int encodeLength(int length) throws LengthException;

  /** Decodes a length */
  public abstract int decodeLength(int preread) throws LengthException;

  public abstract int size();

  public int select(boolean flag) {
    if (!Asn1Exception.strict)
      return (flag)? whenTrue: whenFalse;
    else
       return flag ? 1 : 0;
  }
}
