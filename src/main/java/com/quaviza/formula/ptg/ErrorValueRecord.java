package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Represents an error value record.
 */
public class ErrorValueRecord extends BaseObject
{
	/**
	 * Error code.
	 */
	int		errorCode;

	/**
	 * Reads the error code from a BIFF8 record.
	 * 
	 * @param record
	 *            BIFF8 record.
	 */
	@Override
	public void read(Record record)
	{
		// read 1 byte as this is the error code
		errorCode = record.readUnsignedByte();
	}

	/**
	 * Converts error record into a string.
	 * 
	 * @return String representing error record.
	 */
	@Override
	public String toString()
	{
		String s0 = "";

		// Any code outside the seven cases returns an empty string. An unread record keeps code 0
		// and so shows #NULL!.
		switch(errorCode)
		{
			case 0:
			{
				s0 = "#NULL!";
				break;
			}

			case 7:
			{
				s0 = "#DIV/0!";
				break;
			}

			case 15:
			{
				s0 = "#VALUE!";
				break;
			}

			case 23:
			{
				s0 = "#REF!";
				break;
			}

			case 29:
			{
				s0 = "#NAME?";
				break;
			}

			case 36:
			{
				s0 = "#NUM!";
				break;
			}

			case 42:
			{
				s0 = "#N/A";
				break;
			}
		}

		return s0;
	}
}
