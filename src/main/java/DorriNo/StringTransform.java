/*
 * Single-method contract that turns one string part into another.
 */
package DorriNo;

interface StringTransform {
    String transform(String part);
}
