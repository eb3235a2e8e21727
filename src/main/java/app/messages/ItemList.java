package app.messages;

import java.util.List;

/**
 * The list type of a repeated lite-message field.
 */
public interface ItemList<E> extends List<E> {
}
