/*
 * Holds a card descriptor and an image byte string as one BER SEQUENCE and converts it to and from
 * BER. decode reads the descriptor under context tag [0] and then the image under [1], both
 * required and in that order. encode writes them in reverse, and print shows whichever fields are
 * set. Both directions limit the image to 12288 bytes, and decode calls init first so the public
 * fields start from null.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs.CardDescriptor;

/**
 * Class for FIData ASN.1 type
 */
public class FIData extends Asn1Type {

    /**
     * Required descriptor under context tag [0] in constructed form; its inner contents are read
     * and written by CardDescriptor itself.
     */
    public CardDescriptor cardDesc ;

    /**
     * Required image bytes under context tag [1] in primitive form, from 0 to 12288 bytes long.
     */
    public Asn1OctetString imageData ;

    /**
     * Constructor for empty type
     */
    public FIData () {
        init () ;
    }

    /**
     * Constructor
     */
    public FIData  (
        CardDescriptor cardDesc,
        Asn1OctetString imageData ) {
        this.cardDesc = cardDesc ;
        this.imageData = imageData ;
    }

    /**
     * Constructor ( excluding optional & default elements )
     */
    public FIData  (
        CardDescriptor cardDesc,
        byte[] imageDataBytes ) {
        this.cardDesc = cardDesc ;
        this.imageData = new Asn1OctetString( imageDataBytes ) ;
    }

    /**
     * Initializes allocated instance variables
     */
    public void init () {
        cardDesc = null ;
        imageData = null ;
    }

    public void decode ( Asn1BerDecodeBuffer berDecodeBuffer, boolean explicit,
            int totalLength ) throws Asn1Exception, IOException
    {
        // With explicit tagging the outer SEQUENCE tag is read here and its length bounds the
        // fields; otherwise the caller has already read the tag and passes the content length.
        int len = ( explicit == true ) ?
            (int)matchTag (berDecodeBuffer, Asn1Tag.SEQUENCE) : totalLength;
        // If decoding fails partway, fields already read stay set and later ones stay null, with
        // nothing left from an earlier decode.
        init () ;

        Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext (berDecodeBuffer, len);
        IntHolder l = new IntHolder ();
        // Class 128 is context-specific and form 32 is constructed, so this matches [0] and puts
        // its content length in l.
        if (ctxt.matchElemTag ((short)128, (short)32, 0, l, true)) {
            cardDesc = new CardDescriptor ();
            cardDesc.decode (berDecodeBuffer, false, l.value);
        } else {
            throw new Asn1MissingRequiredException (berDecodeBuffer);
        }    
        if (ctxt.matchElemTag ((short)128, (short)0, 1, l, true)) {
            imageData = new Asn1OctetString ();
            imageData.decode (berDecodeBuffer, false, l.value);
            // A 12289-byte image is decoded in full and only then rejected here.
            if ((imageData.getLength () < 0) || (imageData.getLength () > 12288))
                throw new Asn1ConsVioException("imageData.getLength()", imageData.getLength ());
        } else {
            throw new Asn1MissingRequiredException (berDecodeBuffer);
        }    
        // Leftover bytes whose tag repeats a known field count as an order error; any other
        // leftover tag raises nothing here.
        if (! ctxt.expired ()) {
            Asn1Tag tag = berDecodeBuffer.peekTag ();
                if (tag.equals ((short)128, (short)32, 0) || 
                    tag.equals ((short)128, (short)0, 1))
                    throw new Asn1SeqOrderException ();
        }    
    }

    public int encode ( Asn1BerEncodeBuffer berEncodeBuffer,  boolean explicitTagging)
        throws Asn1Exception
    {
        int totlen = 0;

        if ((imageData.getLength () < 0) || (imageData.getLength () > 12288))
            throw new Asn1ConsVioException("imageData.getLength()", imageData.getLength ());
        // Fields are written last to first, each tag and length after its content, so the bytes
        // end up in SEQUENCE order. Example: a 100-byte image adds 100 bytes plus a 1-byte tag and
        // a 1-byte short-form length, 102 in all.
        int len = imageData.encode (berEncodeBuffer, false);
        len += berEncodeBuffer.encodeTagAndLength ((short)128, (short)0, 1, len);        
        totlen += len;
        len = cardDesc.encode (berEncodeBuffer, false);
        len += berEncodeBuffer.encodeTagAndLength ((short)128, (short)32, 0, len);        
        totlen += len;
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
        if (imageData != null)
            imageData.print (out, "imageData", level + 1);
        indent(out, level);
        out.println("}");
    }

}
