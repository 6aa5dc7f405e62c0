/*
 * Holds the access rule references that make up one record. encode concatenates their encodings in
 * array order. decode walks the fixed-layout entries and rebuilds them. The static
 * decode(ExclusiveSCDO) turns an SCDO tree into bracketed text: it re-encodes the SCDO, splits it
 * with ScdoWrapper and recurses into OR and AND nodes, with every recursion level sharing the
 * static rule field. main decodes a sample record and prints each reference's rule text and
 * evaluation result.
 */
package tr.gov.norverix.bilgem.uekae.akis.common.arr.model;

import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.sun.org.apache.xerces.internal.impl.dv.util.HexBin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.bilgem.uekae.akis.common_v664.AkisUtils;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1SCDO;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.sc.AccessRule;
import tr.gov.norverix.bilgem.uekae.akis.common.model.AkisDataModelException;

public class ArrRecord {

  private AccessRuleReferance[] arr;
  private byte[] arrRecord;

  public static AccessRule[] rules;
  
  public ArrRecord() {
  }

  public ArrRecord( AccessRuleReferance... arr ) {
    // clone copies only the array, so the references inside are shared with the caller; a null
    // array throws NullPointerException.
    this.arr = arr.clone();
  }

  public AccessRuleReferance[] getArr() {
    return arr;
  }

  public void setArr( AccessRuleReferance[] arr ) {
    this.arr = arr.clone();
  }

  public byte[] encode() throws AkisDataModelException {

    // The buffer is reset on every call so repeated encodes don't pile up. Because appendByteArray
    // puts its second argument first, each element lands after the ones before it, in array order.
    arrRecord = new byte[0];
    for ( AccessRuleReferance arrElem : arr ) {
      arrRecord = AkisUtils.appendByteArray( arrElem.encode(), arrRecord );
    }
    return arrRecord;
  }

  public void decode( byte[] data ) throws AkisDataModelException {

    int dataLen = data.length;
    // Each entry is 3 AMDO bytes, one SCDO tag byte, one length byte at pointer, then that many
    // bytes. A length of 0x0A at index 4 takes the slice 0..15 and moves pointer to 19, the next
    // entry's length byte. Lengths must stay below 0x80 because the byte is read signed.
    int pointer = 4;
    ArrayList<AccessRuleReferance> arrList = new ArrayList<AccessRuleReferance>();

    // The do-while reads at least one entry, so data must hold at least five bytes or data[4]
    // throws.
    do {
      int partLen = data[pointer];
      AccessRuleReferance arr = new AccessRuleReferance();
      arr.decode( Arrays.copyOfRange( data, pointer - 4, pointer + partLen + 1 ) );
      arrList.add( arr );
      pointer += partLen + 5;
    } while ( pointer < dataLen );

    AccessRuleReferance[] obj = new AccessRuleReferance[arrList.size()];
    // setArr clones the array, so the list's backing array is not kept.
    setArr( arrList.toArray( obj ) );

  }

  /**
   * Prints one line per reference: the AccessRule text and the result of exec on that same SCDO.
   */
  public static void main( String[] args ) {

    ArrRecord rec = new ArrRecord();
    byte[] data = HexBin.decode(
        "8001019000800101A024A40A8001405F4C0101950180AF16A409800100830101950108B409800101840102950130800102B409800101840102950130" );

    try {
      rec.decode( data );
      List<String> arule = new ArrayList<String>();

      for ( AccessRuleReferance a : rec.getArr() ) {
        ExclusiveSCDO scdo = a.getScdo();
        AccessRule rule = new AccessRule( scdo );
        String lrule = rule.getRule();
        boolean exec = rule.exec( scdo );
        arule.add( lrule );
        System.out.println( lrule + " - " + exec );
      }

    } catch ( Exception e ) {
      e.printStackTrace();
    }
  }

  /**
   * Recursive function for decoding ExclusiveSCDO object
   * rule : rule string returned to caller at the end
   */
  public static String decode(ExclusiveSCDO scdo) throws Exception {
    // Builds the text in the static rule field, which is cleared at the start of each call. Nested
    // results are appended to the text of the enclosing call.
    rule = "";
    ScdoWrapper scdoW = new ScdoWrapper();
    Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer( );
    scdo.encode( buffer );
    // ScdoWrapper splits the DER bytes into the SCDO's top-level element list.
    scdoW.decode( buffer.getMsgCopy() );
    // Text is produced only for more than one element; a single element leaves this level's text
    // empty.
    if (scdoW.getScdoArr().length>1) {
      rule += "[";
      for (Asn1SCDO aScdo : scdoW.getScdoArr()) {
        rule += aScdo.getElemName() + " ";
        // Only OR and AND children are decoded further; any other child adds just its element
        // name.
        if (aScdo.getChoiceID()==_OR || aScdo.getChoiceID()==_AND) {
          ExclusiveSCDO newScdo = new ExclusiveSCDO( (byte) aScdo.getChoiceID(), aScdo.getElement());
          // The recursive call clears the shared static field, so the text built so far is kept in
          // a local and placed in front of the nested result.
          String outer = rule;
          rule = outer + decode(newScdo);
        }
        buffer.reset();
        aScdo.encode(buffer);
      }
      rule += "]";
    }
    return rule;
  }
  public static String rule = "";

  /**
   * These choice ids have the same values as ExclusiveSCDO's; only _OR and _AND are read in this
   * class.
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

}
