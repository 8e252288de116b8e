/*
 * Collects the WHERE terms that the analyzer marks as server-side, in the order they were added.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.List;

/**
 * What a {@link FilterAnalyzer} found in a WHERE: the terms of its AND chain the server may take.
 */
public class AnalysisResult {

  private final List<Expression> terms = new ArrayList<Expression>();

  void add(Expression term) {
    terms.add(term);
  }

  /** The terms the server may take. */
  public List<Expression> getTerms() {
    // Returns the live list, not a copy, so changes made by a caller show up in the result.
    return terms;
  }
}
