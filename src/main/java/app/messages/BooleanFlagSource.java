/*
 * Member-less type that FirebaseGlobalFlag implements.
 */
package app.messages;

public interface BooleanFlagSource{}
