package com.dalletor.signclientapi.model;

/** Imza islemi icin kullanilacak aday bilgisi */
public class SignableModel {
  /** Imzalanacak dosyanin Byte dizisi veya hash degeri */
  private byte[] document;
  /** Imzalama islemini gerceklestiren anahtarin bilgileri */
  private TokenCredential tokenCredential;
  /** Imzalama islemini gerceklestiren urun'un erisim adresi */
  private String cloudApiHost;

  /**
   * Every field stays null until it is set.
   */
  public SignableModel() {}

  /**
   * cloudApiHost is read only on the ES-A/ES-XLONG path, where it becomes the base URL of the
   * upgrade request. BES-only callers pass an empty string.
   */
  public SignableModel(
      final byte[] document, final TokenCredential tokenCredential, final String cloudApiHost) {
    this.document = document;
    this.tokenCredential = tokenCredential;
    this.cloudApiHost = cloudApiHost;
  }

  /** @return the document */
  public byte[] getDocument() {
    return this.document;
  }

  /** @param document the document to set */
  public void setDocument(final byte[] document) {
    this.document = document;
  }

  /** @return the tokenCredential */
  public TokenCredential getTokenCredential() {
    return this.tokenCredential;
  }

  /** @param tokenCredential the tokenCredential to set */
  public void setTokenCredential(final TokenCredential tokenCredential) {
    this.tokenCredential = tokenCredential;
  }

  /** @return the cloudApiHost */
  public String getCloudApiHost() {
    return this.cloudApiHost;
  }

  /** @param cloudApiHost the cloudApiHost to set */
  public void setCloudApiHost(final String cloudApiHost) {
    this.cloudApiHost = cloudApiHost;
  }
}
