/*
 * Implements a two-argument SQL function that returns a VARBINARY digest of its second argument,
 * using the algorithm named by the first. If either argument is null, the result is null. The
 * input must be a String, which is converted with StringUtil.toBytes, or a byte array, which is
 * used as is; any other type raises a localized error. An algorithm name outside the fixed MD5,
 * SHA-1, SHA-2 and SHA-3 set returns null.
 */
package DorriNo;

import java.sql.Types;

public class HashBytesFunction extends ScalarFunction {

  public HashBytesFunction() {
    super("HASHBYTES", Types.VARBINARY, 2, 2);
  }

  @Override
  public Object evaluate(FunctionContext context,
      Object[] args) throws Exception {
    checkArguments(args);
    if (isNull(args[0])
        || isNull(args[1])) {
      return null;
    }
    // The name is lowercased before matching, so 'SHA2_256' becomes 'sha2_256' and selects
    // SHA-256.
    String algorithm = args[0].toString()
        .toLowerCase();
    if (!(args[1] instanceof String)
        && !(args[1] instanceof byte[])) {
      throw FunctionErrors
          .create("Function",
              FunctionErrors.localize(
                  "The parameter is not valid for function HASHBYTES. Only string or binary inputs are accepted."));
    }
    byte[] bytes = null;
    if ((args[1] instanceof String)) {
      bytes = StringUtil
          .toBytes((String) args[1]);
    } else if ((args[1] instanceof byte[])) {
      bytes = (byte[]) args[1];
    }
    if (algorithm.equals("md5")) {
      return HashUtil.digest("MD5", bytes);
    }
    if (algorithm.equals("sha1")) {
      return HashUtil.digest("SHA-1", bytes);
    }
    if (algorithm.equals("sha2_256")) {
      return HashUtil.digest("SHA-256",
          bytes);
    }
    if (algorithm.equals("sha2_512")) {
      return HashUtil.digest("SHA-512",
          bytes);
    }
    if (algorithm.equals("sha3_224")) {
      return HashUtil.digest("SHA3-224",
          bytes);
    }
    if (algorithm.equals("sha3_256")) {
      return HashUtil.digest("SHA3-256",
          bytes);
    }
    if (algorithm.equals("sha3_384")) {
      return HashUtil.digest("SHA3-384",
          bytes);
    }
    if (algorithm.equals("sha3_512")) {
      return HashUtil.digest("SHA3-512",
          bytes);
    }
    return null;
  }
}
