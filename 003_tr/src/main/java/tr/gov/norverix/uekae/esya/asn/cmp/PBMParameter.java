package tr.gov.norverix.uekae.esya.asn.cmp;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class PBMParameter extends Asn1Type
{
	private static final long serialVersionUID = (long) 0x37;
	public Asn1OctetString salt;
	public AlgorithmIdentifier owf;
	public Asn1Integer iterationCount;
	public AlgorithmIdentifier mac;
	
	public PBMParameter()
	{
		init();
	}
	
	public PBMParameter(Asn1OctetString salt, AlgorithmIdentifier owf, Asn1Integer iterationCount, AlgorithmIdentifier mac)
	{
		this.salt = salt;
		this.owf = owf;
		this.iterationCount = iterationCount;
		this.mac = mac;
	}
	
	public PBMParameter(byte[] salt, AlgorithmIdentifier owf, long iterationCount, AlgorithmIdentifier mac)
	{
		this.salt = new Asn1OctetString(salt);
		this.owf = owf;
		this.iterationCount = new Asn1Integer(iterationCount);
		this.mac = mac;
	}
	
	public void init()
	{
		this.salt = null;
		this.owf = null;
		this.iterationCount = null;
		this.mac = null;
	}
	
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException
	{
		boolean abortOnError = PKIStatusInfo.abortOnError;

		try	{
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

		try
		{
			if(!context.matchElemTag((short)0, (short)0, 4, holder, false))
			{
				throw new Asn1MissingRequiredException(buffer, fieldNames[1]);
			}
			this.salt = new Asn1OctetString();
			this.salt.decode(buffer, true, holder.value);
			if(abortOnError)
			{
				throw new Asn1MissingRequiredException(buffer, fieldNames[1]);
			}

			try
			{
				if(!context.matchElemTag((short)0, (short)32, 16, holder, false))
				{
					throw new Asn1MissingRequiredException(buffer, fieldNames[2]);
				}
				this.owf = new AlgorithmIdentifier();
				this.owf.decode(buffer, true, holder.value);
				if(abortOnError)
				{
					throw new Asn1MissingRequiredException(buffer, fieldNames[2]);
				}

				try
				{
					if(!context.matchElemTag((short)0, (short)0, 2, holder, false))
					{
						throw new Asn1MissingRequiredException(buffer, fieldNames[3]);
					}
					this.iterationCount = new Asn1Integer();
					this.iterationCount.decode(buffer, true, holder.value);
					if(abortOnError)
					{
						throw new Asn1MissingRequiredException(buffer, fieldNames[3]);
					}

					try {
						if(!context.matchElemTag((short)0, (short)32, 16, holder, false))
						{
							throw new Asn1MissingRequiredException(buffer, fieldNames[0]);
						}

						this.mac = new AlgorithmIdentifier();
						this.mac.decode(buffer, true, holder.value);
						if(abortOnError)
						{
							throw new Asn1MissingRequiredException(buffer, fieldNames[0]);
						}

						try
						{
							if(!context.expired())
							{
								Asn1Tag tag = buffer.peekTag();

								if(tag.equals((short)0, (short)0, 4) ||
										tag.equals((short)0, (short)32, 16) ||
										tag.equals((short)0, (short)0, 2))
								{
									throw new Asn1SeqOrderException();
								}
							}
						}catch(Asn1Exception _ex)
						{
							throw _ex;
						}
					}
					catch(Asn1Exception _ex)
					{
						throw _ex;
					}
				}catch(Asn1Exception _ex)
				{
					throw _ex;
				}
			}catch(Asn1Exception _ex)
			{
				throw _ex;
			}
		}catch(Asn1Exception _ex)
		{
			throw _ex;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception
	{
		boolean abortOnError = PKIStatusInfo.abortOnError;
		int length = 0;

			try {
				if(this.mac != null)
				{
					length += this.mac.encode(buffer, true);

					try
					{
						if(!abortOnError)
						{

							try {
								if(this.iterationCount != null)
								{
									length += this.iterationCount.encode(buffer, true);

									try {
										if(!abortOnError) {
											try {
												if(this.owf != null)
												{
													length += this.owf.encode(buffer, true);

													try
													{
														if(!abortOnError) {

															try {
																if(this.salt != null)
																{
																	length += this.salt.encode(buffer, true);

																	try
																	{
																		if(!abortOnError) {
																			if(explicit)
																			{
																				length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
																			}
																		}
																		else
																		{
																			throw new Asn1MissingRequiredException(fieldNames[4]);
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
															}catch(Asn1Exception _ex)
															{
																throw _ex;
															}
														}
														else
														{
															throw new Asn1MissingRequiredException(fieldNames[5]);
														}

													}catch(Asn1Exception _ex)
													{
														throw _ex;
													}
												}

												try
												{
													throw new Asn1MissingRequiredException(fieldNames[5]);
												}catch(Asn1Exception _ex)
												{
													throw _ex;
												}
											}catch(Asn1Exception _ex)
											{
												throw _ex;
											}
										}
										else
										{
											throw new Asn1MissingRequiredException(fieldNames[7]);
										}

									}catch(Asn1Exception _ex)
									{
										throw _ex;
									}
								}

								try
								{
									throw new Asn1MissingRequiredException(fieldNames[7]);
								}catch(Asn1Exception _ex)
								{
									throw _ex;
								}
							}catch(Asn1Exception _ex) {
								throw _ex;
							}
						} else {
							throw new Asn1MissingRequiredException(fieldNames[6]);
						}

					}catch(Asn1Exception _ex)
					{
						throw _ex;
					}
				}

				try
				{
					throw new Asn1MissingRequiredException(fieldNames[6]);
				}catch(Asn1Exception _ex)
				{
					throw _ex;
				}
			}catch (Asn1Exception _ex) {
				throw _ex;
			}
	}

	@Override
	public void print(PrintStream out, String varName, int level)
	{
		try
		{
			indent(out, level);
			out.println(varName + fieldNames[10]);

			if(this.salt != null)
			{
				this.salt.print(out, fieldNames[12], level + 1);
			}
		}catch(Asn1MissingRequiredException _ex)
		{
			throw _ex;
		}

		try
		{
			if(this.owf != null)
			{
				this.owf.print(out, fieldNames[8], level + 1);
			}
		}catch(Asn1MissingRequiredException _ex)
		{
			throw _ex;
		}

		try
		{
			if(this.iterationCount != null)
			{
				this.iterationCount.print(out, fieldNames[9], level + 1);
			}
		}catch(Asn1MissingRequiredException _ex)
		{
			throw _ex;
		}

		try
		{
			if(this.mac != null)
			{
				this.mac.print(out, fieldNames[11], level + 1);
			}
		}catch(Asn1MissingRequiredException _ex)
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
		String[] tmpArray = new String[13];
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
						c2 = '`';
						break;
					}
					case 1:
					{
						c2 = 'N';
						break;
					}
					case 2:
					{
						c2 = '1';
						break;
					}
					case 3:
					{
						c2 = 'R';
						break;
					}
					default:
					{
						c2 = '\u000b';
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
					tmpString = "".intern();
					n = 5;
					continue;
				}

				case 5:
				{
					tmpArray[ 6 ] = intern;
					tmpString = "".intern();
					n = 6;
					continue;
				}

				case 6:
				{
					tmpArray[ 7 ] = intern;
					tmpString = "".intern();
					n = 7;
					continue;
				}

				case 7:
				{
					tmpArray[ 8 ] = intern;
					tmpString = "".intern();
					n = 8;
					continue;
				}

				case 8:
				{
					tmpArray[ 9 ] = intern;
					tmpString = "".intern();
					n = 9;
					continue;
				}

				case 9:
				{
					tmpArray[ 10 ] = intern;
					tmpString = "".intern();
					n = 10;
					continue;
				}

				case 10:
				{
					tmpArray[ 11 ] = intern;
					tmpString = "".intern();
					n = 11;
					continue;
				}

				case 11:
				{
					tmpArray[ 12 ] = intern;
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
