package tr.gov.norverix.uekae.esya.api.smartcard.apdu.akis;

import gnu.crypto.key.rsa.GnuRSAPrivateKey;
import gnu.crypto.key.rsa.GnuRSAPublicKey;

import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.ESYASmartCard;

import norverix.akis.cif.dataStructures.RSAKey;
import norverix.akis.cif.dataStructures.SDOHeader;

public class RSAKeyFactory {

    public static RSAKey createRSAPublicKey(byte[] pbKey, SDOHeader hd, byte[] source, byte status) throws CryptoException {

        GnuRSAPublicKey pub = (GnuRSAPublicKey)KeyUtil.decodePublicKey(AsymmetricAlg.RSA, pbKey);

        byte[] modulus = pub.getModulus().toByteArray();
        byte[] publicExp = pub.getPublicExponent().toByteArray();

        RSAKey tbCardRSAKey = new RSAKey(hd,       //SDOHeader
                stripLeadingZero(modulus),  //N
                publicExp,    //E
                source,       //source
                status);      //status

        return tbCardRSAKey;
    }

    public static int counter = 0;

    public static RSAKey createRSAPrivateKey(byte[] pbKey, SDOHeader hd) throws CryptoException {

        GnuRSAPrivateKey gnuPriKey = (GnuRSAPrivateKey)KeyUtil.decodePrivateKey(AsymmetricAlg.RSA, pbKey);

        byte[] dataP = gnuPriKey.getPrimeP().toByteArray();
        dataP = stripLeadingZero(dataP);

        byte[] dataQ = gnuPriKey.getPrimeQ().toByteArray();
        dataQ = stripLeadingZero(dataQ);

        byte[] dataDP = gnuPriKey.getPrimeExponentP().toByteArray();
        dataDP = stripLeadingZero(dataDP);

        byte[] dataDQ = gnuPriKey.getPrimeExponentQ().toByteArray();
        dataDQ = stripLeadingZero(dataDQ);

        byte[] dataQinv = gnuPriKey.getCrtCoefficient().toByteArray();
        dataQinv = stripLeadingZero(dataQinv);

        byte[] N = gnuPriKey.getModulus().toByteArray(); //n=p*q
        N = stripLeadingZero(N);

        RSAKey tbCardRSAKey = new RSAKey(hd, //SDOHeader
                dataP,     //P
                dataQ,    //Q
                dataDP,   //D1
                dataDQ,   //D2
                dataQinv,     //IQ
                N);            //N

        if (counter != 0)
            ESYASmartCard.pairToggle = !ESYASmartCard.pairToggle;

        return tbCardRSAKey;
    }


    public static RSAKey createRSAPrivateKey(GnuRSAPrivateKey gnuPriKey, SDOHeader hd){

        byte[] dataP = gnuPriKey.getPrimeP().toByteArray();
        dataP = stripLeadingZero(dataP);

        byte[] dataQ = gnuPriKey.getPrimeQ().toByteArray();
        dataQ = stripLeadingZero(dataQ);

        byte[] dataDP = gnuPriKey.getPrimeExponentP().toByteArray();
        dataDP = stripLeadingZero(dataDP);

        byte[] dataDQ = gnuPriKey.getPrimeExponentQ().toByteArray();
        dataDQ = stripLeadingZero(dataDQ);

        byte[] dataQinv = gnuPriKey.getCrtCoefficient().toByteArray();
        dataQinv = stripLeadingZero(dataQinv);

        byte[] N = gnuPriKey.getModulus().toByteArray(); //n=p*q
        N = stripLeadingZero(N);

        RSAKey tbCardRSAKey = new RSAKey(hd, //SDOHeader
                dataP,     //P
                dataQ,    //Q
                dataDP,   //D1
                dataDQ,   //D2
                dataQinv,     //IQ
                N);            //N

        if (ESYASmartCard.pairToggle) counter++;
        return tbCardRSAKey;
    }

    private static byte[] stripLeadingZero(byte[] data){
        if(data[0] == 0x00){
            byte[] tmpdat = new byte[data.length - 1];
            System.arraycopy(data, 1, tmpdat, 0, tmpdat.length);
            data = tmpdat;
        }
        return data;
    }
}
