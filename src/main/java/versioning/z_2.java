package versioning;

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.EnumEntriesDeserializationSupport;

public final class z_2 implements EnumEntriesDeserializationSupport {
    /**
     * Stateless shared instance whose a always returns true.
     */
    public static final z_2 INSTANCE = new z_2();

    @Override
    public Boolean canSynthesizeEnumEntries() {
        return true;
    }
}
