/*
 * Wraps a decoded TSTInfo and hands its generation time, serial number, policy OID arcs and
 * message-imprint digest to the console. The getters return the TSTInfo's own arrays and objects
 * rather than copies.
 */
package tr.gov.norverix.uekae.esya.tssclient.console.util;

import com.solnero.asn1j.runtime.Asn1Exception;

import java.math.BigInteger;
import java.util.Calendar;

import tr.gov.norverix.uekae.esya.asn.pkixtsp.TSTInfo;

/**
 * Zaman damgasının TSTInfo alanlarını komut satırına sunar.
 */
public class ZDTstInfo {

    /**
     * Held by reference; each getter reads its field afresh on every call.
     */
    private final TSTInfo tstInfo;

    public ZDTstInfo(TSTInfo tstInfo) {
        this.tstInfo = tstInfo;
    }

    public Calendar zamaniAl() throws Asn1Exception {
        return tstInfo.genTime.getTime();
    }

    public BigInteger seriNoAl() {
        return tstInfo.serialNumber.value;
    }

    public int[] policyAl() {
        return tstInfo.policy.value;
    }

    public byte[] ozetMesajiAl() {
        return tstInfo.messageImprint.hashedMessage.value;
    }
}
