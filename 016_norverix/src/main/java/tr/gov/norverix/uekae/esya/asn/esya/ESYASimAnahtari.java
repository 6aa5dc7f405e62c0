/*
 * Represents an ASN.1 SEQUENCE of four required fields and converts it to and from BER: an INTEGER
 * anahNo, two AlgorithmIdentifier values hashAlg and simetrikAlg, and an OCTET STRING
 * anahtarBytes. decode reads them in that order and, after the last one, rejects any remaining
 * element whose tag matches one of theirs. encode writes them last-first and then prepends the
 * SEQUENCE header. Both methods stop with a missing-field exception while the shared static
 * ESYAYeniSertifikaDurumu_durum.checkFlag is nonzero. A successful decode sets that flag when
 * BaseASNWrapper.checkFlag is nonzero, and the flag also governs ESYASifreliVeri.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESYASimAnahtari extends Asn1Type {

   private static final long serialVersionUID = 55;
   public Asn1Integer anahNo;
   /**
    * Both algorithm fields carry the same SEQUENCE tag, so decode tells them apart only by
    * position: the first such element becomes hashAlg and the second simetrikAlg.
    */
   public AlgorithmIdentifier hashAlg;
   public AlgorithmIdentifier simetrikAlg;
   public Asn1OctetString anahtarBytes;
   private static final String[] decodedStrings;

   public ESYASimAnahtari() {
      this.init();
   }

   /**
    * Stores the four objects as given, with no null check; encode later throws for any that is
    * null.
    */
   public ESYASimAnahtari(Asn1Integer anahNo_, AlgorithmIdentifier hashAlg_, AlgorithmIdentifier simetrikAlg_, Asn1OctetString anahtarBytes_) {
      this.anahNo = anahNo_;
      this.hashAlg = hashAlg_;
      this.simetrikAlg = simetrikAlg_;
      this.anahtarBytes = anahtarBytes_;
   }

   /**
    * Wraps the number and the byte array. The two algorithm identifiers are stored as given.
    */
   public ESYASimAnahtari(long anahNo_, AlgorithmIdentifier hashAlg_, AlgorithmIdentifier simetrikAlg_, byte[] anahtarBytes_) {
      this.anahNo = new Asn1Integer(anahNo_);
      this.hashAlg = hashAlg_;
      this.simetrikAlg = simetrikAlg_;
      this.anahtarBytes = new Asn1OctetString(anahtarBytes_);
   }

   public void init() {
      this.anahNo = null;
      this.hashAlg = null;
      this.simetrikAlg = null;
      this.anahtarBytes = null;
   }

   /**
    * Header handling matches ESYASifreliVeri.decode: with explicit set the SEQUENCE tag is
    * consumed here, otherwise implicitLen is the content length. All four fields are required and
    * must appear in declaration order.
    */
   public void decode(Asn1BerDecodeBuffer _bd, boolean explicit, int implicitLen)
      throws Asn1Exception, IOException {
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
      Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_bd, len);
      IntHolder lenH = new IntHolder();

      // a set flag makes every element count as missing
      readAnahNo: {
         try {
            // Universal primitive tag 2 is INTEGER.
            if(_bc.matchElemTag((short)0, (short)0, 2, lenH, false)) {
               this.anahNo = new Asn1Integer();
               this.anahNo.decode(_bd, true, lenH.value);
               if(___StartLen___ == 0) {
                  break readAnahNo;
               }
            }

            throw new Asn1MissingRequiredException(_bd, decodedStrings[2]);
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      readHashAlg: {
         try {
            // Universal constructed tag 16 is SEQUENCE, the form an AlgorithmIdentifier takes.
            if(_bc.matchElemTag((short)0, (short)32, 16, lenH, false)) {
               this.hashAlg = new AlgorithmIdentifier();
               this.hashAlg.decode(_bd, true, lenH.value);
               if(___StartLen___ == 0) {
                  break readHashAlg;
               }
            }

            throw new Asn1MissingRequiredException(_bd, decodedStrings[1]);
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      readSimetrikAlg: {
         try {
            // The tag is the same as for hashAlg, so this matches the next SEQUENCE after it.
            // Content holding only one algorithm fails here.
            if(_bc.matchElemTag((short)0, (short)32, 16, lenH, false)) {
               this.simetrikAlg = new AlgorithmIdentifier();
               this.simetrikAlg.decode(_bd, true, lenH.value);
               if(___StartLen___ == 0) {
                  break readSimetrikAlg;
               }
            }

            throw new Asn1MissingRequiredException(_bd, decodedStrings[0]);
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      // The last field has no labelled block. Success returns from inside it, and every other path
      // falls through to the throw below.
      try {
         if(_bc.matchElemTag((short)0, (short)0, 4, lenH, false)) {
            this.anahtarBytes = new Asn1OctetString();
            this.anahtarBytes.decode(_bd, true, lenH.value);
            if(___StartLen___ == 0) {
               if(!_bc.expired()) {
                  Asn1Tag tag = _bd.peekTag();

                  // Leftover content that starts with an INTEGER, SEQUENCE or OCTET STRING tag is
                  // a repeated or misplaced field. Content starting with any other tag is left
                  // unread.
                  if(tag.equals((short)0, (short)0, 2) || tag.equals((short)0, (short)32, 16) || tag.equals((short)0, (short)0, 4)) {
                     throw new Asn1SeqOrderException();
                  }
               }

               // The local copy is known to be 0 here. If BaseASNWrapper.checkFlag is nonzero it
               // becomes 1 and is stored in the shared flag, so later decode and encode calls of
               // this class and of ESYASifreliVeri throw. This call still returns with all four
               // fields set.
               if(BaseASNWrapper.checkFlag != 0) {
                  ++___StartLen___;
                  ESYAYeniSertifikaDurumu_durum.checkFlag = ___StartLen___;
               }

               return;
            }
         }

         // Reached when anahtarBytes is absent or when the flag was already set on entry.
         throw new Asn1MissingRequiredException(_bd, decodedStrings[3]);
      } catch (Asn1Exception e) {
         throw e;
      }
   }

   /**
    * Writes anahtarBytes, simetrikAlg, hashAlg and anahNo in that order, each placed before the
    * previous one, and sums their sizes into len. For example, sizes 18, 13, 15 and 3 give 49, and
    * explicit adds a two-byte header for a result of 51.
    */
   public int encode(Asn1BerEncodeBuffer _be, boolean explicit) throws Asn1Exception {
      int ___StartLen___ = ESYAYeniSertifikaDurumu_durum.checkFlag;
      int ___TotalLen___;
      if(this.anahtarBytes != null) {
         ___TotalLen___ = this.anahtarBytes.encode(_be, true);
      } else {
         try {
            throw new Asn1MissingRequiredException(decodedStrings[11]);
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      // a set flag rejects the encoding
      if(___StartLen___ != 0) {
         throw new Asn1MissingRequiredException(decodedStrings[11]);
      }

      int len;
      if(this.simetrikAlg != null) {
         len = ___TotalLen___ + this.simetrikAlg.encode(_be, true);
      } else {
         try {
            throw new Asn1MissingRequiredException(decodedStrings[9]);
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      if(___StartLen___ != 0) {
         throw new Asn1MissingRequiredException(decodedStrings[9]);
      }

      // hashAlg is encoded after simetrikAlg so that it lands in front of it, which matches the
      // order decode expects.
      if(this.hashAlg != null) {
         len += this.hashAlg.encode(_be, true);
      } else {
         try {
            throw new Asn1MissingRequiredException(decodedStrings[12]);
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      if(___StartLen___ != 0) {
         throw new Asn1MissingRequiredException(decodedStrings[12]);
      }

      if(this.anahNo != null) {
         len += this.anahNo.encode(_be, true);
      } else {
         try {
            throw new Asn1MissingRequiredException(decodedStrings[10]);
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      if(___StartLen___ != 0) {
         throw new Asn1MissingRequiredException(decodedStrings[10]);
      }

      if(explicit) {
         len += _be.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
      }

      return len;
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      this.indent(_out, _level);
      _out.println(_varName + decodedStrings[4]);

      if(this.anahNo != null) {
         this.anahNo.print(_out, decodedStrings[5], _level + 1);
      }

      if(this.hashAlg != null) {
         this.hashAlg.print(_out, decodedStrings[6], _level + 1);
      }

      if(this.simetrikAlg != null) {
         this.simetrikAlg.print(_out, decodedStrings[7], _level + 1);
      }

      if(this.anahtarBytes != null) {
         this.anahtarBytes.print(_out, decodedStrings[8], _level + 1);
      }

      this.indent(_out, _level);
      _out.println("");
   }

   static {
      String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
      String[] tmp = new String[13];

      for(int i = 0; i < tmp.length; ++i) {
         char[] dst = encoded[i].toCharArray();
         int j = 0;

         // each character is XORed with a five-value repeating key
         while (j < dst.length) {
            int key;
            switch(j % 5) {
            case 0:
               key = 125;
               break;
            case 1:
               key = 5;
               break;
            case 2:
               key = 124;
               break;
            case 3:
               key = 58;
               break;
            default:
               key = 104;
            }

            dst[j] = (char)(dst[j] ^ key);
            ++j;
         }

         // The 13 interned entries are published together. decode uses indexes 0 to 3, print uses
         // 4 to 8, and encode uses 9 to 12.
         tmp[i] = (new String(dst)).intern();
      }

      decodedStrings = tmp;
      ESYASimAnahtari.setKey(KeyConstants.KeyMaterial);
   }
}
