/*
 * Checks the DDL fragments SqlDialect writes: table and column renames, column definitions, the
 * table-level primary key clause and value escaping, with null returned wherever the input does
 * not fit the builder.
 */
package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import org.junit.jupiter.api.Test;

class SqlDialectTest {

  /**
   * Fills the public fields directly; fields not set keep their defaults, which the expectations
   * below rely on.
   */
  private static ColumnDefinition column(String name, int type, int length, int scale) {
    ColumnDefinition column = new ColumnDefinition();
    column.name = name;
    column.dataType = type;
    column.length = length;
    column.scale = scale;
    return column;
  }

  @Test
  void writesDdl() throws Exception {
    SqlDialect dialect = new SqlDialect();
    AlterTableStatement rename = new AlterTableStatement(new TableReference(null, "a", "b"),
        new RenameTableAction(new TableReference(null, null, "c")));
    assertEquals("RENAME TABLE \"a\".\"b\" TO \"c\"", dialect.buildRenameTable(rename));
    // A SELECT is not a rename, so the builder returns null rather than failing.
    assertNull(dialect.buildRenameTable(SqlQuery.parse("SELECT * FROM b").getStatement()));

    ColumnDefinition id = column("id", Types.INTEGER, 0, 0);
    id.primaryKey = true;
    id.identity = "1";
    ColumnDefinition name = column("na\"me", Types.VARCHAR, 50, 0);
    name.unique = true;
    name.defaultValue = "'x'";
    ColumnDefinition amount = column("amount", Types.DECIMAL, 10, 2);
    amount.nullable = false;
    // The key column gets NOT NULL and IDENTITY but no inline PRIMARY KEY, which is written
    // separately by buildPrimaryKey.
    assertEquals("\"id\" INTEGER NOT NULL IDENTITY", dialect.buildColumnDefinition(id));
    // The embedded quote in the name is doubled inside the quoted identifier.
    assertEquals("\"na\"\"me\" VARCHAR(50) UNIQUE DEFAULT 'x'", dialect.buildColumnDefinition(name));
    assertEquals("\"amount\" DECIMAL(10,2) NOT NULL", dialect.buildColumnDefinition(amount));

    ColumnList<ColumnDefinition> columns = new ColumnList<ColumnDefinition>();
    columns.add(name);
    columns.add(amount);
    // With no key column the clause is null, not an empty PRIMARY KEY().
    assertNull(dialect.buildPrimaryKey(columns));
    columns.add(id);
    amount.primaryKey = true;
    // Key columns appear in list order: amount was added before id, so it comes first.
    assertEquals("PRIMARY KEY(\"amount\", \"id\")", dialect.buildPrimaryKey(columns));

    assertEquals(" RENAME \"old\" TO \"new\"", dialect.buildRenameColumn(
        new RenameColumnAction(new ColumnReference(null, "old"), new ColumnReference(null, "new"))));
    // A table-rename action is not a column rename, so null comes back.
    assertNull(dialect.buildRenameColumn(rename.getAction()));

    // With the quote argument empty nothing is doubled; with it null the double quote is still
    // doubled although the third argument is a single quote.
    assertEquals("a\"\"b", dialect.escapeValue("a\"b", "\"", "\""));
    assertEquals("a\"b", dialect.escapeValue("a\"b", "", "\""));
    assertEquals("a\"\"b", dialect.escapeValue("a\"b", null, "'"));
  }
}
