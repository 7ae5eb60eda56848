/*
 * Checks that NumberFormatter turns a double into display text from a format code or a built-in
 * id. The tests cover General, digit placeholders, sections and conditions, dates in both serial
 * systems, and the built-in id table. The helper passes id -1 and false, so only the code string
 * picks the format and serials count in the 1900 system. The static helpers formatText,
 * format(String, String), format(double, String, int) and formatNumber are checked next to the
 * instance methods.
 */
package com.quaviza.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class NumberFormatterTest {

  private final NumberFormatter formatter = new NumberFormatter();

  private String format(double value, String code) {
    // Id -1 leaves the choice to the code. The last argument selects the 1904 date system: the
    // date tests pass true to get dates 1462 days apart from the same serial.
    return formatter.format(value, -1, code, false);
  }

  @Test
  public void generalShowsElevenCharactersOrScientific() {
    assertEquals("42", format(42, "General"));
    assertEquals("-1234.5", format(-1234.5, "General"));
    // A third shows nine decimals, so "0." plus nine digits fills exactly eleven characters.
    assertEquals("0.333333333", format(1.0 / 3, "General"));
    assertEquals("0.3", format(0.1 + 0.2, "General"));
    // Eleven characters would be 123456.7890, and the trailing zero is dropped.
    assertEquals("123456.789", format(123456.789012, "General"));
    assertEquals("12345678901", format(12345678901d, "General"));
    // Twelve integer digits no longer fit in eleven characters, so General switches to scientific
    // with six significant digits.
    assertEquals("1.23457E+11", format(123456789012d, "General"));
    assertEquals("0.00001", format(0.00001, "General"));
    // 0.0000123456 needs more than eleven characters in plain form, while 0.00001 needs only
    // seven, so only the first goes scientific.
    assertEquals("1.23456E-05", format(0.0000123456, "General"));
    // no code and an id without a built-in code fall back to General
    assertEquals("2.5", formatter.format(2.5, 200, null, false));
  }

  @Test
  public void digitPlaceholdersGroupingRoundingPercentScientificAndFractions() {
    assertEquals("1,234,568", format(1234567.891, "#,##0"));
    assertEquals("1,234,567.89", format(1234567.891, "#,##0.00"));
    assertEquals("0", format(0, "#,##0"));
    // The double nearest 2.675 lies just below it, so this expected 2.68 shows rounding does not
    // follow the raw binary value.
    assertEquals("2.68", format(2.675, "0.00"));
    // Halves round away from zero, so -2.5 becomes -3.
    assertEquals("-3", format(-2.5, "0"));
    assertEquals("5.", format(5, "#.##"));
    // A comma after the last digit divides by 1000: 1500 becomes 1.5, followed by the quoted K.
    assertEquals("1.5K", format(1500, "0.0,\"K\""));
    assertEquals("(555) 123-4567", format(5551234567d, "(###) ###-####"));
    assertEquals("13%", format(0.125, "0%"));
    assertEquals("12.50%", format(0.125, "0.00%"));
    assertEquals("1.23E+04", format(12345, "0.00E+00"));
    assertEquals("1.23E-04", format(0.00012345, "0.00E+00"));
    // 9.999 rounds to 10.00, so the exponent moves up by one and the mantissa becomes 1.00.
    assertEquals("1.00E+01", format(9.999, "0.00E+00"));
    // A three-place mantissa keeps the exponent a multiple of 3: 12345 = 12.345E+3, shown as
    // 12.3E+3.
    assertEquals("12.3E+3", format(12345, "##0.0E+0"));
    assertEquals("1 3/4", format(1.75, "# ?/?"));
    // The zero integer part prints nothing for #, then the literal space. Numerator 1 is padded to
    // " 1" and denominator 3 to "3 ".
    assertEquals("  1/3 ", format(0.3333, "# ??/??"));
    // With no integer placeholder the whole value goes into the fraction, so 2.5 becomes 5/2.
    assertEquals("5/2", format(2.5, "?/?"));
  }

  @Test
  public void sectionsPickSignZeroAndTextWithLiterals() {
    // The second section handles negatives without adding a sign, and [Red] leaves no text in the
    // output.
    assertEquals("(1,234.50)", format(-1234.5, "#,##0.00;[Red](#,##0.00)"));
    assertEquals("zero", format(0, "0.00;-0.00;\"zero\""));
    // _) reserves a space as wide as ")", so positives line up with the parenthesised negatives.
    assertEquals("$1,234 ", format(1234, "$#,##0_);($#,##0)"));
    assertEquals("5 units", format(5, "0 \"units\""));
    assertEquals("$5", format(5, "\\$*-0"));
    // 1200 meets the [>=1000] condition, is scaled by the trailing comma to 1.2 and rounds to 1.
    // The 500 on the next line fails and takes the second section.
    assertEquals("1K", format(1200, "[>=1000]#,##0,\"K\";0"));
    assertEquals("500", format(500, "[>=1000]#,##0,\"K\";0"));
    // The [$€-407] tag prints its symbol only; the locale part adds no text.
    assertEquals("\u20ac 12.50", format(12.5, "[$\u20ac-407] #,##0.00"));
    // Built-in 41 shows zero as a spaced dash.
    assertEquals(" - ", formatter.format(0, 41, null, false));
    assertEquals(" $(1,234.50)", formatter.format(-1234.5, 44, null, false));
    // The fourth section applies to text, and @ marks where the text goes.
    assertEquals("xabc", NumberFormatter.formatText("abc", "0;0;0;\"x\"@"));
    // A string that does not parse as a number comes back unchanged; the next line shows a numeric
    // string being parsed and formatted.
    assertEquals("abc", NumberFormatter.format("abc", "0.00"));
    assertEquals("1,234.5", NumberFormatter.format("1234.5", "#,##0.0"));
    // General in the chart helpers shows exactly the given decimals
    assertEquals("0.3", NumberFormatter.format(0.30000001192092896, "General", 1));
    // The code's own two decimals are kept even though the last argument is 0.
    assertEquals("2.50", NumberFormatter.formatNumber(2.5, "0.00", 0));
  }

  @Test
  public void datesAndTimesFromSerialsInBothSystems() {
    // The fraction .75 of a day is 18 hours; serial 45306 is 2024-01-15.
    assertEquals("2024-01-15 18:00:00", format(45306.75, "yyyy-mm-dd hh:mm:ss"));
    // Between slashes m is the month; with AM/PM, h counts on a 12-hour clock.
    assertEquals("1/15/24 6:00 PM", format(45306.75, "m/d/yy h:mm AM/PM"));
    assertEquals("Monday, January 15, 2024", format(45306, "dddd, mmmm d, yyyy"));
    // The [$-409] tag prints nothing, the ;@ text section is ignored for a number, and the half
    // day is dropped because no time tokens are present.
    assertEquals("January 15, 2024", format(45306.5, "[$-409]mmmm d, yyyy;@"));
    // 43844 + 1462 = 45306, so the 1904 system lands on the same date as serial 45306 under 1900.
    assertEquals("2024-01-15", formatter.format(43844, -1, "yyyy-mm-dd", true));
    // Serial 0 in the 1904 system is the system's first day itself.
    assertEquals("1904-01-01 Friday", formatter.format(0, -1, "yyyy-mm-dd dddd", true));
    // 1900 system: 60 is the fictional 1900-02-29, and the days around it stay right
    assertEquals("1900-02-28", format(59, "yyyy-mm-dd"));
    assertEquals("1900-02-29 Wednesday", format(60, "yyyy-mm-dd dddd"));
    assertEquals("1900-03-01", format(61, "yyyy-mm-dd"));
    assertEquals("1900-01-01", format(1, "yyyy-mm-dd"));
    // [h] counts elapsed hours without wrapping: 1.5 days × 24 = 36.
    assertEquals("36:00:00", format(1.5, "[h]:mm:ss"));
    // 1/1440 of a day is one minute; mm next to ss is read as minutes, not as a month.
    assertEquals("01:00.0", format(1.0 / 1440, "mm:ss.0"));
    // 0.999999 day is 86399.91 seconds, which rounds up to a full day, so the clock wraps to 0:00
    // rather than showing 23:59.
    assertEquals("0:00", format(0.999999, "h:mm"));
  }

  @Test
  public void builtinFormatsById() {
    assertEquals("m/d/yy", NumberFormatter.builtinFormat(14));
    assertEquals("#,##0.00", NumberFormatter.builtinFormat(4));
    assertEquals("[h]:mm:ss", NumberFormatter.builtinFormat(46));
    // An id with no built-in code gives null.
    assertNull(NumberFormatter.builtinFormat(50));
    assertEquals("1/15/24", formatter.format(45306, 14, null, false));
    // Date ids report type 2 and number ids type 1.
    assertEquals(2, formatter.getFormatType(14, null));
    assertEquals(1, formatter.getFormatType(3, null));
    assertEquals("1,234.50", formatter.formatAsNumber(1234.5, 4, null));
    assertEquals("18:00", formatter.formatAsDate(45306.75, 20, null));
  }
}
