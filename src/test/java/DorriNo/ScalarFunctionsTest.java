/*
 * Checks scalar functions on argument values. Most calls go through f with one shared
 * FunctionContext that holds a ValueConverter and no target type. fails expects a DriverException
 * whose message contains the given fragment. A few functions are called through evaluate overloads
 * that take string arrays. Cases cover strings, numbers, argument counts, dates and times, and
 * IsNull converting to a target type.
 */
package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/** The scalar functions over argument values. */
class ScalarFunctionsTest {

    private final FunctionContext ctx = new FunctionContext(new ValueConverter(), null);

    private Object f(ScalarFunction fn, Object... args) throws Exception {
        return fn.evaluate(ctx, args);
    }

    private static void fails(String message, Executable call) {
        DriverException e = assertThrows(DriverException.class, call);
        assertTrue(e.getMessage().contains(message), e.getMessage());
    }

    @Test
    void stringFunctions() throws Exception {
        // Keeping 2 leading and 3 trailing characters of 10 masks the middle 5. With 5 and 5
        // nothing is left to mask, so the text comes back whole.
        assertEquals("12*****890", f(new MaskFunction(), "1234567890", "*", 2, 3));
        assertEquals("1234567890", f(new MaskFunction(), "1234567890", "*", 5, 5));
        fails("single character", () -> f(new MaskFunction(), "abc", "**"));
        fails("start index", () -> f(new MaskFunction(), "abc", "*", -1));
        // Soundex keeps the first letter and three digits, padding with zeros (Lee gives L000). A
        // letter coded like the first is skipped (Pfister), and h does not split equal codes
        // (Ashcraft).
        assertEquals("R163", f(new SoundexFunction(), "Robert"));
        assertEquals("L000", f(new SoundexFunction(), "Lee"));
        assertEquals("P236", f(new SoundexFunction(), "Pfister"));
        assertEquals("A261", f(new SoundexFunction(), "Ashcraft"));
        assertEquals("J250", f(new SoundexFunction(), "Jackson"));
        // Split counts from 1, a negative index counts from the end, and 0 gives null.
        assertEquals("c", f(new SplitFunction(), "a,b,c", ",", -1));
        assertEquals("b", f(new SplitFunction(), "a,b,c", ",", 2));
        assertNull(f(new SplitFunction(), "a,b,c", ",", 0));
        // Brackets are the default, and a closing bracket inside the name is doubled. A quote
        // character given as the second argument is doubled too, and an unsupported one such as x
        // gives null.
        assertEquals("[a]]b]", f(new QuoteNameFunction(), "a]b"));
        assertEquals("'it''s'", f(new QuoteNameFunction(), "it's", "'"));
        assertNull(f(new QuoteNameFunction(), "a", "x"));
        // The search starts at 5, so it finds the second o at 0-based 7; no match gives -1.
        assertEquals(7, f(new IndexOfFunction(), "hello world", "o", 5));
        assertEquals(-1, f(new IndexOfFunction(), "hello", "z"));
        assertEquals("x ", f(new LtrimFunction(), "  x "));
        assertEquals("", new NullToEmptyFunction().evaluate(new String[] { null }));
        assertEquals("\u00e9", new NullToEmptyFunction().evaluate(new String[] { "e\u0301" }));
    }

    @Test
    void numberFunctions() throws Exception {
        // The result takes the dividend's sign (-7 mod 3 is -1). It is a double when an operand is
        // (7.5 mod 2 is 1.5) and a long when an operand is long.
        assertEquals(-1, f(new ModFunction(), -7, 3));
        assertEquals(1.5, f(new ModFunction(), 7.5, 2L));
        assertEquals(3L, f(new ModFunction(), 7L, 4));
        // A number too wide for the length fills it with asterisks: three for 12345, two for
        // -12345.
        assertEquals("***", f(new StrFunction(), 12345, 3));
        assertEquals("**", f(new StrFunction(), -12345, 3));
        // Rounding to 2 decimals turns 3.999 into 4.00. -9.996 rounds to -10.00, which overflows
        // length 5 and comes back as -10.0. 3.15 comes back unchanged.
        assertEquals("3.25", f(new StrFunction(), 3.25, 6, 2));
        assertEquals("4.00", f(new StrFunction(), 3.999, 6, 2));
        assertEquals("-10.0", f(new StrFunction(), -9.996, 5, 2));
        assertEquals("3.15", f(new StrFunction(), 3.15, 6, 2));
        fails("positive number for the length", () -> f(new StrFunction(), 1, -1));
        fails("number to convert", () -> f(new StrFunction(), "x"));
        assertNull(new AcosFunction().evaluate(new String[] { "2" }));
        assertEquals(Math.acos(0.5f), Double.parseDouble(new AcosFunction().evaluate(new String[] { "0.5" })), 1e-9);
        fails("not a number", () -> new AcosFunction().evaluate(new String[] { "x" }));
        fails("one parameter", () -> new AtanFunction().evaluate(new String[0]));
        assertEquals("" + Math.atan(1), new AtanFunction().evaluate("1", new String[0]));
        // The argument is a JSON array: nulls are skipped and quoted numerals count. An all-null
        // array gives null, and non-numeric text, even empty, fails.
        assertEquals(3.0, f(new AverageFunction(), "[2,4]", null));
        assertEquals(3.0, f(new AverageFunction(), "[\"1\", null, 5]"));
        assertNull(f(new AverageFunction(), "[null]"));
        fails("x is not a numeric", () -> f(new AverageFunction(), "[\"x\"]"));
        fails("is not a numeric", () -> f(new AverageFunction(), "[\"\", 4]"));
        assertEquals(Math.PI, f(new PiFunction()));
        assertEquals(9.0, f(new SquareFunction(), "3"));
        assertEquals(Math.sin(1), f(new SinFunction(), 1));
        assertNull(f(new SinFunction(), (Object) null));
        // Algorithm names match in any letter case. An empty input still yields a 32-byte digest,
        // an unknown name gives null and a number fails.
        assertTrue(HexFormat.of().formatHex((byte[]) f(new HashBytesFunction(), "SHA2_256", "abc")).startsWith("ba7816bf"));
        assertEquals(32, ((byte[]) f(new HashBytesFunction(), "sha3_256", new byte[0])).length);
        assertNull(f(new HashBytesFunction(), "crc", "abc"));
        fails("Only string or binary", () -> f(new HashBytesFunction(), "md5", 5));
    }

    @Test
    void argumentCountIsChecked() {
        fails("PI takes 0 argument(s), not 1", () -> f(new PiFunction(), 1));
        fails("MASK takes 2 to 4 argument(s), not 1", () -> f(new MaskFunction(), "a"));
    }

    @Test
    void dateFunctions(@TempDir File dir) throws Exception {
        // Year 5 becomes 2005 and 85 becomes 1985, and day 32 runs past January to February 1. Day
        // 366 of 9999, not a leap year, gives null.
        assertEquals("2005-02-01T00:00:00", f(new MakeDateFunction(), 5, 32).toString());
        assertEquals("1985-01-01T00:00:00", f(new MakeDateFunction(), 85, 1).toString());
        assertNull(f(new MakeDateFunction(), 9999, 366));
        DateTimeValue time = (DateTimeValue) f(new TimeFromPartsFunction(), 10, 20, 30, 5, 3);
        assertEquals("1970-01-01T10:20:30.500", time.toString());
        fails("hour does not fall", () -> f(new TimeFromPartsFunction(), 24, 0, 0, 0, 0));
        fails("precision does not fall", () -> f(new TimeFromPartsFunction(), 1, 0, 0, 0, 8));
        // IsDate answers 1 or 0. February 30 fails, and February 29 of a leap year passes even
        // with an offset. A pattern can be given, and empty text gives 0.
        assertEquals(0, f(new IsDateFunction(), "2024-02-30"));
        assertEquals(1, f(new IsDateFunction(), "2024-02-29T10:15:00+02:00"));
        assertEquals(1, f(new IsDateFunction(), "29/02/2024", "dd/MM/yyyy"));
        assertEquals(0, f(new IsDateFunction(), "30/02/2024", "dd/MM/yyyy"));
        assertEquals(0, f(new IsDateFunction(), ""));
        assertEquals("March", f(new MonthNameFunction(), "2024-03-05"));
        assertEquals(3, f(new MonthFunction(), "2024-03-05T10:15:00"));
        assertEquals(15, f(new MinuteFunction(), "2024-03-05T10:15:00"));
        assertEquals("2024-06-30T00:00:00", f(new LastDayOfQuarterFunction(), "2024-05-15").toString());
        // The optional second argument moves by quarters, so 1 goes from June 30 to September 30.
        assertEquals("2024-09-30T00:00:00", f(new LastDayOfQuarterFunction(), "2024-05-15", 1).toString());
        assertEquals(LocalDate.now().minusYears(1) + "T00:00:00", f(new LastYearFunction()).toString());
        File file = new File(dir, "a.txt");
        Files.writeString(file.toPath(), "a");
        // The argument must be a URI, and the result matches the file's lastModified; a bare path
        // fails as an invalid URI.
        assertEquals(file.lastModified(), ((Timestamp) f(new FileModifiedTimeFunction(), file.toURI().toString())).getTime());
        fails("URI is invalid", () -> f(new FileModifiedTimeFunction(), new File(dir, "none").getPath()));
    }

    @Test
    void timeFromPartsFractionIsInUnitsOfThePrecision() throws Exception {
        // Fraction 5 at precision 1 is five tenths (.500), and 75 at precision 2 is .750. 1234567
        // at precision 7 shows only to milliseconds (.123).
        assertEquals("1970-01-01T01:02:03.500", f(new TimeFromPartsFunction(), 1, 2, 3, 5, 1).toString());
        assertEquals("1970-01-01T01:02:03.750", f(new TimeFromPartsFunction(), 1, 2, 3, 75, 2).toString());
        assertEquals("1970-01-01T01:02:03.500", f(new TimeFromPartsFunction(), 1, 2, 3, 5, 4).toString());
        assertEquals("1970-01-01T01:02:03.123", f(new TimeFromPartsFunction(), 1, 2, 3, 1234567, 7).toString());
    }

    @Test
    void isNullConvertsToTheTargetType() throws Exception {
        // An empty string counts as null, so the replacement comes back. With an INTEGER target
        // type, the replacement "12" is converted to 12.
        assertEquals("x", f(new IsNullFunction(), "", "x"));
        FunctionContext typed = new FunctionContext(new ValueConverter(), new DataTypeInfo(java.sql.Types.INTEGER, 0, 0));
        assertEquals(12, new IsNullFunction().evaluate(typed, new Object[] { null, "12" }));
    }
}
