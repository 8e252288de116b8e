package DorriNo;

/**
 * Marker interface with no members.
 */
interface BaseMarker {
}
