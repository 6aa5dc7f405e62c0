package tr.com.fendadex.esign.cipher;

/**
 * Holds fixed-size byte buffers, int fields with set starting values, and String fields that are
 * read only through getters. No method in this class writes to any field after construction.
 */
public class CipherState
{
	/**
	 * Each instance allocates its own zero-filled buffer of the length shown. These fields are
	 * assigned only here, so their lengths stay fixed for the life of the object.
	 */
	private byte				bytes1[]		= new byte[12];
	/**
	 * Each instance starts with the literal values in these initializers. No setter exists, so
	 * they keep these values.
	 */
	private int					number1			= 1778135450;
	/**
	 * The String fields have no initializer and are never assigned in this class. They therefore
	 * start as null, and a getter returns null unless a value is stored by other means.
	 */
	private String				text1;
	
	private byte				bytes2[]		= new byte[20];
	private byte				bytes3[]		= new byte[59];
	/**
	 * 0xa0 is 160 bytes.
	 */
	private byte				bytes4[]		= new byte[0xa0];
	
	private String				text2;
	private byte				bytes5[]		= new byte[20];
	private byte				bytes6[]		= new byte[28];
	private int					number2			= 508098027;
	private byte				bytes7[]		= new byte[5];
	private byte				bytes8[]		= new byte[49];
	private byte				bytes9[]		= new byte[21];
	
	private int					number3			= -924346869;
	private int					number4			= 349811239;
	private String				text3;
	private String				text4;
	private String				text5;
	
	private int					number5			= -1707666403;
	
	private String				text6;
	private int					number6			= -856841493;
	
	private String				text7;
	private byte				bytes10[]		= new byte[8];
	
	private int					number7			= -153080958;
	private byte				bytes11[]		= new byte[35];
	private byte				bytes12[]		= new byte[37];
	private String				text8;
	private String				text9;
	
	private int					offset			= -361537453;
	
	private int					number9			= -2043107442;
	private String				text10;
	private String				text11;
	private String				tagPart;
	private String				text14;
	private String				fallback;
	private String				text16;
	private String				text17;
	private String				text18;
	private String				text19;
	private String				text20;
	private String				text21;
	private String				text22;
	private String				text23;
	private String				aux;
	
	private String				text25;
	private String				text26;
	private String				text27;
	private String				text28;
	private String				text29;
	private String				text30;
	private String				text31;
	private String				text32;
	private String				text33;
	private String				text34;
	
	private String				text35;
	private String				text36;
	private String				text37;
	private String				text38;
	private String				text39;
	private String				text40;
	private String				text41;
	private String				text42;
	private String				text43;
	private String				text44;
	
	private String				text45;
	private String				text46;
	private String				text47;
	private String				text48;
	private String				text49;
	private String				text50;
	private String				text51;
	private String				text52;
	private String				text53;
	private String				text54;
	
	private String				text55;
	private String				text56;
	private String				text57;
	private String				text58;
	private String				text59;
	private String				text60;
	private String				text61;
	
	/**
	 * Each getter returns the field reference as is. Strings are immutable, so callers cannot
	 * change this object's state through them. The getters follow no order, so find them by name
	 * rather than by position.
	 */
	public String getText3( )
	{
		return text3;
	}
	public String getText49( )
	{
		return text49;
	}
	public String getText50( )
	{
		return text50;
	}
	public String getText36( )
	{
		return text36;
	}
	public String getText52( )
	{
		return text52;
	}
	public String getText55( )
	{
		return text55;
	}
	public String getText29( )
	{
		return text29;
	}
	public String getText2( )
	{
		return text2;
	}
	public String getText56( )
	{
		return text56;
	}
	public String getText51( )
	{
		return text51;
	}
	public String getText46( )
	{
		return text46;
	}
	public String getText42( )
	{
		return text42;
	}
	public String getText41( )
	{
		return text41;
	}
	public String getText25( )
	{
		return text25;
	}
	public String getText34( )
	{
		return text34;
	}
	public String getText20( )
	{
		return text20;
	}
	public String getText22( )
	{
		return text22;
	}
	public String getText4( )
	{
		return text4;
	}
	public String getText60( )
	{
		return text60;
	}
	public String getTagPart( )
	{
		return tagPart;
	}
	public String getText19( )
	{
		return text19;
	}
	public String getText61( )
	{
		return text61;
	}
	public String getText54( )
	{
		return text54;
	}
	public String getText39( )
	{
		return text39;
	}
	public String getText53( )
	{
		return text53;
	}
	public String getText30( )
	{
		return text30;
	}
	public String getText31( )
	{
		return text31;
	}
	public String getText23( )
	{
		return text23;
	}
	public String getText9( )
	{
		return text9;
	}
	public String getText44( )
	{
		return text44;
	}
	public String getFallback( )
	{
		return fallback;
	}
	public String getText14( )
	{
		return text14;
	}
	public String getText38( )
	{
		return text38;
	}
	public String getText5( )
	{
		return text5;
	}
	public String getText10( )
	{
		return text10;
	}
	public String getText59( )
	{
		return text59;
	}
	public String getText16( )
	{
		return text16;
	}
	public String getText37( )
	{
		return text37;
	}
	public String getText26( )
	{
		return text26;
	}
	public String getText7( )
	{
		return text7;
	}
	public String getText43( )
	{
		return text43;
	}
	public String getText47( )
	{
		return text47;
	}
	public String getText6( )
	{
		return text6;
	}
	public String getText40( )
	{
		return text40;
	}
	public String getText35( )
	{
		return text35;
	}
	public String getAux( )
	{
		return aux;
	}
	public String getText45( )
	{
		return text45;
	}
	public String getText28( )
	{
		return text28;
	}
	public String getText33( )
	{
		return text33;
	}
	public String getText17( )
	{
		return text17;
	}
	public String getText58( )
	{
		return text58;
	}
	public String getText32( )
	{
		return text32;
	}
	public String getText48( )
	{
		return text48;
	}
	public String getText18( )
	{
		return text18;
	}
	public String getText8( )
	{
		return text8;
	}
	public String getText27( )
	{
		return text27;
	}
	public String getText11( )
	{
		return text11;
	}
	public String getText1( )
	{
		return text1;
	}
	public String getText21( )
	{
		return text21;
	}
	public String getText13( )
	{
		return text13;
	}
	public String getText57( )
	{
		return text57;
	}
	
}
