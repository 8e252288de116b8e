/*
 * Fixes a type's java.sql.Types id, length and precision at construction; none of them can change
 * afterwards.
 */
package DorriNo;

/**
 * A value type: its java.sql.Types id, length and precision.
 */
class DataTypeInfo {

    final int typeId;
    final int length;
    final int precision;

    DataTypeInfo(int typeId, int length, int precision) {
        this.typeId = typeId;
        this.length = length;
        this.precision = precision;
    }
}
