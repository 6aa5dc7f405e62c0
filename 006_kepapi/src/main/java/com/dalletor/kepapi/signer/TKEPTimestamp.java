package com.dalletor.kepapi.signer;

import com.dalletor.kepapi.util.ResourceUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETimeStampResponse;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETimeStampToken;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedData_Status;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;

/**
 * Bu sınıf zaman damgası alma ve doğrulama işlemlerini yapar.
 */
public class TKEPTimestamp {

    /**
     * The settings are kept as strings, and TSSettings is rebuilt from them on each request.
     */
    private String tsaURL = null;
    private String tsaUsername = null;
    private String tsaPassword = null;

    static Logger logger = LoggerFactory.getLogger(TKEPTimestamp.class);

    /**
     * Zaman damgası sunucusu bilgileriyle nesneyi oluşturur.
     *
     * @throws Exception
     */
    public TKEPTimestamp(String tsURL, String tsUsername, String tsPassword) throws Exception {

        // The licence is loaded before any ESYA call. The user name is not parsed until
        // getTimestamp runs.
        ResourceUtil.setLicense();

        tsaURL = tsURL;
        tsaUsername = tsUsername;
        tsaPassword = tsPassword;
    }

    /**
     * A new client and new settings are built on every call. tsaUsername must parse as an int. The
     * given bytes are sent as the hash to stamp.
     */
    public byte[] getTimestamp(byte[] tobesignedHash) throws Exception {

        TSClient tsClient = new TSClient();
        TSSettings tsSettings = new TSSettings(tsaURL, Integer.parseInt(tsaUsername), tsaPassword, DigestAlg.SHA256);

        try {
            // Zaman damgası sunucusundan imzalı yanıt alınır.
            ETimeStampResponse response = tsClient.timestamp(tobesignedHash, tsSettings);
            // The encoded ContentInfo is the timestamp token as CMS SignedData. This is the form
            // validateTimestamp takes as tsBytes.
            return response.getContentInfo().getEncoded();
        } catch (Exception ex) {
            logger.info("TS Error : {} ", ExceptionUtils.getStackTrace(ex));
            throw new Exception(ExceptionUtils.getStackTrace(ex));
        }

    }

    /**
     * Returns code 200 on success and 400 for a digest mismatch, a failed signature or a
     * non-timestamping certificate. It returns 401 for any ESYAException; other exceptions are
     * thrown to the caller.
     */
    public HashMap<String, String> validateTimestamp(byte[] contentHash, byte[] tsBytes) throws Exception {

        HashMap<String, String> hm = new HashMap<>();

        try {
            // Zaman damgası içindeki hash ile dosyanın hash değeri karşılaştırılır.
            ETimeStampToken tsToken = new ETimeStampToken(tsBytes);

            // The comparison is byte for byte with no check of the algorithm, so contentHash must
            // use the same digest algorithm as the token.
            byte[] digestInTS = tsToken.getTSTInfo().getHashedMessage();

            //Burada zaman damgası ile dosya hashinin tutarlı olup olmadığı
            //Yani bu zaman damgasının bu dosya için olup olmadığı kontrol ediliyor.
            if (!Arrays.equals(digestInTS, contentHash)) {
                hm.put("SonucKodu", "400");
                hm.put("SonucAciklama", "Özetler uyuşmuyor. Zaman damgası bu dosyanın değil");
                return hm;
            }

            //Zaman Damgası SignedData olak yapısı içindedir bu nedenle imza doğrulama yapılabilir.
            Hashtable<String, Object> params = new Hashtable<String, Object>();

            ValidationPolicy policy = ResourceUtil.getPolicy();

            params.put(EParameters.P_CERT_VALIDATION_POLICY, policy);

            SignedDataValidation sdv = new SignedDataValidation();

            // The token is verified as a signed structure under the loaded validation policy. Any
            // status other than ALL_VALID is rejected.
            SignedDataValidationResult sdvr = sdv.verify(tsBytes, params);

            //Imza doğrulama sonucunun güvenilir olup olmadığı kontrol edilebilir.
            if (sdvr.getSDStatus() != SignedData_Status.ALL_VALID) {
                hm.put("SonucKodu", "400");
                hm.put("SonucAciklama", "Zaman damgası doğrulanamadı" + sdvr.toString());
                return hm;
            }

            // Tarih almak için BaseSigned yapısı oluşturulur.
            BaseSignedData bs = new BaseSignedData(tsBytes);

            // Zaman damgasını veren TS ın sertifikası alınır
            ECertificate tsCert = bs.getSignerList().get(0).getSignerCertificate();

            //Alınan sertifika zaman damgası vermeye yetkili değilse bu sertifika ile işlem yapılmamalı
            if (!tsCert.isTimeStampingCertificate()) {
                hm.put("SonucKodu", "400");
                hm.put("SonucAciklama", "Zaman damgası veren sertifika zaman damgası vermeye yetkili değil");
                return hm;
            }
            

            //Zaman Damgasından zaman bilgisi alınır ve sonuca eklenir.
            Calendar tsTime = tsToken.getTSTInfo().getTime();

            // The issuing time comes from the token's TSTInfo, and the provider name comes from
            // the first signer's certificate.
            hm.put("SonucKodu", "200");
            hm.put("SonucAciklama", "Zaman Damgası Doğrulandı. Zaman Damgası Alınma Tarihi: " + tsTime.getTime() + " Zaman Damgası Sağlayıcı: " + tsCert.getSubject().getCommonNameAttribute());
            return hm;
        } catch (ESYAException ex) {
            hm.put("SonucKodu", "401");
            hm.put("SonucAciklama", "Zaman damgası doğrulanamadı");
            return hm;
        }
    }
}
