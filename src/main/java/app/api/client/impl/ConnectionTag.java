/*
 * Empty final type with no fields or methods, so instances carry no state.
 */
package app.api.client.impl;

public final class ConnectionTag {
}
