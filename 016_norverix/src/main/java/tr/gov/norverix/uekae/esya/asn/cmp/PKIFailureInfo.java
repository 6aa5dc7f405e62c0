/*
 * Represents a BIT STRING whose named bits are the failure reasons of a PKI status, with one
 * constant giving the position of each bit.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BitString;

import java.io.IOException;
import java.io.PrintStream;

/**
 * PKIFailureInfo (RFC 4210 5.2.3), a named bit list.
 */
public class PKIFailureInfo extends Asn1BitString
{
  private static final long serialVersionUID = 55L;

  /**
   * Each constant is a bit index, not a mask. In the encoded BIT STRING, index 0 is the high bit
   * of the first content byte after the unused-bits octet, so badPOP = 9 is the 0x40 bit of the
   * second byte.
   */
  public static final int badAlg = 0;
  public static final int badMessageCheck = 1;
  public static final int badRequest = 2;
  public static final int badTime = 3;
  public static final int badCertId = 4;
  public static final int badDataFormat = 5;
  public static final int wrongAuthority = 6;
  public static final int incorrectData = 7;
  public static final int missingTimeStamp = 8;
  public static final int badPOP = 9;
  public static final int certRevoked = 10;
  public static final int certConfirmed = 11;
  public static final int wrongIntegrity = 12;
  public static final int badRecipientNonce = 13;
  public static final int timeNotAvailable = 14;
  public static final int unacceptedPolicy = 15;
  public static final int unacceptedExtension = 16;
  public static final int addInfoNotAvailable = 17;
  public static final int badSenderNonce = 18;
  public static final int badCertTemplate = 19;
  public static final int signerNotTrusted = 20;
  public static final int transactionIdInUse = 21;
  public static final int unsupportedVersion = 22;
  public static final int notAuthorized = 23;
  public static final int systemUnavail = 24;
  public static final int systemFailure = 25;
  public static final int duplicateCertReq = 26;

  public PKIFailureInfo()
  {
    // Both constructors set trimZeroBits, so any constructor added later should set it too,
    // keeping all instances alike.
    trimZeroBits = true;
  }

  public PKIFailureInfo(int numbits, byte[] data)
  {
    // numbits and data are passed straight to the base BIT STRING.
    super(numbits, data);
    trimZeroBits = true;
  }
}
