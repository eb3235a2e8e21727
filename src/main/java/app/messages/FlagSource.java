/*
 * Member-less type implemented by ValueCurrencyFlag and supplied by SharedFlagHolder.
 */
package app.messages;

public interface FlagSource {  }
