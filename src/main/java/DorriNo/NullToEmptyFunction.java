/*
 * A string function that returns "" for any value StringUtil.isEmpty accepts and otherwise returns
 * StringUtil.normalize of the value; params are ignored.
 */
package DorriNo;

public class NullToEmptyFunction extends AbstractStringFunction implements ScalarEvaluator
{

   /** {@inheritDoc} */
   @Override
   public String evaluate(final String value, final String[] params) throws DriverException {
      if (StringUtil.isEmpty(value)) {
         return "";
      }
      else {
         return StringUtil.normalize(value);
      }
   }

}
