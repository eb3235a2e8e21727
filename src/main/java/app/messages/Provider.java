/*
 * Supplies a value of type T on each call to get.
 */
package app.messages;

public interface Provider<T> {
    T get();
}
