/*
 * Holds an ASN.1 SEQUENCE of a required status info, an optional INTEGER error code and optional
 * free-text details, and moves it to and from BER. decode reads or accepts the outer length,
 * clears the fields with init, then matches the three elements in order against a context bounded
 * by that length. encode writes the fields last to first and then adds the SEQUENCE header, so the
 * header's length covers contents already written. print walks the same fields, using label
 * strings built once into the static messages table.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**This class  provides mechanism for encoding/decoding.
		It also provides a print() function which may be used to display 
		the contents of the class*/

public class ErrorMsgContent extends Asn1Type {



  /**
	* Constructor. Sets all fields to null.
	*/
  public ErrorMsgContent() {
  
// After init every field is null, so encode on this instance throws until pKIStatusInfo is
// assigned.
init();
 }

  /**
	* Constructor.
	*/
  public ErrorMsgContent (
    PKIStatusInfo pKIStatusInfo_,
    long errorCode_,
    PKIFreeText errorDetails_)    
 {
    
pKIStatusInfo = pKIStatusInfo_;
    // Wrapping the long makes errorCode non-null, so an instance built this way always emits an
    // error code.
    errorCode = new Asn1Integer (errorCode_);
    errorDetails = errorDetails_;
 }
	
  /**
   * errorCode and errorDetails keep Java's default null, so encode omits both optional elements.
   */
  public ErrorMsgContent (
                   PKIStatusInfo pKIStatusInfo_)
 {
   pKIStatusInfo = pKIStatusInfo_;
 }

	
  
  /**
	* Constructor using the other data types.
	*/
  public ErrorMsgContent (
    PKIStatusInfo pKIStatusInfo_,
    Asn1Integer errorCode_,
    PKIFreeText errorDetails_)    
 {
    pKIStatusInfo = pKIStatusInfo_;
    errorCode = errorCode_;
    errorDetails = errorDetails_;
 }
	
 

  /**
   * Required: encode throws Asn1MissingRequiredException when it is null, and decode throws when
   * its tag is absent.
   */
  public   PKIStatusInfo pKIStatusInfo;
  /**
   * Null means absent; encode skips it and decode leaves it null when the next tag is not INTEGER.
   */
  public   Asn1Integer errorCode;	/*OPTIONAL*/
  public   PKIFreeText errorDetails;	/*OPTIONAL*/

/**
	* Sets all fields to null.
	*/
  public void init () {
        pKIStatusInfo = null;
    errorCode = null;
    errorDetails = null;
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
      // When explicit, the universal SEQUENCE tag is checked and its length returned; otherwise
      // the caller has already consumed the tag and passes the content length.
      if (explicit) {
        _bercl = matchTag (_b, Asn1Tag.SEQUENCE);
      } 
      else { 
        _bercl = implicitLen; 
      }
    }
    catch (Asn1Exception ae) { throw ae; } 
    // Clearing first stops a reused object from keeping optional values that the new input lacks.
    init ();
    // The context limits element matching to _bercl content bytes and drives expired() below.
    Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_b , _bercl);

    IntHolder _lh = new IntHolder ();
    try {
      // Class 0 (universal), form 32 (constructed), number 16 is SEQUENCE; matchElemTag stores the
      // element's length in _lh.
      if (_c.matchElemTag ((short)0, (short)32, 16, _lh, false)) {
pKIStatusInfo = new PKIStatusInfo ();
        pKIStatusInfo.decode (_b , true , _lh.value);
        if (PKIStatusInfo.skipChecks) {
	  throw new Asn1MissingRequiredException (_b, messages [1]);
        }
      }
      else {
        throw new Asn1MissingRequiredException (_b, messages [1]);
      }
    }
    catch (Asn1Exception ae) {throw ae; } 
    try {
      // Universal primitive tag 2 is INTEGER; on a mismatch nothing is consumed and errorCode
      // stays null.
      if (_c.matchElemTag ((short)0, (short)0, 2, _lh, false)) {
errorCode = new Asn1Integer ();
        errorCode.decode (_b , true , _lh.value);
      }
    }
    catch (Asn1Exception ae) {throw ae; } 
    try {
      // errorDetails also uses the SEQUENCE tag, so it is tried only after the INTEGER check has
      // passed or skipped.
      if (_c.matchElemTag ((short)0, (short)32, 16, _lh, false)) {
errorDetails = new PKIFreeText ();
        errorDetails.decode (_b , true , _lh.value);
      }
    }
    catch (Asn1Exception ae) {throw ae; } 
    
    // Content left after all three elements fails only when the next tag is SEQUENCE or INTEGER,
    // which signals misordered elements; any other tag passes without error.
    if (!_c.expired()) {
      Asn1Tag _tagObj = _b.peekTag(); 
      try {
      
      if (	_tagObj.equals((short)0,(short)32, 16) ||	_tagObj.equals((short)0,(short)0, 2) ) 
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
    // Fields go in reverse order, and each call's returned byte count is added to the running
    // total.
    if (errorDetails != null) {
      _enclen += errorDetails.encode (_b,true);
    }
    if (errorCode != null ) {
      _enclen += errorCode.encode (_b,true);
    }
    if (pKIStatusInfo != null) {
      _enclen += pKIStatusInfo.encode (_b,true);
      if (PKIStatusInfo.skipChecks) {
        throw new Asn1MissingRequiredException (messages [0]);
      }
    }
    else {
        throw new Asn1MissingRequiredException (messages [0]);
    }

    // Example: with 20 content bytes the short-form BER header is 2 bytes, so 22 is returned.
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
    // Each field prints one level deeper; errorCode uses label 5 and errorDetails label 4.
    _out.println (_varName + messages [2]);
    
    try {
      if (pKIStatusInfo != null) {
pKIStatusInfo.print (_out,messages [3], _level +1);
      }
    } catch ( Asn1MissingRequiredException e) { throw e;}
    

    try {
      if (errorCode != null) {
errorCode.print (_out,messages [5], _level +1);
      }
    } catch ( Asn1MissingRequiredException e) { throw e;}
    

    try {
      if (errorDetails != null) {
errorDetails.print (_out,messages [4], _level +1);
      }
    } catch ( Asn1MissingRequiredException e) { throw e;}
    
    indent (_out, _level);_out.println ("");
  }
	
  //private
  private static final long serialVersionUID = 55L;
  private static final  String messages [] ;

  // Decodes the message strings by XOR-ing each character with a rotating key.
  static {
    // Indices 0 and 1 are the missing-required messages and 2 to 5 are print labels.
    String temp [] = new String [6];
    String encoded [] = { "", "", "", "", "", "" };
    for (int ii = 0; ii < encoded.length; ii++) {
        char cc[]=encoded[ii].toCharArray ();
          for (int jj = 0; jj<cc.length; jj++) {
            // The key repeats every five characters; character 7 takes case 2, since 7 % 5 = 2.
            switch (jj % 5) {
        case 0:
          cc[jj]^=21;
          break;
        case 1:
          cc[jj]^=8;
          break;
        case 2:
          cc[jj]^=126;
          break;
        case 3:
          cc[jj]^=111;
          break;
        default:
          cc[jj]^=120;
              }
          }
        // Interning lets equal decoded strings share one instance.
        temp[ii]= new String (cc).intern();
    }
    messages = temp;
    setKey (KeyConstants.KeyMaterial);
  }
}
