/*
 * Walks a query's select list and WHERE expression tree and fills in the table qualifier of each
 * bare column reference, using the block's tables and the column names the metadata provider
 * gives. Errors are appended to the caller's list instead of thrown, so one pass collects them all
 * and leaves the failing references unqualified.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.List;

/**
 * Qualifies the unqualified columns of a query's select list and WHERE with the table of the query
 * block whose columns hold the name (by its alias when it has one). A name that two tables hold is
 * a "Column Ambiguous Exception", a name that none holds a "Column Not Found Exception"; both are
 * recorded in the error list, as are the metadata's own errors. Subqueries keep their own columns.
 */
final class ColumnQualifier {

  private final SelectStatement block;
  private final MetadataProvider metadata;
  private final List<Exception> errors;

  ColumnQualifier(SelectStatement block, MetadataProvider metadata, List<Exception> errors) {
    this.block = block;
    this.metadata = metadata;
    this.errors = errors;
  }

  void qualify(ParsedQuery query) {
    SelectStatement select = query.getSelect();
    if (select != null) {
      qualify(select.getColumns());
      // The WHERE may be null; qualify then does nothing, because instanceof fails for null.
      qualify(select.getCriteria());
    }
  }

  private void qualify(Node node) {
    if (node instanceof ColumnReference) {
      ColumnReference ref = (ColumnReference) node;
      // References that are already qualified, and "*", are left unchanged.
      if (ref.getQualifier() == null && !ref.getName().equals("*")) {
        resolve(ref);
      }
    } else if (node instanceof Expression) {
      for (Node child : ((Expression) node).getChildren()) {
        qualify(child);
      }
    }
  }

  private void resolve(ColumnReference ref) {
    List<TableReference> owners = new ArrayList<TableReference>();
    try {
      // The break counts each table at most once, even if its metadata lists the name twice.
      for (TableReference table : block.getTables()) {
        for (String column : metadata.getColumnNames(table)) {
          if (StringUtil.equalsIgnoreCase(column, ref.getName())) {
            owners.add(table);
            break;
          }
        }
      }
    } catch (Exception e) {
      // A metadata failure is recorded, no further tables are tried, and the reference stays
      // unqualified.
      errors.add(e);
      return;
    }
    if (owners.size() == 1) {
      TableReference table = owners.get(0);
      // The alias is preferred so that the qualifier matches how the query names the table.
      ref.setQualifier(table.getAlias() != null ? table.getAlias() : table.getName());
    } else if (owners.size() > 1) {
      // Only the first two owners are named, even when three or more tables hold the column.
      errors.add(ErrorFactory.create("Column Ambiguous Exception", "The column {0} is ambiguous: the tables {1} and {2} both have it.",
          ref.getName(), owners.get(0).getName(), owners.get(1).getName()));
    } else {
      errors.add(ErrorFactory.create("Column Not Found Exception", "The column {0} is in none of the tables of the query.", ref.getName()));
    }
  }
}
