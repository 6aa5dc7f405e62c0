/*
 * Builds CMS archive signatures and raises existing signers to that form. For a new signature,
 * _addUnsignedAttributes adds the inherited attributes, then certificate and revocation values,
 * then an archive time stamp. _convert handles a signer of a lower type: from its current type it
 * picks which values and which time-stamp attribute to add, and every branch that matches a type
 * ends in addArchiveTimeStamp. All of these methods share the caller's parameter map, reading
 * inputs from it and writing results back for later steps. Each map key is produced at run time by
 * decryptString from a 13-slot table filled by the static initializer, and the result is cached
 * after first use.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteCertificateReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteRevocationReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.ValueFinderFromElsewhere;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ArchiveTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignatureValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseStatus;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponseBytes;

/**
 * CMS Advanced Electronic Signature of archive type (ESA)
 */
public class ESA extends BES {

    /**
     * Shared by every instance. addArchiveTimeStamp uses it to log a failed verification, and
     * _convert uses it when gathering validation data for ESC and ESX types fails.
     */
    protected static Logger logger = LoggerFactory.getLogger(ESA.class);
    /**
     * Filled once by the static initializer, in the order the entries appear in the packed blocks.
     * The entries are still in their second-stage form; decryptString finishes them. The blocks
     * together must hold no more than 13 entries, or the initializer's store runs past the end of
     * the array.
     */
    private static final String[] encodedStrings= new String[13];
    /**
     * A cache with one slot per entry of encodedStrings. A slot stays null until decryptString is
     * first asked for it, and after that the same interned string is returned.
     */
    private static final String[] decodedStrings= new String[encodedStrings.length];

    /**
     * The type is assigned after super(...) returns, so this instance reports itself as ESA
     * whatever the superclass constructor stored there.
     */
    ESA(BaseSignedData aSignedData) {
        super(aSignedData);
        this.mSignatureType = ESignatureType.TYPE_ESA;
    }
    
    /**
     * Same as the one-argument form, but wraps an existing signer info instead of leaving the
     * superclass to supply one. The type is again set after the superclass constructor has run.
     */
    ESA(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        super(aSignedData, aSignerInfo);
        this.mSignatureType = ESignatureType.TYPE_ESA;
    }

    /**
     * The order is fixed. Inherited attributes come first, then certificate and revocation values
     * checked against the current time, and the archive time stamp last. That way the values are
     * already in the signer info when it is handed to the time-stamp attribute. Any
     * CMSSignatureException from a step stops the later steps.
     */
    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
        super._addUnsignedAttributes(aParameters);
        addCertRevocationValues(aParameters, Calendar.getInstance());
        addArchiveTimeStamp(aParameters);
    }

    /**
     * Chooses the reference list in one of two ways. If the map already holds one under the
     * reference key, that list is used as given. Otherwise the signer's certificate is validated
     * at aCalendar and the list is built from that validation. Either list then goes to
     * _addCertRevocationValuesToSignedData.
     */
    private void addCertRevocationValues(Map<String, Object> aParameterMap, Calendar aCalendar)
            throws CMSSignatureException {

        Object refsObj = aParameterMap.get(decryptString(26177, -5722));
        List refList;
        if (refsObj != null) {
            try {
                // This is a raw cast, so anything that is not a List raises ClassCastException
                // here. That exception is wrapped in a CMSSignatureException. The element types
                // are not checked at this point.
                refList = (List) refsObj;
            } catch (ClassCastException e) {
                throw new CMSSignatureException(decryptString(26191, -3382), e);
            }
        } else {
            // The signer certificate is read from the map and cast without a guard. A value of
            // another type throws ClassCastException unwrapped, unlike the list case above.
            ECertificate signersCert = (ECertificate) aParameterMap.get(decryptString(26190, 13656));
            CertRevocationInfoFinder      revocationInfo          = new CertRevocationInfoFinder(true);
            // Validation runs first, and its result is then turned into the certificate and
            // revocation references to embed. The time given as aCalendar is the moment the check
            // is made for.
            refList = revocationInfo.getCertRevRefs(revocationInfo.validateCertificate(signersCert, aParameterMap, aCalendar));
            // Writes the list back into the caller's map. A later call with the same map then
            // takes the first branch and skips a second validation.
            aParameterMap.put(decryptString(26189, 11309), refList);
        }
        
        _addCertRevocationValuesToSignedData(refList);
    }
    
    private void addArchiveTimeStamp(Map<String, Object> aParameterMap)
            throws CMSSignatureException {
        // These two puts change the caller's map, not a copy. ArchiveTimeStampAttr reads them
        // through setParameters, so they must be in place before attr.setValue() is called.
        aParameterMap.put(decryptString(26181, -26771), mSignedData.getSignedData());
        aParameterMap.put(decryptString(26188, -23452), mSignerInfo);
        ArchiveTimeStampAttr attr = new ArchiveTimeStampAttr();
        attr.setParameters(aParameterMap);
        // setValue builds the attribute value from the parameters given above. The attribute is
        // then attached to the signer at once, before any verification below.
        attr.setValue();
        mSignerInfo.addUnsignedAttribute(attr.getAttribute());
        
        // The digest is read only after setValue, because that is where the attribute works it
        // out. It is passed to the verifier below so the check can use the same value.
        byte[] calculatedMessageDigest = attr.getCalculatedMessageDigest();
        // Boolean.TRUE.equals treats a missing key, a null value, a false value or any value that
        // is not a Boolean as "do not verify". Only Boolean.TRUE turns verification on.
        boolean validate = Boolean.TRUE.equals(aParameterMap.get(decryptString(26182, 22395)));
        if (validate) {
            // Verification works on a copy of the map, so removing one key and adding the digest
            // does not change what the caller and later steps see.
            Map<String,Object> tempParams = new HashMap<String,Object>(aParameterMap);
            tempParams.remove(decryptString(26183, 26010));
            tempParams.put(decryptString(26176, 6782), calculatedMessageDigest);
            SignedDataValidation validator = new SignedDataValidation();
            // The whole signed data is encoded and checked against this signer only. That encoding
            // already contains the archive time stamp added above.
            SignatureValidationResult result =validator.verifyByGivenSigner(mSignedData.getEncoded(), this, tempParams);
            try {
                // Any status other than VALID is logged and thrown, with the result text as the
                // message. The attribute added earlier stays in mSignerInfo when this happens.
                if(result.getSignatureStatus() != Types.Signature_Status.VALID) {
                    logger.error(result.toString());
                    throw new CMSSignatureException(result.toString());
                }
            } catch(CMSSignatureException e) {
                throw e;
            }
        }
    }
    
    /**
     * Two steps: first the certificate and revocation values tied to the time stamp named by
     * aTSAttrId, then the archive time stamp. Whether any ESAv2 archive time stamp already exists
     * in the signed data is looked up fresh on each call and passed to the first step.
     */
    private void addTimeStampAttribute(Map<String,Object> aParameterMap, Asn1ObjectIdentifier aTSAttrId) throws CMSSignatureException {
        boolean hasESAv2 = mSignedData.checkIfAnyESAv2Exist();
        _addTSCertRevocationValues(aParameterMap, aTSAttrId, hasESAv2);
        addArchiveTimeStamp(aParameterMap);
    }
    
    /**
     * Picks the upgrade path from the signer's current type. BES and EPES get values plus a time
     * stamp. EST gets values at its own time. The ESXLong kinds and ESA get a time stamp keyed by
     * attribute. ESC and the ESX kinds first gather validation data. Any other type matches no
     * branch, so the method returns having only put the signer info into the map. The hasESAv2
     * check is made once, before the branch.
     */
    @Override
    protected void _convert(ESignatureType aType, Map<String,Object> aParamMap) throws CMSSignatureException {
        
        boolean hasESAv2 = mSignedData.checkIfAnyESAv2Exist();
        // Stored before any branch runs, so every later helper, including an ESXLong conversion,
        // finds this signer in the map.
        aParamMap.put(decryptString(26184, 15696), mSignerInfo);
        if((aType==ESignatureType.TYPE_BES) ||
                (aType==ESignatureType.TYPE_EPES) ){
            // A true flag is set in the map only for BES and EPES sources, before either sub-path
            // runs.
            aParamMap.put(decryptString(26180, -5639), true);
            
            // When an ESAv2 archive time stamp already exists anywhere in the signed data, the
            // signer is first brought to ESXLong. The archive step then goes through
            // addTimeStampAttribute, which adds the time-stamp values as well.
            if(hasESAv2) {
                ESXLong esxl = new ESXLong(mSignedData, mSignerInfo);
                esxl._convert(aType, aParamMap);
                addTimeStampAttribute(aParamMap,AttributeOIDs.id_aa_signatureTimeStampToken);
            }else {
                // With no ESAv2 present, the values are checked at the current time and the
                // archive time stamp is added over the signature directly. No separate time-stamp
                // values are added on this path.
                addCertRevocationValues(aParamMap, Calendar.getInstance());
                //Add archive timestamp directly over the signature
                addArchiveTimeStamp(aParamMap);
            }
        }else if( (aType==ESignatureType.TYPE_EST) ) {
            // Only this sub-path runs an ESXLong conversion. Both sub-paths end in the
            // addTimeStampAttribute call after the if/else.
            if(hasESAv2) {
                ESXLong esxl = new ESXLong(mSignedData, mSignerInfo);
                esxl._convert(aType, aParamMap);
            } else {
                Calendar time;
                try {
                    // Uses the time from getTime() instead of the current time, so the values
                    // match that moment. An ESYAException from getTime is wrapped so the method
                    // keeps its declared exception type.
                    time = getTime();
                } catch (ESYAException e) {
                    throw new CMSSignatureException(e);
                }
                addCertRevocationValues(aParamMap, time);
            }
            //Add archive timestamp over the signature timestamp
            addTimeStampAttribute(aParamMap,AttributeOIDs.id_aa_signatureTimeStampToken);
        } else if( (aType==ESignatureType.TYPE_ESXLong) ||
                   (aType==ESignatureType.TYPE_ESXLong_Type1) ||
                   (aType==ESignatureType.TYPE_ESXLong_Type2) || 
                   (aType==ESignatureType.TYPE_ESA)   ) {
            // Maps the source type to the attribute whose time-stamp values are added. The outer
            // condition lets in only the four types listed, so the default case is never reached
            // and attrId is set on every path.
            Asn1ObjectIdentifier attrId= null;
            switch(aType) {
                case TYPE_ESXLong_Type1:
                    attrId = AttributeOIDs.id_aa_ets_escTimeStamp;
                    break;
                case TYPE_ESXLong_Type2:
                    attrId = AttributeOIDs.id_aa_ets_certCRLTimestamp;
                    break;
                case TYPE_ESXLong:
                    attrId = AttributeOIDs.id_aa_signatureTimeStampToken;
                    break;
                case TYPE_ESA:
                    attrId = AttributeOIDs.id_aa_ets_archiveTimestampV2;
                    break;
                default:
                    // do nothing
            }
            // This is an identity comparison. It holds because attrId was assigned this same
            // static object just above. If the signer already follows ESAv3, the V3 identifier
            // replaces V2.
            if(attrId == AttributeOIDs.id_aa_ets_archiveTimestampV2 && _checkIfSignerIsESAV3()) {
                attrId = AttributeOIDs.id_aa_ets_archiveTimestampV3;
            }
            addTimeStampAttribute(aParamMap,attrId);
        }
        else if( (aType==ESignatureType.TYPE_ESC)  ){
            // Any failure while gathering validation data is logged and wrapped. Nothing is
            // time-stamped if this step fails.
            try {
                addValidationInfo(aParamMap);
            } catch (Exception e) {
                logger.error(decryptString(26179, 30122), e);
                throw new CMSSignatureException(e);
            }
            Asn1ObjectIdentifier attrId= null;
            // Inside this branch aType is always TYPE_ESC, so this test always passes, and the
            // signature time-stamp identifier is used.
            if(aType == ESignatureType.TYPE_ESC ) {
                attrId = AttributeOIDs.id_aa_signatureTimeStampToken;
                addTimeStampAttribute(aParamMap,attrId);
            }
        }
        else if( (aType==ESignatureType.TYPE_ESX_Type1) ||
                 (aType==ESignatureType.TYPE_ESX_Type2)  ){
            // The same gathering step as for ESC, with the same logging and wrapping on failure.
            // After it, the identifier depends on which ESX kind the source is.
            try {
                addValidationInfo(aParamMap);
            } catch (Exception e) {
                logger.error(decryptString(26179, 30122), e);
                throw new CMSSignatureException(e);
            }
            Asn1ObjectIdentifier attrId= null;
            // Type1 uses the ESC time-stamp identifier and Type2 uses the certificate-and-CRL
            // time-stamp identifier. These two tests cover every type that can reach this branch.
            if(aType == ESignatureType.TYPE_ESX_Type1 ) {
                attrId = AttributeOIDs.id_aa_ets_escTimeStamp;
                addTimeStampAttribute(aParamMap,attrId);
            }
            else if(aType == ESignatureType.TYPE_ESX_Type2 )  {
                attrId = AttributeOIDs.id_aa_ets_certCRLTimestamp;
                addTimeStampAttribute(aParamMap,attrId);
            }
        }
    }

    /**
     * Turns the references already in the signer into the actual certificates, CRLs and OCSP
     * responses, found through the resolver held in the map, and adds them to the signed data.
     * Only the first attribute of each reference kind is read, and only its first value. Any
     * failure is wrapped in an ESYAException, including a missing attribute, a missing resolver or
     * a lookup error.
     */
    private void addValidationInfo(Map<String, Object> aParamMap) throws ESYAException {
        try {
            //Get the signature certificate refs and change it to CompleteCertificateRefs
            List<EAttribute> compRefAttr = mSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_certificateRefs);
            // get(0) expects at least one certificate-references attribute. If there is none, the
            // exception raised here is caught below and wrapped.
            EAttribute compRefEa = compRefAttr.get(0);
            ECompleteCertificateReferences completeCertRef = new ECompleteCertificateReferences(compRefEa.getValue(0));
            //Get the values from the givens
            ValidationInfoResolver resolver = (ValidationInfoResolver) aParamMap.get(decryptString(26178, 25694));
            ValueFinderFromElsewhere finder = new ValueFinderFromElsewhere(resolver);
            // The value returned is not kept. The certificates are read from the finder later,
            // through getCertificates().
            finder.findCertValues(completeCertRef).getObject();
            
            // Same pattern as for certificates: first revocation-references attribute, first
            // value. Again the returned value is dropped, and the CRLs and OCSPs are read from the
            // finder afterwards.
            List<EAttribute> completeRevocationRefAttrList = mSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_revocationRefs);
            EAttribute completeRevocationRefEa = completeRevocationRefAttrList.get(0);
            ECompleteRevocationReferences completeRevRef = new ECompleteRevocationReferences(completeRevocationRefEa.getValue(0));
            finder.findRevocationValues(completeRevRef).getObject();
            // The finder returns basic OCSP responses, but the signed data takes full OCSP
            // responses. Each one is therefore wrapped in an envelope marked successful and of
            // basic type, holding the response's own encoding.
            List<EBasicOCSPResponse> responses = finder.getOCSPs();
            List<EOCSPResponse> ocspResponses = new ArrayList<EOCSPResponse>();
            for(EBasicOCSPResponse response:responses) {
                EOCSPResponse res = new EOCSPResponse(new OCSPResponse(OCSPResponseStatus.successful(),
                        new ResponseBytes(EOCSPResponse.OID_PKIX_OCSP_BASIC,response.getEncoded())));
                ocspResponses.add(res);
            }
            //Add them
            _addCertRevocationValuesToSignedData(finder.getCertificates(), finder.getCRLs(),ocspResponses);
        }
        catch (Exception e) {
            // Any exception, checked or runtime, is turned into an ESYAException here. _convert
            // then logs it and wraps it again as a CMSSignatureException.
            throw new ESYAException(e);
        }
    }

    static {
        // Each packed block holds length-prefixed entries; the first entry's length is given separately
        String[] packedBlocks = new String[] { "", "" };
        // Gives the length of the first entry of each block, one char per block, in block order.
        // Every later entry carries its length in the single char just before it.
        char[] firstLengths = new char[] { '%', 'O' };
        // A single counter runs across all blocks, so entries from the second block follow those
        // of the first in encodedStrings.
        int i=0;
        for (int block=0; block<packedBlocks.length; block++) {
            String data = packedBlocks[block];
            int pos = 0;
            // The char's numeric value is used as the entry length.
            int len = firstLengths[block];
            while (true) {
                // Takes exactly len chars from pos. A block shorter than its declared lengths
                // makes substring throw, which aborts class loading.
                char[] chars = data.substring(pos, pos + len).toCharArray();
                for (int x=0; x<chars.length; x++) {
                    // Each char is XORed with one of seven fixed values, chosen by its index
                    // within the entry modulo 7. The cycle restarts at 0 for every entry. For
                    // example, the char at index 8 uses case 1.
                    switch (x%7) {
                        case 0 :    chars[x] ^= 5;
                                    break;
                        case 1 :    chars[x] ^= 100;
                                    break;
                        case 2 :    chars[x] ^= 81;
                                    break;
                        case 3 :    chars[x] ^= 93;
                                    break;
                        case 4 :    chars[x] ^= 87;
                                    break;
                        case 5 :    chars[x] ^= 17;
                                    break;
                        default :   chars[x] ^= 84;
                                    break;
                    }
                }
                // This stores the result of the first stage only. The second stage runs lazily in
                // decryptString, which reads entries from here by slot.
                encodedStrings[i] = new String(chars).intern();
                i++;
                pos += len;
                // Reaching the end of the block ends it. Otherwise the char at pos is read as the
                // next entry's length, and pos moves past it to the entry's first char.
                if (pos >= data.length()) {
                    break;
                }
                len = data.charAt(pos);
                pos++;
            }
        }
    }
    
    // Decodes the string at the given slot once and caches it
    private static String decryptString(int pos, int par) {
        // Turns the caller's number into a slot by XOR with 26180, keeping 16 bits. For example,
        // 26184 gives 12, the last of the 13 slots. The par value passed with a slot must be the
        // one that entry expects, or the result will be unreadable.
        pos = (pos ^ 26180) & 0xffff;
        // A slot is worked out only when its cache entry is still null. After that the cached
        // string is returned without running the loop again.
        if (decodedStrings[pos]==null) {
            char[] chars = encodedStrings[pos].toCharArray();
            // The first char, read before the loop changes it, picks key2 from the 256-way table.
            // Its low 8 bits give a mode from 0 to 255, and cases 0 to 254 are listed, so the
            // default covers only mode 255.
            int mode = chars[0] & 0xff;
            int key2;
            switch (mode) {
                case   0    :   key2          =      94; 
                                break;              
                case   1    :   key2          =     231; 
                                break;
                case   2    :   key2          =     206; 
                                break;
                case   3    :   key2          =     200; 
                                break;
                case   4    :   key2          =      30; 
                                break;
                case   5    :   key2          =   0x85; 
                                break;
                case   6    :   key2          =     203; 
                                break;
                case   7    :   key2          =      29; 
                                break;
                case   8    :   key2          =     209; 
                                break;
                case   9    :   key2          =      98; 
                                break;
                case  10    :   key2          =      80; 
                                break;
                case  11    :   key2          =      72; 
                                break;
                case  12    :   key2          =      55; 
                                break;
                case  13    :   key2          =     173; 
                                break;
                case  14    :   key2          =     168; 
                                break;
                case  15    :   key2          =     225; 
                                break;
                case  16    :   key2          =     103; 
                                break;
                case  17    :   key2          =     175; 
                                break;
                case  18    :   key2          =      71; 
                                break;
                case  19    :   key2          =     178; 
                                break;
                case  20    :   key2          =      23; 
                                break;
                case  21    :   key2          =      96; 
                                break;
                case  22    :   key2          =      14; 
                                break;
                case  23    :   key2          =     208; 
                                break;
                case  24    :   key2          =      37; 
                                break;
                case  25    :   key2          =      90; 
                                break;
                case  26    :   key2          =      40; 
                                break;
                case  27    :   key2          =      46; 
                                break;
                case  28    :   key2          =     228; 
                                break;
                case  29    :   key2          =     184; 
                                break;
                case  30    :   key2          =      16; 
                                break;
                case  31    :   key2          =     152; 
                                break;
                case  32    :   key2          =      50; 
                                break;
                case  33    :   key2          =      32; 
                                break;
                case  34    :   key2          =      36; 
                                break;
                case  35    :   key2          =     142; 
                                break;
                case  36    :   key2          =     191; 
                                break;
                case  37    :   key2          =     241; 
                                break;
                case  38    :   key2          =      86; 
                                break;
                case  39    :   key2          =      25; 
                                break;
                case  40    :   key2          =      21; 
                                break;
                case  41    :   key2          =     204; 
                                break;
                case  42    :   key2          =       1; 
                                break;
                case  43    :   key2          =     201; 
                                break;
                case  44    :   key2          =    0x83; 
                                break;
                case  45    :   key2          =     177; 
                                break;
                case  46    :   key2          =     130; 
                                break;
                case  47    :   key2          =     145; 
                                break;
                case  48    :   key2          =     106; 
                                break;
                case  49    :   key2          =      56; 
                                break;
                case  50    :   key2          =     179; 
                                break;
                case  51    :   key2          =     235; 
                                break;
                case  52    :   key2          =     249; 
                                break;
                case  53    :   key2          =      18; 
                                break;
                case  54    :   key2          =      64; 
                                break;
                case  55    :   key2          =     186; 
                                break;
                case  56    :   key2          =      41; 
                                break;
                case  57    :   key2          =     101; 
                                break;
                case  58    :   key2          =      45; 
                                break;
                case  59    :   key2          =    0xa3; 
                                break;
                case  60    :   key2          =     132; 
                                break;
                case  61    :   key2          =     162; 
                                break;
                case  62    :   key2          =     252; 
                                break;
                case  63    :   key2          =     229; 
                                break;
                case  64    :   key2          =     230; 
                                break;
                case  65    :   key2          =      12; 
                                break;
                case  66    :   key2          =     153; 
                                break;
                case  67    :   key2          =     164; 
                                break;
                case  68    :   key2          =     222; 
                                break;
                case  69    :   key2          =     185; 
                                break;
                case  70    :   key2          =     232; 
                                break;
                case  71    :   key2          =      74; 
                                break;
                case  72    :   key2          =      15; 
                                break;
                case  73    :   key2          =     227; 
                                break;
                case  74    :   key2          =      77; 
                                break;
                case  75    :   key2          =     144; 
                                break;
                case  76    :   key2          =      60; 
                                break;
                case  77    :   key2          =     166; 
                                break;
                case  78    :   key2          =     124; 
                                break;
                case  79    :   key2          =     109; 
                                break;
                case  80    :   key2          =      24; 
                                break;
                case  81    :   key2          =       2; 
                                break;
                case  82    :   key2          =     146; 
                                break;
                case  83    :   key2          =     250; 
                                break;
                case  84    :   key2          =     205; 
                                break;
                case  85    :   key2          =       9; 
                                break;
                case  86    :   key2          =      39; 
                                break;
                case  87    :   key2          =     245; 
                                break;
                case  88    :   key2          =     114; 
                                break;
                case  89    :   key2          =     134; 
                                break;
                case  90    :   key2          =     110; 
                                break;
                case  91    :   key2          =     254; 
                                break;
                case  92    :   key2          =     158; 
                                break;
                case  93    :   key2          =      81; 
                                break;
                case  94    :   key2          =      66; 
                                break;
                case  95    :   key2          =     238; 
                                break;
                case  96    :   key2          =     149; 
                                break;
                case  97    :   key2          =      27; 
                                break;
                case  98    :   key2          =     176; 
                                break;
                case  99    :   key2          =    0x81; 
                                break;
                case 100    :   key2          =     171; 
                                break;
                case 101    :   key2          =     224; 
                                break;
                case 102    :   key2          =     211; 
                                break;
                case 103    :   key2          =      93; 
                                break;
                case 104    :   key2          =     188; 
                                break;
                case 105    :   key2          =     221; 
                                break;
                case 106    :   key2          =     234; 
                                break;
                case 107    :   key2          =     212; 
                                break;
                case 108    :   key2          =     126; 
                                break;
                case 109    :   key2          =     170; 
                                break;
                case 110    :   key2          =     157; 
                                break;
                case 111    :   key2          =    0x80; 
                                break;
                case 112    :   key2          =     118; 
                                break;
                case 113    :   key2          =     217; 
                                break;
                case 114    :   key2          =     140; 
                                break;
                case 115    :   key2          =     122; 
                                break;
                case 116    :   key2          =    0xa0; 
                                break;
                case 117    :   key2          =      59; 
                                break;
                case 118    :   key2          =     255; 
                                break;
                case 119    :   key2          =      87; 
                                break;
                case 120    :   key2          =      31; 
                                break;
                case 121    :   key2          =     125; 
                                break;
                case 122    :   key2          =     223; 
                                break;
                case 123    :   key2          =     181; 
                                break;
                case 124    :   key2          =      92; 
                                break;
                case 125    :   key2          =     137; 
                                break;
                case 126    :   key2          =     155; 
                                break;
                case 127    :   key2          =     141; 
                                break;
                case 128    :   key2          =      47; 
                                break;
                case 129    :   key2          =      79; 
                                break;
                case 130    :   key2          =     119; 
                                break;
                case 131    :   key2          =     172; 
                                break;
                case 132    :   key2          =      58; 
                                break;
                case 133    :   key2          =     113; 
                                break;
                case 134    :   key2          =     215; 
                                break;
                case 135    :   key2          =      35; 
                                break;
                case 136    :   key2          =      38; 
                                break;
                case 137    :   key2          =      48; 
                                break;
                case 138    :   key2          =     182; 
                                break;
                case 139    :   key2          =     218; 
                                break;
                case 140    :   key2          =      95; 
                                break;
                case 141    :   key2          =     236; 
                                break;
                case 142    :   key2          =      62; 
                                break;
                case 143    :   key2          =      97; 
                                break;
                case 144    :   key2          =     111; 
                                break;
                case 145    :   key2          =     156; 
                                break;
                case 146    :   key2          =     210; 
                                break;
                case 147    :   key2          =       3; 
                                break;
                case 148    :   key2          =     189; 
                                break;
                case 149    :   key2          =     105; 
                                break;
                case 150    :   key2          =     243; 
                                break;
                case 151    :   key2          =     147; 
                                break;
                case 152    :   key2          =     239; 
                                break;
                case 153    :   key2          =      34; 
                                break;
                case 154    :   key2          =    0x8a; 
                                break;
                case 155    :   key2          =     112; 
                                break;
                case 156    :   key2          =     190; 
                                break;
                case 157    :   key2          =      11; 
                                break;
                case 158    :   key2          =     135; 
                                break;
                case 159    :   key2          =      44; 
                                break;
                case 160    :   key2          =      75; 
                                break;
                case 161    :   key2          =     214; 
                                break;
                case 162    :   key2          =      28; 
                                break;
                case 163    :   key2          =     193; 
                                break;
                case 164    :   key2          =     207; 
                                break;
                case 165    :   key2          =      88; 
                                break;
                case 166    :   key2          =      42; 
                                break;
                case 167    :   key2          =      84; 
                                break;
                case 168    :   key2          =     219; 
                                break;
                case 169    :   key2          =     199; 
                                break;
                case 170    :   key2          =     197; 
                                break;
                case 171    :   key2          =     143; 
                                break;
                case 172    :   key2          =      89; 
                                break;
                case 173    :   key2          =     102; 
                                break;
                case 174    :   key2          =      70; 
                                break;
                case 175    :   key2          =     148; 
                                break;
                case 176    :   key2          =      10; 
                                break;
                case 177    :   key2          =     213; 
                                break;
                case 178    :   key2          =     196; 
                                break;
                case 179    :   key2          =     121; 
                                break;
                case 180    :   key2          =     233; 
                                break;
                case 181    :   key2          =      61; 
                                break;
                case 182    :   key2          =     244; 
                                break;
                case 183    :   key2          =     151; 
                                break;
                case 184    :   key2          =      65; 
                                break;
                case 185    :   key2          =     247; 
                                break;
                case 186    :   key2          =     123; 
                                break;
                case 187    :   key2          =     159; 
                                break;
                case 188    :   key2          =     165; 
                                break;
                case 189    :   key2          =      85; 
                                break;
                case 190    :   key2          =       6; 
                                break;
                case 191    :   key2          =     117; 
                                break;
                case 192    :   key2          =       8; 
                                break;
                case 193    :   key2          =     108; 
                                break;
                case 194    :   key2          =      49; 
                                break;
                case 195    :   key2          =     216; 
                                break;
                case 196    :   key2          =      76; 
                                break;
                case 197    :   key2          =      91; 
                                break;
                case 198    :   key2          =      33; 
                                break;
                case 199    :   key2          =      68; 
                                break;
                case 200    :   key2          =     115; 
                                break;
                case 201    :   key2          =     195; 
                                break;
                case 202    :   key2          =     174; 
                                break;
                case 203    :   key2          =      13; 
                                break;
                case 204    :   key2          =     107; 
                                break;
                case 205    :   key2          =     169; 
                                break;
                case 206    :   key2          =     220; 
                                break;
                case 207    :   key2          =     120; 
                                break;
                case 208    :   key2          =      57; 
                                break;
                case 209    :   key2          =     237; 
                                break;
                case 210    :   key2          =      53; 
                                break;
                case 211    :   key2          =     240; 
                                break;
                case 212    :   key2          =      67; 
                                break;
                case 213    :   key2          =       4; 
                                break;
                case 214    :   key2          =     253; 
                                break;
                case 215    :   key2          =     100; 
                                break;
                case 216    :   key2          =     116; 
                                break;
                case 217    :   key2          =   0xa1; 
                                break;
                case 218    :   key2          =      83; 
                                break;
                case 219    :   key2          =      22; 
                                break;
                case 220    :   key2          =      99; 
                                break;
                case 221    :   key2          =     183; 
                                break;
                case 222    :   key2          =      73; 
                                break;
                case 223    :   key2          =     202; 
                                break;
                case 224    :   key2          =     251; 
                                break;
                case 225    :   key2          =    0x88; 
                                break;
                case 226    :   key2          =     167; 
                                break;
                case 227    :   key2          =       0; 
                                break;
                case 228    :   key2          =      19; 
                                break;
                case 229    :   key2          =      69; 
                                break;
                case 230    :   key2          =     104; 
                                break;
                case 231    :   key2          =     242; 
                                break;
                case 232    :   key2          =     187; 
                                break;
                case 233    :   key2          =     246; 
                                break;
                case 234    :   key2          =      17; 
                                break;
                case 235    :   key2          =      52; 
                                break;
                case 236    :   key2          =      43; 
                                break;
                case 237    :   key2          =     139; 
                                break;
                case 238    :   key2          =      51; 
                                break;
                case 239    :   key2          =     127; 
                                break;
                case 240    :   key2          =     192; 
                                break;
                case 241    :   key2          =      78; 
                                break;
                case 242    :   key2          =     198; 
                                break;
                case 243    :   key2          =     248; 
                                break;
                case 244    :   key2          =      63; 
                                break;
                case 245    :   key2          =     194; 
                                break;
                case 246    :   key2          =       5; 
                                break;
                case 247    :   key2          =      82; 
                                break;
                case 248    :   key2          =     226; 
                                break;
                case 249    :   key2          =     150; 
                                break;
                case 250    :   key2          =     180; 
                                break;
                case 251    :   key2          =     154; 
                                break;
                case 252    :   key2          =      20; 
                                break;
                case 253    :   key2          =      26; 
                                break;
                case 254    :   key2          =       7; 
                                break;
                default     :   key2          =      54; 
            }

            // The same table value is taken off both halves of par, so key3 always equals key2.
            int key3 = key2;
            // The low byte of par, minus key2, wrapped into 0..255. For par = -5722, par & 0xffff
            // is 0xE9A6, so the low byte is 166. If key2 were 200, key would be 166 - 200 + 256 =
            // 222.
            int key     = (par & 0xff) - key2;
            if (key<0) key += 256;
            // The same subtraction, using the high byte of par's lower 16 bits. For par = -5722
            // that byte is 0xE9, or 233. The mask makes negative par values work like their 16-bit
            // two's complement.
            int key4    = ((par & 0xffff)>>>8) - key3;
            if (key4<0) key4 += 256;
            // Even and odd positions each have their own running key, and every char, the first
            // one included, is XORed. Each key depends on the chars of its parity already
            // produced, so the entry must be processed in order from index 0.
            for (int i=0; i<chars.length; i++) {
                int i_mode = i % 2;
                char c = chars[i];
                if (i_mode==0) {
                    chars[i] = (char) (c^key);
                    // Rotates the 8-bit key right by three places. For example, 0x01 becomes (0x01
                    // >>> 3) | (0x01 << 5) = 0x20. It is then mixed with the low byte of the char
                    // just produced.
                    key = ((key>>>3) | (key<<5)) & 0xff;
                    key ^= (int) chars[i] & 0xff;
                }
                else {
                    // The odd-position key changes in the same way, by a 3-place right rotation
                    // and then an XOR with the char just produced. It runs apart from the
                    // even-position key.
                    chars[i] = (char) (c^key4);
                    key4 = ((key4>>>3) | (key4<<5)) & 0xff;
                    key4 ^= (int) chars[i] & 0xff;
                }
            }
            // Caching the interned result means every later call for this slot returns the same
            // String instance without recomputing it.
            decodedStrings[pos] = new String(chars).intern();
        }
        return decodedStrings[pos];
    }
}
