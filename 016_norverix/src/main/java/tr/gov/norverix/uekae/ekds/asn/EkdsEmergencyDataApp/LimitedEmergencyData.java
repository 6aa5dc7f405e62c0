/*
 * Holds a BER BIT STRING of emergency medical flags, where each public constant is the bit
 * position of one named condition, from 0 to 34. Callers set or test bits by these positions.
 * Every constructor turns on trimZeroBits after the bits are built, so the setting holds however
 * the instance was created.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsEmergencyDataApp;

import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1ValueParseException;

import java.util.BitSet;

public class LimitedEmergencyData extends Asn1BitString {

    /**
     * These are bit positions, not masks: the 35 named bits occupy positions 0 through 34, so
     * otherData at 34 is the highest named bit.
     */
    public static final int asthma = 0;
    public static final int heartDisease = 1;
    public static final int cardiovascularDisease = 2;
    public static final int epilepsyFits = 3;
    public static final int neurologicalDisorder = 4;
    public static final int coagulationDisorder = 5;
    public static final int diabetes = 6;
    public static final int glaucoma = 7;
    public static final int dialysisTreatment = 8;
    public static final int transplantedOrgan = 9;
    public static final int missingOrgan = 10;
    public static final int removableProsthesis = 11;
    public static final int pacemakerInSitu = 12;
    public static final int slowAcetylator = 13;
    public static final int takingAntipsychoticMedication = 14;
    public static final int takingAnticonvulsants = 15;
    public static final int takingAntiarrythmics = 16;
    public static final int takingBloodPressureDrugs = 17;
    public static final int takingAnticoagulants = 18;
    public static final int takingAntidiabeticAgents = 19;
    public static final int takingAntihistamines = 20;
    public static final int receivedStreptokinase = 21;
    public static final int allergicToAnalgesics = 22;
    public static final int allergicToAnimalHair = 23;
    public static final int allergicToAntibiotics = 24;
    public static final int allergicToCitrusFruits = 25;
    public static final int allergicToHouseDust = 26;
    public static final int allergicToEggs = 27;
    public static final int allergicToFish_Shellfish = 28;
    public static final int allergicToIodine = 29;
    public static final int allergicToMilk = 30;
    public static final int allergicToNuts = 31;
    public static final int allergicToPollens = 32;
    public static final int allergicToOtherAgent = 33;
    public static final int otherData = 34;

    /**
     * Five bytes give 40 bits, the smallest whole-byte size that reaches position 34, since 35
     * bits round up to 5 bytes; all bits start cleared.
     */
    public LimitedEmergencyData() {
        value = new byte[5];
        trimZeroBits = true;
    }

    /**
     * numbits_ gives how many bits of data are meaningful; the superclass builds the value, and
     * this constructor only adds the trimZeroBits setting.
     */
    public LimitedEmergencyData(int numbits_, byte[] data) {
        super(numbits_, data);
        trimZeroBits = true;
    }

    public LimitedEmergencyData(boolean[] bitValues) {
        super(bitValues);
        trimZeroBits = true;
    }

    public LimitedEmergencyData(String value_) throws Asn1ValueParseException {
        super(value_);
        trimZeroBits = true;
    }

    public LimitedEmergencyData(BitSet bitSet) {
        super(bitSet);
        trimZeroBits = true;
    }
}
