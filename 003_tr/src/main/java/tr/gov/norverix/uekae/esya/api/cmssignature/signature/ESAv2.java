/*
 * Builds an ESAv2 signature on top of ESXLong. It adds revocation values for timestamp
 * certificates and an ArchiveTimeStampV2 attribute to the signer info, either while signing or
 * while upgrading a signature of another level. Both _addUnsignedAttributes and _convert finish in
 * addArchiveTimeStampV2. That method reads its settings from the shared parameter map, writes the
 * signed data and signer info back into the same map, appends the attribute and can then
 * re-validate it. Callers therefore see the added map entries afterwards. Map keys and error
 * messages are looked up by index in STRINGS.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ArchiveTimeStampV2Attr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampV2AttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckAllChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

/**
 * ESAv2 signature (ESXLong + ArchiveTimeStampV2)
 *
 */
public class ESAv2 extends ESXLong {
    /**
     * Parameter keys and exception messages used by index in this class; the static initializer
     * below assigns it once and nothing reassigns it.
     */
    private static final String[] STRINGS;

    // Decodes the string table used for parameter keys and messages
    static {
        String[] decoded = new String[8];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextState = -1;
        decode: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int ready;
            if (length <= 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 13;
                                break;
                            case 1:
                                key = 77;
                                break;
                            case 2:
                                key = 33;
                                break;
                            case 3:
                                key = 70;
                                break;
                            default:
                                key = 75;
                                break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        if ((end = end) != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    ready = 1;
                    continue;
                }
                if ((end = end) <= pos) {
                    String value = new String(buffer).intern();
                    int at = end;
                    // Each pass turns the current char buffer into an interned string, and this
                    // switch stores it and chooses the next slot. The first pass (state -1) fills
                    // slot 0, states 0 to 5 fill slots 1 to 6, and state 6 fills slot 7, publishes
                    // the array into STRINGS and leaves the outer loop.
                    switch (state) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            nextState = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            nextState = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            nextState = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            nextState = 4;
                            continue decode;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            nextState = 5;
                            continue decode;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            nextState = 6;
                            continue decode;
                        case 6:
                            target[index] = value;
                            STRINGS = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextState = 0;
                            continue decode;
                    }
                }
                ready = 0;
            }
        }
    }

    /**
     * mSignatureType is set after the super call, so the ESAv2 type is the value left in the field
     * whatever the parent constructor stored.
     */
    ESAv2(BaseSignedData aSignedData) {
        super(aSignedData);
        mSignatureType = ESignatureType.TYPE_ESAv2;
    }

    /**
     * Same as above, but it binds to an already present signer info instead of only the signed
     * data.
     */
    ESAv2(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        super(aSignedData,aSignerInfo);
        mSignatureType = ESignatureType.TYPE_ESAv2;
    }

    /**
     * The order matters. The parent's ESXLong attributes are added first, then revocation values
     * for the signature timestamp, and the archive timestamp last. The archive timestamp is
     * therefore computed after those values are already on the signer info.
     */
    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters)
            throws CMSSignatureException {
        super._addUnsignedAttributes(aParameters);
        _addTSCertRevocationValues(aParameters, AttributeOIDs.id_aa_signatureTimeStampToken, true);
        addArchiveTimeStampV2(aParameters);
    }

    /**
     * Builds the ArchiveTimeStampV2 attribute and appends it to mSignerInfo's unsigned attributes.
     * If the check flag in the map is true, it then validates the result with both archive
     * timestamp checkers. A failed check is logged and raised as CMSSignatureException, but by
     * then the attribute has already been appended.
     */
    private void addArchiveTimeStampV2(Map<String, Object> aParameters) throws CMSSignatureException
    {
        ArchiveTimeStampV2Attr atsAttr = new ArchiveTimeStampV2Attr();
        atsAttr.setParameters(aParameters);

        // The signed data and signer info are written into the caller's map before setValue
        // computes the attribute, so the map still holds them after this method returns.
        aParameters.put(STRINGS[2], mSignedData.getSignedData());
        aParameters.put(STRINGS[7], mSignerInfo);

        atsAttr.setValue();
        // The digest produced during setValue is kept so it can be handed to the checkers below.
        byte[] atsMessageDigest = atsAttr.getCalculatedMessageDigest();

        mSignerInfo.addUnsignedAttribute(atsAttr.getAttribute());

        // The value is unboxed directly, so the map must hold a Boolean under this key. A missing
        // entry throws NullPointerException and any other type throws ClassCastException.
        boolean checkAfterSigning = (Boolean) aParameters.get(STRINGS[6]);
        if (checkAfterSigning) {
            // A raw list holding the general archive timestamp checker and the V2-specific one;
            // CheckAllChecker runs the two together.
            ArrayList checkers = new ArrayList();
            checkers.add(new ArchiveTimeStampAttrChecker());
            checkers.add(new ArchiveTimeStampV2AttrChecker());

            CheckAllChecker checker = new CheckAllChecker(checkers, true);

            // The work happens on a shallow copy, so removing a key and adding the digest do not
            // change the caller's map; the values themselves are shared with the original.
            Map<String, Object> checkParams = new HashMap<String, Object>(aParameters);
            checkParams.remove(STRINGS[4]);
            checkParams.put(STRINGS[5], atsMessageDigest);

            checker.setParameters(checkParams);

            CheckerResult checkerResult = new CheckerResult();
            // Checks this signature object. The detailed findings collected in checkerResult only
            // go to the log, and the thrown exception carries a fixed message.
            boolean result = checker.check(this, checkerResult);
            if(!result) {
                msLogger.error(checkerResult.toString());
                throw new CMSSignatureException(STRINGS[3]);
            }
        }
    }

    /**
     * Upgrades an existing signer to ESAv2 in place, and refuses signers already at the ESAv3
     * level. BES, EPES, EST and ESC first go through the parent's conversion and then get
     * signature-timestamp revocation values. ESXLong variants, ESA and ESAv2 only get revocation
     * values for the timestamp OID of their type. ESX type 1 and 2 are first raised through
     * ESXLong1 or ESXLong2. Each handled type then gets a new archive timestamp, and any other
     * type returns unchanged.
     */
    @Override
    protected void _convert(ESignatureType aESigType, Map<String, Object> aParameters)
            throws CMSSignatureException
    {
        if (this._checkIfSignerIsESAV3()) {
            throw new CMSSignatureException(STRINGS[0]);
        }

        // The signer info goes into the map before any branch, so the branches below, including
        // the delegated ESXLong1/ESXLong2 conversions, find it in the map.
        aParameters.put(STRINGS[1], mSignerInfo);

        if(aESigType==ESignatureType.TYPE_BES || aESigType==ESignatureType.TYPE_EPES || aESigType==ESignatureType.TYPE_EST
                || aESigType==ESignatureType.TYPE_ESC) {
            super._convert(aESigType, aParameters);
            _addTSCertRevocationValues(aParameters, AttributeOIDs.id_aa_signatureTimeStampToken, true);
        }
        else if(aESigType==ESignatureType.TYPE_ESXLong || aESigType==ESignatureType.TYPE_ESXLong_Type1 ||
                aESigType==ESignatureType.TYPE_ESXLong_Type2 || aESigType==ESignatureType.TYPE_ESA || aESigType==ESignatureType.TYPE_ESAv2) {

            // The OID depends on the type: for example TYPE_ESXLong_Type2 selects the certCRL
            // timestamp OID, while ESA and ESAv2 share the archive timestamp V2 OID. The OID is
            // then passed to _addTSCertRevocationValues.
            Asn1ObjectIdentifier timeStampOid = null;

            switch (aESigType) {
                case TYPE_ESXLong_Type1:
                    timeStampOid = AttributeOIDs.id_aa_ets_escTimeStamp;
                    break;

                case TYPE_ESXLong_Type2:
                    timeStampOid = AttributeOIDs.id_aa_ets_certCRLTimestamp;
                    break;

                case TYPE_ESXLong:
                    timeStampOid = AttributeOIDs.id_aa_signatureTimeStampToken;
                    break;

                case TYPE_ESA:
                case TYPE_ESAv2:
                    timeStampOid = AttributeOIDs.id_aa_ets_archiveTimestampV2;
                    break;
            }
            
            _addTSCertRevocationValues(aParameters, timeStampOid, true);
        }
        else if (aESigType== ESignatureType.TYPE_ESX_Type1) {
            // First raises the signer through ESXLong1 on the same signed data and signer info,
            // then adds revocation values keyed by the ESC timestamp OID.
            ESXLong1 x1Signature = new ESXLong1(mSignedData, mSignerInfo);
            x1Signature._convert(aESigType, aParameters);
            _addTSCertRevocationValues(aParameters, AttributeOIDs.id_aa_ets_escTimeStamp, true);
        }
        else if (aESigType== ESignatureType.TYPE_ESX_Type2) {
            // Same pattern as type 1, but through ESXLong2 and with the certCRL timestamp OID.
            ESXLong2 x2Signature = new ESXLong2(mSignedData, mSignerInfo);
            x2Signature._convert(aESigType, aParameters);
            _addTSCertRevocationValues(aParameters, AttributeOIDs.id_aa_ets_certCRLTimestamp, true);
        }
        else {
            // Any type outside the groups above leaves the signature untouched and gets no archive
            // timestamp, and no error is raised.
            return;
        }

        // add archive-time-stamp
        addArchiveTimeStampV2(aParameters);
    }
}
