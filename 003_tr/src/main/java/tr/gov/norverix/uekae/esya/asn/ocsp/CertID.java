/*
 * Holds a four-field BER SEQUENCE (an AlgorithmIdentifier, two octet strings and a big integer)
 * and converts it to and from BER through the runtime's buffers. decode clears the fields with
 * init and then reads each element in a fixed order, failing when one is absent. encode writes the
 * same elements in reverse and adds the SEQUENCE header last. print dumps the fields with
 * indentation. Every exception and print label comes from the shared messages table, which the
 * static block fills when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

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

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class CertID 
    extends Asn1Type
{
    private static final long serialVersionUID = 55;
    /**
     * This attribute stores hash algorithm.
     */
    public AlgorithmIdentifier hashAlgorithm;
    /**
     * Both hashes are required: decode and encode throw Asn1MissingRequiredException when either
     * is absent.
     */
    public Asn1OctetString issuerNameHash;
    public Asn1OctetString issuerKeyHash;
    /**
     * This attribute stores certificate serial number of user.
     */
    public Asn1BigInteger serialNumber;

    /** Creates a new CertID */

    public CertID ()
    {
        // Leaves all four fields null, so an instance built this way cannot be encoded until every
        // field is set.
        init ();
    }


    public CertID(AlgorithmIdentifier hashAlgorithm, Asn1OctetString issuerNameHash, Asn1OctetString issuerKeyHash, Asn1BigInteger serialNumber)
    {
        this.hashAlgorithm = hashAlgorithm;
        this.issuerNameHash = issuerNameHash;
        this.issuerKeyHash = issuerKeyHash;
        this.serialNumber = serialNumber;
    }

    /** Creates a new CertID */

    public CertID(AlgorithmIdentifier hashAlgorithm, byte[] issuerNameHash, byte[] issuerKeyHash, Asn1BigInteger serialNumber)
    {
        this.hashAlgorithm = hashAlgorithm;
        // Wraps the raw arrays in Asn1OctetString so that encode and print handle them the same
        // way as with the other constructor.
        this.issuerNameHash = new Asn1OctetString(issuerNameHash);
        this.issuerKeyHash = new Asn1OctetString(issuerKeyHash);
        this.serialNumber = serialNumber;
    }


    public void init ()
    {
        hashAlgorithm = null;
        issuerNameHash = null;
        issuerKeyHash = null;
        serialNumber = null;
    }


    // decode
    public void decode(Asn1BerDecodeBuffer asnBuf, boolean explicit, 
			 int totalLength)
         throws Asn1Exception, IOException
    {
        int seqTaglen = 0;
        Asn1Tag tmpTag;
        
        // With explicit false, the caller has already consumed the SEQUENCE tag and passes the
        // content length in.
        seqTaglen = totalLength;
        if (explicit)
        {
            // matchTag consumes the SEQUENCE tag and returns its content length, which then bounds
            // the decode context.
            seqTaglen = matchTag (asnBuf, Asn1Tag.SEQUENCE);
        }

        // set element of sequence to null
        init();
        // set a context for decode extensability
        Asn1BerDecodeContext context =
        new Asn1BerDecodeContext(asnBuf, seqTaglen);
        // Reused for every element; each successful match stores that element's length for the
        // following decode call.
        IntHolder lenHolder = new IntHolder ();
        // Universal constructed tag 16 is SEQUENCE, the form of AlgorithmIdentifier, and it must
        // be the first element.
        if (context.matchElemTag
            ((short)0, (short)32, 16, lenHolder, false))
        {
            hashAlgorithm = new AlgorithmIdentifier();
            hashAlgorithm.decode(asnBuf, true, lenHolder.value);
        }
    
        else
            throw new Asn1MissingRequiredException(asnBuf, messages[3]);
    
        // Universal primitive tag 4 is OCTET STRING. The same tag is matched again for
        // issuerKeyHash, so only stream order tells the two hashes apart.
        if (context.matchElemTag
            ((short)0, (short)0, 4, lenHolder, false))
        {
            issuerNameHash = new Asn1OctetString();
            issuerNameHash.decode(asnBuf, true, lenHolder.value);
        }
    
        else
            throw new Asn1MissingRequiredException(asnBuf, messages[0]);
    
        if (context.matchElemTag
            ((short)0, (short)0, 4, lenHolder, false))
        {
            issuerKeyHash = new Asn1OctetString();
            issuerKeyHash.decode(asnBuf, true, lenHolder.value);
        }
    
        else
            throw new Asn1MissingRequiredException(asnBuf, messages[2]);
    
        // Universal primitive tag 2 is INTEGER.
        if (context.matchElemTag
            ((short)0, (short)0, 2, lenHolder, false))
        {
            serialNumber = new Asn1BigInteger();
            serialNumber.decode(asnBuf, true, lenHolder.value);
        }
    
        else
            throw new Asn1MissingRequiredException(asnBuf, messages[1]);
    
    
    
        // If content remains and the next tag is one of the four element tags, the element is
        // repeated or out of order. For example, a fifth OCTET STRING raises
        // Asn1SeqOrderException. Any other trailing tag is left unread, and decode returns
        // normally.
        if (!context.expired())
        {
            tmpTag = asnBuf.peekTag ();
            if ( tmpTag.equals((short)0, (short)32, 16)
                   || tmpTag.equals((short)0, (short)0, 4)
                   || tmpTag.equals((short)0, (short)0, 2))
                throw new Asn1SeqOrderException();
        }
        else
            return;
    
    }// decode




    // -- encode contents of SEQUENCE
    public int encode(Asn1BerEncodeBuffer asnBuf, boolean explicit)
         throws Asn1Exception
    {
        // Contents are written before their tag and length, so the buffer fills from the end.
        // Fields therefore go in reverse, serialNumber first and hashAlgorithm last, so that they
        // read back in decode's order.
        int encodingLength = 0;


        // encode elements of SEQUENCE
        if (serialNumber != null) 
    	  encodingLength = encodingLength +
    			  serialNumber.encode(asnBuf, true);
    	
        else
            throw new Asn1MissingRequiredException(messages[7]);
    

        if (issuerKeyHash != null) 
    	  encodingLength = encodingLength +
    			  issuerKeyHash.encode(asnBuf, true);
    	
        else
            throw new Asn1MissingRequiredException(messages[5]);
    

        if (issuerNameHash != null) 
    	  encodingLength = encodingLength +
    			  issuerNameHash.encode(asnBuf, true);
    	
        else
            throw new Asn1MissingRequiredException(messages[6]);
    

        if (hashAlgorithm != null) 
    	  encodingLength = encodingLength +
    			  hashAlgorithm.encode(asnBuf, true);
    	
        else
            throw new Asn1MissingRequiredException(messages[4]);
    

        // This adds the SEQUENCE header. For example, 40 content bytes get a 2-byte header (tag
        // and one length byte), and 42 is returned.
        if (explicit)
            encodingLength += asnBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, 
			    encodingLength);

        return (encodingLength);
    }

 
 
    // -- print

    private static final String messages[] = new String[13];

    /**
     * Prints the label and a header line, then each non-null field one level deeper. Null fields
     * are skipped without output.
     */
    public void print(PrintStream ps, String printLabel, int indentLevel)
    {
        indent(ps, indentLevel);
        ps.println( printLabel + messages[8]);
        try {
        if( hashAlgorithm != null )
            hashAlgorithm.print (ps, messages[10], indentLevel+1);
        } 
        catch (Asn1MissingRequiredException e) {
        throw e;
        }
        try {
        if( issuerNameHash != null )
            issuerNameHash.print (ps, messages[12], indentLevel+1);
        } 
        catch (Asn1MissingRequiredException e) {
        throw e;
        }
        try {
        if( issuerKeyHash != null )
            issuerKeyHash.print (ps, messages[11], indentLevel+1);
        } 
        catch (Asn1MissingRequiredException e) {
        throw e;
        }
        try {
        if( serialNumber != null )
            serialNumber.print (ps, messages[9], indentLevel+1);
        } 
        catch (Asn1MissingRequiredException e) {
        throw e;
        }
        indent(ps, indentLevel);
        ps.println("");
    }



    // Static init block: unmask the message strings, then register the runtime key
    static
    {
        // Each string is unmasked character by character.
        String encoded[] = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        for (int i = 0; i < encoded.length; i++)
        {
            char chars[] = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++)
            {
                int mask;
                // The XOR key cycles every five positions. For example, position 7 gives 7 % 5 =
                // 2, which selects 52.
                switch (j % 5)
                {
                    case 0:
                        mask = 42;
                        break;
                    case 1:
                        mask = 30;
                        break;
                    case 2:
                        mask = 52;
                        break;
                    case 3:
                        mask = 78;
                        break;
                    default:
                        mask = 38;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            // The table holds 13 entries, matching the encoded array, and is indexed directly by
            // decode, encode and print.
            messages[i] = new String(chars).intern();
        }
        // Runs once per class load, after messages has been filled.
        setKey(RuntimeKey.key);
    }

}
