/*
 * Builds an ESC signature over EST by adding complete certificate references and complete
 * revocation references as two unsigned attributes of the signer info. When signing, they are
 * added after the parent's attributes. Conversion accepts BES or EPES, which first get the
 * parent's conversion, and EST. For EST, the signing certificate is validated at the time from
 * getTime and the resulting references are put into the parameter map before the attributes are
 * built. ESC and all other types are rejected with an exception; keys and messages come from
 * STRINGS by index.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CompleteCertRefAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CompleteRevRefAttr;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * ESC signature (EST + CompleteReferences)
 *
 */
public class ESC extends EST {
    /**
     * Parameter keys and exception messages used by index in this class; the static initializer
     * assigns it once.
     */
    private static final String[] STRINGS;

    // Decodes the string table used for parameter keys and messages
    static {
        String[] decoded = new String[5];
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
                                key = 50;
                                break;
                            case 1:
                                key = 28;
                                break;
                            case 2:
                                key = 114;
                                break;
                            case 3:
                                key = 45;
                                break;
                            default:
                                key = 25;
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
                    // Each pass stores one interned string. State -1 fills slot 0, states 0 to 2
                    // fill slots 1 to 3, and state 3 fills slot 4 and publishes the array into
                    // STRINGS.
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
     * mSignatureType is set after super, so this object keeps the ESC type.
     */
    ESC(BaseSignedData aSignedData) {
        super(aSignedData);
        mSignatureType = ESignatureType.TYPE_ESC;
    }

    ESC(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        super(aSignedData,aSignerInfo);
        mSignatureType = ESignatureType.TYPE_ESC;
    }

    /**
     * The complete references are added only after the parent's EST attributes are in place.
     */
    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters)
            throws CMSSignatureException {
        super._addUnsignedAttributes(aParameters);
        addCompleteReferences(aParameters);
    }

    /**
     * Both attributes read the same parameter map, and both values are computed before either is
     * appended. A failure in revRefs.setValue therefore leaves neither attribute on the signer
     * info; when both succeed, the certificate references are appended first.
     */
    private void addCompleteReferences(Map<String, Object> aParameters) throws CMSSignatureException
    {
        CompleteCertRefAttr certRefs = new CompleteCertRefAttr();
        CompleteRevRefAttr revRefs = new CompleteRevRefAttr();

        certRefs.setParameters(aParameters);
        revRefs.setParameters(aParameters);

        certRefs.setValue();
        revRefs.setValue();

        mSignerInfo.addUnsignedAttribute(certRefs.getAttribute());
        mSignerInfo.addUnsignedAttribute(revRefs.getAttribute());
    }

    @Override
    protected void _convert(ESignatureType aESigType, Map<String, Object> aParameters)
            throws CMSSignatureException
    {
        // For enums equals is identity, so this behaves like the == tests in the other branches.
        if(aESigType.equals(ESignatureType.TYPE_BES) ||  aESigType.equals(ESignatureType.TYPE_EPES)) {
            super._convert(aESigType, aParameters);
            addCompleteReferences(aParameters);
        }
        else if(aESigType==ESignatureType.TYPE_EST){

            // The cast is unchecked, so the entry must be an ECertificate or absent; if it is
            // absent, null goes on to validateCertificate.
            ECertificate signingCert = (ECertificate) aParameters.get(STRINGS[1]);
            Calendar signingTime = null;
            try {
                // ESYAException from getTime is wrapped, so callers of _convert only deal with
                // CMSSignatureException.
                signingTime = getTime();
            }
            catch (ESYAException ex) {
                throw new CMSSignatureException(ex);
            }

            CertRevocationInfoFinder finder = new CertRevocationInfoFinder(true);

            // The signing certificate is validated with the parameters at signingTime, and the
            // result becomes a list of references. The list is stored in the map before
            // addCompleteReferences runs.
            List certRevRefs = finder.getCertRevRefs(finder.validateCertificate(signingCert, aParameters, signingTime));
            aParameters.put(STRINGS[0], certRevRefs);

            addCompleteReferences(aParameters);
        }
        else if(aESigType==ESignatureType.TYPE_ESC) {
            // An ESC signer is refused rather than given a second set of references.
            throw new CMSSignatureException(STRINGS[3]);
        }
        else {
            // The message is a fixed prefix, the type name and a fixed suffix; for example,
            // TYPE_ESA puts the text TYPE_ESA between the two parts. ESX, ESXLong and archive
            // types all end up here.
            throw new CMSSignatureException(STRINGS[2]
                    +aESigType.name()
                    +STRINGS[4]);
        }
    }
}
