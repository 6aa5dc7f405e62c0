/*
 * Checks the signature of a time-stamp token by turning signedData's first SignerInfo into its own
 * Signer. It then runs crypto, message-digest and signing-certificate attribute checkers against
 * that Signer. Each sub-checker's result is attached under the given CheckerResult. Success
 * requires every sub-checker to pass, and any setup failure yields UNSUCCESS with no sub-checks
 * run.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.SignatureParser;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms._cmsValues;

public class TimeStampSignatureChecker extends BaseChecker {

    private ESignedData signedData = null;


    public TimeStampSignatureChecker (ESignedData aSD) {
        signedData = aSD;
    }


    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult)
    {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_SIGNATURE_CHECKER), TimeStampSignatureChecker.class);

        CryptoChecker cryptoChecker = new CryptoChecker();

        MessageDigestAttrChecker mdChecker = new MessageDigestAttrChecker();


        SigningCertificateAttrChecker signingCertificateAttrChecker = new SigningCertificateAttrChecker();


        List<Checker> checkers = new ArrayList<Checker>();
        checkers.add(cryptoChecker);
        checkers.add(mdChecker);
        checkers.add(signingCertificateAttrChecker);


        // Only the token's first SignerInfo is validated.
        ESignerInfo signerInfo = signedData.getSignerInfo(0);

        Signer signer = null;
        try {

            ESignatureType type = SignatureParser.parse(signerInfo, false);

            // The token is re-encoded into a ContentInfo typed as signed data so that a
            // BaseSignedData, and from it a Signer, can be built. Any exception during parsing or
            // encoding marks the result unsuccessful.
            EContentInfo contentInfo = new EContentInfo(new ContentInfo());
            contentInfo.setContentType(new Asn1ObjectIdentifier(_cmsValues.id_signedData));
            contentInfo.setContent(signedData.getEncoded());

            BaseSignedData bSignedData = new BaseSignedData(contentInfo);

            signer = ESignatureType.createSigner(type, bSignedData, signerInfo);
        }
        catch (Exception e) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_SIGNATURE_CHECKER_UNSUCCESSFUL)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return false;
        }

        // One map is shared by all three checkers. It carries the token itself, plus either the
        // resolved signer certificate or, failing that, the token's first certificate under a
        // different key.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(PARAMETER_CONTENT, signedData  );
        ECertificate certificate = signer.getSignerCertificate();
        if (certificate != null) {
            params.put(PARAMETER_SIGNER_CERTIFICATE, certificate );
        }
        else {
            params.put(PARAMETER_CERTIFICATE, this.signedData.getCertificates().get(0));
        }

        boolean result = true;
        // checker.check is evaluated before the && on each pass. Every checker therefore runs and
        // records its sub-result even after an earlier one has failed.
        for (Checker checker : checkers) {
            checker.setParameters(params);
            // Each checker receives a fresh CheckerResult, which is attached as a child of
            // aCheckerResult whatever its outcome.
            CheckerResult subResult = new CheckerResult();

            boolean checkerResult = checker.check(signer, subResult);
            result = result && checkerResult;

            aCheckerResult.addCheckerResult(subResult);
        }

        if (!result) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_SIGNATURE_CHECKER_UNSUCCESSFUL)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return false;
        }


        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_SIGNATURE_CHECKER_SUCCESSFUL)));
        return result;
    }

    // Parameter keys are kept XOR-encoded
    private static String decode(String aEncoded) {
        // Same scheme as the other checker's decode, with a different set of five masks applied by
        // index modulo 5.
        char[] chars = aEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 51;
                    break;
                case 1:
                    mask = 106;
                    break;
                case 2:
                    mask = 95;
                    break;
                case 3:
                    mask = 77;
                    break;
                default:
                    mask = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * The array is declared before the three constants that index into it. Moving them above it
     * would read the array before it is assigned during class initialization.
     */
    private static final String[] parameterKeys = { decode(""), decode(""), decode("") };
    private static final String PARAMETER_CONTENT = parameterKeys[0];
    private static final String PARAMETER_CERTIFICATE = parameterKeys[1];
    private static final String PARAMETER_SIGNER_CERTIFICATE = parameterKeys[2];

}
