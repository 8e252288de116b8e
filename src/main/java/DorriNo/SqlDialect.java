/*
 * Builds SQL text for schema changes: renaming tables and columns, column definitions and primary
 * keys. Every identifier passes through quoteIdentifier, which doubles any inner double quote with
 * escapeValue before the shared quoteFormat adds the surrounding quotes, so escaping and quoting
 * always use the same character.
 */
package DorriNo;

import java.util.ArrayList;

public class SqlDialect extends DialectBase {
  private static IdentifierFormat quoteFormat = new IdentifierFormat("\"%s\"", "?", false, true, false, false, false);

  @Override
  public String buildRenameTable(SqlStatement request) throws Exception
  {
    // Gives null unless the request is an ALTER TABLE with a rename action; for example, renaming
    // a to b gives RENAME TABLE "a" TO "b", and with no source table only the TO part follows the
    // keyword.
    if ((request instanceof AlterTableStatement)) {
      AlterTableStatement alterStatement = (AlterTableStatement)request;
      TableAction action = alterStatement.getAction();
      if ((action instanceof RenameTableAction)) {
        RenameTableAction rte = (RenameTableAction)action;
        StringBuilder statement = new StringBuilder();
        statement.append("RENAME TABLE ");
        if (request.getTable() != null) {
          statement.append(buildTableName(request.getTable()));
        }
        statement.append(" TO ");
        statement.append(buildTableName(rte.getNewTable()));
        return statement.toString();
      }
    }
    return null;
  }

  @Override
  public String buildColumnDefinition(ColumnDefinition xcoreColumn) throws Exception
  {
    StringBuilder builder = new StringBuilder();

    builder.append(quoteIdentifier(xcoreColumn.name));
    builder.append(" ").append(TypeMapper.toSqlType(xcoreColumn.dataType, xcoreColumn.length, xcoreColumn.scale));

    // A primary key column always gets NOT NULL, even when it is marked nullable.
    if ((!xcoreColumn.nullable) || (xcoreColumn.primaryKey))
      builder.append(" NOT NULL");
    if (xcoreColumn.unique)
      builder.append(" UNIQUE");
    // Any non-empty identity value adds only the bare IDENTITY keyword, without its content.
    if (!StringUtil.isNullOrEmpty(xcoreColumn.identity)) {
      builder.append(" IDENTITY");
    }

    // The default value is written as given, with no quoting or escaping.
    if (!StringUtil.isNullOrEmpty(xcoreColumn.defaultValue)) {
      builder.append(" DEFAULT ").append(xcoreColumn.defaultValue);
    }

    return builder.toString();
  }

  @Override
  public String buildPrimaryKey(ColumnList<ColumnDefinition> columns)
    throws Exception
  {
    StringBuilder builder = new StringBuilder();

    // Key columns are joined in list order, so id and code give PRIMARY KEY("id", "code"); with no
    // key column, the base class decides.
    for (ColumnDefinition column : columns) {
      if (column.primaryKey) {
        if (builder.length() > 0) {
          builder.append(", ");
        }
        builder.append(quoteIdentifier(column.name));
      }
    }

    if (builder.length() > 0) {
      builder.insert(0, "PRIMARY KEY(");
      builder.append(")");

      return builder.toString();
    }

    return super.buildPrimaryKey(columns);
  }

  @Override
  public String buildRenameColumn(SchemaElement expression)
    throws Exception
  {
    if ((expression instanceof TableAction)) {
      TableAction te = (TableAction)expression;

      if (ActionType.RENAME_COLUMN == te.getActionType()) {
        StringBuilder statement = new StringBuilder();
        statement.append(" RENAME ");

        // The cast relies on every RENAME_COLUMN action being a RenameColumnAction.
        RenameColumnAction rce = (RenameColumnAction)expression;

        statement.append(quoteIdentifier(rce.getOldColumn().getName()));

        statement.append(" TO ");

        statement.append(quoteIdentifier(rce.getNewColumn().getName()));

        return statement.toString();
      }
    }
    return null;
  }

  @Override
  public String escapeValue(String value, String prefix, String suffix)
  {
    // Null or empty values come back unchanged; an empty prefix or suffix also means no escaping,
    // and a null one falls back to double quotes.
    if (StringUtil.isNullOrEmpty(value)) {
      return value;
    }

    if (((prefix != null) && (0 == prefix.length())) || ((suffix != null) && (0 == suffix.length())))
    {
      return value;
    }

    if ((null == prefix) || (null == suffix)) {
      prefix = "\"";
      suffix = "\"";
    }

    // Only the first suffix character is doubled, so a"b becomes a""b; the prefix plays no part in
    // escaping.
    char charToEscape = suffix.charAt(0);

    // the closing quote character is escaped by doubling it
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == charToEscape)
        result.append(c);
      result.append(c);
    }
    return result.toString();
  }

  @Override
  public IdentifierFormat getQuoteFormat()
  {
    return quoteFormat;
  }

  private String buildTableName(TableReference table)
  {
    ArrayList identifiers = new ArrayList(); String[] names = table.getNameParts();

    // Null parts are skipped; the first three parts keep their order, and a fourth part goes to
    // index 0, so parts a, b, c, d give d, a, b, c.
    for (int i = 0; i < names.length; i++) {
      if (names[i] != null) {
        String identifier = quoteIdentifier(names[i]);

        if (i < 3) {
          identifiers.add(identifier);
        }
        else {
          identifiers.add(i - 3, identifier);
        }
      }
    }

    return StringUtil.join(IdentifierSettings.DEFAULT.separator, identifiers);
  }

  private String quoteIdentifier(String identifier) {
    return quoteFormat.format(escapeValue(identifier, "\"", "\""));
  }

  /** The dialect of that name: the driver writes every dialect's statements one way. */
  static SqlDialect forName(String name) {
    // The name is not read; each call returns a new instance.
    return new SqlDialect();
  }

  /** The node as SQL text. */
  String render(SyntaxNode node) {
    // Each call renders the node with a new SqlWriter.
    return new SqlWriter().write(node);
  }
}
