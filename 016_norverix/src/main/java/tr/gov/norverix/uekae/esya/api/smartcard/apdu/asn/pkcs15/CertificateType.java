/*
 * Holds one value of a BER-encoded CHOICE of certificate kinds: seven known alternatives, plus an
 * eighth slot that keeps an unrecognised element as an open type. The inherited choiceID and
 * element form the only state, and they are set together through setElement by the setters, the
 * two-argument constructor and decode. decode reads the outer tag and length, rewinds, and lets
 * the matching alternative's own decoder read the whole element. encode dispatches on choiceID,
 * and print writes an indented tree labelled from the names table.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * An instance holds at most one alternative at a time, and setting a new one replaces the old one.
 */
public class CertificateType extends Asn1Choice {
   private static final long serialVersionUID = 55L;
   /**
    * These choice IDs are the values passed to setElement and switched on in getElemName and
    * encode, and 8 marks an element kept raw because no known tag matched.
    */
   public static final byte _X509CERTIFICATE = 1;
   public static final byte _X509ATTRIBUTECERTIFICATE = 2;
   public static final byte _SPKICERTIFICATE = 3;
   public static final byte _PGPCERTIFICATE = 4;
   public static final byte _WTLSCERTIFICATE = 5;
   public static final byte _X9_68CERTIFICATE = 6;
   public static final byte _CVCERTIFICATE = 7;
   public static final byte _EXTELEM1 = 8;
   /**
    * The table has ten entries: index 0 is the header suffix used by print, and the rest are
    * element labels picked by getElemName.
    */
   private static final String[] names;

   static {
      // the names are stored XOR-encoded and decoded once when the class is loaded
      String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", ""};
      names = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++) {
         names[i] = decodeName(encoded[i]);
      }
      setKey(a.a);
   }

   private static String decodeName(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         // The XOR value cycles with period five, so characters i and i+5 are XORed with the same
         // value.
         switch (i % 5) {
         case 0:
            key = 84;
            break;
         case 1:
            key = 65;
            break;
         case 2:
            key = 57;
            break;
         case 3:
            key = 93;
            break;
         default:
            key = 13;
            break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      // Interning returns the canonical instance, so equal names share one String object.
      return new String(chars).intern();
   }


   public CertificateType() {
   }

   /**
    * choiceID must agree with the element's class, because encode casts getElement() to the type
    * its case expects and a mismatch fails with ClassCastException.
    */
   public CertificateType(byte choiceID, Asn1Type element) {
      this.setElement(choiceID, element);
   }

   /**
    * Indices do not follow choice order (choice 1 reads names[4], choice 2 reads names[8]), and an
    * unset choice 0 or any unknown ID falls to names[7].
    */
   public String getElemName() {
      switch(this.choiceID) {
      case 1:
         return names[4];
      case 2:
         return names[8];
      case 3:
         return names[3];
      case 4:
         return names[1];
      case 5:
         return names[2];
      case 6:
         return names[5];
      case 7:
         return names[6];
      case 8:
         return names[9];
      default:
         return names[7];
      }
   }

   /**
    * Each setter stores its value under a fixed choice ID and discards any alternative held
    * before.
    */
   public void set_x509Certificate(CertificateType_x509Certificate val) {
      this.setElement((byte)1, val);
   }

   public void set_x509AttributeCertificate(CertificateType_x509AttributeCertificate val) {
      this.setElement((byte)2, val);
   }

   public void set_spkiCertificate(CertificateType_spkiCertificate val) {
      this.setElement((byte)3, val);
   }

   public void set_pgpCertificate(CertificateType_pgpCertificate val) {
      this.setElement((byte)4, val);
   }

   public void set_wtlsCertificate(CertificateType_wtlsCertificate val) {
      this.setElement((byte)5, val);
   }

   public void set_x9_68Certificate(CertificateType_x9_68Certificate val) {
      this.setElement((byte)6, val);
   }

   public void set_cvCertificate(CertificateType_cvCertificate val) {
      this.setElement((byte)7, val);
   }

   public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int implicitTagValue) throws Asn1Exception, IOException {
      // When this flag is false, the first matching tag test leaves the labelled block, and
      // otherwise control goes on to the later tests.
      boolean explicit1 = ReferencedValue.b;
      int implicitTagValue1 = implicitTagValue;
      Asn1Tag tag = new Asn1Tag();
      // The mark lets each branch rewind to the start of the tag so the chosen alternative sees
      // the complete tag-length-value.
      decodeBuffer.mark(8);
      int len = decodeBuffer.decodeTagAndLength(tag);
      // The byte count is taken after the header, and the length check at the end measures from
      // here.
      int numDecoded = decodeBuffer.getByteCount();

      try {
         decoded: {
            // Class 0, constructed, number 16 is the universal SEQUENCE tag. The other
            // alternatives use context-specific constructed tags [0] to [5]; for example, byte
            // 0xA1 = 0x80|0x20|1 selects spkiCertificate.
            if (tag.equals((short) 0, (short) 32, 16)) {
               decodeBuffer.reset();
               CertificateType_x509Certificate x509Certificate = new CertificateType_x509Certificate();
               // Passing true makes the alternative decode its own tag again after the reset.
               x509Certificate.decode(decodeBuffer, true, len);
               this.setElement((byte)1, x509Certificate);
               if (!explicit1) {
                  break decoded;
               }
            }

            if (tag.equals((short) 128, (short) 32, 0)) {
               decodeBuffer.reset();
               CertificateType_x509AttributeCertificate x509AttributeCertificate = new CertificateType_x509AttributeCertificate();
               x509AttributeCertificate.decode(decodeBuffer, true, len);
               this.setElement((byte)2, x509AttributeCertificate);
               if (!explicit1) {
                  break decoded;
               }
            }

            if (tag.equals((short) 128, (short) 32, 1)) {
               decodeBuffer.reset();
               CertificateType_spkiCertificate spkiCertificate = new CertificateType_spkiCertificate();
               spkiCertificate.decode(decodeBuffer, true, len);
               this.setElement((byte)3, spkiCertificate);
               if (!explicit1) {
                  break decoded;
               }
            }

            if (tag.equals((short) 128, (short) 32, 2)) {
               decodeBuffer.reset();
               CertificateType_pgpCertificate pgpCertificate = new CertificateType_pgpCertificate();
               pgpCertificate.decode(decodeBuffer, true, len);
               this.setElement((byte)4, pgpCertificate);
               if (!explicit1) {
                  break decoded;
               }
            }

            if (tag.equals((short) 128, (short) 32, 3)) {
               decodeBuffer.reset();
               CertificateType_wtlsCertificate wtlsCertificate = new CertificateType_wtlsCertificate();
               wtlsCertificate.decode(decodeBuffer, true, len);
               this.setElement((byte)5, wtlsCertificate);
               if (!explicit1) {
                  break decoded;
               }
            }

            if (tag.equals((short) 128, (short) 32, 4)) {
               decodeBuffer.reset();
               CertificateType_x9_68Certificate x9_68Certificate = new CertificateType_x9_68Certificate();
               x9_68Certificate.decode(decodeBuffer, true, len);
               this.setElement((byte)6, x9_68Certificate);
               if (!explicit1) {
                  break decoded;
               }
            }

            if (tag.equals((short) 128, (short) 32, 5)) {
               decodeBuffer.reset();
               CertificateType_cvCertificate cvCertificate = new CertificateType_cvCertificate();
               cvCertificate.decode(decodeBuffer, true, len);
               this.setElement((byte)7, cvCertificate);
               if (!explicit1) {
                  break decoded;
               }
            }

            // No known tag matched, so the whole element is kept under choice 8 rather than
            // rejected.
            decodeBuffer.reset();
            this.setElement((byte)8, new Asn1OpenType());
            ((Asn1OpenType)this.element).decode(decodeBuffer, true, 0);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      // The consumed count is the bytes read since the header was decoded.
      int consumed = decodeBuffer.getByteCount() - numDecoded;

      try {
         // A len of -9999 skips the check, and any other len must equal the consumed count or
         // decoding fails.
         if (len != -9999 && len != consumed) {
            throw new Asn1InvalidLengthException();
         }
      } catch (Asn1Exception e) {
         throw e;
      }
   }

   /**
    * The method returns the number of bytes written for the selected alternative.
    */
   public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) throws Asn1Exception {
      boolean recalcLen = ReferencedValue.b;
      int codeLength = 0;
      Asn1BerEncodeBuffer elemsBuf = encodeBuffer;

      try {
         // An unset choice (ID 0) or an unknown ID reaches default and raises
         // Asn1InvalidChoiceOptionException.
         switch(this.choiceID) {
         case 1:
            // Passing true makes the alternative write its own tag, matching how decode handed
            // each alternative its full tag-length-value.
            codeLength += ((CertificateType_x509Certificate)this.getElement()).encode(elemsBuf, true);
            // When the flag is false, only the selected alternative is encoded, and otherwise
            // control falls into the next case.
            if (!recalcLen) {
               break;
            }
         case 2:
            codeLength += ((CertificateType_x509AttributeCertificate)this.getElement()).encode(elemsBuf, true);
            if (!recalcLen) {
               break;
            }
         case 3:
            codeLength += ((CertificateType_spkiCertificate)this.getElement()).encode(elemsBuf, true);
            if (!recalcLen) {
               break;
            }
         case 4:
            codeLength += ((CertificateType_pgpCertificate)this.getElement()).encode(elemsBuf, true);
            if (!recalcLen) {
               break;
            }
         case 5:
            codeLength += ((CertificateType_wtlsCertificate)this.getElement()).encode(elemsBuf, true);
            if (!recalcLen) {
               break;
            }
         case 6:
            codeLength += ((CertificateType_x9_68Certificate)this.getElement()).encode(elemsBuf, true);
            if (!recalcLen) {
               break;
            }
         case 7:
            codeLength += ((CertificateType_cvCertificate)this.getElement()).encode(elemsBuf, true);
            if (!recalcLen) {
               break;
            }
         case 8:
            // Passing false fits how decode filled the open type: from the rewound position, so it
            // already holds the complete element bytes.
            codeLength += ((Asn1OpenType)this.getElement()).encode(elemsBuf, false);
            if (!recalcLen) {
               break;
            }
         default:
            throw new Asn1InvalidChoiceOptionException();
         }

         return codeLength;
      } catch (Asn1Exception e) {
         throw e;
      }
   }

   public void print(PrintStream ps, String varName, int indent) {
      try {
         this.indent(ps, indent);
         // The header line is the caller's variable name followed by names[0].
         ps.println(varName + names[0]);
         // With no element set, only the header and the closing line are printed.
         if (this.element != null) {
            // The child is printed one level deeper, labelled by getElemName for the current
            // choice.
            this.element.print(ps, this.getElemName(), indent + 1);
         }
      } catch(Asn1InvalidLengthException invalidLengthException)
      {
         throw invalidLengthException;
      }

      // The closing line is written at the caller's indent so nested output lines up.
      this.indent(ps, indent);
      ps.println("");
   }
}
