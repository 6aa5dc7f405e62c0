/*
 * Holds elliptic-curve domain parameters as an ASN.1 SEQUENCE of version, field identifier, curve,
 * base point octets, order and an optional cofactor, and converts them to and from BER. decode
 * reads the elements in that fixed order and fills the public fields. encode writes them from the
 * last field to the first and then adds the SEQUENCE header. Both use the shared labels table,
 * built once when the class loads, to name fields in missing-element errors and in print output.
 * Every field except cofactor must be non-null before encode.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class ECParameters extends Asn1Type {
        private static final long serialVersionUID = 55L;

        public ECPVer version;

        public FieldID fieldID;

        public Curve curve;

        public Asn1OctetString base;

        public Asn1BigInteger order;

        /**
         * Optional element: null means it is left out when encoding, and it stays null after
         * decoding input that lacks it.
         */
        public Asn1BigInteger cofactor;

        /**
         * Indexed by position in decode, encode and print, so the order of the built array must
         * stay as it is.
         */
        private static final String[] labels;

        static {
                String[] encoded = {
                        "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", ""
                };
                // Sized to match the encoded array; a length mismatch would throw when the loop
                // indexes past the shorter one.
                String[] decoded = new String[17];
                for (int i = 0; i < decoded.length; i++) {
                        decoded[i] = decodeLabel(encoded[i]);
                }
                labels = decoded;
                // registers the ASN.1 runtime key
                setKey(RuntimeKey.key);
        }

        /** Reverses the XOR encoding of the stored labels. */
        private static String decodeLabel(String s) {
                char[] chars = s.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                        int key;
                        // The key cycles every five characters by position, so character 7 takes
                        // case 7 % 5 = 2 and is XORed with 82.
                        switch (i % 5) {
                                case 0:
                                        key = 56;
                                        break;
                                case 1:
                                        key = 60;
                                        break;
                                case 2:
                                        key = 82;
                                        break;
                                case 3:
                                        key = 12;
                                        break;
                                default:
                                        key = 96;
                                        break;
                        }
                        chars[i] = (char) (chars[i] ^ key);
                }
                // Interning makes each built label share the pooled instance of an equal string.
                return new String(chars).intern();
        }

        /**
         * Starts with every field null, so all five required fields must be set before encode
         * succeeds.
         */
        public ECParameters () {
                init ();
        }
        public ECParameters(
                ECPVer version, FieldID fieldID, Curve curve, Asn1OctetString base, Asn1BigInteger order, Asn1BigInteger cofactor) {

                this.version = version;
                this.fieldID = fieldID;
                this.curve = curve;
                this.base = base;
                this.order = order;
                this.cofactor = cofactor;
        }
        /**
         * Leaves cofactor at its default null, so encode omits it.
         */
        public ECParameters(
                ECPVer version, FieldID fieldID, Curve curve, Asn1OctetString base, Asn1BigInteger order) {

                this.version = version;
                this.fieldID = fieldID;
                this.curve = curve;
                this.base = base;
                this.order = order;
        }


        /**
         * Wraps the plain version number and base bytes in their ASN.1 types; the other arguments
         * are stored as given.
         */
        public ECParameters(
                long version_, FieldID fieldID_, Curve curve_, byte[] _base, Asn1BigInteger order_, Asn1BigInteger cofactor_)
        {
                version = new ECPVer(version_);
                fieldID = fieldID_;
                curve = curve_;
                base = new Asn1OctetString(_base);
                order = order_;
                cofactor = cofactor_;
        }

        /**
         * Same as the long and byte[] form above, but cofactor stays null.
         */
        public ECParameters(
        	long version_, FieldID fieldID_, Curve curve_, byte[] _base, Asn1BigInteger order_)
        {
        	version = new ECPVer(version_);
        	fieldID = fieldID_;
        	curve = curve_;
        	base = new Asn1OctetString(_base);
        	order = order_;
        }



        /**
         * decode calls this first so that fields from an earlier decode on the same object are
         * cleared.
         */
        public void init () {
                version = null;
                fieldID = null;
                curve = null;
                base = null;
                order = null;
                cofactor =  null;
        }

    public void decode (Asn1BerDecodeBuffer binBuf, boolean explicit, int elemLen)
        throws Asn1Exception, java.io.IOException {

                Asn1BerDecodeContext decBufSav;
                boolean stdTag = false;

                // With explicit set, the SEQUENCE tag is read here and elemLen becomes its content
                // length. Otherwise the caller must pass the content length.
                if (explicit) {
                        try {
                                elemLen = matchTag (binBuf, Asn1Tag.SEQUENCE);
                        } catch (Asn1Exception e) {
                                throw e;
                        }
                }

                // Without this reset, decoding input with no cofactor into a reused object would
                // keep the old cofactor.
                init ();

                // The context limits tag matching to the elemLen bytes of this sequence.
                decBufSav = new Asn1BerDecodeContext (binBuf, elemLen);

                IntHolder lenHolder = new IntHolder ();
                try {
                        // Expects universal, primitive tag 2 (INTEGER). The child decode is called
                        // with explicit true, so it reads the element's own tag, using the length
                        // placed in lenHolder.
                        if (decBufSav.matchElemTag ((short)0, (short)0, 2, lenHolder, stdTag)) {
                                version = new ECPVer();
                                version.decode (binBuf, true, lenHolder.value);
                        } else {
                                throw new Asn1MissingRequiredException (binBuf, labels[14]);
                        }
                        // fieldID and curve both carry the constructed SEQUENCE tag 16, so only
                        // their position tells them apart.
                        if (decBufSav.matchElemTag ((short)0, (short)32, 16, lenHolder, stdTag)) {
                                fieldID = new FieldID();
                                fieldID.decode (binBuf, true, lenHolder.value);

                        } else {
                                throw new Asn1MissingRequiredException (binBuf, labels[15]);
                        }
                        if (decBufSav.matchElemTag ((short)0, (short)32, 16, lenHolder, stdTag)) {
                                curve = new Curve();
                                curve.decode (binBuf, true, lenHolder.value);
                        } else {
                                throw new Asn1MissingRequiredException (binBuf, labels[16]);
                        }
                        // Tag 4 is OCTET STRING, the encoded base point.
                        if (decBufSav.matchElemTag ((short)0, (short)0, 4, lenHolder, stdTag)) {
                                base = new Asn1OctetString();
                                base.decode (binBuf, true, lenHolder.value);
                        } else {
                                throw new Asn1MissingRequiredException (binBuf, labels[13]);
                        }
                        if (decBufSav.matchElemTag ((short)0, (short)0, 2, lenHolder, stdTag)) {
                                        order = new Asn1BigInteger();
                                        order.decode (binBuf, true, lenHolder.value);
                                                } else {
                                throw new Asn1MissingRequiredException (binBuf, labels[12]);
                        }
                        // Cofactor has no else branch: if the next tag is not an INTEGER, or the
                        // sequence has ended, it is simply left null.
                        if (decBufSav.matchElemTag ((short)0, (short)0, 2, lenHolder, stdTag)) {
                                        cofactor = new Asn1BigInteger();
                                        cofactor.decode (binBuf, true, lenHolder.value);
                                                }


                        // Normal exit once all elemLen bytes of the sequence have been consumed.
                        if (decBufSav.expired()) {
                                return;
                        }

                        // a further element of this sequence here means the elements were out of order
                        Asn1Tag tag_11;
                        tag_11 = binBuf.peekTag ();

                        // Only INTEGER, SEQUENCE or OCTET STRING tags raise the order error. Any
                        // other leftover tag is left unread and no exception is thrown.
                        if (tag_11.equals ((short)0, (short)0, 2)
                         || tag_11.equals ((short)0, (short)32, 16)
                         || tag_11.equals ((short)0, (short)0, 4))
                                throw new Asn1SeqOrderException ();
                }
                catch (Asn1Exception e) { throw e; }
        }
    /**
     * Returns the total number of bytes written, including the SEQUENCE header when explicit is
     * set.
     */
    public int encode (Asn1BerEncodeBuffer binBuf, boolean explicit) throws Asn1Exception {

                int encodeLen = 0;

                try {
                                // Fields go in reverse order, cofactor first and version last, and
                                // the header is written after its contents. The buffer therefore
                                // builds the output from the end backward, and reordering these
                                // blocks would scramble the sequence.
                                if (cofactor != null)
                                        encodeLen += cofactor.encode (binBuf, true);

                                // Each required null field throws with its label, which stops the
                                // encode partway through.
                                if (order != null)
                        encodeLen += order.encode (binBuf, true);
                                else throw new Asn1MissingRequiredException (labels[10]);

                                if (base != null)
                        encodeLen += base.encode (binBuf, true);
                                else throw new Asn1MissingRequiredException (labels[8]);

                                if (curve != null)
                        encodeLen += curve.encode (binBuf, true);
                                else throw new Asn1MissingRequiredException (labels[9]);

                                if (fieldID != null)
                        encodeLen += fieldID.encode (binBuf, true);
                                else throw new Asn1MissingRequiredException (labels[11]);

                                if (version != null)
                        encodeLen += version.encode (binBuf, true);
                                else throw new Asn1MissingRequiredException (labels[7]);
                        // Example: if the contents total 100 bytes, the short-form length fits in
                        // one byte, so tag plus length add 2 and the method returns 102.
                        if (explicit)
                        {
                                encodeLen += binBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, encodeLen);
                        }
                }
                catch (Asn1Exception e) { throw e; }
                return (encodeLen);
        }
        @Override
        public void print (java.io.PrintStream out, String label, int level) {

                indent (out, level);
                out.println (label + labels[6]);
                try {
                        if (version != null)
                {
                        version.print (out, labels[4] ,level + 1);
                }
                }
                catch (Asn1MissingRequiredException e) { throw e; }
                try {
                                if (fieldID != null)
                        fieldID.print (out, labels[0], level+1);
                }
                catch (Asn1MissingRequiredException e) { throw e; }
                try {
                                if (curve != null)
                        curve.print (out, labels[1], level+1);
                }
                catch (Asn1MissingRequiredException e) { throw e; }
                try {
                                if (base != null)
                        base.print (out, labels[3], level+1);
                }
                catch (Asn1MissingRequiredException e) { throw e; }
                try {
                                if (order != null)
                        order.print (out, labels[5], level+1);
                }
                catch (Asn1MissingRequiredException e) { throw e; }
                try {
                                if (cofactor != null)
                        cofactor.print (out, labels[2], level+1);
                }
                catch (Asn1MissingRequiredException e) { throw e; }
                // Closes the block with an indented empty line at the heading's level.
                indent (out, level);
                out.println ("");
        }
}
