package DorriNo;

import java.util.ArrayList;
import java.util.List;

/**
 * What a {@link FilterAnalyzer} found in a WHERE: the terms of its AND chain the server may take,
 * and the parts it marked unsupported (the engine alone evaluates those).
 */
public class AnalysisResult {

  private final List<Expression> terms = new ArrayList<Expression>();
  private final List<Expression> unsupported = new ArrayList<Expression>();

  void add(Expression term) {
    terms.add(term);
  }

  void markUnsupported(Expression node) {
    unsupported.add(node);
  }

  /** The terms the server may take. */
  public List<Expression> getTerms() {
    return terms;
  }

  /** The parts of the WHERE marked unsupported. */
  public List<Expression> getUnsupported() {
    return unsupported;
  }
}
