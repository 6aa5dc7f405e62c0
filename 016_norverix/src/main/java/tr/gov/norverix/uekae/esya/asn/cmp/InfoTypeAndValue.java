/*
 * Holds an ASN.1 SEQUENCE of a required OBJECT IDENTIFIER and an optional open-type value, and
 * moves it to and from BER. decode clears the fields, demands the identifier first, then takes
 * whatever element follows as the value; encode writes the value before the identifier and
 * finishes with the SEQUENCE header. print lists both fields using labels from the static messages
 * table.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**This class  provides mechanism for encoding/decoding.
		It also provides a print() function which may be used to display 
		the contents of the class*/

public class InfoTypeAndValue extends Asn1Type {



  /**
	* Constructor. Sets all fields to null.
	*/
  public InfoTypeAndValue() {
  
// Both fields start null, so encode throws until infoType is set.
init();
 }

  /**
	* Constructor.
	*/
  public InfoTypeAndValue (
    int infoType_[],
    Asn1OpenType infoValue_)    
 {
    
// The int array holds the identifier's arc values and is wrapped as an Asn1ObjectIdentifier.
infoType = new Asn1ObjectIdentifier (infoType_);
    infoValue = infoValue_;
 }
	
  /**
   * infoValue stays null, so encode emits only the identifier.
   */
  public InfoTypeAndValue (
    int infoType_[])    
 {
    
infoType = new Asn1ObjectIdentifier (infoType_);
 }
	
  
  /**
	* Constructor using the other data types.
	*/
  public InfoTypeAndValue (
    Asn1ObjectIdentifier infoType_,
    Asn1OpenType infoValue_)    
 {
    infoType = infoType_;
    infoValue = infoValue_;
 }

  public InfoTypeAndValue (
    Asn1ObjectIdentifier infoType_)
 {
    infoType = infoType_;
 }
	
 

  public   Asn1ObjectIdentifier infoType;
  /**
   * Holds any single encoded element, with no tag check of its own.
   */
  public   Asn1OpenType infoValue;	/* optional */

/**
	* Sets all fields to null.
	*/
  public void init () {
        infoType = null;
    infoValue = null;
 }

/**
	* Decodes the data from the BER/DER encoded Asn1BerDecodeBuffer .
	* @see com.solnero.asn1j.runtime.Asn1BerDecodeBuffer
	*/
	public void decode (Asn1BerDecodeBuffer _b , boolean explicit, int implicitLen)
    throws Asn1Exception, IOException {
    int _bercl;
    
    /** Tag and length */
    try {
      if (explicit) {
        _bercl = matchTag (_b, Asn1Tag.SEQUENCE);
      } 
      else { 
        // Without explicit tagging the caller has already read the tag and supplies the content
        // length.
        _bercl = implicitLen; 
      }
    }
    catch (Asn1Exception ae) { throw ae; } 
    // Resetting first means an optional value missing from the input ends up null.
    init ();
    Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_b , _bercl);

    IntHolder _lh = new IntHolder ();
    try {
      // Universal primitive tag 6 is OBJECT IDENTIFIER; its absence throws the missing-required
      // error.
      if (_c.matchElemTag ((short)0, (short)0, 6, _lh, false)) {
infoType = new Asn1ObjectIdentifier ();
        infoType.decode (_b , true , _lh.value);
        if (PKIStatusInfo.skipChecks) {
	  throw new Asn1MissingRequiredException (_b, messages [0]);
        }
      }
      else {
        throw new Asn1MissingRequiredException (_b, messages [0]);
      }
    }
    catch (Asn1Exception ae) {throw ae; } 
    try {
      // Any remaining content is taken as the value whatever its tag, and the 0 length lets the
      // open type read its own tag and length.
      if (!_c.expired()) {
infoValue = new Asn1OpenType ();
        infoValue.decode (_b , true , 0);
      }
    }
    catch (Asn1Exception ae) {throw ae; } 
    
    // After the open type has read an element, remaining content fails only when it starts with
    // another identifier tag; other tags pass without error.
    if (!_c.expired()) {
      Asn1Tag _tagObj = _b.peekTag(); 
      try {
      
      if ( _tagObj.equals((short)0,(short)0, 6) ) 
        throw new Asn1SeqOrderException ();
      } 
      catch (Asn1Exception ae) {throw ae;} 
    }
  }

  /**
	* Encodes the data to a BER / DER Asn1BerEncodeBuffer .
	* @see com.solnero.asn1j.runtime.Asn1BerEncodeBuffer
	*/
  public  int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
    throws Asn1Exception 
 {
    int _enclen = 0;
    // The value goes in before the identifier; their byte counts add up to the content length.
    if (infoValue != null) {
      _enclen += infoValue.encode (_b,true);
    }
    if (infoType != null) {
      _enclen += infoType.encode (_b,true);
      if (PKIStatusInfo.skipChecks) {
        throw new Asn1MissingRequiredException (messages [1]);
      }
    }
    else {
        throw new Asn1MissingRequiredException (messages [1]);
    }

    // Example: 15 content bytes need a 2-byte short-form header, so 17 is returned.
    if (_explicit) {
      _enclen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE , _enclen);
    }
    return _enclen;
  }
  
  /**
	* prints the data on a java.io.PrintStream
	* @see java.io.PrintStream
	*/
  @Override
  public void print (PrintStream _out, String _varName, int _level) 
  {
    indent (_out, _level);
    // The header line uses label 4; the two fields use labels 2 and 3 one level deeper.
    _out.println (_varName + messages [4]);
    
    try {
      if (infoType != null) {
infoType.print (_out,messages [2], _level +1);
      }
    } catch ( Asn1MissingRequiredException e) { throw e;}
    

    try {
      if (infoValue != null) {
infoValue.print (_out,messages [3], _level +1);
      }
    } catch ( Asn1MissingRequiredException e) { throw e;}
    
    indent (_out, _level);_out.println ("");
  }
	
  //private
  private static final long serialVersionUID = 55L;
  private static final  String messages [] ;

  // Decodes the message strings by XOR-ing each character with a rotating key.
  static {
    // Indices 0 and 1 are the missing-required messages for decode and encode, and 2 to 4 are
    // print labels.
    String temp [] = new String [5];
    String encoded [] = { "", "", "", "", "" };
    for (int ii = 0; ii < encoded.length; ii++) {
        char cc[]=encoded[ii].toCharArray ();
          for (int jj = 0; jj<cc.length; jj++) {
            // This key also cycles every five characters, but with values different from the first
            // table's.
            switch (jj % 5) {
        case 0:
          cc[jj]^=54;
          break;
        case 1:
          cc[jj]^=86;
          break;
        case 2:
          cc[jj]^=48;
          break;
        case 3:
          cc[jj]^=57;
          break;
        default:
          cc[jj]^=31;
              }
          }
        temp[ii]= new String (cc).intern();
    }
    messages = temp;
    setKey (KeyConstants.KeyMaterial);
  }
}
