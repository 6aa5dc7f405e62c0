/*
 * Holds a card descriptor, an algorithm version string and two fingerprint records as one BER
 * SEQUENCE under context tags [0] to [3], and converts it to and from BER. decode requires all
 * four fields in tag order, and each field type decodes its own contents within the length bound
 * of the outer SEQUENCE. encode writes the fields in reverse, from [3] back to [0], so that they
 * read forward in the output. init sets every field to null and runs before each decode, and print
 * shows the fields that are set.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs.CardDescriptor;

/**
 * Class for FPData ASN.1 type
 */
public class FPData extends Asn1Type {

    /**
     * Required, under context tag [0] in constructed form.
     */
    public CardDescriptor cardDesc ;

    /**
     * Required, under context tag [1] in primitive form; the IA5 string type reads and writes the
     * text bytes.
     */
    public Asn1IA5String fingerPrintAlgoritmVersion ;

    /**
     * Required first fingerprint record, under context tag [2] in constructed form.
     */
    public FingerPrintData fingerPrintData1 ;

    /**
     * Required second fingerprint record, under context tag [3] in constructed form.
     */
    public FingerPrintData fingerPrintData2 ;

    /**
     * Constructor for empty type
     */
    public FPData () {
        init () ;
    }

    /**
     * Constructor
     */
    public FPData  (
        CardDescriptor cardDesc,
        Asn1IA5String fingerPrintAlgoritmVersion,
        FingerPrintData fingerPrintData1,
        FingerPrintData fingerPrintData2 ) {
        this.cardDesc = cardDesc ;
        this.fingerPrintAlgoritmVersion = fingerPrintAlgoritmVersion ;
        this.fingerPrintData1 = fingerPrintData1 ;
        this.fingerPrintData2 = fingerPrintData2 ;
    }

    /**
     * Constructor ( excluding optional & default elements )
     */
    public FPData  (
        CardDescriptor cardDesc,
        String fingerPrintAlgoritmVersionString,
        FingerPrintData fingerPrintData1,
        FingerPrintData fingerPrintData2 ) {
        this.cardDesc = cardDesc ;
        this.fingerPrintAlgoritmVersion = new Asn1IA5String( fingerPrintAlgoritmVersionString ) ;
        this.fingerPrintData1 = fingerPrintData1 ;
        this.fingerPrintData2 = fingerPrintData2 ;
    }

    /**
     * Initializes allocated instance variables
     */
    public void init () {
        cardDesc = null ;
        fingerPrintAlgoritmVersion = null ;
        fingerPrintData1 = null ;
        fingerPrintData2 = null ;
    }

    public void decode ( Asn1BerDecodeBuffer berDecodeBuffer, boolean explicit,
            int totalLength ) throws Asn1Exception, IOException
    {
        // When explicit is true the SEQUENCE tag is read here and its length is used; when it is
        // false the caller passes the content length in totalLength.
        int len = ( explicit == true ) ?
            (int)matchTag (berDecodeBuffer, Asn1Tag.SEQUENCE) : totalLength;
        // Clears any earlier values, so a failed decode leaves the fields read so far set and all
        // later ones null.
        init () ;

        Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext (berDecodeBuffer, len);
        IntHolder l = new IntHolder ();
        // Each required field is matched in turn; a missing or out-of-place tag throws
        // Asn1MissingRequiredException, so for example [2] arriving before [1] fails at the [1]
        // check.
        if (ctxt.matchElemTag ((short)128, (short)32, 0, l, true)) {
            cardDesc = new CardDescriptor ();
            cardDesc.decode (berDecodeBuffer, false, l.value);
        } else {
            throw new Asn1MissingRequiredException (berDecodeBuffer);
        }    
        // Form 0 is primitive, so the version string must be a plain tagged value and cannot be
        // split into segments.
        if (ctxt.matchElemTag ((short)128, (short)0, 1, l, true)) {
            fingerPrintAlgoritmVersion = new Asn1IA5String ();
            fingerPrintAlgoritmVersion.decode (berDecodeBuffer, false, l.value);
        } else {
            throw new Asn1MissingRequiredException (berDecodeBuffer);
        }    
        if (ctxt.matchElemTag ((short)128, (short)32, 2, l, true)) {
            fingerPrintData1 = new FingerPrintData ();
            fingerPrintData1.decode (berDecodeBuffer, false, l.value);
        } else {
            throw new Asn1MissingRequiredException (berDecodeBuffer);
        }    
        if (ctxt.matchElemTag ((short)128, (short)32, 3, l, true)) {
            fingerPrintData2 = new FingerPrintData ();
            fingerPrintData2.decode (berDecodeBuffer, false, l.value);
        } else {
            throw new Asn1MissingRequiredException (berDecodeBuffer);
        }    
        // Any bytes left inside the SEQUENCE that carry one of the four field tags mean a repeated
        // or out-of-order field; leftover bytes with another tag raise nothing here.
        if (! ctxt.expired ()) {
            Asn1Tag tag = berDecodeBuffer.peekTag ();
                if (tag.equals ((short)128, (short)32, 0) || 
                    tag.equals ((short)128, (short)0, 1) || 
                    tag.equals ((short)128, (short)32, 2) || 
                    tag.equals ((short)128, (short)32, 3))
                    throw new Asn1SeqOrderException ();
        }    
    }

    public int encode ( Asn1BerEncodeBuffer berEncodeBuffer,  boolean explicitTagging)
        throws Asn1Exception
    {
        int totlen = 0;

        // The buffer takes the last field first, and each tag and length is written after its
        // content. Each len is the content size plus its tag and length bytes; for example, a
        // 200-byte record takes 1 tag byte and 2 long-form length bytes, 203 in all. All four
        // fields must be non-null before encode is called.
        int len = fingerPrintData2.encode (berEncodeBuffer, false);
        len += berEncodeBuffer.encodeTagAndLength ((short)128, (short)32, 3, len);        
        totlen += len;
        len = fingerPrintData1.encode (berEncodeBuffer, false);
        len += berEncodeBuffer.encodeTagAndLength ((short)128, (short)32, 2, len);        
        totlen += len;
        len = fingerPrintAlgoritmVersion.encode (berEncodeBuffer, false);
        len += berEncodeBuffer.encodeTagAndLength ((short)128, (short)0, 1, len);        
        totlen += len;
        len = cardDesc.encode (berEncodeBuffer, false);
        len += berEncodeBuffer.encodeTagAndLength ((short)128, (short)32, 0, len);        
        totlen += len;
        // The SEQUENCE header is added last, around the summed length of all four fields, and is
        // counted in the total that is returned.
        if (explicitTagging == true) 
            totlen += berEncodeBuffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totlen);
        return totlen ;
    }

    public void print (PrintStream out, String varName, int level)
    {
        indent(out, level);
        out.println(varName + " {");
        if (cardDesc != null)
            cardDesc.print (out, "cardDesc", level + 1);
        if (fingerPrintAlgoritmVersion != null)
            fingerPrintAlgoritmVersion.print (out, "fingerPrintAlgoritmVersion", level + 1);
        if (fingerPrintData1 != null)
            fingerPrintData1.print (out, "fingerPrintData1", level + 1);
        if (fingerPrintData2 != null)
            fingerPrintData2.print (out, "fingerPrintData2", level + 1);
        indent(out, level);
        out.println("}");
    }

}
