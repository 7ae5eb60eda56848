/*
 * Checks CellReference.parse, which splits a reference into a 1-based column and row, and
 * toColumnName, which turns a column number back into letters in bijective base 26.
 */
package com.quaviza.sheet.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CellReferenceTest {

    @Test
    public void columnLettersAreBijectiveBase26AndRoundTrip() {
        // Lowercase is accepted: A=1, B=2, so 1×26 + 2 = 28.
        CellReference ref = CellReference.parse("ab12");
        assertEquals(28, ref.column);
        assertEquals(12, ref.row);
        // AAA = 1×676 + 1×26 + 1 = 703.
        assertEquals(703, CellReference.parse("AAA1").column);
        assertEquals("AB", CellReference.toColumnName(28));
        // 702 = 26×26 + 26, so both digits are Z; the next column, 703, would need three letters.
        assertEquals("ZZ", CellReference.toColumnName(702));
        // Column 0 has no letters, so the result is an empty string.
        assertEquals("", CellReference.toColumnName(0));
    }

    @Test
    public void malformedReferenceKeepsDefaults() {
        assertNull(CellReference.parse(null));
        // With no row digits, an object is still returned, but both fields keep -1.
        CellReference ref = CellReference.parse("AB");
        assertEquals(-1, ref.row);
        assertEquals(-1, ref.column);
    }
}
