/*
 * Holds a list of CMPCertificate values inside an explicit context tag [1]. decode reads the [1]
 * header only when withTag is set, but always reads the SEQUENCE header, then decodes certificates
 * until its content length is exhausted. encode mirrors this, writing the certificates from last
 * to first, then the SEQUENCE header and, if requested, the [1] header. An empty list fails both
 * ways with Asn1ConsVioException.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PKIMessage_extraCerts extends Asn1Type {

  /**
   * Identifier bits for context class (128) and constructed form (32), with tag number 1.
   */
  public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 1);

  /**
   * Certificates in order. This starts null with the no-argument constructor, and encode requires
   * it to be set.
   */
  public tr.gov.norverix.uekae.esya.asn.cmp.CMPCertificate elements[];

  public PKIMessage_extraCerts() {
    elements = null;
  }

  /**
   * The slots start null and must be filled before encode or print reach them.
   */
  public PKIMessage_extraCerts(int size) {
    elements = new tr.gov.norverix.uekae.esya.asn.cmp.CMPCertificate[size];
  }

  public PKIMessage_extraCerts(tr.gov.norverix.uekae.esya.asn.cmp.CMPCertificate[] that) {
    elements = that;
  }

  public int getLength() {
    return elements.length;
  }

  /**
   * The explicit [1] header is optional, but the SEQUENCE header read next is not.
   */
  public void decode(Asn1BerDecodeBuffer _bd, boolean withTag, int implLength) 
    throws Asn1Exception, IOException {
    boolean debug = PKIStatusInfo.abortOnError;
    try {
      int len ;

      if (withTag) {
        len = matchTag(_bd, PKIMessage_extraCerts.TAG);
      } else {
        len = implLength;
      }

    // The SEQUENCE length replaces any value from implLength and bounds the loop.
    len = matchTag(_bd, Asn1Tag.SEQUENCE);
    java.util.LinkedList values = new java.util.LinkedList();
    int ctr = 0;
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(_bd, len);
    while (!(context.expired())) {
      tr.gov.norverix.uekae.esya.asn.cmp.CMPCertificate var = new tr.gov.norverix.uekae.esya.asn.cmp.CMPCertificate();
      // Each certificate is decoded with its own tag from the current buffer position.
      var.decode(_bd, true, ctr);
      values.add(var);
      if(debug) break;
    }

      // The list is copied into an array of exactly its size, replacing the old elements.
      elements = new tr.gov.norverix.uekae.esya.asn.cmp.CMPCertificate[values.size()];
      values.toArray(elements);

      // Zero certificates is rejected after elements has been assigned, and the exception carries
      // the count.
      if(!(elements.length >= 1)) throw new Asn1ConsVioException(PKIMessage_extraCerts.constraintMessages[0], elements.length);
    } catch(Asn1Exception e) {
      throw e;
    }
  }

  /**
   * Returns the byte count. Because headers are written after their contents, each length is the
   * running _size, for example the items' bytes for the SEQUENCE header.
   */
  public int encode(Asn1BerEncodeBuffer _be, boolean withTag) 
    throws Asn1Exception {
    boolean debug = PKIStatusInfo.abortOnError;
    int _size = 0;
    try {
      if(!(elements.length >= 1)) throw new Asn1ConsVioException(PKIMessage_extraCerts.constraintMessages[1], elements.length);
    } catch(Asn1Exception e) {
      throw e;
    }

    for (int i = elements.length - 1; i >= 0; i--) {
      _size += elements[i].encode(_be, true);
      if(debug) break;
    }
    // Always written, so the [1] header below wraps a complete SEQUENCE.
    _size += _be.encodeTagAndLength(Asn1Tag.SEQUENCE, _size);

    if (withTag) {
      _size += _be.encodeTagAndLength(PKIMessage_extraCerts.TAG, _size);
    }

    return _size;
  }

  /**
   * Each certificate prints under varName plus its index, at an unchanged level.
   */
  public void print(PrintStream _out, String varName,
                    int level) {
    boolean debug = PKIStatusInfo.abortOnError;
    if (elements != null) {
      for (int i = 0; i < elements.length; i++) {
        elements[i].print(_out, (varName + "" + i + ""), level);
        if(debug) break;
      }
    }
  }

  // XOR-decodes an embedded string literal
  private static String decrypt(String s) {
    // The XOR key depends on index modulo 5, and the interned result is returned.
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int k;
      switch (i % 5) {
        case 0: k = 17; break;
        case 1: k = 56; break;
        case 2: k = 26; break;
        case 3: k = 73; break;
        default: k = 45; break;
      }
      chars[i] = (char) (chars[i] ^ k);
    }
    return new String(chars).intern();
  }

  private static final long serialVersionUID = 55L;
  private static final String constraintMessages[];

  static {
    // Created when the class loads. The size checks in decode and encode read entries 0 and 1
    // respectively.
    constraintMessages = new String[] {
      decrypt(""),
      decrypt("")
    };
    setKey(RuntimeKey.KEY);
  }
}
