/*
 * Reads and writes a two-field ASN.1 SEQUENCE of OCTET STRINGs, sifreliAnahtar followed by
 * sifreliVeri, in BER, and can print it as an indented tree. decode and encode both read the
 * shared static flag ESYAYeniSertifikaDurumu_durum.skipChecks on entry. While that flag is true,
 * each element that is decoded or encoded successfully still ends in Asn1MissingRequiredException.
 * Message and label strings come from the static texts table, which is built in the static block
 * at the end of the class.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;

public class ESYASifreliVeri extends com.solnero.asn1j.runtime.Asn1Type {
   /**
    * Both fields are required: decode fails if either one is absent, and encode throws while
    * either one is null.
    */
   public com.solnero.asn1j.runtime.Asn1OctetString sifreliAnahtar;
   public com.solnero.asn1j.runtime.Asn1OctetString sifreliVeri;

   private static final long serialVersionUID = 55L;


   /**
    * Leaves both fields null, so encode throws until both are assigned or until decode fills them.
    */
   public ESYASifreliVeri() {
      this.init();
   }

   public ESYASifreliVeri(com.solnero.asn1j.runtime.Asn1OctetString sifreliAnahtar, com.solnero.asn1j.runtime.Asn1OctetString sifreliVeri) {
      this.sifreliAnahtar = sifreliAnahtar;
      this.sifreliVeri = sifreliVeri;
   }

   /**
    * Each byte array is wrapped in a new Asn1OctetString, so callers can pass raw key and data
    * bytes.
    */
   public ESYASifreliVeri(byte[] sifreliAnahtarData, byte[] sifreliVeriData) {
      this.sifreliAnahtar = new com.solnero.asn1j.runtime.Asn1OctetString(sifreliAnahtarData);
      this.sifreliVeri = new com.solnero.asn1j.runtime.Asn1OctetString(sifreliVeriData);
   }

   /**
    * Runs at the start of every decode, so a failed decode leaves null in any field it has not
    * reached yet.
    */
   public void init() {
      this.sifreliAnahtar = null;
      this.sifreliVeri = null;
   }

   @Override
   public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer mainbuf, boolean explicit, int explicitLen) throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {
      // The flag is read once per call, so a change made during this decode does not affect the
      // rest of it.
      boolean skipElements = ESYAYeniSertifikaDurumu_durum.skipChecks;
      try {
         int implicitLen = 0;
         // With explicit set, the outer SEQUENCE tag is matched and its content length comes from
         // the buffer; otherwise the caller has already consumed the tag and supplies the length.
         implicitLen = explicit?this.matchTag(mainbuf, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE):explicitLen;
         this.init();
         // The context limits element matching to implicitLen bytes, so matchElemTag and expired()
         // only see this SEQUENCE's contents.
         com.solnero.asn1j.runtime.Asn1BerDecodeContext lens = new com.solnero.asn1j.runtime.Asn1BerDecodeContext(mainbuf, implicitLen);
         com.solnero.asn1j.runtime.IntHolder elemLen = new com.solnero.asn1j.runtime.IntHolder();

         try {
            // (0, 0, 4) is universal class, primitive form, tag 4, which is OCTET STRING in BER.
            if(lens.matchElemTag((short)0, (short)0, 4, elemLen, false)) {
               this.sifreliAnahtar = new com.solnero.asn1j.runtime.Asn1OctetString();
               this.sifreliAnahtar.decode(mainbuf, true, elemLen.value);
               // This throw fires even though the element was just decoded.
               if(skipElements) {
                  throw new Asn1MissingRequiredException(mainbuf, texts[3]);
               }
            } else {
               throw new Asn1MissingRequiredException(mainbuf, texts[3]);
            }

            // The second element uses the same tag as the first, so only its position identifies
            // it as sifreliVeri.
            if(lens.matchElemTag((short)0, (short)0, 4, elemLen, false)) {
               this.sifreliVeri = new com.solnero.asn1j.runtime.Asn1OctetString();
               this.sifreliVeri.decode(mainbuf, true, elemLen.value);
               if(skipElements) {
                  throw new Asn1MissingRequiredException(mainbuf, texts[2]);
               }
            } else {
               throw new Asn1MissingRequiredException(mainbuf, texts[2]);
            }

            // Bytes left after both fields are only rejected when the next tag is another OCTET
            // STRING; any other trailing tag passes without being read.
            if(!lens.expired()) {
               com.solnero.asn1j.runtime.Asn1Tag nextElem = mainbuf.peekTag();

               try {
                  if(nextElem.equals((short)0, (short)0, 4)) {
                     throw new Asn1SeqOrderException();
                  }
               } catch (com.solnero.asn1j.runtime.Asn1Exception e) {
                  throw e;
               }
            }
         } catch (com.solnero.asn1j.runtime.Asn1Exception e) {
            throw e;
         }
      } catch (com.solnero.asn1j.runtime.Asn1Exception e) {
         throw e;
      }
   }

   @Override
   public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer mainbuf, boolean explicit) throws com.solnero.asn1j.runtime.Asn1Exception {
      boolean skipElements = ESYAYeniSertifikaDurumu_durum.skipChecks;
      int size = 0;

      try {
         // Fields are encoded last to first, sifreliVeri then sifreliAnahtar, and the SEQUENCE
         // header comes after its contents are sized. The result reads in decode order only if the
         // buffer is filled from its end.
         if(this.sifreliVeri != null) {
            size += this.sifreliVeri.encode(mainbuf, true);
            if(skipElements) {
               throw new Asn1MissingRequiredException(texts[1]);
            }

            if(this.sifreliAnahtar != null) {
               size += this.sifreliAnahtar.encode(mainbuf, true);
               if(skipElements) {
                  throw new Asn1MissingRequiredException(texts[0]);
               }
            } else {
               throw new Asn1MissingRequiredException(texts[0]);
            }
         } else {
            throw new Asn1MissingRequiredException(texts[1]);
         }

         // For example, with two 10-byte encoded fields, size is 20, and the explicit header adds
         // its own length, 2 for short-form length, giving 22.
         return explicit?size + mainbuf.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, size):size;
      } catch (com.solnero.asn1j.runtime.Asn1Exception e) {
         throw e;
      }
   }

   @Override
   public void print(java.io.PrintStream out, String varName, int level) {
      this.indent(out, level);
      // texts[4] labels the sequence itself, and each non-null field is printed one level deeper
      // with its own label.
      out.println(varName + texts[4]);
      if(this.sifreliAnahtar != null) {
         this.sifreliAnahtar.print(out, texts[6], level + 1);
      }

      if(this.sifreliVeri != null) {
         this.sifreliVeri.print(out, texts[5], level + 1);
      }

      this.indent(out, level);
      out.println("");
   }

   /**
    * Indexes 0–3 are missing-element messages used by encode and decode, and 4–6 are print labels.
    */
   private static final String[] texts;

   static {
      String[] table = {"", "", "", "", "", "", ""};

      // each entry is XOR-decoded with a five-value rotating key; the first character is always processed
      for(int index = 0; index < table.length; ++index) {
         char[] chars = table[index].toCharArray();
         int pos = 0;

         do {
            char key;
            switch(pos % 5) {
            case 0:
               key = 36;
               break;
            case 1:
               key = 18;
               break;
            case 2:
               key = 8;
               break;
            case 3:
               key = 106;
               break;
            default:
               key = 25;
            }

            chars[pos] = (char)(chars[pos] ^ key);
            ++pos;
         } while(pos < chars.length);

         // Interning makes each label the canonical String instance for its contents.
         table[index] = (new String(chars)).intern();
      }

      texts = table;
      setKey(KeyConstants.KeyHolder);
   }
}
