/*
 * Implements QUOTENAME. It wraps a name of 1 to 128 characters in a delimiter pair chosen by the
 * optional second argument, with square brackets as the default. The closing delimiter is doubled
 * wherever it appears inside the name. A null or out-of-range name, or an unsupported delimiter,
 * gives null.
 */
package DorriNo;

import java.sql.Types;

public class QuoteNameFunction extends ScalarFunction {
   public QuoteNameFunction() {
      super("QUOTENAME", Types.VARCHAR, 1, 2);
   }

   @Override
   public Object evaluate(FunctionContext context, Object[] args) throws Exception {
      this.checkArguments(args);
      if (isNull(args[0])) {
         return null;
      } else if (!(converter.asString(args[0], null).length() > 0) || !(converter.asString(args[0], null).length() <= 128)) {
         return null;
      } else {
         String name = converter.asString(args[0], null);
         char quote;
         // Only the first character of the second argument counts, so "[]" acts as "[". A null or
         // empty second argument falls back to ']'.
         if (args.length > 1 && !isNull(args[1]) && converter.asString(args[1], null).length() > 0) {
            quote = converter.asString(args[1], null).charAt(0);
         } else {
            quote = ']';
         }

         // write the opening delimiter; quote becomes the closing one
         StringBuffer buffer = new StringBuffer();
         // For a bracket pair, either side selects the pair: quote is changed to the closing
         // character and the opening character is written.
         if (quote == '[' || quote == ']') {
            if (quote == '[') {
               quote = ']';
            }

            if (quote == ']') {
               buffer.append('[');
            } else {
               buffer.append(quote);
            }
         } else if (quote == '<' || quote == '>') {
            if (quote == '<') {
               quote = '>';
            }

            if (quote == '>') {
               buffer.append('<');
            } else {
               buffer.append(quote);
            }
         } else if (quote == '(' || quote == ')') {
            if (quote == '(') {
               quote = ')';
            }

            if (quote == ')') {
               buffer.append('(');
            } else {
               buffer.append(quote);
            }
         } else if (quote == '{' || quote == '}') {
            if (quote == '{') {
               quote = '}';
            }

            if (quote == '}') {
               buffer.append('{');
            } else {
               buffer.append(quote);
            }
         } else if (quote == '\'') {
            buffer.append('\'');
         } else if (quote == '"') {
            buffer.append('"');
         } else {
            if (quote != '`') {
               return null;
            }

            buffer.append('`');
         }

         // the closing delimiter is doubled inside the name
         for(int i = 0; i < name.length(); ++i) {
            char c = name.charAt(i);
            if (c == quote) {
               buffer.append(c).append(c);
            } else {
               buffer.append(c);
            }
         }

         // For example, QUOTENAME('a]b') gives "[a]]b]" and QUOTENAME('x', '<') gives "<x>".
         buffer.append(quote);
         return buffer.toString();
      }
   }
}
