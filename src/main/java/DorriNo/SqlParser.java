/*
 * Parses one SELECT in two steps. tokenize splits the text into parallel lists of token kinds and
 * texts, closed by an end token; then recursive-descent methods walk those lists through the
 * shared cursor pos. Each of parseCondition, parseAnd, parseNot, parsePredicate and parsePrimary
 * handles one precedence level, and subqueries reenter parseSelect. accept and expect consume
 * keywords or symbols, and error reports what was expected next to the current token.
 */
package DorriNo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The SQL parser behind {@link SqlQuery#parse}. It reads one SELECT: the list (*, T.*, columns,
 * literals, parameters, function calls, each with an optional alias), FROM with plain,
 * [bracketed] and schema-qualified names, commas and [INNER] JOIN ... ON,
 * WHERE with AND, OR, NOT and parentheses, comparisons, [NOT] IN (list or subquery), tuple IN,
 * IS [NOT] NULL, EXISTS, [NOT] BETWEEN, [NOT] LIKE and scalar subqueries, then LIMIT.
 */
final class SqlParser {

  /**
   * Words that may not serve as a bare alias or, unless a '(' follows, as a column name. ORDER and
   * GROUP are listed but not parsed, so a statement that uses them fails at the end-of-statement
   * check.
   */
  private static final Set<String> RESERVED = new HashSet<String>(Arrays.asList("SELECT", "FROM",
      "WHERE", "AND", "OR", "NOT", "IN", "IS", "NULL", "LIKE", "BETWEEN", "EXISTS", "LIMIT", "AS",
      "ON", "JOIN", "INNER", "TRUE", "FALSE", "DISTINCT", "ORDER", "GROUP"));

  private final String sql;
  // Token kinds: w word, q quoted name, s string, n number, ? parameter, p symbol, e end.
  private final List<Character> kinds = new ArrayList<Character>();
  private final List<String> texts = new ArrayList<String>();
  private int pos;

  SqlParser(String sql) {
    this.sql = sql;
  }

  SqlStatement parseStatement() throws QueryException {
    tokenize();
    SelectStatement select = parseSelect();
    accept(";");
    if (kind() != 'e') {
      throw error("the end of the statement");
    }
    select.setSql(sql);
    return select;
  }

  private void tokenize() throws QueryException {
    int i = 0;
    // Null text counts as empty and yields only the end token, so parsing then fails at SELECT.
    int n = sql == null ? 0 : sql.length();
    while (i < n) {
      char c = sql.charAt(i);
      int start = i;
      if (Character.isWhitespace(c)) {
        i++;
      } else if (c == '\'' || c == '[') {
        char close = c == '[' ? ']' : c;
        StringBuilder value = new StringBuilder();
        for (i++;; i++) {
          if (i >= n) {
            throw new QueryException(MessageFormatter.format(
                "The SQL statement has an unterminated {0} at position {1}.", c, start));
          }
          if (sql.charAt(i) == close) {
            // A doubled closing character stands for itself.
            if (i + 1 < n && sql.charAt(i + 1) == close) {
              // Skips the second character of the pair, and the append below adds one: 'it''s'
              // gives the string it's, and [a]]b] gives the name a]b.
              i++;
            } else {
              break;
            }
          }
          value.append(sql.charAt(i));
        }
        i++;
        add(c == '\'' ? 's' : 'q', value.toString());
      } else if (Character.isDigit(c)) {
        // Digits and dots form one token, so "1.2.3" is read whole and rejected later when
        // parsePrimary converts it.
        while (i < n && (Character.isDigit(sql.charAt(i)) || sql.charAt(i) == '.')) {
          i++;
        }
        add('n', sql.substring(start, i));
      } else if (Character.isLetter(c) || c == '_'
          || (c == '@' && i + 1 < n && Character.isLetter(sql.charAt(i + 1)))) {
        for (i++; i < n && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '_'); i++) {
        }
        // An @name is a named parameter stored without its @; an @ not followed by a letter falls
        // to the symbol branch and is rejected.
        if (Character.isLetter(c) || c == '_') {
          add('w', sql.substring(start, i));
        } else {
          add('?', sql.substring(start + 1, i));
        }
      } else if (c == '?') {
        i++;
        add('?', null);
      } else {
        // Two-character operators are tried first, so "<=" is not split into "<" and "=".
        String two = i + 1 < n ? sql.substring(i, i + 2) : "";
        boolean pair = two.equals("<>") || two.equals("<=") || two.equals(">=") || two.equals("!=");
        i += pair ? 2 : 1;
        if (!pair && "(),.*=<>;-".indexOf(c) < 0) {
          throw new QueryException(MessageFormatter.format(
              "The SQL statement has an unexpected character {0} at position {1}.", c, start));
        }
        add('p', sql.substring(start, i));
      }
    }
    // The end token keeps the lookahead in kind(), text() and parsePrimary's pos + 1 check inside
    // the lists.
    add('e', "");
  }

  private void add(char kind, String text) {
    kinds.add(kind);
    texts.add(text);
  }

  private char kind() {
    return kinds.get(pos);
  }

  private String text() {
    return texts.get(pos);
  }

  private boolean isWord(String word) {
    return kind() == 'w' && text().equalsIgnoreCase(word);
  }

  /** Skips the keyword or symbol when it comes next. */
  private boolean accept(String token) {
    // Keywords match words in any case, and symbols match exactly. A bracketed name is a different
    // token kind, so it never matches a keyword.
    if (isWord(token) || (kind() == 'p' && text().equals(token))) {
      pos++;
      return true;
    }
    return false;
  }

  private void expect(String token) throws QueryException {
    if (!accept(token)) {
      throw error(token);
    }
  }

  private QueryException error(String expected) {
    return new QueryException(MessageFormatter.format(
        "Syntax error in the SQL statement: {0} expected near '{1}' (token {2}).", expected, text(), pos + 1));
  }

  private SelectStatement parseSelect() throws QueryException {
    expect("SELECT");
    SelectStatement select = new SelectStatement();
    do {
      // A bare * is a whole list entry; a qualified t.* comes through parsePrimary. Items are
      // parsed as conditions, so a comparison can also be a select item.
      Expression column = accept("*") ? new ColumnReference(null, "*") : parseCondition();
      // An alias follows AS, or is a quoted name or a non-reserved word right after the item:
      // "SELECT a b" names a as b.
      if (accept("AS") || isAlias()) {
        column.setAlias(identifier());
      }
      select.getColumns().add(column);
    } while (accept(","));
    if (accept("FROM")) {
      select.getTables().add(parseTable());
      while (true) {
        if (accept(",")) {
          select.getTables().add(parseTable());
          continue;
        }
        // INNER without a following JOIN is an error; a plain JOIN is also stored as INNER.
        boolean inner = accept("INNER");
        if (!accept("JOIN")) {
          if (inner) {
            throw error("JOIN");
          }
          break;
        }
        TableReference table = parseTable();
        expect("ON");
        table.setJoin("INNER", criteria(parseCondition()));
        select.getTables().add(table);
      }
    }
    if (accept("WHERE")) {
      select.setCriteria(criteria(parseCondition()));
    }
    if (accept("LIMIT")) {
      if (kind() != 'n') {
        throw error("a number");
      }
      select.setLimit(Integer.parseInt(texts.get(pos++)));
    }
    return select;
  }

  private TableReference parseTable() throws QueryException {
    List<String> parts = new ArrayList<String>();
    do {
      parts.add(identifier());
    } while (accept("."));
    int count = parts.size();
    if (count > 3) {
      throw error("a table name");
    }
    // Parts fill from the right: "t" is the table alone, "s.t" adds schema s, and "c.s.t" adds
    // catalog c; four parts are rejected.
    TableReference table = new TableReference(count > 2 ? parts.get(0) : null,
        count > 1 ? parts.get(count - 2) : null, parts.get(count - 1));
    if (accept("AS") || isAlias()) {
      table.setAlias(identifier());
    }
    return table;
  }

  private boolean isAlias() {
    // A bracketed name always counts; a word counts unless it is reserved, so FROM or WHERE ends
    // the item instead.
    return kind() == 'q' || (kind() == 'w' && !RESERVED.contains(text().toUpperCase()));
  }

  private String identifier() throws QueryException {
    if (kind() != 'w' && kind() != 'q') {
      throw error("a name");
    }
    return texts.get(pos++);
  }

  private Criteria criteria(Expression expression) throws QueryException {
    if (!(expression instanceof Criteria)) {
      throw error("a condition");
    }
    return (Criteria) expression;
  }

  private Expression parseCondition() throws QueryException {
    Expression left = parseAnd();
    // OR binds loosest: "a OR b AND c" becomes a OR (b AND c), and a chain of ORs groups to the
    // left.
    while (accept("OR")) {
      left = new BinaryCriteria(criteria(left), LogicalOperator.Or, criteria(parseAnd()));
    }
    return left;
  }

  private Expression parseAnd() throws QueryException {
    Expression left = parseNot();
    while (accept("AND")) {
      left = new BinaryCriteria(criteria(left), LogicalOperator.And, criteria(parseNot()));
    }
    return left;
  }

  private Expression parseNot() throws QueryException {
    if (accept("NOT")) {
      return new NotCondition(criteria(parseNot()));
    }
    if (accept("EXISTS")) {
      expect("(");
      SubQuery subquery = new SubQuery(parseSelect());
      expect(")");
      return new ExistsExpression(subquery);
    }
    return parsePredicate();
  }

  private Expression parsePredicate() throws QueryException {
    Expression left = parsePrimary();
    // Index into the operator list below; the two lists line up, so both <> and != give NOT_EQUAL.
    int operator = kind() == 'p' ? Arrays.asList("=", "<>", "!=", "<", "<=", ">", ">=").indexOf(text()) : -1;
    if (operator >= 0) {
      pos++;
      ComparisonOperator[] operators = { ComparisonOperator.EQUAL, ComparisonOperator.NOT_EQUAL,
          ComparisonOperator.NOT_EQUAL, ComparisonOperator.LESS_THAN,
          ComparisonOperator.LESS_THAN_OR_EQUAL, ComparisonOperator.GREATER_THAN,
          ComparisonOperator.GREATER_THAN_OR_EQUAL };
      // Only one comparison is allowed per predicate: in "a = b = c", the second = is left over
      // and fails at the end check.
      return new ComparisonExpression(left, operators[operator], parsePrimary());
    }
    if (accept("IS")) {
      boolean negated = accept("NOT");
      expect("NULL");
      return new IsNullExpression(left, negated);
    }
    // NOT here negates a following IN, LIKE or BETWEEN; NOT with none of those after it is an
    // error.
    boolean negated = accept("NOT");
    if (accept("IN")) {
      expect("(");
      Expression right;
      // IN takes a subquery or a list of plain values; a tuple on the left comes from
      // parsePrimary's parentheses case.
      if (isWord("SELECT")) {
        right = new SubQuery(parseSelect());
      } else {
        ExpressionList<Expression> values = new ExpressionList<Expression>();
        do {
          values.add(parsePrimary());
        } while (accept(","));
        right = values;
      }
      expect(")");
      return new ColumnListCriteria(left, negated, right);
    }
    if (accept("LIKE")) {
      return new ComparisonExpression(left,
          negated ? ComparisonOperator.NOT_LIKE : ComparisonOperator.LIKE, parsePrimary());
    }
    if (accept("BETWEEN")) {
      boolean symmetric = accept("SYMMETRIC");
      ExpressionList<Expression> bounds = new ExpressionList<Expression>();
      // Bounds are primaries, so the AND between them is not read as a logical AND: "x BETWEEN 1
      // AND 5" gives bounds 1 and 5.
      bounds.add(parsePrimary());
      expect("AND");
      bounds.add(parsePrimary());
      return new BetweenCondition(left, negated, symmetric, bounds);
    }
    if (negated) {
      throw error("IN, LIKE or BETWEEN");
    }
    return left;
  }

  private Expression parsePrimary() throws QueryException {
    char kind = kind();
    String text = text();
    if (kind == 's') {
      pos++;
      return new LiteralExpression(text);
    }
    // Either a number token, or a '-' that must be followed by one, with the cursor already on the
    // digits: "-5" gives -5, while "- x" fails.
    if (kind == 'n' || accept("-")) {
      String number = kind == 'n' ? text : "-" + text();
      if (kinds.get(pos) != 'n') {
        throw error("a number");
      }
      pos++;
      try {
        // Text with a dot becomes a BigDecimal and other digits a Long; a value too big for long
        // is reported as malformed.
        return new LiteralExpression(number.contains(".") ? new BigDecimal(number) : Long.valueOf(number));
      } catch (NumberFormatException e) {
        throw new QueryException(MessageFormatter.format("The SQL statement has a malformed number {0}.", number));
      }
    }
    if (kind == '?') {
      pos++;
      return new ParamNode(text);
    }
    if (accept("NULL")) {
      return new LiteralExpression(null);
    }
    if (accept("TRUE") || accept("FALSE")) {
      // Boolean.valueOf ignores case, so true in any case gives TRUE and false gives FALSE.
      return new LiteralExpression(Boolean.valueOf(text));
    }
    if (accept("(")) {
      // A parenthesis opens a scalar subquery, a grouped condition, or a tuple such as (a, b) for
      // a tuple IN.
      if (isWord("SELECT")) {
        SubQuery subquery = new SubQuery(parseSelect());
        expect(")");
        return subquery;
      }
      Expression first = parseCondition();
      if (accept(")")) {
        return first;
      }
      ExpressionList<Expression> tuple = new ExpressionList<Expression>();
      tuple.add(first);
      while (accept(",")) {
        tuple.add(parseCondition());
      }
      expect(")");
      return tuple;
    }
    // A reserved word can still be a function name when a '(' follows. A word is never the end
    // token, so pos + 1 exists.
    boolean call = kind == 'w' && kinds.get(pos + 1) == 'p' && texts.get(pos + 1).equals("(");
    if (kind == 'q' || (kind == 'w' && (call || !RESERVED.contains(text.toUpperCase())))) {
      List<String> parts = new ArrayList<String>();
      parts.add(identifier());
      while (accept(".")) {
        parts.add(accept("*") ? "*" : identifier());
      }
      String name = parts.get(parts.size() - 1);
      // Only the last two parts are kept, so in "s.t.c" the qualifier is t.
      String qualifier = parts.size() > 1 ? parts.get(parts.size() - 2) : null;
      // A call needs a plain word right before '(': "[f](x)" is not read as a call.
      if (kind() == 'p' && text().equals("(") && kinds.get(pos - 1) == 'w') {
        pos++;
        ExpressionList<Node> arguments = new ExpressionList<Node>();
        if (!accept(")")) {
          do {
            arguments.add(accept("*") ? new ColumnReference(null, "*") : parseCondition());
          } while (accept(","));
          expect(")");
        }
        // The name is passed both upper-cased and as written; COUNT(*) and f() with no arguments
        // are accepted.
        return new FunctionCall(qualifier, name.toUpperCase(), name, arguments, false, new NodeList<OptionNode>());
      }
      return new ColumnReference(qualifier, name);
    }
    throw error("a value");
  }
}
