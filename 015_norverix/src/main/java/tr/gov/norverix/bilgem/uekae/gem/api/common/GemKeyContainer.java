package tr.gov.norverix.bilgem.uekae.gem.api.common;

import java.util.Arrays;

/**
 * Holds private keys and certificates for the GM, RD and X509 AUT/ENC/COM entries, plus two PIN
 * values. Each field stays null until its setter is called.
 */
public class GemKeyContainer {
    /**
     * GMAps AUT private key ( byte [] format )
     */
  private byte[] gmPrivateKey;

    /**
     * RDApsAUT private key ( byte [] format )
     */
  private byte[] rdPrivateKey;

    /**
     * X509 ApsAUT private key ( byte [] format )
     */
  private byte[] x509PrivateKey;

    /**
     * X509 ApsENC private key ( byte [] format )
     */
  private byte[] encPrivateKey;

    /**
     * X509 ApsCOM private key ( byte [] format )
     */
  private byte[] comPrivateKey;

    /**
     * GMApsAUT sertifikasi
     */
  private byte[] gmCvc;

    /**
     * RDApsAUT sertifikasi
     */
  private byte[] rdCvc;

    /**
     * X509 ApsAUT sertifikasi
     */
  private byte[] x509Cert;

    /**
     * X509 ApsENC sertifikasi
     */
  private byte[] encCert;

    /**
     * X509 ApsCOM sertifikasi
     */
  private byte[] comCert;

  private byte[] pin1;
  private byte[] pin2;

    /**
     * @return the gmPrivateKey
     */
  public byte[] getGmPrivateKey() {
      // Getters return the stored array itself, not a copy, so writing into the result changes the
      // container's contents. They return null if the value was never set.
      return gmPrivateKey;
  }

    /**
     * @return the rdPrivateKey
     */
  public byte[] getRdPrivateKey() {
      return rdPrivateKey;
  }

    /**
     * @return the x509PrivateKey
     */
  public byte[] getX509PrivateKey() {
      return x509PrivateKey;
  }

    /**
     * @return the encPrivateKey
     */
  public byte[] getEncPrivateKey() {
      return encPrivateKey;
  }

    /**
     * @return the comPrivateKey
     */
  public byte[] getComPrivateKey() {
      return comPrivateKey;
  }

    /**
     * @return the gmCvc
     */
  public byte[] getGmCvc() {
      return gmCvc;
  }

    /**
     * @return the rdCvc
     */
  public byte[] getRdCvc() {
      return rdCvc;
  }

    /**
     * @return the x509Cert
     */
  public byte[] getX509Cert() {
      return x509Cert;
  }

    /**
     * @return the encCert
     */
  public byte[] getEncCert() {
      return encCert;
  }

    /**
     * @return the comCert
     */
  public byte[] getComCert() {
      return comCert;
  }

    /**
     * @param gmPrivateKey the gmPrivateKey to set
     */
  public void setGmPrivateKey(byte[] gmPrivateKey) {
      // Copies the argument, so later changes to the caller's array do not reach the container. A
      // null argument throws NullPointerException on .length before anything is stored.
      this.gmPrivateKey = Arrays.copyOf(gmPrivateKey, gmPrivateKey.length);
  }

    /**
     * @param rdPrivateKey the rdPrivateKey to set
     */
  public void setRdPrivateKey(byte[] rdPrivateKey) {
      this.rdPrivateKey = Arrays.copyOf(rdPrivateKey, rdPrivateKey.length);
  }

    /**
     * @param x509PrivateKey the x509PrivateKey to set
     */
  public void setX509PrivateKey(byte[] x509PrivateKey) {
      this.x509PrivateKey = Arrays.copyOf(x509PrivateKey, x509PrivateKey.length);
  }

    /**
     * @param encPrivateKey the encPrivateKey to set
     */
  public void setEncPrivateKey(byte[] encPrivateKey) {
      this.encPrivateKey = Arrays.copyOf(encPrivateKey, encPrivateKey.length);
  }

    /**
     * @param comPrivateKey the comPrivateKey to set
     */
  public void setComPrivateKey(byte[] comPrivateKey) {
      this.comPrivateKey = Arrays.copyOf(comPrivateKey, comPrivateKey.length);
  }

    /**
     * @param gmCvc the gmCvc to set
     */
  public void setGmCvc(byte[] gmCvc) {
      this.gmCvc = Arrays.copyOf(gmCvc, gmCvc.length);
  }

    /**
     * @param rdCvc the rdCvc to set
     */
  public void setRdCvc(byte[] rdCvc) {
      this.rdCvc = Arrays.copyOf(rdCvc, rdCvc.length);
  }

    /**
     * @param x509Cert the x509Cert to set
     */
  public void setX509Cert(byte[] x509Cert) {
      this.x509Cert = Arrays.copyOf(x509Cert, x509Cert.length);
  }

    /**
     * @param encCert the encCert to set
     */
  public void setEncCert(byte[] encCert) {
      this.encCert = Arrays.copyOf(encCert, encCert.length);
  }

    /**
     * @param comCert the comCert to set
     */
  public void setComCert(byte[] comCert) {
      this.comCert = Arrays.copyOf(comCert, comCert.length);
  }

  public byte[] getPin1() {
      return pin1;
  }

  public byte[] getPin2() {
      return pin2;
  }

  public void setPin1(byte[] pin1) {
      // Same copy rule as the key setters. An empty array gives an empty copy, not null.
      this.pin1 = Arrays.copyOf(pin1, pin1.length);
  }

  public void setPin2(byte[] pin2) {
      this.pin2 = Arrays.copyOf(pin2, pin2.length);
  }
}
