/*
 * Extends the Asn1SCDO choice with a decoder that picks the alternative from the tag and, for tag
 * [4], from the length. It records the sub-conditions in elements: the OR or AND children, or the
 * object itself for every other alternative. AccessRuleReferance decodes its SCDO part with this
 * type, and ArrRecord passes instances to AccessRule and ScdoWrapper. getEncoded returns a DER
 * encoding built on demand.
 */
package tr.gov.norverix.bilgem.uekae.akis.common.arr.model;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;

import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1AND;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1CrtATPIN;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1CrtATRole;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1CrtCCT;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1CrtCT;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1NOT;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1OR;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1SCDO;

public class ExclusiveSCDO extends Asn1SCDO {

  /**
   * Package-private, so code in this package can read the sub-conditions directly; it stays null
   * until decode runs.
   */
  Asn1SCDO[] elements;
  
  private static final long serialVersionUID = 2114240191663277667L;

  /**
   * Choice ids passed to setElement; decode selects one per tag, and ArrRecord repeats the same
   * values.
   */
  public static final byte _OR       =  1;
  public static final byte _PINAUTH  =  2;
  public static final byte _ROLEAUTH =  3;
  public static final byte _SYMMAUTH =  4;
  public static final byte _ASYMMAUTH=  5;
  public static final byte _NOT      =  6;
  public static final byte _AND      =  7;
  public static final byte _ALWAYS   =  8;
  public static final byte _DST      =  9;
  public static final byte _CT       = 10;
  public static final byte _CCT      = 11;
  public static final byte _NEVER    = 12;

  public ExclusiveSCDO() {
  }

  public ExclusiveSCDO( byte choiceId_, Asn1Type element_ ) {
    setElement( choiceId_, element_ );
  }

  public void decode( Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength ) throws Asn1Exception, IOException {

    int llen = implicitLength;
    Asn1Tag tag = new Asn1Tag();

    // Marks the start so the constructed branches can reset and let the alternative's decoder read
    // the tag and length itself (explicit true). The Null branches skip the reset and decode only
    // the contents.
    buffer.mark( 8 );
    int len = buffer.decodeTagAndLength( tag );
    // Byte count just after the header; the length check at the end measures the content read from
    // here.
    int offset = buffer.getByteCount();

    // Class 0x80 with form 0x20 is a context-specific constructed tag, so tag [0] here is the byte
    // A0, and the OR's children become elements.
    if ( tag.equals( ( short ) 0x80, ( short ) 0x20, 0 ) ) {
      buffer.reset();
      Asn1OR or = new Asn1OR();
      or.decode( buffer, true, len );
      elements = or.elements;
      setElement( _OR, or );
    } else if ( tag.equals( ( short ) 0x80, ( short ) 0x20, 4 ) && (len==9) ) {
      buffer.reset();
      Asn1CrtATPIN pinAuth = new Asn1CrtATPIN();
      pinAuth.decode( buffer, true, len );
      // Single alternatives list this object as their only element, so callers can walk elements
      // the same way for every choice.
      elements = new Asn1SCDO[]{this};
      setElement( _PINAUTH, pinAuth );
    } else if ( tag.equals( ( short ) 0x80, ( short ) 0x20, 4 ) && (len==10) ) {
      buffer.reset();
      Asn1CrtATRole roleAuth = new Asn1CrtATRole();
      roleAuth.decode( buffer, true, len );
      elements = new Asn1SCDO[]{this};
      setElement( _ROLEAUTH, roleAuth );
    } else if ( tag.equals( ( short ) 0x80, ( short ) 0x20, 7 ) ) {
      buffer.reset();
      Asn1NOT not = new Asn1NOT();
      not.decode( buffer, true, len );
      elements = new Asn1SCDO[]{this};
      setElement( _NOT, not );
    } else if ( tag.equals( ( short ) 0x80, ( short ) 0x20, 15 ) ) {
      buffer.reset();
      Asn1AND and = new Asn1AND();
      and.decode( buffer, true, len );
      elements = and.elements;
      setElement( _AND, and );
    } else if ( tag.equals( ( short ) 0x80, ( short ) 0x00, 16 ) ) {
      Asn1Null always = new Asn1Null();
      always.decode( buffer, false, len );
      elements = new Asn1SCDO[]{this};
      setElement( _ALWAYS, always );
    } else if ( tag.equals( ( short ) 0x80, ( short ) 0x20, 24 ) ) {
      buffer.reset();
      Asn1CrtCT ct = new Asn1CrtCT();
      ct.decode( buffer, true, len );
      elements = new Asn1SCDO[]{this};
      setElement( _CT, ct );
    } else if ( tag.equals( ( short ) 0x80, ( short ) 0x20, 20 ) ) {
      buffer.reset();
      Asn1CrtCCT cct = new Asn1CrtCCT();
      cct.decode( buffer, true, len );
      elements = new Asn1SCDO[]{this};
      setElement( _CCT, cct );
    } else if ( tag.equals( ( short ) 0x80, ( short ) 0x00, 23 ) ) {
      Asn1Null never = new Asn1Null();
      never.decode( buffer, false, len );
      elements = new Asn1SCDO[]{this};
      setElement( _NEVER, never );
    } else {
      // Any tag not listed above is rejected as an invalid choice.
      throw new Asn1InvalidChoiceOptionException( buffer, tag );
    }

    // -9999 marks an indefinite length
    int declen = buffer.getByteCount() - offset;
    // A declared length must equal the bytes consumed after the header; a declared 9 with 8 bytes
    // read throws.
    if ( ( len != -9999 ) && ( len != declen ) ) {
      throw new Asn1InvalidLengthException();
    }
  }

  /**
   * Encodes into a new DER buffer on each call, so repeated calls don't share buffer state.
   */
  public byte[] getEncoded() throws Asn1Exception {
    Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
    encode( buffer );
    return buffer.getMsgCopy();
  }
}
