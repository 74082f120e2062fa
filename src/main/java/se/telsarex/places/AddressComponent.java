/*
 * Collects an address component's type labels in insertion order. addType returns this for
 * chaining, and getTypes returns a read-only view that reflects later additions.
 */
package se.telsarex.places;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class AddressComponent {
    private final List<String> types = new ArrayList<String>();

    @SuppressWarnings( { "MismatchedQueryAndUpdateOfCollection" })
    public AddressComponent() {
    }

    public AddressComponent addType(String type) {
        types.add(type);
        return this;
    }

    public List<String> getTypes() {
        return Collections.unmodifiableList(types);
    }
}
