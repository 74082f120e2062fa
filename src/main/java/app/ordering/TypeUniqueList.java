/*
 * Ordered list that holds at most one object per exact runtime class. Adding an object first
 * removes any earlier object of the same class from both the list and the class map, then places
 * the new one at the front or back. Null arguments are ignored.
 */
package app.ordering;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public final class TypeUniqueList {

    public final LinkedList list;
    public final Map instancesByClass;

    public TypeUniqueList() {
        list = new LinkedList<>();
        instancesByClass = new HashMap();
    }

    /**
     * Items go to the front one after another, so prependAll(a, b) leaves b ahead of a.
     */
    public TypeUniqueList prependAll(Object... possessions) {
        if (possessions == null) return this;
        for (Object one : possessions) {
            prepend(one);
        }
        return this;
    }

    public TypeUniqueList appendAll(Object... possessions) {
        if (possessions == null) return this;
        for (Object one : possessions) {
            append(one);
        }
        return this;
    }

    public TypeUniqueList prepend(Object one) {
        if (one == null) return this;
        replaceSameClass(one);
        list.addFirst(one);
        return this;
    }

    public TypeUniqueList append(Object one) {
        if (one == null) return this;
        replaceSameClass(one);
        list.addLast(one);
        return this;
    }

    /**
     * Returns a copy, so later changes to this list do not show in it.
     */
    public LinkedList snapshot() {
        return new LinkedList<>(list);
    }

    // Keeps at most one instance per class: an earlier instance of the same class is dropped.
    public final void replaceSameClass(Object one) {
        Object old = instancesByClass.remove(one.getClass());
        if (old != null) list.remove(old);
        instancesByClass.put(one.getClass(), one);
    }
}
