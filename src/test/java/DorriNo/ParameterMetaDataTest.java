/*
 * Checks that parameter metadata answers JDBC queries by 1-based index, either from a
 * ParameterSource read at 0-based positions or from a ValueMap store matched by parameter name.
 * The first two tests wrap source in an empty anonymous AbstractParameterMetaData. The third
 * builds a ParameterMetadataBase from name descriptors, and names the store lacks take defaults.
 * Both reject indexes outside 1 to the count with the same SQLException message.
 */
package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** Parameter metadata from a parameter source, and from a store with its defaults. */
class ParameterMetaDataTest {
    /** A prepared request's two parameters: (mode, type, precision, scale, nullable, IsArray). */
    static ParameterSource source(int... modes) {
        // Position i gives precision 10 + i and scale 2i, so JDBC index 2 (position 1) reports 11,
        // 2 and the name p1. Only position 1 is nullable and answers "true" for IsArray. Modes
        // come straight from the varargs, so callers must pass at least two.
        return new ParameterSource() {
            public int getCount() { return 2; }
            public int getMode(int i) { return modes[i]; }
            public String getName(int i) { return "p" + i; }
            public int getType(int i) { return i == 0 ? Types.INTEGER : Types.DECIMAL; }
            public int getPrecision(int i) { return 10 + i; }
            public int getScale(int i) { return i * 2; }
            public boolean isNullable(int i) { return i == 1; }
            public String getAttribute(int i, String name) { return i == 1 && name.equals("IsArray") ? "true" : null; }
        };
    }

    @Test
    void answersFromSource() throws SQLException {
        AbstractParameterMetaData md = new AbstractParameterMetaData(source(4, 2)) { };
        assertEquals(2, md.getParameterCount());
        // The source's mode 4 reads back as parameterModeOut and 2 as parameterModeInOut; the next
        // check pins 1 to parameterModeIn.
        assertEquals(ParameterMetaData.parameterModeOut, md.getParameterMode(1));
        assertEquals(ParameterMetaData.parameterModeInOut, md.getParameterMode(2));
        assertEquals(ParameterMetaData.parameterModeIn, new AbstractParameterMetaData(source(1, 1)) { }.getParameterMode(1));
        assertEquals(Types.DECIMAL, md.getParameterType(2));
        assertEquals("INTEGER", md.getParameterTypeName(1));
        assertEquals("java.math.BigDecimal", md.getParameterClassName(2));
        assertEquals("p1", md.getParameterName(2));
        assertEquals(11, md.getPrecision(2));
        assertEquals(2, md.getScale(2));
        assertEquals(ParameterMetaData.parameterNoNulls, md.isNullable(1));
        assertEquals(ParameterMetaData.parameterNullable, md.isNullable(2));
        assertFalse(md.isArray(1));
        assertTrue(md.isArray(2));
        // Index 3 is one past the count of 2, and the message quotes the index as asked. Index 0
        // fails below too, so the valid range is 1 to the count.
        SQLException e = assertThrows(SQLException.class, () -> md.getParameterType(3));
        assertEquals("Index [3] in the parameter metadata is out of range.", e.getMessage());
        assertThrows(SQLException.class, () -> md.getScale(0));
    }

    @Test
    void unsetSqlTypeIsVarchar() throws SQLException {
        AbstractParameterMetaData md = new AbstractParameterMetaData(source(1, 1)) { };
        // Before setSqlType is called, getSqlType reports VARCHAR even though the source types
        // index 1 as INTEGER.
        assertEquals(Types.VARCHAR, md.getSqlType(1));
        md.setSqlType(1, Types.DATE);
        assertEquals(Types.DATE, md.getSqlType(1));
    }

    @Test
    void baseAnswersFromStoreAndDefaults() throws SQLException {
        ValueMap store = new ValueMap(new ColumnMetaData[] {
            new ColumnMetaData("Amount", "decimal", Map.of("Precision", "18", "Scale", "2", "IsKey", "true")) });
        // "amount" differs from the column "Amount" only in case, yet it picks up the column's
        // decimal metadata. "Other" matches no column and takes the defaults checked below.
        List<ParameterDescriptor> params = List.of(() -> "amount", () -> "Other");
        ParameterMetadataBase md = new ParameterMetadataBase(params, store) { };
        assertEquals(2, md.getParameterCount());
        assertEquals(Types.DECIMAL, md.getParameterType(1));
        assertEquals("DECIMAL", md.getParameterTypeName(1));
        assertEquals("java.math.BigDecimal", md.getParameterClassName(1));
        assertEquals(18, md.getPrecision(1));
        assertEquals(2, md.getScale(1));
        // IsKey is the only nullability hint this column has, and it yields parameterNoNulls.
        assertEquals(ParameterMetaData.parameterNoNulls, md.isNullable(1));
        assertEquals(Types.VARCHAR, md.getParameterType(2));
        assertEquals("java.lang.String", md.getParameterClassName(2));
        assertEquals(0, md.getPrecision(2));
        assertEquals(ParameterMetaData.parameterNullableUnknown, md.isNullable(2));
        assertEquals(ParameterMetaData.parameterModeIn, md.getParameterMode(2));
        assertEquals("Index [3] in the parameter metadata is out of range.",
            assertThrows(SQLException.class, () -> md.getScale(3)).getMessage());
        // A null descriptor list surfaces as a SQLException once the metadata is queried.
        assertThrows(SQLException.class, () -> new ParameterMetadataBase(null, store) { }.getParameterType(1));
    }
}
