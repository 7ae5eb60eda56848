/*
 * Renders doubles and text through Excel number format codes. A code is first normalized so
 * currency and locale tags become quoted literals. parse then splits it on ';' into sections of
 * typed tokens, and formatValue picks the section for the value. A number section goes to
 * formatNumber, which fills an out array per token and writes it through emit. A date section goes
 * to formatDate, which builds its text token by token. The instance method format caches parsed
 * sections per code string in parsed; the static entry points parse the code again on every call.
 */
package com.quaviza.format;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Formats numbers, dates and text with Excel number format codes: up to four sections
 * (positive;negative;zero;text), [conditions], colours (skipped), literals, digit placeholders,
 * grouping, scaling, percent, scientific, fractions, and dates and times from serial numbers in the
 * 1900 system (with its fictional 1900-02-29) or the 1904 system. Names are en-US.
 */
public class NumberFormatter {

    /**
     * Token kinds set by parse. LIT is literal text and DIGIT one of the placeholders 0, # or ?.
     * GENERAL is the word General, and DATE is a date or time run, an elapsed [h]/[m]/[s] unit or
     * an AM/PM marker. The rest stand for their single character.
     */
    private static final int LIT = 0, DIGIT = 1, POINT = 2, COMMA = 3, PERCENT = 4, EXP = 5, SLASH = 6,
            AT = 7, GENERAL = 8, DATE = 9;

    /**
     * Indexed by month - 1 in formatDate; 'mmm' takes the first three letters and 'mmmmm' the
     * first.
     */
    private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};
    /**
     * Indexed by weekday with Sunday at 0; 'ddd' takes the first three letters.
     */
    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday",
            "Friday", "Saturday"};

    /** Built-in formats by id; en-US defaults for the ids whose code depends on the locale. */
    private static final String[] BUILTIN = new String[50];

    static {
        // Ids 0 to 22 in order, so 14 is m/d/yy and 22 is m/d/yy h:mm. Every id from 0 to 49 ends
        // up with a code, so builtinFormat returns null only outside that range.
        String[] codes = {"General", "0", "0.00", "#,##0", "#,##0.00", "$#,##0_);($#,##0)",
                "$#,##0_);[Red]($#,##0)", "$#,##0.00_);($#,##0.00)", "$#,##0.00_);[Red]($#,##0.00)",
                "0%", "0.00%", "0.00E+00", "# ?/?", "# ??/??", "m/d/yy", "d-mmm-yy", "d-mmm", "mmm-yy",
                "h:mm AM/PM", "h:mm:ss AM/PM", "h:mm", "h:mm:ss", "m/d/yy h:mm"};
        System.arraycopy(codes, 0, BUILTIN, 0, codes.length);
        for (int id = 23; id <= 26; id++) {
            BUILTIN[id] = "General";
        }
        // 27 to 36 start as dates and 32 to 35 are then overwritten with times, leaving 27 to 31
        // and 36 as m/d/yy.
        for (int id = 27; id <= 36; id++) {
            BUILTIN[id] = "m/d/yy";
        }
        BUILTIN[32] = "h:mm";
        BUILTIN[33] = "h:mm:ss";
        BUILTIN[34] = "h:mm AM/PM";
        BUILTIN[35] = "h:mm:ss AM/PM";
        BUILTIN[37] = "#,##0 ;(#,##0)";
        BUILTIN[38] = "#,##0 ;[Red](#,##0)";
        BUILTIN[39] = "#,##0.00;(#,##0.00)";
        BUILTIN[40] = "#,##0.00;[Red](#,##0.00)";
        // In these accounting codes '_(' and '_)' become single spaces, '*' and its fill character
        // are dropped, and '\\(' is a literal parenthesis, all handled in parse.
        BUILTIN[41] = "_(* #,##0_);_(* \\(#,##0\\);_(* \"-\"_);_(@_)";
        BUILTIN[42] = "_(\"$\"* #,##0_);_(\"$\"* \\(#,##0\\);_(\"$\"* \"-\"_);_(@_)";
        BUILTIN[43] = "_(* #,##0.00_);_(* \\(#,##0.00\\);_(* \"-\"??_);_(@_)";
        BUILTIN[44] = "_(\"$\"* #,##0.00_);_(\"$\"* \\(#,##0.00\\);_(\"$\"* \"-\"??_);_(@_)";
        BUILTIN[45] = "mm:ss";
        BUILTIN[46] = "[h]:mm:ss";
        BUILTIN[47] = "mm:ss.0";
        BUILTIN[48] = "##0.0E+0";
        BUILTIN[49] = "@";
    }

    /**
     * One parsed piece of a section. text is the source character, the quoted literal, or a date
     * run in lower case; AM/PM keeps its case.
     */
    private static class Token {
        final int kind;
        final String text;

        Token(int kind, String text) {
            this.kind = kind;
            this.text = text;
        }
    }

    /**
     * One ';'-separated part of a code. condition stays null unless a [<op><number>] block parsed.
     * date is set by any y/m/d/h/s run or elapsed unit, ampm by AM/PM or A/P, and text by any '@'.
     */
    private static class Section {
        final List<Token> tokens = new ArrayList<>();
        String condition;
        double conditionValue;
        boolean date;
        boolean ampm;
        boolean text;

        /**
         * Only called when condition is non-null; '=' and any operator text not listed fall to the
         * default equality test.
         */
        boolean matches(double v) {
            switch (condition) {
                case "<": return v < conditionValue;
                case "<=": return v <= conditionValue;
                case ">": return v > conditionValue;
                case ">=": return v >= conditionValue;
                case "<>": return v != conditionValue;
                default: return v == conditionValue;
            }
        }
    }

    /** Parsed codes of this instance, by code. */
    private final HashMap<String, List<Section>> parsed = new HashMap<>();

    /**
     * Formats a cell value: formatCode wins, else the built-in code of numFmtId, else General.
     */
    public String format(double value, int numFmtId, String formatCode, boolean date1904) {
        // A non-null formatCode is used even when empty; a null one falls back to the built-in
        // table, and an id outside 0 to 49 to General.
        String code = formatCode != null ? formatCode : builtinFormat(numFmtId);
        if (code == null) {
            code = "General";
        }
        // Sections are cached per code string for this instance; entries are never removed, so the
        // map grows with each distinct code.
        List<Section> sections = parsed.get(code);
        if (sections == null) {
            sections = parse(code);
            parsed.put(code, sections);
        }
        return formatValue(value, sections, date1904);
    }

    /**
     * Turns locale and currency tags into plain text: "[$-409]" is dropped and "[$€-407]"
     * becomes "€"; everything else is kept.
     */
    public String normalizeFormat(String fmt) {
        return normalize(fmt);
    }

    /**
     * Tracks whether it is inside double quotes, so brackets in quoted text are copied unchanged.
     */
    private static String normalize(String fmt) {
        if (fmt == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < fmt.length(); i++) {
            char c = fmt.charAt(i);
            int end = c == '[' ? fmt.indexOf(']', i) : -1;
            // A '[' counts as a tag only outside quotes, when a ']' follows and the next character
            // is '$'; a '[' with no ']' is copied as is.
            if (!quoted && end > 0 && fmt.charAt(i + 1) == '$') {
                int dash = fmt.indexOf('-', i);
                // The symbol runs from after '$' to the first '-' inside the bracket, or to ']'.
                // So [$€-407] gives € as a quoted literal, [$-409] writes nothing, and i jumps to
                // the ']'.
                String symbol = fmt.substring(i + 2, dash > 0 && dash < end ? dash : end);
                if (symbol.length() > 0) {
                    sb.append('"').append(symbol).append('"');
                }
                i = end;
                continue;
            }
            // Escaped characters keep their backslash so parse still reads them as literals, and
            // an escaped quote does not toggle the quoted state.
            if (c == '"') {
                quoted = !quoted;
            } else if (c == '\\' && !quoted && i + 1 < fmt.length()) {
                sb.append(c);
                c = fmt.charAt(++i);
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** 2 when the code (or the built-in code of id) shows a date or time, else 1. */
    public int getFormatType(int id, String fmt) {
        // Only the first section's date flag decides, and the code is parsed again rather than
        // taken from the cache.
        String code = fmt != null ? fmt : builtinFormat(id);
        return code != null && parse(code).get(0).date ? 2 : 1;
    }

    /**
     * Both this and formatAsNumber do the same: the parsed code, not the method, chooses date or
     * number output, always in the 1900 system.
     */
    public String formatAsDate(double value, int id, String fmt) {
        return format(value, id, fmt, false);
    }

    public String formatAsNumber(double value, int id, String fmt) {
        return format(value, id, fmt, false);
    }

    /** Formats a number given as text; text that is no number goes through the text section. */
    public static String format(String value, String fmt) {
        double number;
        try {
            number = Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return formatText(value, fmt);
        }
        // A null or empty code formats as General.
        return formatValue(number, parse(fmt == null || fmt.isEmpty() ? "General" : fmt), false);
    }

    /**
     * Formats with the pattern; with General (or no pattern) the value is shown with exactly
     * fractionDigits decimals.
     */
    public static String format(double n, String pattern, int fractionDigits) {
        if (pattern == null || pattern.trim().isEmpty() || pattern.trim().equalsIgnoreCase("General")) {
            // Double.toString gives the shortest decimal text, so 2.345 with 2 digits rounds half
            // up to 2.35 rather than following the binary value.
            return new BigDecimal(Double.toString(n)).setScale(fractionDigits, RoundingMode.HALF_UP)
                    .toPlainString();
        }
        return formatValue(n, parse(pattern), false);
    }

    public static String formatNumber(double v, String fmt, int digits) {
        return format(v, fmt, digits);
    }

    /**
     * Numbers in text are formatted as numbers. Other text goes through the fourth section, or
     * a single section holding '@'; without one it is returned unchanged.
     */
    public static String formatText(String text, String fmt) {
        if (fmt == null || fmt.isEmpty()) {
            return text;
        }
        List<Section> sections = parse(fmt);
        try {
            // A numeric string goes through the number sections like any number; only non-numeric
            // text reaches the text section.
            return formatValue(Double.parseDouble(text.trim()), sections, false);
        } catch (NumberFormatException e) {
            // With four or more sections the fourth is used; with two or three the text comes back
            // unchanged. '@' becomes the text, literals stay, and other tokens are dropped, so
            // 0;-0;0;"Name: "@ turns abc into Name: abc.
            Section s = sections.size() >= 4 ? sections.get(3)
                    : sections.size() == 1 && sections.get(0).text ? sections.get(0) : null;
            if (s == null) {
                return text;
            }
            StringBuilder sb = new StringBuilder();
            for (Token t : s.tokens) {
                sb.append(t.kind == AT ? text : t.kind == LIT ? t.text : "");
            }
            return sb.toString();
        }
    }

    /** Excel's built-in format code for the id, or null when there is none. */
    public static String builtinFormat(int id) {
        return id >= 0 && id < BUILTIN.length ? BUILTIN[id] : null;
    }

    /**
     * Each branch leaves i on the last character it used, since the loop's i++ moves past it.
     * Quotes, escapes and brackets are taken before letters, so a 'd' inside them never becomes a
     * date token.
     */
    private static List<Section> parse(String code) {
        code = normalize(code);
        List<Section> sections = new ArrayList<>();
        Section s = new Section();
        sections.add(s);
        int n = code.length();
        for (int i = 0; i < n; i++) {
            char c = code.charAt(i);
            char lc = Character.toLowerCase(c);
            char next = i + 1 < n ? code.charAt(i + 1) : 0;
            // A ';' inside quotes or brackets never gets here, because those branches jump to
            // their closing character.
            if (c == ';') {
                s = new Section();
                sections.add(s);
            } else if (c == '"') {
                int end = code.indexOf('"', i + 1);
                end = end < 0 ? n : end;
                s.tokens.add(new Token(LIT, code.substring(i + 1, end)));
                i = end;
            } else if (c == '\\' || c == '_' || c == '*') {
                if (next != 0 && c != '*') {
                    s.tokens.add(new Token(LIT, c == '_' ? " " : String.valueOf(next)));
                }
                i++;
            } else if (c == '[') {
                int end = code.indexOf(']', i);
                end = end < 0 ? n : end;
                String inner = code.substring(i + 1, end);
                String low = inner.toLowerCase(Locale.ROOT);
                // [h], [mm], [sss] and the like are elapsed units. Any other bracket is tried as a
                // condition and otherwise skipped, which is how colours such as [Red] vanish.
                if (low.matches("h+|m+|s+")) {
                    s.tokens.add(new Token(DATE, "[" + low + "]"));
                    s.date = true;
                } else if (inner.length() > 0 && "<>=".indexOf(inner.charAt(0)) >= 0) {
                    // Operators take one or two characters: [>=1000] gives ">=" and 1000, and [<5]
                    // gives "<" and 5. If the rest is no number, neither field is set.
                    int split = inner.length() > 1 && "<>=".indexOf(inner.charAt(1)) >= 0 ? 2 : 1;
                    try {
                        s.conditionValue = Double.parseDouble(inner.substring(split).trim());
                        s.condition = inner.substring(0, split);
                    } catch (NumberFormatException e) {
                        // not a condition: skipped like a colour
                    }
                }
                i = end;
            } else if (code.regionMatches(true, i, "general", 0, 7)) {
                s.tokens.add(new Token(GENERAL, ""));
                i += 6;
            } else if (code.regionMatches(true, i, "am/pm", 0, 5)
                    || code.regionMatches(true, i, "a/p", 0, 3)) {
                // The whole marker is consumed here, so its M never reaches the date-letter
                // branch. Its case later decides upper- or lower-case output.
                int len = code.regionMatches(true, i, "am/pm", 0, 5) ? 5 : 3;
                s.tokens.add(new Token(DATE, code.substring(i, i + len)));
                s.ampm = true;
                i += len - 1;
            } else if (lc == 'e' && (next == '+' || next == '-')) {
                s.tokens.add(new Token(EXP, code.substring(i, i + 2)));
                i++;
            } else if ("ymdhs".indexOf(lc) >= 0) {
                int j = i;
                while (j < n && Character.toLowerCase(code.charAt(j)) == lc) {
                    j++;
                }
                s.tokens.add(new Token(DATE, code.substring(i, j).toLowerCase(Locale.ROOT)));
                s.date = true;
                i = j - 1;
            } else {
                // Digits other than 0, such as the 8 in '# ?/8', are literals here; formatFraction
                // reads them as a fixed denominator.
                int kind = "0#?".indexOf(c) >= 0 ? DIGIT : c == '.' ? POINT : c == ',' ? COMMA
                        : c == '%' ? PERCENT : c == '/' ? SLASH : c == '@' ? AT : LIT;
                s.text |= kind == AT;
                s.tokens.add(new Token(kind, String.valueOf(c)));
            }
        }
        return sections;
    }

    /**
     * Picks the section for the value: the first matching condition when there are conditions,
     * else positive (and zero with two sections), negative, zero. Only the first section shows a
     * minus sign.
     */
    private static String formatValue(double value, List<Section> sections, boolean date1904) {
        // Sections past the third never format numbers.
        int count = Math.min(sections.size(), 3);
        int index = -1;
        // A condition in the first or second section switches to first-match. With
        // '[>=1000]#,##0;0', 5 fails the test and takes the second section, which has no
        // condition; if nothing matches, the General text is returned.
        if (sections.get(0).condition != null || count > 1 && sections.get(1).condition != null) {
            for (int i = 0; i < count && index < 0; i++) {
                if (sections.get(i).condition == null || sections.get(i).matches(value)) {
                    index = i;
                }
            }
            if (index < 0) {
                return general(value);
            }
        } else {
            // One section takes everything. Positives take the first, and negatives the second.
            // Zero takes the first with two sections and the third with three.
            index = count == 1 || value > 0 || value == 0 && count == 2 ? 0 : value < 0 ? 1 : 2;
        }
        Section s = sections.get(index);
        // Sections other than the first get the absolute value, so '0;(0)' shows -5 as (5); the
        // first keeps the sign and prints a leading minus.
        double v = index == 0 ? value : Math.abs(value);
        return s.date ? formatDate(s, v, date1904) : formatNumber(s, v);
    }

    private static String formatNumber(Section s, double value) {
        List<Token> t = s.tokens;
        int n = t.size();
        int exp = n, point = n, slash = -1, percents = 0;
        // Walking right to left leaves exp and slash on the leftmost match. A '/' is a fraction
        // bar only with a placeholder just before it and a placeholder or digit just after.
        for (int i = n - 1; i >= 0; i--) {
            int kind = t.get(i).kind;
            exp = kind == EXP ? i : exp;
            percents += kind == PERCENT ? 1 : 0;
            slash = kind == SLASH && i > 0 && t.get(i - 1).kind == DIGIT && i + 1 < n
                    && t.get(i + 1).text.matches("[0-9#?]") ? i : slash;
        }
        for (int i = 0; i < exp; i++) {
            if (t.get(i).kind == POINT) {
                point = i;
                break;
            }
        }
        // Grouping: a comma between integer digits; scaling: each comma after the last digit
        boolean grouping = false;
        int scale = 0;
        int lastDigit = -1;
        List<Integer> ints = new ArrayList<>();
        // scale counts commas since the last placeholder and resets at each one, so it ends as the
        // number of trailing commas. In '#,##0' the comma between placeholders turns on grouping;
        // '0.0,,' ends with scale 2, dividing by a million.
        for (int i = 0; i < exp; i++) {
            if (t.get(i).kind == DIGIT) {
                if (i < point) {
                    grouping |= scale > 0 && lastDigit >= 0;
                    ints.add(i);
                }
                scale = 0;
                lastDigit = i;
            } else if (t.get(i).kind == COMMA && lastDigit >= 0) {
                scale++;
            }
        }
        boolean hasGeneral = false;
        for (Token token : t) {
            hasGeneral |= token.kind == GENERAL || token.kind == AT;
        }
        String sign = value < 0 ? "-" : "";
        // The absolute value is cut to 15 significant digits, multiplied by 100 per '%' and
        // divided by 1000 per trailing comma. So 0.1234 under '0.0%' becomes 12.34, shown as
        // 12.3%.
        BigDecimal bd = new BigDecimal(Double.toString(Math.abs(value))).round(new MathContext(15))
                .movePointRight(2 * percents).movePointLeft(3 * scale);
        if (slash > 0) {
            return sign + formatFraction(s, bd.doubleValue(), slash);
        }
        // A section with no placeholder, point or exponent prints its literals; the minus is kept
        // only when General or '@' is present too.
        if (ints.isEmpty() && point == n && exp == n) {
            if (!hasGeneral) {
                sign = "";
            }
            return sign + emit(t, new String[n], general(bd.doubleValue()));
        }

        String[] out = new String[n];
        int fracCount = 0;
        for (int i = point + 1; i < exp; i++) {
            fracCount += t.get(i).kind == DIGIT ? 1 : 0;
        }
        int exponent = 0;
        if (exp < n) {
            // The exponent is a multiple of the integer placeholder count. 12345 under '0.00E+00'
            // takes exponent 4 and shows 1.23E+04, while under '##0.0E+0' it takes 3 and shows
            // 12.3E+3.
            int step = Math.max(ints.size(), 1);
            exponent = bd.signum() == 0 ? 0
                    : Math.floorDiv(bd.precision() - bd.scale() - 1, step) * step;
            // If the rounded mantissa reaches 10^step the exponent moves up: 9.999 under
            // '0.00E+00' would round to 10.00, so it shows 1.00E+01.
            if (bd.movePointLeft(exponent).setScale(fracCount, RoundingMode.HALF_UP)
                    .compareTo(BigDecimal.TEN.pow(step)) >= 0) {
                exponent += step;
            }
            bd = bd.movePointLeft(exponent);
        }
        String plain = bd.setScale(fracCount, RoundingMode.HALF_UP).toPlainString();
        // A result rounding to all zeros loses its sign, so -0.001 under '0.00' shows 0.00.
        if (plain.replace("0", "").replace(".", "").isEmpty()) {
            sign = "";
        }
        int dot = plain.indexOf('.');
        String intDigits = dot < 0 ? plain : plain.substring(0, dot);
        String fracDigits = dot < 0 ? "" : plain.substring(dot + 1);
        // A zero integer part is left to the placeholders: '0.0' shows 0.5 as 0.5, and '#.0' shows
        // it as .5.
        if (intDigits.equals("0")) {
            intDigits = "";
        }
        // With no integer placeholders, the integer digits go in front of the point or exponent,
        // so '.00' shows 12.5 as 12.50.
        if (ints.isEmpty()) {
            out[point < n ? point : exp] = intDigits;
        }
        fillInteger(t, ints, intDigits, grouping, out);

        // Fraction digits: trailing zeros under '#' vanish and under '?' become spaces
        List<Integer> fracs = new ArrayList<>();
        for (int i = point + 1; i < exp; i++) {
            if (t.get(i).kind == DIGIT) {
                fracs.add(i);
            }
        }
        // Trailing zeros go from the right until a '0' placeholder is met: 1.5 under '0.0#' gives
        // 1.5, and under '0.0?' gives 1.5 and a space.
        int keep = fracs.size();
        while (keep > 0 && fracDigits.charAt(keep - 1) == '0'
                && !t.get(fracs.get(keep - 1)).text.equals("0")) {
            keep--;
        }
        for (int k = 0; k < fracs.size(); k++) {
            boolean space = t.get(fracs.get(k)).text.equals("?");
            out[fracs.get(k)] = k < keep ? String.valueOf(fracDigits.charAt(k)) : space ? " " : "";
        }
        if (point < n) {
            out[point] = (out[point] == null ? "" : out[point]) + ".";
        }

        if (exp < n) {
            String text = t.get(exp).text;
            // The E keeps the code's case; '-' is printed for a negative exponent and '+' only
            // when the code has E+.
            out[exp] = (out[exp] == null ? "" : out[exp]) + text.charAt(0)
                    + (exponent < 0 ? "-" : text.charAt(1) == '+' ? "+" : "");
            int zeros = 0;
            List<Integer> exps = new ArrayList<>();
            for (int i = exp + 1; i < n; i++) {
                if (t.get(i).kind == DIGIT) {
                    zeros += t.get(i).text.equals("0") ? 1 : 0;
                    exps.add(i);
                    out[i] = "";
                }
            }
            // All exponent digits go to the first exponent placeholder, left-padded to the count
            // of '0' placeholders, so exponent 4 under E+00 shows 04.
            StringBuilder digits = new StringBuilder(String.valueOf(Math.abs(exponent)));
            while (digits.length() < zeros) {
                digits.insert(0, '0');
            }
            if (!exps.isEmpty()) {
                out[exps.get(0)] = digits.toString();
            }
        }
        return sign + emit(t, out, general(bd.doubleValue()));
    }

    /**
     * Spreads the digits over the placeholders from the right; the first placeholder takes all
     * that are left. Missing digits show as '0' under '0', a space under '?' and nothing under '#'.
     */
    private static void fillInteger(List<Token> t, List<Integer> ints, String digits, boolean grouping,
                                    String[] out) {
        // For '#,##0' with 1234567, the three right placeholders take 7, 6 and 5, and the first
        // takes 1234, giving 1,234,567. count includes padding zeros, so '0,000' shows 5 as 0,005.
        int di = digits.length() - 1;
        int count = 0;
        for (int j = ints.size() - 1; j >= 0; j--) {
            char ph = t.get(ints.get(j)).text.charAt(0);
            StringBuilder sb = new StringBuilder();
            do {
                char d;
                if (di >= 0) {
                    d = digits.charAt(di--);
                } else if (ph == '0') {
                    d = '0';
                } else {
                    sb.insert(0, ph == '?' ? " " : "");
                    break;
                }
                if (grouping && count > 0 && count % 3 == 0) {
                    sb.insert(0, ',');
                }
                sb.insert(0, d);
                count++;
            } while (j == 0 && di >= 0);
            out[ints.get(j)] = sb.toString();
        }
    }

    /**
     * "# ?/?": whole part, then the nearest fraction whose denominator has as many digits as its
     * placeholders, or the fixed denominator written in the code ("# ?/8").
     */
    private static String formatFraction(Section s, double value, int slash) {
        List<Token> t = s.tokens;
        int n = t.size();
        String[] out = new String[n];
        // The numerator is the placeholder run just left of the bar; placeholders before it form
        // the whole part.
        int numStart = slash;
        while (numStart > 0 && t.get(numStart - 1).kind == DIGIT) {
            numStart--;
        }
        List<Integer> ints = new ArrayList<>();
        for (int i = 0; i < numStart; i++) {
            if (t.get(i).kind == DIGIT) {
                ints.add(i);
            }
        }
        int denEnd = slash + 1;
        StringBuilder fixed = new StringBuilder();
        // The denominator takes placeholders and literal digits, so '# ?/8' gives a fixed 8 and '#
        // ?/10' a fixed 10. Runs of ?? or 00 set a width instead.
        while (denEnd < n && (t.get(denEnd).kind == DIGIT || t.get(denEnd).text.matches("[0-9]"))) {
            fixed.append(t.get(denEnd++).text);
        }
        boolean isFixed = fixed.toString().matches("[0-9]+") && !fixed.toString().matches("0+");
        // Without whole placeholders the numerator carries everything, so '?/?' shows 1.5 as 3/2.
        long whole = ints.isEmpty() ? 0 : (long) Math.floor(value);
        double frac = value - whole;
        long num = 0, den = 1;
        if (isFixed) {
            den = Long.parseLong(fixed.toString());
            num = Math.round(frac * den);
        } else {
            // For a width of w, denominators 1 to 10^w - 1 are tried, keeping the smallest with
            // the least error. So 0.333 under '# ?/?' gives 1/3, and 1.25 gives 1 1/4.
            long maxDen = (long) Math.pow(10, denEnd - slash - 1) - 1;
            double best = Double.MAX_VALUE;
            for (long d = 1; d <= maxDen; d++) {
                long k = Math.round(frac * d);
                if (Math.abs(frac - (double) k / d) < best - 1e-12) {
                    best = Math.abs(frac - (double) k / d);
                    num = k;
                    den = d;
                }
            }
        }
        // A fraction that rounds to a whole unit, such as 1/1, is carried into the whole part when
        // there is one.
        if (num == den && !ints.isEmpty()) {
            whole++;
            num = 0;
        }
        // A zero whole part shows as 0 only when the fraction is zero too and whole placeholders
        // exist.
        String wholeDigits = whole == 0 && (num != 0 || ints.isEmpty()) ? "" : String.valueOf(whole);
        fillInteger(t, ints, wholeDigits, false, out);
        // With a whole part and a zero numerator, the fraction turns into spaces of equal width,
        // so 2.0 under '# ?/?' shows 2 and four spaces.
        boolean hide = num == 0 && !ints.isEmpty();
        String numText = pad(String.valueOf(num), t, numStart, slash, true);
        String denText = isFixed ? fixed.toString()
                : pad(String.valueOf(den), t, slash + 1, denEnd, false);
        for (int i = numStart; i < denEnd; i++) {
            out[i] = "";
        }
        out[numStart] = hide ? numText.replaceAll(".", " ") : numText;
        out[slash] = hide ? " " : "/";
        out[slash + 1] = hide ? denText.replaceAll(".", " ") : denText;
        return emit(t, out, "");
    }

    /** Pads a numerator on the left or a denominator on the right to its placeholders. */
    private static String pad(String digits, List<Token> t, int from, int to, boolean left) {
        // A spare placeholder adds a space under '?', a zero under '0' and nothing under '#'.
        // Numerators pad on the left and denominators on the right, so 1/4 under '??/??' gives "
        // 1" and "4 ".
        StringBuilder sb = new StringBuilder(digits);
        for (int i = to - 1 - digits.length(); i >= from; i--) {
            String ph = t.get(left ? i : to - 1 - i + from).text;
            String fill = ph.equals("?") ? " " : ph.equals("0") ? "0" : "";
            sb.insert(left ? 0 : sb.length(), fill);
        }
        return sb.toString();
    }

    /** Writes the tokens, taking placeholders' text from out. */
    private static String emit(List<Token> t, String[] out, String general) {
        // An out entry wins. Otherwise General and '@' take the given text, unfilled placeholders
        // and commas print nothing, and other tokens print their own text.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < t.size(); i++) {
            Token token = t.get(i);
            if (out[i] != null) {
                sb.append(out[i]);
            } else if (token.kind == GENERAL || token.kind == AT) {
                sb.append(general);
            } else if (token.kind != COMMA && token.kind != DIGIT) {
                sb.append(token.text);
            }
        }
        return sb.toString();
    }

    /**
     * Up to eleven characters: ten digits and the point, or a mantissa with five decimals and an
     * exponent when that shows more of the number.
     */
    private static String general(double value) {
        // Zero prints 0; NaN and infinities print Java's text for them.
        if (value == 0 || Double.isNaN(value) || Double.isInfinite(value)) {
            return value == 0 ? "0" : String.valueOf(value);
        }
        String sign = value < 0 ? "-" : "";
        BigDecimal bd = new BigDecimal(Double.toString(Math.abs(value))).round(new MathContext(15))
                .stripTrailingZeros();
        // The power of ten of the leading digit: 1234.5 gives 3, and 0.0012 gives -3.
        int exponent = bd.precision() - bd.scale() - 1;
        if (exponent < 11) {
            // Decimals are cut to 9 minus that power. The plain form is used if it fits eleven
            // characters and keeps at least six significant digits, or all when fewer. So
            // 12345678901 stays plain, but 0.0000001234 rounds to 0.000000123 and goes scientific
            // as 1.234E-07.
            BigDecimal r = bd.setScale(Math.max(0, 9 - Math.max(exponent, 0)), RoundingMode.HALF_UP);
            String plain = r.stripTrailingZeros().toPlainString();
            if (r.signum() != 0 && plain.length() <= 11
                    && r.stripTrailingZeros().precision() >= Math.min(bd.precision(), 6)) {
                return sign + plain;
            }
        }
        // At most five mantissa decimals and a two-digit-minimum exponent, so 123456789012 shows
        // 1.23457E+11; a mantissa rounding to 10 moves the exponent up.
        BigDecimal mantissa = bd.movePointLeft(exponent).setScale(5, RoundingMode.HALF_UP);
        if (mantissa.compareTo(BigDecimal.TEN) >= 0) {
            exponent++;
            mantissa = bd.movePointLeft(exponent).setScale(5, RoundingMode.HALF_UP);
        }
        return sign + mantissa.stripTrailingZeros().toPlainString() + (exponent < 0 ? "E-" : "E+")
                + (Math.abs(exponent) < 10 ? "0" : "") + Math.abs(exponent);
    }

    /**
     * Serial days since 1900-01-00 (1900 system, where 60 is the fictional 1900-02-29) or since
     * 1904-01-01, the fraction being the time of day. 'm' is minutes right after an hour or right
     * before seconds, else the month.
     */
    private static String formatDate(Section s, double value, boolean date1904) {
        // Negative values are not shown as dates; they go through General.
        if (value < 0) {
            return general(value);
        }
        List<Token> t = s.tokens;
        int n = t.size();
        // sub counts '0' placeholders after the first point, at most three, so 'mm:ss.0' counts
        // time in tenths of a second.
        int sub = 0;
        for (int i = 0; i + 1 < n && sub == 0; i++) {
            for (int j = i + 1; t.get(i).kind == POINT && j < n && t.get(j).text.equals("0") && sub < 3;
                 j++) {
                sub++;
            }
        }
        long units = (long) Math.pow(10, sub);
        // Rounding in those units lets a rounded-up fraction carry into seconds, minutes and the
        // day; seconds is the whole second within the day.
        long total = Math.round(value * 86400 * units);
        long days = total / (86400 * units);
        long seconds = total % (86400 * units) / units;
        long hours = seconds / 3600;

        int year, month, day;
        // Weekday index with Sunday at 0: 1900 serial 1 gives 0 and serial 61 gives 4, Thursday;
        // in 1904, day 0 gives 5, Friday.
        int weekday = (int) ((days + (date1904 ? 5 : 6)) % 7);
        // Serials 60 and 0 have no calendar date in the 1900 system, so they are set by hand.
        if (!date1904 && days == 60) {
            year = 1900;
            month = 2;
            day = 29;
        } else if (!date1904 && days == 0) {
            year = 1900;
            month = 1;
            day = 0;
        } else {
            // Days since 1970-01-01, then the civil date of that day
            long z = days - (date1904 ? 24107 : days < 60 ? 25568 : 25569) + 719468;
            long era = Math.floorDiv(z, 146097);
            long doe = z - era * 146097;
            long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
            long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
            long mp = (5 * doy + 2) / 153;
            day = (int) (doy - (153 * mp + 2) / 5 + 1);
            month = (int) (mp < 10 ? mp + 3 : mp - 9);
            year = (int) (yoe + era * 400 + (month <= 2 ? 1 : 0));
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            Token token = t.get(i);
            String text = token.text;
            int len = text.length();
            // Writes the counted sub-second digits and skips their '0' tokens.
            if (token.kind == POINT && sub > 0 && i + 1 < n && t.get(i + 1).text.equals("0")) {
                sb.append('.').append(two(total % units, sub));
                i += sub;
            } else if (token.kind != DATE) {
                sb.append(token.kind == GENERAL ? "" : text);
            } else if (text.startsWith("[")) {
                char unit = text.charAt(1);
                // Elapsed units count past 24 hours: 1.5 under '[h]:mm' shows 36:00.
                long elapsed = total / units / (unit == 'h' ? 3600 : unit == 'm' ? 60 : 1);
                sb.append(two(elapsed, len - 2));
            } else if (s.ampm && text.indexOf('/') > 0) {
                boolean lower = Character.isLowerCase(text.charAt(0));
                // A/P gives one letter and AM/PM two, in lower case when the code's first letter
                // is lower case.
                String word = len > 3 ? (hours < 12 ? "AM" : "PM") : (hours < 12 ? "A" : "P");
                sb.append(lower ? word.toLowerCase(Locale.ROOT) : word);
            } else if (text.charAt(0) == 'y') {
                // y and yy give two digits; longer runs give the full year.
                sb.append(len <= 2 ? two(year % 100, 2) : String.valueOf(year));
            } else if (text.charAt(0) == 'm' && len <= 2 && isMinute(t, i)) {
                sb.append(two(seconds / 60 % 60, len));
            } else if (text.charAt(0) == 'm') {
                // m or mm is the month number, mmm a short name, mmmmm the initial, and other
                // lengths the full name.
                sb.append(len <= 2 ? two(month, len) : len == 3 ? MONTHS[month - 1].substring(0, 3)
                        : len == 5 ? MONTHS[month - 1].substring(0, 1) : MONTHS[month - 1]);
            } else if (text.charAt(0) == 'd') {
                // d or dd is the day of month, 0 for serial 0; ddd gives a short weekday and
                // longer runs the full one.
                sb.append(len <= 2 ? two(day, len)
                        : len == 3 ? DAYS[weekday].substring(0, 3) : DAYS[weekday]);
            } else if (text.charAt(0) == 'h') {
                // With AM/PM, hours run 1 to 12: 0 shows 12 and 13 shows 1.
                long h = s.ampm ? (hours % 12 == 0 ? 12 : hours % 12) : hours;
                sb.append(two(h, len));
            } else {
                // Every DATE token left at this point is a seconds run.
                sb.append(two(seconds % 60, len));
            }
        }
        return sb.toString();
    }

    /**
     * The nearest earlier date token other than AM/PM decides first: an hour means minutes, and
     * any other unit stops the backward look. Then seconds next means minutes, so 'h:mm' and
     * 'mm:ss' give minutes and 'm/d/yy' the month.
     */
    private static boolean isMinute(List<Token> t, int index) {
        for (int i = index - 1; i >= 0; i--) {
            if (t.get(i).kind == DATE && !t.get(i).text.contains("/")) {
                if (t.get(i).text.matches("h+|\\[h+\\]")) {
                    return true;
                }
                break;
            }
        }
        for (int i = index + 1; i < t.size(); i++) {
            if (t.get(i).kind == DATE && !t.get(i).text.contains("/")) {
                return t.get(i).text.matches("s+|\\[s+\\]");
            }
        }
        return false;
    }

    /** The number with at least width digits. */
    private static String two(long value, int width) {
        // Pads with leading zeros but never cuts, so two(5, 2) gives 05 and two(2024, 2) stays
        // 2024.
        StringBuilder sb = new StringBuilder(String.valueOf(value));
        while (sb.length() < width) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }
}
