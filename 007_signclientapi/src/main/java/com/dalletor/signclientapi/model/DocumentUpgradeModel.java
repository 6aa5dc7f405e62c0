/*
 * SignService fills this with the no-arg constructor and setters after a local BES signature is
 * made, then RestClient sends it as the HttpEntity body of the upgrade POST, so every field set
 * here is part of that request.
 */
package com.dalletor.signclientapi.model;

import com.dalletor.signclientapi.enums.SignFormat;
import com.dalletor.signclientapi.enums.SignType;

/** Imzalanmis dokumanin uzun gecerlilikli (ES-A veya ES-XLONG) yapilmasi icin kullanilacak model */
public class DocumentUpgradeModel {
  /** Bes imzali dokuman */
  private byte[] document;
  /** Bes imzali dokumanin formati */
  private SignFormat signFormat;
  /** Hedeflenen imza formati */
  private SignType signType;
  /** TSA bilgileri */
  private TsaCredential tsaCredential;

  /**
   * Used by SignService, which then sets all four fields through setters, so a partly filled
   * instance exists until the last setter runs.
   */
  public DocumentUpgradeModel() {}

  /**
   * Stores the values as given with no checks, so a null format, type or TSA credential reaches
   * the request unchanged.
   */
  public DocumentUpgradeModel(
      final byte[] document,
      final SignFormat signFormat,
      final SignType signType,
      final TsaCredential tsaCredential) {
    this.document = document;
    this.signFormat = signFormat;
    this.signType = signType;
    this.tsaCredential = tsaCredential;
  }

  public byte[] getDocument() {
    return this.document;
  }

  public void setDocument(final byte[] document) {
    this.document = document;
  }

  public SignFormat getSignFormat() {
    return this.signFormat;
  }

  public void setSignFormat(final SignFormat signFormat) {
    this.signFormat = signFormat;
  }

  /**
   * Within SignService this is only ever set to ES_A or ES_XLONG, because other signature types
   * are rejected before an upgrade model is built.
   */
  public SignType getSignType() {
    return this.signType;
  }

  public void setSignType(final SignType signType) {
    this.signType = signType;
  }

  public TsaCredential getTsaCredential() {
    return this.tsaCredential;
  }

  public void setTsaCredential(final TsaCredential tsaCredential) {
    this.tsaCredential = tsaCredential;
  }
}
