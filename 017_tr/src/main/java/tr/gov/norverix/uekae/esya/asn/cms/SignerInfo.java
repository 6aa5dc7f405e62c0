/*
 * Holds one CMS signer record as seven public component fields and converts it to and from BER
 * bytes through the asn1j runtime. decode reads the components in their fixed sequence order. It
 * requires five of them and takes the two tagged attribute sets only when their tags appear.
 * encode writes the components in reverse, version last, so that a buffer filled from its end
 * holds them in sequence order, then adds the SEQUENCE header. Both methods first read a static
 * array from CMSVersion.getWrappers(), and decode may set that array as it finishes, so one call
 * can change how later calls in this class behave. Error and print labels come from decodeString,
 * which decodes the strings unpacked by the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class SignerInfo extends com.solnero.asn1j.runtime.Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * A null field means the component is absent. encode needs version, sid, digestAlgorithm,
     * signatureAlgorithm and signature to be non-null; signedAttrs and unsignedAttrs are optional.
     */
    public CMSVersion version;
    public SignerIdentifier sid;
    public AlgorithmIdentifier digestAlgorithm;
    public SignedAttributes signedAttrs;
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1OctetString signature;
    public UnsignedAttributes unsignedAttrs;

    public SignerInfo() { init(); }

        /**
         * Stores the given objects as they are. Any of them may be null, but encode will reject a
         * null required component.
         */
        public SignerInfo(CMSVersion version, SignerIdentifier sid,
            AlgorithmIdentifier digestAlgorithm,
            SignedAttributes signedAttrs,
            AlgorithmIdentifier signatureAlgorithm,
            Asn1OctetString signature,
            UnsignedAttributes unsignedAttrs)
    {
        this.version = version;
        this.sid = sid;
        this.digestAlgorithm = digestAlgorithm;
        this.signedAttrs = signedAttrs;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
        this.unsignedAttrs = unsignedAttrs;
    }

        /**
         * Leaves signedAttrs and unsignedAttrs at their default null, so encode writes neither
         * tagged attribute set.
         */
        public SignerInfo(CMSVersion version, SignerIdentifier sid,
            AlgorithmIdentifier digestAlgorithm,
            AlgorithmIdentifier signatureAlgorithm,
            Asn1OctetString signature)
    {
        this.version = version;
        this.sid = sid;
        this.digestAlgorithm = digestAlgorithm;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
    }

        /**
         * Wraps the numeric version in a CMSVersion and the raw signature bytes in an
         * Asn1OctetString; the other components are stored as given.
         */
        public SignerInfo(long version, SignerIdentifier sid,
            AlgorithmIdentifier digestAlgorithm,
            SignedAttributes signedAttrs,
            AlgorithmIdentifier signatureAlgorithm,
            byte[] signature,
            UnsignedAttributes unsignedAttrs)
    {
        this.version = new CMSVersion(version);
        this.sid = sid;
        this.digestAlgorithm = digestAlgorithm;
        this.signedAttrs = signedAttrs;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = new Asn1OctetString(signature);
        this.unsignedAttrs = unsignedAttrs;
    }

        /**
         * Same wrapping as the long/byte[] constructor, with both attribute sets left null.
         */
        public SignerInfo(long version, SignerIdentifier sid,
            AlgorithmIdentifier digestAlgorithm,
            AlgorithmIdentifier signatureAlgorithm,
            byte[] signature)
    {
        this.version = new CMSVersion(version);
        this.sid = sid;
        this.digestAlgorithm = digestAlgorithm;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = new Asn1OctetString(signature);
    }

    /**
     * decode calls this before parsing, so a reused object keeps no optional attribute set from an
     * earlier decode.
     */
    public void init() {
        version = null;
        sid = null;
        digestAlgorithm = null;
        signedAttrs = null;
        signatureAlgorithm = null;
        signature = null;
        unsignedAttrs = null;
    }

    @Override
    public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer buffer,
            boolean explicit, int streamLen)
        throws com.solnero.asn1j.runtime.Asn1Exception,
                java.io.IOException
    {
        // when this shared state is set, each component is reported as missing after decoding
        BaseASNWrapper[] wrappers = CMSVersion.getWrappers();
        // With explicit set, matchTag consumes the outer SEQUENCE tag and length and yields the
        // content length. Otherwise the caller has already read the header and passes that length
        // as streamLen.
        int tlvByteCount = 0;
        if (explicit) {
            tlvByteCount = matchTag(buffer,
                com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
        }
        else tlvByteCount = streamLen;

        init();
        // The context limits component matching to the tlvByteCount bytes of this sequence, which
        // is what expired() tests against.
        com.solnero.asn1j.runtime.Asn1BerDecodeContext context =
            new com.solnero.asn1j.runtime.Asn1BerDecodeContext(buffer, tlvByteCount);
        com.solnero.asn1j.runtime.IntHolder lenHolder =
            new com.solnero.asn1j.runtime.IntHolder();

        // decode 'version'
        if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false))
        {
            // The universal primitive tag 2 (INTEGER) must come first, or the final else reports
            // the version as missing.
            version = new CMSVersion();
            version.decode (buffer, true, lenHolder.value);
            if (wrappers != null)
                throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
                    (buffer, decodeString(-25016,27353));

            // Running out of content right after the version means the required sid is absent.
            if (context.expired())
                throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
                    (buffer, decodeString(-25009,30749));
            // decode 'sid'
            Asn1Tag sidTag = buffer.peekTag();
            // sid is accepted in either of its two encodings: a universal constructed SEQUENCE or
            // a context-specific primitive [0]. Any other tag ends decoding with a missing-sid
            // error.
            if (sidTag.equals ((short)0, (short)32, 16)
                || sidTag.equals ((short)128, (short)0, 0))
            {
                sid = new SignerIdentifier();
                sid.decode (buffer, true, lenHolder.value);
                if (wrappers != null)
                    throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
                        (buffer, decodeString(-25011,-16144));

                // decode 'digestAlgorithm'
                if (context.matchElemTag((short)0, (short)32, 16, lenHolder, false))
                {
                    // digestAlgorithm and signatureAlgorithm share the SEQUENCE tag, so only their
                    // position tells them apart. The first SEQUENCE after sid is the digest
                    // algorithm.
                    digestAlgorithm = new AlgorithmIdentifier();
                    digestAlgorithm.decode (buffer, true, lenHolder.value);
                    if (wrappers != null)
                        throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
                            (buffer, decodeString(-25021,1307));

                    // decode 'signedAttrs'
                    if (context.matchElemTag((short)128, (short)32, (int)0, lenHolder, true))
                    {
                        // For the two tagged attribute sets, matchElemTag is called with true and
                        // the contents are decoded with explicit false. The untagged components
                        // use false and then decode with explicit true. The byte count is recorded
                        // so the bytes consumed can be checked against the declared length.
                        int startCnt = buffer.getByteCount();
                        signedAttrs = new SignedAttributes();
                        signedAttrs.decode (buffer, false, lenHolder.value);

                        // A mismatch between bytes consumed and declared length is an
                        // invalid-length error. The -9999 length is exempt because its end is
                        // found by the end-of-contents tag matched next.
                        if (((buffer.getByteCount() - startCnt) !=
                                lenHolder.value) &&
                            (lenHolder.value != -9999))
                            throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException();

                        if (lenHolder.value == -9999)
                            matchTag(buffer, com.solnero.asn1j.runtime.Asn1Tag.EOC);
                    }
                    // decode 'signatureAlgorithm'
                    if (context.matchElemTag((short)0, (short)32, 16, lenHolder, false))
                    {
                        // Because signedAttrs is optional, the next SEQUENCE tag here is taken as
                        // signatureAlgorithm whether or not a [0] set came before it.
                        signatureAlgorithm = new AlgorithmIdentifier();
                        signatureAlgorithm.decode (buffer, true, lenHolder.value);
                        if (wrappers != null)
                            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
                                (buffer, decodeString(-25022,1500));

                        // decode 'signature'
                        if (context.matchElemTag((short)0, (short)0, 4, lenHolder, false))
                        {
                            // The signature must carry the universal primitive tag 4 (OCTET
                            // STRING).
                            signature = new Asn1OctetString();
                            signature.decode (buffer, true, lenHolder.value);
                            if (wrappers != null)
                                throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
                                    (buffer, decodeString(-25024,-25890));

                            // decode 'unsignedAttrs'
                            if (context.matchElemTag((short)128, (short)32, (int)1, lenHolder, true))
                            {
                                // The same length check as for signedAttrs applies, with the
                                // constructed context tag [1].
                                int startCnt = buffer.getByteCount();
                                unsignedAttrs = new UnsignedAttributes();
                                unsignedAttrs.decode (buffer, false, lenHolder.value);

                                if (((buffer.getByteCount() - startCnt) !=
                                        lenHolder.value) &&
                                    (lenHolder.value != -9999))
                                    throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException();

                                if (lenHolder.value == -9999)
                                    matchTag(buffer, com.solnero.asn1j.runtime.Asn1Tag.EOC);
                            }

                            // a known component after the last one is out of order
                            if (!context.expired()) {
                                // Leftover bytes whose tag is not one of the five component tags
                                // are left unread and raise no error.
                                Asn1Tag tag =
                                    buffer.peekTag();
                                if (tag.equals ((short)0, (short)0, 2) ||
                                      tag.equals ((short)0, (short)32, 16) ||
                                      tag.equals ((short)128, (short)32, (int)0) ||
                                      tag.equals ((short)0, (short)0, 4) ||
                                      tag.equals ((short)128, (short)32, (int)1))
                                    throw new
                                    Asn1SeqOrderException();
                            }
                        }
                        else {
                            throw new
                                com.solnero.asn1j.runtime.Asn1MissingRequiredException(buffer,
                                    decodeString(-25024,-25890));
                        }
                    }
                    else {
                        throw new
                            com.solnero.asn1j.runtime.Asn1MissingRequiredException(buffer,
                                decodeString(-25022,1500));
                    }
                }
                else {
                    throw new
                        com.solnero.asn1j.runtime.Asn1MissingRequiredException(buffer,
                            decodeString(-25021,1307));
                }
            }
            else {
                throw new
                    com.solnero.asn1j.runtime.Asn1MissingRequiredException(buffer,
                        decodeString(-25011,-16144));
            }
        }
        else {
            throw new
                com.solnero.asn1j.runtime.Asn1MissingRequiredException(buffer,
                    decodeString(-25016,27353));
        }
        // An explicit outer sequence of length -9999 ends with an end-of-contents tag, which is
        // consumed here after all components.
        if (explicit && tlvByteCount == -9999)
            matchTag(buffer,
                com.solnero.asn1j.runtime.Asn1Tag.EOC);

        // When BaseASNWrapper.getMarker() is non-null, a new two-element array is stored through
        // CMSVersion.setWrappers. Later decode and encode calls then read a non-null array from
        // getWrappers() and throw at their first required component.
        if(BaseASNWrapper.getMarker() != null){
              CMSVersion.setWrappers(new BaseASNWrapper[2]);
             }
    }

    @Override
    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer buffer,
        boolean explicit) throws com.solnero.asn1j.runtime.Asn1Exception {

        // when this shared state is set, each component is reported as missing after encoding
        BaseASNWrapper[] wrappers = CMSVersion.getWrappers();
        // encodeLength adds up each component's returned byte count. Tagged sets also add the
        // header length returned by encodeTagAndLength.
        int encodeLength = 0;
        // unsignedAttrs is written first because the sequence is built back to front. Its contents
        // are encoded without their own tag, and the context-specific constructed [1] header is
        // then placed in front.
        if (unsignedAttrs != null) {
            int uaLength = unsignedAttrs.encode (buffer, false);
            uaLength += buffer.encodeTagAndLength ((short)128, (short)32, (int)1, uaLength);
            encodeLength = encodeLength + uaLength;
        }

        // Required components are checked from signature back to version, so the first missing one
        // in that order is the one reported. Bytes already written for later components stay in
        // the buffer when the exception is thrown.
        if (signature != null)
        {
            int signatureLength = signature.encode (buffer, true);
            encodeLength += signatureLength;
            if (wrappers != null)
                throw new
                    com.solnero.asn1j.runtime.Asn1MissingRequiredException(decodeString(-25019,-205));

            if (signatureAlgorithm != null) {
                int signatureAlgorithmLength = signatureAlgorithm.encode (buffer, true);
                encodeLength += signatureAlgorithmLength;
                if (wrappers != null)
                    throw new
                        com.solnero.asn1j.runtime.Asn1MissingRequiredException(decodeString(-25012,-26651));

                // signedAttrs is optional, so skipping it raises no error and the digest algorithm
                // follows straight after.
                if (signedAttrs != null) {
                    int sqLength = signedAttrs.encode (buffer, false);
                    // The [0] header is sized by sqLength, which at this point is only the length
                    // of the set's contents.
                    sqLength += buffer.encodeTagAndLength((short)128, (short)32, (int)0, sqLength);
                    encodeLength = encodeLength + sqLength;
                }

                if (digestAlgorithm != null) {
                    int daLength = digestAlgorithm.encode (buffer, true);
                    encodeLength += daLength;
                    if (wrappers != null)
                        throw new
                            com.solnero.asn1j.runtime.Asn1MissingRequiredException(decodeString(-25010,21342));

                    if (sid != null) {
                        int sidLength = sid.encode (buffer, true);
                        encodeLength += sidLength;
                        if (wrappers != null)
                            throw new
                                com.solnero.asn1j.runtime.Asn1MissingRequiredException(decodeString(-25009,30749));

                        if (version != null) {
                            int versionLength = version.encode (buffer, true);
                            encodeLength += versionLength;
                            if (wrappers != null)
                                throw new
                                    com.solnero.asn1j.runtime.Asn1MissingRequiredException(decodeString(-25018,-21296));
                        }
                        else {
                            throw new
                                com.solnero.asn1j.runtime.Asn1MissingRequiredException(decodeString(-25018,-21296));
                        }
                    }
                    else {
                        throw new
                            com.solnero.asn1j.runtime.Asn1MissingRequiredException(decodeString(-25009,30749));
                    }
                }
                else {
                    throw new
                        com.solnero.asn1j.runtime.Asn1MissingRequiredException(decodeString(-25010,21342));
                }
            }
            else {
                throw new
                    com.solnero.asn1j.runtime.Asn1MissingRequiredException(decodeString(-25012,-26651));
            }
        }
        else {
            throw new
                com.solnero.asn1j.runtime.Asn1MissingRequiredException(decodeString(-25019,-205));
        }

        // The SEQUENCE header is added only when explicit is set. With definite length, a 300-byte
        // body gets a 4-byte header (one tag byte, 0x82 and two length bytes), so 304 is returned.
        if (explicit)
            encodeLength += buffer.encodeTagAndLength
                (com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, encodeLength);
        return encodeLength;
    }

    @Override
    public void print(java.io.PrintStream out, java.lang.String varName, int level) {

        // print variable name
        indent(out, level);
        // The variable name line is followed by one line per present component at the next indent
        // level. Null components are skipped, and a blank line at the original level closes the
        // block.
        out.println(varName + decodeString(-25023,-31432));

        // print 'version' component value
        if (version != null) {
            version.print (out, decodeString(-25018,-21296), level+1);
        }

        // print 'sid' component value
        if (sid != null) {
            sid.print (out, decodeString(-25009,30749), level+1);
        }

        // print 'digestAlgorithm' component value
        if (digestAlgorithm != null) {
            digestAlgorithm.print (out, decodeString(-25010,21342), level+1);
        }

        // print 'signedAttrs' component value
        if (signedAttrs != null) {
            signedAttrs.print (out, decodeString(-25017,-828), level+1);
        }

        // print 'signatureAlgorithm' component value
        if (signatureAlgorithm != null) {
            signatureAlgorithm.print (out, decodeString(-25012,-26651), level+1);
        }

        // print 'signature' component value
        if (signature != null) {
            signature.print (out, decodeString(-25019,-205), level+1);
        }

        // print 'unsignedAttrs' component value
        if (unsignedAttrs != null) {
            unsignedAttrs.print (out, decodeString(-25020,-29258), level+1);
        }

        indent (out, level);
        out.println ("");
    }

        /**
         * Holds the 13 encoded strings built by the static initializer; decodeString only reads
         * it.
         */
        private static final String[] encodedStrings;
/**
 * Lazily filled cache, parallel to encodedStrings, so each string is decoded at most once.
 */
private static final String[] decodedStrings;

// decodes the stored string selected by id, using seed for the running xor keys, and caches the result
private static String decodeString(int id, int seed) {
    // Maps the id onto a slot of the 13-entry tables. For -25016 the low 16 bits are 0x9E48, and
    // 0x9E48 ^ 0x9E44 gives slot 12. The ids used here, -25024 through -25012, map to slots 0
    // through 12.
    int index = (id ^ 0xffff9e44) & 0xffff;
    if(decodedStrings[index] == null){
        char[] charArray = encodedStrings[index].toCharArray();
        int base;
        // The low byte of the first stored character picks a base from a fixed table. Cases 0 to
        // 254 are listed, and default covers 255, so every byte value has exactly one base. The
        // first character itself is then decoded like the rest.
        switch(charArray[0] & 255){
            case 0 : base = 98; break;
            case 1 : base = 0; break;
            case 2 : base = 132; break;
            case 3 : base = 242; break;
            case 4 : base = 202; break;
            case 5 : base = 233; break;
            case 6 : base = 67; break;
            case 7 : base = 25; break;
            case 8 : base = 28; break;
            case 9 : base = 224; break;
            case 10 : base = 255; break;
            case 11 : base = 92; break;
            case 12 : base = 120; break;
            case 13 : base = 51; break;
            case 14 : base = 13; break;
            case 15 : base = 207; break;
            case 16 : base = 106; break;
            case 17 : base = 198; break;
            case 18 : base = 197; break;
            case 19 : base = 75; break;
            case 20 : base = 211; break;
            case 21 : base = 135; break;
            case 22 : base = 178; break;
            case 23 : base = 73; break;
            case 24 : base = 113; break;
            case 25 : base = 47; break;
            case 26 : base = 107; break;
            case 27 : base = 14; break;
            case 28 : base = 161; break;
            case 29 : base = 215; break;
            case 30 : base = 63; break;
            case 31 : base = 251; break;
            case 32 : base = 94; break;
            case 33 : base = 12; break;
            case 34 : base = 93; break;
            case 35 : base = 54; break;
            case 36 : base = 64; break;
            case 37 : base = 191; break;
            case 38 : base = 9; break;
            case 39 : base = 33; break;
            case 40 : base = 194; break;
            case 41 : base = 145; break;
            case 42 : base = 225; break;
            case 43 : base = 210; break;
            case 44 : base = 79; break;
            case 45 : base = 190; break;
            case 46 : base = 48; break;
            case 47 : base = 44; break;
            case 48 : base = 227; break;
            case 49 : base = 156; break;
            case 50 : base = 109; break;
            case 51 : base = 220; break;
            case 52 : base = 108; break;
            case 53 : base = 5; break;
            case 54 : base = 52; break;
            case 55 : base = 168; break;
            case 56 : base = 102; break;
            case 57 : base = 167; break;
            case 58 : base = 34; break;
            case 59 : base = 230; break;
            case 60 : base = 57; break;
            case 61 : base = 218; break;
            case 62 : base = 62; break;
            case 63 : base = 30; break;
            case 64 : base = 10; break;
            case 65 : base = 22; break;
            case 66 : base = 186; break;
            case 67 : base = 76; break;
            case 68 : base = 247; break;
            case 69 : base = 23; break;
            case 70 : base = 223; break;
            case 71 : base = 182; break;
            case 72 : base = 118; break;
            case 73 : base = 150; break;
            case 74 : base = 213; break;
            case 75 : base = 232; break;
            case 76 : base = 154; break;
            case 77 : base = 203; break;
            case 78 : base = 199; break;
            case 79 : base = 147; break;
            case 80 : base = 136; break;
            case 81 : base = 149; break;
            case 82 : base = 36; break;
            case 83 : base = 27; break;
            case 84 : base = 61; break;
            case 85 : base = 216; break;
            case 86 : base = 173; break;
            case 87 : base = 209; break;
            case 88 : base = 143; break;
            case 89 : base = 49; break;
            case 90 : base = 56; break;
            case 91 : base = 160; break;
            case 92 : base = 144; break;
            case 93 : base = 148; break;
            case 94 : base = 11; break;
            case 95 : base = 119; break;
            case 96 : base = 19; break;
            case 97 : base = 72; break;
            case 98 : base = 165; break;
            case 99 : base = 177; break;
            case 100 : base = 176; break;
            case 101 : base = 226; break;
            case 102 : base = 221; break;
            case 103 : base = 66; break;
            case 104 : base = 89; break;
            case 105 : base = 38; break;
            case 106 : base = 180; break;
            case 107 : base = 228; break;
            case 108 : base = 45; break;
            case 109 : base = 122; break;
            case 110 : base = 68; break;
            case 111 : base = 126; break;
            case 112 : base = 195; break;
            case 113 : base = 32; break;
            case 114 : base = 97; break;
            case 115 : base = 196; break;
            case 116 : base = 103; break;
            case 117 : base = 124; break;
            case 118 : base = 146; break;
            case 119 : base = 81; break;
            case 120 : base = 239; break;
            case 121 : base = 65; break;
            case 122 : base = 21; break;
            case 123 : base = 43; break;
            case 124 : base = 88; break;
            case 125 : base = 166; break;
            case 126 : base = 127; break;
            case 127 : base = 137; break;
            case 128 : base = 253; break;
            case 129 : base = 170; break;
            case 130 : base = 162; break;
            case 131 : base = 140; break;
            case 132 : base = 238; break;
            case 133 : base = 111; break;
            case 134 : base = 128; break;
            case 135 : base = 2; break;
            case 136 : base = 193; break;
            case 137 : base = 74; break;
            case 138 : base = 181; break;
            case 139 : base = 244; break;
            case 140 : base = 214; break;
            case 141 : base = 212; break;
            case 142 : base = 123; break;
            case 143 : base = 24; break;
            case 144 : base = 179; break;
            case 145 : base = 59; break;
            case 146 : base = 155; break;
            case 147 : base = 39; break;
            case 148 : base = 201; break;
            case 149 : base = 114; break;
            case 150 : base = 95; break;
            case 151 : base = 1; break;
            case 152 : base = 90; break;
            case 153 : base = 17; break;
            case 154 : base = 171; break;
            case 155 : base = 82; break;
            case 156 : base = 105; break;
            case 157 : base = 31; break;
            case 158 : base = 3; break;
            case 159 : base = 241; break;
            case 160 : base = 55; break;
            case 161 : base = 200; break;
            case 162 : base = 41; break;
            case 163 : base = 84; break;
            case 164 : base = 153; break;
            case 165 : base = 237; break;
            case 166 : base = 236; break;
            case 167 : base = 240; break;
            case 168 : base = 252; break;
            case 169 : base = 116; break;
            case 170 : base = 87; break;
            case 171 : base = 112; break;
            case 172 : base = 8; break;
            case 173 : base = 175; break;
            case 174 : base = 222; break;
            case 175 : base = 77; break;
            case 176 : base = 83; break;
            case 177 : base = 249; break;
            case 178 : base = 58; break;
            case 179 : base = 115; break;
            case 180 : base = 254; break;
            case 181 : base = 139; break;
            case 182 : base = 86; break;
            case 183 : base = 104; break;
            case 184 : base = 42; break;
            case 185 : base = 187; break;
            case 186 : base = 35; break;
            case 187 : base = 246; break;
            case 188 : base = 20; break;
            case 189 : base = 15; break;
            case 190 : base = 188; break;
            case 191 : base = 204; break;
            case 192 : base = 130; break;
            case 193 : base = 26; break;
            case 194 : base = 243; break;
            case 195 : base = 169; break;
            case 196 : base = 231; break;
            case 197 : base = 100; break;
            case 198 : base = 164; break;
            case 199 : base = 70; break;
            case 200 : base = 110; break;
            case 201 : base = 129; break;
            case 202 : base = 206; break;
            case 203 : base = 99; break;
            case 204 : base = 229; break;
            case 205 : base = 235; break;
            case 206 : base = 46; break;
            case 207 : base = 80; break;
            case 208 : base = 185; break;
            case 209 : base = 157; break;
            case 210 : base = 53; break;
            case 211 : base = 142; break;
            case 212 : base = 250; break;
            case 213 : base = 172; break;
            case 214 : base = 16; break;
            case 215 : base = 96; break;
            case 216 : base = 4; break;
            case 217 : base = 40; break;
            case 218 : base = 37; break;
            case 219 : base = 91; break;
            case 220 : base = 163; break;
            case 221 : base = 18; break;
            case 222 : base = 174; break;
            case 223 : base = 234; break;
            case 224 : base = 184; break;
            case 225 : base = 189; break;
            case 226 : base = 60; break;
            case 227 : base = 208; break;
            case 228 : base = 192; break;
            case 229 : base = 133; break;
            case 230 : base = 134; break;
            case 231 : base = 151; break;
            case 232 : base = 217; break;
            case 233 : base = 50; break;
            case 234 : base = 69; break;
            case 235 : base = 6; break;
            case 236 : base = 205; break;
            case 237 : base = 219; break;
            case 238 : base = 248; break;
            case 239 : base = 101; break;
            case 240 : base = 131; break;
            case 241 : base = 158; break;
            case 242 : base = 125; break;
            case 243 : base = 152; break;
            case 244 : base = 183; break;
            case 245 : base = 138; break;
            case 246 : base = 117; break;
            case 247 : base = 85; break;
            case 248 : base = 7; break;
            case 249 : base = 29; break;
            case 250 : base = 78; break;
            case 251 : base = 121; break;
            case 252 : base = 71; break;
            case 253 : base = 245; break;
            case 254 : base = 159; break;
            default : base = 141; break;
        }
        // The two starting keys are the low and high bytes of the seed's low 16 bits, each reduced
        // by base modulo 256. For seed -205, whose low 16 bits are 0xFF33, the bytes are 51 and
        // 255, so with base 0 the keys would be 51 and 255.
        int evenKey = (seed & 255) - base;
        if(evenKey < 0)
            evenKey += 256;
        int oddKey = ((seed & 65535) >>> 8) - base;
        if(oddKey < 0)
            oddKey += 256;
        // Characters at even and odd positions use separate key streams. After each character, its
        // key is rotated right by three bits within a byte and mixed with the decoded character,
        // so every output character depends on all earlier ones in the same stream.
        for(int pos = 0; pos < charArray.length; pos++){
            if((pos % 2) == 0){
                charArray[pos] = (char)(charArray[pos] ^ evenKey);
                evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[pos]) & 255;
            }else{
                charArray[pos] = (char)(charArray[pos] ^ oddKey);
                oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[pos]) & 255;
            }
        }
        // The decoded string is interned and stored, and later calls with the same id return the
        // cached value without decoding again.
        decodedStrings[index]=(new String(charArray)).intern();
    }
    return decodedStrings[index];
}
// unpacks two blobs of length-prefixed segments, each segment xor-masked with the blob's key
static {
    // Thirteen slots, one for each string that decodeString can select.
    String[] temp = new String[13];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    // The first segment's length is set here. Each later length is read from the character that
    // follows the previous segment.
    char segmentLength = 13;
    int key = 27;
    boolean lastBlob = false;
    // pos starts at -1 so that the increment at the top of the loop lands on 0 for the first
    // segment. After that, it moves past each length character.
    int pos = -1;
    while (true) {
        pos++;
        char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
        int k = 0;
        do {
            int mask;
            // Each character is XORed with the blob's key combined with a mask that cycles through
            // seven values by position within the segment. The do-while body runs before its test,
            // so every segment needs at least one character.
            switch (k % 7) {
                case 0: mask = 94; break;
                case 1: mask = 6; break;
                case 2: mask = 68; break;
                case 3: mask = 39; break;
                case 4: mask = 99; break;
                case 5: mask = 107; break;
                default: mask = 22; break;
            }
            chars[k] = (char) (chars[k] ^ (key ^ mask));
            k++;
        } while (k < chars.length);
        temp[count++] = new String(chars).intern();
        pos += segmentLength;
        // When a length character remains after the current segment, it sets the next segment's
        // size and the loop continues within the same blob.
        if (pos < blobLength) {
            segmentLength = blob.charAt(pos);
            continue;
        }
        if (lastBlob) {
            break;
        }
        // When the first blob runs out, the loop restarts on the second blob with its own
        // first-segment length of 3 and key 96. When the second blob runs out, lastBlob ends the
        // loop.
        blob = "";
        blobLength = blob.length();
        segmentLength = 3;
        key = 96;
        lastBlob = true;
        pos = -1;
    }
    // decodeString can look up entries only after these assignments, so the string tables are in
    // place before any instance method runs.
    encodedStrings = temp;
    decodedStrings = new String[13];
    setKey(KeyHolder.key);
}
}
