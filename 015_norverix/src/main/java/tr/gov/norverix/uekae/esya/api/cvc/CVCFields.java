/*
 * Holds the fields of a CVC as mutable references, stored and returned as given with no validation
 * or copying. Every field except the RSA key stays null until its setter runs. setModulus and
 * setExponent write into whichever ERsaPuK is currently held, so calling set_rsaPuK afterwards
 * discards those values.
 */
package tr.gov.norverix.uekae.esya.api.cvc;

import tr.gov.norverix.uekae.esya.api.asn.cvc.EAlgId;
import tr.gov.norverix.uekae.esya.api.asn.cvc.ECar;
import tr.gov.norverix.uekae.esya.api.asn.cvc.ECed;
import tr.gov.norverix.uekae.esya.api.asn.cvc.ECha;
import tr.gov.norverix.uekae.esya.api.asn.cvc.EChr;
import tr.gov.norverix.uekae.esya.api.asn.cvc.ECpi;
import tr.gov.norverix.uekae.esya.api.asn.cvc.ECxd;
import tr.gov.norverix.uekae.esya.api.asn.cvc.ERsaPuK;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class CVCFields {

    private ECpi _cpi;
    private ECar _car;
    private EChr _chr;
    private ECha _cha;
    private EAlgId _oid;
    /**
     * Starts non-null so setModulus and setExponent work on a fresh instance without calling
     * set_rsaPuK first.
     */
    private ERsaPuK _rsaPuK = new ERsaPuK();
    private ECxd _cxd;
    private ECed _ced;
	/**
	 * Static, so one value is shared by every instance.
	 */
	public static int year=0;

    public ECpi get_cpi()
    {
        return _cpi;
    }

    public void set_cpi(ECpi _cpi)
    {
        this._cpi = _cpi;
    }

    public ECar get_car()
    {
        return _car;
    }

    public void set_car(ECar _car)
    {
        this._car = _car;
    }

    public EChr get_chr()
    {
        return _chr;
    }

    public void set_chr(EChr _chr)
    {
        this._chr = _chr;
    }

    public EAlgId get_oid()
    {
        return _oid;
    }

    public void set_oid(EAlgId _oid)
    {
        this._oid = _oid;
    }

    public ECha get_cha()
    {
        return _cha;
    }

    public void set_cha(ECha _cha)
    {
        this._cha = _cha;
    }

    public ERsaPuK get_rsaPuK()
    {
        return _rsaPuK;
    }

    /**
     * Replaces the object that setModulus and setExponent write into; passing null makes those
     * later calls throw NullPointerException.
     */
    public void set_rsaPuK(ERsaPuK _rsaPuK)
    {
        this._rsaPuK = _rsaPuK;
    }

    public ECxd get_cxd()
    {
        return _cxd;
    }

    public void set_cxd(ECxd _cxd)
    {
        this._cxd = _cxd;
    }

    public ECed get_ced()
    {
        return _ced;
    }

    public void set_ced(ECed _ced)
    {
        this._ced = _ced;
    }

    /**
     * Any ESYAException raised by the key object reaches the caller unchanged.
     */
    public void setModulus(byte[] modulus) throws ESYAException {
        _rsaPuK.setModulus(modulus);
    }

    /**
     * Like setModulus, this changes the object get_rsaPuK returns.
     */
    public void setExponent(byte[] exponent) throws ESYAException {
        _rsaPuK.setExponent(exponent);
    }
}
