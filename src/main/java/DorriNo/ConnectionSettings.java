/*
 * Adds a typed read; when the property is absent, StringUtil.toBoolean is given the default to
 * return.
 */
package DorriNo;

/**
 * The connection as its settings: a property read as a boolean, with a default when it is not set.
 */
public interface ConnectionSettings extends ConnectionProperties {
  default boolean getBoolean(String name, boolean defaultValue) {
    return StringUtil.toBoolean(getProperty(name), defaultValue);
  }
}
