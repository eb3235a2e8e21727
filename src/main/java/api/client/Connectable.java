/*
 * Single-method interface for objects that can start a connection.
 */
package api.client;

public interface Connectable {
    void connect();
}
