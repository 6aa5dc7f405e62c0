/*
 * Handles a five-way ASN.1 CHOICE between an untagged certificate and four alternatives under
 * context-specific constructed tags [0] to [3]. decode reads one tag and length, selects the
 * alternative from the tag, and decodes it. It then stores the alternative through setElement
 * under its choice number and checks that the bytes consumed match the announced length. encode
 * dispatches on choiceID, casts the element back to that alternative's type and writes the
 * matching tag around it. The byte constants are the choice numbers shared by the setters,
 * getElemName, decode and encode.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificate;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificateV1;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class CertificateChoices extends Asn1Choice {

    private static final long serialVersionUID = 55L;


    /**
     * Choice numbers run from 1 to 5; any other choiceID makes encode throw
     * Asn1InvalidChoiceOptionException and makes getElemName return strings[0].
     */
    public static final byte _CERTIFICATE = 1;

    public static final byte _EXTENDEDCERTIFICATE = 2;


    public static final byte _V1ATTRCERT = 3;


    public static final byte _V2ATTRCERT = 4;

    public static final byte _OTHER = 5;

    /**
     * Display names: index 0 is the fallback name, indices 1 to 5 name the alternatives, and index
     * 6 is appended after the variable name in print.
     */
    private static final String[] strings;

    public CertificateChoices(byte choiceID, Asn1Type element) {
        setElement(choiceID, element);
    }

    public CertificateChoices() {
        super();
    }

    @Override
    public String getElemName() {
        // The index mapping is not in choice order (1→3, 2→5, 3→2, 4→1, 5→4), so keep it in step
        // with the static table when editing either.
        switch (choiceID) {
            case 1:
                return strings[3];
            case 2:
                return strings[5];
            case 3:
                return strings[2];
            case 4:
                return strings[1];

            case 5:
                return strings[4];
        }

        return strings[0];
    }

    public void set_certificate(Certificate value) {

        // Each setter stores its value under a fixed choice number that encode relies on for its
        // cast, for example 1 is cast back to Certificate.
        setElement(1, value);
    }

    public void set_extendedCertificate(ExtendedCertificate value) {

        setElement(2, value);
    }

    public void set_v1AttrCert(AttributeCertificateV1 value) {

        setElement(3, value);
    }

    public void set_v2AttrCert(AttributeCertificate value) {

        setElement(4, value);
    }

    public void set_other(OtherCertificateFormat value) {

        setElement(5, value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer Asn1Buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {

        Asn1Tag choiceTag = new Asn1Tag();

        // The mark lets reset() rewind to before the tag, so that the Certificate branch can read
        // its own header; the tagged branches do not rewind.
        Asn1Buffer.mark(8);
        int choiceLen = Asn1Buffer.decodeTagAndLength(choiceTag);
        // savedPos is the position just after the choice header, and the end check measures
        // consumption from it.
        int savedPos = Asn1Buffer.getByteCount();

        decoded:
        {
            // A universal SEQUENCE tag selects the untagged Certificate, which is decoded with
            // explicit=true after the rewind so that it matches the tag itself.
            if (choiceTag.equals((short) 0, (short) 32, 16)) {

                Asn1Buffer.reset();

                Certificate x = new Certificate();

                try {

                    x.decode(Asn1Buffer, true, choiceLen);
                    setElement(1, x);
                    if (!CMSVersion.branchFlag) break decoded;
                } catch (Asn1Exception e) {
                    throw e;
                }
            }

            try {
                // Tag [0] selects ExtendedCertificate; since the header is already consumed, it
                // decodes with explicit=false and the given length.
                if (choiceTag.equals((short) 128, (short) 32, 0)) {

                    ExtendedCertificate x = new ExtendedCertificate();

                    try {

                        x.decode(Asn1Buffer, false, choiceLen);
                        setElement(2, x);
                        // When choiceLen is -9999, the content is closed by an end-of-contents
                        // tag, which matchTag consumes so that the buffer ends past the whole
                        // choice.
                        if (choiceLen == -9999) {
                            matchTag(Asn1Buffer, Asn1Tag.EOC);
                        }
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                    if (!CMSVersion.branchFlag) break decoded;
                }
            } catch (Asn1Exception e) {
                throw e;
            }

            try {
                // Tag [1] selects AttributeCertificateV1, decoded and closed the same way as [0].
                if (choiceTag.equals((short) 128, (short) 32, 1)) {

                    AttributeCertificateV1 x = new AttributeCertificateV1();

                    try {

                        x.decode(Asn1Buffer, false, choiceLen);
                        setElement(3, x);
                        if (choiceLen == -9999) {
                            matchTag(Asn1Buffer, Asn1Tag.EOC);
                        }
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                    if (!CMSVersion.branchFlag) break decoded;
                }
            } catch (Asn1Exception e) {
                throw e;
            }

            try {
                // Tag [2] selects AttributeCertificate, following the same pattern.
                if (choiceTag.equals((short) 128, (short) 32, 2)) {

                    AttributeCertificate x = new AttributeCertificate();

                    try {

                        x.decode(Asn1Buffer, false, choiceLen);
                        setElement(4, x);
                        if (choiceLen == -9999) {
                            matchTag(Asn1Buffer, Asn1Tag.EOC);
                        }
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                    if (!CMSVersion.branchFlag) break decoded;
                }
            } catch (Asn1Exception e) {
                throw e;
            }

            try {
                // Tag [3] selects OtherCertificateFormat, following the same pattern.
                if (choiceTag.equals((short) 128, (short) 32, 3)) {

                    OtherCertificateFormat x = new OtherCertificateFormat();

                    try {

                        x.decode(Asn1Buffer, false, choiceLen);
                        setElement(5, x);
                        if (choiceLen == -9999) {
                            matchTag(Asn1Buffer, Asn1Tag.EOC);
                        }
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                    if (!CMSVersion.branchFlag) break decoded;
                }
            } catch (Asn1Exception e) {
                throw e;
            }

            try {
                // Reached when the tag matches none of the five alternatives; the exception
                // carries the unmatched tag.
                throw new Asn1InvalidChoiceOptionException(Asn1Buffer, choiceTag);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // For example, a [0] header announcing 50 bytes passes only if ExtendedCertificate read
        // exactly 50 bytes; reading 48 throws Asn1InvalidLengthException.
        int invisibleBytes = Asn1Buffer.getByteCount() - savedPos;
        try {
            // With choiceLen -9999 no length was announced, so the comparison is skipped.
            if (choiceLen != -9999 && choiceLen != invisibleBytes) {
                throw new Asn1InvalidLengthException();
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer Asn1Buffer, boolean explicit) throws Asn1Exception {
        int encodeSize = 0;
        int len;

        switch (choiceID) {
            case 1:
                // Certificate writes its own SEQUENCE header (explicit true), so no outer tag is
                // added.
                encodeSize += ((Certificate) getElement()).encode(Asn1Buffer, true);
                if (!CMSVersion.branchFlag) break;

            case 2:
                // The content is written first, then tag [0] with that length; for example, len 50
                // with a two-byte header adds 52 to encodeSize.
                len = ((ExtendedCertificate) getElement()).encode(Asn1Buffer, false);
                encodeSize += len;
                encodeSize += Asn1Buffer.encodeTagAndLength((short) 128, (short) 32, 0, len);

                if (!CMSVersion.branchFlag) break;

            case 3:
                len = ((AttributeCertificateV1) getElement()).encode(Asn1Buffer, false);
                encodeSize += len;
                // Same pattern under tag [1]; the tag numbers must stay the ones decode matches
                // for each choice.
                encodeSize += Asn1Buffer.encodeTagAndLength((short) 128, (short) 32, 1, len);

                if (!CMSVersion.branchFlag) break;

            case 4:
                len = ((AttributeCertificate) getElement()).encode(Asn1Buffer, false);
                encodeSize += len;
                encodeSize += Asn1Buffer.encodeTagAndLength((short) 128, (short) 32, 2, len);

                if (!CMSVersion.branchFlag) break;

            case 5:
                len = ((OtherCertificateFormat) getElement()).encode(Asn1Buffer, false);
                encodeSize += len;
                // Tag [3] marks OtherCertificateFormat, mirroring the decode branch.
                encodeSize += Asn1Buffer.encodeTagAndLength((short) 128, (short) 32, 3, len);

                if (!CMSVersion.branchFlag) break;

            // Reached for an unset or out-of-range choiceID.
            default:
                try {
                    throw new Asn1InvalidChoiceOptionException();
                } catch (Asn1Exception e) {
                    throw e;
                }

        }
        return encodeSize;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + strings[6]);
        // For an unset choice, only the header line and the blank line are printed.
        if (element != null) {
            element.print(out, getElemName(), level + 1);
        }
        indent(out, level);
        out.println("");
    }

    static {
        // each entry is XOR-decoded in place with a repeating five-value key
        String[] src = new String[] {"", "", "", "", "", "", ""};
        String[] dest = new String[src.length];

        for (int idx = 0; idx < src.length; idx++) {
            char[] in = src[idx].toCharArray();
            int i = 0;
            while (i < in.length) {
                char mask;
                switch (i % 5) {
                    case 0:
                        mask = '/';
                        break;
                    case 1:
                        mask = '#';
                        break;
                    case 2:
                        mask = 'x';
                        break;
                    case 3:
                        mask = 'r';
                        break;
                    default:
                        mask = '5';
                }
                in[i] = (char) (in[i] ^ mask);
                i++;
            }
            dest[idx] = new String(in).intern();
        }

        strings = dest;
        setKey(CertKeyConstants.KEY);
    }
}
