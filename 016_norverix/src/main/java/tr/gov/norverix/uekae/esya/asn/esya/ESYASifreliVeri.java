/*
 * Represents an ASN.1 SEQUENCE of two required OCTET STRING fields, sifreliAnahtar followed by
 * sifreliVeri, and converts it to and from BER. decode reads the fields in that order within the
 * sequence length and throws on a missing field or on a surplus OCTET STRING. encode writes the
 * fields last-first and then prepends the SEQUENCE header. Both methods read the shared static
 * ESYAYeniSertifikaDurumu_durum.checkFlag, and while it is nonzero they throw a missing-field
 * exception instead of completing.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESYASifreliVeri extends Asn1Type {

   private static final long serialVersionUID = 55;
   /**
    * Both fields are null after init or the no-argument constructor, and encode throws until each
    * is set.
    */
   public Asn1OctetString sifreliAnahtar;
   public Asn1OctetString sifreliVeri;
   private static final String[] decodedStrings;

   public ESYASifreliVeri() {
      this.init();
   }

   /**
    * Stores the given objects as they are, without checking for null.
    */
   public ESYASifreliVeri(Asn1OctetString sifreliAnahtar_, Asn1OctetString sifreliVeri_) {
      this.sifreliAnahtar = sifreliAnahtar_;
      this.sifreliVeri = sifreliVeri_;
   }

   /**
    * Wraps each byte array in a new Asn1OctetString.
    */
   public ESYASifreliVeri(byte[] sifreliAnahtar_, byte[] sifreliVeri_) {
      this.sifreliAnahtar = new Asn1OctetString(sifreliAnahtar_);
      this.sifreliVeri = new Asn1OctetString(sifreliVeri_);
   }

   public void init() {
      this.sifreliAnahtar = null;
      this.sifreliVeri = null;
   }

   /**
    * With explicit set, the universal SEQUENCE tag is consumed here and its length is used.
    * Otherwise the caller has already read the header and passes the content length as
    * implicitLen. init then drops any earlier field values before reading.
    */
   public void decode(Asn1BerDecodeBuffer _bd, boolean explicit, int implicitLen)
      throws Asn1Exception, IOException {
      // The shared flag is read once, so a change to it during this call has no effect here.
      int ___StartLen___ = ESYAYeniSertifikaDurumu_durum.checkFlag;

      int len;
      if(explicit) {
         try {
            len = this.matchTag(_bd, Asn1Tag.SEQUENCE);
         } catch (Asn1Exception e) {
            throw e;
         }
      } else {
         len = implicitLen;
      }

      this.init();
      // The context tracks the len content bytes of this sequence so that expired() can report
      // whether any remain.
      Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_bd, len);
      IntHolder lenH = new IntHolder();

      // a set flag makes every element count as missing
      readSifreliAnahtar: {
         try {
            // Universal primitive tag 4 is OCTET STRING. On a match, lenH holds the element length
            // that is passed to its decode.
            if(_bc.matchElemTag((short)0, (short)0, 4, lenH, false)) {
               this.sifreliAnahtar = new Asn1OctetString();
               this.sifreliAnahtar.decode(_bd, true, lenH.value);
               if(___StartLen___ == 0) {
                  break readSifreliAnahtar;
               }
            }

            // Reached when the tag does not match or the flag is set, so the field is reported
            // missing even if it was just decoded.
            throw new Asn1MissingRequiredException(_bd, decodedStrings[3]);
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      readSifreliVeri: {
         try {
            if(_bc.matchElemTag((short)0, (short)0, 4, lenH, false)) {
               this.sifreliVeri = new Asn1OctetString();
               this.sifreliVeri.decode(_bd, true, lenH.value);
               if(___StartLen___ == 0) {
                  break readSifreliVeri;
               }
            }

            throw new Asn1MissingRequiredException(_bd, decodedStrings[2]);
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      // If content remains, a further OCTET STRING is a misplaced field and is rejected; any
      // element with another tag is left unread.
      if(!_bc.expired()) {
         Asn1Tag tag = _bd.peekTag();

         try {
            if(tag.equals((short)0, (short)0, 4)) {
               throw new Asn1SeqOrderException();
            }
         } catch (Asn1Exception e) {
            throw e;
         }
      }

   }

   /**
    * Returns the number of bytes written. For example, an 18-byte sifreliAnahtar and a 34-byte
    * sifreliVeri give len 52, and with explicit set the two-byte header 0x30 0x34 makes 54.
    */
   public int encode(Asn1BerEncodeBuffer _be, boolean explicit) throws Asn1Exception {
      int ___StartLen___ = ESYAYeniSertifikaDurumu_durum.checkFlag;
      int ___TotalLen___;
      if(this.sifreliVeri != null) {
         ___TotalLen___ = this.sifreliVeri.encode(_be, true);
      } else {
         try {
            throw new Asn1MissingRequiredException(decodedStrings[0]);
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      // a set flag rejects the encoding
      if(___StartLen___ != 0) {
         throw new Asn1MissingRequiredException(decodedStrings[0]);
      }

      int len;
      if(this.sifreliAnahtar != null) {
         len = ___TotalLen___ + this.sifreliAnahtar.encode(_be, true);
      } else {
         try {
            throw new Asn1MissingRequiredException(decodedStrings[1]);
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      if(___StartLen___ != 0) {
         throw new Asn1MissingRequiredException(decodedStrings[1]);
      }

      // Without explicit, only the content is written, for a caller that supplies its own tag.
      if(explicit) {
         len += _be.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
      }

      return len;
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      this.indent(_out, _level);
      _out.println(_varName + decodedStrings[5]);

      if(this.sifreliAnahtar != null) {
         this.sifreliAnahtar.print(_out, decodedStrings[6], _level + 1);
      }

      if(this.sifreliVeri != null) {
         this.sifreliVeri.print(_out, decodedStrings[4], _level + 1);
      }

      this.indent(_out, _level);
      _out.println("");
   }

   static {
      String[] encoded = {"", "", "", "", "", "", ""};
      String[] tmp = new String[7];

      for(int i = 0; i < tmp.length; ++i) {
         char[] dst = encoded[i].toCharArray();
         int j = 0;

         // each character is XORed with a five-value repeating key
         while (j < dst.length) {
            int key;
            switch(j % 5) {
            case 0:
               key = 46;
               break;
            case 1:
               key = 74;
               break;
            case 2:
               key = 60;
               break;
            case 3:
               key = 53;
               break;
            default:
               key = 119;
            }

            dst[j] = (char)(dst[j] ^ key);
            ++j;
         }

         // Each result is interned, and the table is assigned to decodedStrings only after all 7
         // entries are built. decode uses indexes 2 and 3, encode uses 0 and 1, and print uses 4
         // to 6.
         tmp[i] = (new String(dst)).intern();
      }

      decodedStrings = tmp;
      ESYASifreliVeri.setKey(KeyConstants.KeyMaterial);
   }
}
