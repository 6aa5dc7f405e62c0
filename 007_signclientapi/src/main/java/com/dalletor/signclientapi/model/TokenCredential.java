/*
 * Holds the PIN, card type name and slot that unlock a signing token; SignService builds it from
 * either a raw card-type string or an enum's toString().
 */
package com.dalletor.signclientapi.model;

public class TokenCredential {
  /** Imzalama islemini gerceklestirecek anahtarin Pin kodu */
  private String tokenPin;
  /** Imzalama islemini gerceklestirecek anahtarin Tipi */
  private String cardType;
  /** Kullanilacak anahtarin slot bilgisi */
  private Integer slot;

  public TokenCredential() {}

  /**
   * The card type is a free string, so nothing here checks that it names a known card type; the
   * slot is a boxed Integer and may be null.
   */
  public TokenCredential(final String tokenPin, final String cardType, final Integer slot) {
    this.tokenPin = tokenPin;
    this.cardType = cardType;
    this.slot = slot;
  }

  public String getTokenPin() {
    return this.tokenPin;
  }

  public void setTokenPin(final String tokenPin) {
    this.tokenPin = tokenPin;
  }

  public String getCardType() {
    return this.cardType;
  }

  public void setCardType(final String cardType) {
    this.cardType = cardType;
  }

  public Integer getSlot() {
    return this.slot;
  }

  public void setSlot(final Integer slot) {
    this.slot = slot;
  }
}
