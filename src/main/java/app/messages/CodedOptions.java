package app.messages;

/**
 * Reader options; ByteArrayCodedInput takes them and uses none.
 */
public interface CodedOptions {
}
