/*
 * Holds one certificate request message made of three parts and converts it to and from BER as a
 * SEQUENCE. The parts are a required CertRequest, an optional ProofOfPossession and an optional
 * CertReqMsg_regInfo. decode reads them in that order through one decode context, hands each to
 * the part's own decode, and rejects a trailing extra SEQUENCE. encode writes them in reverse
 * order and then adds the SEQUENCE tag and length. print writes an indented tree using labels from
 * the static messages table.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertReqMsg extends Asn1Type {
    /**
     * Indexes 0 and 5 name the missing certReq in decode and encode errors, and indexes 1 to 4
     * serve as print labels.
     */
    private static final String[] messages = (new String[6]);
    private static final long serialVersionUID = 55L;

    /**
     * certReq is required, and encode throws Asn1MissingRequiredException when it is null; pop and
     * regInfo may stay null and are then skipped.
     */
    public CertRequest certReq;
    public ProofOfPossession pop;
    public CertReqMsg_regInfo regInfo;

    // Unmasks the string table used for error messages and print labels.
    static {
        String[] encoded = {"", "", "", "", "", ""};
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 95;
                        break;
                    case 1:
                        mask = 97;
                        break;
                    case 2:
                        mask = 64;
                        break;
                    case 3:
                        mask = 53;
                        break;
                    default:
                        mask = 124;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            messages[n] = new String(chars).intern();
        }
        setKey(KeyHolder.key);
    }

    /**
     * Leaves every field null through init, so the object is ready for decode but must be filled
     * before encode.
     */
    public CertReqMsg() {
        init();
    }

    /**
     * Sets only the required part; pop and regInfo keep their default null and are left out when
     * encoding.
     */
    public CertReqMsg(CertRequest certrequest) {
        certReq = certrequest;
    }

    public CertReqMsg(CertRequest certrequest, ProofOfPossession proofofpossession, CertReqMsg_regInfo certreqmsg_reginfo) {
        certReq = certrequest;
        pop = proofofpossession;
        regInfo = certreqmsg_reginfo;
    }

    /**
     * decode calls this first so that a reused instance does not keep optional parts from an
     * earlier message.
     */
    public void init() {
        certReq = null;
        pop = null;
        regInfo = null;
    }

    /**
     * explicit says whether the outer SEQUENCE tag is still to be read here; when false, the
     * caller passes the content length in p_length. The resulting l bounds the context, so each
     * optional check stops at the end of this SEQUENCE.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int p_length) throws Asn1Exception,
            IOException
    {
        int l = 0;
        if (explicit)
            try {
                l = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        else
            l = p_length;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, l);
        IntHolder intHolder = new IntHolder();
        try
        {
            // The first element must be a universal constructed tag 16 (a SEQUENCE); the matched
            // length lands in intHolder and is handed to CertRequest.decode.
            if (!context.matchElemTag((short)0, (short)32, 16, intHolder, false))
                throw new Asn1MissingRequiredException(buffer, messages[0]);
            certReq = new CertRequest();
            certReq.decode(buffer, true, intHolder.value);
            if (CertId.once)
                throw new Asn1MissingRequiredException(buffer, messages[0]);
        } catch (Asn1Exception e) {
            throw e;
        }

        // pop is optional, so the next tag is only peeked. It is decoded as a ProofOfPossession
        // only for a context-specific constructed tag [0] to [3]; any other tag leaves pop null
        // and falls through to the regInfo check.
        if (!context.expired())
        {
            Asn1Tag asn1tag = buffer.peekTag();
            try {
              if (asn1tag.equals((short)128, (short)32, 0))
                try {
                pop = new ProofOfPossession();
                pop.decode(buffer, true, intHolder.value);
                } catch (Asn1Exception exception1) {
                    throw exception1;
                }
            else
            if (asn1tag.equals((short)128, (short)32, 1))
                try {
                pop = new ProofOfPossession();
                pop.decode(buffer, true, intHolder.value);
                } catch (Asn1Exception exception2) {
                    throw exception2;
                }
            else
            if (asn1tag.equals((short)128, (short)32, 2))
                try {
                pop = new ProofOfPossession();
                pop.decode(buffer, true, intHolder.value);
                } catch (Asn1Exception exception3) {
                    throw exception3;
                }
            else
            if (asn1tag.equals((short)128, (short)32, 3))
                try {
                pop = new ProofOfPossession();
                pop.decode(buffer, true, intHolder.value);
                } catch (Asn1Exception exception4) {
                    throw exception4;
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        try
        {
            // regInfo is optional and is recognised by another SEQUENCE tag; when no match is
            // found, regInfo stays null.
            if (context.matchElemTag((short)0, (short)32, 16, intHolder, false))
            {
                regInfo = new CertReqMsg_regInfo();
                regInfo.decode(buffer, true, intHolder.value);
            }
        } catch (Asn1Exception asn1exception)
        {
            throw asn1exception;
        }

        try
        {
            // After all three parts, a further SEQUENCE inside the same bounds means an element is
            // out of place, so decoding fails instead of ignoring it.
            if (!context.expired())
            {
                Asn1Tag asn1tag1 = buffer.peekTag();
                if (asn1tag1.equals((short)0, (short)32, 16))
                    throw new Asn1SeqOrderException();
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // An indefinite-length outer encoding ends with an end-of-contents marker, which must be
        // consumed so the buffer is positioned after this message.
        if (explicit && l == Asn1BerDecodeBuffer.indefinite)
            matchTag(buffer, Asn1Tag.EOC);
    }

    /**
     * Parts are written last to first (regInfo, pop, then certReq), and l sums the byte counts
     * each returns. The SEQUENCE header comes after its content because its length must be known:
     * 120 content bytes plus a one-byte tag and one-byte short-form length return 122.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        int l = 0;
        if (regInfo != null)
            l += regInfo.encode(buffer, true);
        if (pop != null)
            l += pop.encode(buffer, true);
        try
        {
            if (certReq == null)
                throw new Asn1MissingRequiredException(messages[5]);
            l += certReq.encode(buffer, true);
            if (CertId.once)
                throw new Asn1MissingRequiredException(messages[5]);
        } catch (Asn1Exception e) {
            throw e;
        }
        if (explicit)
            l += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, l);
        return l;
    }

    /**
     * Prints the name line, then each present part one level deeper under its label, then an
     * indented empty line that closes the block; null parts are skipped.
     */
    public void print(PrintStream _out, String _varName, int _level)
    {
        try
        {
            indent(_out, _level);
            _out.println((new StringBuilder()).append(_varName).append(messages[1]).toString());
            if (certReq != null)
                certReq.print(_out, messages[2], _level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try
        {
            if (pop != null)
                pop.print(_out, messages[4], _level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try
        {
            if (regInfo != null)
                regInfo.print(_out, messages[3], _level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        indent(_out, _level);
        _out.println("");
    }
}
