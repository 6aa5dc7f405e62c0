package com.dalletor.signclientapi.model;

/** Tsa erisim bilgileri */
public class TsaCredential {
  /** Tsa host adresi */
  private String tsaHost;
  /** Tsa erisim icin kullanilacak kullanici */
  private String tsaUser;
  /** Tsa erisim icin kullanilacak sifre */
  private String tsaPass;

  /**
   * SignService.getDocumentUpgradeModel fills all three values, and they travel inside the upgrade
   * request body, password included.
   */
  public TsaCredential() {}

  public TsaCredential(final String tsaHost, final String tsaUser, final String tsaPass) {
    this.tsaHost = tsaHost;
    this.tsaUser = tsaUser;
    this.tsaPass = tsaPass;
  }

  /** @return the tsaHost */
  public String getTsaHost() {
    return this.tsaHost;
  }

  /** @param tsaHost the tsaHost to set */
  public void setTsaHost(final String tsaHost) {
    this.tsaHost = tsaHost;
  }

  /** @return the tsaUser */
  public String getTsaUser() {
    return this.tsaUser;
  }

  /** @param tsaUser the tsaUser to set */
  public void setTsaUser(final String tsaUser) {
    this.tsaUser = tsaUser;
  }

  /** @return the tsaPass */
  public String getTsaPass() {
    return this.tsaPass;
  }

  /** @param tsaPass the tsaPass to set */
  public void setTsaPass(final String tsaPass) {
    this.tsaPass = tsaPass;
  }
}
