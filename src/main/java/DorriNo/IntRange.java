/*
 * Plain holder for an int minimum and maximum, with no checks.
 */
package DorriNo;

class IntRange {

    int min;

    int max;
}
