package DorriNo;

/**
 * Holder to hold two value pairs
 */
public class TwoArgumentHolder extends PairHolder {

   public TwoArgumentHolder(final Object value0, final Object value1) {
      // Both values are passed on with 0 as the third argument.
      super(value0, value1, 0);
   }

}
