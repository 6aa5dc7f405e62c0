/*
 * Signer type returned by format lookup; it inherits only document signing.
 */
package com.dalletor.signclientapi.interfaces;

public interface ISigner extends IDocumentSigner {}
