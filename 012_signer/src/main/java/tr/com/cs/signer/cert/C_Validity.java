/*
 * Holds a certificate's validity period as two times, either parsed from a DER SEQUENCE or built
 * from Java Dates, and writes it back as a DER SEQUENCE, as XML elements, or as a formatted date
 * range.
 */
package tr.com.cs.signer.cert;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_TIME;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/**
 * <ul>
 * RFC 5280 4.1 <br>
 * Validity ::= SEQUENCE { <br>
 *    notBefore      Time, <br>
 *    notAfter       Time  <br>
 *  } <br>
 *  The validity period for a certificate is the period of time <br>
 *  from notBefore through notAfter, inclusive. <br>
 * </ul>
 */
public class C_Validity extends C_DEREncodable {
   T_TIME notBefore, notAfter;
   
   public C_Validity(C_DERObject derObject) throws Exception {
      C_Logger.doAssert(derObject.getTagno() == 16);
      // Exactly two children are required, and they are read in order: the first becomes notBefore
      // and the second notAfter.
      C_Logger.doAssert(derObject.getChildren().size() == 2);

      Iterator<C_DERObject> it = derObject.getChildrenIt();

      notBefore = (T_TIME) it.next().getValue();
      notAfter  = (T_TIME) it.next().getValue();
   }

   public C_Validity(Date start, Date end) throws Exception {
      notBefore = T_TIME.createTIME(start);
      notAfter = T_TIME.createTIME(end);
   }
   
   @Override
   public byte[] encodeDER() throws Exception {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();

      baos.write(notBefore.encodeDER());
      baos.write(notAfter.encodeDER());

      return TagWithSEQUENCE(baos.toByteArray());
   }

   @Override
   public void toXML(Node parentXML) {
      Element thisXML = createThisXML(parentXML);

      C_Util.createChild(thisXML, "NotBefore").setTextContent(notBefore.toString());
      C_Util.createChild(thisXML, "NotAfter").setTextContent(notAfter.toString());
   }   
   
   public Date getNotBefore() {
      return notBefore.getValue();
   }

   public Date getNotAfter() {
      return notAfter.getValue();
   }
   
   /**
    * Returns true only when the date lies outside the range; since before and after are strict, a
    * date equal to either bound counts as valid.
    */
   public boolean isDateInvalid(Date date) {
      return date.before(getNotBefore()) || date.after(getNotAfter());
   }
   
   static SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

   @Override
   public String toString() {
      // The formatter is one shared static instance, and SimpleDateFormat is not thread-safe, so
      // each use locks it.
      synchronized (sdf) {
         return sdf.format(notBefore.getValue()) + " - " + sdf.format(notAfter.getValue());
      }
   }     
}
