/*
 * Carries one certificate entry of a token: the slot it sits in, the card type, the owner, the
 * ESHS value, the serial number and the validity dates.
 */
package com.dalletor.signclientapi.model;

/** One signing certificate of an attached token, as TokenService.listTokens reads it. */
public class TokenInfo {
  /**
   * Boxed Integer, so the slot reads as null until it is set.
   */
  private Integer slot;
  private String cardType;
  private String certificateOwner;
  private String ESHS;
  private String serialNumber;
  /**
   * Start and end dates are kept as text in whatever form the producer writes; nothing here parses
   * or compares them.
   */
  private String startDate;
  private String endDate;

  public Integer getSlot() {
    return this.slot;
  }

  public void setSlot(final Integer slot) {
    this.slot = slot;
  }

  public String getCardType() {
    return this.cardType;
  }

  public void setCardType(final String cardType) {
    this.cardType = cardType;
  }

  public String getCertificateOwner() {
    return this.certificateOwner;
  }

  public void setCertificateOwner(final String certificateOwner) {
    this.certificateOwner = certificateOwner;
  }

  public String getESHS() {
    return this.ESHS;
  }

  public void setESHS(final String ESHS) {
    this.ESHS = ESHS;
  }

  public String getSerialNumber() {
    return this.serialNumber;
  }

  public void setSerialNumber(final String serialNumber) {
    this.serialNumber = serialNumber;
  }

  public String getStartDate() {
    return this.startDate;
  }

  public void setStartDate(final String startDate) {
    this.startDate = startDate;
  }

  public String getEndDate() {
    return this.endDate;
  }

  public void setEndDate(final String endDate) {
    this.endDate = endDate;
  }
}
