/*
 * Every method has an empty default body, so a listener overrides only the events it needs.
 * Because of those defaults, adding an event here does not break existing implementations.
 */
package DorriNo;

/**
 * The library caller's listener for a client's events. Every event does nothing unless the caller
 * overrides it.
 */
public interface EventListener {
    default void onHeader(String name, String value) {
    }

    default void onTraceRequest(String first, String second, String third, String fourth) {
    }

    default void onTraceRequestBinary(String first, String second, String third, byte[] data) {
    }

    default void onStatus(int code, String message) {
    }

    default void onError(int code, String message) {
    }

    default void onCode(int code) {
    }

    default void onNote(int code, String message) {
    }

    default void onProperty(String name, String value) {
    }

    default void onRequest(String first, String second, String third, String fourth, String fifth, boolean flag) {
    }

    default void onCount(int count) {
    }

    default void onData(int code, long position, int length, byte[] data) {
    }

    default void onArray(String name, String[] values, String detail, boolean[] flags) {
    }
}
