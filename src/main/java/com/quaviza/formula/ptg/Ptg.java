/*
 * Base of every formula token, and the factory that builds tokens from a record stream. readPtg
 * peeks at the type code without consuming it, and createPtg maps that code to a token class. read
 * then consumes the one or two type bytes, calls readExtra for the payload, and records how many
 * bytes the token used. Subclasses either override readExtra to read their payload or replace read
 * entirely. evaluate renders the token as text on the string stack that toFormulaString passes
 * along the whole token list.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

import java.util.LinkedList;
import java.util.Stack;

// Parsed Expression Token Base Class
public abstract class Ptg extends BaseObject
{
	/**
	 * Plain tokens keep their one type byte here. Extended tokens keep the second byte shifted
	 * left 8 plus the first byte.
	 */
	int type = 0;
	
	/**
	 * read sets where it began in the stream and how many bytes the token consumed. An override of
	 * read that does not set them leaves both at 0.
	 */
	int startPos = 0;
	int byteSize = 0;
	
	public Ptg()
	{
	}

	public Ptg(int type)
	{
		this.type = type;
	}
	
	public int getTypeCode()
	{
		return type;
	}
	
	void applyFunction(Stack<String> s, String funcName)
	{		
		// Pops the top entry and pushes it wrapped as a one-argument call. On an empty stack, pop
		// throws EmptyStackException.
		String str1 = s.pop();
		
		s.push(funcName + "(" + str1 + ")");
	}		

	@Override
	public void read(Record recordStream)
	{
		startPos = recordStream.getPosition();
		
		int typeD = recordStream.readUnsignedByte();
		
		type = typeD;
		
		// extended tokens carry a second type byte
		if (0X18 == typeD || 0X19 == typeD)
		{
			// For example, the bytes 0x19 0x10 give (0x10 << 8) + 0x19 = 0x1019, which createPtg
			// maps to AttrSumPtg.
			int tmp = recordStream.readUnsignedByte();
			
			type = (tmp << 8) + typeD;
		}
		
		// readExtra runs after the type bytes, so subclasses see only their payload.
		readExtra(recordStream);		
		
		// byteSize counts the type bytes and the payload together. For AttrSumPtg that is 2 type
		// bytes plus 2 skipped bytes, 4 in all.
		byteSize = recordStream.getPosition() -	startPos;
	}	
	
	@Override
	public void readExtra(Record recordStream)
	{
	}	
	
	static public Ptg readPtg(Record recordStream, CellRef parsingContext)
	{	
		// The byte is rewound so that read consumes it again. For 0x18 and 0x19 the code is
		// instead a 16-bit peek, which createPtg's extended cases such as 0x1019 are matched
		// against.
		int typeCode = recordStream.readUnsignedByte();
		recordStream.rewind(1);
	
		if (0X18 == typeCode || 0X19 == typeCode)
		{
			typeCode = recordStream.peekShort();
		}
	
		Ptg ptg = createPtg(typeCode, parsingContext);	
	
		// An unknown code yields null, and the stream is left at the type byte it started from.
		if (null != ptg)
		{
			ptg.read(recordStream);
		}		
		
		return ptg;
	}
	
	/**
	 * Maps a type code to a new, unread token. Any code without a case gives null.
	 */
	private static Ptg createPtg(int typeCode, CellRef parsingContext)
	{		
		Ptg ptg = null;
		
		// Operand codes come in groups spaced 0x20 apart that share one class. For example, 0x25,
		// 0x45 and 0x65 all produce an AreaPtg.
		switch(typeCode)
		{
			case 0x1:
				ptg = new EmptyRefToken();
			break;			
						
			case 0x2:
				ptg = new RowColRangePtg();
			break;			
			
			case 0X3:
				ptg = new AddPtg();
			break;			
			
			case 0X4:
				ptg = new SubtractOperator();
			break;			
			
			case 0X5:
				ptg = new MultiplyOperator();
			break;				
			
			case 0X6:
				ptg = new DivideOperator();
			break;				
			
			case 0X7:
				ptg = new PowerOperator();
			break;					
			
			case 0X8:
				ptg = new ConcatOperator();
			break;				
			
			case 0X9:
				ptg = new LessThanOperator();
			break;									
			
			case 0XA:
				ptg = new LessEqualOperator();
			break;								
			
			case 0XB:
				ptg = new EqualOperator();
			break;	
			
			
			case 0XC:
				ptg = new GreaterEqualOperator();
			break;												
			
			case 0XD:
				ptg = new GreaterThanOperator();
			break;						
			
			case 0XE:
				ptg = new NotEqualOperator();
			break;			
			
			case 0XF:
				ptg = new IntersectOperator();
			break;								
			
			case 0X10:
				ptg = new UnionOperatorPtg();
			break;										
			
			case 0X11:
				ptg = new RangeOperator();
			break;			
			
			case 0X12:
				ptg = new PlusOperatorPtg();
			break;			

			case 0X13:
				ptg = new MinusOperatorPtg();
			break;		

			case 0X14:
				ptg = new PercentOperator();
			break;		

			case 0X15:
				ptg = new ParenToken();
			break;		

			case 0X16:
				ptg = new MissingArgToken();
			break;		

			case 0X17:
				ptg = new StringToken();
			break;		
			
			case 0X1C:
				ptg = new ErrorAttrToken();
			break;				
	
			case 0X1D:
				ptg = new BoolPtg();
			break;				
	
			case 0X1E:
				ptg = new IntToken();
			break;	
			
			case 0X1F:
				ptg = new NumberToken();
			break;	
			
			case 0X20:
			case 0X40:
			case 0X60:			
				
				ptg = new ArrayPtg();
			break;				
			
			case 0X21:
			case 0X41:	
			case 0X61:
				ptg = new FunctionCallToken();
			break;			

			case 0X22:
			case 0X42:
			case 0X62:
				ptg = new AddInFunctionToken();
			break;		
			
			case 0X23:		
			case 0X43:	
			case 0X63:			
				ptg = new NameToken();
			break;			
			
			case 0X24:		
			case 0X44:	
			case 0X64:			
				ptg = new RefToken();
			break;			
			
			case 0X25:	
			case 0X45:
			case 0X65:	
				ptg = new AreaPtg();
			break;		

			case 0X3A:
			case 0X5A:
			case 0X7A:
				ptg = new AreaToken(parsingContext);
			break;	
			
			case 0X39:
			case 0X59:
			case 0X79:
				ptg = new NameXToken();				
			break;
			
			case 0X3B:
			case 0X5B:
			case 0X7B:
				ptg = new Area3dPtg(parsingContext);				
			break;
			
			case 0X26:
			case 0X46:
			case 0X66:			
				ptg = new BlankAttrToken();
			break;		

			case 0X27:
			case 0X47:
			case 0X67:
				ptg = new ChoiceAttrToken();				
			break;	
			
			case 0X28:
			case 0X48:
			case 0X68:
				ptg = new GotoAttrToken();				
			break;	
			
			case 0X29:
			case 0X49:
			case 0X69:
				ptg = new IfAttrToken();
			break;	
			
			case 0X2A:
			case 0X4A:
			case 0X6A:
				ptg = new StopToken();				
			break;	
			
			case 0X2B:
			case 0X4B:
			case 0X6B:
				ptg = new MissArgPtg();				
			break;									
			
			
			case 0X2C:
			case 0X4C:
			case 0X6C:			
				ptg = new RelRefToken(parsingContext);				
			break;							
			
			case 0X2D:
			case 0X4D:	
			case 0X6D:
				ptg = new AreaNPtg(parsingContext);				
			break;							

			case 0X3C:
			case 0X5C:
			case 0X7C:
				ptg = new SkipToken();
			break;		
			
			case 0X3D:
			case 0X5D:
			case 0X7D:
				ptg = new MemErrPtg();
			break;		
			
			// In the extended codes the low byte is 0x18 or 0x19 and the high byte is the second
			// type byte, so 0x4019 is 0x19 followed by 0x40.
			case 0X118:
				ptg = new NoOpAttrToken();
			break;			
			
			case 0x119:
				ptg = new AttrVolatilePtg();
			break;			
			
			case 0x218:
				ptg = new ElfRowToken();
			break;			
			
			case 0x219:
				ptg = new JumpIfPtg();
			break;			
			
			case 0x318:
				ptg = new ExternalRefErrToken();
			break;			
			
			case 0x419:
				ptg = new AttrChoosePtg();
			break;			
			
			case 0X618:
				ptg = new SpaceAttrToken();
			break;			
			
			case 0X718:
				ptg = new ExternalFuncToken();
			break;		

			case 0X0819:
				ptg = new JumpPtg();
			break;		
			
			case 0XA18:
				ptg = new ExternalMemoryToken();
			break;					

			case 0XB18:
				ptg = new ExternalPlaceholderToken();
			break;				
			
			case 0XD18:
				ptg = new ExternalErrToken();
			break;	
			
			case 0XF18:
				ptg = new ExternalNameToken();
			break;		
			
			case 0X1018:
				ptg = new ExternalNoMemToken();
			break;		
			
			// SUM
			case 0X1019:
				ptg = new AttrSumPtg();
			break;			
			
			case 0x1D18:
				ptg = new NoPrefixToken();
			break;			

			case 0x2019:
			case 0x2119:
				ptg = new NoOpPtg();
			break;			

			case 0x4019:
				ptg = new AttrSpacePtg();
			break;
			
			case 0x4119:
				ptg = new AttrSpaceSemiPtg();
			break;			
		}
		
		return ptg;
	}		

	/**
	 * Each token pops, pushes or rewrites entries on s and may take queued items from r, such as
	 * ArrayToken or EmptyRefMarker. showZero is passed along for the tokens that use it.
	 */
	abstract void evaluate(Stack<String> s, LinkedList<Object> r, boolean showZero);	
}
