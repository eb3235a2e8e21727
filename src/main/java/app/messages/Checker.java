/*
 * Implementations decide per number; nothing else is declared here.
 */
package app.messages;

/**
 * Says whether a number is a known enum number.
 */
public interface Checker {
    boolean contains(int number);
}
