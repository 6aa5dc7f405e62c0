/*
 * Holds a SEQUENCE of nine optional components, each in a public field where null means absent,
 * and converts it to and from BER. decode clears every field through init, then reads the elements
 * in one fixed order from a context bounded by the sequence length, checking string sizes and the
 * lengths of constructed wrappers. encode writes the same elements last to first and then adds the
 * SEQUENCE header. equals and hashCode walk the fields in the same order. print dumps the set
 * fields one level deeper, using labels from the static string table that the class initializer
 * fills once at load.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class BuiltInStandardAttributes extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * Every method here skips a null field instead of failing on it: equals treats two nulls as a
    * match, hashCode leaves it out, encode writes nothing for it and print prints nothing for it.
    */
   public CountryName country_name;
   public AdministrationDomainName administration_domain_name;
   /**
    * Sizes accepted by both decode and encode: network_address 1 to 16 characters,
    * terminal_identifier 1 to 24, organization_name 1 to 256, numeric_user_identifier 1 to 32. A
    * set field outside its range raises Asn1ConsVioException, carrying the actual length.
    */
   public Asn1NumericString network_address;
   public Asn1PrintableString terminal_identifier;
   public PrivateDomainName private_domain_name;
   public Asn1PrintableString organization_name;
   public Asn1NumericString numeric_user_identifier;
   public PersonalName personal_name;
   public OrganizationalUnitNames organizational_unit_names;
   /**
    * All 18 entries are read: indexes 0 to 3 as encode constraint messages, 4 to 13 as print
    * labels and 14 to 17 as decode constraint messages, so changing the table size or order shifts
    * those texts.
    */
   private static final String[] stringTable = new String[18];

   static {
      // Runs once when the class loads, so every table entry is in place before encode, decode or
      // print can read it.
      for (int index = 0; index < stringTable.length; index++) {
         stringTable[index] = decodeString("");
      }
      setKey(RuntimeKey.KEY);
   }

   // Reverses the XOR obfuscation applied to the string table entries.
   private static String decodeString(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         // Each character is XORed with one of five key values, picked by its index modulo 5. For
         // example, index 7 gives 7 % 5 = 2 and uses the third value. Applying the same step twice
         // gives back the input.
         int key;
         switch (index % 5) {
            case 0:
               key = 52;
               break;
            case 1:
               key = 63;
               break;
            case 2:
               key = 73;
               break;
            case 3:
               key = 31;
               break;
            default:
               key = 76;
               break;
         }
         chars[index] = (char) (chars[index] ^ key);
      }
      // Interning makes equal results share one String instance.
      return new String(chars).intern();
   }

   /**
    * Starts with every field null through init, ready for decode or for direct assignment.
    */
   public BuiltInStandardAttributes() {
      this.init();
   }

   public BuiltInStandardAttributes(
      CountryName country_name,
      AdministrationDomainName administration_domain_name,
      Asn1NumericString network_address,
      Asn1PrintableString terminal_identifier,
      PrivateDomainName private_domain_name,
      Asn1PrintableString organization_name,
      Asn1NumericString numeric_user_identifier,
      PersonalName personal_name,
      OrganizationalUnitNames organizational_unit_names
   ) {
      this.country_name = country_name;
      this.administration_domain_name = administration_domain_name;
      this.network_address = network_address;
      this.terminal_identifier = terminal_identifier;
      this.private_domain_name = private_domain_name;
      this.organization_name = organization_name;
      this.numeric_user_identifier = numeric_user_identifier;
      this.personal_name = personal_name;
      this.organizational_unit_names = organizational_unit_names;
   }

   /**
    * Takes the four string fields as plain Java strings and wraps each one in a new
    * Asn1NumericString or Asn1PrintableString. The size ranges are not checked here, only later by
    * encode or decode.
    */
   public BuiltInStandardAttributes(
      CountryName country_name,
      AdministrationDomainName administration_domain_name,
      String network_address,
      String terminal_identifier,
      PrivateDomainName private_domain_name,
      String organization_name,
      String numeric_user_identifier,
      PersonalName personal_name,
      OrganizationalUnitNames organizational_unit_names
   ) {
      this.country_name = country_name;
      this.administration_domain_name = administration_domain_name;
      this.network_address = new Asn1NumericString(network_address);
      this.terminal_identifier = new Asn1PrintableString(terminal_identifier);
      this.private_domain_name = private_domain_name;
      this.organization_name = new Asn1PrintableString(organization_name);
      this.numeric_user_identifier = new Asn1NumericString(numeric_user_identifier);
      this.personal_name = personal_name;
      this.organizational_unit_names = organizational_unit_names;
   }

   /**
    * Clearing all nine fields lets decode reuse an instance. An element missing from new input
    * then stays null instead of keeping a value from an earlier decode.
    */
   public void init() {
      this.country_name = null;
      this.administration_domain_name = null;
      this.network_address = null;
      this.terminal_identifier = null;
      this.private_domain_name = null;
      this.organization_name = null;
      this.numeric_user_identifier = null;
      this.personal_name = null;
      this.organizational_unit_names = null;
   }

   @Override
   public boolean equals(Object obj) {   
         if (this == obj) {   
            return true;   
         } else if (!(obj instanceof BuiltInStandardAttributes)) {   
            return false;   
         } else {   
            BuiltInStandardAttributes cmp = (BuiltInStandardAttributes)obj;   
            // A field pair matches when both are null or when the left value's equals accepts the
            // right one. The first mismatch returns false, so later fields are not looked at.
            if (this.country_name != null) {   
               if (!this.country_name.equals(cmp.country_name)) {
                  return false;   
               }
            } else if (cmp.country_name != null) {   
               return false;   
            }   
   
            if (this.administration_domain_name != null) {   
               if (!this.administration_domain_name.equals(cmp.administration_domain_name)) {
                  return false;   
               }
            } else if (cmp.administration_domain_name != null) {   
               return false;   
            }   
   
            if (this.network_address != null) {   
               if (!this.network_address.equals(cmp.network_address)) {
                  return false;   
               }
            } else if (cmp.network_address != null) {   
               return false;   
            }   
   
            if (this.terminal_identifier != null) {   
               if (!this.terminal_identifier.equals(cmp.terminal_identifier)) {
                  return false;   
               }
            } else if (cmp.terminal_identifier != null) {   
               return false;   
            }   
   
            if (this.private_domain_name != null) {   
               if (!this.private_domain_name.equals(cmp.private_domain_name)) {
                  return false;   
               }
            } else if (cmp.private_domain_name != null) {   
               return false;   
            }   
   
            if (this.organization_name != null) {   
               if (!this.organization_name.equals(cmp.organization_name)) {
                  return false;   
               }
            } else if (cmp.organization_name != null) {   
               return false;   
            }   
   
            if (this.numeric_user_identifier != null) {   
               if (!this.numeric_user_identifier.equals(cmp.numeric_user_identifier)) {
                  return false;   
               }
            } else if (cmp.numeric_user_identifier != null) {   
               return false;   
            }   
   
            if (this.personal_name != null) {   
               if (!this.personal_name.equals(cmp.personal_name)) {
                  return false;   
               }
            } else if (cmp.personal_name != null) {   
               return false;   
            }   
   
            if (this.organizational_unit_names != null) {   
               if (!this.organizational_unit_names.equals(cmp.organizational_unit_names)) {
                  return false;   
               }
            } else if (cmp.organizational_unit_names != null) {   
               return false;   
            }   
   
            return true;   
         }   
   }

   @Override
   public int hashCode() {
      // Starts from 1 and folds in each non-null field as 31 * res + hash, in the same order as
      // equals. A null field is skipped entirely. For example, with only country_name set to a
      // value hashing to 5, the result is 31 * 1 + 5 = 36. Objects that equals accepts have the
      // same fields null and equal values in the rest, so they get the same hash.
      int res = 1;
      if (this.country_name != null) {
         res = 31 * res + this.country_name.hashCode();
      }

      if (this.administration_domain_name != null) {
         res = 31 * res + this.administration_domain_name.hashCode();
      }

      if (this.network_address != null) {
         res = 31 * res + this.network_address.hashCode();
      }

      if (this.terminal_identifier != null) {
         res = 31 * res + this.terminal_identifier.hashCode();
      }

      if (this.private_domain_name != null) {
         res = 31 * res + this.private_domain_name.hashCode();
      }

      if (this.organization_name != null) {
         res = 31 * res + this.organization_name.hashCode();
      }

      if (this.numeric_user_identifier != null) {
         res = 31 * res + this.numeric_user_identifier.hashCode();
      }

      if (this.personal_name != null) {
         res = 31 * res + this.personal_name.hashCode();
      }

      if (this.organizational_unit_names != null) {
         res = 31 * res + this.organizational_unit_names.hashCode();
      }

      return res;
   }

   /**
    * The explicit flag selects where the content length comes from. With it, a SEQUENCE tag must
    * come first in the buffer and its length is used. Without it, the caller has already read the
    * tag and passes the length in len.
    */
   public void decode(Asn1BerDecodeBuffer _bdecBuf, boolean explicit, int len) throws Asn1Exception, IOException {
      int implicitLen;
      if (explicit) {
         try {
            implicitLen = this.matchTag(_bdecBuf, Asn1Tag.SEQUENCE);
         } catch (Asn1Exception e) {
            throw e;
         }
      } else {
         implicitLen = len;
      }

      // Fields are reset only after the outer tag has matched. An element that is absent from the
      // input therefore leaves its field null.
      this.init();
      // The context limits matching to implicitLen bytes, so the element lookups below cannot read
      // past the end of this sequence.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(_bdecBuf, implicitLen);
      IntHolder vlen = new IntHolder();

      try {
         // Tag arguments are BER class, form and number: 64 is the application class, 128 the
         // context-specific class, 32 the constructed form and 0 the primitive form. country_name
         // is application 1, constructed. It is handed to CountryName.decode with explicit true,
         // the same flag encode uses for it.
         if (context.matchElemTag((short)64, (short)32, 1, vlen, false)) {
            this.country_name = new CountryName();
            this.country_name.decode(_bdecBuf, true, vlen.value);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         if (context.matchElemTag((short)64, (short)32, 2, vlen, false)) {
            this.administration_domain_name = new AdministrationDomainName();
            this.administration_domain_name.decode(_bdecBuf, true, vlen.value);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         // Context tag 0 is primitive, so the numeric string content is decoded implicitly with
         // the matched length. The character count is checked after decoding, so a bad value has
         // already been read when the exception is thrown.
         if (context.matchElemTag((short)128, (short)0, 0, vlen, true)) {
            this.network_address = new Asn1NumericString();
            this.network_address.decode(_bdecBuf, false, vlen.value);
            if (this.network_address.getLength() < 1 || this.network_address.getLength() > 16) {
               throw new Asn1ConsVioException(stringTable[16], this.network_address.getLength());
            }
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         if (context.matchElemTag((short)128, (short)0, 1, vlen, true)) {
            this.terminal_identifier = new Asn1PrintableString();
            this.terminal_identifier.decode(_bdecBuf, false, vlen.value);
            if (this.terminal_identifier.getLength() < 1 || this.terminal_identifier.getLength() > 24) {
               throw new Asn1ConsVioException(stringTable[17], this.terminal_identifier.getLength());
            }
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         // Context tag 2 is constructed and wraps private_domain_name, which is decoded with
         // explicit true to match encode. The buffer's byte count before and after the call gives
         // the bytes consumed, which must equal the length from the tag unless that length is
         // -9999. For example, a tag length of 10 with 9 bytes consumed throws
         // Asn1InvalidLengthException.
         if (context.matchElemTag((short)128, (short)32, 2, vlen, true)) {
            int len2 = _bdecBuf.getByteCount();
            this.private_domain_name = new PrivateDomainName();
            this.private_domain_name.decode(_bdecBuf, true, vlen.value);
            int diff = _bdecBuf.getByteCount() - len2;
            if (diff != vlen.value && vlen.value != -9999) {
               throw new Asn1InvalidLengthException();
            }
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         if (context.matchElemTag((short)128, (short)0, 3, vlen, true)) {
            this.organization_name = new Asn1PrintableString();
            this.organization_name.decode(_bdecBuf, false, vlen.value);
            if (this.organization_name.getLength() < 1 || this.organization_name.getLength() > 256) {
               throw new Asn1ConsVioException(stringTable[14], this.organization_name.getLength());
            }
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         if (context.matchElemTag((short)128, (short)0, 4, vlen, true)) {
            this.numeric_user_identifier = new Asn1NumericString();
            this.numeric_user_identifier.decode(_bdecBuf, false, vlen.value);
            if (this.numeric_user_identifier.getLength() < 1 || this.numeric_user_identifier.getLength() > 32) {
               throw new Asn1ConsVioException(stringTable[15], this.numeric_user_identifier.getLength());
            }
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         // personal_name and, below, organizational_unit_names get the same consumed-length check
         // as private_domain_name. Unlike it, both are decoded and encoded with explicit false
         // inside their context wrapper.
         if (context.matchElemTag((short)128, (short)32, 5, vlen, true)) {
            int len2 = _bdecBuf.getByteCount();
            this.personal_name = new PersonalName();
            this.personal_name.decode(_bdecBuf, false, vlen.value);
            int diff = _bdecBuf.getByteCount() - len2;
            if (diff != vlen.value && vlen.value != -9999) {
               throw new Asn1InvalidLengthException();
            }
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         if (context.matchElemTag((short)128, (short)32, 6, vlen, true)) {
            int len2 = _bdecBuf.getByteCount();
            this.organizational_unit_names = new OrganizationalUnitNames();
            this.organizational_unit_names.decode(_bdecBuf, false, vlen.value);
            int diff = _bdecBuf.getByteCount() - len2;
            if (diff != vlen.value && vlen.value != -9999) {
               throw new Asn1InvalidLengthException();
            }
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      // A known element left over here appeared out of sequence order.
      if (!context.expired()) {
         Asn1Tag tag = _bdecBuf.peekTag();

         try {
            if (tag.equals((short)64, (short)32, 1)
               || tag.equals((short)64, (short)32, 2)
               || tag.equals((short)128, (short)0, 0)
               || tag.equals((short)128, (short)0, 1)
               || tag.equals((short)128, (short)32, 2)
               || tag.equals((short)128, (short)0, 3)
               || tag.equals((short)128, (short)0, 4)
               || tag.equals((short)128, (short)32, 5)
               || tag.equals((short)128, (short)32, 6)) {
               throw new Asn1SeqOrderException();
            }
         } catch (Asn1Exception e) {
            throw e;
         }
      }

   }

   /**
    * Returns the number of bytes written. Elements go from the last one to the first, and each
    * tag-and-length header is written after its contents. The buffer is therefore filled from the
    * back, and the finished bytes come out in sequence order. Reordering these blocks would
    * reorder the output.
    */
   public int encode(Asn1BerEncodeBuffer _bencBuf, boolean explicit) throws Asn1Exception {
      // Running total of content plus header bytes. For example, with only network_address set to
      // the two-digit string "12": 2 content bytes plus a 2-byte context header give 4, and the
      // explicit SEQUENCE header adds 2 more, for 6.
      int _aal = 0;
      int len;

      try {
         if (this.organizational_unit_names != null) {
            // The length returned for the contents is needed before the header can be written,
            // which is why each header call comes after its encode call.
            len = this.organizational_unit_names.encode(_bencBuf, false);
            _aal += len + _bencBuf.encodeTagAndLength((short)128, (short)32, 6, len);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         if (this.personal_name != null) {
            len = this.personal_name.encode(_bencBuf, false);
            _aal += len + _bencBuf.encodeTagAndLength((short)128, (short)32, 5, len);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         if (this.numeric_user_identifier != null) {
            // The range check runs before this element writes anything. A violation throws without
            // adding bytes for it, but elements already encoded stay in the buffer.
            if (this.numeric_user_identifier.getLength() < 1 || this.numeric_user_identifier.getLength() > 32) {
               throw new Asn1ConsVioException(stringTable[1], this.numeric_user_identifier.getLength());
            }

            len = this.numeric_user_identifier.encode(_bencBuf, false);
            _aal += len + _bencBuf.encodeTagAndLength((short)128, (short)0, 4, len);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         if (this.organization_name != null) {
            if (this.organization_name.getLength() < 1 || this.organization_name.getLength() > 256) {
               throw new Asn1ConsVioException(stringTable[3], this.organization_name.getLength());
            }

            len = this.organization_name.encode(_bencBuf, false);
            _aal += len + _bencBuf.encodeTagAndLength((short)128, (short)0, 3, len);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         if (this.private_domain_name != null) {
            // private_domain_name is encoded with explicit true inside its context tag 2 wrapper,
            // the same flag decode uses for it.
            len = this.private_domain_name.encode(_bencBuf, true);
            _aal += len + _bencBuf.encodeTagAndLength((short)128, (short)32, 2, len);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         if (this.terminal_identifier != null) {
            if (this.terminal_identifier.getLength() < 1 || this.terminal_identifier.getLength() > 24) {
               throw new Asn1ConsVioException(stringTable[2], this.terminal_identifier.getLength());
            }

            len = this.terminal_identifier.encode(_bencBuf, false);
            _aal += len + _bencBuf.encodeTagAndLength((short)128, (short)0, 1, len);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         if (this.network_address != null) {
            if (this.network_address.getLength() < 1 || this.network_address.getLength() > 16) {
               throw new Asn1ConsVioException(stringTable[0], this.network_address.getLength());
            }

            len = this.network_address.encode(_bencBuf, false);
            _aal += len + _bencBuf.encodeTagAndLength((short)128, (short)0, 0, len);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         if (this.administration_domain_name != null) {
            // No header is added for this element or for country_name below. The count their own
            // encode returns, with explicit true, is added to the total as is.
            _aal += this.administration_domain_name.encode(_bencBuf, true);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         if (this.country_name != null) {
            _aal += this.country_name.encode(_bencBuf, true);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      // Without explicit, only the contents and their element headers are written. The caller then
      // has to supply the outer tag and length.
      if (explicit) {
         _aal += _bencBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
      }

      return _aal;
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      try {
         // Prints the variable name followed by a header label at _level. Each non-null field then
         // prints at _level + 1 under its label, and the output ends with an indented closing
         // line.
         this.indent(_out, _level);
         _out.println(_varName + stringTable[7]);
         if (this.country_name != null) {
            this.country_name.print(_out, stringTable[8], _level + 1);
         }
      } catch (Asn1ConsVioException e) {
         throw e;
      }

      try {
         if (this.administration_domain_name != null) {
            this.administration_domain_name.print(_out, stringTable[6], _level + 1);
         }
      } catch (Asn1ConsVioException e) {
         throw e;
      }

      try {
         if (this.network_address != null) {
            this.network_address.print(_out, stringTable[11], _level + 1);
         }
      } catch (Asn1ConsVioException e) {
         throw e;
      }

      try {
         if (this.terminal_identifier != null) {
            this.terminal_identifier.print(_out, stringTable[4], _level + 1);
         }
      } catch (Asn1ConsVioException e) {
         throw e;
      }

      try {
         if (this.private_domain_name != null) {
            this.private_domain_name.print(_out, stringTable[9], _level + 1);
         }
      } catch (Asn1ConsVioException e) {
         throw e;
      }

      try {
         if (this.organization_name != null) {
            this.organization_name.print(_out, stringTable[12], _level + 1);
         }
      } catch (Asn1ConsVioException e) {
         throw e;
      }

      try {
         if (this.numeric_user_identifier != null) {
            this.numeric_user_identifier.print(_out, stringTable[10], _level + 1);
         }
      } catch (Asn1ConsVioException e) {
         throw e;
      }

      try {
         if (this.personal_name != null) {
            this.personal_name.print(_out, stringTable[5], _level + 1);
         }
      } catch (Asn1ConsVioException e) {
         throw e;
      }

      try {
         if (this.organizational_unit_names != null) {
            this.organizational_unit_names.print(_out, stringTable[13], _level + 1);
         }
      } catch (Asn1ConsVioException e) {
         throw e;
      }

      this.indent(_out, _level);
      _out.println("");
   }
}
