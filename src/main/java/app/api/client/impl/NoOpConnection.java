/*
 * Final class with no members; its only behaviour is that of Object.
 */
package app.api.client.impl;

public final class NoOpConnection {
}
