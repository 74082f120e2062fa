/*
 * A Kotlin no-argument function that calls StationQueries.queryOwner with the owner it was built
 * with, once per invoke.
 */
package adapter;

import kotlin.jvm.functions.Function0;

public class OwnerProvider implements Function0 {
    public final StationQueries owner;

    public OwnerProvider(StationQueries owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return StationQueries.queryOwner(owner);
    }
}
