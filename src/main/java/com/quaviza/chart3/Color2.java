/*
 * Describes one colour reference as Border and Fill read it: enabled says whether it overrides a
 * plain index, and colorType selects the source, 1 for the palette index in indexed, 2 for an ARGB
 * value in colorValue, 3 for a theme number in colorValue with tint. equals and hashCode cover all
 * five fields.
 */
package com.quaviza.chart3;

public class Color2 {
	//~ Instance variables ---------------------------------------------------------------------

	public boolean enabled = false;
	public int colorType = 0;
	public int indexed = 0;
	public short tint = 0;
	public int colorValue = 0;

	//~ Methods --------------------------------------------------------------------------------

	@Override
	public int hashCode()
	{
		int j = 1;
		j = 31 * j + (enabled ? 1 : 0);
		j = 31 * j + colorType;
		j = 31 * j + indexed;
		j = 31 * j + tint;
		j = 31 * j + colorValue;
		return j;
	}

	@Override
	public boolean equals(Object paramObject)
	{
		if (this == paramObject)
			return true;
		if ((paramObject == null) || (getClass() != paramObject.getClass()))
			return false;
		Color2 color = (Color2)paramObject;
		if (enabled != color.enabled)
			return false;
		if (colorType != color.colorType)
			return false;
		if (indexed != color.indexed)
			return false;
		if (tint != color.tint)
			return false;
		return colorValue == color.colorValue;
	}
}
