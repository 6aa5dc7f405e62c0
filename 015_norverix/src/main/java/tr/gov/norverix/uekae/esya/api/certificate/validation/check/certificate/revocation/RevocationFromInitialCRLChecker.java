/*
 * Decides whether a certificate is revoked by walking the user's initial CRL set in order and
 * keeping only CRLs that match the certificate and pass the find system's checkCRL. For each kept
 * CRL it reads the issuing distribution point to track two flags across iterations: whether a CRL
 * covering this kind of certificate has been seen, and whether the union of covered reasons is
 * complete. It looks the serial number up in the base CRL and in any delta CRL, checks the
 * certificate issuer when the CRL is indirect, and records a RevocationStatusInfo and a check
 * detail on the CertificateStatusInfo. The first CRL that revokes ends the search with REVOKED;
 * otherwise the coverage flags and two configuration flags decide between NOT_REVOKED and
 * CANT_CHECK. The configuration keys and a log message come from a three-entry string table that a
 * static initializer fills and decode turns into cached strings on demand.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import com.solnero.asn1j.runtime.Asn1InvalidLengthException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificateIssuer;
import tr.gov.norverix.uekae.esya.api.asn.x509.EGeneralNames;
import tr.gov.norverix.uekae.esya.api.asn.x509.EIssuingDistributionPoint;
import tr.gov.norverix.uekae.esya.api.asn.x509.ERevokedCertificateElement;
import tr.gov.norverix.uekae.esya.api.certificate.validation.MatchSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevocationCheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Find;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;
import tr.gov.norverix.uekae.esya.asn.x509.IssuerAltName;
import tr.gov.norverix.uekae.esya.asn.x509.ReasonFlags;

/**
 * CRL revocation checker whose CRLs come only from the parent system's user initial CRL set; delta
 * CRLs are located through the find system.
 */
public class RevocationFromInitialCRLChecker extends RevocationFromCRLChecker {

  /**
   * Used only to report a reason-flags length error while the covered reasons are being merged.
   */
  protected static Logger logger = LoggerFactory.getLogger(RevocationFromInitialCRLChecker.class);

	/**
	 * Returns REVOKED as soon as a kept base or delta CRL lists the certificate with a reason
	 * other than removeFromCRL. It returns NOT_REVOKED once coverage is complete, and CANT_CHECK
	 * at the end only when the strict flag is set and coverage was never completed. Every path
	 * that reaches a verdict for a CRL sets the revocation info on aCertStatusInfo before adding a
	 * detail, so the last examined CRL's result is the one that remains stored.
	 */
	@Override
	protected RevokeCheckStatus _check(ECertificate aIssuerCertificate, 
																		 CertificateStatusInfo aCertStatusInfo) throws ESYAException 
{
	// Set when a CRL's scope (no IDP, or an IDP whose CA, user or attribute restriction fits this
	// certificate) covers the certificate; it carries over to later CRLs.
	boolean matchingCRL = false;
	
	// Set when one CRL covers all reasons, or when the reasons merged from several partial CRLs
	// together cover indexes 0 to 8.
	boolean fullCRLPresent = false;

	// Slot i mirrors ReasonFlags bit i and is ORed across CRLs, so two partial CRLs covering
	// different reasons can add up to full coverage.
	final boolean[] reasons = {false, false, false, false, false, false, false, false, false, false};

	// When true, failing to reach full, matching coverage makes the method return CANT_CHECK
	// instead of NOT_REVOKED.
	boolean strictCRLCheck = mCheckParams.getParameterBoolean(decode(-3090, 22801));
	// When true, a covering CRL that does not revoke is not decisive; the loop keeps examining the
	// remaining CRLs and the verdict is given after the loop.
	boolean s3Detected = mCheckParams.getParameterBoolean(decode(-3092, -9312));
	
	ECertificate tmpCertificate;
	MatchSystem matchSystem;

	tmpCertificate = aCertStatusInfo.getCertificate();
	matchSystem    = mParentSystem.getMatchSystem();

	// Order matters: the first CRL that revokes, or the first covering CRL when s3Detected is
	// false, ends the method.
	for (ECRL tmpCRL : mParentSystem.getUserInitialCRLSet()) 
	{
	  // Rejected CRLs are skipped before any flag is touched, so they never add scope or reasons.
	  if(!Find.isMatcingCRL(matchSystem, tmpCertificate, tmpCRL) || 
				!mParentSystem.getFindSystem().checkCRL(mParentSystem, aCertStatusInfo, tmpCRL))
	  {
			continue;
	  }

		// -1 is the "not listed" sentinel that the branches below test; findRevokedIndex also
		// returns it for a null CRL.
		int baseRevokedIndex = -1;
		int deltaRevokedIndex = -1;
		ECRL deltaCRL = null;

		// Starts as VALID, and it is stored unchanged on every path that ends in not revoked for
		// this CRL.
		RevocationStatusInfo rsi = new RevocationStatusInfo();
		rsi.setRevocationStatus(RevocationStatus.VALID);

		// The base lookup happens before the scope update so the result does not depend on whether
		// scope is still being evaluated.
		baseRevokedIndex = findRevokedIndex(tmpCRL, tmpCertificate);

		//scope is evaluated until a full CRL covering this certificate has been seen
		if (!fullCRLPresent || !matchingCRL) {

			EIssuingDistributionPoint  tmpIDP;

			// A CRL without an issuing distribution point is treated as a full CRL for every
			// certificate type and reason.
			tmpIDP = tmpCRL.getCRLExtensions().getIssuingDistributionPoint();

			if (tmpIDP == null) 
			{
				matchingCRL = true;
				fullCRLPresent = true;
			}
			else 
			{
				// Only the attribute-only case clears matchingCRL; a CA-only CRL met by a user
				// certificate, or a user-only CRL met by a CA certificate, leaves the earlier
				// value as it was.
				if (tmpIDP.isOnlyContainsAttributeCerts()) matchingCRL = false; //attribute certificates only

				else if ((tmpIDP.isOnlyContainsCACerts())  && tmpCertificate.isCACertificate()) matchingCRL = true; //CA only, CA cert
				else if ((tmpIDP.isOnlyContainsUserCerts()) && !tmpCertificate.isCACertificate()) matchingCRL = true; //user only, user cert
				else if (!tmpIDP.isOnlyContainsCACerts()  && !tmpIDP.isOnlyContainsUserCerts()) matchingCRL = true; //no scope restriction
			}

			// When tmpIDP is null, fullCRLPresent was just set at the no-IDP branch, so the short
			// circuit keeps getOnlySomeReasons from being called on null.
			if (!fullCRLPresent && tmpIDP.getOnlySomeReasons() == null) 
			{ 
				fullCRLPresent = true;
			}

			// Reaching here implies the IDP exists and has onlySomeReasons set, so tmpFlags below
			// is not null.
			if (!fullCRLPresent) 
			{
				try 
				{
					ReasonFlags tmpFlags;

					tmpFlags = tmpIDP.getOnlySomeReasons();
					// Each set bit is ORed into its slot; for example, one CRL with bits 1 and 3
					// and a later one with the rest fill the same array together.
					for (int i = 0; i < tmpFlags.getLength(); i++) 
					{
						reasons[i] = reasons[i] || tmpFlags.isSet(i);
					}
				} 
				catch (Asn1InvalidLengthException ore) 
				{
					// On a length error the reasons merged so far are kept, and the completeness
					// test below still runs on them.
					logger.error(decode(-3091, -26158), ore);
				}

				//reasons Array values are done

				//check array elements are alltrue or not
				fullCRLPresent = reasons[0];
				// Only indexes 0 to 8 take part; starting from reasons[0] and ANDing every slot
				// means a single false slot keeps fullCRLPresent false.
				for (int i = 0; i < 9; i++) 
				{
					fullCRLPresent = fullCRLPresent && reasons[i];
				}
			}
		}

		// May be null; deltaRevokedIndex then stays -1, so the delta branches below are only
		// reached with a non-null deltaCRL.
		deltaCRL  = findDeltaCRL(tmpCRL, aCertStatusInfo);
		
		if (deltaCRL != null) {
			deltaRevokedIndex = findRevokedIndex(deltaCRL, tmpCertificate);
		}
		
		//check is certificate in base CRL
		if (baseRevokedIndex != -1) {
			//check indirectCRL
			if (tmpCRL.isIndirectCRL()) {
				// For an indirect CRL the entry may belong to another issuer, so the entry's
				// certificate issuer is compared with the certificate's issuer name first and then
				// with its issuer alternative name.
				ECertificateIssuer certIssuersName = tmpCRL.getCertificateIssuer(baseRevokedIndex);

				
				if (!certIssuersName.hasIssuer(tmpCertificate.getIssuer())) {
					//check issuerAltName field
					IssuerAltName tmpIAN = tmpCertificate.getExtensions().getIssuerAltName(); 
					// The certificate's IssuerAltName elements are wrapped as EGeneralNames so
					// they can be compared with the entry's issuer by equals; a missing extension
					// counts as no match.
					if (tmpIAN == null || !new EGeneralNames(new GeneralNames(tmpIAN.elements)).equals(certIssuersName)) {
						if (fullCRLPresent && matchingCRL) {
							if (s3Detected) { //no return, find delta
								// Skips the rest of this iteration, including the coverage test
								// below, without recording any detail for this CRL.
								continue;
							}
							return RevokeCheckStatus.NOT_REVOKED;
            } else {
							continue;
						}
					}
				}
			}

			//get cerificateElement from index
			ERevokedCertificateElement tmpElement = tmpCRL.getRevokedCerticateElement(baseRevokedIndex);

			// The reason code of the base entry decides between the hold-released path and the
			// revoked path.
			int tmpCause = tmpElement.getCRLReason();

			//6: certificateHold, 8: removeFromCRL
			if (tmpCause == 6 && deltaRevokedIndex != -1 && deltaCRL.getRevokedCerticateElement(deltaRevokedIndex).getCRLReason() == 8) {
				
				// A hold on the base CRL released by removeFromCRL on the delta counts as not
				// revoked; rsi stays VALID and control falls through to the coverage test instead
				// of returning.
				aCertStatusInfo.setRevocationInfo(rsi);
				aCertStatusInfo.addRevocationCheckDetail(
					new RevocationCheckResult(
							getCheckText(), 
							RevocationFromCRLCheckStatus.HOLD_ON_BASE_REMOVED_ON_DELTA.getText(),
							RevocationFromCRLCheckStatus.HOLD_ON_BASE_REMOVED_ON_DELTA,
							RevokeCheckStatus.NOT_REVOKED));
			}
			else {
				//not on delta, is revoked
				rsi.setRevocationStatus(RevocationStatus.REVOKED);
				// Cause and date come from the base entry even when the delta also lists the
				// certificate with another reason.
				rsi.setRevocationCause(tmpCause);
				rsi.setRevocationDate(tmpElement.getRevocationDate());

				aCertStatusInfo.setRevocationInfo(rsi);
				
				aCertStatusInfo.addRevocationCheckDetail(
					new RevocationCheckResult(
							getCheckText(), 
							RevocationFromCRLCheckStatus.CERTIFICATE_IN_LIST.getText(),
							RevocationFromCRLCheckStatus.CERTIFICATE_IN_LIST,
							RevokeCheckStatus.REVOKED));
				// The first revoking CRL ends the search; later CRLs are not examined.
				return RevokeCheckStatus.REVOKED;
			}
		}
		else if (deltaRevokedIndex != -1) 
		{ //base yok, delta var

			// The certificate is absent from the base but listed on the delta; the indirect issuer
			// check mirrors the base case, using the delta's entry.
			if (deltaCRL.isIndirectCRL()) 
			{
				ECertificateIssuer certIssuerName = deltaCRL.getCertificateIssuer(deltaRevokedIndex);
				if (!certIssuerName.hasIssuer(tmpCertificate.getIssuer())) 
				{
					IssuerAltName tmpIAN = tmpCertificate.getExtensions().getIssuerAltName();
					if(tmpIAN == null || !new EGeneralNames(new GeneralNames(tmpIAN.elements)).equals(certIssuerName))
					{
						if (fullCRLPresent && matchingCRL) 
						{
							if (s3Detected) 
							{
								//no return, find delta
								continue;
							}
							else 
							{
								//has tCRL, has full CRL, indirect CRL but does not include this certificate means not revoked
								return RevokeCheckStatus.NOT_REVOKED;
							}
						}
						else
						{ //has tCRL, not full crl -> find another one
							// A foreign-issuer entry on a non-covering CRL gives no verdict, so
							// the next CRL is tried.
							continue; 
						}
					}
				}
			}

      //get cerificateElement from index
			ERevokedCertificateElement lCertElement = deltaCRL.getRevokedCerticateElement(deltaRevokedIndex);
			// 8 is tested as removeFromCRL, the same code as in the hold test above.
			int lCause = lCertElement.getCRLReason();
			// A removal on the delta alone means not revoked; this falls through to the coverage
			// test like the base hold case.
			if (lCause == 8) 
			{
				//this Delta CRL include this certificate with removeFromCRL
				//not revoked
				aCertStatusInfo.setRevocationInfo(rsi);
				
				aCertStatusInfo.addRevocationCheckDetail(
					new RevocationCheckResult(
							getCheckText(), 
							RevocationFromCRLCheckStatus.CERTIFICATE_REMOVED_ON_DELTA_CRL.getText(),
							RevocationFromCRLCheckStatus.CERTIFICATE_REMOVED_ON_DELTA_CRL,
							RevokeCheckStatus.NOT_REVOKED));
			}
			else 
			{
				//this Delta CRL include this certificate
				//is revoked
				rsi.setRevocationStatus(RevocationStatus.REVOKED);
				// The revocation cause and date come from the delta entry, because the base has no
				// entry for this serial number.
				rsi.setRevocationCause(lCause);
				rsi.setRevocationDate(lCertElement.getRevocationDate());

				aCertStatusInfo.setRevocationInfo(rsi);
				
				aCertStatusInfo.addRevocationCheckDetail(
					new RevocationCheckResult(
							getCheckText(), 
							RevocationFromCRLCheckStatus.CERTIFICATE_ON_DELTA_CRL.getText(),
							RevocationFromCRLCheckStatus.CERTIFICATE_ON_DELTA_CRL,
							RevokeCheckStatus.REVOKED));
				// As with the base CRL, a revocation found on the delta returns at once.
				return RevokeCheckStatus.REVOKED;
			}
		}
		else 
		{
			// The certificate is listed in neither CRL, so a VALID status and a not-in-list detail
			// are recorded for this CRL.
			aCertStatusInfo.setRevocationInfo(rsi);
			
			aCertStatusInfo.addRevocationCheckDetail(this, RevocationFromCRLCheckStatus.CERTIFICATE_NOT_IN_LIST, RevokeCheckStatus.NOT_REVOKED);
		}

		// A not-revoked verdict becomes final only once coverage is both full and matching;
		// otherwise the loop moves to the next CRL.
		if (fullCRLPresent && matchingCRL) 
		{
			if (!s3Detected) 
			{ //S3 yapılmamıştır
				return RevokeCheckStatus.NOT_REVOKED;
			}
			// With s3Detected set, the remaining CRLs are still searched for a revocation, and the
			// verdict is given after the loop.
			continue;
		}
	}

		// Reached when s3Detected is set and no kept CRL revoked; complete coverage then counts as
		// not revoked.
		if (s3Detected && fullCRLPresent && matchingCRL)
		{ //all CRLs are checked, those covering this certificate did not revoke it
			return RevokeCheckStatus.NOT_REVOKED;
		}
		// This detail is recorded even when the strict flag is off and the method goes on to
		// return NOT_REVOKED.
		aCertStatusInfo.addRevocationCheckDetail(this, RevocationFromCRLCheckStatus.CRL_NOT_FOUND, RevokeCheckStatus.CANT_CHECK);
		if (strictCRLCheck) {
			// Strict mode turns missing coverage into CANT_CHECK; without it the method falls back
			// to NOT_REVOKED.
			return RevokeCheckStatus.CANT_CHECK;
		}
	
	return RevokeCheckStatus.NOT_REVOKED;
}

  /**
   * Asks the parent's find system for a delta CRL matching the base CRL and certificate, and
   * yields null when there is no parent system.
   */
  @Override
  ECRL findDeltaCRL(ECRL aCRL, CertificateStatusInfo aCertStatusInfo) throws ESYAException {
      return (mParentSystem == null) ? null
              : mParentSystem.getFindSystem().findDeltaCRL(mParentSystem, aCRL, aCertStatusInfo);
  }

  @Override
  public String getCheckText() {
    // This localized text labels each RevocationCheckResult that this checker adds.
    return CertI18n.message(CertI18n.SILDEN_IPTAL_KONTROLU);
  }

  /**
   * Scans the CRL's entries linearly by serial number and returns the first matching index, or -1
   * for a null CRL, an empty CRL or no match. Issuer matching is left to the caller's indirect-CRL
   * check.
   */
  private int findRevokedIndex(ECRL aCRL, ECertificate aCertificate) {
		if (aCRL == null) {
			return -1;
		}
		for (int i = 0; i < aCRL.getSize(); i++) {
			ERevokedCertificateElement rcert = aCRL.getRevokedCerticateElement(i);
			if (aCertificate.getSerialNumber().equals(rcert.getUserCertificate())) {
				return i;
			}
		}
		return -1;
	}

  ////////////////////////////////////////////////
  //region DECODE AREA

  private final static String[] encodedStrings = new String[3];
  /**
   * Slot i holds the decoded form of encodedStrings[i] once decode has produced it; both arrays
   * have three slots, addressed by decode's slot number.
   */
  private static final String[] decodedStrings = new String[3];

  // splits the packed data into length-prefixed segments and removes the first xor layer
  private static void decodeStringTable(){

    int index = -1;
    String data = "";
    int dataLength = data.length();
    // The first segment is 12 characters long; each later length is read from the character that
    // follows the previous segment.
    int step = 12;
    int cursor = -1;
    while (true) {
      // Moves past the length character; on the first pass this moves the cursor from -1 to 0,
      // which is the start of the data.
      cursor += 1;
      char[] array = data.substring(cursor, cursor + step).toCharArray();

      // The first layer is removed here, once per segment; decode removes the second layer later,
      // on demand.
      xorWithKey(array);

      encodedStrings[++index] = new String(array).intern();
      cursor+=step;
      if(cursor<dataLength){
        // The character at the cursor is used as the numeric length of the next segment, and the
        // next pass skips it.
        step = data.charAt(cursor);
      }
      else{
        return;
      }
    }
  }
  static {
    // Runs when the class loads, so encodedStrings is filled before _check can call decode.
    decodeStringTable();
  }

  /**
   * XORs each character in place with one of seven constants, cycling by position modulo 7, so
   * position 7 uses the same constant as position 0. The do-while processes position 0 before it
   * tests the length.
   */
  private static void xorWithKey(char[] array)  {

    int position = 0;
    do {
      char temp = array[position];
      switch (position % 7) {
        case 0:
          temp ^= 26;
          break;
        case 1:
          temp ^= 107;
          break;
        case 2:
          temp ^= 25;
          break;
        case 3:
          temp ^= 23;
          break;
        case 4:
          temp ^= 115;
          break;
        case 5:
          temp ^= 9;
          break;
        default:
          temp ^= 87;
          break;
      }
      array[position] = temp;
      position++;
    } while (position < array.length);
  }


	private static String decode(int aIndex, int aKey) {
		// XOR with -3092 maps the indexes used above to table slots: -3092 gives 0, -3091 gives 1
		// and -3090 gives 2, because each value is the complement of a small number and
		// complements cancel under XOR.
		int slot = -3092 ^ aIndex;
		slot &= '\uffff';
		// Each slot is decoded at most once per stored value; later calls return the cached,
		// interned string.
		if(decodedStrings[slot] == null) {
			char[] chars = encodedStrings[slot].toCharArray();
			int seed;
			// The seed is taken from the low byte of the original first character, before the loop
			// below overwrites that character.
			switch(chars[0] & 255) {
			case 0:
				seed = 202;
				break;
			case 1:
				seed = 255;
				break;
			case 2:
				seed = 133;
				break;
			case 3:
				seed = 91;
				break;
			case 4:
				seed = 78;
				break;
			case 5:
				seed = 10;
				break;
			case 6:
				seed = 77;
				break;
			case 7:
				seed = 35;
				break;
			case 8:
				seed = 224;
				break;
			case 9:
				seed = 125;
				break;
			case 10:
				seed = 81;
				break;
			case 11:
				seed = 231;
				break;
			case 12:
				seed = 213;
				break;
			case 13:
				seed = 181;
				break;
			case 14:
				seed = 222;
				break;
			case 15:
				seed = 174;
				break;
			case 16:
				seed = 36;
				break;
			case 17:
				seed = 131;
				break;
			case 18:
				seed = 160;
				break;
			case 19:
				seed = 152;
				break;
			case 20:
				seed = 86;
				break;
			case 21:
				seed = 138;
				break;
			case 22:
				seed = 13;
				break;
			case 23:
				seed = 40;
				break;
			case 24:
				seed = 11;
				break;
			case 25:
				seed = 34;
				break;
			case 26:
				seed = 99;
				break;
			case 27:
				seed = 175;
				break;
			case 28:
				seed = 153;
				break;
			case 29:
				seed = 191;
				break;
			case 30:
				seed = 24;
				break;
			case 31:
				seed = 154;
				break;
			case 32:
				seed = 249;
				break;
			case 33:
				seed = 70;
				break;
			case 34:
				seed = 130;
				break;
			case 35:
				seed = 244;
				break;
			case 36:
				seed = 190;
				break;
			case 37:
				seed = 228;
				break;
			case 38:
				seed = 103;
				break;
			case 39:
				seed = 57;
				break;
			case 40:
				seed = 61;
				break;
			case 41:
				seed = 187;
				break;
			case 42:
				seed = 2;
				break;
			case 43:
				seed = 233;
				break;
			case 44:
				seed = 42;
				break;
			case 45:
				seed = 150;
				break;
			case 46:
				seed = 120;
				break;
			case 47:
				seed = 18;
				break;
			case 48:
				seed = 60;
				break;
			case 49:
				seed = 212;
				break;
			case 50:
				seed = 54;
				break;
			case 51:
				seed = 140;
				break;
			case 52:
				seed = 192;
				break;
			case 53:
				seed = 123;
				break;
			case 54:
				seed = 6;
				break;
			case 55:
				seed = 114;
				break;
			case 56:
				seed = 234;
				break;
			case 57:
				seed = 208;
				break;
			case 58:
				seed = 189;
				break;
			case 59:
				seed = 162;
				break;
			case 60:
				seed = 239;
				break;
			case 61:
				seed = 201;
				break;
			case 62:
				seed = 107;
				break;
			case 63:
				seed = 21;
				break;
			case 64:
				seed = 183;
				break;
			case 65:
				seed = 92;
				break;
			case 66:
				seed = 28;
				break;
			case 67:
				seed = 211;
				break;
			case 68:
				seed = 115;
				break;
			case 69:
				seed = 186;
				break;
			case 70:
				seed = 25;
				break;
			case 71:
				seed = 45;
				break;
			case 72:
				seed = 143;
				break;
			case 73:
				seed = 171;
				break;
			case 74:
				seed = 73;
				break;
			case 75:
				seed = 240;
				break;
			case 76:
				seed = 88;
				break;
			case 77:
				seed = 198;
				break;
			case 78:
				seed = 62;
				break;
			case 79:
				seed = 248;
				break;
			case 80:
				seed = 117;
				break;
			case 81:
				seed = 20;
				break;
			case 82:
				seed = 227;
				break;
			case 83:
				seed = 17;
				break;
			case 84:
				seed = 242;
				break;
			case 85:
				seed = 111;
				break;
			case 86:
				seed = 247;
				break;
			case 87:
				seed = 127;
				break;
			case 88:
				seed = 195;
				break;
			case 89:
				seed = 215;
				break;
			case 90:
				seed = 51;
				break;
			case 91:
				seed = 135;
				break;
			case 92:
				seed = 188;
				break;
			case 93:
				seed = 3;
				break;
			case 94:
				seed = 170;
				break;
			case 95:
				seed = 209;
				break;
			case 96:
				seed = 182;
				break;
			case 97:
				seed = 16;
				break;
			case 98:
				seed = 82;
				break;
			case 99:
				seed = 19;
				break;
			case 100:
				seed = 219;
				break;
			case 101:
				seed = 179;
				break;
			case 102:
				seed = 8;
				break;
			case 103:
				seed = 217;
				break;
			case 104:
				seed = 47;
				break;
			case 105:
				seed = 46;
				break;
			case 106:
				seed = 116;
				break;
			case 107:
				seed = 89;
				break;
			case 108:
				seed = 200;
				break;
			case 109:
				seed = 102;
				break;
			case 110:
				seed = 53;
				break;
			case 111:
				seed = 214;
				break;
			case 112:
				seed = 0;
				break;
			case 113:
				seed = 210;
				break;
			case 114:
				seed = 48;
				break;
			case 115:
				seed = 139;
				break;
			case 116:
				seed = 33;
				break;
			case 117:
				seed = 100;
				break;
			case 118:
				seed = 84;
				break;
			case 119:
				seed = 80;
				break;
			case 120:
				seed = 136;
				break;
			case 121:
				seed = 56;
				break;
			case 122:
				seed = 63;
				break;
			case 123:
				seed = 148;
				break;
			case 124:
				seed = 147;
				break;
			case 125:
				seed = 32;
				break;
			case 126:
				seed = 194;
				break;
			case 127:
				seed = 104;
				break;
			case 128:
				seed = 105;
				break;
			case 129:
				seed = 235;
				break;
			case 130:
				seed = 93;
				break;
			case 131:
				seed = 164;
				break;
			case 132:
				seed = 132;
				break;
			case 133:
				seed = 124;
				break;
			case 134:
				seed = 246;
				break;
			case 135:
				seed = 14;
				break;
			case 136:
				seed = 72;
				break;
			case 137:
				seed = 59;
				break;
			case 138:
				seed = 90;
				break;
			case 139:
				seed = 161;
				break;
			case 140:
				seed = 109;
				break;
			case 141:
				seed = 245;
				break;
			case 142:
				seed = 159;
				break;
			case 143:
				seed = 39;
				break;
			case 144:
				seed = 94;
				break;
			case 145:
				seed = 252;
				break;
			case 146:
				seed = 83;
				break;
			case 147:
				seed = 163;
				break;
			case 148:
				seed = 146;
				break;
			case 149:
				seed = 155;
				break;
			case 150:
				seed = 197;
				break;
			case 151:
				seed = 166;
				break;
			case 152:
				seed = 108;
				break;
			case 153:
				seed = 253;
				break;
			case 154:
				seed = 121;
				break;
			case 155:
				seed = 251;
				break;
			case 156:
				seed = 119;
				break;
			case 157:
				seed = 37;
				break;
			case 158:
				seed = 76;
				break;
			case 159:
				seed = 156;
				break;
			case 160:
				seed = 71;
				break;
			case 161:
				seed = 118;
				break;
			case 162:
				seed = 177;
				break;
			case 163:
				seed = 15;
				break;
			case 164:
				seed = 67;
				break;
			case 165:
				seed = 236;
				break;
			case 166:
				seed = 232;
				break;
			case 167:
				seed = 58;
				break;
			case 168:
				seed = 199;
				break;
			case 169:
				seed = 250;
				break;
			case 170:
				seed = 185;
				break;
			case 171:
				seed = 144;
				break;
			case 172:
				seed = 41;
				break;
			case 173:
				seed = 23;
				break;
			case 174:
				seed = 157;
				break;
			case 175:
				seed = 43;
				break;
			case 176:
				seed = 112;
				break;
			case 177:
				seed = 169;
				break;
			case 178:
				seed = 129;
				break;
			case 179:
				seed = 7;
				break;
			case 180:
				seed = 97;
				break;
			case 181:
				seed = 221;
				break;
			case 182:
				seed = 30;
				break;
			case 183:
				seed = 9;
				break;
			case 184:
				seed = 206;
				break;
			case 185:
				seed = 204;
				break;
			case 186:
				seed = 226;
				break;
			case 187:
				seed = 50;
				break;
			case 188:
				seed = 172;
				break;
			case 189:
				seed = 173;
				break;
			case 190:
				seed = 207;
				break;
			case 191:
				seed = 38;
				break;
			case 192:
				seed = 145;
				break;
			case 193:
				seed = 223;
				break;
			case 194:
				seed = 52;
				break;
			case 195:
				seed = 4;
				break;
			case 196:
				seed = 238;
				break;
			case 197:
				seed = 193;
				break;
			case 198:
				seed = 220;
				break;
			case 199:
				seed = 66;
				break;
			case 200:
				seed = 96;
				break;
			case 201:
				seed = 142;
				break;
			case 202:
				seed = 230;
				break;
			case 203:
				seed = 87;
				break;
			case 204:
				seed = 101;
				break;
			case 205:
				seed = 44;
				break;
			case 206:
				seed = 31;
				break;
			case 207:
				seed = 158;
				break;
			case 208:
				seed = 79;
				break;
			case 209:
				seed = 75;
				break;
			case 210:
				seed = 110;
				break;
			case 211:
				seed = 205;
				break;
			case 212:
				seed = 178;
				break;
			case 213:
				seed = 141;
				break;
			case 214:
				seed = 196;
				break;
			case 215:
				seed = 176;
				break;
			case 216:
				seed = 229;
				break;
			case 217:
				seed = 64;
				break;
			case 218:
				seed = 134;
				break;
			case 219:
				seed = 237;
				break;
			case 220:
				seed = 184;
				break;
			case 221:
				seed = 98;
				break;
			case 222:
				seed = 95;
				break;
			case 223:
				seed = 5;
				break;
			case 224:
				seed = 180;
				break;
			case 225:
				seed = 167;
				break;
			case 226:
				seed = 1;
				break;
			case 227:
				seed = 243;
				break;
			case 228:
				seed = 241;
				break;
			case 229:
				seed = 122;
				break;
			case 230:
				seed = 12;
				break;
			case 231:
				seed = 49;
				break;
			case 232:
				seed = 65;
				break;
			case 233:
				seed = 85;
				break;
			case 234:
				seed = 74;
				break;
			case 235:
				seed = 68;
				break;
			case 236:
				seed = 106;
				break;
			case 237:
				seed = 128;
				break;
			case 238:
				seed = 69;
				break;
			case 239:
				seed = 29;
				break;
			case 240:
				seed = 216;
				break;
			case 241:
				seed = 203;
				break;
			case 242:
				seed = 149;
				break;
			case 243:
				seed = 168;
				break;
			case 244:
				seed = 26;
				break;
			case 245:
				seed = 113;
				break;
			case 246:
				seed = 225;
				break;
			case 247:
				seed = 22;
				break;
			case 248:
				seed = 165;
				break;
			case 249:
				seed = 137;
				break;
			case 250:
				seed = 218;
				break;
			case 251:
				seed = 27;
				break;
			case 252:
				seed = 55;
				break;
			case 253:
				seed = 254;
				break;
			case 254:
				seed = 126;
				break;
			default:
				seed = 151;
			}

			// The low byte of aKey minus the seed, wrapped into 0 to 255; for example, a low byte
			// of 17 with a seed of 20 gives -3, which becomes 253.
			int evenKey = (aKey & 255) - seed;
			if(evenKey < 0) {
				evenKey += 256;
			}

			// The same derivation for bits 8 to 15 of aKey; with 22801, which is 0x5911, the byte
			// used is 0x59, or 89, before the seed is subtracted.
			int oddKey = ((aKey & '\uffff') >>> 8) - seed;
			if(oddKey < 0) {
				oddKey += 256;
			}

			// Even and odd positions use separate running keys. After each step a key is rotated
			// right by 3 within 8 bits and XORed with the character just produced, so each output
			// depends on the ones before it at the same parity.
			for(int position = 0; position < chars.length; ++position) {
				if(position % 2 == 0) {
					chars[position] = (char)(chars[position] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
				} else {
					chars[position] = (char)(chars[position] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
				}
			}

			// Interning lets every caller share one instance of each decoded string.
			decodedStrings[slot] = (new String(chars)).intern();
		}

		return decodedStrings[slot];
	}
	
}
