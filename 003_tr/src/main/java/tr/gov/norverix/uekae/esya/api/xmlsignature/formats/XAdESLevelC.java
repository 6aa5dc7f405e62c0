package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.TimestampConfig;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RefsOnlyTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.SigAndRefsTimeStamp;

/**
 * Identifies the state of a XML signature that has been extended to XAdES-C level. XAdES-C level defines two types of
 * time stamps, {@link tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.SigAndRefsTimeStamp SigAndRefsTimeStamp}
 * and {@link tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RefsOnlyTimeStamp RefsOnlyTimeStamp},
 * abbreviated as X1 and X2 respectively.
 * <p> Allowed XAdES-C extensions are;
 * <ul>
 * <li>adding a SigAndRefsTimeStamp and/or RefsOnlyTimeStamp, thus transforming the signature to either to XAdES-X level of type X1 and/or X2</li>
 * </ul>
 */
public class XAdESLevelC extends BaseXAdESFormat{

	private static Logger log = LoggerFactory.getLogger(XAdESLevelC.class);
	private static final String[] errorMessages = new String[]{
		   "",
		   "",
		   "",
		   "",
	};

	/**
	 * Creates an instance of XAdES-C level signature by an available XAdES-C signature, that acts as base.
	 * @param aContext signature context where the signature resides at
	 * @param aSignature signature of the {@link SignatureType#XAdES_C XAdES-C} state.
	 */
	public XAdESLevelC(Context aContext, XMLSignature aSignature) {
		super(aContext, aSignature);
	}

	/**
	 * @throws XMLSignatureException throws an exception because this extension is meaningless.
	 */
	@Override
	public SignatureFormat evolveToT() throws XMLSignatureException {
		throw new XMLSignatureException(errorMessages[0], SignatureType.XAdES_C, SignatureType.XAdES_T);
	}

	/**
	 * @throws XMLSignatureException throws an exception because this extension is meaningless.
	 */
	@Override
	public SignatureFormat evolveToC() throws XMLSignatureException {
		throw new XMLSignatureException(errorMessages[1], SignatureType.XAdES_C);
	}

	/**
	 * Creates a {@link tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.SigAndRefsTimeStamp SigAndRefsTimeStamp}
	 * simply by querying the corresponding elements in the signature.
	 * @return a XAdES-X level signature
	 * @throws XMLSignatureException
	 */
	@Override
	public SignatureFormat evolveToX1() throws XMLSignatureException{
        TimestampConfig config = mContext.getConfig().getTimestampConfig();
        TSSettings settings = config.getSettings();
		SigAndRefsTimeStamp sigAndRefsTimeStamp = new SigAndRefsTimeStamp(mContext,
            mSignature,
            config.getDigestMethod(),
            settings);
        mSignature.getQualifyingProperties()
                .getUnsignedProperties()
                .getUnsignedSignatureProperties()
                .addSigAndRefsTimeStamp(sigAndRefsTimeStamp);

        addTimestampValidationDataForSignatureTS();
        addTimestampValidationDataForAllDataObjectsTS();
        addTimestampValidationDataForIndividualDataObjectsTS();

		return new XAdESXFormat(mContext, mSignature);
	}

	/**
	 * Creates a {@link tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RefsOnlyTimeStamp RefsOnlyTimeStamp}
	 * simply by querying the corresponding elements in the signature.
	 * @return a XAdES-X level signature
	 * @throws XMLSignatureException
	 */
	@Override
	public SignatureFormat evolveToX2() throws XMLSignatureException {
        TimestampConfig config = mContext.getConfig().getTimestampConfig();
        TSSettings settings = config.getSettings();
        RefsOnlyTimeStamp refsOnlyTimeStamp = new RefsOnlyTimeStamp(mContext,
            mSignature,
            config.getDigestMethod(),
            settings);
        mSignature.getQualifyingProperties()
                .getUnsignedProperties()
                .getUnsignedSignatureProperties()
                .addRefsOnlyTimeStamp(refsOnlyTimeStamp);

        addTimestampValidationDataForSignatureTS();
        addTimestampValidationDataForAllDataObjectsTS();
        addTimestampValidationDataForIndividualDataObjectsTS();

		return new XAdESXFormat(mContext, mSignature);
	}

	/**
	 * @throws XMLSignatureException because XAdES-C has to extend to X level of Type 1 or 2 first to reach this
	 * level.
	 */
	@Override
	public SignatureFormat evolveToXL() throws XMLSignatureException {
		throw new XMLSignatureException(errorMessages[3], SignatureType.XAdES_C, SignatureType.XAdES_X_L, SignatureType.XAdES_X);
	}

	/**
	 * @throws XMLSignatureException because XAdES-C has to extend to X level of Type 1 or 2 first to reach this
	 * level.
	 */
	@Override
	public SignatureFormat evolveToA() throws XMLSignatureException {
		throw new XMLSignatureException(errorMessages[2], SignatureType.XAdES_C, SignatureType.XAdES_A, SignatureType.XAdES_X);
	}

}
