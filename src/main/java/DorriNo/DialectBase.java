/*
 * The base every SQL dialect extends. Each dialect must write RENAME TABLE, RENAME COLUMN, column
 * definitions and escaped values, and must supply its identifier quote format; only the PRIMARY
 * KEY clause has a default body.
 */
package DorriNo;

/**
 * What a SQL dialect writes for DDL, with the fallbacks a dialect calls with super.
 */
public abstract class DialectBase {

  public abstract String buildRenameTable(SqlStatement request) throws Exception;

  public abstract String buildColumnDefinition(ColumnDefinition column) throws Exception;

  /** Without a key column there is no PRIMARY KEY clause: null. */
  public String buildPrimaryKey(ColumnList<ColumnDefinition> columns) throws Exception {
    return null;
  }

  public abstract String buildRenameColumn(SchemaElement element) throws Exception;

  public abstract String escapeValue(String value, String prefix, String suffix);

  public abstract IdentifierFormat getQuoteFormat();
}
