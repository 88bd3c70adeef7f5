/*
 * Encodes column types as 16-bit ints: the low byte holds a base type, the high byte holds a
 * class, and bit 0x8000 marks wide-character classes. Each combined constant ORs one class with
 * one base. The predicates test a code by masking one part and comparing it with a class or base
 * value. getTypeFromName maps lower-case type names to these combined codes.
 */
package com.lanrarix.sqdata.record.common;

public class ColType {
	/**
	 * Base values live in the low byte that BASE_MASK selects, so the same base can appear under
	 * two classes, as BASE_TST does in both TIMESTAMP and MSTST.
	 */
	public static final int BASE_NULL        =0x0000;
	
	public static final int BASE_TINY        =0x0001;
	public static final int BASE_SHORT       =0x0002;
	public static final int BASE_INTEGER     =0x0003;
	public static final int BASE_BIG         =0x0004;
	public static final int BASE_FLOAT       =0x0005;
	public static final int BASE_DOUBLE      =0x0006;
	public static final int BASE_DECIMAL     =0x0007;
	public static final int BASE_DECFLOAT    =0x0008;
	public static final int BASE_OCINUM      =0x0009;
	public static final int BASE_ZONED       =0x000A;
	public static final int BASE_SMALLMONEY  =0x000C;
	public static final int BASE_MONEY       =0x000D;
	public static final int BASE_TEXTNUM     =0x000E;

	public static final int BASE_CHAR        =0x0010;
	public static final int BASE_VARCHAR     =0x0011;
	public static final int BASE_LVC         =0x0012;
	public static final int BASE_STR         =0x0013;
	public static final int BASE_GRAPHIC     =0x0014;
	public static final int BASE_VARGRAPHIC  =0x0015;
	public static final int BASE_LVG         =0x0016;
	public static final int BASE_BINARY      =0x0017;
	public static final int BASE_VBINARY     =0x0018;
	public static final int BASE_UTF16       =0x0019;
	public static final int BASE_VUTF16      =0x001a;
	
	public static final int BASE_ROWID       =0x001B;

	public static final int BASE_TIME        =0x0020;
	public static final int BASE_DATE        =0x0021;
	public static final int BASE_TST         =0x0022;
	public static final int BASE_DATETIME    =0x0023;
	public static final int BASE_MSDATETIME  =0x0024;
	public static final int BASE_MSSDATATIME =0x0025;
	public static final int BASE_MSDATE      =0x0026;
	public static final int BASE_MSTIME      =0x0027;
	public static final int BASE_MSDATETIME2 =0x0028;
	public static final int BASE_MSDATATIMETZ=0x0029;
	public static final int BASE_TSTTZ       =0x002A;

	public static final int BASE_MICROSECOND =0x0030;
	public static final int BASE_SECOND      =0x0031;
	public static final int BASE_MINUTE      =0x0032;
	public static final int BASE_HOUR        =0x0033;
	public static final int BASE_DAY         =0x0034;
	public static final int BASE_MONTH       =0x0035;
	public static final int BASE_YEAR        =0x0036;

	public static final int BASE_BOOLEAN     =0x0040;
	public static final int BASE_RECORD      =0x0041;
	public static final int BASE_GROUP       =0x0042;

	public static final int BASE_MSTST       =0x0043;
	public static final int BASE_MSID        =0x0044;
	
	public static final int BASE_BLOB        =0x0045;
	public static final int BASE_CLOB        =0x0046;
	public static final int BASE_DBCLOB       =0x0047;

	public static final int BASE_XML         =0x0048;
	
	public static final int BASE_VARIANT     =0x00FE;
	public static final int BASE_INVALID     =0x00FF;
	/**
	 * BASE_MASK equals BASE_INVALID; getBaseType and isNull use it to strip the class byte, e.g.
	 * 0x8614 & 0x00FF gives 0x14.
	 */
	public static final int BASE_MASK        =0x00FF;
	
	
	/**
	 * Class values use only the high byte, so OR-ing one with a base value never overlaps bits.
	 */
	public static final int CLASS_NULL       =0x0000;
	public static final int CLASS_AGGREGATE  =0x0100;

	public static final int CLASS_NUMERIC	 =0x0200;
	public static final int CLASS_DURATION   =0x0300;

	public static final int CLASS_LOB        =0x0400;
	public static final int CLASS_BOOLEAN    =0x0500;
	public static final int CLASS_CHAR       =0x0600;
	public static final int CLASS_WCHAR       =0x8600;
	/**
	 * FLAGS_WIDE is the only bit that separates CLASS_WCHAR 0x8600 from CLASS_CHAR 0x0600.
	 */
	public final static int FLAGS_WIDE        =0x8000;
	public static final int CLASS_DATETIME   =0x0700;
		
	public static final int CLASS_INVALID    =0xFF00;

	public static final int CLASS_MASK       =0xFF00;
	/**
	 * Drops the wide flag and keeps bits 8 to 11, so narrow and wide character classes both become
	 * 0x0600, e.g. 0x8614 & 0x0F00 = 0x0600.
	 */
	public static final int UNFLAGGED_CLASS_MASK = 0x0F00;

	/**
	 * The all-zero code, for which isNull is true.
	 */
	public static final int NULL        =(CLASS_NULL |      0x00);

	public static final int TINY        =(CLASS_NUMERIC |   BASE_TINY); // 0x0201
	public static final int SHORT       =(CLASS_NUMERIC |   BASE_SHORT); // 0x0202
	public static final int INTEGER     =(CLASS_NUMERIC |   BASE_INTEGER); // 0x0203
	public static final int BIG         =(CLASS_NUMERIC |   BASE_BIG);  // 0x0204
	public static final int FLOAT       =(CLASS_NUMERIC |   BASE_FLOAT); // 0x0205
	public static final int DOUBLE      =(CLASS_NUMERIC |   BASE_DOUBLE); 
	public static final int DECIMAL     =(CLASS_NUMERIC |   BASE_DECIMAL);
	public static final int DECFLOAT    =(CLASS_NUMERIC |   BASE_DECFLOAT);
	public static final int OCINUMBER   =(CLASS_NUMERIC |   BASE_OCINUM);
	public static final int ZONED       =(CLASS_NUMERIC |   BASE_ZONED);
	public static final int SMALLMONEY  =(CLASS_NUMERIC |   BASE_SMALLMONEY);
	public static final int MONEY       =(CLASS_NUMERIC |   BASE_MONEY);
	public static final int TEXTNUM     =(CLASS_NUMERIC |   BASE_TEXTNUM);// 0x020E
	
	public static final int CHAR        =(CLASS_CHAR |      BASE_CHAR); // 0x0610
	public static final int VARCHAR     =(CLASS_CHAR |      BASE_VARCHAR); // 0x0611
	public static final int LVC         =(CLASS_CHAR |      BASE_LVC); // 0x0612
	public static final int GRAPHIC     =(CLASS_WCHAR |     BASE_GRAPHIC); // 0x8614
	public static final int VARGRAPHIC  =(CLASS_WCHAR |     BASE_VARGRAPHIC); // 0x8615
	public static final int LVG         =(CLASS_WCHAR |     BASE_LVG); // 0x8616
	public static final int STR         =(CLASS_CHAR |      BASE_STR);   // 0x0613
	public static final int BINARY      =(CLASS_CHAR |      BASE_BINARY); // 0x0617
	public static final int VARBINARY   =(CLASS_CHAR |      BASE_VBINARY); // 0x0618
	public static final int UTF16      =(CLASS_WCHAR |     BASE_UTF16); // 0x8619
	public static final int VUTF16     =(CLASS_WCHAR |     BASE_VUTF16); // 0x861A
	public static final int ROWID       =(CLASS_CHAR |      BASE_ROWID);  // 0x061B 
	public static final int TIME        =(CLASS_DATETIME |  BASE_TIME); // 0x0720 
	public static final int DATE        =(CLASS_DATETIME |  BASE_DATE); // 0x0721 
	public static final int TIMESTAMP   =(CLASS_DATETIME |  BASE_TST); // 0x0722 
	public static final int TIMESTAMPTZ =(CLASS_DATETIME |  BASE_TSTTZ); // 0x072A 
	public static final int DATETIME    =(CLASS_DATETIME |  BASE_DATETIME); // 0x0723 
	public static final int MSDATETIME  =(CLASS_DATETIME |  BASE_MSDATETIME); // 0x0724 
	public static final int MSSDATETIME =(CLASS_DATETIME |  BASE_MSSDATATIME); // 0x0725 
	public static final int MSDATE      =(CLASS_DATETIME |  BASE_MSDATE); // 0x0726
	public static final int MSTIME      =(CLASS_DATETIME |  BASE_MSTIME); // 0x0727
	public static final int MSDATETIME2 =(CLASS_DATETIME |  BASE_MSDATETIME2); // 0x0728
	public static final int MSDATETIMETZ=(CLASS_DATETIME |  BASE_MSDATATIMETZ); // 0x0729
	/**
	 * MSTST and MSID carry the numeric class, so isNumeric is true for them and isTemporal is
	 * false for MSTST, although its base 0x22 is the one TIMESTAMP uses.
	 */
	public static final int MSTST         =(CLASS_NUMERIC |  BASE_TST); // 0x0222 
	public static final int MSID          =(CLASS_NUMERIC |  BASE_MSID); // 0x0244 

	public static final int BOOLEAN     =(CLASS_BOOLEAN |   BASE_BOOLEAN);
	public static final int GROUPITEM   =(CLASS_AGGREGATE | BASE_GROUP);
	

	/**
	 * Sets every bit of both bytes; getTypeFromName returns it for names it does not know.
	 */
	public static final int INVALID     =(CLASS_INVALID |   BASE_INVALID); // 0xFFFF
	
	
	/**
	 * Compares the whole high byte, so a code such as 0x8203 with the wide bit set does not count
	 * as numeric.
	 */
	public static boolean isNumeric(int t)
	{
		return (t & CLASS_MASK) == CLASS_NUMERIC;
	}
	public static boolean isTemporal(int t)
	{
		return (t & CLASS_MASK) == CLASS_DATETIME;
	}
	public static boolean isDuration(int t)
	{
		return (t & CLASS_MASK) == CLASS_DURATION;
	}
	/**
	 * Narrow only: for GRAPHIC 0x8614 the high byte is 0x86, so isChar is false while isWChar and
	 * isString are true.
	 */
	public static boolean isChar(int t)
	{
		return (t & CLASS_MASK) == CLASS_CHAR;
	}
	public static boolean isWChar(int t)
	{
		return (t & CLASS_MASK) == CLASS_WCHAR;
	}
	/**
	 * True for both narrow and wide character classes, and also for BINARY, VARBINARY and ROWID,
	 * since they carry CLASS_CHAR.
	 */
	public static boolean isString(int t)
	{
		return (t & UNFLAGGED_CLASS_MASK)  == CLASS_CHAR;
	}
	public static boolean isBoolean(int t)
	{
		return (t & CLASS_MASK) == CLASS_BOOLEAN;
	}
	/**
	 * Checks only the base byte, so any class with base 0, such as 0x0200, also counts as null.
	 */
	public static boolean isNull(int t)
	{
		return (t & BASE_MASK) == BASE_NULL;
	}
	public static int getBaseType(int t)
	{
		return (t & BASE_MASK);
	}
	/**
	 * Exact, case-sensitive match on a fixed set of lower-case names; "nchar" and "nvarchar" give
	 * UTF16 and VUTF16. Any other name, including ones for LVC, GRAPHIC, STR or ROWID, gives
	 * INVALID, and a null name throws NullPointerException from the string switch.
	 */
	public static int getTypeFromName(String name)
	{
		// Starts as INVALID so the default branch needs no assignment.
		int type=INVALID;
		
		switch (name) {
		case "tiny":
			type=TINY ;
			break;
		case "short":
			type=SHORT;
			break;
		case "integer":
			type=INTEGER;
			break;
		case "big":
			type=BIG;
			break;
		case "float":
			type=FLOAT;
			break;
		case "double":
			type=DOUBLE;
			break;
		case "decimal":
			type=DECIMAL;
			break;
		case "decfloat":
			type=DECFLOAT;
			break;
		case "ocinumber":
			type=OCINUMBER;
			break;
		case "zoned":
			type=ZONED;
			break;
		case "textnum":
			type=TEXTNUM;
			break;
		case "smallmoney":
			type=SMALLMONEY;
			break;
		case "money":
			type=MONEY;
			break;
		case "char":
			type=CHAR;
			break;
		case "varchar":
			type=VARCHAR;
			break;
		case "binary":
			type=BINARY;
			break;
		case "varbinary":
			type=VARBINARY;
			break;
		case "nchar":
			type=UTF16;
			break;
		case "nvarchar":
			type=VUTF16;
			break;
		case "time":
			type=TIME;
			break;
		case "date":
			type=DATE;
			break;
		case "datetime":
			type=DATETIME;
			break;
		case "timestamp":
			type=TIMESTAMP;
			break;
		case "timestamptz":
			type=TIMESTAMPTZ;
			break;
		case "msdatetime":
			type=MSDATETIME;
			break;
		case "mssdatetime":
			type=MSSDATETIME;
			break;
		case "msdate":
			type=MSDATE;
			break;
		case "mstime":
			type=MSTIME;
			break;
		case "msdatetime2":
			type=MSDATETIME2;
			break;
		case "msdatetimetz":
			type=MSDATETIMETZ;
			break;
		case "boolean":
			type=BOOLEAN;
			break;
		case "groupitem":
			type=GROUPITEM;
			break;
		default:
			break;
		}
		return type;
	}
}
