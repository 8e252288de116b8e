/*
 * Holds two public switches, ignoreCase and trimValues, both false until set.
 */
package DorriNo;

class SearchOptions {

  public boolean ignoreCase = false;
  public boolean trimValues = false;
}
