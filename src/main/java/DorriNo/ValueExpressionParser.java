/*
 * Evaluates path expressions against JSON text. open loads the text into a lenient JsonReader and
 * selects the starting element; the inherited reader then uses hasPath, readValue and the child
 * lookups against it. Before open runs, or after release with extras, parser is null, so hasPath
 * gives false and evaluate gives null.
 */
package DorriNo;

class ValueExpressionParser extends PathExpressionReader {

  private JsonReader parser;
  private boolean inArray;

  public ValueExpressionParser(ExpressionNode expression, int scope, ValuePort port) throws Exception {
    super(expression, scope, port);
  }

  private String stripQuotes(String value) {
    if(value==null||value.length()==0) return value;
    // Drops the first and last characters without checking them: "\"abc\"" becomes abc.
    return value.substring(1, value.length()-1);
  }

  @Override
  protected String normalizePath(String path) {
    // An empty path means the root, "$".
    return StringUtil.isEmpty(path) ? "$" : path;
  }

  @Override
  protected void release(boolean hasExtras) throws Exception {
    if(hasExtras) parser=null;
  }

  @Override
  protected boolean hasPath(String expression, int idx) {
    // The path is built for the position before idx, taking into account whether the selection is
    // an array.
    return parser!=null&&parser.find(buildPath(expression, idx-1, inArray));
  }

  @Override
  protected String evaluate(String expression) {
    return parser==null ? null : super.evaluate(expression);
  }

  @Override
  protected String readValue(String path) throws Exception {
    // A path that is not found still reads the current node, but only when that node has no
    // children and the path is "##value", in any case.
    if(!parser.find(path)) {
      if(parser.getChildCount()>0) return null;
      if(!StringUtil.equalsIgnoreCase("##value", path)) return null;
    }
    String result=null;
    // Type 2 values lose their surrounding quotes; types 3 and 4 are returned as read.
    switch(parser.getType()) {
      case 2:
        result=stripQuotes(parser.getValue());
        break;
      case 3:
      case 4:
        result=parser.getValue();
        break;
      // Values of any other type come back as null.
      default:
        break;
    }
    return result;
  }

  @Override
  protected int getChildCount() {
    return parser.getChildCount();
  }

  @Override
  protected String getChildName(int num) {
    return parser.getChildName(num);
  }

  @Override
  protected boolean[] open(String expression, String delimiter) {
    parser=new JsonReader();
    parser.setLenient(true);
    parser.load(expression);
    parser.parse();
    parser.select(delimiter);
    // The result gives the inArray flag and whether the selected element has no children.
    inArray=parser.getType()==1;
    return new boolean[] { inArray, parser.getChildCount()==0 };
  }
}
