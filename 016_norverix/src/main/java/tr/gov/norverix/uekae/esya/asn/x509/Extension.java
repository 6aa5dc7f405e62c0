/*
 * Models an extension as an ASN.1 SEQUENCE of an object identifier, an optional criticality flag
 * and an octet-string value, and converts it to and from BER. Constructors and init fill the three
 * public fields, decode reads them from a buffer in member order, encode writes them back, and
 * print dumps them, with criticality defaulting to false throughout. A static label table filled
 * at class load supplies the names used in missing-field errors and printed output, so decode,
 * encode and print rely on the static block having run.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class Extension extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	public Asn1ObjectIdentifier extnID;
    public Asn1Boolean critical;
    public Asn1OctetString extnValue;

    public Extension()
    {
        init();
    }


    public Extension(Asn1ObjectIdentifier extnID_,
                     Asn1Boolean critical_,
                     Asn1OctetString extnValue_)
    {
        extnID = extnID_;
        critical = critical_;
        extnValue = extnValue_;
    }

  
   /**
    * Leaves criticality at false, which encode then omits from the output.
    */
   public Extension(Asn1ObjectIdentifier extnID_,
                    Asn1OctetString extnValue_)
   {
       extnID = extnID_;
       
       critical = new Asn1Boolean(false);
    
       extnValue = extnValue_;
   }

   
    public Extension(int[] extnID_,
                     boolean critical_,
                     byte[] extnValue_)
    {
        extnID = new Asn1ObjectIdentifier(extnID_);
        critical = new Asn1Boolean(critical_);
        extnValue = new Asn1OctetString(extnValue_);
    }

   
   public Extension(int[] extnID_,
                    byte[] extnValue_)
   {
       extnID = new Asn1ObjectIdentifier(extnID_);
       
       critical = new Asn1Boolean(false);
    
       extnValue = new Asn1OctetString(extnValue_);
   }

   
    /**
     * Critical becomes false rather than null, so a decode that finds no BOOLEAN still yields a
     * non-null false flag; the two required fields stay null until decoded or assigned.
     */
    public void init()
    {
        extnID = null;
      
        critical = new Asn1Boolean(false);
     
        extnValue = null;
    }

    public boolean equals(Object obj)
    {
      if (this == obj) return true;
      if ((obj instanceof Extension) == false) return false;

      boolean equal = true;
      Extension lhs = this;
      Extension rhs = (Extension)obj;

      
      // Each field is compared null-safely: both null counts as equal, exactly one null as
      // unequal.
      if (lhs.extnID == null)
      {
        if (rhs.extnID != null) return false;
      }
      else if (!lhs.extnID.equals(rhs.extnID))
        return false;
        

      
      if (lhs.critical == null)
      {
        if (rhs.critical != null) return false;
      }
      else if (!lhs.critical.equals(rhs.critical))
        return false;
        

      
      if (lhs.extnValue == null)
      {
        if (rhs.extnValue != null) return false;
      }
      else if (!lhs.extnValue.equals(rhs.extnValue))
        return false;
        

      return equal;
    }

    public int hashCode()
    {
        // Folds the fields with multiplier 31 starting from 1, skipping null fields; for example,
        // with only extnID set the result is 31 + extnID.hashCode().
        int h = 1;
      if (extnID != null) {
        h = h*31 + extnID.hashCode();
       }
      if (critical != null) {
        h = h*31 + critical.hashCode();
       }
      if (extnValue != null) {
        h = h*31 + extnValue.hashCode();
       }

      return h;
    }

    // XOR-masked string table, unmasked once at class load
    private static final String[] strings;

    static
    {
        String[] masked = { "", "", "", "", "", "", "", "" };
        String[] table = new String[masked.length];
        for (int i = 0; i < masked.length; i++)
        {
            table[i] = unmask(masked[i]);
        }
        strings = table;
        setKey(KeyHolder.key);
    }

    /**
     * XORs each character with a value picked by its position modulo 5 (position 7 gives 7 % 5 =
     * 2, hence 17), so applying it twice returns the input; the result is interned.
     */
    private static String unmask(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int k;
            switch (i % 5)
            {
                case 0:
                    k = 22;
                    break;
                case 1:
                    k = 7;
                    break;
                case 2:
                    k = 17;
                    break;
                case 3:
                    k = 7;
                    break;
                default:
                    k = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }

    
    public void decode
        (Asn1BerDecodeBuffer __buf__, boolean __explicit__, int __tlen__) 
      throws Asn1Exception, java.io.IOException
    {
      // When explicit, the SEQUENCE tag is read here and its length bounds the context; otherwise
      // the caller has already consumed the tag and passes its length.
      int __len__ = __explicit__ ?
         matchTag(__buf__, Asn1Tag.SEQUENCE) : __tlen__;

      // Resetting first means fields left over from an earlier decode cannot survive, and an
      // absent flag reads as false.
      init();

      Asn1BerDecodeContext __ctx__ = 
        new Asn1BerDecodeContext(__buf__, __len__);

      IntHolder __lenHolder__ = new IntHolder();

      
         // Universal tag 6 is OBJECT IDENTIFIER; it is required, so its absence aborts with the
         // label at index 1.
         if (__ctx__.matchElemTag(
            (short)0, (short)0, 
            6, __lenHolder__, false))
         {
            extnID = new Asn1ObjectIdentifier();
            extnID.decode(__buf__, true, __lenHolder__.value);
         }
         else throw new Asn1MissingRequiredException(__buf__, strings[1]);
       

      
         // Universal tag 1 is BOOLEAN and optional; when absent, critical keeps the false set by
         // init.
         if (__ctx__.matchElemTag(
            (short)0, (short)0, 
            1, __lenHolder__, false))
         {
            critical = new Asn1Boolean();
            critical.decode(__buf__, true, __lenHolder__.value);
         }
       

      
         // Universal tag 4 is OCTET STRING and required.
         if (__ctx__.matchElemTag(
            (short)0, (short)0, 
            4, __lenHolder__, false))
         {
            extnValue = new Asn1OctetString();
            extnValue.decode(__buf__, true, __lenHolder__.value);
         }
         else throw new Asn1MissingRequiredException(__buf__, strings[0]);
       

      // If bytes remain and the next tag is one of the three member tags, a member was repeated or
      // out of order and a sequence-order error is raised; any other leftover tag passes without
      // error here.
      if (__ctx__.expired() == false)
      {
        Asn1Tag __t = __buf__.peekTag();
        boolean __valid__ = false;
        
        
        if (__t.equals(
          (short)0, (short)0, 6))
          __valid__ = true;
        else if (__t.equals(
          (short)0, (short)0, 1))
          __valid__ = true;
        else if (__t.equals(
          (short)0, (short)0, 4))
          __valid__ = true;
        
        if (__valid__) {
          throw new Asn1SeqOrderException();
        }
      }
      
      return;
    }

    
    public int encode(Asn1BerEncodeBuffer __buf__, boolean __explicit__) 
      throws Asn1Exception
    {
      int __bytes__ = 0;
      

        
      // Members are written last to first, and each return value adds to the running length that
      // the SEQUENCE header then uses.
      if (extnValue != null) __bytes__ += extnValue.encode(__buf__, true);
      else throw new Asn1MissingRequiredException(strings[3]);
      

        
      // A false flag is left out, as DER requires for a DEFAULT value, so new Extension(id, value)
      // encodes just the identifier and the value.
      if ((critical != null) && 
         (critical.equals(false) == false))
        __bytes__ += critical.encode(__buf__, true);
      

        
      if (extnID != null) __bytes__ += extnID.encode(__buf__, true);
      else throw new Asn1MissingRequiredException(strings[2]);
      
      // Only an explicit encoding adds the SEQUENCE tag and length, counted into the returned
      // total.
      if (__explicit__)  __bytes__ += __buf__.encodeTagAndLength(Asn1Tag.SEQUENCE, __bytes__);

      return __bytes__;
    }


    public void print(java.io.PrintStream ps, String fname, int indent)
    {
        indent(ps, indent);
        // Prints a header line, then each non-null field one indent level deeper, then a blank
        // line at the starting indent.
        ps.println(fname + strings[4]);

       
        if (extnID != null) extnID.print(ps, strings[6], indent+1);
     

        
        if (critical != null) critical.print(ps, strings[5], indent+1);
     

        
        if (extnValue != null) extnValue.print(ps, strings[7], indent+1);
     

        indent(ps, indent);
        ps.println("");
 
    }
}
