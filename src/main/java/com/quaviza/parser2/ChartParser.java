/*
 * Turns short chart attribute strings into the integer codes used by the chart model, one static
 * method per attribute. Every comparison ignores case, so "R" and "r" give the same code. Each
 * method checks its tokens in a fixed order and falls back to a default when the value is null or
 * matches none of them.
 */
package com.quaviza.parser2;

import android.text.TextUtils;

import com.quaviza.chart.model.SeriesModel;

public class ChartParser {
    /**
     * A null value gives 0, but a non-null value that matches no token gives 1, the same code as
     * "r". For example, "TR" returns 5 and "x" returns 1.
     */
    public static int parseLegendPosition(String align) {
        if (align == null) {
            return 0;
        }
        if (align.equalsIgnoreCase("r")) {
            return 1;
        }
        if (align.equalsIgnoreCase("t")) {
            return 2;
        }
        if (align.equalsIgnoreCase("b")) {
            return 3;
        }
        if (align.equalsIgnoreCase("l")) {
            return 4;
        }
        if (align.equalsIgnoreCase("tr")) {
            return 5;
        }
        return 1;
    }

    /**
     * Null and unrecognised values both give 0. For example, "percentStacked" gives 3 and
     * "clustered" gives 2.
     */
    public static int parseBarGrouping(String align) {
        if (align == null) {
            return 0;
        }
        if (align.equalsIgnoreCase("stacked")) {
            return 4;
        }
        if (align.equalsIgnoreCase("percentStacked")) {
            return 3;
        }
        if (align.equalsIgnoreCase("clustered")) {
            return 2;
        }
        return 0;
    }

    /**
     * Only "marker" (6) and "filled" (7) are recognised; null and anything else give 0.
     */
    public static int parseRadarStyle(String align) {
        if (align == null) {
            return 0;
        }
        if (align.equalsIgnoreCase("marker")) {
            return 6;
        }
        if (align.equalsIgnoreCase("filled")) {
            return 7;
        }
        return 0;
    }

    /**
     * Returns -2 for null, empty, the literal "symbol" or any unknown name, and -1 only for
     * "none". That lets callers tell an explicit "no marker" apart from an unset or unusable
     * value.
     */
    public static int parseMarkerSymbol(String value) {
        if (TextUtils.isEmpty(value)) {
            return -2;
        }
        if (value.equalsIgnoreCase("none")) {
            return -1;
        }
        // A value of "symbol" skips every named shape and ends at the -2 fallback below.
        if (!value.equalsIgnoreCase("symbol")) {
            if (value.equalsIgnoreCase("circle")) {
                return 5;
            }
            if (value.equalsIgnoreCase("dash")) {
                return 8;
            }
            if (value.equalsIgnoreCase("diamond")) {
                return 0;
            }
            if (value.equalsIgnoreCase("dot")) {
                return 7;
            }
            if (value.equalsIgnoreCase("picture")) {
                return 9;
            }
            if (value.equalsIgnoreCase("plus")) {
                return 6;
            }
            if (value.equalsIgnoreCase("square")) {
                return 1;
            }
            if (value.equalsIgnoreCase("star")) {
                return 4;
            }
            if (value.equalsIgnoreCase("triangle")) {
                return 2;
            }
            if (value.equalsIgnoreCase("x")) {
                return 3;
            }
        }
        return -2;
    }

    /**
     * The tokens "t", "b", "l" and "r" are shared with parseLegendPosition, but here they map to
     * SeriesModel label constants rather than legend codes. Null and unknown values both give
     * LABEL_POSITION_DEFAULT.
     */
    public static int parseLabelPosition(String align) {
        if (align == null) {
            return SeriesModel.LABEL_POSITION_DEFAULT;
        }
        if (align.equalsIgnoreCase("ctr")) {
            return SeriesModel.LABEL_POSITION_CENTER;
        }
        if (align.equalsIgnoreCase("inEnd")) {
            return SeriesModel.LABEL_POSITION_INSIDE_END;
        }
        if (align.equalsIgnoreCase("outEnd")) {
            return SeriesModel.LABEL_POSITION_OUTSIDE_END;
        }
        if (align.equalsIgnoreCase("bestFit")) {
            return SeriesModel.LABEL_POSITION_BEST_FIT;
        }
        if (align.equalsIgnoreCase("t")) {
            return SeriesModel.LABEL_POSITION_TOP;
        }
        if (align.equalsIgnoreCase("b")) {
            return SeriesModel.LABEL_POSITION_BOTTOM;
        }
        if (align.equalsIgnoreCase("inBase")) {
            return SeriesModel.LABEL_POSITION_INSIDE_BASE;
        }
        if (align.equalsIgnoreCase("l")) {
            return SeriesModel.LABEL_POSITION_LEFT;
        }
        if (align.equalsIgnoreCase("r")) {
            return SeriesModel.LABEL_POSITION_RIGHT;
        }
        return SeriesModel.LABEL_POSITION_DEFAULT;
    }
}
