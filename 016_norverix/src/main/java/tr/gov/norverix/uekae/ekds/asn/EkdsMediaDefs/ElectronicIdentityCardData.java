/*
 * Encodes and decodes a BER SET with two required components: an identity card application under
 * context tag [1] and an emergency data application under context tag [2]. decode accepts the two
 * in either order and rejects a duplicate, an unknown tag or a missing component. encode always
 * writes [1] before [2]. Both fields must be set before encode is called.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsMediaDefs;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1NotInSetException;
import com.solnero.asn1j.runtime.Asn1SetDuplicateException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp.ElectronicIdentityCardApplication;
import tr.gov.norverix.uekae.ekds.asn.EkdsEmergencyDataApp.EmergencyDataApplication;

public class ElectronicIdentityCardData extends Asn1Type {

    public ElectronicIdentityCardApplication appEKKU;
    public EmergencyDataApplication appASBU;

    public ElectronicIdentityCardData() {
        init();
    }

    public ElectronicIdentityCardData(
            ElectronicIdentityCardApplication appEKKU_,
            EmergencyDataApplication appASBU_) {
        appEKKU = appEKKU_;
        appASBU = appASBU_;
    }

    public void init() {
        appEKKU = null;
        appASBU = null;
    }

    /**
     * With explicit set, the universal SET tag is matched and its length bounds the element loop;
     * otherwise the caller supplies that length as implicitLength.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                       int implicitLength) throws Asn1Exception, IOException {

        // Set decoder

        int llen = explicit ?
                matchTag(buffer, Asn1Tag.SET) :
                implicitLength;

        // Clears both fields so that the null checks below flag duplicates only within this
        // encoding, not against values left from a previous decode.
        init();

        Asn1BerDecodeContext _context =
                new Asn1BerDecodeContext(buffer, llen);
        Asn1Tag tag = new Asn1Tag();

        while (!_context.expired()) {
            buffer.mark(8);
            int len = buffer.decodeTagAndLength(tag);
            // Form 32 marks tag [1] as constructed, and the component is decoded with explicit
            // true, so it matches its own inner tag inside this wrapper. For example, input
            // [2]{...}[1]{...} is accepted, but a second [1] throws Asn1SetDuplicateException.
            if (tag.equals((short) 128, (short) 32, 1)) {
                if (null == appEKKU) {
                    appEKKU = new ElectronicIdentityCardApplication();
                    appEKKU.decode(buffer, true, len);
                } else
                    throw new Asn1SetDuplicateException(buffer, tag);
            } else if (tag.equals((short) 128, (short) 32, 2)) {
                if (null == appASBU) {
                    appASBU = new EmergencyDataApplication();
                    appASBU.decode(buffer, true, len);
                } else
                    throw new Asn1SetDuplicateException(buffer, tag);
            } else
                throw new Asn1NotInSetException(buffer, tag);
        }

        // Both components are required, so a loop that ends without either one fails even though
        // the SET itself was well formed.
        if (null == appEKKU)
            throw new Asn1MissingRequiredException(buffer);

        if (null == appASBU)
            throw new Asn1MissingRequiredException(buffer);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {

        // Set encoder

        int _aal = 0;

        int len;
        // Components are encoded last-first, and each tag and length is added after its content,
        // so encoding [2] before [1] leaves [1] ahead of [2] in the finished output.
        len = appASBU.encode(buffer, true);
        len += buffer.encodeTagAndLength((short) 128, (short) 32, 2, len);
        _aal += len;

        len = appEKKU.encode(buffer, true);
        len += buffer.encodeTagAndLength((short) 128, (short) 32, 1, len);
        _aal += len;

        if (explicit)
            _aal += buffer.encodeTagAndLength(Asn1Tag.SET, _aal);

        return _aal;
    }

    /**
     * Prints both components one level deeper inside braces and skips any that are null.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");

        if (appEKKU != null)
            appEKKU.print(_out, "appEKKU", _level + 1);

        if (appASBU != null)
            appASBU.print(_out, "appASBU", _level + 1);

        indent(_out, _level);
        _out.println("}");
    }
}
