package com.quaviza.formula.ptg;

public class WordStringToken extends SizedValue
{
  /**
   * Only fixes the size kind to ValueSize.BIFF_WORD; value and tag pass through unchanged.
   */
  public WordStringToken(int value, String tag)
  {
    super(ValueSize.BIFF_WORD, value, tag);
  }
}
