/*
 * Declares no fields or methods, so it carries no state or behavior.
 */
package app.api.client.impl;

public class EmptyPlaceholder {
}
