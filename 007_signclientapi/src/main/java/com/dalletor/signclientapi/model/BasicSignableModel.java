package com.dalletor.signclientapi.model;

/** Imza islemi icin kullanilacak aday bilgisi */
public class BasicSignableModel {
  /** Imzalanacak dosyanin Byte dizisi veya hash degeri */
  private byte[] document;
  /** Imzalama islemini gerceklestiren anahtarin bilgileri */
  private TokenCredential tokenCredential;

  /**
   * Every field stays null until it is set.
   */
  public BasicSignableModel() {}

  /**
   * Stores the caller's array by reference, so later changes to that array show through here.
   */
  public BasicSignableModel(final byte[] document, final TokenCredential tokenCredential) {
    this.document = document;
    this.tokenCredential = tokenCredential;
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
}
