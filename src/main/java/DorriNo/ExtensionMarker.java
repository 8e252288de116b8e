/*
 * Marker interface extending BaseMarker with no members of its own.
 */
package DorriNo;

public interface ExtensionMarker extends BaseMarker {
}
