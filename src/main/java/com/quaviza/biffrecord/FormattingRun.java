package com.quaviza.biffrecord;

/**
 * One formatting run of a rich string: from charIndex on, the text uses font formatIndex. Runs
 * sort by their character index.
 */
public class FormattingRun implements Comparable {
    public short charIndex;
    public short formatIndex;

    public FormattingRun(short charIndex, short formatIndex) {
        this.charIndex = charIndex;
        this.formatIndex = formatIndex;
    }

    /** Orders by character index, then by font index. */
    public int compare(FormattingRun other) {
        if (charIndex != other.charIndex) {
            return charIndex - other.charIndex;
        }
        return formatIndex - other.formatIndex;
    }

    @Override
    public int compareTo(Object o) {
        return compare((FormattingRun) o);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FormattingRun && compare((FormattingRun) o) == 0;
    }

    @Override
    public int hashCode() {
        return charIndex * 31 + formatIndex;
    }
}
