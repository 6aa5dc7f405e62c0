package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.crmf.CertId;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class OOBCertHash extends Asn1Type
{
	private static final long serialVersionUID = (long) 0x37;
	public AlgorithmIdentifier hashAlg;
	public CertId certId;
	public Asn1BitString hashVal;
	
	public OOBCertHash()
	{
		init();
	}
	
	public OOBCertHash(AlgorithmIdentifier hashAlg, CertId certId, Asn1BitString hashVal)
	{
		this.hashAlg = hashAlg;
		this.certId = certId;
		this.hashVal = hashVal;
	}
	
	public OOBCertHash(Asn1BitString hashVal)
	{
		this.hashVal = hashVal;
	}
	
	public void init()
	{
		this.hashAlg = null;
		this.certId = null;
		this.hashVal = null;
	}
	
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException
	{
		try
		{
			if(explicit)
			{
				implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
			}
		}catch(Asn1Exception _ex)
		{
			throw _ex;
		}

		int length = implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder holder = new IntHolder();
		
		if(context.matchElemTag((short)128, (short)32, 0, holder, true))
		{
			int byteCount = buffer.getByteCount();
			this.hashAlg = new AlgorithmIdentifier();
			this.hashAlg.decode(buffer, true, holder.value);

			try
			{
				if((buffer.getByteCount() - byteCount != holder.value) && 
						(holder.value != -9999))
				{
					throw new Asn1InvalidLengthException();
				}
			}catch(Asn1Exception _ex)
			{
				throw _ex;
			}
		}

		if(context.matchElemTag((short)128, (short)32, 1, holder, true))
		{
			int byteCount = buffer.getByteCount();
			this.certId = new CertId();
			this.certId.decode(buffer, true, holder.value);

			try
			{
				if((buffer.getByteCount() - byteCount != holder.value) && 
						(holder.value != -9999))
				{
					throw new Asn1InvalidLengthException();
				}
			}catch(Asn1Exception _ex)
			{
				throw _ex;
			}
		}

		boolean hashValFound = context.matchElemTag((short)0, (short)0, 3, holder, false);
		if(hashValFound)
		{
			this.hashVal = new Asn1BitString();
			this.hashVal.decode(buffer, true, holder.value);
		}

		if(!hashValFound || PKIStatusInfo.abortOnError)
		{
			try
			{
				throw new Asn1MissingRequiredException(buffer, fieldNames[5]);
			}catch(Asn1Exception _ex)
			{
				throw _ex;
			}
		}

		if(!context.expired())
		{
			Asn1Tag tag = buffer.peekTag();
			try
			{
				if(tag.equals((short)128, (short)32, 0) || 
				   tag.equals((short)128, (short)32, 1) ||
				   tag.equals((short)0, (short)0, 3))
				{
					throw new Asn1SeqOrderException();
				}
			}catch(Asn1Exception _ex)
			{
				throw _ex;
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception
	{
		int length = 0;

		if(this.hashVal != null)
		{
			length += this.hashVal.encode(buffer, true);

			try
			{
				if(PKIStatusInfo.abortOnError)
				{
					throw new Asn1MissingRequiredException(fieldNames[4]);
				}

				if(this.certId != null)
				{
					int elemLength = this.certId.encode(buffer, true);
					length += elemLength + 
							buffer.encodeTagAndLength((short)128, (short)32, 1, elemLength);
				}

				if(this.hashAlg != null)
				{
					int elemLength = this.hashAlg.encode(buffer, true);
					length += elemLength + 
							buffer.encodeTagAndLength((short)128, (short)32, 0, elemLength);
				}

				if(explicit)
				{
					length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
				}
			}catch(Asn1Exception _ex)
			{
				throw _ex;
			}

			return length;
		}
		
		try
		{
			throw new Asn1MissingRequiredException(fieldNames[4]);
		}catch(Asn1Exception _ex)
		{
			throw _ex;
		}
	}

	@Override
	public void print(PrintStream out, String varName, int level)
	{
		try
		{
			indent(out, level);
			out.println(varName + fieldNames[1]);

			if(this.hashAlg != null)
			{
				this.hashAlg.print(out, fieldNames[3], level + 1);
			}
		}catch(Asn1InvalidLengthException _ex)
		{
			throw _ex;
		}

		try
		{
			if(this.certId != null)
			{
				this.certId.print(out, fieldNames[0], level + 1);
			}
		}catch(Asn1InvalidLengthException _ex)
		{
			throw _ex;
		}

		try
		{
			if(this.hashVal != null)
			{
				this.hashVal.print(out, fieldNames[2], level + 1);
			}
		}catch(Asn1InvalidLengthException _ex)
		{
			throw _ex;
		}

		indent(out, level);
		out.println("");
	}

	private static final String[] fieldNames;

	// XOR-decodes the string table
	static
	{
		String[] tmpArray = new String[6];
		String tmpString = "".intern();

		int n = -1;

		outter:
		while( true )
		{
			int n2 = n;
			final char[] charArray = tmpString.toCharArray();
			int n3 = 0;
			int n4 = charArray.length;
			do
			{
				final char[] array = charArray;
				final int n5 = n3;
				final char c = array[n5];
				final char c2;
				switch ( n3 % 5 )
				{
					case 0:
					{
						c2 = '\u0006';
						break;
					}
					case 1:
					{
						c2 = '\f';
						break;
					}
					case 2:
					{
						c2 = 'q';
						break;
					}
					case 3:
					{
						c2 = '4';
						break;
					}
					default:
					{
						c2 = '\u000f';
						break;
					}
				}
				array[n5] = (char)(c ^ c2);
				++n3;
			}
			while ( n3 < n4 );

			final String intern = new String(charArray).intern();
			switch ( n2 )
			{
				case 0:
				{
					tmpArray[ 1 ] = intern;
					tmpString = "".intern();
					n = 1;
					continue;
				}

				case 1:
				{
					tmpArray[ 2 ] = intern;
					tmpString = "".intern();
					n = 2;
					continue;
				}

				case 2:
				{
					tmpArray[ 3 ] = intern;
					tmpString = "".intern();
					n = 3;
					continue;
				}

				case 3:
				{
					tmpArray[ 4 ] = intern;
					tmpString = "".intern();
					n = 4;
					continue;
				}

				case 4:
				{
					tmpArray[ 5 ] = intern;
					fieldNames = tmpArray;
					setKey( KeyConstants.kh );
					break outter;
				}

				default:
				{
					tmpArray[ 0 ] = intern;
					tmpString = "".intern();
					n = 0;
					break;
				}
			}
		}
	}
}
