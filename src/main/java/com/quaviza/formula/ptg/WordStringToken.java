package com.quaviza.formula.ptg;

public class WordStringToken extends SizedValue
{
  /**
   * Only fixes the size kind to ValueSize.BIFF_WORD; sizeFactor and value pass through unchanged.
   */
  public WordStringToken(int sizeFactor, String value)
  {
    super(ValueSize.BIFF_WORD, sizeFactor, value);
  }
}
