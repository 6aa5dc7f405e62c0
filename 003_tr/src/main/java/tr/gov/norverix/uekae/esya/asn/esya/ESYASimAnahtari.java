/*
 * Reads and writes a four-field ASN.1 SEQUENCE in BER: an INTEGER anahNo, two AlgorithmIdentifier
 * SEQUENCEs (hashAlg, then simetrikAlg) and an OCTET STRING anahtarBytes. It can also print the
 * structure. Like the companion type, decode and encode read ESYASifreliVeri's shared flag
 * ESYAYeniSertifikaDurumu_durum.skipChecks, and while it is true each successfully handled element
 * still throws. After a complete decode, this class may invert that flag, which changes how every
 * later decode and encode of either class behaves.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESYASimAnahtari extends com.solnero.asn1j.runtime.Asn1Type {
   /**
    * All four fields are required and are decoded in declaration order.
    */
   public com.solnero.asn1j.runtime.Asn1Integer anahNo;
   public AlgorithmIdentifier hashAlg;
   public AlgorithmIdentifier simetrikAlg;
   public com.solnero.asn1j.runtime.Asn1OctetString anahtarBytes;

   private static final long serialVersionUID = 55L;

   static {
      // Thirteen entries: indexes 0–3 are decode messages, 4–7 are encode messages and 8–12 are
      // print labels.
      String[] table = {"", "", "", "", "", "", "", "", "", "", "", "", ""};

      // each entry is XOR-decoded with a five-value rotating key; the first character is always processed
      for(int index = 0; index < table.length; ++index) {
         char[] chars = table[index].toCharArray();
         int pos = 0;

         do {
            char key;
            switch(pos % 5) {
            case 0:
               key = 105;
               break;
            case 1:
               key = 58;
               break;
            case 2:
               key = 47;
               break;
            case 3:
               key = 103;
               break;
            default:
               key = 127;
            }

            chars[pos] = (char)(chars[pos] ^ key);
            ++pos;
         } while(pos < chars.length);

         table[index] = (new String(chars)).intern();
      }

      // The final texts field is declared below this block; Java allows a static initializer to
      // assign it by simple name first.
      texts = table;
      setKey(KeyConstants.KeyHolder);
   }

   public ESYASimAnahtari() {
      this.init();
   }

   public ESYASimAnahtari(com.solnero.asn1j.runtime.Asn1Integer anahNo, AlgorithmIdentifier hashAlg, AlgorithmIdentifier simetrikAlg, com.solnero.asn1j.runtime.Asn1OctetString anahtarBytes) {
      this.anahNo = anahNo;
      this.hashAlg = hashAlg;
      this.simetrikAlg = simetrikAlg;
      this.anahtarBytes = anahtarBytes;
   }

   /**
    * Builds the Asn1Integer and Asn1OctetString wrappers from primitives, and keeps the two
    * AlgorithmIdentifier references as given.
    */
   public ESYASimAnahtari(long anahNo, AlgorithmIdentifier hashAlg, AlgorithmIdentifier simetrikAlg, byte[] anahtarBytesData) {
      this.anahNo = new com.solnero.asn1j.runtime.Asn1Integer(anahNo);
      this.hashAlg = hashAlg;
      this.simetrikAlg = simetrikAlg;
      this.anahtarBytes = new com.solnero.asn1j.runtime.Asn1OctetString(anahtarBytesData);
   }

   public void init() {
      this.anahNo = null;
      this.hashAlg = null;
      this.simetrikAlg = null;
      this.anahtarBytes = null;
   }

   @Override
   public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer mainbuf, boolean explicit, int explicitLen) throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {
      boolean skipElements = ESYAYeniSertifikaDurumu_durum.skipChecks;
      try {
         int implicitLen = 0;
         // Same tag handling as in ESYASifreliVeri: explicit matches the SEQUENCE header,
         // otherwise the caller-supplied length bounds the contents.
         implicitLen = explicit?this.matchTag(mainbuf, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE):explicitLen;
         this.init();
         com.solnero.asn1j.runtime.Asn1BerDecodeContext lens = new com.solnero.asn1j.runtime.Asn1BerDecodeContext(mainbuf, implicitLen);
         com.solnero.asn1j.runtime.IntHolder elemLen = new com.solnero.asn1j.runtime.IntHolder();

         try {
            // Tag 2 with universal class and primitive form is INTEGER.
            if(lens.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
               this.anahNo = new com.solnero.asn1j.runtime.Asn1Integer();
               this.anahNo.decode(mainbuf, true, elemLen.value);
               if(skipElements) {
                  throw new Asn1MissingRequiredException(mainbuf, texts[0]);
               }
            } else {
               throw new Asn1MissingRequiredException(mainbuf, texts[0]);
            }

            // Form 32 marks a constructed encoding and tag 16 is SEQUENCE, the shape of an
            // AlgorithmIdentifier.
            if(lens.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
               this.hashAlg = new AlgorithmIdentifier();
               this.hashAlg.decode(mainbuf, true, elemLen.value);
               if(skipElements) {
                  throw new Asn1MissingRequiredException(mainbuf, texts[1]);
               }
            } else {
               throw new Asn1MissingRequiredException(mainbuf, texts[1]);
            }

            // simetrikAlg has the same tag as hashAlg, so swapping the two in the input cannot be
            // detected here.
            if(lens.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
               this.simetrikAlg = new AlgorithmIdentifier();
               this.simetrikAlg.decode(mainbuf, true, elemLen.value);
               if(skipElements) {
                  throw new Asn1MissingRequiredException(mainbuf, texts[3]);
               }
            } else {
               throw new Asn1MissingRequiredException(mainbuf, texts[3]);
            }

            // The missing-element message for this field is texts[2], while simetrikAlg uses
            // texts[3], so the indexes do not follow field order.
            if(lens.matchElemTag((short)0, (short)0, 4, elemLen, false)) {
               this.anahtarBytes = new com.solnero.asn1j.runtime.Asn1OctetString();
               this.anahtarBytes.decode(mainbuf, true, elemLen.value);
               if(skipElements) {
                  throw new Asn1MissingRequiredException(mainbuf, texts[2]);
               }
            } else {
               throw new Asn1MissingRequiredException(mainbuf, texts[2]);
            }

            // Leftover bytes are rejected only when the next tag matches one of the three element
            // tags; other trailing tags are left unread.
            if(!lens.expired()) {
               com.solnero.asn1j.runtime.Asn1Tag nextElem = mainbuf.peekTag();

               try {
                  if(nextElem.equals((short)0, (short)0, 2) || nextElem.equals((short)0, (short)32, 16) || nextElem.equals((short)0, (short)0, 4)) {
                     throw new Asn1SeqOrderException();
                  }
               } catch (com.solnero.asn1j.runtime.Asn1Exception e) {
                  throw e;
               }
            }

            // When flagCount is zero, decode returns here and the shared flag is left unchanged.
            if(BaseASNWrapper.flagCount == 0) {
               return;
            }

            // Inverts the shared flag for every later call. For example, if skipChecks was false
            // on entry and flagCount is nonzero, it becomes true, so the next decode or encode of
            // either class throws after its first element.
            ESYAYeniSertifikaDurumu_durum.skipChecks = !skipElements;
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
         // Fields are encoded in reverse order, anahtarBytes first and anahNo last, so the
         // returned size sums all four before the optional SEQUENCE header is added.
         if(this.anahtarBytes != null) {
            size += this.anahtarBytes.encode(mainbuf, true);
            if(skipElements) {
               throw new Asn1MissingRequiredException(texts[4]);
            }

            if(this.simetrikAlg != null) {
               size += this.simetrikAlg.encode(mainbuf, true);
               if(skipElements) {
                  throw new Asn1MissingRequiredException(texts[5]);
               }

               if(this.hashAlg != null) {
                  size += this.hashAlg.encode(mainbuf, true);
                  if(skipElements) {
                     throw new Asn1MissingRequiredException(texts[7]);
                  }

                  // anahNo is encoded last, so a null anahNo is only reported after the other
                  // three have already been written to mainbuf.
                  if(this.anahNo != null) {
                     size += this.anahNo.encode(mainbuf, true);
                     if(skipElements) {
                        throw new Asn1MissingRequiredException(texts[6]);
                     }
                  } else {
                     throw new Asn1MissingRequiredException(texts[6]);
                  }
               } else {
                  throw new Asn1MissingRequiredException(texts[7]);
               }
            } else {
               throw new Asn1MissingRequiredException(texts[5]);
            }
         } else {
            throw new Asn1MissingRequiredException(texts[4]);
         }

         // The returned length includes the header bytes only when explicit is true; an implicit
         // caller must add its own tag and length.
         return explicit?size + mainbuf.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, size):size;
      } catch (com.solnero.asn1j.runtime.Asn1Exception e) {
         throw e;
      }
   }

   @Override
   public void print(java.io.PrintStream out, String varName, int level) {
      this.indent(out, level);
      // texts[9] labels the sequence, and each non-null field follows at level + 1 with labels
      // from indexes 8–12.
      out.println(varName + texts[9]);
      if(this.anahNo != null) {
         this.anahNo.print(out, texts[12], level + 1);
      }

      if(this.hashAlg != null) {
         this.hashAlg.print(out, texts[10], level + 1);
      }

      if(this.simetrikAlg != null) {
         this.simetrikAlg.print(out, texts[8], level + 1);
      }

      if(this.anahtarBytes != null) {
         this.anahtarBytes.print(out, texts[11], level + 1);
      }

      this.indent(out, level);
      out.println("");
   }

   /**
    * Filled by the static block at the top of the class.
    */
   private static final String[] texts;
}
