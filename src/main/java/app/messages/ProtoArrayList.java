/*
 * Gives repeated fields an ArrayList that carries a flag saying whether it may be changed in
 * place.
 */
package app.messages;

import java.util.ArrayList;

/**
 * isMutable false marks a shared list (the empty default) that must be copied before a change.
 */
public class ProtoArrayList<E> extends ArrayList<E> implements ItemList<E> {
    public boolean isMutable = true;
}
