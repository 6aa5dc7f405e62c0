/*
 * Holds the to-be-signed body of an X.509 certificate in ten public fields and converts it to and
 * from BER through the ASN.1 runtime. decode calls init, then reads the elements front to back in
 * SEQUENCE order. encode walks them back to front, writing each tag and length after its content
 * so the length is already known. Both paths check AlgorithmIdentifier.guard and take the names
 * for missing-element exceptions from the fieldNames table built in the static initializer, which
 * also passes KeyHolder.key to setKey. equals and hashCode go field by field, and print writes an
 * indented tree of the fields that are set.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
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

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class TBSCertificate extends Asn1Type
{

    private static final long serialVersionUID = 55L;
    /**
     * Starts at 0 from init and from the six-argument constructor; encode omits it when it equals
     * 0, and decode keeps that default when no [0] element is present.
     */
    public Version version;
    public Asn1BigInteger serialNumber;
    public AlgorithmIdentifier signature;
    public Name issuer;
    public Validity validity;
    public Name subject;
    public SubjectPublicKeyInfo subjectPublicKeyInfo;
    /**
     * Optional, carried under implicit primitive context tag [1], so the BIT STRING's own
     * universal tag is neither written nor read.
     */
    public Asn1BitString issuerUniqueID;
    /**
     * Optional, carried the same way as issuerUniqueID but under implicit context tag [2].
     */
    public Asn1BitString subjectUniqueID;
    /**
     * Optional, wrapped in explicit constructed context tag [3]; null means nothing is encoded for
     * it.
     */
    public Extensions extensions;
	/**
	 * Indexed by fixed positions: decode uses entries 17 to 22, encode uses 0 to 5, and print uses
	 * 6 to 16, so the table must keep at least 23 entries.
	 */
	private static final String fieldNames[];

	static
	{
	    // Each entry is replaced in place by its transformed, interned form before the array is
	    // published through fieldNames.
	    String as[] = {
	        "", "", "", "", "", "", "", "", "", "", "", "",
	        "", "", "", "", "", "", "", "", "", "", ""
	    };
	    // each character is XORed with a key chosen by its position modulo 5
	    for(int j = 0; j < as.length; j++)
	    {
	        char ac[] = as[j].toCharArray();
	        for(int k = 0; k < ac.length; k++)
	        {
	            int mask;
	            // The mask cycles with period five, so it depends only on the character's
	            // position: for k = 7, 7 % 5 = 2 selects 112, and k = 5 wraps back to case 0.
	            switch(k % 5)
	            {
	            case 0:
	                mask = 126;
	                break;

	            case 1:
	                mask = 71;
	                break;

	            case 2:
	                mask = 112;
	                break;

	            case 3:
	                mask = 63;
	                break;

	            default:
	                mask = 98;
	                break;
	            }
	            // Every mask is below 128, so the XOR changes only the low seven bits of each
	            // character and the cast back to char loses nothing.
	            ac[k] = (char)(ac[k] ^ mask);
	        }
	        as[j] = (new String(ac)).intern();
	    }
	    fieldNames = as;
	    // Runs once per class load, after fieldNames is assigned, and passes KeyHolder.key to the
	    // inherited setKey.
	    setKey(KeyHolder.key);
	}

    public TBSCertificate()
    {
        // Leaves the same state decode starts from: version 0 and every other field null.
        init();
    }

    /**
     * Stores the arguments as given, without null checks; any required field left null makes
     * encode throw Asn1MissingRequiredException, while a null version is just omitted.
     */
    public TBSCertificate(Version version_, Asn1BigInteger serialNumber_, AlgorithmIdentifier signature_, Name issuer_, Validity validity_, Name subject_, SubjectPublicKeyInfo subjectPublicKeyInfo_, 
            Asn1BitString issuerUniqueID_, Asn1BitString subjectUniqueID_, Extensions extensions_)
    {
        version = version_;
        serialNumber = serialNumber_;
        signature = signature_;
        issuer = issuer_;
        validity = validity_;
        subject = subject_;
        subjectPublicKeyInfo = subjectPublicKeyInfo_;
        issuerUniqueID = issuerUniqueID_;
        subjectUniqueID = subjectUniqueID_;
        extensions = extensions_;
    }

	/**
	 * Fixes version at 0 and leaves the three optional fields null, so encode writes none of
	 * version, the unique IDs or extensions.
	 */
	public TBSCertificate(Asn1BigInteger serialNumber_, AlgorithmIdentifier signature_, Name issuer_, Validity validity_, Name subject_, SubjectPublicKeyInfo subjectPublicKeyInfo_)
    {
        version = new Version(0L);
        serialNumber = serialNumber_;
        signature = signature_;
        issuer = issuer_;
        validity = validity_;
        subject = subject_;
        subjectPublicKeyInfo = subjectPublicKeyInfo_;
    }

    /**
     * Wraps the number in a Version: passing 2 gives an element encoded under [0], while passing 0
     * encodes exactly as if version were omitted.
     */
    public TBSCertificate(long version_, Asn1BigInteger serialNumber_, AlgorithmIdentifier signature_, Name issuer_, Validity validity_, Name subject_, SubjectPublicKeyInfo subjectPublicKeyInfo_, 
            Asn1BitString issuerUniqueID_, Asn1BitString subjectUniqueID_, Extensions extensions_)
    {
        version = new Version(version_);
        serialNumber = serialNumber_;
        signature = signature_;
        issuer = issuer_;
        validity = validity_;
        subject = subject_;
        subjectPublicKeyInfo = subjectPublicKeyInfo_;
        issuerUniqueID = issuerUniqueID_;
        subjectUniqueID = subjectUniqueID_;
        extensions = extensions_;
    }

    /**
     * decode calls this before reading so that an optional element missing from the input cannot
     * keep a value left by an earlier decode.
     */
    public void init()
    {
        version = new Version(0L);
        serialNumber = null;
        signature = null;
        issuer = null;
        validity = null;
        subject = null;
        subjectPublicKeyInfo = null;
        issuerUniqueID = null;
        subjectUniqueID = null;
        extensions = null;
    }

    /**
     * Two fields match when both are null or the first equals the second, and the first mismatch
     * in declaration order returns false; a null version and a version of 0 compare as different
     * even though encode writes neither.
     */
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(!(obj instanceof TBSCertificate))
            return false;
        TBSCertificate tbscertificate = (TBSCertificate)obj;
        if(version == null)
        {
            if(tbscertificate.version != null)
                return false;
        } else
        if(!version.equals(tbscertificate.version))
            return false;
        if(serialNumber == null)
        {
            if(tbscertificate.serialNumber != null)
                return false;
        } else
        if(!serialNumber.equals(tbscertificate.serialNumber))
            return false;
        if(signature == null)
        {
            if(tbscertificate.signature != null)
                return false;
        } else
        if(!signature.equals(tbscertificate.signature))
            return false;
        if(issuer == null)
        {
            if(tbscertificate.issuer != null)
                return false;
        } else
        if(!issuer.equals(tbscertificate.issuer))
            return false;
        if(validity == null)
        {
            if(tbscertificate.validity != null)
                return false;
        } else
        if(!validity.equals(tbscertificate.validity))
            return false;
        if(subject == null)
        {
            if(tbscertificate.subject != null)
                return false;
        } else
        if(!subject.equals(tbscertificate.subject))
            return false;
        if(subjectPublicKeyInfo == null)
        {
            if(tbscertificate.subjectPublicKeyInfo != null)
                return false;
        } else
        if(!subjectPublicKeyInfo.equals(tbscertificate.subjectPublicKeyInfo))
            return false;
        if(issuerUniqueID == null)
        {
            if(tbscertificate.issuerUniqueID != null)
                return false;
        } else
        if(!issuerUniqueID.equals(tbscertificate.issuerUniqueID))
            return false;
        if(subjectUniqueID == null)
        {
            if(tbscertificate.subjectUniqueID != null)
                return false;
        } else
        if(!subjectUniqueID.equals(tbscertificate.subjectUniqueID))
            return false;
        if(extensions == null)
        {
            if(tbscertificate.extensions != null)
                return false;
        } else
        if(!extensions.equals(tbscertificate.extensions))
            return false;
        return true;
    }

    /**
     * Starts at 1 and folds each non-null field in as 31 * i + hash, skipping null fields; with
     * only version set and hashing to h the result is 31 + h. Objects that are equal have the same
     * fields set, so their hashes match.
     */
    public int hashCode()
    {
        int i = 1;
        if(version != null)
        {
            i = 31 * i + version.hashCode();
        }
        if(serialNumber != null)
        {
            i = 31 * i + serialNumber.hashCode();
        }
        if(signature != null)
        {
            i = 31 * i + signature.hashCode();
        }
        if(issuer != null)
        {
            i = 31 * i + issuer.hashCode();
        }
        if(validity != null)
        {
            i = 31 * i + validity.hashCode();
        }
        if(subject != null)
        {
            i = 31 * i + subject.hashCode();
        }
        if(subjectPublicKeyInfo != null)
        {
            i = 31 * i + subjectPublicKeyInfo.hashCode();
        }
        if(issuerUniqueID != null)
        {
            i = 31 * i + issuerUniqueID.hashCode();
        }
        if(subjectUniqueID != null)
        {
            i = 31 * i + subjectUniqueID.hashCode();
        }
        if(extensions != null)
        {
            i = 31 * i + extensions.hashCode();
        }
        return i;
    }

    /**
     * With explicit true the outer SEQUENCE tag is read here and its length bounds the contents;
     * with false the caller has already read the tag and passes its length as implicitLength.
     */
    public void decode(Asn1BerDecodeBuffer _br, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
    	// a non-zero guard makes every required element count as missing
    	int guard = AlgorithmIdentifier.guard;
        int i = 0;
        if(explicit)
            i = matchTag(_br, Asn1Tag.SEQUENCE);
        else
            i = implicitLength;
        init();
        // Limits reading to i bytes so that matchElemTag and expired can tell when the sequence
        // contents are used up.
        Asn1BerDecodeContext aberdecodecontext = new Asn1BerDecodeContext(_br, i);
        IntHolder intholder = new IntHolder();
        // version is optional and sits under explicit constructed context tag [0]; intholder
        // receives the wrapper's length.
        if(aberdecodecontext.matchElemTag((short)128, (short)32, 0, intholder, true))
        {
            int j = _br.getByteCount();
            version = new Version();
            version.decode(_br, true, intholder.value);
            // Bytes consumed by the inner decode must equal the [0] wrapper's length, unless the
            // holder holds -9999, in which case the check is skipped.
            int k = _br.getByteCount() - j;
            if(k != intholder.value && intholder.value != -9999)
                throw new Asn1InvalidLengthException();
        }
        // serialNumber is required and uses universal primitive tag 2 (INTEGER); when guard is
        // non-zero, BaseASNWrapper.count is incremented before the exception is thrown.
        if(aberdecodecontext.matchElemTag((short)0, (short)0, 2, intholder, false))
        {
            serialNumber = new Asn1BigInteger();
            serialNumber.decode(_br, true, intholder.value);
            if(guard != 0) 
            {
            	BaseASNWrapper.count++;
            	throw new Asn1MissingRequiredException(_br, fieldNames[20]);
            }
        } else
        {
            throw new Asn1MissingRequiredException(_br, fieldNames[20]);
        }
        // signature, issuer, validity, subject and subjectPublicKeyInfo all match the same
        // universal constructed tag 16 (SEQUENCE), so their order alone decides which field each
        // element fills.
        if(aberdecodecontext.matchElemTag((short)0, (short)32, 16, intholder, false))
        {
            signature = new AlgorithmIdentifier();
            signature.decode(_br, true, intholder.value);
            if(guard != 0)
                throw new Asn1MissingRequiredException(_br, fieldNames[22]);
        } else
        {
            throw new Asn1MissingRequiredException(_br, fieldNames[22]);
        }
        if(aberdecodecontext.matchElemTag((short)0, (short)32, 16, intholder, false))
        {
            issuer = new Name();
            issuer.decode(_br, true, intholder.value);
            if(guard != 0)
                throw new Asn1MissingRequiredException(_br, fieldNames[18]);
        } else
        {
            throw new Asn1MissingRequiredException(_br, fieldNames[18]);
        }
        if(aberdecodecontext.matchElemTag((short)0, (short)32, 16, intholder, false))
        {
            validity = new Validity();
            validity.decode(_br, true, intholder.value);
            if(guard != 0)
                throw new Asn1MissingRequiredException(_br, fieldNames[19]);
        } else
        {
            throw new Asn1MissingRequiredException(_br, fieldNames[19]);
        }
        if(aberdecodecontext.matchElemTag((short)0, (short)32, 16, intholder, false))
        {
            subject = new Name();
            subject.decode(_br, true, intholder.value);
            if(guard != 0)
                throw new Asn1MissingRequiredException(_br, fieldNames[21]);
        } else
        {
            throw new Asn1MissingRequiredException(_br, fieldNames[21]);
        }
        if(aberdecodecontext.matchElemTag((short)0, (short)32, 16, intholder, false))
        {
            subjectPublicKeyInfo = new SubjectPublicKeyInfo();
            subjectPublicKeyInfo.decode(_br, true, intholder.value);
            if(guard != 0)
                throw new Asn1MissingRequiredException(_br, fieldNames[17]);
        } else
        {
            throw new Asn1MissingRequiredException(_br, fieldNames[17]);
        }
        // Decoded with explicit false, so the BIT STRING body is read using the length taken from
        // the [1] context tag.
        if(aberdecodecontext.matchElemTag((short)128, (short)0, 1, intholder, true))
        {
            issuerUniqueID = new Asn1BitString();
            issuerUniqueID.decode(_br, false, intholder.value);
        }
        if(aberdecodecontext.matchElemTag((short)128, (short)0, 2, intholder, true))
        {
            subjectUniqueID = new Asn1BitString();
            subjectUniqueID.decode(_br, false, intholder.value);
        }
        // Same length check as for version, applied to the explicit [3] wrapper.
        if(aberdecodecontext.matchElemTag((short)128, (short)32, 3, intholder, true))
        {
            int l = _br.getByteCount();
            extensions = new Extensions();
            extensions.decode(_br, true, intholder.value);
            int i1 = _br.getByteCount() - l;
            if(i1 != intholder.value && intholder.value != -9999)
                throw new Asn1InvalidLengthException();
        }
        // If bytes remain and the next tag belongs to any element defined here, elements came out
        // of order or repeated, so Asn1SeqOrderException is thrown; any other tag is left unread
        // and the method returns.
        if(!aberdecodecontext.expired())
        {
            Asn1Tag lasn1tag1 = _br.peekTag();
            if(lasn1tag1.equals((short)128, (short)32, 0) || lasn1tag1.equals((short)0, (short)0, 2) || lasn1tag1.equals((short)0, (short)32, 16) || lasn1tag1.equals((short)128, (short)0, 1) || lasn1tag1.equals((short)128, (short)0, 2) || lasn1tag1.equals((short)128, (short)32, 3))
                throw new Asn1SeqOrderException();
        }
    }

    /**
     * Returns the number of bytes written; when explicit is true that count includes the outer
     * SEQUENCE tag and length.
     */
    public int encode(Asn1BerEncodeBuffer _bb, boolean explicit)
        throws Asn1Exception
    {
    	// a non-zero guard makes every required element count as missing
    	int guard = AlgorithmIdentifier.guard;
        int i = 0;
        // Each wrapper's tag and length go in after its content, so the content length is known.
        // For example, 50 bytes of extensions plus a two-byte [3] header add 52 to i.
        if(extensions != null)
        {
            int l = extensions.encode(_bb, true);
            i += l + _bb.encodeTagAndLength((short)128, (short)32, 3, l);
        }
        if(subjectUniqueID != null)
        {
            int k = subjectUniqueID.encode(_bb, false);
            i += k + _bb.encodeTagAndLength((short)128, (short)0, 2, k);
        }
        if(issuerUniqueID != null)
        {
            int j = issuerUniqueID.encode(_bb, false);
            i += j + _bb.encodeTagAndLength((short)128, (short)0, 1, j);
        }
        // Required SEQUENCE-typed fields encode with their own tags and need no wrapper; a null
        // field stops encoding with Asn1MissingRequiredException.
        if(subjectPublicKeyInfo != null)
        {
            i += subjectPublicKeyInfo.encode(_bb, true);
            if(guard != 0)
                throw new Asn1MissingRequiredException(fieldNames[2]);
        } else
        {
            throw new Asn1MissingRequiredException(fieldNames[2]);
        }
        if(subject != null)
        {
            i += subject.encode(_bb, true);
            if(guard != 0)
                throw new Asn1MissingRequiredException(fieldNames[4]);
        } else
        {
            throw new Asn1MissingRequiredException(fieldNames[4]);
        }
        if(validity != null)
        {
            i += validity.encode(_bb, true);
            if(guard != 0)
                throw new Asn1MissingRequiredException(fieldNames[5]);
        } else
        {
            throw new Asn1MissingRequiredException(fieldNames[5]);
        }
        if(issuer != null)
        {
            i += issuer.encode(_bb, true);
            if(guard != 0)
                throw new Asn1MissingRequiredException(fieldNames[1]);
        } else
        {
            throw new Asn1MissingRequiredException(fieldNames[1]);
        }
        if(signature != null)
        {
            i += signature.encode(_bb, true);
            if(guard != 0)
                throw new Asn1MissingRequiredException(fieldNames[3]);
        } else
        {
            throw new Asn1MissingRequiredException(fieldNames[3]);
        }
        // serialNumber comes last of the required fields because the sequence is written from its
        // final element backwards.
        if(serialNumber != null)
        {
            i += serialNumber.encode(_bb, true);
            if(guard != 0)
                throw new Asn1MissingRequiredException(fieldNames[0]);
        } else
        {
            throw new Asn1MissingRequiredException(fieldNames[0]);
        }
        // Matches decode's default: version 0 writes nothing, while version 2 writes the INTEGER
        // and then a [0] header around it.
        if(version != null && !version.equals(0L))
        {
            int i1 = version.encode(_bb, true);
            i += i1 + _bb.encodeTagAndLength((short)128, (short)32, 0, i1);
        }
        // With explicit false no SEQUENCE header is written, leaving the caller to add its own tag
        // around the returned length.
        if(explicit)
            i += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        return i;
    }

    /**
     * Prints the variable name with fieldNames[9] appended, then each non-null field one level
     * deeper under its label, then an empty line indented at the starting level.
     */
    public void print(PrintStream _out, String _varName, int _level) {
    	    indent(_out, _level);
    	    _out.println(_varName + fieldNames[9]);    	
    	    if (version != null) 
			{
			    version.print(_out, fieldNames[7], _level + 1);
			}
			if (serialNumber != null) 
			{
			    serialNumber.print(_out, fieldNames[14], _level + 1);
			}
			if (signature != null) 
			{
			    signature.print(_out, fieldNames[6], _level + 1);
			}
			if (issuer != null) 
			{
			    issuer.print(_out, fieldNames[8], _level + 1);
			}
			if (validity != null) 
			{
			    validity.print(_out, fieldNames[13], _level + 1);
			}
			if (subject != null) 
			{
			    subject.print(_out, fieldNames[11], _level + 1);
			}
			if (subjectPublicKeyInfo != null) 
			{
			    subjectPublicKeyInfo.print(_out, fieldNames[16], _level + 1);
			}
			if (issuerUniqueID != null) 
			{
			    issuerUniqueID.print(_out, fieldNames[10], _level + 1);
			}
			if (subjectUniqueID != null) 
			{
			    subjectUniqueID.print(_out, fieldNames[12], _level + 1);
			}
			if (extensions != null) 
			{
			    extensions.print(_out, fieldNames[15], _level + 1);			 
			}
			indent(_out, _level);
			_out.println("");
    }
}
