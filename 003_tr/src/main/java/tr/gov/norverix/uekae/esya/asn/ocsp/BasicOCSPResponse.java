/*
 * Holds a signed OCSP basic response as four ASN.1 components and converts it to and from BER.
 * decode reads the response data, the signature algorithm and the signature in that fixed order,
 * each one required, then an optional explicitly tagged [0] certificate list. encode writes the
 * same components back to front into the buffer, so the SEQUENCE header comes last. print dumps
 * the components that are present, with labels. All three take their error and label text from a
 * static message table filled once when the class loads, and a shared static flag read at the
 * start of decode and encode makes both fail with a missing-component error whenever it is set.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class BasicOCSPResponse extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    public ResponseData tbsResponseData;
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1BitString signature;
    /**
     * Optional field: when it is null, encode writes no [0] element, and decode leaves it null
     * when the [0] tag is absent.
     */
    public _SeqOfCertificate certs;
    
    /**
     * Text indexed by position: entries 0 to 4 are print labels, 5 to 7 name missing components in
     * encode, and 8 to 10 name missing components in decode.
     */
    private static final String[] messageTable;
    static {
        // Each pass of the loop below decodes the current string into slot index and then moves to
        // the next case. The eleventh pass reaches default, so slots 0 through 10 are each written
        // exactly once.
        final String[] messageTable2 = new String[11];
        final String[] table = messageTable2;
        int index = 0;
        String encoded = "";
        int state = -1;
    Label_0403:
        while (true) {
            final int current = state;
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int i = 0;
            // Each entry is decoded with a rotating five-value XOR key; an empty entry is left as it is
            while (length > i) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 122;
                        break;
                    case 1:
                        mask = 79;
                        break;
                    case 2:
                        mask = 82;
                        break;
                    case 3:
                        mask = 91;
                        break;
                    default:
                        mask = 9;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
                ++i;
            }
            final String decoded = new String(chars).intern();
            table[index] = decoded;
            // With current = k - 1, this gives index k for the next pass. For example, after the
            // first pass current is -1, so index becomes 1 and state becomes 0.
            index = current + 2;
            switch (state = current + 1) {
                case 0: {
                    encoded = "";
                    continue;
                }
                case 1: {
					encoded = "";
					continue;
				}
				case 2: {
					encoded = "";
					continue;
				}
				case 3: {
					encoded = "";
					continue;
				}
				case 4: {
					encoded = "";
					continue;
				}
				case 5: {
					encoded = "";
					continue;
				}
				case 6: {
					encoded = "";
					continue;
				}
				case 7: {
					encoded = "";
					continue;
				}
				case 8: {
					encoded = "";
					continue;
				}
				case 9: {
					encoded = "";
					continue;
				}
				default: {
					break Label_0403;
				}
            }
        }
        messageTable = messageTable2;
        setKey(KeyHolder.key);
    }
    
    /**
     * Leaves all components null, so the instance can be filled by decode or by assigning the
     * fields directly.
     */
    public BasicOCSPResponse() {
        this.init();
    }
    
    public BasicOCSPResponse(final ResponseData tbsResponseData, final AlgorithmIdentifier signatureAlgorithm, final Asn1BitString signature, final _SeqOfCertificate certs) {
        this.tbsResponseData = tbsResponseData;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
        this.certs = certs;
    }
    
    /**
     * Builds a response without a certificate list: certs keeps its default null, so encode omits
     * the [0] element.
     */
    public BasicOCSPResponse(final ResponseData tbsResponseData, final AlgorithmIdentifier signatureAlgorithm, final Asn1BitString signature) {
        this.tbsResponseData = tbsResponseData;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
    }
    
    /**
     * decode calls this before reading, so no component from an earlier decode survives a failed
     * or partial one.
     */
    public void init() {
        this.tbsResponseData = null;
        this.signatureAlgorithm = null;
        this.signature = null;
        this.certs = null;
    }
    
    @Override
    public void decode(final Asn1BerDecodeBuffer asn1BerDecodeBuffer, final boolean explicit, final int implicitLength) throws Asn1Exception, IOException {
        // Read once per call. When it is nonzero, each required component below raises its
        // missing-component error right after it is decoded, so decode never completes.
        final int flag = _ocspValues.flowFlag ? 1 : 0;
        int length;
        // With explicit tagging the outer SEQUENCE tag is matched here and its length is used;
        // otherwise the caller has already consumed the tag and passes the length in.
        if (explicit) {
            length = super.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
        }
        else {
            length = implicitLength;
        }
        this.init();
        // The context bounds the component reads to length bytes, which lets expired() tell at the
        // end whether content remains.
        final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, length);
        final IntHolder intHolder = new IntHolder();
        // Universal constructed tag 16 is SEQUENCE. Each required component must appear at this
        // point in order, or its own missing-component message is thrown.
        if (!asn1BerDecodeContext.matchElemTag((short)0, (short)32, 16, intHolder, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, BasicOCSPResponse.messageTable[9]);
        }
        (this.tbsResponseData = new ResponseData()).decode(asn1BerDecodeBuffer, true, intHolder.value);
        if (flag != 0) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, BasicOCSPResponse.messageTable[9]);
        }
        if (!asn1BerDecodeContext.matchElemTag((short)0, (short)32, 16, intHolder, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, BasicOCSPResponse.messageTable[10]);
        }
        (this.signatureAlgorithm = new AlgorithmIdentifier()).decode(asn1BerDecodeBuffer, true, intHolder.value);
        if (flag != 0) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, BasicOCSPResponse.messageTable[10]);
        }
        // Universal primitive tag 3 is BIT STRING, which holds the signature.
        if (!asn1BerDecodeContext.matchElemTag((short)0, (short)0, 3, intHolder, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, BasicOCSPResponse.messageTable[8]);
        }
        (this.signature = new Asn1BitString()).decode(asn1BerDecodeBuffer, true, intHolder.value);
        if (flag != 0) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, BasicOCSPResponse.messageTable[8]);
        }
        // The context-specific constructed [0] element is optional, so a mismatch here simply
        // leaves certs null.
        if (asn1BerDecodeContext.matchElemTag((short)128, (short)32, 0, intHolder, true)) {
            final int byteCount = asn1BerDecodeBuffer.getByteCount();
            this.certs = new _SeqOfCertificate();
            this.certs.decode(asn1BerDecodeBuffer, true, intHolder.value);
            // The bytes consumed must equal the [0] length; for example, a length of 250 with 248
            // bytes read throws. The check is skipped when the length is -9999.
            final int consumed = asn1BerDecodeBuffer.getByteCount() - byteCount;
            if (consumed != intHolder.value && intHolder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
        }
        // Leftover content that starts with one of this sequence's own tags means a component out
        // of order or repeated, and it is rejected. Other trailing tags are not checked here.
        if (!asn1BerDecodeContext.expired()) {
            final Asn1Tag peekTag = asn1BerDecodeBuffer.peekTag();
            if (peekTag.equals((short)0, (short)32, 16) || peekTag.equals((short)0, (short)0, 3) || peekTag.equals((short)128, (short)32, 0)) {
                throw new Asn1SeqOrderException();
            }
        }
    }
    
    @Override
    public int encode(final Asn1BerEncodeBuffer asn1BerEncodeBuffer, final boolean explicit) throws Asn1Exception {
        final int flag = _ocspValues.flowFlag ? 1 : 0;
        // The buffer is filled from the end, so components are written in reverse order: certs,
        // signature, signatureAlgorithm, then tbsResponseData. Their lengths are summed to size
        // the outer header.
        int length = 0;
        if (this.certs != null) {
            final int encode = this.certs.encode(asn1BerEncodeBuffer, true);
            // The [0] tag and length are added around the list already written. For example, a
            // 100-byte list gets one tag byte and one length byte, giving 102.
            length += encode + asn1BerEncodeBuffer.encodeTagAndLength((short)128, (short)32, 0, encode);
        }
        try {
            // Each required component must be non-null and the flag must be clear; otherwise the
            // message for the first failing component, in writing order, is thrown.
            if (this.signature != null) {
                length += this.signature.encode(asn1BerEncodeBuffer, true);
                if (flag == 0) {
                    try {
                        if (this.signatureAlgorithm != null) {
                            length += this.signatureAlgorithm.encode(asn1BerEncodeBuffer, true);
                            if (flag == 0) {
                                try {
                                    if (this.tbsResponseData != null) {
                                        length += this.tbsResponseData.encode(asn1BerEncodeBuffer, true);
                                        if (flag == 0) {
                                            // Only explicit encoding adds the SEQUENCE tag and
                                            // length, so the returned length then covers the whole
                                            // element.
                                            if (explicit) {
                                                length += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
                                            }
                                            return length;
                                        }
                                    }
                                    throw new Asn1MissingRequiredException(BasicOCSPResponse.messageTable[6]);
                                }
                                catch (Asn1Exception ex) {
                                    throw ex;
                                }
                            }
                        }
                        throw new Asn1MissingRequiredException(BasicOCSPResponse.messageTable[5]);
                    }
                    catch (Asn1Exception ex2) {
                        throw ex2;
                    }
                }
            }
            throw new Asn1MissingRequiredException(BasicOCSPResponse.messageTable[7]);
        }
        catch (Asn1Exception ex3) {
            throw ex3;
        }
    }
    
    @Override
    public void print(final PrintStream out, final String str, final int level) {
        try {
            this.indent(out, level);
            out.println(str + BasicOCSPResponse.messageTable[0]);
            if (this.tbsResponseData != null) {
                this.tbsResponseData.print(out, BasicOCSPResponse.messageTable[3], level + 1);
            }
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (this.signatureAlgorithm != null) {
                this.signatureAlgorithm.print(out, BasicOCSPResponse.messageTable[2], level + 1);
            }
            try {
                if (this.signature != null) {
                    this.signature.print(out, BasicOCSPResponse.messageTable[1], level + 1);
                }
                try {
                    if (this.certs != null) {
                        this.certs.print(out, BasicOCSPResponse.messageTable[4], level + 1);
                    }
                }
                catch (Asn1MissingRequiredException ex2) {
                    throw ex2;
                }
                this.indent(out, level);
                out.println("");
            }
            catch (Asn1MissingRequiredException ex3) {
                throw ex3;
            }
        }
        catch (Asn1MissingRequiredException ex4) {
            throw ex4;
        }
    }
}
