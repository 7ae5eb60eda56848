/*
 * Maps a built-in function index to its name and its fixed argument count by direct lookup into
 * two parallel static arrays, one position per index. A single shared instance is handed out by
 * getInstance and holds no state of its own, so callers only read from it. getName and
 * getArgumentCount each check the index against their own array and fall back on a default instead
 * of throwing, so an out-of-range index still yields a result. The name and the count for an index
 * are tied together only by sharing the same position in the two arrays.
 */
package com.quaviza.formula.ptg;

/**
 * Excel's built-in function table (Ftab): the name of each function index and, for the functions
 * that take a fixed number of arguments, that number.
 */
public class FontTable {
    /**
     * Created eagerly when the class is first loaded; since both arrays are static, this object
     * only gives callers something to call the lookups on.
     */
    private static final FontTable INSTANCE = new FontTable();

    /**
     * Position i is the name for function index i, and a null marks an index with no name here,
     * which getName turns into "#NAME?". For example, index 4 reads "SUM" and index 53 is null.
     */
    private static final String[] NAMES = {
            "COUNT", "IF", "ISNA", "ISERROR", "SUM", "AVERAGE", "MIN", "MAX",
            "ROW", "COLUMN", "NA", "NPV", "STDEV", "DOLLAR", "FIXED", "SIN",
            "COS", "TAN", "ATAN", "PI", "SQRT", "EXP", "LN", "LOG10",
            "ABS", "INT", "SIGN", "ROUND", "LOOKUP", "INDEX", "REPT", "MID",
            "LEN", "VALUE", "TRUE", "FALSE", "AND", "OR", "NOT", "MOD",
            "DCOUNT", "DSUM", "DAVERAGE", "DMIN", "DMAX", "DSTDEV", "VAR", "DVAR",
            "TEXT", "LINEST", "TREND", "LOGEST", "GROWTH", null, null, null,
            "PV", "FV", "NPER", "PMT", "RATE", "MIRR", "IRR", "RAND",
            "MATCH", "DATE", "TIME", "DAY", "MONTH", "YEAR", "WEEKDAY", "HOUR",
            "MINUTE", "SECOND", "NOW", "AREAS", "ROWS", "COLUMNS", "OFFSET", null,
            null, null, "SEARCH", "TRANSPOSE", null, null, "TYPE", null,
            null, null, null, null, null, null, null, null,
            null, "ATAN2", "ASIN", "ACOS", "CHOOSE", "HLOOKUP", "VLOOKUP", null,
            null, "ISREF", null, null, null, "LOG", null, "CHAR",
            "LOWER", "UPPER", "PROPER", "LEFT", "RIGHT", "EXACT", "TRIM", "REPLACE",
            "SUBSTITUTE", "CODE", null, null, "FIND", "CELL", "ISERR", "ISTEXT",
            "ISNUMBER", "ISBLANK", "T", "N", null, null, null, null,
            null, null, null, null, "DATEVALUE", "TIMEVALUE", "SLN", "SYD",
            "DDB", null, null, null, "INDIRECT", null, "CALL", null,
            null, null, null, null, null, null, null, null,
            null, null, "CLEAN", "MDETERM", "MINVERSE", "MMULT", null, "IPMT",
            "PPMT", "COUNTA", null, null, null, null, null, null,
            null, null, null, null, null, null, null, "PRODUCT",
            "FACT", null, null, null, null, "DPRODUCT", "ISNONTEXT", null,
            null, "STDEVP", "VARP", "DSTDEVP", "DVARP", "TRUNC", "ISLOGICAL", "DCOUNTA",
            null, null, null, null, "USDOLLAR", "FINDB", "SEARCHB", "REPLACEB",
            "LEFTB", "RIGHTB", "MIDB", "LENB", "ROUNDUP", "ROUNDDOWN", "ASC", "DBCS",
            "RANK", null, null, "ADDRESS", "DAYS360", "TODAY", "VDB", null,
            null, null, null, "MEDIAN", "SUMPRODUCT", "SINH", "COSH", "TANH",
            "ASINH", "ACOSH", "ATANH", "DGET", null, null, null, null,
            null, null, null, null, "INFO", null, null, "DB",
            null, null, null, null, "FREQUENCY", null, null, null,
            null, null, null, null, null, "ERROR.TYPE", null, null,
            null, null, null, null, null, "AVEDEV", "BETADIST", "GAMMALN",
            "BETAINV", "BINOMDIST", "CHIDIST", "CHIINV", "COMBIN", "CONFIDENCE", "CRITBINOM", "EVEN",
            "EXPONDIST", "FDIST", "FINV", "FISHER", "FISHERINV", "FLOOR", "GAMMADIST", "GAMMAINV",
            "CEILING", "HYPGEOMDIST", "LOGNORMDIST", "LOGINV", "NEGBINOMDIST", "NORMDIST", "NORMSDIST", "NORMINV",
            "NORMSINV", "STANDARDIZE", "ODD", "PERMUT", "POISSON", "TDIST", "WEIBULL", "SUMXMY2",
            "SUMX2MY2", "SUMX2PY2", "CHITEST", "CORREL", "COVAR", "FORECAST", "FTEST", "INTERCEPT",
            "PEARSON", "RSQ", "STEYX", "SLOPE", "TTEST", "PROB", "DEVSQ", "GEOMEAN",
            "HARMEAN", "SUMSQ", "KURT", "SKEW", "ZTEST", "LARGE", "SMALL", "QUARTILE",
            "PERCENTILE", "PERCENTRANK", "MODE", "TRIMMEAN", "TINV", null, null, null,
            "CONCATENATE", "POWER", null, null, null, null, "RADIANS", "DEGREES",
            "SUBTOTAL", "SUMIF", "COUNTIF", "COUNTBLANK", null, null, "ISPMT", "DATEDIF",
            "DATESTRING", "NUMBERSTRING", "ROMAN", null, null, null, "GETPIVOTDATA", "HYPERLINK",
            "PHONETIC", "AVERAGEA", "MAXA", "MINA", "STDEVPA", "VARPA", "STDEVA", "VARA",
            "BAHTTEXT", null, null, null, null, null, null, null,
            null, null, null, "RTD"
    };

    /** The fixed argument count by index; -1 for functions with a variable count. */
    private static final int[] ARGUMENTS = {
            -1, -1, 1, 1, -1, -1, -1, -1, -1, -1, 0, -1, -1, -1, -1, 1, 1, 1, 1, 0,
            1, 1, 1, 1, 1, 1, 1, 2, -1, -1, 2, 3, 1, 1, 0, 0, -1, -1, 1, 2,
            3, 3, 3, 3, 3, 3, -1, 3, 2, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, 3, -1, 0, -1, 3, 3, 1, 1, 1, -1, 1, 1, 1, 0, 1, 1, 1, -1, -1,
            -1, -1, -1, 1, -1, -1, 1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 2, 1, 1,
            -1, -1, -1, -1, -1, 1, -1, -1, -1, -1, -1, 1, 1, 1, 1, -1, -1, 2, 1, 4,
            -1, 1, -1, -1, -1, -1, 1, 1, 1, 1, 1, 1, -1, -1, -1, -1, -1, -1, -1, -1,
            1, 1, 3, 4, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, 1, 1, 1, 2, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, 1, -1, -1, -1, -1, 3, 1, -1, -1, -1, -1, 3, 3, -1, 1, 3,
            -1, -1, -1, -1, -1, -1, -1, 4, -1, -1, 3, 1, 2, 2, 1, 1, -1, -1, -1, -1,
            -1, 0, -1, -1, -1, -1, -1, -1, -1, 1, 1, 1, 1, 1, 1, 3, -1, -1, -1, -1,
            -1, -1, -1, -1, 1, -1, -1, -1, -1, -1, -1, -1, 2, -1, -1, -1, -1, -1, -1, -1,
            -1, 1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1, -1, 4, 2, 2, 2, 3, 3, 1,
            3, 3, 3, 1, 1, 2, 4, 3, 2, 4, 3, 3, 3, 4, 1, 3, 1, 3, 1, 2,
            3, 3, 4, 2, 2, 2, 2, 2, 2, 3, 2, 2, 2, 2, 2, 2, 4, -1, -1, -1,
            -1, -1, -1, -1, -1, 2, 2, 2, 2, -1, -1, 2, 2, -1, -1, -1, -1, 2, -1, -1,
            -1, -1, 1, 1, -1, -1, 2, 1, -1, -1, 4, 3, 1, 2, -1, -1, -1, -1, -1, -1,
            1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1
    };

    /**
     * Returns the same object on every call, so callers may keep it or fetch it again as they
     * like.
     */
    public static FontTable getInstance() {
        return INSTANCE;
    }

    /** The function name; "#NAME?" for an index the table does not hold. */
    public String getName(int index) {
        // Guards both ends: a negative index, or one at or past the array end, becomes null. It
        // then takes the same "#NAME?" path as a gap in the table instead of throwing
        // ArrayIndexOutOfBoundsException.
        String name = index >= 0 && index < NAMES.length ? NAMES[index] : null;
        // Traced for index 27: NAMES[27] is "ROUND", which is returned unchanged. For index -1 the
        // guard gives null, and the result is "#NAME?".
        return name != null ? name : "#NAME?";
    }

    /** The fixed argument count; 0 for an unknown index or a variable count. */
    public int getArgumentCount(int index) {
        // Math.max folds the -1 marker into 0, so a result of 0 cannot tell a variable count from
        // a function that takes no arguments, such as index 10 (NA) or 19 (PI). Index 27 (ROUND)
        // gives 2, index 4 (SUM) gives max(-1, 0) = 0, and an index outside the array also gives
        // 0.
        return index >= 0 && index < ARGUMENTS.length ? Math.max(ARGUMENTS[index], 0) : 0;
    }
}
