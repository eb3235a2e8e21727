/*
 * Marker interface typed on a Result subtype, with no members.
 */
package api.client;

public interface ResultHolder<R extends Result> {
}
