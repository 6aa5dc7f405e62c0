/*
 * Mutable holder that pairs a document's bytes with the token credential used to sign it and the
 * TSA credential used for timestamping, with no checks on any field.
 */
package com.dalletor.signclientapi.model;

public class AdvancedSignableModel {
  private byte[] document;
  private TokenCredential tokenCredential;
  private TsaCredential tsaCredential;

  public AdvancedSignableModel() {}

  /**
   * Stores all three references as given; the byte array is not copied, so later changes by the
   * caller show through, and any argument may be null.
   */
  public AdvancedSignableModel(
      final byte[] document,
      final TokenCredential tokenCredential,
      final TsaCredential tsaCredential) {
    this.document = document;
    this.tokenCredential = tokenCredential;
    this.tsaCredential = tsaCredential;
  }

  public byte[] getDocument() {
    return this.document;
  }

  public void setDocument(final byte[] document) {
    this.document = document;
  }

  public TokenCredential getTokenCredential() {
    return this.tokenCredential;
  }

  public void setTokenCredential(final TokenCredential tokenCredential) {
    this.tokenCredential = tokenCredential;
  }

  public TsaCredential getTsaCredential() {
    return this.tsaCredential;
  }

  public void setTsaCredential(final TsaCredential tsaCredential) {
    this.tsaCredential = tsaCredential;
  }
}
