/*
 * Contract for objects reporting one integer size.
 */
package DorriNo;

interface Measurable
{
  public int size();
}
