/*
 * Tests ColumnNormalizer. normalize qualifies bare columns in a parsed query by the table that has
 * them and records failures instead of throwing. The static helpers resolve function names that
 * occur once and replace select-list aliases.
 */
package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ColumnNormalizerTest {

  private static DriverException normalize(SqlQuery query, MetadataProvider metadata) {
    ColumnNormalizer normalizer = new ColumnNormalizer();
    // normalize edits the query in place and returns the same object; any error is read back
    // afterwards through getError.
    assertSame(query, normalizer.normalize(query.getSelect(), query, metadata));
    return (DriverException) normalizer.getError();
  }

  @Test
  void qualifiesColumnsByTheTableThatHasThem() throws Exception {
    ConcurConnection connection = new ConcurConnection(java.util.Map.of());
    SqlQuery query = SqlQuery.parse("SELECT Name, Entries.x FROM Entries, Reports AS r WHERE Name = 'n' AND Id IN (SELECT Id FROM C)");
    DriverException error = normalize(query, connection);
    // Name gains the alias r, Entries.x is already qualified and the WHERE gets parentheses. The
    // Id in the subquery is reported as ambiguous.
    assertEquals("SELECT r.Name, Entries.x FROM Entries, Reports AS r WHERE (r.Name = 'n' AND Id IN (SELECT Id FROM C))", query.getSelect().toString());
    assertEquals("Fatal error on normalization", error.getCode());
    assertTrue(error.getMessage().contains("Id is ambiguous"));
    assertTrue(ColumnNormalizer.isAmbiguityError(error));

    error = normalize(SqlQuery.parse("SELECT Nope FROM Entries"), connection);
    // An unknown column is classed as an ambiguity error too; other codes, and exceptions that are
    // not a DriverException, are not.
    assertTrue(ColumnNormalizer.isAmbiguityError(error));
    assertFalse(ColumnNormalizer.isAmbiguityError(new DriverException("Normalization No Support Exception", "")));
    assertFalse(ColumnNormalizer.isAmbiguityError(new IllegalStateException()));

    // A metadata lookup that throws gives the Common error code, carrying the thrown message.
    error = normalize(SqlQuery.parse("SELECT Name FROM A"), table -> {
      throw new IllegalStateException("offline");
    });
    assertEquals("Common error on normalization", error.getCode());
    assertEquals("offline", error.getMessage());
    // Here every column resolves, so getError is null.
    assertNull(normalize(SqlQuery.parse("SELECT Name FROM Reports"), connection));
  }

  @Test
  void qualifiesFunctionsThatOccurOnce() throws Exception {
    ExpressionList<Expression> columns = SqlQuery.parse("SELECT UDF.MyFn(a), Upper(d), Len(b), Len(c), x FROM T").getSelect().getColumns();
    ColumnNormalizer.qualifyAmbiguousColumns(columns);
    assertTrue(columns.get(0).isResolved());
    assertEquals("MyFn", columns.get(0).getDisplayName());
    assertTrue(columns.get(1).isResolved());
    assertEquals("UPPER", columns.get(1).getDisplayName());
    // Len appears twice and stays unresolved, while functions that appear once are resolved; a
    // plain column stays as written.
    assertFalse(columns.get(2).isResolved());
    assertEquals("x", columns.get(4).toString());
  }

  @Test
  void rewritesReferencesToTheSelectList() throws Exception {
    ExpressionList<Expression> refs = SqlQuery.parse("SELECT T.a AS x, COUNT(*) AS n, T.k FROM T").getSelect().getColumns();
    Expression call = SqlQuery.parse("SELECT Fn(x, n, k, zz, U.b) FROM T").getSelect().getColumns().get(0);
    // x and n become their aliased expressions and k matches T.k by its column name; zz and U.b
    // match nothing and stay as they are.
    assertEquals("Fn(T.a, COUNT(*), T.k, zz, U.b)", ColumnNormalizer.rewriteExpression(call, refs).toString());
    Criteria where = SqlQuery.parse("SELECT * FROM T WHERE x > 1").getSelect().getCriteria();
    assertEquals("T.a > 1", ColumnNormalizer.rewriteExpression(where, refs).toString());
  }

  @Test
  void rewritesAConditionAmongFunctionArguments() throws Exception {
    ExpressionList<Expression> refs = SqlQuery.parse("SELECT T.a AS x FROM T").getSelect().getColumns();
    Expression call = SqlQuery.parse("SELECT Fn(x BETWEEN 1 AND 5) FROM T").getSelect().getColumns().get(0);
    assertEquals("Fn(T.a BETWEEN 1 AND 5)", ColumnNormalizer.rewriteExpression(call, refs).toString());
  }
}
