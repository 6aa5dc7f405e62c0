/*
 * Checks that a PAdES signature's signing time is not earlier than that of the nearest preceding
 * signature in its container that has a signing time, allowing two minutes of slack. check finds
 * the signature's position in the container list and asks getPreviousSigningTime to scan backwards
 * from the entry before it. Null is returned whenever no comparison can be made; otherwise the
 * result is a VALID or INVALID detail.
 */
package tr.gov.norverix.uekae.esya.api.pades.validation.check;

import static tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n.getMsg;
import static tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS.SIGNING_TIME_CHECKER_SUCCESSFUL;
import static tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS.SIGNING_TIME_CHECKER_UNSUCCESSFUL;
import static tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS.TIMESTAMP_TIME_CHECKER;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.pades.PAdESSignature;
import tr.gov.norverix.uekae.esya.api.pades.validation.PadesChecker;
import tr.gov.norverix.uekae.esya.api.pades.validation.ValidationResultDetailImpl;
import tr.gov.norverix.uekae.esya.api.signature.Signature;
import tr.gov.norverix.uekae.esya.api.signature.SignatureContainer;
import tr.gov.norverix.uekae.esya.api.signature.ValidationResultDetail;
import tr.gov.norverix.uekae.esya.api.signature.ValidationResultType;

public class SignatureTimeChecker implements PadesChecker {

    /**
     * Slack of 120000 ms, so small clock differences between signers do not fail the check.
     */
    private static final int toleranceMillis = 2 * 60 * 1000; //2 mins

    @Override
    public ValidationResultDetail check(PAdESSignature padesSignature) {
        SignatureContainer container = padesSignature.getContainer();
        // Position in the container's signature list decides which signatures count as earlier.
        int signatureIndex = container.getSignatures().indexOf(padesSignature);

        // The first signature has no predecessor, so there is nothing to compare and no result is
        // reported.
        if (signatureIndex == 0) {
            return null;
        }

        Calendar thisTime = padesSignature.getSigningTime();
        if (thisTime == null) {
            return null;
        }

        Calendar previousTime = getPreviousSigningTime(padesSignature, signatureIndex - 1);
        if(previousTime == null) {
            return null;
        }

        // This shifts thisTime itself. Example: this 10:00:00 becomes 10:02:00; a previous time of
        // 10:01:30 gives VALID, while 10:02:30 gives INVALID.
        thisTime.add(Calendar.MILLISECOND, toleranceMillis);
        if(thisTime.before(previousTime)) {
            return new ValidationResultDetailImpl(
                    SignatureTimeChecker.class,
                    getMsg(TIMESTAMP_TIME_CHECKER),
                    getMsg(SIGNING_TIME_CHECKER_UNSUCCESSFUL),
                    ValidationResultType.INVALID
            );
        } else {
            return new ValidationResultDetailImpl(
                    SignatureTimeChecker.class,
                    getMsg(TIMESTAMP_TIME_CHECKER),
                    getMsg(SIGNING_TIME_CHECKER_SUCCESSFUL),
                    ValidationResultType.VALID
            );
        }
    }

    /**
     * Starts at the given index and moves towards index 0, returning the first non-null signing
     * time found, or null if none has one.
     */
    public Calendar getPreviousSigningTime(PAdESSignature padesSignature, int indexOfCurrentSignature) {

        SignatureContainer container = padesSignature.getContainer();
        Signature previousSignature = container.getSignatures().get(indexOfCurrentSignature);
        Calendar previousTime = previousSignature.getSigningTime();
        // Stops at index 0 even when that entry's time is still null.
        while (previousTime == null && indexOfCurrentSignature != 0) {
            previousSignature = container.getSignatures().get(--indexOfCurrentSignature);
            previousTime = previousSignature.getSigningTime();
        }

        return previousTime;
    }
}
