/*
 * Exposes only a prepared-statement parameter's name, the key under which its metadata is found.
 */
package DorriNo;

/**
 * A parameter of a prepared statement as the metadata sees it: its name, the key of its metadata.
 */
interface ParameterDescriptor {
  String getName();
}
