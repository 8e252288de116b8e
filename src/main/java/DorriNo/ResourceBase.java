/*
 * Subclasses must supply the key that identifies each resource.
 */
package DorriNo;

/**
 * Base of service resources: each resource is known by a key.
 */
abstract class ResourceBase {
    public abstract String getKey();
}
