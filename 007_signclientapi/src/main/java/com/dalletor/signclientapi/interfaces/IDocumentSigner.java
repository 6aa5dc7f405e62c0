/*
 * Contract for turning a document into BES-signed bytes under a given signing scheme.
 */
package com.dalletor.signclientapi.interfaces;

import com.dalletor.signclientapi.enums.SignScheme;
import com.dalletor.signclientapi.model.SignableModel;

public interface IDocumentSigner {
  byte[] signDocumentBes(SignableModel signableModel, SignScheme signScheme);
}
