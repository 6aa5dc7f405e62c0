/*
 * Contract for signing a hash value into BES, ES-A or ES-XLONG signature bytes.
 */
package com.dalletor.signclientapi.interfaces;

import com.dalletor.signclientapi.model.SignableModel;

public interface IHashSigner {
  byte[] signHashBes(SignableModel signableModel);

  byte[] signHashEsa(SignableModel signableModel);

  byte[] signHashEsXLong(SignableModel signableModel);
}
